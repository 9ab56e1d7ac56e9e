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

    /** Whether the object is in this state: the store keeps no state sequence of a policy, so states are listed alone. */
    public boolean isCurrent() {
        return false;
    }

    /** The branches out of the state: the store's policies hold no branches (none). */
    public StateBranchList getBranches() {
        return new StateBranchList();
    }
}
