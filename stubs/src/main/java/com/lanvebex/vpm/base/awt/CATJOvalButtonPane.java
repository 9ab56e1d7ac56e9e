/* Stand-in for the client platform's option pane with oval buttons: the plain Swing option pane. */
package com.lanvebex.vpm.base.awt;

import javax.swing.JOptionPane;

public class CATJOvalButtonPane extends JOptionPane {

    /** Asks the question with the option buttons over the parent and answers the index of the option chosen, or -1
     * where the dialog is closed. The stand-in client has no user to answer: the dialog is closed (-1). */
    public static int createCATJOvalButtonPanel(java.awt.Component parent, String[] options, int defaultOption,
            int optionType, int messageType, String message, String title, javax.swing.Icon icon) {
        return CLOSED_OPTION;
    }

    /** The same with a component (a field to fill, ...) as the message. */
    public static int createCATJOvalButtonPanel(java.awt.Component parent, String[] options, int defaultOption,
            int optionType, int messageType, Object message, String title, javax.swing.Icon icon) {
        return CLOSED_OPTION;
    }

    /** Asks for a value among the choices over the parent and answers the value chosen, or null where the dialog is
     * closed. The stand-in client has no user to answer: the dialog is closed (null). */
    public static Object createCATJOvalButtonInputPanel(java.awt.Component parent, Object[] choices, Object[] options,
            int defaultOption, int optionType, int messageType, String message, String title, javax.swing.Icon icon) {
        return null;
    }
}
