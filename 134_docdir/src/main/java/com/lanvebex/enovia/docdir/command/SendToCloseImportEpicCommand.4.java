package com.lanvebex.enovia.docdir.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.model.RevisionInformation;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.vault.EnovVaultModel;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;
import javax.swing.JOptionPane;
import org.omg.CORBA.Any;
import org.w3c.dom.Element;

/**
 * This class provides the "Send To" capability for CATIA documents
 */
public class SendToCloseImportEpicCommand extends DocumentCommand {
    /**
     * The server calls below use this model, so it must be set before any method runs.
     */
    protected DocumentModel documentModel = null;
    /**
     * A null value means the vault from the check-in data is kept.
     */
    protected String vaultSelected = null;

    /**
     * The document's check in information.
     */
    protected CheckInInformation chkInInfo = null;

    /**
     * The document's check out information.
     */
    protected CheckOutInformation chkOutInfo = null;

    /**
     * Boolean flag that indicates whether local file can be removed or not once
     * imported
     */
    protected boolean isDelFile = false;

    /**
     * Creates document's GUI XNode from document xml definition.
     * 
     * @param _createXNode
     *            Document definition.
     * @return The document's GUI XNode.
     */
    private XNode createMasterDocument(Element _createXNode) {
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::createMasterDocument(XNode _createXNode)");

        Element docPrpEl = null;
        EnovigatorNode xnodes;
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nodes;
        String masterDocId = null;
        String description = null;

        // //////////////////////////////////////////////////
        // DOM parsing to get information.
        // //////////////////////////////////////////////////

        masterDocId = _createXNode.getAttribute("Name");
        docPrpEl = getFirstChildNode(_createXNode, "DocProperties");
        description = docPrpEl.getAttribute("Comment");
        // The owner attribute is read but its value is discarded. Only the Name attribute and the
        // DocProperties Comment are used. A missing DocProperties child makes the Comment lookup
        // throw.
        docPrpEl.getAttribute("Owner");

        // //////////////////////////////////////////////////
        // Construction of GUI XNode based on information.
        // //////////////////////////////////////////////////

        xnodes = new DocumentNode(new XNode(), new EnovigatorNode(
                "ENOVIA_VPMTPDocumentMaster").getNode(), "", "");
        xnodes.setStringValue("V_ID", masterDocId);
        xnodes.setStringValue("V_description", description);
        xnodes.setStringValue("V_keywords", "");
        xnodes.setStringValue("V_name", "");

        nodes = xnodes.getNode();
        // Empty UUID and Ref arrays and a null DerivedType mark the master node as new for the
        // create call. The revision node below is prepared the same way.
        nodes.UUID = new byte[0];
        nodes.Ref = new byte[0];
        nodes.Name = "";
        nodes.DerivedType = null;

        xnodes = new DocumentNode(new XNode(), new EnovigatorNode(
                "ENOVIA_VPMDocumentRevision").getNode(), "", "");
        xnodes.setStringValue("V506_PrivSecurity", "Unsecured");
        xnodes.setStringValue("V508_IsTemplate", "FALSE");

        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nodesDocRevision = xnodes.getNode();
        nodesDocRevision.UUID = new byte[0];
        nodesDocRevision.Ref = new byte[0];
        nodesDocRevision.Name = "";
        nodesDocRevision.DerivedType = null;

        XNode newXNode = new XNode();
        newXNode.Name = "";
        newXNode.Type = "ENOVIA_VPMDocumentRevision";
        // Order matters: the master node is element 0 and the revision node is element 1 of the
        // XNode sent to create.
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nodesArray[] = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[2];
        nodesArray[0] = nodes;
        nodesArray[1] = nodesDocRevision;
        newXNode.Nodes = nodesArray;

        // //////////////////////////////////////////////////
        // Server call to create document.
        // //////////////////////////////////////////////////

        XNode[] inXNode = new XNode[1];
        inXNode[0] = newXNode;
        XNode[] outXNode = this.documentModel.makeServerCall(inXNode, "create",
                "ENOVIA_VPMTPDocumentMaster", true);

        if (outXNode != null) {
            DocumentCATlet.trace
                    .println("Exiting SendToCloseImportEpicCommand::createMasterDocument(XNode _createXNode)");
            // Only the first created XNode is returned. A null server answer yields null, and the
            // caller has to handle that case.
            return outXNode[0];
        } else {
            DocumentCATlet.trace
                    .println("Exiting SendToCloseImportEpicCommand::createMasterDocument(XNode _createXNode)");
            return null;
        }

    }

