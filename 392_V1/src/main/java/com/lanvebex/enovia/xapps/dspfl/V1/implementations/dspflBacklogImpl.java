/*
 * Serves backlog and planning requests for a model. Requirement objects linked from a model by the
 * candidate-item relationship form its backlog. Linking them by committed-item from the model, and
 * by product-requirement from a model version, marks them as planned for that version. Public
 * methods read or change these links and the rank and scoring attributes kept on the
 * candidate-item link, and many of them pass the affected rows to one of three private
 * constructOutputJSON overloads to shape the JSON reply. The model's ScoringModel attribute names
 * the scoring interface in force (value-effort, RICE or "none"), which decides the scoring
 * attributes that are selected, defaulted and returned. Most writing methods run inside
 * ContextUtil transactions, and schema names are resolved on each call, since the logger is the
 * only field.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.implementations;

import com.lanvebex.enovia.xapps.dspfl.V1.computed_properties.dspflComputedProperties;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.IdspflBacklog;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import matrix.db.Context;
import matrix.db.Policy;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds no state apart from the logger, so every method works only on the Context and ids it is
 * given and keeps nothing between calls.
 */
public class dspflBacklogImpl	implements IdspflBacklog {

    /**
     * Logger for the runtime class; methods use it at trace level to record their inputs, the
     * MapLists they fetch and filter, and the JSON they return.
     */
    private final XLogger _xLogger = XLoggerFactory.getXLogger(this.getClass());
	

    /**
     *  Returns backlog items
     * @param context
     * @param mplBacklog
     * @param sScoringModel
     * @return
     * @throws Exception if the operation fails
     */
    private JsonObject constructOutputJSON(Context context,MapList mplBacklog, String sScoringModel) throws Exception {
    	// Shapes rows already fetched by a caller (getBacklogItems, getPlannedItems,
    	// getAllPlannedItems, removeBacklog) into {totalItems, member:[...]}, with one member per
    	// row in list order. Each row is expected to hold physicalid, name, description and type
    	// values, because the builder rejects null values. Title and rank are copied only when the
    	// row has those keys. Scoring values are nested under scoringValues only when
    	// sScoringModel names one of the two known interfaces; any other non-empty name gives an
    	// empty scoringValues object.
    	_xLogger.trace("constructOutputJSON() : mplBacklog = " + mplBacklog + " sScoringModel = " + sScoringModel);
    	JsonObject jsonOutput = null;

        // The RICE and value-effort names built here must match the attribute[...] relationship
        // selects the caller used, because a row only holds the keys that were selected for it.
        String sAttrScoringModelRank = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_Rank");
        String sAttrRICEScore = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Score");
        String sAttrRICEImpact = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Impact");
        String sAttrRICEReach = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Reach");
        String sAttrRICEConfidence = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Confidence");
        String sAttrRICEEffort = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Effort");
        String sAttrValueEffortScore = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Score");
        String sAttrValueEffortValue = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Value");
        String sAttrValueEffortEffort = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Effort");
        String sInterfaceValueEffort = PropertyUtil.getSchemaProperty(context,"interface_ScoringModel_ValueEffort");
        String sInterfaceRICE = PropertyUtil.getSchemaProperty(context,"interface_ScoringModel_RICE");
    	try {
	        JsonArrayBuilder jsonMemberList = dspflUtils.jsonFactory.createArrayBuilder();
	    	JsonObjectBuilder jsonObjectBuTop = dspflUtils.jsonFactory.createObjectBuilder();
	    	// A non-empty list sets totalItems to the row count: 3 rows give totalItems 3 and a
	    	// member array of 3 objects.
	    	if(!ENOXMiscTools.isObjectNullOrEmpty(mplBacklog)){
	    		 jsonObjectBuTop.add("totalItems", mplBacklog.size());
	    		  for(Iterator i = mplBacklog.iterator();i.hasNext();){
	    			  Map map = (Map)i.next();
	    			  JsonObjectBuilder jsonObjectBu = dspflUtils.jsonFactory.createObjectBuilder();
	    		      // identifier and id both carry the physical id, so clients can read either
	    		      // key.
	    		      jsonObjectBu.add("identifier", (String) map.get("physicalid"));
	    		      jsonObjectBu.add("id", (String) map.get("physicalid"));
	    		      jsonObjectBu.add("name", (String) map.get(DomainConstants.SELECT_NAME));
	    		      jsonObjectBu.add("description", (String) map.get(DomainConstants.SELECT_DESCRIPTION));
	    		      jsonObjectBu.add("type", (String) map.get(DomainConstants.SELECT_TYPE));
	    		      if(map.containsKey("attribute[Title]")) {
	    		    	  jsonObjectBu.add("title", (String) map.get("attribute[Title]"));
	    		      }
	    		      // The rank key is built from the schema-resolved name, so it only matches
	    		      // rows fetched with the same attribute[...] relationship select.
	    		      if(map.containsKey("attribute["+sAttrScoringModelRank+"]")) {
	    		    	  jsonObjectBu.add("rank",  (String) map.get("attribute["+sAttrScoringModelRank+"]"));
	    		      }
	    		      // A null scoring model, a zero-length one, or "none" in any letter case adds
	    		      // the member without scoringValues and moves on to the next row. The null
	    		      // test comes first, so length() is never called on null.
	    		      if(!Objects.nonNull(sScoringModel) ||sScoringModel.length()==0 || "none".equalsIgnoreCase(sScoringModel)) {
	    		    	  jsonMemberList.add(jsonObjectBu);
	    		    	  continue;
	    		      }
	    				  JsonObjectBuilder jsonObjBuChild =dspflUtils.jsonFactory.createObjectBuilder();
	    				  // Matching uses exact equals against the schema-resolved interface
	    				  // names, so a scoring model spelled differently from the schema name
	    				  // falls through to the empty scoringValues case.
	    				  if(sScoringModel.equals(sInterfaceValueEffort)) {
	    				    	jsonObjBuChild.add("valueeffortValue", (String)map.get("attribute["+sAttrValueEffortValue+"]"));
	    				    	jsonObjBuChild.add("valueeffortEffort", (String)map.get("attribute["+sAttrValueEffortEffort+"]"));
	    				    	jsonObjBuChild.add("valueeffortScore", (String)map.get("attribute["+sAttrValueEffortScore+"]"));
	    				     }else if(sScoringModel.equals(sInterfaceRICE)) {
	    				    	jsonObjBuChild.add("riceImpact", (String)map.get("attribute["+sAttrRICEImpact+"]"));
	    				    	// Only reach has a fallback: a row without the reach key reports
	    				    	// "1". The other RICE fields are read as they stand.
	    				    	jsonObjBuChild.add("riceReach", map.containsKey("attribute["+sAttrRICEReach+"]")?(String)map.get("attribute["+sAttrRICEReach+"]"):"1");
	    				    	jsonObjBuChild.add("riceConfidence", (String)map.get("attribute["+sAttrRICEConfidence+"]"));
	    				    	jsonObjBuChild.add("riceEffort", (String)map.get("attribute["+sAttrRICEEffort+"]"));
	    				    	jsonObjBuChild.add("riceScore",(String)map.get("attribute["+sAttrRICEScore+"]"));
	    				    }
	    				  // scoringValues is attached after the branch, so rows for an unknown
	    				  // interface still get the key, holding an empty object.
	    				  jsonObjectBu.add("scoringValues",  jsonObjBuChild);
	    				  jsonMemberList.add(jsonObjectBu);
	        	      }
	        	    
	        	      // The member array is attached once, after the loop, so members keep the
	        	      // order of the input list.
	        	      jsonObjectBuTop.add("member",jsonMemberList);     
	        	      jsonOutput=jsonObjectBuTop.build();
	    		}else {
	    	    	  // Reached when the first check does not pass. An empty list then gives
	    	    	  // {"member":[{}]}: one empty object and no totalItems, so clients still find
	    	    	  // a member array.
	    	    	  if(mplBacklog.isEmpty()) {
	    	    		  jsonMemberList.add(dspflUtils.jsonFactory.createObjectBuilder());
		        	      jsonObjectBuTop.add("member",jsonMemberList);     
		        	      jsonOutput=jsonObjectBuTop.build();
	    	    	  }
	    	      }
		        	     
    	_xLogger.trace("jsonOutput= "+ jsonOutput);
    	} catch (Exception ex) {
    		// The exception is printed and then rethrown unchanged, so the caller's own catch
    		// block decides whether to abort its transaction.
    		ex.printStackTrace();
			throw ex;
    	}
    	_xLogger.trace("exit constructOutputJSON()");
    	return jsonOutput;
    }
    
    /**
     *  Returns backlog items
     * @param context
     * @param sModelId
     * @param alBacklog
     * @return
     * @throws Exception if the operation fails
     */
    private JsonObject constructOutputJSON(Context context, String sModelId,	List<String> alBacklog) throws Exception {
    	// Re-reads the model's candidate items from the database and reports those whose physical
    	// id is in alBacklog. It gives richer fields than the first overload: creation and
    	// modification dates, maturity state, owner full name, image URL, classification and rank.
    	// Write methods (addBacklog, commitBacklog, detachBacklog, changePlannedFor) call it after
    	// they commit, so the reply shows the stored state. Ids in alBacklog that are not
    	// candidate items of sModelId are dropped silently.
    	_xLogger.trace("constructOutputJSON() : sModelId = " + sModelId+ " alBacklog = " + alBacklog);
    	JsonObject jsonOutput = null;
        String sAttrScoringModelRank = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_Rank");
        String sRelCandidateItem = PropertyUtil.getSchemaProperty(context,"relationship_CandidateItem");
        String sTypeRequirement = PropertyUtil.getSchemaProperty(context,"type_Requirement");
        // Every attribute of each dictionary interface that dspflUtils returns for the class
        // "Requirement" becomes an attribute[...] object select, so the expansion fetches those
        // values as well. Only Title and Requirement Classification reach the output.
        List<IPLMDictionaryPublicInterfaceItf> L_dic_item =  dspflUtils.getClassInterfaces(context, "Requirement", "class");
		StringList selectStmts = new StringList();
        for (IPLMDictionaryPublicInterfaceItf dic_item: L_dic_item)
		{
		  	List<IPLMDictionaryPublicAttributeItf > L_MakeAttr = new ArrayList<IPLMDictionaryPublicAttributeItf >();
			JsonArrayBuilder jsonOrderAttrArr = dspflUtils.jsonFactory.createArrayBuilder();
			
			L_MakeAttr = (List<IPLMDictionaryPublicAttributeItf>) (List) dic_item.getAttributes(context,false);

			for (IPLMDictionaryPublicAttributeItf _attr: L_MakeAttr)
		    {
		  		String l_attr_name = _attr.getName();
		  		jsonOrderAttrArr.add(l_attr_name);
		  		selectStmts.add("attribute[" + l_attr_name + "]");
		  	}
		}
        // The fixed object selects that feed the member fields below are appended after the
        // dictionary-derived ones.
        selectStmts.add("physicalid");
        selectStmts.add(DomainConstants.SELECT_NAME);
        selectStmts.add(DomainConstants.SELECT_TYPE);
        selectStmts.add(DomainConstants.SELECT_DESCRIPTION);
        selectStmts.add(DomainConstants.SELECT_MODIFIED);
        selectStmts.add(DomainConstants.SELECT_ORIGINATED);
        selectStmts.add(DomainConstants.SELECT_CURRENT);
        selectStmts.add(DomainConstants.SELECT_OWNER);
        selectStmts.add("attribute[Title]");
        selectStmts.add("attribute[Requirement Classification]");
        // Relationship selects read from the candidate-item link itself: its physical id and the
        // rank stored on it.
        StringList relationshipStmts = new StringList();
        relationshipStmts.add("physicalid[connection]");
        relationshipStmts.add("attribute["+sAttrScoringModelRank+"]");
        
        try {
        	MapList mplCandidateItem = new MapList();
        	// Expands one level (short 1) from the model along candidate-item links to Requirement
        	// objects. getTo is false and getFrom is true, so only links where the model is the
        	// from end are followed, with DomainConstants.EMPTY_STRING as both where clauses and a
        	// limit of 0.
        	MapList mplCandidateItemIN = DomainObject.newInstance(context,sModelId).getRelatedObjects(context, sRelCandidateItem, sTypeRequirement, selectStmts, relationshipStmts,false, true, (short)1, DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0);
        	for(Iterator i= mplCandidateItemIN.iterator(); i.hasNext();) {
        		Map mapItem = (Map)i.next();
        		// The filter keeps the order of the expansion, not the order of alBacklog, and
        		// matches ids exactly through List.contains.
        		if(alBacklog.contains((String)mapItem.get("physicalid"))){
        			mplCandidateItem.add(mapItem);
        		}
        	}
        	_xLogger.trace("mplCandidateItem = " + mplCandidateItemIN + " mplCandidateItem = " + mplCandidateItemIN);
	        JsonArrayBuilder jsonMemberList = dspflUtils.jsonFactory.createArrayBuilder();
	    	JsonObjectBuilder jsonObjectBuTop = dspflUtils.jsonFactory.createObjectBuilder();
	    	 // One computed-properties helper serves every row for the image lookup below.
	    	 dspflComputedProperties computedPropertiesObj = new dspflComputedProperties();
	    	if(!ENOXMiscTools.isObjectNullOrEmpty(mplCandidateItem)){
	    		 // totalItems counts the matched rows, not the ids requested: asking for 4 ids of
	    		 // which 3 are candidate items gives 3.
	    		 jsonObjectBuTop.add("totalItems", mplCandidateItem.size());
	    		  for(Iterator i = mplCandidateItem.iterator();i.hasNext();){
	    			  Map map = (Map)i.next();
	    			  JsonObjectBuilder jsonObjectBu = dspflUtils.jsonFactory.createObjectBuilder();
	    		      jsonObjectBu.add("identifier", (String) map.get("physicalid"));
	    		      jsonObjectBu.add("id", (String) map.get("physicalid"));
	    		      jsonObjectBu.add("name", (String) map.get(DomainConstants.SELECT_NAME));
	    		      jsonObjectBu.add("description", (String) map.get(DomainConstants.SELECT_DESCRIPTION));
	    		      jsonObjectBu.add("created", (String) map.get(DomainConstants.SELECT_ORIGINATED));
	    		      jsonObjectBu.add("modified", (String) map.get(DomainConstants.SELECT_MODIFIED));
	    		      jsonObjectBu.add("maturity", (String) map.get(DomainConstants.SELECT_CURRENT));
	    		      jsonObjectBu.add("type", (String) map.get(DomainConstants.SELECT_TYPE));
	    		      // The owner select gives a person name, which PersonUtil turns into the full
	    		      // name shown to clients.
	    		      jsonObjectBu.add("owner", PersonUtil.getFullName(context,(String) map.get(DomainConstants.SELECT_OWNER)));
	    		      // getImageURL is called once per row, so building the reply takes one image
	    		      // lookup per item.
	    		      jsonObjectBu.add("image", computedPropertiesObj.getImageURL(context,(String) map.get("physicalid")));
	    		      if(map.containsKey("attribute[Title]")) {
	    		    	  jsonObjectBu.add("title", (String) map.get("attribute[Title]"));
	    		      }
	    		      if(map.containsKey("attribute[Requirement Classification]")) {
	    		    	  jsonObjectBu.add("classification", (String) map.get("attribute[Requirement Classification]"));
	    		      }
	    		      // rank is added without a containsKey check, unlike title and
	    		      // classification, so its value comes straight from the rank relationship
	    		      // select requested above.
	    		      jsonObjectBu.add("rank", (String) map.get("attribute["+sAttrScoringModelRank+"]"));
	    		      jsonMemberList.add(jsonObjectBu);
	    		  }
	    		  jsonObjectBuTop.add("member",jsonMemberList);     
	        	  jsonOutput=jsonObjectBuTop.build();
	    	}else {
	    	   // Same empty-result shape as the first overload: {"member":[{}]} with no
	    	   // totalItems.
	    	   if(mplCandidateItem.size()==0) {
	    			  jsonMemberList.add(dspflUtils.jsonFactory.createObjectBuilder());
		        	      jsonObjectBuTop.add("member",jsonMemberList);     
		        	      jsonOutput=jsonObjectBuTop.build();
	    	   }
	    	}
	        	 	
		      	     
    	_xLogger.trace("jsonOutput= "+ jsonOutput);
        } catch (Exception ex) {
        	ex.printStackTrace();
        	throw ex;
        }
        _xLogger.trace("exit constructOutputJSON()" );
        return jsonOutput;
    }
    
