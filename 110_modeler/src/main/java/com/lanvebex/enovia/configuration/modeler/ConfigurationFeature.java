package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerServices;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.effectivity.EffectivityFramework;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.List;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The <code>ConfigurationFeature</code> class represents the configuration feature type body object
 * in 3DEXPERIENCE Server.
 * <p>
 * Description:Creates&Updates Generic Configuration Feature.
 *  </p>
 *
 **/

public class ConfigurationFeature extends GovernanceModelerCommon {

	/** Class logger. */
	private final XLogger			_log							= XLoggerFactory.getXLogger(this.getClass());

	private final String			CFGMDLFEATURE					= this.getClass().getName();

	/** The Constant serialVersionUID. */
	private static final long					serialVersionUID		= -6216903995029226201L;

	/**
	 *
	 * Default constructor
	 *
	 */
	public ConfigurationFeature() throws Exception{
		super();
	}

	/**
	 *
	 * Constructor
	 *
	 * @param busObj
	 *            Create the instance of ConfigurationFeature.
	 */
	public ConfigurationFeature(BusinessObject busObj) throws Exception {
		super(busObj);
	}

	/**
	 *
	 * Constructor
	 *
	 * @param objId
	 *            Decorated Object ID
	 */
	public ConfigurationFeature(DecoratedOid objId) throws Exception {
		super(objId);
	}

	/**
	 *
	 * Constructor
	 *
	 * @param objId
	 *            Object ID
	 */
	public ConfigurationFeature(String objId) throws Exception {
		super(objId);
	}


	/**
     * Creates Revisionable Configuration Feature Object.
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
     * @param strSelectionType
     *            The selectionType of generic feature
     * @throws Exception
     *             if the operation fails
     */
	public String createRevisionableCfgFeature(Context context, String strType, String strName, String strRevision, String strPolicy,
			String strDesc, String strSelectionType) throws FrameworkException {
		if(!_isLoggerSettingRead)
			loggingEnabled(context);
		Object objs[] = {strType, strName, strRevision, strPolicy, strDesc, strSelectionType};
		if(_isLoggingEnabled)
			logger.entering(this.getClass().getName(), " createRevisionableCfgFeature ", objs);
		String strCfgFeatureId = "";
		try{
			// Passes false, so the new object is never marked configurable here;
			// createConfigurableCfgFeature is the path that passes true.
			strCfgFeatureId = create(context, strType, strName, strRevision, strPolicy, strDesc, strSelectionType, false);
			if(_isLoggingEnabled)
				logger.fine("createRevisionableCfgFeature Executed successfully");
		}catch(Exception e){
			if(_isLoggingEnabled)
				logger.log(Level.SEVERE, "Exception caught in createRevisionableCfgFeature :", e);
			throw new FrameworkException(e);
		}
		if(_isLoggingEnabled)
			logger.exiting(logger.getName(), "createRevisionableCfgFeature ", strCfgFeatureId);
		return strCfgFeatureId;
	}

    /**
     * Creates Configurable Configuration Feature Object.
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
     * @param strSelectionType
     *            the selection type of feature object.
     * @return objectId
     * @throws Exception
     *             if the operation fails
     */
	public String createConfigurableCfgFeature(Context context, String strType, String strName, String strRevision, String strPolicy,
			String strDesc, String strSelectionType) throws FrameworkException {
		if(!_isLoggerSettingRead)
			loggingEnabled(context);
		Object objs[] = {strType, strName, strRevision, strPolicy, strDesc, strSelectionType};
		if(_isLoggingEnabled)
			logger.entering(this.getClass().getName(), " createConfigurableCfgFeature ", objs);

		String strCfgFeatureId = "";

		try {
			if(GovernanceModelerServices.isCfgControlEnabled(context))
				strCfgFeatureId = create(context, strType, strName, strRevision, strPolicy, strDesc, strSelectionType, true);
			if(_isLoggingEnabled)
				logger.fine("createConfigurableCfgFeature Executed successfully");
		}catch(Exception e){
			if(_isLoggingEnabled)
				logger.log(Level.SEVERE, "Exception caught in createConfigurableCfgFeature :", e);
			throw new FrameworkException(e);
		}
		if(_isLoggingEnabled)
			logger.exiting(logger.getName(), "createConfigurableCfgFeature ", strCfgFeatureId);
		return strCfgFeatureId;
	}

