/*
 * Listens to database transactions and runs a product import when one commits. onStart traces the
 * transaction's CE stamp and each data entry. onCommit asks ProductImport for the import data and
 * processes it. If that fails, the transaction is aborted and the error is rethrown. The failure
 * message is kept in _exceptionMsg, which makes later onStart and onCommit calls on this listener
 * return at once.
 */
package com.lanvebex.enovia.productline.modeler.integration;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import java.util.Map;

import matrix.db.Context;
import matrix.db.TransactionListener;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;

public class ProductImportTransactionListener implements TransactionListener {
	private static final String PLCPRODUCTIMPORT = "ProductImportTransactionListener";
	/**
	 * Once non-empty, this message makes both onStart and onCommit return right after tracing, so
	 * this instance does no more work.
	 */
	String _exceptionMsg = null;

	public ProductImportTransactionListener() {
		// Default Constructor
	}

	@Override
	public void onStart(final Context context) {
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "onStart");

		if (null != _exceptionMsg && !_exceptionMsg.isEmpty()) {
			// TraceOut before the early return keeps each TraceIn paired with a TraceOut.
			ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
			return;
		}

		final TransactionParameters tp = context.getTransactionParams();

		ConfigTrace.Trace(PLCPRODUCTIMPORT, " Transaction CESTAMP: " + tp.getCeStamp());
		ConfigTrace.Trace(PLCPRODUCTIMPORT, " Parameters: ");
		final Map<String, String> data = tp.getData();
		for (final Map.Entry<String, String> entry : data.entrySet()) {
			ConfigTrace.Trace(PLCPRODUCTIMPORT,
					"key=" + entry.getKey() + "; value=" + entry.getValue());
		}
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return;

	}

	@Override
	public void onCommit(final Context context) throws MatrixException {
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "onCommit");
		if (null != _exceptionMsg && !_exceptionMsg.isEmpty()) {
			ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
			return;
		}
		ProductImport pi = null;
		pi = new ProductImport();
		try {
			String ceStamp = context.getCEStamp();
			// The import runs only when the context has a non-empty CE stamp; otherwise the commit
			// goes through with no import.
			if (ceStamp != null && !ceStamp.isEmpty()) {
				Map<String, Map<String, Map<String, Object>>> productImportListObject = null;
				productImportListObject = pi.getAndCacheImportData(context);
				// When the import data is null or empty, processImport is skipped.
				if (productImportListObject != null && productImportListObject.size() > 0) {
					pi.processImport(context, productImportListObject);
					ConfigTrace.Trace(PLCPRODUCTIMPORT,
							"processedPIDList size=" + pi.getProcessedProductList().size());
				}
			}
		} catch (Exception exec) {
			_exceptionMsg = exec.getMessage();
			ConfigTrace.Trace(PLCPRODUCTIMPORT,
					"PLC Listener ProductImportTransactionListener failed with ERROR: "
							+ exec.getMessage());
			// The transaction is aborted before the error is rethrown wrapped in a
			// MatrixException.
			context.abort();
			throw new MatrixException(exec);
		}
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);

	}

	@Override
	public void onAbort(final Context context) {
		// Only traces entry and exit; _exceptionMsg is not cleared here.
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "onAbort");
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
	}

}
