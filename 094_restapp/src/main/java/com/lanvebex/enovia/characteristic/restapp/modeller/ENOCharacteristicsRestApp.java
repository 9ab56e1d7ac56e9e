/*
 * Declares the JAX-RS application mounted under /resources/v1/characteristicmodeller; getServices
 * hands the base class the two resource classes served beneath that path.
 */
package com.lanvebex.enovia.characteristic.restapp.modeller;

import com.lanvebex.enovia.characteristic.restapp.services.CharacteristicAppService;
import com.lanvebex.enovia.characteristic.restapp.services.CharacteristicRestService;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/characteristicmodeller")
public class ENOCharacteristicsRestApp extends ModelerBase{

    public Class<?>[] getServices() {
        return new Class<?>[] { CharacteristicRestService.class , CharacteristicAppService.class };
    }


}
