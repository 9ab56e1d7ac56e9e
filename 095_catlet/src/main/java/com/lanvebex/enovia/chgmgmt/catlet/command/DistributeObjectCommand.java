/*
 * Drives a matrix dialog that links the affected objects of the selected ECO node (rows) to its
 * action deliverables (columns), and applies the user's marks as add or remove operations.
 * initialize registers this command as a listener on the ECO model and asks the model for both
 * lists. ecoSubobjectListRetrieved turns each reported list either into the side headers with
 * their type aliases and row nodes, or into the top headers with their deliverable nodes. getData,
 * called by the base class before the dialog opens, lays these out as rows and columns, asks the
 * model which affected objects already belong to each deliverable, marks them with FullSymbol and
 * caches their UUIDs by key. okModification then walks the dialog table and saves or deletes
 * links, reusing those cached UUIDs for removals, so it depends on getData having run for the same
 * rows and columns.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Hashtable;

/**
 * The DistributeObjectCommand class.
 */
public class DistributeObjectCommand extends EditMatrixCommand implements ECOSubobjectListRetrievedEventListener
{
	 
  /**
   * ECO tree node that was current when the lists were requested; its DAO command flag is raised
   * only while the model is asked for them.
   */
  private ECOTreeNode           currentNode  ;
  private ECOCATlet		        catlet ;
  private ECOModel              model ;
  private String[]              listOfTopHeaders;
  private String[]              listOfSideHeaders;

  private Trace ECOTrace  = null;

  /**
   * Maps deliverable name + affected object name + raw V_type to the linked object's UUID; getData
   * fills it and okModification reads it for removals, e.g. deliverable D1, object P1, type T give
   * the key D1P1T.
   */
  private Hashtable             hAffObjs ;

  /**
   * Call-phase marker: empty after construction, "n" after initialize, and "y" once getData has
   * run, after which each getData reloads the lists first.
   */
  private String                init2;

  ECOTreeNode[] theObjects;
  /**
   * Deliverable nodes in column order: column c of the matrix and of the dialog table corresponds
   * to dels[c-2].
   */
  ECOTreeNode[] dels;
  /**
   * Affected-object nodes in row order, parallel to listOfSideHeaders and listOfSideHeaderType.
   */
  ECOTreeNode[] affObjs;

  /**
   * Admin type alias of each row, shown in column 1 and used to recognise objects that are already
   * listed.
   */
  private String[] listOfSideHeaderType;

  /**
   * The contructor.
   */
  public DistributeObjectCommand()
  {
    super();
    currentNode  = null;
    catlet       = null;
    model        = null;
    listOfTopHeaders = null;
    listOfSideHeaders = null;
    ECOTrace = Trace.getInstance("ECOTrace");
    hAffObjs = null;
    init2 = "";
  }

