/*
 * Runs a search dialog for adding associated products to a work item. start gives the inherited
 * search the master catlet's results generator, then builds the search and shows the dialog.
 * getListOfTypes limits that search to ENOVIA_CFGABLE_OBJECT. okModification passes the dialog's
 * selection back to the catlet tagged with the ENOVIA_AFLAssociatedProduct type. doCommand instead
 * gives the notebook submodel a fresh ENOVIA_AFLAssociatedProduct node to display. stop hides the
 * dialog and detaches this command from its buttons.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class CreateAssociatedProductCommand  extends AddObjectCommand
{ 
  private WITreeNode currentNode = null;
  /**
   * Type tag sent with every selection in okModification; it is the same type as the node
   * doCommand builds.
   */
  private String theType = "ENOVIA_AFLAssociatedProduct";
  private com.lanvebex.catweb.base.util.Trace WITrace = com.lanvebex.catweb.base.util.Trace.getInstance("ActionTrace");  


  public void initialize()
  {
    super.initialize();
    WITrace.println("********** CreateAssociatedProductCommand.initialize() **********",5);
    WICATlet theCatlet = (WICATlet) getMasterCATlet();
  }

  public void start()
  {
    WITrace.println("********** CreateAssociatedProductCommand.start() **********",5);
    // The results generator is taken from the catlet on every start, before the search and dialog
    // are set up.
    setResultsGenerator(((WICATlet) getMasterCATlet()).getResultsGenerator());
    setSearch();
    showDialog();
  }

  public void doCommand()
  {
    WITrace.println("++++++++++  CreateAssociatedProductCommand:  doCommand  ++++++++++",5);
    WICATlet theCatlet = (WICATlet) getMasterCATlet();
    WINtbkSubModel theNbk = (WINtbkSubModel) theCatlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
    WITreeNode node = new WITreeNode("ENOVIA_AFLAssociatedProduct");
    // The new node has an empty derived type rather than one taken from the tree.
    node.setDerivedType("");

    WITrace.println("CreateAffectedObjectCommand:   Setting the displaynode on the NTBKSUBMODEL");
    theNbk.setDisplayNode(node);
  }


  public String[] getListOfTypes()
  {
    WITrace.println("********** CreateAssociatedProductCommand.getListOfTypes() **********",5);
    String[] theTypes = new String[1];
      theTypes[0] = "ENOVIA_CFGABLE_OBJECT";

    return theTypes;
  }

  public void okModification()
  {
    WITrace.println("********** CreateAssociatedProductCommand.okModification() **********",5);
    // Assumes the search control returns its selection as a Vector; the whole vector is forwarded
    // unchanged, even if empty.
    Vector qorg = (Vector) sd.srchCtrl.getSelection();
    WICATlet theCatlet = (WICATlet) getMasterCATlet();

    theCatlet.returnQueryResult(qorg,theType,"");
  }

  public String getTitle()
   {
     WITrace.println("********** CreateAssociatedProductCommand.getTitle() **********",5);
     return EnoviaLanguage.WorkItemsRB.getString("AddAssocProd");
   }
   
  /**
   * The panel holds no components, so it adds only a 10-pixel border on the top, bottom and right.
   */
  public JPanel defineTopPanel()
   {
      JPanel aTopPanel          = new JPanel();
      GridBagLayout aGridBag     = new GridBagLayout();
      GridBagConstraints aGridBagC = new GridBagConstraints();

      aTopPanel.setLayout(aGridBag);
           
      aTopPanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,10));
      aGridBagC.fill        = GridBagConstraints.HORIZONTAL;
      aGridBagC.weightx     = 0.0;
      aGridBagC.weighty     = 0.0;

      return aTopPanel;
   }
   
  public void stop()
  {
    WITrace.println("********** CreateAssociatedProductCommand.stop() **********",5);
    // Nothing happens when no search dialog exists. Otherwise the dialog is hidden and this
    // command stops getting OK and Cancel events, so a later dialog does not call back into it.
    if (sd != null)
    { 
      sd.setVisible(false);
      sd.OKButton.removeActionListener(this);
      sd.CancelButton.removeActionListener(this);
     
    }
  }

  public boolean isDeletable()
  {

    WITrace.println("********** CreateAssociatedProductCommand.isDeletable() **********",5);
    return false;
  }


}
