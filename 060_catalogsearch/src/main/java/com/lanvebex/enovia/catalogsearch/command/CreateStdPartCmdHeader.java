/*
 * Decides whether the create-part command can be used by listening to action events from both the
 * results view and its CATlet. It starts invalid and disabled. A "Row Selected" event makes it
 * valid and enabled unless the CATlet's catalog type is "EnoviaCatalog", while "Query Finished" or
 * "Clear Results" turns it off again. Other action commands leave the state unchanged.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CreateStdPartCmdHeader extends CmdHeader implements ActionListener{

 private Trace trace = 
  Trace.getInstance("CatalogSearchCommandHeader");


 public void setMasterCATlet(ICATlet masterCATlet) {
  super.setMasterCATlet(masterCATlet);
  ((CatalogSearchResultsView)getMasterCATlet().getView()).addActionListener(this);
  ((CatalogSearchResultsCATlet)getMasterCATlet()).addActionListener(this);
  setValid(false);
  setEnabled(false);
 }


 public void cleanup() {
  trace.println("cleanup");
  ((CatalogSearchResultsView)getMasterCATlet().getView()).removeActionListener(this);
  ((CatalogSearchResultsCATlet)getMasterCATlet()).removeActionListener(this);
  super.cleanup();
 }


 public void actionPerformed(ActionEvent event)  {
	 boolean validity = false;
  trace.println("caught "+event.getActionCommand()+" action in CreateStdPart cmd header");
 
  // The base header sees every event before the state is changed here.
  super.actionPerformed(event);
  if(event.getActionCommand().equals("Row Selected")){

	  String catalog_type = ((CatalogSearchResultsCATlet)getMasterCATlet()).getCatalogType();
	  // The comparison is exact and case-sensitive, so any other type string, including one
	  // differing only in letter case, makes the command available.
	  if(!catalog_type.equals("EnoviaCatalog"))
		  validity = true;

	  trace.println("CreatePart command availability is " + validity);
	  setValid(validity);
	  setEnabled(validity);
  }
  else if(event.getActionCommand().equals("Query Finished") || event.getActionCommand().equals("Clear Results") ){

	  validity = false;

	  trace.println("CreatePart command availability is " + validity);
	  setValid(validity);
	  setEnabled(validity);
  }

 }


}
