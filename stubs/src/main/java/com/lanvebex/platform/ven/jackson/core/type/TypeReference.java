/* Stand-in for the platform's repackaged Jackson TypeReference: a generic type captured by an anonymous subclass. */
package com.lanvebex.platform.ven.jackson.core.type;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeReference<T> {

    private final Type type;

    protected TypeReference() {
        // A raw subclass throws ClassCastException here, where Jackson throws
        // IllegalArgumentException.
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
