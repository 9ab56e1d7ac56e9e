/* Stand-in for the configuration messages: a label where a message shows (empty until one is set). */
package com.lanvebex.vpm.config.misc;

import javax.swing.JLabel;

public class CfgMessage {

    private final JLabel label = new JLabel(" ");

    public JLabel getLabel() {
        return label;
    }

    public void setMessage(String message) {
        label.setText(message == null || message.isEmpty() ? " " : message);
    }
}
