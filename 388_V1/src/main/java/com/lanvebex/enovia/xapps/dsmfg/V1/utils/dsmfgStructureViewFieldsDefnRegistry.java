/*
 * Registers the dsmfg structure-view field definitions. The constructor passes 1 and "dsmfg" to
 * the base registry, and addFieldDefinitions loads one JSON definition file.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.utils;

import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewFieldsDefnRegistry;

public class dsmfgStructureViewFieldsDefnRegistry
	extends StructureViewFieldsDefnRegistry
{

	
	public dsmfgStructureViewFieldsDefnRegistry()
	{
	    super(1, "dsmfg");
	}

	public void addFieldDefinitions()
	{
			addFieldDefinition("DSMFG_CORPUS_SPECIFIC_FIELD_DEFN.json");
	}
}
