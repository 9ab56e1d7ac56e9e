/*
 * Chains filters over realized activities and ends with one build call, which collects what is
 * left as a list, an id set or a map keyed by handler URI. Each filter replaces the held stream
 * with a filtered one and returns this, so calls chain and stay lazy: no predicate runs until a
 * build method is called, and that includes the database existence checks. A build call consumes
 * the stream, so an instance serves one chain only, and a second build call throws
 * IllegalStateException. Filters that dereference the where, before or after handler rely on an
 * earlier defined filter to drop nulls.
 */
package com.lanvebex.enovia.changeaction.realizedservices;

import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.realized.XRealizedOperationType;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.Context;
import matrix.util.MatrixException;

public class RealizedActivitySimpleStream {

	/**
	 * Current tail of the filter chain. Every filter reassigns it, and the first build call
	 * consumes it.
	 */
	private Stream<RealizedActivity> raStream; 

	//static methods

	public static RealizedActivitySimpleStream getRealizedActivityListFromRealizedChanges(Collection<RealizedChange> realizedChanges) {
		// Flattens the activities of every change into a new list, which the returned stream reads
		// from. An empty change list gives an empty stream, so every build method returns an empty
		// result.
		List<RealizedActivity> realizedActivitiesList =  realizedChanges.stream()
				.flatMap(change -> change.getActivitiesInternal().stream())
				.collect(Collectors.toCollection(ArrayList::new)); 
		return new RealizedActivitySimpleStream(realizedActivitiesList); 
	}

	//constructors

	public RealizedActivitySimpleStream(Collection<RealizedActivity> realizedActivities) {
		// The collection is only read when a build method runs, not at construction.
		raStream = realizedActivities.stream(); 
	}

	//Filters methods
	public RealizedActivitySimpleStream filterDefinedWhere() {
		// Needed before any filter or build method below that calls getWhere, because activities
		// without a where object would otherwise throw there.
		raStream = raStream.filter(activity -> activity.getWhere() != null); 
		return this; 
	}

	public RealizedActivitySimpleStream filterExistWhere(Context context) {
		// The check hits the database for each activity that reaches it, at build time. A
		// MatrixException counts as not existing, so the activity is dropped instead of failing
		// the build.
		raStream = raStream.filter(activity -> {
			try {
				return activity.getWhere().exists(context);
			} catch (MatrixException e) {
				return false; 
			}
		});
		return this; 
	}

	public RealizedActivitySimpleStream filterWhereId(Collection<String> whereIds) {
		// Matches on the where object's id, while the Same and Different filters compare where
		// handler URIs instead.
		raStream = raStream.filter(activity -> whereIds.contains(activity.getWhere().getObjectId()));
		return this; 
	} 

	public RealizedActivitySimpleStream filterExcludeWhereId(Collection<String> whereIds) {
		// Inverse of filterWhereId. An empty collection removes nothing.
		raStream = raStream.filter(activity -> !whereIds.contains(activity.getWhere().getObjectId()));
		return this; 
	} 

	public RealizedActivitySimpleStream filterDefinedBefore() {
		raStream = raStream.filter(activity -> activity.getBeforeHandler() != null);
		return this; 
	}

	public RealizedActivitySimpleStream filterExistBusinessObjectBefore(Context context) {
		raStream = raStream.filter(activity -> {
			try {
				// The cast needs filterBusinessObjectBefore earlier in the chain, or a
				// ClassCastException surfaces at the build call. A MatrixException drops the
				// activity.
				return ((BusinessObjectHandler) activity.getBeforeHandler()).elementExists(context);
			} catch (MatrixException e) {
				return false; 
			}
		});
		return this; 
	}
	
	public RealizedActivitySimpleStream filterExistRelationshipBefore(Context context) {
		raStream = raStream.filter(activity -> {
			try {
				// The cast needs filterRelationshipBefore earlier in the chain. Otherwise a
				// business-object handler throws ClassCastException at build time.
				return ((RelationshipHandler) activity.getBeforeHandler()).elementExists(context);
			} catch (MatrixException e) {
				return false; 
			}
		});
		return this; 
	}
	
