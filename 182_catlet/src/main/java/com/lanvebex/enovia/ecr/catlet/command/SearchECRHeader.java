/*
 * Command header that becomes enabled and valid for every tree node selection, whatever the node's
 * type.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

public class  SearchECRHeader extends TreeSelectionDependentHeader
{
    public SearchECRHeader()
    {
    }

	@Override
    public void wiTreeNodeSelected (ECRTreeSelectionEvent e)
    {
        setEnabled (true);
        setValid (true);
    }
}
