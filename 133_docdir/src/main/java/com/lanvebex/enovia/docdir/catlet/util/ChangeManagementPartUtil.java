package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/*
* This class provides convenience methods to explicitly query an XNode : Part Reference or Part Instance to retrieve
* specific information/attribute values on it.
*/

public class ChangeManagementPartUtil
{

	/**
	 * Attribute that holds the lock owner; an empty value means the object is unlocked.
	 */
	private static final String LOCK_ATTRIBUTE = "lockUser";
	/**
	 * Read once at class load and upper-cased, so lock owner values must be stored in upper case
	 * to count as the current user.
	 */
	private static final String currentUser = ENOVTypesManager.getCurrentUser().toUpperCase();
	//status codes/flags
	public static final int UNLOCKED = 0;
	public static final int LOCKED_BY_CURRUSER = 1;
	public static final int LOCKED_BY_DIFFUSER = 2;
	public static final int LOCK_ERROR = 3;
	public static final int REF_LOCKED_BY_CURRUSER = 4;
	public static final int INST_LOCKED_BY_CURRUSER = 5;
	
	public ChangeManagementPartUtil(){
	
	}
	
/*
* Accepts an XNode and returns TRUE for instances of type VPMBOPartInstance and ENOVIA_VPMPartVersion (Part Reference / Part Version Revison).
* It returns false in all other cases.
*/
	public static boolean isPart(XNode inNode){
		
		boolean isPart= false;
		
		if(inNode.Type.equals("VPMBOPartInstance") || inNode.Type.equals("ENOVIA_VPMPartVersion")){
			
			isPart = true;
		}
		
		return isPart;
	
	}
	
/*
* Accepts an XNode and returns TRUE for instances of type VPMBOPartInstance - if it is a Part Instance.
* It returns false for a Part Reference.
*/	
	
	public static boolean isPartInst(XNode inNode){
		
		boolean isPartInst = false;
		
		if(inNode.Type.equals("VPMBOPartInstance")){
			
			isPartInst = true;
		}
	
		return isPartInst;
	}
	
/*
* Accepts an XNode and returns TRUE for instances of type ENOVIA_VPMPartVersion - if it is a Part Reference.
* It returns false for a Part Instance.
* 
*/
	
	public static boolean isPartRef(XNode partNode){
	
		boolean isPartRef = false;
		String type = partNode.Type;
		
		if(partNode.Type.equals("ENOVIA_VPMPartVersion")){
		
			isPartRef=true;
		}
		
		return isPartRef;
	}
	
/*
* Takes an XNode object as input and returns one of the status flags
* a) an int which is non-zero - which indicates that the repsective XNode instance
*			is locked, or LOCK_ERROR if the status cannot be determined
* b) else return a int with value = 0 i.e. the respective XNode instance is not locked.
*
* The product structure will be explored to determine the lock status of attached entities
* and repective lock status will be returned.
*	
*/
	
	public static int getLockStatus(XNode inNode){
	
		
		if(inNode == null){
		
		return LOCK_ERROR;
		}
		
		String type = inNode.Type;
		//Checking if it is a Tempo
		if( inNode.Nodes[ inNode.Nodes.length - 1 ].DerivedType
			.equals( "ENOVIA_VPMTempoItemInstance" ) ) {
 					
			return UNLOCKED;	
		}
		if (type.equals("VPMBOPartInstance")){		
			return getPartInstanceLock(inNode);		
		}
		else if (inNode.Type.equals("ENOVIA_VPMPartVersion")){		
		
			return getPartReferenceLock(inNode);	
		}
	
		return LOCK_ERROR;
	}
	
	
/*
* Figures out and returns the respective status flag for a Part Revision
*/
	
	public static int getPartReferenceLock(XNode inNode){
		
		String partRefLockStatus = null;
		
		partRefLockStatus = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE,"ENOVIA_VPMPartVersion",inNode );	
		
		// This null check runs after the attribute read, so it only takes effect if the read
		// itself accepts null.
		if(inNode==null){
			
			return LOCK_ERROR;
		}
		//unlocked state i.e. ""
		if(partRefLockStatus!=null && partRefLockStatus.equals(""))
		{
		
			return UNLOCKED;
		}
		// if locked by current user.
		 if(currentUser.equals(partRefLockStatus) ){ 
		 	
		 	return LOCKED_BY_CURRUSER;
		 }
		//else locked by someone )iff the other user
		return LOCKED_BY_DIFFUSER;
	}
	
	
	
/*
* Figures out and returns the status flag of the lock of a Part Instance itself, apart from its reference:
* UNLOCKED, LOCKED_BY_CURRUSER, LOCKED_BY_DIFFUSER, or LOCK_ERROR if it cannot be read.
*/
	public static int getPartInstanceLock_HLockMod(XNode inNode){

		String instLock = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE,"ENOVIA_VPMItemInstance",inNode);
		if(instLock == null){
			return LOCK_ERROR;
		}
		if(instLock.equals("")){
			return UNLOCKED;
		}
		if(currentUser.equals(instLock)){
			return LOCKED_BY_CURRUSER;
		}
		return LOCKED_BY_DIFFUSER;
	}

/*
* Figures out and returns the respective status flag for a Part 
*/
	private static int getPartInstanceLock(XNode inNode){
	
		String baseRefLock=null;
		String instLock = null;
		boolean currUserLockedRef = false;
		boolean currUserLockedInst = false;
		boolean RefLockedByDiff = false;
		boolean InstLockedByDiff = false;
		boolean refUnlocked = false;
		boolean instUnlocked = false;

		String unlocked = "unlocked";	
				
			baseRefLock=VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE,"ENOVIA_VPMPartVersion",inNode );
			instLock = VpmUtilities.getAttributeValue(LOCK_ATTRIBUTE,"ENOVIA_VPMItemInstance",inNode);
			if(inNode == null || baseRefLock==null || instLock ==null){
			return LOCK_ERROR;
			}
		
			//1. if locked by current user
			if(currentUser.equals(baseRefLock)){ 
		
				currUserLockedRef = true;
			}
			//or unlocked
			else if(baseRefLock.equals("")){
			
				refUnlocked = true;
			}
			//else locked by someone (iff the other user)
			else{ 
				RefLockedByDiff = true;
			}
				
			if(currentUser.equals(instLock)){ 
		
				currUserLockedInst = true;
			}
			//or unlocked
			else if(instLock.equals("")){
			
				instUnlocked = true;
			}
			//else locked by someone (iff the other user)
			else{ 
				InstLockedByDiff = true;
			}

			// Both locked by the current user counts as fully locked by the current user; both
			// empty counts as unlocked.
			if(currUserLockedInst && currUserLockedRef){
			
				return LOCKED_BY_CURRUSER;
			}
			else if (refUnlocked && instUnlocked ){
			
				return UNLOCKED;
			}
			else if(currUserLockedInst && !currUserLockedRef){

				return INST_LOCKED_BY_CURRUSER;
			}				
			else if(currUserLockedRef && !currUserLockedInst){

				return REF_LOCKED_BY_CURRUSER;
			}			
			
			// Every remaining case involves another user's lock, such as both locked by others, or
			// one unlocked and the other locked by someone else.
			return LOCKED_BY_DIFFUSER;

	}	
	
}
