/*
 * Wraps a stored characteristic, which is a knowledge parameter aggregated under a parent object,
 * and implements the ENOICharacteristic operations over it. createCharacteristic builds the
 * parameter under the parent's physical id and applies the characteristic interfaces. It then
 * writes display unit, role and category and commits once. Most other members forward either to
 * the wrapped parameter returned by getParam() or to the Characteristic model; callers here chain
 * the fluent setters and end with commit(context). Test methods hang off one relationship, which
 * getConnectedTestMethods reads and the connect, disconnect and obsolete cleanup methods change.
 * Two static flags cache the display unit preference, and the custom interface attribute list used
 * for copying is cached under the key CustomAttributeList.
 */
package com.lanvebex.enovia.characteristic.impl;

import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum;
import com.lanvebex.enovia.characteristic.interfaces.ENOICharacteristic;
import com.lanvebex.enovia.characteristic.interfaces.ENOIDerivedCharacteristic;
import com.lanvebex.enovia.characteristic.interfaces.ENOIParameterAggregation;
import com.lanvebex.enovia.characteristic.interfaces.ENOIParameterUsage;
import com.lanvebex.enovia.characteristic.model.Characteristic;
import com.lanvebex.enovia.characteristic.util.CharacteristicMasterUtil;
import com.lanvebex.enovia.criteria.impl.RelationshipAbstractIMPL;
import com.lanvebex.enovia.criteria.interfaces.ENOIRelationship;
import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.parameter_interfaces.IPlmParameter;
import com.lanvebex.parameter_interfaces.IPlmParameter.PLMParm_ValuationType;
import com.lanvebex.parameter_interfaces.IPlmParameterUtilities;
import com.lanvebex.parameter_interfaces.PLMParamUnsupportedException;
import com.lanvebex.parameter_interfaces.PLMParm_RangeStatus;
import com.lanvebex.parameter_interfaces.PLMParm_ValuationStatus;
import com.lanvebex.parameter_interfaces.ParameterInterfacesServices;
import com.lanvebex.parameter_ui.PlmParameterJPOServices;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class contains methods to set and get the properties of characteristic object and it extends the Characteristic model for characteristic business object. 
 * This class implements the basic functionalities of characteristic object
 */
public class CharacteristicIMPL extends Characteristic implements ENOICharacteristic, DomainConstants
{
	/**
	 * Cached result of the display unit preference check. The field is static, so after the first
	 * read in getDisplayUnitsForDimension every instance and every context reuses it. It is
	 * meaningful only once isParameterUserPreferenceFetched is true.
	 */
	private static boolean isParameterUserPreferenceSet = false; //ENOVIA parameter display unit preference
	/**
	 * Flag to decide whether the ENOVIA parameter display unit preference has already been read.
	 */
	private static boolean isParameterUserPreferenceFetched = false;

	
    /**
     * Attribute names removed from the cached custom attribute list in getInterfaceAttributeList,
     * so setCustomInterfaceAttributes does not copy them. copyCharacteriticValues has dedicated
     * setters for the limits, notes, precision, missed target action and external test method.
     */
    public static final String[] defaultCharacteristicAttributes = new String[]
    {
    		"Characteristics Lower Specification Limit",
    		"Characteristics Upper Specification Limit",
    		"Characteristics Lower Routine Release Limit",
    		"Characteristics Upper Routine Release Limit",
    		"External Test Method",
    		"Characteristic Notes",
    		"Measurement Precision",
    		"Missed Target Action Required",
    		"Characteristic Category"
   	  };


	private static final XLogger _log = XLoggerFactory.getXLogger(CharacteristicIMPL.class);
	
	/**
	 * Each constructor hands its arguments unchanged to the matching Characteristic constructor.
	 * createCharacteristic uses the id-and-flag form, passing true, to load the parameter it has
	 * just created.
	 */
	public CharacteristicIMPL(Context context) {
		super(context);
	}
	
	public CharacteristicIMPL(Context context, DomainObject object) throws FrameworkException {
		super(context, object);
	}
	
	public CharacteristicIMPL(Context context, String id, boolean isParam) throws Exception {
		super(context, id, isParam);
	}

	public CharacteristicIMPL(Context context, String id, StringList busSelects) throws Exception {
		super(context, id, busSelects);
	}

	public CharacteristicIMPL(Context context, Map<?, ?> objectMap, Map<String, Object> returnAttrValMap) throws Exception {
		super(context, objectMap, returnAttrValMap);
	}

	/**
	 * Creates the parameter and returns it already committed. The steps run in this order: check
	 * category and dimension, resolve the dimension to a knowledge type, pick or generate the
	 * name, map the valuation code, reject non-simple valuation for the two restricted dimensions,
	 * aggregate the parameter under the parent, apply interfaces, then set unit, role and category
	 * and commit once. Valuation codes: "1" gives SIMPLE, "2" gives MULTI, and anything else,
	 * including null, gives NONE.
	 */
	@Override
	public ENOICharacteristic createCharacteristic(Context context, String parentId,
			String name,
			String dimension,
			String displayUnit,
			String valuationType,
			String characteristicCategory,
			String role) throws Exception {

		// Category and dimension are checked before any lookup or creation, each with its own
		// resource message key. The dimension is dereferenced further down by contains and equals.
		CharacteristicMasterUtil.validateNonEmpty(characteristicCategory, "Characteristic.Mandatory.CharacteristicCategory.ErrorMsg");
		CharacteristicMasterUtil.validateNonEmpty(dimension, "Characteristic.Mandatory.Dimension.ErrorMsg");
		new CharacteristicIMPL(context);
		IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
		dictionary.findType(context, "StringParameter");
		// The dimension name is resolved to the knowledge type that plugType holds, and that type
		// is passed as the parameter's type when aggregating.
		IKweType plugType = dictionary.findType(context, dimension);
		String parameterNameId;
		if(UIUtil.isNullOrEmpty(name))
		{
			parameterNameId = DomainObject.getAutoGeneratedName(context, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.toString(), null);
		}
		else {
			parameterNameId = name;
		}

		IPlmParameterUtilities objIPlmParameterUtilities = ParameterInterfacesServices.getPlmParameterUtilities();
		PLMParm_ValuationType valuationType1 = PLMParm_ValuationType.NONE;
		if("1".equalsIgnoreCase(valuationType))
		{
			valuationType1 = PLMParm_ValuationType.SIMPLE;
		}
		else if("2".equalsIgnoreCase(valuationType))
		{
			valuationType1 = PLMParm_ValuationType.MULTI;
		}

		// Formatted string and subjectivity parameters only support simple valuation
		if((dimension.contains("FormattedStringParameter") || dimension.equals("SubjectivityParameter"))&& !valuationType1.equals(PLMParm_ValuationType.SIMPLE)) {
			String message = MessageUtil.getMessage (context,
					null,
					"Characteristic.Error.ValTypeNotSimpleError",
					context.getLocale(),
					"enoCharacteristicStringResource");
			throw new CharacteristicMasterException(message);
		}
		// The parent is addressed by the physical id read through getPhysicalId, not by the id
		// that was passed in. The returned parameter's id is what the new characteristic object is
		// loaded from.
		IPlmParameter plmParameter = objIPlmParameterUtilities.aggregateNewPLMParam(context,getPhysicalId(context, parentId),parameterNameId, plugType, valuationType1);
		String characteristicId = plmParameter.getId(context);

		ENOICharacteristic characteristic = new CharacteristicIMPL(context, characteristicId, true);

		// The characteristic and formulation interfaces are applied to the stored object before
		// the chained setters and commit run.
		applyInterfaceonCharacteristic(context, characteristicId, ENOCharacteristicEnum.CharacteristicInterfaces.CHARACTERISTIC.getInterface(context));
		applyInterfaceonCharacteristic(context, characteristicId, ENOCharacteristicEnum.CharacteristicInterfaces.CHARACTERISTIC_FORMULATION.getInterface(context));
		
		// The obscure interface is added only when isObscureCharacteristic classes the created
		// parameter's dimension as obscure.
		if (CharacteristicMasterUtil.isObscureCharacteristic(context, plmParameter.getDimension(context)))
			applyInterfaceonCharacteristic(context, characteristicId, ENOCharacteristicEnum.CharacteristicInterfaces.OBSCURE_CHARACTERISTIC.getInterface(context));

		// The display unit, role and category are set on the reloaded characteristic and written
		// by one commit. Any failure before this point leaves the parameter created but without
		// these values.
		characteristic.setCharacteristicDisplayUnit(context, displayUnit)
		.setCharacteristicRole(context, role)
		.setCharacteristicCategory(context, characteristicCategory)
		.commit(context);

		return characteristic;
	}

