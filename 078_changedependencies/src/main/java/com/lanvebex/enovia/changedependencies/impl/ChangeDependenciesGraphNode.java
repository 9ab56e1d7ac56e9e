package com.lanvebex.enovia.changedependencies.impl;

import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraphNode;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds, for one change identified by its physical id, the dependency links that touch it, with
 * one map per link kind keyed by link id plus a list for group links. Each add method ignores a
 * link that is already known: the map-backed ones by link id, and group links by endpoint pair in
 * either direction. The query methods walk these collections and return the ids at the other end
 * of each link. Decomposition, corequisite, group and user-intent independency links are read in
 * both directions, while prerequisite and flowdown links are read by direction. The getters return
 * the live collections, so changes a caller makes to them alter this node.
 */
public class ChangeDependenciesGraphNode implements IChangeDependenciesGraphNode{
	
	/**
	 * Each query compares link endpoints against this id to decide which end is the neighbour.
	 */
	protected String _physicalId = null;
	/**
	 * These are HashMaps, so iteration order, and therefore the order of ids in the returned
	 * lists, is unspecified.
	 */
	protected Map< String, IChangeDependencyLink> _chgDecompLinks = new HashMap<>();
	protected Map< String, IChangeDependencyLink> _chgPrereqLinks = new HashMap<>();
	protected Map< String, IChangeDependencyLink> _chgCoreqLinks = new HashMap<>();
	protected Map< String, IChangeDependencyLink> _chgIndepLinks = new HashMap<>();
	protected Map< String, IChangeDependencyLink> _chgStackingLinks = new HashMap<>();
	protected Map< String, IChangeDependencyLink> _chgFlowdownLinks = new HashMap<>();
	/**
	 * Group links are kept in a list rather than a map because duplicates are detected by
	 * endpoints, not by link id.
	 */
	protected List< IChangeDependencyLink > _chgGroupLinks=	new ArrayList<IChangeDependencyLink>();

	protected static final XLogger _log = XLoggerFactory.getXLogger( ChangeDependenciesGraph.class );
	
	public ChangeDependenciesGraphNode( String inPhysicalId){
		_physicalId = inPhysicalId;
	}
	
	/**
	 * The first link stored under an id wins; a later link with the same id is silently dropped,
	 * not replaced. The other map-backed add methods follow the same rule.
	 */
	public void addChangeDecompositionLink( ChangeDecompositionLink link){
		if ( _chgDecompLinks.get( link.getLinkId() )== null) {
			_chgDecompLinks.put( link.getLinkId(), link );
		}
	}
	
	public void addChangeStackingLink( ChangeStackingLink link){
		if ( _chgStackingLinks.get( link.getLinkId() )== null) {
			_chgStackingLinks.put( link.getLinkId(), link );
		}
	}
			
	
	public void addChangePrerequisiteLink( ChangePrerequisiteLink link){
		if ( _chgPrereqLinks.get( link.getLinkId() )== null) {
			_chgPrereqLinks.put( link.getLinkId(), link );
		}
	}
	
	
	public void addChangeCorequisiteLink( ChangeCorequisiteLink link){
		if ( _chgCoreqLinks.get( link.getLinkId() )== null) {
			_chgCoreqLinks.put( link.getLinkId(), link );
		}
	}
	/**
	 * A link is skipped when an existing group link joins the same two ids in either order; for
	 * example, stored (X,Y) blocks both a new (X,Y) and a new (Y,X). Link ids are not compared.
	 * Each add scans the whole list, so the cost grows linearly with the number of group links.
	 */
	public void addChangeGroupLink( ChangeGroupLink link){
		String linkedChgFrom =link.getLinkFromId();
		String linkedChgTo =link.getLinkToId();
		for (IChangeDependencyLink groupLink : _chgGroupLinks){
			String     lelinkedChgFrom                       =groupLink.getLinkFromId();
			String     lelinkedChgTo                         =groupLink.getLinkToId();
			if (lelinkedChgFrom.equals(linkedChgFrom) && lelinkedChgTo.equals(linkedChgTo)) {
				return;
			}
			if (lelinkedChgTo.equals(linkedChgFrom) && lelinkedChgFrom.equals(linkedChgTo)) {
				return;
			}
		
		}
		
		     _chgGroupLinks.add(link);
	
	}
	
