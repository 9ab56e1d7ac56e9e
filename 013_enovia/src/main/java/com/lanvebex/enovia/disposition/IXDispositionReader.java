/*
 * Read-only contract for a disposition, which IXDisposition extends with write operations. Simple
 * properties come back without a Context, while people and impacted-by or resolved-by pointers
 * need a Context and may throw Exception.
 */
package com.lanvebex.enovia.disposition;

import com.lanvebex.enovia.pointer.impactedby.IXImpactedBy;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.resolvedby.IXResolvedBy;
import com.lanvebex.enovia.pointer.resolvedby.XResolvedByKey;

import matrix.db.BusinessObject;
import matrix.db.Context;

public abstract interface IXDispositionReader {

	public abstract String getPhysicalId();

	public abstract BusinessObject getBusinessObject();

	public abstract DispositionType getDispositionType();

	public abstract String getType();

	public abstract String getName();

	public abstract String getRevision();

	public abstract String getOrganization();

	public abstract String getProject();

	public abstract String getPolicy();

	public abstract String getCurrent();

	public abstract IXDispositionPeople getPeople(Context paramContext) throws Exception;

	/**
	 * Each pointer kind is read either singly by its key or as a whole Iterable collection, and
	 * impacted-by and resolved-by follow the same pattern.
	 */
	public abstract IXImpactedBy getImpactedBy(Context paramContext, XImpactedByKey paramXImpactedByKey)
			throws Exception;

	public abstract Iterable<? extends IXImpactedBy> getImpactedByCollection(Context paramContext) throws Exception;

	public abstract IXResolvedBy getResolvedBy(Context paramContext, XResolvedByKey paramXResolvedByKey)
			throws Exception;

	public abstract Iterable<? extends IXResolvedBy> getResolvedByCollection(Context paramContext) throws Exception;
}
