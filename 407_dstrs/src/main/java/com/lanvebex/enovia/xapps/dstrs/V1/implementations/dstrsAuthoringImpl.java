/*
 * Implements the translation authoring operations (create, replace, update and delete) on top of a
 * CommonCRUDProvider opened for the 3DSpace database in translation mode. Every operation follows
 * the same sequence: validate the payload and build one CRUD map per item, buffer all maps with
 * invokeAdd, check the status, persist with invokeSave, and check the status again. Any failed
 * check becomes an HTTP 400 ENOXException. Create and update share
 * convertTranslationDetailsJsonToMap to turn the nested translationDetails JSON into maps. Create,
 * replace and update accept between 1 and 50 items per call and take their provider options from
 * getCRUDOptions. Only delete commits the transaction explicitly.
 */
package com.lanvebex.enovia.xapps.dstrs.V1.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSCommonAuthoringImpl;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dstrs.V1.utils.dstrsPayloadUtil;
import com.lanvebex.enovia.xapps.dstrs.implementations.dstrsResourceHandlerEx;
import com.lanvebex.enovia.xapps.dstrs.interfaces.IdstrsAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.ContextUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class implements the authoring operations for the dstrs Model Element.
 *
 */
public class dstrsAuthoringImpl extends CRSCommonAuthoringImpl implements IdstrsAuthoring {

    /**
     * One logger shared by every instance; entry and exit calls bracket the create, replace and
     * update methods so their arguments and results are traced.
     */
    final private static XLogger _logger = XLoggerFactory.getXLogger("DELXTranslationERServicesLog");

    /**
     * Static, so it is initialized when the class loads and already exists when the constructor
     * passes it to super. The same handler is used to look up every localized error and success
     * message in this class.
     */
    private static dstrsResourceHandlerEx dstrsResourceHandlerEx = new dstrsResourceHandlerEx();

    public dstrsAuthoringImpl() {
        // Registers the base class for the translation CRUD version with the shared resource
        // handler; the third argument is passed as null.
        super(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_TRANSLATION, dstrsResourceHandlerEx, null);
    }

    /**
     * Creates one PLMTranslation per entry of the payload's "items" array and returns the
     * persisted ids in item order. All items are buffered before a single save, so a bad item
     * raises an exception before anything is added or saved.
     */
    @Override
    public List<String> createTranslation(HttpServletRequest request, Context rawContext, JsonObject payloadJson)
            throws Exception {

        _logger.entry(new Object[]{ rawContext,
                payloadJson });

        List<String> translationIdsToBeReturned = new ArrayList<>();

        // A fresh provider per call holds this request's buffer and temp-id mapping; its options
        // come from the request's query parameters through getCRUDOptions.
        CommonCRUDProvider xCRUDProviderDB = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_TRANSLATION, CommonCRUDProvider.DB_3DSpace, rawContext,
                getCRUDOptions(request));

        // The helper is asked for an ARRAY value, and the cast relies on it returning that type
        // for "items".
        JsonArray itemsJsonArray = (JsonArray) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(rawContext, payloadJson, "items", JsonValue.ValueType.ARRAY);
        int numberOfTranslationsToCreate = itemsJsonArray.size();

