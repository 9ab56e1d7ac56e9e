/* Stand-in for the PLM platform's image manager helpers: no image manager converts pictures here. */
package com.calnera.apps.common.util;

import matrix.db.Context;

public class ImageManagerUtil {

    /** The file name of the primary image the image manager makes of an uploaded picture: it converts none here, so the picture's own. */
    public static String getPrimaryImageFileNameForImageManager(Context context, String fileName) {
        return fileName;
    }
}
