/* Stand-in for the PLM platform's transaction helpers: the task type that code hands to them, and the values that code attaches to a transaction. */
package matrix.db;

public class TransactionParameters {

    private final java.util.Map<String, String> data = new java.util.LinkedHashMap<>();

    /** The values attached to the transaction, by key. */
    public java.util.Map<String, String> getData() {
        return data;
    }

    /** Attaches a value to the transaction of the context. */
    public void setData(Context context, String key, String value) {
        data.put(key, value);
    }

    /** The stamp of the change event of the transaction: the store writes no change events, so none (""). */
    public String getCeStamp() {
        return "";
    }

    /** A piece of work that answers nothing. */
    @FunctionalInterface
    public interface VoidTask {
        void exec() throws Exception;
    }

    /** Takes the value of that key off the transaction. */
    public void removeKey(Context context, String key) {
        data.remove(key);
    }
}
