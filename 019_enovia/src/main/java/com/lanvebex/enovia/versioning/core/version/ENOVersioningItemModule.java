/*
 * Treats a module as an item whose versions are its branches, storing the branch graph as text in
 * each branch's intents property. Loading reads branch ids and names through MQL and parses up to
 * two ancestor id and letter pairs from each intents value. It also shares the last content URL
 * found across all branches. updateVersionEdges writes the same format back while keeping any
 * title suffix. setBranchInfo and retrieveBranchInfoTitle edit and read that suffix, the
 * description helpers use the branch description field, and deleting a version always throws.
 */
package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation of Item for Module
 * Module == logical container of Branches
 */
public class ENOVersioningItemModule extends ENOVersioningItem {
	
	protected static final XLogger _log = XLoggerFactory
			.getXLogger("ENOVersioning"); 
	
	public ENOVersioningItemModule(String p_pid, String p_code,
			ENOVersioningItemVersionHandlerFactory p_factory) {
		super(p_pid, p_code, p_factory);
	}

	/**
	 * No database access: the item is identified by its stored id alone.
	 */
	@Override
	public String load(Context p_ctx) throws ENOVersioningException {
		_log.trace("<--> ENOVersioningItemModule::load ({}",_itemPID);
		return _itemPID;
	}
	@Override
	public void loadItemVersionsWithAncestors(Context p_ctx) throws ENOVersioningException {
		Trace.methodIn(this,"loadItemVersionsWithAncestors({})",_itemPID);
		
		if (_graphStructureLoaded) {
			Trace.methodOut(this,"loadItemVersionsWithAncestors already loaded");
			return;
		}
		
		// Clears versions already held so the branch list read below becomes the full set.
		resetVersions();
		
		String l_url = null;
		// Both prints return comma-separated lists, and uuids and names are paired by position, so
		// the i-th name becomes the code of the i-th branch.
		String l_uuid = ENOVersioningMQL.run(p_ctx,"print module $1 select $2 dump",
						new String[] {_code,"branch.uuid"});
		String l_titles = ENOVersioningMQL.run(p_ctx,"print module $1 select $2 dump",
				new String[] {_code,"branch.name"});
		
		String[] l_tuuids = l_uuid.split(",");
		String[] l_ttitles = l_titles.split(",");
		
		for (int ii=0;ii<l_tuuids.length;ii++) {
			String sii = l_tuuids[ii];
			ENOVersioningVersionBranch l_version = (ENOVersioningVersionBranch)_myFactory.createVersion(sii);
			l_version.setCode(l_ttitles[ii]);
			addVersionToItem(l_version);
			
			// Only the last non-null content URL is kept; after the loop it is added to every
			// branch.
			String l_tmpUrl = l_version.getContentUrl();
			if (null!=l_tmpUrl) l_url = l_tmpUrl;
			
			String l_intentRaw = null;
			try {
				l_intentRaw = ENOVersioningMQL.run(p_ctx,"print branch $1 select $2 dump",
						new String[] {sii,"property[intents].value"});
				// Intents starting with 1 use the bid: prefix, which is rewritten to branch:
				// before parsing; other values are kept as read.
				if (null != l_intentRaw && !l_intentRaw.isEmpty()) {
					String c = l_intentRaw.substring(0,1);
					if (c.equals("1")) {
						l_intentRaw=l_intentRaw.replaceAll("bid:","branch:");
					}
				}
			} catch (ENOVersioningException noIntent) {
				// A branch whose intents cannot be read is dropped from the item and gets no
				// edges.
				removeVersionFromItem(l_version.getId());
				continue;
			}

			_log.trace("branch {} intents {}",sii,l_intentRaw);
			int l_bLength = l_intentRaw.length();
			
			// Edges are rebuilt from the intents text, so both graphs are cleared first.
			l_version.resetPrimaryVersionGraph();
			l_version.resetSecondaryVersionGraph();
			
			// The layout is 2,id,X: a 39-character id at offsets 2–40 and the relation letter at
			// 42, so at least 43 characters are needed. A value that starts with the title suffix
			// holds no pair. Example: letter C gives index 2 into
			// ENOVersioningSemanticRelationType.values().
			if (43<=l_bLength && !l_intentRaw.startsWith(",title:")) {
				// 2,uuid,P
				String l_intentId = l_intentRaw.substring(2,41);
				int l_ord = l_intentRaw.substring(42,43).charAt(0) - 'A';
				ENOVersioningSemanticRelationType l_t = ENOVersioningSemanticRelationType.values()[l_ord];
				l_version.addPrimaryVersionGraph(new ENOVersioningAncestor(
						l_intentId,
						l_intentId,
						l_version.getId(),
						l_t));
			}
			
			// At least 85 chars, not followed by a title, means a second id and letter pair at
			// offsets 44–83 and 84. Both pairs go into the primary graph.
			if (85<=l_bLength && !l_intentRaw.startsWith("title:",44)) {
				// 2,uuid,P,uuid2,S
				String l_intentId = l_intentRaw.substring(44,83);
				int l_ord = l_intentRaw.substring(84,85).charAt(0) - 'A';
				ENOVersioningSemanticRelationType l_t = ENOVersioningSemanticRelationType.values()[l_ord];
				l_version.addPrimaryVersionGraph(new ENOVersioningAncestor(
						l_intentId,
						l_intentId,
						l_version.getId(),
						l_t));
			}
			
			
		}//for
		
		// Applied after the loop so that branches read before the URL was found get it too.
		if(null!=l_url) {
			for (ENOVersioningVersionImpl cv : getItemVersions()) {
				((ENOVersioningVersionBranch)cv).addVersionContent(p_ctx, l_url);
			}
		}
		
		flagLastVersions();
		
		_graphStructureLoaded=true;
		
		dumpItemVersions();
		_log.trace("<-- ENOVersioningItemModule::loadItemVersionsWithAncestors()");
	}
	
