/* Stand-in for the PLM platform's list of policies (matrix.db.PolicyList), as a type's policies are read. */
package matrix.db;

import java.util.ArrayList;
import java.util.List;

public class PolicyList {

    private final List<String> names;

    public PolicyList(List<String> names) {
        this.names = new ArrayList<>(names);
    }

    public int size() {
        return names.size();
    }

    /** The index-th policy. */
    public Policy get(int index) {
        return new Policy(names.get(index));
    }

    public String[] getNames() {
        return names.toArray(new String[0]);
    }
}
