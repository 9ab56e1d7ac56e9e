package com.lanvebex.enovia.docdir.catlet.model;

import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.EnovFile;
import com.lanvebex.enovia.docdir.catlet.object.EnovLocalFile;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.vault.EnovVault;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * From Business's view, document information has 4 entities:<br> 
 * 
 * 	Document Revision<br>
 * 	Vault (Transactions)<br>
 * 	Document Representation.
 * 	Document Instance<br>
 *
 * This class stores relevant information for each of those 4 entities from
 * non-Business viewpoint, and transfers them to and from XNode tree.<br> 
 * The subclasses will create tree of Nodes from an XML XNode tree.<br>
 */
public abstract class RevisionInformation {

    // result constants
    /**
     * SUCCESS code from server.
     */
    public static final int SUCCESS = 1;

    /**
     * FAIL code from server.
     */
    public static final int FAIL = 0;

    /**
     * Shared UUID, unset by default.
     */
    public static byte[] staticUUID = null;

    /**
     * The VAULT Node.
     */
    private DocumentNode mVault = null;

    /**
     * The REPRESENTATION Node.
     */
    private DocumentNode mRepresentation = null;

    /**
     * The FILE Node.
     */
    private DocumentNode mItem = null;

    /**
     * The REVISION Node.
     */
    private DocumentNode mRevisionNode = null;

    private DocumentNode mMasterNode_ = null;

    private DocumentNode mIterationNode_ = null;

    /**
     * Stays separate from mItem. getEnovXNode2 copies the check-in and check-out fields into it,
     * and setResultInfo replaces it with the server's file node.
     */
    private DocumentNode fileNode = new DocumentNode(new XNode(), (new EnovigatorNode("ENOVIA_VPMDocFile")).getNode(), "", "");

    /**
     * The result code from the server
     */
    private int mResult = FAIL;

    /**
     * True if the document's type is the configured CAD 3D type
     */
    private boolean mCAD3DType = false;

    /**
     * True if the file should be deleted
     */
    private boolean isDelFile_ = false;

    /**
     * Whether or not to generate a new iteration
     */
    private boolean isGenIter_ = false;
    
    /**
     * Whether or not depended Documents must be taken into account
     */
    private boolean isDependentDocs_ = false;

    /**
     * A XNode object that contains the information that were unpacked when a 
     * RevisionInformation ctor is called.
     */
    private XNode xNode_ = null;

    /**
     * Constant for 'System-Controlled'
     */
    public static final String SYSTEM_CONTROLLED = "1";

    /**
     * Constant for 'user-Controlled'
     */
    public static final String USER_CONTROLLED = "2";


