/*
 * Keeps an in-memory copy of one characteristic business object and its PLM parameter, and writes
 * changes back to both. Loading fills dObjDetails from the object's selectables and paramValues
 * from the parameter's display values, then derives the typed fields from them. The set-up steps
 * must run in that order, because parameter handling reads dObjDetails and the limit getters need
 * the dimension and display unit. Setters compare the new value with the current one and raise a
 * per-field dirty flag. commit pushes title, description, attributes, display unit, values and
 * limits for the raised flags, then resetDirtyFlags clears the flags it lists. Numeric limits are
 * stored in MKS on the object, converted to the display unit when read and converted back when
 * written, after a check that all the bounds ascend.
 */
package com.lanvebex.enovia.characteristic.model;

import com.lanvebex.enovia.characteristic.impl.CharacteristicServices;
import com.lanvebex.enovia.characteristic.impl.DerivedCharacteristicIMPL;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicFactory;
import com.lanvebex.enovia.characteristic.interfaces.ENOIDerivedCharacteristic;
import com.lanvebex.enovia.characteristic.util.CharacteristicMasterUtil;
import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.parameter_interfaces.IFormattedStringParameter;
import com.lanvebex.parameter_interfaces.IPlmParameter;
import com.lanvebex.parameter_interfaces.IPlmParameterDisplay;
import com.lanvebex.parameter_interfaces.PLMParamUnsupportedException;
import com.lanvebex.parameter_interfaces.PLMParm_RangeStatus;
import com.lanvebex.parameter_interfaces.PLMParm_ValuationStatus;
import com.lanvebex.parameter_interfaces.ParameterInterfacesServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.Pattern;
import matrix.util.StringList;

public class Characteristic {

	public static final ArrayList<String> _DimensionsWithoutUnits = new ArrayList<String>(
			Arrays.asList("Boolean", "String", "Integer", "Real"));

	private String id;
	private String type;
	private String name;
	private String revision;
	private String policy;
	private String description;
	private String title;
	private String charCategory;

	public enum PlmParameterFeature {
		SIMPLE_VALUE, RANGE, AUTH_VALUES, MULTI_VALUES, UNITS, TOLERANCE_PRECISION
	};

	/**
	 * Starts empty and is not read from the parameter or the object during loading, so only
	 * setRole changes it; commitCharacteristicAttrValues writes it to the role attribute once it
	 * is dirty.
	 */
	private String role = "";
	private String originated;
	private String modified;
	private String physicalid;
	private int priority;
	private String dimension;
	private String displayUnit;
	private String valuationType;
	private String nominalValue;
	private String accessList;
	private String minimalValue;

	/**
	 * @return the accessList
	 */
	public String getAccessList() {
		return accessList;
	}

	/**
	 * @param accessList the accessList to set
	 */
	public void setAccessList(String accessList) {
		this.accessList = accessList;
	}

	/**
	 * Defaults to empty and is overwritten from the SubjectivityReference entry of paramValues
	 * when the parameter reports one.
	 */
	private String compareToStandard = "";

	/**
	 * @return the compareToStandard
	 */
    public String getCompareToStandard() {
        return compareToStandard;
    }

	/**
	 * @param compareToStandard the compareToStandard to set
	 */
	public void setCompareToStandardValue(String compareToStandard)	throws Exception {

		// A null argument leaves the stored value untouched; a different string raises
		// isCompareToStandardDirty, so commitCharacteristicAttrValues writes it to the
		// compare-to-standard attribute.
		if (null == compareToStandard) {
			return;
		}
		if (!(this.compareToStandard.equals(compareToStandard))) {
			this.compareToStandard = compareToStandard;
			isCompareToStandardDirty = true;
		}
		this.compareToStandard = compareToStandard;
	}

	private String maximalValue;
	private boolean minIncluded;
	private boolean maxIncluded;
	/**
	 * The four limit fields hold display-unit values after loading (converted by
	 * convertAttrOnDisplayUnit) and are converted back to MKS by convertToMKS on commit, except
	 * for formatted-string dimensions, which keep the text as typed.
	 */
	private String lowerSpecificationLimit;
	private String upperSpecificationLimit;
	private String lowerRoutineReleaseLimit;
	private String upperRoutineReleaseLimit;

	private String externalTestMethod;

	/**
	 * Display-unit strings of the authorized or multi values; setMultiValue changes this list in
	 * place instead of replacing it, so a reference returned by getMultiValueList follows later
	 * edits.
	 */
	private StringList multiValueList;
	private String characteristicNotes;
	private String measurementPrecision;
	private String missedTargetAction;

	private boolean appliestoInProcess = false;
	private boolean appliestoBulk = false;
	private boolean appliestoFinalPackage = false;

	/**
	 * The parameter behind this object; each commit step works on it, casting it to
	 * IPlmParameterDisplay or IFormattedStringParameter as the dimension needs.
	 */
	IPlmParameter param;
	IPlmParameterDisplay paramProxy;
	/**
	 * Keys read from this map in this class: Dimension, Display Unit, Valuation Type,
	 * ParameterPriority, Title, Min/Max Status, Value, Min/Max Value, Authorized Values and
	 * SubjectivityReference.
	 */
	Map<String, Object> paramValues;
	Map<String, Object> characteristicsLimitValues;
	/**
	 * Dimension type of the parameter; it drives the choices between obscure, Boolean, String,
	 * Integer and real handling throughout loading and commit.
	 */
	IKweType paramDim;
	IKweValue paramValue = null;

	private String owner;
	/**
	 * Handle on the business object that receives every attribute, description and relationship
	 * call in this class.
	 */
	protected DomainObject domain;

	/**
	 * Chooses the commit path in validateAndCommitValues: false commits nominal, range and
	 * multiple values in separate calls, true sends them in one combined call.
	 */
	private boolean isEditMode = false;

	/**
	 * One flag per editable field; setters raise a flag only when the value really changes, and
	 * commit consults the flags to decide what to write.
	 */
	private boolean isTitleDirty = false;
	private boolean isDescriptionDirty = false;
	private boolean isCharCategoryDirty = false;
	private boolean isRoleDirty = false;
	private boolean isPriorityDirty = false;
	private boolean isDisplayUnitDirty = false;
	private boolean isValuationTypeDirty = false;
	private boolean isNominalValueDirty = false;
	private boolean isMinimalValueDirty = false;
	private boolean isMaximalValueDirty = false;
	private boolean isMinIncludedDirty = false;
	private boolean isMaxIncludedDirty = false;
	private boolean isMultiValuesDirty = false;
	private boolean isCharacteristicNotesDirty = false;
	private boolean isMeasurementPrecisionDirty = false;
	private boolean isMissedTargetActionDirty = false;
	private boolean isAppliestoInProcessDirty = false;
	private boolean isAppliestoBulkDirty = false;
	private boolean isAppliestoFinalPackageDirty = false;

	private boolean isLowerSpecificationLimitDirty = false;
	private boolean isUpperSpecificationLimitDirty = false;
	private boolean isLowerRoutineReleaseLimitDirty = false;
	private boolean isUpperRoutineReleaseLimitDirty = false;
	private boolean isExternalTestMethodDirty = false;
	private boolean isCompareToStandardDirty = false;

	/**
	 * Id read through the derived-characteristic relationship select at load time;
	 * getDerivedSource() returns it without a database call.
	 */
	private String parentId;

	protected boolean _isSubjectiveParameterInterfaceApplied = false;
	/**
	 * Recomputed from the dimension in setParamValues; when true, numeric values are read as reals
	 * and converted to the display unit, and when false they are shown as their string form.
	 */
	protected boolean isConversionRequired = true;

	/**
	 * Selectable-to-value map fetched from the object; the limit getters read it, and
	 * validateAndCommitLimitValues writes the new MKS values back into it so later reads stay in
	 * step.
	 */
	private Map<String, Object> dObjDetails;

	/**
	 * Self Initializing Constructor
	 * 
	 * @param context
	 *            of the session
	 */

	public Characteristic(Context context) {
	}

