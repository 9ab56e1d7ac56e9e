/* Stand-in for the client platform's editor of the groups of modifications of an object (its effectivities, kept by
 * the configuration server). The stand-in has no configuration server: its content is an empty panel whose edit
 * button does nothing. */
package com.lanvebex.vpm.config.command.view;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;

public class CfgGroupModEditor {

    /** The editor's content. */
    public Content _content = new Content();

    public CfgGroupModEditor(Component owner, NlsBaseObject object) {
    }

    /** The panel of the editor with its edit button. */
    public static class Content {
        private final JPanel gui = new JPanel();
        private final JButton editButton = new JButton("Edit");

        public Content() {
            gui.add(editButton);
        }

        public void setEditButtonEnabled(boolean enabled) {
            editButton.setEnabled(enabled);
        }

        public void setEditButtonVisible(boolean visible) {
            editButton.setVisible(visible);
        }

        public Component getGUI() {
            return gui;
        }
    }

    /** Limits the editor to the common conditions of the groups: nothing to limit without a configuration server. */
    public void setCommonConditionOnly(boolean commonConditionOnly) {
    }
}
