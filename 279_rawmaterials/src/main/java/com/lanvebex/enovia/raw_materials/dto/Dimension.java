/*
 * Plain holder for one unit-of-measure dimension: its database name, NLS label and list of unit
 * nodes. It has no clone, and getUnits and setUnits pass the same list reference in and out.
 */
package com.lanvebex.enovia.raw_materials.dto;

import java.util.List;

/**
 * Dimension information for UOM Structure.
 *
 */
public class Dimension {
    /**
     * Name in system/database.
     * NLS label.
     */
    private String dbName;
    private String nlsLabel;
    private List<BaseNode> units;

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getNlsLabel() {
        return nlsLabel;
    }

    public void setNlsLabel(String nlsLabel) {
        this.nlsLabel = nlsLabel;
    }

    public List<BaseNode> getUnits() {
        return units;
    }

    public void setUnits(List<BaseNode> units) {
        this.units = units;
    }
}
