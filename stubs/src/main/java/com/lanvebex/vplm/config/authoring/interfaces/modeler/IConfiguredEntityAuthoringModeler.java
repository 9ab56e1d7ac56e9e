/* Stand-in for the PLM platform's authoring modeler of configured entities (models attached, criteria enabled). */
package com.lanvebex.vplm.config.authoring.interfaces.modeler;

import java.util.List;

import com.lanvebex.vplm.config.nav.constants.ConfigurationConstants;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;

import matrix.db.Context;

public interface IConfiguredEntityAuthoringModeler {

    void attachModels(Context context, String referenceId, List<String> modelIds) throws PLMxModelerException;

    Boolean isCriteriaEnabled(Context context, String entityId, ConfigurationConstants.Criteria criteria) throws PLMxModelerException;

    void enableCriteria(Context context, String entityId, ConfigurationConstants.Criteria criteria) throws PLMxModelerException;
}
