/*
 * Controls availability of the search command from the filter CATlet's state. It registers for the
 * CATlet's action events and starts invalid and disabled. On each "Search Available" event it sets
 * both validity and enablement to whatever isSearchEnabled reports. Other events only reach the
 * base header, and cleanup removes the listener before the base cleanup.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExecuteSearchCmdHeader extends CmdHeader implements ActionListener{

 private Trace trace = 
  Trace.getInstance("CatalogSearchCommandHeader");


 public ExecuteSearchCmdHeader() {
  super();
 }


 public void setMasterCATlet(ICATlet masterCATlet) {
  super.setMasterCATlet(masterCATlet);
  ((CatalogSearchFilterCATlet)getMasterCATlet()).addActionListener(this);
  setValid(false);
  setEnabled(false);
 }


 public void cleanup() {
  trace.println("cleanup");
  ((CatalogSearchFilterCATlet)getMasterCATlet()).removeActionListener(this);
  super.cleanup();
 }


 public void actionPerformed(ActionEvent event)  {
  trace.println("caught actionPerformed event in command header");
 
  // The base header handles every event first, whatever its command string.
  super.actionPerformed(event);
  if(event.getActionCommand().equals("Search Available")){

	  CatalogSearchFilterCATlet theCatlet = ( CatalogSearchFilterCATlet)getMasterCATlet();

	  boolean availability = theCatlet.isSearchEnabled();

	  trace.println("Search command availability is " + availability);
	  setValid(availability);
	  setEnabled(availability);
  }

 }


}
