/*
 * Reads the consolidation options once, in the constructor, from the
 * "consolidateLogicalDefinition" object of the request JSON and exposes them read-only. There are
 * three flags, for copying assigned design spaces, removing previously assigned ones and changing
 * maturity, plus the selected maturity state.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate;

import com.lanvebex.enovia.xapps.flp.util.JsonUtil;

import jakarta.json.JsonObject;

public class UserSelection {
    
    private boolean bCopySpaces           = false;
    private boolean bRemoveSpaces         = false;
    private boolean bChangeMaturity       = false;
    private String  maturityStateSelected = "";

    public UserSelection(JsonObject jData) {
        // All four options are read from this nested object, not from jData itself.
        JsonObject jLogical = jData.getJsonObject("consolidateLogicalDefinition");
        bCopySpaces     = JsonUtil.getJsonBooleanValue(jLogical, "copyAssignedDesignSpaces");
        bRemoveSpaces   = JsonUtil.getJsonBooleanValue(jLogical, "removePreviouslyAssignedDesignSpaces");
        bChangeMaturity = JsonUtil.getJsonBooleanValue(jLogical, "changeMaturity");
        maturityStateSelected = JsonUtil.getJsonStringValue(jLogical, "maturityStateSelected");
    }

    public boolean doCopySpaces()   { return bCopySpaces;  }
    public boolean doRemoveSpaces() { return bRemoveSpaces; }
    public boolean doChangeMaturity() { return bChangeMaturity; }
    public String getMaturityStateSelected() { return maturityStateSelected; }
}