        // Upper bound on batch size: with 51 items the request fails with ITEM_COUNT_EXCEEDED,
        // quoting the limit "50".
        if (numberOfTranslationsToCreate > 50) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    dstrsResourceHandlerEx.getTranslationForErrorCode(rawContext, CommonResourceUtil.COMMON_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), String.valueOf(50)));
        }

        // A JsonArray size is never negative, so this rejects only an empty "items" array, with
        // ITEM_COUNT_SUBCEEDED for "items" and "0".
        if (numberOfTranslationsToCreate <= 0) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dstrsResourceHandlerEx.getTranslationForErrorCode(rawContext, CommonResourceUtil.COMMON_NLS_KEY.ITEM_COUNT_SUBCEEDED.toString(), new String[]{
                    "items", "0" }));
        }

        // Temp ids are recorded in item order so that the final loop can return real ids in the
        // same order as the payload items.
        List<String> lstFullTempIds = new ArrayList<>();

        List<Map<String, Object>> lstHshCrudData = new ArrayList<Map<String, Object>>();

        for (int itemIndex = 0; itemIndex < numberOfTranslationsToCreate; ++itemIndex) {

            // The provider issues a temporary id that links this CRUD map to the object created at
            // save time.
            String translationTempId = xCRUDProviderDB.getNewId();
            lstFullTempIds.add(translationTempId);

            // In the Jakarta JSON API, getJsonObject casts the element, so an item that is not a
            // JSON object fails with ClassCastException rather than a 400.
            JsonObject itemData = itemsJsonArray.getJsonObject(itemIndex);

            JsonString jsonLanguageId = (JsonString) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(rawContext, itemData, "languageId",
                    JsonValue.ValueType.STRING);

            // converting translationDetails JSON object to Map<identifier,Map<attributeName,List<origin,translation>>>
            Map<String, Map<String, List<String>>> translationDetails = new HashMap<>();
            JsonObject jsonTranslationDetails = (JsonObject) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(rawContext, itemData,
                    "translationDetails", JsonValue.ValueType.OBJECT);

            // Fills translationDetails and returns the identifier of the last objectReferences
            // entry. For references [A, B], From_IDs becomes B while translationDetails keeps both
            // A and B. It is null if the array is empty.
            String lastIdentifier = convertTranslationDetailsJsonToMap(rawContext, jsonTranslationDetails, translationDetails);

            // constructing CRUD map to create translation
            Map<String, Object> crudMapToCreateTranslation = new HashMap<>();
            // The map carries the action, the fixed type PLMTranslation, the temp id, the
            // language, the source object in From_IDs and the full attribute map.
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToCreateTranslation, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToCreateTranslation, CommonCRUDProvider.Type, "PLMTranslation");
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToCreateTranslation, CommonCRUDProvider.Id, translationTempId);
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToCreateTranslation, "languageId", jsonLanguageId.getString());
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToCreateTranslation, CommonCRUDProvider.From_IDs, lastIdentifier);
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToCreateTranslation, "translationDetails", translationDetails);

            lstHshCrudData.add(crudMapToCreateTranslation);
            _logger.debug("lstHshCrudData: " + lstHshCrudData);
        }

        // Add the translations to the CRUD Buffer Interface
        xCRUDProviderDB.invokeAdd(lstHshCrudData);

        CommonCRUDProvider.CommonCRUDStatusCode common_status = xCRUDProviderDB.getStatusCode();
        if (common_status != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    dstrsResourceHandlerEx.getTranslationForErrorCode(rawContext, xCRUDProviderDB.getStatusMessage()));
        }

        // Persist translations in the DB
        xCRUDProviderDB.invokeSave();

        common_status = xCRUDProviderDB.getStatusCode();
        if (common_status != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    dstrsResourceHandlerEx.getTranslationForErrorCode(rawContext, xCRUDProviderDB.getStatusMessage()));
        }

        // Identify the translations just created in the DB
        for (String tempId : lstFullTempIds) {
            // Resolves each temp id to the id assigned by the database at save time.
            String idToBeReturned = xCRUDProviderDB.getIdFromTempId(tempId);
            translationIdsToBeReturned.add(idToBeReturned);
        }

        // Logs the result on exit and returns it unchanged.
        return _logger.exit(translationIdsToBeReturned);

    }

    /**
     * Creates a new PLMTranslation for each item that names an existing dstrs:Translation to
     * replace. No request is available here, so getCRUDOptions(null) yields empty options and the
     * origin check cannot be switched off.
     */
    @Override
    public List<String> replaceWithNewTranslation(Context rawContext, JsonObject payloadJson) throws Exception {

        _logger.entry(new Object[]{ rawContext,
                payloadJson });

        List<String> translationIdsToBeReturned = new ArrayList<>();

        // Options are empty because the request argument is null.
        CommonCRUDProvider xCRUDProviderDB = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_TRANSLATION, CommonCRUDProvider.DB_3DSpace, rawContext, getCRUDOptions(null));

        JsonArray itemsJsonArray = (JsonArray) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(rawContext, payloadJson, "items", JsonValue.ValueType.ARRAY);
        int numberOfTranslationsToCreate = itemsJsonArray.size();

        // Same 1 to 50 item bounds as createTranslation.
        if (numberOfTranslationsToCreate > 50) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    dstrsResourceHandlerEx.getTranslationForErrorCode(rawContext, CommonResourceUtil.COMMON_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), String.valueOf(50)));
        }

        if (numberOfTranslationsToCreate <= 0) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dstrsResourceHandlerEx.getTranslationForErrorCode(rawContext, CommonResourceUtil.COMMON_NLS_KEY.ITEM_COUNT_SUBCEEDED.toString(), new String[]{
                    "items", "0" }));
        }

        List<String> lstFullTempIds = new ArrayList<>();

        List<Map<String, Object>> lstHshCrudData = new ArrayList<Map<String, Object>>();

        for (int itemIndex = 0; itemIndex < numberOfTranslationsToCreate; ++itemIndex) {

            // The temp id is added to lstFullTempIds before the item is validated; a failing item
            // throws, so no partial list is returned.
            String translationTempId = xCRUDProviderDB.getNewId();
            lstFullTempIds.add(translationTempId);

            JsonObject itemData = itemsJsonArray.getJsonObject(itemIndex);

            // The id of the translation being replaced must be a string; any other type is
            // rejected by the payload helper.
            JsonString jsonTranslationIdToBeReplaced = (JsonString) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(rawContext, itemData,
                    "translationIdToBeReplaced", JsonValue.ValueType.STRING);

            // check if a translation is existing for this ID
            if (!CommonMiscUtil.checkClassesTypes(rawContext, "dstrs:Translation", jsonTranslationIdToBeReplaced.getString())) {
                // Reached when the id does not belong to class dstrs:Translation; the error quotes
                // the offending id.
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dstrsResourceHandlerEx.getTranslationForErrorCode(rawContext,
                        CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), jsonTranslationIdToBeReplaced.getString()));
            }

            // Only the object references inside translationDetails are read here; attribute values
            // are neither parsed nor sent to the CRUD map.
            JsonObject jsonTranslationDetails = (JsonObject) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(rawContext, itemData,
                    "translationDetails", JsonValue.ValueType.OBJECT);

            JsonArray objectReferencesJSONArray = (JsonArray) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(rawContext, jsonTranslationDetails,
                    "objectReferences", JsonValue.ValueType.ARRAY);

            // check that every referenced id is valid
            String objectId = null;
            // Each reference id must resolve to a type or the request fails with
            // PAYLOAD_DATA_INVALID. objectId keeps the last one: for [A, B] it ends as B.
            for (int objectReferenceIndex = 0; objectReferenceIndex < objectReferencesJSONArray.size(); ++objectReferenceIndex) {

                JsonObject jsonObjectReference = objectReferencesJSONArray.getJsonObject(objectReferenceIndex);

                JsonString identifier = (JsonString) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(rawContext, jsonObjectReference, "identifier",
                        JsonValue.ValueType.STRING);
                objectId = identifier.getString();
                String type = CommonMiscUtil.getTypeFromID(rawContext, objectId);
                if (type == null) {
                    throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dstrsResourceHandlerEx.getTranslationForErrorCode(rawContext,
                            CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), objectId));

                }
            }

            // constructing CRUD map to create translation
            Map<String, Object> crudMapToCreateTranslation = new HashMap<>();
            // Unlike create, the map has no languageId or translationDetails; it links the new
            // object to the last reference and names the translation to replace.
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToCreateTranslation, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToCreateTranslation, CommonCRUDProvider.Type, "PLMTranslation");
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToCreateTranslation, CommonCRUDProvider.Id, translationTempId);
            // objectId is null when objectReferences is empty, since the loop never ran.
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToCreateTranslation, CommonCRUDProvider.From_IDs, objectId);
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToCreateTranslation, "translationIdToBeReplaced", jsonTranslationIdToBeReplaced.getString());

            lstHshCrudData.add(crudMapToCreateTranslation);
            _logger.debug("lstHshCrudData: " + lstHshCrudData);
        }

        // Add the translations to the CRUD Buffer Interface
        xCRUDProviderDB.invokeAdd(lstHshCrudData);

        // Same two-phase check as create: the add status first, then the save status.
        CommonCRUDProvider.CommonCRUDStatusCode common_status = xCRUDProviderDB.getStatusCode();
        if (common_status != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    dstrsResourceHandlerEx.getTranslationForErrorCode(rawContext, xCRUDProviderDB.getStatusMessage()));
        }

        // Persist translations in the DB
        xCRUDProviderDB.invokeSave();

        common_status = xCRUDProviderDB.getStatusCode();
        if (common_status != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    dstrsResourceHandlerEx.getTranslationForErrorCode(rawContext, xCRUDProviderDB.getStatusMessage()));
        }

        // Identify the translations just created in the DB
        for (String tempId : lstFullTempIds) {
            // Ids are returned in item order, as in createTranslation.
            String idToBeReturned = xCRUDProviderDB.getIdFromTempId(tempId);
            translationIdsToBeReturned.add(idToBeReturned);
        }

        return _logger.exit(translationIdsToBeReturned);
    }

    /**
     * Updates existing translations given as a bare JSON array. Each element needs an "id" of
     * class baseType, passes the cestamp check and carries translationDetails. The ids are
     * returned as they appear in the payload, not read back from the provider.
     */
    @Override
    public List<String> updateTranslation(HttpServletRequest request, Context context, String baseType, String baseName, JsonArray payloadArray)
            throws Exception {

        _logger.entry(new Object[]{ context,
                payloadArray });

        // payloadArray is the list itself, so the 1 to 50 bounds apply to its direct elements.
        int numberOfTranslationToUpdate = payloadArray.size();

        if (numberOfTranslationToUpdate > 50) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    dstrsResourceHandlerEx.getTranslationForErrorCode(context, CommonResourceUtil.COMMON_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), String.valueOf(50)));
        }

        if (numberOfTranslationToUpdate <= 0) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dstrsResourceHandlerEx.getTranslationForErrorCode(context,
                    CommonResourceUtil.COMMON_NLS_KEY.ITEM_COUNT_SUBCEEDED.toString(), new String[]{
                            "items", "0" }));
        }

        List<String> lstTranslationId = new ArrayList<>();
        List<Map<String, Object>> lstHshCrudData = new ArrayList<Map<String, Object>>();

        // Options come from the request, so $ignoreOriginValueCheck applies here as in create.
        CommonCRUDProvider xCRUDProviderDB = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_TRANSLATION, CommonCRUDProvider.DB_3DSpace, context, getCRUDOptions(request));

        Map<String, Object> crudMapToUpdateTranslation;

        for (int itemIndex = 0; itemIndex < numberOfTranslationToUpdate; ++itemIndex) {

            JsonValue itemData = payloadArray.get(itemIndex);

            // A non-object element is rejected with its JSON text in the message before any cast.
            if (itemData.getValueType() != JsonValue.ValueType.OBJECT) {
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                        dstrsResourceHandlerEx.getTranslationForErrorCode(context, CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), itemData.toString()));
            }
            JsonObject translation = (JsonObject) itemData;

            JsonString jsonTranslationId = (JsonString) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(context, translation, "id", JsonValue.ValueType.STRING);

            // The id is collected before it is validated; since any failing item throws, the list
            // is returned only if every item passes or is skipped.
            lstTranslationId.add(jsonTranslationId.getString());

            // check if a translation is existing for this ID and matches the provided type
            if (!CommonMiscUtil.checkClassesTypes(context, baseType, jsonTranslationId.getString())) {
                if (payloadArray.size() > 0) {
                    throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                            dstrsResourceHandlerEx.getTranslationForErrorCode(context, CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),
                                    jsonTranslationId.getString()));
                }
                // Id in Path doesn't exist
                throw new ENOXException(HttpServletResponse.SC_NOT_FOUND, CommonResourceUtil.getENOInternalResourceHandler()
                        .getTranslation(context, "CRS.internal.URINotFound", new String[]{}));
            }

            // check if the modification is on the good TS.
            validateCestamp(context, jsonTranslationId.getString(), translation);

            // The stored type of the existing object is used for the CRUD map instead of a fixed
            // PLMTranslation.
            String type = CommonMiscUtil.getTypeFromID(context, jsonTranslationId.getString());

            // An item whose type is null or empty is skipped without a CRUD map, but its id stays
            // in lstTranslationId and is still returned.
            if (type == null || type.isEmpty()) {
                continue;
            }

            JsonObject jsonTranslationDetails = (JsonObject) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(context, translation,
                    "translationDetails", JsonValue.ValueType.OBJECT);

            Map<String, Map<String, List<String>>> translationDetails = new HashMap<>();

            // Same conversion as in create; lastIdentifier again becomes From_IDs.
            String lastIdentifier = convertTranslationDetailsJsonToMap(context, jsonTranslationDetails, translationDetails);
            crudMapToUpdateTranslation = new HashMap<String, Object>();
            // The map uses the Update action and the real id, so no temp id is needed and no id
            // mapping follows the save.
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToUpdateTranslation, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Update);
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToUpdateTranslation, CommonCRUDProvider.Type, type);
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToUpdateTranslation, CommonCRUDProvider.Id, jsonTranslationId.getString());
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToUpdateTranslation, CommonCRUDProvider.From_IDs, lastIdentifier);
            xCRUDProviderDB.addEntryToCRUDMap(crudMapToUpdateTranslation, "translationDetails", translationDetails);

            lstHshCrudData.add(crudMapToUpdateTranslation);
            _logger.debug("lstHshCrudData: " + lstHshCrudData);
        }

        // All update maps are buffered together; if every item was skipped, the list passed here
        // is empty.
        xCRUDProviderDB.invokeAdd(lstHshCrudData);
        CommonCRUDProvider.CommonCRUDStatusCode common_status = xCRUDProviderDB.getStatusCode();
        if (common_status != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    dstrsResourceHandlerEx.getTranslationForErrorCode(context, xCRUDProviderDB.getStatusMessage()));
        }
        // Persists every buffered update in one save; as in the other methods, failures surface
        // through the status code, not an exception.
        xCRUDProviderDB.invokeSave();
        common_status = xCRUDProviderDB.getStatusCode();
        if (common_status != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    dstrsResourceHandlerEx.getTranslationForErrorCode(context, xCRUDProviderDB.getStatusMessage()));
        }

        // Returns the payload ids in order, including any items skipped above.
        return _logger.exit(lstTranslationId);
    }

    // converting translationDetails JSON format to below Map structure
    // Map<identifier,Map<attributeName,List<origin,translation>>>
    private String convertTranslationDetailsJsonToMap(Context context, JsonObject jsonTranslationDetails,
                                                                Map<String, Map<String, List<String>>> translationDetails) throws Exception
    {
        // Walks objectReferences and writes into the caller's map; the return value is the
        // identifier of the last reference, or null if there are none.
        String lastIdentifier;
        JsonArray objectReferencesJSONArray = (JsonArray) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonTranslationDetails,
                "objectReferences", JsonValue.ValueType.ARRAY);
        lastIdentifier = null;
        for (int objectReferenceIndex = 0; objectReferenceIndex < objectReferencesJSONArray.size(); ++objectReferenceIndex) {
            // A new attribute map per reference, so values of different references are never
            // merged.
            Map<String, List<String>> attributes = new HashMap<>();
            JsonObject jsonObjectReference = objectReferencesJSONArray.getJsonObject(objectReferenceIndex);
            JsonString identifier = (JsonString) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonObjectReference, "identifier",
                    JsonValue.ValueType.STRING);
            // Overwritten on each pass, so after the loop it holds only the final identifier.
            lastIdentifier = identifier.getString();
            // Id isn't valid => return 400
            String type = CommonMiscUtil.getTypeFromID(context, lastIdentifier);
            // check if provided ID is valid
            if (type==null){
                // An identifier with no resolvable type fails the whole request with
                // PAYLOAD_DATA_INVALID naming that identifier.
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dstrsResourceHandlerEx.getTranslationForErrorCode(context,
                        CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), lastIdentifier));
            }
            JsonObject jsonAttributes = (JsonObject) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonObjectReference, "attributes",
                    JsonValue.ValueType.OBJECT);

            // Every key of "attributes" must hold an object with string "origin" and "translation"
            // fields. For {"title":{"origin":"Hello","translation":"Bonjour"}} the entry is title
            // mapped to [Hello, Bonjour].
            for (String attributeName : jsonAttributes.keySet()) {
                JsonObject attributesValues = (JsonObject) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonAttributes, attributeName,
                        JsonValue.ValueType.OBJECT);
                JsonString jsonOriginValue = (JsonString) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(context, attributesValues, "origin",
                        JsonValue.ValueType.STRING);
                JsonString jsonTranslationValue = (JsonString) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(context, attributesValues,
                        "translation", JsonValue.ValueType.STRING);
                // Index 0 is the origin and index 1 the translation; Arrays.asList gives a
                // fixed-size list, so entries cannot be added later.
                attributes.put(attributeName, Arrays.asList(jsonOriginValue.getString(), jsonTranslationValue.getString()));
            }
            // Keyed by identifier via HashMap.put, so a repeated identifier replaces the earlier
            // reference's attributes.
            translationDetails.put(identifier.getString(), attributes);
        }
        return lastIdentifier;
    }

    /**
     * Deletes a single translation by id, always sending the type PLMTranslation in the CRUD map.
     * On success it commits the transaction and returns a localized success response.
     */
    @Override
    public ENOXJsonObjectBuilder deleteTranslation(Context context, String translationId, String type) throws Exception {

        // The three-argument constructor passes no CRUD options, unlike create and update.
        CommonCRUDProvider xCRUDProviderDB = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_TRANSLATION, CommonCRUDProvider.DB_3DSpace, context);

        List<Map<String, Object>> lstHshCrudData = new ArrayList<Map<String, Object>>();

        Map<String, Object> crudMapToDeleteTranslation = new HashMap<>();

        xCRUDProviderDB.addEntryToCRUDMap(crudMapToDeleteTranslation, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
        xCRUDProviderDB.addEntryToCRUDMap(crudMapToDeleteTranslation, CommonCRUDProvider.Type, "PLMTranslation");
        xCRUDProviderDB.addEntryToCRUDMap(crudMapToDeleteTranslation, CommonCRUDProvider.Id, translationId);

        lstHshCrudData.add(crudMapToDeleteTranslation);

        // Buffers the one delete map; the status is checked before saving, as in the other
        // operations.
        xCRUDProviderDB.invokeAdd(lstHshCrudData);

        CommonCRUDProvider.CommonCRUDStatusCode common_status = xCRUDProviderDB.getStatusCode();
        if (common_status != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    dstrsResourceHandlerEx.getTranslationForErrorCode(context, xCRUDProviderDB.getStatusMessage()));
        }

        // Persist deletion in the DB
        xCRUDProviderDB.invokeSave();

        common_status = xCRUDProviderDB.getStatusCode();
        if (common_status != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    dstrsResourceHandlerEx.getTranslationForErrorCode(context, xCRUDProviderDB.getStatusMessage()));
        } else {
            // Runs only when the save succeeded, so a failed delete never reaches the commit; no
            // other method here commits.
            ContextUtil.commitTransaction(context);
        }

        // The success payload is built from the localized "dstrs.DeleteSuccess" message.
        return ENOXMiscTools.getStandardResponseSuccess(dstrsResourceHandlerEx.getTranslation(context, "dstrs.DeleteSuccess", new String[]{}));

    }

    /**
     * Builds provider options from query parameters. A null request, as in
     * replaceWithNewTranslation, gives an empty map.
     */
    private Map<String, Object> getCRUDOptions(HttpServletRequest request) {
        Map<String, Object> crudOptions = new HashMap<>();

        if (request == null) {
            return crudOptions;
        }

        // Handle internal query param "$ignoreOriginValueCheck"
        if (request.getParameterMap().get("$ignoreOriginValueCheck") != null)
            crudOptions.put("ignoreOriginValueCheck", request.getParameterMap().get("$ignoreOriginValueCheck"));

        // The value stored is the String[] from the servlet parameter map, so
        // "?$ignoreOriginValueCheck=true" yields ignoreOriginValueCheck mapped to ["true"]. The
        // mere presence of the parameter sets the option, whatever its value.
        return crudOptions;
    }

}
