package com.lanvebex.enovia.bom.modeler.kernel;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMFilterIngress;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Kernel class for fetching bill of materials for Part.
 */
public class BOMMgtKernel extends PartMgtKernel {

	/**
	 * API for expanding the BOM of an Part.
	 * This API has the common expansion logic for generic expand.
	 * Uses the MQL Expansion Logic
	 * 
	 * @param context
	 * @param oid
	 * @param ingress
	 * @return {@link MapList}
	 * @throws MatrixException
	 */
	public static MapList expand(Context context, String oid, IBOMFilterIngress ingress) throws MatrixException {
		
		// This runs before any database access, so a null or empty id fails fast with a
		// MatrixException.
		if(BOMMgtUtil.isNullOrEmpty(oid)) {
			throw new MatrixException("Object Id passed to expand api is NULL/Empty ");
		}
		
		DomainObject objDomain = DomainObject.newInstance(context, oid);
		// The expansion is from-side only, down the relationship pattern, and returns only objects
		// matching TYPE_PART. Duplicates are not suppressed, so a part used twice appears twice.
		// Results are fetched in pages of 1000.
		return objDomain.getRelatedObjects(context, // matrix context
								ingress.getRelationshipType(), // relationship pattern
                        		BOMMgtConstants.TYPE_PART, // object pattern
                        		ingress.getObjectSelect(), // object selects
                        		ingress.getRelationshipSelect(), // relationship selects
                        		false, // to direction
                        		true, // from direction
                        		ingress.getExpandLevel(), // recursion level
                        		ingress.getObjectWhereExpression(), // object where clause
                        		ingress.getRelationshipWhereExpression(), // relationship where clause
                        		(short)0,
                        		true, // check hidden
                        		false, // prevent duplicates
                        		(short) 1000, // fetch page size
                        		null,
                        		null,
                        		null,
                        		null,
                        		ingress.getCompiledBinaryExpr(),// binary compiled expression
                        		(short)1); 
	}
		
	/**
	 * This API helps to get the selected value for each relationship of the expand results.
	 * 
	 * @param context
	 * @param queryResultsFromExpand
	 * @param attrName
	 * @return {@link StringList}
	 * @throws MatrixException
	 */
	public static StringList getRelationshipSelectedValues(Context context, MapList queryResultsFromExpand, String attrName) throws MatrixException {

		
		// Rows without an "id[connection]" value are dropped. The returned list can therefore be
		// shorter than the expand results and may not line up with them index for index.
		StringList relIds = BOMMgtUtil.getSListForTheKeyWithoutEmpty(queryResultsFromExpand, "id[connection]");
		
		String[] arrRelIds = BOMMgtUtil.getValuesInArray(relIds);
		
		// Capacity is sized to the number of relationship ids. With no ids the database query is
		// skipped and an empty list is returned.
		StringList attrNameList = new StringList(BOMMgtUtil.getLength(arrRelIds));
		
		if(BOMMgtUtil.getLength(arrRelIds) > 0) {
			// Get relationship with select data
			RelationshipWithSelectList relWithSelectList = Relationship.getSelectRelationshipData(context, 
					arrRelIds, (new StringList(attrName)));
			
			RelationshipWithSelectItr relItr = new RelationshipWithSelectItr(relWithSelectList);
			while (relItr.next()) {
				RelationshipWithSelect relSelData = relItr.obj();
				// Values are added in the order the iterator returns them, each passed through
				// getDisplayText.
				attrNameList.addElement(BOMMgtUtil.getDisplayText(relSelData.getSelectData(attrName)));
			}
		}		
		
		return attrNameList;
	}
	
	
	public static Map<String, String> getParentAndChildId(Context context,String relId) throws MatrixException{
		
		
		// Fetches both relationship ends in one select call. The from end is stored as "ParentId"
		// and the to end as "ChildId".
		RelationshipWithSelect connection = getSelectRelationshipData(context,relId,(BOMMgtUtil.createStringList(new String[]{"from.id","to.id"})));
		Map<String,String> parentAndChildId = new HashMap<String,String>();
		parentAndChildId.put("ParentId", connection.getSelectData("from.id"));
		parentAndChildId.put("ChildId", connection.getSelectData("to.id"));
		
		return parentAndChildId;
		
	}
}
