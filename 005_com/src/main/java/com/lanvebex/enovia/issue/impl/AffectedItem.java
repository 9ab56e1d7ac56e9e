package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.changecommon.utils.Coordinate3D;
import com.lanvebex.enovia.issue.IOpointer.InputPointerAffectedItem;
import com.lanvebex.enovia.issue.interfaces.IAffectedItem;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.OutputPointerWithPath;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeAction3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.Path;
import matrix.db.PathQueryIterator;
import matrix.db.PathQueryParams;
import matrix.db.PathWithSelect;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

/**
 * Affected Item of an issue, stored as a path pointing to objects or relationships
 */
public class AffectedItem extends OutputPointerWithPath implements IAffectedItem{

	/**
	 * Link to the parent issue holding this Affected Item
	 */
	private Issue _issue;

	/**
	 * Balloon position expressed in the target reference frame
	 */
	private Coordinate3D _balloonPositionTargetReference;

	/**
	 * Balloon position expressed in the root reference frame
	 */
	private Coordinate3D _balloonPositionRootReference;

	/**
	 * Main constructor
	 * @param inputPointerAffectedItem
	 * @param issue
	 */
	public AffectedItem(InputPointerAffectedItem inputPointerAffectedItem, Issue issue) {
		this._pathId = inputPointerAffectedItem.getPathId();		
		this._physicalId = inputPointerAffectedItem.getPhysicalId();
		this._logicalId = inputPointerAffectedItem.getLogicalId();
		this._majorId = inputPointerAffectedItem.getMajorId();
		this._type = inputPointerAffectedItem.getType();
		this._kindOf = inputPointerAffectedItem.getKindOf();
		this._balloonPositionTargetReference = inputPointerAffectedItem.getBalloonPositionInTargetReference();
		this._balloonPositionRootReference = inputPointerAffectedItem.getBalloonPositionInRootReference();
		this._issue = issue;
	}

	/**
	 * Internal constructor used when importing from the database
	 */
	private AffectedItem(String pathId, List<String> physicalid, List<String> logicalid,
			List<String> majorid, List<String> type, List<String> kindOf) {
		super(pathId, physicalid, logicalid, majorid, type, kindOf);
	}

	private static StringList affectedItemSelectables = null;

	/**
	 * Selectables used to read the Affected Item paths
	 * @param context
	 * @return
	 */
	public static StringList getAffectedItemPathSelectables(Context context) {
		if(affectedItemSelectables == null ) {
			affectedItemSelectables = new StringList();
			affectedItemSelectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
			affectedItemSelectables.add("element.physicalid");
			affectedItemSelectables.add("element.logicalid");
			affectedItemSelectables.add("element.majorid");
			affectedItemSelectables.add("element.type");
			affectedItemSelectables.add("element.kind");
			affectedItemSelectables.add("attribute[Issue 3D Location.X Axis]");
			affectedItemSelectables.add("attribute[Issue 3D Location.Y Axis]");
			affectedItemSelectables.add("attribute[Issue 3D Location.Z Axis]");
			affectedItemSelectables.add("attribute[Issue 3D Location.X Axis From Assembly Origin]");
			affectedItemSelectables.add("attribute[Issue 3D Location.Y Axis From Assembly Origin]");
			affectedItemSelectables.add("attribute[Issue 3D Location.Z Axis From Assembly Origin]");
		}
		return affectedItemSelectables;
	}

