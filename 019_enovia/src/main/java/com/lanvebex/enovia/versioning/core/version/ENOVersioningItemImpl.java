package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.services.IVersioningVersionCacheServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningItem;
import com.lanvebex.enovia.versioning.util.ENOVersioningNotNLSException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class manages a Versioning-Item, identified by its physical ID.
 * It holds the versions linked to the item and its semantic version relations;
 * the concrete item kinds are implemented by subclasses.
 */
public abstract class ENOVersioningItemImpl extends ENOVersioningItem
{

    protected BusinessObject	_boItem						    = null;
    protected boolean			_isLoaded					    = false;
    protected List<ENOVersioningSemanticRelationship> _relationList = null;
    protected boolean			_onlyAccessibleRelation		    = true;
    
    /* versions handled by this Item Object, keyed by physical id */
    protected Map<String,ENOVersioningVersionImpl> _pidToVersionMap  = new HashMap<>();

    /* family version IDs of the versions held by the Item (one entry per family) */
    protected Set<String> _versionFidList  			= new HashSet<>();  
    
    /* version list loaded ? */
    protected boolean   _isVersionListLoaded		= false;
    protected ENOVersioningItemVersionHandlerFactory _myFactory = null;
    
    protected boolean _isMinorOnly					= false;
    protected boolean _isIRPC						= false;
    
    protected static final XLogger _log	= XLoggerFactory.getXLogger( "ENOVersioning" );
    
    protected static final String _Debug_AncestorInfos				= " --> Ancestor famId: {} / Successor famId: {} / Intent: {}";
    protected static final String _Debug_NothingToBeDone			= "    Nothing to be done for this Ancestor";
    protected static final String _Debug_Report_Intent				= "* Report {} on Ancestor famId: {} / Successor famId: {} / Intent: {}";

    protected static final String VERSIONNING_EXCEPTION_VERSION_NULL		= "NonLinearVersioning.Error.VersionNull";
    protected static final String VERSIONNING_EXCEPTION_VERSION_NOT_SET		= "NonLinearVersioning.Error.VersionNotSet";
    protected static final String VERSIONNING_EXCEPTION_FAMILY_NOT_SET		= "NonLinearVersioning.Error.VersionFamilyNotSet";
    protected static final String VERSIONNING_EXCEPTION_VERSION_DELETE		= "NonLinearVersioning.Error.VersionDelete";
    protected static final String VERSIONNING_EXCEPTION_PUSH_CONTEXT		= "NonLinearVersioning.Error.PushContext";
    protected static final String VERSIONNING_EXCEPTION_POP_CONTEXT			= "NonLinearVersioning.Error.PopContext";

    
	/**
	 * constructor 
	 * @param itemPid (PhysicalId)
	 */
	public ENOVersioningItemImpl( String itemPid)
	{
		super( itemPid);
        // A physical id is required. Any id that contains a dot is rejected at construction.
        if ( _itemPID.indexOf('.') > -1 ) // a physical ID contains no dot
        	throw new RuntimeException( "physical ID expected");
	}
    
    /**
     * constructor 
     * @param itemPid (PhysicalId)
     * @param label
     */
    public ENOVersioningItemImpl( String itemPid, String label)
    {
        super( itemPid, label);
   
        if ( _itemPID.indexOf('.') > -1 ) // a physical ID contains no dot
        	throw new RuntimeException( "physical ID expected");
    }
    
	public void setLabel(String label)
	{
		_label = label;
	}
	
	public boolean isIRPC()
	{
		return _isIRPC;
	}
	
	public boolean isMinorOnly()
	{
		return _isMinorOnly;
	}

    public ENOVersioningItemVersionHandlerFactory getFactory()
    {
    	return _myFactory;
    }
    
    public void setFactory(ENOVersioningItemVersionHandlerFactory factory)
    {
    	_myFactory = factory;
    }
    
	/**
	 * Get the version list stores by item
	 * @return list of managed versions
	 */
	public List<ENOVersioningVersionImpl> getVersions()
	{
		// The copy lets callers iterate or modify it without touching the map. Its order is the
		// map's hash order, not the order of creation.
		return new ArrayList<>(_pidToVersionMap.values());  // on fait une copie de la liste
	}
	
	/**
	 * Get the managed version list state
	 * @return true if loaded false in other case
	 */
	public boolean isVersionListLoaded()
	{
		return _isVersionListLoaded;
	}
    
	/**
	 * Get Has Version list has content
	 * @return true if the item has at least one version
	 */
	public boolean hasVersion()
	{
		// This is false while the list is not loaded, even if versions exist; it never triggers a
		// load.
		return _isVersionListLoaded && !_pidToVersionMap.isEmpty();
	}	
	
	/**
	 * Get the specific version instance from its physical id, if exists then returns the version instance otherwise return null
	 * @param context
	 * @param pid (physical ID)
	 * @return null if not exists 
	 * @throws ENOVersioningException 
	 */
	public ENOVersioningVersionImpl getVersionByPid(Context context, String pid) throws ENOVersioningException
	{
		// load the version list if not yet done
		if( !_isVersionListLoaded)
			 loadVersions( context);
		
		return _pidToVersionMap.get(pid);
	}
	
    /**
     * Get the specific version instance from its family id, if exists then returns the version instance otherwise return null
     * @param context
     * @param familyId
     * @return null if not exists 
     * @throws ENOVersioningException 
     */
    public ENOVersioningVersionImpl getVersionByFamily(Context context, String familyId) throws ENOVersioningException
    {
        // load the version list if not yet done
        if( !_isVersionListLoaded)
             loadVersions( context);
        
        // This scans a copy of the versions and returns the first one whose family matches, in
        // hash order. familyId must be non-null.
        for( ENOVersioningVersionImpl version : getVersions())
        {
            if( familyId.equals( version.getFamilyId(context)))
            	return version;
        }
        
        return null;
    }
	
	/**
	 * Test if the item contains the specific version according the physical ID
	 * @param pid
	 * @return boolean if the version exists
	 * @throws ENOVersioningException 
	 */
	public boolean containsVersionByPid(Context context, String pid) throws ENOVersioningException
	{
		// load the version list if not yet done
		if( !_isVersionListLoaded)
			 loadVersions( context);
		
		return _pidToVersionMap.containsKey(pid);
	}
	