    /**
     *  Returns backlog items
     * @param context
     * @param sModelId
     * @param alBacklog
     * @param sScoringModel
     * @return
     * @throws Exception if the operation fails
     */
    private JsonObject constructOutputJSON(Context context, String sModelId,	List<String> alBacklog ,String sScoringModel) throws Exception {
    	// Builds a flat object keyed by physical id for the ids in alBacklog that are candidate
    	// items of sModelId. Each value holds the rank plus the fields of sScoringModel.
    	// setScoringValues calls it after its commit. If no id matches, the result is {}.
    	// sScoringModel is compared with equals before any other check, so the caller passes a
    	// non-null name.
    	JsonObject jsonOutput = null;
    	_xLogger.trace("constructOutputJSON() : sModelId = " + sModelId + " alBacklog = " + alBacklog+" sScoringModel = "+sScoringModel);
        String sAttrScoringModelRank = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_Rank");
        String sRelCandidateItem = PropertyUtil.getSchemaProperty(context,"relationship_CandidateItem");
        String sTypeRequirement = PropertyUtil.getSchemaProperty(context,"type_Requirement");
       
        String sAttrRICEScore = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Score");
        String sAttrRICEImpact = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Impact");
        String sAttrRICEReach = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Reach");
        String sAttrRICEConfidence = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Confidence");
        String sAttrRICEEffort = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Effort");
        String sAttrValueEffortScore = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Score");
        String sAttrValueEffortValue = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Value");
        String sAttrValueEffortEffort = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Effort");
        String sInterfaceValueEffort= PropertyUtil.getSchemaProperty(context,"interface_ScoringModel_ValueEffort");
        String sInterfaceRICE= PropertyUtil.getSchemaProperty(context,"interface_ScoringModel_RICE");
		
        // Only physicalid is fetched from each object; every reported value comes from the
        // relationship selects on the candidate-item link.
        StringList objSlT = new StringList();
		objSlT.add("physicalid");
		
    	StringList sl =new StringList();
		sl.add("physicalid[connection]");
		sl.add("attribute["+sAttrScoringModelRank+"]");
		 
    	// The select list grows with the scoring model: 3 value-effort attributes or 5 RICE
    	// attributes on top of the connection id and rank. For any other name only those two are
    	// read.
    	if(sScoringModel.equals(sInterfaceValueEffort)) {
        	sl.add("attribute["+sAttrValueEffortValue+"]");
        	sl.add("attribute["+sAttrValueEffortEffort+"]");
        	sl.add("attribute["+sAttrValueEffortScore+"]");
        }else if(sScoringModel.equals(sInterfaceRICE)) {
        	sl.add("attribute["+sAttrRICEImpact+"]");
        	sl.add("attribute["+sAttrRICEReach+"]");
        	sl.add("attribute["+sAttrRICEConfidence+"]");
        	sl.add("attribute["+sAttrRICEEffort+"]");
        	sl.add("attribute["+sAttrRICEScore+"]");
        }
        try {
        	MapList mplBacklogIN = new MapList();
        	MapList mplBacklog = DomainObject.newInstance(context,sModelId).getRelatedObjects(context, sRelCandidateItem, sTypeRequirement, objSlT, sl, false, true, (short)1, DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0);
        	for(Iterator i= mplBacklog.iterator(); i.hasNext();) {
            	Map m = (Map)i.next();
            	if(alBacklog.contains((String)m.get("physicalid"))){
            		mplBacklogIN.add(m);
            	}
            }
           
        	_xLogger.trace("mplBacklog = " + mplBacklog + " mplBacklogIN = " + mplBacklogIN);
	    	JsonObjectBuilder jsonObjectBuTop = dspflUtils.jsonFactory.createObjectBuilder();
	    	if(!ENOXMiscTools.isObjectNullOrEmpty(mplBacklogIN)){
	    		
	    		// Unlike the first overload, no RICE field here has a fallback value, so each row
	    		// relies on the selects added above.
	    		for(Iterator i= mplBacklogIN.iterator(); i.hasNext();) {
	            	Map m = (Map)i.next();
	            		JsonObjectBuilder jsonObjectBu = dspflUtils.jsonFactory.createObjectBuilder();
	            		if(m.containsKey("attribute["+sAttrScoringModelRank+"]")) {
			    			  jsonObjectBu.add("rank",  (String) m.get("attribute["+sAttrScoringModelRank+"]"));
			    		      }
	  				  if(sScoringModel.equals(sInterfaceValueEffort)) {
	  				    	jsonObjectBu.add("valueeffortValue", (String)m.get("attribute["+sAttrValueEffortValue+"]"));
	  				    	jsonObjectBu.add("valueeffortEffort", (String)m.get("attribute["+sAttrValueEffortEffort+"]"));
	  				    	jsonObjectBu.add("valueeffortScore", (String)m.get("attribute["+sAttrValueEffortScore+"]"));
	  				     }else if(sScoringModel.equals(sInterfaceRICE)) {
	  				    	jsonObjectBu.add("riceImpact", (String)m.get("attribute["+sAttrRICEImpact+"]"));
	  				    	jsonObjectBu.add("riceReach", (String)m.get("attribute["+sAttrRICEReach+"]"));
	  				    	jsonObjectBu.add("riceConfidence", (String)m.get("attribute["+sAttrRICEConfidence+"]"));
	  				    	jsonObjectBu.add("riceEffort", (String)m.get("attribute["+sAttrRICEEffort+"]"));
	  				    	jsonObjectBu.add("riceScore",(String)m.get("attribute["+sAttrRICEScore+"]"));
	  				    }
	  				  // Members are keyed by physical id rather than placed in an array.
	  				  // jakarta.json's add replaces an existing name, so a repeated id keeps the
	  				  // values of its last row.
	  				  jsonObjectBuTop.add((String) m.get("physicalid"), jsonObjectBu);	  				    
	            	
	            }
	        	    
	        	      
	        	      jsonOutput=jsonObjectBuTop.build();
	    	}else {
	    		 // If no candidate item matches, the reply is the empty object {}, unlike the
	    		 // member-array shape of the other two overloads.
	    		 if(mplBacklogIN.size()==0) {
		   			  jsonOutput=jsonObjectBuTop.build();
            	}

	    	}
	      	     
    	 _xLogger.trace("jsonOutput= "+ jsonOutput);
        } catch (Exception ex) {
        	ex.printStackTrace();
        	throw ex;
        }
        _xLogger.trace("exit constructOutputJSON()");
        return jsonOutput;
    }
    /**
     *  Returns backlog items
     * @param context
     * @param sModelId
     * @return
     * @throws Exception if the operation fails
     */
    @Override
    public JsonObject getBacklogItems(Context context,String sModelId) throws Exception {
    	// Returns the model's backlog: the candidate items that are not also committed items of
    	// the model. They are shaped by the first overload, with the scoring values of the model's
    	// current ScoringModel attribute.
    	_xLogger.trace("getBacklogItems() : sModelId = " + sModelId);
    	JsonObject jsonOutput = null;

        String sRelCandidateItem = PropertyUtil.getSchemaProperty(context,"relationship_CandidateItem");
        String sRelCommittedItem = PropertyUtil.getSchemaProperty(context,"relationship_CommittedItem");
        String sAttrModel = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel");
        String sAttrScoringModelRank = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_Rank");
        String sTypeRequirement = PropertyUtil.getSchemaProperty(context,"type_Requirement");
        
        String sAttrRICEScore = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Score");
        String sAttrRICEImpact = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Impact");
        String sAttrRICEReach = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Reach");
        String sAttrRICEConfidence = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Confidence");
        String sAttrRICEEffort = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Effort");
        String sAttrValueEffortScore = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Score");
        String sAttrValueEffortValue = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Value");
        String sAttrValueEffortEffort = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Effort");
        String sInterfaceValueEffort = PropertyUtil.getSchemaProperty(context,"interface_ScoringModel_ValueEffort");
        String sInterfaceRICE = PropertyUtil.getSchemaProperty(context,"interface_ScoringModel_RICE");
       
        List<String> alCommitedId = new ArrayList<>();
        List<String> alBacklogItemsId = new ArrayList<>();
        Map map = null;
		DomainObject domModel=DomainObject.newInstance(context,sModelId);
        // The model's ScoringModel attribute decides both the scoring selects added below and the
        // fields in the reply.
        String sScoringModel=domModel.getAttributeValue(context, sAttrModel);
        
		StringList selses = new StringList();
		selses.add("from[" + sRelCandidateItem + "].to.physicalid");
		selses.add("from[" + sRelCommittedItem + "].to.physicalid");
		Collection selectables = new ArrayList();
		selectables.add("from[" + sRelCandidateItem + "].to.physicalid");
		selectables.add("from[" + sRelCommittedItem + "].to.physicalid");
		// Each select can come back as a single String or as a StringList, depending on how many
		// links exist, and both forms are handled below.
		map = domModel.getInfo(context, selses, selectables);
		_xLogger.trace(" mpBacklogItems = "+ map);
		if (Objects.nonNull(selses)) {
			Object mapObj = map.get("from[" + sRelCandidateItem + "].to.physicalid");
			Object mapObj2 = map.get("from[" + sRelCommittedItem + "].to.physicalid");
			if (mapObj instanceof String) {
				alBacklogItemsId.add((String) mapObj);
			} else if (mapObj instanceof StringList) {
				alBacklogItemsId.addAll((StringList) mapObj);
			}
			if (mapObj2 instanceof String) {
				alCommitedId.add((String) mapObj2);
			} else if (mapObj2 instanceof StringList) {
				alCommitedId.addAll((StringList) mapObj2);
			}
			// The set difference is by value. For example, candidates [A,B,C] and committed [B]
			// leave the backlog [A,C].
			alBacklogItemsId.removeAll(alCommitedId);
		}
		_xLogger.trace("Items not committed, alBacklogItems = " + alBacklogItemsId);
		
		
		 // Object selects cover only what the first overload writes for each member (physical id,
		 // name, title and description); type is not selected.
		 StringList objSlT = new StringList();
		objSlT .add("physicalid");
		objSlT .add(DomainConstants.SELECT_NAME);
		objSlT .add("attribute[Title]");
		objSlT .add(DomainConstants.SELECT_DESCRIPTION);
		
    	StringList sl =new StringList();
		sl.add("physicalid[connection]");//relationship_CandidateItem
		sl.add("attribute["+sAttrScoringModelRank+"]");
		 
    	// Only a known interface adds scoring selects. A null, empty or unknown value leaves just
    	// the connection id and the rank.
    	if(Objects.nonNull(sScoringModel) && sScoringModel.length()>0) {
    	      if(sScoringModel.equals(sInterfaceValueEffort)) {
    	        	sl.add("attribute["+sAttrValueEffortValue+"]");
    	        	sl.add("attribute["+sAttrValueEffortEffort+"]");
    	        	sl.add("attribute["+sAttrValueEffortScore+"]");
    	        }else if(sScoringModel.equals(sInterfaceRICE)) {
    	        	sl.add("attribute["+sAttrRICEImpact+"]");
    	        	sl.add("attribute["+sAttrRICEReach+"]");
    	        	sl.add("attribute["+sAttrRICEConfidence+"]");
    	        	sl.add("attribute["+sAttrRICEEffort+"]");
    	        	sl.add("attribute["+sAttrRICEScore+"]");
    	        }
    	}
        try {
        	MapList mplModelBacklog = new MapList();
        	MapList mplBacklog=
	        			DomainObject.newInstance(context,sModelId).getRelatedObjects(context, sRelCandidateItem, sTypeRequirement, objSlT, sl, false, true, (short)1, DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0); 
        	
			// The expansion returns every candidate item. Only the uncommitted ones are kept, in
			// expansion order.
			for (Iterator i = mplBacklog.iterator(); i.hasNext();) {
				Map m=(Map)i.next();
				if(alBacklogItemsId.contains((String)m.get("physicalid"))){
					mplModelBacklog.add(m);
				}
			}
			    
          	_xLogger.trace("mplModelBacklog = " + mplModelBacklog);
         
	        // The model's attribute value is passed straight to the first overload, so a model set
	        // to "none" gets members without scoringValues.
	        jsonOutput = constructOutputJSON(context,mplModelBacklog, sScoringModel);
			
        } catch (Exception ex) {
        	ex.printStackTrace();
        	throw ex;
        }
        _xLogger.trace("exit getBacklogItems()");
        return jsonOutput;
    }

    
    
    

