/* Stand-in for the client platform's option pane with oval buttons: the plain Swing option pane. */
package com.lanvebex.vpm.base.awt;

import javax.swing.JOptionPane;

public class CATJOvalButtonPane extends JOptionPane {
}
