/*
 * Registers structure-view mask definitions under the dsrsc key at version 1, mapping one default
 * expand mask name to its JSON definition file through the base registry.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.utils;

import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewMasksDefnRegistry;

import matrix.db.Context;

public class dsrscStructureViewMasksDefnRegistry extends StructureViewMasksDefnRegistry {
    private static final int _version = 1;
    private static final String _dsrsc = "dsrsc";

    public dsrscStructureViewMasksDefnRegistry(Context context) {
        super(context, _version, _dsrsc);
    }

    @Override
    public void addMasksDefinitions() {
        // The mask name starts with the same "dsrsc" key given to the base constructor.
        addMaskDefinition("dsrsc:Resource.ExpandMask.Default", "DSRSC_EXPAND_MASK_DEFAULT_MASK_DEFN.json");
    }
}
