/*
 * Builds a JSON message object with an optional list of related objects, each described by type,
 * name, revision, physical ID and title. setMessage and setRelatedObjects store the inputs.
 * getOutput and getInformationBlockContent query the database for the stored IDs through
 * getObjectsInfo on every call.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.openness;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class CueMessageInfo{

	private static final String ITEM_TYPE                  = "itemType";
	private static final String ITEM_NAME                  = "itemName";
	private static final String ITEM_REVISION              = "itemRevision";
	private static final String ITEM_PHYSICAL_ID           = "itemPhysicalId";
	private static final String ITEM_TITLE                 = "itemTitle";
	
	/**
	 * setMessage and getOutput both fill this one builder, and getOutput returns it, so the caller
	 * receives this shared instance.
	 */
	private ENOXJsonObjectBuilder cueMessageInfo = new ENOXJsonObjectBuilder();	
	private List<String> i_listids = new ArrayList<>();	
	
	public void setMessage(String message)
	{
		this.cueMessageInfo.add("Message", message);	
	}
	
	/**
	 * Appends to the IDs from earlier calls instead of replacing them.
	 */
	public void setRelatedObjects(List<String> infos)
	{
		this.i_listids.addAll(infos);		
	}
	
	public ENOXJsonObjectBuilder getOutput(Context context) throws ENOXException{
		ENOXJsonArrayBuilder relatedObjects = getObjectsInfo(context, this.i_listids.toArray(new String[0]));
		// The RelatedObjects key is added only when the query returned at least one object;
		// otherwise the output holds only what setMessage added.
		if(!relatedObjects.isEmpty()) {
			this.cueMessageInfo.add("RelatedObjects", relatedObjects);
		}
		return this.cueMessageInfo;	
	}
	
	public ENOXJsonArrayBuilder getInformationBlockContent(Context context) throws ENOXException {
		return getObjectsInfo(context, this.i_listids.toArray(new String[0]));
	}
	
	@SuppressWarnings("unchecked")
	private ENOXJsonArrayBuilder getObjectsInfo(Context context, String[] strArray) throws ENOXException {
		String physicalIDSel = "physicalid";
		String vNameSel      = "attribute[PLMEntity.V_Name]";
		String titleSel      = "attribute[Title]";
    	List<Map<String, String>> list = BusMQL.getDomainObjectInfo(context, strArray, StringList.asList("type", "name", "revision", physicalIDSel, titleSel, vNameSel));
    	ENOXJsonArrayBuilder relatedDataArray = new ENOXJsonArrayBuilder();
    	// Builds one JSON object per returned row, in the order BusMQL gives them; unlike
    	// CueExportInfo, no blank placeholders are inserted.
    	for (Map<String, String> map : list) {
			ENOXJsonObjectBuilder JOB = new ENOXJsonObjectBuilder();
			String itemType = map.get("type");
			String itemName = map.get("name");
			String itemRevision = map.get("revision");
			String itemPhysicalID = map.get(physicalIDSel);
			
			String title = map.get(titleSel);
			String attrPlmEntityVName = map.get(vNameSel);
			// V_Name wins when it is non-empty; otherwise Title is used.
			String itemTitle = ENOXMiscTools.isNullOrEmpty(attrPlmEntityVName) ? title : attrPlmEntityVName;
			
			JOB.add(ITEM_TYPE, itemType);
			JOB.add(ITEM_NAME, itemName);
			JOB.add(ITEM_REVISION, itemRevision);
			JOB.add(ITEM_PHYSICAL_ID, itemPhysicalID);
			JOB.add(ITEM_TITLE, itemTitle);
			
			relatedDataArray.add(JOB);
		}
    	return relatedDataArray;
    }
}
