/*
 * Static service entry points for an organization tree: one method creates or modifies
 * sub-organizations, two connect persons, and the rest read by expanding outward from a root
 * object along schema relationships. Each read method keeps only the part of the first data
 * object's id before the first "/", writes that back into the request and expands in the from
 * direction with the caller's selects. The write methods change the incoming datacollection in
 * place and return it, so the response carries the ids, types and paths set while processing.
 */
package com.lanvebex.enovia.pno.organization;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.pno.businessUnit.BusinessUnitBL;
import com.lanvebex.enovia.pno.departments.DepartmentsBL;
import com.lanvebex.enovia.pno.plant.PlantBL;
import com.lanvebex.enovia.pno.utils.CommonUtils;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * The class holds no fields; every method works only on its arguments, so calls share no state.
 */
public class SubOrganizationService implements ServiceConstants {

	/**
	 * Rejects the call unless the role contains "VPLMAdmin", then picks a starting parent and
	 * walks the objects in order; a CREATE is sent to the creator for its type with the current
	 * parent, and the returned id becomes both that object's id and the next parent, so a Company
	 * followed by a Department creates the department under the new company.
	 */
	public static Datacollection updateSubOrgsById(Context context, final ServiceParameters serviceParameters)
			throws FoundationException {
		
		Datacollection dacoll = serviceParameters.getDatacollection();
		// A substring check on the role string; a null role counts as not admin, so the error is
		// thrown before any object is touched.
		boolean isBPSAdmin = context.getRole() != null && context.getRole().contains("VPLMAdmin");
		
		if(!isBPSAdmin) {
			throw new FoundationUserException(CommonUtils.getErrorMesage(context, "SC_SERROR"));
		}
		
		Map<String, String> updates = new HashMap<>();
		String parentId= null;
		// The request must hold at least one data object, since get(0) on an empty list throws;
		// the first object's parent, when present, is the root for the first creation.
		if(serviceParameters.getDatacollection().getDataobjects().get(0).getParent()!=null) {
				parentId = serviceParameters.getDatacollection().getDataobjects().get(0).getParent().getId();
		}
		else {
			// With no parent, the id prefix before the first "/" is used; "ORG1/abc" gives "ORG1",
			// and an id without "/" is used whole.
			String orgId = (serviceParameters.getDatacollection().getDataobjects().get(0).getId().split("/"))[0];
			parentId= orgId;
		}
		for (Dataobject dataobject : dacoll.getDataobjects()) {
			UpdateActions updateAction = dataobject.getUpdateAction();
			// The map is reused across objects, so it is cleared first to keep one object's field
			// values out of the next update.
			updates.clear();
			ServiceDataFunctions.fillUpdates(context, dataobject, serviceParameters.getAutosaveFields(), updates);
			if (UpdateActions.CREATE.equals(updateAction)) {
				// A null or empty type and a type outside the four exact, case-sensitive names
				// both end in the TYPE_MISSING error, which stops the remaining objects.
				if(UIUtil.isNotNullAndNotEmpty(dataobject.getType())) {
					// each created object becomes the parent of the next one created
					if(dataobject.getType().toString().equals("Company")) {
						parentId = OrganizationBL.createSubsidiary(context, dataobject, updates, parentId);
					} else if(dataobject.getType().toString().equals("Business Unit")) {
						parentId = BusinessUnitBL.createBusinessUnit(context, dataobject, updates, parentId);
					} else if (dataobject.getType().toString().equals("Department")) {
						parentId = DepartmentsBL.createDepartment(context, dataobject, updates, parentId);
					} else if (dataobject.getType().toString().equals("Plant")) {
						parentId = PlantBL.createPlant(context, dataobject, updates, parentId);
					}
					else {
						throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TYPE_MISSING"));
					}
					// Storing the new id on the object lets the returned collection report what
					// was created.
					dataobject.setId(parentId);
				} else
					throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TYPE_MISSING"));
				
			} else if (UpdateActions.MODIFY.equals(updateAction)) {
				// Modifications use the same four type names but leave parentId unchanged; actions
				// other than CREATE and MODIFY are skipped after their updates map is filled.
				if(UIUtil.isNotNullAndNotEmpty(dataobject.getType())) {
					if(dataobject.getType().toString().equals("Company")) {
						OrganizationBL.modifyOrganization(context, dataobject, updates);
					} else if(dataobject.getType().toString().equals("Business Unit")) {
						BusinessUnitBL.modifyBusinessUnit(context, dataobject, updates);
					} else if (dataobject.getType().toString().equals("Department")) {
						DepartmentsBL.modifyDepartment(context, dataobject, updates);
					} else if(dataobject.getType().toString().equals("Plant")) {
						PlantBL.modifyPlant(context, dataobject, updates);
					}
					else {
						throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TYPE_MISSING"));
					}
				} else
					throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TYPE_MISSING"));

			}
		}
		// Runs once after every object is handled; its return value is unused and the method
		// returns the request's own collection.
		ServiceSave.getUpdatedObjects(context, "bps.organization", serviceParameters);
		return dacoll;
	}

