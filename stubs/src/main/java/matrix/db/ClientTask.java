/* Stand-in for the PLM platform's ClientTask: a message that the server leaves for the client of a session (notice, warning, error). */
package matrix.db;

public class ClientTask {

    private final String taskData;

    public ClientTask(String taskData) {
        this.taskData = taskData;
    }

    /** The text of the message. */
    public String getTaskData() {
        return taskData;
    }


    /** The reason of a task that tells the client objects were updated. */
    public static final int reasonUpdateClientTask = 4;

    /** The reasons of a task, as the kernel numbers them. */
    public static final int reasonNoTask = 0;
    public static final int reasonNoticeMsg = 1;
    public static final int reasonWarningMsg = 2;
    public static final int reasonErrorMsg = 3;
    public static final int reasonExternal = 5;
    public static final int reasonAppl = 6;
    public static final int reasonOpenView = 7;
    public static final int reasonEditView = 8;
    public static final int reasonCheckin = 9;
    public static final int reasonCheckout = 10;
    public static final int reasonPushContext = 11;
    public static final int reasonPopContext = 12;
    public static final int reasonErrorAfterCommit = 13;

    private int reason = reasonNoticeMsg;

    public int getReason() {
        return reason;
    }
}
