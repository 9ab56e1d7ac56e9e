/* Stand-in for the PLM platform's BusinessInterfaceList: a list of interfaces. */
package matrix.db;

import java.util.ArrayList;

public class BusinessInterfaceList extends ArrayList<BusinessInterface> {
}
