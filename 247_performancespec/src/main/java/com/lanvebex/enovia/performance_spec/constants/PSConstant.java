/*
 * Holds the string constants shared by the performance-spec code: JSON field names, pieces of
 * select expressions, dotted message-resource keys, NLS key prefixes, lifecycle state names, mask
 * names and one fixed list of allowed precision steps. The class keeps no state and has no
 * methods, so every value is read directly as a static field. Each String here is a compile-time
 * constant, so Java copies its value into each class that uses it, and changing a value needs
 * those classes recompiled. Some constants share a value, so two names can stand for the same key.
 */
package com.lanvebex.enovia.performance_spec.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java still supplies a
 * public no-argument one, though an instance carries nothing beyond the static fields.
 */
public final class PSConstant {
    
    //Generic
    public static final String PHYSICAL_ID = "physicalid";
    public static final String LOGICAL_ID = "logicalid";
    public static final String MAJOR_ID = "majorid"; 
    public static final String REVISION_ID = "revisionid";
    public static final String ID = "id";
    public static final String DATA = "data";
    public static final String STATUSCODE = "statusCode";
    public static final String MESSAGE = "message";
    public static final String ERROR_MESSAGE = "errorMessage";
    public static final String ERROR_CODE = "errorCode";
    public static final String SUCCESS = "success";
    
    //Create PerformanceSpec
    public static final String INTERFACE = "interface";
    public static final String CHARACTERISTICS = "characteristics";
    public static final String PERFORMANCESPEC = "performanceSpec";
    public static final String PERFORMANCECHAR = "performanceChar";
    public static final String ADDITIONALATTRIBUTES = "additionalAttributes";
    public static final String DIMENSION = "dimension";
    public static final String STORAGEUNIT = "storageUnit";
    public static final String MISSEDTARGETACTION = "missedTargetAction";
    public static final String MANDATORY = "mandatory";
    public static final String UPPERROUTINERELEASELIMIT = "upperRoutineReleaselimit";
    public static final String UPPERSPECIFICATIONLIMIT = "upperSpecificationLimit";
    public static final String OVERRIDEALLOWEDONCHILD = "overrideAllowedOnChild";
    public static final String TARGET = "target";
    public static final String MAX = "max";
    public static final String MIN = "min";
    public static final String PRIORITY = "priority";
    public static final String PRECISION = "precision";
    public static final String SUBGROUP = "subGroup";
    public static final String LOWERSPECIFICATIONLIMIT = "lowerSpecificationLimit";
    public static final String LOWERROUTINERELEASELIMIT = "lowerRoutineReleaseLimit";
    public static final String APPLIESTO = "appliesTo";
    public static final String EXTENSIONS = "extensions";
    public static final String SEQUENCE = "sequence";
    public static final String AUTHORIZEDVALUES = "authorizedValues";
    /**
     * Unlike the camelCase keys around it, this value is upper-case with underscores and is the
     * same text as the constant's name.
     */
    public static final String USER_DEFINED_UNIT = "USER_DEFINED_UNIT";
    public static final String IS_AGGREGATE = "isAggregate";
    public static final String IS_MAX_INCLUDED = "isMaxIncluded";
    public static final String IS_MIN_INCLUDED = "isMinIncluded";
    /**
     * The value contains a space, so it must be used exactly as written wherever it serves as a
     * key or name.
     */
    public static final String CHANGE_ID = "Change Id";
    public static final String OPEN_BRACKET = "[";
    public static final String CLOSED_BRACKET = "]";
    public static final String DOT =".";
    /**
     * These pieces build an attribute select: ATTRIBUTE_OF + "Title" + CLOSED_BRACKET + DOT_VALUE
     * gives "attribute[Title].value", the same text as ATTR_TITLE below.
     */
    public static final String ATTRIBUTE_OF = "attribute[";
    public static final String DOT_VALUE = ".value";
    public static final String DISPLAY_NAME = "displayName";
    /**
     * dbName and nlsLabel keep lower-case constant names, and each value is the same text as its
     * name.
     */
    public static final String dbName = "dbName";
    public static final String nlsLabel = "nlsLabel";
    public static final String TYPE = "type";
    public static final String TYPE_DISPLAY_NAME = "typeDisplayName";
    public static final String NAME = "name";
    public static final String REV = "revision";
    public static final String OWNER = "owner";
    public static final String ATTR = "attribute";
    public static final String TITLE = "title";
    public static final String NOTES = "notes";
    public static final String CATEGORY = "category";
    public static final String GROUP = "group";
    public static final String POLICY = "policy";
    public static final String POLICY_DISPLAY_NAME = "policyDisplayName";
    public static final String CURRENT = "current";
    public static final String RELATIONSHIP = "relationship";
    public static final String RELATIONSHIP_DISPLAY_NAME = "relationshipDisplayName";
    public static final String ENO_CSRF_TOKEN = "ENO_CSRF_TOKEN";
    public static final String SECURITY_CONTEXT = "SecurityContext";

