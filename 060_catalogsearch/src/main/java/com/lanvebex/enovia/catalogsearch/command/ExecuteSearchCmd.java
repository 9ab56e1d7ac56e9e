/*
 * Runs a catalog search for the filter CATlet and hands the results to it for display. start reads
 * the configuration selected in the filter view and returns without firing the command event when
 * none is selected. A catalog type of "AspectCatalog" goes to searchAspect, and any other type
 * goes to searchEnovia. Both paths turn the model's answer into attribute names plus row vectors,
 * call queryComplete on the CATlet and write a result count to its status bar. The localized
 * message parts are loaded once per class.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;
import com.lanvebex.enovia.catalogsearch.model.AspectModel;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchFilterView;
import com.lanvebex.enovia.standalone.datamapping.ConfigInfo;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class ExecuteSearchCmd extends Command{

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

  CatalogSearchFilterView theView = (CatalogSearchFilterView)getMasterCATlet().getView();
  
  ConfigInfo selectedConfig = theView.getSelectedConfig();

  if(selectedConfig == null){
	  trace.println("No configuration is selected");
	  return;
  }

  String catalogType = selectedConfig.getCatalogType();

  if(catalogType.equals("AspectCatalog")){
	  trace.println("Search eXplore database");
	  searchAspect(masterCATlet,theView,selectedConfig);
  }
  else{
	  trace.println("searching ENOVIA database");
	  searchEnovia(masterCATlet,theView);
  }

  fireCommandEvent(new CommandEvent(this,this,1));

 }

 /**
  * Builds a criteria node from the first two elements of the view's criteria vector (attribute
  * names, then values) plus a "Search" control node, and asks the aspect model for results. With
  * fewer than two criteria elements it returns before searching, while start still fires the
  * command event.
  */
 private void searchAspect(CatalogSearchFilterCATlet masterCATlet,CatalogSearchFilterView theView,ConfigInfo selectedConfig){

   AspectModel theModel = (AspectModel) masterCATlet.getModel();

  Vector criteria = theView.getCriteria();
  String partClass = selectedConfig.getClassName();
  String className = selectedConfig.getConfigName();

  if (criteria.size() < 2) {
	  trace.println("Invalid selection criteria data");
	  return;
  }
	  
      Vector attrnames = (Vector)criteria.elementAt(0);
	  Vector data = (Vector)criteria.elementAt(1);
			
	XNode SearchCriteriaXNode = StandardPartsXNodeHelper.getXNodeFromAttributes(data,attrnames,partClass,className);
	XNode CtrlXNode = StandardPartsXNodeHelper.constructCtrlXNode(masterCATlet.getDataMapping(),"Search","CTRL_XNODE");


  XNode resultsxNode = theModel.searchAspect(SearchCriteriaXNode,CtrlXNode);


	Vector searchResultAttrNames = StandardPartsXNodeHelper.getAttrNames(resultsxNode);
    Vector MasterVector = StandardPartsXNodeHelper.getAttrValues(resultsxNode); 


    // A result node typed "MoreRecords" sets the CATlet's more-records flag; any other type clears
    // it.
    if(resultsxNode.Type.equals("MoreRecords")){
	  masterCATlet.setMoreRecords(true);
	}
	else
		masterCATlet.setMoreRecords(false);


   masterCATlet.queryComplete(searchResultAttrNames,MasterVector,null);


   // The shown count is the size of the CATlet's attribute values after queryComplete, and the
   // result node's Name is appended as the total text.
   String results = str_display+"("+masterCATlet.getAttributeValues().size()+" "+str_matching+"); "+
     str_total+resultsxNode.Name;


   masterCATlet.displayStatusBarMessage(results);

 }


 /**
  * Searches the catalog model under the node hierarchy selected in the catalog tree, using the
  * view's query text and search mode with the CATlet's attribute names and types. The trace loop
  * reads a type for every name, so the types vector must be at least as long as the names vector.
  */
 private void searchEnovia(CatalogSearchFilterCATlet masterCATlet,CatalogSearchFilterView theView){


	CatalogTreeController theCatalogController = masterCATlet.getCatalogController();
    CatalogModel theModel = theCatalogController.getCatalogModel();
	Vector MasterData = new Vector() ;

	XNode resultsxNode [] = null;
    Vector vAttrValues = null;
	String lStrSQuery = null;
	

    lStrSQuery = theView.getQuery();
    trace.println("The query in search is"+lStrSQuery+"\n");

	String pstrSearchMode = theView.getSearchMode();
	trace.println("The searchmode in search is"+pstrSearchMode+"\n");

	Vector attrnames = masterCATlet.getAttributeNames();
	Vector attrtypes = masterCATlet.getAttributeTypes();

   for(int count = 0 ; count < attrnames.size();++count)
	{
   	  trace.println("The attrName is"+attrnames.elementAt(count).toString());
	  trace.println("The attrType is"+attrtypes.elementAt(count).toString());
	} 

		

	 // On the tree's catalog-root node, the view's query is replaced by the first entry of the
	 // criteria's value vector, so the search looks for chapters with that name. With fewer than
	 // two criteria elements or an empty value vector, the view's query is kept.
	 if (theCatalogController.getSelectedNode().getNode().Type.equals("displaytypenodecatalogroot")) {

		 trace.println("searching on a root node");

	     Vector criteria = theView.getCriteria();

	     if (criteria.size() < 2) {
	    	 trace.println("Invalid selection criteria data");
	    }
		 else{
			
			 Vector data = (Vector)criteria.elementAt(1);
			 if(data !=null && data.size() >0){

				 lStrSQuery = (String) data.elementAt(0);
				 trace.println("searching for chapters with names "+lStrSQuery);

			 }

		}
	 }

	 trace.println("The final query is"+lStrSQuery);
      XNode[] singleNode = theCatalogController.getSelectedNodeHierarchy();
	  resultsxNode =
			  theModel.search(singleNode,attrnames,attrtypes,lStrSQuery,pstrSearchMode);
	    
	    
	    int size = 0;

	    // A null result counts as zero hits, so the table gets no rows and the status shows a
	    // count of 0.
	    if (resultsxNode != null)
	    	size = resultsxNode.length;
	    else
	    	trace.println("Seach command: No data was found");

	    
	    // Navigate through the nodes and store them in a Vector
	    XNode currentNode = null;
	    // Each result node may carry several rows, and all of them are flattened into MasterData
	    // in order. For example, two nodes with 3 and 2 rows give 5 table rows while the status
	    // still reports 2 matches.
	    for (int i=0; i<size; i++) {

	    	currentNode = resultsxNode[i];

	    	Vector nodeAttrValues = StandardPartsXNodeHelper.getAttrValues(currentNode);

	    	for(int j=0;nodeAttrValues != null && j<nodeAttrValues.size();j++){

	    		vAttrValues = (Vector)nodeAttrValues.elementAt(j);
	    		MasterData.addElement(vAttrValues);

	    	}

	    } // for (int i=0; i<size; i++) 

	
	  //Query complete is invoked to fill the table

	  masterCATlet.queryComplete(attrnames, MasterData,resultsxNode);


		String results = str_display+"("+size+" "+str_matching+")";

		masterCATlet.displayStatusBarMessage(results);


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
