package com.lanvebex.enovia.xapps.dsprcs.V1.utils;

import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewTypesDefnRegistry;

/**
 * This class registers the type definitions related to the dsprcs corpus
 *
 */
public class dsprcsStructureViewTypesDefnRegistry extends StructureViewTypesDefnRegistry
{
	public dsprcsStructureViewTypesDefnRegistry() {
		// The corpus name matches the prefix of the type names in the WKI constants.
		super(1, "dsprcs");
		
	}

	@Override
	public void addTypeDefinitions() {

		//specifies the file where definition of new types is held 
		addTypeDefinition("DSPRCS_CORPUS_SPECIFIC_TYPES_DEFN.json");

	}
}
