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
import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.XSSUtil;
import matrix.db.RelationshipType;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.effectivity.EffectivityFramework;
import com.calnera.apps.factory.ConfigFilterablesFactory;
import com.calnera.apps.interfaces.IConfigFilterablesFactory;
import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;
import matrix.db.Relationship;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionOperationServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import java.util.stream.Collectors;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerServices;
import java.util.function.BiConsumer;
import com.calnera.jdom.Namespace;
import java.util.Collections;
import java.util.Map.Entry;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.mxType;
import com.calnera.jdom.Attribute;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import com.calnera.jdom.input.SAXBuilder;
import com.calnera.jdom.transform.JDOMSource;
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import matrix.db.BusinessInterface;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;

/**
 * Product-level view of the configuration rules held by the owning model. Rules are linked to the
 * model, and a rule counts as being on this product through its ProductRevision effectivity.
 * <p>
 * Configuration-side Product that adds model-version lookups for options and rules, model type
 * deletion and filter binary access to the product line Product.
 */
public class Product extends com.lanvebex.enovia.productline.modeler.Product 
{

	/**
	 * Trace source key passed to every ConfigTrace call in this class. It uses getClass(), so a
	 * subclass instance traces under the subclass name.
	 */
	private final String CFGMDLPRODUCT = this.getClass().getName();


	/**
	 * Selectable for the physical id of the connection that led to an expanded object, as opposed
	 * to the object's own physicalid.
	 */
	public static final String SELECT_RELATIONSHIP_PHYSICAL_ID = "physicalid[connection]";

	/**
	 * Action keywords. updateCfgRules, setCfgRules and buildActualEffExpression compare the same
	 * literals case-insensitively instead of referring to these constants.
	 */
	public static final String ACTION_ADD = "add";
	public static final String ACTION_REMOVE = "remove";
	public static final String ACTION_COPY = "copy";
	public static final String ACTION_MODIFY = "modify";

	/**
	 * Effectivity type name placed in the "effType" criteria and in the effectivity type lists
	 * that are passed to filter compilation, so that only ProductRevision effectivity takes part.
	 */
	public static final String PRODUCT_REVISION = "ProductRevision";
	/**
	 * Keys of each entry returned by a formatted feature structure: "Feature" holds the feature's
	 * own map, and "Options" holds a MapList of its option connections.
	 * copyInclusionExclusionRules and updateEffForNewModelClonedProduct read them.
	 */
	public static final String FEATURE = "Feature";
	public static final String OPTIONS = "Options";

	/**
	 * Key that the removal branch of getAllocationData writes into each parent's map. It holds the
	 * id and the physicalid of every filtered child, two entries per child.
	 */
	public static final String ALLOCATED_LIST = "allocatedList";

	/**
	 * Key for the connection physical ids of the children that pass this product's filter.
	 * removeAllocations compares the requested connections against this list.
	 */
	private static final String ALLOCATED_RELPID_LIST = "allocatedRelPIDList";

	/**
	 * Per-parent list of the input object ids that connect to that parent, built by
	 * getAllocationData.
	 */
	public static final String TO_BE_PROCESSED_OBJ_LIST = "ToBeProcessedObjList";

	/**
	 * Per-parent list of the connection physical ids from that parent to the input objects, kept
	 * at the same positions as the object list.
	 */
	public static final String TO_BE_PROCESSED_REL_LIST = "ToBeProcessedRelList";



	/**
	 * Connections treated as already allocated to this product. getAllocationData rebuilds it on
	 * every add call, and addAllocations reads it right afterwards to skip those connections. It
	 * stays null until the first add and is never reset by a remove.
	 */
	private List<String> _allAllocatedRelPIDList = null;

	private static final long serialVersionUID = -1471509392773141537L;

	/**
	 * Map keys that getProductComposition fills for each entry and that the XML builders read. The
	 * code writes the same text as literals rather than using these constants.
	 */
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
		// The logger setting is read lazily the first time on this instance, through flags held by
		// the superclass, so later calls skip that lookup.
		if(!_isLoggerSettingRead){
			loggingEnabled(context);
		}
		if(_isLoggingEnabled){
			logger.entering(this.getClass().getName()," setCfgFeatureUsageAttributes ", new Object[] {params});
		}
		try {

			// A null or empty params map leaves this set empty, so the loop does nothing and the
			// method returns without error.
			Set setFeatureRel = new HashSet();
			if(params!=null && !params.isEmpty()){
				setFeatureRel = params.keySet();
			}
			// The keys are copied to an array and looked up again through toString(), so each key
			// is expected to be the relationship id as a String.
			Object[] objFRel = setFeatureRel.toArray();
			for(int i=0; i<objFRel.length; i++)
			{
				// A fresh empty map per key means that a key whose value is missing falls through
				// to the isEmpty check and is skipped.
				Map mapName = new HashMap();
				if(objFRel[i]!=null){
					if(params.containsKey(objFRel[i].toString())){
						mapName = (Map) params.get(objFRel[i].toString());
					}

					// Relationships with no attributes to set are skipped, so no update is issued
					// for them.
					if(!mapName.isEmpty())
					{
						// Each relationship is updated in its own call. No transaction is opened
						// here, so relationships updated before a failure keep their new values
						// unless the caller's transaction is aborted.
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
			// Every failure, including a ClassCastException from a non-Map value, is rethrown
			// wrapped in a FrameworkException.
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

		// A null or empty name array returns an empty map before logging is set up and before the
		// governance helper is created.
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

			// The governance helper is bound to this object's id, and the creation and connection
			// of the features happen there. This method only wraps errors and logs.
			ConfigurationGovernanceCommon govCommon = new ConfigurationGovernanceCommon(objectId);

			// The map is whatever the helper returns. This method adds no entries of its own.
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

			// Same delegation pattern as addCfgFeatures: the helper is built from this object's id
			// and receives the selectables and where clause unchanged.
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
			// The expansion starts from this product revision, so only features connected directly
			// to it are returned.
			DomainObject selectedProduct =DomainObject.newInstance(context, getObjectId(context));

			// if busSelects is Empty then add default BusSelects
			if(busSelects==null || busSelects.size()==0){
				// Missing or empty selectables are replaced by the class's basic selects, so every
				// result map carries at least those keys.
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
		// The expansion result is cast to MapList. Any failure above is rethrown wrapped before
		// this point is reached.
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
		// Convenience overload that passes empty object and relationship where clauses to the full
		// version.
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
		// Only traces the inputs and delegates to the governance helper, which builds the
		// filtered, optionally formatted feature structure.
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
			// The state name comes from the symbolic state_Active of the ProductConfiguration
			// policy, and the clause reads (current == <name>) without quotes. The inactive
			// variant below quotes the name.
			String objectWhereClause = "(" + DomainObject.SELECT_CURRENT + " == " +PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context,"policy_ProductConfiguration"), "state_Active") + ")";

			String objectId = getObjectId(context);

			ConfigurationGovernanceCommon govCommon = new ConfigurationGovernanceCommon(objectId);


			// The product configurations are expanded by the governance helper of this object,
			// restricted by the state clause.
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

			// Same construction as the active variant, but based on state_Inactive and with the
			// state name wrapped in single quotes.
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

		// A null or empty id array returns at once, with no transaction and no change.
		if(strPCIdArr==null || strPCIdArr.length<1)return;

		ConfigTrace.Trace(CFGMDLPRODUCT,"deleting PCs...." + Arrays.asList(strPCIdArr));

		boolean bFlagContextPushed = false;

		try {

			// All disconnections and version deletions below belong to this one transaction, so
			// any failure rolls back the whole batch.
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
			// Records in the global RPE that the derivative check was done in this transaction, so
			// code reading that value later in the same transaction can rely on it.
			PropertyUtil.setGlobalRPEValue(context,"HASDERIVATIVECHECKED","TRUE");


			// For a released product the deletion runs with the user agent context
			DomainObject modelObj = DomainObject.newInstance(context,getObjectId(context));
			String	strCurrent = modelObj.getInfo(context, DomainObject.SELECT_CURRENT);

			// When this model version is in Release, the disconnection runs as the user agent. The
			// flag makes sure the context is popped again, here or in finally.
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
			// The "to[...]" selectables read the ProductConfiguration connection into each
			// configuration and the model at its from end. Both the id and the physicalid of that
			// model are fetched, so the comparison below works whichever form getObjectId returns.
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
		
			// One batched query returns the connection and object ids of every configuration,
			// instead of one query per id.
			MapList mlPCObjRelData = DomainObject.getInfo(context, strPCIdArr, sLSelectables);	// PC's Related objects information
			ConfigTrace.Trace(CFGMDLPRODUCT,"PC's Related Details=" + mlPCObjRelData);

			String strConnectionIdArr[] = new String[strPCIdArr.length]; //array to disconnect product configuration connection
			String strPCPIdArr[] = new String[strPCIdArr.length]; // physical ids of the Product Configurations whose versions are deleted
			List<String> strDerivedFromAndModelTypeIdArr = new ArrayList<String>(); //array to disconnect Derived From Connection & Configuration Model Type Connection

			//getting Product Revision
			String sProdRevId = getObjectId(context);
			// index advances only for configurations attached to this model version, so the
			// matched entries fill the arrays from the front.
			int index = 0;
			for(Iterator iterator = mlPCObjRelData.iterator(); iterator.hasNext();){
				Map partMap = (Map)iterator.next();
				
				// Verifying whether Model version's actual Id is correct or not.
				String strModVerIdFromPCRel = (String)partMap.get(strModelObjId); // PC's connection's Model Object ID
				String strModVerPhyIdFromPCRel = (String)partMap.get(strModelObjPId); // PC's Connection's Model's Physical ID
				// A configuration is processed only if its ProductConfiguration connection comes
				// from this very object, compared by id or by physicalid. Others are traced and
				// left alone.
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
			// The ProductConfiguration connections are removed before the versions are deleted, so
			// each configuration is detached from the model version first.
			DomainRelationship.disconnect(context, strConnectionIdArr);
			ConfigTrace.Trace(CFGMDLPRODUCT,"disconnection is complete");

			// Removing DerivedFrom and ConfigurationModelType connections always runs as the user
			// agent, whatever the release state. The context is pushed here only if it was not
			// pushed already.
			if(!bFlagContextPushed && strDerivedFromAndModelTypeIdArr.size()>0)
			{
				ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "","");
				bFlagContextPushed = true;
			}

			ConfigTrace.Trace(CFGMDLPRODUCT,"disconnecting Derived From rels=" + strDerivedFromAndModelTypeIdArr);
			DomainRelationship.disconnect(context, strDerivedFromAndModelTypeIdArr.toArray(new String[0]));
			ConfigTrace.Trace(CFGMDLPRODUCT,"disconnection is complete");

			// The user agent context is popped before the versions are deleted, so the deletion
			// runs under the caller's own context.
			if(bFlagContextPushed)
			{
				ContextUtil.popContext(context);
				bFlagContextPushed = false;
			}
			
			IVersioningServices iVSer = VersioningFactory.getVersioningServices();
			// deleting the Product Configurtion Object Version(s) itself
			for(int i=0; i<strPCPIdArr.length; i++ ){
				// Each configuration is deleted through the versioning service by its physical id,
				// one call per array slot.
				iVSer.deleteVersion(context, strPCPIdArr[i]);
			}
			ContextUtil.commitTransaction(context); 
		}catch(Exception e) {
			// The transaction is aborted on any failure, and finally pops the user agent context
			// if it is still pushed, so the context stack comes back balanced.
			ContextUtil.abortTransaction(context); 
			throw new FrameworkException(e);
		}
		finally{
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
		// Convenience overload that passes bProcessValid as false.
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

		// The target is checked before any lookup. An empty target fails with the InvalidInput
		// message, unlike copyCfgRules, which falls back to this product.
		if(isNullOrEmpty(strTargetProductId))
		{
			String strErrorMessage  = GovernanceModelerCommon.getErrorMessageStringResource(context,"CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput");
			throw new FrameworkException(strErrorMessage);
		}

		try
		{
			String strModelId = getObjectId(context); //getting Model Id

			// A new Product is built from this object's id to read its model details. The model's
			// id and physicalid drive the rule query.
			Map mapModelDetails = new Product(strModelId).getModelDetails(context, null);

			ConfigurationGovernanceCommon configGovCommon = new ConfigurationGovernanceCommon();

			String strSrcProductId = (String)mapModelDetails.get(DomainObject.SELECT_ID);

			Model modelObj = new Model(strSrcProductId);

			// Preparing inputs for getCfgRules().
			String strPlctnPID = (String)mapModelDetails.get("physicalid");

			// The XML filter is built from the model id and this product's id, and then compiled
			// against the model's physicalid with only ProductRevision effectivity, so the query
			// returns the rules effective for this product.
			String strSrcFilterArg = buildXMLFilterExpression(context, strSrcProductId, strModelId );

			StringList slModelRules = new StringList();

			slModelRules.add(PRODUCT_REVISION);

			String strSrcFilterBinary = configGovCommon.getFilterCompiledBinary(context, strSrcFilterArg, strPlctnPID, slModelRules);

			// The model's rules are read through the compiled filter, so rules connected to the
			// model but not effective for this product are left out.
			MapList mlModelCfgRules = modelObj.getCfgRules(context,null,null,strSrcFilterBinary);

			ConfigTrace.Trace(CFGMDLPRODUCT,"sXMLFilterExpression=" + strSrcFilterArg);
			ConfigTrace.Trace(CFGMDLPRODUCT,"sFilterBinary=" + strSrcFilterBinary);
			ConfigTrace.Trace(CFGMDLPRODUCT,"mlCfgRules=" + mlModelCfgRules);


			if(mlModelCfgRules!=null && mlModelCfgRules.size()>0){

				String[] saSourceRules = new String[mlModelCfgRules.size()];

				int index = 0;

				for(Iterator iterator = mlModelCfgRules.iterator(); iterator.hasNext();){

					Map map = (Map)iterator.next();
					// Only the rule object ids are kept. They become the source list for
					// copyCfgRules, in query order.
					saSourceRules[index++] = (String)map.get(DomainObject.SELECT_ID);
				}

				// saCopiedRules supplies the new names by position. A shorter array, or empty
				// names, lets copyCfgRules auto-name the remaining copies.
				saOutputRules = copyCfgRules(context, saSourceRules, saCopiedRules, strTargetProductId, bProcessValid);
			}
		}
		catch ( Exception exp )
		{
			throw new FrameworkException (exp);
		}
		ConfigTrace.TraceOut(CFGMDLPRODUCT);

		// Never returns null. When no rule is effective, the result is an empty array.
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
		// Convenience overload that passes bProcessValid as false.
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

		// A missing target defaults to this product's physicalid. updateCfgRules and
		// cloneAndUpdateSharedRule rely on this when they pass null.
		if(isNullOrEmpty(strTargetProductId))
		{
			strTargetProductId = DomainObject.newInstance(context, getObjectId(context)).getInfo(context, "physicalid");
		}

		// Validation runs after the default is applied, so only an empty source list, or a failed
		// physicalid lookup, raises the InvalidInput message.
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

			// The copies are attached to the target product's model, not to the model of the
			// source rules, so rules can move across models.
			Map mapModelDetails = new Product(strTargetProductId).getModelDetails(context, null);

			String sBaselinePid = (String)mapModelDetails.get("physicalid");
			String sModelId = (String)mapModelDetails.get(DomainObject.SELECT_ID);

			String sConfigRuleName = "";

			DomainObject modelObj = DomainObject.newInstance(context, sModelId);

			String sRelrulesItems = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationRules");

			ConfigTrace.Trace(CFGMDLPRODUCT,"copyCfgRules - validCfgRuleList=" + slCfgRuleIds);

			// Each rule gets its own transaction. Copies committed before a failure stay in place,
			// and only the rule being copied when the failure happens is rolled back.
			for(Iterator ruleIter = slCfgRuleIds.iterator();	ruleIter.hasNext();	){

				String strRuleID = ((String)ruleIter.next());
				ConfigTrace.Trace(CFGMDLPRODUCT, "copying rule="+strRuleID);
				ContextUtil.startTransaction(context, true);
				// This flag is true only while a transaction is open, so the catch block aborts
				// only an open transaction and not one already committed.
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
				saNewRules[index++] = newruleBo.getObjectId(context);
				// The clone is connected from the target model through the ConfigurationRules
				// relationship. That connection's id is what receives the effectivity below.
				DomainRelationship rel = DomainRelationship.connect (context,  modelObj, sRelrulesItems, DomainObject.newInstance(context, newruleBo));

				String newRelId = rel.getName();

				// The criteria make the new connection effective for the target product with a
				// ProductRevision range, because action "add" with isRange "true" adds that
				// product to the connection's effectivity.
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
		// The array holds the new rule object ids, in the order of saSourceRules.
		return saNewRules;
	}
 
    	
    /**
     * This method return Configuration Rules applied to Product.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_slObjectSelectable
     * @param p_slRelationshipSelectable
     * @param p_Filter
     * @return Configuration Rules.
     * @throws FrameworkException
     */
    public MapList getCfgRules(Context context, StringList p_slObjectSelectable, StringList p_slRelationshipSelectable, String p_Filter)
            throws FrameworkException {
    	final String STREPHNAME = "getCfgRules";
        MapList mplCfgRules = new MapList();
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);
    	
        try {
        	// This product's id drives both the model lookup and the filter, so the returned rules
        	// are those of the model that are effective for this product.
        	String sProductPID = getObjectId(context);
        	ConfigurationGovernanceCommon cmnCfgGov = new ConfigurationGovernanceCommon();
        	
        	Product mdlProduct = new Product(sProductPID);
        	Map mpModelDetails = mdlProduct.getModelDetails(context, null);
        	String sModelPID = (String) mpModelDetails.get("physicalid");
        	Model mdlModel = new Model((String) mpModelDetails.get("id"));


        	String sXMLFilterExpression = buildXMLFilterExpression(context, (String) mpModelDetails.get("id"), sProductPID);
        	StringList slEffectivityTypes = new StringList();
        	slEffectivityTypes.add("ProductRevision");
        	// Compiled with only ProductRevision effectivity, and p_Filter is passed on to the
        	// model query as an extra object where expression.
        	String sFilterBinary = cmnCfgGov.getFilterCompiledBinary(context, sXMLFilterExpression, sModelPID, slEffectivityTypes);

        	mplCfgRules = mdlModel.getCfgRules(context, p_slObjectSelectable, p_slRelationshipSelectable, sFilterBinary, p_Filter, null);

        } catch (Exception e) {
        	throw new FrameworkException(e);
        }

    	ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return mplCfgRules;
    }

    /**
     * This method checks if any of the cfg rule is not in released state.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @return true if at least one cfg rule is not in released state
     * @throws FrameworkException
     */
    public boolean hasACfgRuleNotInRelease(Context context) throws FrameworkException {
    	final String STREPHNAME = "hasACfgRuleNotInRelease";
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);
    	boolean hasACfgRuleNotInRelease = false;

        try {
            // The policy states returned for the Release state, with the flag true, become an OR
            // of state tests. For states A and B the expression is (current=="A") ||
            // (current=="B").
            StringList slPolicyStates = GovernanceModelerCommon.getPolicyStates(context, "policy_ConfigurationRule", "state_Release", true);
            StringBuilder sbWhereExpression = new StringBuilder(100);
            int iPSSize = slPolicyStates.size();
            String sPolicyState;
            for (Iterator iterator = slPolicyStates.iterator(); iterator.hasNext();) {
            	sPolicyState = (String) iterator.next();
            	// The separator goes in only between terms, so a single state gives a single
            	// parenthesized test with no leading ||.
            	if(sbWhereExpression.length() > 0) {
            		sbWhereExpression.append(" || ");
            	}
            	sbWhereExpression.append("(current==\"");
            	sbWhereExpression.append(sPolicyState);
            	sbWhereExpression.append("\")");
            }
    		
        	// The expression is passed as the where filter of getCfgRules, so the result counts
        	// only rules that are effective for this product and in one of those states.
        	MapList mplCfgRules = getCfgRules(context, null, null, sbWhereExpression.toString());
        	// A null or empty result means false.
        	hasACfgRuleNotInRelease = ((null != mplCfgRules) && (mplCfgRules.size() > 0));
        	ConfigTrace.Trace(CFGMDLPRODUCT, "Cfg Rules="+mplCfgRules);
        	ConfigTrace.Trace(CFGMDLPRODUCT, "has a cfg rule not in Release="+hasACfgRuleNotInRelease);
        } catch (Exception e) {
        	throw new FrameworkException(e);
        }
         
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
    	return hasACfgRuleNotInRelease;
    }
    
    protected String buildNewActualEffExpression(Context context, String strSelectedOptions, Map<String, String> mpSelectedOptions) throws FrameworkException {
        String eff = "";
        String strParentProductPID = "";
    	final int iCallFromCopy = 1;
        try {
	        // Reads this object's basic selects to get its physicalid, which becomes the only id
	        // in the effectivity term.
	        Map mpObjectInfo = getInfo(context, getBasicObjectSelects(context));
	        
	        Map mpModelInfo = getModelDetails(context, null);
	        eff = this.buildActualEffExpression(context, (String)mpModelInfo.get("physicalid"), "ProductRevision", new String[]{(String)mpObjectInfo.get("physicalid")}, strParentProductPID, strSelectedOptions);
	        
	    } catch (Exception e) {
	    	throw new FrameworkException(e);
	    }
       return eff;
   }
    /**
     * Overload without the option map, which the three-argument version does not read.
     */
    public String buildNewActualEffExpression(Context context, String strSelectedOptions) throws FrameworkException {
    	return buildNewActualEffExpression(context, strSelectedOptions, null);
    }
    
    /**
     * This method is responsible for update cfg rules to Product.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_lActions
     *            list of cfg rule update actions
     * @param p_mapInputData
     *            input data per action
     * @param strVersion
     *            model version
     * @return cfg rule info in json format
     * @throws FrameworkException
     */
    public String updateCfgRules(Context context, List<String> p_lActions, Map<String, String[]> p_mapInputData, String strVersion) throws Exception, FrameworkException {
    	final String STREPHNAME = "updateCfgRules";
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);
    	ConfigTrace.Trace(CFGMDLPRODUCT, "lActions=" + p_lActions + "\tmapInputData=" +p_mapInputData+ "\tstrVersion=" + strVersion);
                
        String strRuleDetails = "";
        // The isRange flag comes from the first value under "isRange" and defaults to "false".
        // Boolean.parseBoolean turns anything but "true", in any case, into false.
        String[] baIsRange = p_mapInputData.containsKey("isRange") ? p_mapInputData.get("isRange") : new String[]{"false"};
        boolean bIsRange = Boolean.parseBoolean(baIsRange[0]);
        
        // Each listed action is applied in list order, and each one looks up its own ids in
        // p_mapInputData under the action's name.
        if(p_lActions != null && p_lActions.size() > 0) {
            String[] baCloneRuleIds = null;
            for(String strAction: p_lActions) {
                // Add and remove go through setCfgRules, which opens one transaction per rule and
                // applies or removes this product's ProductRevision effectivity.
                if("add".equalsIgnoreCase(strAction)) { 
                    addCfgRules(context, p_mapInputData.get(strAction), bIsRange);
                } else if("remove".equalsIgnoreCase(strAction)) {
                    removeCfgRules(context, p_mapInputData.get(strAction), bIsRange);
                } else if ("copy".equalsIgnoreCase(strAction)) {
                    // Each copy entry has the form "ruleId|second", split on "|". The first part
                    // is the rule to copy, and the second part is passed in the saCopiedRules
                    // position of copyCfgRules. For example, "R1|X" copies R1 and passes X there.
                    String[] ruleValues = p_mapInputData.get(strAction);
            		String[] baCopiedFromRuleIds = new String[ruleValues.length];
            		String[] baSourceModelIds = new String[ruleValues.length];
            		int iCount = 0;
            		for(String s : ruleValues) {
                		StringList slRuleInfo = FrameworkUtil.split(s, "|");
                		baCopiedFromRuleIds[iCount] = (String) slRuleInfo.get(0);  
                		baSourceModelIds[iCount] = (String) slRuleInfo.get(1);  
                		iCount++;
                	}
                	// A null target makes copyCfgRules copy the rules onto this product's model
                	// with this product's effectivity.
                	baCloneRuleIds = copyCfgRules(context, baCopiedFromRuleIds, baSourceModelIds, null);
                	ConfigTrace.Trace(CFGMDLPRODUCT, "new ruleIds ="+Arrays.asList(baCloneRuleIds));
                } else if("modify".equalsIgnoreCase(strAction)) {
                }
            }
            // The JSON lists only the rules created by a copy action. After add or remove alone,
            // baCloneRuleIds stays null and the JSON holds only the version.
            strRuleDetails = convertdatatoJson(context,baCloneRuleIds,strVersion);
            ConfigTrace.Trace(CFGMDLPRODUCT, "strRuleDetails="+strRuleDetails);
        }
        
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return strRuleDetails;
    }

    /**
     * This method will prepare json data to be sent to UI.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_saCfgRulePIDs
     *            cfg rule list
     * @param p_sVersion
     *            model version
     * @return prepared json data
     * @throws FrameworkException
     */
    private String convertdatatoJson(Context context, String[] p_saCfgRulePIDs,  String p_sVersion) throws FrameworkException {
    	final String STREPHNAME = "convertdatatoJson";
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);
    	
        // The output object always carries "version". A "configurationRule" block is added only
        // when there are ids.
        JsonObjectBuilder jsonObject = Json.createObjectBuilder();
        final String VERSION = "version";
        final String PHYSICALID = "physicalid";
        final String CONFIGRULE = "configurationRule";
        final String PID = "pid:";
        final String IDS = "ids";
    	String strPID;
        jsonObject.add(VERSION,p_sVersion);
    	if(p_saCfgRulePIDs != null &&  p_saCfgRulePIDs.length > 0) {
        	ConfigTrace.Trace(CFGMDLPRODUCT, "objectIds="+Arrays.asList(p_saCfgRulePIDs));
        	ConfigTrace.Trace(CFGMDLPRODUCT, "version="+p_sVersion);
            StringList slSelectStmts = new StringList(PHYSICALID);
            DomainObject doCfgRule = DomainObject.newInstance(context);
            // The physicalid of each rule is read in one batched call, so object ids or physical
            // ids may be passed in.
            MapList mplCfgRuleInfo = doCfgRule.getInfo(context, p_saCfgRulePIDs, slSelectStmts);
            int iCfgRuleInfoSize = mplCfgRuleInfo.size();
              
            JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder(); 
            JsonObjectBuilder jsonObjectInner = Json.createObjectBuilder();
            for(int i =0 ; i < iCfgRuleInfoSize; i++) {
            	// Each id gets the "pid:" prefix. For two rules the output is
            	// {"version":v,"configurationRule":{"ids":["pid:A","pid:B"]}}.
            	strPID = PID + (String) ((Map)mplCfgRuleInfo.get(i)).get(PHYSICALID);
            	jsonArrayBuilder.add(strPID);
            }
            jsonObjectInner.add(IDS, jsonArrayBuilder);
            jsonObject.add(CONFIGRULE,jsonObjectInner);
        }
    	
    	ConfigTrace.TraceOut(CFGMDLPRODUCT);
    	JsonObject jsonRuleDetails = jsonObject.build();
    	return  jsonRuleDetails.toString();
    }

    /**
     * This method adds specified cfg rules to the product.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_saCfgRulePIDs
     *            cfg rule list.
     * @throws FrameworkException
     */
    public void addCfgRules(Context context, String[] p_saCfgRulePIDs) throws FrameworkException {
        // Overloads with no range flag pass false. The action text chooses between adding and
        // removing this product's effectivity.
        setCfgRules(context, p_saCfgRulePIDs, "add", false);
    }
    public void addCfgRules(Context context, String[] p_saCfgRulePIDs, boolean bIsRange) throws FrameworkException {
        setCfgRules(context, p_saCfgRulePIDs, "add", bIsRange);
    }
    
    /**
     * This method removes specified cfg rules from the product.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_saCfgRulePIDs
     *            cfg rule list.
     * @throws FrameworkException
     */
    public void removeCfgRules(Context context, String[] p_saCfgRulePIDs) throws FrameworkException {
        setCfgRules(context, p_saCfgRulePIDs, "remove", false);
    }
    public void removeCfgRules(Context context, String[] p_saCfgRulePIDs, boolean bIsRange) throws FrameworkException {
        setCfgRules(context, p_saCfgRulePIDs, "remove", bIsRange);
    }
    
    
    /**
     * This method is responsible to update cfg rules and build eff on product. 
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_saCfgRulePIDs
     *            cfg rule ids
     * @param p_sAction
     *            action for the cfg rule
     * @throws FrameworkException
     */
    private void setCfgRules(Context context, String[] p_saCfgRulePIDs,  String p_sAction) throws FrameworkException {
        setCfgRules(context, p_saCfgRulePIDs, p_sAction, false);
    }
    private void setCfgRules(Context context, String[] p_saCfgRulePIDs,  String p_sAction, boolean bIsRange) throws FrameworkException {
    	final String STREPHNAME = "setCfgRules";
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);

