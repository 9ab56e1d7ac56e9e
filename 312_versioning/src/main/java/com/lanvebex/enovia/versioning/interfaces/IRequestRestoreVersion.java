package com.lanvebex.enovia.versioning.interfaces;

/**
 * Request restoring a version, the counterpart of deleting one.
 */
public interface IRequestRestoreVersion extends IRequestStatus{

    /**
     * Get the version physical id to be restored.
     *
     * @return The physical id of the version to be restored, null if no version id set.
     */
    String getVersionPhysicalId();
}
