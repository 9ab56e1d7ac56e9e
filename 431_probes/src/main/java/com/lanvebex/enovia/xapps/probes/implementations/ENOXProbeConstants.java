/*
 * Element and attribute names used in the monitoring XML, where tenant, verb and uri are
 * attributes and calls, KO and OK are child elements holding integer counters.
 */
package com.lanvebex.enovia.xapps.probes.implementations;

/**
 * Definition of Probe's entities
 * 
 */

public class ENOXProbeConstants
{
    protected static final String TENANT = "tenant";
    protected static final String VERB = "verb";
    protected static final String URI = "uri";
    protected static final String CALLS = "calls";
    protected static final String KO = "KO";
    protected static final String OK = "OK";
    protected static final String MESSAGES = "messages";
}
