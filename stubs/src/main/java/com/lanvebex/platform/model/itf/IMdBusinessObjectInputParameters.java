/* Stand-in for the PLM platform's input of an object creation: the dictionary class to create and its attribute values. */
package com.lanvebex.platform.model.itf;

import java.util.Map;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;

public interface IMdBusinessObjectInputParameters {

    IPLMDictionaryPublicClassItf getType();

    /** The values by attribute (each value's text is its toString()). */
    Map<?, ?> getAttributes();
}
