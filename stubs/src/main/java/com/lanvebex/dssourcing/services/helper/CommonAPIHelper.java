/*
 * Stand-in for the platform sourcing services' service helper: the schema names of the sourcing types, the
 * selects and clauses of its queries, and its checks and changes of the sourcing objects. The sourcing services run
 * only behind their licence, which the stand-in refuses: each member does the least that lets its caller go on
 * (a name answers the schema's, a read answers empty data, a check passes, a change changes nothing).
 */
package com.lanvebex.dssourcing.services.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.TransactionParameters;
import matrix.util.StringList;

public class CommonAPIHelper implements ENOComponentSourcingConstants {

    // The schema names and payload keys the services read through the helper
    public String KEY_CONTEXT_ID() { return KEY_CONTEXT_ID; }
    public String KEY_TARGET_ID() { return KEY_TARGET_ID; }
    public String KEY_PRE_REQ_ID() { return KEY_PRE_REQ_ID; }
    public String RELATIONSHIP_SRCQUALIFICATIONTARGET() { return RELATIONSHIP_SRCQUALIFICATIONTARGET; }
    public String RELATIONSHIP_SRCQUALIFICATIONPREREQ() { return RELATIONSHIP_SRCQUALIFICATIONPREREQ; }
    public String getQualificationType() { return TYPE_SRCQUALIFICATION; }
    public String getSymbolicQualificationType() { return "type_" + TYPE_SRCQUALIFICATION; }
    public String getGeneralQualificationType() { return TYPE_SRCGENERALQUALIFICATION; }
    public String getEquivalentQualificationType() { return TYPE_SRCEQUIVALENTQUALIFICATION; }
    public String getManufacturingEquivalentQualificationType() { return TYPE_SRCMANUFACTURINGEQUIVALENTQUALIFICATION; }
    public String getUsageQualificationType() { return TYPE_SRCUSAGEQUALIFICATION; }
    public String getRequestTemplateType() { return TYPE_REQUEST_TEMPLATE; }
    public String getSymbolicRequestTemplateType() { return "type_" + TYPE_REQUEST_TEMPLATE; }
    public String getPartRequestType() { return TYPE_COMPONENT_REQUEST; }
    public String getSymbolicTypePartRequest() { return "type_" + TYPE_COMPONENT_REQUEST; }
    public String getMEIType() { return TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM; }
    public String getVPMRefType() { return TYPE_VPMREFERENCE; }
    public String getDocumentType() { return TYPE_DOCUMENT; }
    public String getDocumentProxyType() { return TYPE_DOCUMENT_PROXY; }
    public String getQualificationProofProxyType() { return TYPE_DOCUMENT_PROXY; }
    public String getEngineeringType() { return TYPE_SRC_ENGINEERING_ITEM_PROXY_ITEM; }
    public String getProjectProxyType() { return TYPE_PROJECT_PROXY; }
    public String getModelProxyType() { return TYPE_MODEL_PROXY; }
    public String getPlantProxyType() { return TYPE_PLANT_PROXY; }
    public String getModelVersionProxyType() { return TYPE_MODEL_PROXY; }
    public String getProjectSpaceType() { return "Project Space"; }
    public String getModelType() { return "Model"; }
    public String getPlantType() { return "Plant"; }
    public String getProductsType() { return "Products"; }
    public String getRelReferenceDocument() { return REL_REFERENCE_DOCUMENT; }
    public String getAssignee() { return "assignee"; }
    public String getClassificationIdkey() { return "classificationId"; }
    public String getDocumentId() { return "documentId"; }
    public String getPhysicalId() { return "physicalid"; }

    /** The service name the answers carry as their source. */
    public String getServiceName() throws java.io.UnsupportedEncodingException { return "3DSpace"; }

    public boolean isCloud(Context context) {
        return UIUtil.isCloud(context);
    }

    public String getMessage(Context context, String key) {
        return XSourcingResourceBundle.getProperty(context, key);
    }

    /** The value's translation (the value itself where none is known). */
    public String getTranslatedValue(Context context, String kind, String name, String value) {
        return value;
    }

    public String getDisplayName(Context context, String kind, String name) {
        return name;
    }

    public String getSchemaName(Context context, String name) {
        return name;
    }

    /** The proxy type that stands for objects of the type (none known). */
    public String determineProxyType(String type) {
        return "";
    }

    public boolean isContextRestrictionAllowedType(String type) {
        return false;
    }

