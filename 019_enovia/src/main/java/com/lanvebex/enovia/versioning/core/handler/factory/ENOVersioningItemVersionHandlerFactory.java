package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.intent.AvailableIntents;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningRelationship;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningQueryBuilder;
import com.lanvebex.enovia.versioning.core.util.ExprOp;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.QueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * A versioning "factory" class instantiated by {@link ENOVersioningCache} to handle versions only of a defined 
 * "versioning matter" (or "edition square").
 */
public abstract class ENOVersioningItemVersionHandlerFactory 
{
	
	protected static final XLogger		_log				= XLoggerFactory.getXLogger("ENOVersioning");
	protected ENOVersioningCache		_cacheServices	= null;
	private ENOVersioningItemVersionHandlerFactory _altenateFactory = null;
	
	// Item configuration mode
	public static final	short VERSION_GRAPH_LINEAR					= 0;
    public static final	short VERSION_GRAPH_STANDARD				= 1;
	public static final	short VERSION_GRAPH_SPECIFIC				= 2;
	
	protected static final StringList SELECT_CAD_REP_NAME = new StringList("attribute[XCADRepExtension.V_CADFileOrigin]");
	protected static final StringList SELECT_CAD_REF_NAME = new StringList("attribute[XCADExtension.V_CADOrigin]");
    
	
	public ENOVersioningItemVersionHandlerFactory(ENOVersioningCache cacheServices)
	{
		_cacheServices = cacheServices;
	}
	
	/**
	 * Create the graph handler associated to this factory
	 */
	public abstract ENOVersioningItemVersionHandlerGraph createGraphHandler();
	
