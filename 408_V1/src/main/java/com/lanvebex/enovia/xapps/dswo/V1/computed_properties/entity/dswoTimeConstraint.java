/*
 * Holds one time constraint: a fixed id, a material-need flag, the id of the constrained object, a
 * category, and the cestamp and did strings. The JSON constructor reads every field except did.
 * Serialization writes only the id, as timeConstraintId, and cestamp, because the other getters
 * have @JsonIgnore. Two instances count as equal when their ids match ignoring case.
 */
package com.lanvebex.enovia.xapps.dswo.V1.computed_properties.entity;

import com.lanvebex.platform.model.services.util.Pair;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;

public class dswoTimeConstraint {

    private final String id;
    private boolean v_MaterialNeed;
    private String constrainedObjectId;
    private TimeConstraintCategory category;

    private String cestamp;

    private String did;

    /**
     * The category is read from the JSON field named extension, not category. None of these fields
     * except id and cestamp are written back out.
     */
    public dswoTimeConstraint(@JsonProperty("timeConstraintId") String id,
                              @JsonProperty("cestamp") String cestamp,
                              @JsonProperty("V_MaterialNeed") boolean v_MaterialNeed,
                              @JsonProperty("constrainedObjectId") String constrainedObjectId,
                              @JsonProperty("extension") TimeConstraintCategory category) {
        this.id = id;
        this.cestamp = cestamp;
        this.v_MaterialNeed = v_MaterialNeed;
        this.constrainedObjectId = constrainedObjectId;
        this.category = category;
    }

    /**
     * Takes id from the pair's key and did from its value. The flag stays false and the category
     * stays null.
     */
    public dswoTimeConstraint(Pair<String,String> objectPair) {
        this.id = objectPair.getKey();
        this.setDid(objectPair.getValue());
    }
    @JsonIgnore
    public boolean isV_MaterialNeed() {
        return v_MaterialNeed;
    }

    public void setV_MaterialNeed(boolean v_MaterialNeed) {
        this.v_MaterialNeed = v_MaterialNeed;
    }

    @JsonIgnore
    public String getConstrainedObjectId() {
        return constrainedObjectId;
    }

    public void setConstrainedObjectId(String constrainedObjectId) {
        this.constrainedObjectId = constrainedObjectId;
    }

    @JsonIgnore
    public TimeConstraintCategory getCategory() {
        return category;
    }

    public void setCategory(TimeConstraintCategory category) {
        this.category = category;
    }

    @JsonProperty("timeConstraintId")
    public String getId() {
        return id;
    }

    /**
     * Returns true at once for the same instance, through Object identity. It returns false for
     * null or any other type. Otherwise it compares the ids ignoring case, so "TC1" equals "tc1".
     */
    @Override
    public boolean equals(Object object) {
        if (super.equals(object)) {
            return true;
        }
        if (!(object instanceof dswoTimeConstraint)) {
            return false;
        }
        return ((dswoTimeConstraint) object).id.equalsIgnoreCase(this.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id);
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

    public enum TimeConstraintCategory {
        GOOD(""),
        ALTERNATIVE("DELLmiExecTimeConstraintAlternative"),
        FAILED("DELLmiExecTimeConstraintFailed"),
        SCRAPPED("DELLmiExecTimeConstraintScrapped");
        private final String type;

        TimeConstraintCategory(String type) {
            this.type = type;
        }

        @JsonValue
        public String getType() {
            return type;
        }

    }
}
