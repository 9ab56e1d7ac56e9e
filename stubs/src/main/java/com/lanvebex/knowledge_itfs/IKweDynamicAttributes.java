/* Stand-in for the PLM platform's knowledge instance that takes attributes added at run time. */
package com.lanvebex.knowledge_itfs;

public interface IKweDynamicAttributes {

    /** Adds an attribute of the type to the instance; whether it was added. */
    boolean addAttribute(String name, IKweType type);
}
