/* Stand-in for the desktop client framework's color scheme: a named color is the look and feel's color of the
 * same name without the "Swing." prefix (e.g. "Swing.Tree.Text" is the look and feel's "Tree.text"), null where
 * the look and feel has none. */
package com.lanvebex.catweb.base.awt;

import java.awt.Color;

import javax.swing.UIManager;

public class PortalColors {

    public static Color getColor(String name) {
        return UIManager.getColor(name.startsWith("Swing.") ? name.substring("Swing.".length()) : name);
    }
}