	/**
	 * Import into an issue the list of attached Affected Item
	 * 
	 * @param context
	 * @param issue
	 * @throws Exception
	 */
	public static void importAffectedItemFromDatabase (Context context, Issue issue) throws Exception {

		// Step 1.1 : We get the pathIds of the paths
		StringList select = new StringList();
		String sPathId = "paths[Issue.Affected Item].path.id";		
		select.add(sPathId);
		BusinessObjectWithSelect pathIds = issue.getBusinessObject().select(context, select, false);		
		StringList affectedItemPathIds = pathIds.getSelectDataList(sPathId);
		
		_log.trace("affectedItemPathIds : {}", affectedItemPathIds) ;

		if(affectedItemPathIds == null || affectedItemPathIds.isEmpty()) {
			return; //Nothing to do return immediately	
		}

		// Step 1.2 : We get decimalSymbol to be able to parse the axis value
		String decimalSymbol = Environment.getValue(context, "MX_DECIMAL_SYMBOL" );
		
		// Step 2 : We expand these paths to import the AffectedItem from pointed object and relationship
		Set<String> objectPhysicalIds = new HashSet<String>();
		Set<String> relationshipPhysicalIds = new HashSet<String>();
		
		List<AffectedItem> affectedItemToAdd = new ArrayList<AffectedItem>();
		
		PathQueryParams pathQueryParams = PathQueryParams.getParams();
		pathQueryParams.setSelectStatements(getAffectedItemPathSelectables(context));	
		pathQueryParams.setIds(affectedItemPathIds);
		pathQueryParams.setSubstitute(false);
		
		PathQueryIterator iCurPathWithSelect = null;
		try {
			iCurPathWithSelect = pathQueryParams.exec(context);

			// Loop over the paths
			while (iCurPathWithSelect.hasNext()) {
				PathWithSelect pathWithSelect = (PathWithSelect)iCurPathWithSelect.next();

				String pathId = pathWithSelect
						.getSelectData(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
				_log.trace("pathId : {}", pathId) ;

				// Multiple values are separated by the BEL character
				String[] physicalids = pathWithSelect
						.getSelectData("element.physicalid")
						.split("\u0007");			

				String[] logicalids = pathWithSelect
						.getSelectData("element.logicalid")
						.split("\u0007");	

				String[] majorids = pathWithSelect
						.getSelectData("element.majorid")
						.split("\u0007");

				String[] type = pathWithSelect
						.getSelectData("element.type")
						.split("\u0007");

				String[] kindOf = pathWithSelect
						.getSelectData("element.kind")
						.split("\u0007");

				double targetRefXAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decimalSymbol,
								pathWithSelect.getSelectData(
										"attribute[Issue 3D Location.X Axis]"));				
				_log.trace("targetRefXAxisLocation : {}", targetRefXAxisLocation) ;
				
				double targetRefYAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decimalSymbol,
								pathWithSelect.getSelectData(
										"attribute[Issue 3D Location.Y Axis]"));				
				_log.trace("targetRefYAxisLocation : {}", targetRefYAxisLocation) ;
				
				double targetRefZAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decimalSymbol,
								pathWithSelect.getSelectData(
										"attribute[Issue 3D Location.Z Axis]"));				
				_log.trace("targetRefZAxisLocation : {}", targetRefZAxisLocation) ;
				
				Coordinate3D balloonPositionTargetReference = new Coordinate3D(targetRefXAxisLocation, 
																			   targetRefYAxisLocation,
																			   targetRefZAxisLocation);
				
				double rootRefXAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decimalSymbol,
						pathWithSelect.getSelectData(
								"attribute[Issue 3D Location.X Axis From Assembly Origin]"));		
				_log.trace("rootRefXAxisLocation : {}", rootRefXAxisLocation) ;
				
