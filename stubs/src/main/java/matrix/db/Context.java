/*
 * Stand-in for the PLM platform's Context: one user's connection to the database, here the in-memory
 * Store. connect() checks the user's password against the store's persons; pushed users (the platform's
 * push context) act on the store without a password and are popped in turn.
 */
package matrix.db;

import java.util.ArrayDeque;
import java.util.Deque;

import matrix.util.MatrixException;

public class Context {

    private final String host;
    private final Session session = new Session();
    private final Deque<String> pushed = new ArrayDeque<>();
    private String user = "";
    private String password = "";
    private boolean connected;

    public Context(String host) {
        this.host = host;
    }

    public Context(String host, String user, String password) throws MatrixException {
        this(host);
        setUser(user);
        setPassword(password);
        connect();
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The acting user: the last pushed one, or the one who connected. */
    public String getUser() {
        return pushed.isEmpty() ? user : pushed.peek();
    }

    public void connect() throws MatrixException {
        if (!Store.get().checkPassword(user, password)) {
            connected = false;
            throw new MatrixException("Login failed for user '" + user + "'");
        }
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isContextSet() {
        return connected;
    }

    public Session getSession() {
        return session;
    }

    public Store getStore() {
        return Store.get();
    }

    /** The platform's push context: act as another person until the matching pop. */
    public void pushUser(String person) throws MatrixException {
        if (!Store.get().isPerson(person)) {
            throw new MatrixException("No such person '" + person + "'");
        }
        pushed.push(person);
    }

    public void popUser() throws MatrixException {
        if (pushed.isEmpty()) {
            throw new MatrixException("No pushed context to pop");
        }
        pushed.pop();
    }

    public void destroy() {
        connected = false;
        pushed.clear();
    }

    public void shutdown() {
        destroy();
    }
}
