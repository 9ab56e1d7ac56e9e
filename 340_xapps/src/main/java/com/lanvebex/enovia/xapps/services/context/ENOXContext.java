package com.lanvebex.enovia.xapps.services.context;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOUriInfo;

import jakarta.servlet.http.HttpServletRequest;

/**
 * ENOXContext abstract class to pass along the whole request lifetime
 *
 * The extension must extend this class and implement all abstract abstractMethod
 */
public abstract class ENOXContext {

	/**
	 * Stays null only if getAuthenticatedContext returns null; every constructor registers this
	 * value as the key in ENOXContextManager, so it must be set before that call.
	 */
	protected Object   _context = null;  // The context used by client service for example matrix.db.Context
	public ENOUriInfo  _uriInfo = null;  // Uri info
	public HttpServletRequest _servletRequest = null; // HttpServletRequest from REST url

	/**
	 * The abstract getAuthenticatedContext runs here, before any subclass field initializers, so
	 * an implementation cannot rely on its own fields being set yet.
	 */
	public ENOXContext(HttpServletRequest aServletRequest) throws ENOXException
	{
		// Mandatory to enforce this context creation (with provided servlet Request)
		_context = getAuthenticatedContext(aServletRequest);
		// Assigned after authentication, so getServletRequest() still returns null while
		// getAuthenticatedContext runs.
		_servletRequest = aServletRequest;
		_uriInfo= new ENOUriInfo(_servletRequest);
		
		// Registration is the last step, so lookups by the raw context only find a fully built
		// instance; a second object with the same context replaces the earlier mapping.
		ENOXContextManager.getContextManager().addContext(_context, this);
	}

	public ENOXContext(Object aContext, String aCorpusName, int apiVersion) throws ENOXException
	{
		_context = aContext;
		
		// No servlet request here, so getServletRequest() returns null for contexts built this
		// way.
		_uriInfo= new ENOUriInfo(aCorpusName, apiVersion);
		
		ENOXContextManager.getContextManager().addContext(_context, this);
	}

	@Deprecated
	public ENOXContext(Object aContext, int apiVersion) throws ENOXException
	{
		_context = aContext;

		// The corpus is left null, so getCorpusName() returns whatever ENOUriInfo keeps for a null
		// corpus.
		_uriInfo= new ENOUriInfo(null, apiVersion);

		ENOXContextManager.getContextManager().addContext(_context, this);
	}

	@Deprecated
	public ENOXContext(Object aContext, HttpServletRequest aServletRequest, int apiVersion) throws ENOXException
	{
		// Mandatory to enforce this context creation (with provided servlet Request)
		_context = aContext;
		// The version parsed from the request is overwritten just below, so getVersion() reports
		// apiVersion rather than the URI value.
		_servletRequest = aServletRequest;

		// create the ENOUriInfo from the servlet request
		_uriInfo= new ENOUriInfo(aServletRequest);
		// the version is set from the caller, not the one from the Uri
		_uriInfo.setVersion(apiVersion);

		ENOXContextManager.getContextManager().addContext(_context, this);
	}

	public ENOXContext(Object aContext, HttpServletRequest aServletRequest) throws ENOXException
	{
		// Mandatory to enforce this context creation (with provided servlet Request)
		_context = aContext;
		_servletRequest = aServletRequest;

		_uriInfo= new ENOUriInfo(aServletRequest);

		ENOXContextManager.getContextManager().addContext(_context, this);
	}

	public HttpServletRequest getServletRequest() { return _servletRequest; }
	
	public Object getContext()
	{
		return _context;
	}
	
	public int getVersion()
	{
		// Throws NullPointerException if _uriInfo was never set; every constructor here sets it.
		return _uriInfo.getVersion();
	}
	
	public ENOUriInfo getUriInfo()
	{
		return _uriInfo;
	}
	
	public String getCorpusName()
	{
		return _uriInfo.getCorpus();
	}
	
	/**
	 * @param aServletRequest Servlet request
	 * @return context object
	 * @throws ENOXException Exception
	 */
	abstract protected Object getAuthenticatedContext(HttpServletRequest aServletRequest) throws ENOXException;
	
	/**
	 * @return Class implemented from ENOXContext in this client
	 */
	abstract public Class<?> getContextClass();
	
	/**
	 * @return Tenant id
	 */
	abstract public String getTenant();
	
	/**
	 * @param aIsWritable Writable context?
	 * @throws ENOXException Exception
	 */
	abstract public void startTransaction(boolean aIsWritable) throws ENOXException;
	
	/**
	 * @throws ENOXException Exception
	 */
	abstract public void commitTransaction() throws ENOXException;

	/**
	 * Unlike commitTransaction this declares no checked exception, so it can be called from
	 * cleanup paths without a try block.
	 */
	abstract public void abortTransaction();

	/**
	 * @throws ENOXException Exception
	 */
	abstract public void close() throws ENOXException ;

	/**
	 * @return cloned context
	 * @throws ENOXException Exception
	 */
	abstract public ENOXContext cloneContext() throws ENOXException;

	/**
	 * @return is transaction active ?
	 * @throws ENOXException Exception
	 */
	abstract public boolean isTransactionActive() throws ENOXException ;
	
	/**
	 * @return active language
	 */
	abstract public String   getLanguage();
	
	/**
	 * @throws ENOXException Exception
	 */
	abstract public void abort() throws ENOXException;

	/**
	 * @return user login
	 */
	abstract public String getUser();
	
	/**
	 * @param aDataName Data name
	 * @return Data value
	 */
	abstract public String getCustomData(String aDataName);
	
	/**
	 * @param aName name
	 * @param aValue value
	 * @throws ENOXException Exception
	 */
	abstract public void setCustomData(String aName, String aValue) throws ENOXException;
}
