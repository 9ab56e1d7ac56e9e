package com.lanvebex.enovia.e6wv2.foundation;

/**
 * The Class FoundationUserException is a generic exception used by the E6WSoftware
 * framework that can be raised to the user level when needed, and that can
 * include an additional message.
 */
public class FoundationUserException extends FoundationException {

    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The default status code value.
     */
    private static final int _defaultStatusCode = 400;

    /**
     * The internal error message.
     */
    protected String internalError;

    /**
     * Instantiates a new FoundationUserException.
     *
     * @param message the message
     */
    public FoundationUserException(String message) {
        // Takes the 400 default through the overridden getDefaultStatucCode called in the parent
        // constructor.
        super(message);
    }

    /**
     * Instantiates a new FoundationUserException with a status code.
     *
     * @param statusCode the status code
     * @param message    the message
     */
    public FoundationUserException(int statusCode, String message) {
        // The given code is kept even if it is not a 4xx value.
        super(statusCode, message);
    }

    /**
     * Instantiates a new FoundationUserException.
     *
     * @param message       the message
     * @param internalError the additional internal message error
     */
    public FoundationUserException(String message, String internalError) {
        super(message);
        // The internal error is separate from the message and is not returned by getMessage; it
        // may be null.
        this.internalError = internalError;
    }

    /**
     * Gets the internal error.
     *
     * @return the internal error
     */
    public String getInternalError() {
        return internalError;
    }

    /**
     * Sets the internal error.
     *
     * @param internalError the new internal error
     */
    public void setInternalError(String internalError) {
        this.internalError = internalError;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lanvebex.enovia.e6wv2.foundation.FoundationException#getDefaultStatucCode()
     */
    @Override
    public int getDefaultStatucCode() {
        // Overrides the parent's 500, so every user exception built without an explicit code
        // reports 400.
        return _defaultStatusCode;
    }

}
