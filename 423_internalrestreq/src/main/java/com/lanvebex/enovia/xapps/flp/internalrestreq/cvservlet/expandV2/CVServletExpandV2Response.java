/*
 * Turns the JSON answer of an expand call into a tree of result objects rooted at a logical
 * reference, counting references, instances, solutions, documents and discipline references on the
 * way. The constructor only classifies the response into the invalid-root, error and empty flags;
 * validateResponse turns those flags into exceptions and is called first by both readers of the
 * results. Discipline references supplied through setItemAndDisciplineReferences are read while
 * counting and while linking, so they must be set before parseExpandResult. Parsing indexes every
 * non-path entry by resource id, collects the path entries, and only then walks each path to
 * connect relations, instances, documents and solutions.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.expandV2;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.ICVServletResponseHandler;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.AbstractResult;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.Obj;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjDocument;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjLogReference;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjSolution;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.Rel;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.RelLogInstance;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

public class CVServletExpandV2Response implements ICVServletResponseHandler {

    private JsonObject expandResponse;
    private JsonArray  results;
    private boolean     invalidRoot;
    private boolean     hasErrors;
    private boolean     emptyResult;

    /**
     * Starts at 1; logical references counted by processObject do not add to it, while instances,
     * solutions, documents and newly seen discipline references do.
     */
    private int         noOfItems             = 1;
    private int         noOfReferences;
    private int         noOfSolutions;
    private int         noOfDocs;
    private int         noOfDisciplineReferences;
    private int         noOfInstances;

    /**
     * Keyed by resourceid; a later entry with the same id replaces the earlier one.
     */
    private Map<String, AbstractResult> resultObj             = new HashMap<>();
    /**
     * Paths are held back until every object is indexed, since a path can name ids that appear
     * later in the results.
     */
    private List<JsonArray> paths              = new ArrayList<>();
    private Map<String, List<ObjLogReference>> item_discrefs    = new HashMap<>();
    /**
     * Discipline references already counted, compared with equals, so a reference shared by
     * several items is counted once.
     */
    private List<ObjLogReference> alldiscrefs         = new ArrayList<>();

    public CVServletExpandV2Response(Context ctx, JsonObject expandResponse) throws ENOXException {
        this.expandResponse = expandResponse;
        initResult(ctx);
    }

    @Override
    public Set<String> getItemReferences(Context ctx) throws ENOXException {
        try {
            validateResponse(ctx);
            Set<String> ids = new HashSet<>();
            for (int i = 0; i < results.size(); i++) {
                JsonObject result = results.getJsonObject(i);
                if (!result.containsKey("Path")) {
                    String id = JsonUtil.getJsonStringValue(result, "resourceid");
                    String taxonomies = JsonUtil.getJsonStringValue(result, "taxonomies");
                    String type = JsonUtil.getJsonStringValue(result, "mxobjecttype");
                    String architectureNumber = JsonUtil.getJsonStringValue(result, "ds6wg:architectureextension.v_architecturenumber");
                    if ("BUSINESSOBJECT".equals(type) && !ENOXMiscTools.isNullOrEmpty(architectureNumber) && taxonomies.indexOf("RFLVPMLogicalReference")!=-1) {
                        ids.add(id);
                    }
                }
            }
            return ids;
        } catch (Exception exc) {
            throw new ENOXException(500, exc.getMessage());
        }
    }

    @Override
    public void setItemAndDisciplineReferences(Map<String, List<ObjLogReference>> itemdiscrefs)throws ENOXException {
        // Merges into the existing map, so a repeated item id takes the latest list.
        this.item_discrefs.putAll(itemdiscrefs);
    }

    @Override
    public ObjLogReference parseExpandResult(Context ctx)    throws ENOXException {
        try {
            validateResponse(ctx);

            // The first result is taken as the root; if it is not a logical reference the cast
            // fails and surfaces as a 500.
            ObjLogReference root = (ObjLogReference)processObject(results.getJsonObject(0));
            root.setRoot(true);

            // Starts at 1 because index 0 was already processed as the root.
            for (int i = 1; i < results.size(); i++) {
                JsonObject result = results.getJsonObject(i);
                if (result.containsKey("Path")) {
                    JsonArray path = result.getJsonArray("Path");
                    paths.add(path);
                } else {
                    processObject(result);
                }
            }

            // Runs only after the loop above, so every id a path names is already in resultObj.
            for (JsonArray path : paths)
                processPath(ctx, root, path);

            return root;
        } catch (Exception exc) {
            throw new ENOXException(500, exc.getMessage());
        }
    }

    @Override
    public int getNoOfItems(Context ctx) throws ENOXException {
        return noOfItems;
    }

    @Override
    public int getNoOfInstances(Context ctx) throws ENOXException {
        return noOfInstances;
    }

    @Override
    public int getNoOfSpecDocuments(Context ctx) throws ENOXException {
        return noOfDocs;
    }

    @Override
    public int getNoOfSolutions(Context ctx) throws ENOXException {
        return noOfSolutions;
    }

    @Override
    public int getNoOfDisciplineReferences(Context ctx) throws ENOXException {
        return noOfDisciplineReferences;
    }

    @Override
    public int getNoOfReferences(Context ctx) throws ENOXException {
        return noOfReferences;
    }

    @Override
    public boolean isInValidRoot() {
        return invalidRoot;
    }

    @Override
    public boolean hasErrors() {
        return hasErrors;
    }

    @Override
    public boolean isEmptyResult() {
        return emptyResult;
    }

    @Override
    public void validateResponse(Context ctx) throws ENOXException {
        // Checks run in this order, so an invalid root reports 404 even though hasErrors is also
        // true then.
        if (invalidRoot)
            throw new ENOXException(404, NLS.ENOXFLPCommonERServices(ctx, "CVServletExpand.Error.RootNotIndexed"));
        if (hasErrors)
            throw new ENOXException(403, NLS.ENOXFLPCommonERServices(ctx, "CVServletExpand.Error.ExpandFailed"));
        if (emptyResult)
            throw new ENOXException(403, NLS.ENOXFLPCommonERServices(ctx, "CVServletExpand.Error.EmptyResult"));
    }

    /**
     * Branch order decides the class: a business object whose taxonomies contain both
     * RFLVPMLogicalReference and VPMReference becomes a logical reference, a relationship without
     * RFLVPMLogicalInstance becomes a plain Rel that no counter includes, and a business object
     * matching none of the three names throws. Matching is by substring.
     */
    private AbstractResult processObject(JsonObject result) throws Exception {
        String id = JsonUtil.getJsonStringValue(result, "resourceid");
        String taxonomies = JsonUtil.getJsonStringValue(result, "taxonomies");
        String type = JsonUtil.getJsonStringValue(result, "mxobjecttype");

        boolean isBus = "BUSINESSOBJECT".equals(type);
        boolean isRel = !isBus && "RELATIONSHIP".equals(type);

        if (!isBus && !isRel)
            throw new ENOXException(500, "type is neither bus nor rel : " + type);

        if (isBus && taxonomies.indexOf("RFLVPMLogicalReference") != -1) {
            noOfReferences++;
            updatePilotingDisciplineCount(id);
            resultObj.put(id, new ObjLogReference(id, result));
        } else if (isRel && taxonomies.indexOf("RFLVPMLogicalInstance") != -1) {
            noOfInstances++;
            noOfItems++;
            resultObj.put(id, new RelLogInstance(id, result));
        } else if (isBus && taxonomies.indexOf("VPMReference") != -1) {
            noOfSolutions++;
            noOfItems++;
            resultObj.put(id, new ObjSolution(id, result));
        } else if (isBus && taxonomies.indexOf("Document") != -1) {
            noOfDocs++;
            noOfItems++;
            resultObj.put(id, new ObjDocument(id, result));
        } else if (isRel) {
            resultObj.put(id, new Rel(id, result));
        } else {
            throw new ENOXException(500, "Unknown type");
        }

        return resultObj.get(id);
    }

    /**
     * Example: item X maps to [D1, D2] and D1 is already in alldiscrefs, so diff is [D2] and
     * references, items and discipline references each grow by 1; an id with no entry changes
     * nothing.
     */
    private void updatePilotingDisciplineCount(String id) {

        List<ObjLogReference> discrefs_temp = item_discrefs.get(id);
        List<ObjLogReference> discrefs = discrefs_temp == null ? new ArrayList<>() : discrefs_temp;

        List<ObjLogReference> diff = discrefs.stream()
                                        .filter(disc -> alldiscrefs.stream().filter(mstr -> mstr.equals(disc)).count() < 1)
                                        .collect(Collectors.toList());
        if (diff.size() > 0) {
            alldiscrefs.addAll(diff);
            // Only the new part of the list is added to the counts.
            noOfReferences += diff.size();
            noOfItems += diff.size();
            noOfDisciplineReferences += diff.size();
        }
    }

    /**
     * A path holds the root id at index 0, then alternating relation and object ids; for [root,
     * r1, o1, r2, o2] the loop reads (r1, o1) at i=1 and (r2, o2) at i=3.
     */
    private void processPath(Context ctx, ObjLogReference root, JsonArray path) throws ENOXException {
        RelLogInstance  relInstance = null;
        ObjLogReference fromObj = root;
        // Passes null when the item has no discipline references in the map.
        fromObj.addDisciplineReferences(item_discrefs.get(fromObj.getId()));

        int level = 1;
        for (int i = 1; i < path.size(); i += 2) {
            String relId = path.getString(i);
            String objId = path.getString(i + 1);

            Rel rel = (Rel)resultObj.get(relId);
            Obj obj = (Obj)resultObj.get(objId);

            rel.setFromTo(fromObj, obj);

            if (obj instanceof ObjLogReference) {
                // A link ending at a logical reference is treated as a logical instance; level
                // numbers these hops along the path, starting at 1.
                RelLogInstance logInstance = (RelLogInstance)rel;
                ObjLogReference logref = (ObjLogReference)obj;
                logInstance.setLevel(level++);

                // below the root, instances hang under the previous instance of the path
                if (fromObj == root)
                    fromObj.addInstance(logInstance);
                else
                    relInstance.addInstance(logInstance);

                // The current instance and reference move down, so the next hop attaches under
                // them.
                relInstance = logInstance;
                fromObj = logref;
                fromObj.addDisciplineReferences(item_discrefs.get(fromObj.getId()));
            } else if (obj instanceof ObjDocument)
                fromObj.addDocument(rel);
            else if (obj instanceof ObjSolution)
                fromObj.addSolution(rel);
        }
    }

    /**
     * invalidRoot ends true if any error carries code INVALID_ROOT; whenever errors exist, results
     * stays null and emptyResult stays false.
     */
    private void initResult(Context ctx) throws ENOXException {
        hasErrors = expandResponse.containsKey("errors");
        if (hasErrors) {
            JsonArray errors = expandResponse.getJsonArray("errors");
            for (int i = 0; i < errors.size(); i++) {
                invalidRoot = "INVALID_ROOT".equals(ENOXMiscTools.getString(errors.getJsonObject(i), "code", null));
                if (invalidRoot)
                    return;
            }
            return;
        } else
            results = expandResponse.containsKey("results") ? expandResponse.getJsonArray("results") : null;

        // A missing results key and an empty array both count as an empty result.
        emptyResult = results == null || results.size() == 0;
    }
}
