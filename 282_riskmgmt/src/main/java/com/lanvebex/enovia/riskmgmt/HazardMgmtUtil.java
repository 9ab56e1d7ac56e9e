/*
 * Answers lookup and permission questions about design projects, products, persons, tasks and
 * hazard templates through static methods that mostly wrap failures in a RiskMgmtException.
 * Membership is found by walking from a product to its design projects over the related-projects
 * relationship, gathering each project's members, and testing whether a person object id is among
 * them. Type checks go through RiskMgmtUtil.getTypeKindOf and accept an object only when some
 * value in the returned map is Boolean.TRUE. Hazard authorization compares the login user with the
 * hazard owner first and only runs the membership walk when they differ.
 */
package com.lanvebex.enovia.riskmgmt;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * Implements RiskMgmtSymNames so the SYM_ symbolic names can be used here without qualification.
 */
public class HazardMgmtUtil implements RiskMgmtSymNames {
    /**
     * Returns the members of a single design project that match pattern, after rejecting a null
     * object or one that is not of the design project type.
     */
    @SuppressWarnings("rawtypes")
    public static List<String> getDesignProjectMembers(Context context, DomainObject designProject, String pattern)
            throws RiskMgmtException {
            try {
                    List<String> persons = new ArrayList<String>();
                    // null design project not allowed
                    RiskMgmtUtil.ensureNotNull(designProject,
                                    RiskMgmtUtil.getI18NString(context, "RiskMgmtStringResource",
                                                    "RiskMgmt.Common.NullDesignProjectError"));
                    // support design project type only
                    Map typeKinds = RiskMgmtUtil.getTypeKindOf(context, designProject,
                                    SYM_TYPE_DESIGN_PROJECT.toString());
                    // A wrong type throws a localized RiskMgmtException, which the catch below
                    // wraps again in a further RiskMgmtException.
                    if (!typeKinds.containsValue(Boolean.TRUE)) {
                            throw new RiskMgmtException(
                                            RiskMgmtUtil.getI18NString(context, "RiskMgmtStringResource",
                                                            "RiskMgmt.Common.InvalidDesignProjectTypeError"));
                    }
                    persons = RiskMgmtUtil.getProjectMembers(context, designProject.getId(context),
                                    pattern);
                    return persons;
            } catch (Exception e) {
                    throw new RiskMgmtException(e);
            }

    }

