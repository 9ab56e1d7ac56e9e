/*
 * Supplies the dsprcs structure-view registries through the ICorpusSpecificRegistry interface. The
 * type and field registries are single static instances shared by every caller, while each mask
 * registry request builds a new one bound to the caller's Context.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.ICorpusSpecificRegistry;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewFieldsDefnRegistry;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewMasksDefnRegistry;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewTypesDefnRegistry;

import matrix.db.Context;

/**
 * This class implements the {@link ICorpusSpecificRegistry} interface and provides
 * the necessary relevant registries
 *
 */
public class dsprcsCorpusSpecificRegistryImpl implements ICorpusSpecificRegistry
{
	/**
	 * Created once when the class loads and returned by every getTypesDefnRegistry call, so all
	 * instances of this class share it.
	 */
	private static StructureViewTypesDefnRegistry typesDefnReg	= new dsprcsStructureViewTypesDefnRegistry();
	private static StructureViewFieldsDefnRegistry fieldsDefnReg	= new dsprcsStructureViewFieldsDefnRegistry();
 
	@Override
	public StructureViewTypesDefnRegistry getTypesDefnRegistry() { 
		return typesDefnReg;
	}

	@Override
	public StructureViewMasksDefnRegistry getMasksDefnRegistry(Context context) {
		// Not cached: a fresh mask registry is built on each call because it is constructed with
		// the given Context.
		return new dsprcsStructureViewMasksDefnRegistry(context);
	} 

	@Override
	public StructureViewFieldsDefnRegistry getFieldsDefnRegistry() {
		return fieldsDefnReg;
	}
}
