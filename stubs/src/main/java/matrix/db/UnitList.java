/* Stand-in for the PLM platform's UnitList: a list of units. */
package matrix.db;

import java.util.ArrayList;

public class UnitList extends ArrayList<Unit> {
}