    /**
     * Updates the xmodel tree with an XNode.
     * 
     * @param _newXNode
     *            Node to be displayed into the tree
     * @param _level
     *            Level passed on to the tree update
     */
    private void displayNodeIntoTree(XNode _newXNode, int _level) {
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::displayNodeIntoTree(XNode _newXNode)");

        // //////////////////////////////////////////////////
        // Add node to tree.
        // //////////////////////////////////////////////////
        this.documentModel.addToTree(_newXNode, false, _level);

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::displayNodeIntoTree(XNode _newXNode)");
    }

    /**
     * Checks-in a document that was created.
     * 
     * @return The XNode returned by the check-in.
     */
    private XNode checkInFileNewDocument() throws Exception {
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::checkInFileNewDocument()");

        XNode[] xNodeTmp = null;
        XNode[] xNodeTmpChkinOut = null;
        int nbr = 0;

        ((RevisionInformation) (chkInInfo)).setResult(1);

        // A user controlled CAD document may open additional CATIA windows,
        // so let's warn the user.
        if (((RevisionInformation) (chkInInfo)).isCADType()
                && ((RevisionInformation) (chkInInfo)).isUserControlled()) {
            CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB
                    .getString("sendToEpicCATIAChecked"),
                    EnoviaLanguage.DocumentDirectorRB.getString("warnTag"),
                    JOptionPane.WARNING_MESSAGE);
        }

        if (((RevisionInformation) (chkInInfo)).isCADType()) {
            nbr = 1;
        }

