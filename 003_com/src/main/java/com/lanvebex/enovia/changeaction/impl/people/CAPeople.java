/*
 * Holds the people attached to a change action: one owner and one change coordinator, plus seven
 * HashMaps of persons and user groups for contributors, followers, reviewers, template reviewers
 * and route reviewers. Person maps are keyed by name, contributor groups by uri and follower
 * groups by pid. The list getters return fresh ArrayList copies of the map values, while the map
 * getters return the live maps, so edits made through a map getter change this object directly.
 * Group additions need a database Context because ECMGroupUser loads the group, or reloads it if
 * the key is already present.
 */
package com.lanvebex.enovia.changeaction.impl.people;

import com.lanvebex.enovia.changeaction.accessible.ICAPeople;
import com.lanvebex.enovia.changeaction.accessible.IXCAPeople;
import com.lanvebex.enovia.changecommon.interfaces.IECMPerson;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Owner and coordinator start as null; the maps start empty and no method replaces them, so they
 * are never null.
 */
public final class CAPeople implements ICAPeople, IXCAPeople 
{
	// ---------------------------------------------------------
	// Attributs
	// ---------------------------------------------------------
	
	/** Le Change Owner */
	private ECMPerson _owner = null;
	/** Le Change Coordinator.*/
	private ECMPerson _changeCoordinator = null;
	/** La liste des Contributeurs Internes.*/
	private Map<String, ECMPerson> _contributors = new HashMap<String, ECMPerson>();
	/** La liste des Groupes Contributeurs.*/
	private Map<String, ECMGroupUser> _contributorGroups = new HashMap<String, ECMGroupUser>();
	/** La liste des Followers.*/
	private Map<String, ECMPerson> _followers = new HashMap<String, ECMPerson>();
	/** La liste des Groupes Followers.*/
	private Map<String, ECMGroupUser> _followerGroups = new HashMap<String, ECMGroupUser>();
	/** La listes des Reviewers.*/
	private Map<String, ECMPerson> _reviewers = new HashMap<String, ECMPerson>();
	/** La liste des Reviewers des templates.*/
	private Map<String, ECMPerson> _templateReviewers = new HashMap<String, ECMPerson>();
	/** La liste des Reviewers des routes.*/
	private Map<String, ECMPerson> _routeReviewers = new HashMap<String, ECMPerson>();

	// ---------------------------------------------------------
	// Accesseurs/Mutateurs
	// ---------------------------------------------------------

	/* Les Owners */

	@Override
	public ECMPerson getOwner() {
		// Null until setOwner is called, and again after resetOwner or setOwner(null).
		return _owner;
	}

	/* Les Change Coordinators */

	@Override
	public ECMPerson getChangeCoordinator() {
		return _changeCoordinator;
	}

	/* Les Constributors */
	
	public List<ECMPerson> getInternalContributorList() {
		// A new list on each call, so changing it leaves the map untouched; its order follows
		// HashMap iteration, not insertion order.
		return new ArrayList<ECMPerson>(_contributors.values());
	}

	/**
	 * Returns the live map, so puts or removes on it are seen by getContributor,
	 * containsContributor and the list getters.
	 */
	public Map<String, ECMPerson> getInternalContributorMap() {
		return _contributors;
	}
	
	public List<IECMPerson> getContributorList() {
		// Holds the same values as getInternalContributorList, typed as the IECMPerson interface
		// for callers that only know the interface.
		return new ArrayList<IECMPerson>(_contributors.values());
	}
	
	@Override
	public ECMPerson getContributor(String name) {
		// Returns null when no contributor is stored under that name.
		return _contributors.get(name);
	}
	
	public List<ECMGroupUser> getInternalContributorGroupList() {
		return new ArrayList<ECMGroupUser>(_contributorGroups.values());
	}
	
	public Map<String, ECMGroupUser> getInternalContributorGroupMap() {
		// Live map of contributor groups keyed by uri, as filled by the addContributorGroup
		// overloads.
		return _contributorGroups;
	}
	
	@Override
	public List<IECMUserGroup> getContributorGroupList() {
		return new ArrayList<IECMUserGroup>(_contributorGroups.values());
	}
	
	@Override
	public ECMGroupUser getContributorGroup(String name) {
		// Looks up by uri; returns null when absent.
		return _contributorGroups.get(name);
	}

