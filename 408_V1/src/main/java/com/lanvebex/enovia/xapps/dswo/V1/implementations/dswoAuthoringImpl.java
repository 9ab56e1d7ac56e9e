package com.lanvebex.enovia.xapps.dswo.V1.implementations;

import com.lanvebex.delmia.DELMfgExecModelServices.CreateUpdateWOServices.DELMfgExecWOServices;
import com.lanvebex.delmia.crud.corpus.tools.conceptual_keys.DELCRUDCorpusConceptualKeys;
import com.lanvebex.delmia.crud.services.base.constants.DELCRUDAction;
import com.lanvebex.delmia.crud.services.base.constants.DELCRUDConceptualKeys;
import com.lanvebex.delmia.crud.services.itf.DELCRUDResultItf;
import com.lanvebex.delmia.crud.services.itf.DELCRUDServicesItf;
import com.lanvebex.delmia.crud.services.provided.versions.DELCRUDProvidedVersions;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.utils.JsonUtil;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dswo.implementations.dswoResourceHandler;
import com.lanvebex.enovia.xapps.dswo.interfaces.IdswoAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.model.Oxid;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;
import jakarta.servlet.http.HttpServletRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dswoAuthoringImpl implements IdswoAuthoring {

    private static final XLogger _log = XLoggerFactory.getXLogger(dswoAuthoringImpl.class);
    private static final int MAX_NUM_POST_PRODUCTION_PLAN = 50;
    private static final int MAX_NUM_CREATEWO_FROMPROCESS = 1;
    private dswoResourceHandler resourceHandler = new dswoResourceHandler();

    /**
     * This list is both the CRUD SELECT_ATTRS list for every Read command and the key order used
     * by buildJsonProdPlan. A name added here shows up in the response only if CRUD returns it as
     * a String.
     */
    private static final List<Object> prodPlanAttrList = new ArrayList<Object>(Arrays.asList("name", "title",
            "description", "id", "type", "modified", "created", "revision", "state", "owner", "organization",
            "collabspace", "horizonStartDate", "horizonEndDate", "dateMRP", "lastSchedulingSave", "cestamp",
            "timeZone"));
    private static final String CONST_ORGANIZATIONAL_RESOURCE = "organizationalResource";
    private static final String DSRSC_ORG_RESOURCE = "dsrsc:Resource";
    private static final String RESOURCE = "resource";
    private static final String DSWO_ASSIGNED_WORKCENTER = "dswo:AssignedWorkCenter";
    private static final int MAX_NUM_ORG_RESOURCE = 50;

    private static final String R_460 = "R_460";
    private static final String R_247 = "R_247";

    /**
     * @param context
     * @param bodyBuilder JsonObject with an "items" array; each item may hold an
     *                    "attributes" object containing:
     *                    <ul>
     *                    <li>title: string - optional</li>
     *                    <li>description: string - optional</li>
     *                    <li>horizonStartDate: string - optional</li>
     *                    <li>horizonEndDate: string - optional</li>
     *                    <li>dateMRP: string - optional</li>
     *                    <li>lastSchedulingSave: string - optional</li>
     *                    <li>timeZone: string - optional</li>
     *                    <li>organizationalResource: object - optional</li>
     *                    </ul>
     * @return the IDs of the created production plans
     * @throws Exception
     */
    @Override
    public Set<String> createProductionPlans(@context Context context,
            JsonObject bodyBuilder)
            throws Exception {

        Set<String> productionPlanIds = new HashSet<String>();

        // Without "items" no CRUD call is made and the empty set is returned.
        if (bodyBuilder.containsKey("items")) {
            // ##### Get items, check count is within threshold #####
            JsonArray itemsArray = bodyBuilder.getJsonArray("items");
            // The limit is checked before any CRUD session is opened, so an oversized request
            // creates nothing.
            if (itemsArray.size() > MAX_NUM_POST_PRODUCTION_PLAN) {
                String errorMsg = resourceHandler.getTranslation(context,
                        dswoStringResourceKeys.dswo_CreateItemCountExceeded.getKey(),
                        new String[] { String.valueOf(MAX_NUM_POST_PRODUCTION_PLAN) });
                throw new ENOXException(400, errorMsg);
            }

            // ##### Transform from json input to list instances for CRUD service #####
            DELCRUDServicesItf delcrudServicesItf = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER
                    .getCRUDServicesImpl(CommonCRUDProvider.DB_3DSpace, context);
            List<Map<String, List<Object>>> listInstancesToCreate = new ArrayList<Map<String, List<Object>>>();
            Set<String> tempIds = new HashSet<String>();
            // Items that are not JSON objects are skipped silently, yet they still count toward
            // the 50-item limit checked above.
            for (JsonValue jsonValueItem : itemsArray) {
                if (jsonValueItem.getValueType().equals(ValueType.OBJECT)) {
                    JsonObject item = (JsonObject) jsonValueItem;
                    Map<String, List<Object>> mapAttributePO = new HashMap<String, List<Object>>();
                    // Each object item gets its own temporary ID. It is the only link between the
                    // command and the persistent ID returned by save.
                    String tempId = delcrudServicesItf.getNewId();
                    tempIds.add(tempId);
                    mapAttributePO.put(CommonCRUDProvider.Action,
                            Arrays.asList(new Object[] { CommonCRUDProvider.Action_Create }));
                    mapAttributePO.put(CommonCRUDProvider.Type,
                            Arrays.asList(new Object[] { "dswo:ProductionPlan" }));
                    mapAttributePO.put(CommonCRUDProvider.Id, Arrays.asList(new Object[] { tempId }));
                    if (item.containsKey("attributes")) {
                        JsonObject attributes = item.getJsonObject("attributes");
                        // add string attributes
                        checkStringAttrAndAddToCommand(context, attributes, mapAttributePO, "title");
                        checkStringAttrAndAddToCommand(context, attributes, mapAttributePO, "description");
                        checkStringAttrAndAddToCommand(context, attributes, mapAttributePO,
                                "horizonStartDate");
                        checkStringAttrAndAddToCommand(context, attributes, mapAttributePO,
                                "horizonEndDate");
                        checkStringAttrAndAddToCommand(context, attributes, mapAttributePO, "dateMRP");
                        checkStringAttrAndAddToCommand(context, attributes, mapAttributePO,
                                "lastSchedulingSave");
                        checkStringAttrAndAddToCommand(context, attributes, mapAttributePO, "timeZone");
                        // add object attributes
                        checkObjectAttrAndAddToCommand(context, attributes, mapAttributePO,
                                CONST_ORGANIZATIONAL_RESOURCE);
                    }
                    listInstancesToCreate.add(mapAttributePO);
                }
            }

            // ##### Run CRUD #####
            DELCRUDResultItf addResult = delcrudServicesItf.add(listInstancesToCreate);
            // An exact code match maps to a 400 with a translated message; every other failure of
            // add is a 500 carrying the raw status message.
            if (!addResult.getStatusCode().equals(DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS)) {
                // The status message is split on ";". The first segment is the error code, and for
                // a length error the next three segments fill the translated message, so that case
                // needs at least four segments.
                String[] addMessageSplit = addResult.getStatusMessage().split(";");
                switch (addMessageSplit[0]) {
                    case "ATTRIBUTE_VALUE_LENGTH_EXCEEDS_AUTHORIZED":
                        String errorMessage = resourceHandler.getTranslation(context,
                                dswoStringResourceKeys.dswo_ValueLengthExceedsAuthorized.getKey(),
                                new String[] { addMessageSplit[1], addMessageSplit[2], addMessageSplit[3] });
                        throw new ENOXException(400, errorMessage);
                    default:
                        throw new ENOXException(500, "Create ProductionPlan failed, reason: "
                                + addResult.getStatusMessage());
                }
            }
            DELCRUDResultItf saveResult = delcrudServicesItf.save();
            if (!saveResult.getStatusCode().equals(DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS)) {
                throw new ENOXException(500, "Save ProductionPlan failed, reason: " + saveResult.getStatusMessage());
            }

            // ##### Get IDs of created items #####
            productionPlanIds = tempIds.stream()
                    .map(tempId -> saveResult.getIdFromTempId(tempId))
                    .collect(Collectors.toSet());
        }

        return productionPlanIds;
    }

    /**
     * An extended version of {@link #checkStringAttrAndAddToCommand(Context,
     * JsonObject, Map, String)}, added with a new parameter of renamedAttrName. It
     * will check if the Json object contains the specified attribute name and add
     * to the command with the renamed attribute name.
     * 
     * @param context
     * @param attributes
     * @param mapAttributePO
     * @param attrName
     * @param renamedAttrName
     * @throws ENOXException
     */
    private void checkStringAttrAndAddToCommand(Context context, JsonObject attributes,
            Map<String, List<Object>> mapAttributePO,
            String attrName, String renamedAttrName) throws ENOXException {
        try {
            if (attributes.containsKey(attrName)) {
                // getString throws ClassCastException when the value is not a JSON string,
                // including JSON null. That exception becomes a 400 naming the original attrName,
                // not the renamed key.
                mapAttributePO.put(renamedAttrName, Arrays.asList(new Object[] { attributes.getString(attrName) }));
            }
        } catch (ClassCastException e) {
            String errorMessage = resourceHandler.getTranslation(context,
                    dswoStringResourceKeys.dswo_InvalidTypeForAttribute.getKey(),
                    new String[] { attrName });
            throw new ENOXException(400, errorMessage);
        }
    }

    /**
     * For string attributes, CRUD services only accept parameters in JSON array
     * format. This function converts JSON string attribute values to JSON array
     * format, and adds them to the command map.
     * If the specified attribute does not exist, nothing is added.
     * For example, The JSON request string: "title": "PP title", then the
     * following
     * JSON array will be added: "title": ["PP title"]
     *
     * @param context        - the user context.
     * @param attributes     - JsonObject of attributes in the plant.
     * @param mapAttributePO - map of attributes to be add to CRUD command.
     * @param attrName       - the attribute name to be converted.
     * @throws ENOXException
     */
    private void checkStringAttrAndAddToCommand(Context context, JsonObject attributes,
            Map<String, List<Object>> mapAttributePO,
            String attrName) throws ENOXException {
        try {
            if (attributes.containsKey(attrName)) {
                // A non-string value, JSON null included, raises ClassCastException from getString
                // and is reported as a 400 for this attribute.
                mapAttributePO.put(attrName, Arrays.asList(new Object[] { attributes.getString(attrName) }));
            }
        } catch (ClassCastException e) {
            String errorMessage = resourceHandler.getTranslation(context,
                    dswoStringResourceKeys.dswo_InvalidTypeForAttribute.getKey(),
                    new String[] { attrName });
            throw new ENOXException(400, errorMessage);
        }
    }

    /**
     * For object attributes, CRUD services only accept parameters in JSON array
     * format. This function converts the JSON object attribute value to a map,
     * adds the HTTP session of the context to it under the key "session", and
     * adds it wrapped in a list to the command map.
     * 
     * @param context
     * @param attributes
     * @param mapAttributePO
     * @param attrName
     * @throws ENOXException
     */
    private void checkObjectAttrAndAddToCommand(Context context, JsonObject attributes,
            Map<String, List<Object>> mapAttributePO,
            String attrName) throws ENOXException {
        if (attributes.containsKey(attrName)) {
            if (attributes.get(attrName).getValueType() != ValueType.OBJECT) {
                String errorMessage = resourceHandler.getTranslation(context,
                        dswoStringResourceKeys.dswo_InvalidTypeForAttribute.getKey(),
                        new String[] { attrName });
                throw new ENOXException(400, errorMessage);
            }

            // The value is known to be a JSON object at this point. The put of "session" below
            // requires the converted map to be modifiable.
            if (attributes.containsKey(attrName)) {
                Map<String, Object> organizationalResourceAttrMap = (Map<String, Object>) JsonUtil
                        .convertJsonValueToObject(attributes.get(attrName));
                // The CRUD command for this attribute receives the HTTP session alongside the
                // user-supplied fields, under the key "session". A body field named "session" is
                // overwritten.
                organizationalResourceAttrMap.put("session", dswoUtility.getHttpSessionFromContext(context));
                mapAttributePO.put(attrName, Arrays.asList(new Object[] { organizationalResourceAttrMap }));
            }
        }
    }

    /**
     * @param context
     * @param bodyBuilder
     * @param httpRequest
     * @return A list of WO Ids added
     * @throws IOException
     * @throws Exception
     */
    @Override
    public Set<String> createWorkOrdersFromProcess(Context context,
                                                   JsonObject bodyBuilder,
                                                   HttpServletRequest httpRequest)
            throws IOException, Exception {
        _log.info("dswoAuthoringImpl::createWorkOrdersFromProcess");
        _log.entry(new Object[] { context, bodyBuilder, httpRequest });
        // The limit on the number of work orders created applies whether or not a "devmode" key is present.
        Set<String> workOrderIds = new HashSet<String>();
        boolean devMode = bodyBuilder.containsKey("devmode");

        // A body without "items" returns an empty set without calling CreateWO.
        if (!bodyBuilder.containsKey("items")) {
            return workOrderIds;
        }

        JsonArray itemsArray = bodyBuilder.getJsonArray("items");
        // If there is more than one creation request, throw an exception
        if (itemsArray.size() > MAX_NUM_CREATEWO_FROMPROCESS) {
            String errorMsg = resourceHandler.getTranslation(context,
                    dswoStringResourceKeys.dswo_CreateItemCountExceeded.getKey(),
                    new String[] { String.valueOf(MAX_NUM_CREATEWO_FROMPROCESS) });
            throw new ENOXException(400, errorMsg);
        }

        // Translation validates every item first, so malformed input is rejected with a 400 before
        // CreateWO is called.
        String createWOInput = translateItemsArrayForCreateWO(context, itemsArray).toString();
        _log.debug("Debug : itemsForCreateWO = {}", createWOInput);

        InputStream createWOInputStream = new ByteArrayInputStream(createWOInput.getBytes());
        String createWOOutputString = "";

        try {
            // getSession(false) never creates a session; when the request has none, null is passed
            // to CreateWO.
            createWOOutputString = DELMfgExecWOServices.CreateWO(httpRequest.getSession(false), context,
                    createWOInputStream, DELMfgExecWOServices.DELMfgExecWOMask.Default,
                    DELMfgExecWOServices.DELMfgExecWOVersion.V3);
        } catch (Exception e) {
            // The CreateWO failure message is classified by substring. The length check runs first
            // and, like the create path above it, reads three arguments from segments one to three
            // of the ";"-split message. Any message that matches no known phase is rethrown
            // unchanged at the end.
            String[] errorMessageSplit = e.getMessage().split(";");
            if (errorMessageSplit[0].contains("ATTRIBUTE_VALUE_LENGTH_EXCEEDS_AUTHORIZED")) {
                String errorMessage = resourceHandler.getTranslation(context,
                        dswoStringResourceKeys.dswo_ValueLengthExceedsAuthorized.getKey(),
                        new String[] { errorMessageSplit[1], errorMessageSplit[2], errorMessageSplit[3] });
                // The "\\n" regex removes newline characters from the translated text before it
                // goes into the 400 response.
                errorMessage = errorMessage.replaceAll("\\n", "");
                throw new ENOXException(400, errorMessage);
            }
            if (e.getMessage().contains("ReadWorkplan LaunchAdvExpandPrcs") ||
                    e.getMessage().contains("ReadRemoteObjectInfo")) {
                String errorMessage = resourceHandler.getTranslation(context,
                        dswoStringResourceKeys.dswo_InvalidCreateWOInput3DSpace.getKey(), new String[] {});
                throw new ENOXException(400, errorMessage);
            } else if (e.getMessage().contains("SaveCreateUpdateWO")) {
                String errorMessage = resourceHandler.getTranslation(context,
                        dswoStringResourceKeys.dswo_InvalidCreateWOInput3DMfgWO.getKey(), new String[] {});
                throw new ENOXException(400, errorMessage);
            } else if (e.getMessage().contains("Need to choose mfgitemId for following processId")) {
                // The part after the first ":" is passed as the message argument. Text after a
                // second ":" is dropped.
                String[] errorMessages = e.getMessage().split(":");
                String errorMessage = resourceHandler.getTranslation(context,
                        dswoStringResourceKeys.dswo_MissingMfgItemScope.getKey(),
                        new String[] { errorMessages[1] });
                throw new ENOXException(400, errorMessage);
            } else {
                throw e;
            }
        }

        // CreateWO is expected to return a JSON array of objects that each carry a string "id".
        // The set removes duplicate IDs.
        JsonArray createWOOutputArray = Json.createReader(new StringReader(createWOOutputString)).readArray();
        for (JsonObject createWOOutput : createWOOutputArray.getValuesAs(JsonObject.class)) {
            String workOrderId = createWOOutput.getString("id");
            workOrderIds.add(workOrderId);
        }
        return workOrderIds;
    }

    /**
     * This method translates the input items to contain only keys utilised by
     * 3DMfgWorkOrder service.
     * It also converts the date format and magnitude utilised in the input items
     * to fit those of 3DMfgWorkOrder:
     * <ul>
     * <li>type, productionPlanId and title are copied as they are</li>
     * <li>dueDate and earliestStartDate are converted to ISO-8601 format</li>
     * <li>dsprcs:MfgProcess.identifier is stored as processId</li>
     * <li>workOrderOperations is stored as woOperations</li>
     * <li>orderQuantity.value and orderQuantity.magnitude are stored as quantity
     * and magnitude</li>
     * <li>build.identifier is stored as buildId</li>
     * <li>dsmfg:MfgItem.identifier is stored as mfgitemId</li>
     * </ul>
     * Each translated item gets "ModeSave": "NoCommit"; other keys are ignored.
     * 
     * @param context         - the user context.
     * @param inputItemsArray - the items json array from the request body.
     * @return The input items json array, translated to conform to 3DMfgWorkOrder
     *         service.
     */
    private JsonArray translateItemsArrayForCreateWO(Context context, JsonArray inputItemsArray)
            throws MatrixException, ENOXException {
        // A translated json array to be passed to 3DMfgWorkOrder.
        JsonArrayBuilder outputItemsArrayBuilder = Json.createArrayBuilder();

        // getValuesAs casts each item to JsonObject, so a non-object item fails with
        // ClassCastException instead of a translated 400.
        for (JsonObject inputItemObject : inputItemsArray.getValuesAs(JsonObject.class)) {
            /**
             * Below are translated json objects to be passed to 3DMfgWorkOrder.
             */
            // Holds the translated keys and values for the item.
            JsonObjectBuilder itemObjectBuilder = Json.createObjectBuilder();

            // ProductionPlanId is a mandatory parameter
            validateMandatoryParameter(context, inputItemObject, "productionPlanId");
            // dsprcs:MfgProcess is a mandatory parameter
            validateMandatoryParameter(context, inputItemObject, "dsprcs:MfgProcess");

            // Keys without a case, including any "ModeSave" sent by the caller, are dropped from
            // the translated item.
            for (String key : inputItemObject.keySet()) {
                switch (key) {
                    case "type":
                    case "productionPlanId":
                    case "title":
                        // Type, productionPlanId and title can be directly translated
                        JsonValue title = validateAttrValueType(context, inputItemObject.get(key),
                                key, ValueType.STRING);
                        itemObjectBuilder.add(key, title);
                        break;
                    case "dueDate":
                    case "earliestStartDate":
                        // DueDate and EarliestStartDate should be from original value, but change the
                        // date format to ISO-8601 date format
                        JsonValue dateValue = validateAttrValueType(context, inputItemObject.get(key),
                                key, ValueType.STRING);
                        String dateString = ((JsonString) dateValue).getString();
                        itemObjectBuilder.add(key, translateDateFormatForCreateWO(context, dateString));
                        break;
                    case "dsprcs:MfgProcess":
                        // The value of dsprcs:MfgProcess.identifier should be stored in
                        // the key processId
                        JsonObject mfgProcessObject = (JsonObject) validateAttrValueType(context,
                                inputItemObject.get(key), key,
                                ValueType.OBJECT);
                        // The identifier is mandatory only when the object itself is present, and
                        // the object is already required above.
                        validateMandatoryParameterInJsonObj(context, mfgProcessObject, "identifier",
                                "dsprcs:MfgProcess");
                        JsonValue identifierDSPRCS = validateAttrValueTypeInJsonObj(context,
                                mfgProcessObject.get("identifier"), "identifier", key,
                                ValueType.STRING);
                        itemObjectBuilder.add("processId", identifierDSPRCS);
                        break;
                    case "workOrderOperations":
                        // workOrderOperation parameter should be stored in woOperations, but only with
                        // the same key-value as the ones from original body
                        JsonArray operationArray = (JsonArray) validateAttrValueType(context,
                                inputItemObject.get(key), key,
                                ValueType.ARRAY);
                        JsonArrayBuilder operationBuilderArray = Json.createArrayBuilder();

                        for (JsonValue operationObjectValue : operationArray) {
                            JsonObject operationObject = ((JsonObject) validateAttrArrItemValueType(context,
                                    operationObjectValue, key, ValueType.OBJECT));
                            JsonObjectBuilder operationBuilderObject = Json.createObjectBuilder();

                            // Validate mandatory parameter operationInstanceId
                            validateMandatoryParameterInJsonObj(context, operationObject,
                                    "operationInstanceId", "workOrderOperations");
                            JsonValue operationInstanceId = validateAttrValueTypeInJsonObj(context,
                                    operationObject.get("operationInstanceId"), "operationInstanceId",
                                    key, ValueType.STRING);
                            operationBuilderObject.add("operationInstanceId", operationInstanceId);

                            // Check if targetStartDate exists, and add to object builder
                            if (operationObject.containsKey("targetStartDate")) {
                                JsonValue targetStartDateValue = validateAttrValueTypeInJsonObj(context,
                                        operationObject.get("targetStartDate"),
                                        "targetStartDate", key, ValueType.STRING);
                                String targetStartDateString = ((JsonString) targetStartDateValue).getString();
                                operationBuilderObject.add("targetStartDate",
                                        translateDateFormatForCreateWO(context,
                                                targetStartDateString));
                            }

                            // Check if targetEndDate exists, and add to object builder
                            if (operationObject.containsKey("targetEndDate")) {
                                JsonValue targetEndDateValue = validateAttrValueTypeInJsonObj(context,
                                        operationObject.get("targetEndDate"),
                                        "targetEndDate", key, ValueType.STRING);
                                String targetEndDateString = ((JsonString) targetEndDateValue).getString();
                                operationBuilderObject.add("targetEndDate",
                                        translateDateFormatForCreateWO(context,
                                                targetEndDateString));
                            }

                            operationBuilderArray.add(operationBuilderObject.build());
                        }
                        itemObjectBuilder.add("woOperations", operationBuilderArray.build());
                        break;
                    case "orderQuantity":
                        /**
                         * The value of orderQuantity.value should be directly used,
                         * but we should add the orderQuantity.magnitude value into a new key
                         * `magnitude`.
                         */
                        JsonObject orderQuantity = (JsonObject) validateAttrValueType(context,
                                inputItemObject.get(key), key,
                                ValueType.OBJECT);

                        // Validates that "value" has valid type, and puts `quantity`
                        if (orderQuantity.containsKey("value")) {
                            // A quantity value must be a JSON number; a numeric string is rejected
                            // with a 400.
                            itemObjectBuilder.add("quantity", validateAttrValueTypeInJsonObj(context,
                                    orderQuantity.get("value"), "value", key, ValueType.NUMBER));
                        }

                        // Validates that "magnitude" has valid type, and puts `magnitude`
                        if (orderQuantity.containsKey("magnitude")) {
                            // The magnitude translation also reads orderQuantity.value to enforce
                            // whole numbers for "each".
                            itemObjectBuilder.add("magnitude",
                                    translateMagnitudeForCreateWO(context, orderQuantity, key));
                        }
                        break;
                    case "build":
                        // Build/identifier should be stored in buildId in itemsArray
                        JsonObject buildObject = (JsonObject) validateAttrValueType(context,
                                inputItemObject.get(key), key,
                                ValueType.OBJECT);
                        validateMandatoryParameterInJsonObj(context, buildObject, "identifier", "build");
                        JsonValue buildId = validateAttrValueTypeInJsonObj(context, buildObject.get("identifier"),
                                "identifier", key, ValueType.STRING);
                        itemObjectBuilder.add("buildId", buildId);
                        break;
                    case "dsmfg:MfgItem":
                        // dsmfg:MfgItem/identifier should be stored in mfgitemId in itemsArray
                        JsonObject mfgItem = (JsonObject) validateAttrValueType(context, inputItemObject.get(key),
                                key, ValueType.OBJECT);
                        validateMandatoryParameterInJsonObj(context, mfgItem, "identifier", "dsmfg:MfgItem");
                        JsonValue mfgitemId = validateAttrValueTypeInJsonObj(context, mfgItem.get("identifier"),
                                "identifier", key, ValueType.STRING);
                        itemObjectBuilder.add("mfgitemId", mfgitemId);
                        break;
                }
            }

            // Add default key-value pair for ModeSave
            itemObjectBuilder.add("ModeSave", "NoCommit");

            // Add the built item Json object to output items array builder
            outputItemsArrayBuilder.add(itemObjectBuilder.build());
        }

        return outputItemsArrayBuilder.build();
    }

    /**
     * This method transforms the date string, read with the generic date format,
     * to the ISO-8601 date format required by 3DMfgWorkOrder service.
     * 
     * @param context    - the user context.
     * @param dateString - the date string to be transformed.
     * @return The date string transformed to ISO-8601 format, in the system
     *         default time zone.
     * @throws ENOXException
     */
    private String translateDateFormatForCreateWO(Context context, String dateString) throws ENOXException {

        // Parses the date string with the generic date format
        Date date = null;
        try {
            date = DateFormatUtil.parseGeneric(dateString);
        } catch (MatrixException e) {
            String errorMessage = resourceHandler.getTranslation(context,
                    dswoStringResourceKeys.dswo_InvalidDateFormat.getKey(),
                    new String[] { dateString, ((SimpleDateFormat) DateFormatUtil.getGenericDateFormat()).toPattern() });
            throw new ENOXException(400, errorMessage);
        }

        // Formats date object into a string of ISO-8601 format
        String outputDate = date.toInstant()
                .atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        return outputDate;
    }

    /**
     * This method validates the magnitude string and returns it in lower case.
     * `mass` is translated to `weight`; an empty magnitude gives `each`.
     * 
     * @param context
     * @param orderQuantity - the orderQuantity json object, from which the
     *                      magnitude key-value should be gotten.
     * @param key           - the usual orderQuantity key parameter, used in
     *                      exception handling.
     * @return the validated magnitude string in lower case.
     * @throws ENOXException
     */
    private String translateMagnitudeForCreateWO(Context context, JsonObject orderQuantity, String key)
            throws ENOXException {

        JsonValue magnitudeVal = validateAttrValueTypeInJsonObj(context, orderQuantity.get("magnitude"),
                "magnitude",
                key, ValueType.STRING);
        String magnitude = ((JsonString) magnitudeVal).getString();
        // An empty magnitude returns "each" at once, so the validity list and the integral-value
        // check below are never reached for it.
        if (magnitude == null || magnitude.length() == 0) {
            return "each";
        }
        // The output is always lower case; for example "Volume" gives "volume", and "MASS" gives
        // "weight" after the next step.
        magnitude = magnitude.toLowerCase();
        // Mass and weight will be translated into a single term weight
        if (magnitude.equals("mass")) {
            magnitude = "weight";
        }

        // Valid values for magnitude
        String[] validMagnitude = { "Each", "Weight", "Volume", "Length", "Area" };
        boolean isMagValid = false;
        for (String mag : validMagnitude) {
            if (mag.equalsIgnoreCase(magnitude)) {
                isMagValid = true;
                break;
            }
        }
        // If magnitude is not valid, return exception
        if (!isMagValid) {
            String errorMessage = resourceHandler.getTranslation(context,
                    dswoStringResourceKeys.dswo_InvalidMagnitude.getKey(), new String[] { "order quantity" });
            throw new ENOXException(400, errorMessage);
        }

        // Check if magnitude integral value if it is `each`.
        if (orderQuantity.get("value") != null &&
                ((JsonValue) orderQuantity.get("value")).getValueType().equals(ValueType.NUMBER) &&
                !orderQuantity.getJsonNumber("value").isIntegral()
                && magnitude.equalsIgnoreCase("Each")) {
            String errorMessage = resourceHandler.getTranslation(context,
                    dswoStringResourceKeys.dswo_InvalidEachMagnitudeValue.getKey(), new String[] {});
            throw new ENOXException(400, errorMessage);
        }

        return magnitude;
    }

    /**
     * This method validates that the attribute value has the expected type, and
     * returns the value.
     * 
     * @param context         - the user context.
     * @param attributeValue  - the value to be validated.
     * @param attributeName   - the name of the attribute to be validated.
     * @param expectedValType
     * @return JsonValue if it has the expected type, otherwise an ENOXException
     *         is thrown.
     * @throws ENOXException
     */
    private JsonValue validateAttrValueType(Context context, JsonValue attributeValue, String attributeName,
            ValueType expectedValType) throws ENOXException {

        // If attributeValue does not have the expected value type, throw exception
        if (!attributeValue.getValueType().equals(expectedValType)) {
            String errorMessage = resourceHandler.getTranslation(context,
                    dswoStringResourceKeys.dswo_InvalidAttrTypeInReqBody.getKey(),
                    new String[] { attributeName, expectedValType.toString() });
            throw new ENOXException(400, errorMessage);
        }

        return attributeValue;
    }

    /**
     * This method validates that the value of a key inside a top-level JsonObject
     * parameter in Json items has the expected type, and
     * returns the value, if valid.
     * 
     * @param context         - the user context.
     * @param attributeValue  - the value to be validated.
     * @param attributeName   - the name of the attribute to be validated.
     * @param parentName      - the parent key of the attribute in located.
     * @param expectedValType
     * @return JsonValue if it has the expected type, otherwise an ENOXException
     *         is thrown.
     * @throws ENOXException
     */
    private JsonValue validateAttrValueTypeInJsonObj(Context context, JsonValue attributeValue, String attributeName,
            String parentName, ValueType expectedValType)
            throws ENOXException {

        if (!attributeValue.getValueType().equals(expectedValType)) {
            String errorMessage = resourceHandler.getTranslation(context,
                    dswoStringResourceKeys.dswo_InvalidAttrTypeInJsonObj.getKey(),
                    new String[] { attributeName, parentName, expectedValType.toString() });
            throw new ENOXException(400, errorMessage);
        }

        return attributeValue;
    }

    /**
     * This method validates that an item of a top-level JsonArray
     * parameter in Json items has the expected type, and
     * returns the value, if valid.
     * 
     * @param context         - the user context.
     * @param attributeValue  - the value to be validated.
     * @param attributeName   - the name of the attribute to be validated.
     * @param expectedValType
     * @return JsonValue if it has the expected type, otherwise an ENOXException
     *         is thrown.
     * @throws ENOXException
     */
    private JsonValue validateAttrArrItemValueType(Context context, JsonValue attributeValue, String attributeName,
            ValueType expectedValType) throws ENOXException {

        if (!attributeValue.getValueType().equals(expectedValType)) {
            String errorMessage = resourceHandler.getTranslation(context,
                    dswoStringResourceKeys.dswo_InvalidAttrArrItemTypeInReqBody.getKey(),
                    new String[] { attributeName, expectedValType.toString() });
            throw new ENOXException(400, errorMessage);
        }

        return attributeValue;
    }

    /**
     * This method validates mandatory parameter, and throws ENOXException if it is missing.
     * 
     * @param context   The current context.
     * @param jsonObj   The json object in the request body.
     * @param attrName  The parameter key to be validated.
     * @throws ENOXException
     */
    private void validateMandatoryParameter(Context context, JsonObject jsonObj, String attrName)
            throws ENOXException {
        if (!jsonObj.containsKey(attrName)) {
            String errorMessage = resourceHandler.getTranslation(context,
                    dswoStringResourceKeys.dswo_MissingMandAttrInReqBody.getKey(),
                    new String[] { attrName });
            throw new ENOXException(400, errorMessage);
        }
    }

    /**
     * This method validates mandatory parameter within a JsonObject, and throws ENOXException if it is missing.
     * 
     * @param context   The current context.
     * @param jsonObj   The json object in the request body.
     * @param attrName  The parameter key to be validated.
     * @param otherAttrName The outer parameter key in which attrName is located.
     * @throws ENOXException
     */
    private void validateMandatoryParameterInJsonObj(Context context, JsonObject jsonObj, String attrName, String otherAttrName)
            throws ENOXException  {
        if (!jsonObj.containsKey(attrName)) {
            String errorMessage = resourceHandler.getTranslation(context,
                    dswoStringResourceKeys.dswo_MissingMandAttrInJsonObj.getKey(),
                    new String[] { attrName, otherAttrName });
            throw new ENOXException(400, errorMessage);
        }
    }

    /**
     * @param context
     * @param query
     * @param httpRequest
     * @return the production plans associated to the requested organizational resources
     * @throws IOException
     * @throws Exception
     */
    @Override
    public ENOXJsonObjectBuilder getProductionPlanFromOrgResource(
            Context context, JsonObject query,
            HttpServletRequest httpRequest)
            throws IOException, Exception {

        // ##### Get organizational resources and options from request body #####
        Set<String> orgResourceIds = new HashSet<String>();
        // A missing key, a non-array value, an empty array and more than 50 entries are all
        // rejected before any lookup.
        if (query.containsKey(DSRSC_ORG_RESOURCE)) {
            if (query.get(DSRSC_ORG_RESOURCE).getValueType().equals(ValueType.ARRAY)) {
                JsonArray itemsArray = query.getJsonArray(DSRSC_ORG_RESOURCE);
                if (itemsArray.size() > MAX_NUM_ORG_RESOURCE) {
                    throw new ENOXException(400, "Number of " + DSRSC_ORG_RESOURCE + " to be queried must not exceed "
                            + MAX_NUM_ORG_RESOURCE + ".");
                }
                if (itemsArray.size() == 0) {
                    throw new ENOXException(400, "No valid identifier found for attribute " + DSRSC_ORG_RESOURCE + ".");
                }
                for (JsonValue jsonValueItem : itemsArray) {
                    // Each entry is cast directly, so an entry that is not an object, or an
                    // identifier that is not a string, fails with ClassCastException instead of a
                    // 400.
                    JsonObject itemObject = (JsonObject) jsonValueItem;
                    if (itemObject.containsKey("identifier")) {
                        // Duplicate identifiers collapse in the set, so each requested resource
                        // appears once in the response.
                        orgResourceIds.add(itemObject.getString("identifier"));
                    } else {
                        throw new ENOXException(400,
                                "Missing mandatory attribute " + "identifier" + " in "
                                        + DSRSC_ORG_RESOURCE + ".");
                    }
                }
            } else {
                throw new ENOXException(400, "Invalid type for attribute " + DSRSC_ORG_RESOURCE + ".");
            }
        } else {
            throw new ENOXException(400, "Missing mandatory attribute " + DSRSC_ORG_RESOURCE + ".");
        }

        boolean checkAncestorsEnabled;
        boolean checkDescendantsEnabled;
        try {
            // getBoolean throws for a non-boolean or JSON null value; this is caught and reported
            // as a 400. An absent key means false.
            checkAncestorsEnabled = query.containsKey("checkAncestorsEnabled")
                    ? query.getBoolean("checkAncestorsEnabled")
                    : false;
        } catch (Exception e) {
            throw new ENOXException(400, "Invalid type for attribute checkAncestorsEnabled.");
        }
        try {
            checkDescendantsEnabled = query.containsKey("checkDescendantsEnabled")
                    ? query.getBoolean("checkDescendantsEnabled")
                    : false;
        } catch (Exception e) {
            throw new ENOXException(400, "Invalid type for attribute checkDescendantsEnabled.");
        }

        // ##### Get complete list of organizational resource IDs, with all ancestor and
        // descendant IDs #####
        Set<String> allOrgResourceIds = new HashSet<String>(orgResourceIds);
        dswoGetOrgResHierarchyResult getOrgResHierarchyResults = null;
        // The hierarchy is fetched only when a flag is set. Otherwise the result stays null and
        // the response has no ancestor or descendant keys at all.
        if (checkAncestorsEnabled || checkDescendantsEnabled) {
            getOrgResHierarchyResults = dswoGetOrgResHierarchy.execute(context, orgResourceIds, checkAncestorsEnabled,
                    checkDescendantsEnabled);
            for (Map.Entry<String, dswoGetOrgResHierarchyOutput> getOrgResHierarchyResult : getOrgResHierarchyResults
                    .getInputs()
                    .entrySet()) {
                dswoGetOrgResHierarchyOutput orgResHeirarchy = getOrgResHierarchyResult.getValue();
                // The keys of the path maps are the related resource IDs; both directions are
                // merged into the traversal set.
                for (Map.Entry<String, LinkedHashSet<String>> ancestor : orgResHeirarchy.getAncestors()
                        .getOrgResourcePaths().entrySet()) {
                    allOrgResourceIds.add(ancestor.getKey());
                }
                for (Map.Entry<String, LinkedHashSet<String>> descendant : orgResHeirarchy.getDescendants()
                        .getOrgResourcePaths().entrySet()) {
                    allOrgResourceIds.add(descendant.getKey());
                }
            }
        }

        // ##### For each org resource, traverse for production plans #####
        Map<String, List<String>> mapProdPlanByOrgRes = dswoTraverseOrgResToProdPlan
                .execute(context, new ArrayList<String>(allOrgResourceIds));

        // ##### Get production plan information with CRUD #####
        List<Map<String, List<Object>>> listProdPInstancesToGet = new ArrayList<Map<String, List<Object>>>();
        for (Map.Entry<String, List<String>> map : mapProdPlanByOrgRes.entrySet()) {
            List<String> prodPIds = map.getValue();
            for (String prodPId : prodPIds) {
                // One Read command is built per plan ID returned by the traversal.
                Map<String, List<Object>> mapAttributePO = new HashMap<String, List<Object>>();
                mapAttributePO.put(DELCRUDConceptualKeys.MandKey.ACTION.toString(),
                        Arrays.asList(new Object[] { DELCRUDAction.Read }));
                mapAttributePO.put(DELCRUDCorpusConceptualKeys.ReadKey.SELECT_ATTRS.toString(), prodPlanAttrList);
                mapAttributePO.put(DELCRUDConceptualKeys.MandKey.TYPE.toString(),
                        Arrays.asList(new Object[] { "DELLmiProductionPlanReference" }));
                mapAttributePO.put(DELCRUDConceptualKeys.MandKey.ID.toString(), Arrays.asList(new Object[] { prodPId }));
                listProdPInstancesToGet.add(mapAttributePO);
            }
        }

        DELCRUDServicesItf delcrudServicesItf = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER
                .getCRUDServicesImpl(CommonCRUDProvider.DB_3DSpace, context);
        DELCRUDResultItf addResult = delcrudServicesItf.add(listProdPInstancesToGet);
        if (addResult.getStatusCode() != DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS) {
            _log.debug("result " + addResult.getStatusMessage());
            throw new ENOXException(400, addResult.getStatusMessage());
        }
        DELCRUDResultItf saveResult = delcrudServicesItf.save();
        if (saveResult.getStatusCode() != DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS) {
            _log.debug("resultId " + saveResult.getStatusMessage());
            throw new ENOXException(400, saveResult.getStatusMessage());
        }
        Map<String, Map<String, Object>> mapProdPlanAttr = saveResult.getMapOfAttributesByPId();
        _log.debug("mapProdPlanAttr " + mapProdPlanAttr);
        // This must run before any buildJsonProdPlan call, or plans lacking id or cestamp would be
        // rendered without those keys.
        fixCRUDMissingAttr(context, mapProdPlanAttr);

        // ##### Format into final response #####
        ENOXJsonObjectBuilder output = new ENOXJsonObjectBuilder();
        String resourceRoot = dswoUtility.getServiceURL(context, "3dspace");
        // totalItems counts the distinct requested resources, not the production plans found.
        output.add("totalItems", orgResourceIds.size());
        List<ENOXJsonObjectBuilder> members = new ArrayList<ENOXJsonObjectBuilder>();
        for (String requestedOrgRes : orgResourceIds) {
            ENOXJsonObjectBuilder member = new ENOXJsonObjectBuilder();
            members.add(member);
            // This one builder is shared by the member entry and every directly associated plan of
            // that resource.
            ENOXJsonObjectBuilder requestedOrgResJson = buildJsonOrgRes(resourceRoot, requestedOrgRes);
            member.add(DSRSC_ORG_RESOURCE, requestedOrgResJson);

            List<ENOXJsonObjectBuilder> directAssociatedProdPlans = new ArrayList<ENOXJsonObjectBuilder>();
            if (mapProdPlanByOrgRes.containsKey(requestedOrgRes)) {
                List<String> prodPlanIds = mapProdPlanByOrgRes.get(requestedOrgRes);
                for (String prodPlanId : prodPlanIds) {
                    // Map of productionPlan attribute names to values
                    Map<String, Object> mapAttr = mapProdPlanAttr.get(prodPlanId);
                    _log.debug("mapAttr " + mapAttr);
                    // A plan found by the traversal but missing from the CRUD result is left out
                    // of the response.
                    if (mapAttr == null) {
                        System.out.println("Epic fail! Missing in CRUD?");
                    } else {
                        ENOXJsonObjectBuilder prodPlanBuilder = buildJsonProdPlan(mapAttr, prodPlanAttrList);
                        prodPlanBuilder.add("organizationalResource", requestedOrgResJson);
                        directAssociatedProdPlans.add(prodPlanBuilder);
                    }
                }
            }
            // directAssociated is always present and may be an empty array.
            member.add("directAssociated", new ENOXJsonArrayBuilder(directAssociatedProdPlans));

            if (getOrgResHierarchyResults != null) {
                dswoGetOrgResHierarchyOutput getOrgResHierarchyResult = getOrgResHierarchyResults.getInputs()
                        .get(requestedOrgRes);

                // When the flag is set but the resource has no hierarchy entry, an empty
                // ancestorAssociated array is still emitted.
                if (checkAncestorsEnabled) {
                    if (getOrgResHierarchyResult != null) {
                        List<ENOXJsonObjectBuilder> ancestorAssociatedProdPlans = buildJsonHierarchy(mapProdPlanByOrgRes, mapProdPlanAttr,
                                prodPlanAttrList, getOrgResHierarchyResult.getAncestors().getOrgResourcePaths(), "occurrenceFromAncestor",
                                resourceRoot, false);
                        member.add("ancestorAssociated", new ENOXJsonArrayBuilder(ancestorAssociatedProdPlans));
                    } else {
                        member.add("ancestorAssociated", new ENOXJsonArrayBuilder());
                    }
                }

                // This mirrors the ancestor branch, but with paths reversed to run from root to
                // leaf.
                if (checkDescendantsEnabled) {
                    if (getOrgResHierarchyResult != null) {
                        List<ENOXJsonObjectBuilder> descendantAssociatedProdPlans = buildJsonHierarchy(mapProdPlanByOrgRes, mapProdPlanAttr,
                                prodPlanAttrList, getOrgResHierarchyResult.getDescendants().getOrgResourcePaths(), "occurrenceToDescendant",
                                resourceRoot, true);
                        member.add("descendantAssociated",
                                new ENOXJsonArrayBuilder(descendantAssociatedProdPlans));
                    } else {
                        member.add("descendantAssociated", new ENOXJsonArrayBuilder());
                    }
                }
            }
        }
        output.add("member", new ENOXJsonArrayBuilder(members));
        return output;
    }

    /**
     * The relativePath is built from the resource ID; the type is always "VPMReference".
     */
    private static ENOXJsonObjectBuilder buildJsonOrgRes(String resourceRoot, String orgResId) {
        String orgResRengPath = dswoUtility.constructRelativePath(
                "/resources/v1/modeler/dsrsc/dsrsc:Resource/{pid}", orgResId, "");
        ENOXJsonObjectBuilder orgResBuilder = new ENOXJsonObjectBuilder();
        orgResBuilder.add("source", resourceRoot);
        orgResBuilder.add("identifier", orgResId);
        orgResBuilder.add("relativePath", orgResRengPath);
        orgResBuilder.add("type", "VPMReference");
        return orgResBuilder;
    }

    /**
     * Only String values are emitted, in the order of the keys list. A null or non-String
     * attribute is left out of the JSON and only printed to standard output. This is why
     * fixCRUDMissingAttr must fill "id" and "cestamp" before this runs.
     */
    private static ENOXJsonObjectBuilder buildJsonProdPlan(Map<String, Object> mapAttr, List<Object> keys) {
        ENOXJsonObjectBuilder ret = new ENOXJsonObjectBuilder();
        for (String key : keys.stream().map(key -> (String) key).collect(Collectors.toList())) {
            Object valRaw = mapAttr.get(key);
            if (null == valRaw) {
                System.out.println("fail @ null-> " + key);
            } else if (valRaw instanceof String) {
                ret.add(key, (String) valRaw);
            } else {
                System.out.println("fail @ instanceof-> " + key);
                System.out.println(valRaw.getClass().getSimpleName());
            }
        }

        return ret;
    }

    /**
     * Collections.reverse works in place, so callers must pass a list they own. The call in
     * buildJsonHierarchy copies the LinkedHashSet into a new ArrayList, which leaves the hierarchy
     * result untouched. With traverseRoot2Leaf a path [A, B, C] is emitted as [C, B, A].
     */
    private static ENOXJsonArrayBuilder buildPathArray(List<String> paths, boolean traverseRoot2Leaf) {
        if (traverseRoot2Leaf) {
            Collections.reverse(paths);
        }
        return new ENOXJsonArrayBuilder(paths);
    }

    /**
     * For every related resource that has plans, each plan is emitted with its own
     * organizationalResource and the path to it under occurrenceKeyPrefix. Related resources
     * without plans contribute nothing.
     */
    private static List<ENOXJsonObjectBuilder> buildJsonHierarchy(Map<String, List<String>> mapProdPlanByOrgRes,
                                                                  Map<String, Map<String, Object>> mapProdPlanAttr,
                                                                  List<Object> prodPlanAttrList,
                                                                  Map<String, LinkedHashSet<String>> orgResHeirarchy,
                                                                  String occurrenceKeyPrefix, String resourceRoot,
                                                                  boolean traverseRoot2Leaf) {
        List<ENOXJsonObjectBuilder> ret = new ArrayList<>();
        for (Map.Entry<String, LinkedHashSet<String>> entry : orgResHeirarchy.entrySet()) {
            String ancestorOrgRes = entry.getKey();
            if (mapProdPlanByOrgRes.containsKey(ancestorOrgRes)) {
                // One occurrences builder is built per related resource and shared by all of its
                // plans.
                ENOXJsonArrayBuilder occurrences = buildPathArray(new ArrayList<>(entry.getValue()), traverseRoot2Leaf);
                List<String> ancestorProdPlanIds = mapProdPlanByOrgRes.get(ancestorOrgRes);
                for (String ancestorProdPlanId : ancestorProdPlanIds) {
                    Map<String, Object> mapAttr = mapProdPlanAttr.get(ancestorProdPlanId);
                    if (mapAttr == null) {
                        System.out.println("Epic fail! Missing in CRUD?");
                    } else {
                        ENOXJsonObjectBuilder prodPlanJson = buildJsonProdPlan(mapAttr, prodPlanAttrList);
                        prodPlanJson.add("organizationalResource", buildJsonOrgRes(resourceRoot, ancestorOrgRes));
                        prodPlanJson.add(occurrenceKeyPrefix, occurrences);
                        ret.add(prodPlanJson);
                    }
                }
            }
        }

        return ret;
    }

    /**
     * This mutates the CRUD result maps in place. A missing "id" defaults to the map key, and each
     * plan without a "cestamp" costs one extra getCEStamp call.
     */
    private static void fixCRUDMissingAttr(Context context, Map<String, Map<String, Object>> mapProdPlanAttr)
            throws Exception {
        for (Map.Entry<String, Map<String, Object>> entry : mapProdPlanAttr.entrySet()) {
            String prodPlanId = entry.getKey();
            Map<String, Object> mapAttrValue = entry.getValue();
            if (mapAttrValue.get("id") == null) {
                mapAttrValue.put("id", prodPlanId);
            }
            if (mapAttrValue.get("cestamp") == null) {
                ENOXContext xCtx = ENOXContextManager.getContextManager().getXContext(context);
                mapAttrValue.put("cestamp", ENOXCRSFactory.getXCRS().getCEStamp(xCtx, prodPlanId));
            }
        }

    }
    
    /**
     * The checks run in this order: identifier present, plan resolvable, plan not yet attached.
     * Only then is a CRUD update issued, so a rejected request never opens a CRUD session.
     */
    @Override
	public ENOXJsonObjectBuilder attachOrgResourceToProductionPlan(
			Context context, String id, JsonObject bodyObject)
			throws Exception {
    	
		// The identifier is mandatory
		if (!bodyObject.containsKey("identifier")) {
			throw new ENOXException(400, "Identifier is missing.");
		}
    	
    	// A null Oxid means the id does not resolve to a production plan; this is reported as 400
    	// rather than 500.
    	Oxid prodPlanOxid = dswoProdPlanUtils.getProdPlanOxid(context, id);
    	if(prodPlanOxid==null) {
    		throw new ENOXException(400, "Attach Failed. Reason: Invalid production plan.");
    	}
    	
    	// Check if the production plan is already attached to an org res
    	if(dswoProdPlanUtils.isProdPlanHasOrgResource(context, prodPlanOxid)) {
    		throw new ENOXException(400, "Attach Failed. Reason: The production plan is already associated to an organizational resource.");
    	}

        DELCRUDServicesItf delcrudServicesItf = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER
                .getCRUDServicesImpl(CommonCRUDProvider.DB_3DSpace, context);
        Map<String, List<Object>> mapAttributePO = new HashMap<String, List<Object>>();
        mapAttributePO.put(DELCRUDConceptualKeys.MandKey.ACTION.toString(),
                Arrays.asList(new Object[] { DELCRUDAction.Update }));
        mapAttributePO.put(DELCRUDConceptualKeys.MandKey.TYPE.toString(),
                Arrays.asList(new Object[] { "DELLmiProductionPlanReference" }));
        mapAttributePO.put(DELCRUDConceptualKeys.MandKey.ID.toString(), Arrays.asList(new Object[] { id }));
        // The whole request body, identifier included, becomes the organizationalResource
        // attribute value.
        JsonObjectBuilder attributesBuilder = Json.createObjectBuilder()
        		.add(CONST_ORGANIZATIONAL_RESOURCE, bodyObject);

        // The body is wrapped under organizationalResource so the create path's object handling,
        // including the injected session, is reused. Since bodyObject is already a JsonObject, the
        // type check in that method always passes here.
        checkObjectAttrAndAddToCommand(context, attributesBuilder.build(), mapAttributePO,
                CONST_ORGANIZATIONAL_RESOURCE);

        List<Map<String, List<Object>>> listInstancesToUpdate = new ArrayList<Map<String, List<Object>>>();
        listInstancesToUpdate.add(mapAttributePO);

        DELCRUDResultItf addResult = delcrudServicesItf.add(listInstancesToUpdate);
        if (addResult.getStatusCode() != DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS) {
            _log.debug("resultId " + addResult.getStatusMessage());
            // Unlike the create path, every add or save failure here is reported as a 500 with the
            // raw status message.
            throw new ENOXException(500, "Attach Failed. Reason: "+ addResult.getStatusMessage());
        }

        DELCRUDResultItf saveResult = delcrudServicesItf.save();
        if (saveResult.getStatusCode() != DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS) {
            _log.debug("resultId " + saveResult.getStatusMessage());
            throw new ENOXException(500, "Attach Failed. Reason: "+ saveResult.getStatusMessage());
        }

		// The standard success response is returned only after save has succeeded.
		return ENOXMiscTools.getStandardResponseSuccess("Attach Successful");
	}

    /**
     * errorMessages[0] is the key used for an add failure and errorMessages[1] the key for a save
     * failure, so the array needs at least two entries. The CRUD status message is passed as the
     * only translation argument. Every exception is printed and then rethrown unchanged.
     */
    private DELCRUDResultItf runCRUD(Context context, List<Map<String, List<Object>>> commandList,
            DELCRUDServicesItf delcrudServicesItf, dswoStringResourceKeys[] errorMessages) throws ENOXException {
        DELCRUDResultItf saveResult = null;
        try {
            DELCRUDResultItf addResult = delcrudServicesItf.add(commandList);
            if (addResult.getStatusCode() != DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS) {
                String[] statusMessages = addResult.getStatusMessage().split(";");
                switch (statusMessages[0]) {
                    default:
                        throw new ENOXException(500, resourceHandler.getTranslation(context,
                                errorMessages[0].getKey(), new String[] { addResult.getStatusMessage() }));
                }
            }
            DELCRUDResultItf result = delcrudServicesItf.save();
            if (result.getStatusCode() != DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS) {
                throw new ENOXException(500, resourceHandler.getTranslation(context,
                        errorMessages[1].getKey(), new String[] { result.getStatusMessage() }));
            }
            saveResult = result;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return saveResult;
    }

    /**
     * The lower-cased magnitude names map to their capitalised enum spelling, for example "weight"
     * gives "Weight". Any other input, including "mass", returns null, and a null argument throws.
     */
    private String getMagnitudeEnum(String magnitude) {
        switch (magnitude.toLowerCase()) {
            case "each":
                return "Each";
            case "area":
                return "Area";
            case "length":
                return "Length";
            case "volume":
                return "Volume";
            case "weight":
                return "Weight";
            default:
                return null;
        }
    }
}
