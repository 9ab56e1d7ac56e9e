/*
 * Manages one requirements-variability object and its links in the governance model. Features are
 * connected and read through ConfigurationGovernanceCommon, and the parent model is found across
 * the refined-dictionary relationship. A variant restriction is kept as a Product Configuration
 * object linked from this object; that object points to selected feature connections.
 * constructJSONForUpdateRVD runs add, remove and modify commands in the caller's order and reports
 * the new connections as JSON. The static bulk add, restriction creation and restriction update
 * each run in one transaction that is aborted when any step fails.
 */
package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Builds on GovernanceModelerCommon, whose object id, parent lookup, relation check, disconnect,
 * delete and logging helpers every method here relies on.
 */
public class RVD extends GovernanceModelerCommon {

	/**
	 * Command names are compared ignoring case in constructJSONForUpdateRVD, but the caller's own
	 * spelling is then used as the key into params, so "ADD" dispatches to the add branch yet
	 * looks up params.get("ADD").
	 */
	public static final String ACTION_ADD = "add";
	public static final String ACTION_REMOVE = "remove";
	public static final String ACTION_MODIFY = "modify";

	/**
	 * Keys expected inside the "modify" entry that modifyRVD reads.
	 */
	private final String BASICS = "basics";
	private final String ATTRIBUTES = "attributes";
	private final String NAME = "name";
	private final String DESCRIPTION = "description";

	private static final long serialVersionUID = -1192931306327527397L;

	/**
	 * Chooses the branch in updateVariantRestriction; a null operation matches neither branch, so
	 * nothing is changed.
	 */
	public enum RestrictionOperation {
		ADD, REMOVE
	};

	public RVD () throws Exception
	{
		super () ;
	}

	public RVD ( String id ) throws Exception
	{
		super ( id ) ;
	}

	public RVD ( BusinessObject busObj ) throws Exception
	{
		super ( busObj ) ;
	}

	/**
	 * Only the plain object id is kept from the decorated id.
	 */
	public RVD ( DecoratedOid oid ) throws Exception
	{
		super ( oid.getOID() ) ;
	}

	/**
	 *  This method adds/connects the list of Configuration Features represented by their ids passed in sFeatureIds
	 *  to this RVD (this object) and returns a map of results.
	 *
	 *  @param context ENOVIA Context Object
	 *  @param sFeatureIds the ids of the features to be added
	 *  @return Returns a Map of results with input feature id as key and result as value
	 *  @throws FrameworkException if operation fails
	 *
	 */
	@SuppressWarnings({"rawtypes", "unchecked" })
	public Map addCfgFeatures ( Context context, String[] sFeatureIds ) throws FrameworkException
	{
		// Stays empty when nothing is requested, so convertDataToJson then writes only the
		// version.
		Map mReturn = new HashMap();
		String sObjId = null;

		if (sFeatureIds == null || sFeatureIds.length < 1) {
			return mReturn;
		}

		// The logger setting is looked up only while the flag is unset, then reused by later calls
		// on this object.
		if (!_isLoggerSettingRead) {
			loggingEnabled(context);
		}

		if (_isLoggingEnabled) {
			logger.entering(this.getClass().getName(), " addCfgFeatures ");
		}

		try
		{
			//Collect the features that are already there in RVD
			StringList sLstFeaturesToSelect = new StringList();
			// Only ids are needed, since the list is used purely for membership tests below.
			sLstFeaturesToSelect.addElement("id");

			StringList sLstFeaturesInRVD = new StringList();
			// No relationship selectables and no negation filter, so every connected feature is
			// returned.
			MapList features = getCfgFeatures(context, sLstFeaturesToSelect, null, null);
			if (features!=null && features.size() > 0) {
				int count = features.size();
				for (int i = 0; i < count; i++) {
					Map feature = (Map)features.get(i);
					sLstFeaturesInRVD.addElement((String)feature.get("id"));
				}
			}

			//remove features from input list which are already present in RVD
			if (sLstFeaturesInRVD!=null && sLstFeaturesInRVD.size() > 0) {
				// A copy is blanked, so the caller's array, as addCfgFeaturesToRVDs hands it to
				// each RVD in turn, keeps every id.
				sFeatureIds = sFeatureIds.clone();
				for (int i =0;i < sFeatureIds.length; i++){
					if (sLstFeaturesInRVD.contains(sFeatureIds[i])) {
						// Features already connected are blanked rather than dropped, so the
						// array keeps its length.
						sFeatureIds[i]="";
					}
				}
			}
			// The actual connection is delegated to ConfigurationGovernanceCommon for this
			// object's id; its returned map is read by convertDataToJson as feature id to
			// connection id.
			sObjId = getObjectId(context);
			ConfigurationGovernanceCommon cfgCommon = new ConfigurationGovernanceCommon(sObjId);
			mReturn = cfgCommon.addCfgFeatures(context, sFeatureIds);

		}
		catch (Exception e)
		{
			// Every failure, checked or not, reaches the caller as a FrameworkException.
			throw new FrameworkException(e);
		}

		if (_isLoggingEnabled) {
			logger.exiting(this.getClass().getName(), " addCfgFeatures ");
		}

		return mReturn;
	}

