/* Stand-in for the desktop client framework's button group: a plain Swing button group. */
package com.lanvebex.catweb.base.swing;

import javax.swing.ButtonGroup;

public class CATButtonGroup extends ButtonGroup {
}
