/*
 * Web-service entry points for organization data: the two update methods apply create and modify
 * actions from the request's data collection through the organization, business unit, department
 * and plant business classes, and the two get methods read organizations back with the requested
 * selectables. Each update fills a request map from a data object's autosave fields and passes the
 * object and map to a business call. It then asks ServiceSave to refresh the updated objects and
 * returns the same collection it received.
 */
package com.lanvebex.enovia.pno.organization;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.pno.businessUnit.BusinessUnitBL;
import com.lanvebex.enovia.pno.departments.DepartmentsBL;
import com.lanvebex.enovia.pno.plant.PlantBL;
import com.lanvebex.enovia.pno.utils.CommonUtils;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationService implements ServiceConstants {
	/**
	 * Rejects the request with the SC_SERROR message when the context user is not an admin or has
	 * no role, before any object is touched. It then handles each data object in order, so a
	 * failure on one object stops the loop after earlier objects were already created or modified.
	 */
	public static Datacollection updateOrganization(matrix.db.Context context,
			ServiceParameters serviceParameters) throws FoundationException {
		FoundationUtil.startDebug(serviceParameters);

		Datacollection deliverable = serviceParameters.getDatacollection();
		Map requestMap = new HashMap();
		CommonUtils
				.isAdminCollabSpace(
						context,
						serviceParameters.getHttpRequest().getHeader(
								"SecurityContext"));
		if (!ContextUtil.isAdminUser(context)) {
			throw new FoundationUserException(CommonUtils.getErrorMesage(
					context, "SC_SERROR"));
		}
		if (context.getRole() == null) {
			throw new FoundationUserException(CommonUtils.getErrorMesage(
					context, "SC_SERROR"));
		}
		for (Object obj : deliverable.getDataobjects()) {
			Dataobject dataObject = (Dataobject) obj;
			UpdateActions action = dataObject.getUpdateAction();
			// The map is shared across loop passes, so it is cleared before each fill; otherwise
			// fields of one object would reach the business call of the next.
			requestMap.clear();
			ServiceDataFunctions.fillUpdates(context, dataObject,
					serviceParameters.getAutosaveFields(), requestMap);

			// A create goes to OrganizationBL whatever the object's type; actions other than
			// create and modify get no business call.
			if (UpdateActions.CREATE.equals(action)) {
				requestMap.clear();
				ServiceDataFunctions.fillUpdates(context, dataObject,
						serviceParameters.getAutosaveFields(), requestMap);
				String organizationId = OrganizationBL.createOrganization(
						context, dataObject, requestMap);
				// The new id is written back into the data object so the returned collection and
				// the later refresh refer to the created organization.
				dataObject.setId(organizationId);
			} else if (UpdateActions.MODIFY.equals(action)) {
				// Modify dispatches on the exact, case-sensitive type name. A null or empty type,
				// or any name other than Company, Business Unit, Department or Plant, fails with
				// TYPE_MISSING.
				if (UIUtil.isNotNullAndNotEmpty(dataObject.getType())) {
					if (dataObject.getType().toString()
							.equals("Company")) {
						OrganizationBL.modifyOrganization(context, dataObject,
								requestMap);
					} else if (dataObject.getType().toString()
							.equals("Business Unit")) {
						BusinessUnitBL.modifyBusinessUnit(context, dataObject,
								requestMap);
					} else if (dataObject.getType().toString()
							.equals("Department")) {
						DepartmentsBL.modifyDepartment(context, dataObject,
								requestMap);
					} else if (dataObject.getType().toString()
							.equals("Plant")) {
						PlantBL.modifyPlant(context, dataObject, requestMap);
					} else {
						throw new FoundationUserException(
								CommonUtils.getErrorMesage(context,
										"TYPE_MISSING"));
					}
				} else {
					throw new FoundationUserException(CommonUtils
							.getErrorMesage(context, "TYPE_MISSING"));
				}
			}
		}
		ServiceSave.getUpdatedObjects(context,
				serviceParameters.getServiceReferenceName(), serviceParameters);

		return deliverable;
	}

	/**
	 * With no incoming data objects it returns every organization through the "all" query.
	 * Otherwise it looks up each incoming id in order, so two ids give a two-object result in the
	 * same order.
	 */
	public static Datacollection getOrganization(matrix.db.Context context,
			ServiceParameters serviceParameters) throws FoundationException {
		List<Selectable> selectables = serviceParameters.getSelects();
		Datacollection deliverabledata = serviceParameters.getDatacollection();
		Datacollection resultdata = new Datacollection();
		if (deliverabledata.getDataobjects().isEmpty()) {
			resultdata = OrganizationBL.getOrganization(context, selectables,
					"all");
		} else {
			for (int i = 0; i < deliverabledata.getDataobjects().size(); i++) {
				Dataobject updated = OrganizationBL.getOrganizationById(
						context, selectables, deliverabledata
								.getDataobjects().get(i).getId());
				resultdata.getDataobjects().add(updated);
			}
		}
		return resultdata;
	}

	/**
	 * Reads only the host company, whose id comes from CommonUtils, into a one-object collection;
	 * incoming data objects are ignored.
	 */
	public static Datacollection getHost(matrix.db.Context context,
			ServiceParameters serviceParameters) throws Exception {
		List<Selectable> selectables = serviceParameters.getSelects();
		Datacollection resultdata = new Datacollection();
		Dataobject updated = OrganizationBL.getOrganizationById(context,
				selectables, CommonUtils.getHostCompany(context));
		resultdata.getDataobjects().add(updated);
		return resultdata;
	}

	public static Datacollection updateHost(matrix.db.Context context,
			ServiceParameters serviceParameters) throws Exception {
		CommonUtils
				.isAdminCollabSpace(
						context,
						serviceParameters.getHttpRequest().getHeader(
								"SecurityContext"));
		FoundationUtil.startDebug(serviceParameters);
		Datacollection deliverable = serviceParameters.getDatacollection();
		HashMap requestMap = new HashMap();
		String vCom = CommonUtils.getHostCompany(context);
		// The first data object is given the host company id, so the caller need not supply it; an
		// empty collection makes get(0) throw IndexOutOfBoundsException.
		serviceParameters.getDatacollection().getDataobjects()
				.get(0).setId(vCom);
		for (Object obj : deliverable.getDataobjects()) {
			Dataobject dataObject = (Dataobject) obj;
			UpdateActions action = dataObject.getUpdateAction();
			ServiceDataFunctions.fillUpdates(context, dataObject,
					serviceParameters.getAutosaveFields(), requestMap);
			// Only modify actions reach modifyHostOrganization; the refresh below uses the fixed
			// service name bps.organization rather than the request's reference name.
			if (UpdateActions.MODIFY.equals(action)) {
				OrganizationBL.modifyHostOrganization(context, dataObject,
						requestMap);
			}
		}
		ServiceSave.getUpdatedObjects(context, "bps.organization",
				serviceParameters);
		return deliverable;
	}

}
