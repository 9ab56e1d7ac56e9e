/*
 * Turns symbolic schema keys into the names the schema actually uses, and builds select
 * expressions from them. A private enum holds one symbolic key per type, policy, relationship,
 * attribute, interface and expression. The public static final fields read each constant in one of
 * three forms: toString() gives the raw key, get() gives the name resolved through PSPropertyUtil,
 * and getAttributeSelect() wraps that name as attribute[...]. All of these run once, when the
 * class is initialized, so PSPropertyUtil must be able to resolve keys by then. The static helpers
 * join those strings into path selects that step across relationships.
 */
package com.lanvebex.enovia.performance_spec.dao.schema;

import com.lanvebex.enovia.performance_spec.dao.util.PSPropertyUtil;

/**
 * Only static members; callers read the fields and call the helpers without creating an instance.
 * Each field keeps the value it got at class load for as long as the class is loaded, so later
 * changes to the schema properties do not reach these constants.
 */
public class PSSchemaConst { 

    //DAO Symbolic Types
    public static final String SYM_TYPE_PERFORMANCESPEC = PerformanceSpecSchema.TYPE_PERFORMANCESPEC.toString();
    public static final String SYM_TYPE_PERFORMANCECHAR = PerformanceSpecSchema.TYPE_PERFORMANCECHAR.toString();

    /**
     * Each get() call goes through PSPropertyUtil.getSchemaProperty with the constant's key.
     * Storing the result here means the lookup happens once per field instead of on every use.
     */
    public static final String TYPE_MFGITEM = PerformanceSpecSchema.TYPE_MFGITEM.get();
    public static final String TYPE_PERFORMANCESPEC = PerformanceSpecSchema.TYPE_PERFORMANCESPEC.get();
    public static final String TYPE_PERFORMANCECHAR = PerformanceSpecSchema.TYPE_PERFORMANCECHAR.get();
    public static final String TYPE_MEASUREMENTCHAR =  PerformanceSpecSchema.TYPE_MEASUREMENTCHAR.get();
    public static final String TYPE_DESCRIPTIVECHAR = PerformanceSpecSchema.TYPE_DESCRIPTIVECHAR.get();  
    public static final String TYPE_VPMREFERENCE = PerformanceSpecSchema.TYPE_VPMREFERENCE.get();
    public static final String TYPE_RAWMATERIAL =PerformanceSpecSchema.TYPE_RAW_MATERIAL.get();       
    public static final String TYPE_TESTMETHODSPECIFICATION = PerformanceSpecSchema.TYPE_TESTMETHODSPECIFICATION.get();

    //DAO Policies
    public static final String SYM_POLICY_PERFORMANCESPEC = PerformanceSpecSchema.POLICY_PERFORMANCESPEC.toString();
    public static final String SYM_POLICY_PERFORMANCECHAR = PerformanceSpecSchema.POLICY_PERFORMANCECHAR.toString();

    public static final String POLICY_PERFORMANCESPEC = PerformanceSpecSchema.POLICY_PERFORMANCESPEC.get();
    public static final String POLICY_PERFORMANCECHAR = PerformanceSpecSchema.POLICY_PERFORMANCECHAR.get();

    //DAO Relationships
    public static final String SYM_REL_PERFORMANCESPECOF = PerformanceSpecSchema.REL_SPEC_TO_PP.toString();
    public static final String REL_PERFORMANCESPECOF = PerformanceSpecSchema.REL_SPEC_TO_PP.get();

    public static final String SYM_REL_PERFORMANCECHAR = PerformanceSpecSchema.REL_SPEC_TO_CHAR.toString();
    public static final String REL_PERFORMANCECHAR = PerformanceSpecSchema.REL_SPEC_TO_CHAR.get();

    /**
     * The test and used-on relationships get only a resolved name; there is no SYM_ field for
     * either.
     */
    public static final String REL_PERFORMANCETEST = PerformanceSpecSchema.REL_CHAR_TO_TM.get();

