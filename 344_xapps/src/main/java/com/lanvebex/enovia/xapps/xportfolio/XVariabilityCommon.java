/*
 * Reads and edits the variability of a model version: variants with their values, variability
 * groups with their options, and variant parameters, all hung off a product through relationships
 * such as Configuration Options. Create and delete methods reject a parent in Review, Release or
 * Obsolete, then call Product's add and remove methods; value and option instances travel as
 * "productPhysicalId@relationshipPhysicalId" strings that deleteVariantValueInstances splits apart
 * again. The read path runs from the public getVariabilityDefinition through
 * addVariabilityToComponent into either getEnterpriseDictionary (no parent) or
 * getComponentDictionary plus rules, and the format methods build JSON text that is reparsed. The
 * m_withImage flag is shared state: it must be set before getVariabilitySelectables runs, because
 * it decides both which selects are fetched and whether getImageJSON resolves any URLs.
 */
package com.lanvebex.enovia.xapps.xportfolio;

import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xportfolio.pojo.ObjectDetails;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioConstants;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioUtils;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonReaderFactory;
import javax.json.JsonString;
import javax.json.JsonValue;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.UnitList;
import matrix.util.StringList;

/**
 * Each instance carries one mutable flag, m_withImage, which the read path can switch on but never
 * back off, so reusing one instance keeps image lookups on for every later request it serves.
 */
public class XVariabilityCommon{
	/**
	 * When false, getVariabilitySelectables adds no image selects and getImageJSON returns an
	 * empty string without touching the database.
	 */
	private boolean m_withImage =false;
	/**
	 * Assigned anew at the start of every formatParameters call and read only there, so nothing
	 * carries over between calls.
	 */
	ObjectMapper mapperObj = null;
	public XVariabilityCommon() {
		m_withImage =false;
	}

	/**
	 * Passing true makes the read path fetch image selects and resolve image URLs from the start,
	 * whatever the request's attributeList holds.
	 */
	public XVariabilityCommon(boolean p_withImage) {
		m_withImage = p_withImage;
	}

