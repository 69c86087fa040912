package com.draravel.valueTypes;

/**
 * Ordered list of values, e.g. the structures of one PGN parameter.
 */
public class ArrayValue extends Value {
    public Value[] value;

    @Override
    public String asString() {
        // Elements in braces, separated by ", ", e.g. "{12.5}"; a null array throws here.
        String aString = "{";
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                aString += ", ";
            }
            aString += value[i].asString();
        }
        return aString + "}";
    }
}
