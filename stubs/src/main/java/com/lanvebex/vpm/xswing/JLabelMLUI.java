/* Stand-in for the client platform's multi-line label look: the plain Swing label look (a label's text shows on one
 * line; HTML text shows its lines). */
package com.lanvebex.vpm.xswing;

import javax.swing.plaf.basic.BasicLabelUI;

public class JLabelMLUI extends BasicLabelUI {
}
