/*
 * Manages the numbered ChangeBlock relationships that leave a controlled document: creating them
 * with the next Sequence number, deleting and reordering them while renumbering the rest
 * consecutively from 1, copying their summary, justification and reason to other documents, and
 * moving connections to latest revisions on release. getChangeBlocks is the shared read path;
 * delete and reorder pass its rows through sortMap, which orders relationship ids by Sequence with
 * ValueComparator, and then write the new numbers back through setChangeBlockSequence. Sequence
 * values are stored as strings and parsed as ints, so a missing or non-numeric value fails the
 * sort. Most public methods rethrow caught exceptions as DCLException with the original message;
 * transferChangeBlocksToLatestVersions declares Exception and wraps nothing.
 */
package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLServiceUtil;
import com.lanvebex.enovia.dcl.DCLUtil;
import com.lanvebex.enovia.dcl.componentframework.AbstractService;
import com.lanvebex.enovia.dcl.service.ChangeBlockService;
import com.lanvebex.enovia.dcl.service.ControlledDocumentService;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeOrder;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ChangeBlockServiceImpl extends AbstractService implements ChangeBlockService {

	//Disconnects the selected change blocks and renumbers the remaining change blocks of the same object.
	@Override
	public void delete(Context ctx, StringList slChangeBlockRelIds) throws DCLException {
		DCLUtil.ensureNotNull(slChangeBlockRelIds,"slChangeBlockRelIds");
		DCLUtil.ensureNotEmpty(slChangeBlockRelIds,"slChangeBlockRelIds");
		try{
			DCLUtil.checkLicenseReserved(ctx);
			String strObjectId ="";
			Map mapAllChangeBlocks = new HashMap();
			MapList mlAllChangeBlocks = new MapList();
			StringList objectSelects = new StringList();

			String sequenceNo="1";
			if(slChangeBlockRelIds.size() > 0){
				// Only the first id is used to find the owning object, so all ids are expected to
				// be change blocks of that object; ids belonging to other objects are neither
				// disconnected nor renumbered.
				String[] oids = new String[1];
				oids[0] = slChangeBlockRelIds.get(0).toString();
				objectSelects.add(DomainConstants.SELECT_FROM_ID);
				mlAllChangeBlocks = DomainRelationship.getInfo(ctx,
						oids, objectSelects);
				// getInfo returns one map per id in oids; the from end of the first relationship
				// is the object whose blocks are renumbered.
				strObjectId = (String)((Map)mlAllChangeBlocks.get(0)).get(DomainConstants.SELECT_FROM_ID);
				 
				// Expanding with getFrom true lists the blocks leaving the object, and sortMap
				// orders their ids by current Sequence so the remaining blocks keep their relative
				// order.
				TreeMap mSortedCBs = sortMap(ctx,getChangeBlocks(ctx, strObjectId, false, true));
				for (Iterator iterator = mSortedCBs.keySet().iterator(); iterator.hasNext();)
				{
					String relId = (String)iterator.next();
					// Ids are trimmed before they are compared with the selected list, and the
					// trimmed id is the one written back.
					relId = relId.trim();
					// Selected blocks are disconnected and every other block takes the next
					// number, closing the gaps. Example: A=1, B=2, C=3, D=4 with B selected gives
					// A=1, C=2, D=3.
					if (slChangeBlockRelIds.contains(relId)) {
						DomainRelationship.disconnect(ctx,relId);
					}
					else {
						mapAllChangeBlocks.put(relId, String.valueOf(sequenceNo));
						sequenceNo=String.valueOf(Integer.parseInt(sequenceNo) + 1);
					}
				}
				// Numbers are written only after the loop, once every selected block is
				// disconnected.
				setChangeBlockSequence(ctx,mapAllChangeBlocks);
			}
			else {
				throw new DCLException();
			}
		}catch(MatrixException e){
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	//Places the selected Rel Ids after the change block whose sequence number is the given row number (first when it is 0)
	//and renumbers all change blocks.
	//Returns 0 when the row number is beyond the number of change blocks, otherwise 1.
	private int reorder(Context context, StringList slChangeBlockRelId, MapList mlAllChangeBlocks, int iRowNumber) throws DCLException {
		DCLUtil.ensureNotNull(slChangeBlockRelId, "slChangeBlockRelId");
		DCLUtil.ensureNotNull(mlAllChangeBlocks, "mlAllChangeBlocks");
		DCLUtil.ensureNotNull(iRowNumber, "iRowNumber");
		String strChangeBlockRelId = "";
		String strAutoOrderString = "";
		int iRelPos=0;
		int iNoOfRows=1;
		Map mapAllChangeBlocks = new HashMap();
		String strSequenceNumber="1";
		try{
			TreeMap mapSortedCBs = sortMap(context, mlAllChangeBlocks);
			// A target row beyond the number of blocks returns 0, which the public reorder turns
			// into Stop; nothing is written in that case.
			if (iRowNumber > mapSortedCBs.size()) {
				return 0;
			}
			for (Iterator tempItr = mapSortedCBs.entrySet().iterator(); tempItr.hasNext();)
			{
				// Row 0 numbers the selected ids first, from 1; raising iRowNumber to size + 1
				// keeps this branch from running again on later entries.
				if (iRowNumber == 0) {
					for (Iterator<String> iterator = slChangeBlockRelId.iterator(); iterator.hasNext();) {
						String strSelectedRelID = iterator.next();
						mapAllChangeBlocks.put(strSelectedRelID, String.valueOf(strSequenceNumber));
						strSequenceNumber=String.valueOf(Integer.parseInt(strSequenceNumber)+1);
					}
					iRowNumber = mapSortedCBs.size() + 1;
				}
				Map.Entry entry = (Map.Entry)tempItr.next();
				String strRelId = (String) entry.getKey();
				int iRowNo = (Integer) entry.getValue();
				// Selected ids are skipped here because they are placed right after the target row
				// instead. iRowNo is the block's stored Sequence, not its position, so the row
				// number refers to the old numbering.
				if(!slChangeBlockRelId.contains(strRelId)) {
					mapAllChangeBlocks.put(strRelId, String.valueOf(strSequenceNumber));
					strSequenceNumber=String.valueOf(Integer.parseInt(strSequenceNumber)+1);
					// Example: A=1, B=2, C=3, D=4 with D selected and row 1 gives A=1, D=2, B=3,
					// C=4. If the target row belonged to a selected block it would never match
					// here; the public reorder stops before calling in that case.
					if (iRowNo == iRowNumber) {
						for (Iterator<String> iterator = slChangeBlockRelId.iterator(); iterator.hasNext();) {
							String strSelectedRelID = iterator.next();
							mapAllChangeBlocks.put(strSelectedRelID, String.valueOf(strSequenceNumber));
							strSequenceNumber=String.valueOf(Integer.parseInt(strSequenceNumber)+1);
						}
					}
				}
			}
			// When the object has no change blocks the loop never runs, even for row 0, so nothing
			// is written and 1 is still returned.
			setChangeBlockSequence(context,mapAllChangeBlocks);
			return 1;
		} catch(FrameworkException exp) {
			throw new DCLException(exp.getLocalizedMessage());
		}
	}
	//Maps each change block Rel Id to its sequence number, ordered by ValueComparator.
	private TreeMap<String,Integer> sortMap(Context context, MapList mlAllChangeBlocks) throws DCLException{

		DCLUtil.ensureNotNull(mlAllChangeBlocks, "mlAllChangeBlocks");
		String strObjectId = "";
		Map sortedMap = new HashMap();
		Map tempMap = new HashMap();
		String strSequence = PropertyUtil.getSchemaProperty(context,"attribute_Sequence");
		try{	
			for(Iterator itr = mlAllChangeBlocks.iterator(); itr.hasNext();)
			{
				Map changeBlock = (Map)itr.next();
				// The key id[connection] matches the relationship select built in getChangeBlocks;
				// a repeated id keeps the last Sequence read.
				String ID = (String)changeBlock.get("id[connection]");
				// Integer.parseInt throws NumberFormatException for a missing or non-numeric
				// Sequence, which is rethrown below as DCLException.
				int intSeq = Integer.parseInt((String)changeBlock.get(DomainObject.getAttributeSelect(strSequence)));
				tempMap.put(ID, intSeq);
			}
			ValueComparator comparator = new ValueComparator(tempMap);
			// The comparator reads Sequence from tempMap, so the TreeMap works only with ids
			// present in that map; it iterates in ascending Sequence, with ties ordered by id.
			TreeMap sortedTreeMap = new TreeMap(comparator);
			sortedTreeMap.putAll(tempMap);
			return sortedTreeMap;
		}catch (NumberFormatException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	@Override
	public Map create(Context ctx, String strTargetObjectId,String strObjectId, Map<String, String> attributeValues) throws DCLException {
		try {
			DCLUtil.ensureNotNull(strTargetObjectId, "strTargetObjectId");
			DCLUtil.ensureNotNull(strObjectId, "strObjectId");
			DCLUtil.ensureNotEmpty(strTargetObjectId, "strTargetObjectId");
			DCLUtil.ensureNotEmpty(strObjectId, "strObjectId");
			DCLUtil.ensureNotNull(attributeValues, "attributeValuesMap");

			String sRelationshipSchema = PropertyUtil.getSchemaProperty(ctx, "relationship_ChangeBlock");
			String sSequence = PropertyUtil.getSchemaProperty(ctx, "attribute_Sequence");
			// The MQL expression counts the ChangeBlock connections leaving strObjectId and the
			// new block gets count + 1, e.g. 3 existing blocks give Sequence 4. This equals the
			// next free number only while the existing numbers run 1..n, which delete and reorder
			// keep.
			String strResults = DCLUtil.mqlCommand(ctx,"eval expr $1 on expand bus $2 from relationship $3",false, "count TRUE", strObjectId, sRelationshipSchema);
			int iMaxSequence = Integer.parseInt(strResults);
			iMaxSequence+=1;
			// Sequence is put into the caller's map, replacing any Sequence passed in, and that
			// same map is then written to the new relationship.
			attributeValues.put(sSequence,String.valueOf(iMaxSequence));
			
			DCLUtil.checkLicenseReserved(ctx);
			DomainObject doTargetObject = DomainObject.newInstance(ctx,strTargetObjectId);
			DomainObject doObject = DomainObject.newInstance(ctx,strObjectId);
			RelationshipType relType = new RelationshipType(sRelationshipSchema);
			// strObjectId is the from end and strTargetObjectId the to end, the direction
			// getChangeBlocks follows with getFrom true.
			DomainRelationship doRelationshipID = DomainRelationship.connect(ctx, doObject,relType,doTargetObject);
			doRelationshipID.setAttributeValues(ctx,attributeValues);
			Map result = new HashMap();
			// The result names the target as oid, the source as pid and the new connection as
			// relid.
			result.put("oid",strTargetObjectId);
			result.put("pid",strObjectId);
			result.put("relid",doRelationshipID.toString());
			return result;
		}catch(MatrixException e){
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	//Sets the Sequence attribute of each change block relationship to the value mapped to its Rel Id.
	private void setChangeBlockSequence(Context context, Map<String, String> mChangeBlockSequence) throws DCLException {
		DCLUtil.ensureNotNull(mChangeBlockSequence, "mChangeBlockSequence");
		String strSequence = PropertyUtil.getSchemaProperty(context,"attribute_Sequence");
		try{
			// Each entry is a separate attribute write, so the map's iteration order does not
			// matter; any failure is rethrown as DCLException with its message.
			for (Iterator<String> iterator = mChangeBlockSequence.keySet().iterator(); iterator.hasNext();) {
				String strChangeBlockRelID = iterator.next();
				DomainRelationship boRel = new DomainRelationship(strChangeBlockRelID);
				boRel.setAttributeValue(context, strSequence, mChangeBlockSequence.get(strChangeBlockRelID));
			}    		        	
		}catch(Exception e){
			throw new DCLException(e.getLocalizedMessage());
		}
	}	
	@Override
	public MapList getChangeBlocks(Context context, String strObjectORC, boolean getTo, boolean getFrom) throws DCLException {
		DCLUtil.ensureNotNull(strObjectORC, "strObjectId");
		DCLUtil.ensureNotEmpty(strObjectORC, "");
		MapList mlChangeBlocks = new MapList();
		String strChangeBlock = PropertyUtil.getSchemaProperty(context,"relationship_ChangeBlock");
		String strObjectDocument = PropertyUtil.getSchemaProperty(context,"type_CONTROLLEDDOCUMENTS");
		String strSequence = PropertyUtil.getSchemaProperty(context,"attribute_Sequence");
		String strTitle = PropertyUtil.getSchemaProperty(context,"attribute_Title");
		String strSummary = PropertyUtil.getSchemaProperty(context,"attribute_ChangeSummary");
		String strJustification = PropertyUtil.getSchemaProperty(context,"attribute_ChangeJustification");
		String strReason = PropertyUtil.getSchemaProperty(context,"attribute_ReasonforChange");
		try {
			DomainObject doObject = DomainObject.newInstance(context,strObjectORC);
			StringList slRelationshipSelects = new StringList();
			// sortMap and the public reorder read each row by the key id[connection], so this
			// select has to keep producing that key.
			slRelationshipSelects.add(DomainConstants.SELECT_ID+"[connection]");
			slRelationshipSelects.add("to.id[connection]");
			slRelationshipSelects.add(DomainObject.getAttributeSelect(strSequence));
			slRelationshipSelects.add(DomainObject.getAttributeSelect(strSummary));
			slRelationshipSelects.add(DomainObject.getAttributeSelect(strJustification));
			slRelationshipSelects.add(DomainObject.getAttributeSelect(strReason));
			slRelationshipSelects.add("from.current");
			slRelationshipSelects.add("from.owner");
			
			StringList slObjectSelects = new StringList();
			slObjectSelects.add(DomainObject.SELECT_ID);
			slObjectSelects.add(DomainObject.SELECT_TYPE);
			slObjectSelects.add(DomainObject.SELECT_REVISION);
			slObjectSelects.add(DomainObject.SELECT_NAME);
			slObjectSelects.add(DomainObject.SELECT_POLICY);
			slObjectSelects.add(DomainObject.getAttributeSelect(strTitle));
			// Results are limited to the controlled document type and to direct neighbours (level
			// 1) with no where clauses. getTo and getFrom choose the direction; callers in this
			// class pass false and true to list the blocks leaving the object. Rows are not sorted
			// here; sortMap orders them.
			mlChangeBlocks = doObject.getRelatedObjects(context, strChangeBlock, strObjectDocument, slObjectSelects, slRelationshipSelects, getTo, getFrom, (short)1, null, null, 0);
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
		return mlChangeBlocks;
	}
	//This method takes Selected Rel Id, ObjectId RowNumber of where move happens as input.
	//It First calls getChangeBlocks method, to get chnage blocks info and finds sequence No of Selected Rel Id.
	//Assumption here is all the selected Rel Ids should belong to same ObjectId
	//It checks if there is RowNumberg sequence allready exists then just returns action Stop.
	//Else calls reorder method.
	@Override
	public Map reorder(Context context, StringList slChangeBlockRelId, String strObjectId, int iRowNo) throws DCLException {
		DCLUtil.ensureNotNull(slChangeBlockRelId, "slChangeBlockRelIds");
		DCLUtil.ensureNotNull(strObjectId, "strObjectId");
		DCLUtil.ensureNotNull(iRowNo, "iRowNo");
		Map mapReorderInfo = new HashMap();
		StringList slSequenceNos = new StringList();
		StringList slRelIDs = new StringList();
		Map sequenceMap = new HashMap();
		Map resultMap = new HashMap();
		String strSequence = PropertyUtil.getSchemaProperty(context,"attribute_Sequence");
		
		try{
			// Only blocks of strObjectId are scanned, so selected ids that belong to other objects
			// are ignored.
			MapList sortedChangeBlockMapList = getChangeBlocks(context, strObjectId, false, true);
			for(Iterator iter = sortedChangeBlockMapList.iterator(); iter.hasNext();)
            {
                Map currentMap = (Map)iter.next();                
            	String strConnectionId = (String) currentMap.get("id[connection]");
            	if(slChangeBlockRelId.contains(strConnectionId)){
                    String strSequenceNo = (String) currentMap.get(DomainObject.getAttributeSelect(strSequence));
                    slSequenceNos.add(strSequenceNo);
                    // sequenceMap maps each selected block's Sequence back to its id, so the
                    // sorted numbers can be turned back into ids in order.
                    sequenceMap.put(strSequenceNo, strConnectionId);
            	} 
            }
			// The selected Rel Ids are ordered by their sequence numbers, so that they keep this
			// order after the move.
			java.util.Collections.sort(slSequenceNos, (a, b) -> Integer.compare(Integer.parseInt(((String) a).trim()), Integer.parseInt(((String) b).trim())));
			// Moving the selection after one of its own blocks stops without any change.
			if(slSequenceNos.contains(String.valueOf(iRowNo))) {
				resultMap.put("Action", "Stop");
			}else{    		
				for(int i=0; i< slSequenceNos.size(); i++){
					slRelIDs.add((String)sequenceMap.get((String)slSequenceNos.get(i)));
				}
				// Example: blocks A to E numbered 1 to 5, B and D selected, row 5 gives A=1, C=2,
				// E=3, B=4, D=5.
				int ireorder = reorder(context,slRelIDs,sortedChangeBlockMapList,iRowNo);
				switch (ireorder) {
		        	// 0 means the row number is beyond the block count.
		        	case 0:
		        		resultMap.put("Action", "Stop");
		        		break;
		        	case 1:
		        		resultMap.put("Action", "Success");
		        		break;				
				}
			}
			return resultMap;	
		}catch(Exception e){
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	@Override
	public MapList getConnectedItems(Context context, DomainObject domObject, String objectWhere, String relationshipWhere, boolean expandProjectVaults, boolean checkHidden) throws DCLException {		
		StringList slChangeActionObjectList = new StringList();
		StringList slContolDocObjectId = new StringList();
		Map tempMap = new HashMap();
        ChangeOrder changeOrder = null;
        ControlledDocumentService contolledDocSevice = DCLServiceUtil.getControlledDocumentService(context);
        DCLUtil.ensureNotNull(domObject, "domObject");
        MapList mlBusWhereUsed = new MapList();
        String strContolledDocumentsType = PropertyUtil.getSchemaProperty(context,"type_CONTROLLEDDOCUMENTS");
        StringList selects = new StringList();
        selects.add("id");
        selects.add("type.kindof["+strContolledDocumentsType+"]");
		try{
			// The object is read as a change order, and each affected change action yields at most
			// one result map.
			changeOrder = new ChangeOrder(domObject.getId(context));
			MapList mapList = changeOrder.getAffectedChangeActions(context);	
	        Iterator iterator = mapList.iterator();  	 
					while(iterator.hasNext()){
						Map map = (Map)iterator.next();
						String strCoAID= (String)map.get("id");
						slContolDocObjectId = new StringList();
						tempMap = new HashMap();
						// Items proposed by the action are read with the id and
						// controlled-document kind selects.
						java.util.List<Map> slObjectList = contolledDocSevice.getProposedFromChangeAction(context,strCoAID,selects);
						for (Iterator objectId = slObjectList.iterator(); objectId.hasNext();)
						{
							Object obj = objectId.next();			
							Map objectMap = (Map) obj;
							Object id = (Object) objectMap.get("id");													
							// A multi-valued id arrives as a StringList, of which only the first
							// element is kept.
							if(id instanceof StringList){
								slContolDocObjectId.add(((StringList)id).get(0));
							}
							if(id instanceof String){
								slContolDocObjectId.add((String)id);
							}
						}
						// The id value is a StringList when the action has several items and a
						// plain String when it has one, so callers must handle both; actions with
						// no items add no map.
						if(slContolDocObjectId.size()>1){
							tempMap.put("id", slContolDocObjectId);
						}else if(slContolDocObjectId.size()>0){
							tempMap.put("id", slContolDocObjectId.get(0));
						}
						if(!tempMap.isEmpty()){
							mlBusWhereUsed.add(tempMap);
						}
					}

		}catch(Exception e){
			throw new DCLException(e.getLocalizedMessage());
		}
		return mlBusWhereUsed;

	}
	//This method is for Copying Selected Change Blocks to each target document.
	//Only the first entry of the Rel Id list is used; it holds comma-separated ChangeBlock RelIds.
	//Loops through all the document Ids and, for each, through the ChangeBlock RelIds, copying their attribute values.
	//Set Sequence number to the Newly connected Object.
	@Override
	public void copyChangeBlocks(Context context, StringList sListChangeBlocksRelIds, StringList sListDocumentIds) throws DCLException {
		DCLUtil.ensureNotNull(sListChangeBlocksRelIds, "sListChangeBlocksRelIds");
		DCLUtil.ensureNotNull(sListDocumentIds, "sListDocumentIds");
		DCLUtil.ensureNotEmpty(sListChangeBlocksRelIds, "sListChangeBlocksRelIds");
		DCLUtil.ensureNotEmpty(sListDocumentIds, "sListDocumentIds");
		if(sListChangeBlocksRelIds.size()==0 || sListDocumentIds.size()==0){
			throw new DCLException();
		}
		DomainObject doDocumentId = null;
		DomainRelationship doDoucmentChangeBlockRelID = null;
		
		DomainRelationship drObjectChangeBlock = null;
		String strRelIDs = (String)sListChangeBlocksRelIds.get(0);
		String strSequence = PropertyUtil.getSchemaProperty(context,"attribute_Sequence");
		String strSummary = PropertyUtil.getSchemaProperty(context,"attribute_ChangeSummary");
		String strJustification = PropertyUtil.getSchemaProperty(context,"attribute_ChangeJustification");
		String strReason = PropertyUtil.getSchemaProperty(context,"attribute_ReasonforChange");
		String strChangeBlockRel = PropertyUtil.getSchemaProperty(context,"relationship_ChangeBlock");
		// The string is split on bare commas without trimming, so the ids must not carry spaces;
		// every block is read again for each document.
		String[] strChangeBlocks = strRelIDs.split(",");
		try{	    		    	
			for(int i=0; i<sListDocumentIds.size(); i++){
				doDocumentId = DomainObject.newInstance(context, (String)sListDocumentIds.get(i));				

				for (int j=0; j<strChangeBlocks.length; j++) {
					drObjectChangeBlock = new DomainRelationship(strChangeBlocks[j]);
					String strSummaryValue = drObjectChangeBlock.getAttributeValue(context, strSummary);
					String strJustificationValue = drObjectChangeBlock.getAttributeValue(context, strJustification);
					String strReasonValue = drObjectChangeBlock.getAttributeValue(context, strReason);				

					doDoucmentChangeBlockRelID = DomainRelationship.connect(context, doDocumentId,new RelationshipType(strChangeBlockRel), doDocumentId);
					String strResults = DCLUtil.mqlCommand(context,"eval expr $1 on expand bus $2 from relationship $3",false, "count TRUE", sListDocumentIds.get(i).toString(), strChangeBlockRel);					
					// The count is taken after connecting and already includes the new block;
					// subtracting and then adding 1 leaves the count itself, e.g. 2 existing
					// blocks give Sequence 3.
					int iNehNextSequence = Integer.parseInt(strResults) - 1;
					iNehNextSequence += 1;
					doDoucmentChangeBlockRelID.setAttributeValue(context, strSequence, String.valueOf(iNehNextSequence));
					doDoucmentChangeBlockRelID.setAttributeValue(context, strSummary, strSummaryValue);
					doDoucmentChangeBlockRelID.setAttributeValue(context, strJustification, strJustificationValue);
					doDoucmentChangeBlockRelID.setAttributeValue(context, strReason, strReasonValue);		
				}
			}		

		}catch(Exception e){
			throw new DCLException(e.getLocalizedMessage());
		}
		
	}
	//This method take MsterID Object as input
	//When the master is Released, gets all connected controlled documents over ChangeBlock and ActiveVersion with their last ids and Rel Ids.
	//Moves each connection to the latest version of the connected object.
	//Returns the names of the objects connected by ActiveVersion, keyed by their ids.
	@Override
	public Map transferChangeBlocksToLatestVersions(Context context, String strObjectId) throws Exception {
		DCLUtil.ensureNotNull(strObjectId, "objectId");
		DCLUtil.ensureNotEmpty(strObjectId, "objectId");
		Map mapResult = new HashMap();

		DomainObject masterID = DomainObject.newInstance(context,strObjectId);
		String strRelationshipChangeBlock = PropertyUtil.getSchemaProperty(context,"relationship_ChangeBlock");
		String strObjectChangeBlock = PropertyUtil.getSchemaProperty(context,"type_CONTROLLEDDOCUMENTS");
		String strLatestVersion = PropertyUtil.getSchemaProperty(context,"relationship_ActiveVersion");
		String strObjectId1 = "";
		String strLatestId = "";
		String strConnectionType = "";
		String strConnectionId = "";
		
		// The Released state name is resolved from the controlled documents policy and compared
		// ignoring case; in any other state the method returns an empty map and changes nothing.
		String strCurrent = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context,"policy_ControlledDocuments"), "state_Released");
		if(masterID.getInfo(context, DomainConstants.SELECT_CURRENT).equalsIgnoreCase(strCurrent))
		{
			StringList objectSelect = new StringList();
			objectSelect.add(DomainConstants.SELECT_ID);
			objectSelect.add(DomainConstants.SELECT_NAME);
			objectSelect.add(DomainConstants.SELECT_LAST_ID);

			StringList relSelect = new StringList();
			relSelect.add(DomainConstants.SELECT_ID + "[connection]");
			relSelect.add(DomainConstants.SELECT_NAME + "[connection]");
			MapList relatedObjects = new MapList();
			// Both directions are expanded, so documents at either end of a ChangeBlock or
			// ActiveVersion connection are found.
			relatedObjects = masterID.getRelatedObjects(context, strRelationshipChangeBlock + "," + strLatestVersion, strObjectChangeBlock, objectSelect, relSelect, true, true, (short) 1, null, null, 0);	       

			for (int i = 0; i < relatedObjects.size(); i++) {
				
				Map temp = (Map) relatedObjects.get(i);
				strObjectId1 = (String) temp.get(DomainConstants.SELECT_ID);
				strLatestId = (String) temp.get(DomainConstants.SELECT_LAST_ID);
				strConnectionType = (String) temp.get(DomainConstants.SELECT_NAME + "[connection]");
				strConnectionId = (String) temp.get(DomainConstants.SELECT_ID + "[connection]");
				// Objects already at their last revision, and the master itself, are left as they
				// are.
				if (!(strObjectId1.equals(strLatestId))&&!(strObjectId1.equals(strObjectId))) {

					// Repoints the related object's end of the connection to its latest revision.
					StringList slFromSelect = new StringList(DomainConstants.SELECT_FROM_ID);
					String strFromId = (String)((Map)DomainRelationship.getInfo(context, new String[]{strConnectionId}, slFromSelect).get(0)).get(DomainConstants.SELECT_FROM_ID);
					// The connection's stored from id shows which end the related object sits on,
					// so only that end is moved to the latest revision.
					if (strObjectId1.equals(strFromId)) {
						DomainRelationship.setFromObject(context, strConnectionId, DomainObject.newInstance(context, strLatestId));
					} else {
						DomainRelationship.setToObject(context, strConnectionId, DomainObject.newInstance(context, strLatestId));
					}
				}
				// name[connection] holds the relationship type; the result is keyed by the id read
				// before the move, even when the connection was repointed.
				if(strConnectionType.equals(strLatestVersion)){
					mapResult.put(strObjectId1, (String) temp.get(DomainConstants.SELECT_NAME));
				}
			}
		}

		return mapResult;
	}
	//For each object in the list, reads the given attribute from Change Orders and Controlled Documents.
	//For a Controlled Document with an empty value, the value from the map is used instead.
	@Override
	public StringList findAttributeValues(Context context, MapList mobjectList, String strAttributeName) throws DCLException {
		DCLUtil.ensureNotNull(mobjectList, "mobjectList");
		DCLUtil.ensureNotNull(strAttributeName, "strAttributeName");
		DCLUtil.ensureNotEmpty(mobjectList, "mobjectList");
		DCLUtil.ensureNotEmpty(strAttributeName, "strAttributeName");
		
		if(mobjectList.size()==0){
			throw new DCLException();
		}
		DomainObject doFromObject = null;
		Map mapFromList = null;
		String strResult="";
		StringList slStringList = new StringList();
		String attrValue = "";
		String strObjectChangeBlock = PropertyUtil.getSchemaProperty(context,"type_CONTROLLEDDOCUMENTS");
		String strChangeOrder = PropertyUtil.getSchemaProperty(context,"type_ChangeOrder");
		// One value is added per input map, in input order.
		for(Iterator iter = mobjectList.iterator(); iter.hasNext();)
        {
			try{
				mapFromList = (Map)iter.next();
				doFromObject = DomainObject.newInstance(context, (String)mapFromList.get(DomainConstants.SELECT_ID));		
				if(doFromObject.isKindOf(context, strChangeOrder)){
					attrValue = doFromObject.getAttributeValue(context, strAttributeName);
					strResult = attrValue;
				}
				// An object of both types takes the controlled-document value, because this check
				// runs second.
				if(doFromObject.isKindOf(context, strObjectChangeBlock)){
					attrValue = doFromObject.getAttributeValue(context, strAttributeName);
					if(attrValue.equals("") || attrValue == null) {
						// The fallback reads the attribute's select key from the input map, so it
						// helps only when the caller included that select.
						attrValue = (String)mapFromList.get(DomainObject.getAttributeSelect(strAttributeName));
					}
					strResult = attrValue;
				}
				
				slStringList.add(strResult);	
			}catch(Exception exp){
				throw new DCLException(exp.getLocalizedMessage());
			}
        }
		return slStringList;
	}
	//Sets the given attribute on the relationship when a Rel Id is given, otherwise on the object.
	@Override
	public void updateAttributeValues(Context context,String rel,String rowId,String strResponse,String strResponseAttrName) throws DCLException {
		// rowId must be non-null even when a relationship id is given and the object itself is not
		// changed.
		DCLUtil.ensureNotNull(rowId, "strObjectId");
		DCLUtil.ensureNotNull(strResponse, "strResponseValue");
		
		if(UIUtil.isNullOrEmpty(strResponseAttrName)){
			throw new DCLException();
		}
		try{
			DCLUtil.checkLicenseReserved(context);
			// A non-empty rel takes precedence, and only the relationship is updated.
			if((!UIUtil.isNullOrEmpty(rel))){
				DomainRelationship doRel = new DomainRelationship(rel);
				doRel.setAttributeValue(context, strResponseAttrName, strResponse);
			}
			else{
				DomainObject doObject = DomainObject.newInstance(context,rowId);
				doObject.setAttributeValue(context, strResponseAttrName, strResponse);
			}
		}catch(MatrixException e){
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	//Returns all attribute values of the object as a map.
	@Override
	public Map getAttributeMap(Context ctx, DomainObject dobjCo) throws DCLException {
		DCLUtil.ensureNotNull(dobjCo, "dobjCo");
		try{
			return dobjCo.getAttributeMap(ctx);
		}catch(FrameworkException e){
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	//Returns the selected info of the given relationships.
	@Override
	public MapList getRelationshipInfo(Context ctx, String[] oids, StringList objectSelects) throws DCLException {
		try{
			return DomainRelationship.getInfo(ctx, oids, objectSelects);
		}catch(FrameworkException e){
			throw new DCLException(e.getLocalizedMessage());
		}
	}
		
	
	/**
	 * Orders change block Rel Ids by their Sequence number; equal numbers fall back to the Rel Id,
	 * so no block is dropped from the TreeMap.
	 */
	private static class ValueComparator implements java.util.Comparator<String> {
		/**
		 * The base map is held by reference, not copied; every key compared must be in it, because
		 * a missing key fails with a NullPointerException.
		 */
		private final Map<String, Integer> base;

		ValueComparator(Map<String, Integer> base) {
			this.base = base;
		}

		public int compare(String a, String b) {
			int bySequence = base.get(a).compareTo(base.get(b));
			// Example: A and B both at Sequence 2 are ordered by id, so A comes before B and both
			// stay in the TreeMap.
			return bySequence != 0 ? bySequence : a.compareTo(b);
		}
	}
}
