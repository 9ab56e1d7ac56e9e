/*
 * Supplies handlers, version objects and items for a document type with major and minor versions
 * whose items exist only as virtual, per-version wrappers. It creates an
 * ENOVersioningItemVersionHandlerGraphMajor graph handler and an
 * ENOVersioningItemVersionHandlerAuthoringDocumentMajor authoring handler. innerCreateVersion
 * builds ENOVersioningVersionMajorAndMinor objects. Items are reached only through a version: its
 * attached item, else one from or added to the shared cache. Asking for an item by id alone fails.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringDocumentMajor;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMajor;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionMajorAndMinor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerDocumentMajorFactory extends ENOVersioningItemVersionHandlerFactory {

	public ENOVersioningItemVersionHandlerDocumentMajorFactory(ENOVersioningCache cache) {
		super(cache);
	}

	@Override
	public boolean isIRPC() {
		return false;
	}

	@Override
	public short getVersionMode() {
		// Fixed answers that do not depend on any state: mode 4 and level 6, as in the minor-only
		// document factory.
		return 4;
	}

	@Override
	public short getVersionLevel() {
		return 6;
	}

	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentMajorFactory::createGraphHandler");
		return new ENOVersioningItemVersionHandlerGraphMajor(this);
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String businessObjectId) {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentMajorFactory::createAuthoringHandler");
		return new  ENOVersioningItemVersionHandlerAuthoringDocumentMajor(this, businessObjectId);
	}

	@Override
	public ENOVersioningVersionImpl innerCreateVersion(String id) {
		// The two false flags here match every other ENOVersioningVersionMajorAndMinor
		// construction in these factories.
		return new ENOVersioningVersionMajorAndMinor(id, false, false, this);
	}

	@Override
	public ENOVersioningItem createItem(final String versionId)
			throws ENOVersioningException {
		_log.trace("-- ENOVersioningItemVersionHandlerDocumentMajorFactory::createItem({})",versionId);
		// Every call ends here after the trace, so callers must reach items through
		// createItem(Context, version).
		throw new IllegalStateException("Not possible to create a physical item for a linear type.");
	}

	@Override
	public ENOVersioningItem createItem(final Context context, final ENOVersioningVersionImpl version)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerDocumentMajorFactory::createItem");

		// An attached item short-circuits both the cache lookup and the construction.
		ENOVersioningItem item = version.getItem();
		if (null == item) {
			String versionId = version.getVersionId();
			item = _cacheServices.getItemVirtualFromCache(versionId);
			if (null == item) {
				String nls = version.getLabel();
				// The version id and label are passed, followed by false, false, true, the same
				// argument pattern used for virtual items in the other major factories.
				item = new ENOVersioningItemMajorAndMinor(versionId, nls, false, false, true, this);
				// The version is added before the item is cached, so the cached item already holds
				// it.
				item.addVersionToItem(version);
				_cacheServices.putItemInCache(item);
			}
		}
		// item cannot be null here: each branch either found an item or built a new one.
		_log.trace("<-- ENOVersioningItemVersionHandlerDocumentMajorFactory::createItem({})", item.getId());
		return item;
	}

}
