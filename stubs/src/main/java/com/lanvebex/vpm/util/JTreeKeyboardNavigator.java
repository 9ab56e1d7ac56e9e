/* Stand-in for the client platform's keyboard navigation of a tree: Swing's own key bindings of the tree are kept. */
package com.lanvebex.vpm.util;

public class JTreeKeyboardNavigator {

    public JTreeKeyboardNavigator(javax.swing.JTree tree) {
    }
}
