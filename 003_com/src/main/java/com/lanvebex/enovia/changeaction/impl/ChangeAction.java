package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.XContextItemKey;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.CAPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionIdDoesNotExistException;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.newservices.ENONewChangeActionApplicationAdapter;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {
	
	/** Logger */
	static protected final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/** Physical ID of selected object */
	private String _objectPhysicalId = null;
	/** MatrixOne ID of selected object */
	private String _objectM1Id = null;
	/** Type of the object */
	private String _objectType = null;
	/** Name of the selected object */
	private String _objectName = null;
	/** Name of the object policy */
	private String _objectPolicy = null;
	/** Current state of the selected object */
	private String _objectCurrent = null;
	/** CEStamp of the selected object */
	private String _ceStamp = null;
	/** Organization of the selected object */
	private String _organization = null;
	/** Project of the selected object */
	private String _project = null;
	/** BusinessObject corresponding to the selected object */
	private BusinessObject _object = null;
	
	/** On hold status of the CA */
	protected boolean _isOnHold= false;
	/** Cancelled status of the CA */
	protected boolean _isCancelled= false;
	/** Internal identification of the CA status (BeforeInWork, BeforeApproval, BeforeApproved, BeforeComplete) */
	protected boolean _isBeforeInWork = false;
	/** Internal identification of the CA status (BeforeInWork, BeforeApproval, BeforeApproved, BeforeComplete) */
	protected boolean _isBeforeApproval = false;
	/** Internal identification of the CA status (BeforeInWork, BeforeApproval, BeforeApproved, BeforeComplete) */
	protected boolean _isBeforeApproved = false;
	/** Internal identification of the CA status (BeforeInWork, BeforeApproval, BeforeApproved, BeforeComplete) */
	protected boolean _isBeforeComplete = false;
	/** Completion exception mode of the CA: preprocess */
	protected boolean _isPreProcess = false;
	/** Completion exception mode of the CA: postprocess */
	protected boolean _isPostProcess = false;
	
	/** Availability of the collaborative unified change interface */
	protected boolean _isSyncItfAvailable = false;
	
	
	private String _proposedStamp = null;
	/** Collection of proposed changes (ProposedChange of Interface) included in the Change Action */
	protected Map<XProposedChangeKey, ProposedChange> _proposedChanges = new HashMap<XProposedChangeKey, ProposedChange>();
	
	private String _realizedStamp = null;
	/** Collection of realized changes of the Change Action */
	protected List <RealizedChange> _realizedChanges = new ArrayList<RealizedChange> ();
	
	private String _ignoredFlowDownsStamp = null;
	/** Collection of ignored flow down elements for the Change Action */
	protected List <FlowDownElement> _ignoredFlowDowns = new ArrayList<FlowDownElement> ();
	
	
	private String _flowdownStamp = null;
	/** Collection of flow downs activities associated to the Change Action */
	protected List <FlowDownActivity> _flowDownActivities = new ArrayList<FlowDownActivity> ();
	
	
	private String _peopleStamp = null;
	/** Information about people associated directly or responsible for the actions */
	protected CAPeople _people = new CAPeople();
	
	
	private String _applicabilityStamp = null;
	/** Applicability expression of the Change Action */
	protected IApplicabilityExpression _applicabilityExpression = null;
	
	
	private String _referentialStamp = null;
	/** Collection of referential item connected to the Change Action*/
	private Map<XReferentialItemKey, ReferentialItem> _referentialItems = new HashMap<XReferentialItemKey, ReferentialItem> ();
	
	private String _contextStamp = null;
	/** Collection of context item connected to the Change Action */
	private Map<XContextItemKey, ContextItem> _contextItems = new HashMap<XContextItemKey, ContextItem> ();
	
	
	protected BusinessObject _changeOrder = null;
	
	/** Availability of the Change Update Stamps interface */
	private boolean _stampInterfaceAvailability = false;
	
	
	/** Input stamp */
	private String _inputStamp = null;
	/** Output stamp */
	private String _outputStamp = null;
	
	private String _rasciStamp = null;
	
	/** List of associated direct affectations (ECR)*/
	protected Set<String> _directchangeRequests = new HashSet<String>();
	protected Set<String> _indirectchangeRequests = new HashSet<String>();
	protected Set<String> _directchangeAnalyses = new HashSet<String>(); 
	
	
	private String _routeAndTemplateStamp = null;
	
	/** List of connected routes */
	protected List<ECMRoute> _connectedRoutes = new ArrayList<ECMRoute>();
	
	/** Lists of connected approval route templates */
	protected List<RouteTemplate> _connectedAllApprovalRouteTemplates = new ArrayList<RouteTemplate>();
	protected List<RouteTemplate> _connectedActiveApprovalRouteTemplates = new ArrayList<RouteTemplate>();
	
	
	private String _attributesStamp = null;
	/** Attribute map of the Change Action */
	protected Map<String,Attribute> _attributesMap = new HashMap<String,Attribute>();
	
	
	/** Group of change (Program) of the Change Action  */ 
	private GroupChangeAction _changeGroup = null;
	
	private boolean _isEditableOnLocalsite = true;
	
	@SuppressWarnings("unused")
	private ChangeAction() {}

	
	@Deprecated
	public ChangeAction(matrix.db.Context context, String changePid) throws Exception  {
		this(context,new BusinessObject(changePid));
	}
	
	@Deprecated
	public ChangeAction(matrix.db.Context context, matrix.db.BusinessObject changeObject) throws Exception  {
		// initializing the 3D Notification Server for change actions
		Change3DNotificationServices.initializingNotificationServerForChangeAction(context);

		if (changeObject.exists(context)) {

			// Check for License
			ChangeActionUtil.checkForReadLicenseAllowed(context);

			// This select list must stay in step with the one in
			// loadExistingChangeActionFromDatabase, since both paths populate the same fields.
			StringList selects = new StringList();

			selects.add("type");
			selects.add("physicalid");
			selects.add("exists");
			selects.add("id");
			selects.add("interface[Change On Hold]");
			
			selects.add("interface[CA Completion Exception]"); // active validation before to complete
			selects.add("attribute[CA Completion Exception]"); // active validation attribute 
			
			selects.add("interface[CollabUnifiedChangeItf]");
			
			selects.add("policy");
			selects.add("cestamp");
			selects.add("current");
			selects.add("state");
			
			selects.add("organization");
			selects.add("project");
			
			
			selects.add("name");
			selects.add("from["+ChangeActionUtil.getRel_GroupChangeAction(context)+"].to.physicalid"); // ChangeAction and ChangeGroup
			
			selects.add("interface[Change Update Stamps]");
			selects.add("attribute[Change Update Stamps.Input Stamp]");
			selects.add("attribute[Change Update Stamps.Output Stamp]");
			selects.add("attribute[Change Update Stamps.RASCI Stamp]");
			
			selects.add("type.kindof[Change Action]");
			
			selects.add("attribute[RepoPrivilege]");
			
			BusinessObjectWithSelect selObj = changeObject.select(context, selects, false);

			// The exists select is checked in addition to exists(context) because the object may
			// exist yet be unreadable to this user; both cases raise the same "not accessible"
			// exception.
			if (selObj!= null && selObj.getSelectData("exists") != null 
					&& !selObj.getSelectData("exists").isEmpty()
					&& selObj.getSelectData("exists").equals("TRUE")) {
				
				String isChgAct = selObj.getSelectData("type.kindof[Change Action]");
				// Objects that exist but are not kind of Change Action are rejected with a
				// distinct message rather than loaded with partial data.
				if (isChgAct != null && isChgAct.equalsIgnoreCase("TRUE")) 	{
					
					
					String selObjPhysicalId = selObj.getSelectData("physicalid");
					_log.trace("physicalid : {}",selObjPhysicalId);
					String selObjId = selObj.getSelectData("id");
					_log.trace("m1id : {}",selObjId);
					
					String selObjType = selObj.getSelectData("type");
					_log.trace("type : {}",selObjType);
					String selObjPolicy = selObj.getSelectData("policy");
					_log.trace("policy : {}",selObjPolicy);
					String selObjCEStamp = selObj.getSelectData("cestamp");
					_log.trace("cestamp : {}",selObjCEStamp);
					String selObjCurrent = selObj.getSelectData("current");
					_log.trace("current : {}",selObjCurrent);
					
					String selObjOrganization = selObj.getSelectData("organization");
					_log.trace("organization : {}",selObjOrganization);
					
					String selObjProject = selObj.getSelectData("project");
					_log.trace("project : {}",selObjProject);
					
					
					String selObjOnHold = selObj.getSelectData("interface[Change On Hold]");
					_log.trace("itfOnHold : {}",selObjOnHold);
					
					String selObjName  = selObj.getSelectData("name");
					_log.trace("name : {}",selObjName);
					
					
					String selObjItfCompletionException = selObj.getSelectData("interface[CA Completion Exception]");
					_log.trace("itfException : {}",selObjItfCompletionException);
				
					String selObjAttCompletionException = selObj.getSelectData("attribute[CA Completion Exception]");
					_log.trace("attException : {}",selObjAttCompletionException);
					
					String selObjItfCollaborativeChange = selObj.getSelectData("interface[CollabUnifiedChangeItf]");
					_log.trace("itfSync : {}",selObjItfCollaborativeChange);
					
					
					String selObjRelCAGroup = selObj.getSelectData("from["+ChangeActionUtil.getRel_GroupChangeAction(context)+"].to.physicalid");
					_log.trace("changeGroupId : {}",selObjRelCAGroup);
					
					String selObjInterfaceStamp = selObj.getSelectData("interface[Change Update Stamps]");
					_log.trace("interfaceChangeUpdateStamps : {}",selObjInterfaceStamp);
					
					String selAttributeInputStamp = selObj.getSelectData("attribute[Change Update Stamps.Input Stamp]");
					_log.trace("inputStamp : {}",selAttributeInputStamp);
					
					String selAttributeOutputStamp = selObj.getSelectData("attribute[Change Update Stamps.Output Stamp]");
					_log.trace("outputStamp : {}",selAttributeOutputStamp);
					
					String selAttributeRasciStamp = selObj.getSelectData("attribute[Change Update Stamps.RASCI Stamp]");
					_log.trace("rasciStamp : {}",selAttributeRasciStamp);
					
					
					String selObjRepoPrivilege = selObj.getSelectData("attribute[RepoPrivilege]");
					_log.trace("repoPrivilege : {}",selObjRepoPrivilege);
					
					// The policy is compared with equals, so a null policy select here throws a
					// NullPointerException rather than being treated as not cancelled.
					if (selObjPolicy.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"))) {
				    	_isCancelled= true;
				    }
					
					if (selObjOnHold != null && selObjOnHold.equalsIgnoreCase("TRUE")) {
				    	_isOnHold= true;
				    }
					
					// Stamps are only taken from the attributes when the Change Update Stamps
					// interface is present; otherwise they are forced to null so callers cannot
					// mistake attribute defaults for real stamps.
					if (selObjInterfaceStamp != null && !selObjInterfaceStamp.isEmpty() 
							&& selObjInterfaceStamp.equalsIgnoreCase("TRUE")) {
						_stampInterfaceAvailability = true;
						_inputStamp = selAttributeInputStamp;
						_outputStamp = selAttributeOutputStamp;
						_rasciStamp = selAttributeRasciStamp;
					}
					else {
						_stampInterfaceAvailability = false;
						_inputStamp = null;
						_outputStamp = null;
						_rasciStamp = null;
					}
					
					
					// Any non-empty RepoPrivilege other than "0" marks the object as mastered on a
					// remote site; an absent or empty value keeps it editable locally.
					if (selObjRepoPrivilege != null && !selObjRepoPrivilege.isEmpty()
								&& !selObjRepoPrivilege.equals("0")) { // remotesite - disabling commands
						_isEditableOnLocalsite = false;
					} 
					
					
					_objectPhysicalId = selObjPhysicalId;
					_objectM1Id = selObjId;
					_objectName = selObjName;
					_objectType = selObjType;
					_objectPolicy = selObjPolicy;
					_ceStamp = selObjCEStamp;
					_objectCurrent = selObjCurrent;
					// The BusinessObject is rebuilt from the physical id rather than reusing the
					// argument, so later calls address the object by physical id.
					_object = new BusinessObject(_objectPhysicalId);
					
					
					_organization = selObjOrganization;
					_project = selObjProject;
					 
					// A Change Action without a group relationship leaves _changeGroup null; only
					// the first returned physical id string is used to build the group.
					if (selObjRelCAGroup != null && !selObjRelCAGroup.isEmpty()) {
						_changeGroup = new GroupChangeAction(context,selObjRelCAGroup);
					}
					
					// finding the position of the CA
					if (!_isCancelled) {
						
						StringList states = selObj.getSelectDataList("state");
						_log.trace("states : {}",states);
						
						// The states to check are resolved from the schema properties of the policy
						String prepareState = PropertyUtil.getSchemaProperty(context, "policy", selObjPolicy, "state_Prepare");
						_log.trace("prepareState : {}",prepareState);
						int stateAPos = states.indexOf(prepareState);
						
						String inWorkState = PropertyUtil.getSchemaProperty(context, "policy", selObjPolicy, "state_InWork");
						_log.trace("inWorkState : {}",inWorkState);
						int stateBPos = states.indexOf(inWorkState);
						
						String inApprovalState = PropertyUtil.getSchemaProperty(context, "policy", selObjPolicy, "state_InApproval");
						_log.trace("inApprovalState : {}",inApprovalState);
						int stateCPos = states.indexOf(inApprovalState);
						
						String approvedState = PropertyUtil.getSchemaProperty(context, "policy", selObjPolicy, "state_Approved");
						_log.trace("approvedState : {}",approvedState);
						int stateDPos = states.indexOf(approvedState);
						
						
						
						// The flags are cumulative: each earlier state sets every later "before"
						// flag, so Prepare gives all four true and InWork clears only
						// _isBeforeInWork. A current state outside the four named ones (for
						// example a completed state) clears all four. If a policy lacks one of the
						// named states, indexOf returns -1 for it and a current state also absent
						// from the list would match that branch, so the check order Prepare,
						// InWork, InApproval, Approved decides which flags win.
						int statePos = states.indexOf(selObjCurrent);
						if (statePos == stateAPos) {// Prepare
							_isBeforeInWork = true;
							_isBeforeApproval = true;
							_isBeforeApproved = true;
							_isBeforeComplete = true;
						}
						else if (statePos == stateBPos) { // InWork
							_isBeforeInWork = false;
							_isBeforeApproval = true;
							_isBeforeApproved = true;
							_isBeforeComplete = true;
						}
						else if (statePos == stateCPos) { // InApproval
							_isBeforeInWork = false;
							_isBeforeApproval = false;
							_isBeforeApproved = true;
							_isBeforeComplete = true;
						}
						else if (statePos == stateDPos) { // Approved
							_isBeforeInWork = false;
							_isBeforeApproval = false;
							_isBeforeApproved = false;
							_isBeforeComplete = true;
						}
						else {
							_isBeforeInWork = false;
							_isBeforeApproval = false;
							_isBeforeApproved = false;
							_isBeforeComplete = false;
						}
						
						
						
						// active validation
						if (selObjItfCompletionException != null && selObjItfCompletionException.equalsIgnoreCase("TRUE")) {
							// Only the exact values Postprocess or Preprocess (case ignored)
							// enable a mode, and the two are mutually exclusive; any other value,
							// or a missing interface, disables both.
							if (selObjAttCompletionException != null && selObjAttCompletionException.equalsIgnoreCase("Postprocess")) 
								{ _isPostProcess = true; _isPreProcess = false;}
							else if (selObjAttCompletionException != null && selObjAttCompletionException.equalsIgnoreCase("Preprocess"))
								{ _isPreProcess = true; _isPostProcess = false;}	
							else { _isPostProcess = false; _isPreProcess = false;}
						}
						else { _isPostProcess = false; _isPreProcess = false;}
						
					}
					
					if (selObjItfCollaborativeChange != null && selObjItfCollaborativeChange.equalsIgnoreCase("TRUE")) {
						_isSyncItfAvailable= true;
					}
					
					
				}	
				else {
					throw new ChangeActionIdDoesNotExistException(
							EnoviaResourceBundle.getProperty(context,
									"emxEnterpriseChangeMgtStringResource", context.getLocale(),
									"UnifiedChangeMgt.Notice.InputIsNotaChangeAction"));
				}
			}
			else {
				
				// The object is not accessible
				throw new ChangeActionIdDoesNotExistException(
					EnoviaResourceBundle.getProperty(context,
							"emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
			}
		}
		else {
			
			// The object is not accessible
			throw new ChangeActionIdDoesNotExistException(
				EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource", context.getLocale(),
						"UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
		}
		
	}
	

	
	/**
	 * Creates a Change Action with the default policy.
	 * @param context
	 * @param changeType
	 * @param changeName
	 * @param attributes
	 * @return the created Change Action
	 * @throws Exception
	 */
	public static ChangeAction createChangeAction(matrix.db.Context context, String changeType, String changeName, Map<String, String> attributes) throws Exception {
		return createChangeAction(context, changeType, null, changeName, attributes);
	}
	
	
	public static ChangeAction createChangeAction(matrix.db.Context context, String changeType, String policy, String changeName, Map<String, String> attributes) throws Exception {
		// The placeholders have no arguments here, so the values are not printed.
		_log.trace("createChangeAction starts, type:{}, policy:{}, name:{}, args:{}");
		try {  
			 
			ENONewChangeActionApplicationAdapter enoNewApplication = new ENONewChangeActionApplicationAdapter();
			
			String TYPE_ALIAS_STRATEGY = changeType;
			// The type argument may be a schema alias; it is resolved through the schema
			// properties and, when no mapping exists, used as given.
			String strTypeFromAlias = PropertyUtil.getSchemaProperty(context, changeType);
			if (strTypeFromAlias != null && !strTypeFromAlias.isBlank()) { TYPE_ALIAS_STRATEGY = strTypeFromAlias; }
			
			ENONewType enoNewType = new ENONewType(TYPE_ALIAS_STRATEGY,null,null,null,null,  new HashMap<>());
			
			Map enoNewTypeMap = enoNewType.getAttributes();
			
			// Without an explicit policy the creation framework applies the default policy of the
			// type.
			if (policy != null && !policy.isEmpty()) {
				enoNewTypeMap.put("policy",policy);
			}
			enoNewType.setAttributes(enoNewTypeMap);
			
			
			
			// The application level needs a fixed name
			if (changeName!= null && !changeName.isEmpty())  {
				enoNewApplication.setEnforcedName(changeName);
			}
				
			ENONewOptions enoNewOptions = new ENONewOptions();
			enoNewApplication.setENONewContext(new ENONewContext(null, context));
			
			enoNewApplication.setENONewDictionaryServices(new ENONewDictionaryServices());
					
			// Call the ENONew method to initialize the type
			ENONewBOProxy boProxy = enoNewApplication.createProxyForUIinitialization(enoNewType,enoNewOptions);
			
			AttributeList createAttributes = boProxy.getCreateParameters().getAttributeList();
			Map createBasicsTable = boProxy.getProxy().getBasicValues();
				
				// First step set the Attributes
			if (attributes != null) {
				for (Map.Entry<String, String> entry : attributes.entrySet())  {
					String attName = entry.getKey();
					_log.trace("attName : {}",attName);
			        String attValue = entry.getValue();
			        _log.trace("attValue : {}",attValue);
			        
			        // The description is a basic value, not an attribute, so it goes into the
			        // basics table instead of the attribute list.
			        if (attName != null && attName.equals("description")) {
			        	createBasicsTable.put("description", attValue);
			        }
			        else if (attName != null && !attName.equals("xmlApplicability")) { // xmlApplicability is set as applicability after creation
			        	
			        	boolean attToCreate = false;
			        	for (Iterator i = createAttributes.iterator(); i.hasNext();) {
			        	     Attribute att = (Attribute) i.next();
			        	     
			        	     if (att.getName().equals(attName)) {
			        	    	 att.setValue(attValue);
			        	    	 attToCreate = true;
			        	    	 break;
			        	     }
			        	  }
			        	  
			        	  // An attribute not already offered by the creation proxy is opened by
			        	  // name and appended; an unknown attribute name fails at open.
			        	  if (attToCreate == false) {
			        	    	AttributeType attTypeToCreate = new AttributeType(attName);
			        	    	attTypeToCreate.open(context);
			        	    	createAttributes.add(new Attribute(attTypeToCreate, attValue));
			        	      
			        	  }
			        }
			        
				}
			}
			
			boProxy.getCreateParameters().setAttributeList(createAttributes);
			boProxy.getProxy().setBasicValues(createBasicsTable);
			
			// Call to the ENONew methods to create the object
			
			IOxIdentifiable  sopObject = (IOxIdentifiable) enoNewApplication.createNewObject(enoNewType,boProxy,enoNewOptions);
			
			// The created object is reloaded from the database by physical id so the returned
			// instance carries all computed state flags and stamps.
			var sopOID = sopObject.getOxid();
			// initialize the Java object
			ChangeAction chgActionCreated = loadExistingChangeActionFromDatabase(context,sopOID.getPhysicalid() );
			
			if (attributes != null) {
				if (attributes.get("xmlApplicability") != null) {
					chgActionCreated.setApplicabilityExpression(context, attributes.get("xmlApplicability"), true);
				}
			}
			return chgActionCreated;
		}
		catch (ENONewAppException e)  {
			 
			// Framework creation errors are flattened into one comma-separated message on a plain
			// Exception.
			String message = String.join(",",e.getErrorMessage()) ;
			 
		    throw new Exception(message);
		}

	}
	
	
	
	
	/**
	 * Loads an existing Change Action from its physical id.
	 * @param context
	 * @param pid
	 * @return the loaded Change Action
	 * @throws Exception
	 */
	public static ChangeAction loadExistingChangeActionFromDatabase(Context context, String pid) throws Exception {
		// Taking element 0 throws IndexOutOfBoundsException when the query returns nothing for the
		// pid, for instance an unknown or unreadable id.
		return (ChangeAction)loadExistingChangeActionFromDatabase(context, Arrays.asList(pid)).get(0);
	}
	

	/**
	 * One query fetches all requested ids at once; the result list holds one entry per returned
	 * row, so its size and order follow the query result, not necessarily the input collection.
	 */
	public static List<ChangeAction> loadExistingChangeActionFromDatabase (Context context, Collection<String> pids) throws Exception {
		
		// Check for License
		PLMJUnifiedChangeUtils.checkForReadLicenseAllowed(context);
		
		SingleObjectQuerySelectParams selectParams = new SingleObjectQuerySelectParams();
		selectParams.addPid(pids);
		
		selectParams.addSelectable(new String[] {
					"type", "physicalid", "exists", "id",
					"interface[Change On Hold]",
					"interface[CA Completion Exception]", // active validation before to complete
					"attribute[CA Completion Exception]", // active validation attribute 
					"interface[CollabUnifiedChangeItf]",
					"policy",
					"cestamp",
					"current",
					"state",
					"organization",
					"project",
					"name",
					"from["+ChangeActionUtil.getRel_GroupChangeAction(context)+"].to.physicalid",
					"interface[Change Update Stamps]",
					"attribute[Change Update Stamps.Input Stamp]",
					"attribute[Change Update Stamps.Output Stamp]",
					"attribute[Change Update Stamps.RASCI Stamp]",
					"type.kindof[Change Action]",
					"attribute[RepoPrivilege]"
		});
		
		SingleObjectQueryWithResults results = selectParams.query(context);
		
		List<ChangeAction> result = new ArrayList<>();
		// The raw cast is needed because the query result list is untyped.
		for (BusinessObjectWithSelect selObj : (List<BusinessObjectWithSelect>) (List) results.getListElementWithSelect()) {
			result.add(loadExistingChangeActionFromDatabase (context, selObj));
		}
		
		return result;
	}
	
	
}
