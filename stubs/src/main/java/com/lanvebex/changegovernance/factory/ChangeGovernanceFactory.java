/* Stand-in for the platform's change governance services factory: applicability is not kept here, so no reference is found. */
package com.lanvebex.changegovernance.factory;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class ChangeGovernanceFactory {

    public static ChangeGovernanceFactory createChangeGovernanceFactory() {
        return new ChangeGovernanceFactory();
    }

    /** The ids of the objects whose applicability the object takes: none here. */
    public List<String> getIdsOfReferenceObjectsForApplicability(Context context, String objectId) throws Exception {
        return new ArrayList<>();
    }
}
