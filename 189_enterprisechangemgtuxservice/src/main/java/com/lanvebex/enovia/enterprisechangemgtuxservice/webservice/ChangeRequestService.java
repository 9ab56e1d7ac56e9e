package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;

import com.lanvebex.enovia.changeorder.factory.ChangeOrderFactory;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices.ChangeIdCardENUM;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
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

public class ChangeRequestService implements ServiceConstants
{
	/**
	 * This is the suite name used for this service's registered resources.
	 */
	protected static final String REGISTERED_SUITE          = "EnterpriseChangeMgt";
	
	/**
	 * These are service keys for the change request and impact analysis endpoints, used to look up
	 * this service's configuration.
	 */
	private static final String CHG_CHANGE_ORCHESTRETION_SERVICE = "ChangeManagementUX.CR.changeorchestration";
    private static final String CHG_IMPACT_ANALYSIS_SERVICE      = "ChangeManagementUX.CR.impactAnalysis"; 
    private static final String CHG_REPORTEDAGAINST_SERVICE = "ChangeManagementUX.CR.reportedAgainst";
    private static final String CHG_AFFECTEDITEMS_SERVICE = "ChangeManagementUX.CR.affectedItems";
    private static final String CHG_AI_IMPACTANALYSIS_SERVICE = "ChangeManagementUX.AI.impactAnalysis";
    private static final String CHG_IA_CONTRIBUTORS_SERVICE = "ChangeManagementUX.IA.contributors";
    private static final String CHG_IA_IMPACTBAIS_SERVICE = "ChangeManagementUX.IA.impactBasis";
    private static final String CHG_IA_IMPACTEDITEMS_SERVICE = "ChangeManagementUX.IA.impactedItems";  
    
    private static final String strRoleOwner    = "Owner";
    private static final String strRoleOriginator    = "Originator";
    private static final String strRoleCoordinator    = "Coordinator";
    private static final String strRoleApprover    = "Approver";
    private static final String strRoleFollower    = "Follower";
    
    private static final String strRoleAssignee    = "Assignee";
    
    /**
     * These are field and value names read from update requests for hold, resume, cancel and
     * connect actions.
     */
    private static final String strAction			= "action";
    private static final String strHold				= "hold";
    private static final String strResume           = "resume";
    private static final String strCancel          = "cancel";
    private static final String reasonField        = "reason";
    
    private static final String strConnect			= "connect";
    private static final String strDisconnect		= "disconnect";
    
    /**
     * These are data element keys used in the JSON response and request bodies. Changing one
     * renames a field that clients depend on.
     */
    private static final String dlUserId			= "userid";
    private static final String dlRoles			 	= "roles";
    private static final String dlIcon			 	= "icon";
    private static final String dlPreviewIcon		= "previewicon";
    private static final String dlRole				= "role";
    private static final String dlList				= "list";
    private static final String dlUser				= "user";
    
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
    
    private static final String dlCount      = "count";
    private static final String dlGlobalCount    = "globalCount";
    private static final String dlEnoviaRefineId    = "enoviaRefineId";
    /**
     * These paging and facet keys contain spaces and capitals, and they must match the client
     * exactly.
     */
    private static final String dlTotalPages    = "Total Pages";
    private static final String dlCurrentPage    = "Current Page";
    private static final String dlFacets       = "Facets";

    private static final String dlImpactBasis		= "impactBasis";
    private static final String dlImpactedItems   = "impactedItems";   
    
    private static final String dlContributors   = "contributors";   
    private static final String dlImpactAnalysis   = "impactAnalysis"; 
    private static final String dlChangeActions   = "changeActions"; 
    private static final String dlChangeOrders   = "changeOrders";
    private static final String dlProposed		= "proposed";
    private static final String dlAccess		 	= "access";
    private static final String dlGroupURI		 	= "groupURI";
    private static final String dlImpactAnalysisCancelComment = "cancelComment";
    
    private static final String dlImpactBasisCount = "impactBasisCount";
    private static final String dlImpactedItemsCount = "impactedItemsCount";   
    private static final String dlContributorsCount = "contributorsCount";
    private static final String dlAttachmentCount   = "attachmentCount";

	private static final String SELECT_PHYSICALID    = "physicalid";
    
    private static final String strReasonForChange  = "reasonForChange";

    private static final String dlApplicability  = "applicability";
	
    /**
     * Builds the change request information response: reads the id card of each
     * requested change request, fills a data object per request, and applies the
     * response formats.
     */
    public static Datacollection getChangeRequestInfo(Context context, ServiceParameters parameters)
            throws Exception
    {
        FoundationUtil.debug(" .. getChangeRequestInfo...", parameters.getStartTime());

        Datacollection datacollection = new Datacollection();
        List           dataobjects    = datacollection.getDataobjects();

        List selects = parameters.getSelects();

        Datacollection dc = parameters.getDatacollection();

        // Only the ids of the incoming data objects are used. Any other content those objects
        // carry is ignored.
        List id = new ArrayList();
        List datacollectionDataobjects = dc.getDataobjects();

        for (int i = 0; i < datacollectionDataobjects.size(); i++)
        {
            id.add(((Dataobject)datacollectionDataobjects.get(i)).getId());
        }

        // This pattern must match the text the id card returns for the due, modified and
        // originated dates, for example "2020/03/15@14:05:09:GMT". A mismatch makes parse throw a
        // ParseException, which fails the whole request. SimpleDateFormat is not thread-safe,
        // which is why a new instance is built per call rather than shared.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");

        // Every selectable read from the id card in the loop must be listed here. A select read
        // without being requested would come back with no data for that field.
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
        
        // A fresh service instance is created per call. Nothing is cached across requests.
        IChangeOrderServices services = ChangeOrderFactory.createChangeOrderFactory();
        
        FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());
        