	public RealizedActivitySimpleStream filterBusinessObjectBefore() {
		raStream = raStream.filter(activity -> activity.getBeforeHandler() instanceof BusinessObjectHandler);
		return this; 
	}

	public RealizedActivitySimpleStream filterRelationshipBefore() {
		raStream = raStream.filter(activity -> activity.getBeforeHandler() instanceof RelationshipHandler);
		return this; 
	}

	public RealizedActivitySimpleStream filterSameWhereAndBeforeObjectId() {
		// Calls getURI on both the before and where handlers, so both must be non-null.
		// getDeletedObjects uses this filter to keep activities whose before element is the where
		// element itself.
		raStream = raStream.filter(activity -> activity.getBeforeHandler().getURI().equals(activity.getWhereHandler().getURI()));
		return this; 
	}

	public RealizedActivitySimpleStream filterDifferentWhereAndBeforeObjectId() {
		raStream = raStream.filter(activity -> !activity.getBeforeHandler().getURI().equals(activity.getWhereHandler().getURI()));
		return this; 
	}

	public RealizedActivitySimpleStream filterBeforeId(Collection<String> whereIds) {
		// The given ids are matched against before handler URIs.
		raStream = raStream.filter(activity -> whereIds.contains(activity.getBeforeHandler().getURI()));
		return this; 
	} 

	public RealizedActivitySimpleStream filterExcludeBeforeId(Collection<String> whereIds) {
		raStream = raStream.filter(activity -> !whereIds.contains(activity.getBeforeHandler().getURI()));
		return this; 
	} 

	public RealizedActivitySimpleStream filterDefinedAfter() {
		raStream = raStream.filter(activity -> activity.getAfterHandler() != null);
		return this; 
	}
	
	public RealizedActivitySimpleStream filterNotDefinedAfter() {
		// Complement of filterDefinedAfter: keeps only activities with no after handler.
		raStream = raStream.filter(activity -> activity.getAfterHandler() == null);
		return this; 
	}

	public RealizedActivitySimpleStream filterExistBusinessObjectAfter(Context context) {
		raStream = raStream.filter(activity -> {
			try {
				// Same cast rule as the before variant: filterBusinessObjectAfter must come first.
				return ((BusinessObjectHandler) activity.getAfterHandler()).elementExists(context);
			} catch (MatrixException e) {
				return false; 
			}
		});
		return this; 
	}
	
	public RealizedActivitySimpleStream filterExistRelationshipAfter(Context context) {
		raStream = raStream.filter(activity -> {
			try {
				return ((RelationshipHandler) activity.getAfterHandler()).elementExists(context);
			} catch (MatrixException e) {
				return false; 
			}
		});
		return this; 
	}
	
	public RealizedActivitySimpleStream filterBusinessObjectAfter() {
		raStream = raStream.filter(activity -> activity.getAfterHandler() instanceof BusinessObjectHandler);
		return this; 
	}

	public RealizedActivitySimpleStream filterRelationshipAfter() {
		raStream = raStream.filter(activity -> activity.getAfterHandler() instanceof RelationshipHandler);
		return this; 
	}

	public RealizedActivitySimpleStream filterSameWhereAndAfterObjectId() {
		raStream = raStream.filter(activity -> activity.getAfterHandler().getURI().equals(activity.getWhereHandler().getURI()));
		return this; 
	}

	public RealizedActivitySimpleStream filterDifferentWhereAndAfterObjectId() {
		raStream = raStream.filter(activity -> !activity.getAfterHandler().getURI().equals(activity.getWhereHandler().getURI()));
		return this; 
	}

	public RealizedActivitySimpleStream filterAfterId(Collection<String> whereIds) {
		raStream = raStream.filter(activity -> whereIds.contains(activity.getAfterHandler().getURI()));
		return this; 
	} 

	/**
	 * getImpactedRealizedObject passes the ids from getDeletedObjects here, so an after object
	 * that is also deleted is dropped.
	 */
	public RealizedActivitySimpleStream filterExcludeAfterId(Collection<String> whereIds) {
		raStream = raStream.filter(activity -> !whereIds.contains(activity.getAfterHandler().getURI()));
		return this; 
	} 
	
