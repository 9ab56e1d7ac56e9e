/*
 * Serves the qualification endpoints: it lists qualifications, validates create payloads, links
 * qualifications to targets, contexts, prerequisites and context restrictions, and blocks review
 * or release promotions. Listing queries qualifications with a policy and access filter. On
 * premise, it keeps only those tied to items from a second query, attaches the referenced items as
 * children and then pages the list. Validation either checks a declared type against the payload's
 * ids or infers the type from which ids are present, then creates relationships by link kind.
 * Promotion checks return 0 to allow and 1 to block, after printing a message built from a
 * template.
 */
package com.lanvebex.enovia.dssourcing.services.implementations;

import com.lanvebex.dssourcing.common.util.ConfigurationUtil;
import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.helper.ClientRestRequest;
import com.lanvebex.dssourcing.services.helper.ClientRestRequestUtil;
import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.dssourcing.services.helper.SuperUserOperations;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.qualificationlifecycle.LifecycleBaselineStateMappingHelper;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.proxy.ProxyServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Shares its query, print, connect and message plumbing through getHelper() and getApiHelper()
 * from the base class. Its only per-instance state is the baseline state mapper used by the
 * promotion check.
 */
public class ENOXSourcingQualificationImplementationHelper extends ENOXSourcingCommonBaseImpl {
    private static final String TYPE = "Type";
    private static final XLogger _log = XLoggerFactory.getXLogger(ENOXSourcingQualificationImplementationHelper.class);
    /**
     * Static, so every instance shares it; only setSuperUser assigns it.
     */
    private static SuperUserOperations superUser = null;
    private static final String FROM = "from[";
    private static final String TOPHYSICALID = "].to.physicalid";
    private static final String REVISE_ACCESS_TRUE = "current.access[revise] == TRUE";
    private static final String MODIFY_ACCESS_TRUE = "current.access[modify] == TRUE";
    private static final String REL_PHYSICALID = "].physicalid";
    private static final String TARGET_ID = "Target_ID";
    private static final String CONTEXT_ID = "Context_ID";
    private static final String PRE_REQ_ID = "PreReq_ID";
    private static final String Type_Equivalent_qualification = "SRC Engineering Equivalent Qualification";
    private static final String Type_Manufacturing_Equivalent_qualification = "SRC Manufacturing Equivalent Qualification";
    private static final String Type_Usage_qualification = "SRC Usage Qualification";
    private static final String PRE_REQ_CURRENT = "PreReq_CURRENT";
    private static final String PRE_REQ_NAME = "PreReq_Name";
    private static final String BASELINEEQUIVALENTSTATE = "BaselineEquivalentState";
    private static final String VALID_STATE = "validState";
    private static final String PHYSICALID = "physicalid";
    private static final String CURRENT = "current";
    /**
     * Selectable mask used to read manufacturer-equivalent items, both when listing qualifications
     * and when checking their lifecycle states during promotion.
     */
    private static String KEY_MEI_SELECTS = "dssourcing:ManufacturerEquivalentItem";
    public static final String applicationName = "ENOXSourcing";

    ProxyServices proxyServices = new ProxyServices();
    /**
     * Maps a type-specific lifecycle state to a baseline-equivalent state and a valid next state,
     * which the promotion check compares against its allowed lists.
     */
    LifecycleBaselineStateMappingHelper baselineMapping = new LifecycleBaselineStateMappingHelper();

    /**
     * Returns the injected instance when one was set; otherwise each call builds a new
     * SuperUserOperations without storing it.
     */
    public static synchronized SuperUserOperations getSuperUser() {
        return (superUser == null) ? new SuperUserOperations() : superUser;
    }

    public static void setSuperUser(SuperUserOperations superUser) {
        ENOXSourcingQualificationImplementationHelper.superUser = superUser;
    }

