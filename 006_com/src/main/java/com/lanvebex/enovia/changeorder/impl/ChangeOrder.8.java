package com.lanvebex.enovia.changeorder.impl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceEntity;
import com.lanvebex.changegovernance.interfaces.IXChangeGovernanceEntity;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changeorder.impl.people.COPeople;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrder;
import com.lanvebex.enovia.changeorder.modeler.IXChangeOrder;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ekl.ChangeApprovalEKL;
import com.lanvebex.i3dx.kwe.I3DXSpecializationFactory;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweDynamicAttributes;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeOrder implements IChangeOrder, IXChangeOrder, IPublicChangeOrder, IChangeGovernanceEntity, IXChangeGovernanceEntity {
	// Constants
	protected static final XLogger						_log																	= XLoggerFactory.getXLogger("ChangeOrder");

	// Change Order Basics
	private String										_objectPhysicalId										= null;
	private String										_objectM1Id													= null;
	private String										_objectType													= null;
	private String										_objectPolicy												= null;

	// Stamps
	private String										_ceStamp														= null;

	// Basic objects
	private boolean										_isBeforeApproval										= false;
	private boolean										_isCancelled												= false;
	private boolean										_isOnHold														= false;
	private COPeople									_people															= new COPeople();
	private BusinessObject						_object															= null;

	// Routes / RouteTemplates
	private String										_routesAndRouteTemplatesStamp				= null;
	protected List<ECMRoute>					_connectedRoutes												= new ArrayList<>();
	private List<RouteTemplate>				_connectedApprovalRouteTemplates				= new ArrayList<>();
	private List<RouteTemplate>				_connectedActiveApprovalRouteTemplates	= new ArrayList<>();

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

		// Both mutators require a caller-managed transaction. Nothing is opened or committed here,
		// so the lock, connect and update are all undone together if a later step fails.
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
			// Only the owner or the coordinator may change route templates. Anyone else gets the
			// RouteTemplateManagement notice.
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

			this.loadRoutesAndTemplates(context);

			// Only one approval route template may be attached at a time. A second add is
			// rejected, not replaced, so callers must remove the existing one first.
			if (_connectedApprovalRouteTemplates != null && !_connectedApprovalRouteTemplates.isEmpty()) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeOrder.Notice.ExistingApprovalRouteTemplate"));
			}

			StringList slRouteTemplateSelects = new StringList();
			slRouteTemplateSelects.add("physicalid");
			slRouteTemplateSelects.add("current");
			String isKindOfRouteTemplate = "type.kindof[" + PLMJUnifiedChangeUtils.getProperty(context, "type_RouteTemplate") + "]";
			slRouteTemplateSelects.add(isKindOfRouteTemplate);
			String routeTemplateBasePurposeAttribute = "attribute[" + DomainConstants.ATTRIBUTE_ROUTE_BASE_PURPOSE + "]";
			slRouteTemplateSelects.add(routeTemplateBasePurposeAttribute);
			String routeTemplateCompletionActionAttribute = "attribute[Route Completion Action]";
			slRouteTemplateSelects.add(routeTemplateCompletionActionAttribute);

			RouteTemplate router = new RouteTemplate(templateId);
			BusinessObjectWithSelect boSelect = router.select(context, slRouteTemplateSelects, false);

			// The select returns the kindof flag as the string "TRUE" or "FALSE". The variable is
			// reused to hold that result instead of the select expression.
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

			if (!isKindOfRouteTemplate.equalsIgnoreCase("TRUE")) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, templateId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeOrder.Notice.NotRouteTemplate"));
			}

			// The state is compared case-sensitively against "Active". Any other lifecycle state
			// is rejected.
			if (!routeTemplateState.equals("Active")) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, templateId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeOrder.Notice.InactiveRouteTemplate"));
			}

			if (!router.containsApprovalTask(context)) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, templateId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeOrder.Notice.NotApprovalRouteTemplate"));
			}

			// A missing (null) completion action is accepted. Only a non-null value other than
			// "Promote Connected Object" is rejected.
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
			// These three attributes tag the relationship so the route applies to this change
			// order's policy in the approval state with the Approval purpose. The policy name is
			// stored as its admin alias, not the raw name.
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
			boChangeObject.connect(context, conParams);

			// Update list
			_connectedApprovalRouteTemplates.add(router);
			_connectedActiveApprovalRouteTemplates.add(router);

			// Now, Update
			boChangeObject.update(context);
			// Both the object's CE stamp and this instance's stamp are refreshed. Without this,
			// the next loadRoutesAndTemplates would treat the in-memory lists as stale or current
			// wrongly.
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
			for (RouteTemplate routeTemplate : _connectedApprovalRouteTemplates) {
				// The match is by exact object id, so a template passed by a different id form is
				// treated as not connected, and the method returns without change.
				if (routeTemplate.getObjectId().equals(templateId)) {
					existApprovalRouteTemplate = true;
					break;
				}
			}

			// Removing a template that is not connected is a silent no-op. No lock, disconnect or
			// stamp update happens.
			if (existApprovalRouteTemplate == false) {
				return;
			}

			// Modification
			boChangeObject.lockForUpdate(context);

			RelationshipType relObjectRoute = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));

			boChangeObject.disconnect(context, relObjectRoute, true, new BusinessObject(templateId));

			// Every cached entry with this id is removed from both lists, not just the first, so
			// no stale entry stays behind.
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

		// These getters return copies, so callers cannot change the cached lists.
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

		// toList() gives an unmodifiable list of the underlying Route objects.
		return _connectedRoutes.stream().map(ecmRoute -> (ecmRoute._route)).toList();
	}

	@Override
	public Route getLastApprovalRoute(Context context) throws Exception {
		this.loadRoutesAndTemplates(context);

		if (_connectedRoutes.isEmpty()) {
			return null;
		}
		// Index 0 is taken as the last route, so this relies on loadRoutesAndTemplates filling
		// _connectedRoutes newest first. Returns null when no route is connected.
		return _connectedRoutes.get(0)._route;
	}

	@Override
	public List<Route> getAllActiveApprovalRoutes(Context context) throws Exception {
		this.loadRoutesAndTemplates(context);

		return _connectedRoutes.stream().filter(ecmRoute -> ecmRoute.isActiveRoute()).map(ecmRoute -> (ecmRoute._route)).toList();
	}

	/**
	 * Create default CO approval route from business logic for CO Creation
	 * 
	 * @param context
	 * @throws Exception
	 */
	@Override
	public void createApprovalRoutes(Context context) throws Exception {
		_log.trace("createApprovalRoutes start");

		// Load people
		COPeople people = this.getPeople(context);
		// Load Route and Route Templates
		this.loadRoutesAndTemplates(context);

		ChangeApprovalEKL.KweChangeApprovalSchema approvalBusinessLogic = getApprovalBusinessLogic(context);
		String routeOwner = null;

		// When the expression is true, the owner always wins, even if there is a coordinator. The
		// fallback also uses the owner, so getOwner() is expected to be non-null here.
		if (PLMJUnifiedChangeUtils.getECMChangeOrderRouteOwnerExpression(context)) {
			// Set route owner as action owner.
			routeOwner = people.getOwner().getName();
		} else {
			// The null check on people comes after the setting above, but only this branch guards
			// against it. The other branches dereference people directly.
			if (people != null && people.getChangeCoordinator() != null) {
				// Set route owner as change coordinator
				routeOwner = people.getChangeCoordinator().getName();
			} else {
				// In case coordinator is null, consider action owner.
				routeOwner = people.getOwner().getName();
			}
		}
		_log.trace("routeOwner: {}", routeOwner);

		// The order of precedence is explicit levels with tasks in the first level, then a route
		// template id from the business logic, then the default route. Only level 0 is checked for
		// tasks, so a schema whose first level is empty falls through to the template or default
		// branch even if later levels have tasks.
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

	/**
	 * Runs the "ApprovalSchemaInitializationForChangeOrder" business logic for this change order's
	 * type and returns the schema it computed. Returns null when no such opening exists for the
	 * type (hasOpening below zero). Throws if the computation returns anything but 0. The result
	 * may still hold no levels, so callers check the level list before using it.
	 */
	private ChangeApprovalEKL.KweChangeApprovalSchema getApprovalBusinessLogic(Context context) throws Exception {
		IKweDictionary dic = KweInterfacesServices.getKweDictionary();
		IKweType inputType = dic.findType(context, _objectType);

		// Check that the business logic opening is available for the type
		IKweBRServices brService = KweInterfacesServices.getBRServicesWithCache();
		int opening = brService.hasOpening(context, "ApprovalSchemaInitializationForChangeOrder", inputType, null);
		_log.trace("hasOpeningResult : {}", opening);
		if (opening < 0)
			return null;

		// Prepare input/context
		IKweInstance input = KweInterfacesServices.getKweValueFactory().createInstanceFromType(context, inputType, null);

		PLMSecurityToken token = new PLMSecurityToken(context);
		IKweInstance bc = brService.generateContext(context, "AppSchemaInitCO", "ApprovalSchemaInitializationForChangeOrder", token.getUserId(), token.getRoleId(),
				token.getProjectId(), token.getOrganizationId());
		StringList slObjectSelects = new StringList();
		slObjectSelects.add("physicalid");
		slObjectSelects.add("type");
		slObjectSelects.add("interface");
		// Uses _object, which must already be loaded before this runs, or select fails on a null
		// reference. The wrapped instance only carries physicalid, type and interface, so business
		// logic rules can read nothing else from it.
		IKweInstance changeObjectInput = I3DXSpecializationFactory.wrapFromBusinessObject(context, _object.select(context, slObjectSelects, false));
		// The context is dynamic, so both parameters are added as attributes before setValue. The
		// names "ChangeOrder" and "ComputedApprovalSchema" are what the business logic reads and
		// writes.
		boolean addAttrRet = ((IKweDynamicAttributes) bc).addAttribute("ChangeOrder", dic.findType(context, "ObjectType"));
		_log.trace("addAttrRet : {}", addAttrRet);
		int setValRet = bc.setValue(context, "ChangeOrder", KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, changeObjectInput));
		_log.trace("setValRet : {}", setValRet);
		// Create default Approval Schema
		ChangeApprovalEKL.KweChangeApprovalSchema defaultSchema = new ChangeApprovalEKL.KweChangeApprovalSchema(context);

		_log.trace("Approval Schema initialized with {} levels : ", defaultSchema.getApprovalLevels().size());
		addAttrRet = ((IKweDynamicAttributes) bc).addAttribute("ComputedApprovalSchema", dic.findType(context, "ChangeApprovalSchema"));
		_log.trace("addAttrRet : {}", addAttrRet);
		setValRet = bc.setValue(context, "ComputedApprovalSchema", KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, defaultSchema));
		_log.trace("setValRet : {}", setValRet);

		int ret = brService.executeComputationService(context, "ApprovalSchemaInitializationForChangeOrder", input, bc);
		_log.trace("ret : {}", ret);

		if (ret != 0) {
			throw new Exception("BusinessLogic execution failure");
		}

		// Get schema from output
		ChangeApprovalEKL.KweChangeApprovalSchema finalSchema = (ChangeApprovalEKL.KweChangeApprovalSchema) bc.getValue(context, "ComputedApprovalSchema").instanceValue();

		_log.trace("Approval Schema in output with {} levels : ", finalSchema.getApprovalLevels().size());

		return finalSchema;
	}

}