	/**
	 *
	 * This method create Business Object
	 *
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param strType
	 * @param strName
	 * @param strRevision
	 * @param strPolicy
	 * @param strDesc
	 * @param strSelectionType
	 * @param isConfigurable
	 * @return TypeId
	 * @throws FrameworkException
	 */
	private String create(Context context, String strType, String strName, String strRevision, String strPolicy, String strDesc,
			String strSelectionType, boolean isConfigurable) throws FrameworkException {
		String strId = "";
		String POL_NONE = "";
		try {
			// The checks, creation, attribute setting and configurable marking all run in one
			// transaction, so a failure at any step aborts everything, including the object
			// already created.
			ContextUtil.startTransaction(context, true);
			//Check product type license
			checkLicensesEnabled(context, new String[]{"ENOFTRI_TP"});

			// check for null input
			if(isNullOrEmpty(strType) || isNullOrEmpty(strDesc) || isNullOrEmpty(strSelectionType)) {
				String alertMessage = EnoviaResourceBundle.getProperty(context,
						"CfgDictionaryMdl", "CfgDictionaryMdl.Alert.ConfigurationFeatureInvalidInput",
						context.getSession().getLanguage());
				throw new FrameworkException(alertMessage);
			}

			Map mpAttributeValues = new HashMap();
			mpAttributeValues.put(PropertyUtil.getSchemaProperty(context, "attribute_DisplayName"), strDesc);
			mpAttributeValues.put(PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType"), strSelectionType);
			if(strName == null || "".equalsIgnoreCase(strName) || "null".equalsIgnoreCase(strName))
				strName = FrameworkUtil.autoName(context, FrameworkUtil.getAliasForAdmin(context, "type", strType, true), "", "", "", "", true, false);
			// create configuration feature object
			this.createObject(context, strType, strName, strRevision, strPolicy, POL_NONE, null);
			// The id is read from this instance after createObject, so this object now stands for
			// the new feature and later calls on it act on that object.
			strId = getObjectId(context);
			// Attributes are set after creation because they need the object to exist; if this
			// fails, the abort also rolls back the creation.
			setAttributeValues(context, mpAttributeValues);

			// set configuration feature object
			if(isConfigurable)
				this.setConfigurableObject(context, strId);

			ContextUtil.commitTransaction(context);
		} catch(Exception ex) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		}
		return strId;
	}

