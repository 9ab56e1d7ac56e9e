/*
 * Serves change request web-service calls through static handlers. Each handler takes a Context
 * and ServiceParameters, reads ids and update actions from the input Datacollection (often from
 * the parent chain of the first Dataobject), and works through change request, change order,
 * change action or change analysis objects obtained from their factories. It turns the results
 * into Dataobjects with data elements and related data. Read handlers build id-card, member,
 * orchestration, impact analysis, affected item, context item and attachment views. Update
 * handlers connect or disconnect members, implementing changes, context items, affected and
 * reported-against items, and impact analysis content. Several handlers chain into other services
 * by name through ServiceBase.getData or ServiceSave.getUpdatedObjects, and no state is kept
 * between calls.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;

import com.lanvebex.enovia.changeorder.factory.ChangeOrderFactory;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices.ChangeIdCardENUM;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.DateFormatUtil;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IBrowseChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestFacet;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQuery;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQueryParameters;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.framework.ui.UIUtil;
import java.util.Date;
import matrix.db.BusinessObject;
import matrix.util.Pair;
import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.PersonUtil;
import java.util.HashMap;
import java.util.Iterator;
import matrix.util.StringList;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.calnera.apps.common.RouteTemplate;
import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IImpactBasis;
import com.lanvebex.enovia.changerequest.interfaces.IImpactedItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXAffectedItem;
import com.lanvebex.enovia.changerequestitf.factory.XChangeRequestFactory;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequest;
import com.lanvebex.enovia.changerequestitf.service.IXChangeRequestServices;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import java.util.HashSet;
import java.util.Objects;
import com.lanvebex.enovia.document.Document;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXChangeRequestPointerFactory;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXReportedAgainst;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXReportedAgainstBuilder;
import com.lanvebex.enovia.changerequestitf.CRPointer.XSimpleReportedAgainstKey;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.changerequest.interfaces.IContextItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXAffectedItemBuilder;
import com.lanvebex.enovia.changerequestitf.CRPointer.XSimpleAffectedItemKey;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.federated_search.utils.StringUtils;
import java.math.BigDecimal;
import com.lanvebex.enovia.changecommon.factory.ECMReportFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysisCloneParameters;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysisCloneParameters;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequestCloneParameters;

/**
 * Every method is static and the only fields are private or protected string constants, so
 * handlers are called without building an instance and nothing carries over between requests.
 * Implementing ServiceConstants brings that interface's constants into scope without
 * qualification.
 */
public class ChangeRequestService implements ServiceConstants
{
	/**
	 * Protected rather than private, so subclasses and classes in the same package can read the
	 * suite name without redefining the literal.
	 */
	protected static final String REGISTERED_SUITE          = "EnterpriseChangeMgt";
	
	/**
	 * Service names in the dotted form that ServiceBase.getData and ServiceSave.getUpdatedObjects
	 * are given; the handlers pass the same dotted names as inline literals, so a name edited here
	 * does not reach those calls.
	 */
	private static final String CHG_CHANGE_ORCHESTRETION_SERVICE = "ChangeManagementUX.CR.changeorchestration";
    private static final String CHG_IMPACT_ANALYSIS_SERVICE      = "ChangeManagementUX.CR.impactAnalysis"; 
    private static final String CHG_REPORTEDAGAINST_SERVICE = "ChangeManagementUX.CR.reportedAgainst";
    private static final String CHG_AFFECTEDITEMS_SERVICE = "ChangeManagementUX.CR.affectedItems";
    private static final String CHG_AI_IMPACTANALYSIS_SERVICE = "ChangeManagementUX.AI.impactAnalysis";
    private static final String CHG_IA_CONTRIBUTORS_SERVICE = "ChangeManagementUX.IA.contributors";
    private static final String CHG_IA_IMPACTBAIS_SERVICE = "ChangeManagementUX.IA.impactBasis";
    private static final String CHG_IA_IMPACTEDITEMS_SERVICE = "ChangeManagementUX.IA.impactedItems";  
    
    /**
     * Role labels in the same spelling as the strings that updateMembers and getMembers put into
     * each member's roles list, for example Owner, Coordinator or Follower.
     */
    private static final String strRoleOwner    = "Owner";
    private static final String strRoleOriginator    = "Originator";
    private static final String strRoleCoordinator    = "Coordinator";
    private static final String strRoleApprover    = "Approver";
    private static final String strRoleFollower    = "Follower";
    
    /**
     * Assignee is the role under which updateMembers and getMembers report both individual and
     * group assignees of a change request.
     */
    private static final String strRoleAssignee    = "Assignee";
    
    /**
     * Values of the "action" JPO argument plus the "reason" element name;
     * processChangeRequestAction compares the action with plain equals, so the match is
     * case-sensitive and "Hold" selects nothing.
     */
    private static final String strAction			= "action";
    private static final String strHold				= "hold";
    private static final String strResume           = "resume";
    private static final String strCancel          = "cancel";
    private static final String reasonField        = "reason";
    
    /**
     * Action words for connect and disconnect requests; the orchestration handlers compare the JPO
     * "action" argument against these same spellings, case-sensitively.
     */
    private static final String strConnect			= "connect";
    private static final String strDisconnect		= "disconnect";
    
    /**
     * Element names of member Dataobjects: userid and roles for persons, icon and previewicon for
     * the type icons, and role, list and user for the update input read by updateMembers.
     */
    private static final String dlUserId			= "userid";
    private static final String dlRoles			 	= "roles";
    private static final String dlIcon			 	= "icon";
    private static final String dlPreviewIcon		= "previewicon";
    private static final String dlRole				= "role";
    private static final String dlList				= "list";
    private static final String dlUser				= "user";
    
    /**
     * Element names written on change object id cards; each NLS or FullName key is set from the
     * same raw selectable value as its base key.
     */
    private static final String dlType			 	= "type";
    private static final String dlTypeNLS			= "typeNLS";
    private static final String dlName			 	= "name";
    private static final String dlPolicy		 	= "policy";
    private static final String dlPolicyNLS		 	= "policyNLS";
    private static final String dlOwner			 	= "owner";
    private static final String dlOwnerFullName		= "ownerFullName";
    private static final String dlCoordinator		= "changeCoordinator";
    private static final String dlCoordinatorFullName	= "changeCoordinatorFullName";
    private static final String dlDescription	 	= "description";
    private static final String dlCurrent		 	= "current";
    private static final String dlCurrentNLS	 	= "currentNLS";
    private static final String dlProject		 	= "project";
    private static final String dlOrganization	 	= "organization";
    private static final String dlEcmChangeOnHold 	= "ecm_change_on_hold";
    private static final String dlOriginator	 	= "originator";
    private static final String dlTitle		 		= "title";
    private static final String dlSeverity		 	= "severity";
    private static final String dlSeverityNLS		= "severityNLS";
    private static final String dlDueDate		 	= "dueDate";
    private static final String dlModified		 	= "modified";
    private static final String dlOriginated	 	= "originated";
    private static final String dlIsChangeAction	= "isChangeAction";
    private static final String dlSixw              = "sixw";
    private static final String dlField             = "field";
    private static final String dlObject            = "object";
    
    /**
     * Facet and paging keys; "Total Pages" and "Current Page" contain a space and are the exact
     * summary keys that getUserChangeRequests writes.
     */
    private static final String dlCount      = "count";
    private static final String dlGlobalCount    = "globalCount";
    private static final String dlEnoviaRefineId    = "enoviaRefineId";
    private static final String dlTotalPages    = "Total Pages";
    private static final String dlCurrentPage    = "Current Page";
    private static final String dlFacets       = "Facets";

    /**
     * Related-data names under which impact analysis rows hold their impact basis and impacted
     * item collections.
     */
    private static final String dlImpactBasis		= "impactBasis";
    private static final String dlImpactedItems   = "impactedItems";   
    
    /**
     * Related-data names for contributors, impact analysis and access on analysis rows, and the
     * element names for implementing change actions and orders, proposed changes, group URIs and
     * the cancel comment.
     */
    private static final String dlContributors   = "contributors";   
    private static final String dlImpactAnalysis   = "impactAnalysis"; 
    private static final String dlChangeActions   = "changeActions"; 
    private static final String dlChangeOrders   = "changeOrders";
    private static final String dlProposed		= "proposed";
    private static final String dlAccess		 	= "access";
    private static final String dlGroupURI		 	= "groupURI";
    private static final String dlImpactAnalysisCancelComment = "cancelComment";
    
    /**
     * Count element names on summary rows; each holds the size of the matching list as a decimal
     * string, for example "3".
     */
    private static final String dlImpactBasisCount = "impactBasisCount";
    private static final String dlImpactedItemsCount = "impactedItemsCount";   
    private static final String dlContributorsCount = "contributorsCount";
    private static final String dlAttachmentCount   = "attachmentCount";

	/**
	 * Select key under which physical ids are returned by getInfo maps and by id-card lookups.
	 */
	private static final String SELECT_PHYSICALID    = "physicalid";
    
    /**
     * Element name that carries an affected item's reason for change in both read and write
     * requests.
     */
    private static final String strReasonForChange  = "reasonForChange";

    /**
     * Element name for the applicability value of a browsed change request.
     */
    private static final String dlApplicability  = "applicability";
	
    /**
     * Builds the change request information response: reads the id card of each
     * requested change request, fills a data object per request, and applies the
     * response formats.
     */
    public static Datacollection getChangeRequestInfo(Context context, ServiceParameters parameters)
            throws Exception
    {
        // Each debug call passes the request start time, so the log shows elapsed time per step
        // rather than wall-clock time.
        FoundationUtil.debug(" .. getChangeRequestInfo...", parameters.getStartTime());

        Datacollection datacollection = new Datacollection();
        // The returned collection owns this list; Dataobjects added to it appear in the response
        // in the order they are added.
        List           dataobjects    = datacollection.getDataobjects();

        // The requested selects are applied only at the end by FormatUtil.processFormats, after
        // every data element below has been set.
        List selects = parameters.getSelects();

        Datacollection dc = parameters.getDatacollection();

        // Every input id goes into one list so a single getChangeIdCard call reads all requested
        // change requests in one round trip instead of one lookup per object.
        List id = new ArrayList();
        List datacollectionDataobjects = dc.getDataobjects();

        for (int i = 0; i < datacollectionDataobjects.size(); i++)
        {
            id.add(((Dataobject)datacollectionDataobjects.get(i)).getId());
        }

        // Stored dates are parsed with this year/month/day@hour:minute:second:zone pattern; a
        // value in any other shape makes parse throw ParseException, which aborts the whole call
        // rather than skipping one field.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");

        // Each id-card field read in the loop below has its selectable in this list; a new field
        // needs its selectable added here as well as a setDataelementValue call.
        List stringList = new ArrayList();

        stringList.add(ChangeIdCardENUM.NAMESELECTABLE);
        stringList.add(ChangeIdCardENUM.TYPESELECTABLE);
        stringList.add(ChangeIdCardENUM.SEVERITYSELECTABLE);
        stringList.add(ChangeIdCardENUM.PROJECTSELECTABLE);
        stringList.add(ChangeIdCardENUM.POLICYSELECTABLE);
        stringList.add(ChangeIdCardENUM.OWNERSELECTABLE);
        stringList.add(ChangeIdCardENUM.ORIGINATORSELECTABLE);
        stringList.add(ChangeIdCardENUM.ORIGINATEDSELECTABLE);
        stringList.add(ChangeIdCardENUM.ORGANIZATIONSELECTABLE);
        stringList.add(ChangeIdCardENUM.ONHOLDSELECTABLE);
        stringList.add(ChangeIdCardENUM.MODIFIEDSELECTABLE);
        stringList.add(ChangeIdCardENUM.DUEDATESELECTABLE);
        stringList.add(ChangeIdCardENUM.DESCRIPTIONSELECTABLE);
        stringList.add(ChangeIdCardENUM.CURRENTSELECTABLE);
        stringList.add(ChangeIdCardENUM.COTITLESELECTABLE);
        stringList.add(ChangeIdCardENUM.ISTYPECHANGEREQUESTSELECTABLE);
        stringList.add(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE);

        
        FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
        
        IChangeOrderServices services = ChangeOrderFactory.createChangeOrderFactory();
        
        FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());
        
        FoundationUtil.debug(" .. Retrieving id card details for change requests... ", parameters.getStartTime());
        
        // The result maps object id to BusinessObjectWithSelect, and the loop walks its key set,
        // so the response order follows the map's iteration order, which need not match the input
        // order.
        Map changeRequestIDMap = services.getChangeIdCard(context, id, stringList);

        FoundationUtil.debug(" .. Retrieving id card details for change requests... done", parameters.getStartTime());

        FoundationUtil.debug(" .. Preparing for response json... ", parameters.getStartTime());
        
