/*
 * Builds, stores and reads back structural snapshots of business objects. Snapshot rules come from
 * an admin XML page, which readAdminXML validates and unmarshals, and getAdminNode picks the rule
 * node for a type or for its nearest configured ancestor type. generateXML expands the object
 * along the configured relationship patterns (prepareData), sorts each row's values into object,
 * attribute, relationship and file maps (processData), builds a SnapshotInfo tree
 * (createSnapshotObject) and writes it as schema-checked XML in a workspace. createSnapshot then
 * creates a Snapshot object connected to the source object and checks the XML in. readDataXML and
 * convertToListMap turn such a file back into a flat, level-ordered row list with parent and child
 * markers for table display.
 */
package com.lanvebex.enovia.snapshot.services.impl;

import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.lanvebex.enovia.snapshot.services.Helper;
import com.lanvebex.enovia.snapshot.services.QueryUtil;
import com.lanvebex.enovia.snapshot.services.SnapshotException;
import com.lanvebex.enovia.snapshot.services.SnapshotService;
import com.lanvebex.enovia.snapshot.services.admin.RootAdmin;
import com.lanvebex.enovia.snapshot.services.admin.SelectableAdmin;
import com.lanvebex.enovia.snapshot.services.admin.SnapshotAdmin;
import com.lanvebex.enovia.snapshot.services.admin.TypeAdmin;
import com.lanvebex.enovia.snapshot.services.admin.ViewProgramAdmin;
import com.lanvebex.enovia.snapshot.services.data.AttributeListInfo;
import com.lanvebex.enovia.snapshot.services.data.ChildStructureObjectInfo;
import com.lanvebex.enovia.snapshot.services.data.FileInfo;
import com.lanvebex.enovia.snapshot.services.data.FileListInfo;
import com.lanvebex.enovia.snapshot.services.data.ObjectFactory;
import com.lanvebex.enovia.snapshot.services.data.ObjectInfo;
import com.lanvebex.enovia.snapshot.services.data.ObjectListInfo;
import com.lanvebex.enovia.snapshot.services.data.RelationshipInfo;
import com.lanvebex.enovia.snapshot.services.data.RelationshipListInfo;
import com.lanvebex.enovia.snapshot.services.data.RootObjectInfo;
import com.lanvebex.enovia.snapshot.services.data.SnapshotInfo;
import com.lanvebex.enovia.snapshot.services.data.StructureInfo;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.FileList;
import matrix.db.JPO;
import matrix.util.StringList;

import org.xml.sax.SAXParseException;

/**
 * Holds no mutable fields; all working state lives in local variables and in the row maps passed
 * between methods. Rows are Map objects keyed by select strings, with "level" as a decimal string
 * giving the depth of the row.
 */
@SuppressWarnings("unchecked")
public class SnapshotServiceImpl implements SnapshotService{
    
    /**
     * Replaces spaces in type, policy, state and range values when resource keys are built, e.g.
     * "My Type" gives "emxFramework.Type.My_Type".
     */
    private static final String SEPARATOR = "_";
    /**
     * Key under which getSnapshotStructureTableColumn finds the select whose column values it
     * builds.
     */
    private static final String SELECT_EXPRESSION = "selectExpression";
    private static final String STATE = "State";
    private static final String CURRENT = "current";
    private static final String POLICY = "policy";
    private static final String TYPE = "type";
    /**
     * Prefix of the resource keys built by getKeyIfType, getKeyIfPolicy and getKeyIfCurrent.
     */
    final String BASIC_PREFIX = "emxFramework";
    /**
     * Row key for the connection id in rows built from a snapshot file;
     * getMapListWithRequiredParamInMap copies it to "id[connection]".
     */
    private static final String RID = "rid";
    /**
     * Row maps hold only strings, so hasChildren is stored as these texts rather than as booleans.
     */
    private static final String STR_TRUE = "true";
    private static final String STR_FALSE = "false";
    /**
     * Row key set by getMapListWithRequiredParamInMap; processData's reused-row path treats it as
     * a per-row key that is never appended to an owner's file lists.
     */
    private static final String HAS_CHILDREN = "hasChildren";
    private static final String OID = "oid";
    /**
     * Depth of a row, stored as a decimal string; every method that orders or nests rows parses it
     * with Integer.parseInt, so a missing or non-numeric level fails there.
     */
    private static final String LEVEL = "level";
    