    //Error message keys
    public static final String RESEQ_FAIL = "enoPerformanceSpec.Success.PerformanceCharReSeqProcessingFailed";
    /**
     * Keys are matched as exact text, and the failure keys RESEQ_FAIL, NO_CONNECTION,
     * SPEC_MODIFY_FAIL, CHAR_DELETE_FAIL and SPEC_DELETE_FAIL sit under the same Success segment
     * as the success keys. The group segment alone therefore does not tell success from failure.
     */
    public static final String INVALID_SEQ_NUM = "enoPerformanceSpec.Success.PerformanceCharSequenceInvalid";
    public static final String NO_CONNECTION = "enoPerformanceSpec.Success.PerformanceCharSpecNoConn";
    public static final String NO_LICENSE = "enoPerformanceSpec.Exceptions.NotAuthorized";
    public static final String CANNOT_CLEAR_MAND = "enoPerformanceSpec.Exceptions.CannotClearMandatoryAttributes";
    public static final String INVALID_INPUT = "enoPerformanceSpec.Exceptions.invalidInputs";
    public static final String SPEC_MODIFY_PASS = "enoPerformanceSpec.Success.PerformanceSpecModifySuccess";
    public static final String SPEC_MODIFY_FAIL = "enoPerformanceSpec.Success.PerformanceSpecModifyFailed";
    public static final String CHAR_DELETE_PASS = "enoPerformanceSpec.Success.PerformanceCharDeleteSuccess";
    public static final String CHAR_DELETE_FAIL = "enoPerformanceSpec.Success.PerformanceCharDeleteFailed";
    public static final String SPEC_DELETE_PASS = "enoPerformanceSpec.Success.PerformanceSpecDeleteSuccess";
    public static final String SPEC_DELETE_FAIL = "enoPerformanceSpec.Success.PerformanceSpecDeleteFailed";
    public static final String RE_SEQ_PASS = "enoPerformanceSpec.Success.PerformanceCharReSeqSuccess";
    public static final String INTERNAL_ERROR = "enoPerformanceSpec.Exceptions.InternalServerError";
    public static final String BAD_REQUEST = "enoPerformanceSpec.Exceptions.BadRequest";
    	
    // Create Performance Characteristic
    public static final String INVALID_DIMENSION = "enoPerformanceSpec.CreatePerformanceChar.InvalidDimension";
    public static final String INCOMPLATIBLE_UNIT = "enoPerformanceSpec.CreatePerformanceChar.IncompatibleUnit";
    
    //Nls
    public static final String DIM_NLS_PREFIX = "emxFramework.Dimension.";
    /**
     * Both NLS prefixes end in a dot, so a name can be appended directly. For example,
     * DIM_NLS_PREFIX + "X" gives "emxFramework.Dimension.X", while UNITS_NLS_PREFIX + "X" gives
     * "emxFramework.Range.Dimension.X".
     */
    public static final String UNITS_NLS_PREFIX = "emxFramework.Range.Dimension.";
    
    //state 
    public static final String STATE_FROZEN = "FROZEN";
    public static final String STATE_RELEASED = "RELEASED";
    public static final String STATE_OBSOLETE = "OBSOLETE";
    /**
     * State names are upper-case, and the in-work state carries an underscore. NONE and ANY sit
     * beside them as plain upper-case words.
     */
    public static final String STATE_INWORK = "IN_WORK";
    public static final String NONE = "NONE";
    public static final String ANY = "ANY";
    
    // Nls strings
    public static final String X3DSPACE_STRING_RESOURCE = "x3DSpaceNlsResources";
	/**
	 * This is the leading segment shared by both NLS prefixes above, without their trailing dot.
	 */
	public static final String NLS_emx_Prefix = "emxFramework";    
	
    //Characteristics
    public static final String MC_CHAR_TYPE = "MeasurementCharacteristic";
    public static final String DC_CHAR_TYPE = "DescriptiveCharacteristic";
    public static final String KIND_VPMRef = "type.kindof[VPMReference]";
    public static final String DSCHAR = "dschar";

