package com.lanvebex.enovia.changecommon.changeimpact;

import com.lanvebex.enovia.changecommon.interfaces.IChangeImpact;
import com.lanvebex.enovia.changecommon.interfaces.IResourceFactoryConsumer;

import java.util.Collection;

import matrix.db.Context;

/**
 * Prototype of the service that is providing change impact information.
 * @see ECMChangeImpactFactory Factory which is instantiating this service.
 */
public interface IChangeImpactQuery extends IResourceFactoryConsumer<Void> {
	/**
	 * Identify an extract all changes impacting an object.
	 * @param context Matrix context
	 * @return Collection of {@link IChangeImpact} impacting the searched object.
	 * @throws Exception if a problem occurs.
	 */
	Iterable<? extends IChangeImpact> getECMChangeImpactsFromResource(Context context) throws Exception;
	
	/**
	 * Identify an extract all changes of a specific type impacting an object.
	 * @param context Matrix context
	 * @param impactType Type of impact searched, see {@link ECMChangeImpactType}
	 * @return Collection of {@link IChangeImpact} impacting the searched object.
	 * @throws Exception if a problem occurs.
	 */
	Iterable<? extends IChangeImpact> getECMChangeImpactsFromResource(Context context, ECMChangeImpactType impactType) throws Exception; 
	
	/**
	 * Identify an extract all changes of several types impacting an object.
	 * @param context Matrix context
	 * @param impactTypes Collection of types of impact searched, see {@link ECMChangeImpactType}
	 * @return Collection of {@link IChangeImpact} impacting the searched object.
	 * @throws Exception if a problem occurs.
	 */
	Iterable<? extends IChangeImpact> getECMChangeImpactsFromResource(Context context, Collection<ECMChangeImpactType> impactTypes) throws Exception;
}