	public void addChangeIndependencyLink( ChangeIndependencyLink link){
		if ( _chgIndepLinks.get( link.getLinkId() )== null) {
			_chgIndepLinks.put( link.getLinkId(), link );
		}
	}
	
	public void addChangeFlowdownLink( ChangeFlowdownLink link){
		if ( _chgFlowdownLinks.get( link.getLinkId() )== null) {
			_chgFlowdownLinks.put( link.getLinkId(), link );
		}
	}
	
	/**
	 * Returns the live map rather than a copy, so callers can add to or remove from this node's
	 * links through it.
	 */
	@Override
	public Map< String, IChangeDependencyLink> getChgDecompositionLinks() {
		return _chgDecompLinks;
	}
	
	@Override
	public Map< String, IChangeDependencyLink> getChgCorequisiteLinks() {
		return _chgCoreqLinks;
	}
	
	@Override
	public Map< String, IChangeDependencyLink> getChgPrerequisiteLinks() {
		return _chgPrereqLinks;
	}
        @Override
        public Map< String, IChangeDependencyLink> getChgStackingLinks() {
                return _chgStackingLinks;
        }      
	
	@Override
	public Map< String, IChangeDependencyLink> getChgFlowdownLinks() {
		return _chgFlowdownLinks;
	}

	public Map< String, IChangeDependencyLink> getChgIndependencyLinks() {
		return _chgIndepLinks;
	}

	@Override
	public List<IChangeDependencyLink> getChgGroupingLinks() {
		return _chgGroupLinks;
	}

	
	/**
	 * Collects neighbour ids from decomposition, corequisite and group links, treating each as
	 * undirected. The list contains checks keep each id once. Example for node A with
	 * decomposition A→B, corequisite C→A and group A→B: the result is [B, C], with B taken from
	 * the decomposition link and the group entry skipped as a duplicate.
	 */
	public List<String> getAllIdsLinkedPerChangeDecompositionOrCoRequisite() {
		List<String> localIds = new ArrayList<>();
		for ( Entry< String, IChangeDependencyLink > aDecompEntry : _chgDecompLinks.entrySet() ) {		
			// The cast holds as long as this map only holds decomposition links, which the typed
			// add method ensures unless a caller inserts other kinds through the live getter.
			ChangeDecompositionLink aCDL = (ChangeDecompositionLink) aDecompEntry.getValue();
			if (aCDL.getLinkFromId().equals( _physicalId ) && !localIds.contains( aCDL.getLinkToId())  ) {
				localIds.add( aCDL.getLinkToId() );
			}
			// we consider there is no game on going on undirected data. We add both way linked.
			if (aCDL.getLinkToId().equals( _physicalId ) && !localIds.contains( aCDL.getLinkFromId())  ) {
				localIds.add( aCDL.getLinkFromId() );
			}
		}
		for ( Entry< String, IChangeDependencyLink > aCoreqEntry : _chgCoreqLinks.entrySet() ) {		
			ChangeCorequisiteLink aCrCL = (ChangeCorequisiteLink) aCoreqEntry.getValue();
			if (aCrCL.getLinkFromId().equals( _physicalId ) && !localIds.contains( aCrCL.getLinkToId())  ) {
				localIds.add( aCrCL.getLinkToId() );
			}
			// we consider there is no game on going on undirected data. We add both way linked.
			if (aCrCL.getLinkToId().equals( _physicalId ) && !localIds.contains( aCrCL.getLinkFromId())  ) {
				localIds.add( aCrCL.getLinkFromId() );
			}
		}

		for (IChangeDependencyLink groupLink : _chgGroupLinks){
			
			if (groupLink.getLinkFromId().equals( _physicalId ) && !localIds.contains( groupLink.getLinkToId())  ) {
				localIds.add( groupLink.getLinkToId() );
			}
			// we consider there is no game on going on undirected data. We add both way linked.
			if (groupLink.getLinkToId().equals( _physicalId ) && !localIds.contains( groupLink.getLinkFromId())  ) {
				localIds.add( groupLink.getLinkFromId() );
			}

		}
		return localIds;
		
	}
	

