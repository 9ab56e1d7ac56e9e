package com.lanvebex.enovia.changeorder.impl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IXChangeGovernanceEntity;
import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItem;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainst;
import com.lanvebex.enovia.changeorder.COPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeorder.COPointer.XReportedAgainstKey;
import com.lanvebex.enovia.changeorder.exceptions.ChangeOrderIdDoesNotExistException;
import com.lanvebex.enovia.changeorder.impl.people.COPeople;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrder;
import com.lanvebex.enovia.changeorder.modeler.IXChangeOrder;
import com.lanvebex.enovia.changeorder.newservices.ENONewChangeOrderApplicationAdapter;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.Arrays;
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

public class ChangeOrder implements IChangeOrder, IXChangeOrder, IPublicChangeOrder, IChangeGovernanceEntity, IXChangeGovernanceEntity {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	// Technical => extisting info on change
	private String _objectPhysicalId = null;
	/**
	 * Database object id, kept alongside the physical id.
	 */
	private String _objectM1Id = null;
	private String _objectType = null;  
	private String _objectName = null;
	private String _objectPolicy = null;
	private String _objectCurrent = null;
	/**
	 * Main stamp of the object; the sub-stamps below are compared with it to decide whether they
	 * are still in sync.
	 */
	private String _ceStamp = null;

	//Generic
	private String _organization=null;
	private String _project=null;
	private String _description=null;
	private String _title=null;

	/**
	 * Lifecycle position flags, computed once in the constructor from the policy's maturity graph.
	 */
	private boolean _isBeforeInWork= false;
	private boolean _isBeforeApproval= false;
	private boolean _isBeforeApproved= false;
	private boolean _isBeforeComplete= false;
	private boolean _isCancelled = false;
	private boolean _isOnHold = false;

	// Functional Level => CO Object info
	private AttributeList _attributes = new AttributeList();
	private String _attributesceStamp = null;


	private COPeople _people = new COPeople();
	private String _peopleceStamp = null;

	// Functional Level => Governance Context
	private String _governingChangeOrder = null;
	private List<String> _governedChangeActions = new ArrayList<>();
	private List<String> _governedChangeOrders = new ArrayList<>();
	private String _governedChangesceStamp = null;


	/**
	 * Identifies which group of loaded data a caller wants to mark as refreshed in updateStamp.
	 */
	public enum Stamps { ATTRIBUTES, 
		GOVERNED_CHANGE, 
		IMPLEMENTING_CHANGE_REQUEST, 
		REPORTED_AGAINST, 
		REFERENTIAL_ITEM, 
		ANSWERED_ISSUE, 
		APPLICABILITY, 
		PEOPLE ,
		ROUTES
	} ;

