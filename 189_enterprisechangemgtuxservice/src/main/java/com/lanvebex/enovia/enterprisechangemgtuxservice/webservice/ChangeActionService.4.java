package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Web service operations on change actions. updateMembers updates the members
 * of a change action: followers, approvers, contributors and route templates,
 * and then builds the response data objects.
 */
public class ChangeActionService implements ServiceConstants {

    /**
     * Applies one batch of member changes to a single change action and returns a data object for
     * each entry added in this call. The parent id of the first data object selects the change
     * action, so every object in the batch is taken to belong to that one parent. Each input
     * object needs a role of approver, contributor or follower, and either a "list" value (route
     * template or group) or a "user" value. Its update action must be CONNECT or DISCONNECT.
     * Anything else throws FoundationUserException.
     */
    public static Datacollection updateMembers (Context context, ServiceParameters sParams) throws Exception {

        FoundationUtil.debug(" .. updateMembers...", sParams.getStartTime());
        String baseUrl                  = sParams.getHttpBaseUrl();
        List<Dataobject> objectList     = sParams.getDatacollection().getDataobjects();
        // The parent id is read only from the first object, so an empty batch fails here with an
        // index error before any validation runs.
        String changeActionId           = objectList.get(0).getParent().getId();
        // A comma-separated parent id would name several change actions, and this method only acts
        // on one.
        if(changeActionId.contains(",")) {
            throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
        }
        Datacollection dataCollection   = new Datacollection(); 
        List<Dataobject> dataObjects    = dataCollection.getDataobjects();
        // Holds the response entries, keyed by physicalid or, for a group with no physicalid, by
        // its URI. A later put for the same key replaces the earlier details, so a member added
        // under two roles gives one response object.
        Map<String, Map<String, Object>> approvalRoutesMap = new HashMap<String, Map<String, Object>>();
        // Holds the roles collected for each response key. It uses the same keys as
        // approvalRoutesMap, so the roles of a member added in several sections merge into one
        // list.
        Map<String, StringList> rolesMap = new HashMap<String, StringList>();
        
        FoundationUtil.debug(" .. Creating change Action factory instance... ", sParams.getStartTime());
        IChangeActionServices changeActionServices  = ChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. Creating change Action factory instance... done", sParams.getStartTime());
        FoundationUtil.debug(" .. Retrieving change Action object... ", sParams.getStartTime());
        IChangeAction changeAction = changeActionServices.retrieveChangeActionFromDatabase(context, changeActionId);
        FoundationUtil.debug(" .. Retrieving change Action object... done", sParams.getStartTime());

        StringList addApprovalRouteTemplateList     = new StringList();
        StringList removeApprovalRouteTemplateList  = new StringList();
        
        StringList addfollowerList                  = new StringList();        
        StringList removefollowerList               = new StringList();        
        StringList addfollowerGroupList             = new StringList();        
        StringList removefollowerGroupList          = new StringList();
        
        StringList addApproverPersonList            = new StringList();        
        StringList removeApproverPersonList         = new StringList();
        
        StringList addContributorList               = new StringList();        
        StringList removeContributorList            = new StringList();        
        StringList addContributorGroupList          = new StringList();        
        StringList removeContributorGroupList       = new StringList();  
        
        // Every input is checked before anything is changed, so one bad entry rejects the whole
        // batch with no partial update. The branches are tried in order. For approvers a "list"
        // value wins over a "user" value, while contributors and followers check "user" first. An
        // object that carries both values is therefore read differently depending on its role.
        FoundationUtil.debug(" .. Validating inputs... ", sParams.getStartTime());
        for (int iCount = 0; iCount < objectList.size(); iCount++) {
        	Dataobject dObject 	    = objectList.get(iCount);
            UpdateActions action    = dObject.getUpdateAction();
            String role             = DataelementMapAdapter.getDataelementValue(dObject, "role");
            String approvalId       = DataelementMapAdapter.getDataelementValue(dObject, "list");  
            String memberId         = DataelementMapAdapter.getDataelementValue(dObject, "user");
            
            if(ChangeUtil.isNullOrEmpty(role)) {
                throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
            }
            
            if("approver".equals(role) && !ChangeUtil.isNullOrEmpty(approvalId)) {
            	if(UpdateActions.CONNECT.equals(action)) {
            		addApprovalRouteTemplateList.add(approvalId);
            	} else if(UpdateActions.DISCONNECT.equals(action)) {
            		removeApprovalRouteTemplateList.add(approvalId);
            	} else {
                    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
            	}
            } else if("approver".equals(role) && !ChangeUtil.isNullOrEmpty(memberId)) {
                if(UpdateActions.CONNECT.equals(action)) {
                	addApproverPersonList.add(memberId);
                } else if(UpdateActions.DISCONNECT.equals(action)) {
                	removeApproverPersonList.add(memberId);
                } else {
                    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
                }
            }else if("contributor".equals(role) && !ChangeUtil.isNullOrEmpty(memberId)) {
            	if(UpdateActions.CONNECT.equals(action)) {
            		addContributorList.add(memberId);
            	} else if(UpdateActions.DISCONNECT.equals(action)) {
            		removeContributorList.add(memberId);
            	} else {
                    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
            	}
            } else if("contributor".equals(role) && !ChangeUtil.isNullOrEmpty(approvalId)) {
                if(UpdateActions.CONNECT.equals(action)) {
                	addContributorGroupList.add(approvalId);
                } else if(UpdateActions.DISCONNECT.equals(action)) {
                	removeContributorGroupList.add(approvalId);
                } else {
                    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
                }
            }  else if("follower".equals(role) && !ChangeUtil.isNullOrEmpty(memberId)) {
                if(UpdateActions.CONNECT.equals(action)) {
                    addfollowerList.add(memberId);
                } else if(UpdateActions.DISCONNECT.equals(action)) {
                    removefollowerList.add(memberId);
                } else {
                    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
                }
            } else if("follower".equals(role) && !ChangeUtil.isNullOrEmpty(approvalId)) {
                if(UpdateActions.CONNECT.equals(action)) {
                    addfollowerGroupList.add(approvalId);
                } else if(UpdateActions.DISCONNECT.equals(action)) {
                    removefollowerGroupList.add(approvalId);
                } else {
                    // This branch reads its message from a ChangeRequestService key, while the
                    // other branches use the ChangeActionService key.
                    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
                }
            } else {
                throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
            }            
        }
        // At most one route template may be connected and at most one disconnected in a single
        // call. A batch with one of each passes and is applied remove-first further down.
        if(addApprovalRouteTemplateList.size() > 1 || removeApprovalRouteTemplateList.size() > 1) {
            throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
        }

        FoundationUtil.debug(" .. Validating inputs... done", sParams.getStartTime());
        
        // The physicalid read through this selectable becomes the response key for persons. A
        // person whose physicalid comes back empty is still added, but is left out of the
        // response.
        StringList personSelectable =  new StringList();
        personSelectable.add("type");
        personSelectable.add("physicalid");
        
        // In each section removals run before additions. When the same id appears in both lists,
        // it ends up connected.
        if(removefollowerList.size() > 0) {
            FoundationUtil.debug(" .. Removing followers... ", sParams.getStartTime());
        	for(Iterator<String> itr = removefollowerList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        		changeAction.removePersonAsFollower(context, userId);
        	}
            FoundationUtil.debug(" .. Removing followers... done", sParams.getStartTime());
        }

        if(addfollowerList.size() > 0) {
            FoundationUtil.debug(" .. Adding followers... ", sParams.getStartTime());
        	for(Iterator<String> itr = addfollowerList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        		changeAction.addPersonAsFollower(context, userId);
        	}
            FoundationUtil.debug(" .. Adding followers... done", sParams.getStartTime());
            FoundationUtil.debug(" .. Retrieving followers details... ", sParams.getStartTime());
        	// A second pass over the added ids builds the response. A lookup failure here throws
        	// after the followers have already been added.
        	for(Iterator<String> itr = addfollowerList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        	    String fullName = PersonUtil.getFullName(context, userId);
        	    
        	    Map personDetailsMap = PersonUtil.getPersonObject(context, userId).getInfo(context, personSelectable);
        	    String physicalId = (String) personDetailsMap.get("physicalid");
        	    String personType = (String) personDetailsMap.get("type");
        	    
        	    if (!ChangeUtil.isNullOrEmpty(physicalId)) {
        	        Map<String, Object> detailsMap = new HashMap<String, Object>();
                    detailsMap.put("userid", userId);
                    detailsMap.put("name", fullName);
                    detailsMap.put("type", personType);
                    detailsMap.put("physicalid", physicalId);
                    // Followers are the first section to fill rolesMap, so they always start a new
                    // list. An id listed twice is simply overwritten, with the same single role.
                    approvalRoutesMap.put(physicalId, detailsMap);
                    StringList rolesList = new StringList();
                    rolesList.add("follower");
                    rolesMap.put(physicalId, rolesList);
        	    }
        	}
            FoundationUtil.debug(" .. Retrieving followers details...  done", sParams.getStartTime());
        }

        if(removefollowerGroupList.size() > 0) {
            FoundationUtil.debug(" .. Removing group followers... ", sParams.getStartTime());
            for(Iterator<String> itr = removefollowerGroupList.iterator(); itr.hasNext();) {
                String groupId = itr.next();
                changeAction.removeGroupAsFollower(context, groupId);
            }
            FoundationUtil.debug(" .. Removing group followers... done", sParams.getStartTime());
        }   

        if(addfollowerGroupList.size() > 0) {
            FoundationUtil.debug(" .. Adding group followers... ", sParams.getStartTime());
            for(Iterator<String> itr = addfollowerGroupList.iterator(); itr.hasNext();) {
                String groupId = itr.next();
                changeAction.addGroupAsFollower(context, groupId);
            }
            FoundationUtil.debug(" .. Adding group followers... done", sParams.getStartTime());
            
            FoundationUtil.debug(" .. Retrieving group followers details... ", sParams.getStartTime());
            // Group details are read back from the change action after the add, because the input
            // id may be either a physicalid or a URI. A group is reported only if one of those two
            // values matches an id sent in this call, so groups that were already followers are
            // skipped.
            Map<String, IECMUserGroups.ECMUserGroup> groupFollowerMap = changeAction.getPeople(context).followerGroups;
            Set<String> keys = groupFollowerMap.keySet();
            for (String key : keys)
            {
                IECMUserGroups.ECMUserGroup group = groupFollowerMap.get(key);
                String title = group._title;
                String groupURI = group._uri;
                String physicalId = group._physicalid;
                if(
                    (UIUtil.isNotNullAndNotEmpty(physicalId) && addfollowerGroupList.contains(physicalId)) 
                            || (UIUtil.isNotNullAndNotEmpty(groupURI) && addfollowerGroupList.contains(groupURI))) {
                    Map<String, Object> detailsMap = new HashMap<String, Object>();
                    detailsMap.put("title", title);
                    detailsMap.put("groupURI", groupURI);
                    detailsMap.put("type", "Group");
                    detailsMap.put("physicalid", physicalId);
                    StringList rolesList = new StringList();
                    rolesList.add("follower");
                    // Groups without a physicalid are keyed by URI so they still appear in the
                    // response. Their roles, however, are looked up by physicalid when the
                    // response is built, so such an entry goes out without roles.
                    if(UIUtil.isNotNullAndNotEmpty(physicalId)) {
                        approvalRoutesMap.put(physicalId, detailsMap);
                        rolesMap.put(physicalId, rolesList);
                    } else {
                        approvalRoutesMap.put(groupURI, detailsMap);
                        rolesMap.put(groupURI, rolesList);
                    }
                }
            }
            FoundationUtil.debug(" .. Retrieving group followers details...  done", sParams.getStartTime());
        }  

        if(removeContributorList.size() > 0) {
            FoundationUtil.debug(" .. Removing Assignee... ", sParams.getStartTime());
        	for(Iterator<String> itr = removeContributorList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        		changeAction.removePersonAsContributor(context, userId);
        	}
            FoundationUtil.debug(" .. Removing Assignee... done", sParams.getStartTime());
        }

        if(addContributorList.size() > 0) {
            FoundationUtil.debug(" .. Adding Assignee... ", sParams.getStartTime());
        	for(Iterator<String> itr = addContributorList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        		changeAction.addPersonAsContributor(context, userId);
        	}
            FoundationUtil.debug(" .. Adding Assignee... done", sParams.getStartTime());
            FoundationUtil.debug(" .. Retrieving strAssignee details... ", sParams.getStartTime());
        	for(Iterator<String> itr = addContributorList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        	    String fullName = PersonUtil.getFullName(context, userId);
        	    
        	    Map personDetailsMap = PersonUtil.getPersonObject(context, userId).getInfo(context, personSelectable);
        	    String physicalId = (String) personDetailsMap.get("physicalid");
        	    String personType = (String) personDetailsMap.get("type");
        	    
        	    if (!ChangeUtil.isNullOrEmpty(physicalId)){
        	        Map<String, Object> detailsMap = new HashMap<String, Object>();
                    detailsMap.put("userid", userId);
                    detailsMap.put("name", fullName);
                    detailsMap.put("type", personType);
                    detailsMap.put("physicalid", physicalId);
                    approvalRoutesMap.put(physicalId, detailsMap);
                    // Merges with an earlier role for the same physicalid. For example, a person
                    // added as follower and contributor in one call ends up with roles [follower,
                    // contributor].
                    if(rolesMap.containsKey(physicalId)) {
                        rolesMap.get(physicalId).add("contributor");
                    } else {
                        rolesMap.put(physicalId, new StringList("contributor"));
                    }
        	    }
        	}
            FoundationUtil.debug(" .. Retrieving Assignee details...  done", sParams.getStartTime());
        }

        if(removeContributorGroupList.size() > 0) {
            FoundationUtil.debug(" .. Removing group assignee... ", sParams.getStartTime());
            for(Iterator<String> itr = removeContributorGroupList.iterator(); itr.hasNext();) {
                String groupId = itr.next();
                changeAction.removeGroupAsContributor(context, groupId);
            }
            FoundationUtil.debug(" .. Removing group assignee... done", sParams.getStartTime());
        }   

        if(addContributorGroupList.size() > 0) {
            FoundationUtil.debug(" .. Adding group assignee... ", sParams.getStartTime());
            for(Iterator<String> itr = addContributorGroupList.iterator(); itr.hasNext();) {
                String groupId = itr.next();
                changeAction.addGroupAsContributor(context, groupId);
            }
            FoundationUtil.debug(" .. Adding group assignee... done", sParams.getStartTime());
            FoundationUtil.debug(" .. Retrieving group assignee details... ", sParams.getStartTime());
            Map<String, IECMUserGroups.ECMUserGroup> groupcontributorMap = changeAction.getPeople(context).contributorGroups;
            Set<String> keys = groupcontributorMap.keySet();
            for (String key : keys){
                IECMUserGroups.ECMUserGroup group = groupcontributorMap.get(key);
                String title = group._title;
                String groupURI = group._uri;
                String physicalId = group._physicalid;
                if(
                    (UIUtil.isNotNullAndNotEmpty(physicalId) && addContributorGroupList.contains(physicalId)) 
                            || (UIUtil.isNotNullAndNotEmpty(groupURI) && addContributorGroupList.contains(groupURI))) {
                    Map<String, Object> detailsMap = new HashMap<String, Object>();
                    detailsMap.put("title", title);
                    detailsMap.put("groupURI", groupURI);
                    detailsMap.put("type", "Group");
                    detailsMap.put("physicalid", physicalId);
                    StringList rolesList = new StringList();
                    rolesList.add("contributor");
                    // This check runs before the physicalid emptiness test. A group already
                    // reported as a follower only gains the contributor role, and its earlier
                    // follower details stay in approvalRoutesMap. A group whose physicalid is null
                    // is looked up under a null key here, which a HashMap allows.
                    if(rolesMap.containsKey(physicalId)) {
                        StringList roles = rolesMap.get(physicalId);
                        roles.add("contributor");
                        // Reassigning the same list is redundant after the add above, and has no
                        // further effect on the map.
                        rolesMap.replace(physicalId, roles);
                    } else if(UIUtil.isNotNullAndNotEmpty(physicalId)) {
                        approvalRoutesMap.put(physicalId, detailsMap);
                        rolesMap.put(physicalId, rolesList);
                    } else {
                        approvalRoutesMap.put(groupURI, detailsMap);
                        rolesMap.put(groupURI, rolesList);
                    }
                }
            }
            FoundationUtil.debug(" .. Retrieving group Assignee details...  done", sParams.getStartTime());
        }

        // Validation allows only 0 or 1 ids per list, so checking == 1 covers every non-empty
        // case. The removal runs first, so a call can swap one template for another.
        if(removeApprovalRouteTemplateList.size() == 1) {
            FoundationUtil.debug(" .. Removing route template... ", sParams.getStartTime());
        	String routeTemplateId = removeApprovalRouteTemplateList.get(0);
            changeAction.removeApprovalRouteTemplate(context, routeTemplateId);
            FoundationUtil.debug(" .. Removing route template... done", sParams.getStartTime());
        }

        if(addApprovalRouteTemplateList.size() == 1) {
            String routeTemplateId = addApprovalRouteTemplateList.get(0);
            FoundationUtil.debug(" .. Adding route template...", sParams.getStartTime());
            changeAction.addApprovalRouteTemplate(context, routeTemplateId);
            FoundationUtil.debug(" .. Adding route template... done", sParams.getStartTime());

            FoundationUtil.debug(" .. Retrieving route template details...", sParams.getStartTime());
            // The template id sent by the caller is used directly as the response key and as
            // physicalid, without reading the physicalid attribute. If the caller passed a
            // non-physical id, the key will not match the physicalid keys used for persons.
            DomainObject routeTemplateObj = DomainObject.newInstance(context, routeTemplateId);
            StringList routeTemplateSelectable =  new StringList();
            routeTemplateSelectable.add("name");
            routeTemplateSelectable.add(DomainConstants.SELECT_ATTRIBUTE_TITLE);
            routeTemplateSelectable.add("type");
            Map routeTemplateDetailsMap = routeTemplateObj.getInfo(context, routeTemplateSelectable);
            String routeTemplateName = (String) routeTemplateDetailsMap.get("name");
            String title = (String) routeTemplateDetailsMap.get(DomainConstants.SELECT_ATTRIBUTE_TITLE);
            String type = (String) routeTemplateDetailsMap.get("type");
            Map<String, Object> detailsMap = new HashMap<String, Object>();
            detailsMap.put("name", routeTemplateName);
            detailsMap.put("title", title);
            detailsMap.put("type", type);
            detailsMap.put("physicalid", routeTemplateId);
            approvalRoutesMap.put(routeTemplateId, detailsMap);
            if(rolesMap.containsKey(routeTemplateId)) {
                rolesMap.get(routeTemplateId).add("approver");
            } else {
                rolesMap.put(routeTemplateId, new StringList("approver"));
            }
            FoundationUtil.debug(" .. Retrieving route template details... done", sParams.getStartTime());
        }

        // Approver persons are processed after the route template. Both of their role lists append
        // "approver" to any entry already present for the same key.
        if(removeApproverPersonList.size() > 0) {
            FoundationUtil.debug(" .. Removing ApproverPerson... ", sParams.getStartTime());
        	for(Iterator<String> itr = removeApproverPersonList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        		changeAction.removePersonAsReviewer(context, userId);
        	}
            FoundationUtil.debug(" .. Removing ApproverPerson... done", sParams.getStartTime());
        }

        if(addApproverPersonList.size() > 0) {
            FoundationUtil.debug(" .. Adding ApproverPerson... ", sParams.getStartTime());
        	for(Iterator<String> itr = addApproverPersonList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        		changeAction.addPersonAsReviewer(context, userId);
        	}
            FoundationUtil.debug(" .. Adding ApproverPerson... done", sParams.getStartTime());
            FoundationUtil.debug(" .. Retrieving ApproverPerson details... ", sParams.getStartTime());
        	for(Iterator<String> itr = addApproverPersonList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        	    String fullName = PersonUtil.getFullName(context, userId);
        	    
        	    Map personDetailsMap = PersonUtil.getPersonObject(context, userId).getInfo(context, personSelectable);
        	    String physicalId = (String) personDetailsMap.get("physicalid");
        	    String personType = (String) personDetailsMap.get("type");
        	    
        	    if (!ChangeUtil.isNullOrEmpty(physicalId)){
        	        Map<String, Object> detailsMap = new HashMap<String, Object>();
                    detailsMap.put("userid", userId);
                    detailsMap.put("name", fullName);
                    detailsMap.put("type", personType);
                    detailsMap.put("physicalid", physicalId);
                    approvalRoutesMap.put(physicalId, detailsMap);
                    // A person who is also a follower or contributor in this call keeps those
                    // roles, and "approver" is added after them.
                    if(rolesMap.containsKey(physicalId)) {
                        rolesMap.get(physicalId).add("approver");
                    } else {
                        rolesMap.put(physicalId, new StringList("approver"));
                    }
        	    }
        	}
            FoundationUtil.debug(" .. Retrieving ApproverPerson details...  done", sParams.getStartTime());
        }        
        
        FoundationUtil.debug(" .. Preparing for response json... ", sParams.getStartTime());
        // The entries come out in HashMap order, so the order of the response objects does not
        // follow the input order.
        Set<String> keySet = approvalRoutesMap.keySet();
        for(Iterator<String> itr = keySet.iterator(); itr.hasNext();) {
            String key          = itr.next();
            Map<String, Object> detailsMap  = approvalRoutesMap.get(key);
            String physicalId   = (String) detailsMap.get("physicalid");
            String type         = (String) detailsMap.get("type");
            String name         = (String) detailsMap.get("name");
            String userId       = (String) detailsMap.get("userid");
            String title        = (String) detailsMap.get("title");
            String groupURI     = (String) detailsMap.get("groupURI");
            Dataobject dataobject = new Dataobject();
            
            if(!ChangeUtil.isNullOrEmpty(physicalId)) {
            	dataobject.setId(physicalId);
            }
            if(!ChangeUtil.isNullOrEmpty(type)) {
            	dataobject.setType(type);
            }
            if(!ChangeUtil.isNullOrEmpty(name)) {
            	DataelementMapAdapter.setDataelementValue(dataobject, "name", name);
            }
            if(!ChangeUtil.isNullOrEmpty(userId)) {
                DataelementMapAdapter.setDataelementValue(dataobject, "userid", userId);
            }
            // Roles are looked up only by physicalid. URI-keyed group entries therefore never get
            // a "roles" element.
            if(!ChangeUtil.isNullOrEmpty(physicalId) && rolesMap.containsKey(physicalId)) {
            	StringList rolesList = rolesMap.get(physicalId);
            	if(!rolesList.isEmpty()) {
            		DataelementMapAdapter.setDataelementValues(dataobject, "roles", rolesList.toList());
            	}
            }
            if(!ChangeUtil.isNullOrEmpty(title)) {
                DataelementMapAdapter.setDataelementValue(dataobject, "title", title);
            }
            if(!ChangeUtil.isNullOrEmpty(groupURI)) {
                DataelementMapAdapter.setDataelementValue(dataobject, "groupURI", groupURI);
            }
 
            // The icon is resolved even when type is null or empty, and the base URL is put in
            // front of whatever the lookup returns.
            String icon         = PropertyUtil.getTypeIcon(context, type, false, null);
            String previewIcon  = PropertyUtil.getTypeIcon(context, type, true, null);
            DataelementMapAdapter.setDataelementValue(dataobject, "icon", baseUrl + icon);
            DataelementMapAdapter.setDataelementValue(dataobject, "previewicon", baseUrl + previewIcon);
            dataObjects.add(dataobject);
        }
        FoundationUtil.debug(" .. Preparing for response json... done", sParams.getStartTime());
        FoundationUtil.debug(" .. updateMembers... done", sParams.getStartTime());
        return dataCollection;
    }
    
}
