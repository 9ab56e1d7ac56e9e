/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the processing of xCAD data (derived-output jobs). */
package com.lanvebex.enox.authoring.services.itf.def.v1;

import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.utility.ENOXJobDerivedOutput;

import java.util.List;

public interface IENOXXCADDataProcessingServices {

    void createDerivedOutputJobsRuleBased(IENOXContext context, List<ENOXJobDerivedOutput> jobs, boolean synchronous) throws Exception;
}
