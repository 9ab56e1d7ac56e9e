/*
 * Condition that passes only when the candidate version is reported as the last version along
 * evolution links. evaluate wraps the candidate's physical ID in a single last-version request and
 * hands it to the item-version services, with options whose intent mask is built from EVOLUTION
 * alone. It then reads the answer back from that same request object. The second version argument
 * and the parameters map are not used.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestLastVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class ENOVersioningRevisionConditionLastVersion implements ENOVersioningRevisionCondition {
    public static final String PRECONDITION_NAME = "isLastVersion";

    public static final ENOVersioningRevisionCondition SINGLE_INSTANCE = new ENOVersioningRevisionConditionLastVersion();

    @Override
    public String getName() {
        return PRECONDITION_NAME;
    }

    @Override
    public boolean evaluate(Context context, ENOVersioningItemVersionServices services, ENOVersioningVersionImpl candidate, ENOVersioningVersionImpl venus, Map<String, ENOVersioningAttribute> parameters) throws ENOVersioningException {
        // The services take a map keyed by physical ID; here it carries exactly one request.
        Map<String, IRequestLastVersion> requestMap = new HashMap<>();
        String physicalId = candidate.getPhysicalId();
        IRequestLastVersion request = services.newRequestLastVersion(physicalId);
        requestMap.put(physicalId, request);

        // Query the last versions
        int res_semanticintent = ENOVersioningSemanticRelationType.InitSemanticIntentMask(ENOVersioningSemanticRelationType.EVOLUTION);
        ENOVersioningOptions options = new ENOVersioningOptions();
        // The mask passed to the query is the one built from EVOLUTION only.
        options.setIntentMask(res_semanticintent);

        // The answer is read from request after this call rather than from a return value, so the
        // request placed in the map must be the same object that is queried afterwards.
        services.getLastVersions(context, options, requestMap);

        // Check whether the candidate version has no evolution descendant
        return request.isLastVersion();
    }
}
