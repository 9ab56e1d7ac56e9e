/* Stand-in for the PLM platform's dictionary class: the dictionary's entry for one type. */
package com.lanvebex.iPLMDictionaryPublicItf;

public interface IPLMDictionaryPublicClassItf {

    String getName();
}
