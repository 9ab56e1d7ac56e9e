package com.lanvebex.enovia.lsa.ticket.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.ticket.TicketConstants;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.lanvebex.enovia.lsa.ticket.services.MyComplaintWorkQueueService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import matrix.db.Context;
import matrix.util.StringList;

public class MyComplaintWorkQueueServiceImpl extends AbstractService implements MyComplaintWorkQueueService,
		TicketConstants {

	/**
	 * Returns the complaint events under a complaint, each as a map keyed by the select strings
	 * below. A recursion level of 0 expands all levels, so events reached through Derived Event
	 * links from other events are returned as well as those tied directly to the complaint.
	 */
	public MapList getTableMyComplaintsWorkQueueExpansion(final Context context, final String strComplaintId)
			throws TicketException {
		MapList mlObjects = null;
		StringList slBusSelect = new StringList();
		try {
			Helper.ensureNotNull(context, "context");
			Helper.ensureNotNull(strComplaintId, "strComplaintId");

			StringBuffer sbRelPattern = new StringBuffer();
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent"));
			sbRelPattern.append(",");
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_DerivedEvent"));

			StringBuffer sbTypePattern = new StringBuffer();
			sbTypePattern.append(PropertyUtil.getSchemaProperty(context, "type_ComplaintEvent"));

			// Bus Select
			// --------------------------------------------------------------------------- //
			slBusSelect.addElement("id");
			slBusSelect.addElement("name");
			slBusSelect.addElement("type");
			slBusSelect.addElement("current");
			slBusSelect.addElement("description");
			slBusSelect.addElement("originated");
			slBusSelect.addElement(DomainObject
					.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidatedDate")));
			slBusSelect.addElement(DomainObject
					.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")));
			slBusSelect.addElement(DomainObject
					.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintReportableStatus")));

			slBusSelect.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");
			slBusSelect.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");

			slBusSelect.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");


			// MULTI_VALUE_LIST is a static list shared by every DomainObject query, not by this
			// call alone. Each entry must match its select string exactly, or the values for that
			// select come back as a single value instead of one per connected product. It must be
			// filled before getRelatedObjects runs.
			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.id");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.name");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.name");

			// Goes from the linked product back along Main Product, then along Product Line
			// Models, and reads the object at the far end. An event with several products yields
			// several values here, which is why it is registered as multi-valued.
			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

			// Goes one step further, along Company Product Lines. This only yields values when
			// every step of the chain exists for that product.
			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
 					+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");

			// A second route from the product, along Company Product, which does not pass through
			// Product Line Models.
			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");

			// ---------------------------------------------------------------------------
			// //
			StringList slRelSelect = new StringList();

			DomainObject doComplaint = DomainObject.newInstance(context, strComplaintId);
			// The expansion runs from the complaint outward only, since "to" is false and "from"
			// is true. No relationship selects are requested, so the rows carry no connection
			// data.
			mlObjects = doComplaint.getRelatedObjects(context, // Context
					sbRelPattern.toString(), // Rel Pattern
					sbTypePattern.toString(), // Type Pattern
					slBusSelect, // objectSelects
					slRelSelect, // relationshipSelects
					false, // to direction
					true, // from direction
					(short) 0, // recursionLevel
					null, // objectWhere clause
					null, (int) 0);

		} catch (Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
		return mlObjects;
	}

	public MapList getTablePQCComplaintEventsWorkQueueExpansion(final Context context, final String strComplaintId)
			throws TicketException {
		// Defaults to one level, so only objects connected directly to the complaint are returned.
		return getTablePQCComplaintEventsWorkQueueExpansion(context, strComplaintId, (short) 1);
	}

	/**
	 * Same selects as the table above, but the relationship and type patterns also let product
	 * (Model) and Patient objects appear as rows next to the events. The caller sets the depth.
	 */
	public MapList getTablePQCComplaintEventsWorkQueueExpansion(final Context context, final String strComplaintId,
			final short expandLevel) throws TicketException {
		MapList mlObjects = null;
		StringList slBusSelect = new StringList();
		try {
			Helper.ensureNotNull(context, "context");
			Helper.ensureNotNull(strComplaintId, "strComplaintId");

			// The patterns are comma-separated lists of real schema names, resolved from symbolic
			// names. A row must match both a listed relationship and a listed type.
			StringBuffer sbRelPattern = new StringBuffer();
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent"));
			sbRelPattern.append(",");
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_DerivedEvent"));
			sbRelPattern.append(",");
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct"));
			sbRelPattern.append(",");
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventPatient"));

			StringBuffer sbTypePattern = new StringBuffer();
			sbTypePattern.append(PropertyUtil.getSchemaProperty(context, "type_ComplaintEvent"));
			sbTypePattern.append(",");
			sbTypePattern.append(PropertyUtil.getSchemaProperty(context, "type_Model"));
			sbTypePattern.append(",");
			sbTypePattern.append(PropertyUtil.getSchemaProperty(context, "type_Patient"));

			// Bus Select
			// --------------------------------------------------------------------------- //
			slBusSelect.addElement("id");
			slBusSelect.addElement("name");
			slBusSelect.addElement("type");
			slBusSelect.addElement("current");
			slBusSelect.addElement("description");
			slBusSelect.addElement("originated");
			slBusSelect.addElement(DomainObject
					.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintInvalidatedDate")));
			slBusSelect.addElement(DomainObject
					.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")));
			slBusSelect.addElement(DomainObject
					.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintReportableStatus")));

			slBusSelect.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");
			slBusSelect.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");

			slBusSelect.addElement("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");


			// As in the other table, each multi-valued select is registered in the shared static
			// list. This happens on every call, right before the matching select is added.
			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.id");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.name");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.name");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

			slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
 					+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
						+ PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");

			DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
					+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");

				slBusSelect.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");

			// ---------------------------------------------------------------------------
			// //
			StringList slRelSelect = new StringList();
			// The connection id is returned for each row, so a row can be tied to the exact
			// relationship instance that brought it in.
			slRelSelect.addElement("id[connection]");

			DomainObject doComplaint = DomainObject.newInstance(context, strComplaintId);
			mlObjects = doComplaint.getRelatedObjects(context, // Context
					sbRelPattern.toString(), // Rel Pattern
					sbTypePattern.toString(), // Type Pattern
					slBusSelect, // objectSelects
					slRelSelect, // relationshipSelects
					false, // to direction
					true, // from direction
					expandLevel, // recursionLevel
					null, // objectWhere clause
					null, (int) 0);

		} catch (Exception e) {
			throw new TicketException(e.getLocalizedMessage());
		}
		return mlObjects;
	}

	/**
	 * Writes the new severity value onto the complaint.
	 */
	public void updateTablePQCCPTMyComplaintsListColumnSeverity(final Context context,final String strComplaintId, final String strNewValue) throws TicketException
	{
	    try
	    {   
	    	Helper.ensureNotNull(context, "context");
			Helper.ensureNotNull(strComplaintId, "strComplaintId");
		    // Null is rejected with an exception, but an empty string gets past this check.
		    Helper.ensureNotNull(strNewValue, "strNewValue");

	    	DomainObject ComplaintDO = DomainObject.newInstance(context, strComplaintId);

     		// Update Complaint Severity
            if (!Helper.isNullOrEmpty(strNewValue)) {
            	ComplaintDO.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity"), strNewValue);
            }

	    }
	    catch(Exception e)
	    {
	    	// Errors from the attribute update surface only as a message string.
	    	throw new TicketException(e.getLocalizedMessage());
	    }
	}
}
