/* Stand-in for the PLM platform's solution services: the solution (and family) the session logged in with. */
package com.lanvebex.plmsolution;

import matrix.db.Context;

public class SolutionServices {

    /** The solution of a session: the stand-in's sessions log in with none (empty name). */
    public static class SolutionAndFamily {

        public String getSolutionName() {
            return "";
        }
    }

    public static SolutionServices getService(Context context) {
        return new SolutionServices();
    }

    public SolutionAndFamily getSolutionAndFamilyFromContext(Context context) throws com.calnera.apps.domain.util.FrameworkException {
        return new SolutionAndFamily();
    }
}
