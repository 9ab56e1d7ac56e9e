/* Stand-in for the PLM platform's dictionary relation class: the dictionary's entry for one relationship. */
package com.lanvebex.iPLMDictionaryPublicItf;

public interface IPLMDictionaryPublicRelationClassItf extends IPLMDictionaryPublicClassItf {
}
