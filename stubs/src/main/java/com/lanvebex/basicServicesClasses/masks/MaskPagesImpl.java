/* Stand-in for the PLM platform's store of mask pages: the in-memory Store holds no mask. */
package com.lanvebex.basicServicesClasses.masks;

import matrix.db.Context;

public class MaskPagesImpl {

    public enum MaskCategory { DS }

    /** The stored mask page of the category and name: none in the stand-in. */
    public static MaskPage getMaskPage(Context context, MaskCategory category, String name, String version) {
        return null;
    }
}
