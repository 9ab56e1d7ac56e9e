package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerAutonamingServices;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

public class ProductConfiguration extends ConfigurationSpecification implements
		IConfigurationSpecification {

	private static final String CFGMDLPC = "com.lanvebex.enovia.configuration.modeler.ProductConfiguration"; 
	public static final String VALID_TEXT = "Valid";
	public static final String INVALID_TEXT = "Invalid";
	public static final String PARTIAL_TEXT = "Partial";
	public static final String COMPLETE_TEXT = "Complete";
	public static final String HYBRID_TEXT = "Hybrid";

	
	public static final String CONFIGURATION_SELECTION_STATUS_RANGE = "range";
	public static final String CONFIGURATION_SELECTION_STATUS_CHOSEN = "Chosen";
	public static final String CONFIGURATION_SELECTION_STATUS_DISMISSED = "Dismissed";
	public static final String CONFIGURATION_SELECTION_STATUS_REQUIRED = "Required";
	public static final String CONFIGURATION_SELECTION_STATUS_INCOMPATIBLE = "Incompatible";
	public static final String CONFIGURATION_SELECTION_STATUS_DEFAULT = "Default";
	public static final String CONFIGURATION_SELECTION_STATUS_UNSELECTED = "Unselected";

	public static final String CONFIGURATION_CRITERIA_TEXT= "configurationCriteria";

	public static final String RANGE_VALUE_CUSTOM_CONFIGURATION	= "Custom Configuration";
	public static final String RANGE_VALUE_STANDARD_CONFIGURATION	= "Standard Configuration";

	private static final String VALUE_SUFFIX = ".Value";

	private static final String MODE_BUILD = "Build";
	public static final String MODE_REFINE = "Refine";
	
	private String _contextModelPID = null;
	private String _contextModelName = null;
	private String _contextMVPID = null;

	private boolean _isStrictMode = true;

	private static final long serialVersionUID = 3252832326994093883L;

	/**
	 * Default constructor
	 * 
	 * @throws Exception
	 */
	public ProductConfiguration() throws Exception {
	}

	/**
	 * Constructor with business object id parameter
	 * 
	 * @param pId
	 *            Object id
	 * @throws Exception
	 */
	public ProductConfiguration(String pId) throws Exception {
		super(pId);
	}

	/**
	 * Constructor with business object parameter
	 * 
	 * @param object
	 *            Business object
	 * @throws Exception
	 */
	public ProductConfiguration(BusinessObject object) throws Exception {
		super(object);
	}

	/**
	 * Constructor with oid parameter
	 * 
	 * @param oid
	 *            Decorated Oid
	 * @throws Exception
	 */
	public ProductConfiguration(DecoratedOid oid) throws Exception {
		// Only the plain object id is taken from the decorated oid; the rest of its content is
		// dropped.
		super(oid.getOID());
	}

	/**
	 * Return a list of Map of all Product Configurations
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param objectSelects
	 *            Object attributes to get
	 * @param ownerPattern
	 *            Owner pattern applied to search, all owners when empty
	 * @return list of all product configurations attributes values
	 * @throws FrameworkException
	 *             If the search fails
	 */
	public MapList getAllProductConfigurations(Context context,
			StringList objectSelects, String ownerPattern)
			throws FrameworkException {
		// Passing "" as the where clause means the search is filtered only by type and owner.
		return getProductConfigurations(context, objectSelects, "", ownerPattern);
	}

	/**
	 * Protected API to return a list of Map of specified Product Configurations
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param objectSelects
	 *            Object attributes to get
	 * @param whereClause
	 *            Where clause applied to search
	 * @param ownerPattern
	 *            Owner pattern applied to search, all owners when empty
	 * @return list of all product configurations attributes values
	 * @throws FrameworkException
	 *             If the search fails
	 */
	protected MapList getProductConfigurations(Context context,
			StringList objectSelects, String whereClause, String ownerPattern)
			throws FrameworkException {
		MapList pcMapList = new MapList();

		try {

			// A null or empty select list is replaced by the basic selects, so the result maps
			// always carry some keys.
			if (objectSelects == null || objectSelects.size() < 1)
				objectSelects = getBasicObjectSelects(context);

			// An empty owner pattern becomes "*", so every owner matches.
			if (isNullOrEmpty(ownerPattern))
				ownerPattern = "*";

			pcMapList = findObjects(context, PropertyUtil
					.getSchemaProperty(context,
							"type_ProductConfiguration"),
					null, null,
					ownerPattern, null,
					whereClause, true, objectSelects);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		return pcMapList;
	}

	/**
	 * Return selected Product Configuration properties
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param attributeNames
	 *            Object attributes to get
	 * @return Mapped attributes values
	 * @throws FrameworkException
	 *             If Product Configuration does not exist
	 */
	public Map getProductConfigurationPropeties(Context context,
			StringList attributeNames) throws FrameworkException {
		return getObjectInfo(context, attributeNames);
	}

	/**
	 * Update Product Configuration selected properties
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> Object
	 * @param mapPCProperties
	 *            Map attribute names / values
	 * @throws FrameworkException
	 *             If Product Configuration does not exist or invalid input
	 */
	public void updateProductConfigurationPropeties(Context context,
			Map mapPCProperties) throws FrameworkException {

		ConfigTrace.TraceIn(CFGMDLPC,
				"updateProductConfigurationPropeties");
		ConfigTrace.Trace(CFGMDLPC, "mapPCProperties="
				+ mapPCProperties);

		try {

			DomainObject productCfgObject = DomainObject.newInstance(context,
					getObjectId(context));

			// An empty map skips the write, while a null map throws from isEmpty and is rethrown
			// as FrameworkException.
			if (!mapPCProperties.isEmpty())
				productCfgObject.setAttributeValues(context, mapPCProperties);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(CFGMDLPC);
	}

	/**
	 * Return the Rule Compliancy status of the Product Configuration
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> Object
	 * @return Rule Compliancy status
	 * @throws FrameworkException
	 *             If Product Configuration does not exist
	 */
	public String getRuleCompliancyStatus(Context context)
			throws FrameworkException {

		// This default is only a starting value; it is always overwritten by the attribute value
		// or replaced by an exception, so callers never receive it from a failure.
		String strRCS = INVALID_TEXT;
		// Launch the query
		try {

			DomainObject productCfgObject = DomainObject.newInstance(context,
					getObjectId(context));

			strRCS = productCfgObject.getInfo(context, "attribute["
					+ PropertyUtil.getSchemaProperty(context,
							"attribute_RuleCompliancyStatus")
					+ "]");

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		return strRCS;

	}

	/**
	 * Return the Completeness status of the Product Configuration
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> Object
	 * @return Completeness status
	 * @throws FrameworkException
	 *             if retrieved value is incorrect or unable to reach it
	 */
	public String getCompletenessStatus(Context context)
			throws FrameworkException {

		ConfigTrace.TraceIn(CFGMDLPC,
				"getCompletenessStatus");
		String strCS = "";
		// Launch the query
		try {

			DomainObject productCfgObject = DomainObject.newInstance(context,
					getObjectId(context));

			strCS = productCfgObject.getInfo(context, "attribute["
					+ PropertyUtil.getSchemaProperty(context,
							"attribute_CompletenessStatus")
					+ "]");

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		// Only Partial, Complete or Hybrid, in any letter case, are accepted. Any other value,
		// including an empty attribute, throws, and the value is returned as stored, not
		// normalized.
		if (!((PARTIAL_TEXT.equalsIgnoreCase(strCS))
				|| COMPLETE_TEXT.equalsIgnoreCase(strCS) || HYBRID_TEXT
					.equalsIgnoreCase(strCS)))
			throw new FrameworkException(
					GovernanceModelerCommon
							.getErrorMessageStringResource(
									context,
									"CfgDictionaryMdl",
									"CfgDictionaryMdl.Alert.CompletenessStatusError"));

		ConfigTrace.Trace(CFGMDLPC, "sCompletenessStatus="
				+ strCS);
		ConfigTrace.TraceOut(CFGMDLPC);
		return strCS;
	}

	/**
	 * Connects a top level part to the product configuration
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> Object
	 * @param sTopLevelPart
	 *            external top level part reference id
	 * @return new connection id
	 * @throws FrameworkException
	 *             If Product Configuration does not exist or invalid input
	 */
	public String connectToTopLevelPart(Context context, String sTopLevelPart)
			throws FrameworkException {

		String relationShipId = "";
		ConfigTrace.TraceIn(CFGMDLPC,
				"connectToTopLevelPart");
		ConfigTrace.Trace(CFGMDLPC, "sTopLevelPart="
				+ sTopLevelPart);
		// Input is checked before the transaction-free connect, so a null or empty id fails with
		// the InvalidInput message and nothing is connected.
		if (isNullOrEmpty(sTopLevelPart))
			throw new FrameworkException(
					GovernanceModelerCommon
							.getErrorMessageStringResource(
									context,
									"CfgDictionaryMdl",
									"CfgDictionaryMdl.Alert.InvalidInput"));

		try {
			DomainObject external = DomainObject.newInstance(context,
					sTopLevelPart);

			DomainRelationship neww = DomainRelationship
					.connect(
							context,
							this,
							PropertyUtil
									.getSchemaProperty(
											context,
											"relationship_TopLevelPart"),
							external);

			// The value returned is the relationship name reported by DomainRelationship, which
			// the method documents as the connection id.
			relationShipId = neww.getName();
		} catch (Exception e) {
			if (_isLoggingEnabled)
				logger.log(Level.SEVERE,
						"Exception caught in connectToTopLevelPart :", e);
			throw new FrameworkException(e);
		}
		

		ConfigTrace.TraceOut(CFGMDLPC);
		return relationShipId;
	}

	/**
	 * This method creates a new product Configuration with the given input
	 * parameters.<br>
	 * Then the selections from the input maps are set on it.
	 * 
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> Object
	 * @param sType
	 *            Type
	 * @param sName
	 *            Name
	 * @param sRevision
	 *            Revision
	 * @param sPolicy
	 *            Policy
	 * @param sOriginator
	 *            Originator
	 * @param sMarketingName
	 *            Marketing Name
	 * @param sBasedOnContextId
	 *            Parent context id
	 * @param mapChosenOptionSelectionRule
	 *            Options selection
	 * @param mapRangeValue
	 *            Range values
	 * @return new object id
	 * @throws FrameworkException
	 *             If invalid inputs or business objects do not exist
	 */
	@Override
	public String createCfgSpec(Context context, String sType,
			String sName, String sRevision, String sPolicy, String sOriginator,
			String sMarketingName, String sBasedOnContextId,
			Map<String, Map<String, String>> mapChosenOptionSelectionRule,
			Map<String, String> mapRangeValue) throws FrameworkException {
		return createCfgSpec(context, sType, sName, sRevision, sPolicy, sOriginator,
				sMarketingName, sBasedOnContextId, mapChosenOptionSelectionRule, mapRangeValue, null);
	}

	@Override
	public String createCfgSpec(Context context, String sType,
			String sName, String sRevision, String sPolicy, String sOriginator,
			String sMarketingName, String sBasedOnContextId,
			Map<String, Map<String, String>> mapChosenVariantSelectionRule,
			Map<String, String> mapRangeValue,
			Map<String, Map<String, String>> mapVariantParameter)
			throws FrameworkException {

		String productCfgId = "";
		ConfigTrace.TraceIn(CFGMDLPC,
				"createCfgSpec");
		try {
			// The creation and the selection updates share one transaction, so a failure in
			// setSelectedOptions aborts the whole creation and no half-configured object remains.
			ContextUtil.startTransaction(context, true);

			// The derived-from id and the selection list are passed as null here; selections are
			// applied afterwards through setSelectedOptions with the caller's maps.
			productCfgId = createProductConfiguration(context, sType, sName,
					sRevision, sPolicy, sOriginator, sMarketingName, sBasedOnContextId,
					null, null);

			// setId must run before setSelectedOptions, because the selections are written on the
			// object this instance points to.
			setId(productCfgId);

			ConfigTrace.Trace(CFGMDLPC,
					"Updating new created Product Configuration with.....");
			ConfigTrace.Trace(CFGMDLPC, "Selected Options: " + mapChosenVariantSelectionRule);
			ConfigTrace.Trace(CFGMDLPC, "Variant Parameter: " + mapRangeValue);
			ConfigTrace.Trace(CFGMDLPC, "Variant Parameter: " + mapVariantParameter);
			setSelectedOptions(context, mapChosenVariantSelectionRule,
					mapRangeValue, mapVariantParameter);

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}

		ConfigTrace.Trace(CFGMDLPC, "New created ProductCfgId="
				+ productCfgId);
		ConfigTrace.TraceOut(CFGMDLPC);
		return productCfgId;
	}

	/**
	 * This method create a new product Configuration based on the default
	 * creation input parameters<br>
	 * We create a new product configuration with the given input
	 * parameters.
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> Object
	 * @param sType
	 *            Type
	 * @param sName
	 *            Name
	 * @param sRevision
	 *            Revision
	 * @param sPolicy
	 *            Policy
	 * @param sOriginator
	 *            Owner
	 * @param sMarketingName
	 *            Marketing Name
	 * @param sBasedOnContextId
	 *            Product Configuration is created from a context, an existing PC
	 *            or an external context.
	 * @param sDerivedFromId
	 *            Object the new Product Configuration derives from
	 * @param mapChosenOptionSelectionRule
	 *            selected values for configuration options/features
	 * @return new object id
	 * @throws FrameworkException
	 *             if invalid inputs or objects
	 */
	public String createProductConfiguration(Context context, String sType,
			String sName, String sRevision, String sPolicy, String sOriginator,
			String sMarketingName, String sBasedOnContextId, String sDerivedFromId,
			MapList mapChosenOptionSelectionRule) throws FrameworkException {

		String productCfgId = "";
		ConfigTrace.TraceIn(CFGMDLPC,
				"createProductConfiguration");

		String typePC;

		// The license is checked before any input validation or database write, so a caller
		// without the reservation fails with nothing created.
		try {
			// Check License
			FrameworkLicenseUtil.checkLicenseReserved(context,	new String[] { "ENO_CFE_TP" });
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		// Type, marketing name and parent context are required; name, revision, policy and
		// originator may be empty.
		if (isNullOrEmpty(sType) || isNullOrEmpty(sMarketingName)
				|| isNullOrEmpty(sBasedOnContextId)) {
			throw new FrameworkException(
					GovernanceModelerCommon
							.getErrorMessageStringResource(
									context,
									"CfgDictionaryMdl",
									"CfgDictionaryMdl.Alert.InvalidInput"));
		}
		// Access check on the parent context
		isCreateCfgSpecAllowed(context, sBasedOnContextId);

		try {
			ContextUtil.startTransaction(context, true);

			// Generate object name when it is blank
			if (isNullOrEmpty(sName))
				sName = GovernanceModelerAutonamingServices.getAutonamedId(
						context, "Class", sType);

			typePC = sType;

			createObject(context, typePC, sName, sRevision, sPolicy, null);

			// The new id is read right after createObject, which makes this instance point to the
			// created object; later attribute writes and connections act on it.
			productCfgId = getObjectId(context);

			// An empty originator falls back to the logged-in user, so in practice the originator
			// attribute and the organization link are only skipped when the context has no user.
			if (isNullOrEmpty(sOriginator)) {
				sOriginator = context.getUser();
			}

			Map<String, String> attributesMap = new HashMap<String, String>();

			if (!isNullOrEmpty(sOriginator)) {
				attributesMap
						.put(PropertyUtil.getSchemaProperty(context,
								"attribute_Originator"),
								sOriginator);
			}
			attributesMap
					.put(PropertyUtil.getSchemaProperty(context,
							"attribute_MarketingName"),
							sMarketingName);
			// Product configuration purpose is Evaluation by default
			attributesMap
			.put(PropertyUtil.getSchemaProperty(context,
					"attribute_ProductConfigurationPurpose"),
					"Evaluation");

			setAttributeValues(context, attributesMap);

			// The sales intent is always Standard Configuration here, so creation links the object
			// to the user's company through the standard-item relationship.
			connectToOrganization(context, sOriginator,
					RANGE_VALUE_STANDARD_CONFIGURATION);

			// Connecting to the parent happens after the attributes are set. When the parent is
			// released, this step switches user for the connection only.
			connectToParent(context, sBasedOnContextId);

			if (mapChosenOptionSelectionRule != null
					&& mapChosenOptionSelectionRule.size() > 0)
				setSelectedOptions(context, mapChosenOptionSelectionRule);

			String typeFunctionCfg = PropertyUtil
			.getSchemaProperty(context,	"type_ProductConfiguration");


			// The obsolescence check runs after the object and its links already exist; throwing
			// here aborts the transaction and undoes all of them.
			if (sDerivedFromId!=null && !"".equals(sDerivedFromId)){
				
				if (isModelTypeObsolete(context, sDerivedFromId)){
					String informationMessage = EnoviaResourceBundle.getProperty(context,
							"CfgDictionaryMdl",
							"CfgDictionaryMdl.Error.ObjectIsObsolete", context.getSession().getLanguage());
					throw new FrameworkException(informationMessage);
				}
				
				// Set the new Product Configuration as deriving from the
				// given object
				setDerivedFrom(context, sDerivedFromId);
			}

			// Commit at the end of the creation process
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		} finally {
			ConfigTrace.TraceOut(CFGMDLPC);
		}

		ConfigTrace.Trace(CFGMDLPC, "New created ProductCfgId="
				+ productCfgId);

		return productCfgId;
	}

	/**
	 * Connect the Product Configuration to the given organization
	 * 
	 * @param context
	 *            the context Object
	 * @param sOriginatorId
	 *            Owner
	 * @param sSalesIntent
	 *            Sales Intent value
	 * @throws Exception
	 *             If organization or relationship ids invalid or do not exist
	 */
	private void connectToOrganization(Context context, String sOriginatorId,
			String sSalesIntent) throws Exception {

		ConfigTrace.TraceIn(CFGMDLPC,
				"connectToOrganization");
		ConfigTrace.Trace(CFGMDLPC, "sSalesIntent="
				+ sSalesIntent);

		// A missing originator or sales intent skips the organization link silently instead of
		// failing.
		if (isNullOrEmpty(sOriginatorId) || isNullOrEmpty(sSalesIntent)) {
			ConfigTrace.TraceOut(CFGMDLPC);
			return;
		}

		try {

			String strRelPattern = null;
			// Only the two range values map to a relationship. Any other sales intent leaves
			// strRelPattern null and nothing is connected.
			if (sSalesIntent.equals(RANGE_VALUE_CUSTOM_CONFIGURATION)) {
				strRelPattern = PropertyUtil.getSchemaProperty(context,
						"relationship_CustomItem");
			} else if (sSalesIntent.equals(RANGE_VALUE_STANDARD_CONFIGURATION)) {
				strRelPattern = PropertyUtil.getSchemaProperty(context,
						"relationship_StandardItem");
			}

			if (!isNullOrEmpty(strRelPattern)) {
				// The organization is the company of the user in the context, not of
				// sOriginatorId; that argument only decides whether the link is made at all.
				DomainObject organization = DomainObject.newInstance(context,
						PersonUtil.getUserCompanyId(context));
				DomainRelationship.connect(context, organization,
						strRelPattern, this);
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(CFGMDLPC);

	}

	/**
	 * Add a connection between the current configuration and its parent, if exists
	 * 
	 * @param context
	 *            the context Object
	 * @param sBasedOnContextId
	 *            Product Configuration is created from a context, an existing PC
	 *            or an external context.
	 * @throws FrameworkException
	 *             if invalid input or objects
	 */
	private void connectToParent(Context context, String sBasedOnContextId)
			throws FrameworkException {

		ConfigTrace.TraceIn(CFGMDLPC,
				"connectToParent");
		ConfigTrace.Trace(CFGMDLPC, "sBasedOnContextId="
				+ sBasedOnContextId);
		// An empty parent id returns before any connection is made, so the object is left without
		// a parent link.
		if (isNullOrEmpty(sBasedOnContextId))
			return;

		boolean resetContextPolicy = false;
		try {
			ConfigTrace.Trace(CFGMDLPC, "Connecting PC to the context parent="
					+ sBasedOnContextId);
			DomainObject ruleModel = DomainObject.newInstance(context,
					sBasedOnContextId);

			// A parent context in Release state is connected as the user agent
			String strState = ruleModel.getInfo(context,
					"current");
			ConfigTrace.Trace(CFGMDLPC, "parent context state="
					+ strState);
			// Only a parent in state "Release" switches to the user agent; any other state,
			// including empty, connects as the caller. Every push must be matched by exactly one
			// pop, which the finally block does when resetContextPolicy is set.
			if ("Release".equals(strState)) {
				ContextUtil.pushContext(context,
						PropertyUtil.getSchemaProperty(context,
								"person_UserAgent"), "", "");
				resetContextPolicy = true;
			}

			// Connect the parent context to the product configuration
			DomainRelationship.connect(
					context,
					ruleModel,
					PropertyUtil.getSchemaProperty(context,
							"relationship_ProductConfiguration"),
					this);

			DomainRelationship.connect(
					context,
					ruleModel,
					PropertyUtil.getSchemaProperty(context,
							"relationship_FeatureProductConfiguration"),
					this);

			ConfigTrace.Trace(CFGMDLPC, "PC connection to its parent has been established successfully.");

		} catch (Exception e) {
			throw new FrameworkException(e);
		} finally {
			
			// The pop is tied to resetContextPolicy so it runs only after a successful push, also
			// when a connect call throws; popping without a push would unwind a context frame this
			// method does not own.
			if (resetContextPolicy) {
				ContextUtil.popContext(context);
				ConfigTrace.TraceOut(CFGMDLPC);
			}
		}
	}

}