	/**
     * Test if the item contains a version to a versionFamily ID
     * @param familyId
     * @return boolean if the version family (Fid) id exists or not
     */
    public boolean containsVersionByFid( String familyId)
    {
        // This does not load the versions, so it gives false until they are loaded.
        return _versionFidList.contains(familyId);
    }

	
	/**
	 * Insert in the managed version list the ensemble of versions loaded previously
	 * @param context
	 * @param versions
	 * @throws ENOVersioningException 
	 */
	protected void setVersions(Context context, List<ENOVersioningVersionImpl> versions) throws ENOVersioningException
	{	
		// Entries are added to any existing ones rather than replacing them. A repeated physical
		// id keeps the last version given.
		for ( ENOVersioningVersionImpl classVersion : versions)
		{
			_pidToVersionMap.put( classVersion.getPhysicalId(), classVersion);
			_versionFidList.add( classVersion.getFamilyId(context));
		}
		
		_isVersionListLoaded = true;	
	}
	
	
	/**
	 * Reset the managed version list
	 */
	public void resetVersions()
	{
	    _log.trace( "--> ENOVersioningItemImpl::resetVersions({})", _pidToVersionMap.size());
	    
		_pidToVersionMap.clear();
		_versionFidList.clear();
		_isVersionListLoaded = false;
		
		_log.trace( "<-- ENOVersioningItemImpl::resetVersions()");
	}
	
	/**
	 * Implicitly, load method consists in a get and load the instance correspond to the item PID
	 * @param context
	 * @throws ENOVersioningException 
	 */
	public abstract String load( Context context) throws ENOVersioningException;
	
	/**
	 * Get the BO managed by item
	 * if not created then create it
	 * @return BusinessObject
	 */
	public BusinessObject getItemBO() throws ENOVersioningException
	{
		if (null == _boItem)
			try
			{
				// The business object is created lazily, once. Later calls return the same
				// instance until setItemBO replaces it.
				_boItem = new BusinessObject( _itemPID);
			}
			catch (MatrixException e)
			{
				throw new ENOVersioningNotNLSException("Unable to create Item BO.", e);
			}
	
		return _boItem;
	}
	
   /**
     * Set the network BO to the item
     * @param itemBO
     */
    public void setItemBO( BusinessObject itemBO) 
    {	
    	_boItem = itemBO;
   	    
    	// Clearing the business object also marks the item as not loaded. Setting a non-null one
    	// leaves the loaded flag unchanged.
    	if( _boItem == null)  // set has not be done correctly , BO empty
    		_isLoaded = false;
    }
    
    /**
     * set the isLoaded state to the current item
     */
    public void setisLoaded( boolean loaded)
    {
    	_isLoaded = loaded;
    }
    
	/**
	 * Check if the object is accessible with the associated physical ID
	 * @param context
	 * @param physicalId
	 * @return true -> object exists and accessible
	 * @throws ENOVersioningException
	 */
	static public boolean checkObjectAccess(Context context,  String physicalId) throws ENOVersioningException{
		_log.trace("--> ENOVersioningItemImpl::checkObjectAccess({})",physicalId);
		boolean isAccessible = false;
		
		try
		{
			BusinessObject obj = new BusinessObject(physicalId);
			// Any exception, including a lack of access, is caught and reported as false, so
			// "missing" and "not readable" cannot be told apart.
			isAccessible = obj.exists(context);
		}
		catch (Exception e)
		{
			// log only, the object is reported as not accessible
			_log.trace( "+ Exception detected object not accessible through its physicalId: {} / Exception: {}", physicalId, e);
		}
		
		_log.trace("<-- ENOVersioningItemImpl::checkObjectAccess({}) ==> {}", physicalId, isAccessible);
		return isAccessible;
	}
    
    /**
     * load the versions of the item
     * @param context
     * @throws ENOVersioningException
     */
    public void loadVersions( Context context) throws ENOVersioningException
    {
    	loadVersions(context, null);
    }
    
    /**
     * load the versions of the item
     * @param context
     * @param objectCache
     * @throws ENOVersioningException
     */
    public abstract void loadVersions( Context context, IVersioningVersionCacheServices objectCache) throws ENOVersioningException;
    
    /**
     * get the version List size
     * @param context
     * @return size
     * @throws ENOVersioningException
     */
	public int getVersionListSize( Context context) throws ENOVersioningException
	{
		if( !_isVersionListLoaded)
            loadVersions( context);
        
       return  _pidToVersionMap.size();
	}
	
    /**
     * load the current instance of ENOVersioningItemImpl versions graph ( list of edges)
     * access filter , if onlyAccessible true a filter will be applied
     * @param context
     * @param onlyAccessible the filtering of version if the value is true
     * @return the list of versions graph relations edges
     * @throws ENOVersioningException 
     */
    public List<ENOVersioningSemanticRelationship> GetSemanticGraph( Context context, boolean onlyAccessible)
    throws ENOVersioningException
    {
    	return GetSemanticGraph( context, onlyAccessible, null);
    }
    
    /**
     * load the current instance of ENOVersioningItemImpl versions graph ( list of edges)
     * access filter , if onlyAccessible true a filter will be applied
     * @param context
     * @param onlyAccessible the filtering of version if the value is true
     * @param objectCache objectCache version facilitator to prevent unecessary request
     * @return the list of versions graph relations edges
     * @throws ENOVersioningException 
     */
    public abstract List<ENOVersioningSemanticRelationship> GetSemanticGraph( Context context, boolean onlyAccessible,
    		IVersioningVersionCacheServices objectCache) throws ENOVersioningException;
    
    /**
     * @param context
     * @param physicalId
     * @return the semantic edges incident to the given version
     * @throws ENOVersioningException 
     */
    public abstract List<ENOVersioningSemanticRelationship> GetIncidentSemanticEdges( Context context,  String physicalId) throws ENOVersioningException;
    
