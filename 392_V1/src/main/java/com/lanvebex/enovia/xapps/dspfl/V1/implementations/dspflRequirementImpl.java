package com.lanvebex.enovia.xapps.dspfl.V1.implementations;

import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.IdspflRequirement;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import matrix.db.Context;
import matrix.db.Policy;
import matrix.db.RelationshipType;
import matrix.util.StringList;

public class dspflRequirementImpl implements IdspflRequirement
{
	/**
	 * This method lists the product requirements of an object
	 * @param id - The id of the object whose requirements are listed
	 * @param selects - The object selectables
	 * @param relSelects - The relationship selectables
	 * @param objectWhereClause - The object where clause filter
	 * @return MapList of the connected requirements
	 */
	public MapList getProductRequirements(Context context, String id, StringList selects, StringList relSelects, String objectWhereClause) throws Exception 
	{
		MapList requirements = new MapList();

		String sProductRequirementRel		= PropertyUtil.getSchemaProperty(context, "relationship_ProductRequirement");
		String sRequirementType				= PropertyUtil.getSchemaProperty(context, "type_Requirement");

		// Follows Product Requirement connections outward from the object, one level deep, keeping
		// only Requirement objects.
		requirements = DomainObject.newInstance(context, id).getRelatedObjects(	
			context, 						// context
			sProductRequirementRel, 		// relationship
			sRequirementType, 				// object type
			selects,						// object selects
			relSelects,						// relationship selects
			false, 							// get to
			true, 							// get from
			(short) 1, 						// recursion level 1 = only direct requirements
			objectWhereClause,  			// object where clause
			null, 							// relationship where clause
			0); 							// limit

		return requirements;
	}

	/**
	 * This method creates new requirement into the specified context
	 * @param context -This is the context of the user 
	 * @param inputParams - Map of params 
	 * @throws Exception 
	 *
	 * @returns <i>String</i> - physical id of the created requirement
	 */
	public String createRequirement(Context context, Map<String, String> inputParams) throws Exception{
		//Initialize utility classes
		DomainObject objDomainObject = null;

		//Initialize variables
		String sRequirementType = null;
		String sPolicy = null;
		String sPolicyFirstState = null;
		String sObjectName = null;
		String sObjectRevision = null;
		String sObjectVault = null;
		objDomainObject = new DomainObject();
		String sObjectId = null;

		//Assign values
		sRequirementType  	= "Requirement";
		sObjectVault 		= context.getVault().getName();

		sPolicy 		 	= objDomainObject.getDefaultPolicy(context, sRequirementType);
		// The new object starts in the first state of the major sequence of the type's default
		// policy.
		sPolicyFirstState 	= new Policy(sPolicy).getFirstInMajorSequence(context);
		// The name is generated from the type and policy aliases, so callers never supply one; it
		// also serves as the default title.
		sObjectName 		= FrameworkUtil.autoName(context, 
				FrameworkUtil.getAliasForAdmin(context, "type", sRequirementType, true),
				"",
				FrameworkUtil.getAliasForAdmin(context, "policy", sPolicy, true), 
				"",
				"",
				true,
				false);


		//Create Requirement in DB
		objDomainObject.createObject(context, sRequirementType, sObjectName, sPolicyFirstState,sPolicy , sObjectVault);
		// The physical id, not the object id, is what this method returns.
		sObjectId 	= objDomainObject.getInfo(context, "physicalid");

		//Get title
		String sTitle 				= null;
		// A title key whose value is null is still used as given; the generated name is used only
		// when the key is absent.
		if(inputParams.containsKey("title")){
			sTitle	 = inputParams.get("title");
		}else{
			sTitle 	 = sObjectName;
		}

		//Update title in DB
		objDomainObject.setAttributeValue(context,"Title" , sTitle);

		//Get description
		if(inputParams.containsKey("description")){

			// Each optional attribute is written only when its key is present; absent keys leave
			// the attribute at its default.
			String sDescription 		= (String)inputParams.get("description");


			//Update description in DB
			objDomainObject.setDescription(context, sDescription);
		}

		//Get Priority
		if(inputParams.containsKey("priority")){

			String sPriority 		= (String)inputParams.get("priority");


			//Update priority in DB
			objDomainObject.setAttributeValue(context,"Priority" , sPriority);
		}
		//Get Content Data
		if(inputParams.containsKey("contentData")){

			String sContentData 		= (String)inputParams.get("contentData");


			//Update content data in DB
			objDomainObject.setAttributeValue(context,"Content Data", sContentData);
		}
		//Get Content Text
		if(inputParams.containsKey("contentText")){

			String sContentText 		= (String)inputParams.get("contentText");


			//Update content text in DB
			objDomainObject.setAttributeValue(context,"Content Text", sContentText);
		}
		//Get Content Type
		if(inputParams.containsKey("contentType")){

			String sContentType 		= (String)inputParams.get("contentType");


			//Update content type in DB
			objDomainObject.setAttributeValue(context,"Content Type", sContentType);

		}

		return sObjectId;
	}