        FoundationUtil.debug(" .. Retrieving id card details for change requests... ", parameters.getStartTime());
        
        // One batched id card lookup covers all requested ids, instead of one database query per
        // object.
        Map changeRequestIDMap = services.getChangeIdCard(context, id, stringList);

        FoundationUtil.debug(" .. Retrieving id card details for change requests... done", parameters.getStartTime());

        FoundationUtil.debug(" .. Preparing for response json... ", parameters.getStartTime());
        
        // Output order follows the key order of the returned map, not the order of the ids in the
        // request, so callers should match results by id. Ids missing from the map produce no data
        // object.
        for (String changeId : (Set<String>)changeRequestIDMap.keySet())
        {
            BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect)changeRequestIDMap.get(changeId);
            String type = busWithSelect.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString());

            String isChangeRequestType = busWithSelect.getSelectData(ChangeIdCardENUM.ISTYPECHANGEREQUESTSELECTABLE.toString());
            
            // Any id whose is-change-request flag reads "FALSE" aborts the whole call with a
            // localized user error, so one wrong id yields no partial response for the others. A
            // value that is null, empty or anything else besides "FALSE" is not rejected here.
            if("FALSE".equalsIgnoreCase(isChangeRequestType)) {
                throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", 
                        context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.ObjectTypeNotSupported"));
            }
            
            

            // The id and type are set on the data object as well as written as data elements, so
            // the response keeps them at both levels.
            Dataobject dataobject = new Dataobject();
            dataobject.setId(changeId);
            dataobject.setType(type);

            DataelementMapAdapter.setDataelementValue(dataobject, dlType, busWithSelect.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
            
            // The NLS element gets the raw type value here. Any translation is left to the format
            // processing step that runs after the loop. The same holds for policyNLS, currentNLS
            // and severityNLS below.
            DataelementMapAdapter.setDataelementValue(dataobject, dlTypeNLS, busWithSelect.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
            
            DataelementMapAdapter.setDataelementValue(dataobject, dlName, busWithSelect.getSelectData(ChangeIdCardENUM.NAMESELECTABLE.toString()));

            DataelementMapAdapter.setDataelementValue(dataobject, dlPolicy, busWithSelect.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlPolicyNLS, busWithSelect.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlOwner, busWithSelect.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
            // The full-name element starts with the raw owner value, like the coordinator pair
            // below. Any later substitution depends on the requested formats.
            DataelementMapAdapter.setDataelementValue(dataobject, dlOwnerFullName, busWithSelect.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
            
            DataelementMapAdapter.setDataelementValue(dataobject, dlCoordinator, busWithSelect.getSelectData(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlCoordinatorFullName, busWithSelect.getSelectData(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
            
            DataelementMapAdapter.setDataelementValue(dataobject, dlDescription, busWithSelect.getSelectData(ChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));
            
            DataelementMapAdapter.setDataelementValue(dataobject, dlCurrent, busWithSelect.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlCurrentNLS, busWithSelect.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));

            DataelementMapAdapter.setDataelementValue(dataobject, dlProject, busWithSelect.getSelectData(ChangeIdCardENUM.PROJECTSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlOrganization, busWithSelect.getSelectData(ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
            // The on-hold value is upper-cased, so the response carries it in one case no matter
            // how it was stored. Unlike the other fields, this call dereferences the select
            // result, so a null here throws instead of writing an empty element.
            DataelementMapAdapter.setDataelementValue(dataobject, dlEcmChangeOnHold, busWithSelect.getSelectData(ChangeIdCardENUM.ONHOLDSELECTABLE.toString()).toUpperCase());
            
            // The flag is passed through as read, so a request that reached this point carries the
            // value that passed the check above.
            DataelementMapAdapter.setDataelementValue(dataobject, "isChangeRequest", isChangeRequestType);

            DataelementMapAdapter.setDataelementValue(dataobject, dlOriginator, busWithSelect.getSelectData(ChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlTitle, busWithSelect.getSelectData(ChangeIdCardENUM.COTITLESELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlSeverity, busWithSelect.getSelectData(ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
            DataelementMapAdapter.setDataelementValue(dataobject, dlSeverityNLS, busWithSelect.getSelectData(ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));

            
            String dueDate = busWithSelect.getSelectData(ChangeIdCardENUM.DUEDATESELECTABLE.toString());
            // Blank or null dates are written as an empty string rather than omitted, so every
            // data object carries the dueDate, modified and originated keys. Non-empty values are
            // reparsed and reformatted for the context's locale and time zone.
            if (!ChangeUtil.isNullOrEmpty(dueDate))
            {
                DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, DateFormatUtil.formatDate(context, dateFormat.parse(dueDate)));
            }
            else
            {
                DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, "");
            }
            
            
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

            dataobjects.add(dataobject);
        }

        FoundationUtil.debug(" .. Preparing for response json... done", parameters.getStartTime());
        
        FoundationUtil.debug(" .. Processing formats... ", parameters.getStartTime());
        
        // Formats run once over the finished collection, after all objects are built. They use the
        // caller's selects, which were not used to limit the id card query.
        FormatUtil.processFormats(context, datacollection, selects);

        FoundationUtil.debug(" .. Processing formats... done", parameters.getStartTime());
        
        FoundationUtil.debug(" .. getChangeRequestInfo... done", parameters.getStartTime());

        return datacollection;
    }

}