    /**
     * Filter the current relation version edges 
     * @param context
     * @param relationList edges list
     * @param versionFamilyIds ids to filter out
     * @return edges filtered list
     * @throws ENOVersioningException 
     */
    static public List<ENOVersioningSemanticRelationship> _filterSemanticVersionEdge( Context context,
                                                                                      List<ENOVersioningSemanticRelationship> relationList, 
                                                                                      List<String> versionFamilyIds)
    throws ENOVersioningException
    {
        // relationList and versionFamilyIds must be non-null; an empty versionFamilyIds returns an
        // unchanged copy of relationList.
        _log.trace( "--> ENOVersioningItemImpl::_filterSemanticVersionEdge({} edges / {} versions)", relationList.size(), versionFamilyIds.size());
        
        List<ENOVersioningSemanticRelationship>	resultList	= new ArrayList<>( relationList.size());
        List<ENOVersioningSemanticRelationship>	tmpRelationList		= new ArrayList<>( relationList.size());
        List<ENOVersioningSemanticRelationship>	ancestorList		= new ArrayList<>();
        List<ENOVersioningSemanticRelationship>	successorList		= new ArrayList<>();
    
        /*
         * Filter management we will
         * 1- remove relationship which contains the inaccessible version
         * 2- recompute the graph if the intent could be re-dispatch / compute on Primary graph version
         */
    
    
        resultList.addAll( relationList);
        
        // Each pass removes one id from the graph: edges touching it are set aside, and every
        // other edge is carried over unchanged into tmpRelationList.
        for (String familyId : versionFamilyIds)
        {
            _log.trace( " . Filter version family id: {}", familyId);
            
            tmpRelationList.clear();
            ancestorList.clear();
            successorList.clear();
            
            for (ENOVersioningSemanticRelationship semanticEdge : resultList)
            {
                String ancestorId = semanticEdge.getAncestorFamilyId();
                String successorId = semanticEdge.getSuccessorFamilyId();
    
                ENOVersioningSemanticRelationType semanticIntent = semanticEdge.getType();
                
                _log.trace( " . Semantic Version intent: ancestor: {} / successor: {} / intent {}", 
                            ancestorId, successorId, semanticIntent);
    
                // An edge that names the id as both ancestor and successor lands only in
                // ancestorList, so it is bridged like any other ancestor edge.
                if ( ancestorId.equals(familyId))  // Find Successor proxy from ancestor inaccessible version
                {
                    ancestorList.add( semanticEdge);
                }
                else if ( successorId.equals( familyId))  // find successor from ancestor try to find ancestor proxy
                {
                    successorList.add( semanticEdge);
                }
                else
                {
                    tmpRelationList.add( semanticEdge);
                }
            }  //~for edges
            
            // Every edge leaving the removed node is paired with every edge entering it. For 2
            // incoming and 3 outgoing edges, up to 6 bridging edges are built, so the count can
            // grow with each pass.
            for ( ENOVersioningSemanticRelationship edgeAncestor: ancestorList)
            {
                _log.trace( "+ Successor majorId: {} / Intent: {}", 
                            edgeAncestor.getSuccessorFamilyId(), edgeAncestor.getType());
                // The intent of the bridge comes from the outgoing edge (the switch) and the
                // incoming edge (the inner test). An outgoing intent with no case here, such as
                // SPINOFF or NONE, drops all incoming edges of the node with no bridge.
                switch ( edgeAncestor.getType() )
                {
                    // For EVOLUTION, the incoming edge's intent is kept as it is, whatever it is.
                    case EVOLUTION: // report every successor edge with its own intent
                        for( ENOVersioningSemanticRelationship edgeSuccessor : successorList)
                        {
	        					_log.trace( _Debug_AncestorInfos, 
	        							edgeSuccessor.getAncestorFamilyId(), edgeSuccessor.getSuccessorFamilyId(), edgeSuccessor.getType() );
	        					
	                            _addSemanticVersionRelationship( edgeSuccessor, edgeAncestor, edgeSuccessor.getType(), tmpRelationList);
                            
	        					_log.trace( 
	        							"    Report EVOLUTION on Ancestor famId: {}{} / Successor famId: {} / Intent: {}", 
	        							edgeSuccessor.getAncestorFamilyId(), edgeAncestor.getSuccessorFamilyId(), edgeSuccessor.getType() );
                        }
        				break;
                        
                    // For FIX, only an incoming FIX edge is bridged. Incoming edges of any other
                    // intent are dropped.
                    case FIX: // Search successor which has FIX
                        for( ENOVersioningSemanticRelationship edgeSuccessor : successorList)
                        {
				        	_log.trace( _Debug_AncestorInfos, 
				        			edgeSuccessor.getAncestorFamilyId(), edgeSuccessor.getSuccessorFamilyId(), edgeSuccessor.getType() );
                        	
	                        if ( edgeSuccessor.getType() == ENOVersioningSemanticRelationType.FIX)
	                        {
	                            _addSemanticVersionRelationship( edgeSuccessor, edgeAncestor, 
	                                                                  ENOVersioningSemanticRelationType.FIX, tmpRelationList);
					        	
					        	_log.trace( 
					        				"    Report FIX on Ancestor famId: {} / Successor famId: {} / Intent: {}", 
					        				edgeSuccessor.getAncestorFamilyId(), edgeAncestor.getSuccessorFamilyId(), edgeSuccessor.getType() );
	                        }
                        }
                        break;
                        
                    // For DERIVATIVE, EVOLUTION, FIX, STUDY and DERIVATIVE coming in all become
                    // DERIVATIVE. INTEGRATE and SPINOFF keep their intent, and anything else is
                    // dropped.
                    case DERIVATIVE: // Search successor DERIVATIVE (type: derivative / derivative) or STUDY / EVOLUTION / FIX / INTEGRATE / SPINOFF
                        for( ENOVersioningSemanticRelationship edgeSuccessor : successorList)
                        {
                        	_log.trace( _Debug_AncestorInfos, 
                        			edgeSuccessor.getAncestorFamilyId(), edgeSuccessor.getSuccessorFamilyId(), edgeSuccessor.getType() );
                        	
                            switch( edgeSuccessor.getType())
                            {
								case EVOLUTION:
								case FIX:		// transform *FIX into DERIVATIVE
								case STUDY:		// transform *STUDY into DERIVATIVE
								case DERIVATIVE:
                                	_addSemanticVersionRelationship( edgeSuccessor, edgeAncestor, 
                                                                          ENOVersioningSemanticRelationType.DERIVATIVE, tmpRelationList);
						        	_log.trace( 
	                        				_Debug_Report_Intent, 
	                        				"DERIVATIVE",
                        					edgeSuccessor.getAncestorFamilyId(), edgeAncestor.getSuccessorFamilyId(), edgeSuccessor.getType() );
                        			break;
                        			
								case INTEGRATE:		// keep INTEGRATE
                                	_addSemanticVersionRelationship( edgeSuccessor, edgeAncestor, 
                                                                          ENOVersioningSemanticRelationType.INTEGRATE, tmpRelationList);
						        	_log.trace( 
	                        				_Debug_Report_Intent, 
	                        				"INTEGRATE",
                        					edgeSuccessor.getAncestorFamilyId(), edgeAncestor.getSuccessorFamilyId(), edgeSuccessor.getType() );
                        			break;
                        			
								case SPINOFF:		// keep SPINOFF
                                    _addSemanticVersionRelationship( edgeSuccessor, edgeAncestor, 
                                                                          ENOVersioningSemanticRelationType.SPINOFF, tmpRelationList);
						        	_log.trace( 
	                        				_Debug_Report_Intent, 
	                        				"SPINOFF",
                        					edgeSuccessor.getAncestorFamilyId(), edgeAncestor.getSuccessorFamilyId(), edgeSuccessor.getType() );
                        			break;
								default:
									_log.trace( _Debug_NothingToBeDone );
                            }
                        }
                        break;
    
                    // For STUDY, FIX coming in is not listed, so it falls to default and is
                    // dropped. SPINOFF keeps its intent, and the other listed intents become
                    // STUDY.
                    case STUDY: // Search successor DERIVATIVE / STUDY / INTEGRATE / EVOLUTION , SPINOFF
                        for( ENOVersioningSemanticRelationship edgeSuccessor : successorList)
                        {
				        	_log.trace( _Debug_AncestorInfos, 
				        			edgeSuccessor.getAncestorFamilyId(), edgeSuccessor.getSuccessorFamilyId(), edgeSuccessor.getType() );
                        	
                            switch( edgeSuccessor.getType())
                            {
								case EVOLUTION:		// transform EVOLUTION into STUDY	
								case DERIVATIVE:	// transform *DERIVATIVE into STUDY
								case STUDY:
								case INTEGRATE:		// transform INTEGRATE into STUDY	
	                                	_addSemanticVersionRelationship( edgeSuccessor, edgeAncestor, 
	                                                                          ENOVersioningSemanticRelationType.STUDY, tmpRelationList);
							        	_log.trace( 
		                        				_Debug_Report_Intent, 
		                        				"STUDY",
	                        					edgeSuccessor.getAncestorFamilyId(), edgeAncestor.getSuccessorFamilyId(), edgeSuccessor.getType() );
	                                	break;
								case SPINOFF:		// keep SPINOFF	
	                                	_addSemanticVersionRelationship( edgeSuccessor, edgeAncestor, 
	                                                                          ENOVersioningSemanticRelationType.SPINOFF, tmpRelationList);
							        	_log.trace( 
		                        				_Debug_Report_Intent, 
		                        				"SPINOFF",
	                        					edgeSuccessor.getAncestorFamilyId(), edgeAncestor.getSuccessorFamilyId(), edgeSuccessor.getType() );
	                                	break;
								default:
    								_log.trace( _Debug_NothingToBeDone );
                            }
                        }
                        break;
                        
                    // For INTEGRATE, DERIVATIVE, FIX and STUDY coming in still give a bridge, but
                    // with intent NONE, which the trace reports as a copy.
                    case INTEGRATE: // Search successor  INTEGRATE / EVOLUTION / FIX / DERIVATIVE / STUDY / SPINOFF
                        for( ENOVersioningSemanticRelationship edgeSuccessor : successorList)
                        {
    			        	_log.trace( _Debug_AncestorInfos, 
    			        			edgeSuccessor.getAncestorFamilyId(), edgeSuccessor.getSuccessorFamilyId(), edgeSuccessor.getType() );
                        	
                            switch( edgeSuccessor.getType())
                            {
								case EVOLUTION:		// transform EVOLUTION into INTEGRATE	
								case INTEGRATE:
	                                	_addSemanticVersionRelationship( edgeSuccessor, edgeAncestor, 
	                                                                          ENOVersioningSemanticRelationType.INTEGRATE, tmpRelationList);
							        	_log.trace( "    Report INTEGRATE on Ancestor based on INTEGRATE/INTEGRATE or EVOLUTION"
							        			+ " famId: {} / Successor famId: {} / Intent: {}",
                        					edgeSuccessor.getAncestorFamilyId(), edgeAncestor.getSuccessorFamilyId(), edgeSuccessor.getType() );
	                                	break;
	                                	
								case DERIVATIVE:
								case FIX:		
								case STUDY:	
	                                	_addSemanticVersionRelationship( edgeSuccessor, edgeAncestor, 
	                                                                          ENOVersioningSemanticRelationType.NONE, tmpRelationList);
							        	_log.trace( "    Report COPY "
							        			+ " famId: {} / Successor famId: {} /",
                        					edgeSuccessor.getAncestorFamilyId(), edgeAncestor.getSuccessorFamilyId() );
	                                	break;
	                                	
								case SPINOFF:		// keep SPINOFF	
	                                	_addSemanticVersionRelationship( edgeSuccessor, edgeAncestor, 
	                                                                          ENOVersioningSemanticRelationType.SPINOFF, tmpRelationList);
							        	_log.trace( 
    	                        				"    Report SPINOFF on Ancestor based on INTEGRATE/SPINOFF"
        	                        				+ " famId: {} / Successor famId: {} / Intent: {}",
	                        					edgeSuccessor.getAncestorFamilyId(), edgeAncestor.getSuccessorFamilyId(), edgeSuccessor.getType() );
	                                	break;
								default:
    								_log.trace( _Debug_NothingToBeDone);
                            }
                        }
                        break;
                        
                } //~switch
    
    
            } // for ancestorList
            
            // restore the current graph removing the filtered versions
            resultList.clear();
            // The next id is filtered against this reduced graph, so bridges built in earlier
            // passes are bridged again when one of their ends is removed too.
            resultList.addAll( tmpRelationList);
        }
        
        _log.trace("--> ENOVersioningItemImpl::_filterSemanticVersionEdge() --> {} edges", resultList.size());
        
        return resultList;
    }
    
