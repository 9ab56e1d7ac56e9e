/* Stand-in for the PLM platform's BusinessTypeList: a list of types. */
package matrix.db;

import java.util.ArrayList;

public class BusinessTypeList extends ArrayList<BusinessType> {
}