	/**
	 * Reads the physicalid select of any object id. createCharacteristic uses it to address the
	 * parent when aggregating.
	 */
	private String getPhysicalId(Context context, String id) throws FrameworkException {
		DomainObject domObj = DomainObject.newInstance(context, id);
		return domObj.getInfo(context, "physicalid");
	}

	/**
	 * Used in Characteristic copy/revise post process; disconnects obsolete Test Methods from the given Characteristic
	 * @param context: the user context
	 * @param revisedCharacteristic: Characteristic object copied or revised
	 * @throws Exception
	 */
	
	public void replicateTestMethods (Context context, ENOICharacteristic revisedCharacteristic) throws Exception 
	{
		// Only delegates to disconnectObsoleteTestMethods with the same target, so copy and revise
		// post-processing both reduce to that one call.
		disconnectObsoleteTestMethods(context, revisedCharacteristic);
	}

	/**
	 * Walks the test methods connected to this characteristic, not to the revised one. For each
	 * test method whose current state equals the obsolete state of the master policy, it
	 * disconnects that id from revisedCharacteristic. The state comparison is exact and case
	 * sensitive.
	 */
	public void disconnectObsoleteTestMethods(Context context, ENOICharacteristic revisedCharacteristic) throws Exception {

		MapList maplist = getConnectedTestMethods(context);
		StringList testMethods = new StringList();
		for (Iterator iterator = maplist.iterator(); iterator.hasNext();) {
			Map map = (Map) iterator.next();
			testMethods.add((String) map.get(DomainObject.SELECT_ID));
			String state = (String) map.get(DomainObject.SELECT_CURRENT);
			if(ENOCharacteristicEnum.CharacteristicStates.CHARACTERISTIC_MASTER_OBSOLETE.getState(context,ENOCharacteristicEnum.CharacteristicPolicy.CHARACTERISTIC_MASTER.getPolicy(context)).equals(state)) {
				revisedCharacteristic.disconnectTestMethod(context, (String) map.get(DomainObject.SELECT_ID));
			}
		}

	}
	
	
	/**
	 * Cleans this characteristic itself. The where clause keeps only test methods whose current
	 * state is literally Obsolete, and each one is disconnected separately through
	 * disconnectTestMethod.
	 */
	@Override
	public void disconnectObsoleteTestMethods(Context context) throws Exception {

		MapList maplist = getConnectedTestMethods(context, "current == 'Obsolete'");
		
		for (Iterator iterator = maplist.iterator(); iterator.hasNext();) {
			Map map = (Map) iterator.next();
			disconnectTestMethod(context, (String) map.get(DomainObject.SELECT_ID));
		}

	}

	/**
	 * Copy and revise post-processing are identical, and both end in replicateTestMethods on the
	 * new object.
	 */
	public void copyCharacteristicPostProcess(Context context, ENOICharacteristic copiedCharacteristic) throws Exception {
		replicateTestMethods(context, copiedCharacteristic);		
	}

	public void reviseCharacteristicPostProcess(Context context, ENOICharacteristic revisedCharacteristic) throws Exception {
		replicateTestMethods(context, revisedCharacteristic);		
	}

	/**
	 * The fluent setters from here on forward to the model and return this, which lets
	 * createCharacteristic and copyCharacteriticValues chain them ahead of a single commit.
	 * Setters that take a context pass it on; the others take only the value.
	 */
	@Override
	public ENOICharacteristic setCharacteristicTitle(Context context, String title) throws Exception {
		super.setTitle(context, title);
		return this;
	}

	@Override
	public ENOICharacteristic setCharacteristicRole(Context context, String role) throws Exception {
		super.setRole(context, role);
		return this;
	}

	@Override
	public ENOICharacteristic setCharacteristicValuationType(Context context, String valuationType) throws Exception {
		super.setValuationType(context, valuationType);
		return this;
	}

	@Override
	public ENOICharacteristic setCharacteristicPriority(Context context, String characteristicPriority) throws Exception {
		super.setPriority(context, characteristicPriority);
		return this;
	}
	
	@Override
	public ENOICharacteristic setCharacteristicDisplayUnit(Context context, String displayUnit) throws Exception {
		super.setDisplayUnit(context, displayUnit);
		return this;
	}

	/**
	 * All six value parts reach the model in one call, so the nominal value, bounds, inclusion
	 * flags and multi values are set together.
	 */
	@Override
	public ENOICharacteristic setCharacteristicParamValues(String nominalValue, String minValue, String maxValue, boolean isMinIncluded, boolean isMaxIncluded, StringList multiValues) {
		super.setCharacteristicValues(nominalValue, minValue, maxValue, isMinIncluded, isMaxIncluded, multiValues);
		return this;
	}

	@Override
	public ENOICharacteristic setSpecificationLimits(String lowerSpecificationLimitValue, String upperSpecificationLimitValue) {
		super.setSpecificationLimitValues(lowerSpecificationLimitValue, upperSpecificationLimitValue);
		return this;
	}