	/**
	* Return commited backlog items
	* @param context
	* @param sModelVersionId
	* @return
	* @throws Exception if the operation fails
	*/
    @Override
    public JsonObject getPlannedItems(Context context,String sModelVersionId) throws Exception {
    	// Lists the items planned for a model version: Requirement objects linked from the version
    	// by product-requirement. Each one is reported with the rank and scoring values of its
    	// candidate-item link to the owning model, when that link exists. Planned items without
    	// such a link still appear: each gets a rank after all committed items and default scoring
    	// values. Nothing is written to the database.
    	_xLogger.trace("getPlannedItems() : mvID = " + sModelVersionId );
    	JsonObject jsonOutput = null;
        MapList mplBacklog = new MapList();
		String sTypeRequirement = PropertyUtil.getSchemaProperty(context,"type_Requirement");
		String sRelProductRequirement = PropertyUtil.getSchemaProperty(context,"relationship_ProductRequirement");
        String sRelCandidateItem = PropertyUtil.getSchemaProperty(context,"relationship_CandidateItem");
		String sAttrScoringModelRank = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_Rank");
		String sAttrScoringModel = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel");
        String sAttrRICEScore = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Score");
        String sAttrRICEImpact = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Impact");
        String sAttrRICEReach = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Reach");
        String sAttrRICEConfidence = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Confidence");
        String sAttrRICEEffort = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Effort");
        String sAttrValueEffortScore = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Score");
        String sAttrValueEffortValue = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Value");
        String sAttrValueEffortEffort = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Effort");
        String sInterfaceValueEffort= PropertyUtil.getSchemaProperty(context,"interface_ScoringModel_ValueEffort");
        String sInterfaceRICE= PropertyUtil.getSchemaProperty(context,"interface_ScoringModel_RICE");
        // getModelId gives the model that owns the version; that model's ScoringModel attribute
        // governs the scoring fields.
        String sModelId=dspflUtils.getModelId(context, sModelVersionId);
        Map mpPlanned = new HashMap();
		
		DomainObject contextDomainObj =DomainObject.newInstance(context,sModelVersionId);//Model Version
		DomainObject domModel=DomainObject.newInstance(context,sModelId);//Model
		
        String sScoringModel=domModel.getAttributeValue(context, sAttrScoringModel);
        StringList modelSl = new StringList();
		
        modelSl.add("to.physicalid");
        modelSl.add("attribute["+sAttrScoringModelRank+"]");
		
        // the model version expansion selects only the rank, the model expansion also the scoring attributes
        StringList mvSl = new StringList(modelSl);
  
    	if(Objects.nonNull(sScoringModel) && sScoringModel.length()>0) {
    	      if(sScoringModel.equals(sInterfaceValueEffort)) {
    	    	modelSl.add("attribute["+sAttrValueEffortValue+"]");
    	        modelSl.add("attribute["+sAttrValueEffortEffort+"]");
    	        modelSl.add("attribute["+sAttrValueEffortScore+"]");
    	        }else if(sScoringModel.equals(sInterfaceRICE)) {
    	        	modelSl.add("attribute["+sAttrRICEImpact+"]");
    	        	modelSl.add("attribute["+sAttrRICEReach+"]");
    	        	modelSl.add("attribute["+sAttrRICEConfidence+"]");
    	        	modelSl.add("attribute["+sAttrRICEEffort+"]");
    	        	modelSl.add("attribute["+sAttrRICEScore+"]");
    	        }
    	}
		
		StringList objSl = new StringList();
		objSl .add("physicalid");
		objSl .add(DomainConstants.SELECT_NAME);
		objSl .add("attribute[Title]");
		objSl .add(DomainConstants.SELECT_DESCRIPTION);
		List<String> alCommittedId = new ArrayList<>();
        List<String> alBacklogWithCandidateItemRel = new ArrayList<>();
        Map mapCommittedBacklog ;
		
		// Committed set: a one-level expansion from the model version along product-requirement
		// links, with only the connection id and rank requested on those links.
		MapList mplCommittedBacklog=
  				contextDomainObj.getRelatedObjects(context, sRelProductRequirement, sTypeRequirement, objSl, mvSl, false, true, (short)1, DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0); 
		
		_xLogger.trace("mplCommittedBacklog = " +mplCommittedBacklog);
		// Candidate set: the same expansion from the model along candidate-item links, also
		// carrying the scoring attributes.
		MapList mplModelBacklog =
  				domModel.getRelatedObjects(context, sRelCandidateItem, sTypeRequirement, objSl, modelSl, false, true, (short)1, DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0); 

		_xLogger.trace("mplModelBacklog = " + mplModelBacklog);
        // mpPlanned indexes the committed rows by physical id, so the rows of items without a
        // candidate link can be fetched again below.
        for(Iterator i = mplCommittedBacklog.iterator();i.hasNext();) {
        	mapCommittedBacklog = (Map)i.next();
			String sObjId =(String) mapCommittedBacklog.get("physicalid");
			alCommittedId.add(sObjId);
			mpPlanned.put(sObjId, mapCommittedBacklog);
        }
	    // Rows of committed items are taken from the model expansion, so their rank and scores are
	    // the candidate-item values, and they follow the model expansion's order.
	    for(Iterator i2 = mplModelBacklog.iterator();i2.hasNext();) {
	    	mapCommittedBacklog = (Map)i2.next();
            String objId =(String) mapCommittedBacklog.get("physicalid");
            
            if(alCommittedId.contains(objId)){
	           	mplBacklog.add(mapCommittedBacklog);
	           	alBacklogWithCandidateItemRel.add(objId);
            
            }
	    }
	    _xLogger.trace("alBacklogWithCandidateItemRel = "+alBacklogWithCandidateItemRel);
	        // nNum starts at the committed count, so unlinked items rank after every committed
	        // item. With 4 committed items of which 1 lacks a candidate link, that item gets rank
	        // "5".
	        int nNum= alCommittedId.size();
        	List<String> alBacklogWithoutCandidateItemRel = new ArrayList<>(alCommittedId);
        	alBacklogWithoutCandidateItemRel.removeAll(alBacklogWithCandidateItemRel);
        	
        	_xLogger.trace("backlog without candidate rel = "+alBacklogWithoutCandidateItemRel);
        	Map m2 = null;
        	if(alBacklogWithoutCandidateItemRel.size() > 0 ) {
        		for(String s : alBacklogWithoutCandidateItemRel) {
	        		m2 =(Map)mpPlanned.get(s);
	        		// These ranks and the defaults below are written only into the in-memory row,
	        		// never to the database.
	        		m2.put("attribute["+sAttrScoringModelRank+"]", String.valueOf(++nNum));
	        		mplBacklog.add(m2);
	        		// The defaults match those getScoringValues reports for unlinked items.
	        		// Value-effort is 1, 1, 1; RICE is impact 1.0, reach 1, confidence 1, effort 1
	        		// and score 0.01.
	        		if(sScoringModel.equals(sInterfaceValueEffort)) {
	    	    		 m2.put("attribute["+sAttrValueEffortValue+"]", "1");
	    	    		 m2.put("attribute["+sAttrValueEffortEffort+"]", "1");
	    	    		 m2.put("attribute["+sAttrValueEffortScore+"]", "1"); 
	    	    	 }
	    	    	 else if(sScoringModel.equals(sInterfaceRICE) ) {
	    	    		 m2.put("attribute["+sAttrRICEImpact+"]", "1.0");
	    	    		 m2.put("attribute["+sAttrRICEReach+"]", "1");
	    	    		 m2.put("attribute["+sAttrRICEConfidence+"]", "1");
	    	    		 m2.put("attribute["+sAttrRICEEffort+"]", "1");
	    	    		 m2.put("attribute["+sAttrRICEScore+"]", "0.01");
	    	    		 
	    	    	 }     		
        		} 
        		        	
        	}
	        
	        // Members come out as linked items in model expansion order first, then the unlinked
	        // ones in committed order, because that is the order they were added to mplBacklog.
	        jsonOutput = constructOutputJSON(context,mplBacklog, sScoringModel);
	        
    	_xLogger.trace("exit getPlannedItems()");
    	return jsonOutput;
    }
    /**
     * Returns all items that are assigned for Model version
     * @param context
     * @param sModelVersionId
     * @return
     * @throws Exception
     */
    @Override
    public JsonObject getAllPlannedItems(Context context,String sModelVersionId) throws Exception {
    	// Collects every Requirement, or subtype of it, reachable from the model through any depth
    	// of product and product-requirement links. They are reported through the first overload,
    	// with DomainConstants.EMPTY_STRING as the scoring model.
    	_xLogger.trace("getAllPlannedItems() : mvID = " + sModelVersionId );
    	 JsonObject jsonOutput = null;
    	 Map mapReq = null;
    	 String sModelId = dspflUtils.getModelId(context, sModelVersionId);
			 
 		
 		DomainObject mvDomainObj = DomainObject.newInstance(context, sModelVersionId);
 		DomainObject modelDomainObj=DomainObject.newInstance(context, sModelId);
 		// No relationship selects are needed, so slModelSelects stays empty.
 		StringList slModelSelects = new StringList();
 		StringList slSelectStmt = new StringList();
 		slSelectStmt .add("physicalid");
        slSelectStmt .add(DomainConstants.SELECT_NAME);
        slSelectStmt .add(DomainConstants.SELECT_TYPE);
        slSelectStmt .add(DomainConstants.SELECT_DESCRIPTION);
        slSelectStmt .add("attribute[Title]");
        String type_Requirement = PropertyUtil.getSchemaProperty(context,"type_Requirement");
        String relationship_ProductRequirement = PropertyUtil.getSchemaProperty(context,"relationship_ProductRequirement");
        String relationship_Products = PropertyUtil.getSchemaProperty(context,"relationship_Products");
        
        String type_Products = PropertyUtil.getSchemaProperty(context,"type_Products");
        // childrenTypes holds the subtypes from dspflUtils plus Requirement itself. It is used
        // after the expansion to filter the rows, because the expansion also returns the
        // intermediate Products objects.
        StringList childrenTypes = dspflUtils.getChildrenTypes(context, type_Requirement);
		childrenTypes.add(type_Requirement);
		// Comma-joined patterns let a single expansion follow both relationship kinds and accept
		// both types.
		StringBuffer sbRels = new StringBuffer(relationship_Products);
		sbRels.append(",");
		sbRels.append(relationship_ProductRequirement);
		
		StringBuffer sbTypes = new StringBuffer(type_Products);
		sbTypes.append(",");
		sbTypes.append(type_Requirement);
		
		// expand all levels from the model through its products down to the requirements
		MapList mplAllPlannedItems = modelDomainObj.getRelatedObjects(context, sbRels.toString(), sbTypes.toString(), slSelectStmt, slModelSelects,false, true, (short)0, DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0);

		// Iterator.remove drops rows in place. Removing through the list's own iterator avoids a
		// ConcurrentModificationException during the loop.
		Iterator i = mplAllPlannedItems.iterator();
		while(i.hasNext()) {
			mapReq = (Map)i.next();
			  		
			String s = (String)mapReq.get(DomainConstants.SELECT_TYPE);
			if(!childrenTypes.contains(s)) {
				i.remove();
			}
		}

 		_xLogger.trace("mplAllPlannedItems = " + mplAllPlannedItems);

 		jsonOutput = constructOutputJSON(context,mplAllPlannedItems, DomainConstants.EMPTY_STRING);
 		_xLogger.trace("exit getAllPlannedItems()");
		return jsonOutput;
    }
    

