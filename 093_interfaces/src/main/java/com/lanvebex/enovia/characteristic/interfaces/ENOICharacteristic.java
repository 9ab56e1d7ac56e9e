package com.lanvebex.enovia.characteristic.interfaces;

import com.lanvebex.enovia.criteria.interfaces.ENOIRelationship;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.parameter_interfaces.IPlmParameter;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Characteristic contract, built on the parameter interface. Implementations come from the factory
 * through reflection. Many setters return this to allow chained calls; commit writes the
 * accumulated changes.
 */
public interface ENOICharacteristic extends IPlmParameter {
    
    /**
     * Method to create new characteristic
     * @param context matrix context
     * @param characteristicName teh characteristic name
     * @param characteristicRevison teh characteristic rev
     * @param charcteristicTitle the characteristic title
     * @param characteristicDescription the characteristic description
     * @param characteristicCategory the characteristic category
     * @param characteristicRole the characteristic role
     * @param characteristicValuationType the characteristic valuation type
     * @return ENOICharacteristic object
     * @throws Exception when creationg failed
     */
    ENOICharacteristic createCharacteristic(Context context, String characteristicName,
			String characteristicRevison, String charcteristicTitle,
			String characteristicDescription, String characteristicCategory,
			String characteristicRole, String characteristicValuationType)
			throws Exception;

    /**
     * Get whether the characteristic is in edit mode
     * @return true/false
     */
    boolean isEditMode();

    /**
     * Set edit mode for the characteristic
     * @param editMode the edit mode
     */
    void setEditMode(boolean editMode);

    /**
     * Set characteristic title
     * @param context matrix context
     * @param characteristicTitle the characteristic title
     * @return 
     * @throws Exception when set operation fails
     */
    ENOICharacteristic setCharacteristicTitle(Context context, String characteristicTitle) throws Exception;

    /**
     * Set characteristic description
     * @param characteristicDescription the characteristic description
     * @return 
     */
    ENOICharacteristic setCharacteristicDescription(String characteristicDescription);

    /**
     * Set characteristic category
     * @param context matrix context 
     * @param characteristicCategory  the characteristic category
     * @throws Exception when set operation fails
     * @return 
     */
    ENOICharacteristic setCharacteristicCategory(Context context, String characteristicCategory) throws Exception;
    
    /**
     * Set characteristic role
     * @param context matrix context 
     * @param characteristicRole the characteristic role
     * @throws Exception when set operation fails
     * @return 
     */
    ENOICharacteristic setCharacteristicRole(Context context, String characteristicRole) throws Exception;
    
    /**
     * Set characteristic valuation type
     * @param context matrix context 
     * @param characteristicValuationType teh characteristic valuation type
     * @throws Exception when set operation fails
     * @return 
     */
    ENOICharacteristic setCharacteristicValuationType(Context context, String characteristicValuationType) throws Exception;
    
    /**
     * Set characteristic priority
     * @param context matrix context 
     * @param characteristicPriority teh characteristic priority
     * @throws Exception when set operation fails
     * @return 
     */
    ENOICharacteristic setCharacteristicPriority(Context context, String characteristicPriority) throws Exception;
    

	/**
	 * set the display unit of the characteristic
	 * @param iContext
	 * @param unit	unit to set	
	 * @return
	 * @throws Exception
	 */
	ENOICharacteristic setCharacteristicDisplayUnit(Context iContext,
			String unit) throws Exception;
	
    /**
     * Set characteristic values
     * @param characteristicMinValue teh characteristic min value
     * @param characteristicMaxValue teh characteristic max value
     * @param characteristicNominalValue teh characteristic nominal value
     * @param characteristicMinIncluded teh characteristic min included
     * @param characteristicMaxIncluded teh characteristic max included
     * @param characteristicMultiValue teh characteristic multi value
     * @return 
     */
    ENOICharacteristic setCharacteristicParamValues(String characteristicMinValue, String characteristicMaxValue,
    			String characteristicNominalValue, boolean characteristicMinIncluded,
    			boolean characteristicMaxIncluded, StringList characteristicMultiValue);
    
    /**
     * Set the characteritic notes
     * @param noteInfo factor notes
     * @return 
     */
    ENOICharacteristic setCharacteristicNotes(String noteInfo);
    
    /**
     * set the precision
     * @param presicionstr
     * @return 
     */
    ENOICharacteristic setMeasurementPrecision(String presicionstr);
    