	/* Les Follower */

	public List<ECMPerson> getInternalFollowerList() {
		return new ArrayList<ECMPerson>(_followers.values());
	}
	
	public Map<String, ECMPerson> getInternalFollowerMap() {
		return _followers;
	}
	
	public List<IECMPerson> getFollowerList() {
		return new ArrayList<IECMPerson>(_followers.values());
	}
	
	@Override
	public ECMPerson getFollower(String name) {
		return _followers.get(name);
	}

	public List<ECMGroupUser> getInternalFollowerGroupList() {
		return new ArrayList<ECMGroupUser>(_followerGroups.values());
	}
	
	public Map<String, ECMGroupUser> getInternalFollowerGrouMap() {
		// Live map of follower groups keyed by pid, unlike contributor groups, which are keyed by
		// uri.
		return _followerGroups;
	}
	
	public List<IECMUserGroup> getFollowerGroupList() {
		return new ArrayList<IECMUserGroup>(_followerGroups.values());
	}
	
	@Override
	public ECMGroupUser getFollowerGroup(String name) {
		return _followerGroups.get(name);
	}

	/* Les Reviewers */

	public List<ECMPerson> getInternalReviewerList() {
		return new ArrayList<ECMPerson>(_reviewers.values());
	}
	
	public Map<String, ECMPerson> getInternalReviewerMap() {
		return _reviewers;
	}
	
	public List<IECMPerson> getReviewerList() {
		return new ArrayList<IECMPerson>(_reviewers.values());
	}

	@Override
	public ECMPerson getReviewer(String name) {
		return _reviewers.get(name);
	}

	/* Les Template Reviewers */

	public List<ECMPerson> getInternalTemplateReviewerList() {
		return new ArrayList<ECMPerson>(_templateReviewers.values());
	}
	
	public Map<String, ECMPerson> getInternalTemplateReviewerMap() {
		return _templateReviewers;
	}
	
	public List<IECMPerson> getTemplateReviewerList() {
		return new ArrayList<IECMPerson>(_templateReviewers.values());
	}
	
	@Override
	public ECMPerson getTemplateReviewer(String name) {
		return _templateReviewers.get(name);
	}
	
	/* Les Route Reviewers */
	
	public List<ECMPerson> getInternalRouteReviewerList() {
		return new ArrayList<ECMPerson>(_routeReviewers.values());
	}
	
	public Map<String, ECMPerson> getInternalRouteReviewerMap() {
		return _routeReviewers;
	}
	
	public List<IECMPerson> getRouteReviewerList() {
		return new ArrayList<IECMPerson>(_routeReviewers.values());
	}
	
	@Override
	public ECMPerson getRouteReviewer(String name) {
		return _routeReviewers.get(name);
	}

	// ---------------------------------------------------------
	// Owners
	// ---------------------------------------------------------
	
	public void resetOwner() {
		_owner = null;
	}
	
	public void setOwner(String name) {
		// Wraps the name in a new ECMPerson, discarding any person object set earlier.
		_owner = new ECMPerson(name);
	}

	public void setOwner(ECMPerson person) {
		// Passing null has the same effect as resetOwner.
		_owner = person;
	}

	// ---------------------------------------------------------
	// Change Coordinators
	// ---------------------------------------------------------
	
	public void resetChangeCoordinator() {
		_changeCoordinator = null;
	}
	
	public void setChangeCoordinator(String name) {
		_changeCoordinator = new ECMPerson(name);
	}

	public void setChangeCoordinator(ECMPerson person) {
		_changeCoordinator = person;
	}

	// ---------------------------------------------------------
	// Contributors
	// ---------------------------------------------------------
	
	public void resetContributors() {
		// Clears in place, so maps obtained earlier from getInternalContributorMap also become
		// empty.
		_contributors.clear();
	}

	/**
	 * Each name becomes a fresh ECMPerson; a name already present is overwritten, which also
	 * replaces a person added earlier through addContributor(ECMPerson). For example, adding
	 * ["u1", "u1", "u2"] leaves two entries.
	 */
	public void addContributor(Collection<String> collection) {
		for (String name : collection) {
			_contributors.put(name, new ECMPerson(name));
		}
	}

