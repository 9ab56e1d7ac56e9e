package com.lanvebex.basicServicesClasses.masks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;

/**
 * Writes a mask's content as JSON: each element by name, with its "attributes" array, each attribute an object
 * of its "name" and its settings; the details' attributes sorted by name, the other elements' in their order.
 */
public class MaskJsonConverter {

    public enum CompileState { DSCompilation }

    public static JsonObjectBuilder getMaskElements(MaskContent content, CompileState state) {
        JsonObjectBuilder rElements = Json.createObjectBuilder();
        // An element of any other kind is written with an empty attributes array.
        content.getMaskElements().forEach((iName, iElement) -> {
            List<MaskAttribute> tAttributes = new ArrayList<>();
            if (iElement instanceof MaskDetails) {
                // A details element whose map was never set gives an empty array rather than a
                // failure.
                Collection<MaskAttribute> holdAttributes = ((MaskDetails) iElement).getAttributes() == null
                        ? new ArrayList<>() : ((MaskDetails) iElement).getAttributes().values();
                tAttributes.addAll(holdAttributes);
                // Sorting by name keeps the details' output independent of the map's order. Every
                // name must be non-null for this sort.
                tAttributes.sort(Comparator.comparing(MaskAttribute::getName));
            } else if (iElement instanceof MaskElement) {
                // Other elements keep their listed order, duplicates included.
                tAttributes.addAll(((MaskElement) iElement).getAttributes());
            }
            JsonArrayBuilder tArray = Json.createArrayBuilder();
            for (MaskAttribute iAttribute : tAttributes) {
                JsonObjectBuilder tAttribute = Json.createObjectBuilder().add("name", iAttribute.getName());
                // The settings follow "name" in the object. MaskPage never stores "name" as a
                // setting, so it is not written twice.
                iAttribute.getSettings().forEach(tAttribute::add);
                tArray.add(tAttribute);
            }
            rElements.add(iName, Json.createObjectBuilder().add("attributes", tArray));
        });
        return rElements;
    }
}
