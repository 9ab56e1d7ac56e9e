/*
 * Exposes static web-service handlers for enterprise change management. Each handler takes the
 * caller's Context and a ServiceParameters request, reads the request Datacollection and service
 * arguments, calls change action, change order, change request, governance, fetch, license or MQL
 * services, and returns Dataobjects wrapped in a Datacollection or Datacollections. The handlers
 * share no mutable state; the class members are string constants used as request keys, license
 * product names and platform values. A common path is to gather ids from the request, query the
 * back end, then map results back to one response object per requested id, often ending with
 * ObjectUtil.print to fill the caller's selectables. Several handlers take the parent of the first
 * request dataobject as the object to work on, so their requests need at least one dataobject that
 * has a parent set.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;

import com.lanvebex.changegovernance.dispatcher.IXDispatchContainer;
import com.lanvebex.changegovernance.dispatcher.IXDispatchProposal;
import com.lanvebex.changegovernance.dispatcher.XDispatchMethodKind;
import com.lanvebex.changegovernance.factory.ChangeGovernanceFactory;
import com.lanvebex.changegovernance.factory.XChangeGovernanceFactory;
import com.lanvebex.cv.query.fetch.CVFetch;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changecommon.changeimpact.ECMChangeImpactType;
import com.lanvebex.enovia.changecommon.changeimpact.IChangeImpactQuery;
import com.lanvebex.enovia.changecommon.factory.ECMChangeImpactFactory;
import com.lanvebex.enovia.changecommon.factory.ECMChangeServiceFactory;
import com.lanvebex.enovia.changecommon.interfaces.IChangeImpact;
import com.lanvebex.enovia.changecommon.interfaces.IECMChangeServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IECMRoute;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changeorder.factory.XChangeOrderFactory;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;
import com.lanvebex.enovia.changeorder.service.IXChangeOrderServices;
import com.lanvebex.enovia.changeorder.service.XChangeIdCardENUM;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXChangeAnalysisPointerFactory;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactBasisBuilder;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactedItem;
import com.lanvebex.enovia.changerequestitf.factory.XChangeRequestFactory;
import com.lanvebex.enovia.changerequestitf.service.IXChangeRequestServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeAction;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import com.lanvebex.federated_search.fetch_utils.FetchQueryParam;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class ConnectedChangeService implements ServiceConstants {

    /**
     * Same string as the related-data key that orchestrateItemsForChange reads the items to
     * dispatch from.
     */
    public static final String ORCHESTRATE_ITEM_IDS   = "orchestrateItemIds";

    public static final String DISPATCH_METHOD_OF_KIND = "dispatchMethodKind";

    /**
     * Data element read by orchestrateItemsForChange; when present, every dispatch container gets
     * this value as its type.
     */
    public static final String DISPATCH_TYPE          = "dispatchType";

    /**
     * LABEL, PHYSICALID, WITH_SYNTHESIS, SELECT_FILE and SELECT_PREDICATE are the data element
     * keys genericResourceFetch reads from its single request dataobject.
     */
    public static final String LABEL                  = "label";

    public static final String PHYSICALID             = "physicalid";

    /**
     * Service-argument key that orchestrateItemsForChange reads the tenant from; the other
     * handlers use the literal "tenant" or the dataobject's own tenant.
     */
    public static final String TENANT                 = "tenant";

    public static final String WITH_SYNTHESIS         = "with_synthesis";

    public static final String SELECT_FILE            = "select_file";

    public static final String SELECT_PREDICATE       = "select_predicate";

    /**
     * License product names that getLicense passes to isLicenseAssigned; which ones are checked
     * depends on the platform argument.
     */
    public static final String ENO_ECM_TP    = "ENO_ECM_TP";

    public static final String CHG   = "CHG";

    public static final String CSV       = "CSV";

    /**
     * Values compared with the "platform" service argument in getLicense; the comparison uses
     * equals, so case must match exactly.
     */
    public static final String WebApp = "WebApp";

    public static final String CGovernance = "CGovernance";
    public static final String CExecution = "CExecution";

    /**
     * Same string as the related-data key under which the impact handlers attach the
     * proposed-where object.
     */
    private static final String dlProposedDetails = "proposedDetails";

    private static final String dlIcon = "icon", dlPreviewIcon = "previewicon", dlType = "type", dlTypeNLS = "typeNLS",
            dlName = "name", dlPolicy = "policy", dlPolicyNLS = "policyNLS", dlOwner = "owner",
            dlOwnerFullName = "ownerFullName", dlDescription = "description", dlCurrent = "current",
            dlCurrentNLS = "currentNLS", dlProject = "project", dlOrganization = "organization",
            dlEcmChangeOnHold = "ecm_change_on_hold", dlOriginator = "originator", dlTitle = "title",
            dlSeverity = "severity", dlSeverityNLS = "severityNLS", dlDueDate = "dueDate", dlModified = "modified",
            dlOriginated = "originated";

    private static final String dlGroupURI = "groupURI";
    private static final String strRoleAssignee    = "Assignee";
    private static final String dlUserId = "userid";
    private static final String dlRoles = "roles";
    private static final String dlChange= "change";
    
    private static final String dlChangeDetails = "changeDetails";
    private static final String dlProposedWhy = "proposedWhy";
    private static final String dlRealizedWhy = "realizedWhy";

    /**
     * Returns one Datacollection per request dataobject, in request order, listing the change
     * actions that propose a change to that item. An item with no change action still gets an
     * empty collection, so the position of each response collection matches the position of its
     * request object.
     */
    public static Datacollections getProposedChangeActions(Context context, ServiceParameters serviceParams)
            throws Exception {
        FoundationUtil.debug(" .. getProposedChangeActions... ", serviceParams.getStartTime());
        Datacollections responseDatacollections = new Datacollections();
        Datacollection requestDatacollection = serviceParams.getDatacollection();
        List<String> listPhysicalids = new ArrayList<>();

        for (Dataobject requestDataobject : requestDatacollection.getDataobjects()) {
            String key = requestDataobject.getId();
            listPhysicalids.add(key);
        }

        FoundationUtil.debug(" .. Creating change action factory instance... ", serviceParams.getStartTime());
        IChangeActionServices changeActionService = ChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. Creating change action factory instance... done", serviceParams.getStartTime());

        FoundationUtil.debug(" .. Retrieving change action... ", serviceParams.getStartTime());
        // One bulk call covers every id. The result maps each item id to a map whose keys are the
        // IChangeAction objects that propose it; the map's values are not read here.
        Map impactedItemMap = changeActionService
                .getProposedOperationAndChangeActionFromIdList(context, listPhysicalids);
        FoundationUtil.debug(" .. Retrieving change action... done", serviceParams.getStartTime());

        for (Dataobject requestDataobject : requestDatacollection.getDataobjects()) {
            String key = requestDataobject.getId();
            Datacollection changeactions = new Datacollection();
            List<Dataobject> changeActionList = changeactions.getDataobjects();
            // Ids missing from the result keep their empty collection instead of being dropped,
            // which keeps the response aligned with the request.
            if (impactedItemMap.containsKey(key)) {
                Map changeActions = (Map) impactedItemMap.get(key);
                // Only the physical id of each change action is placed on the response here;
                // names, states and other fields come from the print call after the loop.
                for (IChangeAction changeAction : (Set<IChangeAction>) changeActions.keySet()) {
                    String changeActionId = changeAction.getChangeActionPhysicalId();
                    Dataobject changeObj = new Dataobject();
                    changeObj.setId(changeActionId);
                    changeActionList.add(changeObj);
                }
            }
            responseDatacollections.getDatacollections().add(changeactions);
        }

        FoundationUtil.debug(" .. Retrieving change action details... ", serviceParams.getStartTime());
        // A single print over the whole response fills the caller's selectables on every change
        // action dataobject, so it must run after all ids are placed.
        ObjectUtil.print(context, responseDatacollections, null, serviceParams.getSelects(), true);
        FoundationUtil.debug(" .. Retrieving change action details... done", serviceParams.getStartTime());

        FoundationUtil.debug(" .. getProposedChangeActions... done", serviceParams.getStartTime());

        return responseDatacollections;
    }

    /**
     * Builds one Datacollection per input object listing the change objects that impact it, across
     * realized, change request, proposed, resolution and sigma-delta impact kinds. The service
     * argument "proposed" can add the proposed-where object of each impact, with its icons, as
     * related data.
     */
    public static Datacollections getChangeImpacts(Context context, ServiceParameters serviceParams) throws Exception {
        FoundationUtil.debug(" .. Change Impacts... ", serviceParams.getStartTime());

        Datacollections responseCollection = new Datacollections();

        Datacollection inputCollection = serviceParams.getDatacollection();
        ArgMap argMap = serviceParams.getServiceArgs();

        String sProposed = (String) argMap.get("proposed");
        String tenant = (String) argMap.get("tenant");
        String baserURL = serviceParams.getHttpBaseUrl();

        boolean bProposed = false;
        // Only the value "1", compared without regard to case, turns proposed details on; null,
        // empty, "0" or "true" leave them off.
        if (UIUtil.isNotNullAndNotEmpty(sProposed) && sProposed.equalsIgnoreCase("1")) {
            FoundationUtil.debug(" .. Will fetch proposed details as well... ", serviceParams.getStartTime());
            bProposed = true;
        }
        // A single "exists" select is reused for every impact, so change objects that the database
        // no longer reports as existing are left out of the response.
        StringList existsselectable = new StringList();
        existsselectable.add("exists");
        for (Dataobject dataObj : inputCollection.getDataobjects()) {
            Datacollection changeImpactsCollection = new Datacollection();
            List<Dataobject> changeImpacts = changeImpactsCollection.getDataobjects();
            String objId = dataObj.getId();
            FoundationUtil.debug(" .. Creating service factory instance... ", serviceParams.getStartTime());
            // A new service instance is created for each input object; nothing is carried over
            // between iterations.
            IECMChangeServices iChangeServices = ECMChangeServiceFactory.CreateECMChangeServices();
            FoundationUtil.debug(" .. fetching Change Impacts... ", serviceParams.getStartTime());
            List<IChangeImpact> changeImpactList = iChangeServices.getECMChangeImpactsFromPid(context, objId,
                    EnumSet.of(ECMChangeImpactType.REALIZED, ECMChangeImpactType.CHANGE_REQUEST,
                            ECMChangeImpactType.PROPOSED, ECMChangeImpactType.RESOLUTION,
                            ECMChangeImpactType.SIGMA_DELTA));
            for (IChangeImpact changeImpact : changeImpactList) {
                String objectId = changeImpact.getChangePid();
                // getInfo over one id returns a one-element list, and "exists" comes back as a
                // string. Only "TRUE" in any case keeps the impact; null or "FALSE" drops it with
                // no message.
                Map impactout = (Map) DomainObject.getInfo(context, new String[] { objectId }, existsselectable).get(0);
                String isFound = (String) impactout.get("exists");
                if (isFound != null && "TRUE".equalsIgnoreCase(isFound)) {
                    Dataobject refChangeObj = new Dataobject();
                    refChangeObj.setId(objectId);
                    // The change id is written both as the dataobject id and as the "changeId"
                    // element, so callers can read it from either place.
                    DataelementMapAdapter.setDataelementValue(refChangeObj, "changeId", changeImpact.getChangePid());
                    DataelementMapAdapter.setDataelementValue(refChangeObj, "Impact Type",
                            changeImpact.getImpactType());
                    DataelementMapAdapter.setDataelementValue(refChangeObj, "Status",
                            changeImpact.getProposedChangeStatus());
                    DataelementMapAdapter.setDataelementValue(refChangeObj, "Applicability",
                            changeImpact.getChangeSigmaDelta());
                    if (bProposed) {
                        FoundationUtil.debug(" .. Retrieving proposed items... ", serviceParams.getStartTime());
                        Dataobject proposedChgObj = new Dataobject();
                        proposedChgObj.setId(changeImpact.getProposedWherePid());

                        FoundationUtil.debug(" .. Retrieving proposed details... ", serviceParams.getStartTime());
                        // The proposed object's selectables are filled before the icon elements
                        // are added, so the print does not replace the icons set just after it.
                        ObjectUtil.print(context, proposedChgObj, null, serviceParams.getSelects(), true);
                        String strIcon = PropertyUtil.getTypeIcon(context, changeImpact.getProposedWhereType(), false,
                                null);
                        String strPreviewIcon = PropertyUtil.getTypeIcon(context, changeImpact.getProposedWhereType(),
                                true, null);
                        // The icon paths from PropertyUtil are joined to the request's HTTP base
                        // URL by plain concatenation, with no separator added, so the base URL
                        // must already end in the form the paths expect.
                        DataelementMapAdapter.setDataelementValue(proposedChgObj, "icon", baserURL + strIcon);
                        DataelementMapAdapter.setDataelementValue(proposedChgObj, "previewicon",
                                baserURL + strPreviewIcon);
                        RelateddataMapAdapter.addRelatedData(refChangeObj, "proposedDetails", proposedChgObj);
                    }
                    changeImpacts.add(refChangeObj);
                }
            }
            FoundationUtil.debug(" .. Retrieving change impacts details... ", serviceParams.getStartTime());
            // Printing runs per input object, after all its impacts are gathered, so each
            // collection gets the caller's selectables in one pass.
            ObjectUtil.print(context, changeImpactsCollection, null, serviceParams.getSelects(), true);
            responseCollection.getDatacollections().add(changeImpactsCollection);
        }
        FoundationUtil.debug(" .. changeImpacts... done", serviceParams.getStartTime());
        return responseCollection;
    }

    /**
     * Reads only the first request dataobject. Its id is classified as change action, change order
     * or change request, the matching service returns that object's approval routes grouped by
     * iteration, and these are flattened into one Datacollection of route dataobjects carrying
     * "cycle" and "isActive".
     */
    public static Datacollections getAllApprovalRouteIterations(Context context, ServiceParameters serviceParams)
            throws Exception {
        Datacollections returnDCs = new Datacollections();
        Datacollection requestDC = serviceParams.getDatacollection();
        Datacollection returnDC = new Datacollection();
        List<Dataobject> returnDOs = returnDC.getDataobjects();

        List<Dataobject> requestLosDO = requestDC.getDataobjects();
        Dataobject requestDO = requestLosDO.get(0);
        String objectId = requestDO.getId();
        
        // Wraps the single id in a StringList so that getInfo can take it as an array; the loop
        // below therefore runs once per map that getInfo returns for that id.
        StringList objectSelect = new StringList(objectId);
        
        StringList selects = new StringList();
        selects.add(PHYSICALID);
        // Three kindof selects let one query decide the kind; the "current" state is passed on to
        // the route lookup.
        selects.add("type.kindof[" + ChangeConstants.TYPE_CHANGE_ACTION + "]");
        selects.add("type.kindof[" + ChangeConstants.TYPE_CHANGE_ORDER + "]");
        selects.add("type.kindof[" + ChangeConstants.TYPE_CHANGE_REQUEST + "]");
        selects.add("current");
    
        for (Iterator itr = DomainObject.getInfo(context, objectSelect.toStringArray(), selects).iterator(); itr.hasNext();) {
            Map itrMap = (Map) itr.next();
            String id = (String) itrMap.get(PHYSICALID);
            String isChangeAction = (String) itrMap.get("type.kindof[" + ChangeConstants.TYPE_CHANGE_ACTION + "]");
            String isChangeOrder = (String) itrMap.get("type.kindof[" + ChangeConstants.TYPE_CHANGE_ORDER + "]");
            String isChangeRequest = (String) itrMap.get("type.kindof[" + ChangeConstants.TYPE_CHANGE_REQUEST + "]");
            String current = (String) itrMap.get("current");

            Map allECMApprovalRoutes = null;

            //If the type of object is a change action
            if (Boolean.valueOf(isChangeAction)){
                allECMApprovalRoutes = XChangeActionFactory.CreateChangeActionFactory()
                .retrieveChangeActionFromDb(context, objectId).getIterationOrderedAllECMApprovalRoutes(context, current);
            }
            //If the type of object is a change order
            else if (Boolean.valueOf(isChangeOrder)){
                allECMApprovalRoutes = XChangeOrderFactory.createChangeOrderFactory()
                .retrieveChangeOrderFromDatabase(context, DomainObject.newInstance(context, objectId))
                .getIterationOrderedAllECMApprovalRoutes(context, current);
            }
            //If the type of object is a change request
            else if (Boolean.valueOf(isChangeRequest)){
                allECMApprovalRoutes = XChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context, objectId))
                .getIterationOrderedAllECMApprovalRoutes(context, current);
            }
            else{
                // Any other type ends the request with a localized user error rather than an empty
                // result.
                throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.ObjectTypeNotSupported"));
            }

            // Map keys are iteration numbers. For example, an entry 2 mapped to two routes adds
            // two dataobjects with cycle "2", each with isActive "true" or "false" from its route.
            // The output order follows the map's own iteration order.
            for (Map.Entry ecmRouteEntry : (Set<Map.Entry>) allECMApprovalRoutes.entrySet()) {
                Integer iterationNumber = (Integer)ecmRouteEntry.getKey();
                for (IECMRoute eachRoute : (List<IECMRoute>) ecmRouteEntry.getValue()) {
                    String routeId = eachRoute.getRouteIdentifier();
                    String isActive = Boolean.toString(eachRoute.isActiveRoute());
                    List<Dataobject> operations;
                    operations = (new Datacollection()).getDataobjects();
                    Dataobject returnDO = new Dataobject();
                    returnDO.setId(routeId);
                    DataelementMapAdapter.setDataelementValue(returnDO, "cycle", iterationNumber.toString());
                    DataelementMapAdapter.setDataelementValue(returnDO, "isActive", isActive);
                    returnDOs.add(returnDO);
                }
            }
            // Fills the caller's selectables on all route dataobjects gathered so far in returnDC.
            ObjectUtil.print(context, returnDC, null, serviceParams.getSelects(), true);
        }

        // All routes go into one collection, which is the only one in the returned
        // Datacollections.
        returnDCs.getDatacollections().add(returnDC);
        return returnDCs;
    }

    /**
     * Resolves impacts through a resource query that also takes each object's type and service
     * plus the tenant argument, and adds impact analysis to the impact kinds. Each impact is
     * enriched with fetched predicates, realized-change details and the change object's id card
     * fields. The result is one Datacollection whose only dataobject holds every impact under
     * related data "changeImpactsInformation".
     */
    public static Datacollection getChangeImpactDetails(Context context, ServiceParameters serviceParams)
            throws Exception {
        FoundationUtil.debug(" .. Change Impacts... ", serviceParams.getStartTime());
        Datacollection returnResponseCollection = new Datacollection();

        Datacollection inputCollection = serviceParams.getDatacollection();
        ArgMap argMap = serviceParams.getServiceArgs();

        String sProposed = (String) argMap.get("proposed");
        String tenant = (String) argMap.get("tenant");
        String baserURL = serviceParams.getHttpBaseUrl();

        boolean bProposed = false;
        // Same switch as in getChangeImpacts: only "1", in any case, adds the proposed details.
        if (UIUtil.isNotNullAndNotEmpty(sProposed) && sProposed.equalsIgnoreCase("1")) {
            FoundationUtil.debug(" .. Will fetch proposed details as well... ", serviceParams.getStartTime());
            bProposed = true;
        }
        StringList existsselectable = new StringList();
        existsselectable.add("exists");

        Datacollection responseCol = new Datacollection();
        List<Dataobject> impactCollection = responseCol.getDataobjects();
        
        // The change order service and the id card attribute list are built once and reused for
        // every impact in the loop.
        IXChangeOrderServices iChangeOrderServices = XChangeOrderFactory.createChangeOrderFactory();
        List<XChangeIdCardENUM> changeOrderAttributes = new ArrayList<>();
        changeOrderAttributes.add(XChangeIdCardENUM.TYPESELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.NAMESELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.SEVERITYSELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.PROJECTSELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.POLICYSELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.OWNERSELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.ORIGINATORSELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.ORIGINATEDSELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.ORGANIZATIONSELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.ONHOLDSELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.MODIFIEDSELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.DUEDATESELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.DESCRIPTIONSELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.CURRENTSELECTABLE);
        changeOrderAttributes.add(XChangeIdCardENUM.COTITLESELECTABLE);

        for (Dataobject dataObj : inputCollection.getDataobjects()) {

            String objId = dataObj.getId();
            String objType = dataObj.getType();
            String objService = dataObj.getService();

            FoundationUtil.debug(" .. Creating service factory instance... ", serviceParams.getStartTime());
            IChangeImpactQuery  changeImpactQuery = ECMChangeImpactFactory.createChangeImpactQuery();
            // The tenant comes from the service arguments, so every input object is resolved in
            // the same tenant.
            changeImpactQuery.addResource(context, objId, objType, objService, tenant);
           
            FoundationUtil.debug(" .. fetching Change Impacts... ", serviceParams.getStartTime());
            // The query result is cast through a raw Iterable so it can be walked as
            // IChangeImpact.
            Iterable<IChangeImpact> changeImpactList = (Iterable<IChangeImpact>) (Iterable) changeImpactQuery.getECMChangeImpactsFromResource(context,
                    EnumSet.of(ECMChangeImpactType.REALIZED, ECMChangeImpactType.CHANGE_REQUEST,
                            ECMChangeImpactType.PROPOSED, ECMChangeImpactType.RESOLUTION,
                            ECMChangeImpactType.SIGMA_DELTA, ECMChangeImpactType.IMPACT_ANALYSIS));

            for (IChangeImpact changeImpact : changeImpactList) {

                String objectId = changeImpact.getChangePid();

                // Same existence check as in getChangeImpacts: only change objects reported with
                // "exists" set to "TRUE" go on to be enriched.
                Map impactout = (Map) DomainObject.getInfo(context, new String[] { objectId }, existsselectable).get(0);
                String isFound = (String) impactout.get("exists");

                if (isFound != null && "TRUE".equalsIgnoreCase(isFound)) {
                    Dataobject refChangeObj = new Dataobject();
                    refChangeObj.setId(objectId);
                    DataelementMapAdapter.setDataelementValue(refChangeObj, "changeId", changeImpact.getChangePid());
                    DataelementMapAdapter.setDataelementValue(refChangeObj, "Impact Type",
                            changeImpact.getImpactType());
                    DataelementMapAdapter.setDataelementValue(refChangeObj, "Status",
                            changeImpact.getProposedChangeStatus());
                    DataelementMapAdapter.setDataelementValue(refChangeObj, "Applicability",
                            changeImpact.getChangeSigmaDelta());
                    DataelementMapAdapter.setDataelementValue(refChangeObj, "title", changeImpact.getChangeTitle());
                    DataelementMapAdapter.setDataelementValue(refChangeObj, "proposedWhy", changeImpact.getProposedReasonForChange());
                    // The proposed-where id and the change id go into one set and one fetch, so
                    // the result map can be looked up by either id.
                    List changeTypes = ChangeObjectUtils.getProposedPredictaes();
                    Set<String> inputParams = new HashSet<>();
                    inputParams.add(changeImpact.getProposedWherePid());
                    inputParams.add(changeImpact.getChangePid());
                    String componentName = "ProposedItems";
                    Dataobject proposedChgObj = new Dataobject();
                    // The fetch runs for every kept impact, whether or not proposed details were
                    // asked for, because the change object's own predicates are read from the same
                    // result.
                    Map resultBucketWebService = ChangeObjectUtils.getFetchResult(context, tenant, componentName, changeTypes, inputParams);                    
                    // When proposed details are on, "proposedDetails" is always attached; if the
                    // fetch returned nothing for the proposed-where id, it is a dataobject holding
                    // only that id.
                    if (bProposed) {
                        FoundationUtil.debug(" .. Retrieving proposed items... ", serviceParams.getStartTime());
                        
                        proposedChgObj.setId(changeImpact.getProposedWherePid());
                        inputParams.add(changeImpact.getProposedWherePid());

                        FoundationUtil.debug(" .. Retrieving proposed details... ", serviceParams.getStartTime());
                        Map objectDetails = (Map) resultBucketWebService.get(changeImpact.getProposedWherePid());
                        if (objectDetails != null) {
                            // Replaces the id-only dataobject with one built from the fetched
                            // details of the proposed-where object.
                            proposedChgObj = ChangeModulariseCode.modulariseCodeForInformationFiltering(objectDetails, changeImpact.getProposedWherePid());
                        }
                        RelateddataMapAdapter.addRelatedData(refChangeObj, "proposedDetails", proposedChgObj);

                    }
                    
                    Map objectDetails = (Map) resultBucketWebService.get(changeImpact.getChangePid());
                    if (objectDetails != null) {
                        // Predicates and classified attributes are copied onto the change
                        // dataobject only when the fetch returned details for the change id;
                        // otherwise those elements are simply absent.
                        ChangeObjectUtils.setPredicatesOnDataObject(changeTypes, objectDetails, refChangeObj);
                        ChangeObjectUtils.setClassifiedAttributesOnDataObject(context, objectDetails, refChangeObj);
                    }

                    // fetching the realized changes details
                    Dataobject realizedChangeDetails = new Dataobject();
                    FoundationUtil.debug(" .. Retrieving realized changes details... ", serviceParams.getStartTime());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "whereName", changeImpact.getRealizedWhereName());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "wherePID", changeImpact.getRealizedWherePid());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "whereRevision", changeImpact.getRealizedWhereRevision());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "whereTitle", changeImpact.getRealizedWhereTitle());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "whereType", changeImpact.getRealizedWhereType());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "operation", changeImpact.getRealizedOperation());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "afterPID", changeImpact.getRealizedAfterPid() );
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "afterName", changeImpact.getRealizedAfterName());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "afterTitle", changeImpact.getRealizedAfterTitle());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "afterType", changeImpact.getRealizedAfterType());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "afterRevision", changeImpact.getRealizedAfterRevision());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "beforePID", changeImpact.getRealizedBeforePid());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "beforeName", changeImpact.getRealizedBeforeName());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "beforeTitle", changeImpact.getRealizedBeforeTitle());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "beforeType", changeImpact.getRealizedBeforeType());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "beforeRevision", changeImpact.getRealizedBeforeRevision());
                    DataelementMapAdapter.setDataelementValue(realizedChangeDetails, "realizedWhy", changeImpact.getRealizedReasonForChange());
                    DataelementMapAdapter.setDataelementValues(realizedChangeDetails, "realizedOperationList", changeImpact.getRealizedOperationList());
                    RelateddataMapAdapter.addRelatedData(refChangeObj, "realizedChangesDetailsArray", realizedChangeDetails);
                    FoundationUtil.debug(" .. Retrieving realized changes details DONE... ", serviceParams.getStartTime());
                    

                    // The id card lookup is done per impact with a one-id list, so the loop below
                    // runs exactly once, for this change object.
                    List<String> changeOrderIds = new ArrayList<>();
                    changeOrderIds.add(objectId);
                    FoundationUtil.debug(" .. Retrieving id card details for change objects... ", serviceParams.getStartTime());
                    Map changeIdCardMap = iChangeOrderServices.getChangeIdCardMap(
                            context, changeOrderIds, changeOrderAttributes);
                    FoundationUtil.debug(" .. Retrieving id card details for change objects... done", serviceParams.getStartTime());

                    for (String changeOrderId : changeOrderIds) {
                        // The id card map is keyed by the requested id. The type read from it sets
                        // the dataobject type and also selects the icons further down.
                        BusinessObjectWithSelect changeBusinessObject = (BusinessObjectWithSelect) changeIdCardMap.get(changeOrderId);
                        String changeOrderType = changeBusinessObject.getSelectData(XChangeIdCardENUM.TYPESELECTABLE.toString());
                        refChangeObj.setType(changeOrderType);
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "type", changeBusinessObject.getSelectData(
                                XChangeIdCardENUM.TYPESELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "typeNLS", changeBusinessObject.getSelectData(
                                XChangeIdCardENUM.TYPESELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "name", changeBusinessObject.getSelectData(
                                XChangeIdCardENUM.NAMESELECTABLE.toString()));
                        // "current" joins policy and state with a dot; for example, policy "P" and
                        // state "S" give "P.S", while "currentNLS" keeps just "S".
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "current", changeBusinessObject.getSelectData(
                                XChangeIdCardENUM.POLICYSELECTABLE.toString()) + "."
                                        + changeBusinessObject.getSelectData(
                                                XChangeIdCardENUM.CURRENTSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "currentNLS", changeBusinessObject.getSelectData(
                                XChangeIdCardENUM.CURRENTSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "organization", changeBusinessObject
                                .getSelectData(XChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "policy", changeBusinessObject.getSelectData(
                                XChangeIdCardENUM.POLICYSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "policyNLS", changeBusinessObject.getSelectData(
                                XChangeIdCardENUM.POLICYSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "severity", changeBusinessObject.getSelectData(
                                XChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "severityNLS", changeBusinessObject.getSelectData(
                                XChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "project", changeBusinessObject.getSelectData(
                                XChangeIdCardENUM.PROJECTSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "owner", changeBusinessObject.getSelectData(
                                XChangeIdCardENUM.OWNERSELECTABLE.toString()));
                        // The full name is looked up from the owner value, so ownerFullName
                        // depends on the owner select being filled.
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "ownerFullName", PersonUtil.getFullName(context, changeBusinessObject.getSelectData(
                                XChangeIdCardENUM.OWNERSELECTABLE.toString())));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "organization", changeBusinessObject
                                .getSelectData(XChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "originator", changeBusinessObject
                                .getSelectData(XChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "originated", changeBusinessObject
                                .getSelectData(XChangeIdCardENUM.ORIGINATEDSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "ecm_change_on_hold", changeBusinessObject
                                .getSelectData(XChangeIdCardENUM.ONHOLDSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "modified", changeBusinessObject
                                .getSelectData(XChangeIdCardENUM.MODIFIEDSELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "dueDate", changeBusinessObject
                                .getSelectData(XChangeIdCardENUM.DUEDATESELECTABLE.toString()));
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "description", changeBusinessObject
                                .getSelectData(XChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));
                        // The proposed change operation and the activity operation come from the
                        // impact, not from the id card.
                        String operation = changeImpact.getProposedChangeOperation();
                        String activityOperation = changeImpact.getProposedActivityOperation();
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "change", operation);
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "changeActivity", activityOperation);
                        String strIcon = PropertyUtil.getTypeIcon(context, changeOrderType,
                                false, null);
                        String strPreviewIcon = PropertyUtil.getTypeIcon(context, changeOrderType,
                                true, null);
                        // Same base-URL concatenation as for the proposed object's icons.
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "icon", baserURL + strIcon);
                        DataelementMapAdapter.setDataelementValue(refChangeObj, "previewicon", baserURL + strPreviewIcon);
                        System.out.println(refChangeObj);
                    }
                    impactCollection.add(refChangeObj);
                }
            }

            FoundationUtil.debug(" .. Retrieving change impacts details... ", serviceParams.getStartTime());
        }
        // All impacts from all input objects end up in one related collection on a single wrapper
        // dataobject.
        Dataobject impactArray = new Dataobject();
        RelateddataMapAdapter.addRelatedData(impactArray, "changeImpactsInformation", responseCol);
        Datacollection responseCollection = new Datacollection();
        responseCollection.getDataobjects().add(impactArray);

        FoundationUtil.debug(" .. changeImpacts... done", serviceParams.getStartTime());
        return responseCollection;
    }

    // Associate Affected Items as Analysis Basis
    public static Datacollection connectAffectedItemsAsAnalysisBasis(Context context, ServiceParameters serviceParams)
            throws Exception {
        // Reads only the first request dataobject: related "impactAnalysisIds" are the analyses to
        // update and related "objectIdToSend" are the items to add as their analysis basis. For
        // CONNECT, every analysis receives the whole item list and returns the ids that went
        // through; any other update action returns an empty collection.
        FoundationUtil.debug(" .. connectAffectedItemsAsAnalysisBasis...", serviceParams.getStartTime());
        List<Dataobject> requestDataObjs = serviceParams.getDatacollection().getDataobjects();
        Datacollection responseDC = new Datacollection();
        List<Dataobject> responseDOs = responseDC.getDataobjects();
        FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParams.getStartTime());
        IXChangeRequestServices iChangeRequestServices = XChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParams.getStartTime());
        IXChangeAnalysisPointerFactory changeAnalysisPointerFactory = XChangeRequestFactory
                .createChangeAnalysisPointerFactory();
        List<Dataobject> analysisDOs = RelateddataMapAdapter.getRelatedData(requestDataObjs.get(0),
                "impactAnalysisIds");
        List<Dataobject> objectDOs = RelateddataMapAdapter.getRelatedData(requestDataObjs.get(0), "objectIdToSend");
        UpdateActions operation = requestDataObjs.get(0).getUpdateAction();
        IECMReport report = null;

        Dataobject warningMessage = new Dataobject();
        boolean hasWarning = false;
        List<IXImpactBasisBuilder> listAffectedItems = new ArrayList<>();
        List<String> AllItemObjectIds = new ArrayList<>();

        // One builder per item, each holding the item id, type, service and the "environment" data
        // element as its registry.
        for (int j = 0; j < objectDOs.size(); j++) {
            Dataobject objectDO = objectDOs.get(j);
            String itemObjectId = objectDO.getId();
            String itemObjectType = objectDO.getType();
            String itemObjectService = objectDO.getService();
            String itemObjectRegistry = DataelementMapAdapter.getDataelementValue(objectDO, "environment");

            AllItemObjectIds.add(itemObjectId);

            // Builders are created before the update action is checked, so the item list is read
            // even when nothing is connected.
            IXImpactBasisBuilder single = changeAnalysisPointerFactory.createImpactBasisBuilder();
            single.addResource(context, itemObjectId, itemObjectType, itemObjectService, itemObjectRegistry);
            listAffectedItems.add(single);
        }

        if (UpdateActions.CONNECT.equals(operation)) {
            for (int i = 0; i < analysisDOs.size(); i++) {
                // Each analysis gets a fresh copy of all item ids, so ids removed for warnings on
                // one analysis still appear for the next.
                List<String> AllItemObjectIdsCopy = new ArrayList<>(AllItemObjectIds);
                Dataobject analysisDO = analysisDOs.get(i);
                String analysisId = analysisDO.getId();
                IECMReport reportNew = (iChangeRequestServices
                        .retrieveChangeAnalysisFromDatabase(context, DomainObject.newInstance(context, analysisId)))
                                .addResourcePointer(context, new ArrayList<>(listAffectedItems));
                int reportWarningLength = reportNew.getWarningList().size();
                if (reportWarningLength > 0) {
                    List<IECMError> warningList = reportNew.getWarningList();
                    for (int j = 0; j < reportWarningLength; j++) {
                        String warningObjectId = warningList.get(j).getURI();
                        // Each warning's URI is taken out of the copy; for example, items [a, b,
                        // c] with a warning on b give affectedItemIds [a, c]. List.remove takes
                        // out only the first equal entry, so a repeated id keeps its other copies.
                        AllItemObjectIdsCopy.remove(warningObjectId);
                    }
                    // Each analysis with warnings overwrites warningMessage, so only the warning
                    // object of the last such analysis is returned.
                    warningMessage = ChangeModulariseCode.getWarningMessageDataObject(reportNew);
                    hasWarning = true;
                }
                Dataobject singleDO = new Dataobject();
                singleDO.setId(analysisDO.getId());
                DataelementMapAdapter.setDataelementValues(singleDO, "affectedItemIds", AllItemObjectIdsCopy);
                responseDOs.add(singleDO);
            }
        }
        if (hasWarning) {
            // The warning object is placed at index 0, ahead of the per-analysis results, so
            // callers find it first.
            responseDOs.add(0, warningMessage);
        }
        return responseDC;
    }

    // Merge Change Actions
    public static Datacollection mergeChangeAction(Context context, ServiceParameters serviceParams) throws Exception {
        // Each request dataobject lists "changeActionIds"; those change actions are loaded and
        // merged into one, and the merged action's object id becomes one response dataobject.
        // Dataobjects with no ids are skipped, so the response can be shorter than the request.
        FoundationUtil.debug(" .. mergeChangeAction...", serviceParams.getStartTime());
        List<Selectable> selectables = serviceParams.getSelects();
        List<Dataobject> requestDCDataObjs = serviceParams.getDatacollection().getDataobjects();

        FoundationUtil.debug(" .. Creating change action factory instance... ", serviceParams.getStartTime());
        IChangeActionServices changeActionServices = ChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. Creating change action factory instance... done", serviceParams.getStartTime());
        Datacollection responseCollection = new Datacollection();
        List<Dataobject> changeActionCollection = responseCollection.getDataobjects();

        FoundationUtil.debug(" .. Merging two change action... ", serviceParams.getStartTime());
        for (int i = 0; i < requestDCDataObjs.size(); i++) {
            List<String> iChangeActionIds = DataelementMapAdapter
                    .getDataelementValues(requestDCDataObjs.get(i), "changeActionIds");
            List<IChangeAction> iChangeActions = new ArrayList<>();
            if (iChangeActionIds.size() == 0) {
                continue;
            }
            for (String iChangeActionId : iChangeActionIds) {
                // All listed change actions are loaded, in list order, before the merge call,
                // which receives them as one list.
                iChangeActions.add(changeActionServices.retrieveChangeActionFromDatabase(context, iChangeActionId));
            }
            FoundationUtil.debug(" .. calling mergeChangeActions... ", serviceParams.getStartTime());
            IChangeAction mergedAction = changeActionServices.mergeChangeActions(context, iChangeActions);

            FoundationUtil.debug(" .. merging of two action... done", serviceParams.getStartTime());
            FoundationUtil.debug(" ..fetching object ID from iChangeAction... ", serviceParams.getStartTime());
            // The response id is the business object id of the merged action, not its physical id.
            String mergedName = mergedAction.getCaBusinessObject().getObjectId();

            Dataobject responseDataObject = new Dataobject();
            responseDataObject.setId(mergedName);

            System.out.println("Merging Change Action object...." + responseCollection);
            changeActionCollection.add(responseDataObject);
            FoundationUtil.debug(" ..returning the service response... ", serviceParams.getStartTime());
        }
        return responseCollection;
    }

    // updateImpactedItems
    public static Datacollection connectImpactedItemsAsProposed(Context context, ServiceParameters serviceParams)
            throws Exception {
        // Updates the request in place. For each CONNECT dataobject with a non-empty change action
        // id, its "proposedIds" are connected as affected items and the caller's selectables are
        // printed onto it. Dataobjects whose connect or print throws are removed, and the same
        // collection is returned.
        FoundationUtil.debug(" .. updateImpacteditems...", serviceParams.getStartTime());
        List<Selectable> selectables = serviceParams.getSelects();
        Datacollection requestDataCollection = serviceParams.getDatacollection();
        // The response is the request collection itself, so changes to requestDataObjs show up in
        // what is returned.
        Datacollection responseDataCollection = requestDataCollection;
        List<Dataobject> requestDataObjs = requestDataCollection.getDataobjects();
        List<Dataobject> failedTransactions = new ArrayList<Dataobject>();

        FoundationUtil.debug(" .. Connecting impacted item list to change action... ", serviceParams.getStartTime());
        for (int i = 0; i < requestDataObjs.size(); i++) {
            Dataobject requestDataObj = requestDataObjs.get(i);
            String changeActionId = requestDataObj.getId();
            UpdateActions operation = requestDataObj.getUpdateAction();
            StringList affectedItemIds = new StringList(
                    DataelementMapAdapter.getDataelementValues(requestDataObj, "proposedIds"));
            // Dataobjects with another update action or an empty change action id are left as sent
            // and stay in the response.
            if (UpdateActions.CONNECT.equals(operation) && !ChangeUtil.isNullOrEmpty(changeActionId)) {
                try {
                    ChangeAction changeAction = new ChangeAction(changeActionId);
                    Map<?, ?> response = changeAction.connectAffectedItems(context, affectedItemIds);

                    // When the connect reports an error message, "proposedIds" is replaced by the
                    // physical ids of the keys in objIDCAMap; for example, requested [x, y, z]
                    // with only x in the map leaves proposedIds holding the physical id of x. With
                    // no error message, proposedIds stays as sent.
                    if (!ChangeUtil.isNullOrEmpty((String) response.get("strErrorMSG"))) {

                        Set<String> responseSet = ((Map<String, String>) response.get("objIDCAMap")).keySet();
                        List<String> connectedItems = new ArrayList<>();
                        if (!responseSet.isEmpty()) {
                            List<String> toFillInPhyid = new ArrayList<>(responseSet);
                            for (int k = 0; k < toFillInPhyid.size(); k++) {
                                connectedItems.add(DomainObject.newInstance(context, toFillInPhyid.get(k))
                                        .getPhysicalId(context));
                            }
                        }
                        DataelementMapAdapter.setDataelementValues(requestDataObj, "proposedIds", connectedItems);
                    }
                    ObjectUtil.print(context, requestDataObj, null, selectables, true);
                } catch (Exception e) {
                    // The exception is not rethrown; the dataobject is only set aside, so one
                    // failing change action does not stop the others.
                    failedTransactions.add(requestDataObj);
                }
            }
        }
        FoundationUtil.debug(" .. Connecting impacted item list to change action... done", serviceParams.getStartTime());

        FoundationUtil.debug(" .. removing failed transaction CA's... ", serviceParams.getStartTime());
        // Removal runs after the main loop so the index-based loop above is not shifted;
        // List.remove takes out the first entry equal to each failed dataobject.
        for (int i = 0; i < failedTransactions.size(); i++) {
            requestDataObjs.remove(failedTransactions.get(i));
        }
        FoundationUtil.debug(" .. removing failed transaction CA's... Done", serviceParams.getStartTime());

        return responseDataCollection;
    }

    /**
     * Builds a governance dispatch proposal for the parent of the first request dataobject, adds
     * every related "orchestrateItemIds" item as a resource, can force a type on all dispatch
     * containers, then orchestrates. Each resource-to-container pairing is written back as a
     * relelement on the first dataobject, and the request collection itself is returned.
     */
    public static Datacollection orchestrateItemsForChange(Context context, ServiceParameters serviceParams)
            throws Exception {
        FoundationUtil.debug(" .. orchestrateItemsForChange...", serviceParams.getStartTime());
        FoundationUtil.debug(" .. creating context object... ", serviceParams.getStartTime());

        String tenant = (String) serviceParams.getServiceArgs().get(TENANT);

        Datacollection requestdataCollection = serviceParams.getDatacollection();
        List<Dataobject> dataObjectList = requestdataCollection.getDataobjects();
        // The first dataobject and its parent are read here, so the request must hold at least one
        // dataobject with a parent set.
        Dataobject parentDO = dataObjectList.get(0).getParent();
        Dataobject dataObject = dataObjectList.get(0);
        String parentId = parentDO.getId();
        IXDispatchProposal dispatchProposal = null;

        if (!dataObjectList.isEmpty()) {
            Dataobject dataobjectObj = dataObjectList.get(0);
            List<Dataobject> listOfItemToContain = RelateddataMapAdapter.getRelatedData(dataobjectObj,
                    "orchestrateItemIds");
            String type = DataelementMapAdapter.getDataelementValue(dataobjectObj, DISPATCH_TYPE);

            dispatchProposal = XChangeGovernanceFactory.createDispatchProposalFactory()
                    .buildDispatchProposalChangeGovernance(context, parentId);
            // The dispatch method is set to ORGANIZATION_AND_COLLABSPACE for every request.
            dispatchProposal.setDispatchMethod(XDispatchMethodKind.ORGANIZATION_AND_COLLABSPACE);

            for (int itemToContain = 0; itemToContain < listOfItemToContain.size(); itemToContain++) {
                Dataobject itemToContainDo = listOfItemToContain.get(itemToContain);
                String objectId = itemToContainDo.getId();
                String type2 = itemToContainDo.getType();
                String service = itemToContainDo.getService();

                // Register each item as a resource of the dispatch proposal
                dispatchProposal.addResource(context, objectId, type2, service, tenant);
            }

            if (type != null) {
                // Specifying Type.
                FoundationUtil.debug(" .. Setting type to virtual container... ", serviceParams.getStartTime());
                
                // Visualization runs before the retyping, and the containers retyped are those
                // returned by getDispatchEntrySet afterwards; each entry value is a list of
                // containers, and all of them get the same type.
                dispatchProposal.performDispatchVisualization(context);
                Set cont = dispatchProposal.getDispatchEntrySet();
                
                for (Iterator itr = cont.iterator(); itr.hasNext();) {
                    Map.Entry entry = (Map.Entry) itr.next();
                    List<IXDispatchContainer> list = (List<IXDispatchContainer>) entry.getValue();
                    for (IXDispatchContainer x:list) {
                        x.setType(type);
                    }
                }                
                FoundationUtil.debug(" .. Setting type to virtual container...done ", serviceParams.getStartTime());
            }

            // Orchestration runs whether or not a type was given, after all resources are added.
            dispatchProposal.orchestrateDispatch(context);

            // Keys are IResourceHandler objects and values are container strings; each relelement
            // is named by the resource URI.
            Set<Map.Entry> resourceContainerEntrySet = (Set<Map.Entry>) (Set) dispatchProposal
                    .getResourceMappedToContainer().entrySet();
            for (Map.Entry resourceContainerEntry : resourceContainerEntrySet) {
                RelelementMapAdapter.setRelelementValue(dataObject,
                        ((IResourceHandler) resourceContainerEntry.getKey()).getURI(),
                        (String) resourceContainerEntry.getValue());
            }
        }
        FoundationUtil.debug(" .. orchestrateItemsForChange... Done", serviceParams.getStartTime());
        return requestdataCollection;
    }

    public static Datacollection dispatchImpactAnalysisToChildCR(Context context, ServiceParameters serviceParams)
            throws Exception {
        // Loads the change request that is the parent of the first request dataobject, then checks
        // every request id; a null or empty id aborts with a localized error. The response has one
        // dataobject per id, each with data element "id" set to "Success".
        FoundationUtil.debug(" .. Dispatch Impact Analysis... ", serviceParams.getStartTime());

        List<Dataobject> requestDataObjs = serviceParams.getDatacollection().getDataobjects();
        Dataobject parentDO = serviceParams.getDatacollection().getDataobjects().get(0);
        String doChangeRequestID = parentDO.getParent().getId();
        System.out.println("doChangeRequestID::" + doChangeRequestID);

        DomainObject changeRequestDomainObject = DomainObject.newInstance(context, doChangeRequestID);

        FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParams.getStartTime());
        IChangeRequestServices iChangeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParams.getStartTime());

        FoundationUtil.debug(" .. Retrieving change request object... ", serviceParams.getStartTime());
        // The change request is loaded before the ids are checked.
        IChangeRequest iChangeRequest = iChangeRequestServices.retrieveChangeRequestFromDatabase(context,
                changeRequestDomainObject);
        FoundationUtil.debug(" .. Retrieving change request object... done", serviceParams.getStartTime());

        List<String> analysisIds = new ArrayList<>();
        for (int i = 0; i < requestDataObjs.size(); i++) {
            Dataobject singleRequestDO = requestDataObjs.get(i);
            String analaysisId = singleRequestDO.getId();
            if (!ChangeUtil.isNullOrEmpty(analaysisId)) {
                analysisIds.add(analaysisId);
            } else {
                throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
            }
        }

        Datacollection responseDataCollection = new Datacollection();
        List<Dataobject> responseDataObjs = responseDataCollection.getDataobjects();
        // Response objects carry only the "Success" value, not the analysis ids, and are in
        // request order.
        for (int i = 0; i < analysisIds.size(); i++) {
            Dataobject singleDO = new Dataobject();
            DataelementMapAdapter.setDataelementValue(singleDO, "id", "Success");
            responseDataObjs.add(singleDO);
        }
        return responseDataCollection;
    }

    public static Datacollection dispatchImpactAnalysisFromParentCR(Context context, ServiceParameters serviceParams)
            throws Exception {
        // Same steps as dispatchImpactAnalysisToChildCR: load the parent change request of the
        // first dataobject, require a non-empty id on every dataobject, and answer one "Success"
        // dataobject per id.
        FoundationUtil.debug(" .. Delete Impact Analysis... ", serviceParams.getStartTime());

        List<Dataobject> requestDataObjs = serviceParams.getDatacollection().getDataobjects();
        Dataobject parentDO = serviceParams.getDatacollection().getDataobjects().get(0);
        String doChangeRequestID = parentDO.getParent().getId();
        System.out.println("doChangeRequestID::" + doChangeRequestID);

        DomainObject changeRequestDomainObject = DomainObject.newInstance(context, doChangeRequestID);

        FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParams.getStartTime());
        IChangeRequestServices iChangeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParams.getStartTime());

        FoundationUtil.debug(" .. Retrieving change request object... ", serviceParams.getStartTime());
        IChangeRequest iChangeRequest = iChangeRequestServices.retrieveChangeRequestFromDatabase(context,
                changeRequestDomainObject);
        FoundationUtil.debug(" .. Retrieving change request object... done", serviceParams.getStartTime());

        List<String> analysisIds = new ArrayList<>();
        for (int i = 0; i < requestDataObjs.size(); i++) {
            Dataobject singleRequestDO = requestDataObjs.get(i);
            String analaysisId = singleRequestDO.getId();
            // Any single null or empty id ends the whole request with a localized error; there is
            // no partial response.
            if (!ChangeUtil.isNullOrEmpty(analaysisId)) {
                analysisIds.add(analaysisId);
            } else {
                throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
            }
        }

        Datacollection responseDataCollection = new Datacollection();
        List<Dataobject> responseDataObjs = responseDataCollection.getDataobjects();
        for (int i = 0; i < analysisIds.size(); i++) {
            Dataobject singleDO = new Dataobject();
            DataelementMapAdapter.setDataelementValue(singleDO, "id", "Success");
            responseDataObjs.add(singleDO);
        }
        return responseDataCollection;
    }

    public static Datacollection deleteImpactAnalysis(Context context, ServiceParameters serviceParams)
            throws Exception {
        // Deletes the change analyses named by the "physicalid" data element of each request
        // dataobject from the change request that is the parent of the first dataobject. Every
        // physicalid must be non-empty before anything is deleted, and the response echoes the
        // deleted ids.
        FoundationUtil.debug(" .. Delete Impact Analysis... ", serviceParams.getStartTime());

        List<Dataobject> requestDataObjs = serviceParams.getDatacollection().getDataobjects();
        // Both lists come from the same request collection and are walked with the same index.
        List<Dataobject> testPhysicalIDStoDelete = serviceParams.getDatacollection().getDataobjects();
        Dataobject parentDO = testPhysicalIDStoDelete.get(0);
        String doChangeRequestID = parentDO.getParent().getId();
        System.out.println("doChangeRequestID::" + doChangeRequestID);

        DomainObject changeRequestDomainObject = DomainObject.newInstance(context, doChangeRequestID);

        FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParams.getStartTime());
        IChangeRequestServices iChangeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParams.getStartTime());

        FoundationUtil.debug(" .. Retrieving change request object... ", serviceParams.getStartTime());
        IChangeRequest iChangeRequest = iChangeRequestServices.retrieveChangeRequestFromDatabase(context,
                changeRequestDomainObject);
        FoundationUtil.debug(" .. Retrieving change request object... done", serviceParams.getStartTime());

        List<String> listPhysicalIdsToBeDeleted = new ArrayList<String>();
        for (int i = 0; i < requestDataObjs.size(); i++) {
            Dataobject singleRequestDO = requestDataObjs.get(i);
            Dataobject singleDOPhysicalIDTest = testPhysicalIDStoDelete.get(i);

            // The id deleted is the "physicalid" data element, not the dataobject's own id.
            String analysisPhysicalID = (String) singleDOPhysicalIDTest.getDataelements().get(PHYSICALID);
            // Validation finishes for all entries before the delete call, so one empty physicalid
            // means nothing is deleted.
            if (!ChangeUtil.isNullOrEmpty(analysisPhysicalID)) {
                listPhysicalIdsToBeDeleted.add(analysisPhysicalID);
            } else {
                throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
            }
        }

        // All analyses are deleted in one call on the loaded change request.
        iChangeRequest.deleteChangeAnalysises(context, listPhysicalIdsToBeDeleted);

        Datacollection responseDataCollection = new Datacollection();
        List<Dataobject> responseDataObjs = responseDataCollection.getDataobjects();
        for (int i = 0; i < listPhysicalIdsToBeDeleted.size(); i++) {
            Dataobject singleDO = new Dataobject();
            // Each response dataobject carries one deleted physical id in its "id" element, in
            // request order.
            DataelementMapAdapter.setDataelementValue(singleDO, "id", listPhysicalIdsToBeDeleted.get(i));
            responseDataObjs.add(singleDO);
        }
        return responseDataCollection;
    }

    public static Datacollection proposedChangeActionInImpacts(Context context, ServiceParameters serviceParams)
            throws Exception {
        // For each change analysis named in the parent id of the first request dataobject, lists
        // the impacted items whose URI is among the requested ids, and attaches under
        // "proposedChangeActions" the id card data of the change actions mapped to each item. An
        // item matched by several analyses appears once per analysis.
        List<Dataobject> requestDataObjs = serviceParams.getDatacollection().getDataobjects();
        XChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. getProposedChangeActions... ", serviceParams.getStartTime());
        Datacollection responseDatacollection = new Datacollection();

        List<Dataobject> responseDataObjs = responseDatacollection.getDataobjects();
        Datacollection requestDatacollection = serviceParams.getDatacollection();

        List<Dataobject> requestDataObjectList = requestDatacollection.getDataobjects();
        IXChangeOrderServices changeOrderServices = XChangeOrderFactory.createChangeOrderFactory();

        String baserURL = serviceParams.getHttpBaseUrl();
        List<String> allIds = new ArrayList<>();
        // Collects the ids of all request dataobjects; only impacted items with one of these URIs
        // appear in the response.
        for (Dataobject obj : requestDataObjectList) {
            String selectedId = obj.getId();
            allIds.add(selectedId);
        }

        String tempID;

        IXChangeRequestServices iChangeRequestServices = XChangeRequestFactory.createChangeRequestFactory();
        String doChangeAnalysisIDs = requestDataObjs.get(0).getParent().getId();

        // the parent id holds a comma separated list of change analysis ids
        String[] changeAnalysisIds = doChangeAnalysisIDs.split(",");

        for (int i = 0; i < changeAnalysisIds.length; i++) {
            DomainObject changeAnalysisDomainObject = DomainObject.newInstance(context, changeAnalysisIds[i]);

            List<IXImpactedItem> listOfImpactedItemsAffectedItem = (List<IXImpactedItem>) (List) iChangeRequestServices
                    .retrieveChangeAnalysisFromDatabase(context, changeAnalysisDomainObject)
                    .getImpactedItemsListWithMappedChangeAction(context);

            for (IXImpactedItem individualItem : listOfImpactedItemsAffectedItem) {
                // A linear contains on the list, once per impacted item; items whose URI was not
                // requested are skipped.
                if (allIds.contains(individualItem.getResourceHandler().getURI())) {
                    Dataobject single = new Dataobject();
                    single.setId(individualItem.getResourceHandler().getURI());
                    Map changeContentObjeta = individualItem
                            .getChangeActionOperationConsumers(context);
                    List<String> listCoID = new ArrayList<>();
                    // The keys of the consumer map are the change actions mapped to this item;
                    // only their physical ids are used.
                    for (IXChgAction changeAction : (Set<IXChgAction>) changeContentObjeta.keySet()) {
                        tempID = changeAction.getChangeActionPhysicalId();
                        Dataobject singleCO = new Dataobject();
                        singleCO.setId(tempID);
                        listCoID.add(tempID);
                    }
                    // Id cards are fetched only when at least one change action is mapped; this
                    // list selects the change action title rather than the change order title used
                    // in getChangeImpactDetails.
                    if (listCoID.size() > 0) {
                        List<XChangeIdCardENUM> changeOrderAttributes = new ArrayList<>();
                        changeOrderAttributes.add(XChangeIdCardENUM.TYPESELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.NAMESELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.SEVERITYSELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.PROJECTSELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.POLICYSELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.OWNERSELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.ORIGINATORSELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.ORIGINATEDSELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.ORGANIZATIONSELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.ONHOLDSELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.MODIFIEDSELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.DUEDATESELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.DESCRIPTIONSELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.CURRENTSELECTABLE);
                        changeOrderAttributes.add(XChangeIdCardENUM.CATITLESELECTABLE);
                        FoundationUtil.debug(" .. Retrieving id card details for change requests... ",
                                serviceParams.getStartTime());
                        Map changeIdCardMap = changeOrderServices
                                .getChangeIdCardMap(context, listCoID, changeOrderAttributes);
                        FoundationUtil.debug(" .. Retrieving id card details for change requests... done",
                                serviceParams.getStartTime());

                        FoundationUtil.debug(" .. Preparing for response json... ",
                                serviceParams.getStartTime());

                        Set returnFromMatrix = changeIdCardMap.keySet();

                        Datacollection tempRelated = new Datacollection();
                        List<Dataobject> tempRelatedDO = tempRelated.getDataobjects();

                        // Walks listCoID, so the response keeps the order in which change actions
                        // came from the consumer map.
                        for (String changeOrderId : listCoID) {
                            BusinessObjectWithSelect changeBusinessObject = (BusinessObjectWithSelect) changeIdCardMap.get(changeOrderId);
                            String changeOrderType = changeBusinessObject.getSelectData(
                                    IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE.toString());
                            Dataobject changeOrderObj = new Dataobject();
                            changeOrderObj.setId(changeOrderId);
                            changeOrderObj.setType(changeOrderType);
                            DataelementMapAdapter.setDataelementValue(changeOrderObj, "type",
                                    changeBusinessObject.getSelectData(
                                            IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE.toString()));
                            DataelementMapAdapter.setDataelementValue(changeOrderObj, "typeNLS",
                                    changeBusinessObject.getSelectData(
                                            IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE.toString()));
                            DataelementMapAdapter.setDataelementValue(changeOrderObj, "name",
                                    changeBusinessObject.getSelectData(
                                            IChangeOrderServices.ChangeIdCardENUM.NAMESELECTABLE.toString()));

                            // Here "current" is the bare state, unlike getChangeImpactDetails,
                            // which joins policy and state.
                            DataelementMapAdapter.setDataelementValue(changeOrderObj, "current",
                                    changeBusinessObject.getSelectData(
                                            IChangeOrderServices.ChangeIdCardENUM.CURRENTSELECTABLE.toString()));

                            DataelementMapAdapter.setDataelementValue(changeOrderObj, "currentNLS",
                                    changeBusinessObject.getSelectData(
                                            IChangeOrderServices.ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
                            DataelementMapAdapter.setDataelementValue(changeOrderObj, "organization",
                                    changeBusinessObject.getSelectData(
                                            IChangeOrderServices.ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
                            DataelementMapAdapter.setDataelementValue(changeOrderObj, "title",
                                    changeBusinessObject.getSelectData(
                                            IChangeOrderServices.ChangeIdCardENUM.CATITLESELECTABLE.toString()));
                            String strIcon = PropertyUtil.getTypeIcon(context, changeOrderType, false,
                                    null);
                            String strPreviewIcon = PropertyUtil.getTypeIcon(context, changeOrderType,
                                    true, null);
                            // Icons are resolved from each change action's type and joined to the
                            // request base URL by plain concatenation.
                            DataelementMapAdapter.setDataelementValue(changeOrderObj, "icon",
                                    baserURL + strIcon);
                            DataelementMapAdapter.setDataelementValue(changeOrderObj, "previewicon",
                                    baserURL + strPreviewIcon);
                            System.out.println(changeOrderObj);
                            tempRelatedDO.add(changeOrderObj);

                        }
                        RelateddataMapAdapter.addRelatedData(single, "proposedChangeActions", tempRelated);

                    } else {
                        // Items with no mapped change action still get an empty
                        // "proposedChangeActions" collection, so every returned item carries the
                        // key.
                        Datacollection tempRelated = new Datacollection();
                        List<Dataobject> tempRelatedDO = tempRelated.getDataobjects();
                        RelateddataMapAdapter.addRelatedData(single, "proposedChangeActions", tempRelated);
                    }
                    responseDataObjs.add(single);
                }
            }
        }
        FoundationUtil.debug(" .. Retrieving change action details... ", serviceParams.getStartTime());
        FoundationUtil.debug(" .. Retrieving change action details... done", serviceParams.getStartTime());

        FoundationUtil.debug(" .. getProposedChangeActions... done", serviceParams.getStartTime());
        return responseDatacollection;
    }

    /**
     * Returns one dataobject per impact analysis connected to the parent change request of the requested change
     * request, holding the analysis physical id in the "id" data element.
     *
     * @param context
     * @param serviceParams
     * @return
     * @throws Exception
     */
    public static Datacollection listOfIAFromParent(Context context, ServiceParameters serviceParams) throws Exception {
        List<Dataobject> requestDataObjs = serviceParams.getDatacollection().getDataobjects();
        Dataobject parentDO = requestDataObjs.get(0).getParent();
        String doChangeRequestID = parentDO.getId();

        DomainObject changeRequestDomainObject = DomainObject.newInstance(context, doChangeRequestID);

        FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParams.getStartTime());
        IChangeRequestServices iChangeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParams.getStartTime());

        FoundationUtil.debug(" .. Retrieving change request object... ", serviceParams.getStartTime());
        IChangeRequest iChangeRequest = iChangeRequestServices.retrieveChangeRequestFromDatabase(context,
                changeRequestDomainObject);
        FoundationUtil.debug(" .. Retrieving change request object... done", serviceParams.getStartTime());

        // The request's parent is the change request loaded above; its own parent change request
        // is the one whose analyses are listed.
        String parentCRID = iChangeRequest.getParentChangeRequestId(context);
        Datacollection responseDataCollection = new Datacollection();
        List<Dataobject> responseDataObjs = responseDataCollection.getDataobjects();

        DomainObject changeRequestDomainObjectParent = DomainObject.newInstance(context, parentCRID);

        FoundationUtil.debug(" .. Retrieving change request object... ", serviceParams.getStartTime());
        IChangeRequest iChangeRequestParent = iChangeRequestServices.retrieveChangeRequestFromDatabase(context,
                changeRequestDomainObjectParent);
        FoundationUtil.debug(" .. Retrieving change request object... done", serviceParams.getStartTime());

        FoundationUtil.debug(" .. Retrieving impact analysis items... ", serviceParams.getStartTime());
        // One response dataobject per connected analysis, in the order the list returns them, each
        // holding only the physical id.
        List<IChangeAnalysis> iChangeAnalysises = iChangeRequestParent.getConnectedChangeAnalysises(context);

        for (int i = 0; i < iChangeAnalysises.size(); i++) {
            IChangeAnalysis singleIA = iChangeAnalysises.get(i);
            Dataobject singleDO = new Dataobject();

            DataelementMapAdapter.setDataelementValue(singleDO, "id", singleIA.getPhysicalId());
            responseDataObjs.add(singleDO);
        }

        return responseDataCollection;
    }

    /*
     * Expects exactly one dataobject holding the "label", the requested "physicalid" values, "with_synthesis",
     * "select_file" and "select_predicate". Returns one dataobject per requested id with the values of the selected
     * predicates; ids without a fetch result get '' for each predicate.
     */
    public static Datacollection genericResourceFetch(Context context, ServiceParameters serviceParams) throws Exception {
        FoundationUtil.debug(" .. genericResourceFetch...", serviceParams.getStartTime());
        FoundationUtil.debug(" .. creating context object... ", serviceParams.getStartTime());
        
        Datacollection datacollection = serviceParams.getDatacollection();
        List<Dataobject> listObjDO=datacollection.getDataobjects();

        
        // Any count other than one, including an empty request, ends with a localized user error.
        if(listObjDO.size() != 1) {
            throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ConnectedChangeService.Error.InputParamteresNotCorrect") );
        }
   

        Dataobject objDO = listObjDO.get(0);
        String nameLabel = DataelementMapAdapter.getDataelementValue(objDO, LABEL);
        List<String> listOfPhysicalid =  DataelementMapAdapter.getDataelementValues(objDO, PHYSICALID);
        // The tenant comes from the dataobject itself, not from the service arguments.
        String tenant = objDO.getTenant();
        // Boolean.valueOf gives true only for "true" in any case, so a missing with_synthesis
        // element means false.
        Boolean with_synthesis = Boolean.valueOf(DataelementMapAdapter.getDataelementValue(objDO, WITH_SYNTHESIS));
        List<String> select_file =  DataelementMapAdapter.getDataelementValues(objDO, SELECT_FILE);
        List<String> select_predicate =  DataelementMapAdapter.getDataelementValues(objDO, SELECT_PREDICATE);


        CVFetch cvfetch = new CVFetch(context);
        FetchQueryParam param = new FetchQueryParam();

        param.setLabel(nameLabel);
        param.setResourceID(listOfPhysicalid);
        param.setSelectPredicate(select_predicate);
        param.setSelectFile(select_file);
        param.setTenant(tenant);
        param.setWithSynthesisAttribute(with_synthesis);

        // One fetch call covers all requested ids, labels, predicates and files.
        JSONAnswer json_answer = cvfetch.run(param);

        // iterate over json hits to generate dataobjects;
        Map<String, Map<String, List<String>>>  returnDataStructure = new HashMap<>();
        // Builds a map from resource id to attribute name to values. The "resourceid" attribute
        // gives the key, and only attributes with format "attribute" are gathered.
        for(JSONHit hit : (List<JSONHit>) (List) json_answer.results) {
            // collect the values of each attribute by name
            String objectID = null;
            Map<String, List<String>> map_list_attributes = new HashMap<>();
            for(JSONHit.HitAttribute att : (List<JSONHit.HitAttribute>) (List) hit.attributes) {
                if( att.getName().equals("resourceid")) {
                    objectID = att.getValue();
                }
                if( att.getFormat().equals("attribute")) {
                    List<String> values;
                    // Repeated names add to one list; for example, two "color" attributes with
                    // values red and blue give [red, blue].
                    if(map_list_attributes.containsKey(att.getName())) {
                        values = map_list_attributes.get(att.getName());
                    }
                    else{
                        values = new ArrayList<>();
                    }
                    values.add(att.getValue());
                    map_list_attributes.put(att.getName(), values);
                }
            }
            // A later hit with the same resource id replaces the values from an earlier one.
            returnDataStructure.put(objectID, map_list_attributes);
        }

        // iterate over all requested pysicalids and fill dataobjecst
        Datacollection responseCol = new Datacollection();
        List<Dataobject> returnDataobjects = responseCol.getDataobjects();
        // The output follows the requested id order, and a repeated id yields a repeated
        // dataobject.
        for(String id : listOfPhysicalid) {
            Dataobject singleDO = new Dataobject();
            singleDO.setId(id);
            // set dataelement values
            // could be done in 1st iteration but invalid physicalIDs would be lost
            Map<String, List<String>> valuesForId = returnDataStructure.get(id);
            if(valuesForId != null) {
                // iterate over predicates
                for(String selcetPred: select_predicate) {
                    List<String> values = valuesForId.get(selcetPred);
                    // A known id with a missing predicate gets an empty list, while an unknown id
                    // gets a single "" for each predicate.
                    if(values == null) {
                        values = new ArrayList<>();
                    }
                    DataelementMapAdapter.setDataelementValues(singleDO, selcetPred, values);
                }    
            }
            else {
                // No fetch result for this id
                // Set '' as default value
                for(String selcetPred: select_predicate) {
                    DataelementMapAdapter.setDataelementValue(singleDO, selcetPred, "");
                }
            }

            returnDataobjects.add(singleDO);
        }

        FoundationUtil.debug(" .. genericResourceFetch... Done", serviceParams.getStartTime());

        return responseCol;
    }
    
    
    public static Datacollection fetchApplicabilityFrom(Context context, ServiceParameters serviceParams) throws Exception{
        // Reads the "$id" service argument and returns one dataobject whose "copyAppIds" element
        // lists the ids of the reference objects for applicability from the governance factory. A
        // missing or empty id raises an exception; any exception is printed and rethrown.
        FoundationUtil.debug(" .. fetchApplicabilityFrom...", serviceParams.getStartTime());
        Datacollection responseDataCollection = new Datacollection();
        try {
            String objectId=(String)serviceParams.getServiceArgs().get("$id");
            System.out.println("------ Input ID --------");
            System.out.println(objectId);
            if(null==objectId||objectId.isEmpty()) {
                throw new Exception("Invalid input");
            }
            List<Dataobject> responseDataObjs = responseDataCollection.getDataobjects();
            List listCA=new ArrayList<String>();
            // The list created on the line above is replaced by the governance call's result.
            listCA=ChangeGovernanceFactory.createChangeGovernanceFactory().getIdsOfReferenceObjectsForApplicability(context, objectId);
            System.out.println("------ ID's List--------");
            System.out.println(listCA);
            Dataobject singleDO = new Dataobject();
            DataelementMapAdapter.setDataelementValues(singleDO, "copyAppIds", listCA);
            responseDataObjs.add(singleDO);
            System.out.println(serviceParams.getDatacollection().getDataobjects());
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            // The caught exception is rethrown unchanged, so callers see the same failure after it
            // is printed.
            throw e;
        }
        return responseDataCollection;
    }
    
    public static Datacollection getLicense(Context context, ServiceParameters serviceParams) throws Exception {
        // Decides license flags from the "platform" argument: for CExecution, full is false; for
        // WebApp, full is the ENO_ECM_TP check; otherwise full is the CHG check and derivative is
        // the ENO_ECM_TP check. For example, with no platform and only ENO_ECM_TP assigned,
        // IsFullLicense is "false" and isDerivativeLicense is "true".
        String platform=(String)serviceParams.getServiceArgs().get("platform");
        boolean isFullLicense = false;
        boolean isDerivativeLicense = false;
        if(platform != null && platform.equals(CExecution)) { 
            isFullLicense = false;
        } else if(platform != null && platform.equals(WebApp)) { 
            isFullLicense = isLicenseAssigned(context,new String[] { ENO_ECM_TP });
        } else {
            isFullLicense = isLicenseAssigned(context,new String[] { CHG });
            isDerivativeLicense = isLicenseAssigned(context,new String[] { ENO_ECM_TP });
        }
        // The lite flag is checked the same way on every platform.
        boolean isLiteLicense = isLicenseAssigned(context,new String[] { CSV });
        
        // Flags are sent as the strings "true" or "false", not as booleans.
        String checkFullLicense="false";
        String checkLiteLicense="false";
        String isDerivativeLic="false";
        
        if(isFullLicense){
            checkFullLicense="true";
        }
        
        if(isLiteLicense) {
            checkLiteLicense = "true";
        }
        if(isDerivativeLicense) {
            isDerivativeLic = "true";
        }
        
        Datacollection responseDataCollection = new Datacollection();
        List<Dataobject> responseDataObjs = responseDataCollection.getDataobjects();
        Dataobject singleDO = new Dataobject();
        
        DataelementMapAdapter.setDataelementValue(singleDO, "IsFullLicense", checkFullLicense);
        DataelementMapAdapter.setDataelementValue(singleDO, "IsLiteLicense", checkLiteLicense);
        DataelementMapAdapter.setDataelementValue(singleDO, "isDerivativeLicense", isDerivativeLic);
        responseDataObjs.add(singleDO);
        System.out.println(serviceParams.getDatacollection().getDataobjects());
        return responseDataCollection;
    }
    
    public static boolean isLicenseAssigned(Context context, String[] productName) {
        boolean result = false;
        try {
            // Any exception from the license check is treated as no license, so this method never
            // throws.
            result = LicenseUtil.hasLicense(context,productName,null);
        }catch(Exception e) {
            result =  false;
        }
        return result;
    }
    
    public static Datacollection getUserPreference(Context context, ServiceParameters serviceParams) throws Exception {
        // Reads the caller's preferences from a cue named prefix + "_User_Preference_" + user; for
        // example, prefix "chg" and user "u1" give "chg_User_Preference_u1". A missing cue is
        // created, and the result is then a dataobject with no elements. Exactly one dataobject is
        // always returned.
        Datacollection responseDataCollection = new Datacollection();
        List<Dataobject> responseDataObjs = responseDataCollection.getDataobjects();        
        Dataobject singleDO = new Dataobject();
        Properties preferences=new Properties();
        
        try {
            String userName=context.getUser();
            String prefix = (String) serviceParams.getServiceArgs().get("prefix");
            String cueName=prefix+"_"+"User_Preference_"+userName;
            String cueInfo = "";
            // The $1 placeholder is filled from the argument array, so the cue name is passed as a
            // parameter rather than pasted into the command text.
            cueInfo = MqlUtil.mqlCommand(context, "list cue $1",new String[] {cueName});
            System.out.println("cueName------------>"+cueName);
            Map<String, String> cuePropertyMap = new HashMap();
            //to store all "cue_property, value" in it and send it to UI
            String[] stringArr;
            Map<String, String> maptoUI = new HashMap();
            // An empty listing means the cue does not exist yet; it is added, and no properties
            // are read.
            if(cueInfo.isEmpty()) {
                String out = MqlUtil.mqlCommand(context, "add cue $1", new String[] {cueName});
            }
            else {
                // Properties are dumped with "|" as separator, so each part of the split is one
                // property entry.
                String sReturn = MqlUtil.mqlCommand(context, "print cue $1 select property dump $2",
                        new String[] { cueName, "|" });
                if(sReturn != null && !sReturn.trim().isEmpty()) {
                    String[] cueProperties = sReturn.split("\\|");
                    for (String cueproperty : cueProperties) {
                        // Each entry splits on " value " into name and value; for example, "theme
                        // value dark" maps theme to dark.
                        stringArr=cueproperty.split(" value ");
                        cuePropertyMap.put(stringArr[0], stringArr[1]);
                    }
                }
            }
            // Every stored property becomes a data element of the single response dataobject.
            for (Map.Entry<String, String> entry : cuePropertyMap.entrySet()) {
                DataelementMapAdapter.setDataelementValue(singleDO, entry.getKey(), entry.getValue());
            }
                responseDataObjs.add(singleDO);                                
        }
        catch(Exception e) {
            e.printStackTrace();
            throw e;
        }
        return responseDataCollection;
        
    }
    
    public static Datacollection saveUserPreference(Context context, ServiceParameters serviceParams) throws Exception {
        Datacollection responseDataCollection = new Datacollection();
        try {
            // Writes each data element of the single request dataobject as a property on the
            // caller's preference cue, using the same cue name as getUserPreference, and returns
            // an empty collection. No cue is created here; in this class only getUserPreference
            // adds it.
            String userName = context.getUser();
            String userLoggedIn = context.getUser();
            String prefix = (String) serviceParams.getServiceArgs().get("prefix");
            String cueName = prefix + "_" + "User_Preference_" + userName;
            List<Dataobject> updatedAttributes = serviceParams.getDatacollection().getDataobjects();

            // Any count other than one dataobject is rejected before any property is written.
            if(updatedAttributes.size() != 1) {
                throw new FoundationUserException("Error: Input Parameters are not correct.");
            } else {
                Dataobject attributesDT = updatedAttributes.get(0);
                Map dataElements = attributesDT.getDataelements();                    
                Set<Map.Entry> entrySet = (Set<Map.Entry>) dataElements.entrySet();
              
                // One MQL command per data element; keys and values are passed as parameters, and
                // the data element values are cast to String.
                for (Map.Entry entry : entrySet) {
                    String key = (String) entry.getKey();
                    String value= (String) entry.getValue();
                    
                      String args = MqlUtil.mqlCommand(context, "mod cue $1 user $2 property $3 value $4",
                              new String[] { cueName, userLoggedIn, key, value });                        
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            throw e; 
        }
        return responseDataCollection;
    }
}
