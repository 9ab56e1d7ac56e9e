package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ekl.ChangeApprovalEKL;
import com.lanvebex.i3dx.kwe.I3DXSpecializationFactory;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweDynamicAttributes;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction,IConfigOperand, IPublicChangeAction {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	public enum Stamps {
		REFERENTIALS, CONTEXT, PROPOSED, IGNOREDFLOWDOWN, FLOWDOWN, REALIZED, PEOPLE, ROUTEANDTEMPLATES
		}

	private String _objectPhysicalId = null;
	private String _objectType = null;

	private BusinessObject _object = null;

	//for people
	protected CAPeople _people = new CAPeople();


	//for routes and templates
	private String _routeAndTemplateStamp = null;


	/**
	 * Closes the approval routes linked to this change action whose base state maps to the given
	 * state: routes in Define are deleted, routes In Process are completed with a localized
	 * comment. The route cache is then reloaded and the route stamp updated.
	 */
	public synchronized void completeRouteOnState(Context context, String args_routeTargetState) throws Exception {
		_log.trace("completeRouteOnState start for state: {}", args_routeTargetState);

		BusinessObject caBo = new BusinessObject(this._objectPhysicalId);
		boolean contextPushed = false;
		// The caller's transaction is reused when one is active; otherwise a read-only transaction
		// is started here, and only that one is committed or aborted below.
		if (context.isTransactionActive()) {
        	contextPushed = true;
        }else {
        	_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
        	context.start(false);
        }

		String SELECT_CURRENT = "current";
		String SELECT_POLICY = "policy";
		String SELECT_PHYSICALID = "physicalid";
		String SELECT_ORIGINATED_GENERIC = "originated.generic";
		String SELECT_IS_KIND_OF_ROUTE = "type.kindof["+PropertyUtil.getSchemaProperty(context, "type_Route")+"]";
		String SELECT_ATTRIBUTE_ROUTE_BASE_PURPOSE = "attribute["+ PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBasePurpose")+"]";
		String SELECT_ATTRIBUTE_STATUS = "attribute["+ PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteStatus")+"]";
		String SELECT_ATTRIBUTE_ROUTE_BASE_STATE = "attribute["+PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBaseState")+"]";

        StringList busSelects = new StringList();
		busSelects.add(SELECT_CURRENT);
		busSelects.add(SELECT_POLICY);
		busSelects.add(SELECT_PHYSICALID);
		busSelects.add(SELECT_ORIGINATED_GENERIC);
		busSelects.add(SELECT_IS_KIND_OF_ROUTE);
		busSelects.add(SELECT_ATTRIBUTE_ROUTE_BASE_PURPOSE);
		busSelects.add(SELECT_ATTRIBUTE_STATUS);

		StringList relSelects = new StringList();
		relSelects.add(SELECT_ATTRIBUTE_ROUTE_BASE_STATE);

		String relPattern = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);

		List<Route> routesInProcess = new ArrayList<Route>();
		List<Route> routesDefine = new ArrayList<Route>();

		ExpansionIterator expItr = null;
		try {
		// Expands one level in the from direction only, returning the relationships with bus and
		// rel selects, 1024 at a time.
		expItr = caBo.getExpansionIterator(context, relPattern, "*", busSelects, relSelects,false, true, (short) 1, "", "", (short) 0, false, true, (short) 1024, false);

			if (expItr != null) {
				while (expItr.hasNext()) {
					RelationshipWithSelect rws = (RelationshipWithSelect) expItr.next();
					BusinessObjectWithSelect relTarget = rws.getTarget();

					String current = relTarget.getSelectData(SELECT_CURRENT);
					_log.trace("current : {}", current);

					String policy = relTarget.getSelectData(SELECT_POLICY);
					_log.trace("policy : {}", policy);

					String physicalId = relTarget.getSelectData(SELECT_PHYSICALID);
					_log.trace("physicalid : {}", physicalId);

					String originatedGeneric = relTarget.getSelectData(SELECT_ORIGINATED_GENERIC);
					_log.trace("originatedGeneric : {}", originatedGeneric);

					String isKindOfRoute = relTarget.getSelectData(SELECT_IS_KIND_OF_ROUTE);
					_log.trace("isKindOfRoute : {}", isKindOfRoute);

					String routeBasePurpose = relTarget.getSelectData(SELECT_ATTRIBUTE_ROUTE_BASE_PURPOSE);
					_log.trace("routeBasePurpose : {}", routeBasePurpose);

					String routeStatus = relTarget.getSelectData(SELECT_ATTRIBUTE_STATUS);
					_log.trace("routeStatus : {}", routeStatus);

					//we look for route with basePurpose equals to Approval
					if(isKindOfRoute != null && isKindOfRoute.equalsIgnoreCase("TRUE")) {
						if(routeBasePurpose != null && routeBasePurpose.equals("Approval")) {

							String relRouteBaseStateAttribute = rws.getSelectData(SELECT_ATTRIBUTE_ROUTE_BASE_STATE);
							_log.trace("relRouteBaseStateAttribute : {}", relRouteBaseStateAttribute);

							if(relRouteBaseStateAttribute != null && !relRouteBaseStateAttribute.isEmpty()) {

								//we translate the symbolic state of the change action policy to the state to compare with the one given in argument
								String realState = PropertyUtil.getSchemaProperty(context, "policy", this.getPolicy(), relRouteBaseStateAttribute);
								_log.trace("realState : {}", realState);

								//match with asked state ?
								if(realState != null && realState.equals(args_routeTargetState)) {
									if(current != null ) {

										//In Progress ?
										if(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InProcess") != null) {
											if(current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InProcess"))) {
												routesInProcess.add(new Route(physicalId));
											}else {
												//Define ?
												if(current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Define"))) {
													routesDefine.add(new Route(physicalId));
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// The iterator is closed before the commit so the expansion is released inside the
			// transaction; nulling it keeps the finally block from closing it a second time.
			if (expItr != null) {expItr.close();expItr = null;}

			//we close the transaction only if we open one
			if(!contextPushed) {
	        	context.commit();
	        }
		}catch (Exception e) {
			if(!contextPushed) {
	        	context.abort();
	        }
			throw e;
		}finally {
			if (expItr != null) {expItr.close();}
		}

		//here we have all the routes list, now we need to complete them :

		for (Route routeToCancel : routesDefine) {
			// Routes still in Define state are deleted rather than completed, since they were
			// never started.
			routeToCancel.deleteRoute(context, true);
		}

		for (Route routeToComplete : routesInProcess) {
			ChangeCommonServices.completeRoute(context, routeToComplete, EnoviaResourceBundle.getProperty(context,
	   		 		                "emxEnterpriseChangeMgtStringResource", context.getLocale(),
	   		 		                "UnifiedChangeMgt.Notice.Route.Task.Completion.Comment"));
		}

		//and internal ADM
		this._routeAndTemplateStamp = null;
		this.loadRoutesAndTemplates(context);
		this.setRasciStamp(context, Stamps.ROUTEANDTEMPLATES);

		_log.trace("completeRouteOnState end for state: {}", args_routeTargetState);
	}

	/**
	 * Builds the approval route with this order of preference: explicit tasks of the computed
	 * approval schema, then the route template it names, then a default route. The route cache and
	 * stamp are refreshed afterwards.
	 */
	public synchronized void createApprovalRoutes(Context context) throws Exception {
		_log.trace("createApprovalRoutes start");

		this.loadChangeActionBasics(context);

		CAPeople people = this.getCAPeople(context);

		this.loadRoutesAndTemplates(context);

		ChangeApprovalEKL.KweChangeApprovalSchema approvalSchema = null;

		approvalSchema = getApprovalBusinessLogic(context);

		String routeOwner = null;
		// When the owner expression option is on, the route owner is always the change action
		// owner, even if a change coordinator is set.
		if (PLMJUnifiedChangeUtils.getECMChangeActionRouteOwnerExpression(context)) {
			routeOwner = people.getOwner().getName(); 		//option to use the ChangeAction's owner as the route owner
		} else {
			if (people != null && people.getChangeCoordinator() != null) {
				routeOwner = people.getChangeCoordinator().getName();
			} else {
				routeOwner = people.getOwner().getName();
			}
		}
		_log.trace("routeOwner: {}", routeOwner);

		// Only the first approval level is checked for tasks; a schema whose first level is empty
		// falls through to the template or default route.
		boolean isApprovalSchemaContainsExplicitReviewers = approvalSchema != null && !approvalSchema.getApprovalLevels().isEmpty()
				&& !((ChangeApprovalEKL.KweChangeApprovalSchemaLevel) approvalSchema.getApprovalLevels().get(0)).getApprovalTasks().isEmpty();

		//build the route:
		//1st option -> the approval schema holds explicit tasks, we build the route from it (not allowed when route templates are enforced)
		//2nd option -> we use the route template mentioned in the approval schema
		if (isApprovalSchemaContainsExplicitReviewers) {
			// Explicit reviewers in the schema are rejected when route template enforcement is on,
			// so the action must then rely on an approval route template.
			if(PLMJUnifiedChangeUtils.getEnableRouteTemplateEnforcementForCA(context)){
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
		   		 		                "UnifiedChangeMgt.Notice.CaIsNotConnectedToActiveApprovalRouteTemplate"));
			}
			this.buildRouteFromApprovalSchema(context, approvalSchema, routeOwner);
		} else {

			String routeTemplateId = (approvalSchema == null ? null : approvalSchema.getApprovalRouteTemplateId());

			boolean isRouteTemplateSpecified = (routeTemplateId != null && !routeTemplateId.isEmpty());

			if(isRouteTemplateSpecified){
				this.buildRouteFromBusinessLogicRouteTemplate(context, approvalSchema, routeOwner);
			}else{ //3rd -> last option : default route
				this.buildDefaultRoute(context, routeOwner);
			}
		}

		//and define internal ADM
		this._routeAndTemplateStamp = null;
		this.loadRoutesAndTemplates(context);
		this.setRasciStamp(context, Stamps.ROUTEANDTEMPLATES);

	}

	/**
	 * Runs the ApprovalSchemaInitialization business rule for this object's type and returns the
	 * schema it computes. Returns null when the rule has no opening for the type, and throws when
	 * the computation returns non-zero.
	 */
	private ChangeApprovalEKL.KweChangeApprovalSchema getApprovalBusinessLogic(Context context) throws Exception{

    	IKweDictionary dico = KweInterfacesServices.getKweDictionary();

    	IKweType ProposedActionEntity=dico.findType(context,this._objectType);
    	IKweBRServices krServicesWithCache = KweInterfacesServices.getBRServicesWithCache();
    	int hasOpeningResult = krServicesWithCache.hasOpening(context, "ApprovalSchemaInitialization", ProposedActionEntity, null);
    	_log.trace("hasOpeningResult : {}", hasOpeningResult);

    	// A negative result means no opening is defined, so callers get null and fall back to the
    	// default route.
    	if(hasOpeningResult<0) return null;

    	//Retrieving the list of objects impacted by ChangeAction
		HashSet<String> physicalIdsImpactedByChangeAction = this.getPhysicalIdsImpactedByChangeAction(context);

		IKweInstance ProposedAction=KweInterfacesServices.getKweValueFactory().createInstanceFromType(context,ProposedActionEntity,null);

		PLMSecurityToken plmSecurityToken = new PLMSecurityToken(context);
		IKweInstance context_instance = krServicesWithCache.generateContext(context, "AppSchemaInitCA", "ApprovalSchemaInitialization", plmSecurityToken.getUserId(), plmSecurityToken.getRoleId(), plmSecurityToken.getProjectId(), plmSecurityToken.getOrganizationId());

    	StringList changeActionSelectables = new StringList();
    	changeActionSelectables.add("physicalid");
    	changeActionSelectables.add("type");
    	changeActionSelectables.add("interface");

    	IKweInstance changeActionInstance = I3DXSpecializationFactory.wrapFromBusinessObject(context, _object.select(context, changeActionSelectables, false));
    	//Setting ChangeAction attribute in KEInstance.
    	IKweDynamicAttributes dynaAttrCA= (IKweDynamicAttributes) context_instance;
    	boolean addAttrRet = dynaAttrCA.addAttribute("ChangeAction", dico.findType(context, "ObjectType"));
    	_log.trace("addAttrRet : {}", addAttrRet); // true ==> OK
    	int setValRet = context_instance.setValue(context, "ChangeAction", KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, changeActionInstance));
    	_log.trace("setValRet : {}", setValRet); // 0 ==> OK

    	//KE parameter "ImpactedObjects" of ApprovalSchemaInitialization.
    	//Create List for ImpactedObjects elements
    	IKweValue newEmptyList = dico.findType(context, "List").createNonNullValue(context, null);
    	IKweList newList = (IKweList) newEmptyList.instanceValue();
    	if(!physicalIdsImpactedByChangeAction.isEmpty()){
			//Retrieve attributes of all the LinkedObjects.
			BusinessObjectWithSelectList selectedBOList = BusinessObject.getSelectBusinessObjectData(context, physicalIdsImpactedByChangeAction.toArray(new String[physicalIdsImpactedByChangeAction.size()]), changeActionSelectables, false);
			// KWE lists are 1-based, hence the loop starts at 1 and reads element i-1 of the
			// 0-based select list; for two impacted objects, items 1 and 2 are inserted.
			for(int i = 1 ; i <= selectedBOList.size();i++) {
				IKweInstance impactedinstance=I3DXSpecializationFactory.wrapFromBusinessObject(context,(BusinessObjectWithSelect) selectedBOList.get(i-1));
		        newList.InsertItem(i,KweInterfacesServices.getKweValueFactory().createValueFromInstance(context,impactedinstance));
			}
		}
		//Add ImpactedObjects as dynamic attribute to KEInstance
		boolean addAttrRet1 = dynaAttrCA.addAttribute("ImpactedObjects", dico.findType(context,"List"));
		_log.trace("addAttrRet : {}", addAttrRet1); // true ==> OK
		// The list value newEmptyList is passed, not newList; newList is the instance view of the
		// same value, so the items inserted above are part of it.
		int setValRet1 = context_instance.setValue(context, "ImpactedObjects", newEmptyList);
		_log.trace("setValRet : {}", setValRet1); // 0 ==> OK

    	// An empty schema is handed to the rule as ComputedApprovalSchema so the rule can fill it;
    	// the filled value is read back after execution.
    	ChangeApprovalEKL.KweChangeApprovalSchema schema=new ChangeApprovalEKL.KweChangeApprovalSchema(context);
    	_log.trace("Approval Schema initialized with {} levels : ", schema.getApprovalLevels().size());

    	boolean addAttrRet2 = dynaAttrCA.addAttribute("ComputedApprovalSchema", dico.findType(context, "ChangeApprovalSchema"));
    	_log.trace("addAttrRet : {}", addAttrRet2); // true ==> OK
    	int setValRet2 = context_instance.setValue(context, "ComputedApprovalSchema", KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, schema));
    	_log.trace("setValRet : {}", setValRet2); // 0 ==> OK

    	//KE parameter "Approvers" of ApprovalSchemaInitialization.
    	IKweValue newEmptyReviewerList = dico.findType(context, "List").createNonNullValue(context, null);
    	IKweList newListReviewer = (IKweList) newEmptyReviewerList.instanceValue();
    	//Inserting Approvers Users Names to KEInstance Approvers List
    	int j = 1;
    	List<String> approversList =  new ArrayList<String>();
    	// Approvers come from the _people field as it currently stands; this method does not load
    	// it.
    	approversList.addAll(this._people.getReviewerList().stream().map(person -> person.getName()).collect(Collectors.toList()));

    	for(String userName : approversList) {
    		newListReviewer.InsertItem(j,KweInterfacesServices.getKweValueFactory().createString(context,userName));
    		j++;
    	}

		//Add Approvers as dynamic attribute to KEInstance
		boolean addAttrRet3 = dynaAttrCA.addAttribute("Approvers", dico.findType(context, "List"));
		_log.trace("addAttrRet : {}", addAttrRet3); // true ==> OK
		int setValRet3 = context_instance.setValue(context, "Approvers", newEmptyReviewerList);
		_log.trace("setValRet : {}", setValRet3); // 0 ==> OK


    	int ret = krServicesWithCache.executeComputationService(context, "ApprovalSchemaInitialization", ProposedAction, context_instance);
    	_log.trace("ret : {}", ret); // 0 ==> OK

    	if(ret!=0) throw new Exception("BusinessLogic execution failure");
    	// The schema is read back from the context instance because the business rule may replace
    	// the value set before execution.
    	schema=(ChangeApprovalEKL.KweChangeApprovalSchema) context_instance.getValue(context,"ComputedApprovalSchema").instanceValue();

    	_log.trace("Approval Schema in output with {} levels : ", schema.getApprovalLevels().size());

    	return schema;
	}

}
