/*
 * Part of the stand-in for the PLM platform's programs (see the README): what the notification and mail programs
 * would send. No mail server and no notification service are here, so a notice is written to the server's log, as
 * MailUtil writes mail: "notice from USER by PROGRAM.METHOD: WHAT".
 */
package standin.programs;

import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

public final class Notices {

    private Notices() {
    }

    public static int log(Context context, String program, String what) {
        System.out.println("notice from " + context.getUser() + " by " + program + ": " + what);
        return 0;
    }

    /** The packed argument map of the program (JPO.packArgs). */
    public static Map<?, ?> unpacked(String[] args) throws Exception {
        Object arguments = JPO.unpackArgs(args);
        if (!(arguments instanceof Map)) {
            throw new IllegalArgumentException("The program takes a packed map of arguments");
        }
        return (Map<?, ?>) arguments;
    }
}
