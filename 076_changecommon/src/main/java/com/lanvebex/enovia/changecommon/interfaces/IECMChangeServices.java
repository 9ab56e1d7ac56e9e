package com.lanvebex.enovia.changecommon.interfaces;

import com.lanvebex.enovia.changecommon.changeimpact.ECMChangeImpactType;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * Prototype of the service that is providing change impact information.
 */
@Deprecated
public interface IECMChangeServices {
	/**
	 * Identify an extract all changes impacting an object.
	 * <b>Prefer using {@link IChangeImpactQuery} for performance borrowing relevant services.</b>
	 * @param context Matrix context
	 * @param strPid Physical ID of the object that is subject of the search
	 * @return List of {@link IChangeImpact} impacting the searched object.
	 * @throws Exception if a problem occurs.
	 */
	List<IChangeImpact> getECMChangeImpactsFromPid(Context context, String strPid) throws Exception;
	
	/**
	 * Identify an extract all changes of a specific type impacting an object.
	 * <b>Prefer using {@link IChangeImpactQuery} for performance borrowing relevant services.</b>
	 * @param context Matrix context
	 * @param strPid Physical ID of the object that is subject of the search
	 * @param eImpactType Type of impact searched, see {@link ECMChangeImpactType}
	 * @return List of {@link IChangeImpact} impacting the searched object.
	 * @throws Exception if a problem occurs.
	 */
	List<IChangeImpact> getECMChangeImpactsFromPid(Context context, String strPid, ECMChangeImpactType eImpactType) throws Exception;
	
	/**
	 * Identify an extract all changes of several types impacting an object.
	 * <b>Prefer using {@link IChangeImpactQuery} for using eligible services.</b>
	 * @param context Matrix context
	 * @param strPid Physical ID of the object that is subject of the search
	 * @param listImpactType List of types of impact searched, see {@link ECMChangeImpactType}
	 * @return List of {@link IChangeImpact} impacting the searched object.
	 * @throws Exception if a problem occurs.
	 */
	List<IChangeImpact> getECMChangeImpactsFromPid(Context context, String strPid,Collection<ECMChangeImpactType> listImpactType) throws Exception; 
	
	/**
	 * Identify the change impacts for an object
	 * @param context Matrix context
	 * @param strObjectId The object identifier (or revision identifier, depends on the impact)
	 * @return Set of change impact
	 * @throws Exception if a problem occurs.
	 * @deprecated Replaced by {@link IECMChangeServices#getECMChangeImpactsFromPid}.
	 */
	@Deprecated
	Set<IChangeImpact> getChangeImpactForObject(Context context, String strObjectId) throws Exception;
	
	/**
	 * Identify the change impacts for a revision of an object
	 * @param context Matrix context
	 * @param strObjectId The object revision identifier (!)
	 * @return Set of change impact
	 * @throws Exception if a problem occurs.
	 * @deprecated Replaced by {@link IECMChangeServices#getECMChangeImpactsFromPid}.
	 */
	@Deprecated
	Set<IChangeImpact> getDetailedChangeImpactForObject(Context context, String strObjectId) throws Exception;

	/**
	 * Identify the change impacts for an object
	 * @param context Matrix context
	 * @param strObjectId The object revision identifier (!)
	 * @return Set of change impact
	 * @throws Exception if a problem occurs.
	 * @deprecated <b>Prefer using {@link IChangeImpactQuery} for using eligible services.</b>
	 */
	@Deprecated
	Set<IChangeImpact> getChangeActionImpactForObject(Context context, String strObjectId) throws Exception;
}
