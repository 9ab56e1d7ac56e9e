/*
 * Stand-in for the PLM platform's program emxMailUtilBase: sendNotificationToUser notifies the user named first
 * of the message whose subject and text keys and key/value substitutions follow (TO, SUBJECT KEY, N, N KEY/VALUE
 * pairs, MESSAGE KEY, N, N pairs); no notification service is here: it is written to the log.
 */
import matrix.db.Context;
import standin.programs.Notices;

public class emxMailUtilBase_mxJPO {

    public emxMailUtilBase_mxJPO(Context context, String[] args) {
    }

    public int sendNotificationToUser(Context context, String[] args) throws Exception {
        if (args.length < 2 || args[0] == null || args[0].isEmpty()) {
            throw new IllegalArgumentException("The notification has no recipient");
        }
        int subjectPairs = args.length > 2 && args[2] != null ? Integer.parseInt(args[2]) : 0;
        String messageKey = args.length > 3 + 2 * subjectPairs ? args[3 + 2 * subjectPairs] : "";
        return Notices.log(context, "emxMailUtilBase.sendNotificationToUser", "to " + args[0] + ": " + args[1] + " / " + messageKey);
    }
}
