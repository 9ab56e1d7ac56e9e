/* Stand-in for the PLM platform's material model: builds the material supports of objects and connections. */
package com.lanvebex.platform.model.material.itf;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.material.MatNavBusContainer;

import matrix.db.Context;

public interface IMatSupportFactory {

    Optional<IMatSupportCore> createSupportCore(Context context, MatNavBusContainer container) throws CommonWebException;

    Optional<IMatSupportCovering> createSupportCovering(Context context, MatNavBusContainer container) throws CommonWebException;

    Map<MatNavBusContainer, Optional<IMatSupportCore>> createSupportCore_bulk_(Context context, List<MatNavBusContainer> containers)
            throws CommonWebException;

    Map<MatNavBusContainer, Optional<IMatSupportCovering>> createSupportCovering_bulk(Context context,
            List<MatNavBusContainer> containers) throws CommonWebException;
}
