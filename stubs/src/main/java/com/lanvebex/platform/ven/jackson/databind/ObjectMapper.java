/*
 * Stand-in for the platform's repackaged Jackson ObjectMapper: Jackson itself (com.fasterxml) does the work. The
 * repackaged JsonInclude on the value's class (or a class it extends) is honoured as Jackson honours its own.
 */
package com.lanvebex.platform.ven.jackson.databind;

import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.lanvebex.platform.ven.jackson.annotation.JsonInclude;
import com.lanvebex.platform.ven.jackson.core.type.TypeReference;

public class ObjectMapper {

    public ObjectMapper() {
    }

    /** The value converted to the type through its JSON form (its getters and setters). */
    public <T> T convertValue(Object value, TypeReference<T> type) {
        // Unlike Jackson, setSerializationInclusion is ignored here, and a class-level JsonInclude
        // applies to nested values too.
        com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
        for (Class<?> kind = value == null ? null : value.getClass(); kind != null; kind = kind.getSuperclass()) {
            JsonInclude include = kind.getAnnotation(JsonInclude.class);
            if (include != null) {
                mapper.setSerializationInclusion(include.value() == JsonInclude.Include.NON_NULL ? Include.NON_NULL : Include.ALWAYS);
                break;
            }
        }
        return mapper.convertValue(value, mapper.getTypeFactory().constructType(type.getType()));
    }


    private JsonInclude.Include inclusion;

    /** Which properties writeValueAsString writes: all, or those that are not null. */
    public ObjectMapper setSerializationInclusion(JsonInclude.Include inclusion) {
        this.inclusion = inclusion;
        return this;
    }

    /** The value's JSON form (its getters), as Jackson writes it. */
    public String writeValueAsString(Object value) throws com.lanvebex.platform.ven.jackson.core.JsonProcessingException {
        // Ignores a class's JsonInclude, unlike Jackson.
        com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
        if (inclusion != null) {
            mapper.setSerializationInclusion(inclusion == JsonInclude.Include.NON_NULL ? Include.NON_NULL : Include.ALWAYS);
        }
        try {
            return mapper.writeValueAsString(value);
        } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
            throw new com.lanvebex.platform.ven.jackson.core.JsonProcessingException(e.getOriginalMessage(), e);
        }
    }

    /** The JSON text read as a value of the class, as Jackson reads it. */
    public <T> T readValue(String content, Class<T> type) throws com.lanvebex.platform.ven.jackson.core.JsonProcessingException {
        try {
            return new com.fasterxml.jackson.databind.ObjectMapper().readValue(content, type);
        } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
            throw new com.lanvebex.platform.ven.jackson.core.JsonProcessingException(e.getOriginalMessage(), e);
        }
    }
}
