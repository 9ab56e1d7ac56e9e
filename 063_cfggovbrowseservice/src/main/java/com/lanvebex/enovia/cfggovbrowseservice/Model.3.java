package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Model extends BrowseServiceCommon {

	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	private final String _loggerName = getClass().getName();

	private List<String> _selectedPIDList = null;

	private boolean _bDicoGetAttributes = false;
	private boolean _bDicoGetImageUrl = false;
	private StringBuffer _sbDicoRequestUrl = null;
	private boolean _bDicoGetNonFrozen = false;

	private String _SELECT_ATTRIBUTE_MARKETING_NAME = "";
	private String _SELECT_ATTRIBUTE_TITLE = "";

	// Misc
	private String _getDico_Type = "";

	/**
	 * Get manufacturing plan hierarchy for a model in Json format
	 * 
	 * @param context
	 * @param getAttributes
	 *            if true return the manufacturing plan object attributes
	 * @param vplmFilter
	 * @return JsonArrayBuilder
	 * @throws FrameworkException
	 */
	public JsonArrayBuilder getManufacturingPlanHierarchyArrayBuilder(
	        Context context, boolean getAttributes, String vplmFilter)
	        throws FrameworkException {

		ConfigTrace.TraceIn(_loggerName,
		        "getManufacturingPlanHierarchyArrayBuilder");
		// The factory result is discarded; the builders below come from the static Json methods.
		Json.createBuilderFactory(null);
		JsonArrayBuilder hierarchyArray = null;
		try {
			long timestampStart = System.currentTimeMillis();

			String SELECT_ATTRIBUTE_TITLE = "attribute["
			        + PropertyUtil.getSchemaProperty(context,
			                "attribute_Title")
			        + "]";

			// These settings live on the instance and every call overwrites them, so two calls on
			// one Model must not run at the same time.
			_bDicoGetAttributes = getAttributes;
			_bDicoGetImageUrl = false;
			_sbDicoRequestUrl = new StringBuffer();
			_bDicoGetNonFrozen = true;
			_selectedPIDList = null;

			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
			        + PropertyUtil
			                .getSchemaProperty(
			                        context,
			                        "attribute_MarketingName")
			        + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute["
			        + PropertyUtil.getSchemaProperty(context,
			                "attribute_Title") + "]";

			// add all requested fields to define a manufacturing plan in
			// dico here...
			StringList objectSelects = new StringList();

			objectSelects.add("name");
			objectSelects
			        .add("revision");
			objectSelects.add("id");

			objectSelects
			        .add("physicalid");
			objectSelects.add("current");
			objectSelects.add(SELECT_ATTRIBUTE_TITLE);
			objectSelects.add("type");
			objectSelects.add("policy");
			objectSelects.add("originated");

			StringList relationshipSelects = new StringList();

			_getDico_Type = "Manufacturing Plan";

			MapList mapListHierarchy = getManufacturingPlanHierarchy(context,
			        objectSelects, relationshipSelects);

			// Each step is timed separately; the last trace reports the total from timestampStart.
			_log.trace(
			        "getManufacturingPlanHierarchy - execution time= {}",
			        (System.currentTimeMillis() - timestampStart));

			long timestampEstablish = System.currentTimeMillis();
			List<Map> mapListObj = establishMultiObjectHierarchicalStructure(
			        context, mapListHierarchy, vplmFilter);
			_log.trace(
			        "establishMultiObjectHierarchicalStructure - execution time= {}",
			        (System.currentTimeMillis() - timestampEstablish));
			_log.trace("establishMultiObjectHierarchicalStructure: {}",
			        mapListObj);
			long timestampGenerate = System.currentTimeMillis();
			hierarchyArray = generateMultiHierarchicalStructureObjectInJson(
			        context, mapListObj);
			_log.trace(
			        "generateMultiHierarchicalStructureObjectInJson - execution time= {}",
			        (System.currentTimeMillis() - timestampGenerate));

			_log.trace(
			        "getManufacturingPlanHierarchyArrayBuilder - execution time= {}",
			        (System.currentTimeMillis() - timestampStart));

		} catch (Exception e) {
			// The stack is printed here, then the original exception is wrapped, so the cause
			// stays attached.
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return hierarchyArray;
	}

	/**
	 * Get manufacturing plan hierarchy for a model in Json format
	 * 
	 * @param context
	 * @param getAttributes
	 *            if true return the manufacturing plan object attributes
	 * @param vplmFilter
	 * @return String
	 * @throws FrameworkException
	 */
	public String getManufacturingPlanHierarchyArray(Context context,
	        boolean getAttributes, String vplmFilter) throws FrameworkException {

		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchyArray");
		String hierarchy = "";

		try {
			long timestampStart = System.currentTimeMillis();

			String SELECT_ATTRIBUTE_TITLE = "attribute["
			        + PropertyUtil.getSchemaProperty(context,
			                "attribute_Title")
			        + "]";

			// Same per-call reset as in getManufacturingPlanHierarchyArrayBuilder, so both methods
			// return the same object selection.
			_bDicoGetAttributes = getAttributes;
			_bDicoGetImageUrl = false;
			_sbDicoRequestUrl = new StringBuffer();
			_bDicoGetNonFrozen = true;
			_selectedPIDList = null;

			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
			        + PropertyUtil
			                .getSchemaProperty(
			                        context,
			                        "attribute_MarketingName")
			        + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute["
			        + PropertyUtil.getSchemaProperty(context,
			                "attribute_Title") + "]";

			StringList objectSelects = new StringList();

			objectSelects.add("name");
			objectSelects
			        .add("revision");
			objectSelects.add("id");

			objectSelects
			        .add("physicalid");
			objectSelects.add("current");
			objectSelects.add(SELECT_ATTRIBUTE_TITLE);
			objectSelects.add("type");
			objectSelects.add("policy");
			objectSelects.add("originated");

			StringList relationshipSelects = new StringList();

			_getDico_Type = "Manufacturing Plan";

			MapList mapListHierarchy = getManufacturingPlanHierarchy(context,
			        objectSelects, relationshipSelects);

			_log.trace(
			        "getManufacturingPlanHierarchy - execution time= {}",
			        (System.currentTimeMillis() - timestampStart));

			long timestampEstablish = System.currentTimeMillis();
			// This variant builds the JSON text directly instead of going through a List<Map> and
			// a JsonArrayBuilder.
			hierarchy = establishMultiObjectHierarchicalStructure2(context,
			        mapListHierarchy, vplmFilter);
			_log.trace("establishMultiObjectHierarchicalStructure2 - execution time= "
			        + (System.currentTimeMillis() - timestampEstablish));
			_log.trace(
			        "getManufacturingPlanHierarchyArray - execution time= {}",
			        (System.currentTimeMillis() - timestampStart));

		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		// An empty result is returned as the JSON text "[]", so callers always get a parseable
		// array.
		return (hierarchy.length() < 1) ? "[]" : hierarchy;
	}

	/**
	 * Get Manufacturing Plan Hierarchy
	 * 
	 * @param context
	 * @param objectSelectList
	 * @param relSelectList
	 * @return
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	public MapList getManufacturingPlanHierarchy(Context context,
	        StringList objectSelectList, StringList relSelectList)
	        throws FrameworkException {

		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchy");

		MapList mapList = new MapList();

		try {
			String relationshipSeriesMaster = PropertyUtil.getSchemaProperty(
			        context, "relationship_SeriesMaster");
			String relManagedRoot = PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot");
			String relMainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String relDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");

			String type_ManufacturingPlan = PropertyUtil.getSchemaProperty(
			        context, "type_ManufacturingPlan");

			String SELECT_TO_SERIES_MASTER_ID = "to["
			        + relationshipSeriesMaster + "].from.id";

			StringBuffer sbRelTypes = new StringBuffer();
			sbRelTypes.append(relManagedRoot);
			sbRelTypes.append(",");
			sbRelTypes.append(relMainDerived);
			sbRelTypes.append(",");
			sbRelTypes.append(relDerived);

			StringBuffer sbObjectTYpes = new StringBuffer(
			        type_ManufacturingPlan);

			// The starting object is this model, whose id comes from getId.
			DomainObject model = DomainObject.newInstance(context, getId(context));

			String seriesMasterId = model.getInfo(context,
			        SELECT_TO_SERIES_MASTER_ID);

			// A model with no Series Master gets an empty MapList, not null, so callers can always
			// call size().
			if (!isNullOrEmpty(seriesMasterId)) {

				DomainObject seriesMaster = DomainObject.newInstance(context,
				        seriesMasterId);
				// Null or empty select lists are replaced by the basic selects, so the expansion
				// always returns some fields.
				if (objectSelectList == null || objectSelectList.size() == 0) {
					objectSelectList = getBasicObjectSelects(context);
				}
				if (relSelectList == null || relSelectList.size() == 0) {
					relSelectList = getBasicRelSelects(context);
				}

				// Expand the series master to its manufacturing plans
				mapList = seriesMaster.getRelatedObjects(context,
				        sbRelTypes.toString(), sbObjectTYpes.toString(),
				        objectSelectList, relSelectList, false, true,
				        (short) 0, "", "", 0);

			}
		} catch (Exception e) {

			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(_loggerName);
		return mapList;

	}

	/**
	 * Get the model milestone tracks in Json format
	 * 
	 * @param context
	 * @param getAttributes
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public JsonArrayBuilder constructJSONForMilestones(Context context,
	        boolean getAttributes) throws Exception {

		ConfigTrace.TraceIn(_loggerName, "constructJSONForMilestones");

		JsonArrayBuilder obj = Json.createArrayBuilder();

		try {

			boolean _withHolderData = true;
			boolean _withoutCompleteData = true;

			String discipline_Engineering = "Engineering";
			String discipline_Manufacturing = "Manufacturing";

			String keyDiscipline = "discipline";
			String keySequence = "sequence";

			StringList discipline = new StringList();
			discipline.add(discipline_Engineering);
			discipline.add(discipline_Manufacturing);

			StringList objectSelects = new StringList();
			StringList relSelectList = new StringList();

			// Get milestones
			MapList milestoneTracks = getModelMilestoneTracks(context,
			        discipline, objectSelects, relSelectList, _withHolderData,
			        _withoutCompleteData);

			int nbTracks = milestoneTracks.size();
			for (int i = 0; i < nbTracks; i++) {

				Map<String, Object> milestoneTrackMap = (Map<String, Object>) milestoneTracks
				        .get(i);

				Set connList = milestoneTrackMap.keySet();

				JsonObjectBuilder trackJson = Json.createObjectBuilder();

				// Each track map has exactly one key, the discipline name, so trackJson gets a
				// single discipline and sequence pair.
				for (Iterator<String> iter = connList.iterator(); iter
				        .hasNext();) {

					String discp = iter.next();

					trackJson.add(keyDiscipline, discp);

					JsonArrayBuilder milestoneJson = Json.createArrayBuilder();

					// The first entry can be the holder itself, because withHolderData is passed
					// as true.
					MapList milesList = (MapList) milestoneTrackMap.get(discp);

					for (int j = 0; j < milesList.size(); j++) {

						Map<String, String> sdlMap = (Map<String, String>) milesList
						        .get(j);

						// Only entries reached through the ConfigurationItem relationship become
						// milestones; other entries, such as the holder, are skipped.
						if (sdlMap.containsKey("name[connection]")
						        && null != sdlMap
						                .get("name[connection]")
						        && !"".equals(sdlMap
						                .get("name[connection]"))
						        && PropertyUtil
						                .getSchemaProperty(
						                        context,
						                        "relationship_ConfigurationItem")
						                .equals(
						                        sdlMap.get("name[connection]"))) {

							JsonObjectBuilder miles = Json.createObjectBuilder();

							String type = (String) sdlMap.get("type");
							String symb_type = getsymbolicNameWithoutPrefix(
							        context, "type", type);

							String policy = (String) sdlMap.get("policy");
							String current = (String) sdlMap.get("current");

							// Resource keys use underscores for spaces. For example, policy "My
							// Policy" in state "In Work" gives
							// "emxFramework.State.My_Policy.In_Work".
							String nls_state = "emxFramework.State." + policy
							        + "." + current;
							nls_state = nls_state.replace(" ", "_");
							String nls_state_txt = EnoviaResourceBundle
							        .getProperty(context, "Framework",
							                nls_state,
							                context.getSession().getLanguage());

							String nls_type = "emxFramework.Type." + type;
							nls_type = nls_type.replace(" ", "_");
							String nls_type_txt = EnoviaResourceBundle
							        .getProperty(context, "Framework",
							                nls_type,
							                context.getSession().getLanguage());

							miles.add("type", symb_type)
							        .add("name",
							                (String) sdlMap
							                        .get("name"))
							        .add("date",
							                (String) sdlMap
							                        .get("attribute["
							                                + PropertyUtil
							                                        .getSchemaProperty(
							                                                context,
							                                                "attribute_MilestoneDate")
							                                + "]"))
							        .add("id",
							                "pid:"
							                        + (String) sdlMap
							                                .get("physicalid"))
							        .add("type_NLS", nls_type_txt)
							        .add("current_NLS", nls_state_txt);

							// parentPhyId is set only on milestones annotated by
							// getModelMilestoneTracks, which points at the holder's physical id.
							if (sdlMap.containsKey("parentPhyId"))
								miles.add(
								        "parentId",
								        "pid:"
								                + (String) sdlMap
								                        .get("parentPhyId"));

							if (sdlMap.containsKey("current"))
								miles.add(
								        "current",
								        (String) sdlMap
								                .get("current"));

							// The "attributes" key is always present; it holds an empty object
							// when attributes are not requested.
							if (getAttributes) {
								JsonObjectBuilder attributeJson = createAttributeArrayJson(
								        context,
								        DomainObject
								                .newInstance(
								                        context,
								                        (String) sdlMap
								                                .get("id"))
								                .getAttributeMap(context, false));
								miles.add("attributes", attributeJson);
							} else {
								miles.add("attributes",
								        Json.createObjectBuilder());
							}
							milestoneJson.add(miles);
						}
					}
					trackJson.add(keySequence, milestoneJson);
				}
				obj.add(trackJson);
			}

		} catch (Exception e) {

			e.printStackTrace();
			throw new FrameworkException();
		}

		ConfigTrace.TraceOut(_loggerName);
		return obj;

	}

	/**
	 * Get Milestones
	 * 
	 * @param context
	 * @param discipline
	 * @param objectSelectList
	 * @param relSelectList
	 * @param withHolderData
	 * @param withoutCompleteState
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public MapList getModelMilestoneTracks(Context context,
	        StringList discipline, StringList objectSelectList,
	        StringList relSelectList, boolean withHolderData,
	        boolean withoutCompleteState) throws Exception {

		// return for all milestones for milestone holder
		MapList milestoneTracks = new MapList();

		// The caller's lists are appended to below, so a list passed in comes back with the
		// milestone selects added.
		if (objectSelectList == null || objectSelectList.size() == 0) {
			objectSelectList = getBasicObjectSelects(context);
		}
		if (relSelectList == null || relSelectList.size() == 0) {
			relSelectList = getBasicRelSelects(context);
		}

		try {

			ContextUtil.startTransaction(context, false);

			String SEL_ATT_MILESTONEDISCIPLINE = PropertyUtil.getSchemaProperty(
			        context, "attribute_MilestoneDiscipline");

			// Selects
			String attr_Milestonediscipline = "attribute["
			        + SEL_ATT_MILESTONEDISCIPLINE + "]";
			String attr_Milestonedate = "attribute["
			        + PropertyUtil.getSchemaProperty(context,
			                "attribute_MilestoneDate") + "]";
			// These selects are required later: discipline keys the track map, and current and
			// policy build the NLS state label.
			objectSelectList.add(attr_Milestonediscipline);
			objectSelectList.add(attr_Milestonedate);
			objectSelectList.add("current");
			objectSelectList.add("policy");

			StringBuffer sbWhat = new StringBuffer(50);
			// Disciplines are joined with OR. For Engineering and Manufacturing this gives
			// "attribute[D]==Engineering || attribute[D]==Manufacturing", where D is the
			// discipline attribute name. A null or empty list leaves no filter.
			if (discipline != null && discipline.size() > 0) {
				for (int k = 0; k < discipline.size(); k++) {

					if (sbWhat.toString().length() > 0) {
						sbWhat.append(" || ");
					}

					sbWhat.append(attr_Milestonediscipline);
					sbWhat.append("==");
					sbWhat.append((String) discipline.get(k));

				}
			}
			String whereCondition = sbWhat.toString();
			String relConfigurationCriteria = PropertyUtil.getSchemaProperty(
			        context, "relationship_ConfigurationCriteria");
			String relConfigurationItem = PropertyUtil.getSchemaProperty(
			        context, "relationship_ConfigurationItem");
			String relFirstConfigItem = PropertyUtil.getSchemaProperty(context,
					"relationship_FirstConfigurationItem");
			String type_MilestoneHolder = PropertyUtil.getSchemaProperty(
			        context, "type_MilestoneHolder");
			String type_Milestone = PropertyUtil.getSchemaProperty(context,
					"type_Milestone");

			StringBuffer sbRelTypes = new StringBuffer(
			        relConfigurationCriteria);
			sbRelTypes.append(",");
			sbRelTypes.append(relConfigurationItem);
			StringBuffer sbObjectTypes = new StringBuffer(type_MilestoneHolder);
			sbObjectTypes.append(",");
			sbObjectTypes.append(type_Milestone);

			// Only one level of ConfigurationCriteria is expanded from this object, and only
			// Milestone Holders are kept.
			MapList mlResultsLevel1 = getRelatedObjects(context,
			        relConfigurationCriteria,
			        type_MilestoneHolder, // object pattern
			        objectSelectList, relSelectList, false, true, (short) 1,
			        whereCondition, "", 0);

			if (mlResultsLevel1 != null && mlResultsLevel1.size() > 0) {

				// The Complete state name is resolved through the Project Task policy and used in
				// a where clause on current.
				String completeStateName = PropertyUtil.getSchemaProperty(
				        context, "policy",
				        PropertyUtil.getSchemaProperty(context, "policy_ProjectTask"),
				        "state_Complete");

				// Filter out completed milestones
				String whereMILESTONE = "(current != \"" + completeStateName
				        + "\")";
				// The "not Complete" filter is applied only when withoutCompleteState is false;
				// when it is true, every milestone is returned.
				if (withoutCompleteState) {
					whereMILESTONE = "";
				}

				for (int i = 0; i < mlResultsLevel1.size(); i++) {

					Map<String, String> holderEngi = (Map<String, String>) mlResultsLevel1
					        .get(i);

					String disciplineName = (String) holderEngi
					        .get(attr_Milestonediscipline);

					DomainObject dobMilestoneHolder = DomainObject.newInstance(
					        context, (String) holderEngi.get("id"));

					MapList milestones = dobMilestoneHolder.getRelatedObjects(
					        context,
					        relConfigurationItem,
					        type_Milestone, // object pattern
					        objectSelectList, relSelectList, false, true,
					        (short) 1, whereMILESTONE, "", 0);

					// A null expansion is treated as an empty track, so the holder can still be
					// added below.
					if (milestones == null) {
						milestones = new MapList();
					}

					int index = -1;

					// The scan stops at the first FirstConfigurationItem entry. Entries after it
					// are not given the discipline, parentPhyId or current.
					for (int j = 0; j < milestones.size(); j++) {
						Map<String, String> milestoneMap = (Map<String, String>) milestones
						        .get(j);
						String relName = milestoneMap
						        .get("relationship");
						if (relFirstConfigItem.equals(relName)) {
							index = j;
							break;
						}
						milestoneMap
						        .put(SEL_ATT_MILESTONEDISCIPLINE, disciplineName);
						if (holderEngi
						        .containsKey("physicalid")) {
							milestoneMap.put(
							        "parentPhyId",
							        (String) holderEngi
							                .get("physicalid"));
						}

						if (holderEngi.containsKey("current")) {
							milestoneMap
							        .put("current",
							                (String) milestoneMap
							                        .get("current"));
						}
					}

					// The first-configuration-item entry is taken out of the list; reordering runs
					// only when more than one milestone remains.
					if (index >= 0) {

						Map<String, String> firstMilestoneMap = (Map<String, String>) milestones
						        .remove(index);
						if (milestones.size() > 1) {
							milestones = reorderMilestoneList(context,
							        milestones, firstMilestoneMap);
						}
					}

					Map<String, Object> sdlMap = new HashMap<String, Object>();

					if (withHolderData) {
						// The holder goes at index 0, ahead of the ordered milestones, so readers
						// of the track must expect it first.
						milestones.add(0, holderEngi);
					}

					// Each track is a single-entry map from discipline name to its list; two
					// holders with the same discipline make two separate tracks.
					sdlMap.put(disciplineName, milestones);
					milestoneTracks.add(sdlMap);
				}
			}

			// The transaction opened above is committed on success; on failure it is aborted and
			// only the message is rethrown.
			ContextUtil.commitTransaction(context);

		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new Exception(e.getMessage());
		}

		return milestoneTracks;
	}

	/**
	 * Reorder Milestone List
	 * 
	 * @param context
	 * @param milestones
	 * @param firstMilestone
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private MapList reorderMilestoneList(Context context, MapList milestones,
	        Map firstMilestone) throws Exception {

		// With no first milestone, the list is returned in its original order.
		if (firstMilestone == null || firstMilestone.size() < 1) {
			return milestones;
		}

		MapList orderedMilestoneList = new MapList();
		MapList temMilestoneList = new MapList();

		StringList selectStmt = new StringList(1);
		selectStmt.add("id");

		String milestoneId = (String) firstMilestone.get("id");

		DomainObject milestone = DomainObject.newInstance(context, milestoneId);

		String relDependency = PropertyUtil.getSchemaProperty(context,
				"relationship_Dependency");
		String type_Milestone = PropertyUtil.getSchemaProperty(context,
				"type_Milestone");

		// Dependency is followed on the to side through all levels, selecting only ids, to get the
		// chain of dependent milestones.
		MapList dependentMilestoneList = milestone.getRelatedObjects(context,
		        relDependency,
		        type_Milestone, // object pattern
		        selectStmt, null, true, false, (short) 0, "", "", 0);

		int nbMilestones = dependentMilestoneList.size();

		int index = -1;
		for (int i = 0; i < nbMilestones; i++) {

			Map<String, String> theFirstMilestoneMap = (Map<String, String>) dependentMilestoneList
			        .get(i);
			String theFirstMilestoneid = (String) theFirstMilestoneMap
			        .get("id");

			// Each dependent milestone is matched against the track by id. Milestones outside the
			// dependency chain are not copied into the result.
			for (int j = 0; j < milestones.size(); j++) {

				Map<String, String> milestoneMap = (Map<String, String>) milestones
				        .get(j);
				String milestoneMapId = (String) milestoneMap
				        .get("id");

				if (theFirstMilestoneid.equals(milestoneMapId)) {
					orderedMilestoneList.add(milestoneMap);
					break;
				}
				// index is set only when the first milestone's id is seen before a match ends the
				// scan of that row.
				if (milestoneId.equals(milestoneMapId)) {
					index = j;
				}
			}
		}

		// The head of the ordered list is the first milestone if it was found; otherwise it is the
		// last element of the input.
		if (index < 0) {
			orderedMilestoneList.add(0, milestones.get(milestones.size() - 1));
		} else {
			orderedMilestoneList.add(0, milestones.get(index));
		}

		// remove duplicates, keeping the dependency order
		for (int k = 0; k < orderedMilestoneList.size(); k++) {
			Map<String, String> orderedMilestone = (Map<String, String>) orderedMilestoneList
			        .get(k);
			// contains uses Map equality, so entries with identical contents collapse to one, and
			// the first occurrence keeps its place.
			if (!temMilestoneList.contains(orderedMilestone)) {
				temMilestoneList.add(orderedMilestone);
			}
		}

		return temMilestoneList;
	}

	/**
	 * Get the RVDs in Json format
	 * 
	 * @param context
	 * @param vplmFilter
	 * @param getAttributes
	 * @return JsonArrayBuilder
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public JsonArrayBuilder constructJSONForRVDs(Context context,
	        String vplmFilter, boolean getAttributes) throws Exception {

		ConfigTrace.TraceIn(_loggerName, "constructJSONForRVDs");

		JsonArrayBuilder obj = Json.createArrayBuilder();

		// add displayName query
		String displayNameAttr = "attribute["
		        + PropertyUtil.getSchemaProperty(context,
		                "attribute_DisplayName") + "]";

		String keyDisplayName = "displayName";

		try {

			StringList objectSelects = new StringList();
			objectSelects.add("physicalid");
			objectSelects.add("id");
			objectSelects.add("name");
			objectSelects.add("type");
			objectSelects.add(displayNameAttr);

			MapList rvdsList = getRVDs(context, objectSelects, new StringList(),
			        vplmFilter);

			int nbRvds = rvdsList.size();
			for (int i = 0; i < nbRvds; i++) {

				JsonObjectBuilder attributeJson = Json.createObjectBuilder();
				JsonObjectBuilder item = Json.createObjectBuilder();
				Map<String, String> rvd = (Map<String, String>) rvdsList.get(i);
				String id = (String) rvd.get("physicalid");
				item.add("id", "pid:" + id);
				item.add("name", (String) rvd.get("name"));
				item.add("type", (String) rvd.get("type"));
				item.add(keyDisplayName, (String) rvd.get(displayNameAttr));

				// As with milestones, "attributes" is always present and stays empty unless
				// requested.
				if (getAttributes) {
					attributeJson = createAttributeArrayJson(context,
					        DomainObject.newInstance(context, id)
					                .getAttributeMap(context));
				}
				item.add("attributes", attributeJson);
				obj.add(item);
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(_loggerName);

		return obj;

	}

	/**
	 * Get the configuration rules in Json format
	 * 
	 * @param context
	 * @param withAttributes
	 * @param cfgRuleFilter
	 * @param vplmFilter
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public JsonArrayBuilder getConfigurationRulesInJson(Context context,
	        String withAttributes, String cfgRuleFilter, String vplmFilter)
	        throws Exception {
		ConfigTrace.TraceIn(_loggerName, "getConfigurationRulesInJson");
		String SELECT_ATTRIBUTE_LAYOUTDATA = PropertyUtil.getSchemaProperty(
		        context, "attribute_LayoutData");

		StringList objectSelects = new StringList();
		objectSelects.add("id");
		objectSelects.add("name");
		objectSelects.add("type");
		objectSelects.add("revision");
		objectSelects.add("current");
		objectSelects.add("physicalid");
		objectSelects.add("originated");
		objectSelects.add("policy");

		JsonArrayBuilder jsonArray = Json.createArrayBuilder();

		try {
			// Rules are read inside a transaction that is aborted on any failure.
			ContextUtil.startTransaction(context, false);

			StringList relationshipSelects = new StringList();
			// "id" is added a second time here; it is already in objectSelects above.
			objectSelects.add("id");

			objectSelects.add("physicalid[connection]");

			String POLICY_STATE_OBSOLETE = PropertyUtil.getSchemaProperty(
			        context, "policy",
			        PropertyUtil.getSchemaProperty(context, "policy_ConfigurationRule"),
			        "state_Obsolete");

			// This builds "(current != X)", where X is the Obsolete state of the Configuration
			// Rule policy, so obsolete rules are skipped.
			StringBuffer sbSimpleFilter = new StringBuffer();
			sbSimpleFilter.append("(current != ");
			sbSimpleFilter.append(POLICY_STATE_OBSOLETE).append(")");
			String simpleFilter = sbSimpleFilter.toString();

			MapList listCfgRules = getCfgRules(context, objectSelects,
			        relationshipSelects, cfgRuleFilter, simpleFilter, vplmFilter);

			int nbCfgRules = listCfgRules.size();

			for (int i = 0; i < nbCfgRules; i++) {
				JsonObjectBuilder objectCfgRule = Json.createObjectBuilder();
				JsonObjectBuilder objectAttributes = Json.createObjectBuilder();

				Map<String, String> cfgRule = (Map<String, String>) listCfgRules
				        .get(i);

				DomainObject cfgRuleObj = DomainObject.newInstance(context,
				        (String) cfgRule.get("id"));

				String current = (String) cfgRule.get("current");
				String type = (String) cfgRule.get("type");
				String originated = (String) cfgRule
				        .get("originated");
				String name = (String) cfgRule.get("name");
				String revision = (String) cfgRule
				        .get("revision");
				String physicalId = (String) cfgRule
				        .get("physicalid");

				new ConfigurationRule(physicalId);

				// Ids are sent as "pid:" plus the physical id, matching the other browse outputs.
				String id = "pid:" + physicalId;
				String symb_type = FrameworkUtil.getAliasForAdmin(context,
				        "type", type, true);
				// The alias prefix up to the first underscore is cut off. For example, "type_Foo"
				// becomes "Foo"; an alias with no underscore is kept whole, because indexOf
				// returns -1.
				symb_type = symb_type.substring(symb_type.indexOf("_") + 1,
				        symb_type.length());
				// cestamp is always "0" in this output.
				String cestamp = "0";

				// if attribute
				if ("1".equalsIgnoreCase(withAttributes)) {
					Map<String, String> attributeMap = cfgRuleObj
					        .getAttributeMap(context);
					// LayoutData is read from the second attribute map, keyed by the resolved
					// attribute name, and added to the attribute object.
					Map<String, String> table = cfgRuleObj.getAttributeMap(
					        context, true);

					String layoutData = (String) table
					        .get(SELECT_ATTRIBUTE_LAYOUTDATA);

					objectAttributes = createAttributeArrayJson(context,
					        attributeMap);
					objectAttributes.add("LayoutData", layoutData);
				}

				objectCfgRule.add("id", id) // 0.1 id
				        .add("cestamp", cestamp) // 0.2 cestamp
				        .add("current", current) // 1.1 current
				        .add("type", symb_type) // 1.2 type
				        .add("name", name) // 1.3 name
				        .add("revision", revision) // 1.4 revision
				        .add("originated",
				                BrowseServiceCommon.formatDate(context,
				                        originated)); // 1.5 originated

				String policy = (String) cfgRule.get("policy");

				String nls_state = "emxFramework.State." + policy + "."
				        + current;
				nls_state = nls_state.replace(" ", "_");
				String nls_state_txt = EnoviaResourceBundle.getProperty(
				        context, "Framework", nls_state,
				        context.getSession().getLanguage());

				String nls_type = "emxFramework.Type." + type;
				nls_type = nls_type.replace(" ", "_");
				String nls_type_txt = EnoviaResourceBundle.getProperty(context,
				        "Framework", nls_type, context.getSession()
				                .getLanguage());

				objectCfgRule.add("type_NLS", nls_type_txt);
				objectCfgRule.add("current_NLS", nls_state_txt);

				// Unlike RVDs and milestones, the "attributes" key is left out entirely when
				// attributes are not requested.
				if ("1".equalsIgnoreCase(withAttributes)) {
					objectCfgRule.add("attributes", objectAttributes);
				}
				jsonArray.add(objectCfgRule);
			}

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			e.printStackTrace();
			throw new FrameworkException(e.getMessage());
		}

		ConfigTrace.TraceOut(_loggerName);
		return jsonArray;
	}

}
