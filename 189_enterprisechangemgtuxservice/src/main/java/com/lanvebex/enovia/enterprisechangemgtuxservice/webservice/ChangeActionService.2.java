package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IBrowseChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionFacet;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQuery;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.framework.ui.UIUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.Pair;

/**
 * Web service helpers for change actions. Both methods are static, return a Datacollection and
 * build their result from the service arguments only, so the class keeps no state between calls.
 */
public class ChangeActionService implements ServiceConstants {

    /**
     * Retrieves the Change Actions of the contextual user.
     * @param context the ENOVIA {@code Context} object.
     * @param params the service parameters.
     * @return a data collection containing the change actions that the
     *         contextual user can access or an empty data collection if none.
     * @throws Exception if the operation fails.
     */
    public static Datacollection getUserChangeActions(Context context, ServiceParameters params) throws Exception {
        FoundationUtil.debug(" .. getUserChangeActions... ", params.getStartTime());
        List selects = params.getSelects();
        ArgMap arrMap = params.getServiceArgs();
        String lastIndexedTime = (String) arrMap.get("lastIndexedTime");
        long lastIndexedTimeMillis = 0L;
        try {
            // The argument is read as seconds and scaled to milliseconds for java.util.Date, so
            // "1700" becomes 1700000. A missing or non-numeric value leaves 0, and a value of 0 or
            // less never adds the modified-after clause.
            lastIndexedTimeMillis = new Long(lastIndexedTime) * 1000L;
        } catch (Exception e) {
        }
        String indexed = (String) arrMap.get("indexed");
        int indexedFlag = 1;
        // Only the exact text "false", in any case, turns the flag off. A missing value, an empty
        // value or any other text keeps the default of 1.
        if (UIUtil.isNotNullAndNotEmpty(indexed) && indexed.equalsIgnoreCase("false")) {
            indexedFlag = 0;
        }
        String active = (String) arrMap.get("active");
        int activeFlag = 1;
        if (UIUtil.isNotNullAndNotEmpty(active) && active.equalsIgnoreCase("false")) {
            activeFlag = 0;
        }
        String facetsArg = (String) arrMap.get("facets");
        int facetsFlag = 1;
        if (UIUtil.isNotNullAndNotEmpty(facetsArg) && facetsArg.equalsIgnoreCase("false")) {
            facetsFlag = 0;
        }
        String pageSizeArg = (String) arrMap.get("pageSize");
        short pageSize = 0;
        try {
            // A missing, non-numeric or out-of-range value such as "40000" leaves pageSize at 0,
            // and then the query's own page size applies. A negative value is also skipped by the
            // check further down.
            pageSize = new Short(pageSizeArg).shortValue();
        } catch (Exception e) {
        }
        String pageArg = (String) arrMap.get("page");
        int pageNumber = 0;
        try {
            // A page of 0 means "return every page". A missing or unparsable value falls back to
            // 0, so it also returns all pages.
            pageNumber = new Integer(pageArg).intValue();
        } catch (Exception e) {
        }
        String include = (String) arrMap.get("$include");
        boolean includeTagFacet = false;
        // Tag facets are sent only for index queries, and only when "$include" does not hold
        // "!Ds6wTagFacet". Real-time queries never get them, whatever "$include" says.
        if ((UIUtil.isNullOrEmpty(include) || !include.contains("!Ds6wTagFacet")) && indexedFlag != 0) {
            includeTagFacet = true;
        }
        Datacollection datacollection = new Datacollection();
        List dataobjects = datacollection.getDataobjects();
        FoundationUtil.debug(" .. Creating change Action factory instance... ", params.getStartTime());
        IChangeActionServices services = ChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. Creating change Action factory instance... done", params.getStartTime());
        FoundationUtil.debug(" .. Instantiate a IChangeActionQueryParameter object... ", params.getStartTime());
        IChangeActionQueryParameters queryParameters = services.createChangeActionQueryParameters();
        FoundationUtil.debug(" .. Instantiate a IChangeActionQueryParameter object... done", params.getStartTime());
        FoundationUtil.debug(" .. Parameterize query... ", params.getStartTime());
        if (indexedFlag != 0) {
            queryParameters.setSource(IChangeActionQueryParameters.ChangeActionQuerySource.INDEX);
        } else {
            queryParameters.setSource(IChangeActionQueryParameters.ChangeActionQuerySource.REALTIME);
        }
        if (activeFlag != 0) {
            queryParameters.addStatus(IChangeActionQueryParameters.ChangeActionStatusClauses.ACTIVE);
        } else {
            queryParameters.addStatus(IChangeActionQueryParameters.ChangeActionStatusClauses.INACTIVE);
        }
        // The modified-after filter is used only for real-time queries. An index query ignores
        // lastIndexedTime even when it is given.
        if (indexedFlag == 0 && lastIndexedTimeMillis > 0L) {
            queryParameters.addWhereDateClause(IChangeActionQueryParameters.ChangeActionWhereDateClauses.MODIFIEDAFTER, new Date(lastIndexedTimeMillis));
        }
        // All four roles are added, so the query can match change actions where the user is owner,
        // contributor, follower or reviewer.
        queryParameters.addRole(IChangeActionQueryParameters.ChangeActionRoles.OWNER);
        queryParameters.setRetrieveApplicabilities(true);
        queryParameters.addRole(IChangeActionQueryParameters.ChangeActionRoles.CONTRIBUTOR);
        queryParameters.addRole(IChangeActionQueryParameters.ChangeActionRoles.FOLLOWER);
        queryParameters.addRole(IChangeActionQueryParameters.ChangeActionRoles.REVIEWER);
        if (pageSize > 0) {
            queryParameters.setPageSize(pageSize);
        }
        List facetsForFiltering = new ArrayList();
        // "refine" is removed from the argument map as well as read, so it is gone from the
        // service arguments after this call. Refinement filters are built only for index queries.
        String refine = (String) arrMap.remove("refine");
        if (!ChangeUtil.isNullOrEmpty(refine) && indexedFlag != 0) {
            List<Dataobject> datalist = (List) ServiceJson2.readServicedatafromJson(refine).getData();
            for (Dataobject dataobject : datalist) {
                RelateddataMap relateddataMap = dataobject.getRelateddata();
                if (relateddataMap != null) {
                    Set relatednames = relateddataMap.keySet();
                    for (Iterator iterator = relatednames.iterator(); iterator.hasNext();) {
                        String relatedname = (String) iterator.next();
                        String refinetype = "";
                        String refinefield = "";
                        List refinedata = new ArrayList();
                        // Every related entry under one name becomes a single facet. Its "object"
                        // values are collected, while type and field are taken from the last
                        // entry, because each loop pass overwrites them.
                        List<Dataobject> relateddata = (List) RelateddataMapAdapter.getRelatedData(dataobject, relatedname);
                        for (Dataobject dataobject2 : relateddata) {
                            refinedata.add(DataelementMapAdapter.getDataelementValue(dataobject2, "object"));
                            refinetype = dataobject2.getType();
                            List fields = DataelementMapAdapter.getDataelementValues(dataobject2, "field");
                            // This assumes each entry has at least one "field" value. An entry
                            // with none makes get(0) fail.
                            refinefield = (String) fields.get(0);
                        }

                        // A facet is made only when every part is present. A name with no entries,
                        // or with a blank type or field, is dropped without notice.
                        if (!refinedata.isEmpty() && !ChangeUtil.isNullOrEmpty(refinetype) && !ChangeUtil.isNullOrEmpty(refinefield) && !ChangeUtil.isNullOrEmpty(relatedname)) {
                            IChangeActionFacet facet = services.createChangeActionFacet(relatedname, refinedata, refinetype, refinefield);
                            facetsForFiltering.add(facet);
                        }
                    }

                }
            }
        }
        queryParameters.setFacetsForFiltering(facetsForFiltering);
        // This selectable is needed later in getChangeActionPageData, where the implementing
        // change request id is read for each change action.
        queryParameters.addSelectable(IChangeActionQueryParameters.ChangeActionSelectables.IMPLEMENTING_CR_BY_IA_ID);
        FoundationUtil.debug(" .. Parameterize query... done", params.getStartTime());
        FoundationUtil.debug(" .. Query change Action... ", params.getStartTime());
        IChangeActionQuery query = services.createChangeActionQuery(context, queryParameters);
        FoundationUtil.debug(" .. Query change Action... done", params.getStartTime());
        int numberOfPages = query.getNumberOfPages();
        Dataobject summary = new Dataobject();
        DataelementMapAdapter.setDataelementValue(summary, "Total Pages", Integer.toString(numberOfPages));
        // "Current Page" is reported only for a valid one-based page. With page 0, or a page
        // beyond the total, only "Total Pages" is set.
        if (pageNumber != 0 && pageNumber <= numberOfPages) {
            DataelementMapAdapter.setDataelementValue(summary, "Current Page", Integer.toString(pageNumber));
        }
        // Facets come back only for index queries, unless the caller passes facets=false.
        if (indexedFlag != 0 && facetsFlag != 0) {
            FoundationUtil.debug(" .. Retrieve facets... ", params.getStartTime());
            List facets = query.getFacets();
            Datacollection facetsCollection = new Datacollection();

            List facetPages = facetsCollection.getDataobjects();

            for (Iterator iterator = facets.iterator(); iterator.hasNext();) {
                IChangeActionFacet facet = (IChangeActionFacet) iterator.next();
                String concatenateObject = facet.getConcatenateObject();
                long count = facet.getCount();
                String enoviaRefineId = facet.getEnoviaRefineId();
                String field = facet.getField();
                long globalCount = facet.getGlobalCount();
                String sixw = facet.getSixw();
                String type = facet.getType();

                Dataobject facdso = new Dataobject();
                DataelementMapAdapter.setDataelementValue(facdso, "sixw", sixw);
                DataelementMapAdapter.setDataelementValue(facdso, "type", type);
                DataelementMapAdapter.setDataelementValue(facdso, "field", field);
                DataelementMapAdapter.setDataelementValue(facdso, "object", concatenateObject);
                DataelementMapAdapter.setDataelementValue(facdso, "count", Long.toString(count));
                DataelementMapAdapter.setDataelementValue(facdso, "globalCount", Long.toString(globalCount));
                DataelementMapAdapter.setDataelementValue(facdso, "enoviaRefineId", enoviaRefineId);
                facetPages.add(facdso);
            }

            RelateddataMapAdapter.addRelatedData(summary, "Facets", facetsCollection);

            FoundationUtil.debug(" .. Retrieve facets... done", params.getStartTime());
        }
        datacollection.setSummary(summary);
        FoundationUtil.debug(" .. Preparing for response json... ", params.getStartTime());
        // For a page past numberOfPages, or a negative page, the response has a summary but no
        // data objects. Page 0 walks pages 1 through numberOfPages in order and joins them into
        // one list.
        if (pageNumber != 0 && pageNumber <= numberOfPages) {
            Datacollection changeActionsOfPage = getChangeActionPageData(context, query.getPage(context, pageNumber), includeTagFacet);
            List<Dataobject> dataobjectsOfPage = changeActionsOfPage.getDataobjects();
            dataobjects.addAll(dataobjectsOfPage);
        } else {
            if (pageNumber == 0) {
                for (int i = 1; i <= numberOfPages; i++) {
                    Datacollection changeActionsOfPage = getChangeActionPageData(context, query.getPage(context, i), includeTagFacet);
                    List<Dataobject> dataobjectsOfPage = changeActionsOfPage.getDataobjects();
                    dataobjects.addAll(dataobjectsOfPage);
                }
            }
        }
        FoundationUtil.debug(" .. Preparing for response json... done", params.getStartTime());
        FoundationUtil.debug(" .. Processing formats... ", params.getStartTime());
        // Formatting runs over the whole collection once all pages are added, so every returned
        // object gets the requested selects.
        FormatUtil.processFormats(context, datacollection, selects);
        FoundationUtil.debug(" .. Processing formats... done", params.getStartTime());
        FoundationUtil.debug(" .. getUserChangeActions... done", params.getStartTime());
        return datacollection;
    }

