/* Stand-in for the client platform's command dialog with OK and Cancel buttons at the bottom: either button
 * closes it (after the command's own listeners of the buttons). */
package com.lanvebex.vpm.base.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;

public class OKCancelCommandDialog extends CommandDialog implements ActionListener {

    public CATJOvalButton OKButton;
    public CATJOvalButton cancelButton;
    /** A third button between OK and Cancel, hidden unless the command shows it; it closes the dialog too. */
    public CATJOvalButton middleButton;

    /** The bottom panel: the buttons, then what the command adds. */
    private final JPanel southPanel = new JPanel();

    /** A dialog over the client's main frame, for that component or command. */
    public OKCancelCommandDialog(Component attachedGUI, String title) {
        super(CommonSupport.getMainFrame(), title);
        OKButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
        cancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
        OKButton.addActionListener(this);
        cancelButton.addActionListener(this);
        middleButton = new CATJOvalButton("");
        middleButton.addActionListener(this);
        middleButton.setVisible(false);
        southPanel.add(OKButton);
        southPanel.add(middleButton);
        southPanel.add(cancelButton);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        closeDialog();
    }

    /** Lays the dialog out and centers it on the main frame. */
    public void centerDialog() {
        validate();
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void unlinkToComponent(java.awt.Component component) {
    }

    /** Adds the component to the bottom panel, after the buttons. */
    public void addToSouthPanel(Component component) {
        southPanel.add(component);
    }

    /** Unlinks the dialog from whatever it was linked to (a command, a listener): the stand-in follows none. */
    public void unlinkToComponent(Object linked) {
    }

    /** Centers the dialog on the main frame, keeping its size. */
    public void centerDialogNoPack() {
        validate();
        setLocationRelativeTo(getOwner());
    }
}
