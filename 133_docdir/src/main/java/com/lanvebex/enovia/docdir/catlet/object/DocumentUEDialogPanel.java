/*
 * Drives the create, check-in and modify dialog for document-directory objects: document
 * revisions, TOCs, folders and standard parts. setCreateFormView builds the check-in view and the
 * per-type customize panels, and setIDCard switches to browsing an existing node. When the
 * superclass reports a submitted form as a "getResult" property change, propertyChange branches on
 * _curMode and the node type. For documents it creates the master through create(), then checks in
 * a file through doCheckIn or doCheckInOnServer, both of which depend on validateViewPanel filling
 * _checkInInfo first. Progress and status reach outside listeners as integer-coded GenericEvents,
 * and the shared fields _checkInView, _checkInInfo, _createdXNode and prefix_ carry state between
 * these steps.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.template.Tab;
import com.lanvebex.enovia.docdir.command.template.TemplateController;
import com.lanvebex.enovia.docdir.command.view.CheckInView;
import com.lanvebex.enovia.docdir.command.view.ProECheckInView;
import com.lanvebex.enovia.docdir.vault.EnovVaultException;
import com.lanvebex.enovia.docdir.vault.EnovVaultModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.enovia.util.EnoviaFileIOController;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.UEView.UEDialogAttrCheck;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registers itself as listener for three separate sources: its own property changes from the
 * superclass form, change events from check-in view checkboxes, and button actions from the form,
 * the dependent-documents dialog and the parent-type selector.
 */
public class DocumentUEDialogPanel extends UEDialogAttrCheck implements PropertyChangeListener, ChangeListener, ActionListener {

    /**
     * Enclosing CATlet, found lazily by getCATlet the first time a "closeUEDialog" event arrives,
     * then reused for repainting.
     */
    private JCATlet _parentCATlet;

    private static final String mTitle = EnoviaLanguage.getDocMessage("checkinCmdTitle");
    /**
     * Set by validateViewPanel only when the delete-file checkbox is both selected and visible.
     * doCheckIn reads it to queue the local file, and actionPerformed passes it to the
     * dependent-documents call.
     */
    private boolean isDelFile = false;

    /**
     * Model behind every server call here. The shared instance from DocDirUtil is used when one
     * exists; otherwise each constructor builds a private one.
     */
    private DocumentModel _docModel;

    /**
     * Document ID prefix. When it is non-empty, getXNode reserves a new ID from the model on every
     * call, and a cancel hands one back through decrementDocumentID.
     */
    private String prefix_ = null;

    /**
     * Shared by all instances and created when the class loads. It is used here only to supply the
     * marker server when models are built.
     */
    private static StartingModel _startModel = new StartingModel(CommonSupport.getClientId(),
            CommonSupport.getServerHost());

    /**
     * Null until setCreateForm builds it while _displayCheckInView is true. It is cleared again on
     * a cancelled close or when the check-in view is switched off, which is why most methods test
     * it before use.
     */
    private CheckInView _checkInView;

    /**
     * Filled either by validateViewPanel, for local-machine files, or by propertyChange from the
     * newly created node. The check-in methods read vault, file and host data from it.
     */
    private CheckInInformation _checkInInfo;

    /**
     * Most recent object created or checked in. It is returned by getCreatedDocumentXNode and
     * decides which link-role info getMiscDocInfo returns.
     */
    private XNode _createdXNode;

    // Current mode flag
    private int _curMode = CREATEMODE;

    /**
     * Values for _curMode. propertyChange treats CREATEMODE as creation and every other value as a
     * change to an existing object. setCreateForm resets the field to CREATEMODE and setIDCard to
     * BROWSEMODE.
     */
    public static final int NONEMODE = 0;

    public static final int BROWSEMODE = 1;

    public static final int MODIFYMODE = 2;

    public static final int CREATEMODE = 3;

    /**
     * Localized status texts, read once when the class loads and sent to listeners through
     * displayStatusBarMessage.
     */
    private static final String successCreateDocumentmsg =
            EnoviaLanguage.DocumentDirectorRB.getString("createSuccess");

    private static final String failCreateDocumentmsg =
            EnoviaLanguage.DocumentDirectorRB.getString("createFailed");

    private static final String successCreateFoldermsg =
            EnoviaLanguage.DocumentDirectorRB.getString("createFolderSuccess");

    private static final String failCreateFoldermsg =
            EnoviaLanguage.DocumentDirectorRB.getString("createFolderFailed");

    private static final String failCreateTOCmsg =
            EnoviaLanguage.DocumentDirectorRB.getString("createTOCFailed");

    /**
     * Arguments for setDocumentCreateFormMode that choose which types the create form offers. They
     * are distinct from the *MODE constants above, even though the numbers overlap.
     */
    public static final int CREATE_DOCUMENT_ONLY = 0;

    public static final int CREATE_FOLDER_ONLY = 1;

    public static final int CREATE_STDPART_ONLY = 2;

    public static final int CREATE_DOCUMENT_FOLDER = 3;

    public static final int CREATE_DOCUMENT_FOLDER_STDPART = 4;

    /**
     * Types offered in the create form. Both constructors replace this value through
     * setDocumentCreateFormMode before any form is built.
     */
    private String[] _basicType = { "ENOVIA_VPMDocumentRevision", "ENOVIA_VPMTOCVersion",
            "ENOVIA_VPMTPFolderVersion", "ENOVIA_ENOVStdPartVersion" };

    /**
     * When false, setCreateForm drops the check-in view and documents are created without
     * attaching a file.
     */
    private boolean _displayCheckInView = true;

    /**
     * Set to false by the default constructor and taken from the caller in the other constructor.
     */
    private boolean _displayCreatedObjectInContentMgmt = true;

    /**
     * Gate on the delete-local-file checkbox. Even when true, the box is shown only for the
     * local-machine source and only while the store checkbox is selected.
     */
    private boolean delChkBox = true;

    /**
     * The V_ID attribute component, captured in checkAttribut. checkAttributsValidity later writes
     * the dependent-documents name into it and locks it.
     */
    private AttributComponent _attrComponent;

    /**
     * Implementation loaded by reflection in checkAttributsValidity. It stays null if loading
     * fails, and the dependent-documents steps in both check-in methods then skip.
     */
    private ENOVIDependentDocuments _enovDependentDocs = null;

    /**
     * Set from the created document's V_ID attribute once a document is created.
     */
    private String V_ID = null;

    /**
     * Directory of the original file, saved during check-in so that the OK handler of the
     * dependent-documents dialog can pass it on.
     */
    private String Path = null;

    /**
     * String form of the revision node UUID, saved at check-in and passed as the first argument of
     * CreateChildrenDocs.
     */
    private String hexaUuidDoc = null;

    /**
     * Optional prepared node set through setCustomXNode. getXNode returns it in place of a freshly
     * built node, and setCreateForm clears it after one use.
     */
    private XNode msXNode = null;

    /**
     * Table of dependent documents shown in mDialog. actionPerformed reads the edited items back
     * from it on OK.
     */
    private ProECheckInView proEView = null;

    private OKCancelCommandDialog mDialog;

    /**
     * Created lazily in create the first time a template document is requested, then reused for
     * every later template check-in.
     */
    private TemplateController templateController = null;

    /**
     * Set once a "cancelOperation" event arrives and never reset here. Callers read it through
     * getCancelCalled.
     */
    private boolean cancelCalled = false;

    /**
     * Registered GenericEventListeners in the order they were added. Duplicates are kept, so a
     * listener added twice is notified twice.
     */
    private Vector GenericListeners_ = new Vector();

    /**
     * Model for standard-part creation and update. The default constructor always creates it; the
     * second constructor creates it when it is still null.
     */
    private StandardPartsModel _stdPartsModel;

    /**
     * Link, role and parent-type panel placed above the check-in view for documents. Its
     * parent-type selector also drives the geometry checkbox variants.
     */
    private LinkRoleMiscPanel docLinkRolePanel = new LinkRoleMiscPanel();

    private LinkRoleMiscPanel folderLinkRolePanel = new LinkRoleMiscPanel();

    /**
     * When true, setCreateForm gives documents the bare check-in view and registers no folder
     * panel.
     */
    private boolean calledFromDocuments = false;

    private boolean showParentTypeOption = true; // show Parent Type option for Documents and Folders

