package com.lanvebex.enovia.partmanagement.modeler.util;

import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.PathWithSelectList;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Static helpers that build Path elements from object and relationship ids and look up stored
 * Paths by their id sequence.
 */
public class PathUtil {
	/**
	 * The only query kind string recognised by getPathQueryKind.
	 */
	public static final String ENDS_WITH_SEQUENCE = "EndsWithSequence";
	
	/**
	 * Method to convert query kind string into PathQuery.QueryKind.<BR>
	 * 
	 * @param strQueryKind - query kind string (e.g. "EndsWithSequence")<BR>
	 * @return PathQuery.QueryKind - query kind. Default is PathQuery.ENDS_WITH_SEQUENCE.<BR>
	 */	
	private static PathQuery.QueryKind getPathQueryKind(String strQueryKind){
		// Every input, including null or an unknown string, maps to ENDS_WITH_SEQUENCE.
		PathQuery.QueryKind queryKind = PathQuery.ENDS_WITH_SEQUENCE;
		
		if(ENDS_WITH_SEQUENCE.equals(strQueryKind)){
			queryKind = PathQuery.ENDS_WITH_SEQUENCE;
		}
		return queryKind;
	}	
	
	/**
	 * Method to get the Part Selectables<BR>
	 * 
	 * @return StringList - Default Selectables<BR>
	 */	
	private static StringList getSelectables() {
		//Add the selectables as needed
		StringList busSelects = PartMgtUtil.createStringList(new String[]{"physicalid", "majorid", 
				"type", "logicalid", "updatestamp"});
        return busSelects;
	}
	
	/**
	 * Method to get the search criteria.
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param objectList - StringList containing objectIds<BR>
	 * @param relList - StringList containing relIds<BR>
	 */	
	private static List<String> getSearchCriteria(Context context, StringList objectList, StringList relList) throws MatrixException {
		// Sizes come from PartMgtUtil.getSize, so the list is only presized here and the real
		// count depends on how many rows the iterators return.
		int len1 = PartMgtUtil.getSize(objectList);
		int len2 = PartMgtUtil.getSize(relList); 
		List<String> criteriaElements = new ArrayList<String>(len1 + len2);
		
		// The relationship list is read only inside this branch. With no objects the result is
		// empty even if relationship ids were passed.
		if (len1 > 0) {
			// Objects and relationships are fetched in two separate batches and read in step, one
			// relationship after each object.
			BusinessObjectWithSelectItr objItr = PartMgtKernel.busWithSelectListItr(context, PartMgtUtil.getValuesInArray(objectList), new StringList("physicalid"));
			RelationshipWithSelectItr relItr = PartMgtKernel.relWithSelectListItr(context, PartMgtUtil.getValuesInArray(relList), new StringList("physicalid"));

			// Builds an interleaved sequence object, rel, object, rel, object. For objects A,B,C
			// and relationships r1,r2 the result is [A, r1, B, r2, C]. The path query matches this
			// order, so the two lists must be given in path order.
			while (objItr.next()) {
				criteriaElements.add(objItr.obj().getSelectData("physicalid"));

				// Once the relationship iterator runs out, the remaining objects are added without
				// a relationship between them.
				if (relItr.next()) {
					criteriaElements.add(((RelationshipWithSelect)relItr.obj()).getSelectData("physicalid"));
				}
			}
		}
		// Holds physical ids only, not the ids that were passed in.
		return criteriaElements;
	}

	/**
	 * Method to get the Path elements
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param objectList - StringList containing objectIds<BR>
	 * @param relList - StringList containing relIds<BR>
	 */	
	public static Path.Element[] createPathElements(Context context, StringList objectList, StringList relList) throws MatrixException{
		// Builds the element array for a Path, alternating objects and relationships in the order
		// the lists give.
		int objLen = PartMgtUtil.getSize(objectList);
		int relLen = PartMgtUtil.getSize(relList);
		
		// Checked only when both lists are non-empty. N objects need exactly N-1 relationships,
		// for example 3 objects and 2 relationships. Objects with no relationships pass and give
		// an array of objLen elements.
		if ((objLen > 0 && relLen > 0) && (relLen != (objLen - 1))) {
			throw new MatrixException("objectPath and relPath passed to store "
					+ "the context Path info is not Proper, relPath List should be "
					+ "1 less than objectPath list");
		}

		// Sized for objLen + relLen. If the iterators return fewer rows than ids, the trailing
		// slots stay null.
		Path.Element elements[] = new Path.Element[objLen + relLen];
		int index = 0;

		// With no objects, the returned array is sized from relLen alone and all of its slots are
		// null.
		if (objLen > 0) {
			// Both lists are selected with the same attributes, so every element has type,
			// physical, major and logical id and an update stamp.
			RelationshipWithSelectItr relItr = PartMgtKernel.relWithSelectListItr(context, PartMgtUtil.getValuesInArray(relList), getSelectables());
			BusinessObjectWithSelectItr objItr = PartMgtKernel.busWithSelectListItr(context, PartMgtUtil.getValuesInArray(objectList), getSelectables());

			while (objItr.next()) {
			  BusinessObjectWithSelect busObjectWS = objItr.obj();
			  // Java evaluates the array slot index before the constructor arguments. Slot k
			  // therefore gets position k+1: the first object sits at slot 0 with position 1, the
			  // following relationship at slot 1 with position 2.
			  elements[index++] = new Path.Element(index, busObjectWS.getSelectData("type"), 
					  busObjectWS.getSelectData("physicalid"), busObjectWS.getSelectData("majorid"), 
					  busObjectWS.getSelectData("logicalid"), busObjectWS.getSelectData("updatestamp"), true);
			  // A relationship is placed after each object while relationships remain, which keeps
			  // the object, rel, object order.
			  if (relItr.next()) {
				  RelationshipWithSelect relWS = (RelationshipWithSelect)relItr.obj();
					elements[index++] = new Path.Element(index, relWS.getSelectData("type"), 
							relWS.getSelectData("physicalid"), relWS.getSelectData("majorid"), 
							relWS.getSelectData("logicalid"), relWS.getSelectData("updatestamp"), true);
			  } 
			}
		}
	  return elements; 
	}
	