        // A null or empty rule list returns without any check or change.
        if (p_saCfgRulePIDs != null && p_saCfgRulePIDs.length > 0) {
        	ConfigTrace.Trace(CFGMDLPRODUCT, "saCfgRulePIDs="+Arrays.asList(p_saCfgRulePIDs));
        	ConfigTrace.Trace(CFGMDLPRODUCT, "sAction="+p_sAction + "\tbIsRange=" + bIsRange);
        	
        	boolean bCtxTransActive = false;
        	try {
        		// Adding or removing rules on a model version in a frozen state is refused before
        		// anything is read or written.
        		if(ConfigurationGovernanceCommon.isFrozenState(context, getObjectId(context)))
        		{
        			ConfigTrace.Trace(CFGMDLPRODUCT, "Context Model Version is in Frozen and therefore Add / Remove Cfg Rule is not allowed");
        			throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.ModelVersionInFrozenCannotAddRemoveCfgRules"));
        		}
        		DomainObject doVersion = DomainObject.newInstance(context, getObjectId(context));
        		Map mpModelDetails = getModelDetails(context, null);
        		String sModelPID = (String) mpModelDetails.get("physicalid");
        		String sProductPID = doVersion.getInfo(context, "physicalid");
        		StringList slExistingCfg = new StringList();
        		// Remove requires every given rule to be effective for this product already. If
        		// any one is missing, the whole call fails with RulesNotInProduct.
        		if("remove".equalsIgnoreCase(p_sAction)) {
        			if(!checkCfgRulesExistence(context, p_saCfgRulePIDs, slExistingCfg)){
        				throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.RulesNotInProduct"));
        			}
        		}
        		// The list was only used to receive the missing ids of the check above. It is
        		// cleared before the add check reuses it.
        		slExistingCfg.clear();
        		if("add".equalsIgnoreCase(p_sAction)) {
        			// checkCfgRulesExistence returns true only when all rules are present, so add
        			// is refused only when every rule is already on the product. A mixed list
        			// passes, and its present rules go through the add again.
        			if(checkCfgRulesExistence(context, p_saCfgRulePIDs, slExistingCfg)){
        				throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.RulesAlreadyInProduct"));
        			}
        		}

        		String strRelModelRelCfgRules = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules");
        		// The selectables read, for each rule, its ConfigurationRules connection id and
        		// the physicalid of the model at the from end. Both come back in one batched
        		// query.
        		String strSelToModelIdWithRule = "to[" + strRelModelRelCfgRules + "].id";
        		String strSelMDLPID = "to[" + strRelModelRelCfgRules + "].from.physicalid";
        		
        		int iRuleCount = 0;
        		StringList slCfgRuleInfo = new StringList();
        		slCfgRuleInfo.add(strSelToModelIdWithRule);
        		slCfgRuleInfo.add(strSelMDLPID);
        		MapList mlCfgRuleInfo = DomainObject.getInfo(context, p_saCfgRulePIDs, slCfgRuleInfo);
        		String strCfgRulePID;
        		String strRelId ="";
        		 // Each rule gets its own transaction. Rules processed before a failure stay
        		 // committed, and only the current one is aborted.
        		 for (Iterator iterator = mlCfgRuleInfo.iterator(); iterator.hasNext();) {
        				ContextUtil.startTransaction(context, true);
        				bCtxTransActive = true;
        				// iRuleCount pairs each result map with the input id at the same position.
        				strCfgRulePID = p_saCfgRulePIDs[iRuleCount++];
        	            Map mpRuleModelMapping = (Map) iterator.next();
                        strRelId = (String) mpRuleModelMapping.get(strSelToModelIdWithRule);
                    	if("add".equalsIgnoreCase(p_sAction)) {
                    		String strRuleModelPID = (String) mpRuleModelMapping.get(strSelMDLPID);	
                    		ConfigTrace.Trace(CFGMDLPRODUCT, "CfgRulePID="+strCfgRulePID);
                        	ConfigTrace.Trace(CFGMDLPRODUCT, "setCfgRules - action add - sRuleModelPID="+strRuleModelPID +"   sModelPID="+sModelPID);
                            // A rule owned by another model is not reused. It is cloned under an
                            // auto-name, the clone is attached to this model, and the clone's new
                            // connection receives the effectivity instead.
                            if(!sModelPID.equals(strRuleModelPID)) {
                            	String strType = FrameworkUtil.getAliasForAdmin(context, "type", PropertyUtil.getSchemaProperty(context, "type_ConfigurationRule"), true);
                            	String strRuleName = FrameworkUtil.autoName(context,strType, "", "", "", "", true, false);
                            	ConfigTrace.Trace(CFGMDLPRODUCT, "new CfgRuleName: "+strRuleName);
                            	DomainObject doFrom = DomainObject.newInstance(context, strCfgRulePID);
                            	DomainObject cloned = doFrom.cloneObject(context, strRuleName);
                            	String strClonedID = cloned.getObjectId(context);
                            	ConfigTrace.Trace(CFGMDLPRODUCT, "setCfgRules - action add - new rule id="+strClonedID);
                            	Model mdlModel = new Model(sModelPID);
                            	Map mCfgRuleIDRelID =  mdlModel.addCfgRules(context, new String[] {strClonedID});
                            	strRelId = (String)mCfgRuleIDRelID.get(strClonedID);
                            	ConfigTrace.Trace(CFGMDLPRODUCT, "setCfgRules - action add - new cloned rule relid="+strRelId);
                            }
                        } 
                        // The same criteria serve add and remove. The action value tells the
                        // effectivity service whether to add this product revision to the
                        // connection's effectivity or to take it out.
                        Map mapCriteria = new HashMap<String,Object>();
                      	mapCriteria.put("effType", "ProductRevision");
                        mapCriteria.put("relId", strRelId);
                        mapCriteria.put("modelName", (String) mpModelDetails.get("name"));
                        mapCriteria.put("productId", sProductPID);
                        mapCriteria.put("action", p_sAction);
                        // isRange is passed as text, so the effectivity service receives "true" or
                        // "false".
                        mapCriteria.put("isRange", Boolean.toString(bIsRange));
                        
                        ConfigTrace.Trace(CFGMDLPRODUCT, "setCfgRules - criteria: "+mapCriteria);
                        (new EffectivityService()).setEffectivity(context, mapCriteria);
                              
        				ContextUtil.commitTransaction(context);
        				bCtxTransActive = false;
        			}
        			ConfigTrace.Trace(CFGMDLPRODUCT, "setCfgRules Executed successfully");
			} catch (Exception e) {
        		if(bCtxTransActive) {
        			ContextUtil.abortTransaction(context);
        		}
        		throw new FrameworkException(e);
        	}
        }

