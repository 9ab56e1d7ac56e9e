package com.lanvebex.enovia.characteristic.impl;

import com.lanvebex.enovia.characteristic.configinfra.CharacteristicCategory;
import com.lanvebex.enovia.characteristic.configinfra.CharacteristicConfiguration;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicFactory;
import com.lanvebex.enovia.characteristic.interfaces.ENOICharacteristic;
import com.lanvebex.enovia.characteristic.interfaces.ENOICharacteristicMaster;
import com.lanvebex.enovia.characteristic.interfaces.ENOICharacteristicsUtil;
import com.lanvebex.enovia.characteristic.interfaces.ENOIDerivedCharacteristic;
import com.lanvebex.enovia.characteristic.interfaces.ENOIParameterAggregation;
import com.lanvebex.enovia.characteristic.interfaces.ENOIParameterUsage;
import com.lanvebex.enovia.characteristic.model.Characteristic;
import com.lanvebex.enovia.characteristic.util.CharacteristicMasterUtil;
import com.lanvebex.enovia.characteristic.util.xml.ColumnDefinition;
import com.lanvebex.enovia.characteristic.util.xml.ParseColumnPreferences;
import com.lanvebex.enovia.criteria.impl.RelationshipAbstractIMPL;
import com.lanvebex.enovia.criteria.interfaces.ENOIRelationship;
import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweMagnitude;
import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.parameter_interfaces.IPlmParameter;
import com.lanvebex.parameter_interfaces.IPlmParameterUtilities;
import com.lanvebex.parameter_interfaces.ParameterInterfacesServices;
import com.lanvebex.parameter_ui.PlmParameterJPOServices;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.MultiValueSelects;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;
import java.util.regex.Matcher;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class CharacteristicServices.
 */

public class CharacteristicServices implements ENOICharacteristicsUtil {

	/**
	 * Keys of the map built by getCharacteristicDetails(Context, String). Several of the same
	 * strings are also matched as computed column keys in
	 * updateCharacteristicAttributeWithMultiValue, so renaming one changes both the output map and
	 * the keys an update accepts.
	 */
	private static final String JSON_KEY_SEQUENCE_ORDER = "sequenceOrder";

	/**
	 * The title key is the MultiValueSelects.ATTRIBUTE_TITLE selectable itself rather than a short
	 * name, so the details map stores the title under that selectable string.
	 */
	private static final String JSON_KEY_TITLE = MultiValueSelects.ATTRIBUTE_TITLE;

	private static final String JSON_KEY_DIMENSION = "dimension";

	private static final String JSON_KEY_NOMINAL = "nominal";

	private static final String JSON_KEY_MAXIMAL = "maximal";

	private static final String JSON_KEY_MINIMAL = "minimal";

	private static final String JSON_KEY_DISPLAY_UNIT = "displayUnit";

	private static final String JSON_KEY_DESCRIPTION = "description";

	private static final String JSON_KEY_PRIORITY = "priority";

	private static final String JSON_KEY_PRECISION = "precision";

	private static final String JSON_KEY_NOTES = "notes";

	private static final String JSON_KEY_OWNER = "owner";

	private static final String JSON_KEY_ROLE = "role";

	private static final String JSON_KEY_MISSED_TARGET_ACTION = "missedTargetAction";

	/**
	 * Holds the derivation source id when that source is a characteristic master.
	 * getCharacteristicDetails writes an empty string under this key otherwise, and readers of the
	 * map must use the key spelled exactly as it stands.
	 */
	private static final String JSON_KEY_CHARACTERISTIC_MASTER_ID = "charcteristicMaster";

	/**
	 * Written only when the derivation source is a master, so for any other source this key is
	 * absent from the details map rather than empty.
	 */
	private static final String JSON_KEY_CHARACTERISTIC_MASTER_NAME = "characteristicMasterName";

	/**
	 * Filled from the parameter aggregation, or set to an empty string when the characteristic has
	 * no aggregator.
	 */
	private static final String JSON_KEY_MANDATORY_CHAR = "mandatoryCharacteristic";

	/**
	 * Also the computed column key that commits the aggregation's overwrite flag at once in
	 * updateCharacteristicAttributeWithMultiValue.
	 */
	private static final String JSON_KEY_OVERWRITE_ALLOWED = "overwriteAllowedOnChild";

	/**
	 * Name handed to ParseColumnPreferences by getColumnsFromXML. The column definitions it
	 * selects shape the UI detail rows and decide which keys an attribute update accepts.
	 */
	private static final String COLUMN_PREFERENCES = "CharacteristicsColumnPreferences";

	/**
	 * Computed column keys whose values are parsed with Boolean.parseBoolean to set whether the
	 * maximal and minimal bounds are inclusive; any text other than "true", in any letter case,
	 * turns the flag off.
	 */
	private static final String MAX_INCLUDED = "maxIncluded";
	private static final String MIN_INCLUDED = "minIncluded";

	/**
	 * The four limit keys are output keys in the details map and computed column keys in the
	 * update switch. Updates to any of them are collected first and applied after all entries are
	 * read, as one pair of specification limits and one pair of routine release limits.
	 */
	private static final String JSON_KEY_LOWER_SPECIFICATION_LIMIT = "lowerSpecificationLimit";

	private static final String JSON_KEY_UPPER_SPECIFICATION_LIMIT = "upperSpecificationLimit";

	private static final String JSON_KEY_LOWER_ROUTINE_RELEASE_LIMIT = "lowerRoutineReleaseLimit";

	private static final String JSON_KEY_UPPER_ROUTINE_RELEASE_LIMIT = "upperRoutineReleaseLimit";

	private static final String JSON_KEY_EXTERNAL_TEST_METHOD = "externalTestMethod";
	
	/**
	 * Used by updateDimensionMapWithDisplayUnits, the only place in this class that logs, to
	 * record the display unit preference flag.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(CharacteristicServices.class);

	/**
	 * The Class CharacteristicServicesHolder.
	 */
	private static class CharacteristicServicesHolder {
		
		/** The Constant INSTANCE. */
		private static final CharacteristicServices INSTANCE = new CharacteristicServices();

	}

	/**
	 * Gets the single instance of CharacteristicServices.
	 *
	 * @return single instance of CharacteristicServices
	 */
	public static ENOICharacteristicsUtil getCharacteristicUtil() {
		// The JVM initializes the holder class on the first call here, so the instance is created
		// lazily and exactly once without explicit locking.
		return CharacteristicServicesHolder.INSTANCE;
	}

	/**
	 * Creates the characteristicMaster.
	 *
	 * @param context             the context
	 * @param masterName          the master name
	 * @param masterRevision      the master revision
	 * @param masterType          the master type
	 * @param masterPolicy        the master policy
	 * @param masterVault         the master vault
	 * @param characteristicTitle the characteristic title
	 * @param descripton          the description
	 * @return the ENOICharacteristicMaster
	 * @throws Exception the exception
	 */
	public static ENOICharacteristicMaster createCharacteristicMaster(Context context, String masterName,
			String masterRevision, String masterType, String masterPolicy, String masterVault,
			String characteristicTitle, String descripton) throws Exception {
		// The no-argument CharacteristicMasterIMPL is used only as the object whose create method
		// builds and returns the new master.
		ENOICharacteristicMaster iCharacteristicMaster = new CharacteristicMasterIMPL();
		try {
			return iCharacteristicMaster.createCharacteristicMaster(context, masterName, masterRevision, masterType, masterPolicy, masterVault, characteristicTitle, descripton);
		} catch (InvocationTargetException ex) {
			// A reflective InvocationTargetException is unwrapped so the caller receives a plain
			// Exception whose cause is the underlying failure; other exceptions propagate
			// unchanged.
			throw new Exception(ex.getCause());
		}
	}

	/**
	 * Creates the characteristic.
	 *
	 * @param context             the context
	 * @param itemId              the item id
	 * @param characteristicName  the characteristic name
	 * @param characteristicTitle the characteristic title
	 * @param dimension           the characteristic dimension
	 * @param displayUnit         the display unit
	 * @param valuationType       the valuation type
	 * @param characteristicVault the characteristic vault
	 * @param role                the role
	 * @return the ENOI characteristic
	 * @throws Exception the exception
	 */
	public static ENOICharacteristic createCharacteristic(Context context, String itemId,
			String characteristicName, String characteristicTitle, String dimension,
			String displayUnit, String valuationType, String characteristicVault,
			String role) throws Exception {
		// The create call takes no title parameter, so the title is applied on the returned object
		// in a second step; createCharacteristicAndSetValues commits the object later inside its
		// transaction.
		ENOICharacteristic iCharacteristic = new CharacteristicIMPL(context)
				.createCharacteristic(context, itemId, characteristicName, dimension, displayUnit, valuationType, characteristicVault, role);
		iCharacteristic.setCharacteristicTitle(context, characteristicTitle);
		return iCharacteristic;
	}

	/**
	 * Gets the characteristic master.
	 *
	 * @param context  the context
	 * @param masterId the master id
	 * @return the characteristic master
	 * @throws Exception the exception
	 */
	public static ENOICharacteristicMaster getCharacteristicMasterById(Context context, String masterId)
			throws Exception {
		// throwLocalizedException always throws, so the null start value is never returned:
		// callers get a loaded master or a CharacteristicMasterException. The same holds for every
		// wrapper below that pairs a null start value with this catch.
		CharacteristicMasterIMPL characteristicMaster = null;
		try {
			characteristicMaster = new CharacteristicMasterIMPL(context, masterId );
		} catch (Exception e) {
			// The original exception is not chained; only the text found by using its message as a
			// property key survives in the new exception.
			throwLocalizedException(context, e);
		}
		return characteristicMaster;
	}

	/**
	 * Gets the characteristic master.
	 *
	 * @param context      the context
	 * @param masterObject the master object
	 * @return the characteristic master
	 * @throws FrameworkException the exception
	 */
	public static ENOICharacteristicMaster getCharacteristicMaster(Context context, DomainObject masterObject) throws FrameworkException {
		ENOICharacteristicMaster characteristicMaster = null;
		// Unlike the id-based lookups, a failure here propagates as the constructor's own
		// FrameworkException without the property lookup.
		characteristicMaster = new CharacteristicMasterIMPL(context, masterObject);
		return characteristicMaster;
	}

	/**
	 * Gets the characteristic master.
	 *
	 * @param context             the context
	 * @param masterId            the Master Id
	 * @param masterSelectables   the master selectables
	 * @param characterSelectables the character selectables
	 * @return the characteristic master
	 * @throws Exception the exception
	 */
	public static ENOICharacteristicMaster getCharacteristicMasterById(Context context, String masterId,
			StringList masterSelectables, StringList characterSelectables) throws Exception {
		CharacteristicMasterIMPL characteristicMaster = null;
		try {
			// Both selectable lists go to the constructor together with the id; failures are
			// converted the same way as in the single-id overload.
			characteristicMaster = new CharacteristicMasterIMPL(context, masterId, masterSelectables,
					characterSelectables);
		} catch (Exception e) {
			throwLocalizedException(context, e);
		}
		return characteristicMaster;
	}

	/**
	 * The isId flag is passed straight through; this wrapper adds only the localized error
	 * conversion.
	 */
	public static ENOICharacteristicMaster getCharacteristicMasterById(Context context, String masterId, boolean isId)
			throws Exception {
		CharacteristicMasterIMPL characteristicMaster = null;
		try {
			characteristicMaster = new CharacteristicMasterIMPL(context, masterId, isId);
		} catch (Exception e) {
			throwLocalizedException(context, e);
		}
		return characteristicMaster;
	}

	public static ENOICharacteristicMaster getCharacteristicMasterByNameAndRev(Context context, String masterName,
			String masterRev) throws Exception {
		ENOICharacteristicMaster characteristicMaster = null;
		try {
			// The lookup by name and revision is delegated to a throwaway
			// CharacteristicMasterIMPL, with errors converted as in the id lookups.
			characteristicMaster = new CharacteristicMasterIMPL().getCharacteristicMasterByNameAndRev(context, masterName,
					masterRev);
		} catch (Exception e) {
			throwLocalizedException(context, e);
		}
		return characteristicMaster;
	}

	/**
	 * Gets the charcteristic by its domain object
	 * 
	 * @param context
	 * @param characterObject
	 * @return the characteristic
	 * @throws FrameworkException
	 */
	public static ENOICharacteristic getCharacteristic(Context context, DomainObject characterObject) throws FrameworkException {
		ENOICharacteristic characteristicMaster = null;
		// Wraps an already resolved DomainObject; no id lookup and no error conversion happen
		// here.
		characteristicMaster = new CharacteristicIMPL(context, characterObject);
		return characteristicMaster;
	}

	/**
	 * Gets the charcteristic by Id
	 * 
	 * @param context
	 * @param characterId
	 * @return the characteristic
	 * @throws CharacteristicMasterException
	 * @throws Exception
	 */
	public static ENOICharacteristic getCharacteristicById(Context context, String characterId) throws Exception {
		CharacteristicIMPL characteristic = null;
		try {
			// Passes true as the third constructor argument, whereas getCharacteristic(Context,
			// String) and deleteCharacteristic(Context, String, String) pass false.
			characteristic = new CharacteristicIMPL(context, characterId, true);
		} catch (Exception e) {
			throwLocalizedException(context, e);
		}
		return characteristic;
	}

	/**
	 * @param context
	 * @param characterObj
	 * @param plmParam
	 * @return
	 * @throws Exception
	 */
	public static ENOICharacteristic getCharacteristicByDetails(Context context, Map<?, ?> characterObj, Map<String, Object> plmParam) throws Exception {
		CharacteristicIMPL characteristic = null;
		try {
			// Builds the characteristic from an already fetched object row and its parameter
			// attribute map, as supplied by getAssociatedCharactertisticObjectsOnItem,
			// getCharacteristicDetails(Context, List, List) and createCharacteristicsFromMasters
			// after their bulk queries.
			characteristic = new CharacteristicIMPL(context, characterObj, plmParam);
		} catch (Exception e) {
			throwLocalizedException(context, e);
		}
		return characteristic;
	}

	/**
	 * Gets the charcteristic by Id
	 * 
	 * @param context
	 * @param characterId
	 * @param characterSelect
	 * @return the characteristic
	 * @throws CharacteristicMasterException
	 * @throws Exception
	 */
	public static ENOICharacteristic getCharacteristicById(Context context, String characterId,
			StringList characterSelect) throws Exception {
		CharacteristicIMPL characteristic = null;
		try {
			// Same as the single-id lookup but with caller-chosen selects; any failure becomes a
			// CharacteristicMasterException.
			characteristic = new CharacteristicIMPL(context, characterId, characterSelect);
		} catch (Exception e) {
			throwLocalizedException(context, e);
		}
		return characteristic;
	}

	/**
	 * Deletes the characteristic of the given characteristicMasterId
	 * 
	 * @param context
	 * @param characteristicMasterId
	 * @throws CharacteristicMasterException
	 * @throws Exception
	 */

	public static void deleteAssociatedCharacteristic(Context context, String characteristicMasterId) throws Exception {

		try {
			// Loads the master, takes the characteristic it aggregates and deletes only that
			// characteristic; the master object is not deleted by this method.
			CharacteristicMasterIMPL characteristicMasterImpl = new CharacteristicMasterIMPL(context, characteristicMasterId);
			ENOICharacteristic ecc = characteristicMasterImpl.getCharacteristic();
			ecc.deleteCharacteristic(context);
		} catch (Exception e) {
			// The stack trace is printed before conversion because throwLocalizedException keeps
			// nothing of the exception but the looked-up message.
			e.printStackTrace();
			throwLocalizedException(context, e);
		}
	}

	/**
	 * Supersede the previous revision of characteristic with the current revision
	 * of characteristic
	 * 
	 * @param context
	 * @param characteristicMasterId
	 */
	public static void obsoletePreviousRevision(Context context, String characteristicMasterId) throws Exception {
		try {
			CharacteristicMasterIMPL characteristicMasterImpl = new CharacteristicMasterIMPL(context, characteristicMasterId);
			// The revision handling happens inside
			// CharacteristicMasterIMPL.obsoletePreviousRevision.
			characteristicMasterImpl.obsoletePreviousRevision(context);
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike most wrappers here, the failure is kept as the cause of a plain Exception
			// instead of being turned into a localized message.
			throw new Exception(e);
		}
	}

	/**
	 * Gets all available unit of measures for the given dimension
	 * 
	 * @param context
	 * @param characteristicDimension
	 * @return
	 * @throws Exception
	 */
	@Override
	public Map<String, StringList> getDisplayUnitsForDimension(Context context, String characteristicDimension)
			throws Exception {
		CharacteristicIMPL characteristicIMPL;
		// The empty map is only the declared start value; the catch always rethrows, so a normal
		// return carries the map built by CharacteristicIMPL.
		Map displayUnits = new HashMap();
		try {
			characteristicIMPL = new CharacteristicIMPL(context);
			displayUnits = characteristicIMPL.getDisplayUnitsForDimension(context, characteristicDimension);
		} catch (Exception e) {
			e.printStackTrace();
			throwLocalizedException(context, e);
		}
		return displayUnits;
	}

	/**
	 * Gets the Characteristic masters matching the given selectStmts and
	 * whereClause
	 * 
	 * @param context
	 * @param selectStmts
	 * @param whereClause
	 * @return MapList
	 * @throws Exception,
	 *                       CharacteristicMasterException
	 */
	@Override
	public MapList findCharacteristicMasters(Context context, StringList selectStmts, String whereClause)
			throws Exception {
		// Delegates with an empty relationship select list, so only object selects are requested.
		return findCharacteristicMasters(context, selectStmts, new StringList(), whereClause);
	}

	public MapList findCharacteristicMasters(Context context, StringList selectStmts, StringList selectRelStmts,
			String stWhere) throws Exception {

		MapList characteristicMasters = new MapList();
		try {
			CharacteristicMasterIMPL characteristicMasterImpl = new CharacteristicMasterIMPL();
			// The select lists and the where clause are passed through unchanged to
			// getAllCharacteristicMasters.
			characteristicMasters = characteristicMasterImpl.getAllCharacteristicMasters(context, selectStmts,
					selectRelStmts, stWhere);
		} catch (Exception e) {
			e.printStackTrace();
			throwLocalizedException(context, e);
		}
		return characteristicMasters;
	}

	/**
	 * Gets the Characteristics matching the given selectStmts and
	 * whereClause
	 * 
	 * @param context
	 * @param selectStmts
	 * @param whereClause
	 * @return MapList
	 * @throws Exception
	 */
	public MapList findCharacteristics(Context context, StringList selectStmts, String whereClause) throws Exception {
		// Starts as null but is replaced on every normal return, since the catch always rethrows.
		MapList characteristicList = null;
		try {
			CharacteristicIMPL characterisitcIMPL = new CharacteristicIMPL(context);
			characteristicList = characterisitcIMPL.getAllCharacteristics(context, selectStmts, whereClause);
		} catch (Exception e) {
			e.printStackTrace();
			throwLocalizedException(context, e);
		}
		return characteristicList;
	}

	public StringList getCharacteristicMastersBasedOnDimension(Context context, String characteristicDimensionType,
			String characterStatus, boolean isCommon) throws Exception {
		StringList oIds = new StringList();
		try {
			CharacteristicMasterIMPL characterMasterIMPL = new CharacteristicMasterIMPL();
			// Returns the ids of masters matching the dimension type, the state and the isCommon
			// flag, as filtered inside CharacteristicMasterIMPL.
			oIds = characterMasterIMPL.getCharacteristicMastersBasedOnDimension(context, characteristicDimensionType,
					characterStatus, isCommon);
		} catch (Exception e) {
			e.printStackTrace();
			throwLocalizedException(context, e);
		}
		return oIds;
	}

	/**
	 * The three UT attribute helpers load the characteristic with the true flag and turn any
	 * failure into a FrameworkException carrying the localized message text, without the property
	 * lookup used by throwLocalizedException.
	 */
	public static MapList getCharacteristicUTAttributes(Context context, String characteristicId) throws Exception {
		MapList mlAttributes = new MapList();
		try {
			CharacteristicIMPL characteristicIMPL = new CharacteristicIMPL(context, characteristicId, true);
			mlAttributes = characteristicIMPL.getCharacteristicUTAttributes(context);
		} catch (Exception e) {
			throw new FrameworkException(e.getLocalizedMessage());
		}
		return mlAttributes;
	}

