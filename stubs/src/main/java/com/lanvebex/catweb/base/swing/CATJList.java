/* Stand-in for the desktop client framework's list: a plain Swing list. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JList;

public class CATJList extends JList {
}
