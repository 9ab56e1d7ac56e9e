/* Stand-in for the desktop framework's separator of the zones of a panel: a horizontal separator. */
package com.lanvebex.catweb.base.swing;

import javax.swing.JSeparator;

public class CATJZoneSeparator extends JSeparator {

    private static final long serialVersionUID = 1L;
}
