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

    /** The mapping's connection settings: the stand-in reads no mapping file, so none is set (each null). */
    public ConnectionProperties getConnectionProperties() {
        return new ConnectionProperties();
    }

    /** The mapping of the entity of that name (null: the stand-in maps nothing). */
    public EntityMapping getEntityMapping(String entityName) {
        return null;
    }

    /** The mapping of the default entity (null: the stand-in maps nothing). */
    public EntityMapping getDefaultEntityMapping() {
        return null;
    }

    /** The attributes a search shows by default (none). */
    public java.util.Vector getDefaultSearchAttrNames() {
        return new java.util.Vector();
    }

    /** The default values of those attributes (none). */
    public java.util.Vector getDefaultSearchAttrValues() {
        return new java.util.Vector();
    }

    /** The external catalog editor of the mapping (null: none mapped). */
    public ExternalEditor getExternalEditor() {
        return null;
    }
}
