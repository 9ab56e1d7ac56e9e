package com.lanvebex.enovia.versioning.core.util;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningDataAccessBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningDataAccessRel;
import com.lanvebex.enovia.versioning.core.kernel.MQLRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.federated_search.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.PathQueryIterator;
import matrix.db.PathQueryParams;
import matrix.db.PathWithSelect;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Rewrites path elements so they point to new physical ids; lookups of business objects go through
 * the cache given at construction.
 */
public class ENOVersioningPathServices {

    private ENOVersioningCache cache;

    public ENOVersioningPathServices(ENOVersioningCache cache) {
        this.cache = cache;
    }

    /**
     * Method to modify path attributes
     *
     * @param context request context
     * @param paths ids of the paths to update
     * @param mapping old physical id to new physical id
     * @param updateModel must the logicalId and the OutOfScopes be updated in path
     * @throws MatrixException if an error occurs during PathQuery
     * @throws ENOVersioningCheckException if a path modification fails
     */
    public void updatePaths(Context context, Set<String> paths, Map<String, String> mapping, boolean updateModel) throws MatrixException, ENOVersioningCheckException {
        Trace.methodIn(this, "updatePath", paths);
        if (null == paths || paths.isEmpty()) {
            Trace.methodOut(this, "updatePath", "no path ids provided");
            return;
        }
        if (null == mapping || mapping.isEmpty()) {
            Trace.methodOut(this, "updatePath", "no mapping provided");
            return;
        }
        StringList selects = new StringList();
        selects.add("id");
        selects.add("type");
        selects.add("attribute[OutOfScopes]");
        selects.add("element.*");

        PathQueryParams pathParams = (PathQueryParams) PathQueryParams.getParams().setIds(new StringList(new ArrayList<>(paths)));
        // set the select clause
        pathParams.setSelectStatements(selects);

        // Execute the PathQuery
        PathQueryIterator iterator = null;
        try {
            iterator = pathParams.exec(context);

            // parsing the result
            Trace.print("parsing result...");
            while (iterator.hasNext()) {
                PathWithSelect pathWithSelect = (PathWithSelect) iterator.next();
                String pathId = pathWithSelect.getSelectData("id");
                Trace.print("pathId : {}", pathId);
                String pathType = pathWithSelect.getSelectData("type");
                Trace.print("pathType : {}", pathType);

                boolean pathModified = false;

                boolean isSemanticRelationPath = "SemanticRelation".equals(pathType);
                List<String> outOfScopeValues = new LinkedList<>();
                int outOfScopeSize = -1;
                if (isSemanticRelationPath) {
                    //Read OutOfScopes previous value
                    //Out of scope indicator - Attribute - 1 for each BO
                    //OutOfScopes   :   <Byte>[|<Byte>]*
                    //if it is a new Path, we will have to add a new entry with a 1 othwerwise same value as before
                    String outOfScopes = pathWithSelect.getSelectData("attribute[OutOfScopes]");
                    if (!StringUtils.isNullOrEmpty(outOfScopes)) {
                        String[] tabOutOfScope = outOfScopes.split("\\|");
                        outOfScopeSize = tabOutOfScope.length;
                        for (int i = 0; i < outOfScopeSize; i++) {
                            outOfScopeValues.add(tabOutOfScope[i]);
                        }
                    }
                    //Read and update LastPIDAndRole
                    updateLastPIDAndRole(context, pathId, mapping);

                }
                // parsing path elements
                int i = 0;
                String selectId = "element[" + i + "]";
                String elementId = pathWithSelect.getSelectData(selectId + ".value");
                while (!StringUtils.isNullOrEmpty(elementId)) {
                    Trace.print("element {} : {}", i, elementId);

                    //check if outOfsScopeValue concerned
                    if (isSemanticRelationPath) {
                        // Each element index beyond the stored OutOfScopes entries gets a "1", so
                        // the list has one entry per element before index i is set below.
                        if (i + 1 > outOfScopeSize) {
                            //new value we ad the entry with 1
                            outOfScopeValues.add("1");
                        }
                    }

                    String physicalId = pathWithSelect.getSelectData(selectId + ".physicalid");
                    String newPhysicalId = reroutePath(context, physicalId, mapping);

                    // Only elements whose physical id is remapped are rewritten; unmapped elements
                    // keep their majorid, logicalid and proxystamp untouched.
                    if (!physicalId.equals(newPhysicalId)) {
                        String kind = pathWithSelect.getSelectData(selectId + ".kind");
                        String oldModel = pathWithSelect.getSelectData(selectId + ".majorid");
                        String logicalId = pathWithSelect.getSelectData(selectId + ".logicalid");
                        String proxystamp = pathWithSelect.getSelectData(selectId + ".proxystamp");

                        String newModel = retrieveAttributeForPathElement(context, newPhysicalId, "majorid", kind);
                        // Without updateModel the element keeps its current logicalid and only the
                        // physical id and majorid change.
                        if (updateModel) {
                            logicalId = retrieveAttributeForPathElement(context, newPhysicalId, "logicalid", kind);
                        }

                        // Issue the final MODIFY PATH
                        MQLRequest request = new MQLRequest(context, "modify path $1 element $2 physicalid $3 logicalid $4 majorid $5 proxystamp $6",
                                Arrays.asList(pathId, Integer.toString(i), newPhysicalId, logicalId, newModel, proxystamp));
                        request.run();
                        if (!request.isSuccessfull()) {
                            throw new ENOVersioningCheckException("NonLinearVersioning.Error.UpdatePathFailed", request.getError());
                        }
                        pathModified = true;
                        // Safe index: the entry for i was added above if it was missing, so set(i)
                        // never goes past the list end.
                        if (isSemanticRelationPath){
                            //path modified is out of scope
                            outOfScopeValues.set(i, "0");
                        }
                        Trace.print("pathElement modified : physicalid : {} / logicalId : {} / majorId : {}}", newPhysicalId, logicalId, newModel);
                    }
                    i++;
                    selectId = "element[" + i + "]";
                    elementId = pathWithSelect.getSelectData(selectId + ".value");
                }
                //update OutOfScopes
                if (isSemanticRelationPath && pathModified) {
                    // OutOfScopes is written back only when both a SemanticRelation element
                    // changed and updateModel is set; otherwise the "0" marks are dropped.
                    if (updateModel) {
                        //it's a out of scope modification, we set modified elements to "0"
                        String outOfScopeString = String.join("|", outOfScopeValues);
                        MQLRequest request =
                                new MQLRequest(context, "modify path $1 $2 $3",
                                        Arrays.asList(pathId, "OutOfScopes", outOfScopeString));
                        request.run();
                        if (!request.isSuccessfull()) {
                            throw new ENOVersioningCheckException("NonLinearVersioning.Error.NoAccessToPath", request.getError());
                        }
                    }
                }
                Trace.print("==> path {} successfuly updated", pathId);
            }
        } finally { // free cursor resources
            // The iterator holds a server cursor, so it is closed even when a modify request
            // throws.
            if (iterator != null) {
                iterator.close();
            }
        }

        Trace.methodOut(this, "updatePath");
    }