	/**
	 * public method allowing children objects to refresh the cestamp of the parent
	 * @param mxContext
	 * @param pFieldTostamp
	 * @throws Exception 
	 */
	public void updateStamp(Context mxContext , Stamps pFieldTostamp  ) throws Exception {
		// Reads the context's current cestamp once so every refreshed field receives the same
		// value.
		_log.trace("updateInputStamp on Change Order start {}", pFieldTostamp);
		String cestamp = mxContext.getCEStamp();

		// A sub-stamp that still equals the current main stamp was in sync with the object, so it
		// moves forward with the new context stamp; the field named by pFieldTostamp is refreshed
		// whatever its old value. A null pFieldTostamp only carries forward the sub-stamps that
		// were in sync.
		if( ( ( _attributesceStamp != null) &&   _attributesceStamp.equals(_ceStamp)  ) || ( ( pFieldTostamp != null ) && pFieldTostamp.equals ( Stamps.ATTRIBUTES )) ) {
			_attributesceStamp = cestamp;
		}

		if( ( ( _governedChangesceStamp != null) &&   _governedChangesceStamp.equals(_ceStamp)  )  ||  ( ( pFieldTostamp != null ) && pFieldTostamp.equals ( Stamps.GOVERNED_CHANGE )) ) {
			_governedChangesceStamp = cestamp;
		}

		if( ( ( _implementingChangeRequestsceStamp != null) &&   _implementingChangeRequestsceStamp.equals(_ceStamp)  )  ||  ( ( pFieldTostamp != null ) && pFieldTostamp.equals ( Stamps.IMPLEMENTING_CHANGE_REQUEST )) ) {
			_implementingChangeRequestsceStamp = cestamp;
		}

		if( ( ( _reportedAgainstceStamp != null) &&   _reportedAgainstceStamp.equals(_ceStamp)  )   ||  ( ( pFieldTostamp != null ) && pFieldTostamp.equals ( Stamps.REPORTED_AGAINST )) ) {
			_reportedAgainstceStamp = cestamp;
		}

		if( ( ( _referentialsceStamp != null) &&   _referentialsceStamp.equals(_ceStamp)  )   ||  ( ( pFieldTostamp != null ) && pFieldTostamp.equals ( Stamps.REFERENTIAL_ITEM )) ) {
			_referentialsceStamp = cestamp;
		}

		if( ( ( _answeredIssuesceStamp != null) &&   _answeredIssuesceStamp.equals(_ceStamp)  )   ||  ( ( pFieldTostamp != null ) && pFieldTostamp.equals ( Stamps.ANSWERED_ISSUE )) ) {
			_answeredIssuesceStamp = cestamp;
		}

		if( ( ( _applicabilityceStamp != null) &&   _applicabilityceStamp.equals(_ceStamp)  )   ||  ( ( pFieldTostamp != null ) && pFieldTostamp.equals ( Stamps.APPLICABILITY )) ) {
			_applicabilityceStamp = cestamp;
		}

		if( ( ( _peopleceStamp != null) &&   _peopleceStamp.equals(_ceStamp)  )   ||  ( ( pFieldTostamp != null ) && pFieldTostamp.equals ( Stamps.PEOPLE )) ) {
			_peopleceStamp = cestamp;
		}


		if( ( ( _routesAndRouteTemplatesStamp != null) &&   _routesAndRouteTemplatesStamp.equals(_ceStamp)  )  ||  ( ( pFieldTostamp != null ) && pFieldTostamp.equals ( Stamps.ROUTES )) ) {
			_routesAndRouteTemplatesStamp = cestamp;
		}

		// Finaly updating main _ceStamp;
		_ceStamp = cestamp;
	}

	/**
	 * private method allowing to refresh all the stamps of the object itself,
	 * used after a move cestamp
	 * @param pFromStamp
	 * @param pToStamp
	 */
	private void updateStampsFromTo(String pFromStamp, String pToStamp) {
		_log.trace("updateStampsFromTo start :  {} / {} ", pFromStamp, pToStamp);

		_log.trace("_ceStamp : {}" , _ceStamp);
		// Each stamp moves only when it equals pFromStamp exactly; stamps holding any other value,
		// or null, are left untouched.
		if( ( _ceStamp != null) &&   _ceStamp.equals(pFromStamp)   ){
			_ceStamp =  pToStamp;
		}

		_log.trace("_attributesceStamp : {}", _attributesceStamp);
		if( ( _attributesceStamp != null) &&   _attributesceStamp.equals(pFromStamp)   ){
			_attributesceStamp = pToStamp;
		}

		_log.trace("_referentialsceStamp : {}", _referentialsceStamp);
		if( ( _referentialsceStamp != null) &&   _referentialsceStamp.equals(pFromStamp)   ){
			_referentialsceStamp = pToStamp;
		}

		_log.trace("_reportedAgainstceStamp : {}", _reportedAgainstceStamp);
		if( ( _reportedAgainstceStamp != null) &&   _reportedAgainstceStamp.equals(pFromStamp)   ){
			_reportedAgainstceStamp = pToStamp;
		}

		_log.trace("_applicabilityceStamp : {}", _applicabilityceStamp);
		if( ( _applicabilityceStamp != null) &&   _applicabilityceStamp.equals(pFromStamp)   ){
			_applicabilityceStamp = pToStamp;
		}

		_log.trace("_peopleceStamp : {}", _peopleceStamp);
		if( ( _peopleceStamp != null) &&   _peopleceStamp.equals(pFromStamp)   ){
			_peopleceStamp = pToStamp;
		}

		_log.trace("_governedChangesceStamp : {}", _governedChangesceStamp);
		if( ( _governedChangesceStamp != null) &&   _governedChangesceStamp.equals(pFromStamp)   ){
			_governedChangesceStamp = pToStamp;
		}

		_log.trace("_implementingChangeRequestsceStamp : {}", _implementingChangeRequestsceStamp);
		if( ( _implementingChangeRequestsceStamp != null) &&   _implementingChangeRequestsceStamp.equals(pFromStamp)   ){
			_implementingChangeRequestsceStamp = pToStamp;
		}

		_log.trace("_answeredIssuesceStamp : {}", _answeredIssuesceStamp);
		if( ( _answeredIssuesceStamp != null) &&   _answeredIssuesceStamp.equals(pFromStamp)   ){
			_answeredIssuesceStamp = pToStamp;
		}

		// The applicability stamp is checked a second time; once moved it no longer equals
		// pFromStamp, so this repeat never changes it again.
		_log.trace("_applicabilityceStamp : {}", _applicabilityceStamp);
		if( ( _applicabilityceStamp != null) &&   _applicabilityceStamp.equals(pFromStamp)   ){
			_applicabilityceStamp = pToStamp;
		}

		_log.trace("_routesAndRouteTemplatesStamp : {}", _routesAndRouteTemplatesStamp);
		if( ( _routesAndRouteTemplatesStamp != null) &&   _routesAndRouteTemplatesStamp.equals(pFromStamp)   ){
			_routesAndRouteTemplatesStamp = pToStamp;
		}
	}


