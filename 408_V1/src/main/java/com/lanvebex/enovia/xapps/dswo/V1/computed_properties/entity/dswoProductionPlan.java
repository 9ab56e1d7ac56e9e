/*
 * Holds a production plan as a fixed id, read and written under the JSON name productionPlanId,
 * plus its work orders. The list is stored and returned as the very object given to the
 * constructor or setter, with no copy made.
 */
package com.lanvebex.enovia.xapps.dswo.V1.computed_properties.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class dswoProductionPlan {

    private final String id;
    private List<dswoWorkOrder> workOrders;
    /**
     * If the workOrders field is absent from the JSON, the list stays null.
     */
    public dswoProductionPlan(@JsonProperty("productionPlanId") String id,
                              @JsonProperty("workOrders") List<dswoWorkOrder> workOrders) {
        this.id = id;
        this.workOrders = workOrders;
    }

    public List<dswoWorkOrder> getWorkOrders() {
        return workOrders;
    }

    public void setWorkOrders(List<dswoWorkOrder> workOrders) {
        this.workOrders = workOrders;
    }

    @JsonProperty("productionPlanId")
    public String getId() {
        return id;
    }
}
