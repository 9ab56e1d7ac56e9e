package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
* The <code>ConfigurationOption</code> class represents the configuration option type body object
* in 3DEXPERIENCE Server.
* <p>
* Description:Creates&Updates Generic Configuration Option.
*  </p>
*/

public class ConfigurationOption extends GovernanceModelerCommon {

	private static final long	serialVersionUID		= -7129232930429547548L;

	/**
	 *
	 * Default constructor
	 *
	 */
	public ConfigurationOption() throws Exception{
		super();
	}

	/**
	 *
	 * Constructor
	 *
	 * @param busObj
	 *            Create the instance of ConfigurationOption.
	 */
	public ConfigurationOption(BusinessObject busObj) throws Exception {
		super(busObj);
	}

	/**
	 *
	 * Constructor
	 *
	 * @param objId
	 *            Decorated Object ID
	 */
	public ConfigurationOption(DecoratedOid objId) throws Exception {
		super(objId);
	}

	/**
	 *
	 * Constructor
	 *
	 * @param objId
	 *            Object ID
	 */
	public ConfigurationOption(String objId) throws Exception {
		super(objId);
	}

    /**
     * Creates Configuration Option Object.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param strType
     *            the type of business object to create
     * @param strName
     *            the name to assign to the business object
     * @param strRevision
     *            the revision to assign to the business object
     * @param strPolicy
     *            the name of the policy to assign to the business object
     * @param strDesc
     *            the description to assign to the business object
     * @param autoNameFlag
     *            passed to autoName when no name is given
     * @return objectId
     * @throws Exception
     *             if the operation fails
     */
	public String create(Context context, String strType, String strName, String strRevision, String strPolicy, String strDesc, boolean autoNameFlag) throws FrameworkException {

		String strId = "";
		String POL_NONE = "";
		try {
			// This is nested inside the caller's transaction when called from createCfgOption, so
			// an abort here also affects the outer work.
			ContextUtil.startTransaction(context, true);
			//Check product type license
			checkLicensesEnabled(context, new String[]{"ENOFTRI_TP"});

			// The alert text is loaded before validation on every call, so a missing resource
			// fails creation even when the input is valid.
			String strAlertMsg = EnoviaResourceBundle
						.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.ConfigurationFeatureInvalidInput", context.getSession().getLanguage());
			// check for null input
			if(isNullOrEmpty(strType) || isNullOrEmpty(strDesc)) {
				throw new FrameworkException(strAlertMsg);
			}

			Map mpAttributeValues = new HashMap();
			mpAttributeValues.put(PropertyUtil.getSchemaProperty(context, "attribute_DisplayName"), strDesc);

			if(strName == null || "".equalsIgnoreCase(strName) || "null".equalsIgnoreCase(strName))
				strName = FrameworkUtil.autoName(context, FrameworkUtil.getAliasForAdmin(context, "type", strType, true), "", "", "", "", autoNameFlag, false);
			// create configuration option object
			this.createObject(context, strType, strName, strRevision, strPolicy, POL_NONE, null);
			// After creation this instance stands for the new option, and its id is what the
			// caller uses to connect it.
			strId = getObjectId(context);

			setAttributeValues(context, mpAttributeValues);

			ContextUtil.commitTransaction(context);
		} catch(Exception ex) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		}
		return strId;
	}
}
