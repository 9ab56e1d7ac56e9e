/*
 * Enables and validates the search command on any work item tree node selection, whatever the
 * node's type.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

public class SearchWIHeader extends TreeSelectionDependentHeader
{
  public void wiTreeNodeSelected (WITreeSelectionEvent evt)
  {
    setEnabled (true);
    setValid (true);
  }
}
