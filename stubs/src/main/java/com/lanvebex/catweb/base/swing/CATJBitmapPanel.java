/* Stand-in for the desktop client framework's panel with a background image: a plain panel that keeps
 * the image and the scale flag and draws no background. */
package com.lanvebex.catweb.base.swing;

import java.awt.Image;

import javax.swing.JPanel;

public class CATJBitmapPanel extends JPanel {

    private final Image image;
    private boolean scale;

    public CATJBitmapPanel(Image image) {
        this.image = image;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }
}