    @Override
    public  SnapshotInfo readDataXML(Context context, File xmlFile) throws SnapshotException {
        try {
            if(xmlFile == null) {
                throw new IllegalArgumentException("xmlFile");
            }
            JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
            // DTDs and external entities of the file are not processed
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // try-with-resources closes the file stream even when unmarshalling fails.
            try (InputStream xmlStream = new FileInputStream(xmlFile)) {
                JAXBElement<SnapshotInfo> root = (JAXBElement<SnapshotInfo>) jaxbUnmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(xmlStream));
                return root.getValue();
            }
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    @Override
    public List<Map<?, ?>> convertToListMap(Context context,
            SnapshotInfo snapshotInfoObject, boolean isRootObhectInfo) throws SnapshotException {
        if(snapshotInfoObject == null) {
            throw new IllegalArgumentException("snapshotInfoObject");
        }

        List<Map<?, ?>> finalStructure = new ArrayList<>();

        ObjectListInfo objectList = snapshotInfoObject.getObjectList();
        RelationshipListInfo relationshipList = snapshotInfoObject.getRelationshipList();
        RootObjectInfo strObject = snapshotInfoObject.getStructure().getStrObject();
        if(isRootObhectInfo) {
            // The root row gets level "1" because putObjectInfoInMap adds one to level 0; its file
            // rows are passed 1 and so get level "2", one below their owner.
            finalStructure.add(getRootMap(strObject, objectList));
            finalStructure.addAll(addObjFileInfoInMap(objectList.getObject(strObject.getOid()).getFileList(), 1));
        }

        List<ChildStructureObjectInfo> strObjects = strObject.getStrObject();

        for(ChildStructureObjectInfo strO : strObjects) {
            addChildStructureToMapList(finalStructure, strO, objectList, relationshipList);
        }
        // Post-processing adds hasChildren, id, id[connection] and id[parent]; these depend on
        // neighbouring rows, so the whole ordered list must exist first.
        return getMapListWithRequiredParamInMap(finalStructure);
    }

    /**
     * Used to set nesting structure details {@code parentObjId, hasChildren} for each object in the provided {@code inputStructureList}
     * @param inputStructureList
     * @return
     */
    private List<Map<?, ?>> getMapListWithRequiredParamInMap(List<Map<?, ?>> inputStructureList) {
        int size = inputStructureList.size()-1;
        List<Map<?, ?>> listWithParentObjIdhasChild = new LinkedList<>();
        for(int i = 0; i <= size  ; i++) {
            Map map = inputStructureList.get(i);
            int level = Integer.parseInt((String) map.get(LEVEL));

            if( i == size) {
                //Last entry in the structure, hasChildren will be "false"
                map.put(HAS_CHILDREN, STR_FALSE);
            } else if (Integer.parseInt((String) inputStructureList.get(i + 1).get(LEVEL)) <= level) {
                //If the next object level is equal to or less then the current level, hasChildren will be "false"
                map.put(HAS_CHILDREN, STR_FALSE);
            } else {
                map.put(HAS_CHILDREN, STR_TRUE);
            }

            String objId = (String) map.get(OID);
            String relId = (String) map.get(RID);
            // The oid and rid values are copied under "id" and "id[connection]", the keys the
            // table rows use for object and connection.
            map.put("id", objId);
            map.put("id[connection]", relId);

            //No parentObjId is needed for object at 0th index
            if(i != 0) {
                Map<?, ?> previousMap = inputStructureList.get(i - 1);//Previous entry; if its level is lower, the current object was expanded from it
                int previousLevel = Integer.parseInt((String) previousMap.get(LEVEL));

                String parentObjId = "";

                // A deeper row directly after a shallower one is its first child, so the previous
                // row is the parent.
                if(previousLevel < level) {//Use previous object as parent e.g. 0 < 1
                    parentObjId = (String) previousMap.get(OID);
                }else if (previousLevel == level) {//Use parent's object id e.g. 1 == 1
                    // For equal levels the backward walk starts at the previous row and steps back
                    // until a shallower row appears, which is the sibling's parent.
                    parentObjId = (String) getParentObj(inputStructureList, previousMap, level, i).get(OID);
                } else {//Find previous parent and use its object id e.g. 2 > 1
                    // When the previous row is deeper, the same backward walk skips the finished
                    // subtree; with levels 1,2,3,2 the last row walks back past the level 3 and
                    // level 2 rows to the level 1 row.
                    parentObjId = (String) getParentObj(inputStructureList, previousMap, level, i).get(OID);
                }
                map.put("id[parent]", parentObjId);
            }
            // A row without an object id takes each of its null values from the last row already
            // placed in the output list, e.g. a null name becomes that row's name.
            if(Helper.isNullOrEmpty(objId)) {
                Map<?, ?> topParent = listWithParentObjIdhasChild.get(listWithParentObjIdhasChild.size() - 1);
                for(Entry<?, ?> ent : (Set<Entry<?, ?>>) map.entrySet()) {
                    if(ent.getValue() == null) {
                        map.put(ent.getKey(), topParent.get(ent.getKey()));
                    }
                }
            }

            listWithParentObjIdhasChild.add(map);
        }
        return listWithParentObjIdhasChild;
    }

    /**
     * Returns recursively, the parent object for the provided {@code map}
     * @param inputStructureList list used to get {@code map}
     * @param map expanded object from which parent object will be returned
     * @param level current level of the object
     * @param index index of the object in the provided list
     * @return parent object
     */
    private Map<?, ?> getParentObj(List<Map<?, ?>> inputStructureList, Map<?, ?> map, int level, int index) {
        if(Integer.parseInt((String) map.get(LEVEL)) < level) {
            return map;
        }
        return getParentObj(inputStructureList, inputStructureList.get(index - 1), level, index - 1);
    }

    /**
     * Recursively adds the provided {@code childStructure} object to the provided {@code finalStructure} object until all the child in 
     * {@code childStructure} object are added to {@code finalStructure}
     * @param finalStructure
     * @param childStructure
     * @param objectList
     * @param relationshipList
     */
    private void addChildStructureToMapList(List<Map<?, ?>> finalStructure,
            ChildStructureObjectInfo childStructure, ObjectListInfo objectList, RelationshipListInfo relationshipList) {
        if(childStructure != null) {
            // The node row gets level getLevel()+1 (see putObjectInfoInMap), and its file rows
            // below are passed getLevel()+1 and so get getLevel()+2, one deeper than their owner.
            finalStructure.add(getObjectMap(childStructure, objectList,relationshipList));

            // Adding Document File info in Map if Document exist in current Object Node
            finalStructure.addAll(addObjFileInfoInMap(objectList.getObject(childStructure.getOid()).getFileList(), childStructure.getLevel()+1));

            List<ChildStructureObjectInfo> strObjecsts = childStructure.getStrObject();
            // A leaf has a null or empty child list; either case ends the recursion here.
            if(!Helper.isNullOrEmpty(strObjecsts)) {
                for(ChildStructureObjectInfo strO : strObjecsts) {
                    addChildStructureToMapList(finalStructure, strO, objectList, relationshipList);
                }
            }
        }
    }

    /**
     * Returns a Map filled with root object information
     * @param strObject root object, whose propeties will be added to the return object
     * @param objectList object used to get the properties of the {@code strObject}
     * @return Map filled with root object information
     */
    private Map<String, String> getRootMap(RootObjectInfo strObject, ObjectListInfo objectList) {
        HashMap<String, String> map = new HashMap<>();
        ObjectInfo object = objectList.getObject(strObject.getOid());

        String str_pkgd_uuid = strObject.getUuid();
        boolean bol_pkgd = strObject.getPackagedFlag();
        String str_pkgd_export_name = strObject.getExportName();
        int lvl = 0;
        putObjectInfoInMap(object, map, lvl,  bol_pkgd, str_pkgd_uuid, str_pkgd_export_name);
        return map;
    }

    /**
     * Add the properties of the object whose id is provided by {@code childStructure} in a Map
     * @param childStructure object whose id is used to get the object from master list
     * @param objectList master list of objects, used to get the object's properties
     * @param relationshipList master list of objects, used to get the object's relationship properties   
     * @return Map filled with properties and attribute values of object whose id is provided
     */
    private Map<String, String> getObjectMap(ChildStructureObjectInfo childStructure, ObjectListInfo objectList, RelationshipListInfo relationshipList) {
        Map<String, String> map = new HashMap<>();
        String objectId = childStructure.getOid();
        String rid = childStructure.getRid();
        int lvl = childStructure.getLevel();
        boolean bol_pkgd = childStructure.getPackagedFlag();
        String str_pkgd_uuid = childStructure.getUuid();
        String str_pkgd_export_name = childStructure.getExportName();
        ObjectInfo object = objectList.getObject(objectId);

        putObjectInfoInMap(object, map, lvl, bol_pkgd, str_pkgd_uuid, str_pkgd_export_name);
        // Nodes with an empty rid get no rid, relName or relationship attributes.
        if(!Helper.isNullOrEmpty(rid)) {
            RelationshipInfo relationship = relationshipList.getRelationship(rid);
            String relName = relationship.getName();

            map.put(RID, rid);
            map.put("relName", relName);
            map.putAll(relationship.getAttributes());
        }
        return map;
    }

    /**
     * Adds the provided object properties and attributes to {@code map}
     * @param object
     * @param map
     * @param lvl
     * @param bol_pkgd
     * @param str_pkgd_uuid
     * @param str_pkgd_export_name
     */
    private void putObjectInfoInMap(ObjectInfo object, Map<String, String> map, int lvl, boolean bol_pkgd,
            String str_pkgd_uuid, String str_pkgd_export_name) {
        String objectId = object.getOid();
        String objName = object.getName();
        String objRev = object.getRevision();
        String objTitle = object.getTitle();
        String objType = object.getType();

        map.put(OID, objectId);
        map.put(LEVEL, String.valueOf(lvl + 1));
        map.put("name", objName);
        map.put("revision", objRev);
        map.put(TYPE, objType);
        map.put("title", objTitle);
        map.put("packaged", String.valueOf(bol_pkgd)); 
        map.put("uuid", str_pkgd_uuid); 
        map.put("exportName", str_pkgd_export_name); 
        map.putAll(object.getAttributes());
    }

    /**
     * Adds file information to MapList
     * @param fileListInfo File list object
     * @param level current level of the object corresponding to {@code fileListInfo}
     * @return MapList filled with file information
     */
    private MapList addObjFileInfoInMap(FileListInfo fileListInfo, int level) {
        List<FileInfo> fileInfo = null;
        try {
            fileInfo  = fileListInfo.getFile();
        } catch (Exception e) {
            fileInfo = null;
        } 

        if(Helper.isNullOrEmpty(fileInfo)) {
            return new MapList();
        }
        MapList fileList = new MapList();
        int i = 0;
        // A fresh map is created after each add, so every file row is a separate map.
        Map<String, String> fileAttrlist = new HashMap<>();
        FileInfo file = null;
        for(i=0; i< fileInfo.size(); i++)
        {
            file = fileInfo.get(i);
            String fileName = file.getName();
            String fileRevision = file.getRevision();
            String fileFormatName = file.getFormat();
            String fileOwnerName = file.getOwner();
            String fileOriginated = file.getOriginated();
            String fileId = file.getFileId();
            String packagePolicy = file.getPolicy();
            // filePolicy holds the file title; it is stored under the active-version title select
            // that getActualFileContent compares file names against.
            String filePolicy = file.getTitle();
            String fileSize = file.getSize();
            // File rows are stored one deeper than the level passed in; callers pass the owner's
            // stored level, so an owner row at "2" gets file rows at "3".
            fileAttrlist.put(LEVEL, String.valueOf(level + 1));
            fileAttrlist.put("name", fileName);
            fileAttrlist.put("revision", fileRevision);
            fileAttrlist.put("format.file.format", fileFormatName);
            fileAttrlist.put("format.file.size", fileSize);
            fileAttrlist.put("owner", fileOwnerName);
            fileAttrlist.put("originated", fileOriginated);
            fileAttrlist.put(OID ,fileId);
            // The file id fills both oid and id, so the file row is handled like an object row
            // when parents and hasChildren are worked out.
            fileAttrlist.put("id" ,fileId);
            fileAttrlist.put(POLICY, packagePolicy);
            fileAttrlist.put("packaged", String.valueOf(file.getPackaged()));
            fileAttrlist.put("from[relationship_ActiveVersion].to.attribute[attribute_Title]", filePolicy);
            fileAttrlist.put("exportName", file.getExportName());
            fileList.add(fileAttrlist);
            fileAttrlist = new HashMap<>();
        }
        return fileList;
    }
    /**
     * Reads Snapshot administration setting XML 
     * @return a SnapshotAdmin object with data read from admin settings 
     * @throws SnapshotException
     */
    @Override
    public SnapshotAdmin readAdminXML(Context context) throws SnapshotException{
        try{
            String program = "admin_snapshot";

            StringBuilder sb = new StringBuilder();
            String strData = "";
            // The page name and select words are passed as bound arguments rather than joined into
            // the command text.
            String text = MqlUtil.mqlCommand(context, "print page $1 select $2 $3", 
                    new String[]{program, "content", "dump"});

            String strSnapshotXml = text;
            String strCurWorkSpace = context.createWorkspace();
            sb.append(strCurWorkSpace);
            sb.append(File.separator);
            sb.append(program).append(".xml");
            String strDataXml = sb.toString();

            File fileFreezePane = new File(strDataXml);
            // createNewFile leaves an existing file in place; the FileWriter below truncates it,
            // so the file holds only the current page text.
            fileFreezePane.createNewFile();
            FileWriter fwFileTreeonfig = new FileWriter(fileFreezePane.getAbsoluteFile());
            BufferedWriter bwFilesConfig = new BufferedWriter(fwFileTreeonfig);
            bwFilesConfig.write(strSnapshotXml);
            bwFilesConfig.close();
            strData = new String(strSnapshotXml.getBytes(), "UTF-8");

            validiateXMLMapping(context, "snapshot_admin_validator", fileFreezePane.getAbsolutePath());
            JAXBContext jaxbContext = JAXBContext.newInstance(com.lanvebex.enovia.snapshot.services.admin.ObjectFactory.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            // The admin XML uses the JAXB classes of the admin package, not the data package used
            // for snapshot files.
            JAXBElement<SnapshotAdmin> jaxbElement = (JAXBElement<SnapshotAdmin>) jaxbUnmarshaller.unmarshal(new ByteArrayInputStream(strData.getBytes()));
            return jaxbElement.getValue();
        }catch (Exception e){
            throw new SnapshotException(e);
        }
    }

    @Override
    public RootAdmin getRootAdmin(Context context, SnapshotAdmin admin,
            String rootAdminName) throws SnapshotException {
        RootAdmin root;
        Helper.ensureNotNull(rootAdminName, "name");
        try {
            List<RootAdmin> listOfRootAdmins= admin.getRoot();
            for(RootAdmin rootAdmin : listOfRootAdmins) {
                if(rootAdminName.equalsIgnoreCase(rootAdmin.getName())) {
                    root = rootAdmin;
                    return root;
                }
            }
        } catch(Exception e) {
            throw new SnapshotException(e);
        }
        return null;
    }

    @Override
    public List<Map<?, ?>> prepareData(Context context, DomainObject domObject,
            SnapshotAdmin snapshotAdmin, RootAdmin mainRoot, String name) throws SnapshotException {
        return prepareData(context, domObject, snapshotAdmin, mainRoot, name, null);
    }

    @Override
    public List<Map<?, ?>> prepareData(Context context, DomainObject domObject,
            SnapshotAdmin snapshotAdmin, RootAdmin mainRoot, String name, List<Map<?, ?>> list) throws SnapshotException {
        Helper.ensureNotNull(snapshotAdmin, "snapshotAdmin");
        Helper.ensureNotNull(mainRoot, "mainRoot");

        List<Map<?, ?>> finalDataList;

        try {
            boolean isNewSnapshot = true;
            if(!Helper.isNullOrEmpty(list)) {
                isNewSnapshot = false;
            }
            // The object must exist even when rows are passed in; a missing object ends in a
            // SnapshotException wrapping the IllegalArgumentException.
            if(!domObject.exists(context)) {
                throw new IllegalArgumentException("domObject");
            }

            List<Map<?, ?>> responseListMap = new ArrayList<>();

            // When the root node's change flag is set, the change objects of every row are added
            // after the expansion.
            boolean hasChangeFlag = mainRoot.getChange();
            //Set StringList
            TypeAdmin typeAdmin = mainRoot.getType();
            String typeSelects = typeAdmin.getSelect();
            String relSelects = mainRoot.getRel().getSelect();

            //Set StringList
            StringList typeName = FrameworkUtil.split(typeAdmin.getPattern(), ",");
            StringList relName = FrameworkUtil.split(mainRoot.getRel().getPattern(), ",");
            StringList direction = FrameworkUtil.split(mainRoot.getDirection(), ",");

            // Patterns are comma lists read in parallel: a single direction applies to all
            // entries; otherwise types, relationships and directions need equal counts. E.g. types
            // "A,B", rels "r1,r2" and directions "to,from" pass, while directions "to,from,to"
            // throw an error whose message ends with the root node's name.
            if (direction.size() == 1) {
                // Direction is same for all Type and Rel Selects pattern

            } else{
                if((typeName.size() != relName.size()) || (typeName.size() != direction.size() && direction.size() != 1)){
                    throw new SnapshotException (Helper.getI18NString(context, "emxSnapshot.Error.TypeRelDirMismatch")+ mainRoot.getName());
                }
            }

            //Set StringList
            StringList typeSelectList = FrameworkUtil.split(typeSelects, ",");

            // Default selects come first and configured ones follow, so id, level, type, name and
            // the other defaults are asked for on every query.
            StringList typeSelectKeys = getDefaultTypeSelects();
            typeSelectKeys.addAll(typeSelectList);

            StringList relSelectList = FrameworkUtil.split(relSelects, ",");

            StringList relSelectKeys = getDefaultRelSelects();
            relSelectKeys.addAll(relSelectList);

            StringList fileSelectKeys = getFileSelects();

            Map<String, String> unibusSelectMap = snapshotAdmin.getSelectableMap();
            Map<String, String> nestedTypes = new HashMap<>();

            // allSelectsMap feeds the query: its keys are the substituted select strings sent to
            // the database. usedSelectsMap, built from the selectables' match lists, is what
            // processData uses to recognise keys in the returned rows.
            Map<String, Map<String, String>> allSelectsMap = getAllSelectsMap(context, unibusSelectMap, typeSelectKeys, relSelectKeys, fileSelectKeys);
            Map<String, Map<String, String>> usedSelectsMap = getUsedSelectsMap(context, unibusSelectMap, typeSelectKeys, relSelectKeys, fileSelectKeys, snapshotAdmin);

            // These are keys of a HashMap, so the order of the selects is not defined.
            StringList relationshipSelect = getMapKeys(allSelectsMap.get("mRelSelect"));

            StringList selectListMod = getMapKeys(allSelectsMap.get("mTypeSelect"));
            StringList fileSelectListMod = getMapKeys(allSelectsMap.get("mFileSelect"));
            // File selects are queried together with the object selects, so file data arrives in
            // the same row as its object.
            selectListMod.addAll(fileSelectListMod);

            if(isNewSnapshot) {
                prepareDataForNewSnapshotCreation(context, domObject, mainRoot, responseListMap, hasChangeFlag, typeAdmin,
                        typeName, relName, direction, selectListMod, relationshipSelect);
            } else {
                responseListMap.addAll(list);
            }

            finalDataList = processData(context, responseListMap, usedSelectsMap, isNewSnapshot);
            return finalDataList;
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    /**
     * Prepares data for new snapshot creation
     * @throws SnapshotException
     */
    private void prepareDataForNewSnapshotCreation(Context context, DomainObject domObject, RootAdmin mainRoot,
            List<Map<?, ?>> responseListMap, boolean hasChangeFlag, TypeAdmin typeAdmin, StringList typeName,
            StringList relName, StringList direction, StringList typeSelectKeys, StringList relSelectKeys) throws SnapshotException {
        Boolean currentDirection;
        Boolean nestDirection;

        try {
            if(direction.get(0).equals("to")) {//TO
                currentDirection = false;
                nestDirection = true;
            }
            else {//FROM
                nestDirection = false;
                currentDirection = true;
            }
            Map<String, String> mapData = new HashMap<>();
            // The root row is read with the same selects as the expanded rows, and its level is
            // then set to "0".
            Map<String, String> objMap = domObject.getInfo(context, typeSelectKeys);

            objMap.put(LEVEL, "0");
            mapData.putAll(objMap);
            responseListMap.add(mapData);
            String directionStr = FrameworkUtil.join(direction, ",");

            // Runs of equal directions form groups, each expanded in one pass, and the flags flip
            // after each run. E.g. "from,from,to": at index 1 the types and rels at 0 and 1 are
            // expanded with the from flags, then index 2 is expanded alone with the to flags. Each
            // pass expands every row present so far, including rows found by earlier passes.
            if(directionStr.contains("to") && directionStr.contains("from") && direction.size() != 1) {
                String preDirection = "";
                StringList typeNameFromIndex = Helper.stringList();
                StringList relNameFromIndex = Helper.stringList();

                for (int i =0; i < direction.size(); i++) {
                    String d = (String) direction.get(i);
                    typeNameFromIndex.add(typeName.get(i));
                    relNameFromIndex.add(relName.get(i));
                    if(i != direction.size() - 1  && !d.equals(direction.get(i+1))) {
                        getRelatedObjects(context, responseListMap, typeSelectKeys, relSelectKeys, currentDirection, nestDirection, typeNameFromIndex, relNameFromIndex);

                        typeNameFromIndex = Helper.stringList();
                        relNameFromIndex = Helper.stringList();

                        if(currentDirection) {
                            currentDirection = false;
                            nestDirection = true;
                        } else {
                            currentDirection = true;
                            nestDirection = false;
                        }
                    } else if ( i == direction.size() - 1) {
                        getRelatedObjects(context, responseListMap, typeSelectKeys, relSelectKeys, currentDirection, nestDirection, typeNameFromIndex, relNameFromIndex);
                    }
                }
            } else {
                // With one direction, or all entries equal, the full comma patterns go to a single
                // query with the flags taken from the first entry.
                responseListMap.addAll(QueryUtil.getRelatedObjects(context, domObject, mainRoot.getRel().getPattern(), typeAdmin.getPattern(), typeSelectKeys, relSelectKeys, currentDirection, nestDirection, null, null, false, false, null, null, null));
            }

            // The change-enriched list replaces the rows in place, so the caller's responseListMap
            // sees it.
            if(hasChangeFlag) {
                List<Map<?, ?>> changeList = new ArrayList<>();
                changeList = getChangeInformationForItem(context, responseListMap, typeSelectKeys);
                responseListMap.clear();
                responseListMap.addAll(changeList);
            }
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    /**
     * Adds after each item of {@code changeList} the change objects in which it is proposed or realized
     * @throws SnapshotException 
     */
    private List<Map<?, ?>> getChangeInformationForItem(Context context, List<Map<?, ?>> changeList, StringList typeSelectKeys) throws SnapshotException {
        try {
            List<Map<?, ?>> actualChangeList = new ArrayList<>();

            int currentLevel;

            for(int i = 0; i < changeList.size(); i++) {
                Map<?, ?> objMap = changeList.get(i);
                actualChangeList.add(objMap);
                currentLevel = Integer.parseInt((String) objMap.get(LEVEL));

                // The row's "id" must name an existing object; the id sent to the change queries
                // is the one the DomainObject reports.
                DomainObject domObj = DomainObject.newInstance(context, (String) objMap.get("id"));
                String[] objectId =  {domObj.getObjectId(context)};
                Map<String, List<Map<?, ?>>> existingGTA_proposedId;
                Map<String, List<Map<?, ?>>> existingGTA_realizedId;
                List<Map<?, ?>> result = new ArrayList<>();
                // Each query gets its own copy of the selects, so changes the callee makes to its
                // list do not reach typeSelectKeys.
                existingGTA_proposedId =  ChangeUtil.getChangeObjectsInProposed(context, new StringList(new ArrayList<>(typeSelectKeys)), objectId , 4);
                existingGTA_realizedId =  ChangeUtil.getChangeObjectsInRealized(context, new StringList(new ArrayList<>(typeSelectKeys)), objectId , 4);   
                Map<String, List<Map<?, ?>>> outputMap = mergeMaps(existingGTA_proposedId, existingGTA_realizedId);
                result = outputMap.get(objectId[0]);

                // Change row levels are relative; from the second row on they are shifted by the
                // item's level, e.g. an item at level 2 with a change row at level 1 gives 3. The
                // first row is the root at level 0, where the shift would add nothing.
                if(i != 0) {
                    for(Map m : result) {
                        m.put(LEVEL, Integer.toString(currentLevel + Integer.parseInt((String) m.get(LEVEL))));
                    }
                }
                actualChangeList.addAll(result);
            }
            return actualChangeList;
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    /**
     * Merges the provided input maps
     * @param mapA
     * @param mapB
     * @return
     */
    private Map<String, List<Map<?, ?>>> mergeMaps(Map<String, List<Map<?, ?>>> mapA,
            Map<String, List<Map<?, ?>>> mapB) {
        Map<String, List<Map<?, ?>>>  resultMap  = new HashMap<>();
        resultMap.putAll(mapA);

        for(Entry<String,List<Map<?, ?>>> entry : mapB.entrySet()) {
            String key = entry.getKey();

            if(Helper.isNullOrEmpty(resultMap.get(key))) {
                resultMap.put(key, entry.getValue());
            }
        }
        return resultMap;
    }

    /**
     * Used to extract selects
     * @param map Map from which select values will be returned
     * @return a StringList filled with selects
     */
    private StringList getMapKeys(Map<String, String> map) {
        StringList sl = Helper.stringList();

        for(String key : map.keySet()) {
            sl.add(key);
        }

        return sl;
    }

    /**
     * Returns list of all default snapshot selects
     * @return
     */
    private StringList getDefaultTypeSelects() {
        StringList typeSelect = Helper.stringList();

        typeSelect.add("id");
        typeSelect.add("level");
        typeSelect.add("type");
        typeSelect.add("name");
        typeSelect.add("revision");
        typeSelect.add("owner");
        typeSelect.add("policy");
        typeSelect.add("current");
        typeSelect.add("modified");
        typeSelect.add("type.kindof[DOCUMENTS]");

        return typeSelect;
    }

    /**
     * Connection name and id; processData puts both into the object information map of a row.
     */
    private StringList getDefaultRelSelects() {
        StringList relSelect = Helper.stringList();

        relSelect.add("name[connection]");
        relSelect.add("id[connection]");
        return relSelect;
    }

    /**
     * File selects, mostly across the active-version relationship, queried with the object selects
     * so a row holds its file names, formats, sizes and version data as single values or lists.
     * format.hasfile is read by processData to decide whether a row has files.
     */
    private StringList getFileSelects() {
        StringList fileSelect =  Helper.stringList();
        fileSelect.add("format.file.name");
        fileSelect.add("format.file.format");
        fileSelect.add("format.file.size");
        fileSelect.add("from[relationship_ActiveVersion].to.attribute[attribute_Title]");
        fileSelect.add("from[relationship_ActiveVersion].to.revision");
        fileSelect.add("from[relationship_ActiveVersion].to.id");
        fileSelect.add("from[relationship_ActiveVersion].to.owner");
        fileSelect.add("from[relationship_ActiveVersion].to.originated");
        fileSelect.add("from[relationship_ActiveVersion].to.policy");
        fileSelect.add("type.kindof[DOCUMENTS]");
        fileSelect.add("format.hasfile");
        return fileSelect;
    }

    @Override
    public RootAdmin getAdminNode(Context context, SnapshotAdmin adminXML,
            DomainObject objectGeneric) throws SnapshotException {
        try {
            RootAdmin localRootAdmin = null;
            String str_type = objectGeneric.getInfo(context, TYPE);
            String str_alias = PropertyUtil.getAliasForAdmin(context, TYPE, str_type, true);
            localRootAdmin = getRootAdmin(context, adminXML, str_alias);
            if (Helper.isNullOrEmpty(localRootAdmin)) {
                localRootAdmin = getRootAdminNodeFromParentTypes(context, adminXML, str_type);
            }
            return localRootAdmin;
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    @Override
    public RootAdmin getAdminNode(Context context, SnapshotAdmin adminXML,
            String type) throws SnapshotException {
        try {
            Helper.ensureNotEmpty(type, "name");
            RootAdmin localRootAdmin = null;
            localRootAdmin = getRootAdmin(context, adminXML, type);
            if (Helper.isNullOrEmpty(localRootAdmin)) {
                throw new SnapshotException(Helper.getI18NString(context, "Snapshot.Error.NoTypeDefinitionFound"));
            }
            return localRootAdmin;
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    /**
     * Returns the admin node defined for the nearest parent type of {@code type}
     * @throws SnapshotException
     */
    private RootAdmin getRootAdminNodeFromParentTypes(Context context,
            SnapshotAdmin adminXML, String type) throws SnapshotException {
        try {
            RootAdmin adminNode = null;
            BusinessType businessType;
            StringList parentList;
            while (Helper.isNullOrEmpty(adminNode)) {
                businessType = new BusinessType(type, context.getVault());
                parentList = businessType.getParents(context);
                if (Helper.isNullOrEmpty(parentList)) {
                    throw new SnapshotException(Helper.getI18NString(context, "Snapshot.Error.NoTypeDefinitionFound"));
                }
                for (Object stringParentName : parentList) {
                    adminNode = getRootAdmin(context, adminXML, PropertyUtil.getAliasForAdmin(context, TYPE, (String) stringParentName, true));
                    if (!Helper.isNullOrEmpty(adminNode)) {
                        break;
                    }
                    adminNode = getRootAdminNodeFromParentTypes(context, adminXML, (String) stringParentName);
                }
            }
            return adminNode;
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }


    /**
     * Expands every object of {@code responseListMap} with the provided patterns and directions
     * and replaces the content of {@code responseListMap} with the expanded structure
     * @throws SnapshotException 
     */
    @SuppressWarnings("rawtypes")
    private void getRelatedObjects(Context context,
            List<Map<?, ?>> responseListMap, StringList direction, StringList relSelectKeys,
            Boolean currentDirection, Boolean nexDirection, StringList matchPattern, StringList memberShipPattern) throws SnapshotException {
        try {
            List<Map<?, ?>> mapList = new ArrayList<>();
            Map<String, String> map;
            int level;

            for(int i = 0; i < responseListMap.size(); i++) {
                map = (Map<String, String>) responseListMap.get(i);
                level = Integer.parseInt(map.get(LEVEL));

                mapList.add(map);

                DomainObject domObject = DomainObject.newInstance(context, map.get("id"));

                // The group's types and relationships are joined back into comma lists, so only
                // this group's patterns are used in the query.
                List<Map<?, ?>> result = QueryUtil.getRelatedObjects(context, domObject, FrameworkUtil.join(memberShipPattern , ","), FrameworkUtil.join(matchPattern , ","), direction, relSelectKeys, currentDirection, nexDirection, null, null, false, false, null, null, null);

                if(i != 0) {
                    for(Map m : result) {
                        m.put(LEVEL, Integer.toString(level + Integer.parseInt((String) m.get(LEVEL))));
                    }
                }
                mapList.addAll(result);
            }
            matchPattern = Helper.stringList();
            memberShipPattern = Helper.stringList();
            // The list is cleared and refilled rather than replaced, so the caller's reference
            // holds the new order.
            responseListMap.clear();
            responseListMap.addAll(mapList);
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }


    @Override
    public DomainObject generateSnapshot(Context context,  DomainObject domainObj, String snapshotType, String nameOfSnapshot) throws SnapshotException {
        try {
            return generateSnapshot(context, domainObj, snapshotType, nameOfSnapshot, null);
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    /**
     * Generates snapshot for the provided {@code DomainObject domainObj}
     * @param context the ENOVIA Context object
     * @param domainObj DomainObject 
     * @param snapshotType Snapshot type
     * @param nameOfSnapshot name of the snapshot, which will be created
     * @param owner policy of the snapshot, which will be created; the Snapshot policy is used when empty
     * @return a DomainObject corresponding to the created Snapshot object
     * @throws SnapshotException
     */
    @Override
    public DomainObject generateSnapshot(Context context,  DomainObject domainObj, String snapshotType,  
            String nameOfSnapshot, String owner) throws SnapshotException {
        DomainObject snapshotCreated;
        try {
            String filePath = generateXML(context, domainObj, snapshotType);
            if(Helper.isNullOrEmpty(snapshotType)) {
                String str_type = domainObj.getInfo(context, TYPE);
                snapshotType = PropertyUtil.getAliasForAdmin(context, TYPE, str_type, false);
            }
            snapshotCreated = createSnapshot(context, domainObj, snapshotType, filePath, nameOfSnapshot, owner);
            return snapshotCreated;
        } catch (Exception e){
            throw new SnapshotException(e);
        } 
    }

    @Override
    public String generateXML(Context context, DomainObject domObject, String snapshotType) throws SnapshotException {
        SnapshotAdmin adminXML = readAdminXML(context);
        RootAdmin adminNode = null;
        if(!Helper.isNullOrEmpty(snapshotType)) {
            adminNode = getAdminNode(context, adminXML, snapshotType);
        } else {
            adminNode = getAdminNode(context, adminXML, domObject);
        }
        List<Map<?, ?>> mapList = prepareData(context, domObject, adminXML, adminNode, snapshotType);
        SnapshotInfo ssInfo = convertToData(context, mapList);
        return writeDataToXML(context, ssInfo);
    }

    @Override
    public String generateXML(Context context, DomainObject domObject, String snapshotType, List<Map<?, ?>> list) throws SnapshotException {
        SnapshotAdmin adminXML = readAdminXML(context);
        RootAdmin adminNode = null;
        if(!Helper.isNullOrEmpty(snapshotType)) {
            adminNode = getAdminNode(context, adminXML, snapshotType);
        } else {
            adminNode = getAdminNode(context, adminXML, domObject);
        }
        List<Map<?, ?>> mapList = prepareData(context, domObject, adminXML, adminNode, snapshotType, list);
        SnapshotInfo ssInfo = convertToData(context, mapList);
        return writeDataToXML(context, ssInfo);
    }
    /**
     * Filters the provided {@code responseListMap} through {@code selectMap} and creates a {@code List<Map<?, ?>>}
     * @param context Context object
     * @param responseListMap list to be filtered
     * @param selectMap Map containing attributes to be included in the returnable list
     * @return List filtered through selectMap
     * @throws SnapshotException 
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private List<Map<?, ?>> processData(Context context, List<Map<?, ?>> responseListMap, Map<String, Map<String,String>> selectMap, boolean isNewSnapshot) throws SnapshotException{
        List<Map<?, ?>> finalDataList = new ArrayList<Map<?,?>>();
        try {
            // Each inner map goes from the substituted select to the admin select name.
            Map<String, String> mTypeSelectMod = selectMap.get("mTypeSelect");
            Map<String, String> mRelSelectMod = selectMap.get("mRelSelect");
            Map<String, String> relationshipFileMod = selectMap.get("mFileSelect");

            Map<String, Object> objFileInfoTemp;
            Map<String, Object> objAttrTemp;
            Map<String, Object> relAttrTemp;
            Map<String, Object> objInfoTemp;
            Map<String, Object> oldObjMap = new HashMap<String, Object>();
            Map<String, Object> oldFileMap = new HashMap<String, Object>();
            StringList objectInfoSelects = getDefaultTypeSelects();
            StringList relSelects = getDefaultRelSelects();

            // Of the default selects, these four go into the attribute map and the rest into the
            // object information map.
            List<String> objectInfoKeys = new ArrayList<>();
            objectInfoKeys.add(CURRENT);
            objectInfoKeys.add(POLICY);
            objectInfoKeys.add("owner");
            objectInfoKeys.add("modified");

            List<String> objectFileInfoKeys = new ArrayList<>();
            // hasChildren is excluded from appending when file rows are merged into an owner's
            // file map.
            objectFileInfoKeys.add(HAS_CHILDREN);

            boolean hasFiles;
            int i=0;

            // parMap lives across iterations: for reused rows it keeps the owner found last, or
            // row 0 of the output when the backward search finds no match.
            Map<String, Object> parMap = new HashMap<>();

            for(Map pMap : responseListMap) {
                objFileInfoTemp = new HashMap<>();
                objAttrTemp = new HashMap<>();
                relAttrTemp = new HashMap<>();
                objInfoTemp = new HashMap<>();
                hasFiles = false;

                // A row counts as having files when format.hasfile is "true" ignoring case, as a
                // string or as the first list entry; without that key, a non-empty
                // format.file.format decides. E.g. a hasfile list ["TRUE","FALSE"] gives true.
                boolean hasFile = Boolean.valueOf((pMap.get("format.hasfile") != null)  ? ((pMap.get("format.hasfile") instanceof String) ? (String) pMap.get("format.hasfile") :(String) ((StringList) pMap.get("format.hasfile")).get(0)) : (pMap.get("format.file.format") != null  && !pMap.get("format.file.format").toString().isEmpty() ? STR_TRUE : STR_FALSE));

                if(isNewSnapshot) {
                    processDataForNewSnapshotCreation(isNewSnapshot, finalDataList, mTypeSelectMod, mRelSelectMod,
                            relationshipFileMod, objectInfoSelects, relSelects, objAttrTemp, relAttrTemp, objFileInfoTemp,
                            objInfoTemp, objectInfoKeys, pMap, hasFile);
                    continue;
                } else {
                    // Searches backward for the nearest earlier output row one level up, e.g. a
                    // row at level 3 looks for level 2; that row becomes the owner of any files.
                    if(finalDataList.size() > 0) {
                        String level = (String) pMap.get(LEVEL);
                        for(int index = finalDataList.size()-1; index>=0; index--) {
                            parMap = (Map<String, Object>) finalDataList.get(index);
                            if(Integer.parseInt((String) parMap.get(LEVEL)) == Integer.parseInt(level) - 1) {
                                break;
                            }
                        }
                    }
                    // hasFiles records whether the owner already holds a file map; if it does, the
                    // file row's values are appended to it.
                    if(hasFile) {
                        // The owner's existing map is used directly, so changes made in
                        // createFromSnapshot appear in parMap without copying.
                        objFileInfoTemp = (Map<String, Object>) parMap.get("objFileList");
                        if(!Helper.isNullOrEmpty(objFileInfoTemp) && objFileInfoTemp.size() > 0) {
                            hasFiles = true;
                        } else {
                            objFileInfoTemp = new HashMap<>();
                        }
                    }
                }

                createFromSnapshot(context, finalDataList, mTypeSelectMod, mRelSelectMod,
                        relationshipFileMod, objectInfoSelects, relSelects, objAttrTemp, relAttrTemp, objFileInfoTemp,
                        objInfoTemp, parMap, objectInfoKeys, objectFileInfoKeys, pMap, hasFile, hasFiles);
            }
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
        return finalDataList;
    }

    /**
     * Sorts the entries of {@code pMap} of an existing snapshot into the object, attribute, relationship and file maps.
     * File entries are collected in the file list of {@code parMap}; other entries are added to {@code finalDataList}.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void createFromSnapshot(Context context, List<Map<?, ?>> finalDataList, Map<String, String> mTypeSelectMod,
            Map<String, String> mRelSelectMod, Map<String, String> relationshipFileMod, StringList objectInfoSelects,
            StringList relSelects, Map<String, Object> objAttrTemp, Map<String, Object> relAttrTemp,
            Map<String, Object> objFileInfoTemp, Map<String, Object> objInfoTemp, Map<String, Object> parMap,
            List<String> objectInfoKeys, List<String> objectFileInfoKeys, Map pMap, boolean hasFile, boolean hasFiles) throws SnapshotException {
        for(Entry entry : (Set<Entry>) pMap.entrySet()) {
            String mapKey = (String) entry.getKey();
            Object value = pMap.get(mapKey);
            Object objValue = "";

            if(value instanceof String) {
                objValue = (String) value;
            } else if(value instanceof StringList) {
                objValue = (StringList) value;
            }

            String key = "";
            if(hasFile) {
                switch (mapKey) { 
                case "name": 
                    key = "format.file.name"; 
                    break; 
                case "revision": 
                    key = "from[relationship_ActiveVersion].to.revision"; 
                    break; 
                case "owner": 
                    key = "from[relationship_ActiveVersion].to.owner"; 
                    break; 
                case "policy": 
                    key = "from[relationship_ActiveVersion].to.policy"; 
                    break; 
                case "id": 
                    key = "from[relationship_ActiveVersion].to.id"; 
                    break; 
                case "originated": 
                    key = "from[relationship_ActiveVersion].to.originated"; 
                    break; 
                case "size": 
                    key = "format.file.size"; 
                    break;
                default: 
                    key = mapKey; 
                } 
                // When the owner already has files, each value is appended: a single string
                // becomes a two-entry list and a list gets one more entry; keys the owner's map
                // lacks are not added. hasChildren is not appended and is stored directly instead.
                if(hasFiles && !(objectFileInfoKeys.contains(mapKey))) {
                    Object object = objFileInfoTemp.get(key);
                    if(object instanceof String) {
                        StringList list = Helper.stringList((String) object, (String) objValue);
                        objFileInfoTemp.put(key, list);
                    } else if(object instanceof StringList) {
                        StringList list = (StringList) object;
                        list.add((String) objValue);
                        objFileInfoTemp.put(key, list);
                    }
                } else{
                    objFileInfoTemp.put(key, objValue);
                }
            }else {
                // Non-file rows are sorted like new rows, but type and relationship selects are
                // matched on the map values, the admin select names under which reused rows were
                // stored.
                if(objectInfoSelects.contains(mapKey)){
                    if(objectInfoKeys.contains(mapKey)) {
                        objAttrTemp.put(mapKey, pMap.get(mapKey));
                    } else {
                        objInfoTemp.put(mapKey, objValue);
                    }
                } else if(relSelects.contains(mapKey)) {
                    objInfoTemp.put(mapKey, objValue);
                } else if(mTypeSelectMod.values().contains(mapKey)) {
                    objAttrTemp.put(mapKey, objValue);
                } else if(mRelSelectMod.values().contains(mapKey)) {
                    relAttrTemp.put(mapKey, objValue);
                } else if(relationshipFileMod.containsKey(mapKey) && (hasFile)) {
                    Object object = QueryUtil.getSubstitutedValues(context, Helper.stringList("from[relationship_ActiveVersion].to.attribute[attribute_Title]")).get(0);
                    Object isFilePresent = pMap.get(object);
                    if(isFilePresent != null) {
                        objFileInfoTemp.put(relationshipFileMod.get(mapKey), objValue);
                    }
                } else {
                    objInfoTemp.put(mapKey, objValue);
                }
            }
        }

        // A row that produced file data is not output itself; its data lives in the owner's
        // objFileList. Other rows get their attribute and relationship maps and are added.
        if(!Helper.isNullOrEmpty(objFileInfoTemp)) {
            parMap.put("objFileList", objFileInfoTemp);
        } else {
            objInfoTemp.put("objAttrList", objAttrTemp);
            objInfoTemp.put("relAttrList", relAttrTemp);
            finalDataList.add(objInfoTemp);
        }
    }

    /**
     * Returns a {@code Map<?, ?> } after verifying the provided {@code objFileInstance} and {@code pMap} objects
     * @param objFileInstance Map containing file information
     * @param dataMap Map whose id, revision, owner and policy are used when no file title is present
     * @return {@code Map<?, ?>} which contains actual file information
     */
    private Map<?, ?> getActualFileContent(Map<?, ?> objFileInstance, Map<String, Object> dataMap) {
        Object objFileNames =  objFileInstance.get("format.file.name");
        Object objFileTitles =  objFileInstance.get("from[relationship_ActiveVersion].to.attribute[attribute_Title]");
        Map<String, Object> returnFileInstance = new HashMap<>();
        List<Integer> matchIndexFileNamesArr = null;
        Object valFile, valFileFormat, valFileSize;
        returnFileInstance.putAll((Map<String, ?>) objFileInstance);

        if(objFileNames instanceof String && objFileTitles instanceof String) {
            if(!(objFileNames.toString().equals(objFileTitles.toString()))) {
                returnFileInstance.clear();
            }
        } else if (objFileNames instanceof StringList && objFileTitles instanceof StringList) {
            // Matching is by name: the indexes of names that also appear among the titles select
            // the name, format and size entries kept. E.g. names [a.xml, b.pdf] with titles
            // [b.pdf] keep index 1 only.
            matchIndexFileNamesArr = intersect((StringList)objFileNames, (StringList)objFileTitles);
            if(matchIndexFileNamesArr.size() == 0) {
                returnFileInstance.clear();
            }
            StringList objFileNamesStr = (StringList) objFileInstance.get("format.file.name");
            StringList objFileFormatStr = (StringList) objFileInstance.get("format.file.format");
            StringList objFileSizeStr = (StringList) objFileInstance.get("format.file.size");
            StringList valFileName_arr = new StringList();
            StringList valFileFormat_arr = new StringList();
            StringList valFileSize_arr = new StringList();
            for(Integer index : matchIndexFileNamesArr) {
                valFile = objFileNamesStr.get(index);
                valFileFormat = objFileFormatStr.get(index);
                valFileSize = objFileSizeStr.get(index);
                valFileName_arr.add((String) valFile);
                valFileFormat_arr.add((String) valFileFormat);
                valFileSize_arr.add((String) valFileSize);
            }
            returnFileInstance.put("format.file.name", valFileName_arr);
            returnFileInstance.put("format.file.format", valFileFormat_arr);
            returnFileInstance.put("format.file.size", valFileSize_arr);
        } else if (objFileNames instanceof StringList && objFileTitles instanceof String) {
            // One title against a list of names: the entry at the title's index is kept; here the
            // local named objFileNamesStr holds the format list and objFileFormatStr the size
            // list.
            StringList objFileNamesStr = (StringList) objFileInstance.get("format.file.format");
            StringList objFileFormatStr = (StringList) objFileInstance.get("format.file.size");
            StringList filesList = (StringList)objFileNames;
            int index = filesList.indexOf((String)objFileTitles);
            if(index != -1) {
                returnFileInstance.put("format.file.name", filesList.get(index));
                returnFileInstance.put("format.file.format", objFileNamesStr.get(index));
                returnFileInstance.put("format.file.size", objFileFormatStr.get(index));
            } else {
                returnFileInstance.clear();
            }
        } else if (objFileNames instanceof String && objFileTitles instanceof StringList) {
            // One name against a list of titles: its index picks the matching active-version
            // revision, originated, owner, id and policy.
            int index = ((StringList) objFileTitles).indexOf((String)objFileNames);
            if(index == -1) {
                returnFileInstance.clear();
            } else {
                StringList fileId = (StringList) objFileInstance.get("from[relationship_ActiveVersion].to.id");
                StringList valObjRevision = (StringList) objFileInstance.get("from[relationship_ActiveVersion].to.revision");
                StringList valObjOriginated = (StringList) objFileInstance.get("from[relationship_ActiveVersion].to.originated");
                StringList valObjOwner = (StringList) objFileInstance.get("from[relationship_ActiveVersion].to.owner");
                StringList valPolicy = (StringList) objFileInstance.get("from[relationship_ActiveVersion].to.policy");

                returnFileInstance.put("from[relationship_ActiveVersion].to.revision", valObjRevision.get(index));
                returnFileInstance.put("from[relationship_ActiveVersion].to.originated", valObjOriginated.get(index));
                returnFileInstance.put("from[relationship_ActiveVersion].to.owner", valObjOwner.get(index));
                returnFileInstance.put("from[relationship_ActiveVersion].to.id", fileId.get(index));
                returnFileInstance.put("from[relationship_ActiveVersion].to.policy", valPolicy.get(index));

            }
        } else if ((objFileNames instanceof String || objFileNames instanceof StringList) && objFileTitles == null) {
            StringList returnObjRevisionArr;
            StringList returnObjOriginatedArr;
            StringList returnObjOwnerArr;
            StringList returnObjIdArr;
            StringList returnObjPolicyArr;
            String valObjRevision, valObjOwner, valObjId, valPolicy;

            valObjId = (String) dataMap.get("id");
            valObjRevision = (String) dataMap.get("revision");
            valObjOwner = (String) dataMap.get("owner");
            valPolicy = (String) dataMap.get(POLICY);

            if(objFileNames instanceof String) {
                returnFileInstance.put("from[relationship_ActiveVersion].to.revision", valObjRevision);
                returnFileInstance.put("from[relationship_ActiveVersion].to.originated", "");
                returnFileInstance.put("from[relationship_ActiveVersion].to.owner", valObjOwner);
                returnFileInstance.put("from[relationship_ActiveVersion].to.id", valObjId);
                returnFileInstance.put("from[relationship_ActiveVersion].to.policy", valPolicy);
            }else {
                int count = ((StringList) objFileNames).size();
                returnObjRevisionArr = new StringList(count);
                returnObjOriginatedArr = new StringList(count);
                returnObjOwnerArr = new StringList(count);
                returnObjIdArr = new StringList(count);
                returnObjPolicyArr = new StringList(count);

                for(int i=0; i<count; i++) {
                    returnObjIdArr.add(valObjId);
                    returnObjRevisionArr.add(valObjRevision);
                    returnObjOwnerArr.add(valObjOwner);
                    returnObjPolicyArr.add(valPolicy);
                    returnObjOriginatedArr.add("");
                }
                returnFileInstance.put("from[relationship_ActiveVersion].to.revision", returnObjRevisionArr);
                returnFileInstance.put("from[relationship_ActiveVersion].to.originated", returnObjOriginatedArr);
                returnFileInstance.put("from[relationship_ActiveVersion].to.owner", returnObjOwnerArr);
                returnFileInstance.put("from[relationship_ActiveVersion].to.id", returnObjIdArr);
                returnFileInstance.put("from[relationship_ActiveVersion].to.policy", returnObjPolicyArr);
            }
        } else {
            // No file name at all, or an unlisted combination of types: nothing is returned.
            returnFileInstance.clear();
        }
        return returnFileInstance;
    }

    /**
     * Returns a list of intersecting indexes from the provided StringLists
     * @param sourceList StringList which is used in intersection of two lists
     * @param destinationList StringList which is used in intersection of two lists
     * @return a list of intersecting indexes from the provided StringLists
     */
    private List<Integer> intersect(List<String> sourceList, List<String> destinationList) {
        List<Integer> result = new ArrayList<>();
        for(String s : sourceList) {
            if(destinationList.contains(s)) {
                int index = sourceList.indexOf(s);
                result.add(Integer.valueOf(index));
            }
        }
        return result;
    }

    /**
     * Sorts one queried row: default selects go to object information, or to the attribute map for
     * current, policy, owner and modified; connection selects to object information; configured
     * type and relationship selects to the attribute maps under their admin names; file selects,
     * only when the row has files, to the file map; anything else to object information.
     */
    private void processDataForNewSnapshotCreation(boolean isNewSnapshot, List<Map<?, ?>> finalDataList,
            Map<String, String> mTypeSelectMod, Map<String, String> mRelSelectMod, Map<String, String> relationshipFileMod,
            StringList objectInfoSelects, StringList relSelects, Map<String, Object> objAttrTemp,
            Map<String, Object> relAttrTemp, Map<String, Object> objFileInfoTemp, Map<String, Object> objInfoTemp,
            List<String> objectInfoKeys, Map pMap, boolean hasFile) {
        for(Object mapKey : pMap.keySet()) {
            Object value = pMap.get((String) mapKey);

            if(objectInfoSelects.contains(mapKey)){
                if(objectInfoKeys.contains(mapKey)) {
                    objAttrTemp.put((String) mapKey, pMap.get((String) mapKey));
                } else
                    objInfoTemp.put((String) mapKey, value);
            } else if(relSelects.contains(mapKey)) {
                objInfoTemp.put((String) mapKey, value);
            } else if(mTypeSelectMod.containsKey(mapKey)) {
                // Query results are keyed by the substituted select; the map value restores the
                // select name given in the admin XML.
                objAttrTemp.put(mTypeSelectMod.get(mapKey), value);
            } else if(mRelSelectMod.containsKey(mapKey)) {
                relAttrTemp.put(mRelSelectMod.get(mapKey), value);
            } else if(relationshipFileMod.containsKey(mapKey) && (hasFile)) {
                objFileInfoTemp.put(relationshipFileMod.get(mapKey), value);
            } else {
                objInfoTemp.put((String) mapKey, value);
            }
        }

        // The file map is filtered against the active-version titles and is attached only when
        // something remains.
        Map<?, ?> map = getActualFileContent(objFileInfoTemp, pMap);
        if(Helper.isNullOrEmpty(map) || !isNewSnapshot) {
            objInfoTemp.put("objAttrList", objAttrTemp);
            objInfoTemp.put("relAttrList", relAttrTemp);
            finalDataList.add(objInfoTemp);
        } else {
            objInfoTemp.put("objFileList", map);
            objInfoTemp.put("objAttrList", objAttrTemp);
            objInfoTemp.put("relAttrList", relAttrTemp);
            finalDataList.add(objInfoTemp);
        }
    }

    /**
     * Returns a Map filled with all the provided selects
     * @param context ENOVIA Context object
     * @param unibusSelectMap Map containing all Unibus attribute selects
     * @param typeSelectKeys StringList to include type selects
     * @param relSelectKeys StringList to include relationship selects
     * @param relationshipFileSelectKeys StringList to include file selects
     * @return a Map filled with all the provided selects
     * @throws SnapshotException 
     */
    private Map<String, Map<String, String>> getAllSelectsMap(Context context, Map<String, String> unibusSelectMap, StringList typeSelectKeys, StringList relSelectKeys, StringList relationshipFileSelectKeys) throws SnapshotException {
        Map<String, Map<String, String>> responseDataMap = new HashMap<>();
        responseDataMap.put("mTypeSelect", putSelectables(context, getSelectables(context, unibusSelectMap, typeSelectKeys)));
        responseDataMap.put("mRelSelect", putSelectables(context, getSelectables(context, unibusSelectMap, relSelectKeys)));
        responseDataMap.put("mFileSelect", putSelectables(context, getSelectables(context, unibusSelectMap, relationshipFileSelectKeys)));
        return responseDataMap;
    }


    /**
     * Returns a Map filled with the used selects, taken from the match lists of the snapshot selectables
     * @throws SnapshotException 
     */
    private Map<String, Map<String, String>> getUsedSelectsMap(Context context,
            Map<String, String> unibusSelectMap, StringList typeSelectKeys, StringList relSelectKeys,
            StringList relationshipFileSelectKeys, SnapshotAdmin snapshotAdmin) throws SnapshotException {
        Map<String, Map<String, String>> responseDataMap = new HashMap<>();
        responseDataMap.put("mTypeSelect", putSelectables(context, getUsedSelectables(context, unibusSelectMap, typeSelectKeys, snapshotAdmin)));
        responseDataMap.put("mRelSelect", putSelectables(context, getUsedSelectables(context, unibusSelectMap, relSelectKeys, snapshotAdmin)));
        responseDataMap.put("mFileSelect", putSelectables(context, getUsedSelectables(context, unibusSelectMap, relationshipFileSelectKeys, snapshotAdmin)));
        return responseDataMap;
    }

    /**
     * Returns a StringList containing UNIBUS select values filled with the provided {@code selectStr}
     * @param context ENOVIA Context object
     * @param unibusSelectMap Map containing UNIBUS attribute selects
     * @param selectStr String containing select value of UNIBUS attribute
     * @return a StringList containing UNIBUS select values filled with the provided {@code selectStr}
     */
    private StringList getSelectables(Context context, Map<String, String> unibusSelectMap, StringList selectStr) {
        StringList list = Helper.stringList();
        String val = "";
        for(String s : selectStr) {
            val = "";
            if(s.contains(":")) {
                val = unibusSelectMap.get(FrameworkUtil.split(s, ":").get(1));
            } else {
                val = s;
            }
            if(!Helper.isNullOrEmpty(val) && val.contains("@")) {
                val = (String) (FrameworkUtil.split(val, "@").get(0));
            }
            list.add(val);
        }
        return list;
    }
    /**
     * Returns a StringList containing UNIBUS select values filled with the provided {@code selectStr}
     * @param context ENOVIA Context object
     * @param unibusSelectMap Map containing UNIBUS attribute selects
     * @param selectStr String containing select value of UNIBUS attribute
     * @param snapshotAdmin admin settings used to look up the selectables
     * @return a StringList containing UNIBUS select values filled with the provided {@code selectStr}
     */
    private StringList getUsedSelectables(Context context, Map<String, String> unibusSelectMap, StringList selectStr, SnapshotAdmin snapshotAdmin) {
        StringList list = Helper.stringList();
        List<String> matchValueList;
        for(String s : selectStr) {
            matchValueList = new ArrayList<>();
            String strValue = "";
            if(s.contains(":")) {
                String alias = s.split(":")[1];
                SelectableAdmin selectable = snapshotAdmin.getSelectable(alias);
                String matchValue = selectable.getMatchList();
                if(!Helper.isNullOrEmpty(matchValue)) {
                    String values[] = matchValue.split("@");
                    for(String splitMatchedValue : values) {
                        matchValueList.add(splitMatchedValue);
                    }
                } else {
                    strValue = selectable.getValue();
                    strValue = strValue.split("@")[0];
                    matchValueList.add(strValue);
                }
            } else {
                matchValueList.add(s);
            }
            for(String matchedValue : matchValueList) {
                list.add(matchedValue);
            }
        }
        return list;
    }

    /**
     * Returns a {@code Map<String, String>} whose keys are the substituted selects of the provided {@code selectStr}
     * and whose values are the selects as given.
     * @param selectStr StringList containing selects
     * @return a {@code Map<String, String>} filled with the provided {@code selectStr}.
     * @throws SnapshotException 
     */
    private Map<String, String> putSelectables(Context context, StringList selectStr) throws SnapshotException {
        Map<String, String> map =  new HashMap<String,String>();
        for(Object s : selectStr) {
            String value = (String) s;
            if(value.startsWith("attribute_")) {
                value = DomainObject.getAttributeSelect(value);
            }
            String key = (String) QueryUtil.getSubstitutedValues(context, (String)value, "|");
            map.put(key, (String) s);
        }
        return map;
    }


    /**
     * Gets the Snapshot Objects for a specific Object in Context
     * @param context the Matrix Context object
     * @param domObj the Matrix DomainObject object of source object
     * @param snapshotType type of the snapshot
     * @param objectSel StringList
     * @param cond condition
     * @return a {@code List<Map<?, ?>>} containing snapshots and its associated data
     * @throws SnapshotException
     */
    @Override
    public List<Map<?, ?>> getSnapshots(Context context, DomainObject domObj, String snapshotType, StringList objectSel, String cond) throws SnapshotException {
        try {
            if (domObj == null) {
                throw new IllegalArgumentException("domObj");
            }
            String FORMAT_FILE_MODIFIED_SELECT = "format.file.modified";
            String FORMAT_FILE_NAME_SELECT = "format.file.name";

            List<Map<?, ?>> snapshotList;
            if(Helper.isNullOrEmpty(objectSel)) {
                objectSel = Helper.stringList("id", "type", "name", "revision");
            }
            objectSel.add(FORMAT_FILE_NAME_SELECT);
            objectSel.add(FORMAT_FILE_MODIFIED_SELECT);


            if(Helper.isNullOrEmpty(snapshotType)) {
                String str_type = domObj.getInfo(context, TYPE);
                snapshotType = PropertyUtil.getAliasForAdmin(context, TYPE, str_type, false);
            }
            String str_attr_snapshot_type = PropertyUtil.getSchemaProperty(context, "attribute_SnapshotType");
            StringBuilder condSb = new StringBuilder();
            // E.g. snapshot type X with cond "current==Active" gives attribute[<attribute
            // name>]==X && current==Active.
            condSb.append("attribute[").append(str_attr_snapshot_type).append("]==").append(snapshotType);
            if(!Helper.isNullOrEmpty(cond)) {
                condSb.append(" && ");
                condSb.append(cond);
            }
            snapshotList = QueryUtil.getRelatedObjects(context, domObj, "relationship_Snapshot", "type_Snapshot", objectSel, Helper.stringList("id[connection]"), true, false, (short) 1, condSb.toString(), "");
            return snapshotList;
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    @Override
    public SnapshotInfo convertToData(Context context, List<Map<?, ?>> mapList) throws SnapshotException {
        Helper.ensureNotNull(mapList, "mapList");
        SnapshotInfo outputStructure = createSnapshotObject(context, mapList);
        return outputStructure;
    }

    /**
     * Creates a SnapshotInfo Object given a list of structural data sourced directly from Matrix
     * @param context
     * @param mapList data which shall form the basis of the output SnapshotInfo structure
     * @return filled SnapshotInfo object
     * @throws SnapshotException
     */
    private static SnapshotInfo createSnapshotObject(
            Context context, List<Map<?, ?>> mapList) throws SnapshotException {
        if(Helper.isNullOrEmpty(mapList)){
            return new SnapshotInfo();
        }
        List<String> relArr=new ArrayList<>();
        ObjectFactory objFactory = new ObjectFactory();
        SnapshotInfo snapshotInfo = objFactory.createSnapshotInfo();
        ObjectListInfo objectListInfo = objFactory.createObjectListInfo();
        snapshotInfo.setObjectList(objectListInfo);
        List<ObjectInfo> listOfObject = objectListInfo.getObject();
        RelationshipListInfo relationshipListInfo = objFactory.createRelationshipListInfo();
        snapshotInfo.setRelationshipList(relationshipListInfo);
        List<RelationshipInfo> listOfRelationships = relationshipListInfo.getRelationship();
        StructureInfo structureInfo = objFactory.createStructureInfo();
        snapshotInfo.setStructure(structureInfo);
        Map<String, Object> topStr = (Map<String, Object>) mapList.get(0);
        RootObjectInfo topStructureInfo = objFactory.createRootObjectInfo();
        topStructureInfo.setOid((String) topStr.get("id"));
        String str_top_level = (String) topStr.get("level");
        // The root is stored at structure level 0 whatever its row level.
        topStructureInfo.setLevel(0);
        topStructureInfo.setPackageFlag(Boolean.parseBoolean((String) topStr.get("packaged")));
        String str_pkgd_uuid = getUUID(context, topStr);
        topStructureInfo.setUuid(str_pkgd_uuid);
        String str_pkgd_export_name = (String) topStr.get("exportName");
        topStructureInfo.setExportName(str_pkgd_export_name);
        structureInfo.setStrObject(topStructureInfo);
        ObjectInfo itnewInfo = objFactory.createObjectInfo();
        itnewInfo.setOid((String) topStr.get("id"));
        itnewInfo.setName((String) topStr.get("name"));
        itnewInfo.setRevision((String) topStr.get("revision"));
        itnewInfo.setType((String) topStr.get("type"));

        FileListInfo fileListInfo = null;
        Map<String, Object> file_attr_list = null;
        file_attr_list = (Map<String, Object>) topStr.get("objFileList");
        fileListInfo = objFactory.createFileListInfo().getFileListInfo(context, file_attr_list);
        itnewInfo.setFileList(fileListInfo);
        listOfObject.add(itnewInfo);
        AttributeListInfo attrListC = objFactory.createAttributeListInfo();
        AttributeListInfo attributeListInfo = attrListC.getAttributeListInfo((Map<String, Object>) topStr.get("objAttrList"));

        itnewInfo.setAttributeList(attributeListInfo);
        // Structure nodes by level; the root node is a RootObjectInfo, all others are ChildStructureObjectInfo
        Map<Integer, Object> allStrucObjs = new HashMap<>();
        // allStrucObjs holds the latest node at each row level; a row at level L replaces the
        // entry at L and finds its parent at L-1. E.g. levels 0,1,2,1: the third row hangs under
        // the second, the fourth under the root.
        allStrucObjs.put(Integer.parseInt((String) topStr.get("level")), topStructureInfo);

        Map<Integer, Object> mNESTTemp = new HashMap<>();

        for(int i = 1; i < mapList.size(); i++) {
            Map<String, Object> outputStr = (Map<String, Object>) mapList.get(i);
            int outputLevel = Integer.parseInt((String) outputStr.get("level"));

            ChildStructureObjectInfo strObj = objFactory.createChildStructureObjectInfo();
            strObj.setOid((String) outputStr.get("id"));
            strObj.setRid((String) outputStr.get("id[connection]"));
            // Rows built by prepareData start at "0" and rows from convertToListMap at "1"; in the
            // second case child levels are lowered by one, so structure levels come out the same
            // either way.
            if(Integer.parseInt(str_top_level) == 1) {
                strObj.setLevel(outputLevel-1);
            } else {
                strObj.setLevel(outputLevel);
            }

            strObj.setPackageFlag(Boolean.parseBoolean((String) outputStr.get("packaged")));
            str_pkgd_uuid = getUUID(context, outputStr);
            strObj.setUuid(str_pkgd_uuid);
            str_pkgd_export_name = (String) outputStr.get("exportName");
            strObj.setExportName(str_pkgd_export_name);
            allStrucObjs.put(outputLevel, strObj);
            mNESTTemp.put(outputLevel, allStrucObjs.get(outputLevel-1));

            // Only the first row for an id creates its ObjectInfo with attributes and files; later
            // rows for that id add only a structure node.
            if (null == objectListInfo.getObject((String)outputStr.get("id"))) {
                ObjectInfo nestedObjInfo= objFactory.createObjectInfo();
                nestedObjInfo.setOid((String) outputStr.get("id"));
                nestedObjInfo.setName((String) outputStr.get("name"));
                nestedObjInfo.setRevision((String) outputStr.get("revision"));
                nestedObjInfo.setType((String) outputStr.get("type"));
                listOfObject.add(nestedObjInfo);

                AttributeListInfo attrList = objFactory.createAttributeListInfo();
                AttributeListInfo attrListInfo = attrList.getAttributeListInfo((Map<String, Object>) outputStr.get("objAttrList"));
                nestedObjInfo.setAttributeList(attrListInfo);

                Map<String, Object> nest_file_attr_list = null;
                nest_file_attr_list = (Map<String, Object>) outputStr.get("objFileList");
                fileListInfo = objFactory.createFileListInfo().getFileListInfo(context, nest_file_attr_list);
                nestedObjInfo.setFileList(fileListInfo);
            }

            RelationshipInfo relInfo = new RelationshipInfo();
            String rel_id = (String) outputStr.get("id[connection]");
            String rel_name = (String) outputStr.get("name[connection]");
            // Queried rows carry name[connection]; rows rebuilt from a snapshot file carry relName
            // instead.
            if(Helper.isNullOrEmpty(rel_name)) {
                rel_name = (String) outputStr.get("relName");
            }
            relInfo.setName(rel_name);
            relInfo.setRid(rel_id);
            //Adds only that relationships which are not already in Snapshot
            if(!relArr.contains(rel_id)) {
                listOfRelationships.add(relInfo);
                relArr.add(rel_id);
            }
            AttributeListInfo relAttrListInfo = attrListC.getAttributeListInfo((Map<String, Object>) outputStr.get("relAttrList"));
            relInfo.setAttributeList(relAttrListInfo);

            // The parent sits at row level L-1: with the root at row level 1 it is the parent of
            // level-2 rows, with the root at 0 of level-1 rows, and all other parents are child
            // nodes.
            if(Integer.parseInt(str_top_level)==1) {
                if(outputLevel == 2)
                    ((RootObjectInfo) allStrucObjs.get(outputLevel-1)).getStrObject().add(strObj);
                else
                    ((ChildStructureObjectInfo) allStrucObjs.get(outputLevel-1)).getStrObject().add(strObj);
            } else {
                if(outputLevel == 1) {
                    ((RootObjectInfo) allStrucObjs.get(outputLevel-1)).getStrObject().add(strObj);
                } else {
                    ((ChildStructureObjectInfo) allStrucObjs.get(outputLevel-1)).getStrObject().add(strObj);
                }
            }
        }
        return snapshotInfo;
    }

    /**
     * Keeps a stored uuid; otherwise a new random UUID is generated, so a row without one gets a
     * different value on each call.
     */
    private static String getUUID(Context context, Map<String, Object> str) {
        String uuid = (String) str.get("uuid");
        if(Helper.isNullOrEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * Validate the provided {@code xmlFileAbsolutePath} against the schema stored in the page {@code xsdPageName} <br>
     * Throws SnapshotException object which contains the validation error
     * @param context Context object
     * @param xsdPageName Name of the page holding the schema which will be used for validation
     * @param xmlFileAbsolutePath File path of XML
     * @throws SnapshotException exception object which contains the validation error
     */
    @Override
    public void validiateXMLMapping(Context context, String xsdPageName, String xmlFileAbsolutePath) throws SnapshotException{
        Helper.ensureNotEmpty(xsdPageName, "xsdPageName");
        Helper.ensureNotEmpty(xmlFileAbsolutePath, "xmlPath");

        try {
            File xsdFile = null;
            String xsdFilePath = "";
            StringBuilder sb = new StringBuilder();
            String strCurWorkSpace = context.createWorkspace();
            sb.append(strCurWorkSpace);
            sb.append(File.separator);
            sb.append("snapshot_xsd").append(".xsd");
            xsdFilePath = sb.toString();
            xsdFile = new File(xsdFilePath);
            xsdFile.createNewFile();

            String text = MqlUtil.mqlCommand(context, "print page $1 select $2 $3", 
                    new String[]{xsdPageName, "content", "dump"});

            String strXSD = text;

            FileWriter fwFileTreeonfig = new FileWriter(xsdFile.getAbsoluteFile());
            BufferedWriter bwFilesConfig = new BufferedWriter(fwFileTreeonfig);
            bwFilesConfig.write(strXSD);
            bwFilesConfig.close();

            StreamSource xsdStreamSource = new StreamSource(new File(xsdFile.getAbsolutePath()));
            SchemaFactory factory = SchemaFactory.newInstance(javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI);
            javax.xml.validation.Schema schema = factory.newSchema(xsdStreamSource);
            Validator validator = schema.newValidator();
            StreamSource xmlStreamSource = new StreamSource(xmlFileAbsolutePath);
            validator.validate(xmlStreamSource);
        } catch (SAXParseException e) {
            int line = e.getLineNumber();
            int column = e.getColumnNumber();
            String message = e.getMessage();
            // Drops the text up to and including the first colon and the character after it, e.g.
            // "code: text" becomes "text".
            message = message.substring(message.indexOf(":") + 2);
            throw new SnapshotException("Error when validate XML against XSD Schema\nline: " + line + "\n" +"column: " +column +"\n"+ "message: " + message);
        }catch (Exception e) {
            throw new SnapshotException(e.getLocalizedMessage());
        }
    }

    /**
     * Writes a Java object (SnapshotInfo) into an XML stream
     * @param context
     * @param ssInfo represents the Object to be written to an XML file
     * @return filePath of the written XML file
     * @throws SnapshotException 
     */
    @Override
    public String writeDataToXML(Context context, SnapshotInfo ssInfo) throws SnapshotException {
        try {
            String filePath = "";
            Helper.ensureNotNull(ssInfo, "ssInfo");

            String contextPath = "com.lanvebex.enovia.snapshot.services.data";
            String currentWorkspace = context.createWorkspace();
            String snapshotName = Long.toString(System.currentTimeMillis());
            File filePathToExport = new File(currentWorkspace + File.separator + snapshotName);
            filePathToExport.mkdirs();
            File file = new File(filePathToExport.getCanonicalPath() + File.separator + snapshotName+".xml");
            filePath = file.getCanonicalPath();
            // The JAXB context is built from the data package name, matching the ObjectFactory
            // used by readDataXML.
            JAXBContext jaxbContext = JAXBContext.newInstance(contextPath);
            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(ssInfo, file);
            validiateXMLMapping(context, "snapshot_data_validator", filePath);
            return filePath;
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    @Override
    public Vector<String> getSnapshotStructureTableColumn(Context context,
            Map map) throws SnapshotException {
        try {
            // Creating a Vector to store columnList
            Vector<String> columnList = new Vector<String>();
            String header = "";
            String headerSymbolicKey = "";
            String label = "";
            boolean isExceptionType = false;
            MapList mlObjectList = (MapList) map.get("objectList");

            String selectExpression = (String) map.get(SELECT_EXPRESSION);



            for(Object  entry : mlObjectList) {
                Map<?, ?> didd  = (Map<?, ?>) entry;

                // Selects naming an attribute_ go to the attribute branch; all others try type,
                // then policy, then state, each of which returns two entries only when the row has
                // a value.
                if(!selectExpression.contains("attribute_")) {
                    if(getKeyIfType(context, (Map<?, ?>) entry, selectExpression).size() == 2) {
                        List<Object> headerList = new ArrayList<>();
                        headerList = getKeyIfType(context, didd, selectExpression);
                        headerSymbolicKey = (String) headerList.get(0);
                        label = (String) headerList.get(1);
                        isExceptionType = true;
                    } else if(getKeyIfPolicy(context, didd, selectExpression).size() == 2) {
                        List<Object> headerList = new ArrayList<>();
                        headerList = getKeyIfPolicy(context, didd, selectExpression);
                        headerSymbolicKey = (String) headerList.get(0);
                        label = (String) headerList.get(1);
                        isExceptionType = true;
                    } else if(getKeyIfCurrent(context, didd, selectExpression).size() == 2) {
                        List<Object> headerList = new ArrayList<>();
                        headerList = getKeyIfCurrent(context, didd, selectExpression);
                        headerSymbolicKey = (String) headerList.get(0);
                        label = (String) headerList.get(1);
                        isExceptionType = true;
                    } else if(selectExpression.contains("organization") || selectExpression.contains("description")) {
                        isExceptionType = true;
                        header = (String) didd.get(selectExpression);
                        columnList.add(header);

                    }
                } else {
                    if(getKeyIfObjectAttribute(context, didd, selectExpression).size() == 1) {
                        List<Object> headerList = new ArrayList<>();
                        headerList = getKeyIfObjectAttribute(context, didd, selectExpression);
                        header = (String) headerList.get(0);
                    }
                }

                if(!isExceptionType) {
                    if(!Helper.isNullOrEmpty(header)) {
                        columnList.add(header);
                    } else {
                        if(didd.get(selectExpression) instanceof String) {
                            columnList.add((String) didd.get(selectExpression));
                        } else {
                            columnList.add("");
                        }
                    }
                } else {
                    // Label selects add the text of the built resource key, looked up in the
                    // context's locale.
                    if(!Helper.isNullOrEmpty(headerSymbolicKey)) {
                        columnList.add(EnoviaResourceBundle.getProperty(context, "", headerSymbolicKey, context.getLocale()));
                    }
                }
            }
            return columnList;
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    /**
     * Returns the resource key and the value of a type select, or an empty list if there is no value
     * @throws SnapshotException 
     */
    private List<Object> getKeyIfType(Context context, Map<?, ?> map, String selectExpression) throws SnapshotException {
        List<Object> resultList = new ArrayList<>();
        String headerValue = "";
        StringBuilder sb = new StringBuilder();
        try {
            String headerSymbolicKey = "";

            if (selectExpression.equalsIgnoreCase(TYPE)) {
                headerValue = (String) map.get(selectExpression);
            } else if (selectExpression.contains(TYPE)) {
                Object obj = QueryUtil.getSubstitutedValues(context, Helper.stringList(selectExpression)).get(0);
                headerValue = (String) map.get(obj);
            }

            sb.append(BASIC_PREFIX);
            sb.append(".Type.");
            sb.append(headerValue == null ? "" : headerValue.replaceAll(" ", SEPARATOR));
            headerSymbolicKey = sb.toString();
            if(!Helper.isNullOrEmpty(headerSymbolicKey) && !Helper.isNullOrEmpty(headerValue)) {
                resultList.add(headerSymbolicKey);
                resultList.add(headerValue);
            }
            return resultList;
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    /**
     * Returns the resource key and the value of a policy select, or an empty list if there is no value
     * @throws SnapshotException 
     */
    private List<Object> getKeyIfPolicy(Context context, Map<?, ?> map, String selectExpression) throws SnapshotException {
        List<Object> resultList = new ArrayList<>();
        String headerValue = "";
        StringBuilder sb = new StringBuilder();
        try {
            String headerSymbolicKey = "";

            if (selectExpression.equalsIgnoreCase(POLICY)) {
                headerValue = (String) map.get(selectExpression);
            } else if (selectExpression.contains(POLICY)) {
                Object obj = QueryUtil.getSubstitutedValues(context, Helper.stringList(selectExpression)).get(0);
                headerValue = (String) map.get(obj);
            }

            sb.append(BASIC_PREFIX);
            sb.append(".Policy.");
            sb.append(headerValue == null ? "" : headerValue.replaceAll(" ", SEPARATOR));
            headerSymbolicKey = sb.toString();
            if(!Helper.isNullOrEmpty(headerSymbolicKey) && !Helper.isNullOrEmpty(headerValue)) {
                resultList.add(headerSymbolicKey);
                resultList.add(headerValue);
            }
            return resultList;
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    /**
     * Returns the resource key and the value of a state select, or an empty list if there is no value
     * @throws SnapshotException 
     */
    private List<Object> getKeyIfCurrent(Context context, Map<?, ?> map, String selectExpression) throws SnapshotException {
        String object_policy = (String) map.get(POLICY);
        if (object_policy == null) {
            object_policy = "";
        }
        List<Object> resultList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        String headerValue = "";
        try {
            String headerSymbolicKey = "";

            if (selectExpression.equalsIgnoreCase(CURRENT) || selectExpression.equalsIgnoreCase(STATE)) {
                headerValue = (String) map.get(selectExpression);
            } else if (selectExpression.contains(CURRENT) || selectExpression.contains(STATE)) {
                Object obj = QueryUtil.getSubstitutedValues(context, Helper.stringList(selectExpression)).get(0);
                headerValue = (String) map.get(obj);
            }

            sb.append(BASIC_PREFIX);
            sb.append(".State.");
            sb.append(object_policy.replaceAll(" ", SEPARATOR)).append(".");
            sb.append(headerValue == null ? "" : headerValue.replaceAll(" ", SEPARATOR));
            headerSymbolicKey = sb.toString();

            if(!Helper.isNullOrEmpty(headerSymbolicKey) && !Helper.isNullOrEmpty(headerValue)) {
                resultList.add(headerSymbolicKey);
                resultList.add(headerValue);
            }
            return resultList;
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    /**
     * Returns the display value of an attribute select, translated when the attribute has ranges
     * @throws SnapshotException 
     */
    private List<Object> getKeyIfObjectAttribute(Context context, Map<?, ?> map, String selectExpression) throws SnapshotException {
        List<Object> resultList = new ArrayList<>();
        String headerValue = "";
        String object_range = "";
        try {
            if (selectExpression.startsWith("attribute_")) {
                headerValue = (String) map.get(selectExpression);
                object_range = PropertyUtil.getSchemaProperty(context, selectExpression);
            } else if (!selectExpression.startsWith("attribute_") && selectExpression.contains("attribute_")) {
                Object obj = QueryUtil.getSubstitutedValues(context, Helper.stringList(selectExpression)).get(0);
                headerValue = (String) map.get(obj);

                StringList list = FrameworkUtil.split(obj.toString(), ".");
                String value  = (String)list.get(list.size() - 1);
                object_range = value.substring(value.indexOf("[") + 1, value.indexOf("]"));
            }
            if(!Helper.isNullOrEmpty(headerValue)) {
                StringList ranges = FrameworkUtil.getRanges(context, object_range);
                if(Helper.isNullOrEmpty(ranges) || ranges.size() <= 0) {
                    resultList.add(headerValue);
                } else {
                    resultList.add(EnoviaResourceBundle.getProperty(context, "Framework","emxFramework.Range." + object_range.replaceAll(" ", SEPARATOR) + "." + headerValue.replaceAll(" ", SEPARATOR), context.getLocale()));
                }
            } else {
                resultList.add("");
            }
            return resultList;
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    /**
     * Create snapshot Object for the source Object in Context
     * Returns a DomainObject object corresponding to the snapshot created
     * @param context the Matrix Context object
     * @param obj the Matrix DomainObject object of source object
     * @param type type of the snapshot
     * @param strFilePath filepath of XML file
     * @param nameOfSnapshot name for snapshot taking
     * @return a {@code DomainObject} corresponding to the snapshot created
     * @throws SnapshotException
     */
    @Override
    public DomainObject createSnapshot(Context context, DomainObject obj, String type, String strFilePath, String nameOfSnapshot) throws SnapshotException{
        try {
            return createSnapshot(context, obj, type, strFilePath, nameOfSnapshot, null);
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
    }

    /**
     * Checks in the provided file as XML file named after the object's name and revision
     * @param context the ENOVIA Context object
     * @param domObj the object in which the file is checked in
     * @param absoluteFile the path of the File
     * @throws SnapshotException
     */
    @Override
    public void checkInFile(Context context, DomainObject domObj,
            File absoluteFile) throws SnapshotException {
        Helper.ensureNotNull(domObj, "domObject");
        Helper.ensureNotNull(absoluteFile, "file");
        try {
            String str_name = domObj.getInfo(context, "name");
            String str_rev = domObj.getInfo(context, "revision");
            String str_fileName = str_name + "_" + str_rev;
            File file = new File(absoluteFile.getParent() + File.separator + str_fileName + ".xml");
            absoluteFile.renameTo(file);

            domObj.checkinFile(context, true, true, "generic", null, file.getName(), file.getParent());
        }  catch (Exception e) {
            throw new SnapshotException(e);
        } 
    }

    @Override
    public File checkOutFile(Context context,
            DomainObject domObj) throws SnapshotException {
        File fileChekedOut;
        try {
            Helper.ensureNotNull(domObj, "domObject");
            String fileFormat = PropertyUtil.getSchemaProperty(context, "format_generic");
            String fileName = domObj.getInfo(context, "format.file.name");
            FileList list = new FileList();
            matrix.db.File file = new matrix.db.File(fileName, fileFormat);
            list.add(file);

            String currentWorkspace = context.createWorkspace();
            String fileNamToExport = Long.toString(System.currentTimeMillis());
            File fileDir = new File(currentWorkspace + File.separator + fileNamToExport);
            fileDir.mkdirs();
            fileChekedOut = new File(fileDir.getCanonicalPath() + File.separator + fileName);
            if(!fileChekedOut.exists()){
                try {
                    domObj.checkoutFiles(context, false, fileFormat, list, fileDir.getCanonicalPath());
                } catch (Exception e) {
                    // the expected file path is returned even if the checkout fails
                }
            }
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
        return fileChekedOut;
    }

    @Override
    public DomainObject createSnapshot(Context context, DomainObject obj, String type, String strFilePath, String nameOfSnapshot, String owner) throws SnapshotException{
        Helper.ensureNotNull(obj, "domObject");
        Helper.ensureNotEmpty(type, "name");
        Helper.ensureNotEmpty(strFilePath, "filePath");

        String str_type_snapshot = PropertyUtil.getSchemaProperty(context, "type_Snapshot");
        String str_relationship_snapshot = PropertyUtil.getSchemaProperty(context, "relationship_Snapshot");
        String str_attr_snapshot_type = PropertyUtil.getSchemaProperty(context, "attribute_SnapshotType");
        DomainObject snapshotInstance = null;
        if (Helper.isNullOrEmpty(owner)) {
            owner = PropertyUtil.getSchemaProperty(context, "policy_Snapshot");
        }
        StringList splitList = FrameworkUtil.split(strFilePath, File.separator);
        String fileDataString = (String)splitList.get(splitList.size() - 1);
        splitList = FrameworkUtil.split(fileDataString, ".");
        fileDataString = (String)splitList.get(0);
        try {
            if(Helper.isNullOrEmpty(nameOfSnapshot))
                nameOfSnapshot = DomainObject.getAutoGeneratedName(context, "type_Snapshot", "");
            snapshotInstance = DomainObject.newInstance(context);
            snapshotInstance.createAndConnect(context, str_type_snapshot, nameOfSnapshot, "-", owner, context.getVault().toString(), str_relationship_snapshot, obj, false);
            snapshotInstance.setAttributeValue(context, str_attr_snapshot_type, type);


            File file = new File(strFilePath);
            checkInFile(context, snapshotInstance, file);
        } catch (Exception e) {
            throw new SnapshotException(e);
        }
        return snapshotInstance;
    }
    /**
     * Calls the view program configured for the given {@code snapshotName} and returns the list retrieved by calling it
     * @param context ENOVIA Context object
     * @param listMapSnapshotStructure list which will be passed to the program
     * @param snapshotName name of the Snapshot
     * @throws SnapshotException
     */
    @SuppressWarnings("rawtypes")
    @Override
    public List<Map<?, ?>> callViewProgram(Context context, List<Map<?, ?>> listMapSnapshotStructure, String snapshotName) throws SnapshotException {
        Helper.ensureNotNull(listMapSnapshotStructure, "listMapSnapshotStructure");
        Helper.ensureNotEmpty(snapshotName, "snapshotName");
        try {
            ViewProgramAdmin viewProgramNode = getAdminNode(context, readAdminXML(context), snapshotName).getViewProgram();
            String strViewProgram = "";
            try{
                // A missing view program node makes this call throw, which is handled as an empty
                // program and so leads to the null return.
                strViewProgram = viewProgramNode.getProgram();
            }catch(Exception e){
                strViewProgram = "";
            }
            if(Helper.isNullOrEmpty(strViewProgram)) {
                return null;
            }
            Map<String, Object> programMap = new HashMap<>();
            programMap.put("dataMap", listMapSnapshotStructure);

            StringList slProgram = FrameworkUtil.split(strViewProgram, ":");
            String[] methodArgs = JPO.packArgs(programMap);

            List<Map<?, ?>> retList = (List) JPO.invoke(context, (String)slProgram.get(0), null, (String)slProgram.get(1), methodArgs, List.class);

            return retList;
        }catch(Exception e) {
            throw new SnapshotException(e);
        }
    }

    /**
     * Delete list of Snapshot Objects
     * @param context the ENOVIA Context object
     * @param strObjectIds the list of Snapshot object id
     * @throws SnapshotException
     */
    @Override
    public void deleteSnapshots(Context context, String ... strObjectIds)
            throws SnapshotException {
        try {
            Helper.ensureNotEmpty(strObjectIds, "strObjectIds");
            checkType(context, strObjectIds, "type_Snapshot");
            ContextUtil.startTransaction(context, true);
            DomainObject.deleteObjects(context, strObjectIds);
            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new SnapshotException(e);
        }
    }

    /**
     * @param context Matrix Context object
     * @param objectIds Array of Object ids 
     * @param type Type whose kindof will be compared
     * @throws SnapshotException
     */
    private void checkType(Context context, String[] objectIds, String type)
            throws SnapshotException {
        try {
            if (Helper.containsValue(context, Helper.getTypeKindOf(context, objectIds, new String[]{type}), Boolean.FALSE)) {
                throw new SnapshotException(Helper.getI18NString(context, "Snapshot.Error.WrongTypeSelection"));
            }
        } catch (Exception e) {
            throw new SnapshotException(e.getLocalizedMessage());
        }
    }

    @Override
    public String getViewTableName(Context context, String snapshotName)
            throws SnapshotException {
        Helper.ensureNotNull(snapshotName, "snapshotName");
        return getAdminNode(context, readAdminXML(context), snapshotName).getViewTable();
    }

    @Override
    public String getCompareTableName(Context context, String snapshotName)
            throws SnapshotException {
        Helper.ensureNotNull(snapshotName, "snapshotName");
        return getAdminNode(context, readAdminXML(context), snapshotName).getCompareTable();
    }
}
