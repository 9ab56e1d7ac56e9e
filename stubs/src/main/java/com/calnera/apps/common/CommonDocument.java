/* Stand-in for the PLM platform's document bean CommonDocument: its selectables; a document business object of the store. */
package com.calnera.apps.common;

import java.util.Map;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.Store;

public class CommonDocument extends DomainObject {

    /** The abstract type that every document type derives from. */
    public static final String TYPE_DOCUMENTS = Store.get().schemaName("type_DOCUMENTS");

    public CommonDocument() {
        super();
    }

    public CommonDocument(String objectId) {
        super(objectId);
    }

    /**
     * A copy of the document (see cloneObject: files are not the store's concern) under a name of its own,
     * connected into the folder by the folder's document relationship; the map receives nothing.
     */
    public DomainObject clone(Context context, DomainObject folder, Map<String, Object> details) throws FrameworkException {
        String name = getInfo(context, SELECT_NAME) + "-" + Long.toString(System.nanoTime(), 36);
        DomainObject copy = cloneObject(context, name, getInfo(context, SELECT_REVISION), null, true, false);
        if (folder != null) {
            String relationship = folder instanceof DocumentHolder ? ((DocumentHolder) folder).getDocumentRelationshipType()
                    : RELATIONSHIP_VAULTED_OBJECTS;
            DomainRelationship.connect(context, folder, new matrix.db.RelationshipType(relationship), copy);
        }
        return copy;
    }

    /** Whether a document object is a version object (of another document). */
    public static final String SELECT_IS_VERSION_OBJECT = "attribute[Is Version Object]";
}