    private void updateLastPIDAndRole(Context context, String pathId, Map<String, String> mapping) throws ENOVersioningCheckException {
        //Read and update LastPIDAndRole
        //LastPIDAndRole : <Byte>|<Byte:enum>
        Trace.methodIn(this, "updateLastPidAndRole", pathId);
        MQLRequest request = new MQLRequest(context, "print path $1 select $2 dump",
                Arrays.asList(pathId, "attribute[LastPIDAndRole]"));
        request.run();
        if (!request.isSuccessfull()) {
            throw new ENOVersioningCheckException("NonLinearVersioning.Error.NoAccessToPath", request.getError());
        }
        String result = request.getResult();

        // "NA" is treated like an empty value, so paths without this attribute are left unchanged.
        if (StringUtils.isNullOrEmpty(result) || "NA".equals(result)) {
            Trace.methodOut(this, "updateLastPidAndRole", "no value");
            return;
        }
        Trace.print("previous LastPIDAndRole on pathId {} : {}", pathId, result);

        // Value is "pid|role"; a value without a "|" makes index 1 throw
        // ArrayIndexOutOfBoundsException.
        String[] lastPidAndRoleTab = result.split("\\|");
        String lastPid = lastPidAndRoleTab[0];
        String role = lastPidAndRoleTab[1];
        // Unmapped pids map to themselves, so no modify is issued for them.
        String newLastPid = mapping.getOrDefault(lastPid, lastPid);
        if (lastPid.equals(newLastPid)) {
            Trace.methodOut(this, "updateLastPidAndRole", "no update needed");
            return;
        }
        String updatedAttrValue = newLastPid + "|" + role;

        request = new MQLRequest(context, "mod path $1 $2 $3",
                Arrays.asList(pathId, "LastPIDAndRole", updatedAttrValue));
        request.run();
        if (!request.isSuccessfull()) {
            throw new ENOVersioningCheckException("NonLinearVersioning.Error.UpdatePathFailed", request.getError());
        }
        Trace.methodOut(this, "updateLastPidAndRole", "updated LastPIDAndRole = " + updatedAttrValue);
    }

