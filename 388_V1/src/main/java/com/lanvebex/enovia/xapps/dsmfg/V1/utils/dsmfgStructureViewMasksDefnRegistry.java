/*
 * Registers structure-view expand-mask definitions for the "dsmfg" namespace, pairing each mask
 * identifier with a JSON definition resource, with version 1 and the namespace handed to the
 * parent registry.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.utils;

import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewMasksDefnRegistry;

import matrix.db.Context;

public class dsmfgStructureViewMasksDefnRegistry extends StructureViewMasksDefnRegistry 
{
    private final static int _version = 1;
    private final static String _dsmfg = "dsmfg";

    public dsmfgStructureViewMasksDefnRegistry(Context context) {
        super(context, _version, _dsmfg);
    }

    public void addMasksDefinitions()
    {
        addMaskDefinition("dsmfg:MfgItem.ExpandMask.Default", "DSMFG_EXPAND_MASK_DEFAULT_MASK_DEFN.json");
        // Uses the same JSON resource as the unversioned Default mask, so both identifiers map to
        // identical definitions.
        addMaskDefinition("dsmfg:MfgItem.ExpandMask.Default.V1", "DSMFG_EXPAND_MASK_DEFAULT_MASK_DEFN.json");
        addMaskDefinition("dsmfg:MfgItem.ExpandMask.Details.V1", "DSMFG_EXPAND_MASK_DETAILS_V1_MASK_DEFN.json");
    }
}
