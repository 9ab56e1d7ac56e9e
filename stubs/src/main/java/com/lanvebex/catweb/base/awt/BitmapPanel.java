/* Stand-in for the desktop client framework's AWT panel with a background image: a plain panel that keeps the
 * image and the scale flag and draws no background. */
package com.lanvebex.catweb.base.awt;

import java.awt.Image;
import java.awt.Panel;

public class BitmapPanel extends Panel {

    private final Image image;
    private boolean scale;

    public BitmapPanel(Image image) {
        this.image = image;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }
}
