/*
 * Holds a group read from "Group Proxy" business objects: its physical id, name, title, group URI
 * and the names of its member persons. loadUserGroup builds an instance by querying on the group
 * URI, and also on the physical id when the identifier looks like one. When that query finds
 * nothing, it selects the object directly for "<uuid:...>" identifiers. checkAndReloadUserGroup
 * later refreshes the title, URI and members only when the stored cestamp differs from the current
 * one. Members are kept both as raw names and as ECMPerson objects, and each fill or clear updates
 * both collections together.
 */
package com.lanvebex.enovia.unifiedchange.changedata;

import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

public class ECMGroupUser implements IECMUserGroup {

	private String _physicalid;
	private String _uri = null;	
	private String _name = null;
	private String _title = null;
	
	/**
	 * Change stamp from the last load. A null value makes checkAndReloadUserGroup always reload.
	 */
	private String      _ceStamp = null;
	
	/**
	 * Duplicate names collapse according to ECMPerson's equals and hashCode, so this set can hold
	 * fewer entries than _associatedUsers.
	 */
	private final Set<ECMPerson> _associatedPersons = new HashSet<>();
	@Deprecated
	private final List<String> _associatedUsers = new ArrayList<>();
	
	public ECMGroupUser(){
	}
	
	public ECMGroupUser(String pId){
		_physicalid = pId;
	}
	
	public String getPid(){
		return _physicalid;
	}
	
	public String getName(){
		return _name;
	}

	public String getTitle() {
		return _title;
	}

	/**
	 * Returns the live set, so a caller's changes alter this instance.
	 */
	public Set<ECMPerson> getAssociatedPerson() {
		return _associatedPersons;
	}

	public boolean containsPerson(ECMPerson person) {
		return _associatedPersons.contains(person);
	}
	
	@Deprecated
	public List<String> getAssociatedUsers(){
		// Returns a copy, unlike getAssociatedPerson.
		return new ArrayList<>(_associatedUsers);
	}

	/**
	 * Returns null only for null input. If nothing matches, the instance comes back with null
	 * fields and empty member collections.
	 */
	public static ECMGroupUser loadUserGroup(Context context, String groupPidUriOrName) throws Exception {
		if(groupPidUriOrName == null)
			return null;
		ECMGroupUser newInstance = new ECMGroupUser();

        String ebomRelEnd1 = "from[Group Member].to[Person].name";

		String ebomId = groupPidUriOrName;
		// The identifier is placed inside a quoted where-expression, so it is rejected before the
		// query is built if it contains a single quote.
		if (ebomId.indexOf('\'') >= 0) {
			throw new IllegalArgumentException("Invalid group identifier: " + ebomId);
		}

        Query query = new Query("Group Query");
        query.setBusinessObjectType("Group Proxy");
		// Only an identifier of exactly 32 uppercase hex characters is also compared against
		// physicalid. Any other identifier is matched only on the URI. The non-empty URI condition
		// stops an empty identifier from matching groups whose URI is blank.
		Pattern patternPidUri = Pattern.compile("^[A-F0-9]{32}$");
		Matcher matchPid = patternPidUri.matcher(ebomId);
		if(matchPid.find()){
			query.setWhereExpression("(attribute[Group URI]=='" + ebomId + "' && attribute[Group URI]!='') OR physicalid=='" + ebomId + "'");
		} else {
			query.setWhereExpression("(attribute[Group URI]=='" + ebomId + "' && attribute[Group URI]!='')");
		}

		StringList sels = new StringList();        
		sels.add("cestamp");
		sels.add("physicalid");
		sels.add("name");
		sels.add("attribute[Title]");
		sels.add("attribute[Group URI]");
		sels.add(ebomRelEnd1);
		QueryIterator iterQuery = query.getIterator(context, sels, (short) 1024);

		try {
			// Each hit overwrites the scalar fields while members accumulate. With several
			// matches, the last hit's name and title remain alongside members from all hits.
			while (iterQuery != null && iterQuery.hasNext()) {				
				BusinessObjectWithSelect found = (BusinessObjectWithSelect) iterQuery.next();
				newInstance._ceStamp = found.getSelectData("cestamp");
				newInstance._physicalid = found.getSelectData("physicalid");
				newInstance._name = found.getSelectData("name");
				newInstance._title = found.getSelectData("attribute[Title]");
				newInstance._uri = found.getSelectData("attribute[Group URI]");
				StringList foundUsers = found.getSelectDataList(ebomRelEnd1);
				if(foundUsers != null){
					newInstance._associatedUsers.addAll(foundUsers);
					newInstance._associatedPersons.addAll(foundUsers.stream().map(name -> new ECMPerson(name)).toList());
				}
			}
		} finally {
			if (iterQuery != null) {
				iterQuery.close();
			}
			// Runs in the finally block, so the iterator and query are closed even if reading a
			// result throws.
			query.close(context);
		}
		// Runs only when the query set no physical id and the identifier has the "<uuid:...>"
		// form. It converts the identifier to a physical id and selects the same fields directly.
		if(newInstance._physicalid == null && ebomId.startsWith("<uuid:") && ebomId.endsWith(">")){
			String pIdfromUUId = FrameworkUtil.getPhysicalIdfromUUId(context, ebomId);
		    BusinessObject bo = new BusinessObject(pIdfromUUId);

		    BusinessObjectWithSelect foundWithSel = bo.select(context, sels, false);
		    newInstance._ceStamp = foundWithSel.getSelectData("cestamp");
		    newInstance._physicalid = foundWithSel.getSelectData("physicalid");
		    newInstance._name = foundWithSel.getSelectData("name");
		    newInstance._title = foundWithSel.getSelectData("attribute[Title]");
			newInstance._uri = foundWithSel.getSelectData("attribute[Group URI]");
		    StringList foundUsers = foundWithSel.getSelectDataList(ebomRelEnd1);
		    if(foundUsers != null){
		    	newInstance._associatedUsers.addAll(foundUsers);
		    	newInstance._associatedPersons.addAll(foundUsers.stream().map(name -> new ECMPerson(name)).toList());
		    }
		}
		return newInstance;
	}

