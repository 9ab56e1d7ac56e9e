/*
 * Holds a work order with its time constraints and operations, and turns them into JSON arrays of
 * referenced objects. Each array builder gathers its children's ids and fetches all their JSON in
 * one dswoUtility.getContentBusReferencedObjectJson call, keyed by id. It then wraps each result
 * under a typed key, in list order. For each operation, the operation builder also fetches its
 * time constraints, primary and secondary capable resources and asset assignments through
 * setChildList, passing an id path that grows from [workOrder] to [workOrder, operation]. Any
 * fetch failure is rethrown as a RuntimeException.
 */
package com.lanvebex.enovia.xapps.dswo.V1.computed_properties.entity;

import com.lanvebex.enovia.xapps.dswo.V1.implementations.dswoUtility;
import com.lanvebex.platform.model.services.util.Pair;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;

public class dswoWorkOrder {
    private final String id;
    private List<dswoTimeConstraint> timeConstraints;
    private List<dswoWorkOrderOperation> workOrderOperations;
    private String cestamp;

    private String state;
    private String did;

    /**
     * Binds workOrderId, timeConstraints, workOrderOperations and cestamp from JSON. state and did
     * stay null, and any absent list stays null.
     */
    public dswoWorkOrder(@JsonProperty("workOrderId") String id,
                         @JsonProperty("timeConstraints") List<dswoTimeConstraint> timeConstraints,
                         @JsonProperty("workOrderOperations") List<dswoWorkOrderOperation> workOrderOperations,
                         @JsonProperty("cestamp") String cestamp) {
        this.id = id;
        this.timeConstraints = timeConstraints;
        this.workOrderOperations = workOrderOperations;
        this.cestamp = cestamp;
    }
    /**
     * Starts with empty lists and an empty cestamp and state, so the add methods and id lists work
     * at once; did stays null.
     */
    public dswoWorkOrder(String id){
        this.id=id;
        this.cestamp = "";
        this.timeConstraints = new ArrayList<>();
        this.workOrderOperations = new ArrayList<>();
        this.state="";
    }
    /**
     * Takes id from the pair's key and did from its value and creates empty lists; cestamp and
     * state stay null.
     */
    public dswoWorkOrder(Pair<String,String> objectPair){
        this.id = objectPair.getKey();
        this.setDid(objectPair.getValue());
        this.workOrderOperations = new ArrayList<>();
        this.timeConstraints = new ArrayList<>();
    }


    public List<dswoTimeConstraint> getTimeConstraints() {
        return timeConstraints;
    }

    public void setTimeConstraints(List<dswoTimeConstraint> timeConstraints) {
        this.timeConstraints = timeConstraints;
    }

    public List<dswoWorkOrderOperation> getWorkOrderOperations() {
        return workOrderOperations;
    }

    public void setWorkOrderOperations(List<dswoWorkOrderOperation> workOrderOperations) {
        this.workOrderOperations = workOrderOperations;
    }

    /**
     * Appends to the held list in place. That list must be non-null and accept add, including one
     * passed in through the constructor or setter.
     */
    public void addWorkOrderOperation(dswoWorkOrderOperation workOrderOperation){
        this.workOrderOperations.add(workOrderOperation);
    }

    @JsonIgnore
    public List<String> getWorkOrderOperationIdList(){
        return this.workOrderOperations.stream().map(wo->wo.getId()).collect(Collectors.toList());
    }

    public void addTimeConstraint(dswoTimeConstraint dswoTimeConstraint){
        this.timeConstraints.add(dswoTimeConstraint);
    }

    @JsonIgnore
    public List<String> getTimeConstraintIdList(){
        // Same mapping as for operations, applied to the work order's own time constraints.
        return this.timeConstraints.stream().map(tc->tc.getId()).collect(Collectors.toList());
    }

    @JsonProperty("workOrderId")
    public String getId() {
        return id;
    }
    @JsonIgnore
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCestamp() {
        return cestamp;
    }

    public void setCestamp(String cestamp) {
        this.cestamp = cestamp;
    }

