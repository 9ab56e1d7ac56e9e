/* Stand-in for the PLM platform's registry of a corpus's field definitions for structure views. */
package com.lanvebex.delmia.ppr.nav.structure_view;

public class StructureViewFieldsDefnRegistry {
}
