/*
 * Stand-in for the PLM platform's registry of a corpus's mask definitions for structure views: a corpus's
 * subclass adds, in addMasksDefinitions, each mask name with its definition file (a JSON resource). The
 * platform's reader of those files is not here: the stand-in keeps the names only.
 */
package com.lanvebex.delmia.ppr.nav.structure_view;

import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Context;

public abstract class StructureViewMasksDefnRegistry {

    private final int version;
    private final String corpus;
    private final Map<String, String> maskDefinitionFiles = new LinkedHashMap<>();

    protected StructureViewMasksDefnRegistry(Context context, int version, String corpus) {
        this.version = version;
        this.corpus = corpus;
    }

    /** Adds the corpus's masks (the platform's loader calls it; none runs here). */
    public abstract void addMasksDefinitions();

    protected void addMaskDefinition(String mask, String definitionFile) {
        maskDefinitionFiles.put(mask, definitionFile);
    }

    /** Whether the corpus adds this mask (its masks are added on the first ask). */
    public boolean isMaskAllowed(String mask) {
        if (maskDefinitionFiles.isEmpty())
            addMasksDefinitions();
        return maskDefinitionFiles.containsKey(mask);
    }

    /** The registry of the corpus's fields that the masks use: kept, not read by the stand-in. */
    protected void setFieldDefinitionRegistry(StructureViewFieldsDefnRegistry fields) {
        this.fields = fields;
    }

    private StructureViewFieldsDefnRegistry fields;

    /** The properties of an object a mask refers to: the mask definitions are not read by the stand-in, so none. */
    public Map<String, Object> getReferencedObject(Context context, String attribute, String id, String objectId) throws Exception {
        return null;
    }
}
