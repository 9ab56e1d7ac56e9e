/* Stand-in for the PLM platform's requirements insert modeler: what to insert under a parent object. */
package com.lanvebex.requirements.reqOperations.modelers.insert;

import matrix.db.Context;

public class ReqInsertParameters {

    private final String parentId;
    private final String childType;
    private String childId;
    private String relationshipType;

    public ReqInsertParameters(Context context, String parentId, String childType) {
        this.parentId = parentId;
        this.childType = childType;
    }

    public void setChild(String childId) {
        this.childId = childId;
    }

    public void setRelationshiptype(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    public String getParentId() {
        return parentId;
    }

    public String getChildId() {
        return childId;
    }

    public String getRelationshipType() {
        return relationshipType;
    }
}
