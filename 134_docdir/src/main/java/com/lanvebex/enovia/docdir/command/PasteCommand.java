/*
 * Pastes the nodes on the shared clipboard under the master document catlet's current node. start
 * reads the clipboard as either a single-node flavor or a node-sequence flavor and turns both into
 * an array. It passes that array and the target node to the catlet's copy/paste utility, then
 * records that a paste has happened since the last cut. A command event with code 1 reports
 * completion. initialize must run before start, because it caches the catlet and model that start
 * uses.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;

import java.awt.datatransfer.Transferable;

public class PasteCommand extends Command {

  private static final String successMsg = EnoviaLanguage.DocumentDirectorRB
      .getString("pasteSuccess");

  private static final String failMsg = EnoviaLanguage.DocumentDirectorRB
      .getString("pasteFailed");

  /**
   * Master catlet cached by initialize; start dereferences it, so initialize has to run first.
   */
  private DocumentCATlet catlet;

  public PasteCommand() {

    // One model slot, filled in initialize with the master catlet's model.
    super.models = new Model[1];

  }

  public void initialize() {

    super.models[0] = getMasterCATlet().getModel();
    catlet = (DocumentCATlet) getMasterCATlet();

  }

  protected int nbpaste() {

    return 1;

  }

  public void start() {

    DocumentCATlet.trace.println("Entering PasteCommand::start()");

    ((DocumentCATlet) getMasterCATlet()).setActiveCommand(this);

    // Null means nothing is on the clipboard; then no paste is tried, but the completion event
    // below is still fired.
    Transferable clipboardContents = VPMClipboard.clipboard.getContents(this);

    if (clipboardContents != null) {

      DocumentCATlet.trace.println("\nclipboard not empty");

      XNodeFlavor[] xnodes = null;

      if (clipboardContents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {

        // A single node is wrapped in a one-element array, so both flavors reach paste in the same
        // shape.
        xnodes = new XNodeFlavor[1];

        DocumentCATlet.trace.println("xnode flavor supported");

        try {

          Object object = clipboardContents.getTransferData(VPMDatasFlavor.XnodeFlavor);

          DocumentCATlet.trace.println("the object is " + object);

          xnodes[0] = (XNodeFlavor) object;

        }
        catch (Exception e) {

          System.out.println("could not get xnode, exception");

          e.printStackTrace();

          // The finally block still fires the completion event before this return, so listeners
          // hear about the command even when the clipboard read fails.
          return;

        }
        finally {

          fireCommandEvent(new CommandEvent(this, this, 1));

        }

      }
      else if (clipboardContents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {

        DocumentCATlet.trace.println("xnodeseq flavor supported");

        try {

          Object object = clipboardContents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);

          DocumentCATlet.trace.println("the object is " + object);

          xnodes = (XNodeFlavor[]) object;

        }
        catch (Exception e) {

          System.out.println("could not get xnode, exception");

          e.printStackTrace();

          return;

        }
        finally {

          fireCommandEvent(new CommandEvent(this, this, 1));

        }

      }

      catlet.getCopyPasteDnDUtilityInstance().paste(
          catlet.getCurrentXNode(), xnodes);

      catlet.setPasteDoneSinceCut(true);

    }

    fireCommandEvent(new CommandEvent(this, this, 1));

    DocumentCATlet.trace.println("Exiting PasteCommand::start()");

  }

  public void stop() {
  }

  public void cleanup() {
  }

  public void suspend() {
  }

  public void resume() {
  }

}