	/**
	 * Returns the Configuration Features connected to this RVD.
	 *
	 *  @param context ENOVIA Context Object
	 *  @param selectables The list of selectable attributes
	 *  @param relationshipSelectables StringList specifying the list of attributes to extract from context relatioships
	 *  @param negationFilter filter passed on to the feature query
	 *  @return MapList. A list of maps where key is the selectable attribute and value is the actual value of the attribute
	 *  @throws FrameworkException if operation fails
	 */
	@SuppressWarnings("rawtypes")
	public MapList getCfgFeatures ( Context context, StringList selectables, StringList relationshipSelectables,String negationFilter) throws FrameworkException
	{
		// Thin delegate: the selectables and filter are passed through unchanged to
		// ConfigurationGovernanceCommon for this object.
		MapList mlReturn = new MapList();
		String sObjId = null;

		try
		{
			sObjId = getObjectId(context);
			ConfigurationGovernanceCommon cfgCommon = new ConfigurationGovernanceCommon(sObjId);
			mlReturn = cfgCommon.getCfgFeatures(context, selectables, relationshipSelectables, negationFilter);
		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}

		return mlReturn;

	}

	/**
	 *  This method disconnects the list of Configuration Features represented by their ids passed in sFeatureIds
	 *  from this RVD (this object)
	 *
	 *  @param context ENOVIA Context Object
	 *  @param sFeatureIds string array of ids of the features to be removed
	 *  @throws FrameworkException if operation fails
	 *
	 */
	public void removeCfgFeatures ( Context context, String[] sFeatureIds ) throws FrameworkException
	{

		if (!_isLoggerSettingRead) {
			loggingEnabled(context);
		}

		if (_isLoggingEnabled) {
			logger.entering(this.getClass().getName(), " removeCfgFeatures ");
		}

		try
		{
			// Unlike the add path, the ids go to the inherited disconnect as given, with no check
			// that each is actually connected.
			disconnect(context, sFeatureIds);
		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}

		if (_isLoggingEnabled) {
			logger.exiting(this.getClass().getName(), " removeCfgFeatures ");
		}
	}

	/**
	 * Returns the id of the object that reaches this one through the refined-dictionary
	 * relationship, or "" when no parent row is found.
	 */
	public String getModelId(Context context) throws FrameworkException
	{
		String sModelId= "";
		try
		{
			String[] sRVDIdArray = {getObjectId(context)};
			String sRelPattern = PropertyUtil.getSchemaProperty(context, "relationship_RefinedDictionary");
			MapList mlResults = getParentIds(context, sRVDIdArray, sRelPattern);

			if (mlResults != null && mlResults.size() > 0)
			{
				// For relationship name R the row key is "to[R].from.id"; only the first row is
				// read, so with several parents the first returned one wins.
				String sSelectable = "to["+sRelPattern+"].from.id";
				Map m = (Map)mlResults.get(0);
				sModelId = (String)m.get(sSelectable);
			}

		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}
		return sModelId;
	}


