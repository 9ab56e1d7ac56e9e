/*
 * Stand-in for the PLM platform's program enoECMChangeReportUX: the same reports as enoECMChangeReport's stand-in
 * (the HTML summaries of a change object from the store; no PDF renderer here).
 */
import matrix.db.Context;

public class enoECMChangeReportUX_mxJPO extends enoECMChangeReport_mxJPO {

    public enoECMChangeReportUX_mxJPO(Context context, String[] args) {
        super(context, args);
    }
}
