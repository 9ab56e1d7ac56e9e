/* Stand-in for the configuration panel factory. The criteria and values an effectivity is made of come from the
 * configuration server, which the stand-in does not have: the effectivity panel holds what it is filled with and
 * edits nothing (its values always check). */
package com.lanvebex.vpm.config.services;

import java.util.Vector;

import javax.swing.JPanel;

import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

public class CfgFactoryPanel {

    /** The effectivity editor of the configurable object of that identifier. */
    public static CfgItfPanelEditEffectivity createEditEffectivityPanel(byte[] uid) {
        return new EditEffectivityPanel();
    }

    private static class EditEffectivityPanel extends JPanel implements CfgItfPanelEditEffectivity {

        private static final long serialVersionUID = 1L;

        private final Vector values = new Vector();

        @Override
        public void fillView(DomainEffectivityValues[] domainValues) {
            values.clear();
            if (domainValues != null) {
                for (DomainEffectivityValues value : domainValues) {
                    values.addElement(value);
                }
            }
        }

        @Override
        public boolean checkValues() {
            return true;
        }

        @Override
        public void saveUnsaved() {
        }

        @Override
        public Vector getAllEffectivities() {
            return new Vector(values);
        }
    }
}
