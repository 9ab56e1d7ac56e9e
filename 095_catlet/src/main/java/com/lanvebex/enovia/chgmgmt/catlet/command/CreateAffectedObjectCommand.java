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
 * Description: Command to create an Affected object
 */
public class CreateAffectedObjectCommand
    extends
        AddObjectCommand {

  /*
   *  variable to hold the current node
   */
  private ECOTreeNode currentNode = null;

  /*
   *  Type passed along with the query result
   */
  private String theType = "ENOVIA_CMAFFECTED_OBJECT";

  /*
   *  Handle to the Trace file
   */
  private Trace ECOTrace = Trace.getInstance("ECOTrace");

  /*
   * type1 is used to pre populate the query box
   * with one of the allowed types, if any
   */
  private String type1 = null;

  /**
   * Constructor
   */
  public CreateAffectedObjectCommand () {
  }

  /**
   * Default command method
   */
  public void initialize () {
    super.initialize();
    ECOTrace.println("********** CreateAffectedObjectCommand.initialize() **********", 5);
    // The cast checks that the master CATlet is an ECOCATlet; the local variable itself is never
    // used.
    ECOCATlet cwc = (ECOCATlet) getMasterCATlet();
  }

  /**
   * Default method
   */
  public void start () {
    ECOTrace.println("********** CreateAffectedObjectCommand.start() **********", 5);

    // For QueryAction that now shows the Results to the user
    setResultsGenerator(((ECOCATlet) getMasterCATlet()).getResultsGenerator());

    //Ensures that search panel comes up correctly on any machine
    setSearch();
    //Prepopulate the query box with a type
    sd.srchCtrl.setCurrentObjectType(type1);
    //For generic dialog
    showDialog();
  }

  /**
   * Description: Return the list of types to be displayed in the dialog
   * @return the allowed affected object types
   */
  public String[] getListOfTypes () {
    ECOTrace.println("********** CreateAffectedObjectCommand.getListOfTypes() **********", 5);
    //Get the number of entries
    int count = Integer.parseInt(ChangeMgmtConstants.getString("AffObjType.NumEntries"));
    String[] listOfTypes = new String[ count ];
    for (int i = 0; i < count; i++) {
      listOfTypes[ i ] = ChangeMgmtConstants.getString("AffObjType." + i);
    }
    // The query box is prefilled with the second configured type (index 1), not the first. With
    // fewer than two entries, type1 keeps its earlier value.
    if (listOfTypes.length > 1)
      type1 = listOfTypes[ 1 ];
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
    return EnoviaLanguage.ChangeManagementRB.getString("AddAffObj");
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
    // The dialog exists only once the command has been started; listeners are detached so a reused
    // dialog will not call back into a stopped command.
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