	/**
	 * Same traversal as getAllIdsLinkedPerChangeDecompositionOrCoRequisite, extended with
	 * independency links, but only those flagged as user intent.
	 */
	public List<String> getAllIdsLinkedPerChangeDecompositionCoRequisiteOrIndependencies() {
		List<String> localIds = new ArrayList<>();
		for ( Entry< String, IChangeDependencyLink > aDecompEntry : _chgDecompLinks.entrySet() ) {		
			ChangeDecompositionLink aCDL = (ChangeDecompositionLink) aDecompEntry.getValue();
			if (aCDL.getLinkFromId().equals( _physicalId ) && !localIds.contains( aCDL.getLinkToId())  ) {
				localIds.add( aCDL.getLinkToId() );
			}
			// we consider there is no game on going on undirected data. We add both way linked.
			if (aCDL.getLinkToId().equals( _physicalId ) && !localIds.contains( aCDL.getLinkFromId())  ) {
				localIds.add( aCDL.getLinkFromId() );
			}
		}
		for ( Entry< String, IChangeDependencyLink > aCoreqEntry : _chgCoreqLinks.entrySet() ) {		
			ChangeCorequisiteLink aCrCL = (ChangeCorequisiteLink) aCoreqEntry.getValue();
			if (aCrCL.getLinkFromId().equals( _physicalId ) && !localIds.contains( aCrCL.getLinkToId())  ) {
				localIds.add( aCrCL.getLinkToId() );
			}
			// we consider there is no game on going on undirected data. We add both way linked.
			if (aCrCL.getLinkToId().equals( _physicalId ) && !localIds.contains( aCrCL.getLinkFromId())  ) {
				localIds.add( aCrCL.getLinkFromId() );
			}
		}
		for (IChangeDependencyLink groupLink : _chgGroupLinks){
			
			if (groupLink.getLinkFromId().equals( _physicalId ) && !localIds.contains( groupLink.getLinkToId())  ) {
				localIds.add( groupLink.getLinkToId() );
			}
			// we consider there is no game on going on undirected data. We add both way linked.
			if (groupLink.getLinkToId().equals( _physicalId ) && !localIds.contains( groupLink.getLinkFromId())  ) {
				localIds.add( groupLink.getLinkFromId() );
			}

		}
		for ( Entry< String, IChangeDependencyLink > aIndepEntry : _chgIndepLinks.entrySet() ) {		
			ChangeIndependencyLink aCIL = (ChangeIndependencyLink) aIndepEntry.getValue();
			// An independency link that is not a user intent contributes nothing here, although
			// getAllIdsLinkedPerIndependency still counts it.
			if (aCIL.isLinkAUserIntent() && aCIL.getLinkFromId().equals( _physicalId ) && !localIds.contains( aCIL.getLinkToId())  ) {
				localIds.add( aCIL.getLinkToId() );
			}
			// we consider there is no game on going on undirected data. We add both way linked.
			if (aCIL.isLinkAUserIntent() && aCIL.getLinkToId().equals( _physicalId ) && !localIds.contains( aCIL.getLinkFromId())  ) {
				localIds.add( aCIL.getLinkFromId() );
			}
		}
		return localIds;
	}

	
	/**
	 * Neighbours through corequisite links only, in either direction and without duplicates.
	 */
	public List<String> getAllIdsLinkedPerCoRequisite() {
		List<String> localIds = new ArrayList<>();
		for ( Entry< String, IChangeDependencyLink > aCoreqEntry : _chgCoreqLinks.entrySet() ) {		
			ChangeCorequisiteLink aCrCL = (ChangeCorequisiteLink) aCoreqEntry.getValue();
			if (aCrCL.getLinkFromId().equals( _physicalId ) && !localIds.contains( aCrCL.getLinkToId())  ) {
				localIds.add( aCrCL.getLinkToId() );
			}
			// we consider there is no game on going on undirected data. We add both way linked.
			if (aCrCL.getLinkToId().equals( _physicalId ) && !localIds.contains( aCrCL.getLinkFromId())  ) {
				localIds.add( aCrCL.getLinkFromId() );
			}
		}
		return localIds;
	}

	
	
