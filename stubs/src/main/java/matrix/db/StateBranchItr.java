/* Stand-in for the PLM platform's iterator of a list of state branches: next() steps to the next branch, obj() gives it. */
package matrix.db;

public class StateBranchItr {

    private final StateBranchList branches;
    private int index = -1;

    public StateBranchItr(StateBranchList branches) {
        this.branches = branches;
    }

    public boolean next() {
        return ++index < branches.size();
    }

    public StateBranch obj() {
        return branches.get(index);
    }
}