    public static final String REL_PERFORMANCESPEC_USEDON = PerformanceSpecSchema.REL_SPEC_TO_MFG.get();
    
    
    /**
     * Plain resolved attribute names, for reading or setting attribute values by name. The SELECT_
     * forms further down wrap the same names for use in select lists.
     */
    public static final String ATTR_TITLE = PerformanceSpecSchema.ATTR_TITLE.get();
    public static final String ATTR_CATEGORY = PerformanceSpecSchema.ATTR_CATEGORY.get();
    public static final String ATTR_NOTES =PerformanceSpecSchema.ATTR_NOTES.get();
    public static final String ATTR_SEQUENCE = PerformanceSpecSchema.ATTR_SEQUENCE.get();
    public static final String ATTR_PC_APPLIESTO = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_APPLIESTO.get();
    public static final String ATTR_MC_TARGET = PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_TARGET.get();
    public static final String ATTR_DC_TARGET = PerformanceSpecSchema.ATTR_DESCRIPTIVE_TARGET.get();
    public static final String ATTR_MC_UPPERROUTINE = PerformanceSpecSchema.ATTR_ROUTINERELEASElIMIT_UPPER.get();
    public static final String ATTR_MC_UPPERSPEC = PerformanceSpecSchema.ATTR_SPECIFICATIONLIMIT_UPPER.get();
    public static final String ATTR_PC_CHARPRECISION =  PerformanceSpecSchema.ATTR_PERFORMANCECHAR_CHARACTERISTICPRECISION.get();
    public static final String ATTR_MC_DIMENSION = PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_DIMENSION.get();
    public static final String ATTR_PC_GROUP = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_GROUP.get();
    public static final String ATTR_MC_LOWERROUTINE = PerformanceSpecSchema.ATTR_ROUTINERELEASELIMIT_LOWER.get();
    public static final String ATTR_MC_LOWERSPEC = PerformanceSpecSchema.ATTR_SPECIFICATIONLIMIT_LOWER.get();
    public static final String ATTR_PC_MANDATORY = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_MANDATORY.get();
    public static final String ATTR_MC_MAX = PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_MAX.get();
    /**
     * ATTR_PC_MAX_INCLUDED, ATTR_PC_AGGREGATE and ATTR_PC_MIN_INCLUDED read enum constants whose
     * keys equal those of ATTR_PC_ISMAXINCLUDED, ATTR_PC_ISAGGREGATE and ATTR_PC_ISMININCLUDED.
     * Each pair therefore resolves to the same string.
     */
    public static final String ATTR_PC_MAX_INCLUDED = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_MAX_INCLUDED.get();
    public static final String ATTR_PC_AGGREGATE = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_AGGREGATE.get();
    public static final String ATTR_MC_MIN = PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_MIN.get();
    public static final String ATTR_PC_MIN_INCLUDED = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_MIN_INCLUDED.get();
    public static final String ATTR_PC_MISSEDTARGETACTION = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_MISSEDTARGETACTION.get();
    public static final String ATTR_PC_OVERRIDEALLOWED = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_OVERRIDEALLOWEDONCHILD.get();
    public static final String ATTR_PC_PRIORITY = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_PRIORITY.get();
    public static final String ATTR_MC_STORAGEUNIT = PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_STORAGEUNIT.get();
    public static final String ATTR_PC_SUBGROUP = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_SUBGROUP.get();
    public static final String ATTR_MC_AUTHORIZEDVALUES =PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_AUTHORIZEDVALUES.get();
    public static final String ATTR_PC_ISAGGREGATE = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_ISAGGREGATE.get();
    public static final String ATTR_PC_ISMAXINCLUDED = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_ISMAXINCLUDED.get();
    public static final String ATTR_PC_ISMININCLUDED = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_ISMININCLUDED.get();
    