    /**
     * set the missed target action
     * @param missedtargetactionstr
     * @return 
     */
    ENOICharacteristic setMissedTargetAction(String missedtargetactionstr);
    
    /**
     * Set applies to 
     * @param aplliesToInProcess inprocess
     * @return 
     */
    ENOICharacteristic setAppliesToInProcess(boolean aplliesToInProcess);
    
    /**
     * Set applies to
     * @param applisToBulk inprocess
     * @return 
     */
    ENOICharacteristic setAppliesToBulk(boolean applisToBulk);
    
    /**
     * Set applies to
     * @param appliesToFinalPackage inprocess
     * @return 
     */
    ENOICharacteristic setAppliedToFinalPackage(boolean appliesToFinalPackage);
    
    /**
     * Get the dimension of the characteristic
     * @param context matrix context
     * @return to get the dimension of the characteristics
     * @throws Exception when retriever fails
     */
    String getCharacteristicDimension(Context context) throws Exception;
    
	/**
	 * Method to get the display unit of characteristic
	 * @param iContext
	 * @return
	 * @throws Exception
	 */
	String getCharacteristicDisplayUnit(Context iContext) throws Exception;
    
    /**
     * Get the category of the characteristic
     * @return the category to get the characteristic
     * @throws Exception when retriever fails
     */
    String getCharacteristicCategory() throws Exception;
    
    /**
     * To get the nominal value of the characteristic
     * @param context database context
     * @return the nominal value
     * @throws Exception when retrieval fails
     */
    String getNominalValue(Context context) throws Exception;
    
    /**
     * To get the minimal value of the characteristic
     * @param context database context
     * @return the min value
     * @throws Exception when retrieval fails
     */
    String getMinimalValue(Context context) throws Exception;
    
    /**
     * To get the minimal value of the characteristic is included 
     * @param context database context
     * @return "true"
     * @throws Exception when retrieval fails
     */
    String getMinimalIncluded(Context context) throws Exception;
    
    /**
     * To get the maximum value of the characteristic
     * @param context database context
     * @return the max value
     * @throws Exception when retrieval fails
     */
    String getMaximalValue(Context context) throws Exception;
    
    /**
     * To get the maximum value of the characteristic is included 
     * @param context database context
     * @return "true"
     * @throws Exception when retrieval fails
     */
    String getMaximalIncluded(Context context) throws Exception;
    
    /**
     * to get the all the allowable values
     * @param context database context
     * @return the multi VAlues
     * @throws Exception when the retrieval fails
     */
    StringList getMultiValue(Context context) throws Exception;
    
    /**
     * get valuation type for characteristic
     * @return valuation type 
     * @throws Exception
     */
    @Deprecated
    String getCharacteirsticValuationType() throws Exception;
    
    /**
     * get valuation type for characteristic
     * @return valuation type 
     * @throws Exception
     */
    String getCharacteristicValuationType() throws Exception;
    
    /**
     * Get all the test method connected to charactiristic object
     * @param iContext
     * @return MapList(TestMethod, relid, object) for all the objects connected
     * @throws Exception
     */
    MapList getConnectedTestMethods(Context iContext) throws Exception;
    
    /**
     * Disconnnect all obsolete test methods from the characteristic
     * @param iContext
     * @param masterToVerify object to compare values for minor change in master
     * @throws Exception
     */
    void disconnectObsoleteTestMethods(Context iContext, ENOICharacteristic masterToVerify) throws Exception;

    /**
     * Connect to a test method
     * @param iContext
     * @param testMethodIds List of IDs to be connected
     * @throws Exception throws exception while connecting
     */
    void connectTestMethod(Context iContext, StringList testMethodIds) throws Exception;

    /**
     * Deletes characteristic.
     * @param iContext
     * @return
     */
    boolean deleteCharacteristic(Context iContext) throws Exception;
    

    /**
     * Returns the id of the Characteristic
     * @param iContext
     * @return
     */
    String getId(Context iContext);

    
    /**
     * Call this method to commit all the changes made to the characteristic object
     * @throws Exception when commit fails
     */
    void commit(Context context) throws Exception;
    
    /**
     * Method to return dimension name of the characteristic
     * This name would be used for display values
     * @param iContext
     * @return
     * @throws Exception
     */
    String getCharacteristicDimensionName(Context iContext) throws Exception;
    
    /**
     * Method to check if the interface is applied to the characteristic
     * @param iContext
     * @param interfaceName
     * @return true, if the interface is applied to the characteristic
     * returns false, else
     * @throws Exception
     */
    boolean isInterfaceApplied(Context iContext, String interfaceName) throws Exception;;