    /**
     * Turns one page of browse results into data objects. The output keeps the order of the page.
     */
    private static Datacollection getChangeActionPageData(Context context, List<IBrowseChangeAction> page, boolean includeTagFacet) throws Exception {
        Datacollection datacollection = new Datacollection();
        List dataobjects = datacollection.getDataobjects();

        for (IBrowseChangeAction browseChangeAction : page) {
            Dataobject dataobject = new Dataobject();
            dataobject.setId(browseChangeAction.getPhysicalId());
            dataobject.setType(browseChangeAction.getType());
            DataelementMapAdapter.setDataelementValue(dataobject, "type", browseChangeAction.getType());
            // The NLS fields carry the same raw values as their base fields, and ownerFullName
            // carries the owner name. This method does not translate any of them.
            DataelementMapAdapter.setDataelementValue(dataobject, "typeNLS", browseChangeAction.getType());
            DataelementMapAdapter.setDataelementValue(dataobject, "name", browseChangeAction.getName());
            DataelementMapAdapter.setDataelementValue(dataobject, "policy", browseChangeAction.getPolicy());
            DataelementMapAdapter.setDataelementValue(dataobject, "policyNLS", browseChangeAction.getPolicy());
            DataelementMapAdapter.setDataelementValue(dataobject, "owner", browseChangeAction.getOwner());
            DataelementMapAdapter.setDataelementValue(dataobject, "ownerFullName", browseChangeAction.getOwner());
            DataelementMapAdapter.setDataelementValue(dataobject, "description", browseChangeAction.getDescription());
            DataelementMapAdapter.setDataelementValue(dataobject, "current", browseChangeAction.getCurrent());
            DataelementMapAdapter.setDataelementValue(dataobject, "currentNLS", browseChangeAction.getCurrent());
            DataelementMapAdapter.setDataelementValue(dataobject, "project", browseChangeAction.getProject());
            DataelementMapAdapter.setDataelementValue(dataobject, "organization", browseChangeAction.getOrganization());
            // The on-hold flag is written in upper case, as "TRUE" or "FALSE", while isGoverned
            // below is written in lower case.
            DataelementMapAdapter.setDataelementValue(dataobject, "ecm_change_on_hold", Boolean.toString(browseChangeAction.getOnHoldStatus()).toUpperCase());
            DataelementMapAdapter.setDataelementValue(dataobject, "originator", browseChangeAction.getOriginator());
            DataelementMapAdapter.setDataelementValue(dataobject, "title", browseChangeAction.getTitle());
            DataelementMapAdapter.setDataelementValue(dataobject, "severity", browseChangeAction.getSeverity());
            DataelementMapAdapter.setDataelementValue(dataobject, "severityNLS", browseChangeAction.getSeverity());
            DataelementMapAdapter.setDataelementValue(dataobject, "applicability", browseChangeAction.getApplicability());
            String isGoverned = "false";
            String implementingCo = browseChangeAction.getGoverningCoId();
            List implementingCrIds = browseChangeAction.getGoverningCrIds();
            String implementingCR = browseChangeAction.getAttributeValue(IChangeActionQueryParameters.ChangeActionSelectables.IMPLEMENTING_CR_BY_IA_ID);
            // A change action counts as governed if it has a governing change order id, at least
            // one governing change request id, or an implementing change request id. Blank strings
            // do not count.
            boolean isImplementingCo = implementingCo != null && !implementingCo.trim().isEmpty();
            boolean isImplementedbyCO = implementingCrIds != null && implementingCrIds.size() > 0;
            boolean isImplementedbyCR = implementingCR != null && !implementingCR.trim().isEmpty();
            if (isImplementingCo || isImplementedbyCO || isImplementedbyCR) {
                isGoverned = "true";
            }
            DataelementMapAdapter.setDataelementValue(dataobject, "isGoverned", isGoverned);

            Date dueDate;
            dueDate = browseChangeAction.getDueDate();
            if (dueDate != null) {
                // Missing dates are written as empty strings rather than left out, so the three
                // date keys are always present.
                DataelementMapAdapter.setDataelementValue(dataobject, "dueDate", DateFormatUtil.formatDate(context, dueDate));
            } else {
                DataelementMapAdapter.setDataelementValue(dataobject, "dueDate", "");
            }

            Date modifiedDate;
            modifiedDate = browseChangeAction.getModifiedDate();
            if (modifiedDate != null) {
                DataelementMapAdapter.setDataelementValue(dataobject, "modified", DateFormatUtil.formatDate(context, modifiedDate));
            } else {
                DataelementMapAdapter.setDataelementValue(dataobject, "modified", "");
            }

            Date originatedDate;
            originatedDate = browseChangeAction.getOriginatedDate();
            if (originatedDate != null) {
                DataelementMapAdapter.setDataelementValue(dataobject, "originated", DateFormatUtil.formatDate(context, originatedDate));
            } else {
                DataelementMapAdapter.setDataelementValue(dataobject, "originated", "");
            }
            DataelementMapAdapter.setDataelementValue(dataobject, "icon", browseChangeAction.getTypeIconUrl());
            DataelementMapAdapter.setDataelementValue(dataobject, "previewicon", browseChangeAction.getPreviewUrl());
            if (includeTagFacet) {
                List ds6wtagfacet = browseChangeAction.getDs6wTagFacet();
                Dataobject tagObject = new Dataobject();
                // Each key/value pair becomes one data element on a single related object. If a
                // key repeats, the later value replaces the earlier one.
                for (Iterator<Pair> iterator2 = ds6wtagfacet.iterator(); iterator2.hasNext();) {
                    Pair pair = (Pair) iterator2.next();
                    DataelementMapAdapter.setDataelementValue(tagObject, (String) pair.getKey(), (String) pair.getValue());
                }
                RelateddataMapAdapter.addRelatedData(dataobject, "Ds6wTagFacet", tagObject);
            }

            dataobjects.add(dataobject);
        }

        return datacollection;
    }