    /**
     * The "included" flags for the routine-release and specification limits are keyed under the
     * CharacteristicRoutineReleaseLimits and CharacteristicSpecificationLimits attribute families.
     * They are not keyed under MeasurementCharacteristic.
     */
    public static final String ATTR_MC_LOWERROUTINEINCLUDED = PerformanceSpecSchema.ATTR_ROUTINERELEASELIMIT_LOWERINCLUDED.get();
    public static final String ATTR_MC_UPPERROUTINEINCLUDED = PerformanceSpecSchema.ATTR_ROUTINERELEASELIMIT_UPPERINCLUDED.get();
    public static final String ATTR_MC_LOWERSPECINCLUDED = PerformanceSpecSchema.ATTR_SPECIFICATIONLIMIT_LOWERINCLUDED.get();
    public static final String ATTR_MC_UPPERSPECINCLUDED = PerformanceSpecSchema.ATTR_SPECIFICATIONLIMIT_UPPERINCLUDED.get();

    
    /**
     * Each select is "attribute[" + resolved name + "]". If attribute_Title resolved to Title,
     * SELECT_ATTR_TITLE would be "attribute[Title]".
     */
    public static final String SELECT_ATTR_TITLE = PerformanceSpecSchema.ATTR_TITLE.getAttributeSelect();
    public static final String SELECT_ATTR_CATEGORY = PerformanceSpecSchema.ATTR_CATEGORY.getAttributeSelect();
    public static final String SELECT_ATTR_NOTES = PerformanceSpecSchema.ATTR_NOTES.getAttributeSelect();
    public static final String SELECT_ATTR_SEQUENCE = PerformanceSpecSchema.ATTR_SEQUENCE.getAttributeSelect();
    public static final String SELECT_ATTR_PC_APPLIESTO = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_APPLIESTO.getAttributeSelect();
    public static final String SELECT_ATTR_MC_TARGET = PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_TARGET.getAttributeSelect();
    public static final String SELECT_ATTR_DC_TARGET = PerformanceSpecSchema.ATTR_DESCRIPTIVE_TARGET.getAttributeSelect();
    public static final String SELECT_ATTR_MC_UPPERROUTINE = PerformanceSpecSchema.ATTR_ROUTINERELEASElIMIT_UPPER.getAttributeSelect();
    public static final String SELECT_ATTR_MC_UPPERSPEC = PerformanceSpecSchema.ATTR_SPECIFICATIONLIMIT_UPPER.getAttributeSelect();
    public static final String SELECT_ATTR_PC_CHARPRECISION =  PerformanceSpecSchema.ATTR_PERFORMANCECHAR_CHARACTERISTICPRECISION.getAttributeSelect();
    public static final String SELECT_ATTR_MC_DIMENSION = PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_DIMENSION.getAttributeSelect();
    public static final String SELECT_ATTR_PC_GROUP = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_GROUP.getAttributeSelect();
    public static final String SELECT_ATTR_MC_LOWERROUTINE = PerformanceSpecSchema.ATTR_ROUTINERELEASELIMIT_LOWER.getAttributeSelect();
    public static final String SELECT_ATTR_MC_LOWERSPEC = PerformanceSpecSchema.ATTR_SPECIFICATIONLIMIT_LOWER.getAttributeSelect();
    public static final String SELECT_ATTR_PC_MANDATORY = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_MANDATORY.getAttributeSelect();
    public static final String SELECT_ATTR_MC_MAX = PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_MAX.getAttributeSelect();
    public static final String SELECT_ATTR_MC_MIN = PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_MIN.getAttributeSelect();
    public static final String SELECT_ATTR_PC_MISSEDTARGETACTION = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_MISSEDTARGETACTION.getAttributeSelect();
    public static final String SELECT_ATTR_PC_OVERRIDEALLOWED = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_OVERRIDEALLOWEDONCHILD.getAttributeSelect();
    public static final String SELECT_ATTR_PC_PRIORITY = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_PRIORITY.getAttributeSelect();
    public static final String SELECT_ATTR_MC_STORAGEUNIT = PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_STORAGEUNIT.getAttributeSelect();
    public static final String SELECT_ATTR_PC_SUBGROUP = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_SUBGROUP.getAttributeSelect();
    public static final String SELECT_ATTR_MC_AUTHORIZEDVALUES =PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_AUTHORIZEDVALUES.getAttributeSelect();
    public static final String SELECT_ATTR_PC_ISAGGREGATE = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_ISAGGREGATE.getAttributeSelect();
    public static final String SELECT_ATTR_PC_ISMININCLUDED = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_ISMININCLUDED.getAttributeSelect();
    public static final String SELECT_ATTR_PC_ISMAXINCLUDED = PerformanceSpecSchema.ATTR_PERFORMANCECHAR_ISMAXINCLUDED.getAttributeSelect();
    /**
     * SELECT_ATTR_CHANGE_ID exists only in select form; no plain ATTR_ field is declared for the
     * change id.
     */
    public static final String SELECT_ATTR_CHANGE_ID = PerformanceSpecSchema.ATTR_CHANGE_ID.getAttributeSelect();
    