	/**
	 * This method attaches existing requirements to checkout or requirement in case of nesting into the specified context
	 * @param context -This is the context of the user 
	 * @param id - Id of the checkout or requirement to attach the requirements to 
	 * @param arrRequirementIds - Array of requirements to be attached
	 * @throws Exception 
	 *
	 * @returns <i>List</i> - ids of the Product Requirement relationships
	 */
	public List<String> attachRequirement(Context context, String id, String[] arrRequirementIds) throws Exception{

		//Initialize variables
		List<String> lstResponse = new ArrayList<String>();

		String sScoringModelRankInterface = PropertyUtil.getSchemaProperty(context,"interface_ScoringModelRanking");
		String sCandidateItemRel=  PropertyUtil.getSchemaProperty(context, "relationship_CandidateItem");
		String sCommittedItemRel = PropertyUtil.getSchemaProperty(context, "relationship_CommittedItem");
		String sScoringModelRankAttr = PropertyUtil.getSchemaProperty(context,"attribute_ScoringModel_Rank");
		String sRequirementType	 = PropertyUtil.getSchemaProperty(context, "type_Requirement");


		// Candidate, rank, Product Requirement and Committed Item connections are made in one
		// transaction so they succeed or fail together.
		try{
			//Start transaction
			ContextUtil.startTransaction(context, true);

			//Initialize domain object
			DomainObject objDomainObject = new DomainObject(id);
			dspflBacklogImpl objBacklog = new dspflBacklogImpl();

			//Get scoring model Id
			String sModelId  =  dspflUtils.getModelId(context, id);

			// Initialize variables  in case of model
			DomainObject objModDomainObject 		= new DomainObject(sModelId);
			StringList slObjectSelectables 			= new StringList();
			slObjectSelectables.add("physicalid");

			StringList slRelationshipSelectables 	= new StringList();
			slRelationshipSelectables.add("attribute["+sScoringModelRankAttr+"]");
			double dRankValue = 0;
			//Get the maximum rank attr

			MapList objectList = new MapList();
			// Offset from the end of the rank-sorted candidate list; 1 selects the last entry,
			// which has the highest rank.
			int nToIndex = 1;
			double dIncrementCount = 1;
			int size = 0;
			//Fetch Candidates
			objectList = objModDomainObject.getRelatedObjects(context,
					sCandidateItemRel,  //String relPattern,
					sRequirementType, //type,
					slObjectSelectables, //StringList objectSelects,
					slRelationshipSelectables, //StringList relationshipSelects,
					false, 			//boolean getTo,
					true, 			//boolean getFrom,
					(short) 1, 		//short recurseToLevel,
					"", 			//String objectWhere,
					"", 			//String relationshipWhere,
					0);  			//-->Defines amount of entries of all retured ones

			// The rank is read only when at least nToIndex candidates are already connected;
			// otherwise dRankValue stays 0 and the new ranks start from 1.
			if(objectList.size()>=nToIndex){
				// The list is sorted by rank as a real number in ascending order, so the entry at
				// size - nToIndex holds the highest existing rank.
				objectList.sortStructure("attribute["+sScoringModelRankAttr+"]", "ascending", "real");
				Map map1 = (Map)objectList.get(objectList.size() - nToIndex);
				String currentRank = (String) map1.get("attribute["+sScoringModelRankAttr+"]");
				// Throws NumberFormatException if the highest-ranked candidate has an empty or
				// non-numeric rank attribute, which aborts the whole transaction.
				dRankValue = Double.parseDouble(currentRank);
			}



			RelationshipType objRelationshipType =  new RelationshipType(sCandidateItemRel);

			//Connect candidate items
			Map<String, String> objMap = objModDomainObject.addRelatedObjects(
					context,
					objRelationshipType,
					true,
					arrRequirementIds);
			// The number of candidate connections made is the reference count that the Product
			// Requirement and Committed Item results are compared against.
			size = objMap.size();

			//Iterate all the requirements, add interface ScoringModelRanking to their connection and update attribute Rank
			for (String sRequirementId : arrRequirementIds)
			{
				//fetch id of the relationship
				String relId = objMap.get(sRequirementId);
				DomainRelationship objDomainRelationship = new DomainRelationship(relId);
				// The step grows by one on every pass, so ranks are spaced further apart each
				// time: a last rank of 5 and three requirements give 6, 8 and 11.
				dRankValue= dRankValue + dIncrementCount;
				dIncrementCount++;

				//Add interface to the relationship
				objBacklog.addInterface(context,"connection",relId,sScoringModelRankInterface);

				//set the rank attribute of the new connection after the current last rank
				objDomainRelationship.setAttributeValue(context, sScoringModelRankAttr, String.valueOf(dRankValue));
			}

			//Connect product requirement items, get the length of connected relationships
			Map<String, String> objProductRequirementMap = objDomainObject.addRelatedObjects(
					context,
					new RelationshipType("Product Requirement"),
					true,
					arrRequirementIds);
			// CHeck if size are same
			boolean isEqual = false; 
			// The commit below happens only if all three connect calls returned the same number of
			// entries.
			if(size == objProductRequirementMap.size()) {
				isEqual = true;
			} 

			//Connect committed items
			objMap = objModDomainObject.addRelatedObjects(
					context,
					new RelationshipType(sCommittedItemRel),
					true,
					arrRequirementIds);

			// check if sizes of committed and product requirement relationships are matching
			if(isEqual && (size == objMap.size())) {
				//Add product requirement relationship ids to lstResponse
				lstResponse	= new ArrayList<String>(objProductRequirementMap.values());	

				//Commit transaction
				ContextUtil.commitTransaction(context);
			}

		}catch(Exception e){
			//Abort transaction
			ContextUtil.abortTransaction(context);
			//throw e back for the caller
			throw e ; 
		}

		//Return list of relationship id's
		return lstResponse;
	}

