/*
 * Reads and writes the people of one Disposition in the database. A caller first has
 * populateQueryParamsPartial or populateQueryParamsFull add the disposition's physical id and
 * select expressions to a query, then runs that query. It passes the results to the matching
 * loadPartial or loadFull, which reads back the same expressions and pushes the owner, people and
 * groups into the disposition through its initialize methods. Each save or delete method changes
 * one person or group: it calls a JPO method with the disposition's id, then adds or removes a
 * read/show ownership entry on the investigation request.
 */
package com.lanvebex.enovia.investigationprocess.disposition.people;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DispositionPeopleDAO extends TemplateDAO<Disposition>
{
	/**
	 * The investigation request on which the ownership entries are written; the disposition
	 * appears in them only through its id in the access comment.
	 */
	private final InvestigationRequest _ir;
	
    public DispositionPeopleDAO( Disposition holder, InvestigationRequest ir )
    {
		// Hands the RASCI stamp type and the disposition to TemplateDAO.
		super( StampType.RASCI_STAMP, holder );
		_ir = ir;
    }
    
	/**
	 * Selects only the owner and the group physical ids of followers and technical assignees.
	 * loadPartial must read exactly these strings, and it initialises no individual followers,
	 * assignees or reviewers.
	 */
	public void populateQueryParamsPartial( SingleObjectQuerySelectParams params )
	{
        params.addPid( _holder.getPhysicalId() );
        params.addSelectable( "owner" );
        params.addSelectable( "from[Change Follower].to[Group Proxy].physicalid" );
        params.addSelectable( "from[Technical Assignee].to[Group Proxy].physicalid" );
	}
	
	/**
	 * Superset of the partial select: it adds person names reached through the Change Follower,
	 * Change Reviewer and Technical Assignee relationships. Any select added here must also be
	 * read in loadFull under the identical string.
	 */
	public void populateQueryParamsFull( SingleObjectQuerySelectParams params )
	{
        params.addPid( _holder.getPhysicalId() );
        params.addSelectable( "owner" );
        params.addSelectable( "from[Change Follower].to[Person].name" );
        params.addSelectable( "from[Change Follower].to[Group Proxy].physicalid" );
        params.addSelectable( "from[Change Reviewer].to[Person].name" );
        params.addSelectable( "from[Technical Assignee].to[Person].name" );
        params.addSelectable( "from[Technical Assignee].to[Group Proxy].physicalid" );
	}
	
    public void loadPartial( Context context, SingleObjectQueryWithResults objResults ) throws Exception
	{
        _log.trace( "Load People [Disposition] partial start" );

        // Results are looked up by the same physical id that the populate methods added, so the
        // query must have been built for this same disposition.
        BusinessObjectWithSelect objWithSel = objResults.getElementWithSelect( _holder.getPhysicalId() );
        
        String owner = objWithSel.getSelectData( "owner" );
        _log.trace( "owner : {}", owner );

        StringList followerGroups = objWithSel.getSelectDataList( "from[Change Follower].to[Group Proxy].physicalid" );
        _log.trace( "followerGroupIdList : {}", followerGroups );
        
        StringList assigneeGroups = objWithSel.getSelectDataList( "from[Technical Assignee].to[Group Proxy].physicalid" );
        _log.trace( "assigneeGroupIdList : {}", assigneeGroups );
        
        Disposition task = _holder;

        // The owner is set from the string in the owner select, wrapped as an ECMPerson.
        task.initializeOwner( new ECMPerson( owner ) );
        
		// Each group id costs one loadUserGroup call on the context. A null or empty id list still
		// leads to an initialise call, with an empty list.
		List<ECMGroupUser> listFollowerGroup = new ArrayList<ECMGroupUser>();
		if ( followerGroups != null && !followerGroups.isEmpty() )
		{
			for ( String group : followerGroups )
			{
			    listFollowerGroup.add( ECMGroupUser.loadUserGroup( context, group ) );
			}
		}
		
		task.initializeFollowerGroup( listFollowerGroup );
		
		
		List<ECMGroupUser> listAssigneeGroup = new ArrayList<ECMGroupUser>();
		
		if ( assigneeGroups != null && !assigneeGroups.isEmpty() )
		{
			for ( String group : assigneeGroups )
			{
                listAssigneeGroup.add( ECMGroupUser.loadUserGroup( context, group ) );
			}
		}
		
		task.initializeAssigneeGroup( listAssigneeGroup );
		
		_log.trace( "Load People [Disposition] partial end" );
	}
	
    public void loadFull( Context context, SingleObjectQueryWithResults objResults ) throws Exception
    {
        _log.trace( "Load People [Disposition] full start" );

        BusinessObjectWithSelect objWithSel = objResults.getElementWithSelect( _holder.getPhysicalId() );
        
        String owner = objWithSel.getSelectData( "owner" );
        _log.trace( "owner : {}", owner );
        
        StringList followers = objWithSel.getSelectDataList( "from[Change Follower].to[Person].name" );
        _log.trace( "followerNameList : {}", followers );
    
        StringList followerGroups = objWithSel.getSelectDataList( "from[Change Follower].to[Group Proxy].physicalid" );
        _log.trace( "followerGroupIdList : {}", followerGroups );
        
        StringList reviewers = objWithSel.getSelectDataList( "from[Change Reviewer].to[Person].name" );
        _log.trace( "reviewerNameList : {}", reviewers );
        
        StringList assignees = objWithSel.getSelectDataList( "from[Technical Assignee].to[Person].name" );
        _log.trace( "assigneeNameList : {}", assignees );
        
        
        StringList assigneeGroups = objWithSel.getSelectDataList( "from[Technical Assignee].to[Group Proxy].physicalid" );
        _log.trace( "assigneeGroupIdList : {}", assigneeGroups );
       
        Disposition task = _holder;
        
        task.initializeOwner( new ECMPerson( owner ) );
        
		List<ECMPerson> listFollower = new ArrayList<ECMPerson>();
		
		if ( followers != null )
		{
			// Maps each person name to a new ECMPerson. Stream.toList returns an unmodifiable
			// list, unlike the ArrayList default that is passed on when no names come back.
			listFollower = followers.stream().map( l -> new ECMPerson( l ) ).toList();
		}
		
		task.initializeFollower( listFollower );
		
		List<ECMGroupUser> listFollowerGroup = new ArrayList<ECMGroupUser>();
		
		if ( followerGroups != null && !followerGroups.isEmpty() )
		{
			for ( String group : followerGroups )
			{
			    listFollowerGroup.add( ECMGroupUser.loadUserGroup( context, group ) );
			}
		}
		
		task.initializeFollowerGroup( listFollowerGroup );
		
		
		// Assignee names follow the same null-to-empty pattern as followers; group assignees are
		// loaded separately just below from their physical ids.
		List<ECMPerson> listAssignee = new ArrayList<ECMPerson>();
		
		if ( assignees != null )
		{
			listAssignee = assignees.stream().map( l -> new ECMPerson( l ) ).toList();
		}
		
		task.initializeAssignee( listAssignee );
		
		List<ECMGroupUser> listAssigneeGroup = new ArrayList<ECMGroupUser>();
		
		if ( assigneeGroups != null && !assigneeGroups.isEmpty() )
		{
			for ( String group : assigneeGroups )
			{
                listAssigneeGroup.add( ECMGroupUser.loadUserGroup( context, group ) );
			}
		}
		
		task.initializeAssigneeGroup( listAssigneeGroup );
		
		// Reviewers have no group form here, so only person names are loaded, and they are
		// initialised last.
		List<ECMPerson> listReviewer = new ArrayList<ECMPerson>();
		
		if ( reviewers != null )
		{
			listReviewer = reviewers.stream().map( l -> new ECMPerson( l ) ).toList();
		}
		
		task.initializeReviewer( listReviewer );
		
		_log.trace( "Load People [Disposition] full end" );
    }
    
    /**
     * Runs two steps inside one execRunnableWithTransactionData call. First, the addAssignee JPO
     * method receives the disposition id and the person name. Then MQL adds an ownership entry on
     * the investigation request. Example: disposition id D1 and person userA give organization
     * "-", project "userA_PRJ", comment "Assignee_D1_Access" and access read,show, filling $1 to
     * $6 in that order.
     */
    public void saveAssignee( final Context context, ECMPerson value ) throws MatrixException
    {
        ECMUtils.execRunnableWithTransactionData( context, "IRModeler", "TRUE", () -> {
            _log.trace( "saveAssignee {}", value );
            JPO.invoke( context, "UnifiedChangeCommonTriggers", null, "addAssignee", new String[] { _holder.getPhysicalId(), value.getName() } );
            
            
            MqlUtil.mqlCommand( context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, _ir.getPhysicalId(), "-", value.getName() + "_PRJ", "Assignee_"+_holder.getPhysicalId() + "_Access", "read", "show" );
        
        } );
    }
    
    /**
     * Builds the same organization, project and comment as saveAssignee, so the remove ownership
     * command targets the entry that the add created. Changing the pattern in only one of the two
     * leaves entries that the other cannot match.
     */
    public void deleteAssignee( final Context context, ECMPerson value ) throws MatrixException
    {
        ECMUtils.execRunnableWithTransactionData( context, "IRModeler", "TRUE", () -> {
            _log.trace( "deleteAssignee {}", value );
            JPO.invoke( context, "UnifiedChangeCommonTriggers", null, "removeAssignee", new String[] { _holder.getPhysicalId(), value.getName() } );
            
            MqlUtil.mqlCommand( context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, _ir.getPhysicalId(), "-", value.getName() + "_PRJ", "Assignee_"+_holder.getPhysicalId() + "_Access", "read", "show" );
        } );
    }

    /**
     * Group variant: the JPO receives the group's physical id rather than a name, and the
     * ownership project is the group's own name with no "_PRJ" suffix.
     */
    public void saveGroupAssignee( final Context context, ECMGroupUser value ) throws MatrixException
    {
        ECMUtils.execRunnableWithTransactionData( context, "IRModeler", "TRUE", () -> {
            _log.trace( "saveGroupAssignee {}", value );
            JPO.invoke( context, "UnifiedChangeCommonTriggers", null, "addAssigneeAsGroup", new String[] { _holder.getPhysicalId(), value.getPid() } );
            
            MqlUtil.mqlCommand( context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, _ir.getPhysicalId(), "-", value.getName(), "Assignee_"+_holder.getPhysicalId() + "_Access", "read", "show" );
        } );
    }
    
    /**
     * Must mirror saveGroupAssignee, using the group's name as the project and the same
     * "Assignee_" comment, for the remove to match.
     */
    public void deleteGroupAssignee( final Context context, ECMGroupUser value ) throws MatrixException
    {
        ECMUtils.execRunnableWithTransactionData( context, "IRModeler", "TRUE", () -> {
            _log.trace( "deleteGroupAssignee {}", value );
            JPO.invoke( context, "UnifiedChangeCommonTriggers", null, "removeAssigneeAsGroup", new String[] { _holder.getPhysicalId(), value.getPid() } );
            
            MqlUtil.mqlCommand( context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, _ir.getPhysicalId(), "-", value.getName(), "Assignee_"+_holder.getPhysicalId() + "_Access", "read", "show" );
        } );
    }
    
    /**
     * Same steps as saveAssignee, but through addReviewer and with a "Reviewer_" comment prefix,
     * so one person's reviewer and assignee entries on the investigation request carry different
     * comments.
     */
    public void saveReviewer( final Context context, ECMPerson value ) throws MatrixException
    {
        ECMUtils.execRunnableWithTransactionData( context, "IRModeler", "TRUE", () -> {
            _log.trace( "saveReviewer {}", value );
            JPO.invoke( context, "UnifiedChangeCommonTriggers", null, "addReviewer", new String[] { _holder.getPhysicalId(), value.getName() } );
            
            
            MqlUtil.mqlCommand( context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, _ir.getPhysicalId(), "-", value.getName() + "_PRJ", "Reviewer_"+_holder.getPhysicalId() + "_Access", "read", "show" );
        
        } );
    }
    
    /**
     * Removes the "Reviewer_" entry only; any assignee or follower entry for the same person stays
     * in place.
     */
    public void deleteReviewer( final Context context, ECMPerson value ) throws MatrixException
    {
        ECMUtils.execRunnableWithTransactionData( context, "IRModeler", "TRUE", () -> {
            _log.trace( "deleteReviewer {}", value );
            JPO.invoke( context, "UnifiedChangeCommonTriggers", null, "removeReviewer", new String[] { _holder.getPhysicalId(), value.getName() } );
            
            MqlUtil.mqlCommand( context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, _ir.getPhysicalId(), "-", value.getName() + "_PRJ", "Reviewer_"+_holder.getPhysicalId() + "_Access", "read", "show" );
        } );
    }

    /**
     * Follower counterpart of saveAssignee, using the addFollower JPO method and the "Follower_"
     * comment prefix.
     */
    public void saveFollower( final Context context, ECMPerson value ) throws MatrixException
    {
        ECMUtils.execRunnableWithTransactionData( context, "IRModeler", "TRUE", () -> {
            _log.trace( "saveFollower {}", value );
            JPO.invoke( context, "UnifiedChangeCommonTriggers", null, "addFollower", new String[] { _holder.getPhysicalId(), value.getName() } );
            
            
            MqlUtil.mqlCommand( context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, _ir.getPhysicalId(), "-", value.getName() + "_PRJ", "Follower_"+_holder.getPhysicalId() + "_Access", "read", "show" );
        
        } );
    }
    
    public void deleteFollower( final Context context, ECMPerson value ) throws MatrixException
    {
        ECMUtils.execRunnableWithTransactionData( context, "IRModeler", "TRUE", () -> {
            _log.trace( "deleteFollower {}", value );
            JPO.invoke( context, "UnifiedChangeCommonTriggers", null, "removeFollower", new String[] { _holder.getPhysicalId(), value.getName() } );
            
            MqlUtil.mqlCommand( context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, _ir.getPhysicalId(), "-", value.getName() + "_PRJ", "Follower_"+_holder.getPhysicalId() + "_Access", "read", "show" );
        } );
    }

    /**
     * Like saveGroupAssignee, with addFollowerAsGroup and the "Follower_" prefix;
     * deleteGroupFollower below must repeat the same project and comment.
     */
    public void saveGroupFollower( final Context context, ECMGroupUser value ) throws MatrixException
    {
        ECMUtils.execRunnableWithTransactionData( context, "IRModeler", "TRUE", () -> {
            _log.trace( "saveGroupFollower {}", value );
            JPO.invoke( context, "UnifiedChangeCommonTriggers", null, "addFollowerAsGroup", new String[] { _holder.getPhysicalId(), value.getPid() } );
            
            MqlUtil.mqlCommand( context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, _ir.getPhysicalId(), "-", value.getName(), "Follower_"+_holder.getPhysicalId() + "_Access", "read", "show" );
        } );
    }
    
    public void deleteGroupFollower( final Context context, ECMGroupUser value ) throws MatrixException
    {
        ECMUtils.execRunnableWithTransactionData( context, "IRModeler", "TRUE", () -> {
            _log.trace( "deleteGroupFollower {}", value );
            JPO.invoke( context, "UnifiedChangeCommonTriggers", null, "removeFollowerAsGroup", new String[] { _holder.getPhysicalId(), value.getPid() } );
            
            MqlUtil.mqlCommand( context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, _ir.getPhysicalId(), "-", value.getName(), "Follower_"+_holder.getPhysicalId() + "_Access", "read", "show" );
        } );
    }
}
