/*
 * Fetches the next batch of results from the filter CATlet's model, which must be an AspectModel.
 * start sends a "FetchMore" control node built from the CATlet's data mapping and hands the
 * returned rows to moreDataFetched. It then updates the more-records flag from the reply's type
 * and shows a status line before firing the command event.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;
import com.lanvebex.enovia.catalogsearch.model.AspectModel;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class FetchMoreCmd extends Command{

 private Trace                           trace = 
  Trace.getInstance("CatalogSearch");

 private static String str_display = EnoviaLanguage.CatalogRB.getString("str_displayed_results");
 private static String str_total = EnoviaLanguage.CatalogRB.getString("str_total_results");
 private static String str_matching = EnoviaLanguage.CatalogRB.getString("str_match");

 public void setMasterCATlet(ICATlet masterCATlet) {

  super.setMasterCATlet(masterCATlet);

 }

 public void initialize() {
 }

 
 public void start() {

  CatalogSearchFilterCATlet  masterCATlet = (CatalogSearchFilterCATlet) getMasterCATlet();
  AspectModel theModel = (AspectModel) getMasterCATlet().getModel();

  trace.println("fetching more data");

  XNode ctrlXNode = StandardPartsXNodeHelper.constructCtrlXNode(masterCATlet.getDataMapping(),"FetchMore","CTRL_XNODE");

  XNode moreRecordsXNode = theModel.fetchMore(ctrlXNode);

  Vector MasterVector = StandardPartsXNodeHelper.getAttrValues(moreRecordsXNode); 

  // A reply typed "MoreRecords" keeps the flag set; any other type clears it.
  if(moreRecordsXNode.Type.equals("MoreRecords")){
	  masterCATlet.setMoreRecords(true);
	}
	else
		masterCATlet.setMoreRecords(false);



  masterCATlet.moreDataFetched(MasterVector);


   // The count is read after moreDataFetched has applied the new rows, and the reply's Name
   // supplies the total text.
   String results = str_display+"("+masterCATlet.getAttributeValues().size()+" "+str_matching+"); "+
     str_total+moreRecordsXNode.Name; 

   masterCATlet.displayStatusBarMessage(results);



  fireCommandEvent(new CommandEvent(this,this,1));

 }




 public void suspend()  {
 }

 public void resume() {
 }

 public void stop() {
 }


 public void cleanup()  {
 }
}
