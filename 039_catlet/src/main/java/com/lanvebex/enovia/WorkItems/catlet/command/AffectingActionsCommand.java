/*
 * Shows the actions that affect the object picked in a search-result CATlet. initialize() takes
 * the master's view and model and builds a second SearchResultCATlet as the result panel. start()
 * takes the first selected XNode, checks the server connection, runs a WIModel to the end on its
 * own thread, and queries for actions through processSelection(). Matching actions go into a modal
 * dialog whose Open button sends the chosen rows to the editor through getSelectedDocuments() and
 * doOpenAction(). The Close, window-close, Open and double-click paths each call cleanup(),
 * dispose the dialog and fire a CommandEvent with code 1.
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
import com.lanvebex.vpm.Search.view.SearchResultView;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AffectingActionsCommand extends Command implements PropertyChangeListener, DblClickListener {

	private XNode myXNode = null ;
	private SearchResultCATlet resultpanel = null ;
	JDialog resultsDialog = null ;
    private CATJOvalButton openAction = null ;

	private String objectType = null;
	private WIModel wmodel = null ;
	/**
	 * Raw query output from processSelection(); actionResults holds only the filtered subset that
	 * is displayed.
	 */
	private Vector results = null ;
	private Vector actionResults = null ;

	private String str_affecting_actions = EnoviaLanguage.WorkItemsRB.getString("AffActTitle");
	private String str_action_open = EnoviaLanguage.WorkItemsRB.getString("AffActOpenButton");
	private String str_close = EnoviaLanguage.WorkItemsRB.getString("AffActCloseButton");

	private Trace WITrace = Trace.getInstance("ActionTrace");

	/**
	 * default constructor
	 * set views and models size
	 */
	public AffectingActionsCommand() {
		WITrace.println("+++++ AffectingActionsCommand constructor +++++");

		// One slot each: initialize() fills slot 0 with the master's view and model,
		// processSelection() may refill models[0], and cleanup() sets both arrays to null.
		super.views = new ViewInterface[1];
		super.models = new Model[1];
	}

	/**
	 * suspend() stops the command
	 */
	public void suspend() {
		WITrace.println("+++++ AffectingActionsCommand.suspend() +++++");

		// stop() only writes a trace line, so suspending changes no state.
		this.stop();
	}

	/**
	 * resume() is not supported
	 */
	public void resume() {
		WITrace.println("+++++ AffectingActionsCommand.resume() +++++");
	}

	/**
	 * start() is to create window and process the search
	 */
	public void start() {
		WITrace.println("+++++ AffectingActionsCommand.start() +++++");

		CommonSupport.showWaitingCursor();

		// Stays an empty, non-null vector when the master is not a SearchResultCATlet, so the
		// block below is skipped by its isEmpty() check.
		Vector xNodesVec = new Vector();

		if (super.getMasterCATlet() instanceof SearchResultCATlet) {
			xNodesVec = ((SearchResultCATlet) super.getMasterCATlet()).getCurSelection();
		} else {
			WITrace.println("+++++ failed to type MasterCATlet +++++");
			super.fireCommandEvent(new CommandEvent(this, this, 1));
		}

		if (xNodesVec != null && !xNodesVec.isEmpty()) {

        	WITrace.println("+++++ inside xNodesVec +++++");

        	// Only the first selected XNode is used, even when several are selected.
        	myXNode = (XNode) xNodesVec.elementAt(0);
        	XNode[] selectedXNodes = null ;

        	int beforeSize = myXNode.Nodes.length  ;

        	Utilities.DumpXnode(myXNode,"+++++ Node got from Search Catlet +++++", 0);

			// wmodel is only assigned when the connection check passes; otherwise the command
			// ends here.
			if((new StartingModel(super.getMasterCATlet().getClientID() , super.getMasterCATlet().getServerHost())).isConnected()) {
				wmodel = new WIModel(super.getMasterCATlet().getClientID() , super.getMasterCATlet().getServerHost());
			} else {
				CommonSupport.hideWaitingCursor();
				super.fireCommandEvent(new CommandEvent(this, this, 1));
				return;
			}

			// join() blocks start() until WIModel's run() finishes, so the model is ready before
			// processSelection() calls getQueryList() on it.
			Thread modelthread = new Thread(wmodel);
			modelthread.start();

			try {
			 	modelthread.join();
			} catch(InterruptedException e) {
				// On interruption a message is sent and the search still goes on with the model as
				// it stands.
				CommonSupport.sendNonAckMessage(1,"modelthread Interrupted in WAMCATlet constructor");

    		}

			Vector newxNodesVec = processSelection(myXNode);

			for(int j=0; j < newxNodesVec.size() ; j++) {
				XNode tmpxn = (XNode) newxNodesVec.elementAt(j);
				Utilities.DumpXnode( tmpxn ,"XNodes got using getQueryList...", j);
			}

			// Action objects can be generated in a number of ways but
			// the only objects we want are those formed by Action creation.
			actionResults = new Vector();
			for(int j=0; j < newxNodesVec.size() ; j++) {
				XNode tmpxn = (XNode) newxNodesVec.elementAt(j);
				// Keeps a hit only if it has at least one node, so Nodes[0] can be read, that
				// node's type is ENOVIA_AFLAction, and it carries more than one attribute; a hit
				// with two attributes passes, one with a single attribute is dropped.
				if ( tmpxn.Nodes.length > 0 && tmpxn.Nodes[0].Type.equals( "ENOVIA_AFLAction" ) && tmpxn.Nodes[0].AttributeList.length > 1 ) {
					actionResults.addElement( tmpxn );
				}
			}

		  	if ( actionResults == null ) {
				showNoObjectsFoundMsg();
		  	} else {
				if ( actionResults.isEmpty() ) {
					showNoObjectsFoundMsg();
		  		} else {
					showQueryResults();
		  		}
		  	}
    	}

		// showQueryResults() also hides the cursor before its modal show(); this call is reached
		// after the dialog closes or on the other paths.
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * getXNodes() to get the XNode array of nodes for a BObjectKey array
	 * @param  BObjectKey[]
	 * @return XNode[]
	 */
	private XNode[] getXNodes(BObjectKey[] keys) {

		XNode[] xnodes = null ;
		ENOVIAppCommand enoviaCommand = null ;

        try {
            // Runs the server command VDO_GetXNodes with the keys as Param0.
            enoviaCommand = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
            enoviaCommand.setBObjectKeySeqParameter("Param0", keys);

            if (enoviaCommand.execute()) {
                xnodes = (XNode[]) enoviaCommand.getXNodeSeqResult("result");

                 // Returns the result array only when execute() succeeds; a false return or any
                 // exception or error, whose stack trace is printed, gives null.
                 return xnodes ;
            }
        } catch (Exception e0) {

        	e0.printStackTrace();

        } catch(Throwable t) {

        	t.printStackTrace();

        }

        return xnodes;
	}

	/**
	 * processSelection(XNode xnode) to process the given XNode
	 * Queries the actions related to the selected object
	 * @param  XNode
	 * @return Vector
	 */
	private Vector processSelection(XNode xnode) {
		WITrace.println("+++++ AffectingActionsCommand.processSelection() +++++");

		WITrace.println("+++++ No.of Nodes in the XNode:" + xnode.Nodes.length);

		Node bonode = null ;
		Node[] oxnodes = null ;

		int nodeindex = 0 ;

		// With several nodes the last one is taken by default; a single-node XNode uses Nodes[0].
		if(xnode.Nodes.length > 1){

    		nodeindex = xnode.Nodes.length-1 ;

            WITrace.println("DEV2 - my code");
            //If XNode is a document master or version then need to get the node that it refers to
            if ( xnode.Nodes[0].Type.equals( "ENOVIA_VPMTPDocumentMaster" ) ||
    		     xnode.Nodes[0].Type.equals( "ENOVIA_VPMTPDocumentVersion" )		)
    		{
	    		XNode[] xns = new XNode[1];
	    		xns[0] = xnode;
                super.models[0]= super.getMasterCATlet().getModel();
                	    		//Call for the last node
	            BObjectKey[] key = new BObjectKey[1];
	            // Looks up the XNode for the UUID of the last node in the path.
	            key[0] = new BObjectKey( "",  xnode.Nodes[ xnode.Nodes.length - 1 ].UUID );
	            xns = getXNodes( key );
                // Takes the first returned XNode; a null array or an empty result gives no results.
                if (xns == null || xns.length == 0)
                    return new Vector();
                xnode = xns[0];

                boolean found = false;
                WITrace.println("DEV2 - in first if");
                //Check each node in turn against the type of the XNode
                String checkValue = xnode.Type;
                // Scans from index 1 and stops at the first node whose type equals the fetched
                // XNode's type; for nodes [A, T, T] with XNode type T, index 1 is chosen, and if
                // none match, nodeindex keeps its earlier value.
                for(int index = 1; index <= xnode.Nodes.length - 1 && found == false; index++)
                {
                    WITrace.println("DEV2 - in for - index = " + index + "  i = " + nodeindex);
                    WITrace.println("DEV2 - myXNode.Nodes[index].Type = " + xnode.Nodes[index].Type);
                    WITrace.println("DEV2 - WIConstants.ENOVIADOCREV = ENOVIA_VPMDocumentRevision");
                    WITrace.println("DEV2 - UUID = " + xnode.Nodes[index].UUID);
                    if (checkValue.equals(xnode.Nodes[index].Type))
                    {
                        nodeindex = index;
                        found = true;
                    }
                }
            }

            WITrace.println("DEV2 - i = " + nodeindex);
			// The start node for the action query; its type below selects which search is run.
			bonode = xnode.Nodes[nodeindex];
			WITrace.println("DEV2 - UUID = " + bonode.UUID);
		} else {
			bonode = xnode.Nodes[0] ;
    	}

		EnovigatorNode enavstartNode = new WITreeNode(bonode) ;
        WITreeNode enavNode = new WITreeNode("ENOVIA_AFLAction") ;
		enavNode.setDerivedType("ENOVIA_AFLBaseAction") ;

	    XNode xn = null ;
		WITreeNode[] tnodes = new WITreeNode[1] ;
		results = new Vector();

		// A product root is searched by its PRODNAME value as associated product, with the
		// affected-object and attachment ids blanked.
		if(enavstartNode.getType().equals("ENOVIA_VPMProductRootClass")) {

			WITrace.println("+++++ search using associated product +++++");

			String th_key = enavstartNode.getValue("PRODNAME");

			// Search all objects with specified associated product
			enavNode.setStringValue("X_affected_object_id", "");
			enavNode.setStringValue("X_attachment_id", "");
			enavNode.setStringValue("X_assoc_product_id", th_key );
			enavNode.dump() ;
            tnodes[0] = enavNode ;

			// getQueryList() fills the shared results vector, which is also returned.
			wmodel.getQueryList(tnodes,results);

			return results ;

		} else {

			WITrace.println("+++++ search using affected object +++++");

	    	// Search all objects with specified affected object
	    	enavNode.setRef( enavstartNode.getUUID() );
	    	enavNode.addNewAttribute("X_affectingactions", "TRUE");
			enavNode.dump();
            tnodes[0] = enavNode ;

			wmodel.getQueryList(tnodes,results);

			return results ;
		}
	}

	/**
	 * showQueryResults() to create UI for result display
	 */
	private void showQueryResults() {
  		WITrace.println("+++++ AffectingActionsCommand.showQueryResults() +++++");

		// The dialog is modal, so show() below blocks until one of the handlers disposes it.
		resultsDialog = new JDialog( CommonSupport.getMainFrame(), str_affecting_actions, true );

		resultsDialog.addWindowListener( new java.awt.event.WindowAdapter() {
			public void windowClosing( java.awt.event.WindowEvent we ) {
				cleanup() ;
				resultsDialog.dispose();
				fireCommandEvent(new CommandEvent(AffectingActionsCommand.this, AffectingActionsCommand.this, 1));
	    	}
		});

		resultsDialog.getContentPane().setLayout( new BorderLayout() );

		CATJOvalButton close = new CATJOvalButton(str_close);
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				cleanup() ;
				resultsDialog.dispose();
				fireCommandEvent(new CommandEvent(AffectingActionsCommand.this, AffectingActionsCommand.this, 1));
		  	}
		});

		openAction = new CATJOvalButton(str_action_open);
		openAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				cleanup() ;
				resultsDialog.dispose();
				doOpenAction();
				fireCommandEvent(new CommandEvent(AffectingActionsCommand.this, AffectingActionsCommand.this, 1));
		  }
		});
		// Stays disabled until ResultSelectionListener sees a selection in the result panel.
		openAction.setEnabled(false);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

		buttonPanel.add(openAction) ;

		buttonPanel.add(close);
		resultsDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// resultpanel is created only in initialize() when the master is a SearchResultCATlet.
		resultsDialog.getContentPane().add(resultpanel.getGUI(), BorderLayout.CENTER);

		resultsDialog.pack();

		centerDialog();

	    resultpanel.display("ENOVIA_AFLBaseAction", actionResults);

		CommonSupport.hideWaitingCursor();
		resultsDialog.show();
	}

	/**
	 * showNoObjectsFoundMsg() to show the message of no results found
	 */
	private void showNoObjectsFoundMsg() {
	  	WITrace.println("+++++ AffectingActionsCommand.showNoObjectsFoundMsg() +++++");

	 	if (super.getMasterCATlet() instanceof SearchResultCATlet) {
			String msg = EnoviaLanguage.WorkItemsRB.getString("AffActInfoMsg");
			CATJOvalButtonPane.showMessageDialog((SearchResultCATlet) super.getMasterCATlet(), msg, BaseLanguage.getWidgetsString("Messages_Information"), JOptionPane.INFORMATION_MESSAGE);
			super.fireCommandEvent(new CommandEvent(this, this, 1));
		} else {
			WITrace.println("+++++ ERROR: getMasterCATlet failed !! ++++");
	  		}
  	}

	/**
	 * centerDialog() is to center dialog box
	 */
	private void centerDialog() {
        // Clamps the dialog size to the screen so the offsets are never negative; a 600x400 dialog
        // on a 1280x1024 screen lands at (340, 312).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = resultsDialog.getSize();

        if (dialogSize.height > screenSize.height)
        	dialogSize.height = screenSize.height;

        if (dialogSize.width > screenSize.width)
        	dialogSize.width	= screenSize.width;

        resultsDialog.setLocation((screenSize.width-dialogSize.width)/2, (screenSize.height-dialogSize.height)/2);
    }

	/**
	 * propertyChange() to handle property change events
	 * Show the dialog box with results
	 */
	public void propertyChange(PropertyChangeEvent event) {

	  	WITrace.println("+++++ AffectingActionsCommand.propertyChange() +++++");

	  	// Only the "Display Search Results" property redisplays the filtered actions and reopens
	  	// the dialog; other properties are ignored.
	  	if (event.getPropertyName().equals("Display Search Results")) {

	  		resultpanel.display("ENOVIA_AFLBaseAction", actionResults);
	  		resultsDialog.show();

	  	}
  	}

	/**
	 * stop() only traces the call
	 */
	public void stop() {
		WITrace.println("+++++ AffectingActionsCommand.stop() +++++");
	}

	/**
	 * cleanup() is to set the views and model to null
	 */
	public void cleanup() {
		WITrace.println("+++++ AffectingActionsCommand.cleanup() +++++");

		int i;

		// Clears each slot before dropping the arrays; after this, initialize() and
		// processSelection() can no longer store into views or models.
		if (super.views != null) {

			for (i = 0; i < super.views.length; i++)
				super.views[i] = null;

			super.views = null;
		}

		if (super.models != null) {

			for (i = 0; i < super.models.length; i++)
				super.models[i] = null;

			super.models = null;
		}
	}

	/**
	 * initialize() to set the models and views from the MasterCATlet
	 * Add selection listener to the result panel
	 */
  	public void initialize() {
  		WITrace.println("+++++ AffectingActionsCommand.initialize() +++++");

	  	// The cast of getView() to SearchResultView is made only for that view type.
	  	super.views[0] = super.getMasterCATlet().getView();
	  	super.models[0] = super.getMasterCATlet().getModel();
	  	if (super.getMasterCATlet().getView() instanceof SearchResultView)
	  		objectType = ((SearchResultView) super.getMasterCATlet().getView()).getCurObject();

  		if (super.getMasterCATlet() instanceof SearchResultCATlet) {

  			WITrace.println("+++++ getMasterCATlet() instanceof SearchResultCATlet +++++");

  			// A separate SearchResultCATlet used only to list the actions, with its own selection
  			// listener.
  			resultpanel = new SearchResultCATlet(super.getMasterCATlet().getClientID(), super.getMasterCATlet().getServerHost());
  			resultpanel.getRep();
  			resultpanel.addSelectionListener(new ResultSelectionListener());

  		} else {

	  		WITrace.println("+++++ failed to type MasterCATlet +++++");
	  		super.fireCommandEvent(new CommandEvent(this, this, 1));
  		}

    }

    /* ---------
       listeners
       --------- */
    private	class	ResultSelectionListener implements ListSelectionListener {
	    	public void valueChanged(ListSelectionEvent lse) {
	    			// Once a row is selected the Open button stays enabled; nothing here disables
	    			// it again.
	    			openAction.setEnabled(true);
	    	}

  	}

	/**
	* doOpenAction()
	* sends the selected objects to the editor
	*/
	private void doOpenAction() {
		WITrace.println("+++++ AffectingActionsCommand.doOpenAction() +++++");

	    EnovDataSource[] sources = getSelectedDocuments();
	    // Nothing is sent when no row is selected, since getSelectedDocuments() then returns an
	    // empty array.
	    if (sources != null && sources.length > 0) {
	        SendToEditorObject myEditor = new SendToEditorObject();
	        myEditor.sendTo(sources, null);
	    }
    }

	/**
	* doubleClickPerformed()
	*/
	public void doubleClickPerformed(ActionEvent e) {
		cleanup() ;
		resultsDialog.dispose();
		doOpenAction();
		fireCommandEvent(new CommandEvent(AffectingActionsCommand.this, AffectingActionsCommand.this, 1));
  	}

	/**
	* getSelectedDocuments()
	*/
	public EnovDataSource[] getSelectedDocuments() {
	    WITrace.println("+++++ AffectingActionsCommand.getSelectedDocuments() +++++");

	    // An empty selection returns this zero-length array rather than null.
	    EnovDataSource[] sources = new EnovDataSource[0];
	    int[] selections = resultpanel.getCurSelectionIndex();

	    if (selections.length > 0) {
	        int numSelected = selections.length;
	        sources = new EnovDataSource[numSelected];
	        XNode[] objects = new XNode[numSelected];
	        for (int i = 0; i < numSelected; i++) {
	            // Takes the i-th element of getSelection() for the i-th selected index, so both
	            // are expected to list the same rows in the same order.
	            objects[i] = (XNode) resultpanel.getSelection().elementAt(i);
	            // Copies the first node's name and type onto the XNode itself, so the result
	            // panel's objects are changed too.
	            objects[i].Name = objects[i].Nodes[0].Name;
	            objects[i].Type = objects[i].Nodes[0].Type;
	            sources[i] = new EnovDataSource(objects[i], null, objects[i].Type);
	        }
	        
            if ( numSelected > 1 )
            {
        	    // With more than one selection, only the last source carries the full array of
        	    // selected objects.
        	    sources[numSelected-1].setMultipleObject(objects);
            }

	    }
        return sources;
    }

}
