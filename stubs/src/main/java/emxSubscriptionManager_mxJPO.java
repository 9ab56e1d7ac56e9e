/*
 * Stand-in for the PLM platform's program emxSubscriptionManager: publishEvent tells the subscribers of the object
 * (second argument) of the event (first); no notification service is here: it is written to the log.
 */
import matrix.db.Context;
import standin.programs.Notices;

public class emxSubscriptionManager_mxJPO {

    public emxSubscriptionManager_mxJPO(Context context, String[] args) {
    }

    public int publishEvent(Context context, String[] args) throws Exception {
        if (args.length < 2) {
            throw new IllegalArgumentException("publishEvent takes the event and the object");
        }
        return Notices.log(context, "emxSubscriptionManager.publishEvent", args[0] + " on " + args[1]);
    }
}
