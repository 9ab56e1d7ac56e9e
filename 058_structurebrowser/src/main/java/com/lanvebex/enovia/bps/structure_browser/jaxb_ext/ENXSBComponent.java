/*
 * Wraps one UI component definition map and copies its common entries into public final fields
 * when it is constructed, so subclasses can read them without casting. The context and the
 * original map stay available for further lookups. "hidden" is parsed from a string, so any value
 * other than "true" (in any case), including a missing one, gives false. "roles" is copied from a
 * StringList into a plain list, which is left empty when the entry is absent.
 */
package com.lanvebex.enovia.bps.structure_browser.jaxb_ext;

import com.lanvebex.enovia.bps.structure_browser.constants.ENXSBComponentConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public abstract class ENXSBComponent implements ENXSBComponentConstants {
	public final Context context;
	public final Map<String, Object> componentMap;
	public final Object rawSettingsMap;
	public final Boolean hidden;
	public final String sortType;
	public final List<String> roles;
	public final String name;
	public final String label;
	public final String href;

	public ENXSBComponent(Context context, Map<String, Object> componentMap) {
		super();
		this.context = context;
		this.componentMap = componentMap;
		this.rawSettingsMap = componentMap.get("settings");
		this.hidden = new Boolean((String) componentMap.get("hidden"));
		this.sortType = (String) componentMap.get("sorttype");

		StringList sl_roles = (StringList) componentMap.get("roles");
		this.roles = new ArrayList<String>();
		if (sl_roles != null) {
			for (final Iterator iterator = sl_roles.iterator(); iterator.hasNext();) {
				String s = (String) iterator.next();
				roles.add(s);
			}
		}
		this.name = (String) componentMap.get("name");
		this.label = (String) componentMap.get("label");
		this.href = (String) componentMap.get("href");
	}

}
