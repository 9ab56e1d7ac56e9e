/* Stand-in for the desktop client framework's Swing panel with a background image: a plain panel that keeps the
 * image and the scale flag and draws no background. */
package com.lanvebex.catweb.base.awt;

import java.awt.Image;

public class JBitmapPanel extends javax.swing.JPanel {

    private static final long serialVersionUID = 1L;

    private final Image image;

    private boolean scale;

    public JBitmapPanel(Image image) {
        this.image = image;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }
}
