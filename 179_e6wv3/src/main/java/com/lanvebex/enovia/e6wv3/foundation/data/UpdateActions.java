package com.lanvebex.enovia.e6wv3.foundation.data;

/**
 * List of possible update actions.
 *
 */
public enum UpdateActions {
    /**
     * Default value.
     * Nothing to do.
     */
	NONE,
	
	/**
	 * Modify dataobject.
	 */
	MODIFY,
	
	/**
	 * Add dataobject.
	 */
	ADD,
	
	/**
	 * Remove dataobjet.
	 */
	REMOVE,
	
	/**
	 * Revise object.
	 */
	REVISE,
	
	/**
	 * Move object.
	 */
	REPARENT,
	
	/**
	 * Copy dataobject or children.
	 */
	COPY;

    /**
     * These aliases are not enum values; fromValue maps them onto ADD or REMOVE.
     */
    private static final String CREATE="CREATE";
    private static final String DELETE="DELETE";
    private static final String CONNECT="CONNECT";
    private static final String DISCONNECT="DISCONNECT";

	/**
	 * Returns the string value of this enum value.
	 * @return the name of this enum value
	 */
	public String value() {
        return name();
    }

	/**
	 * Convert a string into UpdateActions.
	 * @param value the string to look for
	 * @return the matching enum value (null if no match)
	 */
    public static UpdateActions fromValue(String value) {
    	UpdateActions as = null;
        String path = (value);
        if (path != null) {
            // Matching ignores case because the input is upper-cased first, so "modify" gives
            // MODIFY.
            String updateType = path.toUpperCase(); 
            try {
                as = valueOf(updateType);
            } catch (Exception e) { }
            // The alias lookup runs only after valueOf finds no enum value; an unknown name still
            // returns null.
            if (as == null) {
                if ((CREATE.equals(updateType)) || (CONNECT.equals(updateType))) {
                    as = ADD;
                } else if ((DELETE.equals(updateType)) || (DISCONNECT.equals(updateType))) {
                    as = REMOVE;
                }
            }
        }
        // A null value or an unknown name returns null rather than NONE.
        return as;
    }

}