	// Functional Level => Implementing Change Requests / Analyses
	private Set<String> _directchangeRequests = new HashSet<>();
	private Set<String> _indirectchangeRequests = new HashSet<>();
	private Set<String> _directchangeAnalyses = new HashSet<>();

	private String _implementingChangeRequestsceStamp = null;

	// Functional Level => ANSWERED Issue
	private Set<String> _directAnsweredIssues = new HashSet<>();
	private String _answeredIssuesceStamp = null;

	// Functional Level => Applicability Data
	private IApplicabilityExpression _applicabilityExpression = null;
	private String _applicabilityceStamp = null;

	// Scope Referential Items
	private String _referentialsceStamp = null;
	private Map<XReferentialItemKey, ReferentialItem> _referentialObjects = new HashMap<>();

	// Reported Against
	private String _reportedAgainstceStamp = null;
	private Map<XReportedAgainstKey, ReportedAgainst> _reportedAgainstObjects = new HashMap<>();

	/**
	 * Rebuilt from the physical id in the constructor.
	 */
	private BusinessObject _object = null;

	// Routes and route templates
	private String _routesAndRouteTemplatesStamp = null;
	protected List<ECMRoute> _connectedRoutes = new ArrayList<>();
	private List<RouteTemplate> _connectedApprovalRouteTemplates = new ArrayList<>();
	private List<RouteTemplate> _connectedActiveApprovalRouteTemplates = new ArrayList<>();

	/**
	 * private constructor for CO factory 
	 */
	private ChangeOrder() {

	}

	/**
	 * constructor from Business Object Physical Id
	 * 
	 * @param mxContext
	 * @param objectId
	 * @throws Exception
	 */
	public ChangeOrder(Context mxContext, String objectId) throws Exception {
		// Delegates to the BusinessObject constructor, so existence, license and type checks are
		// identical for both entry points.
		this(mxContext, new BusinessObject(objectId));
	}

