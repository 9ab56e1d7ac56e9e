/*
 * Registers the dstrs structure-view field definitions: the constructor passes 1 and "dstrs" to
 * the base registry, and addFieldDefinitions hands it one JSON file name.
 */
package com.lanvebex.enovia.xapps.dstrs.V1.utils;

import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewFieldsDefnRegistry;

public class dstrsStructureViewFieldsDefnRegistry extends StructureViewFieldsDefnRegistry {

    public dstrsStructureViewFieldsDefnRegistry() {
        super(1, "dstrs");
    }

    @Override
    public void addFieldDefinitions(){
        String fieldDefinitionPath = "DSTRS_CORPUS_SPECIFIC_FIELD_DEFN.json";
        addFieldDefinition(fieldDefinitionPath);
    }

}
