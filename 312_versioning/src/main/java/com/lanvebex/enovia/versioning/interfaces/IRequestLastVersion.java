package com.lanvebex.enovia.versioning.interfaces;

import java.util.Set;

/**
 * Request asking whether a version is the last one.
 */
public interface IRequestLastVersion extends IRequestStatus {
    /**
     * Get the version ID for which we are demanding if it is last.
     *
     * @return the version ID in physical ID format
     */
    String getVersionId();

    /**
     * Whether the queried version is the last one.
     *
     * @return true if it is the last version
     */
    boolean isLastVersion();

    /**
     * Tells whether the queried id is a major id.
     */
    boolean isMajorId();

    /**
     * Versions that were weighed when deciding which version is the last.
     */
    Set<String> getCandidateVersionIds();
}
