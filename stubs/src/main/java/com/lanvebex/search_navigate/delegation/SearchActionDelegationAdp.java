/* Stand-in for the platform search's base of the action extensions: adds no action. */
package com.lanvebex.search_navigate.delegation;

import com.lanvebex.search_navigate.delegation.utils.ActionsHelper;

public abstract class SearchActionDelegationAdp implements ISearchActionsDelegation {

    @Override
    public void computeActions(ActionsHelper helper) {
    }

    /** All the actions of the extension; the base adds none. */
    public void getAllActions(ActionsHelper helper) {
    }
}