				double rootRefYAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decimalSymbol,
						pathWithSelect.getSelectData(
								"attribute[Issue 3D Location.Y Axis From Assembly Origin]"));
				_log.trace("rootRefYAxisLocation : {}", rootRefYAxisLocation) ;
				
				double rootRefZAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decimalSymbol,
						pathWithSelect.getSelectData(
								"attribute[Issue 3D Location.Z Axis From Assembly Origin]"));
				_log.trace("rootRefZAxisLocation : {}", rootRefZAxisLocation) ;
				
				Coordinate3D balloonPositionRootReference = new Coordinate3D(rootRefXAxisLocation, 
																			   rootRefYAxisLocation,
																			   rootRefZAxisLocation);
				
				
				List<String> listPhysicalid = new ArrayList<String>();
				List<String> listLogicalid = new ArrayList<String>();
				List<String> listMajorId = new ArrayList<String>();
				List<String> listType = new ArrayList<String>();
				List<String> listKindOf = new ArrayList<String>();


				for (int i = 0; i < physicalids.length; i++) {

					listPhysicalid.add(physicalids[i]) ;
					_log.trace("physicalId[{}]  : {}", i, physicalids[i]) ;

					listLogicalid.add(logicalids[i]) ;
					_log.trace("pointedLogicalId[{}]  : {}", i, logicalids[i]) ;

					listMajorId.add(majorids[i]) ;
					_log.trace("pointedMajorId[{}]  : {}", i, majorids[i]) ;

					listType.add(type[i]) ;
					_log.trace("pointedType[{}]  : {}", i, type[i]) ;

					listKindOf.add(kindOf[i]);
					_log.trace("physicalpointedKindId[{}]  : {}", i, kindOf[i]) ;

					if(kindOf[i].equalsIgnoreCase("businessobject")) {
						objectPhysicalIds.add(physicalids[i]);
					} else {
						relationshipPhysicalIds.add(physicalids[i]);
					}

				}

				AffectedItem affectedItemToAdd2 = new AffectedItem(pathId, listPhysicalid, listLogicalid, listMajorId, listType, listKindOf);					
				affectedItemToAdd2._issue=issue;

				affectedItemToAdd2._balloonPositionTargetReference = balloonPositionTargetReference;				
				affectedItemToAdd2._balloonPositionRootReference = balloonPositionRootReference;
				
				affectedItemToAdd.add(affectedItemToAdd2);
			}
		} finally {
			if(iCurPathWithSelect != null) {
				iCurPathWithSelect.close();
			}
		}

		_log.trace("objectPhysicalIds : {}", objectPhysicalIds) ;
		_log.trace("relationshipPhysicalIds : {}", relationshipPhysicalIds) ;					

		// Step 3 : Get the objects that exist from the physical ids and remove them from the list
		StringList existsSelectables = new StringList();
		existsSelectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		existsSelectables.add(PLMJUnifiedChangeConstants.EXISTS_SELECTABLE);

		QueryParams queryParamsBusiness = QueryParams.getParams();
		queryParamsBusiness.setIds(new StringList(objectPhysicalIds.toArray(new String[objectPhysicalIds.size()])));
		queryParamsBusiness.setSelectStatements(existsSelectables);	
		queryParamsBusiness.setSubstitute(false);

		QueryIterator iCurBusinessObjectWithSelect = null;
		try{

			iCurBusinessObjectWithSelect = queryParamsBusiness.exec(context);		
			while ( iCurBusinessObjectWithSelect != null && iCurBusinessObjectWithSelect.hasNext()) {
				BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect)iCurBusinessObjectWithSelect.next();
				String objectPhysicalId = businessObjectWithSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
				objectPhysicalIds.remove(objectPhysicalId);
			}
		} finally {
			if(iCurBusinessObjectWithSelect != null) {
				iCurBusinessObjectWithSelect.close();
			}
		}

		_log.trace("objectPhysicalIds : {}", objectPhysicalIds) ;

		RelationshipQueryParams queryParamsRelationship = RelationshipQueryParams.getParams();
		queryParamsRelationship.setIds(new StringList(relationshipPhysicalIds.toArray(new String[relationshipPhysicalIds.size()])));
		queryParamsRelationship.setSelectStatements(existsSelectables);	
		queryParamsRelationship.setSubstitute(false);

		RelationshipQueryIterator iCurRelationshipWithSelect =null;
		try {
			iCurRelationshipWithSelect = queryParamsRelationship.exec(context);
			while (iCurRelationshipWithSelect != null && iCurRelationshipWithSelect.hasNext()) {
				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect)iCurRelationshipWithSelect.next();
				String relationshipPhysicalId  = relationshipWithSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
				relationshipPhysicalIds.remove(relationshipPhysicalId);
			}
		} finally {

			if(iCurRelationshipWithSelect != null) {
				iCurRelationshipWithSelect.close();
			}
		}
		
		// Step 4 : Load the affected items and flag as broken those pointing to missing elements
		_log.trace("relationshipPhysicalIds : {}", relationshipPhysicalIds) ;

		for (AffectedItem currentAffectedItemToAdd : affectedItemToAdd) {
			List<String> physicalids = currentAffectedItemToAdd.getPhysicalId();
			
			_log.trace("physicalids of affectedItemToAdd : {}", physicalids) ;
			
			for (String currentObjectPhysicalId : objectPhysicalIds) {
				if( physicalids.contains(currentObjectPhysicalId) ) {
					currentAffectedItemToAdd.setAsBorken() ;
				}
			}
			
			for (String currentRelationshipPhysicalId : relationshipPhysicalIds) {
				if( physicalids.contains(currentRelationshipPhysicalId) ) {
					currentAffectedItemToAdd.setAsBorken() ;
				}
			}
			// Last step add it to cache
			issue.addAffectedItemToCache(currentAffectedItemToAdd);
		}

	}
	
	public com.lanvebex.enovia.changecommon.utils.Coordinate3D getBalloonPositionTargetReference() {		
		return _balloonPositionTargetReference;
	}
	
	public void setBalloonPositionTargetReference(Context context, double x, double y, double z) throws Exception {
		
		_log.trace("setBalloonPositionTargetReference start {}, {}, {}", x, y, z) ;
		
		Path path = new Path(_pathId);
		
		AttributeList attributeList = new AttributeList();
		AttributeType attributeTypeXAxis = new AttributeType("Issue 3D Location.X Axis");
		attributeTypeXAxis.open(context);
		AttributeType attributeTypeYAxis = new AttributeType("Issue 3D Location.Y Axis");
		attributeTypeYAxis.open(context);
		AttributeType attributeTypeZAxis = new AttributeType("Issue 3D Location.Z Axis");
		attributeTypeZAxis.open(context);
		
		Attribute xAttribute = new Attribute(attributeTypeXAxis, Double.toString(x));
		Attribute yAttribute = new Attribute(attributeTypeYAxis, Double.toString(y));
		Attribute zAttribute = new Attribute(attributeTypeZAxis, Double.toString(z));
		
		// Add the attributes
		attributeList.add(xAttribute);		
		attributeList.add(yAttribute);		
		attributeList.add(zAttribute);		

		// Update the attributes of the path
		path.setAttributes(context, attributeList);
		
		_balloonPositionTargetReference = new Coordinate3D(x, y, z);
		
		_log.trace("setBalloonPositionTargetReference ends") ;
		
	}
	
	public com.lanvebex.enovia.changecommon.utils.Coordinate3D getBalloonPositionRootReference() {		
		return _balloonPositionRootReference;
	}

	public void setBalloonPositionRootReference(Context context, double x, double y, double z) throws Exception {
		
		_log.trace("setBalloonPositionRootReference start {}, {}, {}", x, y, z) ;
		
		Path path = new Path(_pathId);
		
		AttributeList attributeList = new AttributeList();
		AttributeType attributeTypeXAxis = new AttributeType("Issue 3D Location.X Axis From Assembly Origin");
		attributeTypeXAxis.open(context);
		AttributeType attributeTypeYAxis = new AttributeType("Issue 3D Location.Y Axis From Assembly Origin");
		attributeTypeYAxis.open(context);
		AttributeType attributeTypeZAxis = new AttributeType("Issue 3D Location.Z Axis From Assembly Origin");
		attributeTypeZAxis.open(context);
		
		Attribute xAttribute = new Attribute(attributeTypeXAxis, Double.toString(x));
		Attribute yAttribute = new Attribute(attributeTypeYAxis, Double.toString(y));
		Attribute zAttribute = new Attribute(attributeTypeZAxis, Double.toString(z));
		
		// Add the attributes
		attributeList.add(xAttribute);		
		attributeList.add(yAttribute);		
		attributeList.add(zAttribute);		

		// Update the attributes of the path
		path.setAttributes(context, attributeList);
		
		_balloonPositionRootReference = new Coordinate3D(x, y, z);
		
		_log.trace("_balloonPositionRootReference ends") ;
		
		
	}

	/*
	 * Deprecated: the balloon positions are ignored, only the physical ids are compared
	 */
	@SuppressWarnings("unused")
	@Deprecated
	public boolean checkIsSamePointer(List<String> physicalIds, Coordinate3D balloonPositionTargetReference, Coordinate3D balloonPositionRootReference) {
		return checkIsSamePointer(physicalIds);
	}
	
	/*
	 * Compares the pointed physical ids in order
	 */
	@Override
	public boolean checkIsSamePointer(List<String> physicalIds) {
		
		if(physicalIds.size()!= this._physicalId.size()) {
			return false;
		}
		
		for (int i =0; i < physicalIds.size(); i++) {
			if(!physicalIds.get(i).equals(this._physicalId.get(i))) return false;
		}
		return true;
	}

	public void delete(Context context) throws Exception {
		
		_log.trace("removeObjectsFromAffectedItems start {}", _physicalId) ;
		
		BusinessObject busObj = this._issue.getBusinessObject();
		
		_log.trace("_objectPhysicalId {}", this._issue.getPhysicalId()) ;
		
		// check access for AffectedItemAction
		
		_issue.checkAccessForAffectedItemAction( context);
		

		// check Transaction active
		boolean isTransactionActive = false;
		if(context.isTransactionActive()){
			isTransactionActive =true;
		}
		if(!isTransactionActive){
			throw new Exception("Transaction should be active");
		}

		// lock the Object
		busObj.lockForUpdate(context);

		//Reload the real data now
		this._issue.loadIssueBasics(context);

		// check the Affected Item still exists		
		if(!_issue.getConnectedAffectedItem(context).contains(this) ) {
				// The input pointer is not connected to the input Issue - we throw an error
				String err =EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", 
						context.getLocale(), "IssueMdl.Notice.NotConnectedAsAffectedItem")  ;
				throw new Exception(err);						
		}
		
		// Remove the path directly from the database
		Path currentPath = new Path(_pathId);
		currentPath.remove(context);
		
		// Remove the path directly from the cache map
		this._issue.removeAffectedItemFromCache(this);

		//stamp update
		busObj.update(context);
		//Stamp Cache update
		this._issue.updateStampsFromTo( this._issue.getceStamp(), context.getCEStamp());
		
		//Send notification to the co-owners, assignees and followers of the Issue
		List<String> ownersList = _issue.getCoOwners(context) ;
		List<String> assigneeList = _issue.getAssignees(context) ;
		List<IECMUserGroups.ECMUserGroup> groupAssigneeList = _issue.getGroupAssignees(context) ;

		List<String> followersList = _issue.getFollowers(context) ;
		List<IECMUserGroups.ECMUserGroup> groupFollowerList = _issue.getGroupFollowers(context) ;
		
		Set<String> regularUserSet = new HashSet<String>() ;
		regularUserSet.addAll(ownersList) ;
		regularUserSet.addAll(assigneeList) ;
		regularUserSet.addAll(followersList) ;
		
		for(IECMUserGroups.ECMUserGroup group: groupAssigneeList) {
			regularUserSet.addAll(group.getAssociatedUsers()) ;			
		}
		for(IECMUserGroups.ECMUserGroup group: groupFollowerList) {
			regularUserSet.addAll(group.getAssociatedUsers()) ;			
		}
		
		List<String> userName = new ArrayList<String>();		
		userName.addAll(regularUserSet);

		// Send the notification
		ChangeAction3DNotificationServices.sendIssueRemoveAffectedItemNotification(context, busObj, userName);
		

		_log.trace("removeObjectsFromAffectedItems end") ;
		
	}

	public availability getAvailability() {
		return _availability;
	}

	private availability _availability = availability.EXIST;
	
	public void setAsBorken() {
		_availability = availability.BROKEN;		
	}

}
