/*
 * Stand-in for the PLM platform's data dictionary factory. The stand-in's schema declares no vault for a
 * type, so retrieveVaults answers null (no declared vault).
 */
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;

public class IPLMDictionaryPublicFactory {

    public IPLMDictionaryPublicItf getDictionary() {
        return new IPLMDictionaryPublicItf() {
            @Override
            public IPLMDictionaryPublicClassItf getClass(Context context, String type) {
                return () -> type;
            }

            @Override
            public String retrieveVaults(Context context, IPLMDictionaryPublicClassItf dictionaryClass, String usage,
                    String organization, String project) {
                return null;
            }
        };
    }
}
