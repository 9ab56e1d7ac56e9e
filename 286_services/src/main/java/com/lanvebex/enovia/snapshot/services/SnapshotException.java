package com.lanvebex.enovia.snapshot.services;

import matrix.util.MatrixException;

/**
 *         <code>SnapshotException</code> is a MatrixException that is thrown
 *         by the snapshot services.
 */
public class SnapshotException extends MatrixException {

    /** -2530297168427216364L serialVersionUID*/
	private static final long serialVersionUID = -2530297168427216364L;

	/**
     * Constructor creates an SnapshotException object.
     */
    public SnapshotException(){
        // Creates the exception with no message or cause.
        super();
    }

    /**
     * Constructor creates an SnapshotException object using String.
     * @param message   String message.
     */
    public SnapshotException(String message){
    	
        super(message);
    }

    /**
     * Constructor creates an SnapshotException object.
     * @param e         <code>Exception</code> object.
     */
    public SnapshotException(Exception e){
        // Java overload resolution picks this constructor for Exception arguments; other
        // Throwables bind to the constructor below. Both keep the argument as the cause.
        super(e);
    }

    /**
     * Constructor creates an SnapshotException object.
     * 
     * @param throwable   - Throwable object.
     */
    public SnapshotException(Throwable throwable){
        super(throwable);
    }

}
