package com.lanvebex.enovia.e6w.foundation;

/**
 * Any kind of error that happens in foundation is simply captured 
 *
 */
public class FoundationException extends Exception {
	
	private static final long serialVersionUID = 214453245463193755L;

	public FoundationException(Exception ex) {
		// One level of wrapping is removed: the wrapped exception's cause is stored when present,
		// otherwise the exception itself.
		super(ex.getCause() != null ? ex.getCause() : ex);
	}
	
	public FoundationException(String message) {
		super(message);
	}
}