  /**
   * The initialize method.  Registers for the subobject lists and requests the headers.
   */
  public void initialize()
  {
    super.initialize();
    ECOTrace.println("********** DistributeObjectCommand.initialize() **********", 5);
    catlet   = (ECOCATlet)super.getMasterCATlet();
    model    = (ECOModel)catlet.getModel();

    // Registered before the requests below, so that lists the model reports from now on reach
    // ecoSubobjectListRetrieved, which is where the headers are actually filled.
    model.addECOSubobjectListRetrievedEventListener(this);

	ECOTreeSubModel submodel = (ECOTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	currentNode = submodel.getCurrentNode();
	// The flag is raised only around the two model requests and is cleared again right after them.
	currentNode.setDAOCommandflag(true);


	initSideHeaders();
	initTopHeaders();
	currentNode.setDAOCommandflag(false);
	hAffObjs = new Hashtable();
	// Marks the first getData call, which then uses the lists requested here instead of requesting
	// them again.
	init2 = "n";
  }

 /* Reloads the headers; called from getData on later invocations. */
 public void initialize2()
 {
	ECOTrace.println("********** DistributeObjectCommand.initialize2() **********", 5);
	catlet   = (ECOCATlet)super.getMasterCATlet();
	model    = (ECOModel)catlet.getModel();


	ECOTreeSubModel submodel = (ECOTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	// The current node is read again, so a reload follows whatever node the tree submodel reports
	// now.
	currentNode = submodel.getCurrentNode();
	currentNode.setDAOCommandflag(true);

	initSideHeaders();
    initTopHeaders();
	currentNode.setDAOCommandflag(false);
	// A fresh table drops the keys cached for the previous matrix before getData refills it.
	hAffObjs = new Hashtable();

 }

 /*
  Initialize the side headers only.
 */
 public void initSideHeaders()
 {
   ECOTrace.println("********** DistributeObjectCommand.initSideHeaders() **********", 5);

   //get affected objects for the given ECO node
   model.getAffObj(currentNode);

  }

 /*
  Initialize the top headers only.
 */
 public void initTopHeaders()
 {
    ECOTrace.println("********** DistributeObjectCommand.initTopHeaders() **********", 5);

    //get deliverables for the given ECO node
    model.getDeliv(currentNode);
 }


  /**
   * When need, the getColumnHeader method will be called to retrieve the
   * whole list of comlumn headers.
   * @return String [] the lsit of column headers.
   */
  public String[] getColumnHeader()
  {
    ECOTrace.println("********** DistributeObjectCommand.getListOfTopHeaders() **********", 5);
    for (int j = 0; j < listOfTopHeaders.length; j++)
 		ECOTrace.println("Column header " + j + " is " + listOfTopHeaders[j], 10);
    // Returns the labels built by ecoSubobjectListRetrieved: the name and type labels first, then
    // one entry per deliverable.
    return listOfTopHeaders;
  }
  
  /**
   * Builds the matrix of affected objects (rows) against deliverables (columns).
   * From the second call on, the headers are reloaded through initialize2.
   */
  public String[][] getData()
  {
     // == compares references; it matches because init2 is only ever assigned these same literals.
     if (init2 == "y") {
       initialize2();
     }
     // After the first call init2 stays "y", so every later call reloads; if initialize never ran,
     // init2 is empty and neither branch runs.
     if (init2 == "n") init2 = "y";

    ECOTrace.println("********** DistributeObjectCommand.getData() **********", 5);

    String[][] matrix = null;


    // Both lists are needed to size the matrix; each missing or empty case below only sends a
    // message and leaves the result null.
    if ((listOfSideHeaders != null) && (listOfTopHeaders != null)) {

    	// Rows are the affected objects and columns the top headers, which already include the two
    	// label columns; e.g. 4 objects and 3 deliverables give a 4 by 5 matrix.
    	matrix = new String[listOfSideHeaders.length][listOfTopHeaders.length];
        System.out.println("matrix dimensions " + listOfTopHeaders.length + " by " + listOfSideHeaders.length);

    	if ((listOfSideHeaders.length ==0) &&
    	    (listOfTopHeaders.length  ==0))
    	{
		   matrix = null;
		   CommonSupport.sendNonAckMessage(1,
			 EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAffObjsOrDelivsMsg"));
    	}

    	else
    		  if (listOfSideHeaders.length ==0 )
    		  {
		   matrix = null;
		   CommonSupport.sendNonAckMessage(1,
			 EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAffObjsMsg"));

    	}

		 else
		 {
		   // Headers built by ecoSubobjectListRetrieved hold two label columns plus at least one
		   // deliverable, so a length of 1 or less is reported as having no deliverables.
		   if(listOfTopHeaders.length > 1) {

			for (int i = 0; i < listOfSideHeaders.length; i++){

				ECOTrace.println("GetData: row= "+i , 10);

				// dels.length+2 equals listOfTopHeaders.length, because both are set together by
				// the same deliverable event.
				for (int j = 0; j < (dels.length+2) ; j++) {

					ECOTrace.println("GetData: col= "+j, 10);
					if ( j == 0 ) {

						String objName = listOfSideHeaders[i];
						matrix[i][j] = objName;
						ECOTrace.println("0:  " + matrix[i][j], 10);

					} else if (j == 1 ) {

						String objType = listOfSideHeaderType[i];
						matrix[i][j] = objType;
						ECOTrace.println("1:  " + matrix[i][j], 10);
					} else {
						// Deliverable cells start empty and are marked below only where the model
						// reports a link.
						matrix[i][j] = "";
						ECOTrace.println("else:  " + matrix[i][j], 10);
					}
				}
			}



			  // Column i holds deliverable dels[i-2]; e.g. column 2 is the first deliverable.
			  for (int i = 2; i < (dels.length+2) ; i++)
			  {
				 ECOTrace.println("col = " + i, 10);
		        //get affected objects for the deliverables
				dels[i-2].setDAOCommandflag(true);
		        ECOTreeNode[] pvArray = model.getAffObjForDeliv(dels[i-2]);
				dels[i-2].setDAOCommandflag(false);

				// A null answer for any deliverable discards the whole matrix, so the base class's
				// setMatrix opens no dialog.
				if ( pvArray == null )
				   return null;

				for (int k = 0; k < pvArray.length; k++)
				{
				   ECOTrace.println("k is " + k, 10);

				   String affObjname = ((EnovigatorNode)pvArray[k]).getName();
				   String affObjtype = VpmUtilities.convertAnyToString(pvArray[k].getAttr("V_type").Value);
				   // The same key is rebuilt in okModification from the row's node to find the
				   // UUID for a removal.
				   String keyval = ((EnovigatorNode)dels[i-2]).getName() + affObjname + affObjtype;
				   ECOTrace.println("adding to the hashtable, key " + keyval);
				   hAffObjs.put(keyval, ((EnovigatorNode)pvArray[k]).getUUID());

				   // Every row is scanned for each linked object, matching both name and raw
				   // V_type; a match marks that cell with the base class's FullSymbol.
				   for (int l = 0; l < affObjs.length; l++) {
					ECOTrace.println("row is " + l, 10);
					String sortedAffObjName = listOfSideHeaders[l];

					System.out.println("ABC TRACE : " + ((EnovigatorNode)affObjs[l]).getName());

				        String sortedAffObjtype = VpmUtilities.convertAnyToString(affObjs[l].getAttr("V_type").Value);
					if (affObjname.equals(sortedAffObjName) && affObjtype.equals(sortedAffObjtype))
					{
						matrix[l][i] = super.FullSymbol;
					}
				   }
				}

			  }
		   }
		   else
		   {
			 matrix = null;
			 CommonSupport.sendNonAckMessage(1,
			   EnoviaLanguage.ChangeManagementRB.getString("DistributeNoDelivsMsg"));
		   }
    	}
    }

     else if ((listOfSideHeaders == null) &&
    	    	 (listOfTopHeaders  == null))
    {
    	   // Both lists missing gets the same message as both lists being empty.
    	   CommonSupport.sendNonAckMessage(1,
    		 EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAffObjsOrDelivsMsg"));
    }

        else
		     if (listOfSideHeaders == null)
		     {

		    	CommonSupport.sendNonAckMessage(1,
			  EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAffObjsMsg"));
		    }

		else
		{

		     CommonSupport.sendNonAckMessage(1,
		       EnoviaLanguage.ChangeManagementRB.getString("DistributeNoDelivsMsg"));
		}

    // Null in every message branch, so the base class skips the dialog and fires its command
    // event.
    return matrix;
  }

  /**
   * Called by the super class when the the OK button in the dialog is clicked.
   * In this case, the corresponding add or remove hould be done.
   */
  public void okModification()
  {
    ECOTrace.println("********** DistributeObjectCommand.okModification() **********", 5);

    String value;
    ECOTreeNode[] pvs = null;
    ECOTreeNode pv;



    // Columns 0 and 1 hold name and type, so only deliverable columns from 2 on are read; row i
    // and column j map to affObjs[i] and dels[j-2], so the table must keep getData's row and
    // column order.
    for (int i =0; i < md.table.getRowCount(); i++)
    {
	  for (int j = 2; j < md.table.getColumnCount(); j++)
	  {

	 	value = (String)md.table.getValueAt(i,j);

		if (value.equals(md.ADD))
		{
		   ECOTrace.println("ADD i,j, value " + i +" " + j + " " + value);

		 // The link to add is a new input-associated node carrying the row object's name and, as
		 // UUID, the Ref of its underlying node.
		 pv = new ECOTreeNode("ENOVIA_Input_Associated_Object");
		 ((EnovigatorNode)pv).setName(((EnovigatorNode)affObjs[i]).getName());
		 ((EnovigatorNode)pv).setDerivedType("ENOVIA_Input_Associated_Object");
		 ((EnovigatorNode)pv).setUUID(((EnovigatorNode)affObjs[i]).getNode().Ref);
		 XNode xn = null;
		 // The modeler environment of the row object is looked up and stored on the new node as
		 // X_nameofmodeler.
		 xn = model.getXNode(((EnovigatorNode)affObjs[i]).getNode().Ref);
		 pv.addNewAttribute("X_nameofmodeler",xn.Environment);
		 pvs = new ECOTreeNode[1];
		 pvs[0] = pv;

		 // The model gets a copy of the deliverable with its type, name, derived type and UUID
		 // rather than the dels node itself.
		 ECOTreeNode		deltn = new ECOTreeNode(((EnovigatorNode)dels[j-2]).getType());
		 ((EnovigatorNode)deltn).setName(((EnovigatorNode)dels[j-2]).getName());
		 ((EnovigatorNode)deltn).setDerivedType(((EnovigatorNode)dels[j-2]).getDerivedType());
		 ((EnovigatorNode)deltn).setUUID(((EnovigatorNode)dels[j-2]).getUUID());
		 // Each ADD cell is saved by its own call with a one-element array.
		 model.saveAffObj(deltn, pvs);
		}

		if (value.equals(md.REMOVE))
		{
 		   ECOTrace.println("ADD i,j, value " + i +" " + j + " " + value);
 		   ECOTreeNode _pv = new ECOTreeNode("ENOVIA_Input_Associated_Object");
		   ((EnovigatorNode)_pv).setName(((EnovigatorNode)affObjs[i]).getName());
		   ((EnovigatorNode)_pv).setDerivedType("ENOVIA_Input_Associated_Object");
		   // Same key format as in getData, so the UUID found is the one cached there for this
		   // deliverable and row; a key that was not cached gives a null UUID.
		   String keyvalue = ((EnovigatorNode)dels[j-2]).getName() + ((EnovigatorNode)affObjs[i]).getName() + VpmUtilities.convertAnyToString(affObjs[i].getAttr("V_type").Value);
		   ECOTrace.println("Looking for the key " + keyvalue);
		   ((EnovigatorNode)_pv).setUUID((byte[])hAffObjs.get(keyvalue));

		    ECOTreeNode		_deltn = new ECOTreeNode(((EnovigatorNode)dels[j-2]).getType());
		 ((EnovigatorNode)_deltn).setName(((EnovigatorNode)dels[j-2]).getName());
		 ((EnovigatorNode)_deltn).setDerivedType(((EnovigatorNode)dels[j-2]).getDerivedType());
		 ((EnovigatorNode)_deltn).setUUID(((EnovigatorNode)dels[j-2]).getUUID());
		 model.deleteFromDeliv(new ECOTreeNode[] { _pv }, _deltn);

		   ECOTrace.println("REMOVE i,j, value " + i +" " + j + " " + value);
		}

	  }
     }
  }

  /**
   * Returns the title of DistributeObjectCommand
   */
   public String getTitle()
   {
	 ECOTrace.println("********** DistributeObjectCommand.getTitle() **********", 5);
     return EnoviaLanguage.ChangeManagementRB.getString("distributeObjectCommand");
   }

  /**
   * Do clean up when the dialog is disposed
   */
   public void stop()
   {
	 ECOTrace.println("********** DistributeObjectCommand.stop() **********", 5);
     // Unlike EditMatrixCommand.stop, this override hides the dialog and detaches the listeners
     // but neither disposes md nor fires a command event.
     if (md != null)
	 {
       md.setVisible(false);
       md.OKButton.removeActionListener(this);
       md.CancelButton.removeActionListener(this);
     }

     // Cleared headers make getData take its message branches until new list events rebuild them.
     if (listOfSideHeaders != null)
     	listOfSideHeaders = null;

     if (listOfTopHeaders != null)
     	listOfTopHeaders = null;

   }


  /**
   * Handles ecoSubobjectListRetrieved events and builds the side headers
   * (affected objects) or the top headers (deliverables) from them.
   * @param ECOSubobjectListRetrievedEvent e
   */
  public void ecoSubobjectListRetrieved(ECOSubobjectListRetrievedEvent e)
  {
	  ECOTrace.println("DistributeObjectCommand:  ecoSubobjectListRetrieved", 5);
     String aliasForBasicType = null;
     String[] newListOfObjectNames=null;
     String[] newListOfObjectTypes=null;
	  ECOTreeNode tempNewAffObj;



     e.getEco();

     //What kind of data was retrieved?  The data will have a different set
     //of headers depending on the subobjects.
     String subobjectType = e.getSubobjectType();

     // Only two subobject types are handled: affected objects give the rows, actions give the
     // columns; any other type is ignored.
     if(subobjectType.equals("ENOVIA_CMAFFECTED_OBJECT"))
     {
	   theObjects = e.getSubobjects();

	   //Get the number of affected objects
       int tempListLength = theObjects.length;

       //Create arrays to hold the name and type of the affected object
       String[] objectNames = new String[tempListLength];
       String[] objectAliases = new String[tempListLength];
       ECOTreeNode[] objectNodes = new ECOTreeNode[tempListLength];

       //Only affected objects and affected products are kept.
       int validNodeCount = 0;
	   // Accepted entries are packed at the front of the three arrays, so only indices below
	   // validNodeCount are filled; other node types are skipped.
	   for (int j = 0; j < tempListLength; j++) {
		 if ((((EnovigatorNode)theObjects[j]).getType().equals("ENOVIA_CMAFFECTED_OBJECT")) ||
			 (((EnovigatorNode)theObjects[j]).getType().equals("ENOVIA_CMAFF_PROD"))){

	 	     objectNames[validNodeCount] = ((EnovigatorNode)theObjects[j]).getName();

             tempNewAffObj = theObjects[j];

		     String basicType = VpmUtilities.convertAnyToString(tempNewAffObj.getAttr("V_type").Value);
             // Rows show the admin alias of the V_type, which is null when no alias comes back.
             aliasForBasicType = getAliasForBasicType(basicType);
		     objectAliases[validNodeCount] = aliasForBasicType;
		     objectNodes[validNodeCount] =theObjects[j];

             validNodeCount++;

		 }

	  }

	  // An empty list leaves the current rows untouched.
	  if (tempListLength>0){


		ECOTreeNode[] allObjects = null;

		// First list: the filtered entries become the rows as they are.
		if ( listOfSideHeaders == null ) {

			allObjects = new ECOTreeNode[validNodeCount];
			newListOfObjectNames = new String[validNodeCount];
			newListOfObjectTypes = new String[validNodeCount];

			System.arraycopy(objectNames, 0, newListOfObjectNames, 0, validNodeCount);
			System.arraycopy(objectAliases, 0, newListOfObjectTypes, 0, validNodeCount);
			System.arraycopy(objectNodes, 0, allObjects, 0, validNodeCount);

		} else {

			for (int j = 0; j < tempListLength; j++)
			{
			   String objName1 = ((EnovigatorNode)theObjects[j]).getName();

				tempNewAffObj = theObjects[j];

		        String basicType = VpmUtilities.convertAnyToString(tempNewAffObj.getAttr("V_type").Value);
				aliasForBasicType = getAliasForBasicType(basicType);

				boolean objFound = false;

				for (int k=0; k < listOfSideHeaders.length; k++) {

					String tempObjName = listOfSideHeaders[k];
					// The name is matched ignoring case and the alias exactly.
					if ( (tempObjName.equalsIgnoreCase(objName1)) &&
						 (listOfSideHeaderType[k].equals(aliasForBasicType)) ) {

						objFound = true;
						break;
					}
				}

				// Each unmatched object rebuilds the arrays from the unchanged old lists plus the
				// whole filtered batch, so the result is the same however many objects miss, and
				// entries that did match are appended too.
				if (!objFound){
					ECOTrace.println("Flag False objName :" + objName1);

				 newListOfObjectNames = new String[listOfSideHeaders.length+validNodeCount];

				 newListOfObjectTypes = new String[listOfSideHeaderType.length+validNodeCount];

				 // With no row nodes yet, a new array of the combined size with empty slots is
				 // used as the copy source below.
				 if (affObjs == null) {

					affObjs = new ECOTreeNode[listOfSideHeaders.length+ validNodeCount];
				 }

				 allObjects = new ECOTreeNode[listOfSideHeaders.length+ validNodeCount];


				System.arraycopy(listOfSideHeaders, 0, newListOfObjectNames, 0, listOfSideHeaders.length);
				System.arraycopy(objectNames, 0, newListOfObjectNames, listOfSideHeaders.length, validNodeCount);

				System.arraycopy(listOfSideHeaderType, 0, newListOfObjectTypes, 0, listOfSideHeaderType.length);
				System.arraycopy(objectAliases, 0, newListOfObjectTypes, listOfSideHeaderType.length, validNodeCount);

				 System.arraycopy(affObjs, 0, allObjects, 0, listOfSideHeaders.length);
				 System.arraycopy(objectNodes, 0, allObjects, listOfSideHeaders.length, validNodeCount);

			   }
		     }
		}

        // Still null when every object was already listed, so the current rows are kept.
        if (newListOfObjectNames != null) {

				     listOfSideHeaders = newListOfObjectNames;
				     ECOTrace.println("The number of aff objs for the matrix is " + listOfSideHeaders.length);
		}

			  if (newListOfObjectTypes != null) {

					listOfSideHeaderType = newListOfObjectTypes;
				}

				// If every object was already known, allObjects is still null here, and affObjs
				// keeps its rows.
				if (allObjects != null) {
					affObjs = allObjects;
				}
	  }
	}
     else{

      if (subobjectType.equals("ENOVIA_AFLAction"))
      {
		theObjects = e.getSubobjects();
		//Get the number of deliverable
        int tempListLength = theObjects.length;

    //Create arrays to hold the name and node of the deliverable
    String[] delNames = new String[tempListLength];
    ECOTreeNode[] delNodes = new ECOTreeNode[tempListLength];

		//Only action nodes are kept as deliverables.
		int validNodeCount2 = 0;

		for (int j = 0; j < tempListLength; j++) {


		 if ( ((EnovigatorNode)theObjects[j]).getType().equals("ENOVIA_AFLAction")) {

			delNames[validNodeCount2] = ((EnovigatorNode)theObjects[j]).getName();

			delNodes[validNodeCount2] = theObjects[j];
			validNodeCount2++;

		      }

		}

    // With no actions, the previous top headers and dels stay as they were.
    if (validNodeCount2>0){

		//The first two columns hold the name and type of the affected objects
		String[] allHeaders = new String[validNodeCount2+2];


	// The labels occupy columns 0 and 1; e.g. three actions give five headers, with column 2 for
	// dels[0].
	allHeaders[0] =  EnoviaLanguage.ChangeManagementRB.getString("NameLabel");
	allHeaders[1] =  EnoviaLanguage.ChangeManagementRB.getString("TypeLabel");

    ECOTreeNode[] delWithTypeNode = new ECOTreeNode[validNodeCount2];

	 System.arraycopy(delNames, 0, allHeaders, 2, validNodeCount2);
	 System.arraycopy(delNodes, 0, delWithTypeNode, 0, validNodeCount2);

	listOfTopHeaders = allHeaders;
	// dels is replaced together with the headers so both keep the same order.
	dels = delWithTypeNode;

	ECOTrace.println("The number of delivs for the matrix is " + listOfTopHeaders.length,5);



	}
      }
     }
  }



  /**
   * The row headers are not deletable.
   * @return boolean (always false)
   */
  public boolean isDeletable()
  {
    ECOTrace.println("********** DistributeObjectCommand.isDeletable() **********", 5);
    return false;
  }

  /**
   * Get the Admin Type Alias of the specified V Type
   */
   private String getAliasForBasicType(String basicType){

    String aliasForBasicType = null;

    String[] toAlias = new String[1];
    toAlias[0] = basicType;
    CompoundQueryObject[] typeQO = null;
    // The conversion takes an array, so the single type is wrapped and only the first result is
    // read; a null result gives a null alias.
    typeQO = Utilities.toAliases(toAlias);
     if ( typeQO != null ) {
         aliasForBasicType = typeQO[0].alias;
    }

    return aliasForBasicType;

  }


}
