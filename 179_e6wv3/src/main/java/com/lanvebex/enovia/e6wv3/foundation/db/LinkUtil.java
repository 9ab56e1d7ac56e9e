package com.lanvebex.enovia.e6wv3.foundation.db;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollections;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.PrintLinkData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Utility class for dealing with links owned by business objects.
 */
public class LinkUtil implements ServiceConstants {
		
	/**
	 * Create a link owned by an object
	 * @param context - Authenticated context
	 * @param from - Owning object
	 * @param type - Link type
	 * @param to - URI of the link
	 * @param service - Service Info
	 * @param attributes - Attributes to apply to link
	 * @return ID of created Link
	 * @throws FoundationException
	 */
	public static String createLink(Context context, String from, String type, String to, String service, Map<String, String> attributes) throws FoundationException {
		
		// The select and dump clauses make the command return the new link's ID as output, which
		// is then used to apply attributes.
		String id = MqlUtil.mqlCommand(context, "add link $1 owner bus $2 uri $3 service $4 select $5 dump", new String[] {type, from, to, service, "id"});
		
		// Attributes are set in a second command after creation; a null or empty map leaves the
		// link with none.
		modifyLink(context, id, attributes);
		
		return id;
	}
	
	/**
	 * Modify the attributes of an existing link
	 * @param context - Authenticated context
	 * @param id - ID of Link
	 * @param attributes - Attributes to apply to link
	 * @throws FoundationException
	 */
	public static void modifyLink(Context context, String id, Map<String, String> attributes) throws FoundationException {
		// A null or empty map issues no command at all.
		if (attributes != null && !attributes.isEmpty()) {
			List<String> args = ObjectEditUtil.getMQLUpdateList(attributes);
			// Placeholders start at $2 because $1 is reserved for the link ID. They are counted
			// before the ID is inserted, so with 3 update args they run $2 to $4.
			String command = "modify link $1" + ObjectEditUtil.getMQLUpdateString(2, args.size());
			// This insert must follow the count above, or the placeholders would be off by one.
			args.add(0, id);
			
			MqlUtil.mqlCommand(context, command, false, args);
		}
	}
	
	/**
	 * Delete specified link
	 * @param context - Authenticated context
	 * @param id - ID of Link
	 * @throws FoundationException
	 */
	public static void deleteLink(Context context, String id) throws FoundationException {
		MqlUtil.mqlCommand(context, "delete link $1", id);
	}
	
	
	/**
	 * Convert Data Object into a collectionn of Link objects based on ID each collection.
	 * @param dataobject - Single level Data Object to convert to collection of link Objects
	 * @param selectables - List of link selectables
	 * @return Collection of Link objects based on the link IDs
	 */
	public static Datacollection convertToLinkObjects(Dataobject dataobject, List<Select> selectables) {
		Datacollection datacol = new Datacollection();
		// Split list of link properties into separate objects based on ID in each collection.
		for (Select select : selectables) {
			// Removes the values from the input object, so it is changed by this call. Each select
			// yields one value per link, in link order.
			StringElements elements = dataobject.removeAsStringElements(select);
			int idx = 0;
			for (String str : elements) {
				// The first select creates one object per value. Later selects fill the object at
				// the same position, so all selects must list links in the same order. A longer
				// list from a later select adds objects.
				Dataobject linkData = idx == datacol.size() ? null : datacol.get(idx);
				if (linkData == null) {
					linkData = new Dataobject();
					datacol.add(linkData);
				}
				
				// The setting takes precedence over the name as the output key.
				String val = select.getSetting() != null ? select.getSetting() : select.getName();
				linkData.put(val, str);
				
				// A value keyed "id" also becomes the object's ID.
				if ("id".equals(val)) linkData.setId(str);
				
				idx++;
			}
		}
		return datacol;
	}

	/**
	 * Convert Data Collection Object into a collectionn of Link objects based on ID each collection.
	 * @param datacollections - Data Collection to convert to collection of collection of link Objects
	 * @param selectables - List of link selectables
	 * @return Collection of collection of Link objects based on the link IDs
	 */
	public static Datacollections convertToLinkObjects(Datacollection datacollections, List<Select> selectables) {
		Datacollections returnValue = new Datacollections();
		for (Dataobject data : datacollections) {
			returnValue.add(convertToLinkObjects(data, selectables));
		}
		return returnValue;
	}
	
	/**
	 * Get list of links for the Collection of Objects specified.
	 * @param context - Authenticated Context
	 * @param datacollection - List of Objects to retrieve link information for
	 * @param ld - Link Lookup information
	 * @param selectables - List of select fields to retrieve
	 * @return Collection of collection of Link objects based on the link IDs
	 * @throws FoundationException
	 */
	public static Datacollections getObjectLinks(Context context, Datacollection datacollection, PrintLinkData ld, List<Select> selectables) throws FoundationException {
		
		// Add "links" to beginning of all selectables
		List<Select> selects = convertLinkSelects(ld.getType(), selectables);
		
		// Print the link selectables of the objects
		datacollection = ObjectUtil.print(context, datacollection, null, selects, false);
		
		// Convert to collection of collection of Link Data Objects
		return convertToLinkObjects(datacollection, selects);
	}
	
	/**
	 * Helper function to conver list of selectables into list of Link based selectables
	 * @param type - Link type to include.  If * is specified, include all link types
	 * @param selectables - List of selectables
	 * @return Returns list of link based 'links' selectables
	 */
	public static List<Select> convertLinkSelects(String type, List<Select> selectables) {
		// "*" means no type filter. For example, type "Doc" with expression "uri" gives
		// "links[Doc].link.uri", while "*" gives "links.link.uri".
		type = "*".equals(type) ? "" : "[" + type + "]";
		List<Select> selects = new ArrayList<Select>();
		for (Select select : selectables) {
			// The caller's select name is kept as the setting, so converted link objects are keyed
			// by it rather than by the long expression.
			selects.add(new Select(null, "links" + type + ".link." + select.getExpression(), ExpressionType.BUS, null, true).setSettingParam(select.getName()));
		}
		return selects;
	}
}
