/*
 * Creates standard parts on the server from the rows selected in the search-results view and files
 * each new part into a catalog chapter. initialize must run before start, because it caches the
 * results CATlet, its view, the standard-parts model and the catalog model reached through the
 * catalog controller. start wraps the selected rows, column names and current entity into a data
 * file and builds one part node per record. It keeps each part the server returns complete. The
 * kept parts go out together in one catalog data change through the controller, followed by the
 * command event.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.EntityMapping;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.event.EventListenerList;

public class CreateStdPartCmd extends Command{

	private Trace                           trace = 
			Trace.getInstance("CatalogSearch");

	private static  EventListenerList       listenerList = new EventListenerList();

	private CatalogTreeController             controller_;

	private CatalogSearchResultsCATlet      theCatlet;
	private CatalogSearchResultsView      theView;

	private StandardPartsModel	theModel;
	private CatalogModel theCatalogModel;

	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
	}

	public void initialize() {


		theCatlet = (CatalogSearchResultsCATlet) getMasterCATlet();
		controller_ = theCatlet.getCatalogController();

		theView  = (CatalogSearchResultsView) theCatlet.getView();	

		theModel = (StandardPartsModel) getMasterCATlet().getModel();
		theCatalogModel = controller_.getCatalogModel();



	}


	public void start() {


		Vector data = theView.getSelectedData();

		trace.println("Creating data file");

		StandardPartsDataFile data_file = new StandardPartsDataFile( 
				theView.getColumnNames(),data,theView.getCurrentEntity());

		StandardPartsDataMapping dataMapping = theCatlet.getDataMapping();
		// The file is loaded with the CATlet's data mapping under the "CreatePart" key before any
		// record, entity name or attribute list is read from it below.
		data_file.load(dataMapping,"CreatePart");

		// The record count comes from the selected rows, so the loop reads one file record per
		// selected row; two selected rows give i = 0 and i = 1.
		int noPartsToCreate = data.size();

		trace.println("Data file contains "+noPartsToCreate+" records");

		XNode stdPartXNode = null;

		Vector aNodes = null;
		XNode newPartXNode = null;

		Vector finlNewPartXNodes = new Vector() ;

		for(int i=0; i<noPartsToCreate; i++){

			aNodes = data_file.getNthRecord(i);
			String eName = data_file.getEntityName();
			stdPartXNode = StandardPartsXNodeHelper.buildStandardPartXNode(dataMapping,aNodes,data_file.getAttributeNames(),"StandardPart","ENOVIA_ENOVStdPartVersion",eName);


			trace.println("Creating new part on the server");

			newPartXNode = theModel.newStandardPart(stdPartXNode,false);

			// A returned part is kept only when it has a name, a type and a non-empty child node
			// array. Any other result, including null, puts the cannot-create message in the
			// parent status bar, and the loop moves on to the next record.
			if(newPartXNode != null && newPartXNode.Name != null && newPartXNode.Type !=null && newPartXNode.Nodes != null  && newPartXNode.Nodes.length != 0 ){

				finlNewPartXNodes.add(newPartXNode);

				EntityMapping mapping = data_file.getEntityMapping();
				if(mapping != null){
					String 	externalChapter = mapping.getCatalogChapter();
					if(externalChapter != null && externalChapter.length() >0){


						// The special chapter value "SameAsExternalClassification", in any letter
						// case, files the part under a chapter named after the entity itself.
						if(externalChapter.equalsIgnoreCase("SameAsExternalClassification"))
							externalChapter = eName;	


						trace.println("Chapter name is " + externalChapter );
						Vector catalogAttrs = data_file.getCatalogAttributeNames();

						// The catalog record at the same index i supplies the attribute values
						// used to place this part in the chapter.
						aNodes = data_file.getNthCatalogRecord(i);
						XNode catalogNode = StandardPartsXNodeHelper.getXNodeFromAttributes(aNodes,catalogAttrs,externalChapter,"ChapterName");

						// Only if the entity is mapped to the chapter it will be cataloged
						//no errror message if it is not mapped to chapter

						theCatalogModel.catalogObjectByAttributes(newPartXNode,catalogNode);

					}
					else{
						trace.println("entity not mapped to the chapter, will not be cataloged");
					}
				}
				else{
					trace.println("No mapping is set for entity");
				}
			}
			else{
				trace.println("Part created is not a valid part");
				theCatlet.displayStatusBarMessageInParent(EnoviaLanguage.CatalogRB.getString("CANNOT_CREATE_PART"));
			}
		}



		// When no part was kept, no data change is fired, but the command event below is still
		// sent.
		if(!(finlNewPartXNodes.isEmpty())){

			XNode[] returnNodes = new XNode[finlNewPartXNodes.size()];
			finlNewPartXNodes.copyInto(returnNodes);

			//firing change event for model
			CatalogDataChangeEvent catevent = new CatalogDataChangeEvent(this, returnNodes, 1, 204);
			fireCatalogDataChangeEvent(catevent);
		}


		//Command event signalling that the command has finished
		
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

	private void fireCatalogDataChangeEvent(CatalogDataChangeEvent catevent) {
		controller_.fireChangeEvent(catevent);
	}

}
