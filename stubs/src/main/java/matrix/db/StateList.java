/* Stand-in for the PLM platform's list of the states of a policy. */
package matrix.db;

import java.util.ArrayList;

public class StateList extends ArrayList<State> {
}