	/**
	 *
	 * @param context
	 * @param sModelId 
	 * @param mapBacklog
	 * @return
	 * @throws Exception if the operation fails
	 */
    @Override
    public JsonObject addBacklog(Context context,String sModelId, Map<String,Map<String,String>> mapBacklog, String sScoringModel) throws Exception {
    	// Makes the keys of mapBacklog candidate items of the model in one transaction; the inner
    	// maps are never read. Each new link gets the ranking interface, a rank above the current
    	// highest, and the interface named by sScoringModel unless that is zero-length or "none"
    	// in any case. The reply comes from the second overload, read after the commit.
    	_xLogger.trace("addBacklog() : modelId = " + sModelId +  ", mapBacklog = " + mapBacklog+", sScoringModel = "+sScoringModel);
    	JsonObject jsonOutput = null;
    	
        String sRelCandidateItem = PropertyUtil.getSchemaProperty(context,"relationship_CandidateItem"); // Relationship between Model and Requirement
        String sInterfaceRanking = PropertyUtil.getSchemaProperty(context,"interface_ScoringModelRanking");
        String sAttrScoringModelRank = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_Rank");
 
        String sTypeRequirement = PropertyUtil.getSchemaProperty(context,"type_Requirement");
    	
        String sAttrRICEScore = DomainConstants.EMPTY_STRING;
        Set<String> setBacklogIds=null;
    		if(Objects.nonNull(mapBacklog)) {
    			 setBacklogIds=mapBacklog.keySet();
    		}
    		 _xLogger.trace("Backlog ids to add,  setBacklogIds = " + setBacklogIds);
    	try {
    		 List<String> alBacklogItems = new ArrayList<>();
    		ContextUtil.startTransaction(context, true);
    		
    		// dRankSeq stays 0 when the model has no candidate items, so the first new item then
    		// gets rank 1.0.
    		double dRankSeq =0;
    	    double dRankIncrement=1;

    		StringList slObjectSelects = new StringList();
    		slObjectSelects.add("physicalid");

    		StringList slRelSelects = new StringList();
    		slRelSelects.add("attribute["+sAttrScoringModelRank+"]");

    		DomainObject domModel = DomainObject.newInstance(context, sModelId);
    		MapList mplBacklog=
  				domModel.getRelatedObjects(context, sRelCandidateItem, sTypeRequirement, slObjectSelects, slRelSelects, false, true, (short)1, DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0); 

    		 
  			if(mplBacklog.size()>0) {
    			// Sorting ranks as real numbers puts the highest one last. For example, "2", "10"
    			// and "3.5" sort to 2, 3.5, 10, so dRankSeq becomes 10.0; a string sort would have
    			// put "3.5" last.
    			mplBacklog.sortStructure("attribute["+sAttrScoringModelRank+"]", "ascending", "real");
    			dRankSeq = Double
    					.parseDouble(
    							(String)(((Map)mplBacklog.get(mplBacklog.size() - 1))
    							.get("attribute["+sAttrScoringModelRank+"]")));  
    		}
    		// The returned map is read as object id to new relationship id, and the loop uses it
    		// to reach each new link.
    		Map mapCandidateBacklog = DomainRelationship.connect(context, domModel, sRelCandidateItem, true, setBacklogIds.toArray(new String[setBacklogIds.size()]));
    		if(Objects.nonNull(mapCandidateBacklog)){
    			for(String s : setBacklogIds) {
	    				// Both the rank and its step grow. After a highest rank of 4, three new
	    				// items get 5.0, 7.0 and 10.0, because the step goes 1, 2, 3.
	    				dRankSeq = dRankSeq+dRankIncrement;
	    		
	    				String sRelId =  (String)mapCandidateBacklog.get(s);
	    				// The ranking interface goes onto every new link whatever the scoring
	    				// model, so every candidate link can hold a rank.
	    				addInterface(context, "connection",sRelId , sInterfaceRanking);
		    			DomainRelationship domRel = new DomainRelationship(sRelId);
		    			// The rank is stored as the text of a double, for example "5.0", and the
		    			// real-number sort above reads it back that way.
		    			domRel.setAttributeValue(context, sAttrScoringModelRank, String.valueOf(dRankSeq));
		    			//If no scoring model then do not add interface
		    			if(sScoringModel.length()==0 || "none".equalsIgnoreCase(sScoringModel)) {
		    				alBacklogItems.add(s);
							dRankIncrement++;
		    				continue;
		    			}
		    			addInterface(context, "connection",sRelId , sScoringModel);
		    			alBacklogItems.add(s);
						dRankIncrement++;
	    		}
    		}
    		_xLogger.trace("Backlog ids added,  backlogItems = " + alBacklogItems);
    		// The commit comes before the reply is built, so the second overload reads the new
    		// links.
    		ContextUtil.commitTransaction(context);
    		jsonOutput = constructOutputJSON(context,sModelId, alBacklogItems);
    	} catch (Exception ex) {
    		ex.printStackTrace();
			// Any failure aborts the transaction opened above, and the exception is rethrown to
			// the caller.
			ContextUtil.abortTransaction(context);
			throw ex;
		}
    _xLogger.trace("exit addBacklog()" );
    return jsonOutput;    	
    }

	/**
	* Assign Model backlog Item to Product
	* @param context
	* @param sModelVersionId
	* @param alBacklogIds
	* @return
	* @throws Exception if the operation fails
	*/
    @Override
    public JsonObject commitBacklog(Context context,String sModelVersionId, List<String> alBacklogIds) throws Exception {
    	// Plans items for a model version. In one transaction it links them from the owning model
    	// by committed-item and from the version by product-requirement. The reply comes from the
    	// second overload for the owning model, so it lists only ids that are also candidate
    	// items, or it is {} when either connect returns null.
    	_xLogger.trace("commitBacklog() : sModelVersionID = " + sModelVersionId + ", lBacklogIds = " + alBacklogIds);
    	JsonObject jsonOutput = null;
    	Map mpProductRequirement= null;
    	Map mpCommittedItem = null;
		String sRelProductRequirement = PropertyUtil.getSchemaProperty(context,"relationship_ProductRequirement");
		String sRelCommittedItem = PropertyUtil.getSchemaProperty(context,"relationship_CommittedItem");
        try {
			String modelId = dspflUtils.getModelId(context, sModelVersionId);
			ContextUtil.startTransaction(context, true);//True : START TRANSACTION
			DomainObject domModel=DomainObject.newInstance(context,modelId);
			// The same id array feeds both connects, so each item gets one committed-item link and
			// one product-requirement link.
			mpCommittedItem = DomainRelationship.connect(context, domModel, sRelCommittedItem, true, alBacklogIds.toArray(new String[alBacklogIds.size()]));
			mpProductRequirement=DomainRelationship.connect(context, DomainObject.newInstance(context,sModelVersionId), sRelProductRequirement, true, alBacklogIds.toArray(new String[alBacklogIds.size()]));
			ContextUtil.commitTransaction(context);
			_xLogger.trace("mpCommittedItem = " + mpCommittedItem);
            _xLogger.trace("mpProductRequirement = " + mpProductRequirement);
            if(Objects.nonNull(mpCommittedItem) && Objects.nonNull(mpProductRequirement)){
               	jsonOutput = constructOutputJSON(context,modelId, alBacklogIds);
            }else {
           		jsonOutput = dspflUtils.jsonFactory.createObjectBuilder().build();
            }
        } catch (Exception ex) {
        	// The abort covers both connects, because they share the transaction started above.
        	ContextUtil.abortTransaction(context);
			throw ex;
		}
    _xLogger.trace("exit commitBacklog()");
    return jsonOutput;
    }

	/**
	 * Detach commited item from Product 
	 * @param context
	 * @param sModelVersonId
	 * @param alBacklogIds
	 * @return
	 * @throws Exception if the operation fails
	 */
    @Override
    public JsonObject detachBacklog(Context context,String sModelVersonId, List<String> alBacklogIds) throws Exception {
    	// Unplans items from a model version. First it makes sure each id is a candidate item of
    	// the owning model. Then it deletes the product-requirement links from this version and
    	// the committed-item links from the model. The candidate links stay, so the items show up
    	// in getBacklogItems again.
    	_xLogger.trace("detachBacklog() : sModelVersionID = " + sModelVersonId + ", alBacklogIds = " + alBacklogIds);
    	JsonObject jsonOutput = null;
    	List<String> idsToBeRemoved= new StringList();
		String sRelCommittedItem = PropertyUtil.getSchemaProperty(context,"relationship_CommittedItem");
		String sRelProductRequirement = PropertyUtil.getSchemaProperty(context,"relationship_ProductRequirement");
        try {
        	// Runs in its own transaction before this method's, with backlogItemsPresent false, so
        	// ids that just became candidates get no committed-item link.
        	connectBacklogToModel(context,sModelVersonId, alBacklogIds,false);
        	
        	ContextUtil.startTransaction(context, true);//True : START TRANSACTION
			
			String sModelId = dspflUtils.getModelId(context, sModelVersonId);
        	
			
			StringList selects=new StringList();
			Collection selectables=new ArrayList();
			selectables.add("to[" + sRelProductRequirement + "].physicalid");
			selectables.add("to[" + sRelProductRequirement + "].from.physicalid");
			selectables.add("to[" + sRelCommittedItem + "].physicalid");
			selectables.add("to[" + sRelCommittedItem + "].from.physicalid");
			selects.add("to[" + sRelProductRequirement + "].physicalid");
			selects.add("to[" + sRelProductRequirement + "].from.physicalid");
			selects.add("to[" + sRelCommittedItem + "].physicalid");
			selects.add("to[" + sRelCommittedItem + "].from.physicalid");
			// Fetches, for all ids at once, the ids and from ends of their incoming
			// product-requirement and committed-item links, giving one map per object.
			MapList mplBacklogRels = DomainObject.getInfo(context,  alBacklogIds.toArray(new String[alBacklogIds.size()]), selects, selectables);
			_xLogger.trace("mplBacklogRels = "+mplBacklogRels);
			Iterator listIter = mplBacklogRels.iterator();
			while (listIter.hasNext()) {
				Map mapObject = (Map) listIter.next();
				Object objFromProductRequirement = mapObject.get("to[" + sRelProductRequirement + "].from.physicalid");
				// One link gives a String. Several links give parallel StringLists, where the i-th
				// from id belongs to the i-th relationship id. Only links whose from end is this
				// version are collected.
				if(objFromProductRequirement instanceof String) {
					if (((String) objFromProductRequirement).equals(sModelVersonId)) {
						idsToBeRemoved.add((String) mapObject.get("to[" + sRelProductRequirement + "].physicalid"));
					}
				}else if(objFromProductRequirement instanceof StringList) {
					StringList fromProductRequirementIds= (StringList) objFromProductRequirement;
					StringList productRequirementIds= (StringList) mapObject.get("to[" + sRelProductRequirement + "].physicalid");
					for(int i=0;i<fromProductRequirementIds.size();i++) {
						if(((String)fromProductRequirementIds.get(i)).equals(sModelVersonId)) {
							idsToBeRemoved.add((String)productRequirementIds.get(i));
						}
					}
				}
			
			// The same pairing is applied to committed-item links, keeping only those from the
			// owning model, so links from other models stay in place.
			Object objFrom = mapObject.get("to[" + sRelCommittedItem + "].from.physicalid");
			  	if(objFrom instanceof String) {
			  		if (((String) objFrom).equals(sModelId)){
				  		idsToBeRemoved.add((String) mapObject.get("to[" + sRelCommittedItem + "].physicalid"));
				  	}
			  	}else if(objFrom instanceof StringList) {
			  		StringList fromIds=(StringList)objFrom;
			  		StringList ids=(StringList)mapObject.get("to[" + sRelCommittedItem + "].physicalid");
			  		for (int i=0;i<fromIds.size();i++) {
			  			if (((String) fromIds.get(i)).equals(sModelId)){
			  				idsToBeRemoved.add((String) ids.get(i));
			  			}
			  		}
			  	}
				
			}
			_xLogger.trace("idsToBeRemoved = " + idsToBeRemoved);
			// All collected link ids are removed in one disconnect call inside the transaction.
			DomainRelationship.disconnect(context, idsToBeRemoved.toArray(new String[idsToBeRemoved.size()]));
			ContextUtil.commitTransaction(context);
			// The reply is built after the commit and covers the requested ids that are still
			// candidate items.
			jsonOutput = constructOutputJSON(context,sModelId, alBacklogIds);
        }catch (Exception ex) {
        	ex.printStackTrace();
			ContextUtil.abortTransaction(context);
			throw ex;
		}
    _xLogger.trace("exit detachBacklog()");
    return jsonOutput;
                    	
    }

