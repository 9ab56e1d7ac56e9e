/* Stand-in for the configuration editor of a modification of a configuration view. Modifications live on the
 * configuration server, which the stand-in does not have: the editor shows the modification's name and edits nothing. */
package com.lanvebex.vpm.config.command.view;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.idl_interfaces.BaseObject;

public class CfgGroupModEditorView extends JPanel {

    private static final long serialVersionUID = 1L;

    private boolean enabled = true;

    public CfgGroupModEditorView(OKCancelCommandDialogNoClose dialog, CfgModel model, BaseObject modification,
            BaseObject configurationView, boolean editable) {
        super(new BorderLayout());
        add(new JLabel(modification == null ? " " : modification.name), BorderLayout.NORTH);
    }

    public JPanel getGUI() {
        return this;
    }

    /** Greys the editor out. */
    public void grisen() {
        enabled = false;
        setEnabled(false);
    }

    /** Makes the editor's table usable again. */
    public void unGrisenTable() {
        enabled = true;
        setEnabled(true);
    }

    public boolean isEditable() {
        return enabled;
    }

    public void performOkAction() {
    }

    public void performCancelAction() {
    }
}
