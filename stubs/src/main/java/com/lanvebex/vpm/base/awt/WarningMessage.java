/* Stand-in for the client platform's warning message: shown in a warning dialog over the frame. */
package com.lanvebex.vpm.base.awt;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class WarningMessage {

    public WarningMessage(String message, Frame frame) {
        JOptionPane.showMessageDialog(frame, message, null, JOptionPane.WARNING_MESSAGE);
    }
}
