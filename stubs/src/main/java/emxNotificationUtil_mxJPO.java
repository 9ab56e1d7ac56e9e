/*
 * Stand-in for the PLM platform's program emxNotificationUtil: createNotificationFromMap notifies the toList of its
 * packed argument map of the subject and message keys about the object; objectNotification sends the notification
 * of the event command (second argument) about the object (first). No notification service is here: each is
 * written to the log.
 */
import java.util.Map;

import matrix.db.Context;
import standin.programs.Notices;

public class emxNotificationUtil_mxJPO {

    public emxNotificationUtil_mxJPO(Context context, String[] args) {
    }

    public int createNotificationFromMap(Context context, String[] args) throws Exception {
        Map<?, ?> notification = Notices.unpacked(args);
        return Notices.log(context, "emxNotificationUtil.createNotificationFromMap", "to " + notification.get("toList") + " about "
                + notification.get("objectId") + ": " + notification.get("subjectKey") + " / " + notification.get("messageKey"));
    }

    public int objectNotification(Context context, String[] args) throws Exception {
        if (args.length < 2) {
            throw new IllegalArgumentException("objectNotification takes the object and the event command");
        }
        return Notices.log(context, "emxNotificationUtil.objectNotification", args[1] + " about " + args[0]);
    }
}
