/*
 * Text value with units; it inherits getValue, which returns null.
 */
package com.draravel.valueTypes;

public class StringValue extends Value {
    public String  value;
    public String  units;

    @Override
    public String asString() {
        return value;
    }

    @Override
    public String getUnits() {
        return units;
    }
}
