/* Stand-in for the PLM platform's transaction helpers: only the task type that code hands to them. */
package matrix.db;

public class TransactionParameters {

    /** A piece of work that answers nothing. */
    @FunctionalInterface
    public interface VoidTask {
        void exec() throws Exception;
    }
}
