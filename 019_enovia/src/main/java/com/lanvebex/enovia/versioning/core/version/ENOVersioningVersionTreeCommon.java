package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public abstract class ENOVersioningVersionTreeCommon extends ENOVersioningVersionImpl {

	/** Derivation level */
	protected String _derivationLevel = null;
	
	public ENOVersioningVersionTreeCommon(String physicalId, ENOVersioningItemVersionHandlerFactory versionHandlerFactory) {
		super(physicalId, versionHandlerFactory);
		_isMinorOnly = true;
	}

	@Override
	public String getFamilyId() {
		return _physicalId;
	}

	/**
	 * Gets the lone ancestor source of the version handler
	 * @param context transaction context
	 * @return the eventual ancestor physical id
	 */
	@Override
	public String setCopyFrom(Context context) {
		// The ancestor id is computed once and cached. Once set, later calls never look at the
		// graph again, even if it has changed.
		if(null != _copyFrom) {
			return _copyFrom;
		}

		List<ENOVersioningAncestor> ancestors = this.getPrimaryVersionGraph();
		// A source is recorded only when there is exactly one ancestor. With none, several or a
		// null list, the result stays null and the next call tries again.
		if(null != ancestors && 1 == ancestors.size()) {
			_copyFrom = ancestors.get(0).getAncestorPhyId();
		}
		return _copyFrom;
	}
	
	/**
	 * Builds the specific list of elements to select according to the rest of the code.
	 * 
	 * @return the StringList selectables to query
	 */
	@Override
	public StringList buildSelectableForVersionloading() {
		_log.trace("--> ENOVersioningVersionTreeCommon::buildSelectableForVersionloading()");
		StringList bws = ENOVersioningItemTreeCommon.buildSelectableForVersionloading();
		_log.trace("<-- ENOVersioningVersionTreeCommon::buildSelectableForVersionloading() --> {}", bws.size());
		return bws;
	}

	/**
	 * @return the derivationLevel
	 */
	public String getDerivationLevel() {
		return _derivationLevel;
	}
	
	/**
	 * Retrieves the important data to set up a version and sets them up.
	 * 
	 * @param context transaction context
	 * @param item retrieved data (in the case of a LIST, a BO-WS but data are raw data)
	 * 
	 * @throws ENOVersioningException when the access rights are denied
	 */
	@Override
	public void setVersionFromSelect(Context context, BusinessObjectWithSelect item) throws ENOVersioningException {

		_log.trace("--> ENOVersioningVersionTreeCommon::setVersionFromSelect({})", _physicalId);

		setVersionFromBOWS(context, item);

		_type = item.getSelectData("type");
		_policy = item.getSelectData("policy");
		_vault = item.getSelectData("vault");

		_name = item.getSelectData("name");
		_revision = item.getSelectData("revision");
		_code = _revision;
		_logicalId = item.getSelectData("logicalid");
		_versionId = item.getSelectData("versionid");
		_majorId = item.getSelectData("majorid");
		_title = _name;

		_cestamp = item.getSelectData("cestamp");
		_updateStamp =  item.getSelectData("updatestamp");

		_maturity = item.getSelectData("current");
		_creationDate = item.getSelectData("originated.generic");
		_modifyDate = item.getSelectData("modified.generic");

		// Tree versions are minor only (see the constructor), so the major order is always 0.
		_majorOrder = 0;

		String minorOrder = item.getSelectData("minororder");
		// An empty minor order maps to 0. Non-numeric text throws NumberFormatException out of
		// this method. A null value fails here on isEmpty.
		if(!minorOrder.isEmpty()) {
			_minorOrder = Integer.parseInt(minorOrder);
		} else {
			_minorOrder = 0;
		}

		String islast = item.getSelectData("islast");
		// Only a case-insensitive "TRUE" marks the last version. Null or any other text gives
		// false.
		_isLastVersion = (islast != null && "TRUE".equalsIgnoreCase(islast));


		setCreationDate(_creationDate);
		setModificationDate(_modifyDate);
		_log.trace("Factory access: type {} / policy {} / vault {} / name: {}  / revision: {} / code: {} "
				+ "/ logicalid: {} / versionId {} / majorId {} / label {} / cestamp {} / updateStamp {} / majorOrder: {} "
				+ "/ minorOrder {} / maturity {} / creation {} / modification {} / islast {}", 
				_type, _policy, _vault, _name, _revision, _code, 
				_logicalId, _versionId, _majorId, _title, _cestamp, _updateStamp, _majorOrder, _minorOrder, _maturity, _creationDate, _modifyDate, _isLastVersion);

		// Reset before parsing, so a value that fails to parse leaves 0 instead of a privilege
		// kept from an earlier load.
		_repoPrivilege = 0;
		String accessRights = item.getSelectData("attribute[RepoPrivilege]");
		try {
			// Nothing to check, just to validate there is no strange text within.
			Integer.parseInt(accessRights);
			// Parsing twice makes an empty value fail the first parse, so it never reaches the
			// empty check here. It lands in the catch with the privilege left at 0, like any other
			// non-numeric text.
			_repoPrivilege = accessRights.isEmpty() ? 0 : Integer.parseInt(accessRights);
		} catch (NumberFormatException fe) { // to ignore error
			// Only the literal "#DENIED!" marker is treated as a refusal and raises the
			// access-rights error. Any other unparsable value, including null, which
			// String.valueOf turns into "null", silently leaves the privilege at 0.
			if("#DENIED!".equals(String.valueOf(accessRights))) {
				throw new ENOVersioningException(context, "NonLinearVersioning.Error.AccessRights");
			}
		}
		_log.trace("Revise access: distant data {}",_repoPrivilege);
		_description = item.getSelectData("description");
		_derivationLevel = item.getSelectData("attribute[Derivation Level]");

		// The title starts as the name. A label attribute can replace it, but an empty or missing
		// label falls back to the name below.
		String labelSelectable = this.getLabelAttribute(context);
		if(null != labelSelectable) {
			_title = item.getSelectData(labelSelectable);
			_log.trace(" * For Title {}: {}",labelSelectable, _title);
		}
		// Fall back to the version name when no label is available
		if(_title == null || _title.isEmpty()) {
			_title = _name;
		}

		// Set the Derived From if needed
		labelSelectable = this.getDerivedFromAttribute(context);
		if(null != labelSelectable) {
			_derivedFrom = item.getSelectData(labelSelectable);
			// An empty derived-from value becomes null, so callers only need to test for null.
			if(_derivedFrom != null && _derivedFrom.isEmpty()) {
				_derivedFrom = null;
			}
			_log.trace(" * For derivedFom {}: {}", labelSelectable, _derivedFrom);

		}


		_log.trace("Graph access: label <{}> / Derived from {} / Derivation Level {} / Description <{}>",_title, _derivedFrom, _derivationLevel, _description);

		// Revision Data (to compute Revision #)
		_minorrevision = item.getSelectData("minorrevision");
		_log.trace("Version # computation: minor revision {}",_minorrevision);

		_owner = item.getSelectData("owner");
		_organization = item.getSelectData("organization");
		_project = item.getSelectData("project");
		_locker = item.getSelectData("locker");
		_log.trace("Attributes publication: label {} / owner {} / organization {} / project {} / locker {}",_title, _owner, _organization, _project,_locker);


		// Publish the content if feasible.
		if(null == _versionContent) {
			_versionContent = item;
		}

		//Now, by default, successful load is read accessibility.
		_isAccessible = ENOVersioningAccessibilityStatus.READ_ACCESSIBILITY;
		_log.trace("<-- ENOVersioningVersionTreeCommon::setVersionFromSelect()");	
	}
}
