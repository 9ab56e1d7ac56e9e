package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserTreeSubModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.GenericRefreshDialog;
import com.lanvebex.vpm.base.util.RefreshHandler;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.vpm.util.servercomm.ServerReference;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Base class for Refresh command.
 * Refresh is performed by expanding the same nodes as before refresh.
 * The expansion is done recursively.
 */
public class RefreshCommand extends Command implements RefreshHandler
{
	protected IIRBrowserCATlet 			catlet;
	protected IIRBrowserTreeSubModel 	treeModel;
	protected IIRBrowserTreeView		treeView;
    private   VPMTree 					vTree;
    private   VpmJTree 					jTree;
    private   boolean 					viewFlag;

	private final String DUMMY_ROOT_COPY = "dummy_root_copy";

	private final String TRACE_TITLE = "IIRBrowser.RefreshCommand";
	private Trace trace = Trace.getInstance(TRACE_TITLE);

    /**
     * list of EnovCATletEventListener .
     */
	protected EventListenerList				listenerList;

    /**
     * {@inheritDoc}
     */
    public void initialize()
	{
		catlet = (IIRBrowserCATlet) getMasterCATlet();
		treeModel = catlet.getTreeView().getTreeSubModel();
		treeView = catlet.getTreeView();
		// The view holds either a VPMTree or a VpmJTree; any other type makes the cast fail here.
		// viewFlag records which field is set.
		Object tree = treeView.getTree();
		if (tree instanceof VPMTree )
		{
			vTree = (VPMTree) tree;
			viewFlag = true;
		}
		else
		{
			jTree = (VpmJTree) tree;
			viewFlag = false;
		}
	    // The tree model hears the NEW_ROOT events fired during refresh; cleanup removes it again.
	    addEnovCATletEventListener(treeModel);

	}
	
    /**
	 * Call back executed when the command is launched
	 */
	public void start()
	{
		//show waiting cursor
		CommonSupport.showWaitingCursor();

		//Instantiate Generic Refresh dialog 
		String refreshTitle = EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserRefreshDlg_Title");
		// The dialog calls performLocalRefresh or performDatabaseRefresh on this command as its
		// RefreshHandler.
		DialogBox activeDialog = new GenericRefreshDialog(catlet, refreshTitle, this);
		activeDialog.show();
		
		//hide waiting cursor
		CommonSupport.hideWaitingCursor();

		// The command event with code 1 is fired after the dialog returns, which reports the
		// command as done.
		fireCommandEvent(new CommandEvent(this, this, 1));
	}

	public void stop()
	{
	}
	
	/**
	 * Call back executed when the command is stopped
	 */
	public void cleanup()
	{
		removeEnovCATletEventListener(treeModel);
	}
	
    /**
     * {@inheritDoc}
     */
	public void performLocalRefresh()
	{
		refreshTree();
	}
	
    /**
     * {@inheritDoc}
     */
	public void performDatabaseRefresh()
	{
		ServerReference serverReference = new ServerReference();
		try
		{
				// The server is asked to refresh its memory before the tree is rebuilt from it.
				serverReference.sendMessageToServer( "EDV_refreshMemory");
		}
		catch (ENOVGeneralException e)
		{
			// A server failure is shown to the user, and the local refresh still runs.
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}

		// The local refresh runs whether or not the server message succeeded.
		performLocalRefresh();
	}

    /**
     * Moves the current root children under a dummy copy node and rebuilds
     * the tree, expanding it as the copy was expanded.
     */
	protected void refreshTree()
	{
		// The dummy node holds the old children so their expansion state can be read after they
		// leave the model; its type marks the top of the sample tree.
		EnovigatorNode dummyRootCopyNode = new EnovigatorNode(DUMMY_ROOT_COPY, DUMMY_ROOT_COPY);
		EnovigatorNode	rootNode = (EnovigatorNode)((DefaultTreeModel)treeModel).getRoot();
		int childCount = rootNode.getChildCount();
		for (int ii = 0; ii<childCount; ii++)
		{
			// The index stays 0 because each removal shifts the next child to position 0;
			// childCount is read once before the loop, since the live count shrinks.
			EnovigatorNode currentRootChild = (EnovigatorNode)rootNode.getChildAt(0);
			((DefaultTreeModel)treeModel).removeNodeFromParent(currentRootChild);
			dummyRootCopyNode.add(currentRootChild);
		}
		// Rebuilding starts at the real root, which is now empty, with the detached old children
		// as the sample.
		expandTreeAsSample(rootNode, dummyRootCopyNode);
	}
	
	private void expandTreeAsSample(EnovigatorNode expandedNode, EnovigatorNode sampleTree)
	{

		// Only the dummy copy carries this type, so this branch runs once, at the top level, and
		// adds fresh roots instead of expanding.
		if (sampleTree.getType().equals(DUMMY_ROOT_COPY))
			addRoot(expandedNode, sampleTree);
		else
		{
			//if sample tree node is not expanded, return
			// else - expand the expanded tree, because its child/ren will be created on expand
			if (!((VpmNode) sampleTree).isExpanded())
				return;
			else
				expandNode(expandedNode);
		}

		//for every child of the expanded tree, look for a corresponding node in the sample tree,
		//if found, recursively call expandTreeAsSample() with them, until corresponding node
		//is not found.
		for (int i=0; i<expandedNode.getChildCount(); i++)
		{
			EnovigatorNode expandedChild = (EnovigatorNode) expandedNode.getChildAt(i);
	        // Old and new nodes are matched by UUID, not by identity, since the new nodes are
	        // fresh objects.
	        EnovigatorNode corrSampleTreeNode = getChildNode(sampleTree, expandedChild.getUUID());

	        tracePrint("expandTreeAsSample()::XNode after refresh", expandedChild.getXNode());

	        if (corrSampleTreeNode != null)
	        {
	        	tracePrint("expandTreeAsSample()::XNode before refresh", corrSampleTreeNode.getXNode());
	        	tracePrint("expandTreeAsSample()::isExpanded()=" + ((VpmNode) corrSampleTreeNode).isExpanded());

	        	expandTreeAsSample(expandedChild, corrSampleTreeNode);
	        }
	        else
	        	tracePrint("expandTreeAsSample()::XNode before refresh - not existing");
	    }
	}
	