    /**
     * Default setup. Created objects are not displayed, automatic mode is off, and the form offers
     * the types chosen by CREATEMODE.
     */
    public DocumentUEDialogPanel() {
        super();
        // note : because when contentMgr view is shown first time it could be
        // done in create mode
        // we need to instantiate the docModel
        _stdPartsModel = new StandardPartsModel(CommonSupport.getClientId(),
                CommonSupport.getServerHost(), _startModel.getMarkerServer(), false);
        // The shared model is preferred, so every panel built while it exists sends its calls to
        // the same model.
        _docModel = DocDirUtil.getDocumentModel();
        if (_docModel == null) {
            DocDirUtil.trace.println("DocDirUtil.getDocumentModel is NULL");
            _docModel = new DocumentModel(CommonSupport.getClientId(),
                    CommonSupport.getServerHost(), _startModel.getMarkerServer(), false);
        }
        _displayCreatedObjectInContentMgmt = false;
        // Self-registration routes the superclass's form events ("getResult", "cancelOperation",
        // "closeUEDialog") into propertyChange below.
        this.addPropertyChangeListener(this);
        setAutomaticMode(false);
        // CREATEMODE has the value 3, the same as CREATE_DOCUMENT_FOLDER, so this form offers
        // document revision, TOC and folder.
        setDocumentCreateFormMode(CREATEMODE);
    }

    /**
     * The mode is passed straight to setDocumentCreateFormMode, so it takes one of the CREATE_*
     * values. The boolean fills _displayCreatedObjectInContentMgmt.
     */
    public DocumentUEDialogPanel(int mode, boolean displayCreatedObjectInContentMgmt) {
        super();
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::DocumentUEDialogPanel(DocumentCATlet, int, boolean)");
        _docModel = DocDirUtil.getDocumentModel();
        if (_docModel == null) {
            DocDirUtil.trace.println("DocDirUtil.getDocumentModel is NULL");
            _docModel = new DocumentModel(CommonSupport.getClientId(),
                    CommonSupport.getServerHost(), _startModel.getMarkerServer(), false);
        }
        if (_stdPartsModel == null) {
            _stdPartsModel = new StandardPartsModel(CommonSupport.getClientId(),
                    CommonSupport.getServerHost(), _startModel.getMarkerServer(), false);
        }
        _displayCreatedObjectInContentMgmt = displayCreatedObjectInContentMgmt;
        this.addPropertyChangeListener(this);
        setAutomaticMode(false);
        setDocumentCreateFormMode(mode);

        // Just to reduce the initial size of the attribute panel generated by
        // the description
        if (myNorthJPanel != null) {
            // Keeps the north panel's preferred width but caps the height at 300 pixels, so a long
            // description field cannot make the first layout too tall.
            this.setPreferredSize(new Dimension(myNorthJPanel.getPreferredSize().width, 300));
        }
        DocDirUtil.trace
                .println("Exiting ContentManagement::DocumentUEDialogPanel::DocumentUEDialogPanel(DocumentCATlet, int, boolean)");

    }

    // override checkAttribute of UEDialog
    public void checkAttribut(attributEvent evt) {
        // Runs after the superclass check on each attribute edit. It remembers the V_ID component
        // for later use, and when V508_IsTemplate changes it rebuilds the file-source list of the
        // check-in view.
        DocDirUtil.trace.println("UEDialogPanel::checkAttribut");
        super.checkAttribut(evt);
        Object evtSrc = evt.getSource();
        if (evtSrc instanceof AttributComponent) {
            // Captured on every V_ID event. Only the most recent component is kept for
            // checkAttributsValidity to fill.
            String name = ((AttributComponent) evtSrc).getDescribe().attributename;
            if (name.equals("V_ID")) {
                _attrComponent = (AttributComponent) evtSrc;
            }
        }
        AttributComponent attrc = (AttributComponent) evt.getSource();
        if (evtSrc instanceof AttributComponent) {
            String namemy = ((AttributComponent) evtSrc).getDescribe().attributename;
            // Runs only while a check-in view exists. A non-String value is treated as an empty
            // string, so it counts as not a template.
            if (namemy.equals("V508_IsTemplate") && _checkInView != null) {
                String valueTemplate = "";
                if (attrc.getValue() instanceof String) {
                    valueTemplate = ((String) attrc.getValue()).trim();
                }

                DocDirUtil.trace.println("MAP::: Selected Template value is >>> " + valueTemplate);
                // The comparison ignores case, so "true" and "True" also restrict the list to
                // three sources. Any other value restores all four.
                if (valueTemplate.equalsIgnoreCase("TRUE")) {
                    // a template cannot be taken from another location
                    String[] values = { CheckInView.FILE_ON_LOCAL_MACHINE, CheckInView.FILE_ON_SERVER, CheckInView.FILE_IN_CATIA };
                    _checkInView._fileLocationJList.setListData(values);
                } else {
                    // all location sources are offered
                    String[] values = { CheckInView.FILE_ON_LOCAL_MACHINE, CheckInView.FILE_ON_SERVER, CheckInView.FILE_IN_CATIA, CheckInView.FILE_OTHER };
                    _checkInView._fileLocationJList.setListData(values);
                }

            }
        }
    }

