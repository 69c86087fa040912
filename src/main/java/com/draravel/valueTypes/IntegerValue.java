/*
 * A plain int value with units; asString gives its decimal digits and getValue boxes it as an
 * Integer.
 */
package com.draravel.valueTypes;

public class IntegerValue extends Value {

    public int value;
    public String units;

    @Override
    public String asString() {
        return String.valueOf(value);
    }

    @Override
    public String getUnits() {
        return units;
    }

    @Override
    public Number getValue() {
        return value;
    }
}
