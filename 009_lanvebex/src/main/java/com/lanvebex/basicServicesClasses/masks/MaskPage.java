package com.lanvebex.basicServicesClasses.masks;

import java.util.LinkedHashMap;
import java.util.Map;

import jakarta.json.JsonException;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

/**
 * A mask of a category and name, read from its JSON layout: an object of elements by name, each an object whose
 * "attributes" array lists the element's attributes, each a name or an object with its "name" and its settings,
 * e.g. {"details":{"attributes":["Title",{"name":"Weight","editable":false}]},"creation":{"attributes":["Title"]}};
 * a layout of another form is refused (JsonException). The element "details" keeps its attributes by name (a name
 * given twice: the first, the later merged into it), the others in their order.
 */
public class MaskPage {

    private final String name;
    private final MaskContent content = new MaskContent();

    public MaskPage(MaskPagesImpl.MaskCategory category, String tenant, String name, String version, JsonObject layout) {
        this.name = name;
        // A null layout gives a mask with no elements.
        if (layout == null) return;
        layout.forEach((iElementName, iElement) -> {
            // A single element that is no object refuses the whole mask, together with the
            // elements already read.
            if (iElement.getValueType() != JsonValue.ValueType.OBJECT)
                throw new JsonException("Mask " + name + ": the element " + iElementName + " is no object");
            JsonValue holdAttributes = iElement.asJsonObject().get("attributes");
            // Only the element named exactly "details" is keyed by attribute name. MaskUtils looks
            // it up under the same name.
            if ("details".equals(iElementName)) {
                MaskDetails tDetails = new MaskDetails();
                // LinkedHashMap keeps first-seen order. The converter still sorts these by name on
                // output.
                Map<String, MaskAttribute> tAttributes = new LinkedHashMap<>();
                // A missing "attributes" key gives an empty element. A present value that is no
                // array is refused in readAttributes.
                if (holdAttributes != null) readAttributes(holdAttributes, iElementName).forEach(iAttribute -> {
                    // putIfAbsent keeps the first attribute of a name. A later one is merged into
                    // it and then dropped, so ["A","A"] gives one entry A.
                    MaskAttribute tFirst = tAttributes.putIfAbsent(iAttribute.getName(), iAttribute);
                    if (tFirst != null) tFirst.concatenateAttribute(iAttribute, false, true);
                });
                tDetails.setAttributes(tAttributes);
                content.addMaskElement(iElementName, tDetails);
            } else {
                MaskElement tElement = new MaskElement();
                // Here attributes keep their order, and a name given twice stays twice.
                if (holdAttributes != null) tElement.getAttributes().addAll(readAttributes(holdAttributes, iElementName));
                content.addMaskElement(iElementName, tElement);
            }
        });
    }

    /**
     * A string is an attribute of that name with no settings. An object needs a string "name", and
     * its other keys become settings as given. For example, {"name":"Weight","editable":false}
     * gives Weight with the setting editable=false.
     */
    private java.util.List<MaskAttribute> readAttributes(JsonValue iAttributes, String iElementName) {
        if (iAttributes.getValueType() != JsonValue.ValueType.ARRAY)
            throw new JsonException("Mask " + name + ": the attributes of " + iElementName + " are no array");
        java.util.List<MaskAttribute> rAttributes = new java.util.ArrayList<>();
        for (JsonValue iAttribute : iAttributes.asJsonArray()) {
            if (iAttribute instanceof JsonString) {
                rAttributes.add(new MaskAttribute(((JsonString) iAttribute).getString()));
            } else if (iAttribute.getValueType() == JsonValue.ValueType.OBJECT && iAttribute.asJsonObject().get("name") instanceof JsonString) {
                MaskAttribute tAttribute = new MaskAttribute(iAttribute.asJsonObject().getString("name"));
                iAttribute.asJsonObject().forEach((iKey, iValue) -> {
                    // "name" is left out so that it is not also stored as a setting.
                    if (!"name".equals(iKey)) tAttribute.getSettings().put(iKey, iValue);
                });
                rAttributes.add(tAttribute);
            } else {
                throw new JsonException("Mask " + name + ": an attribute of " + iElementName + " has no name");
            }
        }
        return rAttributes;
    }

    public String getName() {
        return name;
    }

    public MaskContent getMaskContent() {
        return content;
    }
}