	/**
	 * Serializes each version's primary graph into its intents property as 2 followed by an id and
	 * letter per ancestor, the inverse of the parsing in loadItemVersionsWithAncestors. Example:
	 * ancestors id1 of ordinal 0 and id2 of ordinal 2, with a stored title Doc, give
	 * 2,id1,A,id2,C,title:Doc.
	 */
	public void updateVersionEdges(Context p_ctx,
			List<ENOVersioningVersionImpl> p_versionsToSave) throws ENOVersioningCheckException {
		_log.trace("--> ENOVersioningItemModule::updateVersionEdges({})",p_versionsToSave.size());
		for (ENOVersioningVersion l_v : p_versionsToSave) {
			
			String l_intentGenerated = "2";// new Intent version
			
			String l_title = "";
			// The existing ,title: suffix, comma included, is carried over. If the property cannot
			// be read, the new value has no title.
			try {
				String l_prev = ENOVersioningMQL.run(p_ctx,"print branch $1 select $2 dump",
						new String[] {l_v.getId(),"property[intents].value"});
				int l_idx = (null==l_prev) ? -1 : l_prev.indexOf(",title:");
				if (l_idx != -1) l_title = l_prev.substring(l_idx);
			} catch (ENOVersioningException noIntent) {
				// no stored intents yet
			}
			
			// Only the primary graph is written; secondary entries are not stored.
			List<ENOVersioningAncestor> l_pgraph = l_v.getPrimaryVersionGraph();
			if (l_pgraph != null && !l_pgraph.isEmpty()) {
				for (ENOVersioningAncestor l_a : l_pgraph) {
					char c = 'A';
					// mod branch <branch> property intents value 2,uuid1,P,uuid2,S
					ENOVersioningSemanticRelationType t = l_a.getType();
					int l_ord = t.ordinal();
					c = (char)(l_ord + c);
					l_intentGenerated=l_intentGenerated+","+l_a.getAncestorPhyId()+","+c;
				}
				_log.trace("Version {} -> intents: {}",l_v.getId(),l_intentGenerated);
				ENOVersioningMQL.run(p_ctx,"mod branch $1 property $2 value $3",
									new String[] {l_v.getId(),"intents",l_intentGenerated+l_title});
			} else {
			    // With no ancestors, only the kept title suffix is written, which is an empty
			    // string when none was found.
			    _log.trace("Version {} -> empty intents",l_v.getId());
				// Note mode case without value create intents case sensitive!
				ENOVersioningMQL.run(p_ctx,"mod branch $1 property $2 value $3",
									 new String[] {l_v.getId(),"intents",l_title});
			}				
			
		}
		_log.trace("<-- ENOVersioningItemModule::updateVersionEdges()");
	}

	/**
	 * Always throws, so branches cannot be deleted through this item.
	 */
	@Override
	public void DeleteVersion(Context p_ctx, String p_vid,boolean p_bWithParts) throws ENOVersioningException {
		throw new ENOVersioningCheckException(p_ctx,"NonLinearVersioning.Error.OperationNotPossibleType");
	}

