/*
 * Static helpers read system switches from the resource bundle: configuration control,
 * configuration structure, product evolution and the list of evolution types. Each falls back to a
 * JVM system property only when the bundle lookup throws. Two other helpers check whether the
 * Program Central suite is registered and repoint a design responsibility connection to a new from
 * object. The isNullOrEmpty test in GovernanceModelerCommon decides whether a read value counts as
 * present.
 */
package com.lanvebex.enovia.governance.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The Class GovernanceModelerServices.
 */
public class GovernanceModelerServices {

    /**
     * This method returns true if Configuration control is enabled at system level
     * 
     * @param context
     * @return
     * @throws FrameworkException
     */
    public static boolean isCfgControlEnabled(final Context context) throws FrameworkException {
        String strEnvPref = "";
        boolean isCfgCntrlEnabled = false;
        try {
            // The system property is consulted only if this lookup throws. A value that is present
            // but not true returns false and ignores the property.
            strEnvPref = EnoviaResourceBundle.getProperty(context,
                    "ConfigurationGovernance.ConfigurationControl.Enabled");
            if (!GovernanceModelerCommon.isNullOrEmpty(strEnvPref) && strEnvPref.equalsIgnoreCase("true")) {
                isCfgCntrlEnabled = true;
            }
        } catch (final Exception ex) {
            try {
                // The property must equal TRUE, in any case. An unset property gives null, and the
                // comparison then returns false.
                if ("TRUE".equalsIgnoreCase(System.getProperty("CfgControlODT"))) {
                    isCfgCntrlEnabled = true;
                }

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return isCfgCntrlEnabled;
    }

    /**
     * This method returns true if Configuration structure is enabled at system level
     * 
     * @param context
     * @return
     * @throws FrameworkException
     */
    public static boolean isCfgStructureEnabled(final Context context) throws FrameworkException {
        String strEnvPref = "";
        boolean isCfgStructureEnabled = false;

        try {
            strEnvPref = EnoviaResourceBundle.getProperty(context,
                    "ConfigurationGovernance.ConfigurationStructure.Enabled");
            // As above, only "true" in any case enables the switch. Other text, null or "null"
            // gives false.
            if (!GovernanceModelerCommon.isNullOrEmpty(strEnvPref) && strEnvPref.equalsIgnoreCase("true")) {
                isCfgStructureEnabled = true;
            }
        } catch (final Exception ex) {

            try {
                if ("TRUE".equalsIgnoreCase(System.getProperty("CfgStructureODT"))) {
                    isCfgStructureEnabled = true;
                }

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return isCfgStructureEnabled;
    }

    /**
     * This method returns true if Product evolution is enabled at system level
     * 
     * @param context
     * @return
     * @throws FrameworkException
     */
    public static boolean isProductEvolutionEnabled(final Context context) throws FrameworkException {
        boolean isProdEvolEnabled = false;
        String strEnvPref = "";

        try {
            strEnvPref = EnoviaResourceBundle.getProperty(context,
                    "ProductLine.ProductEvolution.DerivationMode");
            // Only "true" in any case turns on derivation mode. Other text, null or "null" gives
            // false.
            if (!GovernanceModelerCommon.isNullOrEmpty(strEnvPref) && strEnvPref.equalsIgnoreCase("true")) {
                isProdEvolEnabled = true;
            }
        } catch (final Exception ex) {

            try {
                if ("TRUE".equalsIgnoreCase(System.getProperty("DerivationModeODT"))) {
                    isProdEvolEnabled = true;
                }

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return isProdEvolEnabled;
    }

    /**
     * Returns list of types that are used to represent evolution nodes in modeler
     * 
     * @param context
     * @return
     * @throws FrameworkException
     */
    public static StringList getEvolutionTypes(final Context context) throws FrameworkException {

        String strEnvPref = null;
        StringList listTypes = null;

        try {
            // The inner try falls back to the system property. The outer try returns an empty list
            // if splitting fails.
            try {
                strEnvPref = EnoviaResourceBundle.getProperty(context,
                        "ConfigGovModeler.Evolution.Types");
            } catch (final Exception ex) {
                try {
                    strEnvPref = System.getProperty("EvolutionTypesODT");
                } catch (final Exception e) {
                    listTypes = new StringList();

                    e.printStackTrace();
                }
            }
            // When neither source gives a value, listTypes stays null and null is returned, not an
            // empty list. For example, "TypeA,TypeB" splits into two entries.
            if (!GovernanceModelerCommon.isNullOrEmpty(strEnvPref)) {
                listTypes = FrameworkUtil.split(strEnvPref, ",");
            }
        } catch (final Exception ex) {
            listTypes = new StringList();
            ex.printStackTrace();
        }
        return listTypes;
    }

    /**
     * This method returns true if Program Central component is installed on the server
     * 
     * @param context
     * @return
     * @throws FrameworkException
     */
    public static boolean isPRGInstalled(final Context context) throws FrameworkException {
        return FrameworkUtil.isSuiteRegistered(context, "appVersionProgramCentral", false, null, null);
    }

    /**
     * This method is used to update design responsiblity
     * 
     * @param context
     * @param Id1
     * @param Id2
     * @throws FrameworkException
     */
    public static void updateDesignResposiblity(final Context context, final String Id1,
            final String Id2) throws FrameworkException {
        // Returns quietly, changing nothing, if either id is null, empty or "null".
        if (GovernanceModelerCommon.isNullOrEmpty(Id1) || GovernanceModelerCommon.isNullOrEmpty(Id2)) {
            return;
        }
        try {
            final DomainObject dbsObject = DomainObject.newInstance(context, Id1);
            final String strSelectraltnid = "id[connection]";
            final StringList sSelectStmts = new StringList(strSelectraltnid);
            // Finds the single object related to Id1 through the design responsibility
            // relationship, with the direction flag false. Only that connection's id is selected.
            final Map mapinfo = dbsObject.getRelatedObject(context,
                    PropertyUtil.getSchemaProperty(context, "relationship_DesignResponsibility"), false, null,
                    sSelectStmts);
            // No related connection leaves everything unchanged. Otherwise the existing connection
            // keeps its id, and its from end moves to Id2.
            if (mapinfo != null && mapinfo.size() > 0) {
                final String id = (String) mapinfo.get(strSelectraltnid);
                DomainRelationship.setFromObject(context, id, DomainObject.newInstance(context, Id2));
            }
        } catch (final Exception e) {
            throw new FrameworkException(e);
        }
    }

}
