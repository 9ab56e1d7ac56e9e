/* Stand-in for the PLM platform's State: a state of a policy, by its name. */
package matrix.db;

public class State {

    private final String name;

    public State(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The date the state is scheduled to be reached: the store schedules none (empty). */
    public String getScheduledDate() {
        return "";
    }
}