    /**
     * Reads $top, $skip and $sort from the service args and builds the qualification where clause.
     * On the cloud branch it returns the filtered query result straight away. On premise it
     * intersects qualifications with the items of a second query, attaches children and tags each
     * row with source and relativePath. Any exception is logged and swallowed, so a failure yields
     * whatever result held at that point, such as the empty list when the first query fails.
     */
    public List<Dataobject> getQualifications(Context context, String pattern, String whereExp, ServiceParameters parameters) throws FoundationException {
        List<Dataobject> result = new ArrayList<Dataobject>();
        List<Selectable> selects = parameters.getSelects();
        ArgMap argMap = parameters.getServiceArgs();
        String whereExpression = "";
        try {
            String qualificationTop = argMap.get("$top");
            String qualificationSkip = argMap.get("$skip");
            String qualificationSort = argMap.get("$sort");
            // With no $sort argument, the newest-modified rows come first.
            if (UIUtil.isNullOrEmpty(qualificationSort)) {
                qualificationSort = "modifiedSorted descending";
            }

            getApiHelper().getMEIType();
            QueryData queryData1 = new QueryData();
            queryData1.setTypePattern(getHelper().substituteMacro(pattern, argMap));
            StringBuffer whereExpBuffer = new StringBuffer(200);
            // The getAllQualifications argument drops both the access test and the target-type
            // test, leaving only the policy match.
            if (argMap.containsKey("getAllQualifications")) {
                whereExpBuffer.append("policy=='").append(ENOComponentSourcingConstants.POLICY_SRCQUALIFICATION).append("'");
            } else {
                // Cloud targets are proxy items matched by type. On premise the target must be a
                // VPM reference that carries the manufacturer-equivalent-item interface.
                boolean isPIP = UIUtil.isCloud(context);
                if (isPIP) {
                    whereExpBuffer.append("policy=='").append(ENOComponentSourcingConstants.POLICY_SRCQUALIFICATION).append("'").append(" && (").append(REVISE_ACCESS_TRUE).append(" || ").append(MODIFY_ACCESS_TRUE).append(")  &&").append(" from[").append(ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET).append("].to.type=='").append(ENOComponentSourcingConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM).append("'");
                } else {
                    whereExpBuffer.append("policy=='").append(ENOComponentSourcingConstants.POLICY_SRCQUALIFICATION).append("'").append(" && (").append(REVISE_ACCESS_TRUE).append(" || ").append(MODIFY_ACCESS_TRUE).append(")  &&").append(" from[").append(ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET).append("].to.type==").append(ENOComponentSourcingConstants.TYPE_VPMREFERENCE).append(" && from[").append(ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET).append("].to.interface == ").append(ENOComponentSourcingConstants.INTERFACE_MANUFACTUREREQUIVALENTITEMEXTENSION);
                }
            }
            queryData1.setWhereExpression(whereExpBuffer.toString());
            Map<String, Dataobject> manfucaturerMap = new HashMap<String, Dataobject>();
            List<String> manfIds = new ArrayList<String>();
            // This second cloud check picks the branch. The cloud branch returns at once, so the
            // source and relativePath tagging below never runs for cloud results.
            boolean isCloud = UIUtil.isCloud(context);
            if (isCloud) {
                Datacollection qualifications = getApiHelper().query(context, queryData1, selects);
                List<Dataobject> qObjects = qualifications.getDataobjects();
                result = getHelper().getFilteredData(qObjects, qualificationTop, qualificationSkip, qualificationSort);
                return result;
            } else {
                // On premise, the item query uses the VPM reference type, or every type ("**")
                // when all qualifications are requested.
                String meisPattern = getApiHelper().getVPMRefType();
                if (argMap.containsKey("getAllQualifications")) {
                    meisPattern = "**";
                }
                QueryData queryData = new QueryData();
                // Excludes objects under the version policy, so versions are not matched as
                // targets.
                queryData.setWhereExpression("policy!='" + ENOComponentSourcingConstants.POLICY_VERSION + "'");
                queryData.setTypePattern(getHelper().substituteMacro(meisPattern, argMap));
                List<Selectable> meiSelectables = ConfigurationUtil.getSelectablesFromMask_ReuseMask(KEY_MEI_SELECTS);
                Datacollection qualificationMEIObjects = getApiHelper().query(context, queryData, meiSelectables);
                List<Dataobject> qualificationMEIObjs = qualificationMEIObjects.getDataobjects();
                // Collects the item ids for the membership test and keeps each item by id so it
                // can later be attached as a child.
                for (Dataobject dataobject : qualificationMEIObjs) {
                    manfIds.add(dataobject.getId());
                    manfucaturerMap.put(dataobject.getId(), dataobject);
                }
                Datacollection qualificationsObj2 = getApiHelper().query(context, queryData1, selects);
                List<Dataobject> qObjects = qualificationsObj2.getDataobjects();
                List<Dataobject> filterQualificationObject = new ArrayList<Dataobject>();
                // Keep only qualifications linked to one of the items found above
                for (Dataobject dataobject : qObjects) {
                    DataelementMap dataElements = dataobject.getDataelements();
                    String targetid = (String) (dataElements.get(TARGET_ID));
                    String contId = (String) (dataElements.get(CONTEXT_ID));
                    String preReqId = (String) (dataElements.get(PRE_REQ_ID));
                    // For example, a qualification whose Context_ID is an item id found above is
                    // kept even when its Target_ID is not.
                    if (manfIds.contains(targetid) || manfIds.contains(contId) || manfIds.contains(preReqId)) {
                        filterQualificationObject.add(dataobject);
                    }
                }
                Map<String, Dataobject> preReqToQualifications = new HashMap<>();
                // Prerequisite details are fetched only when the requested pattern is exactly the
                // usage qualification type; otherwise the prerequisite map stays empty and no
                // prerequisite children are attached.
                if (getApiHelper().getUsageQualificationType().equals(pattern)) {
                    preReqToQualifications = getEquivalentQualificationDetails(context, filterQualificationObject, selects);
                }
                List<Dataobject> expandedQualifications = appendChildObjectDetails(context, filterQualificationObject, manfucaturerMap, preReqToQualifications, selects);
                result = getHelper().getFilteredData(expandedQualifications, qualificationTop, qualificationSkip, qualificationSort);
            }
            // Each row gets the service name and a relativePath of the form
            // /v1/modeler/dssourcing/qualifications/<id>; rows without data elements are skipped.
            for (Dataobject dataobject : result) {
                DataelementMap dataElements = dataobject.getDataelements();
                if (dataElements != null) {
                    dataElements.put("source", getApiHelper().getServiceName());
                    dataElements.put("relativePath", "/v1/modeler/dssourcing/qualifications/" + dataobject.getId());
                }
            }
        } catch (Exception e) {
            // Errors are only logged here, so callers cannot tell a failed query from an empty
            // one.
            _log.catching(e);
        }
        return result;
    }

    /**
     * Builds one collection holding a stub per qualification, each carrying only the PreReq_ID,
     * and prints them all in a single call. It returns the printed prerequisites keyed by their
     * id.
     */
    private Map<String, Dataobject> getEquivalentQualificationDetails(Context context, List<Dataobject> qualificationObjects, List<Selectable> selects) throws FoundationException {
        Iterator<Dataobject> qualificationItr = qualificationObjects.iterator();
        Map<String, Dataobject> preReqToQualifications = new HashMap<>();
        Datacollection preReqObjects = new Datacollection();
        while (qualificationItr.hasNext()) {
            Dataobject qualificationObject = qualificationItr.next();
            Dataobject preReq = new Dataobject();
            preReq.setId((String) qualificationObject.getDataelements().get(PRE_REQ_ID));
            preReqObjects.getDataobjects().add(preReq);
        }
        // A single batched print avoids one round trip per qualification.
        Datacollection preReqsDetails = getHelper().print(context, preReqObjects, selects);
        for (Dataobject prereq: preReqsDetails.getDataobjects()) {
            preReqToQualifications.put(prereq.getId(), prereq);
        }
        return preReqToQualifications;
    }

