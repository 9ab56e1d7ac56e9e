/* Stand-in for the PLM platform's JSON binding helper of its REST services (JSON text to Java objects), with Jackson. */
package com.lanvebex.platform.restServices.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import matrix.util.MatrixException;

public class JSONMapper {

    private final ObjectMapper mapper = new ObjectMapper();

    /** The object of the class that the JSON text describes. */
    public Object getJavaObject(String json, Class<?> type) throws MatrixException {
        try {
            return mapper.readValue(json, type);
        } catch (java.io.IOException e) {
            throw new MatrixException(e.getMessage(), e);
        }
    }
}
