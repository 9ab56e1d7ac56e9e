/* Stand-in for the PLM platform's kernel Person (a user by name): the store assigns persons no roles or groups. */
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

    /** Whether the person is assigned the role or group: the store assigns none. */
    public boolean isAssigned(Context context, String roleOrGroup) throws MatrixException {
        return false;
    }
}
