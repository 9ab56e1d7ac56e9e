/* Stand-in for the PLM platform's image server requests: no file server stands behind the store, so it serves no image. */
package com.calnera.fcs.common;

import matrix.db.Context;

public class ImageRequestData {

    /** The URLs of the images, one an image asked for: there is no image server (each empty). */
    public static String[] getImageURLS(Context context, String serverUrl, java.util.List images) throws Exception {
        String[] urls = new String[images == null ? 0 : images.size()];
        java.util.Arrays.fill(urls, "");
        return urls;
    }

    /** The request settings of image URLs for the server and language. */
    public static java.util.HashMap<String, String> getRequestMap(String server, String language) {
        return new java.util.HashMap<>();
    }

    /** The URLs of the images of the proxies: there is no image server (each empty). */
    public static String[] getImageURLS(Context context, java.util.List<?> proxies, java.util.Map<?, ?> requestMap) throws Exception {
        return getImageURLS(context, "", proxies);
    }
}
