package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.enovia.cfggovbrowseservice.util.VersionTree;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Model extends BrowseServiceCommon{

	private final XLogger _log = XLoggerFactory.getXLogger(((Object) this).getClass());
	private final String _loggerName = ((Object) this).getClass().getName();
	private List<String> _selectedPIDList = null;
	private boolean _bDicoGetAttributes = false;
	private boolean _bDicoGetImageUrl = false;
	private StringBuffer _sbDicoRequestUrl = null;
	private boolean _bDicoGetNonFrozen = false;
	private String _SELECT_ATTRIBUTE_MARKETING_NAME = "";
	private String _SELECT_ATTRIBUTE_TITLE = "";
	private String _getDico_Type = "";
	private JsonStringEncoder _jsEncoder = null;

	/**
	 * Add attributes-values pairs to the passed-in node
	 * @param context
	 * @param objResult
	 * @throws FrameworkException
	 * @return String
	 */
	@SuppressWarnings("unchecked")
	private String addNodeContents(Context context, Map objResult) throws FrameworkException{
		ConfigTrace.TraceIn(_loggerName, "addNodeContents");
		StringBuilder sbReturn = new StringBuilder();
		
		String sEndDoubleQuoteComma = "\",";
		String sStartDoubleQuote    = "\"";

		try{
			String sPhysicalId = (String)objResult.get("physicalid");
			
			String sDisplayValue = "";
			
			// Only Products get an image field, a blank placeholder when no URL is requested;
			// other types leave displayValue empty, which is output as a single space.
			if("Products".equals(_getDico_Type)){
				sDisplayValue = (String)objResult.get(_SELECT_ATTRIBUTE_MARKETING_NAME);
				if(_bDicoGetImageUrl){
					//append image url 
					sbReturn.append("\"image\":\"" + getPrimaryImageUrlForObject(context, _sbDicoRequestUrl, sPhysicalId) + "\",");
				}else{
					sbReturn.append("\"image\":\" \",");                                                                       
				}
			} else if("Manufacturing Plan".equals(_getDico_Type)){
				sDisplayValue = (String)objResult.get(_SELECT_ATTRIBUTE_TITLE);
			}

			String strCurrent = (String)objResult.get("current");
			String strType = (String)objResult.get("type");
			String strDescription = (String)objResult.get("description");
			//append type
			sbReturn.append("\"type\":\"" + getSymbolicNameWOPrefix(context, strType) + sEndDoubleQuoteComma);
			//append name
			sbReturn.append("\"name\":\"" + (String)objResult.get("name") + sEndDoubleQuoteComma);
			//append revision
			sbReturn.append("\"revision\":\"" + (String)objResult.get("revision") + sEndDoubleQuoteComma);
			//append current
			sbReturn.append("\"current\":\"" + strCurrent + sEndDoubleQuoteComma);
			//append type_NLS
			sbReturn.append("\"type_NLS\":\"" + getNLSType(context, strType) + sEndDoubleQuoteComma);
			//append current_NLS
			sbReturn.append("\"current_NLS\":\"" + getNLSCurrent(context, (String)objResult.get("policy"), strCurrent) + sEndDoubleQuoteComma);
			//append originated
			sbReturn.append("\"originated\":\"" + formatDate(context, (String)objResult.get("originated")) + sEndDoubleQuoteComma);
			//append displayValue
			sbReturn.append("\"displayValue\":" + sStartDoubleQuote + _jsEncoder.escapeJSONString(((null != sDisplayValue) && !("".equals(sDisplayValue))) ? sDisplayValue : " ") + sEndDoubleQuoteComma);
			//append description
			sbReturn.append("\"description\":" + sStartDoubleQuote + _jsEncoder.escapeJSONString(((null != strDescription) && !("".equals(strDescription))) ? strDescription : "") + sEndDoubleQuoteComma);

			if(_bDicoGetAttributes){
				//append attributes
				sbReturn.append("\"attributes\":" + createAttributeArrayJson(context, DomainObject.newInstance(context, sPhysicalId).getAttributeMap(context, false)).build().toString() + ",");
			} else{
				sbReturn.append("\"attributes\":{},");
			}
			//append immediateChild
			if(!_bDicoGetNonFrozen){
				// Without non-frozen retrieval every node is reported as an immediate child;
				// otherwise the flag appears only if the hierarchy pass set it.
				sbReturn.append("\"immediateChild\":\"true\",");
			} else{
				if(objResult.containsKey("immediateChild")){
					sbReturn.append("\"immediateChild\":\"" + (String)objResult.get("immediateChild") + sEndDoubleQuoteComma);
				}
			}
			// The id is written twice, once before "Main Derived" and once before "Derived",
			// because addChildNodeContents finds insertion points by the id text directly ahead of
			// each key.
			sbReturn.append("\"id\":\"pid:" + sPhysicalId + "\",");
			//append Main Derived
			sbReturn.append("\"Main Derived\":{},");
			sbReturn.append("\"id\":\"pid:" + sPhysicalId + "\",");
			//append Derived
			sbReturn.append("\"Derived\":[]");          

		}catch(Exception e){
			// Any failure, including a missing field value, is rethrown as FrameworkException.
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return sbReturn.toString();
	}

	/**
	 * Add the given nodes to the passed-in tree
	 * 
	 * @param context
	 * @param buildJson
	 * @param objResult
	 * @param sPhysicalId
	 * @param isMainderived
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	private void addChildNodeContents(Context context, StringBuilder buildJson, Map objResult, String sPhysicalId, boolean isMainderived) throws FrameworkException{
		ConfigTrace.TraceIn(_loggerName, "addChildNodeContents");
		try{
			int pos = -1;

			if(isMainderived){
				// The marker is the "id" field emitted just before "Main Derived" in
				// addNodeContents; if no marker matches, the node is silently dropped from the
				// JSON.
				String keyChar = "\"id\":\"pid:" + sPhysicalId + "\",\"Main Derived\":{}";
				pos = buildJson.indexOf(keyChar);
				if (pos >= 0) {
					// keyChar ends with "}", so backing up one character inserts the node's fields
					// inside the empty Main Derived object, before its closing brace.
					pos += (keyChar.length()-1);
					buildJson.insert(pos, addNodeContents(context, objResult));
				}
			} else{
				String keyChar = "\"id\":\"pid:" + sPhysicalId + "\",\"Derived\":[]";
				pos = buildJson.indexOf(keyChar);
				if (pos >= 0) {
					pos += (keyChar.length()-1);
					// The first child of a parent goes inside the empty "[]" just before "]"; no
					// trailing comma, because nothing follows it yet.
					buildJson.insert(pos, "{"+addNodeContents(context, objResult)+"}");
				} else{
					// Once a Derived array holds an element it begins with "[{", so later siblings
					// are inserted right after "[" with a trailing comma and end up ahead of the
					// earlier ones.
					keyChar = "\"id\":\"pid:" + sPhysicalId + "\",\"Derived\":[{";
					pos = buildJson.indexOf(keyChar);
					if (pos >= 0) {
						pos += (keyChar.length()-1);
						buildJson.insert(pos, "{"+addNodeContents(context, objResult)+"},");
					}
				}
			}
		}catch (Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
	}
	
	private List<String> computeSelectedNodes(Context context, MapList objectList, List<String> listVersionIDs) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "computeSelectedNodes");
		VersionTree tree = null;
		List result = null;
		try {
			 tree = loadVersionTree(context, objectList, listVersionIDs);
			 List topOpenNodeIdList = tree.getTopOpenNodeIds();
			 List frozenNodeIdList = tree.getFrozenNodeIds();
			 _log.trace("VersionTree - topOpenNodeIdList= {}, frozenNodeIdList= {}", topOpenNodeIdList, frozenNodeIdList);
			 // Frozen ids from the expand path and the top open nodes together are the nodes the
			 // tree is asked to keep.
			 frozenNodeIdList.addAll(topOpenNodeIdList);
			 result = tree.getNodeToKeep(frozenNodeIdList);
		} catch(Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return result;
	}

	@SuppressWarnings("unchecked")
	private List<Map> establishMultiObjectHierarchicalStructure(Context context, MapList objectList, String expandPath) throws FrameworkException{
		ConfigTrace.TraceIn(_loggerName, "establishMultiObjectHierarchicalStructure");

		List<Map> listReturn = new ArrayList<Map>();
    	if(objectList == null || objectList.size() < 1){
        	return listReturn;
        }
		
		try{

			//get relationship strings;
			String sRel_MainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String sRel_Derived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			String sRel_MainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");

			//get policy strings
			String sPLC_product = PropertyUtil.getSchemaProperty(context, "policy_Product");
			String sPLC_plan = PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");

			StringList slPlanStates = getPolicyStates(context, "policy_Product", "state_Review", true);
			StringList slProductStates = getPolicyStates(context, "policy_ManufacturingPlan", "state_Release", true);

			//parse for model versions
			List<String> listVersionIDs = new ArrayList<String>();
			listVersionIDs = parseForModelVersions(context, expandPath);
			_log.trace("parseForModelVersions: {}", listVersionIDs);

			List<String> listChildren = new ArrayList<String>();
			// A null result is turned into an empty list below, so contains() in the loop never
			// sees null.
			_selectedPIDList = computeSelectedNodes(context, objectList, listVersionIDs);
			_log.trace("computeSelectedNodes - _selectedPIDList: {}", _selectedPIDList);
			if (_selectedPIDList == null) {
				_selectedPIDList = new ArrayList<String>();
	        }
			//compile object level hashmaps
			Map<Integer,Map> hmProcessed = new HashMap<Integer,Map>();

			for(Iterator itrMapList = objectList.iterator(); itrMapList.hasNext();){
				Map objResult = (Map) itrMapList.next();
				
				//hashmap for children
				ConfigTrace.Trace(_loggerName, "Processing mObject=" + objResult);

				String sPhysicalId = (String)objResult.get("physicalid");
				String sUserType = (String)objResult.get("name");
				String sRevision = (String)objResult.get("revision");
				// isOpen is set by loadVersionTree, which must run first through
				// computeSelectedNodes; a missing value makes this unboxing throw.
				boolean bIsOpen = (Boolean)objResult.get("isOpen");

				boolean bSelected = bIsOpen || _selectedPIDList.contains(sPhysicalId);
				int iLevel = Integer.parseInt((String)objResult.get("level"));

				ConfigTrace.Trace(_loggerName, "Processing sPhysicalId="+sPhysicalId+"; revision="+(String)objResult.get("revision")+"; isOpen="+bIsOpen+"; iLevel="+iLevel+"; nodeSelected="+bSelected);
				//Add the node to the processing hashmap
				objResult.put("isSelected", bSelected);
				// Keyed by level, so each entry is replaced by the next object at that depth; this
				// holds only if objectList is in depth-first expand order.
				hmProcessed.put(iLevel, objResult);

				//get the parent
				Map hmParent = null;
				boolean derivedInPath = false;
				if (bSelected) {

			    	String sConnectionType = (String)objResult.get("name[connection]");

					int iOffSet = 0;

			        // Walk up the levels until a selected ancestor is found or level 0 is passed;
			        // unselected ancestors are skipped, so a selected node attaches to its nearest
			        // selected ancestor.
			        while ( (hmParent == null && iLevel > iOffSet) || (hmParent != null && !(Boolean)hmParent.get("isSelected"))) {
		                iOffSet++;

		                // Get the parent nodes
		                hmParent = hmProcessed.get(iLevel - iOffSet);
		                if(hmParent != null){
		                	ConfigTrace.Trace(_loggerName, "Processing parent sPhysicalId="+(String)hmParent.get("physicalid")+"; revision="+(String)hmParent.get("revision")+"; isOpen="+((Boolean) hmParent.get("isOpen")).booleanValue()+"; selected="+((Boolean) hmParent.get("isSelected")).booleanValue()+"; level="+(String)hmParent.get("level"));
		                }
		            }
			        
					//remove some properties that are not needed
					objResult.remove("relationship");
					objResult.remove("physicalid[connection]");
					objResult.remove("id[connection]");
					objResult.remove("id");

					if(hmParent == null) {
						ConfigTrace.Trace(_loggerName, "top node in the branch");
						// A selected node with no selected ancestor becomes a root of the returned
						// list; its children are attached through hmParent entries.
						listReturn.add(objResult);
					}else {
						//get the node at iLevel+1. This node will contain the derived to look at
						if (iOffSet == 1) {
							objResult.put("immediateChild", "true");
						}else {
							objResult.put("immediateChild", "false");

							// The node one level below the found ancestor is the first skipped
							// node on this path; its connection type decides whether a Derived
							// link lies between.
							Map objChild = (Map)hmProcessed.get(Integer.parseInt((String)hmParent.get("level"))+1);
							ConfigTrace.Trace(_loggerName, "selectedChildNode=" + objChild);
							// objChild is expected to exist, because every level between the
							// ancestor and this node was recorded in hmProcessed earlier in the
							// loop.
							derivedInPath = sRel_Derived.equals((String)objChild.get("name[connection]"));
							ConfigTrace.Trace(_loggerName, "Selected Child's sConnectionType="+(String)objChild.get("name[connection]")+"; open="+((Boolean) objChild.get("isOpen")).booleanValue()+"; selected="+((Boolean) objChild.get("isSelected")).booleanValue());
						}
						
						ConfigTrace.Trace(_loggerName, "parent="+hmParent);
						ConfigTrace.Trace(_loggerName, "mObject="+objResult);
						ConfigTrace.Trace(_loggerName, "derivedInPath="+derivedInPath);
						boolean bParentOpen = ((Boolean) hmParent.get("isOpen")).booleanValue();
						boolean bParentSelected = ((Boolean) hmParent.get("isSelected")).booleanValue();
						ConfigTrace.Trace(_loggerName, "sConnectionType="+sConnectionType+"; bParentOpen="+bParentOpen+"; bParentSelected="+bParentSelected);
						// A Main Derived link stays under "Main Derived" only if the parent is
						// open, or selected with no Derived link skipped in between; otherwise it
						// goes into the Derived list.
						if (sRel_MainDerived.equals(sConnectionType)
								&& (bParentOpen || (bParentSelected && !derivedInPath))) {
		  					hmParent.put("Main Derived", objResult);
						}else {
		  					MapList derivedList = (MapList)hmParent.get("Derived");
			  				if(derivedList == null) {
			  					derivedList = new MapList();
			  					derivedList.add(objResult);
			  					hmParent.put("Derived", derivedList);
			  				}else {
			  					derivedList.add(objResult);
			  				}
						}
					}
				}
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		
		ConfigTrace.TraceOut(_loggerName);
		return listReturn;
	}
	
	@SuppressWarnings("unchecked")
	private String establishMultiObjectHierarchicalStructure2(Context context, MapList objectList, String expandPath) throws FrameworkException{
		ConfigTrace.TraceIn(_loggerName, "establishMultiObjectHierarchicalStructure2");
		
		StringBuilder sbResult = new StringBuilder();
    	// An empty or null list gives "" rather than "[]".
    	if(objectList == null || objectList.size() < 1){
        	return "";
        }
    	
    	sbResult.append("[");
		
		try{

			//get relationship strings;
			String sRel_MainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String sRel_Derived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			String sRel_MainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");

			//get policy strings
			String sPLC_product = PropertyUtil.getSchemaProperty(context, "policy_Product");
			String sPLC_plan = PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");

			StringList slPlanStates = getPolicyStates(context, "policy_Product", "state_Review", true);
			StringList slProductStates = getPolicyStates(context, "policy_ManufacturingPlan", "state_Release", true);

			//parse for model versions
			List<String> listVersionIDs = new ArrayList<String>();
			listVersionIDs = parseForModelVersions(context, expandPath);
			ConfigTrace.Trace(_loggerName, "parseForModelVersions: " + listVersionIDs);

			int iTopNodeCount = 0;
			List<String> listChildren = new ArrayList<String>();
			
			_selectedPIDList = computeSelectedNodes(context, objectList, listVersionIDs);
			ConfigTrace.Trace(_loggerName, "computeSelectedNodes - _selectedPIDList: "+_selectedPIDList);

			if (_selectedPIDList == null) {
				_selectedPIDList = new ArrayList<String>();
	        }

			//compile object level hashmaps
			Map<Integer,Map> hmProcessed = new HashMap<Integer,Map>();
			// The encoder is created once and reused; addNodeContents dereferences it without
			// checking for null.
			if(_jsEncoder == null){
				_jsEncoder = new JsonStringEncoder();
			}
			
			for(Iterator itrMapList = objectList.iterator(); itrMapList.hasNext();){
				Map objResult = (Map) itrMapList.next();
				
				//hashmap for children
				ConfigTrace.Trace(_loggerName, "Processing mObject=" + objResult);

				String sPhysicalId = (String)objResult.get("physicalid");
				String sUserType = (String)objResult.get("name");
				String sRevision = (String)objResult.get("revision");
				boolean bIsOpen = (Boolean)objResult.get("isOpen");
				boolean bSelected = bIsOpen || _selectedPIDList.contains(sPhysicalId);
				int iLevel = Integer.parseInt((String)objResult.get("level"));

				ConfigTrace.Trace(_loggerName, "Processing sPhysicalId="+sPhysicalId+"; revision="+(String)objResult.get("revision")+"; isOpen="+bIsOpen+"; iLevel="+iLevel+"; nodeSelected="+bSelected);
				//Add the node to the processing hashmap
				objResult.put("isSelected", bSelected);
				hmProcessed.put(iLevel, objResult);
				
				//get the parent
				Map hmParent = null;
				boolean derivedInPath = false;
				if (bSelected) {
			    	String sConnectionType = (String)objResult.get("name[connection]");

					int iOffSet = 0;

			        while ( (hmParent == null && iLevel > iOffSet) || (hmParent != null && !(Boolean)hmParent.get("isSelected"))) {
		                iOffSet++;

		                // Get the parent nodes
		                hmParent = hmProcessed.get(iLevel - iOffSet);
		                if(hmParent != null){
		                	ConfigTrace.Trace(_loggerName, "Processing parent sPhysicalId="+(String)hmParent.get("physicalid")+"; revision="+(String)hmParent.get("revision")+"; isOpen="+((Boolean) hmParent.get("isOpen")).booleanValue()+"; selected="+((Boolean) hmParent.get("isSelected")).booleanValue()+"; level="+(String)hmParent.get("level"));
		                }
		            }
										
					if(hmParent == null) {
						ConfigTrace.Trace(_loggerName, "top node in the branch");
						// Top-level nodes are joined by commas inside the outer array.
						if(iTopNodeCount > 0){
							sbResult.append(",");
						}

						sbResult.append("{");
						sbResult.append(addNodeContents(context, objResult));
						sbResult.append("}");
					}else {
						ConfigTrace.Trace(_loggerName, "parent="+hmParent);
						ConfigTrace.Trace(_loggerName, "mObject="+objResult);
						ConfigTrace.Trace(_loggerName, "derivedInPath="+derivedInPath);
						//get the node at iLevel+1. This node will contain the derived to look at
						if (iOffSet == 1){
							objResult.put("immediateChild", "true");
						} else{
							objResult.put("immediateChild", "false");
							Map objChild = (Map)hmProcessed.get(Integer.parseInt((String)hmParent.get("level"))+1);
							ConfigTrace.Trace(_loggerName, "selectedChildNode=" + objChild);
							derivedInPath = sRel_Derived.equals((String)objChild.get("name[connection]"));
							ConfigTrace.Trace(_loggerName, "Selected Child's sConnectionType="+(String)objChild.get("name[connection]")+"; open="+((Boolean) objChild.get("isOpen")).booleanValue()+"; selected="+((Boolean) objChild.get("isSelected")).booleanValue());
						}

						boolean bParentOpen = ((Boolean) hmParent.get("isOpen")).booleanValue();
						boolean bParentSelected = ((Boolean) hmParent.get("isSelected")).booleanValue();
						ConfigTrace.Trace(_loggerName, "sConnectionType="+sConnectionType+"; bParentOpen="+bParentOpen+"; bParentSelected="+bParentSelected);
						if (sRel_MainDerived.equals(sConnectionType)
								&& (bParentOpen || (bParentSelected && !derivedInPath))) {
		  					// Children are inserted into sbResult by searching for the parent's id
		  					// text, so the parent must already have been written earlier in the
		  					// loop.
		  					addChildNodeContents(context, sbResult, objResult, (String)hmParent.get("physicalid"), true);
						} else {
		  					addChildNodeContents(context, sbResult, objResult, (String)hmParent.get("physicalid"), false);
		  				}
					}
				}
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		
		sbResult.append("]");
		ConfigTrace.TraceOut(_loggerName);
		return sbResult.toString();
	}

	/**
	 * @param context
	 * @param objectList
	 * @param listVersionIDs
	 * @return VersionTree Object 
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	private VersionTree loadVersionTree(Context context, MapList objectList, List<String> listVersionIDs) throws FrameworkException{
		ConfigTrace.TraceIn(_loggerName, "loadVersionTree");
		VersionTree tree = null;
		try { 
			//global Types
			String sType_Products = PropertyUtil.getSchemaProperty(context, "type_Products");
			String sPolicy_Products = PropertyUtil.getSchemaProperty(context, "policy_Product");
			String sType_Plan = PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan");
			String sPolicy_Plan = PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");
			//policy lists
			StringList listStatesProduct = BrowseServiceCommon.getPolicyStates(context, "policy_Product", "state_Review", true);
			StringList listStatesPlan = BrowseServiceCommon.getPolicyStates(context, "policy_ManufacturingPlan", "state_Release", true);
			
			tree = new VersionTree(getInfo(context, "physicalid"));
			List pidsFromExpression = new ArrayList();
			
			int iLevelProcessed = 1;
			List topOpenNodeIdList = new ArrayList();
			int iObjectCount = 0;
			Map<Integer, Map> hmProcessed = new HashMap<Integer, Map>();
			Map mObjectModelVersion = null;
			boolean bIsOpen;
			for(Iterator itrObjects = objectList.iterator(); itrObjects.hasNext();){
				Map mObject = (Map) itrObjects.next();
		        String sPid = (String) mObject.get("physicalid");
		        String type = (String) mObject.get("type");
		        String name = (String) mObject.get("name");
		        String rev = (String) mObject.get("revision");
		        // Expand-path versions are matched as "name|revision" strings.
		        if (listVersionIDs.contains(name + "|" + rev)) {
		        	pidsFromExpression.add(sPid);
		        }
		        int iLevel = Integer.parseInt((String)mObject.get("level"));
		        // Product or plan types count as open when their current state is in the policy's
		        // state list; any other type throws an exception.
		        if(isKindOfType(context, type, sType_Products)){
					bIsOpen = listStatesProduct.contains((String)mObject.get("current"));
		        }else if(isKindOfType(context, type, sType_Plan)){
		        	bIsOpen = listStatesPlan.contains((String)mObject.get("current"));
		        }else{
		        	throw new FrameworkException("ERROR: type " + type + " is not supported.");
		        }
		        mObject.put("isOpen", bIsOpen);
		        
		        hmProcessed.put(iLevel, mObject);
		        _log.trace("loadVersionTree - iLevel= {}, isOpen= {}", iLevel, bIsOpen);
		        Map hmParent = null;
		        // The parent is only the object one level up; level 1 has none.
		        if (iLevel > 1) {
		        	hmParent = (Map) hmProcessed.get(iLevel-1);
                }
				String sParentPhysicalId = hmParent == null ? null : (String) hmParent.get("physicalid");
				_log.trace("pid= {}, parentPID= {}", sPid, sParentPhysicalId);
				// An open node whose parent is missing or frozen starts an open branch. An open
				// node under an open parent is skipped and never added to the tree.
				if (bIsOpen && (hmParent == null || (hmParent != null && !((Boolean)hmParent.get("isOpen"))))) {
        			topOpenNodeIdList.add(sPid);
        		}
				else if (bIsOpen && (Boolean)hmParent.get("isOpen")) {
        			continue;
        		}
		        tree.AddModelVersion(sPid, sParentPhysicalId);
			}
			
			boolean bContainsOpenNode = false;
			_log.trace("loadVersionTree - pidsFromExpression= {}", pidsFromExpression);
			if (pidsFromExpression != null) {
				// Expression pids that are also top open nodes are removed, so the frozen list
				// holds only frozen selections.
				bContainsOpenNode = pidsFromExpression.removeAll(topOpenNodeIdList);
            }
			_log.trace("loadVersionTree - bContainsOpenNode= {}", bContainsOpenNode);
			tree.setTopOpenNodeIds (topOpenNodeIdList);
			tree.setFrozenNodeIds (pidsFromExpression);
			_log.trace("loadVersionTree - topOpenNodeList= {}, pidsFromExpression= {}", topOpenNodeIdList, pidsFromExpression);
			
			
		} catch(Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return tree;
	}


}
