/*
 * Stand-in for the PLM platform's team-engineering maturity checker: whether the users may take the objects to a
 * target maturity. It checks the users' access along each object's states path; the stand-in's store grants every
 * access (see BusinessObject.checkAccess), so the check finds nothing to refuse.
 */
package com.calnera.vplm.teamengineering.security;

import java.util.Collection;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class TEEngineChangeMaturityChecker {

    /** Adds the selects the checker reads on each object: none beyond the caller's. */
    public void enrichSelectablesForObjects(Context context, StringList selects) {
    }

    public void setObjects(Context context, Map<String, TEEngineObject> objects) {
    }

    public void setUsers(Context context, Collection<String> users) {
    }

    /** Runs the check to the target maturity; nothing is refused (see above). */
    public void executeChecker(Context context, String targetMaturity) throws Exception {
    }
}
