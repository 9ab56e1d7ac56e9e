/*
 * Copies the Document objects selected in the document catlet. Each selection is turned into
 * clipboard flavors, and catalog descriptions are swapped for their attached catalog XNode.
 * Non-catalog XNodes go through the model's copySeq, which sets the status bar message. The
 * command then puts the flavors on the VPM clipboard with itself as owner, and lostOwnership
 * clears the isOwner flag when another owner takes over.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;

public class CopyDocumentCommand extends DocumentCommand
                                 implements ClipboardOwner {

    /**
     * Set to true by startCommand just before the clipboard contents are replaced, and back to
     * false by lostOwnership.
     */
    private boolean isOwner;
    private XNodeFlavor copyObject_ = null;
    protected String markerServer;
    /**
     * Both messages are read from the resource bundle once, when the class loads, and shared by
     * every instance.
     */
    private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("copySuccess");
    private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("copyFailed");


    /**
     * Loses object ownership of the clipboard.
     * @param clipboard The clipboard that owns the <code>Transferable</code>.
     * @param transferable The Transferable that the clipboard is no longer responsible for.
     */
    public void lostOwnership(Clipboard clipboard, Transferable transferable) {
        isOwner = false;
    }

    /**
     * This method initializes the CopyDocumentCommand.
     */
    public void initialize() {

        super.initialize();
    }

    /**
     * This method executes the copy command on the Document objects.
     */
    protected boolean startCommand() {

        DocumentCATlet.trace.println ("Entering CopyDocumentCommand::startCommand()");

        /* do not use to manage the dialog message */
        Object   lVoid       = null;
        Object   lUIWaitFlag = null;
        NodeFlavor []    clipboardObject = new NodeFlavor[0];


        DocumentCATlet        documentCATlet     = (DocumentCATlet)getMasterCATlet();
        DocumentModel         documentModel      = (DocumentModel) (documentCATlet.getModel());

        DocumentNode[]        selectedNodes      = documentCATlet.getCurrentNodes();
        XNode[]               selectedXNodes     = new XNode[selectedNodes.length];
        QueryXNodeSeqFlavor   clipboardObjects   = null;
        XNodeFlavor[]         xNodeFlavor        = new XNodeFlavor[selectedNodes.length];

        // For each selection, builds an XNodeFlavor for the clipboard and records in
        // selectedXNodes the XNode that was actually used. That is the attached catalog XNode for
        // catalog types, otherwise the node's own XNode.
        for (int j = 0; j < selectedNodes.length; j++) {

            selectedXNodes[j] = ((DocumentNode) selectedNodes[j]).getXNode();

            XNode   tXNode = selectedXNodes[j];

            // When copying Catalog Chapter; selecting current Root Object is OK.
            if (tXNode != null) {
                 if ((tXNode.Type.equals("displaytypenodecatalog")) || (tXNode.Type.equals("CATCatalogDescription"))) {

                     // If no catalog XNode is attached, the code falls back to the selected XNode,
                     // so copying a chapter still works when the root object itself is selected.
                     tXNode = ((EnovigatorNode)selectedNodes[j]).getAttachedCatalogXNode();

                     if (tXNode == null) {
                         System.out.println("Copying Catalog Chapter");
                         tXNode = selectedXNodes[j];

                     }
                     // This static flag is set for each catalog selection and is not cleared
                     // anywhere in this method.
                     DocDirUtil.setFromCatalogs(true);
               }
               NodeFlavor[] tNodeFlavor = new NodeFlavor[tXNode.Nodes.length];

                for (int k = 0; k < tXNode.Nodes.length; k++){

                    Node subNode = tXNode.Nodes[k];
                    // The UUID bytes are copied into a new array, so the flavor does not share the
                    // node's own byte array.
                    byte[] uuid = new byte[subNode.UUID.length];
                    System.arraycopy(subNode.UUID, 0, uuid, 0, subNode.UUID.length);
                    tNodeFlavor[k] = new NodeFlavor (uuid, subNode.Type, subNode.Name, subNode.Level, subNode.Name);
                 }
                 xNodeFlavor[j] = new XNodeFlavor(tXNode.Name, tXNode.Type, tNodeFlavor);
                 // Rebuilt on every pass from the whole xNodeFlavor array. Slots for later
                 // selections, and for selections whose XNode was null, stay null. For example,
                 // two selections where the second has no XNode give [flavor0, null].
                 clipboardObjects = new QueryXNodeSeqFlavor(xNodeFlavor);

            }
            selectedXNodes[j] = tXNode;
        }

        isOwner    = true;
        Vector   vXNode = new Vector();
        XNode[]  xou = null;

        for (int j = 0; j < selectedXNodes.length; j++) {


            // Each catalog selection is kept out of copySeq and only shows the success message.
            if ((selectedXNodes[j] != null) && ((selectedXNodes[j].Type.equals("displaytypenodecatalog")) || (selectedXNodes[j].Type.equals("CATCatalogDescription")) || (selectedXNodes[j].Type.equals("CATCatalogChapter")))) {
                documentCATlet.displayStatusBarMessage(successMsg);
            }
            else if (selectedXNodes[j] != null) {

               vXNode.addElement(selectedXNodes[j]);

            }
            // Rebuilt from the vector on every pass, so after the loop xou holds every
            // non-catalog, non-null XNode in selection order.
            xou = new XNode[vXNode.size()];
            vXNode.copyInto(xou);
        }

        // Example: selecting a catalog chapter, a document and a node without an XNode shows
        // successMsg for the chapter and calls copySeq with just the document. If nothing is
        // selected, xou stays null and copySeq is skipped.
        if( (xou != null)&&(xou.length>0) ) {
          if( documentModel.copySeq(xou) ) {

            documentCATlet.displayStatusBarMessage (successMsg);
          }
          else {

            documentCATlet.displayStatusBarMessage (failMsg);
          }
        }

        VPMClipboard.clipboard.resetOwner();
        // Registers this command as the owner. clipboardObjects is still null here when no
        // selection had an XNode.
        VPMClipboard.clipboard.setContents(clipboardObjects, this);

        DocumentCATlet.trace.println ("Copy Successful");
     
        // The event is fired and true is returned whatever copySeq returned. Failure only shows up
        // in the status bar.
        fireCommandEvent (new CommandEvent (this, this, 1));
        DocumentCATlet.trace.println ("Exiting CopyDocumentCommand::startCommand()");
        return true;
    }

    /**
     * This method finishes the actions associated with the terminated command (cancel or not).
     */
    protected void finishCommand (boolean isAccepted) {
    }

    //----------------------------------------------------
    // State methods.
    //----------------------------------------------------

    public void suspend() {
    }

    public void resume() {
    }

    //----------------------------------------------------
    // View methods.
    //----------------------------------------------------

    public boolean validateViewPanel() {
        return true;
    }

    public void setViewDefaults() {
    }

    protected JPanel getViewPanel() {
        // The command shows no dialog panel.
        return null;
    }
}