	/**
	 * Lists objects reached from the organization over the Subsidiary relationship only.
	 */
	public static Datacollections getSubsidiaries(Context context, final ServiceParameters serviceParameters)
			throws FoundationException {
		List<Selectable> newSelects = serviceParameters.getSelects();
		
		Datacollection dacoll = serviceParameters.getDatacollection();
		// The trimmed id is written into the request's own first object, and dacoll is that same
		// collection, so the expand starts from the trimmed id and the caller's parameters keep it
		// afterwards.
		String orgId = (serviceParameters.getDatacollection().getDataobjects().get(0).getId().split("/"))[0];
		serviceParameters.getDatacollection().getDataobjects().get(0).setId(orgId);
		ExpandData expandData = new ExpandData();
		expandData.setGetFrom(true);
		expandData.setGetTo(false);
		// The symbolic name is resolved to the schema's relationship name before being used as the
		// pattern.
		expandData.setRelationshipPattern(PropertyUtil.getSchemaName(context, "relationship_Subsidiary"));
		return ObjectUtil.expand(context, dacoll, expandData, newSelects);
	}
 
	/**
	 * Same expansion as for subsidiaries, but over the OrganizationPlant relationship.
	 */
	public static Datacollections getPlants(Context context, final ServiceParameters serviceParameters)
			throws FoundationException {
		List<Selectable> newSelects = serviceParameters.getSelects();
		
		Datacollection dacoll = serviceParameters.getDatacollection();
		String orgId = (serviceParameters.getDatacollection().getDataobjects().get(0).getId().split("/"))[0];
		serviceParameters.getDatacollection().getDataobjects().get(0).setId(orgId);
		ExpandData expandData = new ExpandData();
		expandData.setGetFrom(true);
		expandData.setGetTo(false);
		expandData.setRelationshipPattern(PropertyUtil.getSchemaName(context, "relationship_OrganizationPlant"));
		return ObjectUtil.expand(context, dacoll, expandData, newSelects);
	}

	/**
	 * Expands over the Employee relationship, then marks each result in the first returned
	 * collection as a person resource.
	 */
	public static Datacollections getEmployees(Context context, final ServiceParameters serviceParameters)
			throws FoundationException {
		List<Selectable> newSelects = serviceParameters.getSelects();
		
		Datacollection dacoll = serviceParameters.getDatacollection();
		String orgId = (serviceParameters.getDatacollection().getDataobjects().get(0).getId().split("/"))[0];
		serviceParameters.getDatacollection().getDataobjects().get(0).setId(orgId);
		ExpandData expandData = new ExpandData();
		expandData.setGetFrom(true);
		expandData.setGetTo(false);
		expandData.setRelationshipPattern(PropertyUtil.getSchemaName(context, "relationship_Employee"));
		Datacollections datacollections = ObjectUtil.expand(context, dacoll, expandData, newSelects);
		// Assumes the expand returns at least one collection; each object's identifier becomes its
		// id and its path is built from it, so id "P1" gives
		// "/resources/modeler/pno/person/pid:P1", with the server url as source.
		for (Dataobject dataobject : datacollections.getDatacollections().get(0).getDataobjects()) {
			dataobject.setIdentifier(dataobject.getId());
			dataobject.setRelativePath("/resources/modeler/pno/person/pid:" + dataobject.getId());
			dataobject.setSource(serviceParameters.getHttpServerUrl());
		}
		return datacollections;
	}
	
	/**
	 * Works like getEmployees, but starts from a group id and follows the Member relationship.
	 */
	public static Datacollections getMembers(Context context, final ServiceParameters serviceParameters)
			throws FoundationException {
		List<Selectable> newSelects = serviceParameters.getSelects();
		
		Datacollection dacoll = serviceParameters.getDatacollection();
		String groupId = (serviceParameters.getDatacollection().getDataobjects().get(0).getId().split("/"))[0];
		serviceParameters.getDatacollection().getDataobjects().get(0).setId(groupId);
		ExpandData expandData = new ExpandData();
		expandData.setGetFrom(true);
		expandData.setGetTo(false);
		expandData.setRelationshipPattern(PropertyUtil.getSchemaName(context, "relationship_Member"));
		Datacollections datacollections = ObjectUtil.expand(context, dacoll, expandData, newSelects);
		for (Dataobject dataobject : datacollections.getDatacollections().get(0).getDataobjects()) {
			dataobject.setIdentifier(dataobject.getId());
			dataobject.setRelativePath("/resources/modeler/pno/person/pid:" + dataobject.getId());
			dataobject.setSource(serviceParameters.getHttpServerUrl());
		}
		return datacollections;
	}

