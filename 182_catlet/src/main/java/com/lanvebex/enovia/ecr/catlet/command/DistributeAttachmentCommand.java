/*
 * Builds and applies a matrix of the current node's attachments (rows) against its deliverables
 * (columns). initialize asks the model for both lists and registers this command as a listener.
 * The model's answers arrive in wiSubObjectsRetrieved, which fills the header arrays and the
 * attachments and dels arrays that getData and okModification index into. getData marks each cell
 * where a deliverable already holds the attachment and records that attachment's UUID under a key
 * of deliverable name plus attachment name. okModification saves every cell marked ADD and deletes
 * every cell marked REMOVE through the model.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JTable;

public class DistributeAttachmentCommand extends EditMatrixCommand
  implements ECRSubObjectsRetrievedEventListener {
	private ECRTreeNode currentNode = null;
    private String theType = "ENOVIA_AFLAttachement";
	private ECRCATlet catlet = null;
    private ECRModel model =null;
  /**
   * Column titles: a blank first entry for the name column followed by one name per deliverable,
   * so its length is dels.length + 1.
   */
  private String[] listOfTopHeaders = null;
  /**
   * Row titles, one attachment name per entry, in the same order as attachments.
   */
  private String[] listOfSideHeaders = null;
    private Trace ECRTrace = Trace.getInstance("ECRTrace");
    /**
     * Scratch array reused by both branches of wiSubObjectsRetrieved; dels and attachments keep
     * the results.
     */
    ECRTreeNode[]  theObjects;
    ECRTreeNode[]  dels;
    ECRTreeNode[]  attachments;
    /**
     * Maps deliverable name + attachment name to the UUID of the attachment linked under that
     * deliverable; filled by getData and read when a link is removed.
     */
    private Hashtable hAttachments = null;
    /**
     * Starts empty and is set to "n" by initialize; the first getData turns it into "y", and each
     * later getData re-runs initialize2 to refetch both lists.
     */
    private String init2 = "";


  public DistributeAttachmentCommand(){
      super();

  }

  public void initialize() {
    super.initialize();
       ECRTrace.println("********** DistributeAttachmentCommand.initialize() **********",
                       5);

		catlet = (ECRCATlet) ((Command) this).getMasterCATlet();
        model = (ECRModel) ((JCATlet)catlet).getModel();
    // Registered before the requests below so the model's answers reach wiSubObjectsRetrieved.
    model.addECRSubObjectsRetrievedEventListener (this);
        currentNode = ((ECRTreeSubModel) catlet.getSubModel(
                       "com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel")).getCurrentNode();
        // The flag is raised on the current node only while the two lists are requested and
        // lowered right after.
        currentNode.setDAttachCommandflag(true);
        initSideHeaders();
        initTopHeaders();
        currentNode.setDAttachCommandflag(false);
        hAttachments = new Hashtable();
        init2 ="n";
  }
  /**
   * Repeats the fetches of initialize without registering the listener again; that registration
   * happens once, in initialize.
   */
  public void initialize2() {
       ECRTrace.println("********** DistributeAttachmentCommand.initialize2() **********",
                       5);

		catlet = (ECRCATlet) ((Command) this).getMasterCATlet();
        model = (ECRModel) ((JCATlet)catlet).getModel();
        currentNode = ((ECRTreeSubModel) catlet.getSubModel(
                       "com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel")).getCurrentNode();
        currentNode.setDAttachCommandflag(true);
        initSideHeaders();
        initTopHeaders();
        currentNode.setDAttachCommandflag(false);
        hAttachments = new Hashtable();
  }
    public void initSideHeaders() {
         ECRTrace.println("********** DistributeAttachmentCommand.initSideHeaders() **********",
                       5);

     ECRTreeNode[] theNodes = new ECRTreeNode[1];
     theNodes[0] = currentNode;
     // Nothing is returned here; listOfSideHeaders and attachments are set only when
     // wiSubObjectsRetrieved receives an ENOVIA_AFLAttachement event.
     model.getAllAttachments(theNodes);
    }
    public String[] getListOfSideHeaders() {
         ECRTrace.println("********** DistributeAttachmentCommand.getListOfSideHeaders() **********",
                       5);

        return listOfSideHeaders;
    }
    public void initTopHeaders() {
               ECRTrace.println("********** DistributeAttachmentCommand.initTopHeaders() **********",
                             5);


    ECRTreeNode[] theNodes = new ECRTreeNode[1];
    theNodes[0] = currentNode;
    // Likewise, listOfTopHeaders and dels are set only when wiSubObjectsRetrieved receives an
    // ENOVIA_DELIVERABLE_LINK event.
    model.getDeliverableLinks(theNodes);

    }
   public String[] getColumnHeader() {
        ECRTrace.println("********** DistributeAttachmentCommand.getListOfTopHeaders() **********",
                       5);

       for (int p=0; p<listOfTopHeaders.length; p++){
           ECRTrace.println("Column header " + p + " is " + listOfTopHeaders[p], 10);
       }
        return listOfTopHeaders;
   }
   public String[][] getData() {

        if (init2 == "y")
        {
          initialize2();
        }
        if(init2 == "n") {init2="y";}
        ECRTrace.println("********** DistributeAttachmentCommand.getData() **********",
                       5);

       String data[][] = null;

    // Rows are attachments and columns follow listOfTopHeaders, so column 0 holds the attachment
    // name and column j stands for deliverable dels[j-1].
    data = new String[listOfSideHeaders.length][listOfTopHeaders.length];

    // Each empty case returns null after a message: no attachment rows gives DistributeNoAttsMsg,
    // and a header array holding only the blank column (no deliverables) falls to the last branch
    // with DistributeNoDelivsMsg.
    if(listOfSideHeaders.length == 0 && listOfTopHeaders.length ==0){
    	data = null;
    	CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString(
                                      "DistributeNoAttsOrDelivsMsg "));
    }else if(listOfSideHeaders.length == 0){
    	data = null;
      	CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString(
                                      "DistributeNoAttsMsg"));

    }else if(listOfTopHeaders.length >1)  {
			// first fill in Side Header names
    System.out.println("matrix dimensions "+listOfTopHeaders.length+" by "+listOfSideHeaders.length);
        // Every cell starts empty except column 0. Example: 2 attachments and 3 deliverables give
        // a 2 x 4 array with the names in column 0.
        for (int row=0; row <attachments.length; row++){
             ECRTrace.println("GetData: row= " + row, 10);

                for (int col=0; col < dels.length+1; col++) {
                 ECRTrace.println("GetData: col= " + col, 10);
                       if (col==0){
                           String name = listOfSideHeaders[row];

                           data[row][col] = name;
                           ECRTrace.println("0:  " + data[row][col], 10);
                       }
                       else {data[row][col] ="";
                             ECRTrace.println("else:  " + data[row][col], 10);
                            }

                 }
 		}



            // mark every intersection of an attachment and a
            // deliverable it is linked to
    String key="";
        for (int j=1; j<dels.length+1; j++) {
       ECRTrace.println("col = " + j , 10);
        // For each deliverable the model lists the attachments it holds; a row is marked with
        // FullSymbol when its attachment name equals one of them, so matching is by name, not
        // UUID.
        ECRTreeNode[] attachForDeliv = model.getAllAttachmentsForDeliv(dels[j-1]);
            for (int k=0; k<attachForDeliv.length; k++){
        ECRTrace.println("k is " + k ,10);
               key =  ((EnovigatorNode) dels[j-1]).getName() +
                      ((EnovigatorNode) attachForDeliv[k]).getName();
         ECRTrace.println("adding to the hashtable, key "+key);
        // Example: deliverable D1 holding attachment A stores its UUID under the key "D1A".
        hAttachments.put(key, ((EnovigatorNode) attachForDeliv[k]).getUUID());
                      for (int m=0; m<attachments.length; m++){
                ECRTrace.println("row is " + m ,10);
                             if (((EnovigatorNode) attachments[m]).getName().equals
                                   (((EnovigatorNode) attachForDeliv[k]).getName())) {
                        data[m][j] = super.FullSymbol;
                             }
                      }
          }

     }

			return (data);
		}else {
    	data = null;
      	CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("DistributeNoDelivsMsg"));
		}
    	return (data);
    }

    public void okModification() {
           ECRTrace.println("********** DistributeAttachmentCommand.okModification() **********",
                       5);

      // Row i stands for attachments[i] and column j for dels[j-1]; column 0 holds names and is
      // not scanned.
      for (int i=0; i<((JTable) md.table).getRowCount(); i++) {
    for (int j=1; j<((JTable) md.table).getColumnCount();  j++){
        String value = (String) ((JTable) md.table).getValueAt(i, j);
        if(value.equals(md.ADD)) {
       ECRTrace.println("ADD i,j, value " +i+ " " +j+ " " +value );
         // For an added link, a new action node gets the attachment's name and the Ref of its
         // XNode as UUID. The deliverable is copied into a fresh node with its type, name, derived
         // type and UUID. saveAttach receives these copies rather than the tree nodes.
         ECRTreeNode[] theObjs = new ECRTreeNode[1];
         theObjs[0] = new ECRTreeNode("ENOVIA_AFLAction");
         ((EnovigatorNode) theObjs[0]).setName(((EnovigatorNode) attachments[i]).getName());
         ((EnovigatorNode) theObjs[0]).setDerivedType("ENOVIA_AFLAction");
         ((EnovigatorNode) theObjs[0]).setUUID(((EnovigatorNode) attachments[i]).getNode().Ref);
            ECRTreeNode parent = new ECRTreeNode(((EnovigatorNode) dels[j-1]).getType());
        ((EnovigatorNode) parent).setName(((EnovigatorNode) dels[j-1]).getName());
        ((EnovigatorNode) parent).setDerivedType(((EnovigatorNode) dels[j-1]).getDerivedType());
        ((EnovigatorNode) parent).setUUID(((EnovigatorNode) dels[j-1]).getUUID());
         model.saveAttach(parent,theObjs);
        }

        if(value.equals(md.REMOVE)) {
       ECRTrace.println("ADD i,j, value " +i+ " " +j+ " " +value );
         ECRTreeNode[] theObjs = new ECRTreeNode[1];
         // Removal builds an attachment node whose UUID is looked up in hAttachments by the
         // deliverable's name joined with attachments[i] as a string, then passes it with a copy
         // of the deliverable to deleteFromDeliv.
         theObjs[0] = new ECRTreeNode("ENOVIA_AFLAttachement");
         ((EnovigatorNode) theObjs[0]).setName(((EnovigatorNode) attachments[i]).getName());
         ((EnovigatorNode) theObjs[0]).setDerivedType("ENOVIA_AFLAttachement");
     String key = ((EnovigatorNode) dels[j-1]).getName() +
                   attachments[i];
            ECRTrace.println("Looking for the key " + key);
         ((EnovigatorNode) theObjs[0]).setUUID((byte[])hAttachments.get(key));
         ECRTreeNode parent = new ECRTreeNode(((EnovigatorNode) dels[j-1]).getType());
        ((EnovigatorNode) parent).setName(((EnovigatorNode) dels[j-1]).getName());
        ((EnovigatorNode) parent).setDerivedType(((EnovigatorNode) dels[j-1]).getDerivedType());
        ((EnovigatorNode) parent).setUUID(((EnovigatorNode) dels[j-1]).getUUID());
         model.deleteFromDeliv(theObjs,parent);
       ECRTrace.println("REMOVE i,j, value " +i+ " " +j+ " " +value );
        }

      }
     }

    }

    public String getTitle() {
           ECRTrace.println("********** DistributeAttachmentCommand.getTitle() **********",
                       5);
        return EnoviaLanguage.ECRRB.getString("distributeAttachments");
    }

	  public void stop() {
           ECRTrace.println("********** DistributeAttachmentCommand.stop() **********",
                       5);

    	// Does nothing while md is null; otherwise hides md and removes this command as listener
    	// of its OK and Cancel buttons.
    	if(md != null){
			md.setVisible(false);
			((AbstractButton) md.OKButton).removeActionListener(this);
			((AbstractButton) md.CancelButton).removeActionListener(this);
		}
	}

  public void wiSubObjectsRetrieved(ECRSubObjectsRetrievedEvent evt) {
	 ECRTrace.println("DistributeAttachmentCommand:  ECRSubObjectsRetrieved", 5);

        evt.getNode();
        String type = evt.getType();
        // Only these two sub-object types are handled; any other type leaves every array
        // unchanged.
        if (type.equals("ENOVIA_AFLAttachement")) {

        XNode[]  xsubObjects = evt.getXnArray();
        // Only the first XNode of the array is read, and its entry 0 is skipped. Example: 4
        // entries give 3 attachment nodes and 3 side headers.
        int val = xsubObjects[0].Nodes.length;

        theObjects = new ECRTreeNode[val-1];
        for ( int k=1; k<val; k++ ) {
          theObjects[k-1] = new ECRTreeNode(xsubObjects[0].Nodes[k]);

             }
        int retLen =theObjects.length;
        listOfSideHeaders = new String[retLen];
        attachments = theObjects;
            ECRTrace.println( "The number of attachments for the matrix is "+retLen);
        for (int j=0; j<retLen; j++) {
         listOfSideHeaders[j] = ((EnovigatorNode) theObjects[j]).getName();
        }
       }
        else if (type.equals("ENOVIA_DELIVERABLE_LINK")) {
        XNode[]  xsubObjects = evt.getXnArray();
        int val = xsubObjects[0].Nodes.length;
        theObjects = new ECRTreeNode[val-1];
        for ( int k=1; k<val; k++ ) {
          theObjects[k-1] = new ECRTreeNode(xsubObjects[0].Nodes[k]);

        }

        int retLen = theObjects.length;
        System.out.println("The number of action items for the matrix is "+retLen);
        // One extra slot at index 0 holds the blank name column, so 3 deliverables give 4 column
        // headers.
        listOfTopHeaders = new String[retLen+1];
        listOfTopHeaders[0] = "";
        dels = theObjects;
        for (int j=0; j<retLen; j++) {
            // put on column header
            listOfTopHeaders[j+1] = ((EnovigatorNode) theObjects[j]).getName();
        }
        }

    }

    public boolean isDeletable()
	{
       ECRTrace.println("********** DistributeAttachmentCommand.isDeletable() **********",
                              5);
		return false;
	}

}
