/*
 * An exception that carries an HTTP status, an external message for clients, an internal message
 * and an optional father exception, and turns them into a JAX-RS response with a JSON body. Every
 * public constructor goes through initCorpusException. It saves the construction stack in
 * _firstStack, may print diagnostics, and then replaces the exception's own trace with that of the
 * deepest cause. getResponse always reports the status and the external message. When CRS_DEBUG is
 * true it also adds the internal and father messages and three stack locations, found by reading
 * class bytecode with Javassist.
 */
package com.lanvebex.enovia.xapps.exception;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.ws.rs.core.Response;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.NotFoundException;
import javassist.bytecode.ExceptionsAttribute;
import javassist.bytecode.MethodInfo;

public class ENOXException extends Exception {

	protected static final long serialVersionUID = 1L;
	/**
	 * rootErrorStatus is 500
	 */
	public static int _rootErrorStatus = 500;
	
	private int _errorStatusCode;
	private String _externalMessage;
	private String _internalMessage;
	private Throwable _fatherException;
	/**
	 * Holds the frames where this exception was created, kept before initCorpusException
	 * overwrites the trace. getCRSFirstCause and getXAppsFrame read it; the protected no-argument
	 * constructor leaves it null.
	 */
	private StackTraceElement[] _firstStack;
	
	/**
	 * Protected constructor, leaves the exception uninitialized
	 */
	protected ENOXException()
	{
		super();
		_errorStatusCode = 0;
		_externalMessage = "";
		_internalMessage = "";
		_fatherException = null;
		_firstStack = null;
	}
	
	/**
	 * This constructor set both the external message and the error status.
	 * 
	 * @param iErrorStatusCode
	 * @param strMessage
	 */
	public ENOXException(int iErrorStatusCode, String strMessage) 
	{
		super(strMessage);
		_errorStatusCode = 0;
		_externalMessage = "";
		_internalMessage = "";
		_fatherException = null;
		_firstStack = null;

		// Without an internal message the field holds the empty string, not null.
		this.initCorpusException(iErrorStatusCode, strMessage, "", null);
	}
	
	/**
	 * This constructor set both the external message, the internal message and the error status.
	 * 
	 * @param iErrorStatusCode
	 * @param strMessage
	 * @param strInternalMessage
	 */
	public ENOXException(int iErrorStatusCode, String strMessage, String strInternalMessage) 
	{
		super(strMessage);
		_errorStatusCode = 0;
		_externalMessage = "";
		_internalMessage = "";
		_fatherException = null;
		_firstStack = null;

		this.initCorpusException(iErrorStatusCode, strMessage, strInternalMessage, null);
	}
	
	/**
	 * This constructor set the external message, the father exception and the error status.
	 * 
	 * @param iErrorStatusCode
	 * @param strMessage
	 * @param fatherException
	 */
	public ENOXException(int iErrorStatusCode, String strMessage, Throwable fatherException) 
	{
		super(strMessage);
		_errorStatusCode = 0;
		_externalMessage = "";
		_internalMessage = "";
		_fatherException = null;
		_firstStack = null;

		_fatherException = fatherException;
		this.initCorpusException(iErrorStatusCode, strMessage, "", _fatherException);
	}
	
	/**
	 * This constructor set the external message, the internal message, the father exception and the error status.
	 * 
	 * @param iErrorStatusCode
	 * @param strMessage
	 * @param strInternalMessage
	 * @param fatherException
	 */
	public ENOXException(int iErrorStatusCode, String strMessage, String strInternalMessage, Throwable fatherException) 
	{
		super(strMessage);
		_errorStatusCode = 0;
		_externalMessage = "";
		_internalMessage = "";
		_fatherException = null;
		_firstStack = null;

		_fatherException = fatherException;
		this.initCorpusException(iErrorStatusCode, strMessage, strInternalMessage, _fatherException);
	}
	
