/* Stand-in for the commercial presentation library (com.aspose.slides), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.slides;

import java.awt.image.BufferedImage;

public class Slide {

    public BufferedImage getThumbnail(float scaleX, float scaleY) {
        // Null, where the library renders the slide to an image.
        return null;
    }
}
