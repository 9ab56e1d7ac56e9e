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
}
