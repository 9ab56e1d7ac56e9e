/*
 * Lists the physical ids of content under a parent object by expanding one level of relationships
 * in the database. getAllContentIds reads a single type or relationship name under one parent,
 * after removing any "virtual_" prefix. getAllContentOfContentIds walks a chain of levels. Each
 * level starts from the id matched at the level before and is restricted to the id expected in
 * parentPid. It fails with a not-found error when the chain breaks. Both methods report database
 * errors as server errors with status 500.
 */
package com.lanvebex.enovia.xapps.dswo.V1.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXVirtualContent;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.servlet.http.HttpServletResponse;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class dswoVirtualContent implements IENOXVirtualContent{

	/**
	 * Accepts the call and changes nothing, because the body is empty.
	 */
	@Override
	public void setAttributes(ENOXContext iCtx, String iParentPid,String iContentType, Map<String,Object> iAttrMap) throws ENOXException {
		
	}

	@Override
	public Set<String> getAllContentIds(ENOXContext iCtx, String parentPid, String iContentType, String iselect,
			String iwhere) throws ENOXException {
		
		// Extract context 
		Context mxContext = (Context)iCtx.getContext();

		Set<String> contentIds = new HashSet<>();
		try {	
			String childType = "*", childRel = "*";
			String typesWhere = null, relsWhere = null;
			StringList typeSelect = new StringList();
			StringList relSelect = new StringList();
			DomainObject domObj = new DomainObject(parentPid);
			
			// A name such as virtual_X becomes X before it is tested as a relationship type;
			// replace removes every occurrence of the prefix.
			if(iContentType.indexOf("virtual_")>-1)
				iContentType = iContentType.replace("virtual_", "");
			// For a relationship name, the physicalid select and the empty where clause go on the
			// relationship side and any object type matches. Otherwise the name is the object type
			// pattern and any relationship matches. So the returned ids are relationship ids in
			// the first case and object ids in the second.
			if(CommonMiscUtil.isRelType(mxContext, iContentType)) {
				childRel = iContentType;
				relSelect.add("physicalid");
				relsWhere = "";
			}else {
				childType = iContentType;
				typeSelect.add("physicalid");
				typesWhere = "";
			}
			
			// Expands a single level (recurse level 1) from the parent, using the selects and
			// where clauses chosen above.
			MapList relTabs = domObj.getRelatedObjects(mxContext, childRel, childType, typeSelect,relSelect,false, true, (short)1, typesWhere, relsWhere, 0);

			// The set drops repeated ids, so a child reached through two relationships is listed
			// once.
			contentIds = new HashSet<>();
			Iterator<?> it = relTabs.iterator();
			while(it.hasNext()) {
				Map rel = (Map)it.next();
				String idStr =  (String)rel.get("physicalid");

				if(!contentIds.contains(idStr))
					contentIds.add(idStr);
			}

		}catch (MatrixException e) {
			String errMsg = e.getLocalizedMessage();
			System.out.println("Error ==> "+errMsg);
			throw new ENOXException(500, e.getLocalizedMessage(), e) ;
		} catch(Exception ex) {
			// Errors other than MatrixException are printed and answered as a server error, as
			// a MatrixException is.
			ex.printStackTrace();
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ex.getLocalizedMessage(), ex);
		}
		return contentIds;
	}

	
	@Override
	public Set<String> getAllContentOfContentIds(ENOXContext iCtx,String rootPid, String[] parentPid,String[] iContentTypes,String[] itypesWhere,String[] irelsWhere) throws ENOXException {
		
		// Extract context 
		Context mxContext = (Context)iCtx.getContext();
		
		Set<String> contentIds = new HashSet<>();
		try {	
			ENOCorpusRegistryManager corpReg = ENOCorpusRegistryManager.getRegistryManager();
			// prevId carries the matched id from one level to the next. It stays empty until a
			// level returns the id expected there.
			String prevId = "";
			for(int i = 0;i<iContentTypes.length;i++) {
				String childType = "*", childRel = "*";
				String typesWhere = null, relsWhere = null;
				StringList typeSelect = new StringList();
				StringList relSelect = new StringList();
				String parId="";
				// Level 0 expands from rootPid, and each later level expands from prevId.
				if(i==0)
					parId = rootPid;
				else
					parId = prevId;
				// Each level must start from the content matched at the previous level
				if(i>0 && (ENOXMiscTools.isNullOrEmpty(parId) || !parId.equals(parentPid[i-1]))) {
					// For example, with parentPid {A,B}: if level 0 returned no A, prevId stays
					// empty and level 1 fails here with status 404.
					throw new ENOXException(HttpServletResponse.SC_NOT_FOUND, new ENOInternalResourceHandler().getTranslation(mxContext.getContext(), "CRS.internal.URINotFound"), "MISMATCH :: Content "+parentPid[i-1]+" is not child of parent root "+rootPid);
				}
				
				DomainObject domObj = new DomainObject(parId);

				// The registry maps the meta type from the request to a backend name. The branches
				// below treat that name as a virtual name, a type or a relationship.
				String contentType = corpReg.getBETypeFromMetaType(iCtx, iContentTypes[i]);
				if(contentType.indexOf("virtual_")>-1) {
					if(contentType.indexOf("virtual_")>-1)
						contentType = contentType.replace("virtual_", "");
					if(CommonMiscUtil.isRelType(mxContext, contentType)) {
						childRel = contentType;
						relSelect.add("physicalid");
						relsWhere = "";
					}else {
						childType = contentType;
						typeSelect.add("physicalid");
						typesWhere = "";
					}
				}
				else if(contentType.indexOf("type_")>-1 || CommonMiscUtil.isBus(mxContext, contentType)) {
					// A symbolic name containing type_ is resolved to its schema name. A
					// comma-separated result with no where clause gets one type test per name,
					// e.g. A,B gives type == 'A' || type == 'B'.
					childType = contentType.indexOf("type_")>-1 ? PropertyUtil.getSchemaProperty(mxContext, contentType):contentType;
					typesWhere = irelsWhere[i];
					if(ENOXMiscTools.isNullOrEmpty(typesWhere) && childType.contains(",")) {
						StringList slTemp = new StringList();
						StringList subTypes = FrameworkUtil.split(childType, ",");
						for (Iterator iterator = subTypes.iterator(); iterator.hasNext();) {
							String string = (String) iterator.next();
							slTemp.add("type == '"+string+"'");
						}
						typesWhere = FrameworkUtil.join(slTemp, " || ");
					}
					typeSelect.add("physicalid");
				
				}
				else if(contentType.indexOf("relationship_")>-1 || CommonMiscUtil.isRelType(mxContext, contentType)) {
					// A symbolic name containing relationship_ is resolved the same way to its
					// schema relationship name.
					childRel = contentType.indexOf("relationship_")>-1 ? PropertyUtil.getSchemaProperty(mxContext, contentType):contentType;
					relSelect.add("physicalid");
					relsWhere = irelsWhere[i];
				}
				// Only the first parentPid.length levels are restricted. A deeper last level
				// returns every matching child.
				if(i<parentPid.length) {
					// A physical id is matched as a quoted literal and never contains the quote delimiter
					if(parentPid[i] != null && parentPid[i].indexOf('\'')>-1) {
						throw new ENOXException(HttpServletResponse.SC_NOT_FOUND, new ENOInternalResourceHandler().getTranslation(mxContext.getContext(), "CRS.internal.URINotFound"), "MISMATCH :: Content "+parentPid[i]+" is not child of parent root "+rootPid);
					}
					String filter = "physicalid =='"+parentPid[i]+"'";
					// The id test is appended to the object where clause, e.g. an existing clause
					// W and id P give W && physicalid =='P'.
					typesWhere = (ENOXMiscTools.isNullOrEmpty(typesWhere) ? "":typesWhere+" && " )+filter;
				}
				
				MapList relTabs = domObj.getRelatedObjects(mxContext, childRel, childType, typeSelect,relSelect,false, true, (short)1, typesWhere, relsWhere, 0);

				// The set is rebuilt on each level, so only the ids of the last level are
				// returned.
				contentIds = new HashSet<>();
				Iterator<?> it = relTabs.iterator();
				while(it.hasNext()) {
					Map rel = (Map)it.next();
					String idStr =  (String)rel.get("physicalid");
					
					if(!contentIds.contains(idStr)) {
						contentIds.add(idStr);
						// prevId moves on only when a returned id equals the id expected at this
						// level.
						if(parentPid!=null && parentPid.length>0 && i<parentPid.length && idStr.equals(parentPid[i]))
							prevId = idStr;
					}
				}
	
			}

		}catch (ENOXException e) {
			// ENOXException, including the 404 errors above, passes through unchanged, so the
			// generic handlers below do not turn it into a 500.
			throw e;
		}catch (MatrixException e) {
			String errMsg = e.getLocalizedMessage();
			System.out.println("Error ==> "+errMsg);
			throw new ENOXException(500, e.getLocalizedMessage(), e) ;
		} catch(Exception ex) {
			// Other non-Matrix errors are printed and answered as a server error.
			ex.printStackTrace();
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ex.getLocalizedMessage(), ex);
		}
		return contentIds;
	}

}
