/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.dojobservices;

/** A derived-output job to create: its object, identifier, rule and priority. */
public class PLMDOJobKeyAttributes {

    public PLMDOJobKeyAttributes(ENODOJobSelectedBO selected, String identifier) {
    }

    public void setRuleId(String ruleId) {
    }

    public void setJobPriority(int priority) {
    }
}
