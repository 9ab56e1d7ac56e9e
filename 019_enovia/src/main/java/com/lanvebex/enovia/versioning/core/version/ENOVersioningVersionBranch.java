package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.maturityGraph.MaturityGraph;
import com.lanvebex.enovia.versioning.core.services.maturityGraph.MaturityTransition;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.calnera.apps.domain.util.ContextUtil;

import java.util.ArrayList;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ENOVersioningVersionBranch extends ENOVersioningVersionImpl {

	protected String _type=null; // Branch by default
	protected String _name=null; // module name
	protected String _revision=null; // branch revision
	protected String _label=null; // module name
	protected String _policy=null; // branch policy
	protected String _maturity=null; // branch current

	
	protected String _description = null;
	protected String _owner = null;
	protected String _modifyDate=null; // branch modified.generic
	protected String _creationDate=null; // branch originated.generic
	protected String _organization=null; // branch organization
	protected String _reservedby = null; // reserved by  user
	protected String _project = null; // branch project
	
	protected boolean _isPublished=false;
	protected boolean _reserved=false; // reserved state
	
	private String _contenturl = null; // branch content url (used in restore)
	private int _iteration = -1;       // intial iteration number (set during restore)
	private String _deactivated = null; // branch deactivated status (TRUE or FALSE)

	public ENOVersioningVersionBranch(String id, ENOVersioningItemVersionHandlerFactory vf)
	{
		super(id,vf);
		_log.trace("-- ENOVersioningVersionBranch constructor {}",id);
		_type = "Branch";
		_physicalId=null;
		_code=null;
		_name=null;

		// branch is always minor
		_isMinorOnly = true;

		if(id.startsWith("cid:"))
		{//branch content url
			_log.trace("-- ENOVersioningVersionBranch construct by content");
			//branch content url is within a 36 letters format
			//however dataspace adds the id of branchContent itself when building content url
			_contenturl = id.substring(0,36);
			// The id is split at fixed offsets: 36 characters of content url, one separator, 39
			// characters of branch uuid, one separator, then an optional iteration number. An id
			// shorter than 76 characters makes substring throw StringIndexOutOfBoundsException.
			_physicalId = id.substring(36+1,36+1+39);
		    // The iteration suffix is optional; without it, or when it is not a number, _iteration
		    // stays -1.
		    if (36+1+39 < id.length()) {
		    	try {
		    	_iteration = Integer.parseInt(id.substring(36+1+39+1));
		    	_log.trace("Iteration number: {}", _iteration);
		    	} catch (NumberFormatException nfe) {
		    		_iteration = -1;
		    		_log.trace("NumberFormatException : invalid format value for iteration number, ignore it");
		    	}
		    }
		}
		else if(id.startsWith("branch:"))
		{//branch uuid
			_log.trace("-- ENOVersioningVersionBranch construct by UUID");
			_physicalId = id;
		} else if(id.startsWith("bid:")) {
			_log.trace("-- ENOVersioningVersionBranch construct by UUID");
			// Only the first "bid" is replaced, so "bid:x" becomes "branch:x". An id with none of
			// the three prefixes leaves _physicalId null.
			_physicalId = id.replaceFirst("bid", "branch");
		}
	}
	
	@Override
	public void setFactory(ENOVersioningItemVersionHandlerFactory f)
	{
		_myFactory = f;
	}
	
	public void setContentBO(ContentBO bo)
    {
        _contentBO = bo;
        _myFactory.getCacheServices().putContentBO( bo);
    }

	@Override
	public String getFamilyId() {
		// a branch is the family
		return _physicalId;
	}
	
	public int getIterationNumber() {
		return _iteration;
	}

	public String getContentUrl() {
		return _contenturl;
	}
	
	@Override
	public String getRevision() {
		return _revision;
	}

	@Override
	public String getName() {
		return _name;
	}
	
	@Override
	public String getLabel() {
		return _name;
	}
	
	@Override
	public String getDisplayName() {
		return _label;
	}
	
	@Override
	public String getDescription() {
		return _description;
	}
	
	@Override
	public String getCreationDate() {
		return _creationDate;
	}
	
	@Override
	public String getPolicy() {
		return _policy;
	}
	
	@Override
	public boolean isPublished() {
		return _isPublished;
	}
	
	@Override
	public String getType() {
		return _type;
	}

	@Override
	public String getOwner() {
		return _owner;
	}
	
	@Override
	public String getOrganization() {
		return _organization;
	}
	
	@Override
	public String getProject() {
		return _project;
	}
	
	@Override
	public boolean getReserved() {
		return _reserved;
	}

	public String getReservedBy() {
		return _reservedby;
	}
	
	@Override
	public String getModificationDate() {
		return _modifyDate;
	}
	
	@Override
	public String getMaturity() {
		return _maturity;
	}
	
    @Override
    public void setType( String sType) {
        _type = sType;
    }
    
	@Override
	public void setMaturity( String sMaturity) {
		_maturity = sMaturity;
	}
	
	@Override
	public void setCreationDate(String creationDate){
		_creationDate = creationDate;
	}
	
	@Override
	public void setModificationDate (String modificationDate){
		_modifyDate = modificationDate;
	}
	
	public String getGoodContentUrl()
	{
		StringBuilder url = new StringBuilder(_contenturl);
		url.append("/").append(_physicalId);
		return url.toString();
	}
	
	/**
	 * Extract iteration number from Branch Content Url (bbbbbbb.bbbbbbb.bbbbbb.bbbbbb.bbbbbb/bbbbbbb.bbbbbbb.bbbbbb.bbbbbb.bbbbbb/iii)
	 * @param strid : iteration content url 
	 * @return integer iteration number
	 */
	public static int getIterationNumber(String strid)
	{
		int iteration = -1;
		_log.trace("--> ENOVersioningVersionBranch::getIterationNumber({} --> {})",strid,(strid == null ? 0 : strid.length()));
	    // The length must exceed 77 (36+1+39+1) so at least one character follows the second
	    // separator. Unlike the constructor, a non-numeric suffix here throws
	    // NumberFormatException.
	    if ((strid != null) && (strid.length() > 36+1+39+1)) {
	    	iteration = Integer.parseInt(strid.substring(36+1+39+1));
	    	_log.trace("Iteration number: {}", iteration);
	    }
	    
	    return iteration;
	}
	
	/** load branch attributes
	 * 
	 * @param context
	 * @return uuid of the branch
	 * @throws ENOVersioningException
	 */
	@Override
	public String load(Context context ) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningVersionBranch::load(uuid {})",_physicalId);
		// Loading is done once per instance. Later calls return the cached uuid without querying
		// again, so the fields may be stale.
		if (_isLoaded) {
			_log.trace("<-- ENOVersioningVersionBranch::load(already loaded)");
			return _physicalId;
		}
		/*
		 * query several branch attributes
		 */		
		final String branch = _physicalId; // branch := branchid
		// The order of the selected names fixes the order of the reads below. Adding or moving a
		// select means moving the matching assignment as well.
		String[] branchAttributes = ENOVersioningMQL.printBranchSelect(context, branch, "name", "module",	"deactivated", "current", "policy", "description",
				"owner", "modified.generic", "originated.generic", "organization", "reservedby", "project", "parentbranch.uuid");
		
		int i=0;
		_code = branchAttributes[i++];
		_name = branchAttributes[i++]; // MODULE NAME
		_label =  _name;
		_deactivated = branchAttributes[i++];
		_maturity = branchAttributes[i++];
		_policy = branchAttributes[i++];
		_description = branchAttributes[i++];
		_owner = branchAttributes[i++];
		_modifyDate = branchAttributes[i++];
		_creationDate = branchAttributes[i++];
		_organization = branchAttributes[i++];
		_reservedby = branchAttributes[i++];
		_project = branchAttributes[i++];
    	// The parent branch uuid appears in the result only when the query returns all 13 values.
    	// With 12 values there is no parent and _copyFrom stays null.
    	_copyFrom = 13 == branchAttributes.length ? branchAttributes[i++] : null;	
		
		// A switch on a String throws NullPointerException when _deactivated is null. Any value
		// other than "FALSE" or "TRUE" maps to UNKNOWN.
		switch (_deactivated) {
			case "FALSE":
				_isAccessible =  ENOVersioningAccessibilityStatus.READ_ACCESSIBILITY;
				break;
			case "TRUE":
				_isAccessible = ENOVersioningAccessibilityStatus.NO_ACCESSIBILITY;
				break;
			default:
				_isAccessible = ENOVersioningAccessibilityStatus.UNKNOWN_ACCESSIBILITY;
		}
		
		// The reserved flag is read with a separate query. Boolean.parseBoolean returns false for
		// anything but "true", ignoring case, including null.
		String reservedBool = ENOVersioningMQL.run(context, "print branch $1 select $2 dump", new String[] {branch, "reserved"});
		_reserved = Boolean.parseBoolean(reservedBool);
		
		_log.trace("[DEBUG] reserved {}", _reserved);
		
		// A content BusinessObject is built only when the branch was constructed from a "cid:"
		// content url.
		if ( null != _contenturl) {
			//try to get content id from _contenturl
            try {
                _versionContent = new BusinessObject(getGoodContentUrl());
            } catch (Exception e) {
                throw new ENOVersioningCheckException( context, "NonLinearVersioning.Error.MakeNewBO", e);
            }
		}

		// The branch is cached before _isLoaded is set, so a failure above leaves it neither
		// cached nor marked loaded.
		_myFactory.getCacheServices().putVersionInCache(this);
		_isLoaded = true;
		_log.trace("<-- ENOVersioningVersionBranch::load({}) code:{} module:{} copyFrom:{} iteration:{}",new Object[] {_physicalId,_code,_name,_copyFrom,_iteration});
		return _physicalId;
	}

	/**
	 * nothing is set from a selection for a branch
	 * 
	 * @param context
	 * @param select
	 * @throws ENOVersioningException
	 */
	@Override
	public void setVersionFromSelect(Context context, BusinessObjectWithSelect select) throws ENOVersioningException {
		_log.trace("<--> ENOVersioningVersionBranch::setVersionFromSelect()");
	}

	@Override
	public StringList buildSelectableForVersionloading()
	{
		_log.trace("--> ENOVersioningVersionBranch::buildSelectableForVersionloading()");
		StringList selects_Other = Selectable.buildSelectablesForVersionTypes(true, false, false,false);
		_log.trace("<-- ENOVersioningVersionBranch::buildSelectableForVersionloading()");
		return selects_Other;
	}

	/**
	 * SET THE CONTENT_URL given the previous-content-url value
	 * @param context : ets
	 * @param previous_url : content previous Url to find (may go back deleted Branch...)
	 * @throws ENOVersioningException : Unable to read branch
	 */
	public void loadContentNext(Context context, String previous_url) throws ENOVersioningException {

		_log.trace("--> ENOVersioningVersionBranch::loadContentNext({})",previous_url);
		if (null == previous_url) {
			return;
		}
		
		// The dump returns every contenturl value first, then every previousurl value, as one
		// comma list. So index i and index i+half describe the same content.
		String urls = ENOVersioningMQL.run(context, "print branch $1 select $2 $3 dump", new String[] {_physicalId,"content.contenturl","content.previousurl"});
		String value_table[] = urls.split(",");
		// With an odd count the last value is ignored. If no entry matches, nothing is added and
		// the content is left unchanged.
		for (int i=0,il = value_table.length/2 ; i < il ; i++) {
			if (previous_url.equals(value_table[i+il])) {
				//content.contenturl ok and is also root content list
				addVersionContent(context, value_table[i]);
				break;
			}
		}
		_log.trace("<-- ENOVersioningVersionBranch::loadContentNext()");
	}

	/**
	 * SET THE CONTENT_URL given the content url value
	 * @param context : ets
	 * @param branchid : branch to read
	 * @param contenturl : content Url to find
	 * @throws ENOVersioningException : Unable to read branch
	 */
	public void loadContentPrevious(Context context, String branchid, String contenturl) throws ENOVersioningException {

		_log.trace("--> ENOVersioningVersionBranch::loadContentPrevious({})",contenturl);
		if (null == contenturl) {
			return;
		}

		// This reads the branch passed as branchid, not this branch's _physicalId, yet the match
		// is stored on this instance.
		String urls = ENOVersioningMQL.run(context, "print branch $1 select $2 $3 dump", new String[] {branchid,"content.contenturl","content.previousurl"});
		String value_table[] = urls.split(",");
		for (int i=0,il = value_table.length/2 ; i < il ; i++) {
			if (contenturl.equals(value_table[i])) {
				//content.contenturl ok and is also root content list
				//transform nexturl into contenturl
				addVersionContent(context, value_table[i+il]);
				break;
			}
		}
		
		_log.trace("<-- ENOVersioningVersionBranch::loadContentPrevious)");
	}
	
	@Override
	public BusinessObject getVersionContent() throws ENOVersioningException {
		return _versionContent;
	}

	public void addVersionContent(Context context, String content_url) throws ENOVersioningException {

		// This overwrites _contenturl, so getGoodContentUrl then joins the new url with this
		// branch's uuid.
		_contenturl = content_url;
		String id = getGoodContentUrl();
		_log.trace("adding branch content id: {}", id);
		
		ENOVersioningCache cache = _myFactory.getCacheServices();
		//create the contentBO and add it in the cache
		
		_contentBO = new ContentBO(id, cache);

		//get item
		try {
			StringList selectables = new StringList();
			selectables.add("module");
			selectables.add("type");
			selectables.add("policy");
			// The content object is built and its type and policy selected first. These choose the
			// handler factory that creates and caches the item version.
			_versionContent = new BusinessObject(id);
			BusinessObjectWithSelect bws = _versionContent.select(context, selectables);
			String itemType = bws.getSelectData("type");
			String itemPolicy = bws.getSelectData("policy");
			// obj is a version
			ENOVersioningItemVersionHandlerFactory fact = 	ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactoryByType(context, cache,
					itemType,itemPolicy, id , true);
			ENOVersioningVersionImpl itemVers = fact.createVersion(id); 
			itemVers.setType(itemType);
			itemVers.setPolicy(itemPolicy);
			cache.putVersionInCache(itemVers);

		} catch (MatrixException me) {
			throw new ENOVersioningCheckException( context, "NonLinearVersioning.Error.QueryVersionAttrs", me);
		}
	}
	
	@Override
	public String getItemId(Context context) throws ENOVersioningException{
		if(null != _item){	
			return _item.getId();
		}
		return null;
	}
	
	/*
	 * returns copyfrom read from the branch parentbranch
	 */
	@Override
	public String setCopyFrom(Context context) throws ENOVersioningException{
		_log.trace("<--> ENOVersioningVersionBranch::setCopyFrom({})",_copyFrom);
		return _copyFrom;
	}
	
	@Override	
	public ENOVersioningAccessibilityStatus getAccessibilityStatus(Context context, boolean stopsearch) throws ENOVersioningException {

		// The status is the one set by load from the deactivated flag. Load runs once per
		// instance.
		load(context);
		
		_log.trace("<--> ENOVersioningVersionBranch:getAccessibilityStatus({})",_isAccessible);
		
		return _isAccessible ;
	}
	
	public String getIterationsGraph(Context context) throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningVersionBranch::getIterationsGraph");

		// load supplies _name, used as the module name below, and _copyFrom, which decides whether
		// iteration 0 is kept.
		load(context);
		
		String branch = this.getFamilyId();
		
		//get intents
		String intents = ENOVersioningMQL.run(context, "print branch $1 select $2 dump"
				, new String[] {branch, "property[intents].value"});
		
		String moduleId = ENOVersioningMQL.run(context, "print module $1 select $2 dump"
					, new String[] {this._name, "uuid"});
		
		String iterationsIds[] = ENOVersioningMQL.printBranchSelect(context, branch, "iteration");

		String iterationsOwners[]    = ENOVersioningMQL.printBranchSelect(context, branch, "iteration.originator");
		String iterationsCreations[] = ENOVersioningMQL.printBranchSelect(context, branch, "iteration.originated.generic");
		
		if (intents != null && !intents.isEmpty()) {
			// last character is lifecycle state G,D
			intents = intents.substring( intents.length()-1);
			_log.trace("Branch {} - Intent: {}", branch, intents);
		}
		
		JsonWriter json = new JsonWriter();
		json.openArray("iterationgraphs");
		{
			json.openObject();	
			{			
				json.openObject("version");
				{
					json.addVal("code",   this.getCode());
					json.addVal("id",     this.getId());	
					json.addVal("mid",    moduleId);
				}
				json.closeObject();
				
				json.openArray("iterations");
				
				// The three arrays come from separate queries and are read at the same index. They
				// are assumed to be equal in length and order.
				for(int i=0; i<iterationsIds.length; i++) {
					// if graph derived from a copyfrom only, the first iteration can be empty (branch empty) => Do not display it
					if (i!=0 || null != this._copyFrom || "G".equals(intents)) { // if intent is G, iteration 0 is kept
						json.openObject();
						{
							json.addVal("id",       iterationsIds[i]);
							json.addVal("owner",    iterationsOwners[i]);
							json.addVal("creation", iterationsCreations[i]);
							String iterationCommentAttr = "iteration["+i+"].comment";
							// Each kept iteration costs one extra query for its comment, selected
							// by its position i.
							String comment = ENOVersioningMQL.printBranchSelect(context, branch, iterationCommentAttr)[0];			
							json.addValEmpty("comment", comment);
						}
						json.closeObject();
					}
				}

				json.closeArray();
			}
			json.closeObject();
		}
		json.closeArray();

		json.complete();

		String graph = json.toString();
		_log.trace("<-- ENOVersioningVersionBranch::getIterationsGraph {}",graph);
	
		return graph;
	}
	
	/**
	 * restore iteration to current state from object or iteration content url
	 * @param context
	 * @param iterationID
	 * @throws ENOVersioningException
	 */
	public void restoreIteration(Context context, String iterationID) throws ENOVersioningException {

		_log.trace("--> ENOVersioningVersionBranch::restoreIteration");
		
		/* restore module $1 branch $2 iteration $3			
			$1 module name
			$2 branch code
			$3 iteration (from id)
		*/
		load(context); // read module name, code
		
		ENOVersioningMQL.run(context, "restore module $1 branch $2 iteration $3",
				new String[] {_label, _code, iterationID});
		
		_log.trace("<-- ENOVersioningVersionBranch::restoreIteration");
	}
	
	/**
	 * INFO for logging
	 */
	@Override
	public String toString() {
		// do not load content if not loaded
		StringBuilder info = new StringBuilder();
		info.append("code: "    ).append(_code     );
		info.append(" physicalId: ").append( _physicalId);
		info.append(" type: "   ).append( _type    );
		info.append(" policy: ").append( _policy   );
		info.append(" revision: ").append( _revision   );
		info.append(" module: "  ).append( _name  );
		info.append(" copyfrom: ").append( this.getCopyFrom()  );
		info.append(" class: MIB"   );
		
		return info.toString();
    }	

	/**
	 * compareTO uses code compare
	 * SO "1" is less than "2" ... "10" ... "11" ... ANYWAY numbers have same length...
	 * @param value version to compare to
	 * @return -n if this iteration if before parameter one 
	 */
	@Override
	public int compareTo(ENOVersioningVersion value) {
		// Codes are compared as strings. Example: "10" sorts before "9", so the order is numeric
		// only while codes have the same length.
		return getCode().compareTo( value.getCode());
	}
	
    /**
     * promote branch to given state
     *    
     * @param context        ets
     * @param branchId       branch physical Id
     * @param targetMaturityState maturity state to go to
     * @throws ENOVersioningException if an MQL command or a context switch fails
     */
	public static void promoteBranchToMaturityState(Context context, String branchId, String targetMaturityState) throws ENOVersioningException{
    	_log.trace("--> ENOVersioningVersionBranch::promoteBranchToMaturityState({},{})",branchId,targetMaturityState);
    	String maturity = ENOVersioningMQL.run(context, "print branch $1 select $2 dump",new String[] {branchId,"current"});
    	String policy = ENOVersioningMQL.run(context, "print branch $1 select $2 dump",new String[] {branchId,"policy"});
    	_log.trace(" + From maturity state " + maturity + " on policy "+policy);

    	// When the branch is already at the target state nothing is promoted and the context is
    	// not pushed.
    	if(!maturity.equals(targetMaturityState)){
        	try {
        		// Pushing with null user, password and vault switches to the context user that
        		// ContextUtil uses. The matching pop in finally restores the caller even when a
        		// promote fails.
        		ContextUtil.pushContext(context, null, null, null);//push back ctx
        	} catch (MatrixException e){
        		throw new ENOVersioningCheckException( context, "NonLinearVersioning.Error.PushContext", e);
        	}
    		try {
        		//get policy maturity state machine instance...
        		MaturityGraph maturityMachine = ENOVersioningCache.getStaticPolicyInformation(context, policy, false).getMaturityGraph(context);
        		// Every transition on the shortest path is applied in order. An empty path
        		// promotes nothing.
        		for (MaturityTransition maturityTransition : maturityMachine.shortestPathFromToAvoidingInputs( maturity, targetMaturityState, new ArrayList<>())) {
        			String signature = maturityTransition.getName();
        			// A transition with the default name needs no signature approval before the
        			// promote.
        			if(!signature.equals( MaturityGraph.defaultTransitionName)){
        				ENOVersioningMQL.run(context, "approve branch $1 signature $2", new String[]{branchId, signature});
        			}
					_log.trace("    . Maturity transition from " + maturityTransition.getOrigin().getName() + " to " + maturityTransition.getTarget().getName());
        			//do the transition (promote)
        			ENOVersioningMQL.run(context, "promote branch $1 ", new String[]{branchId});
        		}
        	} finally {
        		// restore the user context
        		try {
        			ContextUtil.popContext(context);
        		} catch (MatrixException e){
        			// An exception thrown here replaces any exception already leaving the try
        			// block.
        			throw new ENOVersioningCheckException( context, "NonLinearVersioning.Error.PopContext", e);
        		}
        	}
    	}		
		_log.trace("<-- ENOVersioningVersionBranch::promoteBranchToMaturityState()");
	}
	
	/**
	 * encode uplink & downlink edges for restore API
	 * @return ',' string containing edges
	 */
	public String encodeRestoreInfo() {
		// The format is: version "1", the deleted edges, the marker "---", then the created edges.
		// Each edge is three fields: ancestor, holder and type name. Example: "1,a,h,X,---,b,k,Y".
		StringBuilder out = new StringBuilder("1,");
		for (ENOVersioningAncestor ws : _deletedEdges) {
			out.append(ws.getAncestorPhyId()).append(',').append(ws.getHolderId()).append(',').append(ws.getType().name()).append(',');
		}
		out.append("---,");
		for (ENOVersioningAncestor ws : _createdEdges) {
			out.append(ws.getAncestorPhyId()).append(',').append(ws.getHolderId()).append(',').append(ws.getType().name()).append(',');
		}
		// Only the final trailing comma is removed. With no edges the result is "1,---".
		if (out.charAt(out.length()-1) == ',') {
			// remove last character ","
			out.deleteCharAt(out.length()-1);
		}
		 
		return out.toString();
	}
	
	/**
	 * decode uplink & downlink edges computed within encodeRestoreInfo()
	 * @param info ',' string containing edges
	 */
	public void decodeRestoreInfo(String info) {
		// This skips the leading "1," and assumes a single-character version number.
		String infos[] = info.substring(2).split(","); // skip version number
        int curIdx = 0;
        boolean toDelete = true;
        String phyId = "";
        String holderId = "";
        ENOVersioningSemanticRelationType type = null;

        for (String value : infos) {
            if( value.equals("---")) {
                 // Fields after the marker become created edges. The marker does not reset curIdx,
                 // so edges must be whole triples.
                 toDelete = false; // no more deleted edges
                 continue;
            }
            switch (++curIdx ) { // curIdx starts after reading value
                case 1 : phyId = value; break; // phyid == uuid on restore
                case 2 : holderId = value;break;
                case 3 :
                	// valueOf throws IllegalArgumentException for a type name that is not an enum
                	// constant.
                	type = ENOVersioningSemanticRelationType.valueOf(value);
                	// The restored uuid is passed as both physical id and uuid.
                	ENOVersioningAncestor ancestor = new ENOVersioningAncestor(phyId,phyId, holderId, type);
                    if(toDelete) {
                        this._deletedEdges.add(ancestor);
                    } else {
                        this._createdEdges.add(ancestor);
                    }
                	curIdx = 0;
                	break;
            }
        }
	}
}
