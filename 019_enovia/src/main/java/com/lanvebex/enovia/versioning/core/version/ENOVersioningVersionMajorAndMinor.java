package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * precursor for class using major and minor version numbering scheme
 */
public class ENOVersioningVersionMajorAndMinor extends ENOVersioningVersionBase {
	protected boolean _isBestSoFar = false;
	/**
	 * Minimal constructor
	 * @param physicalId
	 * @param isIRPC
	 * @param isDoubleIndex
	 * @param factory
	 */
	public ENOVersioningVersionMajorAndMinor(String physicalId, boolean isIRPC, boolean isDoubleIndex, ENOVersioningItemVersionHandlerFactory factory) {
		super(physicalId, factory);
		_isDoubleIndex = isDoubleIndex;
		_isIRPC = isIRPC;
	}

	@Override
	public boolean isBestSoFar() { return _isBestSoFar; }
	@Override
	public void setBestSoFar(boolean bestSoFar) { _isBestSoFar = bestSoFar; }

	@Override
	public String getFamilyId() {
		return _isDoubleIndex ? _majorId : _physicalId;
	}
	
	@Override
	public String loadMajorId(Context context) throws ENOVersioningException {
		if(null == _majorId) {
			_majorId = ENOVersioningMQL.run(context, "print bus $1 select $2 dump", new String[] {_physicalId, "majorid"});
		}
		return _majorId;
	}

	@Override
	public StringList buildSelectableForVersionloading() {
		_log.trace("--> ENOVersioningVersionMajorAndMinor::buildSelectableForVersionloading()");
	
		StringList sl = ENOVersioningItemMajorAndMinor.buildSelectableForVersionloading(_isIRPC);
		
		_log.trace("<-- ENOVersioningVersionMajorAndMinor::buildSelectableForVersionloading() --> {}", sl.size());
		return sl;
	}

