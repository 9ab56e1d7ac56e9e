/*
 * Keeps the people attached to a disposition: one owner plus five sets holding assignees, assignee
 * groups, reviewers, followers and follower groups. Callers fill the sets through the add methods,
 * empty them with the reset methods, and query membership through the contains methods. The list
 * getters hand out fresh ArrayList copies, so changing a returned list never alters the held sets.
 * Every collection is a HashSet, so adding the same entry twice keeps one copy, as decided by the
 * element type's equals and hashCode, and list order is not stable.
 */
package com.lanvebex.enovia.investigationprocess.disposition.people;

import com.lanvebex.enovia.disposition.IXDispositionPeople;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DispositionPeople implements IXDispositionPeople
{
	/**
	 * Null until setOwner is called, and resetOwner returns it to null; while null, isOwner
	 * answers false for any argument.
	 */
	private ECMPerson           _owner          = null;
	/**
	 * Individual assignees, kept apart from _groupAssignees, so a person reached only through a
	 * group is not found by containsAssignee.
	 */
	private Set<ECMPerson>      _assignees      = new HashSet<ECMPerson>();
	private Set<ECMGroupUser>   _groupAssignees = new HashSet<ECMGroupUser>();
	private Set<ECMPerson>      _reviewers      = new HashSet<ECMPerson>();
	private Set<ECMPerson>      _followers      = new HashSet<ECMPerson>();
	private Set<ECMGroupUser>   _groupFollowers = new HashSet<ECMGroupUser>();
	
	@Override
	public ECMPerson getOwner()
	{
		return _owner;
	}
	
	/**
	 * Snapshot copy of the set: later adds or removes on this object are not reflected in the
	 * returned list, and edits to the list do not reach the set.
	 */
	public List<ECMPerson> getAssigneeList()
	{
	    return new ArrayList<ECMPerson>( _assignees );
	}
	
	public List<ECMGroupUser> getGroupAssigneeList()
	{
        return new ArrayList<ECMGroupUser>( _groupAssignees );
	}
	
	public List<ECMPerson> getReviewerList()
	{
	    return new ArrayList<ECMPerson>( _reviewers );
	}
	
	public List<ECMPerson> getFollowerList()
	{
	    return new ArrayList<ECMPerson>( _followers );
	}
	
	public List<ECMGroupUser> getGroupFollowerList()
	{
        return new ArrayList<ECMGroupUser>( _groupFollowers );
	}
	
	public void resetOwner()
	{
		_owner = null;
	}

	public void setOwner( ECMPerson value )
	{
		_owner = value;
	}

	public void resetAssignee()
	{
	    _assignees.clear();
	}

    /**
     * Merges into the existing set rather than replacing it; call resetAssignee first to replace
     * the whole list.
     */
    public void addAssignee( Collection<ECMPerson> value )
	{
        _assignees.addAll( value );
	}

    public void addAssignee( ECMPerson... value )
    {
        _assignees.addAll( Arrays.asList( value ) );
    }

    /**
     * Entries not in the set are ignored, and removeAll leaves the set unchanged for them, as does
     * the per-item remove in the varargs overload.
     */
    public void removeAssignee( Collection<ECMPerson> value )
    {
        _assignees.removeAll( value );
    }

    public void removeAssignee( ECMPerson... value )
    {
        for ( ECMPerson person : value )
        {
            _assignees.remove( person );
        }
    }
	
	public void resetAssigneeGroups()
	{
        _groupAssignees.clear();
	}
	
	public void addAssigneeGroup( ECMGroupUser... value )
	{
		for ( ECMGroupUser group : value )
		{
			_groupAssignees.add( group );
		}
	}
	
	public void addAssigneeGroup( Collection<ECMGroupUser> value )
	{
        _groupAssignees.addAll( value );
	}
	
    public void removeAssigneeGroup( ECMGroupUser... value )
    {
        for ( ECMGroupUser group : value )
        {
            _groupAssignees.remove( group );
        }
    }
    
    public void removeAssigneeGroup( Collection<ECMGroupUser> value )
    {
        _groupAssignees.removeAll( value );
    }
	
	public void resetReviewer()
	{
        _reviewers.clear();
	}
	
	/**
	 * Builds a new ECMPerson from each name, so a reviewer added by name matches one added as an
	 * object only when ECMPerson equality treats the two as equal.
	 */
	public void addReviewer( String... value )
	{
	    for ( String member : value )
	    {
            _reviewers.add( new ECMPerson( member ) );
	    }
	}
	
    public void addReviewer( Collection<ECMPerson> value )
    {
        _reviewers.addAll( value );
    }
	
	public void addReviewer( ECMPerson... value )
    {
	    _reviewers.addAll( Arrays.asList( value ) );
    }
	
	public void removeReviewer( Collection<ECMPerson> value )
	{
	    _reviewers.removeAll( value );
	}
	
	public void removeReviewer( ECMPerson... value )
    {
		for ( ECMPerson member : value )
		{
			_reviewers.remove( member );
		}
        
    }
	
	public void resetFollower()
	{
        _followers.clear();
	}
	
    /**
     * Uses the same name-based construction as addReviewer(String...), but feeds the follower set.
     */
    public void addFollower( String... value )
    {
        for ( String member : value )
        {
            _followers.add( new ECMPerson( member ) );
        }
    }
    
    public void addFollower( Collection<ECMPerson> value )
    {
        _followers.addAll( value );
    }
	
    public void addFollower( ECMPerson... value )
    {
        _followers.addAll( Arrays.asList( value ) );
    }
    
    public void removeFollower( Collection<ECMPerson> value )
    {
        _followers.removeAll( value );
    }
    
    public void removeFollower( ECMPerson... value )
    {
        for ( ECMPerson member : value )
        {
            _followers.remove( member );
        }
        
    }
    
	public void resetFollowerGroups()
	{
        _groupFollowers.clear();
	}
	
	public void addFollowerGroup( Collection<ECMGroupUser> value )
	{
        _groupFollowers.addAll( value );
	}
	
	public void addFollowerGroup( ECMGroupUser... value )
	{
		for ( ECMGroupUser group : value )
		{
			_groupFollowers.add( group );
		}
	}

    public void removeFollowerGroup( Collection<ECMGroupUser> value )
    {
        _groupFollowers.removeAll( value );
    }
	
    public void removeFollowerGroup( ECMGroupUser... value )
    {
        for ( ECMGroupUser group : value )
        {
            _groupFollowers.remove( group );
        }
    }
    
	public boolean isOwner( ECMPerson value )
	{
		// The null check lets isOwner be called before any owner is set; with no owner it answers
		// false, even for a null argument.
		return _owner != null && _owner.equals( value );
	}
	
	public boolean containsAssignee( ECMPerson value )
	{
	    return _assignees.contains( value );
	}
	
	/**
	 * Asks each assignee group through containsPerson and stops at the first group that reports
	 * the person; with no groups it returns false. Unlike containsAssignee, it ignores the
	 * individual assignee set.
	 */
	public boolean containsAssigneeInGroup( ECMPerson value )
	{
        return _groupAssignees.stream().anyMatch( l -> l.containsPerson( value ) );
	}
	
	public boolean containsAssigneeGroup( ECMGroupUser value )
	{
	    return _groupAssignees.contains( value );
	}
	
	public boolean containsReviewer( ECMPerson value )
	{
	    return _reviewers.contains( value );
	}
	
	public boolean containsFollower( ECMPerson value )
	{
	    return _followers.contains( value );
	}
	
	/**
	 * Follower counterpart of containsAssigneeInGroup: it checks only the follower groups and
	 * never _followers.
	 */
	public boolean containsFollowerInGroup( ECMPerson value )
	{
        return _groupFollowers.stream().anyMatch( l -> l.containsPerson( value ) );
	}
	
	public boolean containsFollowerGroup( ECMGroupUser value )
	{
		return _groupFollowers.contains( value );
	}
}