	/**
	 *
	 * Add Configuration Options to the current Configuration Feature
	 *
	 * @param context
	 * @param strCfgOptionsIds
	 * @return mapList
	 * @throws FrameworkException
	 */
	public Map addCfgOptions(Context context, String[] strCfgOptionsIds) throws FrameworkException {
		if(!_isLoggerSettingRead)
			loggingEnabled(context);
		Object objs[] = {strCfgOptionsIds};
		if(_isLoggingEnabled)
			logger.entering(this.getClass().getName(), " addCfgOptions ", objs);
		Map mapRes = new HashMap();
		try{
			// The feature id is resolved before the empty-input check, so an unbound instance
			// fails even when there are no options to add.
			DomainObject cfgFeature = DomainObject.newInstance(context, getObjectId(context));
			// A null or empty array returns an empty map without opening a transaction.
			if(strCfgOptionsIds == null || strCfgOptionsIds.length < 1)
				return mapRes;
			ContextUtil.startTransaction(context, true);
			// All given option ids are connected from this feature in one call, and the result map
			// from that call is returned as-is.
			mapRes = DomainRelationship.connect(context, cfgFeature, PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions"), true, strCfgOptionsIds) ;
			if(_isLoggingEnabled)
				logger.fine("addConfigurationOptions Executed successfully");
			ContextUtil.commitTransaction(context);
		}catch (Exception e) {
			if(_isLoggingEnabled)
				logger.log(Level.SEVERE, "Exception caught in addCfgOptions :", e);
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
		return mapRes;
	}

	/**
	 *
	 * This method is used to setCfgOptionUsageAttributes
	 *
	 * @param context
	 * @param mpAttrvalues
	 * @throws FrameworkException
	 */
	public void setCfgOptionUsageAttributes(Context context, Map mpAttrvalues) throws FrameworkException {

		try {
			ContextUtil.startTransaction(context, true);
			// A null or empty map leaves this set empty, so the transaction is opened and
			// committed with no changes.
			Set sIDs = new HashSet();
			if(null != mpAttrvalues && !mpAttrvalues.isEmpty()){
				sIDs = mpAttrvalues.keySet();
			}
			Object[] strIDS = sIDs.toArray();
			for (int inc = 0; inc < strIDS.length; inc++) {
				if (null != strIDS[inc]){
				// Keys are relationship ids; a missing or empty attribute map for a key is skipped
				// rather than clearing attributes.
				Map mpAttributevalue = mpAttrvalues.containsKey(strIDS[inc])? (Map)mpAttrvalues.get(strIDS[inc]): new HashMap();
				if(!mpAttributevalue.isEmpty())
					DomainRelationship.setAttributeValues(context, strIDS[inc].toString(), mpAttributevalue);
				}
			}
			// All relationship updates commit together; one failure aborts every update made in
			// this call.
			ContextUtil.commitTransaction(context);
		}catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
	}

	/**
	 *
	 * This method is used to set CfgOption Effectivity
	 *
	 * @param context
	 * @param mapExpressions
	 * 				Map<rleId,OptionExpression>
	 * @throws FrameworkException
	 */
	public void setCfgOptionEffectivity(Context context, Map mapExpressions) throws FrameworkException {
		// No transaction is opened here, so expressions set before a failing one are not rolled
		// back by this method.
		try{
			Set sSetId = new HashSet();
			if(null!=mapExpressions && !mapExpressions.isEmpty())
				sSetId = mapExpressions.keySet();
			Object strArrId[] = sSetId.toArray();
			EffectivityFramework effObj = new EffectivityFramework();
			for(int inc=0; inc<strArrId.length; inc++){
				if(null!=strArrId[inc]){
					// Entries with a null key or a null or empty expression are skipped, so an
					// existing expression is never cleared through this method.
					String strExpr = mapExpressions.containsKey(strArrId[inc]) ? (String)mapExpressions.get(strArrId[inc]) : new String("");
						if(!isNullOrEmpty(strExpr))
							effObj.setRelExpression(context, strArrId[inc].toString(), strExpr);
				}
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
	}

	/**
	 *
	 * Get Configuration options related to current Configuration Feature
	 *
	 * @param context
	 * @param objectSelects
	 * @param relationshipSelects
	 * @param strCfgOptionWhereClause
	 * @return mlRelatedObjects
	 * 				MapList
	 * @throws FrameworkException
	 */
	public MapList getCfgOptions(Context context, StringList objectSelects, StringList relationshipSelects, String strCfgOptionWhereClause) throws FrameworkException {
		MapList mlRelatedObjects = new MapList();
		try{
			DomainObject fromProductObj = DomainObject.newInstance(context, getObjectId(context));
			// If caller has not specified fields to retrieve, return basic set.
			if (objectSelects == null || objectSelects.size() == 0)
				objectSelects = getBasicObjectSelects(context);
			// Empty or null select lists fall back to the basic selects, so the caller always gets
			// at least the standard fields.
			if (relationshipSelects == null || relationshipSelects.size() == 0)
				relationshipSelects = getBasicRelSelects(context);
			// Only direct options one level down are expanded; a limit of 0 means the result count
			// is not capped.
			short nRecurseToLevel = 1;
			short nLimit = 0; // No Limit
			boolean bGetTo = false;
			boolean bGetFrom = true;
			boolean bExtractReturnMultipleItems = true;
			short expandLevel = 0;
			// Both null and the text "null" are treated as no filter.
			if (strCfgOptionWhereClause == null || "null".equalsIgnoreCase(strCfgOptionWhereClause))
				strCfgOptionWhereClause = "";

			String strRelPattern = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions");
			String strTypePattern = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");
			mlRelatedObjects = fromProductObj.getRelatedObjects(context, strRelPattern, strTypePattern, objectSelects, relationshipSelects, bGetTo, bGetFrom,
					nRecurseToLevel, "", "", nLimit, bExtractReturnMultipleItems, false, (short) 1000, null, null, null, "", strCfgOptionWhereClause, expandLevel);
		}catch (Exception e) {
			throw new FrameworkException(e);
		}
        return mlRelatedObjects;
    }

	/**
	 *
	 * This method check if the current Configuration Feature has configuration feature as Parent.
	 *
	 * @param context
	 * @return boolean value
	 * 				true : if current configuration feature has configuration feature as parent
	 * 				false: if current configuration feature doesn't have any parent
	 * @throws FrameworkException
	 */
	public boolean checkIfParentExist(Context context) throws FrameworkException {
		boolean bParent = false;
		try{
			DomainObject cfgOption = DomainObject.newInstance(context, getObjectId(context));
			// Any incoming Configuration Features relationship counts as a parent, whatever the
			// type of the from object.
			StringList sSelectParent = cfgOption.getInfoList(context,  "to["+PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures")+"].from.id");
			if(sSelectParent.size()>0)
				bParent=true;
		}catch (Exception e) {
			throw new FrameworkException(e);
		}
		return bParent;
	}

	/**
	 *
	 * Get all the configuration feature in the Database for the given selects and conditions
	 *
	 * @param context
	 * @param sBusSelects
	 * @param strVault
	 * @param strWhereExp
	 * @return mlCfgFeatures
	 * @throws FrameworkException
	 */
	public MapList getAllCfgFeatures(Context context, StringList sBusSelects, String strVault, String strWhereExp) throws FrameworkException {
		MapList mlCfgFeatures = null;
		try {
			// Basic selects are appended to the caller's list, so the caller's StringList is
			// changed and may end up with duplicate entries.
			if(sBusSelects == null || sBusSelects.size()==0)
				sBusSelects = getBasicObjectSelects(context);
			else
				sBusSelects.addAll((List) getBasicObjectSelects(context));

			// An empty vault becomes null so the search is not restricted to one vault.
			if(isNullOrEmpty(strVault))
				strVault = null;
			String sbTypePattern = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
			mlCfgFeatures = findObjects(context, sbTypePattern, null, null, strVault, null, strWhereExp, true, sBusSelects);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return mlCfgFeatures;
	}

	/**
	 * To get all the Selection Criteria Range Values.
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public Map getRangeValuesForSelectionCriteria(Context context) throws Exception{
		//Getting Attribute Symbolic Name from schema..
	    String strSelectionCriteria = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");
	    // The returned map holds two parallel lists under these keys: the internal range values
	    // and their translations in the session language.
	    String RANGE_VALUE_FIELD_CHOICES        = "field_choices";
	    String RANGE_VALUE_FIELD_DISPLAY_CHOICES  = "field_display_choices";
	    Map mpReturnMap                         = new HashMap();
	    StringBuilder strAttrName = new StringBuilder();
	    strAttrName.append(strSelectionCriteria);
	    String attrName = strAttrName.toString();

	    //Creating AttributeType object and passing the name.
		AttributeType  attTypeName = new AttributeType(attrName);
		//Opening it with context to make it usable.
	    attTypeName.open(context);
	    String language = context.getSession().getLanguage();
	    //Calling getChoices() method of AttributeType to get internal value
	    StringList sListChoices = attTypeName.getChoices();
	    //Translating the choices with i18nNow
	    StringList sListI18Choices = i18nNow.getAttrRangeI18NStringList(strAttrName.toString(), (StringList)sListChoices, language);
	    //Adding two lists in to map 'mpReturnMap' with two keys
	    mpReturnMap.put(RANGE_VALUE_FIELD_CHOICES, sListChoices);
	    mpReturnMap.put(RANGE_VALUE_FIELD_DISPLAY_CHOICES, sListI18Choices);
	    return mpReturnMap;
	}

	/**
	 * To set the SelectionCriteria for the CfgOptions.
	 * @param context
	 * @param mpAttrvalues
	 * @throws Exception
	 */
	public void setSelectionCriteria(Context context, Map mpAttrvalues) throws Exception{
		if(!_isLoggerSettingRead)
			loggingEnabled(context);
		Object objs[] = {mpAttrvalues};
		if(_isLoggingEnabled)
			logger.entering(this.getClass().getName(), " setSelectionCriteria ", objs);
		try{
			ContextUtil.startTransaction(context, true);
			Set sIDs = new HashSet();
			// Unlike setCfgOptionUsageAttributes, a null map throws a NullPointerException here,
			// which the catch below handles by aborting the transaction.
			if(!mpAttrvalues.isEmpty())
				sIDs = mpAttrvalues.keySet();
			Object[] strIDS = sIDs.toArray();
			for (int inc = 0; inc < strIDS.length; inc++) {
				if (strIDS[inc] != null){
					// A key with no entry yields a String that fails the Map cast with a
					// ClassCastException, which the catch below handles by aborting the
					// transaction.
					Map mpAttributevalue = (Map) (mpAttrvalues.containsKey(strIDS[inc])? (Map)mpAttrvalues.get(strIDS[inc]): new String(""));
					if(mpAttributevalue.size()>0){
						DomainRelationship relObj = new DomainRelationship( strIDS[inc].toString());
						relObj.setAttributeValues(context, mpAttributevalue);
					}
				}
			}
			ContextUtil.commitTransaction(context);
			if(_isLoggingEnabled)
				logger.fine("setSelectionCriteria Executed successfully");
		}catch (Exception e) {
			if(_isLoggingEnabled)
				logger.log(Level.SEVERE, "Exception caught in setSelectionCriteria :", e);
			ContextUtil.abortTransaction(context);
			// Only the message is kept; the cause and stack trace of the original exception are
			// dropped.
			throw new FrameworkException(e.getMessage());
		}
	}

    /**
     * Set Effectivity Expression
     * @param context
     * @param strId
     * @param strExpression
     * @throws FrameworkException
     */
    protected static void setRelExpression(Context context, String strId, String strExpression ) throws FrameworkException{
        EffectivityFramework effObj = new EffectivityFramework();
		effObj.setRelExpression(context, strId, strExpression);
    }

	/**
     * Creates a Configuration Option Object and connects it to the current Configuration Feature.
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
     * @return objectId
     * @throws Exception
     *             if the operation fails
     */
	public String createCfgOption(Context context, String strType, String strName, String strRevision, String strPolicy, String strDesc) throws FrameworkException {
		String strCfgOptionId = "";
		try {
			// The option is created inside this outer transaction, so if the connect fails, the
			// new option is rolled back as well.
			ContextUtil.startTransaction(context, true);
			ConfigurationOption cfgOption = new ConfigurationOption();
			strCfgOptionId = cfgOption.create(context, strType, strName, strRevision, strPolicy, strDesc, true);
			if(!isNullOrEmpty(strCfgOptionId)) {
				// The option is connected only when an id came back; the connection runs from this
				// feature to the new option, with no relationship attributes.
				this.connect(context, strCfgOptionId, PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions"), true, new HashMap());
			}
			ContextUtil.commitTransaction(context);
		}catch(Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
		return strCfgOptionId;
	}

    /**
	 *
	 * This method is invoked to check if the features, whose Dictionary has been changed, are part of any product.
	 *
	 * @param context
	 * @param strRelId
	 * @param strFromId
	 * @param strToId
	 * @param strToType
	 * @return boolean value
	 * @throws Exception
	 */
	public boolean checkProductEffectivityForAllocation(Context context, String strRelId, String strFromId, String strToId, String strToType) throws Exception  {
		ConfigTrace.TraceIn(CFGMDLFEATURE, "checkProductEffectivityForAllocation");
		ConfigTrace.Trace(CFGMDLFEATURE, "strRelId="+strRelId + " \t strFromId=" +strFromId + " \t  strToId=" + strToId + " \t strToType=" + strToType);
		boolean bProductExist = false;
		StringList slBusSelect = new StringList();
		StringList slRelSelect = new StringList();
		String strProductRevType = "ProductRevision";
		MapList mlDictionary          = new MapList();
		// strFromId can be a product or a logical feature; for a logical feature, the products it
		// is mapped to are collected below.
		String strProductId = strFromId;
		boolean bCheckNeeded = true;
		StringList slProdIds = new StringList();
		try {
			String strMainProdId = "";
			DomainObject domObjProduct = DomainObject.newInstance(context, strFromId);

			 String strProducts     = PropertyUtil.getSchemaProperty(context, "type_Products");
			 String strLogicalFeat  = PropertyUtil.getSchemaProperty(context, "type_LogicalFeature");

			if (domObjProduct.isKindOf(context, strProducts)){
				slProdIds.add(strProductId);
			}else if(domObjProduct.isKindOf(context, strLogicalFeat)){
				//Find the product that the logical feature is mapped to
				String LF_PrintCommand = "print bus $1 select $2 dump";
				// Only Logical Features relationships whose from object is a kind of Products are
				// followed, so any other parents are ignored.
				String LF_PrintSelects = "to["+PropertyUtil.getSchemaProperty(context, "relationship_LogicalFeatures")+"|from.type.kindof["+strProducts+"]==TRUE].from.id";
				String LF_output = MqlUtil.mqlCommand(context, LF_PrintCommand, new String[]{strFromId, LF_PrintSelects});
				slProdIds = FrameworkUtil.split(LF_output, ",");
				// A logical feature not mapped to any product needs no check, so the method
				// returns false.
				if(slProdIds.size() == 0 ){
					bCheckNeeded = false;
				}
			}else{
				// Computation is not required, if the Rel is not between a Product and a Feature
				bCheckNeeded = false;
			}

			ConfigTrace.Trace(CFGMDLFEATURE, "bCheckNeeded="+bCheckNeeded);
			if(bCheckNeeded){
				for (int intInd = 0; intInd < slProdIds.size(); intInd++) {
					// Now get the Main Product
					domObjProduct.setId((String)slProdIds.get(intInd));
					String relToMainProduct = "to["+ PropertyUtil.getSchemaProperty(context, "relationship_Products")+"].from.physicalid";
					String fromMainProduct = "to["+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct")+"].from.physicalid";
					StringList slTNR= new StringList();
					slTNR.add("physicalid");
					slTNR.add(relToMainProduct);
					slTNR.add(fromMainProduct);
					Map mpProdDetails  = domObjProduct.getInfo(context, slTNR);
					ConfigTrace.Trace(CFGMDLFEATURE, "mpProdDetails="+mpProdDetails);
					// The main product is taken from the Products relationship if present,
					// otherwise from Main Product; strMainProdId is reset for each product, so a
					// product with neither relationship is skipped.
					String strPhysicalId = (String) mpProdDetails.get("physicalid");
					strMainProdId = "";
					if(mpProdDetails.containsKey(relToMainProduct)){
						strMainProdId 		= (String)mpProdDetails.get(relToMainProduct);
					}else if(mpProdDetails.containsKey(fromMainProduct)){
						strMainProdId = (String) mpProdDetails.get(fromMainProduct);
					}
					// Now apply the product's effectivity filter to the dictionary values
					if(!isNullOrEmpty(strMainProdId)){
						Product pd = new Product();
						// The product's effectivity becomes a compiled filter, so only dictionary
						// values effective for that product are counted.
						String strExpression = pd.buildXMLFilterExpression(context, strMainProdId, strPhysicalId);
			            ConfigurationGovernanceCommon cfgCommon = new ConfigurationGovernanceCommon();
						String strCompiledBinaryProd=cfgCommon.getFilterCompiledBinary(context, strExpression, strMainProdId, new StringList(strProductRevType));

						//start now prepare the list for getVariantValue
						if((PropertyUtil.getSchemaProperty(context, "type_Variant")).equals(strToType)){
							Variant variant = new Variant(strToId);
							mlDictionary = variant.getVariantValues(context, slBusSelect, slRelSelect, strCompiledBinaryProd);
						}else if((PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup")).equals(strToType)){
							VariabilityGroup vg = new VariabilityGroup(strToId);
							mlDictionary = vg.getVariabilityOptions(context, slBusSelect, slRelSelect, strCompiledBinaryProd);
						}
						ConfigTrace.Trace(CFGMDLFEATURE, "mlDictionary="+mlDictionary);
						// The first product that still has effective values stops the check with a
						// localized error instead of returning true.
						if (mlDictionary != null && mlDictionary.size()>0) {
							bProductExist = true;
							String alertMessage = EnoviaResourceBundle.getProperty(context,
									"CfgDictionaryMdl", "CfgDictionaryMdl.Error.RemoveVariantOrOptionError",
									context.getSession().getLanguage());
							throw new FrameworkException(alertMessage);
						}
					}
				}
			}
		} catch(Exception Ex){
			// Every failure, including the error above, is rethrown with only its message, so this
			// method never actually returns true; a normal return always means false.
			bProductExist = true;
			throw new FrameworkException(Ex.getMessage());
		}
		ConfigTrace.Trace(CFGMDLFEATURE, "Exiting checkProductEffectivityForAllocation with effectivity present? " + bProductExist);
		ConfigTrace.TraceOut(CFGMDLFEATURE);
		return bProductExist;
	}

}
