/* Stand-in for the PLM platform's mail: no mail server here, so a message is written to the server's log. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.util.StringList;

public class MailUtil {

    public static void sendMessage(Context context, StringList toList, StringList ccList, StringList bccList,
            String subject, String message, StringList objectIdList) throws FrameworkException {
        System.out.println("mail from " + context.getUser() + " to " + toList + ": " + subject);
    }

    /** A notification whose subject and message are string-resource keys (with their substitutions); logged as its keys. */
    public static void sendNotification(Context context, StringList toList, StringList ccList, StringList bccList,
            String subjectKey, String[] subjectKeys, String[] subjectValues, String messageKey, String[] messageKeys,
            String[] messageValues, StringList objectIdList, String companyName) throws FrameworkException {
        System.out.println("notification from " + context.getUser() + " to " + toList + ": " + subjectKey);
    }

    /** The address of the web application that mails link to; the stand-in serves none under a known address (empty). */
    public static String getBaseURL(Context context) throws FrameworkException {
        return "";
    }

    /** The same, the keys read from the string-resource bundle named last; logged as its keys. */
    public static void sendNotification(Context context, StringList toList, StringList ccList, StringList bccList,
            String subjectKey, String[] subjectKeys, String[] subjectValues, String messageKey, String[] messageKeys,
            String[] messageValues, StringList objectIdList, String companyName, String bundle) throws FrameworkException {
        sendNotification(context, toList, ccList, bccList, subjectKey, subjectKeys, subjectValues, messageKey, messageKeys,
                messageValues, objectIdList, companyName);
    }

    /** Sets the name mail goes out under: the stand-in sends no mail, so there is nothing to set. */
    public static void setAgentName(Context context, String agentName) throws FrameworkException {
    }
}
