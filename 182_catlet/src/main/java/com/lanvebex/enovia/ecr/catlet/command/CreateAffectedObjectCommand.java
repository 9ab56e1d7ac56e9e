/*
 * Adds affected objects to an ECR through the search dialog inherited from AddObjectCommand. start
 * takes the CATlet's results generator, sets up the search and shows the dialog. The searchable
 * types come from numbered ECRConstants entries. On OK the dialog's selection goes back to the
 * CATlet together with the affected-object type. doCommand puts a new affected-object node on the
 * notebook sub-model for display. stop hides the dialog and removes this command from the button
 * listeners.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.CheckboxGroup;
import java.util.Vector;

import javax.swing.JPanel;

public class CreateAffectedObjectCommand extends AddObjectCommand {

    private ECRTreeNode currentNode = null;
    /**
     * Type tag that okModification passes to the CATlet along with the selected results.
     */
    private String theType = "ENOVIA_CMAFFECTED_OBJECT";
    private Trace  ECRTrace = Trace.getInstance("ActionTrace");
    private CheckboxGroup cbg;

    public void initialize()
    {
    	super.initialize();
      ECRTrace.println("********** CreateAffectedObjectCommand.initialize() **********",5);
      ECRCATlet cat = (ECRCATlet)getMasterCATlet();
    }

    public void start() {
	  ECRTrace.println("********** CreateAffectedObjectCommand.start() **********",5);

	  // The master CATlet's results generator is installed before the search is set up and the
	  // dialog is shown.
	  setResultsGenerator(((ECRCATlet)getMasterCATlet()).getResultsGenerator());
	  setSearch();
	  showDialog();
    }

    public void doCommand() {
     ECRTrace.println("++++++++++  CreateAffectedObjectCommand:  doCommand  ++++++++++",5);

    ECRCATlet masterCAT = (ECRCATlet) getMasterCATlet();
     ECRNtbkSubModel subMod = (ECRNtbkSubModel) masterCAT.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel");

    ECRTreeNode dispNode = new ECRTreeNode("ENOVIA_CMAFFECTED_OBJECT");
    ((EnovigatorNode)dispNode).setDerivedType("");
     ECRTrace.println("CreateAffectedObjectCommand:   Setting the displaynode on the NTBKSUBMODEL");
     subMod.setDisplayNode(dispNode);

    }


    public String[] getListOfTypes(){
      ECRTrace.println("********** CreateAffectedObjectCommand.getListOfTypes() **********",5);
      // Reads the count from "AffObjType.NumEntries", then fetches keys "AffObjType.0" through
      // count minus one; a count of 3 reads AffObjType.0, .1 and .2. A non-numeric count throws
      // NumberFormatException, and a count of zero returns an empty array.
      int numTypes = java.lang.Integer.parseInt(ECRConstants.getString("AffObjType.NumEntries"));
      String string[] = new String[numTypes];
      for(int i=0;i<numTypes;i++){
	string[i] = ECRConstants.getString("AffObjType." + (new Integer(i)).toString());
      }
      return string;
    }

    public void okModification() {
     ECRTrace.println("********** CreateAffectedObjectCommand.okModification() **********",5);
      // sd is the inherited search dialog, and its search control supplies the rows the user
      // selected.
      Vector result = sd.srchCtrl.getSelection();
      ECRCATlet cat = (ECRCATlet) getMasterCATlet();
      cat.returnQueryResult(result, theType);
    }
    public String getTitle() {
       ECRTrace.println("********** CreateAffectedObjectCommand.getTitle() **********",5);
    return  EnoviaLanguage.ECRRB.getString("AddAffObj");
   }

   public JPanel defineTopPanel() {
       return null;
     }

   public void stop(){
     ECRTrace.println("********** CreateAffectedObjectCommand.stop() **********",5);
     // The null check lets stop run before any dialog exists. Removing this command as a listener
     // means the OK and Cancel buttons no longer call back into it.
     if ( sd != null ) {
       sd.setVisible( false );
       sd.OKButton.removeActionListener(this);
       sd.CancelButton.removeActionListener(this);
     }
   }

    public boolean isDeletable()
    {
      ECRTrace.println("********** CreateAffectedObjectCommand.isDeletable() **********",5);
      return false;
    }

}