	/**
	 * constructor from BusinessObject
	 *
	 * @param mxContext
	 * @param iBO
	 * @throws Exception
	 */
	public ChangeOrder(Context mxContext, BusinessObject iBO) throws Exception {

		// Fails early with the not-accessible notice before the read license check or any select
		// is done.
		if (!iBO.exists(mxContext)) {
			throw new ChangeOrderIdDoesNotExistException( EnoviaResourceBundle.getProperty(mxContext,
					"emxEnterpriseChangeMgtStringResource",
					mxContext.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"    )  );
		}

		// Check on correct license privilege
		PLMJUnifiedChangeUtils.checkForReadLicenseAllowed(mxContext);

		// All values are fetched in one select so the object is read in a single round trip; every
		// key read below must be listed here.
		StringList sl = new StringList();
		sl.add("type");
		sl.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(mxContext) + "]");
		sl.add("physicalid");
		sl.add("id");
		// OnHold interface
		sl.add("interface[" + PropertyUtil.getSchemaProperty(mxContext, "interface_ChangeOnHold") + "]");
		sl.add("policy");
		sl.add("cestamp");
		sl.add("current");
		sl.add("organization");
		sl.add("project");
		sl.add("name");
		sl.add("description");
		sl.add("attribute[Title]");
		sl.add("exists");

		// The boolean argument is passed as false to this select call.
		BusinessObjectWithSelect coObject = iBO.select(mxContext, sl, false);

		// finally checking object
		if (  coObject != null && coObject.getSelectData("exists") != null
				&& !coObject.getSelectData("exists").isEmpty()
				&& coObject.getSelectData("exists").equals("TRUE")) {
			String kindOfChangeOrder = coObject.getSelectData("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(mxContext) + "]");

			// An existing object of a type not derived from the change order type is rejected with
			// a dedicated not-a-change-order notice.
			if (  kindOfChangeOrder != null && kindOfChangeOrder.equalsIgnoreCase("TRUE")) {

				String physicalId = coObject.getSelectData("physicalid");
				_log.trace("physicalid : {}" , physicalId);

				String m1Id = coObject.getSelectData("id");
				_log.trace("m1id : {}" , m1Id);

				String policy = coObject.getSelectData("policy");
				_log.trace("policy : {}" , policy);

				String cestamp = coObject.getSelectData("cestamp");
				_log.trace("cestamp : {}" , cestamp);

				String current = coObject.getSelectData("current");
				_log.trace("current : {}" , current);

				String organization = coObject.getSelectData("organization");
				_log.trace("organization : {}" , organization);

				String project = coObject.getSelectData("project");
				_log.trace("project : {}" , project);

				String itfOnHold = coObject.getSelectData("interface[" + PropertyUtil.getSchemaProperty(mxContext, "interface_ChangeOnHold") + "]");
				_log.trace("itfOnHold : {}" , itfOnHold);

				String name = coObject.getSelectData("name");
				_log.trace("name : {}" , name);

				String typeName = coObject.getSelectData("type");
				_log.trace("type : {}" , typeName);

				String description = coObject.getSelectData("description");
				_log.trace("description : {}" , description);

				String title = coObject.getSelectData("attribute[Title]");
				_log.trace("title : {}" , title);



				// policy is dereferenced without a null check; this relies on the select returning
				// a policy for every existing object.
				if ( policy.equals(PropertyUtil.getSchemaProperty(mxContext, "policy_Cancelled"))) {
					this._isCancelled = true;
				}

				// The interface select returns "TRUE" when the on-hold interface is present on the
				// object.
				if (itfOnHold != null &&  itfOnHold.equalsIgnoreCase("TRUE")) {
					this._isOnHold = true;
				}

				_objectPhysicalId=physicalId;
				_objectM1Id=m1Id;
				_objectName=name;
				_objectType=typeName;
				_objectPolicy=policy;
				_ceStamp=cestamp;
				_objectCurrent = current;

				// new object content
				_object = new BusinessObject(_objectPhysicalId);

				_organization=organization;
				_project=project;
				_description=description;
				_title=title;


				// A cancelled order skips the maturity computation, so all four "before" flags
				// keep their default false.
				if ( !this._isCancelled) {
					ECMMaturityGraphServices.MaturityGraph lifeCycle = ECMMaturityGraphServices.getGraphFromPolicy(mxContext, policy);
					String ppAtributeState_InWork = PropertyUtil.getSchemaProperty(mxContext, "policy", policy, "state_InWork");
					_log.trace("inWorkState : {}" , ppAtributeState_InWork);
					int indexStateInWork = lifeCycle.getStateIndexOnPolicy(mxContext, ppAtributeState_InWork);
					String ppAtributeState_InApproval = PropertyUtil.getSchemaProperty(mxContext, "policy", policy, "state_InApproval");
					_log.trace("inApprovalState : {}" , ppAtributeState_InApproval);
					int indexStateInApproval = lifeCycle.getStateIndexOnPolicy(mxContext, ppAtributeState_InApproval);
					String ppAtributeState_Approved = PropertyUtil.getSchemaProperty(mxContext, "policy", policy, "state_Approved");
					_log.trace("approvedState : {}" , ppAtributeState_Approved);
					int indexStateApproved = lifeCycle.getStateIndexOnPolicy(mxContext, ppAtributeState_Approved);
					String ppAtributeState_Complete = PropertyUtil.getSchemaProperty(mxContext, "policy", policy, "state_Complete");
					_log.trace("completeState : {}" , ppAtributeState_Complete);
					int indexStateComplete = lifeCycle.getStateIndexOnPolicy(mxContext, ppAtributeState_Complete);
					int indexCurrentState = lifeCycle.getStateIndexOnPolicy(mxContext, current);

					// The state flags cascade by comparing the current state's index with the
					// indices of four milestone states. For example with InWork=1, InApproval=2,
					// Approved=3, Complete=4 and current index 2, only _isBeforeApproved and
					// _isBeforeComplete stay true.
					if (  indexCurrentState < indexStateInWork ) {
						// Before Inwork
						_isBeforeInWork = true;
						_isBeforeApproval = true;
						_isBeforeApproved = true;
						_isBeforeComplete = true;
					}
					else if ( indexCurrentState < indexStateInApproval )  {
						// Before Approval
						_isBeforeInWork = false;
						_isBeforeApproval = true;
						_isBeforeApproved = true;
						_isBeforeComplete = true;

					}
					else if ( indexCurrentState < indexStateApproved )  {
						// Before Approved
						_isBeforeInWork = false;
						_isBeforeApproval = false;
						_isBeforeApproved = true;
						_isBeforeComplete = true;
					}
					else if ( indexCurrentState < indexStateComplete )  {
						// Before complete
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
				}
			} else {
				throw new ChangeOrderIdDoesNotExistException( EnoviaResourceBundle.getProperty(mxContext,
						"emxEnterpriseChangeMgtStringResource",
						mxContext.getLocale(),
						"UnifiedChangeMgt.ChangeOrder.Notice.NotAChangeOrder"    )  );
			}
		} else {
			throw new Exception(EnoviaResourceBundle.getProperty(mxContext,
					"emxEnterpriseChangeMgtStringResource",
					mxContext.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"    )   );

		}

	}

	/**
	 * create a CO from 
	 * @param mxContext
	 * @param pType reference to a valid type from a valid symbolic name
	 * @param pPolicy if null - default policy from chosen type
	 * @param pOName if ""-auto-generated
	 * @param pODescription
	 * @param pCOAttributes
	 * @return
	 * @throws Exception
	 */
	public static ChangeOrder createChangeOrder(Context mxContext, String pType, String pPolicy, String pOName, String pODescription, AttributeList pCOAttributes) throws Exception {
		return ChangeOrder.createChangeOrder(mxContext, pType, pPolicy, pOName, pODescription, pCOAttributes, null);
	}

	/**
	 * create a CO associated to an automatically created and started route
	 * @param mxContext
	 * @param pType reference to a valid type from a valid symbolic name
	 * @param pPolicy if null - default policy from chosen type
	 * @param pOName if ""-auto-generated
	 * @param pODescription
	 * @param pCOAttributes
	 * @param pRouteTemplateId if null or empty - no route is created
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public static ChangeOrder createChangeOrder(Context mxContext, String pType, String pPolicy, String pOName, String pODescription, AttributeList pCOAttributes, String pRouteTemplateId) throws Exception {
		_log.trace("createChangeOrder start");

		try {
			ENONewChangeOrderApplicationAdapter objectCreationApplicationAdapter = new ENONewChangeOrderApplicationAdapter();
			ENONewType specificType = null;        
			specificType = new ENONewType(pType, null , null ,null,null, new HashMap<String, String>());

			// ************************************************************************
			// set policy
			Map typeAttributes = specificType.getAttributes();
			// An empty or null policy leaves the type's default policy in place.
			if ( pPolicy != null && !pPolicy.isEmpty()) {
				typeAttributes.put("policy", pPolicy);
			}
			specificType.setAttributes(typeAttributes);
			// ************************************************************************

			// MISE A JOUR DU NOM
			if ( pOName != null && !pOName.isEmpty()) {
				objectCreationApplicationAdapter.setEnforcedName(pOName);
			}


			ENONewOptions options = new ENONewOptions();
			// Create context
			objectCreationApplicationAdapter.setENONewContext(new ENONewContext(null,mxContext));
			// Services
			objectCreationApplicationAdapter.setENONewDictionaryServices(new ENONewDictionaryServices());
			// Create a proxy for the object on which you want to work with
			ENONewBOProxy proxyCreateInit = objectCreationApplicationAdapter.createProxyForUIinitialization(specificType, options);
			AttributeList listDefaultAttributes = proxyCreateInit.getCreateParameters().getAttributeList();

			Map mapSimpleAttribute = proxyCreateInit.getProxy().getBasicValues();            

			// ADD DESCRIPTION TO PROXY
			if ( ( pODescription!= null) && !pODescription.isEmpty() ) {
				mapSimpleAttribute.put("description", pODescription);
			}


			// merge the given attributes into the proxy default attributes
			if ( pCOAttributes != null ) {
				for ( Iterator iterator = pCOAttributes.iterator();iterator.hasNext();) {
					Attribute attributeToAdd = (Attribute) iterator.next();


					String attributeToAddName = attributeToAdd.getName();
					_log.trace("attributeName : {}" , attributeToAddName);


					boolean isProxyAlreadyHaveAttribute = false;
					for ( Iterator proxyAttIterator=listDefaultAttributes.iterator();proxyAttIterator.hasNext();) {
						Attribute attToModify = (Attribute) proxyAttIterator.next();

						if ( attToModify.getName().equals(attributeToAddName) ) {
							attToModify.setValue( attributeToAdd.getValue()  );
							isProxyAlreadyHaveAttribute=true;
							break;
						}

					}

					if ( !isProxyAlreadyHaveAttribute ) {
						AttributeType attributeTypeToAdd = new AttributeType(attributeToAddName);
						// The attribute type must be opened against the context before an
						// Attribute can be built from it; an unknown name fails here.
						attributeTypeToAdd.open(mxContext);
						Attribute attToAdd =new Attribute(attributeTypeToAdd,  attributeToAdd.getValue());
						listDefaultAttributes.add(attToAdd);
					}                       

				}
			}

			// The edited list and basic values are written back to the proxy before creation so
			// they are used by createNewObject.
			proxyCreateInit.getCreateParameters().setAttributeList(listDefaultAttributes);
			proxyCreateInit.getProxy().setBasicValues(mapSimpleAttribute);
			// Create object
			IOxIdentifiable coObject = (IOxIdentifiable) objectCreationApplicationAdapter.createNewObject(specificType, proxyCreateInit,options);
			// Create a ChangeOrder from the new created object
			ChangeOrder newCO = ChangeOrder.loadExistingChangeOrderFromDatabase(mxContext, coObject.getOxid().getPhysicalid());




			// Route creation if parameter contains the id of the template to use
			if ( pRouteTemplateId != null  && !pRouteTemplateId.isEmpty()) {
				String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(mxContext, 
						newCO.getPhysicalId(), 
						"emxEnterpriseChangeMgtStringResource", 
						"UnifiedChangeMgt.ChangeRequest.Route.Description"   ) ;

				java.util.Map paramMap = new java.util.HashMap();
				// The route is set to promote the connected object on completion and is marked as
				// an approval route.
				paramMap.put( PropertyUtil.getSchemaProperty(mxContext,"attribute_RouteCompletionAction"), "Promote Connected Object");
				paramMap.put( PropertyUtil.getSchemaProperty(mxContext,"attribute_RouteBasePurpose"), "Approval");
				_log.trace(
						"Call createAndStartRouteFromTemplateAndReviewers with parameters -> routeTemplateId :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributeMap:{}",
						pRouteTemplateId ,
						routeDescription ,
						newCO.getOwner(mxContext) ,
						newCO.getPhysicalId(),
						newCO.getPolicy() ,
						newCO.getCurrent() ,
						paramMap

						);

				Route.createAndStartRouteFromTemplateAndReviewers(mxContext,
						pRouteTemplateId,
						routeDescription,
						newCO.getOwner(mxContext), 
						newCO.getPhysicalId(),
						newCO.getPolicy() , 
						newCO.getCurrent() , 
						paramMap,
						null,
						new java.util.HashMap(),
						true);
			}

			return newCO;
		} catch (ENONewAppException e) {
			// Critical error
			throw new Exception( String.join(",", e.getErrorMessage()  )      );
		}
	}

	/**
	 * Load a ChangeOrder with physicalId
	 * @param physicalId the Physical Id of a Change Order already created
	 * @throws Exception 
	 */
	public static ChangeOrder loadExistingChangeOrderFromDatabase(Context mxContext, String physicalId) throws Exception {

		// Wraps the list loader for one id and returns its first element.
		return ChangeOrder.loadExistingChangeOrderFromDatabase(mxContext,Arrays.asList(physicalId)).get(0);
	}



}
