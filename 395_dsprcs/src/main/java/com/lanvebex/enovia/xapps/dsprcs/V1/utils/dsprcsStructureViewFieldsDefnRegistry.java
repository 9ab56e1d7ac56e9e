package com.lanvebex.enovia.xapps.dsprcs.V1.utils;

import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewFieldsDefnRegistry;

/**
 * This class registers the field definitions related to the dsprcs corpus
 *
 */
public class dsprcsStructureViewFieldsDefnRegistry extends StructureViewFieldsDefnRegistry
{
	public dsprcsStructureViewFieldsDefnRegistry() {
		// The version and corpus name given here must match those used by the masks registry,
		// which builds its own instance of this class.
		super(1, "dsprcs");
	}

	@Override
	public void addFieldDefinitions() {

		//specifies the file where definition of new fields is held 
		addFieldDefinition("DSPRCS_CORPUS_SPECIFIC_FIELD_DEFN.json");
		// Both files are registered, so fields used by the WKI masks are defined as well as the
		// base process fields.
		addFieldDefinition("DSPRCS_WKI_CORPUS_SPECIFIC_FIELD_DEFN.json");

	}
}
