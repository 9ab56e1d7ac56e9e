/*
 * Creates a new version of the selected lifecycle by copying it to the shared clipboard and
 * pasting it straight back. start wraps the current node's name in an XNodeFlavor typed
 * "LifecycleGraph", then makes this command both the clipboard owner and its contents. It then
 * reads the clipboard again and, if it holds the lifecycle flavor, passes the name to
 * pasteLifecycle. pasteLifecycle looks the graph up in the lifecycle model, falls back to a
 * deleted lifecycle of that name, and asks the tree submodel to create a lifecycle from it. The
 * command itself serves as the Transferable and hands out copyObject_ only while it still owns the
 * clipboard.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.trace.EnovLogger;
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

public class NewVersionLifecycleCommand extends Command implements Transferable, ClipboardOwner
{
  /**
   * This is the clipboard payload built by start. It carries only the node name and the type
   * "LifecycleGraph", with an empty node list.
   */
  XNodeFlavor copyObject_ = null;
  protected LifecycleTreeSubModel submodel_;
  /**
   * This is true from start's setContents until lostOwnership is called, and getTransferData
   * returns null while it is false.
   */
  private boolean isOwner;
  private Trace trace = Trace.getInstance("LifecycleCommand");
  /**
   * Set by a deleted-graph fallback; cleared again at the start of each paste.
   */
  private boolean check = false;

  public NewVersionLifecycleCommand()
  {
	  // Holds one model, which initialize fills with the lifecycle model that pasteLifecycle
	  // queries.
	  super.models = new Model[1];
  }

  public void initialize()
  {
	  super.models[0] = ((LifecycleCATlet)getMasterCATlet()).getLifecycleModel();
      Class leClass = null;
	  try
	  {
		  Class classLifecycleTreeSubModel = Class.forName ("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
		  submodel_ = (LifecycleTreeSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(classLifecycleTreeSubModel);
	  } catch (Exception e)
	  {
	      EnovLogger.exception(this, e, "Exception while processing initialize");
	  }
  }

  public DataFlavor[] getTransferDataFlavors() 
  {
    DataFlavor[] lFlavor = new DataFlavor[1];
    lFlavor[0] = VPMDatasFlavor.XnodeFlavor;
    return (lFlavor);
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) 
  {
    // This is an identity comparison, so only the exact shared XnodeFlavor instance matches, not
    // an equal flavor object.
    return (flavor == VPMDatasFlavor.XnodeFlavor);
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException 
  {
      Object ret = null;
      if (isDataFlavorSupported(flavor) == true) 
      {
    	  // A supported flavor requested after ownership has passed elsewhere yields null rather
    	  // than an exception.
    	  if (isOwner == true) 
    	  {
    		  ret = copyObject_;
    	  }
      }
      else 
      {
    	  throw new UnsupportedFlavorException(flavor);
      }

      return ret;
  }
  
  public void lostOwnership(Clipboard clipboard, Transferable contents) 
  {
	  isOwner = false;
  }

  public void start() 
  {
	  LifecycleNode cur = null;
	  XNode xn = null;
	  NodeFlavor copyNode = null;
	  NodeFlavor[] listNode = new NodeFlavor[0];
	  cur = submodel_.getCurNode();
	  LifecycleGraph cxt = null;
	  
	  if (cur != null)
	  {
	      EnovigatorNode en = null;
		  // When the current node is not copyable, copyObject_ keeps whatever an earlier run set,
		  // or null on the first run.
		  if(cur.isCopyable())
		  {
			  en = (EnovigatorNode)cur;
			  
			  xn = new XNode(en.getNode().Name, "LifecycleGraph", new Node[0]);
			  this.copyObject_ = new XNodeFlavor(xn.Name, xn.Type, listNode);
		  }
	  }
      	
	  // Ownership is set before setContents, so a getTransferData call made during or right after
	  // it returns copyObject_.
	  this.isOwner = true;
	  VPMClipboard.clipboard.setContents(this, this);
	  fireCommandEvent(new CommandEvent(this, this, 1));
	  
	  // The clipboard is read back through the normal getContents path, so the paste below sees
	  // the same content any other reader would.
	  Transferable contents = VPMClipboard.clipboard.getContents(this);
	  if (contents != null)
	  {
		  if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
		  {
			  XNodeFlavor xnf = null;
			  Object content = null;
			  try
			  {
				  // Any failure while reading the data is logged and ends the command early with
				  // the completion event.
				  xnf = (XNodeFlavor)contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
			  } catch (Exception e)
			  {		  
				  EnovLogger.exception(this, e, "could not get cxnode, exception");
			      fireCommandEvent(new CommandEvent(this, this, 1));
			      return;
			  } 
   
			  if (xnf != null)
			  {
			      // Only a payload typed "LifecycleGraph" is pasted, and a null payload or any
			      // other type skips straight to the final event.
			      if (xnf.getType().equals ("LifecycleGraph"))
			      {
				      pasteLifecycle(xnf.getName());
			      }
			  }
		  } 
	  }
	  fireCommandEvent(new CommandEvent(this, this, 1));
  }
  
  private void pasteLifecycle(String name) 
  {
	  LifecycleGraph pastegraph = null;
	  
	  try 
      {
	      // For example, for the name "L1" a live graph "L1" is used with check false. If only a
	      // deleted "L1" exists, it is used with check true. If neither exists, nothing is created
	      // and only a trace line is written.
	      pastegraph = ((LifecycleModel)models[0]).getGraphByName(name);
	      check = false;
		  System.out.println("*****We have a lifecycle in PasteLifecycle******");
	      
	      if (pastegraph == null)
	      {
			 // fall back to a deleted lifecycle with that name
	         pastegraph = ((LifecycleModel)models[0]).getDelLifecycle(name);
	         // Setting check to true tells createLifecycle that the source is a deleted lifecycle.
	         check = true;
	      }
	      if (pastegraph != null)
	      {
	         submodel_.createLifecycle(pastegraph, check);
			 System.out.println("*****Create Lifecycle is OK in the pasteLifecycle******");
	      }
	      else
	      {
	          trace.println("Cannot find lifecycle with name " + name);
	      }
      } catch (Exception e)
      {
    	  e.printStackTrace();
	      EnovLogger.exception(this, e, "Exception while in PasteLifecycleCommand");
      }
  }
  
  public void stop() {}
  public void cleanup() {}
  public void suspend() {}
  public void resume() {}
}