    	ConfigTrace.TraceOut(CFGMDLPRODUCT);
    }
    
    /**
     * This method checks whether cfg rules are there or not.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_saCfgRulePIDs
     *            cfg rule list
     * @param p_lsCfgRulePIDs
     *            receives the cfg rules that are not found
     * @return true if all given cfg rules exist, false otherwise.
     * @throws FrameworkException
     */
    private boolean checkCfgRulesExistence(Context context, String[] p_saCfgRulePIDs, List<String> p_lsCfgRulePIDs) throws FrameworkException {
    	final String STREPHNAME = "checkCfgRulesExistence";
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);
    	ConfigTrace.Trace(CFGMDLPRODUCT, "lsCfgRulePIDs="+p_lsCfgRulePIDs);
    	
        // The result starts as true and turns false when any requested rule is missing. Every
        // missing id is appended to p_lsCfgRulePIDs.
        boolean bCfgRulesExist = true;
        final int diminish = 1;
    	final StringList EMPLIST = new StringList();
        
        // With a null or empty array the method returns false and adds nothing to the list.
        if (p_saCfgRulePIDs != null && p_saCfgRulePIDs.length >= diminish) {
        	ConfigTrace.Trace(CFGMDLPRODUCT, "saCfgRulePIDs="+Arrays.asList(p_saCfgRulePIDs));
        	try {
            	String sProductPID = getObjectId(context);

            	Map mpModelDetails = getModelDetails(context, null);
            	String sModelPID = (String) mpModelDetails.get("physicalid");
            	String sModelID = (String) mpModelDetails.get("id");
            	ConfigurationGovernanceCommon cmnCfgGov = new ConfigurationGovernanceCommon();
                
            	Model mdlModel = new Model(sModelPID);
            	// The filter is built from the model id and this product's id, then compiled
            	// against the model physicalid with only ProductRevision effectivity, the same way
            	// getCfgRules does it.
            	String sXMLFilterExpression = buildXMLFilterExpression(context, sModelID, sProductPID);
            	StringList slEffectivityTypes = new StringList();
            	slEffectivityTypes.add("ProductRevision");

            	String sFilterBinary = cmnCfgGov.getFilterCompiledBinary(context, sXMLFilterExpression, sModelPID, slEffectivityTypes);
            	MapList mlCfgRules = mdlModel.getCfgRules(context, null, null, sFilterBinary);
            	ConfigTrace.Trace(CFGMDLPRODUCT, "sXMLFilterExpression="+sXMLFilterExpression);
            	ConfigTrace.Trace(CFGMDLPRODUCT, "sFilterBinary="+sFilterBinary);
             	ConfigTrace.Trace(CFGMDLPRODUCT, "mlCfgRules="+mlCfgRules);

            	if (mlCfgRules != null && mlCfgRules.size() > 0) {
            		StringList slExistingCfgRulePid = new StringList();
            		for (Iterator iterator = mlCfgRules.iterator(); iterator.hasNext();) {
            			Map mCfgInfo = (Map) iterator.next();
            			// The effective rules are compared by physicalid, so the caller's ids must
            			// be physical ids to match.
            			slExistingCfgRulePid.add((String)mCfgInfo.get("physicalid"));
            		}

            		String sCfgRulePID;
            		for (final String sCfgRulePID1 : p_saCfgRulePIDs) {
            			sCfgRulePID = sCfgRulePID1;
            			if(!slExistingCfgRulePid.contains(sCfgRulePID)) {
            				p_lsCfgRulePIDs.add(sCfgRulePID);
            				bCfgRulesExist = false;
            			}
            		}
            	} else {
                	// When no rule is effective for this product, every requested id is reported
                	// as missing.
                	bCfgRulesExist = false;
            		for (final String s : p_saCfgRulePIDs) {
            			p_lsCfgRulePIDs.add(s);
            		}
            	}

			} catch (Exception e) {
        		throw new FrameworkException(e);
        	}
            ConfigTrace.Trace(CFGMDLPRODUCT, "bCfgRulesExist="+bCfgRulesExist);
        	ConfigTrace.TraceOut(CFGMDLPRODUCT);
            return bCfgRulesExist;
        }
        
        return false;
    }
    

    
    /**
     * This method is to prepare option/options name list separated by comma.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object.
     * @param p_SelectedOptions
     *            selected options info 
     * @return prepared options name list separated by comma
     * @throws FrameworkException
     */
    private String getFeatureOptionListDisplay(Context context, Map<String,String> p_SelectedOptions) throws FrameworkException {
    	StringBuffer strSelectedOptionDisplayList = new StringBuffer();
    	
		MapList mlSelectedOptions;
        int iSelectedToSize = 0;
        int iSelectedOptionsSize = 0;
        final String NAME ="name";

        try {
        	if (p_SelectedOptions != null && p_SelectedOptions.size() > 0) {
        		int i = 0;
        		final String EMPSTR = "";
        		String strFOForKey = EMPSTR;
        		// The array is sized to the map, and each value contributes the text after its
        		// first "|".
        		String[] pidsSelectedTo = new String[p_SelectedOptions.size()];

            	Set<String> tSet = p_SelectedOptions.keySet();
            	for (String sKey : tSet) {
            		strFOForKey = p_SelectedOptions.get(sKey);
            		// For "F|abc" this takes "abc". A value without "|" gives indexOf -1, so the
            		// whole value is taken.
            		pidsSelectedTo[i] = strFOForKey.substring(strFOForKey.indexOf("|")+1);
            		++i;
            	}
            	
            	// The names are read in one batched call and joined with ", ". A single option
            	// gives its name with no separator.
            	mlSelectedOptions = DomainObject.getInfo(context, pidsSelectedTo, new StringList(NAME));
            	iSelectedToSize = mlSelectedOptions.size();
            	iSelectedOptionsSize = iSelectedToSize;
            	for(int a = 0; a < iSelectedOptionsSize; a++) {
            		if(strSelectedOptionDisplayList.length() > 0) {
            			strSelectedOptionDisplayList.append(", ");
            		}
            		strSelectedOptionDisplayList.append((String) ((Map)mlSelectedOptions.get(a)).get(NAME));
            	}
        	}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
        return strSelectedOptionDisplayList.toString();
    }
    
    public String buildActualEffExpression(Context context, String strModlePID, String strEffTypeFromUI, String[] eff, String strActualEff, String p_sAction) {
    	StringBuffer sbridge = new StringBuffer(100);
    	boolean bIsEffPresent = false;
    	// An existing expression is kept at the front. It is wrapped in parentheses when it
    	// contains AND, OR or NOT, so that the joiner added below binds to the whole of it.
    	if(strActualEff != null && strActualEff.length() > 0) {
    		bIsEffPresent = true;
    	}    	
    	// The test is a plain substring match, so any text containing those letter runs is wrapped
    	// as well.
    	if(bIsEffPresent && (strActualEff.contains("AND") || strActualEff.contains("OR") || strActualEff.contains("NOT")))	{
    		sbridge.append("(");
    		sbridge.append(strActualEff);
    		sbridge.append(")");
    	} else if(bIsEffPresent){
    		sbridge.append(strActualEff);
    	}
    	// One term is added per id. "add" joins the term with OR, so the product is added.
    	// "remove" joins it with AND and negates the term, so the product is excluded. Any other
    	// action adds the term with no joiner and no prefix.
    	for(String stemp : eff) {
    		if("add".equalsIgnoreCase(p_sAction)) {
        		
        		if(sbridge.length() > 0){
        			sbridge.append(" OR ");
        		}
        		// Example: existing "X", action "remove", model M, ids [P] gives "X AND ( NOT
        		// @EF_PR(PHY@EF:M[PHY@EF:P]) )".
        		sbridge.append("( ");
        	} else if("remove".equalsIgnoreCase(p_sAction)) {
        		
        		if(sbridge.length() > 0){
        			sbridge.append(" AND ");
        		}
        		sbridge.append("( NOT ");
        	}
    		// The @EF_PR marker is written only for the ProductRevision type. Other types get just
    		// the bracketed model[id] term.
    		if("ProductRevision".equals(strEffTypeFromUI)){
        		sbridge.append("");
    			sbridge.append("@EF_PR");
        	}
        	sbridge.append("(");
        	sbridge.append("PHY@EF:");
        	sbridge.append(strModlePID);	
    		
    		sbridge.append("[");
    		sbridge.append("PHY@EF:");
    		sbridge.append(stemp);
    		sbridge.append("]");
    		sbridge.append(") )");
    	}
    	return sbridge.toString();
    }

	public void copyInclusionExclusionRules(Context context, String strFromProductId) throws FrameworkException {
		
		final String STREPHNAME = "copyInclusionExclusionRules";
		ConfigTrace.TraceIn(CFGMDLPRODUCT, STREPHNAME);
		
		ConfigTrace.Trace(CFGMDLPRODUCT, "strFromProductId="+strFromProductId);
		StringList slProductSelect = new StringList();
		StringList slRelSelect = new StringList();
		slProductSelect.add("id");
		slProductSelect.add("name");
		slProductSelect.add("type");
		slProductSelect.add("physicalid");
		slRelSelect.add("id[connection]");
		slRelSelect.add("physicalid[connection]");
		// makeCall is set once the transaction has started, so the catch block aborts only a
		// transaction this method opened.
		boolean makeCall = false;
		try {
			ContextUtil.startTransaction(context, true);
			makeCall = true;

			Map<String, String> mpMapFeatureId = new HashMap<String, String>();
			Product fromProduct = new Product(strFromProductId);
			ConfigurationGovernanceCommon cmnCfgGov = new ConfigurationGovernanceCommon(strFromProductId);

			// The source product's full feature structure, all levels and formatted, gives the
			// Feature and Options entries whose connection ids key the mapping below.
			MapList mlFeatureInfo = fromProduct.getCfgFeatureStructure(context, slProductSelect, slRelSelect, "",(short) 0, true) ;
			if(null != mlFeatureInfo && mlFeatureInfo.size()>0) 
			{				

			    // The helper built for the source product returns its inclusion and exclusion
			    // rules under "inclusionList" and "exclusionList".
			    Map mpInclusionExclusionRuleDetails = cmnCfgGov.getInclusionAndExclusionRules(context, mlFeatureInfo);
			    ConfigTrace.Trace(CFGMDLPRODUCT, "inclusionExclusionRules="+mpInclusionExclusionRuleDetails);
			    MapList mlInclusionRules = (MapList) mpInclusionExclusionRuleDetails.get("inclusionList");
			    MapList mlExclusionRules = (MapList) mpInclusionExclusionRuleDetails.get("exclusionList");
			    if((null != mlInclusionRules && mlInclusionRules.size() > 0) || (null != mlExclusionRules && mlExclusionRules.size() > 0)) 
			    {
					// This product's structure is expanded only when the source has at least one
					// rule to copy.
					MapList mlProductInfo = this.getCfgFeatureStructure(context, slProductSelect, slRelSelect, "",(short) 0, true);
					if(null != mlProductInfo && mlProductInfo.size()>0) 

					{
					    Map mpFeatures; 
					    Map mpOption;
					    MapList mlOptionInfo;
					    Iterator itrFeatureInfoProduct;
					    Map mpFeaturesProduct;
					    String strFeatureNameProduct;
					    String strFeatureNameFrom;
					    String strPIDProduct;

					    // Maps each source feature connection physicalid to this product's
					    // connection for the feature with the same name, compared
					    // case-insensitively. When several names match, the last match wins.
					    for (final Iterator itrFeatureInfoFrom = mlFeatureInfo.iterator(); itrFeatureInfoFrom.hasNext();)
					    {
					    	itrFeatureInfoProduct = mlProductInfo.iterator();
					    	mpOption = (Map)itrFeatureInfoFrom.next();
					    	mpFeatures = (Map) mpOption.get("Feature");
					    	mlOptionInfo = (MapList) mpOption.get("Options");
					    	strPIDProduct = (String) mpFeatures.get("physicalid[connection]");
					    	strFeatureNameFrom = (String) mpFeatures.get("name");
			
					    	while(itrFeatureInfoProduct.hasNext())
					    	{
							    mpFeaturesProduct = (Map) itrFeatureInfoProduct.next();
							    mpFeaturesProduct = (Map) mpFeaturesProduct.get("Feature");
							    strFeatureNameProduct = (String) mpFeaturesProduct.get("name");				    		
								String strProdCntPhyId=(String)mpFeaturesProduct.get("physicalid[connection]");
								if(strFeatureNameProduct.equalsIgnoreCase(strFeatureNameFrom))
								{
									mpMapFeatureId.put(strPIDProduct, strProdCntPhyId);
								}
							}
					    }
						
					    // Each rule is copied onto this product's connections through the mapping.
					    // Rules whose left connection has no mapping are skipped inside
					    // connectLeftRightExpressions.
					    for (final Iterator itrInclusion = mlInclusionRules.iterator(); itrInclusion.hasNext();) 
					    {
							Map mpRule = (Map)itrInclusion.next();
							this.connectLeftRightExpressions(context, mpRule, mpMapFeatureId);
					    }
						
					    for (final Iterator itrExclusion = mlExclusionRules.iterator(); itrExclusion.hasNext();) 
					    {
							Map mpRule = (Map)itrExclusion.next();
							this.connectLeftRightExpressions(context, mpRule, mpMapFeatureId);
					    }
					}
			    }
			}
			// All copies happen in this one transaction and are committed together.
			ContextUtil.commitTransaction(context);
			
		} catch (Exception e) {
			if(makeCall)
			{
				ContextUtil.abortTransaction(context);
			}
			throw new FrameworkException(e);
		}
		
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
	}

    /**
     * This method connects the left and right effectivity expression to rule object
     * and returns a map of LeftExpression and RightExpression relationship IDs
     *
     * @param context  ENOVIA context
     * @param sharedRuleInfo - Map of rule physicalid and rule type
     * @param newRuleMap - Map of old to new edge relationship IDs
     * @return map of LeftExpression and RightExpression connection physicalids, empty if nothing was connected
     * @throws FrameworkException
     */

    private Map<String, String> connectLeftRightExpressions(Context context, Map sharedRuleInfo, Map newRuleMap) throws FrameworkException {
        final String sourceToken = "connectLeftRightExpressions";

        ConfigTrace.TraceIn(this.CFGMDLPRODUCT, sourceToken);
        ConfigTrace.Trace(this.CFGMDLPRODUCT, "ruleMap=" + sharedRuleInfo);
        ConfigTrace.Trace(this.CFGMDLPRODUCT, "oldToNewRel=" + newRuleMap);

        Map<String, String> newRelIdsMap = new HashMap<>();

        String attr_RuleType                      = PropertyUtil.getSchemaProperty(context, "attribute_RuleType");
        String attr_LeftExp              = PropertyUtil.getSchemaProperty(context, "attribute_LeftExpression");
        String attr_RightExp             = PropertyUtil.getSchemaProperty(context, "attribute_RightExpression");
        String rel_LeftExpression            = PropertyUtil.getSchemaProperty(context, "relationship_LeftExpression");
        String rel_RightExpression           = PropertyUtil.getSchemaProperty(context, "relationship_RightExpression");

        String strAttrRuleType = "attribute[" + attr_RuleType + "]";
        String strAttrLeftExp  = "attribute[" + attr_LeftExp + "]";
        String strAttrRightExp = "attribute[" + attr_RightExp + "]";

        try {
            String sharedRulePid = (String) sharedRuleInfo.get("physicalid");
            String ruleType = (String) sharedRuleInfo.get(strAttrRuleType);
            // The expression attributes hold a connection id prefixed with "R". replace removes
            // every "R" in the value, not only the first, before the id is looked up in the
            // mapping.
            String oldLeftRelId = ((String) sharedRuleInfo.get(strAttrLeftExp)).replace("R", "").trim();
            String oldRightRelId = ((String) sharedRuleInfo.get(strAttrRightExp)).replace("R", "").trim();

            DomainObject sharedRuleDO = DomainObject.newInstance(context, sharedRulePid);
            DomainObject clonedRuleDO = new DomainObject();
            // Nothing is created unless the left connection has a counterpart on this product, so
            // rules on unmapped features produce an empty result map.
            if ((null != sharedRuleDO) && newRuleMap.containsKey(oldLeftRelId)){
                // Clone rule
                String sPolicyRulesCfg = PropertyUtil.getSchemaProperty(context, "policy_Rule");
                String sTypeInclusionRule = PropertyUtil.getSchemaProperty(context, "type_InclusionRule");
                String aliasType = FrameworkUtil.getAliasForAdmin(context, "type", sTypeInclusionRule, true);
                String autoName = DomainObject.getAutoGeneratedName(context, aliasType, null);
                clonedRuleDO.createObject(context, sTypeInclusionRule, autoName, "-", sPolicyRulesCfg, context.getVault().getName(), null);

                //Connect left and right expression
                String fromConnection = "from";
                String toConnection   = "torel";
                RelationshipType leftRelType  = new RelationshipType(rel_LeftExpression);
                RelationshipType rightRelType = new RelationshipType(rel_RightExpression);
                // The MQL template connects the new rule, through "from", to a relationship,
                // through "torel", and dumps the new connection's physicalid. It is used once for
                // the left side and once for the right side.
                String mqlConnectExp = "add connection $1 $2 $3 $4 $5 select $6 dump;";
                String clonedRulePid = clonedRuleDO.getInfo(context, "physicalid");
                String clonedRightRelId = "";
                String clonedLeftRelId  = "";

                // Find cloned relationship Id using map
                clonedRightRelId = (String) newRuleMap.get(oldRightRelId);
                // A right connection with no counterpart keeps its old id, so the new rule can
                // point to a connection in the source structure.
                if (isNullOrEmpty(clonedRightRelId)){ // right rel does not have cloned object, use old id
                    clonedRightRelId = oldRightRelId;
                }
                clonedLeftRelId = (String) newRuleMap.get(oldLeftRelId);
                if (!isNullOrEmpty(clonedRightRelId) && !isNullOrEmpty(clonedLeftRelId)){
                    String leftExprResPid = "";
                    String rightExprResPid = "";

                    boolean bMql = false;
                    leftExprResPid = MqlUtil.mqlCommand(context, mqlConnectExp, bMql, new String[]{leftRelType.toString(), fromConnection, clonedRulePid, toConnection, clonedLeftRelId, "physicalid"});
                    rightExprResPid = MqlUtil.mqlCommand(context, mqlConnectExp, bMql, new String[]{rightRelType.toString(), fromConnection, clonedRulePid, toConnection, clonedRightRelId, "physicalid"});

                    // The attributes are written only when both connections were made. They store
                    // the new ids with the "R" prefix again, matching the format read above.
                    if (!isNullOrEmpty(leftExprResPid) && !isNullOrEmpty(rightExprResPid)){
                        //Update left and right expression attributes on configuration rule object
                        Map clonedRuleAttrMap = new HashMap();
                        clonedRuleAttrMap.put(attr_LeftExp, "R" + clonedLeftRelId);
                        clonedRuleAttrMap.put(attr_RightExp, "R" + clonedRightRelId);
                        clonedRuleDO.setAttributeValues(context, clonedRuleAttrMap);

                        //Set rule type on left and right expression relationships
                        DomainRelationship leftRel = DomainRelationship.newInstance(context, clonedLeftRelId);
                        // The left connection always takes the source rule type. The right one
                        // takes it only when its own value is empty, so an existing right
                        // connection that was reused keeps its type.
                        leftRel.setAttributeValue(context, attr_RuleType, ruleType);

                        DomainRelationship rightRel = DomainRelationship.newInstance(context, clonedRightRelId);
                        String rightRuleType = rightRel.getAttributeValue(context, attr_RuleType);
                        if (isNullOrEmpty(rightRuleType)){
                            rightRel.setAttributeValue(context, attr_RuleType, ruleType);
                        }
                        newRelIdsMap.put("LeftExpression", leftExprResPid);
                        newRelIdsMap.put("RightExpression", rightExprResPid);
                    }
                }
            }

        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }

        ConfigTrace.TraceOut(this.CFGMDLPRODUCT);
        return newRelIdsMap;
    }

    /**
     * This Method returns the list of Product Configurations of a Product related through Product Configuration relationship
     *
     * @param context  ENOVIA context
     * @param slObjSelects
     * @param slRelSelects
     * @param sWhereExpression Where expression if any
     * @return Map list of all Product Configurations of the product
     */
    public MapList getProductConfigurations(Context context, StringList slObjSelects, StringList slRelSelects, String sWhereExpression) throws FrameworkException {
        final String qualifiedNamespace = "getProductConfigurations";
        ConfigTrace.TraceIn(this.CFGMDLPRODUCT, qualifiedNamespace);

        // Both public lookups share getConfigSpecification and differ only in the relationship and
        // type pattern: ProductConfiguration for configurations, ProductModelType for model types.
        MapList mlConfigs = getConfigSpecification(context, slObjSelects, slRelSelects, sWhereExpression, PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration"), PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration"));
        ConfigTrace.TraceOut(this.CFGMDLPRODUCT);
        return mlConfigs;
    }

    /**
     * This Method returns the list of Model Type of a Product related through Product Model Type relationship
     *
     * @param context  ENOVIA context
     * @param slObjSelects
     * @param slRelSelects
     * @param sWhereExpression Where expression if any
     * @return Map list of all Model Types of the product
     */
    public MapList getModelTypes(Context context, StringList slObjSelects, StringList slRelSelects, String sWhereExpression) throws FrameworkException {
        final String qualifiedNamespace = "getModelTypes";
        ConfigTrace.TraceIn(this.CFGMDLPRODUCT, qualifiedNamespace);

        MapList mlConfigs = getConfigSpecification(context, slObjSelects, slRelSelects, sWhereExpression, PropertyUtil.getSchemaProperty(context, "relationship_ProductModelType"), PropertyUtil.getSchemaProperty(context, "type_ModelType"));
        ConfigTrace.TraceOut(this.CFGMDLPRODUCT);
        return mlConfigs;
    }

    private MapList getConfigSpecification( Context context, StringList slObjSelects, StringList slRelSelects, String sWhereExpression,
                                            String sRelList, String sType) throws FrameworkException {
        final String qualifiedNamespace = "getConfigSpecification";
        ConfigTrace.TraceIn(this.CFGMDLPRODUCT, qualifiedNamespace);
        ConfigTrace.Trace(this.CFGMDLPRODUCT, "slObjSelects=" + slObjSelects);
        ConfigTrace.Trace(this.CFGMDLPRODUCT, "slRelSelects=" + slRelSelects);
        ConfigTrace.Trace(this.CFGMDLPRODUCT, "sWhereExpression=" + sWhereExpression);
        ConfigTrace.Trace(this.CFGMDLPRODUCT, "relPattern=" + sRelList);
        ConfigTrace.Trace(this.CFGMDLPRODUCT, "typePattern=" + sType);

        MapList mlConfigs = new MapList();
        try {
            // Missing selectables fall back to the basic object and relationship selects, so the
            // result maps always have some keys.
            if((slObjSelects == null) || (slObjSelects.size() < 1)) {
                slObjSelects = getBasicObjectSelects(context);
            }

            if((slRelSelects == null) || (slRelSelects.size() < 1)) {
                slRelSelects = getBasicRelSelects(context);
            }

            DomainObject cfgDO = DomainObject.newInstance(context, getObjectId(context));
            // One-level expansion in the from direction from this object, with the caller's where
            // expression on the related objects. There is no relationship where clause, and the
            // limit is 0.
            mlConfigs = cfgDO.getRelatedObjects(context, sRelList, sType, slObjSelects, slRelSelects, false, true, (short) 1, sWhereExpression, null, 0);

        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }

        ConfigTrace.TraceOut(this.CFGMDLPRODUCT);
        return mlConfigs;
    }

    /**
     * This Method sets the list price recompute status to the given value for all not frozen PCs belonging to Product
     *
     * @param context  ENOVIA context
     * @param isRecomputeOnPCs
     * @throws FrameworkException
     */
    public void setRecomputeListPriceOnPCs(Context context, boolean isRecomputeOnPCs) throws FrameworkException {
        final String sourceToken = "setRecomputeListPriceOnPCs";
        ConfigTrace.TraceIn(this.CFGMDLPRODUCT, sourceToken);

        try {
            // All configurations are updated in one transaction, so a failure on any of them
            // leaves every status as it was.
            ContextUtil.startTransaction(context, true);

            // Get list of allowed policy for fetching product configurations
            StringList policyStates = GovernanceModelerCommon.getPolicyStates(context, "policy_ProductConfiguration", "state_Frozen", true);
            StringBuffer sbWhereExp = new StringBuffer(100);
            int noOfPolicyStates = policyStates.size();
            for (int i = 0; i < noOfPolicyStates; i++) {
                if (sbWhereExp.length() > 0) {
                    sbWhereExp.append(" || ");
                }
                sbWhereExp.append("(current==\"").append((String) policyStates.get(i)).append("\")");
            }

            MapList productConfigurations = getProductConfigurations(context, null, null, sbWhereExp.toString());
            ConfigTrace.Trace(this.CFGMDLPRODUCT, "PCs not Released (Active)=" + productConfigurations);

            if (productConfigurations != null && productConfigurations.size() > 0) {
                int cntr = productConfigurations.size();
                for (int i = 0; i < cntr; i++) {
                    Map mapPCInfo = (Map) productConfigurations.get(i);
                    // Each selected configuration is updated through its physicalid. An empty
                    // result commits with no change.
                    ProductConfiguration pcConfig = new ProductConfiguration((String) mapPCInfo.get("physicalid"));
                    pcConfig.setRecomputeListPriceStatus(context, isRecomputeOnPCs);
                }
            }

            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }

        ConfigTrace.TraceOut(this.CFGMDLPRODUCT);
    }

    /**
     * This Method builds the XML string for Filter expression
     * @param context
     * @param sCfgRulePID - Configuration filter pid
     * @param sHolderIntId - Model or formula binary internal id
     * @return String representing XML
     * @throws FrameworkException
     */
    public String buildXMLFilterExpression(Context context, String sCfgRulePID, String sHolderIntId) throws FrameworkException {
        // Delegates to EffectivityService. The callers pass the model id or physicalid first and
        // the product id second.
        return (new EffectivityService()).buildXMLFilterExpression(context, sCfgRulePID, sHolderIntId);
    }

    /**
     * This Method creates the Configuration Features
     *
     * @param context  ENOVIA context
     * @param sCfgFeatureName Configuration Feature name
     * @param sCfgType Configuration Feature type
     * @param sDescription
     * @param sRange
     * @param sUnit
     * @param sCategory
     * @param isRevisionable
     * @return configuration Feature PID
     * @throws FrameworkException
     */
    public String createCfgFeature( Context context, String sCfgFeatureName, String sCfgType, String sDescription,
                                    String sRange, String sUnit, String sCategory, boolean isRevisionable) throws FrameworkException {
        final String qualifiedNamespace = "createCfgFeature";
        ConfigTrace.TraceIn(this.CFGMDLPRODUCT, qualifiedNamespace);
        String sCfgFeaturePID = "";
        try {
            // Creation and connection share one transaction, so a failure on either side leaves no
            // orphaned feature.
            ContextUtil.startTransaction(context, true);

            ConfigurationFeature configurationFeature = new ConfigurationFeature();
            // The flag chooses between the revisionable and the configurable creation path. Both
            // receive the same attributes.
            if (isRevisionable) {
                sCfgFeaturePID = configurationFeature.createRevisionableCfgFeature(context, sCfgFeatureName, sCfgType, sDescription, sRange, sUnit, sCategory);
            } else {
                sCfgFeaturePID = configurationFeature.createConfigurableCfgFeature(context, sCfgFeatureName, sCfgType, sDescription, sRange, sUnit, sCategory);
            }

            // The feature is connected to this product through ConfigurationFeatures only when
            // creation returned an id. An empty id is returned as is.
            if (!isNullOrEmpty(sCfgFeaturePID)) {
                String sRelPattern = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
                connect(context, sCfgFeaturePID, sRelPattern, true, new HashMap());
            }

            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
        ConfigTrace.TraceOut(this.CFGMDLPRODUCT);
        return  sCfgFeaturePID;
    }

    /**
     * Overloaded method of cloneProductConfiguration which clones the provided list of product configurations in the current product
     *
     * @param context  ENOVIA context
     * @param aCustomConfigsPids list of Product Configuration physicalIDs to be cloned
     * @return list of PCs cloned in the same product
     */
    public String[] cloneProductConfiguration(Context context, String[] aCustomConfigsPids) throws Exception {
        // Convenience overload with no names. A null name array is passed on to the clone.
        return cloneProductConfiguration(context, aCustomConfigsPids, (String[])null);
    }

    /**
     * Overloaded method of cloneProductConfiguration which clones the provided list of product configurations in the current product
     *
     * @param context  ENOVIA context
     * @param aCustomConfigsPids list of Product Configuration physicalIDs to be cloned
     * @param aNameArray List of New Name after cloning
     * @return list of PCs cloned in the same product
     */
    public String[] cloneProductConfiguration(Context context, String[] aCustomConfigsPids, String[] aNameArray) throws Exception {
        // The clone source is this product. ProductConfiguration.clone does the copying.
        String sourceProduct = this.getObjectId(context);
        return (new ProductConfiguration()).clone(context, aCustomConfigsPids, sourceProduct, aNameArray);
    }

    /**
     * Overloaded method of cloneProductConfiguration which clones the provided list of product configurations or model corresponding to the user selected effectivity in current product
     *
     * @param context  ENOVIA context
     * @param aCustomConfigsPids list of Product Configuration physicalIDs to be cloned
     * @param aNameArray List of New Name after cloning
     * @param mapRuleChange - Map including information : isCloneExclusive (boolean) value is used to differentiate if cloned PC or model are independent of related Product,
     *                        isUpdateOnlyExclusive (boolean) value is used to decide if applyEffectivity method need to be called with override option ,
     *                        moveEdge(boolean) value is used to check flag which indicates any move edge action on product
     * @return list of PCs cloned in the same product
     */
    public String[] cloneProductConfiguration(Context context, String[] aCustomConfigsPids, String[] aNameArray, Map<String, String> mapRuleChange, boolean isCrossProduct) throws Exception {
        // Overload that passes no rule list, so the clone's effectivity is not bound to specific
        // rules.
        return cloneProductConfiguration(context, aCustomConfigsPids, aNameArray, mapRuleChange,isCrossProduct,null);
    }

    /**
     * Overloaded method of cloneProductConfiguration which clones the provided list of product configurations or model corresponding to the user selected effectivity in current product
     *
     * @param context  ENOVIA context
     * @param aCustomConfigsPids list of Product Configuration physicalIDs to be cloned
     * @param aNameArray List of New Name after cloning
     * @param mapRuleChange - Map including information : isCloneExclusive (boolean) value is used to differentiate if cloned PC or model are independent of related Product,
     *                        isUpdateOnlyExclusive (boolean) value is used to decide if applyEffectivity method need to be called with override option ,
     *                        moveEdge(boolean) value is used to check flag which indicates any move edge action on product
     * @param aPossibleRules an array containing rules pid which will control cloned ProductConfigurations effectivity.
     * @return list of PCs cloned in the same product
     */
    public String[] cloneProductConfiguration(Context context, String[] aCustomConfigsPids, String[] aNameArray, Map<String, String> mapRuleChange, boolean isCrossProduct, String[] aPossibleRules) throws Exception {
        // All clone variants delegate to ProductConfiguration.clone with this product as the
        // source product.
        String sourceProduct = this.getObjectId(context);
        return (new ProductConfiguration()).clone(context, aCustomConfigsPids, sourceProduct, aNameArray, mapRuleChange,isCrossProduct,aPossibleRules);
    }

    /**
     * This Method gives the list of PID of Product Configurations.
     *
     * @param context  ENOVIA context
     * @param actionParamMapList
     * @param paramValueMapList
     * @param version
     * @return list of PCs
     * @throws Exception
     */
    public String getProductConfigurationInJson(Context context, List<String> actionParamMapList, Map<String, String[]> paramValueMapList, String version) throws Exception {
        String STR_VERSION = "version";
        String strPRODUCTCONFIGURATION = "productconfiguration";
        String STR_PID = "pid:";
        JsonObjectBuilder outputObject = Json.createObjectBuilder();
        String[] aNameArray = null;
        // Clone options read from the operations parameter
        Map <String, String>  mapOptions   = new HashMap <> ();
        boolean isCrossProduct = false;
        if(actionParamMapList != null && actionParamMapList.size()>0) {
            String[] sClonedConfigIds = null;
            for(String action: actionParamMapList) {
                // Populate source product information
                if ("copy".equalsIgnoreCase(action)) {
                    // Each copy entry has the form "pcId|...". Only the part before the first "|"
                    // is used as the configuration to clone.
                    String[] strArrSourceProductCopy = paramValueMapList.get(action);
                    String [] strArrCopyObjectIds = new String[strArrSourceProductCopy.length];
                    int i = 0;
                    for (String strId : strArrSourceProductCopy) {
                        strArrCopyObjectIds[i] =  (String) FrameworkUtil.split(strId,"|").get(0);
                        i++;
                    }
                    // Read and build operation mapping list
                    Object[] mapSelectedOperations = null ;

                    if(paramValueMapList.containsKey("operations")) {
                        mapSelectedOperations = paramValueMapList.get("operations");
                    }

                    // Operation entries have the form "key=value". A value containing "1" is
                    // stored as "1", any other as "0". For example, "copyRules=1" gives
                    // copyRules→"1".
                    if( mapSelectedOperations != null) {
                        for(Object object : mapSelectedOperations) {
                            String[] operation = object.toString().split("=");
                            mapOptions.put(operation[0], operation[1].toString().contains("1") ? "1" : "0");
                        }
                    }
                    // The name array is created empty, one slot per clone, and handed to the
                    // clone. Slots the clone leaves non-empty are reported below under
                    // "partialIds".
                    aNameArray = new String[strArrCopyObjectIds.length];
                    // Clone selected product configurations
                    sClonedConfigIds = cloneProductConfiguration(context,strArrCopyObjectIds,aNameArray, mapOptions , isCrossProduct);
                }
            }

            StringList slObjSelect = new StringList();
            slObjSelect.add("physicalid");
            // The clones' physicalids are read in one call and written as "pid:"-prefixed ids
            // under productconfiguration.ids.
            MapList mapResulPCs = DomainObject.getInfo(context,sClonedConfigIds,slObjSelect);
            JsonArrayBuilder ruleIdArrayBuilder = Json.createArrayBuilder();
            JsonArrayBuilder ruleFailedArrayBuilder = Json.createArrayBuilder();
            JsonObjectBuilder objectIds = Json.createObjectBuilder();
            outputObject.add(STR_VERSION, version);
            int mapResultSize = mapResulPCs.size();
            for(int i=0; i<mapResultSize; i++) {
                String ruleIdWithPrefix = STR_PID + (String) ( (Map) mapResulPCs.get(i) ).get("physicalid");
                ruleIdArrayBuilder.add(ruleIdWithPrefix);
            }

            int noOfConfigs = aNameArray.length;

            for (int i = 0; i < noOfConfigs; i++) {
                String pcId = aNameArray[i];
                // Only non-empty slots of the name array reach partialIds, so an array left
                // untouched gives an empty list.
                if (!isNullOrEmpty(pcId)) {
                    ruleFailedArrayBuilder.add(STR_PID + pcId);
                }
            }

            objectIds.add("ids", ruleIdArrayBuilder);
            objectIds.add("partialIds", ruleFailedArrayBuilder);
            outputObject.add(strPRODUCTCONFIGURATION, objectIds);
        }
        // With no actions the output is an empty JSON object, because "version" is added only
        // inside the action branch.
        return outputObject.build().toString();
    }

    private String buildEffectivityExpressionXML( Context context, Map ModelInfo, Map rootElement) throws FrameworkException{
        // Thin wrapper that lets this class build an effectivity expression XML through
        // EffectivityService.
        return (new EffectivityService()).buildEffectivityExpressionXML(context, ModelInfo, rootElement);
    }

    /**
     * This method checks if the shared rule associated with Model filter is shared among product version or not
     *
     * @param context
     * @param pidList - list of rule relationship physicalids
     * @return boolean true/false
     * @throws FrameworkException
     */
    public boolean isRuleShared(Context context, List<String> pidList) throws FrameworkException {
        String sourceToken = "isRuleShared";
        ConfigTrace.TraceIn(this.CFGMDLPRODUCT, sourceToken);
        ConfigTrace.Trace(this.CFGMDLPRODUCT,"rule RelPID list=" + pidList);
        boolean isRuleShared = false;
        try {
            // This product's physicalid is what gets excluded from the list of products sharing
            // the model.
            String currentProductPid = (String) this.getInfo(context, "physicalid");
            this.getInfo(context, getBasicObjectSelects(context));
            Map mapModelInfo = this.getModelDetails(context, null);
            String strModelPID = (String) mapModelInfo.get("physicalid");
            String strModelName = (String) mapModelInfo.get("name");

            Model model = new Model(strModelPID);
            // Only products of the model that are not in the Obsolete state are considered.
            MapList mlProducts = model.getProducts(context, null, null, "(current != \"Obsolete\")", "");
            if (mlProducts != null && mlProducts.size() > 0) {
                int reqSize = mlProducts.size();
                ConfigTrace.Trace(this.CFGMDLPRODUCT, "isRuleshared - Before model version size=" + reqSize);

                HashSet mlProductslist = new HashSet();
                for (int i = 0; i < mlProducts.size(); i++) {
                    Map mapProductInfo = (Map) mlProducts.get(i);
                    // Every other product goes into a set, so duplicates collapse. If the set ends
                    // up empty the rule cannot be shared and the method returns false.
                    if (!currentProductPid.equals(((String) mapProductInfo.get("physicalid")))) {
                        mlProductslist.add((String) mapProductInfo.get("physicalid"));
                    }
                }
                ConfigTrace.Trace(this.CFGMDLPRODUCT, "isRuleshared - After model version size=" + mlProductslist.size());
                ConfigTrace.Trace(this.CFGMDLPRODUCT, "isRuleshared - After model list=" + mlProductslist);
                if(mlProductslist.size() < 1) {
                    ConfigTrace.TraceOut(this.CFGMDLPRODUCT);
                    return  false;
                }

                // Fetch Current rule values from Enovia
                EffectivityService effectivityService = new EffectivityService();
                // The model decides sharing from the compiled effectivity binaries of the given
                // connections and the other products of the model.
                isRuleShared = Model.isRuleShared(context, strModelName, strModelPID, mlProductslist, effectivityService.getEffCompiledBinaries(context, pidList));
            }
            ConfigTrace.Trace(this.CFGMDLPRODUCT,"bRetVal: " + isRuleShared);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
        ConfigTrace.TraceOut(this.CFGMDLPRODUCT);
        return isRuleShared;
    }

    /**
     * This Method moves the Product Configurations.
     *
     * @param context  ENOVIA context
     * @param saCustomConfigsPIDs - String array of physicalIDs
     * @param hmOldToNewRuleMap - Map of old and new rule pids
     * @return list of PCs
     * @throws Exception
     */
    public String[] moveProductConfiguration(Context context, String[] saCustomConfigsPIDs, Map<String, String> hmOldToNewRuleMap) throws Exception {
        String targetProduct    = this.getId(context);
        // The move target is this product, addressed by getId rather than by physicalid.
        return (new ProductConfiguration()).move(context, saCustomConfigsPIDs, targetProduct, hmOldToNewRuleMap);
    }

    /**
     * This Method clones the rule if it is in the use at other versions of product line and updates the cloned rule with new name, description and formula
     *
     * @param context   ENOVIA context
     * @param sCfgRulePID - Physical id of the current rule
     * @param mapRuleInfo - Map with details for cloned and updated rule
     * @return Updated rule physicalid
     * @throws FrameworkException
     */
    protected String cloneAndUpdateSharedRule(Context context, String sCfgRulePID, Map mapRuleInfo) throws FrameworkException {
        final String qualifiedNamespace = "cloneAndUpdateSharedRule";
        ConfigTrace.TraceIn(this.CFGMDLPRODUCT, qualifiedNamespace);
        // An empty rule id returns "" without opening a transaction.
        if (isNullOrEmpty(sCfgRulePID))
            return "";
        String sClonedCfgRulePID = sCfgRulePID;
        ConfigTrace.Trace(this.CFGMDLPRODUCT, "CfgRulePID=" + sCfgRulePID);
        try {
            ContextUtil.startTransaction(context, true);
            ConfigurationRule cfgRule = new ConfigurationRule();

            DomainObject ruleDO = new DomainObject(sCfgRulePID);
            // Reads the physicalid of the rule's ConfigurationRules connection, using the literal
            // relationship name. isRuleShared needs that connection, not the rule object.
            String rulePIDs = ruleDO.getInfo(context, "to[Configuration Rules].physicalid");
            // When another product also uses the rule, a copy is made for this product and this
            // product's effectivity is removed from the original, which leaves the original to the
            // other products.
            if (isRuleShared(context, Arrays.asList(new String[]{rulePIDs}))) {
                String sCfgRuleToClone[] = new String[] { sCfgRulePID };
                ConfigTrace.Trace(this.CFGMDLPRODUCT, "Old rule sCfgRulePID: " + sCfgRulePID);
                // Clone rule
                String clonedRule[] = copyCfgRules(context, sCfgRuleToClone, null, null);
                // An empty copy result leaves "" as the id, so the update below targets that id.
                sClonedCfgRulePID = ((clonedRule == null || clonedRule.length <= 0) ? "" : clonedRule[0]);
                ConfigTrace.Trace(this.CFGMDLPRODUCT, "cloned rule sClonedCfgRulePID: " + sClonedCfgRulePID);
                // Delete old rule
                removeCfgRules(context, new String[] { sCfgRulePID }, true);
            }

            ConfigTrace.Trace(this.CFGMDLPRODUCT, "sClonedCfgRulePID: " + sClonedCfgRulePID);
            // Without sharing, the id stays the original rule, so the updates apply to it
            // directly.
            cfgRule.setId(sClonedCfgRulePID);

            // Update rule with new name/description/formula
            if(mapRuleInfo!=null && mapRuleInfo.size()>0){
                String strUpdatedName = (String) mapRuleInfo.get("name");
                if(!isNullOrEmpty(strUpdatedName)){
                    cfgRule.setName(context, strUpdatedName);
                }
               String strUpdatedDesc = (String) mapRuleInfo.get("description");
                if(!isNullOrEmpty(strUpdatedDesc)){
                    cfgRule.setDescription(context, strUpdatedDesc);
                }
              String strUpdatedFormula = (String) mapRuleInfo.get("mathematicalExpression");
                if(!isNullOrEmpty(strUpdatedFormula)){
                    cfgRule.setExpression(context, strUpdatedFormula);
                }
                Map mapAttributes = (Map)mapRuleInfo.get("attributes");
                if(mapAttributes!=null && mapAttributes.size()>0){
                    cfgRule.setAttributeValues(context, mapAttributes);
                }
            }

            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
        ConfigTrace.TraceOut(this.CFGMDLPRODUCT);
        return sClonedCfgRulePID;
    }

    /**
     * This Method clones the rule if it is in the use at other versions of product line and updates the cloned rule with new name, description and formula
     *
     * @param context   ENOVIA context
     * @param sCfgRulePID - Physical id of the current rule
     * @param updatedRuleJson - contains updated new name, description and formula
     * @return Updated rule physicalid as json - {"version": "1.0.1","details": {"id": "pid:<pid of updated/cloned rule>"}}
     * @throws FrameworkException
     */
    public String cloneAndUpdateSharedRuleInJson(Context context, String sCfgRulePID, String updatedRuleJson) throws FrameworkException {
        final String qualifiedNamespace = "cloneAndUpdateSharedRuleInJson";
        ConfigTrace.TraceIn(this.CFGMDLPRODUCT, qualifiedNamespace);
        if (isNullOrEmpty(sCfgRulePID)){
            return "";
        }
        String CFGRULETOKEN    = "configurationRule";
        String ATTRTOKEN = "attributes";
        String sClonedCfgRulePID = "";
        String rootJSONKey = "details";
        JsonObjectBuilder rootObjectBuilder = Json.createObjectBuilder();
        try {
            // The three values start empty, and only those found in the JSON are put into the
            // details map.
            String strName, strDescription, strMathExpression = "";
            JsonObject jStr = null;
            JsonObject cfgRuleObj = null;
            Map mapSharedRuleDetails = new HashMap();
            ContextUtil.startTransaction(context, true);
            if (!isNullOrEmpty(updatedRuleJson)) {
                // The JSON may carry "name" and "description" at the top level, and
                // "mathematicalExpression" and "attributes" inside "configurationRule".
                jStr = GovernanceModelerCommon.getJsonObjectFromJsonString(updatedRuleJson);
                if (jStr != null) {
                    strName = (jStr.containsKey("name")) ? jStr.getString("name") : "";
                    if (strName.length() > 0) {
                        mapSharedRuleDetails.put("name", strName);
                    }
                    strDescription = (jStr.containsKey("description")) ? jStr.getString("description") : "";
                    if (strDescription.length() > 0) {
                        mapSharedRuleDetails.put("description", strDescription);
                    }
                    if (jStr != null && jStr.containsKey(CFGRULETOKEN)) {
                        cfgRuleObj = jStr.getJsonObject(CFGRULETOKEN);
                    }
                    if (cfgRuleObj != null && cfgRuleObj.containsKey("mathematicalExpression")) {
                        strMathExpression = cfgRuleObj.getString("mathematicalExpression");
                        if(null != strMathExpression) {
                            mapSharedRuleDetails.put("mathematicalExpression", strMathExpression);
                        }
                    }

                    if (cfgRuleObj != null && cfgRuleObj.containsKey(ATTRTOKEN)) {
                        String attrGateInJSON = cfgRuleObj.getJsonObject(ATTRTOKEN).toString();
                        // The attributes object is turned into an attribute map by the governance
                        // helper and stored as a Map, which cloneAndUpdateSharedRule applies with
                        // setAttributeValues.
                        mapSharedRuleDetails.put(ATTRTOKEN, (new GovernanceModelerCommon()).getAttributeMapFromJSonString(context, attrGateInJSON));
                    }
                }
            }

            // Does the sharing check, the possible copy and the update. An empty details map still
            // clones a shared rule.
            sClonedCfgRulePID = cloneAndUpdateSharedRule(context, sCfgRulePID, mapSharedRuleDetails);

            ContextUtil.commitTransaction(context);
            DomainObject ruleDO = DomainObject.newInstance(context, sClonedCfgRulePID);
            String sPID = ruleDO.getInfo(context, "physicalid");
            JsonObjectBuilder rootJsonObject = Json.createObjectBuilder();

            // The result has the form {"version":"1.0.1","details":{"id":"pid:<physicalid>"}},
            // built from the rule that was actually updated.
            rootObjectBuilder.add("version", "1.0.1");
            rootJsonObject.add("id", "pid:" + sPID);
            rootObjectBuilder.add(rootJSONKey, rootJsonObject);

        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }

        ConfigTrace.TraceOut(this.CFGMDLPRODUCT);
        return rootObjectBuilder.build().toString();
    }

    private String buildNewEffectivityExpXMLForProductRange(
            Context context, Map mapBinaryInfo, Map mapRootObject)
            throws FrameworkException {
        // Builds a CfgEffectivityExpression XML with one Model context named after the model, one
        // ProductState tree series, and a root node for the given product name and revision, with
        // IsExcluded false.
        StringBuffer sbExpressionXML = new StringBuffer(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sbExpressionXML
                .append("<CfgEffectivityExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"")
                .append("urn:com:lanvebex:config\" ")
                .append("xs:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\">");
        sbExpressionXML.append("<Expression><Context HolderType=\"")
                .append("Model")
                .append("\" HolderName=\"")
                .append(XSSUtil.encodeForXML(context, (String) mapBinaryInfo.get("name")))
                .append("\">");
        sbExpressionXML
                .append("<TreeSeries Type=\"ProductState\" Name=\"")
                .append(XSSUtil.encodeForXML(context, (String) mapBinaryInfo.get("name")))
                .append("\">");
        sbExpressionXML.append("<Tree><Root Name=\"")
                .append(XSSUtil.encodeForXML(context, (String) mapRootObject.get("name")))
                .append("\" Revision=\"")
                .append(XSSUtil.encodeForXML(context, (String) mapRootObject.get("revision")))
                .append("\" IsExcluded=\"false\"/>");
        sbExpressionXML
                .append("</Tree></TreeSeries></Context></Expression></CfgEffectivityExpression>");
        return sbExpressionXML.toString();
    }

/**
 * Extends the effectivity of the configuration feature connections of this (cloned) product
 * to the product range of its model, based on the structure filtered by the source product.
 * Features in the Obsolete state are disconnected.
 * 
 * @param context
 * @param physicalidSrcProduct id of the product the clone was made from
 * @throws FrameworkException
 */
private void updateEffForNewModelClonedProduct(Context context, String physicalidSrcProduct)	throws FrameworkException	
{
	try
	{
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "updateEffForNewModelClonedProduct");

		// This cloned product's basic info provides the name and revision for the root of the
		// range expression built next.
		Map productMap = getInfo(context, getBasicObjectSelects(context));

		Map modelMap = getModelDetails(context, null);
		String productSrcModelPID = (String) modelMap.get("physicalid");

		// The range expression names this product under its model. It is later added with
		// Cfg_Extend to every option connection's effectivity.
		String productRangeNewExpXML = buildNewEffectivityExpXMLForProductRange(context, modelMap, productMap);

		ConfigTrace.Trace(CFGMDLPRODUCT, "modelMap: " + modelMap);
		ConfigTrace.Trace(CFGMDLPRODUCT, "productMap: " + productMap);

		Product prod1ObjProductSource = new Product(physicalidSrcProduct);

		Map srcProductMap = prod1ObjProductSource.getInfo(context, getBasicObjectSelects(context));
		Map srcModelProductMap = prod1ObjProductSource.getModelDetails(context, null);
		ConfigTrace.Trace(CFGMDLPRODUCT, "srcModelProductMap: " + srcModelProductMap);
		ConfigTrace.Trace(CFGMDLPRODUCT, "srcProductMap: " + srcProductMap);

		String modelProductSrcPId = (String) srcModelProductMap.get("physicalid"); // model of the source of the cloned product
		String modelProductPId = (String) srcProductMap.get("physicalid"); // product source of the cloned product
		
		// The filter combines the source product's model with the source product itself, so the
		// structure read below is what the source product saw.
		String xmlFilter = buildXMLFilterExpression(context, modelProductSrcPId, modelProductPId);

		String binaryFilter = new ConfigurationGovernanceCommon().getFilterCompiledBinary(context, xmlFilter, (String) srcModelProductMap.get("physicalid"), null);
		
		long msStart = System.currentTimeMillis();
	    
	    ConfigurationGovernanceCommon configurationGovernanceCommon1ObjSource = new ConfigurationGovernanceCommon(getObjectId(context));
		// The structure is read from this product's governance helper, filtered by the source's
		// binary, at all levels and formatted, with only the connection physicalid as relationship
		// select.
		MapList mlList = configurationGovernanceCommon1ObjSource.getCfgFeatureStructure(	context,
																						null,
																						new StringList("physicalid[connection]"),
																						null,
																						null, 
																						binaryFilter,
																						(short) 0,
																						true);
	    
	    ConfigTrace.Trace(CFGMDLPRODUCT, "update effectivity on cloned product - get feature Structure time: " + (System.currentTimeMillis() - msStart));
		
	    if (mlList != null && mlList.size() > 0) 
		{
	        Iterator itr = mlList.iterator();
			
			// The expression domain is the configuration change domain by default, and the
			// evolution domain when decoupling is enabled. Reads and writes below use the same
			// domain.
			IConfigExpressionServices.CfgDomain cfgDomain = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;
			EffectivityService effectivityServiceObj = new EffectivityService();
			if (effectivityServiceObj.isDecouplingEnabled(context))
			{
				cfgDomain = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION;
			}

			IConfigFilterablesFactory configFilterablesFactory = ConfigFilterablesFactory.getConfigFilterablesFactory(context);

			INavBusProvider navBusProv = NavigationServicesProvider.getNavBusProvider();

			List alConnections = new ArrayList();

			List<String> alRelPID = new ArrayList<String>();
			
			List<String> alFeatureOrParentPID = new ArrayList<String>();
			msStart = System.currentTimeMillis();
			
			List<String> alObsoleteDisconnectPIDs= new ArrayList<String>();
			while(itr.hasNext())
			{
				Map featureOptsMap = (Map) itr.next();
				MapList relOptsMapList = (MapList) featureOptsMap.get("Options");
				Map featureMap = (Map) featureOptsMap.get("Feature");
				String physicalid = (String) featureMap.get("physicalid");
				
				String stateObsolete = (String)featureMap.get("current");

				// obsolete features are disconnected instead of getting their effectivity extended
				if(stateObsolete.equalsIgnoreCase("Obsolete")){
					alObsoleteDisconnectPIDs.add((String)featureMap.get("physicalid[connection]"));
				} else{
								if (relOptsMapList != null && relOptsMapList.size() > 0) 
				                { // it is an obvious feature
					                	alFeatureOrParentPID.add(physicalid);  
									ConfigTrace.Trace(CFGMDLPRODUCT, "FeaturePID: "+physicalid);
									
									// add the features to the list for effectivity
									for (Iterator iterator = relOptsMapList.iterator(); iterator.hasNext();) 
									{
										Map relMap = (Map) iterator.next();
										String rel_physicalid = (String) relMap.get("physicalid[connection]");
										ConfigTrace.Trace(CFGMDLPRODUCT, "RelPId: "+rel_physicalid);
										
										alRelPID.add(rel_physicalid);
										alConnections.add(navBusProv.createNavBusConnection(context, new Relationship(rel_physicalid)));
									}
				                }
				                else 
								{ // we have to use the parent as this might be a variability group or a variable option
									// A feature without options adds its parent instead, read
									// through the "relationship" value of its map and that
									// connection's from end.
									String relPattern = "to["+(String) featureMap.get("relationship")+"].from.physicalid";
									String value = DomainObject.newInstance(context, physicalid).getInfo(context, relPattern);
									ConfigTrace.Trace(CFGMDLPRODUCT, "ParentPID: "+value);

									alFeatureOrParentPID.add(value);  
								}
					}
  
	          }
			
			// Obsolete feature connections are removed in one batch before any effectivity is
			// written.
			if(alObsoleteDisconnectPIDs.size()>0){
				String obsoleteRelPIDs[] = new String[alObsoleteDisconnectPIDs.size()];
				alObsoleteDisconnectPIDs.toArray(obsoleteRelPIDs);
				DomainRelationship.disconnect(context,obsoleteRelPIDs);
			}
				
			ConfigTrace.Trace(CFGMDLPRODUCT, "update effectivity on cloned product - ceate Nav Bus time: " + (System.currentTimeMillis() - msStart));

			msStart = System.currentTimeMillis();
			// add configuration context 
			if (alFeatureOrParentPID != null && alFeatureOrParentPID.size() > 0)
			{
				// The configuration context is added under this product's model for every
				// collected feature or parent.
				List<String> alModelPID = new ArrayList<String>(1); // list of one model for the options governance in which they are used
				alModelPID.add(productSrcModelPID);
				EffectivityService.addConfigurationContext(context, alModelPID, alFeatureOrParentPID);
			}
			
			ConfigTrace.Trace(CFGMDLPRODUCT, "update effectivity on cloned product - add cfg context time: " + (System.currentTimeMillis() - msStart));
			
			msStart = System.currentTimeMillis();
			
			IConfigNavListOfFilterables navListofFilterables = configFilterablesFactory.createListOfFilterables(context, alConnections);
			
			// The current expressions of all option connections are fetched in one call, in XML
			// form, keyed by connection physicalid.
			Map mapOfElts = navListofFilterables.getExpressions(context, cfgDomain, EnumTypeExpr.TypeXML, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, true, false, false);

			ConfigTrace.Trace(CFGMDLPRODUCT, "update effectivity on cloned product - getExpressions time: " + (System.currentTimeMillis() - msStart));
			 
			// all updated expressions are built first and then set in a single call
			if ((mapOfElts != null) && (mapOfElts.size() > 0)) {

				msStart = System.currentTimeMillis();
				Map mapOfEltsUpdated = new HashMap();
				
				// Each option connection's first expression gets this product's range added with
				// Cfg_Extend, and is then wrapped as a one-element list for the domain chosen
				// above.
				for (String relPid : alRelPID) {
					
					List lconfigElement = (List) mapOfElts.get(relPid);
					
					String xmlData = (String) lconfigElement.get(0);
					xmlData = EffectivityService.applyOperation(xmlData, EffectivityService.CfgOperationType.Cfg_Extend, (String)(modelMap.get("name")), productRangeNewExpXML);
					
					IConfigExpressionServices.CfgExpressionDomain var = IConfigExpressionServices.CfgExpressionDomain.set(xmlData, cfgDomain);
					
					List setVar = new ArrayList();
					
					setVar.add(var);
					
					mapOfEltsUpdated.put(relPid, setVar);
				} 
				
				ConfigTrace.Trace(CFGMDLPRODUCT, "update effectivity on cloned product - update xmldata time: " + (System.currentTimeMillis() - msStart));

				msStart = System.currentTimeMillis();
				// All updated expressions are written back in a single setExpressions call.
				boolean bVal = navListofFilterables.setExpressions(context, mapOfEltsUpdated);

				ConfigTrace.Trace(CFGMDLPRODUCT, "bVal: " + bVal);
				ConfigTrace.Trace(CFGMDLPRODUCT, "update effectivity on cloned product - setExpressions time: " + (System.currentTimeMillis() - msStart));
			}
		}
	} catch (Exception e)
	{
		throw new FrameworkException(e);
	}

	ConfigTrace.TraceOut(CFGMDLPRODUCT);

}

public String cloneProduct(Context context, String sSourceObjectid, String sNewObjectName, String sNewObjectRevision, Map<String, String> operationsMap) throws FrameworkException 
{
	ConfigTrace.TraceIn(CFGMDLPRODUCT, "cloneProduct");
	ConfigTrace.Trace(CFGMDLPRODUCT, "source id=" + sSourceObjectid + "\t new name=" + sNewObjectName + "\t new revision=" + sNewObjectRevision + "\t operation map=" + operationsMap);

	String strNewProductID = "";
	boolean bCopyRules = false;
    boolean bCopyConfigs = false;

    try
    {
        // The license check runs before anything else, so a missing license fails before the
        // transaction starts.
        FrameworkLicenseUtil.checkLicenseReserved(context,new String[] { "ENO_FTR_TP"});
        List<String> slListOfProdConfigListPIDs = new ArrayList<String>();
        MapList ml = null;
         ContextUtil.startTransaction(context, true);

         // Rules and configurations are copied only when the matching operation key holds "1". A
         // null map disables both.
         bCopyRules = operationsMap != null && "1".equalsIgnoreCase(operationsMap.get("copyMatrixExpressionRules"));
         bCopyConfigs = operationsMap != null && "1".equalsIgnoreCase(operationsMap.get("copyProductConfigurations"));
       // This RPE value is set before the clone, so code that reads it during the clone and the
       // effectivity updates knows that product revision effectivity is being updated.
       PropertyUtil.setGlobalRPEValue(context,"UPDATING_PRODUCT_REVISION_EFFECTIVITY","TRUE");

      ConfigTrace.Trace(CFGMDLPRODUCT,"cloneProduct="+PropertyUtil.getGlobalRPEValue(context,"UPDATING_PRODUCT_REVISION_EFFECTIVITY"));
      
    	// The four-argument cloneProduct makes the copy. The rest of this method adjusts what
    	// belongs to the new product.
    	strNewProductID = cloneProduct(context, sSourceObjectid, sNewObjectName, sNewObjectRevision);
        
        ConfigTrace.Trace(CFGMDLPRODUCT, "cloned product id=" + strNewProductID);
        
        Product prod1ObjTarget = new Product(strNewProductID);

        Product prod1ObjSource = new Product(sSourceObjectid);

     	// update effectivity on cloned product.
     	prod1ObjTarget.updateEffForNewModelClonedProduct(context, sSourceObjectid);

        if (bCopyRules)
        {
          String strTargetPID = new DomainObject(strNewProductID).getInfo(context, "physicalid");
      	  // The copy of the rules is driven from the source product, with the new product's
      	  // physicalid as target and bProcessValid true.
      	  prod1ObjSource.copyAllCfgRules(context, null, strTargetPID, true);
        }

        if (bCopyConfigs)
        {
          // Only the source's active configurations are cloned. The list is de-duplicated by id
          // before cloning.
          ml = prod1ObjSource.getActiveProductConfigurations(context, null, null);
          if (ml != null && ml.size() > 0)
          {
              Iterator itr = ml.iterator();
              while(itr.hasNext())
              {
                  Map map = (Map) itr.next();
                  String strListOfProdConfigListPIDs = (String) map.get("id");
                  if(!slListOfProdConfigListPIDs.contains(strListOfProdConfigListPIDs)) {
                      slListOfProdConfigListPIDs.add(strListOfProdConfigListPIDs);
                  }
              }
              if (!slListOfProdConfigListPIDs.isEmpty()) {
                  String[] aProductPID = new String[slListOfProdConfigListPIDs.size()];
                  String[] aProductName = new String[slListOfProdConfigListPIDs.size()];
                  for (int i = 0; i < slListOfProdConfigListPIDs.size(); i++ ) {
                      aProductPID[i] = new String((String) slListOfProdConfigListPIDs.get(i));
                  }
                  // The new product clones them, with an empty name array and isCrossProduct true.
                  prod1ObjTarget.cloneProductConfiguration(context, aProductPID, aProductName, null, true);
              }
          }
        }

      ContextUtil.commitTransaction(context);

    } catch (Exception e)
    {
      ContextUtil.abortTransaction(context);
      throw new FrameworkException(e);
    }

      ConfigTrace.TraceOut(CFGMDLPRODUCT);

      return strNewProductID;
  }
public void copyAndUpdateEffectivity(Context context, String srcPhysicalid,
		String destPhysicalID) throws FrameworkException {
	
	
	ConfigTrace.TraceIn(CFGMDLPRODUCT,"copyAndUpdateEffectivity");
	// Empty ids return at once, before the property checks.
	if (isNullOrEmpty(srcPhysicalid) || isNullOrEmpty(destPhysicalID)) {
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		return;
	}
	
	try {
		
		String sPropertyValue = EnoviaResourceBundle.getProperty(context,"emxConfiguration.CopyAndUpdateEffectivityOnProductclone");
		String sODTPropertyValue = System.getProperty("COPY_EFFECTIVITY_ON_PRODUCT_COPY_ODT");
		
		// The copy runs only when both the application property and the JVM system property are
		// "true", in any case. Otherwise the method returns without change.
		if (!"true".equalsIgnoreCase(sPropertyValue) || !"true".equalsIgnoreCase(sODTPropertyValue)) {
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
			return;
		}
		
    	Product product = new Product(srcPhysicalid);
    	Map connectedModelDetails = product.getModelDetails(context, null);
    	String modelPhysicalId = (String) connectedModelDetails.get("physicalid");
    	String modelName = (String) connectedModelDetails.get("name");
    	
    	Product productTarget = new Product(destPhysicalID);
    	productTarget.getModelDetails(context, null);
		
		// The filter is built from the source product and its model id, and compiled against the
		// model physicalid with no effectivity type restriction.
		String filterCompiledBinaryString = buildXMLFilterExpression(context, (String) connectedModelDetails.get("id"), srcPhysicalid);

		String binaryFilter = new ConfigurationGovernanceCommon().getFilterCompiledBinary(context,
				filterCompiledBinaryString, modelPhysicalId, null);

		StringList objectSelectables = new StringList(SELECT_ID);
		objectSelectables.addElement(SELECT_NAME);

		StringList objRelSelectables = new StringList("id[connection]");

		StringBuffer sb = new StringBuffer(250);
		String S_COMMA = ",";
		// The relationship pattern covers LOGICAL STRUCTURES and ConfigurationFeatures, and the
		// type pattern covers logical structures, products and configuration features. They are
		// comma-joined for one expansion.
		sb.append(PropertyUtil.getSchemaProperty(context, "relationship_LOGICALSTRUCTURES")).append(S_COMMA).append
		(PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures"));
		String relationshipPattern = sb.toString();

		sb = new StringBuffer(250);
		sb.append(PropertyUtil.getSchemaProperty(context, "type_LOGICALSTRUCTURES")).append(S_COMMA).append
		(PropertyUtil.getSchemaProperty(context, "type_Products")).append(S_COMMA).append
		(PropertyUtil.getSchemaProperty(context, "type_CONFIGURATIONFEATURES"));
		String typePattern = sb.toString();
		// The unfiltered source expansion gives every connected object. The filtered one, below,
		// tells which of them the source product actually selects.
		MapList allLogicalStructures =  product.getRelatedObjects(context, 
			relationshipPattern, typePattern, false, true, 1, objectSelectables, 
			objRelSelectables, "", "", 0, null, null, null);
		

	    MapList allLogicalStructuresFiltered =  product.getRelatedObjects(context, relationshipPattern, typePattern, objectSelectables, objRelSelectables,  false, true, (short) 1, 
	          		"", "", (short) 0,  true, false,(short) 1000, null, null, null, "",binaryFilter,(short) 0);
 
	    // The target expansion uses the same patterns, so each object id gives the target's
	    // connection for the matching source connection.
	    MapList allLogicalStructuresTarget =  productTarget.getRelatedObjects(context, 
			relationshipPattern, typePattern, false, true, 1, objectSelectables, 
			objRelSelectables, "", "", 0, null, null, null);
	    	
		Map<String, String> allSourceLF = new HashMap<String, String>();
		Map<String, String> allTargetLF = new HashMap<String, String>();
		Map<String, String> allSourceLF_Filtered = new HashMap<String, String>();

		// Builds object id → connection id maps for source and target, reading both lists at the
		// same index.
		for (int i = 0; i < allLogicalStructuresTarget.size(); i++) {
			Map<String, String> objMapTarget = (Map<String, String>) allLogicalStructuresTarget.get(i);
			Map<String, String> objMapSource = (Map<String, String>) allLogicalStructures.get(i);
			String strRelPhysicalidTarget = objMapTarget.get("id[connection]");
			allTargetLF.put(objMapTarget.get("id"), strRelPhysicalidTarget);
			String strRelPhysicalidSource = objMapSource.get("id[connection]");
			allSourceLF.put(objMapSource.get("id"), strRelPhysicalidSource);
		}
		
		for (int i = 0; i < allLogicalStructuresFiltered.size(); i++) {
			Map<String, String> objMap1 = (Map<String, String>) allLogicalStructuresFiltered
					.get(i);
			String strRelPhysicalid1 = objMap1.get("id[connection]");
			allSourceLF_Filtered.put(objMap1.get("id"), strRelPhysicalid1);
		}
		
		// A size mismatch between the source and target maps means the target's structure differs,
		// so the method returns without copying any effectivity.
		if (allSourceLF.size() != allTargetLF.size()) {
			/*
			 * A given product has been copied - There is a mismatch in the
			 * number of elements being connected to the product definition in the target
			 */
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
			return;
		}
		EffectivityService effService = new EffectivityService();
		String targetPhysicalid = productTarget.getInfo(context, "physicalid");
		// Each object present on both products is handled. The destination connection is looked up
		// in the target map by the same object id.
		for (String id : allSourceLF.keySet())
		{
			String sourceCtxID = allSourceLF.get(id);
			String destCtxID = allTargetLF.get(id);
			String sourceCtxIDFiltered = allSourceLF_Filtered.get(id);
				
			EffectivityFramework effectivityFramework = new EffectivityFramework();
			try 
			{  
				boolean isBlankXML = true;
				boolean bisLegacyXML = true;

				boolean decouplingEnabled = effService.isDecouplingEnabled(context);

				String decoupledDomainXml = "";
				String nonDecoupledDomainXml = "";
				String xmlData = "";

				// With decoupling, the evolution-domain expression is used and its legacy flag is
				// kept. When it is empty, the variant-domain expression is copied to the target as
				// is and nothing more is done for that object.
				if (decouplingEnabled)
				{
					decoupledDomainXml = effService.getRelExpression(context, sourceCtxID, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION);

					if (!isNullOrEmpty(decoupledDomainXml))
					{
						bisLegacyXML = EffectivityService.isLegacyNonDecoupledXML(decoupledDomainXml);

						xmlData = decoupledDomainXml;
						isBlankXML = false;
					}
					else // fall back to Product config for Variant
					{
						decoupledDomainXml = effService.getRelExpression(context, sourceCtxID, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_VARIANT);

						if (!isNullOrEmpty(decoupledDomainXml))
						{
							effService.setRelExpression(context, destCtxID, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_VARIANT, decoupledDomainXml);
							// we do not want  to set this on the non decoupled, the new behavior is when using decoupling to edit and new connection
							// non decoupled should not be updated. Only this should be updated.
						}
					}
				}
				else // decoupling not enabled
				{
					// fetch from Non decoupling Config change as this should exist
					nonDecoupledDomainXml = !decouplingEnabled ? effService.getRelExpression(context, sourceCtxID, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE) : "";

					xmlData = nonDecoupledDomainXml;
					isBlankXML = false;
				}

				if (!isNullOrEmpty(xmlData))
				{

					// The XML is turned into an expression string so that a product term can be
					// appended as text.
					String trueExp = effectivityFramework.convertXMLtoActualExpression(context, xmlData);

					// Objects that the source product's filter selects also get the target
					// product. For example, "E" becomes "E OR @EF_PR(PHY@EF:M[PHY@EF:T])" with
					// model M and target T.
					if (!isNullOrEmpty(sourceCtxIDFiltered) && !isNullOrEmpty(trueExp))
					{
						/*
						 * append the options of the rel to the xml - means add a variant
						 */
						StringBuffer sb_newExpression = new StringBuffer(250);
						sb_newExpression.append(trueExp).append(" OR @EF_PR(PHY@EF:").append(modelPhysicalId).append("[PHY@EF:").append(targetPhysicalid).append("])");
						trueExp = sb_newExpression.toString();
					}

					String updatedXMLString = EffectivityService.getXMLForEffectivity(context, trueExp);

					// Legacy XML goes back to the configuration change domain, and other XML to
					// the evolution domain.
					if (bisLegacyXML)
					{
						effService.setRelExpression(context, destCtxID, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE, updatedXMLString);
					}
					else
					{
						effService.setRelExpression(context, destCtxID, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION, updatedXMLString);
					}
				}
			}  catch (Exception e)
			{				
				// An error inside the loop is rethrown with only its message. The outer catch
				// wraps that again.
				throw new FrameworkException(e.getMessage());
			}
		}
    }catch (Exception e)
	{
		throw new FrameworkException(e);
	}
	
	ConfigTrace.TraceOut(CFGMDLPRODUCT);


}

/**
 * Adds variants to this product.
 * 
 */
public Map<String, String> addVariants(Context context, String[] sRelIds) throws FrameworkException 
{
	 ConfigTrace.TraceIn(CFGMDLPRODUCT, "addVariants");
	    Map UInewFeaturesCreatedMap = null;
	    
	    try
	    {   
			// Variants and variability groups share the same governance call,
			// addVariantsOrVariabilityGroups, made on this product's helper.
			ConfigurationGovernanceCommon confGvObj = new ConfigurationGovernanceCommon(getObjectId(context));
			UInewFeaturesCreatedMap = confGvObj.addVariantsOrVariabilityGroups(context, sRelIds);
			
	  
	    } catch (Exception e)
	    {
	    	throw new FrameworkException(e);
	    } 
	    ConfigTrace.TraceOut(CFGMDLPRODUCT);
	    return UInewFeaturesCreatedMap;
	  }
  
  public Map<String, String> addVariabilityGroups(Context context, String[] physicalIds) throws FrameworkException 
  {
	  ConfigTrace.TraceIn(CFGMDLPRODUCT, "addVariabilityGroups");
	  Map groupsCreated = null;
	
	  try
	  {
	    	  ConfigurationGovernanceCommon configurationGovernanceCommon = new ConfigurationGovernanceCommon(getObjectId(context));
	    	  
	    	  groupsCreated = configurationGovernanceCommon.addVariantsOrVariabilityGroups(context, physicalIds); 
	  } catch (Exception e)
	  {
		  throw new FrameworkException(e);
	  } 
	  ConfigTrace.TraceOut(CFGMDLPRODUCT);
	  return groupsCreated;
  }
  
  /**
   * Get the Variant Structure of this product.
   * 
   * @param context
   * @param objectSelects
   * @param relationshipSelects
   * @param objectWhere
   * @param relationshipWhere
   * @param filter
   * @param expand
   * @param frpRequired
   * @return
   * @throws FrameworkException
   */
  public MapList getVariantStructure(Context context, StringList objectSelects, StringList relationshipSelects, String objectWhere, String relationshipWhere, String filter, short expand, boolean frpRequired) throws FrameworkException {
    ConfigTrace.TraceIn(CFGMDLPRODUCT, "getVariantStructure");

    MapList mlVariantStructure = new MapList();
    try {
        String sModelPID = getObjectId(context);
	    ConfigurationGovernanceCommon configurationGovernanceCommon = new ConfigurationGovernanceCommon(sModelPID);
	    // Both structure lookups delegate to the governance helper with the caller's selectables,
	    // where clauses, filter and expansion level.
	    mlVariantStructure = configurationGovernanceCommon.getVariantStructure(context, objectSelects, relationshipSelects, objectWhere, relationshipWhere, filter, expand, frpRequired);
      
    } catch (Exception e)
    {
      throw new FrameworkException(e);
    } 
    ConfigTrace.Trace(CFGMDLPRODUCT, "mlVariantStructure="+mlVariantStructure);
    ConfigTrace.TraceOut(CFGMDLPRODUCT);
    return mlVariantStructure;
  }
  
  
  public MapList getVariabilityGroupStructure(Context context, StringList objectSelects, StringList relationshipSelects, String objectWhere, String relationshipWhere, String filter, short expand, boolean frpRequired) throws FrameworkException {
	    ConfigTrace.TraceIn(CFGMDLPRODUCT, "getVariabilityGroupStructure");

	    MapList mlVariantStructure = new MapList();
	    try {
	        String sModelPID = getObjectId(context);
		    ConfigurationGovernanceCommon configurationGovernanceCommon = new ConfigurationGovernanceCommon(sModelPID);
		    mlVariantStructure = configurationGovernanceCommon.getVariabilityGroupStructure(context, objectSelects, relationshipSelects, objectWhere, relationshipWhere, filter, expand, frpRequired);
	      
	    } catch (Exception e)
	    {
	      throw new FrameworkException(e);
	    } 
	    ConfigTrace.Trace(CFGMDLPRODUCT, "mlVariantStructure="+mlVariantStructure);
	    ConfigTrace.TraceOut(CFGMDLPRODUCT);
	    return mlVariantStructure;
	  }

  
public Map<String, String> addVariantValues(Context context, String[] sRelIds) throws FrameworkException
{
	// Overload that passes false as the import flag.
	return addVariantValues(context, sRelIds, false);
}

/**
 * VariantValue == Variable option in manual mode.
 * @param context
 * @param sIds
 * @return
 * @throws FrameworkException
 */
public Map<String, String> addVariantValues(Context context, String[] sIds, boolean requireOptionConnection) throws FrameworkException 
{
	        // Variant values
			String lfType = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
		    String connRel = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues");
	        // Variant values are allocated over VariantValues connections to
	        // ConfigurationFeature-type objects. The boolean is passed on as the bFromImport
	        // argument.
	        return addAllocations(context, sIds, lfType, connRel, true, requireOptionConnection);
	  }

public Map<String, String> addVariabilityOptions(Context context, String[] sRelIds) throws FrameworkException
{
	return addVariabilityOptions(context, sRelIds, false);
}
    
    public Map<String, String> addVariabilityOptions( Context context, String[] args, boolean bFromImport) throws com.calnera.apps.domain.util.FrameworkException {
    	String sObjs2Allocate = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context,"type_ConfigurationFeature");
    	// Variability options differ from variant values only in the relationship,
    	// GroupedVariabilityCriteria.
    	String sRel2Allocate = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context,"relationship_GroupedVariabilityCriteria");
    	return addAllocations(context, args, sObjs2Allocate, sRel2Allocate, true, bFromImport);
    }


    public Map<String, String> removeVariantValues(Context context, String[] args) throws com.calnera.apps.domain.util.FrameworkException {
        return removeVariantValues(context, args, false);
    }

    public Map<String, String> removeVariantValues(Context context, String[] args, boolean bFromImport) throws com.calnera.apps.domain.util.FrameworkException {
    	String sObjs2Deallocate = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context,"type_ConfigurationFeature");
    	String sRel2Deallocate = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context,"relationship_VariantValues");
    	// Removal mirrors the add path and goes through removeAllocations with the same type and
    	// relationship pair.
    	return removeAllocations(context, args, sObjs2Deallocate, sRel2Deallocate, true, bFromImport);
    }


    public Map<String, String> removeVariabilityOptions(Context context, String[] args) throws com.calnera.apps.domain.util.FrameworkException {
      return removeVariabilityOptions(context, args, false);
    }


    public Map<String, String> removeVariabilityOptions(Context context, String[] args, boolean bFromImport) throws com.calnera.apps.domain.util.FrameworkException {
    	String sObjs2Deallocate = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context,"type_ConfigurationFeature");
    	String sRel2Deallocate = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context,"relationship_GroupedVariabilityCriteria");
    	return removeAllocations(context, args, sObjs2Deallocate, sRel2Deallocate, true, bFromImport);
    }

    private Map<String, String> addAllocations(Context context, String[] objectIdList, String sType, String sRel, boolean isRange, boolean bFromImport) throws com.calnera.apps.domain.util.FrameworkException {
        ConfigTrace.TraceIn(CFGMDLPRODUCT,"addAllocations");
        ConfigTrace.Trace(CFGMDLPRODUCT,"objectIds=" + Arrays.toString(objectIdList) + "; type=" + sType + "; rel=" + sRel + "; isRange=" + isRange + "; bFromImport=" + bFromImport);
        
        Map<String, String> resultMap = new HashMap<>();
        // The result starts as SUCCESS with an empty result text, and a null or empty list returns
        // it at once.
        resultMap.put("status", "SUCCESS");
        resultMap.put("result", "");
        
        if( objectIdList == null || objectIdList.length < 1)
          return resultMap;
        
        ConfigTrace.Trace(CFGMDLPRODUCT,"set to skip CF/CO rels transaction notification triggers when Selected Options is created / removed");
        // Set in the global RPE so that transaction notification triggers on feature and option
        // connections are skipped while allocations change.
        PropertyUtil.setGlobalRPEValue(context, "SKIP_OPTIONS_TRANS_NOTIFICATION", "TRUE");

        ConfigTrace.Trace(CFGMDLPRODUCT,"list size=" + objectIdList.length);
        long startTime = System.currentTimeMillis();
        
        boolean isContextPushed = false;
        try {
        	
	        	StringBuilder sbUser = new StringBuilder(50);
	        	// The modify access check runs under the caller's context, before the user agent
	        	// is pushed. sbUser gets text that is appended to the refusal message.
	        	if (!hasModifyAccess(context , getObjectId(context), sbUser))
	        	{
	        		throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.NoModifyAccessForUser") + " " + sbUser.toString());
	        	}
        	
            // The rest runs as the user agent inside one transaction. finally pops the context
            // even after an abort.
            ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
            isContextPushed = true;
            ContextUtil.startTransaction(context,true);
            
            Map productInfo = getInfo( context, getBasicObjectSelects(context) );
            Map modelMap = getModelDetails(context, null);
            String sModelName = (String)modelMap.get("name");
            String sModelPID = (String)modelMap.get("physicalid");
            String sProductPID = (String)productInfo.get("physicalid");
            
            String sConfigFeatureRel = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
            String sVaryByRel = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "relationship_VariesBy");
            String relPattern = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
            // The pattern "ConfigurationFeatures,VariesBy" is used to check whether a parent is
            // already connected to this product by either relationship.
            StringBuilder initRelPatternBuf = new StringBuilder(relPattern);
            initRelPatternBuf.append(",");
            initRelPatternBuf.append(sVaryByRel);
            
            List stErrorToReport = new ArrayList<>();
            
            //Add context for Product Revision-Feature Connection effectivity evaluation.
            com.calnera.apps.domain.util.PropertyUtil.setGlobalRPEValue(context, "UPDATING_PRODUCT_REVISION_EFFECTIVITY", "TRUE");
            ConfigTrace.Trace(CFGMDLPRODUCT, "addAllocations - UPDATING_PRODUCT_REVISION_EFFECTIVITY=" + PropertyUtil.getGlobalRPEValue(context, "UPDATING_PRODUCT_REVISION_EFFECTIVITY") );
            
            // Returns, per parent physicalid, the input objects and connections to allocate, and
            // refreshes _allAllocatedRelPIDList with the connections already allocated.
            Map<String,Map<String, List<String>>> connectedFeatureMap = getAllocationData(context, objectIdList, sType, sRel, true, bFromImport);
            
        	if (null != connectedFeatureMap && connectedFeatureMap.size() > 0) {
        		Set<String> keyIteratorInList =  connectedFeatureMap.keySet();
        		Iterator<String> itrConnectedFeatureKey = keyIteratorInList.iterator();
        		
        		List<String> listofObjIdsToBeConnectedOnVBfromContextProduct = new ArrayList<>();
        		List<String> ListofObjIdsToBeConnectedWithPrdctRevUnderContextModel = new ArrayList<>();
        		List<String> listofRelPIDsToUpdate = new ArrayList<String>();
        		
        		while (itrConnectedFeatureKey.hasNext()) {
        			 String strkeyfeaturePID = itrConnectedFeatureKey.next();
        			 Map<String,List<String>> objToBeProcessedRelListMap = connectedFeatureMap.get(strkeyfeaturePID);
        			 List<String> relPIDListToUpdate = objToBeProcessedRelListMap.get("ToBeProcessedRelList");
        			 ConfigTrace.Trace(CFGMDLPRODUCT,"Request to allocate REL PID List=" + relPIDListToUpdate);

        			 // Connections already in _allAllocatedRelPIDList are dropped, so a second add
        			 // of the same option does not extend its effectivity again.
        			 for( String relPID : relPIDListToUpdate ) {
        				 if( null == _allAllocatedRelPIDList || !_allAllocatedRelPIDList.contains(relPID) ) {
        					 listofRelPIDsToUpdate.add(relPID);
        				 } else {
        					 ConfigTrace.Trace(CFGMDLPRODUCT,"Already allocated on RelPID=" + relPID);
        				 }
        			 }
        			 
        			 ConfigTrace.Trace(CFGMDLPRODUCT,"Actual REL PID List to be updated=" + listofRelPIDsToUpdate);
        			 
	        		if (listofRelPIDsToUpdate.size() > 0) {
	        			// A parent with no ConfigurationFeatures or VariesBy connection to this
	        			// product is queued once for a ConfigurationFeatures connection from the
	        			// product.
	        			if (!GovernanceModelerCommon.hasConnection(context, strkeyfeaturePID, initRelPatternBuf.toString(), sProductPID, false) && !listofObjIdsToBeConnectedOnVBfromContextProduct.contains(strkeyfeaturePID)) {
	        				listofObjIdsToBeConnectedOnVBfromContextProduct.add(strkeyfeaturePID);
	        			}
	        			// A parent without a configuration context on this model is queued once
	        			// for one, so its children can carry this product's effectivity.
	        			if (!EffectivityService.hasConfigurationContext(context, strkeyfeaturePID, sModelPID) && !ListofObjIdsToBeConnectedWithPrdctRevUnderContextModel.contains(strkeyfeaturePID)) {
	        				//add parent to list of objects requiring ProductRevision under Context model.
	        				ListofObjIdsToBeConnectedWithPrdctRevUnderContextModel.add(strkeyfeaturePID);
	        			}
	        		}
        		}
        		 
        		if (listofObjIdsToBeConnectedOnVBfromContextProduct.size() > 0) {
        			ConfigTrace.Trace(CFGMDLPRODUCT,"connecting parent features to context Product=" + listofObjIdsToBeConnectedOnVBfromContextProduct);
        			DomainObject domObj = DomainObject.newInstance(context, sProductPID);
        			// All queued parents are connected from this product in one call.
        			DomainRelationship.connect(context, domObj, sConfigFeatureRel, true, (String[]) listofObjIdsToBeConnectedOnVBfromContextProduct.toArray(new String[0]), false);
        		}

        		if (ListofObjIdsToBeConnectedWithPrdctRevUnderContextModel.size() > 0) {
        			ConfigTrace.Trace(CFGMDLPRODUCT,"connecting parent features to context Model via CC=" + ListofObjIdsToBeConnectedWithPrdctRevUnderContextModel);
        			List<String> listOfCntxs = new ArrayList<String>(1);
        			listOfCntxs.add(sModelPID);
        			EffectivityService.addConfigurationContext(context, listOfCntxs, ListofObjIdsToBeConnectedWithPrdctRevUnderContextModel);
        		}
        		 
        		if (listofRelPIDsToUpdate.size() > 0) {
        			ConfigTrace.Trace(CFGMDLPRODUCT,"updating rels to add Product=" + listofRelPIDsToUpdate);
        			EffectivityService effServiceObj = new EffectivityService();
        			IConfigExpressionServices.CfgDomain domainForChange = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE ;
        			if(effServiceObj.isDecouplingEnabled(context)) {
        				domainForChange = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION ;
        			}

        			// Builds this product's ProductRevision expression with Cfg_Extend.
        			// updateRelsExpression then adds it to every remaining connection in the
        			// domain chosen by the decoupling setting.
        			String effOfSrc = effServiceObj.buildXMLEffectivityExpression(context,sModelName,sProductPID,"ProductRevision",EffectivityService.CfgOperationType.Cfg_Extend, bFromImport);
                	effServiceObj.updateRelsExpression(context,listofRelPIDsToUpdate,EffectivityService.CfgOperationType.Cfg_Extend, effOfSrc, domainForChange, sModelPID, sModelName) ;
        		}
                
            }//-- end of ConfigurationFeatureMap.size()
        	
            if (stErrorToReport.size() > 0) {
      	       	resultMap.put("status", "ERROR");
      	       	resultMap.put("result", stErrorToReport.toString());
            }
              	
            // A single commit covers the parent connections, the configuration contexts and the
            // expression updates.
            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
        finally {
            if(isContextPushed)
                ContextUtil.popContext(context);
        }
        
        ConfigTrace.Trace(CFGMDLPRODUCT,"add allocations - end time=" + (System.currentTimeMillis() - startTime));
        
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return resultMap;
    }

    
    private Map<String, String> removeAllocations(Context context, String[] objectIdList, String sType, String sRel, boolean isRange, boolean bFromImport) throws com.calnera.apps.domain.util.FrameworkException {
        ConfigTrace.TraceIn(CFGMDLPRODUCT,"removeAllocations");
        ConfigTrace.Trace(CFGMDLPRODUCT,"objectIds=" + Arrays.toString(objectIdList) + "; type=" + sType + "; rel=" + sRel + "; isRange=" + isRange + "; bFromImport=" + bFromImport);
        
        Map resultMap = new HashMap();
        resultMap.put("status", "SUCCESS");
        resultMap.put("result", "");
        
        if( objectIdList == null || objectIdList.length < 1)
          return resultMap;
        
        ConfigTrace.Trace(CFGMDLPRODUCT,"set to skip CF/CO rels transaction notification triggers when Selected Options is created / removed");
        PropertyUtil.setGlobalRPEValue(context, "SKIP_OPTIONS_TRANS_NOTIFICATION", "TRUE");

        ConfigTrace.Trace(CFGMDLPRODUCT,"list size=" + objectIdList.length);
        long startTime = System.currentTimeMillis();
        
       boolean isContextPushed = false;
        try {
        	
        	StringBuilder sbUser = new StringBuilder(50);
        	// Same access check, user agent push and transaction as the add path. finally pops the
        	// context.
        	if (!hasModifyAccess(context , getObjectId(context) , sbUser)) 
        	{
        		throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.NoModifyAccessForUser")+ " " + sbUser.toString());
        	}
        	
        	
            ContextUtil.pushContext(context, com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
            isContextPushed = true;
            ContextUtil.startTransaction(context, true);
            
            Map productInfo = this.getInfo(context, this.getBasicObjectSelects(context));
            Map modelMap = this.getModelDetails(context, null);
            String sModelName = (String)modelMap.get("name");
            String sModelPID = (String)modelMap.get("physicalid");
            String sProductPID = (String)productInfo.get("physicalid");
            List stErrorToReport = new ArrayList();
            String sVaryByRel = PropertyUtil.getSchemaProperty(context, "relationship_VariesBy");
            String sMCfToRemove = PropertyUtil.getSchemaProperty(context, "relationship_MandatoryConfigurationFeatures");
            String sConfigFeatureRel = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");

            // In removal mode, each parent's map also carries allocatedRelPIDList: the connections
            // that this product's filter currently selects.
            Map<String,Map<String, List<String>>> connectedFeatureMap = getAllocationData(context, objectIdList, sType, sRel, false, bFromImport);
            ConfigTrace.Trace(CFGMDLPRODUCT,"allocationData call=" + connectedFeatureMap);

            if (null != connectedFeatureMap && connectedFeatureMap.size() > 0) {
            	com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
            	Set<String> ObjectIdList = connectedFeatureMap.keySet();
            	Iterator<String> itrConnectedFeatureKey = ObjectIdList.iterator();
            	String strkeyfeaturePID = null;
            	Map<String,List<String>> objToBeProcessedDetailsMap = null;
            	List<String> listOfRelPIDsToRemove = null;
            	List<String> objectListToBeRemoved = null;
            	List<String> ReltoDeallocateForInstance = new ArrayList<>();
            	List<String> ListofFeatureObjIdsToBeDisconnectedFromContextObj = new ArrayList<>();
            	
	       		while (itrConnectedFeatureKey.hasNext()) {
	       			 strkeyfeaturePID = itrConnectedFeatureKey.next();
	       			 
	       			objToBeProcessedDetailsMap = (Map<String,List<String>>) connectedFeatureMap.get(strkeyfeaturePID);
	       			objectListToBeRemoved = objToBeProcessedDetailsMap.get("ToBeProcessedObjList");
					ConfigTrace.Trace(CFGMDLPRODUCT,"to be removed obj List=" + objectListToBeRemoved);
	       			
	       			listOfRelPIDsToRemove = objToBeProcessedDetailsMap.get("ToBeProcessedRelList");
	       			ConfigTrace.Trace(CFGMDLPRODUCT,"Request to deallocate Rel PID List=" + listOfRelPIDsToRemove);

	       			int relExistMatchCntr=0;
	        		List<String> existingRelPIDList = connectedFeatureMap.get(strkeyfeaturePID).get("allocatedRelPIDList");

	        		// Only requested connections that are currently allocated are deallocated. The
	        		// list accumulates across all parents.
	        		for( String relPID : listOfRelPIDsToRemove ) {
	       				  if(existingRelPIDList.contains(relPID)) {
	       					  ReltoDeallocateForInstance.add(relPID);
	       					  relExistMatchCntr++;
	       				  }else{
		         				  ConfigTrace.Trace(CFGMDLPRODUCT,"Skip this instance REL PID as it is not in allocated list=" + relPID);
	       				  }
	       			}
	        		
	        		ConfigTrace.Trace(CFGMDLPRODUCT,"Actual (cummulative list) To Be De-allocated Rel PID List=" + ReltoDeallocateForInstance);
	         			 
	        		// the parent feature is removed only when all of its allocated rels are deallocated
	        		if (existingRelPIDList.containsAll(listOfRelPIDsToRemove) && existingRelPIDList.size() > 0
	         				&& existingRelPIDList.size() == relExistMatchCntr) {
							ConfigTrace.Trace(CFGMDLPRODUCT,"Add to remove parentId=" + strkeyfeaturePID);
							ListofFeatureObjIdsToBeDisconnectedFromContextObj.add(strkeyfeaturePID);
	         		}
	       		}
	       			 
	      		if (ReltoDeallocateForInstance.size() > 0) {
	       			EffectivityService effServiceObj = new EffectivityService();
	       			IConfigExpressionServices.CfgDomain domainForChange = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE ;
	       			if(effServiceObj.isDecouplingEnabled(context)) {
	       				domainForChange = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION ;
	       			}

	       			// The Cfg_Constrain expression takes this product out of each deallocated
	       			// connection's effectivity, in the domain chosen by the decoupling setting.
	       			String effOfSrc = effServiceObj.buildXMLEffectivityExpression(context,sModelName,sProductPID,"ProductRevision",EffectivityService.CfgOperationType.Cfg_Constrain);
	       			effServiceObj.updateRelsExpression(context,ReltoDeallocateForInstance,EffectivityService.CfgOperationType.Cfg_Constrain, effOfSrc, domainForChange, sModelPID, sModelName) ;

	       			IConfigExpressionOperationServices _expressionOperationServicesSpecific = ConfigServicesToolbox.getExpressionOperationServices(context, ConfigExpressionXMLServices.getXSDPath(context), effServiceObj.isDecouplingEnabled(context));
	       			Map<String,String> falseExpressionMap = null;
	       			IConfigExpressionOperationServices.CfgDetailedFalseExpressionInEffectivity falseExpressionDetailsInEffectivity = null;
	       			
	        		// After the update, the compiled binary of each connection is checked. A
	        		// connection whose effectivity became false needs the extra clean-up below.
	        		falseExpressionMap = effServiceObj.getEffCompiledBinaries(context, ReltoDeallocateForInstance);
					ConfigTrace.Trace(CFGMDLPRODUCT,"Effectivity Compiled Binary Map=" + falseExpressionMap);
	        		List ListofProductUsageForEffectivityAttrToRemove = new ArrayList();
	        		
	        		Set<Map.Entry<String, String>> FalseEffExpSet = falseExpressionMap.entrySet();
	        		for (Map.Entry<String, String> falseExpressionEntry : FalseEffExpSet) {
	        			falseExpressionDetailsInEffectivity = new IConfigExpressionOperationServices.CfgDetailedFalseExpressionInEffectivity();
	        			IConfigExpressionOperationServices.FalseStatus isfalse = _expressionOperationServicesSpecific.getFalseExpressionDetailsInEffectivity(falseExpressionEntry.getValue(), falseExpressionDetailsInEffectivity);
	        			// For a false expression, the connection's effectivity usage toward the
	        			// model is queued for disconnection, and the connection's global
	        			// effectivity is reset.
	        			if (isfalse == IConfigExpressionOperationServices.FalseStatus.Expression_False) {
	        				//effectivity relationship to be removed has false effectivity. Add relationship id in list to remove the Boolean False effectivity from Product revision to Product.
							String strObjToRemoveBooleanFalseEffectivityId = falseExpressionEntry.getKey();
							String strProductUsageRelId = effServiceObj.getEffUsage(context, strObjToRemoveBooleanFalseEffectivityId, sModelPID);
							ConfigTrace.Trace(CFGMDLPRODUCT,"EU rel to Model to be removed=" + strProductUsageRelId);
							if (!isNullOrEmpty(strProductUsageRelId)) {
								ListofProductUsageForEffectivityAttrToRemove.add(strProductUsageRelId);
							}
					        //Set Global Effectivity over the connection.
	  	      				ConfigTrace.Trace(CFGMDLPRODUCT,"Set Global Effectivity for: " + strObjToRemoveBooleanFalseEffectivityId);
	        				effServiceObj.resetGlobalEffectivity(context,strObjToRemoveBooleanFalseEffectivityId);
	        			}
	        		} //for loop end
					
	        		if(ListofProductUsageForEffectivityAttrToRemove.size() > 0) {
	        			DomainRelationship.disconnect(context, (String[])ListofProductUsageForEffectivityAttrToRemove.toArray(new String[0]));
	        		}

	        		if (ListofFeatureObjIdsToBeDisconnectedFromContextObj.size() > 0) {
	       				ConfigTrace.Trace(CFGMDLPRODUCT,"parent features to remove from context Product=" + ListofFeatureObjIdsToBeDisconnectedFromContextObj);
	       				StringList slRelPattern = new StringList();
	       				// The selectables read the ConfigurationFeatures and VariesBy connections
	       				// that come from this product, by physicalid, for each parent being
	       				// removed.
	       				String SELECT_FEATURE_TYPE = "to[" + sConfigFeatureRel + "|from.physicalid==" + sProductPID + "].type";
	       				String sAnySelectFeatureType = "to[" + sConfigFeatureRel + "].type";
	       				String SELECT_MCF_REL_TYPE = "to[" + sMCfToRemove + "].type";
	       				String SELECT_FEATURE_REL_PID = "to[" + sConfigFeatureRel + "|from.physicalid==" + sProductPID + "].physicalid";
	       				String sAnySelectFeatureRelPid = "to[" + sConfigFeatureRel + "].physicalid";
	       				String SELECT_VB_REL_PID = "to[" + sVaryByRel + "|from.physicalid==" + sProductPID + "].physicalid";
	       				String sAnySelectVBRelPid = "to[" + sVaryByRel + "].physicalid";
	       				StringList objSpecSelectables = new StringList();
	       				objSpecSelectables.add("physicalid");
	       				objSpecSelectables.add(SELECT_FEATURE_TYPE);
	       				objSpecSelectables.add(SELECT_FEATURE_REL_PID);
	       				objSpecSelectables.add(SELECT_VB_REL_PID);
	       				
	       				BusinessObjectWithSelectList myFeatureObjDetailsList = BusinessObject.getSelectBusinessObjectData(context, (String[])ListofFeatureObjIdsToBeDisconnectedFromContextObj.toArray(new String[0]), objSpecSelectables);
	       				ConfigTrace.Trace(CFGMDLPRODUCT,"SELECT_MCF_REL_TYPE=" + SELECT_MCF_REL_TYPE);
	       				if (myFeatureObjDetailsList != null && myFeatureObjDetailsList.size() > 0) {
	       					Iterator itrFeatureObjDetails = myFeatureObjDetailsList.iterator();
	       					BusinessObjectWithSelect myFeatureObj = null;
	       					String sRelType = null;
	       					String VBRelPID = null;
	       					List sfeatureRelPIDToRemove = new ArrayList();
	       					List sfeatureObjIdToCleanup = new ArrayList();
	       					while (itrFeatureObjDetails.hasNext()) {
	       						myFeatureObj = (BusinessObjectWithSelect) itrFeatureObjDetails.next();
	       						sRelType = myFeatureObj.getSelectData(SELECT_MCF_REL_TYPE);
	       						VBRelPID =  myFeatureObj.getSelectData(sAnySelectVBRelPid);
	       						ConfigTrace.Trace(CFGMDLPRODUCT,"sRelType=" + sRelType);
	       						ConfigTrace.Trace(CFGMDLPRODUCT,"VBRelPID=" + VBRelPID);
	       						// A parent with a VariesBy connection raises CannotRemoveDV, and
	       						// one reached through MandatoryConfigurationFeatures raises
	       						// CannotRemoveInheritedFeatures. Either aborts the whole removal.
	       						if ( null != VBRelPID && VBRelPID.length() > 0 ) {
	       							throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.CannotRemoveDV"));
	       						} else if (sMCfToRemove.equals(sRelType)) {
	       							throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.CannotRemoveInheritedFeatures"));
	       						} else {
	       							// Other parents have their feature connection queued for
	       							// disconnection and their physicalid queued for clearing false
	       							// effectivity in their options.
	       							sfeatureRelPIDToRemove.add(myFeatureObj.getSelectData(sAnySelectFeatureRelPid));
	       							sfeatureObjIdToCleanup.add(myFeatureObj.getSelectData("physicalid"));
	       						}
	       						
	       					}
	       					
	       					if (sfeatureRelPIDToRemove.size() > 0) {
	       						ConfigTrace.Trace(CFGMDLPRODUCT,"List of objPID to clean up=" + sfeatureObjIdToCleanup);
	       						// False effectivity is cleared in the parents' variants and
	       						// options before their connections to the product are removed.
	       						effServiceObj.cleanupBooleanFalseEffInVariantsOptions(context, sModelPID, sfeatureObjIdToCleanup);
	       						
	       						ConfigTrace.Trace(CFGMDLPRODUCT,"List of relPID to disconnect=" + sfeatureRelPIDToRemove);
	       						DomainRelationship.disconnect(context, (String[])sfeatureRelPIDToRemove.toArray(new String[0]));
	       					}
	       					
	       				}
	       			}
	       				
	        	}
	        		
	        	/**
	        	 * Remove the Configuration Context connections of the processed features.
	        	 */
	        	String sCfgCntxRel = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationContext");
	        	// Every processed parent has its outgoing ConfigurationContext connections read
	        	// and removed, whether or not the parent itself was disconnected.
	        	List ObjListToBeValidateForPrdctRev = (List)ObjectIdList.stream().collect(Collectors.toList());
	        	
	        	StringList BusObjectListSelectables = new StringList();
	        	BusObjectListSelectables.add("from[" + sCfgCntxRel + "].physicalid");
	        	Map objInfo = getBusDetails(context, ObjListToBeValidateForPrdctRev, BusObjectListSelectables, false);

	        	ConfigTrace.Trace(CFGMDLPRODUCT,"List of Cfg Cxt rel map to remove=" + objInfo);
	        	
	        	List relPIDListToRemove = new ArrayList();
	        	if (null != objInfo && objInfo.size() > 0) {
	        		Map objConfigCntxRelList = null;
	        		// Parents without such connections are skipped. All found connection ids are
	        		// disconnected in one batch.
	        		for (String obj : (List<String>)ObjListToBeValidateForPrdctRev) {
	        			objConfigCntxRelList = (Map) objInfo.get(obj);
	        			if (null != objConfigCntxRelList && objConfigCntxRelList.size() > 0){
	        				StringList strObjCfgCntxRelPIDList = (StringList) objConfigCntxRelList.get("from[" + sCfgCntxRel + "].physicalid");
	        				if (null != strObjCfgCntxRelPIDList) {
	        					relPIDListToRemove.addAll(strObjCfgCntxRelPIDList);
	        				}
	        			}
	        		}
	
	        		if (relPIDListToRemove.size() > 0) {
	        			ConfigTrace.Trace(CFGMDLPRODUCT,"Remove Configuration Context connections...");
		        		DomainRelationship.disconnect(context, (String[])relPIDListToRemove.toArray(new String[0]));
		        		ConfigTrace.Trace(CFGMDLPRODUCT,"Configuration Context connection(s) has been removed!");
	        		}
	        	}
	        	
            } //-- end of FeatureMapDetaiils Size.
            
            if (stErrorToReport.size() > 0) {
       	       		resultMap.put("status", "ERROR");
       	       		resultMap.put("result", stErrorToReport.toString());
            }
            
            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
        finally {
            if(isContextPushed)
                ContextUtil.popContext(context);
        }
        ConfigTrace.Trace(CFGMDLPRODUCT,"remove allocations - end time=" + (System.currentTimeMillis() - startTime));
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return resultMap;
    }

    private Map<String, Map<String, List<String>>> getAllocationData(Context context, String[] objectIds, String type, String relPattern, boolean addOperation, boolean bFromImport) throws FrameworkException {
        Map<String, Map<String, List<String>>> returnMap = new HashMap<>();

        ConfigTrace.TraceIn(CFGMDLPRODUCT, "getAllocationData");
        ConfigTrace.Trace(CFGMDLPRODUCT, "type=" + type + "; sRelPattern=" + relPattern + "; addOperation=" + addOperation + "; bFromImport=" + bFromImport);
        try {

            List<String> errorList = new ArrayList<>();

            // need to get select values on the allocated object
            String strRelationshipPID = "to[" + relPattern + "].physicalid";
            String strFromPID = "to[" + relPattern + "].from.physicalid";
            String strFromPolicy = "to[" + relPattern + "].from.policy";
            String strFromRev = "to[" + relPattern + "].from.revision";
            String strCompiledFormAttr = "to[" + relPattern + "].attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_EffectivityCompiledForm") + "]";
            String strRelExists = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_VariantValues") + ","
                    + PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria") + "|attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_EffectivityCompiledForm") + "]!=null" + "]";

            // Only parents with revision "-" under the PerpetualResource policy count as
            // allocation parents.
            String strPolicy = PropertyUtil.getSchemaProperty(context, "policy_PerpetualResource");

            StringList slSelectables = new StringList(strFromPID);
            slSelectables.add(strFromPolicy);
            slSelectables.add(strFromRev);
            slSelectables.add(strRelExists);
            slSelectables.add(strRelationshipPID);
            slSelectables.add(strCompiledFormAttr);

            // One batched query returns a row per input object. failedObjectIndex pairs each row
            // with objectIds at the same position.
            BusinessObjectWithSelectList bwsUnallocatedList = BusinessObject.getSelectBusinessObjectData(context, objectIds, slSelectables);

            int failedObjectIndex = 0;
            String strObjId = "";
            // allocation variables
            Object inputGroupId = null;
            Object inputGroup = null;
            Object inputMap = null;
            Object allocatedSet = null;
            Object allocatedVector = null;
            Object unallocatedTransient = null;
            Object unallocatedPersistent = null;
            Object allocatedRevs = null;


            // compiled form attribute per relationship PID
            Map<String, String> relIdCompForm = new HashMap<>();
            int pid1Index = 0;
            int pid2Index = 0;
            if (bwsUnallocatedList != null && bwsUnallocatedList.size() > 0) {
                Iterator<BusinessObjectWithSelect> iterUnallocatedList = bwsUnallocatedList.iterator();

                // filter for model
                Map mVplmModel = getModelDetails(context, null);
                String verPolicy = (String) mVplmModel.get("physicalid");
                String filterExpXML = buildXMLFilterExpression(context, verPolicy, getObjectId(context));
                ConfigTrace.Trace(CFGMDLPRODUCT, "context MV=" + getObjectId(context));
                ConfigTrace.Trace(CFGMDLPRODUCT, "Model info=" + mVplmModel);
                ConfigTrace.Trace(CFGMDLPRODUCT, "filter exp xml=" + filterExpXML);

                // Objects without any incoming connection are recorded as errors, unless the
                // GOVIMPORTSKIPEFFODT setting is YES or the call comes from import.
                String serverSetting = GovernanceModelerServices.getEnvValue(context, "GOVIMPORTSKIPEFFODT");
                // This product's stored filter binary, computed if missing, is used both to find
                // allocated connections and to filter variant values and options.
                String filterExpCompiledForm = getFilterBinary(context);
                ConfigTrace.Trace(CFGMDLPRODUCT, "MV Filter Compiled Form=" + filterExpCompiledForm);

                while (iterUnallocatedList.hasNext()) {

                    BusinessObjectWithSelect bwsObject = iterUnallocatedList.next();

                    ConfigTrace.Trace(CFGMDLPRODUCT, "map=" + bwsObject.getHashtable());

                    String strRelExistBool = "";
                    strRelExistBool = bwsObject.getSelectData("to[" + relPattern + "]");
                    ConfigTrace.Trace(CFGMDLPRODUCT, "strRelExists=" + strRelExistBool);
                    StringList slRelPID = bwsObject.getSelectDataList(strRelationshipPID);
                    ConfigTrace.Trace(CFGMDLPRODUCT, "slRelPID=" + slRelPID);

                    ConfigTrace.Trace(CFGMDLPRODUCT, "Use slRelPID to check as RelExists is false - IR-1263379-3DEXPERIENCER2023x_HF2 - NORTHWIND.");

                    if (!"YES".equalsIgnoreCase(serverSetting) && !bFromImport && ((null == slRelPID) || (slRelPID.size() < 1))) {
                        errorList.add(objectIds[failedObjectIndex]);
                        failedObjectIndex++;
                        continue;
                    }
                    StringList slFromPID = bwsObject.getSelectDataList(strFromPID);
                    StringList slFromRev = bwsObject.getSelectDataList(strFromRev);
                    StringList slFromPolicy = bwsObject.getSelectDataList(strFromPolicy);
                    StringList slCompiledForm = bwsObject.getSelectDataList(strCompiledFormAttr);
                    int fromListSize = slFromPID.size();
                    int counter = 0;
                    // Each incoming connection of the object is looked at by position across the
                    // parallel select lists.
                    for (int i = 0; i < fromListSize; i++) {
                        String strPID = slFromPID.get(i);
                        String strFromPolicyValue = (String) slFromPolicy.get(i);
                        String strRev = (String) slFromRev.get(i);
                        // does the map already contain the pid?
                        // if not, check the revision and policy to see if they are "-"
                        // and "Perpetual"
                        // if so then continue
                        if (!returnMap.containsKey(strPID) && "-".equals(strRev) && strPolicy.equals(strFromPolicyValue)) {
                            ConfigTrace.Trace(CFGMDLPRODUCT, "getAllocationData counter----" + counter);
                            // an allocation can only be made on ONE model object
                            if (counter > 0) {
                                ConfigTrace.TraceOut(CFGMDLPRODUCT);
                                throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.ObjectConnectedToTwoParent",
                                        context.getSession().getLanguage()));
                            }
                            // initialize the data structure
                            Map<String, List<String>> objMap = new HashMap<>();
                            List<String> list = new ArrayList<>();
                            List<String> relPIDlist = new ArrayList<>();
                            list.add(objectIds[failedObjectIndex]);
                            relPIDlist.add(slRelPID.get(i));
                            objMap.put("ToBeProcessedObjList", list);
                            objMap.put("ToBeProcessedRelList", relPIDlist);
                            returnMap.put(strPID, objMap);
                            counter++;
                        } else if (returnMap.containsKey(strPID) && "-".equals(strRev) && strPolicy.equals(strFromPolicyValue)) {
                            // add to the existing entry
                            Map<String, List<String>> objMap = returnMap.get(strPID);
                            List<String> allToBeProcessList = (objMap.get("ToBeProcessedObjList"));
                            allToBeProcessList.add(objectIds[failedObjectIndex]);

                            List<String> allToBeProcessedRelList = (objMap.get("ToBeProcessedRelList"));
                            allToBeProcessedRelList.add(slRelPID.get(i));
                        }

                        // The compiled form is recorded for every connection read, qualifying or
                        // not, keyed by connection physicalid.
                        relIdCompForm.put(slRelPID.get(i), slCompiledForm.get(i));
                    }

                    failedObjectIndex++;
                }

                ConfigTrace.Trace(CFGMDLPRODUCT, "allocationMap=" + returnMap);
                ConfigTrace.Trace(CFGMDLPRODUCT, "relPIDToCompiledBinary=" + relIdCompForm);

                if (addOperation) {
                    // Allocate the Variants/OG to eff object

                    List<String> allToBeProcessedRelPIDList = new ArrayList<>();

                    if (returnMap.size() > 0) {
                        // get all to be processed rel pids

                        Iterator<Map<String, List<String>>> iterAllToBeProcessList = returnMap.values().iterator();
                        while (iterAllToBeProcessList.hasNext()) {
                            Map<String, List<String>> objMap = iterAllToBeProcessList.next();
                            List<String> relPIDlist = objMap.get("ToBeProcessedRelList");
                            allToBeProcessedRelPIDList.addAll(relPIDlist);
                        }

                        ConfigTrace.Trace(CFGMDLPRODUCT, "allToBeProcessedRelPIDList=" + allToBeProcessedRelPIDList);

                        // _allAllocatedRelPIDList first collects the default (shared) rel PIDs
                        _allAllocatedRelPIDList = new ArrayList<>();
                        List<String> sharedRelPIDs = new ArrayList<>();
                        // gather all the shared relPIDs out

                        relIdCompForm.forEach((relId, compformbinary) -> {
                            // check to see if compform attr is not set
                            if (!bFromImport && isNullOrEmpty(compformbinary)) {
                                _allAllocatedRelPIDList.add(relId);
                            }
                        });

                        // remove the shared rels PID from the list that will be used for eff allocation
                        for (String relId : _allAllocatedRelPIDList) {
                            relIdCompForm.remove(relId);
                        }
                        sharedRelPIDs = _allAllocatedRelPIDList;
                        ConfigTrace.Trace(CFGMDLPRODUCT, "default sharedRelPIDs=" + sharedRelPIDs);

                        ConfigTrace.Trace(CFGMDLPRODUCT, "relPIDToCompiledBinary size=" + relIdCompForm.size());

                        // dont execute if the first rel is shared as all will be shared (supposedly)
                        if (relIdCompForm.size() > 0 && (!isNullOrEmpty(relIdCompForm.get(allToBeProcessedRelPIDList.get(0))))) {
                            if (!bFromImport) {

                                // EffectivityService.getAllocated returns the connections whose
                                // compiled form is already selected by this product's filter. They
                                // join the allocated list. For example, a with no form and b
                                // selected give [a, b], so addAllocations extends neither.
                                List<String> allAllocatedList = EffectivityService.getAllocated(context, filterExpCompiledForm, relIdCompForm);
                                ConfigTrace.Trace(CFGMDLPRODUCT, "allocatedPIDList=" + allAllocatedList);
                                _allAllocatedRelPIDList.addAll(allAllocatedList);
                            }
                        }

                        ConfigTrace.Trace(CFGMDLPRODUCT, "Resulting Allocated Rel PID List=" + _allAllocatedRelPIDList);
                    }
                } else {
                    String VARIANTVALUES = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues");
                    MapList mlAllVariantsOrOptionsWithFilter = new MapList();

                    // now we need to get the allocated variabilites / options
                    for (String objectId : returnMap.keySet()) {

                        ConfigTrace.Trace(CFGMDLPRODUCT, "Variant/OG=" + objectId);

                        List<String> allocatedList = new ArrayList<>();
                        List<String> allocatedRelPIDList = new ArrayList<>();
                        List<String> allocatedStatusList = new ArrayList<>();

                        // For VariantValues the parent is read as a Variant, otherwise as a
                        // VariabilityGroup. Both use this product's filter binary to list what is
                        // currently allocated.
                        if (VARIANTVALUES.equals(relPattern)) {
                            Variant variant = new Variant(objectId);
                            mlAllVariantsOrOptionsWithFilter = variant.getVariantValues(context, null, null, filterExpCompiledForm);
                            ConfigTrace.Trace(CFGMDLPRODUCT, "Variant with Filter=" + mlAllVariantsOrOptionsWithFilter);

                        } else {
                            VariabilityGroup optionGroup = new VariabilityGroup(objectId);
                            mlAllVariantsOrOptionsWithFilter = optionGroup.getVariabilityOptions(context, null, null, filterExpCompiledForm);
                            ConfigTrace.Trace(CFGMDLPRODUCT, "Option Group with filter=" + mlAllVariantsOrOptionsWithFilter);
                        }
                        Iterator<Map<String, String>> iter = mlAllVariantsOrOptionsWithFilter.iterator();
                        while (iter.hasNext()) {
                            Map<String, String> map = (Map<String, String>) iter.next();
                            String connectionPID = map.get("physicalid[connection]");
                            // allocatedList receives the id and the physicalid of each child, two
                            // entries per child. allocatedRelPIDList receives one connection
                            // physicalid per child.
                            allocatedList.add(map.get("id"));
                            allocatedList.add(map.get("physicalid"));
                            allocatedRelPIDList.add(connectionPID);
                        }
                        Map<String, List<String>> objMap = returnMap.get(objectId);
                        objMap.put("allocatedList", allocatedList);
                        objMap.put("allocatedRelPIDList", allocatedRelPIDList);
                    }
                }
            }
            ConfigTrace.Trace(CFGMDLPRODUCT, "error list=" + errorList);

            // Collected orphan objects raise one error after all objects have been read. The
            // message lists their ids.
            if (errorList.size() > 0) {
                String infoMsg = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.OrphanedObject", context.getSession().getLanguage());
                throw new FrameworkException(infoMsg + ":" + errorList);
            }

        } catch (Exception e) {
            throw new FrameworkException(e);

        }

        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return returnMap;

    }

    

    /**
     * Returns the first connection of the Model to the given Variant Parameter
     * 
     * @param Context
     * @param sModelID
     * @param sFeatureID
     * @return Map
     * @throws FrameworkException
     */
    private Map<String, String> getConnection(Context context, String sModelID, String sFeatureID) throws FrameworkException {
        Map hmConnection = new HashMap();
        try {
            StringList slObjectSelects = new StringList();
            slObjectSelects.add("id");
            slObjectSelects.add("physicalid");

            StringList slRelationshipSelects = new StringList();
            slRelationshipSelects.add("id[connection]");

            // The object where clause matches the given value against either id or physicalid, so
            // either form of the parameter id works.
            String relPIDSelect = "(" + "id" + " == \"" + sFeatureID + "\"" + " || " + "physicalid" + " == \"" + sFeatureID + "\")";
            DomainObject doModel = DomainObject.newInstance(context, sModelID);

            // One-level expansion from the model over ConfigurationFeatures, to VariantParameter
            // objects, limited to 1 result. The map of the first match, or an empty map, is
            // returned.
            MapList mlRelatedObjects = doModel.getRelatedObjects(context, // context
                    PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures"), // relationshipPattern
                    PropertyUtil.getSchemaProperty(context, "type_VariantParameter"), // objectPattern
                    slObjectSelects, // objectSelects
                    slRelationshipSelects, // relationshipSelects
                    false, // getTo
                    true, // getFrom
                    (short) 1, // recursionLevel
                    relPIDSelect, // objectWhere
                    null, // relationshipWhere
                    1); // limit

            if (mlRelatedObjects != null && mlRelatedObjects.size() > 0)
                hmConnection = (Map) mlRelatedObjects.get(0);

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return hmConnection;
    }

    public boolean addVariantParameters(Context context, String[] variantParameterIds) throws FrameworkException {
        ConfigTrace.TraceIn(CFGMDLPRODUCT, "addVariantParameters");

        // Add and remove share one routine that changes this product's effectivity on each
        // parameter's connection to the model.
        boolean result = allocateDealloctateVariantParameters(context, variantParameterIds, "add");

        ConfigTrace.Trace(CFGMDLPRODUCT, "Add Variant Parameters completed.");
        ConfigTrace.TraceOut(CFGMDLPRODUCT);

        return result;

    }


    public boolean removeVariantParameters(Context context, String[] variantParameterIds) throws FrameworkException {
        ConfigTrace.TraceIn(CFGMDLPRODUCT, "removeVariantParameters");
        boolean result = allocateDealloctateVariantParameters(context, variantParameterIds, "remove");

        ConfigTrace.Trace(CFGMDLPRODUCT, "Remove Variant Parameters completed.");
        ConfigTrace.TraceOut(CFGMDLPRODUCT);

        return result;

    }


    /**
     * Adds or removes the product revision effectivity of the given Variant Parameters
     * on their connection to the model; with "add" a missing connection is created first.
     */
    private boolean allocateDealloctateVariantParameters(Context context, String[] variantParameterIds, String action) throws FrameworkException {
        ConfigTrace.TraceIn(CFGMDLPRODUCT, "allocateDealloctateVariantParameters");
        boolean transactionActive = false;

        // Null or empty input returns false at once.
        if (variantParameterIds != null && variantParameterIds.length >= 1) {
            boolean result;
            try {
                // The license check runs inside the try, so a missing license is wrapped in a
                // FrameworkException.
                FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_FTR_TP"});
                // All parameters are handled in one transaction, and transactionActive lets the
                // catch block abort it.
                ContextUtil.startTransaction(context, true);
                transactionActive = true;

                ConfigTrace.Trace(CFGMDLPRODUCT, "set to skip CF/CO rels transaction notification triggers when Selected Options is created / removed");
                PropertyUtil.setGlobalRPEValue(context, "SKIP_OPTIONS_TRANS_NOTIFICATION", "TRUE");

                String relConfigurationFeatures = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
                Map mModelDetails = getModelDetails(context, null);
                String sModelID = (String) mModelDetails.get("id");
                ConfigTrace.Trace(CFGMDLPRODUCT, "modelMap=" + mModelDetails);

                int processedCount = 0;
                for (String variantParameterId : variantParameterIds) {
                    ConfigTrace.Trace(CFGMDLPRODUCT, "Action=" + action + " Variant Parameter " + variantParameterId + " .....");
                    String relId = getConnection(context, sModelID, variantParameterId).get("id[connection]");

                    // For add, a missing connection from the model to the parameter is created
                    // first, so the effectivity always has a connection to go on.
                    if (isNullOrEmpty(relId) && "add".equals(action)) {
                        ConfigTrace.Trace(CFGMDLPRODUCT, "connecting to MV's Model as connection does not exist");
                        relId = DomainRelationship.connect(context, new DomainObject(sModelID), relConfigurationFeatures,
                                new DomainObject(variantParameterId)).getName();
                        ConfigTrace.Trace(CFGMDLPRODUCT, "new connection established - relid=" + relId);
                    }

                    // A connection that is still missing is only traced, and the parameter does
                    // not count as processed.
                    if (!isNullOrEmpty(relId)) {
                        EffectivityService effectivityService = new EffectivityService();
                        Map<String, String> inputEffCriteria = new HashMap<>();
                        inputEffCriteria.put("effType", "ProductRevision");
                        inputEffCriteria.put("relId", relId);
                        inputEffCriteria.put("modelName", (String) mModelDetails.get("name"));
                        inputEffCriteria.put("productId", getObjectId(context));
                        inputEffCriteria.put("action", action);
                        // As with rule effectivity, action "add" or "remove" with isRange "true"
                        // adds this product to, or takes it out of, the connection's effectivity.
                        inputEffCriteria.put("isRange", "true");
                        ConfigTrace.Trace(CFGMDLPRODUCT, "inputEffCriteria=" + inputEffCriteria);
                        effectivityService.setEffectivity(context, inputEffCriteria);
                        processedCount++;
                    } else {
                        ConfigTrace.Trace(CFGMDLPRODUCT, "failed to " + action + " Variant Parameter due to connection not found for " + variantParameterId);
                    }
                }

                ContextUtil.commitTransaction(context);
                // True only when every parameter was processed. For example, 3 ids with one
                // connection missing on remove give false.
                result = processedCount == variantParameterIds.length;
            } catch (Exception e) {
                if (transactionActive) {
                    ContextUtil.abortTransaction(context);
                }
                throw new FrameworkException(e);
            }
            ConfigTrace.TraceOut(CFGMDLPRODUCT);
            return result;
        }
        return false;
    }


	public String createProductConfiguration(Context context, String objectName, String description, String activeOrganization, String collabSpace, String state, String reviseNumber,
            Map<String, Map<String, String>> productSelectedOptionsList,
            Map<String, String> properties) throws FrameworkException {
        // Overload with no derivedFrom. The null is passed on and handed to setDerivedFrom.
        String newPCId = createProductConfiguration(context, objectName, description, activeOrganization, collabSpace, state, reviseNumber, null, productSelectedOptionsList, properties);
        return newPCId;
    }


	public String createProductConfiguration(Context context, String objectName, String description, String activeOrganization, String collabSpace, String state, String reviseNumber,
            String derivedFrom, Map<String, Map<String, String>> productSelectedOptionsList,
            Map<String, String> properties) throws FrameworkException {
        // Overload with no general attributes.
        String newPCId = createProductConfiguration(context, objectName, description, activeOrganization, collabSpace, state, reviseNumber, derivedFrom, productSelectedOptionsList, properties,
                null);
        return newPCId;
    }


	public String createProductConfiguration(Context context, String objectName, String description, String activeOrganization, String collabSpace, String policy, String revision, String derivedFrom,
            Map<String, Map<String, String>> productSelectedOptionsList, Map<String, String> properties,
            Map<String, Map<String, String>> generalAttributesList) throws FrameworkException {


        ConfigTrace.TraceIn(CFGMDLPRODUCT, "createProductConfiguration");
        String architectureConfigurationId = "";
        boolean transactionActive = false;

        try {

            // The license check comes before the transaction, and both the creation and the
            // DerivedFrom link share that transaction.
            FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_FTR_TP"});
            ContextUtil.startTransaction(context, true);
            transactionActive = true;
            IConfigurationSpecification productConfiguration = new ProductConfiguration();

            ConfigTrace.Trace(CFGMDLPRODUCT, "Creating a new Product Configuration.....");
            // createCfgSpec receives this object's id as the parent, so the new configuration
            // belongs to this product.
            architectureConfigurationId = productConfiguration.createCfgSpec(context, objectName, description, activeOrganization, collabSpace, policy, revision, getObjectId(context), productSelectedOptionsList,
                    properties, generalAttributesList);

            ProductConfiguration pc = new ProductConfiguration(architectureConfigurationId);
            // The DerivedFrom link is set right after creation, inside the same transaction.
            pc.setDerivedFrom(context, derivedFrom);

            ContextUtil.commitTransaction(context);
        } catch (Exception _ex) {
            if (transactionActive) {
                ContextUtil.abortTransaction(context);
                throw new FrameworkException(_ex);
            }
        }
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return architectureConfigurationId;
    }


	public String createModelType(Context context, String objectName, String description, String activeOrganization, String collabSpace, String policy, String revision,
            Map<String, Map<String, String>> productSelectedOptionsList,
            Map<String, String> properties) throws FrameworkException {
        String newPCId = createModelType(context, objectName, description, activeOrganization, collabSpace, policy, revision, productSelectedOptionsList, properties, null);
        return newPCId;
    }


	public String createModelType(Context context, String objectName, String description, String activeOrganization, String collabSpace, String policy, String revision,
            Map<String, Map<String, String>> productSelectedOptionsList, Map<String, String> properties,
            Map<String, Map<String, String>> generalAttributesList) throws FrameworkException {



        ConfigTrace.TraceIn(CFGMDLPRODUCT, "createModelType");
        String architectureConfigurationId = "";
        boolean transactionActive = false;

        try {

            // Same flow as product configuration creation, with ModelType as the specification
            // class. There is no license check and no DerivedFrom step.
            ContextUtil.startTransaction(context, true);
            transactionActive = true;
            IConfigurationSpecification modelType = new ModelType();

            ConfigTrace.Trace(CFGMDLPRODUCT, "Creating a new Model Type.....");
            architectureConfigurationId = modelType.createCfgSpec(context, objectName, description, activeOrganization, collabSpace, policy, revision, getObjectId(context), productSelectedOptionsList,
                    properties, generalAttributesList);


            ContextUtil.commitTransaction(context);
        } catch (Exception _ex) {
            if (transactionActive) {
                ContextUtil.abortTransaction(context);
                throw new FrameworkException(_ex);
            }
        }
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return architectureConfigurationId;
    }


	public boolean updateProductConfiguration(Context context, String productCfgId, Map<String, Map<String, String>> selectedOptionsList, Map<String, String> properties) throws FrameworkException {
        // Overload with no general attributes.
        return updateProductConfiguration(context, productCfgId, selectedOptionsList, properties, null);
    }


	public boolean updateProductConfiguration(Context context, String productCfgId, Map<String, Map<String, String>> selectedOptionsList, Map<String, String> properties,
            Map<String, Map<String, String>> generalAttributesList) throws FrameworkException {


        ConfigTrace.TraceIn(CFGMDLPRODUCT, "updateProductConfiguration");
        boolean result = false;

        try {
            // No transaction is opened here. The update runs in whatever transaction the caller
            // has.
            FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_FTR_TP"});
            ProductConfiguration pc = new ProductConfiguration(productCfgId);
            ConfigTrace.Trace(CFGMDLPRODUCT, "Update PC=" + productCfgId);
            result = pc.updateSelectedOptions(context, selectedOptionsList, properties, generalAttributesList);

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return result;
    }

    public List<Map<String, String>> getVariantParameterValues(Context context) throws FrameworkException {

        ConfigTrace.TraceIn(CFGMDLPRODUCT, "getVariantParameterValues");
        List<Map<String, String>> mlVPDetails = new ArrayList<>();

        try {
            String sMasterVersionID = null;
            Map mModelDetails = null;

            // The model is resolved by id, and the values are read for this product's physicalid.
            mModelDetails = getModelDetails(context, null);
            sMasterVersionID = (String) mModelDetails.get("id");

            Model pm = new Model(sMasterVersionID);
            mlVPDetails = pm.getVariantParameterValues(context, getInfo(context, "physicalid"));

        } catch (Exception e) {
            throw new FrameworkException(e);

        }
        ConfigTrace.Trace(CFGMDLPRODUCT, "mlVPDetails=" + mlVPDetails);
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return mlVPDetails;
    }
  
   
  public void updateVariantParameterCriteria(Context context,Map<String,Map<String,String>> mpRelIdAndAttrValues) 
    throws FrameworkException
  {
    ConfigTrace.TraceIn(CFGMDLPRODUCT, "updateVariantParameterCriteria");
    boolean trigerr = false;   
    try
    {
      // The transaction is started with the flag false, unlike the other writing methods here,
      // which pass true.
      ContextUtil.startTransaction(context, false);
      FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_FTR_TP"});
      StringList objectSelects = this.getBasicObjectSelects(context);
      StringList relSelects = this.getBasicRelSelects(context);
      String rel = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
      String type = PropertyUtil.getSchemaProperty(context, "type_VariantParameter");
      
      String productPhyId = this.getInfo(context, "physicalid");
      
      Map prod = this.getModelDetails(context,new StringList());
      BusinessObject engChangeBO = null;
      String prodId = (String)prod.get("id");
      String physicalId = (String)prod.get("physicalid");
      Model model = new Model(prodId);
      
      // The filter is built from the model id and this product's physicalid, and compiled with
      // only ProductRevision effectivity.
      String contextValuesJson = new EffectivityService().buildXMLFilterExpression(context, prodId, productPhyId);
      String cfgFilterEffBinary = new ConfigurationGovernanceCommon().getFilterCompiledBinary(context, contextValuesJson, physicalId, new StringList("ProductRevision"));
      
      Set setId = mpRelIdAndAttrValues.keySet();
      
      StringBuffer sbWhere = new StringBuffer();
      // Builds an OR of id tests over the map keys. Keys A and B give "id==A || id==B", so the
      // expansion returns only those parameters.
      for (Iterator iterator = setId.iterator(); iterator.hasNext();) 
      {
        String relId = (String) iterator.next();
        if(sbWhere.toString().length()>0)
        {
          sbWhere.append(" || ");
        }
        sbWhere.append("id");
        sbWhere.append("==");
        sbWhere.append(relId);
      }
      
      // The expansion from the model over ConfigurationFeatures to VariantParameter objects is
      // limited both by the id clause and by the compiled filter, so parameters not effective for
      // this product are skipped.
      MapList mlVariantParam = model.getRelatedObjects(context, rel, type, objectSelects, relSelects, false, true,
          (short)1, sbWhere.toString(), "", (short)0, true, false, (short)1000, null,
          null, null, "", cfgFilterEffBinary, (short) 0);
      
      ConfigTrace.Trace(CFGMDLPRODUCT, "updateVariantParameterCriteria strWhere-->"+sbWhere.toString());
      ConfigTrace.Trace(CFGMDLPRODUCT, "updateVariantParameterCriteria mlVariantParameter-->"+mlVariantParam);
      
      for (Iterator iterator = setId.iterator(); iterator.hasNext();) 
      {
        String relId = (String) iterator.next();
        for(int i=0;i<mlVariantParam.size();i++) 
        {
          Map mapVariantParam = (Map)mlVariantParam.get(i);

          String relIdFromData =(String) mapVariantParam.get("id[connection]");
          // Keys are matched against the parameter object id, and the attributes are written on
          // the matching connection, id[connection], not on the object.
          if(relId.equals((String)mapVariantParam.get("id")))
          {
            Map attrMap = mpRelIdAndAttrValues.get(relId);
            
            DomainRelationship domRel = DomainRelationship.newInstance(context, relIdFromData);
            
            domRel.setAttributeValues(context, attrMap);
          }        
        }
      }
      ContextUtil.commitTransaction(context);
    } 
    catch (Exception e) 
    {
      ContextUtil.abortTransaction(context);
      throw new FrameworkException(e);
    }
    ConfigTrace.TraceOut(CFGMDLPRODUCT);    
  }
    	
  /**
   * Set to true by parseSeries for product-kind entries.
   */
  private boolean _includeProductStates = true;
  /**
   * Allocation type text "Standard", used in the composition relationship where clause and in the
   * MQL that creates ProductFeatureList connections.
   */
  private String FEATURE_ALLOCATION_TYPE_STANDARD = "Standard";
  /**
   * Maps a type alias to the node kind of the composition XML. Only "type_Products" is present, so
   * the parse methods accept only product types.
   */
  private static final Map<String, String> EFF_TYPE_MAP;
  private static final String XML_ROOT_ELEM_RULE = "<CfgRuleExpression></CfgRuleExpression>";
  private static final String XML_DEFAULT_NAMESPACE = "urn:com:lanvebex:config";
  private static final String XML_XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
  private static final String XML_LOCATION_NAMESPACE = String.format("%s CfgRuleExpression.xsd", new Object[] { "urn:com:lanvebex:config" });
  private static final Namespace DEFAULT_NAMESPACE = Namespace.getNamespace("Cfg", "urn:com:lanvebex:config");
  private static final String XML_IF_ELEM = "IF";
  private static final String XML_THEN_ELEM = "THEN";
  private static final String XML_DICTIONARY_ROOT_ELEM = "<CfgDictionary/>";
  private static final String XML_DICTIONARY_DEFAULT_NAMESPACE = "urn:com:lanvebex:config:dictionary";
  private static final String XML_DICTIONARY_LOCATION_NAMESPACE = String.format("%s CfgDictionaryDefinition.xsd", new Object[] { "urn:com:lanvebex:config:dictionary" });
  private static final Namespace DICTIONARY_DEFAULT_NAMESPACE = Namespace.getNamespace("Cfg", "urn:com:lanvebex:config:dictionary");
  private static final String XML_EXPRESSION = "xmlExpression";
  private static final String XML_DICTIONARY = "xmlDictionary";
  private static final String XML_CFGKEY_ATTRIBUTE = "Uuid";
  private static final String XML_CONTEXT_ELEM = "Context";
  private static final String XML_MULTICONTEXTVIEW_ELEM = "MultiContextView";
  private static final String XML_TREESERIES_ELEM = "TreeSeries";
  private static final String XML_TREE_ELEM = "Tree";
  private static final String XML_HOLDERTYPE_ATTRIBUTE = "HolderType";
  private static final String XML_HOLDERNAME_ATTRIBUTE = "HolderName";
  private static final String XML_NAME_ATTRIBUTE = "Name";
  private static final String XML_REVISION_ATTRIBUTE = "Revision";
  private static final String XML_TYPE_ATTRIBUTE = "Type";
  private static final String XML_VALUE_ATTRIBUTE = "Value";
  private static final String XML_SINGLE_ELEM = "Single";
  private static final String XML_STATE_ELEM = "State";
  private static final String XML_SERIESOBJECT_ELEM = "SeriesObject";
  private static final String XML_SEQUENCENUMBER_ELEM = "SequenceNumber";
  private static final String XML_SEQUENCE_ELEM = "Series";
  private static final String XML_SINGLEVALUE_ELEM = "SingleValue";
  private static final String XML_TREESERIES_TYPE_PRODUCT = "ProductState";
  private static final String KEY_EFFECTIVITY_MATRIX = "EffectivityMatrix";

  /**
   * The map is filled once at class load and wrapped as unmodifiable.
   */
  static
  {
    Map typemap = new HashMap();
    typemap.put("type_Products", "series");
    EFF_TYPE_MAP = Collections.unmodifiableMap(typemap);
  }
  
  private String getChildCompositionBinaryRelPID(Context context) throws FrameworkException
  {
    ConfigTrace.TraceIn(CFGMDLPRODUCT, "getChildCompositionBinaryRelPID"); 
    String relChildCompositionBinary = PropertyUtil.getSchemaProperty(context, "relationship_ChildCompositionBinary");
    String compositionBinaryKey = PropertyUtil.getSchemaProperty(context, "attribute_CompositionBinaryKey");
    StringBuilder select = new StringBuilder(100);
    // Builds a selectable for ChildCompositionBinary connections whose key attribute equals
    // EffectivityMatrix, for example from[R|attribute[K]=='EffectivityMatrix'].physicalid.
    select.append("from[");
    select.append(relChildCompositionBinary);
    select.append("|attribute[");
    select.append(compositionBinaryKey);
    select.append("]=='");
    select.append(KEY_EFFECTIVITY_MATRIX);
    select.append("']");
    select.append(".physicalid");
    String strChildCompositionBinaryRelPID = null;
    try
    {
      ConfigTrace.Trace(CFGMDLPRODUCT, "select="+select.toString());
      StringList objectSelects = new StringList();
      objectSelects.add(select.toString());
      // One-row query on this object, and the connection's physicalid is read from that row. The
      // value may be null when no such connection exists, and callers test for that.
      BusinessObjectWithSelect bows = (BusinessObjectWithSelect)BusinessObject.getSelectBusinessObjectData(context, new String[]{
                                                this.getObjectId(context)}, objectSelects, true).get(0);
      strChildCompositionBinaryRelPID = bows.getSelectData("from["+relChildCompositionBinary+"].physicalid");
    }catch (Exception e)
    {
      throw new FrameworkException(e);
    }
    ConfigTrace.Trace(CFGMDLPRODUCT, "composition binary RELPID for context MV="+strChildCompositionBinaryRelPID);
    ConfigTrace.TraceOut(CFGMDLPRODUCT); 
    return strChildCompositionBinaryRelPID;
  }
  
  private void deleteCompositionMatrix(Context context,boolean kepChildCompositionBinary,Map<String,String> replaceCompMXCompToNewCompMap,Map<String,String> compToProductRelsOfReplacedComps) throws FrameworkException
  {
    ConfigTrace.TraceIn(CFGMDLPRODUCT, "deleteCompositionMatrix"); 
    ConfigTrace.Trace(CFGMDLPRODUCT, "kep Child Composition Binary="+kepChildCompositionBinary);
    String relLogicalFeatures = PropertyUtil.getSchemaProperty(context, "relationship_LogicalFeatures");
    String typeProducts = PropertyUtil.getSchemaProperty(context, "type_Products");
    String attrFeatureAllocationType = PropertyUtil.getSchemaProperty(context, "attribute_FeatureAllocationType");
    String featureAllocationType =  "Standard";
    boolean trigertobeTurnedOff =true;
    try
    {
      String strChildCompositionBinaryRelPID = getChildCompositionBinaryRelPID(context);
      ConfigTrace.Trace(CFGMDLPRODUCT, "composition binary rel="+strChildCompositionBinaryRelPID);
      // Selects LogicalFeatures connections to product-kind objects whose ProductFeatureList
      // allocation type is "Standard". Both the targets and the connection physicalids are read.
      StringBuilder select = new StringBuilder(100);
      select.append("from[");
      select.append(relLogicalFeatures);
      select.append("|to.type.kindof[");
      select.append(typeProducts);
      select.append("]==true&&tomid.attribute[");
      select.append(attrFeatureAllocationType);
      select.append("]==\"");
      select.append(featureAllocationType);
      select.append("\"]");
      StringList objectList = new StringList();
      objectList.add(select.toString()+".to.physicalid");
      objectList.add(select.toString()+".physicalid");
      ConfigTrace.Trace(CFGMDLPRODUCT, "selects="+objectList);
      BusinessObjectWithSelect bows = (BusinessObjectWithSelect)BusinessObject.getSelectBusinessObjectData(context, new String[]{
                                                this.getObjectId(context)}, objectList, true).get(0);  
      List<String> composedByPIDList = bows.getSelectDataList("from["+relLogicalFeatures+"].physicalid");
      // Unless the binary is to be kept, the ChildCompositionBinary connection joins the
      // connections to delete.
      if(null != strChildCompositionBinaryRelPID && !"".equals(strChildCompositionBinaryRelPID) && !kepChildCompositionBinary)
      {
        if (null == composedByPIDList)
        {
          composedByPIDList = new ArrayList<String>();
        }
        composedByPIDList.add(strChildCompositionBinaryRelPID);
      }
      // When the binary is kept and a replacement map is given, the links to replaced components
      // are taken out of the deletion list, and the component → connection pair is recorded for
      // re-pointing.
      if(kepChildCompositionBinary)
      {
        List<String> composedByLFList = bows.getSelectDataList("from["+relLogicalFeatures+"].to.physicalid");
        if(null != replaceCompMXCompToNewCompMap && replaceCompMXCompToNewCompMap.size()>0)
        {
          Set compsOfComposition = replaceCompMXCompToNewCompMap.keySet();
          for(int i=0;i<composedByLFList.size();i++)
          {
            if(compsOfComposition.contains(composedByLFList.get(i)))
            {
              compToProductRelsOfReplacedComps.put(composedByLFList.get(i), composedByPIDList.get(i));
              composedByLFList.remove(i);
              composedByPIDList.remove(i);
              // The index steps back after both parallel lists lose an element, so the next
              // element, now at the same index, is not skipped.
              i--;
            }
          }
          
        }
        
      }
      ConfigTrace.Trace(CFGMDLPRODUCT, "composition binary to be deleted (composed by) rels="+composedByPIDList);
      if (null != composedByPIDList && composedByPIDList.size()>0)
      {
        // Triggers are switched off as the user agent for the disconnection. The flag makes
        // finally switch them back on if the call below fails.
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
        MqlUtil.mqlCommand(context,"trigger $1",new String[]{"off"});
        trigertobeTurnedOff = false;
        ContextUtil.popContext(context);
        DomainRelationship.disconnect(context,(String[])composedByPIDList.toArray(new String[composedByPIDList.size()]));
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
        MqlUtil.mqlCommand(context,"trigger $1",new String[]{"on"});
        trigertobeTurnedOff =true;
        ContextUtil.popContext(context);
      }

    } catch(Exception e) 
    {
      throw new FrameworkException(e);
    }
    finally
    {
      if(!trigertobeTurnedOff)
      {
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
        MqlUtil.mqlCommand(context,"trigger $1",new String[]{"on"});
        ContextUtil.popContext(context);
      }
    }
    ConfigTrace.Trace(CFGMDLPRODUCT, "PID to replace map="+compToProductRelsOfReplacedComps);
    ConfigTrace.TraceOut(CFGMDLPRODUCT); 
  }
  /**
	 * Delete the Composition Matrix  
	 * @param context
	 * @throws FrameworkException
	 */
  public void deleteCompositionMatrix(Context context) throws FrameworkException
	{
	    ConfigTrace.TraceIn(CFGMDLPRODUCT, "deleteCompositionMatrix"); 
	  	try 
	  	{
        // Full deletion: all composition links and the binary connection, with no replacement
        // handling.
        deleteCompositionMatrix(context,false,null,null);
	            
	  	} 
	  	catch (Exception e) 
	  	{
	  		throw new FrameworkException(e);
	  	}
	    ConfigTrace.TraceOut(CFGMDLPRODUCT); 
	}
  
  private void createCompMXLink(Context context,List<String> newComposedByPIDList) throws FrameworkException
  {
    ConfigTrace.TraceIn(CFGMDLPRODUCT, "createCompMXLink"); 
    // A null or empty list returns without changes.
    if(null == newComposedByPIDList || newComposedByPIDList.size() < 1) 
    {
      ConfigTrace.Trace(CFGMDLPRODUCT, "Composed By list is empty."); 
      ConfigTrace.TraceOut(CFGMDLPRODUCT); 
      return;
    }
    try 
    {
      String relLogicalFeatures = PropertyUtil.getSchemaProperty(context, "relationship_LogicalFeatures");
      String relProductFeatureList = PropertyUtil.getSchemaProperty(context, "relationship_ProductFeatureList");
      String attrFeatureAllocationType = PropertyUtil.getSchemaProperty(context, "attribute_FeatureAllocationType");
      String featureAllocationType =  "Standard";
      ConfigTrace.Trace(CFGMDLPRODUCT, "has LF connection="+this.getInfo(context, "from[Logical Features]"));
      // LogicalFeatures connections are made from this product to each given object in one call.
      // The returned map's values are used as the relationship ends below.
      Map<String,String> LFRelIdsWithComposedByPIDMap = DomainRelationship.connect(context, this,  relLogicalFeatures, true, (String[])newComposedByPIDList.toArray(new String[newComposedByPIDList.size()]));
      ConfigTrace.Trace(CFGMDLPRODUCT, "Map of Composed By list and new LF connections="+LFRelIdsWithComposedByPIDMap);
      if (LFRelIdsWithComposedByPIDMap != null && LFRelIdsWithComposedByPIDMap.size() > 0)
      {
        String prodId = this.getObjectId(context);
       // The MQL template creates a ProductFeatureList connection from this product to a
       // relationship ("torel"), sets FeatureAllocationType to Standard and dumps the new
       // physicalid.
       String mqlCommand = "add connection $1 $2 $3 $4 $5 $6 $7 select $8 dump;";
        List result = new ArrayList(LFRelIdsWithComposedByPIDMap.size());
        for (Iterator it = LFRelIdsWithComposedByPIDMap.entrySet().iterator(); it.hasNext();)
        {
          Map.Entry<String, String> entry = (Map.Entry)it.next();
          String LFId = (String)entry.getValue();
          String physicalid = MqlUtil.mqlCommand(context, mqlCommand, new String[] { relProductFeatureList, "from", prodId, "torel", LFId, attrFeatureAllocationType, this.FEATURE_ALLOCATION_TYPE_STANDARD, "physicalid" });
          result.add(physicalid);
        }
        ConfigTrace.Trace(CFGMDLPRODUCT, "New PFL connections=" + result);
      }
    } catch (Exception e)
    {
      throw new FrameworkException(e);
    }
    ConfigTrace.TraceOut(CFGMDLPRODUCT);
  }
  /**
	 * Update the Composition Matrix  
	 * @param context
	 * @param newComposedByPIDList
	 * @param isOverwritePeriorInfo
	 * @param replacedPIDsAndPreviousLFToIDMap
	 * @throws FrameworkException
	 */
  public void updateCompositionMatrix(Context context,List<String> newComposedByPIDList,boolean isOverwritePeriorInfo,Map<String,String> replacedPIDsAndPreviousLFToIDMap) throws FrameworkException
  {
    ConfigTrace.TraceIn(CFGMDLPRODUCT, "updateCompositionMatrix"); 
    ConfigTrace.Trace(CFGMDLPRODUCT, "newComposedByPIDList="+newComposedByPIDList+";overwrite operation="+isOverwritePeriorInfo);
    if(null == newComposedByPIDList || newComposedByPIDList.size() < 1) 
    {
      ConfigTrace.Trace(CFGMDLPRODUCT, "Composed By list is empty."); 
      ConfigTrace.TraceOut(CFGMDLPRODUCT); 
    }
    String relLogicalFeatures = null;
    String relChildCompositionBinary  = null ;
    String attrCompositionBinary  =  null;
    String attrCompositionBinaryKey = null;
    String compositionMatrixType =KEY_EFFECTIVITY_MATRIX;
    boolean trigertobeTurnedOff =true;
    try
    {
      relLogicalFeatures = PropertyUtil.getSchemaProperty(context,"relationship_LogicalFeatures");
      relChildCompositionBinary = PropertyUtil.getSchemaProperty(context,"relationship_ChildCompositionBinary");
      attrCompositionBinary = PropertyUtil.getSchemaProperty(context,"attribute_CompositionBinary");
      attrCompositionBinaryKey = PropertyUtil.getSchemaProperty(context,"attribute_CompositionBinaryKey");
      /*
       * Delete the existing entries of particular MV from composition matrix
       * and then again add LF connection to Products, set Feature Allocation type Standard
       * and also update composition matrix binary
       */
      if(isOverwritePeriorInfo)
      {
        ConfigTrace.Trace(CFGMDLPRODUCT, "Delete comosition matrix links but keep child composition binary link....");
        
        ConfigTrace.Trace(CFGMDLPRODUCT, "MV Replace Map="+replacedPIDsAndPreviousLFToIDMap);
        
        Map compToProductRelsOfReplaceCompToPID = new HashMap();
        
        deleteCompositionMatrix(context,true,replacedPIDsAndPreviousLFToIDMap,compToProductRelsOfReplaceCompToPID);
        
        ConfigTrace.Trace(CFGMDLPRODUCT, "Existing ProductRelMap="+compToProductRelsOfReplaceCompToPID);
        
        if(compToProductRelsOfReplaceCompToPID.size() > 0)
        {
          ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
          MqlUtil.mqlCommand(context,"trigger $1",new String[]{"off"});
          trigertobeTurnedOff =false;
          ContextUtil.popContext(context);
          
          Iterator<Entry<String, String>> itr = compToProductRelsOfReplaceCompToPID.entrySet().iterator();
          
          while (itr.hasNext()) 
          {
            Entry<String, String> entry = itr.next();
            String replacedId = entry.getKey();
            String productRel = entry.getValue();
            // The replacement map gives, for each replaced component, the id of its new component.
            // setToObject moves the existing connection's to end to it.
            String compid = replacedPIDsAndPreviousLFToIDMap.get(replacedId);
            ConfigTrace.Trace(CFGMDLPRODUCT, "Replacing component="+replacedId+" with="+compid+" on="+productRel);
            DomainRelationship.setToObject(context, productRel, new DomainObject(compid));
          }
          
        }
      }
      String changedRelPIDCompositionMatrixBinary = getChildCompositionBinaryRelPID(context);
      ConfigTrace.Trace(CFGMDLPRODUCT, "Comp Matrix Binary RelPID before update="+changedRelPIDCompositionMatrixBinary);
      
      // Components that are replacement values were already re-pointed, so they are removed from
      // the new list and not linked twice.
      if(null !=  replacedPIDsAndPreviousLFToIDMap && replacedPIDsAndPreviousLFToIDMap.size()>0)
      {
        for(Entry<String, String> replacedPIDMapEntry : replacedPIDsAndPreviousLFToIDMap.entrySet()) 
        {
          if(newComposedByPIDList.contains(replacedPIDMapEntry.getValue()))
          {
            newComposedByPIDList.remove(replacedPIDMapEntry.getValue());
          }
        }
      }
      // Triggers are off for the link creation below. finally turns them on again whichever path
      // was taken.
      if(trigertobeTurnedOff)
      {
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
        MqlUtil.mqlCommand(context,"trigger $1",new String[]{"off"});
        trigertobeTurnedOff = false;
        ContextUtil.popContext(context);
      }
      ConfigTrace.Trace(CFGMDLPRODUCT, "Create composition matrix links for new ComposedByPIDList....="+newComposedByPIDList);
      createCompMXLink(context,newComposedByPIDList);
      
      ConfigTrace.Trace(CFGMDLPRODUCT, "Generate xml representation of composition matrix...."); 
      // The composition of this product, itself first and then its linked products, is converted
      // to a rule expression XML and compiled into a binary per model.
      MapList prodCompDetailMap = this.getProductComposition(context);
      Map xmlExpressionMap = this.getXML(context, prodCompDetailMap);
      ConfigTrace.Trace(CFGMDLPRODUCT, "xml representation of composition matrix="+(String) xmlExpressionMap.get(XML_EXPRESSION)); 
      
      String [] xmlExpressions = {(String) xmlExpressionMap.get(XML_EXPRESSION)};
      List<String> modelIdList = (List<String>)xmlExpressionMap.get("modelIds");
       List<String> compositionExprBinaries = new EffectivityService().generateCompositionBinaryExpr(context, xmlExpressions, modelIdList);

      Map attr_cmp = new HashMap();
      DomainRelationship rel_comp = null;
      // An existing binary connection is updated in place. Otherwise a ChildCompositionBinary
      // connection from this object to itself is created and gets the EffectivityMatrix key.
      if(null != changedRelPIDCompositionMatrixBinary && !changedRelPIDCompositionMatrixBinary.isEmpty())
      {
        rel_comp = new DomainRelationship(changedRelPIDCompositionMatrixBinary);
        ConfigTrace.Trace(CFGMDLPRODUCT, "current Composition Matrix Binary="+rel_comp.getAttributeValue(context,attrCompositionBinary));
      }
      else
      {
        rel_comp = DomainRelationship.connect(context, this, relChildCompositionBinary, this);
      // Add Key
        attr_cmp.put(attrCompositionBinaryKey, compositionMatrixType);
      }
      // Only the first compiled binary is stored, because a single XML expression is passed to the
      // generator.
      attr_cmp.put(attrCompositionBinary, compositionExprBinaries.get(0));
      ConfigTrace.Trace(CFGMDLPRODUCT, "composition matrix binary="+compositionExprBinaries.get(0));
      
      rel_comp.setAttributeValues(context, attr_cmp);
      
      String changedChangedRelPIDCompositionMatrixBinary = getChildCompositionBinaryRelPID(context);
      ConfigTrace.Trace(CFGMDLPRODUCT, "Comp Matrix Binary RelPID after update"+changedChangedRelPIDCompositionMatrixBinary);
    } 
    catch (Exception e) 
    {
      throw new FrameworkException(e);
    }
    finally
    {
      if(!trigertobeTurnedOff)
      {
        ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
        MqlUtil.mqlCommand(context,"trigger $1",new String[]{"on"});
        ContextUtil.popContext(context);
      }
      
    }

    ConfigTrace.TraceOut(CFGMDLPRODUCT); 
  }
	
	/**
	 * To get the composition of the given product: the product itself followed by its related logical feature products.
	 * @param context
	 * @return MapList featureList
	 * @throws FrameworkException
	 */
	private MapList getProductComposition(Context context) throws FrameworkException {
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getProductComposition");

		MapList featureList = null;

		try 
		{
			String _relationshipProductsTypes		= PropertyUtil.getSchemaProperty(context, "relationship_Products");
			String _relationshipMainProductTypes	= PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
		
			String _productPhysicalid				= "to[" + _relationshipProductsTypes + "].from.physicalid";
			String _productName						= "to[" + _relationshipProductsTypes + "].from.name";
			String _mainProductPhysicalid			= "to[" + _relationshipMainProductTypes + "].from.physicalid";
			String _mainProductName					= "to[" + _relationshipMainProductTypes + "].from.name";
			String _nodeIndexAttr					= PropertyUtil.getSchemaProperty(context, "attribute_NodeIndex");
			String _nodeRelationship				= PropertyUtil.getSchemaProperty(context, "relationship_ProductFeatureList");
			String _nodeAttr						= PropertyUtil.getSchemaProperty(context, "attribute_FeatureAllocationType");
			String relLogicalFeatures				= PropertyUtil.getSchemaProperty(context, "relationship_LogicalFeatures");
			String _logicalFeatureProductType 		= PropertyUtil.getSchemaProperty(context, "type_Products");
			
			StringList busSelects = new StringList();
			busSelects.add(SELECT_ID);
			busSelects.add(SELECT_TYPE);
			busSelects.add(SELECT_NAME);
			busSelects.add(SELECT_REVISION);
			busSelects.add(SELECT_PHYSICAL_ID);
			busSelects.add("revindex");
			busSelects.add("attribute[" + _nodeIndexAttr + "]");
			busSelects.add(_productPhysicalid);
			busSelects.add(_productName);
			
			StringList relSelects = new StringList(SELECT_ID + "[connection]");
			
			// The relationship where clause keeps only links whose ProductFeatureList connection
			// is Standard, for example tomid[PFL].attribute[FAT]==Standard.
			StringBuffer sbRelWhereClause = new StringBuffer(100);
			sbRelWhereClause.append("tomid[");
			sbRelWhereClause.append(_nodeRelationship);
			sbRelWhereClause.append("].attribute[");
			sbRelWhereClause.append(_nodeAttr);
			sbRelWhereClause.append("]==");
			sbRelWhereClause.append(FEATURE_ALLOCATION_TYPE_STANDARD);
			String relWhereClause = sbRelWhereClause.toString();
			
			featureList = getRelatedObjects(context, relLogicalFeatures, _logicalFeatureProductType, busSelects, relSelects, false, 
					true, (short)1, null, relWhereClause, 0);
			// This product's own map goes in at index 0 with derivationsEnabled set, so getXML
			// reads it as the IF part and the rest as the THEN part.
			Map objectDetailMap = getInfo(context, busSelects);
			boolean derivationsEnabled = true;
			objectDetailMap.put("derivationsEnabled", derivationsEnabled);
			featureList.add(0, objectDetailMap);

			for(int i=0; i<featureList.size(); i++)
			{
				Map feature = (Map ) featureList.get(i);

				String _configContextPhysicalId = (String) feature.get(_productPhysicalid);
				String _configContextName = (String) feature.get(_productName);

				// The context model comes from the Products connection, and falls back to the
				// MainProduct values when that physicalid is missing or the text "null".
				if(_configContextPhysicalId == null ||
						"null".equalsIgnoreCase(_configContextPhysicalId) ||
						_configContextPhysicalId.length() == 0)
				{
					_configContextPhysicalId = (String) feature.get(_mainProductPhysicalid);
					_configContextName = (String) feature.get(_mainProductName);
				}
				
				feature.put("configContextId", _configContextPhysicalId);
				feature.put("configContextName", _configContextName);

				// revindex is overwritten with the NodeIndex attribute, which getXML requires as a
				// non-empty value.
				if(derivationsEnabled) {
					feature.put("revindex", (String)feature.get("attribute[" + _nodeIndexAttr + "]"));
				}
			}
		} catch (Exception exp) {
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		return featureList;
	}

	/**
	 * Builds the CfgRuleExpression XML for the given list, whose first entry is the context object.
	 * @param context
	 * @param mapListCfg
	 * @return Map with the XML expression, the dictionary and the model ids
	 * @throws Exception
	 */
	private Map getXML(Context context, MapList mapListCfg) throws Exception {
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getXML");
		
		Map returnMap = new HashMap();
		
		String _mdlExpressionTag = "CfgRuleExpression";
				
		// create a XML document element
		String xml = "<" + _mdlExpressionTag + "></" + _mdlExpressionTag + ">";

		// The parser refuses DOCTYPE declarations and external entities. It parses only the fixed
		// root string.
		SAXBuilder builder = new SAXBuilder();
		// Set SAX parser features
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(new StringReader(xml));

		Element rootNode = doc.getRootElement();
		// The root gets the config namespace with the "Cfg" prefix, plus an xsi schemaLocation
		// that points to CfgRuleExpression.xsd.
		rootNode.setNamespace(DEFAULT_NAMESPACE);
		
		final Namespace NS_XSI = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

        rootNode.addNamespaceDeclaration(NS_XSI);

        Attribute schemaLocation = new Attribute("schemaLocation", "urn:com:lanvebex:config CfgRuleExpression.xsd");
        schemaLocation.setNamespace(NS_XSI);
        rootNode.setAttribute(schemaLocation);

		Map objectMap = (Map) mapListCfg.get(0);

		String configContextId = (String)objectMap.get(DomainConstants.SELECT_ID);	
		String configContextName = (String)objectMap.get(DomainConstants.SELECT_NAME);	
		String configContextRevision = (String)objectMap.get(DomainConstants.SELECT_REVISION);
		
		String index = (String)objectMap.get("revindex");
		String id = (String)objectMap.get(DomainConstants.SELECT_PHYSICAL_ID);
		
		String configurationContextId = (String) objectMap.get("configContextId");
		String configurationContextName = (String) objectMap.get("configContextName");
		
		//Check if context object details exist
		if(configContextId == null || "null".equalsIgnoreCase(configContextId) || configContextId.length() == 0 
				|| configurationContextId == null || "null".equalsIgnoreCase(configurationContextId) || configurationContextId.length() == 0
				|| configurationContextName == null || "null".equalsIgnoreCase(configurationContextName) || configurationContextName.length() == 0) {
			throw new Exception("ERROR: context object details or Model's details do not exist");
		}

		{
			if(configContextName == null || "null".equalsIgnoreCase(configContextName) || configContextName.length() == 0 ||
				configContextRevision == null || "null".equalsIgnoreCase(configContextRevision) || configContextRevision.length() == 0 ||
				index == null || "null".equalsIgnoreCase(index) || index.length() == 0 ||
				id == null || "null".equalsIgnoreCase(id) || id.length() == 0)
				throw new Exception("ERROR: context object details do not exist");
		}

		MapList child = mapListCfg;
		Map  objMap = (Map) child.get(0);

		Map<String, Document> dictionaryMap =	new HashMap<String, Document>();
		
		// The IF element is built from the first entry. dictionaryMap collects every configuration
		// context id seen in IF and THEN.
		parseIfCondition(context, rootNode, dictionaryMap, objMap);		

		// The first entry is removed from the caller's list, so the list holds only the linked
		// products after this call.
		child.remove(0);

		parseThenCondition(context, rootNode, dictionaryMap, child);

		TransformerFactory tFactory = TransformerFactory.newInstance();

		Transformer transformer = tFactory.newTransformer();

		StringWriter xmlAsWriter = new StringWriter();
		
		JDOMSource docSource = new JDOMSource(doc);

		StreamResult result = new StreamResult(xmlAsWriter);

		// The document is serialized to a string with a default transformer.
		transformer.transform(docSource, result);
		
        returnMap.put("xmlExpression", xmlAsWriter.toString());
        returnMap.put("xmlDictionary", new StringList());
        List<String> listModeles = new ArrayList(); 
        // The model ids returned are the configuration context ids gathered while parsing. Their
        // dictionary documents are all null.
        for(String key: dictionaryMap.keySet()) {
        	listModeles.add(key);
        }
        returnMap.put("modelIds", listModeles);
				
		ConfigTrace.Trace(CFGMDLPRODUCT, "XML Map="+returnMap);

		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		return returnMap;
	}

	private void parseIfCondition(Context context, Element rootNode, Map<String, Document> dictionaryMap, 
			Map objectMap) throws Exception
	{
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "parseIfCondition");

		Element compCriteriaNode = null;

		String IfTag = "IF";
		// The IF element holds one Model context named after the first entry's configuration
		// context.
		compCriteriaNode = new Element(IfTag, DEFAULT_NAMESPACE);

		rootNode.addContent(compCriteriaNode);

		String objectType = (String) objectMap.get(DomainConstants.SELECT_TYPE);	
		String configContextName = (String) objectMap.get("configContextName");
		String configContextId = (String) objectMap.get("configContextId");		
		
		// The type is turned into the alias of its base type before the lookup, so subtypes of
		// products resolve to "type_Products".
		objectType = FrameworkUtil.getAliasForAdmin(context, "type", FrameworkUtil.getBaseType(context, objectType, null), true);
		Element contextNode = new Element("Context", DEFAULT_NAMESPACE);
		contextNode.setAttribute("HolderType", "Model");
        contextNode.setAttribute("HolderName", configContextName);

        Document dictionaryDocument = null;
	    if(!dictionaryMap.containsKey(configContextId)) {
	    	dictionaryMap.put(configContextId, dictionaryDocument);
	    } else {
	    	dictionaryDocument = dictionaryMap.get(configContextId);
	    }
		
        Element dictionaryRootNode = (dictionaryDocument == null)?null:dictionaryDocument.getRootElement();
		
		{
			String effectivityElementNodeName = EFF_TYPE_MAP.get(objectType);
			// Only "series" entries are handled, and they become product state series. Any other
			// mapped value raises an exception.
			if(effectivityElementNodeName.equalsIgnoreCase("series")) {
				 parseSeries(context, contextNode, dictionaryRootNode, objectMap);
			}
			else {
				throw new Exception("ERROR: this is for Model Version only");
			}
		} 

		compCriteriaNode.addContent(contextNode);

		ConfigTrace.TraceOut(CFGMDLPRODUCT);
	}

	private void parseThenCondition(Context context, Element rootNode, Map<String, Document> dictionaryMap, MapList mapListCfg) throws Exception {

		ConfigTrace.TraceIn(CFGMDLPRODUCT, "parseThenCondition");

		Element compSpecNode = null,effectivityNode = null, dictionarySpecNode = null;

		String thenTag = "THEN";
		
		compSpecNode = new Element(thenTag, DEFAULT_NAMESPACE);

		rootNode.addContent(compSpecNode);
		
		// One Context element per configuration context id. Entries sharing an id share that
		// element, so their series merge.
		Map<String, Element> contextMap = new HashMap<String, Element>();
		Element contextNode = null;
		Iterator itr = mapListCfg.iterator();

		Map objectMap = null;
		Document dictionaryDocument = null;
		while(itr.hasNext()) {
			objectMap = (Map) itr.next();

			String configContextId = (String) objectMap.get("configContextId");
			String configContextName = (String) objectMap.get("configContextName");
			
			if(!contextMap.containsKey(configContextId)) {
				contextNode = new Element("Context", DEFAULT_NAMESPACE);
				contextNode.setAttribute("HolderType", "Model");
				contextNode.setAttribute("HolderName", configContextName);
				contextMap.put(configContextId, contextNode);
			} else 
				contextNode = (Element) contextMap.get(configContextId);
			
		    if(!dictionaryMap.containsKey(configContextId)) {
		    	dictionaryMap.put(configContextId, dictionaryDocument);
		    } else {
		    	dictionaryDocument = (Document) dictionaryMap.get(configContextId);
		    }
			
			String objectType = (String) objectMap.get(DomainConstants.SELECT_TYPE);	
			objectType = FrameworkUtil.getAliasForAdmin(context, "type", FrameworkUtil.getBaseType(context, objectType, null), true);

	        Element dictionaryRootNode = (dictionaryDocument == null)?null:dictionaryDocument.getRootElement();

			{
				String effectivityElementNodeName = EFF_TYPE_MAP.get(objectType);
				if(effectivityElementNodeName.equalsIgnoreCase("series")) {
					 parseSeries(context, contextNode, dictionaryRootNode, objectMap);
				}
				else {
					throw new Exception("ERROR: this is for Model Version only");
				}
			}
		}
		Element parentNode = compSpecNode;
		
		// More than one context is wrapped in a MultiContextView element. A single context goes
		// straight under THEN.
		if(contextMap.size() > 1) {
			Element multiContextNode = new Element("MultiContextView", DEFAULT_NAMESPACE);
			compSpecNode.addContent(multiContextNode);
			parentNode = multiContextNode;
		} 
		
		// The contexts are attached in HashMap value order, so their order in the XML does not
		// follow the input list.
		for(Element child: contextMap.values()) 
			parentNode.addContent(child);
		
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
	}
	
	private void parseSeries(Context context, Element contextNode, Element dictionaryRootNode,
			Map objectMap) throws Exception {
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "parseSeries");
		
		String _logicalFeatureProductType = PropertyUtil.getSchemaProperty(context, "type_Products");
		String name = (String)objectMap.get(DomainConstants.SELECT_NAME);	
		String objectType = (String) objectMap.get(DomainConstants.SELECT_TYPE);	
		String revision = (String)objectMap.get(DomainConstants.SELECT_REVISION);
		String index = (String)objectMap.get("revindex");
		String id = (String)objectMap.get(DomainConstants.SELECT_PHYSICAL_ID);
		String configContextId = (String) objectMap.get("configContextId");
		String configContextName = (String) objectMap.get("configContextName");
		
		List list = contextNode.getChildren();
		Iterator itr = list.iterator();
		Element treeSeriesNode = null;
		boolean boolNew = true;
		treeSeriesNode = new Element("TreeSeries", DEFAULT_NAMESPACE);
		
		// reuse an existing series node of the same product state
		while(itr.hasNext() && boolNew) {
			Element child = (Element) itr.next();
			String childName = child.getName();
			if(mxType.isOfParentType(context, objectType, _logicalFeatureProductType)) {
				if(child.getAttributeValue("Type").equalsIgnoreCase("ProductState") && child.getAttributeValue("Name").equalsIgnoreCase(configContextName)) {
					treeSeriesNode = child;
					boolNew = false;
				}
			}
		}
		
		String productTypeCondition = "";
		String attrForFilter = "";
		
		if(mxType.isOfParentType(context, objectType, _logicalFeatureProductType)) {
			productTypeCondition = "ProductState";
			attrForFilter = "State";
			_includeProductStates = true;
		}
		
		treeSeriesNode.setAttribute("Type", productTypeCondition);
		treeSeriesNode.setAttribute("Name", configContextName);
		
		Element treeEntryNode = null;
		// Each entry adds one Single node. For product P, revision A, under model M this gives
		// <TreeSeries Type="ProductState" Name="M"><Single Name="P" Revision="A"/></TreeSeries>.
		treeEntryNode = new Element("Single", DEFAULT_NAMESPACE);
		
	 	treeEntryNode.setAttribute("Name", name);
		treeEntryNode.setAttribute("Revision", revision);
		
		treeSeriesNode.addContent(treeEntryNode);
		
		// A new series is attached only when no existing one was reused.
		if(boolNew)
			contextNode.addContent(treeSeriesNode);

		ConfigTrace.TraceOut(CFGMDLPRODUCT);
	}
	
	private Document getDictionaryRoot(Context context, Map objectMap) throws Exception {
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "parseSeries");
		
		// Builds a CfgDictionary document in the dictionary namespace, with its schemaLocation and
		// the context's id and name as the Uuid and Name attributes.
		String xml = "<CfgDictionary/>";

		SAXBuilder builder = new SAXBuilder();
		// Set SAX parser features
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(new StringReader(xml));

		Element rootNode = doc.getRootElement();
		rootNode.setNamespace(DICTIONARY_DEFAULT_NAMESPACE);
		
		final Namespace NS_XSI = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

        rootNode.addNamespaceDeclaration(NS_XSI);

        Attribute schemaLocation = new Attribute("schemaLocation", "urn:com:lanvebex:config:dictionary CfgDictionaryDefinition.xsd");
        schemaLocation.setNamespace(NS_XSI);
        rootNode.setAttribute(schemaLocation);

		String configurationContextId = (String) objectMap.get("configContextId");
		String configurationContextName = (String) objectMap.get("configContextName");
		
		rootNode.setAttribute("Uuid", configurationContextId);
		rootNode.setAttribute("Name", configurationContextName);
		
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		return doc;
	}

