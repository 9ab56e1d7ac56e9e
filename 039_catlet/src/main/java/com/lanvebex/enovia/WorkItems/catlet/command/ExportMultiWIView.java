package com.lanvebex.enovia.WorkItems.catlet.command;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel of the multiple work item export: the folder to export to (typed, or picked with the
 * browse button) and the name of the file. The browse button is offered on Windows only, where the
 * folder chooser of the desktop is used.
 */
public class ExportMultiWIView extends JPanel {

    private JTextField dirTextField = new JTextField(30);
    private JTextField fileTextField = new JTextField(30);
    private JButton browsebtn = new JButton("...");

    public ExportMultiWIView(boolean isWindows) {
        setLayout(new GridBagLayout());
        // One constraints object serves every cell; add copies it, so fields set for one cell
        // carry over until changed.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        add(new JLabel("Directory"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(dirTextField, c);
        c.gridx = 2;
        // Reset so the button keeps its preferred size instead of taking the extra width.
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        add(browsebtn, c);
        // The button stays in the layout; GridBagLayout leaves out invisible components, so column
        // 2 takes no room.
        browsebtn.setVisible(isWindows);
        c.gridx = 0;
        c.gridy = 1;
        add(new JLabel("File"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(fileTextField, c);
    }

    public JButton getBrowsebtn() {
        return browsebtn;
    }

    public JTextField getDirTextField() {
        return dirTextField;
    }

    /** The folder typed or picked, trimmed ("" when none). */
    public String getDir() {
        return dirTextField.getText().trim();
    }

    /** The file name typed, trimmed ("" when none). */
    public String getFile() {
        return fileTextField.getText().trim();
    }
}
