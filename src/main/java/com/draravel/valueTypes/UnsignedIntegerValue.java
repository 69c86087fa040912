/*
 * Holds its number and units in the same fields as IntegerValue and renders and returns it the
 * same way.
 */
package com.draravel.valueTypes;

public class UnsignedIntegerValue extends Value {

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