	/**
	 * Remove backlog item from list 
	 * @param context
	 * @param modelId
	 * @param alBacklogIdsToRemove
	 * @return
	 * @throws Exception if the operation fails
	 */
    @Override
    public  JsonObject removeBacklog(Context context, String modelId, List<String> alBacklogIdsToRemove) throws Exception {
    	// Removes items from the model's backlog by deleting their candidate-item links. Ids that
    	// are not candidate items are ignored. Committed-item and product-requirement links are
    	// left as they are. The reply lists the removed rows through the first overload.
    	_xLogger.trace("removeBacklog() : modelID = " + modelId + " alBacklogIdsToRemove = " + alBacklogIdsToRemove);
    	JsonObject jsonOutput = null;
    	 //Relationship between Model and Requirement
		String sRelCandidateItem = PropertyUtil.getSchemaProperty(context,"relationship_CandidateItem");
		String sTypeRequirement = PropertyUtil.getSchemaProperty(context,"type_Requirement");
    	try {
    		ArrayList<String> alCandidateItemRelIds = new ArrayList<>();
    		MapList mplRemovedBacklog=new MapList();
    		StringList objSt = new StringList();
    		objSt.add("physicalid");
    		objSt.add(DomainConstants.SELECT_TYPE);
    		objSt.add(DomainConstants.SELECT_NAME);
    		objSt.add(DomainConstants.SELECT_DESCRIPTION);
    		objSt.add("attribute[Title]");
    		
    		StringList sl =new StringList();
    		sl.add("physicalid[connection]");
    		
    		MapList mplBacklogIds=
      				DomainObject.newInstance(context,modelId).getRelatedObjects(context, sRelCandidateItem, sTypeRequirement, objSt, sl, false, true, (short)1, DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0); 

			if(!mplBacklogIds.isEmpty()) {
				Iterator itr=mplBacklogIds.iterator();
				while(itr.hasNext()) {
					Map mrap=(Map)itr.next();
					String objectId=(String)mrap.get("physicalid");
					// The candidate link id is taken from the same row as the object id, so it
					// removes exactly that link between this model and the item.
					String candidateRelId = (String)mrap.get("physicalid[connection]");
					if(alBacklogIdsToRemove.contains(objectId)) {
						mplRemovedBacklog.add(mrap);
						alCandidateItemRelIds.add(candidateRelId);	
					}
				}
			}
	    	_xLogger.trace("mplRemovedBacklog = " + mplRemovedBacklog + " , alCandidateItemRelIds = " + alCandidateItemRelIds);
	    	// The transaction opens only after the read. It commits even when nothing matched, and
	    	// the reply is then built from an empty list.
	    	ContextUtil.startTransaction(context, true);
	    	if(alCandidateItemRelIds.size()>0 ) {
	    		DomainRelationship.disconnect(context,  alCandidateItemRelIds.toArray(new String[alCandidateItemRelIds.size()]));
	    	}
	    	ContextUtil.commitTransaction(context);
			jsonOutput = constructOutputJSON(context,mplRemovedBacklog, DomainConstants.EMPTY_STRING);
    	}catch(Exception ex) {
			ContextUtil.abortTransaction(context);
			throw ex;
    	}
    	_xLogger.trace("exit removeBacklog()" );
		return jsonOutput;
    }

	/**
	* Assign committed item to another Product
	* @param context
	* @param sSourceModelVersionID
	* @param sTargetModelVersionID
	* @param alBacklogIds
	* @return
	* @throws Exception if the operation fails
	*/
    @Override
    public JsonObject changePlannedFor(Context context,String sSourceModelVersionID, String sTargetModelVersionID, List<String> alBacklogIds) throws Exception {
    	// Moves planned items from one model version to another. First it makes sure each one is a
    	// candidate and committed item of the source version's model. Then, in a second
    	// transaction, it replaces the product-requirement link from the source version with one
    	// from the target version.
    	_xLogger.trace("changePlannedFor() : sourceMVID = " + sSourceModelVersionID + ", targetMVID = " + sTargetModelVersionID + ", alBacklogIds = " + alBacklogIds);
    	JsonObject jsonOutput = null;
    	Map mpProductRequirement = new HashMap();
        List<String> altmp = new ArrayList<>();
        List<String> idsToBeRemoved= new StringList();
		String sRelProductRequirement = PropertyUtil.getSchemaProperty(context,"relationship_ProductRequirement");
		try {
        // backlogItemsPresent is true, so ids that just became candidates are also linked by
        // committed-item.
        connectBacklogToModel(context, sSourceModelVersionID, alBacklogIds, true); 
    	ContextUtil.startTransaction(context, true);//True : START TRANSACTION
    	// Holds the source version's model id from getModelId; the reply is built for that model.
    	String modelVersionItemId  = dspflUtils.getModelId(context, sSourceModelVersionID);
    	StringList selects=new StringList();
    	Collection selectables = new ArrayList();
    	selects.add("to[" + sRelProductRequirement + "].physicalid");
      	selects.add("to[" + sRelProductRequirement + "].from.physicalid");
      	selectables.add("to[" + sRelProductRequirement + "].physicalid");
      	selectables.add("to[" + sRelProductRequirement + "].from.physicalid");
      	MapList mplBacklogRels =DomainObject.getInfo(context,  alBacklogIds.toArray(new String[alBacklogIds.size()]), selects, selectables);
		_xLogger.trace("mplBacklogRels = "+mplBacklogRels);
    	
      	Iterator listIter = mplBacklogRels.iterator();
      	while (listIter.hasNext()) {
      	  	Map mapObject = (Map) listIter.next();
      	  	Object obj= mapObject.get("to[" + sRelProductRequirement + "].from.physicalid");
      	  	// One link gives a String, several give parallel StringLists paired by index. Only
      	  	// links from the source version are collected, so links from other versions remain.
      	  	if(obj instanceof String) {
      	  		if (((String) obj).equals(sSourceModelVersionID)){
      	  		idsToBeRemoved.add((String) mapObject.get("to[" + sRelProductRequirement + "].physicalid"));
      	  		}	
      	  	}else if(obj instanceof StringList) {
      	  		StringList fromIds=(StringList)obj;
      	  		StringList ids=(StringList)mapObject.get("to[" + sRelProductRequirement + "].physicalid");
      	  		for (int i=0;i<fromIds.size();i++) {
      	  			if (((String) fromIds.get(i)).equals(sSourceModelVersionID)){
      	  				idsToBeRemoved.add((String) ids.get(i));
      	  			}
      	  		}
      	  	}
      	}
      	_xLogger.trace("idsToBeRemoved = " + idsToBeRemoved);
      	DomainRelationship.disconnect(context, idsToBeRemoved.toArray(new String[idsToBeRemoved.size()]));
		// New product-requirement links come from the target version for every requested id,
		// whether or not it had a link from the source.
		mpProductRequirement = DomainRelationship.connect(context, DomainObject.newInstance(context,sTargetModelVersionID), sRelProductRequirement, true, alBacklogIds.toArray(new String[alBacklogIds.size()]));
    	
    	_xLogger.trace("mpProductRequirement = " + mpProductRequirement);
    	ContextUtil.commitTransaction(context);
    	jsonOutput = constructOutputJSON(context,modelVersionItemId, alBacklogIds);
		} catch(Exception ex) {
			ContextUtil.abortTransaction(context);
			throw ex;
		}
    _xLogger.trace("exit changePlannedFor()");
    return jsonOutput;
    }


	/**
	 * Returns selected scoring model for the model
	 * @param context
	 * @param sModelId
	 * @return
	 * @throws Exception if the operation fails
	 */ 
    @Override
    public JsonObject getScoringModel(Context context,String sModelId) throws Exception {
    	// Returns {"totalItems":"1","member":[{"name":value}]}, where value is the model's
    	// ScoringModel attribute and totalItems is the string "1". If the interface select returns
    	// a null or empty map, the result is null.
    	_xLogger.trace("getScoringModel() : modelId = " + sModelId);
    	JsonObject jsonobOutput = null;
        StringList busSelect = new StringList(1);
        busSelect.add("interface");

        String sAttrModel = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel");
        DomainObject dsModelId= new DomainObject(sModelId);
        Map mapModel = dsModelId.getInfo(context, busSelect);
        if(Objects.nonNull(mapModel) && !mapModel.isEmpty()) {
        // The attribute is read only after the info call returns a non-empty map for the model.
        String objAtTra = dsModelId.getAttributeValue(context, sAttrModel);
         // Returning a JSONobject containing the selected scoring model
		JsonObjectBuilder jsonValue =dspflUtils.jsonFactory.createObjectBuilder();
		jsonValue.add("name", objAtTra);

		JsonObjectBuilder jsonObjectBu =dspflUtils.jsonFactory.createObjectBuilder();
		jsonObjectBu.add("totalItems", "1");
		JsonArrayBuilder jsonMemberList =dspflUtils.jsonFactory.createArrayBuilder();
		jsonMemberList.add(jsonValue);
		jsonObjectBu.add("member",jsonMemberList);
		
		jsonobOutput = jsonObjectBu.build();
        }
  
		_xLogger.trace("jsonobOutput= "+ jsonobOutput);
    _xLogger.trace("getScoringModel() : modelId = " + sModelId);
    return jsonobOutput;
    }

	/**
	 * Updates scoring model for incremental planning
	 * @param context
	 * @param modelId
	 * @param sScoringModel
	 * @return
	 * @throws Exception if the operation fails
	 */
    @Override
    public JsonObject updateScoringModel(Context context,String modelId, String sScoringModel) throws Exception {
    	// Switches the model's scoring model in one transaction. It makes sure the model carries
    	// the ScoringModel interface, then adds the requested interface to each candidate-item
    	// link that lacks it and records the choice in the ScoringModel attribute. Interfaces
    	// already on links are never removed. A request that equals EMPTY_STRING, or exactly
    	// "none" (case-sensitive here), stores "none" and stops after the first link. If there are
    	// no candidate items, the loop never runs and nothing is written, yet the success message
    	// is still returned.
    	_xLogger.trace("updateScoringModel() : sModelID = " + modelId + " sScoringModel = " + sScoringModel);
    	JsonObject jsonobjOutput = null;
    	//Relationship between Model and Requirement
		String sRelCandidateItem = PropertyUtil.getSchemaProperty(context,"relationship_CandidateItem");//relationship_CandidateItem
        String sInterfaceScoringModel = PropertyUtil.getSchemaProperty(context,"interface_ScoringModel");//interface_ScoringModel
        String sAttrModel = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel");
        String sTypeRequirement = PropertyUtil.getSchemaProperty(context,"type_Requirement");//type_Requirement	
        boolean flag = false;
        StringList sl =new StringList();
		sl.add("physicalid[connection]");
		sl.add("interface");
		// from.interface reads the interfaces of the model at the from end of each link, so the
		// model check can be made from any row.
		sl.add("from.interface");
		try{
			DomainObject dov= new DomainObject(modelId);
			ContextUtil.startTransaction(context, true);
			MapList modelBacklogMaplist= dov.getRelatedObjects(context, sRelCandidateItem, sTypeRequirement, new StringList(), sl, false, true, (short)1, DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0);
			_xLogger.trace("modelBacklogMaplist = "+ modelBacklogMaplist);
			
			for(Iterator i = modelBacklogMaplist.iterator();i.hasNext();) {
				Map m = (Map)i.next();
				String s = (String)m.get("physicalid[connection]");
				Object objInteFace = m.get("interface");

				Object obj = m.get("from.interface");
				// flag stops further model checks once the interface has been added or found in a
				// list. If the model's single interface already equals it, flag stays false and
				// the check repeats on later rows without adding anything.
				if(!flag){
					if(!Objects.nonNull(obj)) {
						_xLogger.trace("1-Adding interface INTERFACE_SCORING_MODEL on sModelID = " + modelId);	
						addInterface(context, "bus", modelId, sInterfaceScoringModel);
						flag = true;
					} else if(obj instanceof String) {
						String s1 =  (String) obj;
						if (!s1.equals(sInterfaceScoringModel)) {
							_xLogger.trace("2-Adding interface INTERFACE_SCORING_MODEL on sModelID = " + modelId);	
							addInterface(context, "bus", modelId, sInterfaceScoringModel);
							flag = true;
						}
					}else if(obj instanceof StringList) {
						StringList sl2 = (StringList) obj;
						for(Iterator i2 = sl2.iterator();i2.hasNext();) {
							String strInterface = (String)i2.next();
							if(sInterfaceScoringModel.equals(strInterface)) {
								flag = true;
								break;
							}
						}
						if(!flag) {
							_xLogger.trace("3-Adding interface INTERFACE_SCORING_MODEL on sModelID = " + modelId);	
							addInterface(context, "bus", modelId, sInterfaceScoringModel); 
							flag = true;
						}
					}
				}
				if(sScoringModel.equals(DomainConstants.EMPTY_STRING) ||sScoringModel.equals("none")) {
					_xLogger.trace("Seting Scoring Model to none");
					dov.setAttributeValue(context, sAttrModel, "none");
	    			break;
    		 	}
				
				// The link gets the requested interface when it has none, has a different single
				// interface, or has a list without it, and the attribute is then set. If the
				// link's only interface already equals the request, neither the link nor the
				// attribute is touched for that row.
				if(!Objects.nonNull(objInteFace)) {
					_xLogger.trace("1-Adding interface "+ sScoringModel +" on sCandidateItemRelId = " + s);
					addInterface(context, "connection", s, sScoringModel);
					dov.setAttributeValue(context, sAttrModel, sScoringModel);
				}else if(objInteFace instanceof String) {
					String strInterFace = (String)m.get("interface");
					if(!strInterFace.equals(sScoringModel)) {
						_xLogger.trace("2-Adding interface "+ sScoringModel +" on sCandidateItemRelId = " + s);
						addInterface(context, "connection", s, sScoringModel);
						dov.setAttributeValue(context, sAttrModel, sScoringModel);
					}
				}else if(objInteFace instanceof StringList) {
					StringList sl2 =(StringList)m.get("interface");
					if(sl2.contains(sScoringModel)){
						_xLogger.trace("Setting attribute ATTRIBUTE_SCORING_MODEL --> "+ sScoringModel);
						dov.setAttributeValue(context, sAttrModel, sScoringModel);
		
					}else {
						_xLogger.trace("3-Adding interface "+ sScoringModel +" on sCandidateItemRelId = " + s);
						addInterface(context, "connection", s, sScoringModel);
						dov.setAttributeValue(context, sAttrModel, sScoringModel);
					}
				  
				 }
			  }
			   ContextUtil.commitTransaction(context);
               JsonObjectBuilder jsonobjBu =dspflUtils.jsonFactory.createObjectBuilder();
               jsonobjBu.add("message", "Scoring Model has been updated successfully");
               jsonobjOutput = jsonobjBu.build();
               _xLogger.trace("jsonobjOutput "+ jsonobjOutput);
		}catch(Exception ex) {
			ContextUtil.abortTransaction(context);
			throw ex;
		}
    _xLogger.trace("exit updateScoringModel()" );
    return jsonobjOutput;
    }

