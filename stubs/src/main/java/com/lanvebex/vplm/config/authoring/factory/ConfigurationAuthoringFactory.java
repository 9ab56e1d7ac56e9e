/*
 * Stand-in for the PLM platform's configuration authoring factory: the modelers that attach models to configured
 * references, enable their criteria and set effectivities. The platform's configuration engine is not here: the
 * modelers read no criteria as enabled and refuse every change.
 */
package com.lanvebex.vplm.config.authoring.factory;

import java.util.List;

import com.lanvebex.vplm.config.authoring.interfaces.modeler.IConfiguredEntityAuthoringModeler;
import com.lanvebex.vplm.config.authoring.interfaces.modeler.IFilterableAuthoringModeler;
import com.lanvebex.vplm.config.nav.constants.ConfigurationConstants;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;

import matrix.db.Context;

public class ConfigurationAuthoringFactory {

    public IConfiguredEntityAuthoringModeler getConfiguredEntityAuthoringModeler(PLMCoreModelerSession session) {
        return new IConfiguredEntityAuthoringModeler() {
            public void attachModels(Context context, String referenceId, List<String> modelIds) throws PLMxModelerException {
                throw new PLMxModelerException("No configuration engine in the stand-in: models are not attached");
            }

            public Boolean isCriteriaEnabled(Context context, String entityId, ConfigurationConstants.Criteria criteria) {
                return Boolean.FALSE;
            }

            public void enableCriteria(Context context, String entityId, ConfigurationConstants.Criteria criteria) throws PLMxModelerException {
                throw new PLMxModelerException("No configuration engine in the stand-in: criteria are not enabled");
            }
        };
    }

    public IFilterableAuthoringModeler getFilterableAuthoringModeler(PLMCoreModelerSession session) {
        return (context, filterableId, effectivityXml) -> {
            throw new PLMxModelerException("No configuration engine in the stand-in: effectivities are not set");
        };
    }
}
