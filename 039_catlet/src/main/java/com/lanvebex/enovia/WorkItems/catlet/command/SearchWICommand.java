/*
 * Collects the real object types derived from the ENOVIA_AFLAction basic type across all
 * environments, adds the base action type, and opens a search dialog limited to those types. A
 * SearchController runs the query, and this command listens both to its selection, to enable OK,
 * and to the dialog buttons. On OK the selected results are turned into object keys, their full
 * XNodes are fetched through the VDO_GetXNodes application command, and the master CATlet reloads
 * its tree with them. The controller and dialog are kept in fields because the listener methods
 * use them after doSrchQuery returns.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
* A command that allows the user to search for a WI.
*/

public class SearchWICommand extends WICommand 
                             implements ActionListener, ListSelectionListener {

  private WICATlet catlet;
  private SearchController qryCtrl;
  private OKCancelCommandDialog queryDialog;  
 private Trace WITrace = Trace.getInstance ("ActionTrace") ;  
   /** 
   * Activate the command.
   *Entry Point
   */

  public void doCommand() {
  	WITrace.println("++++++++++  WISearchCommand:  doCommand() ++++++++++", 5);
   	catlet = (WICATlet) getMasterCATlet();
    int iSizes = 0;
    int iMaxEnvironmentsLen = 0;
    Vector vMainVector = new Vector();
    ENOVTypesManager manager = new ENOVTypesManager();
    String[] listOfEnvironments = manager.getListOfEnvironmentsFromBasicType("ENOVIA_AFLAction");
    // When the types manager returns no environments, the count stays zero and only the base
    // action type is offered.
    if(listOfEnvironments != null){
    	iSizes = listOfEnvironments.length;
	    WITrace.println("MAP::::Number of Environments => " +  iSizes);
      
	  
	  for (int i = 0 ; i < iSizes; i++) {         
	    WITrace.println("MAP::::List of Environment["+ i + "]" + " => " + listOfEnvironments[i]);              
	   }
	   // Types from every environment go into one vector in environment order; a type found in
	   // several environments is added once for each.
	   for (int i = 0 ; i < iSizes; i++) {      
	     String[]listOfObjectTypesEnvironment =	manager.getListOfRealTypesFromBasicTypeAndEnvironment(listOfEnvironments[i],"ENOVIA_AFLAction");
	     if(listOfObjectTypesEnvironment != null){
					for (int j = 0 ; j < listOfObjectTypesEnvironment.length; j++) {         
						WITrace.println("MAP::::Real Types ["+ j + "]" + " => " + listOfObjectTypesEnvironment[j]);    
						vMainVector.addElement(listOfObjectTypesEnvironment[j]);
					}
	   	}       
	   }
	   // Both branches give vMainVector.size(); the count is of collected types, not environments.
	   if(vMainVector.isEmpty()) {
   		iMaxEnvironmentsLen = 0;
	   } else {
	   	iMaxEnvironmentsLen = vMainVector.size();
   	 }
	}
	
    WITrace.println("MAP::::Number of types => " + iMaxEnvironmentsLen);   
            
    // For example, two environments with 2 and 1 real types give a three-entry array here, and
    // addBaseAction makes it four.
    String[] availableRealTypes = new String[iMaxEnvironmentsLen];
    for (int i = 0 ; i < iMaxEnvironmentsLen; i++) {
	   availableRealTypes[i] = (String)vMainVector.elementAt(i); 
	   WITrace.println("MAP::::All Types ["+ i + "]" + " => " + availableRealTypes[i]);      
    }    
    String[] availableTypesWithAttributes =  addBaseAction(availableRealTypes);
    doSrchQuery(availableTypesWithAttributes);
  }

  private void flushEditor() {
  }


  /** 
   * This command cannot be deleted.
   * @return false always 
   */

  public boolean isDeletable() { return false; }

  /**
   * Appends the ENOVIA_AFLBaseAction type to the given real types.
   * @param availableEnvironmentRealTypes the real types found
   * @return a new array holding the given types followed by the base action type
   */
    
	private String[] addBaseAction(String[] availableEnvironmentRealTypes){
	 	// The result is always one longer than the input, so an empty input yields only the base
	 	// action type.
	 	int newValue = availableEnvironmentRealTypes.length + 1; 
		String[] availableEnvironmentRealTypesNew = new String[newValue];
	 	for (int j = 0 ; j < availableEnvironmentRealTypes.length; j++) {        
	 		availableEnvironmentRealTypesNew[j] = availableEnvironmentRealTypes[j]; 
	 	}
	 	availableEnvironmentRealTypesNew[newValue-1] =  "ENOVIA_AFLBaseAction";
	 	return availableEnvironmentRealTypesNew;	 	
	}
	
	/**
	 * Opens the search dialog restricted to the given types.
	 * @param availableTypes the types offered in the search
	 */
	private void doSrchQuery(String[] availableTypes) {
	
	    // A new controller is created for each search, bound to the CATlet's client and server.
	    qryCtrl = new SearchController (catlet.getClientID(), 
	                                    catlet.getServerHost());
	    qryCtrl.addSelectionListener (this);
	    qryCtrl.setMasterCATlet (catlet);
	    // A single empty entry means no restriction: the controller's own type list is used
	    // instead, and its first entry becomes the current type.
	    if (availableTypes.length==1 && availableTypes[0].equals(""))
	    {
	      String[]realTypes=qryCtrl.getListOfTypes();
	      qryCtrl.setListOfTypes(realTypes);
	      qryCtrl.setCurrentObjectType(realTypes[0]);
	    }else
	    {
	      qryCtrl.setListOfTypes(availableTypes);
	      // Otherwise the first offered type is preselected; with the list from doCommand this is
	      // the first real type, or the base action type when none were found.
	      qryCtrl.setCurrentObjectType(availableTypes[0]);
	    }
	    queryDialog = new OKCancelCommandDialog (catlet, 
	                                             EnoviaLanguage.WorkItemsRB.getString("searchLabel"));
	    queryDialog.add (BorderLayout.CENTER, qryCtrl.getGUI());
	    queryDialog.OKButton.addActionListener (this);
	    queryDialog.OKButton.setText(EnoviaLanguage.WorkItemsRB.getString("okaddLabel"));
	    // OK stays disabled until valueChanged sees a non-empty selection.
	    queryDialog.OKButton.setEnabled(false);
	    queryDialog.cancelButton.addActionListener (this);
	    queryDialog.centerDialog();
	    queryDialog.setSize(new Dimension(725,600));
	    queryDialog.show();
	}
	
	/**
	 * Loads the selected search results into the tree when OK is pressed,
	 * then closes the dialog.
	 * @param evt the button event
	 */
	public void actionPerformed (ActionEvent evt) {
		WITrace.println("++++++++++  WISearchCommand:  actionPerformed() ++++++++++", 5);
		// Cancel skips loading but still disposes the dialog and fires the completion event.
		if (evt.getSource().equals(queryDialog.OKButton)) {
			int i = qryCtrl.getSelection().size();
			if(i>0)
			{
				XNode xnodeSeq[] = new XNode [i];
				for (int j=0; j<i; j++) {
					xnodeSeq[j] = (XNode)qryCtrl.getSelection().elementAt (j);
					WITrace.println("MAP::::xnodeSeq["+ j + "]" + " environment is => " + xnodeSeq[j].Environment, 5);
				}
				
				BObjectKey bObjKeySeq[] = new BObjectKey[xnodeSeq.length];
				for (int j=0; j<xnodeSeq.length; j++) {      	
					// Each key pairs an empty first field with the UUID of the last node in the
					// result's node path.
					bObjKeySeq[j]= new BObjectKey("",xnodeSeq[j].Nodes[xnodeSeq[j].Nodes.length-1].UUID);		
				}
				// The search results are replaced by complete XNodes fetched from the server
				// before the tree is reloaded.
				XNode[] completeXNodes = getXNodes(bObjKeySeq);   
				catlet.reloadTreewithSrchResult(completeXNodes);
			}
		}
        queryDialog.dispose();  
        // Fired with code 1 on every path, after the dialog is gone.
        fireCommandEvent (new CommandEvent (this,this, 1));
	}
	
	/**
	 * Enables the OK button only while something is selected.
	 * @param evt the selection event
	 */
	public void valueChanged (ListSelectionEvent evt) {
		// Reads the controller's current selection rather than the event's contents.
		if (qryCtrl.getSelection().size()==0)
			queryDialog.OKButton.setEnabled(false);
		else
			queryDialog.OKButton.setEnabled(true);
	}
	
	/**
	 * Fetches the complete XNodes for the given keys.
	 * @param xNodeRefSeq the keys of the objects
	 * @return the XNodes, or null if the request failed
	 */
	public XNode[] getXNodes (BObjectKey[] xNodeRefSeq) {
		// Stays null when the command fails, after its messages are shown, or when any exception
		// or error is thrown and only printed.
		XNode[] xNodeSeq=null;
		try { 
			ENOVIAppCommand newCmd = ENOVAppCommandFactory.createCommand( "VDO_GetXNodes" ) ;
			newCmd.setBObjectKeySeqParameter ("Param0", xNodeRefSeq);
			if ( !newCmd.execute() ) {
				VpmUtilities.displayVPMErrorDialog( newCmd.getMessages() ) ;
			}
			else {
				xNodeSeq = newCmd.getXNodeSeqResult("result") ;            
			}
		} catch ( Exception e) {
			e.printStackTrace();
		} catch ( Throwable e) {
			e.printStackTrace();
		}
		return xNodeSeq;
	}
}
