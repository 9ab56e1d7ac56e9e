/*
 * Runs a non-modal search dialog over document, TOC, folder and standard-part types, then adds the
 * chosen results to the document catlet's tree. initialize finds the notebook view by class name,
 * and start builds a fresh SearchController and an OK/Cancel dialog, then returns at once. From
 * then on the listener callbacks drive the work: valueChanged enables OK only while something is
 * selected, and actionPerformed either closes the dialog on Cancel or schedules openContext for
 * each selected node. Each path ends by firing a CommandEvent of type 1, the stop event the
 * sibling command also uses.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchCommand extends Command
	implements ActionListener, ListSelectionListener {
	
		/**
		 * A new controller is built on each start; valueChanged and actionPerformed read it, so
		 * they depend on start having run.
		 */
		protected SearchController srchCtrl;
        private DocumentNtbkView myDocumentNtbkView;
        /**
         * This is set in start and used by openContext to add the results to the tree.
         */
        private DocumentCATlet _catlet;
		/**
		 * The dialog stays null until start, and both listener callbacks dereference it.
		 */
		private OKCancelCommandDialog sDialog = null;
		
	    private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("searchSuccess");
	    private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("searchFailed");

public SearchCommand()
  	{
    	// models[0] is filled in initialize; no code here stores anything in the views slot.
    	super.models = new Model[1];
    	super.views = new ViewInterface[1];
  	}

  	/** 
  	 * Command initialize
  	 */
  	public void initialize()
  	{
  		DocumentCATlet.trace.print("initialize()");
  	
    	super.models[0] = getMasterCATlet().getModel();
     	Class viewClass = null;
		try{

		    // Get the containers used to display subviews
	        // Goto the 2nd-Level container view of this Command
	        // In the case of DocDir, it is DocumentNtbkView.
	        String viewClassName = "com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView";
	        // The class is loaded by name, and any failure in the lookup or the cast is logged and
	        // leaves myDocumentNtbkView null instead of propagating.
	        viewClass = Class.forName(viewClassName);
	        myDocumentNtbkView = (DocumentNtbkView)((DocumentCATlet)getMasterCATlet()).getSubView(viewClass);	        
		}catch(Exception e){
		    EnovLogger.exception(this, e, "Exception while processing initialize");
		    e.printStackTrace();
		}	
  	}

  	/** 
  	 * Command start
  	 *
  	 */
  	public void start()
  	{ 
  		
 		// Specify this command as the current active command
		((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
  		// keep the master document catlet
		_catlet = (DocumentCATlet)getMasterCATlet();
 		// The waiting cursor covers only the building of the dialog and is hidden once show
 		// returns.
 		CommonSupport.showWaitingCursor();
       // create the search controller
		srchCtrl = new SearchController(((JCATlet)_catlet).getClientID(), ((JCATlet)_catlet).getServerHost());


	//Create the Widget
        Object[] queryObjects = null;
        // These are the types offered to the search; openContext also accepts
        // ENOVIA_VPMDocSecuredFile.
        String[] types = new String[] { "ENOVIA_VPMDocFile",
                                        "ENOVIA_VPMDocumentRevision",
                                        "ENOVIA_VPMTOCVersion",
                                        "ENOVIA_VPMTPFolderVersion",
                                        "ENOVIA_ENOVStdPartVersion",
								};

		// The listener registration lets valueChanged switch the OK button as results are
		// selected.
		srchCtrl.addSelectionListener(this);

        srchCtrl.setListOfTypes(types);
        srchCtrl.setEnabledSearchMode(SearchController.SIMPLE,true);
        // Set the Prefereed size of the controller
        srchCtrl.setPreferredSize(new Dimension(725,600));
		// create an OK Cancel Dialog
		sDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), EnoviaLanguage.DocumentDirectorRB.getString("SearchCommand"));
		sDialog.add("Center", srchCtrl);
		// The OK button is relabelled with the "CreateLabel" text and starts disabled until the
		// search has a selection.
		sDialog.OKButton.setText(EnoviaLanguage.DocumentDirectorRB.getString("CreateLabel"));
		sDialog.OKButton.addActionListener(this);
		sDialog.OKButton.setEnabled(false);
		sDialog.cancelButton.addActionListener(this);
		// center the dialog
		sDialog.centerDialog();
		// Because the dialog is non-modal, start returns at once and the rest of the work happens
		// in the listener callbacks.
		sDialog.setModal(false);
		sDialog.show();
		CommonSupport.hideWaitingCursor();
  	}

  	/**
  	 * Always false.
  	 */
  	public boolean isDeletable(){
	  	return false;
   	}
    
    //only respond to stopCommand PropertyChangeEvents for now.
  	public void propertyChange(PropertyChangeEvent evt){
		// Every other property name is ignored.
		if (evt.getPropertyName().equals("stopCommand"))
		{
			// stop command
			fireCommandEvent(new CommandEvent(this, this, 1));		
		}
	}  	
	public void actionPerformed(ActionEvent e) 
	{
		// OK is disabled first, so a second click cannot schedule the add twice while the deferred
		// work waits.
		sDialog.OKButton.setEnabled(false);
		// if it's a cancel ... kill dialog and cleanup
		if (e.getSource() == sDialog.cancelButton)
		{
			// clear listeners
			sDialog.OKButton.removeActionListener(this);
			// The listeners are removed before dispose, so later button events no longer reach
			// this command.
			sDialog.cancelButton.removeActionListener(this);
			// dispose of the command dialog
			sDialog.dispose();
			fireCommandEvent(new CommandEvent(this, this, 1));		
			return;
		}
        // add the selected nodes to the tree
		 DocumentCATlet.trace.println("Add To Tree Button is clicked");
 		CommonSupport.showWaitingCursor();
 		
        // The tree work runs later on the event thread, and the cursor is hidden right after
        // scheduling, not after the work finishes.
        SwingUtilities.invokeLater(new Runnable() {
 			// Field initializers run when the Runnable is built, so the count is taken at click
 			// time, while each element is read later inside run.
 			int numOfDocsSelected = srchCtrl.getSelection().size();
 			// A one-element array is reused, so each selected node goes to openContext alone and
 			// its own type is checked.
 			private XNode[] docXNodeSeq = new XNode[1];
            private XNode inXNodeSeq = new XNode();
            
 			public void run()
	        {
	 			// After the loop, run fires its own stop event, in addition to the one fired below
	 			// at scheduling time.
	 			for(int loop = 0;loop<numOfDocsSelected;loop++) {
 				inXNodeSeq = (XNode)srchCtrl.getSelection().elementAt(loop);
 					docXNodeSeq[0] = inXNodeSeq;
                    openContext(docXNodeSeq);
                }
                // fire a stop command
		 		fireCommandEvent(new CommandEvent(SearchCommand.this, SearchCommand.this, 1));		
	        }
        });
        CommonSupport.hideWaitingCursor();

		// fire a stop command
		fireCommandEvent(new CommandEvent(this, this, 1));
	}
	
	/**
	 * valueChanged is the callback invoked when a selection 
	 * changes on any of the lists this listener is listening to.
	 * 
	 * @param e ListSelectionEvent
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// OK stays enabled exactly while the controller reports a non-empty selection.
		if (srchCtrl.getSelection().size() == 0)
		{
			sDialog.OKButton.setEnabled(false);
		}
		else
		{
			sDialog.OKButton.setEnabled(true);
		}
	}
	
	/**
	 * The type of element 0 alone decides the branch for the whole array; here the array always
	 * holds one node.
	 */
	protected void openContext(XNode[] selectedXNodes)
	{
	    DocumentCATlet.trace.println("Open Context is called");
        String type;
		// A null or empty array returns without any tracing.
		if (selectedXNodes == null || selectedXNodes.length <= 0)
			return;
        
		type = selectedXNodes[0].Type;
		if ( 
			 type.equals("ENOVIA_VPMDocFile")
			 || type.equals("ENOVIA_VPMDocumentRevision")
			 || type.equals("ENOVIA_VPMDocSecuredFile")
			 || type.equals("ENOVIA_VPMTPFolderVersion")
			 || type.equals("ENOVIA_VPMTOCVersion")
			 || type.equals("ENOVIA_ENOVStdPartVersion"))
		{
            BObjectKey[] objKeys = new BObjectKey[selectedXNodes.length];
            // key each node by the UUID of its last path element
            for (int i = 0;  i < selectedXNodes.length; i++) 
            {
            
                // Each key uses an empty first argument and the UUID of the node's last path
                // element; a path of three elements uses Nodes[2].UUID.
                objKeys[i] = new BObjectKey("",selectedXNodes[i].Nodes[selectedXNodes[i].Nodes.length-1].UUID);         
            }                
            
             
            // Fresh XNodes are fetched from the model for the keys, not taken from the search
            // results.
            XNode[] xnodes = ((DocumentModel)super.models[0]).getXNodes(objKeys);                    
			
            if(type.equals("ENOVIA_VPMTPFolderVersion") ||
                    type.equals("ENOVIA_VPMTOCVersion")){
                XNode[] templateXNodes = new XNode[1];
                // Folder and TOC versions are first refreshed with ALL_NODES_FLAG=TRUE, and the
                // returned nodes replace the array allocated above before being added to the tree.
                templateXNodes = ((DocumentModel)super.models[0]).makeServerCall(xnodes,
                                                                               "refreshCache",
                                                                               "ALL_NODES_FLAG" + "=" + "TRUE",
                                                                               true); 
                _catlet.addToTree(templateXNodes, true);                
            }else{
 		        _catlet.addToTree(xnodes, true);		
            }
		}
		else
			DocumentCATlet.trace.println("Cannot show "+type+" in Content Management");
	}
	
        	
	/** 
	 * Command stop 
	 */
	public void stop()
  	{
	  	// Only traces.
	  	DocumentCATlet.trace.print("stop()");
  	}

	public void stateChanged(ChangeEvent e)
	{
	}

   /**
	* Clean up when the command is no longer needed.
	*/
	public void cleanup()
  	{
  	}
  	
  	/**
  	 * Always reports the command as valid.
  	 */
  	public boolean isValid()
	{
		return true;
	}
  	
  	/** 
  	 * Command suspend 
  	 */
  	public void suspend()
  	{  
  	}

  	/** 
  	 * Command resume 
  	 */ 
  	public void resume()
  	{
  	}
 }
