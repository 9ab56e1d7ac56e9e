package com.lanvebex.basicServicesClasses;

import com.lanvebex.basicServicesClasses.masks.MaskPage;
import com.lanvebex.basicServicesClasses.masks.MaskPagesImpl;

import matrix.db.Context;

/**
 * Access to the stored masks.
 */
public class ENOMaskUtils {

    /** The stored DS mask of this name (and version, null for the current one), or null when there is none. */
    public static MaskPage getDSMaskPage(Context iContext, String iNameMask, String iVersion) {
        // Looks only among masks of the DS category; masks of other categories with that name are
        // not found.
        return MaskPagesImpl.getMaskPage(iContext, MaskPagesImpl.MaskCategory.DS, iNameMask, iVersion);
    }
}
