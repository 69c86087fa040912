/*
 * Named set of nested Values rendered as one comma-separated string.
 */
package com.draravel.valueTypes;

import java.util.Map;

public class StructureValue extends Value {
    public Map<String, Value> value;

    @Override
    public String asString() {
        String  aString = "";
        boolean isFirst = true;
        for (Map.Entry<String, Value> entry : value.entrySet()) {
            if (!isFirst) {
                aString += ", ";
            }
            else {
                isFirst = false;
            }
            // Key and nested text join with no separator, so entries a=1 and b=2 give "a1, b2", in
            // the map's iteration order.
            aString += entry.getKey() + entry.getValue().asString();
        }
        return aString;
    }
}
