/*
 * Looks up the ECRs that affect the object selected in a search result list and shows them in a
 * modal dialog from which they can be opened. initialize borrows the master CATlet's view and
 * model and builds a second result panel. start reads the first selected entry, connects a
 * work-item model and builds one query in processSelection. It then keeps the ECR rows and shows
 * either them or an information message. The dialog's Close, Open, double-click and window-close
 * paths each run cleanup, dispose the dialog and fire a CommandEvent with code 1.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.SendToEditorObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionListener;

/**
 * Implements PropertyChangeListener so the dialog can be filled and shown again, and
 * DblClickListener so that doubleClickPerformed can open the selected rows.
 */
public class AffectingEcrCommand extends Command implements PropertyChangeListener, DblClickListener {

    /**
     * The first entry of the master's current selection, set in start.
     */
    private XNode myXNode = null;
    /**
     * Second result panel, created in initialize; it shows ecrResults inside the dialog and
     * supplies the rows to open.
     */
    private SearchResultCATlet resultpanel = null;
    /**
     * Created in showQueryResults; propertyChange and doubleClickPerformed use it, so they expect
     * that method to have run.
     */
    JDialog resultsDialog = null;
	private CATJOvalButton openAction = null;
    private String objectType = null;
    private WIModel wmodel = null;
    /**
     * Filled by wmodel in processSelection and returned from it.
     */
    private Vector results = null;
    /**
     * Subset of results that the dialog displays.
     */
    private Vector ecrResults = null;
    private String str_affecting_ecr = EnoviaLanguage.WorkItemsRB.getString("AffEcrTitle");
    private String str_action_open = EnoviaLanguage.WorkItemsRB.getString("AffActOpenButton");
    private String str_close = EnoviaLanguage.WorkItemsRB.getString("AffActCloseButton");
    
	private Trace WITrace = Trace.getInstance("ActionTrace");
	
