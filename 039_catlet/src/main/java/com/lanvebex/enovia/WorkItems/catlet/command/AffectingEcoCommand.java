/*
 * Finds the engineering change orders (ECOs) that affect the first object selected in a search
 * result list, and shows them in a modal dialog from which they can be opened in an editor.
 * initialize prepares a separate result panel, and start does the work: it picks a node from the
 * selection, runs a WIModel, and queries for ECO nodes flagged with X_affectingactions. It then
 * filters the rows and shows either a "no objects" message or the dialog. The Close button, the
 * window-close box and the Open button dispose the dialog and fire a CommandEvent with code 1.
 * Open and double-click first send the selected ECOs to SendToEditorObject.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AffectingEcoCommand extends Command
	implements PropertyChangeListener, DblClickListener
{
	/**
	 * First XNode of the master's selection, set by start and passed to processSelection.
	 */
	private XNode myXNode = null;

	/**
	 * Second SearchResultCATlet created in initialize and shown inside the dialog; its selection
	 * enables Open and feeds getSelectedDocuments. cleanup does not clear it.
	 */
	private SearchResultCATlet resultpanel = null;

	JDialog resultsDialog = null;

	private CATJOvalButton openAction = null;
	private String objectType = null;
	/**
	 * Replaced on each start whose StartingModel is connected; otherwise the instance from an
	 * earlier start is reused.
	 */
	private WIModel wmodel = null;
	/**
	 * Raw rows returned by getQueryList in processSelection; ecoResults is the filtered subset
	 * that the dialog shows.
	 */
	private Vector results = null;
	private Vector ecoResults = null;

	private String str_affecting_eco =
		EnoviaLanguage.WorkItemsRB.getString("AffEcoTitle");
	private String str_action_open =
		EnoviaLanguage.WorkItemsRB.getString("AffActOpenButton");
	private String str_close = EnoviaLanguage.WorkItemsRB.getString("AffActCloseButton");

	private Trace WITrace = Trace.getInstance("ActionTrace");

	/**
	 * The one-slot views and models arrays are filled by initialize, which must run before cleanup
	 * sets them to null.
	 */
	public AffectingEcoCommand()
	{
		WITrace.println("+++++ AffectingEcoCommand constructor +++++");
		views = new ViewInterface[1];
		models = new Model[1];
	}

	/**
	 * stop only writes a trace line, so suspending leaves any open dialog and all state untouched.
	 */
	public void suspend()
	{
		WITrace.println("+++++ AffectingEcoCommand.suspend() +++++");
		stop();
	}

	public void resume()
	{
		WITrace.println("+++++ AffectingEcoCommand.resume() +++++");

	}

	public void start()
	{
		WITrace.println("+++++ AffectingEcoCommand.start() +++++");

		CommonSupport.showWaitingCursor();

		Vector selectedObjects = new Vector();

		// When the master is not a SearchResultCATlet, the event is fired but execution continues
		// with the empty vector, so the block below is skipped.
		if (getMasterCATlet() instanceof SearchResultCATlet)
		{
			selectedObjects = ((SearchResultCATlet) getMasterCATlet()).getCurSelection();

		}
		else
		{
			WITrace.println("+++++ failed to type MasterCATlet +++++");
			fireCommandEvent(new CommandEvent(this, this, 1));
		}

		// Only the first selected object is used; an empty selection skips this block.
		if (selectedObjects != null && !selectedObjects.isEmpty())
		{
			WITrace.println("+++++ inside xNodesVec +++++");
			myXNode = (XNode) selectedObjects.elementAt(0);

			int npaths = myXNode.Nodes.length;

			Utilities.DumpXnode(myXNode, "+++++ Node got from Search Catlet +++++", 0);

			// When not connected, a WIModel kept from an earlier start is reused; the command ends
			// only when there is none.
			StartingModel gModel = new StartingModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());

			if (gModel.isConnected())
			{
				wmodel = new WIModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
			}
			else if (wmodel == null)
			{
				WITrace.println("+++++ not connected, no WIModel available +++++");
				CommonSupport.hideWaitingCursor();
				fireCommandEvent(new CommandEvent(this, this, 1));
				return;
			}
			// The model runs on its own thread, and join blocks until it finishes, so it is ready
			// before processSelection queries it; an interrupt only sends a message and the query
			// still runs.
			Thread t1 = new Thread(wmodel);
			t1.start();
			try
			{
				t1.join();
			}
			catch (InterruptedException e)
			{
				CommonSupport.sendNonAckMessage(1, "modelthread Interrupted in WAMCATlet constructor");
			}

			Vector xnodes = processSelection(myXNode);

			// Dumping the Results for Debugging purpose ...
			for (int i = 0; i < xnodes.size(); i++){
				Utilities.DumpXnode((XNode)xnodes.elementAt(i), "XNodes got using getQueryList...", 0);
			}

			// A row is kept only when its first node has type ENOVIA_ECO and more than one
			// attribute; rows with no nodes are skipped.
			ecoResults = new Vector();
			XNode tmpxnode = null;
			for ( int i =0; i <xnodes.size(); i++)
			{
				tmpxnode = (XNode) xnodes.elementAt(i);
				if ( tmpxnode.Nodes.length <=0 ) continue;
				if ( (tmpxnode.Nodes[0].Type.equals("ENOVIA_ECO"))
				&& (tmpxnode.Nodes[0].AttributeList.length > 1)			)
					ecoResults.addElement(tmpxnode);
			}
			

			// An empty filtered list gives the information message; otherwise the modal dialog
			// opens and this call blocks until it closes.
			if (ecoResults == null)
				showNoObjectsFoundMsg();

			else if ( ecoResults.isEmpty())
				showNoObjectsFoundMsg();

			else
				showQueryResults();
		}
		CommonSupport.hideWaitingCursor();
	}//end start()

	
	/**
	 * Runs the VDO_GetXNodes app command with the keys as "Param0" and returns its "result"
	 * sequence. It returns null when execute reports false or anything is thrown; throwables are
	 * only printed.
	 */
	private XNode[] getXNodes(BObjectKey[] selectedObjects)
	{
		XNode[] myXNodes = null;
		try
		{
			ENOVIAppCommand nodeCmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
			nodeCmd.setBObjectKeySeqParameter("Param0", selectedObjects);
			if (nodeCmd.execute())
			{
				myXNodes = (XNode[]) nodeCmd.getXNodeSeqResult("result");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		return myXNodes;
	}


	/**
	 * Picks the node to search from and queries the WIModel for ECOs that affect it. The results
	 * field is replaced and also returned. A single-node XNode uses Nodes[0]; a longer one
	 * defaults to its last node. For a document master or version, the XNode is reloaded from its
	 * last node's UUID and the first ENOVIA_VPMDocumentRevision after the root is used. Example:
	 * for [DocumentMaster, A, DocumentRevision, B], the default index 3 becomes 2.
	 */
	private Vector processSelection(XNode myXNode)
	{
		WITrace.println("+++++ AffectingEcoCommand.processSelection() +++++");
		WITrace.println("+++++ No.of Nodes in the XNode:" + myXNode.Nodes.length);
		Node selectedNode = null;

		if (myXNode.Nodes.length > 1)
		{
			int reqNodeIndex = myXNode.Nodes.length - 1;
			WITrace.println("DEV - my code");

			if (myXNode.Nodes[0].Type.equals("ENOVIA_VPMTPDocumentMaster")
			|| myXNode.Nodes[0].Type.equals("ENOVIA_VPMTPDocumentVersion"))
			{
				models[0] = getMasterCATlet().getModel();

				BObjectKey[] docList = new BObjectKey[1];
				docList[0] = new BObjectKey("", myXNode.Nodes[myXNode.Nodes.length - 1].UUID);
				XNode[] xnodes = getXNodes(docList);
				// A null or empty result from getXNodes keeps the selected XNode. The reloaded
				// XNode can be shorter than the original, while reqNodeIndex still holds the old
				// last index.
				if (xnodes != null && xnodes.length > 0)
					myXNode = xnodes[0];
				WITrace.println("DEV - in first if");

				// take the first document revision node after the root
				boolean foundit = false;
				// The search starts at index 1 to skip the root and stops at the first revision;
				// when none is found, the default last index of the original XNode is kept.
				for (int j = 1; (j <= (myXNode.Nodes.length - 1)) && (foundit == false); j++)
				{
					WITrace.println("DEV - in for - index = " + j + "  i = " + reqNodeIndex);
					WITrace.println("DEV - myXNode.Nodes[index].Type = " + myXNode.Nodes[j].Type);
					WITrace.println("DEV - WIConstants.ENOVIADOCREV = ENOVIA_VPMDocumentRevision");

					if (myXNode.Nodes[j].Type.equals("ENOVIA_VPMDocumentRevision"))
					{
						reqNodeIndex = j;
						foundit = true;
					}
				}
			}
			selectedNode = myXNode.Nodes[reqNodeIndex];
		}
		else
		{
			selectedNode = myXNode.Nodes[0];
		}
		// The query template is an ENOVIA_ECO node whose reference is the selected node's UUID,
		// with X_affectingactions set to TRUE in both branches.
		EnovigatorNode searchNode = new WITreeNode(selectedNode);
		WITreeNode ectNode = new WITreeNode("ENOVIA_AFLAction");
		ectNode.setType("ENOVIA_ECO");
		ectNode.setDerivedType("ENOVIA_ECO");
		WITreeNode qNodes[] = new WITreeNode[1];
		results = new Vector();
		if ( searchNode.getType().equals("ENOVIA_VPMProductRootClass"))
		{	// This is a product, so we want to search for the associated product
			WITrace.println("+++++ search using associated product +++++");
			// Product roots also pass their PRODNAME as X_assoc_product_id, and the
			// affected-object and attachment ids are blanked.
			String tPRODNAME = searchNode.getValue("PRODNAME");
			ectNode.setStringValue("X_affected_object_id", "");
			ectNode.setStringValue("X_attachment_id", "");
			ectNode.setStringValue("X_assoc_product_id", tPRODNAME);
			ectNode.setRef(searchNode.getUUID());	

			ectNode.addNewAttribute("X_affectingactions","TRUE");
			ectNode.dump();
			qNodes[0] = ectNode;
			wmodel.getQueryList(qNodes, results);
		}
		else
		{//---- Search for a doc or cad ----------------------------------------
			WITrace.println("+++++ search using affected object +++++");
			ectNode.setRef(searchNode.getUUID());
			ectNode.addNewAttribute("X_affectingactions","TRUE");
			ectNode.dump();
			qNodes[0] = ectNode;
			wmodel.getQueryList(qNodes, results);
		}
		return results;
	}


	
	/**
	 * Builds a modal dialog that has the result panel in the centre and the Open and Close buttons
	 * below. resultpanel must already exist, so initialize has to run first.
	 */
	private void showQueryResults()
	{
		WITrace.println("+++++ AffectingEcoCommand.showQueryResults() +++++");

		resultsDialog =
			new JDialog(
				CommonSupport.getMainFrame(),
				/*title*/
		str_affecting_eco,
				/*is Modal*/
		true);

		// Closing the window ends the command the same way the Close button does.
		resultsDialog.addWindowListener(new WindowAdapter()
			{

				public void windowClosing(WindowEvent e)
				{
					cleanup();
					resultsDialog.dispose();
					fireCommandEvent(new CommandEvent(AffectingEcoCommand.this, AffectingEcoCommand.this, 1));
				}//end windowClosing()

		}); //end WindowAdapter()

		resultsDialog.getContentPane().setLayout(new BorderLayout());

		/*CLOSE button*/
		AbstractButton closeButton = new CATJOvalButton(str_close);

		closeButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					cleanup();
					resultsDialog.dispose();
					fireCommandEvent(new CommandEvent(AffectingEcoCommand.this, AffectingEcoCommand.this, 1));
				}//end actionPerformed()

		}); //end ActionListener()

		/*OPEN button*/
		openAction = new CATJOvalButton(str_action_open);

		openAction.addActionListener(new ActionListener()
			{

				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					// cleanup clears only views and models, so doOpenEco can still read the result
					// panel's selection after the dialog is disposed.
					cleanup();
					resultsDialog.dispose();
					doOpenEco();
					fireCommandEvent(new CommandEvent(AffectingEcoCommand.this, AffectingEcoCommand.this, 1));
				}//end actionPerformed()

		}); //end ActionListener()

		openAction.setEnabled(false); /*Enabled by the ResultSelectionListener
	                                             once the user selects a result*/

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

		buttons.add(openAction);
		buttons.add(closeButton);

		resultsDialog.getContentPane().add(buttons, "South");
		resultsDialog.getContentPane().add(resultpanel.getGUI(), "Center");
		resultsDialog.pack();
		centerDialog();
		resultpanel.display("ENOVIA_ECO", ecoResults);
		// The waiting cursor is hidden before show, because show on a modal dialog blocks until
		// the dialog is disposed.
		CommonSupport.hideWaitingCursor();
		resultsDialog.show();
	}//end showQueryResults()

	
	/**
	 * Shows the information message and ends the command, but only when the master is a
	 * SearchResultCATlet; otherwise it just traces an error and fires no event.
	 */
	private void showNoObjectsFoundMsg()
	{
		WITrace.println("+++++ AffectingEcoCommand.showNoObjectsFoundMsg() +++++");

		if (getMasterCATlet() instanceof SearchResultCATlet)
			{

				String msg = EnoviaLanguage.WorkItemsRB.getString("AffEcoInfoMsg");

				CATJOvalButtonPane.showMessageDialog(
					(SearchResultCATlet) getMasterCATlet(),
					msg,
					BaseLanguage.getWidgetsString("Messages_Information"),
					1);

				fireCommandEvent(new CommandEvent(this, this, 1));
			}

		else
			WITrace.println("+++++ ERROR: getMasterCATlet failed !! ++++");

	}//end showNoObjectsFoundMsg()

	//-------------------------------------------------------------------------
	
	
	private void centerDialog()
	{
		// Each dimension is clamped to the screen, then the dialog is centred. Example: a 600x400
		// dialog on a 1280x1024 screen is placed at (340, 312).
		Dimension dlgSize, screenSize;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dlgSize = resultsDialog.getSize();
		if (dlgSize.height > screenSize.height)
			dlgSize.height = screenSize.height;
		if (dlgSize.width > screenSize.width)
			dlgSize.width = screenSize.width;
		resultsDialog.setLocation(
			(screenSize.width - dlgSize.width) / 2,
			(screenSize.height - dlgSize.height) / 2);
	}//end centerDialog()

	
	/**
	 * Redisplays the current ECO rows and reopens the dialog; this needs showQueryResults to have
	 * created resultsDialog.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		WITrace.println("+++++ AffectingEcoCommand.propertyChange() +++++");
		if (e.getPropertyName().equals("Display Search Results"))
		{
			resultpanel.display("ENOVIA_ECO", ecoResults);
			resultsDialog.show();
		}
	}//end propertyChange()

	public void stop()
	{
		WITrace.println("+++++ AffectingEcoCommand.stop() +++++");

	}

	/**
	 * Drops the references in views and models and sets both arrays to null; initialize cannot be
	 * run again after this.
	 */
	public void cleanup()
	{
		WITrace.println("+++++ AffectingEcoCommand.cleanup() +++++");

		if (views != null)
		{
			for (int i = 0; i < views.length; i++)
				views[i] = null;

			views = null;
		}
		if (models != null)
		{
			for (int i = 0; i < models.length; i++)
				models[i] = null;

			models = null;
		}

	}

	/**
	 * Slot 0 of views and models is copied from the master. For a SearchResultCATlet master, the
	 * dialog's own result panel is built and listened to; any other master ends the command at
	 * once.
	 */
	public void initialize()
	{
		WITrace.println("+++++ AffectingEcoCommand.initialize() +++++");

		views[0] = getMasterCATlet().getView();
		models[0] = getMasterCATlet().getModel();

		// The cast is made only for that view type.
		if (getMasterCATlet().getView() instanceof SearchResultView)
			objectType = ((SearchResultView) getMasterCATlet().getView()).getCurObject();

		if (getMasterCATlet() instanceof SearchResultCATlet)
		{
			WITrace.println("+++++ getMasterCATlet() instanceof SearchResultCATlet +++++");
			resultpanel =
				new SearchResultCATlet(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
			resultpanel.getRep();
			resultpanel.addSelectionListener(new ResultSelectionListener());
		}

		else
		{
			WITrace.println("+++++ failed to type MasterCATlet +++++");
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
	}//end initialize()

	
	/**
	 * Any selection change enables Open; nothing in this class disables it again.
	 */
	private class ResultSelectionListener
		implements ListSelectionListener
	{

		public void valueChanged(ListSelectionEvent e)
		{
			openAction.setEnabled(true);
		}
	}

	
	/**
	 * Does nothing when no row is selected, because getSelectedDocuments then returns an empty
	 * array.
	 */
	private void doOpenEco()
	{
		WITrace.println("+++++ AffectingEcoCommand.doOpenEco() +++++");

		EnovDataSource[] selectedObjects = getSelectedDocuments();

		if (selectedObjects != null && selectedObjects.length > 0)
		{
			new SendToEditorObject().sendTo(selectedObjects, null);
		}
	}//end doOpenEco()

	
	/**
	 * Ends the command like the Open button: it disposes the dialog, opens the selection and fires
	 * the closing event.
	 */
	public void doubleClickPerformed(ActionEvent e)
	{

		cleanup();
		resultsDialog.dispose();
		doOpenEco();
		fireCommandEvent(new CommandEvent(this, this, 1));
	}//end doubleClickPerformed()
	
	
	
	/**
	 * Wraps each selected result in an EnovDataSource typed by its first node. It returns a
	 * zero-length array when no row is selected.
	 */
	public EnovDataSource[] getSelectedDocuments()
	{
		WITrace.println("+++++ AffectingEcoCommand.getSelectedDocuments() +++++");

		int[] selectedRows = resultpanel.getCurSelectionIndex();
		EnovDataSource[] selectedObjects = new EnovDataSource[0];

		if (selectedRows.length > 0)
		{
			selectedObjects = new EnovDataSource[selectedRows.length];
			XNode[] xnodes = new XNode[selectedRows.length];

			for (int i = 0; i < selectedRows.length; i++)
			{
				// Only the count of selected rows is used; the XNodes come from the panel's
				// selection vector in its own order.
				xnodes[i] = (XNode) resultpanel.getSelection().elementAt(i);
				// Name and Type are copied from the first node onto the XNode itself, so the
				// panel's objects are changed in place.
				xnodes[i].Name = xnodes[i].Nodes[0].Name;
				xnodes[i].Type = xnodes[i].Nodes[0].Type;
				selectedObjects[i] = new EnovDataSource(xnodes[i], null, xnodes[i].Type);
			}
			
			// With several rows selected, the last data source carries all of them. Example: for
			// three rows, selectedObjects[2] gets the three-element array.
			if (xnodes.length > 1)
			{
				selectedObjects[xnodes.length - 1].setMultipleObject(xnodes);
			}
		}
		return selectedObjects;
	}//end getSelectedDocuments()

//---------------------------------------------------------------	
}
