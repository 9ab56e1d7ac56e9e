/* Stand-in for the PLM platform's TransactionListener: code that runs when a transaction of a context starts, commits or aborts (see Context.registerTransactionListener). */
package matrix.db;

import matrix.util.MatrixException;

public interface TransactionListener {

    void onStart(Context context);

    void onCommit(Context context) throws MatrixException;

    void onAbort(Context context);
}