	/**
	 * Neighbours through every independency link, in either direction, whether or not it is a user
	 * intent.
	 */
	public List<String> getAllIdsLinkedPerIndependency() {
		List<String> localIds = new ArrayList<>();
		for ( Entry< String, IChangeDependencyLink > aIndepEntry : _chgIndepLinks.entrySet() ) {		
			ChangeIndependencyLink aCIL = (ChangeIndependencyLink) aIndepEntry.getValue();
			if (aCIL.getLinkFromId().equals( _physicalId ) && !localIds.contains( aCIL.getLinkToId())  ) {
				localIds.add( aCIL.getLinkToId() );
			}
			// we consider there is no game on going on undirected data. We add both way linked.
			if (aCIL.getLinkToId().equals( _physicalId ) && !localIds.contains( aCIL.getLinkFromId())  ) {
				localIds.add( aCIL.getLinkFromId() );
			}
		}
		return localIds;
	}

	
	/**
	 * Outgoing direction only: the to ids of prerequisite and flowdown links that start at this
	 * node. Example for node A with prerequisite A→B, flowdown A→C and prerequisite D→A: the
	 * result is [B, C], and D is ignored.
	 */
	public List<String> getAllPrerequiredIds() {
		List<String> reqIds = new ArrayList<>();
		
		for ( Entry< String, IChangeDependencyLink > aPrerEntry : _chgPrereqLinks.entrySet() ) {		
			ChangePrerequisiteLink aCPL = (ChangePrerequisiteLink) aPrerEntry.getValue();
			if (aCPL.getLinkFromId().equals( _physicalId ) && !reqIds.contains( aCPL.getLinkToId())  ) {
				reqIds.add( aCPL.getLinkToId() );
			}
		}
		for ( Entry< String, IChangeDependencyLink > aFlowdownEntry : _chgFlowdownLinks.entrySet() ) {	
			ChangeFlowdownLink afL = (ChangeFlowdownLink) aFlowdownEntry.getValue();
			if (afL.getLinkFromId().equals( _physicalId ) && !reqIds.contains( afL.getLinkToId())  ) {
				reqIds.add( afL.getLinkToId() );
			}
		}
		return reqIds;
	}
	
	/**
	 * Mirror of getAllPrerequiredIds: the from ids of prerequisite and flowdown links ending at
	 * this node. In that same example, the result for A is [D].
	 */
	public List<String> getAllPrerequiringIds() {
		List<String> reqIds = new ArrayList<>();
		
		for ( Entry< String, IChangeDependencyLink > aPrerEntry : _chgPrereqLinks.entrySet() ) {		
			ChangePrerequisiteLink aCPL = (ChangePrerequisiteLink) aPrerEntry.getValue();
			if (aCPL.getLinkToId().equals( _physicalId ) && !reqIds.contains( aCPL.getLinkFromId())  ) {
				reqIds.add( aCPL.getLinkFromId() );
			}
		}
		for ( Entry< String, IChangeDependencyLink > aFlowdownEntry : _chgFlowdownLinks.entrySet() ) {	
			ChangeFlowdownLink afL = (ChangeFlowdownLink) aFlowdownEntry.getValue();
			if (afL.getLinkToId().equals( _physicalId ) && !reqIds.contains( afL.getLinkFromId())  ) {
				reqIds.add( afL.getLinkFromId() );
			}
		}
		return reqIds;
	}
	
	/**
	 * Returns the to ids of flowdown links that start at this node. Every flowdown link is also
	 * printed to standard output, including ones that do not match.
	 */
	public List<String> getAllUpstreamIds() {
		List<String> reqIds = new ArrayList<>();
		
		for ( Entry< String, IChangeDependencyLink > aFlowdownEntry : _chgFlowdownLinks.entrySet() ) {	
			ChangeFlowdownLink afL = (ChangeFlowdownLink) aFlowdownEntry.getValue();
			System.out.println("aLink--"+afL );
			if (afL.getLinkFromId().equals( _physicalId ) && !reqIds.contains( afL.getLinkToId())  ) {
				reqIds.add( afL.getLinkToId() );
			}
		}
		return reqIds;
	}
	
	/**
	 * Returns the from ids of flowdown links that end at this node, without duplicates.
	 */
	public List<String> getAllDownstreamIds() {
		List<String> reqIds = new ArrayList<>();
		
		for ( Entry< String, IChangeDependencyLink > aFlowdownEntry : _chgFlowdownLinks.entrySet() ) {	
			ChangeFlowdownLink afL = (ChangeFlowdownLink) aFlowdownEntry.getValue();
			if (afL.getLinkToId().equals( _physicalId ) && !reqIds.contains( afL.getLinkFromId())  ) {
				reqIds.add( afL.getLinkFromId() );
			}
		}
		return reqIds;
	}
	
}
