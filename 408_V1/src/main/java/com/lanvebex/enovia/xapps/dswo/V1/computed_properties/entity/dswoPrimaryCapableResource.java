/*
 * Holds a primary capable resource as a fixed id plus cestamp and did strings. Only the id,
 * written as primaryCapableResourceId, and cestamp reach serialized JSON, since the did getter has
 * @JsonIgnore.
 */
package com.lanvebex.enovia.xapps.dswo.V1.computed_properties.entity;

import com.lanvebex.platform.model.services.util.Pair;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class dswoPrimaryCapableResource {
    private final String id;
    private String cestamp;
    private String did;

    /**
     * Binds primaryCapableResourceId and cestamp from JSON; did stays null.
     */
    public dswoPrimaryCapableResource(@JsonProperty("primaryCapableResourceId") String id,
                                      @JsonProperty("cestamp") String cestamp) {
        this.id = id;
        this.cestamp = cestamp;
    }

    /**
     * Takes id from the pair's key and did from its value, leaving cestamp null.
     */
    public dswoPrimaryCapableResource(Pair<String,String> objectPair) {
        this.id = objectPair.getKey();
        this.setDid(objectPair.getValue());
    }


    @JsonProperty("primaryCapableResourceId")
    public String getId() {
        return id;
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
}