	/**
	 * Same as the collection form; a call with no arguments adds nothing.
	 */
	public void addContributor(String...names) {
		for (String name : names) {
			_contributors.put(name, new ECMPerson(name));
		}
	}
	
	public void addContributor(ECMPerson person) {
		// Keys on person.getName(), so a person whose name is already a key replaces the stored
		// one.
		_contributors.put(person.getName(), person);
	}

	public void removeContributor(String name) {
		_contributors.remove(name);
	}
	
	public void removeContributor(ECMPerson person) {
		// Removes by the person's name, so any stored entry with that name goes, even if it is a
		// different object.
		_contributors.remove(person.getName());
	}

	// ---------------------------------------------------------
	// Contributors Group
	// ---------------------------------------------------------
	
	public void resetContributorGroups() {
		_contributorGroups.clear();
	}

	public void addContributorGroup(Context context, String uri) throws Exception {
		// On first use the group is loaded and stored under uri; when uri is already a key, the
		// existing object is kept and asked to check and reload itself instead of being replaced.
		// If loading throws, the exception propagates and nothing is put in the map.
		if (!_contributorGroups.containsKey(uri))
			_contributorGroups.put(uri, ECMGroupUser.loadUserGroup(context, uri));
		else
			_contributorGroups.get(uri).checkAndReloadUserGroup(context);
	}

	public void addContributorGroup(Context aContext, String uri, String aConnectedUser) throws Exception {
		// The connected user is passed only to the reload branch; a first-time load ignores it.
		if (!this._contributorGroups.containsKey(uri))
			this._contributorGroups.put(uri, ECMGroupUser.loadUserGroup(aContext, uri));
		else
			this._contributorGroups.get(uri).checkAndReloadUserGroup(aContext, aConnectedUser);
	}

	public void addContributorGroup(ECMGroupUser group) {
		// Keys on group.getUri(), matching the key used by the Context-based overloads.
		_contributorGroups.put(group.getUri(), group);
	}

	public void removeContributorGroup(String uri) {
		_contributorGroups.remove(uri);
	}

	public void removeContributorGroup(ECMGroupUser group) {
		_contributorGroups.remove(group.getUri());
	}

	// ---------------------------------------------------------
	// Followers
	// ---------------------------------------------------------
	
	public void resetFollowers() {
		_followers.clear();
	}

	public void addFollower(Collection<String> collection) {
		for (String name : collection) {
			_followers.put(name, new ECMPerson(name));
		}
	}

	public void addFollower(String ... names) {
		for (String name : names) {
			_followers.put(name, new ECMPerson(name));
		}
	}
	
	public void addFollower(ECMPerson person) {
		_followers.put(person.getName(), person);
	}

	public void removeFollower(String name) {
		_followers.remove(name);
	}

	public void removeFollower(ECMPerson person) {
		_followers.remove(person.getName());
	}

	// ---------------------------------------------------------
	// Followers Group
	// ---------------------------------------------------------
	
	public void resetFollowerGroups() {
		_followerGroups.clear();
	}

	/**
	 * Same load-or-reload logic as addContributorGroup, but keyed by pid.
	 */
	public void addFollowerGroup(Context context, String pid) throws Exception {
		if (!_followerGroups.containsKey(pid))
			_followerGroups.put(pid, ECMGroupUser.loadUserGroup(context, pid));
		else
			_followerGroups.get(pid).checkAndReloadUserGroup(context);
	}

	public void addFollowerGroup(Context context, String pid, String connectedUser) throws Exception {
		// connectedUser is used only when the pid is already present and the group is reloaded.
		if (!_followerGroups.containsKey(pid))
			_followerGroups.put(pid, ECMGroupUser.loadUserGroup(context, pid));
		else
			_followerGroups.get(pid).checkAndReloadUserGroup(context, connectedUser);
	}

	public void addFollowerGroup(ECMGroupUser group) {
		// Keys on group.getPid(), matching the pid key used when a Context is given.
		_followerGroups.put(group.getPid(), group);
	}

	public void removeFollowerGroup(String pid) {
		_followerGroups.remove(pid);
	}

	public void removeFollowerGroup(ECMGroupUser group) {
		_followerGroups.remove(group.getPid());
	}

	// ---------------------------------------------------------
	// Reviewers
	// ---------------------------------------------------------

