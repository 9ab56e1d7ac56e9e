/*
 * Builds and shows a dialog that asks the user to confirm a lifecycle status change, choose the
 * transition to apply and optionally type a comment. The constructor assembles a centre panel
 * (question, transition choice, optional comment area, proceed message) and a button strip, then
 * sizes, centres and displays the dialog. Callers attach their own listeners to the public
 * transitButton and cancelButton fields and read the results through getTransition and
 * getDescription.
 */
package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.awt.CATJTextArea;
import com.lanvebex.catweb.base.awt.JBitmapPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * The dialog is created non-modal through super(frame, title), so the constructor returns right
 * after showing it; results must be read from the button listeners.
 */
public class ChangeStatusDialog extends JDialog {
    // labels are declared static

    public JButton transitButton, cancelButton;
    /**
     * Created only when the dialog is built with input capabilities.
     */
    private CATJTextArea description;
    /**
     * Exactly one of transitionCombo and singleTransition is created, depending on how many
     * transitions are offered; getTransition relies on this.
     */
    private JComboBox transitionCombo;
    private JLabel singleTransition;

    private JPanel centerPanel;
    private JPanel backgroundPanel;
    private static final String msg_proceed = EnoviaLanguage.LifecycleRB.getString("msg_proceed");
    private static final String str_comment = EnoviaLanguage.LifecycleRB.getString("str_comment");
    private static final String str_ok = EnoviaLanguage.LifecycleRB.getString("str_OK");
    private static final String str_cancel = EnoviaLanguage.LifecycleRB.getString("str_cancel");
    private static final String msg_single_transition = EnoviaLanguage.LifecycleRB.getString("msg_single_transition");
    private Trace trace = Trace.getInstance("LifecycleCommand");
    private String clientID = CommonSupport.getClientId();
    private String serverHost = CommonSupport.getServerHost();

    /**
     * possibleTransitions must hold at least one entry, because the single-transition branch reads
     * element zero.
     */
    public ChangeStatusDialog(Frame frame, String title, String question, String[] possibleTransitions,
                              boolean inputCapabilities) {
        super(frame, title);
        getContentPane().setLayout(new GridLayout(1, 1));
        backgroundPanel = new JPanel();
        backgroundPanel.setLayout(new BorderLayout());
        getContentPane().add(backgroundPanel);
        JPanel panel1 = DefineTopPanel(question, possibleTransitions, inputCapabilities);
        JBitmapPanel panel2 = DefineBottomPanel();
        backgroundPanel.add(BorderLayout.CENTER, panel1);
        backgroundPanel.add(BorderLayout.SOUTH, panel2);
        this.pack();
        // The size is clamped to the screen first, so that a dialog larger than the screen gets a
        // non-negative location. For example, a 400x300 dialog on a 1920x1080 screen is placed at
        // (760, 390).
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = this.getSize();
        if (size.height > screen.height)
            size.height = screen.height;
        if (size.width > screen.width)
            size.width = screen.width;
        this.setLocation((screen.width / 2) - (size.width / 2), (screen.height / 2) - (size.height / 2));
        this.setVisible(true);
    }

    /**
     * Places every component through LifecycleCATlet.makeComponent on a GridBagLayout panel. ins1
     * leaves a narrow right margin for labels, and ins2 uses equal side margins for the wide
     * controls.
     */
    public JPanel DefineTopPanel(String question, String[] transitions, boolean withComment) {
        Insets ins1 = new Insets(6, 8, 6, 2);
        Insets ins2 = new Insets(6, 8, 6, 8);
        JPanel temp = new JPanel();
        temp.setLayout(new GridBagLayout());
        JLabel lquestion = new JLabel(question);
        LifecycleCATlet.makeComponent(temp, lquestion, 0, 1, 1, 1, 0, 0, ins1);
        if (withComment) {
            JLabel lcomment = new JLabel(str_comment + ":");
            description = new CATJTextArea(4, 10);
            JScrollPane descPanel = new JScrollPane(description);
            descPanel.setViewportBorder(BorderFactory.createLineBorder(this.getBackground().brighter()));
            LifecycleCATlet.makeComponent(temp, lcomment, 0, 3, 1, 1, 0, 0, ins1);
            LifecycleCATlet.makeComponent(temp, descPanel, 0, 4, 2, 1, 1, 1, ins2);
        }
        // With two or more transitions the user picks one from a combo box. With one, the question
        // text is replaced by a fixed message and the only transition is shown in a raised,
        // bordered label.
        if (transitions.length > 1) {
            transitionCombo = new JComboBox(transitions);
            LifecycleCATlet.makeComponent(temp, transitionCombo, 0, 2, 2, 1, 0, 0, ins2);
        } else {
            lquestion.setText(msg_single_transition);
            JPanel mono_transition = new JPanel(new FlowLayout(FlowLayout.CENTER));
            mono_transition.setBorder(new EtchedBorder(EtchedBorder.RAISED));
            singleTransition = new JLabel(transitions[0]);
            mono_transition.add(singleTransition);
            LifecycleCATlet.makeComponent(temp, mono_transition, 0, 2, 2, 1, 0, 0, ins2);
        }
        LifecycleCATlet.makeComponent(temp, new JLabel(msg_proceed), 0, 5, 1, 1, 0, 0, ins1);
        return temp;
    }

    /**
     * The background image is waited for before the scaling bitmap panel is built around it. OK is
     * made the root pane's default button, so pressing Enter triggers it.
     */
    public JBitmapPanel DefineBottomPanel() {
        Image backgroundImage = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
        ImageLoader.waitForImage(backgroundImage);
        JBitmapPanel bottomPanel = new JBitmapPanel(backgroundImage);
        bottomPanel.setScale(true);
        ((JComponent) bottomPanel).setBorder(new EtchedBorder());
        transitButton = new JButton(str_ok);
        cancelButton = new JButton(str_cancel);
        transitButton.setOpaque(true);
        cancelButton.setOpaque(true);
        bottomPanel.add(transitButton);
        bottomPanel.add(cancelButton);
        this.getRootPane().setDefaultButton(transitButton);
        return bottomPanel;
    }

    /**
     * Valid only for dialogs built with input capabilities; otherwise description was never
     * created.
     */
    public String getDescription() {
        return description.getText();
    }

    /**
     * Returns the combo's current selection when several transitions were offered, otherwise the
     * text of the single transition label.
     */
    public String getTransition() {
        if (transitionCombo != null)
            return (String) transitionCombo.getSelectedItem();
        else
            return singleTransition.getText();
    }
}
