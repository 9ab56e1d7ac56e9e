/*
 * Builds an editable matrix with one row per attachment of the current ECO tree node and one
 * column per deliverable, then writes the user's changes back through the ECOModel. initialize
 * registers this command as a sub-object listener and asks the model for the attachment and
 * deliverable lists. The header and node arrays are filled only in ecoSubobjectListRetrieved, so
 * getData depends on those events having arrived. getData marks existing links and records their
 * UUIDs in hAttachments. okModification reads the ADD and REMOVE cells and calls saveAttach or
 * deleteFromDeliv, taking the UUID for removals from hAttachments.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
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

import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JTable;

public class DistributeAttachmentCommand extends EditMatrixCommand implements ECOSubobjectListRetrievedEventListener 
{
	private ECOTreeNode currentNode = null;
	private String theType = "ENOVIA_AFLAttachement";
	private ECOCATlet catlet = null;
	private ECOModel model = null;
	private String[] listOfTopHeaders = null;
	private String[] listOfSideHeaders = null;
	private String[] listOfSideHeaderType = null; 
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    private Hashtable hAttachments = null;
    /**
     * Tracks reloads: "" before initialize, "n" after it, and "y" once getData has run; every
     * later getData call with "y" reloads the lists through initialize2.
     */
    private String init2 = "";

	/**
	 * Index arrays that match the matrix: attachments[i] is row i and dels[k] is column k+2,
	 * because columns 0 and 1 hold name and type; theObjects keeps the raw list from the last
	 * event.
	 */
	ECOTreeNode theObjects[];
	ECOTreeNode dels[];
	ECOTreeNode attachments[];

	/**
	 *
	 * Registers this command as a sub-object listener on the
	 * model and requests the attachments and deliverables of
	 * the current node.
	 *
	 */
	public void initialize()
	{
		super.initialize();
		
		ECOTrace.println("********** DistributeAttachmentCommand.initialize() **********", 5);
		
		catlet = (ECOCATlet)getMasterCATlet();
		model = (ECOModel)((JCATlet)catlet).getModel();
		// Registering here is what routes the answers to getAttach and getDeliv into
		// ecoSubobjectListRetrieved.
		model.addECOSubobjectListRetrievedEventListener(this);
		
        ECOTreeSubModel tm = (ECOTreeSubModel)catlet.getSubModel( "com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
        currentNode = tm.getCurrentNode();
        // The node flag is true only while the attachment and deliverable requests are issued, and
        // it is reset straight after them.
        currentNode.setDAttachCommandflag(true);
		initSideHeaders();
		initTopHeaders();
		currentNode.setDAttachCommandflag(false);
		// A fresh table for each load, so link UUIDs from an earlier load are not kept.
		hAttachments = new Hashtable();
		init2 = "n";
	}
	
	/**
	 * Repeats the list requests of initialize without super.initialize, without adding the
	 * listener again and without touching init2.
	 */
	public void initialize2()
	{
		ECOTrace.println("********** DistributeAttachmentCommand.initialize2() **********", 5);
		
		catlet = (ECOCATlet)getMasterCATlet();
		model = (ECOModel)((JCATlet)catlet).getModel();
		
        ECOTreeSubModel tm = (ECOTreeSubModel)catlet.getSubModel( "com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
        currentNode = tm.getCurrentNode();
        currentNode.setDAttachCommandflag(true);
		initSideHeaders();
		initTopHeaders();
		currentNode.setDAttachCommandflag(false);
		hAttachments = new Hashtable();
	}
		
	public void initSideHeaders() 
	{
		ECOTrace.println("********** DistributeAttachmentCommand.initSideHeaders() **********", 5);
		// The return value is ignored; listOfSideHeaders, listOfSideHeaderType and attachments are
		// set when the ENOVIA_AFLAttachement list event arrives.
		model.getAttach(currentNode);
	}
	
	public String[] getListOfSideHeaders()
	{
		ECOTrace.println("********** DistributeAttachmentCommand.getListOfSideHeaders() **********", 5);
		return listOfSideHeaders;
	}

	public void initTopHeaders() 
	{
		ECOTrace.println("********** DistributeAttachmentCommand.initTopHeaders() **********", 5);
		// The return value is ignored; listOfTopHeaders and dels are set when the ENOVIA_AFLAction
		// list event arrives.
		model.getDeliv(currentNode);
	}

	public String[] getColumnHeader()  
	{
		ECOTrace.println("********** DistributeAttachmentCommand.getListOfTopHeaders() **********", 5);
		// listOfTopHeaders must already be set, since the loop reads its length.
		for(int i=0; i<listOfTopHeaders.length; i++) {
			ECOTrace.println("Column header " + i + " is " + listOfTopHeaders[i], 10);
		}
		return listOfTopHeaders;
	}

	
	/**
	 * This method will return the data of the table to be
	 * added in the matrix :
	 * This method can be overridden in the subclass
	 * @return a String[][] representing the matrix to be displayed
	 */
	public  String[][] getData()
	{
		// On every call after the first, the attachment and deliverable lists are requested again,
		// so the matrix reflects links saved by the last okModification.
		if(init2 == "y") {
			initialize2();
		}
		
		if(init2 == "n") {
			init2 = "y";
		}
		
       ECOTrace.println("********** DistributeAttachmentCommand.getData() **********", 5);
       
		int row;
		int col;
		String[][] data=null;
		
		// Each missing or empty case sends a non-acknowledged message and returns null, so no
		// matrix is built: no attachments and no deliverables, no attachments only, or no
		// deliverables only.
		if(listOfSideHeaders != null && listOfTopHeaders != null){
			data = new String[listOfSideHeaders.length][listOfTopHeaders.length];
			if(listOfSideHeaders.length == 0 && listOfTopHeaders.length == 0){
				data = null;
				CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAttsOrDelivsMsg "));
				return data;
			}
			else if(listOfSideHeaders.length == 0){
				data = null;
				CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAttsMsg"));
				return data;
			}
		}
		else if(listOfSideHeaders == null && listOfTopHeaders == null){
			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAttsOrDelivsMsg"));
			return data;
		}
		else if(listOfSideHeaders == null){
			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoAttsMsg"));
			return data;
		}
		else {
			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoDelivsMsg"));
			return data;
		}
		
		// A non-null top list holds the two label columns plus at least one deliverable name, so
		// its length is at least 3 and the check passes. For example, 3 attachments and 2
		// deliverables give a 3 by 4 array: column 0 holds the name, column 1 the alias type, and
		// columns 2 and 3 start as "".
		if(listOfTopHeaders.length>1) 
		{
			System.out.println("matrix dimensions "+ listOfTopHeaders.length + " by " + listOfSideHeaders.length);
			
			for( row=0; row< attachments.length; row++)  
			{
				ECOTrace.println("GetData: row= " + row, 10);
				for( col=0; col<dels.length+2; col++) 
				{
					ECOTrace.println("GetData: col= " + col, 10);
					if ( col == 0)
					{
						String val1 = listOfSideHeaders[row];
						data[row][col] = val1;
						ECOTrace.println("0:  " + data[row][col], 10);
					}
					else if (col==1) 
					{
						// The alias is the one chosen for the attachment's modeller in
						// getAliasForBasicTypeWithObject and can be null.
						String val1 = listOfSideHeaderType[row];
						data[row][col] = val1;
						ECOTrace.println("1:  " + data[row][col], 10);
						
					}
					else  // deliverable columns
					{ 
						data[row][col]="";
						ECOTrace.println("else:  " + data[row][col], 10);
					}
				} // col
				
			}	// rows
			

			/* Contents of the matrix:
			 * 
			 *                 delivrT0          delivrT1  
			 * 		attchmentC0 
			 * 		attchmentC1
			 * */
			// Mark each attachment already linked to a deliverable.
			
			String matchName = "";
			String matchType = "";
			String attachName = "";
			String attachType = "";
			String key = "";

			// counts through the deliverables and populates one column at a time
			for( col=2; col<dels.length+2; col++)  
			{
				ECOTrace.println("col = " + col, 10);
				ECOTreeNode[] resultFomListAttach = model.getAttachForDeliv( dels[col-2] );
				for (int k=0; k<resultFomListAttach.length; k++)
				{	
					ECOTrace.println("k is " + k, 10);
					matchName =  ((EnovigatorNode)resultFomListAttach[k]).getName();
					matchType = VpmUtilities.convertAnyToString(resultFomListAttach[k].getAttr("V_type").Value);
					key = ((EnovigatorNode)dels[col-2]).getName() + matchName + matchType;
					ECOTrace.println("adding to the hashtable, key " + key);
					// Keeps the UUID of the linked node under deliverable name + attachment name +
					// type; okModification rebuilds the same key to remove the link.
					hAttachments.put(key, ((EnovigatorNode)resultFomListAttach[k]).getUUID());
					

					for( row=0; row< attachments.length; row++)  {
						ECOTrace.println("row is " + row, 10);
						attachName = ((EnovigatorNode)attachments[row]).getName();
						attachType = VpmUtilities.convertAnyToString(attachments[row].getAttr("V_type").Value);
						if ( matchName.equals(attachName) && matchType.equals(attachType))
						{
							data[row][col] = FullSymbol;
						}  // if
					} //row

				}	// k

			}	//col

			// Cells with no link keep "", so the matrix shows filled cells only for existing
			// links.
			return data;
		}  //end nb of columns >1
		data = null;
		CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("DistributeNoDelivsMsg"));
		return data;
	}	


	/**
	 * This method is called when the Matrix modifies 
	 * it's fields
	 */

	public void okModification()
	{
		ECOTrace.println("********** DistributeAttachmentCommand.okModification() **********", 5);
		int i;
		int j;
		String value ="";
		String key = "";
		
		// Rows match attachments[i] and columns from 2 match dels[j-2], the same layout getData
		// produced; columns 0 and 1 are skipped.
		for(i=0; i< md.table.getRowCount(); i++) 
		{
			// for each deliverable cell of the row, apply the ADD or REMOVE mark
			
			for(j=2; j< md.table.getColumnCount(); j++) 
			{
				value = (String)md.table.getValueAt(i,j);					
				// Cells whose value is neither ADD nor REMOVE are left alone.
				if (value.equals(md.ADD)) 
				{
					ECOTrace.println("ADD i,j, value " + i + " " + j + " " + value);
					
					// The attachment is sent as a one-element ENOVIA_AFLAction array named like
					// the row, with the node reference of the attachment as its UUID.
					ECOTreeNode[] attachments2 = new ECOTreeNode[1];
					attachments2[0] = new ECOTreeNode("ENOVIA_AFLAction");
					((EnovigatorNode)(attachments2[0])).setName(((EnovigatorNode)attachments[i]).getName());
					((EnovigatorNode)(attachments2[0])).setDerivedType("ENOVIA_AFLAction");
					((EnovigatorNode)(attachments2[0])).setUUID(((EnovigatorNode)attachments[i]).getNode().Ref);
					// The deliverable is passed as a new node that copies the name, derived type
					// and UUID of dels[j-2].
					ECOTreeNode deliv2 = new ECOTreeNode(((EnovigatorNode)dels[j-2]).getType());
					((EnovigatorNode)(deliv2)).setName(((EnovigatorNode)dels[j-2]).getName());
					((EnovigatorNode)(deliv2)).setDerivedType(((EnovigatorNode)dels[j-2]).getDerivedType());
					((EnovigatorNode)(deliv2)).setUUID(((EnovigatorNode)dels[j-2]).getUUID());
					model.saveAttach(deliv2, attachments2);
				}
				
				if (value.equals(md.REMOVE) ) 
				{
					ECOTrace.println("ADD i,j, value " + i + " " + j + " " + value );
					ECOTreeNode[] attachments2 = new ECOTreeNode[1];
					attachments2[0] = new ECOTreeNode("ENOVIA_AFLAction");
					((EnovigatorNode)(attachments2[0])).setName(((EnovigatorNode)attachments[i]).getName());
					((EnovigatorNode)(attachments2[0])).setDerivedType("ENOVIA_AFLAction");
					// Same key layout as in getData. A link that was not recorded during getData
					// has no entry, and setUUID then receives null.
					key = ((EnovigatorNode)dels[j-2]).getName() + ((EnovigatorNode)attachments[i]).getName() + VpmUtilities.convertAnyToString(attachments[i].getAttr("V_type").Value);
					ECOTrace.println("Looking for the key " + key);
					((EnovigatorNode)(attachments2[0])).setUUID((byte[])hAttachments.get(key));
					ECOTreeNode deliv2 = new ECOTreeNode(((EnovigatorNode)dels[j-2]).getType());
					((EnovigatorNode)(deliv2)).setName(((EnovigatorNode)dels[j-2]).getName());
					((EnovigatorNode)(deliv2)).setDerivedType(((EnovigatorNode)dels[j-2]).getDerivedType());
					((EnovigatorNode)(deliv2)).setUUID(((EnovigatorNode)dels[j-2]).getUUID());
					model.deleteFromDeliv(attachments2, deliv2);
					ECOTrace.println("REMOVE i,j, value " + i + " " + j + " " + value );
				}
			}
		}
	}
	
		/**
		 *
		 * Returns the user-friendly name of this command.
		 *
		 * @return ChangeManagementRB.getString("distributeAttachmentCommand")
		 */

		public String getTitle() 
		{
			ECOTrace.println("********** DistributeAttachmentCommand.getTitle() **********", 5);
			return EnoviaLanguage.ChangeManagementRB.getString("distributeAttachmentCommand");
		}

		
		/**
		 * Hides the matrix dialog and detaches this command from its OK and Cancel buttons, then
		 * drops both header arrays.
		 */
		public void stop()
		{
			ECOTrace.println("********** DistributeAttachmentCommand.stop() **********", 5);
			if (md != null)
			{
				md.setVisible(false);
				md.OKButton.removeActionListener(this);
				md.CancelButton.removeActionListener(this);
			}
			if (listOfSideHeaders != null) 
			{
				listOfSideHeaders = null;
			}
			if (listOfTopHeaders != null) 
			{
				listOfTopHeaders = null;
			}
				
		}


		/**
		 * Dispatches on the requested sub-object type. Only attachment and action lists are
		 * handled, and any other type is ignored.
		 */
		public void ecoSubobjectListRetrieved(ECOSubobjectListRetrievedEvent evt) 
		{
			ECOTrace.println("DistributeAttachmentCommand:  ecoSubobjectListRetrieved", 5);
			evt.getEco();
			String typeOfSubobjectRequested = evt.getSubobjectType();

			// Keeps only subobjects whose node type is ENOVIA_AFLAttachement and packs them to the
			// front; j counts those kept.
			if( typeOfSubobjectRequested.equals("ENOVIA_AFLAttachement") )
			{
		        theObjects = evt.getSubobjects();
				int numberOfTheObjects = theObjects.length;
				String resultString[] = new String[ numberOfTheObjects ];
				String aliasType[] = new String[ numberOfTheObjects ];

				ECOTreeNode tnNode[] = new ECOTreeNode[numberOfTheObjects];
				int j = 0;
				for (int i = 0; i<numberOfTheObjects; i++)
				{
					if(  ((EnovigatorNode)theObjects[i]).getType().equals("ENOVIA_AFLAttachement") )
					{
						resultString[j] = ((EnovigatorNode)theObjects[i]).getName();
						String basicType = VpmUtilities.convertAnyToString(theObjects[i].getAttr("V_type").Value);
						String aliasTypeName = getAliasForBasicTypeWithObject(theObjects[i], basicType);
						aliasType[j] = aliasTypeName;
						tnNode[j] = theObjects[i];
						++j;
					}
				}

				// When no attachment matched, the earlier side lists stay as they were. Both
				// branches copy the first j entries in the same way.
				if(j > 0){
					// Transfer items into the global set.
					String[] tmpListOfSideHeaders2 = null;
					ECOTreeNode[] tmpTNSideHeaders2 = null;
					if(listOfSideHeaders != null){
						tmpListOfSideHeaders2 = new String[ j ];
						ECOTrace.println("**VBP tmpListOfSideHeaders2:"+tmpListOfSideHeaders2.length);
						tmpTNSideHeaders2 = new ECOTreeNode[j];
						System.arraycopy( resultString, 0, tmpListOfSideHeaders2, 0, j );
						System.arraycopy( tnNode, 0, tmpTNSideHeaders2, 0, j);
						}
					else {
						tmpListOfSideHeaders2 = new String[ j ];
						tmpTNSideHeaders2 = new ECOTreeNode[j];
						System.arraycopy( resultString, 0, tmpListOfSideHeaders2, 0, j );
						System.arraycopy( tnNode, 0, tmpTNSideHeaders2, 0, j);
					}

					listOfSideHeaders = tmpListOfSideHeaders2;
					// aliasType is not trimmed; it keeps the full event length, with null after
					// index j-1, and rows read only the first j entries.
					listOfSideHeaderType = aliasType;
					attachments = tmpTNSideHeaders2; 
					ECOTrace.println("The number of attachments for the matrix is " +listOfSideHeaders.length, 5);
				}
		    }
			else if( typeOfSubobjectRequested.equals("ENOVIA_AFLAction") )
			{
		        theObjects = evt.getSubobjects();
				int numberOfTheObjects = theObjects.length;
				String resultString[] = new String[numberOfTheObjects ];

				ECOTreeNode[] tnNode = new ECOTreeNode[numberOfTheObjects];
				int j = 0;
				for (int i = 0; i<numberOfTheObjects; i++)
				{
					if(  ((EnovigatorNode)theObjects[i]).getType().equals("ENOVIA_AFLAction") )
					{
						resultString[j] = ((EnovigatorNode)theObjects[i]).getName();
						tnNode[j] = theObjects[i];
						++j;
					}
				}

				// When no action matched, the earlier top list and dels stay as they were.
				if (j>0){
					// Transfer items into the global set.
					String[] tmpListOfTopHeaders2 = null;
					ECOTreeNode[] tmpTNSideHeaders2 = null;
					
					// Two leading label columns come before the deliverable names. For example,
					// actions "X" and "Y" give {NameLabel text, TypeLabel text, "X", "Y"} and a
					// dels array of length 2.
					tmpListOfTopHeaders2 = new String[j + 2];
					tmpListOfTopHeaders2[0] = EnoviaLanguage.ChangeManagementRB.getString("NameLabel");
					tmpListOfTopHeaders2[1] = EnoviaLanguage.ChangeManagementRB.getString("TypeLabel");
					tmpTNSideHeaders2 = new ECOTreeNode[j];
					System.arraycopy( resultString, 0, tmpListOfTopHeaders2, 2, j );
					System.arraycopy( tnNode, 0, tmpTNSideHeaders2, 0, j);
								
					listOfTopHeaders = tmpListOfTopHeaders2;
					dels = tmpTNSideHeaders2;
					ECOTrace.println("The number of action items for the matrix is " +listOfTopHeaders.length, 5);
				}
			}
		}

		/**
		  *  Deleting objects through the context menu is disabled for this command.
		  *
		  *  @return boolean value
		  */
		 public boolean isDeletable()
		 {
			ECOTrace.println("********** DistributeAttachmentCommand.isDeletable() **********", 5);
			return false;
		}

		/**
		 * Returns the alias for this type. If no aliases are returned then returns null.
		 *
		 * @param basicType The basic type to look up
		 * @return alias The alias for the type
		 */
		private String getAliasForBasicType( String basicType ){

			// Returns the alias of the first result from Utilities.toAliases, or null when the
			// lookup returns null.
			String alias = null;
			String[] queryBasicTypeArray = new String[1];
			queryBasicTypeArray[0] = basicType;

			CompoundQueryObject[] typeObjects = Utilities.toAliases(queryBasicTypeArray );
			if ( null != typeObjects ){
				alias = typeObjects[0].alias;
			}
			return alias;
		}

        /**
		 * Returns the alias for this type and the modeller of the given node. If no alias matches then returns null.
		 *
		 * @param attachNode The node whose modeller name is used for the match
		 * @param basicType The basic type to look up
		 * @return alias The alias for the type
		 */
		private String  getAliasForBasicTypeWithObject( ECOTreeNode attachNode, String basicType ){

			// A null node or a null type gives a null alias.
			if (  (null == attachNode) || ( null == basicType	) ){
				return null;
			}

			String alias = null;
			String[] queryBasicTypeArray = new String[1];
			queryBasicTypeArray[0] = basicType;

			CompoundQueryObject[] typeObjects = Utilities.toAliases(queryBasicTypeArray );
			String localModellerName = null;

			// When the node has no X_nameofmodeler attribute, localModellerName stays null and no
			// entry can match.
			if ( null != attachNode.getAttr("X_nameofmodeler") ){
				localModellerName = VpmUtilities.convertAnyToString(attachNode.getAttr("X_nameofmodeler").Value);
			}

			// Every entry is checked, so when several share the modeller name, the alias of the
			// last one is returned.
			for( int i=0; i<typeObjects.length; i++ ){
				if ( (typeObjects[i].NameOfModeler).equals(localModellerName) ){
					alias = typeObjects[i].alias;
				}
			}

			ECOTrace.println("aliasTypeName : " + alias , 1);
			return alias;
		}
}
