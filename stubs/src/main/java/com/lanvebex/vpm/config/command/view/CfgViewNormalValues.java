/* Stand-in for the configuration view of the normal values of a configuration view (none without a configuration
 * server). */
package com.lanvebex.vpm.config.command.view;

import javax.swing.JPanel;

public class CfgViewNormalValues extends JPanel {

    private static final long serialVersionUID = 1L;
}
