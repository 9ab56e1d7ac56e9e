/*
 * Builds and applies a matrix in the Edit Matrix dialog that links a change request's affected
 * objects, as rows, to its deliverables, as columns. initialize registers this command for
 * sub-object events and asks the model for both lists. wiSubObjectsRetrieved turns each answer
 * into header names and node arrays. getData lays out the grid, marks each cell where a
 * deliverable already traces to an affected object, and records the link ids. okModification turns
 * the cells the user marked ADD or REMOVE into model save or delete calls. getData expects both
 * retrieval events to have arrived before it runs.
 */
package com.lanvebex.enovia.ecr.catlet.command;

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

/**
 * Row i of the grid stands for affObjs[i] and column j of 1 or more stands for dels[j-1];
 * okModification relies on this mapping.
 */
public class DistributeObjectCommand extends EditMatrixCommand implements ECRSubObjectsRetrievedEventListener {


    private ECRTreeNode currentNode = null; 
    private String theType = "ENOVIA_CMAFFECTED_OBJECT";
    private ECRCATlet c = null;
    private ECRModel model = null;
    private String[] listOfTopHeaders = null;
    private String[] listOfSideHeaders = null;
    private Trace ECRTrace = Trace.getInstance("ECRTrace"); 
    /**
     * Maps the deliverable name followed directly by the affected-object name to the UUID of the
     * traced node; getData fills it and okModification reads it when removing a link.
     */
    private Hashtable hAffObjs = null;
    /**
     * Call-state flag: "" before initialize, "n" after it, and "y" once getData has run, after
     * which each later getData first calls initialize2 to fetch fresh headers.
     */
    private String init2 = "";
     // Retrieved nodes, deliverables and affected objects
     ECRTreeNode[] theObjects;
     ECRTreeNode[] dels;
     ECRTreeNode[] affObjs;
   


    /**
     * Initializes the command and requests the matrix headers.
     **/
    public void initialize() {

        super.initialize();

        ECRTrace.println("********** DistributeObjectCommand.initialize() **********", 5);

        c = (ECRCATlet)getMasterCATlet();
        this.model = (ECRModel)(c.getModel());
        // Get notified when the subobjects have been gotten
        model.addECRSubObjectsRetrievedEventListener(this);

        ECRTreeSubModel theModel = 
            (ECRTreeSubModel)c.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
        currentNode = theModel.getCurrentNode();

        // The DAO command flag on the current node is raised only around the two model requests
        // and lowered right after them.
        currentNode.setDAOCommandflag(true);
        this.initSideHeaders();
        this.initTopHeaders();
        currentNode.setDAOCommandflag(false);
        hAffObjs = new Hashtable();
        init2 = "n";
    }


    /**
     * Repeats initialize's header fetch without adding this command as a listener a second time,
     * and starts an empty link map that getData rebuilds.
     */
    public void initialize2() {

        ECRTrace.println("********** DistributeObjectCommand.initialize2() **********", 5);

        c = (ECRCATlet)getMasterCATlet();
        this.model = (ECRModel)(c.getModel());

        ECRTreeSubModel theModel = 
            (ECRTreeSubModel)c.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
        currentNode = theModel.getCurrentNode();

        currentNode.setDAOCommandflag(true);
        this.initSideHeaders();
        this.initTopHeaders();
        currentNode.setDAOCommandflag(false);
        hAffObjs = new Hashtable();
    }



    public void initSideHeaders() {
        ECRTrace.println("********** DistributeObjectCommand.initSideHeaders() **********", 5);
        ECRTreeNode [] theNodes = new ECRTreeNode[1];
        theNodes[0] = currentNode;
        // The row headers are filled when wiSubObjectsRetrieved receives an
        // ENOVIA_CMAFFECTED_OBJECT event, not from this call's return.
        model.getAllAffectedObjects(theNodes);
    }


    public void initTopHeaders() {
        ECRTrace.println("********** DistributeObjectCommand.initTopHeaders() **********", 5);
        ECRTreeNode [] theNodes = new ECRTreeNode[1];
        theNodes[0] = currentNode;
        // The column headers are filled when wiSubObjectsRetrieved receives an
        // ENOVIA_DELIVERABLE_LINK event.
        model.getDeliverableLinks (theNodes);
    }


    /** 
     * Returns the array of Strings used in the Edit Matrix dialog as table columns
     */
    public String[] getColumnHeader() {

        ECRTrace.println("********** DistributeObjectCommand.getListOfTopHeaders() **********", 5);

        // listOfTopHeaders stays null until a deliverable-link event arrives, so this must not be
        // called before then.
        for (int i=0; i < listOfTopHeaders.length; i++) {
            ECRTrace.println("Column header " + i + " is " + listOfTopHeaders[i], 10);
        }

        return listOfTopHeaders;
    }



