/* Stand-in for the PLM platform's PLM identifier services: the store knows an object by one id, which stands as its PLM identifier too. */
package com.lanvebex.vplm.modeler.service;

public final class PLMIDService {

    private PLMIDService() {
    }

    public static String convertToPLMID(String plmIdentifier) {
        return plmIdentifier;
    }
}
