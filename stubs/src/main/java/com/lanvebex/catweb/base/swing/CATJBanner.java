/* Stand-in for the desktop client framework's banner: a title with images on its right. */
package com.lanvebex.catweb.base.swing;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CATJBanner extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel titleLabel;

    public CATJBanner(String title) {
        this(title, null);
    }

    public CATJBanner(String title, Icon[] rightImages) {
        super(new BorderLayout());
        titleLabel = new JLabel(title);
        add(titleLabel, BorderLayout.CENTER);
        JPanel images = new JPanel();
        for (Icon image : rightImages == null ? new Icon[0] : rightImages) {
            if (image != null) {
                images.add(new JLabel(image));
            }
        }
        add(images, BorderLayout.EAST);
    }

    public void setText(String title) {
        titleLabel.setText(title);
    }
}
