/* Stand-in for the PLM platform's knowledge parameter utilities: new and copied parameters under an object, their
 * values read in bulk, and unit conversions. */
package com.lanvebex.parameter_interfaces;

import java.util.List;

import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweUnit;

import matrix.db.Context;

public interface IPlmParameterUtilities {

    IPlmParameter aggregateNewPLMParam(Context context, String parentId, String name, IKweType plugType,
            IPlmParameter.PLMParm_ValuationType valuationType) throws Exception;

    IPlmParameter aggregateCopy(Context context, String parentId, IPlmParameter source, String relationshipId)
            throws Exception;

    /** The values by name of each parameter of the ids, in their order. */
    List getParametersWithAllAttributes(Context context, List<String> ids) throws Exception;

    double convertToUnit(Context context, IKweUnit unit, double value) throws Exception;

    double convertToMKS(Context context, IKweUnit unit, double value) throws Exception;
}
