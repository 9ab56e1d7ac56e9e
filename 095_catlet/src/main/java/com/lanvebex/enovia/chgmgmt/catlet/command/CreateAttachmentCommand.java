package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ChangeMgmtConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * Description: Command to create an Attachment
 */
public class CreateAttachmentCommand
    extends
        AddObjectCommand {

  /*
   *  variable to hold the current node
   */
  private ECOTreeNode currentNode = null;

  /*
   *  Type passed along with the query result
   */
  private String theType = "ENOVIA_AFLAttachement";

  /*
   *  Handle to the Trace file
   */
  private Trace ECOTrace = Trace.getInstance("ECOTrace");

  /**
   * Constructor
   */
  public CreateAttachmentCommand () {
  }

  /**
   * Default command method
   */
  public void initialize () {
    super.initialize();
    ECOTrace.println("********** CreateAffectedObjectCommand.initialize() **********", 5);
    ECOCATlet cwc = (ECOCATlet) getMasterCATlet();

    // Sets the default object and environment for the attachment search.
    setDefaultObj(ChangeMgmtConstants.getString("DefaultAttachmentObj"));
    setDefaultEnv(EnoviaLanguage.ChangeManagementRB.getString("DefaultAttachmentEnv"));
  }

  /**
   * Default method
   */
  public void start () {
    ECOTrace.println("********** CreateAttachmentCommand.start() **********", 5);

    // For QueryAction that now shows the Results to the user
    setResultsGenerator(((ECOCATlet) getMasterCATlet()).getResultsGenerator());
    //Ensures that search panel comes up correctly on any machine
    setSearch();
    // The search dialog is non-modal, so the rest of the UI stays usable while it is open. The
    // affected-object command does not set this.
    sd.setModal(false);
    //For generic dialog
    showDialog();
  }

  /**
   * Description: Return the list of types to be displayed in the dialog
   * @return the allowed attachment types
   */
  public String[] getListOfTypes () {
    ECOTrace.println("********** CreateAffectedObjectCommand.getListOfTypes() **********", 5);
    //Get the number of entries
    int count = Integer.parseInt(ChangeMgmtConstants.getString("AttObjType.NumEntries"));
    ECOTrace.println("Number of attachment types allowed: " + count);
    String[] listOfTypes = new String[ count ];
    for (int i = 0; i < count; i++) {
      listOfTypes[ i ] = ChangeMgmtConstants.getString("AttObjType." + i);
    }
    return listOfTypes;
  }

  /**
   * Description: Method called when the user selects OK
   */
  public void okModification () {
    ECOTrace.println("********** CreateAffectedObjectCommand.okModification() **********", 5);
    //Pass the objects and type
    Vector selectedObj = sd.srchCtrl.getSelection();
    ((ECOCATlet) getMasterCATlet()).returnQueryResult(selectedObj, theType);
  }

  /**
   * Description: Returns the title of the dialog to be displayed
   * @return the dialog title
   */
  public String getTitle () {
    ECOTrace.println("********** CreateAffectedObjectCommand.getTitle() **********", 5);
    return EnoviaLanguage.ChangeManagementRB.getString("AddAttach");
  }

  /**
   * Description: Over-ride from the base class
   * @return JPanel
   */
  public JPanel defineTopPanel () {
    // no top panel used
    return null;
  }

  /**
   * Default method
   */
  public void stop () {
    ECOTrace.println("********** CreateAffectedObjectCommand.stop() **********", 5);
    // The dialog exists only after start; removing the listeners stops late OK or Cancel events
    // from reaching this command.
    if (sd != null) {
      sd.setVisible(false);
      sd.OKButton.removeActionListener(this);
      sd.CancelButton.removeActionListener(this);
    }

  }

  /**
   * Default method
   */
  public boolean isDeletable () {
    ECOTrace.println("********** CreateAffectedObjectCommand.isDeletable() **********", 5);
    return false;
  }

}