    /**
     * These read the MeasurementCharacteristic.IsMinIncluded and IsMaxIncluded keys. They are
     * separate from SELECT_ATTR_PC_ISMININCLUDED and SELECT_ATTR_PC_ISMAXINCLUDED, which read
     * PerformanceChar keys.
     */
    public static final String SELECT_ATTR_MC_ISMININCLUDED = PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_ISMININCLUDED.getAttributeSelect();
    public static final String SELECT_ATTR_MC_ISMAXINCLUDED = PerformanceSpecSchema.ATTR_MEASUREMENTCHAR_ISMAXINCLUDED.getAttributeSelect();

        
    /**
     * Selects for the four limit inclusion flags. They match the ATTR_MC_*INCLUDED names, each
     * wrapped as attribute[...].
     */
    public static final String SELECT_ATTR_RRL_LOWERINCLUDED =   PerformanceSpecSchema.ATTR_ROUTINERELEASELIMIT_LOWERINCLUDED.getAttributeSelect();
    public static final String SELECT_ATTR_RRL_UPPERINCLUDED = PerformanceSpecSchema.ATTR_ROUTINERELEASELIMIT_UPPERINCLUDED.getAttributeSelect();
    public static final String SELECT_ATTR_SL_LOWERINCLUDED =    PerformanceSpecSchema.ATTR_SPECIFICATIONLIMIT_LOWERINCLUDED.getAttributeSelect();
    public static final String SELECT_ATTR_SL_UPPERINCLUDED =    PerformanceSpecSchema.ATTR_SPECIFICATIONLIMIT_UPPERINCLUDED.getAttributeSelect();
    /**
     * Resolved names of the two limit interfaces and of the two expressions keyed to disabling
     * those limits on measurement characteristics.
     */
    public static final String  INTERFACE_CHAR_RRL =PerformanceSpecSchema.INTERFACE_CHAR_RRL.get();
    public static final String  INTERFACE_CHAR_SL =PerformanceSpecSchema.INTERFACE_CHAR_SL.get();  
    public static final String  EXPR_DISABLE_RRL_ON_MC =PerformanceSpecSchema.EXPR_DISABLE_RRL_ON_MC.get();
    public static final String  EXPR_DISABLE_SL_ON_MC =PerformanceSpecSchema.EXPR_DISABLE_SL_ON_MC.get();    
    
    /**
     * Prefixes attrName with "to.", so the select reads from the object at the to end of a
     * relationship. For example, "attribute[Title]" becomes "to.attribute[Title]". String.concat
     * throws NullPointerException if attrName is null.
     */
    public static String toAttrSelect(String attrName) {
    	return "to.".concat(attrName);
    }
    
    /**
     * Same as toAttrSelect, but with the "from." prefix for the object at the from end of a
     * relationship.
     */
    public static String fromAttrSelect(String attrName) {
    	return "from.".concat(attrName);
    }
    
    /**
     * Follows relName outward from the current object and reads attrName on the target. For
     * example, ("R", "name") gives "from[R].to.name". The relationship name goes in as passed, so
     * callers should pass a resolved name such as REL_PERFORMANCECHAR, not a SYM_ key.
     */
    public static String fromRelToSelect(String relName,String attrName) {
    	return "from[".concat(relName).concat("].to.").concat(attrName);
    }
    
    /**
     * The reverse of fromRelToSelect: ("R", "name") gives "to[R].from.name", reading attrName on
     * the object that points at the current one.
     */
    public static String toRelFromSelect(String relName,String attrName) {
    	return "to[".concat(relName).concat("].from.").concat(attrName);
    }
    /**
     * attrName is read on the PerformanceSpecOf relationship itself, not on the object across it.
     * If that relationship resolved to X, passing "attribute[Title]" would give
     * "to[X].attribute[Title]". REL_PERFORMANCESPECOF is already set because static fields are
     * initialized before any static method can run.
     */
    public static String toPSpecOfRelSel(String attrName) {
        return "to[".concat(REL_PERFORMANCESPECOF).concat("].").concat(attrName);
    }
    
