/*
 * Adds a sheet to the selected table of contents in two stages. start opens a modal OK/Cancel
 * dialog holding AddSheetView. OK runs validateViewPanel, which accepts a sheet number from 1 to
 * 999, and then showInsertForm, which stamps that number and the description onto a clone of the
 * current XNode, has the server validate it, and paints an insert panel over the notebook.
 * propertyChange then handles that panel: a created document is connected with connectSheet, a
 * searched one with connectAsSheet, and a cancel restores the properties view. Shared fields carry
 * data between stages, so sheetNum, sheetDesc and tocXNode must be set in that order.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentInsertPanel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.docdir.command.view.AddSheetView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
// Class for command AddSheet
//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------
public class AddSheetCommand
    extends Command
    implements ActionListener, PropertyChangeListener, GenericEventListener {
    private AddSheetView mView = null;
    /**
     * Raw, untrimmed text of the sheet number as typed. validateViewPanel sets it, and it is
     * stamped onto the TOC master and onto each sheet by mkSheet.
     */
    private String sheetNum = null;
    private DocumentCATlet masterCATlet = null;
    /**
     * Set in showInsertForm; mkSheet needs it non-null because it copies it with new String.
     */
    private String sheetDesc = null;
    private DocumentNtbkView myDocumentNtbkView;
    /**
     * Insert panel painted over the notebook during the second stage; stop releases it and sets it
     * back to null.
     */
    private DocumentInsertPanel iView = null;
    /**
     * Clone of the current TOC XNode; propertyChange passes it first in every connect call.
     */
    private XNode tocXNode = null;
    private boolean newTab = true;
    private String newId = null;

    private OKCancelCommandDialog sDialog = null;
    //--------------------------------------------------------------------------------------------------
    // Static members.
    //
    //--------------------------------------------------------------------------------------------------
    private static final String successmsg =
        EnoviaLanguage.DocumentDirectorRB.getString("addSheetSuccess");
    private static final String failmsg =
        EnoviaLanguage.DocumentDirectorRB.getString("addSheetFailed");
    private static final String successMsg =
        EnoviaLanguage.DocumentDirectorRB.getString("conSheetSuccess");
    private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("conSheetFailed");
    //----------------------------------------------------------------------------------------------
    // Constructor.
    //
    //----------------------------------------------------------------------------------------------
    public AddSheetCommand() {
        DocumentCATlet.trace.println("Entering AddSheetCommand::AddSheetCommand()");
        // One model slot, filled with the catlet's model in initialize; every server call below
        // casts it to DocumentModel.
        super.models = new Model[1];
        DocumentCATlet.trace.println("Exiting AddSheetCommand::AddSheetCommand()");
    }

    //----------------------------------------------------------------------------------------------
    // Initialize the command.
    //
    //----------------------------------------------------------------------------------------------
    public void initialize() {
        DocumentCATlet.trace.println("Entering AddSheetCommand::initialize()");
        masterCATlet = (DocumentCATlet) getMasterCATlet();
        try {
            // The notebook view is found by its class. If the lookup throws, the error is logged
            // and myDocumentNtbkView stays null, while the form and the model are still set up.
            DocumentNtbkView tview =
                (DocumentNtbkView) masterCATlet.getSubView(
                    Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView"));
            myDocumentNtbkView = tview;


        } catch (Exception e) {

            e.printStackTrace();
            EnovLogger.exception(this, e, "Exception while processing initialize");
        }
        mView = new AddSheetView();
        models[0] = getMasterCATlet().getModel();
        DocumentCATlet.trace.println("Exiting AddSheetCommand::initialize()");
    }

    //----------------------------------------------------------------------------------------------
    // Start the command.
    //
    //----------------------------------------------------------------------------------------------
    public void start() {
        DocumentCATlet.trace.println("Entering AssociateDocCommand::startCommand()");
        ((DocumentCATlet) getMasterCATlet()).setActiveCommand(this);
        sDialog =
            new OKCancelCommandDialog(CommonSupport.getMainFrame(), getName());
        // The dialog is removed as a listener of its own buttons and this command is added, so
        // clicks on OK and Cancel are handled by actionPerformed here.
        sDialog.OKButton.removeActionListener(sDialog);
        sDialog.OKButton.addActionListener(this);
        sDialog.cancelButton.removeActionListener(sDialog);
        sDialog.cancelButton.addActionListener(this);
        sDialog.linkToComponent(masterCATlet);

        sDialog.getContentPane().add(mView, BorderLayout.CENTER);
        sDialog.centerDialog();
        // Being modal, the dialog's show call blocks until actionPerformed disposes it.
        sDialog.setModal(true);
        sDialog.show();

        DocumentCATlet.trace.println("Exiting AssociateDocCommand::startCommand()");
    }


    //----------------------------------------------------------------------------------------------
    // Validate the sheet number on the server and show the insert form for the new sheet.
    //
    //----------------------------------------------------------------------------------------------
    public void showInsertForm() {
        DocumentCATlet.trace.println(
            "Entering AddSheetCommand::finishCommand(boolean)");
        Node[] chNodes = null;
        try {

            XNode[] xNodeArray = new XNode[1];
            // The current XNode is cloned into tocXNode, which is kept for propertyChange. chNodes
            // holds one entry for each of its nodes, at the same index.
            tocXNode = (XNode) masterCATlet.getCurrentXNode().clone();
            Node _node = null;
            chNodes = (Node[]) new Node[tocXNode.Nodes.length];

            for (int index = 0; index < tocXNode.Nodes.length; index++) {

                _node = tocXNode.Nodes[index];
                // The TOC master node gets the sheet number and the TOC version node gets the
                // description from the form; every other node is copied unchanged.
                if (_node.Type.equals("ENOVIA_VPMTOCMaster")) {
                    EnovigatorNode tocMasterNode =
                        (EnovigatorNode) new DocumentNode(tocXNode, _node, "", "");// document node

                    tocMasterNode.setStringValue("V507_SheetNum", new String(sheetNum));
                    DocumentCATlet.trace.println("V507_SheetNum = " + sheetNum);

                    chNodes[index] = tocMasterNode.getNode();
                } else if (_node.Type.equals("ENOVIA_VPMTOCVersion")) {

                    EnovigatorNode tocVersionNode =
                        (EnovigatorNode) new DocumentNode(tocXNode, _node, "", "");// document node

                    sheetDesc = mView.getText1();
                    tocVersionNode.setStringValue("V_description", new String(sheetDesc));
                    DocumentCATlet.trace.println("V_description = " + sheetDesc);

                    chNodes[index] = tocVersionNode.getNode();
                } else {

                    chNodes[index] = tocXNode.Nodes[index];
                }
            }
            String type = "ENOVIA_VPMDocumentRevision";

            xNodeArray[0] = new XNode(tocXNode.Name, tocXNode.Type, chNodes);

            masterCATlet.displayStatusBarMessage("");

            // A null result from validateShtNum ends the command with a type-1 event. Otherwise,
            // the first returned XNode and its first node seed the insert form.
            XNode[] shtRetXnodes =
                ((DocumentModel) models[0]).makeServerCall(
                    xNodeArray,
                    "validateShtNum",
                    type,
                    true);

            if (shtRetXnodes != null) {


                DocumentNode sTemp =
                    new DocumentNode(shtRetXnodes[0], shtRetXnodes[0].Nodes[0], "", "");
                newId = sTemp.getStringValue("V_ID");
                DocumentCATlet.trace.println("========================= newId = " + newId);


                sTemp.setStringValue("V_description", sheetDesc);


                // Add and reset are switched off, and the height is fixed at 550 pixels while the
                // current preferred width is kept. This command listens for both property changes
                // and generic events from the panel.
                iView = new DocumentInsertPanel(0, sTemp.getXNode(), true);


                iView.EnableAddBtn(false);


                iView.enableResetButton(false);

                iView.setNewTab(newTab);
                iView.addPropertyChangeListener(this);
                iView.addGenericEventListener(this);
                iView.setPreferredSize(new Dimension(iView.getPreferredSize().width, 550));


                // The notebook is switched to its blank view and the form is painted over it.
                // Every path in propertyChange that fires a type-1 event first switches back to
                // propertiesNtbkView.
                myDocumentNtbkView.setView("blankNtbkView");
                myDocumentNtbkView.paintGlassView(iView, null);


            } else {
                fireCommandEvent(new CommandEvent(this, this, 1));
            }


        } catch (Exception e) {

            System.out.println("Exception while in AddSheetCommand");
            e.printStackTrace();
        }
        DocumentCATlet.trace.println("Exiting AddSheetCommand::finishCommand(boolean)");
    }

    public boolean isDeletable() {
        return true;
    }

    public void propertyChange(PropertyChangeEvent pce) {
        // For getResult, the panel's created XNode is connected only when it is a document
        // revision, doc file or secured doc file with more than one node, since mkSheet reads
        // Nodes[0] and Nodes[1]. Other cases only trace.
        if (pce.getPropertyName().equals("getResult")) {
            if (iView.getCreatedXNode() == null) {
                DocumentCATlet.trace.println("created xnode is null");
                return;

            }
            XNode inXnode = iView.getCreatedXNode();
            if (
                inXnode.Type.equals("ENOVIA_VPMDocumentRevision") ||
                inXnode.Type.equals("ENOVIA_VPMDocFile") ||
                inXnode.Type.equals("ENOVIA_VPMDocSecuredFile")) {
                if (inXnode.Nodes.length > 1) {
                    XNode[] sourceNodes = new XNode[2];
                    sourceNodes[0] = tocXNode;
                    sourceNodes[1] = mkSheet(inXnode);


                    // The three-argument makeServerCall returns a boolean verdict, unlike the
                    // four-argument form, which returns XNodes.
                    boolean finalRet =
                        ((DocumentModel) models[0]).makeServerCall(
                            sourceNodes,
                            "connectSheet",
                            "");

                    // On success only the status message changes, and the view and the command are
                    // left as they are. On failure the properties view comes back and the command
                    // ends.
                    if (finalRet) {

                        masterCATlet.displayStatusBarMessage(successMsg);

                    } else {
                        myDocumentNtbkView.setView("propertiesNtbkView");
                        fireCommandEvent(new CommandEvent(this, this, 1));
                        masterCATlet.displayStatusBarMessage(failMsg);
                    }
                } else {
                    DocumentCATlet.trace.println("created xnode length is less than 1");

                }
            } else {
                DocumentCATlet.trace.println("created xnode is not of type document");

            }
        } else if (pce.getPropertyName().equals("searchOperationOk")) {
            XNode[] sourceNodes = null;
            XNode[] retXNodes = null;
            XNode[] objects = (XNode[]) pce.getNewValue();
            if (objects == null) {
                return;
            }
            DocumentCATlet.trace.println("XNode length is:" + objects.length);
            // The array holds the TOC plus the picked objects, capped at two. Example: three
            // picked objects give 4, cut to 2 with an information dialog, and only objects[0] is
            // ever used. An empty selection gives 1, so only the TOC is sent to connectAsSheet.
            int arrSize = objects.length + 1;
            // only 2 sheets allowed during sheet addition
            if (arrSize > 2) {

                arrSize = 2;

                CATJOvalButtonPane.showMessageDialog(
                    null,
                    EnoviaLanguage.DocumentDirectorRB.getString("addSheetInfoMsg"),
                    EnoviaLanguage.DocumentDirectorRB.getString("infoTag"),
                    JOptionPane.INFORMATION_MESSAGE);


            }

            XNode[] newNodeArray = new XNode[arrSize];
            newNodeArray[0] = tocXNode;

            if (objects.length > 0) {
                EnovigatorNode sTemp =
                    DocDirUtil.getDocumentNode(objects[0], "ENOVIA_VPMTPDocumentMaster");
                if (sTemp == null) {
                    return;
                }
                // This local shadows the field, so mkSheet below still writes the number the user
                // entered. A missing value counts as 0, and a non-numeric one makes new Integer
                // throw NumberFormatException.
                String sheetNum = sTemp.getStringValue("V507_SheetNum");
                if (sheetNum == null || sheetNum.equals("")) {
                    sheetNum = "0";
                }
                int num = new Integer(sheetNum).intValue();

                // A positive sheet number sends the XNode looked up from the second node's UUID to
                // cloneDocument, and the clone becomes the sheet; with 0 the picked object itself
                // is used. A null clone result reports failure and ends the command at once.
                if (num > 0) {
                    sourceNodes = new XNode[1];
                    sourceNodes[0] =
                        ((DocumentModel) models[0]).getXNode(objects[0].Nodes[1].UUID);

                    retXNodes =
                        ((DocumentModel) models[0]).makeServerCall(
                            sourceNodes,
                            "cloneDocument",
                            "",
                            true);
                    if (retXNodes == null) {
                        masterCATlet.displayStatusBarMessage(failMsg);
                        myDocumentNtbkView.setView("propertiesNtbkView");
                        fireCommandEvent(new CommandEvent(this, this, 1));
                        return;
                    }

                    newNodeArray[1] = mkSheet(retXNodes[0]);
                } else {
                    newNodeArray[1] = mkSheet(objects[0]);
                }
            }


            // The connect result only picks the status message; the view is restored and the
            // command is ended either way.
            if (
                ((DocumentModel) models[0]).makeServerCall(
                    newNodeArray,
                    "connectAsSheet",
                    "")) {

                masterCATlet.displayStatusBarMessage(successMsg);

            } else {
                masterCATlet.displayStatusBarMessage(failMsg);
            }
            myDocumentNtbkView.setView("propertiesNtbkView");

            fireCommandEvent(new CommandEvent(this, this, 1));
        } else if (pce.getPropertyName().equals("cancelOperation")) {
            // Cancelling the insert form restores the properties view and ends the command without
            // any server call.
            myDocumentNtbkView.setView("propertiesNtbkView");
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }

    public void stateChanged(ChangeEvent ce) {}


    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    // method inherited from Command.
    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    public boolean isValid() {
        return true;
    }

    public void suspend() {}

    public void resume() {}

    /**
     * Stores the sheet number untrimmed but parses a trimmed copy, so " 12 " passes and is kept
     * with its spaces. Non-numeric text gives errSheet1, and a number outside 1 to 999, such as 0
     * or 1000, gives errSheet2. Both failures restore the properties view and fire the end event
     * before returning false, and actionPerformed then closes the dialog.
     */
    public boolean validateViewPanel() {
        DocumentCATlet.trace.println("Entering AddSheetCommand::validateViewPanel()");
        sheetNum = mView.getText();
        Integer sheetNumInt;
        try {
            sheetNumInt = new Integer(sheetNum.trim());
        } catch (NumberFormatException e) {

            DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("errSheet1"));
            myDocumentNtbkView.setView("propertiesNtbkView");
            fireCommandEvent(new CommandEvent(this, this, 1));
            return false;
        }

        if (sheetNumInt.intValue() >= 1 && sheetNumInt.intValue() <= 999) {
            DocumentCATlet.trace.println("Exiting AddSheetCommand::validateViewPanel()");
            return true;
        } else {

            DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("errSheet2"));


            myDocumentNtbkView.setView("propertiesNtbkView");
            fireCommandEvent(new CommandEvent(this, this, 1));
            return false;
        }
    }

    /**
     * Marks an object as a sheet: its first node gets the sheet number and its second node gets
     * the description. The XNode must therefore have at least two nodes, and showInsertForm must
     * have set sheetDesc first. The result is the XNode taken from the second node's wrapper.
     */
    public XNode mkSheet(XNode objectXnode) {
        EnovigatorNode sTemp =
            (EnovigatorNode) new DocumentNode(objectXnode, objectXnode.Nodes[0], "", "");
        sTemp.setStringValue("V507_SheetNum", sheetNum);

        EnovigatorNode sTemp1 =
            (EnovigatorNode) new DocumentNode(objectXnode, objectXnode.Nodes[1], "", "");
        sTemp1.setStringValue("V_description", new String(sheetDesc));
        return sTemp1.getXNode();
    }

    public void cleanup() {
    }

    /**
     * Releases the insert panel: it is cleaned, this command stops listening for its generic
     * events, and the field is cleared so a second stop skips the block.
     */
    public void stop() {
        if (iView != null) {
            iView.cleanView();
            iView.removeGenericEventListener(this);
            iView = null;
        }

        DocumentCATlet.trace.print("stop()");
    }

    /**
     * Every button path detaches both listeners, unlinks the dialog from the catlet and disposes
     * it. Only a valid OK goes on to showInsertForm. An invalid OK has already ended the command
     * inside validateViewPanel, and Cancel restores the properties view and ends it here.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == sDialog.OKButton) {
            if (validateViewPanel()) {
                sDialog.OKButton.removeActionListener(this);
                sDialog.cancelButton.removeActionListener(this);
                sDialog.unlinkToComponent(masterCATlet);
                sDialog.dispose();
                showInsertForm();
            } else {
                sDialog.OKButton.removeActionListener(this);
                sDialog.cancelButton.removeActionListener(this);
                sDialog.unlinkToComponent(masterCATlet);
                sDialog.dispose();
            }
        } else if (ae.getSource() == sDialog.cancelButton) {

            sDialog.OKButton.removeActionListener(this);
            sDialog.cancelButton.removeActionListener(this);
            sDialog.unlinkToComponent(masterCATlet);
            sDialog.dispose();
            myDocumentNtbkView.setView("propertiesNtbkView");
            fireCommandEvent(new CommandEvent(this, this, 1));

        }
    }

    /**
     * Method to handle generic events
     */
    public void genericDataChanged(GenericEvent evt) {
        // Only event type 18 is acted on; it sets the catlet's create-panel-done flag to true.
        if (evt.getType() == 18) {
            masterCATlet.setIsCreatePanelDone(true);

        }

    }

}