	public void resetReviewers() {
		_reviewers.clear();
	}

	public void addReviewer(Collection<String> collection) {
		// Duplicate names collapse to one entry, the last ECMPerson created.
		for (String name : collection) {
			_reviewers.put(name, new ECMPerson(name));
		}
	}

	public void addReviewer(String ... names) {
		for (String name : names) {
			_reviewers.put(name, new ECMPerson(name));
		}
	}
	
	public void addReviewer(ECMPerson person) {
		_reviewers.put(person.getName(), person);
	}

	public void removeReviewer(String name) {
		_reviewers.remove(name);
	}

	public void removeReviewer(ECMPerson person) {
		_reviewers.remove(person.getName());
	}

	// ---------------------------------------------------------
	// Template Reviewers
	// ---------------------------------------------------------

	public void resetTemplateReviewers() {
		_templateReviewers.clear();
	}

	public void addTemplateReviewer(Collection<String> collection) {
		// Same replace-on-duplicate rule as the other person maps; template reviewers are kept
		// apart from plain reviewers, so one name can appear in both maps.
		for (String name : collection) {
			_templateReviewers.put(name, new ECMPerson(name));
		}
	}

	public void addTemplateReviewer(String ... names) {
		for (String name : names) {
			_templateReviewers.put(name, new ECMPerson(name));
		}
	}

	public void addTemplateReviewer(ECMPerson person) {
		_templateReviewers.put(person.getName(), person);
	}

	public void removeTemplateReviewer(String name) {
		_templateReviewers.remove(name);
	}

	public void removeTemplateReviewer(ECMPerson person) {
		_templateReviewers.remove(person.getName());
	}

	// ---------------------------------------------------------
	// Route Reviewers
	// ---------------------------------------------------------

	public void resetRouteReviewers() {
		_routeReviewers.clear();
	}

	public void addRouteReviewer(Collection<String> collection) {
		// Route reviewers form a third reviewer map, independent of plain and template reviewers.
		for (String name : collection) {
			_routeReviewers.put(name, new ECMPerson(name));
		}
	}

	public void addRouteReviewer(String ... names) {
		for (String name : names) {
			_routeReviewers.put(name, new ECMPerson(name));
		}
	}
	
	public void addRouteReviewer(ECMPerson person) {
		_routeReviewers.put(person.getName(), person);
	}

	public void removeRouteReviewer(String name) {
		_routeReviewers.remove(name);
	}

	public void removeRouteReviewer(ECMPerson person) {
		_routeReviewers.remove(person.getName());
	}

	// ---------------------------------------------------------
	// Methodes metiers
	// ---------------------------------------------------------
	
	@Override
	public boolean isOwner(String name) {
		// False when no owner is set; otherwise the owner's name is compared with equals. For
		// example, with owner "u1", isOwner("u1") is true and isOwner("U1") is false, because the
		// comparison is case sensitive.
		return ((_owner != null) && _owner.getName().equals(name));
	}

	@Override
	public boolean isCoordinator(String name) {
		// Same rule as isOwner, applied to the change coordinator.
		return ((_changeCoordinator != null) && _changeCoordinator.getName().equals(name));
	}

	@Override
	public boolean containsContributor(String name) {
		// Checks only the key set, so a name mapped to any ECMPerson counts.
		return _contributors.containsKey(name);
	}

	public boolean containsContributorGroup(String pid) {
		// Checks the contributor-group keys, which the add methods fill with the group uri.
		return _contributorGroups.containsKey(pid);
	}
	
	public boolean containsFollower(String name) {
		return _followers.containsKey(name);
	}

	public boolean containsFollowerGroup(String pid) {
		// Checks the follower-group keys, which the add methods fill with the group pid.
		return _followerGroups.containsKey(pid);
	}
	
	@Override
	public boolean containsReviewer(String name) {
		return _reviewers.containsKey(name);
	}

	public boolean containsTemplateReviewer(String name) {
		// Checks only the template reviewer map; a plain or route reviewer with the same name does
		// not count.
		return _templateReviewers.containsKey(name);
	}

	public boolean containsRouteReviewer(String name) {
		// Checks only the route reviewer map, with the same exact-key lookup.
		return _routeReviewers.containsKey(name);
	}
}