	@SuppressWarnings({ "rawtypes", "unchecked" })
	public StringList getModelIds(Context context, String[] objectIds) throws FrameworkException
	{
		// A null or empty input returns an empty list without querying; otherwise one entry is
		// added per result row, and a row lacking the key adds null.
		StringList modelIds = new StringList();
		if(objectIds != null && objectIds.length >=1){
			try
			{
				String sRelPattern = PropertyUtil.getSchemaProperty(context, "relationship_RefinedDictionary");
				String sSelectable = "to["+sRelPattern+"].from.id";
				MapList mlResults = getParentIds(context, objectIds, sRelPattern);

				if (mlResults != null && mlResults.size() > 0)
				{
					int count = mlResults.size();

					for (int i = 0; i < count; i++) {
						Map m = (Map)mlResults.get(i);
						modelIds.addElement((String)m.get(sSelectable));
					}
				}

			}
			catch (Exception e)
			{
				throw new FrameworkException(e);
			}
		}
		return modelIds;
	}


	@SuppressWarnings("rawtypes")
	public boolean hasVariantRestriction(Context context) throws FrameworkException
	{
		boolean hasRestriction=false;
		// True when this object has any neighbour across the variant-restriction relationship,
		// i.e. a restriction exists.
		String sRel = PropertyUtil.getSchemaProperty(context, "relationship_VariantRestriction");
		hasRestriction= hasRelatedObjects(context, sRel, true);
		return hasRestriction;
	}

	/**
	 * Returns the Configuration Feature structure of this RVD.
	 */
	@SuppressWarnings("rawtypes")
	public MapList getCfgFeatureStructure(Context context, StringList selectables, StringList relationshipSelectables,String negationFilter,short depth,boolean expand) throws FrameworkException
	{
		MapList mlReturn = new MapList();
		String sObjId = null;
		try
		{
			sObjId = getObjectId(context);
			ConfigurationGovernanceCommon cfgCommon = new ConfigurationGovernanceCommon(sObjId);
			mlReturn = cfgCommon.getCfgFeatureStructure(context, selectables, relationshipSelectables, negationFilter,depth,expand);
		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}

		return mlReturn;

	}

	/**
	 * Nothing is done unless both arrays are non-empty; blank or null RVD ids are skipped, and the
	 * same feature array is offered to each RVD.
	 */
	public static void addCfgFeaturesToRVDs ( Context context, String[] featureIds, String[] rvdIds ) throws FrameworkException
	{
		if (featureIds == null || featureIds.length < 1 || rvdIds == null || rvdIds.length < 1) {
			return;
		}

		try
		{
			// A single transaction covers all RVDs, so one failure rolls back the features already
			// added to earlier ones.
			ContextUtil.startTransaction(context, true);
			RVD rvd = null;
			for (int i = 0; i < rvdIds.length; i++) {
				if (!isNullOrEmpty(rvdIds[i])) {
					rvd = new RVD(rvdIds[i]);
					rvd.addCfgFeatures(context, featureIds);
				}
			}
			ContextUtil.commitTransaction(context);
		}
		catch (Exception e)
		{
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}

	}

	/*
	This method processes commands of different kind  such as add,remove and modify to update an RVD and add/remove Features to an RVD

	Param: context which contains ENOVIA context.
	actions :List of comand type to execute
	params:Map which contains  mapping of command type and data for that command
	version: version of the RVD
	 */


	public String constructJSONForUpdateRVD(Context context,List<String> actions,Map<String,String[]> params,String actualVersion) throws Exception
	{

		String jsonSrc = "";

		try {

			// The license check happens before any change, so an unlicensed caller alters nothing.
			FrameworkLicenseUtil.checkLicenseReserved(context,
					new String [] {"ENO_FTR_TP"});

			// Only an add command fills this map, and a second add in the list replaces the first
			// one's result.
			Map actionTobeTaken = new HashMap();

			if(actions!=null && actions.size() > 0)
			{
				for (String actionType : actions)
				{
					if ( ACTION_ADD.equalsIgnoreCase(actionType))
					{
						actionTobeTaken = addCfgFeatures(context, params.get(actionType));
					}
					else if (ACTION_REMOVE.equalsIgnoreCase(actionType))
					{
						removeCfgFeatures(context, params.get(actionType));
					}
					else if (ACTION_MODIFY.equalsIgnoreCase(actionType))
					{
						// Unlike add and remove, modify receives the whole params map and finds
						// its own entry in it.
						modifyRVD(context,params);
					}
				}
				jsonSrc = convertDataToJson(context,actionTobeTaken,actualVersion);

			}


		} catch (Exception e) {
			throw new FrameworkException();
		}

		return jsonSrc;

	}

