/*
 * Base of the value types; subclasses that skip an override inherit empty text, empty units or a
 * null number.
 */
package com.draravel.valueTypes;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeInfo.As;
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id;

@JsonTypeInfo(
        use = Id.NAME,
        include = As.PROPERTY,
        property = "@type")
public class Value {
    public String asString() {
        return  "";
    }

    public Number getValue() {
        return null;
    }

    public String getUnits() {
        return "";
    }


}
