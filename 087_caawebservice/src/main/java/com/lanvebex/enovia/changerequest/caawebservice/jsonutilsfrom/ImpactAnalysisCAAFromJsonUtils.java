/*
 * Creates and partially updates a change analysis object (the "impact analysis") from JSON request
 * bodies. Creation checks the input's type, policy and description, asks the parent change request
 * to create the analysis, and then sets basic attributes and the description on it. A patch first
 * checks the caller's cestamp against the object's current one and applies the description and
 * basic attributes. It then walks the "remove", "replace" and "add" arrays in that fixed order,
 * handing members and customer attributes to sibling helpers and impact basis and impacted items
 * to private methods here. Each branch that runs records its facet in an EnumSet, which the caller
 * gets back.
 */
package com.lanvebex.enovia.changerequest.caawebservice.jsonutilsfrom;

import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeAnalysis;
import com.lanvebex.enovia.changerequest.caawebservice.modeler.ImpactAnalysisCAAFacets;
import com.lanvebex.enovia.changerequest.exceptions.ImpactAnalysisJsonCAAException;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import matrix.db.AttributeList;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ImpactAnalysisCAAFromJsonUtils {

    static final XLogger _log = XLoggerFactory.getXLogger("ImpactAnalysis");

    /**
     * All checks run before createChangeAnalysis, so a rejected request creates nothing under the
     * change request. The policy value is only checked here and is not passed on to creation.
     */
    public static ChangeAnalysis createImpactAnalysisFromJson(Context jfc, String json, ChangeRequest changeRequest) throws Exception {
        _log.trace("createImpactAnalysisFromJson start");

        JsonObject input = FromJsonUtils.getJsonObjectFromInputString(json);

        String policy = ChangeJsonUtil.getStringFromInputJsonObject(input, "policy");
        _log.trace("policy : {}", policy);
        String type = ChangeJsonUtil.getStringFromInputJsonObject(input, "type");
        _log.trace("type : {}", type);
        String description = ChangeJsonUtil.getStringFromInputJsonObject(input, "description");
        _log.trace("description : {}", description);

        // The kind check runs only for a non-empty type. For example, a type of "" or a missing
        // type skips it and reaches createChangeAnalysis as given.
        if (type != null && !type.isEmpty() && !PLMJUnifiedChangeUtils.isKindOf_AbstractChangeAnalysis(jfc, type)) {
            throw new ImpactAnalysisJsonCAAException(
                    EnoviaResourceBundle.getProperty(jfc, "emxEnterpriseChangeMgtStringResource", jfc.getLocale(), "UnifiedChangeMgt.NoticeCAA.TypeNotAllowed"));
        }

        // A missing policy is accepted. Any given value must match "Change Analysis" exactly, so
        // "change analysis" in lower case is rejected because equals is case-sensitive.
        if (policy != null && !policy.equals("Change Analysis")) {
            throw new ImpactAnalysisJsonCAAException(
                    EnoviaResourceBundle.getProperty(jfc, "emxEnterpriseChangeMgtStringResource", jfc.getLocale(), "UnifiedChangeMgt.NoticeCAA.PolicyNotAllowed"));
        }

        if (description == null|| description.isEmpty()) {
            // creation not allowed
            throw new ImpactAnalysisJsonCAAException(EnoviaResourceBundle.getProperty(jfc, "emxEnterpriseChangeMgtStringResource", jfc.getLocale(), "UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
        }

        /*
         * Set attributes if needed in creation step.
         * 
         * Set description if needed in creation step.
         */
        AttributeList attrsAttributePolicy = AttributesImpactAnalysisCAAFromJsonUtils.getBasicAttributesFromJson(jfc, input);

        // Basic attributes are gathered just before this call, so an exception while reading them
        // leaves no new object behind.
        ChangeAnalysis impactAnalysis = changeRequest.createChangeAnalysis(jfc, type);

        impactAnalysis.setAttributes(jfc, attrsAttributePolicy);
        impactAnalysis.setDescription(jfc, description);

        _log.trace("createImpactAnalysisFromJson end");
        return impactAnalysis;
    }

    /**
     * Update impactAnalysis from json
     * @return set of the facets modified
     * @throws Exception
     */
    public static EnumSet<ImpactAnalysisCAAFacets> patchImpactAnalysisFromJson(Context jfc, String json, ChangeAnalysis impactAnalysis) throws Exception {
        _log.trace("patchImpactAnalysisFromJson start");

        // Starts empty, and each patch branch that runs adds its facet. Because it is an EnumSet,
        // several entries touching the same facet leave one element. Description and basic
        // attribute changes are never recorded here.
        EnumSet<ImpactAnalysisCAAFacets> mapFacetModified = EnumSet.noneOf(ImpactAnalysisCAAFacets.class);

        JsonObject input = FromJsonUtils.getJsonObjectFromInputString(json);

        /*
         * ceStamp is mandatory
         */
        String ceStamp = ChangeJsonUtil.getStringFromInputJsonObject(input, "cestamp");
        _log.trace("ceStamp : {}", ceStamp);

        String description = ChangeJsonUtil.getStringFromInputJsonObject(input, "description");
        _log.trace("description : {}", description);

        // The patch goes ahead only when the caller's cestamp equals the object's current one. A
        // missing or different stamp fails before any write.
        if (ceStamp == null || !ceStamp.equals(impactAnalysis.getCeStamp())) {
            throw new ImpactAnalysisJsonCAAException(
                    EnoviaResourceBundle.getProperty(jfc, "emxEnterpriseChangeMgtStringResource", jfc.getLocale(), "UnifiedChangeMgt.NoticeCAA.InvalidCeStamp"));
        }

        // This gives three cases: a missing description keeps the current one, a non-empty one
        // replaces it, and "" is rejected.
        if (description != null && description.isEmpty()) {
            // an explicitly empty description is rejected
            throw new ImpactAnalysisJsonCAAException(
                    EnoviaResourceBundle.getProperty(jfc, "emxEnterpriseChangeMgtStringResource", jfc.getLocale(), "UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
        }


        /*
         * Manage basic attributes
         */
        AttributeList attrs = AttributesImpactAnalysisCAAFromJsonUtils.getBasicAttributesPatchFromJson(jfc, input);

        if (description != null) {
            impactAnalysis.setDescription(jfc, description);
        }

        // An empty list skips the write entirely. The third argument true is what distinguishes
        // this call from the two-argument form used at creation.
        if (!attrs.isEmpty()) {
            impactAnalysis.setAttributes(jfc, attrs, true);
        }

        /*
         * Manage "remove"
         */
        JsonArray remove = ChangeJsonUtil.getArrayFromInputJsonObject(input, "remove");
        // Remove runs before replace and add, so within one request an item named in both "remove"
        // and "add" has its removal applied first.
        if (remove != null) {
            patchImpactAnalysisRemoveFromJson(jfc, impactAnalysis, remove, mapFacetModified);
        }

        /*
         * Manage "replace"
         */
        JsonArray replace = ChangeJsonUtil.getArrayFromInputJsonObject(input, "replace");
        if (replace != null) {
            patchImpactAnalysisReplaceFromJson(jfc, impactAnalysis, replace, mapFacetModified);
        }

        /*
         * Manage "add"
         */
        JsonArray add = ChangeJsonUtil.getArrayFromInputJsonObject(input, "add");
        if (add != null) {
            patchImpactAnalysisAddFromJson(jfc, impactAnalysis, add, mapFacetModified);
        }

        _log.trace("patchImpactAnalysisFromJson end");
        return mapFacetModified;
    }

    /**
     * Each element of "remove" is an object that may carry any of the four keys, and each key
     * present is handled independently. A present key adds its facet even when its nested array is
     * empty. Here customerAttributes must be an array, whereas replace and add expect an object.
     * Per the jakarta.json API, getJsonObject and getJsonArray return null for an absent key but
     * throw ClassCastException when the value has the wrong JSON type.
     */
    private static void patchImpactAnalysisRemoveFromJson(Context jfc, IPublicChangeAnalysis impactAnalysis, JsonArray remove,
            EnumSet<ImpactAnalysisCAAFacets> mapFacetModified) throws Exception {
        for (int i = 0; i < remove.size(); i++) {
            // Throws ClassCastException if an element of the array is not a JSON object, which
            // aborts the rest of the patch.
            JsonObject object = remove.getJsonObject(i);

            //Manage people
            JsonObject people = object.getJsonObject("members");
            if (people != null) {
                PersonImpactAnalysisCAAFromJsonUtils.deletePeopleFromJson(jfc, impactAnalysis, people);
                mapFacetModified.add(ImpactAnalysisCAAFacets.MEMBERS);
            }

            //Manage customizedAttributes
            JsonArray attrsArray = object.getJsonArray("customerAttributes");
            if (attrsArray != null) {
                AttributesImpactAnalysisCAAFromJsonUtils.deleteAttributesFromJson(jfc, impactAnalysis, attrsArray);
                mapFacetModified.add(ImpactAnalysisCAAFacets.CUSTOMER_ATTRIBUTES);
            }

            //Manage impact basis objects
            JsonArray impactBasisObject = object.getJsonArray("impactBasis");
            if (impactBasisObject != null) {
                deleteImpactBasis(jfc, impactAnalysis, impactBasisObject);
                mapFacetModified.add(ImpactAnalysisCAAFacets.IMPACT_BASIS);
            }

            //Manage impacted items objects
            JsonArray impactedItems = object.getJsonArray("impactedItems");
            if (impactedItems != null) {
                deleteImpactedItems(jfc, impactAnalysis, impactedItems);
                mapFacetModified.add(ImpactAnalysisCAAFacets.IMPACTED_ITEMS);
            }

        }
    }

    /**
     * Only customerAttributes is read from a replace entry, so any other key in it is ignored.
     */
    private static void patchImpactAnalysisReplaceFromJson(Context jfc, IPublicChangeAnalysis impactAnalysis, JsonArray replace,
            EnumSet<ImpactAnalysisCAAFacets> mapFacetModified) throws Exception {
        for (int i = 0; i < replace.size(); i++) {
            JsonObject object = replace.getJsonObject(i);

            //Manage replace attributes
            JsonObject attrsObject = object.getJsonObject("customerAttributes");
            if (attrsObject != null) {
                AttributesImpactAnalysisCAAFromJsonUtils.replaceCustomerAttributesFromJson(jfc, impactAnalysis, attrsObject);
                mapFacetModified.add(ImpactAnalysisCAAFacets.CUSTOMER_ATTRIBUTES);
            }
        }
    }

    /**
     * Mirrors the remove loop using add operations. Here customerAttributes is read as an object
     * rather than an array.
     */
    private static void patchImpactAnalysisAddFromJson(Context jfc, IPublicChangeAnalysis impactAnalysis, JsonArray add,
            EnumSet<ImpactAnalysisCAAFacets> mapFacetModified) throws Exception {
        for (int i = 0; i < add.size(); i++) {
            JsonObject object = add.getJsonObject(i);

            //Manage add people
            JsonObject people = object.getJsonObject("members");
            if (people != null) {
                PersonImpactAnalysisCAAFromJsonUtils.addPeopleFromJson(jfc, impactAnalysis, people);
                mapFacetModified.add(ImpactAnalysisCAAFacets.MEMBERS);
            }

            //Manage add customizedAttributes
            JsonObject attrsObject = object.getJsonObject("customerAttributes");
            if (attrsObject != null) {
                AttributesImpactAnalysisCAAFromJsonUtils.addCustomizedAttributesFromJson(jfc, impactAnalysis, attrsObject);
                mapFacetModified.add(ImpactAnalysisCAAFacets.CUSTOMER_ATTRIBUTES);
            }

            //Manage add impact basis objects
            JsonArray impactBasisObject = object.getJsonArray("impactBasis");
            if (impactBasisObject != null) {
                addImpactBasis(jfc, impactAnalysis, impactBasisObject);
                mapFacetModified.add(ImpactAnalysisCAAFacets.IMPACT_BASIS);
            }

            //Manage add impacted items objects
            JsonArray impactedItems = object.getJsonArray("impactedItems");
            if (impactedItems != null) {
                addImpactedItems(jfc, impactAnalysis, impactedItems);
                mapFacetModified.add(ImpactAnalysisCAAFacets.IMPACTED_ITEMS);
            }

        }
    }

    /**
     * Collects the identifier of every entry and then makes a single batch call. The type is read
     * only to be logged. Under the jakarta.json API, getString throws if either key is missing or
     * not a string, so one bad entry fails before anything is added.
     */
    private static void addImpactBasis(Context jfc, IPublicChangeAnalysis impactAnalysis, JsonArray impactBasisObject) throws Exception {
        _log.trace("addImpactBasis start");
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < impactBasisObject.size(); i++) {
            JsonObject impactBasis = impactBasisObject.getJsonObject(i);

            //id
            String id = impactBasis.getString("identifier");
            _log.trace("id : {}", id);

            //type
            String type = impactBasis.getString("type");
            _log.trace("type : {}", type);

            ids.add(id);
        }
        // An empty impactBasis array still reaches this call, with an empty list.
        impactAnalysis.addObjectsAsImpactBasisFromIdentifiers(jfc, ids);
        _log.trace("addImpactBasis end");
    }

    /**
     * Same collection as addImpactBasis, but the identifiers go to one batch removal instead.
     */
    private static void deleteImpactBasis(Context jfc, IPublicChangeAnalysis impactAnalysis, JsonArray impactBasisObject) throws Exception {
        _log.trace("deleteImpactBasis start");
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < impactBasisObject.size(); i++) {
            JsonObject impactBasis = impactBasisObject.getJsonObject(i);

            //id
            String id = impactBasis.getString("identifier");
            _log.trace("id : {}", id);

            //type
            String type = impactBasis.getString("type");
            _log.trace("type : {}", type);

            ids.add(id);
        }
        impactAnalysis.removeObjectsFromImpactBasis(jfc, ids);
        _log.trace("deleteImpactBasis end");
    }

    /**
     * The parameter holds impacted-item entries. Each entry needs string identifier and type keys,
     * and only the identifiers are passed, in one batch call.
     */
    private static void addImpactedItems(Context jfc, IPublicChangeAnalysis impactAnalysis, JsonArray impactBasisObject) throws Exception {
        _log.trace("addImpactedItems start");
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < impactBasisObject.size(); i++) {
            JsonObject impactBasis = impactBasisObject.getJsonObject(i);

            //id
            String id = impactBasis.getString("identifier");
            _log.trace("id : {}", id);

            //type
            String type = impactBasis.getString("type");
            _log.trace("type : {}", type);

            ids.add(id);
        }
        impactAnalysis.addObjectsAsImpactedItemFromIdentifiers(jfc, ids);
        _log.trace("addImpactedItems end");
    }

    /**
     * Same shape as addImpactedItems: all identifiers are collected first and then removed in a
     * single call.
     */
    private static void deleteImpactedItems(Context jfc, IPublicChangeAnalysis impactAnalysis, JsonArray impactBasisObject) throws Exception {
        _log.trace("deleteImpactedItems start");
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < impactBasisObject.size(); i++) {
            JsonObject impactBasis = impactBasisObject.getJsonObject(i);

            //id
            String id = impactBasis.getString("identifier");
            _log.trace("id : {}", id);

            //type
            String type = impactBasis.getString("type");
            _log.trace("type : {}", type);

            ids.add(id);
        }
        impactAnalysis.removeObjectsFromImpactedItems(jfc, ids);
        _log.trace("deleteImpactedItems end");
    }
}
