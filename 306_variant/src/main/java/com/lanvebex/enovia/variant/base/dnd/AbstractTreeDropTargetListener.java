package com.lanvebex.enovia.variant.base.dnd;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 *  Base DropTarget Listener class. It maintains an active DropTarget on a tree.
 */
public abstract class AbstractTreeDropTargetListener implements DropTargetListener 
{

    /** Invoking trace class */
    protected Trace trace = Trace.getInstance("VarDnD");

    /** JTree on which the target is active */
    protected JTree tree = null;

    /** DropTarget managed by this class */
    protected DropTarget dropTarget = null;

    /** List of allowed drop actions - default = ACTION_COPY_OR_MOVE */
    private int dragActions = DnDConstants.ACTION_COPY_OR_MOVE;

    /** List of valid types allowed for this tree - default = allowed */
    private String[] validTypes = null;

    /** Transferables of the previous xnode lookup */
    private Transferable[] prevTransferables = null;

    /** Array of xnodes from a dropTarget */
    private XNode[] prevXNodes = null;

    /**
     * Construct a new AbstractTreeDropTargetListener object.
     * 
     * @param tree
     *            the tree on which this drop target will attach.
     */
    public AbstractTreeDropTargetListener(JTree tree) 
    {
        super();
        this.tree = tree;
        install();
    }

    /**
     * Create dropTarget and add to tree.
     */
    protected void install() 
    {
        // The target is created and attached on construction; cleanup() must be called to detach
        // it from the tree.
        dropTarget = new DropTarget(this);
        dropTarget.addTargetableComponent(tree);
    }

    /**
     * Cleanup DropTarget data. It removes the DropTarget from the tree.
     */
    public void cleanup() 
    {
    	// Guarded so that repeated cleanup calls do nothing after the first.
    	if (dropTarget != null) 
    	{
    		dropTarget.removeTargetableComponent(tree);
    		dropTarget = null;
    	}
    }
    
    /**
     * Store verbose types allowed for this drop target. If null, all types will
     * be allowed.
     * 
     * @param validTypes
     *            String array of verbose types allowed for this drop target
     */
    public void setValidTypes(String[] validTypes)
    {
    	this.validTypes = validTypes;
    }
    
    /**
     * Return drag actions that are allowed for the TransferData. Overriding this
     * method allows per transferable restrictions by sub-classes.
     * 
     * @param trans
     *            TransferData for the DragSource
     * @return the allowed drag actions
     */
    protected int getDragActions(Transferable[] trans) 
    {
    	return dragActions;
    }

    /**
     * Store drag actions for the TargetListener. These should be one of the <tt>ACTION</tt> constants of <tt>DnDConstants.</tt>
     * This method and <tt>getDragActions</tt> work with each other. This method allows you to set the global drag actions, while
     * the <tt>getDragActions</tt> allows customizing the actions per transferable.
     * 
     * @param actions
     *            the drag actions allowed by the target adatper
     */
    public void setDragActions(int actions) 
    {
    	dragActions = actions;
    }

    /**
     * Typesafe method to pull XNodeFlavors out of transferables.
     * 
     * @param trans
     *            Transferable[] array from the dropTarget
     * @return the XNodes stored in trans, null if not an XNodeFlavor
     */
    protected XNode[] getXNodes(Transferable[] trans) 
    {
    	trace.println("AbstractTreeDropTargetListener::getXNodes");
        if ((trans == null) || (trans.length == 0)) 
        {
            trace.println("- no transferables");
            return null;
        }

        // non-null, non-empty array
        // check for same array as previous, so we don't have to keep creating xnodes
        if (prevTransferables == trans) 
        {
            return prevXNodes;
        }

        // create array of xnodes for transferables
        XNode[] xnodes = new XNode[trans.length];

        // Any item that is not an XNode flavor, or converts to null, rejects the whole drag by
        // returning null.
        for (int i = 0; i < trans.length; i++) 
        {
        	try 
        	{
        		Transferable t = trans[i];

        		if (!t.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) 
        		{
        			trace.println("- data flavor not supported [" +  i + "]");
        			return null;
        		}
        		
        		Object data = t.getTransferData(VPMDatasFlavor.XnodeFlavor);
        		
        		if (!(data instanceof XNodeFlavor)) 
        		{
                    if (data != null) 
                    {
                      trace.println("- transfer data [" +  i + "] == " +  data.getClass().getName());
                    } else {
                      trace.println("- transfer data [" +  i + "] == null");
                    }
                    return null;
        		}
                xnodes[i] = ((XNodeFlavor) data).toXNode();

                if (xnodes[i] == null) 
                {
                	trace.println("- xnode [" +  i + "] is null");
                	return null;
                }
            } 
            catch (Exception e) 
            {
            	e.printStackTrace();
            }
        }

        // Only a fully converted array is cached; an early return of null leaves the earlier cache
        // in place.
        prevTransferables = trans;
        prevXNodes = xnodes;

        if (trace.getActive()) 
        {
        	NodeUtilities.print(xnodes, "", "");
        }
        return xnodes;
    }

    /**
     * Determine whether the passed in type is valid for this drop target or not. The type is validated against an array of valid
     * types set using the setValidTypes method. If the array is null, all types will be valid. The type should be in "verbose"
     * format, e.g. TYPE_PART.
     * 
     * @param type
     *            String verbose InfoType type passed in
     * @return true if the type is allowed, false otherwise
     */
    protected boolean isValidType(String type) 
    {
        if (validTypes == null) 
        {
          return true;
        }

        // Matching uses equals on each entry, so a null entry in validTypes would throw.
        for (int i = 0; i < validTypes.length; i++) 
        {
        	if (validTypes[i].equals(type)) 
            {
        		return true;
            }
        }

        return false;
    }

