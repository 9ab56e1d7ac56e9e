package com.lanvebex.enovia.contacts.componentframework;

/**Represent an exception that can occur in {@link Component}
 */
public class ComponentException extends Exception {
	/**
	 * Fixed version so serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** {@inheritDoc} */
	public ComponentException() {
		super();
	}

	/** {@inheritDoc} */
	public ComponentException(String message, Throwable cause) {
		super(message, cause);
	}

	/** {@inheritDoc} */
	public ComponentException(String message) {
		super(message);
	}

	/** {@inheritDoc} */
	public ComponentException(Throwable cause) {
		super(cause);
	}

}
