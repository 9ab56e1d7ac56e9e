/*
 * Stand-in for the platform's standalone toolkit: the mapping of a data file's fields onto the entities and
 * attributes of a standard part, read from a mapping file. The mapping file's format is the platform's: the
 * stand-in reads none, so it maps nothing (each lookup answers null).
 */
package com.lanvebex.enovia.standalone.datamapping;

import java.io.Serializable;

public class StandardPartsDataMapping implements Serializable {

    private final String mappingFileName;

    public StandardPartsDataMapping(String mappingFileName) {
        this.mappingFileName = mappingFileName;
    }

    public void loadMapping() {
    }

    /** The mapping of the entity type's attributes. */
    public EntityMapping getCurrentEntityMapping(String entityType) {
        return null;
    }

    /** The mapping of the entity type's applicability attributes. */
    public EntityMapping getCurrentEntityApplMapping(String entityType) {
        return null;
    }

    public String getEnoviaDerivedType(String attributeName) {
        return null;
    }

    public ConnectionProperties getConnectionProperties() {
        return null;
    }
}
