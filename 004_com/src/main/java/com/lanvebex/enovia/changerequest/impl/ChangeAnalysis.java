package com.lanvebex.enovia.changerequest.impl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices.UserGroup;
import com.lanvebex.createcontent.ErrorMngt.ENONewException;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeAnalysis;
import com.lanvebex.enovia.changerequest.exceptions.ImpactAnalysisIdDoesNotExistException;
import com.lanvebex.enovia.changerequest.interfaces.IAffectedItem;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysisCloneParameters;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest.AnalysisType;
import com.lanvebex.enovia.changerequest.interfaces.IImpactBasis;
import com.lanvebex.enovia.changerequest.interfaces.IImpactedItem;
import com.lanvebex.enovia.changerequest.interfaces.IImpactedItem.ImpactedItemStatus;
import com.lanvebex.enovia.changerequest.newservices.ENONewModelerViewImplChangeAnalysis;
import com.lanvebex.enovia.changerequest.servicesimpl.ChangeRequestServices;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeRequest3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.utils.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.utils.ECMMaturityGraphServices.MaturityGraph;
import com.lanvebex.enovia.unifiedchange.utils.LWCECMTemplate;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.utils.Utils;
import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BatchCloneReviseInputs;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.CloneParameters;
import matrix.db.CloneRelParameters;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.Policy;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation of the Change Analysis
 * 
 */
public class ChangeAnalysis implements IChangeAnalysis, IPublicChangeAnalysis, IChangeGovernanceEntity {

	/** Logger */
	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	/**
	 * A simple class housing a name which is used in
	 * ChangeAnalysis
	 *
	 * 
	 */
	public static final class Person {

		/** Name */
		public String _name = null;

		/**
		 * Constructor
		 * 
		 * @param name
		 */
		public Person(String name) {
			this._name = name;
		}
	}

	/** Physicalid of the associated object in 3DSpace DB */
	private String _objectPhysicalId = null;

	/** M1id of the associated object in 3DSpace DB */
	private String _objectM1Id = null;

	/** Type of the associated object in 3DSpace DB */
	private String _objectType = null;

	/** Name of the associated Object in 3DSpace DB */
	private String _objectName = null;

	/** Policy of the associated Object in 3DSpace DB */
	private String _objectPolicy = null;

	/** Current of the associated Object in 3DSpace DB */
	private String _objectCurrent = null;

	/** Title of the associated Object in 3DSpace DB */
	private String _title = null;

	/** CE Stamp of the associated object in 3DSpace DB */
	private String _ceStamp = null;

	/** Organization of the associated object in 3DSpace DB */
	private String _organization = null;

	/** Project of the associated object in 3DSpace DB */
	private String _project = null;

	/** Description of the associated object in 3DSpace DB */
	private String _description = null;

	/** Is before approval flag */
	private boolean _isBeforeApproval = false;

	/** Is before complete flag */
	private boolean _isBeforeComplete = false;

	/** Is cancelled flag */
	private boolean _isCancelled = false;

	/** Is on hold flag */
	private boolean _isOnHold = false;

	/** Kind Of RCO */
	boolean _isLegacy = false;

	/** Cached Owner */
	private Person _owner = null;

	/** Cached Originator */
	private Person _originator = null;

	/** Cached Assignees */
	private Set<Person> _assignees = new HashSet<Person>();

	/** Cache Synchronization for People */
	private String _peopleceStamp = null;


	// For Attributes

	/** Associated Business Object */
	private BusinessObject _object = null;

	/** Cached Attributes */
	private AttributeList _attributes = new AttributeList();

	/** Cache synchronization for cached attributes */
	private String _attributesceStamp = null;

	// For Required Objects

	/** For mapping mode, link back for when we are going to alter things */
	IChangeRequest _ownerCR = null;

	/** Cached Impact Basis */
	List<IImpactBasis> _impactBasisElements = new ArrayList<IImpactBasis>();

	/** Cache Synchronization for Impact Basis */
	private String _impactBasisceStamp = null;

	/** Cached Impacted Items */
	List<IImpactedItem> _impactedItemsElements = new ArrayList<IImpactedItem>();

	/** Cache Synchronization for Impacted Items */
	private String _impactedItemsceStamp = null;


	//	For Applicability Expression

	/** Cached Applicability Expression */
	private IApplicabilityExpression _applicabilityExpression = null;

	/** Cache Synchronization for Applicability Expression */
	private String _applicabilityceStamp = null;


	// For Implementing Objects

	/** Synchronization for implementing objects */
	private String _changeImplementationceStamp = null;

	/** Implementing Change Actions Physical Identifiers */
	private Set<String> _implementingCAs = new HashSet<String>();

	/** Implementing Change Orders Physical Identifiers */
	private Set<String> _implementingCOs = new HashSet<String>();

	/**
	 * Internal method, to be used with great care. This method allows to
	 * propagate the CE Stamp of a sub-part of the CR in order to avoid useless re-computation.
	 * Only call in situation where you already have an up to date version and
	 * that you simply broaden that synchronization to a new CE Stamp.
	 * @param old
	 * @param renew
	 */
	private void updateStampsFromTo(String old, String renew) {
		// Only sub-caches whose stamp equals 'old' move to 'renew'. A null stamp, or one already
		// different from 'old', stays as it is and is refreshed on its next read. Callers must
		// hold up-to-date data for every cache stamped 'old' before calling.
		_log.trace("updateStampsFromTo start :  {} / {} ", old, renew);

		if (ChangeAnalysis._log.isTraceEnabled()) {
			_log.trace("_ceStamp : {}", _ceStamp);
		}	
		// The null check comes first, so a never-filled cache is never marked as fresh.
		if (_ceStamp!=null && _ceStamp.equals(old)) {
			_ceStamp = renew;
		}

		if (ChangeAnalysis._log.isTraceEnabled()) {
			_log.trace("_attributesceStamp : {}", _attributesceStamp);
		}	
		if (_attributesceStamp != null && _attributesceStamp.equals(old)) {
			_attributesceStamp = renew;
		}

		if (ChangeAnalysis._log.isTraceEnabled()) {
			_log.trace("_peopleceStamp : {}", _peopleceStamp);
		}	
		if (_peopleceStamp != null && _peopleceStamp.equals(old)) {
			_peopleceStamp = renew;
		}

		if (ChangeAnalysis._log.isTraceEnabled()) {
			_log.trace("_impactBasisceStamp : {}", _impactBasisceStamp);
		}		
		if (_impactBasisceStamp != null && _impactBasisceStamp.equals(old)) {
			_impactBasisceStamp = renew;
		}

		if (ChangeAnalysis._log.isTraceEnabled()) {
			_log.trace("_impactedItemsceStamp : {}", _impactedItemsceStamp);
		}		
		if (_impactedItemsceStamp != null && _impactedItemsceStamp.equals(old)) {
			_impactedItemsceStamp = renew;
		}

		if (ChangeAnalysis._log.isTraceEnabled()) {
			_log.trace("_applicabilityceStamp : {}", _applicabilityceStamp);
		}	
		if (_applicabilityceStamp != null && _applicabilityceStamp.equals(old)) {
			_applicabilityceStamp = renew;
		}

	}

	/**
	 * Constructor for Change Analysis Object, needed here
	 *
	 * @param string
	 * @throws Exception 
	 */
	public ChangeAnalysis(String string) throws Exception {
		// This constructor only records the id. No existence check is made, and no basics, owner
		// change request or caches are loaded, so _ownerCR stays null until setOwningChangeRequest
		// is called.
		_object = new BusinessObject(string);
		_objectPhysicalId = string;
	}



	/**
	 * Constructor For a Change Analysis, standalone mode
	 * @param context 
	 * @param physicalId : the physicalId of the Change Analysis
	 * @throws Exception 
	 * 
	 */
	public ChangeAnalysis(Context context, String physicalId) throws Exception {
		this(context, new BusinessObject(physicalId));				
	}