        // Files not controlled by the user are sent to the vault here.
        if (!((RevisionInformation) (chkInInfo)).isCADType() || (nbr != 0)) {
            if (!((RevisionInformation) (chkInInfo)).isUserControlled()) {
                XNode[] xnodesChkinOut = new XNode[1];
                xnodesChkinOut[0] = ((RevisionInformation) chkInInfo).getXNode();
                xNodeTmpChkinOut = this.documentModel.makeServerCall(xnodesChkinOut,
                        "startVaultTrans", "gen_iteration=TRUE", true);
                try {
                    // When setResultInfo rejects the server answer, the result flag drops to 0 and
                    // the check-in below is skipped. The file is sent to the vault only after the
                    // transaction is accepted, so this ordering must stay.
                    if (((RevisionInformation) chkInInfo).setResultInfo(xNodeTmpChkinOut[0])) {
                        EnovVaultModel enovModel = this.documentModel.getEnovVault(
                                ((RevisionInformation) chkInInfo).getVaultName(),
                                ((RevisionInformation) chkInInfo).getVaultHost());
                        DocumentCATlet.trace.println("Using R7 vault");
                        // The file is sent to the vault found for the name and host in the
                        // accepted transaction result, not necessarily to vaultSelected.
                        enovModel.sendFile(
                                ((RevisionInformation) (chkInInfo)).getOriginalEnovFile(),
                                false);
                    } else {
                        ((RevisionInformation) (chkInInfo)).setResult(0);
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        }

        if (((RevisionInformation) (chkInInfo)).getResult() == 1) {
            String strPlmEntityObjectID = "";
            try {
                // The original host is recorded before the checkIn call so that the check-in data
                // sent to the server carries the local host name.
                InetAddress localHost = InetAddress.getLocalHost();
                String name = localHost.getHostName();
                ((RevisionInformation) chkInInfo).setOriginalHost(name);
            } catch (UnknownHostException ue4) {
                DocumentCATlet.trace
                        .println("Exiting SendToCloseImportEpicCommand::checkInFileNewDocument()");
                throw ue4;
            }

            try {
                XNode[] xNodes = new XNode[1];
                xNodes[0] = ((RevisionInformation) chkInInfo).getXNode2();
                xNodeTmp = this.documentModel.makeServerCall(xNodes, "checkIn",
                        "gen_iteration=TRUE", true);
                if (xNodeTmp == null) {
                    // A null check-in result only shows a dialog. Execution continues to the next
                    // statement, which dereferences the result, so the exception from there
                    // reaches the catch below and is rethrown.
                    CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB
                            .getString("sendToEpicCannotCheckIn"),
                            EnoviaLanguage.DocumentDirectorRB.getString("errTag"),
                            JOptionPane.ERROR_MESSAGE);
                }

                // Key under which the imported file is registered for deletion
                strPlmEntityObjectID = xNodeTmp[0].Nodes[1].Name
                        + DocDirUtil.getAttributeValue(xNodeTmp[0].Nodes[2],
                                "V_name");
            } catch (Exception e3) {
                throw e3;
            } finally {
                // Register imported files for deletion after check-in
                if (!((RevisionInformation) (chkInInfo)).isUserControlled()
                        && !((RevisionInformation) (chkInInfo)).isCADType()
                        && this.isDelFile) {
                    String separator = System.getProperty("file.separator");
                    String absolutePathDeleted = ((RevisionInformation) (chkInInfo)).getOriginalDirectory()
                            + separator
                            + ((RevisionInformation) (chkInInfo)).getOriginalFilename();
                    DocDirUtil.uncommittedFiles_.put(strPlmEntityObjectID, absolutePathDeleted);
                }
            }
        }

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::checkInFileNewDocument()");
        // If the result flag is no longer 1 here, the check-in block was skipped and xNodeTmp is
        // still null. Returning its first element then throws, so a vault transaction the server
        // refused surfaces as an exception rather than a null.
        return xNodeTmp[0];
    }

    /**
     * Retrieve file format using PortalRegistry API.
     * 
     * @param _file
     *            The file to get format of.
     * @return A String representing the file's format.
     */
    private String getFileFormat(File _file) {
        String strOutput = null;
        PortalMIMETypes fileMIMEType = null;

        // With no dot in the name, lastIndexOf returns -1, so the whole name is used as the
        // extension. Unknown extensions fall back to application/octet-stream. For example,
        // "a.b.txt" is looked up as "txt".
        int indexPoint = _file.getName().lastIndexOf(".");
        fileMIMEType = PortalRegistry
                .getMIMETypesForExtension((_file.getName()
                        .substring((indexPoint + 1))));

        if (fileMIMEType != null) {
            strOutput = fileMIMEType.getType();
        } else {
            strOutput = "application/octet-stream";
        }

        return strOutput;
    }

    /**
     * Returns the attribute with name _name in _node.
     * 
     * @param _node
     *            The node to obtain attribute from.
     * @param _name
     *            The attribute name to retrieve.
     * @return The attribute if present and null otherwise.
     */
    private ProductAttribute getAttribute(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node _node, String _name) {
        // This is a linear scan with an exact, case-sensitive name match that returns the first
        // hit. A node with a null AttributeList throws here instead of returning null.
        for (int loopCount = 0; loopCount < _node.AttributeList.length; loopCount++) {
            if (_node.AttributeList[loopCount].Name.equals(_name)) {
                return _node.AttributeList[loopCount];
            }
        }

        // Return null in case no attribute matches the name.
        return null;
    }

    /**
     * Links two xnodes that are not on the same server externally.
     * 
     * @param _xNodeSender
     *            The node the link starts from.
     * @param _xNodeReceiver
     *            The node to be linked.
     */
    private void linkExternally(XNode _xNodeSender, XNode _xNodeReceiver)
            throws Exception {
        try {
            XNode[] inputXNodes = new XNode[2];
            XNode xNodeTmp = new XNode();
            boolean isAlreadyExternallyLinked = false;
            boolean associateItself = false;
            // Names are compared so that a node is never linked to itself. That case only shows an
            // information dialog and makes no server call.
            if (_xNodeSender.Name.equals(_xNodeReceiver.Name)) {
                associateItself = true;
            }
            // performing getExternal links
            if (!associateItself) {
                XNode[] firstXNodes = new XNode[1];
                firstXNodes[0] = _xNodeSender;
                XNode[] results = this.documentModel.makeServerCall(firstXNodes,
                        "getExternalLinks", "", true);
                if (results != null) {
                    // The loop stops at the first result whose name matches the receiver, so an
                    // existing link is reported once and no duplicate link is created.
                    for (int i1 = 0; i1 < results.length; i1++) {
                        if (results[i1].Name.equals(_xNodeReceiver.Name)) {
                            isAlreadyExternallyLinked = true;
                        }
                        if (isAlreadyExternallyLinked) {
                            break;
                        }
                    }
                }
                if (!isAlreadyExternallyLinked) {
                    com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node xptNode = DocDirUtil.createNode(1);
                    ProductAttribute xptNodeAttributes[] = null;
                    xptNodeAttributes = xptNode.AttributeList;
                    inputXNodes[0] = _xNodeSender;
                    Any anyDest = VpmUtilities.convertStringToAny(_xNodeReceiver.Name);
                    // The receiver is passed by its name in the V_Id attribute of a fresh
                    // one-attribute node. The server resolves it using the DocumentMaster_V_ID
                    // mode given in the call below.
                    xptNodeAttributes[0].Name = "V_Id";
                    xptNodeAttributes[0].Value = anyDest;
                    DocumentNode blabla = new DocumentNode(new XNode(), xptNode, "", "");
                    inputXNodes[1] = new EnovXNode(blabla).xnode;
                    if (!this.documentModel.makeServerCall(inputXNodes, "externalLink",
                            "DocumentMaster_V_ID")) {
                        CATJOvalButtonPane.showMessageDialog(null,
                                EnoviaLanguage.DocumentDirectorRB.getString("externalNodeNotLinked"),
                                EnoviaLanguage.DocumentDirectorRB.getString("errTag"),
                                JOptionPane.ERROR_MESSAGE);
                        // The dialog and the exception carry the same message, so a caller that
                        // catches this should not show the message a second time.
                        throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("externalNodeNotLinked"));
                    }
                } else {
                    CATJOvalButtonPane.showMessageDialog(null,
                            EnoviaLanguage.DocumentDirectorRB.getString("externalNodeAlreadyExists"),
                            EnoviaLanguage.DocumentDirectorRB.getString("infoTag"),
                            JOptionPane.INFORMATION_MESSAGE);
                }// end if-else
            } else {
                CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB
                        .getString("externalNodeAssociateItself"), EnoviaLanguage.DocumentDirectorRB
                        .getString("infoTag"), JOptionPane.INFORMATION_MESSAGE);
            }// end if-else

        } finally {
            // refresh the tree
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }

