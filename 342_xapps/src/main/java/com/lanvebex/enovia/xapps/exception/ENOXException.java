package com.lanvebex.enovia.xapps.exception;

/**
* This class is the superclass of all exceptions that are thrown by XApps Functions.
* An exception object contains information (error status, message, class, method name) 
* to allow application code to handle the exceptional event.
* 
* This ENOXException maintains information about 
*       * the first occurrence of the exception (XApp_* methods)
*       * an occurrence of exception in the call stack (Father_* methods)
*       
*/
public class ENOXException extends Exception {
	/**
	 * Father package, class, method and line are never assigned here, so they stay empty or 0.
	 */
	private static final long serialVersionUID = 1L;
	
	/**  this Variable will store  Error Status Code that are thrown by XApps Functions. */
	private int _iErrorStatus = 0;
	/**  This Variable is to store status code of root Exception **/
	public static int _rootErrorStatus = 500;
	
	/** This variable is to store the root exception message*/
	private String _sXAppsMessage = "";
	/**This Variable is to store package of root exception **/
	private String _sXAppsPackage = "";
	/**This Variable is to store class name of root exception **/
	private String _sXAppsClassName = "";
	/**This Variable is to store Method name of root exception **/
	private String _sXAppsMethodName = "";
	/**This Variable is to store line number of root exception **/
	private int _iXAppsLineNumber = 0;

	/**This Variable is to store the exception message from call stack*/
	private String _sFatherMessage = "";
	/**This Variable is to store the exception package from call stack*/
	private String _sFatherPackage = "";
	/**This Variable is to store the exception class name from call stack*/
	private String _sFatherClassName = "";
	/**This Variable is to store the exception method name from call stack*/
	private String _sFatherMethodName = "";
	/**This Variable is to store the exception line number from call stack*/
	private int _iFatherLineNumber = 0;
	
	/**
	 * Constructor with no arguments
	 */
	public ENOXException() {
	
	}

    /**
     * Constructor with error status code and message 
     * @param <b>errorStatus</b> error status code
     * @param <b>message</b> message
     */
    public ENOXException(int errorStatus, String message) {
        super(message);
        // A fresh Throwable's trace starts at this constructor, so index 1 is the frame that
        // created the exception; a subclass constructor calling super would itself sit at index 1.
        StackTraceElement[] stackElements = ( new Throwable() ).getStackTrace();
        _sXAppsMessage = message;
        _iErrorStatus = errorStatus;
        // This static is shared by every instance and thread, so it holds the status of whichever
        // exception was built last, not of this one.
        _rootErrorStatus = errorStatus;
        _sXAppsClassName = stackElements[ 1 ].getClassName();
        _sXAppsPackage = packageOf( _sXAppsClassName );
        _sXAppsMethodName = stackElements[ 1 ].getMethodName();
        _iXAppsLineNumber = stackElements[ 1 ].getLineNumber();
    }

	/** Constructor with error status code, message and cause
	 * @param <b>errorStatus</b> error status code
	 * @param <b>message</b> throwable message
	 * @param <b>cause</b> throwable cause
	 */
	public ENOXException(int errorStatus, String message, Throwable cause) {
		super(message, cause);

		// Index 1 is the caller of this constructor, the place the exception was created; through
		// a subclass it is the subclass constructor instead.
		StackTraceElement[] stackElements = (new Throwable()).getStackTrace();
		_sXAppsMessage = message;
		_iErrorStatus = errorStatus;
		// Overwrites the shared static on every construction, so concurrent exceptions can see
		// each other's status.
		_rootErrorStatus = errorStatus;
		_sXAppsClassName = stackElements[1].getClassName();
		_sXAppsPackage = packageOf(_sXAppsClassName);
		_sXAppsMethodName = stackElements[1].getMethodName();
		_iXAppsLineNumber = stackElements[1].getLineNumber();

		// The father message defaults to this exception's message; a cause replaces it
		// with the message of its own cause (if any), else with its own message
		_sFatherMessage = message;

		// A null cause keeps the father message equal to this message; the cause is also passed to
		// super, so getCause returns it.
		if (null != cause) {
			if (null != cause.getCause()) {
				_sFatherMessage = (null != cause.getCause().getMessage())
						? cause.getCause().getMessage() : message;
			} else {
				// This may be null when the cause was built without a message.
				_sFatherMessage = cause.getMessage();
			}
		}
	}

	/** Package part of a fully qualified class name, empty for the default package */
	private static String packageOf(String className) {
		int lastDot = className.lastIndexOf('.');
		// A dot at index 0 or none at all gives an empty package, for example "Foo" gives "" and
		// "a.b.Foo" gives "a.b".
		return lastDot > 0 ? className.substring(0, lastDot) : "";
	}

	/**
	 * Provides  message of the ENOXException
	 * 
	 * @return XApp exception's message
	 */
	public final String getXAppsMessage() {
		return _sXAppsMessage;
	}

	/**
	 * Provides  error status code of the ENOXException
	 * 
	 * @return XApp exception's error status code
	 */
	public final int getXAppsErrorStatus() {
		return _iErrorStatus;
	}

	/**
	 * Provides  package of the ENOXException
	 * 
	 * @return XApp exception's package
	 */
	public final String getXAppsPackage() {
		return _sXAppsPackage;
	}

	/**
	 * Provides  class name of the ENOXException
	 * 
	 * @return XApp exception's class name
	 */
	public final String getXAppsClassName() {
		return _sXAppsClassName;
	}

	/**
	 * Provides  method name of the ENOXException
	 * 
	 * @return XApp exception's method name
	 */
	public final String getXAppsMethodName() {
		return _sXAppsMethodName;
	}

	/**
	 * Provides  line number of the ENOXException
	 * 
	 * @return XApp exception's line number
	 */
	public final int getXAppsLineNumber() {
		return _iXAppsLineNumber;
	}

	/**
	 * Provides  message of the Father's ENOXException
	 * 
	 * @return XApp exception's ancestor
	 */
	public final String getFatherMessage() {
		return _sFatherMessage;
	}

	/**
	 * Provides  package of the  Father's ENOXException
	 * 
	 * @return XApp exception's ancestor package
	 */
	public final String getFatherPackage() {
		return _sFatherPackage;
	}

	/**
	 * Provides  class of the Father's ENOXException
	 * 
	 * @return XApp exception's ancestor class
	 */
	public final String getFatherClassName() {
		return _sFatherClassName;
	}

	/**
	 * Provides   method of the Father's ENOXException
	 * 
	 * @return XApp exception's ancestor method
	 */
	public final String getFatherMethodName() {
		return _sFatherMethodName;
	}

	/**
	 * Provides   line of the Father's ENOXException
	 * 
	 * @return XApp exception's ancestor line
	 */
	public final int getFatherLineNumber() {
		return _iFatherLineNumber;
	}

}
