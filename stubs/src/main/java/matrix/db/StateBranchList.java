/* Stand-in for the PLM platform's list of the branches of a state. */
package matrix.db;

import java.util.ArrayList;

public class StateBranchList extends ArrayList<StateBranch> {

    private static final long serialVersionUID = 1L;
}