    /** 
     * Returns the table data used in the Edit Matrix dialog, one row per affected object
     */
    public String[][] getData() {

        ECRTrace.println("********** DistributeObjectCommand.getData() ECR **********", 5);

        String [][] theArray = null;	

        // For example, the first getData after initialize changes "n" to "y" and uses the headers
        // already fetched, while the second call refetches them through initialize2.
        if (init2 == "y") {
            this.initialize2();
        } 
        if (init2 == "n") {
            init2 = "y";
        }

        // Allocated before the checks below; each empty case replaces it with null and shows a
        // message instead.
        theArray = 
            new String[listOfSideHeaders.length] [listOfTopHeaders.length];

        if (listOfSideHeaders.length == 0 && listOfTopHeaders.length == 0) {

            theArray = null;
            CommonSupport.sendNonAckMessage(1, 
                    EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAffObjsOrDelivsMsg"));

        } else if (listOfSideHeaders.length == 0) {
            theArray = null;
            CommonSupport.sendNonAckMessage(1, 
                    EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAffObjsMsg"));

        } else if (listOfTopHeaders.length > 1) {

            // Index 0 of the top headers is the blank name column, so a length above 1 means at
            // least one deliverable; for example, 2 deliverables give 3 columns, numbered 0 to 2.
            System.out.println("matrix dimensions "+listOfTopHeaders.length + " by " + 
                    listOfSideHeaders.length);

            // Column 0 of each row gets the affected object's name and every other cell starts
            // empty.
            for (int i = 0; i < (affObjs).length; i++) {
                ECRTrace.println("GetData: row= " + i, 10);
                for (int j = 0; j < (dels).length+1; j++) {
                    ECRTrace.println("GetData: col= " + j, 10);

                    if (j == 0) {
                        Object val = listOfSideHeaders[i];
                        theArray[i][j] = (String)val;
                        ECRTrace.println("0:  " + theArray[i][j], 10);
                    } else {
                        theArray[i][j] = "";
                        ECRTrace.println("else:  " + theArray[i][j], 10);
                    }
                }
            }

            String affObjName = "";	

            // Populate the trace data
            // Start with the columns
            for (int j = 1; j < (dels).length+1; j++) {
                // For each deliverable column j, the model is asked which affected objects trace
                // to dels[j-1], with the deliverable's DAO flag raised only for that query.
                ECRTrace.println("col = " + j, 10);
                (dels[j-1]).setDAOCommandflag(true);
                ECRTreeNode[] theTraceNodes  = 
                    model.getAllAffectedObjectsForDeliv(dels[j-1]);
                (dels[j-1]).setDAOCommandflag(false);
                for (int k = 0; k < (theTraceNodes).length; k++) {
                    ECRTrace.println("k is " + k, 10);
                    String tmpName = ((EnovigatorNode)(dels[j-1])).getName() +
                        ((EnovigatorNode)(theTraceNodes[k])).getName();
                    ECRTrace.println("adding to the hashtable, key " + tmpName);
                    // For example, deliverable D1 and traced object P7 are stored under key D1P7.
                    hAffObjs.put(tmpName, ((EnovigatorNode)(theTraceNodes[k])).getUUID());
                    // Find the associated row
                    for (int i = 0; i < (affObjs).length; i++) {
                        ECRTrace.println("row is " + i, 10);
                        // Rows are matched by name, so every row whose name equals the traced
                        // object's name gets the FullSymbol mark.
                        if (((EnovigatorNode)(affObjs[i])).getName().equals(((EnovigatorNode)(theTraceNodes[k])).getName())) {
                            theArray[i][j] = FullSymbol;
                        }
                    }
                }
            }
        } else {
            // Reached when there are affected objects but no deliverable columns.
            theArray = null;
            CommonSupport.sendNonAckMessage(1, 
                    EnoviaLanguage.ChangeManagementRB.getString("DistributeNoDelivsMsg"));
        }
        return theArray;
    }


    public void okModification() {

        ECRTrace.println("********** DistributeObjectCommand.okModification() **********", 5);

        // Column 0 holds names, so only columns from 1 on can hold ADD or REMOVE marks.
        for (int i = 0; i < this.md.table.getRowCount(); i++) {

            for (int j = 1; j < this.md.table.getColumnCount(); j++) {

                String aValue = (String)md.table.getValueAt(i,j);


                if (aValue.equals(this.md.ADD)) {	
                    ECRTrace.println("ADD i,j, value " + i + " " + j + " " + aValue);

                    // The parent stands for the affected object, typed
                    // ENOVIA_Input_Associated_Object and identified by its node's Ref; the child
                    // copies the deliverable's type, name, derived type and UUID.
                    ECRTreeNode[] theParentNode = new ECRTreeNode[1];
                    theParentNode[0] = new ECRTreeNode("ENOVIA_Input_Associated_Object");
                    theParentNode[0].setName(((EnovigatorNode)(affObjs[i])).getName());
                    theParentNode[0].setDerivedType("ENOVIA_Input_Associated_Object");
                    theParentNode[0].setUUID(((EnovigatorNode)(affObjs[i])).getNode().Ref); 
                    ECRTreeNode theChildNode = new ECRTreeNode(((EnovigatorNode)(dels[j-1])).getType());
                    theChildNode.setName(((EnovigatorNode)(dels[j-1])).getName());
                    theChildNode.setDerivedType(((EnovigatorNode)(dels[j-1])).getDerivedType());
                    theChildNode.setUUID(((EnovigatorNode)(dels[j-1])).getUUID());
                    model.saveAffObj(theChildNode, theParentNode);
                }

                if (aValue.equals(this.md.REMOVE)) {	
                    ECRTrace.println("ADD i,j, value " + i + " " + j + " " + aValue);

                    ECRTreeNode[] theParentNode = new ECRTreeNode[1];
                    theParentNode[0] = new ECRTreeNode("ENOVIA_Input_Associated_Object");
                    theParentNode[0].setName(((EnovigatorNode)(affObjs[i])).getName());
                    theParentNode[0].setDerivedType("ENOVIA_Input_Associated_Object");

                    // Builds the same deliverable-plus-object name key that getData used, so the
                    // parent gets the UUID of the existing link; a cell with no recorded link
                    // gives null.
                    String tmpName = ((EnovigatorNode)(dels[j-1])).getName() +
                        ((EnovigatorNode)(affObjs[i])).getName();

                    ECRTrace.println("Looking for the key " + tmpName);

                    (theParentNode[0]).setUUID((byte [])hAffObjs.get(tmpName));
                    ECRTreeNode theChildNode = new ECRTreeNode(((EnovigatorNode)(dels[j-1])).getType());
                    theChildNode.setName(((EnovigatorNode)(dels[j-1])).getName());
                    theChildNode.setDerivedType(((EnovigatorNode)(dels[j-1])).getDerivedType());
                    theChildNode.setUUID(((EnovigatorNode)(dels[j-1])).getUUID());
                    model.deleteFromDeliv(theParentNode, theChildNode);
                    ECRTrace.println("REMOVE i,j, value " + i + " " + j + " " + aValue);

                }

            }
        }
    }


    /**
     * Returns a title for this command.
     **/
    public String getTitle() {

        ECRTrace.println("********** DistributeObjectCommand.getTitle() **********", 5);

        return EnoviaLanguage.ECRRB.getString("distributeObjects");
    }


    /**
     * Hides the matrix dialog and detaches this command from its buttons.
     **/
    public void stop() {

        ECRTrace.println("********** DistributeObjectCommand.stop() **********", 5);

        // md may still be null if the dialog was never created; the check avoids touching it in
        // that case.
        if (this.md != null) {
            this.md.setVisible(false);
            this.md.OKButton.removeActionListener(this);
            this.md.CancelButton.removeActionListener(this);		
        }
    }


    public void wiSubObjectsRetrieved (ECRSubObjectsRetrievedEvent e) 
    {
        ECRTrace.println ("DistributeObjectCommand:  wiSubObjectsRetrieved", 5);

        e.getNode();
        String tmpType = e.getType();

        if (tmpType.equals("ENOVIA_CMAFFECTED_OBJECT")) {

            XNode[] theNodes = e.getXnArray();
            int numNodes = theNodes[0].Nodes.length;			
            // Entry 0 of the returned node list is skipped, so 4 nodes give 3 affected objects.
            theObjects = new ECRTreeNode[numNodes-1];
            // Node 0 is skipped

            for (int i = 1; i < numNodes; i++) {
                theObjects[i-1] = new ECRTreeNode(theNodes[0].Nodes[i]);
            }

            // Create the side table headers
            int arraySize = theObjects.length;

            this.listOfSideHeaders = new String[arraySize];
            // affObjs keeps this array as the row order; theObjects is reassigned by the next
            // event.
            affObjs = theObjects;

            ECRTrace.println("The number of aff objs for the matrix is " + arraySize);

            for (int i = 0; i < arraySize; i++) {
                listOfSideHeaders[i] = ((EnovigatorNode)theObjects[i]).getName();
            }
        } else if (tmpType.equals("ENOVIA_DELIVERABLE_LINK")) {

            XNode[] theNodes = e.getXnArray();
            int numNodes = theNodes[0].Nodes.length;		
            theObjects = new ECRTreeNode[numNodes-1];
            // Node 0 is skipped

            for (int i = 1; i < numNodes; i++) {
                theObjects[i-1] = new ECRTreeNode(theNodes[0].Nodes[i]);
            }

            // Create the top table headers
            int arraySize = theObjects.length;
            System.out.println("The number of delivs for the matrix is " + arraySize);
            // One extra slot is added, because entry 0 is the blank header over the name column.
            this.listOfTopHeaders = new String[arraySize+1];
            this.listOfTopHeaders[0] = "";
            // dels keeps this array as the column order, so column j of the grid maps to
            // dels[j-1].
            dels = theObjects;
            for (int i = 0; i < arraySize; i++) {
                listOfTopHeaders[i+1] = ((EnovigatorNode)theObjects[i]).getName();
            }
        }
    }

    /**
     * Returns true if this command can be deleted from its container, after termination
     **/
    public boolean isDeletable() {

        ECRTrace.println("********** DistributeObjectCommand.isDeletable() **********", 5);

        return false; 
    }
}
