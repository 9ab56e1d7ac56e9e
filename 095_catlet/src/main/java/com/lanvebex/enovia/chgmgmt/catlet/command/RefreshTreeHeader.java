/*
 * Keeps the refresh-tree command header always available. It is enabled and marked valid as soon
 * as it is attached to a CATlet, and again on every property change it receives, whatever the
 * property.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class RefreshTreeHeader
				extends CmdHeader
				implements PropertyChangeListener
{
  public void setMasterCATlet(ICATlet cm)
  {
	  super.setMasterCATlet(cm);
	  setEnabled(true);
	  setValid(true);
  }

  public void cleanup() { }

  public void propertyChange(PropertyChangeEvent e)
  {
    System.out.println("[QRT] - REFRESH caught property change for [" + e.getPropertyName() + "]");
    setEnabled(true);
    setValid(true);
  }
}
