/*
 * Loads a change template business object into memory and creates new change orders from it.
 * loadChangeTemplateLegacy runs one select query built from getChangeTemplateSelectables and
 * copies the plain attributes and related-object id lists into fields. It also resolves each
 * distribution-list name to a user group or member list id through MQL queries. createChangeOrder
 * then, inside one transaction, creates the change order, links it back to the template, and
 * copies the stored interfaces, project, organization, documents, coordinator, routes and
 * followers onto it. Instances come only from the loader, and no method changes the fields after
 * loading.
 */
package com.lanvebex.enovia.changeorder.legacy;

import com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst.ReportedAgainst3DSpace;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

// This class represents Change Template in 3DExperience, it has functions to manipulate the data.
@SuppressWarnings("nls")
public final class ChangeTemplateLegacy
{
    /** Define a convenience LOGGER instance */
    protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeOrder"); //$NON-NLS-1$
    /**
     * Id the template was loaded with; it is the source end of the Change Instance relationship
     * created for every new change order.
     */
    private String                 _objectId;
    /**
     * Template name as selected; it is only shown in toString.
     */
    private String                 _name;
    /**
     * Type used by createChangeOrder when the caller passes a null or empty type.
     */
    private String                 _defaultType;
    /**
     * Policy used by createChangeOrder when the caller passes a null or empty policy.
     */
    private String                 _defaultPolicy;
    /**
     * Description handed to every change order created from this template.
     */
    private String                 _description;
    /**
     * Organization written onto each new change order together with the user's default project.
     */
    private String                 _organization;

    // Category of Change
    private String                 _changeCategory;
    /**
     * Value of the Severity attribute, copied with the category into the new change order's
     * attribute list.
     */
    private String                 _changeSeverity;
    /**
     * Interface names found on the template; each non-empty one is added to the new change order
     * by copyInterfacesToCO.
     */
    private List<String>           _interfacesList              = new ArrayList<String>();

    /**
     * Name of the object behind the change-coordinator relationship; it stays null when nothing is
     * selected, and then no coordinator is set.
     */
    private String                 _changeCoordinatorName;

    // Physical ids of the member lists and user groups found in the distribution list
    private List<String>           _followerMemberListNameList  = new ArrayList<String>();
    /**
     * Physical ids of user groups, filled when a distribution-list name matches a Group object
     * named "UG-" plus that name.
     */
    private List<String>           _followerUserGroupNameList   = new ArrayList<String>();

    /**
     * Ids of active review route templates, chosen by review state first and by review purpose
     * only as a fallback.
     */
    private List<String>           _reviewerIdsList             = new ArrayList<String>();

    /**
     * Ids of active approval route templates, chosen by approval state first and by approval
     * purpose only as a fallback.
     */
    private List<String>           _approvalIdsList             = new ArrayList<String>();

    /**
     * Physical ids of reference documents linked to the template, later attached to the change
     * order as referential objects.
     */
    private List<String>           _referenceDocumentIdsList    = new ArrayList<String>();

    /**
     * Physical ids of the objects the template is reported against, each reconnected to the new
     * change order through a handler.
     */
    private List<String>           _reportedAgainstIdsList      = new ArrayList<String>();

    /**
     * Private so that instances come only from loadChangeTemplateLegacy, which fills every field
     * after this call.
     */
    private ChangeTemplateLegacy(String objectId)
    {
        this._objectId = objectId;
    }

    // Load the change template with the given physical id.
    public static ChangeTemplateLegacy loadChangeTemplateLegacy(Context context, String templateObjId) throws Exception
    {
        // Builds the template from a single query. All selectables are fetched together, then each
        // list is copied only when the select returned a non-null list, so absent relationships
        // leave the lists empty.
        _log.trace("loadChangeTemplateLegacy start");

        ChangeTemplateLegacy ctl = new ChangeTemplateLegacy(templateObjId);

        // The query takes exactly one physical id and the selectables from
        // getChangeTemplateSelectables. The select strings read below must match those strings
        // character for character, or getSelectData finds no value.
        SingleObjectQuerySelectParams selParams = new SingleObjectQuerySelectParams();
        selParams.addPid(new String[] { templateObjId });
        selParams.addSelectable(getChangeTemplateSelectables(context));

        // Must be only one PID sent so result can only have one key=templateObjId
        BusinessObjectWithSelect bows = (BusinessObjectWithSelect) (Object) selParams.query(context).getElementWithSelect(templateObjId);

        ctl._name = bows.getSelectData("name");
        ctl._defaultType = bows.getSelectData("attribute[Default Type]");
        ctl._defaultPolicy = bows.getSelectData("attribute[Default Policy]");
        ctl._description = bows.getSelectData("description");
        ctl._organization = bows.getSelectData("organization");
        ctl._changeCategory = bows.getSelectData("attribute[Category of Change]");
        ctl._changeSeverity = bows.getSelectData("attribute[Severity]");

        // Multi-valued selects come back as StringLists; a null result means nothing was found and
        // is skipped rather than added.
        StringList slTmp = (StringList) bows.getSelectDataList("interface");
        if (slTmp != null)
            ctl._interfacesList.addAll(slTmp);

        slTmp = (StringList) bows.getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_ReportedAgainst(context) + "].to.physicalid");
        if (slTmp != null)
            ctl._reportedAgainstIdsList.addAll(slTmp);

