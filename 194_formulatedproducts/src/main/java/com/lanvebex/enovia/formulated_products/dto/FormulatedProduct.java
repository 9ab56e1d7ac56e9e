/*
 * A mutable creation request that holds type, title, description and dimension, a map of extra
 * attributes, a set of extension names and a nested DELFmiRefQuantity. Each setter replaces its
 * field with the reference it is given.
 */
package com.lanvebex.enovia.formulated_products.dto;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Input for creating a formulated product. attributes starts empty, since the creation copies
 * every entry of it; additionalExtensions may stay null.
 */
public class FormulatedProduct {
    private String type;
    private String title;
    private String description;
    /**
     * Kept separate from the dimension inside delfMiRefQuantity, and nothing here keeps the two
     * equal.
     */
    private String dimension;
    /**
     * Because of the wildcard value type, any Map<String, X> can be set, but only null can be put
     * through the getter's type. Calling setAttributes(null) replaces the empty default with null.
     */
    private Map<String, ?> attributes = new HashMap<>();
    /**
     * Has no default, so unlike attributes it is null until set.
     */
    private Set<String> additionalExtensions;
    /**
     * The getter returns this same object, so changes made to it later show up here.
     */
    private DELFmiRefQuantity delfMiRefQuantity;
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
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
    public String getDimension() {
        return dimension;
    }
    public void setDimension(String dimension) {
        this.dimension = dimension;
    }
    public Map<String, ?> getAttributes() {
        return attributes;
    }
    public void setAttributes(Map<String, ?> attributes) {
        this.attributes = attributes;
    }
    public Set<String> getAdditionalExtensions() {
        return additionalExtensions;
    }
    public void setAdditionalExtensions(Set<String> additionalExtensions) {
        this.additionalExtensions = additionalExtensions;
    }
    public DELFmiRefQuantity getDelfMiRefQuantity() {
        return delfMiRefQuantity;
    }
    public void setDelfMiRefQuantity(DELFmiRefQuantity delfMiRefQuantity) {
        this.delfMiRefQuantity = delfMiRefQuantity;
    }
}
