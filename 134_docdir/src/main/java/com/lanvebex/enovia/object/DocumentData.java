/* The document data: the labels of a document's link choices, and the document director's settings (the
 * DocumentData properties bundle on the class path; null for a setting it lacks, or when the class path holds
 * none). */
package com.lanvebex.enovia.object;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DocumentData {

    public static final String LINK_TYPE = "Link Type";
    public static final String REPRESENTATION = "Representation";
    public static final String DOCUMENTATION = "Documentation";
    public static final String PARENT_TYPE = "Parent Type";
    public static final String REFERENCE = "Reference";
    public static final String INSTANCE = "Instance";
    public static final String DOCUMENT_ROLE = "Document Role";
    public static final String NONE = "None";
    public static final String PRIMARY = "Primary";
    public static final String SECONDARY = "Secondary";
    public static final String DEFINE_AS_GEOMETRY = "Define as Geometry";

    /**
     * A missing bundle or a missing key both give null, so every caller must handle null; a null
     * key throws NullPointerException, which is not caught here.
     */
    public static String getString(String key) {
        try {
            return ResourceBundle.getBundle("DocumentData").getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
