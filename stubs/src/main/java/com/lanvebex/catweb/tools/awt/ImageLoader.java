/* Stand-in for the desktop client framework's image loader: loads an image from the class path. The framework's
 * own images (its Resources folder) are not here: where the class path holds none under that name, the image is an
 * empty (1x1, transparent) one, as callers build icons of it; no name gives null. */
package com.lanvebex.catweb.tools.awt;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Label;
import java.net.URL;

public class ImageLoader {

    public static Image loadImagefromClassRoot(String name) {
        URL url = name == null ? null : ImageLoader.class.getClassLoader().getResource(name);
        if (name == null) {
            return null;
        }
        return url == null ? new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB)
                : Toolkit.getDefaultToolkit().getImage(url);
    }

    public static void waitForImage(Image image) {
        if (image == null) {
            return;
        }
        MediaTracker tracker = new MediaTracker(new Label());
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
