/*
 * A double value with units, rendered to a chosen number of decimal places.
 */
package com.draravel.valueTypes;

public class DoubleValue extends Value {

    public double value;
    public int precision;
    public String units;

    @Override
    public String asString() {
        // Precision 2 builds the pattern %.2f, so 3.14159 renders as 3.14.
        return String.format("%." + String.valueOf(precision) + "f", value);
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
