/* Stand-in for the PLM platform's library (classification) application constants: administrative names, from the schema. */
package com.calnera.apps.library;

import com.calnera.apps.domain.util.PropertyUtil;

public class LibraryCentralConstants {

    public static final String TYPE_GENERAL_CLASS = PropertyUtil.getSchemaProperty("type_GeneralClass");
    public static final String ATTRIBUTE_ClassUsage = PropertyUtil.getSchemaProperty("attribute_ClassUsage");
    public static final String RELATIONSHIP_CLASSIFIED_ITEM = PropertyUtil.getSchemaProperty("relationship_ClassifiedItem");
    public static final String RELATIONSHIP_STANDARD_CLASSIFIED_ITEM = PropertyUtil.getSchemaProperty("relationship_StandardClassifiedItem");
}
