/*
 * An integer code paired with its symbolic name and units.
 */
package com.draravel.valueTypes;

public class EnumerationValue extends Value {

    public int value;
    public String symbolicValue;
    public String units;

    @Override
    public String asString() {
        // Symbol RED with value 1 renders as RED: 1.
        return symbolicValue + ": " + String.valueOf(value);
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