	@Override
	public ENOICharacteristic setRoutineReleaseLimits(String lowerRoutineReleaseLimitValue, String upperRoutineReleaseLimitValue) {
		super.setRoutineReleaseLimitValues(lowerRoutineReleaseLimitValue, upperRoutineReleaseLimitValue);
		return this;
	}
	
	@Override
	public ENOICharacteristic setExternalTestMethod(String externalTestMethodValue) {
		super.setExternalTM(externalTestMethodValue);
		return this;
	}

	@Override
	public ENOICharacteristic setCharacteristicNotes(String notesvalue) {
		super.setCharNotes(notesvalue);
		return this;
	}

	@Override
	public ENOICharacteristic setMeasurementPrecision(String characteristicPrecision) {
		super.setCharMeasurementPrecision(characteristicPrecision);
		return this;
	}

	@Override
	public ENOICharacteristic setMissedTargetAction(String characteristicmissedTargetAction) {
		super.setCharMissedTargetAction(characteristicmissedTargetAction);
		return this;
	}

	/**
	 * The three applies-to flags are plain booleans. copyCharacteriticValues copies them through
	 * the matching isAppliesto getters.
	 */
	@Override
	public ENOICharacteristic setAppliesToInProcess(boolean value) {
		super.setAppliestoInProcess(value);
		return this;
	}

	@Override
	public ENOICharacteristic setAppliesToBulk(boolean value) {
		super.setAppliestoBulk(value);
		return this;
	}

	@Override
	public ENOICharacteristic setAppliedToFinalPackage(boolean value) {
		super.setAppliestoFinalPackage(value);
		return this;
	}

	/**
	 * Returns true whenever delete completes. Any failure comes out as an exception, never as
	 * false.
	 */
	@Override
	public boolean deleteCharacteristic(Context context) throws Exception {
		delete(context);
		return true;
	}

	/**
	 * The context is not used; the id comes from the model.
	 */
	@Override
	public String getId(Context context) {
		return getId();
	}

	@Override
	public void commit(Context context) throws Exception {
		super.commit(context);
	}

	/**
	 * A null or empty list does nothing. Otherwise all ids are connected in one addRelatedObjects
	 * call over the characteristic test method relationship, which is the relationship
	 * getConnectedTestMethods follows outward from this object.
	 */
	@Override
	public void connectTestMethod(Context context, StringList testMethodIds) throws Exception {

		if (testMethodIds != null && !testMethodIds.isEmpty()) {
			String testMethodIdsArray[] = new String[testMethodIds.size()];
			testMethodIds.toArray(testMethodIdsArray);
			RelationshipType relType = new RelationshipType(ENOCharacteristicEnum.CharacteristicRelationships.CHARACTERISTIC_TEST_METHOD.getRelationship(context));
			addRelatedObjects(context, relType, true, testMethodIdsArray);
		}

	}

	/**
	 * Deletion runs in this order. First it checks Delete access on the domain object and throws a
	 * message carrying type, name and revision if access is missing. If the derived source is an
	 * obsolete characteristic master, it grants that source fromdisconnect access. It then deletes
	 * the wrapped parameter and revokes the grant in finally. Any failure inside the try,
	 * including the parameter delete, is rethrown as a FrameworkException that keeps only the
	 * original message.
	 */
	@Override
	public void delete(Context context) throws Exception {

		boolean isAccess = FrameworkUtil.hasAccess(context, domain, "Delete");
		if (!isAccess) {
			String errorMessage = MessageUtil.getMessage(context, null, "CharacteristicMaster.NoDelete.Access", new String[]{this.getType(),this.getCharacteristicName(), this.getRevision()}, null, context.getLocale(), "enoCharacteristicMasterStringResource");
			throw new CharacteristicMasterException(errorMessage);
		}
		boolean isAccessGranted = false;
		IPlmParameter param = getParam();
		String derivedCharacteristicIdSource = getDerivedSource(context);
		Set setOfValues = null;
		try
		{
			// An obsolete source master needs temporary disconnect access so the parameter can be deleted
			if (UIUtil.isNotNullAndNotEmpty(derivedCharacteristicIdSource) && CharacteristicMasterUtil.isKindOfType(context, derivedCharacteristicIdSource, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC_MASTER.getType(context)))
			{
				DomainObject dom = DomainObject.newInstance(context, derivedCharacteristicIdSource);
				String lifeCycle = dom.getInfo(context, SELECT_CURRENT);
				// The obsolete state name comes from the master policy and is compared ignoring
				// case. A source in any other state gets no extra access, and the delete goes
				// ahead unchanged.
				if(lifeCycle.equalsIgnoreCase(ENOCharacteristicEnum.CharacteristicStates.CHARACTERISTIC_MASTER_OBSOLETE.getState(context,ENOCharacteristicEnum.CharacteristicPolicy.CHARACTERISTIC_MASTER.getPolicy(context))))
				{
					setOfValues = new HashSet();
					setOfValues.add("fromdisconnect");
					CriteriaUtil.grantAccess(context, derivedCharacteristicIdSource, setOfValues);
					// The flag is set only after grantAccess returns, so finally revokes only a
					// grant that was actually made.
					isAccessGranted = true;
				}
			}
			param.delete(context);
		}
		catch(Exception e)
		{
			throw new FrameworkException(e.getMessage());
		}
		finally
		{
			if(isAccessGranted)
				CriteriaUtil.revokeAccess(context, derivedCharacteristicIdSource);
		}
	}

	public String getObjectName(Context context) {
		return getParam().getObjectName(context);
	}
	
	/**
	 * Any NullPointerException while reading, including one from a null wrapped parameter, yields
	 * an empty string instead of propagating.
	 */
	@Override
	public String getAggregatorId(Context context) throws Exception {
		String aggregatorId;
		IPlmParameter param = getParam();
		try
		{
			aggregatorId =  param.getAggregatorId(context);

		}catch(NullPointerException e)
		{
			return "";
		}
		return aggregatorId;
	}

	/**
	 * Two dimension accessors exist. This one asks the wrapped parameter for its knowledge type,
	 * while the no-argument one returns the model's string value.
	 */
	public IKweType getDimension(Context context) throws Exception {
		return getParam().getDimension(context);
	}

	@Override
	public String getDimension() {
		return super.getDimension();
	}

	
	@Override
	public String getMeasurementPrecision() {
		return super.getMeasurementPrecision();
	}
	
	@Override
	public String getOwner() {
		return super.getOwner();
	}

	/**
	 * Reads the title from the model, while setTitle below writes straight to the wrapped
	 * parameter.
	 */
	@Override
	public String getTitle(Context context) throws Exception {
		return super.getTitle();
	}

	@Override
	public void setTitle(Context context, String title) throws Exception {
		getParam().setTitle(context, title);
	}