	//Variant Class
	public StringList createVariantInstances(Context context, String parentId, StringList childIds, MapList mapAttribute, StringList strSelectionCriteria)throws Exception {
		Map mapNewComponents=new HashMap();
		StringList strRelIds=new StringList();
		try {
			String childIdArray[]=new String[childIds.size()];
			childIds.toArray(childIdArray);
			Product productObj=new Product(parentId);
			String parentMaturity = productObj.getInfo(context,"current");
			// The parent's current state is checked before any connection is made, so a parent in
			// Review, Release or Obsolete fails the whole call with nothing attached.
			if(parentMaturity.equals("Review") || parentMaturity.equals("Release") || parentMaturity.equals("Obsolete")){
				throw new Exception("Variability could not be added as parent model version is in "+parentMaturity+" state");
			}
			mapNewComponents=productObj.addVariants(context, childIdArray);
			for(int i=0;i<childIdArray.length;i++) {
				String childId=childIdArray[i];
				// The caller's map at this index gets the selection criteria added to it, so the
				// caller sees that key after the call.
				Map pluginAttributeMap=(Map) mapAttribute.get(i);
				String relId=(String)mapNewComponents.get(childId);
				strRelIds.add(relId);
				String strSelCriteria = (String)strSelectionCriteria.get(i);
				// A null or empty criteria falls back to "Must"; getVariantInstances relies on
				// this by passing a list of nulls, which makes every variant it attaches
				// mandatory.
				if(strSelCriteria!=null && !strSelCriteria.isEmpty()){
					pluginAttributeMap.put("Configuration Selection Criteria", strSelCriteria);
				}else{
					pluginAttributeMap.put("Configuration Selection Criteria", "Must");
				}
				DomainRelationship relObj=DomainRelationship.newInstance(context, relId);
				// Because the criteria is always put just above, at least that attribute is
				// written on every new relationship.
				if(pluginAttributeMap!=null && pluginAttributeMap.size()>0){
					relObj.setAttributeValues(context, pluginAttributeMap);
				}			
				// Only when the context carries a "Change Id" custom value is each new connection
				// logged as a Create change action, with the relationship's physical id, the
				// parent id and the child's physical id.
				if(UIUtil.isNotNullAndNotEmpty((String)context.getCustomData("Change Id"))){	
					// getRelationshipData returns a StringList for each select, so firstElement
					// takes the single physical id of this relationship.
					String physicalId =(String)((StringList)(DomainRelationship.newInstance(context, relId).getRelationshipData(context, new StringList("physicalid"))).get("physicalid")).firstElement();
					XPortfolioUtils.logChangeAction(context, "Create", physicalId, true, parentId, (String) DomainObject.newInstance(context, childId).getInfo(context, "physicalid"));
				}
			}
			return strRelIds;
		}catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Variant Class failed attached. "+e.getMessage());
		}
	}

	//Parameters
	public Boolean createParameterInstances(Context context, String parentId, StringList childIds)throws Exception {
		Map mapNewComponents=new HashMap();
		StringList strRelIds=new StringList();
		try {
			String childIdArray[]=new String[childIds.size()];
			childIds.toArray(childIdArray);
			Product productObj=new Product(parentId);
			String parentMaturity = productObj.getInfo(context,"current");
			if(parentMaturity.equals("Review") || parentMaturity.equals("Release") || parentMaturity.equals("Obsolete")){
				throw new Exception("Variability could not be added as parent model version is in "+parentMaturity+" state");
			}		
			return productObj.addVariantParameters(context, childIdArray);
		}catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Variant Parameter Class failed attached. "+e.getMessage());
		}
	}

	//Variant Class
	public void updateVariantInstance(Context context,String relId, Map<String,String> mapAttribute, String strSelCriteria) throws Exception {
		try{
			if(strSelCriteria!=null && !strSelCriteria.isEmpty()){
				mapAttribute.put("Configuration Selection Criteria", strSelCriteria);
			}
			DomainRelationship relObj=DomainRelationship.newInstance(context, relId);
			if(mapAttribute!=null && mapAttribute.size()>0){
				relObj.setAttributeValues(context, mapAttribute);
			}
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Update for Variant Class failed. "+e.getMessage());
		}
	}

	/**
	 * Detaches variants given by their relationship ids. A variant with no product-owned
	 * Configuration Options, or with none visible under the parent product's filter, has its own
	 * relationship disconnected. Otherwise only its value connections are collected as
	 * "fromPhysicalId@relPhysicalId" and passed to deleteVariantValueInstances with strType. Any
	 * failure is rethrown with the "Variant Class failed to detach." prefix.
	 */
	public void deleteVariantInstances(Context context, StringList strVariantRelIds,String strType) throws Exception {
		String[] strRelArray = new String[strVariantRelIds.size()];
		strVariantRelIds.toArray(strRelArray);
		StringList strDeleteRelIds=new StringList();
		StringList strDeleteParentRelIds=new StringList();
		try {

			String strSelectFrmPrdIdConn="to.from[Configuration Options].physicalid";
			// MULTI_VALUE_LIST is a static list shared by the whole process, so adding the select
			// makes getInfo return a StringList for it, and the finally block takes it out again
			// even if getInfo throws so later queries elsewhere are not affected.
			DomainConstants.MULTI_VALUE_LIST.add(strSelectFrmPrdIdConn);
			
			StringList strSelectList = new StringList();				
			strSelectList.addElement("id[connection]");
			strSelectList.addElement("from.physicalid");
			strSelectList.addElement(strSelectFrmPrdIdConn);
			strSelectList.addElement("from.id");
			strSelectList.addElement("to.id");
			
			MapList relResultMapList;
			try {
				relResultMapList = DomainRelationship.getInfo(context, strRelArray, strSelectList);
			} finally {
				DomainConstants.MULTI_VALUE_LIST.remove(strSelectFrmPrdIdConn);
			}
			
			// Only the first relationship's parent is checked, so the call assumes every
			// relationship id in the list hangs off the same product.
			if(relResultMapList.size()>0){

				String parentId = (String) ((Map) relResultMapList.get(0)).get("from.physicalid");
				Product productObj=new Product(parentId);
				String parentMaturity = productObj.getInfo(context,"current");
				if(parentMaturity.equals("Review") || parentMaturity.equals("Release") || parentMaturity.equals("Obsolete")){
					throw new Exception("Variability could not be added as parent model version is in "+parentMaturity+" state");
				}
			}			
			// The removal in the finally block above has to follow the getInfo call. Once it is gone, the value for
			// this select may again come back as a plain String, which is why parseToStringList is
			// used to read it below.
			
			for(int i=0; i<strRelArray.length; i++) {
				
				// Reads results by the same index as strRelArray, which assumes getInfo returns
				// one map per id in the order given.
				Map curRelMap = (Map) relResultMapList.get(i);
				String fromId = (String) curRelMap.get("from.id"); 
				String fromPhysicalId = (String) curRelMap.get("from.physicalid"); 
				String toId = (String) curRelMap.get("to.id"); 
				
				StringList optionPhyIds = parseToStringList(curRelMap.get(strSelectFrmPrdIdConn));
				
				// No Configuration Options reach this variant from a product, so there are no
				// values to remove and the variant relationship itself is disconnected.
				if(optionPhyIds==null || optionPhyIds.isEmpty()){
					
					strDeleteParentRelIds.add(strRelArray[i]);
				}else{
					
					// The product filter binary of the owning product is passed to
					// getRelatedObjects below, so only values effective for that product are
					// expanded.
					String prdFilBin=XPortfolioUtils.getProductFilterBinary(context, fromId);

					DomainObject toObj=DomainObject.newInstance(context, toId) ;
					StringList mybjSelects = getBasicObjectSelects(context);
					StringList mybjRelSelects = getBasicRelSelects(context);
					// Expands one level from the variant along Configuration Options, returning up
					// to 1000 related objects; the relationship selects include
					// physicalid[connection], which gives the value connection's id used below.
					MapList objList = toObj.getRelatedObjects(context, PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions"), "*",
							mybjSelects, mybjRelSelects, false, true, (short) 1, "", "",(short) 0, true, false, (short)1000, null,null, null, "", prdFilBin, (short)0);

					if(objList.isEmpty())
						strDeleteParentRelIds.add(strRelArray[i]);
					else{
						for (Iterator objItr = objList.iterator(); objItr.hasNext();) {
							Map objInfoMap = (Map) objItr.next();
							String physicalid = (String)objInfoMap.get("physicalid[connection]");
							// The composite id uses the same "parent@relationship" form that
							// deleteVariantValueInstances splits at "@"; for example from P1 and
							// connection R4 it yields "P1@R4".
							String uniquePhyId = fromPhysicalId + "@" + physicalid;
							strDeleteRelIds.add(uniquePhyId);	
						}
					}
				}
			}
			
			// Direct variant disconnections run before value removals; if the disconnect throws,
			// no values are removed.
			if(strDeleteParentRelIds.size()>0){
				String[] disconnectIds=new String[strDeleteParentRelIds.size()];
				strDeleteParentRelIds.toArray(disconnectIds);
				GovernanceModelerCommon govModelerObj=new GovernanceModelerCommon();
				govModelerObj.disconnect(context, disconnectIds);
			}

			if(strDeleteRelIds.size()>0){
				deleteVariantValueInstances(context, strDeleteRelIds, false, strType);
			}

		}catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Variant Class failed to detach. "+e.getMessage());
		}

	}

	/**
	 * Normalises a select result that may come back either as a single String or as a StringList.
	 * A String "abc" becomes the one-element list ["abc"]; a StringList is returned as is; null is
	 * returned as null; any other type fails the cast.
	 */
	private StringList parseToStringList(Object object){

		StringList sl = new StringList();

		if (object instanceof String) {
			sl.add((String)object);
		}
		else
			sl = (StringList)object;

		return sl;
	}
		

	/**
	 * Adds the given values to the product with Product.addVariantValues and returns composite ids
	 * "parentPhysicalId@connectionPhysicalId" for them. Only a "SUCCESS" status produces ids; any
	 * other status returns an empty list without an exception. strDefaultSelections,
	 * mapSeqAttribute and strValueMsgs are not read here. Failures are rethrown with the "Variant
	 * failed to attach." prefix.
	 */
	public StringList createVariantValueInstances(Context context,String parentId, StringList strOptionIds, StringList strDefaultSelections, MapList mapSeqAttribute, StringList strValueMsgs) throws Exception {
		StringList strRelIds = new StringList();
		try {
			String spatialId = null;
			String strFnName = "add";
			Product productObj=new Product(parentId);
			Map objParentMap = productObj.getInfo(context,getBasicObjectSelects(context));
			spatialId = (String) objParentMap.get("physicalid");
			
			String childIdArray[]=new String[strOptionIds.size()];
			strOptionIds.toArray(childIdArray);

			StringList strSelectOptionIdList = new StringList();
			strSelectOptionIdList.add("to[Configuration Options].id");
			strSelectOptionIdList.add("to[Configuration Options].physicalid");
			// The Configuration Options connections of each value are read before addVariantValues
			// runs, so connections made by that call are not part of this result.
			MapList relResultMapList = DomainObject.getInfo(context, childIdArray, strSelectOptionIdList);
			
			Map mapNewComponents = productObj.addVariantValues(context, childIdArray);
			String strStatus = (String)mapNewComponents.get("status");

			if(strStatus.equalsIgnoreCase("SUCCESS")) {
					for (int i=0; i<relResultMapList.size(); i++){
						Map curProductMap = (Map) relResultMapList.get(i);
						Set objMapKeys = curProductMap.keySet();
						
						// Finds the select key by pattern and cuts it at the first "."; for
						// "to[Configuration Options].physicalid" the prefix is "to[Configuration
						// Options]", and appending ".physicalid" reads back that same key. The
						// loop stops at the first matching key of each map.
						String strPatternOpt = "to\\[.*\\].physicalid"; //to[Configuration Options].physicalid
						Iterator objMapKeysIhr = objMapKeys.iterator();
						while(objMapKeysIhr.hasNext()){
							String strOptKey = (String)objMapKeysIhr.next();
							if(strOptKey.matches(strPatternOpt)){
								String strOptSelBy = strOptKey.substring(0, strOptKey.indexOf("."));
								String strValuePhyId = (String) curProductMap.get(strOptSelBy+".physicalid");
								String uniquePhyId = spatialId + "@" + strValuePhyId;
								strRelIds.add(uniquePhyId);
								break;
							}
						}						
					}
			}
					
		} catch(Exception exp) {
			exp.printStackTrace();
			throw new Exception("Variant failed to attach. "+exp.getMessage());
		}
		
		return strRelIds;
	}

	public void updateVariantVariabilityInstance (){

	}

	/**
	 * Splits each composite id at "@" into a product physical id and a relationship physical id,
	 * for example "P1@R7" into P1 and R7; an id without "@" fails on the second part and is
	 * rethrown with the "Variant failed to detach." prefix. After the parent-state check it reads
	 * the "to" object of each relationship and removes those objects as values or options,
	 * depending on type. Any other type removes nothing. allInstance is not read.
	 */
	public void deleteVariantValueInstances(Context context, StringList strPhyIds, boolean allInstance, String type ) throws Exception {
		try {
			String strDelFrmIds[] = new String[strPhyIds.size()];
			strPhyIds.toArray(strDelFrmIds);

			StringList strRelIds = new StringList();
			StringList strParentRelIds = new StringList();
			for(int i=0;i<strDelFrmIds.length;i++) {
				String connIds[] = strDelFrmIds[i].split("@");
				strParentRelIds.add(connIds[0]);
				strRelIds.add(connIds[1]);
			}
			
			// Only the product of the first composite id is checked and later used for removal, so
			// all ids are expected to share one product.
			if(strParentRelIds.size()>0){

				String parentId = (String)strParentRelIds.get(0);
				Product productObj=new Product(parentId);
				String parentMaturity = productObj.getInfo(context,"current");
				if(parentMaturity.equals("Review") || parentMaturity.equals("Release") || parentMaturity.equals("Obsolete")){
					throw new Exception("Variability could not be deleted as parent model version is in "+parentMaturity+" state");
				}
			}			

			String[] relIdsArray = new String[strRelIds.size()];
			strRelIds.toArray(relIdsArray);

			StringList strSelectParentIdList = new StringList();
			String strSelectValueIdKey = "to.id";
			String strSelectParentIdKey = "from.id";
			strSelectParentIdList.addElement("id[connection]");
			strSelectParentIdList.addElement(strSelectValueIdKey);
			strSelectParentIdList.addElement(strSelectParentIdKey);

			// One getInfo call covers all relationships; the value ids are then taken from "to.id"
			// of each result in order.
			MapList relResultMapList = DomainRelationship.getInfo(context, relIdsArray, strSelectParentIdList);
			Product productObj = new Product((String)strParentRelIds.get(0));

			StringList strValueIdList = new StringList();
			for (int i=0; i<relResultMapList.size(); i++){
				Map curProductMap = (Map) relResultMapList.get(i);
				strValueIdList.addElement((String)curProductMap.get(strSelectValueIdKey));
			}

			
			String[] valueIdArray = new String[strValueIdList.size()];
			strValueIdList.toArray(valueIdArray);
			// type is compared case-insensitively, so "variant value" also selects value removal.
			if(type.equalsIgnoreCase("Variant Value")){
				productObj.removeVariantValues(context, valueIdArray);
			}
			if(type.equalsIgnoreCase("Variability Option")){
				productObj.removeVariabilityOptions(context, valueIdArray);
			
			}

			System.out.println("Insede 3");
		} catch(Exception exp) {
			exp.printStackTrace();
			throw new Exception("Variant failed to detach. "+exp.getMessage());
		}
	}

	/**
	 * Before adding options, getVariantInstances attaches each option's owning variant to the
	 * product if it is not attached yet; its return value is dropped, and because it runs outside
	 * the try its failures arrive without the "Option failed to attach." prefix. The remaining
	 * steps mirror createVariantValueInstances, using addVariabilityOptions and returning
	 * "parentPhysicalId@connectionPhysicalId" ids only on a "SUCCESS" status.
	 */
	public StringList createVariabilityOptionInstances(Context context,String parentId, StringList strOptionIds, MapList mapSeqAttribute, StringList strValueMsgs) throws Exception {
		StringList strRelIds = new StringList();
		getVariantInstances(context, parentId, strOptionIds);
		try {
			String spatialId = null;
			Product productObj=new Product(parentId);
			Map objParentMap = productObj.getInfo(context,getBasicObjectSelects(context));
			spatialId = (String) objParentMap.get("physicalid");
			String childIdArray[]=new String[strOptionIds.size()];
			strOptionIds.toArray(childIdArray);

			StringList strSelectOptionIdList = new StringList();
			strSelectOptionIdList.add("to[Configuration Options].id");
			strSelectOptionIdList.add("to[Configuration Options].physicalid");
			// As in createVariantValueInstances, the existing Configuration Options connections
			// are read before addVariabilityOptions so the returned ids come from connections that
			// existed before the call.
			MapList relResultMapList = DomainObject.getInfo(context, childIdArray, strSelectOptionIdList);
			
			Map mapNewComponents = productObj.addVariabilityOptions(context, childIdArray);
			String strStatus = (String)mapNewComponents.get("status");

			if(strStatus.equalsIgnoreCase("SUCCESS")) {
					for (int i=0; i<relResultMapList.size(); i++){
						Map curProductMap = (Map) relResultMapList.get(i);
						Set objMapKeys = curProductMap.keySet();
						
						String strPatternOpt = "to\\[.*\\].physicalid"; //to[Configuration Options].physicalid
						Iterator objMapKeysIhr = objMapKeys.iterator();
						while(objMapKeysIhr.hasNext()){
							String strOptKey = (String)objMapKeysIhr.next();
							if(strOptKey.matches(strPatternOpt)){
								String strOptSelBy = strOptKey.substring(0, strOptKey.indexOf("."));
								String strValuePhyId = (String) curProductMap.get(strOptSelBy+".physicalid");
								String uniquePhyId = spatialId + "@" + strValuePhyId;
								strRelIds.add(uniquePhyId);
								break;
							}
						}						
					}
			}
					
		} catch(Exception exp) {
			exp.printStackTrace();
			throw new Exception("Option failed to attach. "+exp.getMessage());
		}
		
		return strRelIds;
	}

	public void updateOptionVariabilityInstance(){

	}

	/**
	 * Delegates with the type fixed to "Variability Option", so the ids must be composite
	 * "product@relationship" strings. A failure carries both prefixes, for example "Option failed
	 * to detach. Variant failed to detach. " followed by the cause message.
	 */
	public void deleteVariabilityOptionInstances(Context context, StringList strPhyIds,boolean allInstance) throws Exception {
		try {
			deleteVariantValueInstances(context, strPhyIds, allInstance, "Variability Option");
		} catch(Exception exp) {
			exp.printStackTrace();
			throw new Exception("Option failed to detach. "+exp.getMessage());
		}
	}

	/**
	 * Produces a version "3.0" document holding one portfolio class whose portfolioComponents
	 * member list holds the single component built by addVariabilityToComponent. Both lists go
	 * through getMemberJSONForArray, so each appears as an object with totalItems 1 and a
	 * one-element member array.
	 */
	public JsonObjectBuilder getVariabilityDefinition(Context context, String parentId, JsonObject jsonFinalFilterObject,boolean exteparamsforLocalComp,boolean isCopyTo) throws Exception {
		JsonObjectBuilder portJsonObject = Json.createObjectBuilder();
		JsonObjectBuilder dummyAttrs = Json.createObjectBuilder();
		JsonObjectBuilder dummyItem = Json.createObjectBuilder();
		JsonArrayBuilder dummyArray = Json.createArrayBuilder();
		
		JsonObjectBuilder pcomSJON=addVariabilityToComponent(context,parentId,jsonFinalFilterObject,exteparamsforLocalComp,isCopyTo);
		dummyArray.add(pcomSJON.build());

		// The component is wrapped in a placeholder portfolio class
		dummyAttrs.add("_name", "Dummy_Value");
		dummyAttrs.add("_mandatory", true);
		
		dummyItem.add("id", "dummy_id");
		dummyItem.add("attributes", dummyAttrs);
		dummyItem.add("portfolioComponents", getMemberJSONForArray(dummyArray));

		portJsonObject.add("_version", "3.0");
		JsonArrayBuilder dummyArrayForTop = Json.createArrayBuilder();
		dummyArrayForTop.add(dummyItem.build());
		portJsonObject.add("portfolioClasses", getMemberJSONForArray(dummyArrayForTop));		

		return portJsonObject;     
	}

	// Start Variability objects
	private JsonObjectBuilder addVariabilityToComponent(Context context, String parentId,JsonObject jsonObj,boolean exteparamsforLocalComp,boolean isCopyTo) throws Exception {
		JsonObjectBuilder pcomSJON=Json.createObjectBuilder();
		if(parentId!=null && !parentId.isEmpty()){
			pcomSJON.add("id", parentId);
		}else{
			// Placeholder id when no parent is given
			pcomSJON.add("id", "yyy");
		}

		// Placeholder name for the component
		JsonObjectBuilder pcomSJON_attr=Json.createObjectBuilder();
		pcomSJON_attr.add("_name", "Dummy_Name_Super");
		pcomSJON.add("attributes", pcomSJON_attr);

		getVariabilityDefinition(context, parentId, jsonObj, pcomSJON, exteparamsforLocalComp,isCopyTo);

		JsonArrayBuilder vanishImportingArray = Json.createArrayBuilder();
		// Both portfolioClasses and packs are written as wrappers around an empty array, giving
		// totalItems 0 and an empty member list.
		pcomSJON.add("portfolioClasses", getMemberJSONForArray(vanishImportingArray));
		
		pcomSJON.add("packs", getMemberJSONForArray(vanishImportingArray));

		return pcomSJON;
	}

	/**
	 * Relationship selects used by the expansion in deleteVariantInstances and as the fallback in
	 * getParameterStructure when the caller passes none.
	 */
	public StringList getBasicRelSelects(Context context) {
		StringList slRelSelects = new StringList("name[connection]");
		slRelSelects.addElement("id[connection]");
		slRelSelects.addElement("physicalid[connection]");
		return slRelSelects;
	}


	/**
	 * A new list on every call, so callers may append to it; getAllVariability appends it to the
	 * variability selects and createVariantValueInstances uses it to read the parent's physical
	 * id.
	 */
	public StringList getBasicObjectSelects(Context context) {
		StringList slObjectSelects = new StringList("type");
		slObjectSelects.addElement("name");
		slObjectSelects.addElement("revision");
		slObjectSelects.addElement("id");
		slObjectSelects.addElement("physicalid");
		return slObjectSelects;
	}

	/**
	 * For each option, finds its owning variant through to[Configuration Options].from.id and
	 * checks whether that variant is already attached to parentId through Configuration Features.
	 * Attached variants reuse the existing relationship id; the others are attached through
	 * createVariantInstances with empty attribute maps and null criteria. parentId is compared
	 * with physical ids, so the caller must pass a physical id for existing attachments to be
	 * found.
	 */
	public StringList getVariantInstances(Context context, String parentId, StringList strOptionIds) throws Exception {
		try{
			StringList newStrVariantIds = new StringList();

			Map mapNewVariantIds = new HashMap();
			String[] strOptionIdsTemp = new String[strOptionIds.size()];			
			strOptionIds.toArray(strOptionIdsTemp);
			
			String optionFeatureIdConnSelect = "to[Configuration Options].from.to[Configuration Features].id";
			String optionFeaturePhysicalIdConnSelect = "to[Configuration Options].from.to[Configuration Features].from.physicalid";
			String optionGrpedFeatureIdConnSelect = "to[Grouped Variability Criteria].from.to[Configuration Features].id";
			String optionGrpedFeaturePhysicalIdConnSelect = "to[Grouped Variability Criteria].from.to[Configuration Features].from.physicalid";
			// These selects are made multi-valued so getInfo returns StringLists for them, which
			// the casts further down rely on; the finally block removes all four from the shared
			// static list even when getInfo throws.
			DomainConstants.MULTI_VALUE_LIST.add(optionFeatureIdConnSelect);
			DomainConstants.MULTI_VALUE_LIST.add(optionFeaturePhysicalIdConnSelect);
			DomainConstants.MULTI_VALUE_LIST.add(optionGrpedFeatureIdConnSelect);
			DomainConstants.MULTI_VALUE_LIST.add(optionGrpedFeaturePhysicalIdConnSelect);

			StringList strOptonObjIds = new StringList();
			strOptonObjIds.add("to[Configuration Options].from.id");
			strOptonObjIds.add(optionFeatureIdConnSelect);
			strOptonObjIds.add(optionFeaturePhysicalIdConnSelect);
			MapList mapPhotIdList;
			try {
				mapPhotIdList = DomainObject.getInfo(context, strOptionIdsTemp, strOptonObjIds);
			} finally {
				DomainConstants.MULTI_VALUE_LIST.remove(optionFeatureIdConnSelect);
				DomainConstants.MULTI_VALUE_LIST.remove(optionFeaturePhysicalIdConnSelect);
				DomainConstants.MULTI_VALUE_LIST.remove(optionGrpedFeatureIdConnSelect);
				DomainConstants.MULTI_VALUE_LIST.remove(optionGrpedFeaturePhysicalIdConnSelect);
			}
			
			StringList slVariantIds = new StringList();
			Set featureIdSet = new HashSet();
			for(int i=0; i<mapPhotIdList.size(); i++){
				Map curOptionMap = (Map) mapPhotIdList.get(i);
				Set curOptionKeys = curOptionMap.keySet();
				// Recovers the relationship name from whichever key matches "to[...].from.id"; for
				// "to[Configuration Options].from.id" the bracket text is "Configuration Options",
				// which then rebuilds the three keys read below. If no key matches, the name stays
				// "" and the reads return null.
				String strPattern = "to\\[.*\\].from.id"; //to[Configuration Options].from.id
				String strOptRelExpr = "";
				Iterator strOptKeyIter = curOptionKeys.iterator();
				while(strOptKeyIter.hasNext()){
					String strOptKey = (String)strOptKeyIter.next();
					if(strOptKey.matches(strPattern)){
						strOptRelExpr = strOptKey.substring(strOptKey.indexOf("[")+1,strOptKey.indexOf("]"));
						if(strOptRelExpr.length()>0 && strOptRelExpr!=null && !"null".equalsIgnoreCase(strOptRelExpr)){
							break;
						}
					}
				}
				String curFeatureId = (String) curOptionMap.get("to["+strOptRelExpr+"].from.id");
				StringList variantFeatId = (StringList) curOptionMap.get("to["+strOptRelExpr+"].from.to[Configuration Features].id");
				StringList variantFeatPhisicalId = (StringList) curOptionMap.get("to["+strOptRelExpr+"].from.to[Configuration Features].from.physicalid");

				// The two StringLists are parallel, so the parent's position in the physical-id
				// list selects the matching id: with physical ids [P1, P2], ids [r1, r2] and
				// parentId P2 the result is r2.
				if(variantFeatPhisicalId!=null && variantFeatPhisicalId.contains(parentId)){
					String idPhysical = (String) variantFeatId.get(variantFeatPhisicalId.indexOf(parentId));
					mapNewVariantIds.put(curFeatureId, idPhysical);
				}
				else{
					// A HashSet attaches a variant shared by several options only once, but it
					// does not keep option order.
					featureIdSet.add(curFeatureId);
				}
				
				slVariantIds.add(curFeatureId);
			}
			StringList featureIdList = new StringList();
			StringList parentIdList = new StringList();
			MapList attribMapList = new MapList();
			Iterator featureIdIR = featureIdSet.iterator();
			while(featureIdIR.hasNext()){
				String variantFeatureId = (String)featureIdIR.next();
				featureIdList.add(variantFeatureId);
				// Each unattached variant gets null criteria, which createVariantInstances turns
				// into "Must", and an empty attribute map at the same index.
				parentIdList.add(null);
				attribMapList.add(new HashMap());
			}
			StringList strAddedRelIds = createVariantInstances(context, parentId, featureIdList, attribMapList, parentIdList);
			
			// createVariantInstances returns ids in the order of featureIdList, so index j pairs
			// each new variant with its new relationship id.
			for(int j=0; j<featureIdList.size(); j++){
				mapNewVariantIds.put( (String)featureIdList.get(j) , (String)strAddedRelIds.get(j) );
			}
			
			for(int j=0; j<featureIdSet.size(); j++){
				String newVarirantId = (String) mapNewVariantIds.get( (String)slVariantIds.get(j) );
				newStrVariantIds.add(newVarirantId);
			}
			
			return newStrVariantIds;
		}catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Variant Class relationship failed. "+e.getMessage());
		}
	}

	public JsonObjectBuilder getObjectDetails(Context context, String strId, String type, boolean getLeadVersion) throws Exception {
		try {
			ObjectDetails objDetails = new ObjectDetails();
			
			StringList objectSelects = new StringList();
			objectSelects.add("id");
			objectSelects.add("physicalid");
			objectSelects.add("name");
			objectSelects.add("revision");
			objectSelects.add("description");
			objectSelects.add("originated");
			objectSelects.add("modified");
			objectSelects.add("current");
			objectSelects.add("owner");
			objectSelects.add("attribute["+DomainConstants.ATTRIBUTE_ORIGINATOR+"]");
			objectSelects.add("attribute[Marketing Name]");
			objectSelects.add("attribute[Display Name]");
			objectSelects.add("attribute["+DomainConstants.ATTRIBUTE_TITLE+"]");
			String strSltImageId = "relationship["+DomainConstants.RELATIONSHIP_PRIMARY_IMAGE+"].to.id";
			String strSltImageFile = "relationship["+DomainConstants.RELATIONSHIP_PRIMARY_IMAGE+"].to.format["+"mxLarge Image"+"].file.name";
			String strRel_Product_Name = "relationship[Products].from.name";
			String strRel_Product_Id = "relationship[Products].from.physicalid";
			
			String strRel_Main_Product_Name = "relationship[Main Product].from.name";
			String strRel_Main_Product_Id = "relationship[Main Product].from.physicalid";
			
			// Product Configuration objects take their image from the Image Holder relationship's
			// from side instead of the primary-image relationship.
			if(type.equals("Product Configuration")) {
				objectSelects.add("attribute[Completeness Status]");
				objectSelects.add("attribute[Evaluate Rules]");
				objectSelects.add("attribute[Multi Selection Allowed]");
				objectSelects.add("attribute[Rule Compliancy Status]");
				objectSelects.add("attribute[Rule Evaluation Mode]");
				objectSelects.add("attribute[Selection Mode]");
				strSltImageId = "relationship[Image Holder].from.id";
				strSltImageFile = "relationship[Image Holder].from.format[mxLarge Image].file.name";
			}
			String strExpressionType ="";
			if(type.equals("Configuration Rule")) {
				strExpressionType="attribute[Expression Type]";
				objectSelects.add(strExpressionType);
			}		
			// A Model Version may link to its model through Products or Main Product, so both are
			// selected and resolved after the JSON is built.
			if(type.equals("Model Version")){
				objectSelects.add(strRel_Product_Name);
				objectSelects.add(strRel_Product_Id);
				objectSelects.add(strRel_Main_Product_Name);
				objectSelects.add(strRel_Main_Product_Id);
			}
			objectSelects.add(strSltImageId);
			objectSelects.add(strSltImageFile);	

			DomainObject masterObj = new DomainObject(strId);
			Map objValueMap =  masterObj.getInfo(context, objectSelects);
			
			if(type.equals("Product Configuration")) {
				objDetails.setCompleteness((String)objValueMap.get("attribute[Completeness Status]"));
				objDetails.setEvalRule((String)objValueMap.get("attribute[Evaluate Rules]"));
				objDetails.setMulti((String)objValueMap.get("attribute[Multi Selection Allowed]"));
				objDetails.setComplStatus((String)objValueMap.get("attribute[Rule Compliancy Status]"));
				objDetails.setEvalMode((String)objValueMap.get("attribute[Rule Evaluation Mode]"));
				objDetails.setSelMode((String)objValueMap.get("attribute[Selection Mode]"));
			}
			String strMarketingName = (String) objValueMap.get("attribute[Marketing Name]");
			String strDisplayName = (String) objValueMap.get("attribute[Display Name]");
			String strTitle = (String) objValueMap.get("attribute["+DomainConstants.ATTRIBUTE_TITLE+"]");
			if(strMarketingName!=null && !strMarketingName.isEmpty())
				objDetails.setObjectDisplayName(strMarketingName);
			else if(strDisplayName!=null && !strDisplayName.isEmpty())
				objDetails.setObjectDisplayName(strDisplayName);
			else if(strTitle!=null && !strTitle.isEmpty())
				objDetails.setObjectDisplayName(strTitle);
			else
				objDetails.setObjectDisplayName((String) objValueMap.get("name"));

			objDetails.setId((String) objValueMap.get("physicalid"));
			objDetails.setName((String) objValueMap.get("name"));
			objDetails.setMaturity((String) objValueMap.get("current"));
			// The revision is written only when getLeadVersion is true; otherwise the version
			// field is left unset.
			if(getLeadVersion){
				objDetails.setVersion((String) objValueMap.get("revision"));
			}
			if(type!=null && !type.isEmpty()){
				objDetails.setType(type);
			}
			// For a Configuration Rule, an expression type of "Matrix" gives "Matrix Rule" and
			// "Boolean" gives "Expression Rule"; any other value keeps "Configuration Rule". The
			// attribute must be present, since equals is called on its value.
			if(type.equals("Configuration Rule")) {
				if(((String)objValueMap.get(strExpressionType)).equals("Matrix") ){
					objDetails.setType("Matrix Rule");
				}else if(((String)objValueMap.get(strExpressionType)).equals("Boolean") ){	
					objDetails.setType("Expression Rule");
				}
			}			
			objDetails.setDesc((String) objValueMap.get("description"));

			String creationDateStr = (String) objValueMap.get("originated");
			String modifiedDateStr = (String) objValueMap.get("modified");

			// Database date strings are converted with eMatrixDateFormat before being stored as
			// java.util.Date values.
			Date strOribatedDate =  eMatrixDateFormat.getJavaDate(creationDateStr); 
			Date strModifiedDate =  eMatrixDateFormat.getJavaDate(modifiedDateStr);
			objDetails.setCreationDate(strOribatedDate);
			objDetails.setModifiedDate(strModifiedDate);

			String strOrginatorName = (String) objValueMap.get("owner");
			objDetails.setOwnerId(strOrginatorName);
			String strImageId = ((String) objValueMap.get(strSltImageId));
			String strImageFile = ((String) objValueMap.get(strSltImageFile));

			// The owner's person object is found by the owner name; its first and last names are
			// joined with one space, so two missing names give "null null".
			DomainObject personObj = PersonUtil.getPersonObject(context, strOrginatorName);
			StringList personObjSelects = new StringList();
			personObjSelects.add("name");
			personObjSelects.add("attribute["+DomainConstants.ATTRIBUTE_FIRST_NAME+"]");
			personObjSelects.add("attribute["+DomainConstants.ATTRIBUTE_LAST_NAME+"]");
			String strImageId_person = "relationship[Image Holder].from.id";
			String strImageFile_person = "relationship[Image Holder].from.format[mxLarge Image].file.name";
			personObjSelects.add(strImageId_person);
			personObjSelects.add(strImageFile_person);
			Map personObjMap = personObj.getInfo(context, personObjSelects);

			String firstName = (String) personObjMap.get("attribute["+DomainConstants.ATTRIBUTE_FIRST_NAME+"]");
			String lastName = (String) personObjMap.get("attribute["+DomainConstants.ATTRIBUTE_LAST_NAME+"]");
			String strPersonImageId = ((String) personObjMap.get(strImageId_person));
			String strPersonImageFile = ((String) personObjMap.get(strImageFile_person));

			objDetails.setOwnerName(firstName+" "+lastName);

			// The object image goes in first and the owner image last, so one getImageUrls call
			// serves both: with both present, index 0 is the object and index 1 the owner; with
			// only the owner present, size minus one is 0.
			List<String> strImages = new ArrayList(2);
			List<String> strImageFiles = new ArrayList(2);

			String strFromImageId= null;
			String strRepToImageId= null;

			if(strImageId==null || strImageId.isEmpty()){
				// With no image, the default large image for the type is used, and "Model Version"
				// is looked up under "Products".
				objDetails.setImage(XPortfolioUtils.getDefaultImageForType(context, ("Model Version".equals(type)?"Products":type), "LARGE"));
			}else{
				strFromImageId = strImageId;
				strImages.add(strImageId);
				strImageFiles.add(strImageFile);
			}
			if(strPersonImageId==null || strPersonImageId.isEmpty()){
				objDetails.setOwnerImage("");
			}else{
				strRepToImageId = strPersonImageId;
				strImages.add(strPersonImageId);
				strImageFiles.add(strPersonImageFile);
			}	
			if(strImages.size()>0){
				String strImageURLs[] = XPortfolioUtils.getImageUrls(context, strImages, strImageFiles);
				if(strImageURLs!=null && strImageURLs.length>0){
					if(strFromImageId!=null)
						objDetails.setImage(strImageURLs[0]);
					if(strRepToImageId!=null)
						objDetails.setOwnerImage(strImageURLs[strImages.size()-1]);
				}
			}

			JsonObjectBuilder objResJsonObj = objDetails.getDetailsJson(context);			
			
			if(type.equals("Model Version")){				
				// The Products relationship is preferred; when its value is missing or empty the
				// Main Product value is written, which may itself be null.
				if(objValueMap.containsKey(strRel_Product_Name) && objValueMap.get(strRel_Product_Name)!=null && !((String) objValueMap.get(strRel_Product_Name)).isEmpty())
					objResJsonObj.add("@modelName", (String) objValueMap.get(strRel_Product_Name));
				else
					objResJsonObj.add("@modelName", (String) objValueMap.get(strRel_Main_Product_Name));
				
				if(objValueMap.containsKey(strRel_Product_Id) && objValueMap.get(strRel_Product_Id)!=null && !((String) objValueMap.get(strRel_Product_Id)).isEmpty())
					objResJsonObj.add("@modelPhysId", (String) objValueMap.get(strRel_Product_Id));
				else
					objResJsonObj.add("@modelPhysId", (String) objValueMap.get(strRel_Main_Product_Id));
			}
						
			return objResJsonObj;
		}catch (Exception e) {
			throw e;
		}
	}

	/**
	 * relId is either a real relationship id or "productId@targetPhysicalId". In the composite
	 * form the product's Configuration Features connections are read, and the relationship at the
	 * same position as the target is used: "P1@V9" with targets [V3, V9] and relationships [R1,
	 * R2] gives R2. Then _sequenceNumber, _default and _mandatory from reqBody become Sequence
	 * Order, Default Selection and selection criteria. Only FrameworkException is wrapped; other
	 * exceptions pass through unchanged.
	 */
	public void updateAttributeOnRel(Context context, String relId, JsonObject reqBody) throws Exception {
		try {
			if(relId.contains("@")){
				String relalIdSplit[] = relId.split("@");
				DomainObject domObj = new DomainObject(relalIdSplit[0]);

				StringList relSelList = new StringList();
				String featClassIdSelect = "from[Configuration Features].to.physicalid";
				String featClassRelSelect = "from[Configuration Features].physicalid";
				relSelList.add(featClassIdSelect);
				relSelList.add(featClassRelSelect);	
				// Both selects are made multi-valued so the two lists keep matching positions, and
				// both are removed from the shared static list in the finally block.
				DomainConstants.MULTI_VALUE_LIST.add(featClassIdSelect);
				DomainConstants.MULTI_VALUE_LIST.add(featClassRelSelect);					
				Map relObjMap;
				try {
					relObjMap =  domObj.getInfo(context, relSelList);
				} finally {
					DomainConstants.MULTI_VALUE_LIST.remove(featClassIdSelect);
					DomainConstants.MULTI_VALUE_LIST.remove(featClassRelSelect);
				}

				Object orgIdList = relObjMap.get(featClassIdSelect);
				Object relIdList = relObjMap.get(featClassRelSelect);

				StringList orgStrIdList = parseToStringList(orgIdList);
				StringList relStrList = parseToStringList(relIdList);

				int idPosition = orgStrIdList.indexOf(relalIdSplit[1]);
				// A target not connected to the product throws an Exception with no message before
				// any attribute is written.
				if(idPosition<0){
					throw new Exception();
				}else{
					relId = (String)relStrList.get(idPosition);
				}	
			}

			DomainRelationship domRel=DomainRelationship.newInstance(context, relId);			
			Map mapAttribute = new HashMap();
			if(reqBody.containsKey("_sequenceNumber")){
				int seqNo =reqBody.getInt("_sequenceNumber");
				mapAttribute.put(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER,Integer.toString(seqNo));
			}
			if(reqBody.containsKey("_default")){
				// A JSON true becomes "Yes" and false becomes "No"; _mandatory likewise maps to
				// "Must" or "May".
				if(reqBody.getBoolean("_default")){
					mapAttribute.put(DomainConstants.ATTRIBUTE_DEFAULT_SELECTION,"Yes");
				}
				else{
					mapAttribute.put(DomainConstants.ATTRIBUTE_DEFAULT_SELECTION,"No");
				}
			}
			if(reqBody.containsKey("_mandatory")){
				if(reqBody.getBoolean("_mandatory")){
					mapAttribute.put("Configuration Selection Criteria","Must");
				}
				else{
					mapAttribute.put("Configuration Selection Criteria","May");
				}
			}
			// Runs even when reqBody has none of the three keys, in which case an empty map is
			// written.
			domRel.setAttributeValues(context, mapAttribute);
		}
		catch (FrameworkException e) {
			e.printStackTrace();
			throw new Exception("Values could not be updated"+e.getMessage());
		}
	}

	// Get Variability definition json
	private void getVariabilityDefinition(Context context, String parentId, JsonObject jsonObject,JsonObjectBuilder pcomSJON,boolean exteparamsforLocalComp,boolean isCopyTo) throws Exception {
		String finalParentId = parentId!=null && !parentId.isEmpty() && !"null".equalsIgnoreCase(parentId)?parentId:null;

		boolean getOptions = jsonObject.getBoolean("options", Boolean.TRUE);
		boolean getVariantClasses = jsonObject.getBoolean("variantClasses", Boolean.TRUE);
		boolean getPacks = jsonObject.getBoolean("packs", Boolean.TRUE);
		boolean getRule = jsonObject.getBoolean("rules", Boolean.TRUE);
		
		boolean getParams = false;
		if(jsonObject.containsKey("parameters")){
			 getParams = jsonObject.getBoolean("parameters");
		}
		
		int attributesLevel = jsonObject.getInt("attributes",0);
		JsonArray jsonAttArr = jsonObject.getJsonArray("attributeList");
		// Images are switched on only when attributes is 3 and attributeList contains "_image";
		// every element of the list must be a JSON string for the cast to hold.
		if(attributesLevel==3 && jsonAttArr!=null){
			Iterator jsonAttIhr = jsonAttArr.iterator();
			while(jsonAttIhr.hasNext()){
				JsonString  jsonAtt = (JsonString)jsonAttIhr.next();
				if("_image".equals(jsonAtt.getString())){
					m_withImage = true;
					break;
				}
			}
		}
		
		// With all four flags false the component keeps only what addVariabilityToComponent wrote,
		// with no variants, groups, parameters or rules.
		if(!(getOptions || getVariantClasses || getPacks || getRule)){
			return;
		}
		if(finalParentId==null){
			getEnterpriseDictionary(context, getParams, pcomSJON);
		}
		else{
			getComponentDictionary(context, getParams, pcomSJON, finalParentId);
			JsonObject combinedRuleJsonArray = getRuleJSONArray(context,finalParentId,isCopyTo);
			pcomSJON.add("rules", combinedRuleJsonArray);
		}
	}

	/**
	 * Builds the enterprise-wide view: every variant with its values and every variability group
	 * with its options, grouped by getAllVariability and paired by mergeFeaturesAndOptions. A null
	 * partId makes the format methods emit reference entries only.
	 */
	private void getEnterpriseDictionary(Context context, Boolean getParams, JsonObjectBuilder pcomSJON) throws Exception{
		MapList mlParametersLevel = null;

		Map mapAllVariability = getAllVariability(context, getParams);
		Map mapFeaturesWithLevels = (Map) mapAllVariability.get("Variants");
		Map mapFeaturesValuesWithLevels = (Map) mapAllVariability.get("VariantValues");
		Map mapFeaturesGroupsWithLevels = (Map) mapAllVariability.get("VariabilityGroups");
		Map mapFeaturesOptionsWithLevels = (Map) mapAllVariability.get("VariabilityOptions");
		
		if(getParams)
			mlParametersLevel = (MapList) mapAllVariability.get("Parameters");

		//Build Features list Structure
		MapList mlFinalFeatureJsonStr = mergeFeaturesAndOptions(mapFeaturesWithLevels, mapFeaturesValuesWithLevels);

		//Build Groups list Structure
		MapList mlFinalGroupJsonStr = mergeFeaturesAndOptions(mapFeaturesGroupsWithLevels, mapFeaturesOptionsWithLevels);

		JsonArrayBuilder jsonArrVncts = formatVariants(context, mlFinalFeatureJsonStr, null);
		StringList slFeatureSelect = new StringList();
		String strSltDisplayName = "attribute[Display Name]";
		slFeatureSelect.add(strSltDisplayName);
		JsonArrayBuilder jsonArrVncGrs = formatVGOptions(context, mlFinalGroupJsonStr,null);
		JsonArrayBuilder jsonArrParams = null;
		if(getParams) jsonArrParams = formatParameters(context, mlParametersLevel, null);
		else jsonArrParams = Json.createArrayBuilder();

		pcomSJON.add("variants", getMemberJSONForArray(jsonArrVncts));
		pcomSJON.add("variabilityGroups", getMemberJSONForArray(jsonArrVncGrs));
		pcomSJON.add("parameters", getMemberJSONForArray(jsonArrParams));
	}

	/**
	 * Finds every Variability Group, Variability Option, Variant and Variant Value, plus Variant
	 * Parameter when asked, with a physical-id-only findObjects, then reads full selects for them
	 * in one getInfo call. Objects whose policy is "Configuration Feature" or whose state is
	 * Obsolete are dropped; groups, variants and parameters in Preliminary are kept only for their
	 * owner. The result map has the keys Variants, VariantValues, VariabilityGroups,
	 * VariabilityOptions and Parameters.
	 */
	private Map getAllVariability(Context context, boolean getParams) throws FrameworkException {

		StringList slListOBidList = new StringList();
		StringList objFinalList = new StringList();
		String whereExpression=null;
		
		slListOBidList.addElement("physicalid");
		
		StringList slSelectables;
		slSelectables = getVariabilitySelectables();
		String strSltProductId="relationship[Configuration Options].from.physicalid";
		slSelectables.add(strSltProductId);
		slSelectables.add("to[Configuration Options]."+XPortfolioConstants.SELECT_ATTRIB_SEQUENCE_ORDER);
		slSelectables.add("to[Configuration Options]."+XPortfolioConstants.SELECT_ATTRIB_DEFAULT_SELECTION);
		slSelectables.add("to[Configuration Options].attribute[Configuration Selection Criteria]");
		slSelectables.add("relationship[Configuration Options].physicalid");
		slSelectables.add("relationship[Configuration Options].logicalid");
		slSelectables.add("owner");
		slSelectables.add("current");
		slSelectables.add("policy");
		String strInterFaceSelect="interface";
		// The interface and owning-product selects are made multi-valued for the getInfo below and
		// removed from the shared static list in the finally block, even on failure.
		DomainConstants.MULTI_VALUE_LIST.add(strInterFaceSelect);
		DomainConstants.MULTI_VALUE_LIST.add(strSltProductId);
		StringList idSelect =null;
		MapList stpfFeatList=new MapList();
		try {
			String objectWhereClause="";
			String busWhere="";
			// getVariabilitySelectables never returns an empty list, so the basic object selects
			// are always appended to it here.
			if(slSelectables!=null && slSelectables.size()!=0)
				slSelectables.addAll((matrix.util.List)getBasicObjectSelects(context));
			else
				slSelectables=getBasicObjectSelects(context);


			if(XPortfolioUtils.isNullOrEmpty(objectWhereClause)){
				objectWhereClause=null;
			}

			// The type pattern is a comma-separated list of schema names resolved from symbolic
			// names; findObjects matches any of them.
			StringBuilder sbObjTypePattern = new StringBuilder(PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup"));
			sbObjTypePattern.append(",");
			sbObjTypePattern.append(PropertyUtil.getSchemaProperty(context, "type_VariabilityOption"));
			sbObjTypePattern.append(",");
			sbObjTypePattern.append(PropertyUtil.getSchemaProperty(context, "type_Variant"));
			sbObjTypePattern.append(",");
			sbObjTypePattern.append(PropertyUtil.getSchemaProperty(context, "type_VariantValue"));
			if(getParams){
				sbObjTypePattern.append(",");
				sbObjTypePattern.append(PropertyUtil.getSchemaProperty(context, "type_VariantParameter"));
			}

			MapList mlVAMList = DomainObject.findObjects(context,sbObjTypePattern.toString(), null, null, objectWhereClause, null, busWhere, true, slListOBidList);
			for(int count=0;count< mlVAMList.size();count++){
				objFinalList.add((String)((Map) mlVAMList.get(count)).get("physicalid"));
			}
			// For each parameter interface B, the select list gets the type of B.Value and the
			// database and input unit and value of B.MinValue and B.MaxValue, which
			// formatParameters reads back by the same names.
			if(getParams){
				slSelectables.add(strInterFaceSelect);
				StringList plmIdYaml =XPortfolioConstants.getParameterInterfaces();
				if(plmIdYaml!=null && !plmIdYaml.isEmpty()){
					for(int i=0;i<plmIdYaml.size();i++){
						String baseId =(String)plmIdYaml.get(i);
						String atValueId = baseId+".Value";
						String atMinValueId = baseId+".MinValue";
						String atMaxValueId = baseId+".MaxValue";
						slSelectables.add("attribute["+atValueId+"].type");
						slSelectables.add("attribute["+atMinValueId+"].dbunit");
						slSelectables.add("attribute["+atMinValueId+"].dbvalue");
						slSelectables.add("attribute["+atMinValueId+"].inputunit");
						slSelectables.add("attribute["+atMinValueId+"].inputvalue");
						slSelectables.add("attribute["+atMaxValueId+"].dbunit");
						slSelectables.add("attribute["+atMaxValueId+"].dbvalue");
						slSelectables.add("attribute["+atMaxValueId+"].inputunit");
						slSelectables.add("attribute["+atMaxValueId+"].inputvalue");
					}
				}
			}

			String objectIdsArray [] =new String[objFinalList.size()] ;
			objFinalList.toArray(objectIdsArray);

			MapList venctFeatureMList = DomainObject.getInfo(context, objectIdsArray, slSelectables);

			  for(Iterator venctObjItr = venctFeatureMList.iterator(); venctObjItr.hasNext();/**/) {
				  
				  Map venctInfo = (Map) venctObjItr.next();
				  
				  String policy=(String) venctInfo.get("policy");
				  String type=(String) venctInfo.get("type");
				  String maturity=(String) venctInfo.get("current");
				  
				  if(policy.equalsIgnoreCase("Configuration Feature")||maturity.equalsIgnoreCase("Obsolete"))
					  continue;
				  stpfFeatList.add(venctInfo);
			  }
			  
			HashMap mapFeaturesWithLevels = new HashMap();
			HashMap mapFeaturesValuesWithLevels = new HashMap();
			HashMap mapFeaturesGroupsWithLevels = new HashMap();
			HashMap mapFeaturesOptionsWithLevels = new HashMap();
			MapList plmParametersLevel = new MapList();
			Map objFinalMapToReturn = new HashMap();
			Map objMap=null;

			for(Iterator movInfoItr = stpfFeatList.iterator(); movInfoItr.hasNext();) {
				objMap = (Map) movInfoItr.next();

				String type = (String)objMap.get("type");
				// Values and options are connected from another object, so the relationship name
				// is taken from the key that matches "relationship[...].from.physicalid": for
				// "relationship[Configuration Options].from.physicalid" it is "Configuration
				// Options". The to[...]-prefixed Default Selection, Sequence Order and selection
				// criteria values are moved to unprefixed attribute keys in place.
				if(type.equals("Variability Option")) {
					Set objMapKeys = objMap.keySet();												
					String strPatternOpt = "relationship\\[.*\\].from.physicalid";
					// iterate over a snapshot of the keys, the map is modified inside the loop
					Object[] strKeyArr = objMapKeys.toArray();
					for(int k=0;k<strKeyArr.length;k++){
						String strRefId = (String)strKeyArr[k];						
						if(strRefId.matches(strPatternOpt)){
							// e.g. "relationship[Configuration Options].from.physicalid"
							String strRelOpSplit = strRefId.substring(strRefId.indexOf("[")+1, strRefId.indexOf("]"));
							objMap.put("attribute[Default Selection]",objMap.remove("to["+strRelOpSplit+"].attribute[Default Selection]"));
							objMap.put("attribute[Sequence Order]",objMap.remove("to["+strRelOpSplit+"].attribute[Sequence Order]"));
							objMap.put("attribute[Configuration Selection Criteria]",objMap.remove("to["+strRelOpSplit+"].attribute[Configuration Selection Criteria]"));
							
							StringList strProtId = parseToStringList(objMap.get("relationship["+strRelOpSplit+"].from.physicalid"));
							// Only the first owning object is used, so an option connected from
							// several objects is listed under the first one returned.
							String productId = (String)strProtId.get(0);
							MapList optListInstValue =null;
							// The map entry is a MapList per owner; the put back is repeated for
							// an existing list, which changes nothing since it is the same list.
							if( mapFeaturesOptionsWithLevels.containsKey(productId) ){
								optListInstValue = (MapList)mapFeaturesOptionsWithLevels.get(productId);
								optListInstValue.add(objMap);
								mapFeaturesOptionsWithLevels.put(productId, optListInstValue);
							}else{
								optListInstValue = new MapList();
								optListInstValue.add(objMap);
								mapFeaturesOptionsWithLevels.put(productId, optListInstValue);
							}
						}
					}
				}else if(type.equals("Variability Group")){

					String intUserName = context.getUser();
					String maturity = (String) objMap.get("current");
					String originator = (String) objMap.get("owner");
					
					// && binds tighter than ||, so a group is skipped when it is Preliminary and
					// owned by someone else, or whenever it is Obsolete.
					if(maturity.equals("Preliminary")&& !originator.equals(intUserName) || maturity.equalsIgnoreCase("Obsolete"))
						continue;
						
					objMap.put("attribute[Default Selection]",objMap.remove("to[Configuration Features].attribute[Default Selection]"));
					objMap.put("attribute[Sequence Order]",objMap.remove("to[Configuration Features].attribute[Sequence Order]"));
					objMap.put("attribute[Configuration Selection Criteria]",objMap.remove("to[Configuration Features].attribute[Configuration Selection Criteria]"));
					
					// Groups and variants are keyed by their own physical id so
					// mergeFeaturesAndOptions can find the options and values listed under that
					// id.
					mapFeaturesGroupsWithLevels.put((String)objMap.get("physicalid"),objMap);
				}else if(type.equals("Variant Value")){
					Set objMapKeys = objMap.keySet();												
					String strPatternOpt = "relationship\\[.*\\].from.physicalid";
					// iterate over a snapshot of the keys, the map is modified inside the loop
					Object[] strKeyArr = objMapKeys.toArray();
					for(int k=0;k<strKeyArr.length;k++){
						String strRefId = (String)strKeyArr[k];
						if(strRefId.matches(strPatternOpt)){
							String strRelOpSplit = strRefId.substring(strRefId.indexOf("[")+1, strRefId.indexOf("]"));
							objMap.put("attribute[Default Selection]",objMap.remove("to["+strRelOpSplit+"].attribute[Default Selection]"));
							objMap.put("attribute[Sequence Order]",objMap.remove("to["+strRelOpSplit+"].attribute[Sequence Order]"));
							objMap.put("attribute[Configuration Selection Criteria]",objMap.remove("to["+strRelOpSplit+"].attribute[Configuration Selection Criteria]"));
							
							StringList strProtId = parseToStringList(objMap.get("relationship["+strRelOpSplit+"].from.physicalid"));
							String productId = (String)strProtId.get(0);
							MapList valListInstValue =null;
							if( mapFeaturesValuesWithLevels.containsKey(productId)){
								valListInstValue = (MapList)mapFeaturesValuesWithLevels.get(productId);
								valListInstValue.add(objMap);
								mapFeaturesValuesWithLevels.put(productId, valListInstValue);
							}else{
								valListInstValue = new MapList();
								valListInstValue.add(objMap);
								mapFeaturesValuesWithLevels.put(productId, valListInstValue);
							}
						}
					}
				}else if(type.equals("Variant")){
					String intUserName=context.getUser();
					String maturity = (String)objMap.get("current");
					String originator = (String)objMap.get("owner");
					
					if((maturity.equals("Preliminary")&& !originator.equals(intUserName) ) || maturity.equalsIgnoreCase("Obsolete"))
						continue;
					
					objMap.put("attribute[Default Selection]",objMap.remove("to[Configuration Features].attribute[Default Selection]"));
					objMap.put("attribute[Sequence Order]",objMap.remove("to[Configuration Features].attribute[Sequence Order]"));
					objMap.put("attribute[Configuration Selection Criteria]",objMap.remove("to[Configuration Features].attribute[Configuration Selection Criteria]"));
					
					mapFeaturesWithLevels.put((String)objMap.get("physicalid"),objMap);
				}else if(type.equals("Variant Parameter")){
					
					String intUserName=context.getUser();
					String maturity = (String)objMap.get("current");
					String originator = (String)objMap.get("owner");
						
					if((maturity.equals("Preliminary")&& !originator.equals(intUserName) ) || maturity.equalsIgnoreCase("Obsolete"))
						continue;
					
					objMap.put("attribute[Default Selection]",objMap.remove("to[Configuration Features].attribute[Default Selection]"));
					objMap.put("attribute[Sequence Order]",objMap.remove("to[Configuration Features].attribute[Sequence Order]"));
					objMap.put("attribute[Configuration Selection Criteria]",objMap.remove("to[Configuration Features].attribute[Configuration Selection Criteria]"));
					plmParametersLevel.add(objMap);	
				}
			}
			objFinalMapToReturn.put("Variants", mapFeaturesWithLevels);
			objFinalMapToReturn.put("VariantValues", mapFeaturesValuesWithLevels);
			objFinalMapToReturn.put("VariabilityGroups",mapFeaturesGroupsWithLevels);
			objFinalMapToReturn.put("VariabilityOptions",mapFeaturesOptionsWithLevels);
			objFinalMapToReturn.put("Parameters",plmParametersLevel);

			return objFinalMapToReturn;
		} catch (Exception e) {
			// Any failure, including a null policy or state in the loop above, is wrapped in a
			// FrameworkException.
			throw new FrameworkException(e);
		} finally {
			DomainConstants.MULTI_VALUE_LIST.remove(strInterFaceSelect);
			DomainConstants.MULTI_VALUE_LIST.remove(strSltProductId);
		}
	}

	/**
	 * For each key of the first map, builds an entry {Feature: that object's map, Options: its
	 * list from the second map, or a new empty MapList}. Lists in the second map with no matching
	 * key are dropped, and entry order follows HashMap iteration. For example, a variant V1 with
	 * values listed under V1 becomes {Feature: V1's map, Options: [its values]}.
	 */
	private MapList mergeFeaturesAndOptions(Map mapFeaturesWithLevels, Map mapFeaturesOptionsWithLevels) {
		MapList mlFinalFeatureJsonStr = new MapList();
		Set keySet1 = mapFeaturesWithLevels.keySet();
		Iterator setIter = keySet1.iterator();
		while(setIter.hasNext()) {
			String strFeatId = (String) setIter.next();
			Map epressions = new HashMap();
			epressions.put("Feature", mapFeaturesWithLevels.get(strFeatId));
			if(mapFeaturesOptionsWithLevels.get(strFeatId)!=null)
				epressions.put("Options", mapFeaturesOptionsWithLevels.get(strFeatId));
			else 
				epressions.put("Options", new MapList());
			mlFinalFeatureJsonStr.add(epressions);
		}
		return mlFinalFeatureJsonStr;
	}

	/**
	 * Builds the view for one product: it reads the product's physical id and name, replaces the
	 * component's id and attributes with them, and reads the variant and variability-group
	 * structures through Product under the product's filter. Parameters are added only when
	 * requested. Passing the product's physical id as partId makes the format methods emit
	 * instance entries next to the reference entries.
	 */
	private void getComponentDictionary(Context context, Boolean getParams, JsonObjectBuilder pcomSJON, String finalParentId) throws Exception{

		MapList mlParametersLevel = null;

		StringList objSelList = getVariabilitySelectables();
		objSelList.add("current");
		
		StringList relSelList = new StringList() ;
		relSelList.add(XPortfolioConstants.SELECT_ATTRIB_SEQUENCE_ORDER);
		relSelList.add(XPortfolioConstants.SELECT_ATTRIB_DEFAULT_SELECTION);
		relSelList.add("attribute[Configuration Selection Criteria]");	
		relSelList.add("physicalid[connection]");
		relSelList.add("logicalid[connection]");
		relSelList.add("name");

		int nRecurLevel = 0;
		String strRelPattern =null;

		Product productObj = new Product(finalParentId);
		StringList strProductAttrs = new StringList();
		strProductAttrs.add("physicalid");
		strProductAttrs.add("name");
		Map objParentMap = productObj.getInfo(context,strProductAttrs);
		String parentiD = (String)objParentMap.get("physicalid");
		String ProductName = (String)objParentMap.get("name");

		pcomSJON.add("id", parentiD);
		pcomSJON.add("attributes", Json.createObjectBuilder().add("_name", ProductName).add("_mandatory", true));

		String prdFilBin="";

		// Without a physical id the filter stays an empty string.
		if(parentiD!=null && !parentiD.isEmpty())
			prdFilBin=XPortfolioUtils.getProductFilterBinary(context, parentiD);

		//Variants
		MapList mapVarientValuesList = productObj.getVariantStructure(context, objSelList, relSelList, strRelPattern, null,prdFilBin, (short)nRecurLevel, true);
		
		//Variability Options
		MapList mlFinalGroupsOptionStr = productObj.getVariabilityGroupStructure(context, objSelList, relSelList, strRelPattern, null,prdFilBin, (short)nRecurLevel, true);
		
		if(getParams){
			mlParametersLevel = getParameterStructure(context, objSelList, relSelList, strRelPattern, null,prdFilBin, (short)nRecurLevel,parentiD);
		}

		//json construction
		JsonArrayBuilder jsonArrVncts = formatVariants(context, mapVarientValuesList,parentiD);
		JsonArrayBuilder jsonArrVncGrs = formatVGOptions(context, mlFinalGroupsOptionStr,parentiD);
		JsonArrayBuilder jsonArrParams = null;
		
		if(getParams)
			jsonArrParams = formatParameters(context, mlParametersLevel,parentiD);
		else
			jsonArrParams = Json.createArrayBuilder();

		pcomSJON.add("variants", getMemberJSONForArray(jsonArrVncts));
		pcomSJON.add("variabilityGroups", getMemberJSONForArray(jsonArrVncGrs));
		pcomSJON.add("parameters", getMemberJSONForArray(jsonArrParams));
	}

	/**
	 * Finds the model behind a model version through Main Product, falling back to Products, and
	 * expands from it along the configuration-structures relationship to Variant Parameter
	 * objects. objWhere sits where the other expansions pass the product filter binary, and
	 * getComponentDictionary passes that binary here. The caller's objSelectables list gets the
	 * parameter selects appended. A version with no model returns an empty list.
	 */
	protected MapList getParameterStructure(Context context, StringList objSelectables, StringList relSelectables, String relPattern, 
			String objPattern, String objWhere, short level,String parentId) throws FrameworkException{

		MapList plmParametersLevel = new MapList();

		String strRelPattern =PropertyUtil.getSchemaProperty(context,"relationship_CONFIGURATIONSTRUCTURES");
		String strObjPattern =PropertyUtil.getSchemaProperty(context,"type_VariantParameter");
		String strInterFaceSelect="interface";		
		// The interface select is multi-valued only while this method runs and is removed from the
		// shared static list in the finally block.
		DomainConstants.MULTI_VALUE_LIST.add(strInterFaceSelect);

		try{			
			String strSltMainProductId = "to[Main Product].from.id";
			String strSltProductId = "to[Products].from.id";
			StringList strSearchPrdRel = new StringList();
			strSearchPrdRel.add(strSltMainProductId);
			strSearchPrdRel.add(strSltProductId);			

			String strPrdId =parentId;
			DomainObject prdObj = DomainObject.newInstance(context, strPrdId);
			Map prdMap =  prdObj.getInfo(context, strSearchPrdRel);
			String strRelObjId = (String) prdMap.get(strSltMainProductId);
			if(strRelObjId==null || strRelObjId.trim().isEmpty())
				strRelObjId = (String) prdMap.get(strSltProductId);

			if(objSelectables ==null || objSelectables.size() == 0){
				objSelectables = getBasicObjectSelects(context);
			}
			
			if(relSelectables ==null || relSelectables.size() == 0){
				relSelectables = getBasicRelSelects(context);
			}

			objSelectables.add(strInterFaceSelect);
			StringList plmIdYaml =XPortfolioConstants.getParameterInterfaces();
			if(plmIdYaml!=null && !plmIdYaml.isEmpty()){
				for(int i=0;i<plmIdYaml.size();i++){
					String baseId =(String)plmIdYaml.get(i);
					String atValueId = baseId+".Value";
					String atMinValueId = baseId+".MinValue";
					String atMaxValueId = baseId+".MaxValue";
					objSelectables.add("attribute["+atValueId+"].type");
					objSelectables.add("attribute["+atMinValueId+"].dbunit");
					objSelectables.add("attribute["+atMinValueId+"].dbvalue");
					objSelectables.add("attribute["+atMinValueId+"].inputunit");
					objSelectables.add("attribute["+atMinValueId+"].inputvalue");
					objSelectables.add("attribute["+atMaxValueId+"].dbunit");
					objSelectables.add("attribute["+atMaxValueId+"].dbvalue");
					objSelectables.add("attribute["+atMaxValueId+"].inputunit");
					objSelectables.add("attribute["+atMaxValueId+"].inputvalue");
				}
			}	

			int nReLevel = 0;

			// A null, empty or "undefined" objWhere is sent as an empty string.
			if(objWhere == null || objWhere.isEmpty() || "undefined".equalsIgnoreCase(objWhere))
				objWhere="";

			if(strRelObjId!=null && !strRelObjId.isEmpty()){				
				DomainObject mainObj = DomainObject.newInstance(context, strRelObjId);
				plmParametersLevel=mainObj.getRelatedObjects(context, strRelPattern, strObjPattern, objSelectables, relSelectables, false, true, level, relPattern, objPattern,(short) nReLevel, true, false, (short)1000, null,null, null, "", objWhere, (short)0);
			}
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		} finally {
			DomainConstants.MULTI_VALUE_LIST.remove(strInterFaceSelect);
		}
		return plmParametersLevel;
	}
	
	/**
	 * For each merged entry with a physical id, builds a reference object {id, kind "reference",
	 * lid, attributes, values}. When partId is given, an instance object from getVOrVGInstJson
	 * with instance values is added first, and the reference values come from the structure's
	 * connection selects; without partId they come from the enterprise relationship keys. Both
	 * objects are built as text and reparsed. The input maps are cleared as they are used, so the
	 * caller's MapList is left holding empty maps.
	 */
	private JsonArrayBuilder formatVariants(Context context, MapList jsonVariants, String partId) throws Exception{

		long strRefEffectivity = 0;

		JsonArrayBuilder jsonArrVncts = Json.createArrayBuilder();

		Iterator mapVarientValuesListItr = jsonVariants.iterator();
		Map exProperties = new HashMap();
		Map interFaces = new HashMap();
		StringBuilder sbClassObj = null;
		while(mapVarientValuesListItr.hasNext()) {
			sbClassObj = new StringBuilder(); 
			JsonObjectBuilder jsonObjBulder = null;
			Map map = (Map) mapVarientValuesListItr.next();
			Map featureMap = (Map) map.get("Feature");
			
			String strFeatClsId = (String)featureMap.get("physicalid");

			// Entries without a physical id add nothing to the array but are still cleared below.
			if(strFeatClsId!=null){
				sbClassObj.append("{");
				sbClassObj.append("\"").append("id").append("\"").append(":").append("\"").append(strFeatClsId).append("\"").append(",");
				sbClassObj.append("\"").append("kind").append("\"").append(":").append("\"").append("reference").append("\"").append(",");
				MapList valuesMapList = (MapList) map.get("Options");
				updateInfosToVOrVGRefJsons(context, sbClassObj, featureMap);
				JsonArray arrRefValue =null;
				if(partId!=null){
					StringBuilder sbInstVnc = getVOrVGInstJson(context,featureMap,partId);
					
					JsonArray arrInstValue = buildValueOptInstJson(context, valuesMapList, partId,false);
					sbInstVnc.append(",").append("\"").append("values").append("\"").append(":").append(getMemberJSONForArray(arrInstValue).toString()).append("}");
					Map config = new HashMap();
					// The reader's maximum string length is set to the length of the whole text,
					// so no string value inside it can exceed the limit.
					config.put("org.apache.johnzon.max-string-length", sbInstVnc.toString().length());			
					JsonReaderFactory rdrFactroy = Json.createReaderFactory(config);
					StringReader strRdr = new StringReader(sbInstVnc.toString());
					JsonReader jsonRdr = rdrFactroy.createReader(strRdr);
					JsonObject jsonObj = jsonRdr.readObject();
					jsonRdr.close();

					jsonArrVncts.add(jsonObj);
					
					arrRefValue = buildValueOptRefJson(context, valuesMapList, false);
				}
				else{
					arrRefValue =buildRefJsonForEnterpriseDico(context, valuesMapList,false);
				}

				sbClassObj.append(",").append("\"").append("values").append("\"").append(":").append(getMemberJSONForArray(arrRefValue)).append("}");
				Map config = new HashMap();
				config.put("org.apache.johnzon.max-string-length", sbClassObj.toString().length());			
				JsonReaderFactory rdrFactroy = Json.createReaderFactory(config);
				StringReader strRdr = new StringReader(sbClassObj.toString());
				JsonReader jsonRdr = rdrFactroy.createReader(strRdr);
				JsonObject jsonObj = jsonRdr.readObject();
				jsonRdr.close();

				jsonArrVncts.add(jsonObj);

				// Clearing the values, the feature and the entry empties the caller's data, so the
				// same MapList cannot be formatted twice.
				valuesMapList.clear();
			}	
			featureMap.clear();
			map.clear();
		}
		return jsonArrVncts;
	}

	/**
	 * Builds one object per variability group: {id, lid, attributes, options}. The options list
	 * holds the reference entries first and, when partId is given, the instance entries after
	 * them; unlike formatVariants, no separate instance object is emitted for the group itself,
	 * and the input is not cleared.
	 */
	private JsonArrayBuilder formatVGOptions(Context context, MapList jsonVariabilityGroups,String partId) throws Exception{

		JsonArrayBuilder jsonArrVncGrs = Json.createArrayBuilder();
		
		Iterator jsonVariabilityGroupsItr = jsonVariabilityGroups.iterator();
		while(jsonVariabilityGroupsItr.hasNext()) {
			Map groupMap = (Map) jsonVariabilityGroupsItr.next();
			Map groupCls = (Map) groupMap.get("Feature");
			
			String strGrpClsId = (String)groupCls.get("physicalid");

			if(strGrpClsId!=null){

				JsonObjectBuilder jsonObjBulder = null;
				StringBuilder sbGroupObj = new StringBuilder();
				
				sbGroupObj.append("{");
				sbGroupObj.append("\"").append("id").append("\"").append(":").append("\"").append(strGrpClsId).append("\"").append(",");
				MapList valuesMapList = (MapList) groupMap.get("Options");

				updateInfosToVOrVGRefJsons(context,sbGroupObj,groupCls);
				
				JsonArray arrGrpOptRefValueComb = null;
				JsonArray arrGrpOptRefValue =null;
				if(partId!=null)
					arrGrpOptRefValue = buildValueOptRefJson(context, valuesMapList,true);
				else
					arrGrpOptRefValue = buildRefJsonForEnterpriseDico(context, valuesMapList,true);
	
				JsonArrayBuilder arrGrpOptRefValArrBuild = Json.createArrayBuilder();
				for(int count=0;count<arrGrpOptRefValue.size();count++){
					arrGrpOptRefValArrBuild.add((JsonValue) arrGrpOptRefValue.get(count));
				}			
	
				if(partId!=null){
					arrGrpOptRefValueComb = buildValueOptInstJson(context, valuesMapList, partId,true);
					for(int count=0;count<arrGrpOptRefValueComb.size();count++){
						arrGrpOptRefValArrBuild.add((JsonValue) arrGrpOptRefValueComb.get(count));
					}
				}
	
				JsonArray arrGrpOptRefValComb= arrGrpOptRefValArrBuild.build();
				
				sbGroupObj.append(",").append("\"options\"").append(":").append(getMemberJSONForArray(arrGrpOptRefValComb)).append("}");
				Map config = new HashMap();
				config.put("org.apache.johnzon.max-string-length", sbGroupObj.toString().length());			
				JsonReaderFactory rdrFactroy = Json.createReaderFactory(config);
				StringReader strRdr = new StringReader(sbGroupObj.toString());
				JsonReader jsonRdr = rdrFactroy.createReader(strRdr);
				JsonObject jsonObj = jsonRdr.readObject();
				jsonRdr.close();

				jsonArrVncGrs.add(jsonObj);
			}
		}
		return jsonArrVncGrs;
	}

	/**
	 * Serialises each parameter with ObjectMapper into a map of id, kind, lid and attributes,
	 * including typed minimum and maximum values. With a partId each parameter is written twice,
	 * first as an "instance" and then as a "reference"; without one, once as a "reference". The
	 * text array is then reparsed and copied into a JSON array builder.
	 */
	private JsonArrayBuilder formatParameters(Context context, MapList jsonParameters, String partId) throws Exception {

		long strRefEffectivity = 0;

		JsonArrayBuilder jsonParameterArr = Json.createArrayBuilder();
		
		Map valueMap = new HashMap();
		Map plmMainMap = new HashMap();
		Map attributesMap = new HashMap();
		Map valueMinMap = null;
		Map valueMaxMap = null;
		mapperObj = new ObjectMapper();
		StringBuilder sbClassObj = new StringBuilder();
		Boolean isCommaReq = false;
		sbClassObj.append("[");
		for(int i=0;i<jsonParameters.size();i++){
			Map prmLevelMap = (Map) jsonParameters.get(i);
			
			valueMap = new HashMap();
			valueMinMap = new HashMap();
			valueMaxMap = new HashMap();
			
			String strParamId =(String)prmLevelMap.get("physicalid");
			plmMainMap.put("id", strParamId);
			if(partId!=null && !partId.isEmpty()){
				plmMainMap.put("kind", "instance");
			}else{
				plmMainMap.put("kind", "reference");
			}
			String strSltLid = (String)prmLevelMap.get("logicalid");
			plmMainMap.put("lid", strSltLid);

			
			String imageRep = getImageJSON(context, prmLevelMap);
			attributesMap.put("_name", (String)prmLevelMap.get("attribute[Display Name]"));
			attributesMap.put("_type", (String)prmLevelMap.get("type"));
			attributesMap.put("_description", (String)prmLevelMap.get("description"));
			attributesMap.put("_image", imageRep);
			attributesMap.put("_maturity", (String)prmLevelMap.get("current"));
			
			String strArrType="";
			String strtr = XPortfolioUtils.getInterface(context, prmLevelMap);
			String strUnit = "";
			// VP_REAL and VP_INTEGER carry no dimension; any other interface name loses its first
			// three characters, so "VP_LENGTH" gives the dimension "LENGTH".
			if(strtr.equals("VP_REAL") || strtr.equals("VP_INTEGER")){
				strUnit = "";
			}else{
				strUnit = (String) strtr.substring(3).trim();
			}
			String atValueId = strtr+".Value";
			String atMinValueId = strtr+".MinValue";
			String atMaxValueId = strtr+".MaxValue";
			String strValueTypes=(String)prmLevelMap.get("attribute["+atValueId+"].type");

			// Only VP_INTEGER values are parsed as integers; every other interface, dimensioned
			// ones included, is treated as real and parsed as double.
			if(strtr.equals("VP_INTEGER")){
				strArrType = "integer";
			}
			else{
				strArrType = "real";
			}
			attributesMap.put("_kind", strArrType);
			attributesMap.put("_dimension", strUnit);
			if(null!=strArrType && strArrType.equals("real")){					
				// A missing or non-numeric min or max value makes the parse throw, which ends the
				// whole call.
				valueMinMap.put("dbvalue", Double.parseDouble((String)prmLevelMap.get("attribute["+atMinValueId+"].dbvalue")));
				valueMinMap.put("inputvalue", Double.parseDouble((String)prmLevelMap.get("attribute["+atMinValueId+"].inputvalue")));
				valueMaxMap.put("dbvalue", Double.parseDouble((String)prmLevelMap.get("attribute["+atMaxValueId+"].dbvalue")));
				valueMaxMap.put("inputvalue", Double.parseDouble((String)prmLevelMap.get("attribute["+atMaxValueId+"].inputvalue")));
			}else{
				valueMinMap.put("dbvalue", Integer.parseInt((String)prmLevelMap.get("attribute["+atMinValueId+"].dbvalue")));
				valueMinMap.put("inputvalue", Integer.parseInt((String)prmLevelMap.get("attribute["+atMinValueId+"].inputvalue")));
				valueMaxMap.put("dbvalue", Integer.parseInt((String)prmLevelMap.get("attribute["+atMaxValueId+"].dbvalue")));
				valueMaxMap.put("inputvalue", Integer.parseInt((String)prmLevelMap.get("attribute["+atMaxValueId+"].inputvalue")));
			}
			valueMinMap.put("dbunit", (String)prmLevelMap.get("attribute["+atMinValueId+"].dbunit"));
			valueMinMap.put("inputunit", (String)prmLevelMap.get("attribute["+atMinValueId+"].inputunit"));
			valueMaxMap.put("dbunit", (String)prmLevelMap.get("attribute["+atMaxValueId+"].dbunit"));
			valueMaxMap.put("inputunit", (String)prmLevelMap.get("attribute["+atMaxValueId+"].inputunit"));

			attributesMap.put("_minValue", valueMinMap);
			attributesMap.put("_maxValue", valueMaxMap);
			plmMainMap.put("attributes", attributesMap);
			
			// A comma is written before every entry except the first, keeping the text a valid
			// JSON array; an empty input yields "[]".
			if(isCommaReq){
				sbClassObj.append(",");
			}
			// plmMainMap and attributesMap are reused across iterations, so each entry is
			// serialised before the maps are cleared; the min and max maps are new for every
			// parameter.
			sbClassObj.append(mapperObj.writeValueAsString(plmMainMap));
			if(partId!=null && !partId.isEmpty()){
				sbClassObj.append(",");
				plmMainMap.put("kind", "reference");
				sbClassObj.append(mapperObj.writeValueAsString(plmMainMap));
			}
			isCommaReq =true;
			plmMainMap.clear();
			attributesMap.clear();
		}
		sbClassObj.append("]");

		JsonReader jsonReader = Json.createReader(new StringReader(sbClassObj.toString()));
		JsonArray jsonArray = jsonReader.readArray();
		jsonReader.close();
		for(int count=0;count<jsonArray.size();count++){
			jsonParameterArr.add((JsonValue) jsonArray.get(count));
		}			
		return jsonParameterArr;
	}	
	
	/**
	 * Builds instance entries for values or options. Each id is partId joined by "@" to the
	 * connection's physical id, the same form deleteVariantValueInstances and the create methods
	 * use; idref is the object's own physical id. "kind" is written only for options. Name,
	 * description and image are escaped, while type and maturity are inserted as they are.
	 */
	private JsonArray buildValueOptInstJson(Context context, MapList jsonComponentValues, String partId, boolean isOptions){
		Iterator jsonComponentMapValue =jsonComponentValues.iterator();
		StringBuilder strValueBldr = new StringBuilder();
		strValueBldr.append("[");
		while(jsonComponentMapValue.hasNext()){
			strValueBldr.append("{");
			Map valueMap = (Map) jsonComponentMapValue.next();
			String strDisplayName = (String) valueMap.get("attribute[Display Name]");
			String strValueType = (String) valueMap.get("type");
			String strPhysicalId = (String) valueMap.get("physicalid");
			String strDesc = (String) valueMap.get("description");
			String strMaturity = (String) valueMap.get("current");
			
			String strRelPhysicalId = (String) valueMap.get("physicalid[connection]");
			
			int seqOrderInt = 0;
			// Only the exact text "Yes" gives true; a missing value gives false.
			boolean isDefaultSelection = "Yes".equals(valueMap.get(XPortfolioConstants.SELECT_ATTRIB_DEFAULT_SELECTION));
			
			String strSequenceOrder = (String) valueMap.get(XPortfolioConstants.SELECT_ATTRIB_SEQUENCE_ORDER);

			strValueBldr.append("\"").append("id").append("\"").append(":").append("\"").append(partId).append("@").append(strRelPhysicalId).append("\"").append(",");
			strValueBldr.append("\"").append("idref").append("\"").append(":").append("\"").append(strPhysicalId).append("\"").append(",");
			strValueBldr.append("\"").append("rel_id").append("\"").append(":").append("\"").append(strRelPhysicalId).append("\"").append(",");
			if(isOptions){
				strValueBldr.append("\"").append("kind").append("\"").append(":").append("\"").append("instance").append("\"");
				strValueBldr.append(",");
			}
			String strImageJSON = getImageJSON(context, valueMap);
			
			strValueBldr.append("\"").append("attributes").append("\"").append(":").append("{");
			strValueBldr.append("\"").append("_name").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strDisplayName)).append("\"").append(",");
			strValueBldr.append("\"").append("_type").append("\"").append(":").append("\"").append(strValueType).append("\"").append(",");
			strValueBldr.append("\"").append("_description").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strDesc)).append("\"").append(",");
			strValueBldr.append("\"").append("_image").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strImageJSON)).append("\"").append(",");
			strValueBldr.append("\"").append("_default").append("\"").append(":").append(isDefaultSelection).append(",");
			strValueBldr.append("\"").append("_maturity").append("\"").append(":").append("\"").append(strMaturity).append("\"").append(",");
			// Sequence Order must be a present integer string, or Integer.parseInt throws and the
			// whole array fails.
			strValueBldr.append("\"").append("_sequenceNumber").append("\"").append(":").append(Integer.parseInt(strSequenceOrder));
			strValueBldr.append("}");
			strValueBldr.append("}");
			if(jsonComponentMapValue.hasNext()){
				strValueBldr.append(",");
			}
		}
		strValueBldr.append("]");

		Map config = new HashMap();
		config.put("org.apache.johnzon.max-string-length", strValueBldr.toString().length());			
		JsonReaderFactory rdrFactroy = Json.createReaderFactory(config);
		StringReader strRdr = new StringReader(strValueBldr.toString());
		JsonReader jsonRdr = rdrFactroy.createReader(strRdr);
		JsonArray jsonArray = jsonRdr.readArray();
		jsonRdr.close();
		return jsonArray;
	}

	/**
	 * Builds reference entries from the object's physical and logical ids and the connection ids
	 * read through physicalid[connection] and logicalid[connection], which the Product structure
	 * calls provide. Default, sequence and escaping rules match buildValueOptInstJson.
	 */
	private JsonArray buildValueOptRefJson(Context context, MapList jsonComponentValues, boolean isOptions){

		Iterator jsonComponentMapValue =jsonComponentValues.iterator();
		StringBuilder strValueBldr = new StringBuilder();
		strValueBldr.append("[");
		while(jsonComponentMapValue.hasNext()){
			strValueBldr.append("{");
			Map valueMap = (Map) jsonComponentMapValue.next();
			String strDisplayName = (String) valueMap.get("attribute[Display Name]");
			String strValueType = (String) valueMap.get("type");
			String strPhysicalId = (String) valueMap.get("physicalid");
			String strLogicalId = (String) valueMap.get("logicalid");
			String strDesc = (String) valueMap.get("description");
			String strMaturity = (String) valueMap.get("current");
			
			int seqOrderInt = 0;
			boolean isDefaultSelection = "Yes".equals(valueMap.get(XPortfolioConstants.SELECT_ATTRIB_DEFAULT_SELECTION));
			
			String strSequenceOrder = (String) valueMap.get(XPortfolioConstants.SELECT_ATTRIB_SEQUENCE_ORDER);

			String strRelPhysicalId = (String) valueMap.get("physicalid[connection]");
			String strRelLogicalId = (String) valueMap.get("logicalid[connection]");

			strValueBldr.append("\"").append("id").append("\"").append(":").append("\"").append(strPhysicalId).append("\"").append(",");
			strValueBldr.append("\"").append("lid").append("\"").append(":").append("\"").append(strLogicalId).append("\"").append(",");
			strValueBldr.append("\"").append("rel_id").append("\"").append(":").append("\"").append(strRelPhysicalId).append("\"").append(",");
			strValueBldr.append("\"").append("rel_lid").append("\"").append(":").append("\"").append(strRelLogicalId).append("\"").append(",");
			if(isOptions){
				strValueBldr.append("\"").append("kind").append("\"").append(":").append("\"").append("reference").append("\"");
				strValueBldr.append(",");
			}
			String strImageJSON = getImageJSON(context, valueMap);
			
			strValueBldr.append("\"").append("attributes").append("\"").append(":").append("{");
			strValueBldr.append("\"").append("_name").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strDisplayName)).append("\"").append(",");
			strValueBldr.append("\"").append("_type").append("\"").append(":").append("\"").append(strValueType).append("\"").append(",");
			strValueBldr.append("\"").append("_description").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strDesc)).append("\"").append(",");
			strValueBldr.append("\"").append("_image").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strImageJSON)).append("\"").append(",");
			strValueBldr.append("\"").append("_default").append("\"").append(":").append(isDefaultSelection).append(",");
			strValueBldr.append("\"").append("_maturity").append("\"").append(":").append("\"").append(strMaturity).append("\"").append(",");
			strValueBldr.append("\"").append("_sequenceNumber").append("\"").append(":").append(Integer.parseInt(strSequenceOrder));
			strValueBldr.append("}");
			strValueBldr.append("}");
			if(jsonComponentMapValue.hasNext()){
				strValueBldr.append(",");
			}
		}

		strValueBldr.append("]");

		Map config = new HashMap();
		config.put("org.apache.johnzon.max-string-length", strValueBldr.toString().length());			
		JsonReaderFactory rdrFactroy = Json.createReaderFactory(config);
		StringReader strRdr = new StringReader(strValueBldr.toString());
		JsonReader jsonRdr = rdrFactroy.createReader(strRdr);
		JsonArray jsonArray = jsonRdr.readArray();
		jsonRdr.close();
		return jsonArray;
	}

	/**
	 * Like buildValueOptRefJson, but for enterprise data, where connection ids come from
	 * "relationship[X].physicalid" and "relationship[X].logicalid" keys. X is recovered from the
	 * first key that matches, so "relationship[Configuration Options].physicalid" gives
	 * "Configuration Options". With no match the reads return null and the text "null" is written
	 * as the value of rel_id and rel_lid.
	 */
	private JsonArray buildRefJsonForEnterpriseDico(Context context, MapList jsonComponentValues, boolean isOptions){

		Iterator jsonComponentMapValue =jsonComponentValues.iterator();
		StringBuilder strValueBldr = new StringBuilder();
		strValueBldr.append("[");
		while(jsonComponentMapValue.hasNext()){
			strValueBldr.append("{");
			Map valueMap = (Map) jsonComponentMapValue.next();
			String strDisplayName = (String) valueMap.get("attribute[Display Name]");
			String strValueType = (String) valueMap.get("type");
			String strPhysicalId = (String) valueMap.get("physicalid");
			String strLogicalId = (String) valueMap.get("logicalid");
			String strDesc = (String) valueMap.get("description");
			String strMaturity = (String) valueMap.get("current");
			
			int seqOrderInt = 0;
			boolean isDefaultSelection = "Yes".equals(valueMap.get(XPortfolioConstants.SELECT_ATTRIB_DEFAULT_SELECTION));
			
			String strSequenceOrder = (String) valueMap.get(XPortfolioConstants.SELECT_ATTRIB_SEQUENCE_ORDER);

			String strRelPhysicalId = "";
			String strRelLogicalId = "";
			String strRelMapPatterns = "relationship\\[.*\\].physicalid";
			Set relMapKeys = valueMap.keySet();
			Iterator strRelKeys = relMapKeys.iterator();
			String strRelExpr = "";
			while(strRelKeys.hasNext()){
				String strRelRefId = (String)strRelKeys.next();
				if(strRelRefId.matches(strRelMapPatterns)){
					strRelExpr = strRelRefId.substring(strRelRefId.indexOf("[")+1, strRelRefId.indexOf("]"));
					break;
				}
			}

			strRelPhysicalId = (String) valueMap.get("relationship"+"["+strRelExpr+"]" + "."+"physicalid");
			strRelLogicalId = (String) valueMap.get("relationship"+"["+strRelExpr+"]" + "."+"logicalid");

			strValueBldr.append("\"").append("id").append("\"").append(":").append("\"").append(strPhysicalId).append("\"").append(",");
			strValueBldr.append("\"").append("lid").append("\"").append(":").append("\"").append(strLogicalId).append("\"").append(",");
			strValueBldr.append("\"").append("rel_id").append("\"").append(":").append("\"").append(strRelPhysicalId).append("\"").append(",");
			strValueBldr.append("\"").append("rel_lid").append("\"").append(":").append("\"").append(strRelLogicalId).append("\"").append(",");
			if(isOptions){
				strValueBldr.append("\"").append("kind").append("\"").append(":").append("\"").append("reference").append("\"");
				strValueBldr.append(",");
			}
			String strImageJSON = getImageJSON(context, valueMap);
			
			strValueBldr.append("\"").append("attributes").append("\"").append(":").append("{");
			strValueBldr.append("\"").append("_name").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strDisplayName)).append("\"").append(",");
			strValueBldr.append("\"").append("_type").append("\"").append(":").append("\"").append(strValueType).append("\"").append(",");
			strValueBldr.append("\"").append("_description").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strDesc)).append("\"").append(",");
			strValueBldr.append("\"").append("_image").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strImageJSON)).append("\"").append(",");
			strValueBldr.append("\"").append("_default").append("\"").append(":").append(isDefaultSelection).append(",");
			strValueBldr.append("\"").append("_maturity").append("\"").append(":").append("\"").append(strMaturity).append("\"").append(",");
			strValueBldr.append("\"").append("_sequenceNumber").append("\"").append(":").append(Integer.parseInt(strSequenceOrder));
			strValueBldr.append("}");
			strValueBldr.append("}");
			if(jsonComponentMapValue.hasNext()){
				strValueBldr.append(",");
			}
		}

		strValueBldr.append("]");

		Map config = new HashMap();
		config.put("org.apache.johnzon.max-string-length", strValueBldr.toString().length());			
		JsonReaderFactory rdrFactroy = Json.createReaderFactory(config);
		StringReader strRdr = new StringReader(strValueBldr.toString());
		JsonReader jsonRdr = rdrFactroy.createReader(strRdr);
		JsonArray jsonArray = jsonRdr.readArray();
		jsonRdr.close();
		return jsonArray;
	}
	
	/**
	 * Appends a "lid" member and an "attributes" object to an object that the caller has already
	 * opened and followed with a comma. The builder is left open so the caller can add values or
	 * options and the closing brace. _sequenceNumber is added only for a Variability Group that
	 * has a sequence order.
	 */
	private void updateInfosToVOrVGRefJsons(Context context,StringBuilder strFeatureRefBdr, Map objectDetails) throws FrameworkException {
		
		String strSltLid = (String)objectDetails.get("logicalid");
		String strDesc = (String)objectDetails.get("description");
		strFeatureRefBdr.append("\"").append("lid").append("\"").append(":").append("\"").append(strSltLid).append("\"").append(",");
		String strDisplayName = (String)objectDetails.get("attribute[Display Name]");
		String strType = (String)objectDetails.get("type");
		String strImageRep = getImageJSON(context, objectDetails);

		String strSequenceOrder = (String) objectDetails.get(XPortfolioConstants.SELECT_ATTRIB_SEQUENCE_ORDER);

		StringBuilder sbAttribs = new StringBuilder();
		sbAttribs.append("{");
		sbAttribs.append("\"").append("_name").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strDisplayName)).append("\"").append(",");
		sbAttribs.append("\"").append("_type").append("\"").append(":").append("\"").append(strType).append("\"").append(",");
		sbAttribs.append("\"").append("_description").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strDesc)).append("\"").append(",");
		sbAttribs.append("\"").append("_image").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strImageRep)).append("\"").append(",");
		sbAttribs.append("\"").append("_maturity").append("\"").append(":").append("\"").append((String)objectDetails.get("current")).append("\"");

		if(strType.equalsIgnoreCase("Variability Group") && strSequenceOrder!=null){
			sbAttribs.append(",")
			.append("\"").append("_sequenceNumber").append("\"").append(":").append(Integer.parseInt(strSequenceOrder));
		}

		sbAttribs.append("}");

		strFeatureRefBdr.append("\"").append("attributes").append("\"").append(":").append(sbAttribs);

	}

	/**
	 * Returns an object that is still open, containing isInherited false, idref as the object's
	 * physical id, id and lid from the connection, kind "instance" and attributes; formatVariants
	 * appends the values member and the closing brace. _mandatory is true only when the selection
	 * criteria is exactly "Must", and a missing sequence order makes the parse throw.
	 */
	private StringBuilder getVOrVGInstJson(Context context, Map objectDetails, String partId) throws FrameworkException {
		
		StringBuilder strInstFeatBdr = new StringBuilder();
		strInstFeatBdr.append("{");
		String strFeatClsRefId = (String)objectDetails.get("physicalid");
		String strInstPhyId = (String)objectDetails.get("physicalid[connection]");
		String strInstLogicId = (String)objectDetails.get("logicalid[connection]");
		
				
		strInstFeatBdr.append("\"").append("isInherited").append("\"").append(":").append(false).append(",");
		strInstFeatBdr.append("\"").append("idref").append("\"").append(":").append("\"").append(strFeatClsRefId).append("\"").append(",");
		strInstFeatBdr.append("\"").append("lid").append("\"").append(":").append("\"").append(strInstLogicId).append("\"").append(",");
		strInstFeatBdr.append("\"").append("id").append("\"").append(":").append("\"").append(strInstPhyId).append("\"").append(",");
		strInstFeatBdr.append("\"").append("kind").append("\"").append(":").append("\"").append("instance").append("\"").append(",");
		String strDesc = (String) objectDetails.get("description");
		String strSequenceOrder = (String) objectDetails.get(XPortfolioConstants.SELECT_ATTRIB_SEQUENCE_ORDER);
		String strMandatory = (String)objectDetails.get("attribute[Configuration Selection Criteria]");		
		boolean isMandatory = false;
		if(strMandatory!=null && strMandatory.equals("Must")){
			isMandatory = true;
		}
		
		String strDisplayName = (String) objectDetails.get("attribute[Display Name]");
		String strType = (String) objectDetails.get("type");
		String strImageRep = getImageJSON(context, objectDetails);

		StringBuilder sbAttribs = new StringBuilder();
		sbAttribs.append("{");
		sbAttribs.append("\"").append("_name").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strDisplayName)).append("\"").append(",");
		sbAttribs.append("\"").append("_type").append("\"").append(":").append("\"").append(strType).append("\"").append(",");
		sbAttribs.append("\"").append("_description").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strDesc)).append("\"").append(",");
		sbAttribs.append("\"").append("_image").append("\"").append(":").append("\"").append(XPortfolioUtils.escape(strImageRep)).append("\"").append(",");
		sbAttribs.append("\"").append("_maturity").append("\"").append(":").append("\"").append((String)objectDetails.get("current")).append("\"").append(",");
		sbAttribs.append("\"").append("_sequenceNumber").append("\"").append(":").append(Integer.parseInt(strSequenceOrder)).append(",");
		sbAttribs.append("\"").append("_mandatory").append("\"").append(":").append(isMandatory);
		sbAttribs.append("}");

		strInstFeatBdr.append("\"").append("attributes").append("\"").append(":").append(sbAttribs);

		return strInstFeatBdr;
	}

	private JsonObjectBuilder createBasicAttributeList(String name, String type, String image, String desc){
		JsonObjectBuilder json = Json.createObjectBuilder();
		json.add("_name", name);
		json.add("_type", type);
		json.add("_description", desc);
		json.add("_image", image);

		return json;
	}

	// Common methods
	private JsonObject getMemberJSONForArray(JsonArrayBuilder arrayObjValue){  
		JsonArray arrObject=arrayObjValue.build();
		JsonObjectBuilder objRelJsonArray=Json.createObjectBuilder();
		objRelJsonArray.add("totalItems",arrObject.size());
		objRelJsonArray.add("member",arrObject);
		return objRelJsonArray.build();
	}
	private JsonObject getMemberJSONForArray(JsonArray arrayObjValue){  
		JsonArray arrObject=arrayObjValue;
		JsonObjectBuilder objRelJsonArray=Json.createObjectBuilder();
		objRelJsonArray.add("totalItems",arrObject.size());
		objRelJsonArray.add("member",arrObject);
		return objRelJsonArray.build();
	}

	/**
	 * Reads the product's local rules from XRule and returns them wrapped with totalItems and
	 * member, skipping any whose maturity is Obsolete. With no rules at all an empty object is
	 * returned, without totalItems or member. Every attribute read below must be present, since
	 * getString throws on a missing key.
	 */
	private JsonObject getRuleJSONArray(Context context, String parentId,boolean isCopyTo) throws Exception{

		JsonArrayBuilder ruleArr= Json.createArrayBuilder();
		XRule objRl=new XRule();
		JsonObjectBuilder jsonObj = Json.createObjectBuilder();
		jsonObj = objRl.getLocalRules(context, parentId,isCopyTo);
		JsonObject jsonBuild;		
		jsonBuild = jsonObj.build();
		JsonArray ruleObjArray =  Json.createArrayBuilder().build();
		ruleObjArray = jsonBuild.getJsonObject("items").getJsonArray("member");
		JsonObjectBuilder rulJsonObject;
		if(ruleObjArray.isEmpty()){
			return Json.createObjectBuilder().build();
		}else{
			for(int count=0;count<ruleObjArray.size();count++){
				rulJsonObject = Json.createObjectBuilder();
				JsonObject psonObj = (JsonObject)ruleObjArray.get(count);
				if(psonObj.getJsonObject("@attributes").getString("attr_maturity").equalsIgnoreCase("Obsolete"))
					continue;
				
				if(psonObj.containsKey("@id")){
					rulJsonObject.add("id", psonObj.getString("@id"));
				}
				JsonObject attrObject = psonObj.getJsonObject("@attributes");
				String name = "";
				String attType = attrObject.getString("attr_type");
				String attCreator = attrObject.getString("attr_creator");
				String attDescription = attrObject.getString("attr_description");
				String expressionType = attrObject.getString("attr_expressionType");
				// Configuration Rule types take their name from the title and expose the compiled
				// expression; all other types take their name from attr_name and expose left and
				// right expressions.
				if(PropertyUtil.getSchemaProperty(context, "type_ConfigurationRule").equals(attType)){
					name = attrObject.getString("attr_title");
					rulJsonObject.add("solverExpression", attrObject.getString("attr_compiledExpression"));
				}else{
					name = attrObject.getString("attr_name");
					String attrLeftExp = attrObject.getString("attr_leftExpression");
					String attrRightExp = attrObject.getString("attr_rightExpression");						
					rulJsonObject.add("leftExpression", attrLeftExp);
					rulJsonObject.add("rightExpression", attrRightExp);
				}
				JsonObjectBuilder ruleAttrs = Json.createObjectBuilder();
				ruleAttrs.add("_name", name);
				ruleAttrs.add("_type", attType);
				ruleAttrs.add("_expressionType", expressionType);
				ruleAttrs.add("_description", attDescription);
				ruleAttrs.add("_originator", attCreator);
				rulJsonObject.add("attributes", ruleAttrs.build());						
				ruleArr.add(rulJsonObject.build());
			}

			return getMemberJSONForArray(ruleArr);

		}

	}

	/**
	 * Returns an empty string when images are off. Otherwise it prefers the image read through the
	 * XPortfolioConstants image selects, then the Image Holder image, and finally the default
	 * large image for the type. When a URL lookup returns nothing the result is an empty string,
	 * not the default image.
	 */
	private String getImageJSON(Context context, Map objValueMap){
		try{
			if(!m_withImage){
				return "";
			}
			String strImageId = (String) objValueMap.get(XPortfolioConstants.SELECT_IMAGE_ID);
			String strImageFile = (String) objValueMap.get(XPortfolioConstants.SELECT_IMAGE_FILE);
			String strImageId_p = (String) objValueMap.get("relationship[Image Holder].from.id");
			String strImageFile_p = (String) objValueMap.get("relationship[Image Holder].from.format[mxLarge Image].file.name");
			String strType = (String) objValueMap.get("type");

			if(strImageId!=null){
				List<String> strImages = new ArrayList();
				List<String> strImageFiles = new ArrayList();

				strImages.add(strImageId);
				strImageFiles.add(strImageFile);

				String strImageURLs[] = XPortfolioUtils.getImageUrls(context, strImages, strImageFiles);
				if(strImageURLs!=null && strImageURLs.length>0){
					return strImageURLs[0];
				}else{
					return "";
				}
			}else if(strImageId_p!=null){
				List<String> strImages = new ArrayList();
				List<String> strImageFiles = new ArrayList();

				strImages.add(strImageId_p);
				strImageFiles.add(strImageFile_p);

				String strImageURLs[] = XPortfolioUtils.getImageUrls(context, strImages, strImageFiles);
				if(strImageURLs!=null && strImageURLs.length>0){
					return strImageURLs[0];
				}else{
					return "";
				}
			}else{
				return XPortfolioUtils.getDefaultImageForType(context, strType, "LARGE");
			}

		}catch(Exception e){
			throw e;
		}
	}


	/**
	 * A new list on every call with the common variability selects; image selects are added only
	 * when m_withImage is already true, which is why the request's image flag must be set before
	 * this runs.
	 */
	private StringList getVariabilitySelectables() {
		StringList objSelectables = new StringList("type");
		objSelectables.addElement("name");
		objSelectables.addElement("attribute[Display Name]");
		objSelectables.addElement("revision");
		objSelectables.addElement("physicalid");
		objSelectables.addElement("logicalid");
		objSelectables.addElement("description");

		if(m_withImage){
			objSelectables.add(XPortfolioConstants.SELECT_IMAGE_ID);
			objSelectables.add(XPortfolioConstants.SELECT_IMAGE_FILE);
			objSelectables.add("relationship[Image Holder].from.id");
			objSelectables.add("relationship[Image Holder].from.format[mxLarge Image].file.name");
		}

		return objSelectables;
	}

	// End Variability objects

	public void copyModelVersionVariability(Context context,String UpversionedId,String productId,boolean isCopyTo) throws Exception {
		try{

			StringList objSelectables = getVariabilitySelectables();
			objSelectables.add("current");
			StringList relSelList = new StringList() ;
			relSelList.add(XPortfolioConstants.SELECT_ATTRIB_SEQUENCE_ORDER);
			relSelList.add(XPortfolioConstants.SELECT_ATTRIB_DEFAULT_SELECTION);
			relSelList.add("attribute[Configuration Selection Criteria]");
			relSelList.add("physicalid[connection]");
			relSelList.add("logicalid[connection]");
			relSelList.add("name");
			int nRecurLevel = 0;
			String strRelPattern =null;

			Product newPrdObj  = new Product(productId);
			Product oldPrdObj  = new Product(UpversionedId);
			String prdFilBin=XPortfolioUtils.getProductFilterBinary(context, UpversionedId);
			StringList strProductAttrs = new StringList();
			strProductAttrs.add("physicalid");
			strProductAttrs.add("name");
			Map objParentMap = newPrdObj.getInfo(context,strProductAttrs);
			String parentiD = (String)objParentMap.get("physicalid");
			String ProductName = (String)objParentMap.get("name");

			String prdFilBinTo="";

			if(parentiD!=null && !parentiD.isEmpty())
				prdFilBinTo=XPortfolioUtils.getProductFilterBinary(context, parentiD);

			//Variants
			MapList mapFrmVarientValuesList = newPrdObj.getVariantStructure(context, objSelectables, relSelList, strRelPattern, null,prdFilBinTo, (short)nRecurLevel, true);

			MapList mapFrmVarientGroupList = newPrdObj.getVariabilityGroupStructure(context, objSelectables, relSelList, strRelPattern, null,prdFilBinTo, (short)nRecurLevel, true);

			if(mapFrmVarientValuesList.size()>0){
				StringList upversionObsoleteVar = new StringList();
				MapList mapToVarientValuesList = oldPrdObj.getVariantStructure(context, objSelectables, relSelList, strRelPattern, null,prdFilBin, (short)nRecurLevel, true);		
				if(mapToVarientValuesList.size()>0){
					for(int mapLoop =0; mapLoop< mapToVarientValuesList.size();mapLoop++){

						Map map = (Map) mapToVarientValuesList.get(mapLoop);
						MapList optionsList = (MapList)map.get("Options");
						Map feat = (Map) map.get("Feature");
						if(((String)feat.get("current")).equalsIgnoreCase("Obsolete")){
							// The connection physical id of the variant instance is what
							// deleteVariantInstances receives as a relationship id.
							upversionObsoleteVar.addElement((String)feat.get("physicalid[connection]")); 
						}
					}
				}

				if(upversionObsoleteVar!=null && upversionObsoleteVar.size()>0){
					deleteVariantInstances(context,upversionObsoleteVar, "Variant Value");
				}

				StringList frmVeriantIds = new StringList();
				for(int mapLoop =0; mapLoop< mapFrmVarientValuesList.size();mapLoop++){

					Map map = (Map) mapFrmVarientValuesList.get(mapLoop);
					MapList optionsList = (MapList)map.get("Options");
					Map feat = (Map) map.get("Feature");
					String mat = (String)feat.get("current");
					// Without isCopyTo, Obsolete source variants contribute no values.
					if(!isCopyTo && mat.equalsIgnoreCase("Obsolete"))
						continue;
					if(optionsList.size()>0){	
						for(int optionLoop =0; optionLoop< optionsList.size();optionLoop++){

							Map opt =(Map) optionsList.get(optionLoop);
							frmVeriantIds.addElement(opt.get("physicalid").toString());

						}
					}
				}

				MapList mapSeqAttr = new MapList();
				StringList resultList = new StringList();
				StringList defaultList = new StringList();
				// Only value ids are passed; the empty lists match the method's signature and are
				// not read by it, and its returned composite ids are dropped.
				if(frmVeriantIds!=null && frmVeriantIds.size()>0)
					createVariantValueInstances(context, UpversionedId, frmVeriantIds, defaultList, mapSeqAttr, resultList);
			}
			if(mapFrmVarientGroupList.size()>0){
				StringList upversionObsoleteGroup = new StringList();
				MapList mapToVarientGroupList = oldPrdObj.getVariabilityGroupStructure(context, objSelectables, relSelList, strRelPattern, null,prdFilBin, (short)nRecurLevel, true);		
				if(mapToVarientGroupList.size()>0){
					for(int mapLoop =0; mapLoop< mapToVarientGroupList.size();mapLoop++){

						Map map = (Map) mapToVarientGroupList.get(mapLoop);
						MapList optionsList = (MapList)map.get("Options");
						Map feat = (Map) map.get("Feature");
						if(((String)feat.get("current")).equalsIgnoreCase("Obsolete")){
							upversionObsoleteGroup.addElement((String)feat.get("physicalid[connection]")); 
						}
					}
				}

				if(upversionObsoleteGroup!=null && upversionObsoleteGroup.size()>0){
					deleteVariantInstances(context,upversionObsoleteGroup, "Variability Option");
				}

				StringList frmGroupIds = new StringList();
				for(int mapLoop =0; mapLoop< mapFrmVarientGroupList.size();mapLoop++){

					Map map = (Map) mapFrmVarientGroupList.get(mapLoop);
					MapList optionsList = (MapList)map.get("Options");
					Map feat = (Map) map.get("Feature");
					String mat = (String)feat.get("current");
					if(!isCopyTo && mat.equalsIgnoreCase("Obsolete"))
						continue;
					if(optionsList.size()>0){	
						for(int optionLoop =0; optionLoop< optionsList.size();optionLoop++){

							Map opt =(Map) optionsList.get(optionLoop);
							frmGroupIds.addElement(opt.get("physicalid").toString());

						}
					}
				}

				MapList mapSeqAttr = new MapList();
				StringList resultList = new StringList();
				StringList defaultList = new StringList();
				if(frmGroupIds!=null && frmGroupIds.size()>0)
					createVariabilityOptionInstances(context, UpversionedId, frmGroupIds, mapSeqAttr, resultList);
			}

		}catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Reads a comma-separated dimension list from the "XPortfolio" resource bundle and, for each
	 * trimmed name N, loads the units of the attribute "VP_N.Value". The name-to-units map is
	 * serialised with ObjectMapper and reparsed into JSON-P, so "A, B" gives the keys "A" and "B".
	 * Any failure becomes an ENOXException with status 500.
	 */
	public JsonObjectBuilder getAllDimension(Context context) throws Exception {
		Map mapAllDimension = new HashMap();
		JsonObjectBuilder json = Json.createObjectBuilder();
		try{
			String strSymNameAttr = "XPortfolio.AllowedDimension.type_VariantParameter";
			ResourceBundle xportBundle =  ResourceBundle.getBundle("XPortfolio");
			String dimensions=xportBundle.getString(strSymNameAttr);
			
			String disAllowedDimensionArr[] =dimensions.split(",");
			for(int i=0;i<disAllowedDimensionArr.length;i++){
				String interfaceKey = "VP_"+disAllowedDimensionArr[i].trim()+".Value";
				AttributeType atttObje = new AttributeType(interfaceKey);
				UnitList units = atttObje.getDimension(context).getUnits(context);
				mapAllDimension.put(disAllowedDimensionArr[i].trim(), units);
			}
			
			ObjectMapper mapper = new ObjectMapper();

			// convert the dimension map to a json string
			String result= mapper.writeValueAsString(mapAllDimension);
			JsonObject jsonObj = Json.createReader(new java.io.StringReader(result)).readObject();
			for (Object key : jsonObj.keySet()) {
				json.add(key.toString(), jsonObj.get(key.toString()));
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			String data = "Service Failed. " + e.getMessage();
			throw new ENOXException(500, data);
		}finally{
			// endUserFact runs whether the lookup succeeds or fails.
			XPortfolioUtils.endUserFact(context);
		}
		return json;
	}
	/**
	 * Returns the stored value of the "ParameterEnabled" expression when a listing finds it;
	 * otherwise it returns the default from the XPortfolio resource bundle. The first MQL listing
	 * runs outside the try, so its failure is not turned into an ENOXException; later failures
	 * are.
	 */
	public String isParameterEnabled(Context context) throws Exception {

		String command = "list expression $1";
		String expressionName = "ParameterEnabled";
		String strTrue = "";
		String strExpression = MqlUtil.mqlCommand(context,command, new String[]{expressionName});
		try{
			ResourceBundle xportBundle =  ResourceBundle.getBundle("XPortfolio");
			String strCommand ="";
			// A null, empty or literal "null" listing means the expression does not exist.
			if(strExpression != null && !"null".equalsIgnoreCase(strExpression) && !"".equalsIgnoreCase(strExpression)){
				strCommand = "list expression $1 select value dump";  			   
				strTrue=MqlUtil.mqlCommand(context, strCommand,new String[]{expressionName});
			}else{
				strTrue=xportBundle.getString("XPortfolio.Type.Parameters.Enabled");
			}
		}catch (Exception e) {
			e.printStackTrace();
			String data = "Service Failed. " + e.getMessage();
			throw new ENOXException(500, data);
		}
		return strTrue;
	}
	/**
	 * Stores flag as the value of the "ParameterEnabled" expression that isParameterEnabled reads,
	 * without checking it. The existence check runs as the calling user before the context push,
	 * and the fixed success message is returned only after the command has completed and the
	 * context has been popped.
	 */
	public String setParameterDisplay(Context context,String flag) throws Exception {

		String command = "list expression $1";
		String expressionName = "ParameterEnabled";
		String strSuccessMessage = "";
		String strExpression = MqlUtil.mqlCommand(context,command, new String[]{expressionName});
		try{
			String strUserAgent = PropertyUtil.getSchemaProperty(context,"person_UserAgent");
			// The expression is written as the user agent. The push is always undone,
			// and an existing expression is modified while a new one is added.
			ContextUtil.pushContext(context, strUserAgent, "", "");
			try {
			if(strExpression != null && !"null".equalsIgnoreCase(strExpression) && !"".equalsIgnoreCase(strExpression)){
				command = "mod expression $1 value  $2";			    
				MqlUtil.mqlCommand(context,command, new String[]{expressionName,flag});
			}else{
				command = "add expression $1  value $2 ";			 		
				MqlUtil.mqlCommand(context, command,new String[]{expressionName,flag});
			}
			} finally {
				ContextUtil.popContext(context);
			}
			strSuccessMessage = "Parameter set successfully";
		}catch (Exception e) {
			e.printStackTrace();
			String data = "Service Failed. " + e.getMessage();
			throw new ENOXException(500, data);
		}
		return strSuccessMessage;
	}
}