    /**
     * The from-side counterpart of toPSpecOfRelSel: "from[" + resolved PerformanceSpecOf name +
     * "]." + attrName.
     */
    public static String fromPSpecOfRelSel(String attrName) {
        return "from[".concat(REL_PERFORMANCESPECOF).concat("].").concat(attrName);
    }

    /**
     * Same shape as toPSpecOfRelSel, using the resolved PerformanceChar relationship name.
     */
    public static String toPCharRelSel(String attrName) {
        return "to[".concat(REL_PERFORMANCECHAR).concat("].").concat(attrName);
    }
    
    /**
     * The from-side selector on the PerformanceChar relationship: "from[" + resolved name + "]." +
     * attrName.
     */
    public static String fromPCharRelSel(String attrName) {
        return "from[".concat(REL_PERFORMANCECHAR).concat("].").concat(attrName);
    }

    /**
     * Private, so outside code reaches the schema only through the fields and helpers above. The
     * constant names are this class's own labels; what gets resolved is the string key each
     * constant is given.
     */
    private enum PerformanceSpecSchema 
    {
    	TYPE_PERFORMANCESPEC("type_PerformanceSpec"),
    	TYPE_PERFORMANCECHAR("type_PerformanceChar"),
    	TYPE_MEASUREMENTCHAR("type_MeasurementCharacteristic"),
    	TYPE_DESCRIPTIVECHAR("type_DescriptiveCharacteristic"),
    	TYPE_RAW_MATERIAL("type_Raw_Material"),
    	TYPE_VPMREFERENCE("type_VPMReference"),
    	TYPE_TESTMETHODSPECIFICATION("type_TestMethodSpecification"),
    	TYPE_MFGITEM("type_DELFmiFunctionReference"),
    	ATTR_TITLE("attribute_Title"),
    	ATTR_CATEGORY("attribute_PerformanceSpec.Category"),
    	ATTR_NOTES("attribute_Notes"),
    	ATTR_SEQUENCE("attribute_PerformanceChar.Sequence"),
    	ATTR_PERFORMANCECHAR_APPLIESTO("attribute_PerformanceChar.AppliesTo"),
    	ATTR_MEASUREMENTCHAR_TARGET("attribute_MeasurementCharacteristic.Target"),
    	ATTR_DESCRIPTIVE_TARGET("attribute_DescriptiveCharacteristic.Target"),
    	ATTR_ROUTINERELEASElIMIT_UPPER("attribute_CharacteristicRoutineReleaseLimits.Upper"),
    	ATTR_SPECIFICATIONLIMIT_UPPER("attribute_CharacteristicSpecificationLimits.Upper"),
    	ATTR_PERFORMANCECHAR_CHARACTERISTICPRECISION("attribute_MeasurementCharacteristic.CharacteristicPrecision"),
    	ATTR_MEASUREMENTCHAR_DIMENSION("attribute_MeasurementCharacteristic.Dimension"),
    	ATTR_PERFORMANCECHAR_GROUP("attribute_PerformanceChar.Group"),
    	ATTR_ROUTINERELEASELIMIT_LOWER("attribute_CharacteristicRoutineReleaseLimits.Lower"),
    	ATTR_SPECIFICATIONLIMIT_LOWER("attribute_CharacteristicSpecificationLimits.Lower"),
    	ATTR_PERFORMANCECHAR_MANDATORY("attribute_PerformanceChar.Mandatory"),
    	ATTR_MEASUREMENTCHAR_MAX("attribute_MeasurementCharacteristic.Max"),
    	ATTR_PERFORMANCECHAR_MAX_INCLUDED("attribute_PerformanceChar.IsMaxIncluded"),
    	ATTR_PERFORMANCECHAR_AGGREGATE("attribute_PerformanceChar.IsAggregate"),
    	ATTR_MEASUREMENTCHAR_MIN("attribute_MeasurementCharacteristic.Min"),
    	ATTR_PERFORMANCECHAR_MIN_INCLUDED("attribute_PerformanceChar.IsMinIncluded"),
    	ATTR_PERFORMANCECHAR_MISSEDTARGETACTION("attribute_PerformanceChar.MissedTargetAction"),
    	ATTR_PERFORMANCECHAR_OVERRIDEALLOWEDONCHILD("attribute_PerformanceChar.OverrideAllowedOnChild"),
    	ATTR_PERFORMANCECHAR_PRIORITY("attribute_PerformanceChar.Priority"),
    	ATTR_MEASUREMENTCHAR_STORAGEUNIT("attribute_MeasurementCharacteristic.UnitOfMeasure"),
    	ATTR_PERFORMANCECHAR_SUBGROUP("attribute_PerformanceChar.SubGroup"),
    	ATTR_MEASUREMENTCHAR_AUTHORIZEDVALUES("attribute_MeasurementCharacteristic.AuthorizedValues"),
    	ATTR_PERFORMANCECHAR_ISAGGREGATE("attribute_PerformanceChar.IsAggregate"),
    	ATTR_PERFORMANCECHAR_ISMAXINCLUDED("attribute_PerformanceChar.IsMaxIncluded"),
    	ATTR_PERFORMANCECHAR_ISMININCLUDED("attribute_PerformanceChar.IsMinIncluded"),
    	ATTR_MEASUREMENTCHAR_ISMININCLUDED("attribute_MeasurementCharacteristic.IsMinIncluded"),
    	ATTR_MEASUREMENTCHAR_ISMAXINCLUDED("attribute_MeasurementCharacteristic.IsMaxIncluded"),
    	ATTR_ROUTINERELEASELIMIT_LOWERINCLUDED("attribute_CharacteristicRoutineReleaseLimits.IsLowerIncluded"),
    	ATTR_ROUTINERELEASELIMIT_UPPERINCLUDED("attribute_CharacteristicRoutineReleaseLimits.IsUpperIncluded"),
    	ATTR_SPECIFICATIONLIMIT_LOWERINCLUDED("attribute_CharacteristicSpecificationLimits.IsLowerIncluded"),
    	ATTR_SPECIFICATIONLIMIT_UPPERINCLUDED("attribute_CharacteristicSpecificationLimits.IsUpperIncluded"),
    	
