package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * <b> <font color="#FF0000"> SUMMARY </font> </b>
 * <p>
 * Description </br>
 * Class created to handle interaction with user to cut a
 * lifecycle
 */
public class CutLifecycleCommand extends Command implements Transferable, ClipboardOwner
{

	/** title and messages used for interraction. */
	private final String msg_cut_confirm =
		EnoviaLanguage.LifecycleRB.getString("msg_cut_confirm");
	private final String cut_lifecycle_title = 
		EnoviaLanguage.LifecycleRB.getString("cut_lifecycle_title");
	
	/** flag to check if this command owns the clipboard contents. */
	private boolean isOwner;
	
    /** Object to cut. */
	XNodeFlavor cutObject_ = null;
	
	/** Sub Model which manage associative operation. */
    protected LifecycleTreeSubModel submodel;

    /**
     * Constructor
     * 
     */
    public CutLifecycleCommand()
    {
        super();
        // Number of model associate with the Command
        models = new Model[1];
      }
    
    /**
     * Return the supported flavors
     *
     * @return DataFlavor[] array of supported dataflavors
     */
    public DataFlavor[] getTransferDataFlavors()
    {
      // XnodeFlavor is the only flavor offered.
      DataFlavor[] supportedFlavorsLocal = new DataFlavor[1];
      supportedFlavorsLocal[0] = VPMDatasFlavor.XnodeFlavor;
      return supportedFlavorsLocal;
    }

    /**
     * Returns whether or not the specified data flavor is supported for this object.
     *
     * @param flavor the requested flavor for the data
     * @return boolean true if flavor is supported, false otherwise
     */
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
      // Compares by reference, so only the shared XnodeFlavor instance matches, not an equal copy.
      return (flavor == VPMDatasFlavor.XnodeFlavor);
    }

    /**
     * Returns an object of a specific mime type, which represents the data to be transferred. The
     * class of the object returned is defined by the requested flavor
     *
     * @param flavor the requested flavor for the data
     * @exception UnsupportedFlavorException if flavor is not supported
     * @exception IOException if the data is no longer available in the requested flavor
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
      if (!isDataFlavorSupported(flavor))
      {
        throw new UnsupportedFlavorException(flavor);
      }
      // Once another owner has taken the clipboard, requests get null instead of the cut object.
      if(isOwner)
      {
        return cutObject_;
      }
      return null;
    }

    /**
     * Notifies us when we no longer own data on the clipboard.
     *
     * @param clipboardLocal The clipboard.
     * @param contents The contents.
     */
    public void lostOwnership(Clipboard clipboardLocal, Transferable contents)
    {
      isOwner = false;
    }

    /**
     * initialize the command. Not all catlets will use this method. Especially, this method should
     * be used to get reference of the sub-catlets this command needs.
     */
    public void initialize()
    {
    	// Slot 0 holds the lifecycle model, which start casts to LifecycleModel.
    	models[0] = ((LifecycleCATlet)getMasterCATlet()).getLifecycleModel();
    }

    /**
     * start the command: put the current lifecycle on the clipboard, optionally delete it
     * from the server, and notify that the command has finished.
     */
    public void start()
    {
        XNode dataNode = null;      // Node to cut
        NodeFlavor[] nodeFlavors = new NodeFlavor[0];
        
        // The submodel is looked up on every start; on failure the old value is kept, and if it is
        // null, line 870 throws.
        try{
    		Class clazz = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
    		submodel = (LifecycleTreeSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(clazz);
    	} catch (Exception e){
    		EnovLogger.exception(this, e, "Exception while processing initialize");
    	}
    	
    	LifecycleNode node = submodel.getCurNode();
        // With no current node or a non-copyable one, the clipboard keeps what it held.
        if(node != null)
        {
  		    if(node.isCopyable())
  		    {
    		      // Get the node info
    		      dataNode = new XNode(((EnovigatorNode)node).getNode().Name, "LifecycleGraph", new Node[0]);
    		
    		      // Keep the node and a copy of its graph for a later paste
    		      cutObject_ = new XNodeFlavor(dataNode.Name, dataNode.Type, nodeFlavors);
    		      // A copy of the graph is stored under the lifecycle name before any deletion, so
    		      // a paste can still rebuild it.
    		      LifecycleGraph graph = new LifecycleGraph(node.getGraph(), true);
    		      ((LifecycleModel)models[0]).putDelLifecycle(dataNode.Name, graph);
    		      
    	          // A result of 0 confirms deletion; any other answer leaves the lifecycle on the
    	          // server but still cut to the clipboard.
    	          int value = CATJOvalButtonPane.showConfirmDialog(null, 
    	                                                           msg_cut_confirm, 
    	                                                           cut_lifecycle_title, 
    	                                                           0);
		            if (value == 0)
		            {
		              deleteFromServer(node);
		            }
		            // Must be set before setContents, because a clipboard reader may call getTransferData
		            // immediately.
		            isOwner = true;
		            // Set the contents node "as Transferable" inside the clipboard
		            VPMClipboard.clipboard.setContents(this, this);
  		    }
        }
        // Command should send a CommandEvent when it has finished execution.
        fireCommandEvent(new CommandEvent(this, this, 1));
    }
	
	/**
	 * The tree is updated only when the server delete reports success; on failure the tree still
	 * shows the lifecycle.
	 */
	public void deleteFromServer(LifecycleNode node){
		XNode[] xnode = new XNode[1];
		xnode[0] = new XNode(((EnovigatorNode)node).getNode().Name, "LifecycleGraph", new Node[0]);
		boolean res = ((LifecycleModel)models[0]).deleteLifecycles(xnode);
		if (res)
		{
			submodel.deleteLifecycle();
			submodel.expandList();
		}
	}	

    /**
     * stop the command.
     */
    public void stop()
    {
    }

    /**
     * suspend the command. Pause is often cumbersome to implement. Decline if it is not implementable.
     */
    public void suspend()
    {
    }

    /**
     * resume the command. Start from the point the command is paused.
     */
    public void resume()
    {
    }

    /**
     * Clean up after the Command is done. Remove what needs to be cleaned up.
     */
    public void cleanup()
    {
    }

}
