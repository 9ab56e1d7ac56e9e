/*
 * Stand-in for the PLM platform's Context: one user's connection to the database, here the in-memory
 * Store. connect() checks the user's password against the store's persons; pushed users (the platform's
 * push context) act on the store without a password and are popped in turn.
 */
package matrix.db;

import java.util.ArrayDeque;
import java.util.Deque;

import matrix.util.MatrixException;

public class Context implements AutoCloseable {

    private final String host;
    private final Session session = new Session();
    private final Deque<String> pushed = new ArrayDeque<>();
    private String user = "";
    private String password = "";
    private boolean connected;
    private String vault = "";
    private boolean transactionActive;
    private final java.util.Map<String, String> customData = new java.util.HashMap<>();

    public Context(String host) {
        this.host = host;
    }

    /** A context on the server named (the path is the platform's, unused here); the caller sets the user and connects. */
    public Context(String path, String host) {
        this(host);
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

    /**
     * Logs in: a person of the store with the password; or the platform's in-process agent login, @@TENANT with an empty
     * password, the tenant's super-user session (the HTTP logins of the stand-in take persons only). As each kernel call,
     * the login is told to the kernel's dispatch monitors (MatrixKernel).
     */
    public void connect() throws MatrixException {
        long started = System.nanoTime();
        boolean agent = user != null && user.startsWith("@@") && user.length() > 2 && "".equals(password);
        if (!agent && !Store.get().checkPassword(user, password)) {
            connected = false;
            throw new MatrixException("Login failed for user '" + user + "'");
        }
        connected = true;
        com.calnera.jni.MatrixKernel.dispatched(this, "connect", System.nanoTime() - started);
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

    public void shutdown() throws MatrixException {
        destroy();
    }

    /** The vault the user works in; the stand-in's persons have none unless one is set. */
    public Vault getVault() {
        return new Vault(vault);
    }

    public void setVault(String vault) {
        this.vault = vault == null ? "" : vault;
    }

    /** Values that code attaches to this connection for later work on it. */
    public String getCustomData(String key) {
        return customData.get(key);
    }

    /** Throws on the platform where the value cannot be kept (callers handle it); here it always is. */
    public void setCustomData(String key, String value) throws matrix.util.MatrixException {
        customData.put(key, value);
    }

    /** The objects that a creation from parameters (BusinessObject.create) made in the open transaction. */
    private final java.util.List<String> created = new java.util.ArrayList<>();

    /** Notes an object made in the open transaction, which its abort removes again (none noted outside one). */
    void created(String objectId) {
        if (transactionActive) {
            created.add(objectId);
        }
    }

    /**
     * The platform's transaction: the stand-in writes to the store at once, so start, commit and abort
     * only open and close the transaction; an abort undoes only the creations from parameters made in it.
     */
    public void start(boolean update) throws MatrixException {
        transactionActive = true;
        for (TransactionListener listener : new java.util.ArrayList<>(transactionListeners)) {
            listener.onStart(this);
        }
    }

    /** Commits the transaction and answers whether it was committed: the store has no transactions to refuse. */
    public boolean commitWithCheck() throws MatrixException {
        commit();
        return true;
    }

    /** Commits the transaction: first the registered listeners' onCommit run, and where one throws, the transaction aborts. */
    public void commit() throws MatrixException {
        try {
            for (TransactionListener listener : new java.util.ArrayList<>(transactionListeners)) {
                listener.onCommit(this);
            }
        } catch (MatrixException | RuntimeException e) {
            if (transactionActive) {
                abort();
            }
            throw e;
        }
        transactionActive = false;
        created.clear();
        transactionParams = new TransactionParameters();
    }

    public void abort() throws MatrixException {
        transactionActive = false;
        created.forEach(Store.get()::delete);
        created.clear();
        for (TransactionListener listener : new java.util.ArrayList<>(transactionListeners)) {
            listener.onAbort(this);
        }
        transactionParams = new TransactionParameters();
    }

    public boolean isTransactionActive() throws MatrixException {
        return transactionActive;
    }

    /** Whether the session runs for a tenant (cloud); on premise it does not. */
    public boolean isTenant() throws MatrixException {
        return !getTenant().isEmpty();
    }

    /** The tenant of the session; on premise there is none (empty). */
    public String getTenant() {
        return "";
    }

    private String application;

    /** The application the connection works for; the stand-in grants the same to every one. */
    public void setApplication(String application) {
        this.application = application;
    }

    /** The application set on the connection (null: none set). */
    public String getApplication() {
        return application;
    }

    public void resetVault(String vault) {
        setVault(vault);
    }

    /** Ends the connection, as at the end of a try-with-resources block. */
    @Override
    public void close() {
        destroy();
    }

    /** The kind of transaction in scope: 0 none, 1 one is active. */
    public int getTransactionType() throws MatrixException {
        return transactionActive ? 1 : 0;
    }

    /** Resumes a suspended transaction: the stand-in suspends none. */
    public void resume() throws MatrixException {
    }

    /** A new folder of its own on this machine for the session's files, as the platform's workspace. */
    public String createWorkspace() throws MatrixException {
        try {
            return java.nio.file.Files.createTempDirectory("plm-workspace-").toString();
        } catch (java.io.IOException e) {
            throw new MatrixException("Cannot create a workspace: " + e.getMessage(), e);
        }
    }

    /** The user's security context (role): empty until resetRole sets one (the stand-in's persons are given none). */
    public String getRole() {
        return role;
    }

    private String role = "";

    /** Sets the security context (role) that the context connects with. */
    public void setRole(String role) {
        this.role = role == null ? "" : role;
    }

    /** Makes the security context (role) the one of this context. */
    public void resetRole(String role) throws MatrixException {
        this.role = role == null ? "" : role;
    }

    /** The id of the server instance that holds the session: the store runs in this process, with no instance id. */
    public String getOnlineInstanceId() {
        return "";
    }

    /** The locale of the session, or the one set on this context. */
    public java.util.Locale getLocale() {
        return locale != null ? locale : getSession().getLocale();
    }

    private java.util.Locale locale;

    /** Sets the locale (language) the context works in. */
    public void setLocale(java.util.Locale locale) throws MatrixException {
        this.locale = locale;
    }

    /** The store is in this process: the context runs in process (the platform's RIP mode). */
    public boolean isLocal() {
        return true;
    }

    private final com.calnera.jdl.bosInterface kernel = new com.calnera.jdl.bosInterface();

    /** The kernel's interface of the session. */
    public com.calnera.jdl.bosInterface getInterface() {
        return kernel;
    }

    /** The platform sends the client its pending tasks; the stand-in has no client tasks. */
    public void postClientTasksUpdate() {
    }

    /** Writes a line of the platform's trace of that kind; the stand-in keeps no trace, so nothing is written. */
    public void printTrace(String kind, String message) throws MatrixException {
    }

    /** Opens a timed section of the platform's trace; the stand-in keeps no trace. */
    public void printTraceStart(String kind, String message) throws MatrixException {
    }

    /** Closes a timed section of the platform's trace; the stand-in keeps no trace. */
    public void printTraceEnd(String kind, String message) throws MatrixException {
    }

    /** Logs this connection in again as another user (the vault given, where not empty). */
    public void resetContext(String user, String password, String vault) throws MatrixException {
        pushed.clear();
        setUser(user);
        setPassword(password);
        if (vault != null && !vault.isEmpty()) {
            setVault(vault);
        }
        connect();
    }

    /** A further connection of the same user, for work beside this one (another thread). */
    public Context getFrameContext() throws MatrixException {
        return getFrameContext("");
    }

    public Context getFrameContext(String name) throws MatrixException {
        Context frame = new Context(host);
        frame.user = getUser();
        frame.password = password;
        frame.vault = vault;
        frame.connected = connected;
        return frame;
    }

    /** The password kept in the file of that path (its first line). */
    public static String makeFileBasedPassword(String path) throws MatrixException {
        try {
            java.util.List<String> lines = java.nio.file.Files.readAllLines(java.nio.file.Paths.get(path));
            return lines.isEmpty() ? "" : lines.get(0).trim();
        } catch (java.io.IOException e) {
            throw new MatrixException("Cannot read the password file '" + path + "': " + e.getMessage(), e);
        }
    }

    public String getPassword() {
        return password;
    }

    /** Sets the user and password of a login from the credentials (MX_PAM_USERNAME, MX_PAM_PASSWORD). */
    public void setCredentials(java.util.Map<String, String> credentials) {
        setUser(credentials.get("MX_PAM_USERNAME"));
        setPassword(credentials.get("MX_PAM_PASSWORD"));
    }


    /** The states of the transaction in scope. */
    public enum TransactionType {
        TRANSACTION_TYPE_INACTIVE, TRANSACTION_TYPE_ACTIVE, TRANSACTION_TYPE_ABORTING, TRANSACTION_TYPE_READ,
        TRANSACTION_TYPE_UPDATE
    }

    /** The state of the transaction: active or not; the stand-in's abort takes effect at once, so it is never aborting. */
    public TransactionType getTransactionInfo() throws MatrixException {
        return transactionActive ? TransactionType.TRANSACTION_TYPE_ACTIVE : TransactionType.TRANSACTION_TYPE_INACTIVE;
    }

    private final ClientTaskList clientTasks = new ClientTaskList();

    /** The messages the server left for the client of this session; the stand-in's kernel leaves none, so it holds those code adds. */
    public ClientTaskList getClientTasks() {
        return clientTasks;
    }

    public void clearClientTasks() {
        clientTasks.clear();
    }

    public void removeFromCustomData(String key) throws MatrixException {
        customData.remove(key);
    }

    /** Fetches the messages the server left for the client; the stand-in's kernel leaves none, so nothing changes. */
    public void updateClientTasks() throws MatrixException {
    }

    private final java.util.List<TransactionListener> transactionListeners = new java.util.ArrayList<>();
    private TransactionParameters transactionParams = new TransactionParameters();

    /** Registers code to run when a transaction of this context starts, commits or aborts. */
    public void registerTransactionListener(TransactionListener listener) {
        transactionListeners.add(listener);
    }

    /** The values attached to the transaction in scope; a new transaction starts with none. */
    public TransactionParameters getTransactionParams() {
        return transactionParams;
    }

    /** Sets the language (an Accept-Language value; its first range) the context works in; null or empty changes nothing. */
    public void setLanguage(String language) throws MatrixException {
        if (language != null && !language.trim().isEmpty()) {
            setLocale(java.util.Locale.forLanguageTag(language.split(",")[0].split(";")[0].trim()));
        }
    }

    /** The address of the server that the context is connected to: the store is in this process, so this host's. */
    public String getIPAddress() {
        try {
            return java.net.InetAddress.getLocalHost().getHostAddress();
        } catch (java.io.IOException e) {
            return java.net.InetAddress.getLoopbackAddress().getHostAddress();
        }
    }

    /** The host the context was opened for ("" where none was given). */
    public String getClientHost() {
        return host;
    }

    /** The time zone of the session: the server's default. */
    public String getTimezone() {
        return java.util.TimeZone.getDefault().getID();
    }

    /** The session's workspace folder, relative to the server's install folder: the stand-in's sessions have none of their own (""). */
    public String getWorkspacePath() {
        return "";
    }

    /** The stamp of the change event of the transaction (see TransactionParameters.getCeStamp). */
    public String getCEStamp() {
        return getTransactionParams().getCeStamp();
    }

    /** The credentials of the session: none are kept by the stand-in. */
    public java.util.Map<String, String> getCredentials() {
        return null;
    }


    /** The unique id of the session's tenant; on premise there is none (empty). */
    public String getTenantUid() {
        return "";
    }


    /** Leaves a message (with its reason) for the client of this session. */
    public void addClientTask(int reason, String taskData) {
        // The reason is dropped here: every task this stub makes answers reasonNoticeMsg from
        // getReason, unlike the platform, whose task keeps the reason it was left with.
        clientTasks.add(new ClientTask(taskData));
    }

    /** The kernel context itself (as the wrappers of a context answer it). */
    public Context getContext() {
        return this;
    }

    private String sessionId = "";

    /** Ties the context to the HTTP session of that id. */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
