/* Stand-in for the PLM platform's knowledge value: a typed value to write into an attribute; its text is its toString(). */
package com.lanvebex.knowledge_itfs;

public interface IKweValue {
}