    @JsonIgnore
    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * Returns an empty array, with no fetch, when there are no operations. Example: O1, with time
     * constraints T1 and T2, and O2, with no children, give [{dswo:WorkOrderOperation: json(O1),
     * timeConstraints: [{dswo:TimeConstraint: json(T1)}, {dswo:TimeConstraint: json(T2)}]},
     * {dswo:WorkOrderOperation: json(O2)}].
     */
    @JsonIgnore
    public JsonArray getWorkOrderOperationStructureAsObjectReference(Context context){
        JsonArrayBuilder workOrderOperationsBuilder = Json.createArrayBuilder();
        if(this.workOrderOperations != null && !this.workOrderOperations.isEmpty()){
            // parentId stays [workOrder] for the batch fetch of operations. mdmIdPath is a
            // separate list that the child fetches extend and shrink.
            List<String> parentId = new ArrayList<>();
            List<String> mdmIdPath = new ArrayList<>();
            parentId.add(this.id);
            mdmIdPath.add(this.id);

            Map<String, JsonObject> allOperationsJson;
            try {
                // One call fetches every operation object. Its resource path has one {pid} marker,
                // and the id path has one entry.
                allOperationsJson=dswoUtility.getContentBusReferencedObjectJson(
                    context,
                    this.getWorkOrderOperationIdList(),
                    parentId,
                    "DELLmiExecHeaderOperationReference",
                    "/resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:WorkOrderOperation/");
            } catch (Exception e) {
                e.printStackTrace();
                // Only the message is passed on. The original exception is printed but not
                // attached as the cause.
                throw new RuntimeException(e.getMessage());
            }

            this.workOrderOperations.stream().forEach(or->{
                JsonObjectBuilder workOrderOperationBuilder = Json.createObjectBuilder();
                // If the map lacks this id, get returns null and add throws NullPointerException,
                // so the fetch must return every requested id.
                workOrderOperationBuilder.add("dswo:WorkOrderOperation", allOperationsJson.get(or.getId()));
                // The operation id is appended for its child lookups and removed afterwards, so
                // each child lookup gets the path [workOrder, operation].
                mdmIdPath.add(or.getId());

                // Each child group costs one fetch per operation and adds its key only when the
                // operation has ids for it. Its two-entry id path matches the two {pid} markers in
                // the resource path.
                this.setChildList(context, workOrderOperationBuilder,"timeConstraints",
                        or.getTimeConstraintIdList(),
                        mdmIdPath,
                        "dswo:TimeConstraint",
                        "DELLmiExecTimeConstraintRelation",
                        "/resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:WorkOrderOperation/{pid}/dswo:TimeConstraint/");

                this.setChildList(context, workOrderOperationBuilder,"primaryCapableResources",
                        or.getPrimaryCapableResourceIdList(),
                        mdmIdPath,
                        "dswo:PrimaryCapableResource",
                        "DELAsmProcessCanUseCnx",
                        "/resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:WorkOrderOperation/{pid}/dswo:PrimaryCapableResource/");

                this.setChildList(context, workOrderOperationBuilder,"secondaryCapableResources",
                        or.getSecondaryCapableResourceIdList(),
                        mdmIdPath,
                        "dswo:SecondaryCapableResource",
                        "SecondaryCandidateResourceLink",
                        "/resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:WorkOrderOperation/{pid}/dswo:SecondaryCapableResource/");

                this.setChildList(context, workOrderOperationBuilder,"assetAssignments",
                        or.getAssetAssignmentIdList(),
                        mdmIdPath,
                        "dswo:AssetAssignment",
                        "ExecAllocatedResourceLink",
                        "/resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:WorkOrderOperation/{pid}/dswo:AssetAssignment/");

                mdmIdPath.remove(mdmIdPath.size() - 1);
                // Operations appear in the array in list order.
                workOrderOperationsBuilder.add(workOrderOperationBuilder);
        });}
        return workOrderOperationsBuilder.build();
    }


    @JsonIgnore
    public JsonArray getTimeConstraintAsObjectReference(Context context){
        JsonArrayBuilder timeConstraintsBuilder = Json.createArrayBuilder();
        if(this.timeConstraints!=null && !this.timeConstraints.isEmpty()){
            List<String> mdmIdPath = new ArrayList<>();
            mdmIdPath.add(this.id);

            Map<String, JsonObject> allTimeConstraintJson;
            try {
                allTimeConstraintJson=dswoUtility.getContentBusReferencedObjectJson(
                    context,
                    this.getTimeConstraintIdList(),
                    mdmIdPath,
                    "DELLmiExecTimeConstraintRelation",
                    "/resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:TimeConstraint/");
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
            this.timeConstraints.stream().forEach(tc -> {
                JsonObjectBuilder oTimeConstraintBuilder = Json.createObjectBuilder();
                // A constraint id missing from the fetched map makes add throw
                // NullPointerException.
                oTimeConstraintBuilder.add("dswo:TimeConstraint", allTimeConstraintJson.get(tc.getId()));
                timeConstraintsBuilder.add(oTimeConstraintBuilder);
            });
        }
        return timeConstraintsBuilder.build();
    }

    // Adds listName as an array of referenced objects, one per id, when the id list is not empty
    private void setChildList(Context context,
                              JsonObjectBuilder elementObjectBuilder,
                              String listName,
                              List<String> instanceIdList,
                              List<String> mdmIdPath,
                              String instanceName,
                              String objectStore,
                              String apiResourcePath){
        // A null or empty id list fetches nothing and leaves the builder unchanged, so the key is
        // absent rather than an empty array.
        if(instanceIdList!=null  && !instanceIdList.isEmpty()){
            JsonArrayBuilder listBuilder = Json.createArrayBuilder();
            Map<String, JsonObject> instanceJson;
            try {
                // mdmIdPath is the caller's list object itself, so it must already hold the full
                // path when this call runs.
                instanceJson=dswoUtility.getContentBusReferencedObjectJson(
                    context,
                    instanceIdList,
                    mdmIdPath, objectStore,
                    apiResourcePath);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
            // Elements follow instanceIdList order, and a repeated id yields a repeated element
            // from the same map entry.
            instanceIdList.stream().forEach(rid-> {
                JsonObjectBuilder nObjectBuilder = Json.createObjectBuilder();
                nObjectBuilder.add(instanceName, instanceJson.get(rid));
                listBuilder.add(nObjectBuilder);
            });
            elementObjectBuilder.add(listName, listBuilder);
        }
    }


}