    /**
     * Returns true only when name is non-empty, the person lookup yields a non-empty object id,
     * and that object is of the Person type; an empty name returns false without running a query.
     */
    public static boolean isValidPerson(Context context, String name)
            throws RiskMgmtException {
        boolean isMember = false;
        try {
            if (!RiskMgmtUtil.isNullOrEmpty(name)) {
                // The name and the select are passed as arguments bound to $1 and $2 rather than
                // being written into the command text.
                String personId = MqlUtil.mqlCommand(context, "list person $1 select $2 dump",
                        new String[] { name, "object.id" });
                if (!RiskMgmtUtil.isNullOrEmpty(personId)
                        && RiskMgmtUtil.getTypeKindOf(context,
                                        DomainObject.newInstance(context, personId),
                                        "type_Person").containsValue(Boolean.TRUE)) {
                    isMember = true;
                }
            }
            return isMember;
        } catch (Exception e) {
            throw new RiskMgmtException(e);
        }
    }
    /**
     * Validates that product is a Products object, then returns its design projects one level
     * away, each map holding id, name and relationship id.
     */
    @SuppressWarnings("rawtypes")
    public static List<Map<?, ?>> getDesignProjects(Context context,
            DomainObject product) throws RiskMgmtException {
        try {
            // null product not allowed
            RiskMgmtUtil.ensureNotNull(product, RiskMgmtUtil.getI18NString(context, "RiskMgmtStringResource",
                    "RiskMgmt.Common.NullProductError"));
            // only product type is supported
            Map typeKinds = RiskMgmtUtil.getTypeKindOf(context, product,
                    "type_Products");
            if (!typeKinds.containsValue(Boolean.TRUE)) {
                throw new RiskMgmtException(RiskMgmtUtil.getI18NString(context, "RiskMgmtStringResource",
                        "RiskMgmt.Common.InvalidProductTypeError"));
            } else {
                // The two Boolean flags are the reverse of those in getProducts, so the same
                // relationship is walked in the opposite direction from each end.
                List<Map<?, ?>> designProjects = QueryUtil.getRelatedObjects(context,
                        product, SYM_REL_RELATED_PROJECTS.toString(),
                        SYM_TYPE_DESIGN_PROJECT.toString(),
                        RiskMgmtUtil.stringList(DomainObject.SELECT_ID, DomainObject.SELECT_NAME),
                        RiskMgmtUtil.stringList(DomainObject.SELECT_RELATIONSHIP_ID), Boolean.FALSE,
                        Boolean.TRUE, (short) 1, null, null);
                return designProjects;
            }
        } catch (Exception exp) {
            throw new RiskMgmtException(exp);
        }
    }
    /**
     * Validates that designProject is of the design project type and returns the Products objects
     * one level away over the same relationship used by getDesignProjects.
     */
    @SuppressWarnings("rawtypes")
    public static List<Map<?, ?>> getProducts(Context context,
            DomainObject designProject) throws RiskMgmtException {
        try {
            // null design project not allowed
            RiskMgmtUtil.ensureNotNull(designProject, RiskMgmtUtil.getI18NString(context, "RiskMgmtStringResource",
                    "RiskMgmt.Common.NullDesignProjectError"));
            // only design project type is supported
            Map typeKinds = RiskMgmtUtil.getTypeKindOf(context, designProject,
                    SYM_TYPE_DESIGN_PROJECT.toString());
            if (!typeKinds.containsValue(Boolean.TRUE)) {
                throw new RiskMgmtException(RiskMgmtUtil.getI18NString(context, "RiskMgmtStringResource",
                        "RiskMgmt.Common.InvalidDesignProjectTypeError"));
            } else {
                return QueryUtil.getRelatedObjects(context, designProject,
                        SYM_REL_RELATED_PROJECTS.toString(),
                        "type_Products",
                        RiskMgmtUtil.stringList(DomainObject.SELECT_ID, DomainObject.SELECT_NAME),
                        RiskMgmtUtil.stringList(DomainObject.SELECT_RELATIONSHIP_ID), Boolean.TRUE,
                        Boolean.FALSE, (short) 1, null, null);
            }
        } catch (Exception exp) {
            throw new RiskMgmtException(exp);
        }
    }
    /**
     * Resolves the person object id of the current login user and uses it for the membership test.
     */
    public static boolean isProductsDesignProjectMember(Context context,
            DomainObject projManagement, String pattern) throws RiskMgmtException {
        try {
            return isProductsDesignProjectMember(context, projManagement,
                    pattern,
                    PersonUtil.getPersonObjectID(context, context.getUser()));
        } catch (Exception exp) {
            throw new RiskMgmtException(exp);
        }
    }
    /**
     * The value passed as loginSymbolicName is used as an object id, so it must be the id of a
     * Person object. projManagement must be a Products object, because
     * getDesignProjectMembersAssociatedToProduct rejects any other type.
     */
    @SuppressWarnings("rawtypes")
    public static boolean isProductsDesignProjectMember(Context context,
            DomainObject projManagement, String pattern, String loginSymbolicName)
            throws RiskMgmtException {
        try {
            RiskMgmtUtil.ensureNotNull(loginSymbolicName,
                    RiskMgmtUtil.getI18NString(context, "RiskMgmtStringResource", "RiskMgmt.Common.NullPerson"));
            Map typeKinds = RiskMgmtUtil.getTypeKindOf(context,
                    DomainObject.newInstance(context, loginSymbolicName),
                    "type_Person");
            if (!typeKinds.containsValue(Boolean.TRUE)) {
                throw new RiskMgmtException(RiskMgmtUtil.getI18NString(context, "RiskMgmtStringResource",
                        "RiskMgmt.Common.InvalidPersonType"));
            } else {
                List<String> members = getDesignProjectMembersAssociatedToProduct(
                        context, projManagement, pattern);
                // Plain string equality against the gathered member list, so the list entries must
                // be in the same form as the given id; with members [A, B] and id B the result is
                // true.
                return members.contains(loginSymbolicName);
            }
        } catch (Exception exp) {
            throw new RiskMgmtException(exp);
        }
    }
    /**
     * Concatenates the members of every design project of the product without removing duplicates;
     * projects P1 with members x and y and P2 with member y give [x, y, y]. Each project is
     * type-checked again inside getDesignProjectMembers, so there is one extra type lookup per
     * project.
     */
    @SuppressWarnings("unchecked")
    public static List<String> getDesignProjectMembersAssociatedToProduct(
            Context context, DomainObject product, String pattern)
            throws RiskMgmtException {
        try {
            // get the design projects first
            List<String> members = new ArrayList<String>();
            List<Map<?, ?>> designProjects = getDesignProjects(context, product);
            if (!RiskMgmtUtil.isNullOrEmpty(designProjects)) {
                for (Map<?, ?> designProjectInfo : designProjects) {
                    String designProjectId = (String) designProjectInfo
                            .get(DomainObject.SELECT_ID);
                    // Rows without an id are skipped rather than failing the whole collection.
                    if (!RiskMgmtUtil.isNull(designProjectId)) {
                        List<String> oCurrentMembers = getDesignProjectMembers(context,
                                DomainObject.newInstance(context, designProjectId),
                                pattern);
                        if (!RiskMgmtUtil.isNullOrEmpty(oCurrentMembers)) {
                            members.addAll(oCurrentMembers);
                        }
                    }
                }
            }
            return members;
        } catch (Exception exp) {
            throw new RiskMgmtException(exp);
        }
    }

