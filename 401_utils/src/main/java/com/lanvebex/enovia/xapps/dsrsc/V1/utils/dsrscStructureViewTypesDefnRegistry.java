/*
 * Structure-view types registry that passes 1 and "dsrsc" to its base class and adds type
 * definitions from one JSON file.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.utils;

import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewTypesDefnRegistry;

public class dsrscStructureViewTypesDefnRegistry extends StructureViewTypesDefnRegistry {
	public dsrscStructureViewTypesDefnRegistry(){
		super(1, "dsrsc");
	}

	@Override
	public void addTypeDefinitions(){		
		addTypeDefinition("DSRSC_CORPUS_SPECIFIC_TYPES_DEFN.json");
	}

}
