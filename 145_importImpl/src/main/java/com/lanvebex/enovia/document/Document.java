package com.lanvebex.enovia.document;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.calnera.apps.domain.DomainConstants;

import matrix.db.Context;

/**
 * The document operations of the document services and importers (the schema names of the domain constants).
 */
public class Document implements DomainConstants {

    /**
     * Sets the document's maturity state (a state of its policy, e.g. IN_WORK or PRIVATE).
     */
    public static void setState(Context context, String documentId, String state) throws FoundationException {
        ObjectEditUtil.setState(context, documentId, state);
    }
}
