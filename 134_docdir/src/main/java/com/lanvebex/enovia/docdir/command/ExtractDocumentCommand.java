/*
 * Copies the vault files behind the selected document nodes to local files. initialize records the
 * catlet's current nodes and their XNodes and sizes vaultItem to match. startCommand then resolves
 * each node's ENOVIA_VPMDocFile, falling back to the server's preferred iteration format. The view
 * panel supplies a directory, plus a file name when there is a single row. validateViewPanel
 * checks every target path, and finishCommand extracts each row through its own vault transaction.
 * startCommand relies on arrays filled by initialize.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.ExtractView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.File;

import javax.swing.JPanel;

/**
* This class defines {@link Command Command} implementation of the 
* Extract Document Command.
*/

public class ExtractDocumentCommand extends DocumentCommand
{
    
    private static final String TITLE = "Copy Out Document"; 

    /**
     * Status-bar texts are read once from the DocumentDirector resource bundle when the class
     * loads.
     */
    private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("extractSuccess");
    private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("extractFailed");

/**************************************************************************************************
* 
* Member Data
*
**************************************************************************************************/

  ExtractView extractPanel = null;
  private DocumentCATlet catlet;
  /**
   * One resolved doc-file node per selected row, filled by startCommand. Index i matches
   * selectedNodes[i] and seq[i].
   */
  private DocumentNode vaultItem[] = null;
  /**
   * When above 1, target names come from each item's V_last_ci_name rather than the panel's file
   * field.
   */
  private int noSelectedRows = 0;
  private XNode seq[];
  private boolean isIter = false;
  private DocumentNode[] selectedNodes ;

  /************************************************************************************************
  * Public Methods
  ************************************************************************************************/

  /**
  * Constructor which sets this command's model appropriately.
  */
  public ExtractDocumentCommand() {
    // A single model slot, filled in initialize with the master catlet's model.
    models = new Model[1];
  }
  
  /**
  * Returns human-readable name of command.  
  *
  * @return the name of this command.
  */
  public String getName() {
    return TITLE;
  }

  public void initialize()
  {
    DocumentCATlet.trace.println("Entering ExtractDocumentCommand::initialize()");

    super.initialize();
    models[0] = getMasterCATlet().getModel(); 
    catlet = (DocumentCATlet)getMasterCATlet();
    extractPanel = new ExtractView();

     // The selection read here is what every later step of this command works on.
     selectedNodes = catlet.getCurrentNodes();
     seq = new XNode[selectedNodes.length];
      for (int i=0; i<selectedNodes.length;i++){
           seq[i] = selectedNodes[i].getXNode();
     }
    noSelectedRows = seq.length;
    vaultItem = new DocumentNode[noSelectedRows];
    // Several rows each take their own stored name in getFileFromView, so the panel's single file
    // field is switched off.
    if(noSelectedRows>1) {
        extractPanel.setTFFile(false);
    }
    DocumentCATlet.trace.println("Exiting ExtractDocumentCommand::initialize()");
  }

  protected boolean startCommand() {
    
    DocumentCATlet.trace.println("Entering ExtractDocumentCommand::startCommand()");
    noSelectedRows = selectedNodes.length;
    if(noSelectedRows>1) {
        extractPanel.setTFFile(false);
    }
    for(int i=0; i<noSelectedRows; i++){
        XNode seq = this.seq[i];
        // A null result means the node has no doc-file node reachable directly and triggers the
        // server fallback.
        vaultItem[i] = DocDirUtil.getDocumentNode(selectedNodes[i].getXNode(), "ENOVIA_VPMDocFile");
        if(vaultItem[i] == null){
                // fall back to the preferred iteration format from the server
                XNode[] xnodearray = new XNode[1];
                xnodearray[0] = selectedNodes[i].getXNode();

                // Asks the server for this node's preferred iteration format; only the first
                // returned XNode is searched for the doc file.
                XNode[] xnodear = catlet.getDocumentModel().makeServerCall(xnodearray, "getPreferred", "ENOVIA_VPMDocumentIterationFormat",true);
                // If any row fails to resolve, the whole command stops with false, so no row is
                // extracted, even rows already resolved.
                if(xnodear == null || xnodear.length==0)
                    return false;
                XNode xnode = xnodear[0];
                vaultItem[i] = DocDirUtil.getDocumentNode(xnode, "ENOVIA_VPMDocFile");
                if (vaultItem[i] == null)
                        return false;
                
                System.out.println(vaultItem[i].getStringValue("V_control_code"));
            }

    }
    if (vaultItem == null) {
    System.out.println ("vault item not found ");
     return false;
    }
    DocumentCATlet.trace.println("Exiting ExtractDocumentCommand::startCommand()");
    return true;
  }