	/**
	 * This method modifies specified requirement into the specified context
	 * @param context -This is the context of the user 
	 * @param requirementId - Requirement id to be modified
	 * @param relationshipId - Id of the relationship holding the sequence order
	 * @param inputParams - Map of params 
	 * @throws Exception 
	 * 
	 */
	public void modifyRequirement(Context context,  String requirementId, String relationshipId, Map<String, String> inputParams)throws Exception{

		//Initialize utility classes
		DomainObject objDomainObject = null;

		//Initialize variables
		String sObjectId  = null;
		Map<String, String> objAttributeMap = null;

		//Assign values
		sObjectId = requirementId;


		//Get domain object
		objDomainObject = new DomainObject(sObjectId);

		objAttributeMap = new HashMap<String, String>();

		if(inputParams.containsKey("description")){

				objDomainObject.setDescription(context,			inputParams.get("description"));
				// Description and name are written directly and then removed from the caller's
				// map, which this method mutates.
				inputParams.remove("description");
		}

		if(inputParams.containsKey("name")){

				// Renaming changes only the name; the revision and type stay as they are.
				objDomainObject.setName(context,			inputParams.get("name"));
				inputParams.remove("name");
		}

		//Get title
		if(inputParams.containsKey("title")){
			// Attributes are gathered into one map and written with a single setAttributeValues
			// call.
			objAttributeMap.put("Title", 			(String)inputParams.get("title"));
		}

		//Get Priority
		if(inputParams.containsKey("priority")){
			objAttributeMap.put("Priority", 			(String)inputParams.get("priority"));
		}
		//Get Difficulty
		if(inputParams.containsKey("difficulty")){
			objAttributeMap.put("Difficulty", 			(String)inputParams.get("difficulty"));
		}
		//Get Requirement Category
		if(inputParams.containsKey("requirementCategory")){
			objAttributeMap.put("Requirement Category", 			(String)inputParams.get("requirementCategory"));
		}
		//Get Requirement Classification
		if(inputParams.containsKey("requirementClassification")){
			objAttributeMap.put("Requirement Classification", 			(String)inputParams.get("requirementClassification"));
		}
		//Get Content Data
		if(inputParams.containsKey("contentData")){
			objAttributeMap.put("Content Data", 			(String)inputParams.get("contentData"));
		}
		//Get Content Text
		if(inputParams.containsKey("contentText")){
			objAttributeMap.put("Content Text", 			(String)inputParams.get("contentText"));
		}

		//Update attribute values
		objDomainObject.setAttributeValues(context,objAttributeMap );

		//Update sequence order on the relationship
		if(Objects.nonNull(relationshipId) && inputParams.containsKey("sequenceOrder")){
			DomainRelationship.setAttributeValue(context, relationshipId, "Sequence Order", inputParams.get("sequenceOrder"));	
		}
	}
	
