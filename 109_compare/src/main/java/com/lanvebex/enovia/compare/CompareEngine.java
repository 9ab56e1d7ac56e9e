/*
 * Builds a flat list of attribute maps for one object and the objects linked below it, for use in
 * a comparison. getObj reads the root's selectables into a level-0 map. Unless only the root is
 * wanted, it picks relationship types and relationship selectables by whether the root is a CAD
 * model or drawing, expands through them, and appends each kept child with its level raised by
 * one. Drawings also pull in objects over "Associated Drawing" and those objects' children.
 * Options stored by setOption are read through hasOption during the expansion, so setOption must
 * run before getObj for "depthOne" to apply.
 */
package com.lanvebex.enovia.compare;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.util.StringList;

public class CompareEngine {

    private static final String COMPARE_DEPTH_ONE = "depthOne";

    private static final String REFERENCE_QTY = "quantity";

    public static final String TREE_ORDER_ATTRIBUTE_V5 = "attribute[TreeOrder]";

    public static final String TREE_ORDER_ATTRIBUTE_V6 = "attribute[PLMInstance.V_TreeOrder]";

    private static final String IEF_UUID_ATTRIBUTE = "attribute[IEF-UUID]";
    
    private static final String PLM_EXTERNALID_ATTRIBUTE = "attribute[PLMInstance.PLM_ExternalID]";

    public static final String SELECT_PHYSICALID = "physicalid";

    public static final String SELECT_FROM_PHYSICALID = "from.physicalid";

    public static final String SELECT_TO_PHYSICALID = "to.physicalid";

    public static final String SELECT_RELATIONSHIP_PHYSICALID = "physicalid[connection]";

    public static final String SELECT_DUPLICATED_FROM_V5 = "attribute[MCADInteg-SourceObj]";

    public static final String SELECT_DUPLICATED_FROM_V6 = "attribute[PLMReference.V_DerivedFrom]";

    public static final String SELECT_PLM_ENTITY_VNAME = "attribute[PLMEntity.V_Name]";

    public static final String SELECT_REVISION_PHYSICAL_ID = "from[VersionOf].to.physicalid";

    public static final String SELECT_CGRVIEWABLE_PHYSICALID = "from[Viewable].to[CgrViewable].physicalid";

    public static final String SELECT_CGRVIEWABLE_ID = "from[Viewable].to[CgrViewable].id";

    public static final String SELECT_REV_LATEST_VER_PID = "from[Latest Version].to.physicalid";
    
    /**
     * Options copied in by setOption; null means no option is set, and hasOption then answers
     * false for everything.
     */
    String _CompareOption[] = null;

    /**
     * Any exception from the expansion, including a failed level parse or a missing type, is
     * caught here and turned into a null result, so callers must check for null rather than catch.
     */
    public MapList getObj(Context context, String uid, boolean bUIDisOnlyRoot) throws Exception {
        MapList returnValue = null;
        try {
            returnValue = getObjAndRelated(context, uid, bUIDisOnlyRoot);
        } catch (Exception e) {
            returnValue = null;
        }
        return (returnValue);
    }

