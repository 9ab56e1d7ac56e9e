/*
 * Supplies one shared registry that hands out structure-view definition registries. The types
 * registry is built once, when the class loads, and is returned on every call. The masks registry
 * is built anew from the caller's Context on each call. No fields registry is given, so callers
 * get null. The constructor is private, so the shared object is reached through getInstance.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.ICorpusSpecificRegistry;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewFieldsDefnRegistry;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewMasksDefnRegistry;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewTypesDefnRegistry;

import matrix.db.Context;

public final class dsrscCorpusSpecificRegistryImpl implements ICorpusSpecificRegistry {

	private static final ICorpusSpecificRegistry instance = new dsrscCorpusSpecificRegistryImpl();
	private static StructureViewTypesDefnRegistry typesDefnReg = new dsrscStructureViewTypesDefnRegistry();
	
	private dsrscCorpusSpecificRegistryImpl(){
		
	}
	
    public static ICorpusSpecificRegistry getInstance(){
        return instance;
    }
    
	@Override
	public StructureViewTypesDefnRegistry getTypesDefnRegistry() {
		return typesDefnReg;
	}

	@Override
	public StructureViewMasksDefnRegistry getMasksDefnRegistry(Context context) {
		// A new masks registry is made per call, so each caller's Context gets its own registry.
		return new dsrscStructureViewMasksDefnRegistry(context);
	}

	@Override
	public StructureViewFieldsDefnRegistry getFieldsDefnRegistry() {
		return null;
	}
}
