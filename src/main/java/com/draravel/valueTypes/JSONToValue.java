/*
 * Turns JSON text into Value objects through one shared Jackson ObjectMapper. The private
 * constructor registers the Value subclasses under their simple class names, so the "@type"
 * property declared on Value picks which subclass to build. Callers fetch the single instance with
 * instance() and then call convert.
 */
package com.draravel.valueTypes;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.NamedType;

import java.io.IOException;

public class JSONToValue {

    private static JSONToValue _instance = null;

    private ObjectMapper _objectMapper;

    private JSONToValue() {
        // Disabling AUTO_CLOSE_SOURCE stops the parser from closing the input source once parsing
        // ends.
        _objectMapper = new ObjectMapper().configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, false);
        _objectMapper.registerSubtypes(new NamedType(DoubleValue.class, "DoubleValue"));
        _objectMapper.registerSubtypes(new NamedType(UnsignedIntegerValue.class, "UnsignedIntegerValue"));
        _objectMapper.registerSubtypes(new NamedType(EnumerationValue.class, "EnumerationValue"));
        _objectMapper.registerSubtypes(new NamedType(StringValue.class, "StringValue"));
        _objectMapper.registerSubtypes(new NamedType(StructureValue.class, "StructureValue"));
        _objectMapper.registerSubtypes(new NamedType(ArrayValue.class, "ArrayValue"));
        _objectMapper.registerSubtypes(new NamedType(IntegerValue.class, "IntegerValue"));
    }

    public static JSONToValue instance() {
        // Built on the first call, then reused.
        if (_instance == null)
            _instance = new JSONToValue();
        return _instance;
    }

    // Returns null when the JSON cannot be read.
    public <T> T convert(String  jsonToRead, Class<T> aClass)
    {
        T obj = null;
        try {
            // Reading {"@type":"IntegerValue","value":5} as Value.class yields an IntegerValue
            // holding 5.
            obj = _objectMapper.readValue(jsonToRead, aClass);
        }
        catch (JsonParseException ex) {
            ex.printStackTrace();
        }
        catch (JsonMappingException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        return obj;
    }
}
