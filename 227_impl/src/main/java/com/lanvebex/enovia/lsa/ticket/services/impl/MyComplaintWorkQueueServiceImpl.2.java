package com.lanvebex.enovia.lsa.ticket.services.impl;

import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.ticket.TicketConstants;
import com.lanvebex.enovia.lsa.ticket.services.MyComplaintWorkQueueService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PropertyUtil;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * This service builds the select lists for complaint work queue queries. The schema names are
 * resolved from symbolic property names through the caller's context, so they follow the installed
 * schema rather than fixed strings.
 */
public class MyComplaintWorkQueueServiceImpl extends AbstractService implements MyComplaintWorkQueueService, TicketConstants {

    // Builds the object selectables used to query complaint work queue data: basic selects,
    // attribute selects and relationship paths resolved from schema property names. The
    // relationship paths are also registered as multi-value selects.
    private StringList objectSelectStringList(Context context) {
        StringList stringList = new StringList();
        stringList.addElement("id");
        stringList.addElement("name");
        stringList.addElement("type");
        stringList.addElement("originated");
        stringList.addElement("current");
        // getAttributeSelect wraps the resolved attribute name in the attribute[...] select form.
        // The name comes from getSchemaProperty, so renaming the symbolic key breaks the select.
        stringList.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                "attribute_ComplaintTicketSeverity")));
        stringList.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                "attribute_ComplaintInvalidatedDate")));
        stringList.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")));
        stringList.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_ClosedDate")));
        stringList.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,
                "attribute_ComplaintReportableStatus")));


        // DomainObject.MULTI_VALUE_LIST is static, so this registration applies process-wide, not
        // just to this list. A path registered here comes back as a list of values, one per
        // connected object. The registered string must match the select added below character for
        // character, or the result is read as a single value.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.description");
        // A from[rel].to select follows outgoing connections of that relationship and reads the
        // given field on each target object.
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
                + "].to.description");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.id");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.id");
        // This reads attributes on each connected complaint event. Values from separate selects
        // are separate lists, one entry per event.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
                + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExperienceCode") + "]");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
                + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintEventDetail") + "]");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent")
                + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_PrimaryEvent") + "]");

        // Investigation id, type, current state and severity are each fetched as a separate
        // multi-value select over the same ComplaintInvestigation connections.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.id");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation")
                + "].to.id");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.type");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation")
                + "].to.type");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.current");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation")
                + "].to.current");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation") + "].to.attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity") + "]");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation")
                + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ComplaintTicketSeverity") + "]");
        // First and last names of contacts are requested as two independent multi-value selects
        // over the Contact relationship.
        DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact")
                + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_FirstName") + "]");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact") + "].to.attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_FirstName") + "]");
        DomainObject.MULTI_VALUE_LIST.add("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact")
                + "].to.attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_LastName") + "]");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_Contact") + "].to.attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_LastName") + "]");

        // This is a two-hop path. It goes through every complaint event, then through every
        // ComplaintEventProduct connection of that event. So one ticket can yield many product ids
        // across all of its events.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.id");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.id");
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.name");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.name");
        // In this path, to[...] walks a relationship backwards to its from side. Starting from
        // each event product, it finds the object whose main product it is, then the object
        // holding that model through ProductLineModels. The result is one product line id per
        // reachable chain.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.id");

        // This uses the same chain as the id select above, ending in name instead of id.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.name");

        // This extends the product line chain by one more backward hop through CompanyProductLines
        // to reach the company. Each added hop can fan out further, which is why it is registered
        // as multi-value like the shorter paths.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.id");

        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels") + "].from.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProductLines") + "].from.name");

        // This second route reaches a company directly from the event product through
        // CompanyProduct. It does not go through the product line chain, so both routes are
        // selected, and either may be empty for a given product.
        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.id");

        DomainObject.MULTI_VALUE_LIST.add("from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");
        stringList.addElement("from[" + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEvent") + "].to.from["
                + PropertyUtil.getSchemaProperty(context, "relationship_ComplaintEventProduct") + "].to.to["
                + PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct") + "].from.name");

        // The returned selects are only meaningful when read with the registrations made above
        // still in place.
        return stringList;
    }
}