	/**
	 * Expands over four relationships at once, to the depth named by the "level" service argument.
	 */
	public static Datacollections getSuborgs(Context context, final ServiceParameters serviceParameters)
			throws FoundationException {
		List<Selectable> newSelects = serviceParameters.getSelects();
		Datacollection dacoll = serviceParameters.getDatacollection();
		String orgId = (serviceParameters.getDatacollection().getDataobjects().get(0).getId().split("/"))[0];
		serviceParameters.getDatacollection().getDataobjects().get(0).setId(orgId);
		ExpandData expandData = new ExpandData();
		expandData.setGetFrom(true);
		expandData.setGetTo(false);
		// The "level" value is passed as the raw string from the service arguments, with no
		// parsing or default here.
		expandData.setRecurseLevels(serviceParameters.getServiceArgs().get("level"));
		String divValue = PropertyUtil.getSchemaName(context, "relationship_Division");
		String plantValue = PropertyUtil.getSchemaName(context, "relationship_OrganizationPlant");
		String subsidiaryValue = PropertyUtil.getSchemaName(context, "relationship_Subsidiary");
		String deptValue = PropertyUtil.getSchemaName(context, "relationship_CompanyDepartment");
		// Joining the names with commas gives one pattern, so a single expand follows any of the
		// division, plant, subsidiary and department links.
		expandData.setRelationshipPattern(divValue+","+plantValue+","+subsidiaryValue+","+deptValue);
		Datacollections datacollections = ObjectUtil.expand(context, dacoll, expandData, newSelects);
		
		return datacollections;
	}
	


	/**
	 * For every object the id is trimmed and the person fields are set in the response, but
	 * updatePerson with "Members" runs only for CREATE actions.
	 */
	@SuppressWarnings("unchecked")
	public static Datacollection updateMember(Context context, final ServiceParameters serviceParameters)
			throws Exception {
		Datacollection dacoll = serviceParameters.getDatacollection();
		for (Dataobject dataobject : dacoll.getDataobjects()) {
			UpdateActions updateAction = dataobject.getUpdateAction();
			String objectId = (dataobject.getId().split("/"))[0];
			dataobject.setId(objectId);
			// The identifier holds the "personId" element value only while updatePerson runs; it
			// is replaced by the object id right after.
			dataobject.setIdentifier(DataelementMapAdapter.getDataelementValue(dataobject, "personId"));
			if (UpdateActions.CREATE.equals(updateAction)) {
				SubOrganizationBL.updatePerson(context, dataobject,"Members");
			} 
			// The trimmed id is written again after the call, so the response carries it whatever
			// the object held after updatePerson.
			dataobject.setId(objectId);
			dataobject.setIdentifier(dataobject.getId());
			dataobject.setType("Person");
			dataobject.setRelativePath("/resources/modeler/pno/person/pid:" + dataobject.getId());
			dataobject.setSource(serviceParameters.getHttpServerUrl());
		}
		return dacoll;
	}
	
	/**
	 * Only CREATE and CONNECT objects are sent to updatePerson with "Employees" and marked as
	 * person resources; other objects are returned unchanged, and ids are used without trimming at
	 * "/".
	 */
	@SuppressWarnings("unchecked")
	public static Datacollection reparentEmployees(Context context, final ServiceParameters serviceParameters)
			throws Exception {
		Datacollection dacoll = serviceParameters.getDatacollection();
		for (Dataobject dataobject : dacoll.getDataobjects()) {
			UpdateActions updateAction = dataobject.getUpdateAction();
				if (UpdateActions.CREATE.equals(updateAction)
						|| UpdateActions.CONNECT.equals(updateAction)) {
					SubOrganizationBL.updatePerson(context, dataobject,"Employees");
					dataobject.setIdentifier(dataobject.getId());
					dataobject.setType("Person");
					dataobject.setRelativePath("/resources/modeler/pno/person/pid:" + dataobject.getId());
					dataobject.setSource(serviceParameters.getHttpServerUrl());
				}
		}
		return dacoll;
	}
	
	/**
	 * Lists objects reached from the organization over the Division relationship.
	 */
	public static Datacollections getBusinessUnits(Context context, final ServiceParameters serviceParameters)
			throws FoundationException {
		List<Selectable> newSelects = serviceParameters.getSelects();
		
		Datacollection dacoll = serviceParameters.getDatacollection();
		String orgId = (serviceParameters.getDatacollection().getDataobjects().get(0).getId().split("/"))[0];
		serviceParameters.getDatacollection().getDataobjects().get(0).setId(orgId);
		ExpandData expandData = new ExpandData();
		expandData.setGetFrom(true);
		expandData.setGetTo(false);
		expandData.setRelationshipPattern(PropertyUtil.getSchemaName(context, "relationship_Division"));
		return ObjectUtil.expand(context, dacoll, expandData, newSelects);
	}

	/**
	 * Lists objects reached from the organization over the CompanyDepartment relationship.
	 */
	public static Datacollections getDepartment(Context context, final ServiceParameters serviceParameters)
			throws FoundationException {
		List<Selectable> newSelects = serviceParameters.getSelects();
		
		Datacollection dacoll = serviceParameters.getDatacollection();
		String orgId = (serviceParameters.getDatacollection().getDataobjects().get(0).getId().split("/"))[0];
		serviceParameters.getDatacollection().getDataobjects().get(0).setId(orgId);
		ExpandData expandData = new ExpandData();
		expandData.setGetFrom(true);
		expandData.setGetTo(false);
		expandData.setRelationshipPattern(PropertyUtil.getSchemaName(context, "relationship_CompanyDepartment"));
		return ObjectUtil.expand(context, dacoll, expandData, newSelects);
	}

}
