package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProductConfiguration extends ConfigurationSpecification
		implements IConfigurationSpecification {

	private void disconnectProductConfigurationBuild(Context context, String strPCId) throws FrameworkException
	{

		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","disconnectProductConfigurationBuild");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","strPCId="+strPCId);

		try
		{
		DomainObject dObjectObject = DomainObject.newInstance(context,strPCId);
		StringBuffer stringBuffer0 = new StringBuffer();
		stringBuffer0.append(PropertyUtil.getSchemaProperty(context,"type_Builds"));
		StringBuffer stringBuffer1 = new StringBuffer();
		stringBuffer1.append(PropertyUtil.getSchemaProperty(context,"relationship_ProductConfigurationBuild"));

		// Follows the build relationship from this configuration to Builds objects, with no
		// recursion limit beyond level 0 as passed. Only the connection ids are used afterwards.
		MapList connections = dObjectObject.getRelatedObjects(context, stringBuffer1.toString(),
													stringBuffer0.toString(), this.getBasicObjectSelects(context),
													new StringList("id[connection]"), false, true, (short) 0, null,
													null, 0);

		ArrayList<String> connectionIdAL = new ArrayList<String>();

		for (int i = 0; i < connections.size(); i++) {
			connectionIdAL.add((String) ((Map) connections.get(i)).get("id[connection]"));
		}


		// Disconnect connections.
		String[] connectionIdsArray = connectionIdAL.toArray(new String[connectionIdAL.size()]);
		GovernanceModelerCommon gmc = new GovernanceModelerCommon();
		gmc.disconnect(context,connectionIdsArray);

		}
		catch (Exception ex) {
			// Any failure, including from disconnect, is wrapped. In that case TraceOut is never
			// reached.
			throw new FrameworkException(ex);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

	}

	private String buildInputSolveMultiSelection(Context context, String strData) throws FrameworkException
	{

		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();

		jsonObjectBuilder.add("_from", "configurator");
		jsonObjectBuilder.add("_to", "solverConfiguration");
		jsonObjectBuilder.add("_request", "setMultiSelection");
		// strData is added as a JSON string, so structured data must already be serialized by the
		// caller.
		jsonObjectBuilder.add("_data", strData);

		JsonObject jsonObject = jsonObjectBuilder.build();
		return jsonObject.toString();
	}

	private String buildInputWithSolveAndDiagnoseAll(Context context, JsonObjectBuilder jsonObjectBuilderData) throws FrameworkException
	{

		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
		jsonObjectBuilder.add("_from", "configurator");
		jsonObjectBuilder.add("_to", "solverConfiguration");
		jsonObjectBuilder.add("_request", "solveAndDiagnoseAll");
		// Unlike the multi-selection input, here the data is embedded as a nested JSON object.
		jsonObjectBuilder.add("_data", jsonObjectBuilderData);

		JsonObject jsonObject = jsonObjectBuilder.build();
		return jsonObject.toString();

	}

	private void correctSelectedOptionsAfterClone(Context context, String strSrcOptRelId, String strNewOptRelID) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","correctSelectedOptionsAfterClone");

		String FROM_CFGFEATURECONFIG 	= PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
		PropertyUtil.getSchemaProperty(context,"relationship_CONFIGURATIONSTRUCTURES");
		String	SELECTEDOPTIONS			= PropertyUtil.getSchemaProperty(context,"relationship_SelectedOptions");

		String RELCFGFEATUREPHYSICALID 			= "from[" + FROM_CFGFEATURECONFIG + "].physicalid";
		String TOCFGFEATUREPHYSICALID			= "from[" + FROM_CFGFEATURECONFIG+"].to.physicalid";

		String OPTIONCONTEXTPHYSICALID			= "from[" + SELECTEDOPTIONS + "].physicalid";
		String OPTIONTOTOREL					= "from[" + SELECTEDOPTIONS + "].torel.to.physicalid";

		// Both ids are required. A null or empty id makes this a silent no-op.
		if(isNullOrEmpty(strSrcOptRelId) || isNullOrEmpty(strNewOptRelID))
			return;

		try
		{

			// get src PC's CF's

			DomainObject srcPC = DomainObject.newInstance(context,strSrcOptRelId);
			StringList slCfgFeatureSelect = new StringList();
			slCfgFeatureSelect.add(RELCFGFEATUREPHYSICALID);
			slCfgFeatureSelect.add(TOCFGFEATUREPHYSICALID);

			BusinessObjectWithSelect bWithSelectCfgFeature	= srcPC.select(context,slCfgFeatureSelect);

			StringList slRelCfgFeatures	 	= bWithSelectCfgFeature.getSelectDataList(RELCFGFEATUREPHYSICALID);
			StringList slToCfgFeatures 		= bWithSelectCfgFeature.getSelectDataList(TOCFGFEATUREPHYSICALID);

			// get dst PC Selected options list

			DomainObject newPC = DomainObject.newInstance(context,strNewOptRelID);
			StringList slNewPCSelect = new StringList();
			slNewPCSelect.add(OPTIONCONTEXTPHYSICALID);
			slNewPCSelect.add(OPTIONTOTOREL);

			BusinessObjectWithSelect bWithSelectGetNewPC	= newPC.select(context,slNewPCSelect);
			StringList slNewContext	 	= bWithSelectGetNewPC.getSelectDataList(OPTIONCONTEXTPHYSICALID);
			StringList slNewSelected 	= bWithSelectGetNewPC.getSelectDataList(OPTIONTOTOREL);

			// Nothing is modified unless the source has configuration features and the clone has
			// selected options.
			if(slToCfgFeatures!=null && slToCfgFeatures.size() > 0  && slNewSelected!=null && slNewSelected.size() >0 )
			{

				int nPCSize = slNewSelected.size();
				String toRelSelCfgFeature ="";
				String connectionid="";

				Map mNewPCSelections						= new HashMap();

				// get list of cfg features only from the new contexts
				for( int i=0;i<nPCSize;i++)
				{
					toRelSelCfgFeature = (String)slNewSelected.get(i);
					// Only targets of kind ConfigurationFeature are kept. A target that appears
					// twice keeps its last connection id.
					if(GovernanceModelerCommon.isKindOfObject(context,toRelSelCfgFeature,PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature")))
						mNewPCSelections.put(toRelSelCfgFeature, (String)slNewContext.get(i));
				}

				nPCSize = slToCfgFeatures.size();
				for( int i=0;i<nPCSize;i++)
				{
					toRelSelCfgFeature	=(String) slToCfgFeatures.get(i);
					// Membership is tested against the full selected list, not only the
					// configuration-feature keys. A match that was filtered out above gets a null
					// connection id from the map.
					if(slNewSelected.contains(toRelSelCfgFeature))
					{
						// slToCfgFeatures and slRelCfgFeatures come from the same select on the
						// same relationship, so index i in one is assumed to match index i in the
						// other.
						connectionid = (String)mNewPCSelections.get(toRelSelCfgFeature);
						String relCFeatureConnection = (String)slRelCfgFeatures.get(i);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","moidying connection ="+connectionid+" \n CfgFeature connection="+relCFeatureConnection);
						// Repoints the clone's selected-option connection at the source's
						// configuration-feature relationship with the same target feature. Each
						// matching feature issues one MQL modify.
						MqlUtil.mqlCommand(context,"mod connection $1 torel $2 select $3 dump;",true,new String[]{connectionid,relCFeatureConnection,"physicalid"});
					}
				}

			}

		}
		catch (Exception ex) {
			throw new FrameworkException(ex);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

	}

	private Map<String, String> getPCDetailsForClone(Context context,String strObjectId) throws FrameworkException {

			ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","getPCDetailsForClone");
			Map mapPCDetailsForClone = new HashMap();


			try {



			String sAttrSelectionType 		= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType")+"]";
			String sAttrSelectionCriteria 	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria")+"]";
			String sAttrConfigDefaultSelection = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection")+"]";

			String sAttrEvaluateRules 		= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_EvaluateRules")+"]";
			String sAttrRuleComplianceStatus 	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus")+"]";
			String sAttrValidationStatus 	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ValidationStatus")+"]";
			String sAttrStartEffectivity 	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_StartEffectivity")+"]";
			String sAttrEndEffectivity 		= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_EndEffectivity")+"]";
			String sAttrDesignValidationStatus 	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DesignValidationStatus")+"]";

			String sRelMilestoneName 	= "from["+PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFilterCriteria")+"].to.physicalid";

			String strFrmRelPC 				= PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");

			String  sToProdConfiguration													   	= "to["+strFrmRelPC+"].from.physicalid";
			String  sToProdConfigurationV6														= "to["+strFrmRelPC+"].from.id";

			String sAttrSourceCompletenessStatus = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_CompletenessStatus")+"]";

			String sAttrTopLevelPart 	= "relationship["+PropertyUtil.getSchemaProperty(context, "relationship_TopLevelPart")+"].id";

			StringList slSelects = new StringList();
			slSelects.add(sAttrEvaluateRules);
			slSelects.add(sAttrRuleComplianceStatus);
			slSelects.add(sAttrValidationStatus);
			slSelects.add(sAttrStartEffectivity);
			slSelects.add(sAttrEndEffectivity);
			slSelects.add(sAttrDesignValidationStatus);

			slSelects.add(sRelMilestoneName);

			slSelects.add(sToProdConfiguration);
			slSelects.add(sToProdConfigurationV6);

			slSelects.add(sAttrSourceCompletenessStatus);

			slSelects.add(sAttrTopLevelPart);

			Map mapPCInfo = getInfo(context, slSelects);

			boolean bSameContextPCParent = false;
			// getInfo reads this instance's object, not strObjectId. strObjectId is only used for
			// the parent comparison.
			String strParentPC 	= (String)mapPCInfo.get(sToProdConfiguration);

			// The parent is compared first by physicalid and then by id, so strObjectId may be in
			// either form. If neither matches, SameContextParent stays false. A null parent never
			// matches.
			if (strObjectId.equals(strParentPC))
			{
				bSameContextPCParent = true;
			}
			else
			{
				strParentPC 	= (String)mapPCInfo.get(sToProdConfigurationV6);

				if (strObjectId.equals(strParentPC))
				{
					bSameContextPCParent = true;
				}
			}

			String strEvaluateRules =  (String)mapPCInfo.get(sAttrEvaluateRules);
			boolean bEvaluteRule = false;

			// Any value other than "TRUE" (case-insensitive), including null, leaves rule
			// evaluation off.
			if( null != strEvaluateRules && strEvaluateRules.equalsIgnoreCase("TRUE"))
				bEvaluteRule = true;

			boolean StartEffectivityFound = !isNullOrEmpty((String)mapPCInfo.get(sAttrStartEffectivity));

			boolean EndEffectivityFound = !isNullOrEmpty((String)mapPCInfo.get(sAttrEndEffectivity));

			boolean MilestonePresent = !isNullOrEmpty((String)mapPCInfo.get(sRelMilestoneName));

			String sSourcePCCompletenessStatus = (String)mapPCInfo.get(sAttrSourceCompletenessStatus);

			String strAttrTopLevelPart = (String)mapPCInfo.get(sAttrTopLevelPart);
			boolean TopLevelPartAvailable = !isNullOrEmpty(strAttrTopLevelPart);

			// The derived flags are added to the raw select map under fixed keys.
			// getProductCfgFeatureDictionary reads "MilestonePresent", "StartEffPresent" and
			// "EndEffPresent" back by these exact names.
			mapPCInfo.put("SameContextParent",Boolean.toString(bSameContextPCParent));

			mapPCInfo.put("MilestonePresent",Boolean.toString(MilestonePresent));
			mapPCInfo.put("EvaluateRule",Boolean.toString(bEvaluteRule));
			mapPCInfo.put("StartEffPresent",Boolean.toString(StartEffectivityFound));
			mapPCInfo.put("EndEffPresent",Boolean.toString(EndEffectivityFound));
			mapPCInfo.put("CompletenessStatus",sSourcePCCompletenessStatus);
			mapPCInfo.put("TopLevelPartExists",Boolean.toString(TopLevelPartAvailable));

			mapPCDetailsForClone = mapPCInfo;


			}
			catch (Exception ex) {
			throw new FrameworkException(ex);
			}

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","mapPCDetailsForClone="+mapPCDetailsForClone);
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

			return mapPCDetailsForClone;
}

	private MapList getProductCfgFeatureDictionary(Context context,String strProdId,
			Map<String, String> mapPCDetailsForClone) throws FrameworkException {
		MapList mpMapList = null;
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","getProductCfgFeatureDictionary");
		try {
			Product product = new Product(strProdId);

			// A missing key parses as false, so a map without these flags asks for the unfiltered
			// binary.
			boolean MilestonePresent = (Boolean.valueOf((String)mapPCDetailsForClone.get("MilestonePresent"))).booleanValue();
			boolean StartEffectivityFound = (Boolean.valueOf((String)mapPCDetailsForClone.get("StartEffPresent"))).booleanValue();
			boolean EndEffectivityFound = (Boolean.valueOf((String)mapPCDetailsForClone.get("EndEffPresent"))).booleanValue();
			String sFilterBinary="";

			// Any one of milestone, start or end effectivity on the configuration switches on the
			// milestone and date parts of the filter.
			if( MilestonePresent || StartEffectivityFound || EndEffectivityFound)
				 sFilterBinary = getFilterBinary(context,strProdId,true);
			else
				 sFilterBinary = getFilterBinary(context,strProdId,false);


			String sAttrSelectionType 		= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType")+"]";
			String sAttrSelectionCriteria 	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria")+"]";
			String sAttrConfigDefaultSelection = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection")+"]";
			String sAttributeKeyInType 			   	= "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_KeyInType")+"]";



			StringList slCfgFeatureSelects = new StringList();
			slCfgFeatureSelects.add("id");
			slCfgFeatureSelects.add("name");
			slCfgFeatureSelects.add("physicalid");
			slCfgFeatureSelects.add("logicalid");
			slCfgFeatureSelects.add(sAttrSelectionType);
			slCfgFeatureSelects.add(sAttributeKeyInType);

			StringList slCfgFeatureRelSelects = new StringList();
			slCfgFeatureRelSelects.add("id[connection]");
			slCfgFeatureRelSelects.add("name[connection]");
			slCfgFeatureRelSelects.add("physicalid[connection]");
			slCfgFeatureRelSelects.add("logicalid[connection]");
			slCfgFeatureRelSelects.add(sAttrSelectionCriteria);
			slCfgFeatureRelSelects.add(sAttrConfigDefaultSelection);

			String sFilterExpression = "";

			// Features whose current state is the Obsolete state of the ConfigurationFeature
			// policy are left out of the structure.
			String sWhereClause = "(current != "+PropertyUtil.getSchemaProperty(context, "policy",PropertyUtil.getSchemaProperty(context, "policy_ConfigurationFeature"),"state_Obsolete") +")";

			mpMapList = (MapList)product.getCfgFeatureStructure(context, slCfgFeatureSelects, slCfgFeatureRelSelects,sWhereClause,sFilterExpression,sFilterBinary,(short)0, false);


		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return mpMapList;
	}

	private String getFilterBinary(Context context, String strProdId,
			boolean flag) throws FrameworkException {

		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","getFilterBinary");

		String sFilterBinary="";

		try {

		StringList sltoSelects = new StringList();
		Product product = new Product(strProdId);
		Map mpProdctRevision = product.getInfo(context, this.getBasicObjectSelects(context));

		Map mapProductRevision =new HashMap();

		mapProductRevision.put("name", (String)mpProdctRevision.get("name"));
		mapProductRevision.put("revision", (String)mpProdctRevision.get("revision"));

		// "ProductRevision" is always selected. "Milestone" is appended only when milestone data
		// is found.
		sltoSelects.add("ProductRevision");

		Map mapContextModel = product.getModelDetails(context,null);
		Map mapMilestone =new HashMap();
		Map mapContextDate  = new HashMap();

		// The milestone and date are read from this configuration even when only an end
		// effectivity caused flag to be true. End effectivity itself is never read here.
		if(flag)
		{

			String Root_Name 				= PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFilterCriteria");
			String Leaf_Name						= PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationItem");

			String Milestone_Discipline				= PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDiscipline");

			String sFilterToRelInfo                              = "from[" + Root_Name + "].to.name";

			String sFilterLeaftRelInfo                       	= "from[" + Root_Name + "].to["+ Leaf_Name +"].from.attribute[" + Milestone_Discipline + "]";

			String sProductConfigStartEffectivityInfo        	= "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_StartEffectivity") + "]";

			StringList slInfo = new StringList();

			slInfo.add(sFilterToRelInfo);
			slInfo.add(sFilterLeaftRelInfo);
			slInfo.add(sProductConfigStartEffectivityInfo);

			Map mapPCInfo = getInfo(context, slInfo);

			if(mapPCInfo != null && mapPCInfo.size()> 0)
			{
				String strEffectivityName = (String)mapPCInfo.get(sFilterToRelInfo);
				String strDiscipline = (String)mapPCInfo.get(sFilterLeaftRelInfo);

				// A milestone is added only when both the filter target name and its discipline
				// are present. Only then is "Milestone" added to the selects passed to the
				// compiler.
				if(!isNullOrEmpty(strEffectivityName) && !isNullOrEmpty(strDiscipline))
				{
					mapMilestone.put("to",strEffectivityName);
					mapMilestone.put("discipline",strDiscipline);
					sltoSelects.add("Milestone");
				}

				String strSingleDate = (String)mapPCInfo.get(sProductConfigStartEffectivityInfo);

				// Only the start effectivity becomes the single context date. Without it the XML
				// gets an empty Interval.
				if(!isNullOrEmpty(strSingleDate))
				{
					strSingleDate = getFormattedDateForEffectivity(context,strSingleDate);
					mapContextDate.put("single",strSingleDate);
				}
			}
		}

		Map mapFilterData = new HashMap();
		mapFilterData.put("ContextModel", mapContextModel);
		mapFilterData.put("ProductRevision", mapProductRevision);
		mapFilterData.put("Milestone", mapMilestone);
		mapFilterData.put("ContextDate", mapContextDate);
		String stringTreeStructureXML = generateTreeStructureXML(mapFilterData);

		ConfigurationGovernanceCommon cgc = new ConfigurationGovernanceCommon();
		// The context model's physicalid is passed along, so getModelDetails must return a map
		// holding "physicalid" and "name".
		sFilterBinary =cgc.getFilterCompiledBinary(context,stringTreeStructureXML,(String)mapContextModel.get("physicalid"),sltoSelects);

		}
		catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

		return sFilterBinary;
	}

	/**
	 * Builds the CfgFilterExpression document. It expects the keys "ContextModel" and
	 * "ProductRevision" to be present. A missing one fails with a null dereference, which surfaces
	 * as a FrameworkException.
	 */
	private String generateTreeStructureXML(Map<String,Map<String,String>> mapStructure) throws Exception
	{

		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","generateTreeStructureXML");

		String stringSchemaLocation 	= "urn:com:lanvebex:config"+" "+"CfgFilterExpression.xsd";
		String stringNameSpace    		= "urn:com:lanvebex:config";

		String stringNamespaceXSI 					= "http://www.w3.org/2001/XMLSchema-instance";
		DocumentBuilderFactory dbFactory 			= null;
		Document doc 								= null;
		DocumentBuilder dBuilder;
		StringWriter stringWriterXML 				= null;
		TransformerFactory  transFactory 			= null;
		Transformer transformer 					= null;

		Element rootElement=null;
		Element filterSelectionElement = null;
		Element attributeContext = null;

		Attr filterAttributeRoot = null;

		Element attributeTreeSeries = null;
		Attr attrTreeSeries = null;

		Element attributeSingle = null;
		Attr attrSingle = null;

		Element attributeDate = null;

		dbFactory 	 			= DocumentBuilderFactory.newInstance();

		stringWriterXML						= new StringWriter();
		try
		{
			dBuilder 				= dbFactory.newDocumentBuilder();
			doc 	 				= dBuilder.newDocument();

			rootElement 			= doc.createElement("CfgFilterExpression");
			doc.appendChild(rootElement);

			Attr filterAttribute = null;

			// The namespace and schema location are set as plain attributes on a document built
			// without namespace awareness, so they appear literally in the serialized text.
			filterAttribute = doc.createAttribute("xmlns");
			filterAttribute.setValue(stringNameSpace);
			rootElement.setAttributeNode(filterAttribute);

			Attr filterAttributeXs = doc.createAttribute("xmlns:xs");
			filterAttributeXs.setValue(stringNamespaceXSI);
			rootElement.setAttributeNode(filterAttributeXs);

			Attr filterAttributeTarget = doc.createAttribute("xs:schemaLocation");
			filterAttributeTarget.setValue(stringSchemaLocation);
			rootElement.setAttributeNode(filterAttributeTarget);


			filterSelectionElement 			 = doc.createElement("FilterSelection");
			rootElement.appendChild(filterSelectionElement);

			filterAttributeRoot = doc.createAttribute("SelectionMode");
			filterAttributeRoot.setValue("Strict");
			filterSelectionElement.setAttributeNode(filterAttributeRoot);

			attributeContext 	= doc.createElement("Context");
			filterSelectionElement.appendChild(attributeContext);

			Attr attrContext = doc.createAttribute("HolderName");
			attrContext.setValue((String)mapStructure.get("ContextModel").get("name"));
			attributeContext.setAttributeNode(attrContext);

			attrContext = doc.createAttribute("HolderType");
			attrContext.setValue("Model");
			attributeContext.setAttributeNode(attrContext);

			attributeTreeSeries 			 = doc.createElement("TreeSeries");
			attributeContext.appendChild(attributeTreeSeries);

			attrTreeSeries = doc.createAttribute("Name");
			attrTreeSeries.setValue((String)mapStructure.get("ContextModel").get("name"));
			attributeTreeSeries.setAttributeNode(attrTreeSeries);

			attrTreeSeries = doc.createAttribute("Type");
			attrTreeSeries.setValue("ProductState");
			attributeTreeSeries.setAttributeNode(attrTreeSeries);


			attributeSingle 			 = doc.createElement("Single");
			attributeTreeSeries.appendChild(attributeSingle);

			attrSingle = doc.createAttribute("Name");
			attrSingle.setValue((String)mapStructure.get("ProductRevision").get("name"));
			attributeSingle.setAttributeNode(attrSingle);

			attrSingle = doc.createAttribute("Revision");
			attrSingle.setValue((String)mapStructure.get("ProductRevision").get("revision"));
			attributeSingle.setAttributeNode(attrSingle);

			Map mapMilestone = (Map)mapStructure.get("Milestone");

			// An empty milestone map yields no MilestonesTrack element at all.
			if( (mapMilestone != null) && (mapMilestone.size() > 0) )
			{
				Element attributeMilestonesTrack = doc.createElement("MilestonesTrack");
				attributeContext.appendChild(attributeMilestonesTrack);

				attrTreeSeries = doc.createAttribute("Discipline");
				attrTreeSeries.setValue((String)mapMilestone.get("discipline"));
				attributeMilestonesTrack.setAttributeNode(attrTreeSeries);


				String sMileFrom = (String)mapMilestone.get("from");

				String sMileTo   = (String)mapMilestone.get("to");

				// A milestone with a "to" value but no non-empty "from" becomes a single named
				// milestone. Anything else becomes a Root/Leaf tree. getFilterBinary only ever
				// fills "to" and "discipline", so a non-empty "to" always takes this branch. An
				// empty "to" would fall into the tree branch with null names.
				if( ((sMileFrom == null) || (sMileFrom.length())<1) && (sMileTo != null ) && (sMileTo.length()>0))
				{
				    attributeTreeSeries 			 = doc.createElement("Single");
				    attributeMilestonesTrack.appendChild(attributeTreeSeries);

				    attrTreeSeries = doc.createAttribute("Name");
					attrTreeSeries.setValue((String)mapMilestone.get("to"));
					attributeTreeSeries.setAttributeNode(attrTreeSeries);

				}
				else
				{
					attributeTreeSeries 			 = doc.createElement("Tree");
					attributeMilestonesTrack.appendChild(attributeTreeSeries);

					Element attributeMile 			 = doc.createElement("Root");
					attributeTreeSeries.appendChild(attributeMile);
					attrTreeSeries = doc.createAttribute("Name");
					attrTreeSeries.setValue((String)mapMilestone.get("from"));
					attributeMile.setAttributeNode(attrTreeSeries);

					attributeMile 			 = doc.createElement("Leaf");
					attributeTreeSeries.appendChild(attributeMile);
					attrTreeSeries = doc.createAttribute("Name");
					attrTreeSeries.setValue((String)mapMilestone.get("to"));
					attributeMile.setAttributeNode(attrTreeSeries);
				}

			}

			Map mapDate = (Map)mapStructure.get("ContextDate");

			// A Date element is always written, holding either SingleValue or an empty Interval.
			attributeDate 			 = doc.createElement("Date");
			attributeContext.appendChild(attributeDate);

			if ((mapDate != null) && (mapDate.containsKey("single")))
			{
				attributeTreeSeries 			 = doc.createElement("SingleValue");
			    attributeDate.appendChild(attributeTreeSeries);

			    attrTreeSeries = doc.createAttribute("Value");
				attrTreeSeries.setValue((String)mapDate.get("single"));
				attributeTreeSeries.setAttributeNode(attrTreeSeries);
			}
			else
			{
				attributeTreeSeries = 	doc.createElement("Interval");
				attributeDate.appendChild(attributeTreeSeries);

			}

			transFactory = TransformerFactory.newInstance();
			transformer = transFactory.newTransformer();

			StreamResult streamresult = new StreamResult(stringWriterXML);
			DOMSource domsource = new DOMSource(doc);
			transformer.transform(domsource, streamresult);
		}
		catch (Exception e) {
			throw new FrameworkException(e);
		}

		// The serialized XML is also written to the trace before being returned.
		String pcStructureXML = stringWriterXML.toString();
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","pcStructureXML="+pcStructureXML);
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

		return pcStructureXML;

	}

}
