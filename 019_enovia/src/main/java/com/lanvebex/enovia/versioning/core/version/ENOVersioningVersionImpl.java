package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ContentAttribute;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningRelationship;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningAttributeDefinition;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningConversionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.federated_search.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Version of an item
 */
public abstract class ENOVersioningVersionImpl extends ENOVersioningVersion{
	public enum ENOVersioningAccessibilityStatus	{ UNKNOWN_ACCESSIBILITY, READ_ACCESSIBILITY, NO_ACCESSIBILITY, MISSING  };

	protected String	_physicalId = null;													//	Physical Id of the object
	/**
	 * This is created lazily from _physicalId by getVersionContent.
	 */
	protected BusinessObject _versionContent = null;							//	Version as business object (may be replaced by physicalid)
	protected String	_type = null;																//	Type of the version
	protected String	_name = null;																//	Name of the version
	protected String	_revision = null;														//	Revision of the version
	protected String	_logicalId = null;													//	LogicalId if it used
	protected String	_majorId = null;														//	MajorId of the version
	/**
	 * -1 means not known. Content values fill it only while it is still -1.
	 */
	protected int			_majorOrder = -1;														//	Major order of the version
	protected int			_minorOrder = -1;														//	Minor order of the version
	protected String	_policy = null;															//	Policy of the version
	protected String	_vault = null;															//	Vault where the version is stored
	protected String	_versionId = null;													//	VersionId if used
	protected boolean	_isPublished = false;												//	True is Published is used
	protected String	_owner = null;															//	Owner of the version
	protected String	_organization = null;												//	Organization
	protected String	_project = null;														//	Project
	protected String	_locker = null;															//	Locker of the object
	protected boolean	_reserved	= false;														//	Does the object is reserved
	protected String	_reservedby = null;													//	Who reserved the object
	protected String	_maturity = null;														//	Maturity of the object
	protected String	_majorrevision = null;											//	Is Major revision of empty string
	protected String	_minorrevision = null;											//	Is minor revision of empty string
	protected String	_cestamp = null;														//	CEStamp of the object
	protected String	_updateStamp = null;												//	update Stamp of the object
	protected String	_description = null;												//	Description of the version
	protected String	_title = null;															//	Title of the version
	protected String	_code = null;																//	Code of the version
	protected int			_siteOwnership = 0;													//	Zero if current site or else replication id
	protected String	_creationDate = null;												//	Creation date
	protected String	_modifyDate = null;													//	Modification date
	protected String	_copyFrom = null;														//	Version as been created as copy from this one
	protected String	_derivedFrom = null;												//	Version as been created from this one
	protected String _thumbnail = null;														//	String URL to a thumbnail
	protected String _icon = null;																//	String URL to an icon
	
	private List<ENOVersioningAncestor>	_primaryAncestors = null;			//	Ancestors (minimum to rebuild)
	private List<ENOVersioningAncestor>	_secondaryAncestors = null;		//	Branch ancestors list 
	private boolean	_isPrimarySorted = false;													//	Primary ancestors are sorted
	private boolean	_isSecondarySorted = false;												//	Secondary ancestors are sorted
	//	Backup of relationships for user/admin profile
	private List<ENOVersioningAncestor>	_primaryAdmin = null;				//	List of primary when running as admin
	private List<ENOVersioningAncestor>	_secondaryAdmin = null;			//	List of secondary when running as admin
	private List<ENOVersioningAncestor>	_primaryUser = null;				//	List of primary when running as user
	private List<ENOVersioningAncestor>	_secondaryUser = null;			//	List of secondary when running as user

	protected Set<ENOVersioningAncestor>	_deletedEdges = new HashSet<ENOVersioningAncestor>();	//	Deleted Ancestor Set
	protected Set<ENOVersioningAncestor>	_createdEdges	= new HashSet<ENOVersioningAncestor>();	//	Created Ancestor Set

	protected Map<String, ENOVersioningAttribute> _attributeValueMap = null;// Attribute of a version

	protected ContentBO _contentBO = null;
	protected boolean		_isLoaded = false;											// True is version is loaded
	protected ENOVersioningItemVersionHandlerFactory _myFactory = null;  // Factory of the version (Item or Branch)

	protected ENOVersioningItem _item = null;												// Backlink to the item this version belongs
	/**
	 * Bit set of Loaded, BomControlled and BomSynchronized. NotLoaded means not computed yet.
	 */
	protected int	_behaviours	= NotLoaded;
	protected String _plmExternalId = null;
	protected String _workSpaceId = null;
	
	protected String _versionPath = null;

	protected boolean _isLastVersion = true;
	protected boolean _isLastMinorVersion = true;
	protected boolean _isIRPC = false;										// Has a relation isVersionOf to PART
	protected boolean _isDoubleIndex = false;							// Version uses Major/minor ids
	protected boolean _isMinorOnly = false;								// Version can only have minor evolution
	
	protected ENOVersioningAccessibilityStatus _isAccessible = ENOVersioningAccessibilityStatus.UNKNOWN_ACCESSIBILITY; 
	/**
	 * Any non-zero value marks the data as coming from a distant repository.
	 */
	protected int		_repoPrivilege	= 0;												//	Non zero when read from a distant repository
	
	public static final int NotLoaded = 0;						// Node is not Loaded
	public static final int Loaded = (1 << 0);				// Node is Loaded
	public static final int BomControlled = (1 << 1);	// Node is BOM controlled
	public static final int BomSynchronized = (1 << 2);// Node is linked to partspecification
	public static final int DefaultBehavior = 0;

    protected static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/** Name of the IsLastMinorVersion attribute */
	public static final String IS_LAST_MINOR_NAME = "V_isLastMinorVersion";

	/** PLM_ExternalID attribute name */
	public static final String PLM_EXTERNAL_ID_NAME = "PLM_ExternalID";


public enum LifecycleOperation {
											NewPrimary,
											NewSecondary,
											NewBranch,
											Duplicate,
											Delete
										}

/**
 * Content is shared through the factory's cache by node id. Without a factory _contentBO stays
 * null, and most getters then fail.
 */
public ENOVersioningVersionImpl(String nodeId, ENOVersioningItemVersionHandlerFactory factory) {
	super();
	_physicalId = nodeId;
	_myFactory = factory;
	if (null != _myFactory)
		_contentBO = _myFactory.getCacheServices().getOrCreateContentBO(nodeId);
}
	public void update(AddVersionRequest request, String lastVersionId) {
		// The request must describe this exact version, because every edge below is held by this
		// version's family id.
		if (false == getId().equals(request.getNewVersionId()))
			throw new IllegalStateException("request's new id doesn't match version id");
		
		if (null != request.getCopyFromId())
			setCopyFrom(request.getCopyFromId());
		setCode(request.getNewVersionCode());
		setLabel(request.getNewVersionLabel());
		
		// The flag is kept across the loop so that a later DUPLICATE or SPINOFF entry does not add
		// a second SPINOFF edge.
		boolean					bFlgSpinoffHandled = false;	// May create two entries for Duplicate/SpinOff so we do it only once
		
		Iterator<Map.Entry<String, ENOVersioningSemanticRelationType>> i = request.getVersionIntents().entrySet().iterator();
        
        while(i.hasNext())
        {
            Map.Entry<String, ENOVersioningSemanticRelationType> pairs = (Map.Entry<String, ENOVersioningSemanticRelationType>)i.next();
			//	get needed information
			String ancestorPhyId = pairs.getKey();
			ENOVersioningSemanticRelationType semanticType = pairs.getValue();

			// NEW intents carry no predecessor, so they produce no ancestor edge.
			if (ENOVersioningSemanticRelationType.NEW == semanticType)
				continue;										//	Ignore Intent "NEW"
			//	Check if ancestor is known
			if (null == ancestorPhyId)
				ancestorPhyId = getCopyFrom();
			_log.trace("+ For ancestor {} --> Semantic type: {}", ancestorPhyId, semanticType);
			//	Get the factory
			ENOVersioningVersionImpl ancs = _myFactory.createVersion(ancestorPhyId);
			String accFid = ancs.getFamilyId();
			//	Create the ancestor
			ENOVersioningAncestor ancestor = new ENOVersioningAncestor(accFid, ancestorPhyId, semanticType);
			ancestor.setHolderId(getFamilyId());

			// Only cases that break out of the switch reach the final addPrimaryVersionGraph.
			// Cases that end with continue build their own edges or add none.
			switch(semanticType) {
				case SECONDARY		:
				// A secondary gets its ancestor only as a secondary EVOLUTION edge. It also takes
				// copies of the ancestor's primary edges, so it sits at the same place in the
				// primary graph.
				case LAST_SECONDARY	:										// New secondary version
														addSecondaryVersionGraph(new ENOVersioningAncestor(accFid, ancestorPhyId, ENOVersioningSemanticRelationType.EVOLUTION));
														//	Secondary shares the primary graph of its ancestor
														if (null != ancs.getPrimaryVersionGraph()) {
															for (ENOVersioningAncestor primary : ancs.getPrimaryVersionGraph())
																addPrimaryVersionGraph(new ENOVersioningAncestor(primary));
														}
														continue;
				// A new primary evolution replaces the ancestor as last version.
				case EVOLUTION		:												// New primary version
																ancs.setIsLastVersion(false);
																break;
				case INTEGRATE		:
				case DERIVATIVE		:
				case STUDY				:
				case FIX					:
																break;
				// LAST ignores the intent's own ancestor id and links to lastVersionId instead,
				// which may differ from the requested ancestor.
				case LAST					:												// New Last Primary
					 									//	Get new last version
					 									String last =  lastVersionId;
					 									ancs = _myFactory.createVersion(last);
					 									String lastFid = ancs.getFamilyId();
					 									ancestor = new ENOVersioningAncestor(lastFid, last, ENOVersioningSemanticRelationType.EVOLUTION);
					 									ancestor.setHolderId(getFamilyId());
														//	Add ancestor to primary path 
														addPrimaryVersionGraph(ancestor);
														//	Mark ancestor as not the last
														ancs.setIsLastVersion(false);
					 									continue;
				// Duplicate and spin-off intents can both be present in one request. Only the
				// first one adds the SPINOFF edge, and it always points to copyFrom, not to the
				// intent's key.
				case DUPLICATE		:														//	version copied from another branch
				case SPINOFF			: 	
														//	If duplicate or spin-off we must set right predecessor
														if (true == bFlgSpinoffHandled)
															continue;	// This has been managed. 
														bFlgSpinoffHandled = true;

														//	Retrieve original from the version
														String original =  getCopyFrom();																									
														ENOVersioningVersionImpl versOrigin = _myFactory.createVersion(original);
														String originFid = versOrigin.getFamilyId();
														//	Add ancestor to Path
														ENOVersioningAncestor predecessor = new ENOVersioningAncestor(originFid, original, ENOVersioningSemanticRelationType.SPINOFF);	//	Original predecessor
														predecessor.setHolderId(getFamilyId());

														addPrimaryVersionGraph(predecessor);
														continue;
				// FORE moves the former last version's primary edges onto this version and marks
				// them deleted on the former last. The former last then gets a single EVOLUTION
				// edge pointing to this version, recorded as created.
				case FORE					:												//	Design review (same evolution graph but for an original)
					 									//	Retrieve parent from the version
														original =  ancs.getCopyFrom();
														//	In addition we must go to the parent as this copy has been merge into this version information
														List<ENOVersioningAncestor> predecessors = ancs.getPrimaryVersionGraph();
														//	Copy all ancestors and set them to the first new last select
														setCopyFrom(original);
														ENOVersioningAncestor copy;
														//	We only need to add Primary ancestors, there can't be secondaries on former lasts
														if (null != predecessors) {
															for (ENOVersioningAncestor predecessor1 : predecessors) {
																//	Add ancestor to new last Primary graph
																copy = new ENOVersioningAncestor(predecessor1);
																copy.setHolderId(getFamilyId());
																addPrimaryVersionGraph(copy);
																//	Remove from last Primary graph --> mark ancestor as deleted
																ancs.addDeletedRelationships(predecessor1);
																if (_log.isTraceEnabled())
																	_log.trace("+ adding ancestor for deletion {}", predecessor1.toString());
															}
														}
														//	Reset the primary ancestor graph of last version
														ancs.resetPrimaryVersionGraph();
														//	Set last version as primary ancestor of former last since its content is now the same
														copy = new ENOVersioningAncestor(getFamilyId(), getId(), ENOVersioningSemanticRelationType.EVOLUTION);
														copy.setHolderId(accFid);
														ancs.addPrimaryVersionGraph(copy);
														//	Add this relation to creation set
														ancs.addCreatedRelationships(copy);
														continue;
				default					:
														continue;
			}
			//	Add ancestor to Primary path
			addPrimaryVersionGraph(ancestor);
		}
		Trace.print("<--> ENOVersioningVersionImpl::update({})", toString(true));
	}

