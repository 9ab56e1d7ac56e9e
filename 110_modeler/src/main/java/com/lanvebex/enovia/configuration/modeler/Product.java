package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

public class Product extends com.lanvebex.enovia.productline.modeler.Product 
{
	private final String CFGMDLPRODUCT = this.getClass().getName();


	public static final String SELECT_RELATIONSHIP_PHYSICAL_ID = "physicalid[connection]";

	public static final String ACTION_ADD = "add";
	public static final String ACTION_REMOVE = "remove";
	public static final String ACTION_COPY = "copy";
	public static final String ACTION_MODIFY = "modify";

	public static final String PRODUCT_REVISION = "ProductRevision";
	public static final String FEATURE = "Feature";
	public static final String OPTIONS = "Options";

	public static final String ALLOCATED_LIST = "allocatedList";

	private static final String ALLOCATED_RELPID_LIST = "allocatedRelPIDList";

	public static final String TO_BE_PROCESSED_OBJ_LIST = "ToBeProcessedObjList";

	public static final String TO_BE_PROCESSED_REL_LIST = "ToBeProcessedRelList";



	/**
	 * Relationship physical ids collected across calls on this instance; it stays null until first
	 * filled.
	 */
	private List<String> _allAllocatedRelPIDList = null;

	private static final long serialVersionUID = -1471509392773141537L;

	private static final String SELECT_CONFIG_CONTEXT_ID = "configContextId";

	private static final String SELECT_CONFIG_CONTEXT_NAME = "configContextName";

	/**
	 * Constructs a new Product object.
	 * @exception Exception if the operation fails.
	 */
	public Product() throws Exception {
		super();
	}

	/**
	 * Constructs a Product object.
	 * @param obj Business Object
	 * @throws Exception if operation fails
	 */
	public Product( matrix.db.BusinessObject obj)throws Exception {
		super(obj);
	}

	/**
	 * Constructs a Product object.
	 * @param params DecoratedOid
	 * @throws Exception if operation fails
	 */
	public Product(DecoratedOid params) throws Exception {
		super(params);
	}

	/**
	 * Constructor
	 * @param id ProductId
	 * @throws Exception if operation fails
	 */
	public Product(String id) throws Exception {
		super(id);
	}

	/**
	 * Sets the attribute values on the given feature relationships.
	 * @param context Object that holds ematrix data
	 * @param params Contains inputs as Map with Rel ID as key and values are Map with key as Attribute name and values as Attribute Value
	 * @throws FrameworkException if the operation fails
	 */
	public void setCfgFeatureUsageAttributes(Context context, Map params) throws FrameworkException {
		if(!_isLoggerSettingRead){
			loggingEnabled(context);
		}
		if(_isLoggingEnabled){
			logger.entering(this.getClass().getName()," setCfgFeatureUsageAttributes ", new Object[] {params});
		}
		try {

			// A null or empty map leaves the key set empty, so nothing is updated.
			Set setFeatureRel = new HashSet();
			if(params!=null && !params.isEmpty()){
				setFeatureRel = params.keySet();
			}
			Object[] objFRel = setFeatureRel.toArray();
			for(int i=0; i<objFRel.length; i++)
			{
				Map mapName = new HashMap();
				// Null keys, and relationships whose value map is empty, are skipped. Only
				// non-empty maps are written through DomainRelationship.setAttributeValues.
				if(objFRel[i]!=null){
					if(params.containsKey(objFRel[i].toString())){
						mapName = (Map) params.get(objFRel[i].toString());
					}

					if(!mapName.isEmpty())
					{
						DomainRelationship.setAttributeValues(context,objFRel[i].toString(),mapName);
					}
				}
			}
			if(_isLoggingEnabled){
				logger.fine("setCfgFeatureUsageAttributes Executed successfully");
			}

		}
		catch ( Exception exp )
		{
			if(_isLoggingEnabled){
				logger.log(Level.SEVERE,"Exception caught in setCfgFeatureUsageAttributes :",exp );
			}
			throw new FrameworkException (exp);
		}
	}
	/**
	 * Creates ConfigurationFeatures for the input Feature Details with specified action
	 * @param context Object that holds ematrix data
	 * @param featureNames It contains parent and child name to connect as Structure with Name of the Object
	 * @return the Map returned by the governance service, or an empty Map if no feature names are given
	 * @throws FrameworkException if operation fails
	 */
	public Map addCfgFeatures(Context context, String[] featureNames) throws FrameworkException 
	{
		Map returnMap = new HashMap();

		// A null or empty array returns an empty map before logging or the governance call.
		if(featureNames==null || featureNames.length<1)return returnMap;

		if(!_isLoggerSettingRead){
			loggingEnabled(context);
		}
		if(_isLoggingEnabled){
			logger.entering(this.getClass().getName()," addCfgFeatures ");
		}
		try
		{
			String objectId = getObjectId(context);

			ConfigurationGovernanceCommon govCommon = new ConfigurationGovernanceCommon(objectId);

			returnMap =  govCommon.addCfgFeatures(context, featureNames);

			if(_isLoggingEnabled){
				logger.fine("addCfgFeatures Executed successfully");
			}

		}catch(Exception e){
			if(_isLoggingEnabled){
				logger.log(Level.SEVERE,"Exception caught in addCfgFeatures :",e );
			}
			throw new FrameworkException(e);
		}
		if(_isLoggingEnabled){
			logger.exiting(this.getClass().getName(),	" addCfgFeatures ");
		}
		return returnMap;
	}

