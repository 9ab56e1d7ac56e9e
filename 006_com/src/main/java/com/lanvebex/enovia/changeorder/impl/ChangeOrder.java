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
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeorder.notification.NotificationChangeOrderCancel;
import com.lanvebex.enovia.changeorder.servicesimpl.ChangeOrderServices;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import java.util.Collection;
import matrix.db.JPO;
import matrix.db.Policy;
import com.lanvebex.enovia.changeorder.notification.NotificationChangeOrderHold;
import com.lanvebex.enovia.changeorder.notification.NotificationChangeOrderResume;
import java.util.Date;
import matrix.util.DateFormatUtil;
import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.changeorder.notification.NotificationChangeOrderAddChangeCoordinator;
import com.lanvebex.enovia.changeorder.notification.NotificationChangeOrderRemoveChangeCoordinator;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.stream.Collectors;
import com.lanvebex.enovia.changeorder.COPointer.ChangeOrderPointerType;
import com.lanvebex.enovia.changeorder.COPointer.IXChangeOrderResourcePointerBuilder;
import com.lanvebex.enovia.changeorder.COPointer.IXChangeOrderResourcePointerKey;
import com.lanvebex.enovia.changeorder.COPointer.IXReportedAgainst;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemAddProcessor;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemBuilder;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemRemoveProcessor;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainst3DSpace;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainstAddProcessor;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainstBuilder;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainstExternalLink;
import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainstRemoveProcessor;
import com.lanvebex.enovia.changeorder.COPointer.Template.ChangeOrderPointerAddProcessor;
import com.lanvebex.enovia.changeorder.COPointer.Template.ChangeOrderPointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.changeorder.COPointer.IXReferentialItem;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItem3DSpace;
import com.lanvebex.enovia.changeorder.COPointer.ReferentialItem.ReferentialItemExternalLink;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.calnera.apps.domain.util.ContextUtil;
import matrix.db.ConnectParameters;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import com.calnera.apps.domain.util.FrameworkUtil;
import java.text.SimpleDateFormat;
import java.util.Collections;
import com.lanvebex.enovia.unifiedchange.ekl.ChangeApprovalEKL;
import com.lanvebex.i3dx.kwe.I3DXSpecializationFactory;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweDynamicAttributes;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.MapList;
import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

/**
 * Class that implements the common behavior of Change Order.
 *
 * Cached view of one change order. Each group of cached data has its own stamp and is reloaded
 * from the database only when that stamp no longer matches.
 *
 * Change order facade that reads and edits its people (coordinator, assignees, followers, groups).
 * It keeps the ids, the change-event stamp and the state flags filled by loadChangeOrderBasics, so
 * every edit method reloads them before checking state.
 *
 * Change order modeler object. Builds, completes, deletes and re-owns the approval routes that
 * hang off one change object, which is identified by _objectPhysicalId, _objectPolicy and
 * _objectCurrent.
 */
public class ChangeOrder implements IChangeOrder, IXChangeOrder, IPublicChangeOrder, IChangeGovernanceEntity, IXChangeGovernanceEntity {

	protected static final XLogger				_log						= XLoggerFactory.getXLogger(ChangeOrder.class.getSimpleName());

	// Technical => extisting info on change
	private String _objectPhysicalId = null;
	/**
	 * Object id taken from the "id" select, as opposed to the physical id; the MQL ownership
	 * commands and Utils.cestampUpdate are given this form, while most other calls build a
	 * BusinessObject from _objectPhysicalId.
	 */
	private String _objectM1Id = null;
	private String _objectType = null;  
	private String _objectName = null;
	private String _objectPolicy = null;
	private String _objectCurrent = null;
	/**
	 * Change-event stamp last read for the object itself. updateStamp treats any group stamp equal
	 * to it as in sync and carries that group forward, and updateStampsFromTo renames it together
	 * with every group stamp that matches.
	 */
	private String _ceStamp = null;

	//Generic
	private String _organization=null;
	private String _project=null;
	private String _description=null;
	private String _title=null;

	/**
	 * Lifecycle band flags set by comparing the current state's index with the InWork, InApproval,
	 * Approved and Complete indices. They nest: a true flag implies every later flag is true, and
	 * all four are false from the Complete state on.
	 */
	private boolean _isBeforeInWork= false;
	private boolean _isBeforeApproval= false;
	private boolean _isBeforeApproved= false;
	private boolean _isBeforeComplete= false;
	/**
	 * True when the policy equals the schema's Cancelled policy; the band flags above are not
	 * computed for such an object.
	 */
	private boolean _isCancelled = false;
	/**
	 * True when the object carries the ChangeOnHold interface; set by the loaders and by
	 * setOnHold, resume and cancel.
	 */
	private boolean _isOnHold = false;

	// Functional Level => CO Object info
	private AttributeList _attributes = new AttributeList();
	/**
	 * Stamp of the attribute cache. A null value means the list was never loaded, so getAttributes
	 * reads the database on its next call.
	 */
	private String _attributesceStamp = null;


	/**
	 * Replaced by a new COPeople on a full reload in getPeople. Every role check in this class
	 * calls getPeople before reading it, so it tests current owner, coordinator and assignee data.
	 */
	private COPeople _people = new COPeople();
	private String _peopleceStamp = null;

	// Functional Level => Governance Context
	private String _governingChangeOrder = null;

	// === Governed Changes ===
	private List<String> _governedChangeActions = new ArrayList<String>();
	/**
	 * Physical ids of change orders governed through the change order relationship, filled by
	 * getGovernedChanges; governed change actions go in the list above.
	 */
	private List<String> _governedChangeOrders = new ArrayList<String>();
	/**
	 * One stamp shared by both governed lists; getGovernedChanges takes it from a separate cestamp
	 * select after its expansion.
	 */
	private String _governedChangesceStamp = null;

	/**
	 * Update or load data
	 */
	public static enum Stamps {
		/**
		 * One constant per cached group. Passing a constant to updateStamp forces that group's
		 * stamp forward even when it was not in sync with _ceStamp.
		 */
		ATTRIBUTES, GOVERNED_CHANGE, IMPLEMENTING_CHANGE_REQUEST, REPORTED_AGAINST, REFERENTIAL_ITEM, ANSWERED_ISSUE, APPLICABILITY, PEOPLE, ROUTES
	} ;

	/**
	 * public method allowing children objects to refresh the cestamp of the parent
	 * @param mxContext
	 * @param pFieldTostamp
	 * @throws Exception 
	 */
	public void updateStamp(Context mxContext , Stamps pFieldTostamp  ) throws Exception {
		_log.trace("updateInputStamp on Change Order start {}", pFieldTostamp);
		// The context's stamp is read once so every group moved below receives the same value.
		String cestamp = mxContext.getCEStamp();

		// A group moves when its stamp equals _ceStamp, meaning it matched the object before this
		// change, or when it is the group named by the caller; a stale group keeps its old stamp
		// so its next reader reloads. Example: with _ceStamp A, people stamp A, attributes stamp B
		// and context stamp C, a call for REPORTED_AGAINST sets people and reported-against to C,
		// leaves attributes at B and ends with _ceStamp C.
		if( ( ( _attributesceStamp != null) &&   _attributesceStamp.equals(_ceStamp)  ) || ( ( pFieldTostamp != null ) && pFieldTostamp.equals ( Stamps.ATTRIBUTES )) ) {
			_attributesceStamp = cestamp;
		}

		if( ( ( _governedChangesceStamp != null) &&   _governedChangesceStamp.equals(_ceStamp)  )  ||  ( ( pFieldTostamp != null ) && pFieldTostamp.equals ( Stamps.GOVERNED_CHANGE )) ) {
			_governedChangesceStamp = cestamp;
		}

		// This group's stamp is only written here and in updateStampsFromTo;
		// loadConnectedChangeRequests reads it but never sets it.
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


		// Route stamp; loadRoutesAndTemplates sets it from _ceStamp after a load and
		// createApprovalRoutes clears it to null so the next read reloads.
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
		// Called after this object's own write with the stamp before and after it. Every stamp
		// equal to pFromStamp is renamed to pToStamp, so a cache that was current before the write
		// stays current, while a stale or null stamp is left as it is. Example: _ceStamp and
		// _peopleceStamp both X, _attributesceStamp W, call (X, Y): _ceStamp and people become Y,
		// attributes stays W and will reload.
		_log.trace("updateStampsFromTo start :  {} / {} ", pFromStamp, pToStamp);

		_log.trace("_ceStamp : {}" , _ceStamp);
		// _ceStamp may be changed first because every later test compares with the pFromStamp
		// argument, not with the field itself.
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

		_log.trace("_applicabilityceStamp : {}", _applicabilityceStamp);
		if( ( _applicabilityceStamp != null) &&   _applicabilityceStamp.equals(pFromStamp)   ){
			_applicabilityceStamp = pToStamp;
		}

		_log.trace("_routesAndRouteTemplatesStamp : {}", _routesAndRouteTemplatesStamp);
		if( ( _routesAndRouteTemplatesStamp != null) &&   _routesAndRouteTemplatesStamp.equals(pFromStamp)   ){
			_routesAndRouteTemplatesStamp = pToStamp;
		}
	}

	/**
	 * Physical ids of change requests linked at the first expansion level;
	 * loadConnectedChangeRequests fills this and the two sets below from one expansion.
	 */
	private Set<String> _directchangeRequests = new HashSet<String>();
	/**
	 * Change requests reached at the second level of the same expansion.
	 */
	private Set<String> _indirectchangeRequests = new HashSet<String>();
	/**
	 * First-level targets that are not change requests are stored here as change analyses.
	 */
	private Set<String> _directchangeAnalyses = new HashSet<String>();

	private String _implementingChangeRequestsceStamp = null;

	// Functional Level => ANSWERED Issue
	private Set<String> _directAnsweredIssues = new HashSet<>();
	/**
	 * Stamp for the answered-issue set; loadConnectedIssues does not consult it and rebuilds the
	 * set on every call.
	 */
	private String _answeredIssuesceStamp = null;

	// Functional Level => Applicability Data
	private IApplicabilityExpression _applicabilityExpression = null;
	/**
	 * Stamp for _applicabilityExpression, set by getApplicabilityExpression from a cestamp select
	 * taken after the expression was built.
	 */
	private String _applicabilityceStamp = null;

	// Scope Referential Items
	private String _referentialsceStamp = null;

	/**
	 * Referential items keyed by themselves: the cache methods put each item as both key and
	 * value, so a lookup with a key returns the cached item equal to it.
	 */
	private Map<XReferentialItemKey, ReferentialItem> _referentialObjects = new HashMap<XReferentialItemKey, ReferentialItem>();

	// Reported Against
	private String _reportedAgainstceStamp = null;
	/**
	 * Reported-against items, keyed the same way as the referential map and filled by
	 * loadReportedAgainst or the cache methods.
	 */
	private Map<XReportedAgainstKey, ReportedAgainst> _reportedAgainstObjects = new HashMap<>();

	/**
	 * Handle on the database object built from the physical id; getBusinessObject hands out a new
	 * wrapper around it instead of this instance.
	 */
	private BusinessObject _object = null;

	// Routes and route templates
	private String _routesAndRouteTemplatesStamp = null;


	/**
	 * ECMRoute entries reached through the object route relationship, sorted after each load;
	 * getLastApprovalRoute reads index 0, and the field is protected unlike the other caches.
	 */
	protected List<ECMRoute> _connectedRoutes = new ArrayList<ECMRoute>();
	/**
	 * Connected route templates that contain an approval task, whether active or not.
	 */
	private List<RouteTemplate> _connectedApprovalRouteTemplates = new ArrayList<RouteTemplate>();
	/**
	 * Subset of the templates above whose current state equals their policy's Active state.
	 */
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
		// Delegates to the BusinessObject constructor, which performs the existence, license and
		// type checks and fills every field.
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

