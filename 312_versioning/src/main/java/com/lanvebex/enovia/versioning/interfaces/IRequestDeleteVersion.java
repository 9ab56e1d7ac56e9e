package com.lanvebex.enovia.versioning.interfaces;

/**
 * Request deleting a version, logically or physically.
 */
public interface IRequestDeleteVersion extends IRequestStatus {

    /**
     * Get the version physical id to be deleted.
     *
     * @return The physical id of the version to be deleted, null if no version id set.
     */
    String getVersionPhysicalId();

    /**
     * Second version id carried alongside the one to delete.
     */
    String getAnotherVersionId();

    /**
     * Label and code give another way to identify the version besides its physical id.
     */
    String getVersionLabel();

    String getVersionCode();

    /**
     * get the delete mode
     *
     * @return if true Logical delete
     */
    boolean isLogicalDelete();

    /**
     * Set logical delete is no more practiced
     *
     * 
     */
    void setPhysicalDelete();

}
