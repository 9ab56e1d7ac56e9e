/*
 * Turns JSON request content into matrix.db attributes for an impact analysis object and applies
 * customer attribute groups to it. The title and enterprise attributes become AttributeLists that
 * are returned to the caller. Customer attribute groups are instead deployed, undeployed or
 * modified directly, through an ECMCustomizedObject built from the analysis business object's
 * physical id. Every attribute goes through one of two buildAttribute overloads, which open the
 * attribute type and reject a JSON shape that does not match the type's single- or multi-value
 * kind. The methods keep no state; only the logger is shared.
 */
package com.lanvebex.enovia.changerequest.caawebservice.jsonutilsfrom;

import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeAnalysis;
import com.lanvebex.enovia.changerequest.exceptions.ChangeRequestJsonCAAException;
import com.lanvebex.enovia.changerequest.exceptions.ImpactAnalysisJsonCAAException;
import com.lanvebex.enovia.unifiedchange.changedata.ECMCustomizedObject;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AttributesImpactAnalysisCAAFromJsonUtils {

    private static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

    /**
     * Builds the attribute list for creation, where the title is required. A null or empty title
     * throws ImpactAnalysisJsonCAAException with a localized message. Otherwise the list holds
     * exactly one Title attribute, whose name comes from the "attribute_Title" schema property. No
     * other JSON key is read here.
     */
    public static AttributeList getBasicAttributesFromJson(Context context, JsonObject jsonObject) throws Exception {

        _log.trace("getBasicAttributesFromJson start");

        String title = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "title");
        _log.trace("title : {}", title);

        if (title == null || title.isEmpty()) {
            String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory");
            throw new ImpactAnalysisJsonCAAException(message);
        }

        AttributeList basicAttributes = new AttributeList();
        basicAttributes.add(buildAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_Title"), title));

        _log.trace("getBasicAttributesFromJson end");

        return basicAttributes;

    }

    /**
     * Patch variant, so the title is optional. An input of {"title":"X"} gives one Title
     * attribute, while {} gives an empty list. Enterprise attributes found under
     * "dscm:ImpactAnalysisEnterpriseAttributes" are appended after the title.
     */
    public static AttributeList getBasicAttributesPatchFromJson(Context context, JsonObject jsonObject) throws Exception {

        _log.trace("getBasicAttributesPatchFromJson start");

        String title = ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, "title");

        _log.trace("title : {}", title);

        // A missing title is allowed on patch, an empty one is not
        if (title != null && title.isEmpty()) {
            String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory");
            throw new ImpactAnalysisJsonCAAException(message);
        }

        AttributeList basicAttributes = new AttributeList();
        if (title != null) {
            basicAttributes.add(buildAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_Title"), title));
        }

        // Each key of the nested object adds one extension attribute, in the order the object's
        // key set yields them.
        JsonObject impactAnalysisEnterprisesAttributes = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObject, "dscm:ImpactAnalysisEnterpriseAttributes");
        if (impactAnalysisEnterprisesAttributes != null) {
            for (String key : impactAnalysisEnterprisesAttributes.keySet()) {
                basicAttributes.add(getAttributeExtensionFromJson(context, impactAnalysisEnterprisesAttributes, key));
            }
        }

        _log.trace("getBasicAttributesFromJson end");

        return basicAttributes;

    }

    /**
     * Looks the key up both as an array and as a string. An array wins and goes to the multi-value
     * builder; otherwise the string value goes to the single-value builder. The name gets the
     * "XP_ChangeRequest_Ext." prefix, so key "Priority" opens attribute type
     * "XP_ChangeRequest_Ext.Priority".
     */
    public static Attribute getAttributeExtensionFromJson(Context context, JsonObject impactAnalysisEnterpriseAttributes, String attributeName) throws Exception {

        _log.trace("getAttributeExtensionFromJson start");

        JsonArray multiValues = ChangeJsonUtil.getArrayFromInputJsonObject(impactAnalysisEnterpriseAttributes, attributeName);
        String singleValue = ChangeJsonUtil.getStringFromInputJsonObject(impactAnalysisEnterpriseAttributes, attributeName);

        // Enterprise attributes live on the change request extension
        Attribute attribute;
        if (multiValues != null) {
            attribute = buildAttribute(context, "XP_ChangeRequest_Ext." + attributeName, multiValues);
        } else {
            attribute = buildAttribute(context, "XP_ChangeRequest_Ext." + attributeName, singleValue);
        }

        _log.trace("getAttributeExtensionFromJson end");

        return attribute;
    }

    /**
     * Undeploys the attribute groups whose names the array lists, one call per name in array
     * order.
     */
    public static void deleteAttributesFromJson(Context context, IPublicChangeAnalysis changeAnalysis, JsonArray customerAttributesToDelete) throws Exception {

        _log.trace("deleteAttributesFromJson start");

        @SuppressWarnings("deprecation")
        ECMCustomizedObject ecmCustomizedObject = new ECMCustomizedObject(context, changeAnalysis.getBusinessObject().getPhysicalId(context));

        // All names are read before any undeploy, so a non-string entry makes getString throw
        // before anything is changed. A failure inside the second loop leaves the groups already
        // processed undeployed.
        List<String> attributesToDelete = new ArrayList<String>();
        for (int i = 0; i < customerAttributesToDelete.size(); i++) {
            attributesToDelete.add(customerAttributesToDelete.getString(i));
            _log.trace("attribute to remove : {}", customerAttributesToDelete.getString(i));
        }

        for (String extensionToDelete : attributesToDelete) {
            ecmCustomizedObject.undeployAttributeGroup(context, extensionToDelete);
        }

        _log.trace("deleteAttributesFromJson end");

    }

    /**
     * Each key names an attribute group, and its value is an object of attribute names to values.
     * The group is deployed first and only then are its attributes written with
     * modifyAttributesOnExtension. Groups are handled one at a time, so an exception stops the
     * loop with earlier groups already deployed and filled.
     */
    public static void addCustomizedAttributesFromJson(Context context, IPublicChangeAnalysis changeAnalysis, JsonObject customerAttributes) throws Exception {

        _log.trace("addCustomizedAttributesFromJson start");

        @SuppressWarnings("deprecation")
        ECMCustomizedObject ecmCustomizedObject = new ECMCustomizedObject(context, changeAnalysis.getBusinessObject().getPhysicalId(context));

        for (String customerAttributeJsonObjectKey : customerAttributes.keySet()) {

            _log.trace("customerAttributeJsonObjectKey {}", customerAttributeJsonObjectKey);

            JsonObject customerAttributeExtensionJsonObject = ChangeJsonUtil.getObjectFromInputJsonObject(customerAttributes, customerAttributeJsonObjectKey);

            ecmCustomizedObject.deployAttributeGroup(context, customerAttributeJsonObjectKey);
            ecmCustomizedObject.modifyAttributesOnExtension(context, customerAttributeJsonObjectKey, getAttributeListFromJson(context, customerAttributeExtensionJsonObject));

        }

        _log.trace("addCustomizedAttributesFromJson end");

    }

    /**
     * Unlike addCustomizedAttributesFromJson, this deploys nothing and only modifies values. For
     * {"ext":{"a":"1"},"b":["x","y"],"c":"z"}, the extension "ext" is modified at once. "b" and
     * "c" are gathered and written to the type together in one modifyAttributesOnType call after
     * the loop.
     */
    public static void replaceCustomerAttributesFromJson(Context context, IPublicChangeAnalysis changeAnalysis, JsonObject customerAttributes) throws Exception {

        _log.trace("replaceCustomerAttributesFromJson start");

        @SuppressWarnings("deprecation")
        ECMCustomizedObject ecmCustomizedObject = new ECMCustomizedObject(context, changeAnalysis.getBusinessObject().getPhysicalId(context));

        Set<String> keys = customerAttributes.keySet();
        AttributeList listToModifyOnType = new AttributeList();

        // Object values target an extension, other values target the type itself
        for (String key : keys) {

            // All three lookups run for every key. The checks below give an object precedence over
            // an array, and an array precedence over a string.
            JsonObject customerAttributeExtensionJsonObject = ChangeJsonUtil.getObjectFromInputJsonObject(customerAttributes, key);
            JsonArray multivaluedJsonObject = ChangeJsonUtil.getArrayFromInputJsonObject(customerAttributes, key);
            String singleValue = ChangeJsonUtil.getStringFromInputJsonObject(customerAttributes, key);

            if (customerAttributeExtensionJsonObject != null) {

                _log.trace("customerAttributeExtensionJsonObject : {}", customerAttributeExtensionJsonObject);

                ecmCustomizedObject.modifyAttributesOnExtension(context, key, getAttributeListFromJson(context, customerAttributeExtensionJsonObject));

            } else if (multivaluedJsonObject != null) {
                listToModifyOnType.add(buildAttribute(context, key, multivaluedJsonObject));

            } else {
                listToModifyOnType.add(buildAttribute(context, key, singleValue));
            }

        }

        // The type-level write is skipped when every key was an extension object.
        if (!listToModifyOnType.isEmpty()) {
            ecmCustomizedObject.modifyAttributesOnType(context, listToModifyOnType);
        }

        _log.trace("replaceCustomerAttributesFromJson end");
    }

    /**
     * Maps each key of one extension object to an attribute: an array builds a multi-value
     * attribute, anything else a single-value one. Names are used exactly as given, with no
     * extension prefix, unlike getAttributeExtensionFromJson.
     */
    private static AttributeList getAttributeListFromJson(Context context, JsonObject customerAttributeExtensionJsonObject) throws Exception {

        _log.trace("getAttributeListFromJson start");

        AttributeList attributes = new AttributeList();
        for (String attributeName : customerAttributeExtensionJsonObject.keySet()) {

            JsonArray multiValues = ChangeJsonUtil.getArrayFromInputJsonObject(customerAttributeExtensionJsonObject, attributeName);
            String singleValue = ChangeJsonUtil.getStringFromInputJsonObject(customerAttributeExtensionJsonObject, attributeName);

            if (multiValues != null) {

                attributes.add(buildAttribute(context, attributeName, multiValues));

            } else {

                attributes.add(buildAttribute(context, attributeName, singleValue));

            }

        }
        
        _log.trace("getAttributeListFromJson end");

        return attributes;

    }

    /**
     * Opens the attribute type against the database so its definition can be checked. A
     * multi-valued type throws ChangeRequestJsonCAAException, so sending a plain string for a
     * multi-valued attribute fails here. The multi-value overload throws
     * ImpactAnalysisJsonCAAException instead.
     */
    private static Attribute buildAttribute(Context context, String type, String value) throws Exception {

        _log.trace("buildAttribute start");
        _log.trace("attribute type : {}", type);

        AttributeType attributeType = new AttributeType(type);
        attributeType.open(context);

        if (attributeType.isMultiVal()) {
            String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.NoticeCAA.SingleValueAttributes");
            throw new ChangeRequestJsonCAAException(message);
        }

        _log.trace("attribute value : {}", value);
        Attribute attribute = new Attribute(attributeType, value);
        
        _log.trace("buildAttribute end");

        return attribute;
    }

    /**
     * Mirror of the single-value builder: a type that is not multi-valued is rejected with the
     * localized "MultiValuesAttributes" message.
     */
    private static Attribute buildAttribute(Context context, String type, JsonArray multivalues) throws ImpactAnalysisJsonCAAException, Exception {

        _log.trace("buildAttribute start");
        _log.trace("attribute type : {}", type);

        AttributeType attributeType = new AttributeType(type);
        attributeType.open(context);

        if (!attributeType.isMultiVal()) {
            String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.NoticeCAA.MultiValuesAttributes");
            throw new ImpactAnalysisJsonCAAException(message);
        }

        // Multi-value attribute values are keyed by their 1-based position
        Map<Integer, String> attributeValue = new HashMap<Integer, String>();
        // For ["a","b"] the map becomes {1:"a", 2:"b"}; an empty array gives an empty map. Each
        // element must be a JSON string, or getString throws ClassCastException.
        for (int i = 1; i <= multivalues.size(); i++) {
            
            _log.trace("attribute value : {}", multivalues.getString(i - 1));
            attributeValue.put(i, multivalues.getString(i-1));

        }

        Attribute attribute = new Attribute(attributeType, attributeValue);
        
        _log.trace("buildAttribute end");

        return attribute;

    }

}
