/*
 * Loads and deletes the versions of an item whose versions form a single minor chain. For a
 * virtual item, the graph is rebuilt from the one cached seed version. A super-user query fetches
 * the whole family ordered by minor order, and each result becomes a version with an EVOLUTION
 * edge to the one before it. loadVersionsContent then bulk-loads data for versions not yet loaded.
 * Deletion re-points isVersionOf copies of the removed version to that version's own origin before
 * dropping it from the item, and non-virtual items fall through to the inherited behaviour on each
 * of these paths.
 */
package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningContext;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningQueryBuilder;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ENOVersioningItemMinor extends ENOVersioningItemGeneric {

	/**
	 * Each constructor passes its arguments through to the generic item and only then sets
	 * _isMinorOnly, so the flag ends up true whatever the superclass constructor left in it.
	 */
	public ENOVersioningItemMinor(String p_pid, ENOVersioningItemVersionHandlerFactory p_factory) {
		super(p_pid,p_factory);
		_isMinorOnly = true;
	}

	public ENOVersioningItemMinor(String p_pid, String p_code, ENOVersioningItemVersionHandlerFactory p_factory) {
		super(p_pid,p_code,p_factory);
		_isMinorOnly = true;
	}

	public ENOVersioningItemMinor(String p_pid, String p_code, boolean p_isItem, ENOVersioningItemVersionHandlerFactory p_factory) {
		super(p_pid,p_code,p_isItem,p_factory);
		_isMinorOnly = true;
	}

	/**
	 * Always throws a check exception, so versions of this item are reached through
	 * loadItemVersions or loadSemanticVersionGraph instead.
	 */
	public List<ENOVersioningVersionImpl> getVersionFamilyFromLogicalId(Context p_ctx,
				String p_lid, String p_type, String p_name,
				String p_rev, String p_vault) throws ENOVersioningException {
		throw new ENOVersioningCheckException(p_ctx,"Unexpected");
	}

	/**
	 * Builds the graph, using the inherited path for a non-virtual item and the chain path
	 * otherwise, then fills in version data. p_versionRequest is not used, so every version of the
	 * item is loaded, not just the requested one.
	 */
	@Override
	public void loadItemVersions(Context p_ctx, ENOVersioningVersionImpl p_versionRequest) throws ENOVersioningException {

		if (!isVirtual()) {
			super.loadItemVersionsWithAncestors(p_ctx);
		} else {
			loadItemVersionsWithAncestors(p_ctx);
		}
		loadVersionsContent(p_ctx);
	}
	
	/**
	 * Same two steps as loadItemVersions, then returns the item's version list; p_bCanonicalId
	 * appears only in the trace.
	 */
	@Override
	public List<ENOVersioningVersionImpl> loadSemanticVersionGraph(Context p_ctx,boolean p_bCanonicalId)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemMinor::loadSemanticVersionGraph({})",p_bCanonicalId);
		if (!isVirtual()) {
			super.loadItemVersionsWithAncestors(p_ctx);
		} else {
			loadItemVersionsWithAncestors(p_ctx);
		}
		loadVersionsContent(p_ctx);
		_log.trace("<-- ENOVersioningItemMinor::loadSemanticVersionGraph()");
		return getItemVersions();
	}
	
	/*
	 * Special version of version graph construction for Minor Only item
	 * 
	 * A Minor version chain is a linear sequence of evolution. 
	 * The family is fetched ordered by minor order and each version evolves from the previous one. 
	 * 
	 */
	@Override
	public void loadItemVersionsWithAncestors(Context p_ctx) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemMinor::loadItemVersionsWithAncestors()");
		
		// The flag is set only at the end of a successful virtual load, so later calls keep the
		// current versions instead of querying again.
		if (_graphStructureLoaded) {
			_log.trace("<--  ENOVersioningItemMinor::loadItemVersionsWithAncestors already loaded");
			return;
		}
		// For a non-virtual item, use the generic loading
		if (!isVirtual()) {
			super.loadItemVersionsWithAncestors(p_ctx);
			return;
		}

		ENOVersioningVersionImpl l_lastVersion = null;
		
		// A virtual item must hold a seed version before loading. Its version id drives the family
		// query, and resetVersions clears it so the query results replace it.
		if (0<sizeItemVersions()) {
			l_lastVersion = getItemVersions().get(0);
			resetVersions();
		} else 
			throw new IllegalStateException("Virtual Item is expected to have at least one init version");
		
		String l_geid = l_lastVersion.getVersionId();
		// The vault appears only in the trace; the query is built from the version id alone.
		String l_vault = l_lastVersion.getVault();

		ENOVersioningQueryBuilder l_qb = new ENOVersioningQueryBuilder(l_geid);

		_log.trace("Where clause to get all Version in the family: {} & vault {}",l_qb.getWhereExpression(),l_vault);

		// Only physical id and revision are needed here, because full data comes later from
		// loadVersionsContent. Ordering by minororder is what makes the previous row the direct
		// predecessor.
		StringList l_selDatas = new StringList();
		l_selDatas.add("physicalid");
		l_selDatas.add("revision");
		StringList l_orderby = new StringList();
		l_orderby.add("minororder");
		QueryIterator l_queryIterator = null;
		try {
			// The query runs as super user, and the finally block pops it even on failure.
			// filterGraphAccessible runs only after the caller's context is back.
			ENOVersioningContext.pushSuperUser(p_ctx);

			_log.trace("Execute family versions search...");
			l_queryIterator = l_qb.getIterator(p_ctx, l_selDatas, (short) 0, l_orderby);
			if (null != l_queryIterator) {
				String l_previousId = null;
				_log.trace("Query while loop iteration...");
				ENOVersioningVersionImpl l_previousVersion = null;
				while (l_queryIterator.hasNext()) {
					BusinessObjectWithSelect l_bows = (BusinessObjectWithSelect) l_queryIterator.next();
					if (l_bows != null) {

						String l_pid = l_bows.getSelectData("physicalid");
						String l_revision = l_bows.getSelectData("revision");

						// Rows without a physical id are skipped without breaking the chain, so
						// the next valid row links to the last valid one.
						if (null != l_pid) {
							ENOVersioningVersionImpl l_version = _myFactory.createVersion(l_pid);
							l_version.setCode(l_revision);
							l_version.setVersionItem(this);

							addVersionToItem(l_version);

							// Example: rows v1, v2, v3 in minor order give v2 the ancestor v1 and
							// v3 the ancestor v2, while v1 has none.
							if (null != l_previousVersion) {
								_log.trace("Add EVOLUTION edge from {} to {}",l_version.getId(),l_previousVersion.getId());
								l_version.addPrimaryVersionGraph(new ENOVersioningAncestor(l_previousVersion.getId(),l_previousVersion
																.getId(),ENOVersioningSemanticRelationType.EVOLUTION));
							}

							l_previousVersion = l_version;
							l_previousId = l_pid;
						}
					}
				}
			}
			l_qb.close(p_ctx);
		} catch (MatrixException eFamily) {
			throw new ENOVersioningCheckException(p_ctx, "NonLinearVersioning.Error.VersionFamily", eFamily);
		}finally {
			_log.trace("Close family version search...");
			if(null!=l_queryIterator) {
				l_queryIterator.close();
				l_queryIterator = null;
				}

			ENOVersioningContext.popSuperUser(p_ctx);

		}
		
		flagLastVersions();
		
		filterGraphAccessible(p_ctx);

		_graphStructureLoaded = true;
		
		dumpItemVersions();
		_log.trace("<-- ENOVersioningItemMinor::loadItemVersionsWithAncestors()");
	}
	
	/**
	 * Bulk-loads select data for versions not marked loaded, using one id-based query. Each
	 * returned row is matched back through its physical id in _cache. Rows with no cached version
	 * are ignored, and no query runs when every version is already loaded.
	 */
	public void loadVersionsContent(Context p_ctx) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemMinor::loadVersionsContent()");

		List<ENOVersioningVersionImpl> l_versions = getItemVersions();
		int l_nbVersions = l_versions.size();

		if (l_nbVersions != 0) {
			// Set selectables for the query
			StringList l_selectShrink = buildSelectableForVersionloading();


			// bulk to load versions datas
			l_selectShrink.add("physicalid");

			List<String> l_listpid = new ArrayList<>(l_nbVersions);

			// A null or empty physical id on any unloaded version aborts the whole load before the
			// query. physicalid was appended to the selectables above because rows are keyed back
			// to versions by it.
			for (ENOVersioningVersionImpl l_oneVersion : l_versions) {
				if (!l_oneVersion.isLoaded()) {
					String oneVersionPid = l_oneVersion.getPhysicalId();
					// unlikely case
					if (null == oneVersionPid || oneVersionPid.isEmpty())
						throw new ENOVersioningCheckException(p_ctx, "NonLinearVersioning.Error.VersionNull");

					// add this pid to the list of versions to load
					l_listpid.add(oneVersionPid);
				}
			}

			if (!l_listpid.isEmpty()) {
				_log.trace("Execute Version contents load...");

				BusinessObjectWithSelect l_bo = null;
				QueryIterator l_queryIterator = null;

				QueryParams l_qparam = QueryParams.getParams().setIds(new StringList(l_listpid))
						.setSelectStatements(l_selectShrink);

				try {
					l_queryIterator = l_qparam.exec(p_ctx);

					while (l_queryIterator.hasNext()) {

						l_bo = (BusinessObjectWithSelect) l_queryIterator.next();

						if (l_bo != null) {
							String pid = l_bo.getSelectData("physicalid");

							ENOVersioningVersionImpl l_deliverPID_Version = _cache.getVersionFromCache(pid);

							if (null != l_deliverPID_Version) {
								l_deliverPID_Version.setVersionFromSelect(p_ctx, l_bo);
								((ENOVersioningVersionImpl)l_deliverPID_Version).setVersionFromBOWS(p_ctx, (BusinessObjectWithSelect)l_bo);
							}
						}
					}

				} catch (MatrixException sm) {
					throw new ENOVersioningCheckException(p_ctx, "NonLinearVersioning.Error.QueryRevision",sm);
				} finally {
					if (l_queryIterator !=null)
						l_queryIterator.close();
				}
			}
		}
		_log.trace("<-- ENOVersioningItemMinor::loadVersionsContent()");
	}

	/**
	 * Delegates to Selectable with all four flags false; loadVersionsContent then appends
	 * physicalid to the returned list.
	 */
	public static StringList buildSelectableForVersionloading() {
		_log.trace("--> ENOVersioningItemMinor::buildSelectableForVersionloading()");

		StringList l_qparam = Selectable.buildSelectablesForVersionTypes(false,false,false,false);

		_log.trace("<-- ENOVersioningItemMinor::buildSelectableForVersionloading() --> {}",l_qparam.size());
		return l_qparam;
	}

	/**
	 * For a virtual item, the given id is resolved and isVersionOf relationships naming it as
	 * source are re-pointed. The item's edges are then updated and the version is dropped from the
	 * item, all inside a pushed context. The business object itself is removed only when
	 * p_bWithParts is true, after the context is popped.
	 */
	@Override
	public void DeleteVersion(Context p_ctx, String p_vid, boolean p_bWithParts) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemMinor::DeleteVersion({},{}) Item: {}",p_vid,p_bWithParts,_itemPID);

		if (!isVirtual()) {
			super.DeleteVersion(p_ctx, p_vid, p_bWithParts);
			return;
		}

		String l_copyFromId = null, l_fromId = null;
		BusinessObject l_busObj = null;
		String l_pidVersion = null;
		String l_oidVersion = null;
		RelationshipQueryIterator l_relIterator = null;

		if (p_vid == null || p_vid.isEmpty()) {
			throw new ENOVersioningCheckException(p_ctx, "NonLinearVersioning.Error.VersionNull");
		}

		this.load(p_ctx);

		try {
			// A push failure throws before the outer try is entered; once the push succeeds, the
			// outer finally always pops it.
			ContextUtil.pushContext(p_ctx,null,null,null);
		} catch (FrameworkException pc) {
			throw new ENOVersioningCheckException(p_ctx, "NonLinearVersioning.Error.PushContext", pc);
		}

		try {

			try {
				l_busObj = new BusinessObject(p_vid);

				StringList l_selects = new StringList();

				// Both id forms are read so that p_vid can match either one. The isVersionOf
				// fromId is the origin the copies get re-pointed to, while GenericItemItf.fromId
				// is only logged.
				l_selects.add("physicalid");
				l_selects.add("id");
				l_selects.add("from[isVersionOf].attribute[isVersionOf.fromId]");
				l_selects.add("attribute[GenericItemItf.fromId]");

				BusinessObjectWithSelect l_bows = l_busObj.select(p_ctx, l_selects);

				l_pidVersion = l_bows.getSelectData("physicalid");
				l_oidVersion = l_bows.getSelectData("id");
				l_copyFromId = l_bows.getSelectData("from[isVersionOf].attribute[isVersionOf.fromId]");
				l_fromId = l_bows.getSelectData("attribute[GenericItemItf.fromId]");

				_log.trace("Retrieved Version Physical id: " + l_pidVersion + " / Copy From Id: " + l_copyFromId + "|"
						+ l_fromId);

			} catch (MatrixException eOnDelete) {
				_log.trace("ENOVersioningItemMinor::DeleteVersion in access to Version ids Exception <" + eOnDelete
						+ ">");
				throw new ENOVersioningCheckException(p_ctx, "NonLinearVersioning.Error.VersionDelete", eOnDelete);
			}

			String l_versionIdValue;
			// p_vid must equal one of the two ids read back, and the matching form is the value
			// searched for in isVersionOf.fromId.
			if (p_vid.equals(l_pidVersion)) {
				l_versionIdValue = l_pidVersion;
			} else if (p_vid.equals(l_oidVersion)) {
				l_versionIdValue = l_oidVersion;
			} else {
				throw new ENOVersioningCheckException(p_ctx, "NonLinearVersioning.Error.VersionDelete");
			}

			try {
				RelationshipQuery l_relQuery = new RelationshipQuery();
				l_relQuery.setRelationshipType("isVersionOf");
				l_relQuery.setWhereExpression("attribute[isVersionOf.fromId] == '" + l_versionIdValue + "'");

				StringList l_selectables = new StringList();

				// No selectables are needed because the relationships are only updated; 1024 is
				// the page size passed to the iterator.
				l_relIterator = l_relQuery.getIterator(p_ctx, l_selectables, (short) 1024);

				AttributeList IsVersionRelMods = new AttributeList();

				// Example: if C was copied from B and B from A, deleting B changes the fromId on
				// C's relationship from B to A.
				matrix.db.Attribute isversionAttrHold = new matrix.db.Attribute(new matrix.db.AttributeType(
						"isVersionOf.fromId"),
						l_copyFromId);
				IsVersionRelMods.add(isversionAttrHold);

				// re-link the copies made from the deleted version to its own origin
				while (l_relIterator.hasNext()) {
					RelationshipWithSelect relationshipId = (RelationshipWithSelect) l_relIterator.next();

					relationshipId.setAttributeValues(p_ctx, IsVersionRelMods);
				}

			} catch (MatrixException psm) {
				throw new ENOVersioningCheckException(p_ctx, "NonLinearVersioning.Error.VersionDelete", psm);
			} finally {

				if (null != l_relIterator)
					l_relIterator.close();
			}

			// Edges are updated while the version is still in the item, then it is removed.
			// Removal uses the physical id even when p_vid was the object id.
			updateVersionEdges(p_ctx,l_pidVersion);
			
			removeVersionFromItem(l_pidVersion);


		} finally {

			try {
				ContextUtil.popContext(p_ctx);
			} catch (MatrixException pm) {
				throw new ENOVersioningCheckException(p_ctx, "NonLinearVersioning.Error.PopContext", pm);
			}
		}

		// Runs after popContext, so the object is removed under the caller's own context.
		if (p_bWithParts) {

			try {

				_log.trace(" --> Remove version with id : " + l_pidVersion);
				l_busObj.remove(p_ctx);

			} catch (MatrixException sm) {
				throw new ENOVersioningCheckException(p_ctx, "NonLinearVersioning.Error.VersionDelete", sm);
			}
		}

		_log.trace("<-- ENOVersioningItemMinor::DeleteVersion");
	}

	}
