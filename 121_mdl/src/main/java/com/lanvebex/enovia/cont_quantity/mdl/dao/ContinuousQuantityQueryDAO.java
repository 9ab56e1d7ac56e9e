package com.lanvebex.enovia.cont_quantity.mdl.dao;

import com.lanvebex.enovia.cont_quantity.mdl.constants.ContQntyConstants;
import com.lanvebex.enovia.cont_quantity.mdl.constants.ContQntyEnum;
import com.lanvebex.enovia.cont_quantity.mdl.dto.BasicDetails;
import com.lanvebex.enovia.cont_quantity.mdl.dto.ContQntyInstance;
import com.lanvebex.enovia.cont_quantity.mdl.dto.NLSNode;
import com.lanvebex.enovia.cont_quantity.mdl.util.DAOHelper;
import com.lanvebex.enovia.cont_quantity.mdl.util.ModelerUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ContinuousQuantityQueryDAO {
    /**
     * This will return list of ContQntyInstance object which will have all the
     * basic details and continuous quantity information
     * 
     * @param context : Context : TCL parameter
     * @param objectId : The Object ID whose instances are read
     * @return details of ContQntyInstance
     * @throws Exception
     */
	@SuppressWarnings("deprecation")
    public List<Map<String, Object>> getAllInstanceData(final Context context, final String objectId) throws Exception {
		
		List<Map<String, Object>> cqurityResultLst = new ArrayList<>();
		try {
            DomainObject domainObject = DomainObject.newInstance(context, objectId);
            cqurityResultLst = getInstanceData(context, domainObject);
        } catch (Exception e) {
           throw e;
        }
		return cqurityResultLst;
	}

    /**
     * This will return list of ContQntyInstance object which will have all the
     * basic details and continuous quantity information
     * 
     * @param context : Context : TCL parameter
     * @param objectId : The object whose instances are read
     * 
     * @return details of ContQntyInstance
     * 
     * @throws Exception
     */
    @SuppressWarnings("deprecation")
    public List<Map<String, Object>> getInstanceData(final Context context, final DomainObject objectId)
            throws Exception {
        // Expands one level along outgoing VPMInstance connections to any object type, with no
        // limit, so each row carries both the connection and the child-object selectables.
        MapList result = objectId.getRelatedObjects(context, ContQntyEnum.Relationship.RELATIONSHIP_VPMInstance.get(context), // relationship
                                                                                                                              // pattern
                "*", // object pattern
                getObjectSelectableList(), // object selects
                getRelationSelectableList(), // relationship selects
                false, // to direction
                true, // from direction
                (short) 1, // recursion level
                "", // object where clause
                null, // relationship where clause
                0); // limit
        // The empty prefix tells getChildInfo that object fields are stored under their bare keys.
        return processInstanceResult(context, result, "");
    }

    /**
     * This will return list of ContQntyInstance object which will have all the
     * basic details and continuous quantity information
     * 
     * @param context : TCL parameter
     * @param relId : The connection ID whose instance is read
     * 
     * @return details of ContQntyInstance
     * 
     * @throws Exception
     */
    public List<Map<String, Object>> getInstanceData(final Context context, final String relId)
            throws Exception {
        StringList mOAdditionalObjectselect = getObjectSelectableList();
        StringList mOAdditionalRelSelect = getRelationSelectableList();
        // The relationship query selects the child object's fields through the connection, so
        // every object selectable is added again with a "to." prefix; getChildInfo then reads them
        // with this same prefix, so the two must stay identical.
        String TO_PREFIX = "to".concat(".");
        for (Iterator iterator = mOAdditionalObjectselect.iterator(); iterator
                .hasNext();) {
            String object = (String) iterator.next();
            mOAdditionalRelSelect.add(TO_PREFIX.concat(object));
        }
        // A single ID is wrapped in an array because DomainRelationship.getInfo takes an array of
        // connection IDs.
        String[] sArrayToIds = { relId };
        List<String> connIDs = Arrays.asList(sArrayToIds);
        String[] relIds = new String[connIDs.size()];
        relIds = connIDs.toArray(relIds);
        // The selectable list is the relationship list plus "to."-prefixed object selectables.
        // Every row is therefore a connection seen from its parent side.
        MapList result = DomainRelationship.getInfo(context, relIds, mOAdditionalRelSelect);
        return processInstanceResult(context, result, TO_PREFIX);
    }

    /**
     * This will return list of ContQntyInstance object which will have all the
     * basic details and continuous quantity information
     * 
     * @param context : TCL parameter
     * @param result : The result map
     * @param TO_PREFIX : The prefix value
     * @return details of ContQntyInstance
     * @throws Exception
     */
    private List<Map<String, Object>> processInstanceResult(final Context context, final MapList result,
                                                            final String TO_PREFIX)
            throws Exception {
        List<Map<String, Object>> lstCell = new ArrayList<>();
        // Returns an empty list when the query found no connections. Rows that produce an empty
        // map are skipped.
        if (result.size() > 0) {
            for (Iterator<?> iterator = result.iterator(); iterator.hasNext();) {
                Map<String, Object> responseMap = new HashMap<>();
                responseMap = getResponseFromMap(context, (Map<?, ?>) iterator.next(), TO_PREFIX);
                // The same emptiness check is applied here, so it only filters rows if the
                // POJO-to-map conversion can return an empty map.
                if (!responseMap.isEmpty()) {
                    lstCell.add(responseMap);
                }
            }
        }
        return lstCell;
    }

    /**
     * This will return list of ContQntyInstance object which will have
     * continuous quantity information
     * 
     * @param context : TCL parameter
     * @param result : The result map
     * @return details of ContQntyInstance
     * @throws Exception
     */
    private List<Map<String, Object>> processCQbulkInstanceResult(final Context context, final MapList result)
            throws Exception {
        List<Map<String, Object>> lstCell = new ArrayList<>();
        if (result.size() > 0) {
            for (Iterator<?> iterator = result.iterator(); iterator.hasNext();) {
                Map<String, Object> responseMap = new HashMap<>();
                responseMap = getCQbulkResponseFromMap(context, (Map<?, ?>) iterator.next());
                if (!responseMap.isEmpty()) {
                    lstCell.add(responseMap);
                }
            }
        }
        return lstCell;
    }

    /**
     * This will return ContQntyInstance
     * 
     * @param context : TCL parameter
     * @param map : Will have structure information map
     * @param TO_PREFIX : prefix
     * @return details of ContQntyInstance
     * @throws Exception
     */
    private Map<String, Object> getResponseFromMap(Context context, Map<?, ?> map, String TO_PREFIX) throws Exception {
        String language = context.getSession().getLanguage();
        ContQntyInstance contQntyInstance = new ContQntyInstance();
        BasicDetails child = new BasicDetails();
        Map<String, Object> responseMap = new HashMap<>();
        String connType = getMapValue(map, "type");
        contQntyInstance.setInstanceId(getMapValue(map, "physicalid"));
        String externalId = getMapValue(map, "attribute[PLMInstance.PLM_ExternalID]");
        // A missing external ID is stored as an empty title rather than null.
        if (ModelerUtil.isNullOrEmpty(externalId))
            externalId = "";
        contQntyInstance.setInstanceTitle(externalId);
        contQntyInstance.setInstanceType(DAOHelper.valueWithNls(context, "Type", connType, language));
        contQntyInstance.setParentId(getMapValue(map, "from.physicalid"));
        contQntyInstance.setCestamp(getMapValue(map, "cestamp"));
        contQntyInstance.setOriginated(getMapValue(map, "originated"));
        contQntyInstance.setModified(getMapValue(map, "modified"));
        // Description
        contQntyInstance
                .setDescription(getMapValue(map, "attribute[PLMInstance.V_description]"));
        // This key is requested explicitly by getRelationSelectableList, so it is present in both
        // the expand path and the relationship-ID path.
        String childId = getMapValue(map, "to.physicalid");
        contQntyInstance.setChildId(childId);
        child.setId(childId);
        contQntyInstance.setChild(getChildInfo(map, childId, DAOHelper.valueWithNls(context, "Type",
                getMapValue(map, "to.type"), language), TO_PREFIX));
        // Read dimension from response
        StringList listOfinterface = ModelerUtil.getStringList(map.get("interface"));
        String dimensionFromInterface = ModelerUtil.getDimensionFromResponse(map, TO_PREFIX);
        // AsRequired
        if (listOfinterface.contains("VPMInstanceQuantity_AsRequired")) {
            // AsRequired is set only when the connection carries that interface; otherwise the DTO
            // keeps its default.
            boolean asRequired = Boolean.parseBoolean(ModelerUtil.relAttriuteValue(map,
                    "VPMInstanceQuantity_AsRequired.AsRequired",
                    ".inputvalue"));
            contQntyInstance.setAsRequired(asRequired);
        }
        for (String interfaceNAndDim : ContQntyConstants.OOTB_QUANTTITY_ITF) {
            // A quantity interface is used only when the connection carries it and its name
            // contains the dimension read from the child. In this method the dimension is not
            // checked for empty, and every string contains the empty string, so an empty dimension
            // matches every interface present on the connection. If several match, the last one in
            // OOTB_QUANTTITY_ITF sets the quantity fields.
            if (listOfinterface.contains(interfaceNAndDim) && interfaceNAndDim.contains(dimensionFromInterface)) {
                // Takes the second "_"-separated token of the interface name as the dimension, so
                // each entry in OOTB_QUANTTITY_ITF must contain at least one underscore or this
                // throws ArrayIndexOutOfBoundsException. For a name shaped "A_Mass_B" the token is
                // "Mass", which becomes the NLS key "DSDim_MASS".
                String quantityType = interfaceNAndDim.split("_")[1];
                String selExpVIV = interfaceNAndDim.concat(".").concat("V_ContQuantity");
                String quantityUOM = ModelerUtil.relAttriuteValue(map, selExpVIV,
                        ".inputunit");
                contQntyInstance.setQuantityType(DAOHelper.valueWithNls(context, "Dimension", "DSDim_".concat(quantityType.toUpperCase()), language));
                contQntyInstance.setQuantityUOM(DAOHelper.valueWithNls(context, "Range.Dimension", quantityUOM, language));
                contQntyInstance.setQuantity(ModelerUtil.relAttriuteValue(map, selExpVIV, ".inputvalue"));
            }
        }
        responseMap = ModelerUtil.getMapFromPojo(contQntyInstance);
        return responseMap;
    }


    /**
     * This method will fetch bulk continuous quantity data for the given
     * connections
     * 
     * @param context: TCL parameter
     * @param connectLst : contain list of connections
     * @return list of continuous quantity details, one per connection
     * @throws Exception
     */
    public List<Map<String, Object>> getBulkCQInstanceData(Context context, ArrayList<String> connectLst)
            throws Exception {
        // Only the slim selectable set is requested here: the instance ID, interfaces, quantity
        // attributes and child dimension, with no child details.
        MapList connectInfo = getBulkConnectionData(context, connectLst, getCQbulkRelationSelectables());
        return processCQbulkInstanceResult(context, connectInfo);
    }

    /**
     * This will return information of bulk connection
     * 
     * @param context : TCL parameter
     * @param myObjectIDList : Contains list connect ids
     * @param selectables : selctable statements
     * @return selected information of the connections
     * @throws Exception
     */
    public static MapList getBulkConnectionData(Context context, List<String> myObjectIDList,
                                                StringList selectables) throws Exception {
        MapList mapList = null;
        try {
            // The result follows the order of the supplied IDs as DomainRelationship.getInfo
            // returns it. An empty ID list passes an empty array straight to that call.
            String[] sArray = new String[myObjectIDList.size()];
            mapList = DomainRelationship.getInfo(context, myObjectIDList.toArray(sArray), selectables);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The original exception is wrapped, so callers see a plain Exception whose cause
            // holds the real failure.
            throw new Exception(ex);
        }
        return mapList;
    }


    /**
     * This will return ContQntyInstance
     * 
     * @param context : TCL parameter
     * @param map : Will have structure information map
     * @return details of ContQntyInstance
     * @throws Exception
     */
    private Map<String, Object> getCQbulkResponseFromMap(Context context, Map<?, ?> map) throws Exception {
        String language = context.getSession().getLanguage();
        ContQntyInstance contQntyInstance = new ContQntyInstance();
        Map<String, Object> responseMap = new HashMap<>();
        // The prefix here has no trailing dot, unlike the "to." used for single connections; the
        // dimension helper receives this form.
        String TO_PREFIX = "to";
        contQntyInstance.setInstanceId(getMapValue(map, "physicalid"));
        // Read dimension from response
        StringList listOfinterface = ModelerUtil.getStringList(map.get("interface"));
        String dimensionFromInterface = ModelerUtil.getDimensionFromResponse(map, TO_PREFIX);
        // AsRequired
        if (listOfinterface.contains("VPMInstanceQuantity_AsRequired")) {
            boolean asRequired = Boolean.parseBoolean(ModelerUtil.relAttriuteValue(map,
                    "VPMInstanceQuantity_AsRequired.AsRequired",
                    ".inputvalue"));
            contQntyInstance.setAsRequired(asRequired);
        }
        for (String interfaceNAndDim : ContQntyConstants.OOTB_QUANTTITY_ITF) {
            // Unlike getResponseFromMap, an empty dimension is rejected here, so a connection
            // whose child has no dimension gets no quantity fields.
            if (listOfinterface.contains(interfaceNAndDim) && ModelerUtil.isNotNullAndNotEmpty(dimensionFromInterface)
                    && interfaceNAndDim.contains(dimensionFromInterface)) {
                String quantityType = interfaceNAndDim.split("_")[1];
                String selExpVIV = interfaceNAndDim.concat(".").concat("V_ContQuantity");
                String quantityUOM = ModelerUtil.relAttriuteValue(map, selExpVIV,
                        ".inputunit");
                contQntyInstance.setQuantityType(
                        DAOHelper.valueWithNls(context, "Dimension", "DSDim_".concat(quantityType.toUpperCase()), language));
                contQntyInstance.setQuantityUOM(DAOHelper.valueWithNls(context, "Range.Dimension", quantityUOM, language));
                contQntyInstance.setQuantity(ModelerUtil.relAttriuteValue(map, selExpVIV, ".inputvalue"));
            }
        }

        responseMap = ModelerUtil.getMapFromPojo(contQntyInstance);
        // dimensionType is added only when a dimension was found, so callers must handle the key
        // being absent.
        if (ModelerUtil.isNotNullAndNotEmpty(dimensionFromInterface))
            responseMap.put("dimensionType", dimensionFromInterface);

        return responseMap;
    }

    /**
     * The function to retrieve string value from map
     * 
     * @param map : The map from which the key value to be retrieved
     * @param key : The key of the field which need to be fetched
     * @return : String value
     */
    private static String getMapValue(Map<?, ?> map, String key) {
        // The cast assumes a single-valued selectable. A multi-valued selectable returned as a
        // list would throw ClassCastException.
        return (String) map.get(key);
    }

    /**
     * Return the connection related selectable list
     * 
     * @return : StringList
     */
    private StringList getRelationSelectableList() {
        StringList selectables = StringList
                .create(new String[] { "physicalid", "from.physicalid" });
        selectables.add("type");
        selectables.add("interface");
        // For each quantity interface, both the entered value and its unit are requested; the
        // response readers look up both under the same attribute selectable.
        for (String itfName : ContQntyConstants.OOTB_QUANTTITY_ITF) {
            String selExpVIV = ModelerUtil.getselectable("attribute",
                    itfName.concat(".").concat("V_ContQuantity"));
            selectables.add(selExpVIV.concat(".inputvalue"));
            selectables.add(selExpVIV.concat(".inputunit"));
        }
        String selExpInterface = ModelerUtil.getselectable("attribute",
                "VPMInstanceQuantity_AsRequired.AsRequired");
        // Only the input value of AsRequired is requested, and it is parsed as a boolean. Any
        // value other than a case-insensitive "true", or a missing one, gives false.
        selectables.add(selExpInterface.concat(".inputvalue"));
        selectables.add("to.physicalid");
        selectables.add("to.type");
        selectables.add("attribute[PLMInstance.PLM_ExternalID]");
        selectables.add("attribute[PLMInstance.V_description]");
        selectables.add("cestamp");
        selectables.add("modified");
        selectables.add("originated");

        return selectables;
    }

    /**
     * Selectables for the bulk path. They must cover every key that getCQbulkResponseFromMap
     * reads.
     */
    private StringList getCQbulkRelationSelectables() {
        StringList selectables = StringList
                .create(new String[] { "physicalid" });
        selectables.add("interface");
        for (String itfName : ContQntyConstants.OOTB_QUANTTITY_ITF) {
            String selExpVIV = ModelerUtil.getselectable("attribute",
                    itfName.concat(".").concat("V_ContQuantity"));
            selectables.add(selExpVIV.concat(".inputvalue"));
            selectables.add(selExpVIV.concat(".inputunit"));
        }
        String selExpInterface = ModelerUtil.getselectable("attribute",
                "VPMInstanceQuantity_AsRequired.AsRequired");
        selectables.add(selExpInterface.concat(".inputvalue"));
        // The child's dimension is read through the connection, which lets the bulk path skip
        // loading the objects themselves.
        selectables.add("to".concat(".").concat("attribute[V_DimensionType]"));
        return selectables;
    }

    /**
     * This will return basic details of connect children
     * 
     * @param map : Will have structure information map
     * @param childId : child id
     * @param childType : child type with its NLS value
     * @param TO_PREFIX : Prefix value
     * @return basic details of connect children
     */
    private BasicDetails getChildInfo(Map<?, ?> map, String childId, NLSNode childType, String TO_PREFIX) {
        BasicDetails child = new BasicDetails();
        child.setId(childId);
        child.setType(childType);
        // An empty prefix means the map came from getRelatedObjects, where object fields sit under
        // their bare keys; a non-empty prefix means a relationship query, where they sit under
        // "to."-prefixed keys.
        if (ModelerUtil.isNullOrEmpty(TO_PREFIX)) {
            child.setName(getMapValue(map, "name"));
            child.setTitle(getMapValue(map, "attribute[PLMEntity.V_Name]"));
            child.setDescription(getMapValue(map, "attribute[PLMEntity.V_description]"));
            child.setRevision(getMapValue(map, "revision"));
            child.setCreated(getMapValue(map, "originated"));
            child.setMaturity(getMapValue(map, "current"));
            child.setModified(getMapValue(map, "modified"));
            child.setCollabspace(getMapValue(map, "project"));
            child.setOrganization(getMapValue(map, "organization"));
            child.setOwner(getMapValue(map, "owner"));
            child.setCestamp(getMapValue(map, "cestamp"));
            child.setEnterpriseItemNumber(getMapValue(map, "attribute[EnterpriseExtension.V_PartNumber]"));
        } else {
            child.setName(getMapValue(map, TO_PREFIX.concat("name")));
            child.setTitle(getMapValue(map, TO_PREFIX.concat("attribute[PLMEntity.V_Name]")));
            child.setDescription(
                    getMapValue(map, TO_PREFIX.concat("attribute[PLMEntity.V_description]")));
            child.setRevision(getMapValue(map, TO_PREFIX.concat("revision")));
            child.setCreated(getMapValue(map, TO_PREFIX.concat("originated")));
            child.setMaturity(getMapValue(map, TO_PREFIX.concat("current")));
            child.setModified(getMapValue(map, TO_PREFIX.concat("modified")));
            child.setCollabspace(getMapValue(map, TO_PREFIX.concat("project")));
            child.setOrganization(getMapValue(map, TO_PREFIX.concat("organization")));
            child.setOwner(getMapValue(map, TO_PREFIX.concat("owner")));
            child.setCestamp(getMapValue(map, TO_PREFIX.concat("cestamp")));
            child.setEnterpriseItemNumber(
                    getMapValue(map, TO_PREFIX.concat("attribute[EnterpriseExtension.V_PartNumber]")));
        }
        return child;
    }

    /**
     * returns list of object related selectables
     * 
     * @return : StringList
     */
    private StringList getObjectSelectableList() {
        // These are the child-object fields that getChildInfo reads. Any field added here must
        // also be read there under both the bare and the prefixed key.
        StringList mOAdditionalObjectselect = StringList.create(new String[0]);
        mOAdditionalObjectselect.add("attribute[V_DimensionType]");
        mOAdditionalObjectselect.add("name");
        mOAdditionalObjectselect.add("revision");
        mOAdditionalObjectselect.add("current");
        mOAdditionalObjectselect.add("originated");
        mOAdditionalObjectselect.add("modified");
        mOAdditionalObjectselect.add("owner");
        mOAdditionalObjectselect.add("organization");
        mOAdditionalObjectselect.add("project");
        mOAdditionalObjectselect.add("attribute[PLMEntity.V_Name]");
        mOAdditionalObjectselect.add("attribute[PLMEntity.V_description]");
        mOAdditionalObjectselect.add("cestamp");
        mOAdditionalObjectselect.add("attribute[EnterpriseExtension.V_PartNumber]");
        return mOAdditionalObjectselect;
    }
}
