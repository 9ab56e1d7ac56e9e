/*
 * Enables and validates the search header on every tree selection event, whatever node is
 * selected.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

public class SearchECHeader extends TreeSelectionDependentHeader
{

  public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
  {
    setEnabled(true);
    setValid(true);
  }
}
