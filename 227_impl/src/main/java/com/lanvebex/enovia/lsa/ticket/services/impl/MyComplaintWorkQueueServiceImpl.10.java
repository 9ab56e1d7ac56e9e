package com.lanvebex.enovia.lsa.ticket.services.impl;
import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.ticket.TicketConstants;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.lanvebex.enovia.lsa.ticket.services.MyComplaintWorkQueueService;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * Builds complaint lists for the work queue. One method filters regulatory complaints by state,
 * filter and team role. The other collects complaints linked to a product, with multi-valued
 * selects normalized.
 */
public class MyComplaintWorkQueueServiceImpl extends AbstractService
		implements MyComplaintWorkQueueService, TicketConstants {

	/**
	 * Get Regulatory Filtered Complaints for WQ
	 */
	public List<Map<?, ?>> getRegulatoryFilterComplaint(Context context, String strFilter, String strStateName,
			Person person) throws TicketException {
		// person is not checked here. It is read only by the Assigned and Closed branches, so it
		// may be null only for Unassigned. Otherwise the resulting exception reaches the caller as
		// a TicketException.
		Helper.ensureNotNull(context, "context");
		Helper.ensureNotNull(strStateName, "strStateName");
		Helper.ensureNotEmpty(strFilter, "filter");

		StringBuffer whereExpression = new StringBuffer();
		MapList mxQueryResultList;
		MapList listRegulatoryComplaints = new MapList();
		try {

			// The three filter branches share one whereExpression, but the enum names differ, so
			// at most one branch runs. The filter is matched without regard to case. A filter that
			// matches none of them returns an empty list.
			if (strFilter.equalsIgnoreCase(MyComplaintWorkQueueService.Regulatory.Unassigned.toString())) {
				whereExpression.append("(current == '");
				whereExpression.append(strStateName);
				whereExpression.append("' && ");
				whereExpression.append("attribute[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "attribute_RequireRegulatoryAnalysis"));
				whereExpression.append("].value ~~ 'Yes'");
				whereExpression.append(") &&");
				whereExpression.append("((from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("] ~~ 'False') || ");
				whereExpression.append("(from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("].to.exists ~~ TRUE  && ");
				whereExpression.append("from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("].attribute[");
				whereExpression
						.append(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"));
				whereExpression.append("].value!='");
				whereExpression.append("Regulatory");
				whereExpression.append("')");
				whereExpression.append(")");
				// The Unassigned expression keeps complaints in the given state that need
				// regulatory analysis and that have either no team member or a member whose role
				// is not Regulatory.
				mxQueryResultList = getComplaints(context, "type_Complaint", whereExpression.toString());

				// The query alone does not decide "unassigned". Every team-member connection of
				// each hit is re-read here, and the complaint is kept only when none of them
				// carries the Regulatory role.
				for (Iterator iterator = mxQueryResultList.iterator(); iterator.hasNext();) {
					Map<?, ?> mapObject = (Map<?, ?>) iterator.next();
					DomainObject complaintObj = DomainObject.newInstance(context, (String) mapObject.get("id"));
					List<Map<?, ?>> listTeamMembers = QueryUtil.getRelatedObjects(context, complaintObj,
							"relationship_ComplaintTeamMember", "type_Person",
							Helper.stringList(new String[] {
							"id", "type", "name", "current" }),
							Helper.stringList(new String[] { "id[connection]" }),
							Boolean.FALSE, Boolean.TRUE,
							(short) 0, "", null);
					Iterator<Map<?, ?>> iterator2 = listTeamMembers.iterator();

					boolean regulatoryTeamMemberExits = false;

					// hasNext() is what ends this loop; the counter never stops it first.
					for (int i = 0; i <= listTeamMembers.size() && iterator2.hasNext(); i++) {
						Map<?, ?> map = (Map<?, ?>) iterator2.next();
						DomainRelationship domainRelationshipRegulatoryTeamMember = DomainRelationship
								.newInstance(context, (String) map.get("id[connection]"));
						String strRegulatoryTeamRole = domainRelationshipRegulatoryTeamMember
								.getAttributeValue(context,
										PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"));

						// Roles are compared without regard to case. The first Regulatory
						// connection ends the scan, so the flag is true only when such a
						// connection exists.
						if (!strRegulatoryTeamRole.equalsIgnoreCase("Regulatory")) {
							regulatoryTeamMemberExits = false;
						} else {
							regulatoryTeamMemberExits = true;
							break;
						}
					}
					// A complaint with no team members at all leaves the flag false and is
					// therefore kept.
					if (!regulatoryTeamMemberExits) {
						listRegulatoryComplaints.add(mapObject);
					}
				}
			}

			// Assigned keeps complaints in the given state that need regulatory analysis and where
			// the current person is on the team and a Regulatory role is present.
			if (strFilter.equalsIgnoreCase(MyComplaintWorkQueueService.Regulatory.Assigned.toString())) {
				whereExpression.append("(");
				whereExpression.append("current == '");
				whereExpression.append(strStateName);
				whereExpression.append("' && ");
				whereExpression.append("attribute[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "attribute_RequireRegulatoryAnalysis"));
				whereExpression.append("].value");
				whereExpression.append("=='");
				whereExpression.append("Yes'");
				whereExpression.append(" && ");
				whereExpression.append("(from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("].to.name=='");
				whereExpression.append(person.getName());
				whereExpression.append("') && ");
				whereExpression.append("(from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("].attribute[");
				whereExpression
						.append(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"));
				whereExpression.append("].value=='");
				whereExpression.append("Regulatory");
				whereExpression.append("')");
				whereExpression.append(")");
				mxQueryResultList = getComplaints(context, "type_Complaint", whereExpression.toString());

				// Checks that the current person and the Regulatory role sit on the same
				// connection. There is no break, so a complaint is added once for each such
				// connection and can appear more than once.
				for (Iterator iterator = mxQueryResultList.iterator(); iterator.hasNext();) {
					Map<?, ?> map = (Map<?, ?>) iterator.next();
					DomainObject complaintObj = DomainObject.newInstance(context, (String) map.get("id"));
					List<Map<?, ?>> listTeamMembers = QueryUtil.getRelatedObjects(context, complaintObj,
							"relationship_ComplaintTeamMember", "type_Person",
							Helper.stringList(new String[] {
							"id", "type", "name", "current" }),
							Helper.stringList(new String[] { "id[connection]" }),
							Boolean.FALSE, Boolean.TRUE,
							(short) 0, "", null);
					Iterator<Map<?, ?>> iterator2 = listTeamMembers.iterator();

					for (int i = 0; i <= listTeamMembers.size() && iterator2.hasNext(); i++) {
						Map<?, ?> map2 = (Map<?, ?>) iterator2.next();
						String strRegulatoryTeamMember = (String) map2.get("name");
						DomainRelationship domainRelationshipRegulatoryTeamMember = DomainRelationship
								.newInstance(context, (String) map2.get("id[connection]"));
						String strRegulatoryTeamRole = domainRelationshipRegulatoryTeamMember
								.getAttributeValue(context,
										PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"));
						// Names are compared without regard to case against person.getName().
						if (strRegulatoryTeamMember.equalsIgnoreCase(person.getName())
								&& strRegulatoryTeamRole.equalsIgnoreCase("Regulatory")) {
							listRegulatoryComplaints.add(map);
						}
					}
				}
			}

			// The expression is the same as for Assigned. Only the strStateName passed in tells
			// the two lists apart.
			if (strFilter.equalsIgnoreCase(MyComplaintWorkQueueService.Regulatory.Closed.toString())) {
				whereExpression.append("(");
				whereExpression.append("current == '");
				whereExpression.append(strStateName);
				whereExpression.append("' && ");
				whereExpression.append("attribute[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "attribute_RequireRegulatoryAnalysis"));
				whereExpression.append("].value");
				whereExpression.append("=='");
				whereExpression.append("Yes'");
				whereExpression.append(" && ");
				whereExpression.append("(from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("].to.name=='");
				whereExpression.append(person.getName());
				whereExpression.append("') && ");
				whereExpression.append("(from[");
				whereExpression.append(
						PropertyUtil.getSchemaProperty(context, "relationship_ComplaintTeamMember"));
				whereExpression.append("].attribute[");
				whereExpression
						.append(PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"));
				whereExpression.append("].value=='");
				whereExpression.append("Regulatory");
				whereExpression.append("')");
				whereExpression.append(")");
				mxQueryResultList = getComplaints(context, "type_Complaint", whereExpression.toString());

				for (Iterator iterator = mxQueryResultList.iterator(); iterator.hasNext();) {
					Map<?, ?> map = (Map<?, ?>) iterator.next();
					DomainObject complaintObj = DomainObject.newInstance(context, (String) map.get("id"));
					List<Map<?, ?>> listTeamMembers = QueryUtil.getRelatedObjects(context, complaintObj,
							"relationship_ComplaintTeamMember", "type_Person",
							Helper.stringList(new String[] {
							"id", "type", "name", "current" }),
							Helper.stringList(new String[] { "id[connection]" }),
							Boolean.FALSE, Boolean.TRUE,
							(short) 0, "", null);
					Iterator<Map<?, ?>> iterator2 = listTeamMembers.iterator();

					for (int i = 0; i <= listTeamMembers.size() && iterator2.hasNext(); i++) {
						Map<?, ?> map2 = (Map<?, ?>) iterator2.next();
						String strRegulatoryTeamMember = (String) map2.get("name");
						DomainRelationship domainRelationshipRegulatoryTeamMember = DomainRelationship
								.newInstance(context, (String) map2.get("id[connection]"));
						String strRegulatoryTeamRole = domainRelationshipRegulatoryTeamMember
								.getAttributeValue(context,
										PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTeamRole"));
						if (strRegulatoryTeamMember.equalsIgnoreCase(person.getName())
								&& strRegulatoryTeamRole.equalsIgnoreCase("Regulatory")) {
							listRegulatoryComplaints.add(map);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new TicketException(e);
		}
		return listRegulatoryComplaints;
	}

	/**
	 * Selects whose values are normalized to StringLists in complaint query results.
	 */
	private StringList getSelectListForComplaints(Context context) {
		StringList selectList = new StringList();

		// Select for Primary Complaint Event Symbolic Names
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.description");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.id");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute" + "["
						+ PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute" + "["
						+ PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute" + "["
						+ PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");
		selectList
				.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation")
						+ "].to.id");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.type");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.current");
		selectList
				.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation")
						+ "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity")
						+ "]");

		// Select for Reporter
		selectList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact")
				+ "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_FirstName") + "]");
		selectList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact")
				+ "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_LastName") + "]");

		// Select for Product Name/Line
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.id");
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.name");

		// Product line of the event's product, reached through Main Product and then Product Line
		// Models.
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct")
						+ "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels")
						+ "].from.id");
		selectList
				.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct")
						+ "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels")
						+ "].from.name");

		// Company one hop further up, from that product line through Company Product Lines.
		selectList.addElement(
				"from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct")
						+ "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels")
						+ "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines")
						+ "].from.id");

		selectList
				.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct")
						+ "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels")
						+ "].from.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines")
						+ "].from.name");

		// Company linked straight to the product through Company Product, without going through a
		// product line.
		selectList
				.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct")
						+ "].from.id");

		selectList
				.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
						+ "].to.from["
						+ PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct")
						+ "].to.to[" + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct")
						+ "].from.name");

		return selectList;
	}

	/**
	 * Get Complaints Associated to Product By Product Id
	 */
	public List<Map<?, ?>> getComplaintsAssociatedWithProduct(Context context, String strProductId) throws TicketException {
		// Stays null only if the query throws, and then the method throws instead of returning.
		List<Map<?, ?>> listComplaintEvents = null;

		StringList objectSelects = objectSelectStringList(context);
		try {
			listComplaintEvents = QueryUtil.getRelatedObjects(
					context, DomainObject.newInstance(context, strProductId), new StringBuffer(
					"relationship_ComplaintEventProduct").append(",").append("relationship_ComplaintEvent")
							.toString(),
					new StringBuffer("type_ComplaintEvent").append(",").append("type_Complaint").toString(),
					objectSelects,
					Helper.stringList(new String[] { "name[connection]" }),
					true,
					true,
					null,
					null,
					false,
					true,
					new Pattern(PropertyUtil.getSchemaProperty(context, "type_Complaint")),
					null,
					null);

			// Built once, outside the loop, and used only to decide which result keys are
			// normalized.
			StringList selectList = getSelectListForComplaints(context);

			for (Iterator iterator = listComplaintEvents.iterator(); iterator.hasNext();) {
				Map<?, ?> map = (Map<?, ?>) iterator.next();
				for (Iterator iterator2 = map.entrySet().iterator(); iterator2.hasNext();) {
					// Only values are replaced, never keys, so changing entries while iterating
					// entrySet() does not break the iteration.
					Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) iterator2.next();
					Object objValue = entry.getValue();
					Object objKey = entry.getKey();
					// Every row gets level "1", including rows reached through an intermediate
					// event.
					if ("level".equals(objKey)) {
						entry.setValue("1");
					}

					// A multi-valued select comes back as a String when there is one value and as
					// a StringList when there are several. Listed selects are turned into a
					// StringList, so callers see one shape. A null value stays null.
					if (selectList.contains(objKey)) {
						// This empty list is always replaced by one of the two branches below.
						StringList stringListValue = Helper.stringList(new String[] {});
						if (objValue instanceof String) {
							stringListValue = Helper.stringList(new String[] { (String) objValue });
						} else {
							stringListValue = (StringList) objValue;
						}
						entry.setValue(stringListValue);
					}
				}
			}
		} catch (Exception e) {
			// Only the message text is passed on; the original exception is not attached as the
			// cause.
			throw new TicketException(e.getLocalizedMessage());
		}
		return listComplaintEvents;
	}

}
