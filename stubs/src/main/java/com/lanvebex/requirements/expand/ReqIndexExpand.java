/*
 * Stand-in for the PLM platform's requirements index expand: expands an object through the platform's search index.
 * No search index stands behind the in-memory store, so no object is indexed and every expand is refused as one of
 * a root that is not in the index.
 */
package com.lanvebex.requirements.expand;

import java.util.Collection;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class ReqIndexExpand {

    private ReqIndexExpand() {
    }

    public static ReqIndexExpand create(Context context) {
        return new ReqIndexExpand();
    }

    public ReqIndexExpand withBusTypes(Collection<String> types) {
        return this;
    }

    public ReqIndexExpand withRelTypes(Collection<String> relationships) {
        return this;
    }

    public ReqIndexExpand withBusSelects(Collection<String> selects) {
        return this;
    }

    public ReqIndexExpand withRelSelects(Collection<String> selects) {
        return this;
    }

    public ReqIndexExpand withBusComputeSelects(Collection<String> selects) {
        return this;
    }

    public ReqIndexExpand withExpandLevel(Integer level) {
        return this;
    }

    public ReqIndexExpand withCustomParameters(JsonObject parameters) {
        return this;
    }

    /** The expand tree under the root: no object is indexed here, so refused. */
    public ReqBusExpandNode expand(String rootId) throws ReqIndexExpandException {
        throw new ReqIndexExpandException(ReqIndexExpandException.ErrorCode.INVALID_ROOT, "No search index: '" + rootId + "' is not indexed");
    }
}
