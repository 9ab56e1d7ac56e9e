/* Stand-in for the PLM platform's iterator of a list of client tasks: next() steps to the next task, obj() gives it. */
package matrix.db;

public class ClientTaskItr {

    private final ClientTaskList tasks;
    private int index = -1;

    public ClientTaskItr(ClientTaskList tasks) {
        this.tasks = tasks;
    }

    public boolean next() {
        return ++index < tasks.size();
    }

    public ClientTask obj() {
        return tasks.get(index);
    }
}
