/* Stand-in for the PLM platform's State: a state of a policy, by its name. */
package matrix.db;

public class State {

    private final String name;
    private final boolean current;

    public State(String name) {
        this(name, false);
    }

    /** A state of an object's policy, the object's current one where the flag says so. */
    public State(String name, boolean current) {
        this.name = name;
        this.current = current;
    }

    public String getName() {
        return name;
    }

    /** The date the state is scheduled to be reached: the store schedules none (empty). */
    public String getScheduledDate() {
        return "";
    }

    /** Whether the object whose states these are is in this state (false for a state listed alone). */
    public boolean isCurrent() {
        return current;
    }

    /** The branches out of the state: the store's policies hold no branches (none). */
    public StateBranchList getBranches() {
        return new StateBranchList();
    }
}
