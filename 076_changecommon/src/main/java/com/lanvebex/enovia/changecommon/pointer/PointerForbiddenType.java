/*
 * Lists the database types a resource pointer must not target, each paired with its database type
 * name.
 */
package com.lanvebex.enovia.changecommon.pointer;

/**
 * List of Forbidden type to point to<br>
 * Used by IResourcePointerBuilder interface
 */
public enum PointerForbiddenType {
    CHANGE("Change"),
    CHANGE_ANALYSIS("Abstract Change Analysis"),
    PROPOSED_ACTIVITY("Proposed Activity"),
    REALIZED_ACTIVITY("Realized Activity"),
    ROUTE("Route"),
    SECURITY_CONTEXT("Security Context"),
    COUNTRY("Country"),
    BUSINESS_ROLE("Business Role"),
    BUSINESS_UNIT("Business Unit"),
    COMPANY("Company"),
    INVESTIGATION_REQUEST("Abstract Investigation Request"),
    DISPOSITION("Disposition");

    /**
     * Set once by the constructor.
     */
    private String _dbTypeName;

    private PointerForbiddenType(String dbTypeName) {
        this._dbTypeName = dbTypeName;
    }

    public String getDbTypeName() {
        return _dbTypeName;
    }

    /**
     * Builds a select expression from the type name, for example ROUTE gives "type.kindof[Route]".
     */
    public String getTypeKindOfSelectable() {
        return "type.kindof[" + _dbTypeName + "]";
    }

}
