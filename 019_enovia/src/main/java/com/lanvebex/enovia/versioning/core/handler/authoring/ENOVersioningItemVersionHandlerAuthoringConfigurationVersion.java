/*
 * Handles authoring of configured revisions (objects of type ConfiguredBaseline) on top of the
 * major handler it extends. Before a revise, getPrimaryVersionForAutonaming resolves the base
 * ancestor and intent into the shared fields _BaseVersionId and _BaseVersionIntent.
 * addVersionPreProcess then validates the add request and stores any error in _AddRequest, and
 * getNewVersionCode derives or checks the revision number against the policy of the configured
 * item. The composition methods attach and detach child configured revisions through
 * isSubConfiguredBaselineOf links and keep the parent's CPID counters in step. The static
 * ComputedDirectReleasedChilConfiguredRevision rebuilds those child links for revisions in a given
 * state inside a transaction and moves change-controlled instances under change control.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.services.ComputeCodeServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemGeneric;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.configrevision.factory.ConfigurationRevisionFactory;
import com.lanvebex.plm.configrevision.itf.IConfigurationRevision;
import com.lanvebex.plm.configrevision.itf.IConfigurationRevisionFactory;
import com.lanvebex.plm.configrevision.itf.IConfigurationRevisionServices;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
* Handler to manage a Configured Revision.
* This class implements specific concepts to support a Configured Revision.
* Compared to a Major Revision, some functionality is specific to this object.
*/
public class ENOVersioningItemVersionHandlerAuthoringConfigurationVersion
	extends ENOVersioningItemVersionHandlerAuthoringMajorNLV
{	
	/**
	 * Select path on a configured revision: follow isVersionOf to its target, then the hasViews
	 * links arriving there, and return the physicalid at their source. The code treats that object
	 * as the configured item, both in executeInformationCompletion and in the static method.
	 */
	public static final String PATH_CPID_FROM_REVISION_TO_ITEM     = "from[isVersionOf].to.to[hasViews].from.physicalid";
	/**
	 * Select path on an object giving the physicalids at the far end of its hasViews links; the
	 * static method reads it on a child reference and uses only the first value.
	 */
	public static final String PATH_CPID_FROM_ITEM                 = "from[hasViews].to.physicalid";
	/**
	 * Reverse of the path above; the static method adds it to its select list only when info
	 * logging is enabled.
	 */
	public static final String PATH_CPID_FROM_ITEM_TO_REVISION     = "from[hasViews].to.to[isVersionOf].from.physicalid";
	/**
	 * Physicalids reached through PLMCoreInstance links; the static method reads them on the
	 * configured item to find its child references.
	 */
	public static final String PATH_TO_CHILD_IRPC_REFERENCE        = "from[PLMCoreInstance].to.physicalid";
	/**
	 * Physicalids of child configured revisions linked through isSubConfiguredBaselineOf; read by
	 * getChildren and by step 1 of the static method.
	 */
	public static final String PATH_TO_CHILD_CFG_REVISION          = "from[isSubConfiguredBaselineOf].to.physicalid";
	/**
	 * MQL template whose $1, $2 and $3 are filled by ENOVersioningMQL.run from the array in order:
	 * source id, relationship name, target id, e.g. {parent, "isSubConfiguredBaselineOf", child}.
	 */
	public static final String MQL_CONNECT_TO                      = "connect bus $1 relationship $2 to $3";
	/**
	 * Same argument order as MQL_CONNECT_TO, used by the static method to drop existing child
	 * links.
	 */
	public static final String MQL_DISCONNECT_TO                   = "disconnect bus $1 relationship $2 to $3";
	/**
	 * Select expression for the attribute that switches on change-control propagation. It stays
	 * null until the first call of ComputedDirectReleasedChilConfiguredRevision, which fills it
	 * from ENOVERSIONING_CPID_CHANGE_ATT or a default; being static, that value is then reused by
	 * every later call in the process.
	 */
	public static String       CPID_CHANGE_CONTROLLED_ATT          = null;
	
	/**
	 * Message keys for composition errors; both are raised with the child id and _SourceVersionId
	 * as arguments.
	 */
	public   static final String VERSIONING_EXCEPTION_ADD_CHILD      = "NonLinearVersioning.Error.CompositionAdditionFailed";
    public   static final String VERSIONING_EXCEPTION_REMOVE_CHILD   = "NonLinearVersioning.Error.CompositionRemovalFailed";
	
	//====================================================================
	/** 
	* constructor
    * @param    iFactory
    * @param    iKey
    */
    //====================================================================
	public ENOVersioningItemVersionHandlerAuthoringConfigurationVersion(ENOVersioningItemVersionHandlerFactory iFactory, String iKey)
	{
		super(iFactory, iKey);
		// Set after the super constructor, so these three inherited flags are false for a
		// configured revision whatever the major handler's constructor assigned.
		_isMinorOnly   = false;
		_isDoubleIndex = false;
		_isIRPC        = false;
	}

	//====================================================================
	/**
	* Return the semantic version intents allowed for a Configured Revision
	* @param        iContext
	* @param        iAncestor
	* @param        iAncestors
	* @return       the sorted list of allowed intents (empty without license)
	* @exception    ENOVersioningException if one parameter is incorrect
	*/
	//====================================================================
	@Override
	public List<ENOVersioningSemanticRelationType> getAuthorizedSemanticVersionIntent(Context iContext, ENOVersioningVersionImpl    iAncestor
            												           			    , Set<ENOVersioningSemanticRelationType>  iAncestors)
			                                                                          throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::getAuthorizedSemanticVersionIntent()");
		List<ENOVersioningSemanticRelationType> allowedIntent = null;
		
		// Without the configuration license the list starts empty, so nothing is allowed. With it,
		// the inherited list is filtered by the five removals below, and sort(null) orders the
		// remaining enum constants by their natural (declaration) order.
		if (this.checkForLicenseAllowingConfig(iContext) == true)
			allowedIntent = super.getAuthorizedSemanticVersionIntent(iContext, iAncestor, iAncestors);
		else
			allowedIntent = new ArrayList<>();
		
		 // New, duplicate, spinoff, integrate and fore are not allowed
	    allowedIntent.remove(ENOVersioningSemanticRelationType.NEW);
	    allowedIntent.remove(ENOVersioningSemanticRelationType.DUPLICATE);
	    allowedIntent.remove(ENOVersioningSemanticRelationType.SPINOFF);
	    allowedIntent.remove(ENOVersioningSemanticRelationType.INTEGRATE);
	    allowedIntent.remove(ENOVersioningSemanticRelationType.FORE);
	    // Specific sort for the result
	    allowedIntent.sort(null);
	    _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::getAuthorizedSemanticVersionIntent({})",allowedIntent);
		return allowedIntent;
	}
	
	//====================================================================
	/**
	* Compute the primary ancestor version used for the autonaming.
    * Special case when LAST is selected: the last evolution is used.
     * @param         iContext
     * @param         checkCreationOnly
     * @return        the Ancestor Id to take into account for the autonaming
     * @exception     ENOVersioningException if the revise is not allowed on the Ancestor
    */
	//====================================================================
	@Override
	public String getPrimaryVersionForAutonaming(Context iContext, boolean checkCreationOnly)
		         throws ENOVersioningException 
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::getPrimaryVersionForAutonaming({},{})",_SourceVersionId,checkCreationOnly);
		// These two fields are instance state read later by addVersionPreProcess and
		// getNewVersionCode; they start as the source version with intent NONE, so a request
		// without intents autonames from the source itself.
		_BaseVersionId  = _SourceVersionId;
		_BaseVersionIntent = ENOVersioningSemanticRelationType.NONE;
		
		// Exit if NO information is coming from the request
		if (_AddRequest == null || _AddRequest.getVersionIntents().isEmpty())
		{
		  _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::getPrimaryVersionForAutonaming() - {} / {}",_BaseVersionId,_BaseVersionIntent);
		  return _BaseVersionId;
		}
		//
		// Manage the information in the request
		//
		_BaseVersionId     = _AddRequest.getMainAddVersionId();
		_BaseVersionIntent = _AddRequest.getMainAddVersionIntent();
		
		// LAST is replaced by an EVOLUTION of the last evolution
		if      (_BaseVersionIntent == ENOVersioningSemanticRelationType.LAST)
		{
			// LAST is not kept as an edge: the LAST ancestor is dropped from the request here and
			// re-added below as an EVOLUTION edge on the resolved version. Example: request {V3:
			// LAST} where the last evolution of V3 is V5 ends as {V5: EVOLUTION} with
			// _BaseVersionId V5.
			_AddRequest.removeOneAncestorVersion(_BaseVersionId);
			
			String lastSecondaryVersionId = this.getLastEvolution(iContext, _BaseVersionId);
			_log.trace("INFO: Primary LAST revise ({}) ",lastSecondaryVersionId);
			// When the last evolution is the ancestor itself, revise access is checked here; the
			// EVOLUTION block below then checks the same id again.
			if (lastSecondaryVersionId.equals(_BaseVersionId))
			{
				 try
				 {
					 BusinessObject cPrimaryObject  = new BusinessObject(lastSecondaryVersionId);							    
					 // The access mask is passed unchanged to checkAccess; the same value is used
					 // by each of the three access checks in this class.
					 short right = 32;
					 // On refused access the message depends on maturity: only a state that is
					 // neither the policy's released nor its obsolete state gets the
					 // maturity-specific error.
					 if (cPrimaryObject.checkAccess(iContext, right) == false)
			    	 {
					    ENOVersioningVersionImpl cPrimaryVersion = _myFactory.createVersion(lastSecondaryVersionId);
					    cPrimaryVersion.load(iContext);
			    		String currentMaturity = cPrimaryVersion.getMaturity();
			    		
			    		_log.trace("ERROR: Primary LAST revise ({}) is not authorized on Business Object: {} at maturity state {}",right, lastSecondaryVersionId, currentMaturity);
			    		
			 	        // Get Policy for this object
			 		    ENOVersioningPolicy policyData = ENOVersioningCache.getStaticPolicyInformation(iContext,cPrimaryVersion.getPolicy(),false);
			 	        
			 	        // Aliases missing from the policy fall back to the literal names. Example:
			 	        // current state IN_WORK, both aliases null, compared case-insensitively
			 	        // with RELEASED and OBSOLETE: no match, so the maturity error is raised
			 	        // with the translated IN_WORK.
			 	        String releasedState  = policyData.getMaturityStateAlias("RELEASED");
			 			if (releasedState == null)
			 				releasedState  = "RELEASED";
			 			
			 			String obsoleteState  = policyData.getMaturityStateAlias("OBSOLETE");
			 			if (obsoleteState == null)
			 				obsoleteState  = "OBSOLETE";
			 			
			 			_log.trace("INFO: Released state: ({}) / Obsolete State: {} / Object maturity state {}", releasedState, obsoleteState, currentMaturity);
			 			
			    		if (     currentMaturity.equalsIgnoreCase(releasedState) == false
			    			  && currentMaturity.equalsIgnoreCase(obsoleteState) == false )
					    {
			         		String NLSMaturity = getValueAsNLS(iContext, cPrimaryVersion.getPolicy(), currentMaturity);
			    			// The error is both stored in the request and thrown, so the request
			    			// keeps the message while the caller receives the exception.
			    			_AddRequest.setError(iContext,"NonLinearVersioning.Error.NoReviseAccessDueToMaturityState",
				         					ENOVersioningException.BuildNlsMessage(iContext, "NonLinearVersioning.nls.ConfiguredRevision.type"),
				         					NLSMaturity);
			    			throw new ENOVersioningCheckException(iContext,"NonLinearVersioning.Error.NoReviseAccessDueToMaturityState",
						         							ENOVersioningException.BuildNlsMessage(iContext, "NonLinearVersioning.nls.ConfiguredRevision.type"),
						         							NLSMaturity);
					    }
			    		//
			    		_AddRequest.setError(iContext,"NonLinearVersioning.Error.NoReviseAccess");
			 			// Reached when the object is released or obsolete yet access is still
			 			// refused: the generic no-access error.
			 			throw new ENOVersioningCheckException(iContext,"NonLinearVersioning.Error.NoReviseAccess");
			   	 	}			    	 
				    else			    	 
				    	_log.trace("INFO: Primary EVOLUTION revise ({}) is authorized on Business Object: {}",right, _BaseVersionId);
		    	 }
		    	 catch (MatrixException exc)
		    	 {
		    		// Database failures during the access check are wrapped under the preprocess
		    		// error key.
		    		throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.AddVersionPreprocess", exc) ;
		    	 }
			}
			//
			_BaseVersionIntent = ENOVersioningSemanticRelationType.EVOLUTION;
			_BaseVersionId     = lastSecondaryVersionId;
			_AddRequest.addOneAncestorVersion   (_BaseVersionId,_BaseVersionIntent);	
		    _log.trace("  --> AddVersion request after removing LAST: {}" , _AddRequest.toString());
		}
		
		// case of LAST SECONDARY (not supported in configured revision)
		else if (  _BaseVersionIntent == ENOVersioningSemanticRelationType.SECONDARY 
				|| _BaseVersionIntent == ENOVersioningSemanticRelationType.LAST_SECONDARY )
		{						
			// Secondary not supported on configured revision
			_AddRequest.setError(iContext, "NonLinearVersioning.Error.AddVersionRequestMinorForbidden");
			// Minor intents are rejected before any access check, with the error stored in the
			// request and thrown.
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.AddVersionRequestMinorForbidden");
		}
		
		// Runs both for an EVOLUTION given in the request and for one produced from LAST above, so
		// _BaseVersionId here is the version being evolved.
		if (  _BaseVersionIntent == ENOVersioningSemanticRelationType.EVOLUTION )
		{						
			try
			{
	            BusinessObject cPrimaryObject  = new BusinessObject(_BaseVersionId);							    
				short right = 32;
				if (cPrimaryObject.checkAccess(iContext, right) == false)
		    	{
				   // Same maturity-dependent error choice as the LAST branch, applied to
				   // _BaseVersionId.
				   ENOVersioningVersionImpl cPrimaryVersion = _myFactory.createVersion(_BaseVersionId);
				   cPrimaryVersion.load(iContext);
		    	   String currentMaturity = cPrimaryVersion.getMaturity();
		    		
		    	   _log.trace("ERROR: Primary EVOLUTION revise ({}) is not authorized on Business Object: {} at maturity state {}",right, _BaseVersionId, currentMaturity);
		    		
		 	       // Get Policy for this object
		 		   ENOVersioningPolicy policyData = ENOVersioningCache.getStaticPolicyInformation(iContext,cPrimaryVersion.getPolicy(),false);
		 	        
		 	       String releasedState  = policyData.getMaturityStateAlias("RELEASED");
		 		   if (releasedState == null)
		 			  releasedState  = "RELEASED";
		 			
		 		   String obsoleteState  = policyData.getMaturityStateAlias("OBSOLETE");
		 		   if (obsoleteState == null)
		 			  obsoleteState  = "OBSOLETE";
		 			
		 		   _log.trace("INFO: Released state: ({}) / Obsolete State: {} / Object maturity state {}", releasedState, obsoleteState, currentMaturity);
		 			
		    	   if (     currentMaturity.equalsIgnoreCase(releasedState) == false
		    		     && currentMaturity.equalsIgnoreCase(obsoleteState) == false )
				   {
		    		   String NLSMaturity = getValueAsNLS(iContext, cPrimaryVersion.getPolicy(), currentMaturity);
		    		   _AddRequest.setError(iContext,"NonLinearVersioning.Error.NoReviseAccessDueToMaturityState",
				         					ENOVersioningException.BuildNlsMessage(iContext, "NonLinearVersioning.nls.ConfiguredRevision.type"),
				         					NLSMaturity);
		    		   throw new ENOVersioningCheckException(iContext,"NonLinearVersioning.Error.NoReviseAccessDueToMaturityState",
					         							ENOVersioningException.BuildNlsMessage(iContext, "NonLinearVersioning.nls.ConfiguredRevision.type"),
					         							NLSMaturity);
				   }
		    	   _AddRequest.setError(iContext,"NonLinearVersioning.Error.NoReviseAccess");
				   throw new ENOVersioningCheckException(iContext,"NonLinearVersioning.Error.NoReviseAccess");
		   	   }			    	 
			   else			    	 
			   _log.trace("INFO: Primary EVOLUTION revise ({}) is authorized on Business Object: {}",right, _BaseVersionId);
			}
			catch (MatrixException exc)
			{
				// Wrapped under the same preprocess key as the LAST branch.
				throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.AddVersionPreprocess", exc);
			}
		}
		
		
		// Any other intent, for instance INTEGRATE or FORE, passes without an access check, and
		// the request's main ancestor is returned.
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::getPrimaryVersionForAutonaming() - {} / {}",_BaseVersionId,_BaseVersionIntent);
		return _BaseVersionId;
	}

	//====================================================================
	/**	 
	 * Checks done before adding a new version: license, semantic intents,
	 * revise access on the evolved version and legacy business logic.
	 * Errors are stored in the request.
	 * @param       iContext
     * @param       iParameters (OPTIONAL value of the options)
	 */
	//====================================================================
	@Override
	public void addVersionPreProcess(Context iContext, ENOVersioningOptions iParameters)
	{
		// Checked failures are reported through _AddRequest.setError followed by a return rather
		// than thrown, so callers must inspect the request after this call; the first failing
		// check stops the rest.
		try
		{
			_log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::addVersionPreProcess({})", this._AddRequest);
			// Timing starts unconditionally but is closed only when debug logging is on.
			long tTime = Literals.setOperationStart("PREPROCESS");
					
			// Check data
			if (_SourceVersionId == null || _SourceVersionId.isEmpty() )
			{
				 // An empty source id is reported before the license is even checked.
				 _AddRequest.setError(iContext, "NonLinearVersioning.Error.VersionNull");
				 return;
			}
			
			// Is Product Configuration Add-on version is installed 
			if (this.checkForLicenseAllowingConfig(iContext) == false)
			{
			   _AddRequest.setError(iContext, "NonLinearVersioning.Error.NotAuthorizedAddVersion", 
						    	        ENOVersioningException.BuildNlsMessage(iContext, "NonLinearVersioning.nls.ConfiguredRevision.type"),
						    	        ENOVersioningException.BuildNlsMessage(iContext, "NonLinearVersioning.nls.ConfiguredRevision.license"));
			   return;
			}
			
			// Get the real starting point (Source Ancestor or single version of the request)
			String lastRealAncestor = _SourceVersionId;
			// With a non-zero init mode the source id is not a starting point: lastRealAncestor
			// then comes only from the intents loop and stays null without intents, which skips
			// the item loading below.
			if (_AddRequest.getInitMode() != 0)
				lastRealAncestor = null;
			
			// Copy attribute values
			String copyFromId             = _AddRequest.getCopyFromId();			
			// www holds the request's main ancestor id; below it only gates the revise access
			// check.
			String www                    = _AddRequest.getMainAddVersionId();
			ENOVersioningSemanticRelationType semanticIntent = _AddRequest.getMainAddVersionIntent();	
			
			_log.trace(" --> Main intent ancestor: {} / intent: {} / Copy from {} " , www, semanticIntent, copyFromId);
	
			// Check the semantic version edges
			List<String> allSemanticLink    = new ArrayList<>();
			Map<String,ENOVersioningSemanticRelationType>    lAllSemanticEdges = this._AddRequest.getVersionIntents();
			
			if (lAllSemanticEdges.isEmpty() == false)
			{
				// One flag per intent, indexed by ordinal and sized by the ordinal of ALL; Java
				// already initialises the array to false, so the loop only restates that.
				final int  numberOfIntents = ENOVersioningSemanticRelationType.ALL.ordinal();
				boolean[] isSemanticIntentAlreadyUsed = new boolean[numberOfIntents];
				for (int index = 0; index < numberOfIntents; index++)
					isSemanticIntentAlreadyUsed[index] = false;		
			
				for (Map.Entry<String, ENOVersioningSemanticRelationType> entry1 : lAllSemanticEdges.entrySet()) 
				{
				    ENOVersioningSemanticRelationType current   = entry1.getValue();
					String             ancestorPhysicalId = entry1.getKey();
	
					_log.trace(" --> Semantic Version Edge: phyId: {} / intent: {}", ancestorPhysicalId, current);
					// Each edge is added to the request's ancestors before its intent is
					// validated, so a rejected edge is still recorded.
					_AddRequest.addOneAncestorVersion(ancestorPhysicalId, current);
					
					// These five intents end the check with InvalidIntent naming the intent; FORE
					// and INTEGRATE are not rejected here.
					if (   current == ENOVersioningSemanticRelationType.NEW
						|| current == ENOVersioningSemanticRelationType.DUPLICATE
						|| current == ENOVersioningSemanticRelationType.SPINOFF
						|| current == ENOVersioningSemanticRelationType.SECONDARY
						|| current == ENOVersioningSemanticRelationType.LAST_SECONDARY
	                   )
					{
						_AddRequest.setError(iContext, "NonLinearVersioning.Error.InvalidIntent", current.toString());
						return;
					}
					
					// lastRealAncestor becomes the last edge iterated, so with several edges the
					// item is loaded from whichever entry the map yields last.
					lastRealAncestor   = ancestorPhysicalId;
					allSemanticLink.add(ancestorPhysicalId);
					
					// Only non-INTEGRATE intents are limited to one edge each: {A: EVOLUTION, B:
					// EVOLUTION} fails with AddVersionRequestSemanticOneMax, while {A: INTEGRATE,
					// B: INTEGRATE} passes because that flag is set but never tested.
					if ( current != ENOVersioningSemanticRelationType.INTEGRATE)
					{ 
					    if ( isSemanticIntentAlreadyUsed[current.ordinal()] == true
					    	)
					    {
					    	 _AddRequest.setError(iContext, "NonLinearVersioning.Error.AddVersionRequestSemanticOneMax");
					    	 return;
				    	}
				    	isSemanticIntentAlreadyUsed[current.ordinal()] = true;
					}
				    else
						isSemanticIntentAlreadyUsed[current.ordinal()] = true;
				}
			}
	
			// The origin version is loaded first because its type is copied onto the reference
			// version below.
			getOriginVersion().load(iContext);
			
			// A reference version has been provided for the revisionning
			if (lastRealAncestor != null ) 
			{
				ENOVersioningVersionImpl refVersion = this._myFactory.createVersion(lastRealAncestor);
	
				// set the same type as the source of the revise
				refVersion.setType(getOriginVersion().getType());
				refVersion.load(iContext);
				
				_Item = _myFactory.createItem(iContext,refVersion);
				// A virtual item is made physical only when the request is not new; a new request
				// keeps the virtual item.
				if (_Item.isVirtual() == true && isNewRequest() == false)
				    ((ENOVersioningItemGeneric)_Item).makeItemPhysical(iContext, false);
				
				_Item.load(iContext);
				// Loading the versions with their ancestors is what containsVersionByPid relies on
				// below.
				_Item.loadItemVersionsWithAncestors(iContext);
				
				// All semantic ancestors must belong to the same item
				for (String lphysicalId: allSemanticLink)
				{
					// Example: the item holds V1 to V4 and the request links V2 and W7; W7 is not
					// found and the request fails with AddVersionRequestSameItemSemantic.
					if (_Item.containsVersionByPid(lphysicalId) == false)
					{
						_AddRequest.setError(iContext,"NonLinearVersioning.Error.AddVersionRequestSameItemSemantic");
						return;
					}
				}
			}
			
			// Revise access check on the evolved version
			if (www !=null && _BaseVersionIntent == ENOVersioningSemanticRelationType.EVOLUTION)
			{
	            BusinessObject cPrimaryObject  = new BusinessObject(_BaseVersionId);							    
				short right = 32;
				if (cPrimaryObject.checkAccess(iContext, right) == false)
		    	{
					ENOVersioningVersionImpl cPrimaryVersion = _myFactory.createVersion(_BaseVersionId);
					cPrimaryVersion.load(iContext);
		    		String currentMaturity = cPrimaryVersion.getMaturity();
		    		
		    		_log.trace("ERROR: Primary EVOLUTION revise ({}) is not authorized on Business Object: {} at maturity state {}",right, _BaseVersionId, currentMaturity);
		    		
		 	        // Get Policy for this object
		 		    ENOVersioningPolicy policyData = ENOVersioningCache.getStaticPolicyInformation(iContext,cPrimaryVersion.getPolicy(),false);
		 	        
		 	        // Same alias fallback and maturity-dependent message as in
		 	        // getPrimaryVersionForAutonaming.
		 	        String releasedState  = policyData.getMaturityStateAlias("RELEASED");
		 			if (releasedState == null)
		 				releasedState  = "RELEASED";
		 			
		 			String obsoleteState  = policyData.getMaturityStateAlias("OBSOLETE");
		 			if (obsoleteState == null)
		 				obsoleteState  = "OBSOLETE";
		 			
		 			_log.trace("INFO: Released state: ({}) / Obsolete State: {} / Object maturity state {}", releasedState, obsoleteState, currentMaturity);
		 			
		    		if (     currentMaturity.equalsIgnoreCase(releasedState) == false
		    			  && currentMaturity.equalsIgnoreCase(obsoleteState) == false )
				    {
		         		String NLSMaturity = getValueAsNLS(iContext, cPrimaryVersion.getPolicy(), currentMaturity);
		    		    _AddRequest.setError(iContext,"NonLinearVersioning.Error.NoReviseAccessDueToMaturityState",
			         					ENOVersioningException.BuildNlsMessage(iContext, "NonLinearVersioning.nls.ConfiguredRevision.type"),
			         					NLSMaturity);
		    		    return;			    	
				    }
		    		
		    		_AddRequest.setError(iContext,"NonLinearVersioning.Error.NoReviseAccess");
		    		return;
		    	}	
				_log.trace("INFO: Primary EVOLUTION revise ({}) is authorized on Business Object: {}",right, _BaseVersionId);
			}
					
			// Kept as instance state for later steps of the add.
			_lReviseIntoFamily = _AddRequest.isReviseIntoFamily();
			if (_lReviseIntoFamily == true)
			{
				_log.trace("   * Case of 'Revise Into family'");
			}
			
			// Legacy business logic checks for native requests
			if ( Flags.LEGACYBL_ENABLED(iContext, _cache) && _AddRequest.isNative())
			{
				Map<String,ENOVersioningSemanticRelationType>  intentLinks1 = this._AddRequest.getVersionIntents();
				if (   intentLinks1 != null 
					&& intentLinks1.isEmpty() == false)
				{
					for (Map.Entry<String, ENOVersioningSemanticRelationType> entry1 : intentLinks1.entrySet()) 
					{
					    ENOVersioningSemanticRelationType current = entry1.getValue();
					    _log.trace("[DEBUG] intent :: ({})", current);
					    
					    if(ENOVersioningSemanticRelationType.DUPLICATE == current) {
					    	invokeNewVersionCloneBL(iContext, _SourceVersionId, this._AddRequest, "PLMPreCheckClone", iParameters);
					    }
					    else {
					    	invokeNewVersionCloneBL(iContext, _SourceVersionId, this._AddRequest, "PLMPreCheckNewVersion", iParameters);
					    }
					}
				}
			}
			if (_log.isDebugEnabled())
			{
				Literals.setOperationEnd("PREPROCESS",tTime);
			}
		} 
		catch (ENOVersioningException e) 
		{
			// A versioning exception from any check keeps its own message in the request; a
			// MatrixException loses its detail and maps to the generic preprocess key.
			_AddRequest.setError(iContext, e);
			return;
		} 
		catch (MatrixException e) 
		{
			_AddRequest.setError(iContext, "NonLinearVersioning.Error.AddVersionPreprocess");
			return;
		}
		finally
		{
            _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::addVersionPreProcess()");
		}
	}
	
	//====================================================================
	/**
	 * Compute the new revision number.
	 * A revision number provided in the request is checked against the policy of the configured item,
	 * otherwise it is computed by the revision generator of the policy.
	 * @param        iContext the MatrixBase context
	 * @param        iForGUI true if the source request is coming from UI.
	 * @return       the new revision number
	 * @exception    ENOVersioningException if the input revision number is not valid
	 **/ 
	//====================================================================
	@Override
	public String getNewVersionCode(Context iContext, boolean iForGUI) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::getNewVersionCode({})",iForGUI);
		// A code given in the request is validated against the policy; an empty one is computed
		// and, in that case, written back to the request.
		String lRevisionCode  = _AddRequest.getNewVersionCode();
		
		String lRevisionLabel = null;
		
		try
		{
			// The baseline item map supplies the configured item's id, policy and type under the
			// keys baseline, policy and type; that policy, not the revision's, drives the
			// numbering.
			Map<?, ?> configuredItem     = this.getOriginVersion().getBaselineItem(iContext);
			String configuredItemId      = (String) configuredItem.get("baseline");
			String configuredItemPolicy  = (String) configuredItem.get("policy");
			String configuredItemType    = (String) configuredItem.get("type");
			
			
			// Policy can not be equal to null
			if (configuredItemPolicy == null || configuredItemPolicy.isEmpty() == true)
				throw new ENOVersioningCoreException("NonLinearVersioning.Error.ItemFromVersion",getOriginVersion().getLabel());
			
			_log.trace(" + Configured Item ==> PhyId: {} / Policy: {} ",configuredItemId, configuredItemPolicy);
			
			// With no policy object from the cache, the request's code is returned as is, neither
			// validated nor computed.
			ENOVersioningPolicy cPolicy = _cache.getOrCreatePolicy(iContext,configuredItemPolicy);						
			if (cPolicy == null)
				return lRevisionCode;
			
			// First - Check if the Rev Number is provided in the request
			if (   lRevisionCode == null
				|| lRevisionCode.isEmpty() == true
			    )
			{									    
				_log.trace(" ==> Base Ancestor Version Id: {} and Semantic Version intent {}",_BaseVersionId,_BaseVersionIntent);
									
				// Reset so that an empty string from the request is never returned as a computed
				// code.
				lRevisionCode = null;
								
				if ( cPolicy != null )
				{				
					// Capture information for computation and check data	
					ENOVersioningType verinfo = ENOVersioningType.getNonLinearVersioningStatusFromType(iContext, configuredItemType);
					// The generator is resolved from the policy and the versioning status of the
					// configured item type; its mode picks the computation: 3 goes to
					// computeCodeWithScriptGenerator, 2 to computeCodeWithPrefixGenerator, any
					// other value to computeCodeWithPathGenerator.
					ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(iContext, cPolicy, verinfo);
																		
					// Compute the revision code
					switch (generator.getGeneratorMode())
					{
						case 3:		 
							 lRevisionCode = computeCodeWithScriptGenerator(iContext, verinfo, cPolicy, generator);
						     break;
						
						case 2:		 
							 lRevisionCode = computeCodeWithPrefixGenerator(iContext, verinfo, cPolicy, generator);
						     break;
						     
						default:
							 // Simply revision number incrementation
							 lRevisionCode = computeCodeWithPathGenerator(iContext, verinfo, cPolicy, generator);
	                         break;
					}
				}
				
				
				//
				// Conflict and distant site treatments on the computed revision number
				//
				if (   iForGUI       == true 
					&& lRevisionCode != null
					&& (   _BaseVersionIntent != ENOVersioningSemanticRelationType.NEW
						|| _BaseVersionIntent != ENOVersioningSemanticRelationType.DUPLICATE )
					&& DataGenStack.ProductDerivation != getDuplicationMode()
                   )
				{	
					// The item id is derived from _BaseVersionId, the version type serves as type
					// name, and the label comes from the request or else from getNewVersionLabel;
					// completeRevisionNumber receives all three with the code, and its result
					// replaces the code.
					String lItemId     = ENOVersioningItemGeneric.getItemIdFromVersionId(iContext,_BaseVersionId);
					String lXTypeName  = (String)getVersionType();
		            
		            // Check against distant site
		            lRevisionLabel = _AddRequest.getNewVersionLabel();
		            if ( lRevisionLabel == null || lRevisionLabel.isEmpty() == true)
		        	   lRevisionLabel = getNewVersionLabel();
		            
		            lRevisionCode = completeRevisionNumber(iContext, lRevisionCode, lXTypeName, lRevisionLabel, lItemId);
		            _log.trace		(" ==> Final revision number after conflict & distant site treatments: {}",lRevisionCode);
				}	
				
				// Set the code of the version into the _AddRequest						
				_AddRequest.setNewVersionCode(lRevisionCode);

				_log.trace			(" ==> version number computed");
			}
			else
			{
				// Check the input code
				if (new ComputeCodeServices(_cache).checkInputCode(iContext,lRevisionCode,cPolicy) == false)
				{
					// A code that ComputeCodeServices rejects for the policy raises
					// InvalidInputRevisionNumber with the code and policy name; an accepted code
					// is returned unchanged and not written back.
					throw new ENOVersioningCheckException(iContext,"NonLinearVersioning.Error.InvalidInputRevisionNumber", lRevisionCode, configuredItemPolicy);	
				}
				
				_log.trace		(" ==> Input revision # '{}' is consistent with Policy {}.",lRevisionCode, configuredItemPolicy);
			}
			
		}
		catch(ENOVersioningCoreException exc0)
		{
			// Only core exceptions are caught here; the error goes into the request and the code
			// held so far is returned.
			this._AddRequest.setError(iContext, exc0);
		}
		
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::getNewVersionCode() --> <{}>",lRevisionCode);
		return lRevisionCode;
	}
	
	//====================================================================
	/**
	 * To add a new relationship from this configured revision to another Configured revision.
	 * The CPID generator of the parent is updated.
     * @param     iContext
     * @param     iChild
     * @param     iManager
	 * @exception ENOVersioningException if the child is already connected, in the same family, or the connection failed
	**/
	//====================================================================
	@Override
	public void addCompositionRelationship ( Context                    iContext
			                               , String                     iChild
			                               , ENOVersioningItemVersionServices iManager
			                               )
			   throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::addCompositionRelationship({})",iChild);	
		// Existing children are read first, keyed by physical id, so duplicates are rejected
		// before anything changes.
		Map<String,RelationshipWithSelect> childVersion = _getComposee(iContext);
		
		// Check if children does not exists or in the same family
		try
		{
			// The duplicate and family checks run under a pushed context built with null
			// arguments; the finally block pops it whether or not a check throws.
			ContextUtil.pushContext(iContext, null, null, null);
		}
		catch ( FrameworkException exc)
		{
		    throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.PushContext", exc);
		}
		try 
		{
			for (Map.Entry<String, RelationshipWithSelect> entry0 : childVersion.entrySet()) 
			{		
				String voi = entry0.getKey();
				// Example: children {C1, C2}; adding C1 fails as the same child, and adding C3
				// fails if sameFamily reports C3 and C2 as one family.
				if (iChild.equals(voi) == true)
				{
					// cannot add the same child
					throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_ADD_CHILD, iChild, _SourceVersionId);
				}
				else if ( iManager.sameFamily(iContext, iChild, voi) == true)
				{
					// cannot add the same same family
					 throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_ADD_CHILD, iChild, _SourceVersionId);
				}
			} 
		}
		finally 
		{
			try 
			{
				// An exception thrown from this finally block replaces any check exception already
				// in flight, per Java semantics.
				ContextUtil.popContext(iContext);
			} 
			catch (MatrixException e) 
			{
				throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.PopContext", e);
			}
		}
		
		// Configured Revisions can be added regardless of the level
		
		// CPID changes when children are added in the USER context
		try
		{
			// The connection runs in the caller's context after the pop; the CPID update runs only
			// when the configuration revision services are available.
			IConfigurationRevisionFactory configurationRevisionFactory = ConfigurationRevisionFactory.getConfigurationRevisionFactory(iContext);
			IConfigurationRevisionServices servicesCA  = configurationRevisionFactory.getConfigurationRevisionServices(iContext);
			
			// Creates the link parent to child; the only duplicate protection is the map check
			// above.
			ENOVersioningMQL.run(iContext,MQL_CONNECT_TO, new String[] {_SourceVersionId, "isSubConfiguredBaselineOf", iChild});
			_log.trace("  --> Connect Child Configured Revision {} to {}",iChild, _SourceVersionId);
			
			if (servicesCA != null)
			{
				servicesCA.updateNextCPIDForExpand(iContext,_SourceVersionId, iChild);
			}	
			
			if (_log.isTraceEnabled())
			{
				// Trace-only listing of the parent's instance-based content after the update; it
				// queries the database, so it costs time only when trace is on.
				Map<?, ?> contentInstances = configurationRevisionFactory.getConfigurationRevision(iContext, _SourceVersionId).getContentInstanceBased(iContext);
				
				int index = 0;
				for (Map.Entry<?, ?> entry1 : contentInstances.entrySet()) 
				{
				   _log.trace("{}: Instance: {} for Change: {} with definition {}",++index, entry1.getKey(), entry1.getValue());
				}	
			}
		}
		catch(MatrixException exc)
		{
			// Both catches map to the add-child key with the cause, child id and parent id.
			throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_ADD_CHILD, exc,iChild, _SourceVersionId);	
		}
		catch (Exception exc)
		{
			// any other failure during the connection
			throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_ADD_CHILD, exc, iChild, _SourceVersionId);
		}
		// Logs the size of the map read before the connect, so the new child is not counted.
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::addCompositionRelationship() --> {}",childVersion.size());
	}

	//====================================================================
	/**
	 *  To remove a relationship from this configured revision to a child configured revision.
	 *  The CPID generator of the parent is reset.
	 * @param        iContext
	 * @param        iChild
	 * @exception    ENOVersioningException if the child is not connected or the removal failed
	 **/
	 //==================================================================== 
	@Override
	public void removeCompositionRelationship ( Context                          iContext
			                                  , String                           iChild    
	                                          )
			   throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::removeCompositionRelationship({})",iChild);	
		// The child must be among the current children; the relationship object stored for it in
		// the map is the one removed.
		Map<String,RelationshipWithSelect> childVersion = _getComposee(iContext);
		
		boolean isFound = false;
		for (Map.Entry<String, RelationshipWithSelect> entry0 : childVersion.entrySet()) 
		{		
			String voi = entry0.getKey();
			if (iChild.equals(voi) == true)
			{
				isFound = true;
				RelationshipWithSelect rel = entry0.getValue();
				try 
				{
					// The link is removed before the CPID reset, and the loop stops at the first
					// match.
					rel.remove(iContext);
					_log.trace("  --> Remove Child Configured Revision {} to {}",iChild, _SourceVersionId);	
					
					// Update the CPID generator of the parent
					IConfigurationRevisionFactory configurationRevisionFactory = ConfigurationRevisionFactory.getConfigurationRevisionFactory(iContext);
					IConfigurationRevisionServices servicesCA  = configurationRevisionFactory.getConfigurationRevisionServices(iContext);
					
					if (servicesCA != null)
					{
						// Mirrors updateNextCPIDForExpand in addCompositionRelationship, called
						// with the same parent and child ids.
						servicesCA.resetNextCPIDForExpand(iContext,_SourceVersionId, iChild);
					}	
					
					if (_log.isTraceEnabled())
					{
						Map<?, ?> contentInstances = configurationRevisionFactory.getConfigurationRevision(iContext, _SourceVersionId).getContentInstanceBased(iContext);
						
						int index = 0;
						for (Map.Entry<?, ?> entry1 : contentInstances.entrySet()) 
						{
						   _log.trace("{}: Instance: {} for Change: {} with definition {}",++index, entry1.getKey(), entry1.getValue());
						}	
					}
				} 
				catch (MatrixException exc)
				{
					 throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_REMOVE_CHILD, exc,iChild, _SourceVersionId);
				}
				catch (Exception exc)
				{
					// any other failure during the removal
					throw new ENOVersioningCheckException(iContext, VERSIONING_EXCEPTION_REMOVE_CHILD, exc, iChild, _SourceVersionId);
				}
				 
				break;
			}
		} 
		// Child is not connected to this configured revision
		if (isFound == false)
		{
			// Also raised when the parent has no children at all, since the map is then empty.
			throw new ENOVersioningCheckException(iContext,VERSIONING_EXCEPTION_REMOVE_CHILD, iChild,_SourceVersionId);	
		}
		
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::removeCompositionRelationship()");	
	}
    
	//====================================================================
	/**
	 * Get the List of all Child of the Configuration Revision
	 * @param iContext the context
	 * @return a Map of all children with Relationship
	 **/ 
	//====================================================================
	protected Map<String,RelationshipWithSelect> _getComposee(Context iContext)throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::_getComposee()");
		Map<String,RelationshipWithSelect> children = new HashMap<>();
		
	    // Expands one level from the revision's content object along outgoing
	    // isSubConfiguredBaselineOf links to ConfiguredBaseline objects, selecting physicalid on
	    // both object and relationship.
	    BusinessObject cConfigured  = getOriginVersion().getVersionContent();
				
		StringList    busSel    = new StringList();
		busSel.add("physicalid");
		 
		StringList    relSel    = new StringList();
		relSel.add("physicalid");
		 
		ExpansionIterator expandIteratorCompose = null;
		try 
		{
			ExpandParams	params = ExpandParams.getParams();
			// Limit 0, page size 0 and empty where clauses; duplicates are not prevented by the
			// expansion, but the map key collapses them.
			params.setRelPattern("isSubConfiguredBaselineOf")
					.setTypePattern("ConfiguredBaseline")
					.setBusSelects(busSel)
					.setRelSelects(relSel)
					.setGetTo(false)
					.setGetFrom(true)
					.setRecurse((short)1)
					.setObjWhere("")
					.setRelWhere("")
					.setLimit((short)0)
					.setPreventDuplicates(false)
					.setPageSize((short)0);
				
			expandIteratorCompose = cConfigured.getExpansionIterator(iContext, params);
			while (expandIteratorCompose.hasNext())
			{
				RelationshipWithSelect relwithsel = (RelationshipWithSelect)expandIteratorCompose.next();
				if (relwithsel != null)
				{	
					// Retrieve the configuration revision
					String phyId = relwithsel.getTarget().getSelectData("physicalid");
					String relId = relwithsel.getSelectData("physicalid");
					
					_log.trace("+ Child Configuration Revision {} with composition rel {}", phyId, relId);
					// Entries with an empty child or relationship id are dropped; for two links to
					// the same child, the one iterated last stays in the map.
					if (phyId != null && phyId.isEmpty() == false && relId != null && relId.isEmpty() == false)
					{
					    children.put(phyId, relwithsel); 
					}						
				}
			}
		}
		catch ( MatrixException exc)
		{
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.SystemCompletion", exc); 
		}
		finally
		{
			if (	null != expandIteratorCompose)
			{
				// The iterator is closed on both success and failure.
				expandIteratorCompose.close();
			}
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::_getComposee() --> {}",children.size());
		return children;
	}
	
	//====================================================================
	/**
	 * Return the list of all immediate children
	 * @param iContext the Context
	 * @return    the list / empty list if no children.
	 * @throws    ENOVersioningException
	 **/      
	@Override
	public List<ENOVersioningVersionImpl> getChildren(Context iContext) throws ENOVersioningException
	{ 
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::getChildren()");
		// Retrieve all immediate children 
		List<ENOVersioningVersionImpl> children = new ArrayList<>();
		
		BusinessObject cConfigured  = getOriginVersion().getVersionContent();
				
		// Child ids come from one select rather than an expansion, so no type filter applies and
		// no relationship objects are kept.
		StringList    busSel    = new StringList(PATH_TO_CHILD_CFG_REVISION);
		
		try 
		{
			BusinessObjectWithSelect  configuredWithSel = cConfigured.select(iContext, busSel, false);
			//
			StringList usedChildren = (StringList)configuredWithSel.getSelectDataList(PATH_TO_CHILD_CFG_REVISION);
			if (usedChildren != null)
			{
				for (String child : usedChildren)
				{
					// Null ids and null versions from the factory are skipped; a repeated id
					// yields a repeated entry.
					if (child != null)
					{
						ENOVersioningVersionImpl csvProp = _myFactory.createVersion(child);
						if (csvProp != null)
							children.add(csvProp);
					}						
				}
			}
		} 
		catch (MatrixException exc)
		{
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.ItemFromVersion", exc);
		}

		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::getChildren() --> {}",children.size());			
		return children;
	}
	
	//====================================================================
	/**
	 * return the parent object of this configured revision
	 * @param iContext       the context
	 * @return        the configured item version, or null if not found
	 **/            
	@Override
	public ENOVersioningVersionImpl getOwningObject(Context iContext) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::getOwningObject()");
		ENOVersioningVersionImpl parentVersion = null;
		
		// The configured item id comes from the baseline key; the handler factory is chosen for
		// that id, and null is returned when the id or the factory is missing.
		Map<?, ?> configuredItem     = this.getOriginVersion().getBaselineItem(iContext);
		String configuredItemId      = (String) configuredItem.get("baseline");

		if (configuredItemId != null)
		{
			ENOVersioningItemVersionHandlerFactory handler = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(iContext,this._myFactory.getCacheServices(), configuredItemId);
			if (handler != null)
			{
				parentVersion = handler.createVersion(configuredItemId);
			}
		}
					
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::getOwningObject()");	
		return parentVersion;
	}
	
	//====================================================================
	/**
	 * Return the list of ID to compute with plmexec. <br/>
	 * associated configured item + child configured revisions and their configured items
	 * @param       iContext        the Context
	 * @param       iParameters     gives the expand depth
	 * @return     all Ids needed for completion (the configured item of the current id comes first)
	 * @throws      ENOVersioningException      
	 **/      
	//====================================================================
	@Override
	public List<String> executeInformationCompletion(Context iContext, ENOVersioningOptions iParameters) throws ENOVersioningException
	{
		List<String> lAllIds           = new ArrayList<>();
         // The depth from the options is cast to short for the expansion below.
         int depth                     = iParameters.getDefaultExpandDepth();
         
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::executeInformationCompletion(id: {}, depth: {})",_SourceVersionId, depth);
		 	
		// First Step - Retrieve Configured Item of the cfg revision 
		BusinessObject cConfigured  = getOriginVersion().getVersionContent();
				
		StringList    busSel    = new StringList(PATH_CPID_FROM_REVISION_TO_ITEM);
		
		try 
		{
			// One select gives the configured item of this revision, which is placed first in the
			// result.
			BusinessObjectWithSelect  configuredWithSel = cConfigured.select(iContext, busSel);
			//
			String configuredItem = configuredWithSel.getSelectData(PATH_CPID_FROM_REVISION_TO_ITEM);
			if (configuredItem != null && configuredItem.isEmpty() == false)
				lAllIds.add(configuredItem);
			
			_log.trace("+ Add associated Configured Item: {}",configuredItem);
		} 
		catch (MatrixException exc)
		{
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.ItemFromVersion", exc);
		}
			
		//
		// Second step - top-down expansion of the child configured revisions with their configured items
		//
		StringList    busSelect        = new StringList();
		busSelect.add("physicalid");
		busSelect.add(PATH_CPID_FROM_REVISION_TO_ITEM);
		
		// Left empty: only object data is needed from the expansion.
		StringList    relSelect        = new StringList();
		
		ExpansionIterator expandIteratorCompose = null;
		try 
		{
			ExpandParams	params = ExpandParams.getParams();
			params.setRelPattern("isSubConfiguredBaselineOf")
					.setTypePattern("ConfiguredBaseline")
					.setBusSelects(busSelect)
					.setRelSelects(relSelect)
					.setGetTo(false)
					.setGetFrom(true)
					.setRecurse((short)depth)
					.setObjWhere("")
					.setRelWhere("")
					.setLimit((short)0)
					.setPreventDuplicates(false)
					.setPageSize((short)0);
				
			expandIteratorCompose = cConfigured.getExpansionIterator(iContext, params);
			while (expandIteratorCompose.hasNext())
			{
				RelationshipWithSelect relwithsel = (RelationshipWithSelect)expandIteratorCompose.next();
				if (relwithsel != null)
				{	
					// Retrieve the configuration revision
					BusinessObjectWithSelect busWSelect = relwithsel.getTarget();
					String phyId                        = busWSelect.getSelectData("physicalid");
					String attachedItem                 = busWSelect.getSelectData(PATH_CPID_FROM_REVISION_TO_ITEM);
					
					_log.trace("+ Child Configuration Revision {} with Configuration Item {}", phyId, attachedItem);
					// Empty values are skipped, and nothing is deduplicated, so a child or item
					// reached twice appears twice.
					if (phyId != null && phyId.isEmpty() == false)
					{
					    lAllIds.add(phyId); 
					}
					if (attachedItem != null && attachedItem.isEmpty() == false)
					{
					    lAllIds.add(attachedItem); 
					}					
				}
			}
		}
		catch ( MatrixException exc)
		{
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.SystemCompletion", exc); 
		}
		finally
		{
			if (	null != expandIteratorCompose)
			{
				expandIteratorCompose.close();
			}
		}
		
	    _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::executeInformationCompletion() --> {}",lAllIds);					
		return lAllIds;
	}
	
	//=====================================================================
	/**
	* Connect the last child configured revisions in the given maturity state to each given configured revision
	* in that state, and move the instances of change controlled configured revisions under change control.
	* A transaction is started (and committed or aborted) if none is active.
	* @param iContext
	* @param iParent the maturity state the configured revisions must be in
	* @param iChilds the configured revision IDs
    * @exception Exception 
	*/
	@SuppressWarnings({"rawtypes", "unchecked"})
	//=====================================================================
	public static void ComputedDirectReleasedChilConfiguredRevision( Context iContext
			                                                       , String iParent  
			                                                       , List<String> iChilds
	                                                               )
   	       throws Exception
	{
		// Lazily initialised on first call; the environment variable, if set, replaces the default
		// attribute select.
		if ( CPID_CHANGE_CONTROLLED_ATT == null)
		{
			// The attribute can be given by an environment variable
			CPID_CHANGE_CONTROLLED_ATT = System.getenv("ENOVERSIONING_CPID_CHANGE_ATT");
			if (CPID_CHANGE_CONTROLLED_ATT == null)
				CPID_CHANGE_CONTROLLED_ATT = "attribute[ConfiguredBaseline.forceChangeControlPropagation]";
		}
		
		_log.trace(" --> ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::ComputedDirectReleasedChilConfiguredRevision({}) Change controlled options: '{}' ", iChilds, CPID_CHANGE_CONTROLLED_ATT);
		// A null or empty list does nothing, not even start a transaction.
		if ( iChilds != null && iChilds.isEmpty() == false )
		{	
			long tTime = Literals.setOperationStart("ASS_CFG_REV");

		    // Options used to retrieve the last revisions
			ENOVersioningOptions cOptions = new ENOVersioningOptions();
		    // These options are handed to every getLastRevisionPerState call below.
		    cOptions.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES, true);
		    cOptions.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ISLASTVERSION, true);
		    
		    ENOVersioningItemVersionServices servicesTool = new ENOVersioningItemVersionServices();	    
			
		    // Start a transaction if none is active
			boolean isOpen = false;
	        // The method owns the transaction only when it opened it here; otherwise the caller's
	        // transaction is used and left for the caller to end.
	        if ( iContext.isTransactionActive() == false )
	        {    
	        	iContext.start(true);
	            isOpen = true;
				_log.trace(" --> No transaction is active - Create a new one to update data if needed.");
	        }
	        try
			{    				
		  	    // Raw list shared by every getLastRevisionPerState call across the whole loop.
		  	    ArrayList                 childConfiguredIds    = new ArrayList<>();
			
				StringList listChildSelect = new StringList();
				listChildSelect.add("physicalid");
				listChildSelect.add("type");
				listChildSelect.add("current");
				listChildSelect.add(PATH_CPID_FROM_REVISION_TO_ITEM);				
				listChildSelect.add(PATH_TO_CHILD_CFG_REVISION);
				
				StringList listBusSelect = new StringList(PATH_CPID_FROM_ITEM);
				if (_log.isInfoEnabled())
				{
					listBusSelect.add(PATH_CPID_FROM_ITEM_TO_REVISION);
				}
				
				StringList listBusi = new StringList(PATH_TO_CHILD_IRPC_REFERENCE);
				StringList brelSelect         = new StringList();
				// Orders the isVersionOf expansion by originated, which decides which revision
				// comes first and is used as the starting point.
				StringList orderBy            = new StringList("originated");
				
				StringList chelSelect = new StringList();
				chelSelect.add("physicalid");
				chelSelect.add("originated");
						
				// Fetched once for all revisions; factoryCA is created later and only if a
				// change-controlled revision is met.
				IConfigurationRevisionServices servicesCA = ConfigurationRevisionFactory.getConfigurationRevisionFactory(iContext).getConfigurationRevisionServices(iContext);
				IConfigurationRevisionFactory factoryCA                   = null;
				
				// Instances of change controlled configured revisions
				StringList                   cChanges     = null;
				
				// Appended so the change-control attribute is read in the same select as the other
				// values.
				listChildSelect.add(CPID_CHANGE_CONTROLLED_ATT);
				
		  	    for (String activeConfiguredRevision : iChilds)
		  		{
		  	        if ( activeConfiguredRevision == null || activeConfiguredRevision.isEmpty() == true )
		  	        	continue;
		  	        
		        	BusinessObjectWithSelect childConfiguredRevision = new BusinessObject(activeConfiguredRevision).select(iContext, listChildSelect, false);
		        	String physicalId         = childConfiguredRevision.getSelectData("physicalid");
		        	String typeName           = childConfiguredRevision.getSelectData("type");
		        	// policyName holds the value of current, the maturity state, compared
		        	// case-insensitively with iParent.
		        	String policyName         = childConfiguredRevision.getSelectData("current");
		        	List<String> latestChildIds = null;
		  	        
		        	_log.trace("+ Configuration Revision phyId: {} at maturity state {} and type {}", physicalId, policyName, typeName);
		        	
		        	// Only ConfiguredBaseline objects whose state matches iParent are processed;
		        	// the others are skipped silently. Example: iParent "released" matches current
		        	// "RELEASED".
		        	if (     iParent.equalsIgnoreCase(policyName) == true 
		        		  && "ConfiguredBaseline".equals(typeName) == true 
		        	   )
		        	{    
	        			String associatedConfiguredItemId  = childConfiguredRevision.getSelectData(PATH_CPID_FROM_REVISION_TO_ITEM);
	        			String changeControlled            = childConfiguredRevision.getSelectData(CPID_CHANGE_CONTROLLED_ATT);
	        			_log.trace("  --> Configured Item: {} (Change control propagation: {}", associatedConfiguredItemId, changeControlled);
	        			
	        			// STEP 1: Disconnect all current child configured revisions
	        			StringList existingChildren = childConfiguredRevision.getSelectDataList(PATH_TO_CHILD_CFG_REVISION);
	        			// Step 1 drops every existing child link before reconnecting, so
	        			// afterwards the revision links only the children found in step 2; nothing
	        			// restores the old links if step 2 finds none.
	        			if (existingChildren != null && existingChildren.isEmpty() == false)
	        			{
	        				for (String existingChild : existingChildren)
	        				{
	        					_log.trace("  --> Child Cfg Revision to remove: {}", existingChild);
	        					ENOVersioningMQL.run(iContext, MQL_DISCONNECT_TO, new String[] {physicalId, "isSubConfiguredBaselineOf", existingChild});
	        				}
	        			}
	        			
	        			// STEP 2: Connect the last child configured revisions of the child references
	        			StringList listChild = new BusinessObject(associatedConfiguredItemId).select(iContext, listBusi, false).getSelectDataList(PATH_TO_CHILD_IRPC_REFERENCE);
	    			    _log.trace("List of Child references through PLMCoreInstance: {}",listChild);
	    			   
	    			    if (listChild != null && listChild.isEmpty() == false)
	    			    {
	    				    // Remove duplicate entry
	    				    Set<String> processedReference = new HashSet<>();
	    				   
	    				    for (String childReference : listChild)
	    				    {
	    					    if (processedReference.contains(childReference) == true)
	    					    {
	    						    _log.trace("  --> Child reference {} already managed", childReference);
	    						    continue;
	    					    }
	    					    processedReference.add(childReference);
	    					    _log.trace("  --> Child reference {} to be analyzed", childReference);
	    					   
	    					    // Get the PLM Item related to the Component instance
	    					    StringList listComponent = new BusinessObject(childReference).select(iContext, listBusSelect, false).getSelectDataList(PATH_CPID_FROM_ITEM);
	    					   
	    					    _log.trace("List of Generic PLM Item: {}",listComponent);
	    					    if(  listComponent != null && listComponent.isEmpty() == false)
	    					    {
	    						    // Only one is connected to the PLM
	    						    String strChild    = (String) listComponent.get(0);
	    						    BusinessObject genericItem = new BusinessObject(strChild);
	    						    _log.trace("Generic PLM Item: {}", strChild);
	    						    
	    						    ExpansionIterator expandIterator = null;
	    						    try
	    						    {
	    						    	// One-level expansion toward the item through incoming
	    						    	// isVersionOf links to ConfiguredBaseline objects; only
	    						    	// the first result is read.
	    						    	ExpandParams params = ExpandParams.getParams();
	    						    	((ExpandParams) params.setRelPattern("isVersionOf")
	    						    			.setTypePattern("ConfiguredBaseline")
	    						    			.setBusSelects(chelSelect)
	    						    			.setRelSelects(brelSelect)
	    						    			.setGetTo(true)
	    						    			.setGetFrom(false)
	    						    			.setRecurse((short)1)
	    						    			.setOrderbys(orderBy))
	    						    			.setObjWhere("")
	    						    			.setRelWhere("")
	    						    			.setLimit((short)0)
	    						    			.setPreventDuplicates(false)
	    						    			.setPageSize((short)0);
	    						    	
	    						    	expandIterator = genericItem.getExpansionIterator(iContext, params);
	    						    	if (expandIterator.hasNext())
	    						    	{
	    						    		RelationshipWithSelect relwithsel = (RelationshipWithSelect)expandIterator.next();
	    						    		if (relwithsel != null)
	    						    		{
	    						    			String firstRevisionId = relwithsel.getTarget().getSelectData("physicalid");
	    						    			_log.trace("+ Child Configuration Revision {} with Configuration Item {}", firstRevisionId, childReference);
	    						    			
	    						    			// From that first revision, getLastRevisionPerState
	    						    			// looks for the revision in state iParent; an empty
	    						    			// result adds nothing for this reference.
	    						    			String lastRevisionPerState = servicesTool.getLastRevisionPerState(iContext, firstRevisionId, iParent, cOptions, childConfiguredIds);
	    						    			if (lastRevisionPerState != null && lastRevisionPerState.isEmpty() == false)
	    						    			{
	    						    				if (latestChildIds == null)
	    						    					latestChildIds = new ArrayList<>();
	    						    				latestChildIds.add(lastRevisionPerState);
	    						    				_log.trace("  --> Add one Child Configured Revision {} from {} to {}", lastRevisionPerState, firstRevisionId, physicalId);
	    						    			}
	    						    		}
	    						    	}
	    						    }
	    						    catch (MatrixException exc)
	    						    {
	    						    	throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.SystemCompletion", exc);
	    						    }
	    						    finally
	    						    {
	    						    	if (null != expandIterator)
	    						    	{
	    						    		expandIterator.close();
	    						    	}
	    						    }
	    						    
	    						    if (latestChildIds != null && latestChildIds.isEmpty() == false)
	    						    {
	    						    	for (String latestChildId : latestChildIds)
	    						    	{
	    						    		// Each found revision is linked to the parent, and the
	    						    		// parent's CPID counter is advanced per link when
	    						    		// services are available.
	    						    		ENOVersioningMQL.run(iContext, MQL_CONNECT_TO, new String[] {physicalId, "isSubConfiguredBaselineOf", latestChildId});
	    						    		_log.trace("  --> Connect Child Configured Revision {} to {}", latestChildId, physicalId);
	    						    		if (servicesCA != null)
	    						    		{
	    						    			servicesCA.updateNextCPIDForExpand(iContext, physicalId, latestChildId);
	    						    		}
	    						    	}
	    						    	// Already connected revisions are not connected again for the next references
	    						    	latestChildIds.clear();
	    						    }
	    					    }
	    				    }
	    			    }
	    			    
	    			    // STEP 3: Collect the instances of a change controlled configured revision
	    			    if ("TRUE".equals(changeControlled))
	    			    {
	    			    	// Step 3 runs only when the attribute value is exactly "TRUE"; the
	    			    	// test is case-sensitive, so "true" does not trigger it.
	    			    	_log.trace("  --> Propagate Change Controlled feature is activated with '{}' attribute to be tested (set on {} to <{}>)", CPID_CHANGE_CONTROLLED_ATT, activeConfiguredRevision, changeControlled);
	    			    	if (factoryCA == null)
	    			    	{
	    			    		factoryCA = ConfigurationRevisionFactory.getConfigurationRevisionFactory(iContext);
	    			    	}
	    			    	// Keys of the JSON-type expression map are the instance ids; the
	    			    	// values are read only for tracing.
	    			    	Map<?, ?> configurationInstanceExpressions = factoryCA.getConfigurationRevision(iContext, activeConfiguredRevision).getConfigurationRevisionExpressions(iContext, EnumTypeExpr.TypeJSON);
	    			    	for (Map.Entry<?, ?> entry : configurationInstanceExpressions.entrySet())
	    			    	{
	    			    		String instanceId = (String) entry.getKey();
	    			    		if (_log.isTraceEnabled())
	    			    		{
	    			    			IConfigurationRevision.configurationRevisionExpressions expressions = (IConfigurationRevision.configurationRevisionExpressions) entry.getValue();
	    			    			_log.trace("  --> Instance {} with Expression < Evolution: {} / Variant: {}>", instanceId, expressions.EvolutionExpression, expressions.VariantExpression);
	    			    		}
	    			    		// Instance ids accumulate across all processed revisions and are
	    			    		// handled once after the loop.
	    			    		if (cChanges == null)
	    			    		{
	    			    			cChanges = new StringList();
	    			    		}
	    			    		cChanges.add(instanceId);
	    			    	}
	    			    }
		        	}
		  		}
		  	    
		  	    if (_log.isTraceEnabled())
		  	    {
		  	    	_log.trace("INFO: Transaction in ComputedDirectReleasedChilConfiguredRevision (2): {}", ENOVersioningItemVersionServices.DisplayTransactionState(iContext));
		  	    }
				
				// Move the references of the collected instances under change control
				if ( cChanges != null && cChanges.isEmpty() == false)
		  	    {
					List<String> changedReferences = new ArrayList<>();
					StringList relSelect = new StringList();
					relSelect.add("physicalid");
					relSelect.add("type");
					relSelect.add("to.physicalid");
					relSelect.add("from.physicalid");
					
					RelationshipQueryIterator queryIterator = null;
					// A single relationship query over all collected instance ids, selecting id,
					// type and both ends.
					RelationshipQueryParams queryParams = (RelationshipQueryParams) ((RelationshipQueryParams) RelationshipQueryParams.getParams().setIds(cChanges)).setSelectStatements(relSelect);
					try
					{
						queryIterator = queryParams.exec(iContext);
						for (Iterator<?> relIterator = queryIterator.iterator(); relIterator.hasNext();)
						{
							RelationshipWithSelect relWithSel = (RelationshipWithSelect) relIterator.next();
							// Only the to end, the referenced object, is kept for the
							// change-control move.
							changedReferences.add(relWithSel.getSelectData("to.physicalid"));
							if (_log.isTraceEnabled())
							{
								_log.trace("  --> Instance {} of type: {} from {} to {}", relWithSel.getSelectData("physicalid"), relWithSel.getSelectData("type"), relWithSel.getSelectData("from.physicalid"), relWithSel.getSelectData("to.physicalid"));
							}
						}
					}
					catch (MatrixException exc)
					{
						throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.NoAccessToRelationship", exc);
					}
					finally
					{
						if (queryIterator != null)
						{
							queryIterator.close();
						}
					}
					
					if (_log.isTraceEnabled())
					{
						_log.trace("INFO: Transaction in ComputedDirectReleasedChilConfiguredRevision (3): {}", ENOVersioningItemVersionServices.DisplayTransactionState(iContext));
					}
					
					if (changedReferences.isEmpty() == false)
					{
						if (_log.isTraceEnabled())
						{
							_log.trace("  --> {} reference(s) to {} to be moved under change Controlled", changedReferences.size());
						}
						// One call moves every collected reference under change control.
						XChangeActionFactory.CreateChangeActionFactory().setChangeControlFromPidList(iContext, changedReferences);
					}
					
					if (_log.isTraceEnabled())
					{
						_log.trace("INFO: Transaction in ComputedDirectReleasedChilConfiguredRevision (4): {}", ENOVersioningItemVersionServices.DisplayTransactionState(iContext));
					}
		  	    }
	        }
			catch (Exception e)
			{
				// Only a transaction opened here is aborted; the original exception is rethrown in
				// every case.
				if (isOpen == true)
				{
					iContext.abort();
				}
				e.printStackTrace();
				throw e;
			}
	        
	        // Commit happens only when the transaction was opened here, and only after the whole
	        // loop and change-control move succeed.
	        if (isOpen == true)
	        {
	        	iContext.commit();
	        }
	        
	        if (_log.isDebugEnabled())
	        {
	        	// The timing count is the size of the input list, skipped ids included.
	        	Literals.setOperationEnd("ASS_CFG_REV",tTime,iChilds.size());
	        }
		}	  
		if (_log.isTraceEnabled())
		{
		   _log.trace (" <-- ENOVersioningItemVersionHandlerAuthoringConfigurationVersion::ComputedDirectReleasedChilConfiguredRevision() ==> {}", ENOVersioningItemVersionServices.DisplayTransactionState(iContext));
		}
	}
	
	//*****************************************************************************
	// Private Methods
	//*****************************************************************************	
	
	/***********************************************************************
	*   Get the translated name of a maturity state of a policy
	*   @param iContext
	*   @param iPolicy   the policy name
	*   @param iMatstate the maturity state, also the default value
	************************************************************************/
	private String getValueAsNLS(Context iContext, String iPolicy, String iMatstate)
	{
		// Spaces become underscores in the whole key, with the state as the fallback text.
		// Example: policy "Cfg Rev" and state "In Work" give key
		// emxFramework.State.Cfg_Rev.In_Work, defaulting to "In Work".
		String key = ("emxFramework.State." + iPolicy + "." + iMatstate).replace(" ", "_");
	    return _myFactory.getCacheServices().getNLSFromCache(iContext, "emxFrameworkStringResource", key, iMatstate);
	}
}
