/*
 * Answers configuration questions for the modeler and makes a few schema-level changes. The
 * feature checks read a named property from the ENOVIA resource bundle. They fall back to a JVM
 * system property only when that lookup throws, and they treat only a case-insensitive "true" as
 * enabled. Other checks run MQL list, print or query commands to test whether an expression, an
 * interface or leftover business objects exist. Two methods change data: one rewires a
 * DesignResponsibility connection, and one sets an expression's value. Every method brackets its
 * work with ConfigTrace TraceIn and TraceOut on the same logger name.
 */
package com.lanvebex.enovia.governance.modeler;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.factory.ConfigCommonServicesFactory;
import com.lanvebex.vplm.config.interfaces.IConfigFlagManager;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MQLExecParams;
import matrix.util.StringList;

///////////////////////////////////////////////////////////////
//                    Modeler  Services                      //
///////////////////////////////////////////////////////////////
public class GovernanceModelerServices {

    /**
     * Trace channel shared by all methods here.
     */
    private static final String _loggerName = "GovMdlServices";

    private final long MAX_STRING_LENGTH = 400*1024*1024;

    private static final String CFG_PREVENT_OBSOLETE_RULE_PROPAGATION = "CFG_Prevent_Obsolete_Rule_Propagation";

    /**
     * Determin if we are in the perpetual mode or in the SLL mode
     * @return true if configuration control is enabled
     * @throws FrameworkException
     */
    public static  boolean isCfgControlEnabled(Context context) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "isCfgControlEnabled");
        boolean configurationControlEnabled=false;
        try {
            String value = null;
            // Once the property is read, any value other than a case-insensitive "true", including
            // null or empty, gives false without consulting the system property.
            value = EnoviaResourceBundle.getProperty(context,"ConfigurationGovernance.ConfigurationControl.Enabled");
            if (!GovernanceModelerCommon.isNullOrEmpty(value) && value.equalsIgnoreCase("true")) {
                configurationControlEnabled = true;
            }
        } catch (Exception e) {
            // Reached only when the bundle lookup throws, for example when the key is absent.
            // Calling equalsIgnoreCase on the literal keeps a missing system property (null) from
            // throwing.
            try {
                if ("TRUE".equalsIgnoreCase(System.getProperty("CfgControlODT"))) {
                    configurationControlEnabled = true;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        ConfigTrace.Trace(_loggerName, "PerpetualEnabled=" + configurationControlEnabled);
        ConfigTrace.TraceOut(_loggerName);
        return configurationControlEnabled;
    }
    
    /**
     * Same pattern as the control check: it reads the ConfigurationStructure key and falls back to
     * the CfgStructureODT system property only when that read throws.
     */
    public static  boolean isCfgStructureEnabled(Context context) throws FrameworkException {
        //check settings in integration resource
        ConfigTrace.TraceIn(_loggerName, "isCfgStructureEnabled");
        boolean cfgStructureEnabled=false;
        try {
            // first, read from int resource
            String value = null;
            value = EnoviaResourceBundle.getProperty(context,"ConfigurationGovernance.ConfigurationStructure.Enabled");
            if (!GovernanceModelerCommon.isNullOrEmpty(value) && value.equalsIgnoreCase("true")) {
                cfgStructureEnabled = true;
            }
        } catch (Exception e) {
            try {
            if ("TRUE".equalsIgnoreCase(System.getProperty("CfgStructureODT")))
            {
                cfgStructureEnabled = true;
            }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        ConfigTrace.Trace(_loggerName, "CfgStructureEnabled=" + cfgStructureEnabled);
        ConfigTrace.TraceOut(_loggerName);
        return cfgStructureEnabled;
    }
    

    /**
     * Same pattern again: it reads the DerivationMode key and falls back to the DerivationModeODT
     * system property only when that read throws.
     */
    public static  boolean isProductEvolutionEnabled(Context context) throws FrameworkException {
        //check settings in integration resource
        ConfigTrace.TraceIn(_loggerName, "isProductEvolutionEnabled");
        boolean evolutionEnabled=false;
        try {
            // first, read from int resource
            String value = null;
            value = EnoviaResourceBundle.getProperty(context,"ProductLine.ProductEvolution.DerivationMode");
            if (!GovernanceModelerCommon.isNullOrEmpty(value) && value.equalsIgnoreCase("true")) {
                evolutionEnabled = true;
            }
        } catch (Exception e) {
            try {
            if ("TRUE".equalsIgnoreCase(System.getProperty("DerivationModeODT")))
            {
                evolutionEnabled = true;
            }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        ConfigTrace.Trace(_loggerName, "EvolutionEnabled=" + evolutionEnabled);
        ConfigTrace.TraceOut(_loggerName);
        return evolutionEnabled;
    }

    /**
     * Returns the configured types as a list split on commas, for example "A,B" gives [A, B]. It
     * returns null when the setting is null or empty, and an empty list only when reading or
     * splitting throws, so callers must handle a null result.
     */
    public static StringList getEvolutionTypes(Context context) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getEvolutionTypes");
        StringList evolutionTypes = null;
        String szEvolutionTypes = null;
        try {
            try {
                // check i2 settings
                szEvolutionTypes = EnoviaResourceBundle.getProperty(context,"ConfigGovModeler.Evolution.Types");
            } catch (Exception e) {
                try {
                    // Reached only when the bundle read throws; the system property may also be
                    // absent, which leaves the string null and the result null.
                    szEvolutionTypes = System.getProperty("EvolutionTypesODT");
                } catch (Exception e3) {
                    evolutionTypes = new StringList();
                    e3.printStackTrace();
                }
            }
            if (!GovernanceModelerCommon.isNullOrEmpty(szEvolutionTypes))
            {
                evolutionTypes = FrameworkUtil.split(szEvolutionTypes, ",");
            } 
            
        } catch (Exception ex ) {
            evolutionTypes = new StringList();
            ex.printStackTrace();
        }
        ConfigTrace.Trace(_loggerName, "EvolutionTypes=" + evolutionTypes);
        ConfigTrace.TraceOut(_loggerName);
        return evolutionTypes;
    }

    /**
     * The three trailing arguments are passed straight to the platform check.
     */
    public static boolean isPRGInstalled(Context context) throws FrameworkException {
        //check whether Program Central is registered
        return (FrameworkUtil.isSuiteRegistered(context, "appVersionProgramCentral", false, null, null));
    }

    // replaces specified DesignResponsibility rel. by new;
    public static void  updateDesignResposiblity(Context context, String modelId, String responsibleId) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "updateDesignResposiblity");
        // Missing ids make this a silent no-op rather than an error.
        if (GovernanceModelerCommon.isNullOrEmpty(modelId) || GovernanceModelerCommon.isNullOrEmpty(responsibleId)) {
            ConfigTrace.TraceOut(_loggerName);
            return;
        }
        try {
            StringList relSelects = new StringList("id[connection]");
            DomainObject model = DomainObject.newInstance(context, modelId);
            String drType = PropertyUtil.getSchemaProperty(context, "relationship_DesignResponsibility");
            // Follows DesignResponsibility with the direction flag false and asks only for the
            // connection id, so the map holds at most the single connection found.
            Map relatedObject = model.getRelatedObject(context,
                    drType,                 // relationship pattern
                    false,                  // from direction
                    null,                   // object selects
                    relSelects);            // relationship selects
            if (relatedObject != null && relatedObject.size() > 0) {
                // Re-points the existing connection's from end at the new responsible object
                // instead of deleting and reconnecting. When no connection exists, nothing is
                // created.
                DomainRelationship.setFromObject(context, (String) relatedObject.get("id[connection]"), DomainObject.newInstance(context, responsibleId));
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return;

    }

    public static boolean isxModelTypeMigrationDone(Context context) throws Exception {

        ConfigTrace.TraceIn(_loggerName,"isxModelTypeMigrationDone");

        boolean xModelTypeMigrationDone = false;
        String strCFPolicyName = "Configuration Feature";

        try
        {
            // Looks for at most one business object of any type, name and revision that is still
            // governed by the "Configuration Feature" policy. Empty output means none remain,
            // which counts as migration done.
            String sResult = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 limit $4 where $5 select $6 dump", true, new String[] {strCFPolicyName,"*", "*", "1", "policy == '" + strCFPolicyName + "'", "id"});
            ConfigTrace.Trace(_loggerName, "xModelTypeMigration check - sResult=" + sResult);
            if (sResult == null || sResult.length() < 1)
            {
                xModelTypeMigrationDone = true;
            }
        }
        catch (Exception e)
        {
            throw new Exception(e);
        }
        ConfigTrace.Trace(_loggerName, "xModelTypeMigrationDone=" + xModelTypeMigrationDone);
        ConfigTrace.TraceOut(_loggerName);
        return xModelTypeMigrationDone;
    }

    public static boolean isCompositionMatrixEnabled(Context context) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "isCompositionMatrixEnabled");
        boolean enabled=false;
        int whichMethod = 1;
        try {
            if (whichMethod == 1) {
                ConfigServicesToolbox.getCompositionMatrixActivationParam();
                // The result comes entirely from the activation parameter object returned by
                // ConfigServicesToolbox.
                enabled = ConfigServicesToolbox.getCompositionMatrixActivationParam().isCompositionMatrixEnabled(context);
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.Trace(_loggerName, "CompMatrixEnabled=" + enabled);
        ConfigTrace.TraceOut(_loggerName);
        return enabled;
    }
    
    
    /**
     * Returns true for every context without reading any setting.
     */
    public static boolean isPreventObsoleteRulePropagationEnabled(Context context) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "isPreventObsoleteRulePropagationEnabled");
        boolean enabled=false;
        enabled = true;
        ConfigTrace.Trace(_loggerName, "Enabled OOTB started in 22x.FD02");
        
        ConfigTrace.TraceOut(_loggerName);
        return enabled;
    }
    
    public static boolean isExpressionVariableEnabled(Context context, String expressionName, String valueToCheck) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "isExpressionVariableEnabled");
        boolean enabled=false;
        String res=null;
        String value=null;
        try {
           // "list expression" echoes the name when the expression exists and returns empty
           // otherwise. That echoed name is what the print below uses.
           res = ((MQLExecParams)((MQLExecParams)MQLExecParams.getParams().setCmd("list expression $1")).setArgs(StringList.create(new String[]{expressionName}))).exec(context);
           ConfigTrace.Trace(_loggerName,"expression name=" + res);
           if (GovernanceModelerCommon.isNullOrEmpty(expressionName)) {
               throw new FrameworkException("Expression name must not be null or empty");
           }
           // With a value to check, the result is a case-insensitive comparison with the stored
           // value, so a stored "TRUE" matches "true". With no value to check, the result only
           // tells whether the expression exists.
           if (!GovernanceModelerCommon.isNullOrEmpty(valueToCheck)) {
               value = ((MQLExecParams)((MQLExecParams)MQLExecParams.getParams().setCmd("print expression $1 select $2 dump")).setArgs(StringList.create(new String[]{res,"value"}))).exec(context);
               enabled = valueToCheck.equalsIgnoreCase(value);
           } else {
               enabled = ((null != res) && (res.length() >0 )); 
           }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.Trace(_loggerName, "isEnabled=" + enabled);
        ConfigTrace.TraceOut(_loggerName);
        return enabled;
    }

    public static boolean interfaceExists(Context context, String interfaceName) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "interfaceExists");
        boolean exists=false;
        String res=null;
        try {
           // Existence is judged by non-empty output from the list command.
           res = ((MQLExecParams)((MQLExecParams)MQLExecParams.getParams().setCmd("list interface $1")).setArgs(StringList.create(new String[]{interfaceName}))).exec(context);
           ConfigTrace.Trace(_loggerName,"interface name=" + res);
           exists = ((null != res) && (res.length() >0 )); 
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return exists;
    }
   
    public static void setExpressionValue(Context context, String expressionName, String valueToSet) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "setExpressionValue");
        String res=null;
        String value=null;
        ConfigTrace.Trace(_loggerName, "valueToSet=" + valueToSet);
        try {
           res = ((MQLExecParams)((MQLExecParams)MQLExecParams.getParams().setCmd("list expression $1")).setArgs(StringList.create(new String[]{expressionName}))).exec(context);
           ConfigTrace.Trace(_loggerName,"expression name=" + res);
           if (GovernanceModelerCommon.isNullOrEmpty(expressionName)) {
               throw new FrameworkException("Expression name must not be null or empty");
           }
          // Sets the value on the name echoed by the list command rather than on the raw argument.
          value = ((MQLExecParams)((MQLExecParams)MQLExecParams.getParams().setCmd("mod expression $1 value $2")).setArgs(StringList.create(new String[]{res,valueToSet}))).exec(context);
          ConfigTrace.Trace(_loggerName, "Set result=" + value);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return;
    }

    public static boolean isBSFFilterEnabled(Context context) throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName,"isBSFFilterEnabled");

        boolean bEnabled = false;
        try
        {
        	// Delegates to the configuration flag manager for the BSF filter flag.
        	IConfigFlagManager.ConfigFlagEnum enumBSF = IConfigFlagManager.ConfigFlagEnum.CFG_BSF_FILTER;
        	IConfigFlagManager flag = ConfigCommonServicesFactory.getConfigFlagManager(enumBSF);
        	bEnabled = flag.isParameterEnabled( context);
        }
        catch (Exception e)
        {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return bEnabled;
    }

    public static String getEnvValue(Context context, String key) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName,"isBSFFilterEnabled");

        String value = null;
        try {
            // Reads the operating-system environment, not the context. The context argument is not
            // used, and an undefined key yields null.
            value = System.getenv(key);
        }
        catch (Exception e)
        {
            throw new FrameworkException(e);
        }
        ConfigTrace.Trace(_loggerName, "env key=" + key + "; value=" + value);
        ConfigTrace.TraceOut(_loggerName);
        return value;
    }
}
