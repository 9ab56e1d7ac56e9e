/*
 * Adds attachments to an ECR through the search dialog inherited from AddObjectCommand. initialize
 * seeds the default search object and environment from ECRConstants. start takes the CATlet's
 * results generator, sets up the search and shows the dialog as non-modal. Attachment types come
 * from numbered ECRConstants entries. On OK the selection goes back to the CATlet tagged as an
 * attachment. doCommand puts a new attachment node on the notebook sub-model. stop hides the
 * dialog and removes this command from the button listeners.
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

import java.util.Vector;

import javax.swing.JPanel;

public class CreateAttachmentCommand extends AddObjectCommand{

    private ECRTreeNode currentNode = null;
    private String theType = "ENOVIA_AFLAttachement";
    private Trace  ECRTrace = Trace.getInstance("ActionTrace");

    public void initialize()
    {
    	super.initialize();
      ECRTrace.println("********** CreateAttachmentCommand.initialize() **********",5);
      ECRCATlet cat = (ECRCATlet)getMasterCATlet();
     
     // The defaults are set after super.initialize has run, so they apply on top of whatever the
     // base class set up.
     setDefaultObj(com.lanvebex.enovia.ecr.catlet.ECRConstants.getString("DefaultAttachmentObj"));
     setDefaultEnv(com.lanvebex.enovia.ecr.catlet.ECRConstants.getString("DefaultAttachmentEnv"));
    }

 
    public void start() {

	ECRTrace.println("********** CreateAttachmentCommand.start() **********",5);    
	// set the generator from the current CAT
	// interface form the command for the
	// results

	setResultsGenerator(((ECRCATlet)getMasterCATlet()).getResultsGenerator());
	setSearch();
	// The dialog is set non-modal after setSearch and before it is shown, so opening it does not
	// block input to other windows.
	sd.setModal(false);
	showDialog();
    }

    public void doCommand() {
     ECRTrace.println("++++++++++  CreateAttachmentCommand:  doCommand  ++++++++++",5);

    ECRCATlet masterCAT = (ECRCATlet) getMasterCATlet();
     ECRNtbkSubModel subMod = (ECRNtbkSubModel) masterCAT.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel");

    // The new node uses the same type string as theType, so the display node and the query results
    // carry the same tag.
    ECRTreeNode dispNode = new ECRTreeNode("ENOVIA_AFLAttachement");
    ((EnovigatorNode)dispNode).setDerivedType("");

      ECRTrace.println("[CreateAttachmentCommand:   Setting the displaynode on the NTBKSUBMODEL]");
     subMod.setDisplayNode(dispNode);

    }

    /**
     * add supported root types
     */
    
    public String[] getListOfTypes(){
      ECRTrace.println("********** CreateAttachmentCommand.getListOfTypes() **********",5);
      // Count key "AttObjType.NumEntries" drives keys "AttObjType.0" up to count minus one; a
      // count of 2 reads AttObjType.0 and AttObjType.1. A non-numeric value throws
      // NumberFormatException, and zero returns an empty array.
      int numTypes = java.lang.Integer.parseInt(ECRConstants.getString("AttObjType.NumEntries"));
      ECRTrace.println("Number of attachment types allowed: " + numTypes);
      String string[] = new String[numTypes];
      for(int i=0;i<numTypes;i++){
	string[i] = ECRConstants.getString("AttObjType." + (new Integer(i)).toString());
      }
      return string;
    }
    
    public JPanel defineTopPanel() {
       return null;
       }

    public void okModification() {
     ECRTrace.println("********** CreateAttachmentCommand.okModification() **********",5);      
      // Reads the user's selected rows from the inherited dialog's search control and hands them
      // to the CATlet tagged with the attachment type.
      Vector result = sd.srchCtrl.getSelection();	
      ECRCATlet cat = (ECRCATlet) getMasterCATlet();
      cat.returnQueryResult(result, theType);
    }
    public String getTitle() {
       ECRTrace.println("********** CreateAttachmentCommand.getTitle() **********",5);         
    return  EnoviaLanguage.ECRRB.getString("AddAttach");
   }

   public void stop(){
     ECRTrace.println("********** CreateAttachmentCommand.stop() **********",5);      
     // The guard lets stop run safely when no dialog was created. Detaching from OK and Cancel
     // stops further callbacks into this command.
     if ( sd != null ) {
       sd.setVisible( false );
       sd.OKButton.removeActionListener(this);
       sd.CancelButton.removeActionListener(this);
     }
   }

    public boolean isDeletable()
    {
     ECRTrace.println("********** CreateAttachmentCommand.isDeletable() **********",5);           
      return false;
    }

}
