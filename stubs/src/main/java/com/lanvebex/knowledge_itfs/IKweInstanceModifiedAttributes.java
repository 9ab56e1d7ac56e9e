/* Stand-in for the PLM platform's knowledge instance that tells which of its attributes were set; the code only names the type. */
package com.lanvebex.knowledge_itfs;

public interface IKweInstanceModifiedAttributes {
}
