/*
 * Builds the Swing panel for one document check-in or check-out against the document server and
 * its vaults. start() asks the server for the preferred iteration of the selected node and reads
 * its V_IsCheckedIn attribute: a node not checked in gets a check-in view, a checked-in one a
 * check-out view, each with a shared OK/Cancel button panel. On OK, validateViewPanel() checks the
 * view and stores chkInInfo or chkOutInfo, genIteration, isDelFile and checkOutState;
 * finishCommand() then runs server check-in, client check-in (vault upload then server checkIn) or
 * check-out (vault download then server checkOut). Status text, results and "stopCommand" go to
 * registered PropertyChangeListeners. When the dependent documents level is active and chosen, a
 * modal dialog follows, and actionPerformed handles its buttons.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.model.RevisionInformation;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.CheckInView;
import com.lanvebex.enovia.docdir.command.view.CheckOutView;
import com.lanvebex.enovia.docdir.command.view.ProECheckInView;
import com.lanvebex.enovia.docdir.command.view.ProECheckOutView;
import com.lanvebex.enovia.docdir.vault.EnovVaultException;
import com.lanvebex.enovia.docdir.vault.EnovVaultModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.omg.CORBA.Any;

public class DocumentCheckInOutPanel extends JPanel implements ActionListener, ChangeListener, DocumentListener {

  private JCATlet _parentCATlet;

  /**
   * Assigned only by the no-argument constructor, when no shared DocumentModel exists and one must
   * be built.
   */
  private StartingModel _startModel = null;
  private DocumentModel _docModel = null;
  /**
   * Starts as the selected node; start() then replaces it with the first node of the preCheckOut
   * reply, from which the information objects are built.
   */
  private XNode _docXNode = null;

  private OKCancelCommandDialog CheckInViewDlg;

  /**
   * Looked up once when the class loads and reused for every status bar message.
   */
  private static final String chkinsuccessMsg = EnoviaLanguage.DocumentDirectorRB.getString("checkInSuccess");
  private static final String chkinfailMsg = EnoviaLanguage.DocumentDirectorRB.getString("checkInFailed");
  private static final String chkoutsuccessMsg = EnoviaLanguage.DocumentDirectorRB.getString("checkOutSuccess");
  private static final String chkoutfailMsg = EnoviaLanguage.DocumentDirectorRB.getString("checkOutFailed");
  private static final String chkInTitle = EnoviaLanguage.getDocMessage("checkinCmdTitle");
  private static final String chkOutTitle = EnoviaLanguage.getDocMessage("checkoutCmdTitle");

  private CheckInView chkInView = null;
  private CheckInInformation chkInInfo = null;
  private CheckOutView chkOutView = null;
  private CheckOutInformation chkOutInfo = null;

  private CATJTextField dlgTextField = null;

  /**
   * Set by validateDocumentCheckIn(); read by doClientCheckIn() to queue the local file for
   * deletion and passed on to CreateChildrenDocs.
   */
  boolean isDelFile = false;
  /**
   * When set before start(), start() hides the delete-file checkbox of a check-in view and clears
   * the flag again; stateChanged() re-shows that checkbox only while the flag is false.
   */
  public boolean fromPECtx_menu = false;

  /**
   * Chosen in start() from the iteration's check-in state; it selects the view, the title from
   * getName(), the validation and the finish path.
   */
  private boolean operationChkIn = false;

  boolean sendCadTypeFileToVault = false;
  boolean isCADModelLocked = false;
  /**
   * Kept as the text "TRUE" or "FALSE" because it is appended to server call parameters, e.g.
   * "gen_iteration=TRUE".
   */
  String genIteration = "FALSE";

  /**
   * These codes are matched against the value of DocDirUtil.sendAcceptMessageYesNoCancel in
   * validateDocumentCheckOut().
   */
  private final int YesSelection = 0;
  private final int NoSelection = 1;
  private final int CancelSelection = 2;
  /**
   * Starts at YesSelection, so a check-out with no existing local file downloads from the vault;
   * NoSelection keeps the local file and skips the download.
   */
  private int checkOutState = YesSelection;

  /**
   * Read in start() from the revision node; doCheckOut() passes it to GetAllCOStatusBefore for
   * dependent documents.
   */
  private String V_ID = null;
  /**
   * Directory of the checked-in original file, shared between the check-in methods and the
   * dependent documents dialog handler.
   */
  private String Path = null;

  /**
   * Text form of the UUID of the second inner node, handed to CreateChildrenDocs or UnreleaseDocs.
   */
  private String hexaUuidDoc = null;

  private ProECheckInView proEView = null;
  /**
   * mDialog shows dependent documents after a check-in, mDialog2 after a check-out;
   * actionPerformed tells them apart by their buttons.
   */
  private OKCancelCommandDialog mDialog, mDialog2;
  private ENOVIDependentDocuments enovDependentDocs = null;
  private ProECheckOutView proECOView = null;

  /**
   * Target directory of the main check-out, kept so checkOutDependentDocs1() writes the dependent
   * files beside it.
   */
  private String checkOutRootDir = null;

  /**
   * Inserted into the Yes/No/Cancel question shown when the check-out target file already exists.
   */
  private static final String yesLabel = EnoviaLanguage.getDocMessage("CmdYES");
  private static final String noLabel = EnoviaLanguage.getDocMessage("CmdNO");
  private static final String okLabel = EnoviaLanguage.getDocMessage("CmdOK");
  private static final String cancelLabel = EnoviaLanguage.getDocMessage("CmdCancel");

  private JPanel buttonPanel_;
  private CATJOvalButton okButton_;
  private CATJOvalButton cancelButton_;

  /**
   * Listeners notified by firePropertyChangeEvent(); the panel keeps its own list instead of the
   * one inherited from JPanel.
   */
  private Vector PropertyChangeListeners = new Vector();

  /**
   * start() runs at once only for the two accepted node types; for any other node the panel stays
   * empty until start() is called.
   */
  public DocumentCheckInOutPanel(XNode selectedNode, DocumentModel docModel) {
    _docModel = docModel;
    if (selectedNode != null &&
        (selectedNode.Type.equals("ENOVIA_VPMDocumentRevision") || selectedNode.Type.equals("ENOVIA_VPMDocFile"))) {
      start(selectedNode);
    }
  }

  /**
   * Leaves the panel empty; start() builds the layout, views and buttons later.
   */
  public DocumentCheckInOutPanel(DocumentModel docModel) {
    _docModel = docModel;
  }

  /**
   * Uses the shared document model when there is one; otherwise a new StartingModel supplies the
   * marker server for a fresh DocumentModel built from the client id and server host.
   */
  public DocumentCheckInOutPanel() {
    _docModel = DocDirUtil.getDocumentModel();
    if (_docModel == null) {
      DocDirUtil.trace.println("DocDirUtil.getDocumentModel is NULL");
      _startModel = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
      _docModel = new DocumentModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),
          _startModel.getMarkerServer(), false);
    }

  }

  /** This is where the Command really gets started. You can get the initial selection
   *  and prepare the dialog.
   *
   *  @return <B>false</B> if something wrong happened
   */
  public boolean start(XNode selectedNode) {
    // Each failure below returns false; the later ones also fire "stopCommand" so listeners can
    // close the command.
    DocDirUtil.trace.println("Entering CheckInOutDocumentCommand::startCommand()");
    if (selectedNode == null ||
        !(selectedNode.Type.equals("ENOVIA_VPMDocumentRevision") || selectedNode.Type.equals("ENOVIA_VPMDocFile")))
      return false;

    _docXNode = selectedNode;

    // makeServerCall takes and returns arrays, so the single node is wrapped in a one-element
    // array.
    XNode[] docIterationNodeArray = new XNode[1];
    docIterationNodeArray[0] = selectedNode;

    // The revision view is built from the first inner node, and V_ID is read from it for later
    // dependent document calls.
    EnovigatorNode docRevNode = new DocumentNode(docIterationNodeArray[0], docIterationNodeArray[0].Nodes[0], "", "");
    if (docRevNode == null) {
      return false;
    }
    V_ID = docRevNode.getStringValue("V_ID");

    // A null or empty reply, or a first element with no inner nodes, ends the command before any
    // component is added.
    XNode[] docIterationXNodeArray = _docModel.makeServerCall(docIterationNodeArray, "getPreferred",
        "ENOVIA_VPMDocumentIteration", true);
    if (docIterationXNodeArray == null || docIterationXNodeArray.length == 0 || docIterationXNodeArray[0].Nodes.length == 0) {
      DocDirUtil.trace.println("getPreferred returned null");
      firePropertyChangeEvent("stopCommand", null, null);
      return false;
    }

    // Nodes[1] is the iteration node wrapped just below; without it the check-in state cannot be
    // read.
    if (selectedNode == null || selectedNode.Nodes[1] == null) {
      DocDirUtil.trace.println("getSelectedNode returned null");
      firePropertyChangeEvent("stopCommand", null, null);
      return false;
    }
    // The layout is set only here, so a panel built without a valid node stays empty.
    setLayout(new BorderLayout());

    // The buttons are built before the views so both branches can place the same panel in SOUTH.
    buttonPanel_ = createButtonsPanel();

    XNode[] preCheckOutnodes;
    XNode tmpIterationNode = selectedNode;
    Node selectedIterationNode = tmpIterationNode.Nodes[1];
    EnovigatorNode tmpIterationEnovNode = new DocumentNode(tmpIterationNode, selectedIterationNode,
        "displaytypenodemasterrevision", "displaytypenodeformatfile");
    if (tmpIterationEnovNode == null) {
      return false;
    }

    // Only the exact text "TRUE" counts as checked in; any other value leads to the check-in
    // branch, whose preCheckOut call passes "preCheckIn" as its parameter.
    if (!tmpIterationEnovNode.getStringValue("V_IsCheckedIn").equals("TRUE")) {
      preCheckOutnodes = _docModel.makeServerCall(docIterationXNodeArray, "preCheckOut", "preCheckIn", true);

      if (preCheckOutnodes == null) {
        DocDirUtil.trace.println("preCheckOut returned null");
        firePropertyChangeEvent("stopCommand", null, null);
        return false;
      }
      chkInView = new CheckInView(_docModel);
      // stateChanged() reacts to this checkbox by filling the vault list and showing or hiding the
      // vault and delete-file fields.
      chkInView.cbStore.addChangeListener(this);
      operationChkIn = true;
      // getName() reads operationChkIn, so the flag must be set before the titled border is made;
      // the check-out branch keeps the same order.
      chkInView.setBorder(new TitledBorder(this.getName()));
      add(new JScrollPane(chkInView), BorderLayout.CENTER);
      add(buttonPanel_, BorderLayout.SOUTH);
    } else {
      preCheckOutnodes = _docModel.makeServerCall(docIterationXNodeArray, "preCheckOut", "preCheckOut", true);
      if (preCheckOutnodes == null) {
        DocDirUtil.trace.println("preCheckOut returned null");
        firePropertyChangeEvent("stopCommand", null, null);
        return false;
      }
      chkOutView = new CheckOutView();
      operationChkIn = false;
      dlgTextField = chkOutView.gettfFile();
      // The document listener turns the OK button on and off as the file name field fills or
      // empties; actionPerformed removes it again when the check-out ends.
      dlgTextField.getDocument().addDocumentListener(this);
      chkOutView.setBorder(new TitledBorder(this.getName()));
      add(new JScrollPane(chkOutView), BorderLayout.CENTER);
      add(buttonPanel_, BorderLayout.SOUTH);

    }

    // Both information objects are built from the first node of the preCheckOut reply rather than
    // from the selected node.
    _docXNode = preCheckOutnodes[0];

    if (operationChkIn) {
      // The generate-iteration option is offered only when the reply node holds more than two
      // inner nodes, e.g. two nodes disable it and three enable it.
      if (preCheckOutnodes[0].Nodes.length <= 2) {
        chkInView.cbGenIter.setEnabled(false);
      } else {
        chkInView.cbGenIter.setEnabled(true);
      }

      try {
        // When the constructor throws, the field keeps its previous value, null on a first call,
        // and the null check below stops the command.
        chkInInfo = new CheckInInformation(_docXNode);
      } catch (DocumentModelServerException ex) {
        ex.printStackTrace();
      }

      if (chkInInfo == null) {
        firePropertyChangeEvent("stopCommand", null, null);
        return false;
      }
      // This first value follows the checkbox default; validateDocumentCheckIn() reads the
      // checkbox again before the check-in runs.
      if (chkInView.cbGenIter.isSelected())
        genIteration = "TRUE";
      else
        genIteration = "FALSE";
    } else {
      try {
        chkOutInfo = new CheckOutInformation(_docXNode);
      } catch (DocumentModelServerException ex) {
        ex.printStackTrace();
      }
      if (chkOutInfo == null) {
        firePropertyChangeEvent("stopCommand", null, null);
        return false;
      }

      try {
        // The check-out is stamped with this machine's host name; if the name cannot be resolved
        // the host stays unset and only a stack trace is printed.
        chkOutInfo.setHost(InetAddress.getLocalHost().getHostName());
      } catch (java.net.UnknownHostException e) {
        e.printStackTrace();
      }
    }

    // Runs after the information objects exist, since it copies them into the view.
    setViewDefaults();
    // The flag is cleared only when a check-in view exists, so after a check-out start it stays
    // set.
    if (fromPECtx_menu) {
      if (chkInView != null) {
        chkInView.cbDelFile.setVisible(false);
        fromPECtx_menu = false;
      }
    }

    return true;
  }

  /** Checks out the document described by the given CheckOutInformation.
   */
  public void checkOutDocument(CheckOutInformation chkOutInfo) {
    this.chkOutInfo = chkOutInfo;
    doCheckOut(true);
  }

  /** This is where the Command dies. All you need here is to perform some operation.
   *  The information comes from the dialog.
   *  @param commit if <B>true</B> the check in or check out is performed, otherwise it is cancelled
   */
  public void finishCommand(boolean commit) {
    // Relies on validateViewPanel() having stored chkInInfo or chkOutInfo, genIteration and
    // isDelFile; with commit false each path only marks its result 0.
    DocDirUtil.trace.println("Entering CheckInOutDocumentCommand::finishCommand()");

    if (operationChkIn) {
      if (chkInView == null)
        return;
      // The choice in the view's file location list picks the path: FILE_ON_SERVER runs the server
      // check-in, any other entry the client upload.
      if (chkInView._fileLocationJList.getSelectedValue().equals(CheckInView.FILE_ON_SERVER)) {
        doServerCheckIn(commit);
      } else {
        doClientCheckIn(commit);
      }
    } else {
      doCheckOut(commit);
    }
    DocDirUtil.trace.println("Exiting CheckInOutDocumentCommand::finishCommand()");
  }

  /** This method returns the JPanel which is the dialog. You should integrate it in your
   *  Dialog using the right order.
   */
  protected JPanel getViewPanel() {
    // Returns the view for the mode chosen by start(); before start() it is null.
    if (operationChkIn)
      return chkInView;
    return chkOutView;
  }

  /** Fills the view with the check in or check out information read from the server.
   */
  protected void setViewDefaults() {
    // Does nothing when the matching view or information is missing, e.g. after a failed start().
    if (operationChkIn) {
      if (chkInView == null) {
        return;
      }
      chkInView.setInformation(chkInInfo);
    } else {
      if (chkOutInfo == null || chkOutView == null) {
        return;
      }
      // The vault named in the check-out information is registered with the model before the view
      // shows it.
      _docModel.addEnovVault(chkOutInfo.getVaultName(), chkOutInfo.getVaultHost());
      chkOutView.setInformation(chkOutInfo);
    }
  }

  /**
   * Called when OK is pressed; false keeps the panel open without running finishCommand().
   */
  public boolean validateViewPanel() {
    DocDirUtil.trace.println("Entering CheckInOutDocumentCommand::validateViewPanel()");
    boolean result = false;
    if (operationChkIn)
      result = validateDocumentCheckIn();
    else
      result = validateDocumentCheckOut();

    DocDirUtil.trace.println("Exiting CheckInOutDocumentCommand::validateViewPanel()");
    return result;
  }

  /**
   * Checks the check-in view; only on full success does it replace chkInInfo and set isDelFile.
   */
  private boolean validateDocumentCheckIn() {

    if (chkInView == null) {
      return false;
    }
    // External Document selected - Do not create Vault
    if (chkInView.getFileSelection().equals(CheckInView.FILE_OTHER)) {
      // URL or external documents need no local file: the result is the view's isDirty() alone,
      // and chkInInfo, genIteration and isDelFile are left as they were.
      RevisionInformation docRevInfo = chkInView.getInformation();
      if (docRevInfo == null) {
        return false;
      }

      if (docRevInfo.getIsURL() || docRevInfo.isExternalDoc()) {
        if (!chkInView.isDirty())
          return false;
        else
          return true;
      }
    }

    // Every other case needs isDirty2() to be true before any file checks run.
    if (!chkInView.isDirty2())
      return false;

    // The following code is to test the local machine.

    // get file , format , name , directory , description
    CheckInInformation docChkInInfo = chkInView.getInformation();

    // Local files are checked in order: present, readable, existing, not a directory; the first
    // failing check reports its message and ends validation.
    if (chkInView.getFileSelection().equals(CheckInView.FILE_ON_LOCAL_MACHINE)) {
      // Now check for the file
      EnovFile tmpEnovFile = docChkInInfo.getFile();
      if (tmpEnovFile == null) {
        return false;
      }

      DocDirUtil.trace.println("File Path = " + tmpEnovFile.getPath());
      // The parent directory is remembered even when one of the later checks fails.
      DocDirUtil.setLastDir(tmpEnovFile.getParent());
      DocDirUtil.trace.println("Directory = " + tmpEnovFile.getParent());
      /*
       * Check if tmpFile is valid, readable file
       */
      java.io.File tmpFile = new java.io.File(tmpEnovFile.getPath());
      // canRead() is also false for a missing file, so a missing path usually gets this message
      // rather than the one for missing files.
      if (!tmpFile.canRead()) {
        String[] args = { tmpEnovFile.getPath() };
        DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("fileNotValidTag"));
        return false;
      }

      // return if file does not exist
      if (!tmpEnovFile.exists()) {
        DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("checkinAccept", new String[] { tmpEnovFile.getPath() }));
        return false;
      }

      // Throw error on local file being a directory
      if (tmpEnovFile.isDirectory()) {
        DocDirUtil.sendErrorMessage(
            EnoviaLanguage.getEnoviaMessage("wCheckInDirectory", new String[] { tmpEnovFile.getPath() }));
        return false;
      }

    }

    // Refreshed from the checkbox because the user may have changed it since start().
    if (chkInView.cbGenIter.isSelected())
      genIteration = "TRUE";
    else
      genIteration = "FALSE";

    // Without a new iteration the user must accept losing it. A refusal stops the check-in, and an
    // acceptance goes on to update chkInInfo and isDelFile below.
    if (!chkInView.cbGenIter.isSelected()) {
      if (!DocDirUtil.sendAcceptMessage(EnoviaLanguage.DocumentDirectorRB.getString("checkInIterLoseTag")))
        return false;
    }

    // Set only after the user accepted, so a refused check-in leaves the earlier information in
    // place.
    chkInInfo = docChkInInfo;

    // A hidden delete-file checkbox counts as unchecked, e.g. when the store option is off or the
    // panel was opened with fromPECtx_menu.
    isDelFile = chkInView.cbDelFile.isSelected() && chkInView.cbDelFile.isVisible();

    return true;
  }

  /**
   * Checks the check-out target; the view's information becomes chkOutInfo on the plain success
   * path and on the Yes answer.
   */
  private boolean validateDocumentCheckOut() {
    CheckOutInformation docChkOutInfo = chkOutView.getInformation();
    if (docChkOutInfo == null || docChkOutInfo.getOriginalHost() == null)
      return false;

    // A host containing "SERVER", as set by doServerCheckIn(), marks a file held on the server, so
    // no local target checks are needed.
    if (docChkOutInfo.getOriginalHost().indexOf("SERVER") != -1)
      return true;

    // User-controlled documents skip the local checks and go straight to storing the information.
    if (!docChkOutInfo.isUserControlled()) {

      // The target is the chosen directory joined with the file name from the view.
      File tmpFile = new File(docChkOutInfo.getDirectory(), docChkOutInfo.getFilename());
      if (tmpFile == null)
        return false;
      // A blank path is reported as a blank name.
      if ("".equals(tmpFile.getPath())) { // Throw error on blank 'Name'
        DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutBlankName"));
        return false;
      }

      if (tmpFile.exists()) {
        // Throw error on local file being a directory
        if (tmpFile.isDirectory()) {
          DocDirUtil
              .sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutDirectory", new String[] { tmpFile.getPath() }));
          return false;
        } else {
          // An existing file prompts Yes, No or Cancel with its path and the three button labels.
          int selection = DocDirUtil.sendAcceptMessageYesNoCancel(
              EnoviaLanguage.getEnoviaMessage("checkOutAcceptYNC", new String[] { tmpFile.getPath(), yesLabel, noLabel, cancelLabel }));
          switch (selection) {
          case YesSelection:
            // Yes means overwrite: the file must accept a write before the check-out may proceed.
            checkOutState = YesSelection;
            // Try to create an output stream and if it throw an error send a message
            try {
              DocDirUtil.trace.println("Try to create an output stream");
              // The stream is opened in append mode, so this write test leaves the local file
              // intact until the vault copy overwrites it.
              FileOutputStream fOutStream = new FileOutputStream(tmpFile, true);
              fOutStream.close();
              // The view's data is taken before returning, as at the end of the method.
              chkOutInfo = docChkOutInfo;
              return true;
            } catch (java.io.IOException ioEx) {
              DocDirUtil.trace.println("File is read-only or locked by another process");
              DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutFileLocked"));
              return false;
            }
          case NoSelection:
            // No keeps the existing local file; doCheckOut() then skips the vault download and
            // only calls the server.
            checkOutState = NoSelection;
            return true;
          case CancelSelection:
            // Cancel returns false, so the panel stays open for another choice.
            checkOutState = CancelSelection;
            return false;
          default:
            return false;
          }
        }
      } else { // Check for existence of specified directory
        // The target file does not exist yet, so only its directory is checked.
        File tmpDir = new File(docChkOutInfo.getDirectory());
        if (tmpDir == null) {
          return false;
        }
        if (!tmpDir.exists()) {// Create the missing directory

          // The result of creating the directory is returned directly.
          return DocDirUtil.createNewDir(docChkOutInfo.getDirectory());

        } else {
          // An existing directory must be writable, or the check-out stops here.
          if (!tmpDir.canWrite()) { // Check for write access to directory
            DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("unbleToWriteDir"));
            return false;
          }
        }
      }
    }

    chkOutInfo = docChkOutInfo;
    return true;
  }

  /**
   * Shows or hides the vault choice when the store option of the check in view changes.
   */
  public void stateChanged(ChangeEvent e) {
    // Listens only to the store checkbox of the check-in view; events from other sources change
    // nothing but the size call at the end.
    System.out.println("<<<<<<<<state changed>>>>>>>");
    Object tmpObj = e.getSource();

    if (chkInView == null)
      return;

    if (tmpObj == chkInView.cbStore) {
      // Turning storage on fills the vault list from the model; when the model has no vault names
      // the checkbox is turned off again and a status message explains why.
      if (chkInView.cbStore.isSelected()) {
        if (_docModel.getVaultNames() != null) {
          chkInView.setVaultList(_docModel.getVaultNames());
        } else {
          chkInView.cbStore.setSelected(false);
          displayStatusBarMessage(EnoviaLanguage.getDocMessage("noVaultsFromServer"));
        }
      }
      // The vault chooser always follows the store checkbox, the delete-file checkbox only while
      // fromPECtx_menu is false.
      chkInView.cRepos.setVisible(chkInView.cbStore.isSelected());
      if (!fromPECtx_menu) {
        chkInView.cbDelFile.setVisible(chkInView.cbStore.isSelected());
      }
    }

    chkInView.setMaximumSize(chkInView.getMaximumSize());
  }

  /**
   * Checks the file in on the server: with commit false nothing is done; otherwise one
   * checkInOnServer call is made, and dependent documents may follow.
   */
  private void doServerCheckIn(boolean commit) {
    DocDirUtil.trace.println("Operation is Check In On Server");
    if (commit) {
      // set all the infr- parameters to this information

      if (chkInInfo == null)
        return;

      // The result is marked 1 before the server call and is not changed here by the outcome.
      chkInInfo.setResult(1);

      try {
        String localHostname = java.net.InetAddress.getLocalHost().getHostName();
        // Set originalHost_ to designate that this is for vpm host stuff
        chkInInfo.setOriginalHost("SERVER" + localHostname);
        DocDirUtil.trace.println(" Local Host is:" + localHostname);
      } catch (java.net.UnknownHostException e) {
        e.printStackTrace();
      }

      try {
        XNode[] tmpXNodeArray = new XNode[1];
        tmpXNodeArray[0] = chkInInfo.getXNode2();

        // The waiting cursor is hidden in the finally block, also when the call or the dependent
        // dialog throws.
        CommonSupport.showWaitingCursor();

        XNode[] returnNodes = _docModel.makeServerCall(tmpXNodeArray, "checkInOnServer",
            "gen_iteration=" + genIteration, true);
        // Listeners get the define-as-geometry flag as old value and the reply nodes as new value,
        // even when the reply is null or empty.
        Hashtable userDataTable = new Hashtable();
        userDataTable.put(DocumentData.DEFINE_AS_GEOMETRY,
            new Boolean(chkInView.getDefineAsGeometry()));
        firePropertyChangeEvent("getCheckedInOutXNode", userDataTable, returnNodes);

        if (returnNodes == null || returnNodes.length <= 0) {
          displayStatusBarMessage(chkinfailMsg);
        } else {
          displayStatusBarMessage(chkinsuccessMsg);
        }

        // if dependents Options is true,
        if (CATLevel.getInstance().isActiveLevel("DependentDocs")) {
          if (chkInView.cbDependentDocs.isSelected()) {

            //Load the dependent documents routines
            Object depenDoc = Class.forName("com.lanvebex.vpm.releaseDoc.ENOVDependentDocuments").getConstructor(null).newInstance(null);

            if (depenDoc instanceof ENOVIDependentDocuments) {
              enovDependentDocs = (ENOVIDependentDocuments) depenDoc;

              /* get HexaUUID from doc Id */
              hexaUuidDoc = UUIDObject.seqToString(tmpXNodeArray[0].Nodes[1].UUID);

              //retrieve dependent documents

              Path = chkInInfo.getOriginalDirectory();
              System.out.println("Calling GetAllCIStatusBefore with parameters");
              String param1 = chkInInfo.getOriginalFilename();
              System.out.println("Parm 1 = " + param1);
              System.out.println("Parm 2 = " + Path);
              // The original file name and directory are sent to GetAllCIStatusBefore, and its
              // result fills the dependent documents view.
              Vector tmpCIVector = enovDependentDocs.GetAllCIStatusBefore(param1, Path);

              //display dependent documents

              proEView = new ProECheckInView();
              proEView.setData(tmpCIVector);
              mDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), "Dependent Documents");
              // The panel listens to the dialog buttons; actionPerformed runs the dependent
              // check-in on OK and disposes the dialog.
              mDialog.OKButton.addActionListener(this);
              mDialog.cancelButton.addActionListener(this);
              mDialog.getContentPane().add(proEView, BorderLayout.CENTER);
              mDialog.centerDialog();
              mDialog.setModal(true);
              // The dialog is modal, so this call returns only after it closes and the waiting
              // cursor stays up until then.
              mDialog.show();
            }
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        CommonSupport.hideWaitingCursor();
      }
    }

    DocDirUtil.trace.println("Operation is Check In On Server");
  }

  /**
   * Uploads a system-controlled file to its vault, then in the finally block records the check-in
   * on the server when the result is still 1.
   */
  private void doClientCheckIn(boolean commit) {

    DocDirUtil.trace.println("Operation is Check In on Client");

    try {
      if (commit) {
        // set all the infr- parameters to this information
        chkInInfo.setResult(1);
        XNode[] tmpXNodeArray = new XNode[1];

        if (chkInInfo == null)
          return;

        // User-controlled documents are not uploaded; their result stays 1, so the server checkIn
        // below still runs.
        if (!chkInInfo.isUserControlled()) {
          // If we make a call to retrieve/allocate a Vault name to
          // use (if not already allocated) before checking into the vault...
          DocDirUtil.trace.println("Checking into Vault");
          DocDirUtil.trace.println("System-controlled doc - call startVaultTrans");
          tmpXNodeArray = new XNode[1];
          tmpXNodeArray[0] = chkInInfo.getXNode();

          DocDirUtil.trace.println("Making server Call - startVaultTrans");
          // startVaultTrans allocates the vault to use; an empty reply, or one setResultInfo()
          // rejects, sets the result to 0 and the upload is skipped.
          XNode[] returnNodes = _docModel.makeServerCall(tmpXNodeArray, "startVaultTrans",
              "gen_iteration=" + genIteration, true);

          if (returnNodes == null || returnNodes.length <= 0 || !chkInInfo.setResultInfo(returnNodes[0]))
            chkInInfo.setResult(0);
          else {
            DocDirUtil.trace.println(
                "CheckInOutDocumentCommand::finishCommand(): received vaults");

            // The vault is found in the model by the name and host that setResultInfo() stored in
            // the check-in information.
            EnovVaultModel vaultPtr = _docModel.getEnovVault(chkInInfo.getVaultName(), chkInInfo.getVaultHost());
            DocDirUtil.trace.println("Using R7 vault");
            vaultPtr.sendFile(chkInInfo.getOriginalEnovFile(), false);
          }
        } else {
          DocDirUtil.trace.println("User-controlled doc");
        }
      } else {
        // Cancelling sets the result to 0, so the finally block does nothing.
        chkInInfo.setResult(0);
      }

    } catch (EnovVaultException eVe) {
      // A vault failure also sets result 0, which stops the server checkIn below, and shows the
      // error message.
      chkInInfo.setResult(0);
      CommonSupport.sendNonAckMessage(1, eVe.getMessage());
    } finally {
      // Reached after success, cancel or a vault failure; only a result of 1 goes on to the
      // server.
      if (chkInInfo.getResult() == 1) {
        try {
          String localHost = java.net.InetAddress.getLocalHost().getHostName();
          // Client check-ins store the plain host name, without the "SERVER" prefix used by server
          // check-ins.
          chkInInfo.setOriginalHost(localHost);
          DocDirUtil.trace.println(" Local Host is: " + localHost);
        } catch (java.net.UnknownHostException e) {
          e.printStackTrace();
        }

        XNode[] tmpXNodeArray = new XNode[1];
        tmpXNodeArray[0] = chkInInfo.getXNode2();
        boolean checkedIn = false;
        try {
          // Now call the server to update the doc-rev
          DocDirUtil.trace.println("Making server Call - checkIn");
          // A missing original file ends the method here, yet the finally block below still runs.
          File file = (File) chkInInfo.getOriginalEnovFile();
          if (file == null) {
            return;
          }
          String filePath = file.getPath();
          String pageCount = "1";
          //get page count
          if (BrowserServices.get().getOSTypeID() == 2) {
            if (DocDirUtil.getMSProperty() != null) {
              try {
                pageCount = DocDirUtil.getMSProperty().getProperty(filePath);
              } catch (Exception ex) {
                ex.printStackTrace();
              } finally {
                System.out.println("Page count is " + pageCount);
                if (pageCount == null || pageCount.equals("0") || pageCount.equals("")) {
                  pageCount = "1";
                }
              }
            }
          }

          // get Page Count attribute and set it
          EnovigatorNode imageNode = DocDirUtil.getDocumentNode(tmpXNodeArray[0],
              "ENOVIA_VPMDocumentIterationFormat");
          if (imageNode != null) {
            // The page count is written on the node before checkIn so it travels with the same
            // call.
            imageNode.setStringValue("V508_PageCount", pageCount);

            XNode[] docReturnNodes = _docModel.makeServerCall(tmpXNodeArray, "checkIn",
                "gen_iteration=" + genIteration, true);
            Hashtable userDataTable = new Hashtable();
            userDataTable.put(DocumentData.DEFINE_AS_GEOMETRY,
                new Boolean(chkInView.getDefineAsGeometry()));
            firePropertyChangeEvent("getCheckedInOutXNode", userDataTable,
                docReturnNodes);
            if (docReturnNodes == null || docReturnNodes.length <= 0) {
              displayStatusBarMessage(chkinfailMsg);
            } else {
              // Only a non-empty reply counts as checked in; that flag gates the deletion queue
              // below.
              checkedIn = true;
              displayStatusBarMessage(chkinsuccessMsg);
            }

            // if dependents Options is true,
            if (CATLevel.getInstance().isActiveLevel("DependentDocs")) {
              if (chkInView.cbDependentDocs.isSelected()) {
                //Load the dependent documents routines
                Object dependentDocsImpl = Class.forName("com.lanvebex.vpm.releaseDoc.ENOVDependentDocuments").getConstructor(null).newInstance(null);

                if (dependentDocsImpl instanceof ENOVIDependentDocuments) {
                  enovDependentDocs = (ENOVIDependentDocuments) dependentDocsImpl;

                  /* get HexaUUID from doc Id */
                  hexaUuidDoc = UUIDObject.seqToString(tmpXNodeArray[0].Nodes[1].UUID);

                  //retrieve dependent documents

                  Path = chkInInfo.getOriginalDirectory();
                  System.out.println("Calling GetAllCIStatusBefore with parameters");
                  String param1 = chkInInfo.getOriginalFilename();
                  System.out.println("Parm 1 = " + param1);
                  System.out.println("Parm 2 = " + Path);
                  Vector tmpCIVector = enovDependentDocs.GetAllCIStatusBefore(param1, Path);

                  //display dependent documents

                  proEView = new ProECheckInView();
                  proEView.setData(tmpCIVector);
                  mDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), "Dependent Documents");
                  mDialog.OKButton.addActionListener(this);
                  mDialog.cancelButton.addActionListener(this);
                  mDialog.getContentPane().add(proEView, BorderLayout.CENTER);
                  mDialog.centerDialog();
                  mDialog.setModal(true);
                  mDialog.show();
                }
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // The key joins the second node's Name with the third node's "V_name" attribute. This
          // block runs even when the check-in threw, but the file is queued for deletion only
          // after a successful check-in.
          String docIdKey = tmpXNodeArray[0].Nodes[1].Name
              + DocDirUtil.getAttributeValue(tmpXNodeArray[0].Nodes[2], "V_name");

          // if uploaded then add to list of files to be deleted
          if (!chkInInfo.isUserControlled()) {
            // This is a system controlled file, add to uncommittedFiles_ if
            // selected for delete
            if (isDelFile && checkedIn) {
              // The full path joins directory, separator and name, e.g. "/data", "/" and "a.txt"
              // give "/data/a.txt".
              String fileSep = System.getProperty("file.separator");
              String name = chkInInfo.getOriginalDirectory() + fileSep + chkInInfo.getOriginalFilename();
              // If this path is not stored yet, any entry under the same key is dropped first; put
              // then leaves one path per document key.
              if (!DocDirUtil.uncommittedFiles_.contains(name)) {
                DocDirUtil.uncommittedFiles_.remove(docIdKey);
              }
              DocDirUtil.uncommittedFiles_.put(docIdKey, name);
            }
          }
        }
      }
    }
  }

  /**
   * Downloads the file from its vault when needed, then in the finally block records the check-out
   * on the server, with a separate call for files held on the server.
   */
  private void doCheckOut(boolean commit) {
    DocDirUtil.trace.println("Operation is Check Out");

    // Set when the original host contains "SERVER", as doServerCheckIn() writes it; such files are
    // never downloaded.
    boolean fileIsOnServer = false;

    ENOVIVaultDocument documentInterface = null;

    try {
      if (!commit) {
        // With commit false the result is 0, so the finally block makes no server call and shows
        // no dependent documents.
        chkOutInfo.setResult(0);
      } else {
        if (chkOutInfo == null) {
          return;
        }
        // The result is marked 1 before any work; later failures set it back to 0.
        chkOutInfo.setResult(1);

        String vaultHost = chkOutInfo.getOriginalHost();
        // Remembered so checkOutDependentDocs1() extracts dependent files into the same directory.
        checkOutRootDir = chkOutInfo.getDirectory();
        if (vaultHost.indexOf("SERVER") != -1) {
          fileIsOnServer = true;
        }

        // The vault download needs all three: retrieval asked for, a file not on the server, and
        // no No answer for an existing local file.
        if (chkOutInfo.retrieveFromVault() && !fileIsOnServer &&
            checkOutState == YesSelection) {
          DocDirUtil.trace.println("Retrieving File from Vault");
          // The vault name on the file node selects the transaction node; startVaultTrans always
          // sends gen_iteration=TRUE here, and the first reply node becomes the model's vault
          // transaction.
          EnovigatorNode enovFileNode = (EnovigatorNode) chkOutInfo.getFileNode();
          String tmpStr = enovFileNode.getStringValue("V_VaultName");

          XNode[] tmpXNodeArray = new XNode[1];
          tmpXNodeArray[0] = _docModel.getVaultTransXNode(tmpStr);
          XNode[] vaultNodes = _docModel.makeServerCall(tmpXNodeArray, "startVaultTrans",
              "gen_iteration=" + "TRUE", true);

          _docModel.setVaultTrans(vaultNodes[0]);

          // retriveFromVault will be true
          // write data to local file
          documentInterface = null;
          // This path is the target directory; it is created when missing, and a failed creation
          // ends the download.
          File localFile = new File(chkOutInfo.getDirectory());

          if (localFile == null)
            return;

          boolean isFileCreated = true;

          if (!localFile.exists()) { // File does not exist
            isFileCreated = DocDirUtil.createNewDir(chkOutInfo.getDirectory());
          } // end if for localFile.exists()

          if (!isFileCreated) {
            // Returning here still passes through the finally block below, where the result is
            // still 1.
            return;
          }

          try {
            ENOVIVaultSession session = VpmModel.getVaultSession();
            if (session == null) {
              return;
            }

            // The vault document is bound through the V_VaultDoc octet sequence of the file node.
            documentInterface = session.bindDocument(
                _docModel.getOctetSeqValue(((EnovigatorNode) chkOutInfo.getFileNode()).getNode(), "V_VaultDoc"));

            if (documentInterface == null)
              return;

            File outputFile = new File(chkOutInfo.getDirectory(), chkOutInfo.getFilename());

            File parentFile = new File(outputFile.getParent());

            if (outputFile == null || parentFile == null)
              return;
            // Copy only when the target directory exists
            if (parentFile.exists()) {
              documentInterface.openRead();
              documentInterface.copyToLocalFile(outputFile.getAbsolutePath(), false);
              documentInterface.close();
            }
          } catch (ENOVIVaultError e) {
            // A vault error closes the bound document, marks the result 0 and shows the vault's
            // message.
            if (documentInterface != null)
              documentInterface.close();
            chkOutInfo.setResult(0);
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, e.getMessage());
          }
        } else {
          DocDirUtil.trace.println(" File is user-controlled");
        }
      }

    } catch (Exception e) {
      // Any other failure, such as a null reply above, also sets result 0 and shows the message.
      chkOutInfo.setResult(0);
      e.printStackTrace();
      CommonSupport.sendNonAckMessage(1, e.getMessage());
    } finally {
      if (chkOutInfo == null)
        return;
      // Local check-outs call checkOut, server-held files call checkOutOnServer; listeners receive
      // the reply nodes either way.
      if (chkOutInfo.getResult() == 1 && !fileIsOnServer) {
        XNode[] tmpXNodeArray = new XNode[1];
        tmpXNodeArray[0] = chkOutInfo.getXNode();

        DocDirUtil.trace.println("Making server Call");
        XNode[] docReturnNodes = _docModel.makeServerCall(tmpXNodeArray, "checkOut",
            "gen_iteration=" + genIteration, true);
        firePropertyChangeEvent("getCheckedInOutXNode", null, docReturnNodes);
        if (docReturnNodes == null || docReturnNodes.length <= 0) {
          displayStatusBarMessage(chkoutfailMsg);
          // On a failed checkOut the preferred iteration is fetched again and sent to the model's
          // listeners in a DocDirEvent with type 2 and subtype 203.
          XNode[] preCheckOutnodes = new XNode[1];
          XNode[] docIterationXNodeArray = _docModel.makeServerCall(tmpXNodeArray, "getPreferred",
              "ENOVIA_VPMDocumentIteration", true);
          String cadType = null;
          DocDirEvent tmpEvent = new DocDirEvent(this, docIterationXNodeArray, 2);
          tmpEvent.setSubType(203);
          _docModel.fireDocDirActionPerformed(tmpEvent);
          DocDirUtil.trace.println("THN: after fireDocDirActionPerformed");
        } else {
          displayStatusBarMessage(chkoutsuccessMsg);
        }
      } else if (chkOutInfo.getResult() == 1 && fileIsOnServer) {
        XNode[] tmpXNodeArray = new XNode[1];
        tmpXNodeArray[0] = chkOutInfo.getXNode();

        DocDirUtil.trace.println("Making server Call");
        XNode[] docReturnNodes = _docModel.makeServerCall(tmpXNodeArray, "checkOutOnServer",
            "gen_iteration=" + genIteration, true);
        firePropertyChangeEvent("getCheckedInOutXNode", null, docReturnNodes);
        if (docReturnNodes == null || docReturnNodes.length <= 0) {
          displayStatusBarMessage(chkoutfailMsg);
        } else {
          displayStatusBarMessage(chkoutsuccessMsg);
        }
      }

      // Dependent documents on check-out need enovDependentDocs, which is loaded here when no
      // check-in set it. If loading fails, only hexaUuidDoc is updated.
      if ((chkOutInfo.getResult() == 1) && (CATLevel.getInstance().isActiveLevel("DependentDocs") &&
          chkOutView != null &&
          (chkOutView.cbDependentDocs.isSelected() && (chkOutView.cbDependentDocs.isVisible())))) {
        // Reused when a check-in in this panel already loaded the implementation.
        if (enovDependentDocs == null) {
          try {
            Object dependentDocsImpl = Class.forName("com.lanvebex.vpm.releaseDoc.ENOVDependentDocuments").getConstructor(null).newInstance(null);
            if (dependentDocsImpl instanceof ENOVIDependentDocuments)
              enovDependentDocs = (ENOVIDependentDocuments) dependentDocsImpl;
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
        if (enovDependentDocs != null) {
          System.out.println("Calling GetAllCOStatusBefore with parameters");
          System.out.println("Parm 1 = " + V_ID);
          // GetAllCOStatusBefore is queried with the V_ID read in start(), and the modal mDialog2
          // shows the result.
          Vector tmpCOVector = enovDependentDocs.GetAllCOStatusBefore(V_ID);
          proECOView = new ProECheckOutView();
          proECOView.setData(tmpCOVector);
          mDialog2 = new OKCancelCommandDialog(CommonSupport.getMainFrame(), "Dependent Documents");
          mDialog2.OKButton.addActionListener(this);
          mDialog2.cancelButton.addActionListener(this);
          mDialog2.getContentPane().add(proECOView, BorderLayout.CENTER);
          mDialog2.centerDialog();
          mDialog2.setModal(true);
          mDialog2.show();
        }
        // Set after the modal dialog has closed; the mDialog2 OK handler computes the same value
        // itself.
        hexaUuidDoc = UUIDObject.seqToString(chkOutInfo.getXNode().Nodes[1].UUID);
      }
    }
  }

  /**
   * Handles the panel's OK and Cancel and the buttons of both dependent documents dialogs, testing
   * each source in turn.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton_) {
      // A failed validation leaves the panel open; otherwise the command finishes and
      // "stopCommand" is fired.
      if (validateViewPanel()) {
        finishCommand(true);
        firePropertyChangeEvent("stopCommand", null, null);
        // In check-out mode the file field listener is removed once the command ends; without a
        // field the method returns before the dialog checks.
        if (false == operationChkIn) {
          if (dlgTextField == null)
            return;
          dlgTextField.getDocument().removeDocumentListener(this);
        }
      }
    } else if (e.getSource() == cancelButton_) {
      firePropertyChangeEvent("stopCommand", null, null);
      if (false == operationChkIn) {
        if (dlgTextField == null)
          return;
        dlgTextField.getDocument().removeDocumentListener(this);
      }
    }

    if (mDialog != null) {
      // Confirming the check-in dialog sends the document UUID, file name, directory, delete flag
      // and the view's rows to CreateChildrenDocs, then detaches and disposes the dialog.
      if (e.getSource() == mDialog.OKButton) {
        if (proEView == null)
          return;
        Vector tmpVector = proEView.getData();
        System.out.println("Calling CreateChildrenDocs with new parameters");
        System.out.println("Parm 1 = " + hexaUuidDoc);
        if (chkInInfo == null)
          return;
        String parm3 = chkInInfo.getOriginalFilename();
        System.out.println("Parm 2 = " + parm3);
        System.out.println("Parm 3 = " + Path);
        System.out.println("Parm 4 = " + isDelFile);

        if (tmpVector != null)
          System.out.println("Parm 5 size= " + tmpVector.size());
        else
          System.out.println("Parm 5 is null");
        if (enovDependentDocs == null)
          return;
        enovDependentDocs.CreateChildrenDocs(hexaUuidDoc, parm3, Path, isDelFile, tmpVector);
        mDialog.OKButton.removeActionListener(this);
        mDialog.cancelButton.removeActionListener(this);
        mDialog.dispose();
      } else if (e.getSource() == mDialog.cancelButton) {
        if (enovDependentDocs == null)
          return;
        // The user cancelled the dialog: undo the changes made for the selected files
        enovDependentDocs.cancelCheckIn();
        mDialog.OKButton.removeActionListener(this);
        mDialog.cancelButton.removeActionListener(this);
        mDialog.dispose();
      }
    }

    if (mDialog2 != null) {
      if (e.getSource() == mDialog2.OKButton) {
        // Confirming the check-out dialog sends the UUID, the check-out directory and the selected
        // rows to UnreleaseDocs; the V_ID strings it returns are checked out by
        // checkOutDependentDocs1().
        Vector tmpVect = proECOView.getData();
        XNode[] tmpNodesList = new XNode[1];
        if (chkOutInfo == null)
          return;
        tmpNodesList[0] = chkOutInfo.getXNode();
        if (tmpNodesList[0] == null) {
          return;
        }

        hexaUuidDoc = UUIDObject.seqToString(tmpNodesList[0].Nodes[1].UUID);
        System.out.println("Calling UnreleaseDocs with new parameters");
        System.out.println("Parm 1 = " + hexaUuidDoc);

        if (tmpVect != null)
          System.out.println("Parm 3 size= " + tmpVect.size());
        else
          System.out.println("Parm 3 is null");

        // A fresh instance is loaded here instead of reusing enovDependentDocs.
        Object dependentDocsImpl = null;
        try {
          dependentDocsImpl = Class.forName("com.lanvebex.vpm.releaseDoc.ENOVDependentDocuments").getConstructor(null).newInstance(null);
        } catch (Exception ex) {
          ex.printStackTrace();
        }

        if (dependentDocsImpl instanceof ENOVIDependentDocuments && dependentDocsImpl != null) {
          Vector deletedVector = ((ENOVIDependentDocuments) dependentDocsImpl).UnreleaseDocs(hexaUuidDoc,
              chkOutInfo.getDirectory(), tmpVect);
          if (deletedVector != null)
            checkOutDependentDocs1(deletedVector);

        } else {
          System.out.println("enovDependentDocs is null!!!");
        }

      }
      // Listeners are detached and the dialog disposed for every event that reaches this point
      // while mDialog2 is set, confirmed or not.
      mDialog2.OKButton.removeActionListener(this);
      mDialog2.cancelButton.removeActionListener(this);
      mDialog2.dispose();
    }
  }

  /**
   * Checks out each V_ID in the vector in turn: find the document, take its preferred iteration,
   * download it from the vault into checkOutRootDir and record the check-out on the server.
   */
  private void checkOutDependentDocs1(Vector docToCheckOutVect) {
    for (int index = 0; index < docToCheckOutVect.size(); index++) {
      String tmpV_ID = (String) docToCheckOutVect.elementAt(index);

      System.out.println("Check out Document ID : " + tmpV_ID);
      Node tmpNodeDoc = DocDirUtil.createNode(1);
      Object tmpAttribute = null;
      // The V_ID string is converted to an Any to serve as the node's single search attribute.
      Any tmpAttrAny = VpmUtilities.convertStringToAny((String) docToCheckOutVect.elementAt(index));
      if (tmpNodeDoc == null) {
        return;
      }

      // The node from createNode(1) must have at least one attribute slot, which here carries the
      // V_ID.
      tmpNodeDoc.AttributeList[0].Name = "V_ID";
      tmpNodeDoc.AttributeList[0].Value = tmpAttrAny;
      tmpNodeDoc.Type = "ENOVIA_VPMTPDocumentMaster";

      Node[] tmpNodeArray = new Node[1];
      tmpNodeArray[0] = tmpNodeDoc;
      // The master node is wrapped in an XNode so findDocuments can search by its V_ID.
      XNode tobecheckOutNode = new XNode(tmpNodeDoc.Name, "CATIEnovDocManager", tmpNodeArray);
      XNode tmpCheckOutNodeArray[] = new XNode[1];

      DocDirUtil.trace.println("Operation is Check Out");

      RevisionInformation enovFileInfo = null;

      ENOVIVaultDocument documentInterface = null;

      try {
        XNode[] docXNodeArray = _docModel.findDocuments(tobecheckOutNode);
        // An empty search result returns at once, skipping the remaining IDs and the final refresh
        // event.
        if (docXNodeArray == null || docXNodeArray.length == 0) {
          System.out.println("Find documents returned a empty result set");
          return;
        }

        tmpCheckOutNodeArray = new XNode[1];
        tmpCheckOutNodeArray[0] = docXNodeArray[0];

        System.out.println("Calling getPreferred...");

        // --- Call Methode 'getPreferred' with TypeFilter ---
        XNode[] preferredNodes = _docModel.makeServerCall(tmpCheckOutNodeArray, "getPreferred",
            "ENOVIA_VPMDocumentIteration", true);
        // break ends the whole loop, so the remaining IDs are skipped, but the refresh event after
        // the loop is still fired.
        if (preferredNodes == null || preferredNodes.length == 0)
          break;
        else {
          try {
            System.out.println("Creating CheckOutInformation...");
            enovFileInfo = new CheckOutInformation(preferredNodes[0]);
          } catch (DocumentModelServerException ex) {
            ex.printStackTrace();
          }
        }

        if (enovFileInfo == null)
          break;

        enovFileInfo.setResult(1);

        System.out.println("Retrieving File from Vault");
        EnovigatorNode enovFileNode = (EnovigatorNode) enovFileInfo.getFileNode();
        String tmpStr = enovFileNode.getStringValue("V_VaultName");

        tmpCheckOutNodeArray = new XNode[1];
        tmpCheckOutNodeArray[0] = _docModel.getVaultTransXNode(tmpStr);

        // Here we call 'startVaultTrans'
        System.out.println("Calling startVaultTrans...");
        // As in doCheckOut(), the vault transaction always sends gen_iteration=TRUE and the first
        // reply node becomes the model's transaction.
        XNode[] newModelNodes = _docModel.makeServerCall(tmpCheckOutNodeArray, "startVaultTrans",
            "gen_iteration=TRUE", true);

        if (newModelNodes[0] == null)
          return;
        else {
          _docModel.setVaultTrans(newModelNodes[0]);
        }
        documentInterface = null;

        ENOVIVaultSession session = VpmModel.getVaultSession();
        if (session == null) {
          return;
        }

        documentInterface = session.bindDocument(
            _docModel.getOctetSeqValue(((EnovigatorNode) enovFileInfo.getFileNode()).getNode(), "V_VaultDoc"));

        System.out.println(
            "Extracting file " + enovFileInfo.getOriginalFilename() + " to " + checkOutRootDir);
        if (documentInterface != null) {
          // Each dependent file lands in checkOutRootDir under its original file name.
          File outputFile = new File(checkOutRootDir, enovFileInfo.getOriginalFilename());

          documentInterface.openRead();
          documentInterface.copyToLocalFile(outputFile.getAbsolutePath(), false);
          documentInterface.close();
        }
      } catch (ENOVIVaultError e) {
        // A vault error only sets the result to 0, so no server check-out follows for this
        // document; other errors also show their message.
        enovFileInfo.setResult(0);
      } catch (Exception e) {
        enovFileInfo.setResult(0);
        e.printStackTrace();
        CommonSupport.sendNonAckMessage(1, e.getMessage());
      } finally {
        // Only a downloaded document is checked out on the server; the status bar reports each
        // document's outcome.
        if (enovFileInfo != null && enovFileInfo.getResult() == 1) {
          XNode[] tmpXNodeArray = new XNode[1];
          tmpXNodeArray[0] = enovFileInfo.getXNode();

          System.out.println("Making server Call checkOut...");
          // --- Call Methode 'checkOut' ---
          XNode[] checkOutNodes = _docModel.makeServerCall(tmpXNodeArray, "checkOut",
              "gen_iteration=" + genIteration, false);
          if (checkOutNodes != null)
            displayStatusBarMessage(chkoutsuccessMsg);
          else
            displayStatusBarMessage(chkoutfailMsg);
        }

      }
    }
    // After the loop, listeners are asked to refresh all cached nodes.
    firePropertyChangeEvent("refreshCache ALL_NODES_FLAG=TRUE", null, null);
  }

  /**
   * Listeners receive every status message, "stopCommand" and check-in or check-out result sent by
   * this panel.
   */
  public void addPropertyChangeListener(PropertyChangeListener p) {
    PropertyChangeListeners.addElement(p);
  }

  public void removePropertyChangeListener(PropertyChangeListener p) {
    PropertyChangeListeners.removeElement(p);
  }

  /**
   * sends PropertyChangeEvent to all registered PropertyChangeListener.
   */
  public void firePropertyChangeEvent(String key, Object oldValue, Object newValue) {
    // Notification runs over a copy, so a listener that adds or removes listeners does not disturb
    // the loop.
    Vector propListCopy_ = null;
    // Take a synchronized copy of the listeners
    synchronized (this) {
      propListCopy_ = (Vector) PropertyChangeListeners.clone();
    }

    // One event object with this panel as source and the key as property name goes to every
    // listener.
    PropertyChangeEvent evt = new PropertyChangeEvent(this, key, oldValue, newValue);
    // notify all listeners
    for (int i = 0; i < propListCopy_.size(); i++) {
      ((PropertyChangeListener) propListCopy_.elementAt(i)).propertyChange(evt);
    }
  }

  /**
   * updates StatusBar for given message.
   *
   */
  public void displayStatusBarMessage(String msg) {
    // The text travels as the new value under the key "getMessage"; listeners decide where it
    // appears.
    firePropertyChangeEvent("getMessage", null, msg);
  }

  /**
   * creates the panel holding the OK and Cancel buttons
   */
  private JPanel createButtonsPanel() {
    // Both buttons report to this panel's actionPerformed, which tells them apart by source.
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    CATJZoneSeparator zone = new CATJZoneSeparator();

    okButton_ = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("CmdOK"));
    okButton_.addActionListener(this);

    cancelButton_ = new CATJOvalButton(EnoviaLanguage.DocumentDirectorRB.getString("CmdCancel"));
    cancelButton_.addActionListener(this);

    zone.add(okButton_);
    zone.add(cancelButton_);

    panel.add(zone);

    return panel;
  }

  /**
   * Gives the title for the current mode; start() uses it for the view border, so operationChkIn
   * must be set first.
   */
  public String getName() {
    if (operationChkIn)
      return chkInTitle;
    else
      return chkOutTitle;
  }

  /**
   * In check-out mode typing enables OK once the trimmed name is non-empty, e.g. typing one space
   * into an empty field changes nothing.
   */
  public void insertUpdate(DocumentEvent e) {
    if (dlgTextField == null)
      return;
    if (!operationChkIn && dlgTextField.getText().trim().length() > 0)
      okButton_.setEnabled(true);
  }

  /**
   * Deleting text disables OK once the trimmed name is empty, e.g. "  a" becoming "  ".
   */
  public void removeUpdate(DocumentEvent e) {
    if (dlgTextField == null)
      return;
    if (!operationChkIn && dlgTextField.getText().trim().length() <= 0)
      okButton_.setEnabled(false);
  }

  /**
   * Attribute changes do not alter the text, so they are ignored.
   */
  public void changedUpdate(DocumentEvent e) {
  }
}
