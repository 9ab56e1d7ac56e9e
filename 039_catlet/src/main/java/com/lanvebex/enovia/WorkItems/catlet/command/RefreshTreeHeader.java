/*
 * Makes the refresh command enabled and valid whenever any work item tree node is selected.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

public class RefreshTreeHeader extends TreeSelectionDependentHeader
{
    public void wiTreeNodeSelected (WITreeSelectionEvent evt ){
        setValid(true);
        setEnabled(true);
    }
}
