package com.lanvebex.enovia.modeler;

import com.lanvebex.enovia.changecommon.interfaces.IECMPerson;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;

import java.util.List;

/**
 * People attached to an investigation request; unlike a disposition it also has an originator, a
 * coordinator and contributors.
 */
public interface IXInvestigationPeople {

    //Get Owner
    IECMPerson getOwner();
    
    /**
     * Originator has no setter on IXInvestigationRequest, while the coordinator does.
     */
    IECMPerson getOriginator() ;
    
    IECMPerson getCoordinator();
    

    // Get Users list from relationship Assignees
    List<? extends IECMPerson> getAssigneeList();

    // Get Usergroup from relationship Assignees
    List<? extends IECMUserGroup> getGroupAssigneeList();

    // Get Contributors list
    List<? extends IECMPerson> getContributorList();

    // Get Usergroup Contributors list
    List<? extends IECMUserGroup> getGroupContributorList();

    // Get followers list
    List<? extends IECMPerson> getFollowerList();

    // Get group followers list
    List<? extends IECMUserGroup> getGroupFollowerList();    
}
