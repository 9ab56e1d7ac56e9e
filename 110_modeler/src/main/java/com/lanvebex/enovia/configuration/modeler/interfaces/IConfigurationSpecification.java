package com.lanvebex.enovia.configuration.modeler.interfaces;

import com.calnera.apps.domain.util.FrameworkException;

import java.util.Map;

import matrix.db.Context;

/**
 * Contract for a configuration specification object; each call takes the caller's MQL context, so
 * the caller owns the session and transaction.
 */
public interface IConfigurationSpecification {

	/**
	 * Gets the configuration specification type
	 *
	 * @param context the MQL {@link Context}
	 * @return {@link String}
	 * @throws FrameworkException
	 */
	String getCfgSpecType(Context context) throws FrameworkException;

	/**
	 * Gets the context object id for configuration specification object
	 *
	 * @param context the MQL {@link Context}
	 * @return {@link String}
	 * @throws FrameworkException
	 */
	String getContextObjectId(Context context) throws FrameworkException;
	
	/**
	 * Moves the configuration specification object to In Work state
	 *
	 * @param context the MQL {@link Context}
	 * @throws FrameworkException
	 */
	void moveToInWork(Context context) throws FrameworkException;
	
	/**
	 * Method to create a Configuration Specification
	 *
	 * @param context the MQL {@link Context}
	 * @param strNameRevPol a string argument
	 * @param strType the {@link String}
	 * @param strVaultName the {@link String}
	 * @param strDesc a {@link String}
	 * @param mapAttrWithKey a Map<String,Map<String,String>> Key-String, value-Map<String,String>
	 * @param mapAllSelElemRelAttributeName a {@link Map}
	 * @return {@link String}
	 * @throws FrameworkException
	 */
	String createCfgSpec(Context context, String strNameRevPol, String strType, String strVaultName, String strDesc,
			String strVQLWhere, String strPolicyName, String strTypeName, Map<String, Map<String, String>> mapAttrWithKey,
			Map<String, String> mapAllSelElemRelAttributeName) throws FrameworkException;
	
	/**
	 * Method to create a Configuration Specification with single select VQL where conditions
	 *
	 * @param context the MQL {@link Context}
	 * @param strNameRevPol a string argument
	 * @param strType the {@link String}
	 * @param strVaultName the {@link String}
	 * @param strDesc a {@link String}
	 * @param mapAttrWithKey a Map<String,Map<String,String>> Key-String, value-Map<String,String>
	 * @param mapAllSelElemRelAttributeName a {@link Map}
	 * @param mapSingleSelectVQLWhere a Map<String,Map<String,String>>
	 * @return {@link String}
	 * @throws FrameworkException
	 */
	String createCfgSpec(Context context, String strNameRevPol, String strType, String strVaultName, String strDesc,
			String strVQLWhere, String strPolicyName, String strTypeName, Map<String, Map<String, String>> mapAttrWithKey,
			Map<String, String> mapAllSelElemRelAttributeName, Map<String, Map<String, String>> mapSingleSelectVQLWhere)
					throws FrameworkException;
	
}
