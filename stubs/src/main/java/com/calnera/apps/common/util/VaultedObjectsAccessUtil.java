/*
 * Stand-in for the PLM platform's helper that keeps the access of folder content in line with the folder's
 * members. Which content types need grants is a setting of the platform that the stand-in has none of, and the
 * store keeps no grants, so no content needs grants and updating their access changes nothing.
 */
package com.calnera.apps.common.util;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.util.Pattern;
import matrix.util.StringList;

public class VaultedObjectsAccessUtil {

    /** The types of folder content whose access follows grants: none. */
    public static StringList getFolderContentTypesRequireGrants(Context context) throws FrameworkException {
        return new StringList();
    }

    /** The relationships along which folder content is reached from a workspace: its folders, sub folders and their content. */
    public static Pattern getFolderContentRelRequireGrants(Context context) throws FrameworkException {
        Pattern pattern = new Pattern(DomainConstants.RELATIONSHIP_PROJECT_VAULTS);
        pattern.addPattern(DomainConstants.RELATIONSHIP_SUB_VAULTS);
        pattern.addPattern(DomainConstants.RELATIONSHIP_VAULTED_OBJECTS);
        return pattern;
    }

    /** Grants (or revokes) the persons' access on the content; the store keeps no grants, so nothing changes. */
    public void updateVaultedObjectsAccess(Context context, String[] contentIds, String[] grantees, String[] persons, String mode)
            throws FrameworkException {
    }
}
