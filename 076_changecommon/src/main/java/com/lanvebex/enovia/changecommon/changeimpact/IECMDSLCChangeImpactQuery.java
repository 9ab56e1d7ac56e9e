package com.lanvebex.enovia.changecommon.changeimpact;

import com.lanvebex.enovia.changecommon.interfaces.IResourceFactoryConsumer;

import java.util.Collection;

import matrix.db.Context;

/**
 * DSLC counterpart of IChangeImpactQuery. The single-type and no-type overloads keep the name
 * getECMChangeImpactsFromResource, but the collection overload is named
 * getECMDSLCChangeImpactsFromResource. Callers must use that exact name.
 */
public interface IECMDSLCChangeImpactQuery extends IResourceFactoryConsumer<Void> {
	
	/**
	 * Identify an extract all changes impacting an object.
	 * @param context Matrix context
	 * @return Collection of {@link IECMDSLCChangeImpact} impacting the searched object.
	 * @throws Exception if a problem occurs.
	 */
	Iterable<? extends IECMDSLCChangeImpact> getECMChangeImpactsFromResource(Context context) throws Exception;
	
	/**
	 * Identify an extract all changes of a specific type impacting an object.
	 * @param context Matrix context
	 * @param impactType Type of impact searched, see {@link ECMDSLCChangeImpactType}
	 * @return Collection of {@link IECMDSLCChangeImpact} impacting the searched object.
	 * @throws Exception if a problem occurs.
	 */
	Iterable<? extends IECMDSLCChangeImpact> getECMChangeImpactsFromResource(Context context, ECMDSLCChangeImpactType impactType) throws Exception; 
	
	/**
	 * Identify an extract all changes of several types impacting an object.
	 * @param context Matrix context
	 * @param impactTypes Collection of types of impact searched, see {@link ECMDSLCChangeImpactType}
	 * @return Collection of {@link IECMDSLCChangeImpact} impacting the searched object.
	 * @throws Exception if a problem occurs.
	 */
	Iterable<? extends IECMDSLCChangeImpact> getECMDSLCChangeImpactsFromResource(Context context, Collection<ECMDSLCChangeImpactType> impactTypes) throws Exception;
	
}
