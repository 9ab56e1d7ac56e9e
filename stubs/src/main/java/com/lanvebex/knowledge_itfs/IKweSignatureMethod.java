/* Stand-in for the PLM platform's knowledge function: a function the knowledge language can call. */
package com.lanvebex.knowledge_itfs;

public interface IKweSignatureMethod {
}
