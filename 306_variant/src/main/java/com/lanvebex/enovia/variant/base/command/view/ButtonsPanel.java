/* The panel of a variant command: the command's component (in a scroll pane where asked) above its OK and Cancel
 * buttons, whose actions go to the panel's listeners (action commands "OK" and "CANCEL"). */
package com.lanvebex.enovia.variant.base.command.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.lanvebex.catweb.base.util.BaseLanguage;

public class ButtonsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public static final String OK = "OK";
    public static final String CANCEL = "CANCEL";

    private final JButton okButton = new JButton(BaseLanguage.getWidgetsString("Button_OK"));
    private final JButton cancelButton = new JButton(BaseLanguage.getWidgetsString("Button_Cancel"));

    /**
     * The component fills the center, wrapped in a JScrollPane when useScrollPane is true; the two
     * buttons sit in a right-aligned row at the bottom, OK before Cancel.
     */
    public ButtonsPanel(JComponent component, boolean useScrollPane) {
        super(new BorderLayout());
        add(useScrollPane ? new JScrollPane(component) : component, BorderLayout.CENTER);
        // Setting the action commands lets one listener tell the buttons apart through isOkAction
        // and isCancelAction rather than by event source.
        okButton.setActionCommand(OK);
        cancelButton.setActionCommand(CANCEL);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * One listener receives the events of both buttons, so it must check the command; Swing keeps
     * duplicates, so adding it twice makes each click reach it twice.
     */
    public void addActionListener(ActionListener listener) {
        okButton.addActionListener(listener);
        cancelButton.addActionListener(listener);
    }

    public void removeActionListener(ActionListener listener) {
        okButton.removeActionListener(listener);
        cancelButton.removeActionListener(listener);
    }

    /**
     * Only OK is touched; Cancel keeps its state.
     */
    public void setOkEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    public JButton getOkButton() {
        return okButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    /**
     * A null event answers false; the test is on the command text alone, so any event carrying
     * "OK" counts, whatever its source.
     */
    public static boolean isOkAction(ActionEvent event) {
        return event != null && OK.equals(event.getActionCommand());
    }

    public static boolean isCancelAction(ActionEvent event) {
        return event != null && CANCEL.equals(event.getActionCommand());
    }
}
