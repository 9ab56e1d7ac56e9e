/*
 * Carries the architecture number data of one object: its reference and instance ids, the number
 * itself, its tokens and a shell insertion flag, plus unicity results added later. Instances come
 * only from the static factories, which either parse a JSON object or take explicit values. The
 * static update methods change the given instance in place and return that same instance, so their
 * calls can be chained.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ArchitectureNumberInfo {

    private String referenceId;
    private String instanceId;
    private List<String> instanceIds;
    private String architectureNumber;
    private Map<String,String> architectureNumberTokens;
    private boolean bShellInsertion;

    //For unicity
    private List<String> pIDsMatchWithLAN = Collections.emptyList();
    /**
     * Stays null until updateANCheckResult stores a result.
     */
    private AN_CHECK anCheck =  null;


    //---------------------------------------------------------------------------------------------------
    //Static
    //---------------------------------------------------------------------------------------------------
    /**
     * Reads the architecture number info from the given JSON object.
     */
    public static ArchitectureNumberInfo getArchitectureInfo(Context context, JsonObject objectInfo) throws ENOXException {
        return getArchitectureInfoInternal(context, objectInfo);
    }

    public static ArchitectureNumberInfo getArchitectureInfo(Context context, String referenceId, String instanceId, JsonObject objectInfo) throws ENOXException {
        // referenceID is still required in the JSON, and then both ids are replaced by the
        // arguments, so any instanceID in the JSON is ignored here.
        ArchitectureNumberInfo result =  getArchitectureInfoInternal(context, objectInfo);
        result.instanceId = instanceId;
        result.referenceId = referenceId;
        return result;
    }

    public static ArchitectureNumberInfo getArchitectureInfo(Context context, String referenceId, String instanceId, String architectureNumber) throws ENOXException {
        // Built without JSON, so tokens and instanceIds stay null and bShellInsertion stays false;
        // getArchitectureNumberTokens returns null for such objects.
        ArchitectureNumberInfo result = new ArchitectureNumberInfo();
        result.instanceId = instanceId;
        result.referenceId = referenceId;
        result.architectureNumber = architectureNumber;
        return result;
    }


    /**
     * Updates the instance IDs on reparent
     */
    public static ArchitectureNumberInfo updateInstanceIDsOnReparent(Context context, ArchitectureNumberInfo objectInfo, List<String> instanceIds) throws ENOXException {
        // Stores the caller's list itself, not a copy.
        objectInfo.instanceIds= instanceIds;
        return objectInfo;
    }

    /**
     * Stores the architecture number check result
     */
    public static ArchitectureNumberInfo updateANCheckResult(Context context, ArchitectureNumberInfo objectInfo, AN_CHECK anCheck) throws ENOXException {
        objectInfo.anCheck = anCheck;
        return objectInfo;
    }

    public static ArchitectureNumberInfo updateIdsWithP2L_DUPLICATE_WARNING(Context context, ArchitectureNumberInfo archinfo, List<String> pidswithSAN) throws ENOXException {
        // Wraps the list in a read-only view, so later changes the caller makes through its own
        // reference still show; a null list throws NullPointerException.
        archinfo.pIDsMatchWithLAN = Collections.unmodifiableList(pidswithSAN);
        return archinfo;
    }

    public AN_CHECK getANCheckResult() {return this.anCheck;}
    public List<String> getPhysicalIdsWithMatchingAN() {return this.pIDsMatchWithLAN;}

    //---------------------------------------------------------------------------------------------------
    //Instance
    //---------------------------------------------------------------------------------------------------

    public String getReferenceId() {return this.referenceId;}

    public String getInstanceId() {return this.instanceId;}

    public List<String> getInstanceIds() {return this.instanceIds;}

    public String getArchitectureNumber() {return this.architectureNumber;}

    public Map<String,String> getArchitectureNumberTokens() {return this.architectureNumberTokens;}

    public boolean isShellInsertion() {return this.bShellInsertion;}

    //---------------------------------------------------------------------------------------------------
    //Utils methods
    //---------------------------------------------------------------------------------------------------
    private static ArchitectureNumberInfo getArchitectureInfoInternal(Context context, JsonObject objectInfo) throws ENOXException {
        ArchitectureNumberInfo result = new ArchitectureNumberInfo();
        // getString without a default throws when the key is missing or is not a string, so
        // referenceID and ArchitectureNumber are mandatory while instanceID falls back to null.
        result.referenceId = objectInfo.getString("referenceID");
        result.instanceId = ENOXMiscTools.getString(objectInfo,"instanceID",null);
        result.instanceIds = JsonUtil.getJsonArrayValueAsList(objectInfo, "instanceIDs");
        result.architectureNumber = objectInfo.getString("ArchitectureNumber");
        // An absent token object yields an empty mutable map rather than null, which lets
        // ArchitectureNumberInfoRecompute copy the tokens without a null check.
        result.architectureNumberTokens =  objectInfo.containsKey("ArchitectureNumberTokens") ? JsonUtil.convertToMap(objectInfo.getJsonObject("ArchitectureNumberTokens")) :new HashMap<>();
        result.bShellInsertion = JsonUtil.getJsonBooleanValue(objectInfo, "shellInsertion");
        return result;
    }

}
