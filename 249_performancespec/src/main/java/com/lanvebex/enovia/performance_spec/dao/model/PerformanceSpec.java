package com.lanvebex.enovia.performance_spec.dao.model;

import com.lanvebex.platform.ven.jackson.annotation.JsonInclude;

import java.util.Map;

/**
 * A Performance Specification of a product: its identity, descriptive fields and the enterprise and
 * customer attributes it carries. Bound from the JSON body of the specification services.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PerformanceSpec extends Entity {

    /**
     * With NON_NULL, any field left null is left out of the JSON written.
     */
    private String physicalid = null;
    /**
     * These shadow Entity's private fields. Since setType and setDescription are overridden,
     * Entity.setAttributes fills these, and Entity's own fields stay null.
     */
    private String type = null;
    private String title = null;
    private String description = null;
    private String notes = null;
    private String category = null;
    // attribute name to value
    private Map<String, String> enterpriseAttributes = null;
    // customer attribute group (interface) to its map of attribute name to value
    private Map<String, Object> customerAttributes = null;

    /**
     * Physical id of the performance specification.
     * @return String
     **/
    public String getPhysicalid() {
        return physicalid;
    }

    public void setPhysicalid(String physicalid) {
        this.physicalid = physicalid;
    }

    /**
     * Type of the performance specification.
     * @return String
     **/
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Descriptive title of the performance specification.
     * @return String
     **/
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Notes about the performance specification.
     * @return String
     **/
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The maps are stored as given, not copied, so changes the caller makes to them show in this
     * spec.
     */
    public Map<String, String> getEnterpriseAttributes() {
        return enterpriseAttributes;
    }

    public void setEnterpriseAttributes(Map<String, String> enterpriseAttributes) {
        this.enterpriseAttributes = enterpriseAttributes;
    }

    public Map<String, Object> getCustomerAttributes() {
        return customerAttributes;
    }

    public void setCustomerAttributes(Map<String, Object> customerAttributes) {
        this.customerAttributes = customerAttributes;
    }
}
