/*
 * Stores and reads deployment parameters for BOM and collaboration behaviour. Most values are
 * string settings on the ENCParameterization command, written by setParameterizationValue and read
 * by getParameterizationValue. The Change Collaboration flag instead lives in the
 * VPLMInteg-AuthorizeCollaboration attribute of VPLMInteg-SynchParameters objects. deployParameter
 * dispatches on the parameter ID to the matching writer, and initParameter sets the Change
 * Collaboration checkbox from the stored attribute. The is and get methods turn the stored strings
 * into booleans or mode checks, and the WinCommand parameter edits which roles are users of given
 * commands.
 */
package com.lanvebex.enovia.partmanagement.modeler.impl.parameterization;

import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.parameterization.IParameterization;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * @exclude
 */
public class Parameterization implements IOtbParameter, IParameterization {

    /**
     * Shared by the deploy write and both mode checks; a value other than InstanceMode or
     * QuantityMode makes both checks false.
     */
    private static final String KEY_UNCONFIGURED_BOM_MODE = "UnconfiguredBOMModeSelectedValue";

    @Override
    public boolean isUnConfiguredBOMMode_Instance(Context context) throws MatrixException {
        return "InstanceMode".equals(getParameterizationValue(context, KEY_UNCONFIGURED_BOM_MODE));
    }

    @Override
    public boolean isUnConfiguredBOMMode_Quantity(Context context) throws MatrixException {
        return "QuantityMode".equals(getParameterizationValue(context, KEY_UNCONFIGURED_BOM_MODE));
    }

    /**
     * Returns 0 for unrecognized IDs as well, with nothing written; -1 is returned only when the
     * Change Collaboration update throws, and exceptions from the other branches propagate.
     */
    public int deployParameter(Context context, IOtbParameterArgs args) throws MatrixException {

        String parameterID = args.getParameterID();

        if("UnConfiguredBOMModeOptions".equals(parameterID)) {

            setParameterizationValue(context, KEY_UNCONFIGURED_BOM_MODE, args.getArgument("UnConfiguredBOMMode"));

        }else if("AutoCollaboration".equals(parameterID)) {

            // Checkbox states are stored as lowercase true or false strings, which Boolean.valueOf
            // reads back case-insensitively.
            setParameterizationValue(context, "AutoCollaborationParam", (args.isChecked("Argument")? "true" : "false"));

        }else if("DefaultDesignCollaboration".equals(parameterID)) {

            // Stored as a true or false string and returned unconverted by
            // getDefaultDesignCollaboration.
            setParameterizationValue(context, "DefaultDesignCollaborationParam", (args.isChecked("Argument")? "true" : "false"));

        }else if("FindNumberBasedRollup".equals(parameterID)) {

            setParameterizationValue(context, "FindNumberBasedRollup", args.isChecked("Argument")? "true" : "false");

        }else if("WinCommand".equals(parameterID)) {

            setAccessList(context, args);

        }else if("ChangeCollaboration".equals(parameterID)) {

            boolean newValue = args.isChecked("Argument");

            // A refused enable is reported through the -1 return code and a stdout message rather
            // than as an exception.
            try {
                manageChangeCollaborationParameter(context, newValue);
            } catch (MatrixException e) {
                System.out.println("ERROR in deployParameter for ChangeCollaboration parameter:" + e.getMessage());
                return -1;
            }
        }else if("SkipCollaborationOnRelease".equals(parameterID)) {

            setParameterizationValue(context, "SkipCollaborationOnReleaseParam", (args.isChecked("Argument")? "true" : "false"));

        }

        return 0;
    }

    /**
     * Each non-empty constant value names a command, and every such command gets the same
     * AccessVal setting; the method returns 0 in all cases that do not throw.
     */
    private int setAccessList(Context context, IOtbParameterArgs args) throws MatrixException {

        String[] constantsNames = args.getConstantsNames();
        String commandsToUpdate = "";

        for(int i=0; i<constantsNames.length; i++) {

            String constantStr = args.getConstant(constantsNames[i]);

            if(PartMgtUtil.isNotNullAndNotEmpty(constantStr)) {
                modifyCurrentAccess(context, constantStr, args.getArgument("AccessVal"));
            }
        }

        return 0;
    }

    private void manageChangeCollaborationParameter(Context context, boolean newValue) throws MatrixException {

        // ODT executions skip the existing Change Action check below.
        boolean isODT = "True".equalsIgnoreCase(context.getCustomData("ODTExecution"));

        // Enabling is refused when any Change Action exists (wildcard name and revision) outside
        // ODT; disabling is always written.
        if(!isODT && newValue && PartMgtUtil.isObjectExists(context, ChangeConstants.TYPE_CHANGE_ACTION, "*", "*")) {
            throw new MatrixException("Change Collaboration cannot be enabled, existing Change Action objects should be migrated before.");
        }else {
            setChangeCollaborationParameterValue(context, (newValue?"True":"False"));
        }
    }

