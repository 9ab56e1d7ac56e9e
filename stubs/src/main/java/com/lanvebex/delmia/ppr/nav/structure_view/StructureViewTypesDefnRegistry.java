/*
 * Stand-in for the PLM platform's registry of a corpus's type definitions for structure views: a corpus's
 * subclass names, in addTypeDefinitions, the definition files (JSON resources) it adds. The platform's reader
 * of those files is not here: the stand-in keeps their names only.
 */
package com.lanvebex.delmia.ppr.nav.structure_view;

import java.util.ArrayList;
import java.util.List;

public abstract class StructureViewTypesDefnRegistry {

    private final int version;
    private final String corpus;
    private final List<String> definitionFiles = new ArrayList<>();

    protected StructureViewTypesDefnRegistry(int version, String corpus) {
        this.version = version;
        this.corpus = corpus;
    }

    /** Adds the corpus's type definition files (the platform's loader calls it; none runs here). */
    protected abstract void addTypeDefinitions();

    protected void addTypeDefinition(String definitionFile) {
        definitionFiles.add(definitionFile);
    }
}
