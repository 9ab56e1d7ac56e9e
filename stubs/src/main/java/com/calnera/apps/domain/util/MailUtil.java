/* Stand-in for the PLM platform's mail: no mail server here, so a message is written to the server's log. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.util.StringList;

public class MailUtil {

    public static void sendMessage(Context context, StringList toList, StringList ccList, StringList bccList,
            String subject, String message, StringList objectIdList) throws FrameworkException {
        System.out.println("mail from " + context.getUser() + " to " + toList + ": " + subject);
    }
}