	/**
	 * Gets the details of configuration features connected to the input ProductRevision Object or Model Object.
	 * @param context Object that holds ematrix data
	 * @param busSelects List of Business Selectables for configuration Features
	 * @param relSelects List of Relationship Selectables
	 * @param whereClause where expression for configuration Features
	 * @return a MapList of objects containing the specified Object Selectables and Relationship Selectables.
	 * @throws FrameworkException if the operation fails.
	 */
	public MapList getCfgFeatures(Context context, StringList busSelects, StringList relSelects, String whereClause)throws FrameworkException
	{
		MapList listCfgFeatures = new MapList();

		try{
			String objectId = getObjectId(context);

			ConfigurationGovernanceCommon govCommon = new ConfigurationGovernanceCommon(objectId);

			listCfgFeatures = govCommon.getCfgFeatures(context, busSelects, relSelects, whereClause);

		} catch(Exception e){
			throw new FrameworkException(e);
		}
		return listCfgFeatures;
	}


	/**
	 * Gets the details of configuration features connected to the input ProductRevision Object or Model Object.
	 * @param context Object that holds ematrix data
	 * @param busSelects List of Business Selectables for configuration Features
	 * @param relSelects List of Relationship Selectables
	 * @return a MapList of objects containing the specified Object Selectables and Relationship Selectables.
	 * @throws FrameworkException if the operation fails.
	 */
	public MapList getCfgFeatures(Context context, StringList busSelects, StringList relSelects)throws FrameworkException
	{
		Object cfgFeatures = null;

		try {
			// This overload expands one level from this object along the Configuration Structures
			// relationship, in the from direction only. It ignores ConfigurationGovernanceCommon.
			DomainObject selectedProduct =DomainObject.newInstance(context, getObjectId(context));

			// if busSelects is Empty then add default BusSelects
			if(busSelects==null || busSelects.size()==0){
				busSelects = getBasicObjectSelects(context);
			}

			// if relSelects is Empty then add default RelSelects
			if(relSelects==null || relSelects.size()==0){
				relSelects = getBasicRelSelects(context);
			}

			// Getting all the objects <ConfigurationFeatures> connected one level below the input Product Revision Object.
			cfgFeatures = selectedProduct.getRelatedObjects(context,
					new StringBuffer (PropertyUtil.getSchemaProperty(context, "relationship_CONFIGURATIONSTRUCTURES")).toString(),
					PropertyUtil.getSchemaProperty(context, "type_CONFIGURATIONFEATURES"),
					busSelects,
					relSelects,
					false, // to direction
					true, // from direction
					(short) 1, // recursion level
					"" , // object where clause
					"" , // relationship where clause
					0);
		} catch(Exception e){
			throw new FrameworkException(e);
		}
		return (MapList)cfgFeatures;
	}