		// Existence is tested before the license check and before any select, so an unknown id
		// reports the NotAccessible notice.
		if (!iBO.exists(mxContext)) {
			throw new ChangeOrderIdDoesNotExistException( EnoviaResourceBundle.getProperty(mxContext,
					"emxEnterpriseChangeMgtStringResource",
					mxContext.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"    )  );
		}

		// Check on correct license privilege
		PLMJUnifiedChangeUtils.checkForReadLicenseAllowed(mxContext);

		// Same selectables as the bulk loader, so both construction paths fill the same fields;
		// "exists" is selected again to confirm the row returned by the select.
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

		BusinessObjectWithSelect coObject = iBO.select(mxContext, sl, false);

		// finally checking object
		if (  coObject != null && coObject.getSelectData("exists") != null
				&& !coObject.getSelectData("exists").isEmpty()
				&& coObject.getSelectData("exists").equals("TRUE")) {
			// Only an object whose type is kind of the schema's change order type is accepted;
			// anything else raises the NotAChangeOrder notice in the else branch.
			String kindOfChangeOrder = coObject.getSelectData("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(mxContext) + "]");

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



				// Cancellation is read from the policy, not from a state: cancel() moves a change
				// order to the Cancelled policy, and this test recognises it.
				if ( policy.equals(PropertyUtil.getSchemaProperty(mxContext, "policy_Cancelled"))) {
					this._isCancelled = true;
				}

				// The flag is set only for a non-null select value equal to TRUE, ignoring case;
				// null or any other value leaves it false.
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


				// For a cancelled object the ladder is skipped and the four band flags keep their
				// initial false.
				if ( !this._isCancelled) {
					ECMMaturityGraphServices.MaturityGraph lifeCycle = ECMMaturityGraphServices.getGraphFromPolicy(mxContext, policy);
					// State names are looked up per policy from symbolic names, so the same code
					// serves any policy that defines these four states.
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
					// Indices come from the policy's maturity graph, so the tests below compare
					// positions in the lifecycle rather than names.
					int indexCurrentState = lifeCycle.getStateIndexOnPolicy(mxContext, current);

					// The first matching band wins. Example: if the graph gives InWork 1,
					// InApproval 2, Approved 3, Complete 4 and the current state sits at 2, the
					// third branch applies: beforeApproved and beforeComplete are true,
					// beforeInWork and beforeApproval false.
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
				// An existing object of another type.
				throw new ChangeOrderIdDoesNotExistException( EnoviaResourceBundle.getProperty(mxContext,
						"emxEnterpriseChangeMgtStringResource",
						mxContext.getLocale(),
						"UnifiedChangeMgt.ChangeOrder.Notice.NotAChangeOrder"    )  );
			}
		} else {
			// Reached when the select does not confirm existence; this path throws a plain
			// Exception rather than ChangeOrderIdDoesNotExistException.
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
		// Same as the full overload with no route template, so no route is created.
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
			// The adapter drives creation: it receives the enforced name, the context and the
			// dictionary services, then createProxyForUIinitialization and createNewObject run
			// through it.
			ENONewChangeOrderApplicationAdapter objectCreationApplicationAdapter = new ENONewChangeOrderApplicationAdapter();
			ENONewType specificType = null;        
			// Type built from the caller's type name only; the empty map becomes its attribute
			// map, into which the policy is placed below.
			specificType = new ENONewType(pType, null , null ,null,null, new HashMap<String, String>());

			// ************************************************************************
			// set policy
			Map typeAttributes = specificType.getAttributes();
			// A null or empty policy leaves the map without a policy entry, so creation falls back
			// to the type's default policy.
			if ( pPolicy != null && !pPolicy.isEmpty()) {
				typeAttributes.put("policy", pPolicy);
			}
			specificType.setAttributes(typeAttributes);
			// ************************************************************************

			// MISE A JOUR DU NOM
			if ( pOName != null && !pOName.isEmpty()) {
				// Without an enforced name the adapter generates one.
				objectCreationApplicationAdapter.setEnforcedName(pOName);
			}


			ENONewOptions options = new ENONewOptions();
			// Create context
			objectCreationApplicationAdapter.setENONewContext(new ENONewContext(null,mxContext));
			// Services
			objectCreationApplicationAdapter.setENONewDictionaryServices(new ENONewDictionaryServices());
			// Create a proxy for the object on which you want to work with
			ENONewBOProxy proxyCreateInit = objectCreationApplicationAdapter.createProxyForUIinitialization(specificType, options);
			// Default attribute list the proxy would create the object with; the caller's
			// attributes are merged into this same list.
			AttributeList listDefaultAttributes = proxyCreateInit.getCreateParameters().getAttributeList();

			// Basic values such as the description are kept apart from attributes and written back
			// with setBasicValues before creation.
			Map mapSimpleAttribute = proxyCreateInit.getProxy().getBasicValues();            

			// ADD DESCRIPTION TO PROXY
			if ( ( pODescription!= null) && !pODescription.isEmpty() ) {
				mapSimpleAttribute.put("description", pODescription);
			}


			// merge the given attributes into the proxy default attributes
			if ( pCOAttributes != null ) {
				// Merge rule: a caller attribute whose name matches a default overwrites its
				// value, any other is appended with a freshly opened AttributeType. Example:
				// defaults {A=1, B=2} and caller {B=5, C=7} give {A=1, B=5, C=7}. A null list
				// skips the merge.
				for ( Iterator iterator = pCOAttributes.iterator();iterator.hasNext();) {
					Attribute attributeToAdd = (Attribute) iterator.next();


					String attributeToAddName = attributeToAdd.getName();
					_log.trace("attributeName : {}" , attributeToAddName);


					boolean isProxyAlreadyHaveAttribute = false;
					// Linear search by exact, case-sensitive name; the break stops at the first
					// match, so only one default is overwritten per caller attribute.
					for ( Iterator proxyAttIterator=listDefaultAttributes.iterator();proxyAttIterator.hasNext();) {
						Attribute attToModify = (Attribute) proxyAttIterator.next();

						if ( attToModify.getName().equals(attributeToAddName) ) {
							attToModify.setValue( attributeToAdd.getValue()  );
							isProxyAlreadyHaveAttribute=true;
							break;
						}

					}

					if ( !isProxyAlreadyHaveAttribute ) {
						// The attribute type is opened before an Attribute is built from it.
						AttributeType attributeTypeToAdd = new AttributeType(attributeToAddName);
						attributeTypeToAdd.open(mxContext);
						Attribute attToAdd =new Attribute(attributeTypeToAdd,  attributeToAdd.getValue());
						listDefaultAttributes.add(attToAdd);
					}                       

				}
			}

			// The merged list and basic values are written back into the proxy before
			// createNewObject reads them.
			proxyCreateInit.getCreateParameters().setAttributeList(listDefaultAttributes);
			proxyCreateInit.getProxy().setBasicValues(mapSimpleAttribute);
			// Create object
			IOxIdentifiable coObject = (IOxIdentifiable) objectCreationApplicationAdapter.createNewObject(specificType, proxyCreateInit,options);
			// Create a ChangeOrder from the new created object
			ChangeOrder newCO = ChangeOrder.loadExistingChangeOrderFromDatabase(mxContext, coObject.getOxid().getPhysicalid());




			// Route creation if parameter contains the id of the template to use
			if ( pRouteTemplateId != null  && !pRouteTemplateId.isEmpty()) {
				// A route is built only when a template id is given, using the freshly loaded
				// change order's owner, policy and current state.
				String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(mxContext, 
						newCO.getPhysicalId(), 
						"emxEnterpriseChangeMgtStringResource", 
						"UnifiedChangeMgt.ChangeRequest.Route.Description"   ) ;

				// Route attributes keyed by their schema names: the route promotes the connected
				// object on completion and is marked as an Approval route, the same pair the route
				// builders below set.
				java.util.Map paramMap = new java.util.HashMap();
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

			// Return path; on an ENONewAppException the catch below rethrows its messages joined
			// with commas as a plain Exception.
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

		// Single-id form of the bulk loader; it takes element 0, so it needs the query to yield a
		// row for the id.
		return ChangeOrder.loadExistingChangeOrderFromDatabase(mxContext,Arrays.asList(physicalId)).get(0);
	}

	public static List<ChangeOrder> loadExistingChangeOrderFromDatabase( Context context, Collection<String> inPIDs ) throws Exception {
		// License checked once for the whole batch.
		PLMJUnifiedChangeUtils.checkForReadLicenseAllowed(context);
		SingleObjectQuerySelectParams sop = new SingleObjectQuerySelectParams();
		sop.addPid(inPIDs);
		// Same selectables as the public constructor, so both paths fill the same fields.
		sop.addSelectable(new String[] { "type", "type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeOrder(context)+"]", "physicalid", "id", "interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]", "policy", "cestamp", "current", "organization", "project", "name", "description", "attribute[Title]", "exists"});
		// One query for every id instead of one select per object.
		SingleObjectQueryWithResults query_results = sop.query(context);
		List<ChangeOrder> found_changeObjects = new ArrayList<ChangeOrder>();
		for (BusinessObjectWithSelect queryResult : (List<BusinessObjectWithSelect>) (List) query_results.getListElementWithSelect()) {
			// Each row is checked and converted by the private loader, which throws on the first
			// missing or wrong-typed object, so the caller gets either every change order or an
			// exception.
			found_changeObjects.add(loadExistingChangeOrderFromDatabase(context,queryResult));
		}
		return found_changeObjects;

	}

	private static ChangeOrder loadExistingChangeOrderFromDatabase(Context context, BusinessObjectWithSelect busWithSelect) throws Exception {
		// Built before validation; if a check below throws, this instance is simply dropped.
		ChangeOrder myObject = new ChangeOrder();
		// Unlike the constructor, both a missing object and a wrong type raise
		// ChangeOrderIdDoesNotExistException here.
		if ((busWithSelect==null)||(busWithSelect.getSelectData("exists")==null)||(busWithSelect.getSelectData("exists").isEmpty())||!(busWithSelect.getSelectData("exists").equals("TRUE"))) {
			throw new ChangeOrderIdDoesNotExistException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
		}
		String strTypeIsKindOf = busWithSelect.getSelectData("type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeOrder(context)+"]");
		if ((strTypeIsKindOf==null)||!(strTypeIsKindOf.equalsIgnoreCase("TRUE"))) {
			throw new ChangeOrderIdDoesNotExistException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeOrder.Notice.NotAChangeOrder"));			
		}
		String strObjectPhysicalId= busWithSelect.getSelectData("physicalid");
		_log.trace("physicalid : {}", strObjectPhysicalId);
		String strObjectM1Id= busWithSelect.getSelectData("id");
		_log.trace("m1id : {}", strObjectM1Id);
		String strobjectPolicy= busWithSelect.getSelectData("policy");
		_log.trace("policy : {}", strobjectPolicy);
		String strceStamp= busWithSelect.getSelectData("cestamp");
		_log.trace("cestamp : {}", strceStamp);
		String strobjectCurrent= busWithSelect.getSelectData("current");
		_log.trace("current : {}", strobjectCurrent);
		String strobjectorgazanition= busWithSelect.getSelectData("organization");
		_log.trace("organization : {}", strobjectorgazanition);
		String strobjectproject= busWithSelect.getSelectData("project");
		_log.trace("project : {}", strobjectproject);
		String strObjectItfChangeOnHold = busWithSelect.getSelectData("interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]");
		_log.trace("itfOnHold : {}", strObjectItfChangeOnHold);
		String strObjectName = busWithSelect.getSelectData("name");
		_log.trace("name : {}", strObjectName);
		String strobjectTPE= busWithSelect.getSelectData("type");
		_log.trace("type : {}", strobjectTPE);
		String strobjectDescription= busWithSelect.getSelectData("description");
		_log.trace("description : {}", strobjectDescription);
		String strobjectTitle= busWithSelect.getSelectData("attribute[Title]");
		_log.trace("title : {}", strobjectTitle);
		// Same cancelled, on-hold and band logic as the public constructor, applied to the new
		// instance's fields.
		if (strobjectPolicy.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"))) myObject._isCancelled = true;
		if ((strObjectItfChangeOnHold != null) && strObjectItfChangeOnHold.equalsIgnoreCase("TRUE")) myObject._isOnHold = true;
		myObject._objectPhysicalId = strObjectPhysicalId;
		myObject._objectM1Id = strObjectM1Id;
		myObject._objectName = strObjectName;
		myObject._objectType = strobjectTPE;
		myObject._objectPolicy = strobjectPolicy;
		myObject._ceStamp = strceStamp;
		myObject._objectCurrent = strobjectCurrent;
		myObject._object = new BusinessObject(strObjectPhysicalId);
		myObject._organization = strobjectorgazanition;
		myObject._project = strobjectproject;
		myObject._description = strobjectDescription;
		myObject._title = strobjectTitle;
		if (!myObject._isCancelled) { 		
			ECMMaturityGraphServices.MaturityGraph mG = ECMMaturityGraphServices.getGraphFromPolicy(context,strobjectPolicy);
			String state_InWork = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_InWork");
			_log.trace("inWorkState : {}", state_InWork);
			int stateInWorkIndex = mG.getStateIndexOnPolicy(context,state_InWork);
			String state_InApproval = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_InApproval");
			_log.trace("inApprovalState : {}", state_InApproval);
			int stateInApprovalIndex = mG.getStateIndexOnPolicy(context,state_InApproval);
			String state_Approved = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_Approved");
			_log.trace("approvedState : {}", state_Approved);
			int stateApprovedIndex = mG.getStateIndexOnPolicy(context,state_Approved);
			String state_Complete = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_Complete");
			_log.trace("completeState : {}", state_Complete);
			int stateCompleteIndex = mG.getStateIndexOnPolicy(context,state_Complete);
			int currentIndex = mG.getStateIndexOnPolicy(context,strobjectCurrent); 				
			// Example with positions Prepare 0, InWork 1, InApproval 2, Approved 3, Complete 4: a
			// current state at 0 sets all four flags true, one at 4 or later sets all four false.
			if (currentIndex < stateInWorkIndex) {
				myObject._isBeforeInWork = true;
				myObject._isBeforeApproval = true;
				myObject._isBeforeApproved = true;
				myObject._isBeforeComplete = true;				
			} else if (currentIndex < stateInApprovalIndex) {
				myObject._isBeforeInWork = false;
				myObject._isBeforeApproval = true;
				myObject._isBeforeApproved = true;
				myObject._isBeforeComplete = true;				
			} else if (currentIndex < stateApprovedIndex) {
				myObject._isBeforeInWork = false;
				myObject._isBeforeApproval = false;
				myObject._isBeforeApproved = true;	
				myObject._isBeforeComplete = true;				
			} else if (currentIndex <stateCompleteIndex) {
				myObject._isBeforeInWork = false;
				myObject._isBeforeApproval = false;
				myObject._isBeforeApproved = false;
				myObject._isBeforeComplete = true; 				
			} else {
				myObject._isBeforeInWork = false;
				myObject._isBeforeApproval = false;
				myObject._isBeforeApproved = false;
				myObject._isBeforeComplete = false; 	
			}


		}
		return myObject;
	}

	/**
	 * Refreshes identity and state fields: a cheap select of current, project and organization
	 * first, then the full select only when one of them changed or the stamp check fails. Every
	 * edit and state query calls this before testing the band, cancelled or on-hold flags.
	 */
	public void loadChangeOrderBasics(Context context) throws Exception {
		_log.trace("loadChangeOrderBasics start");
		BusinessObject businessObject = new BusinessObject(_objectPhysicalId);		
		// Populate things we know about in memory and load only if new from DB.
		// start with those that are quick respectively can easily be compared in memory.
		StringList slToSelect = new StringList();
		// These three values can be compared in memory against the cached fields, without asking
		// the database about the stamp.
		slToSelect.add("current");
		slToSelect.add("project");
		slToSelect.add("organization");
		BusinessObjectWithSelect bows = businessObject.select(context, slToSelect, false);
		String strobjectCurrent= bows.getSelectData("current");
		_log.trace("current : {}", strobjectCurrent);
		String strobjectproject= bows.getSelectData("project");
		_log.trace("project : {}", strobjectproject);
		String strobjectorgazanition= bows.getSelectData("organization");
		_log.trace("organization : {}", strobjectorgazanition);
		boolean boolCEStampUpToDate = false;
		// Any difference in state, organization or project forces a reload without the stamp
		// query.
		if ((!(strobjectCurrent.contentEquals(_objectCurrent))) || !(strobjectorgazanition.contentEquals(_organization)) || !(strobjectproject.contentEquals(_project))) {
			boolCEStampUpToDate = false;
		} else {
			// A null _ceStamp cannot be compared, so it forces a reload.
			if (_ceStamp == null) {
				boolCEStampUpToDate = false;
			} else { 
				// Only when all three values match is the database asked whether _ceStamp is still
				// current.
				boolCEStampUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, businessObject, _ceStamp); 
			}
		}
		if (!boolCEStampUpToDate) {
			// slToSelect already holds current, project and organization, so the second select
			// re-reads them together with the rest.
			slToSelect.add("interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]");
			slToSelect.add("cestamp");
			slToSelect.add("description");
			slToSelect.add("policy");
			slToSelect.add("name");
			slToSelect.add("attribute[Title]");
			bows = businessObject.select(context, slToSelect);
			String strobjectPolicy= bows.getSelectData("policy");
			_log.trace("policy : {}", strobjectPolicy);
			String strceStamp= bows.getSelectData("cestamp");
			_log.trace("cestamp : {}", strceStamp);
			String strObjectItfChangeOnHold = bows.getSelectData("interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]");
			_log.trace("itfOnHold : {}", strObjectItfChangeOnHold);
			String strobjectDescription= bows.getSelectData("description");
			_log.trace("description : {}", strobjectDescription);
			String strObjectName = bows.getSelectData("name");
			_log.trace("name : {}", strObjectName);
			String strobjectTitle= bows.getSelectData("attribute[Title]");
			_log.trace("title : {}", strobjectTitle);
			// Unlike the constructors, both flags are set back to false when their condition no
			// longer holds, so a lifted hold or a changed policy is reflected.
			if (strobjectPolicy.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"))) {
				_isCancelled = true;
			} else {
				_isCancelled = false;
			}
			if ((strObjectItfChangeOnHold != null) && strObjectItfChangeOnHold.equalsIgnoreCase("TRUE")) {
				_isOnHold = true;
			} else {
				_isOnHold = false;
			}
			_objectPolicy = strobjectPolicy;
			_ceStamp = strceStamp;
			_objectCurrent = strobjectCurrent;
			_description = strobjectDescription;
			_organization = strobjectorgazanition;
			_project = strobjectproject;
			_objectName = strObjectName;
			// An empty or missing Title falls back to the object name here; the constructors store
			// the raw Title select.
			if ((strobjectTitle == null) || (strobjectTitle.isEmpty()))	_title = strObjectName; else _title = strobjectTitle;
			// For the Cancelled policy the ladder is skipped and the band flags keep their
			// previous values; cancel() clears them itself.
			if (!_isCancelled) { 		
				ECMMaturityGraphServices.MaturityGraph mG = ECMMaturityGraphServices.getGraphFromPolicy(context,strobjectPolicy);
				// The first band boundary uses the policy's state_InWork symbolic name, as in the
				// initial load; it feeds the beforeInWork flag.
				String state_InWork = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_InWork");
				_log.trace("inWorkState : {}", state_InWork);
				int stateInWorkIndex = mG.getStateIndexOnPolicy(context,state_InWork);
				_log.trace("inWorkIndex : {}", stateInWorkIndex);
				String state_InApproval = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_InApproval");
				_log.trace("inApprovalState : {}", state_InApproval);
				int stateInApprovalIndex = mG.getStateIndexOnPolicy(context,state_InApproval);
				_log.trace("inApprovalIndex : {}", stateInApprovalIndex);
				String state_Approved = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_Approved");
				_log.trace("approvedState : {}", state_Approved);
				int stateApprovedIndex = mG.getStateIndexOnPolicy(context,state_Approved);
				_log.trace("approvedIndex : {}", stateApprovedIndex);
				String state_Complete = PropertyUtil.getSchemaProperty(context, "policy", strobjectPolicy, "state_Complete");
				_log.trace("completeState : {}", state_Complete);
				int stateCompleteIndex = mG.getStateIndexOnPolicy(context,state_Complete);	
				_log.trace("completeIndex : {}", stateCompleteIndex);
				int currentIndex = mG.getStateIndexOnPolicy(context,strobjectCurrent); 
				_log.trace("currentIndex : {}", currentIndex);
				if (currentIndex < stateInWorkIndex) {
					_isBeforeInWork = true;
					_isBeforeApproval = true;
					_isBeforeApproved = true;
					_isBeforeComplete = true;				
				} else if (currentIndex < stateInApprovalIndex) {
					_isBeforeInWork = false;
					_isBeforeApproval = true;
					_isBeforeApproved = true;
					_isBeforeComplete = true;				
				} else if (currentIndex < stateApprovedIndex) {
					_isBeforeInWork = false;
					_isBeforeApproval = false;
					_isBeforeApproved = true;	
					_isBeforeComplete = true;				
				} else if (currentIndex < stateCompleteIndex) {
					_isBeforeInWork = false;
					_isBeforeApproval = false;
					_isBeforeApproved = false;
					_isBeforeComplete = true; 				
				} else {
					_isBeforeInWork = false;
					_isBeforeApproval = false;
					_isBeforeApproved = false;
					_isBeforeComplete = false; 	
				}
				_log.trace("loadChangeOrderBasics end");
			}
		}			
	}



	@Override
	public String getPhysicalId() {
		_log.trace("getPhysicalId : {}", _objectPhysicalId);
		return _objectPhysicalId;
	}

	@Override
	public String getM1Id() {
		_log.trace("getM1Id : {}", _objectM1Id);
		return _objectM1Id;
	}

	public BusinessObject getBusinessObject() {
		_log.trace("getBusinessObject");
		// Returns a new BusinessObject built from the cached one, so callers get their own
		// instance.
		return new BusinessObject(_object);
	}

	public String getType() {
		_log.trace("getType : {}", _objectType);
		return _objectType;
	}

	public String getName() {
		_log.trace("getName : {}", _objectName);
		return _objectName;
	}

	public String getTitle() {
		_log.trace("getTitle : {}", _title);
		return _title;
	}	

	public String getOrganization() {
		_log.trace("getOrganization : {}", _organization);
		return _organization;
	}

	public String getProject() {
		_log.trace("getProject : {}", _project);
		return _project;
	}

	public String getCurrent() {
		_log.trace("getCurrent : {}", _objectCurrent);
		return _objectCurrent;
	}

	public String getPolicy() {
		_log.trace("getPolicy : {}", _objectPolicy);
		return _objectPolicy;
	}

	public String getDescription() {
		_log.trace("getDescription : {}", _description);
		return _description;
	}

	/**
	 * Returns the cached stamp without touching the database.
	 */
	public String getceStamp() {
		_log.trace("getceStamp : {}", _ceStamp);
		return _ceStamp;
	}

	@Override
	public boolean isCancelled(Context context) throws Exception {
		// Each state query refreshes the basics first, so the answer reflects the database rather
		// than the state at construction.
		loadChangeOrderBasics(context);
		_log.trace("isCancelled {}", _isCancelled);
		return _isCancelled;
	}

	@Override
	public boolean isOnHold(Context context) throws Exception {
		loadChangeOrderBasics(context);
		_log.trace("isOnHold : {}", _isOnHold);
		return _isOnHold;
	}


	@Override
	public boolean isComplete(Context context) throws Exception {
		loadChangeOrderBasics(context);
		_log.trace("_isBeforeComplete : {}", _isBeforeComplete);
		_log.trace("_isCancelled : {}", _isCancelled);
		// Complete means not cancelled and past the last band; a cancelled object reports false
		// even though its band flags are false.
		return (!_isCancelled && !_isBeforeComplete);
	}


	@Override
	public boolean isApproved(Context context) throws Exception {
		loadChangeOrderBasics(context);
		_log.trace("_isBeforeApproved : {}", _isBeforeApproved);
		_log.trace("_isCancelled : {}", _isCancelled);
		// Approved means not cancelled and at or past the Approved state.
		return (!_isCancelled && !_isBeforeApproved);
	}


	@Override
	public void cancel(Context context, String inCommentOnCancel) throws Exception {
		// The public form keeps the complete-state and role checks on; the governed-change cascade
		// calls the three-argument form with false.
		this.cancel(context, inCommentOnCancel, true);
	}

	/**
	 * Cancels the change order and, recursively, every governed change order and change action.
	 * With inCheckForCoordinatorOrCO false a completed object is skipped silently and the owner or
	 * coordinator role is not required.
	 */
	public void cancel(Context context, String inCommentOnCancel, boolean inCheckForCoordinatorOrCO) throws Exception {
		_log.trace("cancel start {}, {}",inCommentOnCancel, inCheckForCoordinatorOrCO);
		BusinessObject changeCO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;

		// An active transaction is required, so the lock, policy switch, trigger call and cascade
		// share one unit of work; without one the else branch throws.
		if (context.isTransactionActive()) { isTransactionActive = true; }
		if (isTransactionActive) { 
			loadChangeOrderBasics(context);
			// An already cancelled object does nothing. A completed object enters the block only
			// when checking is on, and then throws the Complete notice below. Example: a complete
			// governed order reached by the cascade with checking off is skipped.
			if (!_isCancelled && ((_isBeforeComplete || inCheckForCoordinatorOrCO))) {
				PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
				if (!_isBeforeComplete) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_objectPhysicalId,"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.Complete"));
				}
				// People are loaded after the license check so owner and coordinator come from
				// current data.
				getPeople(context);
				boolean boolIsOwner = false;
				boolean boolIsCoordinator = false;
				if (_people.isOwner(context.getUser())) boolIsOwner = true;
				if (_people.isCoordinator(context.getUser())) boolIsCoordinator = true;
				// With checking off, a user who is neither owner nor coordinator still proceeds;
				// this lets the cascade cancel governed changes the user does not own.
				if (!boolIsOwner && !boolIsCoordinator) {
					if (inCheckForCoordinatorOrCO) {
						throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_objectPhysicalId,"emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.ChangeOrder.Notice.UserRole.CancelManagement"));
					}
				}
				// Lock taken before any write.
				changeCO.lockForUpdate(context);
				// A held object is resumed first through the two-argument resume, which enforces
				// the owner or coordinator role.
				if (_isOnHold) { this.resume(context, "Automatic Resume for cancellation"); }
				String inApprovalState = PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_InApproval");
				// Approval routes tied to the InApproval state are finished before the policy
				// changes: in-process ones are completed and defined ones deleted by
				// completeRouteOnState.
				completeRouteOnState(context, inApprovalState);
				// Cancelling is a policy change to the Cancelled policy, which is what the
				// constructors and loadChangeOrderBasics test.
				changeCO.setPolicy(context, new Policy(PropertyUtil.getSchemaProperty(context, "policy_Cancelled")));
				if ((inCommentOnCancel != null) && (!inCommentOnCancel.isEmpty())) {
					// The trigger receives the physical id and the comment, or an empty string
					// when none was given.
					JPO.invoke(context,"UnifiedChangeCommonTriggers", null, "moveChangeToCancel", new String[] { _objectPhysicalId, inCommentOnCancel });
				} else {
					JPO.invoke(context,"UnifiedChangeCommonTriggers", null, "moveChangeToCancel", new String[] { _objectPhysicalId, "" });
				}
				changeCO.update(context);
				// Local fields are set to match instead of reloading: current becomes the
				// Cancelled policy's state_Cancelled name and every band flag is cleared.
				_objectPolicy = PropertyUtil.getSchemaProperty(context, "policy_Cancelled");
				_objectCurrent = PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_Cancelled");
				_isOnHold = false;
				_isCancelled = true;
				_isBeforeInWork = false;
				_isBeforeApproval = false;
				_isBeforeApproved = false;
				_isBeforeComplete = false;
				// Governed lists are loaded after the local update; each child is cancelled with
				// checking off so role and complete-state rules do not stop the cascade.
				getGovernedChanges(context);

				ChangeOrderServices cServices = new ChangeOrderServices();
				for (String currentGovernedCO: _governedChangeOrders) {
					// Each governed change order goes through this same method, so deeper
					// governance levels are cancelled recursively.
					cServices.retrieveChangeOrderFromDatabase(context, new BusinessObject(currentGovernedCO)).cancel(context,inCommentOnCancel, false);
				}
				ChangeActionServices cAServices = new ChangeActionServices();
				for (String currentGovernedCA: _governedChangeActions) {
					cAServices.retrieveChangeActionFromDb(context, currentGovernedCA).cancel(context, inCommentOnCancel, false);
				}	
				// Promotion of the governing change for this id is left to ChangeCommonServices.
				ChangeCommonServices.promoteGoverningChangeIfCurrentIsLast(context,_objectPhysicalId);
				// Stamps still equal to the pre-cancel _ceStamp follow it to the context's new
				// stamp.
				updateStampsFromTo(_ceStamp,context.getCEStamp());
				// History is logged last, after the state change and the cascade succeeded.
				NotificationChangeOrderCancel notificationSender = new NotificationChangeOrderCancel(context, this);
				notificationSender.logHistory(context);
				_log.trace("cancel end");
			}
		} else {
			throw new Exception("Transaction should be active");
		}					
	}

	public String getCancelComment(Context context) throws Exception {
		_log.trace("getCancelComment");
		BusinessObject changeCO = getBusinessObject();
		// Reads the Reason For Cancel attribute directly each call; it is not cached.
		String cancelComment = changeCO.select(context, "attribute[Reason For Cancel]");
		return cancelComment;
	}


	@Override
	public void setOnHold(Context context, String strOnHoldComment) throws Exception {
		// The public form enforces the owner or coordinator role; the cascade passes false.
		this.setOnHold(context, strOnHoldComment, true);
	}

    /**
     * Puts the change order on hold and cascades the hold, without role enforcement, to governed
     * change orders and change actions.
     */
    public void setOnHold(Context ctx,
			  String comment,
			  boolean enforceRole)
	    throws Exception {
	_log.trace("setOnHold start {}, {}", comment, enforceRole);

	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);

	boolean ts = false;
	if (ctx.isTransactionActive()) {
	    ts = true;
	}
	if (!ts) {
	    throw new Exception("Transaction should be active");
	}
	//
	// Load basic data
	//
	loadChangeOrderBasics(ctx);
	// Returns quietly when the object is already on hold, cancelled or complete, so repeated and
	// cascaded calls do nothing.
	if (_isOnHold || _isCancelled || !_isBeforeComplete) {
	    return;
	}
	//
	// Check System Configuration
	//
	PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
	//
	// Check that user is owner or coordinator
	//
	getPeople(ctx);
	boolean isOwner = false;
	boolean isCoordinator = false;
	if (_people.isOwner(ctx.getUser())) {
	    isOwner = true;
	}
	if (_people.isCoordinator(ctx.getUser())) {
	    isCoordinator = true;
	}
	// With enforceRole false, as in the cascade, any user passes this point.
	if (!isOwner && !isCoordinator && enforceRole) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.OnHoldManagement"));
	}
	//
	// Lock Change Object & Internal data update
	//
	changeOrderBO.lockForUpdate(ctx);

	// The trigger performs the hold; the comment, or an empty string, is passed with the physical
	// id.
	if ((null != comment) && !comment.isEmpty()) {
	    JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "moveChangeOnHold", new String[]{_objectPhysicalId, comment});
	} else {
	    JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "moveChangeOnHold", new String[]{_objectPhysicalId, ""});
	}
	changeOrderBO.update(ctx);
	// Flag set locally instead of reloading the basics.
	_isOnHold = true;

	//
	// Impacts on governed changes
	//
	getGovernedChanges(ctx);

	//
	// Governed Change Order
	//
	ChangeOrderServices changeOrderServices = new ChangeOrderServices();
	// Each governed order is reloaded from the database and held with enforceRole false; it
	// returns at once if already held, cancelled or complete.
	for (String changeOrderPhysicalId : _governedChangeOrders) {
	    BusinessObject tmpChangeOrderBO = new BusinessObject(changeOrderPhysicalId);
	    ChangeOrder changeOrder = changeOrderServices.retrieveChangeOrderFromDatabase(ctx, tmpChangeOrderBO);
	    changeOrder.setOnHold(ctx, comment, false);
	}
	//
	// Governed Change Action
	//
	ChangeActionServices changeActionServices = new ChangeActionServices();
	// Governed change actions receive the same three-argument call.
	for (String changeActionPhysicalId : _governedChangeActions) {
	    changeActionServices.retrieveChangeActionFromDb(ctx,
							   changeActionPhysicalId)
				.setOnHold(ctx, comment, false);
	}

	//
	// Update ceStamp status
	//
	updateStampsFromTo(_ceStamp, ctx.getCEStamp());
	//
	// Notifications
	//
	NotificationChangeOrderHold.createHoldNotification(this, comment).logHistory(ctx);

	_log.trace("setOnHold end");
    }

    public void resume(Context ctx,
		       String comment)
	    throws Exception {
	// The two-argument resume enforces the role; cancel() also calls this form.
	this.resume(ctx, comment, true);
    }

   /**
    * Lifts a hold and cascades the resume to governed changes, refusing while the governing change
    * order is itself on hold.
    */
   public void resume(Context ctx,
			String comment,
			boolean enforceRole)
	    throws Exception {
	_log.trace("resume start {}, {}", comment, enforceRole);

	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);

	boolean ts = false;
	if (ctx.isTransactionActive()) {
	    ts = true;
	}
	if (!ts) {
	    throw new Exception("Transaction should be active");
	}
	//
	// Load basic data
	//
	loadChangeOrderBasics(ctx);
	// Returns quietly when the object is not on hold, is cancelled or is complete.
	if (!_isOnHold || _isCancelled || !_isBeforeComplete) {
	    return;
	}
	//
	// Check System Configuration
	//
	PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
	//
	// Check that user is owner or coordinator
	//
	getPeople(ctx);
	boolean isOwner = false;
	boolean isCoordinator = false;
	if (_people.isOwner(ctx.getUser())) {
	    isOwner = true;
	}
	if (_people.isCoordinator(ctx.getUser())) {
	    isCoordinator = true;
	}
	if (!isOwner && !isCoordinator && enforceRole) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.OnHoldManagement"));
	}
	//
	// Check if resume is possible (not while the governing change is on hold)
	//
	String governingChangeId = this.getGoverningChangeOrderId(ctx);
	// A governed order cannot be resumed while its governing order is held; the governing id is
	// re-read from the database by getGoverningChangeOrderId.
	if (   null != governingChangeId
	    && !governingChangeId.isEmpty()) {
	    // The public constructor reads the on-hold interface fresh, so the governing flag is
	    // current without calling isOnHold.
	    ChangeOrder governingChangeOrder = new ChangeOrder(ctx, governingChangeId);
	    if (governingChangeOrder._isOnHold) {
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											      _objectPhysicalId,
											      "emxEnterpriseChangeMgtStringResource",
											      "UnifiedChangeMgt.ChangeOrder.Notice.ResumeForbidden"));
	    }
	}
	//
	// Lock Change Object & Internal data update
	//
	changeOrderBO.lockForUpdate(ctx);

	// The trigger lifts the hold; history is then added explicitly with the user and comment,
	// before the object update.
	if ((null != comment) && !comment.isEmpty()) {
	    JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "resumeChange", new String[]{_objectPhysicalId, comment});
	} else {
	    JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, "resumeChange", new String[]{_objectPhysicalId, ""});
	}
	//
	// History
	//
	PLMJUnifiedChangeUtils.addOnResumeHistory(ctx, _objectPhysicalId, ctx.getUser(), comment);
	changeOrderBO.update(ctx);
	// Flag cleared locally; the governed changes below are resumed with enforceRole false.
	_isOnHold = false;

	//
	// Impacts on governed changes
	//
	getGovernedChanges(ctx);

	//
	// Governed Change Order
	//
	ChangeOrderServices changeOrderServices = new ChangeOrderServices();
	for (String changeOrderPhysicalId : _governedChangeOrders) {
	    BusinessObject tmpChangeOrderBO = new BusinessObject(changeOrderPhysicalId);
	    ChangeOrder changeOrder = changeOrderServices.retrieveChangeOrderFromDatabase(ctx, tmpChangeOrderBO);
	    // Each governed order goes through this same method, so a child that is not held returns
	    // at once.
	    changeOrder.resume(ctx, comment, false);
	}
	//
	// Governed Change Action
	//
	ChangeActionServices changeActionServices = new ChangeActionServices();
	for (String changeActionPhysicalId : _governedChangeActions) {
	    changeActionServices.retrieveChangeActionFromDb(ctx,
							   changeActionPhysicalId)
				.resume(ctx, comment, false);
	}

	//
	// Update ceStamp status
	//
	updateStampsFromTo(_ceStamp, ctx.getCEStamp());
	//
	// Notifications
	//
	NotificationChangeOrderResume.createResumeNotification(this, comment).logHistory(ctx);

	_log.trace("resume end");
    }

    public String getOnHoldResumeComment(Context ctx)
	    throws Exception {
	// Get last History for On Hold or Resume depending on Change State
	_log.trace("getOnHoldResumeComment");
	// Refreshes the hold flag so the right history kind is read: the last hold entry while held,
	// the last resume entry otherwise.
	loadChangeOrderBasics(ctx);
	if (_isOnHold) {
	    return PLMJUnifiedChangeUtils.getLastOnHoldHistory(ctx, _objectPhysicalId);
	} else {
	    return PLMJUnifiedChangeUtils.getLastResumeHistory(ctx, _objectPhysicalId);
	}
    }

    /**
     * Returns every attribute of the object, cached under _attributesceStamp. The returned list is
     * the cache itself, so changes made by the caller alter it.
     */
    public AttributeList getAttributes(Context ctx)
	    throws Exception {
	_log.trace("getAttributes start");
	//
	// Business Object initialization
	//
	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);

	boolean isUpToDate = false;

	if (_attributesceStamp != null) {
	    isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(ctx,
									 changeOrderBO,
									 _attributesceStamp);
	}
	_log.trace("isUpToDate : {}",
		   isUpToDate);

	if (isUpToDate) {
	    // Up to date: the cached list is returned without a database read.
	    return _attributes;
	}

	_attributes.clear();
	// Full attribute read, then the stamp from a separate select, so the stamp is taken after the
	// data it covers.
	_attributes = changeOrderBO.getAttributes(ctx)
				   .getAttributes();
	//
	// Compute ceStamp for Attribute to check its update later
	//
	String ceStampSelect = "cestamp";
	StringList ceStampSelectable = new StringList();
	ceStampSelectable.add(ceStampSelect);
	BusinessObjectWithSelect bws = changeOrderBO.select(ctx, ceStampSelectable, false);
	_log.trace("ceStampSelectable : {}",
		   ceStampSelect);
	_attributesceStamp = bws.getSelectData(ceStampSelect);

	_log.trace("getAttributes end");
	return _attributes;
    }

    /**
     * Sets the description while the change order is not held, is before In Approval and the user
     * passes checkAccess code 1, listed as modify in getAccessMap's comment.
     */
    public void setDescription(Context ctx,
			       String description)
	    throws Exception {
	_log.trace("setDescription start {}", description);
	//
	// Business Object initialization
	//
	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);

	boolean ts = false;
	if (ctx.isTransactionActive()) {
	    ts = true;
	}
	if (!ts) {
	    throw new Exception("Transaction should be active");
	}

	// Here the lock is taken before the basics are loaded, the reverse of most edit methods.
	changeOrderBO.lockForUpdate(ctx);

	//
	// Load basic data
	//
	loadChangeOrderBasics(ctx);
	//
	// Check System Configuration
	//
	PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
	if (_isOnHold) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
	}
	// Editing stops once the object reaches In Approval.
	if (!_isBeforeApproval) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
	}
	if (!changeOrderBO.checkAccess(ctx, (short) 1)) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.NoAccess"));
	}

	changeOrderBO.setDescription(ctx, description);
	changeOrderBO.update(ctx);
	// Cached description updated in place and stamps advanced, so no reload follows this write.
	_description = description;
	updateStampsFromTo(_ceStamp, ctx.getCEStamp());

	_log.trace("setDescription end");
    }

    /**
     * Throws unless the license is full, the object is neither held nor cancelled, the user is
     * owner, coordinator or holds the minimum role in the object's organization and project, and
     * checkAccess code 1 passes.
     */
    public void checkAttributesManagementPrivileges(Context ctx)
	    throws Exception {
	_log.trace("checkAttributesManagementPrivileges start");

	loadChangeOrderBasics(ctx);
	//
	// Check System Configuration
	//
	PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(ctx);
	if (_isOnHold) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
	}
	if (_isCancelled) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
	}
	this.getPeople(ctx);
	// Organization and project role test with only its first flag set; a user passing it may edit
	// attributes without being owner or coordinator.
	boolean isAdmin = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(ctx,
												 ctx.getUser(),
												 _organization,
												 _project,
												 true,
												 false,
												 false,
												 false,
												 false,
												 false,
												 false,
												 false,
												 false,
												 false,
												 false);

	boolean isOwner = false;
	boolean isCoordinator = false;
	if (_people.isOwner(ctx.getUser())) {
	    isOwner = true;
	}
	if (_people.isCoordinator(ctx.getUser())) {
	    isCoordinator = true;
	}
	_log.trace("isAdmin: {}",
		   isAdmin);
	_log.trace("isOwner: {}",
		   isOwner);
	_log.trace("isCoordinator: {}",
		   isCoordinator);
	// Any one of the three roles is enough.
	if (!isOwner && !isCoordinator && !isAdmin) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.AttributesManagement"));
	}

	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);
	// Access is checked last, after the role test.
	if (!changeOrderBO.checkAccess(ctx, (short) 1)) {
	    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,
											  _objectPhysicalId,
											  "emxEnterpriseChangeMgtStringResource",
											  "UnifiedChangeMgt.ChangeOrder.Notice.NoAccess"));
	}

	_log.trace("checkAttributesManagementPrivileges end");
    }

    public void setAttributes(Context ctx,
			      AttributeList attributeList)
	    throws Exception {
	// Default form runs the privilege check.
	this.setAttributes(ctx, attributeList, true);
    }

    /**
     * Writes the given attributes and patches the cached list instead of reloading it;
     * checkPrivileges false skips checkAttributesManagementPrivileges but not the transaction
     * check.
     */
    public void setAttributes(Context ctx,
			      AttributeList attributeList,
			      boolean checkPrivileges)
	    throws Exception {
	_log.trace("setAttributes start");
	//
	// Business Object initialization
	//
	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);

	boolean ts = false;
	if (ctx.isTransactionActive()) {
	    ts = true;
	}
	if (!ts) {
	    throw new Exception("Transaction should be active");
	}
	//
	// Load basic data
	//
	loadChangeOrderBasics(ctx);
	if (checkPrivileges) {
	    checkAttributesManagementPrivileges(ctx);
	}
	// Fills or refreshes the cache before the write, so the patch below applies to a current list
	// whose stamp then moves with updateStampsFromTo.
	getAttributes(ctx);

	changeOrderBO.lockForUpdate(ctx);

	// All attributes go to the database in one setAttributes call under the lock.
	changeOrderBO.setAttributes(ctx, attributeList);
	changeOrderBO.update(ctx);
	
	updateStampsFromTo(_ceStamp, ctx.getCEStamp());

	// Patch rule: every cached attribute of the same name is removed and the new one appended, so
	// each name appears once. Example: cache {Title=a, X=1} and input {Title=b} give {X=1,
	// Title=b} and _title b.
	for (Iterator attributeIterator = attributeList.iterator(); attributeIterator.hasNext();) {
	    Attribute attribute = (Attribute) attributeIterator.next();
	    String attributeName = attribute.getName();
	    //
	    // Update _attributes list
	    //
	    _attributes.removeIf(a -> a.getName()
				       .equals(attributeName));
	    _attributes.add(attribute);
	    //
	    // Update relevant internal member variables
	    //
	    if (attribute.getName()
			 .equals("Title")) {
		_title = attribute.getValue();
	    }
	}

	_log.trace("setAttribute end");
    }

    public void setStartDate(Context ctx)
	    throws Exception {

	// Records today's date as the actual start date once; a value already present is kept. No
	// transaction check, lock or stamp move happens here.
	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);
	final String ATTRIBUTE_changeStartDateActual = "attribute[Actual Start Date]";
	StringList selectables = new StringList();
	selectables.add(ATTRIBUTE_changeStartDateActual);
	BusinessObjectWithSelect businessObjectWithSelect = changeOrderBO.select(ctx, selectables);
	String startDate = businessObjectWithSelect.getSelectData(ATTRIBUTE_changeStartDateActual);
	_log.trace("startDate : {}", startDate);
	// Set start date only if not already set
	if (startDate == null || startDate.isEmpty()) {
	    // Get the current date in generic format
	    String parsedDate = DateFormatUtil.parseDateIntoGeneric(new Date());
	    _log.trace("parsedDate {}", parsedDate);
	    // Set the start date
	    AttributeType attributeType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateActual(ctx));
	    attributeType.open(ctx);
	    Attribute attribute = new Attribute(attributeType, parsedDate);
	    AttributeList attributeList = new AttributeList();
	    attributeList.add(attribute);
	    // The date is written in the generic format produced by
	    // DateFormatUtil.parseDateIntoGeneric.
	    changeOrderBO.setAttributes(ctx, attributeList);

	    changeOrderBO.update(ctx);
	}
    }

    public void setCompletionDate(Context ctx)
	    throws Exception {

	// Same write-once rule as setStartDate, for the actual completion date.
	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);
	final String ATTRIBUTE_changeCompletionDateActual = "attribute[Actual Completion Date]";
	StringList selectables = new StringList();
	selectables.add(ATTRIBUTE_changeCompletionDateActual);
	BusinessObjectWithSelect businessObjectWithSelect = changeOrderBO.select(ctx, selectables);
	String completionDate = businessObjectWithSelect.getSelectData(ATTRIBUTE_changeCompletionDateActual);
	_log.trace("completionDate : {}", completionDate);
	// Set completion date only if not already set
	if (completionDate == null || completionDate.isEmpty()) {
	    // Get the current date in generic format
	    String parsedDate = DateFormatUtil.parseDateIntoGeneric(new Date());
	    _log.trace("parsedDate {}", parsedDate);
	    // Set the completion date
	    AttributeType attributeType = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateActual(ctx));
	    attributeType.open(ctx);
	    Attribute attribute = new Attribute(attributeType, parsedDate);
	    AttributeList attributeList = new AttributeList();
	    attributeList.add(attribute);
	    changeOrderBO.setAttributes(ctx, attributeList);

	    changeOrderBO.update(ctx);
	}
    }

    /**
     * Returns the people cache. With a current stamp only the owner and the follower and assignee
     * groups are re-read; otherwise every person and group is read in one select and a new
     * COPeople is built.
     */
    public COPeople getPeople(Context ctx)
	    throws Exception {
	_log.trace("getPeople start");
	//
	// Business Object initialization
	//
	BusinessObject changeOrderBO = new BusinessObject(_objectPhysicalId);

	boolean isUpToDate = false;

	if (_peopleceStamp != null) {
	    isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(ctx,
									 changeOrderBO,
									 _peopleceStamp);
	}
	_log.trace("isUpToDate : {}",
		   isUpToDate);

	// Even when current, owner and group lists are re-read on each call; persons, originator and
	// coordinator are kept from the cache.
	if (isUpToDate) {
	    // Lightweight update: owner and groups only
	    //
	    StringList selects = new StringList();
	    selects.add("owner");
	    // Selectors walk from the change order through the assignee or follower relationship to
	    // group proxy objects and take their physical ids and stamps.
	    String groupAssigneesPhysicalidSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].physicalid";
	    selects.add(groupAssigneesPhysicalidSelect);
	    String groupAssigneescestampSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].cestamp";
	    selects.add(groupAssigneescestampSelect);
	    String groupFollowersPhysicalidSelect = "from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].physicalid";
	    selects.add(groupFollowersPhysicalidSelect);
	    String groupFollowerscestampSelect = "from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].cestamp";
	    selects.add(groupFollowerscestampSelect);

	    BusinessObjectWithSelect bws = changeOrderBO.select(ctx, selects, false);
	    String owner = bws.getSelectData("owner");
	    _log.trace("owner : {}",
		       owner);
	    _people.setOwner(owner);
	    StringList followersGroupPhysicalIdList = bws.getSelectDataList(groupFollowersPhysicalidSelect);
	    _log.trace("groupFollowersPhysicalid : {}",
		       followersGroupPhysicalIdList);
	    StringList followersGroupCeStampList = bws.getSelectDataList(groupFollowerscestampSelect);
	    _log.trace("groupFollowerscestamp : {}",
		       followersGroupCeStampList);
	    // Group lists are cleared before being refilled, so groups removed in the database drop
	    // out.
	    _people.resetFollowerGroups();
	    if (followersGroupPhysicalIdList != null && !followersGroupPhysicalIdList.isEmpty()) {
		// For each Follower Group set with physical Id
		for (int pos = 0; pos < followersGroupPhysicalIdList.size(); pos++) {
		    String followerGroupPhysicalId = (String) followersGroupPhysicalIdList.get(pos);
		    String followerGroupCeStamp = (String) followersGroupCeStampList.get(pos);
		    // Group stamps are read in step with the ids, but only the id is passed to COPeople.
		    _people.addFollowerGroup(ctx, followerGroupPhysicalId);
		}
	    }
	    StringList assigneesGroupPhysicalIdList = bws.getSelectDataList(groupAssigneesPhysicalidSelect);
	    _log.trace("groupAssigneesPhysicalid : {}",
		       assigneesGroupPhysicalIdList);
	    StringList assigneesGroupCeStampList = bws.getSelectDataList(groupAssigneescestampSelect);
	    _log.trace("groupAssigneescestamp : {}",
		       assigneesGroupCeStampList);
	    _people.resetAssigneeGroups();
	    if (assigneesGroupPhysicalIdList != null && !assigneesGroupPhysicalIdList.isEmpty()) {
		// For each Assignee Group set with physical Id
		for (int pos = 0; pos < assigneesGroupPhysicalIdList.size(); pos++) {
		    String assigneeGroupPhysicalId = (String) assigneesGroupPhysicalIdList.get(pos);
		    String assigneeGroupCeStamp = (String) assigneesGroupCeStampList.get(pos);
		    _people.addAssigneeGroup(ctx, assigneeGroupPhysicalId);
		}
	    }
	} else {
	    // Full reload: one select gathers stamp, owner, originator, coordinator, and person and
	    // group assignees and followers.
	    StringList selects = new StringList();
	    selects.add("cestamp");
	    selects.add("owner");
	    selects.add("attribute[Originator]");
	    // The coordinator is read with getSelectData, which yields a single value.
	    String changeCoordinatorRelSelect = "from[" + PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(ctx) + "].to.name";
	    selects.add(changeCoordinatorRelSelect);
	    String technicalAssigneeRelAssigneePersonSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_Person(ctx)
		    + "].name";
	    selects.add(technicalAssigneeRelAssigneePersonSelect);
	    String groupAssigneesPhysicalidSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].physicalid";
	    selects.add(groupAssigneesPhysicalidSelect);
	    String groupAssigneescestampSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].cestamp";
	    selects.add(groupAssigneescestampSelect);
	    String followerRelFollowerPersonSelect = "from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_Person(ctx) + "].name";
	    selects.add(followerRelFollowerPersonSelect);
	    String groupFollowersPhysicalidSelect = "from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].physicalid";
	    selects.add(groupFollowersPhysicalidSelect);
	    String groupFollowerscestampSelect = "from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)
		    + "].cestamp";
	    selects.add(groupFollowerscestampSelect);

	    BusinessObjectWithSelect bws = changeOrderBO.select(ctx, selects, false);

	    String ceStamp = bws.getSelectData("cestamp");
	    _log.trace("ceStamp : {}",
		       ceStamp);
	    String owner = bws.getSelectData("owner");
	    _log.trace("owner : {}",
		       owner);
	    String originator = bws.getSelectData("attribute[Originator]");
	    _log.trace("originator : {}",
		       originator);
	    String changeCoordinator = bws.getSelectData(changeCoordinatorRelSelect);
	    _log.trace("changeCoordinator : {}",
		       changeCoordinator);
	    StringList assignees = bws.getSelectDataList(technicalAssigneeRelAssigneePersonSelect);
	    _log.trace("assignees : {}",
		       assignees);
	    StringList assigneesGroupPhysicalIdList = bws.getSelectDataList(groupAssigneesPhysicalidSelect);
	    _log.trace("groupAssigneesPhysicalid : {}",
		       assigneesGroupPhysicalIdList);
	    StringList followers = bws.getSelectDataList(followerRelFollowerPersonSelect);
	    _log.trace("followers : {}",
		       followers);
	    StringList followersGroupPhysicalIdList = bws.getSelectDataList(groupFollowersPhysicalidSelect);
	    _log.trace("groupFollowersPhysicalid : {}",
		       followersGroupPhysicalIdList);
	    // Rebuild persons and groups
	    _people = new COPeople();
	    // A fresh COPeople replaces the old one, so removed persons cannot linger.
	    _people.setOwner(owner);
	    // An empty originator or coordinator leaves that role unset in COPeople.
	    if (originator != null && !originator.isEmpty()) {
		_people.setChangeOriginator(originator);
	    }
	    if (changeCoordinator != null && !changeCoordinator.isEmpty()) {
		_people.setChangeCoordinator(changeCoordinator);
	    }
	    if (assignees != null) {
		_people.addAssignee(assignees);
	    }
	    if (assigneesGroupPhysicalIdList != null) {
		// For each Assignee Group set with physical Id
		for (int pos = 0; pos < assigneesGroupPhysicalIdList.size(); pos++) {
		    String assigneeGroupPhysicalId = (String) assigneesGroupPhysicalIdList.get(pos);
		    _people.addAssigneeGroup(ctx, assigneeGroupPhysicalId);
		}
	    }
	    if (followers != null) {
		_people.addFollower(followers);
	    }
	    if (followersGroupPhysicalIdList != null) {
		// For each Follower Group set with physical Id
		for (int pos = 0; pos < followersGroupPhysicalIdList.size(); pos++) {
		    String followerGroupPhysicalId = (String) followersGroupPhysicalIdList.get(pos);
		    _people.addFollowerGroup(ctx, followerGroupPhysicalId);
		}
	    }
	    //
	    // Compute ceStamp for People to check its update later
	    //
	    _peopleceStamp = ceStamp;
	}
	// The stored stamp came from this same select, so data and stamp describe the same moment.
	return _people;
    }

    public String getOwner(Context ctx)
	    throws Exception {

	this.getPeople(ctx);
	// Null when COPeople holds no owner.
	if (   null == _people
	    || null == _people.getOwner()) {
	    return null;
	}
	return _people.getOwner()
		      .getName();
    } 

    // --------------------------- Public Methods -------------------------------

    public String getChangeCoordinator(Context context) throws Exception
    {
        getPeople(context);
        if (_people != null && _people.getChangeCoordinator() != null)
        {
            return _people.getChangeCoordinator().getName();
        }
        return null;
    }

    public List<String> getAssignees(Context context) throws Exception
    {
        getPeople(context);
        // Names are copied into a new list; changes by the caller do not reach the cache.
        return new ArrayList<String>(_people.getAssigneeList().stream().map(person -> person.getName()).collect(Collectors.toList()));
    }

    public List<IECMUserGroup> getGroupAssigneeList(Context context) throws Exception
    {
        // Widens the internal ECMGroupUser list to the interface type by copying.
        return new ArrayList<>(ChangeOrder.this.getInternalGroupAssigneeList(context)); 
    }

    public List<ECMGroupUser> getInternalGroupAssigneeList(Context context) throws Exception
    {
        getPeople(context);
        return new ArrayList<>(_people.getGroupAssigneeList());

    }

    @Deprecated
    public List<IChangeGovernanceServices.UserGroup> getGroupAssignees(Context context) throws Exception
    {
        getPeople(context);
        // Deprecated form returning the older UserGroup representation.
        return new ArrayList<>(_people.getOldGroupAssigneeList());

    }

    public List<String> getFollowers(Context context) throws Exception
    {
        getPeople(context);
        // Copy of follower names, as for assignees.
        return new ArrayList<String>(_people.getFollowerList().stream().map(person -> person.getName()).collect(Collectors.toList()));
    }

    public List<IECMUserGroup> getGroupFollowerList(Context context) throws Exception
    {
        return new ArrayList<>(ChangeOrder.this.getInternalGroupFollowerList(context)); 
    }

    public List<ECMGroupUser> getInternalGroupFollowerList(Context context) throws Exception
    {
        getPeople(context);
        return new ArrayList<>(_people.getGroupFollowerList());
    }

    @Deprecated
    public List<IChangeGovernanceServices.UserGroup> getGroupFollowers(Context context) throws Exception
    {
        getPeople(context);
        return new ArrayList<>(_people.getOldGroupFollowerList());
    }

    /**
     * Replaces, sets or clears (null or empty name) the coordinator. The old one loses its trigger
     * link and ownership and gets a removal history entry; the new one gets the trigger link,
     * Coordinator_Access ownership, approval route ownership and an add history entry.
     */
    public void setChangeCoordinator(Context context, String personName) throws Exception
    {
        _log.trace("setChangeCoordinator start {}", personName);
        BusinessObject bo = new BusinessObject(_objectPhysicalId);

        boolean isTxActive = false;
        if (context.isTransactionActive())
        {
            isTxActive = true;
        }
        if (!isTxActive)
        {
            throw new Exception("Transaction should be active");
        }

        // Load the change order state
        this.loadChangeOrderBasics(context);

        // Check if the set is allowed regarding the used license
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        // Check if the change object is On Hold / Cancelled / Not in Approval state
        if (_isOnHold)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
        }
        if (_isCancelled)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
        }
        if (!_isBeforeApproval)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
        }

        // Check if the user is allowed to perform this operation
        boolean isOwner = false;
        boolean isCoordinator = false;
        this.getPeople(context);
        if (_people.isOwner(context.getUser()))
        {
            isOwner = true;
        }
        if (_people.isCoordinator(context.getUser()))
        {
            isCoordinator = true;
        }
        if (!(isOwner || isCoordinator))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.ChangeCoordinatorManagement"));
        }

        // Lock taken only after every check passed.
        bo.lockForUpdate(context);

        // Do we remove the current change coordinator ?
        if (_people.getChangeCoordinator() != null)
        {
            // The same name returns before any write, update or stamp advance.
            if (_people.getChangeCoordinator().getName().equals(personName))
            {
                // Same account as the current one. There is nothing to do !
                return;
            }
            // Need to remove the current coordinator
            // Remove the change coordinator in a trigger
        	JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeCoordinator", new String[] { _objectPhysicalId, _people.getChangeCoordinator().getName() });

            // Only for owner of ownership Coordinator_Access
            StringList relselList = new StringList();
            // Ownership comments are read first so the remove command runs only when a
            // Coordinator_Access entry exists.
            relselList.add("ownership.comment");
            StringList post = bo.select(context, relselList, false).getSelectDataList("ownership.comment");
            _log.trace("ownershipComments: {}", post);
            
            if (post != null && !post.isEmpty() && post.contains("Coordinator_Access"))
            {
                // Removes the ownership entry with organization "-", project name_PRJ, comment
                // Coordinator_Access and read, show access, the tuple added below.
                MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, new String[] { _objectM1Id, "-", _people.getChangeCoordinator().getName() + "_PRJ", "Coordinator_Access", "read", "show" });
            }
            
            // Create a history entry
            NotificationChangeOrderRemoveChangeCoordinator notification = new NotificationChangeOrderRemoveChangeCoordinator(this, Arrays.asList(_people.getChangeCoordinator().getName()));
            // History entry for the coordinator being removed.
            notification.logHistory(context);
        }

        // Do we set a new change coordinator ?
        if ((personName != null) && !personName.isEmpty())
        {
            // Set the new change coordinator in a trigger
            JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addCoordinator", new String[] { _objectPhysicalId, personName });

        	// Add ownership for the Change Coordinator
            MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, new String[] { _objectM1Id, "-", personName + "_PRJ", "Coordinator_Access", "read", "show" });

            // Refresh internal list
            _people.setChangeCoordinator(personName);

            // Route ownership follows the coordinator only when the route-owner setting returns
            // false; when it is true routes stay with the owner, the same rule
            // createApprovalRoutes uses.
            if (!PLMJUnifiedChangeUtils.getECMChangeOrderRouteOwnerExpression(context))
            {
                // Grant ownership to new Change Coordinator
                this.updateApprovalRoutesOwnershipVector(context, personName);
            }

            // Create a history entry
            NotificationChangeOrderAddChangeCoordinator notification = new NotificationChangeOrderAddChangeCoordinator(this, Arrays.asList(personName));
            notification.logHistory(context);
        }
        else
        {
            // Clearing the coordinator hands approval route ownership back to the owner under the
            // same setting.
            if (!PLMJUnifiedChangeUtils.getECMChangeOrderRouteOwnerExpression(context))
            {
                // Grant ownership to Owner
                this.updateApprovalRoutesOwnershipVector(context, _people.getOwner().getName());
            }
            // Refresh internal list
            _people.resetChangeCoordinator();
        }

        // Update and stamp advance run for set and clear alike.
        bo.update(context);
        this.updateStampsFromTo(_ceStamp, context.getCEStamp());

        _log.trace("setChangeCoordinator end");
    }

    public void addAssignee(Context context, String personName) throws Exception
    {
        _log.trace("addAssignee start personName: {}", personName);
        // Null or empty names are ignored before any check.
        if (personName == null || personName.isEmpty())
        {
            return;
        }
        BusinessObject bo = new BusinessObject(_objectPhysicalId);

        boolean isTxActive = false;
        if (context.isTransactionActive())
        {
            isTxActive = true;
        }
        if (!isTxActive)
        {
            throw new Exception("Transaction should be active");
        }

        // Load the change order state and people
        this.loadChangeOrderBasics(context);
        this.getPeople(context);

        // Check if the set is allowed regarding the used license
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        // Check if the change object is On Hold / Cancelled / Not in Approval state
        if (_isOnHold)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
        }
        if (_isCancelled)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
        }
        if (!_isBeforeApproval)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
        }

        // Do we try to add an existing assignee ?
        if (_people.containsAssignee(personName))
        {
            // An existing assignee returns quietly, before the role check, so a repeated add
            // raises no error.
            return;
        }

        // Check if the user is allowed to perform this operation
        boolean isOwner = false;
        boolean isCoordinator = false;
        if (_people.isOwner(context.getUser()))
        {
            isOwner = true;
        }
        if (_people.isCoordinator(context.getUser()))
        {
            isCoordinator = true;
        }
        if (!(isOwner || isCoordinator))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.AssigneeManagement"));
        }

        bo.lockForUpdate(context);

        // Add the assignee through a trigger
        JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssignee", new String[] { _objectPhysicalId, personName });

        // Cache updated directly instead of reloading people.
        _people.addAssignee(personName);

        // Add ownership for the assignee
        MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, new String[] { _objectM1Id, "-", personName + "_PRJ", "Assignee_Access", "read", "show" });

        // Person ownership uses name_PRJ as project with comment Assignee_Access; removeAssignee
        // removes the same tuple.
        bo.update(context);
        this.updateStampsFromTo(_ceStamp, context.getCEStamp());

        _log.trace("addAssignee end {}", personName);
    }

    public void addGroupAsAssignee(Context context, String groupURI) throws Exception
    {
        _log.trace("addGroupAsAssignee start groupURI: {}", groupURI);
        if (groupURI == null || groupURI.isEmpty())
        {
            return;
        }
        BusinessObject bo = new BusinessObject(_objectPhysicalId);

        boolean isTxActive = false;
        if (context.isTransactionActive())
        {
            isTxActive = true;
        }
        if (!isTxActive)
        {
            throw new Exception("Transaction should be active");
        }

        // Load the change order state and people
        this.loadChangeOrderBasics(context);
        this.getPeople(context);

        // Check if the set is allowed regarding the used license
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        // Check if the change object is On Hold / Cancelled / Not in Approval state
        if (_isOnHold)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
        }
        if (_isCancelled)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
        }
        if (!_isBeforeApproval)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
        }

        // Load Group
        ECMGroupUser userGroup = ECMGroupUser.loadUserGroup(context, groupURI);
        // A group URI that does not resolve to a physical id is ignored.
        if (userGroup.getPid() == null || userGroup.getPid().isEmpty())
        {
            return;
        }
        // Do we try to add an existing assignee ?
        if (_people.containsAssigneeGroup(userGroup))
        {
            // A group already assigned returns quietly.
            return;
        }

        // Check if the user is allowed to perform this operation
        boolean isOwner = false;
        boolean isCoordinator = false;
        if (_people.isOwner(context.getUser()))
        {
            isOwner = true;
        }
        if (_people.isCoordinator(context.getUser()))
        {
            isCoordinator = true;
        }
        if (!(isOwner || isCoordinator))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.AssigneeManagement"));
        }

        bo.lockForUpdate(context);

        // Add the assignee group through a trigger
        JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssigneeAsGroup", new String[] { _objectPhysicalId, userGroup.getPid() });

        // Cache gets the group by physical id.
        _people.addAssigneeGroup(context, userGroup.getPid());

        // Add ownership for the assignee
        MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 '$3' for $4 as $5,$6", true, new String[] { _objectM1Id, "-", userGroup.getName(), "Assignee_Access", "read", "show" });

        // Group ownership uses the group name itself as project, quoted in the command text so a
        // name with spaces stays one argument.
        bo.update(context);
        this.updateStampsFromTo(_ceStamp, context.getCEStamp());

        _log.trace("addGroupAsAssignee end {}", groupURI);
    }

    public void removeAssignee(Context context, String personName) throws Exception
    {
        _log.trace("removeAssignee start personName : {}", personName);
        if (personName == null || personName.isEmpty())
        {
            return;
        }
        BusinessObject bo = new BusinessObject(_objectPhysicalId);

        boolean isTxActive = false;
        if (context.isTransactionActive())
        {
            isTxActive = true;
        }
        if (!isTxActive)
        {
            throw new Exception("Transaction should be active");
        }

        // Load the change order state and people
        this.loadChangeOrderBasics(context);
        this.getPeople(context);

        // Check if the set is allowed regarding the used license
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        // Check if the change object is On Hold / Cancelled / Not in Approval state
        if (_isOnHold)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
        }
        if (_isCancelled)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
        }
        if (!_isBeforeApproval)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
        }

        // Do we try to remove a missing assignee ?
        if (!_people.containsAssignee(personName))
        {
            // Removing someone who is not an assignee is an error, unlike adding one twice.
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.IsNotAssignee", new String[] { "name" },
                    new String[] { personName }));
        }

        // Check if the user is allowed to perform this operation
        boolean isOwner = false;
        boolean isCoordinator = false;
        if (_people.isOwner(context.getUser()))
        {
            isOwner = true;
        }
        if (_people.isCoordinator(context.getUser()))
        {
            isCoordinator = true;
        }
        if (!(isOwner || isCoordinator))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.AssigneeManagement"));
        }

        bo.lockForUpdate(context);

        // Remove the assignee through a trigger
        JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssignee", new String[] { _objectPhysicalId, personName });

        // Local removal before the ownership command.
        _people.removeAssignee(personName);

        // Remove ownership for the assignee
        MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, new String[] { _objectM1Id, "-", personName + "_PRJ", "Assignee_Access", "read", "show" });

        bo.update(context);
        this.updateStampsFromTo(_ceStamp, context.getCEStamp());

        _log.trace("removeAssignee end {}", personName);
    }

    public void removeGroupAsAssignee(Context context, String groupURI) throws Exception
    {
        _log.trace("removeGroupAsAssignee start groupURI : {}", groupURI);
        if (groupURI == null || groupURI.isEmpty())
        {
            return;
        }
        BusinessObject bo = new BusinessObject(_objectPhysicalId);

        boolean isTxActive = false;
        if (context.isTransactionActive())
        {
            isTxActive = true;
        }
        if (!isTxActive)
        {
            throw new Exception("Transaction should be active");
        }

        // Load the change order state and people
        this.loadChangeOrderBasics(context);
        this.getPeople(context);

        // Check if the set is allowed regarding the used license
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        // Check if the change object is On Hold / Cancelled / Not in Approval state
        if (_isOnHold)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
        }
        if (_isCancelled)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
        }
        if (!_isBeforeApproval)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
        }

        // Load Group
        ECMGroupUser userGroup = ECMGroupUser.loadUserGroup(context, groupURI);

        // Do we try to remove a missing assignee ?
        if (!_people.containsAssigneeGroup(userGroup))
        {
            // The notice shows the group title, while the trigger and ownership use pid and name.
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.IsNotAssignee", new String[] { "name" },
                    new String[] { userGroup.getTitle() }));
        }

        // Check if the user is allowed to perform this operation
        boolean isOwner = false;
        boolean isCoordinator = false;
        if (_people.isOwner(context.getUser()))
        {
            isOwner = true;
        }
        if (_people.isCoordinator(context.getUser()))
        {
            isCoordinator = true;
        }
        if (!(isOwner || isCoordinator))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.AssigneeManagement"));
        }

        bo.lockForUpdate(context);

        // Remove the assignee group through a trigger
        JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssigneeAsGroup", new String[] { _objectPhysicalId, userGroup.getPid() });

        // Removed from the cache by physical id.
        _people.removeAssigneeGroup(userGroup.getPid());

        // Remove ownership for the assignee
        MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 '$3' for $4 as $5,$6", true, new String[] { _objectM1Id, "-", userGroup.getName(), "Assignee_Access", "read", "show" });

        bo.update(context);
        this.updateStampsFromTo(_ceStamp, context.getCEStamp());

        _log.trace("removeGroupAsAssignee end {}", groupURI);
    }

    /**
     * Followers may be added in any state except held or cancelled; there is no band test here.
     */
    public void addFollower(Context context, String personName) throws Exception
    {
        _log.trace("addFollower start personName: {}", personName);
        if (personName == null || personName.isEmpty())
        {
            return;
        }
        BusinessObject bo = new BusinessObject(_objectPhysicalId);

        boolean isTxActive = false;
        if (context.isTransactionActive())
        {
            isTxActive = true;
        }
        if (!isTxActive)
        {
            throw new Exception("Transaction should be active");
        }

        // Load the change order state and people
        this.loadChangeOrderBasics(context);
        this.getPeople(context);

        // Check if the set is allowed regarding the used license
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        // Check if the change object is On Hold / Cancelled
        if (_isOnHold)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
        }
        if (_isCancelled)
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
        }

        // Do we try to add an existing follower ?
        if (_people.containsFollower(personName))
        {
            // An existing follower returns quietly.
            return;
        }

        // Check if the user is allowed to perform this operation
        boolean isOwner = false;
        boolean isCoordinator = false;
        if (_people.isOwner(context.getUser()))
        {
            isOwner = true;
        }
        if (_people.isCoordinator(context.getUser()))
        {
            isCoordinator = true;
        }
        if (!(isOwner || isCoordinator))
        {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.FollowerManagement"));
        }

        bo.lockForUpdate(context);

        // Add the follower through a trigger
        JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollower", new String[] { _objectPhysicalId, personName });

        // Cache updated directly, then the Follower_Access ownership entry is added.
        _people.addFollower(personName);

        // Add ownership for the follower
        MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, new String[] { _objectM1Id, "-", personName + "_PRJ", "Follower_Access", "read", "show" });

        bo.update(context);
        this.updateStampsFromTo(_ceStamp, context.getCEStamp());

        _log.trace("addFollower end {}", personName);
    }

	
	/**
	 * Add the specified group (by group URI) as follower of the Change Order.
	 * @param context the context.
	 * @param groupURI the group URI.
	 * 
	 * @throws Exception the exception.
	 */
	public void addGroupAsFollower(Context context, String groupURI) throws Exception {
		_log.trace("addGroupAsFollower start groupURI: {}",groupURI);

		if (groupURI == null || groupURI.isEmpty()) {
			return;
		}

		BusinessObject changeOrderBusinessObject = new BusinessObject(this._objectPhysicalId);

		//check if transaction is active
		boolean isTransactionActive = false;
		if(context.isTransactionActive()) isTransactionActive = true;
		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		//force load basics
		loadChangeOrderBasics(context);

		//load people details
		getPeople(context);

		//check if user has license usage to manage followers 
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

		//check change Order is not on hold nor cancelled
		if(_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
		} else if(_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
		}

		//get the Change Group User Object 
		ECMGroupUser user = ECMGroupUser.loadUserGroup(context, groupURI);
		//check if group exists and if group is not already a follower
		if( user.getPid() == null || user.getPid().isEmpty() || _people.containsFollowerGroup(user)) return;

		//check if user is part of role Owner or part of role Coordinator 
		boolean containsOwner = false;
		boolean containsCoordicator = false;
		// Same owner-or-coordinator rule as assignees, with the FollowerManagement notice.
		if( _people.isOwner(context.getUser())) containsOwner = true;
		if( _people.isCoordinator(context.getUser())) containsCoordicator = true;

		if(!containsOwner && !containsCoordicator) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.FollowerManagement"));
		}

		//lock bus for update
		changeOrderBusinessObject.lockForUpdate(context);

		//propagate follower to lifecycle
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollowerAsGroup", new String[] {_objectPhysicalId, user.getPid()});

		//add to list of followers
		_people.addFollowerGroup(context,user.getPid());

		//modify business object bus $1 add ownership $2 '$3' for $4 as $5,$6
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 '$3' for $4 as $5,$6", true,	new String[] {_objectM1Id,"-",user.getName(),"Follower_Access","read","show"});		
		//update modification date

		changeOrderBusinessObject.update(context);
		//force reload
		updateStampsFromTo(_ceStamp, context.getCEStamp());
		_log.trace("addGroupAsFollower end {}",groupURI);
	}

	
	/**
	 * Remove the specified person (by person name) as follower of the Change Order.
	 * @param context the context.
	 * @param personName the name of the person.
	 * 
	 * @throws Exception the exception.
	 */
	public void removeFollower(Context context, String personName) throws Exception {
		_log.trace("removeFollower start personName : {}", personName);

		if (personName == null || personName.isEmpty()) {
			return;
		}

		BusinessObject changeOrderBusinessObject = new BusinessObject(this._objectPhysicalId);

		//check if transaction is active
		boolean isTransactionActive = false;
		if(context.isTransactionActive()) isTransactionActive = true;
		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}
		
		//force load basics
		loadChangeOrderBasics(context);

		//load people details
		getPeople(context);

		//check if user has license usage to manage followers 
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

		//check change Order is not on hold nor cancelled
		if(_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
		} else if(_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
		}

		//check if user is a follower
		if(!_people.containsFollower(personName)) {
			// The single key/value pair fills the name placeholder of the IsNotFollower notice.
			String[] keys = new String[1];
			String[] values = new String[1];
			keys[0] = "name";
			values[0] = personName;
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.IsNotFollower", keys, values));
		}

		//check if user is part of role Owner or part of role Coordinator 
		boolean containsOwner = false;
		boolean containsCoordicator = false;
		if( _people.isOwner(context.getUser())) containsOwner = true;
		if( _people.isCoordinator(context.getUser())) containsCoordicator = true;

		if(!containsOwner && !containsCoordicator) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.FollowerManagement"));
		}

		//lock bus for update
		changeOrderBusinessObject.lockForUpdate(context);

		//propagate follower to lifecycle
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollower", new String[] {_objectPhysicalId, personName});

		//remove from list of followers
		_people.removeFollower(personName);
		//modify business object bus $1 remove ownership $2 $3 for $4 as $5,$6
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true,	new String[] {_objectM1Id,"-",personName+"_PRJ","Follower_Access","read","show"});		

		//update modification date
		changeOrderBusinessObject.update(context);

		//force reload
		updateStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("removeFollower end {}", personName);
	}

	
	/**
	 * Remove the specified group (by group URI) as follower of the Change Order.
	 * @param context the context.
	 * @param groupURI the group URI.
	 * 
	 * @throws Exception the exception.
	 */
	public void removeGroupAsFollower(Context context, String groupURI) throws Exception {
		_log.trace("removeGroupAsFollower start groupURI : {}", groupURI);

		if (groupURI == null || groupURI.isEmpty()) {
			return;
		}

		BusinessObject changeOrderBusinessObject = new BusinessObject(this._objectPhysicalId);

		//check if transaction is active
		boolean isTransactionActive = false;
		if(context.isTransactionActive()) isTransactionActive = true;
		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}
		
		//force load basics
		loadChangeOrderBasics(context);

		//load people details
		getPeople(context);

		//check if user has license usage to manage followers 
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

		//check change Order is not on hold nor cancelled
		if(_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
		} else if(_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
		}

		//get the Change group User Object 
		ECMGroupUser user = ECMGroupUser.loadUserGroup(context, groupURI);
		//check if group is a follower
		if(!_people.containsFollowerGroup(user)) {
			// Group removal reports the group title in the notice.
			String[] keys = new String[1];
			String[] values = new String[1];
			keys[0] = "name";
			values[0] = user.getTitle();
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.IsNotFollower", keys, values));
		}

		//check if user is part of role Owner or part of role Coordinator 
		boolean containsOwner = false;
		boolean containsCoordicator = false;
		if( _people.isOwner(context.getUser())) containsOwner = true;
		if( _people.isCoordinator(context.getUser())) containsCoordicator = true;

		if(!containsOwner && !containsCoordicator) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.FollowerManagement"));
		}

		//lock bus for update
		changeOrderBusinessObject.lockForUpdate(context);

		//propagate follower to lifecycle
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollowerAsGroup", new String[] {_objectPhysicalId, user.getPid()});

		//remove from list of followers
		_people.removeFollowerGroup(user.getPid());

		//modify business object bus $1 remove ownership $2 '$3' for $4 as $5,$6
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 '$3' for $4 as $5,$6", true,	new String[] {_objectM1Id,"-",user.getName(),"Follower_Access","read","show"});		
		//update modification date

		changeOrderBusinessObject.update(context);
		//force reload
		updateStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("removeGroupAsFollower end {}", groupURI);
	}

	/**
	 * Get Change Originator person name of the Change Order.
	 * @param context the context.
	 * 
	 * @return the ChangeOriginator person name.
	 */
	public String getChangeOriginator( Context context ) throws Exception{
		
		getPeople(context);
		
		// Null when no originator is recorded.
		return (_people != null && _people.getChangeOriginator() != null) ? _people.getChangeOriginator().getName() : null;

	}

	/**
	 * Add the specified resource pointer {@link IXChangeOrderResourcePointerBuilder} to the Change Order <IXChangeOrder>.
	 * @param context the context.
	 * @param rpe the resource pointer builder.
	 * 
	 * @throws Exception the exception.
	 */
	@Override
	public ECMReport addResourcePointer(Context context, IXChangeOrderResourcePointerBuilder rpe) throws Exception {
		// A single builder is wrapped into the list form.
		return addResourcePointer(context, Arrays.asList(rpe));
	}

	
	/**
	 * Add the specified list of resource pointer {@link IXChangeOrderResourcePointerBuilder} to the Change Order <IXChangeOrder>.
	 * @param context the context.
	 * @param rpes the resource pointer builder list.
	 * 
	 * @throws Exception the exception.
	 */
	@Override
	public ECMReport addResourcePointer(Context context, Collection<IXChangeOrderResourcePointerBuilder> rpes) throws Exception {
		// Groups builders by pointer type and runs one add processor per type: every processor
		// first contributes its query parameters, one batched query runs, then each processor
		// receives the shared results and processes; the reports are merged into one.
		_log.trace("addResourcePointer start {}", rpes);

		//split by category
		Map<ChangeOrderPointerType,List<IXChangeOrderResourcePointerBuilder>> addChangeOrderPointers = rpes.stream().collect(Collectors.groupingBy(
				IXChangeOrderResourcePointerBuilder::getPointerType
				));

		//build the process list
		List<ChangeOrderPointerAddProcessor> processList = new ArrayList<>();
		// Only REFERENTIAL_ITEM and REPORTED_AGAINST get a processor; builders of any other type
		// are dropped without a report entry.
		for(Map.Entry<ChangeOrderPointerType,List<IXChangeOrderResourcePointerBuilder>> entry : addChangeOrderPointers.entrySet()) {
			ChangeOrderPointerType pointerType = entry.getKey();
			List<IXChangeOrderResourcePointerBuilder> pointerToBeProcessed = entry.getValue();

			switch(pointerType) {
			case REFERENTIAL_ITEM:
				processList.add(new ReferentialItemAddProcessor(this, pointerToBeProcessed.stream().map(rp -> (ReferentialItemBuilder)rp).collect(Collectors.toList())));
				break;
			case REPORTED_AGAINST:
				processList.add(new ReportedAgainstAddProcessor(this, pointerToBeProcessed.stream().map(rp -> (ReportedAgainstBuilder)rp).collect(Collectors.toList())));
				break;
			default:
				break;
			}
		}

		//prepare the mql requests
		QueriesSelectParams aqsp = new QueriesSelectParams();
		// Parameters from all processors go into one QueriesSelectParams so build runs the queries
		// once.
		for (ChangeOrderPointerAddProcessor p : processList) {
			aqsp.addAll(p.getQueryParams(context));
		}

		//execute the mql requests
		QueriesWithResults queryResults = aqsp.build(context);

		//process the request
		ECMReport report = new ECMReport();
		for (ChangeOrderPointerAddProcessor p : processList) {
			// Results must be set before process, which reads them.
			p.setQueryResults(queryResults);
			report.addReport(p.process(context));
		}

		_log.trace("addResourcePointer end {}", rpes);

		return report;
	}

	
	/**
	 * Remove the specified resource pointer {@link IXChangeOrderResourcePointerKey} from the Change Order <IXChangeOrder>.
	 * @param context the context.
	 * @param key the resource pointer key.
	 * 
	 * @throws Exception the exception.
	 */
	@Override
	public ECMReport removeResourcePointer(Context context, IXChangeOrderResourcePointerKey key) throws Exception {

		// A single key is wrapped into the list form.
		return removeResourcePointer(context, Arrays.asList(key));

	}

	
	/**
	 * Remove the specified list of resource pointer {@link IXChangeOrderResourcePointerKey} from the Change Order <IXChangeOrder>.
	 * @param context the context.
	 * @param keys the resource pointer keys list.
	 * 
	 * @throws Exception the exception.
	 */
	@Override
	public ECMReport removeResourcePointer(Context context, Collection<IXChangeOrderResourcePointerKey> keys) throws Exception {
		
		_log.trace("removeResourcePointer start {}", keys);

		// Keys grouped by pointer type, as in the add path.
		Map<ChangeOrderPointerType,List<IXChangeOrderResourcePointerKey>> pointerTypeToBePointers = keys.stream().collect(Collectors.groupingBy(
				IXChangeOrderResourcePointerKey::getPointerType
				));
		
		// Caches for each type present are refreshed first, because the keys are resolved against
		// them below.
		for(ChangeOrderPointerType pointerType : pointerTypeToBePointers.keySet()) {
			switch(pointerType) {
			case REFERENTIAL_ITEM:
				loadReferentialItem(context);
				break;
			case REPORTED_AGAINST:
				loadReportedAgainst(context);
				break;
				default:
					break;
			}
		}
	
		List<ChangeOrderPointerRemoveProcessor> processorList = new ArrayList<>();
		//split by category
		for(Map.Entry<ChangeOrderPointerType,List<IXChangeOrderResourcePointerKey>> entry : pointerTypeToBePointers.entrySet()) {
			ChangeOrderPointerType pointerType = entry.getKey();
			List<IXChangeOrderResourcePointerKey> pointerRemoveList = entry.getValue();
			
			switch(pointerType) {
			case REFERENTIAL_ITEM:
				// Each key is mapped to its cached object; a key missing from the cache becomes a
				// null entry in the processor's list.
				processorList.add(new ReferentialItemRemoveProcessor(this, pointerRemoveList.stream()
						.map(pointerRemove -> (XReferentialItemKey)pointerRemove)
						.map(referentialKey -> (ReferentialItem)_referentialObjects.get(referentialKey))
                        .collect(Collectors.toList())));
				break;
			case REPORTED_AGAINST:
				processorList.add(new ReportedAgainstRemoveProcessor(this, pointerRemoveList.stream()
						.map(pointerRemove -> (XReportedAgainstKey)pointerRemove)
						.map(reportKey -> (ReportedAgainst)_reportedAgainstObjects.get(reportKey))
						.collect(Collectors.toList())));
				break;
			default:
				break;
			}
		}
		
		//prepare the mql requests
		QueriesSelectParams aqsp = new QueriesSelectParams();
		// Same batching as the add path: collect parameters, build once, then process each.
		for (ChangeOrderPointerRemoveProcessor p : processorList) {
			aqsp.addAll(p.getQueryParams(context));
		}

		//execute the mql requests
		QueriesWithResults queryResults = aqsp.build(context);

		//process the request
		ECMReport report = new ECMReport();
		for (ChangeOrderPointerRemoveProcessor p : processorList) {
			p.setQueryResults(queryResults);
			report.addReport(p.process(context));
		}
		
		_log.trace("removeResourcePointer end {}", keys);
		
		return report;
		
	}
	/**
	 * Reloads the list of reported against when its ce-stamp is not up to date.
	 * @param context the context.
	 * 
	 * @throws Exception the exception.
	 */
	public void loadReportedAgainst(Context context) throws Exception {
		_log.trace("loadReportedAgainst start");

		//force load basics
		loadChangeOrderBasics(context);

		//get a bus Object
		BusinessObject changeOrderBusinessObject = new BusinessObject(this._objectPhysicalId);

		//check ceStamp if reported against are up to date
		boolean isCEStampUptoDate = false;
		// Basics were loaded above so _ceStamp is current before updateStamp compares group stamps
		// with it.
		if(_reportedAgainstceStamp != null) isCEStampUptoDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, changeOrderBusinessObject, _reportedAgainstceStamp);
		_log.trace("isUpToDate : {}", isCEStampUptoDate);
		
		if(!isCEStampUptoDate) {
			// A stale cache is rebuilt from both loaders; their maps are merged, so a key returned
			// by both keeps the second loader's entry.
			_reportedAgainstObjects.clear();
			_reportedAgainstObjects.putAll(ReportedAgainst3DSpace.loadExistingReportedAgainstFromDatabase(context, this)); 
			_reportedAgainstObjects.putAll(ReportedAgainstExternalLink.loadExistingReportedAgainstFromDatabase(context, this)); 
		}
		// Runs whether or not a reload happened, forcing the reported-against stamp to the
		// context's stamp and carrying along other groups still equal to _ceStamp.
		updateStamp(context, Stamps.REPORTED_AGAINST);

		_log.trace("loadReportedAgainst end");
	}
	
	/**
	 * Gets the internal representation of the reported against.
	 * @param context the context.
	 * @param key the reported against key.
     * @return the reported against.
     */
	@Override
    public ReportedAgainst getReportedAgainst(Context context, XReportedAgainstKey key) throws Exception {
    	this.loadReportedAgainst(context);
    	// Null when no item matches the key.
    	return this._reportedAgainstObjects.get(key);
    }
	
	/**
	 * Get the internal representation of the list of reported against.
	 * @param context the context.
	 * 
	 * @return the list of reported against <List<ReportedAgainst>>.
	 * 
	 * @throws Exception the exception.
	 */
	public List<ReportedAgainst> getInternalReportedAgainst(Context context ) throws Exception {

		//force load of reportedAgainst
		this.loadReportedAgainst(context);

		// Values copied so the caller cannot change the cache.
		return new ArrayList<>(this._reportedAgainstObjects.values());
	}
	
	/**
	 * Gets the reported against as <List<IXReportedAgainst>>
	 * @param context
	 * @return the list of reported against <List<IXReportedAgainst>>.
	 * 
	 * @throws Exception the exception.
	 */
	public List<IXReportedAgainst> getReportedAgainstList( Context context ) throws Exception {
		return new ArrayList<>(this.getInternalReportedAgainst(context));
	}

	/**
	 * Checks if the privileges exists for add/remove reported against
	 * @param context the Context.
	 *
	 * @throws Exception the exception.
	 */
	public void checkReportedAgainstManagementPrivileges(Context context ) throws Exception {
		_log.trace("checkReportedAgainstManagementPrivileges starts");

		//force load basics
		loadChangeOrderBasics(context);
		
		// Reported-against items may change until In Approval, by owner or coordinator only;
		// assignees are not accepted here, unlike referential items.
		if(_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
		} else if(_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
		}
		
		if(! _isBeforeApproval) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
		}
		
		//force load people
		getPeople(context);
		
		boolean containsOwner = false;
		if( _people.isOwner(context.getUser())) containsOwner = true;
		
		boolean containsCoordicator = false;							    	
		if( _people.isCoordinator(context.getUser())) containsCoordicator = true;

		if(!containsOwner && !containsCoordicator) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.UserRole.ReportedAgainstManagement"));
		}
		
		_log.trace("checkReportedAgainstManagementPrivileges ends");
	}
	
	/**
	 * Adds Reported Against Pointer Internal
	 * @param context
	 * @param reportReports
	 * 
	 * @throws Exception the exception.
	 */
	public ECMReport addReportedAgainstPointerInternal(Context context, Collection<ReportedAgainstBuilder> reportReports) throws Exception {
		// Runs a processor on its own, without the batched query step of addResourcePointer.
		ReportedAgainstAddProcessor processor = new ReportedAgainstAddProcessor(this, reportReports);
		
		return processor.process(context);
	}
	
	/**
	 * Removes Reported Against Pointer Internal
	 * @param context
	 * @param reportReports
	 * 
	 * @throws Exception the exception.
	 */
	public ECMReport removeReportedAgainstPointerInternal(Context context, Collection<ReportedAgainst> reportReports) throws Exception {
		ReportedAgainstRemoveProcessor processor = new ReportedAgainstRemoveProcessor(this, reportReports);
		
		return processor.process(context);
	}
	
	/**
	 * Adds the internal representation of the report againsts to the cache.
	 * @param reportedAgainst the internal representation of the report againsts.
	 * 
     * @return A boolean value if it is added to cache
	 */
	public boolean addReportedAgainstCache( ReportedAgainst reportedAgainst ) {
		_log.trace("addReportedAgainstCache start");
		
		// True when the item was not cached before, since put returns the previous value or null.
		return (_reportedAgainstObjects.put(reportedAgainst, reportedAgainst)==null);

	}
	
	/**
	 * Removes the internal representation of the report againsts from the cache.
	 * @param rsp the internal representation of the report againsts.
	 * 
     * @return A boolean value if it is removed from cache
	 */
	public boolean removeReportedAgainstCache( ReportedAgainst rsp ) {
		_log.trace("removeReportedAgainstCache start");
		
		// True when an entry was removed.
		return (_reportedAgainstObjects.remove(rsp)!=null);
	}
	
	/**
	 * Check if the internal representation of the report againsts is included in cache.
	 * @param rsp the internal representation of the report againsts.
	 * 
     * @return A boolean value if it is contained in cache
	 */
	public boolean containsReportedAgainstCache( ReportedAgainst rsp ) {
		
		return _reportedAgainstObjects.containsKey(rsp);
	}

	/**
	 * Load Referential Item Information if it is not already loaded with same
	 * version as the ematrix database Information is loaded only if needed.
	 * 
	 * This code limit the access to the databases (done only if needed)
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void loadReferentialItem(Context context) throws Exception {
		_log.trace("loadReferentialItem start");

		// load information from the data base if needed
		loadChangeOrderBasics(context);

		BusinessObject busChangeOrder = new BusinessObject(_objectPhysicalId);

		boolean isUpToDate = false;
		if (null != _referentialsceStamp) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(
					context, busChangeOrder, _referentialsceStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);

		// A stale or never-loaded cache is rebuilt from both loaders, the second overwriting equal
		// keys.
		if (!isUpToDate) {

			// Warning : Local cache is reloaded from the database only in case
			// of a difference. Information is not consolidated before one
			// database Access is needed

			// Load 3D objects and external links
			_referentialObjects.clear();
			_referentialObjects.putAll(ReferentialItem3DSpace
					.loadExistingReferentialItemFromDatabase(context, this));
			_referentialObjects
					.putAll(ReferentialItemExternalLink
							.loadExistingReferentialItemFromDatabase(context,
									this));

		}

		// Stamp forced forward whether or not a reload happened, as in loadReportedAgainst.
		updateStamp(context, Stamps.REFERENTIAL_ITEM);

		_log.trace("loadReportedAgainst end");
	}

	@Override
	/**
	 * @return the connected Referential Item for the given key
	 */
	public ReferentialItem getReferentialItem(Context context,
			XReferentialItemKey xReferentialItemKey) throws Exception {
		// load information from the data base if needed
		loadReferentialItem(context);
		// Null when no item matches the key.
		return _referentialObjects.get(xReferentialItemKey);
	}

	public List<ReferentialItem> getInternalReferentialItem(Context context)
			throws Exception {
		// load information from the data base if needed
		loadReferentialItem(context);
		// return the list
		return new ArrayList<>(_referentialObjects.values());
	}

	public List<IXReferentialItem> getReferentialItemList(Context context)
			throws Exception {
		// Copy of the cached values widened to the interface type.
		return new ArrayList<IXReferentialItem>(
				getInternalReferentialItem(context));
	}

	/**
	 * Server side check for Referential Item management privileges
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void checkReferentialItemManagementPrivileges(Context context)
			throws Exception {
		_log.trace("checkReferentialItemManagementPrivileges starts");

		loadChangeOrderBasics(context);

		// Referential items stay editable until Approved, one band later than reported-against
		// items.
		if (_isOnHold) {

			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));

		}

		// if Cancel Change Order
		if (_isCancelled) {

			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));

		}

		// if 'Approved' or after 'Approved'
		if (!_isBeforeApproved) {

			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.Approved"));

		}

		// Check if connected user is 'Assignee'

		// consolidate the information from the database if needed

		getPeople(context);

		boolean foundActor = false;

		if (_people.isOwner(context.getUser())) {

			// Change Order Owner
			foundActor = true;

		}

		if (_people.isCoordinator(context.getUser())) {

			// Change Order Coordinator
			foundActor = true;

		}

		// Direct assignees pass as well as owner and coordinator.
		if (_people.containsAssignee(context.getUser())) {
			// Change Order Assignee, not group role

			foundActor = true;

		}

		// check if is Change Order Assignee or belongs to a group Role
		for (ECMGroupUser ecmGroupUser : _people.getGroupAssigneeList()) {

			// Group assignees pass when the user is among the group's associated users; the loop
			// keeps going after a match but the result does not change.
			if (ecmGroupUser.getAssociatedUsers().contains(context.getUser())) {

				foundActor = true;

			}

		}
		// No license check is made here.
		if (!foundActor) { // If 'Not' Assignee

			// Error this connect user is not a correct Role
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.UserRole.ReferentialManagement"));

		}

		_log.trace("checkReferentialItemManagementPrivileges ends");
	}

	/**
	 * Perform checking and add elements on the modeller
	 * 
	 * @param context
	 * @throws Exception
	 */
	public ECMReport addReferentialItemPointerInternal(Context context,
			Collection<ReferentialItemBuilder> referentialItemBuilderList)
			throws Exception {

		// do process and return report
		return new ReferentialItemAddProcessor(this, referentialItemBuilderList)
				.process(context);

	}

	/**
	 * Perform checking and remove elements on the modeller
	 * 
	 * @param context
	 * @throws Exception
	 */
	public ECMReport removeReferentialItemPointerInternal(Context context,
			Collection<ReferentialItem> referentialItemList) throws Exception {

		// do process and return report
		return new ReferentialItemRemoveProcessor(this, referentialItemList)
				.process(context);

	}

	public boolean addReferentialItemCache(ReferentialItem referentialItem) {
		_log.trace("addReportedAgainstCache start");
		// True when the item was new, from put returning null.
		return _referentialObjects.put(referentialItem, referentialItem) == null;
	}

	public boolean removeReferentialItemCache(ReferentialItem referentialItem) {
		_log.trace("removeReportedAgainstCache start");
		return _referentialObjects.remove(referentialItem) != null;
	}

	public boolean containsReferentialItemCache(ReferentialItem referentialItem) {
		// Membership test by key.
		return _referentialObjects.containsKey(referentialItem);
	}

	public void loadConnectedChangeRequests(Context context) throws Exception {
		_log.trace("loadConnectedChangeRequests start");

		BusinessObject busChangeOrder = new BusinessObject(_objectPhysicalId);

		// The stamp is tested but not set in this method, so while it is null every call reloads.
		boolean isUpToDate = false;
		if (_implementingChangeRequestsceStamp != null) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(
					context, busChangeOrder, _implementingChangeRequestsceStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);

		// nothing to reload if up to date
		if (isUpToDate) {
			// A current stamp returns without clearing the sets.
			return;
		}

		// All three sets are cleared together because one expansion refills them.
		_directchangeRequests.clear();
		_indirectchangeRequests.clear();
		_directchangeAnalyses.clear();

		// build the select
		String selectKindOfChangeRequest = "type.kindof["
				+ PLMJUnifiedChangeUtils.getType_ChangeRequest(context)
				+ "]";

		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add(selectKindOfChangeRequest);

		// The expansion follows both the change implementation and the change analysis
		// relationships.
		String expandPattern = PLMJUnifiedChangeUtils
				.getRel_ChangeImplementation(context)
				+ ","
				+ PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);

		_log.trace("expandPattern : {}", expandPattern);

		boolean bIsTransactionActive = false;

		// Check the transaction status
		if (context.isTransactionActive()) {
			bIsTransactionActive = true;
		}

		// it's not supposed that the transaction is not active
		if (!bIsTransactionActive) {
			// Without a caller transaction one is started here and committed in the finally block.
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			// Start a database transaction in case one for the current
			// operation does not exist
			context.start(false);
		}

		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(expandPattern);
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(busSelects);
		expandParams.setRelSelects(new StringList());
		// To-side expansion: objects that point at this change order.
		expandParams.setGetTo(true);
		expandParams.setGetFrom(false);
		// Two levels deep; level 1 holds objects linked directly, level 2 those linked to them.
		expandParams.setRecurse((short) 2);
		expandParams.setObjWhere("");
		expandParams.setRelWhere("");
		expandParams.setLimit((short) 0);
		expandParams.setCheckHidden(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short) 1024);
		expandParams.setSubstitute(false);
		expandParams.setDerivedTypes(true);

		ExpansionIterator exItr = null;

		try {
			// Push the context (SessionContext)
			ContextUtil.pushContext(context, null, null, null);

			// retrieve the connected Change Requests and Change Analyses
			// (support the pagination)
			exItr = busChangeOrder.getExpansionIterator(context,
					expandParams);

			// The iterator is read page by page, 1024 entries per page, until exhausted.
			while (exItr != null && exItr.hasNext()) {

				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) exItr
						.next();

				short level = relationshipWithSelect.getLevel();
				BusinessObjectWithSelect businessObjectSelectedOnKeyId = relationshipWithSelect
						.getTarget();

				// test this information
				String objectPhysicalId = businessObjectSelectedOnKeyId
						.getSelectData("physicalid");
				_log.trace("physicalid : {}", objectPhysicalId);

				String val = businessObjectSelectedOnKeyId
						.getSelectData(selectKindOfChangeRequest);
				_log.trace("kindOfChangeRequest : {}", val);

				// Level 1: change requests go to the direct set and any other target is taken as a
				// change analysis. Level 2: only change requests are kept, as indirect; other
				// second-level targets are ignored.
				if (level == 1) { // direct
					if (val != null && val.equalsIgnoreCase("TRUE")) {
						_directchangeRequests.add(objectPhysicalId);
					} else {
						_directchangeAnalyses.add(objectPhysicalId);
					}
				} else { // indirect
					if (val != null && val.equalsIgnoreCase("TRUE")) {
						_indirectchangeRequests.add(objectPhysicalId);
					}
				}

			}

		} finally {
			// VERY IMPORTANT - Release resources

			// Pop the Context
			ContextUtil.popContext(context);

			if (exItr != null) {
				exItr.close();
			}

			// if started in this method, commit the transaction
			if (!bIsTransactionActive) {
				// The pushed context is popped and the iterator closed before a self-started
				// transaction is committed, even when the loop throws.
				context.commit();
			}
		}

		_log.trace("loadConnectedChangeRequests start");
	}

	public List<String> getConnectedChangeRequestIds(Context context)
			throws Exception {
		_log.trace("getConnectedChangeRequests start");

		// load information from the data base if needed
		loadConnectedChangeRequests(context);

		// The set union removes an id that is both direct and indirect; list order follows HashSet
		// iteration.
		Set<String> changeRequestSet = new HashSet<String>();
		changeRequestSet.addAll(_directchangeRequests);
		changeRequestSet.addAll(_indirectchangeRequests);

		_log.trace("getConnectedChangeRequests end");

		// Return the data
		return new ArrayList<String>(changeRequestSet);
	}

	/**
	 * @param context
	 * @return the list built from the internal caching
	 * @throws Exception
	 */
	public List<String> getDirectConnectedChangeRequestIds(Context context)
			throws Exception {
		_log.trace("getDirectConnectedChangeRequestIds start");

		// load information from the data base if needed
		loadConnectedChangeRequests(context);

		// return the list built from the internal caching
		return new ArrayList<String>(_directchangeRequests);
	}

	public String getGoverningChangeOrderId(Context context) throws Exception {

		_log.trace("getGoverningChangeOrderId start");

		BusinessObject busChangeOrder = new BusinessObject(_objectPhysicalId);

		// build the select
		String strSelectGoverningChangeOrder = "to["
				+ PLMJUnifiedChangeUtils.getRel_ChangeOrder(context) + "].from["
				+ PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "].physicalid";

		StringList busSelects = new StringList();
		busSelects.add(strSelectGoverningChangeOrder);

		// Selects the physical id of a change order on the from side of an incoming change order
		// relationship; the database is queried on every call and the field overwritten.
		BusinessObjectWithSelect org = busChangeOrder.select(context,
				busSelects, false);

		String governingChangeOrderPhysicalId = org
				.getSelectData(strSelectGoverningChangeOrder);

		_log.trace("governingChangeOrderPhysicalId : {}",
				governingChangeOrderPhysicalId);

		// An empty select result becomes null, so callers test for null only.
		if (governingChangeOrderPhysicalId != null
				&& !governingChangeOrderPhysicalId.isEmpty()) {
			_governingChangeOrder = governingChangeOrderPhysicalId;
		} else {
			_governingChangeOrder = null;
		}

		// return the Governing Change Order
		return _governingChangeOrder;
	}

	public void checkGovernedChangesManagementPrivileges(Context context)
			throws Exception {

		// consolidate the information from the data base if needed
		loadChangeOrderBasics(context);

		// this operation is not allowed for anonymous or reader license
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

		// Governed changes may change until In Approval; owner, coordinator and direct or group
		// assignees are accepted.
		if (_isOnHold) {

			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));

		}

		// if Cancel Change Order
		if (_isCancelled) {

			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));

		}

		// if 'In Approval' or after
		if (!_isBeforeApproval) {

			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));

		}

		// Check if connected user is 'Assignee'

		// consolidate the information from the data base if needed
		getPeople(context);

		boolean foundActor = false;

		if (_people.isOwner(context.getUser())) {

			// Change Order Owner
			foundActor = true;

		}

		if (_people.isCoordinator(context.getUser())) {

			// Change Order Coordinator
			foundActor = true;

		}

		if (_people.containsAssignee(context.getUser())) {
			// Change Order Assignee, not group role

			foundActor = true;

		}

		// check if is Change Order Assignee or belongs to a group Role
		for (ECMGroupUser ecmGroupUser : _people.getGroupAssigneeList()) {

			if (ecmGroupUser.getAssociatedUsers().contains(context.getUser())) {

				foundActor = true;

			}

		}
		if (!foundActor) { // If 'Not' Assignee

			// Error this connect user is not a correct Role
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							_objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.UserRole.GovernedChangeManagement"));

		}

	}

	/**
	 * @param context
	 * @param changeActionId
	 *            the Governed Change Action physical id
	 * @throws Exception
	 */
	public void addChangeAction(Context context, String changeActionId)
			throws Exception {
		_log.trace("addChangeAction start {}", changeActionId);

		BusinessObject busChangeOrder = new BusinessObject(_objectPhysicalId);
		BusinessObject busChangeAction = new BusinessObject(changeActionId);

		boolean bIsTransactionActive = false;

		// Check the transaction status
		if (context.isTransactionActive()) {
			bIsTransactionActive = true;
		}

		// a transaction is required
		if (bIsTransactionActive == false) {
			throw new Exception("Transaction should be active");
		}

		// The privilege check also refreshes the basics, so _isBeforeInWork below is current.
		checkGovernedChangesManagementPrivileges(context);

		// Check the current Change Action is not already attached to Change
		// Order

		// load information from the data base if needed
		getGovernedChangeActions(context);

		// An action already governed by this order is an error, not a silent return.
		if (_governedChangeActions.contains(changeActionId)) {

			// Error Change Action already attached to this Change Order
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.ChangeAlreadyGovernedByChangeOrder"));

		}

		// Check the current Change Action is not already attached to another
		// Change Order
		ChangeActionServices changeActionServices = new ChangeActionServices();
		ChangeAction changeAction = changeActionServices
				.retrieveChangeActionFromDb(context, changeActionId);

		// Validation order for the action: not governed by any order, not approved, in Prepare or
		// In Work when this order is before In Work, not cancelled, not held; each failure raises
		// its own notice keyed on the action id.
		if (changeAction.getConnectedChangeOrder(context) != null) {
			// Error Change Action already attached to another Change Order
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.ChangeAlreadyGovernedByAnotherChangeOrder"));

		}

		// Check the Change Action is not approved
		if (changeAction.isApproved(context)) {
			// Error Change Action already approved
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeApproved"));

		}

		// Check the Change Action is not in approval or before approved if
		// Change Order is in Prepare or inwork state
		if (_isBeforeInWork && !changeAction.isPrepareOrInWork(context)) {
			// Error Change Action is not prepared nor inwork
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeInApproval"));

		}

		// Check the Change Action is not in cancel
		if (changeAction.isCancelled(context)) {
			// Error Change Action already cancelled
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeCancelled"));

		}

		// Check the Change Action is not in onhold
		if (changeAction.isOnHold(context)) {
			// Error Change Action cannot be onhold before attached
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeOnHold"));

		}

		// Lock the objects before linking the change Action to change order,
		// change order first then change action
		// Lock the Change Order
		busChangeOrder.lockForUpdate(context);

		// Lock the Change Action
		busChangeAction.lockForUpdate(context);

		// Connect the Change Order to the Change Actions
		RelationshipType relationshipType = new RelationshipType(
				PLMJUnifiedChangeUtils.getRel_ChangeAction(context));

		// The relationship runs from this change order to the action.
		ConnectParameters connectParameters = new ConnectParameters();
		connectParameters.setRelType(relationshipType);
		connectParameters.setFrom(true);
		connectParameters.setTarget(changeAction.getChangeActionPhysicalId());
		busChangeOrder.connect(context, connectParameters);

		// Check if a link for doing a decomposition is already linked

		boolean bFoundDecomposition = false;

		// BUS change order to change action
		IChangeDependenciesServices iChangeDependenciesServices = ChangeDependenciesFactory
				.getChangeDependenciesServices();

		// check if BUS Change order and BUS change action have a link of type
		// decompostion
		List<IChangeDependencyLink> changeDependencyLinks = (List<IChangeDependencyLink>) (List) iChangeDependenciesServices
				.retrieveLinkFromFromAndToId(context, _objectPhysicalId,
						changeAction.getChangeActionPhysicalId());

		// did we find it ?
		for (IChangeDependencyLink changeDependencyLink : changeDependencyLinks) {

			// Link types are compared with the literal chgdecomposition; one existing link is
			// enough to skip creation.
			if (changeDependencyLink.getLinkType().equals("chgdecomposition")) {
				bFoundDecomposition = true;
			}

		}

		// if no decomposition has been found, let's create one (change order
		// to change action)
		if (!bFoundDecomposition) {
			// Decomposition link created from this order to the action.
			iChangeDependenciesServices
					.createChangeDecompositionLink(context, _objectPhysicalId,
							changeAction.getChangeActionPhysicalId());
		}

		// Cache updates
		_governedChangeActions.add(changeActionId);
		// Cache updated with the id as the caller gave it, then both objects are updated.
		busChangeOrder.update(context);
		busChangeAction.update(context);

		// Update all needed Edit stamps
		Utils.cestampUpdate(context, _objectM1Id);
		// Both objects' change-event stamps are bumped through their object ids, then this
		// object's stamps follow the context stamp.
		Utils.cestampUpdate(context, changeAction.getChangeActionM1Id());

		// Updates the Edit Stamps

		updateStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("addChangeAction end");
	}

	/**
	 * @param context
	 * @param changeActionId
	 *            the Governed Change Action physical id
	 * @throws Exception
	 */
	public void removeChangeAction(Context context, String changeActionId)
			throws Exception {
		_log.trace("removeChangeAction start {}", changeActionId);

		BusinessObject busChangeOrder = new BusinessObject(_objectPhysicalId);
		BusinessObject busChangeAction = new BusinessObject(changeActionId);

		boolean bIsTransactionActive = false;

		// Check the transaction status
		if (context.isTransactionActive()) {
			bIsTransactionActive = true;
		}

		// a transaction is required
		if (bIsTransactionActive == false) {
			throw new Exception("Transaction should be active");
		}

		checkGovernedChangesManagementPrivileges(context);

		// Check the current Change Action is well attached to Change Order

		// load information from the data base if needed
		getGovernedChangeActions(context);

		// Removing an action not governed here is an error.
		if (!_governedChangeActions.contains(changeActionId)) {

			// Error Change Action is not attached to this Change Order
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.ChangeNotGovernedByChangeOrder"));

		}

		// Check the Change Action is not approved
		ChangeActionServices changeActionServices = new ChangeActionServices();
		ChangeAction changeAction = changeActionServices
				.retrieveChangeActionFromDb(context, changeActionId);
		// Removal is refused for an approved or held action; a cancelled one may be removed.
		if (changeAction.isApproved(context)) {
			// Error Change Action already approved
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeApproved"));

		}

		// Check the Change Action is not in onhold
		if (changeAction.isOnHold(context)) {
			// Error Change Action is onhold
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
							context,
							changeActionId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeOnHold"));

		}

		// Lock the objects before unlinking the change Action from change
		// order, change order first then change action
		// Lock the Change Order
		busChangeOrder.lockForUpdate(context);

		// Lock the Change Action
		busChangeAction.lockForUpdate(context);

		// Disconnect
		RelationshipType relationshipType = new RelationshipType(
				PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
		// Disconnect uses a new BusinessObject for the action's physical id.
		busChangeOrder.disconnect(context, relationshipType, true,
				new BusinessObject(changeAction.getChangeActionPhysicalId()));

		// remove any decomposition link

		// BUS change order to change action
		IChangeDependenciesServices iChangeDependenciesServices = ChangeDependenciesFactory
				.getChangeDependenciesServices();

		// check if BUS Change order and BUS change action have a link of type
		// decompostion
		List<IChangeDependencyLink> changeDependencyLinks = (List<IChangeDependencyLink>) (List) iChangeDependenciesServices
				.retrieveLinkFromFromAndToId(context, _objectPhysicalId,
						changeAction.getChangeActionPhysicalId());
		// remove them, should be only one but there is no constraint
		for (IChangeDependencyLink changeDependencyLink : changeDependencyLinks) {

			// Every chgdecomposition link between the two is deleted, not only the first.
			if (changeDependencyLink.getLinkType().equals("chgdecomposition")) {
				changeDependencyLink.deleteLink(context);
			}

		}

		// Cache updates
		_governedChangeActions.remove(changeAction.getChangeActionPhysicalId());
		busChangeOrder.update(context);
		busChangeAction.update(context);

		// Update all needed Edit stamps
		Utils.cestampUpdate(context, _objectM1Id);
		Utils.cestampUpdate(context, changeAction.getChangeActionM1Id());

		// Updates the Edit Stamps
		updateStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("removeChangeAction end");
	}
	/**
	 * Both getters refresh through getGovernedChanges and return copies.
	 */
	public List<String> getGovernedChangeActions(Context context) throws Exception {
		_log.trace("getGovernedChangeActions start");
		getGovernedChanges(context);
		return new ArrayList<>(_governedChangeActions);
	}
	public List<String> getGovernedChangeOrders(Context context) throws Exception {
		_log.trace("getGovernedChangeOrders start");
		getGovernedChanges(context);
		return new ArrayList<>(_governedChangeOrders);
	}

	public void addChangeOrder(Context context, String targetChangeOrderId) throws Exception {
		_log.trace("addChangeOrder start {}", targetChangeOrderId);

		BusinessObject busSource = new BusinessObject(_objectPhysicalId);
		BusinessObject busTarget = new BusinessObject(targetChangeOrderId);

		//
		// Transaction should be active
		//
		boolean ctxTransactionActive = (context.isTransactionActive()) ? true : false;
		// A transaction is required before any check.
		if (!ctxTransactionActive) {
			throw new Exception("Transaction should be active");
		}
		//
		// Caller must be allowed to manage governed changes
		//
		checkGovernedChangesManagementPrivileges(context);

		//
		// Check not already added
		String rel_ChangeOrder_pattern = PLMJUnifiedChangeUtils.getRel_ChangeOrder(context);
		_log.trace("rel_Pattern: {}", rel_ChangeOrder_pattern);
		StringList objSelects = new StringList();
		objSelects.add("physicalid");
		objSelects.add("id");
		// 1: Check FROM EXPANSION
		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(rel_ChangeOrder_pattern);
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(objSelects);
		expandParams.setRelSelects(new StringList());
		expandParams.setRecurse((short) 0);
		expandParams.setObjWhere("");
		expandParams.setRelWhere("");
		expandParams.setLimit((short) 0);
		expandParams.setCheckHidden(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short) 1024);
		expandParams.setSubstitute(false);
		expandParams.setDerivedTypes(true);
		// First pass walks from this order along the change order relationship; the same
		// parameters are reused for the to side below.
		expandParams.setGetTo(false);
		expandParams.setGetFrom(true);

		ExpansionIterator expansionIterator = null;
		try {
			expansionIterator = busSource.getExpansionIterator(context, expandParams);

			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();
				BusinessObjectWithSelect childBOWS = relationshipWithSelect.getTarget();
				String f_childPhysicalId = childBOWS.getSelectData("physicalid");
				_log.trace("childPhysicalId: {}", f_childPhysicalId);
				String f_childM1Id = childBOWS.getSelectData("id");
				_log.trace("childM1Id: {}", f_childM1Id);
				// The match accepts either id form for the target, physical or object id; any hit
				// means the target already sits in this breakdown.
				if (f_childPhysicalId.equals(targetChangeOrderId) || f_childM1Id.equals(targetChangeOrderId)) {
					throw new Exception("Change Order is already part of this breakdown");
				}
			}
		} finally {
			if (expansionIterator != null) {
				expansionIterator.close();
			}
		}

		// 2: Check TO EXPANSION
		expandParams.setGetTo(true);
		// Second pass: objects that point to this order.
		expandParams.setGetFrom(false);

		ExpansionIterator toExpansionIterator = null;
		try {
			toExpansionIterator = busSource.getExpansionIterator(context, expandParams);

			while (toExpansionIterator != null && toExpansionIterator.hasNext()) {
				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) toExpansionIterator.next();
				BusinessObjectWithSelect childBOWS = relationshipWithSelect.getTarget();
				String f_childPhysicalId = childBOWS.getSelectData("physicalid");
				_log.trace("childPhysicalId: {}", f_childPhysicalId);
				String f_childM1Id = childBOWS.getSelectData("id");
				_log.trace("childM1Id: {}", f_childM1Id);
				if (f_childPhysicalId.equals(targetChangeOrderId) || f_childM1Id.equals(targetChangeOrderId)) {
					throw new Exception("Change Order is already part of this breakdown");
				}
			}

		}  finally {
			if (toExpansionIterator != null) {
				toExpansionIterator.close();
			}
		}

		//
		// Check change to add is not already governed
		ChangeOrder changeOrderObject = new ChangeOrderServices().retrieveChangeOrderFromDatabase(context, busTarget);

		// The target must not already have a governing order.
		if (changeOrderObject.getGoverningChangeOrderId(context) != null) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.ChangeAlreadyGovernedByAnotherChangeOrder"));
		}
		//
		// Check change is not Approved / Cancelled / On Hold
		if (changeOrderObject.isApproved(context)) {
			// Approved, cancelled or held targets are refused, in that order.
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeApproved"));
		}
		if (changeOrderObject.isCancelled(context)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeCancelled"));
		}
		if (changeOrderObject.isOnHold(context)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeOnHold"));
		}

		// Check from And To are not equal
		if (targetChangeOrderId != null
				&& !targetChangeOrderId.isEmpty()
				&& targetChangeOrderId.equals(_objectPhysicalId)) {
			// Governing itself is refused; this test runs after the target's state checks.
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Dependencies.FromAndToEqual"));
		}

		//
		// Lock objects in write mode
		busSource.lockForUpdate(context);
		// Source locked first, then target.
		busTarget.lockForUpdate(context);

		//
		// Connect with change order Relationship
		RelationshipType relationship = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));

		// Connect this change order to the target change order
		ConnectParameters connectParams = new ConnectParameters();
		connectParams.setRelType(relationship);
		connectParams.setFrom(true);
		// The target is addressed by its loaded physical id, whichever id form the caller passed.
		connectParams.setTarget(changeOrderObject.getPhysicalId());

		busSource.connect(context, connectParams);

		//
		// Create 'Decomposition' link
		boolean decompositionLinkExists = false;

		IChangeDependenciesServices changeDependenciesServices = ChangeDependenciesFactory.getChangeDependenciesServices();

		List<IChangeDependencyLink> linksList = (List<IChangeDependencyLink>) (List) changeDependenciesServices.retrieveLinkFromFromAndToId(context, _objectPhysicalId, changeOrderObject.getPhysicalId());
		for( IChangeDependencyLink link:linksList) {
			if(link.getLinkType().equals("chgdecomposition")){
				decompositionLinkExists = true;
			}
		}

		// Decomposition link created only when none exists.
		if (!decompositionLinkExists) {
			changeDependenciesServices.createChangeDecompositionLink(context, _objectPhysicalId, changeOrderObject.getPhysicalId());
		}

		// Cache stores the loaded physical id, the same form getGovernedChanges stores.
		_governedChangeOrders.add(changeOrderObject.getPhysicalId());


		busSource.update(context);
		busTarget.update(context);

		Utils.cestampUpdate(context, _objectM1Id);
		Utils.cestampUpdate(context, changeOrderObject.getM1Id());

		updateStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("addChangeOrder end");
	}

	public void removeChangeOrder(Context context, String targetChangeOrderId) throws Exception {
		_log.trace("removeChangeOrder start {}", targetChangeOrderId);

		BusinessObject busSource = new BusinessObject(_objectPhysicalId);
		BusinessObject busTarget = new BusinessObject(targetChangeOrderId);

		//
		// Transaction should be active
		//
		boolean ctxTransactionActive = (context.isTransactionActive()) ? true : false;
		if (!ctxTransactionActive) {
			throw new Exception("Transaction should be active");
		}
		//
		// Caller must be allowed to manage governed changes
		//
		checkGovernedChangesManagementPrivileges(context);

		//
		// Check target change order is governed by this change order
		//
		getGovernedChangeOrders(context);
		// Membership is tested with the caller's id against physical ids, so the target must be
		// given by physical id here.
		if (!_governedChangeOrders.contains(targetChangeOrderId)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.ChangeNotGovernedByChangeOrder"));
		}



		//
		// Check target change order is not Approved / On Hold
		//
		ChangeOrder changeOrderObject = new ChangeOrderServices().retrieveChangeOrderFromDatabase(context, busTarget);

		// A cancelled governed order may be removed; approved or held ones may not.
		if (changeOrderObject.isApproved(context)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeApproved"));
		}
		if (changeOrderObject.isOnHold(context)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, targetChangeOrderId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeOnHold"));
		}

		//
		//  Lock objects in write mode
		//
		busSource.lockForUpdate(context);
		busTarget.lockForUpdate(context);

		//
		// Disconnect change orders
		BusinessObject changeOrderObjectToDisconnect = new BusinessObject(changeOrderObject.getPhysicalId());
		// Disconnect by the target's physical id.
		busSource.disconnect(context, new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context)), true, changeOrderObjectToDisconnect);

		//
		// Remove 'ChgDecomposition' links
		IChangeDependenciesServices changeDependenciesServices = ChangeDependenciesFactory.getChangeDependenciesServices();

		// Every chgdecomposition link from this order to the target is deleted.
		List<IChangeDependencyLink> linksList = (List<IChangeDependencyLink>) (List) changeDependenciesServices.retrieveLinkFromFromAndToId(context, _objectPhysicalId, changeOrderObject.getPhysicalId());
		for( IChangeDependencyLink link:linksList) {
			if(link.getLinkType().equals("chgdecomposition")){
				link.deleteLink(context);
			}
		}

		// Cache entry removed by physical id before the updates.
		_governedChangeOrders.remove(changeOrderObject.getPhysicalId());

		busSource.update(context);
		busTarget.update(context);

		Utils.cestampUpdate(context, _objectM1Id);
		Utils.cestampUpdate(context, changeOrderObject.getM1Id());

		updateStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("removeChangeOrder end");
	}

	/**
	 * Loads the change actions and change orders governed by this change order,
	 * unless the cached lists are still up to date
	 *
	 * @param context
	 * @throws Exception
	 */
	private void getGovernedChanges(Context context) throws Exception {
		_log.trace("getGovernedChanges start");
		BusinessObject busGov = new BusinessObject(_objectPhysicalId);
		boolean isUpToDate = false;
		if (_governedChangesceStamp != null) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, busGov, _governedChangesceStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);

		// Current stamp: both lists are kept.
		if( isUpToDate == true) {
			return;
		}

		// Both lists are cleared together since one expansion refills them.
		_governedChangeActions.clear();
		_governedChangeOrders.clear();

		String kindOfChangeOrder = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";
		String kindOfChangeAction = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";

		StringList objectSelects = new StringList();
		objectSelects.add("physicalid");
		objectSelects.add(kindOfChangeOrder);
		objectSelects.add(kindOfChangeAction);

		// One expansion over both the change action and the change order relationships, from side,
		// one level.
		String relationship = PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + "," +
				PLMJUnifiedChangeUtils.getRel_ChangeOrder(context);

		// Open a transaction if none is active
		boolean isTransactionActive = context.isTransactionActive();
		// A transaction is started when none is active and committed in finally.
		if(isTransactionActive == false) {
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			context.start(false);
		}
		
		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(relationship);
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(objectSelects);
		expandParams.setRelSelects(new StringList());
		expandParams.setGetTo(false);
		expandParams.setGetFrom(true);
		expandParams.setRecurse((short) 1);
		expandParams.setObjWhere("");
		expandParams.setRelWhere("");
		expandParams.setLimit((short) 0);
		expandParams.setCheckHidden(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short) 1024);
		expandParams.setDerivedTypes(true);
		
		ExpansionIterator expansionIterator = null;
		try {
			expansionIterator = busGov.getExpansionIterator(context, expandParams);

			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();

				BusinessObjectWithSelect bows = relationshipWithSelect.getTarget();
				String f_physicalid = bows.getSelectData("physicalid");
				_log.trace("physicalid : {}", f_physicalid);

				String f_kindOfChangeOrder = bows.getSelectData(kindOfChangeOrder);
				_log.trace("kindOfChangeOrder : {}", f_kindOfChangeOrder);

				String f_kindOfChangeAction = bows.getSelectData(kindOfChangeAction);
				_log.trace("kindOfChangeAction : {}", f_kindOfChangeAction);

				//Store Governed Change Actions
				if (f_kindOfChangeAction!=null && f_kindOfChangeAction.equalsIgnoreCase("TRUE")) {
					// An object that is kind of change action is stored as an action even if it is
					// also kind of change order; targets of neither kind are skipped.
					_governedChangeActions.add(f_physicalid);
				} else if (f_kindOfChangeOrder!=null && f_kindOfChangeOrder.equalsIgnoreCase("TRUE")) {
					_governedChangeOrders.add(f_physicalid);
				}
			}
		} finally {
			if (expansionIterator != null) {
				expansionIterator.close();
			}
			// The iterator is closed and a self-started transaction committed even when the loop
			// throws.
			if(isTransactionActive == false) {
				context.commit();
			}
		}

		StringList obj_selectables = new StringList();
		obj_selectables.add("cestamp");
		// Stamp taken after the expansion with its own select.
		_governedChangesceStamp = busGov.select(context, obj_selectables, false).getSelectData("cestamp");
		_log.trace("getGoverned end");
	}

	/**
	 * Loads the routes and approval route templates connected to this change order,
	 * unless the cached lists are still up to date
	 *
	 * @param context
	 * @throws Exception
	 */
	private void loadRoutesAndTemplates(Context context) throws Exception {
		_log.trace("loadRoutesAndTemplates start");
		BusinessObject busChangeOrder = new BusinessObject(_objectPhysicalId);
		boolean isUpToDate = false;
		if (_routesAndRouteTemplatesStamp != null) {
			isUpToDate = PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, busChangeOrder, _routesAndRouteTemplatesStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);
		
		// A current stamp keeps all three lists.
		if( isUpToDate == true) {
			return;
		}

		// Open a transaction if none is active
		boolean isTransactionActive = context.isTransactionActive();
		// The transaction is opened before the caches are cleared and committed in finally, before
		// loadChangeOrderBasics runs.
		if(isTransactionActive == false) {
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			context.start(false);
		}
		
		// All three lists are cleared together because one expansion refills them.
		_connectedRoutes.clear();
		_connectedApprovalRouteTemplates.clear();
		_connectedActiveApprovalRouteTemplates.clear();

		StringList objectSelects = new StringList();
		StringList relSelects = new StringList();

		objectSelects.add("physicalid");
		objectSelects.add("policy");
		objectSelects.add("current");
		objectSelects.add("originated.generic");

		String kindOfRouteTemplate = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_RouteTemplate") + "]";
		String RouteBasePurpose = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose") + "]";
		objectSelects.add(kindOfRouteTemplate);
		objectSelects.add(RouteBasePurpose);

		String RouteBaseState = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState") + "]";
		String IterationNumber = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_StateIterationNumber") + "]";
		relSelects.add(RouteBaseState);
		relSelects.add(IterationNumber);
		String relPattern = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);


		// Both halves of the filter read the RouteBaseState attribute of the relationship.
		String inPreparePropertyName = PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBaseState");
		// Prepare and In Approval are passed through FrameworkUtil.reverseLookupStateName for this
		// change order's policy; the results are what the attribute is compared with.
		String inPrepareState = FrameworkUtil.reverseLookupStateName(context, _objectPolicy, "Prepare");

		String inApprovalPropertyName = PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBaseState");
		String inApprovalState = FrameworkUtil.reverseLookupStateName(context, _objectPolicy, "In Approval");


		// Relationship filter: only routes and templates attached for the Prepare or the In
		// Approval state are expanded.
		String strRelWhereExp = "attribute[" + inPreparePropertyName + "]=='"+inPrepareState + "'" + " OR " +
				"attribute[" + inApprovalPropertyName + "]=='"+inApprovalState+"'";


		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(relPattern);
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(objectSelects);
		expandParams.setRelSelects(relSelects);
		expandParams.setGetTo(false);
		expandParams.setGetFrom(true);
		expandParams.setRecurse((short) 1);
		expandParams.setObjWhere("");
		expandParams.setRelWhere(strRelWhereExp);
		expandParams.setLimit((short) 0);
		expandParams.setCheckHidden(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short) 1024);
		expandParams.setSubstitute(false);
		expandParams.setDerivedTypes(true);
		
		ExpansionIterator expansionIterator = null;

		try {
			expansionIterator = busChangeOrder.getExpansionIterator(context, expandParams);

			while (expansionIterator != null && expansionIterator.hasNext()) {
				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();

				BusinessObjectWithSelect bows = relationshipWithSelect.getTarget();

				String f_current = bows.getSelectData("current");
				_log.trace("current : {}", f_current);

				String f_policy = bows.getSelectData("policy");
				_log.trace("policy : {}", f_policy);

				String f_physicalId  = bows.getSelectData("physicalid");
				_log.trace("physicalid : {}", f_physicalId);

				String f_originatedgeneric  = bows.getSelectData("originated.generic");
				_log.trace("originatedGeneric : {}", f_originatedgeneric);

				String f_kindOfRouteTemplate = bows.getSelectData(kindOfRouteTemplate);
				_log.trace("isKindOfRouteTemplate : {}", f_kindOfRouteTemplate);

				String f_RouteBasePurpose = bows.getSelectData(RouteBasePurpose);
				_log.trace("routeBasePurposeAttribute : {}", f_RouteBasePurpose);

				//Store Approval Route Templates Connected(Active or Inactive)
				if (f_kindOfRouteTemplate!=null && f_kindOfRouteTemplate.equalsIgnoreCase("TRUE")) {
					// Route templates go to the template lists and skip the route handling through
					// continue; a template without an approval task is ignored.
					RouteTemplate currentRouteTemplate = new RouteTemplate(f_physicalId);
					if(currentRouteTemplate.containsApprovalTask(context)) {
						_connectedApprovalRouteTemplates.add(currentRouteTemplate);
						// A template counts as active when its current state equals its policy's
						// state_Active name.
						if((f_current!=null && PropertyUtil.getSchemaProperty(context, "policy", f_policy, "state_Active") != null && f_current.equals(PropertyUtil.getSchemaProperty(context, "policy", f_policy, "state_Active")))){
							_connectedActiveApprovalRouteTemplates.add(currentRouteTemplate);
						}
					}
					continue;
				}

				boolean isActive = false;

				String f_RouteBaseState  = relationshipWithSelect.getSelectData(RouteBaseState);
				_log.trace("relRouteBaseStateAttribute : {}", f_RouteBaseState);

				String f_IterationNumber  = relationshipWithSelect.getSelectData(IterationNumber);
				_log.trace("relIterationAttribute : {}", f_IterationNumber);

				// Store Active Route
				String routeDefineState = PropertyUtil.getSchemaProperty(   context,"policy",f_policy,"state_Define");
				_log.trace("routeDefineState:{}",routeDefineState);
				String routeInProcessState = PropertyUtil.getSchemaProperty( context,"policy",f_policy,"state_InProcess");
				_log.trace("routeInProcessState:{}",routeInProcessState);
				boolean isDefine = false;
				boolean isInProcess = false;
				// A route is active in its policy's Define or In Process state; any other state,
				// or a null name, is inactive.
				if( f_current != null && routeDefineState != null && f_current.equals( routeDefineState))
				{
					isDefine  = true;
				} else if( f_current != null && routeInProcessState !=null && f_current.equals( routeInProcessState))
				{
					isInProcess   = true;
				}
				// A route is active while it is in its Define or In Process state
				isActive = isDefine || isInProcess;
				_log.trace("isDefine:{}",isDefine);
				_log.trace("isInProcess:{}",isInProcess);
				_log.trace("isActive:{}",isActive);

				// originated.generic is parsed with this pattern; a value that does not fit throws
				// ParseException out of the loop.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
				Date routeOriginatedGenericDate  = sdf.parse(f_originatedgeneric);
				_log.trace("routeOriginatedGenericDate : {}", routeOriginatedGenericDate);

				int iterationNumber = 0;
				// A missing or empty iteration defaults to 0; a non-numeric value throws
				// NumberFormatException.
				if (f_IterationNumber!=null && !f_IterationNumber.isEmpty()) {
					iterationNumber = Integer.parseInt(f_IterationNumber);
				}
				_log.trace("iteration : {}", iterationNumber);

				// The relationship's RouteBaseState symbolic name is resolved against this change
				// order's policy to get the state the route is tied to.
				String expectedFinalState = PropertyUtil.getSchemaProperty(context, "policy", this._objectPolicy, f_RouteBaseState);
				_log.trace("stateForRoute:{}", expectedFinalState);

				//Store Connected ECM ROute
				ECMRoute currentECMRoute = new ECMRoute(new Route(f_physicalId) ,iterationNumber,routeOriginatedGenericDate,isActive,expectedFinalState);
				// Each route is wrapped with its iteration, origination date, active flag and tied
				// state.
				_connectedRoutes.add(currentECMRoute);
			}
		} finally {
			if (expansionIterator != null) {
				expansionIterator.close();
			}
			if(isTransactionActive == false) {
				context.commit();
			}
		}

		// Basics refreshed so the route stamp below is the object's current _ceStamp.
		loadChangeOrderBasics(context);
		//store the stamp
		_routesAndRouteTemplatesStamp = _ceStamp;
		// Sorted with ECMRoute's natural ordering; getLastApprovalRoute reads index 0 of this
		// order.
		Collections.sort(_connectedRoutes);
		_log.trace("loadRoutesAndTemplates end");
	}

	/**
	 * Add an approval route template to the Change Order.
	 * Only before Approval.
	 * 
	 * @param context
	 * @param templateId
	 * @throws Exception
	 */
	@Override
	public void addApprovalRouteTemplate(Context context, String templateId) throws Exception {
		_log.trace("AddApprovalRouteTemplate start {}", templateId);

		BusinessObject boChangeObject = new BusinessObject(_objectPhysicalId);

		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (isTransactionActive == false) {
			throw new Exception("Transaction should be active");
		} else {
			// Load basic information
			this.loadChangeOrderBasics(context);

			// Not allowed for change on hold
			if (_isOnHold == true) {
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
			}

			// Not allowed for cancelled changes
			if (_isCancelled == true) {
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
			}

			// If in Approval - Not allowed
			if (_isBeforeApproval == false) {
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
			}

			// Load People Information
			this.getPeople(context);

			// Check user role and not allowed for all other than owner and coordinator
			boolean isUserOwner = false;
			if (_people.isOwner(context.getUser()) == true) {
				isUserOwner = true;
			}
			boolean isUserCoordinator = false;
			if (_people.isCoordinator(context.getUser()) == true) {
				isUserCoordinator = true;
			}
			if (isUserOwner == false && isUserCoordinator == false)
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeOrder.Notice.UserRole.RouteTemplateManagement"));

			// Check for full license allowed
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

			// Loaded after all state and role checks; any connected approval template blocks the
			// add, so this method attaches at most one.
			this.loadRoutesAndTemplates(context);

			if (_connectedApprovalRouteTemplates != null && !_connectedApprovalRouteTemplates.isEmpty()) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeOrder.Notice.ExistingApprovalRouteTemplate"));
			}

			StringList slRouteTemplateSelects = new StringList();
			slRouteTemplateSelects.add("physicalid");
			slRouteTemplateSelects.add("current");
			// Kind-of test built from the PLMJUnifiedChangeUtils property for the template type.
			String isKindOfRouteTemplate = "type.kindof[" + PLMJUnifiedChangeUtils.getProperty(context, "type_RouteTemplate") + "]";
			slRouteTemplateSelects.add(isKindOfRouteTemplate);
			String routeTemplateBasePurposeAttribute = "attribute[" + DomainConstants.ATTRIBUTE_ROUTE_BASE_PURPOSE + "]";
			slRouteTemplateSelects.add(routeTemplateBasePurposeAttribute);
			String routeTemplateCompletionActionAttribute = "attribute[Route Completion Action]";
			slRouteTemplateSelects.add(routeTemplateCompletionActionAttribute);

			RouteTemplate router = new RouteTemplate(templateId);
			BusinessObjectWithSelect boSelect = router.select(context, slRouteTemplateSelects, false);

			isKindOfRouteTemplate = boSelect.getSelectData(isKindOfRouteTemplate);
			_log.trace("isKindOfRouteTemplate : {}", isKindOfRouteTemplate);

			String routeTemplateState = boSelect.getSelectData("current");
			_log.trace("current : {}", routeTemplateState);

			String routeTemplatePhysicalId = boSelect.getSelectData("physicalid");
			_log.trace("physicalId : {}", routeTemplatePhysicalId);

			String routeTemplateBasePurposeAttributeValue = boSelect.getSelectData(routeTemplateBasePurposeAttribute);
			_log.trace("routeTemplateBasePurposeAttribute : {}", routeTemplateBasePurposeAttributeValue);

			String routeTemplateCompletionActionAttributeValue = boSelect.getSelectData(routeTemplateCompletionActionAttribute);
			_log.trace("routeTemplateCompletionActionAttribute : {}", routeTemplateCompletionActionAttributeValue);

			// The id must name a route template.
			if (!isKindOfRouteTemplate.equalsIgnoreCase("TRUE")) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, templateId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeOrder.Notice.NotRouteTemplate"));
			}

			// The state is compared with the literal name Active here, while
			// loadRoutesAndTemplates uses the policy's state_Active lookup.
			if (!routeTemplateState.equals("Active")) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, templateId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeOrder.Notice.InactiveRouteTemplate"));
			}

			// The template must hold an approval task.
			if (!router.containsApprovalTask(context)) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, templateId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeOrder.Notice.NotApprovalRouteTemplate"));
			}

			// A missing completion action is accepted; any value other than Promote Connected
			// Object is refused.
			if (routeTemplateCompletionActionAttributeValue != null && !routeTemplateCompletionActionAttributeValue.equals("Promote Connected Object")) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, templateId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeOrder.Notice.NotPromoteConnectedObjectRouteTemplate"));
			}

			// Modification
			boChangeObject.lockForUpdate(context);

			RelationshipType relObjectRoute = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
			_log.trace("rel_ObjectRoute : {}", relObjectRoute);

			// create the attribute list
			AttributeList attrList = new AttributeList();

			// Create RouteBase Policy Attribute
			AttributeType atRouteBasePolicy = new AttributeType(PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBasePolicy"));
			atRouteBasePolicy.open(context);
			// Route base policy stored as the policy's alias, state as the symbolic name
			// state_InApproval, purpose as Approval.
			Attribute attrPolicy = new Attribute(atRouteBasePolicy, PropertyUtil.getAliasForAdmin(context, "policy", _objectPolicy, false));
			attrList.add(attrPolicy);

			// Create RouteBase State Attribute
			AttributeType atRouteBaseState = new AttributeType(PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBaseState"));
			atRouteBaseState.open(context);
			Attribute attrState = new Attribute(atRouteBaseState, "state_InApproval");
			attrList.add(attrState);

			// Create RouteBase Purpose Attribute
			AttributeType atRouteBasePurpose = new AttributeType(PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBasePurpose"));
			atRouteBasePurpose.open(context);
			Attribute attrPurpose = new Attribute(atRouteBasePurpose, "Approval");
			attrList.add(attrPurpose);

			ConnectParameters conParams = new ConnectParameters();

			conParams.setRelType(relObjectRoute);
			conParams.setFrom(true);
			conParams.setTarget(routeTemplatePhysicalId);
			conParams.setAttributeList(attrList);
			// The relationship runs from this change order to the template, carrying the three
			// attributes.
			boChangeObject.connect(context, conParams);

			// Update list
			_connectedApprovalRouteTemplates.add(router);
			// Cached lists patched directly; the template is counted active because it passed the
			// Active check above.
			_connectedActiveApprovalRouteTemplates.add(router);

			// Now, Update
			boChangeObject.update(context);
			// Object and change-event stamp updated, then this object's stamps advanced.
			Utils.cestampUpdate(context, _objectM1Id);

			// Update Stamp
			updateStampsFromTo(_ceStamp, context.getCEStamp());
		}

		_log.trace("addApprovalRouteTemplate end");
	}

	/**
	 * Disconnect an approval route template from the Change Order.
	 * Only before Approval.
	 * 
	 * @param context
	 * @param templateId
	 * @throws Exception
	 */
	@Override
	public void removeApprovalRouteTemplate(Context context, String templateId) throws Exception {
		_log.trace("removeApprovalRouteTemplate start {}", templateId);

		BusinessObject boChangeObject = new BusinessObject(_objectPhysicalId);

		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (isTransactionActive == false) {
			throw new Exception("Transaction should be active");
		} else {
			// Load basic information
			this.loadChangeOrderBasics(context);

			// Not allowed for change on hold
			if (_isOnHold == true) {
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
			}

			// Not allowed for cancelled changes
			if (_isCancelled == true) {
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
			}

			// If in Approval - Not allowed
			if (_isBeforeApproval == false) {
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.ChangeOrder.Notice.InApproval"));
			}

			// Load People Information
			this.getPeople(context);

			// Check user role and not allowed for all other than owner and coordinator
			boolean isUserOwner = false;
			if (_people.isOwner(context.getUser()) == true) {
				isUserOwner = true;
			}
			boolean isUserCoordinator = false;
			if (_people.isCoordinator(context.getUser()) == true) {
				isUserCoordinator = true;
			}

			if (isUserOwner == false && isUserCoordinator == false)
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.ChangeOrder.Notice.UserRole.RouteTemplateManagement"));

			// Check for full license allowed
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

			this.loadRoutesAndTemplates(context);
			boolean existApprovalRouteTemplate = false;
			// Matched on getObjectId against templateId; an id of another form finds nothing.
			for (RouteTemplate routeTemplate : _connectedApprovalRouteTemplates) {
				if (routeTemplate.getObjectId().equals(templateId)) {
					existApprovalRouteTemplate = true;
					break;
				}
			}

			// An unconnected template returns quietly.
			if (existApprovalRouteTemplate == false) {
				return;
			}

			// Modification
			boChangeObject.lockForUpdate(context);

			RelationshipType relObjectRoute = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));

			// Disconnect runs before the cache is patched.
			boChangeObject.disconnect(context, relObjectRoute, true, new BusinessObject(templateId));

			// Iterator.remove drops every matching entry from both cached lists.
			if (!_connectedApprovalRouteTemplates.isEmpty()) {
				Iterator<RouteTemplate> iterApprovalRouteTemplate = _connectedApprovalRouteTemplates.iterator();
				while (iterApprovalRouteTemplate.hasNext()) {
					RouteTemplate routeTemplate = iterApprovalRouteTemplate.next();
					String objectId = routeTemplate.getObjectId();
					if (objectId.equals(templateId)) {
						iterApprovalRouteTemplate.remove();
					}
				}
			}

			if (!_connectedActiveApprovalRouteTemplates.isEmpty()) {
				Iterator<RouteTemplate> iterApprovalRouteTemplate = _connectedActiveApprovalRouteTemplates.iterator();
				while (iterApprovalRouteTemplate.hasNext()) {
					RouteTemplate routeTemplate = iterApprovalRouteTemplate.next();
					String objectId = routeTemplate.getObjectId();
					if (objectId.equals(templateId)) {
						iterApprovalRouteTemplate.remove();
					}
				}
			}

			// Now, Update
			boChangeObject.update(context);
			Utils.cestampUpdate(context, _objectM1Id);

			// Update Stamp
			updateStampsFromTo(_ceStamp, context.getCEStamp());
		}

		_log.trace("removeApprovalRouteTemplate end");
	}

	@Override
	public List<RouteTemplate> getAllActiveApprovalRouteTemplates(Context context) throws Exception {
		this.loadRoutesAndTemplates(context);

		// Copy of the active subset, refreshed if stale.
		return new ArrayList<>(_connectedActiveApprovalRouteTemplates);
	}

	@Override
	public List<RouteTemplate> getAllRouteTemplates(Context context) throws Exception {
		this.loadRoutesAndTemplates(context);

		return new ArrayList<>(_connectedApprovalRouteTemplates);
	}

	@Override
	public List<Route> getAllApprovalRoutes(Context context) throws Exception {
		this.loadRoutesAndTemplates(context);

		// Stream.toList returns an unmodifiable list.
		return _connectedRoutes.stream().map(ecmRoute -> (ecmRoute._route)).toList();
	}

	@Override
	public Route getLastApprovalRoute(Context context) throws Exception {
		this.loadRoutesAndTemplates(context);

		if (_connectedRoutes.isEmpty()) {
			return null;
		}
		// Null when no route is connected.
		return _connectedRoutes.get(0)._route;
	}

	@Override
	public List<Route> getAllActiveApprovalRoutes(Context context) throws Exception {
		this.loadRoutesAndTemplates(context);

		// Only routes flagged active during the load, in sorted order.
		return _connectedRoutes.stream().filter(ecmRoute -> ecmRoute.isActiveRoute()).map(ecmRoute -> (ecmRoute._route)).toList();
	}

	/**
	 * Create default CO approval route from business logic for CO Creation
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void createApprovalRoutes(Context context) throws Exception {
		// Chooses how to build the approval route: a business-logic schema whose first level has
		// tasks, else a template id named by the business logic, else the single connected
		// approval template. The route stamp is cleared at the end so the next read reloads the
		// new route.
		_log.trace("createApprovalRoutes start");

		// Load people
		COPeople people = this.getPeople(context);
		// Load Route and Route Templates
		this.loadRoutesAndTemplates(context);

		ChangeApprovalEKL.KweChangeApprovalSchema approvalBusinessLogic = getApprovalBusinessLogic(context);
		String routeOwner = null;

		// Owner rule: the owner when the route-owner setting is true, else the coordinator,
		// falling back to the owner when there is none.
		if (PLMJUnifiedChangeUtils.getECMChangeOrderRouteOwnerExpression(context)) {
			// Set route owner as action owner.
			routeOwner = people.getOwner().getName();
		} else {
			if (people != null && people.getChangeCoordinator() != null) {
				// Set route owner as change coordinator
				routeOwner = people.getChangeCoordinator().getName();
			} else {
				// In case coordinator is null, consider action owner.
				routeOwner = people.getOwner().getName();
			}
		}
		_log.trace("routeOwner: {}", routeOwner);

		// Only the first level's task list is tested; a schema whose first level is empty falls
		// through to the template branches.
		if (approvalBusinessLogic != null && !approvalBusinessLogic.getApprovalLevels().isEmpty()
				&& !((ChangeApprovalEKL.KweChangeApprovalSchemaLevel) approvalBusinessLogic.getApprovalLevels().get(0)).getApprovalTasks().isEmpty()) {
			// Build route from Business logic
			this.buildRouteFromBusinessLogic(context, approvalBusinessLogic, routeOwner);
		} else if (approvalBusinessLogic != null && approvalBusinessLogic.getApprovalRouteTemplateId() != null && !approvalBusinessLogic.getApprovalRouteTemplateId().isEmpty()) {
			this.buildRouteFromBusinessLogicRouteTemplate(context, approvalBusinessLogic, routeOwner);
		} else {
			// Build default route
			this.buildDefaultRoute(context, routeOwner);
		}

		// Reset Route stamp to automatically reload them
		this._routesAndRouteTemplatesStamp = null;
	}

	private ChangeApprovalEKL.KweChangeApprovalSchema getApprovalBusinessLogic(Context context) throws Exception {
		IKweDictionary dic = KweInterfacesServices.getKweDictionary();
		IKweType inputType = dic.findType(context, _objectType);

		// Check that the business logic opening is available for the type
		IKweBRServices brService = KweInterfacesServices.getBRServicesWithCache();
		// A negative result means no business-logic opening for this type, and null tells
		// createApprovalRoutes to use templates.
		int opening = brService.hasOpening(context, "ApprovalSchemaInitializationForChangeOrder", inputType, null);
		_log.trace("hasOpeningResult : {}", opening);
		if (opening < 0)
			return null;

		// Prepare input/context
		IKweInstance input = KweInterfacesServices.getKweValueFactory().createInstanceFromType(context, inputType, null);

		// The security token supplies user, role, project and organization ids for the
		// business-logic context.
		PLMSecurityToken token = new PLMSecurityToken(context);
		IKweInstance bc = brService.generateContext(context, "AppSchemaInitCO", "ApprovalSchemaInitializationForChangeOrder", token.getUserId(), token.getRoleId(),
				token.getProjectId(), token.getOrganizationId());
		StringList slObjectSelects = new StringList();
		slObjectSelects.add("physicalid");
		slObjectSelects.add("type");
		slObjectSelects.add("interface");
		// The change order is wrapped from a select of physical id, type and interfaces and
		// exposed to the logic as the ChangeOrder attribute.
		IKweInstance changeObjectInput = I3DXSpecializationFactory.wrapFromBusinessObject(context, _object.select(context, slObjectSelects, false));
		boolean addAttrRet = ((IKweDynamicAttributes) bc).addAttribute("ChangeOrder", dic.findType(context, "ObjectType"));
		_log.trace("addAttrRet : {}", addAttrRet);
		int setValRet = bc.setValue(context, "ChangeOrder", KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, changeObjectInput));
		_log.trace("setValRet : {}", setValRet);
		// Create default Approval Schema
		ChangeApprovalEKL.KweChangeApprovalSchema defaultSchema = new ChangeApprovalEKL.KweChangeApprovalSchema(context);

		_log.trace("Approval Schema initialized with {} levels : ", defaultSchema.getApprovalLevels().size());
		// A default schema is handed in as ComputedApprovalSchema and read back under the same
		// name after execution.
		addAttrRet = ((IKweDynamicAttributes) bc).addAttribute("ComputedApprovalSchema", dic.findType(context, "ChangeApprovalSchema"));
		_log.trace("addAttrRet : {}", addAttrRet);
		setValRet = bc.setValue(context, "ComputedApprovalSchema", KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, defaultSchema));
		_log.trace("setValRet : {}", setValRet);

		int ret = brService.executeComputationService(context, "ApprovalSchemaInitializationForChangeOrder", input, bc);
		_log.trace("ret : {}", ret);

		// Any nonzero return is treated as a failure.
		if (ret != 0) {
			throw new Exception("BusinessLogic execution failure");
		}

		// Get schema from output
		ChangeApprovalEKL.KweChangeApprovalSchema finalSchema = (ChangeApprovalEKL.KweChangeApprovalSchema) bc.getValue(context, "ComputedApprovalSchema").instanceValue();

		// The schema returned is the one left in the context after execution.
		_log.trace("Approval Schema in output with {} levels : ", finalSchema.getApprovalLevels().size());

		return finalSchema;
	}

	private void buildRouteFromBusinessLogic(Context context, ChangeApprovalEKL.KweChangeApprovalSchema approvalPlan,
											final String realRouteOwner) throws Exception
	{
		_log.trace("buildRouteFromBusinessLogic starts");

		String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Route.Description");
		// Route attributes keyed by their schema names; the approval pair is always set, the
		// rejection and edit settings only when the schema asks.
		final Map routeAttributeMap = new HashMap();

		//create map to attach attribute on approval route
		routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Promote Connected Object");
		routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");

		//add demote on rejection
		if(approvalPlan.getDemoteOnRejection())
		{
			routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_DemoteOnRejection"), "Yes");
		}

		//defer auto stop on rejection
		if(approvalPlan.getDeferAutoStopOnRejection())
		{
			routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_AutoStopOnRejection"), "Deferred");
		}
		// Task edit codes map to display values; an unrecognised code leaves the attribute unset.
		if(approvalPlan.getTaskEdits() != null)
		{
			if(approvalPlan.getTaskEdits().equals("ModifyDeleteTaskList"))
			{
				routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Modify/Delete Task List");
			}
			else if(approvalPlan.getTaskEdits().equals("ExtendTaskList"))
			{
				routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Extend Task List");
			}
			else if(approvalPlan.getTaskEdits().equals("ModifyTaskList"))
			{
				routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Modify Task List");
			}
			else if(approvalPlan.getTaskEdits().equals("MaintainExactTaskList"))
			{
				routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Maintain Exact Task List");
			}
		}
		_log.trace("routeAttributes : {}",routeAttributeMap);

		//prepare approvers
		final boolean selectUsersInUserGroup = approvalPlan.getSelectUsersFromUserGroups();

		MapList approvers = new MapList();
		// Each level becomes one route sequence number, level index plus one, shared by all its
		// tasks. Example: levels of 2 tasks and 1 task give approvers with sequence 1, 1 and 2.
		for(int currentLevel = 0 ; currentLevel < approvalPlan.getApprovalLevels().size() ; currentLevel++)
		{
			ChangeApprovalEKL.KweChangeApprovalSchemaLevel level = (ChangeApprovalEKL.KweChangeApprovalSchemaLevel) approvalPlan.getApprovalLevels().get(currentLevel);
			// The level's Any flag selects Any or All for every task's parallel node procession
			// rule.
			boolean currentLevelParallelProcess = level.isAny();
			_log.trace("isParallelProcessing : {}",currentLevelParallelProcess);
			_log.trace("level : {}",currentLevel);

			for(ChangeApprovalEKL.KweChangeApprovalSchemaTask task : (List<ChangeApprovalEKL.KweChangeApprovalSchemaTask>) (List) level.getApprovalTasks())
			{
				String taskTitle = task.getTitle();
				_log.trace("taskTitle : {}",taskTitle);

				String taskInstructions = task.getRouteInstruction();
				_log.trace("taskInstructions : {}",taskInstructions);

				boolean taskAllowDelegation = task.isDelegationAllowed();
				_log.trace("taskAllowDelegation : {}",taskAllowDelegation);

				String taskAssigneeName = task.getUserName();
				_log.trace("taskAssignee : {}",taskAssigneeName);

				boolean taskAssigneeIsGroup = task.isGroup();
				_log.trace("taskAssigneeIsGroup : {}",taskAssigneeIsGroup);
				
				String dateOffsetFrom = task.getDateOffsetFrom();
				_log.trace("dateOffsetFrom : {}",dateOffsetFrom);
				String dueDateOffset = task.getDueDateOffset();
				_log.trace("dueDateOffset : {}",dueDateOffset);

				boolean ownerAssignment = task.getOwnerAssignment();
				_log.trace("ownerAssignment : {}",ownerAssignment);

				Map approverDetail = new HashMap();
				approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), Integer.toString(currentLevel+1));
				approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteAction"), "Approve");
				approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_Title"), taskTitle);
				approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions"), taskInstructions);
				approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_AllowDelegation"), Boolean.toString(taskAllowDelegation));
				if(dateOffsetFrom != null && !dateOffsetFrom.isEmpty())
				{
					approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_DateOffsetFrom"), dateOffsetFrom);
				}
				if(dueDateOffset != null && !dueDateOffset.isEmpty())
				{
					approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_DueDateOffset"), dueDateOffset);
				}

				//handle ANY concept
				if(currentLevelParallelProcess)
				{
					approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"), "Any");
				}
				else
				{
					approverDetail.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"), "All");
				}


				//assign the approver
				if(selectUsersInUserGroup && taskAssigneeIsGroup)
				{
					// Assignment precedence: a group in choose-users mode, then an owner task,
					// then a direct person or group approver.
					approverDetail.put("Choose Users From User Group", "True");
					approverDetail.put("approver", taskAssigneeName);
					approverDetail.put("typeOfUser", "UserGroup");
				}
				else if(ownerAssignment)
				{
					// Owner task; a non-empty name is passed as the Route Owner UG Choice.
					approverDetail.put("Route Owner Task", "True");
					if(taskAssigneeName != null && !taskAssigneeName.isEmpty())
					{
						approverDetail.put("Route Owner UG Choice", taskAssigneeName);
					}

				}
				else
				{
					approverDetail.put("approver", taskAssigneeName);

					if(taskAssigneeIsGroup)
					{
						approverDetail.put("typeOfUser", "UserGroup");
					}
					else
					{
						approverDetail.put("typeOfUser", "Person");
					}
				}

				approvers.add(approverDetail);
			}
		}

		final Map customAttributes = new HashMap();
		customAttributes.put("Modeler Type", "Change Order");
		try
		{
			// The route is created under a pushed context, popped in finally whether creation
			// succeeds or not.
			ContextUtil.pushContext(context);
			_log.trace("Call createAndStartRouteFromReviewers with parameters -> routeName :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributes:{}, approversDetails:{}, customAttributes:{}", 
					null, routeDescription, realRouteOwner, _objectPhysicalId, _objectPolicy, _objectCurrent,
					routeAttributeMap, approvers, customAttributes);
			// Route name passed as null; the attribute map, approver list and Modeler Type marker
			// go to the route service.
			Route.createAndStartRouteFromReviewers(context, null, routeDescription, realRouteOwner, _objectPhysicalId, _objectPolicy,
					  _objectCurrent, routeAttributeMap, approvers, true, customAttributes);
		}
		finally
		{
			ContextUtil.popContext(context);
		}
	}

	private void buildRouteFromBusinessLogicRouteTemplate(Context context, ChangeApprovalEKL.KweChangeApprovalSchema approvalPlan, final String realRouteOwner) throws Exception
	{
		_log.trace("buildRouteFromBusinessLogicRouteTemplate starts");

		final String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Route.Description");
		final Map routeAttributeMap = new HashMap();

		//create map to attach attribute on approval route
		routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Promote Connected Object");
		routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");

		//add demote on rejection
		if(approvalPlan.getDemoteOnRejection())
		{
			routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_DemoteOnRejection"), "Yes");
		}

		if(approvalPlan.getDeferAutoStopOnRejection())
		{
			routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_AutoStopOnRejection"), "Deferred");
		}
		_log.trace("routeAttributes : {}",routeAttributeMap);


		Map customAttributes = new HashMap();
		customAttributes.put("Modeler Type", "Change Order");

		try
		{
			ContextUtil.pushContext(context);
			_log.trace("Call createAndStartRouteFromTemplateAndReviewers with parameters -> routeTemplateId :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributeMap:{}, customAttributes:{}", 
					approvalPlan.getApprovalRouteTemplateId(), routeDescription, realRouteOwner, _objectPhysicalId,
					_objectPolicy, _objectCurrent, routeAttributeMap, customAttributes);

			// Built from the business logic's template id, with the same pushed context as the
			// other builders.
			Route.createAndStartRouteFromTemplateAndReviewers(context, approvalPlan.getApprovalRouteTemplateId(), routeDescription, 
					realRouteOwner, _objectPhysicalId, _objectPolicy, _objectCurrent, routeAttributeMap, null, new HashMap(), false, true, customAttributes);
		}
		finally
		{
			ContextUtil.popContext(context);
		}
	}

	private void buildDefaultRoute(final Context context, final String realRouteOwner) throws Exception 
	{
		_log.trace("buildDefaultRoute starts");

		// Exactly one connected approval template is required: none and more than one each raise
		// their own notice.
		if(_connectedApprovalRouteTemplates.isEmpty())
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.NoRouteTemplate"));
		}
		else if(_connectedApprovalRouteTemplates.size() > 1)
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.TooManyApprovalRouteTemplate"));		
		}
		else
		{
			//check that the template is ACTIVE
			if(_connectedApprovalRouteTemplates != null && !_connectedApprovalRouteTemplates.isEmpty())
			{
				// The single template must be in its policy's Active state when the route is
				// built.
				for(RouteTemplate approvalRouteTemplate : this._connectedApprovalRouteTemplates)
				{
					String selPhysicalId = "physicalid";
					String selCurrent = "current";
					String selPolicy = "policy";

					//selects
					StringList selectStmts = new StringList();
					selectStmts.add(selPhysicalId);
					selectStmts.add(selCurrent);
					selectStmts.add(selPolicy);

					BusinessObjectWithSelect approvalRouteTemplateWithSelect = approvalRouteTemplate.select(context, selectStmts, false);
					String approvalRouteTemplatePhysicalId = approvalRouteTemplateWithSelect.getSelectData(selPhysicalId);
					_log.trace("physicalid : {}",approvalRouteTemplatePhysicalId);
					String approvalRouteTemplateCurrent = approvalRouteTemplateWithSelect.getSelectData(selCurrent);
					_log.trace("current : {}",approvalRouteTemplateCurrent);
					String approvalRouteTemplatePolicy = approvalRouteTemplateWithSelect.getSelectData(selPolicy);
					_log.trace("policy : {}",approvalRouteTemplatePolicy);

					String activeState = PropertyUtil.getSchemaProperty(context, "policy", approvalRouteTemplatePolicy, "state_Active");
					if(approvalRouteTemplateCurrent == null || !approvalRouteTemplateCurrent.equals(activeState))
					{
						throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeConnectedToInactiveRouteTemplate"));						
					}
				}
			}

			final String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Route.Description");

			//create map to attach attribute on approval route
			final Map routeAttributeMap = new HashMap();
			routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Promote Connected Object");
			routeAttributeMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");

			//demote on rejection
			if(PLMJUnifiedChangeUtils.getEnableChangeOrderDemoteOnRejection(context))
			{
				String demoteOnRejectionName = PLMJUnifiedChangeUtils.getProperty(context, "attribute_DemoteOnRejection");
				_log.trace("demoteOnRejectionName : {}",demoteOnRejectionName);
				if(demoteOnRejectionName != ("attribute_DemoteOnRejection"))
				{
					routeAttributeMap.put(demoteOnRejectionName, "Yes");
				}
			}
			_log.trace("routeAttributes : {}",routeAttributeMap);


			Map customAttributes = new HashMap();
			customAttributes.put("Modeler Type", "Change Order");

			try
			{
				ContextUtil.pushContext(context);
				_log.trace("Call createAndStartRouteFromTemplateAndReviewers with parameters -> routeTemplateId :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributeMap:{}, customAttributes:{}", 
						_connectedApprovalRouteTemplates.get(0).getObjectId(), routeDescription, realRouteOwner, _objectPhysicalId,
						_objectPolicy, _objectCurrent, routeAttributeMap, customAttributes);
				// The route is created from the only template in the list.
				Route.createAndStartRouteFromTemplateAndReviewers(context, _connectedApprovalRouteTemplates.get(0).getObjectId(), routeDescription, realRouteOwner, _objectPhysicalId, _objectPolicy, _objectCurrent, routeAttributeMap, null, new HashMap(), false, true, customAttributes);
			}
			finally
			{
				ContextUtil.popContext(context);
			}
		}
	}

	public void completeRouteOnState(Context context, String strState) throws Exception
	{
		_log.trace("completeRouteOnState start for state: {}",strState);
		BusinessObject objChangeOrder = new BusinessObject(this._objectPhysicalId);
		boolean busTransaction = false;
		if(context.isTransactionActive())
		{
			busTransaction = true;

		}

		if(busTransaction == false)
		{
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			context.start(false);
		}

		String SELECT_CURRENT = "current";
		String SELECT_POLICY = "policy";
		String SELECT_PHYSICAL_ID = "physicalid";
		String SELECT_ORIGINATED_GENERIC = "originated.generic";

		String SELECT_IS_KIND_OF_ROUTE      = "type.kindof["+ PropertyUtil.getSchemaProperty(context, "type_Route") +"]";
		String SELECT_ROUTE_BASE_PURPOSE    = "attribute[" + PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBasePurpose") + "]";
		String SELECT_ROUTE_STATUS  = "attribute[" + PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteStatus") + "]";

		String SELECT_REL_ROUTE_BASE_STATE = "attribute[" + PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBaseState") + "]";

		StringList busSelects = new StringList();
		busSelects.add(SELECT_CURRENT);
		busSelects.add(SELECT_POLICY);
		busSelects.add(SELECT_PHYSICAL_ID);
		busSelects.add(SELECT_ORIGINATED_GENERIC);
		busSelects.add(SELECT_IS_KIND_OF_ROUTE);
		busSelects.add(SELECT_ROUTE_BASE_PURPOSE);
		busSelects.add(SELECT_ROUTE_STATUS);


		StringList relSelects = new StringList();
		relSelects.add(SELECT_REL_ROUTE_BASE_STATE);

		String RELATIONSHIP_OBJECT_ROUTE = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);

		//add complete and delete list
		List<Route> deleteApprovalRouteList = new ArrayList<Route>();
		List<Route> completeApprovalRouteList = new ArrayList<Route>();

		// Expands one level of routes through the object route relationship, reading all selects
		// per route.
		ExpandParams params = ExpandParams.getParams().setRelPattern(RELATIONSHIP_OBJECT_ROUTE).setTypePattern("*").setBusSelects(busSelects).setRelSelects(relSelects).setGetTo(false).setGetFrom(true).setRecurse((short) 1).setObjWhere("").setRelWhere("").setLimit((short) 0).setCheckHidden(false).setPreventDuplicates(true).setPageSize((short) 1024).setSubstitute(false);
		params.setDerivedTypes(true);

		try (ExpansionIterator exp_iterator = objChangeOrder.getExpansionIterator(context, params))
		{
			if (exp_iterator != null)
			{
				while (exp_iterator.hasNext() == true)
				{
					RelationshipWithSelect relWithSelect = (RelationshipWithSelect) exp_iterator.next();
					BusinessObjectWithSelect boRoute = relWithSelect.getTarget();

					String selCurrent = boRoute.getSelectData(SELECT_CURRENT);
					_log.trace("current : {}",selCurrent);
					String selPolicy = boRoute.getSelectData(SELECT_POLICY);
					_log.trace("policy : {}",selPolicy);
					String selPhysicalId = boRoute.getSelectData(SELECT_PHYSICAL_ID);
					_log.trace("physicalid : {}",selPhysicalId);
					String selOriginatedGeneric = boRoute.getSelectData(SELECT_ORIGINATED_GENERIC);
					_log.trace("originatedGeneric : {}",selOriginatedGeneric);
					String selIsKindOfRoute = boRoute.getSelectData(SELECT_IS_KIND_OF_ROUTE);
					_log.trace("isKindOfRoute : {}",selIsKindOfRoute);
					String selRouteBasePurpose = boRoute.getSelectData(SELECT_ROUTE_BASE_PURPOSE);
					_log.trace("routeBasePurpose : {}",selRouteBasePurpose);
					String selRouteStatus = boRoute.getSelectData(SELECT_ROUTE_STATUS);
					_log.trace("routeStatus : {}",selRouteStatus);

					// Only routes of kind Route with purpose Approval are considered.
					if(selIsKindOfRoute != null && selIsKindOfRoute.equalsIgnoreCase("TRUE") && selRouteBasePurpose != null && selRouteBasePurpose.equals("Approval"))
					{
						//now check rel route base state
						String relRouteBaseStateAttribute = relWithSelect.getSelectData(SELECT_REL_ROUTE_BASE_STATE);
						_log.trace("relRouteBaseStateAttribute : {}",relRouteBaseStateAttribute);

						if(relRouteBaseStateAttribute != null && !relRouteBaseStateAttribute.isEmpty())
						{
							//get real state value
							String realStateName = PropertyUtil.getSchemaProperty(context, "policy", this.getPolicy(), relRouteBaseStateAttribute);
							// RouteBaseState on the relationship is a symbolic name resolved
							// against this change order's policy and compared with strState.
							// Example: cancel() passes the InApproval state name, so routes
							// attached for In Approval are picked.
							_log.trace("realState : {}",realStateName);
							if(realStateName != null && realStateName.equals(strState))
							{
								//in process routes are completed, defined routes are deleted
								if(selCurrent != null && PropertyUtil.getSchemaProperty(context, "policy", selPolicy, "state_InProcess") != null)
								{
									// In Process routes are collected for completion, Define
									// routes for deletion; other states are left alone.
									if(selCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", selPolicy, "state_InProcess")))
									{
										completeApprovalRouteList.add(new Route(selPhysicalId));
									}
									else if(selCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", selPolicy, "state_Define")))
									{
										deleteApprovalRouteList.add(new Route(selPhysicalId));
									}
								}
							}
						}

					}
				}
			}

			// A self-started transaction is committed after the scan, or aborted on an error,
			// which is rethrown.
			if(busTransaction == false)
			{
				context.commit();
			}
		}
		catch(Exception ex)
		{
			if(busTransaction == false)
			{
				context.abort();
			}
			throw ex;
		}


		//delete the defined routes, then complete the in process ones
		for(Route deleteApprovalRoute : deleteApprovalRouteList)
		{
			// Deletions run before completions, after the scan has finished.
			deleteApprovalRoute.deleteRoute(context, true);
		}

		// Completion uses a localized comment for the closed tasks.
		for(Route completeApprovalRoute : completeApprovalRouteList)
		{
			//complete the scheduled tasks
			ChangeCommonServices.completeRoute(context,completeApprovalRoute,EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.Route.Task.Completion.Comment"));
		}

		_log.trace("completeRouteOnState end for state: {}",strState);
		return;
	}

	public void updateApprovalRoutesOwnershipVector(Context context, String routeOwnerId) throws Exception 
	{
		_log.trace("updateApprovalRoutesOwnershipVector starts");

		loadChangeOrderBasics(context);
		// Routes come from the cached route list, refreshed if stale.
		List<Route> associatedRoutes = getAllApprovalRoutes(context);

		// With no routes nothing is modified.
		if(associatedRoutes != null && !associatedRoutes.isEmpty())
		{
			_log.trace("routeOwner : {}",routeOwnerId);
			for(Route associatedRoute : associatedRoutes)
			{
				_log.trace("associatedRoute identifier: {}", associatedRoute.getObjectId());

				try
				{
					ContextUtil.pushContext(context);
					// Each route gets this change order's project and organization and the given
					// owner, under a pushed context popped in finally.
					MqlUtil.mqlCommand(context,"mod bus $1 $2 $3 $4 $5 $6 $7", true, associatedRoute.getObjectId(), "project", getProject(),"organization",getOrganization(),"owner",routeOwnerId);
				}
				finally
				{ 
					ContextUtil.popContext(context);
				}
			}
			_log.trace("updateApprovalRoutesOwnershipVector ends");
			return;
		}
	}

	@Override
	public List<ECMRoute> getAllECMApprovalRoutes(Context context, String routeStatus) throws Exception {
		this.loadRoutesAndTemplates(context);

		// A null status gives an empty mutable list; otherwise only routes with that exact
		// non-null state, in sorted order, as an unmodifiable list.
		if(routeStatus == null)
			return new ArrayList<ECMRoute>();

		return this._connectedRoutes.stream().filter(e -> e.getState() != null).filter(e -> e.getState().equals(routeStatus)).toList();
	}


	@Override
	public Map<Integer, List<ECMRoute>> getIterationOrderedAllECMApprovalRoutes(Context context, String routeStatus) throws Exception {
		this.loadRoutesAndTemplates(context);

		if(routeStatus == null)
			return new HashMap<Integer, List<ECMRoute>>();

		// Routes in the requested state grouped by getCounter. Example: counters 1, 1, 2 give {1:
		// [r1, r2], 2: [r3]}.
		return this._connectedRoutes.stream().filter(e -> e.getState() != null).filter(e -> e.getState().equals(routeStatus)).collect(Collectors.groupingBy(e -> e.getCounter()));

	}


	public void loadConnectedIssues(Context context) throws Exception {
		_log.trace("loadConnectedIssues start");

		BusinessObject issue=new BusinessObject(_objectPhysicalId);
		
		// The set is cleared and rebuilt on each call; no stamp is checked.
		_directAnsweredIssues.clear();
		
		String objectType = PLMJUnifiedChangeUtils.getType_Issue(context);
		String kindOfIssue = "type.kindof[" + objectType + "]";
		
		StringList busSelects = new StringList();
        busSelects.add("physicalid");
        busSelects.add(kindOfIssue);
        
        String expandPattern=PLMJUnifiedChangeUtils.getRel_ResolvedTo(context);
        
        _log.trace("expandPattern : {}",expandPattern);
        
        boolean isTransactionActive = context.isTransactionActive();
		if (!isTransactionActive) {
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			context.start(false);
		}
        
        ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(expandPattern);
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(busSelects);
		expandParams.setRelSelects(new StringList());
		// Incoming ResolvedTo relationships, one level; only targets of kind issue are kept.
		expandParams.setGetTo(true);
		expandParams.setGetFrom(false);
		expandParams.setRecurse((short)1);
		expandParams.setObjWhere("");
		expandParams.setRelWhere("");
		expandParams.setLimit((short)0);
		expandParams.setCheckHidden(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short)1024);
		expandParams.setSubstitute(false);
		expandParams.setDerivedTypes(true);
        
		
		ExpansionIterator expandIterator = null;
		 try {

			 // Context pushed for the expansion and popped in finally, before the iterator closes
			 // and any self-started transaction commits.
			 ContextUtil.pushContext(context, null, null, null);
		     expandIterator = issue.getExpansionIterator(context, expandParams);


		     while (expandIterator != null && expandIterator.hasNext()) {
		         RelationshipWithSelect relWS = (RelationshipWithSelect) expandIterator.next();
		         BusinessObjectWithSelect busObjectWithSelect = relWS.getTarget();
		         String physicalId=busObjectWithSelect.getSelectData("physicalid");
		         _log.trace("physicalid : {}",physicalId);
		         String kindOfIssueValue=busObjectWithSelect.getSelectData(kindOfIssue);
		         _log.trace("kindOfIssue : {}",kindOfIssueValue);
		         if(kindOfIssueValue!=null && kindOfIssueValue.equalsIgnoreCase("TRUE")) {
		        	 _directAnsweredIssues.add(physicalId);
		         }
		     }
		     

		 }
		 finally {
			 ContextUtil.popContext(context);
			if(expandIterator!=null) {
				expandIterator.close();
			}
			if(!isTransactionActive)
				context.commit();
		 }
		_log.trace("loadConnectedIssues end");

	}



	public List<String> getDirectAnsweredIssues(Context context) throws Exception {
		_log.trace("getDirectAnsweredIssues start");

		List<String> ret=new ArrayList<>();

		// Copy of the freshly rebuilt set.
		loadConnectedIssues(context);
		ret.addAll(_directAnsweredIssues);

		return ret;
	}

	@Override
	public HashMap<String, Boolean> getAccessMap(Context context) throws Exception {
		_log.trace("getAccessMap start");

		// Basics and people refreshed so every flag below uses current data.
		loadChangeOrderBasics(context);
		getPeople(context);

		String user = context.getUser();
		boolean scauserIsOwner = false;
		if(_people.isOwner(context.getUser())) {
			scauserIsOwner = true;
		}
		boolean scauserIsCoordinator = false;
		if(_people.isCoordinator(context.getUser())) {
			scauserIsCoordinator = true;
		}
		// Direct and group assignees both set this flag; scauserIsAssignee below takes the same
		// value.
		boolean scauserIsDirectAssignee = false;
		if(_people.containsAssignee(context.getUser())) {
			scauserIsDirectAssignee = true;
		}
		List<ECMGroupUser> groupAssignees = _people.getGroupAssigneeList();
		for(ECMGroupUser groupUser : groupAssignees) {
			List<String> associatedUsers = groupUser.getAssociatedUsers();
			if(associatedUsers.contains(context.getUser())) {
				scauserIsDirectAssignee =true;
			}
		}
		boolean scauserIsAssignee = scauserIsDirectAssignee;

		// Role test across any organization and project, "*" for both.
		boolean scauserIsOnProj = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, user, "*", "*",
				true, false, false, false, false, false, false, false, false, false, false);
		
		boolean fullLicenseAllowed = true;
		// License checks that throw are turned into false flags instead of errors.
		try {
			PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		} 
		catch (Exception e) {
			fullLicenseAllowed = false;
		}
		
		boolean configLicenseAllowed = true;
		try {
			PLMJUnifiedChangeUtils.checkForLicenseAllowedConfig(context);
		} 
		catch (Exception e) {
			configLicenseAllowed = false;
		}
		

		// Every key below is filled with true or false in both branches, so the map always holds
		// all of them.
		HashMap<String, Boolean> ret = new HashMap<>();

		// access codes: 1 modify, 2 delete, 11 promote, 12 demote, 9 change owner
		if(!_isCancelled && !_isOnHold && _object.checkAccess(context, (short) 1) && (scauserIsOwner || scauserIsCoordinator|| scauserIsOnProj) && fullLicenseAllowed) {
			ret.put("Edit", true);
		}
		else {
			ret.put("Edit", false);
		}

		// Delete is offered only before In Work.
		if(!_isCancelled && !_isOnHold && _isBeforeInWork && _object.checkAccess(context, (short) 2) && fullLicenseAllowed) {
			ret.put("Delete", true);
		}
		else {
			ret.put("Delete", false);
		}

		if(!_isCancelled && !_isOnHold && _object.checkAccess(context, (short) 11) && fullLicenseAllowed) {
			ret.put("Promote", true);
		}
		else {
			ret.put("Promote", false);
		}

		if(!_isCancelled && !_isOnHold && _object.checkAccess(context, (short) 12) && fullLicenseAllowed) {
			ret.put("Demote", true);
		}
		else {
			ret.put("Demote", false);
		}

		// Hold needs the object not held and before Approved; Resume below needs it held.
		if(!_isCancelled && !_isOnHold && _isBeforeApproved && (scauserIsOwner || scauserIsCoordinator) && fullLicenseAllowed) {
			ret.put("Hold", true);
		}
		else {
			ret.put("Hold", false);
		}

		if(!_isCancelled && _isOnHold && _isBeforeApproved && (scauserIsOwner || scauserIsCoordinator) && fullLicenseAllowed) {
			ret.put("Resume", true);
		}
		else {
			ret.put("Resume", false);
		}

		// Cancel is offered until Complete and, unlike Hold, also while held.
		if(!_isCancelled && _isBeforeComplete && (scauserIsOwner || scauserIsCoordinator) && fullLicenseAllowed) {
			ret.put("Cancel", true);
		}
		else {
			ret.put("Cancel", false);
		}
		
		// Transfer ownership depends on access code 9 alone.
		if(_object.checkAccess(context, (short) 9)) {
			ret.put("TransferOwnership", true);
		}
		else {
			ret.put("TransferOwnership", false);
		}
		
		// Referential management needs no license flag and includes assignees.
		if(!_isCancelled && !_isOnHold && _isBeforeApproved && (scauserIsOwner || scauserIsCoordinator||scauserIsAssignee)) {
			ret.put("AddReferential", true);
		}
		else {
			ret.put("AddReferential", false);
		}
		
		if(!_isCancelled && !_isOnHold && _isBeforeApproved && (scauserIsOwner || scauserIsCoordinator || scauserIsAssignee)) {
			ret.put("RemoveReferential", true);
		}
		else {
			ret.put("RemoveReferential", false);
		}
		
		if(!_isCancelled && !_isOnHold && _isBeforeApproval && (scauserIsOwner || scauserIsCoordinator) && fullLicenseAllowed) {
			ret.put("SetCoordinator", true);
		}
		else {
			ret.put("SetCoordinator", false);
		}
		
		// Applicability also needs the configuration license.
		if(!_isCancelled && !_isOnHold && _isBeforeApproved && (scauserIsOwner || scauserIsCoordinator) && configLicenseAllowed && fullLicenseAllowed) {
			ret.put("SetApplicability", true);
		}
		else {
			ret.put("SetApplicability", false);
		}
		
		if(!_isCancelled && !_isOnHold && _isBeforeApproval && (scauserIsOwner || scauserIsCoordinator) && fullLicenseAllowed) {
			ret.put("ManageRouteTemplates", true);
		}
		else {
			ret.put("ManageRouteTemplates", false);
		}
		
		// Governed changes accept assignees, like checkGovernedChangesManagementPrivileges.
		if(!_isCancelled && !_isOnHold && _isBeforeApproval && (scauserIsOwner || scauserIsCoordinator || scauserIsAssignee) && fullLicenseAllowed) {
			ret.put("ManageGovernedChanges", true);
		}
		else {
			ret.put("ManageGovernedChanges", false);
		}
		
		if(!_isCancelled && !_isOnHold && _isBeforeApproval && (scauserIsOwner || scauserIsCoordinator)) {
			ret.put("ManageReportedAgainst", true);
		}
		else {
			ret.put("ManageReportedAgainst", false);
		}
		
		// Followers have no band condition and no license flag.
		if(!_isCancelled && !_isOnHold && (scauserIsOwner || scauserIsCoordinator)) {
			ret.put("ManageFollowers", true);
		}
		else {
			ret.put("ManageFollowers", false);
		}
		
		if(!_isCancelled && !_isOnHold && _isBeforeApproval && (scauserIsOwner || scauserIsCoordinator)) {
			ret.put("ManageAssignees", true);
		}
		else {
			ret.put("ManageAssignees", false);
		}
		
		// Decisions run until Complete, for owner, coordinator or any organization and project
		// role holder.
		if(!_isCancelled && !_isOnHold && _isBeforeComplete && (scauserIsOwner || scauserIsCoordinator||scauserIsOnProj) && fullLicenseAllowed) {
			ret.put("ManageDecisions", true);
		}
		else {
			ret.put("ManageDecisions", false);
		}
		
		
		return ret;

	}
	
	
    public String getXMLApplicabilityExpression(Context context) throws Exception {
    	_log.trace("getXMLApplicabilityExpression start");
		String ret = null;
        
        // Refreshes the cached expression; null when none is cached.
        this.getApplicabilityExpression(context);
        
        if (_applicabilityExpression != null) {
            ret = _applicabilityExpression.getExpression(context, EnumTypeExpr.TypeXML);
            _log.trace("ret : {}",ret);
        }
        return ret;
    }
    
    
    public JsonObject getApplicabilityJsonFormat(Context context) throws Exception {

    	JsonObjectBuilder jsonBuilder = null;
    	IApplicabilityExpression exp = this.getApplicabilityExpression(context);  
    	
    	// No expression gives an empty JSON object rather than null.
    	if ( exp == null ) {
    		jsonBuilder = Json.createObjectBuilder();  
    	} else {
    		jsonBuilder = exp.getExpressionAsJson(context, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION);
    	}
    	   	         
        return jsonBuilder.build();
    }
    
   
    public String getDisplayValueForApplicability(Context context) throws Exception {
    	_log.trace("getDisplayValueForApplicability start");
    	String ret = null;
        // Same refresh, returning the transformed display form.
        this.getApplicabilityExpression(context);
        
        if (_applicabilityExpression != null) {
            ret = _applicabilityExpression.getExpression(context, EnumTypeExpr.TypeXSLTransformed);
            _log.trace("ret : {}",ret);
        }
        return ret; 
    }
    
    public void setApplicabilityExpression(Context context, String exp) throws Exception {
    	// The two-argument form never forces.
    	setApplicabilityExpression(context, exp, false);
    }

	public IApplicabilityExpression getApplicabilityExpression(Context context) throws Exception {

		_log.trace("getApplicabilityExpression start");
		
		BusinessObject bo=new BusinessObject(_objectPhysicalId);
		boolean isCEStampUpToDate=false;
		if(_applicabilityceStamp!=null) {
			isCEStampUpToDate= PLMJUnifiedChangeUtils.checkIfCEStampIsUpToDate(context, bo, _applicabilityceStamp);
		}
		_log.trace("isUpToDate : {}",isCEStampUpToDate);

		// A current stamp returns the cached expression.
		if(isCEStampUpToDate) {
			return _applicabilityExpression;
		}
		
		// A stale expression is rebuilt from the object and the stamp read afterwards with its own
		// select.
		_applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, bo);
		String ceStampLabel="cestamp";
		StringList selects=new StringList();
		selects.add(ceStampLabel);
		BusinessObjectWithSelect selectData = bo.select(context, selects,false);
		_applicabilityceStamp=selectData.getSelectData(ceStampLabel);
		_log.trace("_applicabilityceStamp : {}",_applicabilityceStamp);
		
		_log.trace("getApplicabilityExpression end");
		return _applicabilityExpression;
	}

	public void setApplicabilityExpression(Context context, String exp, boolean force) throws Exception {
		
		_log.trace("setApplicabilityExpression start {}, {}",exp,force);
		
		BusinessObject bo=new BusinessObject(_objectPhysicalId);
		
		boolean isTransactionActive = context.isTransactionActive();
		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}
		// Basics refreshed before the state checks.
		loadChangeOrderBasics(context);
		if(_isCancelled) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_objectPhysicalId,"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeOrder.Notice.Cancel"));
		}
		if(_isOnHold) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_objectPhysicalId,"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeOrder.Notice.OnHold"));
		}
		// Applicability may be set until Approved.
		if(!_isBeforeApproved) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_objectPhysicalId,"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeOrder.Notice.Approved"));
		}

		getPeople(context);
		boolean scauserIsOwner = false;
		if(_people.isOwner(context.getUser())) {
			scauserIsOwner = true;
		}
		boolean scauserIsCoordinator = false;
		if(_people.isCoordinator(context.getUser())) {
			scauserIsCoordinator = true;
		}
		if ( !scauserIsOwner && !scauserIsCoordinator) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_objectPhysicalId,"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeOrder.Notice.UserRole.ApplicabilityExpressionManagement"));
		}

		// The configuration license is skipped only for a forced empty expression. Example: force
		// true with "" skips it; force false, or a non-empty expression, checks it.
		if ( !force || ( force && !exp.isEmpty()) ) {
			PLMJUnifiedChangeUtils.checkForLicenseAllowedConfig(context);
		}
		
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
		
		bo.lockForUpdate(context);
		// Expression loaded under the lock so setExpressions writes through a current instance.
		this.getApplicabilityExpression(context);
		_applicabilityExpression.setExpressions(context, new IConfigExpressionServices.CfgExpressionDomain[] {
                IConfigExpressionServices.CfgExpressionDomain.set(exp, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION) });
		// Re-initialised from the object after the write, so the cached expression reflects the
		// stored one; its stamp moves with updateStampsFromTo if it was in sync.
		_applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, bo);
		
		bo.update(context);
		
		updateStampsFromTo(_ceStamp, context.getCEStamp());
		
		_log.trace("setApplicabilityExpression end");
    }

	@Deprecated
	public List<BusinessObject> getConnectedChangeRequests(Context context) throws Exception {

		_log.trace("getConnectedChangeRequests start");

		loadConnectedChangeRequests(context);

		List<BusinessObject> ret = new ArrayList<>();

		// Direct and indirect ids merged; ids whose object no longer exists are skipped.
		HashSet<String> changeRequests = new HashSet<>();
		changeRequests.addAll(_directchangeRequests);
		changeRequests.addAll(_indirectchangeRequests);

		for(String requestId : changeRequests) {
			BusinessObject bo = new BusinessObject(requestId);
			if(bo.exists(context)) {
				ret.add(bo);
			}
		}

		_log.trace("getConnectedChangeRequests end");

		return ret;
	}

	@Deprecated
	public String getConnectedChangeRequestId(Context context) throws Exception {

		_log.trace("getConnectedChangeRequestId start");

		String ret = null;
		List<BusinessObject> chgRequests = getConnectedChangeRequests(context);

		// Returns the first of the merged set, whose order follows HashSet iteration.
		if (chgRequests != null && !chgRequests.isEmpty()) {
			BusinessObject bo = chgRequests.get(0);
			ret = bo.getObjectId();
		}
		return ret;
	}
	
	@Deprecated
	public List<String> getReferentialObjects(Context context) throws Exception {
		
		List<String> ret = new ArrayList<>();
		
		List<ReferentialItem> laItem = this.getInternalReferentialItem(context);
		for(ReferentialItem item: laItem) {
			// Each item reported by its resource URI.
			ret.add(item.getResourceHandler().getURI());
		}
		
		return ret;
	}


	@Deprecated
	public void addReferentialObjects(Context context, List<String> toADD) throws Exception {
		 // One builder per id, run without the batched query step; the report's errors are passed
		 // to flushErrors.
		 List<ReferentialItemBuilder> referentialItems = new ArrayList<>();
		 for (String value : toADD) {
             ReferentialItemBuilder builder = new ReferentialItemBuilder();
             builder.addBusinessObject(context, value);
			referentialItems.add(builder);
        }
		
		this.addReferentialItemPointerInternal(context, referentialItems).flushErrors();
	}
	
	
	@Deprecated
	public void removeReferentialObjects(Context context, List<String> toREMOVE) throws Exception {
		List<ReferentialItem> toBeRemoved = new ArrayList<>();
		this.loadReferentialItem(context);
		for ( ReferentialItem item : _referentialObjects.values() ) {
			// Items matched by URI against the given list.
			if(toREMOVE.contains(item.getResourceHandler().getURI())) {
				toBeRemoved.add(item);
			}
		}
		
		this.removeReferentialItemPointerInternal(context, toBeRemoved).flushErrors();
	}



}
