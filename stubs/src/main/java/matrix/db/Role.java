/* Stand-in for the PLM platform's Role: a role of the schema by its name. The store keeps no role hierarchy. */
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Role {

    private final String name;

    public Role(String name) {
        this.name = name;
    }

    public void open(Context context) throws MatrixException {
    }

    public void close(Context context) throws MatrixException {
    }

    /** The names of the role's sub-roles (all levels where recursive); the store keeps no role hierarchy, so none. */
    public StringList getChildren(Context context, boolean recursive) throws MatrixException {
        return new StringList();
    }

    public String getName() {
        return name;
    }

    /** The roles of the schema: the store keeps no roles, so none. */
    public static RoleList getRoles(Context context) throws MatrixException {
        return new RoleList();
    }

    /** The roles of the schema with no parent role: the store keeps no roles, so none. */
    public static RoleList getTopLevelRoles(Context context) throws MatrixException {
        return new RoleList();
    }
}
