/* Stand-in for the civil engineering modeler's service provider. The modeler is not part of the platform stand-in, so it provides no service. */
package com.lanvebex.catia.civilengineering.services;

import com.lanvebex.catia.civilengineering.interfaces.ICivilEngineeringAuthoring;

public class CivilEngineeringItfProvider {

    /** The modeler's authoring service: there is no civil engineering modeler here, so it refuses. */
    public static ICivilEngineeringAuthoring getCivilEngineeringAuthoringItf() throws CivilEngineeringException {
        throw new CivilEngineeringException(501, "No civil engineering modeler: its authoring service is not available");
    }

    /** The modeler's geolocation authoring service: there is no civil engineering modeler here, so it refuses. */
    public static com.lanvebex.catia.civilengineering.interfaces.ICivilEngineeringGeolocationAuthoring getCivilEngineeringGeolocationAuthoringItf()
            throws CivilEngineeringException {
        throw new CivilEngineeringException(501, "No civil engineering modeler: its geolocation authoring service is not available");
    }

    /** The modeler's IFC authoring service: there is no civil engineering modeler here, so it refuses. */
    public static com.lanvebex.catia.civilengineering.interfaces.ICivilEngineeringIfcAuthoring getCivilEngineeringIfcAuthoringItf()
            throws CivilEngineeringException {
        throw new CivilEngineeringException(501, "No civil engineering modeler: its IFC authoring service is not available");
    }
}