    /**
     * Mutates the given qualification objects in place and returns the same list. The lookup key
     * is the *_NAME element on cloud and the *_ID element otherwise, though the presence test
     * always uses the *_ID element.
     */
    private List<Dataobject> appendChildObjectDetails(Context context, List<Dataobject> qualificationObjects, Map<String, Dataobject> manfucaturerMap, Map<String, Dataobject> preReqToQualifications, List<Selectable> selects) throws FoundationException {
        Boolean isCloud = UIUtil.isCloud(context);
        for (Dataobject qualificationObj : qualificationObjects) {
            if (qualificationObj.getDataelements().containsKey(TARGET_ID)) {
                // Target and context items both come from the item map, while the prerequisite
                // comes from the prerequisite map.
                appendReferenceDetails(manfucaturerMap, qualificationObj, isCloud ? "Target_NAME" : TARGET_ID);
            }
            if (qualificationObj.getDataelements().containsKey(CONTEXT_ID)) {
                appendReferenceDetails(manfucaturerMap, qualificationObj, isCloud ? "Context_NAME" : CONTEXT_ID);
            }
            if (qualificationObj.getDataelements().containsKey(PRE_REQ_ID)) {
                appendReferenceDetails(preReqToQualifications, qualificationObj, isCloud ? "PreReq_NAME" : PRE_REQ_ID);
            }
        }
        return qualificationObjects;
    }

    /**
     * Adds the map's object itself as a child. The same item object can therefore appear under
     * several qualifications.
     */
    private void appendReferenceDetails(Map<String, Dataobject> referenceIdMap, Dataobject qualificationObj, String parentIdentifier) {
        String refId = (String) qualificationObj.getDataelements().get(parentIdentifier);
        // An empty reference or one that is not in the map is skipped, so no child is added for
        // it.
        if (UIUtil.isNotNullAndNotEmpty(refId) && referenceIdMap.containsKey(refId)) {
            Dataobject refObject = referenceIdMap.get(refId);
            qualificationObj.getChildren().add(refObject);
        }
    }

    /**
     * Accepts the qualification type or its symbolic name directly, ignoring case. Any other type
     * is valid only when the parent types of its schema name include the qualification type. A
     * null parent list counts as invalid.
     */
    public boolean validatePayloadType(Context context, String payloadType) throws MatrixException {
        Boolean validType = true;
        if (!payloadType.equalsIgnoreCase(getApiHelper().getQualificationType())
                && !payloadType.equalsIgnoreCase(getApiHelper().getSymbolicQualificationType())) {
            String payloadschemaName = getApiHelper().getSchemaName(context, payloadType);
            StringList mainTypeList = getHelper().getParentTypes(context, payloadschemaName);
            // Flipping the initial true yields false for a type outside the qualification
            // hierarchy.
            if (mainTypeList == null || !mainTypeList.contains(getApiHelper().getQualificationType())) {
                validType = !validType;
            }
        }
        return validType;
    }

    /**
     * Normalises the context id element to a list and then either validates against the declared
     * type or infers the type from the ids present. It returns the resolved type name, for example
     * the usage qualification type when a prerequisite and at least one context are given.
     */
    public String validateQualificationPayload(Context context, String type, Dataobject payloadData,
                                               ServiceParameters parameters) throws FoundationException, MatrixException {
        String schemaName = "";
        String targetId = (String) (payloadData.getDataelements().get(getApiHelper().KEY_TARGET_ID()));
        ArrayList<String> contId = new ArrayList<String>();
        String preReqId = (String) (payloadData.getDataelements().get(getApiHelper().KEY_PRE_REQ_ID()));
        // The context element may be a single string or a list. A single string is wrapped so
        // later code always iterates a list.
        if (payloadData.getDataelements().get(getApiHelper().KEY_CONTEXT_ID()) instanceof String) {
            String contextId = (String) (payloadData.getDataelements().get(getApiHelper().KEY_CONTEXT_ID()));
            contId.add(contextId);
        } else if (payloadData.getDataelements().get(getApiHelper().KEY_CONTEXT_ID()) != null) {
            // If the element is absent the list stays empty.
            contId = (ArrayList<String>) (payloadData.getDataelements().get(getApiHelper().KEY_CONTEXT_ID()));
        }
        // A non-empty type goes through full validation; an empty type is inferred without any
        // database checks.
        if (UIUtil.isNotNullAndNotEmpty(type)) {
            schemaName = validatePayload(context, type, targetId, contId, preReqId, parameters);
        } else {
            schemaName = validateContextDetails(context, schemaName, targetId, contId, preReqId);
        }
        return schemaName;
    }

    /**
     * Picks a type by the first match among the ids present: prerequisite plus context means
     * usage, target plus context means equivalent, and target alone means general. The schemaName
     * argument does not affect the result.
     */
    private String validateContextDetails(Context context, String schemaName, String targetId,
                                          ArrayList<String> contId, String preReqId) throws FoundationException {
        String inferredType;
        // Order matters: a payload with target, context and prerequisite is inferred as usage, not
        // equivalent.
        if (UIUtil.isNotNullAndNotEmpty(preReqId) && !contId.isEmpty()) {
            inferredType = getApiHelper().getUsageQualificationType();
        } else if (UIUtil.isNotNullAndNotEmpty(targetId) && !contId.isEmpty()) {
            inferredType = getApiHelper().getEquivalentQualificationType();
        } else if (UIUtil.isNotNullAndNotEmpty(targetId)) {
            inferredType = getApiHelper().getGeneralQualificationType();
        } else {
            throw new FoundationException(
                    getApiHelper().getMessage(context, "emxXSourcing.Error.Invalid.Payloadtype"));
        }
        return inferredType;
    }

