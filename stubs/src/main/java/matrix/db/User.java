/* Stand-in for the PLM platform's User: a person, role or group, known by its name. */
package matrix.db;

public class User {

    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