	/**
	 * Returns the enum form from the model; getCharacteristicValuationType returns the string
	 * form.
	 */
	@Override
	public PLMParm_ValuationType getValuationType(Context context) throws Exception {
		return super.getParamValuationType();
	}

	/**
	 * To get the valuation type for the characteristic object.
	 * @return: return valuation type by value
	 * @throws Exception:
	 * Use getCharacteristicValuationType() instead
	 */
	
	@Deprecated
	public String getCharacteirsticValuationType() throws Exception {
		return super.getValuationType();
	}
	
	@Override
	public String getCharacteristicValuationType() throws Exception {
		return super.getValuationType();
	}

	/**
	 * The context is unused; the value is read from the model.
	 */
	public IKweValue getValue(Context context) throws Exception {
		return super.getValue();
	}

	/**
	 * Each valuate overload passes its value and the context to the wrapped parameter and returns
	 * that parameter's valuation status unchanged.
	 */
	public PLMParm_ValuationStatus valuate(Context context, int value) throws PLMParamUnsupportedException {
		return getParam().valuate(context, value);
	}

	public PLMParm_ValuationStatus valuate(Context context, double value) throws PLMParamUnsupportedException {
		return getParam().valuate(context, value);
	}

	public PLMParm_ValuationStatus valuate(Context context, String value) throws PLMParamUnsupportedException {
		return getParam().valuate(context, value);
	}

	public PLMParm_ValuationStatus valuate(Context context, boolean value) throws PLMParamUnsupportedException {
		return getParam().valuate(context, value);
	}

	/**
	 * Checking for a value and clearing it both act directly on the wrapped parameter.
	 */
	public boolean isValueSet(Context context) throws Exception {
		return getParam().isValueSet(context);
	}

	public void unset(Context context) throws Exception {
		getParam().unset(context);
	}

	/**
	 * Multi values and authorized values are exchanged as knowledge lists with the wrapped
	 * parameter, which reports each write as a valuation status.
	 */
	public PLMParm_ValuationStatus setMultiValues(Context context, IKweList values) throws PLMParamUnsupportedException, Exception {
		return getParam().setMultiValues(context, values);
	}

	public IKweList getMultiValues(Context context) throws PLMParamUnsupportedException, Exception {
		return getParam().getMultiValues(context);
	}

	public PLMParm_ValuationStatus setAuthorizedValues(Context context, IKweList values) throws PLMParamUnsupportedException, Exception {
		return getParam().setAuthorizedValues(context, values);
	}

	public IKweList getAuthorizedValues(Context context) throws PLMParamUnsupportedException, Exception {
		return getParam().getAuthorizedValues(context);
	}

	public PLMParm_ValuationStatus setMinValue(Context context, double value) throws PLMParamUnsupportedException, Exception {
		return getParam().setMinValue(context, value);
	}

	public PLMParm_ValuationStatus setMaxValue(Context context, double value) throws PLMParamUnsupportedException, Exception {
		return getParam().setMaxValue(context, value);
	}

	/**
	 * Sets both bounds and their range statuses in one call. The getters below read each bound and
	 * each status back separately from the wrapped parameter.
	 */
	public PLMParm_ValuationStatus setRange(Context context, double min, PLMParm_RangeStatus minStatus, double max, PLMParm_RangeStatus maxStatus) throws PLMParamUnsupportedException, Exception {
		return getParam().setRange(context, min, minStatus, max, maxStatus);
	}

	public PLMParm_RangeStatus getMinStatus(Context context) throws PLMParamUnsupportedException, Exception {
		return getParam().getMinStatus(context);
	}

	public double getMinValue(Context context) throws PLMParamUnsupportedException, Exception {
		return getParam().getMinValue(context);
	}

	public PLMParm_RangeStatus getMaxStatus(Context context) throws PLMParamUnsupportedException, Exception {
		return getParam().getMaxStatus(context);
	}

	public double getMaxValue(Context context) throws PLMParamUnsupportedException, Exception {
		return getParam().getMaxValue(context);
	}

	/**
	 * Unit accessors come in pairs: the context form returns the knowledge unit from the wrapped
	 * parameter, and the no-argument form returns the model's string.
	 */
	@Override
	public IKweUnit getDisplayUnit(Context context) throws Exception {
		return getParam().getDisplayUnit(context);
	}

	@Override
	public String getDisplayUnit() {
		return super.getDisplayUnit();
	}

	/**
	 * Writes a unit object to the parameter, unlike setCharacteristicDisplayUnit, which passes a
	 * string through the model.
	 */
	public void setDisplayUnit(Context context, IKweUnit unit) throws Exception {
		getParam().setDisplayUnit(context, unit);
	}

	/**
	 * Rejects an empty role through validateNonEmpty before writing it straight to the wrapped
	 * parameter.
	 */
	@Override
	public void setRole(Context context, String role) throws Exception {
		CharacteristicMasterUtil.validateNonEmpty(role, "Characteristic.Mandatory.Role.ErrorMsg");
		getParam().setRole(context, role);
	}

	@Override
	public String getRole(Context context) throws Exception {
		return getParam().getRole(context);
	}

	/**
	 * String forms of the value and dimension, plus the title and value writers, all delegate to
	 * the wrapped parameter.
	 */
	public String getParameterValue(Context context) throws Exception {
		return getParam().getParameterValue(context);
	}

	public String getParameterDimension(Context context) throws Exception {
		return getParam().getParameterDimension(context);
	}

	public void setParameterTitle(Context context, String title) throws Exception {
		getParam().setParameterTitle(context, title);
	}

	public void setParameterValue(Context context, String value) throws Exception {
		getParam().setParameterValue(context, value);
	}

