package com.lanvebex.enovia.configuration.modeler.util;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigUnitFilteringActivation;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

/**
 * This class is to make all the generic function/services for Configuration Modeler.
 *
 */
public class ConfigurationService {

    public static final String SYSCFGMDLSERVICES = "SYSCFGMDLSERVICES";

    public ConfigurationService() {

    }

    /**
     * isUnitFilteringActivated is used to check if the Unit Filtering is
     * activated.
     * 
     * @return true is the Unit Filtering is activated, false else
     */
    public static boolean isUnitFilteringActivated(Context context) throws FrameworkException {
        
        ConfigTrace.TraceIn(SYSCFGMDLSERVICES, "isUnitFilteringActivated");

        boolean unitFilteringActivated = false;
        
        try {
            //
            // check availability of Unit Filtering
            //

            IConfigUnitFilteringActivation unitFilteringActivation = new ConfigServicesToolbox().getUnitFilteringActivationParam();
            // Any failure while reading the status is wrapped in a FrameworkException, so false
            // only ever means "not activated", never "unknown".
            IConfigUnitFilteringActivation.UnitFilteringStatus unitFilteringStatus = unitFilteringActivation.getUnitFilteringActivationStatus(context);

            // Only UNIT_FILTERING_ACTIVATED counts as active; every other status, including null,
            // gives false.
            unitFilteringActivated = IConfigUnitFilteringActivation.UnitFilteringStatus.UNIT_FILTERING_ACTIVATED.equals(unitFilteringStatus);
                
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
       
        // The trace-out is skipped on the exception path, so the trace nesting stays unbalanced
        // after a failure.
        ConfigTrace.Trace(SYSCFGMDLSERVICES, "isUnitFilteringActivated=" + unitFilteringActivated);
        ConfigTrace.TraceOut(SYSCFGMDLSERVICES);
        
        return unitFilteringActivated;
    }
    
}