	/**
	 * 
	 * Constructor For a Change Analysis, standalone mode
	 * 
	 * @param context : User Credentials
	 * @param object : impactAnalysis
	 * 
	 * @throws Exception
	 */
	public ChangeAnalysis(Context context, BusinessObject object) throws Exception {

		_log.trace("ChangeAnalysis standalone constrcutor starts");

		// Existence is tested before the select, so a missing id raises the dedicated exception
		// type. Later failures raise a plain Exception.
		if (!object.exists(context)) {	
			throw new ImpactAnalysisIdDoesNotExistException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", 
					context.getLocale(), "UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
		}

		// query build
		StringList selectables = new StringList();

		String ownerCrSelectable = "to[" + PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context) + "].from[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "].physicalid";
		String kindOfAbstractSelectable = "type.kindof[" + PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(context) + "]";			
		selectables.add(ownerCrSelectable);
		selectables.add(kindOfAbstractSelectable);
		selectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.EXISTS_SELECTABLE);

		BusinessObjectWithSelect obs = object.select(context, selectables, false);


		// The object must report exists as exactly "TRUE". A null, empty or any other value is
		// treated as not accessible.
		if (obs == null|| obs.getSelectData(PLMJUnifiedChangeConstants.EXISTS_SELECTABLE) == null || obs.getSelectData(PLMJUnifiedChangeConstants.EXISTS_SELECTABLE).isEmpty() || !obs.getSelectData(PLMJUnifiedChangeConstants.EXISTS_SELECTABLE).equals("TRUE")) {	
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", 
					context.getLocale(), "UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
		}

		//kindOfAbstractChangeAnalysis
		String kindOfAbstractChangeAnalysis = obs.getSelectData(kindOfAbstractSelectable);
		_log.trace("kindOfAbstractChangeAnalysis : {}", kindOfAbstractChangeAnalysis);
		// The object must be a kind of abstract change analysis; any other type is refused.
		if (kindOfAbstractChangeAnalysis == null || !kindOfAbstractChangeAnalysis.equalsIgnoreCase("TRUE")) {						
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", 
					context.getLocale(), "UnifiedChangeMgt.ChangeAnalysis.Notice.InputIsNotAChangeAnalysis"));

		}

		//owningChangeRequest
		String ownerCrId = obs.getSelectData(ownerCrSelectable);
		_log.trace("ownerCrId : {}", ownerCrId);

		// physicalid
		String physicalId = obs.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		_log.trace("physicalId : {}", physicalId);

		// Set the required fields
		_object = new BusinessObject(physicalId);
		_objectPhysicalId = physicalId;
		// The owner change request is loaded eagerly. When no owning change request is linked,
		// ownerCrId is whatever the select returns for the missing relation.
		_ownerCR = new ChangeRequest(context, ownerCrId);

		// Load Basics
		loadChangeAnalysisBasics(context);	
	}

	/**
	 * Method called from the Change Request Build
	 * To refill the minimum information at load time
	 * 
	 * @param context
	 * @param obs : BusinesssObjectWithSelect Result of a CR buildFromSelection
	 * @param basisPathsById
	 * @param impactedPathsById
	 * @throws Exception 
	 */
	public void fillChangeAnalysis(Context context, BusinessObjectWithSelect obs, Map<String,PathWithSelect> basisPathsById, Map<String,PathWithSelect> impactedPathsById) throws Exception {
		// This fills the state from a change request bulk select without querying the object
		// again. Both path maps must be non-null. A path id is looked up in basisPathsById first,
		// so an id present in both maps becomes an impact basis only. An id found in neither map
		// is ignored.
		_log.trace("fillChangeAnalysis start");
		// set attributes
		// current
		String current = obs.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
		_log.trace("current : {}", current);				

		// project
		String project = obs.getSelectData(PLMJUnifiedChangeConstants.PROJECT_SELECTABLE);
		_log.trace("project : {}", project);				

		// organization
		String organization = obs.getSelectData(PLMJUnifiedChangeConstants.ORGANIZATION_SELECTABLE);
		_log.trace("organization : {}", organization);				

		// policy
		String policy = obs.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("policy : {}", policy);				

		//cestamp
		String cestamp = obs.getSelectData(PLMJUnifiedChangeConstants.CE_STAMP_SELECTABLE);
		_log.trace("cestamp : {}", cestamp);					

		//itfOnHold
		String selectItfOnHold = "interface[" + PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.INTERFACE_CHANGE_ON_HOLD) + "]";
		String itfOnHold = obs.getSelectData(selectItfOnHold);
		_log.trace("itfOnHold : {}", itfOnHold);														

		//description
		String description = obs.getSelectData(PLMJUnifiedChangeConstants.DESCRIPTION_SELECTABLE);
		_log.trace("description : {}", description);						

		//name
		String name = obs.getSelectData(PLMJUnifiedChangeConstants.NAME_SELECTABLE);
		_log.trace("name : {}", name);											

		//type
		String type = obs.getSelectData(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);
		_log.trace("type : {}", type);							

		String kindOfImpactAnalysisSelectable = "kindof[" + PLMJUnifiedChangeUtils.getType_ImpactAnalysis(context) + "]";			
		String kindOfImpactAnalysis = obs.getSelectData(kindOfImpactAnalysisSelectable);
		_log.trace("kindOfImpactAnalysis : {}", kindOfImpactAnalysis);							

		//m1id
		String m1id= obs.getSelectData(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
		_log.trace("m1Id : {}", m1id);									

		//title
		String title= obs.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_TITLE_SELECTABLE);
		_log.trace("title : {}", title);																

		this._objectPolicy = policy;
		this._ceStamp = cestamp;
		this._objectCurrent = current;
		this._description = description;
		this._organization = organization;
		this._project = project;
		this._objectName = name;
		this._objectType = type;
		this._objectM1Id = m1id;
		this._title = title;

		// The legacy flag is only ever set to true here and never cleared.
		if (kindOfImpactAnalysis != null && !kindOfImpactAnalysis.isEmpty() && kindOfImpactAnalysis.equalsIgnoreCase("TRUE")) {				
			this._isLegacy = true;
		}

		// policy must not be null; it is compared through its own equals.
		if (policy.equals(PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_CANCELLED))) {
			this._isCancelled = true;
		} else {
			this._isCancelled = false;
		}

		if (itfOnHold != null && itfOnHold.equalsIgnoreCase("TRUE")) {
			this._isOnHold = true; 
		} else {
			this._isOnHold = false;
		}

		// Maturity flags are computed only for non-cancelled objects. A cancelled object keeps its
		// previous before-approval and before-complete values.
		if (!this._isCancelled) {

			MaturityGraph mg = ECMMaturityGraphServices.getGraphFromPolicy(context, policy);
			String inApprovalState = PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_SELECTABLE, policy,"state_InApproval");
			_log.trace("inApprovalState : {}", inApprovalState);								
			int inApprovalIndex = mg.getStateIndexOnPolicy(context,inApprovalState);

			String completestate = PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_SELECTABLE, policy,"state_Complete");
			_log.trace("completeState : {}", completestate);										
			int completeIndex = mg.getStateIndexOnPolicy(context,completestate);							

			int currentIndex = mg.getStateIndexOnPolicy(context,current);	
			_log.trace("currentIndex : {}", currentIndex);							

			// Example with the in-approval index at 2 and the complete index at 4: a current index
			// of 1 gives before-approval and before-complete; 3 gives before-complete only; 4 or
			// more gives neither.
			if (currentIndex < inApprovalIndex) {
				this._isBeforeApproval = true;
				this._isBeforeComplete = true;
			} else if (currentIndex < completeIndex) {
				this._isBeforeApproval = false;
				this._isBeforeComplete = true;
			}
			else {
				this._isBeforeApproval = false;
				this._isBeforeComplete = false;
			}				
		}

		// we handle the paths
		StringList pathIds = obs.getSelectDataList("paths.path.id");

		// Both lists are cleared before refilling, so paths dropped since the last build disappear
		// from the cache.
		this._impactBasisElements.clear();
		this._impactedItemsElements.clear();

		if (pathIds != null ) {
			for (Iterator<String> it = pathIds.iterator(); it.hasNext();) {
				String pathId = it.next();

				if (basisPathsById.get(pathId) != null) {
					PathWithSelect pws = basisPathsById.get(pathId);
					// treat as Impacts Basis

					String pointedPhysicalId = pws.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_PHYSICALID_SELECTABLE);
					_log.trace("pointedPhysicalId : {}", pointedPhysicalId);												

					String pointedLogicalId = pws.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_LOGICALID_SELECTABLE);
					_log.trace("pointedLogicalId : {}", pointedLogicalId);	

					String pointedMajorId = pws.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_MAJORID_SELECTABLE);
					_log.trace("pointedMajorId : {}", pointedMajorId);	

					String pointedType = pws.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_TYPE_SELECTABLE);
					_log.trace("pointedType : {}", pointedType);	

					String pointedKind = pws.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_KIND_SELECTABLE);
					_log.trace("pointedKind : {}", pointedKind);	

					String reasonforchange = pws.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_REASON_FOR_CHANGE_SELECTABLE);
					_log.trace("reasonForChange : {}", reasonforchange);	

					this._impactBasisElements.add(new ImpactBasis(pathId, pointedPhysicalId, pointedLogicalId, pointedMajorId, pointedType, pointedKind, reasonforchange));
				}
				else if (impactedPathsById.get(pathId) != null) {
					// treat as Impacts Items
					PathWithSelect pws = impactedPathsById.get(pathId); 

					String pointedPhysicalId = pws.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_PHYSICALID_SELECTABLE);
					_log.trace("pointedPhysicalId : {}", pointedPhysicalId);												

					String pointedLogicalId = pws.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_LOGICALID_SELECTABLE);
					_log.trace("pointedLogicalId : {}", pointedLogicalId);	

					String pointedMajorId = pws.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_MAJORID_SELECTABLE);
					_log.trace("pointedMajorId : {}", pointedMajorId);	

					String pointedType = pws.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_TYPE_SELECTABLE);
					_log.trace("pointedType : {}", pointedType);	

					String pointedKind = pws.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_KIND_SELECTABLE);
					_log.trace("pointedKind : {}", pointedKind);	

					String reasonforchange = pws.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_REASON_FOR_CHANGE_SELECTABLE);
					_log.trace("reasonForChange : {}", reasonforchange);	

					String impactedItemStatus = pws.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_IMPACTED_ITEM_STATUS_SELECTABLE);
					_log.trace("impactedItemStatus : {}", impactedItemStatus);	

					this._impactedItemsElements.add(new ImpactedItem(pathId, pointedPhysicalId, pointedLogicalId, pointedMajorId, pointedType, pointedKind, reasonforchange, impactedItemStatus));
				}
			}
		}

		// set the ceStamp
		this._impactBasisceStamp = this._ceStamp;
		this._impactedItemsceStamp = this._ceStamp;

		_log.trace("fillChangeAnalysis end");

	}

	/**
	 * Method called when a Change Analysis object is loaded in standalone mode
	 * 
	 * @param context
	 * @throws Exception 
	 */
	public void loadChangeAnalysisBasics(Context context) throws Exception {
		_log.trace("loadChangeAnalysisBasics start");

		// This is a cheap first select of current, project and organization, so the full reload
		// can be skipped when nothing relevant changed.
		BusinessObject object = new  BusinessObject(_objectPhysicalId);

		// Before selecting in full, check if we are still up to date or not
		StringList selectables = new StringList();

		selectables.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);				
		selectables.add(PLMJUnifiedChangeConstants.PROJECT_SELECTABLE);				
		selectables.add(PLMJUnifiedChangeConstants.ORGANIZATION_SELECTABLE);				

		BusinessObjectWithSelect obs = object.select(context, selectables, false);

		// set attributes
		// current
		String current = obs.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
		_log.trace("current : {}", current);				

		// project
		String project = obs.getSelectData(PLMJUnifiedChangeConstants.PROJECT_SELECTABLE);
		_log.trace("project : {}", project);				

		// organization
		String organization = obs.getSelectData(PLMJUnifiedChangeConstants.ORGANIZATION_SELECTABLE);
		_log.trace("organization : {}", organization);				



		boolean isUpToDate = true;

		// current, organization and project must be non-null here, since their own equals is
		// called. Any change in state, organization or project forces a full reload even if the CE
		// stamp check would pass.
		if (!current.equals(_objectCurrent)) {
			isUpToDate = false;		
		} 
		else if (!organization.equals(_organization) || !project.equals(_project)) {
			isUpToDate = false;
		}
		else if (_ceStamp == null) {
			isUpToDate = false;
		}
		else {
			isUpToDate=PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, object, _ceStamp);
		}

		if ( isUpToDate ) {
			// That's cool, no state changes, no CE changes yet
			return;
		}

		// itfOnHold
		String selectItfOnHold = "interface[" + PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.INTERFACE_CHANGE_ON_HOLD) + "]";
		// The extra selectables are appended to the same list, so the second select also returns
		// current, project and organization again.
		selectables.add(selectItfOnHold);

		//kindOfImpactAnalysis
		String kindOfImpactAnalysisSelectable = "kindof[" + PLMJUnifiedChangeUtils.getType_ImpactAnalysis(context) + "]";	
		selectables.add(kindOfImpactAnalysisSelectable);

		//cestamp
		selectables.add(PLMJUnifiedChangeConstants.CE_STAMP_SELECTABLE);

		//description
		selectables.add(PLMJUnifiedChangeConstants.DESCRIPTION_SELECTABLE);

		// policy
		selectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);							

		// name
		selectables.add(PLMJUnifiedChangeConstants.NAME_SELECTABLE);							

		// m1id
		selectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);							

		//type
		selectables.add(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);

		//title
		selectables.add(PLMJUnifiedChangeConstants.ATTRIBUTE_TITLE_SELECTABLE);									


		obs = object.select(context, selectables);

		String policy = obs.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("policy : {}", policy);		

		String cestamp = obs.getSelectData(PLMJUnifiedChangeConstants.CE_STAMP_SELECTABLE);
		_log.trace("cestamp : {}", cestamp);													

		String itfOnHold = obs.getSelectData(selectItfOnHold);
		_log.trace("itfOnHold : {}", itfOnHold);														

		String description = obs.getSelectData(PLMJUnifiedChangeConstants.DESCRIPTION_SELECTABLE);
		_log.trace("description : {}", description);																

		String name = obs.getSelectData(PLMJUnifiedChangeConstants.NAME_SELECTABLE);
		_log.trace("name : {}", name);																		

		String kindOfImpactAnalysis = obs.getSelectData(kindOfImpactAnalysisSelectable);
		_log.trace("kindOfImpactAnalysis : {}", kindOfImpactAnalysis);							

		String m1id = obs.getSelectData(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
		_log.trace("m1Id : {}", m1id);	

		String type = obs.getSelectData(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);
		_log.trace("type : {}", type);										

		String title = obs.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_TITLE_SELECTABLE);
		_log.trace("title : {}", title);																		

		if (policy.equals(PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_CANCELLED))) {
			this._isCancelled = true;
		} else {
			this._isCancelled = false;
		}

		if (itfOnHold != null && itfOnHold.equalsIgnoreCase("TRUE")) {
			this._isOnHold = true;
		} else {
			this._isOnHold = false;
		}

		this._objectPolicy = policy;
		this._ceStamp = cestamp;
		// The value of current comes from the first select. The object is assumed not to change
		// state between the two selects.
		this._objectCurrent = current;
		this._description = description;
		this._organization = organization;
		this._project = project;
		this._objectName = name;
		this._objectM1Id = m1id;
		this._objectType = type;
		this._title = title;

		if (kindOfImpactAnalysis != null && !kindOfImpactAnalysis.isEmpty() && kindOfImpactAnalysis.equalsIgnoreCase("TRUE")) {				
			this._isLegacy = true;
		}	

		if (!this._isCancelled) {

			MaturityGraph mg = ECMMaturityGraphServices.getGraphFromPolicy(context, policy);
			String inApprovalState = PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_SELECTABLE, policy,"state_InApproval");
			_log.trace("inApprovalState : {}", inApprovalState);								
			int inApprovalIndex = mg.getStateIndexOnPolicy(context,inApprovalState);

			String completestate = PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_SELECTABLE, policy,"state_Complete");
			_log.trace("completeState : {}", completestate);										
			int completeIndex = mg.getStateIndexOnPolicy(context,completestate);							

			int currentIndex = mg.getStateIndexOnPolicy(context,current);	
			_log.trace("currentIndex : {}", currentIndex);							

			if (currentIndex < inApprovalIndex) {
				this._isBeforeApproval = true;
				this._isBeforeComplete = true;
			} else if (currentIndex < completeIndex) {
				this._isBeforeApproval = false;
				this._isBeforeComplete = true;
			}
			else {
				this._isBeforeApproval = false;
				this._isBeforeComplete = false;
			}				
		}

		_log.trace("loadChangeAnalysisBasics end");
	}	

	/**
	 * physicalid
	 */
	@Override
	public String getPhysicalId() {
		_log.trace("getPhysicalId : {}", this._objectPhysicalId);
		return this._objectPhysicalId;
	}

	/**
	 * m1Id loading
	 */
	@Override
	public String getM1Id() {
		_log.trace("getM1Id : {}", this._objectM1Id);	
		return this._objectM1Id;
	}


	/**
	 * BusinessObject getter
	 * @return the Business Object
	 */
	public BusinessObject getBusinessObject() {
		_log.trace("getBusinessObject");	
		// A new BusinessObject wraps the stored one on each call, so callers do not share this
		// instance's handle.
		return new BusinessObject(this._object);
	}


	/**
	 * getter for type at instantiation time
	 */
	@Override
	public String getType() {
		_log.trace("getType : {}", this._objectType);
		return this._objectType;
	}

	/**
	 * getter for name at instantiation time
	 */
	public String getName() {
		_log.trace("getName : {}", this._objectName);
		return this._objectName;
	}

	/**
	 * getter for organization at instantiation time
	 */
	public String getOrganization() {
		_log.trace("getOrganization : {}", this._organization);
		return this._organization;
	}

	/**
	 * getter for project at instantiation time
	 */
	public String getProject() {
		_log.trace("getProject : {}", this._project);
		return this._project;
	}

	/**
	 * getter for current at instantiation time
	 */
	@Override
	public String getCurrent() {
		_log.trace("getCurrent : {}", this._objectCurrent);
		return this._objectCurrent;
	}

	/**
	 * getter for policy at instantiation time
	 */
	@Override
	public String getPolicy() {
		_log.trace("getPolicy : {}", this._objectPolicy);
		return this._objectPolicy;
	}

	/**
	 * getter for description at instantiation time
	 */
	public String getDescription() {
		_log.trace("getDescription : {}", this._description);
		return this._description;		
	}

	/**
	 * Get the Last Known CE Stamp 
	 * @return
	 */
	public String getceStamp() {
		_log.trace("getceStamp : {}", this._ceStamp);
		return this._ceStamp;
	}

	/**
	 * getter for cached title
	 * 
	 * @return
	 */
	public String getTitle() {
		_log.trace("getTitle : {}", this._title);
		return this._title;		
	}


	/**
	 * getter for kindOf RCO
	 * 
	 * @return
	 */
	public boolean isLegacy() {
		_log.trace("isLegacy : {}", this._isLegacy);
		return this._isLegacy;		
	}

	/**
	 * Says if the Change Analysis is in Cancelled Policy state
	 * @return
	 */
	public boolean isCancelled() {
		_log.trace("isCancelled : {}", this._isCancelled);
		return this._isCancelled;
	}


	/**
	 * Check is the analysis is cancelled
	 * 
	 * @param context : user credentials
	 * 
	 * @return
	 * @throws Exception 
	 */
	public boolean isCancelled(Context context) throws Exception {
		// Unlike isCancelled(), this refreshes from the database first, so the flag reflects the
		// stored policy.
		loadChangeAnalysisBasics(context);
		_log.trace("isCancelled {}", this._isCancelled);
		return this._isCancelled;
	}

	/**
	 * Checks if the Change Analysis is currently on Hold
	 * 
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public boolean isOnHold(Context context) throws Exception {
		loadChangeAnalysisBasics(context);	
		_log.trace("isOnHold : {}", this._isOnHold);
		return this._isOnHold;
	}	


	/**
	 * Looks at the current of the Change Analysis to check if it is in a state which is complete
	 * 
	 * if state on Cancel, returns False
	 * if state is complete, returns True
	 * if state is in approval, returns False
	 * if state is before approval, returns False
	 * 
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public boolean isComplete(Context context) throws Exception {
		loadChangeAnalysisBasics(context);
		_log.trace("_isBeforeComplete : {}", this._isBeforeComplete);
		_log.trace("_isCancelled : {}", this._isCancelled);

		// A cancelled analysis is never complete, even though its before-complete flag is false.
		if (!this._isCancelled && !this._isBeforeComplete) {
			return true;
		}

		return false;
	}	


	/**
	 * Looks at the current of the Change Analysis to check if it is in a state which is in approval
	 * 
	 * if state on Cancel, returns False
	 * if state is complete, returns False
	 * if state is in approval, returns True
	 * if state is before approval, returns False
	 * 
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public boolean isInApproval(Context context) throws Exception {
		loadChangeAnalysisBasics(context);							
		_log.trace("_isBeforeApproval : {}", this._isBeforeApproval);
		_log.trace("_isBeforeComplete : {}", this._isBeforeComplete);
		_log.trace("_isCancelled : {}", this._isCancelled);
		// In approval means past the approval threshold and not yet at the complete state, and not
		// cancelled.
		if (!this._isCancelled && this._isBeforeComplete && !this._isBeforeApproval) {
			return true;
		}

		return false;
	}	

	/**
	 * Delete the Change Analysis
	 * 
	 * @param context
	 * @throws Exception 
	 */
	public void delete(Context context) throws Exception {

		// The back-references held by affected items are removed before the object is deleted,
		// while the impact basis can still be read. _ownerCR must be a ChangeRequest and must be
		// set.
		if (((ChangeRequest) _ownerCR).isMappingOn()) {

			List<IImpactBasis> impactBasisElements = this.getImpactBasis(context);
			List<IAffectedItem> affectedItemsElements = _ownerCR.getAffectedItems(context);

			for (IImpactBasis impactBasisElement : impactBasisElements) {
				for (IAffectedItem affectedItemElement : affectedItemsElements) {
					if (affectedItemElement.getPhysicalId().equals(impactBasisElement.getPhysicalId())) {
						((AffectedItem) affectedItemElement).removeChangeAnalysis(this);
						break;
					}
				}
			}
		}	

		//delete
		BusinessObject object = new BusinessObject(this._objectPhysicalId);
		// The database object is removed, but this instance's caches are left as they are and must
		// not be reused.
		object.remove(context);
	}


	/**
	 * Setter for the owning ChangeRequest
	 * Do not call from outside the Change Request Object.
	 * @param iChangeRequest
	 */
	public void setOwningChangeRequest(IChangeRequest iChangeRequest) {
		this._ownerCR = iChangeRequest;
	}


	/**
	 * Getter for the Change Request containing this Change Analysis
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public IChangeRequest getOwningChangeRequest(Context context) throws Exception {
		return this._ownerCR;
	}


	// Section : Impact Basis - Starts //	

	/**
	 * Answers the elements everything contained in the Impact Basis
	 * 
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	@Override
	public List<IImpactBasis> getImpactBasis(Context context) throws Exception {

		_log.trace("getImpactBasis start");

		BusinessObject object = new BusinessObject(this._objectPhysicalId);
		// With no stamp, the cache is treated as stale and rebuilt.
		boolean isUpToDate = false;

		if (this._impactBasisceStamp!=null) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, object, _impactBasisceStamp);
		}

		_log.trace("isUpToDate : {}", isUpToDate);
		if (!isUpToDate) {
			// content is outdated or has simply not been filled 
			this._impactBasisElements.clear();

			// Query :
			// paths[Impacts Basis].path.id


			StringList selectables = new StringList();

			String impactBasisSelectable = "paths[" +PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactBasis(context) + "].path.id";
			selectables.add(impactBasisSelectable);

			BusinessObjectWithSelect obs = object.select(context, selectables, false);

			StringList impactBasisSelectableData = obs.getSelectDataList(impactBasisSelectable);
			_log.trace("impactBasisPathIds : {}", impactBasisSelectableData);							

			if (impactBasisSelectableData != null && !impactBasisSelectableData.isEmpty()) {

				List<PathWithSelect> pws = Path.getSelectPathData(context, impactBasisSelectableData.toArray(new String[impactBasisSelectableData.size()]), getImpactBasisPathSelectables(context), false);

				for (Iterator<PathWithSelect> it = pws.iterator(); it.hasNext();) {
					PathWithSelect pathWithSelect = it.next();

					// Create an Impact Basis like element

					String pathId = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
					_log.trace("pathId : {}", pathId);							

					String pointedPhysicalId = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_PHYSICALID_SELECTABLE);
					_log.trace("pointedPhysicalId : {}", pointedPhysicalId);												

					String pointedLogicalId = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_LOGICALID_SELECTABLE);
					_log.trace("pointedLogicalId : {}", pointedLogicalId);	

					String pointedMajorId = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_MAJORID_SELECTABLE);
					_log.trace("pointedMajorId : {}", pointedMajorId);	

					String pointedType = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_TYPE_SELECTABLE);
					_log.trace("pointedType : {}", pointedType);	

					String pointedKind = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_KIND_SELECTABLE);
					_log.trace("pointedKind : {}", pointedKind);	

					String reasonforchange = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_REASON_FOR_CHANGE_SELECTABLE);
					_log.trace("reasonForChange : {}", reasonforchange);	

					this._impactBasisElements.add(new ImpactBasis(pathId, pointedPhysicalId, pointedLogicalId, pointedMajorId, pointedType, pointedKind, reasonforchange));					
				}
			}
		}

		// The stamp is re-tagged even when the cache was already fresh, so a stamp moved by
		// another sub-cache update does not force a re-query next time.
		this.loadChangeAnalysisBasics(context);
		this._impactBasisceStamp = this._ceStamp;
		_log.trace("getImpactBasis end");

		// A copy is returned, so callers cannot alter the cache list.
		return new ArrayList<IImpactBasis>(this._impactBasisElements);		
	}


	/**
	 * Answers the unique identifiers of the pointed elements
	 * (can be used as the entry for addObjectsAsImpactBasisFromIdentifiers)
	 * 
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public List<String> getImpactBasisWithIdentifiers(Context context) throws Exception {

		_log.trace("getImpactBasisWithIdentifiers start");

		List<String> impactBasisPhysicalIds = new ArrayList<String>();
		List<IImpactBasis> impactBasisById = this.getImpactBasis(context);

		for (IImpactBasis impactBasis : impactBasisById) {
			impactBasisPhysicalIds.add(impactBasis.getPhysicalId());
		}

		_log.trace("getImpactBasisWithIdentifiers end");
		return impactBasisPhysicalIds;
	}

	/**
	 * State checks come before role checks, so an on-hold, cancelled or in-approval analysis is
	 * refused whatever the user's role. The in-approval check also refuses completed objects,
	 * because before-approval is false past approval.
	 */
	private void checkImpactBasisManagementPrivileges(Context context) throws Exception {
		// on hold must be checked
		this.loadChangeAnalysisBasics(context);

		if (_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		}

		// cancel policy must be checked-in
		if (_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
		}

		// in Complete will be checked as well
		if (!_isBeforeApproval) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));
		}

		// user must be owner or assignee of the change analysis,
		// or owner, change coordinator or assignee of the change request
		this.getPeople(context);

		boolean isOwner = false;
		boolean isAssignee = false;
		boolean isCROwner = false;
		boolean isChangeCoordinator = false;
		boolean isCHAGroupAssignee = false;

		// The owner name must be non-null, since equals is called on it.
		if (this._owner._name.equals(context.getUser())) {
			isOwner = true;
		}

		if (this.getAssignees(context).contains(context.getUser())) {
			isAssignee = true;
		}

		String crOwner = this._ownerCR.getOwner(context);
		String crChangeCoordinator = this._ownerCR.getChangeCoordinator(context);
		List<String> uniqueCRAssignees = _ownerCR.getAssignees(context);
		List<UserGroup> crGroupAssignees = _ownerCR.getGroupAssignees(context);

		if (crOwner!=null && crOwner.equals(context.getUser())) {
			isCROwner = true;
		}

		if (crChangeCoordinator!=null && crChangeCoordinator.equals(context.getUser())) {
			isChangeCoordinator = true;
		}

		// The group assignees are scanned only when the user is not a direct change request
		// assignee. crGroupAssignees must be non-null on that path.
		if (uniqueCRAssignees != null && uniqueCRAssignees.contains(context.getUser())) {
			isCHAGroupAssignee = true;
		} else {
			for (UserGroup crGroupAssignee : crGroupAssignees) {
				if (crGroupAssignee.getAssociatedUsers().contains(context.getUser())) {
					isCHAGroupAssignee = true;
				}
			}

		}

		if (!isOwner && !isAssignee && !isCROwner && !isChangeCoordinator && !isCHAGroupAssignee) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.ImpactBasisManagement"));
		}

	}

	/**
	 * Method that allows to add existing objects (using their unique identifier,
	 * which is Physicalid in the case of RMB) to the Impact Basis
	 * 
	 * @param context
	 * @param physicalids
	 * @throws Exception 
	 */
	@Override
	public void addObjectsAsImpactBasisFromIdentifiers(Context context, List<String> physicalids) throws Exception {
		// Each id maps to null, so no Reason for Change attribute is written on the new paths.
		Map<String, String> physicalidsAndWhy = new HashMap<String, String>();

		for (String physicalId : physicalids) {
			physicalidsAndWhy.put(physicalId, null);
		}		

		this.addObjectsAsImpactBasisFromIdentifiersWithWhy(context, physicalidsAndWhy);
	}

	/**
	 * Method that allows to add existing objects (using their unique identifier,
	 * which is Physicalid in the case of RMB) to the Impact Basis with the
	 * eventual why. If why is different from null, it is set as the reason
	 * for change on the created path.
	 * 
	 * @param context
	 * @param physicalidsAndWhy
	 * @throws Exception 
	 */
	public void addObjectsAsImpactBasisFromIdentifiersWithWhy(Context context, Map<String, String> physicalidsAndWhy) throws Exception {

		_log.trace("addObjectsAsImpactBasisFromIdentifiersWithWhy start {}", physicalidsAndWhy);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		// A transaction is required because the locks and path creation below must commit or roll
		// back together.
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// check if the user can do the operation
		this.checkImpactBasisManagementPrivileges(context);


		// query to get cache data
		StringList selectables = new StringList();

		selectables.add(PLMJUnifiedChangeConstants.EXISTS_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.MAJORID_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.LOGICALID_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.UPDATE_STAMP_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);		
		selectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);

		// The map keys give unique ids. Any id that resolves to no object makes the returned list
		// shorter, and then the whole call is refused before anything is written.
		List<BusinessObjectWithSelect> obsList = BusinessObject.getSelectBusinessObjectData(context, 
				(String[]) physicalidsAndWhy.keySet().toArray(new String[physicalidsAndWhy.size()]), selectables);

		if (obsList.size() != physicalidsAndWhy.size()) {		
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.MissingObject"));
		}

		// The cache is refreshed so the duplicate test below sees the stored impact basis.
		this.getImpactBasis(context);
		List<IAffectedItem> affectedItemsElements = _ownerCR.getAffectedItems(context);

		AttributeType StaticRfCAttributeType = new AttributeType("Reason for Change");
		StaticRfCAttributeType.open(context);	

		// for each object
		for (BusinessObjectWithSelect obs : obsList) {
			// physicalid
			String physicalid = obs.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
			_log.trace("physicalid : {}", physicalid);			

			// majorid
			String majorid = obs.getSelectData(PLMJUnifiedChangeConstants.MAJORID_SELECTABLE);
			_log.trace("majorid : {}", majorid);			

			// logicalid
			String logicalid = obs.getSelectData(PLMJUnifiedChangeConstants.LOGICALID_SELECTABLE);
			_log.trace("logicalid : {}", logicalid);			

			// updateStamp	
			String updateStamp = obs.getSelectData(PLMJUnifiedChangeConstants.UPDATE_STAMP_SELECTABLE);
			_log.trace("updateStamp : {}", updateStamp);								

			// type
			String type = obs.getSelectData(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);
			_log.trace("type : {}", type);	

			// m1id
			String m1id = obs.getSelectData(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
			_log.trace("m1id : {}", m1id);	

			String why = physicalidsAndWhy.get(physicalid);
			// The reason may be keyed by physical id or by m1id. The physical id is tried first.
			if (why == null) {
				why = physicalidsAndWhy.get(m1id);
			}

			_log.trace("reason : {}", why);	

			// check if already there, otherwise create

			boolean found = false;

			for (IImpactBasis impactbasis : this._impactBasisElements) {
				if (impactbasis.getPhysicalId().equals(physicalid)) {
					// already there
					found = true;
				}
			}

			// Ids already in the impact basis are skipped silently, so repeating a call adds
			// nothing.
			if (!found) {
				// we check if one of the affected items is equal to our element 
				found = false;

				IAffectedItem foundaffectedItem = null;

				for (IAffectedItem affectedItem : affectedItemsElements) {

					if (affectedItem.getPhysicalId().equals(physicalid)) {
						// one of the affected items is equal to our elements
						found = true;
						foundaffectedItem = affectedItem;	
						break;
					}
				}

				// this is not legal to be here
				if (!found) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, physicalid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.IsNotAffectedItem"));
				}

				// connect directly
				Path.Element pathloc = new Path.Element((short) 0,(short) 1,type,physicalid,majorid,logicalid,updateStamp,false);				
				Path.Element[] pathEls = new Path.Element[]{pathloc};			
				String pathId = null;

				AttributeList al = new AttributeList();

				if (why != null) {
					// The attribute is added only when a reason is given, so a null reason leaves
					// the attribute at its default.
					al.add(new Attribute(StaticRfCAttributeType, why));
				}

				pathId = caObject.addPath(context, PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactBasis(context), pathEls, al);							

				// The cache is updated in place with the new path id, so it matches the database
				// without a reload.
				this._impactBasisElements.add(new ImpactBasis(pathId, physicalid, logicalid, majorid, type, "businessobject", why));

				// In mapping mode, the affected item also records this analysis, keeping both
				// sides linked.
				if (((ChangeRequest) _ownerCR).isMappingOn()) {

					// affectedItems Management
					AffectedItem ai = (AffectedItem) foundaffectedItem;				

					// connect the Change Analysis to this element as a cache retrieval
					ai.addChangeAnalysis(this);

				}
			}
		}

		// update both objects
		caObject.update(context);		
		crObject.update(context);


		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);

		String contextCEStamp = context.getCEStamp();

		// The caches that were fresh before the write move to the context's new stamp. The caches
		// updated above therefore stay valid instead of being re-queried.
		updateStampsFromTo(this._ceStamp, contextCEStamp);
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), contextCEStamp);
		_log.trace("addObjectsAsImpactBasisFromIdentifiers end");
	}

	/**
	 * Method that allows to remove the objects identified by their unique indentifier
	 * which were previously connected as Impact Basis from the Change Request
	 * 
	 * @param context
	 * @param physicalids
	 * @throws Exception 
	 */
	@Override
	public void removeObjectsFromImpactBasis(Context context, List<String> physicalids) throws Exception {

		_log.trace("removeObjectsFromImpactBasis start {}", physicalids);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// check if the user can do the operation
		this.checkImpactBasisManagementPrivileges(context);

		// In simple analysis, an Impact Basis which is also an affected Item cannot be removed

		this.getImpactBasis(context);

		// loop on them
		for (Iterator<IImpactBasis> ittbasis = this._impactBasisElements.iterator(); ittbasis!= null && ittbasis.hasNext(); ) {
			IImpactBasis impactBasis = ittbasis.next();

			if (physicalids.contains(impactBasis.getPhysicalId())) {
				// yes it is one we want to delete

				if (this._ownerCR.getAnalysisType() == AnalysisType.Simple ) {
					// compare if affected items exist
					List<IAffectedItem> affectedItems = this._ownerCR.getAffectedItems(context);

					for (IAffectedItem affectedItem : affectedItems) {
						if (affectedItem.getPhysicalId().equals(impactBasis.getPhysicalId())) {
							throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, affectedItem.getPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.SimpleAnalysisType.RemoveImpactBasis"));
						}	
					}					
				}
				else {
					// Advanced Change Analysis

					if (((ChangeRequest) _ownerCR).isMappingOn()) {
						// Remember the references on the affectedItems
						List<IAffectedItem> affectedItemsElements = this._ownerCR.getAffectedItems(context);

						for (IAffectedItem affectedItem : affectedItemsElements) {
							if (affectedItem.getPhysicalId().equals(impactBasis.getPhysicalId())) {
								// remove recursively

								((AffectedItem) affectedItem).removeChangeAnalysis(this);
								break;

							}
						}	
					}					
				}

				// now we can remove the impact basis
				Path activePath = new Path(((ImpactBasis) impactBasis).getPathId());
				// The path is deleted through its m1id, which was stored as the path id.
				activePath.remove(context);			

				// The iterator's remove is used so the cache can shrink during the loop without a
				// concurrent-modification failure.
				ittbasis.remove();
			}
		}


		// update both objects
		caObject.update(context);		
		crObject.update(context);

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);

		String contextCEStamp = context.getCEStamp();

		updateStampsFromTo(this._ceStamp, contextCEStamp);
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), contextCEStamp);				

		_log.trace("removeObjectsFromImpactBasis end");
	}

	/**
	 * Method that allows to update the why attribute on the relationship
	 * of the objects already connected as Impact Basis
	 * 
	 * @param context
	 * @param physicalidsAndWhy
	 * @throws Exception 
	 */
	public void setWhyForImpactBasis(Context context, Map<String, String> physicalidsAndWhy) throws Exception {

		_log.trace("setWhyForImpactBasis start {}", physicalidsAndWhy);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// check if the user can do the operation
		this.checkImpactBasisManagementPrivileges(context);

		List<IImpactBasis> impactBasisElements = this.getImpactBasis(context);

		for (IImpactBasis impactBasis : impactBasisElements) {

			String impactBasisPhysicalid = impactBasis.getPhysicalId(); 
			_log.trace("impactBasisPhysicalId {}", impactBasisPhysicalid);	

			// Only ids already in the impact basis are changed. Unknown ids in the map are
			// ignored, and a null value is passed on to setWhy as is.
			if (physicalidsAndWhy.containsKey(impactBasisPhysicalid)) {
				// we want a change
				((ImpactBasis) impactBasis).setWhy(context, physicalidsAndWhy.get(impactBasisPhysicalid));
			}

		}

		// update both objects
		caObject.update(context);		
		crObject.update(context);

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);

		String contextCEStamp = context.getCEStamp();

		updateStampsFromTo(this._ceStamp, contextCEStamp);
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), contextCEStamp);				

		_log.trace("setWhyForImpactBasis end");
	}

	// Section : Impact Basis - Ends //		

	// Section : Impacted Items - Starts //		


	/**
	 * Answers the elements everything contained in the Impacted Items
	 * 
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public List<IImpactedItem> getImpactedItems(Context context) throws Exception {

		_log.trace("getImpactedItems start");

		BusinessObject object = new BusinessObject(this._objectPhysicalId);
		boolean isUpToDate = false;

		// Same cache rule as for the impact basis: with no stamp, the list is rebuilt.
		if (this._impactedItemsceStamp != null) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, object, _impactedItemsceStamp);
		}

		_log.trace("isUpToDate : {}", isUpToDate);
		if (!isUpToDate) {
			// content is outdated or has simply not been filled 
			this._impactedItemsElements.clear();

			// Query :
			// paths[Impacts Items].path.id

			StringList selectables = new StringList();

			String impactedItemSelectable = "paths[" +PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactedItem(context) + "].path.id";
			selectables.add(impactedItemSelectable);

			BusinessObjectWithSelect obs = object.select(context, selectables, false);

			StringList impactedItemSelectableData = obs.getSelectDataList(impactedItemSelectable);
			_log.trace("impactedItemPathIds : {}", impactedItemSelectableData);							

			if (impactedItemSelectableData != null && !impactedItemSelectableData.isEmpty()) {

				List<PathWithSelect> pws = Path.getSelectPathData(context, impactedItemSelectableData.toArray(new String[impactedItemSelectableData.size()]), getImpactedItemPathSelectables(context), false);

				for (Iterator<PathWithSelect> it = pws.iterator(); it.hasNext();) {
					PathWithSelect pathWithSelect = it.next();

					// Create an Impacted Item like element

					String pathId = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
					_log.trace("pathId : {}", pathId);							

					String pointedPhysicalId = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_PHYSICALID_SELECTABLE);
					_log.trace("pointedPhysicalId : {}", pointedPhysicalId);												

					String pointedLogicalId = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_LOGICALID_SELECTABLE);
					_log.trace("pointedLogicalId : {}", pointedLogicalId);	

					String pointedMajorId = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_MAJORID_SELECTABLE);
					_log.trace("pointedMajorId : {}", pointedMajorId);	

					String pointedType = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_TYPE_SELECTABLE);
					_log.trace("pointedType : {}", pointedType);	

					String pointedKind = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_KIND_SELECTABLE);
					_log.trace("pointedKind : {}", pointedKind);	

					String reason = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_REASON_FOR_CHANGE_SELECTABLE);
					_log.trace("reason : {}", reason);	

					String impactedItemStatus = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_IMPACTED_ITEM_STATUS_SELECTABLE);
					_log.trace("impactedItemStatus : {}", impactedItemStatus);	

					this._impactedItemsElements.add(new ImpactedItem(pathId, pointedPhysicalId, pointedLogicalId, pointedMajorId, pointedType, pointedKind, reason, impactedItemStatus));					
				}
			}
		}

		this.loadChangeAnalysisBasics(context);
		// The list is re-tagged with the current stamp on every call, so a fresh cache stays
		// fresh.
		this._impactedItemsceStamp = this._ceStamp;
		_log.trace("getImpactedItems end");

		return new ArrayList<IImpactedItem>(this._impactedItemsElements);		

	}

	/**
	 * Answers the unique identifiers of the pointed elements
	 * (can be used as the entry for addObjectsAsImpactedItemFromIdentifiers)
	 * 
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public List<String> getImpactedItemsWithIdentifiers(Context context) throws Exception {

		_log.trace("getImpactedItemsWithIdentifiers start");

		List<String> impactedItemPhysicalIds = new ArrayList<String>();
		List<IImpactedItem> impactedItemById = this.getImpactedItems(context);

		for (IImpactedItem impactedItem: impactedItemById) {
			impactedItemPhysicalIds.add(impactedItem.getPhysicalId());
		}

		_log.trace("getImpactedItemsWithIdentifiers end");
		return impactedItemPhysicalIds;
	}

	private void checkImpactedItemManagementPrivileges(Context context) throws Exception {
		// on hold must be checked
		this.loadChangeAnalysisBasics(context);

		if (_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		}

		// cancel policy must be checked-in
		if (_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
		}

		// in Complete will be checked as well
		if (!_isBeforeApproval) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));
		}

		// user must be owner or assignee of the change analysis,
		// or owner, change coordinator or assignee of the change request
		this.getPeople(context);

		boolean isOwner = false;
		boolean isAssignee = false;
		boolean isCROwner = false;
		boolean isChangeCoordinator = false;
		boolean isCHAGroupAssignee = false;

		if (this._owner._name.equals(context.getUser())) {
			isOwner = true;
		}

		if (this.getAssignees(context).contains(context.getUser())) {
			isAssignee = true;
		}

		String crOwner = this._ownerCR.getOwner(context);
		String crChangeCoordinator = this._ownerCR.getChangeCoordinator(context);
		List<String> uniqueCRAssignees = _ownerCR.getAssignees(context);
		List<UserGroup> crGroupAssignees = _ownerCR.getGroupAssignees(context);

		if (crOwner!=null && crOwner.equals(context.getUser())) {
			isCROwner = true;
		}

		if (crChangeCoordinator!=null && crChangeCoordinator.equals(context.getUser())) {
			isChangeCoordinator = true;
		}

		if (uniqueCRAssignees != null && uniqueCRAssignees.contains(context.getUser())) {
			isCHAGroupAssignee = true;
		} else {
			for (UserGroup crGroupAssignee : crGroupAssignees) {
				if (crGroupAssignee.getAssociatedUsers().contains(context.getUser())) {
					isCHAGroupAssignee = true;
				}
			}

		}

		if (!isOwner && !isAssignee && !isCROwner && !isChangeCoordinator && !isCHAGroupAssignee) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.ImpactedItemManagement"));
		}
	}

	/**
	 * Method that allows to add existing objects (using their unique identifier,
	 * which is Physicalid in the case of RMB) to the Impacted Items
	 * 
	 * @param context
	 * @param oids
	 * @throws Exception 
	 */

	public void addObjectsAsImpactedItemFromIdentifiers(Context context, List<String> oids) throws Exception {
		// Each id maps to null, so no Reason for Change attribute is written.
		Map<String, String> oidsAndWhy = new HashMap<String, String>();

		for (String oid: oids) {
			oidsAndWhy.put(oid, null);
		}		

		this.addObjectsAsImpactedItemFromIdentifiersWithWhy(context, oidsAndWhy);
	}

	/**
	 * Method that allows to add existing objects (using their unique identifier,
	 * which is Physicalid in the case of RMB) to the Impacted Items with the
	 * eventual why. If why is different from null, it is set as the reason
	 * for change on the created path.
	 * 
	 * @param context
	 * @param oidsAndWhy
	 * @throws Exception 
	 */
	public void addObjectsAsImpactedItemFromIdentifiersWithWhy(Context context, Map<String, String> oidsAndWhy) throws Exception {

		_log.trace("addObjectsAsImpactedItemFromIdentifiersWithWhy start {}", oidsAndWhy);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// check if the user can do the operation
		this.checkImpactedItemManagementPrivileges(context);


		// query to get cache data
		StringList selectables = new StringList();

		selectables.add(PLMJUnifiedChangeConstants.EXISTS_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.MAJORID_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.LOGICALID_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.UPDATE_STAMP_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);		
		selectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);

		// All ids must resolve; any missing object refuses the whole call before anything is
		// written.
		List<BusinessObjectWithSelect> obsList = BusinessObject.getSelectBusinessObjectData(context, 
				(String[]) oidsAndWhy.keySet().toArray(new String[oidsAndWhy.size()]), selectables);

		if (obsList.size() != oidsAndWhy.size()) {		
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.MissingObject"));
		}

		this.getImpactedItems(context);

		AttributeType StaticRfCAttributeType = new AttributeType("Reason for Change");
		StaticRfCAttributeType.open(context);	

		// for each object
		for (BusinessObjectWithSelect obs : obsList) {
			// physicalid
			String physicalid = obs.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
			_log.trace("physicalid : {}", physicalid);			

			// majorid
			String majorid = obs.getSelectData(PLMJUnifiedChangeConstants.MAJORID_SELECTABLE);
			_log.trace("majorid : {}", majorid);			

			// logicalid
			String logicalid = obs.getSelectData(PLMJUnifiedChangeConstants.LOGICALID_SELECTABLE);
			_log.trace("logicalid : {}", logicalid);			

			// updateStamp	
			String updateStamp = obs.getSelectData(PLMJUnifiedChangeConstants.UPDATE_STAMP_SELECTABLE);
			_log.trace("updateStamp : {}", updateStamp);								

			// type
			String type = obs.getSelectData(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);
			_log.trace("type : {}", type);	

			// m1id
			String m1id = obs.getSelectData(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
			_log.trace("m1id : {}", m1id);	

			String why = oidsAndWhy.get(physicalid);
			if (why == null) {
				why = oidsAndWhy.get(m1id);
			}

			_log.trace("reason : {}", why);	

			// check if already there, otherwise create

			boolean found = false;

			for (IImpactedItem impacteditem : this._impactedItemsElements) {
				if (impacteditem.getPhysicalId().equals(physicalid)) {
					// already there
					found = true;
				}
			}

			// Unlike the impact basis, an impacted item need not be an affected item. Its type
			// must pass isTypeAllowedAsImpactedItem.
			if (!found) {
				// check the type is allowed as impacted item
				ChangeRequestServices.isTypeAllowedAsImpactedItem(context, type);

				// connect directly
				Path.Element pathloc = new Path.Element((short) 0,(short) 1,type,physicalid,majorid,logicalid,updateStamp,false);				
				Path.Element[] pathEls = new Path.Element[]{pathloc};			
				String pathId = null;

				AttributeList al = new AttributeList();

				if (why != null) {
					al.add(new Attribute(StaticRfCAttributeType, why));
				}

				pathId = caObject.addPath(context, PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactedItem(context), pathEls, al);							

				// A new impacted item is cached with the status "Impacted" and kind
				// "businessobject". These match what is stored for the new path.
				this._impactedItemsElements.add(new ImpactedItem(pathId, physicalid, logicalid, majorid, type, "businessobject", why, "Impacted"));
			}
		}

		// update both objects
		caObject.update(context);		
		crObject.update(context);


		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);

		String contextCEStamp = context.getCEStamp();

		updateStampsFromTo(this._ceStamp, contextCEStamp);
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), contextCEStamp);

		_log.trace("addObjectsAsImpactedItemFromIdentifiers end");
	}

	/**
	 * Method that allows to remove the objects identified by their unique indentifier
	 * which were previously connected as Impacted Items from the Change Analysis
	 * 
	 * @param context
	 * @param oids
	 * @throws Exception 
	 */
	public void removeObjectsFromImpactedItems(Context context, List<String> oids) throws Exception {

		_log.trace("removeObjectsFromImpactedItems start {}", oids);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// check if the user can do the operation
		this.checkImpactedItemManagementPrivileges(context);

		this.getImpactedItems(context);

		// loop on them
		for (Iterator<IImpactedItem> itt = this._impactedItemsElements.iterator(); itt!= null && itt.hasNext(); ) {
			IImpactedItem impactedItem = itt.next();

			// Ids that are not current impacted items are ignored.
			if (oids.contains(impactedItem.getPhysicalId())) {
				// yes it is one we want to delete

				// now we can remove the impacted item
				Path activePath = new Path(((ImpactedItem) impactedItem).getPathId());
				activePath.remove(context);			

				itt.remove();
			}
		}


		// update both objects
		caObject.update(context);		
		crObject.update(context);

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);

		String contextCEStamp = context.getCEStamp();

		updateStampsFromTo(this._ceStamp, contextCEStamp);
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), contextCEStamp);				

		_log.trace("removeObjectsFromImpactedItems end");
	}

	/**
	 * Method that allows to update the why attribute on the relationship
	 * of the objects already connected as Impacted Items
	 * 
	 * @param context
	 * @param oidsAndWhy
	 * @throws Exception 
	 */
	public void setWhyForImpactedItems(Context context, Map<String, String> oidsAndWhy) throws Exception {

		_log.trace("setWhyForImpactedItems start {}", oidsAndWhy);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// check if the user can do the operation
		this.checkImpactedItemManagementPrivileges(context);

		List<IImpactedItem> impactedItemsElements = this.getImpactedItems(context);

		for (IImpactedItem impactedItem : impactedItemsElements) {

			String impactedItemPhysicalid = impactedItem.getPhysicalId(); 
			_log.trace("impactedItemPhysicalId {}", impactedItemPhysicalid);	

			if (oidsAndWhy.containsKey(impactedItemPhysicalid)) {
				// we want a change
				((ImpactedItem) impactedItem).setWhy(context, oidsAndWhy.get(impactedItemPhysicalid));
			}

		}

		// update both objects
		caObject.update(context);		
		crObject.update(context);

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);

		String contextCEStamp = context.getCEStamp();

		updateStampsFromTo(this._ceStamp, contextCEStamp);
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), contextCEStamp);				

		_log.trace("setWhyForImpactedItems end");
	}


	/**
	 * Method that allows to update the state attribute on the relationship
	 * of the objects already connected as Impacted Items
	 * 
	 * @param context
	 * @param oidsAndStatus
	 * @throws Exception 
	 */
	public void setStatusForImpactedItems(Context context, Map<String, ImpactedItemStatus> oidsAndStatus) throws Exception {

		_log.trace("setStatusForImpactedItems start {}", oidsAndStatus);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// check if the user can do the operation
		this.checkImpactedItemManagementPrivileges(context);

		List<IImpactedItem> impactedItemsElements = this.getImpactedItems(context);

		for (IImpactedItem impactedItem : impactedItemsElements) {

			String impactedItemPhysicalid = impactedItem.getPhysicalId(); 
			_log.trace("impactedItemPhysicalId {}", impactedItemPhysicalid);	

			// Only ids already among the impacted items are updated; others in the map are
			// ignored.
			if (oidsAndStatus.containsKey(impactedItemPhysicalid)) {
				// we want a change
				((ImpactedItem) impactedItem).setStatus(context, oidsAndStatus.get(impactedItemPhysicalid));
			}

		}

		// update both objects
		caObject.update(context);		
		crObject.update(context);

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);

		String contextCEStamp = context.getCEStamp();

		updateStampsFromTo(this._ceStamp, contextCEStamp);
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), contextCEStamp);				

		_log.trace("setWhyForImpactedItems end");
	}

	// Section : Impated Items - Ends //


	// Section : Members Management  - Starts //

	/**
	 * Method for getting the Owner and Assignees (based on the DB field)
	 * @throws Exception 
	 * 
	 */
	public void getPeople(Context context) throws Exception {

		_log.trace("getPeople start");

		BusinessObject object = new BusinessObject(this._objectPhysicalId);
		boolean isUpToDate = false;

		// With no people stamp, everything is reloaded.
		if (this._peopleceStamp != null) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, object, _peopleceStamp);
		}

		_log.trace("isUpToDate : {}", isUpToDate);
		// Even when the cache is fresh, the owner is re-read on each call, so an ownership
		// transfer is seen without a CE stamp change. The originator and assignees come from the
		// cache.
		if (isUpToDate) {
			// let's check only if owner similar. No need for originator for management
			StringList selectables = new StringList();

			selectables.add(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);

			BusinessObjectWithSelect obs = object.select(context, selectables, false);

			this._owner = new Person(obs.getSelectData(PLMJUnifiedChangeConstants.OWNER_SELECTABLE));

		} else {
			// Get all data
			StringList selectables = new StringList();

			selectables.add(PLMJUnifiedChangeConstants.CE_STAMP_SELECTABLE);
			selectables.add(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);			
			selectables.add(PLMJUnifiedChangeConstants.ATTRIBUTE_ORIGINATOR_SELECTABLE);

			String peopleSelectable = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to.name";
			selectables.add(peopleSelectable);

			BusinessObjectWithSelect obs = object.select(context, selectables, false);		

			// ce Stamp
			String ceStamp = obs.getSelectData(PLMJUnifiedChangeConstants.CE_STAMP_SELECTABLE);
			_log.trace("ceStamp : {}", ceStamp);												

			// owner
			String owner = obs.getSelectData(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);
			_log.trace("owner : {}", owner);												

			String originator = obs.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_ORIGINATOR_SELECTABLE);
			_log.trace("originator : {}", originator);	

			StringList assignees = obs.getSelectDataList(peopleSelectable);

			_log.trace("assignees : {}", assignees);		

			this._owner = new Person(owner);

			// Originator
			if (originator==null || originator.isEmpty()) {
				// nothing to do
			} else {
				this._originator = new Person(originator);
			}

			// assignees
			this._assignees.clear();

			if (assignees!=null) {
				for (Iterator<String> it = assignees.iterator(); it.hasNext();) {
					String assignee = it.next();

					// Null or empty assignee names are dropped.
					if (assignee!=null && !assignee.isEmpty()) {
						this._assignees.add(new Person(assignee));
					}
				}
			}

			// The stamp read with the people data tags this cache.
			this._peopleceStamp = ceStamp;

		}

	}

	/**
	 * Getter for the Owner
	 * @param context : user credentials
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getOwner(Context context) throws Exception {

		this.getPeople(context);

		// Null is returned when no owner name is known.
		if (this._owner != null && this._owner._name != null) {
			return this._owner._name;
		}

		return null;

	}

	/**
	 * Getter for the Originator
	 * @param context : user credentials
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getOriginator(Context context) throws Exception {

		this.getPeople(context);

		if (this._originator != null && this._originator._name != null) {
			return this._originator._name;
		}

		return null;
	}

	/**
	 * Method to get the Assignees
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<String> getAssignees(Context context) throws Exception {

		this.getPeople(context);

		// A new list is returned on each call; the order follows the HashSet and is not stable.
		List<String> rell = new ArrayList<String>();

		if (this._assignees != null && !this._assignees.isEmpty()) {
			for (Person assignee : this._assignees) {
				rell.add(assignee._name);
			}
		}

		return rell;
	}


	/**
	 * Method to add an assignee. Assignees can be added before the In Approval state.
	 * 
	 * @param context
	 * @param name
	 * @throws Exception 
	 */
	public void addAssignee(Context context, String name) throws Exception {

		_log.trace("addAssignee start {}", name);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		//check if the object has been cancelled or is on hold in memory
		this.loadChangeAnalysisBasics(context);

		// Full License is necessary
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

		if (_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		}

		// cancel policy must be checked-in
		if (_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
		}

		// in Approval will be checked as well
		if (!_isBeforeApproval) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));
		}

		// refuse if already an assignee
		if (this.getAssignees(context).contains(name)) {
			String[] keys = {"name"};
			String[] values = {name};

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.IsAssignee", keys, values));
		}

		// user must be owner of the change analysis, or owner, change coordinator or assignee of the change request

		boolean isOwner = false;
		boolean isCROwner = false;
		boolean isChangeCoordinator = false;
		boolean isCHAGroupAssignee = false;

		// This relies on _owner being set by getAssignees above, which calls getPeople.
		if (this._owner._name.equals(context.getUser())) {
			isOwner = true;
		}

		// others

		String crOwner = this._ownerCR.getOwner(context);
		String crChangeCoordinator = this._ownerCR.getChangeCoordinator(context);
		List<String> uniqueCRAssignees = _ownerCR.getAssignees(context);
		List<UserGroup> crGroupAssignees = _ownerCR.getGroupAssignees(context);

		if (crOwner!=null && crOwner.equals(context.getUser())) {
			isCROwner = true;
		}

		if (crChangeCoordinator!=null && crChangeCoordinator.equals(context.getUser())) {
			isChangeCoordinator = true;
		}

		if (uniqueCRAssignees != null && uniqueCRAssignees.contains(context.getUser())) {
			isCHAGroupAssignee = true;
		} else {
			for (UserGroup crGroupAssignee : crGroupAssignees) {
				if (crGroupAssignee.getAssociatedUsers().contains(context.getUser())) {
					isCHAGroupAssignee = true;
				}
			}

		}

		if (!isOwner && !isCROwner && !isChangeCoordinator && !isCHAGroupAssignee) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.AssigneeManagement"));
		}

		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// Trigger call
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssignee", new String[] {this._objectPhysicalId, name});

		this._assignees.add(new Person(name));

		// Add the required ownership
		MqlUtil.mqlCommand(	context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true,
				new String[] {this._objectM1Id, "-", name + "_PRJ", "Assignee_Access", "read", "show"});


		// update both objects
		caObject.update(context);		
		crObject.update(context);

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);

		String contextCEStamp = context.getCEStamp();

		updateStampsFromTo(this._ceStamp, contextCEStamp);
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), contextCEStamp);				


		// Send the notification
		List<String> mails = new ArrayList<String>();
		mails.add(name);		

		// The notification is sent after the stamps are updated, so it goes out only when every
		// write above has succeeded.
		ChangeRequest3DNotificationServices.sendCHAAddedAsAssigneeNotification(context, new BusinessObject(this._objectPhysicalId), mails);

		_log.trace("addAssignee end {}", name);
	}


	/**
	 * Method to remove an assignee.
	 * 
	 * @param context
	 * @param name
	 * @throws Exception
	 */
	public void removeAssignee(Context context, String name) throws Exception {

		_log.trace("removeAssignee start {}", name);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		//check if the object has been cancelled or is on hold in memory
		this.loadChangeAnalysisBasics(context);

		// Full License is necessary
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

		if (_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		}

		// cancel policy must be checked-in
		if (_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
		}

		// in Approval will be checked as well
		if (!_isBeforeApproval) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));
		}

		// refuse if not an assignee
		if (!this.getAssignees(context).contains(name)) {
			String[] keys = {"name"};
			String[] values = {name};

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.IsNotAssignee", keys, values));
		}

		// user must be owner of the change analysis, or owner, change coordinator or assignee of the change request

		boolean isOwner = false;
		boolean isCROwner = false;
		boolean isChangeCoordinator = false;
		boolean isCHAGroupAssignee = false;

		if (this._owner._name.equals(context.getUser())) {
			isOwner = true;
		}

		// others

		String crOwner = this._ownerCR.getOwner(context);
		String crChangeCoordinator = this._ownerCR.getChangeCoordinator(context);
		List<String> uniqueCRAssignees = _ownerCR.getAssignees(context);
		List<UserGroup> crGroupAssignees = _ownerCR.getGroupAssignees(context);

		if (crOwner!=null && crOwner.equals(context.getUser())) {
			isCROwner = true;
		}

		if (crChangeCoordinator!=null && crChangeCoordinator.equals(context.getUser())) {
			isChangeCoordinator = true;
		}

		if (uniqueCRAssignees != null && uniqueCRAssignees.contains(context.getUser())) {
			isCHAGroupAssignee = true;
		} else {
			for (UserGroup crGroupAssignee : crGroupAssignees) {
				if (crGroupAssignee.getAssociatedUsers().contains(context.getUser())) {
					isCHAGroupAssignee = true;
				}
			}

		}

		if (!isOwner && !isCROwner && !isChangeCoordinator && !isCHAGroupAssignee) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.AssigneeManagement"));
		}

		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);
		// Trigger call
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssignee", new String[] {this._objectPhysicalId, name});

		for (Iterator<Person> ittp = _assignees.iterator(); ittp!= null && ittp.hasNext(); ) {
			Person activePerson = ittp.next();

			// Only the first matching entry is removed from the cache.
			if (activePerson._name.equals(name)) {
				// we have to remove
				ittp.remove();

				break;
			}
		}

		// Remove the ownership
		MqlUtil.mqlCommand(	context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true,
				new String[] {this._objectM1Id, "-", name + "_PRJ", "Assignee_Access", "read", "show"});


		// update both objects
		caObject.update(context);		
		crObject.update(context);

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);

		String contextCEStamp = context.getCEStamp();

		updateStampsFromTo(this._ceStamp, contextCEStamp);
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), contextCEStamp);	

		// Send the notification
		List<String> mails = new ArrayList<String>();
		mails.add(name);				

		ChangeRequest3DNotificationServices.sendCHARemovedAsAssigneeNotification(context, new BusinessObject(this._objectPhysicalId), mails);

		_log.trace("removeAssignee end {}", name);

	}

	// Section : Members Management  - Ends //

	// Section : Attributes Management  - Starts //

	/**
	 * Getter for the attributes
	 * 
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public AttributeList getAttributes(Context context) throws Exception {

		_log.trace("getAttributes start");

		BusinessObject object = new BusinessObject(this._objectPhysicalId);
		boolean isUpToDate = false;

		if (this._attributesceStamp != null) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, object, _attributesceStamp);
		}

		_log.trace("isUpToDate : {}", isUpToDate);

		// A fresh cache returns the same list instance, so callers share it.
		if (isUpToDate) {
			return this._attributes;
		} else {

			this._attributes.clear();		
			// The list is replaced, not refilled, so the clear above only affects the old
			// instance.
			this._attributes=object.getAttributes(context).getAttributes();

			// in addition, we have to synchronize this part with the ceStamp selectable
			String ceStampSelectable= PLMJUnifiedChangeConstants.CE_STAMP_SELECTABLE;
			StringList selList = new StringList();
			selList.add(ceStampSelectable);

			// The stamp is read after the attributes, so a change landing between the two reads is
			// tagged as seen.
			BusinessObjectWithSelect obs = object.select(context, selList, false);

			_log.trace("ceStampSelectable : {}", ceStampSelectable);
			this._attributesceStamp = obs.getSelectData(ceStampSelectable);
		}

		_log.trace("getAttributes end");

		return this._attributes;
	}

	/**
	 * Method to set the description.
	 * 
	 * @param context
	 * @param value
	 * 
	 * @throws Exception
	 */
	public void setDescription(Context context, String value) throws Exception {
		_log.trace("setDescription start {}", value);
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// The analysis is locked before the checks here, unlike setAttributes, which locks after
		// them.
		caObject.lockForUpdate(context);

		//check if the object has been cancelled or is on hold in memory
		this.loadChangeAnalysisBasics(context);

		// minimal license is necessary
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);

		if (_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		}

		// in Approval will be checked as well
		if (!_isBeforeApproval) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));
		}

		// check modify rights
		if (!caObject.checkAccess(context, (short) 1)){
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.NoAccess"));
		}

		// Set the value 
		caObject.setDescription(context, value);

		// update objects
		caObject.update(context);		

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _objectM1Id);

		this._description = value;
		// The description is cached locally, and the stamps move instead of reloading.
		updateStampsFromTo(this._ceStamp, context.getCEStamp());

		_log.trace("setDescription end");
	}

	/**
	 * Method to set a batch of attributes.
	 * 
	 * @param context
	 * @param attributes
	 * 
	 * @throws Exception
	 */
	public void setAttributes(Context context, AttributeList attributes) throws Exception {
		this.setAttributes(context, attributes, true);
	}

	/**
	 * Method to set a batch of attributes.
	 * 
	 * @param context
	 * @param attributes
	 * @param applyLicenseAndActionChecks
	 * @throws Exception
	 */
	public void setAttributes(Context context, AttributeList attributes, boolean applyLicenseAndActionChecks) throws Exception {
		_log.trace("setAttributes start");

		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		//check if the object has been cancelled or is on hold in memory
		this.loadChangeAnalysisBasics(context);

		// With checks off, the license, hold, cancel and access checks are all skipped, but a
		// transaction is still required.
		if (applyLicenseAndActionChecks) {
			// minimal license is necessary
			PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);

			if (_isOnHold) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
			}

			// in Cancel will be checked as well
			if (_isCancelled) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
			}

			// check modify rights
			if (!caObject.checkAccess(context, (short) 1)){
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.NoAccess"));
			}
		}

		// populate locally the cache if not done
		this.getAttributes(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// Set the attributes
		caObject.setAttributes(context, attributes);

		// update objects
		caObject.update(context);		

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _objectM1Id);

		// Stamps move before the cache patch, so the patched attributes count as current.
		updateStampsFromTo(this._ceStamp, context.getCEStamp());

		for (Iterator<Attribute> it = attributes.iterator(); it.hasNext();) {
			Attribute attribute = it.next();

			String attributeName = attribute.getName();

			// Any existing entry with the same name is replaced, so each name appears once.
			this._attributes.removeIf(x -> x.getName().equals(attributeName));
			this._attributes.add(attribute);

			// set specific attributes like title
			if (attribute.getName().equals("Title")) {
				this._title = attribute.getValue();
			}

		}

		_log.trace("setAttribute end");
	}

	// Section : Attributes Management  - Ends //


	// Section : Life Cycle / Policy / CurrentState Management

	/**
	 * Cancel the Change Analysis
	 * 
	 * @param context : security context for the user
	 * @param comment : comment
	 * 
	 * @throws Exception 
	 */
	public void cancel(Context context, String comment) throws Exception {
		// Delegate to the other method
		this.cancel(context, comment, true);
	}

	/**
	 * Cancel the Change Analysis
	 * 
	 * @param context : security context for the user
	 * @param comment : comment
	 * @param bApplyLicenseAndActionChecks : boolean to ensure controls are done
	 * 
	 * @throws Exception 
	 */
	public void cancel(Context context, String comment, boolean bApplyLicenseAndActionChecks) throws Exception {
		_log.trace("cancel start {}, {}", comment, bApplyLicenseAndActionChecks);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		//check if the object has been cancelled or is on hold in memory
		this.loadChangeAnalysisBasics(context);

		//Populate the cache for Assignees and owner in any case
		this.getPeople(context);

		// nothing to do once cancelled or complete
		if (_isCancelled || !_isBeforeComplete) {
			return;
		}

		if (bApplyLicenseAndActionChecks) {
			// Full License is necessary
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);	

			// user must be owner of the change request or have the context role
			boolean userLeveragingAtLeastOneMinimumRoleInOrgProject =
					ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), "*", "*", true, false, false, false, false, false, false, false, false,false, false); 

			boolean isOwner = false;
			boolean isCROwner = false;
			boolean isChangeCoordinator = false;
			boolean isCHAGroupAssignee = false;

			if (this._owner._name.equals(context.getUser())) {
				isOwner = true;
			}

			// others

			String crOwner = this._ownerCR.getOwner(context);
			String crChangeCoordinator = this._ownerCR.getChangeCoordinator(context);
			List<String> uniqueCRAssignees = _ownerCR.getAssignees(context);
			List<UserGroup> crGroupAssignees = _ownerCR.getGroupAssignees(context);

			if (crOwner!=null && crOwner.equals(context.getUser())) {
				isCROwner = true;
			}

			if (crChangeCoordinator!=null && crChangeCoordinator.equals(context.getUser())) {
				isChangeCoordinator = true;
			}

			if (uniqueCRAssignees != null && uniqueCRAssignees.contains(context.getUser())) {
				isCHAGroupAssignee = true;
			} else {
				for (UserGroup crGroupAssignee : crGroupAssignees) {
					if (crGroupAssignee.getAssociatedUsers().contains(context.getUser())) {
						isCHAGroupAssignee = true;
					}
				}

			}

			if (!isOwner && !isCROwner && !isChangeCoordinator && !userLeveragingAtLeastOneMinimumRoleInOrgProject && !isCHAGroupAssignee) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.CancelManagement"));
			}

			// With checks on, a Simple analysis cannot be cancelled on its own.
			if (this._ownerCR.getAnalysisType()==AnalysisType.Simple) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.SimpleAnalysisType.CancelChangeAnalysis"));
			}
		}

		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// An on-hold analysis is resumed before the policy change. The call goes through resume
		// with its own checks, so resume's license and role rules also apply.
		if (_isOnHold) {
			// if on Hold, we resume automatically

			this.resume(context, "Automatic Resume for cancellation");

		}

		// set the new policy

		caObject.setPolicy(context, new Policy(PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_CANCELLED)));

		PLMJUnifiedChangeUtils.addOnCancelHistory(context, this._objectPhysicalId, context.getUser(), comment);

		// update both objects
		caObject.update(context);		
		crObject.update(context);

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);

		// The state is set locally to the cancelled policy's state instead of being reloaded, so
		// no extra select is needed.
		this._objectPolicy = PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_CANCELLED);
		this._objectCurrent = PropertyUtil.getSchemaProperty(context, "policy", this._objectPolicy, "state_Cancelled");
		this._isOnHold = false;
		this._isCancelled = true;
		this._isBeforeApproval = false;
		this._isBeforeComplete = false;	

		updateStampsFromTo(this._ceStamp, context.getCEStamp());
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), context.getCEStamp());

		// Send the notification
		Set<String> recipients = new HashSet<String>();

		// Add owner
		recipients.add(this._owner._name);

		// Add assignees
		recipients.addAll(this.getAssignees(context));		

		ChangeRequest3DNotificationServices.sendCHACancelNotification(context, new BusinessObject(this._objectPhysicalId), new ArrayList<String>(recipients), comment);		

		// The change request notification is sent only when checks are on.
		if (bApplyLicenseAndActionChecks) {

			ChangeRequestServices.sendNotificationForChangeRequestIfAllChangeAnalysesAreFrozenOrCancelled(context, (ChangeRequest) this._ownerCR);
		}

		_log.trace("cancel end");

	}

	/**
	 * Method to obtain the last cancel history
	 * @param context
	 * @return
	 */
	public String getCancelComment(Context context) throws Exception {
		_log.trace("getCancelComment");
		return PLMJUnifiedChangeUtils.getLastCancelHistory(context, this._objectPhysicalId);
	}


	/**
	 * Method to put the Change Analysis on hold, by setting the interface on hold to true
	 * 
	 * @param context
	 * @param comment
	 * @throws Exception 
	 */
	public void setOnHold(Context context, String comment) throws Exception {
		// Delegate to the other method
		this.setOnHold(context, comment, true);
	}

	/**
	 * Method to put the Change Analysis on hold, by setting the interface on hold to true
	 * 
	 * @param context
	 * @param comment
	 * @param bApplyLicenseAndActionChecks : boolean to ensure controls are done
	 * 
	 * @throws Exception 
	 */
	public void setOnHold(Context context, String comment, boolean bApplyLicenseAndActionChecks) throws Exception {
		_log.trace("setOnHold start {}, {}", comment);

		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		//check if the object has been cancelled or is on hold in memory
		this.loadChangeAnalysisBasics(context);

		//Populate the cache for Assignees and owner in any case
		this.getPeople(context);

		// in Cancel or Complete will be checked as well
		if (_isOnHold || _isCancelled || !_isBeforeComplete) {
			// Hold is a silent no-op when the analysis is already on hold, cancelled or complete.
			return;
		}

		if (bApplyLicenseAndActionChecks) {
			// Full License is necessary
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);	

			// user must be owner of the change request or have the context role
			boolean userLeveragingAtLeastOneMinimumRoleInOrgProject =
					ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), "*", "*", true, false, false, false, false, false, false, false, false,false, false); 

			boolean isOwner = false;
			boolean isCROwner = false;
			boolean isChangeCoordinator = false;
			boolean isCHAGroupAssignee = false;

			if (this._owner._name.equals(context.getUser())) {
				isOwner = true;
			}

			// others

			String crOwner = this._ownerCR.getOwner(context);
			String crChangeCoordinator = this._ownerCR.getChangeCoordinator(context);
			List<String> uniqueCRAssignees = _ownerCR.getAssignees(context);
			List<UserGroup> crGroupAssignees = _ownerCR.getGroupAssignees(context);

			if (crOwner!=null && crOwner.equals(context.getUser())) {
				isCROwner = true;
			}

			if (crChangeCoordinator!=null && crChangeCoordinator.equals(context.getUser())) {
				isChangeCoordinator = true;
			}

			if (uniqueCRAssignees != null && uniqueCRAssignees.contains(context.getUser())) {
				isCHAGroupAssignee = true;
			} else {
				for (UserGroup crGroupAssignee : crGroupAssignees) {
					if (crGroupAssignee.getAssociatedUsers().contains(context.getUser())) {
						isCHAGroupAssignee = true;
					}
				}

			}

			if (!isOwner && !isCROwner && !isChangeCoordinator && !userLeveragingAtLeastOneMinimumRoleInOrgProject && !isCHAGroupAssignee) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.OnHoldManagement"));
			}
		}

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// A non-zero trigger result aborts before update, so the on-hold flag stays false.
		if (JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "setOnHold", new String[] {this._objectPhysicalId, comment}) != 0) {
			throw new Exception("unable to set CHA on Hold");
		}

		// update objects
		caObject.update(context);		

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _objectM1Id);

		// specific updates
		this._isOnHold = true;

		// Stamps move after the trigger changed the object, so the cached basics count as current
		// with _isOnHold set locally.
		updateStampsFromTo(this._ceStamp, context.getCEStamp());

		// Send the notification
		Set<String> recipients = new HashSet<String>();

		// Add owner
		recipients.add(this._owner._name);

		// Add assignees
		recipients.addAll(this.getAssignees(context));		

		ChangeRequest3DNotificationServices.sendCHAOnHoldNotification(context, new BusinessObject(this._objectPhysicalId), new ArrayList<String>(recipients), comment);	

		_log.trace("setOnHold end");
	}

	/**
	 * Method to resume a Change Analysis from Hold, by setting the interface on hold to false
	 * 
	 * @param context
	 * @param comment
	 * @throws Exception 
	 */
	public void resume(Context context, String comment) throws Exception {
		// Delegate to the other method
		this.resume(context, comment, true);
	}

	/**
	 * Method to resume a Change Analysis from Hold, by setting the interface on hold to false
	 * 
	 * @param context
	 * @param comment
	 * @param bApplyLicenseAndActionChecks : boolean to ensure controls are done
	 * 
	 * @throws Exception 
	 */
	public void resume(Context context, String comment, boolean bApplyLicenseAndActionChecks) throws Exception {
		_log.trace("resume start {}, {}", comment, bApplyLicenseAndActionChecks);

		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		//check if the object has been cancelled or is on hold in memory
		this.loadChangeAnalysisBasics(context);

		//Populate the cache for Assignees and owner in any case
		this.getPeople(context);

		// in Cancel or Complete will be checked as well
		if (!_isOnHold || _isCancelled || !_isBeforeComplete) {
			// Resume is a silent no-op when the analysis is not on hold, is cancelled or is
			// complete.
			return;
		}

		if (bApplyLicenseAndActionChecks) {
			// Full License is necessary
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);	

			// user must be owner of the change request or have the context role
			boolean userLeveragingAtLeastOneMinimumRoleInOrgProject =
					ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), "*", "*", true, false, false, false, false, false, false, false, false,false, false); 

			boolean isOwner = false;
			boolean isCROwner = false;
			boolean isChangeCoordinator = false;
			boolean isCHAGroupAssignee = false;

			if (this._owner._name.equals(context.getUser())) {
				isOwner = true;
			}

			// others

			String crOwner = this._ownerCR.getOwner(context);
			String crChangeCoordinator = this._ownerCR.getChangeCoordinator(context);
			List<String> uniqueCRAssignees = _ownerCR.getAssignees(context);
			List<UserGroup> crGroupAssignees = _ownerCR.getGroupAssignees(context);

			if (crOwner!=null && crOwner.equals(context.getUser())) {
				isCROwner = true;
			}

			if (crChangeCoordinator!=null && crChangeCoordinator.equals(context.getUser())) {
				isChangeCoordinator = true;
			}

			if (uniqueCRAssignees != null && uniqueCRAssignees.contains(context.getUser())) {
				isCHAGroupAssignee = true;
			} else {
				for (UserGroup crGroupAssignee : crGroupAssignees) {
					if (crGroupAssignee.getAssociatedUsers().contains(context.getUser())) {
						isCHAGroupAssignee = true;
					}
				}

			}

			if (!isOwner && !isCROwner && !isChangeCoordinator && !userLeveragingAtLeastOneMinimumRoleInOrgProject && !isCHAGroupAssignee) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.OnHoldManagement"));

			}
		}

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// A non-zero trigger result aborts before the local flag is cleared.
		if (JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "resume", new String[] {this._objectPhysicalId, comment}) != 0) {
			throw new Exception("unable to set CHA on Hold");
		}

		// update objects
		caObject.update(context);		

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _objectM1Id);

		// specific updates
		this._isOnHold = false;

		updateStampsFromTo(this._ceStamp, context.getCEStamp());

		// Send the notification
		Set<String> recipients = new HashSet<String>();

		// Add owner
		recipients.add(this._owner._name);

		// Add assignees
		recipients.addAll(this.getAssignees(context));		

		ChangeRequest3DNotificationServices.sendCHAResumeNotification(context, new BusinessObject(this._objectPhysicalId), new ArrayList<String>(recipients), comment);	

		_log.trace("resume end");

	}

	/**
	 * Method to obtain the last onhold or resume history
	 * @param context
	 * @return - On hold comment if CHA currently on hold else resume comment
	 */
	public String getOnHoldResumeComment(Context context) throws Exception {
		_log.trace("getOnHoldResumeComment");
		this.loadChangeAnalysisBasics(context);
		if (this._isOnHold) {
			// On hold comment
			return PLMJUnifiedChangeUtils.getLastOnHoldHistory(context, this._objectPhysicalId);
		} else {
			// Resume Comment
			return PLMJUnifiedChangeUtils.getLastResumeHistory(context, this._objectPhysicalId);
		}

	}


	//Section : Implementing Objects Management - Starts


	/**
	 * Method to get the identifiers of the implementing change actions
	 * 
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public List<String> getImplementingChangeActionIdentifiers(Context context) throws Exception {
		_log.trace("getImplementingChangeActionIdentifiers start");
		// Ensure we are on top of things				
		this.getImplementingObjects(context);

		// A copy is returned; the set order is not stable.
		return new ArrayList<String>(this._implementingCAs);
	}

	/**
	 * Method to get the identifiers of all the change orders
	 * 
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public List<String> getImplementingChangeOrderIdentifiers(Context context) throws Exception {

		_log.trace("getImplementingChangeOrderIdentifiers start");

		// Ensure we are on top of things		
		this.getImplementingObjects(context);

		return new ArrayList<String>(this._implementingCOs);
	}

	/**
	 * Method in charge of managing the cache mechanism 
	 * @param context
	 * @throws Exception 
	 */
	private void getImplementingObjects(Context context) throws Exception {

		_log.trace("getImplementingObjects start");

		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		boolean isUpToDate = false;

		if (this._changeImplementationceStamp != null) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, caObject, this._changeImplementationceStamp);
		}

		_log.trace("isUpToDate : {}", isUpToDate);

		if (isUpToDate) {
			// Nothing to do
			return;
		}

		// Erase all
		this._implementingCAs.clear();
		this._implementingCOs.clear();

		// If not, we query again

		String kindOfChangeActionSelectable = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";
		String kindOfChangeOrderSelectable = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";

		StringList selectables = new StringList();

		selectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		selectables.add(kindOfChangeActionSelectable);
		selectables.add(kindOfChangeOrderSelectable);

		String changeimplementationRel = PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context);

		// Start Transaction mode if needed
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		// This reader tolerates a missing transaction. It opens a read transaction itself, and the
		// finally block commits that transaction only when it was opened here.
		if (!isTransactionActive) {
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			context.start(false);
		}

		ExpandParams params = ExpandParams.getParams();

		// single level
		params.setRelPattern(changeimplementationRel);
		// all types
		params.setTypePattern("*");
		params.setBusSelects(selectables);
		params.setRelSelects(new StringList());

		params.setGetTo(false);
		params.setGetFrom(true);		
		params.setRecurse((short) 1);
		// no where clauses
		params.setObjWhere("");
		params.setRelWhere("");
		// full expand mode
		params.setLimit((short) 0);
		params.setCheckHidden(false);
		// Duplicate targets are suppressed, so an object connected twice through the
		// implementation relationship is listed once.
		params.setPreventDuplicates(true);
		params.setPageSize((short) 1024);
		params.setSubstitute(false);

		ExpansionIterator expansionIterator = null;		
		try {
			expansionIterator = caObject.getExpansionIterator(context, params);

			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relationshipWithSelect = expansionIterator.next();

				// Get the Target
				BusinessObjectWithSelect obswsi = relationshipWithSelect.getTarget();

				String objectte =  obswsi.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
				_log.trace("physicalid : {}", objectte);										

				String isPureChangeAction = obswsi.getSelectData(kindOfChangeActionSelectable);
				_log.trace("kindOfChangeAction : {}", isPureChangeAction);							

				String isPureChangeOrder = obswsi.getSelectData(kindOfChangeOrderSelectable);
				_log.trace("kindOfChangeOrder : {}", isPureChangeOrder);															

				// A target that is a kind of change action goes only to the CA set, even if it
				// also matches the change-order kind. Other types are ignored.
				if (isPureChangeAction!= null && isPureChangeAction.equalsIgnoreCase("TRUE")) {
					this._implementingCAs.add(objectte);
				} else if (isPureChangeOrder!=null && isPureChangeOrder.equalsIgnoreCase("TRUE")) {
					this._implementingCOs.add(objectte);
				}								
			}

		} finally{

			if (expansionIterator != null) {
				//close the ExpansionIterator
				expansionIterator.close();
			}

			// The commit happens only when this method started the transaction. A caller's own
			// transaction is never committed from here.
			if (!isTransactionActive) {
				// commit transaction mode if it was not there before
				context.commit();	
			}			
		}

		// set the ceStamp
		this.loadChangeAnalysisBasics(context);
		this._changeImplementationceStamp = this._ceStamp;

		_log.trace("getImplementingObjects end");

	}	


	/**
	 * This method allows to check if we can manage Implementing Objects or not
	 * 
	 * @param context
	 * @throws Exception 
	 */
	public void checkImplementationManagementPrivileges(Context context) throws Exception {
		// Lite License is necessary
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);

		// Populate Cache and check if CA is on hold, cancelled or not
		this.loadChangeAnalysisBasics(context);

		// on hold must be checked
		if (_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		}

		// in Cancel will be checked as well
		if (_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
		}

		// the owning change request must not be complete
		if (this._ownerCR.isComplete(context)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequest.Notice.Complete"));
		}

		// user must be owner or assignee of the change analysis,
		// or owner, change coordinator or assignee of the change request
		this.getPeople(context);

		boolean isOwner = false;
		boolean isAssignee = false;
		boolean isCROwner = false;
		boolean isChangeCoordinator = false;
		boolean isCHAGroupAssignee = false;

		if (this._owner._name.equals(context.getUser())) {
			isOwner = true;
		}

		// Unlike assignee management, the analysis's own assignees may manage implementing
		// changes.
		if (this.getAssignees(context).contains(context.getUser())) {
			isAssignee = true;
		}

		String crOwner = this._ownerCR.getOwner(context);
		String crChangeCoordinator = this._ownerCR.getChangeCoordinator(context);
		List<String> uniqueCRAssignees = _ownerCR.getAssignees(context);
		List<UserGroup> crGroupAssignees = _ownerCR.getGroupAssignees(context);

		if (crOwner!=null && crOwner.equals(context.getUser())) {
			isCROwner = true;
		}

		if (crChangeCoordinator!=null && crChangeCoordinator.equals(context.getUser())) {
			isChangeCoordinator = true;
		}

		if (uniqueCRAssignees != null && uniqueCRAssignees.contains(context.getUser())) {
			isCHAGroupAssignee = true;
		} else {
			for (UserGroup crGroupAssignee : crGroupAssignees) {
				if (crGroupAssignee.getAssociatedUsers().contains(context.getUser())) {
					isCHAGroupAssignee = true;
				}
			}

		}

		if (!isOwner && !isAssignee && !isCROwner && !isChangeCoordinator && !isCHAGroupAssignee) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.ImplementingChangeManagement"));
		}
	}

	/**
	 * Method to add an implementing change
	 * 
	 * @param context
	 * @param oid
	 * @throws Exception 
	 */
	public void addImplementingChangeFromIdentifier(Context context, String oid) throws Exception {

		_log.trace("addImplementingChangeFromIdentifier start {}", oid);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// check if the user can do the operation
		this.checkImplementationManagementPrivileges(context);

		String kindOfChangeActionSelectable = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";
		String kindOfChangeOrderSelectable = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";

		StringList selectables = new StringList();

		selectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		selectables.add(kindOfChangeActionSelectable);
		selectables.add(kindOfChangeOrderSelectable);

		BusinessObject implementingBusinessObject = new BusinessObject(oid);				
		BusinessObjectWithSelect obs = implementingBusinessObject.select(context, selectables, false);

		String physicalId = obs.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);						
		_log.trace("physicalId : {}", physicalId);			

		String m1Id = obs.getSelectData(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);						
		_log.trace("m1Id : {}", m1Id);								

		String policy = obs.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);						
		_log.trace("policy : {}", policy);											

		// Const Check and cache update
		// This method updates the implementingCAs and implementingCOs caches on the Change Analysis
		this.getImplementingObjects(context);

		// This method updates the indirectImplementingCAs and indirectImplementingCOs caches on the Change Request
		((ChangeRequest) this._ownerCR).getImplementingObjects(context);

		// check if not already there
		if (physicalId == null || this._implementingCAs.contains(physicalId) || this._implementingCOs.contains(physicalId)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InImplementingChange"));
			// already there
		}

		// Check for kind of
		String isPureChangeAction = obs.getSelectData(kindOfChangeActionSelectable);						
		_log.trace("kindOfChangeAction : {}", isPureChangeAction);							

		String isPureChangeOrder = obs.getSelectData(kindOfChangeOrderSelectable);						
		_log.trace("kindOfChangeOrder : {}", isPureChangeOrder);											

		// Accepted when either kind-of value is present and not "FALSE"; a null for both is
		// refused.
		if (isPureChangeAction != null && !isPureChangeAction.equalsIgnoreCase("FALSE") || isPureChangeOrder != null && !isPureChangeOrder.equalsIgnoreCase("FALSE")) {
			// acceptable element
		} else {
			// refuse because the object is not a change object
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, physicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.IncorrectTypeImplementingChange"));
		}

		// impossible to add a change object in the cancelled policy as an implementing change
		if (policy.equals("Cancelled")) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ImplementingChangeManagementBeyondInApproval"));
		}

		String maturityState = PLMJUnifiedChangeConstants.STATE_IN_APPROVAL;

		// The implementing change must still be before In Approval. Until the change request is
		// approved, it must also be before In Work.
		if (!ChangeCommonServices.checkChangeObjectBeforeMaturityState(context, oid, maturityState)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ImplementingChangeManagementBeyondInApproval"));
		}

		if (!_ownerCR.isApproved(context)) {
			if (!ChangeCommonServices.checkChangeObjectBeforeMaturityState(context, oid, PLMJUnifiedChangeConstants.STATE_IN_WORK))
			{
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ImplementingChangeManagementBeyondInWork"));
			}
		}


		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// Lock the implementing Change Object as well
		BusinessObject changeImplObject = new BusinessObject(physicalId);				
		changeImplObject.lockForUpdate(context);
		// add the relationship
		RelationshipType impactedItemRelationshipType = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));

		ConnectParameters normalConnection = new ConnectParameters();

		normalConnection.setRelType(impactedItemRelationshipType);
		normalConnection.setFrom(true);	
		normalConnection.setTarget(physicalId);

		caObject.connect(context, normalConnection);

		// The caches follow the same rule as the expansion: change-action kind first, otherwise it
		// is stored as a change order.
		if (isPureChangeAction != null && isPureChangeAction.equalsIgnoreCase("TRUE")) {
			// we add it in Implementing Change Actions
			this._implementingCAs.add(physicalId);
			((ChangeRequest) this._ownerCR)._indirectImplementingCAs.add(physicalId);
		} else {
			// we add it in Implementing Change Orders
			this._implementingCOs.add(physicalId);
			((ChangeRequest) this._ownerCR)._indirectImplementingCOs.add(physicalId);
		}

		// update both objects
		caObject.update(context);		
		crObject.update(context);
		changeImplObject.update(context);

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);
		// The implementing object's stamp is renewed as well, since it gained a relationship.
		Utils.cestampUpdate(context, m1Id);

		String contextCEStamp = context.getCEStamp();

		updateStampsFromTo(this._ceStamp, contextCEStamp);
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), contextCEStamp);

		_log.trace("addImplementingChangeFromIdentifier end {}", oid);
	}

	/**
	 * Method to remove an implementing change
	 * 
	 * @param context
	 * @param oid
	 * @throws Exception 
	 */
	public void removeImplementingChangeFromIdentifier(Context context, String oid) throws Exception {
		_log.trace("removeImplementingChangeFromIdentifier start {}", oid);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// Lock the implementing Change Object as well
		BusinessObject changeImplObject = new BusinessObject(oid);				
		// Here all three objects are locked before the privilege check, unlike the add path.
		changeImplObject.lockForUpdate(context);

		// check if the user can do the operation
		this.checkImplementationManagementPrivileges(context);

		// Const Check and cache update
		// This method updates the implementingCAs and implementingCOs caches on the Change Analysis
		this.getImplementingObjects(context);

		// This method updates the indirectImplementingCAs and indirectImplementingCOs caches on the Change Request
		((ChangeRequest) this._ownerCR).getImplementingObjects(context);

		// check if truly there
		for (Iterator<String> ittC = this._implementingCAs.iterator(); ittC!= null && ittC.hasNext(); ) {
			String currentOid = ittC.next();

			// oid is matched against cached physical ids, so the caller must pass a physical id
			// for anything to be removed.
			if (oid.equals(currentOid)) {
				// we have to remove the connection physically
				RelationshipType impactedItemRelationshipType = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));

				caObject.disconnect(context,impactedItemRelationshipType,true,new BusinessObject(oid));

				// clean the cached information
				ittC.remove();
				((ChangeRequest) this._ownerCR)._indirectImplementingCAs.remove(oid);
			}
		}

		for (Iterator<String> ittCO = this._implementingCOs.iterator(); ittCO!= null && ittCO.hasNext(); ) {
			String currentOid = ittCO.next();

			if (oid.equals(currentOid)) {
				// we have to remove the connection physically
				RelationshipType impactedItemRelationshipType = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));

				caObject.disconnect(context,impactedItemRelationshipType,true,new BusinessObject(oid));

				// clean the cached information
				ittCO.remove();	
				((ChangeRequest) this._ownerCR)._indirectImplementingCOs.remove(oid);
			}
		}

		// update both objects
		caObject.update(context);		
		crObject.update(context);
		changeImplObject.update(context);

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);
		Utils.cestampUpdate(context, oid);

		String contextCEStamp = context.getCEStamp();

		updateStampsFromTo(this._ceStamp, contextCEStamp);
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), contextCEStamp);	

		_log.trace("removeImplementingChangeFromIdentifier end");			
	}


	//Section : Implementing Objects Management - Ends

	/**
	 * Method for providing the access rights back to the callers
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public HashMap<String, Boolean> getAccessMap(Context context) throws Exception {

		_log.trace("getAccessMap start");

		this.loadChangeAnalysisBasics(context);

		this.getPeople(context);

		String contextUser = context.getUser();
		boolean isOwner = false;
		boolean isAssignee = false;
		boolean isCROwner = false;
		boolean isChangeCoordinator = false;
		boolean isCHAGroupAssignee = false;

		// be Gentle with those people. They could be null
		if (this._owner!=null && this._owner._name.equals(contextUser)) {
			isOwner = true;
		}

		if (this.getAssignees(context).contains(context.getUser())) {
			isAssignee = true;
		}

		String crOwner = this._ownerCR.getOwner(context);
		if (crOwner!=null && crOwner.equals(contextUser)) {
			isCROwner = true;
		}

		String crChangeCoordinator = this._ownerCR.getChangeCoordinator(context);
		if (crChangeCoordinator!=null && crChangeCoordinator.equals(contextUser)) {
			isChangeCoordinator = true;
		}

		List<String> uniqueCRAssignees = _ownerCR.getAssignees(context);
		List<UserGroup> crGroupAssignees = _ownerCR.getGroupAssignees(context);

		if (uniqueCRAssignees != null && uniqueCRAssignees.contains(context.getUser())) {
			isCHAGroupAssignee = true;
		} else {
			for (UserGroup crGroupAssignee : crGroupAssignees) {
				if (crGroupAssignee.getAssociatedUsers().contains(context.getUser())) {
					isCHAGroupAssignee = true;
				}
			}

		}

		// 2 : puppet master, 1 : full, 0 : none
		int liteOrFullLicense = 2;
		boolean licenseConfigAllowed = true;

		try {
			PLMJUnifiedChangeUtils.checkForPuppetMasterLicenseAllowed(context);				
		} catch (Exception e1) {
			try {
				// The level is set to 1 before the full-license check runs, so a failure of that
				// check is what lowers it to 0.
				liteOrFullLicense = 1;
				PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
			} catch (Exception e2) {
				liteOrFullLicense = 0;
			}
		}

		try {
			PLMJUnifiedChangeUtils.checkForLicenseAllowedConfig(context);
		} catch (Exception e) {
			licenseConfigAllowed = false;
		}

		boolean userLeveragingAtLeastOneMinimumRoleInOrgProject =
				ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), "*", "*", true, false, false, false, false, false, false, false, false,false, false);

		HashMap<String, Boolean> results = new HashMap<String, Boolean>();

		// Edit (modify access)
		if (!_isCancelled && !_isOnHold && _object.checkAccess(context, (short) 1) && _isBeforeApproval  
				&& (isOwner || isAssignee || isCROwner || isChangeCoordinator || userLeveragingAtLeastOneMinimumRoleInOrgProject || isCHAGroupAssignee)
				) {
			results.put("Edit", true);			
		} else {
			results.put("Edit", false);
		}

		// Promote (promote access)
		if (!_isCancelled && !_isOnHold && _object.checkAccess(context, (short) 11) && _isBeforeApproval 
				&& (isOwner || isCROwner || isChangeCoordinator || userLeveragingAtLeastOneMinimumRoleInOrgProject || isCHAGroupAssignee)
				&& liteOrFullLicense > 0	) {
			results.put("Promote", true);			
		} else {
			results.put("Promote", false);
		}

		// Demote (demote access)
		if (!_isCancelled && !_isOnHold && _object.checkAccess(context, (short) 12) &&  !_isBeforeApproval && _isBeforeComplete 
				&& (isOwner || isCROwner || isChangeCoordinator || userLeveragingAtLeastOneMinimumRoleInOrgProject || isCHAGroupAssignee)
				&& liteOrFullLicense > 0) {

			results.put("Demote", true);			
		} else {
			results.put("Demote", false);
		}

		// TransferOwnership (ownership access)
		if (_object.checkAccess(context, (short) 9)) {

			results.put("TransferOwnership", true);			
		} else {
			results.put("TransferOwnership", false);
		}

		// Assignees Management

		// Add Assignees
		if (!_isCancelled && !_isOnHold && _isBeforeApproval && 
				(isOwner || isCROwner || isChangeCoordinator || isCHAGroupAssignee)
				&& liteOrFullLicense > 0) {
			results.put("AddAssignee", true);			
		} else {
			results.put("AddAssignee", false);
		}

		// Remove Assignees
		if (!_isCancelled && !_isOnHold && _isBeforeApproval && 
				(isOwner || isCROwner || isChangeCoordinator || isCHAGroupAssignee)
				&& liteOrFullLicense > 0) {
			results.put("RemoveAssignee", true);			
		} else {
			results.put("RemoveAssignee", false);
		}

		// Basis and Items Management - Light Management
		// Add Impact Basis
		if (!_isCancelled && !_isOnHold && _isBeforeApproval && (isOwner || isAssignee || isCROwner || isChangeCoordinator || isCHAGroupAssignee)) {
			results.put("AddImpactBasis", true);			
		} else {
			results.put("AddImpactBasis", false);
		}

		// Remove Impact Basis
		if (!_isCancelled && !_isOnHold && _isBeforeApproval && (isOwner || isAssignee || isCROwner || isChangeCoordinator || isCHAGroupAssignee)) {
			results.put("RemoveImpactBasis", true);			
		} else {
			results.put("RemoveImpactBasis", false);
		}

		// Add Impacted Items
		if (!_isCancelled && !_isOnHold && _isBeforeApproval && (isOwner || isAssignee || isCROwner || isChangeCoordinator || isCHAGroupAssignee)) {
			results.put("AddImpactedItems", true);			
		} else {
			results.put("AddImpactedItems", false);
		}

		// Remove Impacted Items
		if (!_isCancelled && !_isOnHold && _isBeforeApproval && (isOwner || isAssignee || isCROwner || isChangeCoordinator || isCHAGroupAssignee)) {
			results.put("RemoveImpactedItems", true);			
		} else {
			results.put("RemoveImpactedItems", false);
		}

		// Manage Attachments
		if (!_isCancelled && !_isOnHold && _isBeforeComplete && (isOwner || isAssignee || isCROwner || isChangeCoordinator || isCHAGroupAssignee)) {
			// we can manage attachments up to a Complete Status
			results.put("ManageAttachments", true);			
		} else {
			results.put("ManageAttachments", false);
		}

		// Hold
		if (!_isCancelled && !_isOnHold && _isBeforeComplete
				&& (isOwner || isCROwner || isChangeCoordinator || userLeveragingAtLeastOneMinimumRoleInOrgProject || isCHAGroupAssignee)
				&& liteOrFullLicense > 0) {

			results.put("Hold", true);			
		} else {
			results.put("Hold", false);
		}

		// Resume
		if (!_isCancelled && _isOnHold && _isBeforeComplete
				&& (isOwner || isCROwner || isChangeCoordinator || userLeveragingAtLeastOneMinimumRoleInOrgProject || isCHAGroupAssignee)
				&& liteOrFullLicense > 0) {

			results.put("Resume", true);			
		} else {
			results.put("Resume", false);
		}


		// Cancel
		if (!_isCancelled && _isBeforeComplete
				&& (isOwner || isCROwner || isChangeCoordinator || userLeveragingAtLeastOneMinimumRoleInOrgProject || isCHAGroupAssignee)
				&& liteOrFullLicense > 0) {
			results.put("Cancel", true);			
		} else {
			results.put("Cancel", false);
		}

		// Set Applicability
		if (!_isCancelled && !_isOnHold && _isBeforeApproval &&  
				(isOwner || isCROwner || isChangeCoordinator || userLeveragingAtLeastOneMinimumRoleInOrgProject || isCHAGroupAssignee)
				&& licenseConfigAllowed && liteOrFullLicense > 0) {
			results.put("SetApplicability", true);			
		} else {
			results.put("SetApplicability", false);
		}

		// Implementing Objects Management
		// Visibility : if not cancelled, not on hold and CR complete not reached

		// Change Action + Change Object Visibility
		if (!_isCancelled && !_isOnHold && !_ownerCR.isComplete(context) && 
				(isOwner || isAssignee || isCROwner || isChangeCoordinator || userLeveragingAtLeastOneMinimumRoleInOrgProject || isCHAGroupAssignee)) {
			results.put("ManageImplementingChanges", true);			
		} else {
			results.put("ManageImplementingChanges", false);
		}			

		// return the hashmap
		return results;
	}	


	// Applicability Management Section - Starts //

	/**
	 * Method for getting the Applicability Expression of the Change Analysis
	 * @throws Exception 
	 * 
	 */
	private IApplicabilityExpression getApplicabilityExpression(Context context) throws Exception {

		_log.trace("getApplicabilityExpression start");

		BusinessObject object = new BusinessObject(this._objectPhysicalId);
		boolean isUpToDate = false;

		if (this._applicabilityceStamp != null) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, object, _applicabilityceStamp);
		}

		_log.trace("isUpToDate : {}", isUpToDate);
		if (isUpToDate) {	

			return this._applicabilityExpression;

		} else {

			// The expression is rebuilt from the database and tagged with a freshly loaded stamp.
			this._applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, object);

			// force a Load Change Analysis Basics
			this.loadChangeAnalysisBasics(context);

			// update the caceStamp
			this._applicabilityceStamp = this._ceStamp;

		}

		_log.trace("getApplicabilityExpression end");

		return this._applicabilityExpression;
	}	

	/**
	 * Set an applicability expression on the Change
	 * 
	 * @param context : user credentials
	 * @param expression : any expression to be registered as applicability, any kind of expression
	 * 
	 * @throws Exception for any errors
	 */
	public void setApplicabilityExpression(Context context, String expression) throws Exception {
		// Delegate
		this.setApplicabilityExpression(context, expression, false);
	}


	/**
	 * Set an applicability expression on the Change
	 * 
	 * @param context : user credentials
	 * @param expression : any expression to be registered as applicability, any kind of expression
	 * @param isOptional : boolean to tell if we can use optional or not
	 * 
	 * @throws Exception for any errors
	 */
	public void setApplicabilityExpression(Context context, String expression, boolean isOptional) throws Exception {
		_log.trace("setApplicabilityExpression start {}, {}", expression, isOptional);

		BusinessObject crObject = new BusinessObject(this._ownerCR.getPhysicalId());
		BusinessObject caObject = new BusinessObject(this._objectPhysicalId);

		// A transaction must be active
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// lock object as we are in a write operation
		crObject.lockForUpdate(context);

		// lock Analysis as we are in a write operation
		caObject.lockForUpdate(context);

		// on hold must be checked
		this.loadChangeAnalysisBasics(context);

		if (_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		}

		// cancel policy must be checked-in
		if (_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
		}

		// in Complete will be checked as well
		if (!_isBeforeApproval) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));
		}

		// user must be owner of the change request or have the context role

		boolean mxAdminOrContext = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), "*", "*", true, false, false, false, false, false, false, false, false,false, false); 
		this.getPeople(context);

		boolean isOwner = false;
		boolean isCROwner = false;
		boolean isChangeCoordinator = false;
		boolean isCHAGroupAssignee = false;

		if (this._owner._name.equals(context.getUser())) {
			isOwner = true;
		}

		// others

		String crOwner = this._ownerCR.getOwner(context);
		String crChangeCoordinator = this._ownerCR.getChangeCoordinator(context);
		List<String> uniqueCRAssignees = _ownerCR.getAssignees(context);
		List<UserGroup> crGroupAssignees = _ownerCR.getGroupAssignees(context);

		if (crOwner!=null && crOwner.equals(context.getUser())) {
			isCROwner = true;
		}

		if (crChangeCoordinator!=null && crChangeCoordinator.equals(context.getUser())) {
			isChangeCoordinator = true;
		}

		if (uniqueCRAssignees != null && uniqueCRAssignees.contains(context.getUser())) {
			isCHAGroupAssignee = true;
		} else {
			for (UserGroup crGroupAssignee : crGroupAssignees) {
				if (crGroupAssignee.getAssociatedUsers().contains(context.getUser())) {
					isCHAGroupAssignee = true;
				}
			}

		}

		if (!isOwner && !isCROwner && !isChangeCoordinator && !mxAdminOrContext && !isCHAGroupAssignee) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.Applicability"));
		}

		// the licence Config is needed unless the expression is optional and empty

		if (!isOptional || (isOptional && !expression.isEmpty()))
			PLMJUnifiedChangeUtils.checkForLicenseAllowedConfig(context);

		// Full License is necessary
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

		// Update the expression
		this.getApplicabilityExpression(context);

		this._applicabilityExpression.setExpression(context, expression);
		// reload the expression
		this._applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, caObject);		

		// update both objects
		caObject.update(context);		
		crObject.update(context);

		// Cestamp Update for the Context Instance
		Utils.cestampUpdate(context, _ownerCR.getM1Id());
		Utils.cestampUpdate(context, _objectM1Id);

		String contextCEStamp = context.getCEStamp();

		updateStampsFromTo(this._ceStamp, contextCEStamp);
		((ChangeRequest) this._ownerCR).updateStampsFromTo(((ChangeRequest) this._ownerCR).getceStamp(), contextCEStamp);
		_log.trace("setApplicabilityExpression end");
	}

	/**
	 * Method to get the XML snippnet of the Applicability Expression
	 * @throws Exception 
	 * 
	 */
	public String getXMLApplicabilityExpression(Context context) throws Exception {

		_log.trace("getXMLApplicabilityExpression start");

		this.getApplicabilityExpression(context);

		String ret = null;

		// Null is returned when no expression could be initialised.
		if (this._applicabilityExpression!=null) {
			ret = this._applicabilityExpression.getExpression(context, EnumTypeExpr.TypeXML);

			_log.trace("ret : {}", ret);
		}

		return ret; //xml		


	}

	// Applicability Management Section - Ends //

	public static StringList getDefaultSelectables(Context context) {

		StringList selectables = new StringList();

		selectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);				

		selectables.add(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);				
		selectables.add(PLMJUnifiedChangeConstants.NAME_SELECTABLE);				

		selectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);				
		selectables.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);				

		selectables.add(PLMJUnifiedChangeConstants.CE_STAMP_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.ORGANIZATION_SELECTABLE);				
		selectables.add(PLMJUnifiedChangeConstants.PROJECT_SELECTABLE);				

		selectables.add(PLMJUnifiedChangeConstants.DESCRIPTION_SELECTABLE);				

		// To handle ChangeOnHold			

		selectables.add("interface[" + PropertyUtil.getSchemaProperty(context,"interface_ChangeOnHold") + "]");
		selectables.add("kindof[" + PLMJUnifiedChangeUtils.getType_ImpactAnalysis(context) + "]");

		return selectables;
	}	

	/**
	 * The order is free, but fillChangeAnalysis and getImpactBasis read these keys. A selectable
	 * removed here would return null there.
	 */
	public static StringList getImpactBasisPathSelectables(Context context) {
		StringList selectables = new StringList();

		selectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE); 

		selectables.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_PHYSICALID_SELECTABLE);	
		selectables.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_LOGICALID_SELECTABLE);				
		selectables.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_MAJORID_SELECTABLE);				
		selectables.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_TYPE_SELECTABLE);				
		selectables.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_KIND_SELECTABLE);	

		// attributes - do not forget to add them

		selectables.add(PLMJUnifiedChangeConstants.ATTRIBUTE_REASON_FOR_CHANGE_SELECTABLE);

		return selectables;
	}

	public static StringList getImpactedItemPathSelectables(Context context) {
		StringList selectables = new StringList();

		selectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE); 

		selectables.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_PHYSICALID_SELECTABLE);	
		selectables.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_LOGICALID_SELECTABLE);				
		selectables.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_MAJORID_SELECTABLE);				
		selectables.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_TYPE_SELECTABLE);				
		selectables.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_0_KIND_SELECTABLE);					

		selectables.add(PLMJUnifiedChangeConstants.ATTRIBUTE_REASON_FOR_CHANGE_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.ATTRIBUTE_IMPACTED_ITEM_STATUS_SELECTABLE);

		return selectables;

	}

	public IChangeAnalysis clone(Context context, IChangeAnalysisCloneParameters parameters) throws Exception {
		// When the parameters name no change request, the clone goes to the owner change request.
		if(parameters == null){
			throw new Exception("Cloning parameters needs to be provided in input");
		}

		ChangeRequest workOnCR = null;
		if(parameters.getChangeRequest()!=null){
			workOnCR = (ChangeRequest)parameters.getChangeRequest();
		} else {
			workOnCR = (ChangeRequest) _ownerCR;
		}
		_log.trace("Change Request : {}", workOnCR.getPhysicalId());
		_log.trace("Copy Impact Basis : {}", parameters.getCopyImpactBasis());
		_log.trace("Copy Impacted Items : {}", parameters.getCopyImpactedItem());
		_log.trace("Copy Members : {}", parameters.getCopyMembers());
		_log.trace("Copy Attachments : {}", parameters.getCopyAttachments());

		// Checking if the user has privileges to manage the change analysis in the context of the Owning Change Request
		workOnCR.checkChangeAnalysisManagementPrivileges(context);

		// Checking if the impact basis is not removed and still an affected Item
		if(parameters.getCopyImpactBasis()){
			List<IImpactBasis> impactBasisElements = this.getImpactBasis(context);
			List<IAffectedItem> affectedItemsElements = workOnCR.getAffectedItems(context);


			for (IImpactBasis impactBasisElement : impactBasisElements) {

				boolean isRelationship = impactBasisElement.getKindOf().equals(IImpactBasis.PointedElementKindOf.RELATIONSHIP);
				if(isRelationship){
					Relationship rel = new Relationship(impactBasisElement.getPhysicalId());
					if(!rel.exists(context)) continue;

				} else{
					BusinessObject bo = new BusinessObject(impactBasisElement.getPhysicalId());
					if(!bo.exists(context)) continue;
				}


				boolean affectedItemisOk = false;
				for (IAffectedItem affectedItemElement : affectedItemsElements) {
					if (impactBasisElement.getPhysicalId().equals(affectedItemElement.getPhysicalId())) {
						affectedItemisOk = true;
						break;
					}	
				}

				if(!affectedItemisOk){
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, impactBasisElement.getPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.IsNotAffectedItemForCopyIA"));
				}	

			}
		}


		BusinessObject originalAnalysis = new BusinessObject(_objectPhysicalId);

		// generate a new Name
		ENONewModelerViewImplChangeAnalysis jpo_ChangeAnalysis = new ENONewModelerViewImplChangeAnalysis();
		jpo_ChangeAnalysis.set_context(context);
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("typeName", _objectType);
		jpo_ChangeAnalysis.setParams(hashMap);

		LWCECMTemplate proxy = null;
		try {
			// A name generation failure is rethrown as its wrapped exception.
			proxy = (LWCECMTemplate) jpo_ChangeAnalysis.getProxyInstance();
		} catch (ENONewException e) {
			throw e.getExceptionObject();
		}

		if (proxy == null) {
			throw new Exception("Unexpected error in proxy creation");
		}

		String generatedName = proxy.getName(context);
		_log.trace("generatedName: {}", generatedName);


		// Create the new Change Analysis
		CloneParameters cloneParameters = new CloneParameters();
		cloneParameters.setNewName(generatedName);		
		cloneParameters.setNewRev("-");
		cloneParameters.setNewVault(originalAnalysis.getVault(context));
		// Files are copied, but history is not, and a new logical id is assigned.
		cloneParameters.setCopyFiles(true);
		cloneParameters.setCopyHistory(false);
		cloneParameters.setKeepLogicalId(false);


		BusinessObject.CloneReviseInput businessObjectToClone = new BusinessObject.CloneReviseInput(this._objectPhysicalId, cloneParameters);

		BusinessObject.CloneReviseInput[] businessObjectsToClone = new BusinessObject.CloneReviseInput[] { businessObjectToClone };

		// standard relationship to copy
		BusinessObject.CloneReviseRelMode relmode = BusinessObject.CloneReviseRelMode.PARTIAL;
		String [] partialrels = new String[]{PLMJUnifiedChangeUtils.getRel_RefDocument(context)};

		// now selectables and reconnection
		BusinessObject.CloneReviseRelInput[] relsToClone = null;
		List<BusinessObject.CloneReviseRelInput> listRelsToClone = new ArrayList<>();

		// Only reference document links are cloned, and only when attachments are requested.
		// Otherwise an empty relationship input list is passed.
		if (parameters.getCopyAttachments()) {
			// in addition, we get the select to be used to handle specific attachments
			StringList selectables= new StringList();
			selectables.add("from[" + PLMJUnifiedChangeUtils.getRel_RefDocument(context) +"].physicalid");

			BusinessObjectWithSelect obs = originalAnalysis.select(context, selectables, false);
			StringList refDocs = obs.getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_RefDocument(context)+"].physicalid");

			if (refDocs != null) {
				for (String refdoc: refDocs) {
					listRelsToClone.add(new BusinessObject.CloneReviseRelInput(refdoc,new CloneRelParameters()));
				}
			}
		}

		relsToClone = listRelsToClone.toArray(new BusinessObject.CloneReviseRelInput[listRelsToClone.size()]);

		BatchCloneReviseInputs batchCloneParamaters = new BatchCloneReviseInputs();

		batchCloneParamaters.setInputs(businessObjectsToClone);
		batchCloneParamaters.setRelMode(relmode);
		batchCloneParamaters.setRelInputs(relsToClone);
		batchCloneParamaters.setPartialRels(partialrels);

		Map outputMap = BusinessObject.clone(context, batchCloneParamaters);

		_log.trace("outputMap : {}", outputMap);

		// The clone output map is keyed by "B" followed by the source physical id. The value it
		// returns carries a one-character prefix, which is stripped below before the id is used.
		String newImpactAnalysisPhysicalId = (String) outputMap.get("B" + this._objectPhysicalId);

		_log.trace("newImpactAnalysisPhysicalId : {}", newImpactAnalysisPhysicalId);

		// get the new Impact Analysis

		BusinessObject newBusinessObject = new BusinessObject(newImpactAnalysisPhysicalId.substring(1));

		// The clone is connected to the change request before it is wrapped, because the
		// standalone constructor reads the owning change request.
		workOnCR.connectChangeAnalysis(context, newBusinessObject.getPhysicalId(context));

		// Reconnecting
		ChangeAnalysis clonedCA = new ChangeAnalysis(context, newBusinessObject);

		// Impact Basis / Impacted Items
		if(parameters.getCopyImpactBasis() && parameters.getCopyImpactedItem()){
			if(_log.isTraceEnabled()){
				_log.trace("Nothing to do on Impact Basis or Impacted Item");
			}
		}


		// Impact Basis - alone
		if(parameters.getCopyImpactBasis()){

			if(_log.isTraceEnabled()){
				_log.trace("Impact Basis to be reconnected");
			}

			// Impact basis entries are re-added through the regular add method, so the clone's
			// state, role and affected item checks apply again.
			List<IImpactBasis> impactBasisElements = this.getImpactBasis(context);
			Map<String, String> physicalidsAndWhy = new HashMap<>();

			for (IImpactBasis impactBasisElement : impactBasisElements) {


				boolean isRelationship = impactBasisElement.getKindOf().equals(IImpactBasis.PointedElementKindOf.RELATIONSHIP);
				if(isRelationship){
					Relationship rel = new Relationship(impactBasisElement.getPhysicalId());
					if(!rel.exists(context)) continue;

				} else{
					BusinessObject bo = new BusinessObject(impactBasisElement.getPhysicalId());
					if(!bo.exists(context)) continue;
				}


				physicalidsAndWhy.put(impactBasisElement.getPhysicalId(), impactBasisElement.getWhy());	
			}

			if(_log.isTraceEnabled()){
				_log.trace("physicalidsAndWhy: {}", physicalidsAndWhy);
			}

			clonedCA.addObjectsAsImpactBasisFromIdentifiersWithWhy(context, physicalidsAndWhy);
		}

		// Impacted Items - alone
		if(parameters.getCopyImpactedItem()){

			if(_log.isTraceEnabled()){
				_log.trace("Impacted Items to be reconnected");
			}

			// Impacted items are re-added with their reasons, but each gets the default "Impacted"
			// status.
			List<IImpactedItem> impactedItemsElements = this.getImpactedItems(context);
			Map<String, String> physicalidsAndWhy = new HashMap<>();

			for (IImpactedItem impactedItemElement : impactedItemsElements) {


				boolean isRelationship = impactedItemElement.getKindOf().equals(IImpactedItem.PointedElementKindOf.RELATIONSHIP);
				if(isRelationship){
					Relationship rel = new Relationship(impactedItemElement.getPhysicalId());
					if(!rel.exists(context)) continue;

				} else{
					BusinessObject bo = new BusinessObject(impactedItemElement.getPhysicalId());
					if(!bo.exists(context)) continue;
				}


				physicalidsAndWhy.put(impactedItemElement.getPhysicalId(), impactedItemElement.getWhy());	
			}

			if(_log.isTraceEnabled()){
				_log.trace("physicalidsAndWhy: {}", physicalidsAndWhy);
			}

			clonedCA.addObjectsAsImpactedItemFromIdentifiersWithWhy(context, physicalidsAndWhy);

		}

		// Copy Members
		if(parameters.getCopyMembers()){
			if(_log.isTraceEnabled()){
				_log.trace("Members to be reconnected");
			}
			this.getPeople(context);	

			// Assignees are added one by one through addAssignee, so each one triggers its own
			// checks, ownership grant and notification.
			for (Person p : _assignees) {
				clonedCA.addAssignee(context, p._name);
			}
		}

		// Attachments are copied through the clone relationship inputs

		return clonedCA;
	}




}
