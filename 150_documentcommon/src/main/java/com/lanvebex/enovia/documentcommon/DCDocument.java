/*
 * Queries, links and creates document business objects through the domain API. getDocuments is the
 * common query step. getDocumentsByStates wraps the clause from getGeneralDocumentCondition in a
 * state filter and hands it to getDocuments, and the results can then be narrowed by
 * filterExclusionDocuments. addReferenceDocuments writes reference-document connections, and
 * getReferenceDocuments reads them back using the selectables of getDocumentSelectables. create
 * makes one new document inside its own transaction.
 */
package com.lanvebex.enovia.documentcommon;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

public class DCDocument {

    /**
     * Joins an optional exact type match and an optional caller expression with " && ". For
     * example, pType "type_X" resolving to "X" with pWhereExp "current==Released" gives type=="X"
     * && current==Released. With both empty, the where clause is an empty string.
     */
    public static List<Map> getDocuments(Context pContext, String pType, StringList pSelectList, String pWhereExp)
            throws FrameworkException {

        StringBuilder whereClause = new StringBuilder(256);

        if (!UIUtil.isNullOrEmpty(pType)) {
            whereClause.append("type");
            whereClause.append("==\"");
            whereClause.append(PropertyUtil.getSchemaProperty(pContext, pType));
            whereClause.append("\"");
        }

        if (!UIUtil.isNullOrEmpty(pWhereExp)) {

            if (whereClause.length() > 0) {
                whereClause.append(" && ");
            }
            whereClause.append(pWhereExp);
        }

        // A null select list is replaced by a local one. A non-null list is the caller's own and
        // gets the six basic selects appended in place, so a reused list grows on every call.
        if (pSelectList == null) {
            pSelectList = new StringList(4);
        }
        pSelectList.add(DomainConstants.SELECT_ID);
        pSelectList.add(DomainConstants.SELECT_TYPE);
        pSelectList.add(DomainConstants.SELECT_NAME);
        pSelectList.add(DomainConstants.SELECT_REVISION);
        pSelectList.add(DomainConstants.SELECT_OWNER);
        pSelectList.add(DomainConstants.SELECT_CURRENT);

        // The outer type filter is always the resolved type_DOCUMENTS. pType only narrows the
        // result through the where clause.
        return DomainObject.findObjects(pContext, PropertyUtil.getSchemaProperty(pContext, "type_DOCUMENTS"),
                null, whereClause.toString(), pSelectList);

    }

    /**
     * Leaves out objects whose policy is the resolved Version or ControlledDocumentTemplate
     * policy, and objects whose resolved IsVersionObject attribute is not exactly "False". The
     * result reads, for example, <policy select>!="A" && <policy select>!="B" &&
     * attribute[C]=="False", with the resolved names in place of A, B and C.
     */
    public static String getGeneralDocumentCondition(Context pContext) {
        StringBuilder finalQueryWhereExp = new StringBuilder(256);
        finalQueryWhereExp.append(DomainConstants.SELECT_POLICY);
        finalQueryWhereExp.append("!=\"");
        finalQueryWhereExp.append(PropertyUtil.getSchemaProperty(pContext, "policy_Version"));
        finalQueryWhereExp.append("\"");
        finalQueryWhereExp.append(" && ");
        finalQueryWhereExp.append(DomainConstants.SELECT_POLICY);
        finalQueryWhereExp.append("!=\"");
        finalQueryWhereExp.append(PropertyUtil.getSchemaProperty(pContext, "policy_ControlledDocumentTemplate"));
        finalQueryWhereExp.append("\"");
        finalQueryWhereExp.append(" && ");
        finalQueryWhereExp.append("attribute[");
        finalQueryWhereExp.append(PropertyUtil.getSchemaProperty(pContext, "attribute_IsVersionObject"));
        finalQueryWhereExp.append("]==\"False\"");
        return finalQueryWhereExp.toString();

    }