    /**
     * Gathers the check in information.
     * 
     * @param _fileLocation
     *            The file's current location.
     * @param _associatedXNode
     *            The XNode associated to file to check in.
     */
    private boolean initializeCheckIn(File _fileLocation, XNode _associatedXNode)
            throws Exception {
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::initializeCheckIn(File _fileLocation, XNode _associatedXNode)");

        XNode[] xnodes = new XNode[1];
        xnodes[0] = _associatedXNode;
        XNode[] xnodesOut = this.documentModel.makeServerCall(xnodes,
                "getPreferred", "ENOVIA_VPMDocumentIteration", true);

        // //////////////////////////////////////////////////
        // Check if getPreferred returned anything.
        // //////////////////////////////////////////////////
        if (xnodesOut == null || xnodesOut.length == 0
                || xnodesOut[0].Nodes.length == 0) {
            throw new Exception(EnoviaLanguage.DocumentDirectorRB
                    .getString("sendToEpicCannotCheckIn"));
        }

        try {
            // //////////////////////////////////////////////////
            // Initialize check in information.
            // //////////////////////////////////////////////////
            chkInInfo = new CheckInInformation(xnodesOut[0]);
            // A vault chosen by the user overrides the vault name from the server data. Null keeps
            // the server value.
            if (vaultSelected != null) {
                ((RevisionInformation) (chkInInfo)).setVaultName(vaultSelected);
            }

        } catch (DocumentModelServerException dmse) {
            throw dmse;
        }

        // //////////////////////////////////////////////////
        // Check if check in information is not null
        // //////////////////////////////////////////////////
        if (chkInInfo == null) {
            throw new Exception(EnoviaLanguage.DocumentDirectorRB
                    .getString("sendToEpicCannotCheckIn"));
        }

        // //////////////////////////////////////////////////
        // Add file's information to chkInInfo.
        // //////////////////////////////////////////////////
        ((RevisionInformation) (chkInInfo)).setOriginalDirectory(_fileLocation
                .getParent() + File.separator);
        ((RevisionInformation) (chkInInfo))
                .setOriginalFilename(_fileLocation.getName());
        ((RevisionInformation) (chkInInfo))
                .setFormat(getFileFormat(_fileLocation));
        ((RevisionInformation) (chkInInfo)).setSubMimeType("");
        ((RevisionInformation) (chkInInfo)).setControlCode("1");

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::initializeCheckIn(File _fileLocation, XNode _associatedXNode)");
        return true;
    }