	/*
 * params:Map has action type and data as value to that action
 */
	@SuppressWarnings("unchecked")
	private void modifyRVD(Context context,Map params) throws Exception
	{
		try
		{
			DomainObject rvd = DomainObject.newInstance(context,getObjectId(context));
			JsonObject jsonOjb = null;
			/*
			Data will be like :
			"modify": {
				        "basics": "{\"name\": \"My RVD\", \"description\": \"Some Description\"}",
				        "attributes": "[{\"name\": \"PLMAttribute.TstStrAttr10\",\"value\": \"asa10\"}]"
		       },
			 */
			if(params!=null && params.containsKey(ACTION_MODIFY)){

				// The modify entry is read as a map holding the basics and attributes strings
				// shown above.
				Map attrData = (Map)params.get(ACTION_MODIFY);


				if (attrData.containsKey(BASICS)) {

					String  basicStr = (String)attrData.get(BASICS);
					// The basics string is parsed as a JSON object; of its fields, only
					// description is written to the object.
					jsonOjb =  getJsonObjectFromJsonString(basicStr);
					if (jsonOjb.containsKey(NAME)) {
						//TODO later

					}
					if (jsonOjb.containsKey(DESCRIPTION)) {
						String description = jsonOjb.getString(DESCRIPTION);
						rvd.setDescription(context,description);
					}
				}
				if( attrData.containsKey(ATTRIBUTES))
				{
					String attributes = (String)attrData.get(ATTRIBUTES);
					Map attributeMap = new HashMap();
					// The attributes JSON array is turned into a name-to-value map by the
					// inherited helper and written in one setAttributeValues call.
					attributeMap = getAttributeMapFromJSonString(context, attributes);

					rvd.setAttributeValues(context, attributeMap);
				}
			}
		}catch (Exception e) {
			throw new FrameworkException();
		}

	}

	/*
	 * @param Context context
	 * @param Map data,this map has feature ids as keys and connection ids as values,
	 * @param version(current RVD version)
	 * will be like below :
	  {
   "version": "A",
   "configurationfeature": [
    {
     "pid:2B61789DDCBB100042A253EA0000E4E4": "pid:6F96FFBDDCBB100042A253AB0000E4E4"
    }
   ]
   	}

	 */
	private String convertDataToJson(Context context,Map actionTobeTaken,String actualVersion) throws FrameworkException
	{

		// Each map entry becomes its own one-key object in the array, with the feature id and the
		// connection's physical id both prefixed with "pid:". For {F1: C1} where C1 has physical
		// id P, the result holds [{"pid:F1":"pid:P"}] plus version.
		JsonObjectBuilder mainBulider = Json.createObjectBuilder();
		String versionTag = "version";
		String logicalIdPrefix = "pid:"; //Physical id prefix
		String configurationFeatureTag = "configurationfeature";
		String physicalIDTag =  "physicalid";

		JsonArrayBuilder jsonArray = Json.createArrayBuilder();

		if(actionTobeTaken.size() > 0)
		{
			JsonObjectBuilder featureBulider = null;

			for (Iterator iterator = actionTobeTaken.entrySet().iterator(); iterator.hasNext();) {
				featureBulider = Json.createObjectBuilder();

				Map.Entry<String, String> entry = (Map.Entry<String,String>) iterator.next();
				String tempString ="";

				DomainRelationship connection = DomainRelationship.newInstance(context,entry.getValue());
				MapList mapList = DomainRelationship.getInfo(context, new String[]{entry.getValue()}, new StringList(physicalIDTag));

				// When the lookup does not return exactly one row, the value written is the bare
				// prefix "pid:".
				if (mapList.size()==1) {
					Map relationshipMap = (Map) mapList.get(0);
					tempString = (String) relationshipMap.get(physicalIDTag);

				}

				featureBulider.add(logicalIdPrefix+entry.getKey(),(logicalIdPrefix+tempString));
				jsonArray.add(featureBulider);
			}

			// The array is added only when there is at least one entry; an empty map yields an
			// object with just the version.
			mainBulider.add(configurationFeatureTag,jsonArray);
		}

		mainBulider.add(versionTag, actualVersion);
		JsonObject object = mainBulider.build();
		return object.toString();



	}

