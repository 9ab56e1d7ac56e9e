/*
 * Static helpers for the organizational resource attached to a production plan through
 * CandidateResourceScopeLink links. getProdPlanOxid resolves a plan's physical id to an Oxid and
 * returns null when it cannot. isProdPlanHasOrgResource and detachOrgResource both navigate from
 * the plan to its allocated and capable resource links and keep the first object under that
 * relation from each returned map. The first method only reports whether any such object exists;
 * the second finds the one pointing at a given resource and deletes it. Failures surface as
 * ENOXException with an HTTP status, and no state is kept between calls.
 */
package com.lanvebex.enovia.xapps.dswo.V1.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.IRemoteNavBusInfo;
import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces.ICapableAllocatedRscAuthItf;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces.ICapableAllocatedRscNavItf;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.services.CapableAllocatedProvider;

import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class dswoProdPlanUtils {
	
	/**
	 * Deletes the link between a production plan and the organizational resource whose physical id
	 * matches OrgResourceId, ignoring case. A plan with no Oxid, no link or no matching link gives
	 * 400; a failed delete gives 500.
	 */
	public static void detachOrgResource(Context context, String productionPlanId, String OrgResourceId) throws Exception
    {
		final String ALLOCATED_RSC_RELNAME = "CandidateResourceScopeLink";
        final IOxidService oxidService = IdentificationServicesProvider.getOxidService();
        final INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
        final ICapableAllocatedRscNavItf capAlloNavItf = CapableAllocatedProvider.getCapableAndAllocatedResourceNavigationItf();

        Oxid oxidToNavigate = null;
        // The plan id is resolved as a business object; a null Oxid stops here with 400, while an
        // exception from the service propagates unchanged.
        if ((oxidToNavigate = oxidService.getOxidFromPidAndKind(context, productionPlanId, BaseKind.businessobject)) == null)
        {  
        	throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Detach Failed. Reason: Invalid production plan.");
        }
        
        List<INavBusObject> oxidList = null;
        List<INavBusObject> allocatedAndCapableRscObjectList = new ArrayList<INavBusObject>();

        oxidList = new ArrayList<INavBusObject>();
        oxidList.add(navBusProvider.createNavBusObject(context, oxidToNavigate));

        // One flag array is passed per navigated object, matching the single-element oxidList.
        final boolean[] navFlags = new boolean[] {true, false, false, false};
        List<boolean[]> navFlagsList = new ArrayList<boolean[]>();
        navFlagsList.add(navFlags);

        final List<Map<String, List<INavBusObject>>> allocatedAndCapableRscList = capAlloNavItf.getAllocatedAndCapableResourceLinks(context, oxidList, navFlagsList);

        if (allocatedAndCapableRscList != null && !allocatedAndCapableRscList.isEmpty())
        {
            for (Map<String, List<INavBusObject>> allocatedAndCapableRsc : allocatedAndCapableRscList)
            {
                // From each returned map only the first object under CandidateResourceScopeLink is
                // kept; empty lists and a null first entry are skipped.
                List<INavBusObject> allocatedAndCapableRsclinksAndObj =  allocatedAndCapableRsc.get(ALLOCATED_RSC_RELNAME);

                if (allocatedAndCapableRsclinksAndObj != null && !allocatedAndCapableRsclinksAndObj.isEmpty() &&
                		allocatedAndCapableRsclinksAndObj.get(0) != null)
                {
                	allocatedAndCapableRscObjectList.add(allocatedAndCapableRsclinksAndObj.get(0));
                }
            }
        }

        // Forward navigation to find resource from Link/Resource object    
        if (allocatedAndCapableRscObjectList.size() > 0)
        {
        	// The link information list is read by position: linkIndex picks both an entry here
        	// and the link object at the same index in allocatedAndCapableRscObjectList, so the
        	// two lists are taken to line up one to one.
        	List<LinkRelationInformation> rsrcRefORPathofInstList = capAlloNavItf.getResourceRefORPathofInstList(context, allocatedAndCapableRscObjectList, new boolean[]{false,false,false});     
            boolean foundLinkWithAssociateToResource = false;
            INavBusObject orgResourceLinkFound = null;
            if (rsrcRefORPathofInstList != null && !rsrcRefORPathofInstList.isEmpty() )
            {
                // The loop stops after the first link whose pointed object matches; the inner
                // break only leaves the for-each, and the flag ends the outer loop.
                for (int linkIndex = 0; linkIndex < rsrcRefORPathofInstList.size() && (false == foundLinkWithAssociateToResource); linkIndex++)
                {
                    LinkRelationInformation linkRelationInfo = rsrcRefORPathofInstList.get(linkIndex);
                    if (linkRelationInfo != null)
                    {
                        List<List<IUniversalNavBus>> poTempList = linkRelationInfo.getPointedObjects();
                        List<List<IUniversalNavBus>> poTempListOnRemote = linkRelationInfo.getRemotePointedObjects();
                        // Local pointed objects are checked first, and remote ones only when the
                        // local list is null or empty; in both cases only the first inner list is
                        // searched.
                        if(poTempList != null  && ! poTempList.isEmpty())
                        {
                            List<IUniversalNavBus> poTempListinner = poTempList.get(0);
                            if(poTempListinner != null && ! poTempListinner.isEmpty())
                            {
                                for(IUniversalNavBus linkWithTarget : poTempListinner)
                                {
                                    // Check if pointed object is same as the given Oxide
                                    if (linkWithTarget != null)
                                    {
                                        // A local pointed object is cast to IOxIdentifiable to
                                        // read its physical id; an object of another type would
                                        // throw ClassCastException.
                                        IOxIdentifiable linkWithTargetObj = (IOxIdentifiable)linkWithTarget;
                                        if (linkWithTargetObj.getOxid().getPhysicalid().equalsIgnoreCase(OrgResourceId)) 
                                        {
                                            orgResourceLinkFound = allocatedAndCapableRscObjectList.get(linkIndex);
                                            foundLinkWithAssociateToResource = true; 
                                            break;
                                        }
                                    }
                                }
                            }  
                            
                        }
                        else if(poTempListOnRemote != null && ! poTempListOnRemote.isEmpty())
                        {
                        	List<IUniversalNavBus> poTempListinner = poTempListOnRemote.get(0);
                            if(poTempListinner != null && ! poTempListinner.isEmpty())
                            {
                                for(IUniversalNavBus linkWithTarget : poTempListinner)
                                {
                                    // Check if pointed object is same as the given Oxide
                                    if(linkWithTarget != null)
                                    {
                                        // Remote pointed objects give the physical id directly
                                        // through IRemoteNavBusInfo.
                                        IRemoteNavBusInfo iRemoteNavBusInfo= (IRemoteNavBusInfo)linkWithTarget;
                                        if(iRemoteNavBusInfo.getPhysicalid().equalsIgnoreCase(OrgResourceId)) 
                                        {
                                            orgResourceLinkFound = allocatedAndCapableRscObjectList.get(linkIndex);
                                            foundLinkWithAssociateToResource = true; 
                                            break;
                                        }
                                    }
                                }
                            } 
                        }
                    }
                }
            }
            // Links exist but none points at the requested resource, so this is reported as a bad
            // request and not as a missing association.
            if(foundLinkWithAssociateToResource == false)
            	throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Detach Failed. Reason: No valid organizational resource in request body.");

            if(orgResourceLinkFound != null)
            {
            	final ICapableAllocatedRscAuthItf rsrcAuthItf = CapableAllocatedProvider.getCapableAndAllocatedResourceAuthItf();
                // The catch below also receives the ENOXException thrown for a status other than
                // succeeded, so that error is rethrown as is unless its message contains No delete
                // access.
                try {
                    final LinkOutputAndErrorInfo opOnLinkAction = rsrcAuthItf.deleteCapableOrAllocatedResourceLink(context, orgResourceLinkFound);
                    if (opOnLinkAction.getStatusValue() != LinkOutputAndErrorInfo.status.succeeded)
                    {
                    	throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,"Detach Failed. Reason: " + opOnLinkAction.getMessageFromBL());
                    }

                } catch (Exception ex)
                {
                	String exMessage = ex.getMessage();
                	Throwable exCause = ex.getCause();
                	// A missing delete right is recognised by the text No delete access in the
                	// exception's message or its cause's message and is mapped to a 500 with a
                	// fixed reason; any other exception is rethrown.
                	if((exMessage != null && exMessage.contains("No delete access")) ||
                			(exCause != null && exCause.getMessage() != null && exCause.getMessage().contains("No delete access")))
                	{
                		throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,"Detach Failed. Reason: No delete permissions");
                	}
                	else
                	{
                		throw ex;
                	}
                }
            }
        }
        else
        {
        	// Reached when navigation gave no usable link object, including a null or empty result
        	// from getAllocatedAndCapableResourceLinks.
        	throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Detach Failed. Reason: The production plan is not associated to an organizational resource.");
        }
    }
	
	
	/**
	 * Resolves a production plan's physical id as a business object Oxid; any exception from the
	 * lookup is swallowed, so a failed lookup and an empty one both return null and callers must
	 * check for it.
	 */
	public static Oxid getProdPlanOxid(Context context, String productionPlanId) throws Exception
	{
		Oxid oxidToNavigate = null;
		final IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		   try{
			   oxidToNavigate = oxidService.getOxidFromPidAndKind(context, productionPlanId, BaseKind.businessobject);
		  }
		  catch (Exception e){
				// an unresolvable id yields null
			}
		return oxidToNavigate;
	}
	
	
	/**
	 * Reports whether the plan has at least one CandidateResourceScopeLink link, using the same
	 * navigation and filtering as detachOrgResource but without reading the pointed resources.
	 * Example: two returned maps, one with an empty list under that relation and one holding a
	 * link, give true.
	 */
	public static boolean isProdPlanHasOrgResource(Context context, Oxid oxidProdPlan) throws Exception
    {
		final String ALLOCATED_RSC_RELNAME = "CandidateResourceScopeLink";
        final INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
        final ICapableAllocatedRscNavItf capAlloNavItf = CapableAllocatedProvider.getCapableAndAllocatedResourceNavigationItf();

        List<INavBusObject> oxidList = null;
        List<INavBusObject> allocatedAndCapableRscObjectList = new ArrayList<INavBusObject>();

        oxidList = new ArrayList<INavBusObject>();
        oxidList.add(navBusProvider.createNavBusObject(context, oxidProdPlan));

        final boolean[] navFlags = new boolean[] {true, false, false, false};
        List<boolean[]> navFlagsList = new ArrayList<boolean[]>();
        navFlagsList.add(navFlags);

        final List<Map<String, List<INavBusObject>>> allocatedAndCapableRscList = capAlloNavItf.getAllocatedAndCapableResourceLinks(context, oxidList, navFlagsList);

        if (allocatedAndCapableRscList != null && !allocatedAndCapableRscList.isEmpty())
        {
            for (Map<String, List<INavBusObject>> allocatedAndCapableRsc : allocatedAndCapableRscList)
            {
                List<INavBusObject> allocatedAndCapableRsclinksAndObj =  allocatedAndCapableRsc.get(ALLOCATED_RSC_RELNAME);

                if (allocatedAndCapableRsclinksAndObj != null && !allocatedAndCapableRsclinksAndObj.isEmpty() &&
                		allocatedAndCapableRsclinksAndObj.get(0) != null)
                {
                	allocatedAndCapableRscObjectList.add(allocatedAndCapableRsclinksAndObj.get(0));
                }
            }
        }

        if(allocatedAndCapableRscObjectList.size() > 0)
        {
        	return true;
        }
        return false;
    }
}