  /*
   * If user has canceled, can skip to end of command
   */
   protected void finishCommand(boolean status)
   {
       
     // False status means the user cancelled, so nothing is written.
     if (status == false)
     return;
    // Rows are extracted one by one. A failure in one row shows failMsg, but the loop still goes
    // on to the next row.
    for(int i=0; i<noSelectedRows; i++) {
      doExtract(i);
    }
   }
  /**
  * Obtain the panel "customized" by this command for which
  * the user inputs the necessary values for this command.
  *
  * @return the view panel used by this command.
  */
  protected JPanel getViewPanel() {
    return extractPanel;
  }

  protected void setViewDefaults() {
    // The panel defaults come from the first row only.
    extractPanel.setData(vaultItem[0]);
  }

  /**
  * Ensure that the user-input is valid. In other words, ensure
  * that the file path they've provided is available for writing.
  */
  public boolean validateViewPanel() {
    DocumentCATlet.trace.println("Entering ExtractDocumentCommand::validateViewPanel()");

    // Every target file is checked, one per selected row.
    for (int i = 0; i < noSelectedRows; i++) {
    File file = getFileFromView(i);
    
    // Validation stops at the first row whose path is blank, is an existing directory, or whose
    // overwrite prompt is refused.
    if ( "".equals(file.getPath()) ) {
      sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutBlankName"));
      return false;
    }
    
    if (file.exists()) {
      if (file.isDirectory()) {
          sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutDirectory", new String[] {file.getPath()}));
        return false;
      }
      // An existing regular file is overwritten only after the user accepts; refusing cancels
      // validation for all rows.
      boolean accept = sendAcceptMessage(EnoviaLanguage.getEnoviaMessage("checkOutAccept", new String[] {file.getPath(),okLabel,cancelLabel}));

      if (!accept)
        return false;
    }
    }
    DocumentCATlet.trace.println("Exiting ExtractDocumentCommand::validateViewPanel()");
    return true;
  }

  private File getFileFromView(int ind) {
      String curdir = extractPanel.getDir();
      String tempFilename;
      // For one row, the name typed in the panel is used. For several rows, each item's
      // V_last_ci_name is placed in the same directory: directory out with items a.doc and b.doc
      // gives out/a.doc and out/b.doc.
      if(noSelectedRows == 1)
          tempFilename = extractPanel.getFile();
      else
          tempFilename = vaultItem[ind].getValue("V_last_ci_name");
      return new File(curdir, tempFilename);
  }

  /**
  * Stream the file out to the user-selected location.
  */
  private void doExtract(int ind) {
    DocumentCATlet.trace.println("Entering ExtractDocumentCommand::doExtract()");

    try {

      if(vaultItem == null)
          return;
      // A vault transaction is started on the item's vault, and the transaction node it returns is
      // set on the document model before the document is bound.
      XNode voVaultName = getDocumentModel().getVaultTransXNode(vaultItem[ind].getStringValue("V_VaultName"));
      XNode[] xnodearray = new XNode[1];
      xnodearray[0] = voVaultName;
      XNode[] vaultprms = getDocumentModel().makeServerCall(xnodearray, "startVaultTrans", "gen_iteration=TRUE",true);
      getDocumentModel().setVaultTrans(vaultprms[0]);

      // The vault document is bound from the item's V_VaultDoc octet sequence.
      ENOVIVaultDocument vaultDoc = VpmModel.getVaultSession().bindDocument(getDocumentModel().getOctetSeqValue(vaultItem[ind].getNode(), "V_VaultDoc"));

      // A null binding skips the copy, yet the success message below is still shown.
      if(vaultDoc != null){
                File fdtls = getFileFromView(ind);

              vaultDoc.openRead();

              // The document is opened for reading, copied to the absolute target path, then
              // closed.
              vaultDoc.copyToLocalFile(fdtls.getAbsolutePath(), false);
              vaultDoc.close();
          }

      ((DocumentCATlet)getMasterCATlet()).displayStatusBarMessage(successMsg);
    } catch (Exception e) {
      e.printStackTrace();
      ((DocumentCATlet)getMasterCATlet()).displayStatusBarMessage(failMsg);
    } 
    DocumentCATlet.trace.println("Exiting ExtractDocumentCommand::doExtract()");
  }


}