	/**
	 * The protected method that does all the job
	 * 
	 * @param iErrorStatusCode
	 * @param strExternalMessage
	 * @param strInternalMessage
	 * @param fatherException
	 */
	protected void initCorpusException(int iErrorStatusCode, String strExternalMessage, String strInternalMessage, Throwable fatherException)
	{
		_errorStatusCode = iErrorStatusCode;
		_externalMessage = strExternalMessage;
		_internalMessage = strInternalMessage;
		_fatherException = fatherException;
		
		// Must run before the setStackTrace calls below, since afterwards getStackTrace returns
		// the root cause's frames instead of this exception's own.
		_firstStack = this.getStackTrace();

		// Runs when CRS_DEBUG parses as true, or when ADL_ODT_IN is set to any value, even an
		// empty one.
		if (isDebugEnabled() || isODT()) {

			System.out.println("CRS STATUS CODE: " + _errorStatusCode);
			System.out.println("CRS INTERNAL MESSAGE: " + _internalMessage);
			System.out.println("CRS EXTERNAL MESSAGE: " + _externalMessage);

			this.printStackTrace();
		}

		// connect stack to father exception                    
		if( _fatherException != null) {
			// If the father A was caused by B, and B has no cause, this exception now reports B's
			// frames. Without a father no cause has been set yet, so the trace resolves to its own
			// frames.
			this.setStackTrace(getRootCause(_fatherException));			
		} else {
			this.setStackTrace(getRootCause(this));
		}

	}
	
	/**
	 * Prints a framed block to standard output while it fills the JSON body. Response.status
	 * throws IllegalArgumentException for a code below 100 or above 599.
	 */
	public Response getResponse() {

		ENOXJsonObjectBuilder safeErrorMessage = new ENOXJsonObjectBuilder();

		String strDiagnosticMessage = "";
		
		System.out.println("\n**************************************************************************************************************************************************************");
		System.out.println("*\t<CRS ERROR> status: " + _errorStatusCode);
		safeErrorMessage.add("status", _errorStatusCode);

		strDiagnosticMessage = _externalMessage;
		System.out.println("*\t<CRS ERROR> message: " + strDiagnosticMessage);
		safeErrorMessage.add("message", strDiagnosticMessage);

		// Only CRS_DEBUG is checked here, not ADL_ODT_IN, so internal details reach the body only
		// in debug mode.
		if (isDebugEnabled()) {
			strDiagnosticMessage = (_fatherException != null) ? _fatherException.getMessage() : "";
			System.out.println("*\t<CRS ERROR> internal message: " + _internalMessage);
			safeErrorMessage.add("internal message", _internalMessage);

			System.out.println("*\t<CRS ERROR> father message: " + strDiagnosticMessage);
			safeErrorMessage.add("father message", strDiagnosticMessage);

			System.out.println("*\t<CRS ERROR> Root Cause:");
			// This key reads the current trace, which is the deepest cause's. "CRS First Cause"
			// below reads the frames saved at construction instead.
			safeErrorMessage.add("Root Cause", getRootCause());

			System.out.println("*\t<CRS ERROR> CRS Root Cause:");
			safeErrorMessage.add("CRS Root Cause", getCRSRootCause());
			
			System.out.println("*\t<CRS ERROR> CRS First Cause:");
			safeErrorMessage.add("CRS First Cause", getCRSFirstCause());
		}
		System.out.println("**************************************************************************************************************************************************************\n");

		return Response.status(_errorStatusCode).entity(safeErrorMessage.getJSONObjectString()).build();
	}
	
	/**
	 * Walks the current trace from the top and returns the first frame whose method declares
	 * thrown exceptions but not ENOXException. Frames whose method can't be resolved or declares
	 * nothing are skipped. The condition length > iStack+1 never examines the last frame: for a
	 * length of 3 only indices 0 and 1 are read, and a single-frame trace gives an empty builder.
	 */
	protected ENOXJsonObjectBuilder getRootCause()
	{
		ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();

		StackTraceElement[] stackTrace = this.getStackTrace();
		StackTraceElement crsErrorElement = null;
		int iStack = 0;

		while( (crsErrorElement == null) && (stackTrace.length > iStack+1) ) {
			StackTraceElement stackElement = stackTrace[iStack];
			iStack++;
			
			List<String> exceptionsNames = getExceptionsNameOfErrorMethodOccured(stackElement);
			if (exceptionsNames == null)
	            continue;

	        if (!exceptionsNames.contains(ENOXException.class.getCanonicalName()))
	        	crsErrorElement = stackElement;
		}

		if( crsErrorElement != null )
			result = getStackInfo(crsErrorElement);

		return result;
	}

	/**
	 * Same walk as getRootCause, but it stops at the first frame whose method declares
	 * ENOXException in its throws clause.
	 */
	protected ENOXJsonObjectBuilder getCRSRootCause() 
	{
		ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();

		StackTraceElement[] stackTrace = this.getStackTrace();
		StackTraceElement crsErrorElement = null;
		int iStack = 0;

		while( (crsErrorElement == null) && (stackTrace.length > iStack+1) ) {
			StackTraceElement stackElement = stackTrace[iStack];
			iStack++;
			
			List<String> exceptionsNames = getExceptionsNameOfErrorMethodOccured(stackElement);
			if (exceptionsNames == null) 
	            continue;

	        if (exceptionsNames.contains(ENOXException.class.getCanonicalName()))
	        	crsErrorElement = stackElement;
		}

		if( crsErrorElement != null )
			result = getStackInfo(crsErrorElement);

		return result;
	}

