/* Stand-in for the PLM platform's knowledge value: a typed value to write into an attribute; its text is its toString(). */
package com.lanvebex.knowledge_itfs;

public interface IKweValue {

    /** The value's text. */
    String asString();

    /** The instance (object, list...) the value holds; null for a plain value. */
    IKweInstance instanceValue();
}
