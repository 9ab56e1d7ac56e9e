/*
 * Per-tenant group of endpoint counters, filled by getMeasures and iterated by the probe's pull.
 */
package com.lanvebex.enovia.xapps.probes.implementations;

import java.util.ArrayList;
import java.util.List;

public class ENOXServer {
    public String tenant = "";
    public List<ENOXRestService> restservice = new ArrayList<>();

    /**
     * Constructors
     */
    public ENOXServer() {

    }
}
