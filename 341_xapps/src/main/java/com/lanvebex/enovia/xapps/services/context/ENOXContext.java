package com.lanvebex.enovia.xapps.services.context;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import javax.servlet.http.HttpServletRequest;

/**
 * Corpus implementation defines it's own context. This class provides common context required by services.
 */
public abstract class ENOXContext {
	/**
	 * Holds the request only for the request-based constructors; it stays null when built from
	 * (context, version).
	 */
	public HttpServletRequest _servletRequest = null;
	protected Object _context = null;
	/**
	 * Defaults to 1 until a constructor sets it.
	 */
	protected int _version = 1;

	/** The '_servletRequest' attribute added to store the current request */
	public ENOXContext(HttpServletRequest request) throws ENOXException {
		_servletRequest = request;

		// The version is taken from the third path segment with its first character dropped:
		// "/app/svc/v3/x" gives "app/svc/v3/x", segment "v3", version 3. A shorter path throws
		// ArrayIndexOutOfBoundsException and a non-numeric segment throws NumberFormatException.
		String contextPath = request.getRequestURI();
		contextPath = contextPath.substring(1);

		String[] tabs = contextPath.split("/");
		_version = Integer.parseInt(tabs[2].substring(1));

		// Called from the base constructor, so subclass fields are not yet initialised when the
		// override runs.
		_context = getAuthenticatedContext(request);
		// The object is registered with the manager before any subclass constructor body runs.
		ENOXContextManager.getContextManager().addContext(_context, this);
	}

	public ENOXContext(Object context, int version) throws ENOXException {
		_context = context;
		_version = version;
		ENOXContextManager.getContextManager().addContext(_context, this);
	}
	/** The '_servletRequest' attribute added to store the current request */
	public ENOXContext(Object context, HttpServletRequest request, int version) throws ENOXException {
		// Registration happens inside the delegated constructor, before the request is stored.
		this(context,version);
		_servletRequest = request;
	}

	/**
	 * The Construction of ENOXContext should always using this method. The child
	 * class of Context which extends ENOXContext should always override this method.
	 * Assume the parent class is created automatically.
	 * 
	 * @throws ENOXException
	 */
	protected abstract Object getAuthenticatedContext(HttpServletRequest request) throws ENOXException;

	/** The '_servletRequest' getter */
	public HttpServletRequest getServletRequest() {
		return _servletRequest;
	}


	/** Getter */
	public Object getContext() {
		return _context;
	}
	
	public int getVersion() {
		return _version;
	}

	public abstract Class<?> getContextClass();

	public abstract void startTransaction(boolean iFlag) throws ENOXException;

	public abstract void commitTransaction() throws ENOXException;

	public abstract void abortTransaction();

	public abstract void close() throws ENOXException;

	public abstract ENOXContext cloneContext() throws ENOXException;

	public abstract boolean isTransactionActive() throws ENOXException;

	public abstract String getLanguage();

	public abstract void abort() throws ENOXException;

	public abstract String getUser();

	public abstract String getTenant();

	public abstract String getCustomData(String string);

	public abstract void setCustomData(String customDataName, String customData) throws ENOXException;
	
}