	public static String getCharacteristicUTAttributeValue(Context context, String characteristicId,
			String attributeName) throws Exception {
		String strUTAttributeValue = null;
		try {
			CharacteristicIMPL characteristicIMPL = new CharacteristicIMPL(context, characteristicId, true);
			strUTAttributeValue = characteristicIMPL.getCharacteristicUTAttributeValue(context, attributeName);
		} catch (Exception e) {
			throw new FrameworkException(e.getLocalizedMessage());
		}
		return strUTAttributeValue;
	}

	/**
	 * Nothing is returned, so success is signalled only by the absence of an exception.
	 */
	public static void updateCharacteristicUTAttributeValue(Context context, String characteristicId,
			String attributeName, String attributeValue) throws Exception {
		try {
			CharacteristicIMPL characteristicIMPL = new CharacteristicIMPL(context, characteristicId, true);
			characteristicIMPL.updateCharacteristicUTAttributeValue(context, attributeName, attributeValue);
		} catch (Exception e) {
			throw new FrameworkException(e.getLocalizedMessage());
		}
	}

	public static ENOIDerivedCharacteristic getDerivedCharacteristicById(Context context, String derivedCharacId)
			throws Exception {
		// This and the next two factories wrap relationship ids (derivation, aggregation and usage
		// connections, as their callers pass them) in implementation objects without validation or
		// error conversion.
		return new DerivedCharacteristicIMPL(context, derivedCharacId);
	}

	public static ENOIParameterAggregation getParameterAggregationById(Context context, String parameterAggrId)
			throws FrameworkException {
		return new ParameterAggregationIMPL(context, parameterAggrId);
	}

	public static ENOIParameterUsage getParameterUsageById(Context context, String parameterUsageId)
			throws FrameworkException {
		return new ParameterUsageIMPL(context, parameterUsageId);
	}

	/**
	 * Creates and populates the characteristic on the item, then stores the overwrite flag on its
	 * parameter aggregation and returns the new id.
	 */
	public static String createCharacteristicOnItem(Context context, String itemId, String characteristicName, String characteristicTitle,
			 String description, String dimension, String displayUnit, String valuationType,
			String characteristicVault, String role, String priority, String nominal, String minimum, String maximum,
			boolean isMinIncluded, boolean isMaxIncluded, StringList multiValue, Map<?, ?> characteristic, StringList testMethodIds,
			boolean det_overwrite_allowed_on_child, String notes) throws Exception {
		// The characteristic map passed in may be changed: createCharacteristicAndSetValues
		// removes the limit and compare-to-standard keys it has applied.
		ENOICharacteristic characteristicObject = createCharacteristicAndSetValues(context, itemId,
				characteristicName, characteristicTitle, description, dimension, displayUnit, valuationType, characteristicVault, role, priority,
				nominal, minimum, maximum, isMinIncluded, isMaxIncluded, multiValue, characteristic, testMethodIds,notes);
		ENOIParameterAggregation paramAggregate = characteristicObject.getParameterAggregation(context);
		// The flag is set only after pushContext returns, so the finally block pops the context
		// only when a push really happened.
		boolean isContextPushed = false;
		try {
			ContextUtil.pushContext(context);
			isContextPushed = true;
			// The first interface argument is null and the overwrite value is upper-case text, for
			// example true becomes "TRUE" and false becomes "FALSE"; the write and commit happen
			// inside the pushed context.
			paramAggregate
					.setInterfaceAttributes(context, null, Boolean.toString(det_overwrite_allowed_on_child).toUpperCase())
					.commit(context);
		} finally {
			if (isContextPushed)
				ContextUtil.popContext(context);
		}
		return characteristicObject.getId(context);
	}
	