	private void addRoot(EnovigatorNode insertedNode, EnovigatorNode sampleTree)
	{
		for (int i=0; i<sampleTree.getChildCount(); i++)
		{
			EnovigatorNode expandedChild = (EnovigatorNode) sampleTree.getChildAt(i);
			
			// Each root is fetched again by UUID through the catlet, so the new root carries
			// current data.
			XNode childXNode = catlet.getXNode(expandedChild.getUUID());
			
			// The last entry of Nodes is used as the node for the new root.
			EnovigatorNode rootNode = new EnovigatorNode(childXNode.Nodes[childXNode.Nodes.length-1]);
	        rootNode.setUserObject(childXNode);
			catlet.setRootSynchronization(rootNode);
						
			tracePrint("addRoot()::XNode after refresh", rootNode.getXNode());
			tracePrint("addRoot()::XNode before refresh", expandedChild.getXNode());

			// Each old root child becomes a NEW_ROOT event; the tree model, registered in
			// initialize, is the listener that adds it.
			fireEnovCATletEvent(EnovCATletEvent.NEW_ROOT, null, rootNode);
		}
	}

	private void expandNode(EnovigatorNode expandedNode)
	{
		// fill the nodes below the expanded node
		TreePath path = new TreePath(((DefaultTreeModel)treeModel).getPathToRoot(expandedNode));
		// viewFlag chooses the tree field that initialize set; the other field stays null.
		if (viewFlag)
			vTree.expandPath(path);
		else
			jTree.expandPath(path);
	}

    /**
     * Returns the child of the given node whose UUID equals the given one, or null.
     */
	public static EnovigatorNode getChildNode(EnovigatorNode parent, byte[] objectId)
	{
			EnovigatorNode child;
			// Returns the first child with a matching UUID; a null objectId never matches.
			for (int i=0; i<parent.getChildCount(); i++)
			{
				child = (EnovigatorNode) parent.getChildAt(i);
				if (isEqual(child.getUUID(), objectId))
					return child;
			}

			return null;
	}
	
    /**
     * Compares two UUIDs byte by byte; null UUIDs are never equal.
     */
	public static boolean isEqual(byte[] object1UUid, byte[] object2UUid)
	{
		// Null on either side counts as unequal, even when both are null.
		if ((object1UUid == null) || (object2UUid == null))
			return false;
		
		// Arrays of different length are never equal, so the loop below stays in bounds.
		if (object1UUid.length != object2UUid.length)
			return false;
		
		for (int ii=0; ii<object1UUid.length; ii++)
		{
			if (object1UUid[ii] != object2UUid[ii])
				return false;
		}
		return true;
	}

    /**
     * Adds an EnovCATletEventListener to the list.
     * @param listener   EnovCATletEventListener to add	
     */
	public void addEnovCATletEventListener(EnovCATletEventListener listener)
	{
		// The list is created on first add, so remove and fire must handle it being null.
		if (listenerList == null)
		{
			listenerList = new EventListenerList();
		}
		listenerList.add(EnovCATletEventListener.class, listener);
	}

    /**
     * Removes an EnovCATletEventListener from the list.
     * @param listener EnovCATletEventListener to remove
     * @see #addEnovCATletEventListener
     */
	public void removeEnovCATletEventListener(EnovCATletEventListener listener)
	{
		if (listenerList == null)
		{
			return ;
		}
		listenerList.remove(EnovCATletEventListener.class, listener);
	}

    /**
     * Fires a EnovCATletEvent.
     * @param event EnovCATletEvent to fire
     */
	protected void fireEnovCATletEvent(EnovCATletEvent event)
	{
		if (listenerList == null)
		{
			return;	
		}

		Object[] listener;

		listener = listenerList.getListenerList();


		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listener.length-2; i>=0; i-=2)
		{
			if (listener[i]==EnovCATletEventListener.class)
			{
				((EnovCATletEventListener)listener[i+1]).handleEnovCATletEvent(event);
			}
		}
	}

    /**
     * 
     * @param type	EnovCATletEvent type to fire
     * @param oldValue	EnovCATletEvent oldValue to fire
     * @param newValue	EnovCATletEvent newValue to fire
     */
	protected void fireEnovCATletEvent(int type, Object oldValue, Object newValue )
	{
		fireEnovCATletEvent( new EnovCATletEvent(this, type, oldValue, newValue ) );
	}

	protected void tracePrint(String message)
	{
		if (!trace.getActive())
			return;

		// Output goes to standard out only while this trace is active.
		System.out.println(TRACE_TITLE + "-" + message);
	}

	protected void tracePrint(String message, XNode node)
	{
		if (!trace.getActive())
			return;

		System.out.println(TRACE_TITLE + "-" + message + "----");

		// The dump is skipped too when tracing is off, so the node dump costs nothing by default.
		VpmUtilities.dumpXNode(node);
	}

}
