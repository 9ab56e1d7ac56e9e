/*
 * Computes translation properties for lists of PLMTranslation ids and returns them keyed by id.
 * The two computed-property methods each send one read request through CommonCRUDProvider, run it
 * with invokeAdd then invokeSave, and then read the rows from getMapOfAttributesByPId. For
 * translation details, every referenced id is collected first so that one DELPPRLinkableData
 * serves all translations. getTranslationDetailsObject then turns each translation's details into
 * JSON. buildTranslationDetailsForIndex follows the same path, but it takes attribute maps it is
 * given instead of querying, and it resolves references against DB_Index rather than DB_3DSpace.
 */
package com.lanvebex.enovia.xapps.dstrs.V1.computed_properties;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.DELPPRLinkableData;
import com.lanvebex.delmia.ppr.nav.structure_view.inputParamAttrKey;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dstrsComputedProperties {

    /**
     * All methods share this logger, and each one brackets its work with entry and exit calls.
     */
    private static final XLogger _logger = XLoggerFactory.getXLogger("DELXTranslationERServicesLog");

    /**
     * Returns the languageId attribute for each id. An id is left out when it has no result row or
     * its value is null or empty, so a missing key means no language. Example: ids A and B, where
     * A holds "fr" and B holds "", give {A=fr}.
     */
    @SuppressWarnings({ "unchecked" })
    @computedProperty(name = "dstrs:languageId")
    public Map<String,String> getLanguageId(@context Context context, List<String> tnrList) throws Exception {
        _logger.entry(context, tnrList);

        List<Map<String, Object>> crudInputList = new ArrayList<>();
        String attributeName = "languageId";
        // Binds the provider to the translation CRUD version and to 3DSpace.
        CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_TRANSLATION, CommonCRUDProvider.DB_3DSpace, context);

        List<String> attrsToQuery = new ArrayList<>();
        Map<String, Object> inputMap = new HashMap<>();
        attrsToQuery.add(attributeName);

        // A single read action covers every id in tnrList.
        crudProvider.addEntryToCRUDMap(inputMap, CommonCRUDProvider.Action, Arrays.asList(new String[] { CommonCRUDProvider.Action_Read }));
        crudProvider.addEntryToCRUDMap(inputMap, CommonCRUDProvider.Select_Attrs, attrsToQuery);
        crudProvider.addEntryToCRUDMap(inputMap, CommonCRUDProvider.Type, Arrays.asList(new String[] { "PLMTranslation" }));
        crudProvider.addEntryToCRUDMap(inputMap, CommonCRUDProvider.Id, tnrList);

        crudInputList.add(inputMap);

        // The request is queued by invokeAdd and executed by invokeSave, and the result map is
        // read only after both calls.
        crudProvider.invokeAdd(crudInputList);
        crudProvider.invokeSave();
        
        // The provider's result map is untyped, so it is cast here to rows of attributes keyed by
        // id.
        Map<String, Map<String, Object>> mapOfAttributesByPId = (Map) crudProvider.getMapOfAttributesByPId();
        Map<String,String> languageIdByTnr = new HashMap<>();

        // The loop walks the input ids, not the results, so output keys are always a subset of
        // tnrList, and a duplicated id only rewrites the same key.
        for (String tnr : tnrList) {
            Map<String, Object> resultMap = mapOfAttributesByPId.get(tnr);
            if (resultMap== null) {
                continue;
            }

            String languageId = (String) resultMap.get(attributeName);

			if (languageId != null && !languageId.isEmpty()) {
                languageIdByTnr.put(tnr, languageId);
            }
        }

        return _logger.exit(languageIdByTnr);
    }


    /**
     * Returns a JSON object for each translation id. A translation is skipped when it has no row,
     * when From_IDs is not a list or is empty, or when translationDetails is not a map.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @computedProperty(name = "dstrs:translationDetails")
    public Map<String, ENOXJsonObjectBuilder> getTranslationDetails(@context Context context, List<String> tnrList) throws Exception {
        _logger.entry(context, tnrList);

        List<Map<String, Object>> crudInputList = new ArrayList<>();
        CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_TRANSLATION, CommonCRUDProvider.DB_3DSpace, context);

        List<String> attrsToQuery = new ArrayList<>();
        Map<String, Object> inputMap = new HashMap<>();
        attrsToQuery.add("translationDetails");
        // From_IDs is read so that getTranslationDetailsObject can tell objectReferences apart
        // from contents.
        attrsToQuery.add(CommonCRUDProvider.From_IDs);

        crudProvider.addEntryToCRUDMap(inputMap, CommonCRUDProvider.Action, Arrays.asList(new String[] { CommonCRUDProvider.Action_Read }));
        crudProvider.addEntryToCRUDMap(inputMap, CommonCRUDProvider.Select_Attrs, attrsToQuery);
        crudProvider.addEntryToCRUDMap(inputMap, CommonCRUDProvider.Type, Arrays.asList(new String[] { "PLMTranslation" }));
        crudProvider.addEntryToCRUDMap(inputMap, CommonCRUDProvider.Id, tnrList);

        crudInputList.add(inputMap);

        crudProvider.invokeAdd(crudInputList);
        crudProvider.invokeSave();
        
        Map<String, Map<String, Object>> mapOfAttributesByPId = (Map) crudProvider.getMapOfAttributesByPId();
        Map<String, ENOXJsonObjectBuilder> computedPropertyMap = new HashMap<>();
        Set<String> idsForLinkableData = new HashSet<>();

        //find every ids from translationsDetails to build linkabledata and then individual referenced objects
        for (String tnr : tnrList) {
            Map<String, Object> resultMap = mapOfAttributesByPId.get(tnr);
            if ((resultMap== null) || !(resultMap.get("translationDetails") instanceof Map)) {
                continue;
            }
            // The keys of translationDetails are the referenced object ids. The set merges them
            // across all translations without duplicates, so they are resolved in one
            // DELPPRLinkableData.
            idsForLinkableData.addAll(((Map<String, Map>) resultMap.get("translationDetails")).keySet());
        }
        _logger.debug("idsForLinkableData: " + idsForLinkableData);

        // Built once, before the second loop, because getTranslationDetailsObject looks up every
        // detail id in it.
        DELPPRLinkableData linkableData = new DELPPRLinkableData(context, idsForLinkableData, CommonCRUDProvider.DB_3DSpace, new String[]{});

        for (String tnr : tnrList) {
            Map<String, Object> resultMap = mapOfAttributesByPId.get(tnr);

            // instanceof is false for null, so a missing value is skipped just like a value of the
            // wrong type.
            if ( resultMap== null || (!(resultMap.get(CommonCRUDProvider.From_IDs) instanceof List)) || (!(resultMap.get("translationDetails") instanceof Map)) ) {
                continue;
            }

            List<String> fromIds = (List<String>) resultMap.get(CommonCRUDProvider.From_IDs);
            if (fromIds == null || fromIds.isEmpty()) {
                continue;
            }

            ENOXJsonObjectBuilder translationDetails = getTranslationDetailsObject(context, linkableData, fromIds, (Map<String, Map<String, List<String>>>) resultMap.get("translationDetails"));
            computedPropertyMap.put(tnr, translationDetails);
        }

        return _logger.exit(computedPropertyMap);
    }

    /**
     * For each detail id, takes the referenced object from linkableData and attaches "attributes",
     * which maps each attribute name to an origin and a translation. Ids found in fromIds go to
     * objectReferences and all others go to contents. Example: fromIds [P] with details
     * {P:{title:[Bolt,Boulon]}, C:{...}} puts P with title {origin:Bolt, translation:Boulon} under
     * objectReferences and puts C under contents.
     */
    private static ENOXJsonObjectBuilder getTranslationDetailsObject(Context context, DELPPRLinkableData linkableData, List<String> fromIds, Map<String, Map<String, List<String>>> translationDetails) throws Exception {
        _logger.entry(context, linkableData, fromIds, translationDetails);
        
        ENOXJsonObjectBuilder translationDetailsObject = new ENOXJsonObjectBuilder();
        ENOXJsonArrayBuilder objectReferences = new ENOXJsonArrayBuilder();
        ENOXJsonArrayBuilder contents = new ENOXJsonArrayBuilder();

        for (String id : translationDetails.keySet()) {
            ENOXJsonObjectBuilder referenceBuilder = linkableData.getReferencedObject(id);
            ENOXJsonObjectBuilder attributesBuilder = new ENOXJsonObjectBuilder();

            for (String attrName : translationDetails.get(id).keySet()) {
                // Each list needs at least two elements, source text first and then translation,
                // or List.get throws.
                List<String> translation = translationDetails.get(id).get(attrName);

                ENOXJsonObjectBuilder translationBuilder = new ENOXJsonObjectBuilder();
                translationBuilder.add("origin", translation.get(0));
                translationBuilder.add("translation", translation.get(1));

                attributesBuilder.add(attrName, translationBuilder);
            }
            // The attributes are attached before the reference is placed in either array.
            referenceBuilder.add("attributes", attributesBuilder);
            if (fromIds.contains(id)) {
                objectReferences.add(referenceBuilder);
            } else {
                contents.add(referenceBuilder);
            }
        }

        // Empty arrays are left out, so details with no ids give an empty object.
        if (!objectReferences.isEmpty()) {
            translationDetailsObject.add("objectReferences", objectReferences);
        }
        if (!contents.isEmpty()) {
            translationDetailsObject.add("contents", contents);
        }

        return _logger.exit(translationDetailsObject);
    }

    /**
     * Builds the same JSON as getTranslationDetails from attribute maps keyed by translation id.
     * Only keys of fromIdsMap are visited, so a key present only in translationDetailsMap produces
     * nothing. An empty From_IDs list is not skipped here: it still yields an entry, with every
     * reference under contents.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Map<String, ENOXJsonObjectBuilder> buildTranslationDetailsForIndex(@context Context context, @inputParamAttrKey("From_IDs") Map<String, Object> fromIdsMap, @inputParamAttrKey("translationDetails") Map<String, Object> translationDetailsMap) throws Exception {
        _logger.entry(context, fromIdsMap, translationDetailsMap);

        Map<String, ENOXJsonObjectBuilder> computedPropertyMap = new HashMap<>();
        Set<String> idsForLinkableData = new HashSet<>();

        //find every refs to come
        for (String key : translationDetailsMap.keySet()) {
            // Values that are not maps add no ids.
            Object value = translationDetailsMap.get(key);
            if (!(value instanceof Map)) {
                continue;
            }
            idsForLinkableData.addAll(((Map<String, ?>) value).keySet());
        }
        _logger.debug("idsForLinkableData: " + idsForLinkableData);
        // Here references resolve against DB_Index instead of DB_3DSpace.
        DELPPRLinkableData linkableData = new DELPPRLinkableData(context, idsForLinkableData, CommonCRUDProvider.DB_Index, new String[]{});

        for (String key : fromIdsMap.keySet()) {
            Object fromIds = fromIdsMap.get(key);
            Object translationDetails = translationDetailsMap.get(key);

            // An entry is produced only when the key has both a From_IDs list and a
            // translationDetails map.
            if (!(fromIds instanceof List) || !(translationDetails instanceof Map)) {
                continue;
            }

            computedPropertyMap.put(key, getTranslationDetailsObject(context, linkableData, (List<String>)fromIds, (Map<String, Map<String, List<String>>>)translationDetails));
        }

        return _logger.exit(computedPropertyMap);
    }
}