	/**
	 * Creates a characteristic on itemId whose unset values are inherited from a parent
	 * characteristic, or from the characteristic aggregated by a parent master, then connects it
	 * through connectAsParameterAggreagationOnItem with parentId and applies the characteristic
	 * aggregation interface.
	 */
	public static String createCharacteristicInContext(Context context, String itemId, String parentId, String characteristicName, String characteristicTitle, String description, String dimension, String displayUnit, String valuationType, String characteristicVault, String role, String priority, String nominal, String minimum, String maximum, boolean isMinIncluded, boolean isMaxIncluded, StringList multiValue, Map<?, ?> characteristic, StringList testMethodIds) throws Exception {
		validateNonEmpty(context, parentId, "Characteristic.Alert.ParentCharacteristicOrMaster.RequiredErrorMsg");
		ENOICharacteristic parentCharacteristic = null;
		// The characteristic type is tested before the master type; an id of any other type raises
		// CharacteristicMasterException before anything is created.
		if(CharacteristicMasterUtil.isKindOfType(context, parentId, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context))) {
			parentCharacteristic = getCharacteristicById(context, parentId);
		}else if(CharacteristicMasterUtil.isKindOfType(context, parentId, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context))) {
			parentCharacteristic = getCharacteristicMasterById(context, parentId).getCharacteristic();
		}else {
			throw new CharacteristicMasterException();
		}
		
		// empty values are taken from the parent characteristic
		String title = UIUtil.isNullOrEmpty(characteristicTitle)? parentCharacteristic.getTitle(context): characteristicTitle;
		String desc = UIUtil.isNullOrEmpty(description)? parentCharacteristic.getDescription():description;
		String dimensionVal = UIUtil.isNullOrEmpty(dimension)? parentCharacteristic.getCharacteristicDimensionName(context):dimension;
		String unit = UIUtil.isNullOrEmpty(displayUnit)? parentCharacteristic.getCharacteristicDisplayUnit(context):displayUnit;
		String type = UIUtil.isNullOrEmpty(valuationType)? parentCharacteristic.getCharacteristicValuationType():valuationType;
		String roleVal = UIUtil.isNullOrEmpty(role)? parentCharacteristic.getRole(context):role;
		// Priority is inherited as the parent's integer priority turned into text, for example 3
		// becomes "3".
		String prio = UIUtil.isNullOrEmpty(priority)? Integer.toString(parentCharacteristic.getPriority()):priority;
		String finalNominal = UIUtil.isNullOrEmpty(nominal)? parentCharacteristic.getNominalValue(context):nominal;
		String finalMin = UIUtil.isNullOrEmpty(minimum)? parentCharacteristic.getMinimalValue(context):minimum;
		String finalMax = UIUtil.isNullOrEmpty(maximum)? parentCharacteristic.getMaximalValue(context):maximum;
		// Each inclusion flag follows its own bound: it is taken from the parent only when the
		// matching bound string is empty. With minimum "5" and isMinIncluded false the new
		// characteristic keeps false even if the parent's minimum is inclusive.
		boolean minIncl = UIUtil.isNullOrEmpty(minimum)? parentCharacteristic.isMinIncluded():isMinIncluded;
		boolean maxIncl = UIUtil.isNullOrEmpty(maximum)? parentCharacteristic.isMaxIncluded():isMaxIncluded;
		// List values are tested with CriteriaUtil.isNullOrEmpty, so an empty multi-value list or
		// test method list also falls back to the parent's values.
		StringList multiVal = CriteriaUtil.isNullOrEmpty(multiValue)? parentCharacteristic.getMultiValue(context):multiValue;
		
		// Parent test methods arrive as maps and are reduced to their "id" values before being
		// connected to the new characteristic.
		StringList testMethods = CriteriaUtil.isNullOrEmpty(testMethodIds)? CharacteristicMasterUtil.toStringList(parentCharacteristic.getConnectedTestMethods(context), "id"):testMethodIds;
		// A null or empty characteristic map is replaced by a new HashMap because
		// createCharacteristicAndSetValues reads and removes keys from it; notes are passed as
		// null here.
		ENOICharacteristic characteristicObject = createCharacteristicAndSetValues(context, itemId,
				characteristicName, title, desc, dimensionVal, unit, type, characteristicVault, roleVal, prio,
				finalNominal, finalMin, finalMax, minIncl, maxIncl, multiVal, characteristic!=null && !characteristic.isEmpty()?characteristic:new HashMap<>(), testMethods,null);
		// The connection uses parentId, while itemId was used only when creating the
		// characteristic.
		characteristicObject.connectAsParameterAggreagationOnItem(context, parentId)
		.applyInterface(context, ENOCharacteristicEnum.CharacteristicInterfaces.CHARACTERISTIC_AGGREGATION.getInterface(context));
		return characteristicObject.getId(context);
	}

	/**
	 * Create a instance of characteristic from characteristic master template
	 * 
	 * @param context
	 * @param itemId
	 * @param characteristicMasterId
	 * @param det_mandatory_characteristic
	 * @param det_overwrite_allowed_on_child
	 * @return String
	 * @throws Exception
	 */
	public static String createCharacteristicOnItemBasedOnMaster(Context context, String itemId, String characteristicMasterId, boolean det_mandatory_characteristic , boolean det_overwrite_allowed_on_child) throws Exception {
		// The license check runs before any lookup; the mandatory and overwrite flags end up on
		// the new parameter aggregation.
		checkProductLicense(context);
		StringList criteriaIds = null;
		ENOIParameterAggregation parameterAggregation;
		ENOICharacteristic newCharacterisitc;

		// The source is the characteristic the master aggregates, read from the master through the
		// from-side parameter aggregation select. criteriaIds is null, so no evaluated criteria
		// are stored on the derivation.
		String newCharacteristicId = createCharacteristicBasedOnMaster(context, itemId, characteristicMasterId,
				DomainObject.newInstance(context, characteristicMasterId).getInfo(context,
						CriteriaUtil.stringConcat(new Object[] { "from[",
								ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION
										.getRelationship(context),
								"].to.id" })),det_mandatory_characteristic, criteriaIds);
		// The new characteristic is reloaded by id to reach its parameter aggregation.
		newCharacterisitc = getCharacteristicById(context, newCharacteristicId);
		parameterAggregation = newCharacterisitc.getParameterAggregation(context);
		// changetype access on the item is granted for the aggregation update and revoked in the
		// finally block even when that update fails.
		CriteriaUtil.grantAccess(context, itemId, "changetype");
		try {
		// For a non-compositional aggregation the attributes live on the relationship, so the
		// characteristic aggregation interface is applied to it before the mandatory and overwrite
		// values are set.
		if (!CharacteristicMasterUtil.isCompositional(context, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context))) {
			parameterAggregation.applyInterface(context,
					ENOCharacteristicEnum.CharacteristicInterfaces.CHARACTERISTIC_AGGREGATION.getInterface(context));
		}
		// Mandatory is stored as "Yes" or "No" and overwrite as "TRUE" or "FALSE"; both are
		// committed together.
		parameterAggregation.setMandatoryCharacteristic(det_mandatory_characteristic ? "Yes" : "No")
		.setOverWriteAllowedOnChild(Boolean.toString(det_overwrite_allowed_on_child).toUpperCase()).commit(context);
		} finally {
			CriteriaUtil.revokeAccess(context, itemId);
		}
		// The sequence order is set after the access is revoked, and the aggregation is passed in
		// so the order is written on it.
		newCharacterisitc.setSequenceOrder(context, itemId, parameterAggregation);
		return newCharacteristicId;
	}


	/**
	 * Evaluates Criteria to update the Characteristics associated to the item
	 * given
	 * 
	 * @param context
	 * @param itemId
	 * @param filteredCriteriaOutputs
	 * @param isCopy
	 * @return Map<String, Set<String>>
	 * @throws Exception
	 */
	public static Map<String, Set<String>> evaluateCriteriaOnItem(Context context, String itemId,
			List<Map<String, String>> filteredCriteriaOutputs, boolean isCopy) throws Exception {
		Map<String, Set<String>> results = null;
		// isCopy decides whether criteria outputs that are not mandatory and have no
		// characteristic on the item yet are still created.
		results = updateValidCharacteristicsItem(context, itemId, filteredCriteriaOutputs, isCopy);
		return results;
	}

	/**
	 * Copies the characteristics on Parent instance to the new child connected
	 * the relation
	 * 
	 * @param context
	 * @param strRelationshipId
	 * @return
	 * @throws Exception
	 */
	public static List<String> createCharacteristicsBasedOnParent(Context context, String strRelationshipId)
			throws Exception {
		checkProductLicense(context);
		validateNonEmpty(context, strRelationshipId, "Characteristic.Mandatory.ConnectionId.ErrorMsg");
		// The relationship's from end is taken as the parent and its to end as the child.
		ENOIRelationship iRelationship = RelationshipAbstractIMPL.newInstance(context, strRelationshipId);
		return copyCharacteristicsFromParentToChild(context, iRelationship.getFromId(), iRelationship.getToId());
	}

	/**
	 * Copies the characteristics on Parent instance to the child
	 * 
	 * @param context
	 * @param strParentId
	 * @param strChildId
	 * @return
	 * @throws Exception
	 */
	public static List<String> copyCharacteristicsFromParentToChild(Context context, String strParentId,
			String strChildId) throws Exception {
		checkProductLicense(context);
		validateNonEmpty(context, strParentId, "Characteristic.Mandatory.ConnectionId.ErrorMsg");
		validateNonEmpty(context, strChildId, "Characteristic.Mandatory.ConnectionId.ErrorMsg");
		// isRevise true makes the query follow usage relationships as well, so characteristics the
		// parent only uses are handled too.
		MapList wholeChracteristics = getAssociatedCharactertisticsOnItem(context, strParentId, null, true);
		List<String> results = new ArrayList<>();

		List<String> aggregatedChracteristics = new ArrayList<>();
		List<String> usageChracteristics = new ArrayList<>();

		for (Iterator iterator = wholeChracteristics.iterator(); iterator.hasNext();) {
			Map table = (Map) iterator.next();
			String characteristicId = (String) table.get(DomainObject.SELECT_ID);
			ENOICharacteristic characteristicIMPL = getCharacteristicById(context, characteristicId);
			// The overwrite flag is read with the attribute select that
			// getAssociatedCharactertisticsOnItem placed on the object or on the relationship, so
			// the row holds it under the same key in both layouts.
			String overwriteAllowedOnChild = (String) table.get(
					ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttributeSelect(context));
			// Boolean.parseBoolean accepts "TRUE" in any letter case; null or any other value
			// sends the characteristic down the usage branch.
			if (Boolean.parseBoolean(overwriteAllowedOnChild)) {
				// Overwrite allowed: the characteristic is copied and aggregated on the child, and
				// the original is then connected as the derivation source of the copy.
				String newCopiedChracteristicId = copyAndAggregateCharacteristic(context, strChildId, characteristicId, null);
				ENOICharacteristic newCopiedCharacteristic = getCharacteristicById(context, newCopiedChracteristicId);

				characteristicIMPL.connectDerivedCharacteritic(context, newCopiedCharacteristic);
				ENOIParameterAggregation parameterAggregation = newCopiedCharacteristic.getParameterAggregation(context);

				CriteriaUtil.grantAccess(context, strChildId, "changetype");
				try {
				if (!CharacteristicMasterUtil.isCompositional(context, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context))) {
					parameterAggregation.applyInterface(context,
							ENOCharacteristicEnum.CharacteristicInterfaces.CHARACTERISTIC_AGGREGATION.getInterface(context));
				}

				// The copy is always marked mandatory, while the overwrite value is carried over
				// exactly as read from the parent row.
				parameterAggregation.setMandatoryCharacteristic("Yes").setOverWriteAllowedOnChild(overwriteAllowedOnChild).commit(context);
				} finally {
					CriteriaUtil.revokeAccess(context, strChildId);
				}
				newCopiedCharacteristic.setSequenceOrder(context, strChildId, parameterAggregation);
				aggregatedChracteristics.add(newCopiedChracteristicId);
			} else {
				// Overwrite not allowed: no copy is made; the same characteristic is linked to the
				// child through a usage relationship and given a sequence order there.
				ENOIParameterUsage parameterUsage = characteristicIMPL.connectAsParameterUsageOnItem(context, strChildId);
				characteristicIMPL.setSequenceOrder(context, strChildId, parameterUsage);
				usageChracteristics.add(characteristicId);
			}

		}

		// Aggregated copies are listed before usage links regardless of their order on the parent:
		// parent rows A (no overwrite) then B (overwrite) give [copy of B, A].
		results.addAll(aggregatedChracteristics);
		results.addAll(usageChracteristics);
		return results;

	}

	/**
	 * duplicates the characteristic to provide context specific values
	 * 
	 * @param context
	 * @param strChildId
	 * @param characteristicId
	 * @param characteristicName 
	 * @return
	 * @throws Exception
	 * @throws FrameworkException
	 */
	public static String copyAndAggregateCharacteristic(Context context, String strChildId, String characteristicId,
			String characteristicName) throws Exception, FrameworkException {
		IPlmParameter parameterById = ParameterInterfacesServices.getParameterById(context, characteristicId);
		// aggregateCopy creates a new characteristic aggregated on strChildId from the source
		// parameter, with characteristicName passed as its fourth argument.
		IPlmParameter aggregateCopy = ParameterInterfacesServices.getPlmParameterUtilities().aggregateCopy(context,
				strChildId, parameterById, characteristicName);
		String newCopiedChracteristicId = aggregateCopy.getId(context);
		ENOICharacteristic characteristicObject = getCharacteristicById(context, characteristicId);
		// The derivation link between the original's source and the new copy, found by
		// getConnectionId below, is the one this method disconnects.
		String sourceObjectId = characteristicObject.getDerivedSource(context);
		StringList selectable = StringList.create(new String[] { "current.access[fromdisconnect]" });
		boolean isAddedAccess = false;
		try {
			if (UIUtil.isNotNullAndNotEmpty(sourceObjectId)) {
				DomainObject domMaster = DomainObject.newInstance(context, sourceObjectId);
				// fromdisconnect access on the source is granted only when the context lacks it,
				// and revoked in finally only if it was granted here.
				Boolean isAccess = Boolean.parseBoolean((String) (domMaster.getInfo(context,selectable).get("current.access[fromdisconnect]")));
				if(!isAccess) {
					CriteriaUtil.grantAccess(context, sourceObjectId,"fromdisconnect");
					isAddedAccess = true;
				}
				String connectionId1 = RelationshipAbstractIMPL.getConnectionId(context,
						characteristicObject.getDerivedSource(context),
						newCopiedChracteristicId,
						ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelationship(context));
				RelationshipAbstractIMPL.disconnect(context, connectionId1);  
			}
		} catch (Exception e) {
			// Any failure, including a failed disconnect, is rethrown as a FrameworkException
			// carrying only the message.
			throw new FrameworkException(e.getMessage());
		}finally {
			if(isAddedAccess)
				CriteriaUtil.revokeAccess(context, sourceObjectId);
		}
		return newCopiedChracteristicId;
	}

	/**
	 * Evaluates the Checks on Deletion of Chacteristic
	 * 
	 * @param context
	 * @param characteristic
	 * @throws Exception
	 */
	public static void deleteChecksOnCharacteristic(Context context, ENOICharacteristic characteristic) throws Exception {
		// A mandatory aggregation blocks deletion outright, before usage objects are checked.
		boolean isMandatoryCharacteristic = "Yes".equalsIgnoreCase(characteristic.getParameterAggregation(context).getMandatoryCharacteristic())? true:false;
		if (isMandatoryCharacteristic) {
			throw new FrameworkException(CharacteristicMasterUtil.getProperty(context, "Characteristic.Message.MandatoryCharacteristicDeleteOnItemError"));
		}
		// Only objects not in the Obsolete state count as blockers.
		MapList assignedCriteria = characteristic.getParameterUsageObjects(context,
				StringList.create(new String[] { DomainConstants.SELECT_TYPE, DomainConstants.SELECT_NAME,
						DomainConstants.SELECT_REVISION }),
				"current != Obsolete");
		if (!assignedCriteria.isEmpty()) {
			StringList relUsageInstanceNames = new StringList();
			for (Iterator iterator = assignedCriteria.iterator(); iterator.hasNext();) {
				Map relatedObjects = (Map) iterator.next();
				// Each blocker is described as type, name and revision separated by spaces, and
				// the whole list is appended after the characteristic name and the localized error
				// text.
				relUsageInstanceNames.add(relatedObjects.get(DomainConstants.SELECT_TYPE) + " "
						+ relatedObjects.get(DomainConstants.SELECT_NAME) + " "
						+ relatedObjects.get(DomainConstants.SELECT_REVISION));
			}
			String relUsages = characteristic.getCharacteristicName() + " "
					+ CharacteristicMasterUtil.getProperty(context, "Characteristic.Message.UsageCharacteristicDeleteError")
					+ relUsageInstanceNames;
			throw new FrameworkException(relUsages);
		}
	}

	/**
	 * Deletes the characteristic Instance bases on the given itemId
	 * 
	 * @param context
	 * @param characteristicId
	 * @param itemId
	 * @throws Exception
	 */
	public static void deleteCharacteristic(Context context, String characteristicId, String itemId) throws Exception {
		// Loads with the false flag and delegates to the object overload.
		deleteCharacteristic(context, new CharacteristicIMPL(context, characteristicId, false), itemId);
	}

	/**
	 * Deletes the characteristic Instance bases on the given itemId
	 * 
	 * @param context
	 * @param characteristic
	 * @param itemId
	 * @throws Exception
	 */
	public static void deleteCharacteristic(Context context, ENOICharacteristic characteristic, String itemId)
			throws Exception {

		// The characteristic is deleted only when the item is its aggregator; otherwise only the
		// item's usage link to it is removed.
		checkProductLicense(context);
		validateNonEmpty(context, itemId, "Characteristic.Mandatory.ItemId.ErrorMsg");
		String characteristicId = characteristic.getId(context);
		String aggregatorId = characteristic.getAggregatorId(context);
		String aggregatorObjectId = CharacteristicMasterUtil.getObjectId(context, itemId, false);
		String aggregatorPhysicalId = DomainObject.newInstance(context, itemId).getInfo(context, "physicalid");
		// The aggregator may be stored in another id form than the one passed in, so it is
		// compared with the id as given, with getObjectId's result and with the physical id. A
		// characteristic with no aggregator always takes the disconnect path.
		if (UIUtil.isNotNullAndNotEmpty(aggregatorId) && (aggregatorObjectId.equals(aggregatorId) || itemId.equals(aggregatorId) || aggregatorPhysicalId.equals(aggregatorId) )) {
			// Deletion checks run only for owned characteristics; removing a usage link is not
			// checked.
			deleteChecksOnCharacteristic(context, characteristic);
			try {
				characteristic.delete(context);
			} catch (Exception e) {
				throw new FrameworkException(e.getMessage());
			}
		} else {
			disconnectCharacteristic(context, characteristicId, itemId);
		}
	}

	/**
	 * Each id is handled independently so one failure does not stop the rest. The result holds the
	 * id as passed in on success, or "id:message" on failure, for example ["a1", "b2:Not
	 * allowed"].
	 */
	public static StringList deleteSelectedCharacteristics(Context context, String itemId, StringList characteristicIds) throws Exception {
		checkProductLicense(context);
		validateNonEmpty(context, itemId, "Characteristic.Mandatory.ItemId.ErrorMsg");
		StringList result = StringList.create(new String[0]);
		int count = characteristicIds.size();
		StringList sucessSummary = new StringList();
		for (int i = 0; i < count; i++) {
			String characterisitcId = (String) characteristicIds.get(i);
			String physicalId = characterisitcId;
			try {
				// Each input id is resolved to a physical id before loading, while the result
				// still reports the original input id.
				ENOICharacteristic characteristic = getCharacteristic(context, getPhysicalId(context, characterisitcId));
				deleteCharacteristic(context, characteristic, itemId);
				result.add(physicalId);
			} catch (Exception e) {
				String message = "";
				sucessSummary.add(physicalId);
				result.add(physicalId + ":" + message.concat(e.getMessage()));
			}
		}
		return result;
	}

	private static String getPhysicalId(Context context, String id) throws FrameworkException {
		return DomainObject.newInstance(context, id).getInfo(context, "physicalid");
	}

	/**
	 * Disconnects the Parameter Usage relationship between characteristic and item
	 * ID
	 * 
	 * @param context
	 * @param characteristicId
	 * @param itemId
	 * @throws Exception
	 */
	private static void disconnectCharacteristic(Context context, String characteristicId, String itemId)
			throws Exception {
		// Looks up the usage connection from the item to the characteristic by relationship name.
		String relIdentifier = ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_USAGE
				.getRelationship(context);
		String parameterUsageId = RelationshipAbstractIMPL.getConnectionId(context, itemId, characteristicId,
				relIdentifier);

		disconnectCharacteristic(context, parameterUsageId);
	}

	private static void disconnectCharacteristic(Context context, String relationshipId)
			throws FrameworkException, CharacteristicMasterException {
		// An empty connection id means the characteristic is not used on the item; this is
		// reported through throwError with the unassociated-characteristic message.
		if (UIUtil.isNotNullAndNotEmpty(relationshipId)) {
			try {
				// disconnect parameter usage relationship
				RelationshipAbstractIMPL.disconnect(context, relationshipId);
			} catch (Exception e) {
				throw new FrameworkException(e.getMessage());
			}
		} else {
			CharacteristicMasterUtil.throwError(
					CharacteristicMasterUtil.getProperty(context, "Characteristic.Message.UnassociatedCharacteristicDeleteError"));
		}
	}

	/**
	 * Delete derivation characteristic
	 * 
	 * @param context
	 * @param relationshipId
	 * @param newParentId
	 * @param strChildId
	 * @throws Exception
	 */
	public void deleteDerivedCharacteristicsBasedOnParent(Context context, String relationshipId, String newParentId,
			String strChildId) throws Exception {
		// If either id is missing, both are replaced by the ends of the given relationship, so a
		// lone parent id given without a child id is discarded.
		if (UIUtil.isNullOrEmpty(newParentId) || UIUtil.isNullOrEmpty(strChildId)) {
			ENOIRelationship iRelationship = RelationshipAbstractIMPL.newInstance(context, relationshipId);
			newParentId = iRelationship.getFromId();
			strChildId = iRelationship.getToId();
		}

		DomainObject domParent = DomainObject.newInstance(context, newParentId);
		DomainObject domChild = DomainObject.newInstance(context, strChildId);
		// These selects name the relationships literally instead of through the enum; the first
		// lists every characteristic derived from a characteristic the parent aggregates.
		StringList parentDerivations = domParent.getInfoList(context,
				"from[ParameterAggregation].to.from[Derived Characteristic].to.id");
		StringList childDerivations = domChild.getInfoList(context, "from[ParameterAggregation].to.id");
		ENOICharacteristic characteristicObject = null;
		for (Iterator iterator = parentDerivations.iterator(); iterator.hasNext();) {
			String parentdeviedCharId = (String) iterator.next();
			// A derived characteristic that the child aggregates is deleted outright.
			if (childDerivations.contains(parentdeviedCharId)) {
				characteristicObject = new CharacteristicIMPL(context, parentdeviedCharId, true);
				characteristicObject.delete(context);
			}
		}
		
		// Second pass: the child's usage links to characteristics aggregated on the parent are
		// removed through disconnectCharacteristic.
		StringList parentAggregDevied = domParent.getInfoList(context, "from[ParameterAggregation].to.id");
		StringList childUsageDevied = domChild.getInfoList(context, "from[ParameterUsage].to.id");
		
		for (Iterator iterator = childUsageDevied.iterator(); iterator.hasNext();) {
			String parentAggrDevCharId = (String) iterator.next();
			if (parentAggregDevied.contains(parentAggrDevCharId)) {
				disconnectCharacteristic(context, parentAggrDevCharId, strChildId);
			}
		}
	}

	/**
	 * disconnect source
	 * 
	 * @param context
	 * @param characteristicId
	 * @throws Exception
	 */
	public static void floatDerivedCharacteristicToParent(Context context, String characteristicId) throws Exception {
		// Re-points the from end of each derivation relationship of this characteristic to this
		// characteristic's own derivation source, and disconnects its test methods when it has
		// any.
		ENOICharacteristic characteristicObject = new CharacteristicIMPL(context, characteristicId, true);
		List derivations = characteristicObject.getDerivations(context);
		MapList testMethods = getConnectedTestMethods(context, characteristicId);
		// Nothing to do without derivations and without test methods.
		if (derivations.isEmpty() && testMethods.isEmpty()) {
			return;
		}
		String derivedId = characteristicObject.getDerivedSource(context);
		// Also returns when there is no source to move to and no test methods; derivations alone
		// cannot be moved without a source.
		if (UIUtil.isNullOrEmpty(derivedId) && testMethods.isEmpty()) {
			return;
		}
		DomainObject derivedSource = null;
		boolean hasSource = false;
		if (UIUtil.isNotNullAndNotEmpty(derivedId)) {
			hasSource = true;
			derivedSource = DomainObject.newInstance(context, derivedId);
			// A master source in the obsolete state is replaced by its next revision only when
			// that revision exists and is released; otherwise hasSource becomes false and the
			// derivations stay as they are, while test methods are still handled.
			if (CriteriaUtil.isKindOf(context, derivedId, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context))) {
				String currentState = derivedSource.getInfo(context, "current");
				String obsoletePolicy = ENOCharacteristicEnum.CharacteristicStates.CHARACTERISTIC_MASTER_OBSOLETE.getState(context, ENOCharacteristicEnum.CharacteristicPolicy.CHARACTERISTIC_MASTER.getPolicy(context));
				if (obsoletePolicy.equalsIgnoreCase(currentState)) {
					BusinessObject revisionAfterFloat = derivedSource.getNextRevision(context);
					if (revisionAfterFloat.exists(context)) {
						DomainObject nextRevisionDevied = new DomainObject(revisionAfterFloat);
						String nextRevPolicy = nextRevisionDevied.getInfo(context, "current");
						String releasedPolicy = ENOCharacteristicEnum.CharacteristicStates.CHARACTERISTIC_MASTER_RELEASE
								.getState(context, ENOCharacteristicEnum.CharacteristicPolicy.CHARACTERISTIC_MASTER
										.getPolicy(context));
						if (releasedPolicy.equalsIgnoreCase(nextRevPolicy)) {
							derivedSource = nextRevisionDevied;
						} else {
							hasSource = false;
						} 
					} else {
						hasSource = false;
					}
				}
			}
		}

		// Enters when there is a source to move derivations to or at least one test method.
		if(hasSource || testMethods.size() > 0) {
			boolean isAddedAccess = false;
			try {
				// fromdisconnect access is granted only for a characteristic without an
				// aggregator, and revoked in finally only if it was granted here.
				if (UIUtil.isNullOrEmpty(characteristicObject.getAggregatorId(context))) {
					CriteriaUtil.grantAccess(context, characteristicId,"fromdisconnect");
					isAddedAccess = true;
				}
				// Every derivation relationship is moved to the chosen source, which may be the
				// released next revision found above.
				if(hasSource) {
					for (Iterator iterator = derivations.iterator(); iterator.hasNext();) {
						ENOIDerivedCharacteristic eoiDerivedCharacteristic = (ENOIDerivedCharacteristic) iterator.next();
						DomainRelationship.setFromObject(context, eoiDerivedCharacteristic.getDomainRelationship().getName(), derivedSource);
					}
				}
				
				if(testMethods.size() > 0 ) {
					characteristicObject.disconnectTestMethods(context, new StringList());
				}
			} catch (Exception e) {
				// Failures are rethrown as a FrameworkException carrying only the message.
				throw new FrameworkException(e.getMessage());
			} finally {
				if(isAddedAccess)
					CriteriaUtil.revokeAccess(context, characteristicId);
			}
		}
		
	}

	/**
	 * Gets all the characteristics related to a given iD
	 * 
	 * @param context
	 * @param itemId
	 * @return
	 * @throws Exception
	 */
	public static StringList getAssociatedCharacteristics(Context context, String itemId) throws Exception {
		// isRevise true, so the ids of used characteristics are included with the aggregated ones,
		// in sequence order.
		MapList associatedCharacteristics = getAssociatedCharactertisticsOnItem(context, itemId, null, true);
		return CharacteristicMasterUtil.toStringList(associatedCharacteristics, DomainConstants.SELECT_ID);
	}

	/**
	 * Gets all the associated characteristic attribute on a given iD
	 * 
	 * @param context
	 * @param itemId
	 * @param objectSelects
	 * @param isRevise
	 * @return
	 * @throws Exception
	 */
	public static MapList getAssociatedCharactertisticsOnItem(Context context, String itemId, List<String> objectSelects,
			boolean isRevise) throws Exception {

		// Delegates with no relationship selects.
		return getAssociatedCharactertisticsOnItem(context, itemId, objectSelects, null, isRevise);
	}

	/**
	 * Gets all the associated characteristic attribute on a given iD
	 * 
	 * @param context
	 * @param itemId
	 * @param objectSelects
	 * @param relSelects
	 * @param isRevise
	 * @return
	 * @throws Exception
	 */
	public static MapList getAssociatedCharactertisticsOnItem(Context context, String itemId, List<String> objectSelects,
			List<String> relSelects, boolean isRevise) throws Exception {
		// This entry point checks its own single license rather than calling checkProductLicense,
		// then requires a non-empty item id.
		CriteriaUtil.checkLicenseReserved(context, "ENO_BPS_TP");
		validateNonEmpty(context, itemId, "Characteristic.Mandatory.ItemId.ErrorMsg");
		MapList resultMap;
		// Aggregation is always followed; usage is added to the pattern only when isRevise is
		// true.
		Pattern pattern = new Pattern(ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context));
		Pattern charIdpattern = new Pattern(ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context));
		StringBuilder busWhereExpr = new StringBuilder();

		// The aggregation attributes read by callers: mandatory flag, overwrite flag, sequence
		// order and tree order.
		StringList aggregationSelects = StringList.create( new String[] { ENOCharacteristicEnum.CharacteristicAttributes.MANDATORY_CHARACTERISTIC.getAttributeSelect(context),
										ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttributeSelect(context),
										ENOCharacteristicEnum.CharacteristicAttributes.SEQUENCE_ORDER.getAttributeSelect(context),
										ENOCharacteristicEnum.CharacteristicAttributes.TREE_ORDER.getAttributeSelect(context)});

		StringList objSelects = StringList.create(new String[] { DomainConstants.SELECT_ID, "physicalid" });
		// The connection id is always selected; updateValidCharacteristicsItem reads it back as
		// "id[connection]".
		StringList relationshipSelects = StringList.create(new String[] { "id[connection]" });
		// Compositional aggregation keeps the four attributes on the object, otherwise they are
		// read from the relationship, so each row carries them under the same select keys either
		// way.
		if (CharacteristicMasterUtil.isCompositional(context, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context))) {
			objSelects.addAll(aggregationSelects);
		} else {
			relationshipSelects.addAll(aggregationSelects);
		}

		if (isRevise)
			pattern.addPattern(ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_USAGE.getRelationship(context));
		// Caller selects are appended to the object selects only.
		if (CriteriaUtil.isNotNullAndNotEmpty(objectSelects))
			objSelects.addAll(objectSelects);
		try {
			// Expands one level of related characteristics with an empty where clause.
			resultMap = CharacteristicMasterUtil.getRelatedObjects(context, itemId, pattern.getPattern(),
					charIdpattern.getPattern(), objSelects, relationshipSelects, true, true, (short) 1,
					busWhereExpr.toString(), null, 0);
			// Sorted in ascending integer order of sequence order, so "10" comes after "9" instead
			// of before it as a text sort would place it.
			resultMap.sort(ENOCharacteristicEnum.CharacteristicAttributes.SEQUENCE_ORDER.getAttributeSelect(context),
					"ascending", "integer");
		} catch (Exception e) {
			// Any query or sort failure is passed to the CharacteristicMasterException
			// constructor.
			throw new CharacteristicMasterException(e);
		}
		return resultMap;
	}

	/**
	 * @param context
	 * @param itemId
	 * @param objectSelects
	 * @param relSelects
	 * @param isRevise
	 * @return
	 * @throws Exception
	 */
	public static List<ENOICharacteristic> getAssociatedCharactertisticObjectsOnItem(Context context, String itemId, List<String> objectSelects,
			List<String> relSelects, boolean isRevise) throws Exception {

		// Adds three selects to the caller's list, so objectSelects must be a modifiable, non-null
		// list and the change is visible to the caller.
		objectSelects.add("interface["+ENOCharacteristicEnum.CharacteristicInterfaces.OBSCURE_CHARACTERISTIC.getInterface(context)+"]");
		objectSelects.add("type.kindof["+ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context)+"]");
		objectSelects.add(ENOCharacteristicEnum.CharacteristicAttributes.OBSCURE_UNIT_OF_MEASURE.getAttributeSelect(context));
		
		MapList mlPhyInfo = getAssociatedCharactertisticsOnItem(context, itemId, objectSelects, relSelects, isRevise);
		// Physical ids are taken from the rows in their sorted order.
		StringList ids = CriteriaUtil.toStringList(mlPhyInfo, "physicalid");
		List paramList = null;
				
		// Parameters are fetched in bulk only when there are ids.
		if(!ids.isEmpty())
			paramList = ParameterInterfacesServices.getPlmParameterUtilities().getParametersWithAllAttributes(context, ids);

		List<ENOICharacteristic> charList = new ArrayList<>();
		// The i-th row is paired with the i-th parameter map, so the loop relies on the parameter
		// list following the order of ids.
		for (int index = 0 ; index < ids.size() ; index++) 
			charList.add(getCharacteristicByDetails(context, (Map)mlPhyInfo.get(index), (Map)paramList.get(index)));
		
		return charList;
	}
	
	
	/**
	 * @param context
	 * @param ids
	 * @param objectSelects
	 * @return
	 * @throws Exception
	 */
	public static List<ENOICharacteristic> getCharacteristicDetails(Context context, List<String> ids , List<String> objectSelects) throws Exception {

		MapList mlPhyInfo;

		List<ENOICharacteristic> charList = new ArrayList<>();
		try {
			// Same mutation of the caller's list as in getAssociatedCharactertisticObjectsOnItem.
			objectSelects.add("interface["+ENOCharacteristicEnum.CharacteristicInterfaces.OBSCURE_CHARACTERISTIC.getInterface(context)+"]");
			objectSelects.add("type.kindof["+ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context)+"]");
			objectSelects.add(ENOCharacteristicEnum.CharacteristicAttributes.OBSCURE_UNIT_OF_MEASURE.getAttributeSelect(context));
			
			// The rows for all ids come from one getInfo call; failures while building selects or
			// querying become a CharacteristicMasterException.
			mlPhyInfo = DomainObject.getInfo(context, ids.toArray(new String[0]), StringList.asList(objectSelects));
		} catch (Exception e) {
			throw new CharacteristicMasterException(e);
		}
		List paramList = null;
		// Parameters are fetched in bulk and paired with rows by position, so both must follow the
		// order of ids.
		if(!ids.isEmpty())
			paramList = ParameterInterfacesServices.getPlmParameterUtilities().getParametersWithAllAttributes(context, ids);

		for (int index = 0 ; index < mlPhyInfo.size() ; index++) 
			charList.add(getCharacteristicByDetails(context, (Map)mlPhyInfo.get(index), (Map)paramList.get(index)));

		return charList;
	}

	
	/**
	 * Gets the details of a characteristic as a map
	 * 
	 * @param context
	 * @param characteristicId
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getCharacteristicDetails(Context context, String characteristicId) throws Exception {
		// Builds a flat map of the characteristic's values for display, after the license check.
		checkProductLicense(context);
		Map<String, Object> results = new HashMap<>();
		ENOICharacteristic characteristic = null;
		String charMasterType = ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context);
		
		try {
			characteristic = getCharacteristicById(context, characteristicId);
		}catch(Exception e) {
			// A load failure whose message equals the two concatenated properties is replaced by
			// the mandatory-characteristic message; any other exception is rethrown unchanged.
			String charObjErr = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.Characteristic").concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdIsNull"));
			String charErrMsg = CharacteristicMasterUtil.getProperty(context, "Characteristic.Mandatory.Characteristic.ErrorMsg");
			if(charObjErr.equals(e.getMessage())) {
				throw new CharacteristicMasterException(charErrMsg);
			}
			throw e;
		}
		results.put(DomainConstants.SELECT_ID, characteristicId);
		// The sequence order is read from the parameter aggregation before the aggregator check
		// further down.
		results.put(JSON_KEY_SEQUENCE_ORDER, characteristic.getParameterAggregation(context).getSequenceOrder());
		results.put(JSON_KEY_TITLE, characteristic.getTitle(context));
		results.put(JSON_KEY_DIMENSION, characteristic.getCharacteristicDimension(context));
		results.put(JSON_KEY_NOMINAL, characteristic.getNominalValue(context));
		results.put(JSON_KEY_MAXIMAL, characteristic.getMaximalValue(context));
		results.put(JSON_KEY_MINIMAL, characteristic.getMinimalValue(context));
		results.put(JSON_KEY_DISPLAY_UNIT, characteristic.getCharacteristicDisplayUnit(context));
		results.put(JSON_KEY_PRECISION, characteristic.getMeasurementPrecision());
		results.put(JSON_KEY_PRIORITY, characteristic.getPriority());
		results.put(JSON_KEY_DESCRIPTION, characteristic.getDescription());
		results.put(JSON_KEY_NOTES, characteristic.getCharacteristicNotes());
		results.put(JSON_KEY_MISSED_TARGET_ACTION, characteristic.getMissedTargetAction());
		results.put(JSON_KEY_LOWER_SPECIFICATION_LIMIT, characteristic.getLowerSpecificationLimit(context));
		results.put(JSON_KEY_UPPER_SPECIFICATION_LIMIT, characteristic.getUpperSpecificationLimit(context));
		results.put(JSON_KEY_LOWER_ROUTINE_RELEASE_LIMIT, characteristic.getLowerRoutineReleaseLimit(context));
		results.put(JSON_KEY_UPPER_ROUTINE_RELEASE_LIMIT, characteristic.getUpperRoutineReleaseLimit(context));
		// The external test method key takes the external test method attribute value.
		results.put(JSON_KEY_EXTERNAL_TEST_METHOD, characteristic.getExternalTestMethod(context));
		
		// Only a master source adds the master keys; a characteristic source leaves the master id
		// key empty and the name key absent.
		String charMasterId = characteristic.getDerivedSource(context);
		
		if(UIUtil.isNotNullAndNotEmpty(charMasterId) && CharacteristicMasterUtil.isKindOfType(context, charMasterId, charMasterType)) {
			ENOICharacteristicMaster characteristicMaster = ENOCharacteristicFactory.getCharacteristicMasterById(context, charMasterId);
			String charMasterTitle = characteristicMaster.getCharacteristicMasterTitle();
			results.put(JSON_KEY_CHARACTERISTIC_MASTER_ID, charMasterId);
			results.put(JSON_KEY_CHARACTERISTIC_MASTER_NAME, charMasterTitle);
		}else {
			results.put(JSON_KEY_CHARACTERISTIC_MASTER_ID, "");
		}

		results.put(JSON_KEY_OWNER, characteristic.getOwner());
		results.put(JSON_KEY_ROLE, characteristic.getRole(context));
	
		// Without an aggregator the mandatory and overwrite entries are empty strings, so the map
		// holds both keys in every case.
		if(UIUtil.isNullOrEmpty(characteristic.getAggregatorId(context))) {
			results.put(JSON_KEY_MANDATORY_CHAR, "");
			results.put(JSON_KEY_OVERWRITE_ALLOWED, "");
		}else {
			ENOIParameterAggregation iParameterAggregation = characteristic.getParameterAggregation(context);
			results.put(JSON_KEY_MANDATORY_CHAR, iParameterAggregation.getMandatoryCharacteristic());
			results.put(JSON_KEY_OVERWRITE_ALLOWED, iParameterAggregation.getOverWriteAllowedOnChild());
		}
				
		return results;

	}

	/**
	 *  Returns all the associated Characteristic objects on item to perform operations like edit, grid header etc.
	 *  
     * @param context
     * @param itemId
     * @return MapList
     * @throws Exception
     */
    public static MapList getAllCharacteristicDetailsOnItem(Context context, String itemId) throws Exception {
        List<String> inputList = null;      
        // The derivation and master selects are built by the same getRelSelect calls as in
        // getCharacteristicDetailsBasedOnColumnDefinition, so the keys match and that method can
        // copy the values from these rows instead of querying them again.
        String pAggregation = ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelSelect(context, false,"id");
		String deviedCharacteristic = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false, "id");
		String deviedCharacteristicType = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false, "type");
		String deviedCharacteristicTitle = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false, ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context));
		String deviedCharMaster = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getSelectableForType(context));
		String derivedCharacteristicPDescription = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelSelect(context, true, "description"));
		String deviedCharacaterisitcTitle = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelSelect(context, true, ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context)));
		String deviedCharOverWriteAllowed = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelSelect(context, true, ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttributeSelect(context)));
		String deviedCharOverWriteAllowedRel = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelSelect(context, false, ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttributeSelect(context)));
		String deviedCharName = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false, ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context));

		inputList = new ArrayList<>(3);
		inputList.add(pAggregation);
		inputList.add(deviedCharacteristic);
		inputList.add(deviedCharacteristicType);
		inputList.add(deviedCharacteristicTitle);
		inputList.add(deviedCharMaster);
		inputList.add(derivedCharacteristicPDescription);
		inputList.add(deviedCharacaterisitcTitle);
		inputList.add(deviedCharOverWriteAllowed);
		inputList.add(deviedCharOverWriteAllowedRel);
		inputList.add(deviedCharName);

		// isRevise true includes characteristics the item only uses.
		MapList charMapList = getAssociatedCharactertisticsOnItem(context, itemId, inputList, true);
		MapList charsDetails = getCharacteristicDetailsBasedOnColumnDefinition(context, charMapList, itemId, getColumnsFromXML(context));
		// The joined rows are sorted again by their sequenceOrder key as integers.
		charsDetails.sort("sequenceOrder", "ascending", "integer");
		// A single row carrying an "Error" key is treated as a failure and its value becomes the
		// exception message; an "Error" row among several rows is returned as data.
		if (charsDetails.size()==1 && ((Map)charsDetails.get(0)).containsKey("Error")) {
			String errorId= (String) (((Map)charsDetails.get(0)).get("Error"));
			throw new Exception(errorId);
		}
		
		return charsDetails;
	}


    /**
     * @param context
     * @param itemId
     * @param charIds
     * @return
     * @throws Exception
     */
    public static MapList getCharacteristicDetailsForUI(Context context, String itemId, List<String> charIds) throws Exception{
    	// Passes a plain id list, so the details method adds the derivation selects to its own
    	// query.
    	checkProductLicense(context);
    	return getCharacteristicDetailsBasedOnColumnDefinition(context, charIds, itemId, getColumnsFromXML(context));
    }
    
	/**
	 * Updates the characteristic attributes based on the itemId hierarchy
	 * 
	 * @param context
	 * @param itemId
	 * @param isAggregation
	 * @param temp_characteristic_Id
	 * @param det_title
	 * @param det_description
	 * @param det_display_unit
	 * @param det_valuation_type
	 * @param det_priority
	 * @param det_nominal
	 * @param det_minimun
	 * @param det_maximun
	 * @param isMinIncluded
	 * @param isMaxIncluded
	 * @param multiValue
	 * @param updateCharacteristic
	 * @param det_sequence_order
	 * @param testMethods
	 * @return
	 * @throws Exception
	 */
	public static boolean updateCharacteristicOnItem(Context context, String itemId, boolean isAggregation,
			String temp_characteristic_Id, String det_title, String det_description, String det_display_unit,
			String det_valuation_type, String det_priority, String det_nominal, String det_minimun, String det_maximun, boolean isMinIncluded,
			boolean isMaxIncluded, StringList multiValue, Map<?, ?> updateCharacteristic, int det_sequence_order, StringList testMethods)
			throws Exception {
		// Updates values on a characteristic the item aggregates or uses, stores the sequence
		// order on the matching relationship, then connects the given test methods.
		checkProductLicense(context);
		ENOICharacteristic characteristicObj = getCharacteristicById(context, temp_characteristic_Id);
		String aggregationId = characteristicObj.getAggregatorId(context);
		boolean isAggregated = true;
		String parameterAggregationId = "";
		// Only an exact match with itemId counts as aggregation here; otherwise a usage connection
		// is required, and false signals that the item has neither.
		if (UIUtil.isNullOrEmpty(aggregationId) || !aggregationId.equals(itemId)) {
			parameterAggregationId = RelationshipAbstractIMPL.getConnectionId(context, itemId, temp_characteristic_Id,
					ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_USAGE.getRelationship(context));
			if (UIUtil.isNullOrEmpty(parameterAggregationId)) {
				return false;
			}
			isAggregated = false;
		}
		try {
			// In the usage case the characteristic itself is edited, not a copy, so the change
			// shows on every item linked to that object.
			characteristicObj.setCharacteristicParamValues(det_nominal, det_minimun, det_maximun, isMinIncluded, isMaxIncluded, multiValue)
					.setCharacteristicDescription(det_description)
					.setCharacteristicPriority(context, det_priority).setCharacteristicDisplayUnit(context, det_display_unit)
					.setCharacteristicTitle(context, det_title)
					.setCharacteristicValuationType(context, det_valuation_type).commit(context);
			// The sequence order is per item: it goes on the aggregation relationship for the
			// owner and on the usage relationship for a user.
			if (isAggregated) {
				ENOIParameterAggregation paramAggregation = characteristicObj.getParameterAggregation(context);
				paramAggregation.setSequenceOrder(context, det_sequence_order);
				paramAggregation.commit(context);
			} else {
				ENOIParameterUsage paramUsage = new ParameterUsageIMPL(context, parameterAggregationId);
				paramUsage.setSequenceOrder(context, det_sequence_order);
				paramUsage.commit(context);
			}
		} catch (Exception e) {
			// Failures during the value or order updates are localized.
			throwLocalizedException(context, e);
		}
		// Test methods are connected only after both updates succeed.
		characteristicObj.connectTestMethod(context, testMethods);
		return true;
	}

	/**
	 * Updates the characteristic instances of the item copied from another item
	 * 
	 * @param context
	 * @param sourceItemId
	 * @param newItemId
	 * @param filteredCriteriaOutputs
	 * @return
	 * @throws Exception
	 */
	public static String updateCharacteristicBasedOnItemCopiedFrom(Context context, String sourceItemId, String newItemId,
			List<Map<String, String>> filteredCriteriaOutputs) throws Exception {
		checkProductLicense(context);
		validateNonEmpty(context, newItemId, "Characteristic.Mandatory.ItemId.ErrorMsg");
		// isCopy true: every remaining criteria output without a characteristic on the item is
		// created, mandatory or not.
		updateValidCharacteristicsItem(context, newItemId, filteredCriteriaOutputs, true);
		return newItemId;
	}

	/**
	 * Updates and syncs the charchteristic instances until the previous revision
	 * 
	 * @param context
	 * @param newItemId
	 * @param filteredCriteriaOutputs
	 * @return
	 * @throws Exception
	 */
	public static String updateCharacteristicBasedOnPreviousRevision(Context context, String newItemId,
			List<Map<String, String>> filteredCriteriaOutputs) throws Exception {
		checkProductLicense(context);
		validateNonEmpty(context, newItemId, "Characteristic.Mandatory.ItemId.ErrorMsg");
		// Same criteria sync as the copy case, also with isCopy true.
		updateValidCharacteristicsItem(context, newItemId, filteredCriteriaOutputs, true);
		return newItemId;
	}

	/**
	 * Returns the derived characteristics created of a Characteristic or Master
	 * 
	 * @param context
	 * @param caracteristicOrMasterId
	 * @return
	 * @throws Exception
	 */
	public static List<String> getDerivedCharacterisitics(Context context, String caracteristicOrMasterId)
			throws Exception {
		// An id of neither characteristic nor master type yields an empty list.
		validateNonEmpty(context, caracteristicOrMasterId,
				"Characteristic.Alert.CharacteristicOrMaster.RequiredErrorMsg");
		List<String> deivedCharIdsList = new ArrayList<>();
		if (CharacteristicMasterUtil.isKindOfType(context, caracteristicOrMasterId,
				ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context))) {
			ENOICharacteristic characteristic = getCharacteristicById(context, caracteristicOrMasterId);
			return characteristic.getDerivedCharacteristics(context);
		} else if (CharacteristicMasterUtil.isKindOfType(context, caracteristicOrMasterId,
				ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context))) {
			ENOICharacteristicMaster characteristicMaster = getCharacteristicMasterById(context, caracteristicOrMasterId);
			MapList derivedCharacteristicsList = characteristicMaster.getDerviedCharacteristics(context, null);
			for (Iterator iterator = derivedCharacteristicsList.iterator(); iterator.hasNext();) {
				// Each derived characteristic map is reduced to its id.
				Map map = (Map) iterator.next();
				deivedCharIdsList.add((String) map.get(DomainObject.SELECT_ID));
			}
		}
		return deivedCharIdsList;
	}

	/**
	 * Returns Derivation parent if exist
	 * 
	 * @param context
	 * @param caracteristicId
	 * @return
	 * @throws Exception
	 */
	public static String getDerivationParent(Context context, String caracteristicId) throws Exception {
		// Returns the derivation source id as stored, which may name a characteristic or a master.
		validateNonEmpty(context, caracteristicId, "Characteristic.Mandatory.Characteristic.ErrorMsg");
		ENOICharacteristic characteristic = getCharacteristicById(context, caracteristicId);
		return characteristic.getDerivedSource(context);
	}

	/**
	 * Connects the parent and childs i.e., derived and derivation nodes
	 * 
	 * @param context
	 * @param parentId
	 * @param childId
	 * @return
	 * @throws Exception
	 */
	public static String createDerivedCharacteristicRelationship(Context context, String parentId, String childId)
			throws Exception {
		// childId is not validated up front; a missing child surfaces through the load error
		// below.
		validateNonEmpty(context, parentId, "Characteristic.Alert.ParentCharacteristicOrMaster.RequiredErrorMsg");
		String connId = "";
		ENOICharacteristic childCharacteristic = null;
		try {
			childCharacteristic = getCharacteristicById(context, childId);
		} catch (Exception e) {
			String charObjErrMsg = e.getMessage();
			String charObjErr = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.Characteristic").concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdIsNull"));
			// A load failure with the object-id-null message becomes the mandatory-characteristic
			// error; other failures are localized.
			if(charObjErr.equals(charObjErrMsg)) {
				String charErr = CharacteristicMasterUtil.getProperty(context, "Characteristic.Mandatory.Characteristic.ErrorMsg");
				throw new CharacteristicMasterException(charErr);
			}else {
				throwLocalizedException(context, e);
			}

		}
		// The parent type chooses which implementation connects the child; a parent of another
		// type connects nothing, and the lookup below reports whatever connection already exists.
		if (CharacteristicMasterUtil.isKindOfType(context, parentId,
				ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context))) {
			ENOICharacteristic characteristic = getCharacteristicById(context, parentId);
			characteristic.connectDerivedCharacteritic(context, childCharacteristic);
		} else if (CharacteristicMasterUtil.isKindOfType(context, parentId,
				ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context))) {
			ENOICharacteristicMaster characteristicMaster = getCharacteristicMasterById(context, parentId);
			characteristicMaster.connectDerivedCharacteritic(context, childCharacteristic);
		}
		String relIdentifier = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC
				.getRelationship(context);
		// The connection id is looked up afterwards by parent, child and relationship name.
		connId = RelationshipAbstractIMPL.getConnectionId(context, parentId, childId, relIdentifier);
		return connId;
	}

	/**
	 * updates latest criteria ids on Master and update the Characteristic
	 * attributes
	 * 
	 * @param context
	 * @param newMasterId
	 * @throws Exception
	 */
	public static void replicateCriteiaOutputRelationshipOnRevise(Context context, String newMasterId) throws Exception {
		// Replication of the criteria output relationships is done inside CharacteristicMasterIMPL
		// for the new master revision.
		CharacteristicMasterIMPL characteristicMasterImpl = new CharacteristicMasterIMPL(context, newMasterId);
		characteristicMasterImpl.replicateCriteiaOutputRelationship(context);
	}

	/**
	 * Updates Characteristic Attributes
	 * 
	 * @param context
	 * @param itemId
	 * @param characteristicId
	 * @param attributeMap
	 * @return
	 * @throws Exception
	 */
	public static String updateCharacteristicAttribute(Context context, String itemId, String characteristicId,
			 Map<String,String> attributeMap) throws Exception {
		// The string map is copied into an Object map so the multi-value variant can be reused;
		// the caller's map is not changed.
		Map<String, Object> mapAttribute = new HashMap<>(attributeMap);
		return updateCharacteristicAttributeWithMultiValue(context, itemId, characteristicId, mapAttribute);
	}

	/**
	 * Updates Characteristic Attributes
	 * 
	 * @param context
	 * @param itemId
	 * @param characteristicId
	 * @param attributeMap
	 * @return
	 * @throws Exception
	 */
	public static String updateCharacteristicAttributeWithMultiValue(Context context, String itemId, String characteristicId,
			 Map<String, Object> attributeMap) throws Exception {
		// Applies a map of column keys to values on one characteristic, dispatching on each
		// column's type, commits once, then returns "true" or "false" for whether its limits now
		// lie outside those of its derivation source; null means the item neither owns nor uses
		// it.
		checkProductLicense(context);
		String returnStr = "";
		ENOICharacteristic characterisitc = getCharacteristicById(context, characteristicId);
		ENOIParameterAggregation paramAggr = null;
		ENOIParameterUsage paramUsage = null;
		// Attribute selectables compared with each column selectable to pick a dedicated setter;
		// others fall into a generic attribute map.
		String sPriorityLabel = ENOCharacteristicEnum.CharacteristicAttributes.PARAMETER_PRIORITY.getAttributeSelect(context);
		String sPriorityNotes = ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_NOTES.getAttributeSelect(context);
		String sPrecision = ENOCharacteristicEnum.CharacteristicAttributes.MEASUREMENT_PRECISION.getAttributeSelect(context);
		String sMissedTargetAction = ENOCharacteristicEnum.CharacteristicAttributes.MISSED_TARGET_ACTION.getAttributeSelect(context);
		String sBulkCategory = ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_BULK.getAttributeSelect(context);
		String sInProcessCategory = ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_IN_PROCESS.getAttributeSelect(context);
		String sValuationType = ENOCharacteristicEnum.CharacteristicAttributes.PLM_PARAM_VALUATION_TYPE.getAttributeSelect(context);
		String sFinalPackageCategory = ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_FINAL_PACKAGE.getAttributeSelect(context);
		boolean isAggregatedOnItem = false;
		String connectionId = "";
		String aggregatorId = characterisitc.getAggregatorId(context);
		String itemObjectId = CharacteristicMasterUtil.getObjectId(context, itemId, false);
		// The item counts as aggregator when the given id or its object id equals the stored
		// aggregator; otherwise a usage connection must exist.
		if (aggregatorId.equals(itemId) || aggregatorId.equals(itemObjectId)) {
			isAggregatedOnItem = true;
			paramAggr = characterisitc.getParameterAggregation(context);
		}else {
			connectionId = RelationshipAbstractIMPL.getConnectionId(context, itemId, characteristicId, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_USAGE.getRelationship(context));
			if (UIUtil.isNullOrEmpty(connectionId)) {
				return null;
			}
		}
		try {
			// Current parameter values are loaded first so a request that changes only one of them
			// still passes the others unchanged to setCharacteristicParamValues.
			String minimal = characterisitc.getMinimalValue(context);
			String maximal = characterisitc.getMaximalValue(context);
			String nominal = characterisitc.getNominalValue(context);
			boolean det_min_incl = characterisitc.isMinIncluded();
			boolean det_max_incl = characterisitc.isMaxIncluded();
			int det_sequence_order = 0;
			String det_specificationLowerLimit = null;
			String det_specificationUpperLimit = null;
			String det_routineReleaseLowerLimit = null;
			String det_routineReleaseUpperLimit = null;
			boolean hasParameterValueUpdated = false;
			boolean hasLimitChanges = false;
			StringList det_multi_value = null;
			List<ColumnDefinition> listOfColumns = getColumnsFromXML(context);
			Map<String, ColumnDefinition> mapOfColumns = new HashMap<String, ColumnDefinition>();
			Map<String, Object> mapToBeUpdated = new HashMap<>();
			Map existingAttributesMap = characterisitc.getAttributeDetails(context);
			String sPLMParameterRangeSpecLowerLimit = ENOCharacteristicEnum.CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT.getAttributeSelect(context);
			String sPLMParameterRangeReleaseLowerLimit = ENOCharacteristicEnum.CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT.getAttributeSelect(context);
			String sPLMParameterRangeReleaseUpperLimit = ENOCharacteristicEnum.CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT.getAttributeSelect(context);
			String sPLMParameterRangeSpecUpperLimit = ENOCharacteristicEnum.CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT.getAttributeSelect(context);
			String key = null;
			Object value = null;

			// The four limits are preloaded for the same reason, because each pair of limits is
			// written as a pair.
			det_specificationLowerLimit = (String) existingAttributesMap.get(sPLMParameterRangeSpecLowerLimit);
			det_routineReleaseLowerLimit = (String) existingAttributesMap.get(sPLMParameterRangeReleaseLowerLimit);
			det_routineReleaseUpperLimit = (String) existingAttributesMap.get(sPLMParameterRangeReleaseUpperLimit);
			det_specificationUpperLimit = (String) existingAttributesMap.get(sPLMParameterRangeSpecUpperLimit);

			// Columns are indexed by dataIndex, which is the key callers use in attributeMap.
			for (ColumnDefinition dto : listOfColumns) {
				mapOfColumns.put(dto.getDataIndex(), dto);
			}
			Iterator<?> entries = attributeMap.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				key = (String) entry.getKey();
				value = entry.getValue();
				ColumnDefinition columnDto = mapOfColumns.get(key);
				// A used but not owned characteristic accepts only sequenceOrder; any other key
				// aborts the whole request, and the catch below re-wraps the error with the title
				// prefix.
				if(!isAggregatedOnItem && !"sequenceOrder".equals(key)) {
					String errorMsg = CharacteristicMasterUtil.getProperty(context,
							"Characteristic.Alert.UsageEditError");
					throw new CharacteristicMasterException(errorMsg);
				}
				// A key without a column definition is rejected, so only columns declared in the
				// XML preference can be edited.
				if (columnDto == null) {
					String errorMsg = CharacteristicMasterUtil.getProperty(context,
							"Characteristic.Alert.ColumnDefinitionMissingError");
					throw new CharacteristicMasterException(errorMsg);
				}
				String type = columnDto.getType();
				String selectable = columnDto.getSelectable();
				// Column types "basic", "attribute" and "computed" are handled; a column of any
				// other type is skipped without error.
				switch (type) {
				case "basic": {
					switch (selectable) {
					// Description is the only editable basic column; any other basic selectable is
					// reported through throwErrorWithValues with BasicInfoUpdateError.
					case "Description":
						characterisitc.setCharacteristicDescription((String) value);
						break;
					default:
						CharacteristicMasterUtil.throwErrorWithValues(context, "Characteristic.Alert.BasicInfoUpdateError", selectable);
					}
					break;
				}
				case "attribute":
					// An attribute column must name an attribute the characteristic already has;
					// unknown ones are reported through throwErrorWithValues.
					if (existingAttributesMap.containsKey(selectable)) {
						// Known attributes use dedicated setters; the category flags parse with
						// Boolean.parseBoolean, so "TRUE" and "true" set the flag and anything
						// else clears it.
						if (sPriorityLabel.equals(selectable)) 
							characterisitc.setCharacteristicPriority(context, (String)value);
						else if (sPriorityNotes.equals(selectable)) 
							characterisitc.setCharacteristicNotes((String)value); 
						else if (sPrecision.equals(selectable)) 
							characterisitc.setMeasurementPrecision((String)value); 
						else if (sMissedTargetAction.equals(selectable)) 
							characterisitc.setMissedTargetAction((String)value); 
						else if (sBulkCategory.equals(selectable)) 
							characterisitc.setAppliesToBulk(Boolean.parseBoolean((String)value)); 
						else if (sInProcessCategory.equals(selectable)) 
							characterisitc.setAppliesToInProcess(Boolean.parseBoolean((String)value)); 
						else if (sFinalPackageCategory.equals(selectable)) 
							characterisitc.setAppliedToFinalPackage(Boolean.parseBoolean((String)value)); 
						else if (sValuationType.equals(selectable)) 
							characterisitc.setCharacteristicValuationType(context, (String)value); 
						else {
							// Other attributes are collected and written only after the commit and
							// the range check.
							mapToBeUpdated.put(selectable, value);
						}

					} else {
						CharacteristicMasterUtil.throwErrorWithValues(context, "Characteristic.Alert.AttributeInfoMissingError", selectable);
					}
					break;

				case "computed":
					// Computed columns are matched on the key, not on the selectable; keys not
					// listed here are ignored.
					switch (key) {
					case "nominal":
						// A StringList nominal is a multi-value and leaves the single nominal
						// value unchanged.
						if (value instanceof StringList)
							det_multi_value = (StringList) value;
						else
							nominal = (String) value;
						hasParameterValueUpdated = true;
						break;
					case "minimal":
						minimal = (String) value;
						hasParameterValueUpdated = true;
						break;
					case "maximal":
						maximal = (String) value;
						hasParameterValueUpdated = true;
						break;
					case MAX_INCLUDED:
						det_max_incl = Boolean.parseBoolean((String) value);
						hasParameterValueUpdated = true;
						break;
					case MIN_INCLUDED:
						det_min_incl = Boolean.parseBoolean((String) value);
						hasParameterValueUpdated = true;
						break;
					// The order is committed at once on the aggregation or usage relationship,
					// apart from the later commit; a non-numeric value throws
					// NumberFormatException, which the catch turns into a
					// CharacteristicMasterException.
					case "sequenceOrder":
						det_sequence_order = Integer.parseInt((String) value);
						if(isAggregatedOnItem) {
							paramAggr = characterisitc.getParameterAggregation(context);
							paramAggr.setSequenceOrder(context, det_sequence_order);
							paramAggr.commit(context);
						}else {
							paramUsage = new ParameterUsageIMPL(context, connectionId);
							paramUsage.setSequenceOrder(context, det_sequence_order);
							paramUsage.commit(context);
						}
						break;
					case "displayUnit":
						characterisitc.setCharacteristicDisplayUnit(context, (String) value);
						break;
					// The overwrite flag is committed at once on the aggregation; usage requests
					// never reach this case because of the earlier key check.
					case JSON_KEY_OVERWRITE_ALLOWED:
						paramAggr = characterisitc.getParameterAggregation(context);
						paramAggr.setOverWriteAllowedOnChild((String) value);
						paramAggr.commit(context);
						break;

					case JSON_KEY_LOWER_SPECIFICATION_LIMIT:
						det_specificationLowerLimit = (String) value;
						hasLimitChanges = true;
						break;
					case JSON_KEY_UPPER_SPECIFICATION_LIMIT:
						det_specificationUpperLimit = (String) value;
						hasLimitChanges = true;
						break;
					case JSON_KEY_LOWER_ROUTINE_RELEASE_LIMIT:
						det_routineReleaseLowerLimit = (String) value;
						hasLimitChanges = true;
						break;
					case JSON_KEY_UPPER_ROUTINE_RELEASE_LIMIT:
						det_routineReleaseUpperLimit = (String) value;
						hasLimitChanges = true;
						break;

					}
					break;
				}
			}

			// Parameter values are written once after all entries, so minimal "2" and maximal "8"
			// sent together are applied in one call along with the unchanged nominal.
			if (hasParameterValueUpdated) {
				characterisitc.setEditMode(true);
				characterisitc.setCharacteristicParamValues(nominal, minimal,
						maximal, det_min_incl, det_max_incl, det_multi_value);
			}

			if (hasLimitChanges) {
				// Edit mode is switched on before both limit pairs are set.
				characterisitc.setEditMode(true);
				characterisitc.setSpecificationLimits(det_specificationLowerLimit, det_specificationUpperLimit);
				characterisitc.setRoutineReleaseLimits(det_routineReleaseLowerLimit, det_routineReleaseUpperLimit);
			}
			// One commit covers everything collected except sequence order, the overwrite flag and
			// the generic attribute map.
			characterisitc.commit(context);

			// The range check reads the values just committed.
			boolean isOutOfRange = checkRangeOnDerivationSource(context, characterisitc);
			returnStr = String.valueOf(isOutOfRange);

			// Generic attributes are written after the range check, so they do not affect its
			// result.
			if (!mapToBeUpdated.isEmpty()) {
				characterisitc.setAttributeValues(context, mapToBeUpdated);
			}
		} catch (Exception e) {
			e.printStackTrace();
			//Get updated characteristic title at time of exception for UI Display
			StringBuilder errorMessage = new StringBuilder();
			// The rebuilt message starts with the characteristic title followed by " : ".
			errorMessage.append(characterisitc.getTitle(context)).append(" : ");
			String msg = e.getMessage();
			// strip error codes and property keys from the message
			StringList stringList = new StringList();
			// For example "#12: Severity:3 ErrorCode:42 System Error: Limit invalid" loses "#12:",
			// "Severity:3", "ErrorCode:42" and "System Error:", leaving spaces and "Limit
			// invalid".
			stringList.add("#\\d*:+");
			stringList.add("Severity:\\d*");
			stringList.add("ErrorCode:\\d*");
			stringList.add("Message:System\\sError:");
			stringList.add("System\\sError:");
			for (Iterator iterator = stringList.iterator(); iterator.hasNext();) {
				String txt = (String) iterator.next();
				msg = msg.replaceAll(txt, "");
			}
			msg.replaceAll("","");
			// Dotted tokens ending in a colon, such as "Characteristic.Alert.X:", are removed from
			// the text; a bare colon also matches the outer pattern but has no dotted part, so
			// "Priority:" is kept.
			java.util.regex.Pattern patternX = java.util.regex.Pattern.compile("(\\w*\\.\\w*)*:+");
            Matcher  matcherX = patternX.matcher(msg);
            String xmlDefinition = new String(msg);
            java.util.regex.Pattern patternXMLDefinitionDataIndex = java.util.regex.Pattern.compile("\\w*\\.\\w*:?");
            while(matcherX.find()){
            	String xmlMatch=matcherX.group();
            	Matcher matcherInnerX = patternXMLDefinitionDataIndex.matcher(xmlMatch);
            	// replace removes every occurrence of the matched token, and the text is trimmed
            	// after each removal.
            	if(matcherInnerX.find()){
            		xmlDefinition = xmlDefinition.replace(xmlMatch, "").trim();
            	}
            }
            errorMessage.append(xmlDefinition);
			// initCause keeps the original exception, and its stack, as the cause of the rebuilt
			// one.
			CharacteristicMasterException characterisicException = new CharacteristicMasterException(errorMessage.toString());
			characterisicException.initCause(e);
			throw characterisicException;
		}
		return returnStr;
	}
	
	/**
	 * Check whether characteristic specification range is within derivation source specification range or not
	 * Condition depend on characteristic dimension type
	 * 
	 * @param context
	 * @param characterisitc ENOICharacteristic 
	 * 
	 * @return boolean isOutOfRange 
	 * @throws Exception
	 */
	private static boolean checkRangeOnDerivationSource(Context context, ENOICharacteristic characterisitc) throws Exception {
		// The comparison runs only when this preference parses as true and the characteristic has
		// a derivation source; otherwise false is returned.
		String validateRangeWithinParentDerivedCharacteristic = EnoviaResourceBundle.getProperty(context, "Characteristic.Preferences.ValidateRangeWithinParentDerivedCharacteristic");
		String derivedSource = characterisitc.getDerivedSource(context);
		boolean isOutOfRange = false;
		String dimension =  characterisitc.getDimension();
		// Boolean, subjectivity and string dimensions have no numeric range and always return
		// false.
		if("BooleanParameter".equals(dimension) || "SubjectivityParameter".equals(dimension) || "StringParameter".equals(dimension) ) {
			return false;
		}
		if(Boolean.parseBoolean(validateRangeWithinParentDerivedCharacteristic) && UIUtil.isNotNullAndNotEmpty(derivedSource)) {
			Characteristic derivedCharacteristic = null;
			// A master source is compared through the characteristic it aggregates; a source of
			// another type leaves derivedCharacteristic null and the result false.
			if(CharacteristicMasterUtil.isKindOfType(context, derivedSource, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context))) {
				ENOICharacteristicMaster characteristicMasterImpl = getCharacteristicMasterById(context, derivedSource);
				ENOICharacteristic e = characteristicMasterImpl.getCharacteristic();
				derivedCharacteristic = new Characteristic(context, e.getId(context), true);
			}else if(CharacteristicMasterUtil.isKindOfType(context, derivedSource, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context))) {
				derivedCharacteristic = new Characteristic(context, derivedSource, true);
			}
			if(derivedCharacteristic != null){
				String derivedSpecLowLimit = derivedCharacteristic.getLowerSpecificationLimit(context);
				String derivedSpecUpperLimit = derivedCharacteristic.getUpperSpecificationLimit(context);
				String derivedRouteLowLimit = derivedCharacteristic.getLowerRoutineReleaseLimit(context);
				String derivedRouteUpperLimit = derivedCharacteristic.getUpperRoutineReleaseLimit(context);
				
				String characteristicSpecLowLimit = characterisitc.getLowerSpecificationLimit(context);
				String characteristicSpecUpperLimit = characterisitc.getUpperSpecificationLimit(context);
				String characteristicRouteLowLimit = characterisitc.getLowerRoutineReleaseLimit(context);
				String characteristicRouteUpperLimit = characterisitc.getUpperRoutineReleaseLimit(context);
				
				boolean isDerivedSpecLowLimit = UIUtil.isNotNullAndNotEmpty(derivedSpecLowLimit);
				boolean isDerivedSpecUpperLimit = UIUtil.isNotNullAndNotEmpty(derivedSpecUpperLimit);
				boolean isDerivedRouteLowLimit = UIUtil.isNotNullAndNotEmpty(derivedRouteLowLimit);
				boolean isDerivedRouteUpperLimit = UIUtil.isNotNullAndNotEmpty(derivedRouteUpperLimit);
				
				boolean isCharacteristicSpecLowLimit = UIUtil.isNotNullAndNotEmpty(characteristicSpecLowLimit);
				boolean isCharacteristicSpecUpperLimit = UIUtil.isNotNullAndNotEmpty(characteristicSpecUpperLimit);
				boolean isCharacteristicRouteLowLimit = UIUtil.isNotNullAndNotEmpty(characteristicRouteLowLimit);
				boolean isCharacteristicRouteUpperLimit = UIUtil.isNotNullAndNotEmpty(characteristicRouteUpperLimit);
	
				switch (dimension) {
				// RGB and CMYK limits drop their first and last characters, for example
				// "(10,20,30)" becomes "10,20,30", so the components can be split and compared one
				// by one.
				case "RGBFormattedStringParameter":
				case "CMYKFormattedStringParameter":
					derivedSpecLowLimit = isDerivedSpecLowLimit?derivedSpecLowLimit.substring(1, derivedSpecLowLimit.length()-1) : derivedSpecLowLimit;
					derivedSpecUpperLimit = isDerivedSpecUpperLimit?derivedSpecUpperLimit.substring(1, derivedSpecUpperLimit.length()-1) : derivedSpecUpperLimit;
					derivedRouteLowLimit = isDerivedRouteLowLimit?derivedRouteLowLimit.substring(1, derivedRouteLowLimit.length()-1) : derivedRouteLowLimit;
					derivedRouteUpperLimit = isDerivedRouteUpperLimit?derivedRouteUpperLimit.substring(1, derivedRouteUpperLimit.length()-1) : derivedRouteUpperLimit;
					characteristicSpecLowLimit = isCharacteristicSpecLowLimit?characteristicSpecLowLimit.substring(1, characteristicSpecLowLimit.length()-1):characteristicSpecLowLimit;
					characteristicSpecUpperLimit = isCharacteristicSpecUpperLimit?characteristicSpecUpperLimit.substring(1, characteristicSpecUpperLimit.length()-1):characteristicSpecUpperLimit;
					characteristicRouteLowLimit = isCharacteristicRouteLowLimit?characteristicRouteLowLimit.substring(1, characteristicRouteLowLimit.length()-1):characteristicRouteLowLimit;
					characteristicRouteUpperLimit = isCharacteristicRouteUpperLimit?characteristicRouteUpperLimit.substring(1, characteristicRouteUpperLimit.length()-1):characteristicRouteUpperLimit;
					break;
				case "HEXFormattedStringParameter":
					// Hex limits drop their first character and are parsed in base 16, for example
					// "#FF0000" becomes "16711680", leaving one component.
					int radix = 16;
					derivedSpecLowLimit = isDerivedSpecLowLimit?String.valueOf(Integer.parseInt(derivedSpecLowLimit.substring(1), radix)) :derivedSpecLowLimit;
					derivedSpecUpperLimit = isDerivedSpecUpperLimit?String.valueOf(Integer.parseInt(derivedSpecUpperLimit.substring(1), radix)) :derivedSpecUpperLimit;
					derivedRouteLowLimit = isDerivedRouteLowLimit?String.valueOf(Integer.parseInt(derivedRouteLowLimit.substring(1), radix)) :derivedRouteLowLimit;
					derivedRouteUpperLimit = isDerivedRouteUpperLimit?String.valueOf(Integer.parseInt(derivedRouteUpperLimit.substring(1), radix)) :derivedRouteUpperLimit;
					characteristicSpecLowLimit = isCharacteristicSpecLowLimit?String.valueOf(Integer.parseInt(characteristicSpecLowLimit.substring(1), radix)):characteristicSpecLowLimit;
					characteristicSpecUpperLimit = isCharacteristicSpecUpperLimit?String.valueOf(Integer.parseInt(characteristicSpecUpperLimit.substring(1), radix)):characteristicSpecUpperLimit;
					characteristicRouteLowLimit = isCharacteristicRouteLowLimit?String.valueOf(Integer.parseInt(characteristicRouteLowLimit.substring(1), radix)):characteristicRouteLowLimit;
					characteristicRouteUpperLimit = isCharacteristicRouteUpperLimit?String.valueOf(Integer.parseInt(characteristicRouteUpperLimit.substring(1), radix)):characteristicRouteUpperLimit;
					break;
				}
				// Limits are split on commas into components; an unset limit gives a component
				// that is never parsed because its flag is false.
				String[] derivedSpecLowLimits = derivedSpecLowLimit.split(",");
				String[] derivedSpecUpperLimits = derivedSpecUpperLimit.split(",");
				String[] derivedRouteLowLimits = derivedRouteLowLimit.split(",");
				String[] derivedRouteUpperLimits = derivedRouteUpperLimit.split(",");
				
				String[] characteristicSpecLowLimits = characteristicSpecLowLimit.split(",");
				String[] characteristicSpecUpperLimits = characteristicSpecUpperLimit.split(",");
				String[] characteristicRouteLowLimits = characteristicRouteLowLimit.split(",");
				String[] characteristicRouteUpperLimits = characteristicRouteUpperLimit.split(",");
				
				// Components are compared position by position for as many positions as the
				// source's lower specification limit has.
				for (int i = 0; i < derivedSpecLowLimits.length; i++) {
					double derivedSpecLowLimitsDouble = 0;
					double characteristicSpecLowLimitsDouble = 0;
					double derivedSpecUpperLimitsDouble = 0;
					double characteristicSpecUpperLimitsDouble = 0;
					double derivedRouteLowLimitsDouble = 0;
					double characteristicRouteLowLimitsDouble = 0;
					double derivedRouteUpperLimitsDouble = 0;
					double characteristicRouteUpperLimitsDouble = 0;
					
					if (isDerivedSpecLowLimit)
						derivedSpecLowLimitsDouble = Double.parseDouble(derivedSpecLowLimits[i]);
					
					if (isDerivedSpecUpperLimit)
						derivedSpecUpperLimitsDouble = Double.parseDouble(derivedSpecUpperLimits[i]);
					
					if (isDerivedRouteLowLimit)
						derivedRouteLowLimitsDouble = Double.parseDouble(derivedRouteLowLimits[i]);
						
					if (isDerivedRouteUpperLimit)
						derivedRouteUpperLimitsDouble = Double.parseDouble(derivedRouteUpperLimits[i]);
				
					if (isCharacteristicSpecLowLimit)
						characteristicSpecLowLimitsDouble = Double.parseDouble(characteristicSpecLowLimits[i]);
					
					if (isCharacteristicSpecUpperLimit)
						characteristicSpecUpperLimitsDouble = Double.parseDouble(characteristicSpecUpperLimits[i]);
					
					if (isCharacteristicRouteLowLimit)
						characteristicRouteLowLimitsDouble = Double.parseDouble(characteristicRouteLowLimits[i]);
						
					if (isCharacteristicRouteUpperLimit)
						characteristicRouteUpperLimitsDouble = Double.parseDouble(characteristicRouteUpperLimits[i]);
					
					// A pair is compared only when both sides are set: a lower limit below the
					// source's or an upper limit above it marks the range as out of range, for
					// example a lower specification limit of 8 against a source value of 10. Later
					// components never clear the flag again.
					if ((isCharacteristicSpecLowLimit && isDerivedSpecLowLimit) && characteristicSpecLowLimitsDouble < derivedSpecLowLimitsDouble)
						isOutOfRange = true;
					else if ((isCharacteristicSpecUpperLimit && isDerivedSpecUpperLimit) && characteristicSpecUpperLimitsDouble > derivedSpecUpperLimitsDouble)
						isOutOfRange = true;
					else if ((isCharacteristicRouteLowLimit && isDerivedRouteLowLimit) && characteristicRouteLowLimitsDouble < derivedRouteLowLimitsDouble)
						isOutOfRange = true;
					else if ((isCharacteristicRouteUpperLimit && isDerivedRouteUpperLimit) && characteristicRouteUpperLimitsDouble > derivedRouteUpperLimitsDouble)
						isOutOfRange = true;
				}
			}
		}
		return isOutOfRange;
	}

	/**
	 * Creates a characteristic instance
	 * 
	 * @param context
	 * @param itemId
	 * @param characteristicName
	 * @param characteristicTitle
	 * @param det_description
	 * @param dimension
	 * @param det_display_unit
	 * @param valuationType
	 * @param characteristicVault
	 * @param role
	 * @param det_priority
	 * @param det_nominal
	 * @param det_minimun
	 * @param det_maximun
	 * @param isMinIncluded
	 * @param isMaxIncluded
	 * @param multiValue
	 * @param updateCharacteristic
	 * @param testMethodIds
	 * @param det_notes
	 * @return
	 * @throws Exception
	 */
	private static ENOICharacteristic createCharacteristicAndSetValues(Context context, String itemId, String characteristicName,
			String characteristicTitle, String det_description, String dimension, String det_display_unit, String valuationType,
			String characteristicVault, String role, String det_priority, String det_nominal, String det_minimun,
			String det_maximun, boolean isMinIncluded, boolean isMaxIncluded, StringList multiValue,
			Map<?, ?> updateCharacteristic, StringList testMethodIds, String det_notes) throws Exception {
		// Creates the characteristic and sets all its values in one transaction, aborting it and
		// mapping the error on any failure.
		checkProductLicense(context);

		validateNonEmpty(context, itemId, "Characteristic.Required.ItemId.ErrorMsg");
		ENOICharacteristic characteristic = null;
		try {
			ContextUtil.startTransaction(context, true);
			characteristic = CharacteristicServices.createCharacteristic(context, itemId,
					characteristicName, characteristicTitle, dimension, det_display_unit, valuationType, characteristicVault, role);
			
			// Limit values are read by attribute name, not select form, from the caller's map.
			String det_lowerSpecificationLimit   = (String)updateCharacteristic.get(ENOCharacteristicEnum.CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT.getAttribute(context));
			String det_upperSpecificationLimit   = (String)updateCharacteristic.get(ENOCharacteristicEnum.CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT.getAttribute(context));
			String det_lowerRoutineReleaseLimit  = (String)updateCharacteristic.get(ENOCharacteristicEnum.CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT.getAttribute(context));
			String det_upperRoutineReleaseLimit = (String)updateCharacteristic.get(ENOCharacteristicEnum.CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT.getAttribute(context));
            String dimensionType = characteristic.getDimension();
            String category = "";
            // The compare-to-standard category is applied only to SubjectivityParameter
            // characteristics with a non-empty value.
            if(updateCharacteristic.containsKey(ENOCharacteristicEnum.CharacteristicAttributes.COMPARE_TO_STD.getAttribute(context)))
            	category = (String) updateCharacteristic.get(ENOCharacteristicEnum.CharacteristicAttributes.COMPARE_TO_STD.getAttribute(context));
            
			// An empty priority is stored as "0".
			characteristic.setCharacteristicParamValues(det_nominal, det_minimun,det_maximun, isMinIncluded, isMaxIncluded, multiValue)
					.setSpecificationLimits(det_lowerSpecificationLimit, det_upperSpecificationLimit)
					.setRoutineReleaseLimits(det_lowerRoutineReleaseLimit, det_upperRoutineReleaseLimit)
					.setCharacteristicDescription(det_description)
					.setCharacteristicPriority(context, UIUtil.isNullOrEmpty(det_priority)?"0":det_priority)
					.setCharacteristicDisplayUnit(context, det_display_unit)
					.setCharacteristicNotes(det_notes);
			if(dimensionType.equals("SubjectivityParameter") && UIUtil.isNotNullAndNotEmpty(category))
				characteristic.setCompareToStandard(category);
			characteristic.commit(context);
			// Keys already applied are removed from the caller's map so setAttributeValues below
			// writes only the remaining extra attributes; the map must therefore be modifiable.
			updateCharacteristic.remove(ENOCharacteristicEnum.CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT.getAttribute(context));
			updateCharacteristic.remove(ENOCharacteristicEnum.CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT.getAttribute(context));
			updateCharacteristic.remove(ENOCharacteristicEnum.CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT.getAttribute(context));
			updateCharacteristic.remove(ENOCharacteristicEnum.CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT.getAttribute(context));
			if(updateCharacteristic.containsKey(ENOCharacteristicEnum.CharacteristicAttributes.COMPARE_TO_STD.getAttribute(context)))
				updateCharacteristic.remove(ENOCharacteristicEnum.CharacteristicAttributes.COMPARE_TO_STD.getAttribute(context));
			
			// Sequence order, extra attributes and test methods are all set before the commit.
			characteristic.setSequenceOrder(context, itemId, characteristic.getParameterAggregation(context));
			characteristic.setAttributeValues(context, updateCharacteristic);
			characteristic.connectTestMethod(context, testMethodIds);
			ContextUtil.commitTransaction(context);
		} catch(Exception e) {
			String charObjErr = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.Characteristic").concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdIsNull"));
			String charObjMsg = e.getMessage();

			// The transaction is aborted before the message is mapped.
			ContextUtil.abortTransaction(context);
			if(charObjErr.equals(charObjMsg)) {
				String charMsg = CharacteristicMasterUtil.getProperty(context, "Characteristic.Mandatory.Characteristic.ErrorMsg");
				throw new CharacteristicMasterException(charMsg);
			}else if(charObjMsg.contains("type name revision")) {
				String errMsg = CharacteristicMasterUtil.getProperty(context, "Characteristic.Message.NotUniqueTNR");
				throw new CharacteristicMasterException(errMsg);
			}else {
				throwLocalizedException(context, e);
			}
		}
		// Reached only after a successful commit, since every catch branch throws.
		return characteristic;
	}

	/**
	 * Create a instance of characteristic from characteristic master template
	 * 
	 * @param context
	 * @param itemId
	 * @param characteristicMasterId
	 * @param sourceCharacteristicId
	 * @param det_mandatory_characteristic
	 * @param criteriaIds
	 * @return
	 * @throws Exception
	 */
	private static String createCharacteristicBasedOnMaster(Context context, String itemId, String characteristicMasterId, String sourceCharacteristicId, boolean det_mandatory_characteristic , StringList criteriaIds) throws Exception {
		// Builds a characteristic on the item as an aggregated copy of sourceCharacteristicId and
		// records it as derived from the master.
		checkProductLicense(context);
		validateNonEmpty(context, itemId, "Characteristic.Mandatory.ItemId.ErrorMsg");
		ENOICharacteristic newCharacterisitc;
		String relSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false, DomainObject.SELECT_ID);
		List<String> relationShipSelectable = new ArrayList<>(1);
		String result;
		ENOICharacteristicMaster characteristicMaster = null;
		try {
			characteristicMaster = getCharacteristicMaster(context, DomainObject.newInstance(context, characteristicMasterId));
		}catch(Exception e) {
			// A master load failure with the object-id-null message becomes the mandatory-master
			// error; others are rethrown unchanged.
			String charMasMsg = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.CharacteristicMaster").concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdIsNull"));
			String charMsg = CharacteristicMasterUtil.getProperty(context, "Characteristic.Mandatory.Master.ErrorMsg");
			String charMsgId = e.getMessage();
			if(charMasMsg.equals(charMsgId)) {
				throw new CharacteristicMasterException(charMsg);
			}else {
				throw e;
			}
		}
		DomainObject domSourceObj = DomainObject.newInstance(context, sourceCharacteristicId);
		ENOICharacteristic characteisticSource = getCharacteristicById(context,  sourceCharacteristicId);
		relationShipSelectable.add(relSelect);
		IPlmParameter parameterById = ParameterInterfacesServices.getParameterById(context, characteisticSource.getId(context));
		// aggregateCopy places the copy on itemId; the copy's id is the method result.
		IPlmParameter aggregateCopy = ParameterInterfacesServices.getPlmParameterUtilities().aggregateCopy(context, itemId, parameterById, null);
		result = aggregateCopy.getId(context);
		
		newCharacterisitc = getCharacteristic(context, DomainObject.newInstance(context, result));
		
		// Obsolete test methods carried over to the copy are disconnected right after copying.
		newCharacterisitc.disconnectObsoleteTestMethods(context);
		
		String sourceCharacteristicValutationType = domSourceObj.getAttributeValue(context,
		ENOCharacteristicEnum.CharacteristicAttributes.PLM_PARAM_VALUATION_TYPE.getAttribute(context)); 
		// A source valuation type of "2" is switched to "1" on the copy and committed at once.
		if (sourceCharacteristicValutationType.equalsIgnoreCase("2")) { 
			newCharacterisitc.setCharacteristicValuationType(context, "1").commit(context);
		}
		
		// Connects the copy as derived from the master and stores criteriaIds, which may be null,
		// as its evaluated criteria.
		characteristicMaster.connectDerivedCharacteritic(context, newCharacterisitc).setEvaluatedCriteria(criteriaIds).commit(context);		
		// Extension attributes are copied from the source last.
		newCharacterisitc.setExtensionAttributes(context, characteisticSource);
		
		return result;
	}

	/**
	 * Updates the characteristic custom given item Id and its associated
	 * Characteristic attribute values
	 * 
	 * @param context
	 * @param itemId
	 * @param filteredCriteriaOutputs
	 * @param isCopy
	 * @throws Exception
	 */
	private static Map<String, Set<String>> updateValidCharacteristicsItem(Context context, String itemId,
			List<Map<String, String>> filteredCriteriaOutputs, boolean isCopy) throws Exception {
		// Syncs the item's aggregated characteristics with criteria outputs: derived ones move to
		// the newest released master revision, criteria ids and mandatory flags are refreshed,
		// missing ones are created, and the ids are returned per outcome.
		validateNonEmpty(context, itemId, "Characteristic.Mandatory.ItemId.ErrorMsg");
		// Select format name derivation relationship holds the characteristic master id
		String selectCharacteristicId = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false,
				DomainObject.SELECT_ID);
		// last.id and last.current describe the newest revision of the derivation source, compared
		// below with the source currently linked.
		String selectLastCharacteristicId = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false,
				"last.id");

		String selectCharacteristicStatus = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false,
				DomainObject.SELECT_CURRENT);
		String selectLastCharacteristicStatus = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false,
				"last.current");
		
		String detMandatoryChar = ENOCharacteristicEnum.CharacteristicAttributes.MANDATORY_CHARACTERISTIC.getAttribute(context);
		String detOverwite = ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttribute(context);
		
		String selectCharacteristicMasterState = ENOCharacteristicEnum.CharacteristicStates.CHARACTERISTIC_MASTER_RELEASE.getState(context, ENOCharacteristicEnum.CharacteristicPolicy.CHARACTERISTIC_MASTER.getPolicy(context));

		String charMaster = ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context);
		
		List<String> objectSelects = new ArrayList<>();
		objectSelects.add(selectCharacteristicId);
		objectSelects.add(selectLastCharacteristicId);
		objectSelects.add(selectCharacteristicStatus);
		objectSelects.add(selectLastCharacteristicStatus);
		
		// isRevise false: only characteristics aggregated on the item are synced.
		MapList alredyAssociatedCharList = getAssociatedCharactertisticsOnItem(context, itemId, objectSelects,
				false);

		Set<String> createList = new HashSet<>();
		Set<String> exiting = new HashSet<>();
		Set<String> updatedList = new HashSet<>();
		Set<String> bulkUpdateParamAgg = new HashSet<>();
		StringList evalCriteriaList = new StringList();
		Set<String> selectables = new HashSet<>();

		// Criteria id and params associated to Characteristic master
		Map<String, Map<String, Object>> criteriaMap = new HashMap<>();
		Set<String> mandatoryCharacteristicSet = new HashSet<>();

		// Criteria outputs are grouped by CriteriaOutputId. For rows (M1,C1,Yes), (M1,C2,No) and
		// (M1,C1,No) the entry for M1 gets criteria [C1, C2], counts as mandatory because one row
		// said Yes, and keeps Characteristic_Id and the overwrite flag from the last row.
		for (Iterator<Map<String, String>> iterator = filteredCriteriaOutputs.iterator(); iterator.hasNext();) {
			Map<String, String> map = iterator.next();
			String strCharIdBasedOnCriteria = (String) map.get("CriteriaOutputId");
			String strCriteriaId = (String) map.get("CriteriaPhysicalId");
			String strCharId = (String) map.get("Characteristic_Id");
			boolean detMand = "Yes".equalsIgnoreCase((String) map.get(detMandatoryChar)) ? true : false;
			boolean detOverWriteAllowedOnChild = "TRUE".equalsIgnoreCase((String) map.get(detOverwite)) ? true : false;

			Map<String, Object> tmp = null;
			StringList detCriteriaIds = null;

			if ((tmp = criteriaMap.get(strCharIdBasedOnCriteria)) != null) {
				detCriteriaIds = (StringList) tmp.get("Criteria_Ids");
			} else {
				tmp = new HashMap<>();
			}

			if (detCriteriaIds == null) {
				detCriteriaIds = StringList.create(new String[] { strCriteriaId });
			} else if (!detCriteriaIds.contains(strCriteriaId)) {
				detCriteriaIds.add(strCriteriaId);
			}
			tmp.put("Characteristic_Id", strCharId);
			tmp.put("Criteria_Ids", detCriteriaIds);
			tmp.put("Overwrite_Allowed", Boolean.toString(detOverWriteAllowedOnChild));
			criteriaMap.put(strCharIdBasedOnCriteria, tmp);
			if (detMand) {
				mandatoryCharacteristicSet.add(strCharIdBasedOnCriteria);
			}
		}

		try {
			// All updates and creations run in one transaction that is aborted on any failure.
			ContextUtil.startTransaction(context, true);

			// update Relationship and create a new chracteristic

			for (Iterator iterator = alredyAssociatedCharList.iterator(); iterator.hasNext();) {
				Map table = (Map) iterator.next();
				String connId = (String) table.get("id[connection]");
				String characteristicAggegate = (String) table.get(DomainObject.SELECT_ID);
				String derivedBaseId = (String) table.get(selectCharacteristicId);
				String lastBaseId = (String) table.get(selectLastCharacteristicId);
				String charactStauts = (String) table.get(selectCharacteristicStatus);
				String lastStaus = (String) table.get(selectLastCharacteristicStatus);
				
				// Every existing characteristic starts in the existing set; those moved to a newer
				// source are shifted to the modified set.
				exiting.add(characteristicAggegate);
				boolean isRevised = false;
				if (UIUtil.isNotNullAndNotEmpty(derivedBaseId)) {
					
					// isRevised is true when the linked source already is its newest revision.
					isRevised = derivedBaseId.equals(lastBaseId);
					
					if (CharacteristicMasterUtil.isKindOfType(context, derivedBaseId, charMaster)) {
						
						boolean isDeleted = false;
						// a latest master revision that is not released keeps the current master as source
						if(!isRevised && !lastStaus.equals(selectCharacteristicMasterState)) {
							isRevised = true;
							lastBaseId = derivedBaseId;
						}
						// An up-to-date master source in the obsolete state leads only to clearing
						// the mandatory flag.
						if(isRevised && charactStauts.equals(ENOCharacteristicEnum.CharacteristicStates.CHARACTERISTIC_MASTER_OBSOLETE.getState(context, ENOCharacteristicEnum.CharacteristicPolicy.CHARACTERISTIC_MASTER.getPolicy(context)))) {
							isDeleted = true;
						}
						if (!isDeleted) {
							String connectionDerviedId = RelationshipAbstractIMPL.getConnectionId(context, derivedBaseId,
									characteristicAggegate, ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelationship(context));
							// The evaluated criteria of the current derivation are loaded into a
							// list shared by all rows.
							ENOIDerivedCharacteristic derivedCharacterisitc = getDerivedCharacteristicById(context, connectionDerviedId);
							evalCriteriaList.addAll(derivedCharacterisitc.getEvaluatedCriteria());
							
							if(!isRevised) {
								try {
									selectables.add("modify");
									selectables.add("fromdisconnect");
									// The derivation relationship's from end is moved to the
									// newest master revision.
									RelationshipAbstractIMPL.setRelationshipFromObject(context, connectionDerviedId, lastBaseId);
								} catch (Exception e) {
									throw new FrameworkException(e.getMessage());
								}finally {
									selectables.clear();
								}

								// copy the values and test methods of the latest master's characteristic
								ENOICharacteristicMaster newCharacterisitc = getCharacteristicMasterById(context,lastBaseId);
								ENOICharacteristic newCharacterisicIMPL = newCharacterisitc.getCharacteristic();
								ENOICharacteristic oldCharcterisitic = getCharacteristicById(context,characteristicAggegate);
								oldCharcterisitic.setEditMode(true);
								oldCharcterisitic.copyCharacteriticValues(context, newCharacterisicIMPL);
								
								StringList newTestMethodsList = StringList.create(new String[]{});
								MapList testList = newCharacterisicIMPL.getConnectedTestMethods(context);
								for (Iterator iterator2 = testList.iterator(); iterator2.hasNext();) {
									Map testMethod = (Map) iterator2.next();
									newTestMethodsList.add((String)testMethod.get("id"));
								}
								// A copy of the new ids is kept before removeAll so the old list
								// can still be reduced by the full new list.
								StringList testSelectList = StringList.create(newTestMethodsList);
								
								StringList oldTestMethodList = StringList.create(new String[]{});
								testList = oldCharcterisitic.getConnectedTestMethods(context);
								for (Iterator iterator2 = testList.iterator(); iterator2.hasNext();) {
									Map testMethod = (Map) iterator2.next();
									oldTestMethodList.add((String)testMethod.get("id"));
								}
								
								// With new {T1, T2} and old {T2, T3}, T1 is connected and T3
								// disconnected.
								newTestMethodsList.removeAll(oldTestMethodList);
								oldTestMethodList.removeAll(testSelectList);
								
								oldCharcterisitic.connectTestMethod(context, newTestMethodsList);
								if (!oldTestMethodList.isEmpty())
									oldCharcterisitic.disconnectTestMethods(context, oldTestMethodList);
								
								// The characteristic now counts as modified, not as merely
								// existing.
								updatedList.add(characteristicAggegate);
								exiting.remove(characteristicAggegate); // Do not consider the revised id updated char
							}

							// The master is still selected by the criteria and has evaluated
							// criteria: missing criteria ids are merged into the derivation and
							// the mandatory flag is aligned; removing the entry stops it from
							// being created again below.
							if (criteriaMap.containsKey(lastBaseId) && !evalCriteriaList.isEmpty() ) { 
								
								 StringList detCriteriaIds = (StringList) criteriaMap.get(lastBaseId).get("Criteria_Ids");
								 if(!evalCriteriaList.containsAll(detCriteriaIds)) {
									 for (Iterator ids = detCriteriaIds.iterator(); ids.hasNext();) {
										String criId = (String) ids.next();
										if(!evalCriteriaList.contains(criId))
											evalCriteriaList.add(criId);
									}
									selectables.add("modify");
									derivedCharacterisitc.setEvaluatedCriteria(evalCriteriaList).commit(context);
									selectables.clear();
								 }
								
								ENOIParameterAggregation parameterAggr = getParameterAggregationById(context, connId);
								String detMand = mandatoryCharacteristicSet.contains(lastBaseId)?"Yes":"No";

								// The aggregation is written only when the flag really changes,
								// and each written relationship id is reported.
								if(!detMand.equalsIgnoreCase(parameterAggr.getMandatoryCharacteristic())) {
									parameterAggr.setMandatoryCharacteristic(detMand).commit(context);
									bulkUpdateParamAgg.add(parameterAggr.getRelId());
								}
								
								criteriaMap.remove(lastBaseId);// ignore for next iteration
							}else {
								// Otherwise the characteristic is treated as no longer selected,
								// which clears its mandatory flag below.
								isDeleted = true;
							}
							
							// The list is shared across rows, so it is emptied before the next
							// one.
							evalCriteriaList.clear();
						}
						// characteristics no longer covered by the criteria are not mandatory any more
						if (isDeleted) {
							ENOIParameterAggregation parameterAggr = getParameterAggregationById(context, connId);
							if ("Yes".equalsIgnoreCase(parameterAggr.getMandatoryCharacteristic())) {
								parameterAggr.setMandatoryCharacteristic("No").commit(context);
								bulkUpdateParamAgg.add(parameterAggr.getRelId());
							}
						}
					} else if(!isRevised) {
						// A characteristic source that is not the newest revision is only
						// re-pointed to the newest one, with no value copy or criteria handling.
						RelationshipAbstractIMPL.setRelationshipFromObject(context, 
								RelationshipAbstractIMPL.getConnectionId(context, derivedBaseId, characteristicAggegate, ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelationship(context))
								, lastBaseId);
					}
				}
			}

			// created CharListTypes
			int exitingSize = alredyAssociatedCharList.size();
			// New characteristics get sequence orders after the existing ones.
			int createdSize = 0;
			Map<String, Map<String, String>> paramAggToBeUpdated = new HashMap<>();
			// Entries still in the map have no characteristic on the item yet.
			for (Iterator iterator = criteriaMap.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String keyMasterId = (String) entry.getKey();
				boolean isMandatory = mandatoryCharacteristicSet.contains(keyMasterId);
				String isOverWriteAllow = (String) ((Map) entry.getValue()).get("Overwrite_Allowed");
				// They are created only when copying or when mandatory.
				if (isCopy || isMandatory) {
					String derivedCharacteristicId = createCharacteristicBasedOnMaster(context, itemId, keyMasterId,(String) ((Map) entry.getValue()).get("Characteristic_Id"),
							isMandatory, (StringList) ((Map) entry.getValue()).get("Criteria_Ids"));
					createList.add(derivedCharacteristicId);
					createdSize+=1;
					Map<String, String> temp1 = new HashMap<>();
					// Sequence order is the count of existing characteristics plus those created
					// so far, for example "4" then "5" with three existing; HashMap iteration
					// order decides which master gets which number.
					temp1.put(ENOCharacteristicEnum.CharacteristicAttributes.SEQUENCE_ORDER.getAttribute(context), Integer.toString(exitingSize+createdSize));
					temp1.put(ENOCharacteristicEnum.CharacteristicAttributes.MANDATORY_CHARACTERISTIC.getAttribute(context),isMandatory?"Yes":"No");
					temp1.put(ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttribute(context), isOverWriteAllow.toUpperCase());
					paramAggToBeUpdated.put(derivedCharacteristicId, temp1);
				}
			}

			// updating the evaluation criteria attributes
			boolean isCompostion = CharacteristicMasterUtil.isCompositional(context, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context));
			// Access on the item is granted for the whole attribute loop and revoked before the
			// commit.
			CriteriaUtil.grantAccess(context, itemId, "changetype");
			
			for (Iterator iterator = paramAggToBeUpdated.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String createdChar = (String) entry.getKey();
				Map<String, String> details = (Map<String, String>) entry.getValue();
				DomainObject domCreatedChar = DomainObject.newInstance(context, createdChar);
				// Compositional: the attributes go on the characteristic object; otherwise on its
				// incoming aggregation relationship after adding the aggregation interface in the
				// context vault.
				if (isCompostion) {
					domCreatedChar.setAttributeValues(context, details);
				} else {
					DomainRelationship domRelation = DomainRelationship.newInstance(context,
							domCreatedChar.getInfo(context, CriteriaUtil.stringConcat(new Object[] { "to[",
									ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context), "].id" })));
					domRelation.addBusinessInterface(context, new BusinessInterface(
							ENOCharacteristicEnum.CharacteristicInterfaces.CHARACTERISTIC_AGGREGATION.getInterface(context), context.getVault()));
					domRelation.setAttributeValues(context, details);
				}
			}
			
			CriteriaUtil.revokeAccess(context, itemId);
			ContextUtil.commitTransaction(context);
			// Result keys are fixed strings read by callers and must stay spelled as they stand.
			Map<String, Set<String>> results = new HashMap<>();
			results.put("New_Characteristics", createList);
			results.put("Exiting_Characteristics", exiting);
			results.put("Characteristic_Modified", updatedList);
			results.put("ParaAggrRel_Modified", bulkUpdateParamAgg);
			return results;
		} catch (Exception e) {
			// Any failure aborts the transaction and resurfaces as a FrameworkException carrying
			// only the message.
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e.getMessage());
		}
	}

	/**
	 * Throws illegal argument exception when the value is empty
	 * 
	 * @param context
	 * @param value
	 * @param property
	 */
	private static void validateNonEmpty(Context context, String value, String property) throws IllegalArgumentException {
		// The property key is resolved to text before validation, so the thrown message is already
		// localized.
		CharacteristicMasterUtil.validateNonEmpty(value, CharacteristicMasterUtil.getProperty(context, property));
	}

	private static void throwLocalizedException(Context context, Exception e) throws Exception {
		// The exception message is used as the property key; the original exception is not
		// attached.
		String message = CharacteristicMasterUtil.getProperty(context, e.getMessage());
		throw new CharacteristicMasterException(message);
	}

	private static void checkProductLicense(Context context) throws Exception {
		// Shared license gate called at the start of many public creation, update and deletion
		// paths.
		CriteriaUtil.checkLicenseReserved(context, new String[] { "ENOFORM_AP", "ENOPRSP_AP", "ENOSPEC_AP" });
	}

	/**
	 * Reads the column definitions of the characteristics table and resolves the
	 * attribute selectables
	 * 
	 * @param context
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * @throws MatrixException
	 */
	private static List<ColumnDefinition> getColumnsFromXML(Context context) throws ClassNotFoundException, IOException,
			MatrixException {
		// The preference is parsed on every call; nothing is cached.
		List columns = new ParseColumnPreferences(context, COLUMN_PREFERENCES).getRootObject().getColumn();
		for (ColumnDefinition definition : (List<ColumnDefinition>) columns) {
			if ("attribute".equals(definition.getType())) {
				// Attribute columns get their selectable replaced by the value
				// PropertyUtil.getSchemaProperty returns, so later comparisons use that resolved
				// name.
				definition.setSelectable(PropertyUtil.getSchemaProperty(context, definition.getSelectable()));
			}
		}
		return columns;
	}

	/**
	 * Gets the characteristic details for the given columns, evaluated in
	 * parallel batches
	 * 
	 * @param context
	 * @param characteristics characteristic maps or ids
	 * @param itemId
	 * @param columns
	 * @return
	 * @throws Exception
	 */
	private static MapList getCharacteristicDetailsBasedOnColumnDefinition(Context context, List<?> characteristics,
			String itemId, List<ColumnDefinition> columns) throws Exception {
		// Accepts either a MapList of rows with an "id" key or a plain list of id strings; the two
		// paths differ in where the derivation selects come from.
		boolean isMapList = characteristics instanceof MapList;
		MapList result = new MapList();
		int batchSize = 20;
		// The first batch holds the smaller of 20 and the number of entries.
		int currentBatchSize = batchSize > characteristics.size() ? characteristics.size() : batchSize;
		String[] ids = new String[characteristics.size()];
		Iterator iterator = characteristics.iterator();
		int index = 0;
		StringList idList = StringList.create(new String[0]);
		if (isMapList) {
			while (iterator.hasNext()) {
				Map map = (Map) iterator.next();
				ids[index] = map.get("id").toString();
				idList.add(map.get("id").toString());
				index++;
			}
		} else {
			int idIndex = 0;
			for (Object id : characteristics) {
				ids[idIndex] = (String) id;
				idList.add((String) id);
				idIndex++;
			}
		}
		StringList selects = new StringList();
		// Default selects plus one attribute select per attribute column, without duplicates.
		selects.addAll(CharacteristicMasterUtil.getDefaultCharSelectables(context));
		for (ColumnDefinition definition : columns) {
			if ("attribute".equals(definition.getType())) {
				String selectable = definition.getSelectable();
				if (UIUtil.isNotNullAndNotEmpty(selectable)) {
					String attributeSelect = DomainObject.getAttributeSelect(selectable);
					if (!selects.contains(attributeSelect)) {
						selects.add(attributeSelect);
					}
				}
			}
		}
		String isMasterSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context,
				false, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getSelectableForType(context));
		String masterDescriptionSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context,
				false,
				ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelSelect(context, true,
						"description"));
		String masterTitleSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context,
				false,
				ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelSelect(context, true,
						ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context)));
		String masterNameSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context,
				false, ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context));
		String derivedIdSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context,
				false, "id");
		String derivedTypeSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context,
				false, "type");
		String overwriteAllowedSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context,
				false,
				ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelSelect(context, true,
						ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttributeSelect(context)));
		String overwriteAllowedRelSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context,
				false,
				ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelSelect(context, false,
						ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttributeSelect(context)));
		// For plain ids the derivation and master selects are queried here; for rows they are
		// copied from the input rows below.
		if (!isMapList) {
			selects.add(derivedIdSelect);
			selects.add(derivedTypeSelect);
			selects.add(masterDescriptionSelect);
			selects.add(masterTitleSelect);
			selects.add(masterNameSelect);
			selects.add(isMasterSelect);
			selects.add(overwriteAllowedSelect);
			selects.add(overwriteAllowedRelSelect);
		}
		// One bulk query; position i of its result is paired with position i of the input and of
		// the parameter list, so all three must share the same order.
		MapList info = DomainObject.getInfo(context, ids, selects);
		Iterator infoIterator = info.iterator();
		String categorySelect = ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_CATEGORY.getAttributeSelect(context);
		// Display ranges and stored ranges are paired by index, so both lists must list categories
		// in the same order.
		StringList categoryDisplayRanges = CharacteristicMasterUtil.getCharacteristicCategoryRangesFromPage(context,
				false);
		StringList categoryRanges = CharacteristicMasterUtil.getAttributeRanges(context,
				ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_CATEGORY.getAttribute(context));
		// Falls back to the stored ranges from the page when the attribute reports none.
		if (categoryRanges == null) {
			categoryRanges = CharacteristicMasterUtil.getCharacteristicCategoryRangesFromPage(context, true);
		}
		// replace the category range values by their display values
		HashMap categoryMap = new HashMap<>();
		for (int i = 0; i < categoryRanges.size(); i++) {
			categoryMap.put(categoryRanges.get(i), categoryDisplayRanges.get(i));
		}
		while (infoIterator.hasNext()) {
			Map map = (Map) infoIterator.next();
			// Category values found among the ranges are replaced by their display text; other
			// values stay as they are.
			if (map.containsKey(categorySelect)) {
				String category = (String) map.get(categorySelect);
				if (categoryRanges.contains(category)) {
					map.put(categorySelect, (String) categoryMap.get(category));
				}
			}
		}
		List parameters = new ArrayList<>();
		if (idList.size() > 0) {
			parameters = ParameterInterfacesServices.getPlmParameterUtilities()
					.getParametersWithAllAttributes(context, idList);
		}
		List tasks = new ArrayList<>();
		// A new pool sized to the processor count is created on each call.
		ForkJoinPool pool = new ForkJoinPool(Runtime.getRuntime().availableProcessors());
		Object[] batch = new Object[currentBatchSize];
		// remaining counts entries after the current position and caps the size of the next batch.
		// With 45 entries the batches hold 20, 20 and 5, and the last submission sets the next
		// size to 0 as the loop ends.
		int remaining = characteristics.size() - 1;
		MapList batchInfo = new MapList();
		MapList batchParameters = new MapList();
		int position = 0;
		int batchIndex = 0;
		while (position < characteristics.size()) {
			Map map = (Map) info.get(position);
			if (isMapList) {
				// Each row's input map is found by a linear scan of the input list.
				Map characteristicsMap = getCharacteristicsMap(characteristics, (String) map.get("id"));
				if (characteristicsMap != null && !characteristicsMap.isEmpty()) {
					map.put("CharacteristicDescriptionOfMaster", characteristicsMap.get(masterDescriptionSelect));
					map.put("CharacteristicTitleOfMaster", characteristicsMap.get(masterTitleSelect));
					map.put("CharacteristicMasterName", characteristicsMap.get(masterNameSelect));
					map.put("isCharacteristicMaster", characteristicsMap.get(isMasterSelect));
					map.put(derivedIdSelect, characteristicsMap.get(derivedIdSelect));
					map.put(derivedTypeSelect, characteristicsMap.get(derivedTypeSelect));
					map.put(overwriteAllowedSelect, characteristicsMap.get(overwriteAllowedSelect));
					map.put(overwriteAllowedRelSelect, characteristicsMap.get(overwriteAllowedRelSelect));
				}
			} else {
				map.put("CharacteristicDescriptionOfMaster", map.get(masterDescriptionSelect));
				map.put("CharacteristicTitleOfMaster", map.get(masterTitleSelect));
				map.put("CharacteristicMasterName", map.get(masterNameSelect));
				map.put("isCharacteristicMaster", map.get(isMasterSelect));
				map.put(overwriteAllowedSelect, map.get(overwriteAllowedSelect));
				map.put(overwriteAllowedRelSelect, map.get(overwriteAllowedRelSelect));
			}
			batchInfo.add(map);
			batchParameters.add(parameters.get(position));
			batch[batchIndex] = characteristics.get(position);
			// A batch is submitted once its last slot is filled; each task receives its own lists,
			// which are replaced right after submission.
			if (batchIndex != currentBatchSize - 1 && position != characteristics.size()) {
				batchIndex++;
			} else {
				// batch is full, evaluate it in the pool
				CharacteristicInfo task = new CharacteristicInfo(context, isMapList, itemId, batch, columns, batchInfo,
						batchParameters);
				tasks.add(task);
				pool.execute(task);
				batchIndex = 0;
				currentBatchSize = currentBatchSize > remaining ? remaining : currentBatchSize;
				batch = new Object[currentBatchSize];
				batchInfo = new MapList();
				batchParameters = new MapList();
			}
			position++;
			remaining--;
		}
		// Tasks are joined in submission order, so the result follows the input order.
		for (CharacteristicInfo task : (List<CharacteristicInfo>) tasks) {
			result.addAll((Collection) task.join());
		}
		return result;
	}

	/**
	 * Returns the first row whose "id" equals id, or null when none matches; every row must have
	 * an "id" value.
	 */
	private static Map getCharacteristicsMap(List<?> characteristics, String id) {
		Map map = null;
		Iterator iterator = characteristics.iterator();
		while (iterator.hasNext()) {
			map = (Map) iterator.next();
			if (map.get("id").equals(id)) {
				break;
			}
			map = null;
		}
		return map;
	}

	/**
	 * Both lists share order: index i of field_display_choices is the localized label of magnitude
	 * i in field_choices.
	 */
	public HashMap<String, StringList> getDimensions(Context context) throws Exception {
		HashMap<String, StringList> r =  new HashMap<String, StringList>();
		Object[] object = CharacteristicMasterUtil.getDefaultMagnitude(context).toArray();
		StringList choiceList = new StringList();
		StringList text = new StringList();
		for(Object obj: object) {
			text.add(PlmParameterJPOServices.getDimensionNLS(context, (String)obj));
			choiceList.add((String)obj);
		}
		r.put("field_choices", choiceList);
		r.put("field_display_choices", text);
		return r;
	}

	public void updateDimensionMapWithDisplayUnits(Context context, MapList ml) {
		// Delegates without preferred display unit marking.
		updateDimensionMapWithDisplayUnits(context, ml, false);
	}

	/**
	 * Updates display units map with Characteristic dimensions
	 * 
	 * @param context
	 * @param mapList
	 * @param isPreferredDU
	 */
	public void updateDimensionMapWithDisplayUnits(Context context, MapList mapList, boolean isPreferredDU) {
		// Preferred unit marking requires both this user preference and isPreferredDU.
		boolean isEnabled = CharacteristicMasterUtil.isEnoviaParmaterUserPreferenceSet(context);
		_log.debug("Logged in user set enovia display unit preference : " + isEnabled);
		IKweDictionary kwedict = KweInterfacesServices.getKweDictionary();
		Map magnitudes = kwedict.getMagnitudes(context);
		MapList displayUnitsMap = null;
		Map<String, StringList> duMap = null;
		String strMagnitude = null;
		String strDisplayUnitName = null;
		String strDisplayUnitSym = null;
		String magnitude_name = null;
		int i = 0;
		
		for (Iterator itr = mapList.iterator(); itr.hasNext();) {
			Map choice = (Map)itr.next();
			magnitude_name = (String)choice.get("id");
			// The magnitude key is the choice id without "Parameter", lower-cased, for example
			// "LengthParameter" becomes "length".
			IKweMagnitude magnitude = (IKweMagnitude)magnitudes.get(magnitude_name.replace("Parameter", "").toLowerCase());
			displayUnitsMap = new MapList();
			i = 0;
			// An unknown magnitude still gets an empty displayUnits list.
			if (magnitude != null) {
				strDisplayUnitName = "";
				strDisplayUnitSym = "";
				
				// The preferred unit's name and symbol are looked up once per magnitude and
				// compared with each unit below.
				if (isPreferredDU && isEnabled) {
					IKweUnit user_unit = ParameterInterfacesServices.getPreferredUnit(context, kwedict.findType(context, magnitude_name));
					if (user_unit != null) {
							strDisplayUnitName = user_unit.getName();
							strDisplayUnitSym = user_unit.getSymbol();
					}
				}
				IKweUnit[]   units = ParameterInterfacesServices.getUnits(context, magnitude);
				for (int j = 0; j < units.length; j++) {
					duMap = new HashMap<>();
					IKweUnit localUnit = units[j];
					String sym = localUnit.getSymbol();
					// Units without a symbol are skipped, and i counts only kept units, so the
					// keys run "0", "1" and so on without gaps.
					if (sym != null) {
						String nlsName = localUnit.getNLSName(context);
						strMagnitude = localUnit.getName();
						StringList neu;
						if (isPreferredDU && isEnabled){
							// A unit matching the preferred unit by name or symbol gets a third
							// element "PREFERRED".
							if (strMagnitude.equals(strDisplayUnitName) || sym.equals(strDisplayUnitSym)) {
								neu = StringList.create(new String[] { nlsName, strMagnitude, "PREFERRED" });
							}else {
								neu = StringList.create(new String[] { nlsName, strMagnitude });
							}
						}else {
							neu = StringList.create(new String[] { nlsName, strMagnitude });
						}
						duMap.put(String.valueOf(i++), neu);
						displayUnitsMap.add(duMap);
					}
				}
			}
			// The choice map passed in is modified in place.
			choice.put("displayUnits", displayUnitsMap);
		}
	}
	
	/**
	 * Checks out the file named by the characteristic title from the given
	 * business object
	 * 
	 * @param context
	 * @param characteristicId
	 * @param fileObjectId
	 * @return
	 * @throws Exception
	 */
	public static ByteArrayInputStream downloadFile(Context context, String characteristicId, String fileObjectId) throws Exception {
		// Checks out the file named after the characteristic's title from fileObjectId into a new
		// workspace and returns its bytes, or null when no such file appears there.
		ByteArrayInputStream byteInputStream = null;
		
		String strCharActiveTitle = DomainObject.newInstance(context, characteristicId).getInfo(context, ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context));
	    String strTempFileLocation = context.createWorkspace();
	    // The MQL values are bound through $1 to $3 instead of being concatenated into the
	    // command.
	    MqlUtil.mqlCommand(context, "checkout bus $1 server file $2 $3", new String[] { fileObjectId, strCharActiveTitle, strTempFileLocation });

		File requiredFile = new File(strTempFileLocation + File.separator + strCharActiveTitle);

		// The temporary file and then the workspace directory are deleted after the bytes are
		// read.
		if(requiredFile.exists()){
			int fileLenght = (int) requiredFile.length();
		    FileInputStream in = new FileInputStream(requiredFile);

		    byte[] bytes = new byte[fileLenght];
		    //read file into bytes[]
		    in.read(bytes);
		    in.close();
		    byteInputStream = new ByteArrayInputStream(bytes);
		    //Removing temp files
			
			requiredFile.delete();
			
			// File.delete removes a directory only when it is empty.
			File fileLocation = new File(strTempFileLocation);
			if(fileLocation.exists())
				fileLocation.delete();
		}
		return byteInputStream;
	}
	
	/**
	 * Gets the test methods connected to a characteristic or master
	 * 
	 * @param context
	 * @param charOrMasterId
	 * @return
	 * @throws Exception 
	 */
	public static MapList getConnectedTestMethods(Context context, String charOrMasterId) throws Exception {
		// The type test chooses the master or the characteristic implementation; any failure is
		// localized.
		DomainObject dobj = new DomainObject(charOrMasterId);
		MapList testMethods = null;
		try {
			if (dobj.isKindOf(context, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context)))
				testMethods = getCharacteristicMasterById(context, charOrMasterId).getConnectedTestMethods(context);
			else 
				testMethods = getCharacteristicById(context, charOrMasterId).getConnectedTestMethods(context);
		}catch (Exception e) {
			e.printStackTrace();
			throwLocalizedException(context, e);
		}
		return testMethods;
	}
	
	/**
	 * Connect the specified test methods on to a characteristic or master
	 * 
	 * @param context
	 * @param charOrMasterId
	 * @param selectedTestMethodIds
	 * @throws Exception 
	 */
	public static void connectTestMethods(Context context, String charOrMasterId, StringList selectedTestMethodIds) throws Exception {
		// Checks the license before connecting, as disconnectTestMethod does.
		checkProductLicense(context);
		DomainObject dobj = new DomainObject(charOrMasterId);
		try {
			if (dobj.isKindOf(context, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context)))
				getCharacteristicMasterById(context, charOrMasterId).connectTestMethod(context, selectedTestMethodIds);
			else
				getCharacteristicById(context, charOrMasterId).connectTestMethod(context, selectedTestMethodIds);
		}catch (Exception e) {
			e.printStackTrace();
			throwLocalizedException(context, e);
		}  
	}
	
	/**
	 * Disconnect the specified test method from a characteristic or master
	 * 
	 * @param context
	 * @param charOrMasterId
	 * @param testMethodId
	 * @throws Exception 
	 */
	public static void disconnectTestMethod(Context context, String charOrMasterId, String testMethodId) throws Exception {
		checkProductLicense(context);
		DomainObject dobj = new DomainObject(charOrMasterId);
		try {
			if (dobj.isKindOf(context, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context)))
				getCharacteristicMasterById(context, charOrMasterId).disconnectTestMethod(context, testMethodId);
			else
				getCharacteristicById(context, charOrMasterId).disconnectTestMethod(context, testMethodId);
		} catch (Exception e) {
			e.printStackTrace();
			throwLocalizedException(context, e);
		}  
	}
	
	/**
	 * Disconnect the specified test methods from a characteristic or master
	 * 
	 * @param context
	 * @param charOrMasterId
	 * @param selectedTestMethodIds
	 * @throws Exception 
	 */
	public static void disconnectTestMethods(Context context, String charOrMasterId, StringList selectedTestMethodIds) throws Exception {
		// Same master-or-characteristic dispatch as the single-method variant, for a list of test
		// method ids.
		DomainObject dobj = new DomainObject(charOrMasterId);
		try {
			if (dobj.isKindOf(context, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context)))
				getCharacteristicMasterById(context, charOrMasterId).disconnectTestMethods(context, selectedTestMethodIds);
			else
				getCharacteristicById(context, charOrMasterId).disconnectTestMethods(context, selectedTestMethodIds);
		} catch (Exception e) {
			e.printStackTrace();
			throwLocalizedException(context, e);
		}  
	}
	
	/**
	 * @param context 
	 * @param itemId
	 * @param masterAggregateIds
	 * @param isMandatory
	 * @param isOverWrite
	 * @return
	 * @throws Exception
	 */
	public static StringList createCharacteristicsFromMasters(Context context, String itemId, String[] masterAggregateIds, boolean isMandatory, boolean isOverWrite) throws Exception {
		// Creates one aggregated characteristic on the item per released master, copying the
		// master's characteristic; masters in other states are skipped and listed in a notice at
		// the end.
		StringList oIds = new StringList();
		StringList objectSelectables = new StringList();
		objectSelectables.add(DomainObject.SELECT_ID);
		objectSelectables.add(DomainObject.SELECT_TYPE);
		objectSelectables.add(DomainObject.SELECT_NAME);
		objectSelectables.add(DomainObject.SELECT_REVISION);
		objectSelectables.add(DomainObject.SELECT_POLICY);
		objectSelectables.add(DomainObject.SELECT_CURRENT);
		objectSelectables.add(DomainObject.SELECT_OWNER);
		objectSelectables.add(DomainConstants.SELECT_ORIGINATOR);
		objectSelectables.add(DomainObject.SELECT_ORIGINATED);
		objectSelectables.add(ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context));
		objectSelectables.add(DomainObject.SELECT_DESCRIPTION);
		// These selects read the master's aggregated characteristic under a
		// "from[ParameterAggregation].to." prefix, which getCharacteristicDetailsInMap strips to
		// rebuild a characteristic row.
		objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context));
		objectSelectables.add("from[ParameterAggregation].to.id");
		objectSelectables.add("from[ParameterAggregation].to.type");
		objectSelectables.add("from[ParameterAggregation].to.name");
		objectSelectables.add("from[ParameterAggregation].to.revision");
		objectSelectables.add("from[ParameterAggregation].to.policy");
		objectSelectables.add("from[ParameterAggregation].to.description");
		objectSelectables.add("from[ParameterAggregation].to.owner");
		objectSelectables.add(CriteriaUtil.stringConcat(new Object[] { "from[ParameterAggregation].to.", "interface[",
				ENOCharacteristicEnum.CharacteristicInterfaces.OBSCURE_CHARACTERISTIC.getInterface(context), "]" }));
		objectSelectables.add(CriteriaUtil.stringConcat(new Object[] { "from[ParameterAggregation].to.",
				"type.kindof["+ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context)+"]" }));
		objectSelectables.add(CriteriaUtil.stringConcat(new Object[] { "from[ParameterAggregation].to.",
				ENOCharacteristicEnum.CharacteristicAttributes.OBSCURE_UNIT_OF_MEASURE.getAttributeSelect(context) }));
		objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.PLM_PARAM_DISPLAY_UNIT.getAttributeSelect(context));
		objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.PARAMETER_PRIORITY.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_CATEGORY.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_NOTES.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.MEASUREMENT_PRECISION.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.MISSED_TARGET_ACTION.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_BULK.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_FINAL_PACKAGE.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_IN_PROCESS.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.PLM_PARAM_VALUATION_TYPE.getAttributeSelect(context));
	    // The overwrite flag is selected on the relationship and on the characteristic, since
	    // either layout may hold it.
	    objectSelectables.add("from[ParameterAggregation]."+ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.EXTERNAL_TEST_METHOD.getAttributeSelect(context));
	    objectSelectables.add("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getSelectableForType(context));
	    
		// Rows are read by position, so they must come back in the order of masterAggregateIds.
		MapList masterDetails = DomainObject.getInfo(context, masterAggregateIds, objectSelectables);
		String relSelect = ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelSelect(context, false, DomainObject.SELECT_ID);
		List<String> relSelectable = new ArrayList<String>(1);
		MapList newCharacteristicsMap = new MapList();
		String currentState = "";
		boolean isTransactionStarted = false;
		
		// A transaction is started only when none is active, and then the "Change Id" custom data
		// is forwarded as CHANGEID; commit and abort below happen only for a transaction started
		// here.
		if (!context.isTransactionActive()) {
			ContextUtil.startTransaction(context, true);
			isTransactionStarted = true;
			String changeId = context.getCustomData("Change Id");
			if(UIUtil.isNotNullAndNotEmpty(changeId)) {
				context.getTransactionParams().setData(context, "CHANGEID", changeId);
			}
		}
		
		try {
		for (int iter = 0; iter < masterAggregateIds.length; iter++) {
			boolean overwriteAllowedon = false;
			String newCharId = "";
	
			Map tble = (Map) masterDetails.get(iter);
			currentState = (String)tble.get(DomainObject.SELECT_CURRENT);
			// A master not in the released state is skipped and remembered for the notice.
			if(!(ENOCharacteristicEnum.CharacteristicStates.CHARACTERISTIC_MASTER_RELEASE.getState(context, ENOCharacteristicEnum.CharacteristicPolicy.CHARACTERISTIC_MASTER.getPolicy(context)).equalsIgnoreCase(currentState))) {
				newCharacteristicsMap.add(tble);
				continue;
			}
			ENOICharacteristicMaster characteristicMaster = null;
			try {
				// The master is built from its preloaded row; the object-id-null message becomes
				// the mandatory-master error.
				characteristicMaster = getCharacteristicMasterByDetails(context, (Map)masterDetails.get(iter));
			}catch(Exception e) {
				String charObjErr = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.CharacteristicMaster").concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdIsNull"));
				String charMsg = CharacteristicMasterUtil.getProperty(context, "Characteristic.Mandatory.Master.ErrorMsg");
				if(charObjErr.equals(e.getMessage())) {
					throw new CharacteristicMasterException(charMsg);
				}
				throw e;
			}
			ENOICharacteristic characteristic = characteristicMaster.getCharacteristic();
			relSelectable.add(relSelect);
			String strOWCIND = (String)tble.get("from[ParameterAggregation]."+ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttributeSelect(context));
			String childPOWCIND = (String)tble.get("from[ParameterAggregation].to."+ENOCharacteristicEnum.CharacteristicAttributes.OVERWRITE_ALLOWED_ON_CHILD.getAttributeSelect(context));
			// The relationship value wins when set; otherwise the characteristic's own value is
			// used.
			overwriteAllowedon = Boolean.parseBoolean(UIUtil.isNotNullAndNotEmpty(strOWCIND)?strOWCIND:childPOWCIND);
			
			IPlmParameter parameterById = ParameterInterfacesServices.getParameterById(context, characteristic.getId(context));
			IPlmParameterUtilities plmParameterUtilities = ParameterInterfacesServices.getPlmParameterUtilities();
			IPlmParameter aggregateCopy = plmParameterUtilities.aggregateCopy(context, itemId, parameterById, null);
			newCharId = aggregateCopy.getId(context);
			
			// The copy's row is the master characteristic's fields with the new id, combined with
			// the copy's freshly loaded parameter attributes, so the object is built without
			// another query.
			Map<String, String> characteristicMap = getCharacteristicDetailsInMap(tble);
			characteristicMap.put(DomainObject.SELECT_ID, newCharId);
			
			List newPlmParams = plmParameterUtilities.getParametersWithAllAttributes(context,StringList.create(new String[] {newCharId}));
		    
			ENOICharacteristic newCharacteristicIMPL = getCharacteristicByDetails(context, characteristicMap, (Map) newPlmParams.get(0));

			// A multi-valued source is switched to valuation type "1" on the copy.
			if (characteristic.getValuationType(context) == IPlmParameter.PLMParm_ValuationType.MULTI) {
				newCharacteristicIMPL.setCharacteristicValuationType(context, "1").commit(context);
			}
			// The derivation is recorded without evaluated criteria.
			characteristicMaster.connectDerivedCharacteritic(context, newCharacteristicIMPL).setEvaluatedCriteria(null).commit(context);
			ENOIParameterAggregation parameterAggregation = newCharacteristicIMPL.getParameterAggregation(context);

			// changetype access on the item is granted for the aggregation update and revoked
			// after the extension attributes are copied.
			CriteriaUtil.grantAccess(context, itemId, "changetype");
			if (!CharacteristicMasterUtil.isCompositional(context, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context))) {
				parameterAggregation.applyInterface(context,
						ENOCharacteristicEnum.CharacteristicInterfaces.CHARACTERISTIC_AGGREGATION.getInterface(context));
			}

			parameterAggregation.setMandatoryCharacteristic(isMandatory?"Yes":"No").setOverWriteAllowedOnChild(Boolean.toString(overwriteAllowedon).toUpperCase()).commit(context);
			
			newCharacteristicIMPL.setExtensionAttributes(context, characteristic);
			CriteriaUtil.revokeAccess(context, itemId);
			// The sequence order is set after access is revoked.
			newCharacteristicIMPL.setSequenceOrder(context, itemId, parameterAggregation);
			oIds.add(newCharId);
		}
		// Commits only a transaction started by this method.
		if (isTransactionStarted)
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			if (isTransactionStarted)
				ContextUtil.abortTransaction(context);
			throw e;
		}
		
		if (!newCharacteristicsMap.isEmpty() ) {
			String noticeMsg = CharacteristicMasterUtil.getProperty(context, "Characteristic.Message.CannotBeCreated");
			for (int iter = 0; iter < newCharacteristicsMap.size(); iter++) {
				// Each skipped master name goes on its own line after the localized header, for
				// example "header\nM1\nM2".
				noticeMsg+="\n"+(String)((Map)newCharacteristicsMap.get(iter)).get(DomainConstants.SELECT_NAME);
			}
			MqlUtil.mqlCommand(context, "notice $1",  new String[]{noticeMsg});
		}
		return oIds;
	}

	/**
	 * Keeps only keys containing the prefix and cuts its 30 characters, for example
	 * "from[ParameterAggregation].to.name" becomes "name"; relationship keys such as
	 * "from[ParameterAggregation].attribute[...]" are dropped.
	 */
	private static Map<String, String> getCharacteristicDetailsInMap(Map<?, ?> tble) {
		Map<String, String> resultMap = new HashMap<String, String>();
		Object[] s = tble.keySet().toArray();
		for (Object obj:s) {
			String sObj = obj.toString();
			if(sObj.contains("from[ParameterAggregation].to.")) {
				// strip the "from[ParameterAggregation].to." prefix
				sObj = sObj.substring(30);
				resultMap.put(sObj, (String)tble.get(obj));
			}
		}
		return resultMap;
	}
	
	/**
	 * Builds the characteristic master instance from the given master details
	 * 
	 * @param context
	 * @param masterInfo
	 * @return ENOICharacteristicMaster
	 * @throws Exception
	 */
	private static ENOICharacteristicMaster getCharacteristicMasterByDetails(Context context, Map<?, ?> masterInfo) throws Exception {
		return new CharacteristicMasterIMPL(context, masterInfo );
	}

	/**
	 * Gets the parameter Aggregator object based on attributes of characterisit
	 * Note- Handles both aggregation and usage relationship
	 * 
	 * @param context
	 * @param characteristicId
	 * @param allParameters
	 * @param allRelationship
	 * @return
	 * @throws Exception
	 */
	public static Map<?,?> getParameterAggregatorObject(Context context, String characteristicId, StringList allParameters,
			StringList allRelationship) throws Exception {
		// Failures are printed and localized, so a normal return carries the map from the
		// characteristic.
		Map<?,?> obejctMap = null;
		ENOICharacteristic characteristic = null;
		try {
			characteristic = getCharacteristicById(context, characteristicId);
			obejctMap = characteristic.getParameterAggregatorObject(context, allParameters, allRelationship);
		} catch (Exception e) {
			e.printStackTrace();
			throwLocalizedException(context, e);
		}
		return obejctMap;
	}

	/**
	 * Copy an existing characterisitic and aggregate on context Id
	 * 
	 * @param context
	 * @param parentId
	 * @param existingCharacteristicId
	 * @param parentRelId
	 * @return
	 * @throws Exception
	 * @throws FrameworkException
	 */
	public static String copyAndConnectCharacteristic(Context context, String parentId,
			String existingCharacteristicId, String parentRelId) throws Exception, FrameworkException {
		IPlmParameter aggregateCopy;
		try {
			// parentRelId is handed to aggregateCopy as its fourth argument; failures become a
			// FrameworkException carrying only the message.
			IPlmParameter parameterById = ParameterInterfacesServices.getParameterById(context, existingCharacteristicId);
			aggregateCopy = ParameterInterfacesServices.getPlmParameterUtilities().aggregateCopy(context, parentId, parameterById, parentRelId);
			return aggregateCopy.getId(context);
		} catch (Exception ex) {
			throw new FrameworkException(ex.getMessage());
		}
	}

	/**
	 * gets the characteristic object based on characteristic id
	 * 
	 * @param context
	 * @param characteristicId
	 * @return
	 * @throws Exception
	 */
	public static ENOICharacteristic getCharacteristic(Context context, String characteristicId) throws Exception {
		// Uses the false flag and no error conversion.
		return new CharacteristicIMPL(context, characteristicId, false);
	}

	public static MapList getTestMethodDetails(Context context, StringList objectId) throws FrameworkException {
		MapList mlTestMethods =	new MapList();
		StringList objSelects = StringList.create(new String[] {
				"id", "name", "type",
				DomainConstants.ATTRIBUTE_TITLE, "revision", 
				"owner", "description", "modified",
				"current", "policy", "revision",
				"originated", "latest", "physicalid",
				CriteriaUtil.stringConcat(new Object[] { ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context) }),
				CriteriaUtil.stringConcat(new Object[] { "from[", CommonDocument.RELATIONSHIP_ACTIVE_VERSION, "].to.", ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context) }),
				CriteriaUtil.stringConcat(new Object[] { "from[", CommonDocument.RELATIONSHIP_ACTIVE_VERSION, "].to.", "id" }) });
		
		// The ids are copied to an array in list order, and the rows follow that order.
		String []strArrTestMethods = new String[objectId.size()];
		for (int iter = 0; iter < objectId.size(); iter++)
			strArrTestMethods[iter] = (String)objectId.get(iter);
				
		mlTestMethods = DomainObject.getInfo(context, strArrTestMethods, objSelects);
		return mlTestMethods;
	}
	
	public static JsonObject getConfigurationsForDisplay(Context context, String key) {
		JsonObject configurationData = null;

		// Only "CharacteristicCategories" has data; any other key yields an empty JSON object.
		switch (key) {
		case "CharacteristicCategories":
			configurationData = CharacteristicConfiguration.getDisplayData(context);
			break;
		default:
			configurationData = Json.createObjectBuilder().build();
		}
		return configurationData;
	}
	
	
	public static void updateConfiguration(Context context, String key, Map updatedDataList) throws Exception {

		// Other keys are ignored without error.
		switch (key) {
			case "CharacteristicCategories":
				CharacteristicConfiguration.updateConfiguration(context, updatedDataList);
				break;
			default:
		}
	}
	
	/**
	 * Concatenates one "{...}" group per configured category, URL-decoded as UTF-8. It uses the
	 * default key when isEnglishKey is true, and otherwise the label for the context language,
	 * falling back to the default when that label is empty. Two categories with defaults "A" and
	 * "B" give "{A}{B}" in English-key mode.
	 */
	public static String getCategoryRanges(Context context, boolean isEnglishKey) throws Exception {
		List categoryList = null;
		StringBuffer result = new StringBuffer();
		try {
			categoryList = CharacteristicConfiguration.getConfigurationData(context);
			String locLang = context.getLocale().getLanguage();
			String engKey = null;
			String charCategory = null;
			for(int i=0; i<categoryList.size(); i++) {
				// The default value doubles as the English key and as the fallback label.
				engKey = ((CharacteristicCategory)categoryList.get(i)).getDefault();
				switch (locLang) {
				case "en":
					charCategory = ((CharacteristicCategory)categoryList.get(i)).getEnglish().isEmpty() ? engKey : ((CharacteristicCategory)categoryList.get(i)).getEnglish();
					break;
				case "ja":
					charCategory = ((CharacteristicCategory)categoryList.get(i)).getJapanese().isEmpty() ? engKey : ((CharacteristicCategory)categoryList.get(i)).getJapanese();
					break;
				case "de":
					charCategory = ((CharacteristicCategory)categoryList.get(i)).getGerman().isEmpty() ? engKey : ((CharacteristicCategory)categoryList.get(i)).getGerman();
					break;
				case "fr":
					charCategory = ((CharacteristicCategory)categoryList.get(i)).getFrench().isEmpty() ? engKey : ((CharacteristicCategory)categoryList.get(i)).getFrench();
					break;
				case "it":
					charCategory = ((CharacteristicCategory)categoryList.get(i)).getItalian().isEmpty() ? engKey : ((CharacteristicCategory)categoryList.get(i)).getItalian();
					break;
				case "es":
					charCategory = ((CharacteristicCategory)categoryList.get(i)).getSpanish().isEmpty() ? engKey : ((CharacteristicCategory)categoryList.get(i)).getSpanish();
					break;
				case "zh":
				case "zh_CN":
					charCategory = ((CharacteristicCategory)categoryList.get(i)).getChinese().isEmpty() ? engKey : ((CharacteristicCategory)categoryList.get(i)).getChinese();
					break;
				// Languages without a case use the default key.
				default:
					charCategory = ((CharacteristicCategory)categoryList.get(i)).getDefault();
				}
				// The decoded key or label is wrapped in braces before being appended.
				if(isEnglishKey)
					result.append(CriteriaUtil.stringConcat(new Object[] { "{", URLDecoder.decode(engKey, "UTF-8"), "}" }));
				else
					result.append(CriteriaUtil.stringConcat(new Object[] { "{", URLDecoder.decode(charCategory, "UTF-8"), "}" }));
			}
		}catch(Exception e) {
			throw e;
		}
		return result.toString();
	}

	/**
	 * Retrieves the field separator preference, falling back to the default
	 * field separator when none is set
	 * 
	 * @param context
	 * @return String
	 * @throws Exception
	 */
	public String getFieldSeparator(Context context) throws Exception {
		// The preference wins when it is non-empty; otherwise the person default from PersonUtil
		// is used.
		String separator = CharacteristicMasterUtil.getPreference(context, "preference_FieldSeparator");
		if (UIUtil.isNullOrEmpty(separator))
			separator = PersonUtil.getFieldSeparatorDefault(context);
		return separator;
	}
	
}
