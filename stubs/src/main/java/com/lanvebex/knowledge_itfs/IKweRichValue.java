/* Stand-in for the PLM platform's knowledge rich value: a value that can go into a knowledge list. */
package com.lanvebex.knowledge_itfs;

public interface IKweRichValue extends IKweValue {
}
