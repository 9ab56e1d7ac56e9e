/* Stand-in for the PLM platform's knowledge instance: an object of the knowledge engine, with its values by name. */
package com.lanvebex.knowledge_itfs;

public interface IKweInstance {

    IKweValue getValue(Object context, String name);
}