	/**
	 * This method gets all the related Objects and relationship ids for the input ProductRevision object or Product Configuration object
	 * @param context Object that holds ematrix data
	 * @param busSelects List of Business Selectables for configuration Features
	 * @param relSelects List of Relationship Selectables
	 * @param filterExpression filter expression string
	 * @param expandLevel expand level
	 * @param formatStructure whether the structure is formatted
	 * @return a MapList of objects containing the specified Object Selectables and Relationship Selectables.
	 * @throws FrameworkException if the operation fails.
	 */
	public MapList getCfgFeatureStructure(Context context, StringList busSelects, StringList relSelects, String filterExpression, short expandLevel, boolean formatStructure)throws FrameworkException
	{
		// This overload passes empty object and relationship where clauses.
		return getCfgFeatureStructure(context, busSelects, relSelects, "","", filterExpression, expandLevel, formatStructure);
	}

	/**
	 * This method gets all the related Objects and relationship ids for the input ProductRevision object or Product Configuration object
	 * @param context Object that holds ematrix data
	 * @param busSelects List of Business Selectables for configuration Features
	 * @param relSelects List of Relationship Selectables
	 * @param sObjectWhereClause object where clause expression
	 * @param sRelationshipWhereClause relationship where clause expression
	 * @param strFilterExpression filter expression string
	 * @param expLevel expand level
	 * @param bFormatStructure whether the structure is formatted
	 * @return a MapList of objects containing the specified Object Selectables and Relationship Selectables.
	 * @throws FrameworkException if the operation fails.
	 */
	public MapList getCfgFeatureStructure(Context context, StringList busSelects, StringList relSelects, String sObjectWhereClause, String sRelationshipWhereClause, String strFilterExpression, short expLevel, boolean bFormatStructure)throws FrameworkException
	{
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getCfgFeatureStructure");

		ConfigTrace.Trace(CFGMDLPRODUCT,"sLBusSelects=" + busSelects);
		ConfigTrace.Trace(CFGMDLPRODUCT,"sLRelSelects=" + relSelects);
		ConfigTrace.Trace(CFGMDLPRODUCT,"sObjectWhereClause=" + sObjectWhereClause);
		ConfigTrace.Trace(CFGMDLPRODUCT,"sRelationshipWhereClause=" + sRelationshipWhereClause);
		ConfigTrace.Trace(CFGMDLPRODUCT,"strFilterExpression=" + strFilterExpression);
		ConfigTrace.Trace(CFGMDLPRODUCT,"expLevel=" + expLevel);
		ConfigTrace.Trace(CFGMDLPRODUCT,"bFormatStructure=" + bFormatStructure);

		MapList featureStructureMapList = new MapList();

		try{
			String objectId = getObjectId(context);

			ConfigurationGovernanceCommon govCommon = new ConfigurationGovernanceCommon(objectId);

			featureStructureMapList = govCommon.getCfgFeatureStructure(context, busSelects, relSelects, sObjectWhereClause, sRelationshipWhereClause, strFilterExpression, expLevel, bFormatStructure);
		} catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		return featureStructureMapList;
	}

	/**
	 * Gets the list of active ProductConfiguration(s) connected to the input ProductRevision Object
	 * @param context Object that holds ematrix data
	 * @param busSelects List of Business Selectables for configuration Features
	 * @param relSelects List of Relationship Selectables
	 * @return returns list of connected ProductConfiguration(s) with this ProductRevision Object
	 * @throws FrameworkException
	 */
	public MapList getActiveProductConfigurations(Context context, StringList busSelects, StringList relSelects)throws FrameworkException 
	{
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getActiveProductConfigurations");

		ConfigTrace.Trace(CFGMDLPRODUCT,"slObjSelects=" + busSelects);
		ConfigTrace.Trace(CFGMDLPRODUCT,"slRelSelects=" + relSelects);

		MapList plResult = new MapList();

		try {
			// Only Product Configurations in the Active state of the Product Configuration policy
			// are returned.
			String objectWhereClause = "(" + DomainObject.SELECT_CURRENT + " == " +PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context,"policy_ProductConfiguration"), "state_Active") + ")";

