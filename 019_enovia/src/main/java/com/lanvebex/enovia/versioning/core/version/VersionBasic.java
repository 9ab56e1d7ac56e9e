package com.lanvebex.enovia.versioning.core.version;

/**
 *
 * The Version basic selectable from a Vault STD.
 * Mainly from VersionControl core type
 *
 */
public enum VersionBasic {
    /**
     * Constant names are used as the lowercase selectable names, so renaming one changes the
     * selected field.
     */
    isbestsofar,
    policy,
    current,
    originator,
    owner,
    originated,
    modified,
    organization,
    project,
    ispublished,
    reserved,
    reservedby;
}
