/* Stand-in for the PLM platform's kernel Person (a user by name): its roles are those of the persons file and, for the context's user, the role it logged on with. */
package matrix.db;

import matrix.util.MatrixException;

public class Person {

    private final String name;

    public Person(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Whether the person is assigned the role: one of the persons file's, or for the context's user the role of its security context (ROLE.ORGANIZATION.PROJECT); the store keeps no groups. */
    public boolean isAssigned(Context context, String roleOrGroup) throws MatrixException {
        String active = context.getRole().replaceFirst("^ctx::", "").split("\\.", 3)[0];
        return Store.get().roles(name).contains(roleOrGroup)
                || name.equals(context.getUser()) && !active.isEmpty() && active.equals(roleOrGroup);
    }
}
