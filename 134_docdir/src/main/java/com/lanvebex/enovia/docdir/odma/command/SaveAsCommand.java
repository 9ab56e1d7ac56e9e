/*
 * Drives the ODMA save-as, new-document, check-in and property dialogs of the document CATlet,
 * choosing the path from the status string set before start(). A header sets the document id,
 * status and format, then start() opens a create frame, a modal check-in dialog or a property
 * view, or checks in directly. Dialog results come back through propertyChange (create frame) and
 * actionPerformed (check-in dialog), which store a TechpubFile and an "OK" or "ODM_E_APPSELECT"
 * return code on the CATlet. getDocInfo looks the document up on the server and leaves the chosen
 * iteration in xNodeSeq and its check-in flag in isCheckedIn_, which the check-in steps read
 * later.
 */
package com.lanvebex.enovia.docdir.odma.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.docdir.command.view.CheckInView;
import com.lanvebex.enovia.docdir.odma.model.ODMASubModel;
import com.lanvebex.enovia.docdir.odma.model.TechpubFile;
import com.lanvebex.enovia.docdir.odma.view.PropertyView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.net.UnknownHostException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SaveAsCommand extends Command implements PropertyChangeListener, ActionListener, SecurityListener {

  public static final String SELECT_COMMAND_COMPLETE_PROPERTY = "selectCommandComplete";

  public static final String SELECT_COMMAND_CANCELED_PROPERTY = "selectCommandCanceled";

  public static final String SELECT_COMMAND_APPSEL_PROPERTY = "selectCommandAppSel";

  @SuppressWarnings("unused")
  private DocumentModel currentModel;

  private DocumentUEDialogPanel saveasPanel;

  private PropertyView propertyPanel;

  private PropertyChangeSupport command = new PropertyChangeSupport(this);

  private DocumentNode newDoc = null;

  private DocumentNode rootNode_;

  private DocumentCATlet theCATlet;

  /**
   * Set only when OK is pressed in the check-in dialog; getCheckInInfo reads it, so the
   * startCheckIn path depends on an earlier confirmed dialog on this same instance.
   */
  private TechpubFile selectedFile = null;

  /**
   * Parsed by setDocID; it is null for a new document, and getDocInfo then returns null.
   */
  private String DocID_;

  /**
   * Stays "---" until setDocID parses a revision; getDocInfo compares it with each version found,
   * so with "---" the last version returned is normally used.
   */
  private String revNum_ = "---";

  @SuppressWarnings("unused")
  private boolean isNewDoc = true;

  private boolean first = true;

  private String status = null;

  private String format = null;

  @SuppressWarnings("unused")
  private JPanel connectionPanel = null;

  private ODMASubModel dataModel;

  private OKCancelCommandDialog mDialog = null;

  private JCheckBox vaultCheckBox = null;

  private JComboBox vaultComboBox = null;

  private String vaultName = "";

  private JFrame frame = null;

  private CheckInView checkInView = null;

  private CheckInInformation mInfo_ = null;

  /**
   * Set by getDocInfo for the version it settles on; the startCheckInOnly branch reads it to
   * refuse a second check-in.
   */
  private boolean isCheckedIn_ = false;

  /**
   * One-element array that getDocInfo fills and then replaces with the getPreferred result;
   * actionPerformed passes it to refreshCache after a check-in-only.
   */
  private XNode[] xNodeSeq = new XNode[1];

  public void initialize() {
    DocumentCATlet.trace.println("ODMA==> in MTH.initialize of SaveAsCommand");
    // The cast assumes the master CATlet is a DocumentCATlet; theCATlet must be set here before
    // start, because every branch uses it.
    theCATlet = (DocumentCATlet) this.getMasterCATlet();
  }

  public void start() {
    DocumentCATlet.trace.println("ODMA ==> SaveAsCommand start()");
    // dataModel is used only by the check-in-only step in actionPerformed.
    dataModel = theCATlet.getTableModel();

    XNode[] node = new XNode[1];
    // status must already have been set through setStatus; an unrecognised value opens nothing and
    // only fires the command event at the end.
    if (status.equals("newDocCommand")) {
      // The new-document branch opens a non-modal frame; the panel's closeUEDialog property
      // change, handled in propertyChange, reports the result and disposes the frame.
      saveasPanel = new DocumentUEDialogPanel(0, false);
      saveasPanel.setDisplayCheckInView(false);
      saveasPanel.setCreateFormView();
      saveasPanel.addPropertyChangeListener(this);
      frame = new JFrame();
      frame.setTitle(EnoviaLanguage.getDocMessage("createMasterDocumentCommand"));
      frame.getContentPane().add(saveasPanel);
      frame.pack();
      frame.setVisible(true);
      frame.setBounds(200, 200, 500, 500);
      frame.show();
    } else if (status.equals("startSaveAsCommand")) {
      // The save-as dialog is modal, so showCheckInDialog returns only after actionPerformed has
      // disposed it.
      checkInView = new CheckInView(theCATlet.getDocumentModel());
      checkInView.disableNewFileTab();
      // The suggested file name comes from the format, as worked out in getFileText.
      String fileName = getFileText();
      checkInView.setFileText(fileName);
      showCheckInDialog(checkInView);
      fireCommandEvent(new CommandEvent(this, this, 1));
    } else if (status.equals("startCheckIn")) {
      // Checks in without a dialog, reusing selectedFile from an earlier confirmed check-in dialog
      // for the vault and file details.
      mInfo_ = getDocInfo(DocID_, revNum_);
      mInfo_ = getCheckInInfo(mInfo_);
      theCATlet.getDocumentModel().doClientCheckIn(true, mInfo_);
    } else if (status.equals("startCheckInOnly")) {
      // getDocInfo also sets isCheckedIn_ for the matched version, which is tested next.
      mInfo_ = getDocInfo(DocID_, revNum_);
      if (isCheckedIn_ == false) {
        checkInView = new CheckInView(theCATlet.getDocumentModel());
        // Fields are disabled so the user only confirms the stored data; OK in actionPerformed
        // then performs the check-in.
        checkInView.disableAllFields2();
        checkInView.setInformation(mInfo_);
        showCheckInDialog(checkInView);
      } else {
        CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB
            .getString("docAlreadyCheckedIn"), EnoviaLanguage.DocumentDirectorRB.getString("warnTag"),
            JOptionPane.WARNING_MESSAGE);
      }
    } else if (status.equals("showProperties")) {
      propertyPanel = new PropertyView(theCATlet);
      propertyPanel.setViewDefaults(DocID_, revNum_);
      propertyPanel.displayPanel();
    }
    // Fired after every branch, so the command selector is notified even when a branch opened
    // nothing.
    fireCommandEvent(new CommandEvent(this, this, 1));
  }// start()

  public boolean isValid() {
    return true;
  }

  public boolean isDeletable() {
    return false;
  }

  /**
   * Handles events from the create-document panel: "stopCommand" only notifies the selector, and
   * "closeUEDialog" hands the created document back to the CATlet.
   */
  public void propertyChange(PropertyChangeEvent evt) {

    //
    // ============================
    // stopCommand ==>fireCommandEvent
    // ============================
    //
    if (evt.getPropertyName().equals("stopCommand")) {
      fireCommandEvent(new CommandEvent(this, this, 1));
    }

    //
    // ==========================================================
    // closeUEDialog ==> frame.dispose & end
    // ==========================================================
    //
    if (evt.getPropertyName().equals("closeUEDialog")) {
      if (saveasPanel != null) {
        // The created XNode's first node supplies the id, name and description, and the second
        // supplies the version; the TechpubFile gets these values with its other fields empty or
        // null.
        XNode createdTechPubXNode = saveasPanel.getCreatedDocumentXNode();
        if (createdTechPubXNode != null && createdTechPubXNode.Nodes.length > 0) {
          EnovigatorNode nd1 = new DocumentNode(createdTechPubXNode, createdTechPubXNode.Nodes[0], "", "");
          EnovigatorNode nd2 = new DocumentNode(createdTechPubXNode, createdTechPubXNode.Nodes[1], "", "");
          String id = nd1.getStringValue("V_ID");
          String name = nd1.getStringValue("V_name");
          String desktopLabel = nd1.getStringValue("V_description");
          String revNum = nd2.getStringValue("V_version");
          TechpubFile tempTPF = new TechpubFile(id,
              name,
              "",
              "",
              "",
              desktopLabel,
              null,
              null,
              "",
              "");

          tempTPF.setRevNum(revNum);
          theCATlet.SetSelectedFile(tempTPF);
          theCATlet.setDlgDone(true);
          theCATlet.setDlgReturn("OK");
          frame.dispose();
        } else {
          theCATlet.setDlgDone(true);
          theCATlet.setDlgReturn("ODM_E_APPSELECT");
          frame.dispose();
        }
        fireCommandEvent(new CommandEvent(this, this, 1));
      }// if (saveasPanel != null)
    }// if(evt.getPropertyName().equals("closeUEDialog"))
  }// propertyChange()

  public void stop() {
    DocumentCATlet.trace.println("ODMA ==> SaveAsCommand stop()");

    // Commits the generic session; on failure the user gets a non-acknowledged message and the
    // command still stops.
    if (ENOVGenericSession.saveSession() == false) {
      CommonSupport.sendNonAckMessage(1, EnoviaLanguage.DocumentDirectorRB
          .getString("cannotCommitTag"));
    }

  }// stop()

  public void end() {
    fireCommandEvent(new CommandEvent(this, this, 1));
  }// end()

  public void cleanup() {
  }

  public void suspend() {
  }// suspend()

  public void resume() {
  }// resume()

  //
  // *************************************************
  // startCommand()
  // *************************************************
  //
  protected boolean startCommand() {
    return false;
  }

  //
  // ********************************************************
  // finishCommand()
  // ********************************************************
  //
  protected void finishCommand(boolean commandSucceeded) {
  }

  // *****************************************************
  // setViewDefaults()
  // *****************************************************
  public void setViewDefaults() {
  }// setViewDefaults()

  // *****************************************************
  // getViewPanel()
  // *****************************************************
  public JPanel getViewPanel() {
    // Returns a fresh empty panel on each call; the real dialogs are built in start.
    return new JPanel();
  }// getViewPanel()

  // *****************************************************
  // validateViewPanel ()
  // *****************************************************

  public boolean validateViewPanel() {
    return false;
  }// validateViewPanel()

  //
  // **********************************************************
  // sets the document
  // **********************************************************
  //
  public void setDocID(String arg_docID) {
    // Parses ids of the form prefix, backslash, "docId,revision". Example: for
    // ::ODMA\ODMAVPM\D42,3, pos1 is 14, subStr is "D42,3" and pos2 is 3, so DocID_ becomes "D42"
    // and revNum_ becomes "3". A null id, or one with no backslash or no comma, leaves both fields
    // as an earlier call set them.
    if (arg_docID != null) {
      if (arg_docID.equals("::ODMA\\ODMAVPM\\NewDoc") == false) {

        // part after the last "\" holds "docId,revision"
        String subStr = "";
        int pos1 = arg_docID.lastIndexOf("\\");
        if (pos1 > -1) {
          subStr = arg_docID.substring(pos1 + 1);

          int pos2 = subStr.lastIndexOf(",");
          if (pos2 > -1) {
            subStr = arg_docID.substring(pos1 + 1, pos1 + pos2 + 1);

            DocID_ = subStr; // substring before the ","(i.e., docId)
            revNum_ = arg_docID.substring((pos1 + pos2 + 2)); // remaining substring after ","
            isNewDoc = false;
          }

        }
      }// if (!arg_docID.equals("::ODMA\\ODMAVPM\\NewDoc") )
      else {
        // The fixed new-document id clears DocID_ so that getDocInfo returns null; revNum_ keeps
        // its previous value.
        isNewDoc = true;
        DocID_ = null;
      }
    }

  }// setDocID()

  //
  // **********************************************************
  // sets the status of saveas command
  // **********************************************************
  //
  public void setStatus(String arg_status) {
    status = arg_status;
  }

  //
  // **********************************************************
  // sets the format
  // **********************************************************
  //
  public void setFormat(String arg_format) {
    format = arg_format;
  }

  //
  // **********************************************************
  // gets the filename for saveas command
  // **********************************************************
  //
  private String getFileText() {
    // The placeholder is used when the format is null, empty or unrecognised; "MS Word" and ".doc"
    // give C:\Doc1.doc, and "MS PowerPoint" and ".ppt" give C:\Doc1.ppt.
    String fileName = "C:\\Please check file name and extension.doc";
    if (format != null && format.length() > 0) {
      if (format.equals("MS Word")) {
        fileName = "C:\\Doc1.doc";
      } else if (format.equals("MS PowerPoint")) {
        fileName = "C:\\Doc1.ppt";
      } else if (format.equals(".doc") || format.equals(".ppt")) {
        fileName = "C:\\Doc1" + format;
      }
    }
    return fileName;

  }// getFileText()

  //
  // **********************************************************
  // gets the document information using the document ID
  // **********************************************************
  //
  private CheckInInformation getDocInfo(String docID, String revNum) {
    // Finds the document by V_ID, picks a version, asks the server for its preferred iteration and
    // wraps that iteration in a CheckInInformation stamped with the local host name. Returns null
    // when the id is null, nothing is found, the iteration lookup is empty or construction fails.
    XNode mTechpubXNode = null;
    EnovigatorNode mTechpubNode = null;
    CheckInInformation mInfo = null;

    DocumentCATlet.trace.println("ODMA==> in getDocInfo command");
    if (docID == null) {
      DocumentCATlet.trace.println("docID is NULL");
      return null;
    }

    // The query node is a DocumentMaster node with only V_ID set, wrapped in an XNode for
    // CATIEnovDocManager, so findDocuments matches on the id.
    mTechpubNode = new DocumentNode(new XNode(), new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(), "", "");
    mTechpubNode.setStringValue("V_ID", docID);
    Node[] mNodeSeq = new Node[1];
    mNodeSeq[0] = mTechpubNode.getNode();
    XNode mTechpubAllXNode = new XNode(mTechpubNode.getNode().Name, "CATIEnovDocManager", mNodeSeq);
    XNode[] xNodes;
    DocumentModel mModel = theCATlet.getDocumentModel();
    // XNode -- Call findDocuments to find the techpub
    xNodes = mModel.findDocuments(mTechpubAllXNode);

    if (xNodes == null || xNodes.length == 0) {
      return null;
    }
    int version_count = xNodes.length;

    // stop at the requested revision, otherwise keep the last one found
    for (int i = 0; i < version_count; i++) {
      // The loop leaves mTechpubAllXNode and isCheckedIn_ on the version equal to revNum, or on
      // the last element when none matches; for example, versions "1", "2" and "3" with revNum "2"
      // stop at the second.
      mTechpubAllXNode = xNodes[i];
      EnovigatorNode mTechpubDocNode = new DocumentNode(mTechpubAllXNode, mTechpubAllXNode.Nodes[1], "", "");
      String isCheckIn = mTechpubDocNode.getStringValue("V_IsCheckedIn");
      if (isCheckIn.equals("TRUE")) {
        isCheckedIn_ = true;
      } else {
        isCheckedIn_ = false;
      }
      String version = mTechpubDocNode.getStringValue("V_version");
      if (version.equals(revNum)) {
        break;
      }
    }

    String relationName = "ENOVIA_VPMDocumentIteration";
    // The field is overwritten by the server result, which is how actionPerformed later refreshes
    // the cache for this iteration.
    xNodeSeq[0] = mTechpubAllXNode;
    xNodeSeq = mModel.makeServerCall(xNodeSeq, "getPreferred", relationName, true);

    if (xNodeSeq == null) {
      return null;
    }
    if (xNodeSeq.length == 0) {
      return null;
    }

    // An iteration XNode without nodes counts as not found.
    if (xNodeSeq[0].Nodes.length == 0) {
      return null;
    }

    // pick first xNode in sequence
    mTechpubXNode = xNodeSeq[0];

    try {
      mInfo = new CheckInInformation(mTechpubXNode);
    } catch (DocumentModelServerException e) {

      // On a server error mInfo stays null, and the check below returns null.
      e.printStackTrace();
    }
    if (mInfo == null) {
      DocumentCATlet.trace.println("ODMA==> mInfo is NULL");
      return null;
    }

    // parameters for the checkInInfo
    try {
      // Both host fields get the local host name; if the name cannot be resolved, the stack trace
      // is printed and mInfo is still returned.
      mInfo.setHost(java.net.InetAddress.getLocalHost().getHostName());
      mInfo.setOriginalHost(java.net.InetAddress.getLocalHost().getHostName());
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }

    return mInfo;
  }// getDocInfo()

  //
  // **********************************************************
  // gets the CheckInInformation used for checkin or saveas
  // **********************************************************
  //
  public CheckInInformation getCheckInInfo(CheckInInformation mInfo) {
    // Fills in the vault and file details from selectedFile, which must be set before this runs. A
    // null or "Default" vault selects user control (code "2"); any other name stores that vault
    // with code "1". Returns the object it was given, or null for null input.
    String vaultLocation, lastPermission = null;

    if (mInfo == null) {
      DocumentCATlet.trace.println("ODMA==> mInfo is NULL");
      return null;
    }

    // vault chosen for the selected file
    vaultLocation = selectedFile.getVaultName();

    if (vaultLocation != null && vaultLocation.equals("Default") == false) {
      // set vault name
      mInfo.setVaultName(vaultLocation);
      // controlCode = 1 = using vault
      mInfo.setControlCode("1");
    } else {
      // else set user controlled
      mInfo.setVaultName("USER CONTROLLED");
      // controlCode = 2 = user controlled
      mInfo.setControlCode("2");
    }

    // The origin directory, file name, format, iteration summary and gen-iter flag come straight
    // from the dialog values held in selectedFile.
    mInfo.setOriginalDirectory(selectedFile.getDocLocation());
    mInfo.setOriginalFilename(selectedFile.getFilename());
    mInfo.setFormat(selectedFile.getFormat());
    mInfo.setIterationSummary(selectedFile.getIterSummary());
    mInfo.setGenIter(selectedFile.getGenIter());

    return mInfo;
  };

  /**
   * Wraps the view in a modal OK/Cancel dialog and routes both buttons to actionPerformed; because
   * the dialog is modal, show() blocks until actionPerformed disposes it.
   */
  @SuppressWarnings("deprecation")
  public void showCheckInDialog(CheckInView mainPanel) {
    mDialog = new OKCancelCommandDialog(new JPanel(), EnoviaLanguage.getDocMessage("checkinCmdTitle"));

    JPanel inclPanel = new JPanel();

    // Only save-as refreshes the format in the view before display; check-in-only shows the stored
    // information as it was set.
    if (status.equals("startSaveAsCommand")) {
      mainPanel.updateFormat();
    }
    inclPanel.add(mainPanel);

    mDialog.getContentPane().add("Center", inclPanel);
    mDialog.setModal(true);
    // route the dialog buttons to this command
    mDialog.OKButton.removeActionListener(mDialog);
    // With the dialog's own listener removed, pressing OK or Cancel only calls actionPerformed,
    // which decides when the dialog closes.
    mDialog.OKButton.addActionListener(this);

    mDialog.cancelButton.removeActionListener(mDialog);
    mDialog.cancelButton.addActionListener(this);

    mDialog.setBounds(200, 200, 500, 400);
    mDialog.setResizable(true);
    mDialog.OKButton.setSelected(true);
    mDialog.OKButton.setBorderPainted(true);
    mDialog.show();
  }

  public void securityPerformed(SecurityEvent securityEvent) {
  }

  public void actionPerformed(ActionEvent e) {
    File file;
    // Handles OK and Cancel of the check-in dialog; events that arrive while mDialog is null are
    // ignored.
    if (mDialog != null) {
      Object eventSource = e.getSource();

      if (eventSource == mDialog.OKButton) {
        mDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String filename = checkInView.getFileName();
        // An empty name shows an error and returns with the dialog still open so the user can
        // correct it; no command event is fired.
        if (filename == null || filename.length() == 0) {
          CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("emtpyFile"),
              BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
          return;
        }
        file = new File(filename);
        // refresh the format from the view
        checkInView.updateFormat();
        String fileName = file.getName();
        String pathName = file.getPath();
        // fLocation is the path minus the file name; for example, C:\docs\a.doc yields a.doc and
        // C:\docs\ where backslash is the separator.
        String fLocation = new String(pathName.substring(0, (pathName.length() - fileName.length())));
        // The TechpubFile records the parsed id, revision, file name, location and view format;
        // the setters that follow add the iteration summary, gen-iter flag and vault choice from
        // the view.
        selectedFile = new TechpubFile(DocID_,
            revNum_,
            fileName,
            "",
            fLocation,
            "",
            null,
            null,
            "",
            checkInView.getFormat());
        // add information from the checkInView
        selectedFile.setIterSummary(checkInView.getiterAreaText());
        selectedFile.setGenIter(checkInView.cbGenIter.isSelected());
        selectedFile.setStoreInVault(checkInView.isvaultChkBoxSelected());
        selectedFile.setVaultName(checkInView.getvaultCBoxSelectedItem());
        selectedFile.setFilename(fileName);

        // Publishing the file and the "OK" code on the CATlet is how the result leaves the
        // command; startCheckIn later reads selectedFile through getCheckInInfo.
        theCATlet.SetSelectedFile(selectedFile);
        theCATlet.setDlgDone(true);
        theCATlet.setDlgReturn("OK");
        mDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        mDialog.dispose();
        // Only the check-in-only path checks in here, using the mInfo_ built in start, and then
        // refreshes the server cache for the iteration kept in xNodeSeq.
        if (status.equals("startCheckInOnly")) {
          mInfo_ = getCheckInInfo(mInfo_);
          dataModel.checkIn(mInfo_);
          theCATlet.getDocumentModel().makeServerCall(xNodeSeq, "refreshCache", "ALL_NODES_FLAG=FALSE");
        }
      } else if (eventSource == mDialog.cancelButton) {
        // Cancel reports "ODM_E_APPSELECT" and leaves selectedFile unchanged.
        theCATlet.setDlgDone(true);
        theCATlet.setDlgReturn("ODM_E_APPSELECT");
        mDialog.dispose();
      }
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
  }
}// SaveAsCommand