    /**
     * Create and add new Edge relation in the managed Edge edgeList,
     * from the ancestor of the first edge to the successor of the second edge
     * @param successor edge whose ancestor is kept
     * @param ancestor edge whose successor is kept
     * @param intent
     * @param edgeList
     */
    static protected void _addSemanticVersionRelationship( ENOVersioningSemanticRelationship successor,
            ENOVersioningSemanticRelationship ancestor,
            ENOVersioningSemanticRelationType intent,
            List<ENOVersioningSemanticRelationship> edgeList)
    {
        // The new edge has an empty relation id, so it matches no stored relationship. It runs
        // from the incoming edge's ancestor to the outgoing edge's successor, skipping the removed
        // node.
        edgeList.add( new ENOVersioningSemanticRelationship( "", 
                successor.getAncestorFamilyId(),
                ancestor.getSuccessorFamilyId(), 
                intent ));
    }
    
    /**
     * link a version to the current Item
     * @param context
     * @param versionPid
     * @return ENOVersioningVersionImpl the new version which is linked
     * @throws ENOVersioningException 
     */
    public abstract ENOVersioningVersionImpl LinkVersionToItem(Context context, String versionPid, String famId, 
    		IVersioningVersionCacheServices objectCache, boolean isExternalProcess)
    throws ENOVersioningException;
    
