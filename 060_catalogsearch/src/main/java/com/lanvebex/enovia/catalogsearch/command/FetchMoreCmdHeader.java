/*
 * Enables the fetch-more command only while the filter CATlet reports more records. It listens to
 * the CATlet's action events and starts invalid and disabled. On each "Set More Records" event it
 * copies hasMoreRecords into both validity and enablement. Other events reach only the base
 * header, and cleanup drops the listener before the base cleanup.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FetchMoreCmdHeader extends CmdHeader implements ActionListener{

 private Trace trace = 
  Trace.getInstance("CatalogSearchCommandHeader");


 public FetchMoreCmdHeader() {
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
 
  super.actionPerformed(event);
  // The match is exact; any other command string leaves validity and enablement as they were.
  if(event.getActionCommand().equals("Set More Records")){

	  CatalogSearchFilterCATlet theCatlet = ( CatalogSearchFilterCATlet)getMasterCATlet();

	  boolean availability = theCatlet.hasMoreRecords();

	  trace.println("Command  availability is " + availability);
	  setValid(availability);
	  setEnabled(availability);
  }

 }


}