	/**
	 * Generates new ranking list for a model
	 * @param context
	 * @param sContextId
	 * @param mapBacklogScoringValues
	 * @return
	 * @throws Exception if the operation fails
	 */
    @Override
    public JsonObject reorderRoadmapItems(Context context, String sContextId,Map<String,JsonObject> mapBacklogScoringValues) throws Exception {
    	// Writes client ranks onto candidate-item links and returns {id: stored rank} for the ids
    	// it updated. sContextId may be a Products-kind object, whose model getModelId resolves;
    	// any other id is used as the model id. Map ids that are not candidate items are ignored,
    	// and an entry without "rank" sets rank "1".
    	_xLogger.trace("reorderRoadmapItems() : sContextId = " + sContextId + " mapBacklogScoringValues = " + mapBacklogScoringValues);
    	JsonObject jsonobOutput = null;
    	//Relationship between Model and Requirement
		String sRelCandidateItem = PropertyUtil.getSchemaProperty(context,"relationship_CandidateItem");//relationship_CandidateItem
		String sTypeRequirement = PropertyUtil.getSchemaProperty(context,"type_Requirement");
		String sTypeProduct = PropertyUtil.getSchemaProperty(context,"type_Products");
		String sTypeModel = PropertyUtil.getSchemaProperty(context,"type_Model");
		String sAttrScoringModelRank = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_Rank");
		List synchornBacklogIdList = new ArrayList();
		StringList busSel =new StringList();
		busSel.add("physicalid");

		StringList relSel =new StringList();
		relSel.add("physicalid[connection]");
		relSel.add("attribute["+sAttrScoringModelRank+"]");
		
		StringList  contextSelects = new StringList();
        contextSelects.add("type.kindof["+sTypeProduct+"]");
        contextSelects.add("type.kindof["+sTypeModel+"]");
        String containsActualModelId =sContextId;
    	try{
    		Map mapContextInfo = DomainObject.newInstance(context,sContextId).getInfo(context, contextSelects);
    		String IsKindOfProducts = (String)mapContextInfo.get("type.kindof["+sTypeProduct+"]");
        	// The kindof select is compared with "TRUE" ignoring case; any other value keeps
        	// sContextId as the model id.
        	if("TRUE".equalsIgnoreCase(IsKindOfProducts)) {
        		containsActualModelId = dspflUtils.getModelId(context,sContextId);
        	}
        	
    		DomainObject dsModelId = DomainObject.newInstance(context,containsActualModelId);
        	MapList mplBacklog = dsModelId.getRelatedObjects(context, sRelCandidateItem, sTypeRequirement, busSel, relSel,false, true, (short)1, DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0);
        	_xLogger.trace("mplBacklog = "+mplBacklog);
        	// The transaction covers only the rank writes; the expansion above runs outside it.
        	ContextUtil.startTransaction(context,true);//Start Trasaction
        	for(Iterator i  = mplBacklog.iterator();i.hasNext();) {
        	Map m = (Map)i.next();
        	String sIncrementalId = (String)m.get("physicalid[connection]");
        	String entrySet = (String)m.get("physicalid");
        	JsonObject jsonObjentrySet = mapBacklogScoringValues.get(entrySet);
        	if(Objects.nonNull(jsonObjentrySet)) { 
        		synchornBacklogIdList.add(entrySet);
	        	Map mapAttr = new HashMap();
	        	// The attribute is named by the literal "ScoringModel_Rank" here, while reads use
	        	// the schema-resolved name. getString expects rank as a JSON string, since
	        	// jakarta.json throws ClassCastException for other value types.
	        	mapAttr.put("ScoringModel_Rank", jsonObjentrySet.containsKey("rank")?jsonObjentrySet.getString("rank"):"1");
	        	DomainRelationship.setAttributeValues(context, sIncrementalId, mapAttr);
        	} 
        	}
        	ContextUtil.commitTransaction(context);
        //Update rank for ids
        	_xLogger.trace("Update rank for  backlogList = "+synchornBacklogIdList);
        	// The second expansion, after the commit, reports ranks as stored rather than as sent.
        	MapList mplBacklogAfterUpdate = dsModelId.getRelatedObjects(context, sRelCandidateItem, sTypeRequirement, busSel, relSel, false, true, (short)1, DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0);
        	_xLogger.trace("mplBacklogAfterUpdate = "+mplBacklogAfterUpdate);
        	JsonObjectBuilder jsonObjectBu = dspflUtils.jsonFactory.createObjectBuilder();
	        for(Iterator iter= mplBacklogAfterUpdate.iterator();iter.hasNext();) {
	        	Map m = (Map)iter.next();
	        	String strTempBacklogId = (String)m.get("physicalid");
	        	String strTempRank= (String)m.get("attribute["+sAttrScoringModelRank+"]");
	        	// Only ids updated in this call are returned, even though the expansion covers
	        	// every candidate item.
	        	if(synchornBacklogIdList.contains(strTempBacklogId)){
	        		jsonObjectBu.add(strTempBacklogId,strTempRank);
	        	}
	        	
	        }
	        jsonobOutput = jsonObjectBu.build();
        	_xLogger.trace("jsonobOutput = "+ jsonobOutput);
    	} catch(Exception ex) {
			ContextUtil.abortTransaction(context);
    		throw ex;
    	}
    _xLogger.trace("exit reorderRoadmapItems()");
    return jsonobOutput;
    }

