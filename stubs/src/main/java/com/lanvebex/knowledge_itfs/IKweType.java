/* Stand-in for the PLM platform's knowledge dictionary type: a type (or magnitude) the knowledge engine knows. */
package com.lanvebex.knowledge_itfs;

public interface IKweType {

    /** A new value of the type, from the initial value given (or none). */
    IKweValue createValue(Object context, Object initialValue);
}
