package com.lanvebex.enovia.versioning.sidlservice;

import com.lanvebex.i3dx.engineadapter.base.I3DXRequestManager;
import com.lanvebex.i3dx.engineadapter.exception.I3DXException;
import com.lanvebex.i3dx.engineadapter.util.I3DXHttpHeadderContent;

import jakarta.servlet.Servlet;
import jakarta.servlet.ServletConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The ENOVersioningServiceServlet class represents the Entry servlet class that hands every request to an ENOVersioningEngine
 * through an I3DXRequestManager. The engine.class and engine.class.type parameters of the servlet configuration are read at init.
 *
 */
@SuppressWarnings("serial")
@WebServlet("/sidlservice/versioning/*")
public class ENOVersioningServiceServlet extends HttpServlet implements Servlet {
	/** The Class name of the Engine to load */
	protected String _engineClassName = null;
	/** The Class Type of the engine the classname describes */
	protected String _engineType = null;
	/** The Request manager used by the servlet **/
	private I3DXRequestManager _requestManager = null;
	/** The log object used to manage debug traces. This is a slf4j logger log object. **/
	private final static XLogger _log = XLoggerFactory.getXLogger("ENOVersioning_WS");
	/** serialVersionUID as defined **/
	private static final long serialVersionUID = 2065537488L;

	/**
	 * Reads the engine settings once per servlet instance; the request manager it builds is shared
	 * by every request this servlet serves.
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		_log.trace("--> ENOVersioningServiceServlet::init()");

		// Must run first so the HttpServlet base keeps the config that getServletConfig and
		// getInitParameter rely on later.
		super.init(config);

		// creates the request manager:
		_requestManager = new I3DXRequestManager(this);

		// Get the class name of the Engine class to load
		_engineClassName = config.getInitParameter("engine.class");
		_engineType = config.getInitParameter("engine.class.type");

		// Check if some specific setting should be made depending on the engine class type:
		if (_engineType != null && _engineType.equalsIgnoreCase("noContext")) {
			// Only a type of "noContext", in any letter case, switches the manager to
			// ODTWithoutContext; a missing or other type leaves its default environment.
			_requestManager.setEnv(I3DXRequestManager.EnvType.ODTWithoutContext, "usertst");
		}

		_log.trace("<-- ENOVersioningServiceServlet::init() ==> Name: {} / Type: {}", _engineClassName, _engineType);
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		_log.trace(" -- ENOVersioningServiceServlet::doGet()");
		// GET carries no separate handling: it runs the same engine path as POST.
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The guard skips building these six request values when tracing is off.
		if (_log.isTraceEnabled()) {
			_log.trace(" -- ENOVersioningServiceServlet::doPost()");
			_log.trace(" + getContextPath:    {}", request.getContextPath());
			_log.trace(" + getRequestURL:     {}", request.getRequestURL());
			_log.trace(" + getRequestURI:     {}", request.getRequestURI());
			_log.trace(" + getQueryString:    {}", request.getQueryString());
			_log.trace(" + getPathTranslated: {}", request.getPathTranslated());
			_log.trace(" + getPathInfo:       {}", request.getPathInfo());
		}

		try {
			// A new engine is built per request from the request URI, so no engine state carries
			// over between calls.
			final ENOVersioningEngine engine = new ENOVersioningEngine(request.getRequestURI());
			_requestManager.doPostExecute(engine, request, response, true);
		}
		catch (I3DXException i3dxExc) {
			_log.trace("ENOVersioningServiceServlet::doPost() I3DXException exception was raised: {}", i3dxExc.getMessage());
			i3dxExc.printStackTrace();
			// An I3DXException keeps its own HTTP code; every other failure falls through to 400.
			sendError(response, i3dxExc.getHttpReturnCode(), i3dxExc.getMessage());
		}
		catch (Exception exc) {
			_log.trace("ENOVersioningServiceServlet::doPost() Exception exception was raised: {}", exc.getMessage());
			exc.printStackTrace();
			sendError(response, HttpServletResponse.SC_BAD_REQUEST, exc.getMessage());
		}
		catch (Throwable thr) {
			_log.trace("ENOVersioningServiceServlet::doPost() Throwable exception was raised: {}", thr.getMessage());
			thr.printStackTrace();
			sendError(response, HttpServletResponse.SC_BAD_REQUEST, thr.getMessage());
		}
	}

	@Override
	protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		_log.trace(" -- ENOVersioningServiceServlet::doDelete()");
		// DELETE is routed through the same POST handling as GET.
		doPost(request, response);
	}

	/**
	 * Helper, sets the error header and sends the HTTP error.
	 * @param response the REST response built in this HttpServletResponse
	 * @param htpErrorCode An HTTP error code.
	 * @param message The passed error message.
	 **/
	public static void sendError(final HttpServletResponse response, int htpErrorCode, final String message) throws IOException {
		// The message goes both into the error header and into the error page; the header must be
		// set before sendError commits the response.
		response.setHeader(I3DXHttpHeadderContent.RES_HEADER_ERROR, message);
		response.sendError(htpErrorCode, message);
	}

}
