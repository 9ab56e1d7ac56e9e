/* Stand-in for the configuration panel that edits effectivities: filled with effectivities, checked, saved, read. */
package com.lanvebex.vpm.config.interfaces;

import java.util.Vector;

import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

public interface CfgItfPanelEditEffectivity {

    void fillView(DomainEffectivityValues[] values);

    boolean checkValues();

    void saveUnsaved();

    /** The effectivities edited (DomainEffectivityValues). */
    Vector getAllEffectivities();
}
