/*
 * Models a version numbered with minor revisions only. Its family id is its own physical id, and
 * its select list comes from the minor item's static builder. setVersionFromSelect copies one
 * selected business object into the version's fields: identity, stamps, dates and order first,
 * then the repository privilege check. It then picks the title from the name, the Title attribute
 * and a configurable label attribute, in that order, reads derived-from and publication data, and
 * finally marks the version readable.
 */
package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * precursor for class using minor only numbering scheme
 */
public class ENOVersioningVersionMinor extends ENOVersioningVersionBase {

	/**
	 * Minimal constructor
	 * @param physicalId
	 * @param factory
	 */
	public ENOVersioningVersionMinor(String physicalId, ENOVersioningItemVersionHandlerFactory factory) {
		super(physicalId, factory);
		_isMinorOnly = true;
	}
	
	@Override
	public String getFamilyId() {
		// Each version forms its own family; there is no shared major id as in the double-index
		// case of the major-and-minor scheme.
		return _physicalId;
	}

	@Override
	public StringList buildSelectableForVersionloading() {
		_log.trace("--> ENOVersioningVersionMinor::buildSelectableForVersionloading({})");
	
		StringList sl = ENOVersioningItemMinor.buildSelectableForVersionloading();
		
		_log.trace("<-- ENOVersioningVersionMinor::buildSelectableForVersionloading() --> {}", sl.size());
		return sl;
	}

	@Override
	public void setVersionFromSelect(Context context, BusinessObjectWithSelect bows_version) throws ENOVersioningException {
		_log.trace("--> ENOVersioningVersionMinor::setVersionFromSelect({})", _physicalId);

		//basic info and repository access
		setVersionFromBOWS(context, bows_version);
		
		_type = bows_version.getSelectData("type");
		_policy = bows_version.getSelectData("policy");
		_vault = bows_version.getSelectData("vault");

		_name = bows_version.getSelectData("name");
		_revision = bows_version.getSelectData("revision");
		_code = _revision;
		_logicalId = bows_version.getSelectData("logicalid");
		_versionId = bows_version.getSelectData("versionid");
		_majorId = bows_version.getSelectData("majorid");
		_title = _name;

		_cestamp = bows_version.getSelectData("cestamp");
		_updateStamp = bows_version.getSelectData("updatestamp");
		_maturity = bows_version.getSelectData("current");
		_creationDate = bows_version.getSelectData("originated.generic");
		_modifyDate = bows_version.getSelectData("modified.generic");

		String s_order = bows_version.getSelectData("minororder");
		// An empty minor order reads as 0, while non-numeric text throws NumberFormatException out
		// of the method.
		_minorOrder = s_order.isEmpty() ? 0 : Integer.parseInt(s_order);

		// Major order is fixed at 0 because this scheme has no major level.
		_majorOrder = 0;

		setCreationDate(_creationDate);
		setModificationDate(_modifyDate);

		_log.trace("Factory access: type {} / policy {} / vault {} / name: {}  / revision: {} / code: {} / logicalid: {} / versionId {} / majorId {} / label {} / cestamp {} / updateStamp {} / majorOrder: {} / minorOrder {} / maturity {} / creation {} / modification {} "
				, _type, _policy, _vault, _name, _revision, _code, _logicalId, _versionId, _majorId, _title, _cestamp, _updateStamp, _majorOrder, _minorOrder, _maturity, _creationDate, _modifyDate);


		_repoPrivilege = 0;

		String s_prop = bows_version.getSelectData("attribute[RepoPrivilege]");
		// The first parse only validates the text, and any non-numeric value, an empty one
		// included, leaves the privilege at 0. The exception is the literal #DENIED!, which aborts
		// loading with the access-rights error.
		try {
			Integer.parseInt(s_prop);

			_repoPrivilege = s_prop.isEmpty() ? 0 : Integer.parseInt(s_prop);
		} catch(NumberFormatException nfe) {
			if( "#DENIED!".equals(String.valueOf(s_prop)) ) {
				throw new ENOVersioningException(context, "NonLinearVersioning.Error.AccessRights");
			}
		}
		_log.trace("Revise access: distant data {}", _repoPrivilege);

		
		//graph & label
		_description = bows_version.getSelectData("description");
		
		String s_title = bows_version.getSelectData("attribute[Title]");
		// The title starts as the name and is replaced by a non-empty Title attribute, then by a
		// non-empty label attribute. For example, name P1, Title Bracket and an empty label give
		// Bracket.
		if(null != s_title && !s_title.isEmpty()) {
			_title = s_title;
			_log.trace("title set with default attribute value: {}", _title);
		}
		// label attribute, when set, overwrites the title value
		String s_key = getLabelAttribute(context);
		if(null != s_key) {
			String s_prop1 = bows_version.getSelectData(s_key);
			// Unlike the major-and-minor variant, the whole label value is kept, with no splitting
			// on separators.
			if(null != s_prop1 && !s_prop1.isEmpty()) {
				_title=s_prop1;
			}
			_log.trace("title set from attribute {}: value: {}", s_key, s_prop1);
		}

		s_key = getDerivedFromAttribute(context);
		if(null != s_key) {
			_derivedFrom = bows_version.getSelectData(s_key);
			// An empty derived-from value becomes null, so here an absent value is always null.
			if (null != _derivedFrom && _derivedFrom.isEmpty()) {
				_derivedFrom = null;
			}
			_log.trace(" * For derivedFom {}: {}", s_key, _derivedFrom);
		}
						
		_log.trace("Graph access: title <{}> / Derived from {} / Description <{}>", _title, _derivedFrom, _description);					


		//identity
		_minorrevision = bows_version.getSelectData("minorrevision");
		_log.trace("Version # computation: minor revision {}", _minorrevision);



		//publication
		_isPublished = Boolean.parseBoolean(bows_version.getSelectData("ispublished"));

		_owner = bows_version.getSelectData("owner");
		_organization = bows_version.getSelectData("organization");
		_project = bows_version.getSelectData("project");
		_locker = bows_version.getSelectData("locker");
		
		_log.trace("Attributes publication: isPublished {} / owner {} / organization {} / project {}/ locker {}" , _isPublished, _owner, _organization, _project, _locker);

		// A content object that is already set is kept; the selected row is stored only when none
		// exists.
		if(null==_versionContent) {
			_versionContent = bows_version;
		}

		// Reaching this point means every select was read without an access error, so the version
		// is marked read-accessible.
		_isAccessible = ENOVersioningAccessibilityStatus.READ_ACCESSIBILITY;
		
		_log.trace("<-- ENOVersioningVersionMinor::setVersionFromSelect({})", _isAccessible);
	}





}