	/**
	 * This method will decode base64 string to plain string
	 * @param encodedAttrValue - Encoded attribute value to be decoded
	 * 
	 */
	private String base64Decode(String encodedAttrValue)throws Exception{
		byte[] decodedBytes = Base64.getDecoder().decode(encodedAttrValue);
		// The bytes are turned into a String with the platform default charset.
		return new String(decodedBytes);
	}

	/**
	 * This method disconnects the specified requirements from the checkout and its scoring model
	 * @param context -This is the context of the user 
	 * @param id - The id of the checkout 
	 * @param LstrequirementIds - Ids of the requirements to be removed
	 * @throws Exception 
	 * 
	 */
	public int removeRequirement(Context context,  String id, List<String> LstrequirementIds)throws Exception{

		//Initialize variables
		int nResponseCode 							= 0;
		List<String> disconnectArrayList =  new ArrayList<String>();
		String sCommittedItemRel = PropertyUtil.getSchemaProperty(context, "relationship_CommittedItem");
		String sProductRequirementRel = PropertyUtil.getSchemaProperty(context, "relationship_ProductRequirement");



		try{
			//Start transaction
			ContextUtil.startTransaction(context, true);

			// Get the scoring model id
			String sModelId  =  dspflUtils.getModelId(context, id);

			//Initialize variables
			com.calnera.apps.domain.DomainRelationship relObj = null;
			relObj = null;

			//Initialize selectables
			StringList slSelects = new StringList();
			Collection slRelSelects = new ArrayList();

			slRelSelects.add("to["+sProductRequirementRel+"].physicalid");
			slRelSelects.add("to["+sProductRequirementRel+"].from.physicalid"); 
			slRelSelects.add("to["+sCommittedItemRel+"].physicalid"); 
			slRelSelects.add("to["+sCommittedItemRel+"].from.physicalid"); 
			slSelects.add("to["+sProductRequirementRel+"].physicalid");
			slSelects.add("to["+sProductRequirementRel+"].from.physicalid");
			slSelects.add("to["+sCommittedItemRel+"].physicalid");
			slSelects.add("to["+sCommittedItemRel+"].from.physicalid");
			MapList mpList= null;
			mpList = DomainObject.getInfo(context,LstrequirementIds.toArray(new String[LstrequirementIds.size()]),slSelects,slRelSelects  );
			// a single connection gives a String, several give a StringList

			for (Iterator iterator = mpList.iterator(); iterator.hasNext();) {
				Map map = (Map) iterator.next();
				Object ids = map.get("to["+sProductRequirementRel+"].from.physicalid");
				// Only Product Requirement connections whose from-side is the given object are
				// collected; those from other objects are left alone.
				if(ids instanceof String){
					if(((String) ids).equals(id)) { 
						// DIsconnect the product requirement
						disconnectArrayList.add((String) map.get("to["+sProductRequirementRel+"].physicalid"));
					} 
				}else if(ids instanceof StringList){
					StringList slProductRequirermentIdList = (StringList)ids;
					// The id lists and relationship id lists come from the same connections, so
					// entries at the same index belong to one connection.
					StringList slProductRequirmentreltionshipIdList = (StringList)map.get("to["+sProductRequirementRel+"].physicalid");
					for (int jindex = 0;jindex<slProductRequirermentIdList.size();jindex++) {
						if(((String) slProductRequirermentIdList.get(jindex)).equals(id)) { 
							// DIsconnect the product requirement
							disconnectArrayList.add(((String) slProductRequirmentreltionshipIdList.get(jindex)));
						} 
					}
				}
				// committed item connections from the scoring model
				Object idsCommitted = map.get("to["+sCommittedItemRel+"].from.physicalid");
				// Only Committed Item connections from this object's scoring model are collected,
				// so links to other models stay.
				if(idsCommitted instanceof String){
					if(((String) idsCommitted).equals(sModelId)) { 
						// DIsconnect the committed item
						disconnectArrayList.add((String) map.get("to["+sCommittedItemRel+"].physicalid"));
					} 
				}else if(idsCommitted instanceof StringList){
					StringList slCommittedModelIdList = (StringList)idsCommitted;
					StringList slCommittedModelRelationshipIdList = (StringList)map.get("to["+sCommittedItemRel+"].physicalid");
					for (int jindex = 0;jindex<slCommittedModelIdList.size();jindex++) {
						if(((String) slCommittedModelIdList.get(jindex)).equals(sModelId)) { 
							// DIsconnect the CommittedModel
							disconnectArrayList.add(((String) slCommittedModelRelationshipIdList.get(jindex)));
						} 
					}
				}

			}

			// DIsconnect both the commmitted and product requirement relationships at the end
			relObj.disconnect(context,disconnectArrayList.toArray(new String[disconnectArrayList.size()]));



			// Candidate Item connections are not collected above, so they remain after the commit.
			ContextUtil.commitTransaction(context);

		}catch(Exception e){
			// Any failure aborts the transaction, so no relationship is left half removed, and the
			// exception is passed back to the caller.
			e.printStackTrace();
			//Abort transaction
			ContextUtil.abortTransaction(context);

			//throw e back for the caller
			throw e ; 
		}

		// nResponseCode is never changed, so a normal return always gives 0.
		return nResponseCode;
	}

