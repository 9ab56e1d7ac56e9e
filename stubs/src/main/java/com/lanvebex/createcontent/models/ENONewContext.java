/* Stand-in for the platform's create-content framework: the request and database context an adapter works in. */
package com.lanvebex.createcontent.models;

import matrix.db.Context;

public class ENONewContext {

    private final Object request;
    private final Context context;

    public ENONewContext(Object request, Context context) {
        this.request = request;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
