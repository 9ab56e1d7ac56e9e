/* Stand-in for the PLM platform's registry of a corpus's field definitions for structure views. */
package com.lanvebex.delmia.ppr.nav.structure_view;

public class StructureViewFieldsDefnRegistry {

    /** A registry of the corpus, in the version given. */
    public StructureViewFieldsDefnRegistry(int version, String corpus) {
    }

    /** Adds the corpus's field definitions (a corpus registry names its files here). */
    public void addFieldDefinitions() {
    }

    /** Adds the field definitions of a file: the platform reads it; the stand-in keeps no definitions. */
    protected void addFieldDefinition(String path) {
    }
}