    /**
     * Adds the dependent-documents rule after the superclass checks pass. All five conditions must
     * hold: the DependentDocs level is active, the V_ID component is known, the check-in view
     * exists, its checkbox is ticked, and a file name is given. Only an empty name from the
     * implementation blocks validation. A load failure is printed and validation still passes.
     */
    protected boolean checkAttributsValidity() {
        if (!super.checkAttributsValidity()) {
            return false;
        }
        if (CATLevel.getInstance().isActiveLevel("DependentDocs")
                && _attrComponent != null
                && _checkInView != null
                && _checkInView.cbDependentDocs.isSelected()
                && _checkInView.getFileName().length() > 0) {
            // create a dependent docs object to get customer implementation
            try {
                // The implementation is looked up by name at run time. If the class is absent or
                // cannot be built, the exception is caught, printed, and the method still returns
                // true.
                Class modClass =
                        Class.forName("com.lanvebex.vpm.releaseDoc.ENOVDependentDocuments");
                Constructor cons = modClass.getConstructor(null);
                Object obj = cons.newInstance(null);
                // An object that does not implement the interface is ignored, so the name field
                // stays editable and validation passes.
                if (obj instanceof ENOVIDependentDocuments) {
                    _enovDependentDocs = (ENOVIDependentDocuments) obj;
                    // set the Name field for new created document
                    String valName = _enovDependentDocs.get_Name(_checkInView.getFileName());
                    // A null or empty name from the implementation makes the whole form invalid,
                    // and the superclass does not go ahead.
                    if (valName == null || valName.length() == 0) {
                        return false;
                    }
                    // The derived name replaces whatever the user typed into the V_ID component
                    // and is then locked against edits.
                    _attrComponent.setValue(valName);
                    _attrComponent.setEditable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Whatever node is stored here is returned by getXNode until setCreateForm uses it once and
     * clears it.
     */
    public void setCustomXNode(XNode xn) {
        msXNode = xn;
    }

    /**
     * Central handler for superclass form events. "getResult" creates or modifies an object
     * depending on _curMode, "cancelOperation" ends the command and returns any reserved ID, and
     * "closeUEDialog" repaints the parent and drops the check-in view after a cancel. Generic
     * events are sent out with integer action codes.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::propertyChange(PropertyChangeEvent)");
        super.propertyChange(evt);
        // In a "getResult" event the new value carries the edited node and the old value may carry
        // an operation name, which is handled after the create or modify branch.
        if (evt.getPropertyName().equals("getResult")) {
            this.fireGenericEvent(19);
            // if Creation Mode
            if (_curMode == CREATEMODE) {
                // A missing node or a node without a type ends handling quietly, and the later
                // button update is skipped too.
                XNode evtXNode = (XNode) evt.getNewValue();
                if (evtXNode == null || evtXNode.Type == null) {
                    return;
                }
                // Document path: check the file name, create the master, build check-in info from
                // the new node, check the file in from local or server source, then publish the
                // result.
                if (evtXNode.Type.equals("ENOVIA_VPMDocumentRevision")) {
                    boolean isModified = false;

                    // With the check-in view on, the file name is checked before anything is
                    // written to the database. Server and "other" sources skip the local path
                    // check.
                    if (_displayCheckInView) {
                        if (_checkInView == null) {
                            return;
                        }

                        isModified = _checkInView.isDirty();
                        if (isModified) {
                            if (!_checkInView._fileLocationJList.getSelectedValue().equals(CheckInView.FILE_ON_SERVER) && !_checkInView._fileLocationJList.getSelectedValue().equals(CheckInView.FILE_OTHER)) {
                                EnoviaFileIOController enFIO = new EnoviaFileIOController();
                                // An invalid path stops the creation entirely, so no orphan
                                // document is created for a bad file name.
                                if (!enFIO.isPathAndFilenameValid(_checkInView.getFileName())) {
                                    CommonSupport.sendNonAckMessage(1,
                                            EnoviaLanguage.DocumentDirectorRB
                                                    .getString("fileNotValidTag"));
                                    return;
                                }
                            }
                        }
                    }
                    // Create a document with minimal attributes in database
                    _createdXNode = create(evtXNode);
                    // A null result covers three cases: the template was not valid, template
                    // selection was cancelled, or the server create failed. Status messages and
                    // endExecute are skipped in each.
                    if (_createdXNode == null) {
                        return;
                    }

                    // Wraps the first sub-node of the created object so its V_ID can be read by
                    // attribute name.
                    EnovigatorNode enNode =
                            new DocumentNode(_createdXNode, _createdXNode.Nodes[0], "", "");
                    if (enNode == null) {
                        return;
                    }
                    // getting the v_id (documentID) of the created business object
                    V_ID = enNode.getStringValue("V_ID");

                    // If "Use CheckIn View" is selected
                    if (_displayCheckInView) {
                        // If "Document Location" is modified
                        if (isModified) {
                            // Cleared first, so a failed build leaves nothing from an earlier
                            // check-in to be reused.
                            _checkInInfo = null;
                            try {
                                // The check-in information is built from the created node. If that
                                // throws, _checkInInfo stays null and the check-in is skipped.
                                _checkInInfo = new CheckInInformation(_createdXNode);
                            } catch (DocumentModelServerException modExcp) {
                                modExcp.printStackTrace();
                            }
                            if (_checkInInfo != null) {
                                _checkInView.setInitialValues(_checkInInfo);
                                XNode checkedInXNode;
                                // For a server-side file, a failed check-in deletes the document
                                // just created and returns. This leaves no document without
                                // content and no status or endExecute.
                                if (_checkInView._fileLocationJList.getSelectedValue().equals(CheckInView.FILE_ON_SERVER)) {
                                    checkedInXNode = doCheckInOnServer();
                                    // If file to be attached on server not found
                                    if (checkedInXNode == null) {
                                        CommonSupport.sendNonAckMessage(1,
                                                EnoviaLanguage.DocumentDirectorRB
                                                        .getString("fileNotSavedOnServerTag"));
                                        // delete the document
                                        XNode[] xNodes = new XNode[1];
                                        xNodes[0] = _createdXNode;
                                        // Deletes through the document revision type, passing the
                                        // created node as a one-element array.
                                        _docModel.makeServerCall(false, xNodes, "Delete",
                                                "ENOVIA_VPMDocumentRevision");
                                        _createdXNode = null;
                                        return;
                                    }
                                } else {
                                    checkedInXNode = doCheckIn();
                                }
                                // The check-in result replaces the created node only when it holds
                                // more than four sub-nodes. Otherwise the plain master node from
                                // create() is kept and published.
                                if (checkedInXNode != null && checkedInXNode.Nodes.length > 4) {
                                    _createdXNode = checkedInXNode;
                                }
                            }
                        }
                    }
                    // This order is reached even when check-in was skipped or returned null. The
                    // success message is sent first, then the node is handed to the superclass
                    // form, then afterExecute, then endExecute.
                    displayStatusBarMessage(successCreateDocumentmsg);
                    setUEXNode(_createdXNode);
                    afterExecute();
                    endExecute();

                }
                /* **********************FOLDER********************** */
                else if (evtXNode.Type.equals("ENOVIA_VPMTPFolderVersion")) {
                    XNode[] xNodes = new XNode[1];
                    xNodes[0] = evtXNode;
                    // Reads the folder name from the first sub-node. Trimming means a name of only
                    // spaces counts as missing.
                    String titleStr =
                            VpmUtilities.getAttributeValue("V_name", xNodes[0].Nodes[0]).trim();
                    // A missing name is filled with the folder's V_ID. For example, V_name "  "
                    // with V_ID "F-12" creates a folder named "F-12".
                    if (0 == titleStr.length()) {
                        DocDirUtil.trace.println("V_name IS Not given.");
                        VpmUtilities.setAttributeValue("V_name", xNodes[0].Nodes[0],
                                VpmUtilities.getAttributeValue("V_ID", xNodes[0].Nodes[0]));
                    }
                    // Unlike the document path, the folder is created in one server call with no
                    // check-in. A null result means failure.
                    xNodes = _docModel.makeServerCall(xNodes, "createFolder", "", true);
                    if (xNodes == null) {
                        displayStatusBarMessage(failCreateFoldermsg);
                        return;
                    }
                    displayStatusBarMessage(successCreateFoldermsg);
                    // getting created object to display in ContentMgmt view
                    _createdXNode = xNodes[0];
                    afterExecute();
                    endExecute();
                }
                /* **********************TOC********************** */
                else if (evtXNode.Type.equals("ENOVIA_VPMTOCVersion")) {
                    // A TOC is also created in one server call and gets no name fallback.
                    XNode[] xNodes = new XNode[1];
                    xNodes[0] = evtXNode;
                    xNodes = _docModel.makeServerCall(xNodes, "createTOC", "", true);
                    if (xNodes == null) {
                        displayStatusBarMessage(failCreateTOCmsg);
                        return;
                    }
                    displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB
                            .getString("createTOCSuccess"));
                    // getting created object to display in ContentMgmt view
                    _createdXNode = xNodes[0];
                    afterExecute();
                    endExecute();
                }
                /* **********************STD PRT*********************** */
                else if (evtXNode.Type.equals("ENOVIA_ENOVStdPartVersion")) {
                    // Standard parts go through the standard parts model instead of _docModel. A
                    // null array means creation failed.
                    XNode[] xArry = new XNode[1];
                    xArry[0] = evtXNode;
                    xArry = createStandardPart(xArry);
                    if (xArry == null) {
                        displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB
                                .getString("stdPrtCreateFailTag"));
                        return;
                    }
                    displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB
                            .getString("stdPrtCreateSuccessTag"));
                    // getting created object to display in ContentMgmt view
                    _createdXNode = xArry[0];
                    afterExecute();
                    endExecute();
                } else {
                    // Any other type leaves the form without a status message or endExecute.
                    return;
                }
                if (_displayCreatedObjectInContentMgmt) {
                    XNode[] createdArray = new XNode[1];
                    createdArray[0] = _createdXNode;
                }
            } else {
                // Modify path for every mode other than CREATEMODE. It updates the existing object
                // in a way that depends on its type, and endExecute runs only when that update
                // succeeds.
                XNode[] xArry = new XNode[1];
                xArry[0] = (XNode) evt.getNewValue();

                if (xArry[0] == null || xArry[0].Type == null) {
                    return;
                }

                boolean result;
                // The part is updated without the second flag, then the document model refreshes
                // its node.
                if (xArry[0].Type.equals("ENOVIA_ENOVStdPartVersion")) {
                    XNode node;
                    boolean validPart = true;
                    node = _stdPartsModel.updateStandardPart(xArry[0], false);
                    // A returned node without a name, type or sub-nodes counts as a failure, so
                    // result is false and the dialog stays open.
                    if (node == null || node.Name == null || node.Type == null
                            || node.Nodes == null || node.Nodes.length == 0) {
                        DocDirUtil.trace.println("Problem while Creating Standard Part");
                        validPart = false;
                    }
                    if (validPart == false) {
                        DocDirUtil.trace.println("Standard Part already exists in EV5");
                        result = false;
                    } else {
                        XNode[] xNodes = new XNode[1];
                        xNodes[0] = node;
                        result = _docModel.refreshStdPartNode(xNodes);
                    }

                } else if (xArry[0].Type.equals("ENOVIA_VPMTOCVersion")
                        || xArry[0].Type.equals("ENOVIA_VPMTPFolderVersion")) {
                    // TOCs and folders send an empty type argument. Other objects name the
                    // document master type and are first handed back to the form through
                    // setUEXNode and afterExecute.
                    result = _docModel.makeServerCall(xArry, "modifyAttrs", "");
                } else {
                    setUEXNode(xArry[0]);
                    afterExecute();
                    result =
                            _docModel.makeServerCall(xArry, "modifyAttrs",
                                    "ENOVIA_VPMTPDocumentMaster");
                }

                // On failure endExecute is not called, so the user can correct the values and
                // submit again.
                if (result) {
                    endExecute();
                }
            }
            // The old value of the event is the operation name. When it is present, the OK and Add
            // buttons are enabled, except after an Add when a prefix is set.
            String operation = (String) evt.getOldValue();
            if (operation != null) {
                boolean enable = true;
                JComponent[] butList = new JComponent[2];
                butList[0] = btnOK;
                butList[1] = btnADD;
                // After Add with a prefix, the form is refilled with a fresh node. That call
                // reserves a new document ID, and an empty ID disables both buttons so no
                // duplicate blank document can be added.
                if (operation.equals("addButtonClicked")) {
                    if (prefix_ != null && prefix_.trim().length() > 0) {
                        XNode xNode = getXNode();
                        super.fillAttrView(xNode);
                        EnovigatorNode enNode = new DocumentNode(xNode, xNode.Nodes[0], "", "");
                        String V_idValue = enNode.getStringValue("V_ID");
                        if (null != xNode.Nodes[0] && V_idValue.equals("")) {
                            enable = false;
                        }
                    }
                }
                enableButtons(butList, enable);
            }
        } else if (evt.getPropertyName().equals("cancelOperation")) {
            // The flag is set before listeners are notified, so they can already read it through
            // getCancelCalled.
            cancelCalled = true;
            endExecute();
            this.fireGenericEvent(22);
            this.fireGenericEvent(20);
            // Returns the ID that getXNode reserved from the prefix counter, so a cancelled form
            // does not use up a number.
            if (prefix_ != null && prefix_.length() > 0) {
                _docModel.decrementDocumentID(prefix_);
            }

        } else if (evt.getPropertyName().equals("closeUEDialog")) {
            // Looked up only once. Later close events reuse the cached CATlet when one was found.
            if (_parentCATlet == null) {
                _parentCATlet = getCATlet();
            }
            if (_parentCATlet != null) {
                ((Component) _parentCATlet).repaint();
            }
            this.fireGenericEvent(18);
            Object buttonClicked = evt.getNewValue();
            // After a cancel the check-in view is dropped, so the next setCreateForm builds a new
            // one instead of restoring the old one.
            if (buttonClicked.equals("cancelled")) {
                _checkInView = null;
                this.fireGenericEvent(21);
            }
        } else if (evt.getPropertyName().equals("editActivated")) {
            System.out.println("Edit activated");
        }
        DocDirUtil.trace
                .println("Exiting ContentManagement::DocumentUEDialogPanel::propertyChange(PropertyChangeEvent)");
    }

    /**
     * Holds the node from the most recent successful create or check-in. It keeps its old value
     * when a later attempt returns early.
     */
    public XNode getCreatedDocumentXNode() {
        return _createdXNode;
    }

    /**
     * Creates only the document master with its minimal attributes. For a template it first
     * requires a chosen file and lets the user pick a template tab. It returns the first node from
     * the server or null.
     */
    private XNode create(XNode node) {
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::create(XNode)");
        XNode[] attrArry = new XNode[1];
        attrArry[0] = node;
        XNode[] xArry = null;
        int integ = 0;
        boolean isTemplateVal = checkIfTemplateIsToBeCreated(node);

        // A template needs a file. A check-in view that is not dirty has no chosen location, so
        // the user is warned and nothing is created.
        if (isTemplateVal && _checkInView != null && !_checkInView.isDirty()) {
            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.DocumentDirectorRB
                    .getString("templateErr1Tag"));
            integ = 0;
            return null;
        }

        if (_docModel != null) {
            if (isTemplateVal) {
                // If the user leaves template tab selection without choosing,
                // displayAndSetSelectedTemplateTab returns false and nothing is created.
                if (templateController == null) {
                    templateController = new TemplateController(_docModel);
                }
                if (!templateController.displayAndSetSelectedTemplateTab()) {
                    return null;
                }
            }

            // A single "create" call on the document master type. The true flag and the array
            // layout follow the model's makeServerCall signature.
            xArry =
                    _docModel.makeServerCall(attrArry, "create",
                            "ENOVIA_VPMTPDocumentMaster", true);

            if (xArry == null) {
                return null;
            }

        }
        DocDirUtil.trace
                .println("Exiting ContentManagement::DocumentUEDialogPanel::create(XNode)");
        return xArry == null ? null : xArry[0];
    }

    /**
     * Checks in a local or CATIA file after a pre-check-out. For system-controlled documents it
     * first opens a vault transaction and sends the file. It then records the page count, runs the
     * "checkIn" call, applies any template and dependent-documents step, and may queue the local
     * file for deletion. It returns the first checked-in node or null.
     */
    private XNode doCheckIn() {
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::doCheckIn()");
        XNode[] xArry = null;

        // Validation may replace _checkInInfo with the view's data for local files, so it must run
        // before _checkInInfo is read.
        if (validateViewPanel()) {
            XNode[] attrArry = new XNode[1];
            XNode[] xArry1 = new XNode[1];
            if (_checkInInfo == null) {
                return null;
            }
            attrArry[0] = _checkInInfo.getXNode();
            // The server must accept this step before anything is sent. A null reply stops the
            // check-in.
            xArry1 = _docModel.makeServerCall(attrArry, "preCheckOut", "preCheckIn", true);
            if (xArry1 == null) {
                DocDirUtil.trace.println("preCheckOut returned null");
                return null;
            }

            // The result starts as success and only the vault branch can reset it to 0. A 0 skips
            // the actual check-in and leads to a null return.
            _checkInInfo.setResult(1);
            int result = 0;

            // Documents that are not user controlled are stored in a vault: a transaction is
            // opened on the server, and then the file is sent to the vault model.
            if (!_checkInInfo.isUserControlled()) {
                // R7 vault
                DocDirUtil.trace.println("System-controlled doc - call startVaultTrans");
                xArry1 =
                        _docModel.makeServerCall(attrArry, "startVaultTrans",
                                "gen_iteration=TRUE", true);
                // set result code based on start vault transaction
                if (xArry1 == null || !_checkInInfo.setResultInfo(xArry1[0])) {
                    // A failed start or a rejected result info sets the result to 0. The check-in
                    // below is then skipped and the method returns null.
                    if (_checkInInfo == null) {
                        return null;
                    }
                    _checkInInfo.setResult(0);
                } else { // vault transaction started successfully; write out
                            // file
                    try {
                        // The vault is chosen by the name and host from the check-in info. A null
                        // model aborts before any file is sent.
                        EnovVaultModel vaultModel =
                                _docModel.getEnovVault(_checkInInfo.getVaultName(),
                                        _checkInInfo.getVaultHost());
                        DocDirUtil.trace.println("Using R7 vault");

                        if (vaultModel == null) {
                            return null;
                        }

                        // Sends the original file. Any vault error is reported to the user and
                        // returns null before the "checkIn" call.
                        vaultModel.sendFile(_checkInInfo.getOriginalEnovFile(), false);

                    } catch (EnovVaultException vaultExcp) {
                        vaultExcp.printStackTrace();
                        CommonSupport.sendNonAckMessage(1,
                                vaultExcp.getMessage());

                        return null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }

            if (_checkInInfo == null) {
                return null;
            }
            // Reached with result 1 when the document is user controlled or the vault upload
            // succeeded.
            if (_checkInInfo.getResult() == 1) {
                String docTitle = "";
                String host = null;
                try {
                    // The local host name is recorded as the file's origin. If it cannot be
                    // resolved, the check-in is abandoned.
                    host = InetAddress.getLocalHost().getHostName();
                    _checkInInfo.setOriginalHost(host);
                    DocDirUtil.trace.println(" Local Host is:" + host);
                } catch (UnknownHostException unEx) {
                    return null;
                }

                try {
                    // document revision node
                    attrArry = new XNode[1];
                    attrArry[0] = _checkInInfo.getXNode2();

                    CommonSupport.showWaitingCursor();
                    File file = (File) _checkInInfo.getOriginalEnovFile();
                    if(file != null)
                    {
                        // The page count defaults to "1". Only when the OS type ID is 2 and the
                        // property table exists is it looked up by full path.
                        String fileName = file.getPath();
                        String pageCountInfo = "1";
                        if(BrowserServices.get().getOSTypeID() == 2){
                            if (null != DocDirUtil.getMSProperty())
                            {
                                pageCountInfo = DocDirUtil.getMSProperty().getProperty(fileName);
                                System.out.println("Page count is " + pageCountInfo);
                                // A missing, "0" or empty entry falls back to "1". For example, a
                                // table entry of "0" for C:\a.doc still stores page count "1".
                                if (pageCountInfo == null || pageCountInfo.equals("0") || pageCountInfo.equals(""))
                                {
                                    pageCountInfo = "1";
                                }
                            }
                        }    
                        // The page count goes on the iteration-format node of the revision.
                        // Without that node, or without an original file, the check-in is not
                        // sent.
                        EnovigatorNode iterNode = DocDirUtil.getDocumentNode(attrArry[0], "ENOVIA_VPMDocumentIterationFormat");
                        if (iterNode != null) {
                            iterNode.setStringValue("V508_PageCount", pageCountInfo);
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                    // do CheckIn here
                    xArry =
                            _docModel.makeServerCall(attrArry, "checkIn",
                                    "gen_iteration=TRUE", true);

                    // For a template document, the selected tab's template data is copied onto the
                    // first node returned by the check-in.
                    if (templateController != null && checkIfTemplateIsToBeCreated(_checkInInfo.getXNode())) {
                        // get selected tab information
                        Tab tab = templateController.getSelectedTab();
                        // copy annotations to checker output node
                        if (tab != null) {
                            templateController.addTemplate(tab.getTabXNode(), xArry[0]);
                        }
                    }
                    // let the dependent documents implementation handle the related files
                    if (CATLevel.getInstance().isActiveLevel("DependentDocs") &&
                            _checkInView.cbDependentDocs.isSelected()
                            && _enovDependentDocs != null) {
                        // UUID and path are kept in fields because the OK handler in
                        // actionPerformed needs them after the modal dialog returns.
                        hexaUuidDoc = UUIDObject.seqToString(attrArry[0].Nodes[1].UUID);
                        Path = _checkInInfo.getOriginalDirectory();
                        System.out.println("Calling GetAllCIStatusBefore with parameters");
                        String parm1 = _checkInInfo.getOriginalFilename();
                        System.out.println("Parm 1 = " + parm1);
                        System.out.println("Parm 2 = " + Path);
                        // The implementation reports the status of related files, which the user
                        // edits in a modal table. actionPerformed passes the edited items on OK or
                        // cancels the check-in.
                        Vector items = _enovDependentDocs.GetAllCIStatusBefore(parm1, Path);
                        proEView = new ProECheckInView();
                        proEView.setData(items);
                        mDialog =
                                new OKCancelCommandDialog(CommonSupport.getMainFrame(),
                                        "Dependent Documents");
                        mDialog.OKButton.addActionListener(this);
                        mDialog.cancelButton.addActionListener(this);
                        mDialog.getContentPane().add(proEView, "Center");
                        mDialog.centerDialog();
                        // Because the dialog is modal, show blocks here until OK or Cancel
                        // disposes it, so the children are created before this method returns.
                        mDialog.setModal(true);
                        mDialog.show();

                    }

                    CommonSupport.hideWaitingCursor();
                    // The title joins the revision name with the V_name of the third node. For
                    // example, "DOC-7" and "Spec" give "DOC-7Spec". It stays empty if an exception
                    // skips this line.
                    docTitle =
                            xArry[0].Nodes[1].Name
                                    + DocDirUtil.getAttributeValue(xArry[0].Nodes[2], "V_name");
                } catch (Exception modelEx) {
                    CommonSupport.hideWaitingCursor();
                    modelEx.printStackTrace();
                } finally {
                    // If the local file is to be deleted, record it with the document title.
                    if (!_checkInInfo.isUserControlled()) {
                        // Only a completed check-in with a title queues the file. The key is the
                        // title and the value is directory, separator and filename, so "/tmp" and
                        // "a.doc" give "/tmp/a.doc" on a "/" system.
                        if (isDelFile && docTitle.length() > 0) {
                            String separator = System.getProperty("file.separator");
                            String fullFileName =
                                    _checkInInfo.getOriginalDirectory() + separator + _checkInInfo.getOriginalFilename();
                            DocDirUtil.uncommittedFiles_.put(docTitle, fullFileName);
                        }
                    }
                }
            }
        }
        // Also covers every early exit that left xArry unset, including failed validation.
        if (xArry == null || xArry.length <= 0) {
            return null;
        }
        return xArry[0];
    }

    /**
     * Server-side counterpart of doCheckIn. It has no pre-check-out, no vault transfer and no page
     * count, and it marks the origin host with a "SERVER" prefix. It uses the "checkInOnServer"
     * call and the same template and dependent-documents steps, and never queues a local file for
     * deletion.
     */
    private XNode doCheckInOnServer() {
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::doCheckInOnServer()");
        XNode[] xArry = null;

        if (validateViewPanel()) {
            XNode[] attrArry = new XNode[1];

            if (_checkInInfo == null) {
                return null;
            }
            // The result is set and then tested at once, so once check-in info exists the check-in
            // is always attempted.
            _checkInInfo.setResult(1);
            int result = 0;

            if (_checkInInfo.getResult() == 1) {
                String host = null;
                try {
                    host = InetAddress.getLocalHost().getHostName();
                    // For example, host "ws1" is recorded as "SERVERws1". An unresolvable host
                    // ends the method with null.
                    _checkInInfo.setOriginalHost("SERVER" + host);
                    DocDirUtil.trace.println(" Local Host is:" + host);
                } catch (UnknownHostException unEx) {
                    return null;
                }

                try {
                    String docTitle = "";
                    // document revision node
                    attrArry = new XNode[1];
                    attrArry[0] = _checkInInfo.getXNode2();

                    // do CheckIn here
                    CommonSupport.showWaitingCursor();
                    // A null reply leads to a null return. propertyChange then deletes the created
                    // document.
                    xArry =
                            _docModel.makeServerCall(attrArry, "checkInOnServer",
                                    "gen_iteration=TRUE", true);

                    if (templateController != null
                            && checkIfTemplateIsToBeCreated(_checkInInfo.getXNode())) {
                        // get selected tab information
                        Tab tab = templateController.getSelectedTab();
                        // copy annotations to checker output node
                        if (tab != null) {
                            templateController.addTemplate(tab.getTabXNode(), xArry[0]);
                        }
                    }
                    // let the dependent documents implementation handle the related files
                    if (CATLevel.getInstance().isActiveLevel("DependentDocs") && xArry != null
                            && _checkInView.cbDependentDocs.isSelected() && _enovDependentDocs != null) {
                        hexaUuidDoc = UUIDObject.seqToString(attrArry[0].Nodes[1].UUID);
                        Path = _checkInInfo.getOriginalDirectory();
                        System.out.println("Calling GetAllCIStatusBefore with parameters");
                        String parm1 = _checkInInfo.getOriginalFilename();
                        System.out.println("Parm 1 = " + parm1);
                        System.out.println("Parm 2 = " + Path);
                        Vector items = _enovDependentDocs.GetAllCIStatusBefore(parm1, Path);
                        proEView = new ProECheckInView();
                        proEView.setData(items);
                        mDialog =
                                new OKCancelCommandDialog(
                                        CommonSupport.getMainFrame(),
                                        EnoviaLanguage.DocumentDirectorRB.getString("DependentDocsTag"));
                        mDialog.OKButton.addActionListener(this);
                        mDialog.cancelButton.addActionListener(this);
                        mDialog.getContentPane().add(proEView, "Center");
                        mDialog.centerDialog();
                        mDialog.setModal(true);
                        mDialog.show();
                    }

                    CommonSupport.hideWaitingCursor();
                    if (xArry != null) {
                        docTitle =
                                xArry[0].Nodes[1].Name
                                        + DocDirUtil.getAttributeValue(xArry[0].Nodes[2], "V_name");
                    }
                } catch (Exception modelEx) {
                    CommonSupport.hideWaitingCursor();
                    modelEx.printStackTrace();
                }
            }
        }
        if (xArry == null || xArry.length <= 0) {
            return null;
        }
        return xArry[0];
    }

    /**
     * Returns false when there is no check-in view. For the local-machine source it checks the
     * chosen file and stores the view's info in _checkInInfo. Server, CATIA and "other" sources
     * pass at once and keep the _checkInInfo built by propertyChange.
     */
    public boolean validateViewPanel() {
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::validateViewPanel()");

        if (_checkInView == null) {
            return false;
        }

        CheckInInformation info = _checkInView.getInformation();

        // only files on the local machine are validated here
        if (!_checkInView._fileLocationJList.getSelectedValue().equals(CheckInView.FILE_OTHER) && !_checkInView._fileLocationJList.getSelectedValue().equals(CheckInView.FILE_IN_CATIA) && !_checkInView._fileLocationJList.getSelectedValue().equals(CheckInView.FILE_ON_SERVER)) {
            if (info == null) {
                return false;
            }

            EnovFile enFile = info.getFile();
            if (enFile == null) {
                return false;
            }

            File file = new File(enFile.getPath());
            if (file == null) {
                return false;
            }

            // The checks run in a fixed order: readable, then exists, then not a directory. Each
            // failure shows its own error dialog and returns false.
            if (file.canRead() == false) {
                String fPath = enFile.getPath();
                String[] msgArry = new String[1];
                msgArry[0] = fPath;
                sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("fileNotValidTag"));
                return false;
            }
            if (enFile.exists() == false) {
                String fPath = enFile.getPath();
                String[] msgArry = new String[1];
                msgArry[0] = fPath;
                sendErrorMessage(EnoviaLanguage.getEnoviaMessage("checkinAccept", msgArry));
                return false;
            }
            if (enFile.isDirectory() == true) {
                String fPath = enFile.getPath();
                String[] msgArry = new String[1];
                msgArry[0] = fPath;
                sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckInDirectory", msgArry));
                return false;
            }
            // Only a file that passed validation replaces _checkInInfo. The delete flag counts
            // only while its checkbox is visible.
            _checkInInfo = info;
            isDelFile = _checkInView.cbDelFile.isSelected() && _checkInView.cbDelFile.isVisible();
        }
        return true;
    }

    /**
     * Expects the check-in view to exist, so it belongs after setCreateFormView has built it. The
     * flag also controls later visibility changes in setCreateForm and stateChanged.
     */
    public void setDelChb(boolean del) {
        delChkBox = del;
        _checkInView.cbDelFile.setVisible(del);
    }

    /**
     * Shows a modal message with no parent component and a localized error title.
     */
    protected void sendErrorMessage(String msg) {
        CATJOvalButtonPane.showMessageDialog(null, msg, BaseLanguage.getWidgetsString("Messages_Error"), 0);
    }

    /**
     * Maps a CREATE_* value to the types list. For example, 2 gives only standard parts, and an
     * unknown value such as 7 falls to the default of document revision and folder.
     */
    public void setDocumentCreateFormMode(int mode) {
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::setCreateFormBasicTypes(int)");
        switch (mode) {

        case CREATE_DOCUMENT_ONLY:
            _basicType = new String[] { "ENOVIA_VPMDocumentRevision" };
            break;
        case CREATE_FOLDER_ONLY:
            _basicType = new String[] { "ENOVIA_VPMTPFolderVersion" };
            break;
        case CREATE_STDPART_ONLY:
            _basicType = new String[] { "ENOVIA_ENOVStdPartVersion" };
            break;
        case CREATE_DOCUMENT_FOLDER:
            _basicType = new String[] { "ENOVIA_VPMDocumentRevision", "ENOVIA_VPMTOCVersion",
                    "ENOVIA_VPMTPFolderVersion" };
            break;
        case CREATE_DOCUMENT_FOLDER_STDPART:
            _basicType =
                    new String[] { "ENOVIA_VPMDocumentRevision", "ENOVIA_VPMTOCVersion", "ENOVIA_VPMTPFolderVersion",
                            "ENOVIA_ENOVStdPartVersion" };
            break;
        default:
            _basicType = new String[] { "ENOVIA_VPMDocumentRevision", "ENOVIA_VPMTPFolderVersion" };
        }
        DocDirUtil.trace
                .println("Exiting ContentManagement::DocumentUEDialogPanel::setCreateFormBasicTypes(int)");
    }

    /**
     * Chooses between the create and modify paths of the next "getResult" event. Calling
     * setCreateForm or setIDCard overrides it.
     */
    public void setCurrentMode(int mode) {
        _curMode = mode;
    }

    /**
     * Builds the create form pre-filled from the given node and limited to the current _basicType
     * list.
     */
    public void setCreateFormView(XNode xNode) {
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::setCreateFormView(XNode)");
        setCreateForm();
        createModePanel(xNode, _basicType, null);
        DocDirUtil.trace
                .println("Exiting ContentManagement::DocumentUEDialogPanel::setCreateFormView(XNode)");
    }

    /**
     * Same as the overload but starts from an empty node.
     */
    public void setCreateFormView() {
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::setCreateFormView(XNode)");
        setCreateForm();
        createModePanel(null, _basicType, null);
        DocDirUtil.trace
                .println("Exiting ContentManagement::DocumentUEDialogPanel::setCreateFormView(XNode)");
    }

    /**
     * Prepares the state for a create form. It forces CREATEMODE, then builds or resets the
     * check-in view and registers the per-type customize panels and any pre-filled V_ID node with
     * the superclass. It must run before createModePanel so the panels exist when the form is laid
     * out.
     */
    private void setCreateForm() {
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::setCreateFormView(XNode)");
        // Reset current mode
        _curMode = CREATEMODE;

        // The check-in view is built only once per view lifetime. Later forms reuse it and restore
        // its defaults.
        if (_displayCheckInView) {
            // First time opening the UI
            if (_checkInView == null) {
                // Instantiate a new view
                _checkInView = new CheckInView(_docModel);
                // For system-controlled documents the store option is forced on and hidden, vault
                // names are loaded when available, and the dependent-documents checkbox is shown.
                if (DocDirUtil.getUserControlled() == false) {
                    _checkInView.cbStore.setVisible(false);
                    _checkInView.cbStore.setSelected(true);
                    if (_docModel.getVaultNames() != null) {
                        _checkInView.setVaultList(_docModel.getVaultNames());
                    }
                    _checkInView.cRepos.setVisible(_checkInView.cbStore.isSelected());
                    // The delete-file checkbox follows the store checkbox, and only for the
                    // local-machine source with delChkBox set.
                    if (_checkInView.getFileSelection().equals(CheckInView.FILE_ON_LOCAL_MACHINE) && delChkBox) {
                        _checkInView.cbDelFile.setVisible(_checkInView.cbStore.isSelected());
                    }
                    _checkInView.cbDependentDocs.setVisible(true);
                }
                // The listeners route store and dependent-documents checkbox changes to
                // stateChanged.
                _checkInView.cbGenIter.setEnabled(false);
                _checkInView.cbDependentDocs.addChangeListener(this);
                _checkInView.cbStore.addChangeListener(this);
                // Include this new panel with the CATLetPanel
                Hashtable customizePanel = new Hashtable();
                // Keys are the type name followed by "create". Normal use wraps the check-in view
                // under the link-role panel for documents and adds a folder panel. The documents
                // caller gets the bare check-in view.
                if (!calledFromDocuments) { // normal usage
                    customizePanel.put("ENOVIA_VPMDocumentRevisioncreate",
                            getLinkRoleParentGeometryView("ENOVIA_VPMDocumentRevision"));
                    customizePanel.put("ENOVIA_VPMTPFolderVersioncreate",
                            getLinkRoleParentGeometryView("ENOVIA_VPMTPFolderVersion"));
                } else { // called from documents
                    customizePanel.put("ENOVIA_VPMDocumentRevisioncreate",
                            _checkInView);

                }
                setCustomizePanel(customizePanel);
              
            } else {
                // Restore default values for CheckIn components
                // file name, vault, description
                _checkInView.restoreDefaultView();
            }
            // A custom node or an ID prefix pre-fills the document form. With a prefix, getXNode
            // reserves a new ID from the model here.
            if (msXNode != null
                    || (prefix_ != null && prefix_.length() > 0)) {
                XNode xn = getXNode();
                Hashtable customizeXnode = new Hashtable();
                customizeXnode.put("ENOVIA_VPMDocumentRevisioncreate", xn);
                setCustomizeXNode(customizeXnode);
                // Clearing the node makes a custom node apply to a single form. Later forms fall
                // back to the prefix or to an empty ID.
                msXNode = null;
            }

        } else { // CheckIn component is not displayed in the create mode panel
            if (_checkInView != null) {
                _checkInView = null;
            }

        }

        DocDirUtil.trace
                .println("Exiting ContentManagement::DocumentUEDialogPanel::setCreateFormView(XNode)");
    }

    /**
     * Returns the field itself, so a caller that changes the array changes this panel's list.
     */
    public String[] getTypes() {
        return _basicType;
    }

    /**
     * Returns the custom node if one is set. Otherwise it builds a root holding one document
     * master node whose V_ID is a new ID from the prefix, or null without a prefix. Each call with
     * a prefix reserves a further ID.
     */
    public XNode getXNode() {
        if (msXNode == null) {
            String docID = null;
            if (prefix_ != null && prefix_.length() > 0) {
                docID = _docModel.generateDocumentID(prefix_);
            }
            EnovigatorNode enNode =
                    new DocumentNode(new XNode(), new EnovigatorNode(
                            "ENOVIA_VPMTPDocumentMaster").getNode(), "", "");
            if (enNode == null) {
                return null;
            }
            // docID stays null when no prefix is set, and that null is written as the V_ID value.
            enNode.setStringValue("V_ID", docID);

            XNode msRoot = new XNode();
            msRoot.Nodes = new Node[1];
            msRoot.Nodes[0] = enNode.getNode();

            return msRoot;
        }
        return msXNode;
    }

    /**
     * Shows an existing node read-only and switches to BROWSEMODE, so the next "getResult" runs
     * the modify path. A null node changes nothing.
     */
    public void setIDCard(XNode node) {
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::setIDCard(XNode)");
        if (node == null) {
            DocDirUtil.trace
                    .println("DocumentUEDialogPanel::setIDCard() the XNode is null");
            return;
        }

        // Reset the current mode
        _curMode = BROWSEMODE;

        // The form type is taken from the last sub-node. For example, a node whose sub-nodes end
        // with a folder version is browsed as a folder.
        browseModePanel(null, node, node.Nodes[(node.Nodes.length - 1)].Type, "CATVpmVDACreate",
                null);
        DocDirUtil.trace
                .println("Exiting ContentManagement::DocumentUEDialogPanel::setIDCard(XNode)");
    }

    /**
     * Reacts to the check-in view's store and dependent-documents checkboxes. Events from any
     * other source, or while no check-in view exists, are ignored.
     */
    public void stateChanged(ChangeEvent changeEvent) {
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::stateChanged(ChangeEvent)");
        Object source = changeEvent.getSource();
        if (_checkInView == null) {
            return;
        }

        // Selecting store reloads the vault list. If no vaults exist it is unselected again with a
        // warning, so the vault chooser stays hidden.
        if (source == _checkInView.cbStore) {
            if (_checkInView.cbStore.isSelected()) {
                // Reset the list of vaults
                if (_docModel.getVaultNames() != null) {
                    _checkInView.setVaultList(_docModel.getVaultNames());
                }
                // No vaults defined
                else {
                    _checkInView.cbStore.setSelected(false);

                    CommonSupport.sendNonAckMessage(1,
                            EnoviaLanguage.DocumentDirectorRB.getString("noVaultsTag"));
                }
            }
            _checkInView.cRepos.setVisible(_checkInView.cbStore.isSelected());
            if (_checkInView.getFileSelection().equals(CheckInView.FILE_ON_LOCAL_MACHINE) && delChkBox) {
                _checkInView.cbDelFile.setVisible(_checkInView.cbStore.isSelected());
            }
        }
        // Ticking dependent documents with a file name already chosen runs the validity check at
        // once, which fills and locks the V_ID field.
        if (source == _checkInView.cbDependentDocs) {
            if (_checkInView.cbDependentDocs.isSelected()) {
                String valName = _checkInView.getFileName();
                if (valName != null && valName.length() > 0) {
                    checkAttributsValidity();
                }
            }
        }
        DocDirUtil.trace
                .println("Exiting ContentManagement::DocumentUEDialogPanel::stateChanged(ChangeEvent)");
    }

    /**
     * Takes effect at the next setCreateForm. A false value drops the existing check-in view
     * there.
     */
    public void setDisplayCheckInView(boolean value) {
        DocDirUtil.trace
                .println("Entering ContentManagement::DocumentUEDialogPanel::setDisplayCheckInView(boolean)");
        _displayCheckInView = value;
        DocDirUtil.trace
                .println("Exiting ContentManagement::DocumentUEDialogPanel::setDisplayCheckInView(boolean)");
    }

    /**
     * This method creates a standard part in the database from the first given node.
     */
    public XNode[] createStandardPart(XNode[] xArry) {
        // Creates one part from the first node only. A null array gives null, an empty array also
        // gives null, and otherwise the result is a one-element array or null when the model
        // fails.
        XNode node = null;
        XNode[] allSuppParts = null;
        if (xArry == null) {
            return null;
        }
        if (xArry.length > 0) {
            node = _stdPartsModel.newStandardPart(xArry[0], false);

            if (node == null) {
                return null;
            }
            allSuppParts = new XNode[1];
            allSuppParts[0] = node;
        }
        return allSuppParts;
    }

    /**
     * The superclass handles the standard buttons first. This override then serves the
     * dependent-documents dialog buttons, the parent-type selector, and the reset button, which
     * rebuilds the file source list.
     */
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (mDialog != null) {
            // OK passes the document UUID, the file name, the path, the delete flag and the edited
            // items. Both buttons unhook this panel and dispose the dialog, so it receives no
            // further events from them.
            if (e.getSource() == mDialog.OKButton) {
                Vector items = proEView.getData();
                System.out.println("Calling CreateChildrenDocs with new parameters");
                System.out.println("Parm 1 = " + hexaUuidDoc);
                String parm2 = _checkInInfo.getOriginalFilename();
                System.out.println("Parm 2 = " + parm2);
                System.out.println("Parm 3 = " + Path);
                System.out.println("Parm 4 = " + isDelFile);
                System.out.println("Parm 5 size= " + items.size());
                _enovDependentDocs.CreateChildrenDocs(hexaUuidDoc, parm2, Path, isDelFile, items);
                mDialog.OKButton.removeActionListener(this);
                mDialog.cancelButton.removeActionListener(this);
                mDialog.dispose();
            } else if (e.getSource() == mDialog.cancelButton) {
                _enovDependentDocs.cancelCheckIn();
                mDialog.OKButton.removeActionListener(this);
                mDialog.cancelButton.removeActionListener(this);
                mDialog.dispose();
            }
        }
        // The parent type decides the geometry checkbox variant. Instance and Reference each make
        // a different variant visible, and any other value changes nothing.
        if (docLinkRolePanel != null && e.getSource() == docLinkRolePanel.parentType) {
            Hashtable docInfo = docLinkRolePanel.getInfo();

            String parentTypeValue;

            if (docInfo != null) {
                parentTypeValue = (String) docInfo.get(DocumentData.PARENT_TYPE);
                System.out.println("ParentType VALUE IS  " + parentTypeValue);
                if (parentTypeValue != null &&
                        parentTypeValue.equals(DocumentData.INSTANCE)) {
                    _checkInView.makeGeomChkBoxVisible2();
                    _checkInView.revalidate();
                    _checkInView.repaint();
                } else if (parentTypeValue != null &&
                        parentTypeValue.equals(DocumentData.REFERENCE)) {
                    _checkInView.makeGeomChkBoxVisible3();
                    _checkInView.revalidate();
                    _checkInView.repaint();

                }
            }
        }
        if (_checkInView != null) {

            if (_checkInView._fileLocationJList != null)
                System.out.print(" Selected Value :: " + _checkInView._fileLocationJList.getSelectedValue());
        }
        // Reset clears the panel of the selected source and restores all four sources. This also
        // lifts the three-source limit set for templates.
        if ((e.getSource() == getRESETButton()) && (null != _checkInView)) {
            if (_checkInView._fileLocationJList.getSelectedValue().equals(CheckInView.FILE_ON_LOCAL_MACHINE)) {
                _checkInView.resetLocalMachinePanel();
            }
            if (_checkInView._fileLocationJList.getSelectedValue().equals(CheckInView.FILE_ON_SERVER)) {
                _checkInView.resetFileOnServerPanel();
            }
            if (_checkInView._fileLocationJList.getSelectedValue().equals(CheckInView.FILE_IN_CATIA)) {
                _checkInView.resetFileInCATIAPanel();
            }
            if (_checkInView._fileLocationJList.getSelectedValue().equals(CheckInView.FILE_OTHER)) {
                _checkInView.resetExternalPanel();
            }
            String[] _fileDefault = new String[] { CheckInView.FILE_ON_LOCAL_MACHINE, CheckInView.FILE_ON_SERVER, CheckInView.FILE_IN_CATIA, CheckInView.FILE_OTHER };

            _checkInView._fileLocationJList.setListData(_fileDefault);
        }

    }

    /**
     * Returns true if any sub-node has V508_IsTemplate exactly "TRUE" or "true". Unlike
     * checkAttribut, "True" does not count here.
     */
    private boolean checkIfTemplateIsToBeCreated(XNode node) {
        if (node == null) {
            return false;
        }
        for (int i = 0; i < node.Nodes.length; i++) {
            String value =
                    DocDirUtil.getAttributeValue(node.Nodes[i], "V508_IsTemplate");
            if (value != null && (value.equals("TRUE") || value.equals("true"))) {
                return true;
            }
        }

        return false;
    }

    /**
     * True from the first "cancelOperation" event for the rest of this panel's life.
     */
    public boolean getCancelCalled() {
        return cancelCalled;
    }

    // Search the CATlet housing the panel.
    public JCATlet getCATlet() {
        // Walks up the parent chain and returns the first JCATlet ancestor, or null when the panel
        // is not inside one.
        Component currentContainer = this;
        JCATlet catLetObj = null;
        while ((currentContainer = currentContainer.getParent()) != null) {
            if (catLetObj != null)
                break;
            if (currentContainer instanceof JCATlet) {
                catLetObj = (JCATlet) currentContainer;
                break;

            }
        }
        return catLetObj;
    }

    /**
     * Read when building the create form, on Add, and on cancel to return a reserved ID. Null or
     * empty turns ID generation off.
     */
    public void setPrefix(String prefix) {
        prefix_ = prefix;
    }

    public String getPrefix() {
        return prefix_;
    }

    /**
     * The same listener may be added more than once, and each entry is notified.
     */
    public void addGenericEventListener(GenericEventListener listen) {
        this.GenericListeners_.addElement(listen);
    }

    public void removeGenericEventListener(GenericEventListener listen) {
        this.GenericListeners_.removeElement(listen);
    }

    /**
     * Forwards the event onto any registered listeners.
     * 
     * @param action an <code>int</code> value
     */
    public void fireGenericEvent(int action) {
        fireGenericEvent(action, null);
    }

    /**
     * The listener list is copied under the panel's lock, so a listener may add or remove
     * listeners during dispatch. Notification then runs on the calling thread in registration
     * order.
     */
    public void fireGenericEvent(int action, Object data) {
        Vector targets;
        synchronized (this) {
            targets = (Vector) this.GenericListeners_.clone();
        }
        GenericEvent evt = new GenericEvent(this, action, data);
        for (int i = 0; i < targets.size(); i++)
            ((GenericEventListener) targets.elementAt(i)).genericDataChanged(evt);
    }

    /**
     * Status texts go out as generic action 30 with the message as data, leaving display to the
     * listeners.
     */
    public void displayStatusBarMessage(String msg) {
        this.fireGenericEvent(30, msg);
    }

    /**
     * Must be set before the first setCreateForm, because the customize panels are registered only
     * when the check-in view is first built.
     */
    public void setCalledFromDocuments(boolean calledFromDocuments) {
        this.calledFromDocuments = calledFromDocuments;
    }

    /**
     * @param showParentTypeOption whether the Parent Type option is shown for
     * Documents and Folders
     */
    public void showParentTypeOption(boolean showParentTypeOption) {
        // Read when the link-role views are built, so it affects only views built afterwards.
        this.showParentTypeOption = showParentTypeOption;
    }

    /**
     * Applied to both the document and the folder panels.
     */
    public void showParentTypeReferenceOnly() {
        if (docLinkRolePanel != null) {
            docLinkRolePanel.showParentTypeReferenceOnly();
        }

        if (folderLinkRolePanel != null) {
            folderLinkRolePanel.showParentTypeReferenceOnly();
        }
    }

    /**
     * Applied to both panels, like the reference-only variant.
     */
    public void showParentTypeInstanceOnly() {
        if (docLinkRolePanel != null) {
            docLinkRolePanel.showParentTypeInstanceOnly();
        }

        if (folderLinkRolePanel != null) {
            folderLinkRolePanel.showParentTypeInstanceOnly();
        }
    }

    /**
     * Builds the customize box for a type. Documents get link, role and optional parent type above
     * the check-in view, and this panel listens to the parent type. Folders get only link and
     * parent type. Other types give an empty box. A document box is null when no check-in view
     * exists.
     */
    private Box getLinkRoleParentGeometryView(String aType) {
        Box vbox = Box.createVerticalBox();
        if (aType == null) {
            return null;
        }
        if (aType.equals("ENOVIA_VPMDocumentRevision")) {
            if (docLinkRolePanel == null) {
                return null;
            }
            docLinkRolePanel.setLinkTypeVisible(true);
            docLinkRolePanel.setRoleTypeVisible(true);
            docLinkRolePanel.setParentTypeVisible(this.showParentTypeOption);
            docLinkRolePanel.setGeomChkBoxVisible(false);

            // This registration lets actionPerformed switch the geometry checkbox when the parent
            // type changes.
            docLinkRolePanel.parentType.addActionListener(this); // for
                                                                    // instance/reference
                                                                    // type

            if (_checkInView == null) {
                return null;
            }
            _checkInView.makeGeomChkBoxVisible();

            if (vbox == null) {
                return null;
            }
            vbox.add(docLinkRolePanel);
            vbox.add(_checkInView);
        } else if (aType.equals("ENOVIA_VPMTPFolderVersion")) {
            if (folderLinkRolePanel == null) {
                return null;
            }
            folderLinkRolePanel.setLinkTypeVisible(true);
            folderLinkRolePanel.setRoleTypeVisible(false);
            folderLinkRolePanel.setParentTypeVisible(this.showParentTypeOption);
            folderLinkRolePanel.setGeomChkBoxVisible(false);
            if (vbox == null) {
                return null;
            }
            vbox.add(folderLinkRolePanel);
        }
        return vbox;
    }

    /**
     * Returns link and role info for the last created document or document file, plus the geometry
     * flag from the check-in view. A folder returns the folder panel's info.
     */
    public Hashtable getMiscDocInfo() {
        Hashtable info = null;
        // The geometry flag comes from the check-in view and is added only while that view
        // exists. Any other type, or no created object, gives an empty table.
        if (_createdXNode != null && docLinkRolePanel != null
                && (_createdXNode.Type.equals("ENOVIA_VPMDocumentRevision")
                || _createdXNode.Type.equals("ENOVIA_VPMDocFile"))) {
            info = docLinkRolePanel.getInfo();
            // check checkbox geometry box for pro/e
            if (_checkInView != null) {
                info.put(DocumentData.DEFINE_AS_GEOMETRY, new Boolean(_checkInView.getDefineAsGeometry()));
            }
        }else if (_createdXNode != null && _createdXNode.Type.equals("ENOVIA_VPMTPFolderVersion")
                && folderLinkRolePanel != null) {
            info = folderLinkRolePanel.getInfo();
        } else {
            info = new Hashtable();
        }
        return info;
    }

    /**
     * Change validation is left entirely to the document model's attribute rules.
     */
    protected boolean validateChange(XNode attrArry) {
        DocDirUtil.trace.println("DocumentUEDialogPanel:validateChange");
        return _docModel.validateAttributeChange(attrArry);
    }

    /**
     * Enable or disable reset button
     */
    public void setResetButton(boolean bVal) {
        // Changes only the reset button. OK and Add are handled by setOkAddEnabled.
        btnRESET.setEnabled(bVal);
    }
    
    /**
     * Enable or disable the OK and Add buttons on panel
     */
    public void setOkAddEnabled(boolean bVal) {
    	// Enables or disables OK and Add together, the same pair propertyChange toggles after an
    	// Add.
    	enableButtons(new JComponent[] { this.btnOK, this.btnADD }, bVal);
    }
}
