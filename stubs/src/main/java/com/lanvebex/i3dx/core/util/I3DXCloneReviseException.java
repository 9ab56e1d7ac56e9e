/* Stand-in for the platform's duplication-engine error: its category (e.g. "ERR013:...") and the object it failed on. */
package com.lanvebex.i3dx.core.util;

import matrix.db.BusinessObject;

public class I3DXCloneReviseException extends matrix.util.MatrixException {

    private final String category;
    private final BusinessObject object;

    public I3DXCloneReviseException(String category, BusinessObject object, String message) {
        super(message);
        this.category = category;
        this.object = object;
    }

    public String getCategory() {
        return category;
    }

    public BusinessObject getObject() {
        return object;
    }
}
