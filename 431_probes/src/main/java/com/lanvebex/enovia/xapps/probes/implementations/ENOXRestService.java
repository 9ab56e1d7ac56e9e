/*
 * Mutable record of one REST endpoint's verb, URI, total calls and KO and OK counts.
 */
package com.lanvebex.enovia.xapps.probes.implementations;

public class ENOXRestService {
    public String verb = "";
    public String uri = "";
    public int calls = 0;
    public int KO = 0;
    public int OK = 0;

    /**
     * Constructors
     */
    public ENOXRestService() 
    {
        
    }
}
