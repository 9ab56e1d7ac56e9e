package com.lanvebex.enovia.changecommon.interfaces;

import matrix.db.Relationship;

/**
 * Handler for a relationship; it re-declares getPhysicalId without the deprecation marker that
 * IResourceHandler carries.
 */
public interface IRelationshipHandler extends IResourceHandler {

    /**
     * @return the Relationship object.
     */
    public Relationship getRelationship();

    /**
     * Retrieve the physical id of the business item / object.
     *
     * @return the physical id.
     */
    @Override
    public String getPhysicalId();

    /**
     * Retrieve the logical id of the business item / object.
     *
     * @return the logicalid.
     */
    public String getLogicalId();

    /**
     *
     * @return the major id
     */
    public String getMajorId();

    /**
     *
     * @return the updateStamp
     */
    public String getUpdateStamp();
}
