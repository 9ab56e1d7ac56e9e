/*
 * Root object returned by getMeasures, holding one ENOXServer entry per Server element in the
 * monitoring document.
 */
package com.lanvebex.enovia.xapps.probes.implementations;

import java.util.ArrayList;
import java.util.List;

public class ENOXProbe {
    public List<ENOXServer> server = new ArrayList<>();

    /**
     * Constructors
     */
    public ENOXProbe()
    {

    }
}
