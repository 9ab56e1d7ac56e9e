/* Stand-in for the PLM platform's RoleList: a list of roles. */
package matrix.db;

import java.util.ArrayList;

public class RoleList extends ArrayList<Role> {
}
