/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the arguments of a derived-output job of a component. */
package com.lanvebex.enox.common.services.itf.utility;

import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;

import java.util.List;
import java.util.Map;

public class ENOXJobDerivedOutput {

    private final IENOXComponentId componentId;
    private final ENOXType componentType;
    private final String format;
    private final String rule;

    @SuppressWarnings("rawtypes")
    public ENOXJobDerivedOutput(String jobId, String jobName, IENOXComponentId componentId, ENOXType componentType, String format,
            String parameters, Object options, List<? extends Map> contexts, String kind, String rule, String description,
            String cadOrigin, String owner) {
        this.componentId = componentId;
        this.componentType = componentType;
        this.format = format;
        this.rule = rule;
    }
}