    /**
     * Rejects an invalid type with status 401, then applies the required-id rules of the resolved
     * schema. The general type needs a target with no existing qualification of that type. The
     * equivalent type needs a target and at least one context. The usage type needs at least one
     * context. For equivalent and usage, each context is checked against the target.
     */
    private String validatePayload(Context context, String type, String targetId,
                                   ArrayList<String> contId, String preReqId, ServiceParameters parameters)
            throws MatrixException, FoundationException {
        boolean valid = validatePayloadType(context, type);
        if (!valid) {
            throw new FoundationException(HttpServletResponse.SC_UNAUTHORIZED,
                    getApiHelper().getMessage(context, "emxXSourcing.Error.Invalid.Payloadtype"));
        }
        String schemaName = getApiHelper().getSchemaName(context, type);
        // The schema name, not the raw payload type, is compared, so symbolic and physical type
        // names resolve to the same rules.
        if (schemaName.equals(getApiHelper().getGeneralQualificationType())) {
            if (UIUtil.isNullOrEmpty(targetId)) {
                throw new FoundationException(HttpServletResponse.SC_UNAUTHORIZED,
                        XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
                                "emxXSourcing.Error.Error_General_Qualfication_Create"));
            }
            validateConnection(context, schemaName, targetId, parameters);
        }
        if (schemaName.equals(getApiHelper().getEquivalentQualificationType())) {
            if (UIUtil.isNullOrEmpty(targetId) || contId.isEmpty()) {
                throw new FoundationException(HttpServletResponse.SC_UNAUTHORIZED,
                        XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
                                "emxXSourcing.Error.Error_Equivalent_Qualfication_Create"));
            }
        }
        if (schemaName.equals(getApiHelper().getUsageQualificationType())) {
            if (contId.isEmpty()) {
                throw new FoundationException(HttpServletResponse.SC_UNAUTHORIZED,
                        XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
                                "emxXSourcing.Error.Error_Usage_Qualfication_Create"));
            }
        }
        // Each context id is checked separately, so the first one that equals the target stops
        // validation with an error.
        if (schemaName.equals(getApiHelper().getEquivalentQualificationType()) || schemaName.equals(getApiHelper().getUsageQualificationType())) {
            for (int index = 0; index < contId.size(); index++) {
                validateTargetAndContext(context, schemaName, targetId, contId.get(index), preReqId);
            }
        }
        return schemaName;
    }

    /**
     * Throws when the effective target equals the context id, ignoring case. For a usage
     * qualification, the effective target is the first target of the prerequisite qualification;
     * this falls back to targetId when there is no prerequisite or its target list is empty.
     */
    public void validateTargetAndContext(Context context, String schemaName, String targetId, String contextId, String preReqId) throws FoundationException {
        String targetObject = targetId;
        if (schemaName.equals(getApiHelper().getUsageQualificationType())) {
            List<Selectable> selects = new ArrayList<Selectable>(1);
            selects.add(new Select(TARGET_ID, FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET + TOPHYSICALID, ExpressionType.BUS, null, true));
            // The prerequisite's Target_ID select returns a list, so only its first element is
            // used as the target.
            if (preReqId != null) {
                Dataobject preReqObject = getHelper().print(context, preReqId, selects);
                List<String> targetIds = (List<String>) preReqObject.getDataelements().get(TARGET_ID);
                if (!targetIds.isEmpty()) {
                    targetObject = targetIds.get(0);
                }
            }
        }
        if (targetObject.equalsIgnoreCase(contextId)) {
            throw new FoundationException(HttpServletResponse.SC_UNAUTHORIZED,
                    XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource", "emxXSourcing.Error.Same_Target_Context"));
        }
    }

    /**
     * Refuses to create a second qualification of the same type on one target. It looks up objects
     * of that schema type linked through the qualification target relationship and throws 401 if
     * any exist.
     */
    private void validateConnection(Context context, String schemaName, String targetId, ServiceParameters parameters) throws FoundationException {
        List<Selectable> selects = new ArrayList<Selectable>();
        selects.add(new Select(getApiHelper().getPhysicalId(), PHYSICALID, ExpressionType.BUS, null, false));
        String mei = targetId;
        if (UIUtil.isNotNullAndNotEmpty(mei)) {
            Datacollection qualifications = getHelper().getRelatedObjects(context, mei, schemaName, getApiHelper().RELATIONSHIP_SRCQUALIFICATIONTARGET(), true, false, selects);
            if (qualifications != null && qualifications.getDataobjects().size() > 0) {
                throw new FoundationException(HttpServletResponse.SC_UNAUTHORIZED, XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource", "emxXSourcing.Error.Error_General_Qualfication_Create_Duplicate_MEI"));
            }
        }
    }

    /**
     * Chooses the relationship from linkType, ignoring case. "target" uses the qualification
     * target relationship. "context" uses the usage-context relationship for usage qualifications
     * and the plain context relationship otherwise. The context-restrictions key uses the
     * restriction relationship, and any other value uses the prerequisite relationship. objectId
     * is the from side and contextId the to side. Any failure is logged and rethrown as status
     * 400; success always returns true.
     */
    public boolean connectTargetAndContext(Context context, String objectId, String qualificationType, String contextId, String linkType) throws FoundationException {
        try {
            String relationshipName = "";
            Boolean gotRelationship = false;
            if ("target".equalsIgnoreCase(linkType)) {
                gotRelationship = true;
                relationshipName = getApiHelper().RELATIONSHIP_SRCQUALIFICATIONTARGET();
            } else if ("context".equalsIgnoreCase(linkType)) {
                gotRelationship = true;
                // The type name is compared literally, ignoring case, rather than through the API
                // helper's type getters.
                if ("SRC Usage Qualification".equalsIgnoreCase(qualificationType)) {
                    relationshipName = ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT;
                } else {
                    relationshipName = ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT;
                }
            } else if (ENOComponentSourcingConstants.KEY_CONTEXT_RESTRICTIONS.equalsIgnoreCase(linkType)) {
                gotRelationship = true;
                relationshipName = ENOComponentSourcingConstants.RELATIONSHIP_SRCCONTEXTRESTRICTION;
            } else {
                relationshipName = getApiHelper().RELATIONSHIP_SRCQUALIFICATIONPREREQ();
            }
            // Both branches connect. The unmatched case links with the prerequisite relationship,
            // the same one set in the last else above.
            if (gotRelationship) {
                getHelper().connect(context, objectId, contextId, relationshipName, null);
            } else {
                getHelper().connect(context, objectId, contextId, getApiHelper().RELATIONSHIP_SRCQUALIFICATIONPREREQ(), null);
            }

        } catch (Exception e) {
            _log.catching(e);
            throw new FoundationException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
        }
        return true;
    }

    /**
     * Connects each id in order through the single-id overload. An exception stops the loop, and
     * links already made stay in place.
     */
    public boolean connectTargetAndContext(Context context, String sourceId, String qualificationType, List<String> contextId, String linkType) throws FoundationException {
        for (int index = 0; index < contextId.size(); index++) {
            connectTargetAndContext(context, sourceId, qualificationType, contextId.get(index), linkType);
        }
        return true;
    }

    /**
     * Does nothing unless both ids are non-empty. Otherwise it hands the object, the false flag
     * and the relationship id to the super-user setFromToObject operation, and wraps any failure
     * as status 400.
     */
    public void modifyTargetContextPrereq(Context context, String objectId, String relId) throws FoundationException {

        try {
            // Both ids must be present, because the super-user call needs the object and the
            // relationship to act on.
            if (UIUtil.isNotNullAndNotEmpty(objectId) && UIUtil.isNotNullAndNotEmpty(relId)) {
                getSuperUser().setFromToObject(context, objectId, false, relId);
            }
        } catch (Exception e) {
            _log.catching(e);
            throw new FoundationException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
        }
    }

    /**
     * Prints the relationship physical ids for context, target, prerequisite and usage context,
     * plus the usage context's object reference. The final select flag is true for the two
     * usage-context selects and false for the others; in validateTargetAndContext such a true-flag
     * select is read back as a list.
     */
    public Dataobject getTargetContextPrereqRelData(Context context, String objectId) throws FoundationException {

        try {
            List<Selectable> selects = new ArrayList<Selectable>();
            Select contextRelid = new Select("ContextRelID", FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT + REL_PHYSICALID, ExpressionType.BUS, null, false);
            Select TargetRelid = new Select("TargetRelID", FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET + REL_PHYSICALID, ExpressionType.BUS, null, false);
            Select PrereqRelid = new Select("PrereqRelID", FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONPREREQ + REL_PHYSICALID, ExpressionType.BUS, null, false);
            Select UsageQualificationContextRelId = new Select("UsageQualificationContextRelID", FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT + REL_PHYSICALID, ExpressionType.BUS, null, true);
            Select UsageQualificationContext = new Select("UsageQualificationContextID", FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT + "].to.attribute[" + ENOComponentSourcingConstants.Proxy_Id + "]", ExpressionType.BUS, null, true);
            // The usage-context object is read through its Proxy_Id attribute on cloud and through
            // the linked object's physical id on premise.
            boolean isPIP = UIUtil.isCloud(context);
            if (!isPIP) {
                UsageQualificationContext = new Select("UsageQualificationContextID", FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT + TOPHYSICALID, ExpressionType.BUS, null, true);
            }
            selects.add(contextRelid);
            selects.add(TargetRelid);
            selects.add(PrereqRelid);
            selects.add(UsageQualificationContextRelId);
            selects.add(UsageQualificationContext);
            return getHelper().print(context, objectId, selects);

        } catch (Exception e) {
            _log.catching(e);
            throw new FoundationException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
        }
    }

    /**
     * Prints the object with the caller's selects and returns it as the response body.
     */
    public Dataobject generateResponse(Context context, String objectId, List<Selectable> selects) throws FoundationException, IOException, MatrixException {
        return getHelper().print(context, objectId, selects);
    }

    /**
     * Splits the id of the first object on "/", for example "abc/typeA" into ["abc", "typeA"]. An
     * empty collection throws an index error.
     */
    public String[] getIdAndTypeFromPath(Datacollection resultDatacollection) throws FoundationException {
        Dataobject dataobject = resultDatacollection.getDataobjects().get(0);
        String id = dataobject.getId();
        return id.split("/");
    }

    /**
     * Wraps the single id and type in lists and returns that id's entry from the batch lookup, or
     * null when the batch result has no entry for it.
     */
    public Dataobject getProxy(Context context, String id, String type, ServiceParameters parameters) throws FoundationException {
        Map<String, Dataobject> result = new HashMap<String, Dataobject>();
        List<String> ids = new ArrayList<String>();
        List<String> types = new ArrayList<String>();
        ids.add(id);
        types.add(type);
        result = getProxy(context, ids, types, parameters);
        return result.get(id);
    }

    /**
     * Builds one proxy-item data object per id and type pair and stores the collection in the
     * caller's parameters. It then packs them and asks the API helper's getInfos for details keyed
     * by id; failures become status 500.
     */
    public Map<String, Dataobject> getProxy(Context context, List<String> ids, List<String> types, ServiceParameters parameters) throws FoundationException {
        Datacollection rootDatacollection = new Datacollection();
        Map<String, Dataobject> result = new HashMap<String, Dataobject>();
        // Pairs ids and types by index and stops at the shorter list, so extra entries in either
        // list are ignored.
        for (int index = 0; index < ids.size() && index < types.size(); index++) {
            String id = ids.get(index);
            String type = types.get(index);
            Dataobject dataobject = new Dataobject();
            dataobject.setId(id);
            dataobject.setType(type);
            DataelementMap dataelements = new DataelementMap();
            // Each proxy records the service, the context's tenant and the id itself as Proxy_Id.
            dataelements.put("ProxyItem.Proxy_Service", "3dspace");
            dataelements.put("ProxyItem.Proxy_Tenant", context.getTenant());
            dataelements.put("ProxyItem.Proxy_Id", id);
            dataobject.setDataelements(dataelements);
            rootDatacollection.getDataobjects().add(dataobject);
        }
        // Overwrites any datacollection already in the caller's parameters before they are packed.
        parameters.setDatacollection(rootDatacollection);
        String[] packedArgs = JPOUtil.packArgs(parameters);
        try {
            result = getApiHelper().getInfos(context, packedArgs);
        } catch (Exception e) {
            _log.catching(e);
            throw new FoundationException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
        }
        return result;
    }

    /**
     * Maps a URL entity segment, ignoring case, to a qualification type name, for example
     * "usagequalifications" to the usage type. Unknown segments return an empty string.
     */
    public String getTypeName(String entityType) {
        if ("generalqualifications".equalsIgnoreCase(entityType)) {
            return getApiHelper().getGeneralQualificationType();
        } else if ("equivalentqualifications".equalsIgnoreCase(entityType)) {
            return getApiHelper().getEquivalentQualificationType();
        } else if ("usagequalifications".equalsIgnoreCase(entityType)) {
            return getApiHelper().getUsageQualificationType();
        } else if ("manufacturingequivalentqualifications".equalsIgnoreCase(entityType)) {
            return getApiHelper().getManufacturingEquivalentQualificationType();
        } else {
            return "";
        }
    }

    /**
     * The review check also accepts review-state prerequisites and frozen items.
     */
    public int checkQualificationReview(Context context, String id) throws IOException, FoundationException {
        Boolean isReview = true;
        return checkQualificationPromotion(context, id, isReview);

    }

    public int checkQualificationRelease(Context context, String id) throws IOException, FoundationException {
        Boolean isReview = false;
        return checkQualificationPromotion(context, id, isReview);
    }

    /**
     * Returns 1 after printing an error when the qualification must not advance, and 0 otherwise.
     * On cloud it always returns 0 without any check. A usage qualification's prerequisite must
     * already be released or obsolete, and review too when isReview is true. Every linked item
     * must map to a baseline state of released or obsolete, and frozen too when isReview is true.
     */
    public int checkQualificationPromotion(Context context, String id, boolean isReview) throws IOException, FoundationException {
        List<Selectable> selects = getApiHelper().getSelectsFromMask("dssourcing:qualification");
        selects.add(new Select(PRE_REQ_CURRENT, FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONPREREQ + "].to.current", ExpressionType.BUS, null, false));
        selects.add(new Select(PRE_REQ_NAME, FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONPREREQ + "].to.name", ExpressionType.BUS, null, false));
        List<Selectable> meiSelects = getApiHelper().getSelectsFromMask(KEY_MEI_SELECTS);
        Dataobject qualification = getHelper().print(context, id, selects);
        String targetId = (String) qualification.getDataelements().get(TARGET_ID);
        String contextId = (String) qualification.getDataelements().get(CONTEXT_ID);
        String preReqId = (String) qualification.getDataelements().get(PRE_REQ_ID);
        String preReqCurrent = (String) qualification.getDataelements().get(PRE_REQ_CURRENT);
        String preReqName = (String) qualification.getDataelements().get(PRE_REQ_NAME);
        List<Dataobject> dataobjectList = null;
        // All state checks below run only on premise.
        boolean isIP = UIUtil.isCloud(context);
        if (!isIP) {
            // Allowed prerequisite states for a release: released and obsolete. The review check
            // adds the review state here and frozen to the item states below.
            ArrayList<String> qualificationStateValues = new ArrayList<String>();
            qualificationStateValues.add(ENOComponentSourcingConstants.STATE_SRC_QUALIFICATION_RELEASED);
            qualificationStateValues.add(ENOComponentSourcingConstants.STATE_SRC_QUALIFICATION_OBSOLETE);
            String meiStateValues[] = new String[]{ENOComponentSourcingConstants.STATE_RELEASED, ENOComponentSourcingConstants.STATE_OBSOLETE};
            String message = getApiHelper().getMessage(context, "emxXSourcing.Error.Qualification.promotion.reviewcheck");
            String errorMessage = message;
            if (isReview) {
                qualificationStateValues.add(ENOComponentSourcingConstants.STATE_SRC_QUALIFICATION_REVIEW);
                meiStateValues = new String[]{ENOComponentSourcingConstants.STATE_RELEASED, ENOComponentSourcingConstants.STATE_OBSOLETE, ENOComponentSourcingConstants.STATE_FROZEN};
            }
            List<String> meiIds = new ArrayList<String>();
            if (UIUtil.isNotNullAndNotEmpty(targetId)) {
                meiIds.add(targetId);
            }
            // Grouping: the context id is added when it is non-empty on an engineering equivalent
            // qualification, or whenever the type is manufacturing equivalent.
            if ((UIUtil.isNotNullAndNotEmpty(contextId)
                    && (Type_Equivalent_qualification).equalsIgnoreCase((String) qualification.getDataelements().get(TYPE)))
                    || (Type_Manufacturing_Equivalent_qualification).equalsIgnoreCase((String) qualification.getDataelements().get(TYPE))) {
                meiIds.add(contextId);
            }
            // A usage qualification blocks when its prerequisite's current state is outside the
            // allowed list. For example, a release check with the prerequisite in review is
            // blocked and the message names the released state as its target.
            if (UIUtil.isNotNullAndNotEmpty(preReqCurrent) && (Type_Usage_qualification).equalsIgnoreCase((String) qualification.getDataelements().get(TYPE)) && !(qualificationStateValues.contains(preReqCurrent))) {
                String targetState = "";
                // In-work and in-draft prerequisites must first reach review, and review ones must
                // reach released. Any other state leaves the target state empty in the message.
                if ((UIUtil.isNotNullAndNotEmpty(preReqCurrent) && ENOComponentSourcingConstants.STATE_SRC_QUALIFICATION_IN_WORK.equalsIgnoreCase(preReqCurrent)) || (ENOComponentSourcingConstants.STATE_SRC_QUALIFICATION_IN_DRAFT.equalsIgnoreCase(preReqCurrent))) {
                    targetState = ENOComponentSourcingConstants.STATE_SRC_QUALIFICATION_REVIEW;
                } else if ((UIUtil.isNotNullAndNotEmpty(preReqCurrent) && ENOComponentSourcingConstants.STATE_SRC_QUALIFICATION_REVIEW.equalsIgnoreCase(preReqCurrent))) {
                    targetState = ENOComponentSourcingConstants.STATE_SRC_QUALIFICATION_RELEASED;
                }
                // The message template takes the prerequisite name for $1 and the needed state for
                // $2.
                if (UIUtil.isNotNullAndNotEmpty(errorMessage)) {
                    errorMessage = errorMessage.replace("$1", preReqName).replace("$2", targetState);
                }
                String[] errorStringArray = {errorMessage};
                getHelper().printError(context, "error $1", errorStringArray);
                return 1;
            }
            // Looks up every collected item id in one index query.
            IndexQueryData indexQueryData = getIndexQueryData();
            indexQueryData.getPhysicalIds().addAll(meiIds);
            dataobjectList = getHelper().indexQuery(context, indexQueryData, meiSelects).getDataobjects();
            // When the index returns nothing or a different count than requested, the target,
            // context and prerequisite are each printed directly and appended to whatever the
            // index returned.
            if (dataobjectList.isEmpty() || (!dataobjectList.isEmpty() && dataobjectList.size() != meiIds.size())) {
                dataobjectList.add(getHelper().print(context, targetId, meiSelects));
                dataobjectList.add(getHelper().print(context, contextId, meiSelects));
                dataobjectList.add(getHelper().print(context, preReqId, meiSelects));
            }
            Map<String, String> targetNameMap = new HashMap<>();
            // Null entries, such as those from a direct print that found nothing, are skipped.
            for (Dataobject object : dataobjectList) {
                if (object != null) {
                    DataelementMap dataElements = object.getDataelements();
                    String currentState = (String) dataElements.get("State");
                    String type = object.getType();
                    String name = (String) dataElements.get("Title");
                    // Title is preferred as the display name, with Name as the fallback.
                    if (UIUtil.isNullOrEmpty(name)) {
                        name = (String) object.getDataelements().get("Name");
                    }
                    if (UIUtil.isNotNullAndNotEmpty(currentState) && UIUtil.isNotNullAndNotEmpty(type)) {
                        // Type-specific states are converted to a baseline state, so different
                        // item lifecycles compare against one allowed list.
                        Map<String, String> baselineEquivalentState = baselineMapping.getTypeSpecificStateDetails(context, type, currentState);
                        // The first item whose baseline state is outside the allowed set blocks
                        // promotion, and its valid state fills $2. An empty baseline state is not
                        // checked.
                        if (UIUtil.isNotNullAndNotEmpty(baselineEquivalentState.get(BASELINEEQUIVALENTSTATE)) && !Arrays.stream(meiStateValues).anyMatch(baselineEquivalentState.get(BASELINEEQUIVALENTSTATE)::equals)) {
                            String targetState = baselineEquivalentState.get(VALID_STATE);
                            if (UIUtil.isNotNullAndNotEmpty(errorMessage)) {
                                errorMessage = errorMessage.replace("$1", name).replace("$2", targetState);
                            }
                            String[] errorStringArray = {errorMessage};
                            getHelper().printError(context, "error $1", errorStringArray);
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached when every check passes, and always on cloud.
        return 0;
    }

    /**
     * Looks up one id and returns the first element of its entry, the last version id. The id must
     * appear in the batch result for this to succeed.
     */
    public String getLatestRevisionIdFrom3DSpace(Context context, String id, HttpServletRequest request, String SecurityContext, String type) throws MatrixException, FoundationException, IOException {
        List<String> ids = new ArrayList<String>();
        List<String> types = new ArrayList<String>();
        String[] result = new String[2];
        Map<String, String[]> finalResult = new HashMap<String, String[]>();
        ids.add(id);
        types.add(type);
        finalResult = getLatestRevisionIdFrom3DSpace(context, ids, request, SecurityContext, types);
        result = finalResult.get(id);
        return result[0];
    }

    /**
     * Matches the i-th graph of the response to the i-th requested id and type, so the service
     * must answer in request order. For each version flagged isLastVersion, it stores the pair
     * [version id, requested type] under the requested id. If several are flagged, the later one
     * wins.
     */
    public Map<String, String[]> getLatestRevisionIdFrom3DSpace(Context context, List<String> ids, HttpServletRequest request, String SecurityContext, List<String> types) throws MatrixException, FoundationException, IOException {
        Map<String, String[]> output = new HashMap<String, String[]>();
        Object result = getVersionGraph(context, ids, request, SecurityContext);
        JsonObject jsonObject = ConfigurationUtil.jsonUsingReaderFactory(result.toString(), "ENOXSourcingQualificationImplementationHelper:getLatestRevisionIdFrom3DSpace");
        if (jsonObject.containsKey("graphs")) {
            JsonArray graphs = jsonObject.getJsonArray("graphs");
            // The graph count is bounded only by the response; a graph without a versions array
            // contributes nothing.
            for (int i = 0; i < graphs.size(); i++) {
                JsonObject graph = (JsonObject) graphs.get(i);
                String id = ids.get(i);
                JsonArray versions = graph.getJsonArray("versions");
                if (versions != null)
                    for (JsonValue valueType : versions) {
                        JsonObject version = (JsonObject) valueType;
                        if (version.containsKey("isLastVersion")) {
                            boolean isLastVersion = version.getBoolean("isLastVersion");
                            if (isLastVersion) {
                                String physicalId = "";
                                String objectId = "";
                                String lastVersionId = version.getString("id");
                                String obId = "";
                                // The second slot holds the caller's type for that position, not a
                                // value read from the response.
                                obId = types.get(i);
                                String[] lastVersionDetails = {lastVersionId, obId};
                                output.put(id, lastVersionDetails);
                            }
                        }
                    }
            }
        }
        return output;
    }

    /**
     * Sends one request for all ids, with a body of the form {"graphRequests":[{"id":...},...]},
     * asking the version graph resource to flag last versions.
     */
    public Object getVersionGraph(Context context, List<String> ids, HttpServletRequest request,
                                  String SecurityContext) throws MatrixException, FoundationException, IOException {
        Object result;
        JsonObjectBuilder builder = Json.createObjectBuilder();
        JsonArrayBuilder graphArrayBuilder = Json.createArrayBuilder();
        for (String id : ids) {
            JsonObjectBuilder graphObjectBuilder = Json.createObjectBuilder();
            graphObjectBuilder.add("id", id);
            graphArrayBuilder.add(graphObjectBuilder);
        }
        JsonArray graphArray = graphArrayBuilder.build();
        builder.add("graphRequests", graphArray);
        // The relative path already has a query string, which lets the call below append its
        // parameters with '&'.
        result = call3DSpaceServiceRequest(context, request, builder.build().toString(), "/resources/v1/dslc/versiongraph?withIsLastVersion=1", SecurityContext);
        return result;
    }

    /**
     * Resolves the service base URL for the request and appends relativePath. It then adds a
     * credential obtained for that exact URL and the context's tenant. Finally it POSTs the
     * payload with the given SecurityContext header and returns the response entity as an untyped
     * object.
     */
    public Object call3DSpaceServiceRequest(Context context, HttpServletRequest request, String requestPayload, String relativePath, String SecurityContext)
            throws MatrixException, FoundationException, IOException {
        Object results = null;
        StringBuilder builder = new StringBuilder();
        String bas3DSExperienceURL = getApiHelper().get3DExpServiceURL(context, request, "3DSpace");
        builder.append(bas3DSExperienceURL + relativePath);
        String ticket = ClientRestRequestUtil.getProxyTicket(request, builder.toString());
        // The credential is requested before the tenant and credential parameters are appended, so
        // it is issued for the URL without them.
        builder.append("&ticket=").append(ticket).append("&tenant=").append(context.getTenant());
        String AIFPath = builder.toString();
        ClientRestRequest request3 = new ClientRestRequest(AIFPath);
        request3.addProperty("SecurityContext", SecurityContext);
        results = request3.post(requestPayload).getEntity();
        return results;
    }

    /**
     * Queries qualification objects that match the API helper's unused-qualification where clause
     * and returns them with the deletion selects.
     */
    public List<Dataobject> getAllUnusedQualificationIds(Context context) throws FoundationException {
        QueryData queryData = new QueryData();
        List<Dataobject> result = new ArrayList<Dataobject>();
        List<Selectable> selects = getApiHelper().getDeleteUnusedQualificationObjectsSelects();
        queryData.setTypePattern(ENOComponentSourcingConstants.TYPE_SRCQUALIFICATION);
        queryData.setWhereExpression(getApiHelper().getUnusedQualificationWhereCondition());
        result = ObjectUtil.query(context, queryData, selects).getDataobjects();
        return result;
    }

    /**
     * Reads the target and context list from the stored qualification, and the action and
     * restriction id from the payload. It updates the payload parent's restriction link only when
     * the helper approves the request. The qualification's context element must be a list here,
     * not a single string.
     */
    public void updateQualificationContextRestriction(Context context, Dataobject payload, Dataobject qualification) throws FoundationException, MatrixException {
        String targetid = "";
        ArrayList<String> contextList = new ArrayList<String>();
        targetid = (String) qualification.getDataelements().get(ENOComponentSourcingConstants.KEY_TARGET_ID);
        contextList = (ArrayList<String>) qualification.getDataelements().get(ENOComponentSourcingConstants.KEY_CONTEXT_ID);
        String action = (String) payload.getDataelements().get("action");
        String restrictionId = (String) payload.getDataelements().get("contextrestriction_id");
        // Passes the existing link between the payload's parent and the restriction to the
        // validator, which can then tell a redundant connect or a missing disconnect.
        String gotResId = ObjectEditUtil.checkRelationshipExistence(context, payload.getParent().getId(), ENOComponentSourcingConstants.RELATIONSHIP_SRCCONTEXTRESTRICTION, restrictionId, true, true);
        boolean validate = new CommonAPIHelper().isContextRestrictionPayloadValid(context, contextList, targetid, restrictionId, action, gotResId);
        if (validate) {
            updateContextRestriction(context, payload.getParent().getId(), payload.getType(), restrictionId, action);
        }
    }

    /**
     * Connects each listed restriction to the parent after validating it against the target and
     * contexts with the connect action and no existing link. The restrictions element must be
     * present, because its size drives the loop.
     */
    public void connectQualificationContextRestriction(Context context, Dataobject qualificationDetails, String parentId, String parentType) throws FoundationException, MatrixException {
        ArrayList<String> restrictionList = (ArrayList<String>) qualificationDetails.getDataelements().get(ENOComponentSourcingConstants.KEY_CONTEXT_RESTRICTIONS);
        String targetId = (String) (qualificationDetails.getDataelements().get(getApiHelper().KEY_TARGET_ID()));
        ArrayList<String> contId = new ArrayList<String>();
        // As in payload validation, a single string context is wrapped; any other value is used as
        // the list directly.
        if (qualificationDetails.getDataelements().get(getApiHelper().KEY_CONTEXT_ID()) instanceof String) {
            String contextId = (String) (qualificationDetails.getDataelements().get(getApiHelper().KEY_CONTEXT_ID()));
            contId.add(contextId);
        } else {
            contId = (ArrayList<String>) (qualificationDetails.getDataelements().get(getApiHelper().KEY_CONTEXT_ID()));
        }
        for (int index = 0; index < restrictionList.size(); index++) {
            String action = "connect";
            String restrictionId = restrictionList.get(index);
            boolean validate = getApiHelper().isContextRestrictionPayloadValid(context, contId, targetId, restrictionId, action, null);
            if (validate) {
                updateContextRestriction(context, parentId, parentType, restrictionId, action);
            }
        }
    }

    /**
     * Only the exact lowercase actions "connect" and "disconnect" have an effect; any other action
     * does nothing.
     */
    public void updateContextRestriction(Context context, String qualificationId, String qualificationType, String restrictionId, String action) throws FoundationException {
        if ("connect".equals(action)) {
            connectTargetAndContext(context, qualificationId, qualificationType, restrictionId, ENOComponentSourcingConstants.KEY_CONTEXT_RESTRICTIONS);
        } else if ("disconnect".equals(action)) {
            getHelper().disconnect(context, qualificationId, restrictionId, ENOComponentSourcingConstants.RELATIONSHIP_SRCCONTEXTRESTRICTION);
        }
    }

    /**
     * Lists the restriction objects related to the qualification. The comma-separated type pattern
     * covers project, model, plant, reference and product types, or their proxy and engineering
     * counterparts on cloud. Service info is added to each returned object in place.
     */
    public Datacollection getContextRestrictions(Context context, String objectId, List<Selectable> selects) throws FoundationException, UnsupportedEncodingException {
        Datacollection result = null;
        String type = getApiHelper().getProjectSpaceType() + "," + getApiHelper().getModelType() + "," + getApiHelper().getPlantType() + "," + getApiHelper().getVPMRefType() + "," + getApiHelper().getProductsType();
        // Cloud restrictions are proxy objects, so the on-premise type pattern is replaced
        // entirely.
        if (getApiHelper().isCloud(context)) {
            type = getApiHelper().getProjectProxyType() + "," + getApiHelper().getModelProxyType() + "," + getApiHelper().getPlantProxyType() + "," + getApiHelper().getEngineeringType() + "," + getApiHelper().getModelVersionProxyType();
        }
        // The restriction relationship is named here by a literal string rather than the shared
        // constant.
        result = getHelper().getRelatedObjects(context, objectId, type, "SRCCONTEXTRESTRICTION", false, true, selects);
        List<Dataobject> dataobjectList = result.getDataobjects();
        getApiHelper().appendServiceInfo(context, type, dataobjectList);
        return result;
    }
}
