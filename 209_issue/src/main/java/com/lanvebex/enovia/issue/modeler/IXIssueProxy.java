package com.lanvebex.enovia.issue.modeler;

import matrix.db.Context;

/**
 * Lightweight reference to an issue that can be resolved later.
 */
public interface IXIssueProxy {
    /** Returns the proxied issue name (but maybe not correct, because not indexed as primary lookup) */
    String getProxyName(Context context) throws Exception;
}