	public RealizedActivitySimpleStream filterOperation(EnumSet<XRealizedOperationType> operations) {
		// Keeps an activity when containsOneOfRealizedOperation reports that it holds at least one
		// of the given operations.
		raStream = raStream.filter(activity -> activity.containsOneOfRealizedOperation(operations));
		return this; 
	}
	
	public RealizedActivitySimpleStream filterExcludeOperation(EnumSet<XRealizedOperationType> operations) {
		// Paired with filterOperation to express "one of these but none of those". For example, an
		// activity holding both DELETE and CONFIGURED_DELETE passes filterOperation(DELETE) but
		// fails here.
		raStream = raStream.filter(activity -> !activity.containsOneOfRealizedOperation(operations));
		return this; 
	} 

	public RealizedActivitySimpleStream filterStatus(EnumSet<XRealizedActivityStatus> status) {
		// An activity with a null status is dropped, since EnumSet.contains returns false for
		// null.
		raStream = raStream.filter(activity -> status.contains(activity.getRealizedStatus()));
		return this; 
	} 
	
	//Build methods
	public List<RealizedActivity> buildRealizedActivities(){
		// Terminal: consumes the stream and keeps the source order.
		return raStream.collect(Collectors.toCollection(ArrayList::new)); 
	}

	public HashSet<String> buildWhereIds() {
		// Terminal: ids shared by several activities collapse into one entry. Requires
		// filterDefinedWhere earlier.
		return raStream.map(activity -> activity.getWhere().getObjectId())
									 .collect(Collectors.toCollection(HashSet::new)); 
	}

	public HashSet<String> buildObjectBeforeIds() {
		// Terminal: requires a defined before handler, so filterDefinedBefore should come first.
		return raStream.map(activity -> activity.getBeforeHandler().getURI())
									 .collect(Collectors.toCollection(HashSet::new));
	}
	public HashSet<String> buildRelationshipBeforeIds() {
		// Same mapping as buildObjectBeforeIds. What kind of element the URIs name depends only on
		// the filters applied before.
		return raStream.map(activity -> activity.getBeforeHandler().getURI())
									 .collect(Collectors.toCollection(HashSet::new));
	}
	public HashSet<String> buildObjectAfterIds() {
		return raStream.map(activity -> activity.getAfterHandler().getURI())
		.collect(Collectors.toCollection(HashSet::new));
	}
	public HashSet<String> buildRelationshipAfterIds() {
		return raStream.map(activity -> activity.getAfterHandler().getURI())
									 .collect(Collectors.toCollection(HashSet::new));
	}
	public Map<String, String> buildWhereLinkToInstanceBefore() {
		// Keyed by before URI. Without a merge function, toMap throws IllegalStateException when
		// two activities share a before URI. It throws NullPointerException when a where object id
		// is null.
		return raStream.collect(Collectors.toMap(activity -> activity.getBeforeHandler().getURI(),
												 activity -> activity.getWhere().getObjectId()));
	}
	
	public Map<String, String> buildWhereLinkToObjectBefore() {
		return raStream.collect(Collectors.toMap(activity -> activity.getBeforeHandler().getURI(),
												 activity -> activity.getWhere().getObjectId()));
	}
	
	public Map<String, String> buildWhereLinkToInstanceAfter() {
		// The merge function keeps the first where id seen for a repeated after URI, so duplicates
		// do not throw here. For example, activities (R1→W1) and (R1→W2) give {R1=W1}.
		return raStream.collect(Collectors.toMap(activity -> activity.getAfterHandler().getURI(),
												 activity -> activity.getWhere().getObjectId(), 
												 (s,s1) -> s ));
	}
	
	public Map<String, String> buildWhereLinkToObjectAfter() {
		return raStream.collect(Collectors.toMap(activity -> activity.getAfterHandler().getURI(),
				activity -> activity.getWhere().getObjectId()));
	}

}
