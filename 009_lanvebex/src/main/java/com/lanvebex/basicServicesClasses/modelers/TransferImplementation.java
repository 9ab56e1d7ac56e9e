/*
 * Holds the working state of one transfer request. This state is the query and its options, two
 * result structures (transfer and rollback), the objects already expanded, a map from object id to
 * TransferElement, and two-way mandatory links between ids. Expanders read folder and restriction
 * options through getTransferOptions, which falls back to a factory-built options object when the
 * query has none. addElementToTransferMap groups elements into cargos keyed by owner,
 * collaborative space and organization, and within a cargo by type name. setErrorForObject later
 * marks an element and, through the mandatory links, every element linked to it.
 */
package com.lanvebex.basicServicesClasses.modelers;

import com.lanvebex.basicServicesClasses.UObjectWithSelect;
import com.lanvebex.collaborative.ClassforTransfer;
import com.lanvebex.collaborative.CollabNotification;
import com.lanvebex.collaborative.ElementForTransfer;
import com.lanvebex.collaborative.Owner;
import com.lanvebex.collaborative.RestrictionTransfer;
import com.lanvebex.collaborative.TOSClassFactory;
import com.lanvebex.collaborative.TransferElement;
import com.lanvebex.collaborative.TransferOptions;
import com.lanvebex.collaborative.TransferQuery;
import com.lanvebex.collaborative.TypeOfElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class TransferImplementation {

	private final String EMPTY_STRING = "";
	private boolean isAdmin = false;
	private ClassforTransfer 	oMapTransfer = new ClassforTransfer();
	private ClassforTransfer 	oMapForRollback = new ClassforTransfer();

	/**
	 * The array holds the same two instances as the fields, so getMaps exposes the live transfer
	 * and rollback structures, not copies.
	 */
	private	ClassforTransfer[] mapsForTransfer ={oMapTransfer,oMapForRollback} ;
	
	private TransferQuery transferQuery;
	
	private boolean isSimpleUse;
	
	
	/**
	 * Membership is tested with UObjectWithSelect.equals and a context, so hasAlreadyBeenExtended
	 * scans this list linearly.
	 */
	private List<UObjectWithSelect> alreadyExtendedObject;
	
	private Map <String,TransferElement> mapTransferElement;
	
	/**
	 * Each id maps to the ids it is tied to. addMandatoryItem keeps every link in both directions.
	 */
	private Map <String,List<String>> mapMandatoryRelation;
	
	
	public final static String RESTRICTION_OWNER = "owner";
	public final static String RESTRICTION_PROJECT = "project";
	public final static String RESTRICTION_ORG = "organization";
	
	public TransferImplementation(TransferQuery pTransferQuery){
		super();
		this.transferQuery = pTransferQuery;
		isSimpleUse=false;
		alreadyExtendedObject = new ArrayList<UObjectWithSelect>();
		mapTransferElement= new HashMap<String,TransferElement>();
		mapMandatoryRelation= new HashMap<String,List<String>>();
	}
	
	/**
	 * Links between an id and itself are ignored. For addMandatoryItem("A","B"), A gets [B], then
	 * the recursive call gives B the list [A]. The next recursive call finds B already in A's list
	 * and stops, so each pair is stored once per direction.
	 */
	public void addMandatoryItem(String pIDSon, String pIDParent){
		if (!pIDSon.equals(pIDParent)){
			List<String> lListParent = mapMandatoryRelation.get(pIDSon);
			if (lListParent==null){
				lListParent = new ArrayList<String>();
				mapMandatoryRelation.put(pIDSon, lListParent);
			}
			if (!lListParent.contains(pIDParent)){
				lListParent.add(pIDParent);
				addMandatoryItem(pIDParent, pIDSon);
			}
		}
	}
	
	public boolean hasAlreadyBeenExtended(Context pContext,UObjectWithSelect pObjImplem){
		for (UObjectWithSelect lObjInDoneList:alreadyExtendedObject){
			if (pObjImplem.equals(pContext, lObjInDoneList))
				return true;
		}
		return false;
	}
	
	public void addObjInDoneList(UObjectWithSelect pObjFInd){
		alreadyExtendedObject.add(pObjFInd);
	}
	
	/**
	 * The lookup key is the object's physical id, so elements must have been added with their
	 * physical id as objectId to be found.
	 */
	public TransferElement getTransferElementOfObj(Context pContext, UObjectWithSelect pObj){
		if(mapTransferElement.containsKey(pObj.getPhysicalId(pContext))){
			return mapTransferElement.get(pObj.getPhysicalId(pContext));
		}
		return null;
	}
	
	public boolean isSimpleUse() {
		return isSimpleUse;
	}

	

	public Owner getTargetOwner(){
		return getTransferQuery().getOwner();
	}
		
	public boolean includeFolderContent (){
		return  getTransferOptions().isExpandFolder();	
	}
	public  boolean includeSubFolderContent(){
		return getTransferOptions().isExpandSubFolder();
	}
	
	
	
	/**
	 * A change of organization counts only when the target owner has an organization whose id is
	 * non-empty. A null id throws NullPointerException.
	 */
	public boolean isChangeOrg(){
		boolean isOrgSpecified = false;
		Owner lOwner  =	getTargetOwner();

		if(lOwner.getOrganization()!=null){
			if(!lOwner.getOrganization().getOrgID().equals(EMPTY_STRING)){
				isOrgSpecified = true;
			}
		}

		return isOrgSpecified;	  
	}

	public boolean isChangeCS(){
		boolean isCSSpecified = false;
		Owner lOwner  =	getTargetOwner();

		if(lOwner.getCollabSpace()!=null){
			if(!lOwner.getCollabSpace().getCollabSpaceID().equals(EMPTY_STRING)){
				isCSSpecified = true;
			}
		}

		return isCSSpecified;	  
	}

	public boolean isChangeResp(){
		boolean isRespSpecified = false;
		Owner lOwner  =	getTargetOwner();

		if(lOwner.getPerson()!=null){
			if(!lOwner.getPerson().getPersonID().equals(EMPTY_STRING)){
				isRespSpecified = true;
			}
		}

		return isRespSpecified;	  
	}

	/**
	 * True only when a person is given and neither a collaborative space nor an organization is,
	 * for example a new owner inside the same space and organization.
	 */
	public boolean isOnlyChangeResp(){
		return (isChangeResp() && !isChangeCS() && !isChangeOrg()); 
	}
	
	public boolean isOwnerRestricted(){
		return isXRestricted(RESTRICTION_OWNER);
	}
	
	public boolean isProjectRestricted(){
		return isXRestricted(RESTRICTION_PROJECT);
	}
	
	public boolean isOrgRestricted(){
		return isXRestricted(RESTRICTION_ORG);
	}
	
	/**
	 * The restriction type is matched by exact, case-sensitive equality. Callers pass one of the
	 * RESTRICTION_ constants, and the loop stops at the first match.
	 */
	public boolean isXRestricted(String pType){
		boolean isOwnerRestricted=false;
		
		List<RestrictionTransfer> lrestrictList = getTransferOptions().getRestrictions();
		for(RestrictionTransfer lRest : lrestrictList){
			if(lRest.getType().equals(pType)){
				isOwnerRestricted=true;
				break;
			}
		}
		return isOwnerRestricted;
	}
	
	public void setIsSimpleUse(boolean pIsSimpleUse) {
		isSimpleUse = pIsSimpleUse;
	}
	

	/**
	 * The success flag and the error are always written to both the transfer and the rollback
	 * structures, so the two stay in step.
	 */
	public void setSucceed(boolean pisSucceed){
		oMapTransfer.setSucceed(pisSucceed);
		oMapForRollback.setSucceed(pisSucceed);
	}
	
	public void setError(CollabNotification pError){
		oMapTransfer.setError(pError);
		oMapForRollback.setError(pError);
	}
	
	
	
	
	public  TransferQuery getTransferQuery() {
		return transferQuery;
	}

	/**
	 * When the query carries no options, the factory result is returned in their place, so callers
	 * never receive null from this method.
	 */
	public TransferOptions getTransferOptions(){
		return transferQuery.getOptions()!=null?transferQuery.getOptions():TOSClassFactory.createTransferOptions();
	}

	public ClassforTransfer getMapTransfer() {
		return oMapTransfer;
	}

	public ClassforTransfer getMapRollback() {
		return oMapForRollback;
	}

	public ClassforTransfer[] getMaps() {
		return mapsForTransfer;
	}
	



	public void addElementToTransferMap(String objectId	,String objectFullName,String prefixType,String valueOfType,String valueOfColab,String valueOfOwner,String valueOfOrg,boolean addFirst,CollabNotification notification,String oldOwner,String oldProject,String oldOrg){
		addElementToTransferMap(oMapTransfer,objectId,objectFullName,prefixType,valueOfType,valueOfColab,valueOfOwner,valueOfOrg, addFirst, notification, oldOwner, oldProject, oldOrg);
	}
	
	public void addElementToRollbackMap(String objectId	,String objectFullName,String prefixType,String valueOfType,String valueOfColab,String valueOfOwner,String valueOfOrg,boolean addFirst,CollabNotification notification ){
		// The rollback entry passes its own target owner, space and organization as the old
		// values, so its old and new fields hold the same data.
		addElementToTransferMap(oMapForRollback,objectId,objectFullName,prefixType,valueOfType,valueOfColab,valueOfOwner,valueOfOrg, addFirst, notification, valueOfOwner, valueOfColab, valueOfOrg);
	}
	
	private void addElementToTransferMap(ClassforTransfer valueMap,String objectId	,String objectFullName,String prefixType,String valueOfType,String valueOfColab,String valueOfOwner,String valueOfOrg,boolean addFirst,CollabNotification notification, String oldOwner,String oldProject,String oldOrg ){

		Boolean lCacheExistingObj = false;
		String lValueCache;
		// When the ADL_ODT_IN environment variable is set and non-empty, the object name stored on
		// new elements is blanked.
		lValueCache =System.getenv("ADL_ODT_IN");
		if (lValueCache != null && lValueCache.length() > 0){
			lCacheExistingObj = true;
		}
		
		List<ElementForTransfer> results = valueMap.getResults();
		boolean isCargoFound=false ;
		TransferElement lTransferElement = new TransferElement();
		lTransferElement.setId(objectId);

		// The scan stops at the first cargo that already lists this id under the same type, or
		// that matches the owner triple.
		for (int j=0; j<results.size() && !isCargoFound ;j++)
		{
			isCargoFound=false;
			ElementForTransfer elementForTransfer = results.get(j);
			List<TypeOfElement> typeElem = elementForTransfer.getTypeElem();
			
			// Recherche si un cargo avec les mêmes types est déjà existant.
			for (int i=0; i<typeElem.size();i++){
				// For example, if a cargo's type "Part" list already holds id X, adding X as
				// "Part" again marks the cargo found and takes no further action for it.
				if(typeElem.get(i).getNameType().equals(valueOfType)){
					if(transferElementPosition(typeElem.get(i).getElement(), lTransferElement)>=0){
						isCargoFound=true;
						break;
					}
				}
			}

			// A cargo matches only when owner, collaborative space and organization all equal the
			// requested values.
			if((elementForTransfer.getOwner().equals(valueOfOwner)&&elementForTransfer.getCollaborativeSpace().equals(valueOfColab)&&elementForTransfer.getOrganization().equals(valueOfOrg))){
				if (lCacheExistingObj)
				{ objectFullName = ""; }
				lTransferElement.setObjectName(objectFullName);
				lTransferElement.setError(notification);
				for (int i=0; i<typeElem.size();i++){
					if(typeElem.get(i).getNameType().equals(valueOfType)){
						// If the id is new under this type, it is appended and indexed. If it is
						// already present, only a non-null notification is applied, through
						// setErrorForObject, which also reaches linked ids.
						if(transferElementPosition(typeElem.get(i).getElement(), lTransferElement)<0){
							typeElem.get(i).getElement().add(lTransferElement);
							mapTransferElement.put(objectId, lTransferElement);
						}else{
							if(notification!=null){
								setErrorForObject(objectId, notification, new ArrayList<String>());
							}
						}
						isCargoFound=true;
						break;
					}
				}

				if (isCargoFound)
					break;

				// The matching cargo has no entry for this type yet, so one is created. addFirst
				// puts it at the front of the type list, otherwise it goes to the end.
				TypeOfElement createTypElement = new TypeOfElement();
				createTypElement.setPrefixForType(prefixType);
				createTypElement.setNameType(valueOfType);
				createTypElement.getElement().add(lTransferElement);
				mapTransferElement.put(objectId, lTransferElement);
				if(addFirst)
					typeElem.add(0, createTypElement);
				else
					typeElem.add(createTypElement);
				isCargoFound=true;
				break;
			}

			
		}
		// No cargo matched, or the id was already present, so a new cargo is created. In the
		// already-present case the id ends up in two cargos.
		if(!isCargoFound){
			
			// Only a newly created cargo records the old owner, project and organization. Later
			// elements joining this cargo do not change those values.
			ElementForTransfer createElementForTrf = new ElementForTransfer();
			createElementForTrf.setCollaborativeSpace(valueOfColab);
			createElementForTrf.setOwner(valueOfOwner);
			createElementForTrf.setOrganization(valueOfOrg);
			createElementForTrf.setOldOwner(oldOwner);
			createElementForTrf.setOldProject(oldProject);
			createElementForTrf.setOldOrg(oldOrg);
		
			TypeOfElement createTypElement = new TypeOfElement();
			createTypElement.setPrefixForType(prefixType);
			createTypElement.setNameType(valueOfType);
			lTransferElement.setError(notification);
			if (lCacheExistingObj)
			{ objectFullName = ""; }

			lTransferElement.setObjectName(objectFullName);
			createTypElement.getElement().add(lTransferElement);
			mapTransferElement.put(objectId, lTransferElement);
			createElementForTrf.getTypeElem().add(createTypElement);
			
			valueMap.getResults().add(createElementForTrf);
		}
	}

	public void setErrorForObject(String pTransferElementId, CollabNotification pNotif,List<String> pAlreadyDone ){
		// The id must exist, or this throws NullPointerException; an id without mandatory links
		// gets only its own error. pAlreadyDone stops the recursion over the two-way links.
		mapTransferElement.get(pTransferElementId).setError(pNotif);
		// The id is recorded before recursing, so a link back to an id already marked is skipped,
		// and the recursion ends even when links form a cycle.
		pAlreadyDone.add(pTransferElementId);
		if (!mapMandatoryRelation.containsKey(pTransferElementId))
			return;
		for (String lMandatoryObj : mapMandatoryRelation.get(pTransferElementId)){
			if (!pAlreadyDone.contains(lMandatoryObj)){
				setErrorForObject(lMandatoryObj,pNotif,pAlreadyDone);
			}
		}
	}
	
	
	/**
	 * Returns the index of the first element with the same id, or -1 when there is none. Only ids
	 * are compared, not names or errors.
	 */
	private int transferElementPosition(List<TransferElement> elemArray, TransferElement newElem){
		int i=0;
		int ret = -1;
		for(TransferElement elem : elemArray){
			if(elem.getId().equals(newElem.getId())){
				ret= i;
				break;
			}

			i++;
		}
		return ret;
		
	}
	
	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean pAdmin) {
		isAdmin = pAdmin;
	}
	
	
}