    /**
     * Puts a change action on hold, resumes it or cancels it, depending on the
     * "action" argument. The change action id is taken from the parent of the
     * first input data object, whose update action must be MODIFY and which
     * must carry a "reason" data element.
     *
     * @param context the ENOVIA {@code Context} object.
     * @param params the service parameters.
     * @return a data collection containing the access map of the change action
     *         after the operation, or an empty data collection if nothing was done.
     * @throws Exception if the operation fails.
     */
    public static Datacollection processChangeActionAction(Context context, ServiceParameters params) throws Exception {
        FoundationUtil.debug(" .. processChangeActionAction...", params.getStartTime());
        Datacollection datacollectionInput = params.getDatacollection();
        List inputDataObjects = datacollectionInput.getDataobjects();
        // This assumes at least one input data object that has a parent. Any further input objects
        // are ignored.
        Dataobject inputDataobject = (Dataobject) inputDataObjects.get(0);
        String changeId = inputDataobject.getParent().getId();
        // A parent id holding a comma is taken to mean more than one context object. That case is
        // rejected before anything is changed.
        final String ciCount = changeId.contains(",") ? "1" : "0";
        if (ciCount.equals("1")) {
            String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported");
            throw new FoundationUserException(message);
        }
        UpdateActions updateAction = inputDataobject.getUpdateAction();
        Datacollection datacollection = new Datacollection();
        List dataobjects = datacollection.getDataobjects();
        Map jpoArgs = params.getJpoArgs();
        final String action = (String) jpoArgs.get("action");

        // The action is carried out only for MODIFY updates with a non-empty "action" argument.
        // Otherwise an empty collection is returned and no reason is needed.
        if (UpdateActions.MODIFY.equals(updateAction) && !ChangeUtil.isNullOrEmpty(action)) {
            String reason = DataelementMapAdapter.getDataelementValue(inputDataobject, "reason");
            if (ChangeUtil.isNullOrEmpty(reason)) {
                String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.ReasonRequired");
                throw new FoundationUserException(message);
            }

            // This object is used only to read the type for the result.
            DomainObject changeObject = DomainObject.newInstance(context, changeId);

            FoundationUtil.debug(" .. Creating change order factory instance... ", params.getStartTime());
            IChangeActionServices services = ChangeActionFactory.CreateChangeActionFactory();

            FoundationUtil.debug(" .. Creating change order factory instance... done", params.getStartTime());
            FoundationUtil.debug(" .. Retrieving change order object... ", params.getStartTime());
            IChangeAction changeAction = services.retrieveChangeActionFromDatabase(context, changeId);
            FoundationUtil.debug(" .. Retrieving change order object... done", params.getStartTime());

            // An action name other than hold, resume or cancel changes nothing, yet the access map
            // is still returned. The names are case-sensitive.
            if (action.equals("hold")) {
                FoundationUtil.debug(" .. Putting CO on hold... ", params.getStartTime());
                changeAction.setOnHold(context, reason);
                FoundationUtil.debug(" .. Putting CO on hold... done", params.getStartTime());
            } else if (action.equals("resume")) {
                FoundationUtil.debug(" .. Resuming CO... ", params.getStartTime());
                changeAction.resume(context, reason);
                FoundationUtil.debug(" .. Resuming CO... done", params.getStartTime());
            } else if (action.equals("cancel")) {
                FoundationUtil.debug(" .. Canceling CO... ", params.getStartTime());
                changeAction.cancel(context, reason);
                FoundationUtil.debug(" .. Canceling CO... done", params.getStartTime());
            }

            FoundationUtil.debug(" .. Retrieving change order access map... ", params.getStartTime());
            // The access map is read after the action, so the result shows the permissions in the
            // new state.
            Map accessMap = changeAction.getAccessMap(context);
            FoundationUtil.debug(" .. Retrieving change order access map... done", params.getStartTime());

            Dataobject resultDataobject = new Dataobject();
            resultDataobject.setId(changeId);
            resultDataobject.setType(changeObject.getInfo(context, "type"));
            Set mapKeys = accessMap.keySet();
            for (Iterator iterator = mapKeys.iterator(); iterator.hasNext();) {
                String permission = (String) iterator.next();
                // This assumes every access map value is a Boolean. A null value makes this call
                // fail.
                DataelementMapAdapter.setDataelementValue(resultDataobject, permission, ((Boolean) accessMap.get(permission)).toString());
            }
            dataobjects.add(resultDataobject);
        }
        FoundationUtil.debug(" .. processChangeActionAction... done", params.getStartTime());

        return datacollection;

    }

}
