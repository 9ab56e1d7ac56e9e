/*
 * Marks a part whose implementing logical instances appear in schemas, and reports where. For a
 * part, getDisciplineDefinitionDetails goes from each implementing logical instance to the view
 * streams that reference it, then expands each view stream to its sheet and optional layout. It
 * then finds the parent discipline systems that own the presentations attached to that layout or
 * sheet. Each hit becomes a "sheet|layout|parent" string, grouped under the ID that RelMQL.getToID
 * returns for the logical instance. showVisualCue only tests that this map is non-empty,
 * getCueExportInfo flattens it into groups of four cells, and getCueMessageInfo turns it into
 * titled citation lines, rerunning every query on each call.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.cues;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueExportInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueMessageInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksNavigation;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.json.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.StringList;

public class ENOXInstanceHasDisciplineDefinitions extends ENOXAbstractImplementLinkCue implements IdsflVisualCue {
	
	/**
	 * Query template: paths of type $1 ending at object $2, filtered by $3, selecting $4 and
	 * dumped with separator $5. Both the view-stream lookup and the attached-presentation lookup
	 * use it.
	 */
	private static final String mqlSemanticRelation						= "query path type $1 ending with $2 where $3 select $4 dump $5";
	
	/**
	 * Expand template starting from a view stream; getLayoutRows' callers read row 1 as the sheet
	 * and row 2, when present, as the layout.
	 */
	private static final String mqlToGetLayout							= "expand bus $1 $2 recurse $3 $4 select rel where $5 select bus $6 dump $7";
	
	private static final String mqlToGetParentDisciplineSystems			= "expand bus $1 $2 rel $3 select bus $4 dump $5";

	@Override
	public String getCueLabel(Context context)
	{
		String label = "Is represented in schema(s)";
		try
		{
			label = NLS.flsad(context, "CUE.Label.IsRepresentedInSchemas", new String[0]);
		}catch(ENOXException e)
		{
			// fall back to the default label
		}
		return label;
	}
	
	@Override
	public String getCombinedConvergeCueLabel(Context context) throws ENOXException
	{
		return NLS.flsad(context, "CUE.Label.NotRepresentedinoneormoreSchemas", new String[0]);
	}
	
	@Override
	public String getCueIcon(Context context) {
		
		return "hasDisiplines.png";
	}
	
	/**
	 * Returns an empty export info when the part has no discipline definitions. Otherwise each
	 * definition row adds four cells in block order: definition key, sheet, layout, parent. For
	 * example, key D1 with rows "S1|L1|P1" and "S2|L2|P2" gives [D1, S1, L1, P1, D1, S2, L2, P2].
	 */
	@Override
	public CueExportInfo getCueExportInfo(Context context, String objectId) throws ENOXException {
		
		CueExportInfo i_CueExportInfo = new CueExportInfo();
		
		Map<String, List<String>> disciplineDefinitionDetailsMap = getDisciplineDefinitionDetails(context, objectId);
		
		if (disciplineDefinitionDetailsMap == null || disciplineDefinitionDetailsMap.isEmpty()) {
			return i_CueExportInfo;
		}
		
		List<String> informationBlockIDs = new ArrayList<String>();
		for (Entry<String, List<String>> disciplineDefinitionDetail : disciplineDefinitionDetailsMap.entrySet()) {
			
			for (String disciplineDefinition : disciplineDefinitionDetail.getValue()) {
				// The key is repeated for every row so that each group of four cells stands on its
				// own.
				informationBlockIDs.add(disciplineDefinitionDetail.getKey());
				informationBlockIDs.addAll(FrameworkUtil.split(disciplineDefinition, "|"));
			}
		}
		
		String i_InformationGroupName = NLS.flsad(context, "CUE.Export.Column.Information_Group.Schema", new String[0]);
			
		List<String> i_InformationGroupBlockNames = new ArrayList<String>();
		i_InformationGroupBlockNames.add(NLS.flsad(context, "CUE.Export.Column.Information_Block.Discipline_Definition", new String[0]));
		i_InformationGroupBlockNames.add(NLS.flsad(context, "CUE.Export.Column.Information_Block.Sheet", new String[0]));
		i_InformationGroupBlockNames.add(NLS.flsad(context, "CUE.Export.Column.Information_Block.Layout", new String[0]));
		i_InformationGroupBlockNames.add(NLS.flsad(context, "CUE.Export.Column.Information_Block.Parent_Discipline_System", new String[0]));
		
		i_CueExportInfo.groupInformationBlocks(true);
		// Must match the four block names added above and the four cells added per row; a mismatch
		// would shift every later group.
		i_CueExportInfo.setNbInfoBlocksGrouping(4);
		i_CueExportInfo.setInformationGroupName(i_InformationGroupName);
		i_CueExportInfo.setInformationGroupBlockNames(i_InformationGroupBlockNames);
		i_CueExportInfo.setInformationBlockIDs(informationBlockIDs);
		return i_CueExportInfo;
	}
	
	/**
	 * Builds a readable citation for one part. It first collects every ID involved and fetches
	 * their display labels in one call. It then writes a heading line per definition, followed by
	 * one line per sheet/layout/parent row and a blank line after each block. An empty message
	 * info is returned when nothing is found.
	 */
	@Override
	public CueMessageInfo getCueMessageInfo(Context context, String objectId) throws ENOXException
	{
		CueMessageInfo i_CueMessageInfo = new CueMessageInfo();
		
		Map<String, List<String>> disciplineDefinitionDetailsMap = getDisciplineDefinitionDetails(context, objectId);
		
		if (disciplineDefinitionDetailsMap == null || disciplineDefinitionDetailsMap.isEmpty()) {
			return i_CueMessageInfo;
		}
		
		List<String> relatedIDs = new ArrayList<String>();
		for (Entry<String, List<String>> disciplineDefinitionDetail : disciplineDefinitionDetailsMap.entrySet()) {
			relatedIDs.add(disciplineDefinitionDetail.getKey());
			
			for (String disciplineDefinition : disciplineDefinitionDetail.getValue()) {
				List<String> disciplineDefinitionList = FrameworkUtil.split(disciplineDefinition, "|");
				String sheetID = disciplineDefinitionList.get(0);
				String layoutID = disciplineDefinitionList.get(1);
				String parentDisciplineSystemID = disciplineDefinitionList.get(2);
				
				relatedIDs.add(sheetID);
				// The layout ID is added only when present; a row with an empty layout slot still
				// contributes its sheet and parent.
				if (!ENOXMiscTools.isNullOrEmpty(disciplineDefinitionList.get(1))) {
					relatedIDs.add(layoutID);
				}
				
				relatedIDs.add(parentDisciplineSystemID);
			}
		}
		// The HashSet drops IDs repeated across rows, such as a sheet cited for two parents, so
		// the order of related objects follows the set, not the rows.
		ArrayList<String> sourceObjectsList = new ArrayList<String>(new HashSet<String>(relatedIDs));
		
		Map<String, String> idTitleAndRevisionMap = getIDTitleAndRevisionMap(context, sourceObjectsList);
		
		List<String> messageList = new ArrayList<String>();
		// This empty first entry makes the joined message begin with a newline.
		messageList.add("");
		
		for (Entry<String, List<String>> disciplineDefinitionDetail : disciplineDefinitionDetailsMap.entrySet()) {
			
			// Labels are keyed by physicalid, so an ID the lookup did not return gives a null
			// title in the text.
			String disciplineDefinitionTitle = idTitleAndRevisionMap.get(disciplineDefinitionDetail.getKey());
			
			messageList.add(NLS.flsad(context, "CUE.Citation.DisciplineDefinition.Message", new String[] {disciplineDefinitionTitle}));
			
			for (String disciplineDefinition : disciplineDefinitionDetail.getValue()) {
				List<String> disciplineDefinitionList = FrameworkUtil.split(disciplineDefinition, "|");
				String sheetTitle = idTitleAndRevisionMap.get(disciplineDefinitionList.get(0));
				String layoutTitle = idTitleAndRevisionMap.get(disciplineDefinitionList.get(1));
				String parentDisciplineSystemTitle = idTitleAndRevisionMap.get(disciplineDefinitionList.get(2));
				
				// With an empty layout slot, the two-argument citation (sheet, parent) is used;
				// otherwise the three-argument one with the layout title is used.
				if (ENOXMiscTools.isNullOrEmpty(disciplineDefinitionList.get(1))) {
					messageList.add(NLS.flsad(context, "CUE.Citation.Layout.ParentDisciplineSystem.Message", new String[] {sheetTitle, parentDisciplineSystemTitle}));
				} else {
					messageList.add(NLS.flsad(context, "CUE.Citation.Sheet.ParentDisciplineSystem.Message", new String[] {sheetTitle, layoutTitle, parentDisciplineSystemTitle}));
				}
			}
			messageList.add("");
		}
		
		
		i_CueMessageInfo.setMessage(ENOXMiscTools.join(messageList, "\n"));
		i_CueMessageInfo.setRelatedObjects(sourceObjectsList);
		return i_CueMessageInfo;
	}
	
	/**
	 * true means at least one discipline definition was found. Each part runs the whole query
	 * chain, so the cost grows with the number of parts and links.
	 */
	@Override
	public boolean[] showVisualCue(Context context, JsonArray array) throws ENOXException
	{
		boolean[] visualCues = new boolean[array.size()];
		
		for (int i = 0; i < array.size(); i++) {
			String partID = array.getString(i);
			
			Map<String, List<String>> disciplineDefinitionDetailsMap = getDisciplineDefinitionDetails(context, partID);
			visualCues[i] = disciplineDefinitionDetailsMap != null && !disciplineDefinitionDetailsMap.isEmpty();
			
		}
		
		return visualCues;
	}
	
	/**
	 * Maps each definition key to rows of the form "sheetID|layoutID|parentID", where layoutID is
	 * empty when the view stream has no layout. Any failure here, including an ENOXException from
	 * the helpers, is rethrown as a code-400 ENOXException with a localized message.
	 */
	private Map<String, List<String>> getDisciplineDefinitionDetails(Context context, String partID) throws ENOXException {
		Map<String, List<String>> difDetailsMap = new HashMap<String, List<String>>();
		try {
			List<String> implementingInstancesList = getImplementingInstanceIDsList(context, partID);
			
			for (String logicalID : implementingInstancesList) {
				
				List<String> viewStreamRowsList = getDIFViewStreamRows(context, logicalID);
				
				List<String> layoutOrSheetRowsList = new ArrayList<String>();
				for (String viewStreamRow : viewStreamRowsList) {
					//Details of connected Layout
					List<String> layoutRowsList = getLayoutRows(context, viewStreamRow);
					
					// The sheet is read from row 1, so a result with fewer than two rows means
					// there is no sheet, and the view stream is skipped.
					if (layoutRowsList == null || layoutRowsList.isEmpty() || layoutRowsList.size() == 1) {
						continue;
					}
					
					String sheetID = getSheetID(layoutRowsList);
					String layoutID = getLayoutID(layoutRowsList);
					
					//Details of parent Discipline System issued from Presentation/Layout
					List<String> parentDisciplineSystemList = getParentDisciplineSystems(context, ENOXMiscTools.isNullOrEmpty(layoutID) ? sheetID : layoutID);
					
					if (parentDisciplineSystemList == null || parentDisciplineSystemList.isEmpty()){
						continue;
					}
					
					for (String parentDisciplineSystem : parentDisciplineSystemList) {
						
						// For example, sheet S1 with no layout and parents P1 and P2 gives
						// "S1||P1" and "S1||P2". Readers split on "|" and use three positions, so
						// the delimiter must not change.
						layoutOrSheetRowsList.add(sheetID + "|" + layoutID + "|" + parentDisciplineSystem);
					}
					
				}
				
				if (layoutOrSheetRowsList == null || layoutOrSheetRowsList.isEmpty()){
					continue;
				}
				
				// Rows are grouped under the ID returned for the logical instance, so logical
				// instances sharing that ID merge into one list.
				String par = RelMQL.getToID(context, logicalID);
				
				if (difDetailsMap != null && difDetailsMap.containsKey(par)) {
					difDetailsMap.get(par).addAll(layoutOrSheetRowsList);
				} else {
					difDetailsMap.put(par, layoutOrSheetRowsList);
				}
			}
			
					
		} catch (Exception e) {
			throw new ENOXException(400, NLS.flsad(context, "CUE.Citation.GetParentDisciplineSystem.Error", new String[0]), "FAIL:: getDisciplineDefinitionDetails", e);
		}
		
		return difDetailsMap;
	}
	
	
	
	/**
	 * Collects the IDs reached in the "to" direction over V_Owner from every presentation attached
	 * to the given layout or sheet. Duplicates are kept when two presentations share a parent.
	 */
	private List<String> getParentDisciplineSystems(Context context, String layoutID) throws ENOXException
	{
		List<String> parentDisciplineSystemsList = new ArrayList<String>();
		
		try {
			List<String> relRowsList = getDIFAttachedPresentationRows(context, layoutID);
			
			if (relRowsList == null || relRowsList.isEmpty()) {
				return parentDisciplineSystemsList;
			}
			
			for (String relRow : relRowsList) {
				//presentationID may be layout or sheet
				String presentationID = FrameworkUtil.splitString(relRow, ",").get(1);
				
				
				String mqlToGetParentDisciplineSystemsCompiled = "expand bus $1 $2 rel $3 select bus $4 dump $5";
				
				// Placeholders are filled in order: expand from the presentation in the "to"
				// direction over V_Owner, select physicalid, and dump comma-separated.
				String mqlToGetParentDisciplineSystemOutput = ExpressionMQL.runMql(context, mqlToGetParentDisciplineSystemsCompiled, new String[] {presentationID, "to", "VPLMrel/PLMConnection/V_Owner", "physicalid", ","});
				
				if (ENOXMiscTools.isNullOrEmpty(mqlToGetParentDisciplineSystemOutput)) {
					continue;
				}
				
				List<String> relRowsList2 = FrameworkUtil.splitString(mqlToGetParentDisciplineSystemOutput, "\n");
				
				for (String relRow2 : relRowsList2) {
					// Index 6 of each expand row is read as the parent's ID; rows with an empty
					// value there are skipped.
					String parentDisciplineSystemID = FrameworkUtil.splitString(relRow2, ",").get(6);
					
					if (ENOXMiscTools.isNullOrEmpty(parentDisciplineSystemID)) {
						continue;
					}
					
					parentDisciplineSystemsList.add(parentDisciplineSystemID);
				}
			}
		} catch (Exception e) {
			throw new ENOXException(400, NLS.flsad(context, "CUE.Citation.GetParentDisciplineSystem.Error", new String[0]), "FAIL:: getParentDisciplineSystems", e);
		}
		
		return parentDisciplineSystemsList;
	}
	
	/**
	 * Returns the distinct rows for semantic relations ending at the given ID whose owner is a
	 * DIFAttachedPresentation, or an empty list when the query prints nothing.
	 */
	private List<String> getDIFAttachedPresentationRows(Context context, String logicalID) throws ENOXException {
		List<String> viewStreamsList = new ArrayList<String>();
		
		try {
			String mqlOutput = ExpressionMQL.runMql(context, mqlSemanticRelation, new String[] {"SemanticRelation", logicalID, "owner.type==DIFAttachedPresentation", "owner.physicalid", ","});
			
			if (ENOXMiscTools.isNullOrEmpty(mqlOutput)) {
				return viewStreamsList;
			}
			
			List<String> relRowsList = FrameworkUtil.splitString(mqlOutput, "\n");
			// distinct() drops identical rows and keeps them in first-seen order.
			relRowsList = relRowsList.stream().distinct().collect(Collectors.toList());
			
			return relRowsList;
			
		} catch (Exception e) {
			throw new ENOXException(400, NLS.flsad(context, "CUE.Citation.GetParentDisciplineSystem.Error", new String[0]), "FAIL:: getDIFAttachedPresentationRows", e);
		}
	}
	
	/**
	 * Reads index 6 of row 1; the caller ensures the list has at least two rows before calling.
	 */
	private String getSheetID(List<String> layoutRowsList) throws Exception {
		
		String sheet = "";
		
		String sheetRel = layoutRowsList.get(1);
		sheet = FrameworkUtil.splitString(sheetRel, ",").get(6);
		
		return sheet;
	}
	
	/**
	 * Returns an empty string unless there are exactly three rows, so any other row count is
	 * treated as having no layout.
	 */
	private String getLayoutID(List<String> layoutRowsList) throws Exception {
		
		String layout = "";
		
		if (layoutRowsList.size() == 3) {
			String layoutRel = layoutRowsList.get(2);
			layout = FrameworkUtil.splitString(layoutRel, ",").get(6);
		}
		
		return layout;
	}
	
	/**
	 * Expands from the view stream named in field 1 of the given row, following only the three DIF
	 * instance relations. It returns the output split into lines, or an empty list when nothing is
	 * printed.
	 */
	private List<String> getLayoutRows(Context context, String viewStreamRow) throws ENOXException {
		
		List<String> layoutRowsList = new ArrayList<String>();
		
		try {
			//viewstreamID
			String viewStreamID = FrameworkUtil.splitString(viewStreamRow, ",").get(1);
						
			String mqlOutput = ExpressionMQL.runMql(context, mqlToGetLayout, new String[] {viewStreamID, "to", "to", "0", "name==DIFViewStreamInstance || name==DIFViewInstance || name==DIFSheetInstance", "physicalid", ","});
			
			if (ENOXMiscTools.isNullOrEmpty(mqlOutput)) {
				return layoutRowsList;
			}
			
			layoutRowsList = FrameworkUtil.splitString(mqlOutput, "\n");
			
		} catch (Exception e) {
			throw new ENOXException(400, NLS.flsad(context, "CUE.Citation.GetParentDisciplineSystem.Error", new String[0]), "FAIL:: getLayoutRows", e);
		}
		
		return layoutRowsList;
	}
	
	/**
	 * Same query as getDIFAttachedPresentationRows, but restricted to owners of type
	 * DIFViewStream, with duplicate rows removed.
	 */
	private List<String> getDIFViewStreamRows(Context context, String logicalID) throws ENOXException {
		
		List<String> viewStreamsList = new ArrayList<String>();
		
		try {
			String mqlOutput = ExpressionMQL.runMql(context, mqlSemanticRelation, new String[] {"SemanticRelation", logicalID, "owner.type==DIFViewStream", "owner.physicalid", ","});
			
			if (ENOXMiscTools.isNullOrEmpty(mqlOutput)) {
				return viewStreamsList;
			}
			
			List<String> relRowsList = FrameworkUtil.splitString(mqlOutput, "\n");
			relRowsList = relRowsList.stream().distinct().collect(Collectors.toList());
			
			return relRowsList;
			
		} catch (Exception e) {
			throw new ENOXException(400, NLS.flsad(context, "CUE.Citation.GetParentDisciplineSystem.Error", new String[0]), "FAIL:: getDIFViewStreamRows", e);
		}
	}
	
	/**
	 * Resolves the implementing paths stored for the part by setOccPathInfo into instance IDs; a
	 * part with no stored entry passes null paths.
	 */
	private List<String> getImplementingInstanceIDsList(Context context, String partID) throws ENOXException {
		List<String> implementingInstanceIDsList = OccurrenceLinksNavigation.getImplementingInstances(context, this.i_isImplementingPath.get(partID));
		  
		return implementingInstanceIDsList;
	}
	
	/**
	 * Fetches physicalid, revision, Title and V_Name for all IDs in one call and maps each
	 * physicalid to a label. The label is V_Name plus revision when V_Name is set, and Title plus
	 * revision otherwise; for example, name Pump with revision A.1 gives "Pump A.1".
	 */
	private Map<String, String> getIDTitleAndRevisionMap(Context context, List<String> sourceObjectsList) throws ENOXException
	{
		String revision = "revision";
		String title  = "attribute[Title]";
		String name  = "attribute[PLMEntity.V_Name]";
		StringList slSelectables = StringList.asList(new String[] {"physicalid", revision, title, name});
		
		List<Map<String, String>> details = BusMQL.getDomainObjectInfo(context, sourceObjectsList.toArray(new String[0]), slSelectables);
		Map<String, String> idTitleAndRevisionMap = new HashMap<String, String>();
		for (Map<String, String> info : details) {
			String physicalID = info.get("physicalid");
			String instanceRevision = info.get(revision);
			String instanceTitle = info.get(title);
			String instanceName = info.get(name);
			idTitleAndRevisionMap.put(physicalID, ENOXMiscTools.isNullOrEmpty(instanceName) ? instanceTitle + " " + instanceRevision : instanceName + " " + instanceRevision);
		}
		return idTitleAndRevisionMap;
	}
}
