/* Stand-in for the configuration combo box of the domains of effectivities: the domains come from the configuration
 * server, which the stand-in does not have, so it offers none. */
package com.lanvebex.vpm.config.domain;

import javax.swing.JComboBox;

public class CfgDomainComboBox extends JComboBox {

    private static final long serialVersionUID = 1L;
}