	/**
	 * Same test as getCRSRootCause, applied to the frames saved at construction rather than the
	 * root cause's trace.
	 */
	protected ENOXJsonObjectBuilder getCRSFirstCause() 
	{
		ENOXJsonObjectBuilder safeErrorMessage = new ENOXJsonObjectBuilder();

		StackTraceElement[] stackTrace = _firstStack;
		StackTraceElement crsErrorElement = null;
		int iStack = 0;

		while( (crsErrorElement == null) && (stackTrace.length > iStack+1) ) {
			StackTraceElement stackElement = stackTrace[iStack];
			iStack++;

			List<String> exceptionsNames = getExceptionsNameOfErrorMethodOccured(stackElement);
			if (exceptionsNames == null) 
	            continue;

	        if (exceptionsNames.contains(ENOXException.class.getCanonicalName())) {
	        	crsErrorElement = stackElement;
	        }
		}

		if( crsErrorElement != null )
			safeErrorMessage = getStackInfo(crsErrorElement);

		return safeErrorMessage;
	}

	/**
	 * Maps a frame to a method of its class by line number and returns that method's throws
	 * clause. It returns null when the class isn't in the default ClassPool, when the method is
	 * invoke or invoke0, or when nothing is declared.
	 */
	protected static List<String> getExceptionsNameOfErrorMethodOccured(StackTraceElement methodElement) {
		
	    List<String> exceptionsNames = null;
	    
	    int iLineNumber = methodElement.getLineNumber();
	    CtClass ctClazz = null;
	    try {
			ClassPool cp = ClassPool.getDefault();
			ctClazz = cp.get(methodElement.getClassName());		
		} catch (NotFoundException e) {
			// no processing on the stack
			return null;
		}
	    CtMethod ctMethod = null;

	    // Keyed by the line of each method's first bytecode. Methods sharing a key, such as
	    // several without line information, overwrite one another. Constructors are not among the
	    // declared methods.
	    SortedMap<Integer,CtMethod> methodMap = new TreeMap<Integer,CtMethod>(); 
	    for( CtMethod method : ctClazz.getDeclaredMethods() ) {
	       methodMap.put(method.getMethodInfo().getLineNumber(0), method);
	    }
	    
	    // The TreeMap gives ascending lines, and the loop keeps the last method starting below the
	    // frame's line. With methods at 10, 40 and 80 and a frame at 55, it takes 40. A frame
	    // exactly on a method's first line gets the method before it. If no method starts below
	    // the frame, the first one is kept.
	    for( int iLine : methodMap.keySet()) {
		    
	    	if( (ctMethod != null) && (iLine >= iLineNumber) ) {
		    	break;
	    	}
	    	ctMethod = methodMap.get(iLine);	    	
	    }
	    
	    // good chances for the error method to be the previous one
	    // if 'invoke' then it is a reflective call
	    if ( (ctMethod != null) && !((ctMethod.getName().equals("invoke")) || (ctMethod.getName().equals("invoke0"))) ) {
	    	MethodInfo methodInfo = ctMethod.getMethodInfo();
	    	if (methodInfo != null)
		    {
		      ExceptionsAttribute exceptionsAttribute = methodInfo.getExceptionsAttribute();
		      if (exceptionsAttribute != null)
		      {
		        String[] exceptions = exceptionsAttribute.getExceptions();
		        if (exceptions != null && exceptions.length > 0) 
		        {
		          // The names come as the bytecode stores them. A method with an empty throws
		          // clause leaves the result null.
		          exceptionsNames = Arrays.asList(exceptions);
		        }	
		      }
		    }
	    }
	    
	    return exceptionsNames;
	}

	/**
	 * Follows getCause until it returns null and gives the last throwable's frames; a throwable
	 * with no cause gives its own.
	 */
	private static StackTraceElement[] getRootCause(Throwable throwable) {
	    Throwable cause = null;
	    Throwable result = throwable;

	    while((cause = result.getCause()) != null)
	            result = cause;

	    return result.getStackTrace();
	}

