/* Stand-in for the desktop client framework's split pane that keeps its divider in a container: a plain Swing split
 * pane. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JSplitPane;

public class CATJSplitPaneWithDividerContainer extends JSplitPane {

    private static final long serialVersionUID = 1L;

    public CATJSplitPaneWithDividerContainer(int orientation) {
        super(orientation);
    }
}
