/* Stand-in for the PLM platform's image server requests: no file server stands behind the store, so it serves no image. */
package com.calnera.fcs.common;

import matrix.db.Context;

public class ImageRequestData {

    /** The URLs of the images, one an image asked for: there is no image server (each null). */
    public static String[] getImageURLS(Context context, String serverUrl, java.util.List images) throws Exception {
        return new String[images == null ? 0 : images.size()];
    }
}
