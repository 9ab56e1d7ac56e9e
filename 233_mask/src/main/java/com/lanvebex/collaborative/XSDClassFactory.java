package com.lanvebex.collaborative;

import jakarta.json.JsonObjectBuilder;

/**
 * Base of the factories that write the service beans as JSON.
 */
public class XSDClassFactory {

    /**
     * Adds the value under the key; a null value is written as JSON null when iAddNull is set, left out
     * otherwise.
     */
    protected static void addString(JsonObjectBuilder iBuilder, String iKey, String iValue, boolean iAddNull) {
        if (iValue != null) iBuilder.add(iKey, iValue);
        else if (iAddNull) iBuilder.addNull(iKey);
    }
}