    /**
     * Searches the paths of the given type owned by one of the given objects
     *
     * @param context request context
     * @param physicalIds physical ids of the owners
     * @param linktype the path type
     * @return the ids of the paths found
     * @throws ENOVersioningCheckException if the query fails
     */
    public Set<String> searchingPathToUpdate(Context context, List<String> physicalIds, String linktype) throws ENOVersioningCheckException {
        Trace.methodIn(this, "searchingPathToUpdate", linktype);

        Set<String> pathsToUpdate = new HashSet<>();
        if (null != physicalIds && !physicalIds.isEmpty()) {
            //execution MQL request "query path type * containing %linktype% where owner.physicalid matchlist '%val1%,%val2%...' ','"
            StringBuilder s = new StringBuilder();
            // Builds e.g. "owner.physicalid matchlist 'A,B' ','" for ids A and B, with comma as
            // the list separator.
            s.append("owner.physicalid matchlist '");
            s.append(physicalIds.get(0));
            for (int i = 1; i < physicalIds.size(); i++) {
                s.append("," + physicalIds.get(i));
            }
            s.append("' ','");
            MQLRequest request = new MQLRequest(context, linktype, "query path type $1 containing $2 where $3 select $4 dump",
                    Arrays.asList("*", linktype, s.toString(), "id"));
            request.run();

            if (!request.isSuccessfull()) {
                throw new ENOVersioningCheckException("NonLinearVersioning.Error.NoAccessToPath", request.getError());
            }
            //result parsing
            if (!request.getResult().isEmpty()) {
                String[] path;
                String[] lines = request.getResult().split("\n");

                for (String line : lines) {
                    // Each dump line is "type,id"; only the id is kept, and duplicates collapse in
                    // the set.
                    path = line.split(",");
                    String type = path[0];
                    String id = path[1];
                    Trace.print("path found to update : type : {} / id : {} ", type, id);
                    pathsToUpdate.add(id);
                }
            }
        }
        Trace.methodOut(this, "searchingPathToUpdate", "relId = " + linktype, pathsToUpdate.size() + " to update");
        return pathsToUpdate;
    }

    /**
     * Method to find the object a path element must point to
     *
     * @param context request context
     * @param BOId the currently pointed object
     * @param mapping old id to new id
     * @return BOId if not mapped or mapped BOId
     */
    public String reroutePath(Context context, String BOId, Map<String, String> mapping) {
        Trace.methodIn(this, "reroutePath");
        String mappedBO = mapping.get(BOId);
        Trace.print("pointed object is : {}", BOId);
        // An empty mapped value counts as unmapped and the original id is returned.
        if (!StringUtils.isNullOrEmpty(mappedBO)) {
            Trace.print("new pointed object is : {}", mappedBO);
            Trace.methodOut(this, "reroutePath", mappedBO);
            return mappedBO;
        } else {
            Trace.methodOut(this, "reroutePath", BOId);
            return BOId;
        }
    }

    /**
     * Reads a select value on a business object or a relationship
     *
     * @param context request context
     * @param pid physical id of the element
     * @param attr the select to read
     * @param kind the element kind
     * @return the select value
     * @throws MatrixException if the read fails
     */
    public String retrieveAttributeForPathElement(Context context, String pid, String attr, String kind) throws MatrixException {
        Trace.methodIn(this, "retrieveAttributeForPathElement", "pid: " + pid, "attr: " + attr, "kind: " + kind);
        String value = null;
        if ("businessobject".equalsIgnoreCase(kind)) {
            Trace.print("{} is a businessObject", pid);
            // Loads the select into the cache first so getContentBO can return it.
            new ENOVersioningBatchRead(cache).loadBOs(context, new StringList(List.of(pid)), new StringList(List.of(attr)));
            value = cache.getContentBO(pid).getSelectValue(attr);
        } else {
            Trace.print("{} is a relationship", pid);
            Relationship rel = new Relationship(pid);
            value = rel.select(context, attr);
        }
        Trace.methodOut(this, "retrieveAttributeForPathElement", attr + " = " + value);
        return value;
    }

    /**
     * Method to read all paths ids from a BO or Rel
     *
     * @param context request context
     * @param id the object id
     * @param isBO whether the object is a business object
     * @return the path ids
     * @throws ENOVersioningCheckException if the read fails
     */
    public List<String> readPathsIdsFromObject(Context context, String id, boolean isBO) throws ENOVersioningCheckException {
        Trace.methodIn(this, "readPathsIdsFromObject", "objectId:" + id);

        List<String> pathIds = new ArrayList<>();
        String paths = null;
        if (isBO) {
            paths = new ENOVersioningDataAccessBO(cache).readPathsByBoId(context, id);
        } else {
            paths = new ENOVersioningDataAccessRel(cache).readPathsByRelId(context, id);
        }

        if (!StringUtils.isNullOrEmpty(paths)) {
            // The stored value is a comma separated id list; empty or null gives an empty list.
            pathIds.addAll(Arrays.asList(paths.split(",")));
        }
        Trace.methodOut(this, "readPathsIdsFromObject", pathIds.size() + " paths found");
        return pathIds;
    }
}