    /**
     * Gathers the check out information.
     * 
     * @param _associatedXNode
     *            The XNode associated to file to check out.
     */
    private boolean initializeCheckOut(XNode _associatedXNode)
            throws Exception {
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::initializeCheckOut(XNode _associatedXNode)");

        XNode[] xnodesOut = null;
        XNode[] xnodes = new XNode[1];
        xnodes[0] = _associatedXNode;
        // This is the same getPreferred request as in initializeCheckIn, but it goes through
        // getDocumentModel() instead of the field.
        xnodesOut = this.getDocumentModel().makeServerCall(xnodes,
                "getPreferred", "ENOVIA_VPMDocumentIteration", true);

        // //////////////////////////////////////////////////
        // Check if getPreferred returned anything.
        // //////////////////////////////////////////////////
        if (xnodesOut == null || xnodesOut.length == 0
                || xnodesOut[0].Nodes.length == 0) {
            throw new Exception(EnoviaLanguage.DocumentDirectorRB
                    .getString("sendToEpicCannotCheckOut"));
        }

        // //////////////////////////////////////////////////
        // Initialize check out information.
        // //////////////////////////////////////////////////
        try {
            chkOutInfo = new CheckOutInformation(xnodesOut[0]);
        } catch (DocumentModelServerException dmse) {
            throw dmse;
        }

        // //////////////////////////////////////////////////
        // Check if check out information is not null
        // //////////////////////////////////////////////////
        if (chkOutInfo == null) {
            throw new Exception(EnoviaLanguage.DocumentDirectorRB
                    .getString("sendToEpicCannotCheckOut"));
        }

        // //////////////////////////////////////////////////
        // Add host information to check out information.
        // //////////////////////////////////////////////////
        try {
            InetAddress localHost = InetAddress.getLocalHost();
            String name = localHost.getHostName();
            ((RevisionInformation) (chkOutInfo)).setHost(name);
        } catch (UnknownHostException ue1) {
            throw ue1;
        }

        // //////////////////////////////////////////////////
        // Set specific parameters.
        // //////////////////////////////////////////////////
        EnovigatorNode vpmNode = new EnovigatorNode(
                _associatedXNode.Nodes[4]);
        chkOutInfo.setRetrieveFromVault(true);
        ((RevisionInformation) (chkOutInfo)).setDirectory(DocDirUtil.getTemp()
                + File.separator);
        ((RevisionInformation) (chkOutInfo)).setFilename(vpmNode
                .getStringValue("V_last_ci_name"));

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::initializeCheckOut(XNode _associatedXNode)");
        return true;
    }

