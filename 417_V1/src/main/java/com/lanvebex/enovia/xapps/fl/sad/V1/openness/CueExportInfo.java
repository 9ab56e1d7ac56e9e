/*
 * Collects the settings for one export column section and turns a list of business object IDs into
 * an ordered JSON array giving each object's type, name, revision, physical ID and title. Callers
 * fill names, grouping options and IDs through the setters, then call getInformationBlockContent.
 * That method checks the grouping settings, writes localized default names into any fields left
 * empty, queries the database once for all non-blank IDs and rebuilds the result in input order.
 * The name getters return those defaults only after getInformationBlockContent has run.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.openness;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class CueExportInfo {

		private static final String ITEM_TYPE                  = "itemType";
		private static final String ITEM_NAME                  = "itemName";
		private static final String ITEM_REVISION              = "itemRevision";
		private static final String ITEM_PHYSICAL_ID           = "itemPhysicalId";
		private static final String ITEM_TITLE                 = "itemTitle";
	    
		/**
		 * Database selectables passed to BusMQL; the same strings are used again as keys to read
		 * each result map.
		 */
		private static final String physicalIDSel = "physicalid";
		private static final String vNameSel      = "attribute[PLMEntity.V_Name]";
		private static final String titleSel      = "attribute[Title]";
	
	    private boolean bRequireInfoBlockGrouping = false;
	    private String i_infoGroupName = "";
	    private List<String> i_infoGroupBlockNames = new ArrayList<>();
	    /**
	     * Expected number of grouped blocks; with grouping on and no block names given, this many
	     * default names are generated.
	     */
	    private int i_nbInfoBlocksGrouping = 1;
	    private String i_infoBlockName = "";
	    private List<String> i_infoBlockIDs = new ArrayList<>();
	    
	    
	    /**
	     * Appends rather than replaces, so a second call adds to the IDs from the first; blank and
	     * null entries are kept and later become empty placeholders.
	     */
	    public void setInformationBlockIDs(List<String> i_infoBlockIDs) {
	    	this.i_infoBlockIDs.addAll(i_infoBlockIDs);
	    }
	    
	    public void groupInformationBlocks(boolean bRequireInfoBlockGrouping) {
	    	this.bRequireInfoBlockGrouping = bRequireInfoBlockGrouping;
	    }
	    
	    public void setNbInfoBlocksGrouping(int i_nbInfoBlocksGrouping) {
	    	this.i_nbInfoBlocksGrouping = i_nbInfoBlocksGrouping;
	    }
	    
	    public void setInformationGroupName(String i_infoGroupName) {
	    	this.i_infoGroupName = i_infoGroupName;
	    }
	    
	    public void setInformationGroupBlockNames(List<String> i_infoGroupBlockNames) {
	    	this.i_infoGroupBlockNames.addAll(i_infoGroupBlockNames);
	    }
	    
	    public boolean isInfoBlocksGroupingRequired() {
	    	return this.bRequireInfoBlockGrouping;
	    }
	    
	    public String getInformationGroupingName() {
	    	return this.i_infoGroupName;
	    }
	    
	    public int getNbInfoBlockGrouping() {
	    	return this.i_nbInfoBlocksGrouping;
	    }
	    
	    public List<String> getInformationGroupBlockNames() {
	    	return this.i_infoGroupBlockNames;
	    }
	    
	    public void setInformationBlockName(String i_infoBlockName) {
	    	this.i_infoBlockName = i_infoBlockName;
	    }
	    
	    public String getInformationBlockName() {
	    	return this.i_infoBlockName;
	    }
	    
	    public ENOXJsonArrayBuilder getInformationBlockContent(Context context) throws ENOXException {
	    	if(this.bRequireInfoBlockGrouping) {
	    		// Explicit block names must number exactly i_nbInfoBlocksGrouping: two names with
	    		// a count of three fail here with a 400 error, before any name is defaulted or the
	    		// database is read.
	    		if(i_infoGroupBlockNames != null && !i_infoGroupBlockNames.isEmpty() && i_nbInfoBlocksGrouping != i_infoGroupBlockNames.size()) {
	    			throw new ENOXException(400, NLS.flsad(context, "CUE.Export.Column.Grouping.InfoBlkLengthNnbOfInfoBlks.Mismatch"));
	    		}
	    		// Only the group name and block names are defaulted in grouping mode, and only the
	    		// single block name in the else branch.
	    		this.updateInformationGroupName(context);
	    		this.updateInformationGroupBlockNames(context);
	    	}
	    	else {
	    		this.updateInformationBlockName(context);
	    	}
	    	// Works on a copy so that the blanks stay in i_infoBlockIDs for the output order;
	    	// removeAll drops every empty string and null, so the query sees only real IDs.
	    	List<String> objectIds = new ArrayList<>();
	    	objectIds.addAll(i_infoBlockIDs);
	    	objectIds.removeAll(Arrays.asList("", null));
	    	
	    	if(objectIds != null && !objectIds.isEmpty()) {
	    		String[] strArray = objectIds.toArray(new String[0]);
	    		Map<String, ENOXJsonObjectBuilder> itemIDnJOB = getItemIDnJOB(context, strArray);
	    		// The full original list, blanks included, drives the output order: IDs A, empty,
	    		// B query A and B once and return A's object, a blank object, then B's object.
	    		return getItemsInfo(itemIDnJOB, i_infoBlockIDs);
	    	}
	    	else {
	    		return new ENOXJsonArrayBuilder();
	    	}
	    }
	    
	    @SuppressWarnings("unchecked")
		private Map<String, ENOXJsonObjectBuilder> getItemIDnJOB(Context context, String[] strArray) throws ENOXException {
	    	List<Map<String, String>> list = BusMQL.getDomainObjectInfo(context, strArray, StringList.asList("type", "name", "revision", physicalIDSel, titleSel, vNameSel));
	    	Map<String, ENOXJsonObjectBuilder> data = new HashMap<>(list.size());
	    	for (Map<String, String> map : list) {
				ENOXJsonObjectBuilder JOB = new ENOXJsonObjectBuilder();
				String itemType = map.get("type");
				String itemName = map.get("name");
				String itemRevision = map.get("revision");
				String itemPhysicalID = map.get(physicalIDSel);
				
				String title = map.get(titleSel);
				String attrPlmEntityVName = map.get(vNameSel);
				// PLMEntity.V_Name is preferred; the Title attribute is used only when V_Name is
				// null or empty.
				String itemTitle = ENOXMiscTools.isNullOrEmpty(attrPlmEntityVName) ? title : attrPlmEntityVName;
				
				JOB.add(ITEM_TYPE, itemType);
				JOB.add(ITEM_NAME, itemName);
				JOB.add(ITEM_REVISION, itemRevision);
				JOB.add(ITEM_PHYSICAL_ID, itemPhysicalID);
				JOB.add(ITEM_TITLE, itemTitle);
				
				// Keyed by the returned physical ID, so getItemsInfo finds an input ID's object
				// only when that ID matches the physical ID.
				data.put(itemPhysicalID, JOB);
			}
	    	return data;
	    }
	    
	    private void updateInformationGroupName(Context context) throws ENOXException {
	    	if(ENOXMiscTools.isNullOrEmpty(i_infoGroupName)) {
	    		i_infoGroupName = NLS.flsad(context, "CUE.Export.Column.Information_Group");
	    	}
	    }
	    
	    private void updateInformationBlockName(Context context) throws ENOXException {
	    	if(ENOXMiscTools.isNullOrEmpty(i_infoBlockName)) {
	    		i_infoBlockName = NLS.flsad(context, "CUE.Export.Column.Information_Block");
	    	}
	    }
	    
	    private void updateInformationGroupBlockNames(Context context) throws ENOXException {
	    	// Generates names only when none were supplied: a count of 3 gives the localized block
	    	// label with the suffixes -1, -2 and -3, and a count below 1 adds none.
	    	if(i_infoGroupBlockNames == null || i_infoGroupBlockNames.isEmpty()) {
	    		for (int i = 1; i <= i_nbInfoBlocksGrouping; i++) {
		    		String blockname = NLS.flsad(context, "CUE.Export.Column.Information_Block") + "-" + i;
		    		i_infoGroupBlockNames.add(blockname);
		    	}
	    	}
	    }
	    
	    private ENOXJsonArrayBuilder getItemsInfo(Map<String, ENOXJsonObjectBuilder> itemIDnJOB, List<String> i_infoBlockIDs) {
	    	ENOXJsonArrayBuilder itemsInfo = new ENOXJsonArrayBuilder();
	    	for (String itemBlockId : i_infoBlockIDs) {
				// A blank ID yields an object with all five keys set to empty strings, which keeps
				// array positions aligned with the input IDs.
				if(ENOXMiscTools.isNullOrEmpty(itemBlockId)) {
					itemsInfo.add(getEmptyJson());
				}
				else {
					itemsInfo.add(itemIDnJOB.get(itemBlockId));
				}
			}
	    	return itemsInfo;
	    }
	    
	    private ENOXJsonObjectBuilder getEmptyJson() {
	    	ENOXJsonObjectBuilder JOB = new ENOXJsonObjectBuilder();
	    	JOB.add(ITEM_TYPE, "");
			JOB.add(ITEM_NAME, "");
			JOB.add(ITEM_REVISION, "");
			JOB.add(ITEM_PHYSICAL_ID, "");
			JOB.add(ITEM_TITLE, "");
			return JOB;
	    }
	}
