/* Stand-in for the PLM platform's lifecycle details of a policy: the store keeps no state sequence of a policy. */
package com.calnera.apps.framework.lifecycle;

import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;
import matrix.db.StateList;

public class LifeCyclePolicyDetails {

    /** The states of the policy for the object, in order: none in the store. */
    public static StateList getStateList(Context context, DomainObject object, String policy) {
        return new StateList();
    }
}