	/**
	 * p_bCanonicalId is used only in the trace; the branch list is returned after the graph is
	 * loaded.
	 */
	@Override
	public List<ENOVersioningVersionImpl> loadSemanticVersionGraph(Context p_ctx,boolean p_bCanonicalId) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemModule::loadSemanticVersionGraph({})",p_bCanonicalId);
		loadItemVersionsWithAncestors(p_ctx);
		_log.trace("<-- ENOVersioningItemModule::loadSemanticVersionGraph");
		return getItemVersions();
	}
		
	@Override
	public void loadItemVersions(Context p_ctx, ENOVersioningVersionImpl p_versionRequest) throws ENOVersioningException {
	
		loadItemVersionsWithAncestors(p_ctx);
		
		// The cast requires p_versionRequest to be an ENOVersioningVersionBranch.
		ENOVersioningVersionBranch l_reqB = (ENOVersioningVersionBranch)p_versionRequest;
		String l_preloadedUrl = null;
		if (-1 == l_reqB.getIterationNumber()) // if request is latest capture the url before reload
			l_preloadedUrl = l_reqB.getContentUrl();
		
		List<ENOVersioningVersionImpl> l_vsrv = getItemVersions();
		// Each branch is loaded first and then given the captured URL, so every branch ends up
		// with the requested one's content URL.
		for (ENOVersioningVersionImpl cv : l_vsrv) {
			cv.load(p_ctx);
			if (null!= l_preloadedUrl)
				((ENOVersioningVersionBranch)cv).addVersionContent(p_ctx,l_preloadedUrl);
		}
	}
	
	/**
	 * Acts only when both arguments are non-null, and replaces everything after title: in the
	 * intents. Example: 2,id,A,title:Old becomes 2,id,A,title:New, while a value with no title
	 * gains ,title:New.
	 */
	public void setBranchInfo(Context ctx, String title, String branchId)throws ENOVersioningException {
		
		
		_log.trace("--> ENOVersioningItemModule::setBranchInfo(Title: {} - Id: {})",title,branchId);
		
	    
		JsonWriter jw = null;
		String jsonStr = null;
	      
		  if ((title != null) && (branchId != null)) {
	    
		      jw = new JsonWriter();
		      jw.addVal("title",title);
		      jw.closeObject();
		  
		      // mql print branch Branch select property[intents].value dump ;
		      
		      // mql mod branch 1da6e2880d2fe14e9591c88d32cfe8cf property "intents" value "uid:e0a631d10d2fe14e90db77285512beb3,A,title:Activity" ;

		     
		      jsonStr = ENOVersioningMQL.run(ctx,"print branch $1 select $2 dump",new String[] {branchId,"property[intents].value"});
		      
		      int idx = jsonStr.indexOf("title:");

		      if (idx != -1) {		     
		    	  jsonStr = jsonStr.substring(0,idx+"title:".length()) + title;
		      } else
		    	  jsonStr = jsonStr + ",title:"+title;
		      
		      ENOVersioningMQL.run(ctx,"mod branch $1 property $2 value $3",new String[] {branchId,"intents",jsonStr});

		      
	      
	  }

	   _log.trace("<-- ENOVersioningItemModule::setBranchInfo");

	}	
	
	/**
	 * The physical id is resolved through a branch object before the intents are read. Null is
	 * returned when there is no title part.
	 */
	public String retrieveBranchInfoTitle(Context ctx, String branchId)throws ENOVersioningException {
		    
	   _log.trace("--> ENOVersioningItemModule::retrieveBranchInfoTitle({})",branchId);

	   String jsonStr = null;
        
	  
	   ENOVersioningVersionBranch branchObj = new ENOVersioningVersionBranch(branchId,null);
	  
	   String physicalId = branchObj.getPhysicalId();
	    
	   String title = null;
      
	   String branchIntents =  ENOVersioningMQL.run(ctx,"print branch $1 select $2 dump",new String[] {physicalId,"property[intents].value"});

	   // uid:be1a63e81d2fe14e9d82b4805973fd78,A,uid:f97dacd21d2fe14e90db2afb4c13805b,B,title:DesMod
	   
	   _log.trace("Intents & Branch title: {}",branchIntents);

	   // Only the text after the last comma is examined; when it starts with title:, the remainder
	   // after those six characters is the title. Example: ...,B,title:DesMod gives DesMod.
	   String[] jsonStrArr = branchIntents.split(",");
	   String titleStr = jsonStrArr[jsonStrArr.length-1]; // title is always the last
	   
	   _log.trace("Branch title : " + titleStr);
      
	   if (titleStr.startsWith("title:")) {	  
		  int idx = titleStr.indexOf("title:");
		  if (idx != -1) {		     
	    	  title = titleStr.substring(6);
		  } 
	   }
	   
	   _log.trace("<-- ENOVersioningItemModule::retrieveBranchInfoTitle({})",title);

	   return title;
	}
	
	/**
	 * Writes the branch description field directly without touching intents; nothing happens when
	 * either argument is null.
	 */
	public void setBranchDescription(Context ctx, String description, String branchId)throws ENOVersioningException {
		
	   _log.trace("--> ENOVersioningItemModule::setBranchDescription(Description: {} - Id: {})",description,branchId);
	   
	   if ((description != null) && (branchId != null)) {	     
	      ENOVersioningMQL.run(ctx,"mod branch $1 $2 $3",new String[] {branchId,"description",description});	      
	   }

	   _log.trace("<-- ENOVersioningItemModule::setBranchDescription");

	}	
	
	/**
	 * Reads the description by physical id, resolved through a branch object as in
	 * retrieveBranchInfoTitle.
	 */
	public String retrieveBranchDescription(Context ctx, String branchId)throws ENOVersioningException {
	    
	   _log.trace("--> ENOVersioningItemModule::retrieveBranchDescription({})",branchId);

	   String description = null;
	   ENOVersioningVersionBranch branchObj = null;
	   
	   branchObj = new ENOVersioningVersionBranch(branchId,null);
	  
	   String physicalId = branchObj.getPhysicalId();
      
	   description =  ENOVersioningMQL.run(ctx,"print branch $1 select $2 dump",new String[] {physicalId,"description"});

	   _log.trace("<-- ENOVersioningItemModule::retrieveBranchDescription({})",description);

	   return description;
	}	
	
	
}