	@Override
	public void setVersionFromSelect(Context context, BusinessObjectWithSelect bows_version) throws ENOVersioningException {
		_log.trace("--> ENOVersioningVersionMajorAndMinor::setVersionFromSelect({})", _physicalId);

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

		String s_order = bows_version.getSelectData("majororder");
		_majorOrder = s_order.isEmpty() ? 0 : Integer.parseInt(s_order);

		s_order = bows_version.getSelectData("minororder");
		_minorOrder = s_order.isEmpty() ? 0 : Integer.parseInt(s_order);

		setCreationDate(_creationDate);
		setModificationDate(_modifyDate);

		_log.trace("Factory access: type {} / policy {} / vault {} / name: {}  / revision: {} / code: {} / logicalid: {} / versionId {} / majorId {} / label {} / cestamp {} / updateStamp {} / majorOrder: {} / minorOrder {} / maturity {} / creation {} / modification {} "
				, _type, _policy, _vault, _name, _revision, _code, _logicalId, _versionId, _majorId, _title, _cestamp, _updateStamp, _majorOrder, _minorOrder, _maturity, _creationDate, _modifyDate);


		_repoPrivilege = 0;

		String s_prop = bows_version.getSelectData("attribute[RepoPrivilege]");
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
		_isBestSoFar = Boolean.parseBoolean(bows_version.getSelectData("isbestsofar"));
		if(_isIRPC) {
			_description = bows_version.getSelectData("attribute[PLMEntity.V_description]");
			s_prop = bows_version.getSelectData("attribute[PLMReference.V_DerivedFrom]");
			if( null != s_prop && !s_prop.isEmpty()) {
				_derivedFrom = s_prop;
			}
			s_prop = bows_version.getSelectData("attribute[PLMEntity.workspaceid]");
			if( null != s_prop && !s_prop.isEmpty()) {
				_workSpaceId = s_prop;
			}
			_plmExternalId = bows_version.getSelectData("attribute[PLMEntity.PLM_ExternalID]");
			
			String s_name = bows_version.getSelectData("attribute[PLMEntity.V_Name]");
			if( null != s_name && !s_name.isEmpty()) {
				_title = s_name;
			} else if(null != _plmExternalId && !_plmExternalId.isEmpty()) {
				_title = _plmExternalId;
			}

			_log.trace("Graph access: label: <{}> / Derived from {} / V_Name <{}> / PLM_ExternalID <{}> / WorkSpaceId <{}> / Description <{}> / isBestSoFar <{}>", _title, _derivedFrom, s_name, _plmExternalId, _workSpaceId, _description, _isBestSoFar);
			
		} else {
			_description = bows_version.getSelectData("description");
				
			String s_title = bows_version.getSelectData("attribute[Title]");
			if(null != s_title && !s_title.isEmpty()) {
				_title = s_title;
			}
			String s_key = getDerivedFromAttribute(context);
			if(null != s_key) {
				_derivedFrom = bows_version.getSelectData(s_key);
				if (null != _derivedFrom && _derivedFrom.isEmpty()) {
					_derivedFrom = null;
				}
				_log.trace(" * For derivedFom {}: {}", s_key, _derivedFrom);
			}
			
			_log.trace("Graph access: label: <{}> / Title <{}> / Derived from {} / Description <{}> / isBestSoFar <{}>", _title, s_title, _derivedFrom, _description, _isBestSoFar);
		}
		
		// label attribute, when set, overwrites the title value
		String s_key = getLabelAttribute(context);
		if(null != s_key) {
			String s_prop1 = bows_version.getSelectData(s_key);
			_log.trace(" * value for {}: {}", s_key, s_prop1);
			if(null != s_prop1 && !s_prop1.isEmpty()) {
				// keep only the first of the separated values
				String values[] = s_prop1.split("\u0007");
				_title = values[0];
			}
			_log.trace(" * label set to: {} with {}", _title, s_key);
		}
		
		//identity
		_majorrevision = bows_version.getSelectData("majorrevision");
		_minorrevision = bows_version.getSelectData("minorrevision");
		_log.trace("Version # access: major revision {} / minor revision {} ", _majorrevision, _minorrevision);

		_code = bows_version.getSelectData("revision");
		s_order = bows_version.getSelectData("majororder");
		_majorOrder = s_order.isEmpty() ? 0 : Integer.parseInt(s_order);

		s_order = bows_version.getSelectData("minororder");
		_minorOrder = s_order.isEmpty() ? 0 : Integer.parseInt(s_order);

		
		//publication
		_isPublished = Boolean.parseBoolean(bows_version.getSelectData("ispublished"));

		_owner = bows_version.getSelectData("owner");
		_organization = bows_version.getSelectData("organization");
		_project = bows_version.getSelectData("project");
		_locker = bows_version.getSelectData("locker");
		
		_log.trace("Attributes publication: isPublished {} / owner {} / organization {} / project {}/ locker {}" , _isPublished, _owner, _organization, _project, _locker);

		if(null==_versionContent) {
			_versionContent = bows_version;
		}

		_isAccessible = ENOVersioningAccessibilityStatus.READ_ACCESSIBILITY;

		_log.trace("<-- ENOVersioningVersionMajorAndMinor::setVersionFromSelect()");
	}

	@Override
	public Set<ENOVersioningVersionImpl> getLastVersions(Context context, List<ENOVersioningVersionImpl> allVersions, int intentMask) throws ENOVersioningException {
		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningVersionMajorAndMinor::getLastVersions({})", allVersions.size());
			ENOVersioningSemanticRelationType.DisplayIntentInMask(intentMask);
		}
		
		//returned set
		Set<ENOVersioningVersionImpl> versions = new HashSet<ENOVersioningVersionImpl>();  
		
		// lazy loading
		load(context);

		//temp data structures, to loop "like" once over all versions
		// 1) for each ancestor family, the families derived from it
		Map<String, LinkedList<String>> ancestors_by_family = new HashMap<String, LinkedList<String>>();
		// 2) group versions of same interface (rpid)
		Map<String, List<ENOVersioningVersionImpl>> versions_by_family = new HashMap<String, List<ENOVersioningVersionImpl>>();

		
		