    /**
     * delete the current ENOVersioningItem and all its relayed data:
     * - the relationships in and out this ENOVersioningItem
     * - the relationships with all the versions
     * - the version objects as well
     * @param context
     * @throws ENOVersioningException 
     */
    public abstract void DeleteItem(Context context) throws ENOVersioningException;
    
    /**
     * delete a specific version which belongs to the current item
     * @param context
     * @param versionPid
     * @param objectCache
     * @throws ENOVersioningException 
     */
    public abstract void DeleteVersion(Context context, String versionPid, IVersioningVersionCacheServices objectCache)
    throws ENOVersioningException;
    
    
    /**
     * add Semantic Version Relationships to current Item
     * from list of relations associated to this Item in the input
     * @param context
     * @param edgeInfoList
     * @return boolean true when at least one relation added
     * @throws ENOVersioningException 
     */
    public abstract boolean AddSemanticVersionRelationships(Context context, 
    		List<ENOVersioningSemanticRelationship> edgeInfoList,
    		List<ENOVersioningEvent> addedVersions,
    		IVersioningVersionCacheServices objectCache)
    				throws ENOVersioningException;
    
    /**
     * delete a semantic relationship in the current item by identifies it by its identifiers
     * @param context
     * @param semType
     * @param ancestorId
     * @param successorId
     * @return true if ok
     * @throws ENOVersioningException 
     */
    public abstract boolean DeleteSemanticVersionRelationship(Context context, ENOVersioningSemanticRelationType semType,
                                                              String ancestorId, String successorId) throws ENOVersioningException;
    
    /**
     * Record the new Semantic Version Relationship between the ancestorId to the successorId
     * @param context
     * @param ancestorId
     * @param successorId
     * @param objectCache
     * @return true if ok
     * @throws ENOVersioningException 
     */
    public abstract  boolean InsertSemanticVersionRelationship( Context context, String ancestorId, String successorId,IVersioningVersionCacheServices objectCache)
    		throws ENOVersioningException;
    
    
    /**
     * Record the new Semantic Version Relationship between the ancestor to the successor
     * from a given list of version instances which belong to the current item
     * @param context
     * @param ancestor
     * @param successor
     * @param changeLog
     * @param objectCache
     * @return true if ok
     * @throws ENOVersioningException 
     * 
     */
    public abstract boolean InsertSemanticVersionRelationshipWithChangeLog(Context context, 
    		ENOVersioningVersionImpl ancestor, ENOVersioningVersionImpl successor,
    		List<ENOVersioningEvent> changeLog,
    		IVersioningVersionCacheServices objectCache)
    				throws ENOVersioningException;
    
    
	/**
	 * Load the semantic version graph of the item, keeping only accessible versions
	 * @param context
	 * @return the versions of the graph
	 */
	public List<ENOVersioningVersionImpl> loadSemanticVersionGraph(Context context) throws ENOVersioningException
	{	
	    return loadSemanticVersionGraph( context, null, true);
	}
    
    /**
     * Load the semantic version graph of the item
     * @param context
     * @param objectCache facilitator version
     * @param onlyAccessibleVersions keep only accessible versions
     * @return the versions of the graph
     */
    public abstract  List<ENOVersioningVersionImpl> loadSemanticVersionGraph(Context context,
                                                                    IVersioningVersionCacheServices objectCache,
                                                                    boolean onlyAccessibleVersions)
    				throws ENOVersioningException;
    
    /**
     * add version Object inside the Item version list
     * @param context
     * @param version instance to add
     * @throws ENOVersioningException 
     */
    public void addVersionToItem(Context context, ENOVersioningVersionImpl version) throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningItemImpl::addVersionToItem({})",version.getPhysicalId());
        if ( !_isVersionListLoaded )
        {
            // The versions are loaded first, so that a later load does not overwrite this
            // addition.
            loadVersions( context);
        }
        
        // The back reference is set before the version is indexed. It is set even when a version
        // with the same physical id replaces an earlier one.
        version.setVersionItem( this);   // update the back reference with the current item
        
        _pidToVersionMap.put( version.getPhysicalId(), version);
        _versionFidList.add( version.getFamilyId(context));
        
