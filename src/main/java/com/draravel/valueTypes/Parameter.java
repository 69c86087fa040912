/*
 * Pairs a name with a Value of any registered subtype.
 */
package com.draravel.valueTypes;

public class Parameter {
    public String  name;
    public Value   value;
}