    /**
     * Disconnect a test method
     * @param iContext
     * @param identifierTestMethod id of the test method
     * @throws Exception
     */
    void disconnectTestMethod(Context iContext, String identifierTestMethod) throws Exception;
    
    /**
     * Method to get all the attributes with respective value
     * @param iContext
     * @return
     * @throws Exception
     */
    Map<?, ?> getAttributeDetails(Context iContext) throws Exception;
    
    /**
	 * This method to get derivations of given characteristic
	 * As it returns all the characteristic, method returns list of characteristics
	 * @param iContext
	 * @return list of characteristic objects
	 * @throws Exception
	 */
	List<ENOIDerivedCharacteristic> getDerivations(Context iContext) throws Exception ;

	/**
	 * This method return the derived characteristics
	 * As it returns list of characteristic objects
	 * 
	 * @param iContext
	 * @return list of characteristic object ids
	 * @throws Exception
	 */
	List<String> getDerivedCharacteristics(Context iContext) throws Exception ;

	/**
	 * This method returns the connected derivation source
	 * As it returns only one charaersitic id, method returns id of characteristic
	 * @param iContext
	 * @return characterisic id
	 * @throws Exception
	 */
	String getDerivedSource(Context iContext) throws Exception ;
	
	/**
	 * This method connects a derived characteristic to this characteristic
	 * @param iContext
	 * @param derivedCharacteristic ENOICharacteristic
	 * @return ENOIDerivedCharacteristic
	 * @throws FrameworkException
	 */
	ENOIDerivedCharacteristic connectDerivedCharacteritic(Context iContext, ENOICharacteristic derivedCharacteristic) throws FrameworkException;


	/**
	 * This method connects the characteristic as parameter usage on an item
	 * @param iContext
	 * @param itemId id of the item
	 * @return ENOIParameterUsage
	 * @throws FrameworkException
	 */
	ENOIParameterUsage connectAsParameterUsageOnItem(Context iContext, String itemId) throws FrameworkException;
	
	/**
	 * This method connects the characteristic as parameter aggregation on an item
	 * @param iContext
	 * @param criteriaID
	 * @return
	 * @throws FrameworkException
	 */
	ENOIParameterAggregation connectAsParameterAggreagationOnItem(Context iContext, String criteriaID) throws FrameworkException;
	
	/**
	 * Returns the aggregation this characteristic takes part in.
	 */
	ENOIParameterAggregation getParameterAggregation(Context iContext) throws FrameworkException;
	
	/**
	 * The three isAppliesto flags mirror the applies to bulk, final package and in process
	 * setters.
	 */
	public boolean isAppliestoBulk();
	
	public boolean isAppliestoFinalPackage();
	
	public boolean isAppliestoInProcess();
	
	public String getCharacteristicNotes();
	
	public String getDescription();
	
	public String getDimension();
	
	public String getMissedTargetAction();
	
	/**
	 * The value-only getters without a context appear to read data already loaded, unlike the
	 * getters that take a Context.
	 */
	public String getPolicy();
	
	/**
	 * Priority is exposed as an int while setCharacteristicPriority takes a String, so the text
	 * stored must be numeric.
	 */
	public int getPriority();
	
	public String getMeasurementPrecision();
	
	public String getOwner();
	
	public String getCharacteristicName();
	
	public String getRevision();
	
	/**
	 * Get the parts using this characteristic as parameter usage
	 * @param aContext
	 * @param parts
	 * @param whereClause
	 * @return
	 * @throws Exception
	 */
	public MapList getParameterUsageParts(Context aContext, StringList parts, String whereClause) throws Exception;
	
	/**
	 * Get the objects using this characteristic as parameter usage
	 * @param context
	 * @param objectSelectList
	 * @param objWhereClause
	 * @return
	 * @throws Exception
	 */
	public MapList getParameterUsageObjects(Context context,
			StringList objectSelectList, String objWhereClause) throws Exception;
	
	/**
	 * Tells whether the minimum bound is part of the allowed range; set through
	 * setCharacteristicParamValues.
	 */
	public boolean isMinIncluded();
	
	public boolean isMaxIncluded();

	/**
	 * hashcode method based on the physical id
	 */
	@Override
	int hashCode();

