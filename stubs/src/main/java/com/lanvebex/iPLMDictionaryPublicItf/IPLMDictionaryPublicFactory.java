/*
 * Stand-in for the PLM platform's data dictionary factory. The stand-in's schema declares no vault for a
 * type, so retrieveVaults answers null (no declared vault). Its classes and interfaces: see DictionaryEntries; the types
 * that the schema derives from PLMInstance (the instance relationships, VPMInstance) have a relation class only.
 */
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;

public class IPLMDictionaryPublicFactory {

    public IPLMDictionaryPublicItf getDictionary() {
        return new IPLMDictionaryPublicItf() {
            @Override
            public IPLMDictionaryPublicClassItf getClass(Context context, String type) {
                if (isKindOfType(context, type, DictionaryEntries.INSTANCE_ROOT)) {
                    return null; // a relationship's class is its relation class
                }
                return new DictionaryEntries.Class(type, DictionaryEntries.ENTITY_ROOT);
            }

            @Override
            public String retrieveVaults(Context context, IPLMDictionaryPublicClassItf dictionaryClass, String usage,
                    String organization, String project) {
                return null;
            }

            @Override
            public boolean isKindOfType(Context context, String type, String parentType) {
                for (String kind = type; kind != null && !kind.isEmpty(); kind = matrix.db.Store.get().parentType(kind)) {
                    if (kind.equals(parentType)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public IPLMDictionaryPublicRelationClassItf getRelationClass(Context context, String relationship) {
                return new DictionaryEntries.RelationClass(relationship, DictionaryEntries.INSTANCE_ROOT);
            }

            @Override
            public IPLMDictionaryPublicRelationClassItf getRelationClass(Context context, String relationship, boolean unused) {
                return getRelationClass(context, relationship);
            }

            @Override
            public IPLMDictionaryPublicInterfaceItf getInterface(Context context, String name) {
                return matrix.db.Store.get().hasInterface(name) ? new DictionaryEntries.Interface(name) : null;
            }
        };
    }
}
