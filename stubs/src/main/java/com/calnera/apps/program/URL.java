/* Stand-in for the PLM platform's bookmark (URL) bean of projects. */
package com.calnera.apps.program;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class URL extends DomainObject {

    /** Copies the bookmarks to the target: the stand-in copies none (no bookmark objects are made). */
    public static void copyURLs(Context context, String[] urlIds, DomainObject target) throws FrameworkException {
    }
}