	/**
	 * Lists the units of a dimension for a selection field. actualValues holds unit names and
	 * displayValues their localized names, index for index. Units lacking a symbol or a name are
	 * left out. The preference is read only on the first call in this class's lifetime and is
	 * reused from the static flags after that.
	 */
	public Map<String, StringList> getDisplayUnitsForDimension(Context context, String dimension) throws Exception
	{
		Map<String, StringList> displayUnitMap = new HashMap<String, StringList>();
		StringList actualValues = new StringList();
		StringList displayValues = new StringList();
		StringList symbols = new StringList();
		String pSymbol = "";
		boolean parameterPreferenceSet = false;

		if(isParameterUserPreferenceFetched)
		{
			parameterPreferenceSet = isParameterUserPreferenceSet;
		} else //First call: read the preference and cache it
		{
			parameterPreferenceSet = CharacteristicMasterUtil.isEnoviaParmaterUserPreferenceSet(context);
			isParameterUserPreferenceFetched = true;
			isParameterUserPreferenceSet = parameterPreferenceSet;
		}

		_log.debug("Logged in user set enovia display unit preference : "+parameterPreferenceSet);

		IKweDictionary kwedictionary =  KweInterfacesServices.getKweDictionary();
		IKweType dimensionType = kwedictionary.findType(context, dimension);
		List<IKweUnit> lstRelatedUnits = ParameterInterfacesServices.getRelatedUnits(context, dimensionType);

		// Symbols are kept in a third list only to locate the preferred unit; that list is not put
		// into the returned map.
		for(IKweUnit unit : lstRelatedUnits)
		{
			String pActualValue = unit.getSymbol();
			String unitName = unit.getName();
			String pDisplayValue = unit.getNLSName(context);
			unit.getName();

			if(pActualValue!=null && unitName!=null)
			{
				actualValues.add(unitName);
				displayValues.add(pDisplayValue);
				symbols.add(pActualValue);
			}
		}
		// When the preference is set, the preferred unit is moved to index 0 of both lists,
		// keeping them aligned.
		if(parameterPreferenceSet)
		{
			// Worked example: symbols [mm, m, km] with names [Millimeter, Meter, Kilometer] and
			// preferred symbol m give index 1, so actualValues becomes [Meter, Millimeter,
			// Kilometer]. If there is no preferred unit, or its symbol is not among the related
			// units, the listed order is kept.
			IKweUnit unit = ParameterInterfacesServices.getPreferredUnit(context, dimensionType);
			if(unit != null)
			{
				pSymbol = unit.getSymbol();
				int index = symbols.indexOf(pSymbol);
				if(index >= 0)
				{
					String actualValue = (String) actualValues.get(index);
					actualValues.remove(actualValue);
					actualValues.add(0, actualValue);
					String displayValue = (String) displayValues.get(index);
					displayValues.remove(displayValue);
					displayValues.add(0, displayValue);
				}
			}
		}
		displayUnitMap.put("actualValues", actualValues);
		displayUnitMap.put("displayValues", displayValues);
		return displayUnitMap;
	}

	/**
	 * Returns the localized dimension label from getDimensionNLS, or an empty string when the
	 * model has no dimension. getCharacteristicDimensionName returns the raw name instead.
	 */
	@Override
	public String getCharacteristicDimension(Context context) throws Exception {
		String value = "";
		String prop_Dim = getDimension();
		if(prop_Dim !=null)
			value = PlmParameterJPOServices.getDimensionNLS(context, prop_Dim);
		return value;
	}
	
	@Override
	public String getCharacteristicDimensionName (Context context) throws Exception {
		String value = "";
		value = getDimension();
		return value;
	}

	@Override
	public String getCharacteristicDisplayUnit(Context context) throws Exception {
		String value = "";
		value = getDisplayUnit();
		return value;
	}

	/**
	 * The value getters forward to the model with the context; getMultiValue maps to
	 * getMultiValueList.
	 */
	@Override
	public String getNominalValue(Context context) throws Exception {
		return super.getNominalValue(context);
	}

	@Override
	public String getMinimalValue(Context context) throws Exception {
		return super.getMinimalValue(context);
	}

	@Override
	public String getMaximalValue(Context context) throws Exception {
		return super.getMaximalValue(context);
	}

	@Override
	public StringList getMultiValue(Context context) throws Exception {
		return super.getMultiValueList(context);
	}
	
