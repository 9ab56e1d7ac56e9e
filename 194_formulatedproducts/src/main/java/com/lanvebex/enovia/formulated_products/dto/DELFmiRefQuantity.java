package com.lanvebex.enovia.formulated_products.dto;

import java.util.List;

/**
 * Reference batch quantity of a formulated product: its dimension (Mass when null) and the
 * quantity values.
 */
public class DELFmiRefQuantity {
    /**
     * Null stands for Mass; the setter stores null as given and nothing here substitutes the
     * default.
     */
    private String dimension;
    /**
     * Held as text and not parsed here; an empty or null list is stored as given.
     */
    private List<String> refQuantity;
    public String getDimension() {
        return dimension;
    }
    public void setDimension(String dimension) {
        this.dimension = dimension;
    }
    public List<String> getRefQuantity() {
        return refQuantity;
    }
    public void setRefQuantity(List<String> refQuantity) {
        this.refQuantity = refQuantity;
    }
}
