/*
 * Pastes a lifecycle whose name sits on the shared clipboard. initialize resolves the lifecycle
 * model and tree submodel from the master CATlet, and start then reads the clipboard. Only an
 * XNodeFlavor typed "LifecycleGraph" reaches pasteLifecycle, which prefers a live graph of that
 * name and falls back to a deleted one. It asks the submodel to create a lifecycle from that graph
 * and reports success or failure in the status bar. start always finishes by firing a CommandEvent
 * with code 1, including when reading the clipboard throws.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;

import java.awt.datatransfer.Transferable;

public class PasteLifecycleCommand extends Command
{
  /**
   * Set in initialize, and pasteLifecycle uses it to create the pasted lifecycle.
   */
  protected LifecycleTreeSubModel submodel_;
  private Trace trace = Trace.getInstance("LifecycleCommand");
  /**
   * Set by a deleted-graph fallback; cleared again at the start of each paste.
   */
  private boolean check = false;

  public PasteLifecycleCommand()
  {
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

  /**
   * Always reports a single paste.
   */
  protected int nbpaste()
  {
    return (1);
  }

  public void start() 
  {
      trace.println("pasting lifecycle");
      // An empty clipboard, or one without the node flavor, skips the paste but still fires the
      // completion event below.
      Transferable contents = VPMClipboard.clipboard.getContents(this);
      if (contents != null)
      {
          trace.println("clipboard not empty");
          if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
          {
              XNodeFlavor xnf = null;
              Object content = null;
              trace.println("xnode flavor supported", 10);
              try
              {
                  content = contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
                  trace.println("the object is " + content);
                  // A payload of another class makes this cast throw, and the catch treats that
                  // like a read failure.
                  xnf = (XNodeFlavor)content;
              } 
              catch (Exception e)
              {
                  EnovLogger.exception(this, e, "could not get cxnode, exception");
                  fireCommandEvent(new CommandEvent(this, this, 1));
                  return;
              } 
              trace.println("got xnode flavor");
              // The null check guards the type comparison, so a null payload or any other type is
              // skipped without a message.
              if (xnf != null && xnf.getType().equals("LifecycleGraph"))
              {     
                  trace.println("pasting lifecycle with a name " + xnf.getName());
                  pasteLifecycle(xnf.getName());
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
	      // For example, with the name "L1" a live graph "L1" is pasted with check false. If only
	      // a deleted "L1" exists, it is pasted with check true. If neither exists, the failure
	      // message ends with "L1".
	      pastegraph = ((LifecycleModel)models[0]).getGraphByName(name);
	      check = false;
	     
	      if (pastegraph == null)
	      {
	         pastegraph = ((LifecycleModel)models[0]).getDelLifecycle(name);	 
	         check = true;
	      }

	      if (pastegraph != null)
	      {
	          // The success message is shown only after createLifecycle returns. If it throws, the
	          // catch logs the exception and no status message appears.
	          submodel_.createLifecycle(pastegraph, check);
              LifecycleCATlet livlraCATlet = (LifecycleCATlet)this.getMasterCATlet();
              livlraCATlet.displayStatusBarMessage(EnoviaLanguage.LifecycleRB.getString("pasteSucessfull"));
	      }
	      else
	      {
	          trace.println("Cannot find lifecycle with name " + name);
	          LifecycleCATlet livlraCATlet = (LifecycleCATlet)this.getMasterCATlet();
              // The name is appended directly to the localized text, and no separator is added
              // here.
              livlraCATlet.displayStatusBarMessage(EnoviaLanguage.LifecycleRB.getString("pasteFailed") + name);
	      }
      } catch (Exception e)
      {
	      EnovLogger.exception(this, e, "Exception while in PasteLifecycleCommand");
      }
  }
  
  public void stop() {}
  public void cleanup() {}
  public void suspend() {}
  public void resume()  {}
}