	/**
	 * Follows the test method relationship outward from this object, one level deep, for any type,
	 * with no where clauses. Each row carries basic selects, the title, the title and id of the
	 * active version target, and the connection id under id[connection], which
	 * disconnectTestMethods reads.
	 */
	@Override
	public MapList getConnectedTestMethods(Context context) throws Exception {
		StringList busSelects = StringList.create(
				SELECT_ID,
				SELECT_NAME,
				SELECT_REVISION,
				SELECT_OWNER,
				SELECT_DESCRIPTION,
				SELECT_ID,
				SELECT_CURRENT,
				SELECT_POLICY,
				SELECT_REVISION,
				SELECT_ORIGINATED,
				SELECT_MODIFIED,
				"latest",
				"physicalid",
				CriteriaUtil.stringConcat(ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context)),
				CriteriaUtil.stringConcat("from[",CommonDocument.RELATIONSHIP_ACTIVE_VERSION,"].to.",ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context)),
				CriteriaUtil.stringConcat("from[",CommonDocument.RELATIONSHIP_ACTIVE_VERSION,"].to.",DomainObject.SELECT_ID)
		);

		StringList relationshipSelects = StringList.create("id[connection]");
		MapList testMethodList = getRelatedObjects (context, ENOCharacteristicEnum.CharacteristicRelationships.CHARACTERISTIC_TEST_METHOD.getRelationship(context), "*", busSelects, relationshipSelects, false, true, (short) 1, "", "", 0);
		return testMethodList;
	}
	
	/**
	 * Same expansion, plus an object where clause; disconnectObsoleteTestMethods calls it with
	 * current == 'Obsolete'. Its selects leave out the modified date.
	 */
	public MapList getConnectedTestMethods (Context context, String whereClause) throws Exception {
		StringList busSelects = StringList.create(
				SELECT_ID,
				SELECT_NAME,
				SELECT_REVISION,
				SELECT_OWNER,
				SELECT_DESCRIPTION,
				SELECT_ID,
				SELECT_CURRENT,
				SELECT_POLICY,
				SELECT_REVISION,
				SELECT_ORIGINATED,
				"latest",
				"physicalid",
				CriteriaUtil.stringConcat(ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context)),
				CriteriaUtil.stringConcat("from[",CommonDocument.RELATIONSHIP_ACTIVE_VERSION,"].to.",ENOCharacteristicEnum.CharacteristicAttributes.TITLE.getAttributeSelect(context)),
				CriteriaUtil.stringConcat("from[",CommonDocument.RELATIONSHIP_ACTIVE_VERSION,"].to.",DomainObject.SELECT_ID)
		);

		StringList relationshipSelects = StringList.create("id[connection]");
		MapList testMethodList = getRelatedObjects (context, ENOCharacteristicEnum.CharacteristicRelationships.CHARACTERISTIC_TEST_METHOD.getRelationship(context), "*", busSelects, relationshipSelects, false, true, (short) 1, whereClause, "",0);
		return testMethodList;
	}

	@Override
	public ENOICharacteristic setCharacteristicDescription(String description) {
		super.setDescription(description);
		return this;
	}
	
	/**
	 * Delegates to the model's disconnect with the test method relationship name and the given
	 * test method id.
	 */
	@Override
	public  void disconnectTestMethod(Context context, String testMethodId) throws Exception 
	{
		super.disconnect(context, testMethodId, ENOCharacteristicEnum.CharacteristicRelationships.CHARACTERISTIC_TEST_METHOD.getRelationship(context),false);
	}
	
	/**
	 * Creates a derived characteristic relationship, passing this characteristic's id first and
	 * the derived one's id second, and returns the relationship object.
	 */
	@Override
	public ENOIDerivedCharacteristic connectDerivedCharacteritic(Context context, ENOICharacteristic derivedCharacteristic) throws FrameworkException {
		ENOIDerivedCharacteristic derivedCharacteristicRelObj = new DerivedCharacteristicIMPL(context);
		derivedCharacteristicRelObj.create(context, this.getId(), derivedCharacteristic.getId(context));
		return derivedCharacteristicRelObj;
	}

	/**
	 * Creates a parameter usage relationship with the item id first and this characteristic
	 * second, which is the reverse order of connectDerivedCharacteritic. The aggregation variant
	 * below uses the same order as this one.
	 */
	@Override
	public ENOIParameterUsage connectAsParameterUsageOnItem(Context context, String itemId) throws FrameworkException {
		ENOIParameterUsage parameterUsageObj = new ParameterUsageIMPL(context);
		parameterUsageObj.create(context,itemId, this.getId());
		return parameterUsageObj;
	}

	@Override
	public ENOIParameterAggregation connectAsParameterAggreagationOnItem(Context context, String itemId) throws FrameworkException {
		ENOIParameterAggregation parameterUsageObj = new ParameterAggregationIMPL(context);
		parameterUsageObj.create(context,itemId, this.getId());
		return parameterUsageObj;
	}

	/**
	 * Reads the connection id of the incoming parameter aggregation relationship through a
	 * to[...].id[connection] select and wraps it in a new aggregation object.
	 */
	@Override
	public ENOIParameterAggregation getParameterAggregation(Context context) throws FrameworkException {
		String select_rel = CriteriaUtil.stringConcat("to[",ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context),"].","id[connection]");
		String id = getInfo(context, select_rel);
		return new ParameterAggregationIMPL(context, id);
	}
	
	/**
	 * Searches every object of the characteristic type, not only those related to this one, using
	 * the caller's selects and where clause.
	 */
	public MapList getAllCharacteristics(Context context, StringList objectSelects, String whereClause) throws Exception {
		return super.findObjects(context, ENOCharacteristicEnum.CharacteristicType.CHARACTERISTIC.getType(context), objectSelects, whereClause);
	}
	
	/**
	 * Both usage queries follow the parameter usage relationship inward to this object, one level
	 * deep. This one limits the type to Part; the next one accepts any type.
	 */
	public MapList getParameterUsageParts(Context context, StringList objectSelects, String whereClause) throws Exception {
		return super.getRelatedObjects (context, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_USAGE.getRelationship(context), DomainConstants.TYPE_PART, objectSelects, null, true, false, (short) 1, whereClause, "", 0);
	}

	@Override
	public MapList getParameterUsageObjects (Context context, StringList objectSelects, String whereClause) throws Exception {
		return super.getRelatedObjects (context, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_USAGE.getRelationship(context), "*", objectSelects, null, true, false, (short) 1, whereClause, "", 0);
	}

	/**
	 * Expands derived characteristics through the model's overload with true and an empty where
	 * clause, then keeps only the id of each row.
	 */
	@Override
	public List<String> getDerivedCharacteristics(Context context) throws Exception {
		MapList derivedCharacteristicPlmParamterList = getDerivedCharacteristics(context, true, "");
		return CharacteristicMasterUtil.toList(derivedCharacteristicPlmParamterList, "id");
	}

	@Override
	public ENOICharacteristic setAttributeValues(Context context, Map<?, ?> attributeValues) throws Exception {
		super.setAttributeValues(context, attributeValues);
		return this;
	}
	
	/**
	 * Builds one field definition per attribute of the four characteristic interfaces applied to
	 * this object. Boolean attributes get two localized choices; other attributes use their
	 * declared choices. Any choices produce a combobox backed by a range program. Without choices,
	 * a timestamp gets date format, a single-value single-line attribute gets a textbox, and
	 * anything else gets a textarea.
	 */
	public MapList getCharacteristicUTAttributes (Context context) throws Exception {
		
		MapList characteristicUTAttributes = new MapList();

		StringList interfaceList = new StringList();
		interfaceList.add(ENOCharacteristicEnum.CharacteristicInterfaces.CHARACTERISTIC.getInterface(context));
		interfaceList.add(ENOCharacteristicEnum.CharacteristicInterfaces.CHARACTERISTIC_FORMULATION.getInterface(context));
		interfaceList.add(ENOCharacteristicEnum.CharacteristicInterfaces.OBSCURE_CHARACTERISTIC.getInterface(context));
		interfaceList.add(ENOCharacteristicEnum.CharacteristicInterfaces.CHARACTERISTIC_AGGREGATION.getInterface(context));

		for(Object characteristicUTAttributeName : CharacteristicMasterUtil.getCharacteristicUTAttributesFromAppliedInterfaces(context, getId(), interfaceList)) {
			AttributeType lAttributeType = null;
			String attributeName = (String) characteristicUTAttributeName;
			// Label key example: Characteristic Notes becomes
			// emxFramework.Attribute.Characteristic_Notes.
			String attributeLabel = "emxFramework.Attribute."+attributeName.replaceAll(" ", "_");
			Map<String, String> mapSettings = new HashMap<String, String>();
			Map<String, Object> attributeData = new HashMap<String, Object>();
			// Any failure is printed and rethrown as a plain Exception holding only the message,
			// and the attribute type is closed in finally.
			try {
				lAttributeType = new AttributeType(attributeName);
				lAttributeType.open(context);
				mapSettings.put("Registered Suite", "Framework");
				mapSettings.put("Editable", "true");
				StringList attributeChoices = new StringList();
				if(lAttributeType.getDataType(context).equals("boolean"))
				{
					attributeChoices = StringList.create(CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Boolean.true"),CharacteristicMasterUtil.getProperty(context, "CharacteristicMaster.Boolean.false"));

				}
				else
				{
					attributeChoices = lAttributeType.getChoices();
				}
				if(attributeChoices != null && !attributeChoices.isEmpty())
				{
					//static type condition
					mapSettings.put("Input Type", "combobox");
					mapSettings.put("Range Program", "ENOCharacteristicMasterUI");
					mapSettings.put("Range Function", "getUTAttributeRanges");
				}
				else
				{
					//pattern type condition
					if(lAttributeType.getDataType().equals("timestamp"))
					{
						mapSettings.put("format", "date");
					}
					else if((!lAttributeType.isMultiVal())&&(!lAttributeType.isMultiLine()))
					{
						mapSettings.put("Input Type", "textbox");
					}
					else
					{
						mapSettings.put("Input Type", "textarea");
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
				throw new Exception(e.getMessage());
			}finally {
				lAttributeType.close(context);
			}

			// These program, update and required settings are added to every field, whatever its
			// input type.
			mapSettings.put("Field Type", "program");
			mapSettings.put("program", "ENOCharacteristicMasterUI");
			mapSettings.put("function", "getCharacteristicUTAttributeValue");
			mapSettings.put("Update Program", "ENOCharacteristicMasterUI");
			mapSettings.put("Update Function", "updateCharacteristicUTAttributeValue");
			mapSettings.put("Required", "false");

			attributeData.put("name", attributeName);
			attributeData.put("type", "businessobject");
			attributeData.put("label", attributeLabel);
			attributeData.put("settings", mapSettings);
			characteristicUTAttributes.add(attributeData);
		}

		return characteristicUTAttributes;	
	}
	
	public String getCharacteristicUTAttributeValue(Context context, String attributeName) throws Exception {
		return super.gettAttributeValue(context, attributeName);
	}

	/**
	 * Writes one attribute through setAttributeValue and does not commit on its own.
	 */
	public void updateCharacteristicUTAttributeValue(Context context, String attributeName, String attributeValue) throws Exception {
		setAttributeValue(context, attributeName, attributeValue);
	}

	/**
	 * Gives the relationship the next free sequence number under the parent and commits it
	 * immediately. An aggregation is handled as an aggregation. Anything else is cast to a
	 * parameter usage, so any other relationship kind throws ClassCastException.
	 */
	@Override
	public void setSequenceOrder(Context context, String parentId, ENOIRelationship relationship) throws Exception {
		int nextAvailableSequenceOrder = CharacteristicMasterUtil.getNextAvailableSequenceOrder(context, parentId);
		if(relationship instanceof ENOIParameterAggregation){
			((ENOIParameterAggregation) relationship).setSequenceOrder(context, nextAvailableSequenceOrder);
			((ENOIParameterAggregation) relationship).commit(context);
		}else{			
			((ENOIParameterUsage) relationship).setSequenceOrder(context, nextAvailableSequenceOrder);
			((ENOIParameterUsage) relationship).commit(context);		
		}
	}

	/**
	 * Copies from characteristicObject onto this characteristic: custom interface attributes
	 * first, then title, description, priority as a string, unit, nominal, min, max, inclusion
	 * flags, multi values, both limit pairs, notes, precision, missed target action, the
	 * applies-to flags and the external test method. The final commit persists all of them.
	 * Category, role and dimension are not copied.
	 */
	@Override
	public void copyCharacteriticValues(Context context, ENOICharacteristic characteristicObject) throws Exception {
		setCustomInterfaceAttributes(context,characteristicObject);
		setCharacteristicTitle(context, characteristicObject.getTitle(context))
		.setCharacteristicDescription(characteristicObject.getDescription())
		.setCharacteristicPriority(context, String.valueOf(characteristicObject.getPriority()))
		.setCharacteristicDisplayUnit(context, characteristicObject.getCharacteristicDisplayUnit(context))
		.setCharacteristicParamValues(characteristicObject.getNominalValue(context), characteristicObject.getMinimalValue(context), characteristicObject.getMaximalValue(context),characteristicObject.isMinIncluded() ,characteristicObject.isMaxIncluded() ,characteristicObject.getMultiValue(context))
		.setSpecificationLimits(characteristicObject.getLowerSpecificationLimit(context), characteristicObject.getUpperSpecificationLimit(context))
		.setRoutineReleaseLimits(characteristicObject.getLowerRoutineReleaseLimit(context), characteristicObject.getUpperRoutineReleaseLimit(context))
		.setCharacteristicNotes(characteristicObject.getCharacteristicNotes())
		.setMeasurementPrecision(characteristicObject.getMeasurementPrecision())
		.setMissedTargetAction(characteristicObject.getMissedTargetAction())
		.setAppliesToInProcess(characteristicObject.isAppliestoInProcess())
		.setAppliesToBulk(characteristicObject.isAppliestoBulk())
		.setAppliedToFinalPackage(characteristicObject.isAppliestoFinalPackage())
		.setExternalTestMethod(characteristicObject.getExternalTestMethod(context))
		.commit(context);
		
	}

	/**
	 * Copies only the custom interface attributes, then commits.
	 */
	@Override
	public void setExtensionAttributes(Context context, ENOICharacteristic characteristicObject) throws Exception {
		setCustomInterfaceAttributes(context,characteristicObject);
		commit(context);
	}
	
	/**
	 * Copies custom attribute values from characteristicObject onto this characteristic. The
	 * attribute list comes from the shared cache. On a miss, the interface names are read from the
	 * property Characteristic.Preferences.CustomInterfaces, split on commas with empty entries
	 * kept. Each name is mapped to its schema name and skipped if that is empty, and the
	 * Characteristics interface is added. A FrameworkException is printed and not rethrown, so the
	 * remaining steps are skipped.
	 */
	private void setCustomInterfaceAttributes(Context context, ENOICharacteristic characteristicObject) throws Exception {
		StringList customInterfaceNames = new StringList();
		StringList interfaceAttributeList = new StringList();
		try {
			
			DomainObject characteristic = DomainObject.newInstance(context, characteristicObject.getId(context));
			Object localCache = CacheUtil.getCacheObject(context, "CustomAttributeList");
			if(localCache == null) {
				List<String> listOfValues = Stream.of(EnoviaResourceBundle.getProperty(context, "Characteristic.Preferences.CustomInterfaces").split(",", -1)).collect(Collectors.toList());
				if(listOfValues != null) {
					for(String interfaceName: listOfValues) {
						String schemaName = PropertyUtil.getSchemaProperty(context, interfaceName);
						if(!UIUtil.isNullOrEmpty(schemaName))
							customInterfaceNames.add(schemaName);
					}
				}
				customInterfaceNames.add("Characteristics");
				localCache = (StringList)getInterfaceAttributeList(context, customInterfaceNames);
			}
			// Values are read from the source object in one call and set on this object; the
			// callers do the commit.
			if(((StringList)localCache).size() > 0) {
				Map<String, String> finalMap = characteristic.getAttributeValues(context, (StringList)localCache);
				setAttributeValues(context, finalMap);	
			}
		}catch(FrameworkException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Fills the shared CustomAttributeList cache on a miss. For each interface, an MQL print of
	 * its attributes is split on commas and appended, and then each default characteristic
	 * attribute is removed once. For example, output A,B,Characteristic Notes leaves A and B.
	 * Exceptions are printed, and the list built so far is returned without being cached.
	 */
	private static StringList getInterfaceAttributeList(Context context, StringList interfaceName) throws FrameworkException {
		Object localCache = CacheUtil.getCacheObject(context, "CustomAttributeList");
		try {
			if(localCache == null) {
				localCache = new StringList();
				for(String interName: interfaceName) {
					String output = MqlUtil.mqlCommand(context,"print interface $1 select $2 dump", new String[] {interName, "attribute"});
					List<String> tempSL = Stream.of(output.split(",", -1)).collect(Collectors.toList());
					((StringList) localCache).addAll(tempSL);
				}
				for(String defaultAttributes : defaultCharacteristicAttributes) {
					((StringList) localCache).remove(defaultAttributes);
				}
				CacheUtil.setCacheObject(context, "CustomAttributeList", localCache);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return (StringList)localCache;
	}

	/**
	 * These return the inclusion flags as strings using a context; isMinIncluded and isMaxIncluded
	 * give the boolean form.
	 */
	@Override
	public String getMinimalIncluded(Context context) throws Exception {
		return super.getMinimalIncluded(context);
	}

	@Override
	public String getMaximalIncluded(Context context) throws Exception {
		return super.getMaximalIncluded(context);
	}

	@Override
	public ENOICharacteristic setCharacteristicCategory(Context context, String characteristicCategory) throws Exception {
		super.setCharCategory(context, characteristicCategory);
		return this;
	}

	@Override
	public String getCharacteristicCategory() {
		return super.getCharacteristicCategory();
	}

	@Override
	public String getDerivedSource() {
		return super.getDerivedSource();
	}

	 /**
	  * Reads the one aggregating object across the parameter aggregation relationship, using the
	  * caller's object and relationship selects.
	  */
	 @Override
	public Map<?, ?> getParameterAggregatorObject (Context context, StringList objectSelects, StringList relationshipSelects) throws Exception {    	
		Map<?, ?> map = super.getRelatedObject (context, ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context), false, objectSelects, relationshipSelects);
		return map;    		
	}

	/**
	 * An empty list means every connected test method, taking the id[connection] of each row.
	 * Otherwise, the connection id of each given test method is looked up. Blank connection ids
	 * are skipped, so an unconnected id is ignored. The disconnect runs as one call, and only when
	 * at least one id remains.
	 */
	@Override
	public void disconnectTestMethods(Context context, StringList testMethodIdsToDisconnect) throws Exception {
		StringList connectionIds = new StringList();
		if(testMethodIdsToDisconnect.isEmpty()){
			MapList resultList = getConnectedTestMethods(context);
			for (Iterator iterator = resultList.iterator(); iterator.hasNext();) {
				Map map = (Map) iterator.next();
				String connectionId =(String) map.get("id[connection]");
				if(UIUtil.isNotNullAndNotEmpty(connectionId)){
					connectionIds.add(connectionId);
				}
			}
		}else{
			for (Iterator iterator = testMethodIdsToDisconnect.iterator(); iterator.hasNext();) {
				String testMethodId = (String) iterator.next();
				String connectionId = RelationshipAbstractIMPL.getConnectionId(context,getId(),testMethodId, ENOCharacteristicEnum.CharacteristicRelationships.CHARACTERISTIC_TEST_METHOD.getRelationship(context));
				if(UIUtil.isNotNullAndNotEmpty(connectionId)){
					connectionIds.add(connectionId);
				}
			}
		}
		String[] connectionIdArray = CriteriaUtil.toStringArray(connectionIds);
		if(connectionIdArray.length > 0)
			DomainRelationship.disconnect(context, connectionIdArray, true);
	}

	/**
	 * Knowledge type form of the dimension, taken from the model.
	 */
	@Override
	public IKweType getPlmDimension() {
		return super.getPlmDimension();
	}

	/**
	 * The ForDisplayUnit getters convert through the model for the given unit; the limit variants
	 * also take the caller's parameter map.
	 */
	@Override
	public String getNominalValueForDisplayUnit(Context context, IKweUnit displayUnit) throws Exception {
		return super.getNominalValueForDisplayUnit(context,displayUnit);
	}

	@Override
	public String getMinimalValueForDisplayUnit(Context context, IKweUnit displayUnit) throws Exception {
		return super.getMinimalValueForDisplayUnit(context, displayUnit);
	}

	@Override
	public String getMaximalValueForDisplayUnit(Context context, IKweUnit displayUnit) throws Exception {
		return super.getMaximalValueForDisplayUnit(context, displayUnit);
	}

	public StringList getMultipleValuesForDisplayUnit(Context context, IKweUnit displayUnit) throws Exception {
		return super.getMultipleValueForDisplayUnit(context, displayUnit);
	}
	
	@Override
	public String getLowerSpecificationLimitValueForDisplayUnit(Context context,Map parameterMap ,IKweUnit displayUnit) throws Exception
	{
		return super.getLowerSpecificationLimitValueForDisplayUnit(context, parameterMap, displayUnit);
	}
	
	@Override
	public String getLowerRoutineReleaseLimitValueForDisplayUnit(Context context,Map parameterMap ,IKweUnit displayUnit) throws Exception
	{
		return super.getLowerRoutineReleaseLimitValueForDisplayUnit(context,parameterMap ,displayUnit);
	}
	@Override
	public String getUpperRoutineReleaseLimitValueForDisplayUnit(Context context,Map parameterMap ,IKweUnit displayUnit) throws Exception
	{
		return super.getUpperRoutineReleaseLimitValueForDisplayUnit(context,parameterMap ,displayUnit);
	}
	@Override
	public String getUpperSpecificationLimitValueForDisplayUnit(Context context,Map parameterMap ,IKweUnit displayUnit) throws Exception
	{
		return super.getUpperSpecificationLimitValueForDisplayUnit(context, parameterMap, displayUnit);
	}
	
	/**
	 * Plain limit getters; copyCharacteriticValues reads all four of them when copying.
	 */
	@Override
	public String getLowerSpecificationLimit(Context context) throws Exception
	{
		return super.getLowerSpecificationLimit(context);
	}

	@Override
	public String getLowerRoutineReleaseLimit(Context context) throws Exception
	{
		return super.getLowerRoutineReleaseLimit(context);
	}

	@Override
	public String getUpperRoutineReleaseLimit(Context context) throws Exception
	{
		return super.getUpperRoutineReleaseLimit(context);
	}

	@Override
	public String getUpperSpecificationLimit(Context context) throws Exception
	{
		return super.getUpperSpecificationLimit(context);
	}

	@Override
	public String getExternalTestMethod(Context context){
		return super.getExternalTestMethod(context);
	}

	@Override
	public boolean isMinIncluded() {
		return super.isMinIncluded();
	}

	@Override
	public boolean isMaxIncluded() {
		return super.isMaxIncluded();
	}

	@Override
	public String getPolicy() {
		return super.getPolicy();
	}

	/**
	 * The compare-to-standard value is set on the model; getCompareToStd reads it back.
	 */
	@Override
	public ENOICharacteristic setCompareToStandard(String compareToStandardValue) throws Exception {
		super.setCompareToStandardValue(compareToStandardValue);
		return this;
	}

	@Override
	public String getCompareToStd() throws Exception {
		return super.getCompareToStandard();
	}
	/**
	 * Returns the model's access list string.
	 */
	@Override
	public String getAccess() throws Exception {
		return super.getAccessList();
	}
}
