/*
 * Keeps the selected options of a configuration specification object. These are Selected Options
 * connections that run from the object to feature and option relationships of a product structure,
 * or to Variant Parameter objects. The code creates, updates and removes these connections, reads
 * them back with each feature followed by its options, and sums a list price from the product base
 * price and the selected items. Writers open an update transaction, call private helpers
 * (setNewOptions, updateOptions, setUpdateOptions and the VP helpers), then commit, or abort on
 * any exception; readers open a read transaction. The only instance state is the flag that
 * updateOptions sets and isUpdateOnlyExisting returns.
 */
package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.mxType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

/**
 * Builds on ConfigurationGovernanceCommon and uses the object id, getInfo, select, isNullOrEmpty,
 * disconnect, getBusDetails and getChildrenTypes it gets from there. Nearly every method starts
 * from getObjectId, so an instance must be bound to a stored object, through the id or business
 * object constructor, before these methods are called.
 */
public class ConfigurationSpecification extends ConfigurationGovernanceCommon
{
	/**
	 * Trace category passed to every TraceIn, Trace and TraceOut call, so the trace output of this
	 * class can be switched on or filtered as one group.
	 */
	private static final String CFGMDLCFGSPEC = "CFGMDLCFGSPEC";
	/**
	 * Values of the Configuration Selection Status attribute. recomputeTotalListPrice adds an
	 * option's price only for Required, Default or Chosen, compared ignoring case. setNewOptions
	 * writes Chosen on each parent feature connection it adds on its own.
	 */
	public final static String CONFIGURATION_SELECTION_STATUS_RANGE = "range";
	public final static String CONFIGURATION_SELECTION_STATUS_CHOSEN = "Chosen";
	public final static String CONFIGURATION_SELECTION_STATUS_DISMISSED = "Dismissed";
	public final static String CONFIGURATION_SELECTION_STATUS_REQUIRED = "Required";
	public final static String CONFIGURATION_SELECTION_STATUS_INCOMPATIBLE = "Incompatible";
	public final static String CONFIGURATION_SELECTION_STATUS_DEFAULT = "Default";
	public final static String CONFIGURATION_SELECTION_STATUS_UNSELECTED = "Unselected";
	public final static String CONFIGURATION_CRITERIA_TEXT = "configurationCriteria";
	/**
	 * Appended to a Variant Parameter interface name to form the name of the attribute that holds
	 * the parameter value; for an interface named X the value sits in X.Value. setNewVPValues
	 * builds the same suffix from its own local literal.
	 */
	private static final String VALUE_SUFFIX = ".Value";
	/**
	 * Set to true only by updateOptions, and only when an existing selection was updated with
	 * nothing added or removed. Nothing in this class resets it, so once true it stays true for
	 * the life of the instance.
	 */
	private  boolean _bUpdateOnlyExisting = false;

	/**
	 * Default constructor.
	 * 
	 * @throws Exception
	 * @exclude
	 */
	public ConfigurationSpecification() throws Exception {
	}

	/**
	 * @param aID
	 * @throws Exception
	 * @exclude
	 */
	public ConfigurationSpecification(String aID) throws Exception {
		super(aID);
	}
	
	/**
	 * Binds the specification to an already opened business object instead of an id string.
	 */
	public ConfigurationSpecification(BusinessObject busObj) throws Exception {
		super(busObj);
	}

