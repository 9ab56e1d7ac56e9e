/* Stand-in for the client platform's panel choosing the environment and basic type of a search. */
package com.lanvebex.vpm.base.awt;

import javax.swing.JPanel;

public class EnvironmentPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private String[] basicTypes = new String[0];

    public void setListBasicTypes(String[] basicTypes) {
        this.basicTypes = basicTypes == null ? new String[0] : basicTypes;
    }
}
