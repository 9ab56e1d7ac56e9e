/*
 * Stand-in for the PLM platform's monitoring agent: the base of a probe, which the agent sets up with the
 * parameters of its configuration (init) and then asks for its events now and then (pull). No agent runs here.
 */
package com.lanvebex.infra.monitoring.agent;

import java.util.HashMap;
import java.util.Map;

import com.lanvebex.infra.monitoring.probe.itf.ISerializer;

public abstract class AbstractProbe {

    /** The probe's parameters, from the agent's configuration. */
    protected Map<String, Object> parameters = new HashMap<>();

    public abstract void init();

    public abstract void pull(ISerializer serializer);
}
