package com.lanvebex.enovia.disposition;

import com.lanvebex.enovia.changecommon.interfaces.IECMPerson;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;

import java.util.List;

/**
 * Snapshot of the people attached to a disposition, built by IXDisposition.getPeople with a
 * Context.
 */
public interface IXDispositionPeople {

    //Get Owner
    IECMPerson getOwner();

    // Get Users list from relationship Assignees
    List<? extends IECMPerson> getAssigneeList();

    // Get Usergroup from relationship Assignees
    List<? extends IECMUserGroup> getGroupAssigneeList();

    // Get followers list
    List<? extends IECMPerson> getFollowerList();

    // Get group followers list
    List<? extends IECMUserGroup> getGroupFollowerList();    
}
