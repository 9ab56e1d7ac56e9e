/* Stand-in for the PLM platform's configured operations (extend, evolve): the outcome of an operation, per instance and overall. */
package com.calnera.apps.interfaces;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public interface ICfgOperationImplementer {

    enum ConfiguredOperationStatus {
        CONFIGURED, NOT_CONFIGURED, ERROR
    }

    /** The outcome on one instance: its status, details of an error, the instance it created. */
    class ConfiguredOperationResult {
        public Object instancePID;
        public ConfiguredOperationStatus instanceStatus;
        public Optional<String> details = Optional.empty();
        public Optional<ConfiguredOperationResult> newInstanceCreatedResult = Optional.empty();
    }

    /** The outcome of an operation: the outcome on each instance, by instance id. */
    class ConfiguredOperationGlobalResult {
        public Map<String, ConfiguredOperationResult> results = new HashMap<>();
    }
}
