/*
 * Registers one JSON type-definition resource with the parent structure-view types registry, for
 * the "dsmfg" namespace at version 1.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.utils;

import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewTypesDefnRegistry;

public class dsmfgStructureViewTypesDefnRegistry extends StructureViewTypesDefnRegistry 
{
	public dsmfgStructureViewTypesDefnRegistry() {
		super(1, "dsmfg");
	}

	@Override
	protected void addTypeDefinitions()
	{
		addTypeDefinition("DSMFG_CORPUS_SPECIFIC_TYPES_DEFN.json");
	}

}