	/**
	 * This method maps the ids of the connected Requirements to the ids of their Product Requirement connections
	 * @param context -This is the context of the user 
	 * @param plFeatureId - The id of the current object 
	 *
	 * @return Map - requirement id to relationship id
	 * 
	 */	
	public Map<String,String> getRelationshipIds(Context context, String plFeatureId)throws Exception{

		//Initialize variables
		Map<String, String> mRequirementList				= new HashMap<String, String>();		
		// The result maps each requirement's physical id to the physical id of its Product
		// Requirement connection; a requirement connected twice keeps only the last connection
		// read.
		DomainObject objCurDomainObject  					= DomainObject.newInstance(context, plFeatureId);

		String sProductRequirementRel		= PropertyUtil.getSchemaProperty(context, "relationship_ProductRequirement");
		String sRequirementType				= PropertyUtil.getSchemaProperty(context, "type_Requirement");

		//Selectables
		StringList slRelSelects 							= new StringList();
		// These are relationship selects, so physicalid here is the connection's id and not the
		// object's.
		slRelSelects.add("physicalid");
		slRelSelects.add("to.physicalid");		

		StringList slObjectSelects		= new StringList();
		slObjectSelects.add("physicalid");

		// Get the ids
		MapList mlRequirementList		= objCurDomainObject.getRelatedObjects(
				context,
				sProductRequirementRel,
				sRequirementType,
				slObjectSelects,
				slRelSelects,
				false,
				true,
				(short) 1,
				null,
				null,
				0);

		//Fetch required data
		for (Object item : mlRequirementList) {
			Map map = (Map) item;
			// to.physicalid is the requirement at the far end, and physicalid is the relationship
			// itself.
			mRequirementList.put((String)map.get("to.physicalid"), (String)map.get("physicalid"));	

		}

		return mRequirementList;

	}
}