	/**
	 * @param context
	 * @param domainObject
	 * @throws FrameworkException
	 */
	public Characteristic(Context context, DomainObject domainObject) throws FrameworkException {
		// Only the id and domain are set here; dObjDetails, paramValues and param stay unset, so
		// methods that read them need one of the loading constructors.
		this.domain = domainObject;
		this.id = domainObject.getId(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context : context of the session
	 * @param id      : identifier of charateristic Object.
	 * @throws Exception
	 */
	public Characteristic(Context context, String id, boolean fullLoad) throws Exception {
		// A full load runs the steps in a fixed order: fetch selectables, derive object fields,
		// read parameter values, then convert the limits, which need the dimension and display
		// unit found in the step before.
		if (fullLoad) {
			setObjectDetailsMap(context, id, null);
			setCharacteristicValues(context);
			setParamValues(context);
			setCharacteristicLimitsValues(context);
		} else {
			// A light load keeps only the id, domain and parameter; paramValues and dObjDetails
			// are not filled, so value and limit getters cannot be used on this instance.
			if (UIUtil.isNullOrEmpty(id)) {
				String error = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.Characteristic")
						.concat(CharacteristicMasterUtil.getProperty(context,
								"CharacteristicMaster.Alert.ObjectIdIsNull"));
				throw new Exception(error);
			}
			this.id = id;
			this.domain = new DomainObject(id);
			this.param = ParameterInterfacesServices.getParameterById(context, id);

		}
	}

	/**
	 * Same loading sequence as a full load, with the caller's extra selectables fetched together
	 * with the default ones.
	 */
	public Characteristic(Context context, String id, StringList selects) throws Exception {
		setObjectDetailsMap(context, id, selects);
		setCharacteristicValues(context);
		setParamValues(context);
		setCharacteristicLimitsValues(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context     : context of the session
	 * @param objDetails  : object data fetched from the database.
	 * @param paramValues : parameter values for display.
	 * @throws Exception
	 */
	public Characteristic(Context context, Map<?, ?> objDetails, Map<String, Object> paramValues) throws Exception {
		// For callers that already hold the object data and display values, so no database fetch
		// is made; param is not set by this constructor, so commit steps that use it need another
		// loading path.
		this.dObjDetails = CharacteristicMasterUtil.parseValueMap(objDetails);
		setCharacteristicValues(context);
		setParamValues(context, paramValues);
		setCharacteristicLimitsValues(context);
	}

	/**
	 * Reads the parameter by id and asks it for its display values, then hands them to the
	 * overload that derives the fields.
	 */
	private void setParamValues(Context context) throws PLMParamUnsupportedException, Exception {
		this.param = ParameterInterfacesServices.getParameterById(context, id);
		this.paramProxy = (IPlmParameterDisplay) param;

		this.paramValues = paramProxy.getValuesForDisplay(context);
		setParamValues(context, paramValues);

	}

	/**
	 * Derives dimension, display unit, valuation type, priority, title, bound inclusion and the
	 * value fields from paramValues; it reads dObjDetails for the obscure interface, so
	 * setObjectDetailsMap or the map constructor must have run first.
	 */
	private void setParamValues(Context context, Map<String, Object> paramValues)
			throws PLMParamUnsupportedException, Exception {

		this.paramValues = paramValues;
		this.paramDim = (IKweType) this.paramValues.get("Dimension");
		this.dimension = paramDim.getName();
		// Must be set before the value getters below, because getNominalValue and
		// getMultipleValues choose between converting and plain strings on this flag.
		this.isConversionRequired = CharacteristicMasterUtil.isConversionRequired(context, paramDim);

		// A characteristic counts as obscure when the obscure interface select in dObjDetails
		// reads TRUE in any case, or when the dimension itself is obscure; its unit then comes
		// from a plain attribute instead of the parameter.
		if (("TRUE".equalsIgnoreCase(((String) dObjDetails.get(CriteriaUtil.stringConcat(new Object[] { "interface[",
				ENOCharacteristicEnum.CharacteristicInterfaces.OBSCURE_CHARACTERISTIC.getInterface(context), "]" })))))
				|| (CharacteristicMasterUtil.isObscureCharacteristic(context, this.paramDim))) {
			this.displayUnit = (String) this.dObjDetails.get(ENOCharacteristicEnum.CharacteristicAttributes.OBSCURE_UNIT_OF_MEASURE
					.getAttributeSelect(context));
		} else {
			// For other dimensions the unit's localized name is shown; a missing unit leaves the
			// field empty, never null.
			IKweUnit unit = (IKweUnit) this.paramValues.get("Display Unit");
			if (unit != null) {
				this.displayUnit = unit.getNLSName(context);
			}
			if (UIUtil.isNullOrEmpty(this.displayUnit)) {
				this.displayUnit = "";
			}
		}
		if (UIUtil.isNullOrEmpty(this.displayUnit)) {
			this.displayUnit = "";
		}

		// Stored as the enum ordinal in string form, so the valuation type is written back to its
		// attribute as a number.
		this.valuationType = String.valueOf(((IPlmParameter.PLMParm_ValuationType) this.paramValues.get("Valuation Type")).ordinal());
		// Priority may come back as text or as an Integer; any other type leaves the field at its
		// previous value, 0 on a fresh instance.
		Object priorityObj = this.paramValues.get("ParameterPriority");
		if (priorityObj instanceof String) {
			this.priority = Integer.parseInt((String) priorityObj);
		} else if (priorityObj instanceof Integer) {
			this.priority = (Integer) priorityObj;
		}
		this.title = this.paramValues.get("Title").toString();
		// Bounds count as included only when the status reads INCLUSIVE exactly; a missing status
		// leaves the flag false on a fresh instance.
		if (this.paramValues.containsKey("Min Status")) {
			this.minIncluded = this.paramValues.get("Min Status").toString().equals("INCLUSIVE");
		}
		if (this.paramValues.containsKey("Max Status")) {
			this.maxIncluded = this.paramValues.get("Max Status").toString().equals("INCLUSIVE");
		}

		// The value getters read paramValues and isConversionRequired, so they are called only
		// after both are set above.
		this.nominalValue = getNominalValue(context);
		this.minimalValue = getMinimalValue(context);
		this.maximalValue = getMaximalValue(context);
		this.multiValueList = getMultipleValues(context);
		
		// The subjectivity reference is not always present in the parameter values
		if (this.paramValues.containsKey("SubjectivityReference")) {
			this.compareToStandard = this.paramValues.get("SubjectivityReference").toString();
		}
	}

	/**
	 * Fetches one object's data; an empty id fails with a localized message before any database
	 * access.
	 */
	private void setObjectDetailsMap(Context context, String id, StringList lstToFetch) throws Exception {
		if (UIUtil.isNullOrEmpty(id)) {
			String error = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.Characteristic")
					.concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdIsNull"));
			throw new Exception(error);
		}
		// The caller's list is extended in place with the default selectables, so a list passed in
		// comes back longer.
		if (lstToFetch == null) {
			lstToFetch = new StringList();
		}

		lstToFetch.addAll(CharacteristicMasterUtil.getDefaultCharSelectables(context));
		// The access select is removed before the fetch, so accessList is filled from the result
		// only if the select is still present.
		lstToFetch.remove("current.access");
		// getInfo is called with one id, so the result list has one map, which parseValueMap turns
		// into the selectable-keyed map used by every getter.
		this.dObjDetails = CharacteristicMasterUtil
				.parseValueMap((Map<?, ?>) DomainObject.getInfo(context, new String[] { id }, lstToFetch).get(0));

	}

	public void setCharacteristicValues(Context context) throws Exception {
		// Re-reads the id from the fetched data, so the object data, not any earlier argument,
		// decides which object this instance stands for.
		this.id = (String) this.dObjDetails.get("id");
		if (UIUtil.isNullOrEmpty(id)) {
			String error = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.Characteristic")
					.concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdIsNull"));
			throw new Exception(error);
		}
		this.domain = new DomainObject(id);

		this.type = (String) this.dObjDetails.get("type");

		boolean isCharType = ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context)
				.equalsIgnoreCase(type);

		// Rejects ids whose object does not exist or whose type is not the characteristic type,
		// compared case-insensitively, with one localized error for both cases.
		if (!(this.domain.exists(context)) || !isCharType) {
			String error = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.Characteristic")
					.concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdNotValid"));
			throw new Exception(error);
		}

		this.name = (String) dObjDetails.get("name");
		this.revision = (String) dObjDetails.get("revision");
		this.policy = (String) dObjDetails.get("policy");
		this.description = (String) dObjDetails.get("description");

		this.owner = (String) dObjDetails.get("owner");
		this.originated = (String) dObjDetails.get("originated");
		this.modified = (String) dObjDetails.get("modified");
		this.physicalid = (String) dObjDetails.get("physicalid");
		this.accessList = (String) dObjDetails.get("current.access");

		// Id of the object on the other end of the derived-characteristic relationship, cached for
		// getDerivedSource().
		this.parentId = (String) dObjDetails.get(ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC
				.getRelSelect(context, false, "id"));

		String charCateg = (String) dObjDetails
				.get(ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_CATEGORY.getAttributeSelect(context));
		String charNotes = (String) dObjDetails
				.get(ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_NOTES.getAttributeSelect(context));
		String charMeasuePrec = (String) dObjDetails
				.get(ENOCharacteristicEnum.CharacteristicAttributes.MEASUREMENT_PRECISION.getAttributeSelect(context));
		String charMissedTarAction = (String) dObjDetails
				.get(ENOCharacteristicEnum.CharacteristicAttributes.MISSED_TARGET_ACTION.getAttributeSelect(context));
		String charAptoBulk = (String) dObjDetails
				.get(ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_BULK.getAttributeSelect(context));
		String charAptoFinalPack = (String) dObjDetails
				.get(ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_FINAL_PACKAGE.getAttributeSelect(context));
		String charAptoProcess = (String) dObjDetails
				.get(ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_IN_PROCESS.getAttributeSelect(context));

		String charExtTestMethod = (String) dObjDetails
				.get(ENOCharacteristicEnum.CharacteristicAttributes.EXTERNAL_TEST_METHOD.getAttributeSelect(context));

		// Text attributes fall back to empty strings, so the setters can call equals on them
		// without a null check.
		this.charCategory = (UIUtil.isNotNullAndNotEmpty(charCateg)) ? charCateg : "";
		this.characteristicNotes = (UIUtil.isNotNullAndNotEmpty(charNotes)) ? charNotes : "";
		this.measurementPrecision = (UIUtil.isNotNullAndNotEmpty(charMeasuePrec)) ? charMeasuePrec : "";
		this.missedTargetAction = (UIUtil.isNotNullAndNotEmpty(charMissedTarAction)) ? charMissedTarAction : "";
		// Boolean.parseBoolean is true only for "true" in any case, so an empty or other value
		// such as "yes" loads as false.
		this.appliestoBulk = Boolean.parseBoolean((UIUtil.isNotNullAndNotEmpty(charAptoBulk)) ? charAptoBulk : "false");
		this.appliestoFinalPackage = Boolean
				.parseBoolean((UIUtil.isNotNullAndNotEmpty(charAptoFinalPack)) ? charAptoFinalPack : "false");
		this.appliestoInProcess = Boolean
				.parseBoolean((UIUtil.isNotNullAndNotEmpty(charAptoProcess)) ? charAptoProcess : "false");
		this.externalTestMethod = (UIUtil.isNotNullAndNotEmpty(charExtTestMethod)) ? charExtTestMethod : "";

	}

	/**
	 * Loads the four limits in display units; it needs id, dObjDetails, dimension and displayUnit,
	 * so it runs after setParamValues.
	 */
	public void setCharacteristicLimitsValues(Context context) throws Exception {
		if (UIUtil.isNullOrEmpty(id)) {
			String error = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.name.Characteristic")
					.concat(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.ObjectIdIsNull"));
			throw new Exception(error);
		}

		this.lowerSpecificationLimit = getLowerSpecificationLimit(context);
		this.lowerRoutineReleaseLimit = getLowerRoutineReleaseLimit(context);
		this.upperRoutineReleaseLimit = getUpperRoutineReleaseLimit(context);
		this.upperSpecificationLimit = getUpperSpecificationLimit(context);
	}

	/**
	 * Plain pass-through to the domain object; getDerivedCharacteristics uses it with a one-level
	 * expansion and no limit.
	 */
	public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern, StringList selects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurseLevel, String objectWhere,
			String relationshipWhere, int limit) throws Exception {

		MapList relatedObjectsList = domain.getRelatedObjects(context, relationshipPattern, typePattern, selects,
				relSelects, getTo, getFrom, recurseLevel, objectWhere, relationshipWhere, limit);
		return relatedObjectsList;
	}

	public Map<?, ?> getRelatedObject(Context context, String relationshipPattern, boolean getTo, StringList busSelects,
			StringList relSelects) throws Exception {
		Map<?, ?> objectMap = domain.getRelatedObject(context, relationshipPattern, getTo, busSelects, relSelects);
		return objectMap;
	}

	public Map<?, ?> addRelatedObjects(Context context, RelationshipType relType, boolean from,
			String[] toConnect) throws Exception {
		return domain.addRelatedObjects(context, relType, true, toConnect);
	}

	/**
	 * Works on the object named by strBusId, which need not be this characteristic, and looks the
	 * interface up in the session's vault.
	 */
	public void applyInterfaceonCharacteristic(Context context, String strBusId, String strBusinessInterface) throws Exception {

		BusinessObject businessObject = new BusinessObject(strBusId);
		BusinessInterface businessInterface = new BusinessInterface(strBusinessInterface, context.getVault());
		businessObject.addBusinessInterface(context, businessInterface);

	}

	/**
	 * Thin wrapper over DomainObject.findObjects with no name pattern; it does not use this
	 * instance's state.
	 */
	public MapList findObjects(Context context, String type, StringList objectSelects, String whereExpression)
			throws Exception {
		return DomainObject.findObjects(context, type, null, whereExpression, objectSelects);
	}

	public Map<?, ?> getAttributeDetails(Context context) throws Exception {
		return domain.getAttributeMap(context, true);
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getCharacteristicName() {
		return name;
	}

	public IPlmParameter getParam() {
		return param;
	}

	public String getRevision() {
		return revision;
	}

	public String getDescription() {
		return description;
	}

	public String getOriginated() {
		return originated;
	}

	public String getModified() {
		return modified;
	}

	public String getPhysicalID() {
		return physicalid;
	}

	/**
	 * A null description is ignored; a change raises isDescriptionDirty, and commit writes it with
	 * domain.setDescription.
	 */
	public void setDescription(String description) {

		if (null == description) {
			return;
		}
		if (!(this.description.equals(description))) {
			this.description = description;
			this.isDescriptionDirty = true;
		}

	}

	public String getTitle() {
		return title;
	}

	/**
	 * Null leaves the title unchanged; a change raises isTitleDirty, and commit writes it to the
	 * parameter, not as an attribute.
	 */
	public void setTitle(Context context, String title) throws Exception {

		if (null == title) {
			return;
		}
		if (!(this.title.equals(title))) {
			this.title = title;
			this.isTitleDirty = true;
		}

	}

	public String getRole() {
		return role;
	}

	/**
	 * Set the role of the Parameter
	 * 
	 * @param role
	 */
	public void setRole(Context context, String role) throws Exception
	{
		// Compares with role.equals, so the current empty default also counts as a change from any
		// non-empty role.
		if (null == role) {
			return;
		}
		if (!(role.equals(this.role))) {
			this.role = role;
			isRoleDirty = true;
		}

	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(Context context, String priorityStr) throws Exception {

		int priority = 0;
		try {
			// Empty input becomes 0; for example "" sets priority 0, "7" sets 7, and "7a" throws
			// the localized invalid-priority message from the catch below.
			priority = Integer.parseInt((UIUtil.isNullOrEmpty(priorityStr)) ? "0" : priorityStr);
			if (this.priority != priority) {
				this.priority = priority;
				isPriorityDirty = true;
			}
		} catch (NumberFormatException e) {

			// The parse error is printed and replaced by a localized message, so callers see only
			// the translated text.
			e.printStackTrace();
			String error = CharacteristicMasterUtil.getProperty(context,
					"CharacteristicMaster.Alert.InvalidPriority");
			throw new Exception(error);

		}

	}

	public String getDimension() {
		return dimension;
	}

	public String getDisplayUnit() {
		return displayUnit;
	}

	/**
	 * Checks the new unit against the units allowed for the dimension, then stores it and raises
	 * the dirty flag only when it differs from the current one.
	 */
	public void setDisplayUnit(Context context, String displayUnit) throws Exception {
		String dimension = this.dimension;
		if (this.dimension.equals("StringParameter")) {

		}

		// The map returned here carries two parallel lists, the internal unit values and their
		// display labels, and either form is accepted below.
		Map<?, ?> unitsMap = ENOCharacteristicFactory.getCharacteristicUtil(context)
				.getDisplayUnitsForDimension(context, dimension);

		StringList actualValues = (StringList) unitsMap.get("actualValues");
		StringList displayValues = (StringList) unitsMap.get("displayValues");

		// Obscure characteristics skip unit validation, since their unit is free text kept in an
		// attribute.
		if (!(CharacteristicMasterUtil.isObscureCharacteristic(context, paramDim))) {
			// Missing unit fails only when the dimension has units and no unit is stored yet; for
			// example, a length dimension with no current unit and an empty argument throws the
			// units-mandatory message.
			if (UIUtil.isNullOrEmpty(displayUnit) && (!actualValues.isEmpty()) && UIUtil.isNullOrEmpty(this.displayUnit)) {
				String error = CharacteristicMasterUtil.getProperty(context,
						"CharacteristicMaster.Alert.UnitsMandatory");
				throw new Exception(error);
			} else if (UIUtil.isNotNullAndNotEmpty(displayUnit) && (actualValues != null)
					&& !(actualValues.contains(displayUnit)) && !(displayValues.contains(displayUnit))) {
				// A non-empty unit that appears in neither list is refused, so "cm" passes only
				// when "cm" is an internal value or a display label.
				String error = CharacteristicMasterUtil.getProperty(context,
						"CharacteristicMaster.Alert.InvalidDisplayUnit");
				throw new Exception(error);
			}

		}

		// A null argument keeps an existing unit, so a partial update does not clear it.
		if (null == displayUnit) {
			if (UIUtil.isNotNullAndNotEmpty(this.displayUnit)) {
				return;
			}
		}

		if (!(this.displayUnit.equals(displayUnit))) {
			this.displayUnit = displayUnit;
			this.isDisplayUnitDirty = true;
		}

	}

	public String getValuationType() {

		return valuationType;
	}

	public void setValuationType(Context context, String valuationType) throws Exception {

		// A null type is ignored; the value is compared as the ordinal string produced during
		// loading.
		if (null == valuationType) {
			return;
		}
		if (!(valuationType.equals(this.valuationType))) {
			this.valuationType = valuationType;
			this.isValuationTypeDirty = true;
		}

	}

	/**
	 * Returns the nominal value only for SIMPLE valuation; other valuation types give an empty
	 * string.
	 */
	public String getNominalValue(Context context) throws Exception {
		String nominalValue = "";
		if (this.paramValues.containsKey("Value")) {
			if (paramValues.get("Valuation Type").toString().equals("SIMPLE") && this.paramValues.containsKey("Value")) {

				// Real values are converted into the display unit and rounded to nine decimals;
				// for example 2.5000000004 becomes 2.500000000 and prints as "2.5".
				if (this.isConversionRequired) {
					double dVal = ((IKweValue) this.paramValues.get("Value")).realValue();
					IKweUnit kweUnit = (IKweUnit) this.paramValues.get("Display Unit");
					if (kweUnit != null) {
						dVal = ParameterInterfacesServices.getPlmParameterUtilities().convertToUnit(context, kweUnit, dVal);
					}
					nominalValue = String.valueOf(BigDecimal.valueOf(dVal).setScale(9, BigDecimal.ROUND_HALF_UP).doubleValue());
				} else {
					// Without conversion the raw value's string form is kept, which covers text,
					// Boolean and formatted dimensions.
					nominalValue = this.paramValues.get("Value").toString();
				}
			}
		}
		
		// The placeholders "(0.0)" and "()" are turned into an empty string, so an unset value
		// reads as empty.
		if(nominalValue.equals("(0.0)") || nominalValue.equals("()")) {
			nominalValue ="";
		}
		return nominalValue;
	}
	
	/**
	 * Parses a stored limit, which is in MKS, and converts it into the unit named by displayUnit
	 * for this dimension; a non-numeric text throws NumberFormatException.
	 */
	private String convertAttrOnDisplayUnit(Context context,String limitValue) throws Exception{
		
		double dminLimitAttVal = Double.parseDouble(limitValue);
		IKweUnit kweUnit = CharacteristicMasterUtil.getKweUnitFromString(context, this.displayUnit, paramDim);
		limitValue = String.valueOf(ParameterInterfacesServices.getPlmParameterUtilities().convertToUnit(context, kweUnit,dminLimitAttVal));
	
		return limitValue;
	}

	/**
	 * Reads the stored limit from dObjDetails, converts it to the display unit unless the
	 * dimension is a formatted string, and maps the placeholders "(0)" and "()" to empty.
	 */
	public String getLowerSpecificationLimit(Context context) throws Exception {
		String lowerSpecificationLimit = "";
		String attSelectLowSpec = ENOCharacteristicEnum.CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT
				.getAttributeSelect(context);

		// A limit missing from the fetched data gives an empty string instead of null.
		if (this.dObjDetails.containsKey(attSelectLowSpec)) {
			lowerSpecificationLimit = (String) this.dObjDetails.get(attSelectLowSpec);
			if (UIUtil.isNotNullAndNotEmpty(lowerSpecificationLimit) && (!this.dimension.contains("FormattedStringParameter"))) {
				lowerSpecificationLimit = convertAttrOnDisplayUnit(context, lowerSpecificationLimit);
			}
		}
		
		if(lowerSpecificationLimit.equals("(0)") || lowerSpecificationLimit.equals("()")) {
			lowerSpecificationLimit ="";
		}
		
		return lowerSpecificationLimit;
	}

	/**
	 * Same rules as getLowerSpecificationLimit, applied to the lower routine release attribute.
	 */
	public String getLowerRoutineReleaseLimit(Context context) throws Exception {
		String lowerRoutineReleaseLimit = "";
		String attSelectLowRout = ENOCharacteristicEnum.CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT
				.getAttributeSelect(context);

		if (this.dObjDetails.containsKey(attSelectLowRout)) {
			lowerRoutineReleaseLimit = (String) this.dObjDetails.get(attSelectLowRout);
			if (UIUtil.isNotNullAndNotEmpty(lowerRoutineReleaseLimit) && (!this.dimension.contains("FormattedStringParameter"))) {
				lowerRoutineReleaseLimit = convertAttrOnDisplayUnit(context, lowerRoutineReleaseLimit);
			}
		}
		
		if(lowerRoutineReleaseLimit.equals("(0)") || lowerRoutineReleaseLimit.equals("()")) {
			lowerRoutineReleaseLimit ="";
		}
		
		return lowerRoutineReleaseLimit;
	}

	/**
	 * Returns the minimum bound as the parameter reports it, with no unit conversion; "(0)" and
	 * "()" count as unset.
	 */
	public String getMinimalValue(Context context) throws Exception {
		String minV = "";
		if (this.paramValues.containsKey("Min Value")) {
			minV = this.paramValues.get("Min Value").toString();
		}

		if(minV.equals("(0)") || minV.equals("()")) {
			minV ="";
		}
		return minV;
	}
	
	/**
	 * Returns a copy, so changes made by the caller do not reach the cached object data.
	 */
	public Map<String,Object> getSelectDataMap(){
		
		return new HashMap<String,Object>(this.dObjDetails);
		
	}

		/**
		 * Maximum counterpart of getMinimalValue with the same placeholder rule.
		 */
		public String getMaximalValue(Context context) throws Exception {
			String maxV = "";
			if (this.paramValues.containsKey("Max Value")) {
				maxV = this.paramValues.get("Max Value").toString();
			}

			if(maxV.equals("(0)") || maxV.equals("()")) {
				maxV ="";
			}
			return maxV;
		}

	/**
	 * Same rules as getLowerSpecificationLimit, applied to the upper routine release attribute.
	 */
	public String getUpperRoutineReleaseLimit(Context context) throws Exception {
		String upperRoutineReleaseLimit = "";
		String attSelectUpperRout = ENOCharacteristicEnum.CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT
				.getAttributeSelect(context);

		if (this.dObjDetails.containsKey(attSelectUpperRout)) {
			upperRoutineReleaseLimit = (String) this.dObjDetails.get(attSelectUpperRout);
			if (UIUtil.isNotNullAndNotEmpty(upperRoutineReleaseLimit) && (!this.dimension.contains("FormattedStringParameter"))) {
				upperRoutineReleaseLimit = convertAttrOnDisplayUnit(context, upperRoutineReleaseLimit);
			}
		}
		
		if(upperRoutineReleaseLimit.equals("(0)") || upperRoutineReleaseLimit.equals("()")) {
			upperRoutineReleaseLimit ="";
		}
		
		return upperRoutineReleaseLimit;
	}

	/**
	 * Same rules as getLowerSpecificationLimit, applied to the upper specification attribute.
	 */
	public String getUpperSpecificationLimit(Context context) throws Exception {
		String upperSpecificationLimit = "";
		String attSelectUpperSpec = ENOCharacteristicEnum.CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT
				.getAttributeSelect(context);

		if (this.dObjDetails.containsKey(attSelectUpperSpec)) {
			upperSpecificationLimit = (String) this.dObjDetails.get(attSelectUpperSpec);
			if (UIUtil.isNotNullAndNotEmpty(upperSpecificationLimit) && (!this.dimension.contains("FormattedStringParameter"))) {
				upperSpecificationLimit = convertAttrOnDisplayUnit(context, upperSpecificationLimit);
			}
		}
		
		if(upperSpecificationLimit.equals("(0)") || upperSpecificationLimit.equals("()")) {
			upperSpecificationLimit ="";
		}
		
		return upperSpecificationLimit;
	}

	/**
	 * Returns the status text as the parameter reports it, for example INCLUSIVE; it needs a Min
	 * Status entry in paramValues.
	 */
	public String getMinimalIncluded(Context context)
			throws PLMParamUnsupportedException, Exception {

		return this.paramValues.get("Min Status").toString();

	}
	public String getMaximalIncluded(Context context)
			throws PLMParamUnsupportedException, Exception {

		return this.paramValues.get("Max Status").toString();

	}

	/**
	 * Computes the list once if loading has not already set it, then returns the same list object
	 * on every call.
	 */
	public StringList getMultiValueList(Context context) throws Exception {
		if (null == multiValueList) {
			multiValueList = getMultipleValues(context);
		}
		return multiValueList;
	}

	/**
	 * Builds a new list of the authorized values (SIMPLE valuation) or of the multi values (any
	 * other valuation type), as display strings.
	 */
	public StringList getMultipleValues(Context context)
			throws Exception {
		StringList multiValues = new StringList();
		if (this.paramValues.containsKey("Authorized Values") || this.paramValues.containsKey("Value")) {
			IKweList krlItemsList = null;
			// SIMPLE parameters keep their choices under Authorized Values, the others keep them
			// under Value.
			if (((IPlmParameter.PLMParm_ValuationType) this.paramValues.get("Valuation Type")) == IPlmParameter.PLMParm_ValuationType.SIMPLE) {
				krlItemsList = (IKweList) this.paramValues.get("Authorized Values");
			} else {
				krlItemsList = (IKweList) this.paramValues.get("Value");
			}

			if (krlItemsList == null)
				return multiValues;
			// The KWE list is indexed from 1, so the loop runs from 1 to GetSize inclusive; for
			// example a list of three items reads indexes 1, 2 and 3.
			for (int i = 1; i <= krlItemsList.GetSize(); i++) {
				if (!(this.isConversionRequired)) {
					multiValues.add(String.valueOf(krlItemsList.GetItem(i)));
				} else {
					// Numeric items are converted to the display unit when one is set; unlike the
					// nominal value they are not rounded.
					double dVal = krlItemsList.GetItem(i).realValue();
					IKweUnit kweUnit = (IKweUnit) this.paramValues.get("Display Unit");
					if (kweUnit != null) {
						dVal = ParameterInterfacesServices.getPlmParameterUtilities().convertToUnit(context, kweUnit, dVal);
					}
					multiValues.add(String.valueOf(dVal));
				}
			}
		}
		return multiValues;
	}

	public String getExternalTestMethod(Context context) {
		return this.externalTestMethod;
	}

	public String getCharacteristicCategory() {
		return charCategory;
	}

	/**
	 * An empty argument keeps an existing category, and fails with a localized alert only when no
	 * category is stored yet.
	 */
	public void setCharCategory(Context context, String charCategory) throws Exception {

		if (UIUtil.isNullOrEmpty(charCategory) && UIUtil.isNotNullAndNotEmpty(this.charCategory)) {
			return;
		}
		if (UIUtil.isNullOrEmpty(charCategory) && UIUtil.isNullOrEmpty(this.charCategory)) {
			String message = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.CharCategory");
			throw new Exception(message);
		}

		// Only a real change raises the flag, so setting the same category again writes nothing on
		// commit.
		if (!(this.charCategory.equals(charCategory))) {
			this.charCategory = charCategory;
			this.isCharCategoryDirty = true;
		}

	}

	public String getCharacteristicNotes() {
		return characteristicNotes;
	}

	/**
	 * Null notes are ignored; a change raises the flag for commitCharacteristicAttrValues.
	 */
	public void setCharNotes(String charNotes) {
		if (null == charNotes) {
			return;
		}
		if (!(this.characteristicNotes.equals(charNotes))) {
			this.characteristicNotes = charNotes;
			this.isCharacteristicNotesDirty = true;
		}

	}

	public String getMeasurementPrecision() {
		return measurementPrecision;
	}

	/**
	 * Unlike the other text setters this one has no null guard, so any value different from the
	 * current one is stored and marked dirty.
	 */
	public void setCharMeasurementPrecision(String charMeasurementPrec) {
		if (!(this.measurementPrecision.equals(charMeasurementPrec))) {
			this.measurementPrecision = charMeasurementPrec;
			this.isMeasurementPrecisionDirty = true;
		}
	}

	public String getMissedTargetAction() {
		return missedTargetAction;
	}

	/**
	 * Null is ignored; a change raises the missed-target flag.
	 */
	public void setCharMissedTargetAction(String charMissedTarAction) {
		if (null == charMissedTarAction) {
			return;
		}
		if (!(this.missedTargetAction.equals(charMissedTarAction))) {
			this.missedTargetAction = charMissedTarAction;
			this.isMissedTargetActionDirty = true;
		}
	}

	public boolean isAppliestoInProcess() {
		return appliestoInProcess;

	}

	/**
	 * The three applies-to setters raise their flag only when the boolean flips, so repeating the
	 * stored value leaves nothing to commit.
	 */
	public void setAppliestoInProcess(boolean appliestoInProcess) {

		if (!(this.appliestoInProcess == appliestoInProcess)) {
			this.appliestoInProcess = appliestoInProcess;
			this.isAppliestoInProcessDirty = true;
		}
	}

	public boolean isAppliestoBulk() {
		return appliestoBulk;
	}

	public void setAppliestoBulk(boolean appliestoBulk) {
		if (!(this.appliestoBulk == appliestoBulk)) {
			this.appliestoBulk = appliestoBulk;
			this.isAppliestoBulkDirty = true;

		}
	}

	public boolean isAppliestoFinalPackage() {
		return appliestoFinalPackage;

	}

	public void setAppliestoFinalPackage(boolean appliestoFinalPackaging) {
		if (!(this.appliestoFinalPackage == appliestoFinalPackaging)) {
			this.appliestoFinalPackage = appliestoFinalPackaging;
			this.isAppliestoFinalPackageDirty = true;

		}
	}

	/**
	 * set nominal, range and multiple values
	 * 
	 * @param nominalValue
	 * @param minimalValue
	 * @param maximalValue
	 * @param minInclude
	 * @param maxInclude
	 * @param listMultiValues
	 */
	public void setCharacteristicValues(String nominalValue, String minimalValue, String maximalValue, boolean minInclude,
			boolean maxInclude, StringList listMultiValues) {

		// The bounds are set first because the inclusion flags below are only taken when the
		// matching bound is non-empty after this step.
		setNominalValue(nominalValue);
		setMinimalValue(minimalValue);
		setMaximalValue(maximalValue);

		// For example, minInclude true with an empty minimal value leaves minIncluded unchanged
		// and not dirty, since an open bound has no inclusion.
		if (!(this.minIncluded == minInclude) && UIUtil.isNotNullAndNotEmpty(this.minimalValue)) {
			this.minIncluded = minInclude;
			this.isMinIncludedDirty = true;
		}
		if (!(this.maxIncluded == maxInclude) && UIUtil.isNotNullAndNotEmpty(this.maximalValue)) {
			this.maxIncluded = maxInclude;
			this.isMaxIncludedDirty = true;
		}

		// A null list keeps the current values; an empty list clears them, unless they were
		// already empty.
		setMultiValue(listMultiValues);

	}

	/**
	 * set lower and upper specification Limit
	 * 
	 * @param lowerSpeciLimit
	 * @param upperSpeciLimit
	 */
	public void setSpecificationLimitValues(String lowerSpeciLimit, String upperSpeciLimit) {
		// Each limit setter ignores null and raises its own flag on change, so only the limits
		// that changed are converted and written on commit.
		setLowerSpecificationLimit(lowerSpeciLimit);
		setUpperSpecificationLimit(upperSpeciLimit);
	}

	/**
	 * set Lower specification limit value
	 * 
	 * @param lowerSpecificationLimit
	 */
	private void setLowerSpecificationLimit(String lowerSpecificationLimit) {
		if (null == lowerSpecificationLimit) {
			return;
		}
		if (!(lowerSpecificationLimit.equals(this.lowerSpecificationLimit))) {

			this.lowerSpecificationLimit = lowerSpecificationLimit;
			this.isLowerSpecificationLimitDirty = true;
		}

	}

	/**
	 * set Upper Specification Limit
	 * 
	 * @param upperSpecificationLimit
	 */
	private void setUpperSpecificationLimit(String upperSpecificationLimit) {
		if (null == upperSpecificationLimit) {
			return;
		}
		if (!(upperSpecificationLimit.equals(this.upperSpecificationLimit))) {

			this.upperSpecificationLimit = upperSpecificationLimit;
			this.isUpperSpecificationLimitDirty = true;
		}
	}

	/**
	 * Set lower and upper routine release limit.
	 * 
	 * @param lowerRoutineReleaseLimit
	 * @param upperRoutineReleaseLimit
	 */
	public void setRoutineReleaseLimitValues(String lowerRoutineReleaseLimit, String upperRoutineReleaseLimit) {
		// Same rules as setSpecificationLimitValues, for the routine release pair.
		setLowerRoutineReleaseLimit(lowerRoutineReleaseLimit);
		setUpperRoutineReleaseLimit(upperRoutineReleaseLimit);
	}

	/**
	 * set lower routine release limit values
	 * 
	 * @param lowerRoutineReleaseLimit
	 */

	private void setLowerRoutineReleaseLimit(String lowerRoutineReleaseLimit) {

		if (null == lowerRoutineReleaseLimit) {
			return;
		}
		if (!(lowerRoutineReleaseLimit.equals(this.lowerRoutineReleaseLimit))) {

			this.lowerRoutineReleaseLimit = lowerRoutineReleaseLimit;
			this.isLowerRoutineReleaseLimitDirty = true;
		}

	}

	/**
	 * set Upper routine release limit values
	 * 
	 * @param upperRoutineReleaseLimit
	 */

	private void setUpperRoutineReleaseLimit(String upperRoutineReleaseLimit) {
		if (null == upperRoutineReleaseLimit) {
			return;
		}
		if (!(upperRoutineReleaseLimit.equals(this.upperRoutineReleaseLimit))) {

			this.upperRoutineReleaseLimit = upperRoutineReleaseLimit;
			this.isUpperRoutineReleaseLimitDirty = true;
		}

	}

	/**
	 * Null is ignored; a change raises the external test method flag.
	 */
	public void setExternalTM(String externalTM) {
		if (null == externalTM) {
			return;
		}
		if (!(externalTM.equals(this.externalTestMethod))) {

			this.externalTestMethod = externalTM;
			this.isExternalTestMethodDirty = true;
		}

	}

	/*
	 * An empty RGB value (",,") is stored as an empty string
	 */

	public void setNominalValue(String nominalValue) {
		if (null == nominalValue) {
			return;
		}

		if ((UIUtil.isNotNullAndNotEmpty(displayUnit)) && displayUnit.equals("RGB") && nominalValue.equals(",,")) {
			nominalValue = "";
		}

		// The stored value and the argument are compared as strings, so "5" and "5.0" count as
		// different and raise the flag.
		if (!(this.nominalValue.equals(nominalValue))) {
			this.nominalValue = nominalValue;
			this.isNominalValueDirty = true;
		}

	}

	/*
	 * An empty RGB value (",,") is stored as an empty string
	 */

	public void setMinimalValue(String minimalValue) {
		if (null == minimalValue) {
			return;
		}

		if ((UIUtil.isNotNullAndNotEmpty(displayUnit)) && displayUnit.equals("RGB") && minimalValue.equals(",,")) {
			minimalValue = "";
		}

		if (!(this.minimalValue.equals(minimalValue))) {
			this.minimalValue = minimalValue;
			this.isMinimalValueDirty = true;
		}

	}

	/*
	 * An empty RGB value (",,") is stored as an empty string
	 */

	public void setMaximalValue(String maximalValue) {
		if (null == maximalValue) {
			return;
		}

		if ((UIUtil.isNotNullAndNotEmpty(displayUnit)) && displayUnit.equals("RGB") && maximalValue.equals(",,")) {
			maximalValue = "";
		}

		if (!(this.maximalValue.equals(maximalValue))) {
			this.maximalValue = maximalValue;
			this.isMaximalValueDirty = true;
		}

	}

	/**
	 * Compares the two lists as sets, so order and repeats do not count; ["a","b"] against
	 * ["b","a"], or ["a","a","b"] against ["a","b"], leaves the list and the flag untouched.
	 */
	public void setMultiValue(StringList listMultiValue) {

		if (null == listMultiValue) {
			return;
		}

		if (listMultiValue.isEmpty() && this.multiValueList.isEmpty()) {
			return;
		}

		// The list is cleared and refilled in place, so it keeps its identity for any holder of
		// the reference.
		if (!(this.multiValueList.containsAll(listMultiValue) && listMultiValue.containsAll(this.multiValueList))) {
			this.multiValueList.clear();
			this.multiValueList.addAll(listMultiValue);

			this.isMultiValuesDirty = true;
		}

	}

	/**
	 * Looks the interface up among those on the object, read from the database on each call.
	 */
	public boolean isInterfaceApplied(Context context, String interfaceName ) throws Exception {
		if(this.domain.getBusinessInterfaces(context).find(interfaceName) != null){
			return true;
		}
		return false;
	}
	/**
	 * Builds one derived-characteristic wrapper per relationship found in the from direction,
	 * keyed by the connection id, not the object id.
	 */
	public List<ENOIDerivedCharacteristic> getDerivations(Context context) throws Exception {
		MapList lst = getDerivedCharacteristics(context, true, "");
		List<ENOIDerivedCharacteristic> rsList = new ArrayList<ENOIDerivedCharacteristic>();
		for (Iterator localIterator = lst.iterator(); localIterator.hasNext();) {
			Map<?, ?> obj = (Map<?, ?>) localIterator.next();
			DerivedCharacteristicIMPL der = new DerivedCharacteristicIMPL(context, (String) obj.get("id[connection]"));
			rsList.add(der);
		}
		return rsList;
	}

	/**
	 * Reads the derived source from the database each time; the overload without context returns
	 * the id cached at load.
	 */
	public String getDerivedSource(Context context) throws Exception {
		String fromObject = getInfo(context, ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC
				.getRelSelect(context, false, "id"));
		return fromObject;
	}

	public String getDerivedSource() {
		return this.parentId;
	}

	/**
	 * lookupsource true follows the relationship from this object, false follows it to this
	 * object; only one level is expanded, with no result limit, and attributeExpr is used as the
	 * object where clause.
	 */
	protected MapList getDerivedCharacteristics(Context context, boolean lookupsource, String attributeExpr)
			throws Exception {

		Pattern relPat = new Pattern(ENOCharacteristicEnum.CharacteristicRelationships.DERIVED_CHARACTERISTIC.getRelationship(context));
		Pattern tarObjPat = new Pattern(ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context));
		StringList objectSelects = StringList.create(new String[] { "id" });
		StringList relSelects = StringList.create(new String[] { "id[connection]" });
		MapList derivations = getRelatedObjects(context, relPat.getPattern(), tarObjPat.getPattern(), objectSelects,
				relSelects, !lookupsource, lookupsource, (short) 1, attributeExpr, null, 0);

		return derivations;
	}

	/**
	 * Obscure characteristics store the unit text in an attribute; the others resolve it to a
	 * dictionary unit and set it on the parameter.
	 */
	protected void commitDisplayUnit(Context context) throws Exception {
		if (isDisplayUnitDirty) {
			if (CharacteristicMasterUtil.isObscureCharacteristic(context, paramDim)) {
				String attrUOM = ENOCharacteristicEnum.CharacteristicAttributes.OBSCURE_UNIT_OF_MEASURE.getAttribute(context);
				domain.setAttributeValue(context, attrUOM, displayUnit);
			}

			else {
				IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();
				if (UIUtil.isNotNullAndNotEmpty(displayUnit)) {
					// Looks the unit up first by symbol, then by name; when neither finds it,
					// nothing is written and the stored parameter unit stays as it was.
					IKweUnit kweUnit = kweDictionary.findUnitBySymbol(context, displayUnit);

					if (kweUnit == null) {
						kweUnit = kweDictionary.findUnit(context, displayUnit);
					}
					if (kweUnit != null) {
						this.param.setDisplayUnit(context, kweUnit);
					}

				}
			}

		}
	}

	/**
	 * Collects every dirty plain attribute into one map so a single setAttributeValues call writes
	 * them all, and skips the call when none is dirty.
	 */
	protected void commitCharacteristicAttrValues(Context context) throws Exception {

		Map<String, String> attrMap = new HashMap<String, String>();
		if (isValuationTypeDirty) {
			attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.PLM_PARAM_VALUATION_TYPE.getAttribute(context), valuationType);
		}
		if (isRoleDirty) {
			attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.PLM_PARAM_ROLE.getAttribute(context), role);
		}
		if (isCharCategoryDirty) {
			attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_CATEGORY.getAttribute(context),
					charCategory);
		}
		if (isPriorityDirty) {
			attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.PARAMETER_PRIORITY.getAttribute(context),
					priority + "");
		}
		if (isCharacteristicNotesDirty) {
			attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.CHARACTERISTIC_NOTES.getAttribute(context),
					characteristicNotes);
		}
		if (isMeasurementPrecisionDirty) {
			attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.MEASUREMENT_PRECISION.getAttribute(context),
					measurementPrecision);
		}
		if (isMissedTargetActionDirty) {
			attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.MISSED_TARGET_ACTION.getAttribute(context), missedTargetAction);
		}
		if (isAppliestoInProcessDirty) {
			attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_IN_PROCESS.getAttribute(context),
					appliestoInProcess + "");
		}
		if (isAppliestoBulkDirty) {
			attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_BULK.getAttribute(context), appliestoBulk + "");
		}
		if (isAppliestoFinalPackageDirty) {
			attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.APPLIES_TO_FINAL_PACKAGE.getAttribute(context),
					appliestoFinalPackage + "");
		}

		if (isExternalTestMethodDirty) {
			attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.EXTERNAL_TEST_METHOD.getAttribute(context),
					externalTestMethod + "");
		}
		if (isCompareToStandardDirty) {
			attrMap.put(ENOCharacteristicEnum.CharacteristicAttributes.COMPARE_TO_STD.getAttribute(context),
					compareToStandard + "");
		}
		if (attrMap.isEmpty() == false) {
			domain.setAttributeValues(context, attrMap);
		}
	}

	/**
	 * Valuates the nominal value according to the dimension kind, or unsets the parameter when the
	 * value is empty; any status other than VALUATION_OK ends in an exception.
	 */
	protected void commitNominalValue(Context context) throws Exception {

		IPlmParameterDisplay param = (IPlmParameterDisplay) this.param;
		PLMParm_ValuationStatus valuationStatus = PLMParm_ValuationStatus.VALUATION_OK;
		// Localized label of the nominal value, passed to returnErrorMessage so a bad-format
		// message can name the field.
		Optional<String> objectType = Optional.ofNullable(
				EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource", context.getLocale(),
						"CharacteristicMaster.Creation.NominalValue"));

		if ((UIUtil.isNotNullAndNotEmpty(this.nominalValue))) {
			try {
				if (CharacteristicMasterUtil.isaKindOf(context, this.paramDim, "Boolean")) {
					boolean boolVal = false;
					// Accepts the listed spellings of true, case-insensitively; any other text,
					// including a typo, valuates as false instead of failing.
					String valFromGui = nominalValue.toUpperCase();
					if (valFromGui.equals("TRUE") || valFromGui.equals("VRAI") || valFromGui.equals("VERDADERO")
							|| valFromGui.equals("WAHR") || valFromGui.equals("\u771F")) {
						boolVal = true;
					}

					valuationStatus = param.valuateForDisplay(context, boolVal);

				} else if (CharacteristicMasterUtil.isaKindOf(context, this.paramDim, "String")) {
					// Formatted strings are valuated as plain text, the other string dimensions
					// through the display-aware call.
					if (CharacteristicMasterUtil.isFormattedString(dimension)) {
						valuationStatus = this.param.valuate(context, nominalValue);
					} else {
						valuationStatus = param.valuateForDisplay(context, nominalValue);
					}

				} else if (CharacteristicMasterUtil.isaKindOf(context, this.paramDim, "Integer")) {
					// Integer dimensions need integer text here; "3.5" throws
					// NumberFormatException, which the catch below does not handle.
					int intVal = Integer.parseInt(nominalValue);
					valuationStatus = param.valuateForDisplay(context, intVal);
				} else {
					double dVal = Double.parseDouble(nominalValue);
					valuationStatus = param.valuateForDisplay(context, dVal);
				}

				if (valuationStatus.equals(PLMParm_ValuationStatus.VALUATION_OK)) {
					// No Op
				} else {
					returnErrorMessage(context, valuationStatus, objectType);
				}

			} catch (PLMParamUnsupportedException ex) {

				// Prefers the exception's own localized message and falls back to the generic
				// unsupported-parameter alert when it is empty.
				String error = CharacteristicMasterUtil.getProperty(context,
						"CharacteristicMaster.Alert.PLMParameterUnsupportedException");

				if (UIUtil.isNullOrEmpty(ex.getLocalizedMessage())) {
					CharacteristicMasterUtil.throwError(error);
				}
				CharacteristicMasterUtil.throwError(ex.getLocalizedMessage());

			}
		} else {
			// Empty nominal text clears the parameter's value instead of valuating an empty
			// string.
			param.unset(context);
		}

	}

	/**
	 * Writes the minimum and maximum, both as formatted text for formatted-string dimensions or as
	 * numbers with inclusion status for numeric ones; Boolean and plain string dimensions set no
	 * range.
	 */
	protected void commitRangeValues(Context context) throws Exception {

		String minValType = "";

		if (this.dimension.contains("FormattedStringParameter")) {

			IFormattedStringParameter fsParam = (IFormattedStringParameter) param;
			// Both bounds are sent before either status is checked, so the maximum is written even
			// when the minimum fails.
			PLMParm_ValuationStatus vsMin = fsParam.setMin(context, minimalValue);
			PLMParm_ValuationStatus vsMax = fsParam.setMax(context, maximalValue);
			if (vsMin != PLMParm_ValuationStatus.VALUATION_OK) {

				Optional<String> matchType = Optional.ofNullable(
						EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource",
								context.getLocale(), "CharacteristicMaster.Creation.MinimalValue"));

				returnErrorMessage(context, vsMin, matchType);

			}

			if (vsMax != PLMParm_ValuationStatus.VALUATION_OK) {

				Optional<String> matchType = Optional.ofNullable(
						EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource",
								context.getLocale(), "CharacteristicMaster.Creation.MaximalValue"));

				returnErrorMessage(context, vsMax, matchType);

			}

		}

		else {

			IPlmParameterDisplay param = (IPlmParameterDisplay) this.param;
			PLMParm_ValuationStatus valuationStatus = PLMParm_ValuationStatus.VALUATION_OK;

			if (!(CharacteristicMasterUtil.isaKindOf(context, this.paramDim, "Boolean"))) {

				// The range is rewritten only when a bound or its inclusion changed, so unrelated
				// edits do not touch it.
				if ((isMinimalValueDirty || isMaximalValueDirty || isMinIncludedDirty || isMaxIncludedDirty)) {

					if (!(CharacteristicMasterUtil.isaKindOf(context, this.paramDim, "String"))) {
						double minVal = 0;
						PLMParm_RangeStatus minValStatus = PLMParm_RangeStatus.UNDEFINED;
						double maxVal = 0;
						PLMParm_RangeStatus maxValStatus = PLMParm_RangeStatus.UNDEFINED;

						// A missing bound is sent as 0 with UNDEFINED status, which leaves that
						// side open; for example, only max "10" sends (0, UNDEFINED, 10, INCLUSIVE
						// or EXCLUSIVE).
						if (UIUtil.isNotNullAndNotEmpty(minimalValue)) {
							minVal = Double.parseDouble(minimalValue);
							minValStatus = (minIncluded ? PLMParm_RangeStatus.INCLUSIVE : PLMParm_RangeStatus.EXCLUSIVE);
						}
						if (UIUtil.isNotNullAndNotEmpty(maximalValue)) {
							maxVal = Double.parseDouble(maximalValue);
							maxValStatus = (maxIncluded ? PLMParm_RangeStatus.INCLUSIVE : PLMParm_RangeStatus.EXCLUSIVE);
						}

						// min above max is refused before the parameter is called; for example,
						// min "10" and max "5" gives INVALID_RANGE and the min-greater-than-max
						// message.
						if (UIUtil.isNotNullAndNotEmpty(minimalValue) && UIUtil.isNotNullAndNotEmpty(maximalValue)) {
							if (minVal > maxVal) {
								valuationStatus = PLMParm_ValuationStatus.INVALID_RANGE;
							}
						}

						if (valuationStatus.equals(PLMParm_ValuationStatus.VALUATION_OK)) {
							// With both bounds empty no range call is made, so the parameter's
							// existing range stays unless it was cleared elsewhere.
							if (UIUtil.isNotNullAndNotEmpty(minimalValue) || UIUtil.isNotNullAndNotEmpty(maximalValue)) {
								valuationStatus = param.setRangeForDisplay(context, minVal, minValStatus, maxVal, maxValStatus);
							}
						}
					}

					if (!(valuationStatus.equals(PLMParm_ValuationStatus.VALUATION_OK))) {

						returnErrorMessage(context, valuationStatus);

					}
				}
			}

		}

	}

	/**
	 * Builds a KWE list from multiValueList and stores it as authorized values or as multi values,
	 * depending on the dimension and valuation type.
	 */
	protected void commitMultipleValues(Context context) throws Exception {

		Optional<String> matchMulVal = Optional.ofNullable(
				EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource", context.getLocale(),
						"CharacteristicMaster.Creation.MultipleValues"));
		IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();
		IPlmParameterDisplay param = (IPlmParameterDisplay) this.param;
		PLMParm_ValuationStatus paramStatus = PLMParm_ValuationStatus.VALUATION_OK;

		IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();
		// A new empty list value comes from the dictionary's List type, since items can only be
		// inserted into a KWE list.
		IKweList list = (IKweList) kweDictionary.findType(context, "List")
				.createValue(context, null).instanceValue();

		String[] strValuesList = new String[this.multiValueList.size()];
		this.multiValueList.toArray(strValuesList);

		if (strValuesList.length > 0) {

			// Items go in at positions 1, 2, 3 and so on, matching the 1-based indexing of
			// IKweList.
			int count = 1;
			for (String strTemp : strValuesList) {
				Object obj = null;
				IKweValue val = null;
				// String dimensions store the text; every other dimension parses a double, so a
				// non-numeric entry throws NumberFormatException here.
				if (CharacteristicMasterUtil.isaKindOf(context, this.paramDim, "String")) {

					val = kweValueFactory.createString(context, strTemp);
				} else {
					double dVal = Double.parseDouble(strTemp);
					val = kweValueFactory.createReal(context, dVal);
				}
				list.InsertItem(count++, val);
			}
		}

		// Formatted strings always receive the list, even an empty one; other dimensions skip the
		// call when there is nothing to set and nothing changed.
		if (CharacteristicMasterUtil.isFormattedString(this.dimension)) {

			paramStatus = this.param.setAuthorizedValues(context, list);
		} else if (list.GetSize() > 0 || isMultiValuesDirty) {
			// SIMPLE parameters keep the list as authorized choices, MULTI parameters as their
			// value; other valuation types keep paramStatus OK and set nothing.
			if ((this.param.getValuationType(context)) == IPlmParameter.PLMParm_ValuationType.SIMPLE) {
				paramStatus = param.setAuthorizedValuesForDisplay(context, list);

			} else if ((this.param.getValuationType(context)) == IPlmParameter.PLMParm_ValuationType.MULTI) {

				paramStatus = param.setMultiValuesForDisplay(context, list);
			}
		}
		if (paramStatus.equals(PLMParm_ValuationStatus.VALUATION_OK)) { // No Op
		} else {
			returnErrorMessage(context, paramStatus, matchMulVal);
		}

	}

	/**
	 * Writes the raised dirty fields in a fixed order: title on the parameter, description and
	 * plain attributes on the object, then the unit, values and limits, and finally clears the
	 * flags.
	 */
	public void commit(Context context) throws Exception {

		if (isTitleDirty) {
		    
			this.param.setTitle(context, this.title);

		}

		if (isDescriptionDirty) {

			domain.setDescription(context, this.description);
		}

		
		commitCharacteristicAttrValues(context);
		// The display unit is pushed to the parameter before any value is valuated, so the values
		// committed below use the unit as it now stands.
		commitDisplayUnit(context);
		// Any change to the nominal value, a bound, an inclusion flag or the multi values sends
		// the whole set through validateAndCommitValues.
		if (isNominalValueDirty || isMinimalValueDirty || isMaximalValueDirty || isMinIncludedDirty || isMaxIncludedDirty
				|| isMultiValuesDirty) {
			validateAndCommitValues(context);
		}

		// The nominal and bound flags also trigger the limit step, because the limit check orders
		// them together with the four limits.
		if (isLowerSpecificationLimitDirty || isLowerRoutineReleaseLimitDirty || isUpperSpecificationLimitDirty
				|| isUpperRoutineReleaseLimitDirty || isNominalValueDirty || isMinimalValueDirty || isMaximalValueDirty ) {
			validateAndCommitLimitValues( context);
		}
		// Runs only when every step above succeeded; an exception leaves the flags raised so a
		// retry writes the same fields.
		resetDirtyFlags();
		

	}

	/**
	 * Picks one of three commit paths by dimension: formatted strings, the subjectivity parameter,
	 * or the general case, each split into separate calls or one combined call depending on edit
	 * mode.
	 */
	private void validateAndCommitValues(Context context) throws Exception {
		IPlmParameterDisplay param = (IPlmParameterDisplay) this.param;
		PLMParm_ValuationStatus valuationStatus = PLMParm_ValuationStatus.VALUATION_OK;

		if (this.dimension.contains("FormattedStringParameter")) {

			// Outside edit mode each part is written only if its own flag is raised.
			if (isEditMode() == false) {
			
				// Commit nominal, range and authorized values separately
				if (isNominalValueDirty) {

					commitNominalValue(context);
				}

				if (isMinimalValueDirty || isMaximalValueDirty) {
					commitRangeValues(context);
				}

				if (isMultiValuesDirty) {
					commitMultipleValues(context);
				}

			}
			// Update the authorised values with min, max, nominal values in one call
			else {

				IKweType typeList;
				// Get the list type from kweDictionary
				typeList = KweInterfacesServices.getKweDictionary().findType(context, "List");
				IKweList list = (IKweList) typeList.createValue(context, null)
						.instanceValue();
				// Formatted values are always sent as strings, with no unit conversion.
				if (!multiValueList.isEmpty()) {
					Object[] objArr = multiValueList.toArray();
					IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();
					IKweValue val = null;

					for (int i = 0; i < objArr.length; i++) {
						val = kweValueFactory.createString(context, (String) objArr[i]);

						list.InsertItem(i + 1, val);
					}
				}

				// Nominal, bounds and allowed values go in one call, so the parameter can check
				// them against each other in a single step.
				valuationStatus = ((IFormattedStringParameter) this.param).setFormattedValues(context, nominalValue,
						minimalValue, maximalValue, list);
			}

		} else if (this.dimension.equals("SubjectivityParameter")) {
			// The subjectivity parameter needs both a nominal value and at least one allowed
			// value; otherwise it fails before anything is written.
			if (multiValueList.isEmpty() || (UIUtil.isNullOrEmpty(nominalValue))) {
				throw new Exception(
						EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource",
								context.getLocale(),
								"CharacteristicMaster.Alert.SubjectivityEmptyError"));
			}
			// Clears the parameter first; the allowed values are then written before the nominal
			// value, which comes second.
			this.param.unset(context);

			if (!(multiValueList.isEmpty())) {
				commitMultipleValues(context);
			}

			commitNominalValue(context);

		}

		else {

			// Outside edit mode the nominal value, range and multi values are written in three
			// calls, each with its own status check.
			if (isEditMode == false) {
			
				commitNominalValue(context);

				commitRangeValues(context);

				commitMultipleValues(context);

			} else {

				IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();
				IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();

				// Open bounds are sent as 0 with UNDEFINED status, the same convention as
				// commitRangeValues.
				double dRangeMin = 0.0d;
				double dRangeMax = 0.0d;
				PLMParm_RangeStatus minRangeStatus = PLMParm_RangeStatus.UNDEFINED;
				PLMParm_RangeStatus maxRangeStatus = PLMParm_RangeStatus.UNDEFINED;
				if (UIUtil.isNotNullAndNotEmpty(minimalValue)) {
					try {
						dRangeMin = Double.parseDouble(minimalValue);

					} catch (NumberFormatException e) {

						String minVal = CharacteristicMasterUtil.getProperty(context,
								"CharacteristicMaster.Creation.MinimalValue");
						String NotNumericErr = CharacteristicMasterUtil.getProperty(context,
								"CharacteristicMaster.Alert.NotNumeric");
						// A non-numeric bound throws a localized message that names the bound, for
						// example the minimal-value label followed by the not-numeric alert.
						CharacteristicMasterUtil.throwError(CriteriaUtil.stringConcat(new Object[]{minVal, " ", NotNumericErr}));

					}
					minRangeStatus = (minIncluded ? PLMParm_RangeStatus.INCLUSIVE : PLMParm_RangeStatus.EXCLUSIVE);
				}

				if (UIUtil.isNotNullAndNotEmpty(maximalValue)) {
					try {
						dRangeMax = Double.parseDouble(maximalValue);

					} catch (NumberFormatException e) {
						String maxVal = CharacteristicMasterUtil.getProperty(context,
								"CharacteristicMaster.Creation.MaximalValue");
						String NotNumericErr = CharacteristicMasterUtil.getProperty(context,
								"CharacteristicMaster.Alert.NotNumeric");
						CharacteristicMasterUtil.throwError(CriteriaUtil.stringConcat(new Object[]{maxVal, " ", NotNumericErr}));

					}
					maxRangeStatus = (maxIncluded ? PLMParm_RangeStatus.INCLUSIVE
							: PLMParm_RangeStatus.EXCLUSIVE);
				}

				
				IKweValue kweValue = null;

				// Set the values using param.setValuesForDisplay(). The other values will be
				// set to null if not present
				IPlmParameter.PLMParm_ValuationType valuationType = this.param.getValuationType(context);
				// The list value is kept as well as its IKweList view, because MULTI valuation
				// passes the value object itself as the nominal value.
				IKweType typeList = kweDictionary.findType(context, "List");
				IKweValue listValue = typeList.createValue(context, null);
				IKweList list = (IKweList) listValue.instanceValue();

				if (!multiValueList.isEmpty()) {

					for (int i = 0; i < multiValueList.size(); i++) {

						IKweValue val;
						// Without conversion every item is sent as a string, even for
						// numeric-looking entries.
						if (!(this.isConversionRequired)) {
							val = kweValueFactory.createString(context, (String) multiValueList.get(i));
						} else {
							// Numeric items are parsed, passed through the parameter's display
							// unit and then through the unit named by displayUnit before being
							// sent as reals.
							double dVal = Double.parseDouble((String) multiValueList.get(i));
							IKweUnit displayUnit = (IKweUnit) this.paramValues.get("Display Unit");
							if (displayUnit != null) {
								displayUnit.getName();
								IKweUnit kweUnit = CharacteristicMasterUtil.getKweUnitFromString(context,
										this.displayUnit, paramDim);
								dVal = ParameterInterfacesServices.getPlmParameterUtilities()
										.convertToUnit(context, kweUnit, displayUnit.convert(dVal));
							}
							val = kweValueFactory.createReal(context, dVal);
						}

						list.InsertItem(i + 1, val);
					}
				}

				// SIMPLE valuation sends the nominal value as the value and the list as authorized
				// values; an empty nominal value is sent as null.
				if (valuationType == IPlmParameter.PLMParm_ValuationType.SIMPLE) {
					if (UIUtil.isNotNullAndNotEmpty(nominalValue)) {
						// Default Value
						if (CharacteristicMasterUtil.isaKindOf(context, this.paramDim, "Boolean")) {
							kweValue = kweValueFactory.createBoolean(context, isTrueFromGui(nominalValue));
						} else if (CharacteristicMasterUtil.isaKindOf(context, this.paramDim, "String")
								|| (this.dimension.equals("SubjectivityParameter"))) {
							kweValue = kweValueFactory.createString(context, nominalValue);
						} else if (CharacteristicMasterUtil.isaKindOf(context, this.paramDim, "Integer")) {

							// Integer nominal text is parsed as a double and truncated, so "3.7"
							// becomes 3 and "-2.9" becomes -2.
							Double d = Double.parseDouble(nominalValue);
							Integer intVal = d.intValue();

							kweValue = kweValueFactory.createInteger(context, intVal);

						} else {
							kweValue = kweValueFactory.createReal(context, Double.parseDouble(nominalValue));
						}

					}

					valuationStatus = param.setValuesForDisplay(context, kweValue, dRangeMin, minRangeStatus, dRangeMax,
							maxRangeStatus, list);

				} else if (valuationType == IPlmParameter.PLMParm_ValuationType.MULTI) {

					// MULTI valuation sends the list as the value itself and passes no authorized
					// list.
					valuationStatus = param.setValuesForDisplay(context, listValue, dRangeMin, minRangeStatus, dRangeMax,
							maxRangeStatus, null);
				} else if (valuationType == IPlmParameter.PLMParm_ValuationType.NONE) {

					// A NONE parameter cannot hold a nominal value, so changing one throws;
					// otherwise only the range is sent.
					if (isNominalValueDirty) {
						String error = CharacteristicMasterUtil.getProperty(context,
								"CharacteristicMaster.Alert.ValuationTypeNone.CannotSetNominal");
						CharacteristicMasterUtil.throwError(error);
					}
					valuationStatus = param.setValuesForDisplay(context, null, dRangeMin, minRangeStatus, dRangeMax,
							maxRangeStatus, null);
				}

			}

		}

		if (valuationStatus.equals(PLMParm_ValuationStatus.VALUATION_OK)) {
			// No Op
		} else {
			returnErrorMessage(context, valuationStatus);
		}

	}


	/**
	 * Checks the ordering of the limits and values, then writes the dirty limits to the object and
	 * mirrors them into dObjDetails.
	 */
	private void validateAndCommitLimitValues(Context context) throws Exception {

		// The insertion order, from lower specification up to upper specification, is the order
		// the validation expects to ascend.
		Map<String, String> limitsVal = new LinkedHashMap<String, String>();
		
		// Add characteristics limit value
		limitsVal.put("CharacteristicsLowerSpecificationLimit", lowerSpecificationLimit);
		limitsVal.put("CharacteristicsLowerRoutineReleaseLimit", lowerRoutineReleaseLimit);
		limitsVal.put("MinimalValue", minimalValue);
		limitsVal.put("NominalValue", nominalValue);
		limitsVal.put("MaximalValue", maximalValue);
		limitsVal.put("CharacteristicsUpperRoutineReleaseLimit", upperRoutineReleaseLimit);
		limitsVal.put("CharacteristicsUpperSpecificationLimit", upperSpecificationLimit);

		// Check limits value
		validateSpecificationAndRoutineReleaseLimitValues( context, limitsVal,this.dimension);

		// Commit limits value
		Map<String, String> attValMap = new LinkedHashMap<String, String>();

		// Numeric limits are converted from the display unit to MKS before storage;
		// formatted-string limits below are stored as typed.
		if (!(this.dimension.contains("FormattedStringParameter"))) {
			if (isLowerSpecificationLimitDirty) {
				
				String  strLowerSpecificationLimit= convertToMKS(context, lowerSpecificationLimit);
				
				attValMap.put(ENOCharacteristicEnum.CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT.getAttribute(context),
						strLowerSpecificationLimit);

				String attSelectLowSpec = ENOCharacteristicEnum.CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT
						.getAttributeSelect(context);
				
				// The cache keeps the MKS value, so a later getter converts it back to the display
				// unit exactly like a fresh load.
				this.dObjDetails.put(attSelectLowSpec, strLowerSpecificationLimit);

			}
			if (isLowerRoutineReleaseLimitDirty) {

				String  strLowerRoutineReleaseLimit= convertToMKS(context, lowerRoutineReleaseLimit);
				
				attValMap.put(ENOCharacteristicEnum.CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT.getAttribute(context),
						strLowerRoutineReleaseLimit);
				
				String attSelectLowRout = ENOCharacteristicEnum.CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT
						.getAttributeSelect(context);
				
				this.dObjDetails.put(attSelectLowRout, strLowerRoutineReleaseLimit);

			}
			if (isUpperRoutineReleaseLimitDirty) {
				

				String  strUpperRoutineReleaseLimit= convertToMKS(context, upperRoutineReleaseLimit);
						
				attValMap.put(ENOCharacteristicEnum.CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT.getAttribute(context),
						strUpperRoutineReleaseLimit);
				
				String attSelectUpperRout = ENOCharacteristicEnum.CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT
						.getAttributeSelect(context);

				this.dObjDetails.put(attSelectUpperRout, strUpperRoutineReleaseLimit);
			}
			if (isUpperSpecificationLimitDirty) {
				

				String  strUpperSpecificationLimit= convertToMKS(context, upperSpecificationLimit);
				
				
				attValMap.put(ENOCharacteristicEnum.CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT.getAttribute(context),
					strUpperSpecificationLimit );
				
				String attSelectUpperSpec = ENOCharacteristicEnum.CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT
						.getAttributeSelect(context);
				
				this.dObjDetails.put(attSelectUpperSpec, strUpperSpecificationLimit);
				
			}

			if (!(limitsVal.isEmpty())) {
				domain.setAttributeValues(context, attValMap);

			}

		} else {
			// Formatted-string limits are stored and cached as the validated text, with no unit
			// conversion.
			if (isLowerSpecificationLimitDirty) {

				attValMap.put(ENOCharacteristicEnum.CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT.getAttribute(context),
						lowerSpecificationLimit);

				String attSelectLowSpec = ENOCharacteristicEnum.CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT
						.getAttributeSelect(context);

				this.dObjDetails.put(attSelectLowSpec, lowerSpecificationLimit);

			}
			if (isLowerRoutineReleaseLimitDirty) {

				attValMap.put(ENOCharacteristicEnum.CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT.getAttribute(context),
						lowerRoutineReleaseLimit);

				String attSelectLowRout = ENOCharacteristicEnum.CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT
						.getAttributeSelect(context);

				this.dObjDetails.put(attSelectLowRout, lowerRoutineReleaseLimit);

			}
			if (isUpperRoutineReleaseLimitDirty) {

				attValMap.put(ENOCharacteristicEnum.CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT.getAttribute(context),
						upperRoutineReleaseLimit);

				String attSelectUpperRout = ENOCharacteristicEnum.CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT
						.getAttributeSelect(context);

				this.dObjDetails.put(attSelectUpperRout, upperRoutineReleaseLimit);
			}
			if (isUpperSpecificationLimitDirty) {

				attValMap.put(ENOCharacteristicEnum.CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT.getAttribute(context),
						upperSpecificationLimit);

				String attSelectUpperSpec = ENOCharacteristicEnum.CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT
						.getAttributeSelect(context);

				this.dObjDetails.put(attSelectUpperSpec, upperSpecificationLimit);

			}

			if (!(limitsVal.isEmpty())) {
				domain.setAttributeValues(context, attValMap);

			}

		}

	}

	/**
	 * Inverse of convertAttrOnDisplayUnit: it reads the number in the unit named by displayUnit
	 * and converts it to MKS; empty input is returned unchanged.
	 */
	private String convertToMKS(Context context,String limit) throws Exception{
		
		
		if (UIUtil.isNotNullAndNotEmpty(limit)) {
			
			// Reloads this characteristic by id to get its dimension, so the conversion uses the
			// dimension stored in the database.
			IKweType paramType = CharacteristicServices.getCharacteristicById(context, this.id).getPlmDimension();
			IKweUnit kweUnit = CharacteristicMasterUtil.getKweUnitFromString(context, this.displayUnit, paramType);
			
			// The result is formatted with Double.toString, so "1500" comes back as "1500.0" or in
			// the converted magnitude, never in the original text.
			double dVal = Double.parseDouble(limit);
			dVal = ParameterInterfacesServices.getPlmParameterUtilities().convertToMKS(context, kweUnit, dVal);
			
			limit = Double.toString(dVal);
	
		}
		
		return limit;
		
	}
	
	
	/**
	 * Variant with an empty field label, used where the message does not name a field.
	 */
	private void returnErrorMessage(Context context, PLMParm_ValuationStatus status) throws Exception{			
		returnErrorMessage( context,  status, Optional.ofNullable("") ) ;
	}	
	
	/**
	 * Maps a valuation status to a localized message and always throws; statuses without a case
	 * give an exception with an empty message.
	 */
	private void returnErrorMessage(Context context, PLMParm_ValuationStatus status, Optional<String> optMachType) throws Exception{
		
		String error ="";
		switch(status)
		{
		case UNAUTHORIZED:
											
			error = EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource",
					context.getLocale(), "CharacteristicMaster.Alert.NominalNotPresentInAuth");			
			break;
		case INVALID_RANGE:
			
			error = EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource",
					context.getLocale(), "CharacteristicMaster.Alert.MinGreaterThanMax");
			break;
			
		case OUT_OF_RANGE:
			
			error = EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource",
					context.getLocale(), "CharacteristicMaster.Alert.OutOfRange");
			
			break;
			
		case BAD_STRING_FORMAT:		
		
		  // Only the bad-format message takes the field label as a parameter; the other messages
		  // are fixed texts.
		  error = MessageUtil.getMessage(context, null,
					"CharacteristicMaster.Alert.BadStringFormat", new String[] { optMachType.orElse("") }, null,
					context.getLocale(), "enoCharacteristicMasterStringResource");
		  
			break;
		case BAD_AUTH_VALUES_SIZE:
			
			error = EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource",
		            context.getLocale(), "CharacteristicMaster.Alert.BadAuthValuesSize");
			
			break;
			
		default:
			 
			break;
		}
		throw new Exception(error);
	
		
	}
		
	

	/**
	 * Same accepted spellings as the Boolean branch of commitNominalValue, compared after
	 * upper-casing.
	 */
	private static boolean isTrueFromGui(String value) {
		String valFromGui = value.toUpperCase();
		return valFromGui.equals("TRUE") || valFromGui.equals("VRAI") || valFromGui.equals("VERDADERO")
				|| valFromGui.equals("WAHR") || valFromGui.equals("\u771F");
	}

	/**
	 * Clears the flags listed here after a successful commit, so the next commit writes only new
	 * changes.
	 */
	private void resetDirtyFlags() {

		this.isTitleDirty = false;
		this.isRoleDirty = false;
		this.isPriorityDirty = false;
		this.isDisplayUnitDirty = false;
		this.isValuationTypeDirty = false;
		this.isNominalValueDirty = false;
		this.isMinimalValueDirty = false;
		this.isMaximalValueDirty = false;
		this.isMinIncludedDirty = false;
		this.isMaxIncludedDirty = false;
		this.isMultiValuesDirty = false;

		this.isCharacteristicNotesDirty = false;
		this.isMeasurementPrecisionDirty = false;
		this.isMissedTargetActionDirty = false;
		this.isAppliestoInProcessDirty = false;
		this.isAppliestoBulkDirty = false;
		this.isAppliestoFinalPackageDirty = false;

		this.isLowerSpecificationLimitDirty = false;
		this.isUpperSpecificationLimitDirty = false;
		this.isLowerRoutineReleaseLimitDirty = false;
		this.isUpperRoutineReleaseLimitDirty = false;

		this.isExternalTestMethodDirty = false;
			this.isCompareToStandardDirty = false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Boolean fields add 1231 or 1237, the same numbers Boolean.hashCode uses; the id, name,
		// revision and limits are not part of the hash.
		result = prime * result + (this.appliestoBulk ? 1231 : 1237);
		result = prime * result + (this.appliestoFinalPackage ? 1231 : 1237);
		result = prime * result + (this.appliestoInProcess ? 1231 : 1237);
		result = prime * result + ((this.characteristicNotes == null) ? 0 : this.characteristicNotes.hashCode());
		result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
		result = prime * result + ((this.dimension == null) ? 0 : this.dimension.hashCode());
		result = prime * result + ((this.displayUnit == null) ? 0 : this.displayUnit.hashCode());
		result = prime * result + (this.maxIncluded ? 1231 : 1237);
		result = prime * result + ((this.maximalValue == null) ? 0 : this.maximalValue.hashCode());
		result = prime * result + ((this.measurementPrecision == null) ? 0 : this.measurementPrecision.hashCode());
		result = prime * result + (this.minIncluded ? 1231 : 1237);
		result = prime * result + ((this.minimalValue == null) ? 0 : this.minimalValue.hashCode());
		result = prime * result + ((this.missedTargetAction == null) ? 0 : this.missedTargetAction.hashCode());
		result = prime * result + ((this.multiValueList == null) ? 0 : this.multiValueList.hashCode());
		result = prime * result + ((this.nominalValue == null) ? 0 : this.nominalValue.hashCode());
		result = prime * result + ((this.policy == null) ? 0 : this.policy.hashCode());
		result = prime * result + this.priority;
		result = prime * result + ((this.role == null) ? 0 : this.role.hashCode());
		result = prime * result + ((this.title == null) ? 0 : this.title.hashCode());
		result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
		result = prime * result + ((this.valuationType == null) ? 0 : this.valuationType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof Characteristic)) {
			return false;
		}
		Characteristic other = (Characteristic) obj;
		// Two instances sharing the same id reference match at once; otherwise the fields used by
		// hashCode are compared one by one.
		if (this.id == other.id) {
			return true;
		}
		if (this.isAppliestoBulk() != other.isAppliestoBulk()) {
			return false;
		}

		if (this.isAppliestoFinalPackage() != other.isAppliestoFinalPackage()) {
			return false;
		}
		if (this.isAppliestoInProcess() != other.isAppliestoInProcess()) {
			return false;
		}
		if (this.getCharacteristicNotes() == null) {
			if (other.getCharacteristicNotes() != null) {
				return false;
			}
		} else if (!this.getCharacteristicNotes().equals(other.getCharacteristicNotes())) {
			return false;
		}
		if (this.getDescription() == null) {
			if (other.getDescription() != null) {
				return false;
			}
		} else if (!this.getDescription().equals(other.getDescription())) {
			return false;
		}
		if (this.getDimension() == null) {
			if (other.getDimension() != null) {
				return false;
			}
		} else if (!this.getDimension().equals(other.getDimension())) {
			return false;
		}
		if (this.getDisplayUnit() == null) {
			if (other.getDisplayUnit() != null) {
				return false;
			}
		} else if (!this.getDisplayUnit().equals(other.getDisplayUnit())) {
			return false;
		}
		if (this.maxIncluded != other.maxIncluded) {
			return false;
		}
		if (this.maximalValue == null) {
			if (other.maximalValue != null) {
				return false;
			}
		} else if (!this.maximalValue.equals(other.maximalValue)) {
			return false;
		}
		if (!(this.getMeasurementPrecision().equals(other.getMeasurementPrecision()))) {
			return false;
		}
		if (this.minIncluded != other.minIncluded) {
			return false;
		}
		if (this.minimalValue == null) {
			if (other.minimalValue != null) {
				return false;
			}
		} else if (!this.minimalValue.equals(other.minimalValue)) {
			return false;
		}
		if (this.getMissedTargetAction() == null) {
			if (other.getMissedTargetAction() != null) {
				return false;
			}
		} else if (!this.getMissedTargetAction().equals(other.getMissedTargetAction())) {
			return false;
		}
		if (this.multiValueList == null) {
			if (other.multiValueList != null) {
				return false;
			}
		} else if (!this.multiValueList.equals(other.multiValueList)) {
			return false;
		}
		if (this.nominalValue == null) {
			if (other.nominalValue != null) {
				return false;
			}
		} else if (!this.nominalValue.equals(other.nominalValue)) {
			return false;
		}
		if (this.getPolicy() == null) {
			if (other.getPolicy() != null) {
				return false;
			}
		} else if (!this.getPolicy().equals(other.getPolicy())) {
			return false;
		}
		if (this.getPriority() != other.getPriority()) {
			return false;
		}
		if (this.getRole() == null) {
			if (other.getRole() != null) {
				return false;
			}
		} else if (!this.getRole().equals(other.getRole())) {
			return false;
		}
		if (this.getTitle() == null) {
			if (other.getTitle() != null) {
				return false;
			}
		} else if (!this.getTitle().equals(other.getTitle())) {
			return false;
		}
		if (this.getType() == null) {
			if (other.getType() != null) {
				return false;
			}
		} else if (!this.getType().equals(other.getType())) {
			return false;
		}
		if (this.getValuationType() == null) {
			if (other.getValuationType() != null) {
				return false;
			}
		} else if (!this.getValuationType().equals(other.getValuationType())) {
			return false;
		}
		return true;
	}

	/**
	 * Reads one selectable from the database through the domain object, not from the cached
	 * dObjDetails.
	 */
	protected String getInfo(Context context, String selectable) throws FrameworkException {
		return this.domain.getInfo(context, selectable);
	}

	public String getOwner() {
		return owner;
	}

	public boolean isMinIncluded() {
		return minIncluded;
	}

	public boolean isMaxIncluded() {
		return maxIncluded;
	}

	/**
	 * Builds one AttributeList from the map and writes it in a single call; a null or empty map
	 * writes nothing and still returns this instance.
	 */
	public java.lang.Object setAttributeValues(Context context, Map<?, ?> attributeMap) throws Exception {

		// Don't do anything if attributeMap is null
		if (null != attributeMap && false == attributeMap.isEmpty()) {
			try {
				AttributeType aType = null;
				Attribute atr = null;
				AttributeList alist = new AttributeList();
				Iterator attributeMapItr = attributeMap.keySet().iterator();
				while (attributeMapItr.hasNext()) {
					String keyName = (String) attributeMapItr.next();
					Object valueObj = attributeMap.get(keyName);
					// Null values are not added to the attribute list
					if (null == valueObj) {
						continue;
					}
					// Each attribute type is opened to learn whether it is multi-valued before its
					// value is converted.
					aType = new AttributeType(keyName);
					aType.open(context);

					if (aType.isMultiVal()) {
						StringList list = null;
						// A multi-valued attribute takes a String as a one-item list, or a
						// StringList or ArrayList as they are; any other value type aborts the
						// whole write.
						if (valueObj instanceof String) {
							list = new StringList((String) valueObj);
						} else if (valueObj instanceof StringList) {
							list = (StringList) valueObj;
						} else if (valueObj instanceof ArrayList) {
							list = StringList.asList((ArrayList) valueObj);
						} else {
							throw new FrameworkException("Un-identified instance type of attribute value for the multivalue attribute - ".concat(keyName));
						}
						Map<Integer, String> strMap = new HashMap<Integer, String>();
						String strElement;
						for (int i = 0; i < list.size(); i++) {
							strElement = (String) list.get(i);
							// Blank items are skipped but keep their position, so ["a","","c"]
							// becomes {1:"a", 3:"c"}, and each kept item is trimmed.
							if (strElement == null || strElement.isEmpty())
								continue;
							strMap.put(i + 1, strElement.trim());
						}
						atr = new Attribute(aType, strMap);

					} else {
						atr = new Attribute(aType, (String) valueObj);
					}
					alist.add(atr);
					aType.close(context);
				}
				this.domain.setAttributeValues(context, alist);
			} catch (Exception e) {
				// Any failure, including the type check above, is printed and rethrown as a
				// FrameworkException, and nothing is written.
				e.printStackTrace();
				throw new FrameworkException(e);
			}
		}
		return this;
	}

	public void setAttributeValues(Context context, AttributeList al) throws Exception {

		this.domain.setAttributeValues(context, al);
	}

	public void setAttributeValue(Context context, String attributeName, String value) throws Exception {

		this.domain.setAttributeValue(context, attributeName, value);
	}

	public String gettAttributeValue(Context context, String attributeName) throws Exception {

		return this.domain.getAttributeValue(context, attributeName);
	}

	/**
	 * Finds the connection id with a print command, then disconnects it; disconnectFrom true
	 * treats objectID as the from end and this object as the to end.
	 */
	public void disconnect(Context context, String objectID, String relPattern, boolean disconnectFrom)
			throws FrameworkException {
		// The $1 to $4 placeholders are filled from the argument array, so ids and the
		// relationship pattern are not spliced into the command text.
		String mql = "print connection bus $1 to $2 rel $3 select $4 dump";
		String unfolded = null;

		if (disconnectFrom == true) {
			unfolded = MqlUtil.mqlCommand(context, mql, new String[] { objectID, this.id, relPattern, "id" });
		} else {
			unfolded = MqlUtil.mqlCommand(context, mql, new String[] { this.id, objectID, relPattern, "id" });
		}
		DomainRelationship.disconnect(context, unfolded);

	}

	public IKweType getPlmDimension() {
		return this.paramDim;
	}

	/**
	 * Converts the parameter's real value straight into the given unit; an absent Value entry
	 * gives an empty string.
	 */
	public String getNominalValueForDisplayUnit(Context context, IKweUnit kweUnit) throws Exception {
		String value = "";
		if (this.paramValues.containsKey("Value")) {
			double dVal = getValue().realValue();
			value = String.valueOf(ParameterInterfacesServices.getPlmParameterUtilities().convertToUnit(context, kweUnit, dVal));
		}
		return value;
	}

	public String getMinimalValueForDisplayUnit(Context context, IKweUnit kweUnit) throws Exception {
		String value = "";
		if (this.paramValues.containsKey("Min Value")) {
			// The stored bound must be a Double; it goes through the parameter's display unit
			// first and then into the given unit.
			double dVal = (Double) this.paramValues.get("Min Value");
			IKweUnit displayUnit = (IKweUnit) this.paramValues.get("Display Unit");
			value = String.valueOf(ParameterInterfacesServices.getPlmParameterUtilities().convertToUnit(context, kweUnit, displayUnit.convert(dVal)));
		}
		return value;
	}

	public String getMaximalValueForDisplayUnit(Context context, IKweUnit kweUnit) throws Exception {
		String value = "";
		if (this.paramValues.containsKey("Max Value")) {
			double dVal = (Double) this.paramValues.get("Max Value");
			IKweUnit displayUnit = (IKweUnit) this.paramValues.get("Display Unit");
			value = String.valueOf(ParameterInterfacesServices.getPlmParameterUtilities().convertToUnit(context, kweUnit, displayUnit.convert(dVal)));
		}
		return value;
	}

	/**
	 * Checks that the non-empty limit and value entries, taken in map order, never decrease;
	 * formatted colours are compared per component, hex codes as numbers, numbers as doubles, and
	 * other text dimensions are not compared.
	 */
	private void validateSpecificationAndRoutineReleaseLimitValues(Context context, Map limitsValMap, String dimension) throws Exception {

		try {

			ArrayList<Double> arrayList = new ArrayList<Double>();
			ArrayList<Integer> intArr = new ArrayList<Integer>();

			ArrayList<ArrayList<Double>> nestedArrayList = new ArrayList<ArrayList<Double>>();
			Double[] listofLimits = null;
			Double[] dArr = null;
			Boolean proceedValidation = true;
			boolean eFound = false;

			// Lower and Upper limit validation for non-numeric dimensions
			if (dimension.contains("FormattedStringParameter") || dimension.equals("StringParameter") ||
					dimension.contains("SubjectivityParameter") || dimension.contains("BooleanParameter")) {

				// Lower and Upper limit validation for CMYK and RGB, component by component
				if (dimension.equals("CMYKFormattedStringParameter") || dimension.equals("RGBFormattedStringParameter")) {

					// One list per colour component; every matching value adds one number to each
					// list, so the lists grow together.
					ArrayList<Double> firstElemArr = new ArrayList<Double>();
					ArrayList<Double> secondElemArr = new ArrayList<Double>();
					ArrayList<Double> thirdElemArr = new ArrayList<Double>();
					ArrayList<Double> fourthElemArr = new ArrayList<Double>();

					// Bracketed CMYK with four components, each 0 to 1 such as 0.25 or 1.0, with
					// optional spaces after the commas.
					String CMYK = "^\\[(0\\.[0-9]*|[01](?:\\.0+)?)\\s*,\\s*(0\\.[0-9]*|[01](?:\\.0+)?)\\s*,\\s*(0\\.[0-9]*|[01](?:\\.0+)?)\\s*,\\s*(0\\.[0-9]*|[01](?:\\.0+)?)\\]$";
					// Bracketed RGB with three integer components from 0 to 255, such as [10, 200,
					// 255].
					String RGB = "^\\[(25[0-5]|2[0-4][0-9]|[01]?[0-9]?[0-9])\\s*,\\s*(25[0-5]|2[0-4][0-9]|[01]?[0-9]?[0-9])\\s*,\\s*(25[0-5]|2[0-4][0-9]|[01]?[0-9]?[0-9])\\]$";
					java.util.regex.Pattern pattern = null;
					
					if (dimension.equals("CMYKFormattedStringParameter")) {
						pattern = java.util.regex.Pattern.compile(CMYK);
					} else if (dimension.equals("RGBFormattedStringParameter")) {
						pattern = java.util.regex.Pattern.compile(RGB);
					}

					StringJoiner limitValType = new StringJoiner(",".concat(" "));

					for (java.lang.Object limitValObj : limitsValMap.keySet()) {
						String limitVal = (String) limitsValMap.get(limitValObj);
						if (UIUtil.isNotNullAndNotEmpty(limitVal)) {
							// After the first mismatch no further values are parsed, but the loop
							// keeps collecting labels of every value that fails the pattern.
							if (pattern.matcher(limitVal).matches() && proceedValidation) {
								String[] compoZoneVal = limitVal.split(",");
								for (int cntr = 0; cntr < compoZoneVal.length; cntr++) {
									// Brackets are stripped from each part before parsing; for
									// example "[10, 20, 30]" splits into "[10", " 20", " 30]" and
									// yields 10, 20 and 30.
									double dCompoZoneVal = Double.parseDouble(compoZoneVal[cntr].replaceAll("[\\[\\]]", ""));
									if (cntr == 0) {
										firstElemArr.add(dCompoZoneVal);
									}
									if (cntr == 1) {
										secondElemArr.add(dCompoZoneVal);
									}
									if (cntr == 2) {
										thirdElemArr.add(dCompoZoneVal);
									}
									if (cntr == 3) {
										fourthElemArr.add(dCompoZoneVal);
									}

								}

							}

							else {

								proceedValidation = false;

								// If limit value doesn't match pattern store all non matching limit type
								if (!(pattern.matcher(limitVal).matches())) {
									limitValType.add(EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource",
											context.getLocale(), "Characteristic.Common.".concat((String) limitValObj)));
								}
							}
						}

					}
					// One bad-format message lists the labels of all failing values, joined by a
					// comma and a space.
					if (!(proceedValidation)) {
						CharacteristicMasterUtil.throwError(
								MessageUtil.getMessage(context, null, "CharacteristicMaster.Alert.BadStringFormat", new String[] { limitValType.toString() },
										null, context.getLocale(), "enoCharacteristicMasterStringResource"));
					}

					nestedArrayList.add(firstElemArr);
					nestedArrayList.add(secondElemArr);
					nestedArrayList.add(thirdElemArr);
					nestedArrayList.add(fourthElemArr);

				}

				// Lower and Upper limit validation for HEX
				else if (dimension.equals("HEXFormattedStringParameter")) {
					int hexNumerical = 16;

					// A hash followed by six or three hex digits; the three-digit form is compared
					// by its numeric value, not expanded.
					java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");

					StringJoiner limitValType = new StringJoiner(",".concat(" "));

					for (java.lang.Object limitValObj : limitsValMap.keySet()) {
						String limitVal = (String) limitsValMap.get(limitValObj);
						if (UIUtil.isNotNullAndNotEmpty(limitVal)) {
							if (pattern.matcher(limitVal).matches() && proceedValidation) {

								// For example "#FFF" parses to 4095 and "#001000" to 4096, so
								// "#FFF" before "#001000" passes the ordering check.
								intArr.add(Integer.parseInt(limitVal.replaceAll("#", ""), hexNumerical));
							} else {
								// If limit value doesn't match pattern store all non matching limit type
								proceedValidation = false;
								if (!pattern.matcher(limitVal).matches()) {
									limitValType.add(EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource",
											context.getLocale(), "Characteristic.Common.".concat((String) limitValObj)));
								}
							}
						}

					}
					if (!(proceedValidation)) {
						CharacteristicMasterUtil.throwError(MessageUtil.getMessage(context, null, "CharacteristicMaster.Alert.BadStringFormat",
								new String[] { limitValType.toString() }, null, context.getLocale(), "enoCharacteristicMasterStringResource"));
					}

					Integer[] intArray = intArr.toArray(new Integer[intArr.size()]);
					proceedValidation = true;
					int length = intArray.length;
					// Fewer than two hex values leaves nothing to compare, so the check ends here.
					if ((length == 1) || (length == 0)) {
						return;
					} else {

						for (int i = 0; i < length - 1; i++) {

							if (intArray[i] > intArray[i + 1]) {
								proceedValidation = false;
								CharacteristicMasterUtil.throwError(EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource",
										context.getLocale(), "CharacteristicMaster.Alert.LowerUpperLimitsOutOfRange"));
								break;
							}
						}
					}

				}

				// Each component list is checked on its own; for example, RGB lower specification
				// [10,20,30] followed by minimum [5,25,35] fails on the first component, 10 > 5.
				for (ArrayList<Double> nestArray : nestedArrayList) {
					dArr = nestArray.toArray(new Double[nestArray.size()]);

					int length = dArr.length;

					// A list with fewer than two entries ends the whole check; for RGB the fourth
					// list is always empty and comes last, so the first three are checked before
					// this return.
					if ((length == 1) || (length == 0)) {
						return;
					} else {
						proceedValidation = true;
						for (int i = 0; i < length - 1; i++) {

							if (dArr[i] > dArr[i + 1]) {
								proceedValidation = false;
								CharacteristicMasterUtil.throwError(EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource",
										context.getLocale(), "CharacteristicMaster.Alert.LowerUpperLimitsOutOfRange"));
								break;
							}
						}
					}
				}

				return;
			}

			// Numeric path: each non-empty entry is parsed in map order, and a non-numeric one
			// throws a message naming its label.
			for (java.lang.Object limitValObj : limitsValMap.keySet()) {

				String limitVal = (String) limitsValMap.get(limitValObj);
				// Only an upper-case E marks exponent notation here; "1.5E-3" sets the flag, while
				// "1.5e-3" still parses below but leaves it unset.
				if (limitVal.contains("E")) {
					eFound = true;
				}
				if (UIUtil.isNotNullAndNotEmpty(limitVal)) {
					double limitValOutput = 0.0;
					try {
						limitValOutput = Double.parseDouble(limitVal);
					} catch (NumberFormatException e) {
						String limitOf = CharacteristicMasterUtil.getProperty(context, "Characteristic.Common.".concat((String) limitValObj));
						String NotNumericErr = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.NotNumeric");
						CharacteristicMasterUtil.throwError(CriteriaUtil.stringConcat(new Object[]{limitOf, " ", NotNumericErr}));
					}

					arrayList.add(limitValOutput);
				}
			}

			// Values in exponent notation are compared in MKS units
			ArrayList<Double> converted = new ArrayList<Double>();
			// When any entry used exponent notation, all entries are converted to MKS before
			// comparing; otherwise they are compared as given.
			if (eFound) {

				for (Double val : arrayList) {
					converted.add(Double.parseDouble(convertToMKS(context, String.valueOf(val))));
				}
			} else {
				converted = arrayList;
			}

			listofLimits = converted.toArray(new Double[converted.size()]);
			proceedValidation = true;

			int length = listofLimits.length;

			if ((length == 1) || (length == 0)) {
				return;
			} else {
				// Adjacent pairs must not decrease; for example 1, 2, 3, 5, 8, 9, 10 passes, while
				// lower specification 4 before lower routine release 2 throws the out-of-range
				// alert.
				for (int i = 0; i < length - 1; i++) {

					if (listofLimits[i] > listofLimits[i + 1]) {
						proceedValidation = false;
						CharacteristicMasterUtil.throwError(EnoviaResourceBundle.getProperty(context, "enoCharacteristicMasterStringResource",
								context.getLocale(), "CharacteristicMaster.Alert.LowerUpperLimitsOutOfRange"));

						break;
					}
				}
			}
		} catch (Exception e) {

			// Every failure above, including the alerts thrown on purpose, is caught here and
			// rethrown with its own message, or with the generic out-of-range alert when that
			// message is empty.
			String error = CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Alert.LowerUpperLimitsOutOfRange");
			if (UIUtil.isNullOrEmpty(e.getLocalizedMessage())) {
				CharacteristicMasterUtil.throwError(error);
			}
			CharacteristicMasterUtil.throwError(e.getLocalizedMessage());

		}

		return;
	}

	/**
	 * Reads the stored MKS limit from a caller-supplied column map and converts it straight into
	 * the given unit; an empty or missing entry gives an empty string.
	 */
	public String getLowerSpecificationLimitValueForDisplayUnit(Context context,  Map columnMap, IKweUnit kweUnit ) throws Exception {
		String value = "";
		String attSelectLowSpec = ENOCharacteristicEnum.CharacteristicAttributes.LOWER_SPECIFICATION_LIMIT.getAttributeSelect(context);
		
		if(UIUtil.isNotNullAndNotEmpty((String) columnMap.get(attSelectLowSpec))){
			double dVal = Double.parseDouble((String) columnMap.get(attSelectLowSpec));
			value = String.valueOf(ParameterInterfacesServices.getPlmParameterUtilities().convertToUnit(context, kweUnit, dVal));
		}
		return value;
	}

	public String getLowerRoutineReleaseLimitValueForDisplayUnit(Context context, Map columnMap,IKweUnit kweUnit) throws Exception {
		String value = "";
		String attSelectLowRout = ENOCharacteristicEnum.CharacteristicAttributes.LOWER_ROUTINE_RELEASE_LIMIT.getAttributeSelect(context);
		
		if(UIUtil.isNotNullAndNotEmpty((String) columnMap.get(attSelectLowRout))){
			double dVal = Double.parseDouble((String) columnMap.get(attSelectLowRout));
			value = String.valueOf(ParameterInterfacesServices.getPlmParameterUtilities().convertToUnit(context, kweUnit, dVal));
		}
		return value;
	}

	public String getUpperRoutineReleaseLimitValueForDisplayUnit(Context context,Map columnMap, IKweUnit kweUnit) throws Exception {
		String value = "";

		
		String attSelectUpperRout = ENOCharacteristicEnum.CharacteristicAttributes.UPPER_ROUTINE_RELEASE_LIMIT.getAttributeSelect(context);

		if(UIUtil.isNotNullAndNotEmpty((String) columnMap.get(attSelectUpperRout))){
			double dVal = Double.parseDouble((String) columnMap.get(attSelectUpperRout));
			value = String.valueOf(ParameterInterfacesServices.getPlmParameterUtilities().convertToUnit(context, kweUnit, dVal));
		}
		return value;
	}

	public String getUpperSpecificationLimitValueForDisplayUnit(Context context,Map columnMap, IKweUnit kweUnit) throws Exception {
		String value = "";
		String attSelectUpperSpec = ENOCharacteristicEnum.CharacteristicAttributes.UPPER_SPECIFICATION_LIMIT.getAttributeSelect(context);

		
		if(UIUtil.isNotNullAndNotEmpty((String) columnMap.get(attSelectUpperSpec))){
			double dVal = Double.parseDouble((String) columnMap.get(attSelectUpperSpec));
			value = String.valueOf(ParameterInterfacesServices.getPlmParameterUtilities().convertToUnit(context, kweUnit, dVal));
		}
		return value;
	}

	public StringList getMultipleValueForDisplayUnit(Context context, IKweUnit kweUnit) throws Exception {
		// The values come from getMultipleValues already in display units; each one is then
		// converted from the parameter's display unit into the given unit, and a non-numeric entry
		// throws NumberFormatException.
		StringList aSLValues = getMultipleValues( context);
		IKweUnit displayUnit = (IKweUnit) this.paramValues.get("Display Unit");
		StringList aSLList = StringList.create(new String[0]);
		Iterator localIterator = aSLValues.iterator();
		while (localIterator.hasNext()) {
			String strObject = (String) localIterator.next();
			double dVal = Double.parseDouble(strObject);
			aSLList.add(String.valueOf(ParameterInterfacesServices.getPlmParameterUtilities().convertToUnit(context, kweUnit, displayUnit.convert(dVal))));
		}
		return aSLList;
	}

	/**
	 * Returns the enum held in paramValues, while getValuationType returns its ordinal as text.
	 */
	public IPlmParameter.PLMParm_ValuationType getParamValuationType() {
		return (IPlmParameter.PLMParm_ValuationType) this.paramValues.get("Valuation Type");
	}

	/**
	 * Returns null when the parameter reports no value instead of throwing.
	 */
	public IKweValue getValue() {
		if (this.paramValues.containsKey("Value")) {
			return (IKweValue) this.paramValues.get("Value");
		}
		return null;
	}

	public String getPolicy() {
		return policy;
	}

}
