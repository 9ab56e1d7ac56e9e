/* Stand-in for the platform search's extension point: an application adds its actions to the objects of a search result. */
package com.lanvebex.search_navigate.delegation;

import com.lanvebex.search_navigate.delegation.utils.ActionsHelper;

public interface ISearchActionsDelegation {

    void computeActions(ActionsHelper helper);
}