    // Get PerformanceSpec
    public static final String INCLUDE_LOWERSPECLIMIT = "isLowerSpecificationLimitIncluded";
    public static final String INCLUDE_UPPERSPECLIMIT = "isUpperSpecificationLimitIncluded";
    public static final String INCLUDE_LOWERROUTINELIMIT = "isLowerRoutineReleaseLimitIncluded";
    public static final String INCLUDE_UPPERROUTINELIMIT = "isUpperRoutineReleaseLimitIncluded";
    public static final String UOM = "unitOfMeasure";
    public static final String UOM_ID= "unitOfMeasureId";
    public static final String CREATED = "created";
    public static final String COLLABSPACE = "collabspace";
    public static final String CESTAMP = "cestamp";
    public static final String TESTMETHODS = "testMethods";
    public static final String IDENTIFIER = "identifier";
    public static final String ISLAST = "islast";
    /**
     * ISLAST and ISLATEST differ in letter case: "islast" is all lower-case and "isLatest" is
     * camelCase. Keys compared as text must therefore match case exactly.
     */
    public static final String ISLATEST="isLatest";
    /**
     * SELECT_TITLE is the attribute select without a suffix; ATTR_TITLE below is the same select
     * with ".value" appended.
     */
    public static final String SELECT_TITLE="attribute[Title]";
    public static final String lowerValue="lowerValue";
	public static final String lowerInclusive = "lowerInclusive";
	public static final String upperValue = "upperValue";
	public static final String upperInclusive = "upperInclusive";
	/**
	 * ERROR_MSG holds the same value as ERROR_MESSAGE, so either constant yields the key
	 * "errorMessage".
	 */
	public static final String ERROR_MSG = "errorMessage";
	public static final String ATTR_NOTES = "attribute[Notes].value";
	public static final String ATTR_TITLE = "attribute[Title].value";
	/**
	 * Unlike Title and Notes, the attribute name inside these brackets itself contains a dot.
	 */
	public static final String ATTR_CATEGORY = "attribute[PerformanceSpec.Category].value";
	
	//ExportPerformanceSpec
	public static final String STATE = "state";
	
	//Enum
	public static final String BASIC_MASK = "Base_Mask";
	/**
	 * The three mask values are capitalised words joined by underscores, each ending in "_Mask".
	 */
	public static final String DEATAILS_MASK = "Details_Mask";
	public static final String ALL_MASK = "All_Mask";
	public static final String TOTAL_ITMES="totalItems";
	public static final String MEMBER="member";
	public static final String DESCRIPTION="description";
	public static final String DIMENSIONID="dimensionId";
	public static final String UNIT="unit";
	
	public static final String SOURCE = "source";
	public static final String RELATIVE_PATH = "relativePath";
	
	
	/**
	 * The keys from here down use the singular "Exception" segment, while NO_LICENSE,
	 * INVALID_INPUT and the other earlier keys use the plural "Exceptions". The exact spelling is
	 * part of each key.
	 */
	public static final String ERR_NOT_VPMReferenceType = "enoPerformanceSpec.Exception.InvalidVPMReferencePhysicalID";
	public static final String ERR_NOT_INWORK = "enoPerformanceSpec.Exception.UnsupportedVPMReferenceState";
    public static final String ERR_MISSING_MAND_INFO = "enoPerformanceSpec.Exception.CreatePerformanceSpec.MandatoryInputMissing";
	public static final String PRIORITY_NOTVALID = "enoPerformanceSpec.Exception.InvalidPrioty";
	
	public static final String INVALID_UNIT = "enoPerformanceSpec.Exception.InvalidUnit";
	 public static final String TITLE_IS_BLANK = "enoPerformanceSpec.Exception.TitleIsBlank";

	
	public static final String PRECISION_NOTVALID = "enoPerformanceSpec.Exception.InvalidPrecision";
	public static final String LIMIT_INCLUSIVES_ERROR = "enoPerformanceSpec.Exception.LimitInclusivesError";

	/**
	 * Holds ten decimal steps from 10^-1 down to 10^-10, where index i holds 10^-(i+1), so index 2
	 * is "0.001". The unmodifiable wrapper makes add, remove and set throw
	 * UnsupportedOperationException, so the shared list cannot change at run time. Membership
	 * tests compare text, so "0.010" or "1E-2" are not found even though they equal a listed
	 * number.
	 */
	public static final List<String> PRECISION_LIST = Collections.unmodifiableList(Arrays.asList("0.1", "0.01", "0.001", "0.0001", "0.00001","0.000001","0.0000001","0.00000001","0.000000001","0.0000000001"));
	
	//testMethods
	public static final String INVALID_TESTMETHODS = "enoPerformanceSpec.Exception.InvalidTestMethods";
	public static final String INVALID_DIMENSION_UNIT = "enoPerformanceSpec.Exception.InvalidDimensionOrUnit";
	public static final String DIMENSION_MOD_NOTALLOWED = "enoPerformanceSpec.Exception.ModDimensionNotAllowed"; 
	
	/**
	 * Like DOT_VALUE, this suffix starts with a dot and appends directly: ATTRIBUTE_OF + "Title" +
	 * CLOSED_BRACKET + IPVALUE gives "attribute[Title].inputvalue".
	 */
	public static final String IPVALUE=".inputvalue";
}