    /**
     * The same list supplies the keys of the root map and the object selectables of every
     * expansion, so root rows and child rows share one set of keys. The Title attribute name is
     * resolved through the schema property symbol rather than written literally.
     */
    private StringList getObjSelects(Context context) {
        StringList objSelects = new StringList();
        objSelects.add(CompareEngine.SELECT_PHYSICALID);
        objSelects.add(DomainObject.SELECT_NAME);
        objSelects.add(DomainObject.SELECT_MODIFIED);
        objSelects.add(DomainObject.SELECT_ORIGINATED);
        objSelects.add(DomainObject.SELECT_REVISION);
        objSelects.add(DomainObject.SELECT_OWNER);
        objSelects.add(DomainObject.SELECT_CURRENT);
        objSelects.add(DomainObject.SELECT_TYPE);

        objSelects.add(CompareEngine.SELECT_DUPLICATED_FROM_V5);
        objSelects.add(CompareEngine.SELECT_DUPLICATED_FROM_V6);

        objSelects.add(CompareEngine.SELECT_REVISION_PHYSICAL_ID);

        objSelects.add(CompareEngine.SELECT_CGRVIEWABLE_PHYSICALID);
        objSelects.add(CompareEngine.SELECT_CGRVIEWABLE_ID);

        objSelects.add(CompareEngine.SELECT_REV_LATEST_VER_PID);

        objSelects.add(CompareEngine.SELECT_PLM_ENTITY_VNAME);

        objSelects.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                "attribute_Title")));

        return objSelects;
    }

    /**
     * Returns a comma-separated list of relationship type names for getRelatedObjects: five CAD
     * relationship types for models and drawings, otherwise six PLM, EBOM and requirement types.
     */
    private String getRelTypes(boolean bIsCADModel) {

        String lstrel = "";

        if (bIsCADModel) {
            // Related Objects of MCD
            lstrel = "CAD SubComponent,CatDesignTable,CatAnalysis,CatProcess,"
                    + "CAD Representation";
        } else {
            lstrel = "PLMCoreInstance,PLMCoreRepInstance";
            // Related Objects of PART
            lstrel += ",EBOM";

            lstrel += ",Specification Structure,Sub Requirement,ParameterAggregation";

        }
        return lstrel;
    }

    /**
     * Only one tree-order attribute is asked for per branch: the V5 one for CAD roots and the V6
     * one for others. The non-CAD branch also reads the twelve matrix attributes and the Find
     * Number.
     */
    private StringList getRelSelects(Context context, boolean bIsCADModel, String lrelModificationStatusAttr) {
        StringList lstrelSel = new StringList();
        if (bIsCADModel) {
            lstrelSel.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                    "attribute_SpatialLocation")));
            lstrelSel.add(CompareEngine.TREE_ORDER_ATTRIBUTE_V5);
        } else {
            lstrelSel.add(CompareEngine.TREE_ORDER_ATTRIBUTE_V6);
            lstrelSel.add("Find Number");
            lstrelSel.add(CompareEngine.PLM_EXTERNALID_ATTRIBUTE);
            lstrelSel
                    .add("attribute[LPAbstractInstance.V_matrix_1]");
            lstrelSel
                    .add("attribute[LPAbstractInstance.V_matrix_2]");
            lstrelSel
                    .add("attribute[LPAbstractInstance.V_matrix_3]");
            lstrelSel
                    .add("attribute[LPAbstractInstance.V_matrix_4]");
            lstrelSel
                    .add("attribute[LPAbstractInstance.V_matrix_5]");
            lstrelSel
                    .add("attribute[LPAbstractInstance.V_matrix_6]");
            lstrelSel
                    .add("attribute[LPAbstractInstance.V_matrix_7]");
            lstrelSel
                    .add("attribute[LPAbstractInstance.V_matrix_8]");
            lstrelSel
                    .add("attribute[LPAbstractInstance.V_matrix_9]");
            lstrelSel
                    .add("attribute[LPAbstractInstance.V_matrix_10]");
            lstrelSel
                    .add("attribute[LPAbstractInstance.V_matrix_11]");
            lstrelSel
                    .add("attribute[LPAbstractInstance.V_matrix_12]");
        }
        // The selectables added from here on are common to both branches.
        lstrelSel.add(CompareEngine.SELECT_FROM_PHYSICALID); /* id of the parent */
        lstrelSel.add(CompareEngine.SELECT_RELATIONSHIP_PHYSICALID); /* id of the relationship */
        lstrelSel.add(CompareEngine.IEF_UUID_ATTRIBUTE);
        // The modification status attribute must stay in this list, because getObjAndRelated drops
        // any row where it equals "deleted"; without it every value reads null and no row would be
        // skipped.
        lstrelSel.add(lrelModificationStatusAttr);

        return lstrelSel;
    }

    /**
     * Returns the root map first, then the rows reached through associated drawing objects, then
     * the root's own children, each list filtered as it is built.
     */
    private MapList getObjAndRelated(Context context, String uid, boolean bUIDisOnlyRoot) throws Exception {

        MapList lmapret = new MapList();
        String strCADModelType = PropertyUtil.getSchemaProperty(context, "type_MCADModel");
        String strCADDrawingType = PropertyUtil.getSchemaProperty(context, "type_CADDrawing");
        String lcrelModificationStatusAttr = PropertyUtil.getSchemaProperty(context,
                "attribute_RelationshipModificationStatusinMatrix");
        // Wraps the resolved attribute name in attribute[...] so it matches the key under which
        // the relationship maps return it.
        String lrelModificationStatusAttr = "attribute[" + lcrelModificationStatusAttr + "]";

        boolean bIsCADModel = false;
        DomainObject obj;

        obj = new DomainObject(uid);

        StringList objSelects = getObjSelects(context);

        Map mapobjinfo = new HashMap();
        // Each selectable is fetched with its own getInfo call and stored under the select string
        // itself, the same key form the related maps use.
        for (Iterator iterobj = objSelects.iterator(); iterobj.hasNext();) {
            String strobjSel = (String) iterobj.next();
            String strObjProp = (String) obj.getInfo(context, strobjSel);
            mapobjinfo.put(strobjSel, strObjProp);
        }
        // Levels are kept as strings; the root is "0" and each related row's level is parsed and
        // raised by one below.
        mapobjinfo.put("level", "0");
        lmapret.add(mapobjinfo);

        // return if UI only needs the root information
        if (bUIDisOnlyRoot) {
            return lmapret;
        }

        // Get Related object
        bIsCADModel = obj.isKindOf(context, strCADModelType) || obj.isKindOf(context, strCADDrawingType);

        // determine relationship type used to retrieve related obj
        String lrelSel = getRelTypes(bIsCADModel);
        StringList lstrelSel = getRelSelects(context, bIsCADModel, lrelModificationStatusAttr);

        // Only the from side is followed for the main expansions, so children are reached from
        // parent to child.
        boolean lGetTo = false;
        boolean lGetFrom = true;

        int iwhere = 0;

        int idepth = 0;
        String sobjWhere = "";
        String srelWhere = "";

        // With the "depthOne" option the expansion depth is 1; otherwise 0 is passed to
        // getRelatedObjects.
        if (hasOption(COMPARE_DEPTH_ONE)) {
            idepth = 1;
        }
        
        MapList lmapretHierarchy = new MapList();

        // For drawings, the objects linked by "Associated Drawing" are read at a fixed depth of 1
        // with their own small set of relationship selectables, regardless of the depthOne option.
        if (obj.isKindOf(context, strCADDrawingType)) {
            String _relType = "Associated Drawing";
            String _relSel = "*";

            StringList _relSelColl = new StringList();
            _relSelColl.add(CompareEngine.SELECT_TO_PHYSICALID);

            // get the physical id of the relationship linking Drawing to this Model
            _relSelColl.add(CompareEngine.SELECT_RELATIONSHIP_PHYSICALID);
            _relSelColl.add(lrelModificationStatusAttr);
            short irecurseToLevel = (short) 1;

            MapList lmapretHierarchyDrawing = new MapList();
            // the Drawing is reached from the Model side of the relationship
            MapList lmapretDrawing = new MapList();
            lmapretDrawing.addAll(obj.getRelatedObjects(context, _relType, _relSel, objSelects, _relSelColl,
                    true, false, irecurseToLevel, sobjWhere, srelWhere, iwhere));

            int isizeDrawing = lmapretDrawing.size();
            for (int iDrawing = 0; iDrawing < isizeDrawing; iDrawing++) {
                Map mapDrawing = (Map) lmapretDrawing.get(iDrawing);

                String preModificationStatus = (String) mapDrawing.get(lrelModificationStatusAttr);
                // Rows whose relationship is marked "deleted" are skipped, so neither they nor
                // their children appear.
                if (preModificationStatus != null && preModificationStatus.equals("deleted")) {
                    // Skip it
                } else {
                    /* add the Drawing object in the result list */
                    lmapretHierarchy.add(mapDrawing);
                    String strDrawingObjId = (String) mapDrawing.get(CompareEngine.SELECT_PHYSICALID);
                    // Each kept associated object is expanded with the same relationship types,
                    // selectables and depth as the root.
                    DomainObject objDrawing = new DomainObject(strDrawingObjId);
                    MapList mapListRelDMsRelatedTemp = new MapList();

                    MapList mapListRelDMsRelated = objDrawing.getRelatedObjects(context, lrelSel, "*",
                            objSelects, lstrelSel, lGetTo, lGetFrom, (short) idepth, sobjWhere, srelWhere,
                            iwhere);

                    int iSize = mapListRelDMsRelated.size();
                    for (int i = 0; i < iSize; i++) {
                        Map mapObjRel = (Map) mapListRelDMsRelated.get(i);

                        String inpreModificationStatus = (String) mapObjRel.get(lrelModificationStatusAttr);
                        if (inpreModificationStatus != null && inpreModificationStatus.equals("deleted")) {
                            // Skip it
                        } else {
                            // Raises the level by one, for example "1" becomes "2"; a missing or
                            // non-numeric level throws here and getObj then returns null.
                            mapObjRel.put("level", String.valueOf(Integer.parseInt((String) mapObjRel.get("level")) + 1));
                            /* add the relationship */
                            mapListRelDMsRelatedTemp.add(mapObjRel);
                        }
                    }

                    // Children are collected apart from the associated objects, so for associated
                    // objects A and B the order is A, B, then A's children, then B's children.
                    lmapretHierarchyDrawing.addAll(mapListRelDMsRelatedTemp);
                }
            }

            // Add all the related objects for Drawing to the original list
            lmapretHierarchy.addAll(lmapretHierarchyDrawing);
        }

        // add all related objects from Drawing as a first step in the tree
        lmapret.addAll(lmapretHierarchy);

        MapList lmapretHierarchyDownward = new MapList();
        
        // The root's own expansion uses the types and selectables chosen above; its rows follow
        // any drawing rows in the result.
        MapList mapListRelDMsRelated = obj.getRelatedObjects(context, lrelSel, "*",
                objSelects, lstrelSel, lGetTo, lGetFrom, (short) idepth, sobjWhere, srelWhere,
                iwhere);

        int iSize = mapListRelDMsRelated.size();
        for (int i = 0; i < iSize; i++) {
            Map mapObjRel = (Map) mapListRelDMsRelated.get(i);

            /* Get the Policy name of the related object */
            String strType = (String) mapObjRel.get(DomainObject.SELECT_TYPE);
            String strPolicy = null;

            // Reads every policy the related object's type allows in the context's vault, not the
            // policy the object actually has.
            String[] Policies = new BusinessType(strType, context.getVault()).getPolicies(context).getNames();

            boolean isPrivate = false;
            // Stops at the first policy named exactly "VPLM_PRIVATE"; a type with no policies
            // counts as not private.
            for (int j = 0; j < Policies.length; j++) {
                strPolicy = Policies[j];
                if (strPolicy.equals("VPLM_PRIVATE")) {
                    isPrivate = true;
                    break;
                } else
                    isPrivate = false;
            }

            // As the object type allows the VPLM_PRIVATE Policy we don't display it under any CTs
            if (!isPrivate) {
               // The same "deleted" filter as for drawing rows; only non-private, non-deleted rows
               // reach the result.
               String preModificationStatus = (String) mapObjRel.get(lrelModificationStatusAttr);
                if (preModificationStatus != null && preModificationStatus.equals("deleted")) {
                    // Skip it
                } else {
                // As the tree node starts already with level 1 be need to increment the view level and store as attribute
                mapObjRel.put("level", String.valueOf(Integer.parseInt((String) mapObjRel.get("level")) + 1));
                lmapretHierarchyDownward.add(mapObjRel);
                }
            }
        }

        // add all related objects for related selectables to the tree
        lmapret.addAll(lmapretHierarchyDownward);

        return lmapret;
    }

    /**
     * A null argument clears all options; otherwise the array is cloned, so later changes to the
     * caller's array do not alter the stored options.
     */
    public void setOption(String[] options) {
        _CompareOption = null;
        if (options != null) {
            _CompareOption = (String[]) options.clone();
        }
    }

    /**
     * Case-sensitive linear search over the stored options that stops at the first exact match; a
     * null option name always answers false.
     */
    private boolean hasOption(String opt) {
        if (opt == null || _CompareOption == null) {
            return false;
        }

        boolean exist = false;
        for (int i = 0; i < _CompareOption.length && !exist; i++) {
            if (opt.equals(_CompareOption[i])) {
                exist = true;
            }
        }

        return exist;
    }

}
