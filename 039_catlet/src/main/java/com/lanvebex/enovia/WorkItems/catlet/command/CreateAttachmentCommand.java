/*
 * Runs a search dialog for attaching objects to a work item. initialize sets the default object
 * and environment. start installs the catlet's results generator, builds the search, makes the
 * dialog non-modal and shows it. The searchable types come from numbered WIConstants entries.
 * okModification returns the selection to the catlet tagged ENOVIA_AFLAttachement. doCommand puts
 * a fresh attachment node into the notebook submodel, and stop hides the dialog and removes this
 * command's button listeners.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Vector;

import javax.swing.JPanel;

public class CreateAttachmentCommand  extends AddObjectCommand
{ 
  private WITreeNode currentNode = null;
  private String theType = "ENOVIA_AFLAttachement";
  private com.lanvebex.catweb.base.util.Trace WITrace = com.lanvebex.catweb.base.util.Trace.getInstance("ActionTrace");  


  public void initialize()
  {
    super.initialize();
    WITrace.println("********** CreateAttachmentCommand.initialize() **********",5);
    WICATlet theCatlet = (WICATlet) getMasterCATlet();
	// The default object comes from WIConstants, while the default environment comes from the
	// localized bundle.
	setDefaultObj(WIConstants.getString("DefaultAttachmentObj"));
	setDefaultEnv(EnoviaLanguage.WorkItemsRB.getString("DefaultAttachmentEnv"));
  }

  public void start()
  {
    WITrace.println("********** CreateAttachmentCommand.start() **********",5);
    setResultsGenerator(((WICATlet) getMasterCATlet()).getResultsGenerator());
    setSearch();
	// Made non-modal before showDialog, so other windows stay usable while the search is open.
	sd.setModal(false);
    showDialog();
  }

  public void doCommand()
  {
    WITrace.println("++++++++++  CreateAttachmentCommand:  doCommand  ++++++++++",5);
    WICATlet theCatlet = (WICATlet) getMasterCATlet();
    WINtbkSubModel theNbk = (WINtbkSubModel) theCatlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
    WITreeNode node = new WITreeNode("ENOVIA_AFLAttachement");
    node.setDerivedType("");

    WITrace.println("[CreateAttachmentCommand:   Setting the displaynode on the NTBKSUBMODEL]");
    theNbk.setDisplayNode(node);
  }

// -----------------------------------------------------------------------------
//
// Drop-down list is driven by system variables
//
// -----------------------------------------------------------------------------
  public String[] getListOfTypes()
  {
	WITrace.println("********** CreateAttachmentCommand.getListOfTypes() **********",5);

    // NumEntries is the count, and entries are read as AttObjType.0 up to AttObjType.(n-1); "2"
    // reads AttObjType.0 and AttObjType.1. "0" yields an empty array, a non-numeric value throws
    // NumberFormatException, and a negative one throws NegativeArraySizeException.
    String strNumEntries = WIConstants.getString("AttObjType.NumEntries");
    int iNumEntries = Integer.parseInt(strNumEntries);
	WITrace.println("Number of attachment types allowed: " + iNumEntries);

	String theTypes[] = new String[iNumEntries];
	for (int i = 0; i < iNumEntries; i++)
		theTypes[i] = WIConstants.getString("AttObjType." + i);

    return theTypes;
  }

  /**
   * No top panel is supplied for the search dialog.
   */
  public JPanel defineTopPanel()
   {
	    return null;
   }
   
  public void okModification()
  {
    WITrace.println("********** CreateAttachmentCommand.okModification() **********",5);
    // The selection is cast to a Vector and forwarded whole to the catlet, even when empty.
    Vector qorg = (Vector) sd.srchCtrl.getSelection();
    WICATlet theCatlet = (WICATlet) getMasterCATlet();

    theCatlet.returnQueryResult(qorg,theType,"");
  }

  public String getTitle()
  {
	WITrace.println("********** CreateAttachmentCommand.getTitle() **********",5);
    return EnoviaLanguage.WorkItemsRB.getString("AddAttach");
  }


  public void stop()
  {
    WITrace.println("********** CreateAttachmentCommand.stop() **********",5);
    // Nothing happens without a dialog; otherwise this command detaches from OK and Cancel so a
    // reused dialog does not call it.
    if (sd != null)
    {
      sd.setVisible(false);
      sd.OKButton.removeActionListener(this);
      sd.CancelButton.removeActionListener(this);
    }
  }

  public boolean isDeletable()
  {
    WITrace.println("********** CreateAttachmentCommand.isDeletable() **********",5);
    return false;
  }


}