    /**
     * Check that the type of the first dragged xnode is valid for this drop target.
     * 
     * @return true if drop can be accepted, false otherwise
     */
    protected boolean canAccept(Transferable[] trans) 
    {
        XNode[] xa = getXNodes(trans);
        trace.println("AbstractTreeDropTargetListener::canAccept");

        if ((xa == null) || (xa.length == 0)) 
        {
            trace.println("- zero xnodes, cannot accept drop");
            return false;
        }

        // Only the first dragged xnode is checked; the others are accepted without a type check.
        XNode xn = xa[0];
                // first xnode
		String type = xn.Nodes[xn.Nodes.length - 1].Type;

        if (!isValidType(type)) 
        {
            trace.println("- type not valid: " + type + ", cannot accept drop");
            return false;
        }
        trace.println("- drop can be accepted");
        return true;
    }

    /**
     * Dragging into component - determine if we want this piece of business or not.
     * 
     * Base class method calls acceptDrag if canAccept succeeds. Override either this method or the canAccept
     * method to provide custom accept/reject behaviour.
     * 
     * @param event
     *            dragEnter event
     */
    public void dragEnter(DropTargetDragEvent event) 
    {
    	trace.println("AbstractTreeDropTargetListener::dragEnter");
    	Transferable[] trans = ((DropTargetEvent) event).getTransferables();

    	// Check to see if the data flavor is supported
    	if (canAccept(trans)) 
        {
    		event.acceptDrag(getDragActions(trans));
    	} else {
    		// The drag is neither accepted nor rejected here, so the event keeps its default
    		// handling.
    		trace.println("- data cannot be dropped anywhere in this tree");
    	}
    }

    /**
     * Dragging over component - determine if we want this piece of business or not.
     * 
     * Base class method accepts the drag with the allowed actions or with no action, based on the result of canDropOn.
     * Override either this method or the canDropOn method to provide custom accept/reject behaviour.
     * 
     * @param event
     *            the source drag event
     */
    public void dragOver(DropTargetDragEvent event) 
    {
    	trace.println("AbstractTreeDropTargetListener::dragOver");
    	Transferable[] trans = ((DropTargetEvent) event).getTransferables();
    	Point point = ((DropTargetEvent) event).getLocation();
    	Point pt = point;
    	// getPathForLocation gives null when the pointer is not over a row, so canDropOn must
    	// handle a null path.
    	TreePath dropTo = tree.getPathForLocation(pt.x, pt.y);
    	
    	// check to see whether info dropped on info node in this tree
    	
    	if (!canDropOn(trans, dropTo)) 
        {
    		trace.println("- nothing to drop data on (i.e. not dropped on tree node)");
    		// Rejecting with ACTION_NONE on each move over a bad spot keeps the cursor showing no
    		// drop.
    		event.acceptDrag(DnDConstants.ACTION_NONE);
    		return;
    	}
    	int dragActions = getDragActions(trans);
    	event.acceptDrag(dragActions);
    }

    /**
     * Called if the user has modified the current drop gesture.
     * 
     * @param event
     *            the <tt>DropTargetDragEvent</tt>
     */
    public void dropActionChanged(DropTargetDragEvent event) 
    {
    	trace.println("AbstractTreeDropTargetListener::dropActionChanged");
    }

    /**
     * Called when the drag leaves the component.
     * 
     * @param event
     *            the <tt>DropTargetEvent</tt>
     */
    public void dragExit(DropTargetEvent event) 
    {
    	trace.println("AbstractTreeDropTargetListener::dragExit");
    }

    /**
     * Dropping transferData - if the data can be dropped on the target location, let handleDrop process it.
     * 
     * @param event
     *            the dropEvent
     */
    public void drop(DropTargetDropEvent event) 
    {
    	trace.println("AbstractTreeDropTargetListener::drop");
    	boolean ok = false;

    	try 
    	{
    		Transferable[] trans = ((DropTargetEvent) event).getTransferables();
    		Point pt = ((DropTargetEvent) event).getLocation();
    		TreePath dropTo = tree.getPathForLocation(pt.x, pt.y);

    		// handleDrop's result is ignored; the drop counts as complete once handleDrop returns
    		// without throwing.
    		if (canDropOn(trans, dropTo)) 
    		{
    			handleDrop(trans, dropTo);
    			ok = true;
    		}
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
        // Always called, even after an exception, so the drag source is told the drop ended.
        event.dropComplete(ok);
    }

    /**
     * Can dragged data be dropped on the target location? Return true if the drop assignment can be made.
     * 
     * @param trans
     *            Transferable[] data being dropped
     * @param dropTo
     *            the TreePath of the node to drop on
     * @return true if the drop can be accepted
     */
    abstract protected boolean canDropOn(Transferable[] trans, TreePath dropTo);

    /**
     * Handle the drop of the data into the tree.
     * 
     * The input Transferable will be already checked to be a valid transferable for the implementing drop target listener. This
     * method should interpret the argument and drop the data into the appropriate location in the tree.
     * 
     * @param trans
     *            Transferable[] data to be dropped into the target
     * @param dropTo
     *            the TreePath of the node to drop on
     * @return true if the drop was successful, false if not
     */
    abstract protected boolean handleDrop(Transferable[] trans, TreePath dropTo);
}