	/**
	 * equals method based on the physical id
	 */
	@Override
	boolean equals(Object obj);
	
	
	/**
	 * set attributes.
	 * @param context
	 * @param attrVals - attribute value map
	 * @throws Exception
	 */
	public ENOICharacteristic setAttributeValues(Context context, Map<?,?> attrVals) throws Exception;

	
	/**
	 * set the sequence order for the characteristic.
	 * @param context
	 * @param order - order of the current parameter usage
	 * @param contextRelUsage - context rel usage
	 * @throws Exception
	 */
	public void setSequenceOrder(Context context, String order, ENOIRelationship contextRelUsage) throws Exception;

	/**
	 * copy CharacteriticValues from source char
	 * @param iContext
	 * @param source
	 * @throws Exception
	 */
	public void copyCharacteriticValues(Context iContext, ENOICharacteristic source)
			throws Exception;
	
	
	/**
	 * method to get characteristic aggregation object.
	 * @param contex
	 * @param aggSelects
	 * @param aggRelSelects
	 * @return
	 * @throws Exception
	 */
	public Map<?,?> getParameterAggregatorObject(Context contex, StringList aggSelects, StringList aggRelSelects) throws Exception;
	
	/**
	 * dis count the connected test method.
	 * @param iContext
	 * @param relIds
	 */
	public void disconnectTestMethods(Context iContext, StringList relIds) throws Exception ;

	/**
	 * Method to return for bus select data
	 * @return
	 */
	Map<String, Object> getSelectDataMap();

    /**
     * Display unit without a context; getCharacteristicDisplayUnit takes a context and may throw.
     */
    public String getDisplayUnit();

    /**
     * Dimension as a knowledge type, next to the String forms getDimension and
     * getCharacteristicDimension.
     */
    public IKweType getPlmDimension();

	/**
	 * hashCode and equals are declared to use this physical id, so two instances for the same
	 * object compare equal.
	 */
	String getPhysicalID();

	/**
	 * Returns the nominal value converted to the given display unit; the three methods after it do
	 * the same for min, max and multiple values.
	 */
	String getNominalValueForDisplayUnit(Context iContext,
			IKweUnit iUnitForDisplay) throws Exception;

	String getMinimalValueForDisplayUnit(Context iContext,
			IKweUnit iUnitForDisplay) throws Exception;

	String getMaximalValueForDisplayUnit(Context iContext,
			IKweUnit iUnitForDisplay) throws Exception;

	StringList getMultipleValuesForDisplayUnit(Context iContext,
			IKweUnit iUnitForDisplay) throws Exception;

	/**
	 * Overload of getDerivedSource with no context, next to the one that takes a Context and may
	 * throw.
	 */
	String getDerivedSource();
    

	/**
	 * Specification and routine release limits, the external test method and the compare-to-standard
	 * value are set in memory like the other values and written by commit.
	 */
	ENOICharacteristic setSpecificationLimits(String lowerSpecificationLimit, String upperSpecificationLimit);

	ENOICharacteristic setRoutineReleaseLimits(String lowerRoutineReleaseLimit, String upperRoutineReleaseLimit);

	ENOICharacteristic setExternalTestMethod(String externalTestMethod);

	ENOICharacteristic setCompareToStandard(String compareToStandard) throws Exception;

	String getLowerSpecificationLimit(Context iContext) throws Exception;

	String getUpperSpecificationLimit(Context iContext) throws Exception;

	String getLowerRoutineReleaseLimit(Context iContext) throws Exception;

	String getUpperRoutineReleaseLimit(Context iContext) throws Exception;

	String getLowerSpecificationLimitValueForDisplayUnit(Context iContext, Map parameterMap, IKweUnit iUnitForDisplay) throws Exception;

	String getUpperSpecificationLimitValueForDisplayUnit(Context iContext, Map parameterMap, IKweUnit iUnitForDisplay) throws Exception;

	String getLowerRoutineReleaseLimitValueForDisplayUnit(Context iContext, Map parameterMap, IKweUnit iUnitForDisplay) throws Exception;

	String getUpperRoutineReleaseLimitValueForDisplayUnit(Context iContext, Map parameterMap, IKweUnit iUnitForDisplay) throws Exception;

	String getExternalTestMethod(Context iContext);

	String getCompareToStd() throws Exception;

	/**
	 * The user's access list on the characteristic.
	 */
	String getAccess() throws Exception;

	/**
	 * Disconnects the test methods that are no longer valid from this characteristic.
	 */
	void disconnectObsoleteTestMethods(Context iContext) throws Exception;

	/**
	 * Copies the extension (custom interface) attributes of the given characteristic onto this one.
	 */
	void setExtensionAttributes(Context iContext, ENOICharacteristic source) throws Exception;
}