    /**
     * Reads a comma-separated state list from the property named by categoryName. If it is empty,
     * nothing is queried and an empty MapList is returned. Otherwise "Draft,Released" yields (
     * general condition ) && (<current select>==const"Draft" || <current select>==const"Released"
     * ), which goes to getDocuments as the extra expression together with type.
     */
    public static List<Map> getDocumentsByStates(Context context, String categoryName, String type,
            StringList selectList) throws FrameworkException {
        String documentStatesList = EnoviaResourceBundle.getProperty(context, categoryName);
        List returnList = new MapList();

        if (!UIUtil.isNullOrEmpty(documentStatesList)) {
            StringList documentStates = FrameworkUtil.split(documentStatesList, DCConstants.SEPARATOR_COMMA);

            StringBuilder whereClause = new StringBuilder(256);
            whereClause.append("( ");
            whereClause.append(getGeneralDocumentCondition(context));
            whereClause.append(" ) && (");

            // This flag puts " || " before every state except the first.
            boolean isCondition = false;
            Iterator documentStatesItr = documentStates.iterator();
            String state;

            while (documentStatesItr.hasNext()) {

                if (isCondition) {
                    whereClause.append(" || ");
                }
                isCondition = true;
                state = (String) documentStatesItr.next();

                whereClause.append(DomainConstants.SELECT_CURRENT);
                whereClause.append("==const\"");
                whereClause.append(state);
                whereClause.append("\"");
            }
            whereClause.append(" )");

            // A caller-supplied list is changed in place, and SELECT_CURRENT is added here and
            // again by getDocuments.
            if (selectList == null) {
                selectList = new StringList();
            }
            selectList.add(DomainConstants.SELECT_CURRENT);
            returnList = getDocuments(context, type, selectList, whereClause.toString());
        }
        return returnList;
    }

    /**
     * Builds a new list on each call. Besides id, type, name, revision, owner and current, it asks
     * for the SuspendVersioning attribute, checkout, checkin and toconnect access, file names,
     * lock state, owner kind flags and an interface check. It also asks for the Title, lock state,
     * locker and id of the object reached over ActiveVersion.
     */
    public static StringList getDocumentSelectables(Context context) {
        String revisionBlockedSelect = DomainObject.getAttributeSelect(
                PropertyUtil.getSchemaProperty(context, "attribute_SuspendVersioning"));
        String latestReleasedRevisionTitle = PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion");
        // Paths through ActiveVersion take the form from[<relationship>].to.<select> and read
        // values from the object the connection leads to.
        latestReleasedRevisionTitle = "from[" + latestReleasedRevisionTitle + "].to."
                + DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Title"));
        String vcInterface = DomainObject.getAttributeSelect(
                PropertyUtil.getSchemaProperty(context, DCConstants.SYMBOLIC_INTERFACE_VCDOCUMENT));
        String strInterfaceOfMoveFiles = PropertyUtil.getSchemaProperty(context, "attribute_MoveFilesToVersion");
        strInterfaceOfMoveFiles = "interface.kindof[" + strInterfaceOfMoveFiles + "]";
        String latestReleasedRevisionIsLocked = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion")
                + "].to.locked";
        String latestReleasedRevisionLocker = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion")
                + "].to.locker";
        String latestReleasedRevisionID = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ActiveVersion")
                + "].to.id";

        StringList objectSelects = new StringList(25);
        objectSelects.add(revisionBlockedSelect);
        objectSelects.add("organization");
        objectSelects.add("current.access[checkout]");
        objectSelects.add("current.access[checkin]");
        objectSelects.add("current.access[toconnect]");
        objectSelects.add(latestReleasedRevisionTitle);
        objectSelects.add("format.file.name");
        objectSelects.add(vcInterface);
        objectSelects.add(strInterfaceOfMoveFiles);
        objectSelects.add(DCConstants.VCFILE);
        objectSelects.add(DCConstants.VCMODULE);
        objectSelects.add(latestReleasedRevisionIsLocked);
        objectSelects.add(latestReleasedRevisionLocker);
        objectSelects.add(latestReleasedRevisionID);
        objectSelects.add(DomainConstants.SELECT_OWNER);
        objectSelects.add("locked");
        objectSelects.add("locker");
        objectSelects.add("owner.isarole");
        objectSelects.add("owner.isagroup");
        objectSelects.add("owner.isaperson");
        objectSelects.add(DomainConstants.SELECT_ID);
        objectSelects.add(DomainConstants.SELECT_TYPE);
        objectSelects.add(DomainConstants.SELECT_NAME);
        objectSelects.add(DomainConstants.SELECT_REVISION);
        objectSelects.add(DomainConstants.SELECT_OWNER);
        objectSelects.add(DomainConstants.SELECT_CURRENT);
        return objectSelects;
    }

