/* Stand-in for the platform's create-content framework: the options a "create new" request carries. */
package com.lanvebex.createcontent.models;

import java.util.HashMap;

public class ENONewOptions {

    private final HashMap<String, Object> param = new HashMap<>();

    /** The request's parameters by name (kept here: what a caller puts, a later read returns). */
    public HashMap<String, Object> getParam() {
        return param;
    }

    /** The request's parameter of that name; null where it has none. */
    public Object getParamValue(String name) {
        return param.get(name);
    }

    /** Puts a parameter of that name (a later getParamValue returns it). */
    public void addParamValue(String name, Object value) {
        param.put(name, value);
    }
}
