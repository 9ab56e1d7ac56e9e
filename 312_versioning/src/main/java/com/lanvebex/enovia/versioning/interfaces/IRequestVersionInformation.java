package com.lanvebex.enovia.versioning.interfaces;

import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;

import java.util.List;

/**
 * Request reading information about one version.
 */
public interface IRequestVersionInformation extends IRequestStatus {
    String getVersionId();

    ENOVersioningVersion getObject();

    /**
     * Get the composition information when the API has been called with the "Com_ExpandOptions:combined" core option
     *
     * @return the full set of versions that compose the given family.
     */
    List<ENOVersioningVersion> getChildren();

    /**
     * Object owning the version, apart from the version itself.
     */
    ENOVersioningVersion getOwningObject();
}