    /**
     * Connects the parent to every id in strChildIds in one call, using the resolved
     * ReferenceDocument relationship with the boolean flag set to true. getReferenceDocuments
     * reads these connections back.
     */
    public static void addReferenceDocuments(Context context, String strParentId, String[] strChildIds)
            throws FrameworkException {
        DomainObject domObjParent = DomainObject.newInstance(context, strParentId);
        String strRelationshipReferenceDocument = PropertyUtil.getSchemaProperty(context,
                "relationship_ReferenceDocument");
        RelationshipType relType = new RelationshipType(strRelationshipReferenceDocument);
        DomainRelationship.connect(context, domObjParent, relType, true, strChildIds);
    }

    /**
     * Expands one level from the object over ReferenceDocument connections to objects of the
     * resolved type_DOCUMENTS. It follows the from direction only (getTo false, getFrom true),
     * with no where clauses and 0 as the limit. Each map holds the getDocumentSelectables values
     * plus policy, and the connection's id and DocumentClassification attribute.
     */
    public static MapList getReferenceDocuments(Context context, String objectID) throws FrameworkException {
        String strTypeDocument = PropertyUtil.getSchemaProperty(context, "type_DOCUMENTS");
        String strRelationshipReferenceDocument = PropertyUtil.getSchemaProperty(context,
                "relationship_ReferenceDocument");
        String branchCondition = DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_DocumentClassification"));

        // Getting the related objects
        StringList relationshipSelects = new StringList();
        relationshipSelects.add("id[connection]");
        relationshipSelects.add("to." + DomainConstants.SELECT_ID + "[direction]");
        relationshipSelects.add(branchCondition);
        matrix.util.StringList objectSelect = new StringList();
        objectSelect.add(DomainConstants.SELECT_ID);
        objectSelect.add(DomainConstants.SELECT_NAME);
        objectSelect.add(DomainConstants.SELECT_TYPE);
        objectSelect.add(DomainConstants.SELECT_REVISION);
        objectSelect.add(DomainConstants.SELECT_POLICY);
        objectSelect.addAll(getDocumentSelectables(context));
        MapList relatedDocumentsList = new MapList();
        DomainObject domObjParent = DomainObject.newInstance(context, objectID);
        relatedDocumentsList = domObjParent.getRelatedObjects(context, strRelationshipReferenceDocument, strTypeDocument, objectSelect, relationshipSelects,
              false, true, (short)1, null, null, 0);
        return relatedDocumentsList;
    }

