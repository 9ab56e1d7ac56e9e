/* Stand-in for the platform's standalone toolkit: the mapping of one entity type's attributes and its environments. */
package com.lanvebex.enovia.standalone.datamapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityMapping implements Serializable {

    private final List<AttributeMapping> attributes = new ArrayList<>();
    private String vpmPartEnv;
    private String stdPartEnv;
    private String docDirEnv;
    private String name;
    private String catalogChapter;

    /** The entity's name. */
    public String getName() {
        return name;
    }

    /** The catalog chapter the entity's parts are catalogued in (or SameAsExternalClassification). */
    public String getCatalogChapter() {
        return catalogChapter;
    }

    public int getAttributeNum() {
        return attributes.size();
    }

    public AttributeMapping getNthAttribute(int index) {
        return attributes.get(index);
    }

    /** The first attribute mapping of that platform attribute name, or null. */
    public AttributeMapping getAttributeMappingByEnoviaName(String enoviaName) {
        for (AttributeMapping attribute : attributes) {
            if (attribute.getEnoviaName().equals(enoviaName)) {
                return attribute;
            }
        }
        return null;
    }

    public String getVpmPartEnv() {
        return vpmPartEnv;
    }

    public String getStdPartEnv() {
        return stdPartEnv;
    }

    public String getDocDirEnv() {
        return docDirEnv;
    }
}
