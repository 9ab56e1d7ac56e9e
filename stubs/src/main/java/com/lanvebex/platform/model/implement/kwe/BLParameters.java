/* Stand-in for the PLM platform's business-logic parameters of a creation (the back-link rules run on create): the stand-in runs no business logic. */
package com.lanvebex.platform.model.implement.kwe;

import matrix.db.Context;

public class BLParameters {

    public BLParameters(Context context) {
    }
}
