/* Stand-in for the PLM platform's query-engine error collector: the errors posted by post-check rules. */
package com.calnera.plmql.cmd;

import java.util.ArrayList;
import java.util.List;

public class ErrorManager {

    private final List<String> errors = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public void PostPostCheckError(PLMID plmId, String key, String catalog, List args, String debug) {
        errors.add(catalog + "." + key + (plmId == null ? "" : " " + plmId.getPid()));
    }

    public List<String> getErrors() {
        return errors;
    }
}