    private void setChangeCollaborationParameterValue(Context context, String value) throws MatrixException {

        String attributeName="VPLMInteg-AuthorizeCollaboration";

        // Each of these four revisions of the vplm parameter object is updated only if it exists,
        // so missing ones are skipped without error.
        String[] typingTeam = new String[] { "NewTypingTeam", "NewTypingVPM", "VPM", "Team" };

        for (int i = 0; i < typingTeam.length; i++) {
            if(PartMgtUtil.isObjectExists(context, "VPLMInteg-SynchParameters", "vplm", typingTeam[i])) {
                MqlUtil.mqlCommand(context, "mod bus $1 $2 $3 $4 $5",  "VPLMInteg-SynchParameters", "vplm", typingTeam[i], attributeName, value);
            }
        }
        // Removes the cache entry under this key after the write, so a value cached there is not
        // reused after the change.
        CacheUtil.removeCacheObject(context, "vplminteg_paramobject_isLoaded");
    }

    /**
     * Reads only the NewTypingTeam revision and returns an empty string when that object does not
     * exist.
     */
    private String getChangeCollaborationParameterValue(Context context) throws MatrixException {

        String attributeName="VPLMInteg-AuthorizeCollaboration";
        String typingerTeam = "NewTypingTeam";
        String value = "";

        if(PartMgtUtil.isObjectExists(context, "VPLMInteg-SynchParameters", "vplm", typingerTeam)){
            value = MqlUtil.mqlCommand(context, "print bus $1 $2 $3 select $4 dump", true,"VPLMInteg-SynchParameters", "vplm", typingerTeam, "attribute[" + attributeName + "]");
        }
        return value;
    }

    public int initParameter(Context context, IOtbParameterArgs args) throws MatrixException {

        if("ChangeCollaboration".equals(args.getParameterID())) {

            String mxChangeParameterValue = getChangeCollaborationParameterValue(context);
            // An empty value leaves the box unchecked; otherwise parseBoolean gives true only for
            // true in any case.
            args.setChecked("Argument", (PartMgtUtil.isNotNullAndNotEmpty(mxChangeParameterValue)?Boolean.parseBoolean(mxChangeParameterValue):false));

        }

        return 0;
    }

    @Override
    public boolean isAutoCollaborationEnabled(Context context) throws MatrixException {

        return  Boolean.valueOf(getParameterizationValue(context, "AutoCollaborationParam"));
    }

    @Override
    public String getDefaultDesignCollaboration(Context context) throws MatrixException {

        return getParameterizationValue(context, "DefaultDesignCollaborationParam");
    }

    @Override
    public boolean isSkipCollaborationOnReleaseEnabled(Context context) throws MatrixException {
        return  Boolean.valueOf(getParameterizationValue(context, "SkipCollaborationOnReleaseParam"));
    }



    public void setParameterizationValue(Context context, String settingName, String value)  throws MatrixException {

        // All settings live on the one ENCParameterization command, keyed by setting name and
        // stored as strings.
        MqlUtil.mqlCommand(context, "modify command $1 add setting $2 $3", "ENCParameterization", settingName, value);
    }

    public String getParameterizationValue(Context context, String settingName) throws MatrixException {
        // The dump form returns only the setting value, which callers compare against literal
        // strings.
        return MqlUtil.mqlCommand(context, "print command $1 select $2 dump","ENCParameterization", "setting["+settingName+"].value");
    }

    /**
     * Membership is tested by substring search in the printed user list, not by parsing it.
     */
    public void modifyCurrentAccess(Context context, String constantStr, String currentAccess) throws MatrixException {

        String commandExprList = MqlUtil.mqlCommand(context, "print command $1 select $2", constantStr, "user");

        // Role names are resolved from their symbolic names before being compared or added.
        String role_projectLeader = PartMgtUtil.getActualSchemaName(context, "role_VPLMProjectLeader");
        String role_author = PartMgtUtil.getActualSchemaName(context, "role_VPLMCreator");

        // Adds both roles unless the user list already contains the text Leader and the author
        // role.
        if("Leader/Author".equals(currentAccess)) {
            if(!commandExprList.contains("Leader") || !commandExprList.contains(role_author)) {
                MqlUtil.mqlCommand(context, "mod command $1 add user $2 add user $3", constantStr, role_author, role_projectLeader);
            }
        }else {
            String currAccess_role = role_projectLeader;
            String prevAccess_role = role_author;

            // Any value other than Author or Leader/Author means leader access; for example,
            // Author removes the project leader role if listed and adds the author role if absent.
            if("Author".equals(currentAccess)) {
                currAccess_role = role_author;
                prevAccess_role = role_projectLeader;
            }
            if(commandExprList.contains(prevAccess_role)) {
                MqlUtil.mqlCommand(context, "mod command $1 remove user $2", constantStr, prevAccess_role);
            }
            if(!commandExprList.contains(currAccess_role)) {
                MqlUtil.mqlCommand(context, "mod command $1 add user $2", constantStr, currAccess_role);
            }
        }
    }

    @Override
    public boolean isChangeCollaborationEnabled(Context context) throws MatrixException {
        // True only when the stored attribute reads true in any case; a missing parameter object
        // yields an empty string and therefore false.
        return "true".equalsIgnoreCase(getChangeCollaborationParameterValue(context));
    }




    @Override
    public boolean includeFNAsCriteriaForBOMRollup(Context context) throws MatrixException {
        // Boolean.valueOf gives false for anything but true in any case, including an unset
        // setting.
        return  Boolean.valueOf(getParameterizationValue(context, "FindNumberBasedRollup"));
    }

}