		for(ENOVersioningVersionImpl version : allVersions) {
			boolean isMissing = false;
			try { 
				isMissing = !version.getVersionContent().exists(context);
			} catch (MatrixException me) {
				// existence check failure: the version is kept
			}
			if( isMissing ){ continue; }	

			String rpid = version.getFamilyId();
			
			List<ENOVersioningVersionImpl> l = versions_by_family.get(rpid);
			if(l==null) {
				l=new ArrayList<ENOVersioningVersionImpl>();
				versions_by_family.put(rpid, l);
			}
			l.add(version);
			
			List<ENOVersioningAncestor> graph = version.getPrimaryVersionGraph();
			
			if(graph!=null) {
				for(ENOVersioningAncestor anc : graph) {
					String  ancestor= anc.getAncestorFamilyId();
					if(!ENOVersioningSemanticRelationType.CheckIntentMask(intentMask,  anc.getType() )) { continue; }
					
					LinkedList<String> l2;
					if(ancestors_by_family.containsKey(ancestor)) {
						l2=ancestors_by_family.get(ancestor);
					} else {
						l2=new LinkedList<String>();
						ancestors_by_family.put(ancestor, l2);
					}
					l2.add(rpid);
				}
			}
		}

		String rpid = getFamilyId();

		if(ancestors_by_family.containsKey(rpid)) {
			LinkedList<String> candidate_families = ancestors_by_family.get(rpid);
			while(!candidate_families.isEmpty()) {
				String candidate_family = candidate_families.pop();
				
				if(ancestors_by_family.containsKey(candidate_family)) {
					candidate_families.addAll(ancestors_by_family.get(candidate_family));
				} else {
					ENOVersioningVersionImpl best_in_current_family = null;
					List<ENOVersioningVersionImpl> l = versions_by_family.get(candidate_family);
					if(l!=null) {
						best_in_current_family = l.get(0);
						
						
						if(l.size()>1) {
							Map<String, ENOVersioningVersionImpl> lRpLookup = new HashMap<String, ENOVersioningVersionImpl>(l.size());
							for(ENOVersioningVersionImpl e : l) {
								
								List<ENOVersioningAncestor> graph;
								graph = e.getSecondaryVersionGraph();
									
								if(graph!=null)
								{
									ENOVersioningAncestor  lpedecl = graph.get(0);
									lRpLookup.put(lpedecl.getAncestorFamilyId(), e);
								}
							}
		
							// follow the chain of successors to the last version of the family
							candidate_family = best_in_current_family.getPhysicalId();
							while(true == lRpLookup.containsKey(candidate_family) ) {
								best_in_current_family = lRpLookup.get(candidate_family);
								candidate_family = best_in_current_family.getPhysicalId();
							}
						}
					} 
					versions.add(best_in_current_family);
					_log.trace(" + Add {} to candidate version (1)", candidate_family);
				}
			}
		}
		
		//special case for IRPC
		if( isIRPC() )
		{
			if (versions.isEmpty()) {
				List<ENOVersioningVersionImpl> l = versions_by_family.get( getFamilyId() );
				ENOVersioningVersionImpl best_in_current_family = null;
				if(  l!=null && l.size()>1) 
				{
					Map<String, ENOVersioningVersionImpl> lRpLookup = new HashMap<String, ENOVersioningVersionImpl>(l.size());
					
					for(ENOVersioningVersionImpl e : l) {
						
						List<ENOVersioningAncestor> graph;
						graph = e.getSecondaryVersionGraph();
						
						if( graph != null ) {
							ENOVersioningAncestor  lpedecl = graph.get(0);
							lRpLookup.put(lpedecl.getAncestorFamilyId(), e);
						}
					}
	
					best_in_current_family = l.get(0);
					String curid = best_in_current_family.getPhysicalId();
					while(true == lRpLookup.containsKey(curid) ) {
						best_in_current_family = lRpLookup.get(curid);
						curid = best_in_current_family.getPhysicalId();
					}
					String current_in_interface_id = getPhysicalId();
					String best_in_interface_id = best_in_current_family.getPhysicalId();

					//add the best version, if it's different from the current one
					if (!best_in_interface_id.equals(current_in_interface_id)) {
						versions.add(best_in_current_family);
						_log.trace(" + Add {} to candidate version (2)", best_in_interface_id);
					}
				}
			}
		}

		
		_log.trace("<-- ENOVersioningVersionMajorAndMinor::getLastVersions({})", versions.size());
				
		return versions;
	}
	
}