        // The raw Set cast is needed because getChangeIdCard returns an untyped Map; each key is
        // the id the Dataobject is given.
        for (String changeId : (Set<String>)changeRequestIDMap.keySet())
        {
            BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect)changeRequestIDMap.get(changeId);
            String type = busWithSelect.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString());

            String isChangeRequestType = busWithSelect.getSelectData(ChangeIdCardENUM.ISTYPECHANGEREQUESTSELECTABLE.toString());
            
            // Any object whose change request flag reads FALSE, in any case, aborts the whole
            // request with a localized error, discarding objects already converted; any other
            // value, including empty, passes the check.
            if("FALSE".equalsIgnoreCase(isChangeRequestType)) {
                throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", 
                        context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.ObjectTypeNotSupported"));
            }
            
            

            // The Dataobject id and type come from the map key and the type selectable, so the
            // response ids match the keys of the id-card map.
            Dataobject dataobject = new Dataobject();
            dataobject.setId(changeId);
            dataobject.setType(type);

            // Base and NLS keys receive the same raw selectable value; this method performs no
            // translation or full-name lookup itself, so the paired keys differ only if later
            // format processing alters them.
            DataelementMapAdapter.setDataelementValue(dataobject, dlType, busWithSelect.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
            
            DataelementMapAdapter.setDataelementValue(dataobject, dlTypeNLS, busWithSelect.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
            
            DataelementMapAdapter.setDataelementValue(dataobject, dlName, busWithSelect.getSelectData(ChangeIdCardENUM.NAMESELECTABLE.toString()));

            DataelementMapAdapter.setDataelementValue(dataobject, dlPolicy, busWithSelect.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlPolicyNLS, busWithSelect.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlOwner, busWithSelect.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlOwnerFullName, busWithSelect.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
            
            DataelementMapAdapter.setDataelementValue(dataobject, dlCoordinator, busWithSelect.getSelectData(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlCoordinatorFullName, busWithSelect.getSelectData(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
            
            DataelementMapAdapter.setDataelementValue(dataobject, dlDescription, busWithSelect.getSelectData(ChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));
            
            DataelementMapAdapter.setDataelementValue(dataobject, dlCurrent, busWithSelect.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlCurrentNLS, busWithSelect.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));

            DataelementMapAdapter.setDataelementValue(dataobject, dlProject, busWithSelect.getSelectData(ChangeIdCardENUM.PROJECTSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlOrganization, busWithSelect.getSelectData(ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
            // toUpperCase turns a stored "true" into "TRUE", so clients see one case; it needs the
            // on-hold selectable to return a non-null string.
            DataelementMapAdapter.setDataelementValue(dataobject, dlEcmChangeOnHold, busWithSelect.getSelectData(ChangeIdCardENUM.ONHOLDSELECTABLE.toString()).toUpperCase());
            
            // The change request flag is passed on with whatever case the database returned,
            // unlike the upper-cased on-hold flag.
            DataelementMapAdapter.setDataelementValue(dataobject, "isChangeRequest", isChangeRequestType);

            DataelementMapAdapter.setDataelementValue(dataobject, dlOriginator, busWithSelect.getSelectData(ChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));
            // The title comes from the change order title selectable, the same one
            // getChangeOrchestrationInfo uses for every object that is not a change action.
            DataelementMapAdapter.setDataelementValue(dataobject, dlTitle, busWithSelect.getSelectData(ChangeIdCardENUM.COTITLESELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlSeverity, busWithSelect.getSelectData(ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlSeverityNLS, busWithSelect.getSelectData(ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));

            
            // A missing or empty due date becomes "" instead of being left out, so every object
            // carries the dueDate key; a present one is parsed with the pattern above and
            // reformatted by DateFormatUtil using the context.
            String dueDate = busWithSelect.getSelectData(ChangeIdCardENUM.DUEDATESELECTABLE.toString());
            if (!ChangeUtil.isNullOrEmpty(dueDate))
            {
                DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, DateFormatUtil.formatDate(context, dateFormat.parse(dueDate)));
            }
            else
            {
                DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, "");
            }
            
            
            // The modified date follows the same rule as the due date: parsed and reformatted when
            // present, otherwise written as "".
            String modified = busWithSelect.getSelectData(ChangeIdCardENUM.MODIFIEDSELECTABLE.toString());
            if (!ChangeUtil.isNullOrEmpty(modified))
            {
                DataelementMapAdapter.setDataelementValue(dataobject, dlModified, DateFormatUtil.formatDate(context, dateFormat.parse(modified)));
            }
            else
            {
                DataelementMapAdapter.setDataelementValue(dataobject, dlModified, "");
            }

            String originated = busWithSelect.getSelectData(ChangeIdCardENUM.ORIGINATEDSELECTABLE.toString());
            if (!ChangeUtil.isNullOrEmpty(originated))
            {
                DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, DateFormatUtil.formatDate(context, dateFormat.parse(originated)));

            }
            else
            {
                DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, "");
            }

            // The object is added only after every field is set, so an exception during a date
            // parse leaves no partial object in the list.
            dataobjects.add(dataobject);
        }

        FoundationUtil.debug(" .. Preparing for response json... done", parameters.getStartTime());
        
        FoundationUtil.debug(" .. Processing formats... ", parameters.getStartTime());
        
        // Runs once over the whole collection, so the requested selects apply to every change
        // request together.
        FormatUtil.processFormats(context, datacollection, selects);

        FoundationUtil.debug(" .. Processing formats... done", parameters.getStartTime());
        
        FoundationUtil.debug(" .. getChangeRequestInfo... done", parameters.getStartTime());

        // The collection is returned even when empty, for example when the input held no objects.
        return datacollection;
    }


  /**
   * Gets the ChangeRequests of logged-in user
   * @param context
   * @param params
   * @throws Exception
   */
  public static Datacollection getUserChangeRequests(Context context, ServiceParameters params) throws Exception {
    
    FoundationUtil.debug(" .. getUserChangeRequests...", params.getStartTime());
      
    List<Selectable> selects = params.getSelects();
    // Service arguments are plain strings; each one below is parsed defensively, so a missing or
    // malformed value falls back to a default instead of failing the request.
    ArgMap argMap = params.getServiceArgs();
      
    // Parse service arguments
    //--------------------------------------------------------------------------
    String temp;
      
    // lastIndexedTime arrives in seconds and is turned into milliseconds, e.g. "1700000000"
    // becomes 1700000000000; a missing or non-numeric value is swallowed and leaves 0, which later
    // disables the modified-after clause.
    temp = (String)argMap.get("lastIndexedTime");
    long lastIndexedTime = 0;
    try { lastIndexedTime = new Long(temp).longValue() * 1000; } catch (Exception quiet) {}
    // Indexed tells whether the index should be used.
    // If set to false, a realtime search is performed.
    temp = (String)argMap.get("indexed");
    // Each boolean flag defaults to true and only the word false, in any case, turns it off;
    // values such as "0" or "no" leave it true.
    boolean indexed = true;
    if (UIUtil.isNotNullAndNotEmpty(temp) && temp.equalsIgnoreCase("false"))
      indexed = false;
    temp = (String)argMap.get("active");
    boolean active = true;
    if (UIUtil.isNotNullAndNotEmpty(temp) && temp.equalsIgnoreCase("false"))
      active = false;
    temp = (String)argMap.get("facets");
    boolean retrieveFacets = true;
    if (UIUtil.isNotNullAndNotEmpty(temp) && temp.equalsIgnoreCase("false"))
      retrieveFacets = false;
    
    // Paging: page size of the query and the page to return (0 returns all pages)
    temp = (String)argMap.get("pageSize");
    // pageSize is parsed as a short, so a value above 32767 or a non-number fails silently and
    // leaves 0; with 0 setPageSize is never called and the query keeps its own default.
    short pageSize = 0;
    try { pageSize = new Short(temp).shortValue(); } catch (Exception quiet) {}
    // page 0, also the result of a bad value, asks for every page; a page from 1 to the page count
    // returns just that page; a page above the count returns no objects but still returns the
    // summary.
    temp = (String)argMap.get("page");
    int page = 0;
    try { page = new Integer(temp).intValue(); } catch (Exception quiet) {}

    // With indexed=true and no $include the tag facet is included; $include containing
    // "!Ds6wTagFacet", or indexed=false, leaves it out.
    temp = (String)argMap.get("$include");
    boolean includeDs6wTagFacet = false;
    // Ds6wTagFacet is only available from the index, unless explicitly excluded
    if (UIUtil.isNullOrEmpty(temp) || !temp.contains("!Ds6wTagFacet")) {
      if (indexed) {
        includeDs6wTagFacet = true;
      }
    }

    // JAXB-related actions (prepare output)
    //--------------------------------------------------------------------------
    Datacollection datacollection = new Datacollection();
    // Change request rows go into this list, while paging and facet data go into the separate
    // summary object set further down.
    List<Dataobject> dataobjects = datacollection.getDataobjects();
    
    // Create factory instance
    FoundationUtil.debug(" .. Creating change request factory instance... ", params.getStartTime());
    // A fresh factory per call, from which both the query parameters and the query itself are
    // created.
    IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
    FoundationUtil.debug(" .. Creating change request factory instance... done", params.getStartTime());
    
    FoundationUtil.debug(" .. Instantiate a IChangeRequestQueryParameter object... ", params.getStartTime());
    // All query settings are collected on this object before createChangeRequestQuery runs;
    // settings made after that call would have no effect on the executed query.
    IChangeRequestQueryParameters queryParameters = factory.createChangeRequestQueryParameters();
    FoundationUtil.debug(" .. Instantiate a IChangeRequestQueryParameter object... done", params.getStartTime());

    FoundationUtil.debug(" .. Parameterize query... ", params.getStartTime());
    // The source decides where rows come from; realtime queries also accept the modified-after
    // clause below, while index queries are the only ones that can return facets.
    if (indexed)
      queryParameters.setSource(IChangeRequestQueryParameters.ChangeRequestQuerySource.INDEX);
    else
      queryParameters.setSource(IChangeRequestQueryParameters.ChangeRequestQuerySource.REALTIME);
    if (active)
      queryParameters.addStatus(IChangeRequestQueryParameters.ChangeRequestStatusClauses.ACTIVE);
    else
      queryParameters.addStatus(IChangeRequestQueryParameters.ChangeRequestStatusClauses.INACTIVE);      
    // The modified-after clause is added only for realtime queries with a positive timestamp, e.g.
    // indexed=false and lastIndexedTime=1700000000; an index query ignores the timestamp entirely.
    if (!indexed && lastIndexedTime > 0)
      queryParameters.addWhereDateClause(IChangeRequestQueryParameters.ChangeRequestWhereDateClauses.MODIFIEDAFTER,
                                         new java.util.Date(lastIndexedTime));
    // Applicabilities are requested so each browsed row can report its applicability value in the
    // page data.
    queryParameters.setRetrieveApplicabilities(true);

    // Every role in this block is registered on the query parameters before the query runs; this
    // block is the only place the role set is defined, so adding or removing a role here changes
    // which requests are returned.
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.OWNER);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.COORDINATOR);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.ORIGINATOR);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.FOLLOWER);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.APPROVER);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.IMPACT_ANALYSIS_OWNER);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.IMPACT_ANALYSIS_ASSIGNEE);
    queryParameters.addRole(IChangeRequestQueryParameters.ChangeRequestRoles.ASSIGNEE);
    // Only a positive page size is applied, so 0 from a missing or malformed argument keeps the
    // default.
    if (pageSize > 0)
      queryParameters.setPageSize(pageSize);

    // Facets for filtering
    List<IChangeRequestFacet> facetsForFiltering = new ArrayList<IChangeRequestFacet>();
    // remove takes refine out of the shared ArgMap, so later readers of the same arguments no
    // longer see it; it is parsed only for index queries, as facets exist only there.
    String facetsForFilteringString = (String)argMap.remove("refine");
    
    if (!ChangeUtil.isNullOrEmpty(facetsForFilteringString) && indexed) {
      // -- Read the json 
      for (Dataobject refineDataObj : (List<Dataobject>) (List) ServiceJson2.readServicedatafromJson(facetsForFilteringString).getData()) {
        // Each related-data name on a refine object is used as a facet name; objects without
        // related data contribute nothing.
        RelateddataMap refineRelatedMap = refineDataObj.getRelateddata();
        if (refineRelatedMap != null) {
          for (String refineRelatedName : (Set<String>) (Set) refineRelatedMap.keySet()) {
            List<String> refineObjects         = new ArrayList<String>();
            String        refineFacetType      = "";
            String        refineFacetFieldName = "";
            // Within one facet name every related object adds its "object" value, while type and
            // field are overwritten on each pass, so the last related object decides them.
            List<Dataobject> refineRelatedData = RelateddataMapAdapter.getRelatedData(refineDataObj, refineRelatedName);
            for (Dataobject refineRelatedObj : refineRelatedData) {
              refineObjects.add(DataelementMapAdapter.getDataelementValue(refineRelatedObj, "object"));
              refineFacetType      = refineRelatedObj.getType();
              // get(0) requires each related object to carry at least one "field" value; an empty
              // list throws IndexOutOfBoundsException and fails the whole request.
              refineFacetFieldName = (String)DataelementMapAdapter.getDataelementValues(refineRelatedObj, "field").get(0);
            }
            // A facet is built only when it has at least one object and non-empty type, field and
            // name; incomplete entries are dropped without any error.
            if (!refineObjects.isEmpty() && !ChangeUtil.isNullOrEmpty(refineFacetType) && !ChangeUtil.isNullOrEmpty(refineFacetFieldName) && !ChangeUtil.isNullOrEmpty(refineRelatedName)) {
              IChangeRequestFacet facet = factory.createChangeRequestFacet(refineRelatedName, refineObjects, refineFacetType, refineFacetFieldName);
              facetsForFiltering.add(facet);
            }
          }
        }
      }
    }
    // Set even when empty, so an index query without refine runs unfiltered.
    queryParameters.setFacetsForFiltering(facetsForFiltering);
    
    FoundationUtil.debug(" .. Parameterize query... done", params.getStartTime());

    // Execute query and make result multi-page aware
    FoundationUtil.debug(" .. Query change requests... ", params.getStartTime());
    // The query runs here; page count, facets and page contents below are all read from this one
    // query object.
    IChangeRequestQuery query = factory.createChangeRequestQuery(context, queryParameters);
    FoundationUtil.debug(" .. Query change requests... done", params.getStartTime());

    // Get number of results (SEARCH)
    int pageCount = query.getNumberOfPages();
    // The page count is read before any page; it drives both the summary and the all-pages loop,
    // e.g. 3 pages with page=0 means pages 1, 2 and 3 are read.
    Dataobject currentDataobject = new Dataobject();    
    DataelementMapAdapter.setDataelementValue(currentDataobject, "Total Pages", Integer.toString(pageCount));
    // Current Page is written only for a page the query can serve, so a client asking for page 5
    // of 3 gets Total Pages only.
    if (page != 0 && page <= pageCount)
      DataelementMapAdapter.setDataelementValue(currentDataobject, "Current Page" , Integer.toString(page));
    
    // Retrieve facets result?
    if (indexed && retrieveFacets) {
      // Facets are read only for index queries with facets left on, so a realtime query returns a
      // summary with Total Pages but no Facets.
      FoundationUtil.debug(" .. Retrieve facets... ", params.getStartTime());
      // The recomputed facets reflect the filters applied above, giving counts for the filtered
      // result.
      List<IChangeRequestFacet> recomputedFacets = query.getFacets();
      Datacollection facetCollection = new Datacollection();
      List<Dataobject> facetDataObjects = facetCollection.getDataobjects();
      for (IChangeRequestFacet recomputedFacet: recomputedFacets) {
        String concatenateObject = recomputedFacet.getConcatenateObject() ;
        long longCount = recomputedFacet.getCount();
        String enoviaRefineId = recomputedFacet.getEnoviaRefineId();
        // The assignments cross: getField goes to "field" through the variable named type, and
        // getType goes to "type" through the variable named fieldName, so each output key still
        // matches the facet accessor of the same name.
        String type = recomputedFacet.getField();
        long globalCount = recomputedFacet.getGlobalCount();
        String sixw = recomputedFacet.getSixw();
        String fieldName = recomputedFacet.getType();
        Dataobject facetDataObject = new Dataobject();
        DataelementMapAdapter.setDataelementValue(facetDataObject, "sixw", sixw);
        DataelementMapAdapter.setDataelementValue(facetDataObject, "type", fieldName);
        DataelementMapAdapter.setDataelementValue(facetDataObject, "field", type);
        DataelementMapAdapter.setDataelementValue(facetDataObject, "object", concatenateObject);
        DataelementMapAdapter.setDataelementValue(facetDataObject, "count", Long.toString(longCount));
        DataelementMapAdapter.setDataelementValue(facetDataObject, "globalCount", Long.toString(globalCount));
        DataelementMapAdapter.setDataelementValue(facetDataObject, "enoviaRefineId", enoviaRefineId);
        facetDataObjects.add(facetDataObject);
      }
      // Facets hang off the summary object as related data rather than off any change request row.
      RelateddataMapAdapter.addRelatedData(currentDataobject, "Facets", facetCollection);
      FoundationUtil.debug(" .. Retrieve facets... done", params.getStartTime());
    }
    // The summary is set whether or not facets were read, so Total Pages is always present in the
    // response.
    datacollection.setSummary(currentDataobject);

    // Get object collection
    FoundationUtil.debug(" .. Preparing for response json... ", params.getStartTime());
    if (page != 0 && page <= pageCount) {
      // Get object collection of the requested page
      List<IBrowseChangeRequest> browsePage = query.getPage(context, page);
      // getChangeRequestPageData drops ids whose objects no longer exist, so a page can yield
      // fewer rows than the page size.
      Datacollection pageDataCollection = getChangeRequestPageData(context,browsePage, includeDs6wTagFacet);
      dataobjects.addAll(pageDataCollection.getDataobjects());
    } else if (page == 0) {
      // Get all object collection - iterate over pages
      for (int currentPage = 1; currentPage <= pageCount; ++ currentPage) {
        // Pages are 1-based and read in order, so the rows of all pages are concatenated in page
        // order.
        List<IBrowseChangeRequest> browsePage = query.getPage(context, currentPage);
        Datacollection pageDataCollection = getChangeRequestPageData(context, browsePage, includeDs6wTagFacet);
        dataobjects.addAll(pageDataCollection.getDataobjects());
      }
    }
    FoundationUtil.debug(" .. Preparing for response json... done", params.getStartTime());
    
    // Process formats
    FoundationUtil.debug(" .. Processing formats... ", params.getStartTime());
    // Formats are applied once over the combined rows of all pages read.
    FormatUtil.processFormats(context, datacollection, selects);
    FoundationUtil.debug(" .. Processing formats... done", params.getStartTime());

    FoundationUtil.debug(" .. getUserChangeRequests... done", params.getStartTime());

    // Done, return result
    return datacollection;
  }

  
  /**
   * Converts one page of browse results into Dataobjects, skipping ids whose business object no
   * longer exists, and adds the implementing change action and change order ids read from the
   * database for each row.
   */
  private static Datacollection getChangeRequestPageData(Context context, List<IBrowseChangeRequest> page, boolean includeDs6wTagFacetSubScope) throws Exception {
    Datacollection datacollection = new Datacollection();
    List<Dataobject> dataobjects = datacollection.getDataobjects();
    // The factory is used only to load each row's change request for its implementing change ids.
    IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
    for (IBrowseChangeRequest browseObj : page) {

      // The Dataobject is created before the existence check but added only at the end, so a
      // skipped id leaves nothing in the output.
      Dataobject dataobject = new Dataobject();
      dataobject.setId(browseObj.getPhysicalId());
      dataobject.setType(browseObj.getType());

      // check if the object corresponding to the requested one still exists
      BusinessObject boObj = new BusinessObject(browseObj.getPhysicalId());
      // The existence check costs one database call per row; the browse data alone can list
      // objects deleted since the index was built.
      if (!boObj.exists(context))
        // skip objects that no longer exist
        continue;

      // Type, policy, owner, coordinator, current and severity are each written twice, under a
      // base key and an NLS or full-name key, with the same raw value.
      DataelementMapAdapter.setDataelementValue(dataobject, "type", browseObj.getType());
      DataelementMapAdapter.setDataelementValue(dataobject, "typeNLS", browseObj.getType());
      DataelementMapAdapter.setDataelementValue(dataobject, "name", browseObj.getName());
      DataelementMapAdapter.setDataelementValue(dataobject, "policy", browseObj.getPolicy());
      DataelementMapAdapter.setDataelementValue(dataobject, "policyNLS", browseObj.getPolicy());
      DataelementMapAdapter.setDataelementValue(dataobject, "owner", browseObj.getOwner());
      DataelementMapAdapter.setDataelementValue(dataobject, "ownerFullName", browseObj.getOwner());
      DataelementMapAdapter.setDataelementValue(dataobject, "changeCoordinator", browseObj.getChangeCoordinator());
      DataelementMapAdapter.setDataelementValue(dataobject, "changeCoordinatorFullName", browseObj.getChangeCoordinator());
      DataelementMapAdapter.setDataelementValue(dataobject, "description", browseObj.getDescription());
      DataelementMapAdapter.setDataelementValue(dataobject, "current", browseObj.getCurrent());
      DataelementMapAdapter.setDataelementValue(dataobject, "currentNLS", browseObj.getCurrent());
      DataelementMapAdapter.setDataelementValue(dataobject, "project", browseObj.getProject());
      DataelementMapAdapter.setDataelementValue(dataobject, "organization", browseObj.getOrganization());
      // The boolean on-hold status is written as "TRUE" or "FALSE", the same case
      // getChangeRequestInfo uses.
      DataelementMapAdapter.setDataelementValue(dataobject, "ecm_change_on_hold", Boolean.toString(browseObj.getOnHoldStatus()).toUpperCase());
      DataelementMapAdapter.setDataelementValue(dataobject, "originator", browseObj.getOriginator());
      DataelementMapAdapter.setDataelementValue(dataobject, "title", browseObj.getTitle());
      DataelementMapAdapter.setDataelementValue(dataobject, "severity", browseObj.getSeverity());
      DataelementMapAdapter.setDataelementValue(dataobject, "severityNLS", browseObj.getSeverity());
      // Applicability is present on browse rows because the query asked for applicabilities.
      DataelementMapAdapter.setDataelementValue(dataobject, "applicability", browseObj.getApplicability());
      
      // Each absent date is written as "", so every row carries dueDate, modified and originated
      // keys; present dates are formatted by DateFormatUtil using the context.
      Date date = null;
      date = browseObj.getDueDate();
      if (null != date)
        DataelementMapAdapter.setDataelementValue(dataobject, "dueDate", DateFormatUtil.formatDate(context, date));
      else
        DataelementMapAdapter.setDataelementValue(dataobject, "dueDate", "");
      date = null;
      date = browseObj.getModifiedDate();
      if (null != date)
        DataelementMapAdapter.setDataelementValue(dataobject, "modified", DateFormatUtil.formatDate(context, date));
      else
        DataelementMapAdapter.setDataelementValue(dataobject, "modified", "");
      date = null;
      date = browseObj.getOriginatedDate();
      if (null != date)
        DataelementMapAdapter.setDataelementValue(dataobject, "originated", DateFormatUtil.formatDate(context, date));
      else
        DataelementMapAdapter.setDataelementValue(dataobject, "originated", "");
      
      // icon
      DataelementMapAdapter.setDataelementValue(dataobject, "icon", browseObj.getTypeIconUrl());
      // preview icon
      DataelementMapAdapter.setDataelementValue(dataobject, "previewicon", browseObj.getPreviewUrl());
      // Implementing CA/CO ids relationship
      IChangeRequest implementingCrDataExtractor = factory.retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context,browseObj.getPhysicalId()));
      // Direct and indirect implementing change action ids are merged into one list, so the
      // response does not say which is which; this needs a database retrieval per row on top of
      // the browse query.
      List<String> implementingCAs = implementingCrDataExtractor.getImplementingChangeActionIdentifiers(context);
      implementingCAs.addAll(implementingCrDataExtractor.getIndirectImplementingChangeActionIdentifiers(context));
      // Change order ids are written unmerged under changeOrders, next to the merged change action
      // list.
      List<String> implementingCOs = implementingCrDataExtractor.getImplementingChangeOrderIdentifiers(context);
      DataelementMapAdapter.setDataelementValues(dataobject, "changeActions", implementingCAs);
      DataelementMapAdapter.setDataelementValues(dataobject, "changeOrders", implementingCOs);

      // if no index use, we're on real time search, we won't be able to retrieve the Ds6wTagFacet field.
      if (includeDs6wTagFacetSubScope) {
        // Each key/value pair of the tag facet becomes a data element of one related object named
        // Ds6wTagFacet on the row.
        List<Pair<String, String>> slaveAttributes = browseObj.getDs6wTagFacet();
        Dataobject subScopeDataobject = new Dataobject();
        for (Pair pair : slaveAttributes) {
          DataelementMapAdapter.setDataelementValue(subScopeDataobject, (String)pair.getKey(), (String)pair.getValue());
        }
        // The related object is attached even when the facet list is empty, so included rows
        // always carry a Ds6wTagFacet entry.
        RelateddataMapAdapter.addRelatedData(dataobject, "Ds6wTagFacet", subScopeDataobject);
      }

      dataobjects.add(dataobject);
    }
    return datacollection;
  }


	/**
	 * Update members
	 * @param context
	 * @param parms
	 * @return {@link Datacollection}
	 */
	public static Datacollection updateMembers(Context context, ServiceParameters parms) throws Exception {
		
		FoundationUtil.debug(" .. updateMembers...", parms.getStartTime());
		// Icon paths from PropertyUtil are relative, so this base URL is prepended to give clients
		// absolute icon links.
		String httpBaseUrl = parms.getHttpBaseUrl();

		List<Dataobject> dataobjects = parms.getDatacollection().getDataobjects();
		Datacollection ret = new Datacollection();
		List<Dataobject> dataobjectsToReturn = ret.getDataobjects();
		// All entries share the parent of the first Dataobject; parents of the others are never
		// read, and an empty input throws IndexOutOfBoundsException here.
		String contextObjectId = ((Dataobject) dataobjects.get(0)).getParent().getId();

		// A comma in the parent id means several context objects were sent; that is rejected
		// before any change is written.
		if (contextObjectId.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		// changeRequestMembers maps a member key (physical id, or group URI when a group has none)
		// to its detail fields, and roleMembers maps the same key to its role list; the two are
		// joined when the response is built.
		HashMap changeRequestMembers = new HashMap();

		HashMap roleMembers = new HashMap();

		// The change request is loaded once and every add or remove below goes through this
		// instance.
		DomainObject parent = DomainObject.newInstance(context, contextObjectId);
		FoundationUtil.debug(" .. Creating change request factory instance... ", parms.getStartTime());
		IChangeRequestServices crFactory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", parms.getStartTime());
		FoundationUtil.debug(" .. Retrieving change request object... ", parms.getStartTime());
		IChangeRequest crInstance = crFactory.retrieveChangeRequestFromDatabase(context, parent);
		FoundationUtil.debug(" .. Retrieving change request object... done", parms.getStartTime());
		// Inputs are first sorted into per-role connect and disconnect lists, so every entry is
		// validated before any change is written.
		StringList templateToConnect = new StringList();
		StringList templateToDisconnect = new StringList();
		StringList assigneeToConnect = new StringList();
		StringList assigneeToDisconnect = new StringList();
		StringList groupAssigneeToConnect = new StringList();
		StringList groupAssigneeToDisconnect = new StringList();
		StringList followerToConnect = new StringList();
		StringList followerToDisconnect = new StringList();
		StringList groupFollowerToConnect = new StringList();
		StringList groupFollowerToDisconnect = new StringList();
		// At most one coordinator can be set; disconnectCoordinator and coordinatorToConnect
		// record the last Coordinator entries seen.
		boolean disconnectCoordinator = false;
		String coordinatorToConnect = "";
		FoundationUtil.debug(" .. Validating inputs... ", parms.getStartTime());
		// Validation pass: any entry that fits no branch throws, and because no write has happened
		// yet, the change request stays untouched.
		for (int i = 0; i < dataobjects.size(); i++) {
			Dataobject dataobject = (Dataobject) dataobjects.get(i);
			UpdateActions action = dataobject.getUpdateAction();
			// role picks the branch; a person is named in "user" and a route template or group in
			// "list".
			String role = DataelementMapAdapter.getDataelementValue(dataobject, "role");

			String listRouteTemplate = DataelementMapAdapter.getDataelementValue(dataobject, "list");
			// For Follower and Assignee, user is tested before list, so an entry carrying both is
			// treated as a person and never as a group.
			String coord = DataelementMapAdapter.getDataelementValue(dataobject, "user");

			// A missing role is rejected outright; no default role is assumed.
			if (ChangeUtil.isNullOrEmpty(role)) {
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.RoleInputParameterRequired"));
			}
			// Approver takes only a route template from "list"; an Approver entry with an empty
			// list falls to the final else and is rejected.
			if ("Approver".equals(role) && !ChangeUtil.isNullOrEmpty(listRouteTemplate)) {
				if (UpdateActions.CONNECT.equals(action)) {
					templateToConnect.add(listRouteTemplate);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					templateToDisconnect.add(listRouteTemplate);
				} else
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			} else if ("Coordinator".equals(role)) {
				// A Coordinator connect needs a user, a disconnect ignores the user, and with
				// several connects the last user wins.
				if ((UpdateActions.CONNECT.equals(action)) && (!ChangeUtil.isNullOrEmpty(coord))) {
					coordinatorToConnect = coord;
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					disconnectCoordinator = true;
				} else
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			} else if (("Follower".equals(role)) && (!ChangeUtil.isNullOrEmpty(coord))) {
				if (UpdateActions.CONNECT.equals(action)) {
					followerToConnect.add(coord);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					followerToDisconnect.add(coord);
				} else
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			} else if (("Follower".equals(role)) && (!ChangeUtil.isNullOrEmpty(listRouteTemplate))) {
				if (UpdateActions.CONNECT.equals(action)) {
					groupFollowerToConnect.add(listRouteTemplate);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					groupFollowerToDisconnect.add(listRouteTemplate);
				} else
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			} else if (("Assignee".equals(role)) && (!ChangeUtil.isNullOrEmpty(coord))) {
				if (UpdateActions.CONNECT.equals(action)) {
					assigneeToConnect.add(coord);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					assigneeToDisconnect.add(coord);
				} else
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			} else if (("Assignee".equals(role)) && (!ChangeUtil.isNullOrEmpty(listRouteTemplate))) {
				if (UpdateActions.CONNECT.equals(action)) {
					groupAssigneeToConnect.add(listRouteTemplate);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					groupAssigneeToDisconnect.add(listRouteTemplate);
				} else
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			} else
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
		}
		// At most one route template may be connected and one disconnected per request; e.g. two
		// Approver connect entries fail here, after validation but before any write.
		if ((templateToDisconnect.size() > 1) || (templateToConnect.size() > 1)) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.OnlyOneAppovalRouteTemplate"));
		}

		FoundationUtil.debug(" .. Validating inputs... done", parms.getStartTime());
		// Only type and physicalid are read from each person object to build the response.
		StringList selects = new StringList();
		selects.add("type");
		selects.add("physicalid");

		// Writes run in a fixed order: assignees, group assignees, followers, group followers,
		// route template, then coordinator; within each kind removals run before additions, so
		// removing and re-adding a member in one request ends with it connected.
		if (assigneeToDisconnect.size() > 0) {
			FoundationUtil.debug(" .. Removing assignees... ", parms.getStartTime());
			for (Iterator iterator = assigneeToDisconnect.iterator(); iterator.hasNext();) {
				String userFullName = (String) iterator.next();
				crInstance.removeAssignee(context, userFullName);
			}
			FoundationUtil.debug(" .. Removing assignees... done", parms.getStartTime());
		}
		// These variables are shared by the assignee and follower detail loops, and templateID is
		// later reused for the coordinator.
		String userFullName;
		String moids;
		String type2;
		if (assigneeToConnect.size() > 0) {

			FoundationUtil.debug(" .. Adding assignees... ", parms.getStartTime());
			for (Iterator iterator = assigneeToConnect.iterator(); iterator.hasNext();) {
				userFullName = (String) iterator.next();
				crInstance.addAssignee(context, userFullName);
			}
			FoundationUtil.debug(" .. Adding assignees... done", parms.getStartTime());

			FoundationUtil.debug(" .. Retrieving assignees details... ", parms.getStartTime());
			// Details are read only after all adds; a person without a physical id is still added
			// but left out of the response.
			for (Iterator iterator = assigneeToConnect.iterator(); iterator.hasNext();) {
				userFullName = (String) iterator.next();
				String fullName = PersonUtil.getFullName(context, userFullName);
				DomainObject person = PersonUtil.getPersonObject(context, userFullName);
				Map personDetails = person.getInfo(context, selects);
				moids = (String) personDetails.get("physicalid");
				type2 = (String) personDetails.get("type");
				if (!ChangeUtil.isNullOrEmpty(moids)) {

					Map entry = new HashMap();
					entry.put("userid", userFullName);
					entry.put("name", fullName);
					entry.put("type", type2);
					entry.put("physicalid", moids);

					// Assignees are handled first, so they always start a new entry and role list
					// that later roles for the same id append to.
					changeRequestMembers.put(moids, entry);

					StringList roles = new StringList();
					roles.add("Assignee");
					roleMembers.put(moids, roles);
				}
			}
			FoundationUtil.debug(" .. Retrieving assignee details...  done", parms.getStartTime());
		}
		// Group assignee removals run before group assignee additions, as with individual
		// assignees.
		if (groupAssigneeToDisconnect.size() > 0) {
			FoundationUtil.debug(" .. Removing group assignees... ", parms.getStartTime());
			for (Iterator iterator = groupAssigneeToDisconnect.iterator(); iterator.hasNext();) {
				String groupFullName = (String) iterator.next();
				crInstance.removeGroupAsAssignee(context, groupFullName);
			}
			FoundationUtil.debug(" .. Removing group assignees... done", parms.getStartTime());
		}
		if (groupAssigneeToConnect.size() > 0) {
			FoundationUtil.debug(" .. Adding group assignees... ", parms.getStartTime());
			for (Iterator iterator = groupAssigneeToConnect.iterator(); iterator.hasNext();) {
				String groupFullName = (String) iterator.next();
				crInstance.addGroupAsAssignee(context, groupFullName);
			}
			FoundationUtil.debug(" .. Adding group assignees... done", parms.getStartTime());

			FoundationUtil.debug(" .. Retrieving group assignees details... ", parms.getStartTime());

			// Group details are read back from the change request rather than from the input, and
			// only groups whose physical id or URI was in the connect list are reported.
			List ufList = crInstance.getGroupAssignees(context);
			for (int k = 0; k < ufList.size(); k++) {
				IChangeGovernanceServices.UserGroup cfi = (IChangeGovernanceServices.UserGroup) ufList.get(k);
				String name = cfi._title;
				String groupURI = cfi._uri;
				String physicalID = cfi._physicalid;
				if (((UIUtil.isNotNullAndNotEmpty(physicalID)) && (groupAssigneeToConnect.contains(physicalID)))
						|| ((UIUtil.isNotNullAndNotEmpty(groupURI)) && (groupAssigneeToConnect.contains(groupURI)))) {

					Map entry = new HashMap();
					entry.put("title", name);
					entry.put("groupURI", groupURI);
					entry.put("type", "Group");
					entry.put("physicalid", physicalID);

					StringList roles = new StringList();
					roles.add("Assignee");
					// A group without a physical id is keyed by its URI instead, so both maps use
					// the same key for it.
					if (UIUtil.isNotNullAndNotEmpty(physicalID)) {
						changeRequestMembers.put(physicalID, entry);
						roleMembers.put(physicalID, roles);
					} else {
						changeRequestMembers.put(groupURI, entry);
						roleMembers.put(groupURI, roles);
					}

				}

			}
			FoundationUtil.debug(" .. Retrieving group assignees details...  done", parms.getStartTime());
		}

		// Follower removals run before follower additions.
		if (followerToDisconnect.size() > 0) {
			FoundationUtil.debug(" .. Removing followers... ", parms.getStartTime());
			for (Iterator iterator = followerToDisconnect.iterator(); iterator.hasNext();) {
				String userFullName1 = (String) iterator.next();
				crInstance.removeFollower(context, userFullName1);
			}
			FoundationUtil.debug(" .. Removing followers... done", parms.getStartTime());
		}
		if (followerToConnect.size() > 0) {
			FoundationUtil.debug(" .. Adding followers... ", parms.getStartTime());
			for (Iterator iterator = followerToConnect.iterator(); iterator.hasNext();) {
				String userFullName1 = (String) iterator.next();
				crInstance.addFollower(context, userFullName1);
			}
			FoundationUtil.debug(" .. Adding followers... done", parms.getStartTime());

			FoundationUtil.debug(" .. Retrieving followers details... ", parms.getStartTime());
			// Followers already added as assignees merge into the existing entry, giving roles
			// [Assignee, Follower] for that person.
			for (Iterator iterator = followerToConnect.iterator(); iterator.hasNext();) {
				userFullName = (String) iterator.next();
				String fullName = PersonUtil.getFullName(context, userFullName);
				DomainObject person = PersonUtil.getPersonObject(context, userFullName);
				Map personDetails = person.getInfo(context, selects);
				moids = (String) personDetails.get("physicalid");
				type2 = (String) personDetails.get("type");

				if (ChangeUtil.isNullOrEmpty(moids)) {
					continue;
				}

				// replace stores the same list object that add just changed, keeping both maps
				// consistent.
				if (roleMembers.containsKey(moids)) {
					StringList roles = (StringList) roleMembers.get(moids);
					roles.add("Follower");
					roleMembers.replace(moids, roles);
				} else {
					Map entry = new HashMap();
					entry.put("userid", userFullName);
					entry.put("name", fullName);
					entry.put("type", type2);
					entry.put("physicalid", moids);

					changeRequestMembers.put(moids, entry);

					StringList roles = new StringList();
					roles.add("Follower");
					roleMembers.put(moids, roles);
				}
			}
			FoundationUtil.debug(" .. Retrieving followers details...  done", parms.getStartTime());
		}
		// Group follower removals run before group follower additions.
		if (groupFollowerToDisconnect.size() > 0) {
			FoundationUtil.debug(" .. Removing group followers... ", parms.getStartTime());
			for (Iterator iterator = groupFollowerToDisconnect.iterator(); iterator.hasNext();) {
				String groupFullName = (String) iterator.next();
				crInstance.removeGroupAsFollower(context, groupFullName);
			}
			FoundationUtil.debug(" .. Removing group followers... done", parms.getStartTime());
		}
		if (groupFollowerToConnect.size() > 0) {
			FoundationUtil.debug(" .. Adding group followers... ", parms.getStartTime());
			for (Iterator iterator = groupFollowerToConnect.iterator(); iterator.hasNext();) {
				String groupFullName = (String) iterator.next();
				crInstance.addGroupAsFollower(context, groupFullName);
			}
			FoundationUtil.debug(" .. Adding group followers... done", parms.getStartTime());

			FoundationUtil.debug(" .. Retrieving group followers details... ", parms.getStartTime());

			// Groups are again read back from the change request rather than taken from the input.
			List fList = crInstance.getGroupFollowers(context);
			for (int i = 0; i < fList.size(); i++) {
				IChangeGovernanceServices.UserGroup cfi = (IChangeGovernanceServices.UserGroup) fList.get(i);
				String name = cfi._title;
				String groupURI = cfi._uri;
				String physicalID = cfi._physicalid;

				// Groups not named in this request's connect list are skipped, whether matched by
				// physical id or by URI.
				if (!((UIUtil.isNotNullAndNotEmpty(physicalID)) && (groupFollowerToConnect.contains(physicalID)))
						&& !((UIUtil.isNotNullAndNotEmpty(groupURI)) && (groupFollowerToConnect.contains(groupURI)))) {
					continue;
				}

				// A new entry is made unless either key already exists; otherwise Follower is
				// appended under the physical id, or under the URI when the id is empty.
				if (!(roleMembers.containsKey(physicalID)) && (!(roleMembers.containsKey(groupURI)))) {
					Map entry = new HashMap();
					entry.put("title", name);
					entry.put("groupURI", groupURI);
					entry.put("type", "Group");
					entry.put("physicalid", physicalID);

					StringList roles = new StringList();
					roles.add("Follower");
					if (UIUtil.isNotNullAndNotEmpty(physicalID)) {
						changeRequestMembers.put(physicalID, entry);
						roleMembers.put(physicalID, roles);
					} else {
						changeRequestMembers.put(groupURI, entry);
						roleMembers.put(groupURI, roles);
					}
				} else {
					String entrykey = (UIUtil.isNotNullAndNotEmpty(physicalID)) ? physicalID : groupURI;
					StringList roles = (StringList) roleMembers.get(entrykey);
					roles.add("Follower");
					roleMembers.replace(entrykey, roles);
				}
			}

			FoundationUtil.debug(" .. Retrieving group followers details...  done", parms.getStartTime());
		}
		String templateID;
		// Template removal runs before addition, so one request can swap the approval route
		// template.
		if (templateToDisconnect.size() == 1) {
			FoundationUtil.debug(" .. Removing route template... ", parms.getStartTime());
			crInstance.removeApprovalRouteTemplate(context, (String) templateToDisconnect.get(0));
			FoundationUtil.debug(" .. Removing route template... done", parms.getStartTime());
		}

		// Only the single template allowed by the earlier size check is added here.
		if (templateToConnect.size() == 1) {
			templateID = (String) templateToConnect.get(0);
			FoundationUtil.debug(" .. Adding route template...", parms.getStartTime());
			crInstance.addApprovalRouteTemplate(context, templateID);
			FoundationUtil.debug(" .. Adding route template... done", parms.getStartTime());

			FoundationUtil.debug(" .. Retrieving route template details...", parms.getStartTime());
			// Name, title and type are read for the response; the template id is both the map key
			// and physicalid.
			DomainObject templateObject = DomainObject.newInstance(context, templateID);
			StringList templateSelects = new StringList();
			templateSelects.add("name");
			templateSelects.add(DomainConstants.SELECT_ATTRIBUTE_TITLE);
			templateSelects.add("type");
			Map templateDetails = templateObject.getInfo(context, templateSelects);
			String name = (String) templateDetails.get("name");
			String templateTitle = (String) templateDetails.get(DomainConstants.SELECT_ATTRIBUTE_TITLE);
			String templateType = (String) templateDetails.get("type");

			Map entry = new HashMap();
			entry.put("name", name);
			entry.put("title", templateTitle);
			entry.put("type", templateType);
			entry.put("physicalid", templateID);

			changeRequestMembers.put(templateID, entry);

			StringList roles = new StringList();
			roles.add("Approver");
			roleMembers.put(templateID, roles);
			FoundationUtil.debug(" .. Retrieving route template details... done", parms.getStartTime());
		}
		String fullName;
		String person;
		// A disconnect sets an empty coordinator; a connect in the same request runs afterwards
		// and wins.
		if (disconnectCoordinator) {
			FoundationUtil.debug(" .. Removing change coordinator... ", parms.getStartTime());
			fullName = "";
			crInstance.setChangeCoordinator(context, fullName);
			FoundationUtil.debug(" .. Removing change coordinator... done", parms.getStartTime());
		}
		// The coordinator is written last, after all other member changes.
		if (!ChangeUtil.isNullOrEmpty(coordinatorToConnect)) {
			FoundationUtil.debug(" .. Adding change coordinator...", parms.getStartTime());
			crInstance.setChangeCoordinator(context, coordinatorToConnect);
			FoundationUtil.debug(" .. Adding change coordinator... done", parms.getStartTime());
			FoundationUtil.debug(" .. Retrieving coordinator details...", parms.getStartTime());
			// templateID is reused to hold the coordinator's physical id; if that person already
			// has an entry, Coordinator is appended to their roles.
			person = coordinatorToConnect;
			DomainObject personObject = PersonUtil.getPersonObject(context, person);
			Map personDetails = personObject.getInfo(context, selects);
			templateID = (String) personDetails.get("physicalid");
			String coordinatorType = (String) personDetails.get("type");

			// A coordinator who is also an assignee or follower gets a combined role list, e.g.
			// [Follower, Coordinator].
			if (roleMembers.containsKey(templateID)) {
				StringList roles = (StringList) roleMembers.get(templateID);
				roles.add("Coordinator");
				roleMembers.replace(templateID, roles);
			} else {
				String name = PersonUtil.getFullName(context, coordinatorToConnect);

				StringList roles = new StringList();
				roles.add("Coordinator");
				roleMembers.put(templateID, roles);

				Map entry = new HashMap();
				entry.put("userid", coordinatorToConnect);
				entry.put("name", name);
				entry.put("type", coordinatorType);
				entry.put("physicalid", templateID);

				changeRequestMembers.put(templateID, entry);
			}
			FoundationUtil.debug(" .. Retrieving coordinator details... done", parms.getStartTime());
		}
		FoundationUtil.debug(" .. Preparing for response json... ", parms.getStartTime());

		// Each collected member becomes one Dataobject in HashMap iteration order, not input
		// order; empty fields are left out, so persons carry name and userid and groups carry
		// title and groupURI.
		for (String key : (Set<String>) changeRequestMembers.keySet()) {
			Map dataelementMap = (Map) changeRequestMembers.get(key);
			String id = (String) dataelementMap.get("physicalid");
			String type = (String) dataelementMap.get("type");
			String name = (String) dataelementMap.get("name");
			String userid = (String) dataelementMap.get("userid");
			String title = (String) dataelementMap.get("title");
			String groupURI = (String) dataelementMap.get("groupURI");

			Dataobject dataobject = new Dataobject();

			// Id and type are set only when present; a URI-keyed group therefore has no id on its
			// Dataobject.
			if (!ChangeUtil.isNullOrEmpty(id)) {
				dataobject.setId(id);
			}

			if (!ChangeUtil.isNullOrEmpty(type)) {
				dataobject.setType(type);
			}

			if (!ChangeUtil.isNullOrEmpty(name)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "name", name);
			}

			if (!ChangeUtil.isNullOrEmpty(userid)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "userid", userid);
			}

			// Roles are looked up by id, so a group keyed only by URI gets no roles element.
			if ((!ChangeUtil.isNullOrEmpty(id)) && (roleMembers.containsKey(id))) {
				StringList roles = (StringList) roleMembers.get(id);
				if (!roles.isEmpty()) {
					DataelementMapAdapter.setDataelementValues(dataobject, "roles", roles.toList());
				}

			}

			if (!ChangeUtil.isNullOrEmpty(title)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "title", title);
			}

			if (!ChangeUtil.isNullOrEmpty(groupURI)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "groupURI", groupURI);
			}

			// Small and large icons are looked up by member type and both prefixed with the base
			// URL.
			String icon = PropertyUtil.getTypeIcon(context, type, false, null);
			String icon_large = PropertyUtil.getTypeIcon(context, type, true, null);
			DataelementMapAdapter.setDataelementValue(dataobject, "icon", httpBaseUrl + icon);
			DataelementMapAdapter.setDataelementValue(dataobject, "previewicon", httpBaseUrl + icon_large);

			dataobjectsToReturn.add(dataobject);
		}

		FoundationUtil.debug(" .. Preparing for response json... done", parms.getStartTime());

		FoundationUtil.debug(" .. updateMembers... done", parms.getStartTime());
		return ret;
	}


	/**
	 * Retrieve the members of a change request with their roles: owner, originator,
	 * coordinator, followers, assignees and approval route templates.
	 */
	public static Datacollection getMembers(
		Context context, ServiceParameters parameters) throws Exception {
		FoundationUtil.debug(" .. getMembers...", parameters.getStartTime());
		Datacollection paramCollection = parameters.getDatacollection();
		// Exactly one change request must be supplied; zero objects and several objects are both
		// rejected.
		if(paramCollection.getDataobjects().size() != 1) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,
				"emxEnterpriseChangeMgtStringResource", context.getLocale(),
				"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		// The id of the single input object names the change request whose members are listed.
		Dataobject paramDataobject = paramCollection.getDataobjects().get(0);
		DomainObject changeRequestObject = DomainObject.newInstance(context, paramDataobject.getId());
		IChangeRequest changeRequest = null;
		FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());
		FoundationUtil.debug(" .. Retrieving change request object... ", parameters.getStartTime());
		// Every role source below is read from this one loaded change request.
		changeRequest = factory.retrieveChangeRequestFromDatabase(context, changeRequestObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", parameters.getStartTime());
		String owner = null;
		FoundationUtil.debug(" .. Retrieving owner... ", parameters.getStartTime());
		owner = changeRequest.getOwner(context);
		FoundationUtil.debug(" .. Retrieving owner... done", parameters.getStartTime());
		String changeCoordinator = null;
		FoundationUtil.debug(" .. Retrieving change coordinator... ", parameters.getStartTime());
		changeCoordinator = changeRequest.getChangeCoordinator(context);
		FoundationUtil.debug(" .. Retrieving change coordinator... done", parameters.getStartTime());
		List<RouteTemplate> routeTemplates = null;
		FoundationUtil.debug(" .. Retrieving active route templates... ", parameters.getStartTime());
		routeTemplates = changeRequest.getAllApprovalRouteTemplates(context);
		FoundationUtil.debug(" .. Retrieving active route templates... done", parameters.getStartTime());
		String originator = "";
		FoundationUtil.debug(" .. Retrieving origiantor... ", parameters.getStartTime());
		// Originator comes from scanning the attributes for the ChangeConstants originator name;
		// names and values are trimmed, and with no match originator stays "" and is skipped.
		AttributeList attributes = changeRequest.getAttributes(context);
		AttributeItr iter = new AttributeItr(attributes);
		while (iter.next()) {
			Attribute attribute = iter.obj();
			// The scan stops at the first matching attribute.
			if (attribute.getName().trim().equals(ChangeConstants.ATTRIBUTE_ORIGINATOR)) {
				originator = attribute.getValue().trim();
				break;
			}
		}
		FoundationUtil.debug(" .. Retrieving originator... done", parameters.getStartTime());
		String objectId = null;
		String type = null;
		String name = null;
		String userName = null;
		String title = null;
		String groupURI = null;
		String groupOID = null;
		// These locals are reused by every role section below, each overwriting them as it goes.
		Datacollection dc = new Datacollection();
		List<Dataobject> dataobjects = dc.getDataobjects();
		// memberDetails and memberRoles share the member key, so one person in several roles
		// yields one entry with, e.g., roles [Owner, Originator, Coordinator].
		Map<String, Map<String, String>> memberDetails = new HashMap<String, Map<String, String>>();
		Map<String, StringList> memberRoles = new HashMap<String, StringList>();
		// Only type and physicalid are read for each person.
		StringList selectables= new StringList();
		selectables.add("type");
		selectables.add("physicalid");
		FoundationUtil.debug(" .. Retrieving followers... ", parameters.getStartTime());
		// All role lists are read before any details are resolved; followers and assignees are
		// user names, groups come as UserGroup records.
		List<String> followers = changeRequest.getFollowers(context);
		FoundationUtil.debug(" .. Retrieving followers... done", parameters.getStartTime());
		FoundationUtil.debug(" .. Retrieving group followers... ", parameters.getStartTime());
		List<IChangeGovernanceServices.UserGroup> groupFollowers = changeRequest.getGroupFollowers(context);
		FoundationUtil.debug(" .. Retrieving group followers... done", parameters.getStartTime());
		FoundationUtil.debug(" .. Retrieving assignees... ", parameters.getStartTime());
		List<String> assignees = changeRequest.getAssignees(context);
		FoundationUtil.debug(" .. Retrieving assignees... done", parameters.getStartTime());
		FoundationUtil.debug(" .. Retrieving group assignees... ", parameters.getStartTime());
		List<IChangeGovernanceServices.UserGroup> groupAssignees = changeRequest.getGroupAssignees(context);
		FoundationUtil.debug(" .. Retrieving group assignees... done", parameters.getStartTime());
		FoundationUtil.debug(" .. Retrieving members additional details... ", parameters.getStartTime());
		// Order matters: Owner is processed first and always creates the entry, and later sections
		// append to an existing role list when the id repeats.
		if (!ChangeUtil.isNullOrEmpty(owner)) {
			// Owner
			name = PersonUtil.getFullName(context, owner);
			// The person's physical id is the member key, so the same person found under two user
			// names would still merge.
			Map<?, ?> map = PersonUtil.getPersonObject(context, owner).getInfo(context, selectables);
			objectId = (String)map.get("physicalid");
			type = (String)map.get("type");
			StringList roles = new StringList();
			roles.add("Owner");
			Map<String, String> pAssociatedData = new HashMap<String, String>();
			pAssociatedData.put("userid", owner);
			pAssociatedData.put("name", name);
			pAssociatedData.put("type", type);
			pAssociatedData.put("physicalid", objectId);
			memberDetails.put(objectId, pAssociatedData);
			memberRoles.put(objectId, roles);
		}
		// An originator matching the owner only gains the Originator role; the details from the
		// owner section stay.
		if (!ChangeUtil.isNullOrEmpty(originator)) {
			// Originator
			name = PersonUtil.getFullName(context, originator);
			Map<?, ?> map = PersonUtil.getPersonObject(context, originator).getInfo(context, selectables);
			objectId = (String)map.get("physicalid");
			type = (String)map.get("type");
			// replace stores back the list that add just changed.
			if (memberRoles.containsKey(objectId)) {
				StringList roles = memberRoles.get(objectId);
				roles.add("Originator");
				memberRoles.replace(objectId, roles);
			} else {
				StringList roles = new StringList();
				roles.add("Originator");
				memberRoles.put(objectId, roles);
				Map<String, String> pAssociatedData = new HashMap<String, String>();
				pAssociatedData.put("userid", originator);
				pAssociatedData.put("name", name);
				pAssociatedData.put("type", type);
				pAssociatedData.put("physicalid", objectId);
				memberDetails.put(objectId, pAssociatedData);
			}
		}
		// The coordinator's full name is looked up only when a new entry is needed.
		if (!ChangeUtil.isNullOrEmpty(changeCoordinator)) {
			// Coordinator
			Map<?, ?> map = PersonUtil.getPersonObject(context, changeCoordinator).getInfo(context, selectables);
			objectId = (String)map.get("physicalid");
			type = (String)map.get("type");
			if (memberRoles.containsKey(objectId)) {
				StringList roles = memberRoles.get(objectId);
				roles.add("Coordinator");
				memberRoles.replace(objectId, roles);
			} else {
				// Full-name lookups are skipped for persons already present, saving one call each.
				name = PersonUtil.getFullName(context, changeCoordinator);
				StringList roles = new StringList();
				roles.add("Coordinator");
				memberRoles.put(objectId, roles);
				Map<String, String> pAssociatedData = new HashMap<String, String>();
				pAssociatedData.put("userid", changeCoordinator);
				pAssociatedData.put("name", name);
				pAssociatedData.put("type", type);
				pAssociatedData.put("physicalid", objectId);
				memberDetails.put(objectId, pAssociatedData);
			}
		}
		// Followers append Follower to an existing entry or create a new one.
		for (int i = 0; i < followers.size(); i++) {
			String personId = followers.get(i);
			Map<?, ?> map = PersonUtil.getPersonObject(context, personId).getInfo(context, selectables);
			objectId = (String)map.get("physicalid");
			type = (String)map.get("type");
			if (memberRoles.containsKey(objectId)) {
				StringList roles = memberRoles.get(objectId);
				roles.add("Follower");
				memberRoles.replace(objectId, roles);
			} else {
				name = PersonUtil.getFullName(context, personId);
				StringList roles = new StringList();
				roles.add("Follower");
				memberRoles.put(objectId, roles);
				Map<String, String> pAssociatedData = new HashMap<String, String>();
				pAssociatedData.put("userid", personId);
				pAssociatedData.put("name", name);
				pAssociatedData.put("type", type);
				pAssociatedData.put("physicalid", objectId);
				memberDetails.put(objectId, pAssociatedData);
			}
		}
		// Group followers are keyed by their physical id.
		for (int i = 0; i < groupFollowers.size(); i++) {
			IChangeGovernanceServices.UserGroup userGroup = groupFollowers.get(i);
			title = userGroup._title;
			groupURI = userGroup._uri;
			groupOID = userGroup._physicalid;
			// A group already present gains Follower in its list.
			if (memberRoles.containsKey(groupOID)) {
				StringList roles = memberRoles.get(groupOID);
				roles.add("Follower");
				memberRoles.replace(groupOID, roles);
			} else {
				Map<String, String> pAssociatedData = new HashMap<String, String>();
				pAssociatedData.put("title", title);
				pAssociatedData.put("groupURI", groupURI);
				pAssociatedData.put("type", "Group");
				pAssociatedData.put("physicalid", groupOID);
				memberDetails.put(groupOID, pAssociatedData);
				StringList roles = new StringList();
				roles.add("Follower");
				memberRoles.put(groupOID, roles);
			}
		}
		// Assignees follow the same append-or-create rule as followers.
		for (int i = 0; i < assignees.size(); i++) {
			String personId = assignees.get(i);
			Map<?, ?> map = PersonUtil.getPersonObject(context, personId).getInfo(context, selectables);
			objectId = (String)map.get("physicalid");
			type = (String)map.get("type");
			if (memberRoles.containsKey(objectId)) {
				StringList roles = memberRoles.get(objectId);
				roles.add("Assignee");
				memberRoles.replace(objectId, roles);
			} else {
				name = PersonUtil.getFullName(context, personId);
				StringList roles = new StringList();
				roles.add("Assignee");
				memberRoles.put(objectId, roles);
				Map<String, String> pAssociatedData = new HashMap<String, String>();
				pAssociatedData.put("userid", personId);
				pAssociatedData.put("name", name);
				pAssociatedData.put("type", type);
				pAssociatedData.put("physicalid", objectId);
				memberDetails.put(objectId, pAssociatedData);
			}
		}
		// Group assignees are keyed by physical id, as group followers are.
		for (int i = 0; i < groupAssignees.size(); i++) {
			IChangeGovernanceServices.UserGroup userGroup = groupAssignees.get(i);
			title = userGroup._title;
			groupURI = userGroup._uri;
			groupOID = userGroup._physicalid;
			if (memberRoles.containsKey(groupOID)) {
				StringList roles = memberRoles.get(groupOID);
				roles.add("Assignee");
				memberRoles.replace(groupOID, roles);
			} else {
				Map<String, String> pAssociatedData = new HashMap<String, String>();
				pAssociatedData.put("title", title);
				pAssociatedData.put("groupURI", groupURI);
				pAssociatedData.put("type", "Group");
				pAssociatedData.put("physicalid", groupOID);
				memberDetails.put(groupOID, pAssociatedData);
				StringList roles = new StringList();
				roles.add("Assignee");
				memberRoles.put(groupOID, roles);
			}
		}
		// Route templates always replace any entry and role list under their id, with role
		// Approver.
		for (int i = 0; i < routeTemplates.size(); i++) {
			RouteTemplate approver = routeTemplates.get(i);
			objectId = approver.getPhysicalId(context);
			name = approver.getInfo(context, "name");
			title = approver.getInfo(context, DomainConstants.SELECT_ATTRIBUTE_TITLE);
			type = approver.getInfo(context, "type");
			Map<String, String> pAssociatedData = new HashMap<String, String>();
			pAssociatedData.put("name", name);
			pAssociatedData.put("title", title);
			pAssociatedData.put("type", type);
			pAssociatedData.put("physicalid", objectId);
			memberDetails.put(objectId, pAssociatedData);
			StringList roles = new StringList();
			roles.add("Approver");
			memberRoles.put(objectId, roles);
		}
		FoundationUtil.debug(" .. Retrieving members additional details... done", parameters.getStartTime());
		FoundationUtil.debug(" .. Preparing for response json... ", parameters.getStartTime());
		// The response follows memberDetails in HashMap iteration order; empty fields are left
		// out.
		for (String key : memberDetails.keySet()) {
			Map<String, String> pAssociatedData = memberDetails.get(key);
			objectId = pAssociatedData.get("physicalid");
			type = pAssociatedData.get("type");
			name = pAssociatedData.get("name");
			userName = pAssociatedData.get("userid");
			title = pAssociatedData.get("title");
			groupURI = pAssociatedData.get("groupURI");
			Dataobject dataobject = new Dataobject();
			if (!ChangeUtil.isNullOrEmpty(objectId)) {
				dataobject.setId(objectId);
			}
			if (!ChangeUtil.isNullOrEmpty(type)) {
				dataobject.setType(type);
			}
			if (!ChangeUtil.isNullOrEmpty(name)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "name", name);
			}
			if (!ChangeUtil.isNullOrEmpty(userName)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "userid", userName);
			}
			// Roles are attached only when the id is present and has a non-empty list.
			if (!ChangeUtil.isNullOrEmpty(objectId) && memberRoles.containsKey(objectId)) {
				StringList roles = memberRoles.get(objectId);
				if (!roles.isEmpty()) {
					DataelementMapAdapter.setDataelementValues(dataobject, "roles", roles.toList());
				}
			}
			if (!ChangeUtil.isNullOrEmpty(title)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "title", title);
			}
			if (!ChangeUtil.isNullOrEmpty(groupURI)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "groupURI", groupURI);
			}
			dataobjects.add(dataobject);
		}
		FoundationUtil.debug(" .. Preparing for response json... done", parameters.getStartTime());
		FoundationUtil.debug(" .. getMembers... done", parameters.getStartTime());
		return dc;
	}


	/**
	 * Hold, resume or cancel a change request with the given reason, and return
	 * the change request's access map.
	 */
	public static Datacollection processChangeRequestAction(
		Context context, ServiceParameters parameters) throws Exception {
		FoundationUtil.debug(" .. processChangeRequestAction...", parameters.getStartTime());
		Datacollection paramCollection = parameters.getDatacollection();
		// Only the first input object is used: its parent supplies the change request id, and it
		// carries the reason and update action.
		Dataobject paramDataobject = paramCollection.getDataobjects().get(0);
		Dataobject parentDataobject = paramDataobject.getParent();
		String contextId = parentDataobject.getId();
		// A comma in the parent id means several context objects, which is rejected.
		if(contextId.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,
				"emxEnterpriseChangeMgtStringResource", context.getLocale(),
				"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		UpdateActions updateAction = paramDataobject.getUpdateAction();
		String action = null;
		// The action comes from JPO arguments rather than the Dataobject and is compared
		// case-sensitively with hold, resume and cancel.
		Map<?, ?> jpoArgs = parameters.getJpoArgs();
		action = (String)jpoArgs.get("action");
		String reason = null;
		Datacollection dc = new Datacollection();
		List<Dataobject> dataobjects = dc.getDataobjects();
		// Nothing happens unless the update action is MODIFY and an action is given; otherwise an
		// empty collection is returned.
		if (UpdateActions.MODIFY.equals(updateAction) && !ChangeUtil.isNullOrEmpty(action)) {
			reason = DataelementMapAdapter.getDataelementValue(paramDataobject, "reason");
			// A reason is required for every action and is checked before the change request is
			// loaded.
			if (ChangeUtil.isNullOrEmpty(reason)) {
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"EnterpriseChangeMgt.ChangeRequestService.Error.ReasonRequired"));
			}
			DomainObject changeRequestObject = DomainObject.newInstance(context, contextId);
			IChangeRequest changeRequest = null;
			FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
		    IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
			FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());
			FoundationUtil.debug(" .. Retrieving change request object... ", parameters.getStartTime());
			changeRequest = factory.retrieveChangeRequestFromDatabase(context, changeRequestObject);
			FoundationUtil.debug(" .. Retrieving change request object... done", parameters.getStartTime());
			// An unrecognised action changes nothing but still returns the access map.
			if (action.equals("hold")) {
				FoundationUtil.debug(" .. Putting CR on hold... ", parameters.getStartTime());
				changeRequest.setOnHold(context, reason);
				FoundationUtil.debug(" .. Putting CR on hold... done", parameters.getStartTime());
			} else if (action.equals("resume")) {
				FoundationUtil.debug(" .. Resuming CR... ", parameters.getStartTime());
				changeRequest.resume(context, reason);
				FoundationUtil.debug(" .. Resuming CR... done", parameters.getStartTime());
			} else if (action.equals("cancel")) {
				FoundationUtil.debug(" .. Canceling CR... ", parameters.getStartTime());
				changeRequest.cancel(context, reason);
				FoundationUtil.debug(" .. Canceling CR... done", parameters.getStartTime());
			}
			FoundationUtil.debug(" .. Retrieving change request access map... ", parameters.getStartTime());
			// The access map is read after the action, so it reflects the rights once the action
			// has run.
			Map<?, ?> accessMap = changeRequest.getAccessMap(context);
			FoundationUtil.debug(" .. Retrieving change request access map... done", parameters.getStartTime());
			Dataobject dataObject = new Dataobject();
			dataObject.setId(contextId);
			dataObject.setType(changeRequest.getType());
			// Each entry becomes a "true" or "false" element keyed by the access name; every value
			// must be a non-null Boolean.
			for (Object key : accessMap.keySet()) {
				Boolean value = (Boolean)accessMap.get(key);
				DataelementMapAdapter.setDataelementValue(dataObject, (String)key, value.toString());
			}
			dataobjects.add(dataObject);
		}
		FoundationUtil.debug(" .. processChangeRequestAction... done", parameters.getStartTime());
		return(dc);
	}


	/**
	 * Retrieves access bits.
	 * 
	 * Input: datacollection object
	 * 
	 * Output: datacollection object
	 * 
	 * @param matrixContext              Context
	 * @param serviceParameters          ServiceParameters
	 * @return Datacollection
	 * @throws Exception                 if something goes wrong
	 */
	public static Datacollection getChangeRequestAccessBits(Context matrixContext, ServiceParameters serviceParameters) throws Exception {
		FoundationUtil.debug(" .. getChangeRequestAccessBits...", serviceParameters.getStartTime());
		
		// Step 1 - handle input parameters
		Datacollection inObj = serviceParameters.getDatacollection();
		List objectServiceDataObjectList = inObj.getDataobjects();
		// Exactly one input object is accepted.
		if (objectServiceDataObjectList.size() != 1) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(matrixContext, "emxEnterpriseChangeMgtStringResource", matrixContext.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		
		// Step 2 - get access bits
		Datacollection retObj = new Datacollection();
		List objectServiceDataObjectListRet = retObj.getDataobjects();
		// The single input object supplies the id whose access bits are read.
		Dataobject objectServiceDataObject = (Dataobject) objectServiceDataObjectList.get(0);
		String id = objectServiceDataObject.getId();
		DomainObject changeRequestDomainObject = DomainObject.newInstance(matrixContext, id);

		// Creating change request factory
		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParameters.getStartTime());
		IChangeRequestServices changeRequestService = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change request object... ", serviceParameters.getStartTime());
		IChangeRequest changeRequest = changeRequestService.retrieveChangeRequestFromDatabase(matrixContext, changeRequestDomainObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change request access map... ", serviceParameters.getStartTime());
		Map accessMap = changeRequest.getAccessMap(matrixContext);
		FoundationUtil.debug(" .. Retrieving change request access map... done", serviceParameters.getStartTime());
		
		Dataobject changeRequestDataObject = new Dataobject();
		changeRequestDataObject.setId(id);
		// Type and cestamp are echoed from the input rather than read from the database, so the
		// client's cestamp comes back unchanged.
		changeRequestDataObject.setType(objectServiceDataObject.getType());
		changeRequestDataObject.setCestamp(objectServiceDataObject.getCestamp());
		
		for (Iterator iterator = accessMap.keySet().iterator(); iterator.hasNext();) {
			String accessBit = (String) iterator.next();
			// Unboxing to boolean requires every map value to be non-null.
			boolean value = (Boolean) accessMap.get(accessBit);
			DataelementMapAdapter.setDataelementValue(changeRequestDataObject,accessBit, ((Boolean)value).toString());
		}

		objectServiceDataObjectListRet.add(changeRequestDataObject);

		// Step 3 - return output parameters
		FoundationUtil.debug(" .. getChangeRequestAccessBits... done", serviceParameters.getStartTime());
		return retObj;
	}

	
	/**
	 * Retrieves the change orchestration data of a change request.
	 * 
	 * Input: datacollection object
	 * 
	 * Output: datacollection object
	 * 
	 * @param matrixContext         Context
	 * @param serviceParameters     ServiceParameters
	 * @return Datacollection
	 * @throws Exception             if something goes wrong
	 */
	public static Datacollection getChangeOrchestration(Context matrixContext, ServiceParameters serviceParameters) throws Exception {
		FoundationUtil.debug(" .. getChangeOrchestration... ", serviceParameters.getStartTime());
		
		// Step 1 - handle input parameters
		Datacollection retObj = new Datacollection();
		List objectServiceDataObjectListRet = retObj.getDataobjects();
		Datacollection inObj = serviceParameters.getDatacollection();
		// Exactly one change request is accepted.
		if (inObj.getDataobjects().size() != 1) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(matrixContext, "emxEnterpriseChangeMgtStringResource", matrixContext.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.MultipleContextObjectsNotSupported"));
		}
		
		// Step 2 - get the goverened change orders and change actions		
		List ids = new ArrayList();
		// The first and only input object names the change request.
		Dataobject objectServiceDataObject = (Dataobject) inObj.getDataobjects().get(0);
		DomainObject changeRequestObject = DomainObject.newInstance(matrixContext, objectServiceDataObject.getId());
		
		// Creating change request factory
		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParameters.getStartTime());
		IChangeRequestServices changeRequestService = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change request object... ", serviceParameters.getStartTime());
		IChangeRequest changeRequest = changeRequestService.retrieveChangeRequestFromDatabase(matrixContext, changeRequestObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Getting goverened change orders... ", serviceParameters.getStartTime());
		// Four id sources are read: implementing change orders, direct implementing change
		// actions, governed change requests, and change actions implemented indirectly through
		// impact analysis.
		List changeOrderList = changeRequest.getImplementingChangeOrderIdentifiers(matrixContext);
		FoundationUtil.debug(" .. Getting goverened change orders... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Getting goverened change actions... ", serviceParameters.getStartTime());
		List changeActionList = changeRequest.getImplementingChangeActionIdentifiers(matrixContext);
		FoundationUtil.debug(" .. Getting goverened change actions... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Getting goverened change request... ", serviceParameters.getStartTime());
		List changeRequestList = changeRequest.getGovernedChangeRequestsIds(matrixContext);
		FoundationUtil.debug(" .. Getting goverened change request... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Getting indirectly goverened change actions via IA... ", serviceParameters.getStartTime());
		// The indirect ids come back as a Set, unlike the lists from the other three calls.
		Set<String> changeActionIdSet = changeRequest.getIndirectImplementingChangeActionIdentifiers(matrixContext);
		FoundationUtil.debug(" .. Getting indirectly goverened change actions via IA... done", serviceParameters.getStartTime());

		// All ids join one list in that order; getChangeIdCard returns a map, so an id listed
		// twice still yields one node.
		ids.addAll(changeOrderList);
		ids.addAll(changeActionList);
		ids.addAll(changeRequestList);
		ids.addAll(changeActionIdSet);
		
		// The nodes built by getChangeOrchestrationInfo are copied into this method's own
		// collection.
		objectServiceDataObjectListRet.addAll(getChangeOrchestrationInfo(matrixContext, ids, serviceParameters).getDataobjects());

		// Step 3 - return output parameters
		FoundationUtil.debug(" .. getChangeOrchestration... done", serviceParameters.getStartTime());
		return retObj;
	}

	
	/**
	 * Gets the orchestration data
	 * @param matrixContext      Context
	 * @param ids                ids of the change objects
	 * @param serviceParameters  ServiceParameters
	 * @return Datacollection with one data object per change object
	 * @throws Exception         if something goes wrong
	 */
	public static Datacollection getChangeOrchestrationInfo(Context matrixContext, List<String> ids, ServiceParameters serviceParameters) throws Exception {
		FoundationUtil.debug(" .. getChangeOrchestrationInfo... ", serviceParameters.getStartTime());
		
		// Step 1 - handle inputs
		Datacollection retObj = new Datacollection();
		List objectServiceDataObjectListRet = retObj.getDataobjects();
		List selects = serviceParameters.getSelects();	
		
		// An empty id list skips everything, including format processing, and returns an empty
		// collection.
		if (ids.size() > 0) {		
			// Dates are parsed with the same pattern as in getChangeRequestInfo.
			DateFormat dfmt = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
			
			// Creating change order factory
			FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParameters.getStartTime());
			// The change order factory serves the id-card lookup for every kind of change object.
			IChangeOrderServices changeOrderService = ChangeOrderFactory.createChangeOrderFactory();
			FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParameters.getStartTime());
			
			FoundationUtil.debug(" .. Creating change action factory instance... ", serviceParameters.getStartTime());
			// The change action factory is used only to read proposed changes.
			IChangeActionServices changeActionService = ChangeActionFactory.CreateChangeActionFactory();
			FoundationUtil.debug(" .. Creating change action factory instance... done", serviceParameters.getStartTime());

			// Step 2 - get id card details for the objects
			List changeIdCardselectables = new ArrayList();
			// Besides the shared fields, this list asks for the change action title and the three
			// type flags so each node can be classified.
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.NAMESELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.SEVERITYSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.PROJECTSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.POLICYSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.OWNERSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ORIGINATORSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ORIGINATEDSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ORGANIZATIONSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ONHOLDSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.MODIFIEDSELECTABLE);
			
			// The change action flag decides both which title is used and whether proposed changes
			// are read.
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ISTYPECHANGEACTIONSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.DUEDATESELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.DESCRIPTIONSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.CURRENTSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.COTITLESELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.CATITLESELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE);
			
			// The change request and change order flags are only passed on to the client.
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ISTYPECHANGEREQUESTSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ISTYPECHANGEORDERSELECTABLE);
			
			FoundationUtil.debug(" .. Retrieving id card details... ", serviceParameters.getStartTime());
			// One call reads the id cards of every id.
			Map idCardObjMap = changeOrderService.getChangeIdCard(matrixContext, ids, changeIdCardselectables);
			FoundationUtil.debug(" .. Retrieving id card details... done", serviceParameters.getStartTime());
			
			FoundationUtil.debug(" .. Preparing for response json... ", serviceParameters.getStartTime());
			// Nodes are built in the key order of the returned map.
			Set<String> idCardId = idCardObjMap.keySet();
			for (Iterator iterator = idCardId.iterator(); iterator.hasNext();) {
				String idCardObjId = (String) iterator.next();
				
				BusinessObjectWithSelect idCardWithSelect = (BusinessObjectWithSelect) idCardObjMap.get(idCardObjId);
				
				String type = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE.toString());
				// The flags are upper-cased, so "true" and "TRUE" both count; a missing value
				// would throw on toUpperCase.
				String isChangeAction = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ISTYPECHANGEACTIONSELECTABLE.toString()).toUpperCase();
				String isChangeRequest = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ISTYPECHANGEREQUESTSELECTABLE.toString()).toUpperCase();
				String isChangeOrder = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ISTYPECHANGEORDERSELECTABLE.toString()).toUpperCase();
				
				Dataobject node = new Dataobject();
				node.setId(idCardObjId);
				node.setType(type);
				// Base and NLS keys again get identical raw values.
				DataelementMapAdapter.setDataelementValue(node,"type", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"typeNLS", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"name", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.NAMESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"policy", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.POLICYSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"policyNLS", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.POLICYSELECTABLE.toString()));
				
				DataelementMapAdapter.setDataelementValue(node,"owner", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.OWNERSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"ownerFullName", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.OWNERSELECTABLE.toString()));
				
				DataelementMapAdapter.setDataelementValue(node,"changeCoordinator", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"changeCoordinatorFullName", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
				
				DataelementMapAdapter.setDataelementValue(node,"description", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"current", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"currentNLS", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"project", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.PROJECTSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"organization", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
				// The on-hold flag is upper-cased like the type flags.
				DataelementMapAdapter.setDataelementValue(node,"ecm_change_on_hold", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ONHOLDSELECTABLE.toString()).toUpperCase());				
				
				DataelementMapAdapter.setDataelementValue(node,"isChangeRequest", isChangeRequest);
				DataelementMapAdapter.setDataelementValue(node,"isChangeOrder", isChangeOrder);
				DataelementMapAdapter.setDataelementValue(node,"originator", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));
				
				// Change actions take their title from the change action title selectable, all
				// other objects from the change order title selectable.
				if( "TRUE".equals(isChangeAction))
				{
					DataelementMapAdapter.setDataelementValue(node,"title", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CATITLESELECTABLE.toString()));
				}
				else
				{
					DataelementMapAdapter.setDataelementValue(node,"title", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.COTITLESELECTABLE.toString()));
				}
				
				DataelementMapAdapter.setDataelementValue(node,"severity", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"severityNLS", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
				
				// Each absent date is written as "", and present dates are parsed with dfmt and
				// reformatted.
				String dueDate = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.DUEDATESELECTABLE.toString());
				if(!ChangeUtil.isNullOrEmpty(dueDate))
				{
					DataelementMapAdapter.setDataelementValue(node,"dueDate", DateFormatUtil.formatDate(matrixContext, dfmt.parse(dueDate)));
				}
				else
				{
					DataelementMapAdapter.setDataelementValue(node,"dueDate", "");
				}
				
				String modified = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.MODIFIEDSELECTABLE.toString());
				if(!ChangeUtil.isNullOrEmpty(modified))
				{
					DataelementMapAdapter.setDataelementValue(node,"modified", DateFormatUtil.formatDate(matrixContext, dfmt.parse(modified)));
				}
				else
				{
					DataelementMapAdapter.setDataelementValue(node,"modified", "");
				}
				
				String originated = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ORIGINATEDSELECTABLE.toString());
				if(!ChangeUtil.isNullOrEmpty(originated))
				{
					DataelementMapAdapter.setDataelementValue(node,"originated", DateFormatUtil.formatDate(matrixContext, dfmt.parse(originated)));
				}
				else
				{
					DataelementMapAdapter.setDataelementValue(node,"originated", "");
				}
				
				// isChangeAction is written after the dates, with the upper-cased value.
				DataelementMapAdapter.setDataelementValue(node,"isChangeAction", isChangeAction);
				
				List<String> proposedList = null;
				FoundationUtil.debug(" .. Retrieving proposed... ", serviceParameters.getStartTime());
				// Only change actions get a proposed list; other nodes have no proposed element.
				if( "TRUE".equals(isChangeAction))
				{
					proposedList = new ArrayList<String>();
					// The change action is loaded from the database once per change action node.
					List proposedChangeList = changeActionService.retrieveChangeActionFromDatabase(matrixContext, idCardObjId).getProposed(matrixContext);
					
					for( int i =0; i < proposedChangeList.size(); i++ )
					{
						IProposedChanges propChangeObj = (IProposedChanges) proposedChangeList.get(i);
						BusinessObject bo = propChangeObj.getWhere(matrixContext);
						if( bo != null )
						{
							if( bo == null || (bo != null && bo.exists(matrixContext )))
							{
								proposedList.add(bo.getName());
							}
						}						
					}
					
					DataelementMapAdapter.setDataelementValues(node, "proposed", proposedList);
				}
				FoundationUtil.debug(" .. Retrieving proposed... done", serviceParameters.getStartTime());
				
				objectServiceDataObjectListRet.add(node);				
			}
			FoundationUtil.debug(" .. Preparing for response json... done", serviceParameters.getStartTime());
			
			// Step 3 - process formats
			FoundationUtil.debug(" .. Processing formats... ", serviceParameters.getStartTime());
			// Formats run once over all nodes.
			FormatUtil.processFormats(matrixContext, retObj, selects);
			FoundationUtil.debug(" .. Processing formats... done", serviceParameters.getStartTime());
		}
		
		// Step 4 - return output parameters
		FoundationUtil.debug(" .. getChangeOrchestrationInfo... done", serviceParameters.getStartTime());
		return retObj;
	}

	/**
	 * Lists the affected items of the first input change request, filling each item from a fetch
	 * service or an ODT-mode stub; items missing from the fetch result are gathered under a
	 * leading holder object, and the result is a single-element Datacollections.
	 */
	public static Datacollections getAffectedItems(Context context, ServiceParameters params) throws Exception {

		Datacollections datacollections = new Datacollections();
		Datacollection datacollection = params.getDatacollection();
		ArgMap argMap = params.getServiceArgs();
		// impactAnalysis must be exactly "1" to add related impact analysis ids; tenant goes to
		// the fetch; isOdtMode "true" swaps the fetch for a stub.
		String isImpactAnalysis = (String) argMap.get("impactAnalysis");
		String tenant = (String) argMap.get("tenant");
		String isOdtMode = (String) argMap.get("isOdtMode");
		boolean includeImpactAnalysis = false;

		// Only "1" counts, in any case; "true" leaves impact analysis off.
		if (UIUtil.isNotNullAndNotEmpty(isImpactAnalysis) && isImpactAnalysis.equalsIgnoreCase("1"))
		{
			includeImpactAnalysis = true;
		}

		// The indexed list becomes the response collection.
		Datacollection datacollection_indexed = new Datacollection();
		List<Dataobject> dataobjects_indexed;

		dataobjects_indexed = datacollection_indexed.getDataobjects();

		// Stays empty unless mapping information is fetched.
		Datacollection datacollection_non3DSpace = new Datacollection();

		List<Dataobject> firstIdList = datacollection.getDataobjects();
		FoundationUtil.debug(" .. Creating change request factory instance... ", params.getStartTime());
		IXChangeRequestServices ixChangeRequestAdapter = XChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", params.getStartTime());
		// Only the first input object is used, so further change requests in the input are
		// ignored.
		DomainObject changeRequestObject = DomainObject.newInstance(context, firstIdList.get(0).getId());
		FoundationUtil.debug(" .. Retrieving change request object... ", params.getStartTime());
		IXChangeRequest ixChangeRequestObject = ixChangeRequestAdapter.retrieveChangeRequestFromDatabase(context, changeRequestObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", params.getStartTime());

        // Each item comes with its associated change analyses, which the impact analysis branch
        // reads without another query.
        List<IXAffectedItem> affectedItemsXmlObjects = ixChangeRequestObject.getAffectedItemsWithMappedChangeAnalysisList(context);
        int size = affectedItemsXmlObjects.size();
        List<Map<String, Object>> affItemsObjectsList = new ArrayList<>();

		// The set lets each URI be fetched once.
		Set<String> uniquePids = new HashSet<>();

		List<String> non3DspaceObjectsPid = new ArrayList<>();

		// Every item URI joins the set for one batched fetch.
		for (int i = 0; i < size; i++) {
            IXAffectedItem affectedItem = affectedItemsXmlObjects.get(i);
			String strPid = affectedItem.getResourceHandler().getURI();
			uniquePids.add(strPid);


			// URIs starting with "i3dx" are also kept apart for the mapping lookup.
			if (strPid.startsWith("i3dx")) {
				non3DspaceObjectsPid.add(strPid);
			}
		}
		List<String> mappingInformation = new ArrayList<>();
		// toArray with a zero-length array returns a right-sized String array.
		String []pidArr = non3DspaceObjectsPid.toArray(new String[0]);
		// The mapping lookup runs whenever any item exists, even with an empty "i3dx" array.
		if(size > 0) {
		datacollection_non3DSpace = ChangeModulariseCode.i3dxMappingInformation(pidArr);
	}

        // Non-indexed items go here, not into the response list.
        Datacollection tempDataCollection = new Datacollection();
        List<Dataobject> dataobjects_nonIndexed = tempDataCollection.getDataobjects();



        if (uniquePids.size() > 0) {
			// The predicates choose which fields the fetch returns and which are copied onto each
			// Dataobject.
			List<String> affectedItemsPredicates = ChangeObjectUtils.getAffectedItemsPredictaes();

			String objectType = "AffectedItems";
			Map<String, Map<String, List<String>>> pidVsFetchResultMap;
			// Anything but the exact string "true", including null, calls the real fetch; the
			// result is keyed by URI.
			if(Objects.isNull(isOdtMode) || !isOdtMode.equals("true")) {
			 pidVsFetchResultMap = ChangeObjectUtils.getFetchResult(context, tenant, objectType, affectedItemsPredicates, uniquePids);
            }
			else
			{
				pidVsFetchResultMap = ChangeModulariseCode.odtModeReturn(uniquePids, "affectedItems");
			}
            // The loop walks the original item list, so a URI listed twice produces two objects.
            for (IXAffectedItem affectedItem : affectedItemsXmlObjects) {

				boolean nonIndexed = false;
			
                Dataobject dataobject = new Dataobject();
                String targetPid = affectedItem.getResourceHandler().getURI();
			
                // A URI missing from the fetch result is marked non-indexed and carries only its
                // id; a found one is rebuilt from the fetched values.
                Map<String, List<String>> node = pidVsFetchResultMap.get(targetPid);
                if (node == null) {
                    dataobject.setId(targetPid);
                    nonIndexed = true;
                } else {
               // The fetched node replaces the blank Dataobject created above.
               dataobject = ChangeModulariseCode.modulariseCodeForInformationFiltering(node, targetPid);
                }

                // Predicates and classified attributes are set only for fetched items.
                if (node != null) {
                    ChangeObjectUtils.setPredicatesOnDataObject(affectedItemsPredicates, node, dataobject);
                    ChangeObjectUtils.setClassifiedAttributesOnDataObject(context, node, dataobject);
                }

                if (affectedItem != null) {
                    if (affectedItem.getWhy() != null)
                        DataelementMapAdapter.setDataelementValue(dataobject, "reasonForChange", affectedItem.getWhy());
                    else
                        DataelementMapAdapter.setDataelementValue(dataobject, "reasonForChange", "Dummy Reason For Change");
                }

				// Each associated change analysis adds one related object holding only its
				// physical id under impactAnalysis.
				if (includeImpactAnalysis) {
                    Datacollection relateddataCollection = new Datacollection();
                    List<Dataobject> relateddata = relateddataCollection.getDataobjects();
                    List<IXChangeAnalysis> changeAnalyses = affectedItem.getAssociatedChangeAnalysisList();
                    for (int j = 0; j < changeAnalyses.size(); j++) {
                        IXChangeAnalysis changeAnalysis = changeAnalyses.get(j);
                        String id = changeAnalysis.getPhysicalId();
                        Dataobject obj = new Dataobject();
                        obj.setId(id);
                        relateddata.add(obj);
                    }
                    RelateddataMapAdapter.addRelatedData(dataobject, "impactAnalysis", relateddataCollection);
                }

                // Every item, indexed or not, gets sourceType from the pointed element type and
                // its service from the resource handler.
                DataelementMapAdapter.setDataelementValue(dataobject, "sourceType", affectedItem.getResourceHandler().getPointedElementType().name());
                dataobject.setService(affectedItem.getResourceHandler().getService());

				// The nonIndexed flag decides which list the item joins.
				if (nonIndexed == true) {
                    dataobjects_nonIndexed.add(dataobject);
                } else {
                    dataobjects_indexed.add(dataobject);
                }
            }
		}

		// non-indexed items and the i3dx mapping are carried by a leading holder object
		if (dataobjects_nonIndexed.size() > 0) {


			// The holder has no id of its own; it exists only to carry related data.
			Dataobject obj = new Dataobject();
			RelateddataMapAdapter.addRelatedData(obj, "non3DSpaceNonIndexedData", tempDataCollection);



			// Mapping is attached only when the lookup returned objects.
			if (datacollection_non3DSpace.getDataobjects().size() > 0) {
				RelateddataMapAdapter.addRelatedData(obj, "mapping", datacollection_non3DSpace);
			}

			// Clients find the holder at position 0 with indexed items after it; when every item
			// was indexed there is no holder and the mapping is not returned.
			dataobjects_indexed.add(0,obj);
		}

		// The one collection is wrapped in Datacollections.
		datacollections.getDatacollections().add(datacollection_indexed);
        return datacollections;
	}


	/***
	 * 
	 * This service returns the Impact Analyses associated with a
	 * change request. The related data returns change analysis basis and
	 * change analysis data like impacted items, contributors, access
	 * etc.
	 * 
	 * 
	 * @throws Exception
	 */
	public static Datacollections getImpactAnalysis(Context ctx, ServiceParameters params) throws Exception {
		/** START of printing command elapse time */
		FoundationUtil.debug(" .. getImpactAnalysis... ", params.getStartTime());
		/** END of printing command elapse time **/

		Datacollections datacollections = new Datacollections();
		// One output collection is built per input change request, in input order.
		Datacollection datacollection = params.getDatacollection();

		FoundationUtil.debug(" .. Creating change request factory instance... ", params.getStartTime());
		// One factory instance is shared by every input change request.
		IChangeRequestServices factoryObj = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", params.getStartTime());

		// Inputs and outputs pair by position in the returned list.
		for (Dataobject dataobject : datacollection.getDataobjects()) {
			Datacollection datacollection2 = new Datacollection();
			List<Dataobject> datslist = datacollection2.getDataobjects();

			DomainObject domainObject = DomainObject.newInstance(ctx, dataobject.getId());
			FoundationUtil.debug(" .. Retrieving change request object... ", params.getStartTime());
			IChangeRequest changeRequest = factoryObj.retrieveChangeRequestFromDatabase(ctx, domainObject);
			FoundationUtil.debug(" .. Retrieving change request object... done", params.getStartTime());

			FoundationUtil.debug(" .. Retrieving impact analysis items... ", params.getStartTime());
			// Each analysis row gets four related parts: impactBasis, impactedItems, contributors
			// and access.
			List<IChangeAnalysis> changeAnalyses = changeRequest.getConnectedChangeAnalysises(ctx);
			for (int j = 0; j < changeAnalyses.size(); j++) {
				IChangeAnalysis changeAnalysis = changeAnalyses.get(j);
				Dataobject row_dataobject = new Dataobject();
				String id = changeAnalysis.getPhysicalId();
				row_dataobject.setId(id);
				/** START of impact reasons of impact analysis **/
				FoundationUtil.debug(" .. Retrieving impact basis items... ", params.getStartTime());
				Datacollection reason_datacollection = new Datacollection();
				List<Dataobject> reason_datacollection_obj = reason_datacollection.getDataobjects();
				// Only physical ids are collected; details come from the named service call below.
				List<IImpactBasis> irs = changeAnalysis.getImpactBasis(ctx);
				for (int k = 0; k < irs.size(); k++) {
					IImpactBasis ib = irs.get(k);
					Dataobject reason_row_dataobject = new Dataobject();
					reason_row_dataobject.setId(ib.getPhysicalId());
					reason_datacollection_obj.add(reason_row_dataobject);
				}
				// ServiceBase.getData describes the ids with the impactBasis service definition,
				// so changing the name changes the fields returned.
				ServiceParameters temp_params = new ServiceParameters();
				temp_params.setServiceName("ChangeManagementUX.IA.impactBasis");
				Servicedata reason_indata = new Servicedata();
				reason_indata.getData().addAll(reason_datacollection.getDataobjects());
				// A fresh ServiceParameters gives the nested call its own start time.
				Servicedata reason_list = ServiceBase.getData(ctx, reason_indata, temp_params, temp_params.getStartTime());
				Datacollection reason_dc_to_set = new Datacollection();
				reason_dc_to_set.getDataobjects().addAll(reason_list.getData());
				// add ia_reason_list to each ia obj
				RelateddataMapAdapter.addRelatedData(row_dataobject, "impactBasis", reason_dc_to_set);
				/** END of impact reasons of impact analysis **/
				FoundationUtil.debug(" .. Retrieving impact basis items... done", params.getStartTime());
				FoundationUtil.debug(" .. Retrieving impacted items... ", params.getStartTime());
				/** START of impacted items of impact analysis **/
				Datacollection impacted_items_datacollection = new Datacollection();
				List<Dataobject> impacted_items_datacollection_obj = impacted_items_datacollection.getDataobjects();
				// Impacted item ids are described the same way through the impactedItems service.
				List<IImpactedItem> iias = changeAnalysis.getImpactedItems(ctx);
				for (int k = 0; k < iias.size(); k++) {
					IImpactedItem iia = iias.get(k);
					Dataobject impacted_items_row_dataobject = new Dataobject();
					impacted_items_row_dataobject.setId(iia.getPhysicalId());
					impacted_items_datacollection_obj.add(impacted_items_row_dataobject);
				}
				// get data of all impacted items
				Servicedata impacted_items_indata = new Servicedata();
				impacted_items_indata.getData().addAll(impacted_items_datacollection.getDataobjects());
				ServiceParameters temp_params_ii = new ServiceParameters();
				temp_params_ii.setServiceName("ChangeManagementUX.IA.impactedItems");
				// The nested call's output becomes the impactedItems related collection.
				Servicedata impacted_items_list = ServiceBase.getData(ctx, impacted_items_indata, temp_params_ii, temp_params_ii.getStartTime());
				Datacollection impacted_items_dc_to_set = new Datacollection();
				impacted_items_dc_to_set.getDataobjects().addAll(impacted_items_list.getData());
				// add impacted items data to ia obj
				RelateddataMapAdapter.addRelatedData(row_dataobject, "impactedItems", impacted_items_dc_to_set);
				/** END of impacted items of impact analysis **/
				FoundationUtil.debug(" .. Retrieving impacted items... done", params.getStartTime());
				// insert logic change analysis contributors
				FoundationUtil.debug(" .. Retrieving contributors... ", params.getStartTime());
				Datacollection cont_datacollection = new Datacollection();
				List<Dataobject> cont_datacollection_obj = cont_datacollection.getDataobjects();
				// get all contributors
				List<String> ca_contributors = changeAnalysis.getAssignees(ctx);
				// Contributors are the analysis assignees; each name is resolved to a person
				// physical id and also sent as name.
				for (int k = 0; k < ca_contributors.size(); k++) {
					String contributor_name = ca_contributors.get(k);
					// get person physical id of the assignee
					String person_oid = PersonUtil.getPersonObjectPhysicalID(ctx, contributor_name);
					Dataobject cont_row_dataobject = new Dataobject();
					cont_row_dataobject.setId(person_oid);
					DataelementMapAdapter.setDataelementValue(cont_row_dataobject, "name", contributor_name);
					cont_datacollection_obj.add(cont_row_dataobject);
				}
				Servicedata temp_indata = new Servicedata();
				temp_indata.getData().addAll(cont_datacollection.getDataobjects());
				ServiceParameters temp_params2 = new ServiceParameters();
				temp_params2.setServiceName("ChangeManagementUX.IA.contributors");
				// The contributors service describes each person.
				Servicedata contributor_list = ServiceBase.getData(ctx, temp_indata, temp_params2, temp_params2.getStartTime());
				Datacollection contributor_dc_to_set = new Datacollection();
				contributor_dc_to_set.getDataobjects().addAll(contributor_list.getData());
				// add contributors data to ia obj
				RelateddataMapAdapter.addRelatedData(row_dataobject, "contributors", contributor_dc_to_set);
				FoundationUtil.debug(" .. Retrieving contributors... done", params.getStartTime());
				// end of logic change analysis contributor
				// get access
				FoundationUtil.debug(" .. Retrieving impact analysis access... ", params.getStartTime());
				Dataobject access_dataobject = new Dataobject();
				// Access bits become "true"/"false" elements on a separate related object rather
				// than on the row.
				Map<String, Boolean> ia_access = changeAnalysis.getAccessMap(ctx);
				Set<String> permissions = ia_access.keySet();
				for (String permission : permissions) {
					DataelementMapAdapter.setDataelementValue(access_dataobject, permission, ia_access.get(permission).toString());
				}
				RelateddataMapAdapter.addRelatedData(row_dataobject, "access", access_dataobject);
				FoundationUtil.debug(" .. Retrieving impact analysis access... done", params.getStartTime());
				// The row is added only after all four related parts are attached.
				datslist.add(row_dataobject);
			}
			FoundationUtil.debug(" .. Retrieving impact analysis items... done", params.getStartTime());

			FoundationUtil.debug(" .. Retrieving impact analysis details... ", params.getStartTime());
			// ObjectUtil.print fills the rows with the requested selects after all related data is
			// attached.
			ObjectUtil.print(ctx, datacollection2, null, params.getSelects(), true);
			datacollections.getDatacollections().add(datacollection2);
			FoundationUtil.debug(" .. Retrieving impact analysis details... done", params.getStartTime());
		}
		FoundationUtil.debug(" .. getImpactAnalysis... done", params.getStartTime());
		return datacollections;

	}

    // Builds the impact analysis summary for each change request in the parameters.
    // With "active" set to "false" only cancelled analyses are listed, otherwise only non-cancelled ones.
    public static Datacollections getImpactAnalysisSummary(Context ctx, ServiceParameters params) throws Exception {
        FoundationUtil.debug(" .. getImpactAnalysisSummary... ", params.getStartTime());
        // Only "false", in any case, switches to cancelled analyses.
        String activeImpactAnalysis = (String)params.getServiceArgs().get("active");
        String httpBaseUrl = params.getHttpBaseUrl();
        boolean activeOnly = true;
        if (UIUtil.isNotNullAndNotEmpty(activeImpactAnalysis) && activeImpactAnalysis.equalsIgnoreCase("false")) {
            activeOnly = false;
        }

        Datacollections result = new Datacollections();
        Datacollection dc = params.getDatacollection();
        // One physicalid select is enough, as only the document count is used.
        List selects = new ArrayList(1);
        String properties = "physicalid";
        selects.add(new Select(properties, properties, ExpressionType.BUS, null, false));
        // The relationship schema name is resolved once and reused for every attachment count.
        String relReferenceDocument = PropertyUtil.getSchemaName(ctx, "relationship_ReferenceDocument");
        FoundationUtil.debug(" .. Creating change request factory instance... ", params.getStartTime());
        IXChangeRequestServices xChangeRequestService = XChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done", params.getStartTime());

        for (Dataobject dataobj : (List<Dataobject>) (List) dc.getDataobjects()) {
            Datacollection chageRequestdc = new Datacollection();
            List dataobjects = chageRequestdc.getDataobjects();
            DomainObject changeRequestObj = DomainObject.newInstance(ctx, dataobj.getId());
            FoundationUtil.debug(" .. Retrieving change request object... ", params.getStartTime());
            // Each input id is loaded through the X factory.
            IXChangeRequest changeRequest = xChangeRequestService.retrieveChangeRequestFromDatabase(ctx, changeRequestObj);
            FoundationUtil.debug(" .. Retrieving change request object... done", params.getStartTime());
            FoundationUtil.debug(" .. Retrieving impact analysis items... ", params.getStartTime());
            // Connected, dispatched and, when listing cancelled ones, refined analyses are
            // concatenated.
            List changeAnalysisList = changeRequest.getConnectedChangeAnalysisesList(ctx);
            List dispatchAnalyses = changeRequest.getConnectedDispatchedChangeAnalysesList(ctx);
            List refinedAnalyses = new ArrayList();
            // Refined analyses are read only when active is false.
            if (!activeOnly) {
                refinedAnalyses = changeRequest.getConnectedRefinedChangeAnalysesList(ctx);
            }

            List allAnalyses = new ArrayList();
            allAnalyses.addAll(changeAnalysisList);
            allAnalyses.addAll(dispatchAnalyses);
            allAnalyses.addAll(refinedAnalyses);

            // Each analysis is filtered by status before any detail is read.
            for(int i = 0; i < allAnalyses.size(); ++i) {
                IXChangeAnalysis iCA = (IXChangeAnalysis)allAnalyses.get(i);
                Dataobject row = new Dataobject();
                row.setId(iCA.getPhysicalId());
                String currentStatus = iCA.getCurrent();
                // && binds tighter than ||, so a row passes when active and not Cancelled, or
                // inactive and Cancelled; the status compare ignores case.
                if (activeOnly && !currentStatus.equalsIgnoreCase("Cancelled") || !activeOnly && currentStatus.equalsIgnoreCase("Cancelled")) {
                    FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... ", params.getStartTime());
                    AttributeList attrList = iCA.getAttributes(ctx);
                    AttributeItr attrItr = new AttributeItr(attrList);

                    while(attrItr.next()) {
                        Attribute attribute = attrItr.obj();
                        // Every attribute becomes an element under its trimmed name.
                        DataelementMapAdapter.setDataelementValue(row, attribute.getName().trim(), attribute.getValue().trim());
                    }

                    FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... done", params.getStartTime());
                    FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... ", params.getStartTime());
                    // The cancel comment is written on every row, cancelled or not.
                    DataelementMapAdapter.setDataelementValue(row, "cancelComment", iCA.getCancelComment(ctx));
                    FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... done", params.getStartTime());
                    FoundationUtil.debug(" .. Retrieving impact analysis refinement... ", params.getStartTime());
                    DataelementMapAdapter.setDataelementValue(row, "Refinement", iCA.getRevision());
                    // Each request the analysis was dispatched to is loaded for name, title and
                    // type.
                    List dispatchedToList = iCA.getDispatchedToChangeRequestIds(ctx);
                    Datacollection dispatchedTodc = new Datacollection();
                    List dispatchedTodcDataobjects = dispatchedTodc.getDataobjects();

                    for(int j = 0; j < dispatchedToList.size(); ++j) {
                        String changeRequestId = (String)dispatchedToList.get(j);
                        IXChangeRequest ixChangeRequest = xChangeRequestService.retrieveChangeRequestFromDatabase(ctx, DomainObject.newInstance(ctx, changeRequestId));
                        Dataobject dataobject = new Dataobject();
                        DataelementMapAdapter.setDataelementValue(dataobject, "Id", changeRequestId);
                        DataelementMapAdapter.setDataelementValue(dataobject, "Name", ixChangeRequest.getName());
                        DataelementMapAdapter.setDataelementValue(dataobject, "Title", ixChangeRequest.getTitle());
                        DataelementMapAdapter.setDataelementValue(dataobject, "Type", ixChangeRequest.getType());
                        dispatchedTodcDataobjects.add(dataobject);
                    }

                    RelateddataMapAdapter.addRelatedData(row, "Dispatch_To", dispatchedTodc);
                    // Dispatched-from ids feed only Dispatch_From_ParentCR.
                    List dispatchedFromList = iCA.getDispatchedFromChangeRequestIds(ctx);
                    List owningList = iCA.getOwningChangeRequestIds(ctx);
                    List refinedInChangeRequestIds = iCA.getRefinedInChangeRequestIds(ctx);
                    // Owning and refined-in ids feed Dispatch_From, each also landing in Owned or,
                    // if not owning, Refined.
                    List owningOrRefinedList = new ArrayList();
                    owningOrRefinedList.addAll(owningList);
                    owningOrRefinedList.addAll(refinedInChangeRequestIds);
                    Datacollection dispatchedFromdc = new Datacollection();
                    Datacollection owningCRdc = new Datacollection();
                    Datacollection refinedFromdc = new Datacollection();
                    Datacollection parentCRdc = new Datacollection();
                    List dispatchedFromdcDataobjects = dispatchedFromdc.getDataobjects();
                    List owningdcDataobjects = owningCRdc.getDataobjects();
                    List refinedFromdcDataobjects = refinedFromdc.getDataobjects();
                    List parentdcDataobjects = parentCRdc.getDataobjects();

                    // Parent entries carry only the id.
                    for(int j = 0; j < dispatchedFromList.size(); ++j) {
                        String changeRequestId = (String)dispatchedFromList.get(j);
                        Dataobject dataobject = new Dataobject();
                        DataelementMapAdapter.setDataelementValue(dataobject, "Id", changeRequestId);
                        parentdcDataobjects.add(dataobject);
                    }

                    // Each owning or refined-in request is loaded for name and title.
                    for(int j = 0; j < owningOrRefinedList.size(); ++j) {
                        String changeRequestId = (String)owningOrRefinedList.get(j);
                        IXChangeRequest ixChangeRequest = xChangeRequestService.retrieveChangeRequestFromDatabase(ctx, DomainObject.newInstance(ctx, changeRequestId));
                        String crType = changeRequest.getType();
                        String typeImagePath = PropertyUtil.getTypeIcon(ctx, crType, false, null);
                        String typeImagePathBig = PropertyUtil.getTypeIcon(ctx, crType, true, null);
                        Dataobject dataobject = new Dataobject();
                        DataelementMapAdapter.setDataelementValue(dataobject, "Id", changeRequestId);
                        DataelementMapAdapter.setDataelementValue(dataobject, "Name", ixChangeRequest.getName());
                        DataelementMapAdapter.setDataelementValue(dataobject, "Title", ixChangeRequest.getTitle());
                        DataelementMapAdapter.setDataelementValue(dataobject, "Type", crType);
                        // Icon paths are prefixed with the base URL for absolute links.
                        DataelementMapAdapter.setDataelementValue(dataobject, "Icon", httpBaseUrl + typeImagePath);
                        DataelementMapAdapter.setDataelementValue(dataobject, "PreviewIcon", httpBaseUrl + typeImagePathBig);
                        dispatchedFromdcDataobjects.add(dataobject);
                        // An id in both lists goes to Owned only.
                        if (owningList.contains(changeRequestId)) {
                            owningdcDataobjects.add(dataobject);
                        } else if (refinedInChangeRequestIds.contains(changeRequestId)) {
                            refinedFromdcDataobjects.add(dataobject);
                        }
                    }

                    RelateddataMapAdapter.addRelatedData(row, "Dispatch_From", dispatchedFromdc);
                    RelateddataMapAdapter.addRelatedData(row, "Dispatch_From_Owned", owningCRdc);
                    RelateddataMapAdapter.addRelatedData(row, "Dispatch_From_Refined", refinedFromdc);
                    RelateddataMapAdapter.addRelatedData(row, "Dispatch_From_ParentCR", parentCRdc);
                    FoundationUtil.debug(" .. Retrieving impact basis items for count... ", params.getStartTime());
                    // Counts load full lists and write their sizes as strings, e.g. three impact
                    // basis entries give "3".
                    DataelementMapAdapter.setDataelementValue(row, "impactBasisCount", Integer.toString(iCA.getImpactBasisList(ctx).size()));
                    FoundationUtil.debug(" .. Retrieving impact basis items for count... done", params.getStartTime());
                    FoundationUtil.debug(" .. Retrieving impacted items for count... ", params.getStartTime());
                    DataelementMapAdapter.setDataelementValue(row, "impactedItemsCount", Integer.toString(iCA.getImpactedItemsList(ctx).size()));
                    FoundationUtil.debug(" .. Retrieving impacted items for count... done", params.getStartTime());
                    FoundationUtil.debug(" .. Retrieving contributors for count... ", params.getStartTime());
                    DataelementMapAdapter.setDataelementValue(row, "contributorsCount", Integer.toString(iCA.getAssignees(ctx).size()));
                    FoundationUtil.debug(" .. Retrieving contributors for count... done", params.getStartTime());
                    FoundationUtil.debug(" .. Retrieving attachments for count... ", params.getStartTime());
                    // attachmentCount counts documents reached over the reference-document
                    // relationship in the from direction.
                    DataelementMapAdapter.setDataelementValue(row, "attachmentCount", Integer.toString(Document.getRelatedDocuments(ctx, iCA.getPhysicalId(), relReferenceDocument, "from", selects).getDataobjects().size()));
                    FoundationUtil.debug(" .. Retrieving attachments for count... done", params.getStartTime());
                    dataobjects.add(row);
                }

                System.out.println(" .. Retrieving impact impact analysis current..." + currentStatus);
            }

            FoundationUtil.debug(" .. Retrieving impact analysis items... done", params.getStartTime());
            FoundationUtil.debug(" .. Retrieving impact analysis details... ", params.getStartTime());
            // Selects are applied to all rows of this request at once.
            ObjectUtil.print(ctx, chageRequestdc, null, params.getSelects(), true);
            result.getDatacollections().add(chageRequestdc);
            FoundationUtil.debug(" .. Retrieving impact analysis details... done", params.getStartTime());
        }

        FoundationUtil.debug(" .. getImpactAnalysisSummary... done", params.getStartTime());
        return result;
    }


	
	/**
	 * Same row shape as getImpactAnalysisSummary but built from the rolled-up analysis view of
	 * each change request, filled through two branches with the same steps, one for active and one
	 * for cancelled analyses.
	 */
	public static Datacollections impactAnalysisForRolledUpViewSummary(Context context, ServiceParameters parameters)
			throws Exception {
		FoundationUtil.debug(" .. getImpactAnalysisSummary... ", parameters.getStartTime());
		ArgMap serviceArgs = parameters.getServiceArgs();

		String httpBaseUrl = parameters.getHttpBaseUrl();

		// active=false, in any case, selects cancelled analyses; any other value or none selects
		// non-cancelled ones.
		String strActive = (String) serviceArgs.get("active");
		// use to decide whether to show Active or Cancelled Impact Analysis
		boolean bool_Active = true;
		// bool_Active picks which of the two branches can match.
		if(UIUtil.isNotNullAndNotEmpty(strActive)&&(strActive.equalsIgnoreCase("false"))){
			bool_Active = false;
		}		
		
		Datacollections dacos = new Datacollections();

		Datacollection dinputCollection = parameters.getDatacollection();

		//------------------------------------------------------
		// selects used to count the related documents
		//------------------------------------------------------
		List<Select> documentSelects = new ArrayList<Select>(1);
		// One physicalid select is enough for counting.
		documentSelects.add(new Select("physicalid", "physicalid", ExpressionType.BUS, null, false));			

		String relPattern = PropertyUtil.getSchemaName(context, "relationship_ReferenceDocument");
		FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
		// Instantiate a change request factory
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());
		// One output collection per input, in input order.
		for (Dataobject dobja_cr : dinputCollection.getDataobjects()) {
			Datacollection dcollCR = new Datacollection();
			List<Dataobject> dobjaListCR = dcollCR.getDataobjects();

			DomainObject domCR = DomainObject.newInstance(context, dobja_cr.getId());
			FoundationUtil.debug(" .. Retrieving change request object... ", parameters.getStartTime());

			// instantiate the change request object through the factory
			IChangeRequest oChangeRequest = factory.retrieveChangeRequestFromDatabase(context, domCR);
			
			FoundationUtil.debug(" .. Retrieving change request object... done", parameters.getStartTime());

			// Get the change analyses
			FoundationUtil.debug(" .. Retrieving impact analysis items... ", parameters.getStartTime());
			// The rolled-up view is copied into a local list before iteration.
			List<IChangeAnalysis> toChangeAnalyses = oChangeRequest.getChangeAnalysisRolledUpView(context);
			List<IChangeAnalysis> unsortedAnalyses = new ArrayList<IChangeAnalysis>();

			// Copy the change analyses into a local list
			unsortedAnalyses.addAll(toChangeAnalyses);

			// Every analysis in the view is visited; only status-matching ones become rows.
			for (int analysisIndex = 0; analysisIndex < unsortedAnalyses.size(); analysisIndex++) {
				Dataobject doCN = new Dataobject();

				// Retrieve each change analysis from the list
				IChangeAnalysis changeAnalysis = (IChangeAnalysis) unsortedAnalyses.get(analysisIndex);

				doCN.setId(changeAnalysis.getPhysicalId());
				// The status is compared case-insensitively with Cancelled to choose the branch;
				// an analysis matching neither branch adds no row.
				String strCurrent = changeAnalysis.getCurrent();
				// decide whether Active is required or not, if yes process only Active else process Cancelled ones
				if(bool_Active && !(strCurrent.equalsIgnoreCase("Cancelled"))){
					// Get the attributes
					FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... ", parameters.getStartTime());
					// Every attribute becomes an element under its trimmed name.
					AttributeList oAttributeList = changeAnalysis.getAttributes(context);
					AttributeItr oAttributeItr = new AttributeItr(oAttributeList);
					while (oAttributeItr.next()) {
						Attribute oAttribute = oAttributeItr.obj();
						DataelementMapAdapter.setDataelementValue(doCN, oAttribute.getName().trim(), oAttribute.getValue().trim());
					}
					FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... done", parameters.getStartTime());
					
					// set the cancel comment
					FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "cancelComment", changeAnalysis.getCancelComment(context));
					FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... done", parameters.getStartTime());
					
					// set the revision
					FoundationUtil.debug(" .. Retrieving impact analysis refinement... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "Refinement", changeAnalysis.getRevision());			
					
					// Dispatch To Maturity Change Request relationship
					List listDispatchTo = changeAnalysis.getDispatchedToChangeRequestIds(context);

					// Dispatch_To loads each target request for name, title and type.
					Datacollection dcollRelatedCR = new Datacollection();
					List<Dataobject> dobjaListRelatedCR = dcollRelatedCR.getDataobjects();

					// Each target id costs one database retrieval.
					for (int cri = 0; cri < listDispatchTo.size(); cri++) {
						String strid = (String) listDispatchTo.get(cri);
						IChangeRequest oNewCR = factory.retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context, strid));

						Dataobject dobjaChild = new Dataobject();
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Id", strid);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Name", oNewCR.getName());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Title", oNewCR.getTitle());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Type", oNewCR.getType());
						dobjaListRelatedCR.add(dobjaChild);
					}
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_To", dcollRelatedCR);

					// Dispatch From
					// Dispatch From Maturity Change Request List
					listDispatchTo = changeAnalysis.getDispatchedFromChangeRequestIds(context);
					// Dispatch From Mature Change Request List
					List listOwning = changeAnalysis.getOwningChangeRequestIds(context);
					// Dispatch From Refinement Change Request List
					List listRefining = changeAnalysis.getRefinedInChangeRequestIds(context);

					// listDispatchTo is reused for dispatched-from ids; owning and refined lists
					// feed Dispatch_From and its splits.
					List listDispatchFrom = new ArrayList();
					listDispatchFrom.addAll(listOwning);
					listDispatchFrom.addAll(listRefining);

					Datacollection dcollRelatedCR_Parent = new Datacollection();
					Datacollection dcollRelatedCR_Owning = new Datacollection();
					Datacollection dcollRelatedCR_Refined = new Datacollection();

					Datacollection dcollRelatedCR_Child = new Datacollection();

					List<Dataobject> dobjaListRelatedCR_Parent = dcollRelatedCR_Parent.getDataobjects();
					List<Dataobject> dobjaListRelatedCR_Owning = dcollRelatedCR_Owning.getDataobjects();
					List<Dataobject> dobjaListRelatedCR_Refined = dcollRelatedCR_Refined.getDataobjects();
					List<Dataobject> dobjaListRelatedCR_Child = dcollRelatedCR_Child.getDataobjects();

					// Parent entries carry only the id.
					for (int cri = 0; cri < listDispatchTo.size(); cri++) {
						String strid = (String) listDispatchTo.get(cri);
						Dataobject dobjaChild = new Dataobject();
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Id", strid);
						dobjaListRelatedCR_Parent.add(dobjaChild);
					}

					// Each owning or refined-in request is loaded for name and title.
					for (int cri = 0; cri < listDispatchFrom.size(); cri++) {
						String strid = (String) listDispatchFrom.get(cri);
						IChangeRequest oNewCR = factory.retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context, strid));

						String crtype = oChangeRequest.getType();
						String icon = PropertyUtil.getTypeIcon(context, crtype, false, null);
						String preicon = PropertyUtil.getTypeIcon(context, crtype, true, null);
						Dataobject dobjaChild = new Dataobject();
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Id", strid);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Name", oNewCR.getName());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Title", oNewCR.getTitle());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Type", crtype);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Icon", httpBaseUrl + icon);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "PreviewIcon", httpBaseUrl + preicon);

						dobjaListRelatedCR_Child.add(dobjaChild);
						// An id in both lists goes to Owned only.
						if (listOwning.contains(strid)) {
							dobjaListRelatedCR_Owning.add(dobjaChild);
						} else if (listRefining.contains(strid))
							dobjaListRelatedCR_Refined.add(dobjaChild);
					}

					// All four dispatch collections are attached even when empty.
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From", dcollRelatedCR_Child);
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From_Owned", dcollRelatedCR_Owning);
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From_Refined", dcollRelatedCR_Refined);
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From_ParentCR", dcollRelatedCR_Parent);

					
					// set the impactBasisCount
					FoundationUtil.debug(" .. Retrieving impact basis items for count... ", parameters.getStartTime());
					// Counts are list sizes written as strings.
					DataelementMapAdapter.setDataelementValue(doCN, "impactBasisCount", Integer.toString(changeAnalysis.getImpactBasis(context).size()) );
					FoundationUtil.debug(" .. Retrieving impact basis items for count... done", parameters.getStartTime());
					
					// set the impactedItemsCount
					FoundationUtil.debug(" .. Retrieving impacted items for count... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "impactedItemsCount", Integer.toString(changeAnalysis.getImpactedItems(context).size()) );
					FoundationUtil.debug(" .. Retrieving impacted items for count... done", parameters.getStartTime());
					
					// set the contributorsCount
					FoundationUtil.debug(" .. Retrieving contributors for count... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "contributorsCount", Integer.toString(changeAnalysis.getAssignees(context).size()) );
					FoundationUtil.debug(" .. Retrieving contributors for count... done", parameters.getStartTime());
					
					// set the attachmentsCount
					FoundationUtil.debug(" .. Retrieving attachments for count... ", parameters.getStartTime());
					// The attachment count uses the reference-document relationship in the from
					// direction.
					DataelementMapAdapter.setDataelementValue(doCN, "attachmentCount", Integer.toString(Document.getRelatedDocuments(context, changeAnalysis.getPhysicalId(), relPattern, "from", documentSelects).getDataobjects().size()));
					FoundationUtil.debug(" .. Retrieving attachments for count... done", parameters.getStartTime());
					
					// put the change analysis in the collection list
					dobjaListCR.add(doCN);
				}else if(!bool_Active && strCurrent.equalsIgnoreCase("Cancelled")){
					// Get the attributes
					FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... ", parameters.getStartTime());
					// The cancelled branch repeats the active branch step for step, so a change to
					// one needs the same change in the other to keep the two views alike.
					AttributeList oAttributeList = changeAnalysis.getAttributes(context);
					AttributeItr oAttributeItr = new AttributeItr(oAttributeList);
					while (oAttributeItr.next()) {
						Attribute oAttribute = oAttributeItr.obj();
						DataelementMapAdapter.setDataelementValue(doCN, oAttribute.getName().trim(), oAttribute.getValue().trim());
					}
					FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... done", parameters.getStartTime());
					
					// set the cancel comment
					FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "cancelComment", changeAnalysis.getCancelComment(context));
					FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... done", parameters.getStartTime());
					
					// set the revision
					FoundationUtil.debug(" .. Retrieving impact analysis refinement... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "Refinement", changeAnalysis.getRevision());			
					
					// Dispatch To Maturity Change Request relationship
					List listDispatchTo = changeAnalysis.getDispatchedToChangeRequestIds(context);

					Datacollection dcollRelatedCR = new Datacollection();
					List<Dataobject> dobjaListRelatedCR = dcollRelatedCR.getDataobjects();

					for (int cri = 0; cri < listDispatchTo.size(); cri++) {
						String strid = (String) listDispatchTo.get(cri);
						IChangeRequest oNewCR = factory.retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context, strid));

						Dataobject dobjaChild = new Dataobject();
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Id", strid);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Name", oNewCR.getName());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Title", oNewCR.getTitle());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Type", oNewCR.getType());
						dobjaListRelatedCR.add(dobjaChild);
					}
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_To", dcollRelatedCR);

					// Dispatch From
					// Dispatch From Maturity Change Request List
					listDispatchTo = changeAnalysis.getDispatchedFromChangeRequestIds(context);
					// Dispatch From Mature Change Request List
					List listOwning = changeAnalysis.getOwningChangeRequestIds(context);
					// Dispatch From Refinement Change Request List
					List listRefining = changeAnalysis.getRefinedInChangeRequestIds(context);

					List listDispatchFrom = new ArrayList();
					listDispatchFrom.addAll(listOwning);
					listDispatchFrom.addAll(listRefining);

					Datacollection dcollRelatedCR_Parent = new Datacollection();
					Datacollection dcollRelatedCR_Owning = new Datacollection();
					Datacollection dcollRelatedCR_Refined = new Datacollection();

					Datacollection dcollRelatedCR_Child = new Datacollection();

					List<Dataobject> dobjaListRelatedCR_Parent = dcollRelatedCR_Parent.getDataobjects();
					List<Dataobject> dobjaListRelatedCR_Owning = dcollRelatedCR_Owning.getDataobjects();
					List<Dataobject> dobjaListRelatedCR_Refined = dcollRelatedCR_Refined.getDataobjects();
					List<Dataobject> dobjaListRelatedCR_Child = dcollRelatedCR_Child.getDataobjects();

					for (int cri = 0; cri < listDispatchTo.size(); cri++) {
						String strid = (String) listDispatchTo.get(cri);
						Dataobject dobjaChild = new Dataobject();
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Id", strid);
						dobjaListRelatedCR_Parent.add(dobjaChild);
					}

					for (int cri = 0; cri < listDispatchFrom.size(); cri++) {
						String strid = (String) listDispatchFrom.get(cri);
						IChangeRequest oNewCR = factory.retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context, strid));

						String crtype = oChangeRequest.getType();
						String icon = PropertyUtil.getTypeIcon(context, crtype, false, null);
						String preicon = PropertyUtil.getTypeIcon(context, crtype, true, null);
						Dataobject dobjaChild = new Dataobject();
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Id", strid);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Name", oNewCR.getName());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Title", oNewCR.getTitle());
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Type", crtype);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "Icon", httpBaseUrl + icon);
						DataelementMapAdapter.setDataelementValue(dobjaChild, "PreviewIcon", httpBaseUrl + preicon);

						dobjaListRelatedCR_Child.add(dobjaChild);
						if (listOwning.contains(strid)) {
							dobjaListRelatedCR_Owning.add(dobjaChild);
						} else if (listRefining.contains(strid))
							dobjaListRelatedCR_Refined.add(dobjaChild);
					}

					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From", dcollRelatedCR_Child);
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From_Owned", dcollRelatedCR_Owning);
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From_Refined", dcollRelatedCR_Refined);
					RelateddataMapAdapter.addRelatedData(doCN, "Dispatch_From_ParentCR", dcollRelatedCR_Parent);

					
					// set the impactBasisCount
					FoundationUtil.debug(" .. Retrieving impact basis items for count... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "impactBasisCount", Integer.toString(changeAnalysis.getImpactBasis(context).size()) );
					FoundationUtil.debug(" .. Retrieving impact basis items for count... done", parameters.getStartTime());
					
					// set the impactedItemsCount
					FoundationUtil.debug(" .. Retrieving impacted items for count... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "impactedItemsCount", Integer.toString(changeAnalysis.getImpactedItems(context).size()) );
					FoundationUtil.debug(" .. Retrieving impacted items for count... done", parameters.getStartTime());
					
					// set the contributorsCount
					FoundationUtil.debug(" .. Retrieving contributors for count... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "contributorsCount", Integer.toString(changeAnalysis.getAssignees(context).size()) );
					FoundationUtil.debug(" .. Retrieving contributors for count... done", parameters.getStartTime());
					
					// set the attachmentsCount
					FoundationUtil.debug(" .. Retrieving attachments for count... ", parameters.getStartTime());
					DataelementMapAdapter.setDataelementValue(doCN, "attachmentCount", Integer.toString(Document.getRelatedDocuments(context, changeAnalysis.getPhysicalId(), relPattern, "from", documentSelects).getDataobjects().size()));
					FoundationUtil.debug(" .. Retrieving attachments for count... done", parameters.getStartTime());
					
					// put the change analysis in the collection list
					dobjaListCR.add(doCN);
				}
				System.out.println(" .. Retrieving impact impact analysis current..." + strCurrent);
			}
			FoundationUtil.debug(" .. Retrieving impact analysis items... done", parameters.getStartTime());
			FoundationUtil.debug(" .. Retrieving impact analysis details... ", parameters.getStartTime());
			// Selects fill all rows of this request together.
			ObjectUtil.print(context, dcollCR, null, parameters.getSelects(), true);
			dacos.getDatacollections().add(dcollCR);
			FoundationUtil.debug(" .. Retrieving impact analysis details... done", parameters.getStartTime());
		}
		FoundationUtil.debug(" .. getImpactAnalysisSummary... done", parameters.getStartTime());
		return dacos;
	}

	/**
	 * Web service used to get the impact analysis attachment documents.
	 *
	 * @param context of the logged in user
	 * @param serviceParameters into which impact analysis objects to get attachment for are passed
	 * @return list containing collections of the attachment documents in Datacollections.
	 * @throws Exception
	 */
	public static  Datacollections getImpactAnalysisAttachment(Context context,
			final ServiceParameters serviceParameters) throws Exception {
		FoundationUtil.debug(" .. getImpactAnalysisAttachment... ", serviceParameters.getStartTime());

		Datacollections datacollections = new Datacollections();

		// Gets DO ids
		Datacollection dcIds = serviceParameters.getDatacollection();
		// The request's selects go to the document lookup and decide the document fields returned.
		List selects = serviceParameters.getSelects();
	    // Resolved once and reused for every input.
	    String REL_REFERENCE_DOCUMENT = PropertyUtil.getSchemaName(context,"relationship_ReferenceDocument");
		// Iterate through all the dataobject in the datacollection
		for (Dataobject dataobject : dcIds.getDataobjects()) {

			//Create new Datacollection object to respond
			String euid = dataobject.getId();
			// Each input gets its own collection; a null id yields an empty one, so positions
			// still match the input.
			Datacollection datacollection = new Datacollection();
			List<Dataobject> dataobjects = datacollection.getDataobjects();

			FoundationUtil.debug(" .. Retrieving attachment... ", serviceParameters.getStartTime());
			// Get DO attachments
			if(euid != null){
				// Get Documents from DO using Document Service
				Datacollection coObjects = Document.getRelatedDocuments(context, euid, REL_REFERENCE_DOCUMENT, "from",selects);
				// Documents are reached over the reference-document relationship in the from
				// direction.
				dataobjects.addAll(coObjects.getDataobjects());
			}
			FoundationUtil.debug(" .. Retrieving attachment... done", serviceParameters.getStartTime());

			// Add datacollection to the list of datacollections
			datacollections.getDatacollections().add(datacollection);
		}

		FoundationUtil.debug(" .. getImpactAnalysisAttachment... done", serviceParameters.getStartTime());

		// Return datacollections
		return datacollections;
	}

	/**
	 * Web service used to process actions taken on Change Order Actions/Orchestration
	 *
	 * @param context of the logged in user
	 * @param serviceParameters into which change order/actions DataOjbects are passed
	 * @return the copy of the incoming datacollection.
	 * @throws Exception when there is a problem processing the action.
	 */
	public static Datacollection processChangeOrchestrationAction(Context context,
			final ServiceParameters serviceParameters) throws Exception {

		FoundationUtil.debug(" .. processChangeOrchestrationAction... ", serviceParameters.getStartTime());

		// Create new Datacollection to store data related to this action
		Datacollection actionInfoCollection = new Datacollection();

		// Get the dataobjects from the input datacollection
		Datacollection inputDc = serviceParameters.getDatacollection();
		// All inputs share one change request and one update action.
		List<Dataobject> changeOrchestrationDO = inputDc.getDataobjects();


		// Get the action to take on currently the connect and disconnect options are expected.
		String action = (String) serviceParameters.getJpoArgs().get("action");


		// Get parent DO which should be the same for all orchestration dataobjects.
		Dataobject chgOrchDO = changeOrchestrationDO.get(0);
		// The change request is the grandparent of the first input object.
		Dataobject ownerDO   = chgOrchDO.getParent();
		Dataobject rrootDO   = ownerDO.getParent();
		String changeRequestId  = rrootDO.getId();

		// A comma in the id means several context objects.
		if(changeRequestId.contains(",")){
			throw new FoundationUserException(
					EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));


		}
		// The update action comes from the first object only.
		UpdateActions updateAction =  chgOrchDO.getUpdateAction();
		StringList childIds = new StringList();
		// Every input id is checked before any write; one empty id rejects the request.
		for(int index = 0; index< changeOrchestrationDO.size(); index++){
			Dataobject dataObject = changeOrchestrationDO.get(index);

			String dataObjectId = dataObject.getId();
			if(ChangeUtil.isNullOrEmpty(dataObjectId)){
				throw new FoundationUserException(
						EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
								context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			}
			childIds.add(dataObjectId);

		}


		// Writes happen only for MODIFY with a non-empty action; otherwise an empty collection
		// returns.
		if ( UpdateActions.MODIFY.equals(updateAction) && !ChangeUtil.isNullOrEmpty(action) ){
			DomainObject doChangeRequest = DomainObject.newInstance(context, changeRequestId);

			FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParameters.getStartTime());
			IChangeRequestServices iChgRequestSer = ChangeRequestFactory.createChangeRequestFactory();
			FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParameters.getStartTime());

			FoundationUtil.debug(" .. Retrieving change request object... ", serviceParameters.getStartTime());
			IChangeRequest iChangeRequest =  iChgRequestSer.retrieveChangeRequestFromDatabase(context, doChangeRequest);
			FoundationUtil.debug(" .. Retrieving change request object... done", serviceParameters.getStartTime());

			// The action is compared case-sensitively with connect and disconnect.
			if(action.equals("connect")){

				FoundationUtil.debug(" .. Connecting change orders/actions... ", serviceParameters.getStartTime());
				// Loops through all the dataobjects realting these objects to the context
				for(int jdx=0; jdx < childIds.size(); jdx++){

					String objId = (String)childIds.get(jdx);
					// Each id is connected with its own call.
					iChangeRequest.addImplementingChangeFromIdentifier(context, objId);

				}
				FoundationUtil.debug(" .. Connecting change orders/actions... done", serviceParameters.getStartTime());


				// Generate objects to refresh for the UI
				FoundationUtil.debug(" .. Getting updated objects... ", serviceParameters.getStartTime());
				// After connecting, the orchestration service refreshes details of the input
				// objects.
				ServiceSave.getUpdatedObjects(context, "ChangeManagementUX.CR.changeorchestration", serviceParameters);
				FoundationUtil.debug(" .. Getting updated objects... done", serviceParameters.getStartTime());

				// Respond with the input datacollection
				actionInfoCollection = serviceParameters.getDatacollection();

			}
			else if(action.equals("disconnect")){

				FoundationUtil.debug(" .. Removing change orders/actions... ", serviceParameters.getStartTime());

				// Loops through all the dataobject disconnecting these objects to the context
				for(int jdx=0; jdx < childIds.size(); jdx++){

					// Disconnect skips the refresh and returns the input as is.
					iChangeRequest.removeImplementingChangeFromIdentifier(context, (String)childIds.get(jdx));

				}

				FoundationUtil.debug(" .. Removing change orders/actions... done", serviceParameters.getStartTime());

				// Respond with the input datacollection
				actionInfoCollection = serviceParameters.getDatacollection();

			}

		}
		FoundationUtil.debug(" .. processChangeOrchestrationAction... done", serviceParameters.getStartTime());

		// Return the response datacollection
		return actionInfoCollection;
	}


	/**
	 * Web service used to process actions taken on Impact Analysis.
	 * @param context of the logged in user
	 * @param serviceParameters into which Impact Analysis DataOjbects are passed
	 * @return the copy of the incoming datacollection.
	 * @throws Exception when there is a problem processing the action.
	 */
	public static Datacollection processImpactAnalysisAction(Context context,
			final ServiceParameters serviceParameters) throws Exception {

		FoundationUtil.debug(" .. processChangeOrchestrationAction... ", serviceParameters.getStartTime());

		// Create new Datacollection to store data related to this action
		Datacollection actionInfoCollection = new Datacollection();

		// Get the dataobjects from the input datacollection
		Datacollection inputDc = serviceParameters.getDatacollection();
		// Inputs are the analyses to connect to the change request.
		List<Dataobject> changeOrchestrationDO = inputDc.getDataobjects();


		// Get the action to take; only the connect option is handled here.
		String action = (String) serviceParameters.getJpoArgs().get("action");


		// Get parent DO which should be the same for all objects.
		Dataobject chgOrchDO = changeOrchestrationDO.get(0);
		// The change request is the grandparent of the first input.
		Dataobject ownerDO   = chgOrchDO.getParent();
		Dataobject rrootDO   = ownerDO.getParent();
		String changeRequestId  = rrootDO.getId();

		if(changeRequestId.contains(",")){
			throw new FoundationUserException(
					EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));


		}
		// The update action comes from the first object only.
		UpdateActions updateAction =  chgOrchDO.getUpdateAction();
		StringList childIds = new StringList();
		for(int index = 0; index< changeOrchestrationDO.size(); index++){
			Dataobject dataObject = changeOrchestrationDO.get(index);

			String dataObjectId = dataObject.getId();
			if(ChangeUtil.isNullOrEmpty(dataObjectId)){
				throw new FoundationUserException(
						EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
								context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			}
			childIds.add(dataObjectId);

		}

		// Only connect is acted on; any other action returns an empty collection.
		if ( UpdateActions.MODIFY.equals(updateAction) && !ChangeUtil.isNullOrEmpty(action) ){

			DomainObject doChangeRequest = DomainObject.newInstance(context, changeRequestId);

			FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParameters.getStartTime());
			IChangeRequestServices iChgRequestSer = ChangeRequestFactory.createChangeRequestFactory();
			FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParameters.getStartTime());

			FoundationUtil.debug(" .. Retrieving change request object... ", serviceParameters.getStartTime());
			IChangeRequest iChangeRequest =  iChgRequestSer.retrieveChangeRequestFromDatabase(context, doChangeRequest);
			FoundationUtil.debug(" .. Retrieving change request object... done", serviceParameters.getStartTime());

			// Analyses are added as implementing changes, one call per id.
			if(action.equals("connect")){

				// Impact analysis items are added as implementing changes
				FoundationUtil.debug(" .. Connecting change orders/actions... ", serviceParameters.getStartTime());
				// Loops through all the dataobjects realting these objects to the context
				for(int jdx=0; jdx < childIds.size(); jdx++){

					String objId = (String)childIds.get(jdx);
					iChangeRequest.addImplementingChangeFromIdentifier(context, objId);

				}
				FoundationUtil.debug(" .. Connecting change orders/actions... done", serviceParameters.getStartTime());


				// Generate objects to refresh for the UI
				FoundationUtil.debug(" .. Getting updated objects... ", serviceParameters.getStartTime());
				// Updated objects are read through the impact analysis service name.
				ServiceSave.getUpdatedObjects(context, "ChangeManagementUX.CR.impactAnalysis", serviceParameters);
				FoundationUtil.debug(" .. Getting updated objects... done", serviceParameters.getStartTime());

				// Respond with the input datacollection
				actionInfoCollection = serviceParameters.getDatacollection();

			}

		}
		FoundationUtil.debug(" .. processChangeOrchestrationAction... done", serviceParameters.getStartTime());

		// Return the response datacollection
		return actionInfoCollection;
	}


	/**
	 * Lists reported-against items of the first input change request, filled from the fetch
	 * service or the ODT stub; items missing from the fetch result are grouped under a leading
	 * holder object.
	 */
	public static Datacollections getReportedAgainstItems(Context context,
			final ServiceParameters serviceParameters) throws Exception {

		Datacollections datacollections = new Datacollections();

		String baseUrl = serviceParameters.getHttpBaseUrl();
		// Gets DO ids
		Datacollection crObjects = serviceParameters.getDatacollection();

		ArgMap serviceArgs = serviceParameters.getServiceArgs();
		// tenant goes to the fetch; isOdtMode "true" swaps it for a stub.
		String tenantId = (String) serviceArgs.get("tenant");
		String isOdtService = (String) serviceArgs.get("isOdtMode");

		//Create new Datacollection object to respond with.
		Datacollection reportedAgainstItemsInfo = new Datacollection();
		List<Dataobject> dataobjects = reportedAgainstItemsInfo.getDataobjects();


		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParameters.getStartTime());
		IXChangeRequestServices iChgRequestSer = XChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParameters.getStartTime());

		// Only the first input object is used.
		Dataobject dataobject = crObjects.getDataobjects().get(0);
		DomainObject doChangeRequest = DomainObject.newInstance(context, dataobject.getId());

		FoundationUtil.debug(" .. Retrieving change request object... ", serviceParameters.getStartTime());
		IXChangeRequest iChangeRequest =  iChgRequestSer.retrieveChangeRequestFromDatabase(context, doChangeRequest);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceParameters.getStartTime());

		// Items come from the change request's reported-against list.
		List<IXReportedAgainst> reportedAgainstItems = iChangeRequest.getReportedAgainstList(context);
		int reportedAgainstListSize = reportedAgainstItems.size();

		List<String> reportedAgainstIds = new ArrayList<>();
		// The set lets each URI be fetched once.
		Set reportedAgainstIdsSet = new HashSet();
		
		for(int index = 0; index < reportedAgainstListSize ; index++) {
			 reportedAgainstIdsSet.add((reportedAgainstItems.get(index)).getResourceHandler().getURI());
		}
		
		//Create new Datacollection object to hold the non indexed items.
		Datacollection coltoRespond = new Datacollection();
		List<Dataobject> nonIndexedDos = coltoRespond.getDataobjects();
		Map<String, Object> matrixfetch= null;
				
		// Nothing is fetched when the list is empty, leaving an empty response collection.
		if(reportedAgainstIdsSet.size() > 0) {
				
			// The predicates choose the fields the fetch returns.
			List<String> affectedItemsPredicates = ChangeObjectUtils.getChangeRequestReportedAgainstItemPredicates();
			String jzReturnType = "CRReportedAgainst";

			// Anything but exactly "true", including null, calls the real fetch.
			if (!Objects.isNull(isOdtService) && isOdtService.equals("true")){//ODT mode
				matrixfetch  = ChangeModulariseCode.odtModeReturn(reportedAgainstIdsSet,jzReturnType);
			}else {
				matrixfetch = ChangeObjectUtils.getFetchResult(context, tenantId, jzReturnType, affectedItemsPredicates, reportedAgainstIdsSet);
			}


			// The loop walks the original list, so a duplicated URI yields two objects.
			for(IXReportedAgainst reportedAgainstItem : reportedAgainstItems){

			boolean isNonIndexed = false;
			Dataobject doc = new Dataobject();
			
			String euid = reportedAgainstItem.getResourceHandler().getURI();
			
			// A missing entry marks the item non-indexed.
			Map<String, Object> dataElements = (Map<String, Object>) matrixfetch .get(euid);
			if(dataElements == null ){
				doc.setId(euid);
				isNonIndexed = true;
			}
			else{
				doc = ChangeModulariseCode.modulariseCodeForInformationFiltering(dataElements , euid);
			}


			// Every item gets sourceType and service from its resource handler.
			DataelementMapAdapter.setDataelementValue(doc,
					"sourceType",reportedAgainstItem.getResourceHandler().getPointedElementType().name());

			doc.setService(reportedAgainstItem.getResourceHandler().getService());


			// Non-indexed items go under the holder instead.
			if(isNonIndexed){
				nonIndexedDos.add(doc);
			}
			else{
				dataobjects.add(doc);
			}
		}
		
		}
		
		// if it has non indexed DOs , Add it to the predefined structure
		if(nonIndexedDos.size() > 0){
			// The holder uses key idsOfNonIndexedData and carries no mapping.
			Dataobject parentDObject = new Dataobject();
			RelateddataMapAdapter.addRelatedData(parentDObject, "idsOfNonIndexedData", coltoRespond);
			dataobjects.add(0, parentDObject);
		}

		datacollections.getDatacollections().add(reportedAgainstItemsInfo);
		return datacollections;
	}

	/**
	 * Connects or disconnects reported-against items of one change request and describes the ones
	 * that were connected.
	 */
	public static Datacollection updateReportedAgainstItems(Context context,
			final ServiceParameters serviceParameters) throws Exception {

		FoundationUtil.debug(" .. updateReportedAgainst... ", serviceParameters.getStartTime());
		
		String baseUrl = serviceParameters.getHttpBaseUrl();
		// The tenant is passed both to the builders and to the fetch.
		String tenantId = (String) serviceParameters.getServiceArgs().get("tenant");

		String isOdtService = (String)serviceParameters.getServiceArgs().get("isOdtMode");
		

		// Get the dataobjects from the input datacollection
		Datacollection inputDc = serviceParameters.getDatacollection();
		List<Dataobject> reportedAgainstDO = inputDc.getDataobjects();

		// Get parent DO which should be the same for all objects.
		Dataobject chgOrchDO = reportedAgainstDO.get(0);
		// The change request is the direct parent of the first input object.
		Dataobject ownerDO   = chgOrchDO.getParent();
		String changeRequestId  = ownerDO.getId();

		
		DomainObject doChangeRequest = DomainObject.newInstance(context, changeRequestId);
		

		IXChangeRequestServices iChgRequestSer = XChangeRequestFactory.createChangeRequestFactory();
		IXChangeRequest iChangeRequest =  iChgRequestSer.retrieveChangeRequestFromDatabase(context, doChangeRequest);

		// The pointer factory creates one builder per input item.
		IXChangeRequestPointerFactory iCRPointerFactory = XChangeRequestFactory.createChangeRequestPointerFactory();
		
		UpdateActions updateAction =  chgOrchDO.getUpdateAction();
		Dataobject dataObjectToReturn = null;

		Map<String, Object> matrixfetch= null;		
		List<String> reportedAgainstItems = new ArrayList<>();
		
		//Create new Datacollection object to respond with.
		Datacollection dataCollection = new Datacollection();
		List<Dataobject> dataObjectsIA = dataCollection.getDataobjects();

		//Create new Datacollection object to hold the non indexed items.
		Datacollection nonIndexedCollection = new Datacollection();
		List<Dataobject> nonIndexedDos = nonIndexedCollection.getDataobjects();
		

		// DISCONNECT removes by key; any other update action counts as connect.
		if ( UpdateActions.DISCONNECT.equals(updateAction) ){
			
						
			List reportedAgainstkeys = new ArrayList<>();			
			for(Dataobject reportedAgainstDO1 : reportedAgainstDO){					
				
				// Keys are built from the raw input ids.
				reportedAgainstkeys.add(new XSimpleReportedAgainstKey(reportedAgainstDO1.getId()));				
			}
			
			// Removal errors become one message object; successful removals return nothing more.
			IECMReport ecmReport = iChangeRequest.removeResourcePointer(context,reportedAgainstkeys);
			if(ecmReport.getErrorList().size()>0){
				dataObjectsIA.add(ChangeModulariseCode.getErrorMessageDataObject(ecmReport));
			}
			
			
		}
		else{

			// The set also drops duplicate input ids.
			Set affectedItemsId = new HashSet();
			List<IXReportedAgainstBuilder> reportedAgainstBuilders = new ArrayList<IXReportedAgainstBuilder>();

			for(int idx=0; idx<reportedAgainstDO.size(); idx++){
				Dataobject dataobj = reportedAgainstDO.get(idx);
				String metadataobjId = dataobj.getId();
				String metadataobjType = dataobj.getType();
				String metadataobjService = dataobj.getService();
				affectedItemsId.add(metadataobjId);				
				// Each builder gets id, type, service and the tenant.
				IXReportedAgainstBuilder iRABuilder = iCRPointerFactory.createReportedAgainstBuilder();
				iRABuilder.addResource(context, metadataobjId, metadataobjType, metadataobjService,tenantId);					
				reportedAgainstBuilders.add(iRABuilder);
			}
			// All builders are added in one call.
			IECMReport ecmReport = iChangeRequest.addResourcePointer(context,new ArrayList<>(reportedAgainstBuilders));
			int size = ecmReport.getErrorList().size();

			// Failed URIs are dropped, e.g. three inputs with one error give two items plus the
			// error object.
			if(size > 0){
				List<IECMError> errorlist=  ecmReport.getErrorList();
				// Items that failed to connect are not returned
				for(int index =0 ; index < size; index ++){				
					// Failed URIs leave the set before the fetch.
					affectedItemsId.remove(errorlist.get(index).getURI());
				}

				dataObjectsIA.add(ChangeModulariseCode.getErrorMessageDataObject(ecmReport));
			}
			IECMReport ecmReport1 = null;

			// Only surviving ids are fetched.
			if(affectedItemsId.size()>0) {
				List<String> reportedAgainstItemsPredicates = ChangeObjectUtils.getChangeRequestReportedAgainstItemPredicates();
				String jzReturnType = "CRReporedAgainstItems";
				
				if (!Objects.isNull(isOdtService) && isOdtService.equals("true")){//ODT mode
					matrixfetch  = ChangeModulariseCode.odtModeReturn(affectedItemsId,"affectedItems");
				}else {
					matrixfetch = ChangeObjectUtils.getFetchResult(context, tenantId, jzReturnType, reportedAgainstItemsPredicates, affectedItemsId);
				}

				IXReportedAgainst iReportedAgainstItem = null;
				// Iterates the HashSet, so the output order is not the input order.
				for(Object id : affectedItemsId){
					
					boolean isNonIndexed = false;
					Dataobject impactAnalysisObject  = new Dataobject();

					// A missing entry marks the item non-indexed.
					Map<String, Object> dataElements = (Map<String, Object>) matrixfetch.get((String)id);
					
					if(dataElements == null){
						impactAnalysisObject.setId((String)id);
						isNonIndexed = true;
					}
					else{
						impactAnalysisObject  = ChangeModulariseCode.modulariseCodeForInformationFiltering(dataElements, (String)id);
					}

					// Each id is read back for its sourceType and service.
					iReportedAgainstItem = iChangeRequest.getReportedAgainst(context,new XSimpleReportedAgainstKey((String)id));

					DataelementMapAdapter.setDataelementValue(impactAnalysisObject,
							"sourceType",iReportedAgainstItem.getResourceHandler().getPointedElementType().name());


					impactAnalysisObject.setService(iReportedAgainstItem.getResourceHandler().getService());

					if(isNonIndexed){
						nonIndexedDos.add(impactAnalysisObject);
					}
					else{
						dataObjectsIA.add(impactAnalysisObject);
					}
				}
			}
		}
		// if it has non indexed DOs , Add it to the predefined structure
		if(nonIndexedDos.size() > 0){
			// The holder goes to index 0, ahead of any error object.
			Dataobject parentDObject = new Dataobject();
			RelateddataMapAdapter.addRelatedData(parentDObject, "idsOfNonIndexedData", nonIndexedCollection);
			dataObjectsIA.add(0, parentDObject);
		}

		FoundationUtil.debug(" .. updateReportedAgainst... done", serviceParameters.getStartTime());

		return dataCollection;

	}

  /**
   * updateAffectedItems: Method to invoke REST to update affected items
   * individually
   *
   * @param context
   * @param parameters
   */
  @SuppressWarnings("unchecked")
  public static Datacollection updateAffectedItems(Context context, ServiceParameters parameters) throws Exception {

    // Prefix of ids that are sent to the mapping lookup.
    final String SYMB_3DEXPERIENCE = "i3dx";

    FoundationUtil.debug(" .. updateAffectedItems... ", parameters.getStartTime());

    // Tenant and response mode come from service arguments.
    String paramSourceTenant = (String) parameters.getServiceArgs().get("tenant");
    String paramServiceResponseMode = (String) parameters.getServiceArgs().get("isOdtMode");

    List<Dataobject> dataobjects = parameters.getDatacollection().getDataobjects();

    Datacollection dcToReturn = new Datacollection();
    List<Dataobject> dataobjectsToReturn = dcToReturn.getDataobjects();

    Datacollection dcFor3DSpaceMapping = new Datacollection();

    // The change request is the parent of the first input.
    String PARENT_ID = dataobjects.get(0).getParent().getId();
    IXChangeRequest changeRequest = XChangeRequestFactory.createChangeRequestFactory()
        .retrieveChangeRequestFromDatabase(context, DomainObject.newInstance(context, PARENT_ID));
    // The pointer factory creates affected item builders.
    IXChangeRequestPointerFactory resourcePointerFactory = XChangeRequestFactory
        .createChangeRequestPointerFactory();

    // The first object's update action applies to all.
    UpdateActions updateAction = dataobjects.get(0).getUpdateAction();

    Dataobject dataobject = null;
    ArrayList<Dataobject> errorDataobjects = new ArrayList<Dataobject>();
    Datacollection dcForNonIndexSearch = new Datacollection();
    List<Dataobject> dataobjectsForNonIndexSearch = dcForNonIndexSearch.getDataobjects();

    // Records whether an error object sits at index 0.
    Boolean errorInResourcePointer = false;

    IECMReport report = null;
    // DISCONNECT removes by key; any other action connects.
    if (UpdateActions.DISCONNECT.equals(updateAction)) {
      ArrayList<XSimpleAffectedItemKey> listOfApKeysToBeRemoved = new ArrayList<XSimpleAffectedItemKey>();
      for (Dataobject apDObj : dataobjects) {
        listOfApKeysToBeRemoved.add(new XSimpleAffectedItemKey(apDObj.getId()));
      }
      // All keys are removed in one call.
      report = changeRequest.removeResourcePointer(context, new ArrayList<>(listOfApKeysToBeRemoved));

      if (report.getErrorList().size() > 0) {
        // The error object goes to index 0 and the flag is set.
        dataobjectsToReturn.add(0, ChangeModulariseCode.getErrorMessageDataObject(report));
        errorInResourcePointer = true;
      }

    } else {
      // The set also drops duplicate input ids.
      Set<String> affectedItemsIds = new HashSet<String>();
      List<IXAffectedItemBuilder> apBuilders = new ArrayList<IXAffectedItemBuilder>();
      for (int i = 0; i < dataobjects.size(); i++) {
        Dataobject apDObj = dataobjects.get(i);
        String apKey = apDObj.getId();
        // The type field carries the item's id JSON and is passed on unchanged.
        String apIdJsonString = apDObj.getType();
        String apTenant = apDObj.getService();
        affectedItemsIds.add(apKey);

        IXAffectedItemBuilder apBuilder = resourcePointerFactory.createAffectedItemBuilder();
        apBuilder.addResource(context, apKey, apIdJsonString, apTenant, paramSourceTenant);
        apBuilders.add(apBuilder);
      }

      // All builders are added in one call.
      report = changeRequest.addResourcePointer(context, new ArrayList<>(apBuilders));
      int errorListSize = report.getErrorList().size();
      if (errorListSize > 0) {
        List<IECMError> errorList = report.getErrorList();
        // Failed URIs are neither mapped nor described.
        for (int i = 0; i < errorListSize; i++) {
          IECMError error = errorList.get(i);
          String faultyuri = error.getURI();
          affectedItemsIds.remove(faultyuri);
        }
        dataobjectsToReturn.add(0, ChangeModulariseCode.getErrorMessageDataObject(report));
        errorInResourcePointer = true;
      }

      // Fetch mapping Information
      String[] appIds = null;
      // Collects the surviving ids that start with the prefix.
      ArrayList<String> i3DXAPIID = new ArrayList<String>();
      for (String apId : affectedItemsIds) {
        if (apId.startsWith(SYMB_3DEXPERIENCE)) {
          i3DXAPIID.add(apId);
        }
      }
      // Sized exactly, for the mapping call.
      appIds = i3DXAPIID.toArray(new String[i3DXAPIID.size()]);
      // Mapping runs only when at least one prefixed id exists.
      if (appIds.length > 0) {
        dcFor3DSpaceMapping = ChangeModulariseCode.i3dxMappingInformation(appIds);
      }

      // Fetch details of the affected items that were added
      if (affectedItemsIds.size() > 0) {
        // The predicates choose the fields the fetch returns.
        List resourcePointerWherePredicates = ChangeObjectUtils.getAffectedItemsPredictaes();

        String resourcePointerType = "AffectedItems";
        Map<String, Map<String, Object>> fetchResults = null;

        // Exactly "true" uses the stub; anything else fetches.
        if (!Objects.isNull(paramServiceResponseMode) && paramServiceResponseMode.equals("true")) {
          fetchResults = ChangeModulariseCode.odtModeReturn(affectedItemsIds, "affectedItems");
        } else {
          fetchResults = ChangeObjectUtils.getFetchResult(context, paramSourceTenant, resourcePointerType,
              resourcePointerWherePredicates, affectedItemsIds);
        }

        // HashSet order decides the output order.
        for (String affectedItemId : affectedItemsIds) {

          boolean indexedOrNonIndexed = false;
          dataobject = new Dataobject();
          Map<String, Object> resourceInformation = fetchResults.get(affectedItemId);

          // A missing entry marks the item non-indexed.
          if (Objects.isNull(resourceInformation)) {
            dataobject.setId(affectedItemId);
            indexedOrNonIndexed = true;
          } else {
            dataobject = ChangeModulariseCode.modulariseCodeForInformationFiltering(resourceInformation,
                affectedItemId);
          }
          Datacollection dcForAttachment = new Datacollection();
          List<Dataobject> dataobjectsForAttachment = dcForAttachment.getDataobjects();

          // Every item gets an empty impactAnalysis related collection.
          RelateddataMapAdapter.addRelatedData(dataobject, "impactAnalysis", dcForAttachment);

          // Get the IXAffectedItem object from the ihm object
          IXAffectedItem affectedItem = changeRequest
              .getAffectedItem(context, new XSimpleAffectedItemKey(affectedItemId));
          // sourceType and service come from the item read back by key.
          DataelementMapAdapter.setDataelementValue(dataobject, "sourceType",
              affectedItem.getResourceHandler().getPointedElementType().name());
          dataobject.setService(affectedItem.getResourceHandler().getService());

          if (indexedOrNonIndexed) {
            dataobjectsForNonIndexSearch.add(dataobject);
          } else {
            dataobjectsToReturn.add(dataobject);
          }
        }
      }

    }

    // The holder is built only when non-indexed items exist.
    if (dataobjectsForNonIndexSearch.size() > 0) {
      Dataobject nonIndexedObj = new Dataobject();
      RelateddataMapAdapter.addRelatedData(nonIndexedObj, "non3DSpaceNonIndexedData", dcForNonIndexSearch);

      if (dcFor3DSpaceMapping.getDataobjects().size() > 0) {
        RelateddataMapAdapter.addRelatedData(nonIndexedObj, "mapping", dcFor3DSpaceMapping);
      }
      // The holder goes after the error object when one exists, otherwise first.
      if (errorInResourcePointer) {
        dataobjectsToReturn.add(1, nonIndexedObj);
      } else {
        dataobjectsToReturn.add(0, nonIndexedObj);
      }
    }
    FoundationUtil.debug(" .. updateAffectedItems... done", parameters.getStartTime());
    return dcToReturn;
  }



  /**
   * Moves affected items from one change request to another and returns only errors.
   */
  public static Datacollection moveAffectedItems(Context context, ServiceParameters parameters) throws Exception {
    FoundationUtil.debug(" .. moveAffectedItems... ", parameters.getStartTime());
    // Get request ID
    List<Dataobject> dataobjects = parameters.getDatacollection().getDataobjects();


    // The source is the parent of the first input, which also carries toId and affectedItemIds.
    String PARENT_ID = dataobjects.get(0).getParent().getId();

    Datacollection dcToReturn = new Datacollection();
    List<Dataobject> dataobjectsToReturn = dcToReturn.getDataobjects();

    // A comma in the id means several context objects.
    if (PARENT_ID.contains(",")) {
      throw new FoundationUserException(
          EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
              context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
    }

    FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
    IXChangeRequestServices changeRequestFactory = XChangeRequestFactory
        .createChangeRequestFactory();
    FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());

    // Get the change request ihm object

    IXChangeRequest changeRequest = changeRequestFactory.retrieveChangeRequestFromDatabase(context,
        DomainObject.newInstance(context, PARENT_ID));

    // Get the dataobject which has the affected items info
    Dataobject affectedItemsDataObj = dataobjects.get(0);

    // The ID of the Request to which the affected items are to be moved
    String toId = DataelementMapAdapter.getDataelementValue(affectedItemsDataObj, "toId");

    // AP to be moved
    List<String> ListOfIds = DataelementMapAdapter.getDataelementValues(affectedItemsDataObj, "affectedItemIds");

    // An empty toId is rejected before any move.
    if (StringUtils.isNullOrEmpty(toId)) {
      throw new FoundationUserException(
          EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),
              "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
    }

    // Move only when affected item ids have been passed
    if (!ListOfIds.isEmpty()) {

      Dataobject reqFromObj = null;

      // Create a change request ihm object for the change Request to moved to
      IXChangeRequest changeRequestTo = changeRequestFactory.retrieveChangeRequestFromDatabase(context,
          DomainObject.newInstance(context, toId));

      // Keys are built from the raw ids.
      List<XSimpleAffectedItemKey> listOfApKeysToBeMoved = new ArrayList<XSimpleAffectedItemKey>();
      for (int i = 0; i < ListOfIds.size(); i++) {
        listOfApKeysToBeMoved.add(new XSimpleAffectedItemKey(ListOfIds.get(i)));
      }

      // All keys move in one call.
      IECMReport report = changeRequest.moveResourcePointer(context, changeRequestTo, new ArrayList<>(listOfApKeysToBeMoved));

      // Only errors are reported; a successful move returns an empty collection.
      if (report.getErrorList().size() > 0) {
        dataobjectsToReturn.add(0, ChangeModulariseCode.getErrorMessageDataObject(report));
      }
    }

    FoundationUtil.debug(" .. updateAffectedItems... done", parameters.getStartTime());
    return dcToReturn;
  }


  /**
   * getContextItems: Method to invoke REST to get context items
   * 
   * @param context
   * @param parameters
   */
  public static Datacollections getContextItems(Context context, ServiceParameters parameters) throws Exception {

    FoundationUtil.debug(" .. getContextItems... ", parameters.getStartTime());

    // Reassigned for each input change request.
    Datacollection dataCollectionToReturn = null;
    Datacollection dataCollection = parameters.getDatacollection();
    Datacollections dataCollectionsToReturn = new Datacollections();

    FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
    IChangeRequestServices changeRequestFactory = ChangeRequestFactory.createChangeRequestFactory();
    FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());

    List<Dataobject> changeRequestList = dataCollection.getDataobjects();
    // One collection per input change request, in input order.
    for (Dataobject changeRequestDataObject : changeRequestList) {
      dataCollectionToReturn = new Datacollection();
      List<Dataobject> dataobjectsToReturn = dataCollectionToReturn.getDataobjects();

      String CHANGE_REQUEST_ID = changeRequestDataObject.getId();
      DomainObject domainObject = DomainObject.newInstance(context, CHANGE_REQUEST_ID);

      // Get the change request ihm object
      FoundationUtil.debug(" .. Retrieving change request object... ", parameters.getStartTime());
      IChangeRequest changeRequest = changeRequestFactory.retrieveChangeRequestFromDatabase(context, domainObject);
      FoundationUtil.debug(" .. Retrieving change request object... done", parameters.getStartTime());

      // Get the Context Items as list of ihm objects
      FoundationUtil.debug(" .. Retrieving context items... ", parameters.getStartTime());
      // Only physical ids are collected; print fills the details.
      List<IContextItem> contextItemList = changeRequest.getContextItems(context);
      for (int i = 0; i < contextItemList.size(); i++) {
        IContextItem contextItem = contextItemList.get(i);
        String contextItemId = contextItem.getPhysicalId();
        Dataobject contextItemDataObject = new Dataobject();
        contextItemDataObject.setId(contextItemId);

        dataobjectsToReturn.add(contextItemDataObject);
      }
      FoundationUtil.debug(" .. Retrieving context... done", parameters.getStartTime());

      FoundationUtil.debug(" .. Retrieving context items details... ", parameters.getStartTime());
      // ObjectUtil.print applies the requested selects.
      ObjectUtil.print(context, dataCollectionToReturn, null, parameters.getSelects(), true);
      dataCollectionsToReturn.getDatacollections().add(dataCollectionToReturn);
      FoundationUtil.debug(" .. Retrieving context items details... done", parameters.getStartTime());
    }
    FoundationUtil.debug(" .. getContextItems... done", parameters.getStartTime());
    return dataCollectionsToReturn;
  }


  /**
   * updateContextItems: Method to invoke REST to connect/disconnect context items
   * individually
   *
   * @param context
   * @param parameters
   */
  @SuppressWarnings("unchecked")
  public static Datacollection updateContextItems(Context context, ServiceParameters parameters) throws Exception {

    FoundationUtil.debug(" .. updateContextItems... ", parameters.getStartTime());
    Datacollection dataCollection = parameters.getDatacollection();
    List<Dataobject> dataObjectList = dataCollection.getDataobjects();
    // All entries share the parent of the first entry.
    String PARENT_ID = dataObjectList.get(0).getParent().getId();

    // A comma in the id means several context objects.
    if (PARENT_ID.contains(",")) {
      throw new FoundationUserException(
          EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
              context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
    }

    FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
    IChangeRequestServices changeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
    FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());

    // Get change request ihm object from the datacollection
    DomainObject domainObject = DomainObject.newInstance(context, PARENT_ID);
    FoundationUtil.debug(" .. Retrieving change request object... ", parameters.getStartTime());
    IChangeRequest changeRequest = changeRequestServices.retrieveChangeRequestFromDatabase(context, domainObject);
    FoundationUtil.debug(" .. Retrieving change request object... done", parameters.getStartTime());

    /**
     * Lists containing ids of objects to be connected/disconnected
     */
    List<String> listOfCreateLinks = new ArrayList<String>();
    List<String> listOfDeleteLinks = new ArrayList<String>();

    // Every entry must be CONNECT or DISCONNECT with an id.
    for (Dataobject dataObject : dataObjectList) {
      String dataObjectId = dataObject.getId();
      UpdateActions updateAction = dataObject.getUpdateAction();

      // Duplicate ids collapse; one bad entry rejects the request before any change.
      if (UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(dataObjectId)) {
        if (!listOfCreateLinks.contains(dataObjectId)) {
          listOfCreateLinks.add(dataObjectId);
        }
      } else if (UpdateActions.DISCONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(dataObjectId)) {
        if (!listOfDeleteLinks.contains(dataObjectId)) {
          listOfDeleteLinks.add(dataObjectId);
        }
      } else {
        throw new FoundationUserException(
            EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
      }
    }

    /**
     * Disconnect objects if listOfDeleteLinks List is not empty
     */
    if (!listOfDeleteLinks.isEmpty()) {
      // Disconnections run first, so an id listed under both ends connected.
      FoundationUtil.debug(" .. Disconnecting context item objects... ", parameters.getStartTime());
      changeRequest.removeObjectsFromContextItems(context, listOfDeleteLinks);
      FoundationUtil.debug(" .. Disconnecting context item objects... done", parameters.getStartTime());
    }

    /**
     * Connect objects if listOfCreateLinks list is not empty
     */
    if (!listOfCreateLinks.isEmpty()) {
      FoundationUtil.debug(" .. Connecting context item objects... ", parameters.getStartTime());
      // All ids are connected in one call.
      changeRequest.addObjectsAsContextFromIdentifiers(context, listOfCreateLinks);
      FoundationUtil.debug(" .. Connecting context item objects... done", parameters.getStartTime());

      FoundationUtil.debug(" .. Retrieving details for newly connected context item objects... ",
          parameters.getStartTime());
      // Details of new items are refreshed using the reportedAgainst service name.
      ServiceSave.getUpdatedObjects(context, "ChangeManagementUX.CR.reportedAgainst", parameters);
      FoundationUtil.debug(" .. Retrieving details for newly connected context item objects... done",
          parameters.getStartTime());
    }

    FoundationUtil.debug(" .. updateContextItems... done", parameters.getStartTime());
    // The input collection is returned.
    return dataCollection;
  }


  /**
   * getIssues(): To get the issues connected through the Resolved To relationship
   */
  public static Datacollections getIssues(Context context, ServiceParameters parameters) throws Exception {
    FoundationUtil.debug(" .. getIssues... ", parameters.getStartTime());
    // Schema names are resolved at runtime from symbolic names.
    String RELATIONSHIP_RESOLVEDTO = PropertyUtil.getSchemaName(context,
        "relationship_ResolvedTo");
    String TYPE_ISSUE = PropertyUtil.getSchemaName(context, "type_Issue");

    List<Selectable> selects = parameters.getSelects();

    ExpandData expandData;
    Datacollections datacollections;
    Datacollection datacollection = parameters.getDatacollection();

    FoundationUtil.debug(" .. Retrieving issues... ", parameters.getStartTime());
    // Expands one level over resolved-to in the to direction, keeping issue types only.
    expandData = new ExpandData();
    expandData.setRelationshipPattern(RELATIONSHIP_RESOLVEDTO);
    expandData.setTypePattern(TYPE_ISSUE);
    // A recurse level of 1 returns direct neighbours only.
    expandData.setRecurseToLevel(BigDecimal.valueOf(1));
    expandData.setGetTo(true);
    expandData.setGetFrom(false);
    // One collection per input object.
    datacollections = ObjectUtil.expand(context, datacollection, expandData, selects);
    FoundationUtil.debug(" .. Retrieving issues... done", parameters.getStartTime());
    FoundationUtil.debug(" .. getIssues... done", parameters.getStartTime());
    return datacollections;
  }


  /**
   * getAttachment(): To get the reference documents of the objects passed
   */
  public static Datacollections getAttachment(Context context, ServiceParameters parameters) throws Exception {

    FoundationUtil.debug(" .. getAttachment... ", parameters.getStartTime());
    Datacollections dataCollections = new Datacollections();

    List<Dataobject> dataObjects = null;
    Datacollection dataCollectionPassed = parameters.getDatacollection();
    List<Selectable> selects = parameters.getSelects();
    String ID = null;
    Datacollection docDataCollection = null;

    // Resolved once and reused for every input.
    String RELATIONSHIP_ReferenceDocument = PropertyUtil.getSchemaName(context,
        "relationship_ReferenceDocument");

    // One collection per input, in order.
    for (Dataobject dataobject : dataCollectionPassed.getDataobjects()) {
      ID = dataobject.getId();
      docDataCollection = new Datacollection();
      dataObjects = docDataCollection.getDataobjects();

      FoundationUtil.debug(" .. Retrieving attachment... ", parameters.getStartTime());
      // A null id gives an empty collection.
      if (ID != null)
        dataObjects.addAll(
            Document.getRelatedDocuments(context, ID, RELATIONSHIP_ReferenceDocument, "from", selects)
                .getDataobjects());
      FoundationUtil.debug(" .. Retrieving attachment... done", parameters.getStartTime());
      dataCollections.getDatacollections().add(docDataCollection);

    }
    FoundationUtil.debug(" .. getAttachment... done", parameters.getStartTime());
    return dataCollections;
  }


//Impact Analysis
//============================================================================================================

	//---------------------------------------------------------------------------
	// Update assignee ChangeRequest.Connect Contributors
	//---------------------------------------------------------------------------
	public static Datacollection updateImpactAnalysisContributors(Context context, ServiceParameters serviceparameters) throws Exception {
		
		FoundationUtil.debug(" .. updateImpactAnalysisContributors... ", serviceparameters.getStartTime());
		
		Datacollection dcIN = serviceparameters.getDatacollection();
		
		List<Dataobject> dos = dcIN.getDataobjects();
		// The analysis is the parent of the first input, the change request its grandparent.
		Dataobject contextDO = dos.get(0).getParent();
		
		String strChangeAnalysisID = contextDO.getId();
		String strChangeRequestID = contextDO.getParent().getId();
		
		// A comma in either id is rejected.
		if(strChangeRequestID.contains(",") || strChangeAnalysisID.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		
		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceparameters.getStartTime());				
		IChangeRequestServices changeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceparameters.getStartTime());
		
		DomainObject changeRequestObject = DomainObject.newInstance(context, strChangeRequestID);
		FoundationUtil.debug(" .. Retrieving change request object... ", serviceparameters.getStartTime());				
		IChangeRequest iChangeRequest = changeRequestServices.retrieveChangeRequestFromDatabase(context, changeRequestObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceparameters.getStartTime());
		
		//Find the change analysis connected to the change request
		IChangeAnalysis iChangeAnalysis = null;

		FoundationUtil.debug(" .. Retrieving change analysis object... ", serviceparameters.getStartTime());										
		// An analysis not connected to that change request is rejected.
		List<IChangeAnalysis> connectedChangeAnalysis = iChangeRequest.getConnectedChangeAnalysises(context);
		for(int i=0; i< connectedChangeAnalysis.size(); i++){
			IChangeAnalysis next = connectedChangeAnalysis.get(i);
			if(strChangeAnalysisID.equals(next.getPhysicalId())){
				iChangeAnalysis = next;
				break;
			}
		}

		// No match means bad input.
		if(iChangeAnalysis == null){
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
		}		
		FoundationUtil.debug(" .. Retrieving change analysis object... done", serviceparameters.getStartTime());
							
		List<String> assigneesToBeConnected = new ArrayList<String>();
		List<String> assigneesToBeDisconnected = new ArrayList<String>();
		
		//iterating the contributors
		for(Dataobject dataObject:dos){						
			// Contributors are matched by name.
			String assigneeID = dataObject.getId();
    		String assigneeName = DataelementMapAdapter.getDataelementValue(dataObject, "name");
    		UpdateActions updateAction = dataObject.getUpdateAction();
    		
    		// A connect without a name, or any other action, rejects the request.
    		if(UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(assigneeName)){
    			if(!assigneesToBeConnected.contains(assigneeName)){
    				assigneesToBeConnected.add(assigneeName);
    			}
    			
    			//if physicalid not set already , the assignee is a new connection
    			if(ChangeUtil.isNullOrEmpty(assigneeID)){
    				String assigneeIDNew = PersonUtil.getPersonObjectPhysicalID(context, assigneeName);
    				dataObject.setId(assigneeIDNew);
    			}
    			
    		}else if(UpdateActions.DISCONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(assigneeName)){
    			if(!assigneesToBeDisconnected.contains(assigneeName)){
    				assigneesToBeDisconnected.add(assigneeName);
    			}
    		}else{
    			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
    		}		
		}
		
		//Code for both 'CONNECT' and 'DISCONNECT'
		
		//disconnect assignees
		if(!assigneesToBeDisconnected.isEmpty()){
			FoundationUtil.debug(" .. Disconnecting contributors... ", serviceparameters.getStartTime());							
			// Removals run before additions.
			for(int i=0; i < assigneesToBeDisconnected.size(); i++){
				iChangeAnalysis.removeAssignee(context, assigneesToBeDisconnected.get(i));
			}
			FoundationUtil.debug(" .. Disconnecting contributors... done", serviceparameters.getStartTime());										
		}
		
		// Additions run one call per name.
		if(!assigneesToBeConnected.isEmpty()){					
			FoundationUtil.debug(" .. Connecting contributors... ", serviceparameters.getStartTime());							
			for(int i=0; i< assigneesToBeConnected.size(); i++){					
				iChangeAnalysis.addAssignee(context, assigneesToBeConnected.get(i));							
			}				
			FoundationUtil.debug(" .. Connecting contributors... done", serviceparameters.getStartTime());					
					
			//---------------------------------------------------------------------------
			// Retrieve the connected contributors
			//---------------------------------------------------------------------------	        
			FoundationUtil.debug(" .. Retrieving details for newly connected contributors... ", serviceparameters.getStartTime());										
			// The contributors service refreshes the details.
			ServiceSave.getUpdatedObjects(context, "ChangeManagementUX.IA.contributors",serviceparameters);
			FoundationUtil.debug(" .. Retrieving details for newly connected contributors... done", serviceparameters.getStartTime());
		}
		
		FoundationUtil.debug(" .. updateImpactAnalysisContributors... done", serviceparameters.getStartTime());
		// The input is returned, with ids filled in above.
		return dcIN;
	}


	//---------------------------------------------------------------------------
	// Update ImpactBasis addObjectsAsImpactBasisFromIdentifiers/removeObjectsFromImpactBasis
	//---------------------------------------------------------------------------
	public static Datacollection updateIAImpactBasis(Context context, ServiceParameters serviceparameters) throws Exception {

		FoundationUtil.debug(" .. updateIAImpactBasis... ", serviceparameters.getStartTime());
		Datacollection dcIN = serviceparameters.getDatacollection();
		List<Dataobject> dos = dcIN.getDataobjects();
		// The analysis is the parent of the first input, the change request its grandparent.
		Dataobject contextDO = dos.get(0).getParent();
		
		String strChangeAnalysisID = contextDO.getId();
		String strChangeRequestID = contextDO.getParent().getId();
		
		// A comma in either id is rejected.
		if(strChangeRequestID.contains(",") || strChangeAnalysisID.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		
		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceparameters.getStartTime());				
		IChangeRequestServices changeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceparameters.getStartTime());
		
		DomainObject changeRequestObject = DomainObject.newInstance(context, strChangeRequestID);
		FoundationUtil.debug(" .. Retrieving change request object... ", serviceparameters.getStartTime());				
		IChangeRequest iChangeRequest = changeRequestServices.retrieveChangeRequestFromDatabase(context, changeRequestObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceparameters.getStartTime());
		
		//Find the change analysis connected to the change request
		IChangeAnalysis iChangeAnalysis = null;

		FoundationUtil.debug(" .. Retrieving change analysis object... ", serviceparameters.getStartTime());										
		// Only analyses connected to the change request are searched.
		List<IChangeAnalysis> connectedChangeAnalysis = iChangeRequest.getConnectedChangeAnalysises(context);
		for(int i=0; i< connectedChangeAnalysis.size(); i++){
			IChangeAnalysis next = connectedChangeAnalysis.get(i);
			if(strChangeAnalysisID.equals(next.getPhysicalId())){
				iChangeAnalysis = next;
				break;
			}
		}

		// No match means bad input.
		if(iChangeAnalysis == null){
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
		}		
		FoundationUtil.debug(" .. Retrieving change analysis object... done", serviceparameters.getStartTime());
				
		List<String> objectsToBeConnectedToImpactBasis = new ArrayList<String>();
		List<String> objectsToBeDisonnectedFromImpactBasis = new ArrayList<String>();
		
		//iterating the impact basis elements
		for(Dataobject dataObject:dos){						
			// Impact basis entries are matched by id.
			String objectId = dataObject.getId();
    		UpdateActions updateAction = dataObject.getUpdateAction();
    		
    		// An empty id or other action rejects the request.
    		if(UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(objectId)){
    			if(!objectsToBeConnectedToImpactBasis.contains(objectId)){
    				objectsToBeConnectedToImpactBasis.add(objectId);
    			}    			
    		}else if(UpdateActions.DISCONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(objectId)){
    			if(!objectsToBeDisonnectedFromImpactBasis.contains(objectId)){
    				objectsToBeDisonnectedFromImpactBasis.add(objectId);
    			}
    		}else{
    			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
    		}		
		}
		
		//Code for both 'CONNECT' and 'DISCONNECT'
		
		//disconnect impact basis elements
		if(!objectsToBeDisonnectedFromImpactBasis.isEmpty()){
			FoundationUtil.debug(" .. Disconnecting impact basis... ", serviceparameters.getStartTime());																			
			// Removals run first, in one call.
			iChangeAnalysis.removeObjectsFromImpactBasis(context, objectsToBeDisonnectedFromImpactBasis);			
			FoundationUtil.debug(" .. Disconnecting impact basis... done", serviceparameters.getStartTime());										
		}
		
		//connect impact basis elements
		if(!objectsToBeConnectedToImpactBasis.isEmpty()){					
			FoundationUtil.debug(" .. Connecting impact basis... ", serviceparameters.getStartTime());							
			// Additions run in one call.
			iChangeAnalysis.addObjectsAsImpactBasisFromIdentifiers(context, objectsToBeConnectedToImpactBasis);
			FoundationUtil.debug(" .. Connecting impact basis... done", serviceparameters.getStartTime());					
			
			
			FoundationUtil.debug(" .. Retrieving details for newly connected impact basis... ", serviceparameters.getStartTime());										
			// The impactBasis service refreshes the details.
			ServiceSave.getUpdatedObjects(context, "ChangeManagementUX.IA.impactBasis",serviceparameters);			
			FoundationUtil.debug(" .. Retrieving details for newly connected impact basis... done", serviceparameters.getStartTime());
		}
		
		FoundationUtil.debug(" .. updateIAImpactBasis... done", serviceparameters.getStartTime());
		// The input collection is returned.
		return dcIN;
	}

	
	//---------------------------------------------------------------------------
	// Update Impacted Items addObjectsAsImpactedItemFromIdentifiers/removeObjectsFromImpactedItems
	//---------------------------------------------------------------------------
	public static Datacollection updateIAImpactedItems(Context context, ServiceParameters serviceparameters) throws Exception {

		FoundationUtil.debug(" .. updateIAImpactedItems... ", serviceparameters.getStartTime());
		Datacollection dcIN = serviceparameters.getDatacollection();
		List<Dataobject> dos = dcIN.getDataobjects();
		// The analysis is the parent of the first input, the change request its grandparent.
		Dataobject contextDO = dos.get(0).getParent();
		
		String strChangeAnalysisID = contextDO.getId();
		String strChangeRequestID = contextDO.getParent().getId();
		
		if(strChangeRequestID.contains(",") || strChangeAnalysisID.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		
		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceparameters.getStartTime());				
		IChangeRequestServices changeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceparameters.getStartTime());
		
		DomainObject changeRequestObject = DomainObject.newInstance(context, strChangeRequestID);
		FoundationUtil.debug(" .. Retrieving change request object... ", serviceparameters.getStartTime());				
		IChangeRequest iChangeRequest = changeRequestServices.retrieveChangeRequestFromDatabase(context, changeRequestObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceparameters.getStartTime());
		
		//Find the change analysis connected to the change request
		IChangeAnalysis iChangeAnalysis = null;

		FoundationUtil.debug(" .. Retrieving change analysis object... ", serviceparameters.getStartTime());										
		// Only analyses connected to the change request are searched.
		List<IChangeAnalysis> connectedChangeAnalysis = iChangeRequest.getConnectedChangeAnalysises(context);
		for(int i=0; i< connectedChangeAnalysis.size(); i++){
			IChangeAnalysis next = connectedChangeAnalysis.get(i);
			if(strChangeAnalysisID.equals(next.getPhysicalId())){
				iChangeAnalysis = next;
				break;
			}
		}

		if(iChangeAnalysis == null){
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
		}		
		FoundationUtil.debug(" .. Retrieving change analysis object... done", serviceparameters.getStartTime());
				
		List<String> objectsToBeConnectedToImpactedItems = new ArrayList<String>();
		List<String> objectsToBeDisonnectedFromImpactedItems = new ArrayList<String>();
		
		//iterating the impacted items
		for(Dataobject dataObject:dos){						
			// Impacted items are matched by id.
			String objectId = dataObject.getId();
    		UpdateActions updateAction = dataObject.getUpdateAction();
    		
    		// An empty id or other action rejects the request.
    		if(UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(objectId)){
    			if(!objectsToBeConnectedToImpactedItems.contains(objectId)){
    				objectsToBeConnectedToImpactedItems.add(objectId);
    			}    			
    		}else if(UpdateActions.DISCONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(objectId)){
    			if(!objectsToBeDisonnectedFromImpactedItems.contains(objectId)){
    				objectsToBeDisonnectedFromImpactedItems.add(objectId);
    			}
    		}else{
    			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
    		}		
		}
		
		//Code for both 'CONNECT' and 'DISCONNECT'
		
		//disconnect impacted items
		if(!objectsToBeDisonnectedFromImpactedItems.isEmpty()){
			FoundationUtil.debug(" .. Disconnecting impacted items... ", serviceparameters.getStartTime());																			
			// Removals run first, in one call.
			iChangeAnalysis.removeObjectsFromImpactedItems(context, objectsToBeDisonnectedFromImpactedItems);			
			FoundationUtil.debug(" .. Disconnecting impacted items... done", serviceparameters.getStartTime());										
		}
		
		//connect impacted items
		if(!objectsToBeConnectedToImpactedItems.isEmpty()){					
			FoundationUtil.debug(" .. Connecting impacted items... ", serviceparameters.getStartTime());							
			// Additions run in one call.
			iChangeAnalysis.addObjectsAsImpactedItemFromIdentifiers(context, objectsToBeConnectedToImpactedItems);
			FoundationUtil.debug(" .. Connecting impacted items... done", serviceparameters.getStartTime());					
			
			
			FoundationUtil.debug(" .. Retrieving details for newly connected impacted items... ", serviceparameters.getStartTime());										
			// Details of newly connected impacted items are read with the impacted items service
			// name; a change here changes which data the caller gets back.
			ServiceSave.getUpdatedObjects(context, "ChangeManagementUX.IA.impactedItems",serviceparameters);			
			FoundationUtil.debug(" .. Retrieving details for newly connected impacted items... done", serviceparameters.getStartTime());
		}
		
		FoundationUtil.debug(" .. updateIAImpactedItems... done", serviceparameters.getStartTime());
		// The input collection is returned.
		return dcIN;
	}

	
	//---------------------------------------------------------------------------
	// Cancel Change Analysis
	//---------------------------------------------------------------------------
	public static Datacollection cancelChangeAnalysis(Context context, ServiceParameters serviceparameters) throws Exception {
		
		FoundationUtil.debug(" .. cancelChangeAnalysis... ", serviceparameters.getStartTime());
		Datacollection dcIN = serviceparameters.getDatacollection();		
		List <Dataobject> dos = dcIN.getDataobjects();
		
		// An empty request is rejected before any work.
		if(dos.isEmpty()) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
		}
		
		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceparameters.getStartTime());				
		IChangeRequestServices changeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceparameters.getStartTime());
		
		//DO Object to hold IA physical Id's
        List<Dataobject> dataObjects = new ArrayList<Dataobject>();
				
		// Each analysis is cancelled in input order.
		for(int i=0; i< dos.size(); i++){
           	
			String caId = dos.get(i).getId();
			// A missing reason passes null to cancel.
			String reason = (String)dos.get(i).getDataelements().get("reason");
			
			DomainObject iaDomObj = DomainObject.newInstance(context,caId);	                
			// Analyses are loaded directly by id.
			IChangeAnalysis iChangeAnalysis = changeRequestServices.retrieveChangeAnalysisFromDatabase(context, iaDomObj);
			// Each analysis is cancelled in its own call.
			iChangeAnalysis.cancel(context,reason);
				
			// The physical id is read back after cancelling.
			String changeAnalysisUIId = iChangeAnalysis.getPhysicalId();
	           
			Dataobject attributeDataElementsDO = new Dataobject();
			attributeDataElementsDO.setId(changeAnalysisUIId);	            
			dataObjects.add(attributeDataElementsDO);
					
		}
		
		FoundationUtil.debug(" .. Retrieving impact analysis items... ", serviceparameters.getStartTime());										
		Servicedata sdIN = new Servicedata();
		sdIN.getData().addAll(dataObjects);
			
		// The analyses are re-read through the AI.impactAnalysis service.
		ServiceParameters sp2 = new ServiceParameters();
		sp2.setServiceName("ChangeManagementUX.AI.impactAnalysis");
		// That service's output forms the response.
		Servicedata sdOut = ServiceBase.getData(context, sdIN, sp2, sp2.getStartTime());
	
		Datacollection updatedDataCollection = new Datacollection();		
	    updatedDataCollection.getDataobjects().addAll(sdOut.getData());
	    
		FoundationUtil.debug(" .. Retrieving impact analysis items... done", serviceparameters.getStartTime());
		FoundationUtil.debug(" .. cancelChangeAnalysis... done", serviceparameters.getStartTime());
		
	    // One object per cancelled analysis.
	    return updatedDataCollection;
	}


	/**
	 * Duplicate Impact Analysis with input parameter CO Object and IA Object
	 * 
	 */

	public static Datacollection duplicateChangeAnalysis(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. duplicateChangeAnalysis... ",serviceParameters.getStartTime());
		Datacollection input_dc = serviceParameters.getDatacollection();
		List<Dataobject> doList = input_dc.getDataobjects();

		// The first input is the analysis to copy.
		String doChangeAnalysisId = doList.get(0).getId();
		System.out.println("doChangeAnalysisID::" + doChangeAnalysisId);
		DomainObject imapctAnalysisDO = DomainObject.newInstance(context, doChangeAnalysisId);

		// Its parent is the change request set on the clone.
		Dataobject doCR = doList.get(0).getParent();
		String doChangeRequestId = doCR.getId();
		System.out.println("doChangeRequestID::" + doChangeRequestId);
		DomainObject changeRequestDO = DomainObject.newInstance(context, doChangeRequestId);

		// create change request data collection object
		Datacollection dcl = new Datacollection();
		List<Dataobject> result_dataobject = dcl.getDataobjects();

		FoundationUtil.debug(" .. Creating change request factory instance... ",serviceParameters.getStartTime());
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		IChangeRequest IChangeRepuest = factory.retrieveChangeRequestFromDatabase(context, changeRequestDO);
		FoundationUtil.debug(" .. Retrieving change request object... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving impact analysis object... ",serviceParameters.getStartTime());
		IChangeAnalysis iImpactAnalysis = factory.retrieveChangeAnalysisFromDatabase(context, imapctAnalysisDO);
		FoundationUtil.debug(" .. Retrieving impac analysis object... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .creating cloneparameter object... ",serviceParameters.getStartTime());
		// The clone keeps impact basis and members.
		IChangeAnalysisCloneParameters analysisCloneParameters =  factory.createChangeAnalysisCloneParameters();
		analysisCloneParameters.setChangeRequest(IChangeRepuest);
		analysisCloneParameters.setCopyImpactBasis(Boolean.TRUE);
		analysisCloneParameters.setCopyMembers(Boolean.TRUE);

		// clone returns the new analysis.
		IChangeAnalysis iCloneChangeAnalysis = iImpactAnalysis.clone(context, analysisCloneParameters);
		BusinessObject clonedChangeAnalysis = iCloneChangeAnalysis.getBusinessObject();
		// The response holds only the new object id.
		String cloneDuplicateImapctAnalysisID = clonedChangeAnalysis.getObjectId();
		Dataobject dclObject = new Dataobject();

		dclObject.setId(cloneDuplicateImapctAnalysisID);
		result_dataobject.add(dclObject);
		return dcl;
	}


	/**
	 * Duplicate change request with input parameter CO Object ID
	 * 
	 */

	public static Datacollection duplicateChangeRequest(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. duplicateChangeRequest... ",serviceParameters.getStartTime());
		Datacollection input_dc = serviceParameters.getDatacollection();
		Datacollection dcl = new Datacollection();
		List<Dataobject> result_dataobject = dcl.getDataobjects();

		List<Dataobject> doList = input_dc.getDataobjects();

		// The first input is the change request to copy.
		String doChangeRequestId = doList.get(0).getId();
		DomainObject changeRequestDO = DomainObject.newInstance(context, doChangeRequestId);

		FoundationUtil.debug(" .. Creating change request factory instance... ",serviceParameters.getStartTime());
		IXChangeRequestServices factory = XChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		IXChangeRequest iChangeRequest = factory.retrieveChangeRequestFromDatabase(context, changeRequestDO);

		FoundationUtil.debug(" .creating cloneparameter object... ",serviceParameters.getStartTime());
		// Analyses are copied with their members.
		IXChangeRequestCloneParameters changeRequestCloneParameters = factory.createChangeRequestCloneParameters();
		IXChangeAnalysisCloneParameters analysisCloneParameters = factory.createChangeAnalysisCloneParameters();
		analysisCloneParameters.setCopyMembers(Boolean.TRUE);

		// Members and applicability are copied; attachments are not.
		changeRequestCloneParameters.setCopyMembers(Boolean.TRUE);
		changeRequestCloneParameters.setCopyAttachments(Boolean.FALSE);
		changeRequestCloneParameters.setCopyApplicability(Boolean.TRUE);
		changeRequestCloneParameters.setCopyChangeAnalysis(analysisCloneParameters);

		// The report collects warnings during cloning.
		IECMReport iECMReport = ECMReportFactory.CreateECMReport();
		IXChangeRequest iChangeRequestClone = iChangeRequest.clone(context, iECMReport, changeRequestCloneParameters);
		Dataobject dclObject = new Dataobject();
		// Warnings become a message object.
		int sizeOfDuplicateCOError = iECMReport.getWarningList().size();
		if (sizeOfDuplicateCOError > 0) {
			dclObject = ChangeModulariseCode.getNewWarningMessageDataObject(iECMReport);
			result_dataobject.add(dclObject);
		}
		//get new selected data to setDataObjectID
		BusinessObject clonedChangeRequest = iChangeRequestClone.getBusinessObject();
		// The new id and name come from the clone's business object.
		String cloneDuplicateChangeRequestID = clonedChangeRequest.getObjectId();
		String cloneDuplicateChangeRequestName = clonedChangeRequest.getName(context);
		// Without warnings, a fresh object carries id and name.
		dclObject.setId(cloneDuplicateChangeRequestID);
		DataelementMapAdapter.setDataelementValue(dclObject, "name", cloneDuplicateChangeRequestName);
		result_dataobject.add(dclObject);
		return dcl;
	}


	/**
	 * get the list of IA (OBJ_ID, OBJ_Name, OBJ_Type, Title) from parent CR
	 * 
	 * 
	 */

	public static Datacollection listOfIAFromParent(Context context, ServiceParameters serviceParameters)
			throws Exception {
		Datacollection input_dc = serviceParameters.getDatacollection();
		List<Dataobject> doList = input_dc.getDataobjects();

		// The given change request is the parent of the first input.
		Dataobject doCR = doList.get(0).getParent();
		String doChangeRequestId = doCR.getId();
		DomainObject dmoChange = DomainObject.newInstance(context, doChangeRequestId);

		FoundationUtil.debug(" .. Creating change request factory instance... ",serviceParameters.getStartTime());
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		IChangeRequest IChngReq = factory.retrieveChangeRequestFromDatabase(context, dmoChange);
		FoundationUtil.debug(" .. Retrieving change request object... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		// Analyses come from this request's parent.
		String changePackageCreatedAgainst = IChngReq.getParentChangeRequestId(context);
		DomainObject dmoParent = DomainObject.newInstance(context, changePackageCreatedAgainst);

		IChangeRequest iParentChangeRequest = factory.retrieveChangeRequestFromDatabase(context, dmoParent);
		FoundationUtil.debug(" .. Retrieving change request object... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving impact analysis items... ",serviceParameters.getStartTime());

		// Connected analyses of the parent are listed.
		List<IChangeAnalysis> changeAnalysisList = iParentChangeRequest.getConnectedChangeAnalysises(context);

		Datacollection dcl = new Datacollection();
		List<Dataobject> result_dataobject = dcl.getDataobjects();
		Datacollection resultOfAnalysisCollection = new Datacollection();
		List<Dataobject> result_IAOfAnalysisDataobject = resultOfAnalysisCollection.getDataobjects();

		Dataobject doIAlist = new Dataobject();
		int sizeOfIA = changeAnalysisList.size();
		// One row per analysis, in list order.
		for (int i = 0; i < sizeOfIA; i++) {
			IChangeAnalysis changeAnalysis = (IChangeAnalysis) changeAnalysisList.get(i);
			AttributeList attrlist = changeAnalysis.getAttributes(context);
			AttributeItr attrItr = new AttributeItr(attrlist);
			String attr_name = "";
			String attr_value = "";
			// The scan stops at the Title attribute.
			while (attrItr.next()) {
				Attribute attr = (Attribute) attrItr.obj();
				attr_name = attr.getName().trim();
				attr_value = attr.getValue().trim();
				if (attr_name.equals("Title"))
					break;
			}
			// Id, Name and Type are written on each row.
			Dataobject doIA = new Dataobject();
			DataelementMapAdapter.setDataelementValue(doIA, "Id", changeAnalysis.getPhysicalId());
			DataelementMapAdapter.setDataelementValue(doIA, "Name", changeAnalysis.getName());
			DataelementMapAdapter.setDataelementValue(doIA, "Type", changeAnalysis.getType());
			DataelementMapAdapter.setDataelementValue(doIA, attr_name, attr_value);

			result_IAOfAnalysisDataobject.add(doIA);

		}
		// All rows hang off one holder object.
		RelateddataMapAdapter.addRelatedData(doIAlist, "Details_Of_IA_List_From_Parent", resultOfAnalysisCollection);
		result_dataobject.add(doIAlist);
		return dcl;
	}


	/**
	 * Dispatch IA from Parent CR to Child CR
	 * 
	 * 
	 */

	public static Datacollection dispatchImpactAnalysisFromParentCR(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. Dispatch Impact Analysis From Parent CR... ",serviceParameters.getStartTime());
		Datacollection input_dc = serviceParameters.getDatacollection();
		List<Dataobject> doList = input_dc.getDataobjects();

		// The change request is the parent of the first input.
		Dataobject doCR = serviceParameters.getDatacollection().getDataobjects().get(0).getParent();
		String doChangeRequestId = doCR.getId();
		System.out.println("doChangeRequestID::" + doChangeRequestId);
		DomainObject dmoChange = DomainObject.newInstance(context, doChangeRequestId);

		FoundationUtil.debug(" .. Creating change request factory instance... ",serviceParameters.getStartTime());
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		IChangeRequest IChngReq = factory.retrieveChangeRequestFromDatabase(context, dmoChange);
		FoundationUtil.debug(" .. Retrieving change request object... done",serviceParameters.getStartTime());

		List<String> listImpactAnalysisIds = new ArrayList<String>();
		int sizeOfIA = doList.size();
		// Every id must be non-empty before dispatch.
		for (int i = 0; i < sizeOfIA; i++) {
			String impactAnalysisId = doList.get(i).getId();
			if (ChangeUtil.isNullOrEmpty(impactAnalysisId))
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource", context.getLocale(),
						"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			listImpactAnalysisIds.add(impactAnalysisId);
		}

		// All ids are dispatched in one call.
		IChngReq.dispatchImpactAnalysisFromParentChangeRequest(context, listImpactAnalysisIds);

		Datacollection dcl = new Datacollection();
		List<Dataobject> result_dataobject = dcl.getDataobjects();

		// One Success object per id, carrying no id.
		int sizeOfIDS = listImpactAnalysisIds.size();
		for (int i = 0; i < sizeOfIDS; i++) {
			Dataobject resultDataobject = new Dataobject();
			DataelementMapAdapter.setDataelementValue(resultDataobject, "Dispatch", "Success");
			result_dataobject.add(resultDataobject);
		}
		return dcl;
	}


	/**
	 * Dispatch IA from Parent CR to Child CR
	 * 
	 * 
	 */

	public static Datacollection dispatchImpactAnalysisToChildCR(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. Dispatch Impact Analysis To Child CR ",serviceParameters.getStartTime());
		Datacollection dclInput = serviceParameters.getDatacollection();
		List<Dataobject> doList = serviceParameters.getDatacollection().getDataobjects();

		Datacollection result_dc = new Datacollection();

		// The change request is the parent of the first input.
		Dataobject doCR = doList.get(0).getParent();
		String doChangeRequestId = doCR.getId();
		System.out.println("doChangeRequestID::" + doChangeRequestId);

		DomainObject dmoChange = DomainObject.newInstance(context, doChangeRequestId);

		FoundationUtil.debug(" .. Creating change request factory instance... ",serviceParameters.getStartTime());
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		IChangeRequest IChngReq = factory.retrieveChangeRequestFromDatabase(context, dmoChange);
		FoundationUtil.debug(" .. Retrieving change request object... done",serviceParameters.getStartTime());

		// The first input carries both id lists.
		Dataobject getDataobject = dclInput.getDataobjects().get(0);
		// "id" lists child change requests; "impactAnalysisIds" lists analyses.
		List<String> listObjectDataElementValue = DataelementMapAdapter.getDataelementValues(getDataobject, "id");
		List<String> listObjectDataElementValueIA = DataelementMapAdapter.getDataelementValues(getDataobject,
				"impactAnalysisIds");

		String listChangeRequestId = "";

		// The same analyses are dispatched to each child in turn.
		for (int i = 0; i < listObjectDataElementValue.size(); i++) {
			listChangeRequestId = (String) listObjectDataElementValue.get(i);
			DomainObject dmoChildCR = DomainObject.newInstance(context, listChangeRequestId);
			IChangeRequest iChildCR = factory.retrieveChangeRequestFromDatabase(context, dmoChildCR);
			IChngReq.dispatchImpactAnalysisToChildChangeRequest(context, listObjectDataElementValueIA, iChildCR);
		}

		List<Dataobject> result_dataobject = result_dc.getDataobjects();
		// A single Success object is returned.
		Dataobject resultDataobject = new Dataobject();

		DataelementMapAdapter.setDataelementValue(resultDataobject, "Dispatch", "Success");
		result_dataobject.add(resultDataobject);

		return result_dc;
	}


	/**
	 * This is business layer for refineChangeAnalysis Service
	 * 
	 * @param context
	 * @param serviceParameters
	 * @return Datacollection
	 * @throws Exception
	 */
	public static Datacollection refineChangeAnalysis(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. refineChangeAnalysis... ",serviceParameters.getStartTime());
		Datacollection input_dc = serviceParameters.getDatacollection();
		List<Dataobject> doList = input_dc.getDataobjects();

		String doChangeAnalysisId = doList.get(0).getId();
		System.out.println("doChangeAnalysisID::" + doChangeAnalysisId);
		DomainObject imapctAnalysisDO = DomainObject.newInstance(context, doChangeAnalysisId);
		// The change request is the parent of the first input.
		Dataobject doCR = doList.get(0).getParent();
		String doChangeRequestId = doCR.getId();
		System.out.println("doChangeRequestID::" + doChangeRequestId);
		DomainObject changeRequestDO = DomainObject.newInstance(context, doChangeRequestId);
		// create change request data collection object
		Datacollection dcl = new Datacollection();
		List<Dataobject> result_dataobject = dcl.getDataobjects();

		FoundationUtil.debug(" .. Creating change request factory instance... ",serviceParameters.getStartTime());
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		IChangeRequest IChangeRepuest = factory.retrieveChangeRequestFromDatabase(context, changeRequestDO);
		FoundationUtil.debug(" .. Retrieving change request object... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving impact analysis object... ",serviceParameters.getStartTime());
		factory.retrieveChangeAnalysisFromDatabase(context, imapctAnalysisDO);
		FoundationUtil.debug(" .. Retrieving impac analysis object... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .creating cloneparameter object... ",serviceParameters.getStartTime());
		// Refinement takes a one-element id list.
		List<String> listImpactAnalysisIds = new ArrayList<String>();
		listImpactAnalysisIds.add(doChangeAnalysisId);
		// The change request performs the refinement.
		IChangeRepuest.refineChangeAnalysises(context, listImpactAnalysisIds);

		// The response is one empty Dataobject.
		Dataobject dclObject = new Dataobject();

		result_dataobject.add(dclObject);

		return dcl;

	}


	/**
	 * This Service is used to Set comments(Reason for change) for all the affected
	 * item present in CO.
	 * 
	 * @param context
	 * @param serviceParameters
	 * @return Datacollection
	 * @throws Exception
	 */
	public static Datacollection setWhyForAffectedItems(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. setWhyForAffectedItems... ", serviceParameters.getStartTime());
		Datacollection input_dc = serviceParameters.getDatacollection();

		List<Dataobject> doList = input_dc.getDataobjects();
		// The change request is the parent of the first input.
		String changeRequestId = doList.get(0).getParent().getId();
		if (changeRequestId.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}

		DomainObject changeRequestDO = DomainObject.newInstance(context, changeRequestId);

		// The X factory gives access to affected items.
		IXChangeRequestServices factory = XChangeRequestFactory.createChangeRequestFactory();

		IXChangeRequest iChangeRequest = factory.retrieveChangeRequestFromDatabase(context, changeRequestDO);
		Map<IXAffectedItem, String> modifyReasonMap = new HashMap<IXAffectedItem, String>();
		// Each input id is looked up as an affected item.
		for (Dataobject dataObjectResult : doList) {
			String affectedItemId = dataObjectResult.getId();
			IXAffectedItem affectedItem = iChangeRequest
					.getAffectedItem(context, new XSimpleAffectedItemKey(affectedItemId));
			// The reason comes from reasonForChange.
			Map mapData = dataObjectResult.getDataelements();
			String reasonforChange = (String) mapData.get("reasonForChange");
			// Ids with no affected item are dropped.
			if (affectedItem != null)
				modifyReasonMap.put(affectedItem, reasonforChange);
		}
		// All reasons are written in one call.
		iChangeRequest.modifyAffectedItemsWhy(context, new HashMap<>(modifyReasonMap));
		FoundationUtil.debug(" .. setWhyForAffectedItems... done", serviceParameters.getStartTime());
		// The input collection is returned.
		return input_dc;
	}
}
