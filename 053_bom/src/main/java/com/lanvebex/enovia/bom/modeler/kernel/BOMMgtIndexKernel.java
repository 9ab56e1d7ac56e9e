/*
 * Sends a JSON expansion request to the platform's progressive-expand servlet and returns the
 * response body as a string. expandFromIndexBOM resolves the URL and headers, then a chain of
 * private builders assembles the payload by adding one section each to a shared JsonObjectBuilder:
 * "batch" holds a single "expands" entry (label, root, graph, filter) and "outputs" holds the
 * format, hits and selects. The ingress relationship type drives both the graph condition and a
 * sequence filter, while the select lists are copied from the ingress unchanged.
 */
package com.lanvebex.enovia.bom.modeler.kernel;

import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMFilterIndexedIngress;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.restservice.util.RSPartUtil;
import com.lanvebex.platform.restServices.DiscoveryServices;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class BOMMgtIndexKernel extends PartMgtKernel {

    /**
     * cookie must be non-null because isEmpty is called on it directly; an empty cookie only omits
     * the Cookie header.
     */
    public static String expandFromIndexBOM(Context context, String cookie, String objectId,
            IBOMFilterIndexedIngress bomFilterIngress) throws Exception {
        // The public URL comes from DiscoveryServices, and the fixed servlet path asks for cvjson
        // output.
        String url = DiscoveryServices.getPublicURL(context) + "/cvservlet/progressiveexpand/v2?output_format=cvjson";
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("Accept", "application/json");
        if (!cookie.isEmpty()) {
            header.put("Cookie", cookie);
        }
        // The payload is built before the post, so a blank objectId throws a MatrixException and
        // no HTTP request is made.
        return RSPartUtil.postHttpRequest(url, createPayloadJson(context, objectId, bomFilterIngress), header);
    }

    /**
     * The id check runs first so that no JSON is built for a blank id; the result is a top-level
     * object with the keys "batch" and "outputs".
     */
    private static String createPayloadJson(Context context, String objectId, IBOMFilterIndexedIngress bomFilterIngress) throws MatrixException {
        if (BOMMgtUtil.isNullOrEmpty(objectId)) {
            throw new MatrixException("Object Id passed to expand api is NULL/Empty ");
        }
        JsonObjectBuilder payloadJsonBuilder = Json.createObjectBuilder();
        buildbatch(context, objectId, payloadJsonBuilder, bomFilterIngress);
        buildOutputs(payloadJsonBuilder,bomFilterIngress);

        JsonObject payloadJson = payloadJsonBuilder.build();
        return payloadJson.toString();
    }

    /**
     * Wraps the expands array in a "batch" object on the payload.
     */
    private static void buildbatch(Context context, String objectId, JsonObjectBuilder payloadJsonBuilder, IBOMFilterIndexedIngress bomFilterIngress) throws MatrixException {

        JsonObjectBuilder batchBuilder = Json.createObjectBuilder();

        buildExpandJsonArray(context, objectId, batchBuilder, bomFilterIngress);

        payloadJsonBuilder.add("batch", batchBuilder.build());

    }

    /**
     * The builder passed in here is the batch builder despite its parameter name, and it always
     * gets an "expands" array with exactly one element.
     */
    private static void buildExpandJsonArray(Context context, String objectId, JsonObjectBuilder payloadJsonBuilder,
            IBOMFilterIndexedIngress bomFilterIngress) throws MatrixException {

        JsonArrayBuilder expandBuilderArray = Json.createArrayBuilder();

        JsonObject expandObject = buildExpandsObject(context, objectId, bomFilterIngress);

        expandBuilderArray.add(expandObject);
        payloadJsonBuilder.add("expands", expandBuilderArray.build());

    }

    /**
     * Each expand entry gets a label, a root, a graph and a filter, in that order.
     */
    private static JsonObject buildExpandsObject(Context context, String objectId, IBOMFilterIndexedIngress bomFilterIngress)
            throws MatrixException {

        JsonObjectBuilder expandObjectbuilder = Json.createObjectBuilder();

        // For user U at epoch millisecond 1000 the label is "EngineeringBOM-U-1000", so two calls
        // by the same user in the same millisecond produce the same label.
        expandObjectbuilder.add("label", "EngineeringBOM-" + context.getUser() + "-" + (new Date()).getTime());

        // The expansion root is identified only by the physical id passed in.
        expandObjectbuilder.add("root", Json.createObjectBuilder().add("physical_id", objectId).build());

        buildGraphObject(expandObjectbuilder,bomFilterIngress);

        buildFilterObject(objectId, expandObjectbuilder, bomFilterIngress);

        return expandObjectbuilder.build();
    }

    private static void buildGraphObject(JsonObjectBuilder expandObjectbuilder, IBOMFilterIndexedIngress bomFilterIngress) throws MatrixException {

        JsonObjectBuilder graphBuilder = Json.createObjectBuilder();

        String relationShipType = bomFilterIngress.getRelationshipType();
        StringBuilder queryBuilder = new StringBuilder();
        if (BOMMgtUtil.isNotNullAndNotEmpty(relationShipType)) {
            // For relationship type R the query is (flattenedtaxonomies:"reltypes/R"); a null or
            // empty type leaves the query as an empty string, and that empty string is still sent.
            queryBuilder.append("(").append("flattenedtaxonomies:\"reltypes/").append(relationShipType).append("\")");
        }
        // The uql string becomes the descending condition that decides which relations the
        // expansion follows.
        graphBuilder.add("descending_condition_relation", Json.createObjectBuilder().add("uql", queryBuilder.toString()).build());

        expandObjectbuilder.add("graph", graphBuilder.build());

    }

    private static void buildFilterObject(String objectId, JsonObjectBuilder expandObjectbuilder,
            IBOMFilterIndexedIngress bomFilterIngress) throws MatrixException {

        // The filter is an "and" over the array built by buildFiltersArray.
        expandObjectbuilder.add("filter", Json.createObjectBuilder()
                .add("and", Json.createObjectBuilder().add("filters", buildFiltersArray(objectId, bomFilterIngress)).build()));

    }

    /**
     * Returns exactly two filters: a prefix filter anchored at the root id, then the nested
     * sequence filter appended by buildSequenceArray.
     */
    private static JsonArray buildFiltersArray(String objectId, IBOMFilterIndexedIngress bomFilterIngress)
            throws MatrixException {
        JsonObjectBuilder filterJsonBuilder = Json.createObjectBuilder();
        // The prefix path is a one-element array holding only the root's physical id.
        filterJsonBuilder.add("physical_id_path", Json.createArrayBuilder().add(objectId));

        JsonArray filterBuilderArray = Json.createArrayBuilder().add(filterJsonBuilder.build()).build();
        JsonObject filterBuilder = Json.createObjectBuilder().add("prefix_filter",
                Json.createObjectBuilder().add("prefix_path", filterBuilderArray).build()).build();

        JsonArrayBuilder filtersArray = Json.createArrayBuilder().add(filterBuilder);

        buildSequenceArray(filtersArray,bomFilterIngress);

        return filtersArray.build();
    }

    /**
     * Appends an "and" group that contains a single sequence_filter with one uql step.
     */
    private static void buildSequenceArray(JsonArrayBuilder filtersArray, IBOMFilterIndexedIngress bomFilterIngress)
            throws MatrixException {

        JsonObjectBuilder filtersBuilder = Json.createObjectBuilder();

        String relationShipType = bomFilterIngress.getRelationshipType();
        StringBuilder queryBuilder = new StringBuilder();
        // Builds the same query text as buildGraphObject, so the graph condition and the sequence
        // filter must be changed together to stay consistent.
        if (BOMMgtUtil.isNotNullAndNotEmpty(relationShipType)) {
            queryBuilder.append("(").append("flattenedtaxonomies:\"reltypes/").append(relationShipType).append("\")");
        }
        JsonObject uqlJson = Json.createObjectBuilder().add("uql", queryBuilder.toString()).build();
        JsonArray uqlBuilderArray = Json.createArrayBuilder().add(uqlJson).build();

        JsonObject sequenceObject = Json.createObjectBuilder().add("sequence_filter",
                Json.createObjectBuilder().add("sequence", uqlBuilderArray).build()).build();

        JsonArray sequenceArray = Json.createArrayBuilder().add(sequenceObject).build();

        filtersBuilder.add("and", Json.createObjectBuilder().add("filters", sequenceArray).build());
        filtersArray.add(filtersBuilder.build());

    }

    /**
     * Sets the output format to entity_relation_occurrence, then adds hits, select_object and
     * select_relation from the ingress.
     */
    private static void buildOutputs(JsonObjectBuilder payloadJsonBuilder, IBOMFilterIndexedIngress bomFilterIngress) throws MatrixException {

        JsonObjectBuilder outputsBuilder = Json.createObjectBuilder();

        outputsBuilder.add("format", "entity_relation_occurrence");

        addhits(outputsBuilder, bomFilterIngress);

        addObjectSelect(outputsBuilder,bomFilterIngress);

        addRelationshipSelect(outputsBuilder,bomFilterIngress);

        payloadJsonBuilder.add("outputs",
                outputsBuilder.build());

    }

    private static void addhits(JsonObjectBuilder outputsBuilder, IBOMFilterIndexedIngress bomFilterIngress)
            throws MatrixException {

        JsonArrayBuilder predefinedComputationArray = Json.createArrayBuilder();

        // The list must be non-null because size() is called on it; its values are copied in order
        // into predefined_computation.
        StringList predefinedComputation = bomFilterIngress.getObjectSelectFileType();

        // The size check only skips the loop; an empty list still produces an empty
        // predefined_computation array.
        if (predefinedComputation.size() > 0) {

            for (String value : predefinedComputation) {
                predefinedComputationArray.add(value);
            }
        }

        JsonObjectBuilder hitsJsonBuilder = Json.createObjectBuilder();
        hitsJsonBuilder.add("predefined_computation", predefinedComputationArray.build());
        outputsBuilder.add("hits", hitsJsonBuilder.build());


    }

    private static void addObjectSelect(JsonObjectBuilder outputsBuilder, IBOMFilterIndexedIngress bomFilterIngress)
            throws MatrixException {

        // The object selects are copied in order into select_object, so an empty list sends an
        // empty array.
        StringList objectSelect = bomFilterIngress.getObjectSelect();

        JsonArrayBuilder objectSelectArray = Json.createArrayBuilder();

        if (objectSelect.size() > 0) {

            for (String value : objectSelect) {
                    objectSelectArray.add(value);
            }
        }

        outputsBuilder.add("select_object", objectSelectArray.build());

    }

    private static void addRelationshipSelect(JsonObjectBuilder outputsBuilder, IBOMFilterIndexedIngress bomFilterIngress)
            throws MatrixException {

        // The relationship selects are copied in order into select_relation, and as with the other
        // lists a null value would throw on size().
        StringList relationshipSelect = bomFilterIngress.getRelationshipSelect();

        JsonArrayBuilder relationshipSelectArray = Json.createArrayBuilder();

        if (relationshipSelect.size() > 0) {
            for (String value : relationshipSelect) {
                relationshipSelectArray.add(value);
            }
        }

        // select_relation is always present in the outputs, even when it is empty.
        outputsBuilder.add("select_relation", relationshipSelectArray.build());
    }
}
