package com.lanvebex.enovia.changecommon.interfaces;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Encapsulate info of a group
 * 
 * Note: When this interface will be "cleaned" (<i>for example: suppressing the internal class</i>), several services of the {@link ECMPersonsPolicy} class must be reviewed
 */
@Deprecated
public interface IECMUserGroups {

	
	/**
	 * Mutable snapshot of a group, loaded either from an IECMUserGroup or lazily from the database
	 * by physical id. The public fields are written directly by the reload below.
	 */
	@Deprecated
	class ECMUserGroup {
		
		public String _uri = null;
		public String _physicalid = null;
		public String _name = null;
		public String _title = null;		
		public String _ceStamp = null;
	
		protected List<String> _associatedUsers = new ArrayList<>();
	
	
		protected ECMUserGroup() {
		}	
			
		public ECMUserGroup(IECMUserGroup userGroupRemote) {
			_uri = userGroupRemote.getUri();
			_physicalid =  userGroupRemote.getPid();		
			_name = userGroupRemote.getName();	
			_title = userGroupRemote.getTitle();	
			// Uses the deprecated string-list accessor. _ceStamp stays null, so the first
			// checkAndReloadUserGroup call always reloads.
			_associatedUsers = userGroupRemote.getAssociatedUsers();
		}	
		
		/**
		 * Only the id is set; every other field stays null until checkAndReloadUserGroup runs.
		 */
		public ECMUserGroup(String physicalId) {
			_physicalid = physicalId;
		}	
		
	
		public void checkAndReloadUserGroup(Context context) throws Exception {
	
			// Reads only the current cestamp, so the full select below runs only when the stamp
			// has changed.
			BusinessObject bUser = new BusinessObject(_physicalid);
	
			checkAndReloadUserGroup(context, bUser.select(context, "cestamp"));
		}
		public void checkAndReloadUserGroup(Context context, String strCacheStamp) throws Exception {
			// Reload only when the cached stamp differs from the current one
			if (_ceStamp==null || (_ceStamp != null && !_ceStamp.equals(strCacheStamp))) {
				StringList lSelList = new StringList();
				lSelList.add("cestamp");
				lSelList.add("name");
				lSelList.add("from[Group Member].to[Person].name");
				lSelList.add("attribute[Title]");
				lSelList.add("attribute[Group URI]");
				
				BusinessObject bOGroup = new BusinessObject(_physicalid);
				// All values are fetched in one select, so the stamp and the data come from the
				// same read.
				BusinessObjectWithSelect bIdentifyGroup = bOGroup.select(context, lSelList, false);
				
				_ceStamp = bIdentifyGroup.getSelectData("cestamp");
				_name = bIdentifyGroup.getSelectData("name");
				_title = bIdentifyGroup.getSelectData("attribute[Title]");
				_uri = bIdentifyGroup.getSelectData("attribute[Group URI]");
				StringList lUserName = bIdentifyGroup.getSelectDataList("from[Group Member].to[Person].name");
	
				// A new list is assigned instead of clearing the old one, so a list previously
				// taken from the remote group is never modified. The clear right after it has no
				// effect.
				_associatedUsers = new ArrayList<>();
				_associatedUsers.clear();
				// A group with no members yields an empty list rather than null.
				if (lUserName!=null) {
					_associatedUsers.addAll(lUserName);
				}
			}
		}
	
	
		/**
		 * Return the resource uri describing this group
		 * @return String describing the unique identifier associated to the group
		 */
		public String getUri() { return _uri;}
		
		/**
		 * Return the physical id of the described group
		 * @return String describing the unique identifier associated to the group
		 */
		public String getPid() { return _physicalid;}
		
		/**
		 * Return the name of the described group
		 * @return String describing the name / id used to identify the group
		 */
		public String getName() { return _name;}
		
		/**
		 * Return the title of the described group
		 * @return String describing the title of the group
		 */
		public String getTitle() { return _title;}
		
		/**
		 * Return associated user directly linked to the group
		 * @return List of name of user directly parts of the group, as a simple String.
		 */
		public List<String> getAssociatedUsers() { 
			// Returns a copy, so callers cannot modify the cached member list.
			return new ArrayList<>(_associatedUsers);
		}
	}
}