    	/**
    	 * The change-id key, read above only through getAttributeSelect.
    	 */
    	ATTR_CHANGE_ID("attribute_ChangeId"),        
    	
    	REL_SPEC_TO_PP("relationship_PerformanceSpecOf"),
    	REL_SPEC_TO_CHAR("relationship_PerformanceChar"),
    	REL_CHAR_TO_TM("relationship_PerformanceTest"),
    	REL_SPEC_TO_MFG("relationship_PerformanceSpecUsedOn"),
    	POLICY_PERFORMANCESPEC("policy_PerformanceSpec"),
    	POLICY_PERFORMANCECHAR("policy_PerformanceChar"),
    	INTERFACE_CHAR_RRL("interface_CharacteristicRoutineReleaseLimits"),
    	INTERFACE_CHAR_SL("interface_CharacteristicSpecificationLimits"),
    	EXPR_DISABLE_RRL_ON_MC("expression_DisableRoutineReleaseLimitsOnMeasurementCharacteristic"),
    	EXPR_DISABLE_SL_ON_MC("expression_DisableSpecificationLimitsOnMeasurementCharacteristic");
    	
    	/**
    	 * The symbolic key passed to PSPropertyUtil. It is final, so a constant's key cannot
    	 * change after the enum is initialized.
    	 */
    	private final String _name;
    	
    	PerformanceSpecSchema(String name) {
			_name = name;
		}
    	
    	/**
    	 * Calls the property lookup afresh on each call and keeps nothing. Caching happens only in
    	 * the outer class's static final fields.
    	 */
    	public String get() {
    		return PSPropertyUtil.getSchemaProperty(_name);
    	}

        /**
         * Passes "policy", the given state and this constant's key to the three-argument
         * getSchemaProperty overload. It is meant for policy constants when asking for one of
         * their state names.
         */
        public String getState(String state) {
            return PSPropertyUtil.getSchemaProperty("policy", state, _name);
        }
    	
    	/**
    	 * Returns the key rather than the enum constant name. This is what gives every SYM_ field
    	 * its value, so changing it would change all of them.
    	 */
    	@Override
    	public String toString() {
    		return _name;
    	}
    	
    	/**
    	 * Builds the select from the resolved name. It calls get(), so it does a fresh lookup each
    	 * time and does not use a cached value.
    	 */
    	public String getAttributeSelect() {
    		return "attribute[" + this.get() + "]";
    	}        
    }
}
