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
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;
import com.calnera.apps.domain.util.MqlUtil;
import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import java.util.HashSet;
import java.util.Set;
import java.util.Iterator;
import com.lanvebex.enovia.governance.modeler.AutoPromoteFirstRevision;
import jakarta.json.JsonValue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import matrix.db.RelationshipType;
import java.io.StringWriter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import matrix.db.BusinessObjectWithSelect;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import com.calnera.apps.domain.util.mxType;
import com.calnera.apps.domain.DomainConstants;
import com.lanvebex.enovia.configuration.modeler.util.ConfigurationService;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.lanvebex.vplm.config.services.ConfigUnitDataForFilterBinary;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.calnera.apps.domain.util.FrameworkUtil;



/**
 * This java program is used for enabling a Product Configuration
 * object in the configuration module
 * <code>ProductConfiguration</code>.
 * <p>
 * The <code>ProductConfiguration</code> class represents a product configuration on the server.
 * <p>
 * Product configuration whose selected options and context (model, model version, manufacturing
 * plan, milestone, start date) are turned into a filter expression XML, then compiled into filter
 * binaries on the configuration and on its units.
 */
@SuppressWarnings({ "serial", })
public class ProductConfiguration extends ConfigurationSpecification implements
		IConfigurationSpecification {

	// Class name passed to ConfigTrace by the earlier methods; the later methods repeat the same
	// text as a literal, so both forms land in the same trace category and a change to one does
	// not change the other.
	private static final String CFGMDLPC = "com.lanvebex.enovia.configuration.modeler.ProductConfiguration"; 
	// Rule compliancy values. getRuleCompliancyStatus starts from INVALID_TEXT, and the solver
	// checks below write the literal strings Valid and Invalid, which equal these constants, so
	// the attribute can be compared against them.
	public static final String VALID_TEXT = "Valid";
	public static final String INVALID_TEXT = "Invalid";
	// Completeness values. getCompletenessStatus accepts only these three, compared without case,
	// and checkPCCompletenessStatus returns one of them, with Complete as its starting value.
	public static final String PARTIAL_TEXT = "Partial";
	public static final String COMPLETE_TEXT = "Complete";
	public static final String HYBRID_TEXT = "Hybrid";

	
	// Selection status values stored on Selected Options connections. The solver may answer with
	// these words or with numeric codes; processAndClassifySolverOutput maps 1 to Chosen, 2 to
	// Required, -1 to Dismissed, -2 to Incompatible and -3 to Unselected, while Default is matched
	// only by its word.
	public static final String CONFIGURATION_SELECTION_STATUS_RANGE = "range";
	public static final String CONFIGURATION_SELECTION_STATUS_CHOSEN = "Chosen";
	public static final String CONFIGURATION_SELECTION_STATUS_DISMISSED = "Dismissed";
	public static final String CONFIGURATION_SELECTION_STATUS_REQUIRED = "Required";
	public static final String CONFIGURATION_SELECTION_STATUS_INCOMPATIBLE = "Incompatible";
	public static final String CONFIGURATION_SELECTION_STATUS_DEFAULT = "Default";
	public static final String CONFIGURATION_SELECTION_STATUS_UNSELECTED = "Unselected";

	// Name of the JSON array that createConfigCriteriaJSON writes and that
	// processAndClassifySolverOutput and the clone and move validations read back from a solver
	// answer.
	public static final String CONFIGURATION_CRITERIA_TEXT= "configurationCriteria";

	// Sales intent values understood by connectToOrganization: the custom value links the company
	// through Custom Item, the standard value through Standard Item. createProductConfiguration
	// passes the standard value.
	public static final String RANGE_VALUE_CUSTOM_CONFIGURATION	= "Custom Configuration";
	public static final String RANGE_VALUE_STANDARD_CONFIGURATION	= "Standard Configuration";

	private static final String VALUE_SUFFIX = ".Value";

	// Selection mode words. getPCContentsInXML compares the stored selection mode with Build, and
	// generateFilterExpressionXML with Build and Refine, both without case.
	private static final String MODE_BUILD = "Build";
	public static final String MODE_REFINE = "Refine";

	// Context of the last call to getPCContentsInXML: the model physical id and name and the model
	// version physical id. They stay null until that call, and updateFilterBinaries reads them
	// right after making it.
	private String _contextModelPID = null;
	private String _contextModelName = null;
	private String _contextMVPID = null;
	// Starts true; getPCContentsInXML sets it to whether the stored selection mode equals Build
	// without case, and updateFilterBinaries passes the value for every unit it recomputes.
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
		// Only the raw object id is taken from the decorated id; the rest of the decoration is not
		// kept on the instance.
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
		// An empty where clause puts no condition on the search, so every product configuration
		// visible to the owner pattern is returned.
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
		// Starts as an empty list, but it is replaced by the search result; a failed search throws
		// instead of returning this empty list.
		MapList pcMapList = new MapList();

		try {

			// Null or empty selects fall back to the basic selects, so each returned map carries
			// at least those keys.
			if (objectSelects == null || objectSelects.size() < 1)
				objectSelects = getBasicObjectSelects(context);

			// A blank owner pattern is widened to the wildcard, matching all owners.
			if (isNullOrEmpty(ownerPattern))
				ownerPattern = "*";

			// The symbolic name type_ProductConfiguration is resolved to the schema type name
			// before the search; the remaining arguments go to findObjects unchanged together with
			// the where clause and selects.
			pcMapList = findObjects(context, PropertyUtil
					.getSchemaProperty(context,
							"type_ProductConfiguration"),
					null, null,
					ownerPattern, null,
					whereClause, true, objectSelects);

		} catch (Exception e) {
			// Any failure, including a malformed where clause, comes back as FrameworkException
			// wrapping the cause.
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
		// Reads exactly the given selects from this object through getObjectInfo; no default
		// selects are added here, so an empty list gives an empty map.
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

			// A fresh DomainObject is built from this instance's id so the write lands on the
			// stored object.
			DomainObject productCfgObject = DomainObject.newInstance(context,
					getObjectId(context));

			// An empty map skips the write entirely; a null map fails inside the try and is
			// rethrown wrapped.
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

		// Replaced by the attribute read below; it is never returned on failure because every
		// failure throws, so callers see either the stored value or an exception.
		String strRCS = INVALID_TEXT;
		// Launch the query
		try {

			DomainObject productCfgObject = DomainObject.newInstance(context,
					getObjectId(context));

			// The selectable has the form attribute[Name], with the name resolved from its
			// symbolic key; the stored value is returned as is, without checking it against
			// VALID_TEXT or INVALID_TEXT.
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
		// Starts empty, so a read that yields nothing fails the check below rather than returning
		// an empty status.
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

		// Anything other than Partial, Complete or Hybrid raises the completeness status error
		// instead of returning. For example, the Unknown value that clone and move write on reset
		// makes this method throw until completeness has been checked again.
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

		// Stays empty only on paths that throw, so a returned value is the id of a new connection.
		String relationShipId = "";
		ConfigTrace.TraceIn(CFGMDLPC,
				"connectToTopLevelPart");
		ConfigTrace.Trace(CFGMDLPC, "sTopLevelPart="
				+ sTopLevelPart);
		// Blank input is rejected before any database work, so no object is loaded and no
		// connection is attempted.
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

			// The Top Level Part relationship runs from this configuration to the external part;
			// clone later removes such a connection from a new copy and move skips configurations
			// that have one.
			DomainRelationship neww = DomainRelationship
					.connect(
							context,
							this,
							PropertyUtil
									.getSchemaProperty(
											context,
											"relationship_TopLevelPart"),
							external);

			// getName on the new relationship gives the value returned as the connection id.
			relationShipId = neww.getName();
		} catch (Exception e) {
			// The failure is logged at SEVERE only when logging is enabled, then rethrown wrapped.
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
		// Same as the full form with no variant parameter map; the selections and range values
		// pass through unchanged.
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

		// Stays empty if creation fails, but that path throws, so a returned id always names a
		// created object.
		String productCfgId = "";
		ConfigTrace.TraceIn(CFGMDLPC,
				"createCfgSpec");
		try {
			// Creation and the setting of selections share this transaction; a failure in either
			// one aborts it and is rethrown wrapped.
			ContextUtil.startTransaction(context, true);

			// Derived-from id and option list are passed as null, so only the object, its
			// attributes and its organization and parent connections are made here; the selections
			// are set after.
			productCfgId = createProductConfiguration(context, sType, sName,
					sRevision, sPolicy, sOriginator, sMarketingName, sBasedOnContextId,
					null, null);

			// Points this instance at the new object so that setSelectedOptions writes its
			// connections to it.
			setId(productCfgId);

			ConfigTrace.Trace(CFGMDLPC,
					"Updating new created Product Configuration with.....");
			ConfigTrace.Trace(CFGMDLPC, "Selected Options: " + mapChosenVariantSelectionRule);
			ConfigTrace.Trace(CFGMDLPC, "Variant Parameter: " + mapRangeValue);
			ConfigTrace.Trace(CFGMDLPC, "Variant Parameter: " + mapVariantParameter);
			// Sets the chosen variant selections, the range values and the variant parameters in
			// one call of the inherited setter.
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

		// The license is checked before any input validation, so a user without the license gets
		// the license error even with bad input, and nothing is created.
		try {
			// Check License
			FrameworkLicenseUtil.checkLicenseReserved(context,	new String[] { "ENO_CFE_TP" });
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		// Type, marketing name and parent context are mandatory; name, revision, policy and
		// originator may be blank because they get defaults or are passed on as given.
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

		// Everything from autonaming to the derived-from link runs in this transaction, so a
		// failure at any step, for example an obsolete derived-from model type, also removes the
		// newly created object.
		try {
			ContextUtil.startTransaction(context, true);

			// Generate object name when it is blank
			if (isNullOrEmpty(sName))
				sName = GovernanceModelerAutonamingServices.getAutonamedId(
						context, "Class", sType);

			typePC = sType;

			// createObject makes this instance refer to the new object, which is why getObjectId
			// right after returns its id.
			createObject(context, typePC, sName, sRevision, sPolicy, null);

			productCfgId = getObjectId(context);

			// The originator defaults to the connected user; it is then stored in the Originator
			// attribute and decides whether the organization link is made.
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
			// The marketing name is written unconditionally since it was checked non-empty above.
			attributesMap
					.put(PropertyUtil.getSchemaProperty(context,
							"attribute_MarketingName"),
							sMarketingName);
			// Product configuration purpose is Evaluation by default
			attributesMap
			.put(PropertyUtil.getSchemaProperty(context,
					"attribute_ProductConfigurationPurpose"),
					"Evaluation");

			// All attributes are written in one call, including the Evaluation purpose that
			// getPCContentsInXML later compares with the localized Evaluation value.
			setAttributeValues(context, attributesMap);

			// Passes the standard intent, so the company of the connected user is linked through
			// Standard Item.
			connectToOrganization(context, sOriginator,
					RANGE_VALUE_STANDARD_CONFIGURATION);

			// Links the parent context after the attributes are set; connectToParent switches to
			// the user agent when the parent is released.
			connectToParent(context, sBasedOnContextId);

			// Options given as a MapList are set here; createCfgSpec passes null and sets its
			// selection maps afterwards instead.
			if (mapChosenOptionSelectionRule != null
					&& mapChosenOptionSelectionRule.size() > 0)
				setSelectedOptions(context, mapChosenOptionSelectionRule);

			String typeFunctionCfg = PropertyUtil
			.getSchemaProperty(context,	"type_ProductConfiguration");


			// Only a non-blank derived-from id is handled; an obsolete model type is refused with
			// a resource bundle message in the session language before any link is made.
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
			// Aborting undoes the object creation too, because it happened after startTransaction.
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

		// Nothing to link without an originator or a sales intent; the trace is closed before the
		// early return.
		if (isNullOrEmpty(sOriginatorId) || isNullOrEmpty(sSalesIntent)) {
			ConfigTrace.TraceOut(CFGMDLPC);
			return;
		}

		try {

			String strRelPattern = null;
			// Only the two known intents choose a relationship; any other value leaves the pattern
			// null and the link is skipped without error.
			if (sSalesIntent.equals(RANGE_VALUE_CUSTOM_CONFIGURATION)) {
				strRelPattern = PropertyUtil.getSchemaProperty(context,
						"relationship_CustomItem");
			} else if (sSalesIntent.equals(RANGE_VALUE_STANDARD_CONFIGURATION)) {
				strRelPattern = PropertyUtil.getSchemaProperty(context,
						"relationship_StandardItem");
			}

			if (!isNullOrEmpty(strRelPattern)) {
				// The organization is the company of the connected user, found through PersonUtil;
				// sOriginatorId only decides whether a link is made at all.
				DomainObject organization = DomainObject.newInstance(context,
						PersonUtil.getUserCompanyId(context));
				// The connection runs from the organization to this configuration.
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
		// A blank parent id means there is nothing to connect.
		if (isNullOrEmpty(sBasedOnContextId))
			return;

		// Records whether the user agent context was pushed, so the finally block pops it exactly
		// once.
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
			// Only the exact state name Release triggers the switch to the user agent; any other
			// state connects as the current user.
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
			
			// Pops only when a push happened, whether the connections succeeded or failed.
			if (resetContextPolicy) {
				ContextUtil.popContext(context);
				ConfigTrace.TraceOut(CFGMDLPC);
			}
		}
	}

	// Checks the selected options against the rules of the context product with a solver node and
	// measures completeness against the feature structure, returning a map with keys
	// RuleCompliancyStatus and CompletenessStatus. The two flags decide only whether the statuses
	// are written to attributes; the returned map holds both either way. When the first check
	// finds the rules broken and isUpdateRuleStatus is set, incompatible selections are deleted,
	// missing required ones are added and the status becomes Valid.
	public Map<String, String> validateForRuleConsistencyAndCompleteness(Context context, boolean isUpdateRuleStatus, boolean isUpdateCompletenessStatus) throws Exception {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "getSelectedOptions");

		String RELATIONSHIP_SELECTED_OPTIONS = null; 
		String ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = null; 
		String SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = null; 
		String ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA = null; 
		String SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA = null; 
		String ATTRIBUTE_DEFAULT_SELECTION = null; 
		String SELECT_ATTRIBUTE_DEFAULT_SELECTION = null; 
		String TYPE_CONFIGURATION_OPTION = null; 
		String TYPE_CONFIGURATION_FEATURE = null; 

		// Schema names are resolved once per call and turned into attribute[...] selectables used
		// for reading the feature structure and for matching solver ids to selections.
		RELATIONSHIP_SELECTED_OPTIONS = PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions");
		ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType");
		SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = "attribute[" + ATTRIBUTE_CONFIGURATION_SELECTION_TYPE + "]";
		ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");
		SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA = "attribute[" + ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA + "]";
		ATTRIBUTE_DEFAULT_SELECTION = PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection");
		SELECT_ATTRIBUTE_DEFAULT_SELECTION = "attribute[" + ATTRIBUTE_DEFAULT_SELECTION + "]";
		TYPE_CONFIGURATION_OPTION = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");
		TYPE_CONFIGURATION_FEATURE = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
		// Context type name used when compiling the effectivity filter of the context product.
		String strProductRevisionObjectType = "ProductRevision";

		Map<String, String> mapStatus = new HashMap<>();
		String strContextFLId=null;
		String strContextObjectId=null;
		String strEffectivityFilter=null;
		String strRuleConsistencyStatus = "";
		String strCompletenessStatus = "";
		ConfiguratorSolverManager configuratorSolverManager = null;
		String strSolverNodeId = "";

		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "validateForRuleConsistencyAndCompleteness");

		// Requires this instance to point at a stored configuration; the check runs before any
		// transaction is opened.
		if (isNullOrEmpty(this.getObjectId(context))) {
			throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, 
					"CfgDictionaryMdl",
					"CfgDictionaryMdl.Error.ProductConfigurationInstanceError"));
		}
		try{

			ContextUtil.startTransaction(context,true);
			long lStart_LocalTime_MS = System.currentTimeMillis();
			
			// The context is the object holding this configuration through Product Configuration;
			// for a logical feature the product is looked up separately and the feature id is kept
			// for the completeness structure.
			strContextObjectId = getContextObjectId(context);
			boolean isContextAProduct = true;
			
			if(isKindOfObject(context,strContextObjectId,PropertyUtil.getSchemaProperty(context,"type_LogicalFeature")))
			{
				strContextFLId = strContextObjectId;
				strContextObjectId = getContextProductObjectId(context);
				isContextAProduct = false;
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","isContextAProduct="+isContextAProduct);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","CxtFLId="+strContextFLId);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","ContextObjId="+strContextObjectId);

			// The physical id taken from the product's model details keys the filter compilation
			// and the rules JSON below.
			Product prod = new Product(strContextObjectId);
			// Get the physical id of the product
			StringList MODEL_SELECTS = new StringList("physicalid");
			Map<?, ?> mpProdModelDetails = prod.getModelDetails(context, MODEL_SELECTS);
			String strProductId = (String) mpProdModelDetails.get("physicalid");

			// pcgc is bound to the model and compiles the filter and builds the features JSON; pc
			// is bound to the context product and builds the rules JSON.
			ConfigurationGovernanceCommon pcgc = new ConfigurationGovernanceCommon(strProductId);
			ConfigurationGovernanceCommon pc = new ConfigurationGovernanceCommon(strContextObjectId);
			// The effectivity filter XML of the context product is compiled for the
			// ProductRevision context type; the compiled binary then limits the feature structure
			// and the rules to what applies to this product.
			strEffectivityFilter = prod.buildXMLFilterExpression(context, strProductId, strContextObjectId);
			StringList slProductRevisions= new StringList(strProductRevisionObjectType);
			String strFilterCompiledBinary=pcgc.getFilterCompiledBinary(context, strEffectivityFilter, strProductId,slProductRevisions);
					
			//Populate the feature structure
			ConfigurationGovernanceCommon cgc =new ConfigurationGovernanceCommon(strContextObjectId);
			// Object and connection selects for the feature structure; the physical ids of objects
			// and connections are the values the solver JSON and the selections are matched on.
			StringList slFeatureObjectSelects = new StringList("id");
			slFeatureObjectSelects.add("name");
			slFeatureObjectSelects.add("physicalid");
			slFeatureObjectSelects.add("logicalid");
			slFeatureObjectSelects.add(SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_TYPE);

			StringList slFeatureRelSelects = new StringList("id[connection]");
			slFeatureRelSelects.add("name[connection]");
			slFeatureRelSelects.add("physicalid[connection]");
			slFeatureRelSelects.add("logicalid[connection]");
			slFeatureRelSelects.add(SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA);
			slFeatureRelSelects.add(SELECT_ATTRIBUTE_DEFAULT_SELECTION);

			long lStarttime=System.currentTimeMillis();
			// Reads the configuration feature structure under the context product through the
			// compiled filter.
			MapList mlFeatures =  cgc.getCfgFeatureStructure(context, slFeatureObjectSelects, slFeatureRelSelects,strFilterCompiledBinary, (short) 0, true);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Time for getCfgFeatureStructure call = " + (System.currentTimeMillis() - lStarttime));

			//Instantiate ConfiguratorSolverManager
			configuratorSolverManager=new ConfiguratorSolverManager();

			//Create solver node 
			strSolverNodeId=configuratorSolverManager.createSolverNode();
			IConfiguratorSolverNode iConfiguratorSolverNode = configuratorSolverManager.getSolverNode(strSolverNodeId);
			//createFeaturesJSON
			JsonObject inputJson = pcgc.createFeaturesInputJson(context, mlFeatures);
			// The rules JSON is built against the same features and filter as the features JSON,
			// so the ids in rules and features agree.
			JsonObject inputRulesJson = pc.createRulesInputJson(context, strProductId, mlFeatures,strFilterCompiledBinary);

			//Provide the JSON to the solver node to initialize it 
			iConfiguratorSolverNode.initSolverWithJSONs(inputJson.toString(), inputRulesJson.toString());

			// get selected criteria from the PC object
			MapList mlSelectedCriteria = getSelectedOptions(context, "");

			//Check Rule consistency
			strRuleConsistencyStatus = checkPCRulesConsistency(context, iConfiguratorSolverNode, mlSelectedCriteria);
			mapStatus.put("RuleCompliancyStatus", strRuleConsistencyStatus);

			// Completeness needs the selections grouped as a feature with its options, which
			// formatCfgFeatureStructure produces.
			MapList mlFormattedCriteria = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context, mlSelectedCriteria);

			//Use the structure of the context logical feature for the completeness check
			if(!isContextAProduct)	{
				ConfigurationGovernanceCommon pccgc = new ConfigurationGovernanceCommon(strContextFLId);
				mlFeatures =  pccgc.getCfgFeatureStructure(context, slFeatureObjectSelects, slFeatureRelSelects,strFilterCompiledBinary, (short) 0, true);
			}
			
			//Check completeness
			strCompletenessStatus = checkPCCompletenessStatus(context, mlFormattedCriteria, mlFeatures);
			mapStatus.put("CompletenessStatus", strCompletenessStatus);

			if (isUpdateRuleStatus) {
				long lt = System.currentTimeMillis(); 

				// Second pass only when the first found the rules broken: only Chosen and
				// Dismissed selections and their codes 1 and -1 are sent, so the solver can deduce
				// the required and incompatible options itself.
				if (strRuleConsistencyStatus.equalsIgnoreCase("Invalid")) {
					//Call solver node again
					StringList stateFilterList = new StringList();
					stateFilterList.add("Chosen");
					stateFilterList.add("Dismissed");
					stateFilterList.add("1");
					stateFilterList.add("-1");
					JsonObjectBuilder jsonObjectBuilder = createConfigCriteriaJSON(context, mlSelectedCriteria, stateFilterList);
					JsonObject jsonInputOptions = jsonObjectBuilder.build();
					long lSolverTime = System.currentTimeMillis();
					// solveAndDiagnoseAll answers with each criterion and its state; an empty
					// answer keeps the status Invalid.
					String solverResultString =iConfiguratorSolverNode.solveAndDiagnoseAll(jsonInputOptions.toString());
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Time for solveAndDiagnoseAll call = " + (System.currentTimeMillis() - lSolverTime));

					if (GovernanceModelerCommon.isNullOrEmpty(solverResultString)) {
						strRuleConsistencyStatus = "Invalid";
					} else {
						// Indexes the selections by the id the solver uses: a feature by its
						// physical id and an option by the physical id of its feature-option
						// connection, which is the Id createConfigCriteriaJSON sends for options.
						Map<String, Map<String, ?>> mpObjectIdDetails = new HashMap<>();
						String strObjectId = "";
						Map<String, ?> features = null;
						int nSelectedOptionsSize = mlSelectedCriteria == null ? 0 : mlSelectedCriteria.size();
						for (int i = 0; i < nSelectedOptionsSize; i++) {
							features = (Map<String, Object>) mlSelectedCriteria.get(i);
							if (((String) features.get("type")).equalsIgnoreCase(TYPE_CONFIGURATION_FEATURE)) {
								strObjectId = (String) features.get("physicalid");
								mpObjectIdDetails.put(strObjectId, (Map<String, ?>) features);
							} 
							if(((String) features.get("type")).equalsIgnoreCase(TYPE_CONFIGURATION_OPTION)) {
								strObjectId = (String) features.get("physicalid[connection]");
								mpObjectIdDetails.put(strObjectId, (Map<String, ?>) features);
							}
						}
						
						// Splits the answer into lists by state; only the Required and
						// Incompatible lists drive the corrections here.
						Map<String, Object> mpCategoryObjects = processAndClassifySolverOutput(context, solverResultString);
						StringList slRequired = (StringList) mpCategoryObjects.get("Required");
						StringList slIncompatible = (StringList) mpCategoryObjects.get("Incompatible");
						String connectionId;
						Map<String, Object> mpConnection;
						String strRequiredObjectId[] = {};

						// remove the connections of the incompatible criteria
						int nIncompatibleSize = slIncompatible == null ? 0 : slIncompatible.size();
						for (int i = 0; i < nIncompatibleSize; i++) {
							if (mpObjectIdDetails.containsKey((String) slIncompatible.get(i))) {
								mpConnection = (Map<String, Object>) mpObjectIdDetails.get((String) slIncompatible.get(i));
								connectionId = (String) mpConnection.get("relationship[" + RELATIONSHIP_SELECTED_OPTIONS + "].physicalid");
								strRequiredObjectId = new String[1];
								strRequiredObjectId[0] = connectionId;
								MqlUtil.mqlCommand(context, "delete connection $1", strRequiredObjectId);
							}
						}

						// add the required criteria that are not selected yet
						MapList mlRequiredCriteria = new MapList();    
						// Required ids not yet selected are queued as maps keyed by the id with an
						// empty attribute map; setSelectedOptions then connects them.
						int nRequiredSize = slRequired == null ? 0 : slRequired.size();
						for (int i = 0; i < nRequiredSize; i++) {
							if (!mpObjectIdDetails.containsKey((String) slRequired.get(i))) {
								Map<String, Object> mpRequiredCriteria = new HashMap<>();
								mpRequiredCriteria.put((String) slRequired.get(i), new HashMap<String, Object>());
								mlRequiredCriteria.add(mpRequiredCriteria);
							}
						}

						if (!mlRequiredCriteria.isEmpty()) {
							setSelectedOptions(context, mlRequiredCriteria);
						}
						// After the corrections the status is set to Valid without solving again.
						strRuleConsistencyStatus = "Valid";
					}

					mapStatus.put("RuleCompliancyStatus", strRuleConsistencyStatus);
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Time to construct second json and solveAndDiagnoseAll call = " + (System.currentTimeMillis() - lt));
				}

				// Recompute the list price of a valid configuration
				if (strRuleConsistencyStatus.equalsIgnoreCase("Valid")) {
					if (!isListPriceUpToDate(context)) {
						recomputeTotalListPrice(context, mlSelectedCriteria, true);
					}
				}

				// The rule status attribute is written only inside the isUpdateRuleStatus branch,
				// after any corrections.
				setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), strRuleConsistencyStatus);
			}

			// Completeness is written independently of the rule status flag.
			if (isUpdateCompletenessStatus) {
				setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_CompletenessStatus"), strCompletenessStatus);
			}
			ContextUtil.commitTransaction(context);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "validateForRuleConsistencyAndCompleteness Time(ms) = " + (System.currentTimeMillis() - lStart_LocalTime_MS));

		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		} finally {
			// Deletes the node whether validation succeeded or failed; an exception from the
			// deletion is thrown from the finally block and takes the place of one already
			// propagating.
			if(!isNullOrEmpty(strSolverNodeId) && null != configuratorSolverManager) {
				try {
					configuratorSolverManager.deleteSolverNode(strSolverNodeId);
				} catch(Exception e) {
					throw new FrameworkException(e);
				}
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Solver instance (node) used in validateForRuleConsistencyAndCompleteness has been deleted.");
			}
		}
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "mapStatus="+mapStatus);
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return mapStatus;
	}

	// Sends the Required, Chosen and Default selections, plus the numeric codes 1 and 2, to solve
	// on an already loaded node and reports Invalid when the answer is empty, Valid otherwise.
	// Dismissed selections are not sent, so they do not restrict this check. The node is not reset
	// here; callers load it with features and rules first, and clone and move reset it per
	// configuration.
	private String checkPCRulesConsistency(Context context, IConfiguratorSolverNode iConfiguratorSolverNode, MapList mlSelectedCriteria)throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "checkPCRulesConsistency");
		long lStartLocalTimeMS = System.currentTimeMillis();
		String solverResultString = "";
		String strStatus = "";
		try {
			StringList stateFilterList = new StringList();
			stateFilterList.add("Required");
			stateFilterList.add("Chosen");
			stateFilterList.add("Default");
			stateFilterList.add("1");
			stateFilterList.add("2");
			JsonObjectBuilder jsonObjectBuilder = createConfigCriteriaJSON(context, mlSelectedCriteria, stateFilterList);
			JsonObject jsonInputOptions = jsonObjectBuilder.build();
			long lSolverTimeMS = System.currentTimeMillis();
			solverResultString = iConfiguratorSolverNode.solve(jsonInputOptions.toString());
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "checkPCRulesConsistency: Time taken for solvernode solve API = " + (System.currentTimeMillis() - lSolverTimeMS));
			// An empty answer marks the set as unsolvable; any non-empty text counts as Valid
			// without being parsed.
			strStatus = isNullOrEmpty(solverResultString) ? "Invalid" : "Valid";
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "checkPCRulesConsistency Time(ms) = " +(System.currentTimeMillis() - lStartLocalTimeMS)+", strConsistencyStatus: "+strStatus);
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return strStatus;
	}

	// Decides Complete, Partial or Hybrid from formatted selections, where each entry may hold a
	// Feature map and an Options list, against context features, where only entries with a Feature
	// map count. Complete is returned unless one of the checks below finds otherwise.
	private String checkPCCompletenessStatus(Context context, MapList mlSelectedCriteria, MapList mlContextFeatures) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "checkPCCompletenessStatus");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "check PC completeness status");
		
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "selected options="+mlSelectedCriteria);		
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "context feature options="+mlContextFeatures);

		long lStartLocalTimeMS = System.currentTimeMillis();
		// Starting value; it survives only when every examined feature passes.
		String strCompletenessStatus="Complete";
		// Selectables resolved per call; these keys must match those in the formatted maps built
		// from the selections.
		String SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
		String SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA ="attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria") + "]";
		String SELECT_ATTRIBUTE_CFG_SELECTION_STATUS="attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionStatus") + "]";

		String KEYIN_VALUE_ATTRIBUTE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_KeyInValue") + "]";
		
		// MUST marks a feature that has to be configured; Single allows one counted choice and
		// Multiple needs at least one.
		String CONFIGURATIONSELECTION_CRITERIA_MUST = "MUST";
		String CONFIGURATIONSELECTION_TYPE_SINGLE = "Single";
		String CONFIGURATIONSELECTION_TYPE_Multiple = "Multiple";
		
		try {

			MapList mlSelectedOptions;
			Map<String, ?> mapSelectedFeature;
			Map<String,Object> map ;
			Map<Object,Object> mapFeatureIds;
			Set<Object> stContextMust = new HashSet<>();
			Set<Object> stUserSelectedMUST ;
			Object selectionType;

			int nSelectedOptionSize = mlSelectedCriteria.size();
			int nContextSize ;

			// get the features which are required in Product Dictionary
			Map<Object,Object> mlConSelectionType = new HashMap<>();
			stUserSelectedMUST = new HashSet<>();
			nContextSize= mlContextFeatures.size();
			for(int k=0;k<nContextSize;k++)
			{
				map=(Map<String,Object>)mlContextFeatures.get(k);
				if(map.containsKey("Feature")){
					mapFeatureIds = (Map<Object,Object>)map.get("Feature");
					mlConSelectionType.put(mapFeatureIds.get("physicalid"),mapFeatureIds.get(SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_TYPE));
					if(((String)mapFeatureIds.get(SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA)).equalsIgnoreCase("MUST"))
					{
						stContextMust.add(mapFeatureIds.get("physicalid"));
					}
				}
			}
			// get the features which are required in cfg card
			for(int m = 0; m <nSelectedOptionSize; m++)
			{
				if(((Map<String, ?>)mlSelectedCriteria.get(m)).containsKey("Feature"))
				{
					map=(Map<String,Object>)mlSelectedCriteria.get(m);
					map=(Map<String,Object>)map.get("Feature");
					if(CONFIGURATIONSELECTION_CRITERIA_MUST.equalsIgnoreCase((String)map.get(SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA)))
					{
						stUserSelectedMUST.add(map.get("physicalid"));
					}
				}
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "feature size in dictionary "+stContextMust.size());
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "feature size in selected options "+stUserSelectedMUST.size());
			// if features which are in selected map are less than context, we can stop call at that time itself 
			if(stContextMust.size()>stUserSelectedMUST.size())
			{
				strCompletenessStatus = "Partial";
			}
			else
			{
				// else we check for each selected required feature whether the options over there are satisfying the condition
				for (int i = 0; i < nSelectedOptionSize; i++)
				{
					// every element is a pair of a feature and its options
					//  </Feature , options>
					map = (Map<String, Object>)mlSelectedCriteria.get(i);
					// Entries without a Feature map are skipped here.
					if(!map.containsKey("Feature"))
						continue;
					//get only feature section
					mapSelectedFeature = (Map<String, String>)  map.get("Feature");
					// Only selected MUST features are examined; the selection type is looked up
					// from the context by the same physical id, so a feature missing from the
					// context gets null and neither rule below applies to it.
					if(stUserSelectedMUST.contains((String)mapSelectedFeature.get("physicalid")))
					{
						selectionType=mlConSelectionType.get((String)mapSelectedFeature.get("physicalid"));
						// get the selected option for feature
						mlSelectedOptions = (MapList)  map.get("Options");
						MapList mlOptions = new MapList();

						nContextSize = mlSelectedOptions.size();
						String strOptionStatus;
						for(int l=0;l<nContextSize;l++)
						{
							Map<String,Object> mapContextOption = (Map<String,Object>)mlSelectedOptions.get(l);
							// Only options whose status is Chosen, Default or Required count as a
							// choice; Dismissed and Incompatible ones do not.
							strOptionStatus=(String)mapContextOption.get(SELECT_ATTRIBUTE_CFG_SELECTION_STATUS);
							if("Chosen".equalsIgnoreCase(strOptionStatus) || "Default".equalsIgnoreCase(strOptionStatus) || "Required".equalsIgnoreCase(strOptionStatus))
								mlOptions.add(mapContextOption);
						}

						// get the keyin value ( if any ) from feature section
						Object objKeyIn = mapSelectedFeature.containsKey(KEYIN_VALUE_ATTRIBUTE) ? mapSelectedFeature.get(KEYIN_VALUE_ATTRIBUTE) : "";

						// A non-empty key-in value on the feature counts as one more choice.
						if(!isNullOrEmpty((String)objKeyIn))
						{
							mlOptions.add(mapSelectedFeature);
						} 

						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","selection type="+selectionType);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","option List="+mlOptions);							

						// Single with two counted choices, for example one Chosen and one Default
						// option, gives Hybrid; with none it gives Partial. The first failing
						// feature ends the loop.
						if(CONFIGURATIONSELECTION_TYPE_SINGLE.equalsIgnoreCase((String)selectionType))
						{
							if(mlOptions !=null && mlOptions.size()>1){
								strCompletenessStatus="Hybrid";
								break;
							}else if(mlOptions !=null && mlOptions.size()<1){//no option and no keyed-in value
								strCompletenessStatus="Partial";
								break;
							}
						}
						else if(CONFIGURATIONSELECTION_TYPE_Multiple.equalsIgnoreCase((String)selectionType))
						{
							if(mlOptions !=null && mlOptions.size()<1){//no option and no keyed-in value
								strCompletenessStatus="Partial";
								break;
							}
						}
					}
				}
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "strCompletenessStatus: " + strCompletenessStatus);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return strCompletenessStatus;

	}

	// Parses the solver answer and sorts the Id of each configurationCriteria entry by its State,
	// accepting the state words without case or their numeric codes. The returned map always has
	// the six keys Unselected, Chosen, Required, Incompatible, Dismissed and Default, each with a
	// possibly empty list; states not listed are dropped.
	private Map<String, Object> processAndClassifySolverOutput(Context context, String solverResultString) throws  FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "processAndClassifySolverOutput");
		Map<String, Object> mpCategoryIds;
		String strId;
		String strState;
		try {
			mpCategoryIds = new HashMap<>();
			StringList slUnselected = new StringList();
			StringList slChosen = new StringList();
			StringList slRequired = new StringList();
			StringList slIncompatible = new StringList();
			StringList slDismissed = new StringList();
			StringList slDefault = new StringList();

			// A missing configurationCriteria array, or an entry without a string Id or State,
			// makes the JSON API throw, which is rethrown wrapped.
			JsonObject solverResult = GovernanceModelerCommon.getJsonObjectFromJsonString(solverResultString);
			JsonArray configurationCriteria = solverResult.getJsonArray("configurationCriteria");
			int nresultJson = configurationCriteria.size();

			for (int i = 0; i < nresultJson; i++) {
				JsonObject option = configurationCriteria.getJsonObject(i);
				strId = option.getString("Id");
				strState = option.getString("State");
				// Example: an entry with State 2 goes into Required, one with State -2 into
				// Incompatible, and one with State Default into Default.
				if (strState.equalsIgnoreCase("Chosen") || strState.equalsIgnoreCase("1")) {
					slChosen.add(strId);
				} else if (strState.equalsIgnoreCase("Required") || strState.equalsIgnoreCase("2")) {
					slRequired.add(strId);
				}else if (strState.equalsIgnoreCase("Incompatible") || strState.equalsIgnoreCase("-2")) {
					slIncompatible.add(strId);
				} else if (strState.equalsIgnoreCase("Default")) {
					slDefault.add(strId);
				}else if (strState.equalsIgnoreCase("Unselected") || strState.equalsIgnoreCase("-3")) {
					slUnselected.add(strId);
				} else if (strState.equalsIgnoreCase("Dismissed") || strState.equalsIgnoreCase("-1")) {
					slDismissed.add(strId);
				}
			}
			mpCategoryIds.put("Unselected", slUnselected);
			mpCategoryIds.put("Chosen", slChosen);
			mpCategoryIds.put("Required", slRequired);
			mpCategoryIds.put("Incompatible", slIncompatible);
			mpCategoryIds.put("Dismissed", slDismissed);
			mpCategoryIds.put("Default", slDefault);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return mpCategoryIds;
	}

	// Builds an object with a configurationCriteria array from selection maps, keeping only those
	// whose selection status is in stateFilterList. An option contributes the physical id of its
	// feature-option connection and its state; a feature contributes only when it has a key-in
	// value, as Id KeyIn_ plus its physical id, its state and the Value. The builder is returned
	// unbuilt so callers can build it or nest it under _data of a request.
	private JsonObjectBuilder createConfigCriteriaJSON(Context context, MapList mlOptionIds, StringList stateFilterList) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","createConfigCriteriaJSON");
		final String ID = "Id";
		final String STATE = "State";
		final String VALUE = "Value";

		String SELECT_ATTRIBUTE_CFG_SELECTION_STATUS="attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionStatus") + "]";
		String SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
		String SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA ="attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria") + "]";
		String KEYIN_VALUE_ATTRIBUTE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_KeyInValue") + "]";
		String TYPE_CONFIGURATION_OPTION = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");
		String TYPE_CONFIGURATION_FEATURE = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");

		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
		try {
			Map<String, String> mpOption;
			int nSize = mlOptionIds.size();
			JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
			for (int i = 0; i < nSize; i++) {
				JsonObjectBuilder arrayBuilderDetails = Json.createObjectBuilder();
				mpOption = (Map<String, String>) mlOptionIds.get(i);
				String oid = mpOption.get("id");
				// The kind is tested on the object id of each map, one type lookup per selection;
				// objects of neither kind are left out.
				if(isKindOfObject(context,oid, TYPE_CONFIGURATION_OPTION) ){
					String optionStatus = (String) mpOption.get(SELECT_ATTRIBUTE_CFG_SELECTION_STATUS);
					// Example: with the filter Required, Chosen, Default, 1, 2 a Dismissed option
					// is skipped, while a Chosen one is sent as its connection Id with State
					// Chosen.
					if(stateFilterList.contains(optionStatus))
					{
						arrayBuilderDetails.add(ID, (String) mpOption.get("physicalid[connection]"));
						arrayBuilderDetails.add(STATE, optionStatus);
						arrayBuilder.add(arrayBuilderDetails);
					}
				}else if(isKindOfObject(context,oid, TYPE_CONFIGURATION_FEATURE) ){
					String featureStatus = (String) mpOption.get(SELECT_ATTRIBUTE_CFG_SELECTION_STATUS);
					String keyInValue = (String)mpOption.get(KEYIN_VALUE_ATTRIBUTE);
					// A feature with a matching status but no key-in value is left out.
					if(stateFilterList.contains(featureStatus) && !isNullOrEmpty(keyInValue))
					{
						arrayBuilderDetails.add(ID, "KeyIn_"+(String) mpOption.get("physicalid"));
						arrayBuilderDetails.add(STATE, featureStatus);
						arrayBuilderDetails.add(VALUE, keyInValue);
						arrayBuilder.add(arrayBuilderDetails);
					}
				}
			}
			jsonObjectBuilder.add("configurationCriteria", arrayBuilder);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return jsonObjectBuilder;
	}

    // Creates a solver node in the given manager, loads it with features JSON built from
    // featureStructure and rules JSON for the context product, and returns the node id; deleting
    // the node is left to the caller. For a product context the model and the compiled filter are
    // found first; any other context type gets an empty model id and no filter binary.
    private String createAndLoadSolverNode(Context context, MapList featureStructure, String contextProductObjectId,
            ConfiguratorSolverManager configuratorSolverManager) throws FrameworkException {

        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "createAndLoadSolverNode");

        // Selectable reaching the object linked to this one through Product Version, used when the
        // product has no model details of its own.
        String sProdConfigRelationshipName = "relationship[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductVersion") + "]";
        String sFilterPhysicalId = null;
        String sConfiguratorSolverNodeID = "";

        // Product Rev type
        final String ProductRevType = "ProductRevision";
        String filterCompiledBinary = "";
        String modelId = "";
        String referenceId = "";
        Map modelInfo = null;

        try {
            ConfigurationGovernanceCommon dmbPC = new ConfigurationGovernanceCommon(contextProductObjectId);
            ConfigurationGovernanceCommon dmbProduct;

            // Form Logic to identify context Admin Object in case of product
            String model_admin_type = PropertyUtil.getSchemaProperty(context, "type_Products");
            if (GovernanceModelerCommon.isKindOfObject(context, contextProductObjectId, model_admin_type)) {
                Product contextProductObject = new Product(contextProductObjectId);
                String[] attrParm = new String[] { "physicalid" };
                modelInfo = contextProductObject.getModelDetails(context, new StringList(attrParm));

                // No model details on the object itself: resolve them through the product version relationship
                if (null == modelInfo || (null != modelInfo && modelInfo.isEmpty())) {
                    DomainObject domObjProduct = DomainObject.newInstance(context, contextProductObjectId);
                    referenceId = domObjProduct.getInfo(context, sProdConfigRelationshipName + ".from.physicalid");
                    if (!isNullOrEmpty(referenceId)) {
                        Product prodRevObj = new Product(referenceId);
                        modelInfo = prodRevObj.getModelDetails(context, new StringList(attrParm));
                        if (null != modelInfo && !modelInfo.isEmpty())
                            modelId = (String) modelInfo.get("physicalid");
                        sFilterPhysicalId = prodRevObj.buildXMLFilterExpression(context, modelId, referenceId);
                    }
                } else { // Model details found on the object itself
                    modelId = (String) modelInfo.get("physicalid");
                    sFilterPhysicalId = contextProductObject.buildXMLFilterExpression(context, modelId, contextProductObjectId);
                }

                // Compile the filter
                dmbProduct = new ConfigurationGovernanceCommon(modelId);
                // Compilation is skipped when no filter expression was built, for example when
                // neither model details nor a Product Version link exist; the rules then get an
                // empty binary.
                if (!isNullOrEmpty(sFilterPhysicalId)) {
                    StringList sContextTypes = new StringList(ProductRevType);
                    filterCompiledBinary = dmbProduct.getFilterCompiledBinary(context, sFilterPhysicalId, modelId, sContextTypes);
                }
            } else {
                // In case of context object as ProductRevision filter is not required to solve
                // the features.
                dmbProduct = new ConfigurationGovernanceCommon(); // No product to compute with
            }

            // Get a solver node
            sConfiguratorSolverNodeID = configuratorSolverManager.createSolverNode();
            IConfiguratorSolverNode configuratorSolverNodeObj = configuratorSolverManager.getSolverNode(sConfiguratorSolverNodeID);
            // Features JSON comes from the model helper and rules JSON from the helper bound to
            // the context product, sharing the model id and binary.
            JsonObject jFeatures = dmbProduct.createFeaturesInputJson(context, featureStructure);
            JsonObject jRules = dmbPC.createRulesInputJson(context, modelId, featureStructure, filterCompiledBinary);
            configuratorSolverNodeObj.initSolverWithJSONs(jFeatures.toString(), jRules.toString());
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
        return sConfiguratorSolverNodeID;
    }

    /**
     * Returns the Object Id of the context linked to the current Product Configuration.
     * 
     * @param context. The context to use for the query.
     * @return the object id.
     * @throws FrameworkException If an exception occurs.
     */
    @Override
    public String getContextObjectId(Context context) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "getContextObjectId");

        String sContextObjectId = "";

        try {
            // Follows the Product Configuration relationship backwards to the object holding this
            // configuration and returns its physical id rather than its object id.
            String sSelectPC = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration") + "].from.physicalid";
            sContextObjectId = this.getInfo(context, sSelectPC);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "context Object Id=" + sContextObjectId);
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
        return sContextObjectId;
    }

    /**
     * Returns the features for the context attached to the external Product Configuration.
     * 
     * @param context. The context to use for the query.
     * @return The features (MapList of Maps) of the context.
     * @throws FrameworkException If an exception occurs.
     */
    private MapList getContextCfgFeatureStructure(Context context) throws FrameworkException {
        // The filter is built and compiled from the context product and its model, but the
        // structure is read under the context object, which may be a logical feature instead of
        // the product.
        Map modelInfo = null;
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "getContextCfgFeatureStructure");

        MapList contextCfgFeatureStructure = null;

        try {
            long l1 = System.currentTimeMillis();
            // Get the context linked
            String contextObjectId = this.getContextObjectId(context);

            PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionStatus");

            // Add is Manual selection criterial to the selectables
            String sUserCriteria = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");

            PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions");

            // Cfg Rule Selectables
            String sUserSelectionSelect = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
            String sDefaultSelectionSelect = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection") + "]";
            String sCriteriaAttrSelect = "attribute[" + sUserCriteria + "]";

            // Features selectables
            StringList sFeatureSelectables = new StringList("id");
            sFeatureSelectables.add("name");
            sFeatureSelectables.add("physicalid");
            sFeatureSelectables.add("logicalid");
            sFeatureSelectables.add(sUserSelectionSelect);

            // Features Relationship selectables
            StringList sAttrFeatureSelectables = new StringList("id[connection]");
            sAttrFeatureSelectables.add("name[connection]");
            sAttrFeatureSelectables.add("physicalid[connection]");
            sAttrFeatureSelectables.add("logicalid[connection]");
            sAttrFeatureSelectables.add(sCriteriaAttrSelect);
            sAttrFeatureSelectables.add(sDefaultSelectionSelect);

            // Product Configuration with context product
            String ProductId = getContextProductObjectId(context);
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                    "ContextProductId=" + ProductId);
            Product ProductObj = new Product(ProductId);
            String[] attrParm = new String[] { "physicalid" };
            modelInfo = ProductObj.getModelDetails(context, new StringList(attrParm));
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                    "modelInfo=" + modelInfo);
            String modelId = (String) modelInfo.get("physicalid");
            String sFilterPhysicalId = ProductObj.buildXMLFilterExpression(context, modelId, ProductId);
            ConfigurationGovernanceCommon dmdGovCommon = new ConfigurationGovernanceCommon();
            // A helper without id compiles the filter; setId then binds it to the context object
            // whose structure is read.
            String filterCompiledBinary = dmdGovCommon.getFilterCompiledBinary(context, sFilterPhysicalId, modelId, new StringList("ProductRevision"));
            dmdGovCommon.setId(contextObjectId);
            contextCfgFeatureStructure = dmdGovCommon.getCfgFeatureStructure(context, sFeatureSelectables, sAttrFeatureSelectables, filterCompiledBinary, (short) 0,
                    true);
            long l2 = System.currentTimeMillis();
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                    "getContextCfgFeatureStructure completed=> " + (l2 - l1));
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
        return contextCfgFeatureStructure;
    }

    /**
     * Returns the conflict options for the specified user selection
     * 
     * @param context       The context to use for the query.
     * @param userSelection The user selection to evaluate the conflict with.
     * @return The conflict options.
     * @throws FrameworkException If an exception occurs.
     */
    public StringList getConflictOptions(Context context, String userSelection) throws FrameworkException {
        // Without a node id, the three-argument form builds its own solver node and deletes it
        // before returning.
        return getConflictOptions(context, userSelection, null);
    }

    /**
     * Returns the conflict options for the specified user selection and solver node id.
     * 
     * @param context            The context to use for the query.
     * @param userSelection      The user selection to evaluate the conflict with.
     * @param sConfiguratorNode. Previously created solver node, to save overhead of creating solver node again and again in case of multiple API calls from a
     *                           single context.
     * @return The conflict options.
     * @throws FrameworkException If an exception occurs.
     */
    public StringList getConflictOptions(Context context, String userSelection, String sConfiguratorNode) throws FrameworkException {
        // Solves the current selections plus the user selection with diagnosis and returns the
        // unique ids listed as conflicting. A node id passed in is reused and left alive for the
        // caller; without one, a node is built from the context feature structure and deleted
        // before returning.
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "getConflictOptions");

        StringList conflicts = new StringList();
        // Stays true for a node supplied by the caller and turns false for a node created here;
        // false is what makes the finally block delete it.
        boolean isDelSolverNode = true;

        // Get the context linked
        ConfiguratorSolverManager configuratorSolverManager = null;
        String sConfiguratorNodeID = sConfiguratorNode;
        try {
            ContextUtil.startTransaction(context, false);

            long l1 = System.currentTimeMillis();
            configuratorSolverManager = new ConfiguratorSolverManager();

            if (GovernanceModelerCommon.isNullOrEmpty(sConfiguratorNodeID)) {
                String contextProductObjectId = getContextProductObjectId(context);
                // Get the context features
                MapList featureStructure = getContextCfgFeatureStructure(context);
                // create and load solver with product structure JSON
                sConfiguratorNodeID = createAndLoadSolverNode(context, featureStructure, contextProductObjectId, configuratorSolverManager);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                        "Inside getConflictOptions API, solver node got created---> " + sConfiguratorNodeID);
                isDelSolverNode = false;
            }
            IConfiguratorSolverNode configuratorSolverNodeObj = configuratorSolverManager.getSolverNode(sConfiguratorNodeID);

            // Selections are read with userSelection as the expression; only states Chosen and
            // Required and the codes 1, 2 and 4 are sent.
            MapList existingOptions = getSelectedOptions(context, userSelection);
            StringList userCriteria = new StringList();
            userCriteria.add("Chosen");
            userCriteria.add("Required");
            userCriteria.add("1");
            userCriteria.add("2");
            userCriteria.add("4");
            JsonObjectBuilder jCriteria = createConfigCriteriaJSON(context, existingOptions, userCriteria);

            // Solve Request
            JsonObjectBuilder jSolve = Json.createObjectBuilder();
            jSolve.add("_from", "configurator");
            jSolve.add("_to", "solverConfiguration");
            jSolve.add("_request", "solveAndDiagnoseAll");
            jSolve.add("_data", jCriteria);
            String sSolveAnswer = configuratorSolverNodeObj.computeAnswer(jSolve.build().toString());

            // Parsing Solve result
            if (null != sSolveAnswer && !sSolveAnswer.isEmpty()) {
                JsonObject jSolveAnswer = getJsonObjectFromJsonString(sSolveAnswer);
                if (jSolveAnswer.containsKey("_data")) {
                    JsonObject jData = jSolveAnswer.getJsonObject("_data");

                    if (jData.containsKey("conflicts") && jData.get("conflicts") instanceof JsonObject) {
                        JsonObject jConflicts = jData.getJsonObject("conflicts");
                        if (jConflicts.containsKey("listOfListOfConflictingIds")) {
                            /** An array representing conflicting features (i.e. user selection). */
                            JsonArray ja = jConflicts.getJsonArray("listOfListOfConflictingIds");
                            if (!ja.isEmpty()) {
                                // The nested arrays are flattened and empty ids dropped; for
                                // example [[a, b], [b]] collects a, b, b before duplicates are
                                // removed.
                                for (int count = 0, sz = ja.size(); count < sz; count++) {
                                    JsonArray jcpa = ja.getJsonArray(count);
                                    int countConf = 0;
                                    for (int cpasz = jcpa.size(); countConf < cpasz; countConf++) {
                                        String sFeatureId = jcpa.getString(countConf);
                                        if (!sFeatureId.isEmpty())
                                            conflicts.add(sFeatureId);
                                    }
                                }
                            }
                        }
                    }

                }
                // Duplicates are removed here, so a, b, b becomes a and b in no fixed order.
                conflicts = removeDuplicates(conflicts); // remove duplicates
            }
            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        } finally {
            // Delete the solver node created by this call
            if (!isDelSolverNode && !isNullOrEmpty(sConfiguratorNodeID) && null != configuratorSolverManager) {
                try {
                    configuratorSolverManager.deleteSolverNode(sConfiguratorNodeID);
                } catch (Exception e) {
                    throw new FrameworkException(e);
                }
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                        "Solver instance (node) used in getConflictOptions has been deleted.");

            }
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
        return conflicts;
    }

    /**
     * Removes duplicate from StringList
     * 
     * @param StringList
     * @return StringList
     * @throws FrameworkException
     */
    private static StringList removeDuplicates(StringList stringList) throws FrameworkException {
        // Works in place: the given list is cleared and refilled from a HashSet and the same list
        // is returned, so order is not kept and the caller's list changes too.
        StringList uniqueList = null;
        try {
            HashSet<String> set = new HashSet<String>();
            // Adding elements to HashSet
            for (int i = 0; i < stringList.size(); i++) {
                set.add(stringList.get(i));
            }
            // Removing all elements from the list
            stringList.clear();

            // Adding set to the list
            stringList.addAll(set);
            uniqueList = stringList;
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return uniqueList;
    }

    /**
     * Returns the conflicts with context features for a selected Product Configuration.
     * 
     * @param context.     The context to use for the query.
     * @param pcObjectIds. List of all product configuration ObjectIds which needs to be evaluated, conflict options.
     * @param pcSelection. List of all the user selection for each product configuration, index matching pcObjectIds.
     * @return MAP of conflict options.
     * @throws FrameworkException If an exception occurs.
     */
    public static Map<String, StringList> getConflictOptionsForPCs(Context context, StringList pcObjectIds, StringList pcSelection) throws FrameworkException {
        // Returns conflict ids per configuration id. Configurations sharing a context product
        // share one solver node, cached by that product's id, and every cached node is deleted in
        // the finally block.
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "getConflictOptionsForPCs");

        Map<String, StringList> pc_conflictMap = new HashMap<String, StringList>();
        Map<String, String> sContextObjId_SolverNode_Map = new HashMap<String, String>();
        ConfiguratorSolverManager configuratorSolverManager = null;
        try {
            ContextUtil.startTransaction(context, false);

            long l2 = System.currentTimeMillis();

            PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionStatus");

            // Add is Manual selection criterial to the selectables
            String sUserCriteria = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");

            // Cfg Rule Selectables
            String sUserSelectionSelect = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
            String sDefaultSelectionSelect = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection") + "]";
            String sCriteriaAttrSelect = "attribute[" + sUserCriteria + "]";

            // Evaluate each product configuration
            for (int j = 0, sz = pcObjectIds.size(); j < sz; j++) {
                MapList featureStructure = new MapList();
                String sConfiguratorSolverNodeID = "";
                String sPC = pcObjectIds.get(j);
                String sContextObjectId = "";

                // Get the context on PC
                ProductConfiguration pcObj = new ProductConfiguration(sPC);
                // The context product, not the direct context object, decides node reuse; for
                // example configurations A and B on product P and C on product Q need two nodes.
                sContextObjectId = pcObj.getContextProductObjectId(context);

                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                        "Inside getConflictOptionsForPCs, context Object Id for PC=> " + sContextObjectId);

                long l3 = System.currentTimeMillis();

                // Reuse the solver node already created for this context
                if (sContextObjId_SolverNode_Map.containsKey(sContextObjectId)) {
                    sConfiguratorSolverNodeID = (String) sContextObjId_SolverNode_Map.get(sContextObjectId);
                } else {
                    // Get the context features
                    configuratorSolverManager = new ConfiguratorSolverManager();
                    // The feature structure and the node are built only for a product not seen
                    // before in this call.
                    featureStructure = pcObj.getContextCfgFeatureStructure(context);

                    // create and load solver with context JSONs
                    sConfiguratorSolverNodeID = pcObj.createAndLoadSolverNode(context, featureStructure, sContextObjectId, configuratorSolverManager);
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                            "Inside getConflictOptionsForPCs Solver node got created---> " + sConfiguratorSolverNodeID);
                    sContextObjId_SolverNode_Map.put(sContextObjectId, sConfiguratorSolverNodeID);
                }

                long l4 = System.currentTimeMillis();
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                        "Inside getConflictOptionsForPCs Get Cfg Features and create solver node => " + (l4 - l3));

                // pcSelection is read at the same index as pcObjectIds; a null or empty list means
                // no user selection for any configuration.
                String sUserSelection = null;
                if (null != pcSelection && !pcSelection.isEmpty())
                    sUserSelection = (String) pcSelection.get(j);

                StringList conflicts = null;
                // Get the conflict options for a given solver node with empty or available user
                // selection
                if (!GovernanceModelerCommon.isNullOrEmpty(sUserSelection)) {
                    // Passing the node id makes getConflictOptions reuse the cached node and
                    // leaves its deletion to this method's finally block.
                    conflicts = pcObj.getConflictOptions(context, sUserSelection, sConfiguratorSolverNodeID);
                } else {
                    // A blank selection is passed on as an empty string.
                    conflicts = pcObj.getConflictOptions(context, "", sConfiguratorSolverNodeID);
                }
                pc_conflictMap.put(sPC, conflicts);
            }
            long l5 = System.currentTimeMillis();
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                    "Total time for getConflictOptionsForPCs-> " + (l5 - l2));

            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        } finally {
            if (sContextObjId_SolverNode_Map.size() > 0) {
                // Delete solver nodes, loop of container only
                try {
                    for (String node : (Set<String>) sContextObjId_SolverNode_Map.keySet()) {
                        configuratorSolverManager.deleteSolverNode(sContextObjId_SolverNode_Map.get(node));
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                                "Inside getConflictOptionsForPCs Solver node got deleted---> " + sContextObjId_SolverNode_Map.get(node));
                    }
                } catch (Exception e) {
                    throw new FrameworkException(e);
                }
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                        "Solver instance (node) used in getConflictOptionsForPCs has been deleted.");

            }
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
        return pc_conflictMap;
    }

    /**
     * Sets the Recompute List Price attribute to true on the objects reached through the selected options of the
     * given design variants.
     * 
     * @param context   EMatrix Context
     * @param doidArray String[] ids of the design variants
     * @param isActive  true to follow the Varies By relationship, false for the Inactive Varies By relationship
     * @throws Exception if an exception occurs
     */

    public void setRecomputeListPriceTrueOnInactiveDesignVariant(Context context, String[] doidArray, boolean isActive) throws Exception {
        // For each design variant id, finds the configurations whose Selected Options connections
        // point at the variant's Varies By connection, or Inactive Varies By when isActive is
        // false, and sets Recompute List Price to true on them. A null or empty array changes
        // nothing and opens no transaction.
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "setRecomputeListPriceTrueOnInactiveDesignVariant");
        try {
            String attr = PropertyUtil.getSchemaProperty(context, "attribute_RecomputeListPrice");
            String varies = PropertyUtil.getSchemaProperty(context, "relationship_VariesBy");
            String inactvaries = PropertyUtil.getSchemaProperty(context, "relationship_InactiveVariesBy");
            String option = (isActive) ? varies : inactvaries;
            // to[...] reaches the variant's incoming connection, tomid[...] the Selected Options
            // connections ending on that connection, and from their source objects.
            var selectableObject = "to[" + option + "].tomid[" + PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions") + "].from.physicalid";
            if (doidArray != null && doidArray.length > 0) {
                ContextUtil.startTransaction(context, true);
                // Two DomainObject instances are reused through setId instead of building one per
                // id.
                DomainObject obj = new DomainObject();
                DomainObject domObj = new DomainObject();
                for (String id : doidArray) {
                    obj.setId(id);
                    StringList selList = obj.select(context, new StringList(selectableObject)).getSelectDataList(selectableObject);
                    if (selList != null && selList.size() > 0) {
                        for (Iterator iterator = selList.iterator(); iterator.hasNext();) {
                            String variantId = (String) iterator.next();
                            domObj.setId(variantId);
                            domObj.setAttributeValue(context, attr, "true");
                        }
                    }
                }
                ContextUtil.commitTransaction(context);
            }

        } catch (Exception e) {

            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

    }

    /**
     * Clone the structure and update links. Extends the core clone method for the model specific implementation.
     * 
     * @param context
     * @param objectsToClone
     * @param auth
     * @throws FrameworkException
     */
    protected String[] clone(Context context, String[] objectsToClone, String auth) throws FrameworkException {
        // Passes null profiles, which the next overload forwards as the revisions argument.
        return ProductConfiguration.this.clone(context, objectsToClone, auth, null);
    }

    protected String[] clone(Context context, String[] objectsToClone, String auth, String[] profiles) throws FrameworkException {
        // Forwards auth as the target product id and profiles as the revisions array of the main
        // clone, with no partial-clone array, an empty operation map and isPortal false.
        return this.clone(context, objectsToClone, auth, null, new HashMap<String, String>(), false, profiles);
    }

    protected String[] clone(Context context, String[] objectsToClone, String auth, String[] profiles, Map<String, String> allids, boolean addKVPs)
            throws FrameworkException {
        // Forwards profiles as the partial-clone result array, allids as the operation map and
        // addKVPs as isPortal, with no revisions.
        return this.clone(context, objectsToClone, auth, profiles, allids, addKVPs, null);
    }

    protected String[] clone(Context context, String[] arrPCIds, String strProductId, String[] clonedPCIds, Map<String, String> mpOLDetails, boolean isPortal, String[] arrPCRevs) throws FrameworkException {
        // Clones each configuration in arrPCIds onto product strProductId, one transaction per
        // configuration, and returns the new ids in input order. Each clone is linked to the
        // product and derived from its source, loses its top level part and EBOM links and, on a
        // different product, its milestone, and has its selections pruned and re-pointed to the
        // product's features. Operations set to 1 in mpOLDetails then check rules, validate
        // selections, compute completeness and recompute list price. Clones that lost
        // Configuration Structures selections are reported through clonedPCIds.
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","clone");
        boolean isTrnxOpen = false;
        String[] arrClonePCIDs = new String[arrPCIds.length];
        String strNodeIds = "";
        ConfiguratorSolverManager solverManager = null;
        try {
            // A reserved license is checked before any validation.
            FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_FTR_TP"});
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","clone - start context product="+strProductId);
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","operation list="+mpOLDetails);
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","arrPCIds="+Arrays.asList(arrPCIds));
            if (null != arrPCRevs) {
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "arrPCRevs=" + Arrays.asList(arrPCRevs));
            }
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","DiscrepancyCheck="+isPortal);
            // A missing id list or target product is an input error; the message comes from the
            // resource bundle in the session language.
            if(arrPCIds == null || arrPCIds.length < 1 || isNullOrEmpty(strProductId))
            {
                String strMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput", context.getSession().getLanguage());
                throw new FrameworkException(strMessage);
            }
            StringBuilder sb = new StringBuilder(50);
            // hasModifyAccess appends text to sb, which is added after the no-access message.
            boolean hasModifyAccess = hasModifyAccess(context, strProductId, sb);
            if(!hasModifyAccess)
            {
                throw new FrameworkException((new StringBuilder()).append((String)GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.NoModifyAccessForUser")).append(" ").append(sb.toString()).toString());
            }
            long currentMilliSecTime1 = System.currentTimeMillis();
            MapList mlproductConfigurationFeatures = new MapList();
            boolean isSameContext = false;
            MapList mlSelectedOptions = new MapList();
            List<String> lPartialClonedPCIDs = new ArrayList();
            Iterator<String> iPartialClonedPCIDs = null;
            List<String> lCFRelIds = new ArrayList();
            Map<String, String> mpCFIdCFRelId = new HashMap();
            List<String> lSourcePCIDs = new ArrayList();
            MapList mlTargetProductFeatures = new MapList();
            String sCurrentUser = context.getUser();
            JsonObject jaFeaturesList = null;
            JsonObject joRulesList = Json.createObjectBuilder().build();
            MapList mlSelectOptions = null;
            Map mpAttrToUpdate = new HashMap();
            boolean isTargetContextCloned = false;
            // The operation map is optional; each operation is on only when its key maps to the
            // string 1.
            boolean isOperationSelected = mpOLDetails != null && mpOLDetails.size() > 0;
            GovernanceModelerCommon configurationCommonFactory = new GovernanceModelerCommon();
            String REL_SELECTED_OPTIONS = PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions");
            String PHYS_ID_SELECTED_OPTIONS_REL = (new StringBuilder()).append("relationship[").append(REL_SELECTED_OPTIONS).append("].physicalid").toString();
            boolean isModified = false;
            String ATTR_CONFIG_SEL_STATUS_NAME = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionStatus");
            String ATTR_CONFIG_SEL_CRITERIA_NAME = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");
            String ATTR_CONFIG_SEL_STATUS = (new StringBuilder()).append("attribute[").append(ATTR_CONFIG_SEL_STATUS_NAME).append("]").toString();
            String ATTR_CONFIG_SEL_CRITERIA = (new StringBuilder()).append("attribute[").append(ATTR_CONFIG_SEL_CRITERIA_NAME).append("]").toString();
            String ATTR_KEY_IN_VALUE = (new StringBuilder()).append("attribute[").append(PropertyUtil.getSchemaProperty(context, "attribute_KeyInValue")).append("]").toString();
            String ATTR_LIST_PRICE = (new StringBuilder()).append("attribute[").append(PropertyUtil.getSchemaProperty(context, "attribute_ListPrice")).append("]").toString();
            String ATTR_CMPLTNSS_STATUS_OF_PRD_CFGN = (new StringBuilder()).append("attribute[").append(PropertyUtil.getSchemaProperty(context, "attribute_CompletenessStatus")).append("]").toString();
            String ATTR_EVALUATE_RULES = (new StringBuilder()).append("attribute[").append(PropertyUtil.getSchemaProperty(context, "attribute_EvaluateRules")).append("]").toString();
            String SELECTABLE_PARENT_PHYS_ID = "physicalid[parent]";
            boolean isPartialClone = false;
            String REL_CONFIGURATION_STRUCTURES = PropertyUtil.getSchemaProperty(context, "relationship_CONFIGURATIONSTRUCTURES");
            String CMPLTNSS_STATUS_NOT_VALIDATED = "Not Validated";
            String CMPLTNSS_STATUS_VALIDATION_PASSED = "Validation Passed";
            String CMPLTNSS_STATUS_VALIDATION_FAILED = "Validation Failed";
            String strUnknown = "Unknown";
            boolean hasSelectedOptionChanged = false;
            Map<String, String> mpCOtoCFPhysicalId = new HashMap();
            Map<String, String> mpCFIdCORelId = new HashMap();
            String sTypeProductRevision = "ProductRevision";
            MapList mlTargetProductFeaturesOriginal = null;
            MapList mlFormatedDataStructureOriginal = new MapList();
            JsonObject jaFeaturesListOriginal = null;
            JsonObject joRulesListOriginal = null;
            IConfiguratorSolverNode solverNode = null;
            // Helper bound to the target product, used for compiling its filter and building
            // solver JSON.
            ConfigurationGovernanceCommon configurationGovernanceCommon = new ConfigurationGovernanceCommon(strProductId);

            boolean isCompletenessOperationSelected = false;
            boolean isCheckAndUpdateRuleConsistency = false;
            boolean isValidateAndUpdateRuleConsistency = false;
            boolean isComputeAndUpdateListPrice = false;
            if(isOperationSelected)
            {
                isCompletenessOperationSelected = "1".equals(mpOLDetails.get("checkAndUpdateCompletenessStatus"));
                isCheckAndUpdateRuleConsistency = "1".equals(mpOLDetails.get("checkAndUpdateRuleConsistency"));
                isValidateAndUpdateRuleConsistency = "1".equals(mpOLDetails.get("validateAndUpdateRuleConsistency"));
                isComputeAndUpdateListPrice = "1".equals(mpOLDetails.get("computeAndUpdateListPrice"));
            }
            // The target product and its model physical id are read once for all configurations.
            Product product = new Product(strProductId);
            Map mpProductDetails = product.getModelDetails(context, null);
            String strPhysicalIdProduct = (String)mpProductDetails.get("physicalid");
            int i = 0;
            String sCTPCId = "";
            // One transaction per source configuration: earlier clones stay committed when a later
            // one fails, and only the open one is aborted.
            for(String PC : arrPCIds)
            {
                ContextUtil.startTransaction(context, true);
                isTrnxOpen = true;
                // Points this instance at the source first, so getPCDetailsForClone reads the
                // source's attributes and links.
                setId(PC);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","clone - processing src PC="+PC);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","SOURCE mlSelectOptions="+getSelectedOptions(context, null));
                Map<String, String> mpSrcPCInfo = getPCDetailsForClone(context, strProductId);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","clone - mapSrcPCInfo src PC="+mpSrcPCInfo);
                // SameContextParent is true when the source already sits on the target product;
                // many steps below run only when it is false.
                isSameContext = Boolean.valueOf((String)mpSrcPCInfo.get("SameContextParent")).booleanValue();
                String autonamedName = GovernanceModelerAutonamingServices.getAutonamedId(context, "Class",PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration"));
                // Autonamed clone, taking the revision from arrPCRevs at the same index when
                // revisions are given.
                BusinessObject createdPCBO = cloneObject(context, autonamedName,null!=arrPCRevs?arrPCRevs[i]:null, null);
                sCTPCId = createdPCBO.getObjectId(context);
                arrClonePCIDs[i] = sCTPCId;
                i++;
                // With auto promotion active, the clone is set straight to the In Work state of
                // the configuration policy.
                if(AutoPromoteFirstRevision.isAutoPromoteActivated(context))
                {
                    String typeProductConfiguration = PropertyUtil.getSchemaProperty(context,  "policy_ProductConfiguration");
                    String sTypeProductConfigurationPolicy = PropertyUtil.getSchemaProperty(context, "policy",typeProductConfiguration ,"state_InWork");
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Setting new cloned PC to In Work");
                    createdPCBO.current(context, sTypeProductConfigurationPolicy);
                }
                // From here on this instance is the clone, so every getInfo, getSelectedOptions
                // and setAttributeValues below reads or writes the clone.
                setId(sCTPCId);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","clone - new created PC="+sCTPCId);
                // Statuses copied from the source are reset: completeness and rule compliancy to
                // Unknown, both validation statuses to Not Validated; the map is written near the
                // end, after the operations may have updated it.
                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_CompletenessStatus"), strUnknown);
                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), strUnknown);
                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_DesignValidationStatus"), CMPLTNSS_STATUS_NOT_VALIDATED);
                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_ValidationStatus"), CMPLTNSS_STATUS_NOT_VALIDATED);
                // The links to the product and to the source are made as the user agent, and the
                // context is popped right after.
                ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","connecting new PC to context product...");
                DomainRelationship.connect(context, product, PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration"), this);
                // Runs on the clone while the user agent context is active, between the two
                // connections.
                checkAndRemoveVPs(context);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","connecting as derived from="+PC);
                DomainRelationship.connect(context, DomainObject.newInstance(context, PC), PropertyUtil.getSchemaProperty(context, "relationship_DerivedFrom"), this);
                ContextUtil.popContext(context);
                DomainObject doCTPC = DomainObject.newInstance(context,createdPCBO);
                String REL_TOP_LEVEL_PART = PropertyUtil.getSchemaProperty(context,"relationship_TopLevelPart");
                // Only the top level part and EBOM connection ids returned by getInfo are removed;
                // a blank id means no such link.
                String relIdToDisconnect = doCTPC.getInfo(context, (new StringBuilder()).append("relationship[").append(REL_TOP_LEVEL_PART).append("].id").toString());
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("removing top level part connection ").append(relIdToDisconnect).toString());
                if(!isNullOrEmpty(relIdToDisconnect))
                {
                    DomainRelationship.disconnect(context, relIdToDisconnect);
                }
                String REL_EBOM = PropertyUtil.getSchemaProperty(context, "relationship_EBOM");
                relIdToDisconnect = doCTPC.getInfo(context, (new StringBuilder()).append("relationship[").append(REL_EBOM).append("].id").toString());
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("removing EBOM connection ").append(relIdToDisconnect).toString());
                if(!isNullOrEmpty(relIdToDisconnect))
                {
                    DomainRelationship.disconnect(context, relIdToDisconnect);
                }
                String REL_CONFIGTRATION_FILTER_CRITERIA = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFilterCriteria");
                boolean isMilestoneConnected = Boolean.valueOf((String)mpSrcPCInfo.get("MilestonePresent")).booleanValue();
                // A milestone belongs to the source context, so it is dropped when the target
                // product differs and kept on the same product.
                if(isMilestoneConnected)
                {
                    if(!isSameContext)
                    {
                        String sToMilestoneRelID = getInfo(context, (new StringBuilder()).append("from[").append(REL_CONFIGTRATION_FILTER_CRITERIA).append("].id").toString());
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("removing milestone=").append(sToMilestoneRelID).toString());
                        DomainRelationship.disconnect(context, sToMilestoneRelID);
                    }
                }
                // Selections are reworked unless isPortal is set, and only when the product
                // changes or an operation was asked for.
                if(!isPortal)
                {
                    if(!isSameContext || isOperationSelected)
                    {
                        long currentMilliSecTime3 = System.currentTimeMillis();
                        mlSelectOptions = getSelectedOptions(context, null);
                        isTargetContextCloned = true;
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","TARGET mlSelectOptions="+mlSelectOptions);
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("Time taken to getSelectedOptions if context product is not same and operation list present---> " ).append((System.currentTimeMillis() - currentMilliSecTime3)).toString());
                        String strFilterTokenChanged = "";
                        // Effectivity flags from the source decide whether the target dictionary
                        // can be shared across configurations.
                        boolean startEffChanged = Boolean.valueOf((String)mpSrcPCInfo.get("StartEffPresent")).booleanValue();
                        boolean endEffChanged = Boolean.valueOf((String)mpSrcPCInfo.get("EndEffPresent")).booleanValue();
                        // Filter expression of the target product, compiled for the
                        // ProductRevision context type.
                        strFilterTokenChanged =	product.buildXMLFilterExpression(context, strPhysicalIdProduct, strProductId );
                        	
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","filter exoression="+strFilterTokenChanged);
                        
                        String sEncodedFilterBinary = configurationGovernanceCommon.getFilterCompiledBinary(context, strFilterTokenChanged,strPhysicalIdProduct , new StringList(sTypeProductRevision));
                        // With a milestone or an effectivity date the dictionary depends on this
                        // configuration, so it is read each time; otherwise the first result and
                        // its JSON are kept in the Original variables and reused.
                        if(isMilestoneConnected || startEffChanged || endEffChanged)
                        {
                            mlproductConfigurationFeatures = getProductCfgFeatureDictionary(context, strProductId,mpSrcPCInfo);
                            mlTargetProductFeatures = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context,mlproductConfigurationFeatures);
                            jaFeaturesList = configurationGovernanceCommon.createFeaturesInputJson(context,mlTargetProductFeatures);
                            joRulesList = configurationGovernanceCommon.createRulesInputJson(context, strPhysicalIdProduct, mlFormatedDataStructureOriginal, sEncodedFilterBinary);
                        }
                        else
                        {
                            // the product dictionary and solver inputs are computed once and reused for later PCs
                            if(mlTargetProductFeaturesOriginal != null)
                            {
                                mlproductConfigurationFeatures = mlTargetProductFeaturesOriginal;
                                mlTargetProductFeatures = mlFormatedDataStructureOriginal;
                                jaFeaturesList = jaFeaturesListOriginal;
                                joRulesList = joRulesListOriginal;
                            }
                            else
                            {
                                long currentMilliSecTime2 = System.currentTimeMillis();
                                mlproductConfigurationFeatures = getProductCfgFeatureDictionary(context, strProductId,mpSrcPCInfo);
                                mlTargetProductFeaturesOriginal = mlproductConfigurationFeatures;
                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("Time taken to getProductFeatureStructure once---> " ).append((System.currentTimeMillis() - currentMilliSecTime2)).toString());
                                mlTargetProductFeatures = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context, mlTargetProductFeaturesOriginal);
                                mlFormatedDataStructureOriginal = mlTargetProductFeatures;
                                jaFeaturesList = configurationGovernanceCommon.createFeaturesInputJson(context,mlTargetProductFeatures);
                                jaFeaturesListOriginal = jaFeaturesList;
                                joRulesList = configurationGovernanceCommon.createRulesInputJson(context, strPhysicalIdProduct, mlFormatedDataStructureOriginal, sEncodedFilterBinary);
                                joRulesListOriginal = joRulesList;
                            }
                        }
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","formated data structure="+mlTargetProductFeatures);
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","featuresJson="+jaFeaturesList);
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","rulesJson="+joRulesList);
                        MapList mlInvalidOptions = new MapList();
                        // Lists each dictionary node's physical id and maps configuration feature
                        // ids to their connection physical ids, used later to turn solver feature
                        // ids into connection ids.
                        int iFeatureSize = mlproductConfigurationFeatures.size();
                        StringList slNodeId = new StringList(iFeatureSize);
                        for(int j = 0; j < iFeatureSize; j++)
                        {
                            String sNodePhysicalID = (String)((Map)mlproductConfigurationFeatures.get(j)).get("physicalid");
                            slNodeId.add(sNodePhysicalID);
                            if(isKindOfObject(context, sNodePhysicalID, PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature")))
                            {
                                mpCFIdCFRelId.put(sNodePhysicalID, (String)((Map)mlproductConfigurationFeatures.get(j)).get("physicalid[connection]"));
                            }
                        }
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","mpCFIdCFRelId="+mpCFIdCFRelId);
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","removing options that not in product's dictionary");
                        // Selections whose object is not in the target dictionary are removed from
                        // the list and queued for disconnection. Losing one whose connection is a
                        // Configuration Structures kind marks the clone as partial; j steps back
                        // because removal shifts the list.
                        for(int j = 0; j < mlSelectOptions.size(); j++)
                        {
                            Map mpSelectionOption = (Map)mlSelectOptions.get(j);
                            if(!slNodeId.contains((String)mpSelectionOption.get("physicalid")))
                            {

                                mlInvalidOptions.add(mpSelectionOption);
                                if(GovernanceModelerCommon.isKindOfRel(context,(String)mpSelectionOption.get("id[connection]"),REL_CONFIGURATION_STRUCTURES))
                                {
                                    isPartialClone = true;
                                }
                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("removing mpSelectionOption=").append(mpSelectionOption).toString());
                                mlSelectOptions.remove(j);
                                sCTPCId =doCTPC.getInfo(context, "physicalid");
                                if(isPartialClone && !lPartialClonedPCIDs.contains(sCTPCId))
                                {
                                    lPartialClonedPCIDs.add(sCTPCId);
                                }
                                j--;
                            }

                            // For an option row at level 2, remembers the option connection
                            // physical id together with its parent feature's physical id.
                            if("2".equalsIgnoreCase((String)mpSelectionOption.get("level")))
                            {
                                mpCOtoCFPhysicalId.put((String)mpSelectionOption.get("physicalid[connection]"),(String)mpSelectionOption.get("physicalid[parent]"));
                            }
                        }
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","mpCOtoCFPhysicalId="+mpCOtoCFPhysicalId);

                        int iSize = mlInvalidOptions.size();
                        String[] arrRelId = new String[iSize];
                        for(int j = 0; j < iSize; j++)
                        {
                            arrRelId[j] = (String)((Map)mlInvalidOptions.get(j)).get(PHYS_ID_SELECTED_OPTIONS_REL);
                        }

                        // Removed selections are disconnected in one call and the clone counts as
                        // modified.
                        if(arrRelId != null && arrRelId.length > 0)
                        {
                            configurationCommonFactory.disconnect(context, arrRelId);
                            isModified = true;
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","removing options="+Arrays.asList(arrRelId));
                        }
                        if(!isPortal)
                        {
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","correcting rels before calling solver");
                            int iSelectedOptionsSize = mlSelectOptions.size();
                            MapList mlSelectOptionsTemp = new MapList();
                            for(int j = 0; j < iSelectedOptionsSize; j++)
                            {
                                Map mpSelectionOption = (Map)mlSelectOptions.get(j);
                                // A selection on a Configuration Features connection still points
                                // at the source product's connection; it is moved by MQL onto the
                                // target connection whose dictionary row contains the same
                                // physical id, and that row's values replace the connection fields
                                // in the map.
                                if(GovernanceModelerCommon.isKindOfRel(context, (String)mpSelectionOption.get("id[connection]"), PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures")))
                                {
                                    String strCorrectPhysicalId = (String)mpSelectionOption.get("physicalid");
                                    for(int k = 0; k < mlproductConfigurationFeatures.size(); k++)
                                    {
                                        Map map = (Map)mlproductConfigurationFeatures.get(k);
                                        // containsValue matches the physical id against any value
                                        // of the row, not only its physicalid key.
                                        if(map.containsValue(strCorrectPhysicalId))
                                        {
                                            String strCorrectConnId = (String)map.get("id[connection]");
                                            String strCorrectPhysicalIdConnection = (String)map.get("physicalid[connection]");
                                            String strSOId = (String)mpSelectionOption.get(PHYS_ID_SELECTED_OPTIONS_REL);
                                            String attrValueSelCriteria = (String)map.get(ATTR_CONFIG_SEL_CRITERIA);
                                            MqlUtil.mqlCommand(context, "mod connection $1 torel $2 select $3 dump;", true, new String[] {
                                                    strSOId, strCorrectConnId, "physicalid"
                                            });
                                            mpSelectionOption.put("id[connection]", strCorrectConnId);
                                            mpSelectionOption.put("physicalid[connection]", strCorrectPhysicalIdConnection);
                                            mpSelectionOption.put(ATTR_CONFIG_SEL_CRITERIA, attrValueSelCriteria);
                                            break;
                                        }
                                    }
                                }
                                // Every selection is kept, corrected or not; the new list replaces
                                // the old one.
                                mlSelectOptionsTemp.add(mpSelectionOption);
                            }
                            mlSelectOptions = mlSelectOptionsTemp;
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updated selected option list="+mlSelectOptions);
                        }
                    }
                }
                if(isOperationSelected)
                {
                    if(isCheckAndUpdateRuleConsistency || isValidateAndUpdateRuleConsistency)
                    {
                        long currentMilliTime = System.currentTimeMillis();
                        // The manager and node are created on first need and reused for every
                        // later configuration; resetSolver clears the previous configuration
                        // before this one's features and rules are loaded.
                        solverManager = solverManager == null ? new ConfiguratorSolverManager() : solverManager;
                        strNodeIds = (strNodeIds == null || strNodeIds.isEmpty()) ? solverManager.createSolverNode() : strNodeIds ;
                        solverNode = solverNode == null ? solverManager.getSolverNode(strNodeIds) : solverNode;
                        solverNode.resetSolver();
                        solverNode.initSolverWithJSONs(jaFeaturesList.toString(), joRulesList.toString());
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","feeding solver with features="+jaFeaturesList.toString()+" \t rules="+joRulesList.toString());
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("Create solver node and init solver with json---> " ).append((System.currentTimeMillis() - currentMilliTime)).toString());
                    }

                    if(isCheckAndUpdateRuleConsistency || isValidateAndUpdateRuleConsistency)
                    {
                        String sComplianceStatus = (String)mpSrcPCInfo.get((new StringBuilder()).append("attribute[").append(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus")).append("]").toString());
                        // The check runs only when the source had Evaluate Rules set to true;
                        // otherwise the status stays reset unless validation below sets it.
                        boolean isEvaluateRules = Boolean.valueOf((String)mpSrcPCInfo.get(ATTR_EVALUATE_RULES)).booleanValue();
                        if(isEvaluateRules && isCheckAndUpdateRuleConsistency)
                        {
                            sComplianceStatus = checkPCRulesConsistency(context, solverNode, mlSelectOptions);
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","compliancy status="+sComplianceStatus);
                            if("Invalid".equals(sComplianceStatus))
                            {
                                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), "Invalid");
                            }
                            else if("Valid".equals(sComplianceStatus))
                                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), "Valid");
                        }
                        // Validation sends Chosen and Dismissed selections with codes 1 and -1,
                        // after switching multi selection on for a Hybrid source and off
                        // otherwise, and asks solveAndDiagnoseAll through computeAnswer.
                        if(isValidateAndUpdateRuleConsistency)
                        {
                            int index;
                            StringList strSelections;
                            JsonObjectBuilder constraints;
                            strSelections = null;
                            index = 0;
                            strSelections = new StringList();
                            strSelections.add("Chosen");
                            strSelections.add("Dismissed");
                            strSelections.add("1");
                            strSelections.add("-1");
                            constraints = createConfigCriteriaJSON(context, mlSelectOptions, strSelections);
                            String currentSelectionStatus = "";
                            String selectedRelId = "";
                            String selectedConfigId = "";
                            String sCompletenessStatus = (String)mpSrcPCInfo.get(ATTR_CMPLTNSS_STATUS_OF_PRD_CFGN);
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","completed status="+sCompletenessStatus);
                            long currentMilliSeconds = System.currentTimeMillis();
                            String sInputPCX;
                            if("Hybrid".equalsIgnoreCase(sCompletenessStatus))
                                sInputPCX = buildInputSolveMultiSelection(context, "true");
                            else
                                sInputPCX = buildInputSolveMultiSelection(context, "false");
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","solver's result 1="+solverNode.computeAnswer(sInputPCX));
                            sInputPCX = buildInputWithSolveAndDiagnoseAll(context, constraints);
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","input to solver="+sInputPCX);
                            String jsonResult=solverNode.computeAnswer(sInputPCX);
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","solver's result 2="+jsonResult);
                            // The _data part of the answer holds configurationCriteria and
                            // conflicts.
                            JsonObject jaResult=GovernanceModelerCommon.getJsonObjectFromJsonString(jsonResult).getJsonObject("_data");
                            solverNode.solveAndDiagnoseAll(constraints.build().toString());
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("time taken to Solve and DiagnoseAll---> " ).append((System.currentTimeMillis() - currentMilliSeconds)).toString());

                            if(!isNullOrEmpty(jsonResult))
                            {
                                boolean isValid = true;
                                Map mpCriteriaStateRel = new HashMap();
                                List listCTPCIDsValid = new ArrayList();
                                List listRemoveIds = new ArrayList();
                                StringList strSelectables = new StringList((new StringBuilder()).append("to[").append(PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures")).append("].physicalid").toString());
                                strSelectables.add((new StringBuilder()).append("to[").append(PropertyUtil.getSchemaProperty(context, "relationship_VariesBy")).append("].physicalid").toString());
                                JsonArray configurationCriteriaArray=jaResult.getJsonArray("configurationCriteria");
                                for(int criteriaIndex = 0; criteriaIndex < configurationCriteriaArray.size(); criteriaIndex++)
                                {
                                    Map configurationCriteriaMap = new HashMap();
                                    JsonObject criteria=(JsonObject) configurationCriteriaArray.get(criteriaIndex);
                                    currentSelectionStatus=criteria.getString("State");                                      

                                    // Deduced selections are entries in state Chosen, Default,
                                    // Required or Dismissed; other states are ignored.
                                    if("Chosen".equalsIgnoreCase(currentSelectionStatus) || "Default".equalsIgnoreCase(currentSelectionStatus) || "Required".equalsIgnoreCase(currentSelectionStatus) || "Dismissed".equalsIgnoreCase(currentSelectionStatus))
                                    {
                                        selectedRelId=criteria.getString("Id");

                                        // An Id naming an existing object is looked up in
                                        // mpCFIdCFRelId, which holds configuration features only,
                                        // to get its connection id; any other Id is used as the
                                        // connection id itself.
                                        if(new DomainObject(selectedRelId).exists(context))
                                        {
                                            selectedConfigId = (String)mpCFIdCFRelId.get(selectedRelId);
                                        }
                                        else
                                            selectedConfigId = selectedRelId;

                                        // Dismissed entries are also kept in listRemoveIds for the
                                        // pruning step below.
                                        if("Dismissed".equalsIgnoreCase(currentSelectionStatus))
                                            listRemoveIds.add(selectedConfigId);
                                        listCTPCIDsValid.add(selectedConfigId);
                                        configurationCriteriaMap.put(PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionStatus"), currentSelectionStatus);
                                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","adding new SO to selected option list="+configurationCriteriaMap);
                                        mpCriteriaStateRel.put(selectedConfigId, configurationCriteriaMap);
                                    }
                                }
                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updated SO list="+mpCriteriaStateRel);

                                JsonValue jsonObjectConflict=(JsonValue) jaResult.get("conflicts");

                                // Only sources with Evaluate Rules true get a compliancy status
                                // from the diagnosis.
                                if(isEvaluateRules)
                                {
                                    // an empty conflicts value serializes to two characters
                                    if((jsonObjectConflict.toString().length()==2))
                                        mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), "Valid");
                                    else
                                        mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), "Invalid");
                                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updated attr map="+mpAttrToUpdate);
                                }
                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","checking current SO list against valid ones.....");
                                List lDisconnectIds = new ArrayList();
                                // Selections whose connection the solver did not return are
                                // removed from the list and disconnected. When some ids were
                                // dismissed, a selection is dropped for each dismissed option id
                                // recorded in mpCOtoCFPhysicalId whose parent feature differs from
                                // the selection's own physical id; without dismissed ids every
                                // unreturned selection goes.
                                for(index = 0; index < mlSelectOptions.size(); index++)
                                {
                                    Map mpSelectionOption = (Map)mlSelectOptions.get(index);
                                    if(!listCTPCIDsValid.contains((String)mpSelectionOption.get("physicalid[connection]")))
                                    {
                                        if(listRemoveIds.size() > 0)
                                        {
                                            for(int i1 = 0; i1 < listRemoveIds.size(); i1++)
                                            {
                                                String sFeatureId = (String)listRemoveIds.get(i1);
                                                if(mpCOtoCFPhysicalId.containsKey(sFeatureId) && !((String)mpSelectionOption.get("physicalid")).equalsIgnoreCase((String)mpCOtoCFPhysicalId.get(sFeatureId)))
                                                {
                                                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","removing SO="+mpSelectionOption);
                                                    mlSelectOptions.remove(index);
                                                    index--;
                                                    lDisconnectIds.add(mpSelectionOption.get(PHYS_ID_SELECTED_OPTIONS_REL));
                                                }
                                            }

                                        } else
                                        {
                                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","removing SO="+mpSelectionOption);
                                            mlSelectOptions.remove(index);
                                            index--;
                                            lDisconnectIds.add(mpSelectionOption.get(PHYS_ID_SELECTED_OPTIONS_REL));
                                        }
                                    }
                                }

                                String sDisconnetedIds[] = new String[lDisconnectIds.size()];
                                lDisconnectIds.toArray(sDisconnetedIds);
                                if(sDisconnetedIds != null && sDisconnetedIds.length > 0)
                                {
                                    configurationCommonFactory.disconnect(context, sDisconnetedIds);
                                    isModified = true;
                                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","removing connections="+lDisconnectIds);
                                }
                                // Indexes the remaining selections by connection physical id, with
                                // their Selected Options connection ids.
                                StringList strExistingIds = new StringList();
                                Map mpCFIdRelId = new HashMap();
                                for(int j1 = 0; j1 < mlSelectOptions.size(); j1++)
                                {
                                    String strId = (String)((Map)mlSelectOptions.get(j1)).get("physicalid[connection]");
                                    strExistingIds.add(strId);
                                    mpCFIdRelId.put(strId, (String)((Map)mlSelectOptions.get(j1)).get(PHYS_ID_SELECTED_OPTIONS_REL));
                                }
                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","new valid SOs to be added="+mpCFIdRelId);

                                // Each deduced connection not yet selected gets a new Selected
                                // Options connection to the clone with the deduced status. The map
                                // added to the list copies the shape of a read selection: key-in,
                                // list price, status, object and parent ids, criteria, and level 1
                                // for features or 2 for options, so later steps treat it like any
                                // other.
                                for(int k1 = 0; k1 < listCTPCIDsValid.size(); k1++)
                                {
                                    String PHYSICAL_ID_CONNECTION = (String)listCTPCIDsValid.get(k1);
                                    if(!strExistingIds.contains(PHYSICAL_ID_CONNECTION))
                                    {
                                        String newCFRelId = configurationCommonFactory.connectObject(context, PHYSICAL_ID_CONNECTION, new RelationshipType(REL_SELECTED_OPTIONS), sCTPCId, true);
                                        DomainRelationship domRel = DomainRelationship.newInstance(context, newCFRelId);
                                        domRel.setAttributeValues(context, (Map)mpCriteriaStateRel.get(PHYSICAL_ID_CONNECTION));
                                        StringList slRelSelect = new StringList();
                                        slRelSelect.add(ATTR_KEY_IN_VALUE);
                                        slRelSelect.add(ATTR_CONFIG_SEL_STATUS);
                                        Hashtable hashAttr = domRel.getRelationshipData(context, slRelSelect);
                                        String sToPCVariabilitySelect = "to.physicalid";
                                        String sFromPCSelect = "from.physicalid";
                                        StringList slRelSelectFeature = new StringList(sToPCVariabilitySelect);
                                        slRelSelectFeature.add(ATTR_LIST_PRICE);
                                        slRelSelectFeature.add(sFromPCSelect);
                                        slRelSelectFeature.add(sFromPCSelect);
                                        slRelSelectFeature.add(ATTR_CONFIG_SEL_CRITERIA);
                                        DomainRelationship domRelFeature = DomainRelationship.newInstance(context, PHYSICAL_ID_CONNECTION);
                                        Hashtable hashAttrFeature = domRelFeature.getRelationshipData(context, slRelSelectFeature);
                                        Map mpRelFields = new HashMap();
                                        mpRelFields.put("id[connection]", PHYSICAL_ID_CONNECTION);
                                        mpRelFields.put(ATTR_KEY_IN_VALUE, hashAttr.containsKey(ATTR_KEY_IN_VALUE) ? ((StringList)hashAttr.get(ATTR_KEY_IN_VALUE)).size() <= 0 ? "" : ((StringList)hashAttr.get(ATTR_KEY_IN_VALUE)).get(0) : "");
                                        mpRelFields.put(ATTR_LIST_PRICE, hashAttrFeature.containsKey(ATTR_LIST_PRICE) ? ((StringList)hashAttrFeature.get(ATTR_LIST_PRICE)).size() <= 0 ? "" : ((StringList)hashAttrFeature.get(ATTR_LIST_PRICE)).get(0) : "");
                                        mpRelFields.put(ATTR_CONFIG_SEL_STATUS, hashAttr.containsKey(ATTR_CONFIG_SEL_STATUS) ? ((StringList)hashAttr.get(ATTR_CONFIG_SEL_STATUS)).size() <= 0 ? "" : ((StringList)hashAttr.get(ATTR_CONFIG_SEL_STATUS)).get(0) : "");
                                        mpRelFields.put("physicalid", hashAttrFeature.containsKey(sToPCVariabilitySelect) ? ((StringList)hashAttrFeature.get(sToPCVariabilitySelect)).size() <= 0 ? "" : ((StringList)hashAttrFeature.get(sToPCVariabilitySelect)).get(0) : "");
                                        mpRelFields.put(SELECTABLE_PARENT_PHYS_ID, hashAttrFeature.containsKey(sFromPCSelect) ? ((StringList)hashAttrFeature.get(sFromPCSelect)).size() <= 0 ? "" : ((StringList)hashAttrFeature.get(sFromPCSelect)).get(0) : "");
                                        mpRelFields.put(PHYS_ID_SELECTED_OPTIONS_REL, newCFRelId);
                                        mpRelFields.put(ATTR_CONFIG_SEL_CRITERIA, hashAttrFeature.containsKey(ATTR_CONFIG_SEL_CRITERIA) ? ((StringList)hashAttrFeature.get(ATTR_CONFIG_SEL_CRITERIA)).size() <= 0 ? "" : ((StringList)hashAttrFeature.get(ATTR_CONFIG_SEL_CRITERIA)).get(0) : "");
                                        if(GovernanceModelerCommon.isKindOfObject(context, (String)mpRelFields.get("physicalid"), PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature")))
                                            mpRelFields.put("level", "1");
                                        else if(GovernanceModelerCommon.isKindOfObject(context, (String)mpRelFields.get("physicalid"), PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption")))
                                            mpRelFields.put("level", "2");
                                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","new SOs details="+mpRelFields);
                                        mlSelectOptions.add(mpRelFields);
                                        hasSelectedOptionChanged = true;
                                        isModified = true;
                                    } else
                                    {
                                        // An already selected connection only gets its status
                                        // updated, both on the Selected Options connection and in
                                        // the matching list entry.
                                        String relId = (String)mpCFIdRelId.get(PHYSICAL_ID_CONNECTION);
                                        DomainRelationship newDomRel = DomainRelationship.newInstance(context, relId);
                                        Map mpAttr = (Map)mpCriteriaStateRel.get(PHYSICAL_ID_CONNECTION);
                                        newDomRel.setAttributeValues(context, mpAttr);
                                        for(int k2 = 0; k2 < mlSelectOptions.size(); k2++)
                                        {
                                            Map mpSelectionOption = (Map)mlSelectOptions.get(k2);
                                            if(relId.equals((String)mpSelectionOption.get(PHYS_ID_SELECTED_OPTIONS_REL)))
                                            {
                                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updating Config Sel Status="+mpSelectionOption);
                                                mpSelectionOption.put((new StringBuilder()).append("attribute[").append(ATTR_CONFIG_SEL_STATUS_NAME).append("]").toString(), mpAttr.get(ATTR_CONFIG_SEL_STATUS_NAME));
                                            }
                                        }

                                    }
                                }

                            } else
                            {
                                // An empty diagnosis answer marks the clone Invalid.
                                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), "Invalid");
                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Rule Compliancy Status is INVALID");
                            }
                        }
                    }
                }
                // After additions the list is rebuilt as each feature followed by its options.
                // Example: option B of F, feature F, feature G becomes F, B, G; an option whose
                // parent feature is not in the list drops out of the list but keeps its
                // connection.
                if(hasSelectedOptionChanged)
                {
                    MapList mlFinalList = new MapList();
                    int iSelectedSize = mlSelectOptions.size();
                    for(int j = 0; j < iSelectedSize; j++)
                    {
                        Map mpSelectionOption = (Map)mlSelectOptions.get(j);
                        if(((String)mpSelectionOption.get("level")).equals("1"))
                        {
                            mlFinalList.add(mpSelectionOption);
                            String strCFPhysicalId = (String)mpSelectionOption.get("physicalid");
                            for(int k = 0; k < iSelectedSize; k++)
                            {
                                Map map = (Map)mlSelectOptions.get(k);
                                if(((String)map.get("level")).equals("2") && strCFPhysicalId.equals((String)map.get("physicalid[parent]")))
                                {
                                    mlFinalList.add(map);
                                }
                            }
                        }
                    }

                    mlSelectOptions = mlFinalList;
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","restructure data SO based on level="+mlSelectOptions);
                }
                // In portal mode on a different product, selections are re-pointed by
                // correctSelectedOptionsAfterClone instead of the pruning above.
                if(!isSameContext)
                {
                    if(isPortal)
                    {
                        correctSelectedOptionsAfterClone(context, strProductId, sCTPCId);
                        isModified = true;
                    }
                }
                // Completeness compares the regrouped selections with mlTargetProductFeatures, the
                // formatted dictionary last computed in this loop, or an empty list when none was
                // computed.
                if(isCompletenessOperationSelected)
                {
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","check and update completeness status");
                    String sCompletenessStatus = checkPCCompletenessStatus(context,
                            ConfigurationGovernanceCommon.formatCfgFeatureStructure(context, mlSelectOptions), mlTargetProductFeatures);
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updating content for completeness status="+sCompletenessStatus);
                    mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_CompletenessStatus"), sCompletenessStatus);
                }
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","setting attr contents="+mpAttrToUpdate);
                // One write stores the reset statuses together with any status set by the
                // operations.
                setAttributeValues(context, mpAttrToUpdate);
                if(isComputeAndUpdateListPrice)
                {
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updating total list price");
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","SO list present? "+isTargetContextCloned);
                    // Selections are read fresh when no earlier step in the loop read a selection
                    // list.
                    if(!isTargetContextCloned)
                    {
                        mlSelectOptions = getSelectedOptions(context, null);
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Retrieving SO list="+mlSelectOptions);
                    }
                    recomputeTotalListPrice(context, mlSelectOptions, true);
                }
                // Sets the global RPE flag UpdatePCFilterBinary when selections changed or the
                // product differs, before the commit.
                if(isModified || !isSameContext)
                {
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updating PC Filter Binary");
                    PropertyUtil.setGlobalRPEValue(context, "UpdatePCFilterBinary", "TRUE");
                }
                ContextUtil.commitTransaction(context);
                isTrnxOpen = false;
            }
            // Partially cloned ids are copied into clonedPCIds; a new array is made only when none
            // was passed, and only an array passed in by the caller carries them back.
            if(!lPartialClonedPCIDs.isEmpty())
            {
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","lPartialClonedPCIDs="+lPartialClonedPCIDs);
                if(clonedPCIds == null)
                {
                    clonedPCIds = new String[lPartialClonedPCIDs.size()];
                }
                iPartialClonedPCIDs = lPartialClonedPCIDs.iterator();
                int k1 = 0;
                do
                {
                    if(!iPartialClonedPCIDs.hasNext())
                        break;
                    String strPartialCloned = new String((String)iPartialClonedPCIDs.next());
                    clonedPCIds[k1++] = strPartialCloned;
                } while(true);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","partial cloned list="+Arrays.asList(clonedPCIds));
            }
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("Total time to clone PC(ms)---> " ).append((System.currentTimeMillis() - currentMilliSecTime1)).toString());

        }

        catch(Exception e)
        {
            // Only the open transaction of the current configuration is aborted; earlier ones stay
            // committed.
            if(isTrnxOpen)
                ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }

        finally {
            // The shared solver node is deleted once, after all configurations.
            if (!isNullOrEmpty(strNodeIds) && solverManager!=null) {
                try {
                    solverManager.deleteSolverNode(strNodeIds);
                } catch (Exception exception) {
                    throw new FrameworkException(exception);
                }
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Solver Instance (node) used in PC Clone has been deleted.");
            }
        }
        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","cloned list="+Arrays.asList(arrClonePCIDs));
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
        return arrClonePCIDs;
    }

	// Moves each configuration in strProdConfigIds onto product strProductId, which must share the
	// configuration's model, one transaction per configuration. The Product Configuration and
	// Feature Product Configuration connections are re-pointed to the target, milestone and builds
	// are removed, selections missing from the target dictionary are disconnected and the rest
	// re-pointed, then the operations in mpUserOperations run much as in clone. Configurations
	// with a top level part or already on the target are skipped; the ids of partially moved ones
	// are returned, or null when there are none.
	protected String[] move(Context ctx, String[] strProdConfigIds,
			String strProductId, Map<String, String> mpUserOperations)
			throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "move");

		String[] arrPartialMovedPCIDs = null;
		boolean bTransactionAlive = false;
		String strSolverNodeId = "";
		ConfiguratorSolverManager solverMgr = null;
		try {

			// The license is checked first, while no transaction is open.
			FrameworkLicenseUtil.checkLicenseReserved(ctx,
					new String[] { "ENO_FTR_TP" });

			ConfigTrace.Trace(
					"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
					"Move PCs starts ..... to product=" + strProductId + "....");
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
					"Operations to be performed:" + mpUserOperations);
			/*
			 * Check if the user has entered a valid input
			 */
			if (strProdConfigIds == null || strProdConfigIds.length < 1
					|| isNullOrEmpty(strProductId)) {
				String strLanguage = ctx.getSession().getLanguage();
				String sAlert = EnoviaResourceBundle.getProperty(ctx,
						"CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput",
						strLanguage);
				throw new FrameworkException(sAlert);
			}

			/*
			 * Check if user has modify access on the target context product
			 */

			StringBuilder sbOrgAndCollProjectNames = new StringBuilder(50);
			// The access message lists the organization and project names that hasModifyAccess
			// appended to the builder.
			if (!hasModifyAccess(ctx, strProductId, sbOrgAndCollProjectNames)) {
				throw new FrameworkException(
						GovernanceModelerCommon.getErrorMessageStringResource(
								ctx, "CfgDictionaryMdl",
								"CfgDictionaryMdl.Error.NoModifyAccessForUser")
								+ " " + sbOrgAndCollProjectNames.toString());

			}

			long timeBeforeTest = System.currentTimeMillis();

			MapList cxtFormattedCfgFeatureStructure = new MapList();
			ArrayList<String> partialMovedPCIDs = new ArrayList<>();
			JsonObject featuresJSON = null;
			JsonObject rulesJSON = Json.createObjectBuilder().build();
			Map<String, String> mpStatus = new HashMap<>();
			// Operations are optional; each is on only when its key maps to the string 1.
			boolean bOperationListFound = mpUserOperations != null && mpUserOperations.size() > 0;
			GovernanceModelerCommon gmc = new GovernanceModelerCommon();
			String strRelSO = PropertyUtil.getSchemaProperty(ctx,
					"relationship_SelectedOptions");
			String strSelectedOptionPhysicalid = "relationship[" + strRelSO
					+ "].physicalid";
			String ATTR_CONFIGURATION_SELECTION_STATUS = PropertyUtil
					.getSchemaProperty(ctx,
							"attribute_ConfigurationSelectionStatus");
			String ATTR_CONFIGURATION_SELECTION_CRITERIA = PropertyUtil
					.getSchemaProperty(ctx,
							"attribute_ConfigurationSelectionCriteria");
			String strAttrSelectionStatus = "attribute["
					+ ATTR_CONFIGURATION_SELECTION_STATUS + "]";
			String strAttrSelectionCriteria = "attribute["
					+ ATTR_CONFIGURATION_SELECTION_CRITERIA + "]";

			String strAttrKeyInValue = "attribute[" + PropertyUtil.getSchemaProperty(ctx, "attribute_KeyInValue") + "]";
			String strAttrListPrice = "attribute[" + PropertyUtil.getSchemaProperty(ctx, "attribute_ListPrice") + "]";
			String strAttrCompletenessStatus = "attribute[" + PropertyUtil.getSchemaProperty(ctx, "attribute_CompletenessStatus") + "]";

			String strParentPSPhysicalid = "physicalid[parent]";
			boolean bPartialMove = false;
			String selectOptionsRelName = PropertyUtil.getSchemaProperty(ctx,
					"relationship_CONFIGURATIONSTRUCTURES");
			String strNot_Validated = "Not Validated";
			String strUnknown = "Unknown";
			int isLevelUpdated = 0;
			Map<String, String> mpCFIdCFRelId = new HashMap<>();
			String strProductRevisionType = "ProductRevision";
			String strPCRel = PropertyUtil.getSchemaProperty(ctx,
					"relationship_ProductConfiguration");
			String strFPCRel = PropertyUtil.getSchemaProperty(ctx,
					"relationship_FeatureProductConfiguration");
			String strCFR = PropertyUtil.getSchemaProperty(ctx,
					"relationship_ConfigurationFilterCriteria");
			String strPRidPCRel = "relationship[" + strPCRel + "].id";
			String strPRidFPCRel = "relationship[" + strFPCRel + "].id";
			String strPRidCFR = "relationship[" + strCFR + "].id";

			// Selectable for the current context product's physical id; read before re-pointing,
			// it still names the source product.
			String strAttrSourceProductId = "to[" + PropertyUtil.getSchemaProperty(ctx, "relationship_ProductConfiguration") + "].from.physicalid";

			// target product's feature structure and solver inputs, cached for PCs without date effectivity
			MapList tgtCfgFeatureStructure = null;
			MapList tgtFormattedCfgFeatureStructure = new MapList();
			JsonObject tgtFeaturesJSON = null;
			JsonObject tgtRulesJSON = null;
			IConfiguratorSolverNode solverNode = null;

			// Target product helper and model details, shared by every configuration.
			ConfigurationGovernanceCommon configGovernanceCommon = new ConfigurationGovernanceCommon(strProductId);
			Product targetCxtProduct = new Product(strProductId);
			Map modelDetails = targetCxtProduct.getModelDetails(ctx, null);
			String strProductPhysicalid = (String) modelDetails.get("physicalid");

			// An obsolete target product is refused before anything is moved.
			if (PropertyUtil.getSchemaProperty(ctx, "policy", PropertyUtil.getSchemaProperty(ctx, "policy_Product"), "state_Obsolete")
					.equals(targetCxtProduct.getInfo(ctx, "current"))) {
				String strLanguage = ctx.getSession().getLanguage();
				String sAlert = EnoviaResourceBundle.getProperty(ctx,
						"CfgDictionaryMdl", "CfgDictionaryMdl.Error.InvalidState", strLanguage);
				throw new FrameworkException(sAlert);
			}

			// The target filter is compiled once for the ProductRevision context type and used in
			// every rules JSON.
			String strCompiledXMLBinaryGovn = configGovernanceCommon.getFilterCompiledBinary(ctx,
					targetCxtProduct.buildXMLFilterExpression(ctx, strProductPhysicalid, strProductId),
					strProductPhysicalid, new StringList(strProductRevisionType));

			/*
			 * Read the input operation to be performed
			 */
			boolean bCompletenessStatusCheck = false;
			boolean bRuleConsistencyCheck = false;
			boolean bRuleConsistencyValidation = false;
			boolean bListPriceRecompute = false;
			if (bOperationListFound) {
				bCompletenessStatusCheck = "1".equals(mpUserOperations
						.get("checkAndUpdateCompletenessStatus"));
				bRuleConsistencyCheck = "1".equals(mpUserOperations
						.get("checkAndUpdateRuleConsistency"));
				bRuleConsistencyValidation = "1".equals(mpUserOperations
						.get("validateAndUpdateRuleConsistency"));
				bListPriceRecompute = "1".equals(mpUserOperations
						.get("computeAndUpdateListPrice"));
			}

			/*
			 * Iterate through the ProductConfiguration objects and move
			 * contents of each PC to the given target Product.
			 */

			for (String strPCId : strProdConfigIds) {

				// Each configuration gets its own transaction and this instance is pointed at it.
				ContextUtil.startTransaction(ctx, true);
				bTransactionAlive = true;
				this.setId(strPCId);

				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Moving PC=" + strPCId + "...");

				// the PC's current product must belong to the same model as the target product
				String strProductSource = (String) this.getInfo(ctx, "to["
						+ PropertyUtil.getSchemaProperty(ctx, "relationship_ProductConfiguration") + "].from.id");

				// The model of the current product must equal the target's model; otherwise the
				// move stops with an error and configurations moved earlier stay moved.
				Product productSource = new Product(strProductSource);
				Map mpSrcPCInfo = productSource.getModelDetails(ctx, null);

				if (!((String) mpSrcPCInfo.get("physicalid"))
						.equals(strProductPhysicalid)) {
					String strLanguage = ctx.getSession().getLanguage();
					String sAlert = EnoviaResourceBundle.getProperty(ctx,
							"CfgDictionaryMdl", "CfgDictionaryMdl.Error.SourceTargetProduct",
							strLanguage);
					throw new FrameworkException(sAlert);
				}

				// Flags computed against the target product; SameContextParent is true when the
				// configuration already sits on it.
				Map mapSourcePCInfo = getPCDetailsForClone(ctx, strProductId);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Move - mapSrcPCInfo=" + mapSourcePCInfo);
				boolean isTopLevelPartPresent = Boolean.valueOf((String) mapSourcePCInfo.get("TopLevelPartExists"));
				boolean bSameContextProduct = Boolean.valueOf((String) mapSourcePCInfo.get("SameContextParent"));

				// If the Product configuration has any Top Level Part attached, then skip it
				if (isTopLevelPartPresent) {
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "The Product Configuation " + strPCId
									+ " has top level part attached. Hence, move is not allowed.");
					continue;
				}
				// If the Product Configuration context product is the same as the target product, skip it
				else if (bSameContextProduct) {
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "The Product Configuation " + strPCId
									+ " can not be moved on the same product.");
					continue;
				}

				// reset all status flags to default
				mpStatus.put(PropertyUtil.getSchemaProperty(ctx, "attribute_CompletenessStatus"), strUnknown);
				mpStatus.put(PropertyUtil.getSchemaProperty(ctx, "attribute_RuleCompliancyStatus"), strUnknown);
				mpStatus.put(PropertyUtil.getSchemaProperty(ctx, "attribute_DesignValidationStatus"), strNot_Validated);
				mpStatus.put(PropertyUtil.getSchemaProperty(ctx, "attribute_ValidationStatus"), strNot_Validated);

				StringList objStringList = new StringList();
				objStringList.add(strPRidPCRel);
				objStringList.add(strPRidFPCRel);
				objStringList.add(strPRidCFR);
				objStringList.add(strAttrSourceProductId);

				// Connection ids are read before any change, so mpGetInfoPC keeps the old context
				// product id used at the end.
				Map mpGetInfoPC = getInfo(ctx, objStringList);

				String strPCRelid = (String) mpGetInfoPC.get(strPRidPCRel);
				String strFPCRelid = (String) mpGetInfoPC.get(strPRidFPCRel);

				// Move Product Configuration relationship to target Product
				if (!isNullOrEmpty(strPCRelid)) {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"disconnect (PC rel)current and set target product as source=" + strProductId);
					DomainRelationship.setFromObject(ctx, strPCRelid, targetCxtProduct);

				} else {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"connect (PC rel)current to target product as source=" + strProductId);
					DomainRelationship.connect(
							ctx,
							targetCxtProduct,
							PropertyUtil.getSchemaProperty(ctx, "relationship_ProductConfiguration"),
							this);
				}

				if (!isNullOrEmpty(strFPCRelid)) {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"disconnect (Feature PC rel)current and set target product as source=" + strProductId);
					DomainRelationship.setFromObject(ctx, strFPCRelid,
							targetCxtProduct);
				} else {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Move - connecting as FPC...");
					DomainRelationship.connect(
							ctx,
							targetCxtProduct,
							PropertyUtil.getSchemaProperty(ctx, "relationship_FeatureProductConfiguration"),
							this);
				}

				// The milestone link belongs to the old context and is removed.
				if (Boolean.valueOf((String) mapSourcePCInfo.get("MilestonePresent"))) {
					String strPRidCFRelid = (String) mpGetInfoPC.get(strPRidCFR);
					DomainRelationship.disconnect(ctx, strPRidCFRelid);
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Move - milestone is present and disconnecting it =" + strPRidCFRelid);
				}

				// disconnect all PC Builds
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "disconnect all PC Build");
				// Builds of the old context are disconnected and the BOM XML emptied.
				this.disconnectProductConfigurationBuild(ctx, strPCId);

				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"reset BOM XML to empty");
				this.setAttributeValue(ctx,
						PropertyUtil.getSchemaProperty(ctx, "attribute_BOMXML"), "");

				long timeBeforeOptions = System.currentTimeMillis();
				checkAndRemoveVPs(ctx);

				// Selections as they stand after checkAndRemoveVPs.
				MapList mlSelectOptions = getSelectedOptions(ctx, null);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - mlSelectOptions=" + mlSelectOptions);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Time taken to getSelectedOptions if context product is not same and operation list present---> "
								+ (System.currentTimeMillis() - timeBeforeOptions));

				int iSelectedOpionsStatus = 1;
				boolean bStartEffPCPresent = Boolean.valueOf((String) mapSourcePCInfo.get("StartEffPresent"));
				boolean bEndEffPCPresent = Boolean.valueOf((String) mapSourcePCInfo.get("EndEffPresent"));
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Start Effectivity Present?=" + bStartEffPCPresent);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "End Effectivity Present?=" + bEndEffPCPresent);

				MapList mTgt;
				// Without effectivity dates the target dictionary does not depend on the
				// configuration and is computed once, with its formatted form and JSON kept for
				// later configurations; with dates it is read for each one.
				if (!bStartEffPCPresent && !bEndEffPCPresent) {
					// Date Effectivity is not present
					if (tgtCfgFeatureStructure != null) {
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "reuse target product's cfg feature structure");
						mTgt = tgtCfgFeatureStructure;
						if (bOperationListFound) {
							cxtFormattedCfgFeatureStructure = tgtFormattedCfgFeatureStructure;
							featuresJSON = tgtFeaturesJSON;
							rulesJSON = tgtRulesJSON;
						}
					} else {
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "get target product's cfg feature structure with no date effectivity");
						long timeBeforeStructure = System.currentTimeMillis();
						ConfigTrace
						.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
								"Time taken to getProductFeatureStructure once---> "
										+ (System.currentTimeMillis() - timeBeforeStructure));
						mTgt = tgtCfgFeatureStructure = getProductCfgFeatureDictionary(ctx, strProductId, mapSourcePCInfo);
						if (bOperationListFound) {
							cxtFormattedCfgFeatureStructure = tgtFormattedCfgFeatureStructure = ConfigurationGovernanceCommon.formatCfgFeatureStructure(ctx, tgtCfgFeatureStructure);
							featuresJSON = tgtFeaturesJSON = configGovernanceCommon.createFeaturesInputJson(ctx, cxtFormattedCfgFeatureStructure);
							rulesJSON = tgtRulesJSON = configGovernanceCommon.createRulesInputJson(ctx, (String) modelDetails.get("physicalid"), tgtFormattedCfgFeatureStructure, strCompiledXMLBinaryGovn);
						}
					}
				} else {
					// Date Effectivity is present
					long timeBeforeStructure = System.currentTimeMillis();
					mTgt = getProductCfgFeatureDictionary(ctx, strProductId, mapSourcePCInfo);
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "get target product's cfg feature structure with date effectivity");
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Time taken to getProductFeatureStructure ---> "
									+ (System.currentTimeMillis() - timeBeforeStructure));
					if (bOperationListFound) {
						cxtFormattedCfgFeatureStructure = ConfigurationGovernanceCommon.formatCfgFeatureStructure(ctx, mTgt);
						featuresJSON = configGovernanceCommon.createFeaturesInputJson(ctx, cxtFormattedCfgFeatureStructure);
						rulesJSON = configGovernanceCommon.createRulesInputJson(ctx, (String) modelDetails.get("physicalid"), cxtFormattedCfgFeatureStructure, strCompiledXMLBinaryGovn);
					}
				}

				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - cxtFormattedCfgFeatureStructure=" + cxtFormattedCfgFeatureStructure);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - featuresJson=" + featuresJSON);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - rulesJson=" + rulesJSON);

				MapList mlRemoved = new MapList();
				int iTgtMVCount = mTgt.size();

				StringList strListTgtIds = new StringList(iTgtMVCount);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"get feature pids from product");
				// Lists the target dictionary's physical ids and maps configuration features to
				// their connection physical ids.
				for (int i = 0; i < iTgtMVCount; i++) {
					String strTgtPhyId = (String) ((Map) mTgt.get(i)).get("physicalid");
					strListTgtIds.add(strTgtPhyId);
					if (isKindOfObject(ctx, strTgtPhyId, PropertyUtil.getSchemaProperty(ctx, "type_ConfigurationFeature"))) {
						mpCFIdCFRelId.put(strTgtPhyId, (String) ((Map) mTgt.get(i)).get("physicalid[connection]"));
					}
				}
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - mpCFIdCFRelId=" + mpCFIdCFRelId);

				/*
				 * Remove any selected options from source pc which are not
				 * available in the target product.
				 */
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"check and remove any features that are not in target product");
				// Same pruning as clone: selections not in the target are removed and
				// disconnected; losing a Configuration Structures kind selection marks the move as
				// partial.
				for (int i = 0; i < mlSelectOptions.size(); i++) {

					Map mpSelOption = (Map) mlSelectOptions.get(i);
					if (!strListTgtIds.contains((String) mpSelOption
							.get("physicalid"))) {
						mlRemoved.add(mpSelOption);
						// if a configuration structure option is removed, the move is partial
						if (GovernanceModelerCommon.isKindOfRel(ctx, (String) mpSelOption
								.get("id[connection]"), selectOptionsRelName)) {
							bPartialMove = true;
						}

						mlSelectOptions.remove(i);
						if (bPartialMove && !partialMovedPCIDs.contains(strPCId)) {
							partialMovedPCIDs.add(strPCId);
						}
						i--;
					}
				}

				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - after remove - mlSelectOptions=" + mlSelectOptions);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"all SOs that are not in taget");

				int iRemovedSelectOptionCount = mlRemoved.size();
				String[] arrDisconnectIds = new String[iRemovedSelectOptionCount];
				for (int i = 0; i < iRemovedSelectOptionCount; i++) {
					arrDisconnectIds[i] = (String) ((Map) mlRemoved.get(i))
							.get(strSelectedOptionPhysicalid);
				}
				if (arrDisconnectIds != null && arrDisconnectIds.length > 0) {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Move - disconnecting all not in targeted MV=" + Arrays.asList(arrDisconnectIds));
					gmc.disconnect(ctx, arrDisconnectIds);
				}

				// re-point the remaining selected options to the target product's feature connections
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"updating CFs rel as needed");
				int iSelectOptionSize = mlSelectOptions.size();
				MapList mlResult = new MapList();
				// Selections on a Configuration Features or Varies By connection are re-pointed by
				// MQL to the target connection whose row contains the same physical id, and the
				// map takes the target's connection fields.
				for (int i = 0; i < iSelectOptionSize; i++) {

					Map mpSelOption = (Map) mlSelectOptions.get(i);
					String strConnectionId = (String) mpSelOption.get("id[connection]");
					if (GovernanceModelerCommon.isKindOfRel(ctx, strConnectionId,
							PropertyUtil.getSchemaProperty(ctx, "relationship_ConfigurationFeatures"))
							|| GovernanceModelerCommon.isKindOfRel(
									ctx, strConnectionId,
									PropertyUtil.getSchemaProperty(ctx, "relationship_VariesBy"))) {

						String strFromRel = (String) mpSelOption.get("physicalid");
						for (int j = 0; j < mTgt.size(); j++) {

							Map mpTgtMV = (Map) mTgt.get(j);
							if (mpTgtMV.containsValue(strFromRel)) {

								String strTgtConnectionId = (String) mpTgtMV
										.get("id[connection]");
								String strTgtPhyId = (String) mpTgtMV
										.get("physicalid[connection]");
								String strSelectedConnectId = (String) mpSelOption
										.get(strSelectedOptionPhysicalid);
								String strTgtSelectionCriteria = (String) mpTgtMV
										.get(strAttrSelectionCriteria);
								MqlUtil.mqlCommand(ctx,
										"mod connection $1 torel $2 select $3 dump;",
										true, new String[] {
												strSelectedConnectId,
												strTgtConnectionId,
												"physicalid" });

								mpSelOption.put("id[connection]",
										strTgtConnectionId);
								mpSelOption.put("physicalid[connection]", strTgtPhyId);
								mpSelOption.put(strAttrSelectionCriteria,
										strTgtSelectionCriteria);
								break;
							}
						}
					}

					mlResult.add(mpSelOption);
				}

				mlSelectOptions = mlResult;
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - after update to include those in targeted MV - mlSelectOptions=" + mlSelectOptions);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"SOs should be all corrected and ready to be performed for given operation list");

				/*
				 * perform the operations on the PC if any
				 */

				if (bOperationListFound) {

					// The solver node is created once and reused across PCs; it is deleted at the end of the move.
					if (bRuleConsistencyCheck || bRuleConsistencyValidation) {

						long timeBeforeSolver = System.currentTimeMillis();
						if (solverMgr == null) {
							solverMgr = new ConfiguratorSolverManager();
						}
						if (strSolverNodeId == null || strSolverNodeId.isEmpty()) {
							strSolverNodeId = solverMgr.createSolverNode();
						}
						if (null == solverNode) {
							solverNode = solverMgr.getSolverNode(strSolverNodeId);
						}
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
								"solver node successfully created.");

						// resetSolver clears the previous configuration before this one's features
						// and rules are loaded.
						solverNode.resetSolver();

						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
								"initializing solvernode with features and options");
						solverNode.initSolverWithJSONs(featuresJSON.toString(), rulesJSON.toString());

						ConfigTrace
						.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
								"Create solver node and init solver with json---> "
										+ (System.currentTimeMillis() - timeBeforeSolver));

					}
					if (bRuleConsistencyCheck || bRuleConsistencyValidation) {

						if (bRuleConsistencyCheck) {
							ConfigTrace
							.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"check and update Rule consistency");
							String strRuleConsistencyResult = checkPCRulesConsistency(ctx,
									solverNode, mlSelectOptions);
							ConfigTrace
							.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"Compliancy status=" + strRuleConsistencyResult);
							if ("Invalid".equals(strRuleConsistencyResult)) {
								mpStatus.put(
										PropertyUtil
										.getSchemaProperty(ctx,
												"attribute_RuleCompliancyStatus"),
												"Invalid");
							} else if ("Valid".equals(strRuleConsistencyResult)) {
								mpStatus.put(
										PropertyUtil.getSchemaProperty(ctx,
												"attribute_RuleCompliancyStatus"), "Valid");
							}

						}
						// Evaluate Rules is set to true whenever rules are checked or validated
						// during a move.
						mpStatus.put(
								PropertyUtil
								.getSchemaProperty(ctx,
										"attribute_EvaluateRules"), "true");

						if (bRuleConsistencyValidation) {

							ConfigTrace
							.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"further test to be performed to find valid combinations deduced from solver");

							// Validation sends only Chosen and Dismissed selections; multi
							// selection is switched on for a Hybrid source and off otherwise.
							StringList slSelectionStates = new StringList();
							slSelectionStates.add("Chosen");
							slSelectionStates.add("Dismissed");
							slSelectionStates.add("1");
							slSelectionStates.add("-1");

							JsonObjectBuilder optionFilterJsonCreate = createConfigCriteriaJSON(ctx, mlSelectOptions,
									slSelectionStates);

							String strCompletenessStatus = (String) mapSourcePCInfo.get(strAttrCompletenessStatus);
							long timeBeforeSolve = System.currentTimeMillis();

							String solverInput_solveMultiSelection;
							if ("Hybrid".equalsIgnoreCase(strCompletenessStatus)) {
								solverInput_solveMultiSelection = buildInputSolveMultiSelection(ctx, "true");
							} else {
								solverInput_solveMultiSelection = buildInputSolveMultiSelection(ctx, "false");
							}

							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"computeAnser - input1=" + solverInput_solveMultiSelection);
							String solverResult_solveMultiSelection = solverNode.computeAnswer(solverInput_solveMultiSelection);
							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"computeAnser - result1=" + solverResult_solveMultiSelection);

							String solverInput_diagnose = buildInputWithSolveAndDiagnoseAll(ctx,
									optionFilterJsonCreate);

							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"computeAnser - input2=" + solverInput_diagnose);
							String solverResult_diagnose = solverNode
									.computeAnswer(solverInput_diagnose);

							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"computeAnser - result2=" + solverResult_diagnose);

							JsonObject jobjResultAllDescendants = GovernanceModelerCommon.getJsonObjectFromJsonString(solverResult_diagnose).getJsonObject("_data");

							ConfigTrace
							.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"time taken to Solve and DiagnoseAll---> "
											+ (System.currentTimeMillis() - timeBeforeSolve));

							if (!isNullOrEmpty(solverResult_diagnose)) {

								// options deduced by the solver, with their selection status
								Map<String, Map<String, String>> mpDeducedSelections = new HashMap<>();
								ArrayList<String> slDeducedConnectionPhyIds = new ArrayList<>();

								JsonArray jAConfigurationCriteria = jobjResultAllDescendants
										.getJsonArray("configurationCriteria");

								for (int j = 0; j < jAConfigurationCriteria.size(); j++) {
									Map<String, String> tempInfo = new HashMap<>();

									JsonObject jobjCriteria = (JsonObject) jAConfigurationCriteria.get(j);
									String strCfState = jobjCriteria.getString("State");
									if ("Chosen".equalsIgnoreCase(strCfState)
											|| "Default".equalsIgnoreCase(strCfState)
											|| "Required".equalsIgnoreCase(strCfState)
											|| "Dismissed".equalsIgnoreCase(strCfState)) {

										String strCfStateVal = jobjCriteria.getString("Id");
										// key-in values are not considered
										if (!strCfStateVal.contains("KeyIn_")) {
											// An Id naming an existing object is translated
											// through mpCFIdCFRelId to its feature connection;
											// other ids are connection ids already.
											if (new DomainObject(strCfStateVal).exists(ctx)) {
												strCfStateVal = mpCFIdCFRelId.get(strCfStateVal);
											}
											slDeducedConnectionPhyIds.add(strCfStateVal);
											tempInfo.put(ATTR_CONFIGURATION_SELECTION_STATUS, strCfState);
											mpDeducedSelections.put(strCfStateVal, tempInfo);
										}
									}

								}

								ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Move - selected option after deduced from solver="
										+ mpDeducedSelections);

								// an empty conflicts value ("[]" or "{}") means the configuration is rule compliant
								if (((JsonValue) jobjResultAllDescendants.get("conflicts")).toString().length() == 2) {
									ConfigTrace
									.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
											"RuleCompliancyStatus to be set=Valid");
									mpStatus.put(
											PropertyUtil
											.getSchemaProperty(ctx,
													"attribute_RuleCompliancyStatus"),
													"Valid");
								} else {
									ConfigTrace
									.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
											"RuleCompliancyStatus to be set=Invalid");
									mpStatus.put(
											PropertyUtil
											.getSchemaProperty(ctx,
													"attribute_RuleCompliancyStatus"),
													"Invalid");
									// Broken rules after the move make it partial too.
									bPartialMove = true;
									if (!partialMovedPCIDs.contains(strPCId)) {
										partialMovedPCIDs.add(strPCId);
									}
								}

								ConfigTrace
								.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
										"Move - set Rule Compliancy status="
												+ mpStatus);

								ArrayList<String> arrInvalidSOIds = new ArrayList<>();
								// Selections whose connection was not deduced are removed from the
								// list and disconnected below.
								for (int i = 0; i < mlSelectOptions.size(); i++) {

									Map mpSelOption = (Map) mlSelectOptions.get(i);
									if (!slDeducedConnectionPhyIds.contains(mpSelOption.get("physicalid[connection]"))) {
										mlSelectOptions.remove(i);
										i--;
										arrInvalidSOIds.add((String) mpSelOption.get(strSelectedOptionPhysicalid));
									}
								}

								String[] str = new String[arrInvalidSOIds.size()];
								arrInvalidSOIds.toArray(str);
								ConfigTrace
								.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
										"removing invalid SOs="
												+ Arrays.asList(str));

								if (str != null && str.length > 0) {
									gmc.disconnect(ctx, str);
								}

								StringList slCurrentConnectionPhyIds = new StringList();
								Map<String, String> mpCurrentSOConnectionIds = new HashMap<>();
								for (int i = 0; i < mlSelectOptions.size(); i++) {
									String strCurrentPhyId = (String) ((Map) mlSelectOptions.get(i)).get("physicalid[connection]");
									slCurrentConnectionPhyIds.add(strCurrentPhyId);
									mpCurrentSOConnectionIds.put(strCurrentPhyId, (String) ((Map) mlSelectOptions.get(i)).get(strSelectedOptionPhysicalid));
								}

								ConfigTrace
								.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
										"connecting new valid combinations=" + mpCurrentSOConnectionIds);
								ConfigTrace
								.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
										"If new SOs are present, recompute list price.");

								// Deduced connections not yet selected are connected to the
								// configuration with their status, and a map with the same fields
								// as a read selection is added; existing ones only get their
								// status updated.
								for (int i3 = 0; i3 < slDeducedConnectionPhyIds.size(); i3++) {

									String strPCSO1 = slDeducedConnectionPhyIds.get(i3);

									if (!slCurrentConnectionPhyIds
											.contains(strPCSO1)) {

										String strOptionConnID = gmc.connectObject(
												ctx, strPCSO1,
												new RelationshipType(
														strRelSO),
														strPCId, true);

										DomainRelationship objRSO = DomainRelationship.newInstance(ctx,
												strOptionConnID);

										objRSO.setAttributeValues(ctx, mpDeducedSelections.get(strPCSO1));

										StringList strListAfter = new StringList();
										strListAfter.add(strAttrKeyInValue);
										strListAfter.add(strAttrSelectionStatus);
										Hashtable objAfter = objRSO.getRelationshipData(ctx,
												strListAfter);

										String strToPhysicalid = "to.physicalid";
										String strFromPhysicalid = "from.physicalid";
										StringList strListSOOptionSel = new StringList(strToPhysicalid);
										strListSOOptionSel.add(strAttrListPrice);
										strListSOOptionSel.add(strFromPhysicalid);
										strListSOOptionSel.add(strFromPhysicalid);
										strListSOOptionSel.add(strAttrSelectionCriteria);

										Hashtable objPL = DomainRelationship.newInstance(ctx, strPCSO1)
												.getRelationshipData(ctx, strListSOOptionSel);

										Map mpConnectionMap = new HashMap<>();
										mpConnectionMap.put("id[connection]", strPCSO1);

										mpConnectionMap.put(strAttrKeyInValue,
												objAfter.containsKey(strAttrKeyInValue)
												? ((StringList) objAfter.get(strAttrKeyInValue)).size() > 0
														? ((StringList) objAfter.get(strAttrKeyInValue)).get(0) : "" : "");

										mpConnectionMap.put(strAttrListPrice,
												objPL.containsKey(strAttrListPrice)
												? ((StringList) objPL.get(strAttrListPrice)).size() > 0
														? ((StringList) objPL.get(strAttrListPrice)).get(0) : "" : "");

										mpConnectionMap.put(strAttrSelectionStatus,
												objAfter.containsKey(strAttrSelectionStatus)
												? ((StringList) objAfter.get(strAttrSelectionStatus)).size() > 0
														? ((StringList) objAfter.get(strAttrSelectionStatus)).get(0) : "" : "");

										mpConnectionMap.put("physicalid",
												objPL.containsKey(strToPhysicalid)
												? ((StringList) objPL.get(strToPhysicalid)).size() > 0
														? ((StringList) objPL.get(strToPhysicalid)).get(0) : "" : "");

										mpConnectionMap.put(strParentPSPhysicalid,
												objPL.containsKey(strFromPhysicalid)
												? ((StringList) objPL.get(strFromPhysicalid)).size() > 0
														? ((StringList) objPL.get(strFromPhysicalid)).get(0) : "" : "");

										mpConnectionMap.put(strSelectedOptionPhysicalid, strOptionConnID);

										mpConnectionMap.put(strAttrSelectionCriteria,
												objPL.containsKey(strAttrSelectionCriteria)
												? ((StringList) objPL.get(strAttrSelectionCriteria)).size() > 0
														? ((StringList) objPL.get(strAttrSelectionCriteria)).get(0) : "" : "");
										if (GovernanceModelerCommon.isKindOfObject(ctx, (String) mpConnectionMap.get("physicalid"), PropertyUtil.getSchemaProperty(ctx, "type_ConfigurationFeature"))) {
											mpConnectionMap.put("level", "1");
										}
										else if (GovernanceModelerCommon.isKindOfObject(ctx, (String) mpConnectionMap.get("physicalid"), PropertyUtil.getSchemaProperty(ctx, "type_ConfigurationOption"))) {
											mpConnectionMap.put("level", "2");
										}
										ConfigTrace
										.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
												"adding new new SO="
														+ mpConnectionMap);

										mlSelectOptions.add(mpConnectionMap);
										isLevelUpdated = 1;
									}
									else
									{
										ConfigTrace
										.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
												"updating SOs rel attributes....");
										String strServiceConId = mpCurrentSOConnectionIds.get(strPCSO1);
										DomainRelationship objRSO = DomainRelationship.newInstance(ctx,
												strServiceConId);
										Map<String, String> mpNewStatus = mpDeducedSelections.get(strPCSO1);

										ConfigTrace
										.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
												"updating new status on="
														+ mpNewStatus
														+ " on connection="
														+ strServiceConId);

										objRSO.setAttributeValues(ctx, mpNewStatus);

										ConfigTrace
										.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
												"updating Completeness Status Check...");

										for (int i2 = 0; i2 < mlSelectOptions
												.size(); i2++) {
											Map mpSelOption = (Map) mlSelectOptions
													.get(i2);
											if (strServiceConId
													.equals((String) mpSelOption
															.get(strSelectedOptionPhysicalid))) {
												ConfigTrace
												.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
														"updating seleted option status for="
																+ strServiceConId);
												mpSelOption
												.put("attribute["
														+ ATTR_CONFIGURATION_SELECTION_STATUS
														+ "]",
														mpNewStatus.get(ATTR_CONFIGURATION_SELECTION_STATUS));
											}
										}
									}
								}

							}
							else {
								ConfigTrace
								.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
										"set rule compliancy status as invalid.");
								mpStatus.put(
										PropertyUtil
										.getSchemaProperty(ctx, "attribute_RuleCompliancyStatus"), "Invalid");
							}
						}
					}
				}

				// reorder the selected options so that each feature is followed by its options
				if (isLevelUpdated == 1) {

					// Example: option B of F followed by feature F becomes F, B.
					MapList mlTemp = new MapList();

					iSelectOptionSize = mlSelectOptions.size();
					for (int i = 0; i < iSelectOptionSize; i++) {
						Map mpSelOption = (Map) mlSelectOptions.get(i);

						if (((String) mpSelOption.get("level")).equals("1")) {
							mlTemp.add(mpSelOption);
							String strLSO = (String) mpSelOption
									.get("physicalid");

							for (int j = 0; j < iSelectOptionSize; j++) {
								Map mpChildOption = (Map) mlSelectOptions
										.get(j);
								if (((String) mpChildOption.get("level")).equals("2")
										&& strLSO.equals((String) mpChildOption
												.get("physicalid[parent]"))) {
									mlTemp.add(mpChildOption);
								}
							}
						}
					}

					mlSelectOptions = mlTemp;

					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"restructure SO contents based on level=" + mlSelectOptions);

				}
				// Completeness uses the formatted target dictionary, which is filled only when an
				// operation list was given.
				if (bCompletenessStatusCheck) {
					String strStatusCheckResult = checkPCCompletenessStatus(ctx,
							ConfigurationGovernanceCommon.formatCfgFeatureStructure(ctx, mlSelectOptions), cxtFormattedCfgFeatureStructure);
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Completeness Status to be set=" + strStatusCheckResult);

					mpStatus.put(
							PropertyUtil
							.getSchemaProperty(ctx, "attribute_CompletenessStatus"),
							strStatusCheckResult);

				}

				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"attributes to be set=" + mpStatus);
				// Reset and computed statuses are written together.
				setAttributeValues(ctx, mpStatus);

				if (bListPriceRecompute) {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Recomputing List Price.....");

					if (iSelectedOpionsStatus == 0) {
						mlSelectOptions = getSelectedOptions(ctx, null);
					}

					recomputeTotalListPrice(ctx, mlSelectOptions, true);

				}

				// modify the description to trigger the Update PC Filter Binary trigger
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"kicking off Update Filter Binary trigger");
				// Writing a changed description and then the original one leaves the text as it
				// was while still performing two modifications.
				DomainObject dom = DomainObject.newInstance(ctx,
						strPCId);
				String strDesc = dom.getDescription(ctx);
				dom.setDescription(ctx, strDesc + "update filter binary");
				dom.setDescription(ctx, strDesc);

				// Old context product physical id, read before the connection was re-pointed.
				String tgtProductPId2 = (String) mpGetInfoPC.get(strAttrSourceProductId);

				// Selections read afresh, each feature followed by its options.
				MapList mplChildFeature = getSelectedOptionsForMovePC(ctx,
						"");

				ArrayList<String> OptId = new ArrayList<>();
				ArrayList<String> childFeatureId = new ArrayList<>();

				// First collects selections whose parent, the from end of the selected connection,
				// is the old product, together with their object ids; those are disconnected, then
				// selections whose parent is one of those objects.
				for (int i = 0; i < mplChildFeature.size(); i++) {

					Map mpSelOption = (Map) mplChildFeature.get(i);
					if (((String) mpSelOption.get(strParentPSPhysicalid)).equals(tgtProductPId2)) {
						OptId.add((String) mpSelOption.get(strSelectedOptionPhysicalid));
						childFeatureId.add((String) mpSelOption.get("physicalid"));
					}
				}

				String[] vpId = new String[OptId.size()];
				OptId.toArray(vpId);
				if (vpId != null && vpId.length > 0) {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"disconnecting SOs that are connected to 'Inactive Varies By'..." + Arrays.asList(vpId));
					gmc.disconnect(ctx, vpId);
				}

				ArrayList<String> arrSOId = new ArrayList<>();

				for (int i = 0; i < mplChildFeature.size(); i++) {

					Map mpSelOption = (Map) mplChildFeature.get(i);
					if (childFeatureId.contains((String) mpSelOption.get(strParentPSPhysicalid))) {
						arrSOId.add((String) mpSelOption.get(strSelectedOptionPhysicalid));
					}
				}

				vpId = new String[arrSOId.size()];

				arrSOId.toArray(vpId);
				if (vpId != null && vpId.length > 0) {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"disconnecting SOs that are connected to 'Configuration Options'..."
									+ Arrays.asList(vpId));
					gmc.disconnect(ctx, vpId);

				}

				// Sets UpdatePCFilterBinary before the commit.
				PropertyUtil.setGlobalRPEValue(ctx, "UpdatePCFilterBinary", "TRUE");

				ContextUtil.commitTransaction(ctx);
				bTransactionAlive = false;

			}

			// Partially moved ids are returned as an array; null means none.
			if (!partialMovedPCIDs.isEmpty()) {
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"PartialMovePCIDs=" + partialMovedPCIDs);
				if (arrPartialMovedPCIDs == null) {
					arrPartialMovedPCIDs = new String[partialMovedPCIDs.size()];
				}
				for (int iCnt = 0; iCnt < partialMovedPCIDs.size(); iCnt++) {
					arrPartialMovedPCIDs[iCnt] = partialMovedPCIDs.get(iCnt);
				}
			}
			ConfigTrace
			.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
					"Total time to move PC(ms)---> " + (System.currentTimeMillis() - timeBeforeTest));


		} catch (Exception ex) {
			if (bTransactionAlive) {
				ContextUtil.abortTransaction(ctx);
			}
			throw new FrameworkException(ex);
		} finally {
			// delete solverNode after move operation has been performed.
			if (!isNullOrEmpty(strSolverNodeId) && solverMgr != null) {

				try {
					solverMgr.deleteSolverNode(strSolverNodeId);
				} catch (Exception e) {
					throw new FrameworkException(e);
				}
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Solver instance (node) used in PC move has been deleted.");

			}
		}

		if (null != arrPartialMovedPCIDs) {
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
					"ArrayPartialMovedPIDs=" + Arrays.asList(arrPartialMovedPCIDs));
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return arrPartialMovedPCIDs;
	}

	private void disconnectProductConfigurationBuild(Context context, String strPCId) throws FrameworkException
	{

		// Collects the connection ids to Builds objects related through Product Configuration
		// Build and disconnects them in one call.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","disconnectProductConfigurationBuild");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","strPCId="+strPCId);

		try
		{
		DomainObject dObjectObject = DomainObject.newInstance(context,strPCId);
		StringBuffer stringBuffer0 = new StringBuffer();
		stringBuffer0.append(PropertyUtil.getSchemaProperty(context,"type_Builds"));
		StringBuffer stringBuffer1 = new StringBuffer();
		stringBuffer1.append(PropertyUtil.getSchemaProperty(context,"relationship_ProductConfigurationBuild"));

		MapList connections = dObjectObject.getRelatedObjects(context, stringBuffer1.toString(),
													stringBuffer0.toString(), this.getBasicObjectSelects(context),
													new StringList("id[connection]"), false, true, (short) 0, null,
													null, 0);

		ArrayList<String> connectionIdAL = new ArrayList<String>();

		for (int i = 0; i < connections.size(); i++) {
			connectionIdAL.add((String) ((Map) connections.get(i)).get("id[connection]"));
		}


		// Disconnect connections.
		String[] connectionIdsArray = connectionIdAL.toArray(new String[connectionIdAL.size()]);
		GovernanceModelerCommon gmc = new GovernanceModelerCommon();
		gmc.disconnect(context,connectionIdsArray);

		}
		catch (Exception ex) {
			throw new FrameworkException(ex);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

	}

	// Request envelope setMultiSelection with the flag as a string: _from configurator, _to
	// solverConfiguration, _request setMultiSelection, _data true or false.
	private String buildInputSolveMultiSelection(Context context, String strData) throws FrameworkException
	{

		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();

		jsonObjectBuilder.add("_from", "configurator");
		jsonObjectBuilder.add("_to", "solverConfiguration");
		jsonObjectBuilder.add("_request", "setMultiSelection");
		jsonObjectBuilder.add("_data", strData);

		JsonObject jsonObject = jsonObjectBuilder.build();
		return jsonObject.toString();
	}

	// Wraps criteria under _data of a solveAndDiagnoseAll request, the same envelope
	// getConflictOptions builds inline.
	private String buildInputWithSolveAndDiagnoseAll(Context context, JsonObjectBuilder jsonObjectBuilderData) throws FrameworkException
	{

		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
		jsonObjectBuilder.add("_from", "configurator");
		jsonObjectBuilder.add("_to", "solverConfiguration");
		jsonObjectBuilder.add("_request", "solveAndDiagnoseAll");
		jsonObjectBuilder.add("_data", jsonObjectBuilderData);

		JsonObject jsonObject = jsonObjectBuilder.build();
		return jsonObject.toString();

	}

	private void correctSelectedOptionsAfterClone(Context context, String strSrcOptRelId, String strNewOptRelID) throws FrameworkException
	{
		// Re-points selections of configuration strNewOptRelID onto the Configuration Features
		// connections of object strSrcOptRelId; clone passes the target product and the new
		// configuration. Example: the product links feature F through connection r1, and the
		// clone's selection s1 reaches F through the source product's connection; s1 is modified
		// to point at r1.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","correctSelectedOptionsAfterClone");

		String FROM_CFGFEATURECONFIG 	= PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
		PropertyUtil.getSchemaProperty(context,"relationship_CONFIGURATIONSTRUCTURES");
		String	SELECTEDOPTIONS			= PropertyUtil.getSchemaProperty(context,"relationship_SelectedOptions");

		String RELCFGFEATUREPHYSICALID 			= "from[" + FROM_CFGFEATURECONFIG + "].physicalid";
		String TOCFGFEATUREPHYSICALID			= "from[" + FROM_CFGFEATURECONFIG+"].to.physicalid";

		String OPTIONCONTEXTPHYSICALID			= "from[" + SELECTEDOPTIONS + "].physicalid";
		String OPTIONTOTOREL					= "from[" + SELECTEDOPTIONS + "].torel.to.physicalid";

		// Blank ids leave everything as is.
		if(isNullOrEmpty(strSrcOptRelId) || isNullOrEmpty(strNewOptRelID))
			return;

		try
		{

			// get src PC's CF's

			DomainObject srcPC = DomainObject.newInstance(context,strSrcOptRelId);
			StringList slCfgFeatureSelect = new StringList();
			slCfgFeatureSelect.add(RELCFGFEATUREPHYSICALID);
			slCfgFeatureSelect.add(TOCFGFEATUREPHYSICALID);

			BusinessObjectWithSelect bWithSelectCfgFeature	= srcPC.select(context,slCfgFeatureSelect);

			// The two select lists run in parallel, so index i gives a connection and its target
			// feature.
			StringList slRelCfgFeatures	 	= bWithSelectCfgFeature.getSelectDataList(RELCFGFEATUREPHYSICALID);
			StringList slToCfgFeatures 		= bWithSelectCfgFeature.getSelectDataList(TOCFGFEATUREPHYSICALID);

			// get dst PC Selected options list

			DomainObject newPC = DomainObject.newInstance(context,strNewOptRelID);
			StringList slNewPCSelect = new StringList();
			slNewPCSelect.add(OPTIONCONTEXTPHYSICALID);
			slNewPCSelect.add(OPTIONTOTOREL);

			BusinessObjectWithSelect bWithSelectGetNewPC	= newPC.select(context,slNewPCSelect);
			// Parallel lists for the clone: the selection connection and the object its selected
			// connection reaches.
			StringList slNewContext	 	= bWithSelectGetNewPC.getSelectDataList(OPTIONCONTEXTPHYSICALID);
			StringList slNewSelected 	= bWithSelectGetNewPC.getSelectDataList(OPTIONTOTOREL);

			if(slToCfgFeatures!=null && slToCfgFeatures.size() > 0  && slNewSelected!=null && slNewSelected.size() >0 )
			{

				int nPCSize = slNewSelected.size();
				String toRelSelCfgFeature ="";
				String connectionid="";

				Map mNewPCSelections						= new HashMap();

				// get list of cfg features only from the new contexts
				for( int i=0;i<nPCSize;i++)
				{
					toRelSelCfgFeature = (String)slNewSelected.get(i);
					if(GovernanceModelerCommon.isKindOfObject(context,toRelSelCfgFeature,PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature")))
						mNewPCSelections.put(toRelSelCfgFeature, (String)slNewContext.get(i));
				}

				nPCSize = slToCfgFeatures.size();
				for( int i=0;i<nPCSize;i++)
				{
					toRelSelCfgFeature	=(String) slToCfgFeatures.get(i);
					// Only features selected in the clone get their selection re-pointed.
					if(slNewSelected.contains(toRelSelCfgFeature))
					{
						connectionid = (String)mNewPCSelections.get(toRelSelCfgFeature);
						String relCFeatureConnection = (String)slRelCfgFeatures.get(i);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","moidying connection ="+connectionid+" \n CfgFeature connection="+relCFeatureConnection);
						MqlUtil.mqlCommand(context,"mod connection $1 torel $2 select $3 dump;",true,new String[]{connectionid,relCFeatureConnection,"physicalid"});
					}
				}

			}

		}
		catch (Exception ex) {
			throw new FrameworkException(ex);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

	}

	private Map<String, String> getPCDetailsForClone(Context context,String strObjectId) throws FrameworkException {

			// Reads status, effectivity, milestone, context product and top level part values from
			// this configuration and adds string flags true or false relative to product
			// strObjectId: SameContextParent, MilestonePresent, EvaluateRule, StartEffPresent,
			// EndEffPresent, TopLevelPartExists, plus CompletenessStatus. Clone, move and
			// getProductCfgFeatureDictionary read these keys.
			ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","getPCDetailsForClone");
			Map mapPCDetailsForClone = new HashMap();


			try {



			String sAttrSelectionType 		= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType")+"]";
			String sAttrSelectionCriteria 	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria")+"]";
			String sAttrConfigDefaultSelection = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection")+"]";

			String sAttrEvaluateRules 		= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_EvaluateRules")+"]";
			String sAttrRuleComplianceStatus 	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus")+"]";
			String sAttrValidationStatus 	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ValidationStatus")+"]";
			String sAttrStartEffectivity 	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_StartEffectivity")+"]";
			String sAttrEndEffectivity 		= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_EndEffectivity")+"]";
			String sAttrDesignValidationStatus 	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DesignValidationStatus")+"]";

			String sRelMilestoneName 	= "from["+PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFilterCriteria")+"].to.physicalid";

			String strFrmRelPC 				= PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");

			String  sToProdConfiguration													   	= "to["+strFrmRelPC+"].from.physicalid";
			String  sToProdConfigurationV6														= "to["+strFrmRelPC+"].from.id";

			String sAttrSourceCompletenessStatus = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_CompletenessStatus")+"]";

			String sAttrTopLevelPart 	= "relationship["+PropertyUtil.getSchemaProperty(context, "relationship_TopLevelPart")+"].id";

			StringList slSelects = new StringList();
			slSelects.add(sAttrEvaluateRules);
			slSelects.add(sAttrRuleComplianceStatus);
			slSelects.add(sAttrValidationStatus);
			slSelects.add(sAttrStartEffectivity);
			slSelects.add(sAttrEndEffectivity);
			slSelects.add(sAttrDesignValidationStatus);

			slSelects.add(sRelMilestoneName);

			slSelects.add(sToProdConfiguration);
			slSelects.add(sToProdConfigurationV6);

			slSelects.add(sAttrSourceCompletenessStatus);

			slSelects.add(sAttrTopLevelPart);

			Map mapPCInfo = getInfo(context, slSelects);

			boolean bSameContextPCParent = false;
			String strParentPC 	= (String)mapPCInfo.get(sToProdConfiguration);

			// The context product is compared by physical id and then by object id, so either form
			// of strObjectId matches.
			if (strObjectId.equals(strParentPC))
			{
				bSameContextPCParent = true;
			}
			else
			{
				strParentPC 	= (String)mapPCInfo.get(sToProdConfigurationV6);

				if (strObjectId.equals(strParentPC))
				{
					bSameContextPCParent = true;
				}
			}

			String strEvaluateRules =  (String)mapPCInfo.get(sAttrEvaluateRules);
			boolean bEvaluteRule = false;

			// EvaluateRule is true only for the value TRUE in any case.
			if( null != strEvaluateRules && strEvaluateRules.equalsIgnoreCase("TRUE"))
				bEvaluteRule = true;

			boolean StartEffectivityFound = !isNullOrEmpty((String)mapPCInfo.get(sAttrStartEffectivity));

			boolean EndEffectivityFound = !isNullOrEmpty((String)mapPCInfo.get(sAttrEndEffectivity));

			boolean MilestonePresent = !isNullOrEmpty((String)mapPCInfo.get(sRelMilestoneName));

			String sSourcePCCompletenessStatus = (String)mapPCInfo.get(sAttrSourceCompletenessStatus);

			String strAttrTopLevelPart = (String)mapPCInfo.get(sAttrTopLevelPart);
			boolean TopLevelPartAvailable = !isNullOrEmpty(strAttrTopLevelPart);

			mapPCInfo.put("SameContextParent",Boolean.toString(bSameContextPCParent));

			mapPCInfo.put("MilestonePresent",Boolean.toString(MilestonePresent));
			mapPCInfo.put("EvaluateRule",Boolean.toString(bEvaluteRule));
			mapPCInfo.put("StartEffPresent",Boolean.toString(StartEffectivityFound));
			mapPCInfo.put("EndEffPresent",Boolean.toString(EndEffectivityFound));
			mapPCInfo.put("CompletenessStatus",sSourcePCCompletenessStatus);
			mapPCInfo.put("TopLevelPartExists",Boolean.toString(TopLevelPartAvailable));

			mapPCDetailsForClone = mapPCInfo;


			}
			catch (Exception ex) {
			throw new FrameworkException(ex);
			}

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","mapPCDetailsForClone="+mapPCDetailsForClone);
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

			return mapPCDetailsForClone;
}

	private MapList getProductCfgFeatureDictionary(Context context,String strProdId,
			Map<String, String> mapPCDetailsForClone) throws FrameworkException {
		MapList mpMapList = null;
		// Reads the feature structure of product strProdId through a filter binary that includes
		// this configuration's milestone and start date when the flags report any milestone or
		// effectivity, and leaves out features in the Obsolete state.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","getProductCfgFeatureDictionary");
		try {
			Product product = new Product(strProdId);

			boolean MilestonePresent = (Boolean.valueOf((String)mapPCDetailsForClone.get("MilestonePresent"))).booleanValue();
			boolean StartEffectivityFound = (Boolean.valueOf((String)mapPCDetailsForClone.get("StartEffPresent"))).booleanValue();
			boolean EndEffectivityFound = (Boolean.valueOf((String)mapPCDetailsForClone.get("EndEffPresent"))).booleanValue();
			String sFilterBinary="";

			if( MilestonePresent || StartEffectivityFound || EndEffectivityFound)
				 sFilterBinary = getFilterBinary(context,strProdId,true);
			else
				 sFilterBinary = getFilterBinary(context,strProdId,false);


			String sAttrSelectionType 		= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType")+"]";
			String sAttrSelectionCriteria 	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria")+"]";
			String sAttrConfigDefaultSelection = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection")+"]";
			String sAttributeKeyInType 			   	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_KeyInType")+"]";



			StringList slCfgFeatureSelects = new StringList();
			slCfgFeatureSelects.add("id");
			slCfgFeatureSelects.add("name");
			slCfgFeatureSelects.add("physicalid");
			slCfgFeatureSelects.add("logicalid");
			slCfgFeatureSelects.add(sAttrSelectionType);
			slCfgFeatureSelects.add(sAttributeKeyInType);

			StringList slCfgFeatureRelSelects = new StringList();
			slCfgFeatureRelSelects.add("id[connection]");
			slCfgFeatureRelSelects.add("name[connection]");
			slCfgFeatureRelSelects.add("physicalid[connection]");
			slCfgFeatureRelSelects.add("logicalid[connection]");
			slCfgFeatureRelSelects.add(sAttrSelectionCriteria);
			slCfgFeatureRelSelects.add(sAttrConfigDefaultSelection);

			String sFilterExpression = "";

			// Where clause comparing current with the Obsolete state name of the Configuration
			// Feature policy.
			String sWhereClause = "(current != "+PropertyUtil.getSchemaProperty(context, "policy",PropertyUtil.getSchemaProperty(context, "policy_ConfigurationFeature"),"state_Obsolete") +")";

			mpMapList = (MapList)product.getCfgFeatureStructure(context, slCfgFeatureSelects, slCfgFeatureRelSelects,sWhereClause,sFilterExpression,sFilterBinary,(short)0, false);


		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return mpMapList;
	}

	private String getFilterBinary(Context context, String strProdId,
			boolean flag) throws FrameworkException {

		// Builds filter XML for product strProdId, adding this configuration's milestone and start
		// date when flag is true, and compiles it for the model's physical id. The context types
		// list is ProductRevision, plus Milestone when both milestone name and discipline exist.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","getFilterBinary");

		String sFilterBinary="";

		try {

		StringList sltoSelects = new StringList();
		Product product = new Product(strProdId);
		Map mpProdctRevision = product.getInfo(context, this.getBasicObjectSelects(context));

		Map mapProductRevision =new HashMap();

		mapProductRevision.put("name", (String)mpProdctRevision.get("name"));
		mapProductRevision.put("revision", (String)mpProdctRevision.get("revision"));

		sltoSelects.add("ProductRevision");

		Map mapContextModel = product.getModelDetails(context,null);
		Map mapMilestone =new HashMap();
		Map mapContextDate  = new HashMap();

		if(flag)
		{

			String Root_Name 				= PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFilterCriteria");
			String Leaf_Name						= PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationItem");

			String Milestone_Discipline				= PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDiscipline");

			String sFilterToRelInfo                              = "from[" + Root_Name + "].to.name";

			// Discipline of the item reached from the milestone through Configuration Item.
			String sFilterLeaftRelInfo                       	= "from[" + Root_Name + "].to["+ Leaf_Name +"].from.attribute[" + Milestone_Discipline + "]";

			String sProductConfigStartEffectivityInfo        	= "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_StartEffectivity") + "]";

			StringList slInfo = new StringList();

			slInfo.add(sFilterToRelInfo);
			slInfo.add(sFilterLeaftRelInfo);
			slInfo.add(sProductConfigStartEffectivityInfo);

			Map mapPCInfo = getInfo(context, slInfo);

			if(mapPCInfo != null && mapPCInfo.size()> 0)
			{
				String strEffectivityName = (String)mapPCInfo.get(sFilterToRelInfo);
				String strDiscipline = (String)mapPCInfo.get(sFilterLeaftRelInfo);

				// Only the to end is set, so generateTreeStructureXML writes the milestone as a
				// Single.
				if(!isNullOrEmpty(strEffectivityName) && !isNullOrEmpty(strDiscipline))
				{
					mapMilestone.put("to",strEffectivityName);
					mapMilestone.put("discipline",strDiscipline);
					sltoSelects.add("Milestone");
				}

				String strSingleDate = (String)mapPCInfo.get(sProductConfigStartEffectivityInfo);

				if(!isNullOrEmpty(strSingleDate))
				{
					// The stored start date is reformatted for effectivity before going into the
					// XML.
					strSingleDate = getFormattedDateForEffectivity(context,strSingleDate);
					mapContextDate.put("single",strSingleDate);
				}
			}
		}

		Map mapFilterData = new HashMap();
		mapFilterData.put("ContextModel", mapContextModel);
		mapFilterData.put("ProductRevision", mapProductRevision);
		mapFilterData.put("Milestone", mapMilestone);
		mapFilterData.put("ContextDate", mapContextDate);
		String stringTreeStructureXML = generateTreeStructureXML(mapFilterData);

		ConfigurationGovernanceCommon cgc = new ConfigurationGovernanceCommon();
		sFilterBinary =cgc.getFilterCompiledBinary(context,stringTreeStructureXML,(String)mapContextModel.get("physicalid"),sltoSelects);

		}
		catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

		return sFilterBinary;
	}

	private String generateTreeStructureXML(Map<String,Map<String,String>> mapStructure) throws Exception
	{

		// Serializes the filter data as a CfgFilterExpression document with Strict selection, a
		// ProductState tree series naming the product revision, an optional milestone track and a
		// date element. Example with no milestone or date: FilterSelection Strict, Context named
		// after the model with TreeSeries holding Single Name and Revision of the product, then
		// Date with an empty Interval.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","generateTreeStructureXML");

		String stringSchemaLocation 	= "urn:com:lanvebex:config"+" "+"CfgFilterExpression.xsd";
		String stringNameSpace    		= "urn:com:lanvebex:config";

		String stringNamespaceXSI 					= "http://www.w3.org/2001/XMLSchema-instance";
		DocumentBuilderFactory dbFactory 			= null;
		Document doc 								= null;
		DocumentBuilder dBuilder;
		StringWriter stringWriterXML 				= null;
		TransformerFactory  transFactory 			= null;
		Transformer transformer 					= null;

		Element rootElement=null;
		Element filterSelectionElement = null;
		Element attributeContext = null;

		Attr filterAttributeRoot = null;

		Element attributeTreeSeries = null;
		Attr attrTreeSeries = null;

		Element attributeSingle = null;
		Attr attrSingle = null;

		Element attributeDate = null;

		dbFactory 	 			= DocumentBuilderFactory.newInstance();

		stringWriterXML						= new StringWriter();
		try
		{
			dBuilder 				= dbFactory.newDocumentBuilder();
			doc 	 				= dBuilder.newDocument();

			rootElement 			= doc.createElement("CfgFilterExpression");
			doc.appendChild(rootElement);

			Attr filterAttribute = null;

			filterAttribute = doc.createAttribute("xmlns");
			filterAttribute.setValue(stringNameSpace);
			rootElement.setAttributeNode(filterAttribute);

			Attr filterAttributeXs = doc.createAttribute("xmlns:xs");
			filterAttributeXs.setValue(stringNamespaceXSI);
			rootElement.setAttributeNode(filterAttributeXs);

			Attr filterAttributeTarget = doc.createAttribute("xs:schemaLocation");
			filterAttributeTarget.setValue(stringSchemaLocation);
			rootElement.setAttributeNode(filterAttributeTarget);


			filterSelectionElement 			 = doc.createElement("FilterSelection");
			rootElement.appendChild(filterSelectionElement);

			filterAttributeRoot = doc.createAttribute("SelectionMode");
			filterAttributeRoot.setValue("Strict");
			filterSelectionElement.setAttributeNode(filterAttributeRoot);

			attributeContext 	= doc.createElement("Context");
			filterSelectionElement.appendChild(attributeContext);

			Attr attrContext = doc.createAttribute("HolderName");
			attrContext.setValue((String)mapStructure.get("ContextModel").get("name"));
			attributeContext.setAttributeNode(attrContext);

			attrContext = doc.createAttribute("HolderType");
			attrContext.setValue("Model");
			attributeContext.setAttributeNode(attrContext);

			attributeTreeSeries 			 = doc.createElement("TreeSeries");
			attributeContext.appendChild(attributeTreeSeries);

			attrTreeSeries = doc.createAttribute("Name");
			attrTreeSeries.setValue((String)mapStructure.get("ContextModel").get("name"));
			attributeTreeSeries.setAttributeNode(attrTreeSeries);

			attrTreeSeries = doc.createAttribute("Type");
			attrTreeSeries.setValue("ProductState");
			attributeTreeSeries.setAttributeNode(attrTreeSeries);


			attributeSingle 			 = doc.createElement("Single");
			attributeTreeSeries.appendChild(attributeSingle);

			attrSingle = doc.createAttribute("Name");
			attrSingle.setValue((String)mapStructure.get("ProductRevision").get("name"));
			attributeSingle.setAttributeNode(attrSingle);

			attrSingle = doc.createAttribute("Revision");
			attrSingle.setValue((String)mapStructure.get("ProductRevision").get("revision"));
			attributeSingle.setAttributeNode(attrSingle);

			Map mapMilestone = (Map)mapStructure.get("Milestone");

			if( (mapMilestone != null) && (mapMilestone.size() > 0) )
			{
				Element attributeMilestonesTrack = doc.createElement("MilestonesTrack");
				attributeContext.appendChild(attributeMilestonesTrack);

				attrTreeSeries = doc.createAttribute("Discipline");
				attrTreeSeries.setValue((String)mapMilestone.get("discipline"));
				attributeMilestonesTrack.setAttributeNode(attrTreeSeries);


				String sMileFrom = (String)mapMilestone.get("from");

				String sMileTo   = (String)mapMilestone.get("to");

				// A milestone with only a to name becomes Single; otherwise a Tree with Root from
				// and Leaf to is written.
				if( ((sMileFrom == null) || (sMileFrom.length())<1) && (sMileTo != null ) && (sMileTo.length()>0))
				{
				    attributeTreeSeries 			 = doc.createElement("Single");
				    attributeMilestonesTrack.appendChild(attributeTreeSeries);

				    attrTreeSeries = doc.createAttribute("Name");
					attrTreeSeries.setValue((String)mapMilestone.get("to"));
					attributeTreeSeries.setAttributeNode(attrTreeSeries);

				}
				else
				{
					attributeTreeSeries 			 = doc.createElement("Tree");
					attributeMilestonesTrack.appendChild(attributeTreeSeries);

					Element attributeMile 			 = doc.createElement("Root");
					attributeTreeSeries.appendChild(attributeMile);
					attrTreeSeries = doc.createAttribute("Name");
					attrTreeSeries.setValue((String)mapMilestone.get("from"));
					attributeMile.setAttributeNode(attrTreeSeries);

					attributeMile 			 = doc.createElement("Leaf");
					attributeTreeSeries.appendChild(attributeMile);
					attrTreeSeries = doc.createAttribute("Name");
					attrTreeSeries.setValue((String)mapMilestone.get("to"));
					attributeMile.setAttributeNode(attrTreeSeries);
				}

			}

			Map mapDate = (Map)mapStructure.get("ContextDate");

			attributeDate 			 = doc.createElement("Date");
			attributeContext.appendChild(attributeDate);

			// A single date becomes SingleValue; without it an empty Interval is written.
			if ((mapDate != null) && (mapDate.containsKey("single")))
			{
				attributeTreeSeries 			 = doc.createElement("SingleValue");
			    attributeDate.appendChild(attributeTreeSeries);

			    attrTreeSeries = doc.createAttribute("Value");
				attrTreeSeries.setValue((String)mapDate.get("single"));
				attributeTreeSeries.setAttributeNode(attrTreeSeries);
			}
			else
			{
				attributeTreeSeries = 	doc.createElement("Interval");
				attributeDate.appendChild(attributeTreeSeries);

			}

			// Default transformer settings are used for the output text.
			transFactory = TransformerFactory.newInstance();
			transformer = transFactory.newTransformer();

			StreamResult streamresult = new StreamResult(stringWriterXML);
			DOMSource domsource = new DOMSource(doc);
			transformer.transform(domsource, streamresult);
		}
		catch (Exception e) {
			throw new FrameworkException(e);
		}

		String pcStructureXML = stringWriterXML.toString();
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","pcStructureXML="+pcStructureXML);
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

		return pcStructureXML;

	}
	private MapList getSelectedOptionsForMovePC(Context context, String expression) throws FrameworkException
    {
		// Returns this configuration's selections as flat maps with object, connection, status,
		// criteria, parent, key-in and list price fields. With a filter expression, selections
		// follow the order of the product's filtered structure; with an empty one, each feature is
		// followed by its options. move calls it with an empty expression.
		ConfigTrace.TraceIn(ProductConfiguration.class.getName(), "getSelectedOptionsForMovePC");
		
		MapList mlSelectedOptions = new MapList();
		
		long lTimeStart = System.currentTimeMillis();
		
		try
		{
			// read inside a transaction
			ContextUtil.startTransaction(context, false);
			
			String PARENT_OID_FOR_PHYSICALID = "physicalid[parent]";
			
			String sRelSelectedOptions = "relationship["+ PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions") +"]";
			
			String sAttrConfigSelStatus= "attribute["+ PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionStatus") +"]";
			
			String sAttrSelectionCriteria = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");
			String sAttrSelectionCriteriaSelect = "attribute["+ sAttrSelectionCriteria +"]";
			
			String sPartAttrDisplayNameSelect = "attribute["+ PropertyUtil.getSchemaProperty(context, "attribute_DisplayName") +"]";
			
			String sConfigurationFeatureType = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
			String sConfigurationOptionType = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");
			
			String sAttrKeyInValueSelect = "attribute["+ PropertyUtil.getSchemaProperty(context, "attribute_KeyInValue") +"]";
			String sAttrListPriceSelect = "attribute["+ PropertyUtil.getSchemaProperty(context, "attribute_ListPrice") +"]";
			
			// Each selectable yields one list with an entry per Selected Options connection; the
			// same index across lists describes one selection.
			String sRelSelectedOptionsPhysicalId = sRelSelectedOptions + ".torel.physicalid";
			String sRelSelectedOptionsSelectionCriteria = sRelSelectedOptions + ".torel." + sAttrSelectionCriteriaSelect;
			String sRelSelectedOptionsConfigSelStatus = sRelSelectedOptions + "." + sAttrConfigSelStatus;
			String sRelSelectedOptionsId = sRelSelectedOptions + ".torel.id";
			String sTorelTo_PhysicalId = sRelSelectedOptions + ".torel.to.physicalid";
			String sTorelFrom_PhysicalId = sRelSelectedOptions + ".torel.from.physicalid";
			String sTorelTo_Id = sRelSelectedOptions + ".torel.to.id";
			String sTorelTo_Name = sRelSelectedOptions + ".torel.to.name";
			String sTorelTo_Type = sRelSelectedOptions + ".torel.to.type";
			String sTorelTo_Revision = sRelSelectedOptions + ".torel.to.revision";
			String sTorelTo_DisplayName = sRelSelectedOptions + ".torel.to."+ sPartAttrDisplayNameSelect;
			String sConnectionObjectFrom = "to["+ PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration") +"].from.id";
			//Add Physical Id of connection id
			String sRelSelectedOptionsPhysicalID = sRelSelectedOptions + ".physicalid";
			String sTorelName = sRelSelectedOptions + ".torel.name";
			
			String sRelSlectedOptionsKeyIn = sRelSelectedOptions + "." + sAttrKeyInValueSelect;
			String sRelSlectedOptionsListPrice = sRelSelectedOptions + ".torel."+ sAttrListPriceSelect;
			
			StringList slSelected = new StringList();
			slSelected.add("physicalid");
			slSelected.add("physicalid[connection]");
			slSelected.add(sRelSelectedOptionsId);
			slSelected.add(sRelSelectedOptionsPhysicalId);
			slSelected.add(sRelSelectedOptionsConfigSelStatus);
			slSelected.add(sTorelTo_Id);
			slSelected.add(sTorelTo_PhysicalId);
			slSelected.add(sTorelTo_Name);
			slSelected.add(sTorelTo_Type);
			slSelected.add(sTorelTo_Revision);
			slSelected.add(sTorelTo_DisplayName);
			slSelected.add(sRelSelectedOptionsSelectionCriteria);
			slSelected.add(sConnectionObjectFrom);
			slSelected.add(sRelSelectedOptionsPhysicalID);
			slSelected.add(sTorelFrom_PhysicalId);
			slSelected.add(sTorelName);
			slSelected.add(sRelSlectedOptionsKeyIn);
			slSelected.add(sRelSlectedOptionsListPrice);
			
			// "torel" is the connection reached through the Selected Options relationship,
			// "torel.to" is the object at its end
			DomainObject domProductConfig = DomainObject.newInstance(context, this.getId(context));
			long lTime = System.currentTimeMillis();
			BusinessObjectWithSelect business = domProductConfig.select(context, slSelected);
			ConfigTrace.Trace(ProductConfiguration.class.getName(), "Inside getSelectedOptions: domProductConfig.getInfo Time(ms) = " + (System.currentTimeMillis() - lTime));
			
			StringList slSelectedOptionsToPhysicalIds = business.getSelectDataList(sTorelTo_PhysicalId);
			StringList slSelectedOptionsToIds = business.getSelectDataList(sTorelTo_Id);
			StringList slSelectedOptionsToTypes = business.getSelectDataList(sTorelTo_Type);
			StringList slSelectedOptionsToNames = business.getSelectDataList(sTorelTo_Name);
			StringList slSelectedOptionsToRevisions = business.getSelectDataList(sTorelTo_Revision);
			StringList slSelectedOptionsToDisplayName = business.getSelectDataList(sTorelTo_DisplayName);
			
			StringList slSelectedOptionsPhysicalIDs = business.getSelectDataList(sRelSelectedOptionsPhysicalId) != null ? business.getSelectDataList(sRelSelectedOptionsPhysicalId) : new StringList();
			
			StringList slSelectedOptionsIds = business.getSelectDataList(sRelSelectedOptionsId);
			
			StringList slConfigSelectionStatus = business.getSelectDataList(sRelSelectedOptionsConfigSelStatus);
			StringList slSelectedOptionsCriteria = business.getSelectDataList(sRelSelectedOptionsSelectionCriteria);
			StringList slRelSelectedOptionsPhysicalID = business.getSelectDataList(sRelSelectedOptionsPhysicalID);
			StringList slRelSelOptFromPhysicalID = business.getSelectDataList(sTorelFrom_PhysicalId);
			StringList slRelTorelName = business.getSelectDataList(sTorelName);
			
			StringList slRelSelectedOptionsKeyIn = business.getSelectDataList(sRelSlectedOptionsKeyIn);
			StringList slRelSelectedOptionsListPrice = business.getSelectDataList(sRelSlectedOptionsListPrice);
			
			// with a filter expression, only the selected options found in the product's feature structure are returned
			if(!GovernanceModelerCommon.isNullOrEmpty(expression))
			{
				// <Product> ID is needed for reading the feature structure
				Product product = new Product();
				// The product is the object holding this configuration through Product
				// Configuration; the first value is used.
				String sConnectionObject = (String) business.getSelectDataList(sConnectionObjectFrom).get(0);
				product.setId(sConnectionObject);
				
				StringList objSelects = new StringList();
				objSelects.addElement("id");
				objSelects.addElement("physicalid");
				
				StringList slSelects = new StringList(sAttrSelectionCriteriaSelect);
				
				//Add the connection id and physical id to the map list
				slSelects.add("id[connection]");
				slSelects.add("physicalid[connection]");
				
				MapList mlConfigFeatures = product.getCfgFeatureStructure(context, objSelects, slSelects, expression, (short)0, false);
				
				int iLevelConfigFeatures = mlConfigFeatures == null ? 0 : mlConfigFeatures.size();
				
				for(int i=0; i< iLevelConfigFeatures; i++)
				{
					Map<String, String> mapList = (Map) mlConfigFeatures.get(i);
					String sPhysicalId = mapList.get("physicalid[connection]");
					if(slSelectedOptionsPhysicalIDs!=null && slSelectedOptionsPhysicalIDs.contains(sPhysicalId))
					{
						Map<String, String> mapOut = new HashMap<String, String>();
						// indexOf finds the first selection on that connection, whose values fill
						// the map.
						int position =slSelectedOptionsPhysicalIDs.indexOf(sPhysicalId);
						
						mapOut.put("physicalid", mapList.get("physicalid"));
						mapOut.put("id", mapList.get("id"));
						
						String sType = mapList.get("type");
						
						if (mxType.isOfParentType(context, sType, sConfigurationFeatureType))
						{
							mapOut.put("level", mapList.get("level"));
						}
						else if (mxType.isOfParentType(context, sType, sConfigurationOptionType))
						{
							mapOut.put("level", mapList.get("level"));
						}
						
						String sNameTemp = (String) slSelectedOptionsToNames.get(position);
						String sRevisionTemp = (String) slSelectedOptionsToRevisions.get(position);
						String sDisplayNameTemp = (String) slSelectedOptionsToDisplayName.get(position);
						String sTypeTemp = (String) slSelectedOptionsToTypes.get(position);
						String sReplChangeTo = (String) slSelectedOptionsCriteria.get(position);
						
						mapOut.put("name", sNameTemp);
						mapOut.put("revision", sRevisionTemp);
						mapOut.put(sPartAttrDisplayNameSelect, sDisplayNameTemp);
						mapOut.put("type", sTypeTemp);
						mapOut.put(sAttrSelectionCriteriaSelect, sReplChangeTo);
						mapOut.put("id[connection]", mapList.get("id[connection]"));
						mapOut.put("physicalid[connection]", sPhysicalId);
						mapOut.put(sAttrConfigSelStatus, (String) slConfigSelectionStatus.get(position));
						mapOut.put(sRelSelectedOptionsPhysicalID, (String) slRelSelectedOptionsPhysicalID.get(position));
						mapOut.put(PARENT_OID_FOR_PHYSICALID,(String) slRelSelOptFromPhysicalID.get(position));
						mapOut.put(sAttrKeyInValueSelect,(String) slRelSelectedOptionsKeyIn.get(position));
						mapOut.put(sAttrListPriceSelect,(String) slRelSelectedOptionsListPrice.get(position));
						
						mlSelectedOptions.add(mapOut);
					}
				}
			}
			else
			{
				lTime = System.currentTimeMillis();
				StringList slOIDProcessed = new StringList();
				
				// Selections are deduplicated by the physical id of the selected object; level 1
				// marks features and level 2 options, by type inheritance.
				int iSelLevel = (slSelectedOptionsPhysicalIDs == null) ? 0 : slSelectedOptionsPhysicalIDs.size();
				
				MapList mlFeatureMaps = new MapList();
				MapList mlOptionsMaps = new MapList();
				
				for(int i=0; i< iSelLevel; i++)
				{
					String sTorelNameTemp = (String) slRelTorelName.get(i);
					
					Map<String, String> mapOut = new HashMap<String, String>();
					if(!slOIDProcessed.contains(slSelectedOptionsToPhysicalIds.get(i)))
					{
						int isOptionLevel = 0;
						
						mapOut.put("physicalid", (String) slSelectedOptionsToPhysicalIds.get(i));
						mapOut.put("id", (String) slSelectedOptionsToIds.get(i));
						mapOut.put("type", (String) slSelectedOptionsToTypes.get(i));
						
						String sType = (String) slSelectedOptionsToTypes.get(i);
						
						if (mxType.isOfParentType(context, sType, sConfigurationFeatureType))
						{
							mapOut.put("level", "1");
						}
						else if (mxType.isOfParentType(context, sType, sConfigurationOptionType))
						{
							isOptionLevel = 1;
							mapOut.put("level", "2");
						}
						
						mapOut.put("name", (String) slSelectedOptionsToNames.get(i));
						mapOut.put("revision", (String) slSelectedOptionsToRevisions.get(i));
						mapOut.put(sPartAttrDisplayNameSelect, (String) slSelectedOptionsToDisplayName.get(i));
						mapOut.put("physicalid[connection]", (String) slSelectedOptionsPhysicalIDs.get(i));
						mapOut.put("id[connection]", (String) slSelectedOptionsIds.get(i));
						mapOut.put(sAttrConfigSelStatus, (String) slConfigSelectionStatus.get(i));
						mapOut.put(sAttrSelectionCriteriaSelect, (String) slSelectedOptionsCriteria.get(i));
						mapOut.put(sRelSelectedOptionsPhysicalID, (String) slRelSelectedOptionsPhysicalID.get(i));
						mapOut.put(PARENT_OID_FOR_PHYSICALID,(String) slRelSelOptFromPhysicalID.get(i));
						mapOut.put(sAttrKeyInValueSelect,(String) slRelSelectedOptionsKeyIn.get(i));
						mapOut.put(sAttrListPriceSelect,(String) slRelSelectedOptionsListPrice.get(i));
						
						if (isOptionLevel == 1)
						{
							mlOptionsMaps.add(mapOut);
						}
						else
						{
							mlFeatureMaps.add(mapOut);
						}
						
						slOIDProcessed.add((String)slSelectedOptionsToPhysicalIds.get(i));
					}
				}
				
				// each feature is followed by the options whose parent it is
				int iParLevel = (mlFeatureMaps == null) ? 0 : mlFeatureMaps.size();
				int iChildLevel = (mlOptionsMaps == null) ? 0 : mlOptionsMaps.size();
				for(int parT = 0; parT < iParLevel ; parT++)
				{
					Map<String, String> mapStr = (Map) mlFeatureMaps.get(parT);
					
					mlSelectedOptions.add(mapStr);
					
					for(int c=0 ; c < iChildLevel; c++)
					{
						Map<String, String> mapStrChild = (Map) mlOptionsMaps.get(c);
						
						String sPhysicalParentId =(String) mapStrChild.get(PARENT_OID_FOR_PHYSICALID);
						
						// An option is placed under a feature when its parent physical id equals
						// the feature's, compared without case; options without a selected parent
						// feature are left out.
						if(sPhysicalParentId.equalsIgnoreCase((String) mapStr.get("physicalid")))
						{
							mlSelectedOptions.add(mapStrChild);
						}
					}
				}
				ConfigTrace.Trace(ProductConfiguration.class.getName(), "Inside getSelectedOptions: Time to construct return maplist: empty filter expression" + (System.currentTimeMillis() - lTime));
			}
			
			ContextUtil.commitTransaction(context);
		}
		catch (Exception ex)
        {
			ContextUtil.abortTransaction(context);
			
			throw new FrameworkException(ex);
        }
		
		ConfigTrace.Trace(ProductConfiguration.class.getName(), "SelectedOptions for Move=" + mlSelectedOptions);
		ConfigTrace.TraceOut(ProductConfiguration.class.getName());
		
		return mlSelectedOptions;
	}
	
	public boolean updateProductConfiguration(Context cntxt, Map<String, Map<String, String>> htSelections, Map<String, String> htSelectionCriteria) throws FrameworkException
	{
		// Same as the full form with no selection binaries.
		return updateProductConfiguration(cntxt, htSelections, htSelectionCriteria, null);
	}
	
	public boolean updateProductConfiguration(Context cntxt, Map<String, Map<String, String>> htSelections, Map<String, String> htSelectionCriteria, Map<String, Map<String, String>> htSelectionBinaries) throws FrameworkException
	{
		ConfigTrace.TraceIn(ProductConfiguration.class.getName(), "updateProductConfiguration");
		boolean bResult = false;
		int iLevelAdded = 0;
		
		try
		{
			// Selections are updated first; the filter binaries are recomputed only when
			// isUpdateOnlyExisting reports true, using the updated selections.
			bResult = updateSelectedOptions(cntxt, htSelections, htSelectionCriteria, htSelectionBinaries);
			
			if (isUpdateOnlyExisting())
			{
				updateFilterBinaries(cntxt);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			
			throw new FrameworkException(ex);
		}
		
		ConfigTrace.TraceOut(ProductConfiguration.class.getName());
		
		return bResult;
	}
	
	public boolean updateVariantParameters(Context cntxt, Map<String, String> htSelectionCriteria, Map<String, Map<String, String>> htSelections) throws FrameworkException
	{
		ConfigTrace.TraceIn(ProductConfiguration.class.getName(), "updateVariantParameters");
		boolean bResult = false;
		int iLevelAdded = 0;
		
		try
		{
			// Nothing is updated for a null or empty criteria map, and true is still returned.
			if (htSelectionCriteria != null && htSelectionCriteria.size() > 0)
			{
				updateVPValues(cntxt, htSelectionCriteria, htSelections);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			
			throw new FrameworkException(ex);
		}
		
		bResult=true;
		ConfigTrace.TraceOut(ProductConfiguration.class.getName());
		
		return bResult;
	}
	
	public boolean updateProductConfigurationWithNewModelType(Context cntxt, Map<String, Map<String, String>> htSelections, Map<String, String> htSelectionCriteria, String strAttrID) throws FrameworkException
	{
		ConfigTrace.TraceIn(ProductConfiguration.class.getName(), "updateProductConfiguration");
		boolean bResult = false;
		boolean bContextPush = false;
		
		try
		{
			// Selections and filter binaries are updated before the model type link is examined.
			bResult = updateSelectedOptions(cntxt, htSelections, htSelectionCriteria);
			
			if (isUpdateOnlyExisting())
			{
				updateFilterBinaries(cntxt);
			}
			
			String sRelConfigurationModelType = PropertyUtil.getSchemaProperty(cntxt, "relationship_ConfigurationModelType");
			String sAttrFromToIdSelect = "from[" + sRelConfigurationModelType + "].to.id";
			String sAttrFromToCurrentSelect = "from[" + sRelConfigurationModelType + "].to.current";
			String sAttrFromToPhysicalidSelect = "from[" + sRelConfigurationModelType + "].to.physicalid";
			String sAttrConnectionPhysicalidSelect = "from[" + sRelConfigurationModelType + "].physicalid";
			
			StringList slObjSelects = new StringList();
			slObjSelects.add(sAttrFromToIdSelect);
			slObjSelects.add(sAttrFromToCurrentSelect);
			slObjSelects.add(sAttrFromToPhysicalidSelect);
			slObjSelects.add(sAttrConnectionPhysicalidSelect);
			
			ConfigTrace.Trace(ProductConfiguration.class.getName(), "PC's New Model Type ID=" + strAttrID);
			
			// An obsolete new model type is refused.
			if (!isNullOrEmpty(strAttrID) && isModelTypeObsolete(cntxt, strAttrID))
			{
				String sError = EnoviaResourceBundle.getProperty(cntxt, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.ObjectIsObsolete", cntxt.getSession().getLanguage());
				throw new FrameworkException(sError);
			}
			
			Map<?, ?> mpModelType = (Map<?, ?>) getInfo(cntxt, slObjSelects);
			
			ConfigTrace.Trace(ProductConfiguration.class.getName(), "PC's Model Type Info=" + mpModelType);
			
			if (null != mpModelType && mpModelType.size() > 0 && !isNullOrEmpty(strAttrID))
			{
				String strOldModelTypeID = (String) mpModelType.get(sAttrFromToIdSelect);
				String strOldModelTypeCurrent = (String) mpModelType.get(sAttrFromToCurrentSelect);
				String strOldModelTypePhysicalID = (String) mpModelType.get(sAttrFromToPhysicalidSelect);
				String strConnectionPhysicalID = (String) mpModelType.get(sAttrConnectionPhysicalidSelect);
				
				// The link changes only when an old model type exists and the new id differs from
				// both its object id and its physical id.
				if (!isNullOrEmpty(strOldModelTypeID) &&
					!strOldModelTypeID.equals(strAttrID) &&
					!isNullOrEmpty(strOldModelTypePhysicalID) &&
					!strOldModelTypePhysicalID.equals(strAttrID))
				{
					//If the Model Type is in Release state, push the User Agent context to change the connection
					if ("Release".equals(strOldModelTypeCurrent))
					{
						ContextUtil.pushContext(cntxt, PropertyUtil.getSchemaProperty(cntxt, "person_UserAgent"), "", "");
						bContextPush = true;
					}
					
					// The to end of the existing Configuration Model Type connection is moved to
					// the new model type.
					DomainRelationship.setToObject(cntxt, strConnectionPhysicalID, new DomainObject(strAttrID));
					
					if (bContextPush)
					{
						ContextUtil.popContext(cntxt);
						bContextPush = false;
					}
					
					ConfigTrace.Trace(ProductConfiguration.class.getName(), "Derived From Connection to Model Type has been changed to=" + strAttrID);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			if (bContextPush)
			{
				ContextUtil.popContext(cntxt);
				throw new FrameworkException(ex);
			}
		}
		
		ConfigTrace.TraceOut(ProductConfiguration.class.getName());
		
		return bResult;
	}


  private Map getContextDetails(Context ctx) throws FrameworkException{

    // Collects the data for the filter XML into five maps: ContextModel with physicalid and name,
    // ContextModelVersion with physicalid, name and revision, PCDetails with effectivity, purpose
    // and selection mode keyed by attribute name, ManufPlan and Milestone. How the model and model
    // version are found depends on the type holding this configuration: a product variant, a
    // logical feature, or anything else taken as the model version itself.
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","getContextDetails");

    //get context details
    String cmName = "";
    String cmPid = "";
    String cmvPid = "";
    String cmvName = "";
    String cmvRevision = "";
    Map PCDetailsMap = new HashMap();

    Map cmDetails = new HashMap();

    Map milestone  = new HashMap();

    final String relProductConfiguration = PropertyUtil.getSchemaProperty(ctx,"relationship_ProductConfiguration");
    final String typeProductVariant = PropertyUtil.getSchemaProperty(ctx,"type_ProductVariant");
    final String typeProduct = PropertyUtil.getSchemaProperty(ctx,"type_Products");
    final String relProduct = PropertyUtil.getSchemaProperty(ctx,"relationship_Products");
    final String relMainProduct = PropertyUtil.getSchemaProperty(ctx,"relationship_MainProduct");
    final String relProductVersion = PropertyUtil.getSchemaProperty(ctx,"relationship_ProductVersion");
    final String typeLogicalFeature = PropertyUtil.getSchemaProperty(ctx,"type_LogicalFeature");
    final String relFeatureProductConfiguration = PropertyUtil.getSchemaProperty(ctx,"relationship_FeatureProductConfiguration");
    final String relConfigurationCriteria = PropertyUtil.getSchemaProperty(ctx,"relationship_ConfigurationCriteria");
    final String relConfigurationFilterCriteria = PropertyUtil.getSchemaProperty(ctx,"relationship_ConfigurationFilterCriteria");

    final String attStartEffectivity = PropertyUtil.getSchemaProperty(ctx,"attribute_StartEffectivity");
    final String attEndEffectivity = PropertyUtil.getSchemaProperty(ctx,"attribute_EndEffectivity");
    final String attProductConfigurationPurpose = PropertyUtil.getSchemaProperty(ctx,"attribute_ProductConfigurationPurpose");
    final String attSelectionMode = PropertyUtil.getSchemaProperty(ctx,"attribute_SelectionMode");
    final String relSeriesMaster = PropertyUtil.getSchemaProperty(ctx,"relationship_SeriesMaster");
    final String relManagedRoot = PropertyUtil.getSchemaProperty(ctx,"relationship_ManagedRoot");

    final String attrMilestoneDiscipline = PropertyUtil.getSchemaProperty(ctx,"attribute_MilestoneDiscipline");
    final String RELATIONSHIP_FIRSTFEATURE = PropertyUtil.getSchemaProperty(ctx,"relationship_FirstConfigurationItem");
    final String RELATIONSHIP_CONFIGURATIONFEATURE = PropertyUtil.getSchemaProperty(ctx,"relationship_ConfigurationItem");

    // Paths to the model: through the variant's Product Version link, through a product's Product
    // Version link, or straight from the context; each has a Products and a Main Product form.
    final String SELECT_PRODUCT_PID_VIA_VERSION = "to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.to[" + relProduct + "].from.physicalid";
    final String SELECT_PRODUCT_NAME_VIA_VERSION = "to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.to[" + relProduct + "].from.name";
    final String SELECT_MAIN_PRODUCT_PID_VIA_VERSION = "to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.to[" + relMainProduct + "].from.physicalid";
    final String SELECT_MAIN_PRODUCT_NAME_VIA_VERSION = "to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.to[" + relMainProduct + "].from.name";

    final String SELECT_PRODUCT_PID_VIA_PRODUCT = "to["+relProductVersion+"].from.to["+relProduct+"].from.physicalid";
    final String SELECT_PRODUCT_NAME_VIA_PRODUCT = "to["+relProductVersion+"].from.to["+relProduct+"].from.name";
    final String SELECT_MAIN_PRODUCT_PID_VIA_PRODUCT = "to["+relProductVersion+"].from.to["+relMainProduct+"].from.physicalid";
    final String SELECT_MAIN_PRODUCT_NAME_VIA_PRODUCT = "to["+relProductVersion+"].from.to["+relMainProduct+"].from.name";

    final String SELECT_PRODUCT_PID_VIA_CONFIG = "to["+relProductConfiguration+"].from.to["+relProduct+"].from.physicalid";
    final String SELECT_PRODUCT_NAME_VIA_CONFIG = "to["+relProductConfiguration+"].from.to["+relProduct+"].from.name";
    final String SELECT_MAIN_PRODUCT_PID_VIA_CONFIG = "to["+relProductConfiguration+"].from.to["+relMainProduct+"].from.physicalid";
    final String SELECT_MAIN_PRODUCT_NAME_VIA_CONFIG = "to["+relProductConfiguration+"].from.to["+relMainProduct+"].from.name";

    // Manufacturing plan reached from the model through Series Master and Managed Root.
    final String SELECT_MANUF_NAME = "to["+relSeriesMaster+"].from.from["+relManagedRoot+"].to.name";
    final String SELECT_MANUF_PID = "to["+relSeriesMaster+"].from.from["+relManagedRoot+"].to.physicalid";
    final String SELECT_MANUF_REV = "to["+relSeriesMaster+"].from.from["+relManagedRoot+"].to.revision";

    final String SELECT_CRITERIA_ID = "to["+relProductConfiguration+"].from.from["+relConfigurationCriteria+"].to.id";

    try{

        DomainObject poPCRef = new DomainObject(getObjectId(ctx));
        StringList slSel = new StringList();

        slSel.add(SELECT_PRODUCT_PID_VIA_CONFIG);
        slSel.add(SELECT_PRODUCT_NAME_VIA_CONFIG);
        slSel.add(SELECT_MAIN_PRODUCT_PID_VIA_CONFIG);
        slSel.add(SELECT_MAIN_PRODUCT_NAME_VIA_CONFIG);
        slSel.add("to[" + relProductConfiguration + "].from.type");
        slSel.add("to[" + relProductConfiguration + "].from.physicalid");
        slSel.add("to[" + relProductConfiguration + "].from.name");
        slSel.add("to[" + relProductConfiguration + "].from.revision");
        slSel.add("from[" + relConfigurationFilterCriteria + "].to.id");

        slSel.add("attribute[" +attStartEffectivity + "]");
        slSel.add("attribute[" +attEndEffectivity + "]");
        slSel.add("attribute[" + attProductConfigurationPurpose + "]");
        slSel.add("attribute[" + attSelectionMode + "]");

        slSel.add(SELECT_CRITERIA_ID);
        slSel.add("from[" + relConfigurationFilterCriteria + "].to.id");

        Map configInfo =  poPCRef.getInfo(ctx,slSel);
        String relatedType = (String)configInfo.get("to[" + relProductConfiguration + "].from.type");
        String poPid = (String)configInfo.get("to[" + relProductConfiguration + "].from.physicalid");
        String startEffectivity = (String)configInfo.get("attribute[" +attStartEffectivity + "]");
        String endEffectivity = (String)configInfo.get("attribute[" +attEndEffectivity + "]");
        String attProductConfigurationPurposeValue = (String)configInfo.get("attribute[" + attProductConfigurationPurpose + "]");
        String attSelectionModeValue = (String)configInfo.get("attribute[" + attSelectionMode + "]");
        String filterId = (String)configInfo.get("from[" + relConfigurationFilterCriteria + "].to.id");

        // For a product variant, the model version is the product linked by Product Version and
        // the model is found from that version, with Main Product as fallback when Products gives
        // nothing.
        if (mxType.isOfParentType(ctx, relatedType, typeProductVariant)) {

          StringList slProdSel = new StringList();
          slProdSel.add(SELECT_PRODUCT_PID_VIA_VERSION);
          slProdSel.add(SELECT_PRODUCT_NAME_VIA_VERSION);
          slProdSel.add(SELECT_MAIN_PRODUCT_PID_VIA_VERSION);
          slProdSel.add(SELECT_MAIN_PRODUCT_NAME_VIA_VERSION);
          slProdSel.add("to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.physicalid");
          slProdSel.add("to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.name");
          slProdSel.add("to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.revision");

          Map prodInfo =  poPCRef.getInfo(ctx,slProdSel);

          cmPid = (String)prodInfo.get(SELECT_PRODUCT_PID_VIA_VERSION);
          cmName = (String)prodInfo.get(SELECT_PRODUCT_NAME_VIA_VERSION);
          if (cmPid == null || cmPid.isEmpty()) {
            cmPid = (String)prodInfo.get(SELECT_MAIN_PRODUCT_PID_VIA_VERSION);
            cmName = (String)prodInfo.get(SELECT_MAIN_PRODUCT_NAME_VIA_VERSION);
          }
          cmvName = (String)prodInfo.get("to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.name");
          cmvPid = (String)prodInfo.get("to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.physicalid");
          cmvRevision = (String)prodInfo.get("to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.revision");

        }
        else if (mxType.isOfParentType(ctx, relatedType, typeLogicalFeature)) {

          StringList slProdVerSel = new StringList();
          slProdVerSel.add("to["+relProduct+"].from.physicalid");
          slProdVerSel.add("to["+relProduct+"].from.name");
          slProdVerSel.add(SELECT_PRODUCT_PID_VIA_PRODUCT);
          slProdVerSel.add(SELECT_PRODUCT_NAME_VIA_PRODUCT);
          slProdVerSel.add(SELECT_MAIN_PRODUCT_PID_VIA_PRODUCT);
          slProdVerSel.add(SELECT_MAIN_PRODUCT_NAME_VIA_PRODUCT);
          slProdVerSel.add("to["+relProductVersion+"].from.physicalid");
          slProdVerSel.add("to["+relProductVersion+"].from.name");
          slProdVerSel.add("to["+relProductVersion+"].from.revision");

          slProdVerSel.add("physicalid");
          slProdVerSel.add("type");
          slProdVerSel.add("revision");
          slProdVerSel.add("name");

          StringBuffer tempTypes = new StringBuffer();
          tempTypes.append(typeProduct);

          StringBuffer relPattern = new StringBuffer();
          relPattern.append(relFeatureProductConfiguration);

          // For a logical feature, products related through Feature Product Configuration on the
          // incoming side are read and the first decides; it may itself be a variant or a product.
          MapList relatedObjectList = poPCRef.getRelatedObjects(ctx, //context
                                                                relPattern.toString(),
                                                                tempTypes.toString(),
                                                                slProdVerSel, //object select
                                                                null, //relationship select
                                                                true, //to direction
                                                                false, //from direction
                                                                (short)0, //recursion level
                                                                "", //object where clause
                                                                "", //rel where clause
                                                                (short)0, // limit
                                                                false, //check hidden.
                                                                true, // prevent duplicates
                                                                (short)0, // pagesize
                                                                null,
                                                                null,
                                                                null,
                                                                null);

          if (relatedObjectList != null && relatedObjectList.size() > 0) {
            Map temp = (Map)relatedObjectList.get(0);

            if (temp.containsKey("type")) {

              relatedType = (String)temp.get("type");
              if (mxType.isOfParentType(ctx, relatedType, typeProductVariant)) {

                cmPid = (String)temp.get(SELECT_PRODUCT_PID_VIA_PRODUCT);
                cmName = (String)temp.get(SELECT_PRODUCT_NAME_VIA_PRODUCT);
                if (cmPid == null || cmPid.isEmpty()) {
                  cmPid = (String)temp.get(SELECT_MAIN_PRODUCT_PID_VIA_PRODUCT);
                  cmName = (String)temp.get(SELECT_MAIN_PRODUCT_NAME_VIA_PRODUCT);
                }
                cmvPid = (String)temp.get("to["+relProductVersion+"].from.physicalid");
                cmvName = (String)temp.get("to["+relProductVersion+"].from.name");
                cmvRevision = (String)temp.get("to["+relProductVersion+"].from.revision");

              }
              else if (mxType.isOfParentType(ctx, relatedType, typeProduct)) {

                cmPid = (String)temp.get("to["+relProduct+"].from.physicalid");
                cmName = (String)temp.get("to["+relProduct+"].from.name");
                if (cmPid == null || cmPid.isEmpty()) {
                  cmPid = (String)temp.get("to["+relMainProduct+"].from.physicalid");
                  cmName = (String)temp.get("to["+relMainProduct+"].from.name");
                }
                cmvPid = (String)temp.get("physicalid");
                cmvName = (String)temp.get("name");
                cmvRevision = (String)temp.get("revision");
              }
            }
          }
        }
        else {

          // Other contexts are the model version themselves; the labeled block is left early when
          // the model has no manufacturing plan, leaving ManufPlan empty.
          goThrough:
          {

            slSel.add("to["+relProductConfiguration+"].from.physicalid");
            slSel.add("to["+relProductConfiguration+"].from.revision");

            cmPid = (String)configInfo.get(SELECT_PRODUCT_PID_VIA_CONFIG);
            cmName = (String)configInfo.get(SELECT_PRODUCT_NAME_VIA_CONFIG);
            if (cmPid == null || cmPid.isEmpty()) {
              cmPid = (String)configInfo.get(SELECT_MAIN_PRODUCT_PID_VIA_CONFIG);
              cmName = (String)configInfo.get(SELECT_MAIN_PRODUCT_NAME_VIA_CONFIG);
            }

            cmvPid = poPid;
            cmvName = (String)configInfo.get("to["+relProductConfiguration+"].from.name");
            cmvRevision = (String)configInfo.get("to["+relProductConfiguration+"].from.revision");

            StringList slManuf = new StringList();
            slManuf.add(SELECT_MANUF_NAME);
            slManuf.add(SELECT_MANUF_PID);
            slManuf.add(SELECT_MANUF_REV);

            DomainObject cmRef = new DomainObject(cmPid);

            Map manufInfo =  cmRef.getInfo(ctx,slManuf);
            String selectedPid = (String)manufInfo.get(SELECT_MANUF_PID);
            if (selectedPid == null || selectedPid.isEmpty()) break goThrough;

            PCDetailsMap.put("physicalid",selectedPid);
            PCDetailsMap.put("name",(String)manufInfo.get(SELECT_MANUF_NAME));
            PCDetailsMap.put("revision",(String)manufInfo.get(SELECT_MANUF_REV));
          }
        }

        String SELECT_MILESTONE_NAME = "from[" + relConfigurationCriteria +"].to.name";
        String SELECT_MILESTONE_PID = "from["+relConfigurationCriteria+"].to.physicalid";
        String SELECT_INCLUDE_FEATURE_NAME = "from[" + relConfigurationCriteria +"].to.from["+RELATIONSHIP_FIRSTFEATURE+"].id";

        String SELECT_EXCLUDE_MILESTONE_DISCIPLINE = "from[" + relConfigurationCriteria +"].to.attribute["+attrMilestoneDiscipline+"].value";


        StringList slInfo = new StringList("physicalid");
        slInfo.add(SELECT_MILESTONE_PID);
        slInfo.add(SELECT_MILESTONE_NAME);
        slInfo.add(SELECT_CRITERIA_ID);
        slInfo.add(SELECT_INCLUDE_FEATURE_NAME);
        slInfo.add(SELECT_EXCLUDE_MILESTONE_DISCIPLINE);

        String excludeFeatureName = "", includeMilestone = "", excludeMilestone = "", milestoneName = "";

        // Milestone data is read from the model object found above.
        Map milestoneInfo = DomainObject.newInstance(ctx,cmPid).getInfo(ctx, slInfo);

        // Only when the configuration has Configuration Criteria and no Configuration Filter
        // Criteria are the milestone bounds worked out from the items under the criteria.
        if (configInfo.containsKey(SELECT_CRITERIA_ID) && (filterId == null || filterId.isEmpty())) {
          String criteriaId = configInfo.get(SELECT_CRITERIA_ID).toString();

          String SELECT_TO_FEATURE_NAME = "to["+RELATIONSHIP_DEPENDENCY+"].from.name";
          String SELECT_FROM_FEATURE_NAME = "from["+RELATIONSHIP_DEPENDENCY+"].to.name";
          StringList busSelects = new StringList();
          busSelects.add(DomainObject.SELECT_ID);
          busSelects.add(DomainObject.SELECT_NAME);
          busSelects.add(SELECT_TO_FEATURE_NAME);
          busSelects.add(SELECT_FROM_FEATURE_NAME);

          Map to = new HashMap();
          Map from = new HashMap();

          MapList top = DomainObject.newInstance(ctx, criteriaId).getRelatedObjects(
                                  ctx,
                                  RELATIONSHIP_CONFIGURATIONFEATURE,
                                  DomainConstants.QUERY_WILDCARD,
                                  busSelects,
                                  null,
                                  false,
                                  true,
                                  (short)1,
                                  DomainConstants.EMPTY_STRING,
                                  DomainConstants.EMPTY_STRING, 0);
          // An item without an incoming dependency becomes excludeFeatureName and one without an
          // outgoing dependency becomes includeMilestone; otherwise the maps record each item's
          // dependency neighbour.
          for (int ind=0;ind<top.size();ind++) {
            Map info = (Map)top.get(ind);
            if (info.containsKey(SELECT_TO_FEATURE_NAME)) {
              to.put( info.get(DomainObject.SELECT_NAME).toString(),info.get(SELECT_TO_FEATURE_NAME).toString());
            } else {
              excludeFeatureName = info.get(DomainObject.SELECT_NAME).toString();
            }
            if (info.containsKey(SELECT_FROM_FEATURE_NAME)) {
              from.put( info.get(DomainObject.SELECT_NAME).toString(),info.get(SELECT_FROM_FEATURE_NAME).toString());
            } else {
              includeMilestone = info.get(DomainObject.SELECT_NAME).toString();
            }
          }

          // Fallback when every item has an incoming dependency: a key whose mapped name is not
          // itself a key is taken. Example: with X mapped to Y and Y mapped to Z, Y is taken
          // because Z is not a key.
          if (excludeFeatureName.compareTo("") == 0) {
            Set keys = to.keySet();
            for (Object key:keys) {
              if (keys.contains(to.get(key.toString()).toString())) {

              } else {
                excludeFeatureName = key.toString();
              }
            }
          }

          if (includeMilestone.compareTo("") == 0) {
            Set keys = from.keySet();
            for (Object key:keys) {
              if (keys.contains(from.get(key.toString()).toString())) {

              } else {
                includeMilestone = key.toString();
              }
            }
          }
        }

        milestoneName = (String)milestoneInfo.get(SELECT_MILESTONE_NAME);
        // A milestone is recorded only with a name; from is added only when it differs from to.
        if (milestoneName != null && !milestoneName.isEmpty()) {
          milestone.put("discipline",(String)milestoneInfo.get(SELECT_EXCLUDE_MILESTONE_DISCIPLINE));
          milestone.put("name",milestoneName);
          if (includeMilestone.equals(excludeFeatureName)) {
            milestone.put("to",excludeFeatureName);
          } else {
            milestone.put("to",excludeFeatureName);
            milestone.put("from",includeMilestone);
          }
        }

        Map cnxt = new HashMap();
        cnxt.put("physicalid",cmPid);
        cnxt.put("name",cmName);

        Map cnxtv = new HashMap();
        cnxtv.put("physicalid",cmvPid);
        cnxtv.put("name",cmvName);
        cnxtv.put("revision",cmvRevision);

        Map pcDetails = new HashMap();
        pcDetails.put(attStartEffectivity,startEffectivity);
        pcDetails.put(attEndEffectivity,endEffectivity);
        pcDetails.put(attProductConfigurationPurpose,attProductConfigurationPurposeValue);
        pcDetails.put(attSelectionMode,attSelectionModeValue);

        cmDetails.put("ContextModel",cnxt);
        cmDetails.put("ContextModelVersion",cnxtv);
        cmDetails.put("PCDetails",pcDetails);
        cmDetails.put("ManufPlan",PCDetailsMap);
        cmDetails.put("Milestone",milestone);
    }
    catch(Exception e){
      e.printStackTrace();
      throw new FrameworkException(e.getMessage());
    }

    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
    return cmDetails;
  }

  private MapList getSelectedOptions(Context ctx) throws FrameworkException{
    // Builds the option tree for the filter XML: each selected configuration feature of the
    // context product's Configuration Structures with its name, status and a children list of its
    // selected options. Statuses are keyed by the plain attribute name, which
    // generateFilterExpressionXML reads back.
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","getSelectedOptions");
    MapList returnSelectOption = new MapList();

    final String relProductConfiguration = PropertyUtil.getSchemaProperty(ctx,"relationship_ProductConfiguration");
    final String typeConfigurationFeature = PropertyUtil.getSchemaProperty(ctx,"type_ConfigurationFeature");
    final String typeConfigurationOption = PropertyUtil.getSchemaProperty(ctx,"type_ConfigurationOption");
    final String relSelectedOptions = PropertyUtil.getSchemaProperty(ctx,"relationship_SelectedOptions");
    final String relConfigurationStructures = PropertyUtil.getSchemaProperty(ctx,"relationship_CONFIGURATIONSTRUCTURES");
    final String attrConfigurationSelectionStatus = PropertyUtil.getSchemaProperty(ctx,"attribute_ConfigurationSelectionStatus");

    Map SelectedCriteria = new HashMap();

    String SELECT_ID = "to["+relProductConfiguration+"].from.physicalid";
    // Only Selected Options connections whose selected connection is a Configuration Structures
    // kind are selected.
    final String SELECT_TO_ID = "from["+relSelectedOptions+"|torel.type.kindof["+relConfigurationStructures+"]==TRUE].torel.to.physicalid";
    final String SELECT_STATUS = "from["+relSelectedOptions+"|torel.type.kindof["+relConfigurationStructures+"]==TRUE].attribute["+attrConfigurationSelectionStatus+"]";

    final String SELECT_KEY 	= "physicalid";
    final String SELECT_KEY_TYPE 	= "type";
    final String SELECT_KEY_NAME 	= "name";
    final String SELECT_KEY_CONNECTION_PHYSICAL_ID = "physicalid[connection]";
    String selChildrenKey = "children";
    int strNextLevelRecur =0;
    int nLevel=0;
    String sRel = "";
    String sDir = "";
    String psGreatParentId = "";
    String psGreatParentName = "";
    String psGreatParentRevision = "";

    String sSelectFeatureTypes = PropertyUtil.getSchemaProperty("type_CONFIGURATIONFEATURES");

    StringList slFeatureTypes =  null;

    StringList slOptionTypes =  null;

      // Feature and option type lists include subtypes and the base type itself.
      slFeatureTypes = getChildrenTypes(ctx,typeConfigurationFeature);
      if (!slFeatureTypes.contains(typeConfigurationFeature))
        slFeatureTypes.add(typeConfigurationFeature);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","featureChildTypes=" + slFeatureTypes);

      slOptionTypes = getChildrenTypes(ctx,typeConfigurationOption);
      if (!slOptionTypes.contains(typeConfigurationOption))
        slOptionTypes.add(typeConfigurationOption);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","optionChildTypes=" + slOptionTypes);

      StringList slSel = new StringList();
      slSel.add(SELECT_ID);
      slSel.add(SELECT_TO_ID);
      slSel.add(SELECT_STATUS);


    try{
      BusinessObjectWithSelect contextSelect = select(ctx,slSel);
      StringList slmvPID = contextSelect.getSelectDataList(SELECT_ID);
      // the selected data is keyed without the relationship filter
      StringList slcoPID = contextSelect.getSelectDataList("from["+relSelectedOptions+"].torel.to.physicalid");
      StringList slcfgSelStatus = contextSelect.getSelectDataList("from["+relSelectedOptions+"].attribute["+attrConfigurationSelectionStatus+"]");
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","slMVPid="+slmvPID);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","slCOPid="+slcoPID);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","slCfgSelStatus="+slcfgSelStatus);

      // Maps the physical id of each selected object to its selection status.
      if (slcoPID!=null && slcoPID.size()>0) {

        int sizeOfGreatChilList = slcoPID.size();

        for (int ind=0;ind<sizeOfGreatChilList;ind++) {
          SelectedCriteria.put((String)slcoPID.get(ind),(String)slcfgSelStatus.get(ind));
        }
      }

      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","SelectedCriteria="+SelectedCriteria);

      String objectWhere = "";
      Object relWhere = null;
      StringList slObjSelects = new StringList();
      slObjSelects.add(SELECT_KEY);
      slObjSelects.add(SELECT_KEY_TYPE);
      slObjSelects.add(SELECT_KEY_NAME);

      StringList slRelSelects = new StringList();
      slRelSelects.add(SELECT_KEY_CONNECTION_PHYSICAL_ID);

      StringBuilder sbRel = new StringBuilder();
      sbRel.append(relConfigurationStructures);
      sRel = sbRel.toString();

      StringBuilder sbType = new StringBuilder();
      sbType.append(sSelectFeatureTypes);
      sDir = sbType.toString();

      DomainObject productObj = new DomainObject(getContextProductObjectId(ctx));

      // Expands the context product's Configuration Structures over the configuration feature
      // types.
      MapList ConfigStructure = productObj.getRelatedObjects( ctx, sRel, sDir, slObjSelects, slRelSelects, false, true,
                                                              (short)strNextLevelRecur, null, null, (short)nLevel, true, false,
                                                              (short)1000, null, null, null, "", objectWhere, (short)0);

      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","ConfigStructure="+ConfigStructure);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","ConfigStructure size="+ConfigStructure.size());

      if (ConfigStructure != null) {

        Map greatParent;
        String greatParentType;
        String greatParentId;

        Map child;
        String childParentType;

        // The structure is scanned in order: a selected feature starts an entry and the option
        // rows right after it are checked for selection. Example: F1, O1, O2, F2, O3 with F1 and
        // O2 selected gives F1 with children O2; F2 is skipped because it has no status.
        for (int ind=0;ind<ConfigStructure.size();ind++) {

          greatParent = (Map)ConfigStructure.get(ind);


          greatParentType = (String) greatParent.get(SELECT_KEY_TYPE);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Parent="+greatParent);
          if (!slFeatureTypes.contains(greatParentType))
            continue;

          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Processing parent="+ind);
          Map responseDataListData = new HashMap();
          List listSubItems = null;
          greatParentId =  (String) greatParent.get(SELECT_KEY);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","parent pid="+greatParentId);

          if (SelectedCriteria.get(greatParentId) != null ) {

            responseDataListData.put(SELECT_KEY,greatParentId);
            responseDataListData.put(SELECT_KEY_NAME,(String)greatParent.get(SELECT_KEY_NAME));
            responseDataListData.put(attrConfigurationSelectionStatus,(String) SelectedCriteria.get(greatParentId));
            responseDataListData.put(selChildrenKey,new ArrayList());

            returnSelectOption.add(responseDataListData);

            lChild:
            for (int indChild=ind+1;indChild<ConfigStructure.size();indChild++) {
              ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Processing child="+indChild);
              child = (Map)ConfigStructure.get(indChild);
              childParentType = (String) child.get(SELECT_KEY_TYPE);
              ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","child="+child);
              // The first row that is not an option ends the children; ind is set so the outer
              // loop continues at that row.
              if (!slOptionTypes.contains(childParentType)) {
                ind = indChild - 1;

                break lChild;
              }

              greatParentId =  (String) child.get(SELECT_KEY);
              ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","child pid="+greatParentId);
              if (SelectedCriteria.get(greatParentId) != null ) {

                listSubItems = (ArrayList)responseDataListData.get(selChildrenKey);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","listOptions="+listSubItems);

                Map childResponseDataListData = new HashMap();
                childResponseDataListData.put(SELECT_KEY,greatParentId);
                childResponseDataListData.put(SELECT_KEY_NAME,(String)child.get(SELECT_KEY_NAME));
                childResponseDataListData.put(attrConfigurationSelectionStatus,(String) SelectedCriteria.get(greatParentId));

                listSubItems.add(childResponseDataListData);
              }

              // At the last row the outer loop is made to finish.
              if (indChild == ConfigStructure.size()-1) {
                ind = indChild;
              }
            }
          }
        }
      }
    }catch(Exception e){
      throw new FrameworkException(e.getMessage());
    }

    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

    return returnSelectOption;
  }
	
	/**						PRIVATE METHODS						**/
	
	private String generateFilterExpressionXML(Context context,
			Map<String, Map<String, String>> inputData, MapList featureOptions)
			throws FrameworkException {
		// Writes the CfgFilterExpression document for this configuration: selection mode, the
		// selected features and options, the model version, an optional manufacturing plan and
		// milestone, and the date interval. Build maps to Strict and any other mode to 150%;
		// options are emitted in Build and Refine modes only.
		ConfigTrace.TraceIn(
				"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
				"generateFilterExpressionXML");
		ConfigTrace.Trace(
				"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
				"inputData=" + inputData + "\tfeatureOptions="
						+ featureOptions);

		String attrSelectionStatus = PropertyUtil.getSchemaProperty(context,
				"attribute_ConfigurationSelectionStatus");
		String xmlnsValue = "urn:com:lanvebex:config";
		String xsischemaLocation = "urn:com:lanvebex:config CfgFilterExpression.xsd";
		String xmlnsXsi = "http://www.w3.org/2001/XMLSchema-instance";
		String selectionMode = PropertyUtil.getSchemaProperty(context,
				"attribute_SelectionMode");

		String modelVersionCardinality = "";

		String eMxSelectMode = inputData.get("PCDetails").get(selectionMode);
		String cexSelectMode = "Build".equalsIgnoreCase(eMxSelectMode) ? "Strict"
				: "150%";

		// Selection view is always "Current"
		String cexSelectView = "Current";

		DocumentBuilderFactory docFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder docBuilder;
		Document doc;
		Transformer transformer;
		StreamResult result;
		StringWriter sw = new StringWriter();

		try {
			docBuilder = docFactory.newDocumentBuilder();

			// root elements
			doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("CfgFilterExpression");
			doc.appendChild(rootElement);
			Attr xmlns = doc.createAttribute("xmlns");
			xmlns.setValue(xmlnsValue);
			rootElement.setAttributeNode(xmlns);
			Attr xmlnsxsi = doc.createAttribute("xmlns:xsi");
			xmlnsxsi.setValue(xmlnsXsi);
			rootElement.setAttributeNode(xmlnsxsi);
			Attr schemaLocation = doc.createAttribute("xsi:schemaLocation");
			schemaLocation.setValue(xsischemaLocation);
			rootElement.setAttributeNode(schemaLocation);

			Element filterSelectionElement = doc.createElement("FilterSelection");
			rootElement.appendChild(filterSelectionElement);
			Attr attrSelectionMode = doc.createAttribute("SelectionMode");
			attrSelectionMode.setValue(cexSelectMode);
			filterSelectionElement.setAttributeNode(attrSelectionMode);

			Attr attrSelectionView = doc.createAttribute("SelectionView");
			attrSelectionView.setValue(cexSelectView);
			filterSelectionElement.setAttributeNode(attrSelectionView);

			Element contextElement = doc.createElement("Context");
			filterSelectionElement.appendChild(contextElement);
			Attr contextName = doc.createAttribute("HolderName");
			contextName.setValue(inputData.get("ContextModel").get("name"));
			contextElement.setAttributeNode(contextName);
			Attr contextType = doc.createAttribute("HolderType");
			contextType.setValue("Model");
			contextElement.setAttributeNode(contextType);

			// ProductConfigurationOptions
			// first level features
			Iterator itr = featureOptions.iterator();
			while (itr.hasNext()) {
				boolean featureInSeriesCrated = false;
				boolean notElementCreated = false;
				// A feature element is created for every entry but attached to the document only
				// when one of its options qualifies.
				Map PCOption = (Map) itr.next();
				List children = (ArrayList) PCOption.get("children");

				// Always create feature element (container)
				Element feature = doc.createElement("Feature");
				Attr featureName = doc.createAttribute("Name");
				featureName.setValue((String) PCOption.get("name"));
				feature.setAttributeNode(featureName);
				Attr featureType = doc.createAttribute("Type");
				featureType.setValue("ConfigFeature");
				feature.setAttributeNode(featureType);

				// If there are children create the feature options
				if (children != null && children.size() > 0) {
					Iterator itrChildren = children.iterator();
					while (itrChildren.hasNext()) {
						Map child = (Map) itrChildren.next();
						String childName = (String) child.get("name");
						String attrValSelectionStatus = (String) child
								.get(attrSelectionStatus);

						// Refine mode
						if ("Refine".equalsIgnoreCase(eMxSelectMode)) {
							// Featureoptions which should only go in NOT
							// element: Incompatible/Dismissed
							if ("Dismissed".equalsIgnoreCase(attrValSelectionStatus) || "Incompatible".equalsIgnoreCase(attrValSelectionStatus)) {
								// Create NOT Element only if it is not created
								if (!notElementCreated) {
									// In Refine mode a Dismissed or Incompatible option puts the
									// feature under a NOT element. Example: options O1 Dismissed
									// then O2 Chosen give NOT holding feature F with O1, and O2 is
									// not written because the NOT element exists.
									Element notElement = doc
											.createElement("NOT");
									contextElement.appendChild(notElement);									
									notElementCreated = true;
									
									// If the feature container is not placed yet,
									// it goes into the NOT element
									if (!featureInSeriesCrated) {
										notElement.appendChild(feature);
										featureInSeriesCrated = true;
									}
								}
								Element notFeature = doc.createElement("Feature");
								feature.appendChild(notFeature);

								Attr notFeatureName = doc
										.createAttribute("Name");
								notFeatureName.setValue(childName);
								notFeature.setAttributeNode(notFeatureName);
								Attr notFeatureType = doc
										.createAttribute("Type");
								notFeatureType.setValue("ConfigFeature");
								notFeature.setAttributeNode(notFeatureType);
								// FeatureOptions which should go below the
								// regular feature element
							} else if ("Required".equalsIgnoreCase(attrValSelectionStatus) 
									|| "Default".equalsIgnoreCase(attrValSelectionStatus)
									|| "Chosen".equalsIgnoreCase(attrValSelectionStatus)) {
								
								// Create feature element only if it is not created
								// and no NOT element exists
								if (!featureInSeriesCrated && !notElementCreated) {
									contextElement.appendChild(feature);
									featureInSeriesCrated = true;
								}

								// Included options are only added while there is no NOT element
								if (!notElementCreated) {
									// Create feature option element
									Element childFeature = doc.createElement("Feature");
									feature.appendChild(childFeature);

									Attr childFeatureName = doc
											.createAttribute("Name");
									childFeatureName.setValue(childName);
									childFeature.setAttributeNode(childFeatureName);
									Attr childFeatureType = doc
											.createAttribute("Type");
									childFeatureType.setValue("ConfigFeature");
									childFeature.setAttributeNode(childFeatureType);
								}
							}
						} else if ("Build".equalsIgnoreCase(eMxSelectMode)) {
							// Build mode
							// FeatureOptions which should go below the
							// regular feature element
							if ("Required".equalsIgnoreCase(attrValSelectionStatus) 
									|| "Default".equalsIgnoreCase(attrValSelectionStatus)
									|| "Chosen".equalsIgnoreCase(attrValSelectionStatus)) {

								// Create feature element only if it is not created
								if (!featureInSeriesCrated) {
									contextElement.appendChild(feature);
									featureInSeriesCrated = true;
								}

								// Create feature option element
								Element childFeature = doc.createElement("Feature");
								feature.appendChild(childFeature);

								Attr childFeatureName = doc
										.createAttribute("Name");
								childFeatureName.setValue(childName);
								childFeature.setAttributeNode(childFeatureName);
								Attr childFeatureType = doc
										.createAttribute("Type");
								childFeatureType.setValue("ConfigFeature");
								childFeature.setAttributeNode(childFeatureType);
							}
						}
					}
				}
			}

			// TreeSeries (ModeledHolder)
			Element treeSeries = doc.createElement("TreeSeries");
			contextElement.appendChild(treeSeries);
			Attr treeSeriesName = doc.createAttribute("Name");
			treeSeriesName.setValue(inputData.get("ContextModel").get("name"));
			treeSeries.setAttributeNode(treeSeriesName);
			Attr treeSeriesType = doc.createAttribute("Type");
			treeSeriesType.setValue("ProductState");
			treeSeries.setAttributeNode(treeSeriesType);

			Element single = doc.createElement("Single");
			treeSeries.appendChild(single);
			Attr singleName = doc.createAttribute("Name");
			singleName.setValue(inputData.get("ContextModelVersion").get("name"));
			single.setAttributeNode(singleName);
			Attr singleRevision = doc.createAttribute("Revision");
			singleRevision.setValue(inputData.get("ContextModelVersion").get(
					"revision"));
			single.setAttributeNode(singleRevision);

			// ManufacturingPlan
			Map ManufacturingPlan = inputData.get("ManufPlan");
			// A manufacturing plan adds a ManufPlan tree series with the plan as a non-excluded
			// root.
			if (ManufacturingPlan != null && !ManufacturingPlan.isEmpty()) {
				Element treeSeries1 = doc.createElement("TreeSeries");
				contextElement.appendChild(treeSeries1);
				Attr treeSeries1Name = doc.createAttribute("Name");
				treeSeries1Name.setValue(inputData.get("ContextModel").get(
						"name"));
				treeSeries1.setAttributeNode(treeSeries1Name);
				Attr treeSeries1Type = doc.createAttribute("Type");
				treeSeries1Type.setValue("ManufPlan");
				treeSeries1.setAttributeNode(treeSeries1Type);

				Element tree = doc.createElement("Tree");
				treeSeries1.appendChild(tree);

				Element root = doc.createElement("Root");
				tree.appendChild(root);
				Attr rootName = doc.createAttribute("Name");
				rootName.setValue(inputData.get("ManufPlan").get("name"));
				root.setAttributeNode(rootName);
				Attr rootRevision = doc.createAttribute("Revision");
				rootRevision.setValue(inputData.get("ManufPlan").get("revision"));
				root.setAttributeNode(rootRevision);
				Attr rootisExcluded = doc.createAttribute("IsExcluded");
				rootisExcluded.setValue("false");
				root.setAttributeNode(rootisExcluded);
			}

			// Milestone
			Map milestone = inputData.get("Milestone");
			if (milestone != null && !milestone.isEmpty()) {
				Element milestonesTrack = doc.createElement("MilestonesTrack");
				contextElement.appendChild(milestonesTrack);
				Attr milestonesTrackDiscipline = doc
						.createAttribute("Discipline");
				milestonesTrackDiscipline.setValue((String) milestone
						.get("discipline"));
				milestonesTrack.setAttributeNode(milestonesTrackDiscipline);
				Attr milestonesTrackName = doc.createAttribute("Name");
				milestonesTrackName.setValue((String) milestone.get("name"));
				milestonesTrack.setAttributeNode(milestonesTrackName);

				// A Tree from "from" to "to" is added, unless only "to" is filled:
				// then a Single with "to" is added
				String from = (String) milestone.get("from");
				String to = (String) milestone.get("to");
				// With a from name, or without a to name, a Tree is written with from as Root and
				// to as an excluded Leaf; with only to, a Single.
				if (from != null && from.length() >= 1 || to == null || to.length() <= 0) {
					Element tree1 = doc.createElement("Tree");
					milestonesTrack.appendChild(tree1);
					Element root1 = doc.createElement("Root");
					tree1.appendChild(root1);
					Attr root1Name = doc.createAttribute("Name");
					root1Name.setValue((String) milestone.get("from"));
					root1.setAttributeNode(root1Name);
					Element leaf1 = doc.createElement("Leaf");
					tree1.appendChild(leaf1);
					Attr leaf1Name = doc.createAttribute("Name");
					leaf1Name.setValue((String) milestone.get("to"));
					leaf1.setAttributeNode(leaf1Name);
					Attr leaf1isExcluded = doc.createAttribute("IsExcluded");
					leaf1isExcluded.setValue("true");
					leaf1.setAttributeNode(leaf1isExcluded);
				} else {
					Element milestoneSingle = doc.createElement("Single");
					milestonesTrack.appendChild(milestoneSingle);
					Attr milestoneSingleName = doc.createAttribute("Name");
					milestoneSingleName.setValue((String) milestone
							.get("to"));
					milestoneSingle.setAttributeNode(milestoneSingleName);
				}
			}

			// Date
			Element effectivityDateElement = doc.createElement("Date");
			contextElement.appendChild(effectivityDateElement);
			Element intervalElement = doc.createElement("Interval");
			effectivityDateElement.appendChild(intervalElement);
			Map effectivityDateMap = inputData.get("ContextDate");
			// getPCContentsInXML supplies only from, so the interval has a From and no To.
			if (effectivityDateMap.containsKey("from")) {
				Element fromElement = doc.createElement("From");
				intervalElement.appendChild(fromElement);
				Attr fromValue = doc.createAttribute("Value");
				fromValue.setValue((String) effectivityDateMap.get("from"));
				fromElement.setAttributeNode(fromValue);
			}
			if (effectivityDateMap.containsKey("to")) {
				Element toElement = doc.createElement("To");
				intervalElement.appendChild(toElement);
				Attr toValue = doc.createAttribute("Value");
				toValue.setValue((String) effectivityDateMap.get("to"));
				toElement.setAttributeNode(toValue);
			}

			// write the content into the string writer
			transformer = TransformerFactory.newInstance().newTransformer();
			result = new StreamResult(sw);
			transformer.transform(new DOMSource(doc), result);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace
				.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return sw.toString();
	}
	

	/**						PUBLIC METHODS						**/

	/**
	 * Builds the filter expression XML of this product configuration.
	 */
	public String getPCContentsInXML(Context context)
			throws FrameworkException {

		// Gathers context details, formats the start date, reads the option tree and returns
		// generateFilterExpressionXML's output; it also stores the model and model version ids and
		// strict mode in the fields used by updateFilterBinaries.
		ConfigTrace.TraceIn(
				"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
				"getPCContentsInXML");

		Map inputData = null;
		String xml = "";
		String pcStartdate = "";
		String pcEnddate = "";
		String pcPurpose = "";

		String attrStartDate = PropertyUtil.getSchemaProperty(context,
				"attribute_StartEffectivity");
		String attrEndDate = PropertyUtil.getSchemaProperty(context,
				"attribute_EndEffectivity");
		String attrPurpose = PropertyUtil.getSchemaProperty(context,
				"attribute_ProductConfigurationPurpose");

		try {

			// Fetching the Context details
			inputData = getContextDetails(context);
			_contextModelPID = (String) ((Map) inputData.get("ContextModel"))
					.get("physicalid");
			_contextModelName = (String) ((Map) inputData.get("ContextModel"))
					.get("name");
			ConfigTrace
					.Trace(
							"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"context Model PID=" + _contextModelPID);

			_contextMVPID = (String) ((Map) inputData.get("ContextModelVersion"))
					.get("physicalid");
			ConfigTrace
					.Trace(
							"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"context Model Version PID=" + _contextMVPID);

			pcStartdate = (String) ((Map) inputData.get("PCDetails")).get(attrStartDate);
			pcEnddate = (String) ((Map) inputData.get("PCDetails")).get(attrEndDate);
			pcPurpose = (String) ((Map) inputData.get("PCDetails")).get(attrPurpose);

			String selectionMode = PropertyUtil.getSchemaProperty(context,
					"attribute_SelectionMode");
			String smStr = (String) ((Map) inputData.get("PCDetails"))
					.get(selectionMode);
			this._isStrictMode = "Build".equalsIgnoreCase(smStr);

			String prop = EnoviaResourceBundle.getProperty(context, "Framework",
					"emxFramework.Range.Product_Configuration_Purpose.Evaluation",
					context.getSession().getLanguage()).trim();
			boolean isEvalPurpose = false;
			String eEndDate = "inf";
			boolean taskStartDateWarning = false;

			// A missing start date falls back to the framework default start date.
			if (pcStartdate == null || pcStartdate.isEmpty()) {
				pcStartdate = EnoviaResourceBundle.getProperty(context,
						"EffectivityFramework.DefaultFilter.StartDate");
				taskStartDateWarning = true;
			}
			// Input dates are parsed as MM/dd/yyyy and written as yyyy-MM-dd'T'HH:mm:ss in US
			// locale, with midnight as the time.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			Date sd = sdf.parse(pcStartdate);
			SimpleDateFormat sdf2 = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss", Locale.US);
			pcStartdate = sdf2.format(sd);
			// The purpose is compared with the localized Evaluation value from the framework
			// resources.
			if (pcPurpose.equalsIgnoreCase(prop)) {
				isEvalPurpose = true;
				if (pcEnddate != null && !pcEnddate.isEmpty()) {
					eEndDate = pcEnddate;
				}
			}

			Map contextDateMap = new HashMap();
			contextDateMap.put("from", pcStartdate);
			inputData.put("ContextDate", contextDateMap);

			// Fetching the options
			MapList featureOptions = getSelectedOptions(context);

			ConfigTrace
					.Trace(
							"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"PC Contexts=" + inputData);

			// Filter XML
			xml = generateFilterExpressionXML(context, inputData, featureOptions);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace
				.Trace(
						"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"generated xml=" + xml);

		ConfigTrace
				.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return xml;
	}

	/**
	 * update the filter binary on pc
	 * When unit filtering is activated, the filter binary of the units related
	 * to this pc that are not in a complete state is also updated
	 */
	public void updateFilterBinaries(Context context) throws FrameworkException {
		ConfigTrace
				.TraceIn(
						"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"updateFilterBinaries");
		ConfigTrace
				.Trace(
						"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"updating PC's Builds' PrecomputedFilterBinary");
		// Computes the XML first because that call sets the model id and strict mode used below.
		try {

			ContextUtil.startTransaction(context, true);

			// Compute Filter Expression from context PC
			String pcContents = this.getInfo(context, "physicalid");
			String pcContentsXML = getPCContentsInXML(context);

			ConfigTrace
					.Trace(
							"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Updating PC filter compiled binary on context PC...="
									+ pcContents);
			ConfigTrace
					.Trace(
							"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Context PC - model=" + _contextModelPID
									+ ",\tmodelVersion=" + _contextMVPID
									+ ",\tisStrictMode=" + _isStrictMode);
			ConfigTrace
					.Trace(
							"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"PCContentsXML=" + pcContentsXML);

			// Update PC
			ConfigFilterBinaryServices svc = new ConfigFilterBinaryServices();
			// Stores the compiled filter for this configuration, identified by its physical id,
			// against the context model.
			svc.setFilterBinariesOnProductConfiguration(
					context, pcContentsXML, _contextModelPID, pcContents);

			// If unit filtering is active, then update the filter binary on units
			if(ConfigurationService.isUnitFilteringActivated(context)== true)
			{
				// Units are Builds related through Product Configuration Build; for each, the
				// model version comes from Product Build and the manufacturing plan from Planned
				// Builds.
				String relPC2B = PropertyUtil.getSchemaProperty(context,
						"relationship_ProductConfigurationBuild");
				String relMPlan2B = PropertyUtil.getSchemaProperty(context,
						"relationship_ProductBuild");
				String relMV2B = PropertyUtil.getSchemaProperty(context,
						"relationship_PlannedBuilds");
				String typeB = PropertyUtil.getSchemaProperty(context,
						"type_Builds");
				String SELECT_REL_PRD_MANUFPLAN = "to[" + relMV2B
						+ "].from.physicalid";
				String SELECT_REL_PRDMV_BUILDS = "to[" + relMPlan2B
						+ "].from.physicalid";
				StringList busSelects = new StringList();
				busSelects.add("physicalid");
				busSelects.add(SELECT_REL_PRDMV_BUILDS);
				busSelects.add(SELECT_REL_PRD_MANUFPLAN);

				// The where clause excludes every complete state of the Build policy plus the
				// literal Complete. Example: one state named Complete gives the same inequality
				// twice joined with &&.
				StringList listofCompletedPolicys = GovernanceModelerCommon
						.getPolicyStates(context, "policy_Build",
								"state_Complete", false);
				listofCompletedPolicys.add("Complete");
				StringBuilder strWhere = new StringBuilder(100);
				int ctSize = listofCompletedPolicys.size();
				for (Iterator itrCompletePolicy = listofCompletedPolicys
						.iterator(); itrCompletePolicy.hasNext();) {
					String policy = (String) itrCompletePolicy.next();
					if (strWhere.length() > 0) {
						strWhere.append(" && ");
					}
					strWhere.append("(current!=\"");
					strWhere.append(policy);
					strWhere.append("\")");
				}
				ConfigTrace
						.Trace(
								"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
								"Retrieving units assocated to context PC");
				MapList units = this
						.getRelatedObjects(context, relPC2B, typeB, busSelects,
								null, false, true, (short) 1, strWhere
										.toString(), null, 0);

				if ((null != units) && units.size() > 0) {
					ConfigTrace
							.Trace(
									"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"Number of units associated to context PC="
											+ units.size());
					ConfigUnitDataForFilterBinary unitData = new ConfigUnitDataForFilterBinary();
					for (Iterator itrUnit = units.iterator(); itrUnit.hasNext();) {
						Map unit = (Map) itrUnit.next();
						String pid = (String) unit.get("physicalid");
						String ManufPlan = (String) unit
								.get(SELECT_REL_PRD_MANUFPLAN);
						String Build = (String) unit.get(SELECT_REL_PRDMV_BUILDS);
						ConfigTrace
								.Trace(
										"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
										"Unit=" + pid + ",\tmodelVersion="
												+ Build + ",\tmanuPlan="
												+ ManufPlan);
						// Each unit gets the configuration's strict mode, its model version and,
						// when present, its plan.
						unitData.listOfUnitPIDs.put(pid, this._isStrictMode);
						unitData.mapOfModelVersionForUnits.put(pid, Build);
						if (!(isNullOrEmpty(ManufPlan))) {
							unitData.mapOfManufacturingPlanForUnits.put(pid,
									ManufPlan);
						}
					}

					ArrayList params = new ArrayList();
					params.add(unitData);
					unitData.ProductConfigurationXMLFilter = pcContentsXML;
					// The service returns a map from unit physical id to binary, each written into
					// Filter Compiled Form.
					Map UnitsFilters = new ConfigFilterBinaryServices()
							.getMapOfFilterBinariesForUnits(context,
									_contextModelName, _contextModelPID, params);
					ConfigTrace
							.Trace(
									"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"result - " + UnitsFilters.toString());

					ConfigTrace
							.Trace(
									"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"Updating Units' Filter Binary");
					String filterAttrName = PropertyUtil.getSchemaProperty(
							context, "attribute_FilterCompiledForm");
					if ((null != UnitsFilters) && UnitsFilters.size() > 0) {
						Unit unt = new Unit();
						for (Iterator iterator = UnitsFilters.entrySet()
								.iterator(); iterator.hasNext();) {
							Map.Entry entry = (Map.Entry) iterator.next();
							ConfigTrace
									.Trace(
											"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
											"Updating unit="
													+ (String) entry.getKey());
							unt.setId((String) entry.getKey());
							unt.setAttributeValue(context, filterAttrName,
									(String) entry.getValue());
						}
					}
				}
			}
			ContextUtil.commitTransaction(context);

		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
		ConfigTrace
				.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
	}

	private List<String> getSelectedOptionRelPIDs(Context context, String kindOfRelName)throws Exception{
		// Returns physical ids of the connections selected by this configuration, kept only when
		// they are a kind of kindOfRelName. The filtered select is mapped to its unfiltered key,
		// because the result comes back under that key.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "getSelectedOptionRelPIDs");
		List<String> selectedOptionRelsPIDList = new ArrayList<String>();
		Map busMapList ;
		try {						
			String relSelectedOptions = PropertyUtil.getSchemaProperty(
					context, "relationship_SelectedOptions");
			PropertyUtil.getSchemaProperty(
					context, "relationship_CONFIGURATIONSTRUCTURES");
			//Build select statements            
			String kindOfSelect ="from[" + relSelectedOptions + "|torel.type.kindof[" + kindOfRelName + "]].torel.physicalid";
			String physicalIdSelect ="from[" + relSelectedOptions + "].torel.physicalid"; 
			StringList selectStmts = new StringList();
			selectStmts.add(kindOfSelect);
			String pcId = getObjectId(context);
			List<String> busIds = new ArrayList<String>();
			busIds.add(pcId);
			Map<String, String> mapSelects = new HashMap<String, String>(1);
			mapSelects.put(kindOfSelect,physicalIdSelect);
			busMapList = getBusDetails(context,busIds, selectStmts, mapSelects, false);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "busMapList="+ busMapList);
			Map<String, List<String>> elementMap = (Map<String, List<String>>) busMapList.get(pcId);
			// No entry for this configuration, or no list, gives an empty result.
			if (null != elementMap) {
				StringList relIDList = (StringList) elementMap.get(physicalIdSelect);
				if (null != relIDList) {
					selectedOptionRelsPIDList.addAll(relIDList);
				}
			}
		} catch (Exception e) {
			throw new Exception(e);
		}finally{	    				
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		}
		return selectedOptionRelsPIDList;
	}
	
	/*
	 * Physical ids of the selected options that are Configuration Structures relationships
	 */
	public List<String> getCfgStuctureRelPIDsAsSOs(Context context)throws Exception{
		// Kind filter Configuration Structures.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "getCfgStuctureRelPIDsAsSOs");
		List<String> selectedOptionRelsPIDList = null;		
		try {						
			String relConfigurationStructures = PropertyUtil.getSchemaProperty(
					context, "relationship_CONFIGURATIONSTRUCTURES");
			selectedOptionRelsPIDList = getSelectedOptionRelPIDs(context, relConfigurationStructures);
		} catch (Exception e) {
			throw new Exception(e);
		}finally{	    				
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		}
		return selectedOptionRelsPIDList;
	}

	/*
	 * Physical ids of the selected options that are Inactive Varies By relationships
	 */
	public List<String> getInactiveVariesByRelPIDAsSOs(Context context)throws Exception{
		// Kind filter Inactive Varies By.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "getInactiveVariesByRelPIDAsSOs");
		List<String> selectedOptionRelsPIDList = null;		
		try {
			String relInactiveVariesBy = PropertyUtil.getSchemaProperty(context,
			"relationship_InactiveVariesBy");
			selectedOptionRelsPIDList = getSelectedOptionRelPIDs(context, relInactiveVariesBy);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "selectedOptionRelPIDs="+ selectedOptionRelsPIDList);
		} catch (Exception e) {
			throw new Exception(e);
		}finally{	    				
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		}
		return selectedOptionRelsPIDList;
	}

	/*
	 * Moves the product configuration to the given new model version
	 */
	public void updatePCDataUponNewDervativeCreate(Context context, String reviseObjectId) throws FrameworkException {
		// Moves this configuration from its context model version to reviseObjectId: re-points the
		// Product Configuration connection, promotes the configuration from Preliminary, moves its
		// selected options and recomputes its filter binaries.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "updatePCDataUponNewDervativeCreate");
		boolean isPushed = false;
		try {
			String pushedUser = null;
			//Step 0 validate data parameters 
			if (isNullOrEmpty(getObjectId(context))){
				pushedUser = EnoviaResourceBundle.getProperty(context , "CfgDictionaryMdlStringResource",context.getLocale(),	"CfgDictionaryMdl.Error.PCCarryOver.NotAninstance");
				throw new FrameworkException(pushedUser);
			}
			String contextProductVersionId =  getContextProductObjectId(context);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Context MV="+ contextProductVersionId);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Taget MV="+ reviseObjectId);
			// Source and target must both exist and differ.
			if (isNullOrEmpty(contextProductVersionId)|| isNullOrEmpty(reviseObjectId)|| contextProductVersionId.equals(reviseObjectId)){
				pushedUser = EnoviaResourceBundle.getProperty(context , "CfgDictionaryMdlStringResource",context.getLocale(),	"CfgDictionaryMdl.Error.PCCarryOver.SourceTargetParent");
				throw new FrameworkException(pushedUser);
			}
			//Step 1 Move Connection
			String connectionId = getInfo(context ,"to[Product Configuration].physicalid");
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Connection to context MV="+ connectionId);
			
			String currentModelVersionState = DomainObject.newInstance(context, contextProductVersionId).getInfo(context,"current");
			//use the user agent when the context model version is released
			if("Release".equals(currentModelVersionState)){
				ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "", "");
				isPushed= true;
			}
			DomainRelationship.setFromObject(context, connectionId,
					new DomainObject(reviseObjectId));
			
			if (isPushed) {
				ContextUtil.popContext(context);
				isPushed = false;
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Connection to context MV has been changed to="+ reviseObjectId);
			//Step 2 Move PC to in work
			moveToInWork(context);
		
			//Step 3 Move the selected options to the new parent
			moveSelectedOptionsToNewParent(context,reviseObjectId);
			// Filter binaries run last, after selections have moved.
			updateFilterBinaries(context);
						
		} catch (Exception e) {
			throw new FrameworkException(e);
		} finally {
			if (isPushed)
				ContextUtil.popContext(context);
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		}
	}
	
	@Override
	public String getCfgSpecType(Context context) throws FrameworkException { 
		// The symbolic type name is resolved to the schema name.
		return PropertyUtil.getSchemaProperty(context,"type_ProductConfiguration"); 
		}
			@Override
			public void moveToInWork(Context context) throws FrameworkException {
					ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
					 try {
					// Promotes only from the Preliminary state of the configuration policy; any
					// other state is left as is.
					String currState = this.getInfo(context, "current");
					String strPrelinaryStateName = FrameworkUtil.lookupStateName(context,PropertyUtil.getSchemaProperty(context,"policy_ProductConfiguration"),"state_Preliminary");
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "currState="+ currState);
					if (currState.equals(strPrelinaryStateName)){
						AutoPromoteFirstRevision.promoteObjectToState(context,this.getObjectId(context), AutoPromoteFirstRevision.ObjectType.PRODUCT_CONFIGURATION);
					}
					} catch (Exception e) {
					throw new FrameworkException(e);
					}
					ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
			}
			
	/*
	 * Business Methods specific to MT
	 */

	private boolean isModelTypeObsolete(Context context, String modelTypePid)
			throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		// True only for an object of Model Type kind whose current state is the literal Obsolete;
		// configurations and other types give false.
		boolean isModelTypeObsolete = false;
		try {
			String modelTypeTypeName = (String) PropertyUtil.getSchemaProperty(context, "type_ModelType");
			StringList busSelects = new StringList();
			busSelects.addElement(SELECT_TYPE);
			busSelects.addElement(SELECT_CURRENT);
			
			DomainObject obj = new DomainObject(modelTypePid);
			Map modelTypeInfo = obj.getInfo(context, busSelects);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "modelTypeInfo="+ modelTypeInfo);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Model Type =" + (String) modelTypeInfo.get(SELECT_TYPE)+ "; " + modelTypeTypeName);
			boolean oIsModelType = isKindOfType(context,(String) modelTypeInfo.get(SELECT_TYPE),modelTypeTypeName);
			if((oIsModelType)&&("Obsolete".equals((String) modelTypeInfo.get(SELECT_CURRENT)))){isModelTypeObsolete = true;}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "oIsModelType="+ oIsModelType);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return isModelTypeObsolete;
	}

	/*
	 * When built from a product configuration or a model type
	 */

	protected String setDerivedFrom(Context context,String pidDerivedFrom) throws FrameworkException {
		String connectionId ="";
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "setDerivedFrom");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","DerivedFromObjectId="+pidDerivedFrom);
		// A blank id makes no link and returns an empty string.
		try {
			if (!isNullOrEmpty(pidDerivedFrom)) {
				String configurationTypeName = (String) PropertyUtil.getSchemaProperty(context,"type_ProductConfiguration");
				//rule1: not allowed from an obsolete model type
				if (isModelTypeObsolete(context, pidDerivedFrom)) {
					String strLanguage = context.getSession().getLanguage();
					String strMessage = EnoviaResourceBundle.getProperty(context,"CfgDictionaryMdl","CfgDictionaryMdl.Error.ObjectIsObsolete",strLanguage);
					throw new FrameworkException(strMessage);
				}
				//rule2: derived from a product configuration, otherwise created from a model type
				DomainObject objectRemote = DomainObject.newInstance(context,pidDerivedFrom);
				// A configuration source gets a Derived From link from it to this one; any other
				// object is treated as a model type and linked by setCreatedFrom.
				if (isKindOfType(context, objectRemote.getInfo(context,DomainObject.SELECT_TYPE), configurationTypeName)) {
					//create the connection Derived from
					String strDerivedFromRelName = PropertyUtil.getSchemaProperty(context,"relationship_DerivedFrom");
					DomainRelationship derivativeRel = DomainRelationship.connect(context, objectRemote,
							strDerivedFromRelName, this);
					connectionId = derivativeRel.getName();
				}//end rule2
				else {
					//connect to the model type
					connectionId = setCreatedFrom(context,pidDerivedFrom);
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return connectionId;
	}
 private String setCreatedFrom(Context context,String pidCreatedFrom)throws FrameworkException {
     ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "setCreatedFrom");
     String connectionId ="";
     ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","CreatedFromObjectId="+pidCreatedFrom);
     try {
         DomainObject objectRemote = DomainObject.newInstance(context,pidCreatedFrom);
         String relName = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationModelType");
         // Configuration Model Type runs from this configuration to the model type, the link
         // isSync and rebase read.
         DomainRelationship derivativeRel = DomainRelationship.connect(context, this, relName, objectRemote);
         connectionId = derivativeRel.getName();		
     }catch (Exception e) {
         throw new FrameworkException(e);
     }
     ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","connectionId="+connectionId);    		
     ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
     return connectionId;
 }

	public boolean isSync(Context context) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "isSync");
		boolean isSync = false;
		// Compares the Cfg Synchro Stamp on the model type with the copy on the Configuration
		// Model Type connection. Example: stamps s and s give true, s and an empty copy give
		// false; a configuration without that connection counts as in sync.
		try {
			StringList busSelects = new StringList();
			busSelects.add("from[Configuration Model Type]");
			busSelects.add("from[Configuration Model Type].to.attribute[Cfg Synchro Stamp]");
			busSelects.add("from[Configuration Model Type].attribute[Cfg Synchro Stamp]");
			Map<String,String> stampMap = getInfo(context, busSelects);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "STAMP map="+ stampMap);
			// The bare from[...] select reports whether the connection exists.
			if(("TRUE").equalsIgnoreCase((String)stampMap.get("from[Configuration Model Type]"))){
				String attribCfgMTUUID = (String)stampMap.get("from[Configuration Model Type].to.attribute[Cfg Synchro Stamp]");
				String connectionCfgMTUUID = (String)stampMap.get("from[Configuration Model Type].attribute[Cfg Synchro Stamp]");
				isSync = (isNullOrEmpty(attribCfgMTUUID)||isNullOrEmpty(connectionCfgMTUUID))?false:(attribCfgMTUUID.equals(connectionCfgMTUUID));
			}else{
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "The PC was not created from a Model Type. Consider sync is true.");
				isSync = true;
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "isSync="+ isSync);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return isSync;
	}

	public void setInsync(Context context) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "setInsync");
		try {
			StringList busSelects = new StringList();
			busSelects.add("from[Configuration Model Type]");
			busSelects.add("from[Configuration Model Type].to.attribute[Cfg Synchro Stamp]");
			busSelects.add("from[Configuration Model Type].attribute[Cfg Synchro Stamp]");
			busSelects.add("from[Configuration Model Type].physicalid");
			Map<String,String> stampMap = getInfo(context, busSelects);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "STAMP map="+ stampMap);
			if(("TRUE").equalsIgnoreCase((String)stampMap.get("from[Configuration Model Type]"))){
				String attribCfgMTUUID = (String)stampMap.get("from[Configuration Model Type].to.attribute[Cfg Synchro Stamp]");
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Current CfgMTUUID="+ (String)stampMap.get("from[Configuration Model Type].attribute[Cfg Synchro Stamp]"));
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "NEW CfgMTUUID="+ attribCfgMTUUID);
				// Copies the model type's stamp onto the connection so the two stamps compared by
				// isSync match.
				String cfgMTRELpid =(String)stampMap.get("from[Configuration Model Type].physicalid");
				DomainRelationship rel = new DomainRelationship(cfgMTRELpid);
				rel.setAttributeValue(context, "Cfg Synchro Stamp", attribCfgMTUUID);				
			}else{
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "The PC was not created from a Model Type. No change!!!");
			}
		}
		catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
	}
	

	/*
	 * Reconnects the product configuration to another model type of the same model
	 */
	public boolean rebase(Context context, String targetModelTypePID) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "rebase");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Target Model Type PID="+targetModelTypePID);
		// A blank target returns false with no change.
		if(isNullOrEmpty(targetModelTypePID)){
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
			return false;
		}else{
			try {
				String pcId = getObjectId(context);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Product Configuration ID="+pcId);
				// Rule#1: ProductConfiguration must be connected to Product Version
					//Build select statements    			
					String relConfigurationModelType = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationModelType");
					String selToMT = "from["+relConfigurationModelType+"].to.physicalid";
					String selToMV = "from["+relConfigurationModelType+"].to.to["+ PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType")+"].from.physicalid";
					String selToPID = "from["+relConfigurationModelType+"].physicalid";
					List<String> busIds = new ArrayList<String>(1);
					busIds.add(pcId);
					StringList selectStmts = new StringList();
					selectStmts.add(selToMT);
					selectStmts.add(selToMV);
					selectStmts.add(selToPID);
					// Reads the current model type, the model version holding it through Product
					// Model Type, and the connection id.
					Map busMapList = getBusDetails(context,busIds, selectStmts, true);
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Select Map="+ busMapList);
					if (null != busMapList && busMapList.size()>0) {
						String contextProductVersionPID = (String)((Map)busMapList.get(pcId)).get(selToMV);
						String pidCreatedFromRelationship = (String)((Map)busMapList.get(pcId)).get(selToPID);
						// Rule#2: source and target not equal
						if(targetModelTypePID.equals(((Map)busMapList.get(pcId)).get(selToMT))){
							throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.ERROR.SourceSameAsTarget"));
						}
						// Rule#3: Source Model Type and Target Model Type belong to the same model
						ModelType mtObj = new ModelType(targetModelTypePID);
						String targetModelVersionPID = mtObj.getContextObjectId(context);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Context Model Version PID="+contextProductVersionPID);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Target Model Version PID="+targetModelVersionPID);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Configuration Model Type Connection PID="+pidCreatedFromRelationship);
						Product contextProduct = new Product(contextProductVersionPID);
						String contextModelPid = contextProduct.getModelPID(context);
						Product targetProduct = new Product(targetModelVersionPID);
						String targetModelPID = targetProduct.getModelPID(context);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Context Model PID="+contextModelPid);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Target Model PID="+targetModelPID);
						// Both model versions must share a model; then the connection's to end is
						// moved to the target model type and true is returned.
						if(contextModelPid.equals(targetModelPID)){
							DomainRelationship.setToObject(context, pidCreatedFromRelationship,
									new DomainObject(targetModelTypePID));
						}else{
							throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.ERROR.TargetModelVersionNotInSameModelAsSource"));
						}
					}else{
						// No select data means the configuration has no usable model type link.
						throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.ERROR.ProductConfigurationNotConnectedToModelVersion"));
					}
					
				}
			catch (Exception ex) {
				throw new FrameworkException(ex);
			}
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return true;
	}

}