	/**
	 * Reload the user group if there is a change, check with the cestamp if it is the same.
	 */
	public void checkAndReloadUserGroup(Context context) throws Exception {
		// Requires _physicalid to be set, since it reads the current cestamp from that object
		// before delegating.
		BusinessObject bObject = new BusinessObject(_physicalid);
		String ceStamp = bObject.select(context, "cestamp");
		checkAndReloadUserGroup(context, ceStamp);
	}
	
	public void checkAndReloadUserGroup(Context context, String ceStamp) throws Exception {
		// Matching stamps skip the reload.
		if(_ceStamp != null && _ceStamp.equals(ceStamp)) {
			return;
		}
		
		// cestamp changed, reload the group data
		SingleObjectQuerySelectParams query = new SingleObjectQuerySelectParams();
		query.addPid(_physicalid);
		
		String ebomRelEnd1 = "from[Group Member].to[Person].name";
		
		query.addSelectable("cestamp",
							ebomRelEnd1, 
							"attribute[Title]",
							"attribute[Group URI]");
		// Only the stamp, title, URI and members are refreshed; _name keeps its loaded value.
		BusinessObjectWithSelect querySel = query.query(context).getElementWithSelect(_physicalid);
		
		_ceStamp = querySel.getSelectData("cestamp");
		_title = querySel.getSelectData("attribute[Title]");
		_uri = querySel.getSelectData("attribute[Group URI]");
		StringList users = querySel.getSelectDataList(ebomRelEnd1);
		// Both collections are cleared first so removed members disappear. A null list from the
		// select leaves them empty.
		_associatedUsers.clear();
		_associatedPersons.clear();
		if(users != null){
			_associatedUsers.addAll(users);
			_associatedPersons.addAll(users.stream().map(name -> new ECMPerson(name)).toList());
		}
	}

	
	public String getUri() {
		return _uri;
	}

	@Override
	public int hashCode() {
		// Matches equals by using only the physical id, so two unloaded instances with a null id
		// are equal and share a hash.
		return Objects.hash(_physicalid);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ECMGroupUser other = (ECMGroupUser) obj;
		return Objects.equals(_physicalid, other._physicalid);
	}
	
	@Override
	public String toString() {
		return "ECMGroupUser [_physicalid=" + _physicalid + 
			"_uri=" + _uri +	
			", _name=" + _name + "]";
	}
}
