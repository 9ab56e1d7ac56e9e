package com.lanvebex.enovia.risk;

import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.dpm.ProjectSpace;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.CacheUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.lanvebex.enovia.risk.connector.EnterpriseProject;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;
import com.lanvebex.enovia.riskmanagement.RiskManagementUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.program.ProgramCentralConstants;
import com.calnera.apps.program.Risk;

import jakarta.servlet.http.HttpServletRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RiskService implements RiskManagementConstants {

    private static final String            RISKLOGGER                       = "RiskService";

    private static final XLogger           LOGGER                           = XLoggerFactory.getXLogger(RISKLOGGER);

    static protected final String         RBXKEY                           = "RBX";

    static protected final String         RELATIONSHIP_PROJECT_ACCESS_KEY  = "Project Access Key";

    /**
     * Gets Risk List
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param args holds the following input arguments:
     *            paramMap holds generic Enovia deployment parameters
     *            paramList holds generic web service parameters
     * @returns Object Datacollection
     * @throws FoundationException if operation fails
     * @throws FrameworkException if operation fails
     * @throws Exception if operation fails
     */
    public static Datacollection getRiskManagement(Context context, String[] args) throws FoundationException,
            FrameworkException, Exception {
        // parameter processing
        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        parameters.getHttpRequest();

        // indexBased images are not applicable for Risk, disable it
        parameters.getServiceArgs().put("$indexBasedImages", "FALSE");

        String contextId = null;

        // Get the input data collection
        Datacollection dataCollection = parameters.getDatacollection();
        ArgMap args2 = parameters.getServiceArgs();

        String contextIdString = "none";

        // first look for contextId
        if (contextId == null) {
            contextId = args2.get("contextId");
        }

        if (ServiceUtil._isNotEmpty(contextId)) {
            contextIdString = contextId;
        }
        ServiceUtil.debug(RISKLOGGER, "Context ID: " + contextIdString);

        Datacollection resultDataCollection = dataCollection;

        if (ServiceUtil._isNotEmpty(contextId)) {
            // contextId then isn't blank, obviously we need to get the context object as a starting point.
            resultDataCollection = RiskManagementUtil.getContextObjects(context, parameters, resultDataCollection,
                    contextId, "Risk");
        } else {
            // if dataCollection isn't empty and if there is an ID - then we selected a specific item. return it.
            if ((resultDataCollection != null) && (!resultDataCollection.getDataobjects().isEmpty())) {
                // Only the first object's id decides whether specific objects were requested.
                String objectId = resultDataCollection.getDataobjects().get(0).getId();

                if (ServiceUtil._isNotEmpty(objectId) && !"null".equalsIgnoreCase(objectId)) {
                    // we need to retrieve these items as well ...
                    resultDataCollection = RiskManagementUtil.getSpecifiedObjects(context, parameters, resultDataCollection,
                            "Risk");
                } else {
                    // remove the dummy object thats been set in order to get this context service called.
                    resultDataCollection.getDataobjects().remove(0);
                }

            } else {
                // nothing found using request parameters, lets do some standard processing ...
                resultDataCollection = RiskManagementUtil
                        .getFilteredObjects(context, parameters, null, "Risk");
            }
        }

        // return the result datacollection
        return resultDataCollection;
    }

    // ========================================================================
    /**
     * Gets Risk RPN List
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param args holds the following input arguments:
     *            paramMap holds generic Enovia deployment parameters
     *            paramList holds generic web service parameters
     * @returns Object Datacollections
     * @throws FoundationException if operation fails
     */
    public static Datacollections getRPN(Context context, String[] args) throws FoundationException {
        // parameter processing
        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        String programName = parameters.getJpoArgs().get("relationshiptype");

        // Get the input data collection
        Datacollection dataCollection = parameters.getDatacollection();

        // Both named cases fall through to default, so any relationship name passed in is expanded
        // the same way.
        switch (programName) {

            case "Risk RPN":
            case "Opportunity RPN":
            default:

                List<Selectable> requestedSelects = parameters.getSelects();

                List<Selectable> rpnSelects = new ArrayList<>(6);
                rpnSelects.addAll(requestedSelects);

                ExpandData expandData = new ExpandData();
                expandData.setGetTo(false);
                expandData.setGetFrom(true);
                expandData.setRelationshipPattern(programName);
                expandData.setRecurseLevels("1");

                Datacollections result = ObjectUtil.expand(context, dataCollection, expandData, rpnSelects);

                for (Datacollection dc : result.getDatacollections()) {
                    // the relationship itself is returned as the RPN object
                    for (int i = 0; i < dc.getDataobjects().size(); i++) {
                        Dataobject dataobject = dc.getDataobjects().get(i);

                        // The RPN is the relationship itself, so its relationship id becomes the
                        // returned object id. Clearing relId and cestamp keeps the client from
                        // treating the row as a connection to an object.
                        dataobject.setId(dataobject.getRelId());
                        dataobject.setType(programName);
                        dataobject.setRelId(null);
                        dataobject.setCestamp(null);
                    }

                    // Only Opportunity RPN values are converted from real to integer. Risk RPN
                    // values are returned as read.
                    if ("Opportunity RPN".equalsIgnoreCase(programName)) {
                        RiskManagementUtil.convertRealToInteger(context, dc, "rpnValue");
                    }
                }

                // return the datacollection object
                return result;
        }
    }

    // ========================================================================

    /**
     * Gets Related Risks based on a contextId.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @returns Datacollections
     * @throws Exception if operation fails
     */
    public static Datacollections getRelatedRisks(Context context, ServiceParameters parameters) throws Exception {
        HttpServletRequest httpRequest = ServiceResource.toJakarta(parameters.getHttpRequest());
        String contextId = parameters.getDatacollection().getDataobjects().get(0).getId();

        // indexBased images are not applicable for Risk, disable it
        parameters.getServiceArgs().put("$indexBasedImages", "FALSE");

        ServiceUtil.debug(RISKLOGGER, "getRelatedRisks - contextId: " + contextId);

        // initialize empty return collections object
        Datacollections results = new Datacollections();
        Datacollection resultDataCollection = null;

        // check proxy and exit if none identified
        if (ServiceUtil.isForeignId(context, contextId)) {
            Dataobject proxyContext = RiskContext.getProxyContext(context, httpRequest, contextId, null, false);

            if (proxyContext.getId() == null) {
                // can't process ... return empty response.
                return results;
            } else {
                contextId = proxyContext.getId();
            }
        }

        //
        // check contextId availability here ... if not, gracefully return error.
        //
        DomainObject contextDO = DomainObject.newInstance(context, contextId);

        // A missing context raises a translated user error rather than returning an empty list.
        if (!contextDO.exists(context)) {
            String errorNoContext = PropertyUtil.getTranslatedValue(context, "ProgramCentral",
                    "emxProjectService.Error.MissingContext", context.getLocale());
            throw new FoundationUserException(errorNoContext);
        }

        resultDataCollection = RiskManagementUtil.getContextObjects(context, parameters, resultDataCollection, contextId,
                "Risk");

        // The collection is added only when it has objects, so callers may receive Datacollections
        // with no entries.
        if (null != resultDataCollection && !resultDataCollection.getDataobjects().isEmpty()) {

            ServiceUtil.debug(RISKLOGGER, String.format("Number of Risks:  %d",
                    resultDataCollection.getDataobjects().size()));

            results.getDatacollections().add(resultDataCollection);
        }

        return results;
    }

    // ========================================================================

    /**
     * This method is called during view of the Risk Summary table. It looks up
     * the effectiveDate for the latest RPN per indicated Risk or Opportunity
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @throws FoundationException if operation fails
     */
    public static void getEffectiveDate(Context context, ServiceParameters parameters) throws FoundationException {

        List<Dataobject> dataobjects = parameters.getDatacollection().getDataobjects();
        String dataElementKey = parameters.getJpoArgs().get("FieldName");
        RiskManagement.getActiveRPN(context, dataobjects, dataElementKey, parameters);
        return;
    }

    // ========================================================================
    /**
     * This method is called during view, in order to determine whether a user
     * has creation privileges in the context.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @throws FoundationException if operation fails
     */
    public static void getRiskCreateAccess(Context context, ServiceParameters parameters)
            throws FoundationException, FrameworkException, MatrixException {

        List<Dataobject> dataobjects = parameters.getDatacollection().getDataobjects();
        // Get the value from the JPO programs JPOArgs .. we'll
        // already have been passed the parameters.
        String dataElementKey = parameters.getJpoArgs().get("FieldName");

        long startTime = System.currentTimeMillis();

        ServiceUtil.debug(RISKLOGGER, "getRiskCreateAccess: Start TIME (ms): " + String.valueOf(startTime - startTime));

        String strRiskIds = RiskManagement.getRiskCreateAccess(context, dataobjects, dataElementKey, parameters);

        if (dataobjects.size() > 0) {
            // Put the create access indicator into the first object
            dataobjects.get(0).getDataelements().put(dataElementKey, strRiskIds.toUpperCase());
        }

        ServiceUtil.debug(RISKLOGGER, "getRiskCreateAccess: Total TIME (ms): "
                + String.valueOf(System.currentTimeMillis() - startTime));
    }

    // ========================================================================

    /**
     * This service returns the range values for the resolution plan status
     * field in the risk list
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param args holds the following input arguments:
     *            paramMap holds generic Enovia deployment parameters
     *            paramList holds generic web service parameters
     * @returns Object Range
     * @throws FoundationException if operation fails
     */
    public static Range getResolutionPlanStatusRange(Context context, String[] args) throws FoundationException,
            FrameworkException {

        // parameter processing
        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        parameters.getJpoArgs();

        // Deal with the client locale. We will be looking up properties.
        String language = context.getLocale().getLanguage();

        // Ready the return value.
        Range returnValue = new Range();

        // Internationalize the values in the range. If additional values are
        // added to the range
        // be sure to add a new property in the properties file as well.
        String[] resolutionPlanStatusValue = new String[5];
        resolutionPlanStatusValue[0] = EnoviaResourceBundle.getProperty(context, "ProgramCentral",
                "emxProgramCentral.Risk.ResolutionPlanStatus0", language);
        resolutionPlanStatusValue[1] = EnoviaResourceBundle.getProperty(context, "ProgramCentral",
                "emxProgramCentral.Risk.ResolutionPlanStatus1", language);
        resolutionPlanStatusValue[2] = EnoviaResourceBundle.getProperty(context, "ProgramCentral",
                "emxProgramCentral.Risk.ResolutionPlanStatus2", language);
        resolutionPlanStatusValue[3] = EnoviaResourceBundle.getProperty(context, "ProgramCentral",
                "emxProgramCentral.Risk.ResolutionPlanStatus3", language);
        resolutionPlanStatusValue[4] = EnoviaResourceBundle.getProperty(context, "ProgramCentral",
                "emxProgramCentral.Risk.ResolutionPlanStatus4", language);

        // set the default
        String defaultValue = "0";
        returnValue.setDefaultValue(defaultValue);

        for (int index = 0; index < resolutionPlanStatusValue.length; index++) {
            // get the values ...
            String itemValue = String.valueOf(index);
            String itemDisplay = resolutionPlanStatusValue[index];

            // prep for return values ...
            Range.Item rangeItem = new Range.Item();
            returnValue.getItem().add(rangeItem);

            rangeItem.setValue(itemValue);

            // Only the item whose value is "0" is flagged as default.
            if (itemValue.equals(defaultValue)) {
                rangeItem.setDefault(true);
            }

            rangeItem.setDisplay(itemDisplay);
        }

        // return the values to the client browser
        return returnValue;
    }

    // ========================================================================

    /**
     * This method is called during view, to determine the Resolution Plan
     * Status based on the status of the objects the risks are resolved by
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param args holds the following input arguments:
     *            paramMap holds generic Enovia deployment parameters
     *            paramList holds generic web service parameters
     * @throws FoundationException if operation fails
     */
    public static void getResolutionPlanStatus(Context context, String[] args)
            throws FoundationException {

        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        String fieldName = parameters.getJpoArgs().get("FieldName");

        getResolutionPlanStatus(context, parameters, fieldName);
    }

    // ========================================================================

    /**
     * This method is called during view, for a single or group of risks. It
     * expands the Contributes To relationships and computes, per risk, the
     * resolution plan status from the states of the native and proxy objects found.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @param fieldName dataElement to update
     * @returns void
     * @throws FoundationException if operation fails
     */
    public static void
            getResolutionPlanStatus(Context context, ServiceParameters parameters, String fieldName)
                    throws FoundationException {

        HttpServletRequest httpRequest = ServiceResource.toJakarta(parameters.getHttpRequest());

        // Native lifecycle states mapped to resolution-plan levels 1 to 4. Create and Assign share
        // level 1, and Complete and Archive share level 4. Any state not listed scores 0.
        Map<String, String> states = new HashMap<>(6);
        states.put("Create", "1");
        states.put("Assign", "1");
        states.put("Active", "2");
        states.put("Review", "3");
        states.put("Complete", "4");
        states.put("Archive", "4");

        // Proxy states use the same scale, so native and proxy objects can be compared within one
        // risk.
        Map<String, String> proxyStates = new HashMap<>(3);
        proxyStates.put("dsxplan:Open", "1");
        proxyStates.put("dsxplan:InProgress", "2");
        proxyStates.put("dsxplan:Done", "4");

        Datacollection dataCollection = parameters.getDatacollection();

        // These values are reset for every risk collection below. They are declared here only so
        // they can be reused across the loop.
        int iValue = 0;
        int iMax = 0;
        boolean bNeedsReview = true;
        String sValue = "";
        String sState = "";

        List<Selectable> requestedSelects = new ArrayList<>(20);
        List<Selectable> proxySelects = ServiceUtil.getProxySelects(context);

        requestedSelects.addAll(ServiceUtil.getNativeSelects(context));
        requestedSelects.addAll(proxySelects);

        // issue the new query to determine the resolved by relationships
        ExpandData expandData = new ExpandData();
        expandData.setGetTo(false);
        expandData.setGetFrom(true);
        expandData.setRelationshipPattern("Contributes To");
        expandData.setRecurseLevels("1");

        // Expands one level along Contributes To, from the risk outward. The result holds one
        // collection per input risk, and the final loop writes each result back by that same
        // index.
        Datacollections resolvedByCollections = ObjectUtil.expand(context, dataCollection, expandData, requestedSelects);

        //
        // Two-step process:
        // 1) Retrieve the Resolved By Object (we may have to query to populate it).
        // 2) Cache the Object.
        //
        // Using contextCache, returns null if not found.
        //
        Map<String, Dataobject> resolvedByCache = (Map<String, Dataobject>) ContextUtil.getAttribute(context, RBXKEY);
        Dataobject resolvedByObject = null;

        List<EnterpriseProject> resolvedByList = new ArrayList<>();
        StringList resolvedByProxyIds = new StringList();

        // Gather the proxy resolved by objects (we may have both native, proxy)
        for (int dc = 0; dc < resolvedByCollections.getDatacollections().size(); dc++) {
            Datacollection resolvedByCollection = resolvedByCollections.getDatacollections().get(dc);

            for (int doCount = 0; doCount < resolvedByCollection.getDataobjects().size(); doCount++) {
                Dataobject resolvedByDataobject = resolvedByCollection.getDataobjects().get(doCount);

                // An object counts as a proxy when its id is foreign or its type is Risk
                // ResolvedBy Proxy. The same test is repeated in the status loop below and must
                // stay identical, or the cache lookup there can miss.
                if (ServiceUtil.isForeignId(context, resolvedByDataobject.getId())
                        || "Risk ResolvedBy Proxy".equalsIgnoreCase(resolvedByDataobject.getType())) {
                    String proxyId = (String) resolvedByDataobject.getDataelements().get("proxyId");
                    resolvedByList.add(new EnterpriseProject(context, httpRequest, proxyId));
                    resolvedByProxyIds.add(proxyId);
                }
            }
        }

        // Created lazily and stored straight back on the context, so the puts below land in the
        // shared map.
        if (resolvedByCache == null) {
            resolvedByCache = new HashMap<>();
            ContextUtil.setAttribute(context, RBXKEY, resolvedByCache);
            ServiceUtil.debug(RISKLOGGER, "New ResolvedBy Cache");
        }

        //
        // This list will only contain the remaining items to query.
        if (!resolvedByList.isEmpty()) {

            ServiceUtil.debug(RISKLOGGER, "Retrieving EnterpriseProjects: " + String.valueOf(resolvedByList.size()));

            // this is not a static method ...
            EnterpriseProject enterpriseProject = new EnterpriseProject(context, httpRequest, null);

            // retrieve details of the xProjects
            enterpriseProject.retrieveXProjectBasicInfo(context, httpRequest, resolvedByProxyIds, resolvedByList);

            // Every proxy gathered in this call is stored again, overwriting any earlier entry
            // with the same proxyId.
            for (int i = 0; i < resolvedByList.size(); i++) {
                resolvedByCache.put(resolvedByList.get(i).getProxyId(), resolvedByList.get(i).toDataobject(context));
            }
        }

        // we will have one or more objects now in scope, carry on ...
        ServiceUtil.debug(RISKLOGGER, "Resolved By Collection Count: " + resolvedByCollections.getDatacollections().size());

        // from the list, determine the values /status
        for (int iCol = 0; iCol < resolvedByCollections.getDatacollections().size(); iCol++) {

            Datacollection dataCol = resolvedByCollections.getDatacollections().get(iCol);

            // We get the max value in the resolution list
            iMax = 0;
            bNeedsReview = true;

            ServiceUtil.debug(RISKLOGGER, "Resolved By Object Count: " + dataCol.getDataobjects().size());

            for (int itr = 0; itr < dataCol.getDataobjects().size(); itr++) {

                Dataobject actualObject = dataCol.getDataobjects().get(itr);

                ServiceUtil.dumpObjectToString(context, "RS3", actualObject, "Object For Status");

                iValue = 0;

                if (ServiceUtil.isForeignId(context, actualObject.getId())
                        || "Risk ResolvedBy Proxy".equalsIgnoreCase(actualObject.getType())) {
                    //
                    // Deal with the proxy element. Select the complete set from the data
                    // we need the ResolvedByObject to hold the state value.
                    ServiceUtil.debug(RISKLOGGER, "Proxy Object");

                    // Return the status data back in a Dataobject ...
                    Dataobject resolvedByObject2 = ObjectUtil.print(context,
                            actualObject, null, proxySelects, false);

                    //
                    // get the Resolved By Object Details that was retrieved previously.
                    // We're only interested in the state (currently).
                    resolvedByObject = resolvedByCache.get((String) resolvedByObject2
                            .getDataelements()
                            .get("proxyId"));

                    sState = DataelementMapAdapter.getDataelementValue(resolvedByObject, "state");

                    // set the native id into the resolvedbyobject. It will be used again.
                    DataelementMapAdapter.setDataelementValue(resolvedByObject, "nativeId", resolvedByObject2.getId());

                    // copy this result to the printed object
                    DataelementMapAdapter.setDataelementValue(resolvedByObject2, "state", sState);

                    actualObject = resolvedByObject2;

                    ServiceUtil.debug(RISKLOGGER, "Retrieved Foreign State: " + sState);

                    if (actualObject.getDataelements().containsKey("state")) {

                        sValue = (String) actualObject.getDataelements().get("state");

                        if (proxyStates.containsKey(sValue)) {
                            iValue = Integer.parseInt(proxyStates.get(sValue));
                            ServiceUtil.debug(RISKLOGGER, "iValue: " + String.valueOf(iValue));
                        }
                    }
                } else {

                    ServiceUtil.debug(RISKLOGGER, "Native Object");
                    // If this is a native object, use hashmap to set the value for numeric processing.
                    if (actualObject.getDataelements().containsKey("current")) {
                        sState = (String) actualObject.getDataelements().get("current");
                        ServiceUtil.debug(RISKLOGGER, "Retrieved Native State: " + sState);

                        if (states.containsKey(sState)) {
                            iValue = Integer.parseInt(states.get(sState));
                            ServiceUtil.debug(RISKLOGGER, "iValue: " + String.valueOf(iValue));
                        }
                    }
                }

                //
                // Either leave as 4 (all complete) or force to 3 when any object is not complete
                if (iValue < 4) {
                    bNeedsReview = false;
                }

                // Example: children Complete (4) and Active (2). After the first, iMax is 4 and
                // the flag is still true. The second clears the flag, so iMax drops from 4 to 3.
                // Children that are all Complete or Archive give 4. A risk with no children keeps
                // 0.
                iMax = (iValue > iMax) ? iValue : iMax;

                if ((iMax == 4) && (!bNeedsReview)) {
                    iMax = 3;
                }

                ServiceUtil.debug(RISKLOGGER, "MaxValue: " + String.valueOf(iMax));

            }

            // Here we set the computed resolution status into the element
            // object which is associated with the Risk.
            DataelementMapAdapter.setDataelementValue(dataCollection.getDataobjects().get(iCol), fieldName,
                    String.valueOf(iMax));

        }
    }

    // ========================================================================

    /**
     * This method is called for duplicate of a single or group of Risk /
     * Opportunity object instances returns objects that are copies and in
     * creation state
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @returns Object Datacollection - reference to copies
     * @throws Exception if operation fails
     */
    public static Datacollection duplicateRisks(Context context, ServiceParameters parameters) throws Exception {

        ServiceUtil.debug(RISKLOGGER, ">>> duplicateRisks >>>");

        // Get the input data collection
        Datacollection dataCollectionInput = parameters.getDatacollection();
        new Datacollection();
        Datacollection dataCollectionOutput = new Datacollection();

        // mark every input object as a COPY of the requested type
        String riskType = "Risk";

        String serviceName = parameters.getServiceName();

        // The check is case-sensitive on the service name. Only a name containing lowercase
        // "opportunity" produces Opportunity copies.
        if (serviceName.contains("opportunity")) {
            riskType = "Opportunity";
        }

        // Every input object is forced to COPY, so updateRiskManagement routes each one through
        // _copyRisk whatever action was requested.
        for (Dataobject risk : dataCollectionInput.getDataobjects()) {
            risk.setUpdateAction(UpdateActions.COPY);
            risk.setType(riskType);
        }

        // use the standard updateRiskManagement method to reduce code duplication
        Datacollection resultCollectionOutput = updateRiskManagement(context, parameters);

        for (Dataobject object : resultCollectionOutput.getDataobjects()) {
            dataCollectionOutput.getDataobjects().add(object);
        }

        // return collection output for reference to new objects
        ServiceUtil.debug(RISKLOGGER, "<<< duplicateRisks <<<");
        return dataCollectionOutput;
    }

    // ========================================================================

    /**
     * This method is called for update of a single or group of Risk /
     * Opportunity object instances return datacollection with update status for
     * objects
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @returns Object Datacollection
     * @throws Exception if operation fails
     */
    public static Datacollection updateRiskManagement(Context context, ServiceParameters parameters) throws Exception {

        ServiceUtil.debug(RISKLOGGER, ">>> updateRiskManagement >>>");

        // Get the input data collection
        Datacollection dataCollectionInput = parameters.getDatacollection();
        Datacollection dataCollectionOutput = new Datacollection();

        // Iterate through all the datacollection for each row and update record to db i.e
        // 'CREATE' , 'MODIFY', 'DELETE'
        // Update Risk Management Object
        ServiceUtil.dumpUserContext(context, RISKLOGGER);

        for (Dataobject input : dataCollectionInput.getDataobjects()) {

            boolean refreshObject = false;

            UpdateActions thisUpdateAction = input.getUpdateAction();
            Dataobject result = new Dataobject();

            String objectId = input.getId();
            String type = input.getType();

            // check for the operation added, based on that decide operation need be performed
            switch (thisUpdateAction) {
                // Create the new Risk
                case CREATE:
                    result = _createRisk(context, parameters, input);
                    break;
                // Makes a copy of the Risk
                case COPY:
                    result = _copyRisk(context, parameters, input);
                    // The refresh must read the new copy, not the source, so the id is replaced
                    // with the copy's id.
                    objectId = result.getId();
                    refreshObject = true;
                    break;
                // Removes the Risk
                case DELETE:
                    _deleteRisk(context, parameters, input);
                    break;
                // update the Risk
                default:
                    // Modify risk object
                    result = _modifyRisk(context, parameters, input);
                    refreshObject = true;
                    break;
            }

            // final post processing refresh if needed
            if (refreshObject) {
                ServiceUtil.debug(RISKLOGGER, "Processing OBJECT REFRESH For: " + objectId);

                // need to refresh the complete object here ...
                if ("Opportunity".equalsIgnoreCase(type)) {
                    result = ServiceUtil.getObjectDetails(context, "dpm.opportunity/", objectId, parameters.getServiceArgs(),
                            parameters).get(0);
                }

                else {
                    result = ServiceUtil.getObjectDetails(context, "dpm.risk/", objectId, parameters.getServiceArgs(), parameters)
                            .get(0);
                }

            }

            // Add the Dataobject to collection
            dataCollectionOutput.getDataobjects().add(result);
        }

        // return collection output
        ServiceUtil.debug(RISKLOGGER, "<<< updateRiskManagement <<<");
        return dataCollectionOutput;
    }

    // ========================================================================

    /**
     * This method is called to send a promote notification for the risk when
     * the selected maturity is Assign
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param args holds the following input arguments:
     *            paramMap holds generic Enovia deployment parameters
     *            paramList holds generic web service parameters
     * @throws Exception if operation fails
     */
    public static void sendNotification(Context context, String[] args) throws Exception {

        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        Datacollection dataCollection = parameters.getDatacollection();
        Dataobject dataobject = dataCollection.getDataobjects().get(0);

        String objectId = dataobject.getId();

        // A notification is sent only when sendNotification related data is present. When several
        // entries exist, the last one with data elements decides the maturity.
        if (dataobject.getRelateddata() != null && dataobject.getRelateddata().get("sendNotification") != null) {

            String dev = "";

            ArrayList<Dataobject> metaDataListReq = dataobject.getRelateddata().get("sendNotification");

            for (Dataobject dataObj : metaDataListReq) {
                if (dataObj.getDataelements() != null) {
                    dev = (String) dataObj.getDataelements().get("selectedMaturity");
                }
            }
            // Fires only for the Assign maturity, compared without regard to case.
            if ("Assign".equalsIgnoreCase(dev)) {
                JPO.invoke(context, "emxProjectSpaceBase",
                        null, "send3DNotificationForPotion",
                        new String[] { "RISK_PROMOTE", "false", objectId });
            }
        }

        return;
    }

    // ========================================================================

    /**
     * This method is called for update of assignees
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @returns Object Datacollection
     * @throws FoundationException if operation fails
     */
    public static Datacollection updateRiskAssignees(Context context, ServiceParameters parameters) throws FoundationException {

        // Get datacollection information from the <input>
        Datacollection dataInput = parameters.getDatacollection();

        for (Dataobject dataobject : dataInput.getDataobjects()) {

            // method called to handle the individual object 'Assignee' update
            updateRiskUsers(context, parameters, dataobject, "Assigned Risk");
        }

        ServiceSave.getUpdatedObjects(context, parameters.getServiceReferenceName(), parameters);

        // return the input datacollection object
        return dataInput;
    }

    // ========================================================================
    /**
     * This method is called for update of Informed User
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @returns Object Datacollection
     * @throws FoundationException if operation fails
     */
    public static Datacollection updateRiskInformedUser(Context context, ServiceParameters parameters) throws FoundationException {

        // Get datacollection information from the <input>
        Datacollection dataInput = parameters.getDatacollection();

        for (Dataobject dataobject : dataInput.getDataobjects()) {

            // method called to handle the individual object 'Informed User' update
            updateRiskUsers(context, parameters, dataobject, "Informed User");
        }

        ServiceSave.getUpdatedObjects(context, parameters.getServiceReferenceName(), parameters);

        // return the input datacollection object
        return dataInput;
    }

    // ========================================================================
    /**
     * This method is called for update of single member of informed user or assignees, based on the rel name input
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @param dataobject the input object to process
     * @param relName relationship to process
     * @returns Object Dataobject
     * @throws FoundationException if operation fails
     */
    private static Dataobject updateRiskUsers(Context context, ServiceParameters parameters, Dataobject dataobject, String relName)
            throws FoundationException {
        UpdateActions updateAction = dataobject.getUpdateAction();

        // The parent is the risk, and the object itself is the person. A relId, when present,
        // identifies an existing connection and takes precedence over lookups by id.
        String objectId = dataobject.getParent().getId();
        String assignee = dataobject.getRelId();
        String id = dataobject.getId();

        // With no id, the person is resolved by name, limited to one result. An unknown name
        // raises a translated user error with %ASSIGNEE% filled in.
        if (ServiceUtil._isEmpty(id)) {
            String member = DataelementMapAdapter.getDataelementValue(dataobject, "name");

            if (ServiceUtil._isNotEmpty(member)) {
                List<Selectable> selects = new ArrayList<>(1);
                selects.add(SELECTABLE_OBJECTID);
                Datacollection personDC = RiskManagement.getPersonInfo(context, member, selects, 1);
                ServiceUtil.debug(RISKLOGGER, String.format("Person Info: (%s)", member));

                if (personDC.getDataobjects().isEmpty()) {
                    String errorAssigneeInvalid = PropertyUtil
                            .getTranslatedValue(
                                    context,
                                    "ProgramCentral",
                                    "emxProjectService.Error.AssigneeInvalid",
                                    context.getLocale());
                    errorAssigneeInvalid = errorAssigneeInvalid.replace("%ASSIGNEE%", member);
                    throw new FoundationUserException(errorAssigneeInvalid);
                }

                // setup for Add/Update processing.
                id = personDC.getDataobjects().get(0).getId();
                dataobject.setId(id);
            }
        }

        if (UpdateActions.CONNECT.equals(updateAction) || UpdateActions.CREATE.equals(updateAction)
                || UpdateActions.MODIFY.equals(updateAction)) {
            Map<String, String> relationshipVariables = new HashMap<>(1);

            // may be a modification of a connection
            if (UpdateActions.MODIFY.equals(updateAction)) {
                if (ServiceUtil._isNotEmpty(assignee)) {
                    assignee = ObjectEditUtil.modifyConnection(context, assignee, relationshipVariables, true, "id");
                } else {
                    // Connection direction depends on the relationship. Assigned Risk runs from
                    // person to risk, and Informed User from risk to person. The disconnect branch
                    // below keeps the same directions.
                    if ("Assigned Risk".equalsIgnoreCase(relName)) {
                        assignee = ServiceUtil.modifyConnection(context, id, objectId, relationshipVariables, relName);
                    }
                    if ("Informed User".equalsIgnoreCase(relName)) {
                        assignee = ServiceUtil.modifyConnection(context, objectId, id, relationshipVariables, relName);
                    }
                }

                dataobject.setRelId(assignee);
            }

            // Add response for immediate mapping in UI
            else {

                try {
                    if ("Assigned Risk".equalsIgnoreCase(relName)) {
                        assignee = ServiceUtil.addConnection(context, id, objectId, relationshipVariables, relName);
                        dataobject.setRelId(assignee);

                    }
                    // duplicate connections are not permitted for Informed User.
                    if ("Informed User".equalsIgnoreCase(relName)) {
                        // The extra true argument makes a duplicate Informed User connection fail.
                        // That failure is reported as "User already connected".
                        assignee = ServiceUtil.addConnection(context, objectId, id, relationshipVariables, relName, true);
                        dataobject.setRelId(assignee);
                    }

                    // trap the exception here, from calling addConnection(), and provide friendly message
                } catch (FoundationException exc) {
                    throw new FoundationUserException(400, "User already connected");
                }

            }

            //
            // set output scope to render objects correctly
            //
            String serviceFields = parameters.getServiceArgs().get("$fields");
            if (ServiceUtil._isNotEmpty(serviceFields)) {
                // Rewrites field paths so the response renders the assignees under the risk; paths
                // already rewritten for an earlier object of the collection stay as they are.
                serviceFields = serviceFields.replaceAll("(?<!risk\\.)assignees.", "risk.assignees.");
                ArgMap args = parameters.getServiceArgs();
                args.put("$fields", serviceFields);
                parameters.setServiceArgs(args);
            }

            dataobject = parameters.getDatacollection().getDataobjects().get(0);
        }
        if (UpdateActions.DISCONNECT.equals(updateAction) || UpdateActions.DELETE.equals(updateAction)) {

            if (ServiceUtil._isNotEmpty(assignee)) {
                ObjectEditUtil.disconnect(context, assignee);
            } else {
                try {
                    if ("Assigned Risk".equalsIgnoreCase(relName)) {
                        ObjectEditUtil.disconnect(context, id, relName, objectId);
                    }
                    if ("Informed User".equalsIgnoreCase(relName)) {
                        ObjectEditUtil.disconnect(context, objectId, relName, id);
                    }
                } catch (FoundationException e) {
                    // Any failure to disconnect by ends is reported to the client as "User not
                    // connected".
                    throw new FoundationUserException(400, "User not connected");
                }
            }
        }

        // return the dataobject
        return dataobject;
    }

    // ========================================================================
    /**
     * This method is called for update of objects, based on updateAction
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @param relKey object references are accessed as named relatedData
     * @param relName relationship defining vector
     * @returns Object Dataobject
     * @throws Exception if operation fails
     */
    private static Dataobject updateRiskRelated(Context context, ServiceParameters parameters, String relKey, String relName)
            throws Exception {
        ServiceUtil.debug(RISKLOGGER, ">>> updateRiskRelated >>>");

        // Get the input data
        Datacollection dataCollectionInput = parameters.getDatacollection();
        Dataobject dataobject = dataCollectionInput.getDataobjects().get(0);

        HttpServletRequest httpRequest = ServiceResource.toJakarta(parameters.getHttpRequest());

        // before any action, we must make sure that we don't assign ourselves to ourselves.
        // This can happen if the UI interface drives a dragDrop action that then causes the
        // object we are edit in to also be added. Disallow this.
        //
        DomainObject contextDO = DomainObject.newInstance(context, dataobject.getParent().getId());
        String contextId = contextDO.getInfo(context, "to[Risk].from.physicalid");

        ServiceUtil.debug(RISKLOGGER, String.format("No Context Check - ContextId: (%s) ID: (%s)", contextId, dataobject.getId()));

        if (ServiceUtil._isNotEmpty(contextId) && (contextId.equalsIgnoreCase(dataobject.getId()))) {
            String errorAffectedItemInvalid = PropertyUtil.getTranslatedValue(
                    context, "ProgramCentral",
                    "emxProjectService.Error.AffectedItemInvalid",
                    context.getLocale());
            throw new FoundationUserException(errorAffectedItemInvalid);
        }

        UpdateActions updateAction = dataobject.getUpdateAction();
        String objectId = dataobject.getId();
        String type = dataobject.getType();

        ServiceUtil.debug(RISKLOGGER, String.format("Action: %s ID: (%s) Type: (%s) RelType: %s (%s)", updateAction, objectId,
                type, relKey, relName));

        String parentId = dataobject.getParent().getId();

        // need to set the updateObject to null if we're trying to modify the risk / opportunity itself
        if (UpdateActions.MODIFY.equals(updateAction)
                && ("Risk".equalsIgnoreCase(type) || "Opportunity".equalsIgnoreCase(type))) {
            parentId = dataobject.getId(); // we are modifying the top-object, the parent ...
            // pretend we have none in order to use original object.
            dataobject = null;
        }

        ServiceUtil.debug(RISKLOGGER, "Risk ID: " + parentId);

        // by default, inCase of empty update, use the selected related objects
        ArrayList<Dataobject> relObjectList;
        boolean usingRelated = false;

        // Uses the named related data when present. Otherwise every object in the request
        // collection is treated as a related item.
        if ((dataobject != null) && (dataobject.getRelateddata() != null) && (dataobject.getRelateddata().get(relKey) != null)) {
            relObjectList = dataobject.getRelateddata().get(relKey);
            usingRelated = true;
        } else {
            relObjectList = (ArrayList<Dataobject>) parameters.getDatacollection().getDataobjects();
        }

        //
        // complete object Affected Items ...
        boolean preferAffectedItemNative = false;
        if ("affectedItems".equalsIgnoreCase(relKey)) {
            preferAffectedItemNative = true;
        }

        Dataobject relObject = new Dataobject();

        // iterate through all the object in the collection
        for (int dCount = 0; dCount < relObjectList.size(); dCount++) {
            // Get the dataobject
            Dataobject relObjectData = relObjectList.get(dCount);

            objectId = relObjectData.getId();

            type = relObjectData.getType();

            String name = DataelementMapAdapter.getDataelementValue(relObjectData, "name");

            updateAction = relObjectData.getUpdateAction();

            ServiceUtil.debug(RISKLOGGER, String.format("Iterating: %s ID: (%s) Type: (%s) Name: (%s)", updateAction, objectId, type,
                    name));

            String invalidMessage = PropertyUtil.getTranslatedValue(
                    context,
                    "ProgramCentral",
                    "emxProjectService.Error.ObjectIDInvalid",
                    context.getLocale());

            // The item label in the error is the name when available, otherwise the id. %ITEM%
            // stays as is when both are missing.
            if (name == null) {
                if (ServiceUtil._isNotEmpty(objectId)) {
                    invalidMessage = invalidMessage.replace("%ITEM%", objectId);
                }
            } else {
                invalidMessage = invalidMessage.replace("%ITEM%", name);
            }

            boolean isProxyInstanceOfResolvedBy = false;
            boolean isProxyInstanceOfAffectedItems = false;
            boolean isProxyInstanceOfMitigationTemplates = false;

            try {
                //
                // check the foreignhood, here we swap in the nativeId
                //
                if (ServiceUtil.isForeignId(context, objectId) && "resolvedBy".equalsIgnoreCase(relKey)) {
                    isProxyInstanceOfResolvedBy = true;
                }
                if (ServiceUtil.isForeignId(context, objectId) && "affectedItems".equalsIgnoreCase(relKey)) {
                    isProxyInstanceOfAffectedItems = true;
                }
                if (ServiceUtil.isForeignId(context, objectId) && "mitigationTemplates".equalsIgnoreCase(relKey)) {
                    isProxyInstanceOfMitigationTemplates = true;
                }

                ServiceUtil.debug(RISKLOGGER, String.format("(%s) Processing ID: (%s)", updateAction, objectId));

                // check to see if id is valid ...
                String idToUse = "";
                // A native id that does not resolve is marked failed on its own entry and skipped,
                // so the other items are still processed.
                if (!ServiceUtil.isForeignId(context, objectId)) {
                    //
                    // see if an ID can be resolved ...
                    if (!ServiceUtil.isValid(context, objectId)) {
                        // report the failure on the object and skip it
                        if (usingRelated) {
                            dataobject
                                    .getRelateddata().get(relKey).get(dCount)
                                    .setUpdateSuccessful(false);
                            dataobject
                                    .getRelateddata().get(relKey).get(dCount)
                                    .setUpdateMessage(invalidMessage);
                        } else {
                            dataobject.setUpdateSuccessful(false);
                            dataobject.setUpdateMessage(invalidMessage);

                        }

                        ServiceUtil.debug(RISKLOGGER, String.format("(%s) Invalid Native ID: (%s)", updateAction, objectId));
                        continue;
                    }
                }
                //
                // will only process if marked as proxy ...
                else {
                    // pull the proxy information and use the nativeID
                    if (isProxyInstanceOfResolvedBy) {
                        relObject = RiskResolvedBy
                                .getProxyResolvedBy(context, httpRequest, objectId, dataobject, true);
                    }
                    if (isProxyInstanceOfAffectedItems) {
                        relObject = RiskAffectedItems
                                .getProxyAffectedItems(context, httpRequest, objectId, dataobject, true);
                    }
                    if (isProxyInstanceOfMitigationTemplates) {
                        relObject = RiskMitigationTemplates
                                .getProxyMitigationItems(context, httpRequest, objectId, dataobject, true);
                    }

                    ServiceUtil.dumpObjectToString(context, "RS4.0", relObject, "AI/RB/MT Proxy Object");

                    // relObject starts as an empty Dataobject, not null. A proxy whose relKey
                    // matches none of the three kinds is therefore not skipped here.
                    if (relObject == null) {
                        ServiceUtil.debug(RISKLOGGER, String.format("(%s) Invalid Foreign ID: (%s)", updateAction, objectId));
                        continue;
                    }

                    ServiceUtil.debug(RISKLOGGER,
                            String.format(
                                    "Risk AI/RB/MT Object Replacing (%s): %d",
                                    relKey,
                                    dCount));
                    ServiceUtil.dumpObjectToString(context, "RS4.1", dataobject, "Updating Object");

                    // For proxies, the connection uses the proxy record's native id, while the
                    // foreign id is kept for the response.
                    idToUse = DataelementMapAdapter.getDataelementValue(relObject, "nativeId");
                    dataobject.setId(idToUse);

                    ServiceUtil.debug(RISKLOGGER, "Using AI/RB/MT Object ID: " + idToUse);
                }

                if (UpdateActions.CONNECT.equals(updateAction) || UpdateActions.CREATE.equals(updateAction)) {
                    String relationshipId = null;

                    Map<String, String> relAttr = null;

                    // the affected items table might need a native affected item connection
                    if (preferAffectedItemNative && !isProxyInstanceOfAffectedItems) {
                        relationshipId = RiskManagement.addAffectedItem(context, parentId, objectId, relAttr);
                    }
                    // other options here ...
                    else {
                        if (isProxyInstanceOfResolvedBy || isProxyInstanceOfAffectedItems
                                || isProxyInstanceOfMitigationTemplates) {
                            relationshipId = ServiceUtil.addConnection(context, parentId, idToUse, relAttr, relName);
                        } else {
                            relationshipId = ServiceUtil.addConnection(context, parentId, objectId, relAttr, relName);
                        }
                    }
                    dataobject.setRelId(relationshipId);

                    // Update the dataobject if we're going to pass back this information
                    if (isProxyInstanceOfResolvedBy || isProxyInstanceOfAffectedItems || isProxyInstanceOfMitigationTemplates) {
                        dataobject = relObject;
                        dataobject.setId(objectId);
                    } else {
                        dataobject = parameters.getDatacollection().getDataobjects().get(0);
                    }
                }
                if (UpdateActions.DISCONNECT.equals(updateAction)
                        || UpdateActions.DELETE.equals(updateAction)
                        || UpdateActions.MODIFY.equals(updateAction)) {

                    ServiceUtil.debug(RISKLOGGER, "");
                    if (isProxyInstanceOfResolvedBy || isProxyInstanceOfAffectedItems || isProxyInstanceOfMitigationTemplates) {
                        // For proxies, the proxy record is deleted after it is disconnected.
                        // Native objects are only disconnected.
                        ObjectEditUtil.disconnect(context, parentId, relName, idToUse, true, true);

                        // delete the record here ...
                        if (isProxyInstanceOfAffectedItems) {
                            RiskAffectedItems.deleteProxyAffectedItems(context, idToUse);
                        } else if (isProxyInstanceOfMitigationTemplates) {
                            RiskMitigationTemplates.deleteProxyMitigationItems(context, idToUse);
                        } else if (isProxyInstanceOfResolvedBy) {
                            RiskResolvedBy.deleteProxyResolvedBy(context, idToUse);
                        }
                    } else {
                        ObjectEditUtil.disconnect(context, parentId, relName, objectId, true, true);
                    }

                    // disconnected or deleted object - so return nothing ...
                    dataobject = null;
                }

            } catch (Exception e) {
                dataobject.setUpdateMessage(invalidMessage + "\n  " + e.getMessage());
                dataobject.setUpdateSuccessful(false);

                throw new FoundationUserException(invalidMessage + "\n  " + e.getMessage());
            }
        } // end of for loop

        ServiceUtil.debug(RISKLOGGER, String.format("UpdateAction: (%s) - Complete ID: (%s)", updateAction, objectId));
        ServiceUtil.debug(RISKLOGGER, "<<< updateRiskRelated <<<");

        // Returns null after a disconnect, delete or modify of the last item, and the last
        // connected object after a connect.
        return dataobject;
    }

    // ========================================================================
    /**
     * This method is called for update of Risk's Resolved By
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @returns Object Dataobject
     * @throws Exception if operation fails
     */
    public static Dataobject updateRiskResolvedBy(Context context, ServiceParameters parameters) throws Exception {
        ServiceUtil.debug(RISKLOGGER, ">>> updateRiskResolvedBy >>>");

        // use generic form ...
        Dataobject result = updateRiskRelated(context, parameters, "resolvedBy", "Contributes To");

        ServiceUtil.debug(RISKLOGGER, "<<< updateRiskResolvedBy <<<");
        // return result
        return result;
    }

    // ========================================================================
    /**
     * This method is called for update of Risk's Affected Items
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @returns Object Dataobject
     * @throws Exception if operation fails
     */
    public static Dataobject updateRiskAffectedItems(Context context, ServiceParameters parameters) throws Exception {
        ServiceUtil.debug(RISKLOGGER, ">>> updateRiskAffectedItems >>>");

        // use generic form ...
        Dataobject result = updateRiskRelated(context, parameters, "affectedItems", "Risk Affected Items");

        ServiceUtil.debug(RISKLOGGER, "<<< updateRiskAffectedItems <<<");
        // return result
        return result;
    }

    // ========================================================================
    /**
     * This method is called for update of Risk's Mitigation Templates
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @returns Object Dataobject
     * @throws Exception if operation fails
     */
    public static Dataobject updateMitigationTemplates(Context context, ServiceParameters parameters) throws Exception {
        ServiceUtil.debug(RISKLOGGER, ">>> updateMitigationTemplates >>>");

        Dataobject result = updateRiskRelated(context, parameters, "mitigationTemplates",
                "Risk Profile Project Template");

        ServiceUtil.debug(RISKLOGGER, "<<< updateMitigationTemplates <<<");
        // return result
        return result;
    }

    // ========================================================================
    /**
     * This method is called for to perform refresh operation
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @returns Object Dataobject
     * @throws FoundationException if operation fails
     */
    public static Dataobject performRefresh(Context context, ServiceParameters parameters) throws FoundationException, FrameworkException {

        ServiceUtil.debug(RISKLOGGER, ">>> performRefresh >>>");

        Datacollection dataCollectionInput = parameters.getDatacollection();

        // we are using the context - so only interested in the first object in the collection.
        Dataobject contextObject = dataCollectionInput.getDataobjects().get(0);

        long startTime = System.currentTimeMillis();

        ServiceUtil.debug(RISKLOGGER, "performRefresh: Start TIME (ms): " + String.valueOf(startTime - startTime));

        ServiceSave.getUpdatedObjects(context, "dpm.risk", parameters, parameters.getServiceArgs().get("$fields"));

        contextObject = dataCollectionInput.getDataobjects().get(0);

        // add related data with this, use special key to and item identified
        // as element refresh, so the UI custom AFTER EXIT can drive correctly
        RelateddataMapAdapter.addRelatedData(contextObject, "performRefresh", (ArrayList<Dataobject>) null);

        // return the object reference in parent in order to return an update indication to the client browser
        Dataobject result = new Dataobject();
        result.setParent(contextObject);

        ServiceUtil.debug(RISKLOGGER, "performRefresh: Total TIME (ms):" + String.valueOf(System.currentTimeMillis() - startTime));

        ServiceUtil.debug(RISKLOGGER, "<<< performRefresh <<<");

        return result;
    }

    // ========================================================================
    /**
     * Internal method
     *
     * @param ctx Enovia <code>Context</code> object
     * @param objectId ... of task object based in Project Management
     * @throws FoundationException if operation fails
     * @throws FrameworkException if operation fails
     */
    protected static void validateTask(Context ctx, String objectId) throws FoundationException, FrameworkException {
        StringBuffer strMsg = new StringBuffer();

        // A missing id fails with a plain FoundationException, not a user error.
        if (objectId == null || objectId.isEmpty()) {
            strMsg.insert(
                    0,
                    PropertyUtil.getTranslatedValue(ctx, "ProgramCentral", "emxProjectService.Error.NoContext", ctx.getLocale()));

            throw new FoundationException(strMsg.toString());
        }

        DomainObject dObj = DomainObject.newInstance(ctx, objectId);

        ServiceUtil.debug(RISKLOGGER, String.format("Checking for type of Project:  %s", DomainConstants.TYPE_PROJECT_MANAGEMENT));

        String isProjectManagement = dObj.getInfo(ctx, "type.kindof["
                + DomainConstants.TYPE_PROJECT_MANAGEMENT + "]");

        // Objects that are not Project Management pass without further checks.
        if ("false".equalsIgnoreCase(isProjectManagement)) {
            ServiceUtil.debug(RISKLOGGER, "NOT PROJECT_MGMT - Bailing rest of validateTask check");
            return;
        }
        StringList slSelects = new StringList(7);
        slSelects.add("type.kindof[" + DomainConstants.TYPE_TASK_MANAGEMENT + "]");
        slSelects.add("type.kindof[" + DomainConstants.TYPE_PROJECT_SPACE + "]");
        slSelects.add("to[Subtask]");
        slSelects.add("from[Subtask]");
        slSelects.add("to[" + RELATIONSHIP_PROJECT_ACCESS_KEY + "]");
        slSelects.add("policy");
        slSelects.add(ProgramCentralConstants.SELECT_PROJECT_POLICY_FROM_TASK);

        Map mTaskInfo = dObj.getInfo(ctx, slSelects);

        String strTypeTaskMgtKindof = (String) mTaskInfo.get("type.kindof["
                + DomainConstants.TYPE_TASK_MANAGEMENT + "]");

        String strTypeProjectKindof = (String) mTaskInfo.get("type.kindof["
                + DomainConstants.TYPE_PROJECT_SPACE + "]");

        String strToSubtask = (String) mTaskInfo.get("to[Subtask]");

        String strFromSubtask = (String) mTaskInfo.get("from[Subtask]");

        String strToKeyRel = (String) mTaskInfo.get("to[" + RELATIONSHIP_PROJECT_ACCESS_KEY + "]");

        String strPolicy = (String) mTaskInfo.get("policy");

        String strPolicyFromTask = (String) mTaskInfo.get(ProgramCentralConstants.SELECT_PROJECT_POLICY_FROM_TASK);

        ServiceUtil.debug(RISKLOGGER, String.format("Type Check - Project:\t%s\nType Check - Task:\t%s", isProjectManagement,
                strTypeTaskMgtKindof));

        // A project or task under the hold/cancel policy is rejected before any structural check.
        if ("true".equalsIgnoreCase(strTypeProjectKindof)
                && ProgramCentralConstants.POLICY_PROJECT_SPACE_HOLD_CANCEL.equalsIgnoreCase(strPolicy)) {
            strMsg.insert(
                    0,
                    PropertyUtil.getTranslatedValue(ctx, "ProgramCentral", "emxProjectService.Error.BadContext", ctx.getLocale()));
            throw new FoundationUserException(strMsg.toString());
        }

        if ("true".equalsIgnoreCase(strTypeTaskMgtKindof)
                && ProgramCentralConstants.POLICY_PROJECT_SPACE_HOLD_CANCEL.equalsIgnoreCase(strPolicyFromTask)) {
            strMsg.insert(
                    0,
                    PropertyUtil.getTranslatedValue(ctx, "ProgramCentral", "emxProjectService.Error.BadContext", ctx.getLocale()));
            throw new FoundationUserException(strMsg.toString());
        }

        // The order of checks matters. A task with an access key, or anything with subtasks in
        // either direction, passes before the two rejections below are reached.
        if ("true".equalsIgnoreCase(strTypeTaskMgtKindof) && Boolean.valueOf(strToKeyRel)) {
            // report READY ..
            return;
        }

        if (Boolean.valueOf(strToSubtask) || Boolean.valueOf(strFromSubtask)) {
            // report READY ..
            return;
        }

        if ("true".equalsIgnoreCase(strTypeTaskMgtKindof) && !Boolean.valueOf(strToKeyRel)) {
            strMsg.insert(
                    0,
                    PropertyUtil.getTranslatedValue(ctx, "ProgramCentral", "emxProjectService.Error.NoSimpleTask1",
                            ctx.getLocale()));

            throw new FoundationException(strMsg.toString());
        }

        if (!Boolean.valueOf(strToSubtask) && !Boolean.valueOf(strFromSubtask)) {
            strMsg.insert(
                    0,
                    PropertyUtil.getTranslatedValue(ctx, "ProgramCentral", "emxProjectService.Error.NoSimpleTask2",
                            ctx.getLocale()));

            throw new FoundationException(strMsg.toString());
        }

    }

    // ======================================================================
    // RISK SPECIFIC
    // ======================================================================
    //

    /**
     * Returns a range of the states in a policy that matches the Risk or
     * Opportunity policy according to the input parameter
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param args holds the following input arguments:
     *            paramMap holds generic Enovia deployment parameters
     *            paramList holds generic web service parameters
     * @returns Range object
     * @throws FoundationException if operation fails
     */
    public static Range getAllPolicyStates(Context context, String[] args) throws FoundationException {

        // parameter processing
        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        // here we are called with a type ...
        String ruleKey = "type";
        ArgMap jpoArgs = parameters.getJpoArgs();
        String typePattern = jpoArgs.get(ruleKey);

        // for this type
        return ServiceUtil.getAllPolicyStates(context, typePattern);
    }

    // ========================================================================

    /**
     * Returns a range of the policies for the type given in the JPO arguments
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param args holds the following input arguments:
     *            paramMap holds generic Enovia deployment parameters
     *            paramList holds generic web service parameters
     * @returns Object Range
     * @throws FoundationException if operation fails
     */
    public static Range getPolicies(Context context, String[] args) throws FoundationException {

        // parameter processing
        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        // here we are called with a type ...
        String ruleKey = "type";
        ArgMap jpoArgs = parameters.getJpoArgs();
        String typePattern = jpoArgs.get(ruleKey);

        // for this type
        return ServiceUtil.getPolicies(context, typePattern);
    }

    // ========================================================================

    final static List<String> preOrder1 = new ArrayList<String>() {
        {
            add("Unassigned");
            add("Avoid");
            add("Assume");
            add("Control");
            add("Transfer");
        }
    };

    /**
     * This service is the programmatic access point that will return information
     * about any attribute of interest that is accessible through the database
     * "attribute" construct.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param attributeName name of the attribute of interest
     * @param formattedCondition "true" to sort, "custom" for a preset order, or a comma-separated list of items
     * @returns Object Range
     * @throws FoundationException if operation fails
     */
    public static Range getAttributeRange(Context context, String attributeName, String formattedCondition)
            throws FoundationException {

        Range rangeItems = new Range();

        String attributeCallType = "list";

        // A dotted attribute name needs the print form of the command, because list is used for
        // plain names.
        if (attributeName.indexOf('.') != -1) {
            attributeCallType = "print";
        }

        // locale has to be used:
        String language = context.getLocale().getLanguage();

        // Get the value of the attribute definition
        List<String> items = new ArrayList<>();
        // presortedItems aliases items, so the "custom" branch fills that same list.
        List<String> presortedItems = items;
        boolean shouldSort = false;

        if (ServiceUtil._isNotEmpty(formattedCondition)) {
            if ("true".equalsIgnoreCase(formattedCondition)) {
                shouldSort = true;
            }

            if ("custom".equalsIgnoreCase(formattedCondition)) {
                // to maintain a useful action plan list, we present the user with an obvious set.
                if (attributeName.equalsIgnoreCase("Risk Handling Plan Technique")) {
                    presortedItems.addAll(preOrder1);
                }
            } else {
                // Any condition other than "custom" is split on commas and used as the leading
                // preset order. This includes "true".
                items = StringUtil.splitString(formattedCondition, ",");
                presortedItems = items;
            }

        }

        String value = "";
        // execute the mql to get the range of interest ...
        String attribValue = MqlUtil.mqlCommand(context, "$1 attribute $2 select $3 $4 dump $5", new String[] { attributeCallType,
                attributeName, "default", "range", ServiceConstants.VALUE_SEPARATOR });

        // add the values from the range
        if (!attribValue.isEmpty()) {
            List<String> elements = StringUtil.splitString(attribValue, ServiceConstants.VALUE_SEPARATOR);

            if (!elements.isEmpty()) {
                // The first dumped element is the default. The rest are range entries, some
                // prefixed with "= ", which is stripped.
                value = elements.remove(0);
                rangeItems.setDefaultValue(value);
            }

            for (String element : elements) {
                if (element.startsWith("= ")) {
                    element = element.substring(2);
                }

                // Duplicates are skipped, so preset items keep their position ahead of range
                // values.
                if (!presortedItems.contains(element)) {
                    presortedItems.add(element);
                }
            }
        }
        ServiceUtil.debug(RISKLOGGER,
                String.format("%s\nRange Items: %s\n", attributeName, rangeItems));

        ServiceUtil.debug(RISKLOGGER,
                String.format("Default: %s\n", attributeName, value));

        if (shouldSort) {
            Collections.sort(presortedItems);
        }

        // make a simple range element out of the sorted collection
        if ((presortedItems != null) && (!presortedItems.isEmpty())) {

            for (String sValue : presortedItems) {

                String display = PropertyUtil.getRangeI18NString(context, attributeName, sValue, language);

                Range.Item item = new Range.Item();
                item.setValue(sValue);
                if (sValue.equals(value)) {
                    item.setDefault(true);
                }
                item.setDisplay(display);
                rangeItems.getItem().add(item);

                ServiceUtil.debug(RISKLOGGER,
                        String.format("Formatted Range Item: %s\t(%s)", item.getValue(), item.getDisplay()));
            }
        }
        return rangeItems;
    }

    // ========================================================================

    /**
     * This service is the programmatic access point that will return information
     * about any attribute of interest that is accessible through the database
     * "attribute" construct.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param args holds the following input arguments:
     *            paramMap holds generic Enovia deployment parameters such
     *            as the name of attribute of interest
     * @returns Object Range
     * @throws FoundationException if operation fails
     */
    public static Range getAttributeRange(Context context, String[] args) throws FoundationException {
        // parameter processing
        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        ArgMap jpoArgs = parameters.getJpoArgs();

        String attributeName = jpoArgs.get("attribute");
        String formattedCondition = jpoArgs.get("sort");

        return getAttributeRange(context, attributeName, formattedCondition);

    }

    // ========================================================================

    /**
     * This service is the programmatic access point that will return types that
     * qualify as "search types" that are derivatives of the supplied root item
     * in the "values" array.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param args holds the following input arguments:
     *            paramMap holds generic Enovia deployment parameters such
     *            as the name of attribute of interest
     * @returns Object Range
     * @throws FoundationException if operation fails
     * @throws FrameworkException if operation fails
     */
    public static Range getRangeTypeDerivatives(Context context, String[] args) throws FoundationException, FrameworkException {

        // parameter processing
        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        ArgMap jpoArgs = parameters.getJpoArgs();

        String propertyKey = jpoArgs.get("relKey");
        String relationshipDirection = jpoArgs.get("relationshipDir");
        String relationshipTypeList = jpoArgs.get("relationshipType");
        String searchTypes = jpoArgs.get("searchtypes");
        String searchRootTypes = jpoArgs.get("searchRootTypes");

        if (!ServiceUtil._isNotEmpty(searchTypes)) {

            if (!relationshipDirection.isEmpty() && !relationshipTypeList.isEmpty()) {
                searchTypes = MqlUtil.mqlCommand(context, "print relationship $1 select $2 dump $3", new String[] {
                        relationshipTypeList,
                        relationshipDirection, "," });
            }

        }

        // here's the cache key
        String cacheKey = "6W_TYPE_DERIVATIVES:" + propertyKey;
        String cacheValues = null;

        List<String> subtypes = null;

        // synchronize on this class
        synchronized (RiskService.class) {
            // check the cache service ...
            cacheValues = (String) CacheUtil.getCacheObject(context, cacheKey);

            if (cacheValues == null) {
                subtypes = ObjectUtil.getTypeDerivatives(context, searchTypes);

                // we are building a correct and meaningful range based on this one
                if ("contextTypesForSearch".equalsIgnoreCase(propertyKey)) {
                    subtypes.remove("Experiment");
                    subtypes.remove("Project Snapshot");
                    subtypes.remove("Project Baseline");
                    subtypes.remove("Task Management");

                    if (ServiceUtil._isNotEmpty(searchRootTypes)) {
                        subtypes.addAll(Arrays.asList(searchRootTypes.split(",")));
                    }
                } else if ("resolutionTypesForSearch".equalsIgnoreCase(propertyKey)) {
                    // the resolution types will be the same, but without
                    // these references ...
                    subtypes.remove("Experiment");
                    subtypes.remove("Project Snapshot");
                    subtypes.remove("Project Baseline");
                    subtypes.remove("Task Management");
                    subtypes.remove("Phase");
                    subtypes.remove("Gate");
                    subtypes.remove("Milestone");

                    if (ServiceUtil._isNotEmpty(searchRootTypes)) {
                        subtypes.addAll(Arrays.asList(searchRootTypes.split(",")));
                    }
                } else if ("mitigationTypesForSearch".equalsIgnoreCase(propertyKey)) {
                    if (ServiceUtil._isNotEmpty(searchRootTypes)) {
                        subtypes.addAll(Arrays.asList(searchRootTypes.split(",")));
                    }
                } else if ("referenceTypesForSearch".equalsIgnoreCase(propertyKey)) {
                    subtypes.remove("Document Proxy");
                } else if ("configuredItemTypesForSearch".equalsIgnoreCase(propertyKey)) {
                    subtypes.remove("Experiment");
                    subtypes.remove("Project Snapshot");
                    subtypes.remove("Project Baseline");
                    subtypes.remove("Task Management");
                }

                cacheValues = StringUtil.join(subtypes, ",");

                CacheUtil.setCacheObject(context, cacheKey, cacheValues);
            }
        }

        ServiceUtil.debug(RISKLOGGER,
                String.format("Search Types (Range Display): \t%s", cacheValues));

        // The range display holds the filtered derivative list, while the value holds the raw
        // search types plus root types.
        String outputSelectString = searchTypes;

        if (ServiceUtil._isNotEmpty(searchRootTypes)) {
            outputSelectString = searchTypes + "," + searchRootTypes;
        }

        ServiceUtil.debug(RISKLOGGER,
                String.format("Search Types (Range Values): \t%s", outputSelectString));

        // return types as range
        Range rangeList = new Range();
        Range.Item item = new Range.Item();

        item.setDisplay(cacheValues);
        item.setValue(outputSelectString);

        rangeList.getItem().add(item);

        return rangeList;
    }

    // ========================================================================

    /**
     * This method is called during view, in order to determine whether a user
     * has modification privileges; objects in the Complete state are marked
     * as not modifiable.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @throws FoundationException if operation fails
     */
    public static void getModifyAccess(Context context, ServiceParameters parameters) throws FoundationException {

        ArgMap jpoArgs = parameters.getJpoArgs();

        // Get the value from the JPO programs JPOArgs .. we'll
        // already have been passed the parameters.
        String dataElementKey = jpoArgs.get("FieldName");
        String stateKey = jpoArgs.get("stateField");

        for (Dataobject actualObject : parameters.getDatacollection().getDataobjects()) {

            // do we have a stateField ?
            String currentState = DataelementMapAdapter.getDataelementValue(actualObject, stateKey);

            // Only Complete objects change. Any other state leaves the existing access value
            // untouched.
            if ("Complete".equalsIgnoreCase(currentState)) {
                DataelementMapAdapter.setDataelementValue(actualObject, dataElementKey, "FALSE");
            }

        }

    }

    // ========================================================================

    /**
     * This method is called during view, to determine the CollabSpace title
     * based on the collabspace field.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @throws FoundationException if operation fails
     */
    public static void getCollabSpaceTitle(Context context, ServiceParameters parameters) throws FoundationException {
        ServiceUtil.debug(RISKLOGGER, ">>> getCollabSpaceTitle >>>");

        // Getting the datacollection
        List<Dataobject> dataList = parameters.getDatacollection().getDataobjects();
        ArgMap jpoArgs = parameters.getJpoArgs();

        // Get the value from the JPO programs JPOArgs .. we'll
        // already have been passed the parameters.
        String attributeName = jpoArgs.get("FieldName");
        String csField = jpoArgs.get("collabField");

        List<Selectable> requestedSelects = new ArrayList<>();
        requestedSelects.add(SELECTABLE_ID);
        requestedSelects.add(SELECTABLE_NAME);
        Select titleSelectable = new Select(null, "evaluate[if attribute[Title] != '' then attribute[Title] else name]", null, null, false);
        requestedSelects.add(titleSelectable);

        QueryData queryData = new QueryData();
        queryData.setWhereExpression("");
        queryData.setTypePattern("PnOProject");
        queryData.setRevPattern("-");

        // set up each query with the individual collabspace name.
        for (Dataobject orgLookupDataObject : dataList) {
            String title = "";
            String cs1 = DataelementMapAdapter.getDataelementValue(orgLookupDataObject, csField);
            String cs2 = DataelementMapAdapter.getDataelementValue(orgLookupDataObject, "collabSpace");

            ServiceUtil.debug(RISKLOGGER, "Object  CS: " + cs1);

            ServiceUtil.debug(RISKLOGGER, "Foreign CS: " + cs2);

            // Take into account 3 cases - object, object from request, no object ...
            String key = cs1;

            // The collabspace key is chosen in order: the object field, then the request
            // collabSpace, then the user's context collabspace.
            if (key == null) {
                if (cs2 != null) {
                    key = cs2;
                    ServiceUtil.debug(RISKLOGGER, "Using Request CS");
                } else {
                    key = ContextUtil
                            .getContextCollabSpace(context);
                    ServiceUtil.debug(RISKLOGGER, "Using User context CS");
                }
            }

            ServiceUtil.debug(RISKLOGGER, "Looking For CS: " + key);

            // dump the object
            ServiceUtil.dumpObjectToString(context, "RS2", orgLookupDataObject, "CollabSpace Title Input Object");

            //
            // we only issue the query here if we have some value to use as a key
            //
            // otherwise we'll leave the title at empty ...
            if (key != null) {
                queryData.setNamePattern(key);

                // retrieve the collection
                Datacollection collToRead = ObjectUtil.query(context, queryData, requestedSelects);

                // process result etc. we're interested in the first object returned.
                if (!collToRead.getDataobjects().isEmpty()) {
                    Dataobject firstObject = collToRead.getDataobjects().get(0);

                    Map dataElementMap = firstObject.getDataelements();
                    title = (String) dataElementMap.get("evaluate[if attribute[Title] != '' then attribute[Title] else name]");
                    // An empty Title falls back to the key itself. With no match, the title stays
                    // empty.
                    title = (title.isEmpty()) ? key : title;

                    ServiceUtil.debug(RISKLOGGER, "CS Found: " + key + " (" + title + ")");
                }
            } else {
                ServiceUtil.debug(RISKLOGGER, "CS bypassed (null)");
            }

            // update the original object
            DataelementMapAdapter.setDataelementValue(orgLookupDataObject, attributeName, title);

        }

        ServiceUtil.debug(RISKLOGGER, "<<< getCollabSpaceTitle <<<");

        return;
    }

    // ========================================================================

    /**
     * This method is called during view, to determine the Organization title
     * based on the organization field.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @throws FoundationException if operation fails
     */
    public static void getOrganizationTitle(Context context, ServiceParameters parameters) throws FoundationException {
        ServiceUtil.debug(RISKLOGGER, ">>> getOrganizationTitle >>>");

        List<Dataobject> dataList = parameters.getDatacollection().getDataobjects();

        ArgMap jpoArgs = parameters.getJpoArgs();

        // Get the value from the JPO programs JPOArgs .. we'll
        // already have been passed the parameters.
        String attributeName = jpoArgs.get("FieldName");
        String orgField = jpoArgs.get("organizationField");

        List<Selectable> requestedSelects = new ArrayList<>();
        requestedSelects.add(SELECTABLE_ID);
        requestedSelects.add(SELECTABLE_NAME);
        Select titleSelectable = new Select(null, "evaluate[if attribute[Title] != '' then attribute[Title] else name]", null, null, false);
        requestedSelects.add(titleSelectable);

        QueryData queryData = new QueryData();
        queryData.setWhereExpression("");
        queryData.setTypePattern("Organization");
        queryData.setRevPattern("*");

        // set up each query with the individual organization name.

        for (Dataobject orgLookupDataObject : dataList) {
            String title = "";

            String key = DataelementMapAdapter.getDataelementValue(orgLookupDataObject, orgField);

            ServiceUtil.debug(RISKLOGGER, "Looking For ORG: " + key);

            if (key != null) {
                queryData.setNamePattern(key);

                // retrieve the collection
                Datacollection collToRead = ObjectUtil.query(context, queryData, requestedSelects);

                // process result etc. we're interested in the first object returned.
                if (!collToRead.getDataobjects().isEmpty()) {
                    Dataobject firstObject = collToRead.getDataobjects().get(0);

                    Map dataElementMap = firstObject.getDataelements();
                    title = (String) dataElementMap.get("evaluate[if attribute[Title] != '' then attribute[Title] else name]");
                    title = (title.isEmpty()) ? key : title;

                    ServiceUtil.debug(RISKLOGGER, "ORG Found: " + key + " (" + title + ")");
                }
            } else {
                ServiceUtil.debug(RISKLOGGER, "ORG bypassed (null)");
            }

            // update the original object
            DataelementMapAdapter.setDataelementValue(orgLookupDataObject, attributeName, title);

        }

        ServiceUtil.debug(RISKLOGGER, "<<< getOrganizationTitle <<<");

        return;
    }

    /**
     * This method is called during view, in order to determine whether a user
     * has delete privileges; objects in the Complete state are marked as not
     * deletable.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @throws FoundationException if operation fails
     */
    public static void getDeleteAccess(Context context, ServiceParameters parameters) throws FoundationException {
        ArgMap jpoArgs = parameters.getJpoArgs();

        // Get the value from the JPO programs JPOArgs .. we'll
        // already have been passed the parameters.
        String dataElementKey = jpoArgs.get("FieldName");
        String stateKey = jpoArgs.get("stateField");

        // Getting the datacollection
        List<Dataobject> dataList = parameters.getDatacollection().getDataobjects();

        for (Dataobject actualObject : dataList) {

            // do we have a stateField ?
            String currentState = DataelementMapAdapter.getDataelementValue(actualObject, stateKey);

            if ("Complete".equalsIgnoreCase(currentState)) {
                DataelementMapAdapter.setDataelementValue(actualObject, dataElementKey, "FALSE");
            }

        }

    }

    // ====================================================================================================================================
    //
    // PERSON SERVICES
    //
    // provide method(s) that will process Person objects.
    //

    private Map<String, Dataobject>        _persons                            = null;

    private static final String            FIELD_OWNER_NAME                    = "owner";
    private static final String            FIELD_ORIGINATOR_NAME               = "originator";
    private static final String            FIELD_NAME_TRANSIENT                = "name.transient";

    //
    // internal helper method - no side effects ..
    // takes a comma-delimited string of user names as name pattern.
    protected static Datacollection getPersonInfo(Context context, String userList, List<Selectable> selects,
                                                  int limit) throws FoundationException {

        QueryData queryData = new QueryData();
        queryData.setTypePattern("Person");
        queryData.setNamePattern(userList);
        queryData.setLimit(BigInteger.valueOf(limit));

        return (ObjectUtil.query(context, queryData, selects));

    }

    // returns the person details for the owner or originator of each object.
    public Datacollection getPerson(Context context, String[] args) throws FoundationException {
        // this method processes a datacollection of users, and sets their data into the response.
        // in addition, to facilitate looking up names, we also cache the response in a hashmap.

        // Parameter processing
        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        ArgMap jpoArgs = parameters.getJpoArgs();
        List<Selectable> selects = parameters.getSelects();
        List<Dataobject> dataList = parameters.getDatacollection().getDataobjects();

        if ((_persons == null) || (_persons.isEmpty())) {

            // create a list of users
            List<String> userList = new ArrayList<>(dataList.size() / 2);
            for (Dataobject dataObject : dataList) {
                String owner = DataelementMapAdapter.getDataelementValue(dataObject, FIELD_OWNER_NAME);
                String originator = DataelementMapAdapter.getDataelementValue(dataObject,
                        FIELD_ORIGINATOR_NAME);

                // if we come back with null for the name, then nothing processed for the current dataObject ...
                if (owner == null) {
                    continue;
                }

                if ("".equals(owner)) {
                    // ignore
                } else {
                    if (userList.indexOf(owner) == -1) {
                        userList.add(owner);
                    }
                }

                if ("".equals(originator)) {
                    // ignore
                } else {
                    if (userList.indexOf(originator) == -1) {
                        userList.add(originator);
                    }
                }
            }

            // call internal method to retrieve info as a data collection
            List<Dataobject> userDetails = getPersonInfo(context, StringUtil.join(userList, ","), selects, 0)
                    .getDataobjects();

            // create the cache based on this data collection ...
            _persons = new HashMap<>(userDetails.size());
            for (int i = 0; i < userDetails.size(); i++) {
                Dataobject struct = userDetails.get(i);

                // key is just the person name ...
                String personName = DataelementMapAdapter.getDataelementValue(struct,
                        FIELD_NAME_TRANSIENT);

                _persons.put(personName, struct);
            }
        }

        boolean isOwner = ("TRUE".equalsIgnoreCase(jpoArgs.get("owner")));

        // this part will be called every time.
        //
        // now retrieve the people and their details and use this information for this call.

        Datacollection dataCollectionOutput = new Datacollection();
        List<Dataobject> dataCollectionList = dataCollectionOutput.getDataobjects();

        // iterate through the list and pull from the cache.
        for (Dataobject dataObject : dataList) {
            Dataobject result = null;
            String person = null;

            person = isOwner ? DataelementMapAdapter.getDataelementValue(dataObject, FIELD_OWNER_NAME)
                    : DataelementMapAdapter.getDataelementValue(dataObject, FIELD_ORIGINATOR_NAME);

            // Names missing from the cache add a null entry, keeping the output aligned with the
            // input by index.
            result = _persons.get(person);

            // return the data ...
            dataCollectionList.add(result);
        }

        // return the complete response
        return dataCollectionOutput;
    }

    // ====================================================================================================================================
    //
    // ASSOCIATED ITEMS
    //
    // use generic method to add or remove items with this datacollection ...
    //
    private static Datacollection updateAssociatedItems(Context context, ServiceParameters parameters, String relName)
            throws FoundationException, FrameworkException {

        // Getting the datacollection
        Datacollection dataList = parameters.getDatacollection();

        // Iterating through all CONNECT, DELETE requests and process one by one.
        for (Dataobject dataobject : dataList.getDataobjects()) {

            String objectId = dataobject.getParent().getId();

            UpdateActions updateAction = dataobject.getUpdateAction();

            String id = dataobject.getId();

            if (UpdateActions.CONNECT.equals(updateAction) || UpdateActions.CREATE.equals(updateAction)) {
                ObjectEditUtil.connect(context, objectId, relName, id, null, true);
            }
            if (UpdateActions.DISCONNECT.equals(updateAction) || UpdateActions.DELETE.equals(updateAction)) {
                ObjectEditUtil.disconnect(context, objectId, relName, id);
            }
        }

        ServiceSave.getUpdatedObjects(context, parameters.getServiceReferenceName(), parameters);

        // return the input datacollection object
        return dataList;
    }

    // ========================================================================
    /**
     * This method is called for update list of associated risks underlying
     * update makes use of general update pipeline
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @returns Object Datacollection
     * @throws FoundationException, FrameworkException if operation fails
     */
    public static Datacollection updateAssociatedRisks(Context context, ServiceParameters parameters) throws FoundationException,
            FrameworkException {

        Datacollection dataCollection = updateAssociatedItems(context, parameters, "Associated Risk");

        for (Dataobject dataobject : dataCollection.getDataobjects()) {
            // Tagged as local so the response carries no foreign id.
            DataelementMapAdapter.setDataelementValue(dataobject, "serviceId", "3dspace");
        }

        // return updated datacollection object
        return dataCollection;
    }

    // ========================================================================
    /**
     * This method is called during view, in order to get the associated items
     * based on relationship.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @returns Object Datacollections
     * @throws Exception if operation fails
     */
    public static Datacollections getAssociatedRisks(Context context, ServiceParameters parameters) throws Exception {

        // indexBased images are disabled here
        parameters.getServiceArgs().put("$indexBasedImages", "FALSE");

        long startTime = System.currentTimeMillis();

        ServiceUtil.debug(RISKLOGGER,
                "getAssociatedRisks: Start TIME (ms): " + String.valueOf(startTime - startTime));

        // Marks the first object with the create-access indicator, so callers read it from index 0
        // only and nothing is written when the collection is empty.
        List<Selectable> requestedSelects = parameters.getSelects();
        Datacollection dataCollection = parameters.getDatacollection();

        ExpandData expandData = new ExpandData();
        expandData.setGetTo(false);
        expandData.setGetFrom(true);
        expandData.setRelationshipPattern("Associated Risk");
        expandData.setRecurseLevels("1");

        Datacollections dataCollections = ObjectUtil.expand(context, dataCollection, expandData, requestedSelects);

        for (Datacollection dataCollection2 : dataCollections.getDatacollections()) {
            for (Dataobject dataobject : dataCollection2.getDataobjects()) {

                // tag as belonging to 3DS - avoid passing a foreign ID back in response.

                DataelementMapAdapter.setDataelementValue(dataobject, "serviceId", "3dspace");
            }
        }

        ServiceUtil.debug(RISKLOGGER, "getAssociatedRisks: Total TIME (ms): " + String.valueOf(System.currentTimeMillis() - startTime));

        return dataCollections;
    }

    // ========================================================================
    // ========================================================================
    //
    // CLASSIFICATION METHODS
    //

    // ========================================================================
    /**
     * This method is called for update of a single or group of classified items
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @returns Object Datacollection
     * @throws FoundationException if operation fails
     */
    public static Datacollection updateClassifications(Context context, ServiceParameters parameters) throws FoundationException {

        // use generic form ...
        Datacollection dataCollection = updateClassifications(context, parameters, "Classified Item");

        ServiceSave.getUpdatedObjects(context, parameters.getServiceReferenceName(), parameters);

        // return updated datacollection object
        return dataCollection;
    }

    // ========================================================================
    /**
     * This method is called for update of Risk's Classified Items
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @param relName relationship to process
     * @returns Object Datacollection
     * @throws FoundationException if operation fails
     */
    private static Datacollection updateClassifications(Context context, ServiceParameters parameters, String relName)
            throws FoundationException {

        // Getting the datacollection
        Datacollection dataList = parameters.getDatacollection();
        // Iterating through all CONNECT, DELETE requests and process one by one.
        for (Dataobject dataobject : dataList.getDataobjects()) {
            String objectId = dataobject.getParent().getId();
            UpdateActions updateAction = dataobject.getUpdateAction();
            String id = dataobject.getId();

            if (UpdateActions.CONNECT.equals(updateAction) || UpdateActions.CREATE.equals(updateAction)) {
                // Connection direction is from the classified object to the risk, the reverse of
                // updateAssociatedItems.
                ObjectEditUtil.connect(context, id, relName, objectId, null, true);
            }

            if (UpdateActions.DISCONNECT.equals(updateAction) || UpdateActions.DELETE.equals(updateAction)) {
                ObjectEditUtil.disconnect(context, id, relName, objectId);
            }
        }

        ServiceSave.getUpdatedObjects(context, parameters.getServiceReferenceName(), parameters);

        // return the input datacollection object
        return dataList;
    }

    // ========================================================================
    // ========================================================================
    // ========================================================================
    //
    //
    // CORE IMPLEMENTATION SERVICES
    //
    // these are general programmatic access points that can support multiple
    // bus types both in this case risk and opportunity
    //

    // ========================================================================
    /**
     * This method creates a new Risk / Opportunity ...
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @param input Object Element holding the data for the new object
     * @returns Object Dataobject with updated data elements for the new object
     * @throws Exception when operation fails
     */
    private static Dataobject _createRisk(Context context, ServiceParameters parameters, Dataobject input) throws Exception {

        ServiceUtil.debug(RISKLOGGER, ">>> _createRisk >>>");
        long startTime = System.currentTimeMillis();

        HttpServletRequest httpRequest = ServiceResource.toJakarta(parameters.getHttpRequest());

        List<String> parentTypes = ObjectUtil.getTypeDerivatives(context, "Risk");

        // Selects the create attribute key. Risk Template input uses its own key.
        String attributeName = "type_Risk";

        // inspect the request object for a parent type set ...
        if ("Risk Template".equalsIgnoreCase(input.getType())) {
            attributeName = "type_RiskTemplate";
        }

        String type = RiskManagementUtil.getPreferredType(context, parameters, "Risk", true, input, parentTypes);

        // set the type back into the object.
        input.setType(type);

        Map<String, String> attributeMap = null;

        String description = null;
        String handling = null;

        DataelementMapAdapter.getDataelementValue(input, "name");

        DataelementMapAdapter.getDataelementValue(input, "state");

        description = DataelementMapAdapter.getDataelementValue(input, "description");

        handling = DataelementMapAdapter.getDataelementValue(input, "mitigationType");

        RiskManagementUtil.handleRiskManagementRPN(context, input, parameters);

        String parentId = DataelementMapAdapter.getDataelementValue(input, "parentID");

        if (ServiceUtil._isNotEmpty(parentId)) {
            ServiceUtil.debug(RISKLOGGER, "Context Submitted - parentID:  " + parentId);
        }

        // here, override parentId whatever it was with the context one.

        String contextId = DataelementMapAdapter.getDataelementValue(input, "contextId");

        // A contextId overrides parentID, and a related context object overrides both.
        if (ServiceUtil._isNotEmpty(contextId)) {
            ServiceUtil.debug(RISKLOGGER, "Context Submitted - contextId: " + contextId);
            parentId = contextId;
        }

        // Context ID may not be at top of object stack. To be safe, check related data
        List<Dataobject> contextList = RelateddataMapAdapter.getRelatedData(input, "context");

        // if we have a contextList, then use this element to pull off the context ID.
        if ((contextList != null) && (!contextList.isEmpty())) {

            Dataobject contextObject = contextList.get(0);

            String contextIdCheck = contextObject.getId();

            parentId = RiskContext.getContextId(context, httpRequest, input, input.getUpdateAction());

            if (ServiceUtil._isNotEmpty(contextIdCheck)) {
                ServiceUtil.debug(RISKLOGGER, "Context Submitted - Related Obj:" + contextIdCheck);
            }

            contextId = parentId;

        }

        // update the data elements for this object to defined values only
        DataelementMapAdapter.setDataelementValue(input, "contextId", contextId);
        DataelementMapAdapter.setDataelementValue(input, "parentID", parentId);

        Map<String, String> dataElements = new HashMap<>(10);

        // fill keyless attributes, using dropped values.
        ServiceDataFunctions
                .fillUpdates(context, input, parameters.getAutosaveFields(), dataElements);

        // apply the keyless data fills as new keys will be added into the outgoing map.
        attributeMap = new HashMap<>(105);
        attributeMap.putAll(dataElements);

        boolean pushContext = false;

        RiskManagementUtil.validateMandatory(context, input);

        // Verify if context is valid and it's a correct type for Risk/Opportunity
        DomainObject riskContext = DomainObject.newInstance(context, parentId);

        String type_riskContext = riskContext.getInfo(context, "type");

        // A risk template can only be created under a Risk Profile context.
        if ("Risk Template".equalsIgnoreCase(type) && !"Risk Profile".equalsIgnoreCase(type_riskContext)) {
            String errorNoContext = PropertyUtil.getTranslatedValue(context, "ProgramCentral",
                    "emxProjectService.Error.RequiresProfileContext", context.getLocale());
            throw new FoundationUserException(errorNoContext);

        }

        ServiceUtil.debug(RISKLOGGER, "Risk Context Type: " + type_riskContext);

        ServiceUtil.dumpObjectToString(context, "RS1", input, "Risk Create Input");

        // A proxy context requires the cross-project license check before creation continues.
        if ("Risk Context Proxy".equalsIgnoreCase(type_riskContext)) {
            ServiceUtil.debug(RISKLOGGER, "Checking License ...");

            ServiceUtil.checkLicenseXProject(context, ServiceResource.toJakarta(parameters.getHttpRequest()));
        }

        ProjectSpace projectSpace = null;
        String parentCollabSpace = "";

        ServiceUtil.debug(RISKLOGGER, "parentID = " + parentId);

        if (ServiceUtil._isNotEmpty(parentId)) {
            projectSpace = new ProjectSpace(parentId);

            // read the collabspace of the parent
            Dataobject parentObject = new Dataobject();
            parentObject.setId(parentId);

            List<Selectable> selects = new ArrayList<>(1);
            selects.add(new Select("project", "project", ExpressionType.BUS, null, false));

            Dataobject parentObjectBack = ObjectUtil.print(context, parentObject, null,
                    selects, false);

            parentCollabSpace = (String) parentObjectBack.getDataelements().get("project");

            ServiceUtil.debug(RISKLOGGER, "Existing Parent CS: " + parentCollabSpace);
            pushContext = false;

        }

        // Collabspace sources are tried in order: the collabSpace element, then project, then
        // project on the related context.
        String foreignCollabSpace = DataelementMapAdapter.getDataelementValue(input, "collabSpace");
        /*
         * for a create, use given collabSpace if it exists
         */
        ServiceUtil.debug(RISKLOGGER, "collabSpace (before) = " + foreignCollabSpace);

        // no OOTB value, then let's try the derived foreign collabSpace

        if (ServiceUtil._isEmpty(foreignCollabSpace)) {
            foreignCollabSpace = DataelementMapAdapter.getDataelementValue(input, "project");

            if (ServiceUtil._isEmpty(foreignCollabSpace)) {

                List<Dataobject> contextList2 = RelateddataMapAdapter.getRelatedData(input, "context");

                if ((contextList2 != null) && (!contextList2.isEmpty())) {

                    Dataobject contextObject = contextList2.get(0);

                    foreignCollabSpace = (String) contextObject.getDataelements().get("project");

                    ServiceUtil.debug(RISKLOGGER, "collabSpace (found on context) = " + foreignCollabSpace);
                }
            }
        }
        String[] contextResult = new String[3];
        String userContextString = "";

        // with a proxy context, switch the user context to the requested collabspace
        if (contextList != null && contextList.size() > 0) {
            Dataobject cObj = contextList.get(0);

            if ("Risk Context Proxy".equalsIgnoreCase(cObj.getType())) {
                userContextString = MqlUtil
                        .mqlCommand(context, "print user $1 select $2 dump", new String[] { context.getUser(),
                                "property[preference_VPLMIntegVPLMContext].value" });

                // The stored preference is split on dots, and element 1 is used as the role when
                // resetting the context to the requested collabspace.
                contextResult = userContextString.split("[\\.]");
                String userRole = (contextResult.length > 1) ? contextResult[1] : null;
                ServiceUtil.debug(RISKLOGGER, "collabSpace (after) = " + foreignCollabSpace);

                ServiceUtil.logSecurityInfo(context, null, httpRequest);

                if (ServiceUtil._isNotEmpty(foreignCollabSpace) && userRole != null) {
                    ServiceUtil.debug(RISKLOGGER, "Create Risk - Using Request CS: (" + foreignCollabSpace + ")");

                    ContextUtil.resetContext(context, userRole, foreignCollabSpace);

                    ServiceUtil.debug(RISKLOGGER, "User Role (After reset): " + context.getRole());

                }
            }
        }

        ServiceUtil.debug(RISKLOGGER, "Before createRO...");

        String idToUse = RiskManagementUtil.createRO(
                context,
                input,
                attributeName,
                contextId,
                dataElements);

        ServiceUtil.debug(RISKLOGGER, "After createRO...");

        Risk riskMgmt = new Risk(idToUse);

        Map<String, String> beanMapping;

        try {
            if (pushContext) {
                ContextUtil.pushContext(context);
            }

            // set the originator
            riskMgmt.setAttributeValue(context, "Originator", context.getUser());

            beanMapping = RiskManagementUtil._convertInputForCreateAPI(context, input, riskMgmt.getId(context));
        } finally {
            if (pushContext) {
                ContextUtil.popContext(context);
            }
        }

        ServiceUtil.debug(RISKLOGGER, "Create Risk - created in CS: " + foreignCollabSpace);

        if (projectSpace != null) {
            // relocate the parent (context) if the requested collabspace differs from the parent's one.

            if (ServiceUtil._isNotEmpty(foreignCollabSpace) && (!foreignCollabSpace.equalsIgnoreCase(parentCollabSpace))) {
                Map<String, String> attributeMap2 = new HashMap<>(10);

                attributeMap2.put("project", foreignCollabSpace);

                boolean bModifyCall = true;

                ContextUtil.pushContext(context);

                ObjectEditUtil
                        .modify(context, parentId, attributeMap2, bModifyCall);

                ContextUtil.popContext(context);

                ServiceUtil.debug(RISKLOGGER, "Changed Parent CS: " + foreignCollabSpace);
            }

            // test the context to determine if its a risk profile; then we must make a
            // connection to the risk profile and not to the project.
            boolean isProfile = RiskManagementUtil.isProfileContext(context, contextId);

            if (!"Risk Template".equalsIgnoreCase(type) && !isProfile) {
                riskMgmt.connect(context, projectSpace);
            } else {

                ObjectEditUtil.connect(context, parentId, "Risk Profile", idToUse, null, false);
            }

            ServiceUtil.debug(RISKLOGGER, "Create Risk - Context connected: " + projectSpace);
        }

        Risk createdRisk = riskMgmt.createRisk(context, beanMapping);

        // preserve the value or force a proper object selection display ..
        idToUse = createdRisk.getInfo(context, "physicalid");

        // update the description (still an OOTB element)
        if (ServiceUtil._isNotEmpty(description)) {
            createdRisk.setDescription(context, description);
        }

        if (ServiceUtil._isNotEmpty(handling)) {
            riskMgmt.setAttributeValue(context, "Risk Handling Plan Technique", handling);

            ServiceUtil.debug(RISKLOGGER, "Create Risk - attributes updated");
        }

        input.setId(idToUse);
        RiskManagementUtil.handleMatrixConfiguration(context, input, parameters);

        // handle the RPN and update.
        Map<String, String> attributeMap2 = RiskManagementUtil.updateRPN(context, input, type, idToUse,
                parameters);

        // check the collabspace case here ...
        String paramString = RiskManagementUtil.checkCollabSpace(context, input, true);
        if (ServiceUtil._isNotEmpty(paramString)) {
            attributeMap2.put("project", paramString);
        }

        attributeMap.putAll(attributeMap2);

        RiskManagementUtil.modifyRiskManagement(context, idToUse, attributeMap);

        ServiceUtil.debug(RISKLOGGER, String.format("Action Create: TYPE: %s", type));

        ServiceSave.getUpdatedObjects(context, parameters.getServiceReferenceName(), parameters);

        // in this case, we're interested in the response dataobjects
        Datacollection returnedDataCollection = parameters.getDatacollection();

        Dataobject result = returnedDataCollection.getDataobjects().get(0);

        // find and set the response object to be the one that got matched.
        String requestedId = input.getId();
        // Picks the returned object whose id matches the new physical id, falling back to the
        // first object.
        for (Dataobject dataobject : returnedDataCollection.getDataobjects()) {
            if (requestedId.equalsIgnoreCase(dataobject.getId())) {
                result = dataobject;
                break;
            }
        }

        ServiceUtil.debug(RISKLOGGER, "<<< _createRisk <<< [" + String.valueOf(System.currentTimeMillis() - startTime) + "] ms");
        return result;
    }

    // ========================================================================
    /**
     * This method modify a Risk / Opportunity object instance.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @param modifyObject Object element holding object data to update
     * @returns Object Dataobject - reference to updated object
     * @throws Exception if operation fails
     */
    private static Dataobject _modifyRisk(Context context, ServiceParameters parameters, Dataobject modifyObject) throws Exception {
        long startTime = System.currentTimeMillis();

        ServiceUtil.debug(RISKLOGGER, ">>> _modifyRisk >>>");

        HttpServletRequest httpRequest = ServiceResource.toJakarta(parameters.getHttpRequest());

        String type = modifyObject.getType();
        String paramString = "";

        // prepare the base attribute map for a modify
        String name = DataelementMapAdapter.getDataelementValue(modifyObject, "name");

        String paramState1 = DataelementMapAdapter.getDataelementValue(modifyObject, "state");

        String paramDescription = DataelementMapAdapter.getDataelementValue(modifyObject, "description");

        String effectiveDate = DataelementMapAdapter
                .getDataelementValue(modifyObject, "estimatedStartDate");

        // build the object
        Risk riskMgmt = new Risk(modifyObject.getId());

        String risk_id = riskMgmt.getInfo(context, "physicalid");

        // set the properties of the current riskMgmt object.
        if (ServiceUtil._isNotEmpty(name)) {
            // only re-set the name when it differs
            if (name.compareTo(riskMgmt.getInfo(context, "name")) != 0) {
                riskMgmt.setName(context, name);
            }

        }
        if (ServiceUtil._isNotEmpty(paramState1)) {
            if (paramState1.compareTo(riskMgmt.getInfo(context, "current")) != 0) {
                riskMgmt.setState(context, paramState1);
            }
        }

        if (ServiceUtil._isNotEmpty(paramDescription)) {
            riskMgmt.setDescription(context, paramDescription);
        }

        // set two attributes dependent on type here ...
        if ("Risk".equalsIgnoreCase(type)) {
            paramString = DataelementMapAdapter.getDataelementValue(modifyObject, "mitigationType");
            if (ServiceUtil._isNotEmpty(paramString)) {
                riskMgmt.setAttributeValue(context, "Risk Handling Plan Technique", paramString);
            }

        } else if ("Opportunity".equalsIgnoreCase(type)) {
            paramString = DataelementMapAdapter.getDataelementValue(modifyObject, "mitigationType");
            if (ServiceUtil._isNotEmpty(paramString)) {
                riskMgmt.setAttributeValue(context, "Opportunity Action Plan", paramString);
            }
        }

        if (ServiceUtil._isNotEmpty(effectiveDate)) {
            riskMgmt.setAttributeValue(
                    context,
                    "Estimated Start Date",
                    RiskManagementUtil.convertDateFromUI(context, effectiveDate));
        }

        // handle any context changes ...
        RiskContext.changeContext(context, httpRequest, modifyObject);

        RiskManagementUtil.handleMatrixConfiguration(context, modifyObject, parameters);

        Map<String, String> dataElements = new HashMap<>(10);
        Map<String, String> attributeMap = new HashMap<>(105);

        // fill keyless attributes, using dropped values.
        ServiceDataFunctions.fillUpdates(context, modifyObject, parameters.getAutosaveFields(), dataElements);
        attributeMap.putAll(dataElements);

        //
        // form the complex object. Impact, Prob, from the bean, object id, etc.
        Map<String, String> attributeMap2 = RiskManagementUtil.updateRPN(context, modifyObject, type, risk_id, parameters);
        // check the collabspace case here ...
        paramString = RiskManagementUtil.checkCollabSpace(context, modifyObject, false);
        if (ServiceUtil._isNotEmpty(paramString)) {
            attributeMap2.put("project", paramString);
        }

        // check owner change for new context when possible
        RiskManagementUtil.changeOwner(context, httpRequest, modifyObject, attributeMap, parameters);

        attributeMap.putAll(attributeMap2);

        // perform updates.
        RiskManagementUtil.modifyRiskManagement(context, risk_id, attributeMap);

        // compute the resolution status and copy it onto the modified object
        getResolutionPlanStatus(context, parameters, "actionPlanStatus");
        String resolutionPlanStatus = DataelementMapAdapter.getDataelementValue(parameters.getDatacollection().getDataobjects()
                .get(0),
                "actionPlanStatus");

        DataelementMapAdapter.setDataelementValue(modifyObject, "actionPlanStatus", resolutionPlanStatus);

        ServiceUtil.debug(RISKLOGGER, String.format("MODIFY Complete:for ID: %s", risk_id));

        ServiceUtil.debug(RISKLOGGER, "<<< _modifyRisk <<< [" + String.valueOf(System.currentTimeMillis() - startTime) + "] ms");

        return modifyObject;
    } // end of Method _modifyRisk

    // ========================================================================
    /**
     * This method copies a Risk / Opportunity object instance.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @param copyObject Element to copy and create new object
     * @returns Object Dataobject - reference to new object
     * @throws Exception if operation fails
     */
    private static Dataobject _copyRisk(Context context, ServiceParameters parameters, Dataobject copyObject) throws Exception {
        ServiceUtil.debug(RISKLOGGER, ">>> _copyRisk >>>");
        long startTime = System.currentTimeMillis();

        HashMap<String, String[]> fieldsValues = new HashMap<>(9);
        HashMap<String, Boolean> fieldsValuesInclude = new HashMap<>(9);

        String[] returnValue = ServiceUtil._evaluateCopyArgs(context, parameters
                .getServiceArgs(),
                fieldsValuesInclude, fieldsValues);

        // Property key
        StringBuffer includeString = new StringBuffer();
        StringBuffer fieldsString = new StringBuffer();

        ArgMap queryMap = new ArgMap();

        includeString.append(returnValue[0]);
        fieldsString.append(returnValue[1]);

        queryMap.put("$include", includeString.toString());

        queryMap.put("$fields", fieldsString.toString());

        ArrayList<Dataobject> oldRelatedData = null;

        if (copyObject.getRelateddata() != null) {
            oldRelatedData = copyObject.getRelateddata().get("context");
        }

        String idToUse = copyObject.getId();

        Dataobject newDataobject = null;
        String riskType = copyObject.getType();

        String rpnRelForQuery = "Risk RPN Value";

        ServiceUtil.debug(RISKLOGGER, "Processing OBJECT COPY For: " + idToUse);

        // pull the details of the source object
        if ("Opportunity".equalsIgnoreCase(riskType)) {
            newDataobject = ServiceUtil.getObjectDetails(context, "dpm.opportunity/", idToUse, queryMap, parameters).get(0);
            rpnRelForQuery = "Opportunity RPN Value";
        } else {
            newDataobject = ServiceUtil.getObjectDetails(context, "dpm.risk/", idToUse, queryMap, parameters).get(0);
        }

        List<Selectable> newSelects = ServiceUtil.getNativeSelects(context);

        Dataobject sourceDataobject = ObjectUtil.print(context, newDataobject, null, newSelects, false);

        String copyOldDescription = (String) sourceDataobject.getDataelements().get("description");
        String copyNewDescription = "Cloned From: " + (String) sourceDataobject.getDataelements().get("name") + " by "
                + context.getUser();

        String policy = "policy_ProjectRisk";

        String chkPolicy = null;
        String chkState = null;
        String newType = null;

        boolean isRiskProfile = false;

        // Get the policy and state for the original object to be copied in order to determine the type, policy, state to use for the
        // copy
        chkPolicy = (String) sourceDataobject.getDataelements().get("policy");
        chkState = (String) sourceDataobject.getDataelements().get("state");

        // Copies of profile risks become Project Risk in state Create.
        if ("Profile Risk".equalsIgnoreCase(chkPolicy)) {
            chkState = "Create";
            newType = "Project Risk";
            isRiskProfile = true;
        }

        // take the active RPN of the source object
        String activeRPN = RiskManagement
                .getActiveRPN(
                        context,
                        new ArrayList<>(Arrays
                                .asList(sourceDataobject)),
                        null, parameters);

        // ensure its allocated.
        Map<String, String> attributeMap = new HashMap<>(5);

        // only fill in if we have a number ...
        if (ServiceUtil._isNotEmpty(activeRPN)) {
            attributeMap = DomainRelationship.getAttributeMap(context, activeRPN);
        }
        // --------------------------------------
        // BASE OBJECT INFO
        // --------------------------------------
        String[] info = ServiceUtil.copyObject(context,
                newDataobject.getId(), riskType, policy, newType, chkState, isRiskProfile);

        ServiceUtil.debug(RISKLOGGER, "copyRisks: NEW OBJECT : [" + info[1] + "]  ID:[" + info[0] + "]");

        newDataobject.setId(info[0]);
        newDataobject.getDataelements().put("name", info[1]);
        // The new description has the clone note first, followed by the source description.
        newDataobject.getDataelements().put("description", copyNewDescription + '\n' + copyOldDescription);
        newDataobject.getDataelements().put("state", "Create");

        // Keeps the request's context so changeContext places the copy where the client asked.
        if (oldRelatedData != null && oldRelatedData.size() > 0) {

            newDataobject.getRelateddata().remove("context");

            ArrayList<Dataobject> array = oldRelatedData;

            newDataobject.getRelateddata().put("context", array);

        }
        // handle context in order to make sure we are permitted to create here ...
        RiskContext.changeContext(context, ServiceResource.toJakarta(parameters.getHttpRequest()), newDataobject);

        // retrieve the RPN effectivity date from the original object, then
        // apply it to the new object to preserve continuity.
        String dataElementValue = ServiceUtil.formatISODate(context, attributeMap.get("Effective Date"));

        String rpnValue = RiskManagementUtil.convertRealToInteger(context, attributeMap.get(rpnRelForQuery));

        newDataobject.getDataelements().put("impact", attributeMap.get("Risk Impact"));
        newDataobject.getDataelements().put("probability", attributeMap.get("Risk Probability"));
        newDataobject.getDataelements().put("rpnValue", rpnValue);
        newDataobject.getDataelements().put("effectiveDate", dataElementValue);

        RiskManagementUtil.updateRPN(
                context,
                newDataobject,
                newDataobject.getType(),
                info[0],
                parameters);

        // make the dataobject into a list for the update call.
        List<Dataobject> cloneObjects = new ArrayList<>();
        cloneObjects.add(newDataobject);

        ServiceUtil.updateClonedInstances(context, "dpm.risk/", cloneObjects, parameters);

        ServiceUtil.debug(RISKLOGGER, String.format("COPY Complete: New ID: %s", newDataobject
                .getId()));

        ServiceUtil.debug(RISKLOGGER, "<<< _copyRisk <<< [" + String.valueOf(System.currentTimeMillis() - startTime) + "] ms");

        return newDataobject;
    } // end of Method _copyRisk

    // ========================================================================
    /**
     * This method deletes a Risk / Opportunity object instance.
     *
     * @param context the ENOVIA <code>Context</code> object
     * @param parameters service parameters
     * @param object object reference id/type to delete
     * @returns nothing
     * @throws FoundationException if operation fails
     */
    private static void _deleteRisk(Context context, ServiceParameters parameters, Dataobject object) throws FoundationException {
        ServiceUtil.debug(RISKLOGGER, ">>> _deleteRisk >>>");

        ObjectUtil.getTypeDerivatives(context, "Risk");

        String attributeString = object.getType();

        String risk_id = object.getId();

        // some objects might be sent with nothing more than an ID ...
        if (((null == attributeString) || attributeString.isEmpty()) && risk_id != null) {
            attributeString = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
                    new String[] { risk_id, "type" });
        }

        object.setType(attributeString);

        ServiceUtil.debug(RISKLOGGER, String.format("DELETE Action Started for ID: %s", risk_id));

        // delete the risk management object and the attached relationship
        RiskManagementUtil.deleteRiskManagement(context, risk_id, object.getType(), "Risk RPN", parameters);

        ServiceUtil.debug(RISKLOGGER, "<<< _deleteRisk <<<");

        return;
    } // end of Method _deleteRisk

}