	/**
	 * Builds the jar, class, method and line entries and prints each one as it goes. The jar is
	 * the last path segment of the class's code source. For example, a location ending in
	 * "lib/app.jar" gives "app.jar", and a directory location ending in "/" gives the empty
	 * string.
	 */
	protected static ENOXJsonObjectBuilder getStackInfo(StackTraceElement stackTraceItem) {
		ENOXJsonObjectBuilder safeErrorMessage = new ENOXJsonObjectBuilder();

		// Get Jar name
		String jarName = "Not able to get the module ...";
		try {
			Class<?> c = Class.forName(stackTraceItem.getClassName());

			if(c != null) {
				ProtectionDomain pD = c.getProtectionDomain();

				if(pD != null) {
					CodeSource cS = pD.getCodeSource();

					if(cS != null) {
						URL uRL = cS.getLocation();

						if(uRL != null) {
							URI jarURI = uRL.toURI();
							if(jarURI != null) {
								String strJarURI = jarURI.toString();
								jarName = strJarURI.substring(strJarURI.lastIndexOf("/")+1);
							}
						}
					}
				}
			}
		} catch (ClassNotFoundException  | URISyntaxException e) {}

		System.out.println("*\t<CRS ERROR> \t jar: " + jarName);
		safeErrorMessage.add("jar", jarName);

		System.out.println("*\t<CRS ERROR> \t class: " + stackTraceItem.getClassName());
		safeErrorMessage.add("class", stackTraceItem.getClassName());

		System.out.println("*\t<CRS ERROR> \t method: " + stackTraceItem.getMethodName());
		safeErrorMessage.add("method", stackTraceItem.getMethodName());

		System.out.println("*\t<CRS ERROR> \t line number: " + stackTraceItem.getLineNumber());
		safeErrorMessage.add("line number", stackTraceItem.getLineNumber());

		return safeErrorMessage;
	}
	
	public static boolean isDebugEnabled() {
		String sysVarDebug = System.getenv("CRS_DEBUG");

		// Only a value equal to "true", ignoring case, counts; an unset variable gives false.
		return Boolean.parseBoolean(sysVarDebug);
	}

	private static boolean isODT() {
		String sysVarODT = System.getenv("ADL_ODT_IN"); 
		return (sysVarODT != null);
	}

	/**
	 * @return the external message
	 */
	public final String getExternalMessage() {
		return _externalMessage;
	}

	/**
	 * @return the internal message
	 */
	public final String getInternalMessage() {
		return _internalMessage;
	}

	/**
	 * @return the errorStatusCode
	 */
	public final int getErrorStatusCode() {
		return _errorStatusCode;
	}

	/**
	 * @return the fatherException
	 */
	public final Throwable getFatherException() {
		return _fatherException;
	}

	/**
	 * The getters of the other generation's copy (342's), which 345 calls: the external message, the status, the
	 * place the exception was made (the first frame of its construction out of this class) and the father message
	 * (the message of the father's own cause if it has one, else the father's; without a father, the message).
	 */
	public final String getXAppsMessage() {
		return _externalMessage;
	}

	public final int getXAppsErrorStatus() {
		return _errorStatusCode;
	}

	public final String getXAppsPackage() {
		String className = getXAppsClassName();
		// Takes the text before the last dot, so "a.b.C" gives "a.b". A name with no dot, or one
		// starting with its only dot, gives "".
		return className.lastIndexOf('.') > 0 ? className.substring(0, className.lastIndexOf('.')) : "";
	}

	public final String getXAppsClassName() {
		return getXAppsFrame().getClassName();
	}

	public final String getXAppsMethodName() {
		return getXAppsFrame().getMethodName();
	}

	public final int getXAppsLineNumber() {
		return getXAppsFrame().getLineNumber();
	}

	/**
	 * Returns the first saved frame whose class name differs from this exact class, so a
	 * subclass's constructor frame counts as outside. With no saved frames it returns an empty
	 * frame whose line is 0.
	 */
	private StackTraceElement getXAppsFrame() {
		for (StackTraceElement frame : _firstStack == null ? new StackTraceElement[0] : _firstStack) {
			if (!frame.getClassName().equals(ENOXException.class.getName()))
				return frame;
		}
		return new StackTraceElement("", "", null, 0);
	}

	public final String getFatherMessage() {
		if (_fatherException == null)
			return _externalMessage;
		if (_fatherException.getCause() != null)
			return _fatherException.getCause().getMessage() != null ? _fatherException.getCause().getMessage() : _externalMessage;
		// If the father has no cause, its own message is returned even when null. A cause with a
		// null message falls back to the external message instead.
		return _fatherException.getMessage();
	}

}