        slTmp = (StringList) bows.getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_RefDocument(context) + "].to.physicalid");
        if (slTmp != null)
            ctl._referenceDocumentIdsList.addAll(slTmp);

        ctl._changeCoordinatorName = bows.getSelectData("from[" + PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context) + "].to.name");

        // Each distribution-list name is tested as a user group first. The member-list query runs
        // only when no user group id comes back. A name that matches neither is dropped, so both
        // follower lists may stay shorter than the selected names.
        slTmp = (StringList) bows.getSelectDataList("from[EC Distribution List].to.name");
        if (slTmp != null)
        {
            for (String distributionName : slTmp)
            {
                String destIDWithoutUG = queryUserGroupId(context, distributionName);
                if (destIDWithoutUG == null || destIDWithoutUG.isEmpty())
                {
                    // Distribution list is member list
                    String idDis = queryMemberListId(context, distributionName);
                    if (idDis != null && !idDis.isEmpty())
                        ctl._followerMemberListNameList.add(idDis);
                }
                else
                {
                    // Distribution list is user group
                    ctl._followerUserGroupNameList.add(destIDWithoutUG);
                }
            }
        }

        // Two candidate selections of active Route Template ids: one filtered on the route base
        // state attribute, one on the route base purpose attribute.
        slTmp = (StringList) bows.getSelectDataList("relationship[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + "|attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState") + "]=='state_InApproval' && to.current=='Active' && to.type=='Route Template'].to.id");
        StringList slTmp2 = (StringList) bows.getSelectDataList("relationship[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + "|attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose") + "]=='Approval' && to.current=='Active' && to.type=='Route Template'].to.id");
        // The state-based result wins. For example, with routes A and B found by state and C found
        // by purpose, only A and B are kept; C is used only when the state query returns nothing.
        if (slTmp != null && !slTmp.isEmpty())
        {
            ctl._approvalIdsList.addAll(slTmp);
        }
        else if (slTmp2 != null && !slTmp2.isEmpty())
        {
            ctl._approvalIdsList.addAll(slTmp2);
        }

        // Same choice for review routes, with state_InReview preferred over the Review purpose.
        slTmp = (StringList) bows.getSelectDataList("relationship[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + "|attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState") + "]=='state_InReview' && to.current=='Active' && to.type=='Route Template'].to.id");
        slTmp2 = (StringList) bows.getSelectDataList("relationship[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + "|attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose") + "]=='Review' && to.current=='Active' && to.type=='Route Template'].to.id");
        if (slTmp != null && !slTmp.isEmpty())
        {
            ctl._reviewerIdsList.addAll(slTmp);
        }
        else if (slTmp2 != null && !slTmp2.isEmpty())
        {
            ctl._reviewerIdsList.addAll(slTmp2);
        }

        // toString dumps every field, so this trace shows the whole loaded template.
        _log.trace("Retrieved Change Template : {}", ctl.toString());
        _log.trace("loadChangeTemplateLegacy end");
        return ctl;
    }

    /**
     * Looks up a Group object named "UG-" plus the distribution-list name, with any revision, and
     * returns its physical id. With "#" as the dump separator, a single hit prints type, name,
     * revision and physicalid as four fields. No hit, or several hits, give a different field
     * count and return null.
     */
    private static String queryUserGroupId(Context context, String destID)
            throws FrameworkException
    {
        String mqlCommand = "temp query bus $1 $2 $3 select $4 dump $5";
        String strRes = MqlUtil.mqlCommand(context, mqlCommand, new String[] { "Group", "UG-" + destID, "*", "physicalid", "#" });
        String[] arySplit = strRes.split("#");
        _log.trace("userGroup split : {}", arySplit);
        if (arySplit.length == 4)
        {
            return arySplit[3];
        }
        else
        {
            return null;
        }
    }

    /**
     * Same lookup as queryUserGroupId but for a Member List object under the name as given,
     * without a prefix. It returns null unless the split yields exactly four fields.
     */
    private static String queryMemberListId(Context context, String destID)
            throws FrameworkException
    {
        String mqlCommand = "temp query bus $1 $2 $3 select $4 dump $5";
        String strRes = MqlUtil.mqlCommand(context, mqlCommand, new String[] { "Member List", destID, "*", "physicalid", "#" });
        String[] arySplit = strRes.split("#");
        _log.trace("memberList split : {}", arySplit);
        if (arySplit.length == 4)
        {
            return arySplit[3];
        }
        else
        {
            return null;
        }
    }

    /**
     * Produces the select strings the loader reads back by exact text. Relationship names are
     * resolved through PLMJUnifiedChangeUtils and attribute names through PropertyUtil, so this
     * list and the reads in loadChangeTemplateLegacy must stay in step.
     */
    private static List<String> getChangeTemplateSelectables(Context context)
    {
        List<String> listSelectable = new ArrayList<>();
        listSelectable.add("name");
        listSelectable.add("attribute[Default Type]");
        listSelectable.add("attribute[Default Policy]");
        listSelectable.add("description");
        listSelectable.add("organization");
        listSelectable.add("attribute[Category of Change]");
        listSelectable.add("attribute[Severity]");
        listSelectable.add("interface");
        listSelectable.add("from[" + PLMJUnifiedChangeUtils.getRel_ReportedAgainst(context) + "].to.physicalid");
        listSelectable.add("from[" + PLMJUnifiedChangeUtils.getRel_RefDocument(context) + "].to.physicalid");
        listSelectable.add("from[" + PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context) + "].to.name");
        listSelectable.add("from[EC Distribution List].to.name");
        // The filter after the pipe keeps only relationships to active Route Template objects
        // whose route base state or purpose attribute has the given value. The four entries below
        // cover approval and review, each by state and by purpose.
        listSelectable.add("relationship[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + "|attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState") + "]"
                + "=='state_InApproval' && to.current=='Active' && to.type=='Route Template'].to.id");
        listSelectable.add("relationship[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + "|attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose") + "]"
                + "=='Approval' && to.current=='Active' && to.type=='Route Template'].to.id");
        listSelectable.add("relationship[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + "|attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState") + "]"
                + "=='state_InReview' && to.current=='Active' && to.type=='Route Template'].to.id");
        listSelectable.add("relationship[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(context) + "|attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose") + "]"
                + "=='Review' && to.current=='Active' && to.type=='Route Template'].to.id");
        return listSelectable;
    }

    /**
     * <p>
     * This method is used to create and later on populate a ChangeOrder (wrapper class for the Change Order) from this Change Template.<br>
     * If any exception occurs, whole operation will be aborted making sure no returned ChangeOrder object is available if an exception is raised.
     * @param context
     * @param strType Type of the change order to be instantiated, the template default type if empty
     * @param strPolicy Policy of the CO to be instantiated, the template default policy if empty
     * @param strName Name of the CO.
     * @param ignoreReferencialList List of type of data to ignore in case some OIDs must be ignored in structure
     * @return ChangeOrder created with the attributes and configuration specified by the CT
     * @throws FrameworkException
     */
    public ChangeOrder createChangeOrder(Context context, String strType, String strPolicy, String strName, List<String> ignoreReferencialList) throws FrameworkException
    {
        // All creation steps share one transaction. Any exception aborts it and is rethrown as a
        // FrameworkException, so the change order and its connections are not committed after a
        // failure.
        _log.trace("createChangeOrder start");
        // A null ignore list becomes an empty StringList, so the contains checks below do not
        // throw and nothing is skipped.
        if (ignoreReferencialList == null)
        {
            ignoreReferencialList = new StringList();
        }
        try
        {
            ContextUtil.startTransaction(context, true);

            // Empty or null type and policy fall back to the template defaults; a null name is
            // passed as an empty string.
            if (strPolicy == null || strPolicy.isEmpty())
            {
                strPolicy = this._defaultPolicy;
            }
            if (strType == null || strType.isEmpty())
            {
                strType = this._defaultType;
            }
            AttributeList attributeList = new AttributeList();
            Attribute attrTemp = new Attribute(new AttributeType("Category of Change"), this._changeCategory);
            attributeList.add(attrTemp);
            attrTemp = new Attribute(new AttributeType("Severity"), this._changeSeverity);
            attributeList.add(attrTemp);

            // The change order has to exist first, because every later step uses its physical id
            // or the ChangeOrder wrapper.
            ChangeOrder co = ChangeOrder.createChangeOrder(context, strType, strPolicy, strName == null ? "" : strName, this._description, attributeList, null);
            String coId = co.getPhysicalId();

            // Connect to ChangeTemplate
            connectToChangeOrder(context, coId);

            // Recognised ignore keys are REFERENCE_DOCUMENT, REPORTED_AGAINST, REVIEWER_LIST,
            // APPROVAL_LIST and FOLLOWER_LIST. Interfaces, project, organization and coordinator
            // are always copied.
            if (!ignoreReferencialList.contains("REFERENCE_DOCUMENT"))
                connectReferenceDocumentToCO(context, co);

            copyInterfacesToCO(context, coId);

            // Sets the project to the current user's default project (see getDefaultProject) and
            // the organization to the template's organization.
            MqlUtil.mqlCommand(context, "mod bus $1 project $2 organization $3", true, new String[] { coId, getDefaultProject(context), this._organization });

            if (!ignoreReferencialList.contains("REPORTED_AGAINST"))
                connectReportedAgainstToCO(context, co);

            if (this._changeCoordinatorName != null)
                co.setChangeCoordinator(context, this._changeCoordinatorName);

            if (!ignoreReferencialList.contains("REVIEWER_LIST"))
                connectReviewRoutes(context, coId);

            if (!ignoreReferencialList.contains("APPROVAL_LIST"))
                connectApprovalRoutes(context, coId);

            // Followers come in two kinds: user groups are added through the ChangeOrder wrapper,
            // and member lists are connected directly by connectMemberListToCO.
            if (!ignoreReferencialList.contains("FOLLOWER_LIST"))
            {
                for (String userGroup : this._followerUserGroupNameList)
                    co.addGroupAsFollower(context, userGroup);

                connectMemberListToCO(context, coId);
            }
            ContextUtil.commitTransaction(context);
            _log.trace("createChangeOrder end");
            return co;
        }
        catch (Exception e)
        {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }
    }

    /**
     * Connects the template (source) to the new change order (target) with a Change Instance
     * relationship in the from direction.
     */
    private void connectToChangeOrder(Context context, String toId) throws MatrixException
    {
        _log.trace("connectToChangeOrder start");
        ConnectParameters connParams = ConnectParameters.getParams();
        connParams.setSource(this._objectId).setTarget(toId).setRelType("Change Instance").setFrom(true);
        Relationship rel = connParams.exec(context);
        _log.trace("Created relationship : {}", rel.getPhysicalId(context));
        _log.trace("connectToChangeOrder end");
    }

    /**
     * Collects the non-empty reference document ids and attaches them all in one
     * addReferentialObjects call.
     */
    private void connectReferenceDocumentToCO(Context context, ChangeOrder co) throws Exception
    {
        _log.trace("connectReferenceDocumentToCO start");
        List<String> listId = new ArrayList<>();
        for (String refDocID : this._referenceDocumentIdsList)
        {
            if (refDocID.isEmpty())
                continue;
            listId.add(refDocID);
        }

        co.addReferentialObjects(context, listId);

        _log.trace("connectReferenceDocumentToCO end");
    }

    /**
     * Runs one MQL modify per non-empty interface name. It is not inside its own try block, so a
     * failure aborts the whole createChangeOrder transaction.
     */
    private void copyInterfacesToCO(Context context, String coId) throws MatrixException
    {
        _log.trace("copyInterfacesToCO start");
        for (String strInterfaceName : this._interfacesList)
        {
            if (strInterfaceName.isEmpty())
                continue;
            MqlUtil.mqlCommand(context, "modify bus $1 add interface $2", new String[] { coId, strInterfaceName });
            _log.trace("copied interface : {}", strInterfaceName);
        }
        _log.trace("copyInterfacesToCO end");
    }

    /**
     * Returns the person's default project for the context user, or the DomainAccess default when
     * that value is null or empty.
     */
    public static String getDefaultProject(Context context) throws FrameworkException
    {
        _log.trace("getDefaultProject start");
        String strProject = "";
        String strTemp = PersonUtil.getDefaultProject(context, context.getUser());
        if (UIUtil.isNullOrEmpty(strTemp))
        {
            strTemp = DomainAccess.getDefaultProject(context);
        }
        strProject = strTemp;
        _log.trace("project : {}, user : {}", strProject, context.getUser());
        _log.trace("getDefaultProject end");
        return strProject;
    }

    /**
     * For each non-empty id, builds a BusinessObjectHandler from the id and wraps it in a
     * ReportedAgainst3DSpace tied to the change order. That object then makes the connection to
     * the change order's business object.
     */
    private void connectReportedAgainstToCO(Context context, ChangeOrder co) throws Exception
    {
        _log.trace("connectReferenceDocumentToCO start");

        for (String reportedID : this._reportedAgainstIdsList)
        {
            if (reportedID.isEmpty())
                continue;

            BusinessObjectHandler handler = ((BusinessObjectHandler.Builder) new BusinessObjectHandler.Builder().setGlobalInfo(context, reportedID)).build();
            ReportedAgainst3DSpace roa = new ReportedAgainst3DSpace.InternalBuilder(co).setResourceHandler(handler).build();

            roa.connectToCO(context, co.getBusinessObject());

            _log.trace("Reference doc added : {}", roa.getResourceHandler().getURI());
        }
        _log.trace("connectReferenceDocumentToCO end");
    }

    /**
     * Connects the change order to each non-empty approval route id through the object-route
     * relationship. One attribute list is reused for every connection. Each link gets purpose
     * Approval and state state_InApproval, whichever of the two selections found the route.
     */
    private void connectApprovalRoutes(Context context, String coId) throws Exception
    {
        _log.trace("connectApprovalRoutes start");
        String relRPTAgainst = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);
        AttributeList attributeList = new AttributeList();
        Attribute attrTemp = new Attribute(new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose")), "Approval");
        attributeList.add(attrTemp);
        attrTemp = new Attribute(new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState")), "state_InApproval");
        attributeList.add(attrTemp);

        Relationship rel;
        for (String approval : this._approvalIdsList)
        {
            if (approval.isEmpty())
                continue;

            ConnectParameters connParams = ConnectParameters.getParams();
            connParams.setSource(coId).setTarget(approval).setRelType(relRPTAgainst).setAttributeList(attributeList);
            rel = connParams.exec(context);
            _log.trace("Created relationship : {}", rel.getPhysicalId(context));
        }
        _log.trace("connectApprovalRoutes end");
    }

    /**
     * Mirrors connectApprovalRoutes for review routes, stamping purpose Review and state
     * state_InReview on each new relationship.
     */
    private void connectReviewRoutes(Context context, String coId) throws Exception
    {
        _log.trace("connectReviewRoutes start");
        String relRPTAgainst = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);
        AttributeList attributeList = new AttributeList();
        Attribute attrTemp = new Attribute(new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose")), "Review");
        attributeList.add(attrTemp);
        attrTemp = new Attribute(new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState")), "state_InReview");
        attributeList.add(attrTemp);

        Relationship rel;
        for (String review : this._reviewerIdsList)
        {
            if (review.isEmpty())
                continue;

            ConnectParameters connParams = ConnectParameters.getParams();
            connParams.setSource(coId).setTarget(review).setRelType(relRPTAgainst).setAttributeList(attributeList);
            rel = connParams.exec(context);
            _log.trace("Created relationship : {}", rel.getPhysicalId(context));
        }
        _log.trace("connectReviewRoutes end");
    }

    /**
     * Connects the change order to each member list through EC Distribution List. The entries are
     * physical ids returned by queryMemberListId, not names.
     */
    private void connectMemberListToCO(Context context, String coId) throws Exception
    {
        _log.trace("connectMemberListToCO start");
        ConnectParameters connParams;
        Relationship rel;

        for (String memberList : this._followerMemberListNameList)
        {
            if (memberList.isEmpty())
                continue;

            connParams = ConnectParameters.getParams();
            connParams.setSource(coId).setTarget(memberList).setRelType("EC Distribution List");
            rel = connParams.exec(context);
            _log.trace("Created relationship : {}", rel.getPhysicalId(context));
        }
        _log.trace("connectMemberListToCO end");
    }

    @Override
    public String toString()
    {
        // Lists every field, including all id lists; loadChangeTemplateLegacy uses it for its
        // trace output.
        return "ChangeTemplateLegacy [_objectId=" + this._objectId + ", _name=" + this._name + ", _defaultType=" + this._defaultType + ", _defaultPolicy=" + this._defaultPolicy
                + ", _description=" + this._description + ", _organization=" + this._organization + ", _changeCategory=" + this._changeCategory + ", _changeSeverity=" + this._changeSeverity
                + ", _interfacesList=" + this._interfacesList + ", _changeCoordinatorName=" + this._changeCoordinatorName + ", _followerMemberListNameList=" + this._followerMemberListNameList
                + ", _followerUserGroupNameList=" + this._followerUserGroupNameList + ", _reviewerIdsList=" + this._reviewerIdsList + ", _approvalIdsList=" + this._approvalIdsList
                + ", _referenceDocumentIdsList=" + this._referenceDocumentIdsList + ", _reportedAgainstIdsList=" + this._reportedAgainstIdsList + "]";
    }
}
