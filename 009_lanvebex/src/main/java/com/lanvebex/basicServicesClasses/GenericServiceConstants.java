package com.lanvebex.basicServicesClasses;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

/**
 * Constants of the generic services.
 */
public class GenericServiceConstants {

    /**
     * The kind of an item a generic service works on: a business object ("bus") or a relationship ("rel"),
     * with the word MQL uses for it.
     */
    public enum MetaType {
        bus("bus"),
        /**
         * The name and the MQL word differ: build takes "rel", getMQLType gives "connection".
         */
        rel("connection");

        private final String mqlType;

        MetaType(String mqlType) {
            this.mqlType = mqlType;
        }

        /** The word MQL uses for this kind ("bus", "connection"). */
        public String getMQLType() {
            return mqlType;
        }

        /**
         * The kind named ("bus" or "rel"); any other name is refused with the status given.
         */
        public static MetaType build(String name, Response.Status errorStatus) {
            for (MetaType metaType : values()) {
                // Exact, case-sensitive match on the constant name: "Bus", "connection" and null
                // are refused.
                if (metaType.name().equals(name)) {
                    return metaType;
                }
            }
            // The caller chooses the status the refusal is answered with.
            throw new WebApplicationException("Unknown kind of item '" + name + "'", errorStatus);
        }
    }
}