    /**
     * Drops each map whose object is of, or derives from, a type in the comma-separated property
     * enoDocumentCommon.MyDocuments.TypeExclusionList, and keeps the rest in order. Every map
     * needs an id entry, because each one is opened as a DomainObject and tested with isKindOf
     * against the resolved exclusion types until one matches.
     */
    public static List<Map> filterExclusionDocuments(Context context, List<Map> finalList) throws FrameworkException {

        List updatedFinalList = new MapList();
        String exclusionTypeList = EnoviaResourceBundle.getProperty(context,
                DCConstants.ENODOCUMENTCOMMON + ".MyDocuments.TypeExclusionList");
        String type = null;
        String typeSymbolicName = null;

        if (UIUtil.isNotNullAndNotEmpty(exclusionTypeList)) {

            StringList exclusionTypes = FrameworkUtil.split(exclusionTypeList, DCConstants.SEPARATOR_COMMA);
            Iterator<Map> newListItr = finalList.iterator();
            Map newlyAddedMap;

            while (newListItr.hasNext()) {

                newlyAddedMap = newListItr.next();
                DomainObject newlyAddedDomObj = DomainObject.newInstance(context, (String) newlyAddedMap.get(DomainConstants.SELECT_ID));
                boolean isAllowed = true;
                Iterator exclusionTypesItr = exclusionTypes.iterator();

                while (exclusionTypesItr.hasNext()) {
                    type = (String) exclusionTypesItr.next();
                    typeSymbolicName = PropertyUtil.getSchemaProperty(context, type);
                    if (newlyAddedDomObj.isKindOf(context, typeSymbolicName)) {
                        isAllowed = false;
                        break;
                    }
                }

                if (isAllowed) {
                    updatedFinalList.add(newlyAddedMap);
                }
            }
        } else {
            // With no exclusion list, the input list itself is returned, not a copy.
            updatedFinalList = finalList;
        }
        return updatedFinalList;
    }

    /**
     * Returns the id of the new object. An empty policy, vault or type falls back to
     * policy_ControlledDocuments, the context's vault and type_QualitySystemDocument respectively.
     * A symbolic name is kept as given, while a real name such as "X" is turned into its alias
     * through getAliasForAdmin.
     */
    public static String create(Context context, String type, String policy, String vault, String name)
            throws FrameworkException {
        String newObjectId = "";

        // The transaction is opened before any lookup. An exception before the commit aborts it.
        ContextUtil.startTransaction(context, true);
        try {
        if (UIUtil.isNullOrEmpty(policy)) {
            policy = DCConstants.SYMBOLIC_POLICY_CONTROLLED_DOCUMENTS;
        }
        if (UIUtil.isNullOrEmpty(vault)) {
            vault = context.getVault().getName();
        }
        if (UIUtil.isNullOrEmpty(type)) {
            type = DCConstants.SYMBOLIC_TYPE_QUALITY_SYSTEM_DOCUMENT;
        }

        // This is a substring test, so any value containing "policy_" anywhere is treated as
        // already symbolic.
        String symbolicPolicy = (policy.indexOf("policy_") >= 0) ? policy
                : FrameworkUtil.getAliasForAdmin(context, DCConstants.POLICY, policy, true);
        String symbolicType = (type.indexOf("type_") >= 0) ? type
                : FrameworkUtil.getAliasForAdmin(context, "type", type, true);

        // Without a name, autoName generates one from the symbolic type and policy, and its result
        // becomes the returned id.
        if (UIUtil.isNullOrEmpty(name)) {

            boolean nameGeneratorExists = false;
            boolean inputNameIsComplete = false;
            newObjectId = FrameworkUtil.autoName(context, symbolicType, "", symbolicPolicy, vault, "",
                    nameGeneratorExists, inputNameIsComplete);
        } else {

            // With a name given, the object is always created under ControlledDocuments at
            // revision "0", ignoring the policy argument; a symbolic type is resolved first.
            String createdPolicy = PropertyUtil.getSchemaProperty(context,
                    DCConstants.SYMBOLIC_POLICY_CONTROLLED_DOCUMENTS);
            // A real type name is used as given and a symbolic one is resolved first, so "type_X"
            // and the name it maps to reach createObject as the same type.
            String createdType = (type.indexOf("type_") >= 0) ? PropertyUtil.getSchemaProperty(context, type) : type;
            DomainObject newDocObj = DomainObject.newInstance(context);
            newDocObj.createObject(context, createdType, name, "0", createdPolicy, vault);
            newObjectId = newDocObj.getObjectId();
        }

        // The commit runs only after the object exists. Any exception above skips it and reaches
        // the catch.
        ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            // After the abort, the same exception is rethrown, so callers see the original
            // failure.
            ContextUtil.abortTransaction(context);
            throw e;
        }
        return newObjectId;
    }

}