        _log.trace("<-- ENOVersioningItemImpl::addVersionToItem() ==> {}",_pidToVersionMap.size());
    }
    
    /**
     * compute json item information associated to this Item
     * and all the versions which are loaded on the Item 
     * @param context
     * @return json object which describe version information associated to
     * @throws ENOVersioningException 
     */
    public String exportVersionsAsJson(Context context) throws ENOVersioningException
    {
        if ( _itemPID == null )
        {
            throw new ENOVersioningCheckException( context, "NonLinearVersioning.Error.ItemNotSet");
        }
        
        // The graph is loaded only for its side effects on the versions and _relationList; the
        // returned list is ignored. The loop below iterates _relationList, so it must not be null
        // after this call.
        loadSemanticVersionGraph(context);
        
        String json = "{";
        json += "\"item\":{\"id\":\""+jsonEscape(_itemPID)  + "\" , \"label\":\""+jsonEscape(_label) + "\" , \"code\":\"" + jsonEscape(_code) + "\"},";  // convey item info
        json += "\"versions\": [";   // start version list

        String serial = null;
        String prefix = "{";
        int i,j;
        for( ENOVersioningVersionImpl classVersion : getVersions())
        {
            classVersion.load(context); // get specific info for this version
    		
        	// The family id is read after load, and the ancestors are matched by family. So every
        	// version of a family lists the same ancestors.
        	String famId = classVersion.getFamilyId();
            json = json + prefix;
            json = json + "\"id\":\"" + jsonEscape(classVersion.getPhysicalId()) + "\","; 
            json = json + "\"family\":\"" + jsonEscape(classVersion.getFamilyId()) + "\","; 

            
            json = json + "\"label\":\"" + jsonEscape(classVersion.getLabel()) + "\","; 
            json = json + "\"code\":\"" + jsonEscape(classVersion.getCode()) + "\","; 
            json = json + "\"description\":\"" + jsonEscape(classVersion.getDescription()) + "\","; 
            json = json + "\"creation\":\"" + jsonEscape(classVersion.getCreationDate()) + "\","; 
            
            json = json + "\"modification\":\"" + jsonEscape(classVersion.getModificationDate()) + "\","; 
            json = json + "\"current\":\"" + jsonEscape(classVersion.getMaturity()) + "\","; 
            json = json + "\"owner\":\"" + jsonEscape(classVersion.getOwner()) + "\","; 
            json = json + "\"locker\":\"" + jsonEscape(classVersion.getLocker()) + "\","; 
            
            json = json + "\"vault\":\"" + jsonEscape(classVersion.getVault()) + "\","; 
            json = json + "\"siteOwnership\":\"" + jsonEscape(classVersion.getSiteOwnership()) + "\","; 
           
        	if (classVersion.isBestSoFar())
        		json = json + "\"isBestSoFar\":true";
        	else
        		json = json + "\"isBestSoFar\":false";
            
        	i = 0;
            serial = null;
            // Each matching edge becomes an entry in "ancestors". The first one opens the array
            // and later ones are preceded by a comma.
            for( ENOVersioningSemanticRelationship successor : _relationList)
            {
            	if ( famId.equals( successor.getSuccessorFamilyId()))
            	{
            		if ( i == 0)
                        serial = ",\"ancestors\": [";
                    else 
                        serial += ",";
            		i++;
            		
                    // add ancestor family version
                    serial = serial + "{\"mid\":\"" + jsonEscape(successor.getAncestorFamilyId()) + "\",";
                    // The semantic type is written without jsonEscape, using the enum's own text.
                    serial = serial + "\"semantic\":\"" + successor.getType() + "\"}";
            	}
            }
            
            if ( i > 0)
            {
            	serial += "] ";           
                json = json + serial;
            }

            
        	// Serialize Primary Version Graph if any
            j = 0;
            serial = null;
            List<ENOVersioningAncestor> listPrimaryAncestors = classVersion.getPrimaryVersionGraph();       
            if ( listPrimaryAncestors != null )
            {
                for( ENOVersioningAncestor itAncestor : listPrimaryAncestors)
                {
                    if( j == 0)
                        serial = ",\"primaries\": [";
                    else if ( j > 0)
                        serial += ",";
                    
                    j++;  // value to set the , separator
                    
                    serial = serial + "{\"fid\":\"" + jsonEscape(itAncestor.getAncestorFamilyId()) + "\",";
                    // Primaries use the string form from convertSemanticVersionTypeToString, while
                    // ancestors above use the enum's own text. The two can differ.
                    serial = serial + "\"semantic\":\"" + ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString( itAncestor.getType()) + "\"}";
                }

                if ( j > 0)
                {
                    serial += "] ";           
                    json = json + serial;
                }
            }
            
            // Serialize Secondary Version Graph if any
            j = 0;
            serial = null;
            List<ENOVersioningAncestor> listSecondaryAncestors = classVersion.getSecondaryVersionGraph();       
            if ( listSecondaryAncestors != null )
            {
                for( ENOVersioningAncestor itAncestor : listSecondaryAncestors)
                {
                    if( j == 0)
                        serial = ",\"secondaries\": [";
                    else if ( j > 0)
                        serial += ",";
                    
                    j++;
                    
                    serial = serial + "{\"id\":\"" + jsonEscape(itAncestor.getAncestorPhyId()) + "\"}";
                }

                if ( j > 0)
                {
                    serial += "] ";           
                    json = json + serial;
                }
            }

            json = json + "}";
            
            // Each version object after the first is preceded by a comma.
            prefix = ",{";
        }

        json = json + " ]}";
        
        return json;
    }
    
    /**
     * Encode a value as the content of a JSON string literal
     * @param value
     * @return encoded text
     */
    private static String jsonEscape(Object value)
    {
        // A null value is written as the text "null" inside the quotes, not as a JSON null.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int k = 0; k < text.length(); k++)
        {
            char c = text.charAt(k);
            switch (c)
            {
                case '"':  sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029')
                        sb.append(String.format("\\u%04x", (int) c));
                    else
                        sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * get the physical ID of the item from the source of engineering object
     * @param context
     * @param family
     * @return SourcePhId
     * @throws ENOVersioningException
     */
    public abstract String getCopyFrom( Context context, String family)
    throws ENOVersioningException;
    
	// Static Methods
    static public String buildConflictKey()
    {
    	// date & time based key
    	Calendar cal = Calendar.getInstance();	
		
    	int iYear = cal.get(Calendar.YEAR);
    	int iDay = cal.get( Calendar.DAY_OF_YEAR);
    	int iHour = cal.get( Calendar.HOUR_OF_DAY);
    	int iMinute = cal.get( Calendar.MINUTE);
    	int iSecond = cal.get( Calendar.SECOND);
    	
    	// These are seconds since midnight, from 0 to 86399, so they fit the 7-digit field. For
    	// example, 13:05:09 gives 9 + 60*(5 + 60*13) = 47109.
    	long lScndInDay = iSecond + 60 * (iMinute + 60 * iHour);
    	_log.trace( "* Conflict parameters with Year:{} / Day:{} / Second:{}", iYear, iDay, lScndInDay);
    	
    	// The key is year, day of year and seconds, zero-padded to 4, 3 and 7 digits: "2024" +
    	// "032" + "0047109". It uses the default time zone, and calls within the same second give
    	// the same key.
    	String conflictKey = String.format( "%04d%03d%07d", iYear, iDay, lScndInDay);
    	_log.trace( "* Conflict key: {}", conflictKey);
		
		return conflictKey;
    }
    
    static public List<ENOVersioningVersionImpl> getOnlyAccessibleVersionList(
    		Context context, List<ENOVersioningVersionImpl> inputVersionList, 
            boolean onlyAccesible
    )
            throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningItemImpl::getOnlyAccessibleVersionList()");
        /*
         * Filter management we will
         * 1- remove relationship which contains the inaccessible version
         * 2- recompute the graph if the intent could be re-dispatch / compute on Primary graph version
         */
        List<ENOVersioningVersionImpl> outputVersionList = null;
        String strSuccessorFamilyId, strAncestorId, strAncestorPhyId, strFamilyId, versionPhyId, strCode;
        List<ENOVersioningVersionImpl> families = null;
        ENOVersioningVersionImpl latestBSF;

        List<ENOVersioningSemanticRelationship> fullGraph;
        List<ENOVersioningSemanticRelationship> tmpRelationList;
        
        boolean useFilter = false;
        int itAgeVersion, nbVersions;
        Map<String, List<ENOVersioningVersionImpl>> mapFamilyToLatestVersion;
        Map<String, ENOVersioningVersionImpl> mapPidToFamilyBSF;
        Map<String, Map<Integer, ENOVersioningVersionImpl>> mapFamilyToPlainList;
        Map<Integer, ENOVersioningVersionImpl> existingList;
        List<String> unaccessibleVersionList;
        
        // A null input list returns null, not an empty list. When every version is readable, the
        // output is the readable list, and the version graphs are left as they were.
        if ( inputVersionList != null )
        {
            nbVersions = inputVersionList.size();
            _log.trace( "A- Prepare version graph filtering to remove not accessible versions: {} version(s)", nbVersions);
            
            mapFamilyToLatestVersion = new HashMap<>( nbVersions);
            mapFamilyToPlainList = new HashMap<>( nbVersions);
            mapPidToFamilyBSF = new HashMap<>( nbVersions);
            unaccessibleVersionList = new ArrayList<>( nbVersions);
            useFilter = false;
            
            outputVersionList = new ArrayList<>( inputVersionList.size());
            
            for( ENOVersioningVersionImpl classVersion : inputVersionList)
            {
            	strFamilyId = classVersion.getFamilyId();
                versionPhyId = classVersion.getPhysicalId();
                itAgeVersion = classVersion.getMinorOrder();
                
                strCode = classVersion.getCode();
                
                _log.trace( "Version --> {} / familyId: {} / code: {} / minorOrder: {} / isBestSoFar: {}", 
                            versionPhyId, strFamilyId, strCode,itAgeVersion, classVersion.isBestSoFar());
                // Only versions with read accessibility are returned and indexed. Every other
                // status counts as not accessible and triggers a rebuild of the graph.
                if ( classVersion.getAccessibilityStatus() == ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.READ_ACCESSIBILITY )
                {
                    outputVersionList.add( classVersion);
                    
                    // record all versions by family
                    families = mapFamilyToLatestVersion.get( strFamilyId);
                    if ( families == null)
                    {
                        families = new ArrayList<>();
                        mapFamilyToLatestVersion.put( strFamilyId, families);
                    }
                    
                    families.add( classVersion);
                    
                    // Record BSF per family

                    latestBSF = mapPidToFamilyBSF.get( strFamilyId);
                    // One version per family: a best-so-far version replaces the current choice,
                    // even another best-so-far one. A non-best-so-far version wins only over a
                    // non-best-so-far version with a lower minor order.
                    if ( latestBSF == null )
                    {
                    	mapPidToFamilyBSF.put( strFamilyId, classVersion);
                    }
                    else 
                    {
                    	if (  classVersion.isBestSoFar() ) // prefer the best so far instead
                    	{
                    		mapPidToFamilyBSF.remove( strFamilyId);
                        	mapPidToFamilyBSF.put( strFamilyId, classVersion);
                    	} 
                    	else if ( !latestBSF.isBestSoFar() && ( latestBSF.getMinorOrder() < itAgeVersion))  // then use minorOrder
                    	{
                    		mapPidToFamilyBSF.remove( strFamilyId);
                        	mapPidToFamilyBSF.put( strFamilyId, classVersion);
                    	}
                    }

                    // record all versions (linear/plain)
                    existingList = mapFamilyToPlainList.get( strFamilyId);
                    if ( existingList == null)
                    {
                        existingList = new HashMap<>();
                        mapFamilyToPlainList.put( strFamilyId, existingList);
                    }
                    
                    // Keyed by minor order. Two versions of one family with the same order leave
                    // only the last one seen.
                    existingList.put( itAgeVersion, classVersion);
                } 
                else
                {
                    useFilter = true;
                    // Family ids are added here, since _filterSemanticVersionEdge compares them
                    // against the ancestor and successor family ids of the edges.
                    unaccessibleVersionList.add( strFamilyId); // the filter compares these against family ids
                }
            }
            
            // Filter the resulting graph
            if ( useFilter )
            {
                // Get the current relation list
                _log.trace( "B- Some versions are not accessible, we need to rebuild version Graph: {} unaccessible version(s) on a total if {}", 
                        unaccessibleVersionList.size(), 
                        nbVersions);
                
                // The full graph must be read from the primary version graphs before they are
                // reset just below; doing it after the reset would give an empty graph.
                fullGraph = ENOVersioningItemImpl.getFullGraph( context, inputVersionList);
                // keep in the graph the families that still have a readable version
                unaccessibleVersionList.removeAll( mapFamilyToLatestVersion.keySet());
            	
                // reset primary and secondary version graphs of all input versions
            	for( ENOVersioningVersionImpl classVersion : inputVersionList)
            	{
                    classVersion.resetPrimaryVersionGraph();
                    classVersion.resetSecondaryVersionGraph();
            	}
            	
            	// update the fullGraph using unaccessibleVersionList
            	tmpRelationList = _filterSemanticVersionEdge( context, fullGraph, unaccessibleVersionList);
            	
				// Using the filtered graph, compute the primaryVersionGraph of
            	// every accessible version of the successor family
            	_log.trace( "C- Add Primary graph ancestors according Version Graph {} edges", tmpRelationList.size());
            	for( ENOVersioningSemanticRelationship relation : tmpRelationList)
            	{
                    strAncestorId = relation.getAncestorFamilyId();
                    strSuccessorFamilyId = relation.getSuccessorFamilyId();
                    ENOVersioningSemanticRelationType intent = relation.getType();
            	
               		_log.trace( " . Semantic Version intent: ancestor: {} / successor: {} / intent {}", 
               				strAncestorId, strSuccessorFamilyId, intent);
                    
           			// The ancestor side points at the chosen version of its family: the
           			// best-so-far one, or else the one with the highest minor order. If the family
           			// has no readable version, the family id is used as the physical id instead.
           			latestBSF = mapPidToFamilyBSF.get( strAncestorId);

                    strAncestorPhyId = latestBSF != null ? latestBSF.getPhysicalId() : strAncestorId;
               		// A successor family with no readable version was never recorded and is skipped.
               		families = mapFamilyToLatestVersion.get( strSuccessorFamilyId);
               		if ( families != null )
               		for( ENOVersioningVersionImpl itVersion : families)
               		{
                        ENOVersioningAncestor ancestor = new ENOVersioningAncestor( strAncestorId, strAncestorPhyId, intent);
                        _log.trace( "   + add primary ancestor to {} --> familyId: {} / phyId: {} / intent {}", itVersion.getCode(), strAncestorId, strAncestorPhyId, intent);
                        itVersion.addPrimaryVersionGraph(ancestor);
               		}
            	}
            	
            	_log.trace( "D- Add Secondary graph  to all versions (if defined)");
            	for( ENOVersioningVersionImpl itVersion : outputVersionList)
            	{
                    strFamilyId = itVersion.getFamilyId();
                    versionPhyId = itVersion.getPhysicalId();
                    strCode = itVersion.getCode();
                    
                    // Search the best candidate to fill the secondary list
                    itAgeVersion = itVersion.getMinorOrder();
                    ENOVersioningVersionImpl nearestVersion = null;
                    
                    // Get the plain list (all versions by minor order)
                    existingList = mapFamilyToPlainList.get( strFamilyId);
                    
                    if ( existingList != null )
                    {
                        // find the closest minor version before the itVersion
                        for( int minorIndex = itAgeVersion-1; minorIndex >= 0; minorIndex--)
                        {
                            nearestVersion = existingList.get( minorIndex);
                            if ( nearestVersion != null )
                            {
                                break;
                            }
                        }
                        
                        // update this version secondary list according Minor Order only
                        if ( nearestVersion != null )
                        {
                            // found a previous version
                            versionPhyId = nearestVersion.getPhysicalId();
                            // The secondary ancestor uses the previous version's physical id for
                            // both the family id and the physical id, with intent EVOLUTION.
                            ENOVersioningAncestor secondaryAncestor = new ENOVersioningAncestor( versionPhyId, versionPhyId, ENOVersioningSemanticRelationType.EVOLUTION);
                            itVersion.addSecondaryVersionGraph(secondaryAncestor);
                            _log.trace( " . add secondary ancestor to {} --> phyId: {}", strCode, versionPhyId);
                        }
                    }
            	}
            }
        }
        
        _log.trace("<-- ENOVersioningItemImpl::getOnlyAccessibleVersionList() ==> {}",
                outputVersionList == null ? 0 : outputVersionList.size());
        
        return outputVersionList;
    }
    
    /**
     * Build the semantic relations from the primary version graphs of the given versions
     * @param context
     * @param versions
     * @return the list of edges
     */
    static public List<ENOVersioningSemanticRelationship> getFullGraph( Context context, List<ENOVersioningVersionImpl> versions)
		throws ENOVersioningException
	{
    	_log.trace( "--> ENOVersioningItemImpl::getFullGraph({})", versions.size());
    	
	    List<ENOVersioningSemanticRelationship> result = new ArrayList<>();
        String relId = null, ancestorId, strFamilyId;
        
        for( ENOVersioningVersionImpl classVersion : versions)
        {
            strFamilyId = classVersion.getFamilyId();
            
            List<ENOVersioningAncestor> listAncestors = classVersion.getPrimaryVersionGraph();
            if ( listAncestors != null )
            {
                for( ENOVersioningAncestor	ancestor : listAncestors )
                {
                    ancestorId = ancestor.getAncestorFamilyId();
                    ENOVersioningSemanticRelationType intent = ancestor.getType();
                    // Each primary ancestor becomes one edge from the ancestor family to this
                    // version's family. Several versions of one family that share an ancestor give
                    // duplicate edges.
                    result.add( new ENOVersioningSemanticRelationship( relId, ancestorId, strFamilyId, intent));
                }
            }
        }
        
        _log.trace( "<-- ENOVersioningItemVersionHandlerGraph::getFullGraph({}) ==> {}", result.size());
        
        return result;
	}
}
