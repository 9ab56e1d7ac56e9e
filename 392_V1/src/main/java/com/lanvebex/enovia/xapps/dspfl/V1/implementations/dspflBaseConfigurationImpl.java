/*
 * Creates, updates and deletes base configurations, stored as model types under a model version,
 * and turns the caller's JSON selection criteria into per-connection status and quantity maps.
 * Create and update both load the configuration structure of the model version and of its model
 * through getContextFeatureOptionStructure. They key its rows by physical id and pass that map,
 * with the criteria, to processSelectionCriteria, whose two result lists feed the Product or
 * ModelType calls. Update first removes the existing Selected Options connections through
 * disconnectSO, then reapplies the criteria. Delete checks every target's lifecycle state before
 * anything is removed.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.implementations;

import com.lanvebex.enovia.configuration.modeler.ModelType;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.IdspflBaseConfiguration;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dspflBaseConfigurationImpl implements IdspflBaseConfiguration {

	private final XLogger _xLogger = XLoggerFactory.getXLogger(this.getClass());
	
	@Override
	public String createBaseConfiguration(Context context, String modelVersionId, Map mapAttribute,
			JsonArray selectedCriteria) throws Exception {
		_xLogger.trace("Create New Base Configuration : MV = "+ modelVersionId);
		try {
			String type = "Model Type";
			String description = "";
			String name = "";
			String contextType = "Model Type";

			// Validates the id against the dspfl:ModelVersion type before anything is created; any
			// exception raised here ends in the 400 thrown by the catch below.
			dspflUtils.checkFETypeForID(context, "dspfl:ModelVersion", modelVersionId);
			String marketingName = null;
			String owner = "";
			// name, owner and Marketing Name are removed from the caller's map as they are read,
			// so only the remaining keys reach setDetails at the end; the caller's map is changed
			// by this method.
			if (mapAttribute.containsKey("name")) {
				name = (String) mapAttribute.get("name");
				mapAttribute.remove("name");
			}
			
			if (mapAttribute.containsKey("owner")) {
				owner = (String) mapAttribute.get("owner");
				mapAttribute.remove("owner");
			}
			
			// Title fallback: an explicit Marketing Name wins, else name, else Default, and an
			// explicit empty value also becomes Default through the check below; for example name
			// "BC1" with no Marketing Name gives the title "BC1".
			if (mapAttribute.containsKey("Marketing Name")) {
				marketingName = (String) mapAttribute.get("Marketing Name");
				mapAttribute.remove("Marketing Name");
			} else if (!name.isEmpty()) {
				marketingName = name;
			} else {
				marketingName = "Default";
			}

			if (marketingName.isEmpty()) {
				marketingName = "Default";
			}

			_xLogger.trace("Base Configuration attributes : Name = "+ name + " Title = "+ marketingName + " Description = "+ description + " Type = "+ type);
			
			String modelBCId = "";
			Product product = new Product(modelVersionId);
			// The new model type's revision is this revision plus " A", so a model version at
			// revision "B" yields "B A".
			String grevision = product.getInfo(context, "revision");
			
			if(selectedCriteria != null && selectedCriteria.size() > 0) {
				
				MapList lstAllCSO = getContextFeatureOptionStructure(context, modelVersionId);
				
				// Rows are keyed by physical id; if the model version and its model return the
				// same id, the model's row, appended later, replaces the other.
				Map mpCSOId = new HashMap();
				if(lstAllCSO != null) {
					for(Iterator itr = lstAllCSO.iterator(); itr.hasNext();) {
						Map selCSO = (Map) itr.next();
						mpCSOId.put((String)selCSO.get("physicalid"), selCSO);
					}
				}
				MapList mlResult = processSelectionCriteria(context,selectedCriteria,mpCSOId);
				
				// Only the first criteria entry's maps are passed to createModelType; if no entry
				// carries a selectedCriteria array these lists are empty and get(0) fails, which
				// the catch turns into a 400.
				ArrayList selectedBrCr = (ArrayList) mlResult.get(0);
				ArrayList variantQuan = (ArrayList) mlResult.get(1);
				
				modelBCId = product.createModelType(context, contextType, name, (grevision + " A"), type, owner, marketingName, (Map)selectedBrCr.get(0), (Map)variantQuan.get(0));
				
			}else {
					modelBCId = product.createModelType(context, contextType, name, grevision+" A", type, owner, marketingName,null, null);
				}
			
			_xLogger.trace("Base Configuration Id : Id = "+ modelBCId);
			
			ModelType mtype = new ModelType(modelBCId);
			if (mapAttribute.containsKey("description")) {
				mtype.setDescription(context, (String) mapAttribute.get("description"));
				mapAttribute.remove("description");
			}
			
			// A title that ended up as Default, including one given explicitly as "Default", is
			// replaced with the generated object name read back from the new model type.
			if ("Default".equals(marketingName)) {
				mapAttribute.put("Marketing Name", mtype.getInfo(context, "name"));
			}
			mtype.setDetails(context, mapAttribute);
			return modelBCId;
		} catch (Exception e) {
			// Every failure, including the type check above, is reported as an ENOXException with
			// code 400 and the message built by dspflError.
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(context, e));
		}	
	}

	@Override
	public boolean updateBaseConfiguration(Context context, String modelVersionId, List<String> modelTypeIds,
			List<Map<String,String>> mapAttList, JsonArray selectedCriteria) throws Exception {
		// modelTypeIds and mapAttList are index-aligned: the i-th attribute map goes to the i-th
		// model type, so both lists need the same length and order, and an empty modelTypeIds
		// fails at listMT.get(0).
		MapList lstAllCSO = getContextFeatureOptionStructure(context, modelVersionId);
		List listMT = new ArrayList();
		for (int i = 0; i < modelTypeIds.size(); i++) {
			listMT.add(new ModelType(modelTypeIds.get(i)));
		}
		// Existing Selected Options connections are dropped before the criteria are reapplied, so
		// the update replaces the selections rather than adding to them.
		disconnectSO(context, modelTypeIds);
		Map mpCSOId = new HashMap();
		if(lstAllCSO != null) {
		for(Iterator itr = lstAllCSO.iterator(); itr.hasNext();) {
			Map selCSO = (Map) itr.next();
			mpCSOId.put((String)selCSO.get("physicalid"), selCSO);
			}
		}
		
		MapList mlResult = processSelectionCriteria(context, selectedCriteria, mpCSOId);
		Boolean canBeModifed = false;
		// One updateModelTypes call on the first ModelType receives every id together with all
		// per-entry status/quantity maps and value maps; its boolean is what this method returns.
		canBeModifed = ((ModelType) listMT.get(0)).updateModelTypes(context, modelTypeIds,
				(List) mlResult.get(0),
				(List) mlResult.get(1));
		for (int i = 0; i < listMT.size(); i++) {
			((ModelType) listMT.get(i)).updateModelTypePropeties(context, mapAttList.get(i));
		}
		return canBeModifed;
	}

	@Override
	public void deleteBaseConfiguration(Context context, String modelVersionId, String[] modelTypeIds)
			throws Exception {
		Product product = new Product(modelVersionId);
		// Runs before deleteModelTypes, so one configuration outside Preliminary or In Work stops
		// the whole batch before anything is deleted.
		canBaseConfigBeDeleted(context, modelTypeIds);
		product.deleteModelTypes(context, modelTypeIds);
	}

	/**
	 * Throws on the first configuration whose current state is neither Preliminary nor In Work,
	 * using the translated message plus code XMDLERROR000047; returns normally when all of them
	 * pass.
	 */
	@SuppressWarnings("rawtypes")
	private void canBaseConfigBeDeleted(Context context, String[] modelTypeIds) throws Exception {
		String warning = null;
		StringList objectSelects = new StringList(3);
		objectSelects.add("current");
		objectSelects.add("owner");
		objectSelects.add("physicalid");
		MapList mpObj= DomainObject.getInfo(context,modelTypeIds,objectSelects);
		for(Iterator itr = mpObj.iterator(); itr.hasNext();) {
			Map map = (Map) itr.next();
			String bcState = (String)map.get("current");
			
			if (!bcState.equals("Preliminary") && !bcState.equals("In Work")) {
				warning = dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.BC.DeleteFail.State",new String[0]);
				throw new Exception(warning + " ErrorCode : XMDLERROR000047");
			}
		}
		
	}
	/**
	 * Expands the given object along CONFIGURATION STRUCTURES relationships to CONFIGURATION
	 * FEATURES objects, then does the same from the model returned by Product.getModelId, and
	 * returns the first result with the second appended. Each row carries type, physical id,
	 * parent physical ids through the grouped-variability and variant-values relationships, and
	 * the connection id that processSelectionCriteria reads quantities from.
	 */
	public static MapList getContextFeatureOptionStructure(Context context, String strObjId) throws Exception{
		MapList lstCSO = new MapList();
	
		String SYMB_RELATIONSHIP_OPTIONVARIABILITY = PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria");
		String SYMB_RELATIONSHIP_VARIANTVALUES = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues");
	
	    
	    StringBuilder sbObjectWhere = new StringBuilder();
	  
	    String rel_type_patten = "CONFIGURATION STRUCTURES";
	    String obj_type_patten = "CONFIGURATION FEATURES";
	    
	    // Despite their names, sbObjectWhere holds the relationship pattern and
	    // sbRelationshipWhere the object pattern, and they are passed to getRelatedObjects in that
	    // order.
	    sbObjectWhere.append(rel_type_patten);
	    
	    StringBuilder sbRelationshipWhere = new StringBuilder();
	    sbRelationshipWhere.append(obj_type_patten);
	
	
	    StringList objectSelects = new StringList();
	    objectSelects.add("id");
	    objectSelects.add("type");
	    objectSelects.add("physicalid");
	    // processSelectionCriteria reads these parent ids with the literal keys to[Variant Values]
	    // and to[Grouped Variability Criteria], so the schema properties must resolve to those
	    // names for its parent lookups to find data.
	    objectSelects.add("to["+SYMB_RELATIONSHIP_OPTIONVARIABILITY+"].from.physicalid");
	    objectSelects.add("to["+SYMB_RELATIONSHIP_VARIANTVALUES+"].from.physicalid");
	    objectSelects.add("attribute[Key-In Type]");
	    
	    StringList relSelects = new StringList();
	    relSelects.add("id[connection]");
	    relSelects.add("type[connection]");
	    relSelects.add("physicalid[connection]");
	    relSelects.add("id[connection]");
	    DomainObject dmPRef = new DomainObject(strObjId);
	    try {
	    	lstCSO = dmPRef.getRelatedObjects(context, 
		            sbObjectWhere.toString(),               // relationship pattern
		            sbRelationshipWhere.toString(),                         // object pattern
		            objectSelects,                 // object selects
		            relSelects,                  // relationship selects
		            false,                   // to direction
		            true,               // from direction
		            (short)0,                      // recursion level
		            "",               // object where clause
		            "",               // relationship where clause
		            (short)0,
		            true,
		            false,
		            (short)1000, null, null, null, "");
	    
	    
	    Product prdObj = new Product(strObjId);
	    MapList lstProductCSO = DomainObject.newInstance(context,prdObj.getModelId(context))
	    .getRelatedObjects(context, 
	    		sbObjectWhere.toString(),               // relationship pattern
	    		sbRelationshipWhere.toString(),                         // object pattern
	    		objectSelects,                 // object selects
	    		relSelects,                  // relationship selects
	    		false,                   // to direction
	    		true,                    // from direction
	    		(short)0,                      // recursion level
	    		"",                          // object where clause
	    		"",                  // relationship where  clause
	    		(short)0,
	    		true,
	    		false,
	    		(short)1000, null, null, null, "");
	    if(lstProductCSO != null && lstProductCSO.size()>0) {
	    	lstCSO.addAll(lstProductCSO);
	    }
	    }catch(Exception exp) {
	    	throw exp;
	    }
	    return lstCSO;
	}
	/**
	 * Returns a two-element MapList: element 0 is a list of maps from connection id to
	 * Configuration Selection Status and Quantity, element 1 a list of maps from criterion id to
	 * value. Each criteria entry with a selectedCriteria array adds one map to each list at the
	 * same index; a null or empty array gives two empty lists.
	 */
	public static MapList processSelectionCriteria(Context context, JsonArray selectedCriteria, Map<String, Map<String, String>> mpCSO) throws ENOXException, Exception {
		MapList mlReturn = new MapList();
		List lstBrCrMap = new ArrayList();
		List lstVrQMap = new ArrayList();
		// lstProcessedGr, tempSelectedOpStatus and vvIds span all entries: a group connection is
		// added only to the first entry that reaches it, while parent variants are added to every
		// entry after the loop.
		StringList lstProcessedGr = new StringList();
		Map tempSelectedOpStatus = new HashMap();
		Set vvIds = new HashSet(); 
	if(selectedCriteria != null && selectedCriteria.size()>0) {
		for (int inx = 0; inx < selectedCriteria.size(); inx++) {
			Map mpBrCr = new HashMap();
			Map mpVrQr = new HashMap();
			JsonObject temp = selectedCriteria.getJsonObject(inx);
			if (temp.containsKey("selectedCriteria")) {
				JsonArray arr = temp.getJsonArray("selectedCriteria");
				for (int inxSC = 0; inxSC < arr.size(); inxSC++) {
					JsonObject tempObj = arr.getJsonObject(inxSC);
					if (tempObj.containsKey("value")) {
						String strValue = "";
						// A numeric value such as {"id":"X","value":3} makes getString throw
						// ClassCastException, so the number is read with getInt and stored as "3".
						try {
							strValue = tempObj.getString("value");
						}catch(ClassCastException exp) {
							int intQval = tempObj.getInt("value");
							strValue = Integer.toString(intQval);
						}
						mpVrQr.put(tempObj.getString("id"), strValue);
					}
					if (tempObj.containsKey("status")) {
						String optionStatus = "";
						String solverState = "";
						Map brCr= new HashMap();
						Map mpCurrCSO = (Map)mpCSO.get(tempObj.getString("id"));
						String state ="";
						// Not Available is stored as an empty status; any other status text is
						// stored as given.
						if(!tempObj.getString("status").equals("Not Available")) {
							state = tempObj.getString("status");
						}
						// Ids absent from mpCSO get no status entry; the row's type decides which
						// connection receives the status.
						if(mpCurrCSO != null) {
							String objectType = (String)mpCurrCSO.get("type");
							// A variant value records its own connection and remembers its
							// parent's physical id, so the parent connection can be added once all
							// entries are read.
							if(objectType.equalsIgnoreCase("Variant Value")) {	
								String connId = (String)mpCurrCSO.get("id[connection]");
								String vvQval = DomainRelationship.getAttributeValue(context, connId, "Minimum Quantity");
								brCr.put("Configuration Selection Status", state);
								brCr.put("Quantity", vvQval);
								mpBrCr.put(connId, brCr);
								vvIds.add((String)mpCurrCSO.get("to[Variant Values].from.physicalid"));
							}else if(objectType.equalsIgnoreCase("Variability Option")) {
								String connId = (String)mpCurrCSO.get("id[connection]");
								String vvQval = DomainRelationship.getAttributeValue(context, connId, "Minimum Quantity");
								brCr.put("Configuration Selection Status", state);
								brCr.put("Quantity", vvQval);
								mpBrCr.put(connId, brCr);
								
								// A chosen option also marks its group's connection as Chosen,
								// with the group's Minimum Quantity, unless that connection was
								// already recorded.
								Map mpGRSelect = (Map)mpCSO.get(((String)mpCurrCSO.get("to[Grouped Variability Criteria].from.physicalid")));
								String grconnId = (String)mpGRSelect.get("id[connection]");
								if(!lstProcessedGr.contains(grconnId) && !mpBrCr.containsKey(grconnId)) {
									lstProcessedGr.add(grconnId);
									Map mp = new HashMap();
									state = "Chosen";
									 vvQval = DomainRelationship.getAttributeValue(context, grconnId, "Minimum Quantity");
									mp.put("Configuration Selection Status", state);
									mp.put("Quantity", vvQval);
									mpBrCr.put(grconnId, mp);
								}
								} else if("Variant Parameter".equals(objectType)){
									String connId = (String)mpCurrCSO.get("id[connection]");;
									Map brRVp = new HashMap();
									brRVp.put("Configuration Selection Status", state);
									brRVp.put("Quantity", DomainRelationship.getAttributeValue(context, connId, "Minimum Quantity"));
									mpBrCr.put(connId, brRVp);
								}else {
								// Any other row type, such as a parent variant, only records its
								// status by id, which the loop after all entries reads for parent
								// connections.
								tempSelectedOpStatus.put(tempObj.getString("id"), state);
								}
							}
					}
				}
				lstBrCrMap.add(mpBrCr);
				lstVrQMap.add(mpVrQr);
			}
		}
		// Example: an entry listing V1 (a Variant Value, status Selected) and its parent P (status
		// Chosen) gets conn(V1) with Selected and its quantity, and this loop then puts conn(P)
		// with Chosen into every entry's map; a parent never listed itself gets a null status.
		if(vvIds != null && vvIds.size()>0) {
			for(Iterator itrVV = vvIds.iterator();itrVV.hasNext();) {
				String vvPhyId = (String) itrVV.next();
				Map mpCurrCSO = (Map)mpCSO.get(vvPhyId);
				Map mp = new HashMap();
				String connId = (String)mpCurrCSO.get("id[connection]");
				String vvQval = DomainRelationship.getAttributeValue(context, connId, "Minimum Quantity");
				mp.put("Configuration Selection Status", tempSelectedOpStatus.get(vvPhyId));
				mp.put("Quantity", vvQval);
				for(Iterator bcItr = lstBrCrMap.iterator(); bcItr.hasNext();){
					Map brCr = (Map) bcItr.next();
					brCr.put(connId, mp);			
				}
			}
		}
		}
		mlReturn.add(lstBrCrMap);
		mlReturn.add(lstVrQMap);
		return mlReturn;
	}
	/**
	 * Gathers the Selected Options connection physical ids of all given objects and disconnects
	 * them in one call, doing nothing when none are found; the method is synchronized on this
	 * instance.
	 */
	public synchronized void disconnectSO(Context context, List<String> objIds) throws Exception{
		StringList slObjIds = new StringList(objIds);
		StringList slo = new StringList();
		slo.add("from[Selected Options].physicalid");
		BusinessObjectWithSelectList bwsl = BusinessObject.getSelectBusinessObjectData(context, slObjIds, slo);
		if(bwsl != null){
			StringList slConnObject = new StringList();
			for(Iterator itr = bwsl.iterator(); itr.hasNext();){
				BusinessObjectWithSelect bws = (BusinessObjectWithSelect) itr.next();
				StringList slObjConn = bws.getSelectDataList("from[Selected Options].physicalid");
				if(slObjConn != null){
					slConnObject.addAll(slObjConn);
				}
			}
			if(slConnObject != null && slConnObject.size() > 0){
				String[] saconnId = new String[slConnObject.size()];
				slConnObject.toArray(saconnId);
				new GovernanceModelerCommon().disconnect(context, saconnId);
			}
		}
	}
	@Override
	public String convertBCStateToSolverState(String sBCState) throws Exception {
		String solverState= "";
		// Any state other than the three listed maps to A, so Chosen gives A; a null state throws
		// NullPointerException from the string switch.
		switch(sBCState) {
		case "Not Available":
			solverState = "N";
			break;
		case "Default":
			solverState = "D";
			break;
		case "Selected":
			solverState = "S";
			break;
		default:
			solverState = "A";
		}
		return solverState;
	}
}