    /**
     * Deletes the checked out file from the hard drive.
     */
    private void deleteCheckedOutFile() {
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::deleteCheckedOutFile()");

        // //////////////////////////////////////////////////
        // Initialize variables.
        // //////////////////////////////////////////////////
        File downloadedFile = new File(((RevisionInformation) (this.chkOutInfo))
                .getDirectory(), ((RevisionInformation) (this.chkOutInfo))
                .getFilename());

        // //////////////////////////////////////////////////
        // Remove file from hard drive.
        // //////////////////////////////////////////////////
        if (downloadedFile.exists()) {
            // The return value of delete is ignored, so a file that cannot be removed stays
            // silently. A missing file is skipped.
            downloadedFile.delete();
        }

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::deleteCheckedOutFile()");
    }

    /**
     * Checks-in a document's updated data.
     * 
     * @param _associatedXNode
     *            The node to be refreshed.
     */
    private void checkInFileModifiedDocument(XNode _associatedXNode)
            throws Exception {
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::checkInFile(XNode _associatedXNode)");

        // A user controlled CAD document may open additional CATIA windows,
        // so let's warn the user.
        if (((RevisionInformation) (chkInInfo)).isCADType()
                && ((RevisionInformation) (chkInInfo)).isUserControlled()) {
            CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB
                    .getString("sendToEpicCATIAChecked"),
                    EnoviaLanguage.DocumentDirectorRB.getString("warnTag"),
                    JOptionPane.WARNING_MESSAGE);
        }

