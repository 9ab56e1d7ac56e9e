package com.lanvebex.enovia.xapps.services.ER.implementations;

import com.lanvebex.enovia.bps.widget.UIWidgetUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.ContextUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Context backed by a database Context, with transaction, session and custom-data access.
 */
public class ENOXERContext extends ENOXContext {

	private static ENOCommonResourceHandler _commonResourceHandler = new ENOCommonResourceHandler();
	public ENOXERContext(HttpServletRequest request) throws ENOXException {
		super(request);
	}

	public ENOXERContext(Object context, String authenticationMode, int version) throws ENOXException {
		super(context, authenticationMode, version);
	}

	public ENOXERContext(Object context, HttpServletRequest request) throws ENOXException {
		super(context, request);
	}

	@Deprecated
	public ENOXERContext(Object context, int version) throws ENOXException {
		super(context, version);
	}

	/**
	 * Any failure to authenticate becomes an HTTP 401 with a translated message.
	 */
	protected Object getAuthenticatedContext(HttpServletRequest request) throws ENOXException {
		Object xContext = null;
		try {
    		xContext = new ENOXERRestServiceContext().getERContext(request);
		} catch (Exception e) {
			throw new ENOXException(HttpServletResponse.SC_UNAUTHORIZED, _commonResourceHandler.getTranslation(request,"CRS.common.ContextError"), e);
		}
        return xContext;
	}
	
	/**
	 * Inner class, so each instance is tied to an enclosing context.
	 */
	public class ENOXERRestServiceContext extends RestService {
		Context getERContext(HttpServletRequest request) throws ENOXException, MatrixException, Exception{
    		// After authentication, the server path is stored under MCS_URL so later calls can
    		// read it from the context.
    		Context context = super.getAuthenticatedContext(request,true);
    		context.setCustomData(ENOXERConstants.MCS_URL, UIWidgetUtil.getSeverRealPath(request));
			return context;
		}
	}

	/**
	 * Method to tell if the transaction is active
	 * 
	 * @return true if the transaction is active
	 * 
	 */
	public boolean isTransactionActive() throws ENOXException {
		boolean isTransactionActive = false;
		try {
			// Call Context isTransactionActive
			isTransactionActive = ((Context) getContext()).isTransactionActive();
		} catch (Exception e) {
			throw new ENOXExceptionER(((Context) getContext()), e);
		}
		// return true if the transaction is active
		return isTransactionActive;
	}

	/** Close transaction in progress */
	public void abort() throws ENOXException {
		try {
			// Call Context abort
			((Context) getContext()).abort();
		} catch (Exception e) {
			throw new ENOXExceptionER(((Context) getContext()), e);
		}
	}

	/** Close connection */
	public void close() throws ENOXException {
		try {
			((Context) _context).close();
			// Reached only if close succeeds; on failure the field still points to the old
			// context.
			_context = null;
		} catch (Exception e) {
			// If close failed, getContext still holds the old context, which is passed to the
			// exception.
			throw new ENOXExceptionER(((Context) getContext()), e);
		}
	}

	/**
	 * Clone the User and Environment Information of the current context to create a Database connection
	 * 
	 * @return ENOXContext
	 * @throws ENOXException
	 */
	public ENOXContext cloneContext() throws ENOXException {
		Context xContext = null;
		// Get Frame Context
		try {
			// The frame context carries the same user and environment on a separate connection.
			xContext = ((Context) getContext()).getFrameContext();
		} catch (Exception e) {
			throw new ENOXExceptionER(((Context) getContext()), e);
		}
		// Keeps the request-based constructor when a servlet request exists; otherwise rebuilds
		// from the corpus name and version.
		return getServletRequest() != null ? new ENOXERContext(xContext, getServletRequest()) : new ENOXERContext(xContext, getCorpusName(), getVersion());
	}

	/**
	 * Get name of tenant
	 * 
	 * @return string
	 */
	public String getTenant() {
		return ((Context) getContext()).getTenant();
	}

	/**
	 * Get name of user
	 * 
	 * @return string
	 */
	public String getUser() {
		return ((Context) getContext()).getUser();
	}

	/**
	 * startTransaction: Start an abortable transaction.
	 * 
	 * @param update : You can control the lock on this transaction. If update, the lock mode is X otherwise S.
	 */
	public void startTransaction(boolean update) throws ENOXException {
		try {
			ContextUtil.startTransaction(((Context) getContext()), update);
		} catch (Exception e) {
			throw new ENOXExceptionER(((Context) getContext()), e);
		}
	}

	/**
	 * commitTransaction: commit an abortable transaction, aborting it on failure.
	 */
	public void commitTransaction() throws ENOXException {
		try {
			ContextUtil.commitTransaction(((Context) getContext()));
		} catch (Exception e) { // rollback
			// Rolls back before rethrowing so a failed commit leaves no open transaction.
			abortTransaction();
			throw new ENOXExceptionER(((Context) getContext()), e);
		}
	}

	/** abort an abortable transaction. */
	public void abortTransaction() {
		// Exceptions here are not wrapped, so commitTransaction can call it inside its catch.
		ContextUtil.abortTransaction(((Context) getContext()));
	}

	public Class<?> getContextClass() {
		return Context.class;
	}

	/**
	 * get The value of the custom data
	 * 
	 * @param key : (key of the custom data)
	 * @return the value of the custom data
	 */
	public String getCustomData(String key) {
		return ((Context) getContext()).getCustomData(key);
	}

	/**
	 * set The value of the custom data
	 *
	 * @param key   : (key of the custom data)
	 * @param value : (value of the custom data)
	 * @throws ENOXException
	 */
	public void setCustomData(String key, String value) throws ENOXException {
		try {
			((Context) getContext()).setCustomData(key, value);
		} catch (Exception e) {
			throw new ENOXExceptionER(((Context) getContext()), e);
		}
	}

	public String getLanguage() {
		return ((Context) getContext()).getSession().getLanguage();
	}
}