	/**
	 * Method to get the Owner id associated the passed Object.<BR>
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param pathType - Property Value used to create command <BR>
	 * @param queryType - the Query Type like Ends with Sequence, Starts with Sequence<BR>
	 * @param objectList - StringList containing objectIds<BR>
	 * @param relList - StringList containing relIds<BR>
	 * @return String - containing the owner id of the first matching path<BR>
	 */	
	public static String getPathOwnerId(Context context, String pathType, String queryType, StringList objectList, StringList relList) throws MatrixException {
		// An empty string, not null, is returned when either list is empty or no Path matches.
		String ownerId = "";
		int objLen = PartMgtUtil.getSize(objectList);
		int relLen = PartMgtUtil.getSize(relList);

		// Both objects and relationships are required. A single-object list never runs a query.
		if (objLen > 0 && relLen > 0) {
			PathQuery pathQuery = new PathQuery();
			pathQuery.setPathType(pathType);
			// The search is limited to the vault of the current context.
			pathQuery.setVaultPattern(context.getVault().getName());
			pathQuery.setCriterion(getPathQueryKind(queryType), getSearchCriteria(context, objectList, relList));
			PathQueryIterator pathItr = null;

			try {
				// Only owner.id is selected. The value 10 is passed through to the iterator
				// unchanged.
				pathItr = pathQuery.getIterator(context, new StringList("owner.id"), (short) 10, new StringList(0));

				// Only the first matching Path is read, even if several end with the same
				// sequence.
				if (pathItr.hasNext()) {
					PathWithSelect pathWS = pathItr.next();
					ownerId = pathWS.getSelectData("owner.id");
				}
			}
			finally {
				if (pathItr != null) {
					pathItr.close();
				}
				pathQuery.close(context);
			}
		}
		return ownerId;
	}

	/**
	 * Method to get the Path as a map associated the passed Object.<BR>
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param pathType - Property Value used to create command <BR>
	 * @param queryType - the Query Type like Ends with Sequence, Starts with Sequence<BR>
	 * @param objectList - StringList containing objectIds<BR>
	 * @param relList - StringList containing relIds<BR>
	 * @param selectables - Path selectables StringList<BR>
	 * @return Map - containing the selectables from path as key&value pairs<BR>
	 */	
	public static Map<String, Object> getPathDetails(Context context, String pathType, String queryType, StringList objectList, StringList relList, StringList selectables) throws MatrixException {
		// This mutates the caller's list. An empty selectable list becomes ["id"] so the query
		// always has something to select, and the caller sees the added entry.
		if(selectables.size() == 0)
			selectables.add("id");
		
		// Returns an empty map, never null, when nothing matches or either list is empty.
		Map<String, Object> pathDetails = new HashMap<String, Object>();
		
		int objLen = PartMgtUtil.getSize(objectList);
		int relLen = PartMgtUtil.getSize(relList);

		// Same precondition as getPathOwnerId: both objects and relationships must be present.
		if (objLen > 0 && relLen > 0) {
			PathQuery pathQuery = new PathQuery();
			pathQuery.setPathType(pathType);
			pathQuery.setVaultPattern(context.getVault().getName());
			pathQuery.setCriterion(getPathQueryKind(queryType), getSearchCriteria(context, objectList, relList));
			PathQueryIterator pathItr = null;

			try {
				pathItr = pathQuery.getIterator(context, selectables, (short) 10, new StringList(0));

				if (pathItr.hasNext()) {
					PathWithSelect pathWS = pathItr.next();

					// The first matching Path is reread by name with the requested selectables,
					// and the map is filled from that second read.
					PathWithSelectList pathList = Path.getSelectPathData(context, new String[]{pathWS.getName()}, selectables);
					String pathKey = null;
					String pathValue = null;
					
					// Keys and values are paired by position. If a key repeats across entries, the
					// later value replaces the earlier one.
					for (int i = 0; i < pathList.size(); i++) {
						PathWithSelect pws = (PathWithSelect)pathList.getElement(i);
						Vector pathKeys = pws.getSelectKeys();
						Vector pathValues = pws.getSelectValues();
						
						for (int j = 0; j < pathKeys.size(); j++) {
							pathKey = (String)pathKeys.get(j);
							// Values are cast to String, so every selectable must come back as a
							// single string.
							pathValue = (String)pathValues.get(j);
							pathDetails.put(pathKey, pathValue);
						}
					}
				}
			}
			finally {
				if (pathItr != null) {
					pathItr.close();
				}
				pathQuery.close(context);
			}
		}
		return pathDetails;
	}
}