	/**
	 * Creates a new auto-named Product Configuration with revision "-", links it from this object
	 * through the variant-restriction relationship, then attaches the given options, all in one
	 * transaction; returns true or throws.
	 */
	public boolean createVariantRestriction(Context context,String[] sToConnectCfgFeatures) throws FrameworkException
	{
		try
		{
			FrameworkLicenseUtil.checkLicenseReserved(context, new String[] {"CFG","ENO_FTR_TP"});
			ContextUtil.startTransaction(context, true);
			String sSource = getObjectId(context);
			String sTypeProductConfiguration = PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration");
			String sPolicyProductConfiguration = PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration");
			String sTypeAdmin = FrameworkUtil.getAliasForAdmin(context, "type", sTypeProductConfiguration, true);
			String sNewPCName = FrameworkUtil.autoName(context, sTypeAdmin, "", "", "", "", true, false);
			DomainObject doProductConfiguration = DomainObject.newInstance(context);
			doProductConfiguration.createObject(context, sTypeProductConfiguration, sNewPCName, "-", sPolicyProductConfiguration, null);

			String sObjectIdPC = doProductConfiguration.getId(context);


			DomainObject doVariantSource = DomainObject.newInstance(context,sSource);
			DomainObject doVariantTarget = DomainObject.newInstance(context, sObjectIdPC);

			// The link must exist before options are added, because addOptionsToVariantRestriction
			// finds the Product Configuration through this relationship.
			DomainRelationship.connect(context,doVariantSource,PropertyUtil.getSchemaProperty(context,"relationship_VariantRestriction"),doVariantTarget);

			if (sToConnectCfgFeatures!=null && sToConnectCfgFeatures.length > 0)
			{
				addOptionsToVariantRestriction(context, sToConnectCfgFeatures);
			}
			ContextUtil.commitTransaction(context);

			return true;

		}
		catch (Exception e)
		{
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}


	}

	/**
	 * Reads the id at the far end of this object's variant-restriction relationship; callers test
	 * the result with isNullOrEmpty to decide whether a restriction exists.
	 */
	private String getVariantRestrictionPC(Context context) throws FrameworkException
	{
		String sPCId = "";
		try
		{
			String sSelectPC="from["+PropertyUtil.getSchemaProperty(context, "relationship_VariantRestriction")+"].to.id";
			DomainObject doRVD = DomainObject.newInstance(context,getId(context));
			sPCId = doRVD.getInfo(context, sSelectPC);
		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}
		return sPCId;

	}

	/**
	 * Returns the ids of the feature connections the restriction points to, or an empty array when
	 * there are none.
	 */
	public String[] getVariantRestriction(Context context) throws FrameworkException
	{
		String[] sCfgFeatures = null;
		try
		{
			String sVariantRestriction =  PropertyUtil.getSchemaProperty(context, "relationship_VariantRestriction");
			String sOptions = PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions");
			String selectCfg="from["+sVariantRestriction+"].to.id";
			// The selected-options relationship goes from the Product Configuration to a
			// connection (torel), not to an object, so the values read are relationship ids.
			String selectCfgOption="from["+sVariantRestriction+"].to.from["+sOptions+"].torel.id";
			DomainObject dRVD = DomainObject.newInstance(context,getId(context));
			StringList objectSelects = new StringList();
			objectSelects.add(selectCfgOption);
			BusinessObjectWithSelect bwsRVD = dRVD.select(context, objectSelects);
			StringList slResult = bwsRVD.getSelectDataList(selectCfgOption);
			// A missing select result is treated as an empty list, so the method never returns
			// null.
			if (slResult==null) slResult = new StringList();
			sCfgFeatures = Arrays.copyOf(slResult.toArray(),slResult.size(),String[].class);

		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}
		return sCfgFeatures;
	}

