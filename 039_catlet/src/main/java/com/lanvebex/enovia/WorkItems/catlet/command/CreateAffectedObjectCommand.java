/*
 * Adds affected objects to a work item through a search dialog. start connects the results
 * generator and opens the search, and getListOfTypes limits it to the configured types.
 * defineTopPanel adds an Input/Output choice, and okModification passes the selection and the
 * chosen label to the catlet. doCommand instead prepares a blank affected-object node for the
 * notebook view.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * CreateAffectedObjectCommand class
 * This class contains all the methods specific to the "CreateAffectedObject" command
 */

public class CreateAffectedObjectCommand extends AddObjectCommand {

    private WITreeNode currentNode = null;
    /**
     * Type name passed to the catlet with every query result.
     */
    private String theType = "ENOVIA_AFLAffected_Object";
    private Trace WITrace = Trace.getInstance("ActionTrace");

    /**
     * Groups the two checkboxes so that exactly one is selected. It is created in defineTopPanel,
     * which therefore has to run before getSelectedCheckBox.
     */
    private CheckboxGroup cbg; 
    
    public void initialize() {
        super.initialize();
        WITrace.println("********** CreateAffectedObjectCommand.initialize() **********", 5);
        WICATlet c = (WICATlet)getMasterCATlet();
    }

    /**
     * Let's show the dialog
     */

    public void start() {
        WITrace.println("********** CreateAffectedObjectCommand.start() **********", 5);
        // The results generator must be set before setSearch and showDialog, which build and
        // display the search.
        setResultsGenerator(((WICATlet) getMasterCATlet()).getResultsGenerator());
        setSearch();
        showDialog();
    }

 public void doCommand() {
    WITrace.println("++++++++++  CreateAffectedObjectCommand:  doCommand  ++++++++++", 5);
    WINtbkSubModel nsm = (WINtbkSubModel) ((WICATlet) getMasterCATlet()).getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
    // The new node gets an empty derived type and is handed to the notebook sub-model as its
    // display node.
    WITreeNode tn_ = new WITreeNode("ENOVIA_AFLAffected_Object");
    ((EnovigatorNode) tn_).setDerivedType("");
    
    WITrace.println("CreateAffectedObjectCommand:   Setting the displaynode on the NTBKSUBMODEL");
    nsm.setDisplayNode (tn_);
  }

    /**
     * get the list of types to be included in the search criteria
     */

    public String [] getListOfTypes() {
        WITrace.println("********** CreateAffectedObjectCommand.getListOfTypes() **********", 5);
        // The count is read from configuration and parsed with Integer.parseInt, so a non-numeric
        // value throws NumberFormatException. A count of 3 reads keys AffObjType.0 to
        // AffObjType.2.
        int NumOfTypes = Integer.parseInt(WIConstants.getString("AffObjType.NumEntries"));
        String types [] = new String [NumOfTypes];
        for (int i=0; i<NumOfTypes; i++) {
            types[i] = WIConstants.getString("AffObjType."+ i);
        }
        return types;
    }

    /**
     * method defining the action to be calle when ok button is hit
     */
    public void okModification() {        
        WITrace.println("********** CreateAffectedObjectCommand.okModification() **********", 5);
        // The search selection, the localized label of the selected checkbox and theType are
        // passed together to the catlet.
        Vector querySelect = sd.srchCtrl.getSelection();
        String SelectedCheckBox = getSelectedCheckBox();
        ((WICATlet) getMasterCATlet()).returnQueryResult(querySelect, theType, SelectedCheckBox); 
    }

    /**
     * define the title of the search panel
     */
    public String getTitle() {
        WITrace.println("********** CreateAffectedObjectCommand.getTitle() **********", 5);        
        return (EnoviaLanguage.WorkItemsRB.getString("AddAffObj"));
    }

    /**
     * define panel and buttons specific to the affected object search
     */
    public JPanel defineTopPanel() {
        // Panel with an empty border that holds the Input and Output checkboxes.
        JPanel topPanel = new JPanel();
        GridBagLayout topPanelLayout = new GridBagLayout();
        GridBagConstraints topPanelGC = new GridBagConstraints();

        topPanel.setLayout(topPanelLayout);
        topPanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,10));

        topPanelGC.fill = GridBagConstraints.HORIZONTAL;
        topPanelGC.weightx = 0.0;
        topPanelGC.weighty = 0.0;

        // Create the check box group and assign it to the checkbox
        cbg = new CheckboxGroup();

        topPanelGC.gridx = 0;
        topPanelGC.gridy = 0;
        topPanelGC.insets = new Insets(5,5,5,5);

        // Create and add the 2 check boxes, one for Input and one for Output with input as default
        topPanel.add(new Checkbox (EnoviaLanguage.WorkItemsRB.getString("Input"), 
                                   cbg, 
                                   true));

        topPanelGC.gridx = 1;
        topPanelGC.gridy = 0;
        // In the same group as Input, and it starts unselected, so Input is the default direction.
        topPanel.add(new Checkbox (EnoviaLanguage.WorkItemsRB.getString("Output"), 
                                   cbg, 
                                   false));
        
        return topPanel;
    }

    /**
     * Returns the localized label, Input or Output, rather than a fixed key.
     */
    private String getSelectedCheckBox() {
        return cbg.getSelectedCheckbox().getLabel();
    }
    
    public void stop() {
        WITrace.println("********** CreateAffectedObjectCommand.stop() **********", 5);
        // sd may still be null if the dialog was never shown; otherwise it is hidden and this
        // command's listeners are removed from its buttons.
        if ( sd != null ) {
            sd.setVisible(false);
            sd.OKButton.removeActionListener(this);
            sd.CancelButton.removeActionListener(this); 
        }
    }

     /**
      * Returns false for every instance and writes a trace line on each call.
      */
     public boolean isDeletable() {  
         WITrace.println("********** CreateAffectedObjectCommand.isDeletable() **********", 5);
         return false;
     }
}
