/*
 * Runs a graph expansion from a list of root physical ids through the CVExpandV2 service and
 * reshapes the reply into one JSON object keyed by relation resource id. expandV2 stores the
 * roots, an iteration count and fixed type filters in the shared payloadMap.
 * getResponseFromCVExpandV2 then builds the request, sends it as bytes, checks the raw reply for
 * errors and only then parses its "results" array. The request holds a "batch" with one expand
 * entry per root, plus the "outputs" selects. The builders read payloadMap, so expandV2 must fill
 * it before they run, and a second call on the same instance overwrites the earlier entries.
 */
package com.lanvebex.enovia.xapps.dsspec.V1.implementations;

import com.lanvebex.cv.query.expandV2.CVExpandV2;
import com.lanvebex.enovia.xapps.dsspec.V1.expection.ENOXSRException;
import com.lanvebex.enovia.xapps.dsspec.implementations.dsspecConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class dsspecExpandImpl {



    /**
     * Key under which expandV2 stores the root id list and bldBatchPayload reads it back.
     */
    private static final String MULTI_ROOT_PHYSICALID_KEY = "multi_root_physicalid";

    private static final String key_reason = "reason";
    private static final String SELECT_PHYSICALID = "physicalid";
    private static final String key_format = "format";
    private static final String key_select_object = "select_object";
    private static final String key_select_relation = "select_relation";
    private static final String key_code = "code";
    private static final String key_errors = "errors";
    private static final String key_filter = "filter";
    private static final String BO_TYPE_FILTER_KEY = "type_filter_bo";
    private static final String REL_TYPE_FILTER_KEY = "type_filter_rel";
    private static final String entity_relation_occurrence = "entity_relation_occurrence";
    private static final String descending_condition_object = "descending_condition_object";
    private static final String descending_condition_relation = "descending_condition_relation";
    /**
     * State shared between expandV2 and the payload builders. This class never puts a "filter" or
     * "aggregation_processors" entry, so those builders fall back to their defaults.
     */
    private Map<String, Object> payloadMap = new HashMap<String, Object>();


    /**
     * An empty rootIds list produces a batch with no expands. expand_iter 1 becomes
     * max_distance_from_prefix 1 in each root's truncate processor. The type arrays are stored as
     * JsonArray because bldBatExpndGraphPayload casts them back to that type.
     */
    public final JsonObject expandV2(Context context, List<String> rootIds) throws ENOXException, Exception {

        payloadMap.put(MULTI_ROOT_PHYSICALID_KEY, rootIds);
        payloadMap.put("expand_iter", 1);

        JsonArrayBuilder boTypeBuilder = Json.createArrayBuilder();
        boTypeBuilder.add("VPMReference");
        boTypeBuilder.add("Raw_Material");
        payloadMap.put(BO_TYPE_FILTER_KEY, boTypeBuilder.build());

        JsonArrayBuilder relTypeBuilder = Json.createArrayBuilder();
        relTypeBuilder.add("VPMInstance");
        payloadMap.put(REL_TYPE_FILTER_KEY, relTypeBuilder.build());


        return getResponseFromCVExpandV2(context);


    }

    private JsonObject getResponseFromCVExpandV2(Context context) throws Exception {

        // The error check runs before buildResponse, so an error reply is turned into an
        // ENOXSRException before any attempt to read "results".
        String cvResponse = invokeCVExpandV2(context, bldPayload());
        checkforErrorsInResponse(context, cvResponse);
        return buildResponse(context, cvResponse);
    }

    private String invokeCVExpandV2(Context context, JsonObject payload) {
        String response = "";
        try {
            // getBytes() with no charset encodes the payload in the platform default charset.
            InputStream inputStream = new ByteArrayInputStream(payload.toString().getBytes());
            long i1 = System.currentTimeMillis();
            response = new CVExpandV2(context).runString(inputStream);
            long i2 = System.currentTimeMillis();
            // The elapsed service time in milliseconds is written to standard output, not to a
            // logger.
            System.out.println("Total time taken by expand service is ===> " + (i2 - i1));
            return  response;
        } catch (Exception exp) {
            // A failed call is rethrown with its original cause.
            throw new RuntimeException(exp);
        }
    }

    /**
     * Produces {"batch":{"expands":[...]},"outputs":{...}}.
     */
    private JsonObject bldPayload() throws Exception {
        JsonObjectBuilder payloadBuilder = Json.createObjectBuilder();
        payloadBuilder.add("batch", bldBatchPayload());
        payloadBuilder.add("outputs", bldOutputPayload());
        return payloadBuilder.build();
    }

    private JsonObject bldBatchPayload() {
        JsonObjectBuilder batchObject = Json.createObjectBuilder();

        // Graph and filter are built once and the same objects are shared by every root's expand
        // entry.
        JsonObject graphPayload = bldBatExpndGraphPayload(payloadMap);
        JsonObject filterPayload = bldBatExpndFilterPayload(payloadMap);

        JsonArrayBuilder expndArrayBldr = Json.createArrayBuilder();
        List<String> rootIds = (List) payloadMap.get(MULTI_ROOT_PHYSICALID_KEY);

        for (String eachRootId : rootIds) {
            JsonObjectBuilder eachExpndPayloadBldr = Json.createObjectBuilder();

            JsonObjectBuilder rootObjectBuilder = Json.createObjectBuilder();
            eachExpndPayloadBldr.add("filter", filterPayload);
            eachExpndPayloadBldr.add("graph", graphPayload);
            // The label ties each expand to its root, e.g. root "abc" gives "Label_abc".
            eachExpndPayloadBldr.add("label", "Label_" + eachRootId);

            rootObjectBuilder.add("physical_id", eachRootId);
            eachExpndPayloadBldr.add("root", rootObjectBuilder);
            // Built per root because the truncate prefix path holds this root's id.
            eachExpndPayloadBldr.add("aggregation_processors", bldBatAggregationProcessors(payloadMap, eachRootId));

            eachExpndPayloadBldr.add("parameters", bldBatParameters());
            expndArrayBldr.add(eachExpndPayloadBldr);
        }

        batchObject.add("expands", expndArrayBldr);
        return batchObject.build();
    }

    /**
     * Turns the relation and object type lists into UQL OR clauses. For example, VPMReference and
     * Raw_Material give "(taxonomies:*VPMReference*) OR (taxonomies:*Raw_Material*)". When a key
     * is absent, the defaults are VPMInstance for relations and VPMReference for objects.
     */
    private JsonObject bldBatExpndGraphPayload(Map<String, Object> restMap) {
        String objTypeFilter = null;
        String  relationTypeFilter1 = null;
        StringList relTypeList = new StringList();
        if (restMap.containsKey(REL_TYPE_FILTER_KEY)) {

            JsonArray relTypeArray = (JsonArray) restMap.get(REL_TYPE_FILTER_KEY);
            for (int i=0; i< relTypeArray.size(); i++ ) {
                relTypeList.add(relTypeArray.getString(i));
            }

        } else {
            relTypeList.add("VPMInstance");
        }

        for (Iterator itr = relTypeList.iterator(); itr.hasNext();) {
            String eachRelType = (String)itr.next();
            // The first type starts the clause and each later type is appended with " OR ".
            if (relationTypeFilter1 == null) {
                relationTypeFilter1 = "(taxonomies:*" + eachRelType + "*)";
            } else {
                relationTypeFilter1 = relationTypeFilter1 +" OR (taxonomies:*" + eachRelType + "*)";
            }
        }

        StringList objTypeList = new StringList();
        if (restMap.containsKey(BO_TYPE_FILTER_KEY)) {
            JsonArray objTypeArray = (JsonArray) restMap.get(BO_TYPE_FILTER_KEY);
            for (int i=0; i< objTypeArray.size(); i++ ) {
                objTypeList.add(objTypeArray.getString(i));
            }
        } else {
            objTypeList.add("VPMReference");
        }

        for (Iterator itr = objTypeList.iterator(); itr.hasNext();) {
            String eachObjType = (String)itr.next();
            if (objTypeFilter == null) {
                objTypeFilter = "(taxonomies:*" + eachObjType + "*)";
            } else {
                objTypeFilter = objTypeFilter +" OR (taxonomies:*" + eachObjType + "*)";
            }
        }

        JsonObjectBuilder objectUqlBldr = Json.createObjectBuilder();
        JsonObjectBuilder relationUqlBldr = Json.createObjectBuilder();
        JsonObjectBuilder graphPayloadBld = Json.createObjectBuilder();
        objectUqlBldr.add("uql", objTypeFilter);
        graphPayloadBld.add(descending_condition_object, objectUqlBldr);
        relationUqlBldr.add("uql", relationTypeFilter1);
        graphPayloadBld.add(descending_condition_relation, relationUqlBldr);
        return graphPayloadBld.build();


    }


    /**
     * Object selects are physicalid and the raw material dimension type. Relation selects cover
     * identity, timestamps, instance id, description and the quantity attributes, and the reply is
     * requested in entity_relation_occurrence format.
     */
    private JsonObject bldOutputPayload() throws Exception {

        JsonArrayBuilder object_select_bld = Json.createArrayBuilder();
        JsonArrayBuilder relation_select_bld = Json.createArrayBuilder();
        JsonObjectBuilder output_object_build = Json.createObjectBuilder();

        object_select_bld.add(SELECT_PHYSICALID);
        object_select_bld.add("ds6wg:raw_material.v_dimensiontype");

        relation_select_bld.add("type");
        relation_select_bld.add("modified");
        relation_select_bld.add("originated");
        relation_select_bld.add("cestamp");
        relation_select_bld.add(SELECT_PHYSICALID);

        relation_select_bld.add("ro.PLMInstance.plm_externalid");
        relation_select_bld.add("ro.PLMInstance.V_description");
        relation_select_bld.add("ro.VPMInstanceQuantity_Area.V_ContQuantity");
        relation_select_bld.add("ro.VPMInstanceQuantity_Mass.V_ContQuantity");
        relation_select_bld.add("ro.VPMInstanceQuantity_Volume.V_ContQuantity");
        relation_select_bld.add("ro.VPMInstanceQuantity_Length.V_ContQuantity");
        relation_select_bld.add("ro.VPMInstanceQuantity_AsRequired.AsRequired");
        relation_select_bld.add("ds6wg:raw_material.v_dimensiontype");


        output_object_build.add(key_select_object, object_select_bld);
        output_object_build.add(key_select_relation, relation_select_bld);

        output_object_build.add(key_format, entity_relation_occurrence);

        return output_object_build.build();
    }


    /**
     * A JsonObject stored under "filter" is passed through unchanged. A missing entry or one of
     * any other type gives {"all":1}.
     */
    private JsonObject bldBatExpndFilterPayload(Map<String, Object> restMap) {
        JsonObjectBuilder objBldr = Json.createObjectBuilder();
        if (restMap.containsKey(key_filter) && restMap.get(key_filter) instanceof JsonObject) {
            return (JsonObject) restMap.get(key_filter);
        }
        objBldr.add("all", 1);
        return objBldr.build();
    }


    /**
     * A non-empty JsonArray stored under "aggregation_processors" is returned as is. Otherwise,
     * with expand_iter 1 and root R, the result is
     * [{"truncate":{"prefix_filter":{"prefix_path":[{"physical_id_path":[R]}]},"max_distance_from_prefix":1}}].
     * A missing expand_iter or a value of -1 gives an empty array, meaning no truncation. A
     * non-integer value makes parseInt throw NumberFormatException.
     */
    private JsonArray bldBatAggregationProcessors(Map<String, Object> restMap, String rootIds){

        if (restMap.containsKey("aggregation_processors") && restMap.get("aggregation_processors") instanceof JsonArray) {

            JsonArray aggi  = (JsonArray ) restMap.get("aggregation_processors");
            if (aggi.size() > 0) {
                return (JsonArray)restMap.get("aggregation_processors");
            }
        }

        JsonArrayBuilder aggriArryBld = Json.createArrayBuilder();
        int iterations = 1;
        if (restMap.containsKey("expand_iter")) {
            iterations = Integer.parseInt(restMap.get("expand_iter").toString());
            if (iterations != -1) {

                JsonObjectBuilder truncOBjBld = Json.createObjectBuilder();
                JsonObjectBuilder prefixFilterObjBld = Json.createObjectBuilder();
                JsonObjectBuilder physicalIdPathObjBld = Json.createObjectBuilder();
                JsonObjectBuilder objectBld = Json.createObjectBuilder();
                JsonArrayBuilder prefixArryBld = Json.createArrayBuilder();

                physicalIdPathObjBld.add("physical_id_path", Json.createArrayBuilder().add(rootIds));
                prefixArryBld.add(physicalIdPathObjBld);

                prefixFilterObjBld.add("prefix_path", prefixArryBld);
                truncOBjBld.add("prefix_filter", prefixFilterObjBld);
                truncOBjBld.add("max_distance_from_prefix", iterations);
                objectBld.add("truncate", truncOBjBld);
                aggriArryBld.add(objectBld);
            }
        }
        return aggriArryBld.build();


    }

    /**
     * build parameters
     *
     * @return JsonObject
     */
    private JsonObject bldBatParameters() {
        JsonObjectBuilder parametersObjBld = Json.createObjectBuilder();
        // Per-expand limits sent to the service: at most 10000 paths and a 15000 ms timeout.
        parametersObjBld.add("limit_max_path", 10000);
        parametersObjBld.add("limit_timeout_in_ms", 15000);
        return parametersObjBld.build();
    }

    /**
     * Check the expand service response for errors
     *
     * @param context
     * @param expandServiceResponse
     * @throws Exception
     */

    private void checkforErrorsInResponse(Context context, String expandServiceResponse) throws Exception {
        // A plain substring test: any reply containing "results": skips error parsing, and a reply
        // without an "errors" key returns without throwing.
        if(!expandServiceResponse.contains("\"results\":")) {
            InputStream is = new ByteArrayInputStream(expandServiceResponse.getBytes(StandardCharsets.UTF_8));
            JsonReader rdr = Json.createReader(is);
            JsonObject errorObj = rdr.readObject();
            String reason;
            if (errorObj.containsKey(key_errors)) {

                List<String> reasonList = new ArrayList<>();
                for(Iterator<JsonValue>  it1 = errorObj.getJsonArray(key_errors).iterator(); it1.hasNext();) {

                    JsonObject errorObj1 = (JsonObject)it1.next();
                    // INVALID_ROOT is mapped to a fixed message key with status 400 instead of the
                    // service's reason text.
                    if (errorObj1.getString(key_code).equals("INVALID_ROOT")) {
                        throw new ENOXSRException(context, 400, "eno.dsspec.error.expand.continuousInstance");
                    }

                    // Every pass through the loop throws, so only the first error entry is ever
                    // reported.
                    reason = errorObj1.getString(key_reason);
                    reasonList.add(reason);
                    // keep only the message after the last ProgressiveExpandException marker, if any
                    int markerIdx = reason.lastIndexOf("ProgressiveExpandException");
                    // "ProgressiveExpandException" is 26 characters long, so the start skips the
                    // marker plus one following character. For example, "x
                    // ProgressiveExpandException: [bad root]" has the marker at 2 and starts at
                    // 29, and after trim and bracket removal gives "bad root". Math.min keeps the
                    // start within bounds when the marker ends the string.
                    int startIdx = markerIdx < 0 ? 0
                            : Math.min(markerIdx + "ProgressiveExpandException".length() + 1, reason.length());
                    reason = reason.substring(startIdx)
                            .trim().replace("[","").replace("]","");
                    throw new ENOXSRException(context, 400, reason);
                }
            }
        }
    }



    /**
     * build response
     *
     * @param context
     * @param expandServiceResponse
     * @throws Exception
     */

    private JsonObject buildResponse(Context context, String expandServiceResponse) throws Exception {

        // Reads the whole reply as one JSON object, then closes the reader.
        JsonReader jSonreader = Json.createReader(new StringReader(expandServiceResponse));
        JsonObject jsonObject = jSonreader.readObject();
        jSonreader.close();

        JsonArray responseArray = jsonObject.getJsonArray("results");

        return cloneJsonObjectWithoutKeys(responseArray);

    }


    // Keys each VPMInstance relation by its resource id, leaving out the ignored keys
    private static JsonObject cloneJsonObjectWithoutKeys(JsonArray jsonArray) {

        // Only results whose type is VPMInstance and that hold at least one key of
        // dsspecConstants.relSelects are kept. getString on "to" or "resourceid" throws if the key
        // is missing or is not a string. A repeated resourceid replaces the earlier entry in
        // parentBuilder, so the last one wins.
        JsonObjectBuilder builder = null;

        JsonObjectBuilder parentBuilder = Json.createObjectBuilder();

        for (int i=0; i< jsonArray.size(); i++) {
           JsonObject jsonObject =  jsonArray.getJsonObject(i);
           if (jsonObject.containsKey("type") && "VPMInstance".equals(jsonObject.getString("type")) && containsKey(jsonObject, dsspecConstants.relSelects)) {
                String rawMaterialId = jsonObject.getString("to");
                String key = jsonObject.getString("resourceid");
                Iterator<Map.Entry<String, JsonValue>> iterator = jsonObject.entrySet().iterator();

                // A fresh builder for each relation keeps fields from earlier relations out of
                // this one.
                builder = Json.createObjectBuilder();
                while (iterator.hasNext()) {
                    Map.Entry<String, JsonValue> entry = iterator.next();
                    if (dsspecConstants.ignoreKeys.contains(entry.getKey())) {
                        continue; // Skip the key
                    }
                    builder.add(entry.getKey(), entry.getValue());
                }

                // The relation's "to" end is copied under rawMaterialId alongside the kept fields.
                builder.add("rawMaterialId", rawMaterialId);
                parentBuilder.add(key, builder);
            }

        }

        return parentBuilder.build();
    }

    private static boolean containsKey(JsonObject jsonObject, List<String> keysToCheck) {
        // True when at least one listed key is present; an empty list always gives false, so no
        // result would be kept.
        return keysToCheck.stream().anyMatch(jsonObject::containsKey);
    }




}