	/**
	 * Get the content BO of this version.
	 * This is the link to the physical Files
	 */
	public ContentBO getContentBO() {
		return _contentBO;
	}

	/**
	 * Return Id of the version
	 */
	@Override
	public String getId() {
		return _physicalId;
	}

	/**
	 * Return physical Id of the version
	 */
	@Override
	public String getPhysicalId() {
		return _physicalId;
	}

	/**
	 * Return code of the version
	 */
	@Override
	public String getCode() {
		return _code;
	}

	/**
	 * Return revision of the version
	 */
	public String getRevision() {
		return _revision;
	}
	public void forceRevision(String rev) {
		_revision = rev;
		_code = rev;
	}
	/**
	 * Return Version id of the version
	 */
	public String getVersionId() {
		// The content's select value wins. The cached field is used only when the content has no
		// non-empty value.
		String value = _contentBO.getSelectValue("versionid");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : versionId not loaded on Content : {}", _physicalId);
			return _versionId;
		} else
			return value;
	}

	/**
	 * Return Name of the version
	 */
	@Override
	@Deprecated
	public String getName() {
		return _name;
	}

	/**
	 * Return Name of the version
	 */
	@Override
	public String getLabel() {
		return _name;
	}

	/**
	 * Return Title of the version
	 */
	public String getDisplayName() {
		return _title;
	}
	
	public String getDisplayName(Context context) {
		String type = getType();

	 	if (null != type && (0 < type.length())) {
			// pre-test before compute for object type
			try {
	 	 		ENOVersioningCache cache = _myFactory.getCacheServices();
			    ENOVersioningType pType = cache.getTypeInfo(context, type);
			    if (null == pType)
			    	pType = new ENOVersioningType(context, type);

			    String attrLabel = pType.getLabelAttribute();
				if (null == attrLabel || attrLabel.isEmpty()) {
					Trace.print("getDisplayName: type {} and no title attribute defined", type);
					return _title;
				}
				_title = getVersionContent().select(context, attrLabel);		
			} catch (Exception e) {
			}
			Trace.print("getDisplayName: title {}", _title);
	 	} else {
			Trace.print("getDisplayName: type is null");
	 	}
		return _title;
	}

	/**
	 * Return Description of the version
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * Return Creation Date of the version
	 */
	public String getCreationDate() {
		return _creationDate;
	}

	public int getMinorOrder() {
		return _minorOrder;
	}
	public void setMinorOrder(int value) {
		_minorOrder = value;
		// The content is updated too, so its select values stay consistent with the field, since
		// getters prefer the content.
		_contentBO.addAttribute((short) 2, "minororder", value);
	}
	public int getMajorOrder() {
		return _majorOrder;
	}
	public void setMajorOrder(int value) {
		_majorOrder = value;
		_contentBO.addAttribute((short) 2, "majororder", value);
	}

	/**
	 * Return Logical Id of the version
	 * Note : Logical ID may not be used.
	 */
	@Override
	public String getLogicalId() {
		return _logicalId;
	}

	/**
	 * Return Major Id of the version
	 */
	public String getMajorId() {
		return _majorId;
	}
	/**
	 * loadMajorId : Load the MajorId, only supported by MajorAndMinor versions
	 */
	public String loadMajorId(Context context) throws ENOVersioningException{
		// The base version has no major id scheme. Only major-and-minor subclasses override this.
		throw new IllegalStateException ("loadMajorId should only be on MajorAndMinor");
	}

	public void setMajorId(String majorid) {
		_majorId	= majorid;
		_contentBO.addAttribute((short) 1, "majorid", majorid);
	}

	/**
	 * Return site ownership of the version
	 */
	public int getSiteOwnership() {
		return _siteOwnership;
	}

	public boolean isBestSoFar() {
		return true;
	}

	public void setBestSoFar(boolean bestSoFar) {
	}

	/** Version belongs to this policy */
	public String getPolicy() {
		String value = _contentBO.getSelectValue("policy");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : policy not loaded on Content : {}", _physicalId);
			return _policy;
		} else
			return value;
	}

	/** Version is published */
	public boolean isPublished() {
		String value = _contentBO.getSelectValue("ispublished");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : isPublished not loaded on Content : {}", _physicalId);
			return _isPublished;
		} else
			return Boolean.parseBoolean(value);
	}

	@Override
	public String getType() {
		if (null != _contentBO) {
			String value = _contentBO.getSelectValue("type");
			// Unlike most getters, this one tolerates a null content and falls back to the field.
			if (null != value && 0 < value.length())
				return value;
		}
		Trace.print("WARNING : type not loaded on Content : {}", _physicalId);
		return _type;
	}

	public String getOwner() {
		String value = _contentBO.getSelectValue("owner");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : owner not loaded on Content : {}", _physicalId);
			return _owner;
		} else
			return value;
	}
	public String getOrganization() {
		String value = _contentBO.getSelectValue("organization");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : organization not loaded on Content : {}", _physicalId);
			return _organization;
		} else
			return value;
	}
	/** Version belongs to this project */
	public String getProject() {
		String value = _contentBO.getSelectValue("project");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : project not loaded on Content : {}", _physicalId);
			return _project;
		} else
			return value;
	}
	/** Version is locked by this user */
	public String getLocker() {
		String value = _contentBO.getSelectValue("locker");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : locker not loaded on Content : {}", _physicalId);
			return _locker;
		} else
			return value;
	}
	/** Version is reserved */
	public boolean getReserved() {
		String value = _contentBO.getSelectValue("reserved");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : reserved  not loaded on Content : {}", _physicalId);
			return _reserved;
		} else
			return Boolean.parseBoolean(value);
	}
	public String getModificationDate() {
		return _modifyDate;
	}
	/** Return Certif code of the version */
	@Override
	public String getCESTAMP() {
		if (null != _contentBO) {
			String value = _contentBO.getSelectValue("cestamp");
			if (null != value && 0 < value.length())
				return value;
		}
		Trace.print("WARNING : cestamp not loaded on Content : {}", _physicalId);
		return _cestamp;
	}
	/** Return updateStamp of the version */
	public String GetUpdateStamp() {
		String value = _contentBO.getSelectValue("updatestamp");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : updateStamp not loaded on Content : {}", _physicalId);
			return _updateStamp;
		} else
			return value;
	}

	public String getThumbnail() {
		return _thumbnail;
	}

	public String getIcon() {
		return _icon;
	}

	/** Return major revision */
	public String getMajorRevision() {
		String value = _contentBO.getSelectValue("majorrevision");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : majorrevision not loaded on Content : {}", _physicalId);
			return _majorrevision;
		} else
			return value;
	}

	/** Return minor revision */
	public String getMinorRevision() {
		String value = _contentBO.getSelectValue("minorrevision");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : minorrevision not loaded on Content : {}", _physicalId);
			return _minorrevision;
		} else
			return value;
	}
	/** Version belongs to this vault */
	public String getVault() {
		String value = _contentBO.getSelectValue("vault");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : vault not loaded on Content : {}", _physicalId);
			return _vault;
		} else
			return value;
	}

	/** Version has this maturity */
	@Override
	public String getMaturity() {
		String value = _contentBO.getSelectValue("current");

		if (StringUtils.isNullOrEmpty(value)) {
			Trace.print("WARNING : maturity not loaded on Content : {}", _physicalId);
			return _maturity;
		} else
			return value;
	}

	@Override
	public String getDerivedFrom() {
		return _derivedFrom;
	}

	public String getCopyFrom() {
		return _copyFrom;
	}

	public Map<String, ENOVersioningAttribute> getAttributeValues() {
		return _attributeValueMap;
	}

	/**
	 * Get the primary branch graph for this version
	 */
	@Override
	public List<ENOVersioningAncestor> getPrimaryVersionGraph() {
		// Sorting is lazy and uses the ancestors' natural order. Each add clears the flag, so the
		// next read sorts again. The returned list is the live internal list.
		if (null != _primaryAncestors && false == _isPrimarySorted) {
			_primaryAncestors.sort(null);
			_isPrimarySorted = true;
		}
		return _primaryAncestors;
	}
	/**
	 * Get the number of primary Ancestor for this version
	 */
	public int getNumberOfPrimaryAncestor() {
		int iResult = 0;
		if (null != _primaryAncestors)
			iResult = _primaryAncestors.size();
		return iResult;
	}

	/**
	 * Get the secondary branch graph for this version
	 */
	public List<ENOVersioningAncestor> getSecondaryVersionGraph() {
		if (null != _secondaryAncestors && false == _isSecondarySorted) {
			_secondaryAncestors.sort(null);
			_isSecondarySorted = true;
		}
		return _secondaryAncestors;
	}
	/**
	 * Get the number of secondary Ancestor for this version
	 */
	public int getNumberOfSecondaryAncestor() {
		int iResult = 0;
		if (null != _secondaryAncestors)
			iResult = _secondaryAncestors.size();
		return iResult;
	}

	@Override
	public int compareTo(ENOVersioningVersion other) {
		int iResult = 0;

		// When this title is null and the other's is not, the two compare as equal. When both are
		// null, the result is also 0. Revisions are compared only when titles are equal and
		// non-null.
		if (null == _title && null != ((ENOVersioningVersionImpl)other)._title)
			iResult = 0;
		else {
			if (null != ((ENOVersioningVersionImpl)other)._title)
				iResult = _title.compareTo(((ENOVersioningVersionImpl)other)._title);
			if (0 == iResult && null != _title) {
				if (null != _revision && null != ((ENOVersioningVersionImpl)other)._revision)
					iResult = _revision.compareTo(((ENOVersioningVersionImpl)other)._revision);
			}
		}
		return iResult;
	}

	/**
	 * Return the known accessibility status of the version
	 */
	public ENOVersioningAccessibilityStatus getAccessibilityStatus() throws ENOVersioningException {
		return _isAccessible;
	}
	
	/**
	 * Return the accessibility status of the version, computing it if unknown
	 */
	public ENOVersioningAccessibilityStatus getAccessibilityStatus(Context ctx) throws ENOVersioningException {
		return getAccessibilityStatus(ctx, false);
	}
	/**
	 * The result is cached. Checking the database again needs force or the UNKNOWN state. Any
	 * MatrixException is reported as the object not existing.
	 */
	public ENOVersioningAccessibilityStatus getAccessibilityStatus(Context context, boolean force) throws ENOVersioningException {
		_log.trace("--> ENOVersioningVersionImpl::getAccessibilityStatus()");
		boolean hasRead = false;
		if (force || _isAccessible == ENOVersioningAccessibilityStatus.UNKNOWN_ACCESSIBILITY) {
			try {
				// Does it exist with access Read	and show for People who may see the version
				hasRead = getVersionContent().checkAccess(context, (short) 0);
				if (_log.isTraceEnabled())
					_log.trace("<--> ENOVersioningVersionImpl::getAccessibilityStatus({} ({}-{}-{}) Existence: {} / Access read: {} - show: {}",
							getPhysicalId(), getType(), getLabel(), getCode(), hasRead);
				_isAccessible = (hasRead)?ENOVersioningAccessibilityStatus.READ_ACCESSIBILITY:ENOVersioningAccessibilityStatus.NO_ACCESSIBILITY;
			} catch (MatrixException e) {
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.DontExist", e);
			}
		}
		_log.trace("<-- ENOVersioningVersionImpl::getAccessibilityStatus({})", _isAccessible);
		return _isAccessible;
	}

	/**
	 * Return true if operation is authorized on the version for the user
	 */
	public boolean isOperationAuthorized(Context context, LifecycleOperation operation) throws ENOVersioningException {
		_log.trace("--> ENOVersioningVersionImpl::isOperationAuthorized({})", operation);
		boolean canDo = false;
		try {
			BusinessObject boVersion = getVersionContent();
			short uMask = 0;
			switch (operation) {
				// Minor-only versions check the same access mask as a new secondary. Other
				// versions check a stronger mask for primary and branch creation.
				case NewPrimary     :		if (_isMinorOnly)
							 												uMask = 17;
											else
												uMask = 32;
											canDo = boVersion.checkAccess(context, uMask);
																			break;
				case NewSecondary   : 	uMask = 17;
																canDo = boVersion.checkAccess(context, uMask);
																break;
				case NewBranch 			: 	if (_isMinorOnly)
							 												uMask = 17;
												else
							 												uMask = 32;
												canDo = boVersion.checkAccess(context, uMask);
																	break;
				case Duplicate 			: 	uMask = 10;
											canDo = boVersion.checkAccess(context, uMask);
																	break;
				case Delete    			: 	uMask = 2;
											canDo = boVersion.checkAccess(context, uMask);
																	break;
			}
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionPreprocess", e);
		}
		_log.trace("<-- ENOVersioningVersionImpl::isOperationAuthorized() --> {}", (canDo)?"true":"false");
		return canDo;
	}

	public void setAccessibilityStatus(ENOVersioningAccessibilityStatus accessibilityStatus) {
		_isAccessible = accessibilityStatus;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public boolean isIRPC() {
		return _isIRPC;
	}
	public boolean isMinorOnly() {
		return _isMinorOnly;
	}
	public boolean isDoubleIndex() {
		return _isDoubleIndex;
	}


	/**
	 * Return true if adding a last version is authorized for the version type
	 */
	public boolean isLastAuthorized(Context userContext) throws ENOVersioningException {
		// Uses the cached _type without loading it, so it needs a loaded version or one whose type
		// has been set.
		return ENOVersioningType.getNonLinearVersioningStatusFromType(userContext, _type).isLastAuthorized();
	}




	public void setType(String type) {
		_type = type;
		_contentBO.addAttribute((short) 1, "type", type);
	}

	/** Version belongs to this policy */
	public void setPolicy(String policy) {
		_policy = policy;
		_contentBO.addAttribute((short) 1, "policy", policy);
	}

	/** Version has this maturity */
	public void setMaturity(String maturity) {
		_maturity = maturity;
		_contentBO.addAttribute((short) 1, "current", maturity);
	}

	/**
	 * Return Factory instance of the version (Item or Branch)
	 */
	public ENOVersioningItemVersionHandlerFactory getFactory() {
		return _myFactory;
	}

	public void setFactory(ENOVersioningItemVersionHandlerFactory factory) {
		_myFactory = factory;
	}

	/**
	 * Return Workspace id where the branch is
	 */
	public String getWorkspaceId() {
		return _workSpaceId;
	}

	/**
	 * Return true if this node has been found on a distant repository
	 */
	public boolean isDistantData() {
		return (0 != _repoPrivilege);
	}


	/**
	 * Get path od semantic for this version
	 */
	public String getSemanticVersionPath() {
		return _versionPath;
	}
	
	/**
	 * Set path od semantic for this version
	 */
	public void setSemanticVersionPath(String path) {
		_versionPath = path;
	}

	/**
	 * Return Label attribute of the type to which this version belongs
	 */
	public String getLabelAttribute(Context context) throws ENOVersioningException {
		// The value cached on the item is read first. An empty string there means the type was
		// already found to have no label attribute, so the type is not looked up again.
		String label = null;
		if (null != _item) {
			label = _item.getLabelAttribute();
		}
		if (null == label) {
			ENOVersioningType type = ENOVersioningType.getNonLinearVersioningStatusFromType(context, _computeForObjectType(context));

			label = type.getLabelAttribute();
			// An empty string is stored instead of null so the item keeps a record that the lookup
			// was done. Callers still get null.
			if (null == label)
				label = "";	// do not retry next time
			// Both attribute names are stored on the item together, so the first call of either
			// getter fills the cache for the other.
			if (null != _item) {
				_item.setLabelAttribute(label);
				String daAttribute = type.getDerivedFromAttribute();
				if (null == daAttribute)
					daAttribute = "";
				_item.setDerivedFromAttribute(daAttribute);
			}
		}
		return (label.isEmpty())?null:label;
	}


	/** Return Name of the attribute holding the version this one is derived from */
	public String getDerivedFromAttribute(Context context) throws ENOVersioningException {
		String derivedFrom = null;
		if (null != _item) {
			derivedFrom = _item.getDerivedFromAttribute();
		}
		if (null == derivedFrom) {
			ENOVersioningType type = ENOVersioningType.getNonLinearVersioningStatusFromType(context, _computeForObjectType(context));

			derivedFrom = type.getDerivedFromAttribute();
			if (null == derivedFrom)
				derivedFrom = "";	// do not retry next time
			if (null != _item) {
				_item.setDerivedFromAttribute(derivedFrom);
				String title = type.getLabelAttribute();
				if (null == title)
					title = "";
				_item.setLabelAttribute(title);
			}
		}
		return (derivedFrom.isEmpty())?null:derivedFrom;
	}

	/**
	 * Return Type Attribute information based on version Type
	 */
	public String _computeForObjectType(Context context) throws ENOVersioningException {
		_log.trace("--> ENOVersioningVersionImpl::_computeForObjectType({})", _type);
		// The type is fetched from the database only when it is not yet known. That select fixes
		// _type for later calls.
		if (null == _type || _type.isEmpty()) {
			StringList requestBOInfo = new StringList("type");
			BusinessObjectWithSelect user;
			try {
				user = getVersionContent().select(context, requestBOInfo);
				_type = user.getSelectData("type");
			} catch (MatrixException e) {
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryVersionAttrs", e);
			}
		}
		_log.trace("<-- ENOVersioningVersionImpl::_computeForObjectType({})", _type);
		return _type;
	}

	public void setThumbnail(String thumbnailURL) {
		_thumbnail = thumbnailURL;
	}

	public void setIcon(String iconURL) {
		_icon = iconURL;
	}
	/** Load the minimum to act on the version from disk */
	public String load(Context context) throws ENOVersioningException {
		Trace.methodIn(this, "load", _physicalId, _type);
		// A loaded version is never read again, so later changes in the database are not seen.
		// Clearing _isLoaded is the only way to force a reload.
		if (isLoaded()) {
			Trace.print("already loaded version pid: {} / type : {} / name : {} / code : {}", _physicalId, _type, getLabel(), getCode());
			Trace.methodOut(this, "load");
			return _physicalId;
		}
		try {
			// The label and derived-from attribute names must be found before the select so that
			// their values arrive in the same round trip.
			StringList requestedAttrs = buildSelectableForVersionloading();
			String label = getLabelAttribute(context);
			if (label != null)
				requestedAttrs.add(label);
			_log.trace("+ Title attribute: {}", label);
			label = getDerivedFromAttribute(context);
			if (label != null)
				requestedAttrs.add(label);
			_log.trace("+ 'is copy from' attribute {}", label);
			//	Use the select mechanism
			BusinessObjectWithSelect bWSelect = getVersionContent().select(context, requestedAttrs);
			_type = bWSelect.getSelectData("type");
			//	Check for missing type
			if (null != _type && 0 != _type.length()) {
				setVersionFromSelect (context, bWSelect);
			}
		} catch(MatrixException e){
			_log.trace( "ENOVersioningVersionImpl::load Exception <" + e + ">");
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryVersionAttrs", e);
		}
		_isLoaded = true;
		Trace.print("loaded version pid: {} / type : {} / name : {} / code : {}", _physicalId, _type, getLabel(), getCode());
		Trace.methodOut(this, "load");
		return _physicalId;
	}


	/**
	 * Ask for an Attribute value on the ENO Version (only for non standard attribute)
	 */
	public ENOVersioningAttribute retrieveAttribute(Context context, String nameOfAttribute) throws ENOVersioningException {
		return retrieveAttribute (context, nameOfAttribute, null);
	}

	public ENOVersioningAttribute retrieveAttribute(Context context, String nameOfAttribute, ContentBO boCandidate) throws ENOVersioningException {
		_log.trace("--> ENOVersioningVersionImpl::retrieveAttribute({},{})", _physicalId, nameOfAttribute);
		ENOVersioningAttribute attrValue = null;
		// Get the definition of the attribute
		ENOVersioningAttributeDefinition attrDef = ENOVersioningAttributeDefinition.getAttributeDefinition(context, nameOfAttribute);
		String aSelectable = attrDef.getSelectable();

		boolean isKrnAttr = attrDef.isBasicAttribute();
		boolean isVectAttr = attrDef.isMultipleValues();
		short tAttr = attrDef.getValueType();
		_log.trace(attrDef.toString());
		try {
			StringList slSelectOnAttr = new StringList();
			slSelectOnAttr.add(aSelectable);
			String srValue = null;
			//	check if passed ContentBO responds
			if (null != boCandidate) {
				srValue = boCandidate.getSelectValue(attrDef.getSelectable());
			}
			//	if passed ContentBO didn't respond use the version itself
			if (null == srValue) {
				BusinessObject boVersion = getVersionContent();
				BusinessObjectWithSelect bows = boVersion.select(context, slSelectOnAttr);
				srValue = bows.getSelectData(aSelectable);
				// A missing value is taken as empty
				if (srValue == null)
					srValue = "";

			}
			attrValue =
					ENOVersioningItemVersionServices.computeAttributeValues(context, nameOfAttribute, srValue, tAttr, isKrnAttr, isVectAttr);
		} catch (MatrixException e) {
			e.printStackTrace();
		}
		_log.trace("<-- ENOVersioningVersionImpl::retrieveAttribute()");
		return attrValue;
	}

	/**
	 * Build Selectables needed for version loading (may be specialized by derived classes such as branches)
	 */
	public abstract StringList buildSelectableForVersionloading() ;

	/**
	 * Extract needed information for version from a bows
	 */
	public abstract void setVersionFromSelect(Context context, BusinessObjectWithSelect bWSelect) throws ENOVersioningException;

	/**
	 * This method adds values contained in this BOWS to the content and fills version's information
	 */
	public void setVersionFromBOWS(Context context, BusinessObjectWithSelect bWSelect) {
		_contentBO.addData(context, bWSelect);
			// The merged content is read back into the fields with no specific attributes
			// requested.
			setVersionFromContent(context, _contentBO, new StringList());
	}

	/**
	 * Extract needed information for version from a ContentBO
	 */
	public void setVersionFromContent(Context context, ContentBO boContent) {
		setVersionFromContent(context, boContent, new StringList());
	}
	/**
	 * Extract needed information for version from a ContentBO
	 */
	public void setVersionFromContent(Context context, ContentBO boContent, StringList versionAttrs) {
		_log.trace("--> ENOVersioningVersionImpl::setVersionFromContent({})", _physicalId);

		// The passed content replaces this version's own. Scalar fields below are filled only
		// while still null, so earlier values are never overwritten.
		_contentBO = boContent;
		//	Fill attributes with data
		if (null == _type)
			_type = boContent.getSelectValue("type");
		if (null == _policy)
			_policy = boContent.getSelectValue("policy");
		if (null == _vault)
			_vault = boContent.getSelectValue("vault");
		if (null == _name)
			_name = boContent.getSelectValue("name");
		if (null == _revision)
			_revision = boContent.getSelectValue("revision");
		if (null == _code)
			_code = _revision;
		if (null == _logicalId)
			_logicalId = boContent.getSelectValue("logicalid");
		if (null == _versionId)
			_versionId = boContent.getSelectValue("versionid");
		if (null == _majorId)
			_majorId = boContent.getSelectValue("majorid");
		if (null == _title)
			_title = _name;
		if (null == _cestamp)
			_cestamp = boContent.getSelectValue("cestamp");
		if (null == _maturity)
			_maturity = boContent.getSelectValue("current");
		if (null == _modifyDate)
			_modifyDate = boContent.getSelectValue("modified.generic");
		if (null == _creationDate)
			_creationDate = boContent.getSelectValue("originated.generic");
		if (null == _updateStamp)
			_updateStamp = boContent.getSelectValue("updatestamp");
		if (null == _reservedby)
			_reservedby = boContent.getSelectValue("reservedby");
		if (null == _owner)
			_owner = boContent.getSelectValue("owner");
		if (null == _organization)
			_organization = boContent.getSelectValue("organization");
		if (null == _project)
			_project = boContent.getSelectValue("project");
		if (null == _locker)
			_locker = boContent.getSelectValue("locker");
		if (null == _majorrevision)
			_majorrevision = boContent.getSelectValue("majorrevision");
		if (null == _minorrevision)
			_minorrevision = boContent.getSelectValue("minorrevision");
		// The PLMEntity description attribute wins over the kernel description.
		String value = boContent.getSelectValue("attribute[PLMEntity.V_description]");
		if (null == value) {
			value = boContent.getSelectValue("description");
		}
		if (null == _description)
			_description = value;

		//	Generate field from agent information
		//	Derived From
		String derivedFrom = boContent.getSelectValue("attribute[PLMReference.V_DerivedFrom]");

		if (null == derivedFrom) {
			try {
				String derivedFromAttribute = getDerivedFromAttribute(context);
				if (derivedFromAttribute != null) {
					derivedFrom = boContent.getSelectValue(derivedFromAttribute);
					// An empty derived-from value is treated as none, so _derivedFrom stays null.
					if (derivedFrom != null && derivedFrom.isEmpty())
						derivedFrom = null;
				}
			} catch (ENOVersioningException e) {
				e.printStackTrace();
			}
		}
		if (null == _derivedFrom)
			_derivedFrom = derivedFrom;

		String stCompute = boContent.getSelectValue("majororder");
		// Orders stay -1 until a non-empty value is found. A non-numeric value throws
		// NumberFormatException.
		if ((-1 == _majorOrder) && (null != stCompute && 0 < stCompute.length())) {
			_majorOrder = Integer.parseInt(stCompute);
		}
		stCompute = boContent.getSelectValue("minororder");
		if ((-1 == _minorOrder) && (null != stCompute && 0 < stCompute.length())) {
			_minorOrder = Integer.parseInt(stCompute);
		}

		//	Set published
		String strIsPublish = boContent.getSelectValue("ispublished");
		if (null != strIsPublish && 0 < strIsPublish.length()) {
			_isPublished	= Boolean.parseBoolean(strIsPublish);
		}

		//	Set reserved status
		strIsPublish = boContent.getSelectValue("reserved");
		if (null != strIsPublish && 0 < strIsPublish.length()) {
			_reserved = Boolean.parseBoolean(strIsPublish);
		}

		// Specific attributes are merged only when names are requested. The overload without a
		// list never fills the attribute map.
		if (!versionAttrs.isEmpty()) {
			if (null == _attributeValueMap)
				_attributeValueMap = new HashMap<String, ENOVersioningAttribute>();
			Map<String, ContentAttribute> attrs = boContent.getSpecificAttributes(versionAttrs);

			for (Map.Entry<String, ContentAttribute> entry : attrs.entrySet()) {
				_attributeValueMap.put(entry.getKey(), entry.getValue().convertToENOVersioningAttribute());
			}
		}
		_log.trace("<-- ENOVersioningVersionImpl::setVersionFromContent()");
	}

	/**
	 * Return BusinessObject on the current version
	 */
	public BusinessObject getVersionContent() throws ENOVersioningException {
		// The business object is made on first use from the physical id and reused after that.
		if (null == _versionContent) {
			try {
				_versionContent = new BusinessObject(_physicalId);
			} catch (Exception e) {
				throw new ENOVersioningCheckException("Unable to create Version BO.", e);
			}
		}
		return _versionContent;
	}


	public void setVersionContent(BusinessObject versionContent) {
		_versionContent = versionContent;
		// The type is taken from the business object only when not already known.
		if (null == _type)
			_type = versionContent.getTypeName();
	}

	public void setVersionItem (ENOVersioningItem referringItem) {
		_item = referringItem;
	}

	public void setPlmExternalId(String value) {
		_plmExternalId = value;
	}
	
	public String getPlmExternalId() {
		return _plmExternalId;
	}

	public boolean getIsLastVersion() {
		return _isLastVersion;
	}
	public void setIsLastVersion(boolean value) {
		Trace.print("setIsLastVersion {} : {}", getId(), value);
		_isLastVersion = value;
	}
	public boolean getIsLastMinorVersion() {
		return _isLastMinorVersion;
	}
	public void setIsLastMinorVersion(boolean value) {
		_isLastMinorVersion = value;
	}



	/**
	 * Return True is object is BOM Controlled
	 * @param context - Context of analysis
	 * @return true is object is BOM Controlled / false otherwise
	 */
	public boolean isEBOMControlled(Context context) throws ENOVersioningException {
		boolean result = false;
		// Behaviours are computed once. The Loaded bit is set even for non-IRPC versions, where no
		// flags are set.
		if (0 == (_behaviours & Loaded)) {
			_searchForBehaviors(context);
		}
		result = (0 != (_behaviours & BomControlled));
		return result;
	}
	/**
	 * Return True is object's version is to be synchronized with EBOM when creating a secondary
	 * @param context - Context of analysis
	 * @return true is object is Synchronized with EBOM / false otherwise
	 */
	public boolean isEBOMSynchronized(Context context) throws ENOVersioningException {
		boolean result = false;
		if (0 == (_behaviours & Loaded)) {
			_searchForBehaviors(context);
		}
		result = (0 != (_behaviours & BomSynchronized));
		return result;
	}

	protected void _searchForBehaviors(Context context) throws ENOVersioningException {
		StringList sl = new StringList();
		// The bits are reset before the select, so a failure leaves Loaded unset and the next call
		// tries again.
		_behaviours = DefaultBehavior;
		try {
			//	if the object is an IPRC object then verify that
			if (_isIRPC) {
				// Check isVersionOf
				sl.add("attribute[PLMReference.V_isVPLMControlled]");
				sl.add("from[Part Specification].physicalid");
				BusinessObjectWithSelect bows = getVersionContent().select(context, sl);
				String refValue = bows.getSelectData("attribute[PLMReference.V_isVPLMControlled]");
				// BOM control is set only when V_isVPLMControlled holds FALSE in any letter case.
				// An empty or missing value leaves it unset.
				if (null != refValue && 0 != refValue.length() && "FALSE".equalsIgnoreCase(refValue) ) {
					_behaviours |= BomControlled;
				}
				// Now check if Part Specifications exist
				StringList slPids = bows.getSelectDataList("from[Part Specification].physicalid");

				_log.trace(" * Part Specifications result: {} ", slPids);
				if (null != slPids && false == slPids.isEmpty()) {
					_behaviours |= BomSynchronized;
					_log.trace(" * # of Part Specifications found: {} ", slPids.size());
					for(Iterator it = slPids.iterator(); it.hasNext();) {
						String pid = (String)it.next();
						_log.trace(" * Part Specification: {} ", pid);
					}
				}
			}
			_behaviours |= Loaded;
		} catch(MatrixException e){
			_log.trace( "ENOVersioningVersionImpl::load Exception <" + e + ">");
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryVersionAttrs", e);
		}
		_log.trace("--  ENOVersioningVersionImpl::_searchForBehaviors({}) {} ==> BOM Controlled: {} / BOM synchronized {}",
						_physicalId, _behaviours, (0 != (_behaviours & BomControlled)), (0 != (_behaviours & BomSynchronized)));
	}

	/**
	 * Return Update Stamp of the version
	 */
	public String GetUpdateStamp(Context context) throws ENOVersioningException {
		String result = null;
		StringList toSelects = new StringList();
		toSelects.add("updatestamp");
		BusinessObjectWithSelect data;
		try {
			data = getVersionContent().select(context, toSelects);
			result = data.getSelectData("updatestamp");
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryVersionAttrs", e);
		}
		_log.trace("<--> ENOVersioningVersionImpl::GetUpdateStamp({}) {} ==> Update Stamp {}", _physicalId, result);
		return result;
	}

	/**
	 * Get the item linked to the version
	 */
	public ENOVersioningItem getItem() {
		return _item;
	}
	/**
	 * Get the item linked to the version
	 */
	public ENOVersioningItem GetItemFromVersion(Context context) throws ENOVersioningException {
		_log.trace("--> ENOVersioningVersionImpl::GetItemFromVersion( {} )", _physicalId);
		if (_item == null) {
			
			_item = _myFactory.createItem(context, this);	
		}
		_log.trace("<-- ENOVersioningVersionImpl::GetItemFromVersion() ==> {}", _item.getId());
		return _item;
	}
	/**
	 * Get the Id of the item linked to the version
	 */
	public abstract String getItemId(Context context) throws ENOVersioningException ;

	private String getPidFromFid(Context context, String fid) throws ENOVersioningException {
		String pid = null;
		try {
			MQLCommand mqlCommand = new MQLCommand();  
			// The dump output is split on commas, and the fifth field (index 3) is read as the
			// physical id. This depends on the single-line type,name,revision,physicalid layout.
			// With several matches, the field at index 3 comes from the joined output.
			if (mqlCommand.executeCommand(context, "temp query bus $1 $2 $3 where \"$4\" select $5 dump",
					new String[] { "*", "*", "*", "majorid == " + fid, "physicalid" })) {
				String ret = mqlCommand.getResult();
				String[] recup = ret.split(",");
				// The physical id is read from the fifth field of the dump line.
				pid = recup[3].trim();	
			}
		}catch(MatrixException e){
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryFamily", e);
		}
		return pid;
	}
	/**
	 * Generate JSON for the version
	 */
	public void writeJson(Context context, JsonWriter jsonOut, ENOVersioningOptions options, 
								int iPrimaryIntentMask, int iSecondaryIntentMask,
								Map<String, LinkedHashSet<String>> vMap,
								Map<String, String> pidsMap, Set<String> versionDynamicAttrs) throws ENOVersioningException {
		boolean bIsVersionContent	= options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_KERNEL_FORMAT);
		boolean bIsVContent				= options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.AS_VERSION_CONTENT);
		boolean bIsVCLens					= options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_VERSION_CONTENTS);
		// Legacy output is used when neither contents option is set. Thumbnails are written only
		// in legacy or version-content mode.
		boolean bIsLegacy					= (!bIsVCLens && !bIsVContent);
		boolean bHasSelect				= null != versionDynamicAttrs && !versionDynamicAttrs.isEmpty();

		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningVersionImpl::writeJson()");
			_log.trace("+ Version PhysicalId: {} name: {} display: {}", getPhysicalId(), getLabel(), getDisplayName());
			_log.trace("+ Options isWithContents: {} isVersionContent: {} isLegacy: {} hasSelectClause {}",
						bIsVCLens, bIsVContent, bIsLegacy, bHasSelect);
		}
		ENOVersioningCache ovCache = _myFactory.getCacheServices();
		ENOVersioningBatchRead batchReader = new ENOVersioningBatchRead(ovCache);
		ENOVersioningConversionServices convertor = null;

		if (ovCache == null) {
			convertor = new ENOVersioningConversionServices(context);
		} else {
			convertor = ovCache.getFormatConvertor(context);
		}
		jsonOut.openObject();				// Start
		{
			jsonOut.addVal("id", getPhysicalId());
			// A select clause replaces all standard fields. Only the listed attributes are
			// written, and each missing one is written empty.
			if (bHasSelect) {
				//	must write all attributes listed in the versionDynamicAttrs list 
				for (Iterator iterator = versionDynamicAttrs.iterator(); iterator.hasNext();) {
					String attr = (String)iterator.next();
					ENOVersioningAttribute data = retrieveAttribute(context, attr);
					if (data == null) {
						jsonOut.addValEmpty(attr, "");
					} else {
						jsonOut.addVal(context, convertor, attr, bIsVersionContent, data);
					}
				}									
			} else {
				jsonOut.addVal("label", getDisplayName());
				if (!bIsVContent)
					jsonOut.addValEmpty("code", getCode());
				jsonOut.addValEmpty("description", getDescription());
				// This calls ovCache directly, although the convertor above allows for a null
				// cache.
				jsonOut.addVal("creation", ovCache.getFormatConvertor(context).TransformMqlDateToISO8601(getCreationDate()));
				jsonOut.addVal("modification", ovCache.getFormatConvertor(context).TransformMqlDateToISO8601(getModificationDate()));
				//	Add maturity
				String maturity = getMaturity();
				if (!bIsVContent && null != maturity) {
					String policy = getPolicy();
					if (bIsVCLens) {
						String sValue = ("emxFramework.Policy." + policy).replace(" ", "_");
						String trad2 = ovCache.getNLSFromCache(context, "emxFrameworkStringResource", sValue, policy);
						_log.trace("[DEBUG] Policy: {} - {}", sValue, policy);
						jsonOut.addVal("policy", policy);
						jsonOut.addVal("policy_nls", trad2);
					}
					String sValue = ("emxFramework.State." + policy + "." + maturity).replace(" ", "_");
					String trad2 = ovCache.getNLSFromCache(context, "emxFrameworkStringResource", sValue, maturity);
					jsonOut.addVal("maturity", maturity);
					jsonOut.addVal("maturity_nls", trad2);
				}
				if (!bIsVContent && options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_COPY_FROM)) {
					setCopyFrom(context);
					jsonOut.addVal("copyFrom", getCopyFrom());
				}
				
				if ((bIsLegacy || bIsVContent) && options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_THUMBNAIL)) {
					jsonOut.addVal("thumbnail", getThumbnail());
					jsonOut.addVal("icon", getIcon());
				}
				
				//	is last Version
				if (!bIsVContent
						&& options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ISLASTVERSION)
						&& vMap != null) {
					// A version counts as last when its family id is not a key in vMap.
					jsonOut.addVal("isLastVersion", !vMap.containsKey(getFamilyId()));
				}
				
				//	semantic version path
				if (!bIsVContent
						&& options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_VERSION_PATH)) {
					jsonOut.addVal("path", getSemanticVersionPath());
				}
				
				Map<String, ENOVersioningAttribute> versionAttrs = this.fillAttributes(context, null, iSecondaryIntentMask);
				_log.trace("[DEBUG] attributes : {} ", versionAttrs);
				if (null != versionAttrs && !versionAttrs.isEmpty()) {
					Set set = versionAttrs.entrySet();
					Iterator iterator = set.iterator();
					while(iterator.hasNext()) {
						// Write individual attributes
						Map.Entry mapentry = (Map.Entry)iterator.next();
						String attrName = (String)mapentry.getKey();
						ENOVersioningAttribute attrValue = (ENOVersioningAttribute) mapentry.getValue();
						_log.trace("[DEBUG] Attribute : {} -  Value : {} ", attrName, attrValue);
						
						// Keys already written above, or written specially, are skipped so the
						// JSON holds no duplicates.
						if (attrName.equals("copyFrom") && options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_COPY_FROM)) {
							continue;
						} else if (attrName.equals("description")) {
							continue; // Already written
						} else if (bIsVCLens && !attrName.equals("type") && attrName.equals("policy") &&
								   !attrName.equals("organization") && !attrName.equals("owner") && !attrName.equals("project")) {
							continue; // do not write policy twice
						} else if (bIsVCLens && attrName.equals("reserved") && !bIsVContent && this instanceof ENOVersioningVersionBranch){
							// Branch versions write reserved and reservedby from the branch; other
							// versions write reserved as a plain attribute.
							ENOVersioningVersionBranch version = (ENOVersioningVersionBranch)this;
							//	Need also to write reserved by
							jsonOut.addVal("reserved", version.getReserved());
							jsonOut.addVal("reservedby", version.getReservedBy());
							continue;
						} else {
							jsonOut.addVal(context, ovCache.getFormatConvertor(context), attrName, bIsVersionContent, attrValue);
							_log.trace("[DEBUG] Attribute : {} -  Value : {} ", attrName, attrValue);
							if (attrName.equals("type")) {
								String sValue = attrValue.getFirstValue();
								String trad2 = ovCache.getNLSFromCache(context, "emxFrameworkStringResource", ("emxFramework.Type." + sValue).replace(" ", "_"), sValue);
								jsonOut.addVal("type_nls", trad2);
							} else if (attrName.equals("policy") && !bIsVContent) {
								_log.trace("[DEBUG] Policy : {} - Attribute value : {} ", bIsVContent, attrValue.getFirstNotEmptyValue());
								String sValue = attrValue.getFirstNotEmptyValue();
								String trad2 = ovCache.getNLSFromCache(context, "emxFrameworkStringResource", ("emxFramework.Policy." + sValue).replace(" ", "_"), sValue);
								jsonOut.addVal("policy_nls", trad2);
							} else if (attrName.equals("organization")) {
								jsonOut.addVal("organization_nls", ovCache.getNLSOrganizationCache(context, attrValue.getFirstNotEmptyValue()));
							} else if (attrName.equals("project")) {
								jsonOut.addVal("project_nls", ovCache.getNLSProjectCache(context, attrValue.getFirstNotEmptyValue()));
							}
						}
					}
				}
			}
			//	descriptor included
			if (bIsVCLens) {
				jsonOut.openArray("contents");			
				load(context);
				ContentBO contentBO = getContentBO();
				if (null != contentBO) {
					contentBO.writeJson(convertor, bIsVersionContent, jsonOut, versionDynamicAttrs);
				}	
				jsonOut.closeArray();
			}
			List<ENOVersioningAncestor> lAncestor = this.getPrimaryVersionGraph();
			_log.trace("==> Primary version graph ancestors:");
			if (lAncestor != null && !lAncestor.isEmpty()) {
				jsonOut.openArray("ancestors");		
				
				_log.trace("Loop through ancestors... size {}",lAncestor.size());
				for(ENOVersioningAncestor ancestor : lAncestor) {

					ENOVersioningSemanticRelationType iIntent = ancestor.getType();
					String fid = ancestor.getAncestorFamilyId();
					// The physical id is resolved in three steps: the pidsMap entry, then the
					// ancestor's stored id, then a database query by major id. With no pidsMap,
					// the family id itself is used.
					String pid = (null == pidsMap)?fid:pidsMap.get(fid);
					if (null == pid)
						pid = ancestor.getAncestorPhyId();
					if (null == pid)
						pid =  getPidFromFid(context, fid);
					if (ENOVersioningSemanticRelationType.CheckIntentMask(iPrimaryIntentMask, iIntent)) {
						//	Add info about ancestor
						boolean isBranchFilter = false;
						String siSemantic = ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(iIntent);
						_log.trace("==> Primary Graph: FamilyId: {} / PhysicalId: {} / Semantic: {} ", fid, pid, siSemantic);
						if (!siSemantic.isEmpty()) {
							jsonOut.openObject();				// Start
							{
								jsonOut.addVal("semantic", siSemantic);
								jsonOut.addVal("id", pid);
								if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_FID)) {
									jsonOut.addVal("fid", fid);
								}	
								// Edges whose semantic string is PS carry branch info on the
								// relationship. It is batch-read here for the filter, title and
								// comment.
								if ("PS".equals(siSemantic)) {
								  String filterId = ancestor.getEdgeId();
								  StringList header = new StringList((Arrays.asList("BranchInfo.Title", "BranchInfo.Comment", "BranchInfo.Filter")));
								  batchReader.loadRel(context, filterId, null, header);
								  ENOVersioningRelationship filterEdge = ovCache.getRelationshipFromCache(filterId);
								   String filter = filterEdge.getAttribute("BranchInfo.Filter").getFirstValue();
								  isBranchFilter = filter.contains("filter");
								 
								  jsonOut.addVal("filterid", filterId);
								  jsonOut.addVal("hasExpand", isBranchFilter);
								  jsonOut.addVal("title", filterEdge.getAttribute("BranchInfo.Title").getFirstValue());
								  jsonOut.addVal("comment", filterEdge.getAttribute("BranchInfo.Comment").getFirstValue());
									
								}
								// Versions with a "branch:" id take their title from the owning
								// item, and that item must be an ENOVersioningItemModule.
								if (this.getPhysicalId().startsWith("branch:") ) {
							        String brTitle = ((ENOVersioningItemModule)this.getItem()).retrieveBranchInfoTitle(context, this.getPhysicalId());
							        _log.trace("[DEBUG] getPhysicalId() : {} branch title: {} ",this.getPhysicalId(), brTitle);
							        if (null != brTitle) 
							        	jsonOut.addValEmpty("title", brTitle);
								}
							}
							jsonOut.closeObject();				// End
						}
					}
				}
				jsonOut.closeArray();
			}
			if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_COUNT)) {
				// The count is the size of the full primary list, including ancestors filtered out
				// by the intent mask.
				jsonOut.addVal("count", ((null == lAncestor)?0:lAncestor.size()));
			}
			lAncestor = this.getSecondaryVersionGraph();
			_log.trace("==> Secondary version graph ancestors:");
			if (lAncestor != null && !lAncestor.isEmpty()) {
				jsonOut.openArray("secondaries");			
				_log.trace("Loop through ancestors... size {}",lAncestor.size());
				for(ENOVersioningAncestor ancestor : lAncestor) {
					String pid = ancestor.getAncestorPhyId();
					String siSemantic = ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(ancestor.getType());
					_log.trace("==> Secondary Graph: PhysicalId: {} / Semantic: {} ", pid, siSemantic);
					if (!siSemantic.isEmpty()) {
						jsonOut.openObject();				// Start
						{
							jsonOut.addVal("id", pid);
						}
						jsonOut.closeObject();				// End
					}
				}
				jsonOut.closeArray();
			}
			// EBOM flags are written only if behaviours were already computed, and only when true.
			// writeJson does not trigger that computation.
			if (0 != (_behaviours & Loaded)) {
				//	EBOM behaviour is loaded
				if (0 != (_behaviours & BomControlled))
					jsonOut.addVal("bomControlled", true);
				if (0 != (_behaviours & BomSynchronized))
					jsonOut.addVal("bomSynchronized", true);
			}
		}
		jsonOut.closeObject();				// End
		_log.trace("<-- ENOVersioningVersionImpl::writeJson");
	}

	/**
	 * Get the path of semantic intent from the start of the graph to this instance.
	 * Path is build from primary information, up to the root.
	 */
	public String getSemanticPathFromGraph(Context context) throws ENOVersioningException {
		_log.trace("--> ENOVersioningVersionImpl::getSemanticPathFromGraph(phyId:{} / code: {})", _physicalId, _code);
		String siResult = "";
		ENOVersioningCache cacheServices = _myFactory.getCacheServices();

		//	Load the item and its versions with ancestors
			_item = _myFactory.createItem(context, this);
			_item.load(context);
			_item.loadItemVersionsWithAncestors(context);

		//	Do a reverse run up to the root ancestor (source of ancestor & vector) and build Path
		int order = 0;
		int idx = 0;			// Index in path list
		String nextPID = getPhysicalId();
		ENOVersioningAncestor focus = null;
		List<ENOVersioningAncestor> lstOfAncestor = getPrimaryVersionGraph();
		ENOVersioningVersionImpl focusVersion = null;
		if (null != lstOfAncestor && !lstOfAncestor.isEmpty()) {
			focus = (ENOVersioningAncestor)lstOfAncestor.get(idx);
		}
		while(null != focus) {
			String currentPID = focus.getAncestorPhyId();
			ENOVersioningSemanticRelationType focusType = focus.getType();
			if (_log.isTraceEnabled())
				_log.trace("+ For {} ==> ancestor: {} intent {} / Path: {} order {}",
						nextPID, currentPID, focusType, siResult, order);
			//	Analyze it
			switch (focusType) {
			case EVOLUTION	:
									// Each EVOLUTION edge adds one to the order, and the walk
									// continues from the ancestor's first primary ancestor. That
									// ancestor must already be cached, otherwise the walk ends
									// there.
									order++;
									//	more to the following ancestor
									focus = null;								// Kill current focus.
									nextPID = currentPID;				//	Set next PID to walk
									focusVersion = cacheServices.getVersionFromCache(nextPID);
									if (null != focusVersion) {
										idx = 0;										// Start from beginning
										lstOfAncestor = focusVersion.getPrimaryVersionGraph();
										if (null != lstOfAncestor && !lstOfAncestor.isEmpty()) {
											focus = (ENOVersioningAncestor)lstOfAncestor.get(idx);
										}
									}
									break;
			case FIX			:
			case STUDY		:
			case DERIVATIVE	:
									//	Prefix the path with the intent and the order reached so far
									siResult = ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(focusType) + order + siResult;
									order = 0;
									// Restart the digit count at zero so the next chunk's order
									// counts only EVOLUTION steps taken after this intent.
									focus = null;								// Kill current focus.
									nextPID = currentPID;				//	Set next PID to walk
									focusVersion = cacheServices.getVersionFromCache(nextPID);
									if (null != focusVersion) {
										idx = 0;										// Start from beginning
										lstOfAncestor = focusVersion.getPrimaryVersionGraph();
										if (null != lstOfAncestor && !lstOfAncestor.isEmpty()) {
											focus = (ENOVersioningAncestor)lstOfAncestor.get(idx);
										}
									}
									break;
			// Any other intent is skipped by trying the next ancestor of the same version. Once
			// the list runs out the walk stops at that version.
			default:
									idx++;
									focus = (idx < lstOfAncestor.size())?(ENOVersioningAncestor)lstOfAncestor.get(idx):null;
									break;
			}
		}
		// The remaining count is the EVOLUTION steps from the root to the first intent edge and
		// becomes the leading number. With no ancestors the result is "0".
		siResult = order + siResult;
		_log.trace("<-- ENOVersioningVersionImpl::getSemanticPathFromGraph({}) --> {}", _physicalId, siResult);
		return siResult;
	}

	/**
	 * Get the last version of the graph for a given intent (Primary only)
	 * Algorithm is :  All versions against this has 0 children.
	 * This family Id is never put into children map (holded by versionFamily)
	 * Children map contains all families that are bigger than (from intent) one instance of the list
	 * @param context
	 * @param versionFamily
	 * @param iSemanticMask
	 * @return vCollection
	 * @throws ENOVersioningException
	 */
	public Set<ENOVersioningVersionImpl> getLastVersions(Context context,
			List<ENOVersioningVersionImpl> versionFamily, int iSemanticMask)	throws ENOVersioningException {
		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningVersionImpl::getLastVersions({})", versionFamily.size());
			ENOVersioningSemanticRelationType.DisplayIntentInMask(iSemanticMask);
		}

		Set<ENOVersioningVersionImpl> vCollection = new HashSet<ENOVersioningVersionImpl>();
		//	Fill version families
		load(context);			// Retrieve info for focus
		Map<String, ENOVersioningVersionImpl> mapFocusVersions = new HashMap<String, ENOVersioningVersionImpl>();
		Map<String, LinkedList<String>> mapFocusIntent = new HashMap<String, LinkedList<String>>();
		// Load all information in memory (tables)
		for(ENOVersioningVersionImpl version : versionFamily) {
			//	Add version to family table
			String currentFamilyId = version.getFamilyId();
			// Versions are keyed by family id, so two versions with the same family id keep only
			// the later one.
			mapFocusVersions.put(currentFamilyId, version);
			//	Add each ancestor of this involved version as children (except the one for which we lookup)
			List<ENOVersioningAncestor> ancestors = version.getPrimaryVersionGraph();
			if (null != ancestors) {
				for (ENOVersioningAncestor ancestor : ancestors) {
					String siAncestor = ancestor.getAncestorFamilyId();
					if (ENOVersioningSemanticRelationType.CheckIntentMask(iSemanticMask, ancestor.getType())) {
						LinkedList<String> children = null;
						// The children map is built in reverse: for each version, its family id is
						// added under the family id of every ancestor whose intent passes the
						// mask.
						if (mapFocusIntent.containsKey(siAncestor)) {
							children = mapFocusIntent.get(siAncestor);
						} else {
							children = new LinkedList<String>();
							mapFocusIntent.put(siAncestor, children);
						}
						children.add(currentFamilyId);
					}
				}
			}
		}
		//	do the iterative run to detect leaves
		String familyId = getFamilyId();
		// When this family has no child of a masked-in intent, the result is empty rather than
		// containing this version itself.
		if (mapFocusIntent.containsKey(familyId)) {
			LinkedList<String> discoveredBranches = mapFocusIntent.get(familyId);
			// This is a breadth-first walk over families that have a masked-in ancestor link to
			// this family. A family with no children in the map is a leaf and becomes a
			// last-version candidate. If the links form a cycle, this loop never ends.
			while (false == discoveredBranches.isEmpty()) {
				String pSearchForChildren = discoveredBranches.pop();
				//	check if it has new child
				if (mapFocusIntent.containsKey(pSearchForChildren)) {
					LinkedList<String> grandChildren = mapFocusIntent.get(pSearchForChildren);
					discoveredBranches.addAll(grandChildren);
				} else {
					//	we reach a leaf
					vCollection.add(mapFocusVersions.get(pSearchForChildren));
					_log.trace(" + Add {} to candidate Primary version", pSearchForChildren);
				}
			}
		}
		_log.trace("<-- ENOVersioningVersionImpl::getLastVersions({})", vCollection.size());
		return vCollection;
	}

	/**
	 * Get Code of the versions where this version enter as DIRECT predecessor
	 */
	public Set<String> getCodeOfDirectSuccessors(Context context, List<ENOVersioningVersionImpl> versionFamily) throws ENOVersioningException {

		if (_log.isTraceEnabled())
			_log.trace("--> ENOVersioningVersionImpl::getCodeOfDirectSuccessors({})", versionFamily.size());
		Set<String> vCollection = new HashSet<String>();
		String familyid = getFamilyId();
		_log.trace(" * Family id: {} intent ", familyid);
		//	For all versions let's check if this version is DIRECT predecessor (feed collection)
		for(ENOVersioningVersionImpl version : versionFamily) {
			List<ENOVersioningAncestor> ancestors = version.getPrimaryVersionGraph();
			if (null != ancestors && !ancestors.isEmpty()) {
				for (ENOVersioningAncestor ancestor : ancestors) {
					_log.trace(" * {}-{} ==> {} intent {}", version.getLabel(), version.getCode(), ancestor.getAncestorFamilyId(), ancestor.getType());
					// A version's code is counted once per call, because a set is used, even when
					// several of its ancestors point at this family.
					if (familyid.equals(ancestor.getAncestorFamilyId())) {
						vCollection.add(version.getCode());
					}
				}
			}
		}
		_log.trace("<-- ENOVersioningVersionImpl::getCodeOfDirectSuccessors({})", vCollection.size());
		return vCollection;
	}
	/**
	 * Get Code of the versions that are DIRECT predecessors of this version
	 */
	public Set<String> getCodeOfDirectAncestors(Context context, List<ENOVersioningVersionImpl> versionFamily) throws ENOVersioningException {
		if (_log.isTraceEnabled())
			_log.trace("--> ENOVersioningVersionImpl::getCodeOfDirectAncestors({})", versionFamily.size());

		Set<String> vCollection = new HashSet<String>();
		List<ENOVersioningAncestor> ancestors = this.getPrimaryVersionGraph();
		Set<String> sFIds = new HashSet<>();

		if (null != ancestors) {
			//	get familyIds of ancestors
			for (ENOVersioningAncestor ancestor : ancestors) {
				if (_log.isTraceEnabled())
					_log.trace(" * {} intent {}", ancestor.getAncestorFamilyId(), ancestor.getType());
				sFIds.add(ancestor.getAncestorFamilyId());
			}

			//	For all versions let's check if a version's family belongs to ancestors => create collection
			for(ENOVersioningVersionImpl version : versionFamily) {
				if (_log.isTraceEnabled())
					_log.trace(" * {}-{} ==> {}", version.getLabel(), version.getCode(), version.getFamilyId());
				if (sFIds.contains(version.getFamilyId()))
					vCollection.add(version.getCode());
			}
		}
		_log.trace("<-- ENOVersioningVersionImpl::getCodeOfDirectAncestors({})", vCollection.size());
		return vCollection;
	}

	/**
	 * Get the list of ancestor for the primary branch of evolution.
	 * Each time the EVOLUTION intent is found, the version is added to the
	 * list removing the need for filtering results.
	 */
	public List<ENOVersioningVersionImpl> getAncestorBranch(Context context, List<ENOVersioningVersionImpl> versionFamily) throws ENOVersioningException {
		if (_log.isTraceEnabled())
			_log.trace("--> ENOVersioningVersionImpl::getAncestorBranch({})", versionFamily.size());
		//	Get familyIds of ancestors
		List<ENOVersioningVersionImpl> vCollection = new ArrayList<ENOVersioningVersionImpl> (versionFamily.size());
		Map<String, ENOVersioningVersionImpl> mapAvailableAncestors = new HashMap<String, ENOVersioningVersionImpl> (versionFamily.size());

		//	Add all list to the map
		for (ENOVersioningVersionImpl version : versionFamily) {
			mapAvailableAncestors.put(version.getFamilyId(), version);
		}

		// Loop in ancestors
		ENOVersioningVersionImpl focusVersion = this;
		while (null != focusVersion) {
			vCollection.add(focusVersion);
			List<ENOVersioningAncestor> ancestors = focusVersion.getPrimaryVersionGraph();
			focusVersion = null;
			if (null != ancestors) {
				//	For all versions let's check if a version's family belongs to ancestors => create collection
				for (ENOVersioningAncestor ancestor : ancestors) {
					//	for this node... if intent is EVOLUTION --> take it
					if (_log.isTraceEnabled())
						_log.trace(" * {} intent {}", ancestor.getAncestorFamilyId(), ancestor.getType());
					// Only the first EVOLUTION ancestor in sorted order is followed. If that
					// family is not in versionFamily, the walk ends there.
					if (ENOVersioningSemanticRelationType.EVOLUTION ==  ancestor.getType()) {
						focusVersion = mapAvailableAncestors.get(ancestor.getAncestorFamilyId());
						break;
					}
				}
			}
		}
		_log.trace("<-- ENOVersioningVersionImpl::getAncestorBranch({})", vCollection.size());
		return vCollection;
	}

	/**
	 * Get the last secondary version for a given family
	 * @param context
	 * @param versionsToCheckAgainst
	 * @return ENOVersioningVersionImpl
	 */
	public ENOVersioningVersionImpl getLastSecondaryVersion(Context context, List<ENOVersioningVersionImpl> versionsToCheckAgainst) throws ENOVersioningException {
		if (_log.isTraceEnabled())
			_log.trace("--> ENOVersioningVersionImpl::getLastSecondaryVersion({})", versionsToCheckAgainst.size());
		ENOVersioningVersionImpl lastSecondary = null;
		// Only double-indexed versions have a minor chain. For every other version null is
		// returned without loading anything.
		if (_isDoubleIndex) {		//	Double indexed schemes are Secondary by nature
			load(context);
			//	Do a forward walk along MinorOrder scheme
			String currentPID = getPhysicalId();
			String bestGuess = currentPID;
			lastSecondary = this;
			String currentFamily = getMajorId();
			int maxOrder = getMinorOrder();			// This instance is taken as last Secondary by default
			for (ENOVersioningVersionImpl scoredVersion : versionsToCheckAgainst) {
				scoredVersion.load(context);
				String vFamilyId = scoredVersion.getMajorId();
				if (currentFamily.equals(vFamilyId)) {
					//	Ensure it's higher minor order than current
					int minor = scoredVersion.getMinorOrder();
					if (minor > maxOrder) {
						maxOrder = minor;
						lastSecondary = scoredVersion;
						bestGuess = scoredVersion.getPhysicalId();
					}
				}
				if (_log.isTraceEnabled())
					_log.trace(" * {} ==> MajorId: {} / Order: {}", scoredVersion.getPhysicalId(), scoredVersion.getMajorId(), scoredVersion.getMinorOrder());
			}
			// If no version of the same major id has a higher minor order than this one, null is
			// returned instead of this version.
			if (currentPID.equals(bestGuess)) {
				//	Returned version is same as focus
				lastSecondary = null;
			}
		}
		_log.trace("<-- ENOVersioningVersionImpl::getLastSecondaryVersion() --> {}", lastSecondary);
	 	return lastSecondary;
	}

	/**
	 * Return the Baseline which uses this version
	 */
	public Map<String, String> getBaselineItem(Context context) throws ENOVersioningException {
		_log.trace("--> ENOVersioningVersionImpl::getBaselineItem() using <{}>", "from[isVersionOf].to.to[hasViews].from.physicalid");
		Map<String, String> itemCollection = new HashMap<String, String>();
		BusinessObject boVersion = getVersionContent();
		// Do a connection to root select up to the item
		StringList toGet = new StringList();
		toGet.add("from[isVersionOf].to.to[hasViews].from.physicalid");
		toGet.add("from[isVersionOf].to.to[hasViews].from.policy");
		toGet.add("from[isVersionOf].to.to[hasViews].from.type");
		try {
			BusinessObjectWithSelect data = boVersion.select(context, toGet);
			String itemPhysicalId = data.getSelectData("from[isVersionOf].to.to[hasViews].from.physicalid");
			String policy = data.getSelectData("from[isVersionOf].to.to[hasViews].from.policy");
			String type = data.getSelectData("from[isVersionOf].to.to[hasViews].from.type");
			if (null != itemPhysicalId && itemPhysicalId.length() > 0)
				itemCollection.put("baseline", itemPhysicalId);
			if (null != policy && policy.length() > 0)
				itemCollection.put("policy", policy);
			if (null != type && type.length() > 0)
				itemCollection.put("type", type);

		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ItemFromVersion", e);
		}
		
		_log.trace("<-- ENOVersioningVersionImpl::getBaselineItem() --> {}", itemCollection);
		return itemCollection;
	}

	/**
	 * Decode information stored in the String and feed both Intent and minor order vectors
	 * @param siVPath	 -> Path of primary version serialized into string
	 * @param oVIntent	 -> Vector of intent type
	 * @param oVMinorO	 -> Vector of minor order
	 * @return minor order of current version as secondary
	 */
	public static int decodeSemanticVersionPath(String siVPath, List<ENOVersioningSemanticRelationType> oVIntent,
			List<Integer> oVMinorO) {
		_log.trace("--> ENOVersioningVersionImpl::decodeSemanticVersionPath({})", siVPath);
		final String sfxSecondary = "\\.";
		int minor = -1;												//	no secondary
		// Both output lists are cleared up front, so on a null or empty path the caller gets empty
		// lists and -1.
		oVIntent.clear();
		oVMinorO.clear();
		if (null != siVPath && 0 < siVPath.length()) {
			String primaryPath = siVPath;
			// Anything after the first dot is the secondary (minor) order. For example "2F1.3"
			// gives intents [EVOLUTION, FIX] with orders [2, 1] and returns 3. A path with no dot
			// returns -1.
			String[] result = siVPath.split(sfxSecondary);
			_log.trace("+ Split: {} / {}", result.length, ".");
			if (result.length >= 2) {
				minor = Integer.valueOf(result[1]);
				_log.trace("+ Secondary order:{}", minor);
			}
			if (result.length > 0)
				primaryPath = result[0];
			_log.trace("+ Primary path: {}", primaryPath);
			char[] chars = primaryPath.toCharArray();
			//		parser
			int nStart = 0;
			int nSize = chars.length;
			int value = -1;
			// The first number in a path always carries EVOLUTION, because no letter comes before
			// it.
			ENOVersioningSemanticRelationType iIntent = ENOVersioningSemanticRelationType.EVOLUTION;

			// A non-digit ends the current number, which is stored with the intent in effect. A
			// following E/F/D/S letter sets the intent for the next number and is skipped. With
			// any other character nStart stays on that character, and the next substring will not
			// parse as an integer.
			for (int nCurr = 0; nCurr < nSize; nCurr++) {
				if (!Character.isDigit(chars[nCurr])) {
					//		end of a number
					String sValue = primaryPath.substring(nStart, nCurr);
					_log.trace("+ nStart: {} / nCurr: {} / value: {}", nStart, nCurr, sValue);
					// Add decoded value into vector
					value = Integer.valueOf(sValue);
					oVIntent.add(iIntent);
					oVMinorO.add(value);
					_log.trace(" --> Intent: {} / Order: {}", iIntent, value);
					// Check intent for a new chunk
					sValue = primaryPath.substring(nCurr);
					if (sValue.startsWith("E")) {
						iIntent = ENOVersioningSemanticRelationType.EVOLUTION;
						nCurr++;
					} else if (sValue.startsWith("F")) {
						iIntent = ENOVersioningSemanticRelationType.FIX;
						nCurr++;
					} else if (sValue.startsWith("D")) {
						iIntent = ENOVersioningSemanticRelationType.DERIVATIVE;
						nCurr++;
					} else if (sValue.startsWith("S")) {
						iIntent = ENOVersioningSemanticRelationType.STUDY;
						nCurr++;
					}
					nStart = nCurr;
				}
			}
			// The last number has no closing letter after it, so it is flushed here after the
			// loop.
			if (nStart < nSize) {
				//		Indicate last entry
				String sValue = primaryPath.substring(nStart, nSize);
				_log.trace("+ nStart: {} / nCurr: {} / value: {}", nStart, nSize, sValue);
				// Add decoded value into vector
				value = Integer.valueOf(sValue);
				oVIntent.add(iIntent);
				oVMinorO.add(value);
				_log.trace(" --> Intent: {} / Order: {}", iIntent, value);
			}
		}
		_log.trace("<-- ENOVersioningVersionImpl::decodeSemanticVersionPath() --> Primary path length: {} / Secondary order: {}", oVIntent.size(), minor);
		return minor;
	}

	public Map<String, ENOVersioningAttribute> fillAttributes(Map<String, ENOVersioningAttribute> attrValues, int iSemanticMask) {

		Map<String, ENOVersioningAttribute> map = attrValues;
		if (map == null) {
			map = new HashMap<String, ENOVersioningAttribute>();
		}
		//		TYPE
		if ((iSemanticMask & 0x01) != 0) {
			if (null != _type && 0 != _type.length())
				map.put("type", new ENOVersioningAttribute((short) 1, _type));
		}
		//		NAME -> ATTRS
		if ((iSemanticMask & 0x02) != 0) {
			if (null != _name && 0 != _name.length())
				map.put("name", new ENOVersioningAttribute((short) 1, _name));
			if (null != _revision && 0 != _revision.length())
				map.put("revision", new ENOVersioningAttribute((short) 1, _revision));
			if (null != _owner && 0 != _owner.length())
				map.put("owner", new ENOVersioningAttribute((short) 1, _owner));
			if (null != _project && 0 != _project.length())
				map.put("project", new ENOVersioningAttribute((short) 1, _project));
			if (null != _organization && 0 != _organization.length())
				map.put("organization", new ENOVersioningAttribute((short) 1, _organization));
			if (null != _cestamp && 0 != _cestamp.length())
				map.put("cestamp", new ENOVersioningAttribute((short) 6, _cestamp));
			if (null != _plmExternalId && 0 != _plmExternalId.length())
				map.put(PLM_EXTERNAL_ID_NAME, new ENOVersioningAttribute((short) 1, _plmExternalId));
			if (null != _locker && 0 != _locker.length())
				map.put("locker", new ENOVersioningAttribute((short) 1, _locker));
			if (null != _reservedby && 0 != _reservedby.length()) {
				map.put("reservedby", new ENOVersioningAttribute((short) 1, _reservedby));
			}
			String sValue= "false";
			if (_reserved) {
				sValue = "true";
			}
			_log.trace("[DEBUG] reserved ? ({}) sValue : {} - reserved by ({})", _reserved, sValue, _reservedby);
			// Reserved is always written when bit 0x02 is set, as "false" unless reserved, even if
			// it was never loaded.
			map.put("reserved", new ENOVersioningAttribute((short) 5, sValue));
		}
		//	CODE
		if ((iSemanticMask & 0x10) != 0) {
			if (null != _code && 0 != _code.length())
				map.put("code", new ENOVersioningAttribute((short) 1, _code));
		}
		//	DESCRIPTION
		if ((iSemanticMask & 0x20) != 0) {
			if (null != _description && 0 != _description.length())
				map.put("description", new ENOVersioningAttribute((short) 1, _description));
		}
		//	IDs
		if ((iSemanticMask & 0x04) != 0) {
			if (null != _versionId && 0 != _versionId.length())
				map.put("versionid", new ENOVersioningAttribute((short) 6, _versionId));
			if (null != _logicalId && 0 != _logicalId.length())
				map.put("logicalid", new ENOVersioningAttribute((short) 6, _logicalId));
			if (null != _majorId && 0 != _majorId.length())
				map.put("majorid", new ENOVersioningAttribute((short) 6, _majorId));
		}
		//	Maturity and derivedFrom
		if ((iSemanticMask & 0x08) != 0) {
			if (null != _maturity && 0 != _maturity.length())
				map.put("current", new ENOVersioningAttribute((short) 1, _maturity));
			if (null != _derivedFrom && 0 != _derivedFrom.length())
				map.put("V_DerivedFrom", new ENOVersioningAttribute((short) 6, _derivedFrom));
			if (null != _copyFrom && 0 != _copyFrom.length())
				map.put("copyFrom", new ENOVersioningAttribute((short) 6, _copyFrom));
			if (-1 != _majorOrder) {
				map.put("majororder", new ENOVersioningAttribute((short) 2, String.valueOf(_majorOrder)));
			}
			if (-1 != _minorOrder) {
				map.put("minororder", new ENOVersioningAttribute((short) 2, String.valueOf(_minorOrder)));
			}
			if (null != _majorrevision && 0 != _majorrevision.length())
				map.put("majorrevision", new ENOVersioningAttribute((short) 1, _majorrevision));
			if (null != _minorrevision && 0 != _minorrevision.length())
				map.put("minorrevision", new ENOVersioningAttribute((short) 1, _minorrevision));
			String sValue = "false";
			if (isBestSoFar()) {
				sValue= "true";
			}
			map.put("isbestsofar", new ENOVersioningAttribute((short) 5, sValue));
			sValue = "false";
			if (_isPublished) {
				sValue = "true";
			}
			map.put("ispublished", new ENOVersioningAttribute((short) 5, sValue));
		}
		if ((iSemanticMask & 0x40) != 0) {
			// Set IsLastMinorVersion property
			if (_isDoubleIndex) {
				if (_isLastMinorVersion) {
					map.put(IS_LAST_MINOR_NAME, new ENOVersioningAttribute((short) 5, "true"));
				}
				else
					map.put(IS_LAST_MINOR_NAME, new ENOVersioningAttribute((short) 5, "false"));
			}
		}
		if (_attributeValueMap != null) {
			// Specific attributes go in last, so they overwrite any standard key with the same
			// name.
			map.putAll(_attributeValueMap);
		}
		return map;
	}

	public Map<String, ENOVersioningAttribute> fillAttributes(Context context, Map<String, ENOVersioningAttribute> attrValues, int iSemanticMask) {

		// This overload only adds a type lookup. The attribute map is merged a second time with
		// the same result.
		Map<String, ENOVersioningAttribute> map = fillAttributes(attrValues, iSemanticMask);

		if (_attributeValueMap != null) {
			
			String boType = null;
			try {
				boType = _computeForObjectType(context);
			} catch (ENOVersioningException e) {
			e.printStackTrace();
			}
			_log.trace("[DEBUG] boType : {} ",boType);

			map.putAll(_attributeValueMap);
		}
		_log.trace("[DEBUG] _attributeValueMap {} ",_attributeValueMap);
		_log.trace("[DEBUG] attrValues {} ",map);

		return map;
	}

	/**
	 * Call API when version is copied from another branch INTERNAL USE ONLY. It
	 * fills _copyFrom attribute
	 */
	public void setCopyFrom(String copyFromVersionId) {
		_log.trace(" -- ENOVersioningVersionImpl::setCopyFrom( {} ) - _copyFrom {} (to be replaced by {}", copyFromVersionId, _copyFrom, copyFromVersionId);
		_copyFrom = copyFromVersionId;
	}

	// Set copyFrom only in the case of version is copied from another branch or
	// from last
	public abstract String setCopyFrom(Context context) throws ENOVersioningException;	

	public void setSiteOwnership(int iSiteOwnership) {
		_siteOwnership = iSiteOwnership;		
	}

	public void setCreationDate(String iCreationDate) {
		_creationDate = iCreationDate;		
	}

	public void setModificationDate(String iModificationDate) {
		_modifyDate = iModificationDate;
	}

	public void setCode(String iCode) {
		_code = iCode;		
	}

	public void setLabel(String iLabel) {
		_name = iLabel;		
	}

	public void setAttributeValues(Map<String, ENOVersioningAttribute> map) {
		_log.trace("<--> ENOVersioningVersionImpl::setAttributeValues({}, {})", _physicalId, map.size());		
		_attributeValueMap = map;		
	}

	public void setDerivedFrom(String iDerivedFrom) {
		_derivedFrom = iDerivedFrom;		
	}

	public void setVersionId(String iVPId) {
		_versionId = iVPId;
		_contentBO.addAttribute((short) 1, "versionid", iVPId);
	}

	public void resetPrimaryVersionGraph() {
		_log.trace("<--> ENOVersioningVersionImpl::resetPrimaryVersionGraph()");
		// Null, not an empty list, means "no ancestors", and callers check for null.
		_primaryAncestors = null;		
	}	
	
	public void removeLinkingAncestors(String familyId) {
		Trace.methodInOut(this, "removeLinkingAncestors", familyId);
		// This throws if no primary ancestors exist. The sorted flag is kept, because removal
		// preserves order.
		_primaryAncestors.removeIf(ancestor -> ancestor.getAncestorFamilyId().equals(familyId));
	}	
	
	public void addPrimaryVersionGraph(ENOVersioningAncestor iVPFID) {
		if (_primaryAncestors == null) {
			_primaryAncestors = new ArrayList<ENOVersioningAncestor>();
		}
		_primaryAncestors.add(iVPFID);
		// Adding an edge clears the sorted flag, so the next graph read sorts again.
		_isPrimarySorted = false;		
	}


	public void resetSecondaryVersionGraph() {
		_log.trace("<--> ENOVersioningVersionImpl::resetSecondaryVersionGraph()");
		_secondaryAncestors = null;		
	}
	
	public void addSecondaryVersionGraph(ENOVersioningAncestor iVPFID) {
		if (_secondaryAncestors == null) {
			_secondaryAncestors = new ArrayList<ENOVersioningAncestor>();
		}
		_secondaryAncestors.add(iVPFID);
		_isSecondarySorted = false;		
	}


	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();

			b.append("code: ").append(_code).append(" name: ").append(_name).append(" display: ").append(_title)
					.append(" copyFrom: ").append(_copyFrom);

		return b.toString();
	}

	public String toString(boolean bFlgDetails) {
		StringBuilder	sbResult = new StringBuilder (_physicalId).append(" ")
											.append(getIsLastVersion()).append(" copy ").append(_copyFrom);
		List<ENOVersioningAncestor>	lstStr = getPrimaryVersionGraph();
		if (null != lstStr) {
			for (ENOVersioningAncestor str : lstStr)
				sbResult.append(" ").append(str.toString());
		}
		lstStr = getSecondaryVersionGraph();
		if (null != lstStr) {
			for (ENOVersioningAncestor str : lstStr)
				sbResult.append(" ").append(str.toString());
		}
		return sbResult.toString();
	}

	public String getCurrentProfile(Context userContext) {
		_log.trace("--> ENOVersioningVersionImpl::getCurrentProfile()");
		String profile = null;

		boolean found = false;
		String [] buff = null;
		int i = 0;
		try {
			final String CMD_PRINT_CONTEXT = "print context";
			String output = ENOVersioningMQL.run(userContext, CMD_PRINT_CONTEXT);
			// The profile is the word after the first "profile" token in the print context output.
			// If that token is last, reading i+1 throws.
			buff = output.split(" ");

			for ( i=0; i<buff.length; i++){
				if(buff[i].equals("profile")){
					found = true;
					break;
				}
			}
		} catch (ENOVersioningException e) {
			e.printStackTrace();
		}

		if(found)
			profile=buff[i+1];

		_log.trace("--> ENOVersioningVersionImpl::getCurrentProfile({})", profile);
		return profile;
	}

	public void setProfile(Context userContext, String agentName, String profileName) throws ENOVersioningException, MatrixException {
		
		_log.trace("--> ENOVersioningVersionImpl::setProfile({} , {})", agentName, profileName);
		
		String user = userContext.getUser();
		String fullPath;
		
		try {
		  final String CMD_SET_CONTEXT_USER = "set context user $1 profile $2";
		   	// A profile name with ":" is taken as a full path. Otherwise it is joined under the
		   	// agent name, and a null profile falls back to the agent alone.
		   	if (profileName != null && profileName.contains(":")) {
	        fullPath = profileName;
	      } else if (profileName != null) {
	        fullPath = agentName + "/" + profileName;
	      }  else {
	        fullPath = agentName;
	      }
		   	// The context user stays the same. Only the profile is switched to fullPath.
		   	ENOVersioningMQL.run(userContext, CMD_SET_CONTEXT_USER, user, fullPath);

		 } catch (ENOVersioningException e) {
	       throw e;
		 }   
		_log.trace("<-- ENOVersioningVersionImpl::setProfile(User: {} , Profile: {})", user, fullPath);
	}

	public void setProfile(Context userContext ,String profileName) throws ENOVersioningException, MatrixException {
		_log.trace("--> ENOVersioningVersionImpl::setProfile({})", profileName);
		String user = userContext.getUser();

		try {
		  final String CMD_SET_CONTEXT_USER = "set context user $1 profile $2";
		  final String CMD_SET_CONTEXT_USER_PROFILE = "set context user $1";

		  if (profileName != null) {
			ENOVersioningMQL.run(userContext, CMD_SET_CONTEXT_USER, user, profileName);
		  } else {
			// A null profile sets the user with no profile.
			ENOVersioningMQL.run(userContext, CMD_SET_CONTEXT_USER_PROFILE, user);
		  }

		 } catch (ENOVersioningException e) {
			 e.printStackTrace();
			 throw e;
		 }
		_log.trace("<-- ENOVersioningVersionImpl::setProfile(User: {} , Profile: {})", user, profileName);
	}

	public boolean isAccessDenied() {
		_log.trace("--> ENOVersioningVersionImpl::isAccessDenied(Policy: <{}>)", _policy);
		// A policy of "#DENIED!" marks a version the user may not read. Only the cached _policy is
		// checked.
		boolean bResult = "#DENIED!".equals(_policy);
		_log.trace("<-- ENOVersioningVersionImpl::isAccessDenied({})", bResult);
		return bResult;
	}

	public void setLogicalId(String iLogicalId) {
		_logicalId = iLogicalId;		
	}
	
	public boolean isLoaded() {
		return _isLoaded;
	}

	public void setLoaded() {
		_isLoaded = true;
	}


	public Set<ENOVersioningAncestor> getDeletedRelationships() {
		return _deletedEdges;
	}


	public void addDeletedRelationships(ENOVersioningAncestor iAncestor) {
		_deletedEdges.add(iAncestor);
	}


	public Set<ENOVersioningAncestor> getCreatedRelationships() {
		return _createdEdges;
	}


	public void addCreatedRelationships(ENOVersioningAncestor iAncestor) {
		_createdEdges.add(iAncestor);
	}

	/**
	 * Deep copies keep the admin view apart from later edits of the live lists. A null list leaves
	 * the earlier backup untouched.
	 */
	public void backupAncestorsAsAdmin() {
		if (null != _primaryAncestors) {
			_primaryAdmin = new ArrayList<ENOVersioningAncestor>();
			for (ENOVersioningAncestor ancestor : _primaryAncestors) {
				_primaryAdmin.add(new ENOVersioningAncestor(ancestor));
			}
		}
		if (null != _secondaryAncestors) {
			_secondaryAdmin = new ArrayList<ENOVersioningAncestor>();
			for (ENOVersioningAncestor ancestor : _secondaryAncestors) {
				_secondaryAdmin.add(new ENOVersioningAncestor(ancestor));
			}
		}
	}
	public void restoreAdminAncestors() {
		// Restore puts in the backup lists themselves rather than copies, so later edits change
		// the backup. Restoring without a backup sets the graphs to null.
		_primaryAncestors = _primaryAdmin;
		_secondaryAncestors = _secondaryAdmin;	
	}
	public void backupAncestorsAsUser() {
		if (null != _primaryAncestors) {
			_primaryUser = new ArrayList<ENOVersioningAncestor>();
			for (ENOVersioningAncestor ancestor : _primaryAncestors) {
				_primaryUser.add(new ENOVersioningAncestor(ancestor));
			}
		}
		if (null != _secondaryAncestors) {
			_secondaryUser = new ArrayList<ENOVersioningAncestor>();
			for (ENOVersioningAncestor ancestor : _secondaryAncestors) {
				_secondaryUser.add(new ENOVersioningAncestor(ancestor));
			}
		}
	}
	public void restoreUserAncestors() {
		// The same sharing applies to the user backup.
		_primaryAncestors = _primaryUser;
		_secondaryAncestors = _secondaryUser;	
	}
}
