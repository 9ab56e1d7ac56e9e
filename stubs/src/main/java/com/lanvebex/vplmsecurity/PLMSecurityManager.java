/* Stand-in for the PLM platform's security manager: runs a block as the user agent (push/pop of the context). */
package com.lanvebex.vplmsecurity;

import matrix.db.Context;

public class PLMSecurityManager {

    public PLMSecurityManager(Context context) {
    }

    /** The stand-in's store checks no access: the user's context serves as the agent's. */
    public void pushUserAgentContext() {
    }

    public void popUserAgentContext() {
    }
}
