/* Stand-in for the PLM platform's knowledge instance: an object of the knowledge engine, with its values by name. */
package com.lanvebex.knowledge_itfs;

public interface IKweInstance {

    IKweValue getValue(Object context, String name);

    /** Sets the instance's value of that name: 0 where it was set (the stand-in's engine keeps none: 1). */
    default int setValue(Object context, String name, IKweValue value) {
        return 1;
    }

    /** The object the instance wraps (a rule's entity...); the instance itself by default. */
    default Object getRealObject() {
        return this;
    }
}
