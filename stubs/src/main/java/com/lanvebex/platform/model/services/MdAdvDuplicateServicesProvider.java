/* Stand-in for the PLM platform's provider of advanced duplication services (what a partial copy leaves out). */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public final class MdAdvDuplicateServicesProvider {

    private MdAdvDuplicateServicesProvider() {
    }

    /** The advanced duplication services. */
    public static class MdAdvDuplicateServices {

        /**
         * The composees under the references and instances that a copy duplicates, leaving out those of the types
         * to exclude: the list of their ids and the list of their types. The stand-in's store keeps no composees
         * of the platform's models: both lists are empty.
         */
        @SuppressWarnings("rawtypes")
        public List ExpandAndGetObjToDuplicateWithoutOutOfScope(Context context, List<String> references,
                List<String> instances, List<String> typesToExclude) throws CommonWebException {
            List<Object> result = new ArrayList<>();
            result.add(new ArrayList<String>());
            result.add(new ArrayList<String>());
            return result;
        }
    }

    public static MdAdvDuplicateServices getMdAdvDuplicateServices() {
        return new MdAdvDuplicateServices();
    }
}