			String objectId = getObjectId(context);

			ConfigurationGovernanceCommon govCommon = new ConfigurationGovernanceCommon(objectId);


			plResult = govCommon.getProductConfigurations(context, busSelects, relSelects, objectWhereClause);

		} catch(Exception e){
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		return plResult;
	}

	/**
	 * Gets the list of inactive ProductConfiguration(s) connected to the input ProductRevision Object
	 * @param context Object that holds ematrix data
	 * @param busSelects List of Business Selectables for configuration Features
	 * @param relSelects List of Relationship Selectables
	 * @return returns list of connected inactive ProductConfiguration(s) with this ProductRevision Object
	 * @throws FrameworkException
	 */
	public MapList getInactiveProductConfigurations(Context context, StringList busSelects, StringList relSelects)throws FrameworkException 
	{
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getActiveProductConfigurations");

		ConfigTrace.Trace(CFGMDLPRODUCT,"slObjSelects=" + busSelects);
		ConfigTrace.Trace(CFGMDLPRODUCT,"slRelSelects=" + relSelects);

		MapList plResult = new MapList();

		try {

			// The state name is quoted in this where clause.
			String objectWhereClause = "(" + DomainObject.SELECT_CURRENT + " == " + "'"+PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context,"policy_ProductConfiguration"), "state_Inactive") + "'" + ")";

			String objectId = getObjectId(context);

			ConfigurationGovernanceCommon govCommon = new ConfigurationGovernanceCommon(objectId);


			plResult = govCommon.getProductConfigurations(context, busSelects, relSelects, objectWhereClause);
			
		} catch(Exception e){
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		return plResult;
	}

	/**
	 * Delete ProductConfiguration(s) connected to the input ProductRevision Object
	 * @param context Object that holds ematrix data
	 * @param strPCIdArr list of Product Configuration Ids
	 * @throws FrameworkException
	 */
	public void deleteProductConfigurations(Context context,String[] strPCIdArr)throws FrameworkException 
	{
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "deleteProductConfigurations");

		// A null or empty array returns at once. In that case no transaction is started and no
		// trace-out is written.
		if(strPCIdArr==null || strPCIdArr.length<1)return;

		ConfigTrace.Trace(CFGMDLPRODUCT,"deleting PCs...." + Arrays.asList(strPCIdArr));

		boolean bFlagContextPushed = false;

		try {

			// Everything below runs in one update transaction. Disconnections and version deletes
			// are either all committed together or all aborted together.
			ContextUtil.startTransaction(context, true);

			// Verifying that no product configuration being deleted has a derivative revision
			for(int index=0; index<strPCIdArr.length; index++) {

				ProductConfiguration pcObj = new ProductConfiguration(strPCIdArr[index]);

				boolean iHasDerivative=pcObj.hasDerivative(context); //returns true if there is derivative and false for no derivative

				if(iHasDerivative){
					String strAlert = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdlStringResource", context.getLocale(),"CfgDictionaryMdl.Error.DeletePCContainingDerivativeRevision");
					throw new FrameworkException(strAlert);
				}
			}
			// This flag is set in the global RPE only after every Product Configuration has passed
			// the derivative check, so code run later in the same transaction can see that the
			// check was already done.
			PropertyUtil.setGlobalRPEValue(context,"HASDERIVATIVECHECKED","TRUE");


			// For a released product the deletion runs with the user agent context
			DomainObject modelObj = DomainObject.newInstance(context,getObjectId(context));
			String	strCurrent = modelObj.getInfo(context, DomainObject.SELECT_CURRENT);

			// Only a product whose current state is "Release" runs both disconnections as the user
			// agent. For any other state, the Product Configuration connections are removed as the
			// calling user.
			if("Release".equals(strCurrent)){

				ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "","");
				bFlagContextPushed = true;
			}
			ConfigTrace.Trace(CFGMDLPRODUCT,"bIsContextPushed=" + bFlagContextPushed);
			
			// Getting physical id for each of the model version and the product configuration object.
			StringList sLSelectables = new StringList();

			String strProdConfig = PropertyUtil.getSchemaProperty(context,"relationship_ProductConfiguration");
			String strDerivedFrom = PropertyUtil.getSchemaProperty(context,"relationship_DerivedFrom");
			String strConfigModelType = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationModelType");
			String strPhysicalId = "physicalid";
			String strModelObjPhyId = "to[" + strProdConfig + "].physicalid";
			String strModelObjId = "to[" + strProdConfig + "].from.id";
			String strModelObjPId = "to[" + strProdConfig + "].from.physicalid";
			String strDerivedFromId = "to[" + strDerivedFrom + "].physicalid";
			String strDerivedFromObjPId = "to[" + strDerivedFrom + "].from.physicalid";
			String strConfigurationModelTypePID = "from[" + strConfigModelType + "].physicalid";
			String strConfigurationModelTypeSrcPID = "from[" + strConfigModelType + "].from.physicalid";;

			sLSelectables.add(strPhysicalId); 						// PC's Physical ID
			sLSelectables.add(strModelObjPhyId); 					// Model's Connection's Physical ID
			sLSelectables.add(strModelObjId); 						// Model Object ID
			sLSelectables.add(strModelObjPId); 						// Model Object's Physical ID
			sLSelectables.add(strDerivedFromId); 					// Derived from Connections Physical ID
			sLSelectables.add(strDerivedFromObjPId); 				// Derived From Object's Physical ID
			sLSelectables.add(strConfigurationModelTypePID); 		// Configuration Model Type connections Physical ID
			sLSelectables.add(strConfigurationModelTypeSrcPID); 	// Configuration Model Objects Physical ID
		
			// One row is returned per id in strPCIdArr. Each row carries the physical ids of the
			// Product Configuration, of its connections and of the objects at their far ends.
			MapList mlPCObjRelData = DomainObject.getInfo(context, strPCIdArr, sLSelectables);	// PC's Related objects information
			ConfigTrace.Trace(CFGMDLPRODUCT,"PC's Related Details=" + mlPCObjRelData);

			String strConnectionIdArr[] = new String[strPCIdArr.length]; //array to disconnect product configuration connection
			String strPCPIdArr[] = new String[strPCIdArr.length]; // physical ids of the Product Configurations whose versions are deleted
			List<String> strDerivedFromAndModelTypeIdArr = new ArrayList<String>(); //array to disconnect Derived From Connection & Configuration Model Type Connection

			//getting Product Revision
			String sProdRevId = getObjectId(context);
			// Index counts only the accepted rows. Slots after it in strConnectionIdArr and
			// strPCPIdArr stay null when some rows are skipped.
			int index = 0;
			for(Iterator iterator = mlPCObjRelData.iterator(); iterator.hasNext();){
				Map partMap = (Map)iterator.next();
				
				// Verifying whether Model version's actual Id is correct or not.
				String strModVerIdFromPCRel = (String)partMap.get(strModelObjId); // PC's connection's Model Object ID
				String strModVerPhyIdFromPCRel = (String)partMap.get(strModelObjPId); // PC's Connection's Model's Physical ID
				// A row is used only when the Product Configuration's Product Configuration
				// relationship starts at this product, matched by either its id or its physical
				// id. Rows for other products are traced and skipped, and index does not advance
				// for them.
				if(sProdRevId.equals(strModVerIdFromPCRel) || sProdRevId.equals(strModVerPhyIdFromPCRel)){
					//Getting Connection ids of Product Configurations
					strConnectionIdArr[index] = (String)partMap.get(strModelObjPhyId);

					//Getting Product Configuration's physical ID
					strPCPIdArr[index] = (String)partMap.get(strPhysicalId);

					// Derived From & Configuration Model Type connections of the Product Configurations are collected for disconnection.
					String strDerivedFromPhyId = (String)partMap.get(strDerivedFromId); // strDerivedFromPhyId, as a connection 
					if(!isNullOrEmpty(strDerivedFromPhyId))
					{
						strDerivedFromAndModelTypeIdArr.add(strDerivedFromPhyId);
					}
					String strConfigurationModelTypePhyID = (String)partMap.get(strConfigurationModelTypePID); //Configuration Model Type Connection PID
					if(!isNullOrEmpty(strConfigurationModelTypePhyID))
					{
						strDerivedFromAndModelTypeIdArr.add(strConfigurationModelTypePhyID);
					}
					index++;
				}
				else{
					ConfigTrace.Trace(CFGMDLPRODUCT,"Model Version of being deleted PC is not correct=" + partMap);
				}
			}

			ConfigTrace.Trace(CFGMDLPRODUCT,"disconnecting PC rels=" + Arrays.asList(strConnectionIdArr));
			DomainRelationship.disconnect(context, strConnectionIdArr);
			ConfigTrace.Trace(CFGMDLPRODUCT,"disconnection is complete");

			// Derived From and Configuration Model Type connections are removed as the user agent.
			// If the context was not already pushed for a released product, it is pushed here, but
			// only when there is at least one such connection to remove.
			if(!bFlagContextPushed && strDerivedFromAndModelTypeIdArr.size()>0)
			{
				ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "","");
				bFlagContextPushed = true;
			}

			ConfigTrace.Trace(CFGMDLPRODUCT,"disconnecting Derived From rels=" + strDerivedFromAndModelTypeIdArr);
			DomainRelationship.disconnect(context, strDerivedFromAndModelTypeIdArr.toArray(new String[0]));
			ConfigTrace.Trace(CFGMDLPRODUCT,"disconnection is complete");

			// The pushed context is popped before the versions are deleted, so deleteVersion runs
			// as the calling user. The flag is cleared so that the finally block does not pop a
			// second time.
			if(bFlagContextPushed)
			{
				ContextUtil.popContext(context);
				bFlagContextPushed = false;
			}
			
			// Versions are deleted by physical id, after all their connections have been removed.
			IVersioningServices iVSer = VersioningFactory.getVersioningServices();
			// deleting the Product Configurtion Object Version(s) itself
			for(int i=0; i<strPCPIdArr.length; i++ ){
				iVSer.deleteVersion(context, strPCPIdArr[i]);
			}
			ContextUtil.commitTransaction(context); 
		}catch(Exception e) {
			ContextUtil.abortTransaction(context); 
			throw new FrameworkException(e);
		}
		finally{
			// This pop runs only if the work failed after a push and before the normal pop. It
			// keeps the context stack balanced on every exit path.
			if(bFlagContextPushed){
				ContextUtil.popContext(context);
			}
		}

		ConfigTrace.TraceOut(CFGMDLPRODUCT);
	}

	/**
	 * Copies all configuration rules effective for this product to the target product.
	 * @param context Object that holds ematrix data
	 * @param saCopiedRules Contains New Rule names
	 * @param strTargetProductId Target product to copy the Rules to
	 * @return Contains New Rule IDs
	 * @throws FrameworkException if the operation fails
	 */
	public String[] copyAllCfgRules(Context context,String[] saCopiedRules, String strTargetProductId) throws FrameworkException{
		return copyAllCfgRules(context,saCopiedRules, strTargetProductId, false);
	}

	/**
	 * Copies all configuration rules effective for this product to the target product.
	 * @param context Object that holds ematrix data
	 * @param saCopiedRules Contains New Rule names
	 * @param strTargetProductId Target product to copy the Rules to
	 * @param bProcessValid flag passed on to copyCfgRules
	 * @return Contains Copied Rule IDs
	 * @throws FrameworkException if the target is empty or the operation fails
	 */
	public String[] copyAllCfgRules(Context context, String[] saCopiedRules, String strTargetProductId, boolean bProcessValid) throws FrameworkException{

		ConfigTrace.TraceIn(CFGMDLPRODUCT, "copyAllCfgRules");

		ConfigTrace.Trace(CFGMDLPRODUCT,"sTargetProductPID=" + strTargetProductId);
		ConfigTrace.Trace(CFGMDLPRODUCT,"bProcessValid=" + bProcessValid);

		String[] saOutputRules = null;

		// Unlike copyCfgRules, this method does not fall back to this product when the target is
		// empty; it rejects the input.
		if(isNullOrEmpty(strTargetProductId))
		{
			String strErrorMessage  = GovernanceModelerCommon.getErrorMessageStringResource(context,"CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput");
			throw new FrameworkException(strErrorMessage);
		}

		try
		{
			String strModelId = getObjectId(context); //getting Model Id

			// The model details are read for this product. The id and physical id they return are
			// those of its model, and they are used to select the rules.
			Map mapModelDetails = new Product(strModelId).getModelDetails(context, null);

			ConfigurationGovernanceCommon configGovCommon = new ConfigurationGovernanceCommon();

			String strSrcProductId = (String)mapModelDetails.get(DomainObject.SELECT_ID);

			Model modelObj = new Model(strSrcProductId);

			// Preparing inputs for getCfgRules().
			String strPlctnPID = (String)mapModelDetails.get("physicalid");

			// The filter is built for this product within its model, and only the ProductRevision
			// rule kind is compiled. As a result, only rules effective for this product are
			// returned.
			String strSrcFilterArg = buildXMLFilterExpression(context, strSrcProductId, strModelId );

			StringList slModelRules = new StringList();

			slModelRules.add(PRODUCT_REVISION);

			String strSrcFilterBinary = configGovCommon.getFilterCompiledBinary(context, strSrcFilterArg, strPlctnPID, slModelRules);

			MapList mlModelCfgRules = modelObj.getCfgRules(context,null,null,strSrcFilterBinary);

			ConfigTrace.Trace(CFGMDLPRODUCT,"sXMLFilterExpression=" + strSrcFilterArg);
			ConfigTrace.Trace(CFGMDLPRODUCT,"sFilterBinary=" + strSrcFilterBinary);
			ConfigTrace.Trace(CFGMDLPRODUCT,"mlCfgRules=" + mlModelCfgRules);


			// When no rules match, copyCfgRules is never called, so its empty-input error cannot
			// occur. The method returns an empty array, never null.
			if(mlModelCfgRules!=null && mlModelCfgRules.size()>0){

				String[] saSourceRules = new String[mlModelCfgRules.size()];

				int index = 0;

				for(Iterator iterator = mlModelCfgRules.iterator(); iterator.hasNext();){

					Map map = (Map)iterator.next();
					saSourceRules[index++] = (String)map.get(DomainObject.SELECT_ID);
				}

				saOutputRules = copyCfgRules(context, saSourceRules, saCopiedRules, strTargetProductId, bProcessValid);
			}
		}
		catch ( Exception exp )
		{
			throw new FrameworkException (exp);
		}
		ConfigTrace.TraceOut(CFGMDLPRODUCT);

		return (saOutputRules==null ? new String[0] : saOutputRules);
	}

	/**
	 * Copies the given configuration rules to the target product.
	 * @param context Object that holds ematrix data
	 * @param saSourceRules Rules from which to be copied
	 * @param saCopiedRules Contains New Rule names
	 * @param strTargetProductId Target product to copy the Rules to
	 * @return Contains New Rule IDs
	 */

	public String[] copyCfgRules(Context context, String[] saSourceRules, String[] saCopiedRules, String strTargetProductId ) throws Exception, FrameworkException {
		return copyCfgRules(context, saSourceRules, saCopiedRules, strTargetProductId, false);
	}

	/**
	 * Copies the given configuration rules to the target product; each copy is connected to the target's model
	 * and gets a ProductRevision effectivity for the target product.
	 * @param context Object that holds ematrix data
	 * @param saSourceRules Rules from which to be copied
	 * @param saCopiedRules Contains New Rule names
	 * @param strTargetProductId Target product to copy the Rules to; defaults to this product
	 * @param bProcessValid flag, only traced here
	 * @return Contains Copied Rule IDs
	 */
	public String[] copyCfgRules(Context context, String[] saSourceRules, String[] saCopiedRules, String strTargetProductId, boolean bProcessValid) throws Exception, FrameworkException {

		ConfigTrace.TraceIn(CFGMDLPRODUCT, "copyCfgRules");

		ConfigTrace.Trace(CFGMDLPRODUCT,"copyCfgRules - saCfgRuleIds=" + Arrays.asList(saSourceRules) + "\t sTargetProductPID=" + strTargetProductId +
				"\t bProcessValid=" + bProcessValid);

		String[] saNewRules = null;

		// An empty target falls back to this product's physical id. The same check then throws
		// only if that lookup also returns nothing.
		if(isNullOrEmpty(strTargetProductId))
		{
			strTargetProductId = DomainObject.newInstance(context, getObjectId(context)).getInfo(context, "physicalid");
		}

		// Both a missing source list and an unresolved target are rejected before any transaction
		// is started.
		if(saSourceRules==null || saSourceRules.length<1 || isNullOrEmpty(strTargetProductId) ){
			String strErrorMessage  = GovernanceModelerCommon.getErrorMessageStringResource(context,"CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput");
			throw new FrameworkException(strErrorMessage);
		}

		boolean isDeleteRequired = false;

		try {

			List slCfgRuleIds = Arrays.asList(saSourceRules);
			ConfigTrace.Trace(CFGMDLPRODUCT,"saCfgRuleIds=" + slCfgRuleIds);

			saNewRules = new String[saSourceRules.length];

			int index = 0;

			Map mapModelDetails = new Product(strTargetProductId).getModelDetails(context, null);

			String sBaselinePid = (String)mapModelDetails.get("physicalid");
			String sModelId = (String)mapModelDetails.get(DomainObject.SELECT_ID);

			String sConfigRuleName = "";

			DomainObject modelObj = DomainObject.newInstance(context, sModelId);

			String sRelrulesItems = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationRules");

			ConfigTrace.Trace(CFGMDLPRODUCT,"copyCfgRules - validCfgRuleList=" + slCfgRuleIds);

			for(Iterator ruleIter = slCfgRuleIds.iterator();	ruleIter.hasNext();	){

				String strRuleID = ((String)ruleIter.next());
				ConfigTrace.Trace(CFGMDLPRODUCT, "copying rule="+strRuleID);
				// Each rule is copied in its own transaction. If a later rule fails, copies
				// already committed for earlier rules stay in place.
				ContextUtil.startTransaction(context, true);
				// This flag is true only while a per-rule transaction is open. The catch block
				// therefore aborts only a transaction that was actually started.
				isDeleteRequired = true;
				// retrieving the rule name

				if(saCopiedRules!=null && saCopiedRules.length > index && saCopiedRules[index].length()>0){
					sConfigRuleName = saCopiedRules[index];
				}else{
					sConfigRuleName = FrameworkUtil.autoName(context, FrameworkUtil.getAliasForAdmin(context, "type", PropertyUtil.getSchemaProperty(context,"type_ConfigurationRule"), true),"", "", "", "", true, false);
				}

				DomainObject rule = DomainObject.newInstance(context,strRuleID);

				// Clone happens with current context
				BusinessObject newruleBo = rule.cloneObject(context,sConfigRuleName);
				// Slots in saNewRules are filled in input order. If the copy stops early, the
				// method throws instead of returning the partly filled array.
				saNewRules[index++] = newruleBo.getObjectId(context);
				// The copy is connected to the model of the target product, not to the model of
				// the source rule.
				DomainRelationship rel = DomainRelationship.connect (context,  modelObj, sRelrulesItems, DomainObject.newInstance(context, newruleBo));

				String newRelId = rel.getName();

				// The new rule connection gets a ProductRevision effectivity for the target
				// product, added as a range.
				Map<String, String> mapArgs = new HashMap<String, String>();
				mapArgs.put("effType", "ProductRevision");
				mapArgs.put("relId", newRelId);

				mapArgs.put("modelName", (String)mapModelDetails.get("name"));
				mapArgs.put("productId", strTargetProductId);
				mapArgs.put("action", "add");
				mapArgs.put("isRange","true");


				EffectivityService effectivityService = new EffectivityService();
				effectivityService.setEffectivity(context, mapArgs);

				ContextUtil.commitTransaction(context);
				isDeleteRequired = false;
			}
		}catch (Exception ex){
			//Aborting the transaction.
			if(isDeleteRequired)
			{
				ContextUtil.abortTransaction(context);
			}
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		return saNewRules;
	}

} // End of Class
