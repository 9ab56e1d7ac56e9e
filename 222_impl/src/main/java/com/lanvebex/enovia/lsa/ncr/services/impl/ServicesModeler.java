/*
 * Registers NCRServices as the only REST resource class under the /resources/nonconformance
 * application path.
 */
package com.lanvebex.enovia.lsa.ncr.services.impl;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/nonconformance")
public class ServicesModeler extends ModelerBase {
    @Override
    public Class<?>[] getServices() {

        return new Class<?>[]{NCRServices.class};
    }
}