    /**
     * Grants access when the login user owns the hazard, otherwise when the user is a member of
     * any design project of the given product.
     */
    public static boolean isProductsDesignProjectMemberOrHazardOwner(
            Context context, DomainObject hazard, DomainObject product,
            String pattern) throws RiskMgmtException {
        try {
            boolean isAuthorized = false;
            String sUser = context.getUser();
            String sHazardOwner = hazard.getInfo(context, DomainObject.SELECT_OWNER);
            // Checking ownership first avoids the membership walk entirely; an empty user name
            // never counts as owner and falls through to the membership test.
            if (!RiskMgmtUtil.isNullOrEmpty(sUser) && sUser.equals(sHazardOwner)) {
                isAuthorized = true;
            } else {
                isAuthorized = isProductsDesignProjectMember(context, product, pattern);
            }
            return isAuthorized;
        } catch (Exception e) {
            throw new RiskMgmtException(e);
        }
    }
    /**
     * Derives the product from the hazard itself through Hazard.getProductContext before running
     * the owner or member check; a null object returns false.
     */
    public static boolean isProductsDesignProjectMemberOrHazardOwner(
            Context context, DomainObject docObj, String pattern)
            throws RiskMgmtException {
        try {
            boolean isAuthorized = false;
            if (!RiskMgmtUtil.isNull(docObj)) {
                isAuthorized = isProductsDesignProjectMemberOrHazardOwner(context,
                        docObj,
                        new Hazard(docObj.getObjectId(context))
                                .getProductContext(context),
                        pattern);
            }
            return isAuthorized;
        } catch (Exception e) {
            throw new RiskMgmtException(e);
        }
    }

    /**
     * True when at least one design project is found above the task, and false for a null task.
     */
    public static boolean isTaskRelatedToDesignProject(Context context,
            DomainObject task) throws RiskMgmtException {
        try {
            boolean isTaskRelatedToDesignProject = false;
            if (!RiskMgmtUtil.isNull(task)) {
                List<Map<?, ?>> designProjects = getTaskDesignProject(context, task);
                if (!RiskMgmtUtil.isNullOrEmpty(designProjects)) {
                    isTaskRelatedToDesignProject = true;
                }
            }
            return isTaskRelatedToDesignProject;
        } catch (Exception e) {
            throw new RiskMgmtException(e);
        }
    }
    /**
     * Walks the subtask relationship from the task over project management types with level 0,
     * passing in an extra Pattern built from the design project type, and returns id and name for
     * each object found.
     */
    public static List<Map<?, ?>> getTaskDesignProject(Context context,
            DomainObject task) throws RiskMgmtException {
        try {
            String relationshipPattern = SYM_REL_SUBTASK.toString();
            String objectPattern = SYM_TYPE_PROJECT_MANAGEMENT.toString();
            StringList objectSelects = new StringList();
            objectSelects.addElement(DomainObject.SELECT_ID);
            objectSelects.addElement(DomainObject.SELECT_NAME);
            List<Map<?, ?>> designProjects = new ArrayList<Map<?, ?>>();
            // A null task leaves the list empty instead of running a query.
            if (!RiskMgmtUtil.isNull(task)) {
                designProjects = QueryUtil.getRelatedObjects(context, task,
                        relationshipPattern, objectPattern, objectSelects, null, true,
                        false, (short) 0, null, null, false, true,
                        new Pattern(SYM_TYPE_DESIGN_PROJECT.get(context)), null, null,
                        null);
            }
            return designProjects;
        } catch (Exception e) {
            throw new RiskMgmtException(e);
        }
    }

    /**
     * Finds every hazard template object matching whereExpr and returns only their ids.
     */
    public static List<Map<?, ?>> getHazardTemplates(Context context,
            String whereExpr) throws RiskMgmtException {
        // The type name is resolved before the try block, so a failure here is not wrapped in a
        // RiskMgmtException.
        String TypeHazardTemplate = SYM_TYPE_HAZARD_TEMPLATE.get(context);
        try {
            return QueryUtil.findObjects(context, TypeHazardTemplate, whereExpr,
                    RiskMgmtUtil.stringList(DomainObject.SELECT_ID));
        } catch (Exception e) {
            throw new RiskMgmtException(e);
        }
    }

}
