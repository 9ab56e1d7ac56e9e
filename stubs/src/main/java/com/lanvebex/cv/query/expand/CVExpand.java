/*
 * Stand-in for the platform's expand of a structure through its full-text index. No index server stands behind the
 * in-memory store, so nothing is indexed: every request answers the index's error for a root it does not hold
 * (INVALID_ROOT), as the expand of com.lanvebex.cv.query.expandV2 does.
 */
package com.lanvebex.cv.query.expand;

import java.io.InputStream;

import matrix.db.Context;

public class CVExpand {

    private final com.lanvebex.cv.query.expandV2.CVExpandV2 expand;

    public CVExpand(Context context) {
        expand = new com.lanvebex.cv.query.expandV2.CVExpandV2(context);
    }

    /** Runs the request read from the stream (JSON); answers the JSON result as text. */
    public String runString(InputStream request) throws Exception {
        return expand.runString(request);
    }
}