	/**
	 * The one-slot arrays are filled by initialize and emptied by cleanup.
	 */
	public AffectingEcrCommand() {
		WITrace.println("+++++ AffectingEcrCommand constructor +++++");
		super.views = new ViewInterface[1];
        super.models = new Model[1];
	}    
	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
	 */
	public void suspend() {
		// Delegates to stop, which only writes a trace line.
		WITrace.println("+++++ AffectingEcrCommand.suspend() +++++");
		stop();
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
	 */
	public void resume() {
		WITrace.println("+++++ AffectingEcrCommand.resume() +++++");
	}
	
	/**
	 * Runs the whole lookup on the calling thread: the model thread is joined before querying, and
	 * showing the modal dialog blocks until it is disposed.
	 */
	public void start() {
		WITrace.println("+++++ AffectingEcrCommand.start() +++++");
		
		CommonSupport.showWaitingCursor();
		Vector xNodesVec = new Vector();		
		
		if (getMasterCATlet() instanceof SearchResultCATlet)
		{
			xNodesVec = ((SearchResultCATlet)getMasterCATlet()).getCurSelection();
		}
		else
		{
			WITrace.println("+++++ failed to type MasterCATlet +++++");
			// Ending the command here does not stop execution: xNodesVec stays empty and the block
			// below is skipped.
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
        
		if (xNodesVec != null && !xNodesVec.isEmpty()) {
				WITrace.println("+++++ inside xNodesVec +++++");
				// Only the first selected entry is used; an empty selection skips this block.
				myXNode = ((XNode)xNodesVec.elementAt(0));
				
				XNode[] myXNodes = null;
				int nbOfNodes = myXNode.Nodes.length;			
				
				Utilities.DumpXnode(myXNode, "+++++ Node got from Search Catlet +++++", 0);
				StartingModel smodel = new StartingModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());					
				// When the starting model is not connected, the command ends without querying.
				if (smodel.isConnected()) {
					wmodel = new WIModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
				} else {
					CommonSupport.hideWaitingCursor();
					fireCommandEvent(new CommandEvent(this, this, 1));
					return;
				}
	            
				// The model runs on its own thread, but join waits for it to finish, so wmodel is
				// ready before processSelection queries it; an interrupt only sends a message and
				// the query still goes ahead.
				Thread modelThread = new Thread(wmodel);
				modelThread.start();
				try {
					modelThread.join();
				} catch(InterruptedException ie) {
					CommonSupport.sendNonAckMessage(1, "modelthread Interrupted in WAMCATlet constructor");
				}            
            
	    		// if the selected object contains several nodes,
		        // the last one (or the document revision) is used for the query
				
				Vector result       = processSelection(myXNode);
				
				for (int x = 0; x < result.size(); x++)
                	Utilities.DumpXnode((XNode) (result.elementAt(x)), "XNodes got using getQueryList...", 0);

				// Keeps only rows whose first node is of type ENOVIA_ECR and carries more than one
				// attribute; a row with an ECR first node and a single attribute is dropped.
				ecrResults = new Vector();
				for (int x = 0; x < result.size(); x++) {
	                XNode tempXNode = (XNode) result.elementAt(x);
	                if ((tempXNode.Nodes.length > 0) && (tempXNode.Nodes[0].Type.equals("ENOVIA_ECR")) && (tempXNode.Nodes[0].AttributeList.length > 1))
	                	ecrResults.addElement(tempXNode);
	            }
				
				// An empty filtered list shows the information message instead of the dialog.
				if (ecrResults == null)
					showNoObjectsFoundMsg();
				else if (ecrResults.isEmpty())
					showNoObjectsFoundMsg();
				else
					showQueryResults();					
			
		} 
		
        // Hides the cursor for the paths that reach here, such as an empty selection;
        // showQueryResults hides it earlier, before the modal dialog blocks.
        CommonSupport.hideWaitingCursor();		
	}
    
    /**
     * Runs the VDO_GetXNodes application command with the keys as Param0 and returns its result
     * sequence; it returns null when execute reports false or when anything is thrown, after
     * printing the stack trace.
     */
    private XNode[] getXNodes(BObjectKey[] objs) {

        XNode[] xNode = null;

        try {
            ENOVIAppCommand getXNodesCmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
            getXNodesCmd.setBObjectKeySeqParameter("Param0", objs);
            if(getXNodesCmd.execute()==true) {
                 xNode = (XNode[]) getXNodesCmd.getXNodeSeqResult("result");
            }

        } catch(Throwable e) {
            e.printStackTrace();
        }

        return xNode;
    }
    
    /**
     * Picks one node of the entry, builds a single ECR query for it and lets wmodel fill the
     * results field, which is also returned. With several nodes the last one is the default, so
     * nodes [Part, Assembly, Root] give Root.
     */
    private Vector processSelection(XNode xnode) {
    	WITrace.println("+++++ AffectingEcrCommand.processSelection() +++++");
    	
    	WITrace.println("+++++ No.of Nodes in the XNode:"+xnode.Nodes.length);
    	Node node = null;
    	if(xnode.Nodes.length > 1) {        
            int ncounter = xnode.Nodes.length - 1;
            WITrace.println("DEV - my code");
            // For a document master or version, the entry is fetched again by the UUID of its last
            // node, and the first ENOVIA_VPMDocumentRevision from index 1 on is chosen; nodes
            // [DocumentVersion, Folder, DocumentRevision] give ncounter 2.
            if(xnode.Nodes[0].Type.equals("ENOVIA_VPMTPDocumentMaster") || xnode.Nodes[0].Type.equals("ENOVIA_VPMTPDocumentVersion")){
                XNode[] xnodeArray = new XNode[1];
                xnodeArray[0] = xnode;
                models[0] = getMasterCATlet().getModel();
                
                BObjectKey[] boid = new BObjectKey[1];
                boid[0] = new BObjectKey("", xnode.Nodes[xnode.Nodes.length-1].UUID);
                XNode[] xnodes = getXNodes(boid);

                // A null or empty result from getXNodes keeps the selected xnode.
                if (xnodes != null && xnodes.length > 0)
                    xnode = xnodes[0];
                int found = 0;
                WITrace.println("DEV - in first if");
                // Setting found to 1 stops the loop at the first match.
                for(int i=1; i<=xnode.Nodes.length-1 && found == 0; i++){
                    WITrace.println("DEV - in for - index = " + i + "  i = " + ncounter);
                    WITrace.println("DEV - myXNode.Nodes[index].Type = " + xnode.Nodes[i].Type);
                    WITrace.println("DEV - WIConstants.ENOVIADOCREV = ENOVIA_VPMDocumentRevision");
                    if(xnode.Nodes[i].Type.equals("ENOVIA_VPMDocumentRevision")) {
                        ncounter = i;
                        found = 1;
                    }
                }
            }
            
            node = xnode.Nodes[ncounter];        
        } else {
            node = xnode.Nodes[0];
        }

        //Get the selected node
        EnovigatorNode selectedObjectNode = new WITreeNode(node);
        
        // Query template: an ENOVIA_AFLAction node narrowed to the ECR type; which attributes get
        // set depends on the selected node's type.
        WITreeNode queryNode = new WITreeNode("ENOVIA_AFLAction");
        queryNode.setType("ENOVIA_ECR");
        queryNode.setDerivedType("ENOVIA_ECR");

        WITreeNode[] qXNode = new WITreeNode[1];
        
        // A fresh vector on each call, so rows from an earlier query are not kept.
        results = new Vector();
        
        // A product root is matched through its PRODNAME as the associated product id, with the
        // affected-object and attachment ids set empty; any other node is matched by its UUID as
        // reference, with X_affectingactions set to TRUE.
        if(selectedObjectNode.getType().equals("ENOVIA_VPMProductRootClass")) {
            WITrace.println("+++++ search using associated product +++++");
            String prodName = selectedObjectNode.getValue("PRODNAME");
            queryNode.setStringValue("X_affected_object_id", "");
            queryNode.setStringValue("X_attachment_id", "");
            queryNode.setStringValue("X_assoc_product_id", prodName);
            queryNode.dump();
            qXNode[0] = queryNode;
            wmodel.getQueryList(qXNode, results);
        } else {
            WITrace.println("+++++ search using affected object +++++");
            queryNode.setRef(selectedObjectNode.getUUID());
            queryNode.addNewAttribute("X_affectingactions", "TRUE");
            queryNode.dump();
            qXNode[0] = queryNode;
            wmodel.getQueryList(qXNode, results);
        }
    	
        return results;
    }
	
	/**
	 * Builds and shows the modal results dialog, with Open and Close in a bottom panel and
	 * resultpanel's GUI in the centre.
	 */
	private void showQueryResults() {
		WITrace.println("+++++ AffectingEcrCommand.showQueryResults() +++++");
		resultsDialog = new JDialog(CommonSupport.getMainFrame(), str_affecting_ecr, true);

    	// Closing the window does the same as the Close button, so the command also ends that way.
    	resultsDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cleanup();
                resultsDialog.dispose();
                fireCommandEvent(new CommandEvent(AffectingEcrCommand.this, AffectingEcrCommand.this, 1));
            }
        });
    	
    	resultsDialog.getContentPane().setLayout(new BorderLayout());
    	AbstractButton closeAction = new CATJOvalButton(str_close);
        closeAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cleanup();
                resultsDialog.dispose();
                fireCommandEvent(new CommandEvent(AffectingEcrCommand.this, AffectingEcrCommand.this, 1));
            }
        });

        //create Open action for the results
         openAction = new CATJOvalButton(str_action_open);
        openAction.addActionListener(
        		new ActionListener(){
        			public void actionPerformed(ActionEvent e) {
        				// The dialog is disposed before doOpenEcr reads the selection from
        				// resultpanel; cleanup only clears views and models, so that selection is
        				// still there.
        				cleanup();
        				resultsDialog.dispose();
        				doOpenEcr();
        				fireCommandEvent(new CommandEvent(AffectingEcrCommand.this, AffectingEcrCommand.this, 1));
               		 }
        		});
        
        // Open stays disabled until ResultSelectionListener sees a selection change in the result
        // panel.
        openAction.setEnabled(false);
        
        //add the action panel to the search results dialog
        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
        p.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        p.add(openAction);
        p.add(closeAction);
        resultsDialog.getContentPane().add(p, BorderLayout.SOUTH);
    	    	
    	//add the result panel to the search results dialog
        resultsDialog.getContentPane().add(resultpanel.getGUI(), BorderLayout.CENTER);	
    	// Packing first gives the dialog the size that centerDialog uses.
    	resultsDialog.pack();
    	centerDialog();
                
        //display the results
        resultpanel.display("ENOVIA_ECR", ecrResults);
        // The cursor is hidden before show because show on a modal dialog does not return until
        // the dialog is closed.
        CommonSupport.hideWaitingCursor();
        resultsDialog.show();
	}
	
	/**
	 * Shows the information message on the master CATlet and ends the command; for any other
	 * master it only traces and fires no event.
	 */
	private void showNoObjectsFoundMsg() {
		WITrace.println("+++++ AffectingEcrCommand.showNoObjectsFoundMsg() +++++");
		if (getMasterCATlet() instanceof SearchResultCATlet) {
			String errorMsg = EnoviaLanguage.WorkItemsRB.getString("AffEcrInfoMsg");     
			CATJOvalButtonPane.showMessageDialog((SearchResultCATlet)getMasterCATlet(), errorMsg, BaseLanguage.getWidgetsString("Messages_Information"), JOptionPane.INFORMATION_MESSAGE);
			fireCommandEvent(new CommandEvent(this, this, 1));
		} else {
			WITrace.println("+++++ ERROR: getMasterCATlet failed !! ++++");
		}
	}
	
	/**
	 * Centers the results dialog on the screen.
	 */
	private void centerDialog() {
		
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = resultsDialog.getSize();
		
		// Each dimension is clamped to the screen so the offsets cannot go negative; only the
		// position uses the clamped values, and the dialog keeps its size. A 600x400 dialog on a
		// 1280x1024 screen is placed at (340, 312).
		if (dialogSize.height > screen.height)
			dialogSize.height = screen.height;
		
		if (dialogSize.width > screen.width)
			dialogSize.width = screen.width;
		
		resultsDialog.setLocation((screen.width - dialogSize.width) / 2, (screen.height - dialogSize.height) / 2);
	}
	
	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		
		// Acts only on the "Display Search Results" property, filling resultpanel with ecrResults
		// again and showing the dialog.
		WITrace.println("+++++ AffectingEcrCommand.propertyChange() +++++");
		
		if (pce.getPropertyName().equals("Display Search Results")) {
	        resultpanel.display("ENOVIA_ECR", ecrResults);
        	resultsDialog.show();
		}
	}
	
	public void stop() {
		// Only writes a trace line; suspend relies on it.
		WITrace.println("+++++ AffectingEcrCommand.stop() +++++");
	}
	
	public void cleanup() {
		// Clears each slot and drops both arrays; a second call finds them null and does nothing
		// further. initialize and processSelection write into these arrays, so they must not run
		// after cleanup.
		WITrace.println("+++++ AffectingEcrCommand.cleanup() +++++");
		
		if (views != null) {
			for (int i = 0; i < views.length; i++) {
            	views[i] = null;
			}
			views = null;
		}
		
		if (models != null) {
			for (int i = 0; i < models.length; i++) {
				models[i] = null;
			}
			models = null;
		}
		
	}
	
	public void initialize() {
		// Fills the one-slot arrays from the master CATlet. For a SearchResultCATlet master it
		// also builds the separate result panel used by the dialog and hooks its selection
		// listener; any other master ends the command at once.
		WITrace.println("+++++ AffectingEcrCommand.initialize() +++++");
		views[0] = getMasterCATlet().getView();
        models[0] = getMasterCATlet().getModel();
        
        // Casts the view only when it is a search result view.
        if (getMasterCATlet().getView() instanceof com.lanvebex.vpm.Search.view.SearchResultView)
            objectType = ((com.lanvebex.vpm.Search.view.SearchResultView) getMasterCATlet().getView()).getCurObject();
        if (getMasterCATlet() instanceof SearchResultCATlet) {
			WITrace.println("+++++ getMasterCATlet() instanceof SearchResultCATlet +++++");
			resultpanel = new SearchResultCATlet(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
			resultpanel.getRep();
			resultpanel.addSelectionListener(new ResultSelectionListener());
			
		} else {
			WITrace.println("+++++ failed to type MasterCATlet +++++");
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
	}
	
	/**
	 * Any selection change in the result panel enables Open; nothing here disables it again.
	 */
	private class ResultSelectionListener implements ListSelectionListener {

		public void valueChanged(javax.swing.event.ListSelectionEvent e) {

			//enable the open action
			openAction.setEnabled(true);
		}		
	}
	
	private void doOpenEcr() {
		// Hands the selected ECR rows to the editor; with no selection nothing is sent.
		WITrace.println("+++++ AffectingEcrCommand.doOpenEcr() +++++");
		EnovDataSource[] objects = getSelectedDocuments();
		
		if (objects == null || objects.length <= 0)
	    	return;
	    
	    SendToEditorObject sendTo = new SendToEditorObject();
	    sendTo.sendTo(objects, null);
	    
	    return;
	}
	
	public void doubleClickPerformed(ActionEvent ae) {
		// Same steps as the Open button.
		cleanup();
		resultsDialog.dispose();
		doOpenEcr();
		fireCommandEvent(new CommandEvent(this, this, 1));
	}
	
	public EnovDataSource[] getSelectedDocuments() {
		
		// Makes one EnovDataSource per selected row. The selected indices only give the count, and
		// the rows are read from getSelection in order; with no selection a zero-length array is
		// returned.
		WITrace.println("+++++ AffectingEcrCommand.getSelectedDocuments() +++++");
		
		int[] indices = resultpanel.getCurSelectionIndex();
		EnovDataSource[] srcObjs = new EnovDataSource[0];
		
		if (indices.length > 0) {
	    	int count = indices.length;
	    
	    	srcObjs = new EnovDataSource[count];		    
			XNode[] xnodearray = new XNode[count];
			
		    for (int x = 0; x < count; x++) {
		    	xnodearray[x] = (XNode)resultpanel.getSelection().elementAt(x);
		    	//copy the name and type of the first node to the XNode
		    	xnodearray[x].Name = xnodearray[x].Nodes[0].Name;
		    	// Copies the first node's name and type onto the row itself, which changes the
		    	// XNode held in the selection, and the data source is typed the same way.
		    	xnodearray[x].Type = xnodearray[x].Nodes[0].Type;
		    	srcObjs[x] = new EnovDataSource(xnodearray[x], null, xnodearray[x].Type);
		    }
		    
		    // With several rows the last data source also carries the whole array; for three
		    // selected rows srcObjs[2] holds all three.
		    if (count > 1) {
		    	srcObjs[count - 1].setMultipleObject(xnodearray);
		    }
		    
			return srcObjs;
		}
    	
    	return srcObjs;
	}
}