    /**
     * Constructor
     * 
     * @param documentNode
     *            VPMDocument Structure
     * @param inputNode
     *            XNode information about EVault transaction
     * @throws DocumentModelServerException
     *             Server Exception from building tree
     */
    public RevisionInformation(DocumentNode documentNode, XNode inputNode) throws DocumentModelServerException {

        // Set before unpack, so a revision node in the reply replaces this one.
        mRevisionNode = documentNode;

        // see if it is a CAD type
        try {
            String cadType = EnoviaLanguage.DocumentDirectorRB.getString("CAD3DType");
            if (cadType != null) {
                // Compares the configured CAD 3D type with V_type on the parent of documentNode. A
                // node without such a parent raises an exception, which the catch below prints,
                // and the flag stays false.
                if (cadType.equals(((DocumentNode) ((DefaultMutableTreeNode) documentNode).getParent()).getStringValue("V_type"))) {
                    mCAD3DType = true;
                }
            } else {
                DocDirUtil.trace.println("\n   null entry at during read of CAD Type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty or null reply is treated as a server failure. The reply's own Name serves as
        // the message when it is non-empty, otherwise the localized eVaultFail text.
        if ((inputNode == null) || (inputNode.Nodes == null) || (inputNode.Nodes.length <= 0)) {

            String errorText = "";
            if ((inputNode != null) && (inputNode.Name != null) && (inputNode.Name.length() > 0)) {
                errorText = inputNode.Name;
            } else {
                errorText = EnoviaLanguage.getEnoviaMessage("eVaultFail");
            }

            throw new DocumentModelServerException(errorText);

        } else {

            // unpack keeps the last node of each known type. Missing types are filled below with
            // empty nodes, so accessors that go through mVault, mRepresentation and mItem never
            // see null here.
            unpack(inputNode.Nodes);

            if (mVault == null) {
                mVault = new DocumentNode(new XNode(), (new EnovigatorNode("VAULT")).getNode(), "", "");
            }

            if (mRepresentation == null) {
                mRepresentation = new DocumentNode(new XNode(), (new EnovigatorNode("ENOVIA_VPMDocumentIterationFormat")).getNode(), "", "");
            }

            if (mItem == null) {
                mItem = new DocumentNode(new XNode(), (new EnovigatorNode("ENOVIA_VPMDocFile")).getNode(), "", "");
            }

            // clear a fixed placeholder check-in location
            if ("/user/jdoe".equals(getOriginalDirectory()) && "sample.doc".equals(getOriginalFilename())) {
                setOriginalDirectory("");
                setOriginalFilename("");
            }

        }

    }

    /**
     * Constructor
     * 
     * @param inputNode
     *            XNode information about EVault transaction
     * @throws DocumentModelServerException
     *             Server Exception from building tree
     */
    public RevisionInformation(XNode inputNode) throws DocumentModelServerException {


        // Same validation as the other constructor. This path keeps the raw reply in xNode_ and
        // takes the CAD flag from the master node instead of a resource lookup.
        if ((inputNode == null) || (inputNode.Nodes == null) || (inputNode.Nodes.length <= 0)) {

            String errorText = "";
            if ((inputNode != null) && (inputNode.Name != null) && (inputNode.Name.length() > 0)) {
                errorText = inputNode.Name;
            } else {
                errorText = EnoviaLanguage.getEnoviaMessage("eVaultFail");
            }

            throw new DocumentModelServerException(errorText);

        } else {
            xNode_ = inputNode;
            unpack(inputNode.Nodes);

            // With no master node in the reply, mCAD3DType keeps its default of false.
            if (mMasterNode_ != null) {
                mCAD3DType = mMasterNode_.isCATIA();
            }

            // set up substitute nodes if necessary
            if (mVault == null) {
                mVault = new DocumentNode(new XNode(), (new EnovigatorNode("VAULT")).getNode(), "", "");
            }

            // Only this constructor supplies a placeholder iteration node. Through the other
            // constructor getIterationNode can return null.
            if (mIterationNode_ == null) {
                mIterationNode_ = new DocumentNode(new XNode(), (new EnovigatorNode("ENOVIA_VPMDocumentIteration")).getNode(), "", "");
            }

            if (mRepresentation == null) {
                mRepresentation = new DocumentNode(new XNode(), (new EnovigatorNode("ENOVIA_VPMDocumentIterationFormat")).getNode(), "", "");
            }

            if (mItem == null) {
                mItem = new DocumentNode(new XNode(), (new EnovigatorNode("ENOVIA_VPMDocFile")).getNode(), "", "");
            }

        }

    }

    /**
     * Gets the Document Revision Node.
     * 
     * @return the Document Revision Node.
     */
    public DocumentNode getRevisionNode() {
        return this.mRevisionNode;
    }

    /**
     * Gets the VAULT Node.
     * 
     * @return the VAULT Node.
     */
    public DocumentNode getVaultNode() {
        return this.mVault;
    }

    /**
     * Gets the FILE Node.
     * 
     * @return the FILE Node.
     */
    public DocumentNode getItemNode() {
        return this.mItem;
    }

    /**
     * Gets the FORMAT Node.
     * 
     * @return the FORMAT Node.
     */
    public DocumentNode getRepresentationNode() {
        return this.mRepresentation;
    }

    /**
     * May return null when the object was built through the DocumentNode constructor and the reply
     * had no iteration node.
     */
    public DocumentNode getIterationNode() {
        return this.mIterationNode_;
    }

    /**
     * Sets initial place of Check In.
     * 
     * @param inputHost
     *            the initial host.
     */
    public void setOriginalHost(String inputHost) {
        ((EnovigatorNode) this.mItem).setStringValue("V_last_ci_host", inputHost);
    }

    /**
     * Gets initial place of Check In.
     * 
     * @return the initial host.
     */
    public String getOriginalHost() {
        return ((EnovigatorNode) this.mItem).getValue("V_last_ci_host");
    }

    /**
     * Sets initial place of Check In.
     * 
     * @param inputDir
     *            the initial directory.
     */
    public void setOriginalDirectory(String inputDir) {
        ((EnovigatorNode) this.mItem).setStringValue("V_last_ci_path", inputDir);
    }

    /**
     * Gets initial place of Check In.
     * 
     * @return the initial directory.
     */
    public String getOriginalDirectory() {
        return ((EnovigatorNode) this.mItem).getValue("V_last_ci_path");
    }

    /**
     * Sets initial place of Check In.
     * 
     * @param inputName
     *            the initial file name.
     */
    public void setOriginalFilename(String inputName) {
        ((EnovigatorNode) this.mItem).setStringValue("V_last_ci_name", inputName);
    }

    /**
     * Gets initial place of Check In.
     * 
     * @return the initial file name.
     */
    public String getOriginalFilename() {
        return ((EnovigatorNode) this.mItem).getValue("V_last_ci_name");
    }

    /**
     * Gets the EnovFile object representing the originally Checked In file.
     * 
     * @return the EnovFile object.
     */
    public EnovFile getOriginalEnovFile() {
        // This overload takes the item UUID and check-in host, while getFile uses only the
        // directory and name.
        return new EnovLocalFile(this.getDocumentUUID(), this.getOriginalHost(), this.getOriginalDirectory(), this.getOriginalFilename());
    }

    /**
     * Gets the EnovFile object representing the originally Checked In local file.
     * 
     * @return the EnovFile object.
     */
    public EnovFile getFile() {
        return new EnovLocalFile(this.getOriginalDirectory(), this.getOriginalFilename());
    }

    /**
     * Sets the Checked Out place of file.
     * 
     * @param inputDir
     *            the directory.
     */
    public void setDirectory(String inputDir) {
        ((EnovigatorNode) this.mItem).setStringValue("V_last_co_path", inputDir);
    }

    /**
     * Gets the Checked Out place of file.
     * 
     * @return the directory.
     */
    public String getDirectory() {
        return ((EnovigatorNode) this.mItem).getValue("V_last_co_path");
    }

    /**
     * Sets the Checked Out place of file.
     * 
     * @param inputName
     *            the file name.
     */
    public void setFilename(String inputName) {
        ((EnovigatorNode) this.mItem).setStringValue("V_last_co_name", inputName);
    }

    /**
     * Gets the Checked Out place of file.
     * 
     * @return the file name.
     */
    public String getFilename() {
        return ((EnovigatorNode) this.mItem).getValue("V_last_co_name");
    }

    /**
     * Sets the Checked Out host name.
     * 
     * @param inputHost
     *            the host name.
     */
    public void setHost(String inputHost) {
        ((EnovigatorNode) this.mItem).setStringValue("V_last_co_host", inputHost);
    }

    /**
     * Gets the Checked Out host name.
     * 
     * @return the host name.
     */
    public String getHost() {
        // An empty check-out host falls back to the vault host. The call to length() assumes
        // getValue returns non-null.
        String host = ((EnovigatorNode) this.mItem).getValue("V_last_co_host");
        if (host.length() == 0) {
            return this.getVaultHost();
        }
        return host;
    }

    /**
     * Gets the EnovFile object representing the (locally) Checked Out file.
     * 
     * @return the EnovFile object.
     */
    public EnovFile getEnovFile() {
        return new EnovLocalFile(this.getDocumentUUID(), this.getHost(), this.getDirectory(), this.getFilename());
    }

    /**
     * Determines whether or not the Document is user controlled
     * 
     * @return true: Document is user controlled, false: otherwise.
     */
    public boolean isUserControlled() {
        // Compares against "2". Any other code, including an empty one, counts as not user
        // controlled.
        if (getControlCode().equals(RevisionInformation.USER_CONTROLLED)) {
            return true;
        }
        return false;
    }

    /**
     * Determines whether or not the Document's representation is a CAD model
     * 
     * @return true: Document is a CAD model, false: otherwise
     */
    public boolean isCADType() {
        if (DocDirUtil.isCADModel(this.mRepresentation)) {
            return true;
        }

        return false;
    }

    /**
     * Determines whether or not the Document is an external doc
     * 
     * @return true: Document is external, false: otherwise.
     */
    public boolean isExternalDoc() {
        // Only the exact string "TRUE" counts. isElectronicDoc is its exact negation.
        return ((EnovigatorNode) this.mRevisionNode).getStringValue("V_IsExternal").equals("TRUE");
    }

    /**
     * Determines whether or not the Document is an electronic doc
     * 
     * @return true: Document is electronic, false: otherwise.
     */
    public boolean isElectronicDoc() {
        return !(((EnovigatorNode) this.mRevisionNode).getStringValue("V_IsExternal").equals("TRUE"));
    }

    /**
     * Determines whether or not a server's operation was successful.
     * 
     * @return true: operation was successful, false: otherwise.
     */
    public boolean succeeded() {

        // Only SUCCESS (1) counts. mResult starts as FAIL until a RESULT node or setResult sets
        // it.
        return (this.mResult == SUCCESS);
    }

    /**
     * Gets the result code from the server
     * 
     * @return the result code
     */
    public int getResult() {
        return this.mResult;
    }

    /**
     * Sets the result code from the server
     * 
     * @param inputResult
     *            result code from the server
     */
    public void setResult(int inputResult) {

        this.mResult = inputResult;
    }

    /**
     * Sets the VAULT Name.
     * 
     * @param inputName
     *            the VAULT Name.
     */
    public void setVaultName(String inputName) {
        ((EnovigatorNode) this.mVault).setStringValue("name", inputName);
        ((EnovigatorNode) this.mVault).setName(inputName);
        ((EnovigatorNode) this.mItem).setStringValue("name", inputName);
    }

    /**
     * Gets the VAULT Name.
     * 
     * @return the VAULT Name.
     */
    public String getVaultName() {
        return ((EnovigatorNode) this.mVault).getStringValue("name");
    }

    /**
     * Sets the VAULT host name.
     * 
     * @param inputHost
     *            the VAULT host name.
     */
    public void setVaultHost(String inputHost) {
        ((EnovigatorNode) this.mVault).setStringValue("host", inputHost);
    }

    /**
     * Gets the VAULT host name.
     * 
     * @return the VAULT host name.
     */
    public String getVaultHost() {
        return ((EnovigatorNode) this.mVault).getStringValue("host");
    }

    /**
     * Sets the File Format.
     * 
     * @param inputFormat
     *            format for the document
     */
    public void setFormat(String inputFormat) {
        ((EnovigatorNode) this.mRepresentation).setStringValue("V_format_type", inputFormat);
    }

    /**
     * Gets the File Format.
     * 
     * @return the Format.
     */
    public String getFormat() {
        return ((EnovigatorNode) this.mRepresentation).getValue("V_format_type");
    }

    /**
     * Sets the MIME Type.
     * 
     * @param inputMimeType
     *            MIME type for the document
     */
    public void setSubMimeType(String inputMimeType) {
        ((EnovigatorNode) this.mRepresentation).setStringValue("V505_SubMimeType", inputMimeType);
    }

    /**
     * Gets the Sub MIME Type.
     * 
     * @return the Sub MIME Type.
     */
    public String getSubMimeType() {
        return ((EnovigatorNode) this.mRepresentation).getValue("V505_SubMimeType");
    }

    /**
     * Gets the VAULT Transaction.
     * 
     * @return the VAULT Transaction.
     */
    public byte[] getTransaction() {
        return ((EnovigatorNode) this.mVault).getUUID();
    }

    /**
     * Sets the VAULT Transaction.
     * 
     * @param inputId
     *            the VAULT Transaction.
     */
    public void setTransaction(byte[] inputId) {
        ((EnovigatorNode) this.mVault).setUUID(inputId);
    }

    /**
     * Gets the Document Item UUID.
     * 
     * @return the Document Item UUID.
     */
    public byte[] getDocumentUUID() {
        return ((EnovigatorNode) this.mItem).getUUID();
    }

    /**
     * Sets the Document Item UUID.
     * 
     * @param inputUUID
     *            the Document Item UUID.
     */
    public void setDocUUID(byte[] inputUUID) {
        ((EnovigatorNode) this.mItem).setUUID(inputUUID);
    }

    /**
     * Gets the Document Item as byte sequence.
     * 
     * @return the Document Item as byte sequence.
     */
    public byte[] getDocumentOctetSeq() {
        // Reads the raw UUID of the underlying Node directly, with no EnovigatorNode accessor in
        // between.
        return this.mItem.getNode().UUID;
    }

    /**
     * Sets whether or not a new Document iteration should be generated.
     * 
     * @param inputFlag
     *            the flag value.
     */
    public void setGenIteration(boolean inputFlag) {
        // Writes "1" or "0" into the revision node. This is separate from isGenIter_, which
        // setGenIter handles.
        if (inputFlag) {
            ((EnovigatorNode) this.mRevisionNode).setStringValue("gen_iteration", "1");
        } else {
            ((EnovigatorNode) this.mRevisionNode).setStringValue("gen_iteration", "0");
        }
    }

    /**
     * Unpacks the XNode tree structure of server information.
     * 
     * @param inputNodes
     *            the XNode tree structure.
     * @exception DocumentModelServerException
     *                Unable to create DocumentNode.
     */
    private void unpack(Node[] inputNodes) throws DocumentModelServerException {

        // Nodes are matched by Type. A duplicate type overwrites the earlier node, and unknown
        // types are only traced.
        for (int i = 0; i < inputNodes.length; i++) {

            // make a DocumentNode from the current node
            DocumentNode inputText = new DocumentNode(new XNode(), inputNodes[i], "", "");

            // store it in its correct place
            String nodeType = inputNodes[i].Type;

            if ("VAULT".equals(nodeType)) {
                this.mVault = inputText;
            } else if ("ENOVIA_VPMDocumentIteration".equals(nodeType)) {
                this.mIterationNode_ = inputText;
            } else if ("ENOVIA_VPMDocumentIterationFormat".equals(nodeType)) {
                this.mRepresentation = inputText;
            } else if ("ENOVIA_VPMTPDocumentMaster".equals(nodeType)) {
                this.mMasterNode_ = inputText;
            } else if ("ENOVIA_VPMDocumentRevision".equals(nodeType)) {
                this.mRevisionNode = inputText;
            } else if ("ENOVIA_VPMDocFile".equals(nodeType)) {
                this.mItem = inputText;
            } else if ("RESULT".equals(nodeType)) {
                // return_code becomes mResult, which succeeded() compares with SUCCESS.
                this.mResult = ((EnovigatorNode) inputText).getShortValue("return_code");
            } else {
                DocDirUtil.trace.println("RevisionInformation:  Node NOT of known TYPE: " + nodeType);
            }

        }

    }

    /**
     * Gets Check In Node tree.
     * 
     * @return the Check In Node tree.
     */
    public XNode getXNode() {

        EnovXNode returnedXNode = this.getEnovXNode();

        return returnedXNode.xnode;

    }

    /**
     * The order is master, revision, vault, representation, item. mMasterNode_ may be null when
     * the reply had none.
     */
    public EnovXNode getEnovXNode() {

        EnovXNode returnedXNode = new EnovXNode();
        returnedXNode.add(mMasterNode_);
        returnedXNode.add(this.getRevisionNode());
        returnedXNode.add(mVault);
        returnedXNode.add(mRepresentation);
        returnedXNode.add(mItem);

        // These two reads are unused and do not change the returned tree.
        String checkInHost = ((EnovigatorNode) this.mItem).getValue("V_last_ci_host");
        
        String checkOutHost = ((EnovigatorNode) this.mItem).getValue("V_last_co_host");
        
        return returnedXNode;

    }

    /**
     * Gets Check In Node tree.
     * 
     * @return the Check In Node tree.
     */
    public XNode getXNode2() {

        EnovXNode returnedXNode = this.getEnovXNode2();

        return returnedXNode.xnode;
    }

    /**
     * Unlike getEnovXNode, this leaves out the representation and sends fileNode with the check-in
     * and check-out fields copied from mItem.
     */
    public EnovXNode getEnovXNode2() {
        EnovXNode returnedXNode = new EnovXNode();
        returnedXNode.add(mMasterNode_);
        returnedXNode.add(this.getRevisionNode());
        returnedXNode.add(mVault);

        String checkInHost = ((EnovigatorNode) this.mItem).getValue("V_last_ci_host");
        ((EnovigatorNode)this.fileNode).setStringValue("V_last_ci_host", checkInHost);

        String ciCheckInPath = ((EnovigatorNode) this.mItem).getValue("V_last_ci_path");
        ((EnovigatorNode)this.fileNode).setStringValue("V_last_ci_path", ciCheckInPath);
        String ciFileName = ((EnovigatorNode) this.mItem).getValue("V_last_ci_name");
        ((EnovigatorNode)this.fileNode).setStringValue("V_last_ci_name", ciFileName);
        String checkOutHost = ((EnovigatorNode) this.mItem).getValue("V_last_co_host");
        ((EnovigatorNode)this.fileNode).setStringValue("V_last_co_host", checkOutHost);

        String ciCheckOutPath = ((EnovigatorNode) this.mItem).getValue("V_last_co_path");
        ((EnovigatorNode)this.fileNode).setStringValue("V_last_co_path", ciCheckOutPath);
        String ciFileName1 = ((EnovigatorNode) this.mItem).getValue("V_last_co_name");
        ((EnovigatorNode)this.fileNode).setStringValue("V_last_co_name", ciFileName1);

        String file = ((EnovigatorNode) this.mItem).getValue("host");
        ((EnovigatorNode)this.fileNode).setStringValue("host", file);
        
        String file_name = ((EnovigatorNode) this.mItem).getValue("name");
        ((EnovigatorNode)this.fileNode).setStringValue("name", file_name);

        returnedXNode.add(fileNode);
		return returnedXNode;
    }
  

    /**
     * Sets the Vault Info Node.
     * 
     * @param inputNode
     *            the Vault Info Node.
     */
    public void setVaultNode(DocumentNode inputNode) {
        this.mVault = inputNode;
    }

    /**
     * Sets the File Info Node.
     * 
     * @param inputNode
     *            the File Info Node.
     */
    public void setFileNode(DocumentNode inputNode) {
        this.mItem = inputNode;
    }

    /**
     * Returns the File node that contains checkin and checkout info
     * 
     * @return The DocumentNode that holds the file info
     */
    public DocumentNode getFileNode() {
        return mItem;
    }

    /**
     * Attempts set the result codes from the returns XNode
     * 
     * @param inputNode
     *            Tree node structure of request information
     * @return Whether or not the result codes were set
     */
    public boolean setResultInfo(XNode inputNode) {

        DocumentNode vaultInfo = null;

        boolean resultCodesSet = false;

        // Throws if inputNode or its Nodes is null. The last VAULT and file node found win.
        if (inputNode.Nodes.length > 0) {
            for (int i = 0; i < inputNode.Nodes.length; i++) {

                Node current = inputNode.Nodes[i];
                String nodeType = current.Type;

                if (nodeType.equals("VAULT")) {
                    vaultInfo = new DocumentNode(inputNode, current, "", "");
                } else if (nodeType.equals("ENOVIA_VPMDocFile")) {
                    // fileNode is replaced by the server's node, so later getEnovXNode2 calls
                    // write into this reply node.
                    fileNode = new DocumentNode(inputNode, current, "", "");
                }
            }
        }

        // fileNode starts non-null, so in practice only the vault decides this. A reply without a
        // file node reads V_VaultDoc from the earlier fileNode.
        if (vaultInfo != null && fileNode != null) {
            String inputName = vaultInfo.getValue("name");
            setVaultName(inputName);
            String inputHost = vaultInfo.getValue("host");
            setVaultHost(inputHost);
            byte[] inputId = vaultInfo.getUUID();
            setTransaction(inputId);
            byte[] seqId = ((EnovigatorNode) fileNode).getOctetSeqValue("V_VaultDoc");
            // The V_VaultDoc octet sequence is converted through EnovVault.getBytes before it is
            // stored as the item UUID.
            inputId = EnovVault.getBytes(seqId);
            setDocUUID(inputId);
            resultCodesSet = true;
        }

        return resultCodesSet;
    }

    /**
     * Sets privacy setting for a document.
     * 
     * @param inputFlag
     *            one of either SYSTEM_CONTROLLED or
     *            USER_CONTROLLED.
     */
    public void setControlCode(String inputFlag) {
        ((EnovigatorNode) this.mRepresentation).setStringValue("V_control_code", inputFlag);
    }

    /**
     * Gets privacy setting for a document.
     * 
     * @return one of either SYSTEM_CONTROLLED or
     *         USER_CONTROLLED.
     */
    public String getControlCode() {

        return ((EnovigatorNode) this.mRepresentation).getStringValue("V_control_code");

    }

    /**
     * Builds Xnode to get the transaction from an e-Vault given an
     * identifier
     * 
     * @param inputId
     *            object identifier for document in e-Vault
     */
    public static XNode getVaultTransXNode(String inputId) {

        // Builds a one-node request: a VAULT node flagged query_transaction "1" whose Name carries
        // the document id.
        DocumentNode vaultNode = new DocumentNode(new XNode(), (new EnovigatorNode("VAULT")).getNode(), "", "");
        vaultNode.setStringValue("query_transaction", "1");

        Node reqNode = vaultNode.getNode();
        reqNode.Name = inputId;

        XNode returnedXNode = new XNode();

        returnedXNode.Nodes = new Node[1];
        returnedXNode.Nodes[0] = reqNode;

        return returnedXNode;

    }

    /**
     * Returns the operation name, e.g. Generate
     * 
     * @return the operation name
     */
    public abstract String getName();

    /**
     * Returns the operation type, e.g. Generate
     * 
     * @return the operation type
     */
    public abstract String getType();

    /**
     * Sets the flag that indicates whether or not the object is a URL file
     * 
     * @param isURL
     *            true if a URL/Reference type document, false otherwise
     */
    public void setIsURL(boolean isURL) {
        // Stored as "TRUE" or "FALSE" strings, and read back by an exact match on "TRUE".
        if (isURL) {
            ((EnovigatorNode) this.mRepresentation).setStringValue("V_IsURL", "TRUE");
        } else {
            ((EnovigatorNode) this.mRepresentation).setStringValue("V_IsURL", "FALSE");
        }
    }

    /**
     * Gets the flag that indicates whether or not the object is a URL file
     * 
     * @return true if a URL/Reference type document, false otherwise
     */
    public boolean getIsURL() {
        return ((EnovigatorNode) this.mRepresentation).getStringValue("V_IsURL").equals("TRUE");
    }

    /**
     * Sets the flag that indicates whether or not the document is external
     * 
     * @param isExternal
     *            true if an external document, false otherwise
     */
    public void setIsExternal(boolean isExternal) {
        if (isExternal) {
            ((EnovigatorNode) this.mRevisionNode).setStringValue("V_IsExternal", "TRUE");
        } else {
            ((EnovigatorNode) this.mRevisionNode).setStringValue("V_IsExternal", "FALSE");
        }
    }

    /**
     * Gets the flag that indicates whether or not the document is external
     * 
     * @return true if an external document, false otherwise
     */
    public boolean getIsExternal() {
        return ((EnovigatorNode) this.mRevisionNode).getStringValue("V_IsExternal").equals("TRUE");
    }

    /**
     * Sets the flag that indicates whether or not a file should be deleted
     * 
     * @param delFile
     *            true if file should be deleted, false otherwise.
     */
    public void setIsDelFile(boolean delFile) {

        isDelFile_ = delFile;
    }

    /**
     * Gets the flag that indicates whether or not a file should be deleted
     * 
     * @return true if file should be deleted, false otherwise.
     */
    public boolean isDelFile() {

        return isDelFile_;

    }

    /**
     * Sets the generate iteration flag
     * 
     * @param inputFlag
     *            true if generating new iteration, false otherwise.
     */
    public void setGenIter(boolean inputFlag) {

        isGenIter_ = inputFlag;
    }

    /**
     * Gets the generate iteration flag
     * 
     * @return true if generating new iteration, false otherwise
     */
    public boolean getGenIter() {

        return isGenIter_;
    }

     /** 
     * Sets the flag that indicates whether or not depended Documents must be taken into account
     * 
     * @param dependentDocs 
     *          true if depended Documents must be taken into account, false otherwise.
     */
    public void setDependentDocs(boolean dependentDocs) {

        isDependentDocs_ = dependentDocs;
    }

     /** 
     * Gets the flag that indicates whether or not depended Documents must be taken into account
     * 
     * @return 
     *          true if depended Documents must be taken into account, false otherwise.
     */
    public boolean getDependentDocs() {

        return this.isDependentDocs_;
    }
   
}