/**
	 * Removes Obsolete Configuration Rules from the Model Version
	 * @param context
	 * @throws FrameworkException if the operation fails
	 */
	public void removeObsoleteCfgRules(Context context)	throws FrameworkException {
		long startTime = System.currentTimeMillis();
		try {
			ConfigTrace.TraceIn(CFGMDLPRODUCT, "removeObsoleteCfgRules");
			String mdlVerId = getId(context);
			ConfigTrace.Trace(CFGMDLPRODUCT, "New Model Version Id - "+mdlVerId);
			
			StringList objSelects = getBasicObjectSelects(context);
			Product mainProduct = new Product(mdlVerId);
			// The model's physicalid, id and name come from this version's model details. The
			// filter is built for this version under that model.
			Map mainProductMap = mainProduct.getModelDetails(context,objSelects);			
			String mdlPhyId = (String)mainProductMap.get(SELECT_PHYSICAL_ID);
			String mdlId = (String)mainProductMap.get(SELECT_ID);
			String mdlName = (String)mainProductMap.get(SELECT_NAME);
			ConfigTrace.Trace(CFGMDLPRODUCT, "Model physicalid - "+mdlPhyId +", Model Id - "+mdlId+", Model Name - "+mdlName);
			EffectivityService effService = new EffectivityService();
			String xmlCBExpr = effService.buildXMLFilterExpression(context,mdlPhyId,mdlVerId);
			
			ConfigurationGovernanceCommon configGovCommon = new ConfigurationGovernanceCommon();
			String filterCompiledBinary = configGovCommon.getFilterCompiledBinary(context, xmlCBExpr, mdlPhyId, null);
			Model mdlVer = new Model(mdlId);
			// Only rules in the Obsolete state that this version's filter selects are returned.
			MapList mapListRelationShip = mdlVer.getCfgRules(context, null, null, filterCompiledBinary,
					"current == \"Obsolete\"", "*");
			
			ConfigTrace.Trace(CFGMDLPRODUCT, "Obsolete Configuration Rules - "+mapListRelationShip.toString());
			
			if(mapListRelationShip != null && mapListRelationShip.size() > 0){
				List relIds = new ArrayList();
				for(int i=0; i< mapListRelationShip.size(); i++){
				    Map relIdmap =	(Map)mapListRelationShip.get(i);
				    String relId = (String)relIdmap.get("physicalid[connection]");
				    relIds.add(relId);
				}
				// Those rule connections lose this version's ProductRevision effectivity through
				// Cfg_Constrain, in the domain chosen by the decoupling setting.
				String xmlConstraint = effService.buildXMLEffectivityExpression(context, mdlName, mdlVerId, "ProductRevision", EffectivityService.CfgOperationType.Cfg_Constrain);
				IConfigExpressionServices.CfgDomain domain = effService.isDecouplingEnabled(context)?IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION : IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;
				effService.updateRelsExpression(context, relIds, EffectivityService.CfgOperationType.Cfg_Constrain, xmlConstraint, domain, mdlPhyId, mdlName);
			}
			
		} catch (Exception excep) {
			ConfigTrace.Trace(CFGMDLPRODUCT, "removeObsoleteCfgRules() method execution has been failed - "+ excep.getMessage());
			excep.printStackTrace();
			throw new FrameworkException(excep);
		}
		finally
		{	        
			// The elapsed time is traced in finally, so it is logged on failure too.
			long endTime = System.currentTimeMillis();
			long difftime = endTime - startTime;
			ConfigTrace.Trace(CFGMDLPRODUCT, "Total execution time of removeObsoleteCfgRules() method is : "+difftime + " milliseconds");
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
		}		
	}
    /**	 
	 * This method is to initialize/update the value to the attribute for attribute_FilterCompiledForm
	 * @param context
	 * @throws FrameworkException
	*/
	public void initializePrecomputedFilterBinary (Context context) throws FrameworkException
    {
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, "initializePrecomputedFilterBinary");
        try 
        {
        	String interfaceBOF	 = PropertyUtil.getSchemaProperty(context, "interface_PrecomputedCfgFilter");
        	String flgval = "TRUE";
        	// The interface check reads "TRUE" when the interface is already on this object, so it
        	// is added only when missing.
        	String flgBOFExist	 = getInfo(context, "interface["+interfaceBOF+"]");
        	boolean flgOFBEx = false;
        	if(flgval.equalsIgnoreCase(flgBOFExist)){
        		flgOFBEx = true;
        	}
        	String productPhysicalid	= PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
            // Model selectables are read both through Products and through MainProduct. Products
            // is preferred, and MainProduct fills in missing values.
            productPhysicalid	= "to["+productPhysicalid+"].from.physicalid";
            
            String relationshipProductsTypes	= PropertyUtil.getSchemaProperty(context, "relationship_Products");
            relationshipProductsTypes	= "to["+relationshipProductsTypes+"].from.physicalid";
            
            String relationshipProductsNameExpr = PropertyUtil.getSchemaProperty(context, "relationship_Products");
            relationshipProductsNameExpr	= "to["+relationshipProductsNameExpr+"].from.name";
            
            String productName					= PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
            productName	= "to["+productName+"].from.name";
            StringList selectStmts = new StringList();
            selectStmts.addElement(SELECT_PHYSICAL_ID);
            selectStmts.addElement(relationshipProductsTypes);
            selectStmts.addElement(productPhysicalid);
            selectStmts.addElement(relationshipProductsNameExpr);
            selectStmts.addElement(productName);
        	Map mapMV = getInfo(context, selectStmts);
            String modelverPhysicalId = (String)mapMV.get(SELECT_PHYSICAL_ID);
            String	_modelPhysicalId	= (String)mapMV.get(relationshipProductsTypes);
            String modelName = (String)mapMV.get(relationshipProductsNameExpr);
            if(isNullOrEmpty(_modelPhysicalId)){
            	_modelPhysicalId	= (String)mapMV.get(productPhysicalid);
            }
            if(isNullOrEmpty(modelName)){
            	modelName = (String)mapMV.get(productName);
            }
            // With no model physicalid through either relationship, the method fails with
            // NoConnectionFromModelVersionToModel before anything is written.
            if(isNullOrEmpty(_modelPhysicalId)){
            	String errorMessage = EnoviaResourceBundle.getProperty(context,
    					"CfgDictionaryMdlStringResource", context.getLocale(),
    					"CfgDictionaryMdl.Error.NoConnectionFromModelVersionToModel");
    			throw new FrameworkException(errorMessage);
            }
			// The filter binaries are computed for this version under its model. The result is
			// stored in FilterCompiledForm after the interface is in place.
			String xmlCBExpr = new ConfigFilterBinaryServices().getModelVersionFilterBinaries(context, modelName, _modelPhysicalId, modelverPhysicalId, true);
			if(!flgOFBEx){
        		BusinessInterface bofObject = new BusinessInterface(interfaceBOF, null);
        		
    			addBusinessInterface(context, bofObject);
        		
        	}
    		String attrMdlVerFltrRslt	= PropertyUtil.getSchemaProperty(context, "attribute_FilterCompiledForm");		
    		setAttributeValue(context, attrMdlVerFltrRslt, xmlCBExpr);		
    		
        } catch (Exception e) {
        	ConfigTrace.Trace(CFGMDLPRODUCT, "ERROR - "+ e.getMessage());
        	e.printStackTrace();
        	ConfigTrace.TraceOut(CFGMDLPRODUCT);
        	throw new FrameworkException(e);
		}
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
    }
	
	/**
	 *	"To get not released Product Configuration objects"
	 * @param context
	 * @param busSelects
	 * @return Not Released Product Configuration List
	 * @throws Exception if the operation fails
	 */
	public MapList getProductConfigurationsNotReleased(Context context, StringList busSelects) throws Exception {
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getProductConfigurationsNotReleased");

		MapList productConfigurations = null;
		String whereClause 			  = null;
		try {
			// The states returned for the Active state, with the flag false, are excluded one by
			// one. For states A and B the clause is current!="A" && current!="B".
			StringList notReleasedStates = getPolicyStates(context, "policy_ProductConfiguration", "state_Active", false);
			Iterator itr				 = notReleasedStates.iterator();			

			while(itr.hasNext())
			{
				String currState = (String ) itr.next();
				whereClause = (null == whereClause) ? 
						"current!=\"" + currState + "\"" : 
							whereClause + " && current!=\"" + currState + "\"";
			}

			// An empty state list leaves the clause null, so every configuration is returned.
			productConfigurations = getProductConfigurations(context, busSelects, null, whereClause);	
		} catch (Exception exp) {			
			throw new Exception(exp);
		}
		finally {
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
		}
		return productConfigurations;
	}
	
	/**
	 *	"To get not obsolete Product Configuration objects"
	 * @param context
	 * @param busSelects
	 * @return Not Obsolete Product Configuration
	 * @throws Exception if the operation fails
	 */
	public MapList getProductConfigurationsNotObsolete(Context context, StringList busSelects) throws Exception {
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getProductConfigurationsNotObsolete");

		MapList productConfigurations 		= null;
		String whereClause 			  		= null;
		
		try {
			String policyPC				= PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration");
			// The obsolete state is the one resolved from state_Inactive of the
			// ProductConfiguration policy. Configurations in that state are excluded.
			String obsoleteState		= FrameworkUtil.lookupStateName(context, policyPC, "state_Inactive");
			ConfigTrace.Trace(CFGMDLPRODUCT, "Obsolete state="+obsoleteState );
			whereClause					= "current!=\"" + obsoleteState + "\"";
			productConfigurations 		= getProductConfigurations(context, busSelects, null, whereClause);
		} catch (Exception exp) {
			throw new Exception(exp);
		}
		finally {
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
		}
		return productConfigurations;
	}

	public Map<String, Set<String>> getListOfModelVersionsFromOptions(Context context, Set<String> iSetOfOptions) throws Exception {

		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getListOfModelVersionsFromOptions");

		// Create the output
		Map<String, Set<String>> oOptionsToModelVersions = new HashMap<String,Set<String>>();

		try {
			// STEP 1 - Check for input data
			if (iSetOfOptions == null || iSetOfOptions.isEmpty()) {
				throw new Exception("Input list of Variant Value/Variability Option is null or empty.");
			}
			ConfigTrace.Trace(CFGMDLPRODUCT, "Input list of Variant Value/Variability Option is - " + iSetOfOptions.toString());

			// STEP 2 - Expand options to have the Variant Value and List of Models
			StringList busSelect = new StringList();
			busSelect.add("physicalid");
			busSelect.add("to[Configuration Options].physicalid");
			busSelect.add("to[Configuration Options].attribute[Effectivity Compiled Form]");
			busSelect.add("to[Configuration Options].from.to[Configuration Features|from.type.kindof[Products]==true].from.physicalid");
			busSelect.add("to[Configuration Options].from.to[Configuration Features|from.type.kindof[Products]==true].from.attribute[Filter Compiled Form]");

			// One batched query returns, for each option, its connection data and the model
			// versions above its parent, with their precomputed filter binaries.
			BusinessObjectWithSelectList variantValueList = BusinessObject.getSelectBusinessObjectData(context, iSetOfOptions.toArray(new String[iSetOfOptions.size()]), busSelect);

			// STEP 3 - Do intersection of PreComputed Filter Binary and Effectivity Compiled Form for each Model Version
			for (int variantValueIndex=0; variantValueIndex<variantValueList.size(); variantValueIndex++) {
				BusinessObjectWithSelect variantValue = variantValueList.getElement(variantValueIndex);
				String strVariabilityOptionId = variantValue.getSelectData("physicalid");
				String strVariantValueId = variantValue.getSelectData("to[Variant Values].physicalid");
				// The connection id and compiled form are taken from Variant Values, and from
				// Grouped Variability Criteria when the first is empty.
				if (strVariantValueId == null || strVariantValueId.isEmpty()) {
					strVariantValueId = variantValue.getSelectData("to[Grouped Variability Criteria].physicalid");
				}

				String strVariantValue_EffectiveCompiledForm = variantValue.getSelectData("to[Variant Values].attribute[Effectivity Compiled Form]");
				if (strVariantValue_EffectiveCompiledForm == null || strVariantValue_EffectiveCompiledForm.isEmpty()) {
					strVariantValue_EffectiveCompiledForm = variantValue.getSelectData("to[Grouped Variability Criteria].attribute[Effectivity Compiled Form]");
				}
				ConfigTrace.Trace(CFGMDLPRODUCT, "Effectivity Compiled Form from Variant Values/Group Variability Criteria is - " + strVariantValue_EffectiveCompiledForm);

				StringList strVersionIdList = variantValue.getSelectDataList("to[Variant Values].from.to[Configuration Features].from.physicalid");
				if (strVersionIdList == null) {
					strVersionIdList = variantValue.getSelectDataList("to[Grouped Variability Criteria].from.to[Configuration Features].from.physicalid");
				}
				ConfigTrace.Trace(CFGMDLPRODUCT, "List of Model Versions from Variant Value/Variability Option are - " + strVersionIdList);

				StringList strVersionIdFilterList = variantValue.getSelectDataList("to[Variant Values].from.to[Configuration Features].from.attribute[Filter Compiled Form]");
				if (strVersionIdFilterList == null) {
					strVersionIdFilterList = variantValue.getSelectDataList("to[Grouped Variability Criteria].from.to[Configuration Features].from.attribute[Filter Compiled Form]");
				}
				ConfigTrace.Trace(CFGMDLPRODUCT, "List of PreComputed Filter Binary for Model Versions are - " + strVersionIdFilterList);

				// With no versions, the option maps to an empty set.
				if(strVersionIdList == null) {
					strVersionIdList = new StringList();
				}
				Set<String> setOfFinalModelVersionIds = new HashSet<String>();

				for (int strVersionIdIndex=0; strVersionIdIndex<strVersionIdList.size(); strVersionIdIndex++) {
					String strVersionId = strVersionIdList.get(strVersionIdIndex);
					String strVersionId_PreCompiledFilterBinary = strVersionIdFilterList.get(strVersionIdIndex);

					IConfigExpressionAnalysisServices m_Analyser = ConfigServicesToolbox.getExpressionAnalysisServices(ConfigExpressionXMLServices.getXSDPath(context));

					// Create the request
					Map<String, String> request = new HashMap<String, String>();
					request.put(strVariantValueId,strVariantValue_EffectiveCompiledForm);
					Map<String, IConfigExpressionAnalysisServices.CfgInclusion> result = new HashMap<String,IConfigExpressionAnalysisServices.CfgInclusion>(request.size());

					// The analyser tests whether the version's precomputed filter includes the
					// option's effectivity. Only versions with Cfg_Included are kept.
					m_Analyser.isFilterIncludedIn(strVersionId_PreCompiledFilterBinary,request,result);

					// STEP 4 - Check the result to see if the lookup was successful
					boolean isIncluded = result.get(strVariantValueId).equals(IConfigExpressionAnalysisServices.CfgInclusion.Cfg_Included);
					if (isIncluded) {
						// Add the model version
						setOfFinalModelVersionIds.add(strVersionId);
					}

					ConfigTrace.Trace(CFGMDLPRODUCT, "Intersection result for Precomputed Filter Binary and Effectivity Compiled Form - " + result);
				}
				// Every option gets an entry, with the set of versions that include it.
				oOptionsToModelVersions.put(strVariabilityOptionId, setOfFinalModelVersionIds);
			}
			ConfigTrace.Trace(CFGMDLPRODUCT, "Output of the getListOfModelVersionsFromOptions() API - " + oOptionsToModelVersions.toString());

		} catch (Exception e) {
			ConfigTrace.Trace(CFGMDLPRODUCT, "Error - " + e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
		}
		return oOptionsToModelVersions;
	}

	public Map<String, Set<String>> getListOfModelVersionsFromRules(Context context, Set<String> iSetOfRules) throws Exception {

		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getListOfModelVersionsFromRules");

		// Create the output
		Map<String, Set<String>> oRuleToModelVersions = new HashMap<String,Set<String>>();

		try {
			// STEP 1 - Check for input data
			if (iSetOfRules == null || iSetOfRules.isEmpty()) {
				throw new Exception("Input list of Configuration Rules is null or empty.");
			}
			ConfigTrace.Trace(CFGMDLPRODUCT, "Input list of Configuration Rules is - " + iSetOfRules.toString());

			// STEP 2 - Expand options to have the Rule and List of Models
			StringList busSelect = new StringList();
			busSelect.add("physicalid");
			busSelect.add("to[Configuration Rules].physicalid");
			busSelect.add("to[Configuration Rules].attribute[Effectivity Compiled Form]");
			busSelect.add("to[Configuration Rules].from.from[Products].to.physicalid");
			busSelect.add("to[Configuration Rules].from.from[Products].to.attribute[Filter Compiled Form]");

			BusinessObjectWithSelectList variantValueList = BusinessObject.getSelectBusinessObjectData(context, iSetOfRules.toArray(new String[iSetOfRules.size()]), busSelect);

			// STEP 3 - Do intersection of PreComputed Filter Binary and Effectivity Compiled Form for each Model Version
			for (int variantValueIndex=0; variantValueIndex<variantValueList.size(); variantValueIndex++) {
				BusinessObjectWithSelect variantValue = variantValueList.getElement(variantValueIndex);
				String strVariabilityOptionId = variantValue.getSelectData("physicalid");
				String strVariantValueId = variantValue.getSelectData("to[Configuration Rules].physicalid");
				ConfigTrace.Trace(CFGMDLPRODUCT, "Configuration Rule object physicalid is        - " + strVariabilityOptionId);
				ConfigTrace.Trace(CFGMDLPRODUCT, "Configuration Rules relationship physicalid is - " + strVariantValueId);

				String strVariantValue_EffectiveCompiledForm = variantValue.getSelectData("to[Configuration Rules].attribute[Effectivity Compiled Form]");
				ConfigTrace.Trace(CFGMDLPRODUCT, "Effectivity Compiled Form from Configuration Rules is - " + strVariantValue_EffectiveCompiledForm);

				// The versions are those under the rule's model through Products, with the Main
				// Product version appended as one more entry.
				StringList strVersionIdList = variantValue.getSelectDataList("to[Configuration Rules].from.from[Products].to.physicalid");
				if (strVersionIdList == null) {
					strVersionIdList = new StringList();
				}
				strVersionIdList.add(variantValue.getSelectData("to[Configuration Rules].from.from[Main Product].to.physicalid"));
				ConfigTrace.Trace(CFGMDLPRODUCT, "List of Model Versions from Configuration Rule are - " + strVersionIdList);

				// The filter binaries are gathered the same way, so each version stays at the same
				// position as its binary.
				StringList strVersionIdFilterList = variantValue.getSelectDataList("to[Configuration Rules].from.from[Products].to.attribute[Filter Compiled Form]");
				if (strVersionIdFilterList == null) {
					strVersionIdFilterList = new StringList();
				}
				strVersionIdFilterList.add(variantValue.getSelectData("to[Configuration Rules].from.from[Main Product].to.attribute[Filter Compiled Form]"));
				ConfigTrace.Trace(CFGMDLPRODUCT, "List of PreComputed Filter Binary for Model Versions are - " + strVersionIdFilterList);

				Set<String> setOfFinalModelVersionIds = new HashSet<String>();

				for (int strVersionIdIndex=0; strVersionIdIndex<strVersionIdList.size(); strVersionIdIndex++) {
					String strVersionId = strVersionIdList.get(strVersionIdIndex);
					String strVersionId_PreCompiledFilterBinary = strVersionIdFilterList.get(strVersionIdIndex);

					IConfigExpressionAnalysisServices m_Analyser = ConfigServicesToolbox.getExpressionAnalysisServices(ConfigExpressionXMLServices.getXSDPath(context));

					// Create the request
					Map<String, String> request = new HashMap<String, String>();
					request.put(strVariantValueId, strVariantValue_EffectiveCompiledForm);
					Map<String, IConfigExpressionAnalysisServices.CfgInclusion> result = new HashMap<String,IConfigExpressionAnalysisServices.CfgInclusion>(request.size());

					// As for options, a version is kept only when its filter includes the rule's
					// effectivity.
					m_Analyser.isFilterIncludedIn(strVersionId_PreCompiledFilterBinary, request, result);

					boolean isIncluded = result.get(strVariantValueId).equals(IConfigExpressionAnalysisServices.CfgInclusion.Cfg_Included);
					if (isIncluded) {
						// Add the model version
						setOfFinalModelVersionIds.add(strVersionId);
					}

					ConfigTrace.Trace(CFGMDLPRODUCT, "Intersection result for Precomputed Filter Binary and Effectivity Compiled Form - " + result);
				}
				oRuleToModelVersions.put(strVariabilityOptionId, setOfFinalModelVersionIds);
			}
			ConfigTrace.Trace(CFGMDLPRODUCT, "Output of the getListOfModelVersionsFromRules() API - " + oRuleToModelVersions.toString());

		} catch (Exception e) {
			ConfigTrace.Trace(CFGMDLPRODUCT, "Error - " + e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
		}
		return oRuleToModelVersions;
	}

	public void deleteModelTypes(Context context, String[] ids) throws FrameworkException
	{
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "deleteModelTypes");
		// Null or empty input does nothing.
		if(ids != null && ids.length >= 1)
		{
			ConfigTrace.Trace(CFGMDLPRODUCT, "deleting MTs...." + Arrays.asList(ids));
			boolean bIsContextPushed = false;

			try
			{
				ContextUtil.startTransaction(context, true);

				// Each model type is checked for a derivative before any change. A single
				// derivative aborts everything with DeleteMTContainingDerivativeRevision.
				for (int i = 0; i < ids.length; i++)
				{
					ProductConfiguration model = new ProductConfiguration(ids[i]);
					if (model.hasDerivative(context))
					{
						String strAlertMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdlStringResource", context.getLocale() , "CfgDictionaryMdl.Error.DeleteMTContainingDerivativeRevision");
						throw new FrameworkException(strAlertMessage);
					}
				}
				PropertyUtil.setGlobalRPEValue(context, "HASDERIVATIVECHECKED", "TRUE");

				String contextId = this.getObjectId(context);
				ConfigTrace.Trace(CFGMDLPRODUCT, "contextId=" + contextId);

				DomainObject doModelVersion = DomainObject.newInstance(context, contextId);

				String modelVersionCurrent =(String) doModelVersion.getInfo(context, "current");

				// In Release, the disconnection runs as the user agent and the context is popped
				// before the versions are deleted.
				if("Release".equals(modelVersionCurrent))
				{
					ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "", "");
					bIsContextPushed = true;
				}

				ConfigTrace.Trace(CFGMDLPRODUCT, "bIsContextPushed=" + bIsContextPushed);

				StringList productSelect = new StringList();
				productSelect.add("physicalid");
				productSelect.add("to[" + PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType") + "].physicalid");
				productSelect.add("to[" + PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType") + "].from.id");
				productSelect.add("to[" + PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType") + "].from.physicalid");

				MapList productList = DomainObject.getInfo(context, ids, productSelect);

				ConfigTrace.Trace(CFGMDLPRODUCT, "productList=" + productList);

				String[] modelVersionIds = new String[ids.length];
				String[] productModels = new String[ids.length];
				int count = 0;

				for (Iterator iterator = productList.iterator(); iterator.hasNext();)
				{
					Map info = (Map)iterator.next();

					// Only model types whose ProductModelType connection comes from this object,
					// by id or physicalid, are disconnected and deleted.
					if (contextId.equals(info.get("to[" + PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType") + "].from.id")) || contextId.equals(info.get("to[" + PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType") + "].from.physicalid")))
					{
						productModels[count] = (String)info.get("to[" + PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType") + "].physicalid");
						modelVersionIds[count] = (String)info.get("physicalid");
						count++;
					} else
					{
						ConfigTrace.Trace(CFGMDLPRODUCT, "Model Version of being deleted MT is not correct=" + info);
					}
				}

				ConfigTrace.Trace(CFGMDLPRODUCT, "disconnecting rels=" + Arrays.asList(productModels));

				DomainRelationship.disconnect(context, productModels);

				ConfigTrace.Trace(CFGMDLPRODUCT, "disconnection is complete");

				if (bIsContextPushed)
				{
					ContextUtil.popContext(context);
					bIsContextPushed = false;
				}

				// Each matched model type is deleted through the versioning service by physicalid.
				IVersioningServices versionServices = VersioningFactory.getVersioningServices();
				for (int i=0; i<modelVersionIds.length; i++) {
					// Delete the version
					versionServices.deleteVersion(context, modelVersionIds[i]);
				}

				ContextUtil.commitTransaction(context);
			}
			catch (Exception e)
			{
				ContextUtil.abortTransaction(context);
				throw new FrameworkException(e);
			} finally {
				if (bIsContextPushed)
				{
					ContextUtil.popContext(context);
				}
			}

			ConfigTrace.TraceOut(CFGMDLPRODUCT);
		}
	}

	/*
	 * Returns filter binary linked to this model.
	 */

	public String getFilterBinary(Context context) throws FrameworkException
	{
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getFilterBinary");
		String filterBinary = null;
		try{
			String id=(String)this.getObjectId(context);
			// Reads the stored "Filter Compiled Form" attribute first. Only when it is empty is
			// the binary computed for this version under its model, saved, and read again.
			filterBinary=(String)this.getAttributeValue(context,"Filter Compiled Form");
			if(this.isNullOrEmpty(filterBinary))
			{
				StringList ids= new StringList("name");
				ids.add("physicalid");
				Map modelVer=getModelDetails(context,ids);
				String modelName=(String)modelVer.get("name");
				id=(String)modelVer.get("physicalid");
				HashSet hs = new HashSet(Arrays.asList((getInfo(context, "physicalid"))));
				FilterBinaryService.computeAndSavePrecomputedFilerBinary(context, modelName, id, hs);
				filterBinary=(String)this.getAttributeValue(context,"Filter Compiled Form");
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLPRODUCT, "filterBinary=" + filterBinary);
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		// Never returns null. An empty or missing binary comes back as "".
		return isNullOrEmpty(filterBinary) ? "" : filterBinary;

	}

} // End of Class
