/* Stand-in for the desktop client framework's tabbed pane: a plain Swing tabbed pane. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JTabbedPane;

public class CATJTabbedPane extends JTabbedPane {
}
