package com.lanvebex.enovia.unifiedchange.jsonbuilders;

/**
 * Method signature for two other type {@link ChangeJsonArrayBuilder} and {@link ChangeJsonObjectBuilder}
 */
public interface ChangeJsonValue {
    /**
     * Return the Json representation of a two type {@link ChangeJsonArrayBuilder} and {@link ChangeJsonObjectBuilder}
     * As an example in order to have the same behavior of {@link ChangeJsonArrayBuilder#toString()} and {@link ChangeJsonObjectBuilder#toString()}
     */
    String getValue();


    /**
     * A builder is empty if it never started so we cannot add null object
     */
    boolean isEmpty();
}
