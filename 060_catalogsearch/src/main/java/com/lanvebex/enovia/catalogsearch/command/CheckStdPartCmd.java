/*
 * Command that checks each selected catalog result row against the server for an existing standard
 * part. It loads the selected rows into a standard parts data file through the catlet's data
 * mapping, builds a standard part XNode from each record and asks the standard parts model to look
 * it up. Found parts whose part number was not seen before by this class are recorded in a static
 * list and sent to the tree controller as a catalog data change event. The command event at the
 * end is fired whether or not anything was found.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Command checking the selected catalog rows for existing standard parts on the server.
 */
public class CheckStdPartCmd extends Command
{
	private Trace trace = Trace.getInstance( "CatalogSearch" ) ;

	private static EventListenerList listenerList= new EventListenerList() ;   	
	/**
	 * Set from the catlet on every start and used by fireCatalogDataChangeEvent, so that method
	 * only works after start has run.
	 */
	private CatalogTreeController                  controller_ ;
	// part numbers already reported
	static Vector Parts = new Vector<String>();
	
	public void setMasterCATlet( ICATlet catlet)
	{
		super.setMasterCATlet(catlet) ;
	}

	public void initialize()
	{
	}

	public void start()	{

		CatalogSearchResultsCATlet theCatlet = (CatalogSearchResultsCATlet)(getMasterCATlet());
		CatalogSearchResultsView   theView   = (CatalogSearchResultsView)(getMasterCATlet().getView());

		// The catlet model is cast to the standard parts model through Object; a different model
		// type throws ClassCastException here.
		StandardPartsModel theModel = (StandardPartsModel)(Object)( getMasterCATlet().getModel() );                
		controller_ = theCatlet.getCatalogController();             


		Vector selectedData = theView.getSelectedData();
		trace.println("Creating data file");
		StandardPartsDataFile stdFile = new StandardPartsDataFile(theView.getColumnNames(),
				selectedData, theView.getCurrentEntity()) ;

		StandardPartsDataMapping dataMapping = theCatlet.getDataMapping();

		// The records are loaded for the "CheckPart" mapping, and numRows is taken from the
		// selection, so each selected row is read back as one record by index.
		stdFile.load(dataMapping, "CheckPart") ;

		int  numRows = selectedData.size() ;
		trace.println("Data file contains "+numRows+" records") ;

		Vector data = null ;


		/**********************Parts from the catalog*************************/

		XNode result = null ;
		Vector nodeResult = new Vector();

        Vector oldnodes = new Vector();
		Vector newnodes = new Vector();        

		// For each row create the XNode of the part to check
		for( int jj=0; jj<numRows; jj++) {                
            
			data = stdFile.getNthRecord(jj) ;

			String entityType = stdFile.getEntityName();            

			//get the xnode for the selected nodes
			XNode xnodeSelectedPart = StandardPartsXNodeHelper.buildStandardPartXNode(
					dataMapping, data, stdFile.getAttributeNames(), "StandardPart",
					"ENOVIA_ENOVStdPartVersion", entityType) ;

            // check for the part on the server
			trace.println("Checking for the Standard Part on the server");
            result = theModel.checkForStandardPart(xnodeSelectedPart, false) ;
            
            String part_number = StandardPartsXNodeHelper.findAttribute(xnodeSelectedPart, "std_part_number");
            System.out.println("Inside CheckForStdPart 1: "+part_number);

			// A result counts as found only if it has a name, a type and at least one Node;
			// otherwise the status bar shows a not-found message and the row is skipped.
			if((result != null) && (result.Name != null) && (result.Type != null) &&(result.Nodes != null) && (result.Nodes.length != 0))
			{
				nodeResult.addElement(result);            
                System.out.println("Inside CheckForStdPart - before adding in the vector : "+part_number);                
			}
			else
			{
				trace.println("Part created is not a valid part") ;
                theCatlet.displayStatusBarMessageInParent(EnoviaLanguage.CatalogRB.getString("CANNOT_FIND_PART"));
             }            
}

		/************Splitting the found parts into already reported and new ones******************/
		System.out.println("total number of nodes::"+Parts.size());

		if (!nodeResult.isEmpty())
		{
			int i;

			for (i=0 ;i < nodeResult.size(); i++)
			{
                XNode objNonSelectedPart  = new XNode();
        		objNonSelectedPart = (XNode)nodeResult.elementAt(i);
				// Membership is by part number across all earlier runs, since Parts is static: a
				// part seen for the first time goes to newnodes and is recorded, a repeat goes to
				// oldnodes. For example checking parts A and B, then A and C, reports A and B the
				// first time and only C the second time.
				String part_number = StandardPartsXNodeHelper.findAttribute(objNonSelectedPart, "std_part_number");
                        System.out.println("Inside CheckForStdPart 2: "+part_number+" k= "+i);
				//Save the Part Names in the vector and check them everytime for old nodes and new nodes to keep the count of the parts checked.
				if (Parts.contains(part_number))
				{
					System.out.println(part_number+" is a old node");
                    oldnodes.addElement(objNonSelectedPart);
				}
				else
				{
					System.out.println(part_number+" is a new node");
					newnodes.addElement(objNonSelectedPart);
					Parts.addElement(part_number);
				}
            }
            
            System.out.println("oldnodes = "+ oldnodes.size() + " newnodes = "+ newnodes.size());
            XNode[] reducedXNodes1;

            if (oldnodes.size() != 0)
			{
				reducedXNodes1 = new XNode[oldnodes.size()];
				oldnodes.copyInto(reducedXNodes1);
			}
		
			// Only newly seen parts are passed on; if every found part was already reported, no
			// data change event is fired.
			if (newnodes.size() != 0)
			{
				XNode[] reducedXNodes = new XNode[newnodes.size()];
				newnodes.copyInto(reducedXNodes);
				fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this,
						reducedXNodes, 1,
						204));;
			}
		}

		// notify that the command is finished
		fireCommandEvent( new CommandEvent( this, this, 1 ) ) ;
	}

	public void stop() {} ;

	public void cleanup() {} ;

	public void suspend() {} ;

	public void resume() {} ;
	/**
	 * Fires a data change event to all listeners
	 */
	private void fireCatalogDataChangeEvent(CatalogDataChangeEvent theEvent  )
	{
		// The event goes to the tree controller's own listeners rather than to a list kept by this
		// command.
		controller_.fireChangeEvent(  theEvent  );
	}

}
