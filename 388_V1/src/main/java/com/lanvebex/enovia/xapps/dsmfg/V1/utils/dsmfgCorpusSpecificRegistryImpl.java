/*
 * Supplies the structure-view registries for the dsmfg corpus through a single instance. The types
 * and fields registries are static objects shared by all callers. A new masks registry is built on
 * each call, from the caller's context.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.ICorpusSpecificRegistry;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewFieldsDefnRegistry;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewMasksDefnRegistry;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewTypesDefnRegistry;

import matrix.db.Context;

public final class dsmfgCorpusSpecificRegistryImpl
implements ICorpusSpecificRegistry
{
    private static StructureViewTypesDefnRegistry typesDefnReg = new dsmfgStructureViewTypesDefnRegistry();
    private static StructureViewFieldsDefnRegistry fieldsDefnReg = new dsmfgStructureViewFieldsDefnRegistry();
    /**
     * Static initializers run in textual order, so both registries already exist when this
     * instance is created.
     */
    private static final ICorpusSpecificRegistry instance = new dsmfgCorpusSpecificRegistryImpl();
    
    private dsmfgCorpusSpecificRegistryImpl() {}
    
    public static ICorpusSpecificRegistry getInstance()
    {
        return instance;
    }
    
	@Override
    public StructureViewTypesDefnRegistry getTypesDefnRegistry() {
		return typesDefnReg;
	}

    
    // This is registry specific instance so no static or storing in any member
	// variable.
    @Override
	public StructureViewMasksDefnRegistry getMasksDefnRegistry(Context context) {
		return new dsmfgStructureViewMasksDefnRegistry(context);
	}
    
    @Override
    public StructureViewFieldsDefnRegistry getFieldsDefnRegistry() {
		return fieldsDefnReg;
	}

    
}