	@SuppressWarnings({"rawtypes", "unchecked" })
	private Map<String,String> addOptionsToVariantRestriction(Context context,String[] sOptions) throws FrameworkException
	{
		Map mReturn = new HashMap();
		try
		{
			String sPCId = getVariantRestrictionPC(context);
			if (!isNullOrEmpty(sPCId) && sOptions != null && sOptions.length > 0)
			{

				for (String sOption: sOptions) {
					// Values go in through $1 to $4 placeholders instead of being spliced into the
					// command text.
					String sExectutionResult = MqlUtil.mqlCommand(context,"add connection $1 from $2 torel $3 select $4 dump",new String[]{PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions"),sPCId,sOption,"id[connection]"});
					mReturn.put(sOption, sExectutionResult);
				}
			}

		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}
		return mReturn;
	}

	@SuppressWarnings("unchecked")
	private boolean removeOptionsFromVariantRestriction(Context context,String[] sOptions) throws FrameworkException
	{
		boolean bReturn = false;
		try
		{
			String sPCId = getVariantRestrictionPC(context);
			if (!isNullOrEmpty(sPCId) && sOptions != null && sOptions.length > 0)
			{

				String sSelectOptions = PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions");
				String sOption = "from["+sSelectOptions+"].torel.id";
				String sConnection = "from["+sSelectOptions+"].id";
				StringList slToSelect = new StringList(2);
				slToSelect.add(sOption);
				slToSelect.add(sConnection);
				DomainObject doPC = DomainObject.newInstance(context, sPCId);
				BusinessObjectWithSelect bws = doPC.select(context, slToSelect);
				StringList optionList = bws.getSelectDataList(sOption);
				StringList connectionList = bws.getSelectDataList(sConnection);
				if (optionList!=null && optionList.size() > 0)
				{
					Map mOption2Connection = new HashMap();
					int iOption = optionList.size();
					for (int i = 0; i < iOption; i++)
					{
						// Pairing by index relies on both selects returning rows in the same
						// order; if one option appears twice, only its last link is kept in the
						// map.
						mOption2Connection.put(optionList.get(i), connectionList.get(i));
					}

					List lConnection2Remove = new ArrayList();
					for (String sToRemove: sOptions)
					{
						// Requested options that the restriction does not point to are ignored.
						if (mOption2Connection.containsKey(sToRemove))
						{
							lConnection2Remove.add((String)mOption2Connection.get(sToRemove));
						}
					}

					if (lConnection2Remove.size() > 0)
					{
						String[] sConnectionToRemove = Arrays.copyOf(lConnection2Remove.toArray(),lConnection2Remove.size(),String[].class);

						// All matching links are removed in one disconnect call.
						disconnect(context, sConnectionToRemove);

					}

				}

			}


		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}

		return bReturn;

	}

	/**
	 * Checks the license, then adds or removes options on the existing restriction inside a
	 * transaction; when no restriction exists, no option is touched.
	 */
	public void updateVariantRestriction(Context context, String[] featureIds,RestrictionOperation restrictionOperation) throws FrameworkException
	{
		try
		{
			FrameworkLicenseUtil.checkLicenseReserved(context, new String[] {"CFG","ENO_FTR_TP"});
			String sPCID = getVariantRestrictionPC(context);
			if (!isNullOrEmpty(sPCID))
			{
				ContextUtil.startTransaction(context, true);

				if (RestrictionOperation.ADD.equals(restrictionOperation)) {
					addOptionsToVariantRestriction(context, featureIds);
				}
				else if (RestrictionOperation.REMOVE.equals(restrictionOperation)){

					removeOptionsFromVariantRestriction(context, featureIds);
				}
			}

			ContextUtil.commitTransaction(context);

		}
		catch (Exception e)
		{
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}

	}

	/**
	 * Deletes the Product Configuration behind the restriction; returns true only when one was
	 * found and deleted.
	 */
	public boolean removeVariantRestriction(Context context) throws FrameworkException
	{
		boolean isRemoved = false;

		try
		{
			FrameworkLicenseUtil.checkLicenseReserved(context, new String[] { "CFG","ENO_FTR_TP"});
			String pcId = getVariantRestrictionPC(context);
			if (!isNullOrEmpty(pcId)) {
				deleteObjects(context, new String[]{pcId});
				isRemoved = true;
			}
		}
		catch(Exception e) {
			throw new FrameworkException(e);
		}

		return isRemoved;

	}
	/*
	 * returns the expression of the variant restriction of this RVD
	 * result will be like :
	 * {"configurationRules":[{"compiledExpression":"EREV1:{\"version\":\"1.0.1\",
		\"expression\":\"Engine:V6 AND Package:Luxury\",\"defaultExpression\":\"\"}"}
		]}

	 */

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String getExpressionForVariantRestriction(Context context) throws FrameworkException
	{
		String finalJSONStr = "";
		final String CONST_EREV1_VERSION = "1.0.1";
		final String CONST_COMPILED_EXPRESSION = "compiledExpression";
		final String CONST_CONFIGURATION_RULES = "configurationRules";

		try
		{
			String[] supportedOptionId = getVariantRestriction(context);
			if(supportedOptionId!=null && supportedOptionId.length > 0)
			{
				final String sRelattr = "logicalid[connection]";

				// The logical id is read per connection, so the expression names connections
				// rather than feature objects.
				MapList parsedLogicalIds = DomainRelationship.getInfo(context, supportedOptionId,new StringList(sRelattr));

				if(parsedLogicalIds!=null && parsedLogicalIds.size()> 0)
				{
					JsonObjectBuilder jsonObject = Json.createObjectBuilder();
					JsonArrayBuilder jsonArray = Json.createArrayBuilder();


					JsonObjectBuilder feature = Json.createObjectBuilder();
					String version = CONST_EREV1_VERSION;
					StringBuffer compiledExpBuffer = new StringBuffer(1000);
					// The inner EREV1 text is assembled by hand, so its quotes are raw here and
					// are escaped only when the outer JSON object is serialized.
					compiledExpBuffer.append("EREV1");
					compiledExpBuffer.append(":");
					compiledExpBuffer.append("{");
					compiledExpBuffer.append("\"").append("version").append("\"").append(":");
					compiledExpBuffer.append("\"").append(version).append("\"").append(",");
					compiledExpBuffer.append("\"").append("expression").append("\"").append(":");
					compiledExpBuffer.append("\"");

					StringBuffer expBuffer = new StringBuffer(1000);
					String sExpr;
					Map parsedLogicalID;

					Iterator iterator = parsedLogicalIds.iterator();
					while (iterator.hasNext()) {
						// The separator goes before every item except the first, so one id yields
						// no " AND ".
						if (expBuffer.length() > 0) {
							expBuffer.append(" AND ");
						}
						parsedLogicalID = (Map) iterator.next();
						sExpr = (String)parsedLogicalID.get(sRelattr);
						expBuffer.append(sExpr);

					}
					compiledExpBuffer.append(expBuffer.toString());
					compiledExpBuffer.append("\"");
					compiledExpBuffer.append(",");
					// defaultExpression is always written as an empty string.
					compiledExpBuffer.append("\"").append("defaultExpression").append("\"").append(":").append("\"\"").append("}");

					feature.add(CONST_COMPILED_EXPRESSION,(compiledExpBuffer.toString()));
					jsonArray.add(feature);
					jsonObject.add(CONST_CONFIGURATION_RULES,jsonArray);

					finalJSONStr = jsonObject.build().toString();



				}

			}

		}
		catch(Exception e)
		{
			throw new FrameworkException(e);
		}
		return finalJSONStr;


	}


}
