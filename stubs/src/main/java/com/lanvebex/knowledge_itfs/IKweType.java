/* Stand-in for the PLM platform's knowledge dictionary type: a type (or magnitude) the knowledge engine knows. */
package com.lanvebex.knowledge_itfs;

public interface IKweType {
}
