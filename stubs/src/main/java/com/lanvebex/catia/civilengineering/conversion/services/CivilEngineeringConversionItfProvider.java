/* Stand-in for the civil engineering modeler's conversion service provider. The modeler is not part of the platform stand-in, so it provides no service. */
package com.lanvebex.catia.civilengineering.conversion.services;

import com.lanvebex.catia.civilengineering.conversion.interfaces.ICivilEngineeringConversionServices;
import com.lanvebex.catia.civilengineering.services.CivilEngineeringException;

public class CivilEngineeringConversionItfProvider {

    /** The modeler's coordinate conversion service: there is no civil engineering modeler here, so it refuses. */
    public static ICivilEngineeringConversionServices getCivilEngineeringConversionServicesItf() throws CivilEngineeringException {
        throw new CivilEngineeringException(501, "No civil engineering modeler: its conversion service is not available");
    }
}
