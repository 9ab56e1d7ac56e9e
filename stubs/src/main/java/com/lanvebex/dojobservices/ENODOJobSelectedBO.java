/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.dojobservices;

import java.util.Map;

/** The object a derived-output job works on: a model (type, id) and its family members. */
public class ENODOJobSelectedBO {

    public ENODOJobSelectedBO(String modelType, String modelId, Map<String, String> familyMemberIds) {
    }
}
