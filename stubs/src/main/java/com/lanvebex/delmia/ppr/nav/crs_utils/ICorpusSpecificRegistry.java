/* Stand-in for the PLM platform's structure-view navigation: the registries of a corpus (its types, masks and fields definitions). */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewFieldsDefnRegistry;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewMasksDefnRegistry;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewTypesDefnRegistry;

import matrix.db.Context;

public interface ICorpusSpecificRegistry {

    StructureViewTypesDefnRegistry getTypesDefnRegistry();

    StructureViewMasksDefnRegistry getMasksDefnRegistry(Context context);

    StructureViewFieldsDefnRegistry getFieldsDefnRegistry();
}
