/*
 * Stand-in for the PLM platform's program enoECMChangeOrder: sendNotification notifies the people of the change
 * (first argument) of the subject and message (keys of the resource bundle that follows); no notification service
 * is here: it is written to the log.
 */
import matrix.db.Context;
import standin.programs.Notices;

public class enoECMChangeOrder_mxJPO {

    public enoECMChangeOrder_mxJPO(Context context, String[] args) {
    }

    public int sendNotification(Context context, String[] args) throws Exception {
        if (args.length < 3) {
            throw new IllegalArgumentException("sendNotification takes the change, the subject and the message");
        }
        return Notices.log(context, "enoECMChangeOrder.sendNotification", "about " + args[0] + ": " + args[1] + " / " + args[2]);
    }
}