	/**
	 * Updates the scoring values of the backlog
	 * @param context
	 * @param modelId
	 * @param mapBacklogScoringValues
	 * @return
	 * @throws Exception if the operation fails
	 */
    @Override
    public JsonObject setScoringValues(Context context, String modelId,Map<String, JsonObject> mapBacklogScoringValues) throws Exception {
    	// Applies client scoring values, keyed by requirement id, to the model. Existing candidate
    	// links get their rank and the fields of the model's current scoring interface
    	// overwritten. Ids not yet linked become candidate and committed items with the ranking
    	// interface, ranks after the existing count and, for a known model, the scoring interface
    	// and its fields. All touched ids are reported through the third overload.
    	_xLogger.trace("setScoringValues() : sModelId = " + modelId + ", mapBacklogScoringValues = " + mapBacklogScoringValues);
    	JsonObject jsonOutput = null;
        String sRelCandidateItem = PropertyUtil.getSchemaProperty(context,"relationship_CandidateItem");//relationship_CandidateItem
        String sInterfaceRICE = PropertyUtil.getSchemaProperty(context,"interface_ScoringModel_RICE");//interface_ScoringModel_RICE
        String sInterfaceValueEffort = PropertyUtil.getSchemaProperty(context,"interface_ScoringModel_ValueEffort");//interface_ScoringModel_ValueEffort
      
        String sTypeRequirement = PropertyUtil.getSchemaProperty(context,"type_Requirement");
        String sAttrModel = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel");
        String sInterfaceRanking = PropertyUtil.getSchemaProperty(context,"interface_ScoringModelRanking");
        String sAttrScoringModelRank = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_Rank");
       
     
        String sRelCommittedItem = PropertyUtil.getSchemaProperty(context,"relationship_CommittedItem");
        
     
       
        List<String> backlogList= new ArrayList<String>();
        StringList busSel =new StringList();
		busSel.add("physicalid");
		
		StringList  relSelect = new StringList();
		relSelect.add("physicalid[connection]");
		relSelect.add("to.physicalid");
		
		List<String> setListofBacklogNotConnectedToModel = new ArrayList<>();
		setListofBacklogNotConnectedToModel.addAll(mapBacklogScoringValues.keySet());
		List<String> listOfBacklogNotConnectedToModel = new ArrayList<>();
		try {
			DomainObject dsModelID= DomainObject.newInstance(context,modelId);
			// The model's own attribute, not the request, decides which scoring fields are written
			// and returned.
			String objAtTra = dsModelID.getAttributeValue(context, sAttrModel);
		
			// Get connected backlog and matching values
			MapList mplBacklog =dsModelID.getRelatedObjects(context, sRelCandidateItem, sTypeRequirement, busSel, relSelect, false, true, (short)1, DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0);
			_xLogger.trace("All Backlog connected to Model by Candidate Item, mplBacklog = "+mplBacklog);
			ContextUtil.startTransaction(context, true);
			Map m=null;
			
	    	for(Iterator i =mplBacklog.iterator();i.hasNext();) {
	    		m = (Map)i.next();
	          	String sCandidateItemRelId = (String)m.get("physicalid[connection]");
	          	String sBacklogID = (String)m.get("physicalid");
	          	JsonObject jsonObj = mapBacklogScoringValues.get(sBacklogID);
	          	if(Objects.nonNull(jsonObj)) {	 // No need to modify if scoring values null
	          		_xLogger.trace("Updating scoring value ,  sBacklogID = "+sBacklogID+",sCandidateItemRelID = "+ sCandidateItemRelId);
	          		Map<String,String>  scoreComputeMap = new HashMap<>();	          	
		          	backlogList.add(sBacklogID);
		          	//Set rank value
		          	scoreComputeMap.put("ScoringModel_Rank", jsonObj.containsKey("rank")?jsonObj.getString("rank"):"1");
		          	
		          	if(objAtTra.equals(sInterfaceValueEffort)) {
		    	    		 scoreComputeMap.put("ScoringModel_ValueEffort.Value", jsonObj.containsKey("valueeffortValue")?jsonObj.getString("valueeffortValue"):"1");
		    	    		 scoreComputeMap.put("ScoringModel_ValueEffort.Effort", jsonObj.containsKey("valueeffortEffort")?jsonObj.getString("valueeffortEffort"):"1");
		    	    		 scoreComputeMap.put("ScoringModel_ValueEffort.Score", jsonObj.containsKey("valueeffortScore")?jsonObj.getString("valueeffortScore"):"1"); 
		    	    	 }
		    	    	else if(objAtTra.equals(sInterfaceRICE) ) {
		    	    		 scoreComputeMap.put("ScoringModel_RICE.Impact", jsonObj.containsKey("riceImpact")?jsonObj.getString("riceImpact"):"1.0");
		    	    		 scoreComputeMap.put("ScoringModel_RICE.Reach", jsonObj.containsKey("riceReach")?jsonObj.getString("riceReach"):"1");
		    	    		 scoreComputeMap.put("ScoringModel_RICE.Confidence", jsonObj.containsKey("riceConfidence")?jsonObj.getString("riceConfidence"):"1");
		    	    		 scoreComputeMap.put("ScoringModel_RICE.Effort", jsonObj.containsKey("riceEffort")?jsonObj.getString("riceEffort"):"1");
		    	    		 scoreComputeMap.put("ScoringModel_RICE.Score", jsonObj.containsKey("riceScore")?jsonObj.getString("riceScore"):"1");
		    	    		 scoreComputeMap.put("ScoringModel_RICE.Score", jsonObj.containsKey("riceScore")?jsonObj.getString("riceScore"):"0.01");
		    	    		 
		    	    	 }     
		          	//Update Relevant Attributes
		          	DomainRelationship.setAttributeValues(context, sCandidateItemRelId, scoreComputeMap);
	          	}
	     }
	    	// What remains of the request keys after removing the updated ids is the set of items
	    	// the model does not link yet.
	    	setListofBacklogNotConnectedToModel.removeAll(backlogList);
	    	listOfBacklogNotConnectedToModel=setListofBacklogNotConnectedToModel;
	    	_xLogger.trace("listOfBacklogNotConnectedToModel = "+listOfBacklogNotConnectedToModel);
	    	if(listOfBacklogNotConnectedToModel.size() > 0){
	    		// New ranks continue from the existing candidate count, whatever ranks are stored.
	    		// For example, 5 existing links and 2 new ids give ranks 6 and 7.
	    		int nRank=mplBacklog.size();
	    		Map mapCandidateBacklog = DomainRelationship.connect(context, dsModelID, sRelCandidateItem, true, listOfBacklogNotConnectedToModel.toArray(new String[listOfBacklogNotConnectedToModel.size()]));
				_xLogger.trace("mapCandidateBacklog = "+mapCandidateBacklog);
				// New ids are also linked by committed-item, so they count as planned;
				// getBacklogItems leaves committed items out.
				Map mpCommittedItem = DomainRelationship.connect(context, dsModelID,sRelCommittedItem, true, listOfBacklogNotConnectedToModel.toArray(new String[listOfBacklogNotConnectedToModel.size()]));
				_xLogger.trace("mpCommittedItem = " + mpCommittedItem);
				//connect Backlog items which are not connected to Model
				//candidate item relationship
				if(Objects.nonNull(mapCandidateBacklog)) {
		    		for(String s : listOfBacklogNotConnectedToModel) {
		    			backlogList.add(s);
		    			String strItemRelId =(String)mapCandidateBacklog.get(s);
		    			_xLogger.trace("Adding INTERFACE_SCORING_MODEL_RANKING, sBacklogID = " + s + ", sCandidateItemRelID = " + strItemRelId);
						addInterface(context, "connection", strItemRelId, sInterfaceRanking);
		    			DomainRelationship domRel = new DomainRelationship(strItemRelId);
		    			domRel.setAttributeValue(context, sAttrScoringModelRank, String.valueOf(++nRank));
		    			JsonObject jsonObj = mapBacklogScoringValues.get(s);
		    			// With a zero-length or "none" scoring model only the ranking interface
		    			// and rank are set. The rank sent in the request is not used for new
		    			// links.
		    			if(objAtTra.length()==0 || "none".equalsIgnoreCase(objAtTra)) {
		    				continue;
		    			}
						_xLogger.trace("Adding interface " + objAtTra);	
						addInterface(context, "connection",strItemRelId , objAtTra);
						Map scoringAttrMap = new HashMap();
						if(objAtTra.equals(sInterfaceValueEffort)) {
			    	    		 scoringAttrMap.put("ScoringModel_ValueEffort.Value", jsonObj.containsKey("valueeffortValue")?jsonObj.getString("valueeffortValue"):"1");
			    	    		 scoringAttrMap.put("ScoringModel_ValueEffort.Effort", jsonObj.containsKey("valueeffortEffort")?jsonObj.getString("valueeffortEffort"):"1");
			    	    		 scoringAttrMap.put("ScoringModel_ValueEffort.Score", jsonObj.containsKey("valueeffortScore")?jsonObj.getString("valueeffortScore"):"1"); 
			    	    	 }
			    	    	else if(objAtTra.equals(sInterfaceRICE) ) {
			    	    		 scoringAttrMap.put("ScoringModel_RICE.Impact", jsonObj.containsKey("riceImpact")?jsonObj.getString("riceImpact"):"1.0");
			    	    		 scoringAttrMap.put("ScoringModel_RICE.Reach", jsonObj.containsKey("riceReach")?jsonObj.getString("riceReach"):"1");
			    	    		 scoringAttrMap.put("ScoringModel_RICE.Confidence", jsonObj.containsKey("riceConfidence")?jsonObj.getString("riceConfidence"):"1");
			    	    		 scoringAttrMap.put("ScoringModel_RICE.Effort", jsonObj.containsKey("riceEffort")?jsonObj.getString("riceEffort"):"1");
			    	    		 scoringAttrMap.put("ScoringModel_RICE.Score", jsonObj.containsKey("riceScore")?jsonObj.getString("riceScore"):"0.01");
			    	    	 }     
						_xLogger.trace("Setting scoring attributes ,attrMap = "+ scoringAttrMap);
						DomainRelationship.setAttributeValues(context, strItemRelId, scoringAttrMap);
		    		}
				}
	    	}
			ContextUtil.commitTransaction(context);

			// The reply is read after the commit through the third overload, using the model's
			// attribute value.
			jsonOutput = constructOutputJSON(context,modelId, backlogList , objAtTra);

		} catch(Exception ex) {
			ContextUtil.abortTransaction(context);
			throw ex;
		}
    _xLogger.trace("exit setScoringValues()");
    return jsonOutput;
    }
    
	
    /**
     * Rerurns the scoring value of the backlog 
     * @param context
     * @param sModelId
     * @param alBacklogIds
     * @param sScoringModel
     * @return
     * @throws Exception if the operation fails
     */
   @Override
   public  JsonObject getScoringValues(Context context, String sModelId,List<String> alBacklogIds, String sScoringModel) throws Exception {
	   // Reads, without writing, the rank and the fields of sScoringModel from each requested id's
	   // candidate-item link to the model. An id with no such link gets default values and no
	   // rank. The result is one object keyed by id, for example
	   // {"A":{"rank":"2","riceImpact":...},"B":{"riceImpact":"1.0",...,"riceScore":"0.01"}}.
	   // sScoringModel comes from the caller and is not checked against the model's attribute.
	   _xLogger.trace("getScoringValues() : modelId = " + sModelId + ", lBacklogIds = " + alBacklogIds + ", scoringModel = " + sScoringModel);
	   JsonObject jsonOutput = null;
	   MapList mplCandidateItem = new MapList();
	   List<String> alBacklogWithoutCandidateItem = new ArrayList<>();
	   List<String> alBacklogWithCandidateItem = new ArrayList<>();
	   //Relationship between Model and Requirement
	   String sRelCandidateItem = PropertyUtil.getSchemaProperty(context,"relationship_CandidateItem");
	   String sAttrScoringModelRank = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_Rank");
       String sAttrRICEScore = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Score");
       String sAttrRICEImpact = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Impact");
       String sAttrRICEReach = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Reach");
       String sAttrRICEConfidence = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Confidence");
       String sAttrRICEEffort = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_RICE.Effort");
       String sAttrValueEffortScore = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Score");
       String sAttrValueEffortValue = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Value");
       String sAttrValueEffortEffort = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_ValueEffort.Effort");
       String sInterfaceValueEffort= PropertyUtil.getSchemaProperty(context,"interface_ScoringModel_ValueEffort");
       String sInterfaceRICE= PropertyUtil.getSchemaProperty(context,"interface_ScoringModel_RICE");
       String sTypeRequirement = PropertyUtil.getSchemaProperty(context,"type_Requirement");
	   
	   StringList objSl = new StringList();
	   objSl .add("physicalid");
	   objSl .add(DomainConstants.SELECT_NAME);
	   objSl .add(DomainConstants.SELECT_TYPE);
	   objSl .add(DomainConstants.SELECT_DESCRIPTION);
	   objSl .add("attribute[Title]");		
	   
	   StringList sl =new StringList();
	   sl.add("physicalid[connection]");//relationship_CandidateItem_To
	   sl.add("attribute["+sAttrScoringModelRank+"]");
	   if(sScoringModel.equals(sInterfaceValueEffort)) {
       	sl.add("attribute["+sAttrValueEffortValue+"]");
       	sl.add("attribute["+sAttrValueEffortEffort+"]");
       	sl.add("attribute["+sAttrValueEffortScore+"]");
        }else if(sScoringModel.equals(sInterfaceRICE)) {
       	sl.add("attribute["+sAttrRICEImpact+"]");
       	sl.add("attribute["+sAttrRICEReach+"]");
       	sl.add("attribute["+sAttrRICEConfidence+"]");
       	sl.add("attribute["+sAttrRICEEffort+"]");
       	sl.add("attribute["+sAttrRICEScore+"]");
       }
	   DomainObject dov = DomainObject.newInstance(context, sModelId);
       MapList list = dov.getRelatedObjects(context, sRelCandidateItem, sTypeRequirement, objSl,sl,false, true,(short) 1,DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0);
       for (Iterator iter = list.iterator(); iter.hasNext();) {
   			Map mapObjects = (Map)iter.next();
   			String strBacklogId = (String) (mapObjects.get("physicalid"));
   			// Rows for ids that were not requested are skipped; the matched ones are noted so the
   			// unlinked ids can be worked out below.
   			if (!alBacklogIds.contains(strBacklogId)) {
   				continue;
   			}
   			mplCandidateItem.add(mapObjects);
   			alBacklogWithCandidateItem.add(strBacklogId);
   	   }
	   _xLogger.trace("lBacklogWithCandidateItemRel = "+alBacklogWithCandidateItem);
	   // The unlinked ids are the requested ids minus the matched ones, compared by value.
	   alBacklogWithoutCandidateItem.addAll(alBacklogIds);
	   alBacklogWithoutCandidateItem.removeAll(alBacklogWithCandidateItem);
	   _xLogger.trace("lBacklogWithoutCandidateItemRel = "+alBacklogWithoutCandidateItem);
	   
	   JsonObjectBuilder jsonObjectBu = dspflUtils.jsonFactory.createObjectBuilder();
			    if(!ENOXMiscTools.isObjectNullOrEmpty(mplCandidateItem)){
			    	  for(Iterator iter= mplCandidateItem.iterator();iter.hasNext();) {
			    			  Map<String,String> map = (Map)iter.next();
			    			  String backlogId=(String) map.get("physicalid");
			    			  JsonObjectBuilder jsonObjBu =dspflUtils.jsonFactory.createObjectBuilder();
			    		      if(map.containsKey("attribute["+sAttrScoringModelRank+"]")) {
			    		    	  jsonObjBu.add("rank", (String)map.get("attribute["+sAttrScoringModelRank+"]"));
			    		      }
			    		    if(sScoringModel.equals(sInterfaceValueEffort)) {
					    		 jsonObjBu.add("valueeffortValue", (String)map.get("attribute["+sAttrValueEffortValue+"]"));
					    		 jsonObjBu.add("valueeffortEffort", (String)map.get("attribute["+sAttrValueEffortEffort+"]"));
					    		 jsonObjBu.add("valueeffortScore", (String)map.get("attribute["+sAttrValueEffortScore+"]")); 
					    	 }
					    	 else if(sScoringModel.equals(sInterfaceRICE) ) {
					    		 jsonObjBu.add("riceImpact", (String)map.get("attribute["+sAttrRICEImpact+"]"));
					    		 jsonObjBu.add("riceReach", (String)map.get("attribute["+sAttrRICEReach+"]"));
					    		 jsonObjBu.add("riceConfidence", (String)map.get("attribute["+sAttrRICEConfidence+"]"));
					    		 jsonObjBu.add("riceEffort", (String)map.get("attribute["+sAttrRICEEffort+"]"));
					    		 jsonObjBu.add("riceScore",(String)map.get("attribute["+sAttrRICEScore+"]"));
					    		       		 
					    	 }     
			    		    jsonObjectBu.add(backlogId, jsonObjBu);
			    	  }
				}
			   // Each unlinked id gets a fixed default set. An unknown scoring model gives it an
			   // empty object.
			   if(alBacklogWithoutCandidateItem.size() >0) {
				   for(String s : alBacklogWithoutCandidateItem) {
					   JsonObjectBuilder jsonObjBu =dspflUtils.jsonFactory.createObjectBuilder();
					   if(sScoringModel.equals(sInterfaceValueEffort)) {
			    	    		 jsonObjBu.add("valueeffortValue", "1");
			    	    		 jsonObjBu.add("valueeffortEffort", "1");
			    	    		 jsonObjBu.add("valueeffortScore", "1"); 
			    	    	 }
			    	    	 else if(sScoringModel.equals(sInterfaceRICE) ) {
			    	    		 jsonObjBu.add("riceImpact", "1.0");
			    	    		 jsonObjBu.add("riceReach", "1");
			    	    		 jsonObjBu.add("riceConfidence", "1");
			    	    		 jsonObjBu.add("riceEffort", "1");
			    	    		 jsonObjBu.add("riceScore", "0.01");
			    	    		 
			    	    	 }     
			    		 jsonObjectBu.add(s, jsonObjBu);
				   }
			   
			   }
			   
			   jsonOutput = jsonObjectBu.build();
			  _xLogger.trace("jsonobOutput = "+ jsonOutput);

	   _xLogger.trace("exit getScoringValues()");
	   return jsonOutput;
   }

