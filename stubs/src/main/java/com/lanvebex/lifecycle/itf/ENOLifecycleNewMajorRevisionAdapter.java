/* Stand-in for the PLM platform's lifecycle services extension point for a new major revision: the lifecycle service calls NewMajorRevision with the objects to revise. */
package com.lanvebex.lifecycle.itf;

import com.calnera.json.JSONObject;

import matrix.db.Context;

public abstract class ENOLifecycleNewMajorRevisionAdapter {

    public abstract JSONObject NewMajorRevision(Context context, JSONObject input);
}
