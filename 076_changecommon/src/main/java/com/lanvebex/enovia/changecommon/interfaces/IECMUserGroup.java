package com.lanvebex.enovia.changecommon.interfaces;

import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * User Groups information.
 * <br>
 * @see IECMUserGroup
 */
public interface IECMUserGroup {
	/**
	 * Return the unique resource identifier (or name if missing) of the UserGroup.
	 * @return <b>Unique resource identifier (or name if missing) of the UserGroup.</b>
	 */
	String getUri();
	
	/**
	 * Return the Physical Id of the UserGroup.
	 * @return Physical Id of the UserGroup
	 */
	String getPid();
	
	/**
	 * Return Name of the UserGroup (could be used for JPO call for example)
	 * @return Name of the UserGroup
	 */
	String getName();
	
	/**
	 * Return Title of the UserGroup
	 * @return Title of the UserGroup
	 */
	String getTitle();
	
	/**
	 * List of person which are directly attached to the UserGroup.
	 * @See IECMPerson
	 * <br>
	 * @return List of {@link IECMPerson}
	 */
	Set<? extends IECMPerson> getAssociatedPerson();
	
	/**
	 * List person directly linked to the UserGroup, represented by their names.
	 * @return List of name of user directly parts of the userGroup, as a simple String.
	 * @deprecated Replaced by {@link IECMUserGroup#getAssociatedPerson()}.
	 */
	@Deprecated 
	List<String> getAssociatedUsers();

	/**
	 * reload data IECMUserGroup, if required
	 * @param context Matrix context
	 * @throws Exception if a problem occurs.
	 * @deprecated Will be internalized, not required to call from active environment.
	 */
	@Deprecated 
	void checkAndReloadUserGroup(Context context) throws Exception; 
	
	/**
	 * reload data IECMUserGroup, if required, based on context and cache stamp
	 * @param context Matrix context
	 * @throws Exception if a problem occurs.
	 * @deprecated Will be internalized, not required to call from active environment.
	 */
	@Deprecated 
	void checkAndReloadUserGroup(Context context,String strCacheStamp) throws Exception; 
}
