/* Stand-in for the PLM platform's records of the dictionary objects that a configuration expression consumes. */
package com.lanvebex.plm.config.expression.itf;

import matrix.db.BusinessObject;
import matrix.db.Relationship;

public class ConfigDictionaryObjectRecords {

    /** A dictionary object consumed by an expression. */
    public static class ConfigurationConsumedData {
    }

    /** An option consumed through its path: the feature (null where none), the option and the connection between them. */
    public static class ConfigurationPathObjectRelOption extends ConfigurationConsumedData {
        public BusinessObject feature;
        public BusinessObject option;
        public Relationship relationship;
    }
}
