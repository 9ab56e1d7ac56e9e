/*
 * Reads governance feature switches and settings, and runs two data operations. Each feature flag
 * is read from a resource bundle property. A JVM system property is consulted only when that
 * lookup throws, not when it returns false or empty. Evolution types come from a comma-separated
 * property. Design responsibility is changed by re-pointing an existing relationship's from-end
 * rather than by creating a new connection. Model migration is judged done when a one-row query
 * finds no object still on the old policy.
 */
package com.lanvebex.enovia.governance.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class GovernanceModelerServices {

	public static boolean isCfgControlEnabled(Context context) throws FrameworkException {

		// Stays false unless a value equal to "true", ignoring case, is found.
		boolean isEnabled = false;
		try {
			String cfgControlDMVariableEnabled = EnoviaResourceBundle.getProperty(context,
					"ConfigurationGovernance.ConfigurationControl.Enabled");
			// A missing or empty property means disabled. The system property is not checked in
			// that case.
			if (!GovernanceModelerCommon.isNullOrEmpty(cfgControlDMVariableEnabled)
					&& cfgControlDMVariableEnabled.equalsIgnoreCase("true")) {
				isEnabled = true;
			}
		} catch (Exception eException) {
			// Fallback path, reached only when the bundle lookup throws: the flag then depends on
			// the system property CfgControlODT.
			try {
				String controlODTEnabled = System.getProperty("CfgControlODT");
				if ("TRUE".equalsIgnoreCase(controlODTEnabled)) {
					isEnabled = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isEnabled;
	}

	public static boolean isCfgStructureEnabled(Context context) throws FrameworkException {

		// Same lookup pattern as isCfgControlEnabled, with CfgStructureODT as the fallback system
		// property.
		boolean isEnabled = false;
		try {
			String dmVariableEnabled = EnoviaResourceBundle.getProperty(context,
					"ConfigurationGovernance.ConfigurationStructure.Enabled");
			if (!GovernanceModelerCommon.isNullOrEmpty(dmVariableEnabled) && dmVariableEnabled.equalsIgnoreCase("true")) {
				isEnabled = true;
			}
		} catch (Exception eException) {
			try {
				String controlODTEnabled = System.getProperty("CfgStructureODT");
				if ("TRUE".equalsIgnoreCase(controlODTEnabled)) {
					isEnabled = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return isEnabled;
	}

	public static boolean isProductEvolutionEnabled(Context context) throws FrameworkException {

		// Reads the derivation-mode property, with DerivationModeODT as the fallback system
		// property.
		boolean isEnabled = false;
		try {
			String dmVariableEnabled = EnoviaResourceBundle.getProperty(context, "ProductLine.ProductEvolution.DerivationMode");
			if (!GovernanceModelerCommon.isNullOrEmpty(dmVariableEnabled) && dmVariableEnabled.equalsIgnoreCase("true")) {
				isEnabled = true;
			}
		} catch (Exception eException) {
			try {
				String controlODTEnabled = System.getProperty("DerivationModeODT");
				if ("TRUE".equalsIgnoreCase(controlODTEnabled)) {
					isEnabled = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isEnabled;
	}

	public static StringList getEvolutionTypes(Context context) throws FrameworkException {

		// Stays null when the property is null or empty and no exception occurs, so callers may
		// receive null.
		StringList evoStringList = null;
		String evolutionTypes = null;
		try {
			try {
				evolutionTypes = EnoviaResourceBundle.getProperty(context, "ConfigGovModeler.Evolution.Types");
			} catch (Exception eException) {
				try {
					evolutionTypes = System.getProperty("EvolutionTypesODT");
				} catch (Exception e) {
					evoStringList = new StringList();
					e.printStackTrace();
				}
			}

			if (!GovernanceModelerCommon.isNullOrEmpty(evolutionTypes)) {
				// For example, "A,B" gives a list of "A" and "B".
				evoStringList = FrameworkUtil.split(evolutionTypes, ",");
			}
		} catch (Exception eException) {
			// Any failure while splitting yields an empty list instead of propagating.
			evoStringList = new StringList();
			eException.printStackTrace();
		}
		return evoStringList;
	}

	public static boolean isPRGInstalled(Context context) throws FrameworkException {

		return FrameworkUtil.isSuiteRegistered(context, "appVersionProgramCentral", false, null, null);

	}

	/**
	 * Updates the Design Responsibility of the Object
	 * 
	 * @param context
	 * @param sObjectID
	 * @param sDesignResponsibilityID
	 * @throws FrameworkException
	 */
	public static void updateDesignResposiblity(Context context, String sObjectID, String sDesignResponsibilityID)
			throws FrameworkException {

		// Does nothing when either id is null or empty.
		if (!GovernanceModelerCommon.isNullOrEmpty(sObjectID)
				&& !GovernanceModelerCommon.isNullOrEmpty(sDesignResponsibilityID)) {
			try {

				DomainObject solutionObject = DomainObject.newInstance(context, sObjectID);
				StringList selectStmts = new StringList("id[connection]");

				Map<?, ?> info = solutionObject.getRelatedObject(context,
						PropertyUtil.getSchemaProperty(context, "relationship_DesignResponsibility"), false, null,
						selectStmts);

				// Only an existing Design Responsibility connection is changed. Without one, no
				// relationship is created.
				if (info != null && info.size() > 0) {

					// Moves the from-end of that connection to the new design responsibility
					// object.
					DomainRelationship.setFromObject(context, (String) info.get("id[connection]"),
							DomainObject.newInstance(context, sDesignResponsibilityID));
				}

			} catch (Exception e) {
				throw new FrameworkException(e);
			}
		}
	}

	public static boolean isxModelTypeMigrationDone(Context context) throws Exception {

		boolean isValid = false;

		try {
			String policyType = "Configuration Feature";
			// The object type and the policy are both "Configuration Feature". Limit 1 is enough
			// because any match means objects remain to migrate.
			String sResult = MqlUtil.mqlCommand(context,
					"temp query bus $1 $2 $3 limit $4 where $5 select $6 dump", true,
					new String[] { policyType, "*", "*", "1", "policy == 'Configuration Feature'", "id" });

			System.out.println("xModelTypeMigration check - sResult=" + sResult);
			// An empty or null dump means no object still uses that policy, so migration counts as
			// done.
			if (sResult == null || sResult.length() < 1) {
				isValid = true;
			}
		} catch (Exception ex) {
			throw new Exception(ex);
		}
		return isValid;
	}
}
