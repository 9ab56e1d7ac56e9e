package com.lanvebex.enovia.cfggovbrowseservice;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Model extends BrowseServiceCommon
{

    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
    private final String _loggerName = this.getClass().getName();

    // input parameters for dico query
    private List<String>    _selectedPIDList    = null; // list of selected PID
    private boolean            _bDicoGetAttributes        = false; // indicates if attributes must be retrieved
    private boolean            _bDicoGetImageUrl        = false; // indicates if images must be retrieved
    private StringBuffer    _sbDicoRequestUrl     = null; // used to store request part for this query
    private boolean            _bDicoGetNonFrozen  = false; // indicates if non frozen dico definition must be retrieved
    private String          _SELECT_ATTRIBUTE_MARKETING_NAME = "";
    private String          _SELECT_ATTRIBUTE_TITLE = "";
    private String          _getDico_Type = "";

    /**
     * Generate the hierarchy of the manufacturing, return a JSON string.
     *
     * @param context the eMatrix context
     * @param withAttributes includes attributes if true
     * @return JSON string of manufacturing plan hierarchy or "{}" if the structure is empty
     * @throws FrameworkException exception
     */
    public String getManufacturingPlanHierarchicalStructure(Context context, boolean withAttributes) throws FrameworkException
    {
        ConfigTrace.TraceIn(_loggerName,"getManufacturingPlanHierarchicalStructure");
        String result = "";
        try {
            long start = System.currentTimeMillis();

            final String SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            // Dico request syntax
            _bDicoGetAttributes = withAttributes;
            _bDicoGetImageUrl         = false;
            // The Dico request state lives in instance fields, and every public entry point resets
            // it here before querying.
            _sbDicoRequestUrl = new StringBuffer();
            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList objectSelects = new StringList();
            objectSelects.add("name");
            objectSelects.add("revision");
            objectSelects.add("id");
            objectSelects.add("physicalid");
            objectSelects.add("current");
            objectSelects.add(SELECT_ATTRIBUTE_TITLE);
            objectSelects.add("type");
            objectSelects.add("policy");
            objectSelects.add("originated");
            objectSelects.add("description");

            StringList relSelects = new StringList();
            _getDico_Type = "Manufacturing Plan";

            MapList mfgPlanHierarchy = getManufacturingPlanHierarchy(context, objectSelects, relSelects);
            _log.trace("getManufacturingPlanHierarchy - execution time= {}", (System.currentTimeMillis() - start));

            long start2 = System.currentTimeMillis();
            result = establishObjectHierarchicalStructure(context, mfgPlanHierarchy);
            _log.trace("generateHierarchicalStructureObjectInJson - execution time= {}", (System.currentTimeMillis() - start2));

            _log.trace("getManufacturingPlanHierarchyObjectBuilder - execution time= {}", (System.currentTimeMillis() - start));

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        // An empty hierarchy string is returned as "{}", so callers always receive a parseable
        // JSON object.
        return (result.length() < 1) ? "{}" : result;
    }

    public JsonArrayBuilder getManufacturingPlanHierarchyArrayBuilder(Context context, boolean withAttributes, String sMode) throws FrameworkException
    {
        ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchyArrayBuilder");


        JsonArrayBuilder arrayBuilder = null;
        Json.createBuilderFactory(null);

        try {
            long begin = System.currentTimeMillis();

            final String SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            _bDicoGetAttributes = withAttributes;
            _bDicoGetImageUrl = false;
            _sbDicoRequestUrl = new StringBuffer();
            // Unlike the single-structure variant, the array variants ask for non-frozen
            // definitions and clear any previously selected PIDs.
            _bDicoGetNonFrozen = true;
            _selectedPIDList = null;
            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList objectSelects = new StringList();
            objectSelects.add("name");
            objectSelects.add("revision");
            objectSelects.add("id");
            objectSelects.add("physicalid");
            objectSelects.add("current");
            objectSelects.add(SELECT_ATTRIBUTE_TITLE);
            objectSelects.add("type");
            objectSelects.add("policy");
            objectSelects.add("originated");
            objectSelects.add("description");

            StringList relSelects = new StringList();
            _getDico_Type = "Manufacturing Plan";

            MapList mfgPlanHierarchy = getManufacturingPlanHierarchy(context, objectSelects, relSelects);
            _log.trace("getManufacturingPlanHierarchy - execution time= {}", (System.currentTimeMillis() - begin));

            long beginStructure = System.currentTimeMillis();

            List<Map> result = establishMultiObjectHierarchicalStructure(context, mfgPlanHierarchy, sMode);
            _log.trace("establishMultiObjectHierarchicalStructure - execution time= {}", (System.currentTimeMillis() - beginStructure));
            _log.trace("establishMultiObjectHierarchicalStructure: {}", result);

            long beginJson = System.currentTimeMillis();
            arrayBuilder = generateMultiHierarchicalStructureObjectInJson(context, result);
            _log.trace("generateMultiHierarchicalStructureObjectInJson - execution time= {}", (System.currentTimeMillis() - beginJson));
            _log.trace("getManufacturingPlanHierarchyArrayBuilder - execution time= {}", (System.currentTimeMillis() - begin));
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return arrayBuilder;
    }

    public String getManufacturingPlanHierarchyArray(Context context, boolean withAttributes, String sMode) throws FrameworkException
    {
        ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchyArray");
        
        String result = "";

        try {
            long begin = System.currentTimeMillis();

            final String SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            _bDicoGetAttributes = withAttributes;
            _bDicoGetImageUrl = false;
            _sbDicoRequestUrl = new StringBuffer();
            _bDicoGetNonFrozen = true;
            _selectedPIDList = null;
            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList objectSelects = new StringList();
            objectSelects.add("name");
            objectSelects.add("revision");
            objectSelects.add("id");
            objectSelects.add("physicalid");
            objectSelects.add("current");
            objectSelects.add(SELECT_ATTRIBUTE_TITLE);
            objectSelects.add("type");
            objectSelects.add("policy");
            objectSelects.add("originated");
            objectSelects.add("description");

            StringList relSelects = new StringList();
            _getDico_Type = "Manufacturing Plan";

            MapList mfgPlanHierarchy = getManufacturingPlanHierarchy(context, objectSelects, relSelects);
            _log.trace("getManufacturingPlanHierarchy - execution time= {}", (System.currentTimeMillis() - begin));

            long beginStructure = System.currentTimeMillis();

            result = establishMultiObjectHierarchicalStructure2(context, mfgPlanHierarchy, sMode);
            _log.trace("establishMultiObjectHierarchicalStructure2 - execution time= " + (System.currentTimeMillis() - beginStructure));

            _log.trace("getManufacturingPlanHierarchyArray - execution time= {}", (System.currentTimeMillis() - begin));
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        // An empty result is returned as "[]", so callers of the array form always receive a
        // parseable JSON array.
        return (result.length() < 1) ? "[]" : result;
    }

    /**
     * Gets the Manufacturing Plan Hierarchy
     * @param context the eMatrix <code>Context</code> object
     * @param objectSelects Object StringList
     * @param relSelects Relationship StringList
     * @return a Maplist with Manufacturing Plan Hierarchy.
     * @throws FrameworkException
     */

    public MapList getManufacturingPlanHierarchy(Context context, StringList objectSelects, StringList relSelects) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchy");
        MapList mlMfgPlanHierarchy = new MapList();
        try{
            String SYMB_RELATIONSHIP_SEGMENT =  PropertyUtil.getSchemaProperty(context,"relationship_SeriesMaster");
            String SYMB_RELATIONSHIP_MANAGED 	 =  PropertyUtil.getSchemaProperty(context,"relationship_ManagedRoot");
            String SYMB_RELATIONSHIP_DERIVED_MAIN =  PropertyUtil.getSchemaProperty(context,"relationship_MainDerived");
            String SYMB_RELATIONSHIP_DERIVED_		 =  PropertyUtil.getSchemaProperty(context,"relationship_Derived");

            String SYMB_TYPE_MANUFACTURINGPLAN_CSV =  PropertyUtil.getSchemaProperty(context,"type_ManufacturingPlan");
            // The selectable resolves to the id of the object on the "from" end of the Series
            // Master connection pointing at this product revision. That object is the root of the
            // expansion.
            String sRelSelectMfgPlan = "to["+SYMB_RELATIONSHIP_SEGMENT+"].from.id";

            StringBuffer relationshipPattern = new StringBuffer(SYMB_RELATIONSHIP_MANAGED);
            relationshipPattern.append(",");
            relationshipPattern.append(SYMB_RELATIONSHIP_DERIVED_MAIN);
            relationshipPattern.append(",");
            relationshipPattern.append(SYMB_RELATIONSHIP_DERIVED_);

            StringBuffer typePattern = new StringBuffer(SYMB_TYPE_MANUFACTURINGPLAN_CSV);

            DomainObject objProductRev  = DomainObject.newInstance(context, getId(context));
            String sManufacturingPlanConnectId = objProductRev.getInfo(context, sRelSelectMfgPlan);

            // If the product revision has no Series Master connection, no expansion happens and an
            // empty MapList is returned, not null.
            if(!isNullOrEmpty(sManufacturingPlanConnectId)){
                DomainObject dmoManufacturingPlanConnectid = DomainObject.newInstance(context, sManufacturingPlanConnectId);
                // Empty or null select lists are replaced with the basic selects, so the expansion
                // always returns at least the base keys.
                if(objectSelects==null || objectSelects.size()==0){
                    objectSelects = getBasicObjectSelects(context);
                }

                if(relSelects==null || relSelects.size()==0){
                    relSelects = getBasicRelSelects(context);
                }
                boolean expandToRelation = false;
                boolean expandFromRelation=true;
                // Recurse level 0 expands every level. Only the "from" side is followed, over
                // Managed Root, Main Derived and Derived relationships, keeping Manufacturing Plan
                // objects only.
                mlMfgPlanHierarchy = dmoManufacturingPlanConnectid.getRelatedObjects(context,relationshipPattern.toString(),
                        typePattern.toString(),
                        objectSelects,
                        relSelects,
                        expandToRelation,
                        expandFromRelation,
                        (short) 0,
                        "",
                        "",0);

                ConfigTrace.Trace(_loggerName,"MfgPlanHierarchy="+mlMfgPlanHierarchy);
            }
        }catch(Exception e){
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return mlMfgPlanHierarchy;
    }

    /**
     * Gets a Json Array with the Model Milestones
     * @param context
     * @param withAttributes
     * @return
     * @throws Exception
     */
    public JsonArrayBuilder constructJSONForMilestones(	Context context, boolean withAttributes ) throws Exception
    {
        ConfigTrace.TraceIn(_loggerName,"constructJSONForMilestones");
        // Create a Builder for the main array
        JsonArrayBuilder mainArray = Json.createArrayBuilder();

        try{
            boolean includeRoot  = true;
            boolean ignoreFilter = true;
            String disciplineEngr = "Engineering";
            String disciplineMfg = "Manufacturing";
            String discipline = "discipline";
            String sequence   = "sequence";
            StringList slEngMfgDisciplines = new StringList();
            slEngMfgDisciplines.add(disciplineEngr);
            slEngMfgDisciplines.add(disciplineMfg);

            // The root holders are included and the state filter is ignored, so completed
            // milestones are listed too. The empty select lists fall back to the basic selects.
            MapList maplistOfTracks = getModelMilestoneTracks(context, slEngMfgDisciplines,new StringList(),new StringList(),includeRoot,ignoreFilter);

            int number_of_tracks = maplistOfTracks.size();

            for (int track = 0; track < number_of_tracks; track++)
            {
                Map trackSequence = (Map) maplistOfTracks.get(track);
                Set<String> setOfTypes = trackSequence.keySet();

                JsonObjectBuilder disciplineObjBuilder = Json.createObjectBuilder();

                // Each track map holds a single discipline key, so each discipline object receives
                // one "discipline" and one "sequence" entry.
                for (String trackDiscipline : setOfTypes)
                {
                    disciplineObjBuilder.add(discipline, trackDiscipline);
                    // Create another Builder and used it here where we create an array for each hierarchy item and include ops within the sub-hierarchy array.
                    JsonArrayBuilder arrayBuilderMilestones  = Json.createArrayBuilder();
                    MapList mapOfSeq = (MapList) trackSequence.get(trackDiscipline);

                    int sequenceSize = mapOfSeq.size();

                    for (int milestone = 0; milestone < sequenceSize; milestone++)
                    {
                        Map mapInSeq = (Map) mapOfSeq.get(milestone);

                        // Only entries connected through Configuration Item are emitted. The root
                        // holder, reached through Configuration Criteria, is skipped.
                        if(mapInSeq.containsKey("name[connection]"))
                        {
                            Object obj = mapInSeq.get("name[connection]");

                            if(null != obj && !"".equals(obj) && PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationItem").equals(obj)){
                                JsonObjectBuilder jObj  = Json.createObjectBuilder();
                                String obStrType = (String) mapInSeq.get("type");

                                String symbolicType = getsymbolicNameWithoutPrefix(context, "type", obStrType);
                                // Resource keys are built from the policy and state names, with
                                // every space turned into an underscore. For example, policy "A B"
                                // and state "C D" give "emxFramework.State.A_B.C_D".
                                String currentNLS = EnoviaResourceBundle.getProperty(context, "Framework", ("emxFramework.State."+(String) mapInSeq.get("policy")+"."+(String) mapInSeq.get("current")).replace(" ", "_"), context.getSession().getLanguage());
                                String typeNLS = EnoviaResourceBundle.getProperty(context, "Framework", ("emxFramework.Type." + obStrType).replace(" ", "_"), context.getSession().getLanguage());

                                jObj.add("type", symbolicType);
                                jObj.add("name", (String) mapInSeq.get("name"));
                                jObj.add("date", (String) mapInSeq.get("attribute["+PropertyUtil.getSchemaProperty(context,"attribute_MilestoneDate")+"]"));
                                // Ids are emitted as physical ids prefixed with "pid:". parentId
                                // uses the same prefix, taken from the holder's physical id.
                                jObj.add("id",   "pid:"+ (String) mapInSeq.get("physicalid"));
                                jObj.add("type_NLS",   typeNLS);
                                jObj.add("current_NLS",   currentNLS);
                                if( mapInSeq.containsKey("parentPhyId") ) {
                                    jObj.add("parentId",   "pid:"+(String) mapInSeq.get("parentPhyId"));
                                }
                                if(mapInSeq.containsKey("current")){
                                    jObj.add("current",   (String) mapInSeq.get("current"));
                                }

                                JsonObjectBuilder attributes = null;

                                if( withAttributes ) {
                                    DomainObject dom = DomainObject.newInstance(context, (String) mapInSeq.get("id"));
                                    // Without attributes an empty "attributes" object is still
                                    // written, so every milestone entry has the same keys.
                                    attributes = createAttributeArrayJson(context, dom.getAttributeMap(context, false));
                                } else {
                                    attributes = Json.createObjectBuilder();
                                }

                                jObj.add("attributes", attributes);

                                arrayBuilderMilestones.add(jObj);
                            }
                        }
                    }
                    disciplineObjBuilder.add(sequence,arrayBuilderMilestones);
                }
                mainArray.add(disciplineObjBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The new FrameworkException does not wrap the caught exception. Its details appear
            // only in the printed stack trace.
            throw new FrameworkException();
        }
        ConfigTrace.TraceOut(_loggerName);
        return mainArray;
    }

    public MapList getModelMilestoneTracks(Context context, StringList slDisciplines, StringList objectSelects, StringList relSelects, boolean bInclueRoot,boolean bIgnoreFilters)throws Exception
    {
        MapList mapOfMapList = new MapList();

        if(objectSelects==null || objectSelects.size()==0){
            objectSelects = getBasicObjectSelects(context);
        }
        if(relSelects==null || relSelects.size()==0){
            relSelects = getBasicRelSelects(context);
        }
        try
        {
            // The milestone reads run inside a transaction opened with update set to false. They
            // are committed on success and aborted on any exception.
            ContextUtil.startTransaction(context,false);
            {
                final String DISCIPLINE_ATTRIBUTE = PropertyUtil.getSchemaProperty(context,"attribute_MilestoneDiscipline");
                final String MILESTONE_DISCIPLINE_ATTRIBUTE = "attribute[" + DISCIPLINE_ATTRIBUTE + "]" ;
                final String MILESTONE_DATE_ATTRIBUTE = "attribute["+PropertyUtil.getSchemaProperty(context,"attribute_MilestoneDate")+"]";

                // These selects are appended to the list the caller passed in, or to the basic
                // list when that one was empty. The discipline and date values are read back from
                // each returned map further down.
                objectSelects.add(MILESTONE_DISCIPLINE_ATTRIBUTE);
                objectSelects.add(MILESTONE_DATE_ATTRIBUTE);
                objectSelects.add("current");
                objectSelects.add("policy");

                StringBuffer whereClause = new StringBuffer(50);

                // Disciplines are ORed into one where clause. For example, Engineering and
                // Manufacturing give "attribute[X]==Engineering || attribute[X]==Manufacturing",
                // where X is the discipline attribute name. An empty or null list leaves the
                // clause empty, so every holder is returned.
                if(slDisciplines != null && slDisciplines.size()>0){
                    for(int n=0; n<slDisciplines.size(); n++){
                        if(whereClause.toString().length()>0){
                            whereClause.append(" || ");
                        }

                        whereClause.append(MILESTONE_DISCIPLINE_ATTRIBUTE);
                        whereClause.append("==");
                        whereClause.append((String)slDisciplines.get(n));
                    }
                }

                final String SYMB_RELATIONSHIP_CONFIGCRITERIA =  PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationCriteria");
                final String SYMB_RELATIONSHIP_CONFIGITEM 	  =  PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationItem");
                final String SYMB_RELATIONSHIP_CONFIGITEM2 	  =  PropertyUtil.getSchemaProperty(context,"relationship_FirstConfigurationItem");
                final String SYMB_TYPE_MILESTONE_HOLDER       =  PropertyUtil.getSchemaProperty(context,"type_MilestoneHolder");
                final String SYMB_TYPE_MILESTONE              =  PropertyUtil.getSchemaProperty(context,"type_Milestone");

                StringBuffer relationshipPatternList = new StringBuffer(SYMB_RELATIONSHIP_CONFIGCRITERIA);
                relationshipPatternList.append(",");
                relationshipPatternList.append(SYMB_RELATIONSHIP_CONFIGITEM);

                StringBuffer typePattern = new StringBuffer(SYMB_TYPE_MILESTONE_HOLDER);
                typePattern.append(",");
                typePattern.append(SYMB_TYPE_MILESTONE);

                boolean getTo = false;
                boolean getFrom = true;

                // This reads one level, "from" side only: Configuration Criteria connections to
                // Milestone Holder objects that match the discipline clause.
                MapList milestonesMapList = getRelatedObjects(context,
                        SYMB_RELATIONSHIP_CONFIGCRITERIA,
                        SYMB_TYPE_MILESTONE_HOLDER,
                        objectSelects, relSelects, getTo, getFrom, (short)1,
                        whereClause.toString(),
                        "",0);

                if(milestonesMapList!=null && milestonesMapList.size()>0){
                    final String POLICY_PROJECT_TASK = PropertyUtil.getSchemaProperty(context,"policy_ProjectTask");
                    final String STATE_COMPLETE = PropertyUtil.getSchemaProperty( context, "policy", POLICY_PROJECT_TASK, "state_Complete");
                    final String WHERECLAUSE_FOR_RETRIEVE_MILESTONE ="(current != \""+ STATE_COMPLETE +"\")";
                    String stringRoot="";
                    // With bIgnoreFilters true every milestone is read. Otherwise milestones in
                    // the Complete state of the Project Task policy are excluded.
                    if(bIgnoreFilters){
                        stringRoot="";
                    }else{
                        stringRoot=WHERECLAUSE_FOR_RETRIEVE_MILESTONE;
                    }

                    // Milestone holders
                    for(int i = 0; i<milestonesMapList.size(); i++){
                        Map milestonePlan  = (Map)milestonesMapList.get(i);
                        String disciplineType = (String) milestonePlan.get(MILESTONE_DISCIPLINE_ATTRIBUTE);
                        DomainObject domObj = DomainObject.newInstance(context, (String) milestonePlan.get("id"));
                        // Each holder is expanded one level over Configuration Item connections to
                        // Milestone objects, using the state filter chosen above.
                        MapList relatedObjects = domObj.getRelatedObjects(context, SYMB_RELATIONSHIP_CONFIGITEM, SYMB_TYPE_MILESTONE,	objectSelects, relSelects, getTo, getFrom,	(short)1, stringRoot, "",0);

                        if(relatedObjects == null){
                            relatedObjects = new MapList();
                        }
                        int insertIndex = -1;

                        //Iterate the Maplist of Milestones.
                        for(int j = 0; j<relatedObjects.size(); j++){
                            Map map = (Map)relatedObjects.get(j);

                            //Get the index of the element to be inserted into the array.
                            if(SYMB_RELATIONSHIP_CONFIGITEM2.equals((String)map.get("relationship"))){
                                insertIndex = j;
                                break;
                            }

                            //Insert into map the discipline for each milestone
                            map.put(DISCIPLINE_ATTRIBUTE, disciplineType);
                            if(milestonePlan.containsKey("physicalid")){
                                map.put("parentPhyId", (String) milestonePlan.get("physicalid"));
                            }
                            if(milestonePlan.containsKey("current")){
                                map.put("current", (String) map.get("current"));
                            }
                        }

                        // The first milestone is taken out of the list. Reordering by dependency
                        // happens only when more than one milestone remains after the removal.
                        if(insertIndex >= 0){
                            Map first = (Map)relatedObjects.remove(insertIndex);
                            if(relatedObjects.size()> 1){
                                relatedObjects = reorderMilestoneList(context, relatedObjects, first);
                            }
                        }

                        Map<String, List> mapList = new HashMap();
                        // When requested, the holder map itself is placed at index 0, ahead of its
                        // milestones.
                        if(bInclueRoot){
                            relatedObjects.add(0, milestonePlan);
                        }
                        // Each entry of the result is a map with exactly one key, the holder's
                        // discipline value, mapped to that holder's ordered milestone list.
                        mapList.put(disciplineType, relatedObjects);
                        mapOfMapList.add(mapList);
                    }

                }
            }
            ContextUtil.commitTransaction(context);
        }
        catch(Exception exception)
        {
            ContextUtil.abortTransaction(context);
            // Only the message of the original exception is carried into the new Exception.
            throw new Exception(exception.getMessage());
        }

        return mapOfMapList;
    }

    /**
     * Order the MapList of Milestones based on the Dependency
     * @param context
     * @param mlMilestone
     * @param ch the first milestone
     * @throws Exception
     */

    private MapList reorderMilestoneList(Context context, MapList mlMilestone, Map ch) throws Exception {
        // A null or empty head map leaves the list unchanged.
        if(ch == null || ch.size() < 1){
            return mlMilestone;
        }

        MapList firstList = new MapList();
        MapList finalList = new MapList();
        StringList slSelectable = new StringList(1);
        slSelectable.add("id");

        String firstId = (String) ch.get("id");

        String relDependancy = PropertyUtil.getSchemaProperty(context, "relationship_Dependency");
        String typeMilestone = PropertyUtil.getSchemaProperty(context, "type_Milestone");

        DomainObject doSeq = DomainObject.newInstance(context, firstId);
        // This walks the Dependency relationship toward the "to" side across all levels (recurse
        // 0), starting from the first milestone. Only ids are selected.
        MapList dependant = doSeq.getRelatedObjects(context,
                relDependancy,
                typeMilestone,
                slSelectable,
                null,
                true,
                false,
                (short) 0,
                "",
                "", 0);

        int firstIndex = -1;


        // Had to find the first based on the business rules.
        for(int i = 0; i < dependant.size(); i++){
            String _dependantId = (String) ((Map) dependant.get(i)).get("id");


            for(int j = 0; j<mlMilestone.size(); j++){
                Map _ch = (Map)mlMilestone.get(j);

                if(_dependantId.equals((String) _ch.get("id"))){
                    firstList.add(_ch);
                    break;
                } else if (firstId.equals((String) _ch.get("id"))){
                    firstIndex = j;
                }
            }

        }

        // If the head was never located, the last milestone in the list is used as the head
        // instead.
        if(firstIndex < 0){
            firstList.add(0, mlMilestone.get(mlMilestone.size() - 1));
        } else
            firstList.add(0, mlMilestone.get(firstIndex));

        // Remove the duplicate
        for(int i = 0; i < firstList.size(); i++){
            Map mp = (Map) firstList.get(i);

            if(!finalList.contains(mp)){
                finalList.add(mp);
            }
        }

        return finalList;
    }

    /**
     * Get the RVDs of the given object as a Json Array
     * @param context
     * @param objectId
     * @param withAttributes
     * @return
     * @throws Exception
     */

    public JsonArrayBuilder constructJSONForRVDs(Context context, String objectId, boolean withAttributes) throws Exception
    {
        ConfigTrace.TraceIn(_loggerName,"constructJSONForRVDs");
        JsonArrayBuilder mainArray = Json.createArrayBuilder();

        final String SELECT_DISPLAYNAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DisplayName") + "]" ;
        final String DISPLAY_NAME = "displayName";

        try{
            StringList selectables = new StringList();
            selectables.add("physicalid");
            selectables.add("id");
            selectables.add("name");
            selectables.add("type");
            selectables.add(SELECT_DISPLAYNAME);

            // No relationship selects are requested, so each RVD map carries only the object
            // selectables listed above.
            MapList rvds = getRVDs(context, selectables, new StringList(), objectId);

            int number_of_rvds = rvds.size();

            for(int rvd = 0; rvd<number_of_rvds; rvd++){
                // The attributes builder starts empty, so an empty "attributes" object is emitted
                // when withAttributes is false.
                JsonObjectBuilder attributes = Json.createObjectBuilder();
                JsonObjectBuilder jobjBuilder  = Json.createObjectBuilder();
                Map mpRVD = (Map) rvds.get(rvd);
                String id = (String) mpRVD.get("physicalid");

                jobjBuilder.add("id", "pid:"+ id);
                jobjBuilder.add("name", (String) mpRVD.get("name"));
                jobjBuilder.add("type", (String) mpRVD.get("type"));
                jobjBuilder.add(DISPLAY_NAME, (String) mpRVD.get(SELECT_DISPLAYNAME));

                if( withAttributes ) {
                    // The attribute map is read through the physical id, the same value emitted as
                    // "pid:" plus id.
                    DomainObject dom = DomainObject.newInstance(context, id);
                    attributes = createAttributeArrayJson(context, dom.getAttributeMap(context));
                }

                jobjBuilder.add("attributes", attributes);

                mainArray.add(jobjBuilder);
            }
        } catch(Exception e){
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return mainArray;
    }



}
