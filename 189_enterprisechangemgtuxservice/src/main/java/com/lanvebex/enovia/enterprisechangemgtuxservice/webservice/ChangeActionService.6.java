package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeorder.factory.ChangeOrderFactory;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices.ChangeIdCardENUM;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.DateFormatUtil;

public class ChangeActionService implements ServiceConstants {

	/**
	 * Returns the change order connected to one change action as a single data object, or an empty
	 * collection when the action has no connected change order.
	 */
	public static Datacollection getCAChangeOrderInfo(Context context, ServiceParameters ipConfig)
			throws Exception {

		// Debug lines are timed against the request start so each retrieval step's cost shows in
		// the log.
		FoundationUtil.debug(" .. getCAChangeOrderInfo...", ipConfig.getStartTime());
		// The output collection starts empty and only gains an entry when a change order is found.
		Datacollection oDatacollection = new Datacollection();
		List<Dataobject> oDataobjectList = oDatacollection.getDataobjects();
		Datacollection oInDC = ipConfig.getDatacollection();

		// Exactly one input object is accepted, the change action; zero or several inputs fail
		// with a localized user error rather than picking one.
		if (oInDC.getDataobjects().size() != 1) {
			throw new FoundationUserException((String) EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
		}
		// The id of the single input object is taken to be a change action id.
		String changeActionId = oInDC.getDataobjects().get(0).getId();

		FoundationUtil.debug(" .. Creating change action factory instance... ", ipConfig.getStartTime());
		IChangeActionServices caServices = ChangeActionFactory.CreateChangeActionFactory();
		FoundationUtil.debug(" .. Creating change action factory instance... done", ipConfig.getStartTime());
		FoundationUtil.debug(" .. Retrieving change action object... ", ipConfig.getStartTime());
		IChangeAction oChangeAction = caServices.retrieveChangeActionFromDatabase(context, changeActionId);
		FoundationUtil.debug(" .. Retrieving change action object... done", ipConfig.getStartTime());
		FoundationUtil.debug(" .. Getting change order id... ", ipConfig.getStartTime());
		BusinessObject changeOrder = oChangeAction.getConnectedChangeOrder(context);
		FoundationUtil.debug(" .. Getting change order id... done", ipConfig.getStartTime());
		// A missing change order, or one with a null or empty id, is not an error; the response
		// just carries no data objects.
		if (changeOrder != null && !ChangeUtil.isNullOrEmpty(changeOrder.getObjectId())) {
			// return change order information
			String changeOrderId = changeOrder.getObjectId();
			// The pattern must match how the change order's date selectables are returned, for
			// example "2024/03/05@14:07:09:GMT"; a value in any other shape makes parse throw
			// ParseException out of this method.
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
			List<String> objectIdList = new ArrayList<String>();
			objectIdList.add(changeOrderId);
			// Each selectable requested here is read back below by its toString() key, so adding
			// an output field means adding its selectable to this list too.
			List<ChangeIdCardENUM> selectables = new ArrayList<ChangeIdCardENUM>();
			selectables.add(ChangeIdCardENUM.NAMESELECTABLE);
			selectables.add(ChangeIdCardENUM.TYPESELECTABLE);
			selectables.add(ChangeIdCardENUM.PROJECTSELECTABLE);
			selectables.add(ChangeIdCardENUM.POLICYSELECTABLE);
			selectables.add(ChangeIdCardENUM.OWNERSELECTABLE);
			selectables.add(ChangeIdCardENUM.ORIGINATORSELECTABLE);
			selectables.add(ChangeIdCardENUM.ORIGINATEDSELECTABLE);
			selectables.add(ChangeIdCardENUM.ORGANIZATIONSELECTABLE);
			selectables.add(ChangeIdCardENUM.MODIFIEDSELECTABLE);
			selectables.add(ChangeIdCardENUM.DESCRIPTIONSELECTABLE);
			selectables.add(ChangeIdCardENUM.CURRENTSELECTABLE);
			selectables.add(ChangeIdCardENUM.COTITLESELECTABLE);

			FoundationUtil.debug(" .. Retrieving change order details... ", ipConfig.getStartTime());
			IChangeOrderServices services = ChangeOrderFactory.createChangeOrderFactory();
			Map<String, BusinessObjectWithSelect> changeInfoList = services.getChangeIdCard(context,
					objectIdList, selectables);
			FoundationUtil.debug(" .. Retrieving change order details... done", ipConfig.getStartTime());
			// The card is requested for only one id, so this loop adds at most one data object,
			// keyed by the id the service returns.
			Iterator<String> itr = changeInfoList.keySet().iterator();
			while (itr.hasNext()) {
				String changeId = itr.next();
				BusinessObjectWithSelect changeData = changeInfoList.get(changeId);
				Dataobject changeDO = new Dataobject();
				changeDO.setId(changeId);
				changeDO.setType(changeData.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "type",
						changeData.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
				// The NLS, full-name and plain fields get the same raw selectable value; no
				// translation or name lookup is done here.
				DataelementMapAdapter.setDataelementValue(changeDO, "typeNLS",
						changeData.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));

				DataelementMapAdapter.setDataelementValue(changeDO, "name",
						changeData.getSelectData(ChangeIdCardENUM.NAMESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "policy",
						changeData.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "policyNLS",
						changeData.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "owner",
						changeData.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "ownerFullName",
						changeData.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "description",
						changeData.getSelectData(ChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "current",
						changeData.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "currentNLS",
						changeData.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "project",
						changeData.getSelectData(ChangeIdCardENUM.PROJECTSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "organization",
						changeData.getSelectData(ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "originator",
						changeData.getSelectData(ChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "title",
						changeData.getSelectData(ChangeIdCardENUM.COTITLESELECTABLE.toString()));
				
				// Dates are parsed from the database format and reformatted for the context's
				// locale; an empty value becomes an empty string so the element is always present.
				String modified = changeData.getSelectData(ChangeIdCardENUM.MODIFIEDSELECTABLE.toString());
				if (!ChangeUtil.isNullOrEmpty(modified)) {
					DataelementMapAdapter.setDataelementValue(changeDO, "modified",
							DateFormatUtil.formatDate(context, dateFormat.parse(modified)));
				} else {
					DataelementMapAdapter.setDataelementValue(changeDO, "modified", "");
				}
				String originated = changeData.getSelectData(ChangeIdCardENUM.ORIGINATEDSELECTABLE.toString());
				if (!ChangeUtil.isNullOrEmpty(originated)) {
					DataelementMapAdapter.setDataelementValue(changeDO, "originated",
							DateFormatUtil.formatDate(context, dateFormat.parse(originated)));
				} else {
					DataelementMapAdapter.setDataelementValue(changeDO, "originated", "");
				}

				oDataobjectList.add(changeDO);
			}

		}

		FoundationUtil.debug(" .. getCAChangeOrderInfo... done", ipConfig.getStartTime());
		return oDatacollection;
	}
}
