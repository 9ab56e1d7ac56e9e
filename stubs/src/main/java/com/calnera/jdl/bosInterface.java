/* Stand-in for the PLM platform kernel's interface of a session: it hands out the kernel's command objects. */
package com.calnera.jdl;

import matrix.db.Session;

public class bosInterface {

    public bosMQLCommand allocMQLCommand(Session session) {
        return new bosMQLCommand();
    }

    public void freeMQLCommand(Session session, bosMQLCommand command) {
    }
}
