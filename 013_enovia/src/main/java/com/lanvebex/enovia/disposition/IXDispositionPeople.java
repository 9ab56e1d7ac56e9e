/*
 * Read-only view of the people around a disposition: one owner, plus lists of assignees, reviewers
 * and followers, with assignees and followers also given as user groups.
 */
package com.lanvebex.enovia.disposition;

import com.lanvebex.enovia.changecommon.interfaces.IECMPerson;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;

import java.util.List;

public abstract interface IXDispositionPeople {

	public abstract IECMPerson getOwner();

	public abstract List<? extends IECMPerson> getAssigneeList();

	public abstract List<? extends IECMUserGroup> getGroupAssigneeList();

	public abstract List<? extends IECMPerson> getReviewerList();

	public abstract List<? extends IECMPerson> getFollowerList();

	public abstract List<? extends IECMUserGroup> getGroupFollowerList();
}