        // //////////////////////////////////////////////////
        // Send check in data to server for processing.
        // //////////////////////////////////////////////////
        doClientCheckIn(_associatedXNode);

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::checkInFile(XNode _associatedXNode)");
    }

    /**
     * Checks-out a document's updated data.
     * 
     * @param _associatedXNode
     *            The node to check out.
     */
    private void checkOutFileModifiedDocument(XNode _associatedXNode)
            throws Exception {
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::checkOutFile(XNode _associatedXNode)");

        // //////////////////////////////////////////////////
        // Send check out request to server for processing.
        // //////////////////////////////////////////////////
        doCheckOut(_associatedXNode);

        DocumentCATlet.trace
                .println("Exiting SendToCloseImportEpicCommand::checkOutFile(XNode _associatedXNode)");
    }

    /**
     * Lock the newly created CAD model
     * 
     * @param xnode
     *            XNode containing the CAD model to lock
     */
    private boolean lockCADModel(XNode xnode) {
        DocumentCATlet.trace
                .println("Entering SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
        Vector transition_ = null; // name of allowed transitions
        BOLockStatus returnValue;

        // Define the node to lock
        // Assumes that there is a single root node and that the first leaf is
        // the object we are looking for
        if (xnode == null || xnode.Nodes.length < 1) {
            DocumentCATlet.trace
                    .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
            return false;
        }
        XNode nodeToLock = new XNode();
        nodeToLock.Name = xnode.Name;
        nodeToLock.Type = xnode.Type;
        nodeToLock.Nodes = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[1];
        // Only the second node of the incoming XNode is locked. The caller must pass an XNode
        // whose index 1 holds the object to lock, and the length check above guarantees only one
        // node, so an XNode with exactly one node passes the guard but fails here with an index
        // error.
        nodeToLock.Nodes[0] = xnode.Nodes[1];

        // Get list of valid transitions
        String[] getValidLockTransitionsResult_ = null;
        try {
            ENOVIAppCommand cmd = ENOVAppCommandFactory
                    .createCommand("VDPGetValidLockTransitions");
            cmd.setXNodeParameter("Param0", nodeToLock);
            // On a failed command the server messages are shown and the method returns false
            // without attempting a lock.
            if (!cmd.execute()) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                DocumentCATlet.trace
                        .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
                return false;
            }
            CATObjectList vectorResult = ((ENOVIBaseCommand) cmd)
                    .getStringListResult("Result");
            if (vectorResult != null) {
                getValidLockTransitionsResult_ = new String[vectorResult
                        .size()];
                // CATObjectList is read with indices 1 through size() and written to the array at
                // loopCount - 1, so element 1 of the list lands in slot 0; starting the loop at 0
                // would read outside the list.
                for (int loopCount = 1; loopCount <= vectorResult.size(); loopCount++) {
                    getValidLockTransitionsResult_[loopCount - 1] = (String) vectorResult
                            .get(loopCount);
                }
            }
        } catch (Exception exc) {
            CommonSupport.hideWaitingCursor();
            exc.printStackTrace();
            // Any exception while fetching transitions becomes a generic server error message and
            // a false result. The waiting cursor is hidden first so the UI does not stay busy.
            CommonSupport.sendNonAckMessage(1, "Error with server");
            DocumentCATlet.trace
                    .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
            return false;
        }

        String[] tmp = getValidLockTransitionsResult_;

        if (tmp == null || tmp.length == 0) {
            DocumentCATlet.trace
                    .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
            return false;
        }

        // Do lock transition on server if allowed
        if (tmp != null && tmp.length != 0) {
            String[] result = tmp;
            if (result == null || result.length == 0) {
                DocumentCATlet.trace
                        .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
                return false;
            }
            transition_ = transfertToVector(result);

            if (transition_ != null && transition_.size() > 0) {

                // The transition is only applied when it is the single one
                if (transition_.size() == 1) {
                    try {
                        ENOVIAppCommand cmd = ENOVAppCommandFactory
                                .createCommand("VDPApplyLockTransition");
                        cmd.setXNodeParameter("Param0", nodeToLock);
                        ((ENOVIBaseCommand) cmd).setParameter(
                                "Param1", (String) transition_
                                        .elementAt(0));
                        if (!cmd.execute()) {
                            VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                            return false;
                        }
                        // The lock status is read into returnValue but never returned. Callers
                        // only learn whether the command ran, not which lock state resulted.
                        BOLockStatusStreamerLT streamerResult = (BOLockStatusStreamerLT) (Object) ((ENOVIBaseCommand) cmd)
                                .getStreamableResult("Result");
                        returnValue = ((BOLockStatus) streamerResult
                                .getObject());
                    } catch (Exception exc) {
                        CommonSupport.hideWaitingCursor();
                        exc.printStackTrace();
                        CommonSupport.sendNonAckMessage(1, "Error with server");
                        return false;
                    }
                }
                DocumentCATlet.trace
                        .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
                return true;
            } else {
                DocumentCATlet.trace
                        .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
                return true;
            }// endif-else

        } else {
            DocumentCATlet.trace
                    .println("Exiting SendToCloseImportEpicCommand::lockCADModel(XNode xnode)");
            return false;
        }// endif-else

    }

    /**
     * Transfert String array to a Vector if string array is empty returns an
     * empty vector
     */
    private Vector transfertToVector(String[] str) {
        // An empty array gives an empty Vector, and a null array throws.
        int size = str.length;
        Vector buffer = new Vector(size);
        for (int i = 0; i < size; i++) {
            buffer.addElement((String) str[i]);
        }
        return buffer;
    }
}