	/**
	 * Returns <Code>true</Code> if the user is allowed to create Cfg Spec in the context Model Version.
	 * 
	 * @param iContext
	 * @return Boolean
	 * @exception com.calnera.apps.domain.util.FrameworkException
	 * @exclude
	 */
	protected boolean isCreateCfgSpecAllowed(Context iContext,String sLoginIdId) throws FrameworkException {		
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"isCreatePCAllowed");
		// The parameter is used as the id of the model version to check, not as a login id. The
		// method either throws or returns true; it never returns false.
		String sMajorVersionId = sLoginIdId;
		try {
			DomainObject context_MV = new DomainObject(sMajorVersionId);
			// The current state is compared by name, so a null state fails on equals and reaches
			// the catch below as a wrapped exception.
			String sState = context_MV.getInfo(iContext, "current");
			ConfigTrace.Trace(CFGMDLCFGSPEC,"cxt MV id="+sMajorVersionId + "; state="+ sState);
			// Resolves the symbolic Obsolete state of the Product policy to its real state name,
			// so the comparison does not depend on how the state is named in the schema.
			String policy = PropertyUtil.getSchemaProperty(iContext, "policy_Product");

			String sObsoleteState 	= FrameworkUtil.lookupStateName(iContext, policy, "state_Obsolete");


			if	(sState.equals(sObsoleteState))
			{
				throw new FrameworkException( GovernanceModelerCommon.getErrorMessageStringResource(iContext,"CfgDictionaryMdl", "CfgDictionaryMdl.Error.CreatePCForObsoleteMV"));
			}

		}catch(Exception ex) {
			throw new FrameworkException(ex);
		}


		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return true;
	}

	/**
	 * Save the selected options for the context Product Configuration.	  
	 * @param iContext
	 * @param mlSelectedOptions : The structure of the maplist
	 <pre>
     [
    	{
    		<relationship id>: {

    			"<attribute>": "<value>",
    			...
    		}
    	}
      ]
	  </pre> 
	 * @exception com.calnera.apps.domain.util.FrameworkException
	 * @exclude 
	 */
	public void setSelectedOptions(Context iContext, MapList mlSelectedOptions) throws FrameworkException {
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"setSelectedOptions");
		ConfigTrace.Trace(CFGMDLCFGSPEC,"mlSelectedOptions="+mlSelectedOptions);

		try {
			// One update transaction for all connections: if any add or attribute write fails, the
			// catch aborts and no Selected Options connection from this call is kept.
			ContextUtil.startTransaction(iContext, true);		  		   
			String sThisObjID = this.getObjectId(iContext);
			int nsize = mlSelectedOptions.size(); 		  
			for (int i=0; i<nsize; i++) {
				// Each map in the list may hold several relationship ids as keys, and each key is
				// connected on its own, so a list of one map with three keys makes three
				// connections.
				Map mSelectedOption = (Map)mlSelectedOptions.get(i);
				Set setRelIds = mSelectedOption.keySet();

				Iterator itRelId = setRelIds.iterator();
				while(itRelId.hasNext()) {
					String sRelId =(String)itRelId.next();
					Map mAttribVals = (Map)mSelectedOption.get(sRelId);
					String sRelName=PropertyUtil.getSchemaProperty(iContext, "relationship_SelectedOptions");
					// The command adds a Selected Options connection from this object to a
					// relationship, not to an object (torel), and dumps the new connection id,
					// which is needed to set the attributes right after.
					String sAddRelCommand = "add connection $1 from $2 torel $3 select $4 dump";
					String sRelPID=MqlUtil.mqlCommand(iContext, sAddRelCommand, new String[] {sRelName, sThisObjID, sRelId, "id[connection]"});				
					DomainRelationship DomRel = DomainRelationship.newInstance(iContext, sRelPID);
					// Sets the attribute map given for this relationship id onto the new Selected
					// Options connection, not onto the targeted relationship.
					DomRel.setAttributeValues(iContext, mAttribVals);								
				}
			}
			
			// Set inside the transaction, before the commit, so whatever reads this RPE value
			// during the commit sees the options as changed.
			PropertyUtil.setGlobalRPEValue(iContext, "UpdatePCFilterBinary", "TRUE");
			ContextUtil.commitTransaction(iContext);
		}
		catch(Exception e){
		    ContextUtil.abortTransaction(iContext);
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
	}

	/**
	 * Removed the specified selected options for the context Product Configuration.
	 * @param iContext
	 * @param saRelIds : The array of relationship ids (pids) to remove.
	 * @exception com.calnera.apps.domain.util.FrameworkException
	 * @exclude
	 */
	public void removeSelectedOptions(Context iContext, String[] saRelIds) throws FrameworkException
	{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"removeSelectedOptions");

		try
		{
			// A null or empty id array is rejected with a localized message before any data is
			// read or disconnected.
			if(null == saRelIds || saRelIds.length < 1)
			{
				throw new FrameworkException( GovernanceModelerCommon.getErrorMessageStringResource(iContext,"CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput"));
			}
			ConfigTrace.Trace(CFGMDLCFGSPEC,"saRelIds="+Arrays.asList(saRelIds));
			ContextUtil.startTransaction(iContext, true);
			// Reads all current selections, groups each feature with its selected options and the
			// feature's structure connection id, then picks the Selected Options connections to
			// remove from the requested ids; the three steps must run in this order.
			Map mpProductAndSelectedOptions = getSelectedOptionsForRemove(iContext);
			String sProductId = (String)mpProductAndSelectedOptions.get("product");
			MapList mDisplayedSO = (MapList)mpProductAndSelectedOptions.get("selectedOptions");
			MapList SortedLst = formatSelectedOptions(iContext,mDisplayedSO, sProductId);
			disconnectSelectedOptions(iContext, SortedLst, saRelIds);
			// Marks the filter data as changed after the disconnects, inside the same transaction
			// as the removals.
			PropertyUtil.setGlobalRPEValue(iContext, "UpdatePCFilterBinary", "TRUE");
			ContextUtil.commitTransaction(iContext);
		}
		catch(Exception e){
		    ContextUtil.abortTransaction(iContext);
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);

	}
	
	/**
	 * Returns a map with "product", the id of the product linked through Product Configuration,
	 * and "selectedOptions", a list where each feature entry is followed by the entries of its
	 * options.
	 */
	private Map getSelectedOptionsForRemove(Context iContext)throws FrameworkException
	{
		
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"getSelectedOptionsForRemove");
		Map<String,Object> mpProductAndSelectedOptions = new HashMap<String, Object>();
		try
		{
			DomainObject doConfSpec = DomainObject.newInstance(iContext, getObjectId(iContext));
			String sRelSelectedOptions = PropertyUtil.getSchemaProperty(iContext, "relationship_SelectedOptions");
			String sAttKeyInValue = PropertyUtil.getSchemaProperty(iContext, "attribute_KeyInType");
			
			// All these selectables run through the same Selected Options relationship, so the
			// code reads the returned lists as parallel: index i in each list is taken to describe
			// the same Selected Options connection.
			String sSELECT_TO_REL_ID = "from[" +sRelSelectedOptions+"].torel.id";
			String sSELECT_TO_REL_TO_ID = "from[" +sRelSelectedOptions+"].torel.to.id";
			String sSELECT_TO_REL_TO_KEYINTYPE = "from[" +sRelSelectedOptions+"].torel.to.attribute["+sAttKeyInValue+"].value";
			String sSELECT_TO_REL_FROM_ID = "from[" +sRelSelectedOptions+"].torel.from.id";
			String sSELECT_SELECTEOPTION_REL_ID = "from[" +sRelSelectedOptions+"].id";
			String sSELECT_TO_REL_FROM_NAME = "from[" +sRelSelectedOptions+"].torel.from.name";
			String sSELECT_TO_REL_TO_NAME = "from[" +sRelSelectedOptions+"].torel.to.name";
			String sSELECT_PRODUCT_CONFIGURATION = "to[" + PropertyUtil.getSchemaProperty(iContext, "relationship_ProductConfiguration") + "].from.id";
			String sSELECT_TO_RELATIONSHIP_TO_TYPE = "from[" +sRelSelectedOptions+"].torel.to.type";
			String sTypeConfOption=PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationOption");
			
			
			StringList slObjectSelect = new StringList(sSELECT_TO_REL_ID);
			slObjectSelect.add(sSELECT_TO_REL_TO_ID);
			slObjectSelect.add(sSELECT_TO_REL_TO_KEYINTYPE);
			slObjectSelect.add(sSELECT_TO_REL_FROM_ID);
			slObjectSelect.add(sSELECT_SELECTEOPTION_REL_ID);
			slObjectSelect.add(sSELECT_TO_REL_FROM_NAME);
			slObjectSelect.add(sSELECT_TO_REL_TO_NAME);
			slObjectSelect.add(sSELECT_PRODUCT_CONFIGURATION);
			slObjectSelect.add(sSELECT_TO_RELATIONSHIP_TO_TYPE);

			BusinessObjectWithSelect bosConfSpecSelectables = doConfSpec.select(iContext,slObjectSelect);
			// A missing list becomes an empty one, so a specification with no selected options
			// yields an empty "selectedOptions" list rather than a null error.
			StringList slRelId = (bosConfSpecSelectables.getSelectDataList(sSELECT_TO_REL_ID)!=null)?bosConfSpecSelectables.getSelectDataList(sSELECT_TO_REL_ID):new StringList();
			StringList slToId = (bosConfSpecSelectables.getSelectDataList(sSELECT_TO_REL_TO_ID)!=null)?bosConfSpecSelectables.getSelectDataList(sSELECT_TO_REL_TO_ID):new StringList();
			StringList slToKeyInType = (bosConfSpecSelectables.getSelectDataList(sSELECT_TO_REL_TO_KEYINTYPE)!=null)?bosConfSpecSelectables.getSelectDataList(sSELECT_TO_REL_TO_KEYINTYPE):new StringList();
			StringList slFromId   = (bosConfSpecSelectables.getSelectDataList(sSELECT_TO_REL_FROM_ID)!=null)?bosConfSpecSelectables.getSelectDataList(sSELECT_TO_REL_FROM_ID):new StringList();
			StringList slConfSpecID   = (bosConfSpecSelectables.getSelectDataList(sSELECT_SELECTEOPTION_REL_ID)!=null)?bosConfSpecSelectables.getSelectDataList(sSELECT_SELECTEOPTION_REL_ID):new StringList();			
			StringList slRelFromName   = (bosConfSpecSelectables.getSelectDataList(sSELECT_TO_REL_FROM_NAME)!=null)?bosConfSpecSelectables.getSelectDataList(sSELECT_TO_REL_FROM_NAME):new StringList();
			StringList slRelToName   = (bosConfSpecSelectables.getSelectDataList(sSELECT_TO_REL_TO_NAME)!=null)?bosConfSpecSelectables.getSelectDataList(sSELECT_TO_REL_TO_NAME):new StringList();			
			StringList slToType = (bosConfSpecSelectables.getSelectDataList(sSELECT_TO_RELATIONSHIP_TO_TYPE)!=null)?bosConfSpecSelectables.getSelectDataList(sSELECT_TO_RELATIONSHIP_TO_TYPE):new StringList();
			// The product id is read without a null check: with no Product Configuration
			// connection, get(0) fails and the method throws a wrapped exception.
			String sProductId = (String) bosConfSpecSelectables.getSelectDataList(sSELECT_PRODUCT_CONFIGURATION).get(0);

			int nsize = slRelId.size();
			StringList slAdded = new StringList();
			MapList mlSelectedOptions = new MapList();
			MapList mlSelectedOptionConfigOption = new MapList();
			MapList mlSortedSelectedOptions = new MapList();
			for(int i=0;i<nsize;i++){
				Map mp = new HashMap();
				// slAdded keeps one entry per targeted relationship id, so a relationship reached
				// twice through the selects is kept only once.
				if(!slAdded.contains(slRelId.get(i))){
					// The type of the object at the "to" end of the targeted relationship decides
					// the group: Configuration Option and its subtypes go to the option list,
					// every other type to the feature list.
					int iIsConfigOptionFlag = (mxType.isOfParentType(iContext, (String)slToId.get(i),sTypeConfOption))?1:0;

					mp.put("SO_TOREL_ID", slRelId.get(i));
					mp.put("SO_TOREL_TOID", slToId.get(i));
					mp.put("SO_TOREL_FROMID", slFromId.get(i));
					mp.put("SO_TOREL_TO_KEYINTYPE", (String)slToKeyInType.get(i));
					mp.put("SELECTEDOPTION_ID", slConfSpecID.get(i));
					mp.put("SO_TOREL_FROMNAME", slRelFromName.get(i));
					mp.put("SO_TOREL_TONAME", slRelToName.get(i));
					mp.put("SO_TOREL_TO_TYPE", slToType.get(i));
					if(iIsConfigOptionFlag == 1)
					    mlSelectedOptionConfigOption.add(mp);
					else
					    mlSelectedOptions.add(mp);	
					slAdded.add((String)slRelId.get(i));
				}
			}

			// Reorders into feature, then its options. For example, features F1 and F2 with
			// options O1 under F2 and O2 under F1 give F1, O2, F2, O1. Options whose feature is
			// not among the selected features are left out.
			int iConfFeatsSize = mlSelectedOptions.size();
			int iConfOptsSize = mlSelectedOptionConfigOption.size();
			for(int i=0;i<iConfFeatsSize;i++){
				Map  mpConfFeature = (Map)mlSelectedOptions.get(i);
				mlSortedSelectedOptions.add(mpConfFeature);

				for(int j=0;j<iConfOptsSize;j++){
					Map mpConfOpt = (Map)mlSelectedOptionConfigOption.get(j);
					// An option follows a feature when the "from" end of the option's torel is
					// the feature object. With no option maps, only the feature entries reach
					// the sorted list.
					if(((String)mpConfOpt.get("SO_TOREL_FROMID")).equalsIgnoreCase((String)mpConfFeature.get("SO_TOREL_TOID"))){						
						mlSortedSelectedOptions.add(mpConfOpt);
					}
				}
			}
			mpProductAndSelectedOptions.put("product", sProductId);
			mpProductAndSelectedOptions.put("selectedOptions", mlSortedSelectedOptions);
		}
		catch(Exception e){

			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLCFGSPEC,"mpProductAndSelectedOptions="+mpProductAndSelectedOptions);
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);

		return mpProductAndSelectedOptions;
	
	}
	
	/**
	 * Turns the sorted list into one map per Configuration Feature. Each map holds its Selected
	 * Options id, key-in type, the feature's connection id in the product structure, and a
	 * CONFIGOPTION_RELID map from each selected option's relationship id to that option's Selected
	 * Options id.
	 */
	private MapList formatSelectedOptions(Context iContext,MapList mlSelectedOptions, String sProductId)throws FrameworkException
	{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"formatSelectedOptions");
		MapList mlResult = new MapList();
		try
		{			
			MapList mlCFs = new MapList();
			int iSelectedOptionsSize = mlSelectedOptions.size();
			for(int i=0;i<iSelectedOptionsSize;i++)
			{
				Map   mp = (Map)mlSelectedOptions.get(i);
				String sToType = (String)mp.get("SO_TOREL_TO_TYPE");

				Map mpCF = new HashMap();
				// An exact match with the Configuration Feature type; subtypes of the feature type
				// do not get a map here, unlike the isOfParentType grouping in
				// getSelectedOptionsForRemove.
				if(sToType.equals(PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature")))
				{
					String sConfigFeatureId = (String)mp.get("SO_TOREL_TOID");
					mpCF.put("SELECTEDOPTIONS_ID", (String)mp.get("SELECTEDOPTION_ID"));
					mpCF.put("CONFIGFEATURE_ID", (String)mp.get("SO_TOREL_TOID"));
					mpCF.put("SELECTEDOPTIONS_KEYINVALUE", (String)mp.get("SELECTEDOPTIONS_KEYINVALUE"));
					mpCF.put("SELECTEDOPTIONS_KEYINTYPE", (String)mp.get("SO_TOREL_TO_KEYINTYPE"));
					Map mpRel = new HashMap();
					// Scans the whole list again for options whose relationship starts at this
					// feature object. Example: feature F with selected options on relationships R1
					// and R2 gives CONFIGOPTION_RELID {R1: SO1, R2: SO2}.
					for(int j=0;j<iSelectedOptionsSize;j++)
					{
						Map   mpTemp = (Map)mlSelectedOptions.get(j);

						if(((String)mpTemp.get("SO_TOREL_TO_TYPE")).equals(PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationOption")))
						{
							
							if(sConfigFeatureId.equals((String)mpTemp.get("SO_TOREL_FROMID")))	
							{
								mpRel.put((String)mpTemp.get("SO_TOREL_ID"), (String)mpTemp.get("SELECTEDOPTION_ID"));
							}
						} 
					}
					mpCF.put("CONFIGOPTION_RELID", mpRel);
					mlCFs.add(mpCF);
				}
			}
			// Reads the product's feature structure one level deep with no filter. Each entry's
			// "Feature" submap gives the feature id and the connection id that links it into the
			// product.
			Product productDomObj = new Product(sProductId);
			StringList objSelect = new StringList();
			StringList relSelect = new StringList();
			MapList mFeatureList = productDomObj.getCfgFeatureStructure(iContext, objSelect, relSelect, "", (short)1, true);
			for(int a=0;a<mlCFs.size();a++){
				Map mTemp = new HashMap();
				Map mpCFs = (Map)mlCFs.get(a);				
				String strCFID = (String)mpCFs.get("CONFIGFEATURE_ID");										
				for(int b=0;b<mFeatureList.size();b++){
					Map mpSelectables= (Map)mFeatureList.get(b);
					mpSelectables= (Map)mpSelectables.get("Feature");					
					// Only features found in the product's structure reach the result, paired with
					// their structure connection id. A selected feature that is missing from the
					// structure is dropped here and so cannot be removed through
					// removeSelectedOptions.
					if(((String)mpSelectables.get("id")).equals(strCFID)){
						mpCFs.put("CONFIGFEATURE_RELID",(String)mpSelectables.get("id[connection]"));
						mlResult.add(mpCFs);
					}
				}
			}
		}
	    catch(Exception e){
			throw new FrameworkException(e);
		}
	    ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return mlResult;			
	}
	
	/**
	 * Maps requested relationship ids to Selected Options connections to delete. The requested ids
	 * are feature structure connection ids (CONFIGFEATURE_RELID) and option relationship ids,
	 * while the ids that get deleted are Selected Options connection ids. A feature's own Selected
	 * Options connection is removed only when its key-in type is "Blank".
	 */
	private void disconnectSelectedOptions(Context context, MapList mSortedSO,String[] saRelIds) throws FrameworkException
	{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"disconnectSelectedOptions");
		// Returns without any change for a null or empty id array.
		if (null == saRelIds || saRelIds.length < 1)
		{
			ConfigTrace.TraceOut(CFGMDLCFGSPEC);
			return;
		}
		try
		{
			ArrayList alsaDisconnect = new ArrayList();			
			// A mutable copy: each id that is handled is taken out, so whatever is left at the end
			// is the set of ids that could not be matched.
			List<String> alsaRelIds = new ArrayList<String>(Arrays.asList(saRelIds));
			String [] saDisconnectRelIds = null;
			ConfigTrace.Trace(CFGMDLCFGSPEC,"alsaRelIds="+alsaRelIds);
			StringList slsDisconnectedRelIds = new StringList();
			for (int i = 0; i < mSortedSO.size(); i++)
			{
				Map mapExpandedSelectedOptions = ((Map)mSortedSO.get(i));
				String sCFRelId = (String)mapExpandedSelectedOptions.get("CONFIGFEATURE_RELID");
				Map mpCOsRelIds = (Map)mapExpandedSelectedOptions.get("CONFIGOPTION_RELID");
				String sSOKeyInValue = (String)mapExpandedSelectedOptions.get("SELECTEDOPTIONS_KEYINTYPE");
				Set stCORels = mpCOsRelIds.keySet();
				// Feature F (structure connection RF) has selected options on R1 and R2. Asking
				// for RF, R1 and R2 meets this first rule: F's own Selected Options connection is
				// queued here, and the loop below queues R1 and R2.
				if(alsaRelIds.contains(sCFRelId) && !stCORels.isEmpty() && alsaRelIds.containsAll(stCORels) && ("Blank".equals(sSOKeyInValue))){					
					alsaDisconnect.add((String)mapExpandedSelectedOptions.get("SELECTEDOPTIONS_ID"));										
					alsaRelIds.remove(sCFRelId);
					slsDisconnectedRelIds.add(sCFRelId);
				}
				else if(alsaRelIds.contains(sCFRelId) && (stCORels.isEmpty()) && ("Blank".equals(sSOKeyInValue))){
					alsaDisconnect.add((String)mapExpandedSelectedOptions.get("SELECTEDOPTIONS_ID"));					
					alsaRelIds.remove(sCFRelId);
					slsDisconnectedRelIds.add(sCFRelId);
				}
				
				int iCount=0;
				Iterator itr = stCORels.iterator();
				// Each requested option is queued for removal, whatever happened to its feature.
				// iCount counts the options of this feature removed in this pass.
				while(itr.hasNext())
				{
					String strCORelID = (String)itr.next();
					if(alsaRelIds.contains(strCORelID))
					{
						iCount++;
						alsaDisconnect.add((String)mpCOsRelIds.get(strCORelID));
						alsaRelIds.remove(strCORelID);
						slsDisconnectedRelIds.add(strCORelID);
					}					
				}
				// All of a feature's selected options are being removed, but the feature itself
				// was not asked for. Example: asking for R1 and R2 only gives iCount 2, equal to
				// the size, so F is queued too. Asking for R1 alone leaves F selected, and asking
				// for RF alone while R1 and R2 remain removes nothing.
				if(!slsDisconnectedRelIds.contains(sCFRelId) && !stCORels.isEmpty() && (stCORels.size()==iCount) && "Blank".equals(sSOKeyInValue)){
					alsaDisconnect.add((String)mapExpandedSelectedOptions.get("SELECTEDOPTIONS_ID")); 
					alsaRelIds.remove(sCFRelId);
					slsDisconnectedRelIds.add(sCFRelId);
				}							
				
			}
			saDisconnectRelIds = (String[])alsaDisconnect.toArray(new String[alsaDisconnect.size()]);
			GovernanceModelerCommon mdc = new GovernanceModelerCommon();
			mdc.disconnect(context, saDisconnectRelIds);			
			
			// Leftover ids are only written to the trace; they do not make the call fail.
			ConfigTrace.Trace(CFGMDLCFGSPEC,"The given list of Rel Ids cannot be disconnected: -"+Arrays.toString((String[])alsaRelIds.toArray(new String[alsaRelIds.size()])));
		}
		catch (Exception exception)
		{
			throw new FrameworkException(exception);

		}
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);

	}

	
	/**
	 * Get the selected options for the context Product Configuration with the specified filter (optional).
	 * Each map of the returned list describes a selected Configuration Feature or Configuration Option;
	 * without filter the options follow their feature.
	 * @param iContext
	 * @param sFilterExpression : filter expression for the feature structure, default is empty filter    
	 * @return MapList of the selected features and options
	 * @exclude
	 */
	
	public MapList getSelectedOptions(Context iContext,String sFilterExpression) throws FrameworkException
	{	 
		// Returns one map per selected feature or option. Without a filter the entries come from
		// the selections themselves, each feature followed by its options. With a filter they come
		// from the product structure under that filter, in structure order, and only entries that
		// are also selected are kept.
		MapList mlResult = new MapList();
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"getSelectedOptions");
		try{
			
			// Opens a read transaction (false), which is committed at the end or aborted on error.
			ContextUtil.startTransaction(iContext, false);	    
			String sSelectPhysicalId = "physicalid[parent]";	  
  
			String sSELECT_PRODUCT_CONFIGURATION = PropertyUtil.getSchemaProperty(iContext, "relationship_ProductConfiguration");
			String sRelSelectedOptions = PropertyUtil.getSchemaProperty(iContext, "relationship_SelectedOptions");
			String sRelInactiveVariedBy = PropertyUtil.getSchemaProperty(iContext, "relationship_InactiveVariesBy");
			String sRelLogicalFeatures = PropertyUtil.getSchemaProperty(iContext, "relationship_LogicalFeatures");
			String sConfSelStatus = PropertyUtil.getSchemaProperty(iContext, "attribute_ConfigurationSelectionStatus");
			String sConfSelCriteria = PropertyUtil.getSchemaProperty(iContext,"attribute_ConfigurationSelectionCriteria");

			String sAttrDisplayName 	= "attribute[" + PropertyUtil.getSchemaProperty(iContext, "attribute_DisplayName") + "]";
			String sSELECT_CONFIGURATION_SELECTION_STATUS 			= "attribute[" +  sConfSelStatus + "]";
			String sSELECT_CONFIGURATIONS_SELECTION_CRITERIA 		= "attribute[" + sConfSelCriteria + "]";
			String sTypeConfFeature = PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature");     
			String sTypeConfOption = PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationOption");
			String sAttKeyInValue = PropertyUtil.getSchemaProperty(iContext, "attribute_KeyInValue");
			String sAttrListPrice = PropertyUtil.getSchemaProperty(iContext, "attribute_ListPrice");
			String KEY_IN_VALUE_ATTR_SELECT = "attribute["+sAttKeyInValue+ "]";  				    
			String LIST_PRICE_ATTR_SELECT = "attribute["+sAttrListPrice+ "]"; 
			
			// Physical ids of this object's Selected Options connections. The same selectable
			// string is also used as the map key under which each result entry stores its Selected
			// Options connection id.
			String sSelectId =  "relationship[" + sRelSelectedOptions +"].physicalid";

			String sProductCfgId = this.getObjectId(iContext);
			ConfigTrace.Trace(CFGMDLCFGSPEC,"get selected options for PC="+sProductCfgId);			
			
			DomainObject doProductCfg = DomainObject.newInstance(iContext, sProductCfgId); 
			StringList slSelected = new StringList();
			slSelected.add(sSelectId);
			BusinessObjectWithSelect bosProductCfgSelectables = doProductCfg.select(iContext,slSelected);
			if (null != bosProductCfgSelectables){
	
				// These selectables are evaluated on each Selected Options connection. "torel" is
				// the structure relationship it points to, "torel.to" the feature or option
				// object, and "torel.from" that relationship's parent, which becomes
				// physicalid[parent].
				String sSELECT_RELATIONSHIP_TO_PHYSICAL_ID = "torel.physicalid";
				String sSELECT_RELATIONSHIP_CRITERIA = "torel."+sSELECT_CONFIGURATIONS_SELECTION_CRITERIA;
				String sSELECT_RELATIONSHIP_TO_REL_ID = "torel.id";
				
				String sSELECT_RELATIONSHIP_TO_TO_PHYSICAL_ID = "torel.to.physicalid";
				String sSELECT_RELATIONSHIP_TO_FROM_PHYSICAL_ID = "torel.from.physicalid";
				String sSELECT_RELATIONSHIP_TO_TO_ID = "torel.to.id";
				String sSELECT_RELATIONSHIP_TO_TO_NAME = "torel.to.name";    	    			
			    String sSELECT_RELATIONSHIP_TO_TO_TYPE = "torel.to.type";
				String sSELECT_RELATIONSHIP_TO_TO_REV = "torel.to.revision";
				String sSELECT_RELATIONSHIP_TO_TO_DISPLAY_NAME = "torel.to."+sAttrDisplayName;
				// Not a connection selectable: it is evaluated on this object in the filtered
				// branch to find the product linked through Product Configuration.
				String sSELECT_RELATIONSHIP_TO_REL_NAME_SELECT = "to[" + sSELECT_PRODUCT_CONFIGURATION + "].from.id";
				String sSELECT_RELATIONSHIP_TO_REL_NAME = "torel.name";
				String sSELECT_RELATIONSHIP_LIST_PRICE = "torel."+LIST_PRICE_ATTR_SELECT;

				StringList slRelSelect = new StringList();
				slRelSelect.add("physicalid");
				slRelSelect.add(sSELECT_RELATIONSHIP_TO_REL_ID);
				slRelSelect.add(sSELECT_RELATIONSHIP_TO_PHYSICAL_ID);
				slRelSelect.add(sSELECT_CONFIGURATION_SELECTION_STATUS); 
				slRelSelect.add(sSELECT_RELATIONSHIP_TO_TO_ID);
				slRelSelect.add(sSELECT_RELATIONSHIP_TO_TO_PHYSICAL_ID);
				slRelSelect.add(sSELECT_RELATIONSHIP_TO_TO_NAME);
				slRelSelect.add(sSELECT_RELATIONSHIP_TO_TO_TYPE);
				slRelSelect.add(sSELECT_RELATIONSHIP_TO_TO_REV);
				slRelSelect.add(sSELECT_RELATIONSHIP_TO_TO_DISPLAY_NAME);
				slRelSelect.add(sSELECT_RELATIONSHIP_CRITERIA);
				slRelSelect.add(sSELECT_RELATIONSHIP_LIST_PRICE);
				slRelSelect.add(sSELECT_RELATIONSHIP_TO_FROM_PHYSICAL_ID);
				slRelSelect.add(sSELECT_RELATIONSHIP_TO_REL_NAME);
				slRelSelect.add(KEY_IN_VALUE_ATTR_SELECT);
				
				StringList RelPIDList = bosProductCfgSelectables.getSelectDataList(sSelectId);
				StringList PhysicalIdList = null;
				StringList ToTypeList = null ;
				StringList DisplayNameList = null ;
				StringList ToPhysicalIdList = null;
				StringList SelectionStatusList = null;
				StringList ToNameList = null ;
				StringList RevisionList = null ;
				StringList ConfigurationCriteriaList = null;
				StringList RelPhyIdList = null ;
				StringList RelIdList = null;
				StringList IdList = null;	
				StringList ListPriceList = null;
				StringList CfOrCoParentList = null;
				StringList ToRelName = null;
				StringList KeyInValueList = null;
				ConfigTrace.Trace(CFGMDLCFGSPEC,"SELECTED OPTIONS RELPIDLIST="+RelPIDList);
				long start = System.currentTimeMillis();
				if(RelPIDList!=null && RelPIDList.size()>0){
				    	ToPhysicalIdList = new StringList();	
						IdList = new StringList();
						ToTypeList = new StringList();
						ToNameList = new StringList();
						RevisionList = new StringList();
						DisplayNameList = new StringList();
						RelPhyIdList = new StringList();
						RelIdList = new StringList();
						SelectionStatusList = new StringList();
						ConfigurationCriteriaList = new StringList();
						PhysicalIdList = new StringList();
						CfOrCoParentList = new StringList();
						KeyInValueList = new StringList();
						ToRelName = new StringList();
						ListPriceList = new StringList();
					    // One bulk read for all connections. Arrays.copyOf turns the Object array
					    // from toArray into the String array the call needs.
					    RelationshipWithSelectList relationshipWithSelectList   = Relationship.getSelectRelationshipData(iContext, Arrays.copyOf(RelPIDList.toArray(), RelPIDList.size(), String[].class),slRelSelect);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"relWSList="+relationshipWithSelectList.toString());  							
					    if(relationshipWithSelectList != null){
							int count = RelPIDList.size();
							ConfigTrace.Trace(CFGMDLCFGSPEC,"count="+count );
	
							// Fills the parallel lists by index, taking the bulk result to be in
							// the same order as the ids passed in, so index j in every list
							// describes the j-th Selected Options connection.
							for(int j=0;j<count;j++)
							{   
							    RelationshipWithSelect relWS1 = (RelationshipWithSelect)relationshipWithSelectList.get(j);
							    ConfigTrace.Trace(CFGMDLCFGSPEC,"relWithSelect="+relWS1.toString() );
							    
							    ToPhysicalIdList.add(relWS1.getSelectData(sSELECT_RELATIONSHIP_TO_TO_PHYSICAL_ID));
								IdList.add(relWS1.getSelectData(sSELECT_RELATIONSHIP_TO_TO_ID));
								ToTypeList.add(relWS1.getSelectData(sSELECT_RELATIONSHIP_TO_TO_TYPE));
								ToNameList.add(relWS1.getSelectData(sSELECT_RELATIONSHIP_TO_TO_NAME));
								RevisionList.add(relWS1.getSelectData(sSELECT_RELATIONSHIP_TO_TO_REV));
								DisplayNameList.add(relWS1.getSelectData(sSELECT_RELATIONSHIP_TO_TO_DISPLAY_NAME));
								RelPhyIdList.add(relWS1.getSelectData(sSELECT_RELATIONSHIP_TO_PHYSICAL_ID));
								RelIdList.add(relWS1.getSelectData(sSELECT_RELATIONSHIP_TO_REL_ID));
								SelectionStatusList.add(relWS1.getSelectData(sSELECT_CONFIGURATION_SELECTION_STATUS));
								ConfigurationCriteriaList.add(relWS1.getSelectData(sSELECT_RELATIONSHIP_CRITERIA));
								PhysicalIdList.add(relWS1.getSelectData("physicalid"));
								CfOrCoParentList.add(relWS1.getSelectData(sSELECT_RELATIONSHIP_TO_FROM_PHYSICAL_ID));
								KeyInValueList.add(relWS1.getSelectData(KEY_IN_VALUE_ATTR_SELECT));
								ToRelName.add(relWS1.getSelectData(sSELECT_RELATIONSHIP_TO_REL_NAME));
								ListPriceList.add(relWS1.getSelectData(sSELECT_RELATIONSHIP_LIST_PRICE));
							}
					    }					   
					    ConfigTrace.Trace(CFGMDLCFGSPEC,"RELPIDLIST="+PhysicalIdList);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"SELECTIONSTATUSLIST="+SelectionStatusList);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"KEYINVALUELIST="+KeyInValueList);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"PhysicalIdList="+ToPhysicalIdList);
	
						ConfigTrace.Trace(CFGMDLCFGSPEC,"IdList="+IdList);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"TypeList="+ToTypeList);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"NameList="+ToNameList);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"RevisionList="+RevisionList);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"DisplayNameList="+DisplayNameList);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"RelPhyIDList="+RelPhyIdList);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"RelIDList="+RelIdList);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"ConfigurationCriteriaList="+ConfigurationCriteriaList);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"CfOrCoParentList="+CfOrCoParentList);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"ToRelName="+ToRelName);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"ListPriceList="+ListPriceList);
				}
				long end = System.currentTimeMillis();
				ConfigTrace.Trace(CFGMDLCFGSPEC,"getSelectedOptions: get rel selection status - Time(ms) = "+ (end - start));
				// RelPhyIdList holds the physical ids of the targeted relationships. It is
				// non-null and filled only when the object has at least one Selected Options
				// connection; otherwise the result stays empty.
				if (null != RelPhyIdList && RelPhyIdList.size() > 0){
	
					Map mapChild = null;
					if  (!GovernanceModelerCommon.isNullOrEmpty(sFilterExpression)){
						Product prodMV = new Product();
						String strProdMV = this.getInfo(iContext,sSELECT_RELATIONSHIP_TO_REL_NAME_SELECT);
						prodMV.setId(strProdMV);
					  	StringList strSolutionObSelects = new StringList();
					    strSolutionObSelects.addElement("id");
					    strSolutionObSelects.addElement("physicalid");
					    StringList strSolutionRelSelects = new StringList(sSELECT_CONFIGURATIONS_SELECTION_CRITERIA);
					    strSolutionRelSelects.add("id[connection]");
					    strSolutionRelSelects.add("physicalid[connection]");
						// Expands the product structure under the filter at all levels (0). Each
						// entry is matched back to the selections by the physical id of its
						// connection.
						MapList mlCFOptions = prodMV.getCfgFeatureStructure(iContext, strSolutionObSelects, strSolutionRelSelects, sFilterExpression, (short) 0,false);
						int iMlCfOSize = mlCFOptions == null? 0 : mlCFOptions.size();
						// keep only the structure entries whose connection is a selected option
						for(int index_mlCFOptions =0;index_mlCFOptions < iMlCfOSize; index_mlCFOptions++){

							Map mCfOptionMap = (Map) (mlCFOptions.get(index_mlCFOptions));
							String strConnPid = (String) mCfOptionMap.get("physicalid[connection]");
							String strSelReltnPId = (String) mCfOptionMap.get("physicalid");
							// Keeps a structure entry only when its connection is a selected
							// relationship and the entry has an object physical id. indexOf takes
							// the first selection row for that relationship.
							if((null != RelPhyIdList) && (RelPhyIdList.contains(strConnPid)) && !isNullOrEmpty(strSelReltnPId)){
								mapChild = new HashMap();
								int index = RelPhyIdList.indexOf(strConnPid);
								mapChild.put("physicalid",strSelReltnPId );
								mapChild.put("id",(String) mCfOptionMap.get("id") );
								String strRelType = (String) mCfOptionMap.get("type");
								// The level is copied from the structure only for features and
								// options; entries of other types get no "level" key.
								if(mxType.isOfParentType(iContext, strRelType, sTypeConfFeature)){
									mapChild.put("level",(String) mCfOptionMap.get("level"));
								}else if(mxType.isOfParentType(iContext, strRelType, sTypeConfOption)){
									mapChild.put("level",(String) mCfOptionMap.get("level"));
								}
								
								mapChild.put("name",ToNameList.get(index));
								mapChild.put("revision",(String)RevisionList.get(index));
								mapChild.put(sAttrDisplayName,(String) DisplayNameList.get(index));
								mapChild.put("type",(String) ToTypeList.get(index));
								mapChild.put(sSELECT_CONFIGURATIONS_SELECTION_CRITERIA,(String)ConfigurationCriteriaList.get(index));
								mapChild.put("id[connection]",(String)mCfOptionMap.get("id[connection]") );
								mapChild.put("physicalid[connection]",strConnPid);
								mapChild.put(sSELECT_CONFIGURATION_SELECTION_STATUS,(String) SelectionStatusList.get(index) );
								mapChild.put(sSelectId,(String) PhysicalIdList.get(index) );
								mapChild.put(sSelectPhysicalId,(String) CfOrCoParentList.get(index) );
								mapChild.put(KEY_IN_VALUE_ATTR_SELECT,(String) KeyInValueList.get(index) );   
								mapChild.put(LIST_PRICE_ATTR_SELECT,(String) ListPriceList.get(index) );
								
								mlResult.add(mapChild);
								
							}
						}
	
					}else{
	
						start = System.currentTimeMillis();
						StringList CfOrCoAddedPhysicalID = new StringList();
			
						int iRelPhysicalIdSize = RelPhyIdList == null? 0 : RelPhyIdList.size();
						MapList mlCFSelectableDetails = new MapList();
					    MapList  mlCOSelectDetails = new MapList();
						for(int i= 0; i< iRelPhysicalIdSize; i++)
						{
							String strToRelName = (String)ToRelName.get(i);								
							// Connections that point to Inactive Varies By or Logical Features
							// relationships are skipped and never appear in the unfiltered result.
							if(sRelInactiveVariedBy.equalsIgnoreCase(strToRelName) ||  sRelLogicalFeatures.equalsIgnoreCase(strToRelName))
							    continue;
							mapChild = new HashMap();
							
							String strPhysicalId = (String) ToPhysicalIdList.get(i);
							// Keeps one entry per target object: when two selected relationships
							// lead to the same feature or option, only the first row is kept.
							if (!CfOrCoAddedPhysicalID.contains(ToPhysicalIdList.get(i)) && !isNullOrEmpty(strPhysicalId))
							{	
								boolean bConfigOptionFlag = false;
								mapChild.put("physicalid", strPhysicalId);
								mapChild.put("id", IdList.get(i));
								mapChild.put("type", ToTypeList.get(i));
								
								String strRelType = (String) ToTypeList.get(i);
								// Features get level "1" and options level "2". A type that is
								// neither gets no level and is grouped with the features.
								if(mxType.isOfParentType(iContext, strRelType, sTypeConfFeature)){
									mapChild.put("level",(String) "1");
								}else if(mxType.isOfParentType(iContext, strRelType, sTypeConfOption)){
									bConfigOptionFlag = true;
									mapChild.put("level",(String) "2");
								}
								
								mapChild.put("name",ToNameList.get(i));
								mapChild.put("revision",RevisionList.get(i));
								mapChild.put(sAttrDisplayName, (String) DisplayNameList.get(i));
								mapChild.put("physicalid[connection]",RelPhyIdList.get(i));
								mapChild.put("id[connection]",RelIdList.get(i));
								mapChild.put("name[connection]",strToRelName);
								mapChild.put(sSELECT_CONFIGURATION_SELECTION_STATUS,SelectionStatusList.get(i) );
								mapChild.put(sSELECT_CONFIGURATIONS_SELECTION_CRITERIA,ConfigurationCriteriaList.get(i));
								mapChild.put(KEY_IN_VALUE_ATTR_SELECT,(String) KeyInValueList.get(i) );
								mapChild.put(LIST_PRICE_ATTR_SELECT,(String) ListPriceList.get(i) );
								mapChild.put(sSelectId,(String) PhysicalIdList.get(i) );
								mapChild.put(sSelectPhysicalId,(String) CfOrCoParentList.get(i) );
								if(bConfigOptionFlag){
									mlCOSelectDetails.add(mapChild);
								}else{
								    mlCFSelectableDetails.add(mapChild);
								}
								CfOrCoAddedPhysicalID.add((String)ToPhysicalIdList.get(i));
								
							}
						}
					
						// Sort: each feature is followed by its options

						int iFeaturesize = mlCFSelectableDetails== null ? 0 :mlCFSelectableDetails.size();
						ConfigTrace.Trace(CFGMDLCFGSPEC,"cfSize="+iFeaturesize);
						int iMlCoSize = mlCOSelectDetails== null ? 0 :mlCOSelectDetails.size(); 
						ConfigTrace.Trace(CFGMDLCFGSPEC,"coSize="+iMlCoSize);
						for(int m=0;m<iFeaturesize;m++)
						{   
							Map configFeatureMap = (Map)mlCFSelectableDetails.get(m);
							mlResult.add(configFeatureMap);
				   			for(int l=0;l<iMlCoSize;l++)
				   			{
						
				   				Map configOptionsMap = (Map)mlCOSelectDetails.get(l);
				   				// Matches each option's physicalid[parent], the physical id of the
				   				// object its relationship starts from, with the feature's object
				   				// physical id, ignoring case. Options whose parent feature is not
				   				// selected are left out here.
				   				if(((String)configOptionsMap.get("physicalid[parent]")).equalsIgnoreCase((String)configFeatureMap.get("physicalid")))
				   				{
				   					mlResult.add(configOptionsMap);
				   				}
				   			}
				   		}
						// Without any selected feature, return the options only
						if (iFeaturesize ==0 && iMlCoSize > 0){
							mlResult = mlCOSelectDetails;
						}
	
				  		end = System.currentTimeMillis();
						ConfigTrace.Trace(CFGMDLCFGSPEC,"Inside getSelectedOptions: Time to construct return maplist: empty filter expression"+ (end - start));
					}
				}
			}	
			// Commits the read transaction opened at the start of this method.
			ContextUtil.commitTransaction(iContext);
		}catch (Exception exception){
		    
		    ContextUtil.abortTransaction(iContext);
			throw new FrameworkException(exception);
		}

		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return mlResult;
	}

	/**
	 * This method is used to check if the ListPrice for the context PC is up to date
	 * 
	 * @param iContext
	 * @return Boolean: true if List Price is up to date, false otherwise
	 * @exclude
	 */
	public boolean isListPriceUpToDate(Context iContext) throws Exception
	{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"isListPriceUpToDate");
		// Only a stored value of "true", in any case, reports the price as stale. An empty or any
		// other value counts as up to date.
		boolean isPriceUpToDate = true;
		String attrRecomputeListPrice = PropertyUtil.getSchemaProperty(iContext, "attribute_RecomputeListPrice");
		try{
			String sRecompute = getAttributeValue(iContext, attrRecomputeListPrice);
			if ("true".equalsIgnoreCase(sRecompute)){
				isPriceUpToDate = false;
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLCFGSPEC,"isPriceUpToDate="+isPriceUpToDate);
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return isPriceUpToDate;
	}
	
	/**
	 * Set recompute list price attribute of the Model configuration
	 * @param iContext
	 * @param bRecompute
	 * @throws Exception
	 * @exclude
	 */
	public void setRecomputeListPriceStatus(Context iContext, boolean bRecompute)throws Exception
	{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"setRecomputeListPriceStatus");
		String attrRecomputeListPrice = PropertyUtil.getSchemaProperty(iContext, "attribute_RecomputeListPrice");
		try{
			
			ContextUtil.startTransaction(iContext, true);	  
			// Boolean.toString writes "true" or "false", the values isListPriceUpToDate reads
			// back.
			setAttributeValue(iContext, attrRecomputeListPrice, Boolean.toString(bRecompute));
			ContextUtil.commitTransaction(iContext);
		}catch(Exception e){
		    ContextUtil.abortTransaction(iContext);
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
	}
	/**
	 * Recompute the List Price for the context Product Configuration.
	 * @param iContext
	 * @param bPersist : true for persisting the ListPrice, false otherwise.
   	 * @return double : The List Price for the context Product Configuration
 	 * @exclude
     */   
	public double recomputeListPrice(Context iContext, boolean bPersist) throws Exception
	{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"recomputeListPrice");
		double dTotalListPrice = 0.0;
		try
		{
			// An empty filter takes the unfiltered branch of getSelectedOptions, whose entries
			// carry the key-in value, list price, selection status and physicalid[parent] that the
			// price sum reads.
			MapList mlSelectedOptions = getSelectedOptions(iContext, "");			
			dTotalListPrice = recomputeTotalListPrice(iContext, mlSelectedOptions, bPersist);
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLCFGSPEC,"totalListPrice="+dTotalListPrice);
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return dTotalListPrice;
	}
	/**
	 * Recompute the List Price for the context Product Configuration from the base price of its
	 * product and the list prices of the given selected features and options.
	 * @param iContext
	 * @param mlSelectedOptions : the selected options as returned by getSelectedOptions
	 * @param bPersist : true for persisting the ListPrice, false otherwise.
   	 * @return double : The List Price for the context Product Configuration
 	 * @exclude
     */   
	protected double recomputeTotalListPrice(Context iContext,MapList mlSelectedOptions, boolean bPersist) throws Exception {
		// Adds the product base price and the list prices of the given entries. The kind of each
		// entry's "id[connection]" relationship decides whether, and on what condition, its price
		// counts. The total is optionally written back together with a cleared recompute flag.
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"recomputeTotalListPrice");
		double totalListPrice = 0.0;		

		String relConfigurationFeatures = PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationFeatures");
		String relConfigurationOptions =PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationOptions");
		
		String typeConfigOption = PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationOption");
		String typeConfigFeature = PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature");
		
		String attrListPrice = PropertyUtil.getSchemaProperty(iContext, "attribute_ListPrice");
		
		String attrRecomputeListPrice = PropertyUtil.getSchemaProperty(iContext, "attribute_RecomputeListPrice");
		String attrBasePrice = PropertyUtil.getSchemaProperty(iContext, "attribute_BasePrice");
		String attrKeyInValue = PropertyUtil.getSchemaProperty(iContext, "attribute_KeyInValue");

		String SELECT_CONFIGURATION_SELECTION_STATUS = "attribute[" + PropertyUtil.getSchemaProperty(iContext, "attribute_ConfigurationSelectionStatus") + "]";
		String SELECT_ATTRIBUTE_DEFAULT_SELECTION = "attribute[" + PropertyUtil.getSchemaProperty(iContext, "attribute_DefaultSelection") + "]";
		
		String LIST_PRICE_ATTR_SELECT = "attribute["+attrListPrice+ "]";  
		String PRODUCT_BASE_PRICE_SELECT = "attribute["+attrBasePrice+ "]";
		String KEY_IN_VALUE_ATTR_SELECT = "attribute["+attrKeyInValue+ "]";

		String relSelectedOptions =PropertyUtil.getSchemaProperty(iContext, "relationship_SelectedOptions");
		boolean bTransactionIsOpen = false; 
		ArrayList FeatureWithListPriceZero  =  new ArrayList();
		String selectPhysicalId = "physicalid[parent]";
		String relInactiveVariedBy = PropertyUtil.getSchemaProperty(iContext, "relationship_InactiveVariesBy");
		String relVariesBy = PropertyUtil.getSchemaProperty(iContext, "relationship_VariesBy");
		try{			
			// Reads the product through Product Configuration to get its Base Price attribute.
			String productId = this.getInfo(iContext, "to[" + PropertyUtil.getSchemaProperty(iContext, "relationship_ProductConfiguration") + "].from.id");
			Product partProduct = new Product(productId);
			String BasePrice = partProduct.getInfo(iContext, PRODUCT_BASE_PRICE_SELECT);
			// An empty base price adds nothing here. In the empty-list branch below, an empty base
			// price fails to parse and the method throws.
			if (!isNullOrEmpty(BasePrice)){
				totalListPrice += Double.parseDouble(BasePrice);
			}
			double dEffectivePrice = 0.0;
			if (mlSelectedOptions != null && mlSelectedOptions.size() > 0){
				int nSize = mlSelectedOptions.size();	 
				for (int i=0; i < nSize; i++){
					
					Map mConfigFO = (Map)mlSelectedOptions.get(i); 
					ConfigTrace.Trace(CFGMDLCFGSPEC,"recomputeTotalListPrice - cf or co="+ mConfigFO);
					String strLinkedRelID = (String)mConfigFO.get("id[connection]");	
					String strKeyInValue = (String)mConfigFO.get(KEY_IN_VALUE_ATTR_SELECT);
					String strPartPrice = (String)mConfigFO.get(LIST_PRICE_ATTR_SELECT);
					String strSelectionStatus = (String)mConfigFO.get(SELECT_CONFIGURATION_SELECTION_STATUS);
					// Entries without a list price add nothing and, for Inactive Varies By
					// entries, are not recorded in the exclusion list either.
					if (!isNullOrEmpty(strPartPrice)){
						// Feature or Varies By entries count only when a key-in value is present.
						// Example: base 1000 and a feature priced 50 with a key-in value give
						// 1050; the same feature with an empty key-in value adds nothing.
						if (GovernanceModelerCommon.isKindOfRel(iContext, strLinkedRelID, relConfigurationFeatures)|| GovernanceModelerCommon.isKindOfRel(iContext, strLinkedRelID, relVariesBy)){
							dEffectivePrice = Double.parseDouble(strPartPrice);
							if(!isNullOrEmpty(strKeyInValue))
								totalListPrice+= dEffectivePrice;
						}else if (GovernanceModelerCommon.isKindOfRel(iContext, strLinkedRelID, relInactiveVariedBy)){
							
							FeatureWithListPriceZero.add(mConfigFO.get("physicalid"));
						}else if (GovernanceModelerCommon.isKindOfRel(iContext, strLinkedRelID, relConfigurationOptions)){
							if(!FeatureWithListPriceZero.contains((String)mConfigFO.get(selectPhysicalId))){
								// Only Required, Default or Chosen options count, ignoring case.
								// Continuing the example, a Chosen option at 20 gives 1070, while
								// a Dismissed option at 30 is skipped.
								if (strSelectionStatus.equalsIgnoreCase(CONFIGURATION_SELECTION_STATUS_REQUIRED) ||strSelectionStatus.equalsIgnoreCase(CONFIGURATION_SELECTION_STATUS_DEFAULT) || strSelectionStatus.equalsIgnoreCase(CONFIGURATION_SELECTION_STATUS_CHOSEN)){
									dEffectivePrice = Double.parseDouble(strPartPrice);
									totalListPrice+= dEffectivePrice;								
								}
							}
						}
					}
				}
			}else{
				// A null or empty list gives exactly the base price.
				totalListPrice = Double.parseDouble(BasePrice);
			}
			// The price and the cleared recompute flag are written in one transaction, so a stored
			// price always comes with a false recompute flag. Double.toString stores 1070 as
			// "1070.0".
			if (bPersist){	
				Map mapAttr = new HashMap();
				mapAttr.put(attrListPrice, (new Double(totalListPrice)).toString());
				mapAttr.put(attrRecomputeListPrice, "false");
				ContextUtil.startTransaction(iContext, true);				
				bTransactionIsOpen = true;
				this.setAttributeValues(iContext, mapAttr);
				ContextUtil.commitTransaction(iContext);
			}
		}catch(Exception e){
			// Aborts only a transaction this method opened, so a failure during reading or summing
			// does not abort a transaction started by someone else.
			if (bTransactionIsOpen){
				ContextUtil.abortTransaction(iContext);	
			}
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLCFGSPEC,"totalListPrice: " + totalListPrice);
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return totalListPrice;
	}
	
	/**
	 * Get the stored List Price for the Product Configuration context  
	 * @param iContext
	 * @return double : The List Price for the context Product Configuration
	 * @exclude
	 */
	public double getListPrice(Context iContext) throws FrameworkException
	{
		String attrListPrice = PropertyUtil.getSchemaProperty(iContext, "attribute_ListPrice");
		double dPrice = 0.0;
		try{
			DomainObject doSpec= DomainObject.newInstance(iContext,this.getObjectId(iContext));
			String sListPrice= doSpec.getAttributeValue(iContext, attrListPrice);
			// An empty List Price attribute gives 0.0; a value that is not a number fails to parse
			// and is rethrown wrapped.
			if(!sListPrice.isEmpty()){
			dPrice=Double.parseDouble(sListPrice);
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		return dPrice;
	}

	/**
	 * Connects the given selected options to the context PC and sets the given Variant Parameter values.
	 * 
	 * @param iContext: The context
	 * @param mapSelectedOptions: a Map where each key is the rel id to select and the value
	 * a Map of the attributes and attribute values to set on the Selected Options connection
	 * 
	 <pre>
	 mapSelectedOptions = 
	 [
	 	{
	 		<rel id> : 
	 					[
	 						{<key> : <value>},
	 					    ....
	 					],
	 		....
	 	}
	 ]
	 </pre>
	 * 
	 * @param mapParamIdValue : a Map that associates param id with its value, null when no VP is used.
	 * 
	 <pre>
	 mapParamIdValue = 
	 [
	 	{
	 		<parameter id> :  <value>,
	 		....
	 	}
	 ]
	 </pre>
	 * 
	 * @exclude
	 */
	protected void setSelectedOptions(Context iContext,Map<String, Map<String, String>> mapSelectedOptions, Map<String, String> mapParamIdValue)
			  throws FrameworkException {
		// Passes no status map, so new Variant Parameter connections get only the interface min
		// and max values and the given value.
		setSelectedOptions(iContext, mapSelectedOptions, mapParamIdValue, null);
	}

	/**
	 * Connects the given selected options to the context PC and sets the given Variant Parameter values.
	 * 
	 * @param iContext
	 * @param mapSelectedOptions
	 * @param mapParamIdValue
	 * @param mapOfAttributes : map of VP details for corresponding VP id (Key: VP Id, value : Map of VP details)
	 * @throws FrameworkException
	 * @exclude
	 */
	protected void setSelectedOptions(Context iContext,Map<String, Map<String, String>> mapSelectedOptions, Map<String, String> mapParamIdValue,
			  Map<String, Map<String, String>> mapOfAttributes) throws FrameworkException {
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"setSelectedOptions");
		ConfigTrace.Trace(CFGMDLCFGSPEC,"mapSelectedOptions="+mapSelectedOptions);
		ConfigTrace.Trace(CFGMDLCFGSPEC,"mapParamIdValue="+mapParamIdValue);
		ConfigTrace.Trace(CFGMDLCFGSPEC,"mapParamIdDetailedStatus="+mapOfAttributes);
		
		boolean bIsContextPushed = false;	
		try {

			ContextUtil.startTransaction(iContext, true);	
			// Marks that the transaction was started, so the catch aborts only a transaction this
			// method opened.
			bIsContextPushed = true;
			// The filter RPE value is set, and options are connected, only when at least one
			// option is given.
			if(mapSelectedOptions != null && mapSelectedOptions.size() > 0 ){
				PropertyUtil.setGlobalRPEValue(iContext, "UpdatePCFilterBinary", "TRUE");
				// Also connects the parent feature connection of each given relationship, as set
				// up by setNewOptions, and it adds those parents into the caller's map.
				setNewOptions(iContext, mapSelectedOptions);			
			}
			if(mapParamIdValue != null && mapParamIdValue.size() > 0 ){
				// Variant Parameters given here are always connected as new connections; nothing
				// is matched against existing ones.
				setNewVPValues(iContext,mapParamIdValue,mapOfAttributes);
			}
			ContextUtil.commitTransaction(iContext);
		}catch(Exception e){
			if (bIsContextPushed){
			    ContextUtil.abortTransaction(iContext);
			}
			throw new FrameworkException(e);
		}		  
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
	}
	
	/**
	 * 
	 * @param iContext
	 * @param mapSelectedOptions
	 * @param mapParamIdValue
	 * @return
	 * @throws FrameworkException
	 * @exclude
	 */
	protected boolean updateSelectedOptions(Context iContext,Map<String, Map<String, String>> mapSelectedOptions, Map<String, String> mapParamIdValue) throws FrameworkException {
		// Passes no status map, so matched and new Variant Parameters get only their values.
		return updateSelectedOptions(iContext, mapSelectedOptions, mapParamIdValue, null);
	}

	/**
	 * Updates the selected options of the context PC: new ones are connected, existing ones updated
	 * and the ones not given anymore removed. Variant Parameter values are updated the same way.
	 * 
	 * @param iContext: The context
	 * @param mapSelectedOptions: a Map where each key is the rel id to select and the value
	 * a Map of the attributes and attribute values to set on the Selected Options connection
	 * 
	 <pre>
	 mapSelectedOptions = 
	 [
	 	{
	 		<rel id> : 
	 					[
	 						{<key> : <value>},
	 					    ....
	 					],
	 		....
	 	}
	 ]
	 </pre>
	 * 
	 * @param mapParamIdValue : a Map that associates param id with its value, null when no VP is used.
	 * 
	 <pre>
	 mapParamIdValue = 
	 [
	 	{
	 		<parameter id> :  <value>,
	 		....
	 	}
	 ]
	 </pre>
	 * 
	 * @param mapOfAttributes : map of VP details for corresponding VP id (Key: VP Id, value : Map of VP details)
	 
	  * @throws FrameworkException
	 * @return a boolean if the update was successful.
	  * @exclude
	  */
	
	protected boolean updateSelectedOptions(Context iContext,Map<String, Map<String, String>> mapSelectedOptions, Map<String, String> mapParamIdValue,
			  Map<String, Map<String, String>> mapOfAttributes) throws FrameworkException {
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"updateSelectedOptions");
		
		boolean bIsContextPushed = false;	  
		boolean bSuccess;
		try {

            ContextUtil.startTransaction(iContext, true);
            bIsContextPushed = true;

            ConfigTrace.Trace(CFGMDLCFGSPEC,"set to skip CF/CO rels transaction notification triggers when Selected Options rel is created / removed");
            // Set in the same transaction before any connection is created or removed. The trace
            // above states its purpose: to skip transaction notification triggers on the feature
            // and option relationships.
            PropertyUtil.setGlobalRPEValue(iContext, "SKIP_OPTIONS_TRANS_NOTIFICATION", "TRUE");
			if(mapSelectedOptions != null && mapSelectedOptions.size() > 0 )
            {
				ConfigTrace.Trace(CFGMDLCFGSPEC,"updating Product Configuration...");
				PropertyUtil.setGlobalRPEValue(iContext, "UpdatePCFilterBinary", "TRUE");
				// Brings the stored selection in line with the map: connections not in the map are
				// removed, new keys are connected and matched keys get their attributes rewritten.
				bSuccess = updateOptions(iContext, mapSelectedOptions);				
				ConfigTrace.Trace(CFGMDLCFGSPEC,"Product Configuration update done");
            }
            else {
                // No selected option given: remove the existing ones
                Map<String, String> mapRelIds = getExistingSOConnections(iContext);
                ConfigTrace.Trace(CFGMDLCFGSPEC,"Removing existing selected options...");
                ConfigTrace.Trace(CFGMDLCFGSPEC,"existingSOs="+mapRelIds);

                // Existing connections are removed whenever there is at least one.
                if (null != mapRelIds && mapRelIds.size() > 0) {
                    // The map values are the Selected Options connection ids, so this removes
                    // every current selection found by getExistingSOConnections, which leaves an
                    // empty configuration.
                    disconnect(iContext, (String[])mapRelIds.values().stream().collect(Collectors.toList()).toArray(new String[0]));
                }

                ConfigTrace.Trace(CFGMDLCFGSPEC, "Updating Filter Binary to contain context Model Version for empty PC...");
                PropertyUtil.setGlobalRPEValue(iContext, "UpdatePCFilterBinary", "TRUE");
                
                ConfigTrace.Trace(CFGMDLCFGSPEC, "Updating Filter Binary to contain context Model Version for empty PC is done.");
            }

            // Variant Parameters are brought in line only when values are given; with a null or
            // empty map their connections are kept as they are.
            if(mapParamIdValue != null && mapParamIdValue.size() > 0 ){
                    
                    updateVPValues(iContext, mapParamIdValue, mapOfAttributes);
            }
            ContextUtil.commitTransaction(iContext);
            // The method returns true whenever the commit is reached, whatever updateOptions
            // returned.
            bSuccess = true;
		}catch(Exception e){
			if (bIsContextPushed){
                ContextUtil.abortTransaction(iContext);
			}
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return bSuccess;
	}	
	
    /**
     * Connects each key of the map, a relationship id, with its attribute map. It also connects,
     * with status Chosen, the product-level Configuration Features connection above each given
     * relationship. Returns false only for an empty map or a missing bulk result, and true once
     * every connection is made.
     */
    private boolean setNewOptions(Context iContext, Map<String, Map<String, String>> mapSelectedOptions ) throws FrameworkException {
		
		boolean bSuccess = false;
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"setNewOptions");
		ConfigTrace.Trace(CFGMDLCFGSPEC,"set new options....mapSelectedOptions="+mapSelectedOptions);
		long startTime = System.currentTimeMillis();
		if(mapSelectedOptions != null && mapSelectedOptions.size() >= 1){
			try{
				String sRelConfigurationFeatures = PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationFeatures");
				String sRelSelectedOptions = PropertyUtil.getSchemaProperty(iContext, "relationship_SelectedOptions");
				// Physical id of the product linked through Product Configuration, used to keep
				// only that product's feature connection.
				String sProductPhyId = this.getInfo(iContext, "to[" + PropertyUtil.getSchemaProperty(iContext, "relationship_ProductConfiguration") + "].from.physicalid");

				// For a given relationship, goes to its from object (the feature) and selects the
				// incoming Configuration Features connection whose from end is this product, so
				// the feature's connection under another product is not picked.
				String sRelIdSelect = "from.to[" + sRelConfigurationFeatures + "|from.physicalid=="+sProductPhyId+"].physicalid";
				String sMVID = "from.to[" + sRelConfigurationFeatures + "|from.physicalid=="+sProductPhyId+"].id";

				Set<String> sRelIds = mapSelectedOptions.keySet();
				StringList slSelect = new StringList(2);
				slSelect.add(sRelIdSelect);
				slSelect.add(sMVID);
				long start = System.currentTimeMillis();
				RelationshipWithSelectList relationshipWithSelectList  = Relationship.getSelectRelationshipData(iContext,Arrays.copyOf(sRelIds.toArray(), sRelIds.size(), String[].class),slSelect);
				long end = System.currentTimeMillis();
				ConfigTrace.Trace(CFGMDLCFGSPEC,"get parent rel info="+ (end-start));
				Set<String>  hsPhyIds = new HashSet<>();
				// Starts with the requested keys. The set is both the list of relationships to
				// connect and the guard against adding a parent twice.
				hsPhyIds.addAll(sRelIds);
				
				if(relationshipWithSelectList == null || hsPhyIds.size() <= 0){
					ConfigTrace.Trace(CFGMDLCFGSPEC,"Selected Option Rels are not belonging to the context Product???");
					return bSuccess;
				}
					
				int nSize = sRelIds.size();
				// Same iteration order as the array given to the bulk read, so index count points
				// at the same relationship in both, which the skip trace below relies on.
				List<String> slRelIds= sRelIds.stream().collect(Collectors.toList());
				ConfigTrace.Trace(CFGMDLCFGSPEC,"Number of rels="+nSize);
				// the parent feature rels are read back under the unfiltered selectables
				sRelIdSelect = "from.to["+sRelConfigurationFeatures+"].physicalid";
				sMVID = "from.to["+sRelConfigurationFeatures+"].id";
				String sAttributeSelectionStatus = PropertyUtil.getSchemaProperty(iContext, "attribute_ConfigurationSelectionStatus");
				Map<String, String> mAttr = new HashMap<>(1);
				// One map instance is shared by every parent added in this call.
				mAttr.put(sAttributeSelectionStatus,CONFIGURATION_SELECTION_STATUS_CHOSEN);	
				Map<String, String> mpExistingSO = getExistingSOConnections(iContext);
				// Example: options on R1 and R2 sit under feature F, whose connection under the
				// product has physical id PF. R1 adds PF with Chosen; R2 finds PF already in the
				// set. The loop below then makes three connections: R1, R2 and PF.
				for(int count=0; count<nSize; count++){
					RelationshipWithSelect relationshipWithSelect =  (RelationshipWithSelect)relationshipWithSelectList.get(count);
					String sRelPhysicalId  = relationshipWithSelect.getSelectData(sRelIdSelect);
					String strMVId = relationshipWithSelect.getSelectData(sMVID);
					// A relationship that has no parent feature connection under this product,
					// such as a feature connection itself, adds no parent but is still connected
					// below.
					if(!isNullOrEmpty(sRelPhysicalId) && !isNullOrEmpty(strMVId)){
						
						// A parent that is already a requested key, or already selected on this
						// PC, is not added again. Its attributes as given by the caller are kept,
						// not replaced with Chosen.
						if(!hsPhyIds.contains(sRelPhysicalId) && !hsPhyIds.contains(strMVId) && !mpExistingSO.containsKey(strMVId))
						{								
							ConfigTrace.Trace(CFGMDLCFGSPEC,"add parent="+sRelPhysicalId);
							hsPhyIds.add(sRelPhysicalId);
							// Writes the added parent into the caller's map, so the loop below can
							// look up its attributes and the caller sees the extra entry
							// afterwards.
							mapSelectedOptions.put( sRelPhysicalId, mAttr );
						}
					}
					else{
						ConfigTrace.Trace(CFGMDLCFGSPEC,"Skip as this is not CF rel="+slRelIds.get(count));
					}
				}
				String strPCId = this.getObjectId(iContext);
				String sAddRelCommand = "add connection $1 from $2 torel $3 select $4 dump";
				// Iterates a HashSet, so the connections are created in no set order.
				for(String sRelId : hsPhyIds)
				{
					Map<String, String> mAttribVals = mapSelectedOptions.get(sRelId);
					ConfigTrace.Trace(CFGMDLCFGSPEC,"connecting PC to relId: " + sRelId);
					// Creates the Selected Options connection to the relationship and dumps its
					// id, so the attributes can be set on it.
					String sNewRelId = MqlUtil.mqlCommand(iContext, sAddRelCommand, new String[]{sRelSelectedOptions, strPCId, sRelId, "id[connection]"});
					ConfigTrace.Trace(CFGMDLCFGSPEC,"new connection added: " + sNewRelId);
					DomainRelationship.newInstance(iContext, sNewRelId).setAttributeValues(iContext, mAttribVals);
				}
			}catch(Exception exc){
			
				exc.printStackTrace();
				throw new FrameworkException(exc);
			}
			bSuccess = true;
			ConfigTrace.Trace(CFGMDLCFGSPEC,"Exiting set new options.....="+ (System.currentTimeMillis()-startTime));
			ConfigTrace.TraceOut(CFGMDLCFGSPEC);
			return bSuccess;
		}
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return bSuccess;
	}
	/**
	 * Compares the requested keys with the existing selections, which are keyed by targeted
	 * relationship id. Example: existing {A: SA, B: SB} and requested {B, C} disconnect SA,
	 * connect C through setNewOptions and update SB with B's attributes. Matching uses exact
	 * strings, so a key given in another id form counts as new.
	 */
	private boolean updateOptions(Context iContext,Map<String, Map<String, String>> mapSelectedOptions) throws FrameworkException
	{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"updateOptions");
		boolean bSuccess = false;
		if(mapSelectedOptions != null && mapSelectedOptions.size() >= 1)
		{
			ConfigTrace.Trace(CFGMDLCFGSPEC,"Selected Options="+mapSelectedOptions);
			try{				
				Set sSelectedOptionsIds =  mapSelectedOptions.keySet();					 
				// existing selected options: torel id -> Selected Options rel id
				Map<String, String> mpExistinSO = getExistingSOConnections(iContext);
				List<String> arrExistinSO = new ArrayList<>(mpExistinSO.keySet());
				List<String> alsNewSelOptIds = null;
				List<String> alsMatchedSelOptIds = null;
				List<String> alsDeletedSelOptIds = null;

				// Identify the list of deleted selected options
				alsDeletedSelOptIds = arrExistinSO.stream().filter(existingId -> !sSelectedOptionsIds.contains(existingId)).collect(Collectors.toList());
						
				Map mpIds = getMatchedUnMatchedList(arrExistinSO,new ArrayList<String> (sSelectedOptionsIds));
				alsNewSelOptIds =(List<String>)mpIds.get("new");
				alsMatchedSelOptIds =(List<String>)mpIds.get("matched");	
				int updatedFlag = 0;
				if(alsDeletedSelOptIds != null && alsDeletedSelOptIds.size()>0){
					// Remove the deleted selected options connection
					List<String> alsRelIdsToRemove = alsDeletedSelOptIds.stream().map(delSOID -> mpExistinSO.get(delSOID)).collect(Collectors.toList());
					ConfigTrace.Trace(CFGMDLCFGSPEC,"removing relids="+alsRelIdsToRemove);
					GovernanceModelerCommon mdc =new GovernanceModelerCommon();
					mdc.disconnect(iContext, (String[]) alsRelIdsToRemove.toArray(new String[0]));	
				}
				if(alsNewSelOptIds != null && alsNewSelOptIds.size()>0){					
					Map<String, Map<String, String>> mapNewSelectedOptions = new HashMap<>();					
					String sSelectedOptionsKey = "";
					Map mAtribVal = null;
					Iterator itr = alsNewSelOptIds.iterator();	
					while(itr.hasNext())
					{
						sSelectedOptionsKey = (String)itr.next();
						mAtribVal = (Map<String, String>)mapSelectedOptions.get(sSelectedOptionsKey);					
						mapNewSelectedOptions.put(sSelectedOptionsKey, mAtribVal);					
					}
					ConfigTrace.Trace(CFGMDLCFGSPEC,"mapNewOptions:"+mapNewSelectedOptions);
					// New keys go through setNewOptions, which may also connect their parent
					// feature connections.
					setNewOptions(iContext, mapNewSelectedOptions);
				}

				if(alsMatchedSelOptIds != null && alsMatchedSelOptIds.size()>0){					
					Map<String, Map<String, String>> mapNewSelectedOptions = new HashMap<>();					
					String sSelectedOptionsKey = "";
					Map<String, String> mAtribVal = null;
					Iterator itr = alsMatchedSelOptIds.iterator();	
					while(itr.hasNext())
					{
						sSelectedOptionsKey = (String)itr.next();

						// keyed by the existing Selected Options rel id
						mAtribVal = (Map<String, String>)mapSelectedOptions.get(sSelectedOptionsKey);	
						// A matched key with a null or empty attribute map is left unchanged, but
						// the updatedFlag below is still set to 1 because the matched list is not
						// empty.
						if(null != mAtribVal && mAtribVal.size() > 0) {
							mapNewSelectedOptions.put(mpExistinSO.get(sSelectedOptionsKey), mAtribVal);				
						}
					}
					ConfigTrace.Trace(CFGMDLCFGSPEC,"mapUpdateOptions:"+mapNewSelectedOptions);
					setUpdateOptions(iContext, mapNewSelectedOptions);	
					updatedFlag =1;
				}
				
				// A Product Configuration where only existing options were updated is flagged as such
				String sType = this.getInfo(iContext, "type");
				// Sets the flag only when the object is of a kind of Product Configuration,
				// something was matched, and nothing was added or removed.
				if((isKindOfType(iContext, sType, PropertyUtil.getSchemaProperty(iContext, "type_ProductConfiguration"))) && (updatedFlag > 0) 
						&& ((null == alsNewSelOptIds || alsNewSelOptIds.size()<1) && (null == alsDeletedSelOptIds || alsDeletedSelOptIds.size()<1))){
					ConfigTrace.Trace(CFGMDLCFGSPEC, "Calling updateFilterBinaries on only update existing...");
					_bUpdateOnlyExisting = true;

				}
				
			}catch(Exception exc){
			
				exc.printStackTrace();
				throw new FrameworkException(exc);
			}
		}
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return bSuccess;
	}
	/**
	 * Returns the flag set by the most recent updateOptions call that touched only existing
	 * selections. It is never cleared, so a later call on the same instance that adds or removes
	 * options still returns true.
	 */
	protected boolean isUpdateOnlyExisting(){
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"isUpdateOnlyExisting");
		ConfigTrace.Trace(CFGMDLCFGSPEC, "isUpdateOnlyExisting="+_bUpdateOnlyExisting);
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return _bUpdateOnlyExisting;
	}
	/**
	 * The keys are Selected Options connection ids, not the targeted relationship ids. Each
	 * connection gets its attribute map written as given.
	 */
	private boolean setUpdateOptions(Context iContext,Map<String, Map<String, String>> mapUpdatedOptions) throws FrameworkException
	{
		boolean bSuccess = false;
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"setUpdateOptions");
		if(mapUpdatedOptions != null && mapUpdatedOptions.size() >= 1){
			ConfigTrace.Trace(CFGMDLCFGSPEC,"Selected Options="+mapUpdatedOptions);
			try{
				
				Set slSelOpId = mapUpdatedOptions.keySet();
				Iterator itr = slSelOpId.iterator();
				while (itr.hasNext()){
					String sSelOpID = (String)itr.next();
					Map mapAttr = mapUpdatedOptions.get(sSelOpID);
					DomainRelationship drSelectedOptions = DomainRelationship.newInstance(iContext, sSelOpID);
					drSelectedOptions.setAttributeValues(iContext, mapAttr);	
				}
				
			}catch(Exception exc){
			
				exc.printStackTrace();
				throw new FrameworkException(exc);
			}
		}
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return bSuccess;
	}
	
	/**
	 * Splits listNew against listStored. Example: stored [A, B] and new [B, C] give matched [B]
	 * and new [C]. With empty stored, every new id is new; with null or empty listNew, both lists
	 * are empty. Duplicates and order of listNew are kept.
	 */
	private Map<String, List<String>> getMatchedUnMatchedList(List<String> listStored, List<String> listNew){
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"getMatchedUnMatchedList");
		Map<String, List<String>> returnmap = new HashMap<>();
		List<String> listMatched = new ArrayList<String>();
		List<String> listNonMatched = new ArrayList<String>();	
		if(null != listNew && listNew.size()>0){
			if(null != listStored && listStored.size() >= 1){
				for(String s : listNew){
					if(listStored.contains(s))
					{
						listMatched.add(s);
					}
					else
						listNonMatched.add(s);
				}
			}
			else
				listNonMatched = listNew;
		}
		returnmap.put("matched", listMatched);
		returnmap.put("new", listNonMatched);
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return returnmap;
	}
	
	/**
	 * Returns a map from targeted relationship id to Selected Options connection id for this
	 * object; an empty map when there are none.
	 */
	private Map<String, String> getExistingSOConnections(Context iContext) throws FrameworkException{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"getExistingSOConnections");
		Map<String, String> mapRelIds = new HashMap<>();
		try{
			
			String sRelSelectedOptions = PropertyUtil.getSchemaProperty(iContext, "relationship_SelectedOptions");
			DomainObject doSpec = DomainObject.newInstance(iContext, this.getObjectId(iContext));
			
			StringList slSelct = new StringList(2);
			slSelct.add("from["+sRelSelectedOptions+"].torel.id");
			// The filtered selectable limits the connections to targets that are a kind of
			// CONFIGURATION STRUCTURES; its data is read back under the unfiltered key below, the
			// same pattern as in setNewOptions.
			slSelct.add("from["+sRelSelectedOptions+"|torel.type.kindof[CONFIGURATION STRUCTURES]==TRUE].id");
			BusinessObjectWithSelect bosSpecSelectables = doSpec.select(iContext,slSelct);
			
			StringList slRelIds = bosSpecSelectables.getSelectDataList("from["+sRelSelectedOptions+"].torel.id");
			StringList slSO = bosSpecSelectables.getSelectDataList("from["+sRelSelectedOptions+"].id");
			
			if(null != slRelIds && slRelIds.size()>0){
			
				int iselRelSize = slRelIds.size();
				for(int i=0; i<iselRelSize; i++){
				
					// Pairs the two lists by index. If one targeted relationship id appears twice,
					// the last connection id wins.
					mapRelIds.put((String)slRelIds.get(i), (String)slSO.get(i));
				}
			}
			
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return mapRelIds;
	}
	
	/**
	 * Returns a map from Variant Parameter object id to its Selected Options connection id, using
	 * the selection limited to Variant Parameter targets and read back under the unfiltered keys.
	 */
	private Map<String, String> getExistingSOVPConnections(Context iContext) throws FrameworkException{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"getExistingSOVPConnections");
		Map<String, String> mapRelIds = new HashMap<>();
		try{
			
			String sRelSelectedOptions = PropertyUtil.getSchemaProperty(iContext, "relationship_SelectedOptions");		
			String sTypeVariantParameter = PropertyUtil.getSchemaProperty(iContext, "type_VariantParameter");
			
			StringList slSelct = new StringList();
			slSelct.add("from["+sRelSelectedOptions+"|to.type.kindof["+sTypeVariantParameter+"]==true].id");
			slSelct.add("from["+sRelSelectedOptions+"|to.type.kindof["+sTypeVariantParameter+"]==true].to.id");
			DomainObject doSpec = DomainObject.newInstance(iContext, this.getObjectId(iContext));
			BusinessObjectWithSelect bosSpecSelectables = doSpec.select(iContext,slSelct);
			
			List lsRelIds = bosSpecSelectables.getSelectDataList("from["+sRelSelectedOptions+"].id");
			List lsToIds = bosSpecSelectables.getSelectDataList("from["+sRelSelectedOptions+"].to.id");
			
			if(null != lsToIds && lsToIds.size()>0){
			
				int iselRelSize = lsToIds.size();
				for(int i=0; i<iselRelSize; i++){
				
					mapRelIds.put((String)lsToIds.get(i), (String)lsRelIds.get(i));
				}
			}
			
		}catch(Exception e){
			throw new FrameworkException(e);
			
		}
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return mapRelIds;
	}
	
	/**
	 * Brings Variant Parameter connections in line with the map of VP id to value. New ids are
	 * connected, existing ones get their value and optional status rewritten, and connected VPs
	 * missing from the map are disconnected, in that order. Returns true whenever no exception
	 * occurs.
	 */
	protected boolean updateVPValues(Context iContext, Map<String, String> mapParamValue, Map<String, Map<String, String>> mapOfAttributes) throws FrameworkException{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"updateVPValues");
		boolean bSuccess = false ;	
		ConfigTrace.Trace(CFGMDLCFGSPEC, "updating VP Values with their status: " + mapOfAttributes);
		try
		{				
			if(null!=mapParamValue && mapParamValue.size()>0)
			{
				
				VariantParameter vp = new VariantParameter();
				Set<String> slVpIds = mapParamValue.keySet();
				Map<String, String> mapVPIdRelPId = getExistingSOVPConnections(iContext);
				Set<String> sVPId = mapVPIdRelPId.keySet();
				//Identify the deleted VP IDs
				List<String> listDeletedCon = sVPId.stream().filter(s -> !slVpIds.contains(s)).collect(Collectors.toList());

				// Example: connected {V1: S1, V2: S2} and requested {V2, V3} give new [V3],
				// matched [V2] and deleted [V1].
				Map mpIds = getMatchedUnMatchedList(new ArrayList<String>(sVPId),new ArrayList<String>(slVpIds));
				List<String> alsNewSelOptIds =(List<String>)mpIds.get("new");
				List<String> alsMatchedSelOptIds =(List<String>)mpIds.get("matched");
				if(alsNewSelOptIds != null && alsNewSelOptIds.size()>0){
					Map<String,Map<String, String>> mapNewStatus = null;
					Map<String, String> mapNewValues = new HashMap<>();
					Iterator itr = alsNewSelOptIds.iterator();
					while(itr.hasNext()) {
						String id = (String)itr.next();
						mapNewValues.put(id, (String)mapParamValue.get(id));
						// A status map is passed on only for ids that have one; when no id has
						// one, null is passed.
						if(null != mapOfAttributes)
						{
							Map<String, String> mapStatus = mapOfAttributes.get(id);
							if(null != mapStatus){
								if(null == mapNewStatus){
									mapNewStatus = new HashMap<>();
								}
								mapNewStatus.put(id, mapStatus);
							}
						}
					}
					bSuccess = setNewVPValues(iContext, mapNewValues, mapNewStatus);
				}
				if(alsMatchedSelOptIds != null && alsMatchedSelOptIds.size()>0){
					Map<String, Map<String, String>> mapUpdateStatus = null;
					Map<String, String> mapUpdateValues = new HashMap<>();
					Iterator itr = alsMatchedSelOptIds.iterator();
					while(itr.hasNext()) {
						String id = (String)itr.next();
						// Matched entries are re-keyed by Selected Options connection id, the key
						// setUpdateVPValues expects.
						String relid =(String)mapVPIdRelPId.get(id);
						mapUpdateValues.put(relid, (String)mapParamValue.get(id));
						if(null != mapOfAttributes)
						{
							Map<String, String> mapStatus = mapOfAttributes.get(id);
							if(null != mapStatus){
								if(null == mapUpdateStatus){
									mapUpdateStatus = new HashMap<>();
								}
								mapUpdateStatus.put(relid, mapStatus);
							}
						}
					}
					
					bSuccess = setUpdateVPValues(iContext, mapUpdateValues, mapUpdateStatus);
				}
				if(null != listDeletedCon && listDeletedCon.size() >0){		
					String[] relIds= new String[listDeletedCon.size()];
					// Deleted VP ids become their Selected Options connection ids, which are then
					// disconnected.
					List alsRelIdsToRemove = listDeletedCon.stream().map(delId -> (String)mapVPIdRelPId.get(delId)).collect(Collectors.toList());
					GovernanceModelerCommon mdc = new GovernanceModelerCommon();
					mdc.disconnect(iContext, (String[]) alsRelIdsToRemove.toArray(new String[0]));	
					
				}	
			}
			}catch(Exception exc){
		
			exc.printStackTrace();
			throw new FrameworkException(exc);
		}
		bSuccess = true; 
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return bSuccess;
		
	}
	
	/**
	 * For each VP id, connects this object to the Variant Parameter with a Selected Options
	 * connection and adds the parameter interface to the connection. It then writes the interface
	 * min and max values copied from the VP, any status attributes, and finally the given value.
	 */
	private boolean setNewVPValues(Context iContext, Map<String, String> mapParamValue, Map<String, Map<String, String>> mapOfAttributes) throws FrameworkException{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"setNewVPValues");
		boolean bSuccess = false ;	
		
		try
		{				
			ConfigTrace.Trace(CFGMDLCFGSPEC, "adding new VP Values : " + mapParamValue);
			ConfigTrace.Trace(CFGMDLCFGSPEC, "adding new VP Values with their status: " + mapOfAttributes);
			if(null!=mapParamValue && mapParamValue.size()>0)
			{
				String sRelSelectedOptions = PropertyUtil.getSchemaProperty(iContext, "relationship_SelectedOptions");			
				String sVPValueAttrSuffix = ".Value";
				VariantParameter vp = new VariantParameter();
				Set slVpIds = mapParamValue.keySet();
				Iterator itrVPInfo = slVpIds.iterator();					
				String sVPId;
				while(itrVPInfo.hasNext()) 
				{							
					sVPId = (String)itrVPInfo.next();
					ConfigTrace.Trace(CFGMDLCFGSPEC,"adding new VP Value for Variant Parameter: " + sVPId);
					// One instance is reused and re-pointed at each VP id in turn.
					vp.setId(sVPId);
					String sVPInterface = vp.getInterface(iContext, null);
					StringList slPower = new StringList(2);
					// For an interface named X, the attributes are X.MaxValue and X.MinValue, read
					// from the Variant Parameter object and copied to the connection.
					String sAttrMax = sVPInterface + ".MaxValue";
					String sAttrMin = sVPInterface + ".MinValue";
					slPower.add("attribute["+sAttrMax+"]");
					slPower.add("attribute["+sAttrMin+"]");                   
					Map mMAXMINValues = vp.getInfo(iContext, slPower);							
					Map mVpAtrVal = new HashMap();
					mVpAtrVal.put(sAttrMax, (String)mMAXMINValues.get("attribute["+sAttrMax+"]"));
					mVpAtrVal.put(sAttrMin, (String)mMAXMINValues.get("attribute["+sAttrMin+"]"));
					
					// adding parameter to PC
					DomainRelationship doRelObj = DomainRelationship.connect(iContext, DomainObject.newInstance(iContext, this.getObjectId(iContext)), sRelSelectedOptions, vp);
						
					ConfigTrace.Trace(CFGMDLCFGSPEC,"doRelObj - relId: "+ doRelObj.getName());
					if (null != doRelObj)
					{
						ConfigTrace.Trace(CFGMDLCFGSPEC,"add parameter interface to the new established connection: " + sVPInterface);
						// The interface must be on the connection before its attributes can be
						// written there.
						doRelObj.addBusinessInterface(iContext, new BusinessInterface(sVPInterface, null));
						if(null != mapOfAttributes){
							Map mapAttr = mapOfAttributes.get(sVPId);
							if(null != mapAttr){
								ConfigTrace.Trace(CFGMDLCFGSPEC,"Set VP " + sVPId + " with status: " + mapAttr);
								// The status attributes are put after the min and max values, so a
								// status entry with the same name replaces them.
								mVpAtrVal.putAll(mapAttr);
							}
							
						}
						ConfigTrace.Trace(CFGMDLCFGSPEC,"setting default max min values from interface to rel: "+ mVpAtrVal);
						doRelObj.setAttributeValues(iContext, mVpAtrVal);
						String strSetAttr = sVPInterface + sVPValueAttrSuffix;
						String strValToSet = mapParamValue.get(sVPId);
						ConfigTrace.Trace(CFGMDLCFGSPEC,"setting given VP value: " + strValToSet);
						// The value is written last, as X.Value for interface X, on its own after
						// the other attributes.
						doRelObj.setAttributeValue(iContext, strSetAttr, strValToSet);
					}
				}
				}
			}catch(Exception exc){
		
			exc.printStackTrace();
			throw new FrameworkException(exc);
		}
		bSuccess = true; 
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return bSuccess;
		
	}
	
	/**
	 * The keys are Selected Options connection ids. Each connection's interface is read from the
	 * connection itself, and X.Value is written for interface X. When a status map exists for that
	 * connection, the value is put into that map, which changes the caller's map, and all are
	 * written together.
	 */
	private boolean setUpdateVPValues(Context iContext, Map<String, String> mapParamValue, Map<String, Map<String, String>> mapNewSelectedOptions) throws FrameworkException{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"setUpdateVPValues");
		ConfigTrace.Trace(CFGMDLCFGSPEC, "updating VPs with their value : " + mapParamValue);
		ConfigTrace.Trace(CFGMDLCFGSPEC,"updating VPs with their status: " + mapNewSelectedOptions);
		
		boolean bSuccess = false ;	
		String vpValueAttr = "";
		if(null!=mapParamValue && mapParamValue.size()>=1)
		{
			
			try{					
				Set slVpIdsRelIds = mapParamValue.keySet();
				Iterator itrVPInfo = slVpIdsRelIds.iterator();					
				String relId;
				String vpAtrVal;
				vpValueAttr = "";					
				VariantParameter vp = new VariantParameter();
				while(itrVPInfo.hasNext()) 
				{
					Map mapAttr = null;
					relId   = (String)itrVPInfo.next();
					vpAtrVal = (String)mapParamValue.get(relId);
					String strSetAttr = "";
					vpValueAttr = vp.getInterface(iContext, relId);
					ConfigTrace.Trace(CFGMDLCFGSPEC,"setUpdateVPValues - sVPInterface="+vpValueAttr+"     value="+vpAtrVal);
					if(null != mapNewSelectedOptions){
						mapAttr=mapNewSelectedOptions.get(relId);	
					}
					if(null != mapAttr ){
						strSetAttr = vpValueAttr + VALUE_SUFFIX;						
						mapAttr.put(strSetAttr, vpAtrVal);					
						DomainRelationship.newInstance(iContext, relId).setAttributeValues(iContext, mapAttr);

					} else{
						strSetAttr = vpValueAttr + VALUE_SUFFIX;
						DomainRelationship.newInstance(iContext, relId).setAttributeValue(iContext, strSetAttr, vpAtrVal);
					}
				}

				}catch(Exception exc){
				throw new FrameworkException(exc);
			}
			bSuccess = true;
			ConfigTrace.TraceOut(CFGMDLCFGSPEC);
			return bSuccess;
		}
		// Returns false for a null or empty value map, without any change.
		return bSuccess;
	}
	/**
	 * Linear search returning the first index whose element equals item, or -1. Example: ["a",
	 * "b"] with "b" gives 1. A null item fails on equals once the list has at least one element.
	 */
	private int findIndex(List<String> list, String item){
		int itemIndex = -1;		
		for(int i = 0; i< list.size(); i++){			
			if(item.equals(list.get(i)))
				return i;
		}		
		return itemIndex;
	}
	/**
	 * Builds the selectables to get the VP attribute values
	 *
	 * @param alParamIDs the VP interface names
	 * @return StringList of the value, unit and input selectables of each VP value attribute
	 * @throws FrameworkException
	 * @exclude
	 */
	private StringList buildVPAttributeSelects(List<String> alParamIDs) throws FrameworkException
	{
		StringList slResult = new StringList();
		String strAttrPrefix = "attribute[";
		String strValueSuffix = VALUE_SUFFIX +"].";

		Set<String> setAttrAdded = new HashSet<>();

		for(String strParamId : alParamIDs){

			if(!setAttrAdded.contains(strParamId)){
				setAttrAdded.add(strParamId);
				slResult.add(strAttrPrefix + strParamId + strValueSuffix + "value");
				slResult.add(strAttrPrefix + strParamId + strValueSuffix + "dbunit");
				slResult.add(strAttrPrefix + strParamId + strValueSuffix + "dbvalue");
				slResult.add(strAttrPrefix + strParamId + strValueSuffix + "inputunit");
				slResult.add(strAttrPrefix + strParamId + strValueSuffix + "inputvalue");
			}
		}
		return slResult;
	}

	/**
	 * Builds a list of maps, each map representing a Variant Parameter selected in the context
	 * Configuration Specification.
	 * Each map key contains these values:
	 * "physicalid"
	 * "relPID"
	 * "dimension"
	 * "value"
	 * "dbunit"
	 * "dbvalue"
	 * "inputunit"
	 * "inputvalue"
	 * "configurationSelectionCriteria"
	 * "sequenceOrder"
	 * "configurationSelectionstatus"
	 *
	 * @param iContext the matrix context
	 * @return MapList of maps, each map representing a VariantParameter including values
	 * @throws FrameworkException
	 * @exclude
	 */
	public MapList getVariantParameters(Context iContext) throws FrameworkException {

		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"getVariantParameters");
		MapList mVPList = new MapList();
		try{
			String KEY_ATTR = "dimension";
			String VALUE_ATTR = "value";
			String OBJECT_PHY_ID_ATTR = "physicalid";
			String REL_PHY_ID_ATTR	= "relPID";                                      
			String DB_UNIT_ATTR = "dbunit";
			String DB_VALUE_ATTR = "dbvalue";
			String INPUT_UNIT_ATTR = "inputunit";
			String INPUT_VALUE_ATTR = "inputvalue";
			// selectables are filtered on Variant Parameters, their data comes back under the unfiltered key
			String SELECT_VP_FILTER = "from[Selected Options|to.type.kindof[Variant Parameter]==true]";
			String SELECT_VP_RESULT = "from[Selected Options]";
			String SELECT_CONFIGURATION_SELECTED_STATUS =	".attribute[Configuration Selection Status]";
			String SELECT_PHYSICAL_ID =  ".to.physicalid";
			String RELPIDattr = ".physicalid";
			String SELECT_VPARAMETER_INTERFACE = ".to.interface";
			String SELECT_VPARAMETER_CONFIGURATION_SELECTION_CRITERIA = ".to.to[Configuration Features].attribute[Configuration Selection Criteria]";
			String SELECT_VPARAMETER_SEQUENCE_ORDER = ".to.to[Configuration Features].attribute[Sequence Order]";
			StringList slObjInfo = new StringList(6);
			slObjInfo.add(SELECT_VP_FILTER + SELECT_CONFIGURATION_SELECTED_STATUS);
			slObjInfo.add(SELECT_VP_FILTER + SELECT_VPARAMETER_INTERFACE);
			slObjInfo.add(SELECT_VP_FILTER + SELECT_PHYSICAL_ID);
			slObjInfo.add(SELECT_VP_FILTER + RELPIDattr);
			slObjInfo.add(SELECT_VP_FILTER + SELECT_VPARAMETER_CONFIGURATION_SELECTION_CRITERIA);
			slObjInfo.add(SELECT_VP_FILTER + SELECT_VPARAMETER_SEQUENCE_ORDER);

			// The selectables use the filtered form, and their data is read back below under the
			// unfiltered keys, as the comment above says.
			BusinessObjectWithSelect boWithSelect = this.select(iContext,slObjInfo);		

			if (null != boWithSelect){
				StringList slConfigurationSelectionStatus = boWithSelect.getSelectDataList(SELECT_VP_RESULT + SELECT_CONFIGURATION_SELECTED_STATUS);
				StringList slVPName = boWithSelect.getSelectDataList(SELECT_VP_RESULT + SELECT_VPARAMETER_INTERFACE);
				StringList slParamId = boWithSelect.getSelectDataList(SELECT_VP_RESULT + SELECT_PHYSICAL_ID);
				StringList slRelID = boWithSelect.getSelectDataList(SELECT_VP_RESULT + RELPIDattr);
				StringList slVParameterAttrSelectionCriteria = boWithSelect.getSelectDataList(SELECT_VP_RESULT + SELECT_VPARAMETER_CONFIGURATION_SELECTION_CRITERIA);
				StringList slVParameterAttrSeqOrder = boWithSelect.getSelectDataList(SELECT_VP_RESULT + SELECT_VPARAMETER_SEQUENCE_ORDER);
				
				if (slVPName != null && slVPName.size() > 0){
									
					StringList slSelectRel = buildVPAttributeSelects(slVPName);					
					// One bulk read over all VP connections. The loop takes result i to match
					// slRelID, slVPName and the other lists at index i.
					MapList mlVPAttribute = DomainRelationship.getInfo(iContext,(String[])slRelID.toArray(new String[slRelID.size()]), slSelectRel);
					int nSize = mlVPAttribute.size();
					for(int i=0;i< nSize; i++){
						
						Map mp = (Map)mlVPAttribute.get(i);
						String sVPInterfaceName 	= (String)slVPName.get(i);
						Map mVP = new HashMap();					
						// The "dimension" key is the interface name with its first three
						// characters removed; a name shorter than three characters makes substring
						// throw.
						String sVPKey = sVPInterfaceName.substring(3, sVPInterfaceName.length());
						mVP.put(KEY_ATTR,sVPKey);
						mVP.put(OBJECT_PHY_ID_ATTR,(String)slParamId.get(i));
						mVP.put(REL_PHY_ID_ATTR,(String) slRelID.get(i));
						
						mVP.put(VALUE_ATTR,(String) mp.get("attribute[" + sVPInterfaceName + VALUE_SUFFIX + "].value"));
						mVP.put(DB_UNIT_ATTR,(String) mp.get("attribute[" + sVPInterfaceName + VALUE_SUFFIX + "].dbunit"));
						mVP.put(DB_VALUE_ATTR,(String) mp.get("attribute[" + sVPInterfaceName + VALUE_SUFFIX + "].dbvalue"));
						mVP.put(INPUT_UNIT_ATTR,(String) mp.get("attribute[" + sVPInterfaceName + VALUE_SUFFIX + "].inputunit"));
						mVP.put(INPUT_VALUE_ATTR,(String) mp.get("attribute[" + sVPInterfaceName + VALUE_SUFFIX + "].inputvalue"));
						mVP.put("configurationSelectionCriteria",(String) slVParameterAttrSelectionCriteria.get(i));
						mVP.put("sequenceOrder",(String) slVParameterAttrSeqOrder.get(i));
						mVP.put("configurationSelectionstatus",(String) slConfigurationSelectionStatus.get(i));
						mVPList.add(mVP);
					}
					}
			}
			}catch(Exception exe){
			throw new FrameworkException(exe);
		}
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return mVPList;
		}
	
	/**
	 * Gets the Configuration Specification selected options 
	 * with the specified filter (optional), and optionally the variant parameters associated.
	 * @param iContext
	 * @param sFilterExpression : filter expression for the feature structure, default is empty filter
	 * @param bIncludeVariantParameter for true get Variant Parameters included, otherwise do not get Variant Parameters.    
	 * @return Map with key "options" containing the selected options MapList and "variantParameters" containing the list of VP
	 * @throws FrameworkException
	 * @exclude
	 */
	
	public Map getSelectedOptions(Context iContext, String sFilterExpression, boolean bIncludeVariantParameter) throws FrameworkException {
		// Returns "options", always present, and "variantParameters", present only when asked for,
		// both read inside one read transaction.
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"getSelectedOptions");
		ConfigTrace.Trace(CFGMDLCFGSPEC,"sFilterExpression="+sFilterExpression);
		ConfigTrace.Trace(CFGMDLCFGSPEC,"bIncludeVariantParameter="+bIncludeVariantParameter);
		
		Map mpResult = new HashMap();
		boolean bTransactionIsOpen = false; 
		long nTime1 = System.currentTimeMillis();

		try{
			// This is a read transaction. The finally block aborts it only when it was not
			// committed.
			ContextUtil.startTransaction(iContext, false);

			bTransactionIsOpen = true;
			mpResult.put("options", getSelectedOptions(iContext, sFilterExpression));
			if (bIncludeVariantParameter){
				mpResult.put("variantParameters", getVariantParameters(iContext));
			}
			ContextUtil.commitTransaction(iContext);
			bTransactionIsOpen = false;
		}catch(Exception exc){
			throw new FrameworkException(exc);
		}finally {
		    if (bTransactionIsOpen){
				ContextUtil.abortTransaction(iContext);	
			}
		}
		long nTime2 = System.currentTimeMillis();
		ConfigTrace.Trace(CFGMDLCFGSPEC,"getSelectedOptions with VP - Time(ms) = "+ (nTime2 - nTime1));
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return mpResult;
	}

	/**
	 * Check and remove VPs not attached to the context product without spawning a transaction
	 * 
	 * @param context
	 * @throws FrameworkException
	 * @exclude
	 */
	protected void checkAndRemoveVPs(Context context) throws FrameworkException
	{
      ConfigTrace.TraceIn(CFGMDLCFGSPEC,"checkAndRemoveVPs");

      try
      {
    	  //get Context Product Id
    	  String txContextMVPid = this.getInfo(context,  "to[Product Configuration].from.physicalid");
    	  ConfigTrace.Trace(CFGMDLCFGSPEC,"checkAndRemoveVPs - context MV PID="+txContextMVPid);
    	  
    	  //get context Product VPs
    	  Map productMap = new Product(txContextMVPid).getModelDetails(context, null);
   	      String txProductPid = (String)productMap.get("physicalid");
    	  List<Map<String,String>> lsContextVPList = new Model(txProductPid).getVariantParameterValues(context, txContextMVPid);

    	  //build array of connected product VP pids
    	  List<String> lsContextVPPids = new ArrayList<>();

    	  for(Map mVP : lsContextVPList){
    		  lsContextVPPids.add((String)mVP.get("physicalid"));
    	  }
    	  
    	  ConfigTrace.Trace(CFGMDLCFGSPEC,"checkAndRemoveVPs - VPs attached to context product="+lsContextVPPids);
    	  
    	  //Get existing VPs attached in the product configuration
   		  MapList lsExistingVPs = getVariantParameters(context);
   		 
   		  // Disconnects every VP connection of this specification whose VP physical id is not
   		  // attached to the model version. If none are attached, all VP connections go. No
   		  // transaction is opened here, so the removals belong to the caller's transaction.
   		  if(lsExistingVPs != null && lsExistingVPs.size() > 0){
   			
   			  List<String> lsDisconnectVPsRelPids = new ArrayList<>();
   			   			
   			  for(Iterator itr = lsExistingVPs.iterator(); itr.hasNext();){
   				  Map mVPInfo = (Map) itr.next();
   				  String sPid = (String)mVPInfo.get("physicalid");
   				  String sRelPid = (String)mVPInfo.get("relPID");
   				  
	   			  //if the contextVPArray does NOT have the VPs existing in PC, get the Rel Pid and disconnect it
	   			  if(!lsContextVPPids.contains(sPid)){
	   				lsDisconnectVPsRelPids.add(sRelPid); 
	   			  }
   			  }
   			  ConfigTrace.Trace(CFGMDLCFGSPEC,"checkAndRemoveVPs - remove VPs in PC not attached to context product="+lsDisconnectVPsRelPids);

   			  if(lsDisconnectVPsRelPids.size() > 0)
   				DomainRelationship.disconnect(context,  (String[])lsDisconnectVPsRelPids.toArray(new String[0]));
   		  }
    	  
      }catch(Exception exc) {
      	  throw new FrameworkException(exc);
      }
      
      ConfigTrace.TraceOut(CFGMDLCFGSPEC);
    }
	
	
	/**
	 * Builds a tree of selected items: one map per selected feature with a "children" list of its
	 * selected options, each carrying name, physical id and selection status. It works by walking
	 * the product structure expansion, which is taken to list each feature directly followed by
	 * its options.
	 */
	private MapList getSelectedOptions(Context iContext) throws FrameworkException 
	{	
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"getSelectedOptions");
		MapList mlSEOptions = new MapList();          
		// selected feature/option physical id -> selection status
		Map hmSelectedPC = new HashMap();
		String sStructKey = "children";
		int  iRecurseLevel= 0;
		int  iExpandLevel = 0;
		String sConfigurationFeatureTypes = PropertyUtil.getSchemaProperty("type_CONFIGURATIONFEATURES");
		String sRelProductConfig 				= PropertyUtil.getSchemaProperty(iContext, "relationship_ProductConfiguration");
		String sTypeConfigurationFeature			= PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature");
		String sTypeConfigurationOption			= PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationOption");
		String sRelSelectedOptions               = PropertyUtil.getSchemaProperty(iContext, "relationship_SelectedOptions");
		String sRelConfigurationStructures       = PropertyUtil.getSchemaProperty(iContext, "relationship_CONFIGURATIONSTRUCTURES");
		String sAttrConfigurationSelectionStatus = PropertyUtil.getSchemaProperty(iContext, "attribute_ConfigurationSelectionStatus");

		// The feature and option type lists include the base types themselves, so objects of
		// exactly those types are recognized as well as subtypes.
		StringList slConfigurationFeatureRelease = getChildrenTypes(iContext,sTypeConfigurationFeature);
		
		if(!slConfigurationFeatureRelease.contains(sTypeConfigurationFeature)){
			slConfigurationFeatureRelease.add(sTypeConfigurationFeature);
		}
		ConfigTrace.Trace(CFGMDLCFGSPEC,"featureChildTypes="+slConfigurationFeatureRelease);
		
		StringList slConfigurationOptionRelease = getChildrenTypes(iContext,sTypeConfigurationOption);
		if(!slConfigurationOptionRelease.contains(sTypeConfigurationOption)){
			slConfigurationOptionRelease.add(sTypeConfigurationOption);
		}
		ConfigTrace.Trace(CFGMDLCFGSPEC,"optionChildTypes="+slConfigurationOptionRelease);

		StringList slSelectConfigOptions = new StringList(3);		
		slSelectConfigOptions.add("to["+ sRelProductConfig +"].from.physicalid");
		slSelectConfigOptions.add("from["+ sRelSelectedOptions +"|torel.type.kindof["+ sRelConfigurationStructures +"]==TRUE].torel.to.physicalid");
		slSelectConfigOptions.add("from["+ sRelSelectedOptions +"|torel.type.kindof["+ sRelConfigurationStructures +"]==TRUE].attribute["+ sAttrConfigurationSelectionStatus +"]");
		try {
			BusinessObjectWithSelect bowsModelProduct = select(iContext, slSelectConfigOptions);
			StringList slMVPid = bowsModelProduct.getSelectDataList("to["+ sRelProductConfig +"].from.physicalid");
			StringList slCOPid = bowsModelProduct.getSelectDataList("from["+ sRelSelectedOptions +"].torel.to.physicalid");
			StringList slCfgSelStatus = bowsModelProduct.getSelectDataList("from["+ sRelSelectedOptions +"].attribute["+ sAttrConfigurationSelectionStatus +"]");
			ConfigTrace.Trace(CFGMDLCFGSPEC,"slMVPid="+slMVPid);
			ConfigTrace.Trace(CFGMDLCFGSPEC,"slCOPid="+slCOPid);
			ConfigTrace.Trace(CFGMDLCFGSPEC,"slCfgSelStatus="+slCfgSelStatus);
			if(slCOPid != null && slCOPid.size() > 0)
			{
				int nSize = slCOPid.size();
				for(int i=0;i<nSize;i++)
				{
					hmSelectedPC.put((String)slCOPid.get(i),(String)slCfgSelStatus.get(i)); 
				}
			}
			ConfigTrace.Trace(CFGMDLCFGSPEC,"SelectedCriteria="+hmSelectedPC);
			String sFilterExpression = "";
			StringList slObjectSelects = new StringList(3);
			slObjectSelects.add("physicalid");
			slObjectSelects.add("type");
			slObjectSelects.add("name");
			StringList slRelSelectables = new StringList(1);
			slRelSelectables.add("physicalid[connection]");
			StringBuilder sbRelPattern = new StringBuilder();
			sbRelPattern.append(sRelConfigurationStructures);
			StringBuilder sbTypePattern = new StringBuilder();
			sbTypePattern.append(sConfigurationFeatureTypes);
			DomainObject domainObj = new DomainObject(this.getContextProductObjectId(iContext));

			// Expands the context product along the structure relationships, with recurse level 0
			// and a limit of 1000 objects; the result order is what the feature-then-options scan
			// below relies on.
			MapList mlExpandMapList = domainObj.getRelatedObjects(iContext, sbRelPattern.toString(),
							   									  sbTypePattern.toString(),
							   									  slObjectSelects,
							   									  slRelSelectables,
							   									  false,
							   									  true,
							   									  (short) iRecurseLevel,
							   									  null,
							   									  null,
							   									  (short)iExpandLevel,
							   									  true,
							   									  false,
							   									  (short)1000,
							   									  null,
							   									  null,
							   									  null,
							   									  "",
							   									  sFilterExpression,
							   									  (short)0);
					
			ConfigTrace.Trace(CFGMDLCFGSPEC,"ConfigStructure="+mlExpandMapList);
			ConfigTrace.Trace(CFGMDLCFGSPEC,"ConfigStructure size="+mlExpandMapList.size());
			if (mlExpandMapList != null) 
				{
					for (int i = 0; i < mlExpandMapList.size(); i++) {
					Map mLevel0Obj = (Map) mlExpandMapList.get(i);
					String strLevel0Type = (String)mLevel0Obj.get("type");
					ConfigTrace.Trace(CFGMDLCFGSPEC,"Parent="+mLevel0Obj);
							
					if(slConfigurationFeatureRelease.contains(strLevel0Type))
					{
						ConfigTrace.Trace(CFGMDLCFGSPEC,"Processing parent="+i);
						Map mFeatureMap= new HashMap();									
						String sParentPID = (String)mLevel0Obj.get("physicalid");
						ConfigTrace.Trace(CFGMDLCFGSPEC,"parent pid="+sParentPID);
						
						if(hmSelectedPC.get(sParentPID)!=null){
							mFeatureMap.put("physicalid",sParentPID);
							mFeatureMap.put("name",(String)mLevel0Obj.get("name"));
							mFeatureMap.put(sAttrConfigurationSelectionStatus,(String)hmSelectedPC.get(sParentPID));							
							mFeatureMap.put(sStructKey, new ArrayList());
													
							mlSEOptions.add(mFeatureMap);
														
							// Scans the options that follow a selected feature. Example: expansion
							// [F1, O1, O2, F2, O3] with F1, O2 and F2 selected gives F1 with
							// children [O2] and F2 with none.
							for (int j = i+1; j < mlExpandMapList.size(); j++) {
								ConfigTrace.Trace(CFGMDLCFGSPEC,"Processing child="+j);
								Map mLevel1Obj = (Map) mlExpandMapList.get(j);
								String strLevel1Type = (String)mLevel1Obj.get("type");
								
								ConfigTrace.Trace(CFGMDLCFGSPEC,"child="+mLevel1Obj);
								if(!slConfigurationOptionRelease.contains(strLevel1Type))
								{
									// Sets i to the index before the next feature, so the outer
									// loop's increment lands on that feature next.
									i=j-1;
									break;
								}
								String sChildPID = (String)mLevel1Obj.get("physicalid");
								ConfigTrace.Trace(CFGMDLCFGSPEC,"child pid="+sChildPID);
								if(hmSelectedPC.get(sChildPID)!=null)
								{
									List alOptions = (ArrayList)mFeatureMap.get(sStructKey);
									ConfigTrace.Trace(CFGMDLCFGSPEC,"listOptions="+alOptions);
									Map mOptionMap= new HashMap();
									mOptionMap.put("physicalid",sChildPID);
									mOptionMap.put("name",(String)mLevel1Obj.get("name"));
									mOptionMap.put(sAttrConfigurationSelectionStatus,(String)hmSelectedPC.get(sChildPID));										
										
									alOptions.add(mOptionMap );
												
								}
								// When the scan reaches the last entry, i jumps there and the
								// outer loop ends.
								if(j == mlExpandMapList.size()-1)
								{
									i = j;
								}
							}
						}
					}
				} 
					
			}
				
			
		} catch (Exception e) {
			// Only the message of the cause is kept in the new exception.
			throw new FrameworkException(e.getMessage());
		}
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return mlSEOptions;
	}

	/**
	 * Returns the physical ids of the relationships targeted by this object's Selected Options
	 * connections whose kind matches the given relationship name; an empty list when there are
	 * none.
	 */
	private List<String> getSelectedOptionRelPIDs(Context context, String relationshipName) throws Exception{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"getSelectedOptionRelPIDs");
		List<String> result = new ArrayList<String>();
		
		try{
			String sSelectedOptionsRelName = PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions");
			String sConfigStructureRelName = PropertyUtil.getSchemaProperty(context, "relationship_CONFIGURATIONSTRUCTURES");
			
			String sSelect1 = "from["+sSelectedOptionsRelName+"|torel.type.kindof["+relationshipName+"]].torel.physicalid";
			String sSelect2 = "from[" + sSelectedOptionsRelName + "].torel.physicalid";
			
			StringList slSelect1 = new StringList(1);
			slSelect1.add(sSelect1);
			String sId = this.getObjectId(context);
			List<String> listId = new ArrayList<String>();
			listId.add(sId);
			Map mSelectMap = new HashMap(1);
			// Tells getBusDetails to read the filtered selectable back under the unfiltered key
			// sSelect2.
			mSelectMap.put(sSelect1, sSelect2);
			Map busMapList = getBusDetails(context, listId, slSelect1, mSelectMap, false);
			ConfigTrace.Trace(CFGMDLCFGSPEC,"busMapList="+busMapList);
			
			Map mpIDs = (Map) busMapList.get(sId);
			if(null != mpIDs){
				StringList slRelPIDs = (StringList) mpIDs.get(sSelect2);
				if(null != slRelPIDs){
					result.addAll(slRelPIDs);
				}
			}
		}catch(Exception e){
			throw new Exception(e);
		}finally{
			ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		}
		
		return result;
	}
	
	/**
	 * Reads, as the user agent, the toFamilyId values reachable from this specification through
	 * isVersionOf and hasSemanticVersion, joined with "|". Returns true when this object's
	 * physical id occurs anywhere in that text as a substring; an empty object id gives false.
	 */
	protected boolean hasDerivative(Context iContext) throws FrameworkException{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"hasDerivative");
		boolean bDerivateSpecHasDerivative = false;	
		boolean bIsContextPushed = false;
		try{
			String vScope = getObjectId(iContext);
			ConfigTrace.Trace(CFGMDLCFGSPEC,"context cfgSpecID="+vScope);
			if(isNullOrEmpty(vScope)){
				ConfigTrace.TraceOut(CFGMDLCFGSPEC);
				return false;			
			}

			ContextUtil.pushContext(iContext, PropertyUtil.getSchemaProperty(iContext, "person_UserAgent"), "", "");
			bIsContextPushed = true; 

			vScope 		=  MqlUtil.mqlCommand(iContext,"print bus $1 select $2 dump $3", new String[]{vScope,"from[isVersionOf].to.from[hasSemanticVersion].attribute[hasSemanticVersion.toFamilyId]","|"});

			ConfigTrace.Trace(CFGMDLCFGSPEC,"Cfg Spec Obj's toFamilyIds: " + vScope);

			// Pops the context right after the read, so the physical id lookup below runs as the
			// calling user. The finally block pops only when an exception struck while the context
			// was still pushed.
			if(bIsContextPushed){
				ContextUtil.popContext(iContext);
				bIsContextPushed  = false;
			}

			if(null != vScope && !vScope.isEmpty() && vScope.indexOf(DomainObject.newInstance(iContext, getObjectId(iContext)).getInfo(iContext, "physicalid"))>=0)
			{
				bDerivateSpecHasDerivative = true;
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		finally{
			if (bIsContextPushed)
				ContextUtil.popContext(iContext);

		}
		ConfigTrace.Trace(CFGMDLCFGSPEC,"hasDerivative="+bDerivateSpecHasDerivative);
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return bDerivateSpecHasDerivative;
	}
	
	
	
	/**
	 * Returns the physical id of the object linked through Product Configuration whose type is a
	 * kind of Products. If there is none, it tries the object linked through Feature Product
	 * Configuration, and it throws when both give nothing.
	 */
	public String getContextProductObjectId(Context iContext) throws FrameworkException{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"getContextProductObjectId");
		String ctxMV = "";
		try{
			String sProductObjectSelect = "to[" + PropertyUtil.getSchemaProperty(iContext, "relationship_ProductConfiguration") + "|from.type.kindof[" + PropertyUtil.getSchemaProperty(iContext, "type_Products") + "]].from.physicalid";
			ctxMV = MqlUtil.mqlCommand(iContext, "print bus $1 select $2 dump", new String[]{this.getObjectId(iContext), sProductObjectSelect});
			if(isNullOrEmpty(ctxMV)){
				
				String msg = "There is no parent Model Version context associated for Configuration Specification";
				ConfigTrace.Trace(CFGMDLCFGSPEC,msg);
				
				// fall back to the object connected through Feature Product Configuration
				sProductObjectSelect = "to[" + PropertyUtil.getSchemaProperty(iContext, "relationship_FeatureProductConfiguration") + "].from.physicalid";
				ctxMV = MqlUtil.mqlCommand(iContext, "print bus $1 select $2 dump", new String[]{this.getObjectId(iContext), sProductObjectSelect});
				if(isNullOrEmpty(ctxMV))
					throw new FrameworkException(msg);
				
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLCFGSPEC,"context model vesion="+ctxMV);
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
		return ctxMV;
	}
	
	

	/**
	 * Points this specification's Selected Options connections at the matching feature connections
	 * of another model version. Every selected item is first checked against the target's
	 * structure, so nothing is changed unless all of them are found. No transaction is opened
	 * here; the caller's transaction applies.
	 */
	protected void moveSelectedOptionsToNewParent(Context iContext, String sNewMVPID) throws FrameworkException
	{
		ConfigTrace.TraceIn(CFGMDLCFGSPEC,"moveSelectedOptionsToNewParent");
		try
		{

			MapList mlSelectOptions ;
			if (!isNullOrEmpty(sNewMVPID))
			{
				String filterCompiledBinary = new DomainObject(sNewMVPID).getInfo(iContext, "attribute[Filter Compiled Form]");
				ConfigTrace.Trace(CFGMDLCFGSPEC, "Target MV Filter Binary=" + filterCompiledBinary);

				// The target must have a compiled filter binary; its structure is expanded with
				// that binary.
				if(isNullOrEmpty(filterCompiledBinary))
				{
					String errMessage = EnoviaResourceBundle.getProperty(iContext, "CfgDictionaryMdlStringResource", iContext.getLocale(), "CfgDictionaryMdl.Error.FilterCompiledBinary.NotExist");
					throw new FrameworkException(errMessage);
				}
				// A null filter takes the unfiltered path of the public getSelectedOptions, so
				// entries carry "name[connection]", "id[connection]" and the Selected Options
				// connection physical id.
				mlSelectOptions = getSelectedOptions(iContext,null);
				ConfigTrace.Trace(CFGMDLCFGSPEC,"SelectOptions="+mlSelectOptions);
				if(null!=mlSelectOptions && mlSelectOptions.size()>0)
				{
					StringList selectList = new StringList(2);
					selectList.add("physicalid");
					selectList.add("type");
					StringList selectRelStmts = new StringList(1);
					selectRelStmts.add("physicalid[connection]");
					
					// exclude the obsolete Configuration Features
					String strWhereClause = "(current != "+PropertyUtil.getSchemaProperty(iContext,"policy",PropertyUtil.getSchemaProperty(iContext, "policy_ConfigurationFeature"),"state_Obsolete")+")";
					Product targetProduct = new Product(sNewMVPID);//target MV object
					MapList mlCFOptions = targetProduct.getCfgFeatureStructure(iContext,selectList ,selectRelStmts,strWhereClause ,"",filterCompiledBinary, (short)0,false);
					ConfigTrace.Trace(CFGMDLCFGSPEC,"TARGET Dictionary="+mlCFOptions);
					
					Map aCompMap;
					Map aRelMap;
					String sType;
					PropertyUtil.getSchemaProperty(iContext, "type_ConfigurationFeature");
					String  sRelConfigurationFeatures=PropertyUtil.getSchemaProperty(iContext,"relationship_ConfigurationFeatures");
					String sSELECT_RELATIONSHIP_PHYSICAL_ID = "relationship["+PropertyUtil.getSchemaProperty(iContext,"relationship_SelectedOptions")+"].physicalid";

					HashMap mMTFIdCfRelId = new HashMap();

					int iMapSize = mlCFOptions.size();
					StringList slCFPIDs = new StringList(iMapSize);
					for(int i=0;i<iMapSize;i++)
					{
						aCompMap = (Map)(mlCFOptions.get(i));
						String sCFPID = (String)aCompMap.get("physicalid");
						sType = (String)aCompMap.get("type");
						slCFPIDs.add(sCFPID);
					}
					ConfigTrace.Trace(CFGMDLCFGSPEC,"Dictionary objectPIDs="+slCFPIDs);		  	  	  	
					ConfigTrace.Trace(CFGMDLCFGSPEC,"mMTFIdCFRelId="+mMTFIdCfRelId);
					
					String sPhyIdOfSelectedMTF;
					int iSelectedOptionsSize = mlSelectOptions.size();
					for(int i=0;i<iSelectedOptionsSize;i++)
					{
						aCompMap = (Map)(mlSelectOptions.get(i));
						sPhyIdOfSelectedMTF = (String)aCompMap.get("physicalid");
						// Any selected feature or option missing from the target structure stops
						// the move with a localized error before any connection is changed.
						if(!slCFPIDs.contains(sPhyIdOfSelectedMTF))
						{
							String sError = EnoviaResourceBundle.getProperty(iContext, "CfgDictionaryMdlStringResource", iContext.getLocale(),"CfgDictionaryMdl.Error.SelectedOptionNotInDictionary") ;
							throw new FrameworkException( sError );
						}
					}

					for(int i=0;i<iSelectedOptionsSize;i++)
					{
						aCompMap = (Map)(mlSelectOptions.get(i));						

						String strMfCPhyID2BeAccessed = "";
						String strRelId2BeAccessed = (String)aCompMap.get("id[connection]");
						
						// Only entries reached through a Configuration Features connection are
						// moved; option selections keep pointing where they were.
						if (GovernanceModelerCommon.isKindOfRelType(iContext, (String)aCompMap.get("name[connection]"),sRelConfigurationFeatures))
						{
							strMfCPhyID2BeAccessed = (String)aCompMap.get("physicalid");										
							for (int m = 0; m < iMapSize;m++) 
							{
								aRelMap = (Map)(mlCFOptions.get(m));										
								// Matches a target structure entry holding the selected object's
								// physical id under any key. The first match wins and its
								// connection physical id becomes the new target.
								if(aRelMap.containsValue(strMfCPhyID2BeAccessed))
								{
									String strTypeFromCFOpt = (String)aRelMap.get("physicalid[connection]");
									String strToRelId = (String)aCompMap.get(sSELECT_RELATIONSHIP_PHYSICAL_ID);
									String strCommand = "mod connection $1 torel $2 select $3 dump;";
									// Re-points the existing Selected Options connection to the
									// target relationship in place, so the connection and its
									// attributes are kept.
									MqlUtil.mqlCommand(iContext ,strCommand, true, new String[]{strToRelId, strTypeFromCFOpt, "physicalid"});
									ConfigTrace.Trace(CFGMDLCFGSPEC,"Corrected SO="+strToRelId+" to point to target CF RELPID="+strTypeFromCFOpt);
									break;
								}
							}
						}				
					}			
				}
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGMDLCFGSPEC);
	}
}
