/* Stand-in for the desktop client framework's image loader: loads an image from the class path, or gives
 * null when the class path holds none under that name (or no name is given). */
package com.lanvebex.catweb.tools.awt;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Label;
import java.net.URL;

public class ImageLoader {

    public static Image loadImagefromClassRoot(String name) {
        URL url = name == null ? null : ImageLoader.class.getClassLoader().getResource(name);
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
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
