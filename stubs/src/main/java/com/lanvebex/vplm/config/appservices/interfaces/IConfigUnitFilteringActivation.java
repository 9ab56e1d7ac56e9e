/* Stand-in for the PLM platform's setting that activates the filtering of units. */
package com.lanvebex.vplm.config.appservices.interfaces;

import matrix.db.Context;

public interface IConfigUnitFilteringActivation {

    enum UnitFilteringStatus {
        UNIT_FILTERING_ACTIVATED,
        UNIT_FILTERING_NOT_ACTIVATED
    }

    UnitFilteringStatus getUnitFilteringActivationStatus(Context context) throws Exception;
}