	/**
	 * Adds the interface to the relationship
	 * @param context
	 * @param sAdminType
	 * @param strRelBusId
	 * @param interfaceName
	 * @return
	 * @throws FrameworkException
	 */
	public String addInterface(Context context,String sAdminType,String strRelBusId, String interfaceName ) throws FrameworkException{
		// Adds an interface through MQL as the user agent person. sAdminType is the MQL object
		// kind ("connection" for relationships, "bus" for business objects in this class) and
		// strRelBusId is its id. The context is popped in finally only if the push succeeded, so a
		// failed push leaves the caller's context alone. Any failure is wrapped in
		// FrameworkException, and the MQL output is returned.
		_xLogger.trace("addInterface() : adminType = " + sAdminType + ", strRelBusId = " + strRelBusId + ", interfaceName = " + interfaceName);
		String result="";
		boolean bPushed = false;
		try{
			ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "","");
			bPushed = true;
			// The $1, $2 and $3 placeholders are filled from the array by mqlCommand, not by
			// string concatenation.
			result=MqlUtil.mqlCommand(context,"modify $1 $2 add interface $3",new String[]{sAdminType,strRelBusId,interfaceName} );
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}finally{
			if(bPushed){
			ContextUtil.popContext(context);
			}
		}
		_xLogger.trace("exit addInterface()");
		return result;
	}

	/**
	* Assign Model backlog Item to Product
	* addBacklog + commitBacklog
	* @param context
	* @param sModelVersionId
	* @param mapBacklog
	* @return
	* @throws Exception
	*/
    @Override
    public JsonObject addToPlanned(Context context, String sModelVersionId,	Map<String,Map<String,String>> mapBacklog, String sScoringModel) throws Exception {
    	// Adds, then commits, in two steps: addBacklog for the version's model, then commitBacklog
    	// for the version with the same keys. Each step opens and commits its own transaction. The
    	// result is null when addBacklog's reply is empty.
    	_xLogger.trace("addToPlanned() : sModelVersionID = " + sModelVersionId + ", mapBacklog = "+mapBacklog+", sScoringModel = "+sScoringModel );
    	JsonObject jsonobjOutput = null;
    	String sModelId = dspflUtils.getModelId(context, sModelVersionId);
    	try {

    		// addBacklog throws on failure. Otherwise
    		// commitBacklog runs with the same ids.
    		if(!addBacklog(context, sModelId,mapBacklog,sScoringModel).isEmpty()) {
    			// Only the keys go on; the per-item maps are not passed to commitBacklog.
    			Set<String> setBacklogIds= mapBacklog.keySet();

    			List<String> alBacklogIds = new ArrayList<>();
    			
    			alBacklogIds.addAll(setBacklogIds);
    			jsonobjOutput = commitBacklog( context,  sModelVersionId,  alBacklogIds);
    		}
    		
    	} catch(Exception e) {
    		// The abort here follows any failure from either step before the exception is
    		// rethrown.
    		ContextUtil.abortTransaction(context);
    		throw e;
    	}
    	_xLogger.trace("exit addToPlanned()" );
        return jsonobjOutput;
    }
    
    
    /**
     * Creates or updates the MQL expression REQEnabled with sMode under the user agent context,
     * and reports "Requirement enabled" or "Requirement disabled". When the expression exists,
     * only exact "true" or "false" are written. When it does not exist, the check ignores case, so
     * "TRUE" creates it. Any other input returns "Invalid Input", and the context is still popped
     * in finally.
     */
    @Override
    public String enableRequirement(Context context, String sMode) throws Exception {

    	 _xLogger.trace("enableRequirement() : sMode = " + sMode);
    	// The existence check runs under the caller's own context, before the push.
    	String SelectExpressionValue=MqlUtil.mqlCommand(context, "list expression $1",new String [] {"REQEnabled" });
     	// Any letter case of "true" gives "enabled"; everything else, including null, gives
     	// "disabled".
     	String strRequirement = Objects.nonNull(sMode) && "true".equalsIgnoreCase(sMode)?"enabled":"disabled";
     	boolean bPushed = false;

     	try {
     		ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "","");
     		bPushed = true;
     		// An empty reply, or the text "null" from list expression, is taken to mean the
     		// expression does not exist yet.
     		if (SelectExpressionValue!=null && !("null".equalsIgnoreCase(SelectExpressionValue)) && !("".equalsIgnoreCase(SelectExpressionValue))) {

     			if (sMode.equals("true")||sMode.equals("false")){

     				MqlUtil.mqlCommand(context, "mod expression $1 value  $2",new String [] {"REQEnabled" ,sMode});

     			}
     			else {
     				return "Invalid Input";
     			}
     		}else {

     			if(sMode.equalsIgnoreCase("true")||sMode.equalsIgnoreCase("false")) {
     				MqlUtil.mqlCommand(context, "add expression $1  value $2 ",new String [] {"REQEnabled",sMode});
     			}else
     				return "Invalid Input";
     		}

     	} catch(Exception e) {
     		throw e;
     	}finally {
     		if(bPushed){
     			ContextUtil.popContext(context);
     		}
     	}

     	_xLogger.trace("Requirement= " + strRequirement );

         _xLogger.trace("exit enableRequirement()");

     	return "Requirement "+strRequirement;

    }
    
    /**
     * Returns the stored value of the REQEnabled expression as text, or "false" when list
     * expression finds none. It runs under the caller's context, with no push.
     */
    @Override
    public String isRequirementEnabled(Context context) throws Exception {

             _xLogger.trace("isRequirementEnabled()" );

    	String result="";
    	String enabledValue="false";
    	String expressionValue=MqlUtil.mqlCommand(context, "list expression $1",new String [] {"REQEnabled" });
        if( expressionValue !=null && !("null".equalsIgnoreCase(expressionValue)) && !("".equalsIgnoreCase(expressionValue))) {
    	 // The dump form returns just the expression's value, which is passed back as it is.
    	 enabledValue=MqlUtil.mqlCommand(context, "list expression $1 select value dump",new String [] {"REQEnabled" });}
    	

    	_xLogger.trace("Requirement= " + enabledValue);

            _xLogger.trace("exit isRequirementEnabled()");
    	return enabledValue;

    }
    
     /**
  	 * Connects to the model the backlog items that are not yet candidate items of it
  	 * @param context
  	 * @param sContextId
  	 * @param mapBacklog
  	 * @param backlogItemsPresent 
  	 * @return
  	 * @throws Exception if the operation fails
  	 */
     public Map connectBacklogToModel(Context context,String sContextId, List<String> mapBacklog,  boolean backlogItemsPresent) throws Exception {
     	// Makes sure each id is a candidate item of the model that owns sContextId, resolved with
     	// getModelId, in its own transaction. Missing ids get a candidate link with the ranking
     	// interface, ranks after the existing count, and the model's scoring interface unless that
     	// is zero-length or "none". With backlogItemsPresent they also get a committed-item link.
     	// Returns a map of id to new link id, or an empty map when every id was already a
     	// candidate.
     	_xLogger.trace("connectBacklogToModel() : modelVersionId = " + sContextId + " lBacklogIds = " + mapBacklog);
    	//Relationship between Model and Requirement
 		String sRelCandidateItem = PropertyUtil.getSchemaProperty(context,"relationship_CandidateItem");
 		String sRelCommittedItem = PropertyUtil.getSchemaProperty(context,"relationship_CommittedItem");
 		String sTypeRequirement = PropertyUtil.getSchemaProperty(context,"type_Requirement");
    	String scoringModelAttr = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel");
    	String sInterfaceRanking = PropertyUtil.getSchemaProperty(context,"interface_ScoringModelRanking");
 		String sAttrScoringModelRank = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_Rank");
 		Map mapCandidateBacklog= new HashMap();
 		Map    map = new HashMap();
 		List<String> alBacklogItems = new ArrayList<>();
 		List<String> listOfBacklogNotConnectedToModel = new ArrayList<>();
 		try {
 			ContextUtil.startTransaction(context, true);
 			String sModelContext = dspflUtils.getModelId(context, sContextId);
 			DomainObject dsModelId= DomainObject.newInstance(context,sModelContext);
 			String sScoringModel = dsModelId.getAttributeValue(context, scoringModelAttr);
 			 StringList sl =new StringList();
    		 sl.add("physicalid");
    		 sl.add(DomainConstants.SELECT_TYPE);
    		 StringList sl2 =new StringList();
    		 sl2.add("physicalid[connection]");
 			MapList mplBacklog = dsModelId.getRelatedObjects(context, sRelCandidateItem, sTypeRequirement, sl, sl2, false, true, (short)1,DomainConstants.EMPTY_STRING, DomainConstants.EMPTY_STRING,0);
 			for(Iterator i = mplBacklog.iterator();i.hasNext();) {
 				map = (Map)i.next();
 				alBacklogItems.add((String)map.get("physicalid"));
 			}
 			_xLogger.trace("mplBacklog = "+mplBacklog);
 				// Set difference by value. For example, requested [A,B] with existing candidates
 				// [B,C] leaves only A to connect.
 				listOfBacklogNotConnectedToModel.addAll(mapBacklog);
 				listOfBacklogNotConnectedToModel.removeAll(alBacklogItems);
 				_xLogger.trace("listOfBacklogNotConnectedToModel = "+listOfBacklogNotConnectedToModel);
 			if(listOfBacklogNotConnectedToModel.size() > 0){
 				// Ranks are whole numbers after the existing count: 3 existing links and 2 new ids
 				// give "4" and "5".
 				int nRank=mplBacklog.size();
 				mapCandidateBacklog = DomainRelationship.connect(context, dsModelId, sRelCandidateItem, true, listOfBacklogNotConnectedToModel.toArray(new String[listOfBacklogNotConnectedToModel.size()]));
 				_xLogger.trace("mapCandidateBacklog = "+mapCandidateBacklog);
 				
 				// The committed-item links come from the model for the same new ids; their result
 				// is only logged.
 				if(backlogItemsPresent){
	 				Map mpCommittedItem = DomainRelationship.connect(context, dsModelId,sRelCommittedItem, true, listOfBacklogNotConnectedToModel.toArray(new String[listOfBacklogNotConnectedToModel.size()]));
	 				_xLogger.trace("mpCommittedItem = "+mpCommittedItem);
 				}
 				if(Objects.nonNull(mapCandidateBacklog)) {
 		    		for(String s : listOfBacklogNotConnectedToModel) {
 		    			String strItemRelId =(String)mapCandidateBacklog.get(s);
 						addInterface(context, "connection", strItemRelId, sInterfaceRanking);
 		    			DomainRelationship domRel = new DomainRelationship(strItemRelId);
 		    			domRel.setAttributeValue(context, sAttrScoringModelRank, String.valueOf(++nRank));
 		    			if(sScoringModel.length()==0 || "none".equalsIgnoreCase(sScoringModel)) {
 		    				continue;
 		    			}
 						addInterface(context, "connection",strItemRelId , sScoringModel);
 					}
 				}
 			}
 			ContextUtil.commitTransaction(context);
 		} catch(Exception ex) {
 			throw ex;
 		}
        _xLogger.trace("exit connectBacklogToModel()");
         return mapCandidateBacklog;
     }


     /**
      * Creates a backlog item
      * @param context
      * @param mapBacklog
      * @return
      * @throws Exception
      */
     public String createBacklog(Context context,Map<String, String> mapBacklog) throws Exception {

 		String sItemTypeToCreate = null;
 		DomainObject dov = new DomainObject();
 		String sAlias = null;
 		String sAlisaLong = null;
 		String strObjectId = null;
 		String autoGeneratedName =null;
 		String strName = null;
 		String backlogItemId = null;
 		try {
 			if(mapBacklog.containsKey("type")){
 				sItemTypeToCreate = (String)mapBacklog.get("type");
 			} else {
 				// Default type to create
 				sItemTypeToCreate = "Requirement";
 			}

 			// The new object is placed in the vault of the caller's context.
 			String contextVault=context.getVault().getName();
 			//get The Default Policy
 			String defaultPolicy =dov.getDefaultPolicy(context,sItemTypeToCreate);

 			//get The First Major sequence
 			String initialState = new Policy(defaultPolicy).getFirstInMajorSequence(context);

 			//Auto_Generated Name
 			sAlisaLong = FrameworkUtil.getAliasForAdmin(context,"type",sItemTypeToCreate, true);
 			// autoName receives the type and policy aliases to produce the generated name.
 			sAlias = FrameworkUtil.getAliasForAdmin(context,"policy",defaultPolicy, true);
 			autoGeneratedName = FrameworkUtil.autoName(context,sAlisaLong ,DomainConstants.EMPTY_STRING,sAlias ,DomainConstants.EMPTY_STRING,DomainConstants.EMPTY_STRING,true,false);

 			//create Object Action 
 			dov.createObject (context,sItemTypeToCreate,autoGeneratedName, initialState, defaultPolicy, contextVault);

 			// The physical id is read back after creation, because the connect and reply methods
 			// that follow all work with physical ids.
 			strObjectId=dov.getInfo(context, "physicalid");

 			if(mapBacklog.containsKey("title")) {
 				strName  =(String)mapBacklog.get("title");
 			}else {
 				strName  =autoGeneratedName;
 			}
 			// Title is always set, so an object created without a title shows its generated name.
 			dov.setAttributeValue(context, "Title",strName );
 			if(mapBacklog.containsKey("description")) {
 				String strDesc=(String)mapBacklog.get("description");
 				dov.setDescription(context, strDesc);	   
 			}
 			if(mapBacklog.containsKey("priority")) {
 				String strPriority =(String)mapBacklog.get("priority");
 				dov.setAttributeValue(context, "Priority",strPriority);   
 			} 
 			if(mapBacklog.containsKey("contentData")) {
 				String strCData =(String)mapBacklog.get("contentData");
 				dov.setAttributeValue(context, "Content Data",strCData);     
 			} 
 			if(mapBacklog.containsKey("contentText")) {
 				String strCtext =(String)mapBacklog.get("contentText");
 				dov.setAttributeValue(context, "Content Text",strCtext);    
 			} 
 			if(mapBacklog.containsKey("contentType")) {
 				String strCtype =(String)mapBacklog.get("contentType");
 				dov.setAttributeValue(context, "Content Type",strCtype);   	    
 			}  
 			if(mapBacklog.containsKey("classification")) {
 				String strClassification =(String)mapBacklog.get("classification");
 				dov.setAttributeValue(context, "Requirement Classification",strClassification);   	    
 			}  
 			backlogItemId = strObjectId;

 		} catch(Exception ex) {
 			throw ex;
 		}
 		return backlogItemId;
     }

     /**
      * Create and Attach Backlog Item to Model
      * @param context
      * @param mapBacklog
      * @param sScoringModel
      * @param strPlanningContextId
      * @return
      * @throws Exception
      */
     @Override
     public JsonObject createAndAttachBacklog(Context context,Map<String, String> mapBacklog, String sScoringModel, String strPlanningContextId) throws Exception {
    	 // Creates the item, then hands it to addBacklog for strPlanningContextId as a one-entry
    	 // map keyed by the new id. The reply comes from the second overload.
    	 JsonObject jsonOutput =  null;
    	 try {
    		 String strCreatedBacklogId =createBacklog(context, mapBacklog);
    		 Map mapCreatedBacklog = new HashMap();
    		 mapCreatedBacklog.put(strCreatedBacklogId, mapBacklog);
    		 jsonOutput = addBacklog(context, strPlanningContextId, mapCreatedBacklog, sScoringModel);
    	 }catch (Exception e) {
    		throw e;
    	 }
    	return jsonOutput;
     }

     /**
      * Creates Backlog and Attach to Version
      * @param context
      * @param mapBacklog
      * @param sScoringModel
      * @param strContextId
      * @return
      * @throws Exception
      */
     @Override
     public JsonObject createAndAttachCommitment(Context context,Map<String, String> mapBacklog, String sScoringModel, String strContextId) throws Exception {
    	 // Creates the item, then calls addToPlanned with strContextId as the model version. The
    	 // item becomes a candidate item of that version's model and is committed to the version.
    	 JsonObject jsonOutput =  null;
    	 try {
    		 String strCreatedBacklogId =createBacklog(context, mapBacklog);

    		 Map mapCreatedBacklog = new HashMap();
    		 mapCreatedBacklog.put(strCreatedBacklogId, mapBacklog);

    		 jsonOutput = addToPlanned(context, strContextId, mapCreatedBacklog, sScoringModel);

    	 }catch (Exception e) {
    		 throw e;
    	 }
    	return jsonOutput;
     }
	
		
}
