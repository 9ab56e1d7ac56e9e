/*
 * Builds the JSON request body and query parameters for a progressive expand call, using state set
 * beforehand through the setters. getPayload wraps a single expand (label, root physical id,
 * filter, relation-type graph and an optional depth limit) in a batch, and adds the object and
 * relation selections as outputs. The filter comes from the NG filter if set, else from the
 * configuration expression, else a match-all filter. The relation-type list must be set before
 * getPayload, because building the graph reads its size.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.expandV2;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.IRestRequestCVServlet;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class CVServletExpandV2Request implements IRestRequestCVServlet {

    private String  rootid;
    /**
     * Depth of the expand, default 1; -1 drops the truncate aggregation entirely, and any other
     * value is sent as max_distance_from_prefix.
     */
    private int expandIter = 1;
    private Set<String> selBO;
    private Set<String> selRel;
    /**
     * Relation types to descend through; must be non-null before getPayload, and each entry
     * becomes one OR'd term of the graph query.
     */
    private List<String>    rel;
    private String  label;
    private String configExpression;
    private JsonObject NGFilter;

    @Override
    public void setRoot(String rootid) {
        this.rootid = rootid;
    }

    @Override
    public String getRoot() {
        return rootid;
    }

    @Override
    public void setExpandIterator(int expandIter) {
        this.expandIter = expandIter;
    }

    @Override
    public int getExpandIterator() {
        return expandIter;
    }

    @Override
    public void setSelectBO(Set<String> selBO) {
        this.selBO = selBO;
    }

    @Override
    public void setSelectRel(Set<String> selRel) {
        this.selRel = selRel;
    }

    @Override
    public void setRel(List<String> rel) {
        this.rel = rel;
    }

    @Override
    public List<String> getRel() {
        return rel;
    }

    @Override
    public void setConfigFilter(String configExpression) {
        this.configExpression = configExpression;
    }

    @Override
    public String getConfigFilter() {
        return configExpression;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getURI() {
        return "/cvservlet/progressiveexpand/v2";
    }

    @Override
    public Map<String, String> getQueryParams(Context ctx) throws ENOXException {
        // The inherited parameters are copied into a new HashMap so that adding output_format does
        // not modify the map the default method returned.
        Map<String, String> params = new HashMap<>(IRestRequestCVServlet.super.getQueryParams(ctx));
        params.put("output_format", "cvjson");
        return params;
    }

    @Override
    public String getPayload(Context ctx) throws ENOXException {

        List selectObjects = getSelects(selBO, true);
        List selectRelations = getSelects(selRel, false);

        JsonObject filter = getFilter();

        ENOXJsonObjectBuilder expandGraph = getExpandGraph();
        ENOXJsonArrayBuilder expandAggregation = getExpandAggregation();

        ENOXJsonObjectBuilder expand = new ENOXJsonObjectBuilder();
        expand.add("label",getLabel());
        // The root is addressed by its physical id only, and the same id also anchors the truncate
        // prefix path.
        expand.add("root",new ENOXJsonObjectBuilder(Collections.singletonMap("physical_id", rootid)));
        expand.add("filter", filter);
        expand.add("graph", expandGraph);
        // With expandIter at -1 no aggregation key is written, so the depth is not limited.
        if(expandAggregation!=null) {
            expand.add("aggregation_processors", expandAggregation);
        }

        ENOXJsonObjectBuilder batch = new ENOXJsonObjectBuilder();
        // The batch always carries exactly one expand.
        batch.add("expands", new ENOXJsonArrayBuilder(Collections.singletonList(expand)));

        ENOXJsonObjectBuilder outputs = new ENOXJsonObjectBuilder();
        outputs.add("format",    "entity_relation_occurrence");
        outputs.add("select_object", selectObjects);
        outputs.add("select_relation", selectRelations);

        ENOXJsonObjectBuilder payload = new ENOXJsonObjectBuilder();
        payload.add("batch", batch);
        payload.add("outputs", outputs);
        System.out.println("============================================================================\n");
        System.out.println("========================Expand V2 payload===================================\n");
        System.out.println("============================================================================\n");
        System.out.println(payload.getJSONObjectString());
        return payload.getJSONObjectString();
    }

    /**
     * Returns null for -1; otherwise, for root "R" and expandIter 2, it gives
     * [{"truncate":{"prefix_filter":{"prefix_path":[{"physical_id_path":["R"]}]},"max_distance_from_prefix":2}}],
     * which keeps only nodes at most 2 steps below the root.
     */
    private ENOXJsonArrayBuilder getExpandAggregation() {
        if (expandIter == -1) {
            return null;
        } else {
            ENOXJsonArrayBuilder rootPath = new ENOXJsonArrayBuilder(Collections.singletonList(rootid));
            ENOXJsonObjectBuilder physicalIdPath = new ENOXJsonObjectBuilder(Collections.singletonMap("physical_id_path", rootPath));
            ENOXJsonArrayBuilder prefixPath = new ENOXJsonArrayBuilder(Collections.singletonList(physicalIdPath));
            ENOXJsonObjectBuilder prefixFilter = new ENOXJsonObjectBuilder(Collections.singletonMap("prefix_path", prefixPath));

            ENOXJsonObjectBuilder truncateBody = new ENOXJsonObjectBuilder();
            truncateBody.add("prefix_filter", prefixFilter);
            truncateBody.add("max_distance_from_prefix", expandIter);
            ENOXJsonObjectBuilder truncate = new ENOXJsonObjectBuilder(Collections.singletonMap("truncate", truncateBody));

            return new ENOXJsonArrayBuilder(Collections.singletonList(truncate));
        }
    }

    /**
     * For rel ["A","B"] the query is flattenedtaxonomies:"reltypes/A" OR
     * flattenedtaxonomies:"reltypes/B"; an empty list gives an empty query string.
     */
    private ENOXJsonObjectBuilder getExpandGraph() {
        ENOXJsonObjectBuilder graph = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder descendingCondition = new ENOXJsonObjectBuilder();
        StringBuilder uql = new StringBuilder();
        int last = rel.size() - 1;
        for (int i = 0; i < rel.size(); i++) {
            String relType = rel.get(i);
            uql.append("flattenedtaxonomies:\"reltypes/").append(relType).append("\"");
            // The separator goes only between terms, so a single type gives one bare term.
            if (i != last) {
                uql.append(" OR ");
            }
        }
        descendingCondition.add("uql", uql.toString());
        graph.add("descending_condition_relation", descendingCondition);
        return graph;
    }

    /**
     * NGFilter takes precedence over configExpression, and a {"all":1} filter is used only when
     * neither is set.
     */
    private JsonObject getFilter() {
        if(NGFilter!=null)
            return NGFilter;
        else if (configExpression != null)
            return ENOXMiscTools.getJsonObject(new ENOXJsonObjectBuilder(Collections.singletonMap("config_filter", configExpression)));
        else
            return ENOXMiscTools.getJsonObject(new ENOXJsonObjectBuilder(Collections.singletonMap("all", 1)));
    }

    @Override
    public int getExpandVersion() {
        return 2;
    }

    @Override
    public void setNGFilter(JsonObject filter) {
        this.NGFilter=filter;
    }

    @Override
    public JsonObject getNGFilter() {
        return NGFilter;
    }
}
