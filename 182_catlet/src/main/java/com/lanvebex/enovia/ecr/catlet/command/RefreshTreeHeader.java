/*
 * Command header that becomes enabled and valid whenever any tree node is selected, whatever its
 * type.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

public class RefreshTreeHeader extends TreeSelectionDependentHeader
{
    public RefreshTreeHeader ()
    {	
    }

    @Override
    public void wiTreeNodeSelected (ECRTreeSelectionEvent e)
    {
     		setValid (true);
	        setEnabled (true);
    }
}
