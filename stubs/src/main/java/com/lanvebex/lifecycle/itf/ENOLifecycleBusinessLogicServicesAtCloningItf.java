/* Stand-in for the PLM platform's lifecycle business logic run when objects are cloned (their initialization rules). */
package com.lanvebex.lifecycle.itf;

import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.Context;

public interface ENOLifecycleBusinessLogicServicesAtCloningItf {

    /**
     * Runs the initialization rules of the operation on the objects (by id), with the prefix of their new names:
     * fills the attributes proposed for each clone, by source id.
     */
    void initializeClones(Context context, String prefix, String operation, List<String> ids,
            Map<String, AttributeList> attributes) throws Exception;
}
