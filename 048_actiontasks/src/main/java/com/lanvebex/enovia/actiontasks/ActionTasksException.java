package com.lanvebex.enovia.actiontasks;

import matrix.util.MatrixException;

/**
 * ActionTasks Exception related methods and classes.
 */
public class ActionTasksException extends MatrixException {

	/**
	 * Default class constructor.
	 */
	public ActionTasksException() {
		super();
	}

	/**
	 * Class constructor.
	 * @param e
	 */
	public ActionTasksException(Exception e) {
		// Wraps the cause so framework failures surface under this one type; the Throwable
		// overload below takes the same path for errors.
		super(e);
	}

	/**
	 * Class constructor.
	 * @param strErrorMessage
	 */
	public ActionTasksException(String strErrorMessage) {
		super(strErrorMessage);
	}

	/**
	 * Class constructor.
	 * @param throwable
	 */
	public ActionTasksException(Throwable throwable) {
		super(throwable);
	}
		
}
