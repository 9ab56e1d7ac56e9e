/* Stand-in for the PLM platform's team-engineering maturity checker: one object to check, with its selects and the states it is to go through. */
package com.calnera.vplm.teamengineering.security;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;

public class TEEngineObject {

    private final BusinessObjectWithSelect object;
    private final List<String> statesPath;

    public TEEngineObject(BusinessObjectWithSelect object, List<String> statesPath) {
        this.object = object;
        this.statesPath = statesPath;
    }

    @Override
    public String toString() {
        return object.getSelectData("physicalid") + " " + statesPath;
    }
}
