/* Stand-in for the client platform's description of the objects an attribute view shows: per object index, its
 * attribute descriptions, in the order put. */
package com.lanvebex.vpm.command.model.object;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class objectDescription {

    private final Map<String, List<AttributeIDL>> components;

    public objectDescription(int numberOfObjects) {
        components = new LinkedHashMap<>(Math.max(numberOfObjects, 1));
    }

    /** Adds the attribute to the object index's attributes. */
    public void putComponent(String objectIndex, AttributeIDL attribute) {
        components.computeIfAbsent(objectIndex, k -> new ArrayList<>()).add(attribute);
    }

    /** Replaces the object index's attribute of the same name by this one (adds it where there is none). */
    public void replaceComponent(String objectIndex, AttributeIDL attribute) {
        List<AttributeIDL> attributes = components.computeIfAbsent(objectIndex, k -> new ArrayList<>());
        for (int i = 0; i < attributes.size(); i++) {
            if (java.util.Objects.equals(attributes.get(i).attributename, attribute.attributename)) {
                attributes.set(i, attribute);
                return;
            }
        }
        attributes.add(attribute);
    }
}