	/**
	 * Create the authoring handler associated to this factory
	 * @param itemPID
	 * @return
	 */
	public abstract ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String itemPID);
	

	/**
	 * Add a specific handler factory as the current factory is NOT initial one 
	 */
	private void setAlternateFactory(ENOVersioningItemVersionHandlerFactory alternateFactory)
	{
		_altenateFactory = alternateFactory;
	}
	
	/** Get the alternate factory used to instantiate versions, if any
	 * @return
	 */
	public ENOVersioningItemVersionHandlerFactory getAlternateFactory()
	{
		return _altenateFactory;
	}
	

	/** Check if master Reference of Version is associated to IRPC process
	 * @return
	 */
	public abstract boolean isIRPC();
    
    /** Retrieve the configuration mode supported by the factory
	 */
	public abstract short getVersionMode();

    /** Configuration state of the item, 0 by default
	 */
	public short isConfiguredItem() {
		return 0;
	}
    
    public abstract short getVersionLevel();
	
	/**
	 * Do create a {@link ENOVersioningVersionImpl} instance for a defined physical Id in functional space - NOT in cache
	 * @param pid_
	 */
	protected abstract ENOVersioningVersionImpl innerCreateVersion(String pid_);
	
	/**
	 * Do create a {@link ENOVersioningVersionImpl} instance for a defined physical Id in functional space
	 * @param pid_
	 */
	public ENOVersioningVersionImpl createVersion(String pid_)
	{
		_log.trace("--> ENOVersioningItemVersionHandlerFactory::createVersion({})", pid_);
		
		ENOVersioningVersionImpl result = _cacheServices.getVersionFromCache(pid_);
		if (result==null) {
			// Object is not in the cache, only entry into the cache must be done from this function!
			if (_altenateFactory!=null) {
				// An alternate factory is defined: the version is instantiated through it
				// and then attached to the current factory
				result = _altenateFactory.innerCreateVersion(pid_);
				result.setFactory(this);
			} else {
				result = innerCreateVersion(pid_);
			}  
			// This is the single place where a newly built version enters the cache. A second call
			// with the same pid returns the cached instance and never reaches innerCreateVersion.
			_cacheServices.putVersionInCache(result);
		}
		
		_log.trace("<-- ENOVersioningItemVersionHandlerFactory::createVersion");
		return result;
	}
	
	
	/**
	 * Create the item associated to an item physical id
	 * 
	 * @param itemPID_
	 * @return
	 */
	public abstract ENOVersioningItem createItem(String itemPID_) throws ENOVersioningException;
	
	/**
	 * Create the item associated to a version
	 * @param context_
	 * @param vi
	 * @return
	 */
	public abstract ENOVersioningItem createItem(Context context_,ENOVersioningVersionImpl vi) throws ENOVersioningException;
	
	
	
	
	
	/**
	 * Get the physical id of the item a version belongs to
	 * 
	 * @param context_
	 * @param pid_
	 * @return the item physical id, or null if none
	 */
	protected String getItemPid(Context context_,String pid_) throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningItemVersionHandlerFactory::getItemId({})", pid_);
		
		String result = null;
		try {
			StringList sl = new StringList();
			sl.add("from[isVersionOf].to.physicalid");
			
			BusinessObject bo1 = new BusinessObject(pid_);
			BusinessObjectWithSelect selectGenericResult = bo1.select(context_,sl);
			result = selectGenericResult.getSelectData("from[isVersionOf].to.physicalid");
			// A version with no isVersionOf link selects an empty string. That empty string is
			// reported as null, so callers test for null only.
			if (result.isEmpty()) {
				result = null;
			}
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(context_, "NonLinearVersioning.Error.ItemFromVersion", e);
		}
		
		_log.trace("<-- ENOVersioningItemVersionHandlerFactory::getItemId() --> {}", result);
		return result;
		
	}
	
	/**
	 * System completion steps to add children supposed to be specifically associated to parent 
	 * BEFORE the "standard" children expansion is done.
	 * 
	 * @param context_
	 */
	public void buildSystemCompletion(Context context_,String pid_, List<String> OIDRepresentationSet, Map<String,String> rel2currentPid) throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningItemVersionHandlerFactory::buildSystemCompletion({})", pid_);
		
		// The base factory adds no system children. The output collections are still cleared, so
		// callers never see entries left from an earlier call.
		OIDRepresentationSet.clear();
		rel2currentPid.clear();
		
		_log.trace("<-- ENOVersioningItemVersionHandlerFactory::buildSystemCompletion({}) --> 0", pid_);
	}
	
	
	public ENOVersioningCache getCacheServices()
	{
		return _cacheServices;
	}
	
	/**
	 * Search for Private representation to add it to the branch
	 * private rep are added if it match the Minor version only
	 * minor+hotfix not supported 
	 * @param context_
	 * @throws ENOVersioningException
	 */
	protected void addComposedRepresentation(Context context_,String pid_, List<String> OIDRepresentationSet, Map<String,String> rel2currentPid) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemVersionHandlerFactory::addComposedRepresentation({})", pid_);
		
		ExpansionIterator it = null;
		
		try {
			ENOVersioningVersionImpl vi = this.createVersion(pid_);
			vi.load(context_);
			// Composed representations are kept only when they match this minor order. Hotfix
			// levels are not compared.
			int referenceMinor=vi.getMinorOrder();
			_log.trace(" * Reference Minor : {}", referenceMinor);
			// Request to expand
			StringList busTypeSelect = new StringList();
			busTypeSelect.add("physicalid");
			busTypeSelect.add("type");
			
			StringList stl = vi.buildSelectableForVersionloading();
			stl.add("physicalid");
			
			// Where clause definition
			String relWhere = "";
			// Only once-instantiable representation references, one level below and outgoing from
			// the version content, are expanded.
			String objWhere = "attribute[PLMCoreRepReference.V_isOnceInstantiable] == 'TRUE'";
			_log.trace(" * Where clause: on BO: <{}> / on rel: <{}>", objWhere, relWhere);
			
			BusinessObject bo1 = vi.getVersionContent();
			ExpandParams params = ExpandParams.getParams();
			params.setTypePattern("PLMCoreRepReference").setBusSelects(stl).setRelSelects(busTypeSelect).setGetTo(false).setGetFrom(true).setRecurse((short)1).
			setObjWhere(objWhere).setRelWhere(relWhere).setLimit((short)0).setPreventDuplicates(true).setPageSize((short)0);
			
			it = bo1.getExpansionIterator(context_, params);
			while(it.hasNext()) {	
				
				String pidChild;
				int childMinorOrder;
				// Get Version created during the query to add it on cache
				RelationshipWithSelect rws = (RelationshipWithSelect) it.next();
				if(rws != null) {
					BusinessObjectWithSelect boWithSelect = rws.getTarget();
					// Physical id of the composed representation
					pidChild = boWithSelect.getSelectData("physicalid");
					String minorOrderStr = boWithSelect.getSelectData("minororder");
					// An empty minororder counts as 0. The child then goes to the search branch
					// unless the parent minor is also 0.
					childMinorOrder=0;
					if (!minorOrderStr.isEmpty())
						childMinorOrder = Integer.parseInt(minorOrderStr);

					String relPid = rws.getSelectData("physicalid");
					ENOVersioningRelationship relas = new ENOVersioningRelationship(relPid,rws.getSelectData());
					// The instance relationship is cached whichever representation version is kept
					// below.
					_cacheServices.putRelationshipInCache(relas);
					if (_log.isTraceEnabled()) {
						_log.trace(" * One instance found: {} / type: {}", relPid , rws.getSelectData("type"));
						_log.trace(" * One composed Representation found: {} / Minor order: {}", pidChild, childMinorOrder);
					}
					ENOVersioningVersionImpl child = this.createVersion(pidChild);
					child.setVersionFromSelect(context_, boWithSelect);
					if (childMinorOrder == referenceMinor) {
						// Private representation with the same minor as its parent.
						OIDRepresentationSet.add(pidChild);
						// The map links each kept representation pid to the pid of the
						// relationship instance that reached it.
						rel2currentPid.put(pidChild, relPid);
					} else {
						// Search for the version of the representation with the same minor order as the parent.
						String whereClause="";
						// The search looks for the sibling version in the same major with the
						// parent's minor order, restricted to the child's vault. The first hit is
						// used. When nothing is found, the representation is dropped from the
						// completion.
						ENOVersioningQueryBuilder mfgQuery = new ENOVersioningQueryBuilder().whereExpr(ExprOp.EQ, "majorid", child.getMajorId()).
								and().
								whereExpr(ExprOp.EQ, "minororder", referenceMinor);
						whereClause=mfgQuery.getWhereExpression();
						_log.trace("Where clause to get Private Rep with the same minor order from: {}", whereClause);
						mfgQuery.setVaultPattern(child.getVault());
						
						QueryIterator boIterator=null;
						try {
							_log.trace(" * Execute search to a specific minor version...");
							boIterator = mfgQuery.getIterator(context_, stl, (short)0);
							if(boIterator != null && boIterator.hasNext()) { 
								// Only the first result is used.
								BusinessObjectWithSelect modelBoWithSelect = (BusinessObjectWithSelect) boIterator.next();
								if (modelBoWithSelect != null) {
									String cadRepToAddPid = modelBoWithSelect.getSelectData("physicalid");
									ENOVersioningVersionImpl cadRepToAdd = this.createVersion(cadRepToAddPid);
									cadRepToAdd.setVersionFromSelect(context_, modelBoWithSelect);
									OIDRepresentationSet.add(cadRepToAddPid);
									// The found version is recorded against the original
									// relationship instance, so a later step can reroute that
									// instance to this version.
									rel2currentPid.put(cadRepToAddPid,relPid);
								}
							}
							// close runs only on success. The iterator is closed in finally on
							// every path.
							mfgQuery.close(context_);
						} catch(MatrixException ex) {   
							throw new ENOVersioningCheckException(context_,"NonLinearVersioning.Error.SystemCompletion",  ex);
						} finally {
							if(null != boIterator){
								boIterator.close();
							}
						}
					}
				}
			}
		} catch(MatrixException ex) {   
			throw new ENOVersioningCheckException(context_,"NonLinearVersioning.Error.SystemCompletion",  ex);
		} finally {
			if(null != it){
				it.close();
			}
		}
		
		_log.trace("<-- ENOVersioningItemVersionHandlerFactory::addComposedRepresentation({}) --> {}",pid_, OIDRepresentationSet.size());
	}
	
	
	/**
	 * Get the Handler factories which will be able to manage the given versions
	 * @param context_
	 * @param cache_
	 * @param pids_
	 * @param results_ filled with the factory of each physical id
	 */
	public static void getAppropriateHandlerFactories(Context context_,ENOVersioningCache cache_, Set<String> pids_,Map<String,ENOVersioningItemVersionHandlerFactory> results_) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerFactory::getAppropriateHandlerFactories({})", pids_.size());
		
		ENOVersioningItemVersionHandlerFactory hf = null; 

		for (String p1 : pids_) {
			// A pid already present in results_ is skipped, even when its value is null. This
			// keeps the MIB master id, added below, from being resolved a second time.
			if(results_.containsKey(p1))
				continue;
			
			ContentBO cbo = cache_.getContentBO(p1);
			// cbo is dereferenced here before the null check further down. The MIB test therefore
			// needs a non-null content for every pid.
			if (cbo.tags.contains(DataTag.MIB)) {
				hf = cache_.getFactoryMIB();
				// The factory is resolved from the proxy version when one exists, otherwise from a
				// version created for p1. Both p1 and the resolved version id are mapped, so a
				// later lookup of either id hits the map.
				ENOVersioningVersionImpl modelMasterUID = cbo.getProxyVersion();
				if (modelMasterUID == null) {
					modelMasterUID = hf.createVersion(p1);
				}
				modelMasterUID.load(context_);
				String policyName = modelMasterUID.getPolicy();
				ENOVersioningPolicy p = cache_.getOrCreatePolicy(context_, policyName);
				cbo.setTags(p);
				
				results_.put(p1, hf);
				results_.put(modelMasterUID.getId(),hf);
			} else {
				// Content that was never loaded cannot be classified by type or policy. It maps to
				// null instead of throwing, and callers must handle a null factory.
				if (null!=cbo && cbo.isLoaded())
				{
					String typeName = cbo.getSelectValue("type");
					
					// Type tags come from the static type cache and are built on a miss. The
					// policy is then layered on top before the extra and configuration tags are
					// added. The factory choice reads all of these tags, so this order must finish
					// before getAppropriateHandlerFactoryByType2.
					ENOVersioningType typeTags = ENOVersioningCache.getTypeInfo(context_,typeName);
					if (null==typeTags) {
						typeTags = new ENOVersioningType(context_,typeName);
					}
					cbo.setTags(typeTags);
					
					// Set Policy information
					String policyName = cbo.getSelectValue("policy");
					ENOVersioningPolicy p = cache_.getOrCreatePolicy(context_, policyName);
					cbo.setTags(p);
					
					cbo.setExtraTags();
					
					// Set Configuration Item tag on revision side as it has no incidence on item side
					cbo.setConfTag(context_, cache_);
					
					hf = getAppropriateHandlerFactoryByType2(context_,cache_,cbo, false);
					results_.put(p1, hf);
					if (null != hf) {
						ENOVersioningVersionImpl v1 = hf.createVersion(p1);
						// We set contentBO into version
						v1.setVersionFromContent(context_, cbo);
						cache_.putVersionInCache(v1);
						_log.trace("+ add factory for {}",p1);
					}
				} else {
					// No loaded content: no factory for this physical id
					results_.put(p1, null);
				}
			}
		}
		
		_log.trace("<-- ENOVersioningItemVersionHandlerFactory::getAppropriateHandlerFactories()");
	}
	
	
	/**
	 * Get the Handler factory which will be able to manage a particular version
	 *  
	 * @param context_
	 * @param cache_
	 * @param type_
	 * @param policy_ policy of the object if known at the time of execution
	 * @param pid_ physical id of the object it known
	 * @return
	 * @throws ENOVersioningException 
	 */
	public static ENOVersioningItemVersionHandlerFactory getAppropriateHandlerFactoryByType(Context context_,ENOVersioningCache cache_, 
			String type_,String policy_,String pid_, boolean doCheckForAlternateFactory_) throws ENOVersioningException 
	{
		_log.trace("--> ENOVersioningItemVersionHandlerFactory::getAppropriateHandlerFactoryByType({},{},{},{})", type_,policy_,pid_,doCheckForAlternateFactory_);
		ENOVersioningItemVersionHandlerFactory result = null; 
		
		// Without a pid, a transient ContentBO is built from type and policy only. It gets no
		// extra or configuration tags, so the choice can differ from the pid path.
		if (null==pid_) {
			// No physical id => only the type and policy are used as information
			ENOVersioningType tags = ENOVersioningCache.getTypeInfo(context_,type_);
			if (null==tags) {
				tags = new ENOVersioningType(context_,type_);
			}
			ENOVersioningPolicy p = cache_.getOrCreatePolicy(context_, policy_);
			ContentBO cbo = new ContentBO(tags,p);
			result = getAppropriateHandlerFactoryByType2(context_,cache_,cbo, false);
		} else {
			Set<String> ids = new HashSet<String>();
			ids.add(pid_);
			
			// Load the content BO of the object into the cache
			ENOVersioningBatchRead batch = new ENOVersioningBatchRead(cache_);
			// The content must be batch-loaded into the cache first.
			// getAppropriateHandlerFactories maps unloaded content to null.
			batch.loadBOs(context_, new StringList(pid_), Selectable.FACTORY);
			
			Map<String,ENOVersioningItemVersionHandlerFactory> mapfact = new HashMap<String,ENOVersioningItemVersionHandlerFactory>();
			getAppropriateHandlerFactories(context_, cache_,ids,mapfact);
			// This can be null when the object's content could not be loaded.
			result = mapfact.get(pid_);
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerFactory::getAppropriateHandlerFactoryByType()");
		return result;
	}
	
	
	/**
	 * Get the Handler factory to use for a version
	 * Associated to version constructor
	 * @param context_
	 * @param cache_
	 * @param cbo_
	 * @param doAlternate_
	 * @return
	 * @throws ENOVersioningException
	 */
	public static ENOVersioningItemVersionHandlerFactory getAppropriateHandlerFactoryByType2(Context context_,ENOVersioningCache cache_, 
			ContentBO cbo_, boolean doAlternate_) throws ENOVersioningException 
	{
		_log.trace("--> ENOVersioningItemVersionHandlerFactory::getAppropriateHandlerFactoryByType({})", doAlternate_);
		
		// The available intents are not used for the moment
		AvailableIntents sqIntents = new AvailableIntents(cbo_, true, true); 
		// Branch order sets priority when several tags are present: MIB beats Products/Model,
		// which beats ManufPlan, then ItemVersion. For example, a content tagged both Model and
		// Document gets the Model factory. When no branch matches, result stays null.
		ENOVersioningItemVersionHandlerFactory result = null;
		
		EnumSet<DataTag> tags =  cbo_.tags;
		
		if (tags.contains(DataTag.MIB) || tags.contains(DataTag.MIBranch)) {
			result = cache_.getFactoryMIB();
		} else if(tags.contains(DataTag.Products) || tags.contains(DataTag.Model)) {
			result = cache_.getFactoryModel();
		} else if(tags.contains(DataTag.ManufPlan) || tags.contains(DataTag.MPMaster)) {
			result = cache_.getFactoryManufacturingPlan();
		} else if(tags.contains(DataTag.ItemVersion)) {
			result = cache_.getFactoryCfgRev();
		} else {
			// doAlternate_ is true only on the recursive call below. That call therefore skips
			// this branch and falls through to the tag-based choice, so the recursion is one level
			// deep. The shared CfgItem factory then has its alternate replaced on every call.
			if (!doAlternate_ && (tags.contains(DataTag.CFGITEM) || tags.contains(DataTag.XREVISION)))
			{
				result = cache_.getFactoryCfgItem();
				// On there, we recursively set the generic xRevision 
				// factory which is now associated internally to the 
				// CfgItem factory
				ENOVersioningItemVersionHandlerFactory subIVF = getAppropriateHandlerFactoryByType2(context_,cache_,cbo_, true);
				result.setAlternateFactory(subIVF);
			} 
			// All other handler relies on CoreServices:Document handlers, different versioning profile according to object intents 
			else if(tags.contains(DataTag.DisallowDoc)) {
				if(tags.contains(DataTag.NoRevision)) {
					result = cache_.getFactoryNoRevisionIndex();
				} else {
					result = cache_.getFactoryDocumentADK(); 
				}
			} else if(tags.contains(DataTag.Document)) {
				if(tags.contains(DataTag.MajorOnly)){
					if(tags.contains(DataTag.NLV)) {
						result = cache_.getFactoryDocumentMajorNLV();
					} else if(tags.contains(DataTag.Hybrid)) {
						result = cache_.getFactoryDocumentMajorHybrid();
					} else {
						result = cache_.getFactoryDocumentMajor();
					}
				} else if(tags.contains(DataTag.MinorOnly)) {
					if (tags.contains(DataTag.NLV)) {
						result = cache_.getFactoryDocumentNLV();
					} else if (tags.contains(DataTag.Hybrid)) {
						result = cache_.getFactoryDocumentHybrid();
					} else { 
						result = cache_.getFactoryDocument();
					}
				} else if(tags.contains(DataTag.NoRevision)) {
					result = cache_.getFactoryDocumentNoIndex();
				}

			} else if(tags.contains(DataTag.IRPC)) {
				if (tags.contains(DataTag.CadVpm) || tags.contains(DataTag.CadFamily)){
					if(tags.contains(DataTag.MajorOnly)){
						if(tags.contains(DataTag.NLV)) {
							result = cache_.getFactoryMajorIndexNLVIRPCCad();
						} else if(tags.contains(DataTag.Hybrid)) {
							result = cache_.getFactoryMajorIndexIRPCHybrid();
						} else {
							result = cache_.getFactoryMajorIndexIRPCCad();
						}
					} else if(tags.contains(DataTag.MajorMinor)) {
						if (tags.contains(DataTag.NLV)) {
							result = cache_.getFactoryDoubleIndexNLVIRPCCad();  
						} else if (tags.contains(DataTag.Hybrid)) {
							result = cache_.getFactoryDoubleIndexIRPCHybrid();
						} else { 
							result = cache_.getFactoryDoubleIndexIRPCCad();
						}
					}
				} else {
				if(tags.contains(DataTag.MajorOnly)){
					if(tags.contains(DataTag.NLV)) {
						result = cache_.getFactoryMajorIndexNLVIRPC();
					} else if(tags.contains(DataTag.Hybrid)) {
						result = cache_.getFactoryMajorIndexIRPCHybrid();
					} else {
						result = cache_.getFactoryMajorIndexIRPC();
					}
				} else if(tags.contains(DataTag.MajorMinor)) {
					if (tags.contains(DataTag.NLV)) {
						result = cache_.getFactoryDoubleIndexNLVIRPC();  
					} else if (tags.contains(DataTag.Hybrid)) {
						result = cache_.getFactoryDoubleIndexIRPCHybrid();
					} else { 
						result = cache_.getFactoryDoubleIndexIRPC();
					}
				} else if(tags.contains(DataTag.NoRevision)) {
					result = cache_.getFactoryNoRevisionIndex();
				}
				}
			} else if(tags.contains(DataTag.MinorOnly)) {
				if(tags.contains(DataTag.NLV)) {
					result = cache_.getFactorySingleIndexMinorNLV();
				}  else {
					result = cache_.getFactorySingleIndexMinor();
				}
			} else if(tags.contains(DataTag.MajorOnly)) {
				if(tags.contains(DataTag.NLV)) {
					result = cache_.getFactorySingleIndexMajorNLV();
				} else if(tags.contains(DataTag.Hybrid)) {
					result = cache_.getFactorySingleIndexMajorHybrid();
				} else { 
					result = cache_.getFactorySingleIndexMajor();
				} 
			} else if(tags.contains(DataTag.MajorMinor)) {
				if(tags.contains(DataTag.NLV)) {
					result = cache_.getFactoryDoubleIndexNLV();
				} else { 
					result = cache_.getFactoryDoubleIndex();
				}
			}  else if(tags.contains(DataTag.NoRevision)) {
				result = cache_.getFactoryNoRevisionIndex();
			}
		}
		
		if (null!=result)
			_log.trace("{}",result.getClass());
		_log.trace("<-- ENOVersioningItemVersionHandlerFactory::getAppropriateHandlerFactoryByType");
		return result;
	}
	
	
	/**
	 * Get appropriate factory management associated to a physical id
	 * 
	 * @param context_
	 * @param cache_
	 * @param pid_
	 * @return
	 * @throws ENOVersioningException 
	 */
	public static ENOVersioningItemVersionHandlerFactory getAppropriateHandlerFactory(Context context_,ENOVersioningCache cache_, String pid_) throws ENOVersioningException {
		return getAppropriateHandlerFactory(context_,cache_, pid_, true);
	}
		
		
	/**
	 * Get appropriate factory management associated to a physical id
	 * 
	 * @param context_
	 * @param cache_
	 * @param pid_
	 * @return
	 * @throws ENOVersioningException 
	 */
	public static ENOVersioningItemVersionHandlerFactory getAppropriateHandlerFactory(Context context_,ENOVersioningCache cache_, String pid_, boolean doCheckExists_) throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningItemVersionHandlerFactory::getAppropriateHandlerFactory({},{})", pid_, doCheckExists_);
		
		ENOVersioningItemVersionHandlerFactory result = null;
		if(pid_ != null && !pid_.isEmpty()) {
			
			// Branch ids (branch:, cid: or bid: prefixes) are managed by the MIB factory
			if (pid_.startsWith("branch:") || pid_.startsWith("cid:") || pid_.startsWith("bid:")) {
				result = cache_.getFactoryMIB(); 
				_log.trace("<-- ENOVersioningItemVersionHandlerFactory::getAppropriateHandlerFactory() ==> Case MIB");
				return result; // We return immediately 
			}	
			
			// First we catch the version from cache where consistent information is saved (version might be new!)
			BusinessObject cbo = null;
			// The cache is consulted first because a version created in this session may not exist
			// in the database yet. A factory already set on it is returned as is.
			ENOVersioningVersionImpl vi = cache_.getVersionFromCache(pid_);
			if (null != vi) {
				result = vi.getFactory();
				if (null != result) {
					// Factory is defined we exit
					_log.trace("<-- ENOVersioningItemVersionHandlerFactory::getAppropriateHandlerFactory ==> Already defined for physicalId: {} / Version: <{}>", pid_, vi);
					return result;
				}
				// Else we get the BO from the version
				cbo = vi.getVersionContent();
			}
			
			if (null==cbo)
			{
				try {
					// We create a Business Object from the Id
					cbo = new BusinessObject(pid_);
				} catch (Exception e) {
					throw new ENOVersioningCheckException(context_,"NonLinearVersioning.Error.DontExist", e);
				}
			}
			
			try 
			{
				// The check can be skipped when the caller knows the object exists, which saves
				// one database round trip.
				if (doCheckExists_ && !cbo.exists(context_)) {
					throw new ENOVersioningCheckException(context_,"NonLinearVersioning.Error.DontExist");
				}
			} catch (MatrixException e) {
				throw new ENOVersioningCheckException(context_,"NonLinearVersioning.Error.DontExist", e);
			}
			
			_log.trace("Try to retrieve data on object...");
			String objType=null, policy=null;
			BusinessObjectWithSelect boWithSelect=null;
			
			// A cached version loads its own data. Otherwise a single select fetches the
			// version-loading selectables, so boWithSelect can initialise the new version below
			// without a second query.
			if (vi!=null) { 
				vi.load(context_);
				objType = vi.getType();
				policy  = vi.getPolicy();
			} else {
				try {
					boWithSelect = cbo.select(context_, ENOVersioningItemMinor.buildSelectableForVersionloading());
					objType = boWithSelect.getSelectData("type");
					policy = boWithSelect.getSelectData("policy");
				} catch (MatrixException e) {
					throw new ENOVersioningCheckException(context_,"NonLinearVersioning.Error.QueryAttributes", e);
				}
			}
			// A missing policy becomes an empty name before the policy lookup.
			if (policy==null) {
				policy="";
			}
			// The pid is passed, so the type and policy read above serve only for tracing. The
			// factory is chosen again from the batch-loaded content. If no factory matches, result
			// is null and the handler error is raised below for a version not yet in the cache.
			result = getAppropriateHandlerFactoryByType(context_, cache_,objType,policy,pid_,false);
			
			// A version not yet in the cache is created and saved into the cache now
			if (vi==null) {
				if (null == result) {
					throw new ENOVersioningCheckException(context_,"NonLinearVersioning.Error.HandlerUndefined", new String[] { pid_ });
				}
				vi = result.createVersion(pid_);
				vi.setVersionFromSelect(context_, boWithSelect);
				cache_.putVersionInCache(vi);
			}
			
		} else {
			throw new ENOVersioningCheckException(context_,"NonLinearVersioning.Error.VersionNull");
		}
		
		_log.trace("<-- ENOVersioningItemVersionHandlerFactory::getAppropriateHandlerFactory()");
		return result;
	}
	
}
