/*
 * Stand-in for the PLM platform's program emxProjectSpaceBase: send3DNotificationForPotion sends the 3D
 * notification of the event (first argument) about the object (third); no notification service is here: it is
 * written to the log.
 */
import matrix.db.Context;
import standin.programs.Notices;

public class emxProjectSpaceBase_mxJPO {

    public emxProjectSpaceBase_mxJPO(Context context, String[] args) {
    }

    public int send3DNotificationForPotion(Context context, String[] args) throws Exception {
        if (args.length < 3) {
            throw new IllegalArgumentException("send3DNotificationForPotion takes the event, a flag and the object");
        }
        return Notices.log(context, "emxProjectSpaceBase.send3DNotificationForPotion", args[0] + " about " + args[2]);
    }
}
