package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JProgressBar;

/**
 * This command synchronizes current document with the Vault cache.
 * @ref VaultSyncHeader
 */
public class VaultSyncCommand extends Command {

  //
  // Member variables.
  //
  // Containing CATlet.
  private DocumentCATlet  documentCatlet;
  // Containing CATlet model component.
  private DocumentModel   documentModel;
  // Most recently selected document nodes.
  private DocumentNode[]  documentNodes;

  //
  // Constructor methods.
  //
  public VaultSyncCommand() {
    // One slot, filled in initialize() with the master CATlet's model.
    models = new Model[1];
  }

  //
  // Member methods.
  //
  // Command interface methods.
  public void initialize() {
    DocumentCATlet.trace.println("Entering VaultSyncCommand::initialize()");
    // Save a reference to the containing CATlet model for future use.
    models[0] = getMasterCATlet().getModel();
    // Save a reference to the containing CATlet.
    documentCatlet = (DocumentCATlet)getMasterCATlet();
    // Shortcut for the DocumentModel.
    documentModel = documentCatlet.getDocumentModel();
  }

  public void cleanup() {
  }

  public void start() {
    // Save the command's reference in the containing CATlet, for use in 
    // stopping.
    documentCatlet.setActiveCommand(this);

    // Get nodes selected in the most recently fired document control selection.
    documentNodes = documentCatlet.getCurrentNodes();

    // Get Vault session.
    ENOVIVaultSession vaultSession = documentCatlet.getVaultSession();
    // Without a session nothing can be bound, so the user is told and the command returns without
    // firing its finished event.
    if(vaultSession == null) {
      String reason = "Vault Session is null";
      CommonSupport.sendNonAckMessage(1,
          reason);
      return;
    }

    // Create a progress monitor if more than one file has been selected.
    ProgressMonitor monitor = null;
    // A single selection gets no dialog; the monitor stays null and every later use checks for
    // that.
    if (documentNodes.length > 1) {
      monitor = new ProgressMonitor(this, documentNodes.length);
    }

    // Sync the Vault cache.
    for(int i = 0; i < documentNodes.length; i++) {
      // Only nodes resolving to an ENOVIA_VPMDocFile carry a vault document; the rest are skipped
      // without a message.
      EnovigatorNode enovigatornode =
        DocDirUtil.getDocumentNode(
            documentNodes[i].getXNode(), "ENOVIA_VPMDocFile");
      if(enovigatornode == null) {
        // The current document node is not a ENOVIA_VPMDocFile.
        continue;
      }
      // A vault failure on one node is reported and the loop goes on with the next, so one bad
      // file does not stop the rest.
      try {
        ENOVIVaultDocument enovivaultdocument =
          vaultSession.bindDocument(
              documentModel.getOctetSeqValue(enovigatornode.getNode(),
              "V_VaultDoc"));
        // Refresh the cache.
        enovivaultdocument.refresh();
        // Progress advances only for files that end up cached, so an uncached file leaves the bar
        // at its last value.
        if(enovivaultdocument.isCached()) {
          // If the file has been cached, update the progress monitor, if one
          // exists.
          if (monitor != null) {
            // Uses the loop position, so after a skipped or failed node the shown count jumps,
            // e.g. 3 of 3 shown after only 2 were cached.
            monitor.setProgress(i+1);
          }
        }
      }
      catch(ENOVIVaultError enovivaulterror) {
        enovivaulterror.printStackTrace();
        CommonSupport.sendNonAckMessage(
            1, enovivaulterror.getMessage());
      }
    }

    // Close the progress monitor, if one exists.
    if (monitor != null) {
      monitor.close();
    }

    // Notify registered listeners that command has finished.
    CommandEvent commandevent = new CommandEvent(this, this, 1);
    // Fired after the loop whether or not any node was synced or failed; the monitor is already
    // closed here.
    fireCommandEvent(commandevent);
  }

  public void suspend() {
  }

  public void resume() {
    // Nothing to cleanup here.
  }

  public void stop() {
    // Nothing to cleanup here.
  }

  /**
   * ProgressMonitor shows progress for extended operations.
   */
  public static class ProgressMonitor extends CommandDialog {
    //
    // Member variables.
    //
    // Bar displaying progress monitor values.
    private JProgressBar myBar;
    // Total number of elements to process.
    private int total;
    // Command owning this progress monitor.
    private final VaultSyncCommand vaultSyncCommand;

    //
    // Constructor methods.
    //
    public ProgressMonitor(VaultSyncCommand vaultsynccommand, int total) {
      // Display the progress monitor in the application's main
      // window.
      super(CommonSupport.getMainFrame(), "Synchronize Vault Cache");
      // Kept for the dialog's owner command; not read in this class.
      this.vaultSyncCommand = vaultsynccommand;

      Container contentPane = getContentPane();
      contentPane.setLayout(new FlowLayout());

      // Create the progress bar and add it to the dialog box.
      myBar = new JProgressBar(0, total);
      // Shows the text set in setProgress() in place of the default percentage.
      myBar.setStringPainted(true);

      this.total = total;

      contentPane.add(myBar);

      // Center the dialog on the mainframe.
      centerDialog();

      // Show the progress monitor.
      setVisible(true);
    }

    //
    // Member methods.
    //
    // Centers dialog window on the application's main frame.
    public void centerDialog() {
      // Layout and pack must come first so getSize() below reflects the packed dialog.
      validate();
      pack();

      Component mainframe = CommonSupport.getMainFrame();
      if( mainframe != null) {
        Point point = mainframe.getLocationOnScreen();
        Dimension dimension = mainframe.getSize();

        // Centers horizontally: e.g. frame at x=100 width 800, dialog width 200 gives
        // 100+400-100=400; kept at least 5 from the screen edge.
        int i = point.x + dimension.width / 2 - getSize().width / 2;
        if( i < 5) {
          i = 5;
        }
        // Same centering vertically, also clamped to at least 5.
        int j = point.y + dimension.height / 2 - getSize().height / 2;
        if( j < 5) {
          j = 5;
        }
        setLocation(i, j);
      }
    }

    /**
     * nb is expected in 0..total, the bar's range; e.g. 2 of 5 shows "2/5 Cached".
     */
    public void setProgress(int nb){
      myBar.setValue(nb);
      myBar.setString(nb + "/" + total + " Cached");
    }

    // Closes the dialog box.
    public void close() {
      setVisible(false);
      dispose();
    }

    // This dialog cannot be canceled.
    public boolean isCanceled() {
      return false;
    }
  }
}
