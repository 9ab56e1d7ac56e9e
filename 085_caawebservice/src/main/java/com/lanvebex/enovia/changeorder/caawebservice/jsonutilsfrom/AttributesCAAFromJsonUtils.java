/*
 * Converts change-order request JSON into Matrix attribute lists and applies customer extension
 * attributes to a change order. getBasicAttributesFromJson (create) and
 * getBasicAttributesPatchFromJson (patch) validate title, severity and estimated completion date,
 * then build an AttributeList that the caller applies; the patch variant also folds in enterprise
 * extension attributes through getAttributeExtensionFromJson. The add, replace and delete methods
 * wrap the change order's physical id in an ECMCustomizedObject and deploy, write or undeploy
 * attribute groups on it directly. Every value passes through one of two buildAttribute overloads,
 * chosen by whether the JSON value is an array, and each overload rejects a value whose shape does
 * not match the attribute type's multi-value flag.
 */
package com.lanvebex.enovia.changeorder.caawebservice.jsonutilsfrom;

import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changeorder.exceptions.ChangeOrderJsonCAAException;
import com.lanvebex.enovia.unifiedchange.changedata.ECMCustomizedObject;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AttributesCAAFromJsonUtils {

    /**
     * Shared "ChangeOrder" logger; every method here only writes trace-level start, end and value
     * messages to it.
     */
    private static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

    /**
     * Builds the attributes for a new change order: the title is mandatory, while severity and
     * completion date are optional and only added when present. Nothing is written to the database
     * here; the caller applies the returned list.
     */
    public static AttributeList getBasicAttributesFromJson(Context context,
            final JsonObject inputJsonObject) throws ChangeOrderJsonCAAException, Exception {
        _log.trace("getBasicAttributesFromJson start");

        final String titleStr = ChangeJsonUtil.getStringFromInputJsonObject(inputJsonObject, "title");
        _log.trace("title : {}", titleStr);
        final String severityStr = ChangeJsonUtil.getStringFromInputJsonObject(inputJsonObject, "severity");
        _log.trace("severity : {}", severityStr);
        final String estimatedCompletionDateStr =
                ChangeJsonUtil.getStringFromInputJsonObject(inputJsonObject, "Estimated Completion Date");

        // Parsed before validation so the same Date feeds both the past-date check and the stored
        // value.
        Date estimatedCompletionDateFormatted = Utils.buildFormattedDate(estimatedCompletionDateStr, "yyyy-MM-dd");
        _log.trace("estimatedCompletionDateFormatted : {}", estimatedCompletionDateFormatted);

        // A missing or empty title skips everything below and falls to the else branch, so no
        // other field is checked in that case.
        if (titleStr != null && !titleStr.isEmpty()) {
            // Severity is case-sensitive and limited to Low, Medium or High; for example "low" or
            // "Critical" is rejected, while an absent severity (null) passes and is simply not
            // stored.
            if (severityStr != null
                    && (!severityStr.equals("Low") && !severityStr.equals("Medium") && !severityStr.equals("High")))
            {
                throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty(context,
                        "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.NoticeCAA.SeverityNotAllowed"));
            }

            // Midnight at the start of today in the server's default time zone, so the comparison
            // ignores the time of day.
            final Date currentDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());

            // Rejects a completion date strictly before today's midnight; a date that parses to
            // exactly that instant passes because after is strict, so today itself is accepted.
            if (estimatedCompletionDateStr != null && currentDate.after(estimatedCompletionDateFormatted)) {
                throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty(context,
                        "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                        "UnifiedChangeMgt.NoticeCAA.EstimatedCompletionPriorToCurrent"));
            }

            final AttributeList resultAttributeList = new AttributeList();
            // The attribute name is resolved through PropertyUtil from the symbolic schema name
            // rather than used literally.
            resultAttributeList.add(buildAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_Title"), titleStr));

            if (severityStr != null) {
                resultAttributeList
                        .add(buildAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_Severity"), severityStr));
            }
            if (estimatedCompletionDateFormatted != null) {
                // The completion date is reformatted with DateFormatUtil.parseDateIntoGeneric and
                // stored under the attribute name returned by PLMJUnifiedChangeUtils.
                resultAttributeList
                        .add(buildAttribute(context, PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context),
                                DateFormatUtil.parseDateIntoGeneric(estimatedCompletionDateFormatted)));
            }

            _log.trace("getBasicAttributesFromJson end");
            return resultAttributeList;

        } else {
            throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(), "UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
        }
    }

    /**
     * Patch counterpart of getBasicAttributesFromJson: every field is optional and only fields
     * present in the JSON end up in the list, so absent fields are not part of the update. A
     * present but empty title is still rejected.
     */
    public static AttributeList getBasicAttributesPatchFromJson(Context context,
            final JsonObject inputJsonObject) throws ChangeOrderJsonCAAException, Exception {
        _log.trace("getBasicAttributesPatchFromJson start");

        final String titleStr = ChangeJsonUtil.getStringFromInputJsonObject(inputJsonObject, "title");
        _log.trace("title : {}", titleStr);
        final String severityStr = ChangeJsonUtil.getStringFromInputJsonObject(inputJsonObject, "severity");
        _log.trace("severity : {}", severityStr);
        final String estimatedCompletionDateStr =
                ChangeJsonUtil.getStringFromInputJsonObject(inputJsonObject, "Estimated Completion Date");

        final Date estimatedCompletionDateFormatted = Utils.buildFormattedDate(estimatedCompletionDateStr, "yyyy-MM-dd");
        _log.trace("estimatedCompletionDateFormatted : {}", estimatedCompletionDateFormatted);

        // Unlike creation, a null title is allowed here and is simply not patched; only a present
        // but empty title fails.
        if (titleStr != null && titleStr.isEmpty()) {
            throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(), "UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
        }
        if (severityStr != null
                && (!severityStr.equals("Low") && !severityStr.equals("Medium") && !severityStr.equals("High")))
        {
            throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.NoticeCAA.SeverityNotAllowed"));
        }

        final Date currentDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
        if (estimatedCompletionDateStr != null && currentDate.after(estimatedCompletionDateFormatted)) {
            throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                    "UnifiedChangeMgt.NoticeCAA.EstimatedCompletionPriorToCurrent"));
        }

        final AttributeList resultAttributeList = new AttributeList();
        if (titleStr != null) {
            resultAttributeList.add(buildAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_Title"), titleStr));
        }
        if (severityStr != null) {
            resultAttributeList
                    .add(buildAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_Severity"), severityStr));
        }
        if (estimatedCompletionDateFormatted != null) {
            resultAttributeList.add(buildAttribute(context, PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context),
                    DateFormatUtil.parseDateIntoGeneric(estimatedCompletionDateFormatted)));
        }

        // Enterprise extension attributes are added to the same list
        JsonObject enterpriseObjectFromJson =
                ChangeJsonUtil.getObjectFromInputJsonObject(inputJsonObject, "dscm:ChangeOrderEnterpriseAttributes");
        if (enterpriseObjectFromJson != null) {
            // Each key of the enterprise object becomes one attribute on the XP_ChangeOrder_Ext
            // extension; an array value must target a multi-valued attribute and a string value a
            // single-valued one.
            for (String enterpriseExtensionAttributeKey : enterpriseObjectFromJson.keySet()) {
                resultAttributeList
                        .add(getAttributeExtensionFromJson(context, enterpriseObjectFromJson, enterpriseExtensionAttributeKey));
            }
        }

        _log.trace("getBasicAttributesFromJson end");
        return resultAttributeList;
    }

    /**
     * Builds one enterprise extension attribute by prefixing the key with "XP_ChangeOrder_Ext.",
     * so key "Cost" becomes attribute "XP_ChangeOrder_Ext.Cost". Both lookups are made up front,
     * and the array form wins whenever it is non-null.
     */
    public static Attribute getAttributeExtensionFromJson(Context context, JsonObject enterpriseExtenstionRootJsonObject,
            String attributeName) throws Exception {
        _log.trace("getAttributeExtensionFromJson start");

        JsonArray jsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(enterpriseExtenstionRootJsonObject, attributeName);
        String strValue = ChangeJsonUtil.getStringFromInputJsonObject(enterpriseExtenstionRootJsonObject, attributeName);

        Attribute attribute = null;
        if (jsonArray != null) {
            attribute = buildAttribute(context, "XP_ChangeOrder_Ext." + attributeName, jsonArray);
        } else {
            attribute = buildAttribute(context, "XP_ChangeOrder_Ext." + attributeName, strValue);
        }
        _log.trace("getAttributeExtensionFromJson end");

        return attribute;
    }

    /**
     * Removes whole attribute groups from the change order; the JSON array holds group names, each
     * undeployed in array order.
     */
    public static void deleteAttributesFromJson(Context context, IPublicChangeOrder changeOrder,
            final JsonArray inputJsonObject) throws Exception {
        _log.trace("deleteAttributesFromJson start");
        final ECMCustomizedObject objectToCustomize = new ECMCustomizedObject(context,
                changeOrder.getBusinessObject().getPhysicalId(context));
        List<String> customerAttributesList = new ArrayList<>();
        // All names are read before any undeploy, so a non-string element makes getString throw
        // and ends the call before any group is removed.
        for (int i = 0; i < inputJsonObject.size(); i++) {
            customerAttributesList.add(inputJsonObject.getString(i));
            _log.trace("attribute to remove : {}", inputJsonObject.getString(i));
        }
        for (String extension : customerAttributesList) {
            objectToCustomize.undeployAttributeGroup(context, extension);
        }

        _log.trace("deleteAttributesFromJson end");
    }

    /**
     * Each top-level key names an attribute group, and its value is an object of attribute name to
     * value pairs for that group.
     */
    public static void addCustomizedAttributesFromJson(final Context context, final IPublicChangeOrder changeOrder,
            final JsonObject inputJsonObject) throws Exception {
        _log.trace("addCustomizedAttributesFromJson start");
        final ECMCustomizedObject objectToCustomize = new ECMCustomizedObject(context,
                changeOrder.getBusinessObject().getPhysicalId(context));
        for (String customerAttributeJsonObjectKey : inputJsonObject.keySet()) {
            _log.trace("customerAttributeJsonObjectKey {}", customerAttributeJsonObjectKey);
            final JsonObject customerAttributeExtensionJsonObject =
                    ChangeJsonUtil.getObjectFromInputJsonObject(inputJsonObject, customerAttributeJsonObjectKey);
            // Deploying the group first puts the extension on the object before
            // modifyAttributesOnExtension writes its attributes into it.
            objectToCustomize.deployAttributeGroup(context, customerAttributeJsonObjectKey);
            objectToCustomize.modifyAttributesOnExtension(context, customerAttributeJsonObjectKey,
                    getAttributeListFromJson(context, customerAttributeExtensionJsonObject));
        }
        _log.trace("addCustomizedAttributesFromJson end");
    }

    /**
     * Replaces attribute values key by key: an object value is written as a set of attributes on
     * the extension named by the key, while an array or string value is treated as a direct
     * attribute of the type.
     */
    public static void replaceCustomerAttributesFromJson(final Context context, final IPublicChangeOrder changeOrder,
            final JsonObject inputJsonObject) throws Exception {
        _log.trace("replaceCustomerAttributesFromJson start");
        final ECMCustomizedObject objectToCustomize = new ECMCustomizedObject(context,
                changeOrder.getBusinessObject().getPhysicalId(context));
        Set<String> keys = inputJsonObject.keySet();
        JsonObject formerValueJsonObject;
        AttributeList attributeListToUpdate = new AttributeList();
        for (String key : keys) {
            // All three lookups run for every key; the object form is tested first, then the
            // array, then the string.
            formerValueJsonObject = ChangeJsonUtil.getObjectFromInputJsonObject(inputJsonObject, key);

            JsonArray jsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(inputJsonObject, key);
            String strValue = ChangeJsonUtil.getStringFromInputJsonObject(inputJsonObject, key);
            if (formerValueJsonObject != null) {
                _log.trace("customerAttributeExtensionJsonObject : {}", formerValueJsonObject);
                objectToCustomize.modifyAttributesOnExtension(context, key,
                        getAttributeListFromJson(context, formerValueJsonObject));
            } else if (jsonArray != null) {
                attributeListToUpdate.add(buildAttribute(context, key, jsonArray));
            } else {
                attributeListToUpdate.add(buildAttribute(context, key, strValue));
            }
        }
        // Type-level attributes are gathered across the loop and written in a single
        // modifyAttributesOnType call, skipped when no key produced one; extension writes happen
        // immediately inside the loop.
        if (!attributeListToUpdate.isEmpty()) {
            objectToCustomize.modifyAttributesOnType(context, attributeListToUpdate);
        }
        _log.trace("replaceCustomerAttributesFromJson end");
    }

    /**
     * Turns a flat object of attribute name to value into an AttributeList, using the array
     * overload for array values and the string overload otherwise; an empty object yields an empty
     * list.
     */
    private static AttributeList getAttributeListFromJson(final Context context, final JsonObject customerAttributeExtensionJsonObject)
            throws Exception {
        _log.trace("getAttributeListFromJson start");
        final AttributeList attributeList = new AttributeList();
        for (String customerAttributeExtensionKey : customerAttributeExtensionJsonObject.keySet()) {
            JsonArray jsonArray =
                    ChangeJsonUtil.getArrayFromInputJsonObject(customerAttributeExtensionJsonObject, customerAttributeExtensionKey);
            String strValue =
                    ChangeJsonUtil.getStringFromInputJsonObject(customerAttributeExtensionJsonObject, customerAttributeExtensionKey);
            if (jsonArray != null) {
                attributeList.add(buildAttribute(context, customerAttributeExtensionKey, jsonArray));
            } else {
                attributeList.add(buildAttribute(context, customerAttributeExtensionKey, strValue));
            }
        }
        _log.trace("getAttributeListFromJson end");
        return attributeList;
    }

    private static Attribute buildAttribute(Context context, String attributeName, String attributeValue) throws Exception {
        _log.trace("buildAttribute start");
        _log.trace("attribute type : {}", attributeName);
        // The type is opened through the context so that its definition, including the multi-value
        // flag, can be queried.
        AttributeType attributeType = new AttributeType(attributeName);
        attributeType.open(context);

        // A single string cannot go into a multi-valued attribute, so that combination is rejected
        // with a localized message.
        if (attributeType.isMultiVal()) {
            throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.NoticeCAA.SingleValueAttributes"));
        }
        _log.trace("attribute value : {}", attributeValue);
        Attribute resultAttribute = new Attribute(attributeType, attributeValue);

        _log.trace("buildAttribute end");
        return resultAttribute;
    }

    /**
     * Builds a multi-valued attribute from a JSON array of strings; the attribute type must be
     * multi-valued or the call fails.
     */
    private static Attribute buildAttribute(Context context, String attributeName, JsonArray attributeValues) throws Exception {
        _log.trace("buildAttribute start");
        _log.trace("attribute type : {}", attributeName);
        AttributeType attributeType = new AttributeType(attributeName);
        attributeType.open(context);

        if (!attributeType.isMultiVal()) {
            throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.NoticeCAA.MultiValuesAttributes"));
        }
        // Values are keyed by 1-based position, so ["A", "B"] becomes {1: "A", 2: "B"}, and an
        // empty array yields an empty map. A non-string element makes getString throw
        // ClassCastException.
        Map<Integer, String> valuesMap = new HashMap<>();
        for (int i = 1; i <= attributeValues.size(); i++) {
            _log.trace("attribute value : {}", attributeValues.getString(i - 1));
            valuesMap.put(i, attributeValues.getString(i - 1));
        }

        Attribute resultAttribute = new Attribute(attributeType, valuesMap);

        _log.trace("buildAttribute end");
        return resultAttribute;
    }

}