    // Selects and clauses: no service configuration is known, so none
    public List<Selectable> getSelectsFromMask(String mask) { return new ArrayList<>(); }
    public List<Selectable> getSelectablesFromMask_ReuseMask(String mask) { return new ArrayList<>(); }
    public List<Selectable> getTypeSelects(Context context, String name) { return new ArrayList<>(); }
    public List<Selectable> getDeleteUnusedQualificationObjectsSelects() { return new ArrayList<>(); }
    public <T extends Selectable> List<T> getEEQExistsCheckSelects() { return new ArrayList<>(); }
    public String getUnusedQualificationWhereCondition() { return ""; }

    public String getEEQExistsCheckWhereCondition(Context context, String targetId, String contextId, List<String> restrictionIds) {
        return "";
    }

    // Reads
    public Datacollection query(Context context, QueryData query, List<? extends Selectable> selects) throws FoundationException {
        return new Datacollection();
    }

    public Datacollection query(Context context, String typePattern, String whereExpression, List<? extends Selectable> selects)
            throws FoundationException {
        return new Datacollection();
    }

    public Map<String, Dataobject> getInfos(Context context, String[] packedArguments) throws FoundationException {
        return new HashMap<>();
    }

    public Datacollections getGQDetailsForCopyQual(Context context, Datacollection qualifications) throws FoundationException {
        return new Datacollections();
    }

    public String getInterfaces(Context context, String whereExpression) throws FoundationException {
        return "";
    }

    public String getInterfaceDetails(Context context, String interfaceName) throws FoundationException {
        return "";
    }

    public List<AttributeType> getInterfaceAttributes(Context context, String interfaceName) throws FoundationException {
        return new ArrayList<>();
    }

    public String getAttributeDataType(Context context, AttributeType attribute) throws FoundationException {
        return "";
    }

    public String getAttributeDefaultValue(Context context, AttributeType attribute) throws FoundationException {
        return "";
    }

    @SuppressWarnings("rawtypes")
    public Map getAttributeMap(Context context, Dataobject object, String objectId) throws FoundationException {
        return new HashMap<>();
    }

    @SuppressWarnings("rawtypes")
    public Map getQualificationUpdates(Dataobject qualification) {
        return new HashMap<>();
    }

    @SuppressWarnings("rawtypes")
    public void updateAttributeMapWithTitle(Context context, Map attributes, String objectId) throws FoundationException {
    }

    public String get3DExpServiceURL(Context context, jakarta.servlet.http.HttpServletRequest request, String service)
            throws FoundationException {
        return "";
    }

    // Checks: none refuses
    public void validateGivenObjectType(Context context, String objectId, String type) throws FoundationException {
    }

    public String validatePayloadType(Context context, String payloadType, String expectedType) throws FoundationException {
        return payloadType;
    }

    public void validateEffectivityDates(Context context, String startDate, String endDate) throws FoundationException {
    }

    public void validateQualificationProofsData(Context context, String qualificationId, String proofId) throws FoundationException {
    }

    public boolean isContextRestrictionPayloadValid(Context context, List<String> contextIds, String targetId, String restrictionId,
            String action, String relationship) throws FoundationException {
        return true;
    }

    public void checkEQExistsWithCurrentConnections(Context context, Datacollection current, Dataobject restrictionInfo)
            throws FoundationException {
    }

    // Changes: none is made
    public void appendServiceInfo(Context context, String type, List<Dataobject> objects) throws FoundationException {
    }

    public void executePromote(Context context, boolean asSuperUser, String objectId) throws FoundationException {
    }

    public void deleteObject(Context context, String objectId, String type) throws FoundationException {
    }

    public String revise(Context context, String objectId, String revision, boolean copyFiles) throws FoundationException {
        return objectId;
    }

    public String revise(Context context, Map<String, String> arguments) throws FoundationException {
        return "";
    }

    /** Sets a transaction parameter; the store keeps no transaction. */
    public static void setTransactionParams(Context context, TransactionParameters parameters, String name, String value) {
    }

    // Debug output of the services
    public long startDebug(ServiceParameters parameters) {
        return System.currentTimeMillis();
    }

    public void debug(String message, long startTime) {
    }

    /** The values between the delimiter's occurrences. */
    public StringList split(String text, String delimiter) {
        return UIUtil.split(text, delimiter);
    }

    /** Runs the following calls as the super user; the store keeps no access rights: nothing to switch. */
    public void pushContext(Context context) {
    }

    public void popContext(Context context) {
    }
}
