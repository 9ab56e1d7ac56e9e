/*
 * Converts a DS mask into its compiled JSON form by merging the attributes declared on each
 * element into one shared details element and then serializing the whole content. The mask page is
 * built from the supplied JSON when it is given, and otherwise loaded from the DS mask store by
 * name. When the details element or its attribute map is missing, it is created and attached
 * before merging begins. Attributes with the same name are combined into a single entry instead of
 * being overwritten.
 */
package com.lanvebex.enovia.mask.converters;

import com.lanvebex.basicServicesClasses.ENOMaskUtils;
import com.lanvebex.basicServicesClasses.masks.MaskAttribute;
import com.lanvebex.basicServicesClasses.masks.MaskContent;
import com.lanvebex.basicServicesClasses.masks.MaskDetails;
import com.lanvebex.basicServicesClasses.masks.MaskElement;
import com.lanvebex.basicServicesClasses.masks.MaskElementBase;
import com.lanvebex.basicServicesClasses.masks.MaskJsonConverter;
import com.lanvebex.basicServicesClasses.masks.MaskPage;
import com.lanvebex.basicServicesClasses.masks.MaskPagesImpl;
import com.lanvebex.basicServicesClasses.masks.MaskUtils;
import com.lanvebex.properties.models.ExceptionBase;

import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ConverterServices {

    public static JsonObjectBuilder convert17xMaskTo18xMask(Context iContext, String iNameMask, JsonObject iJsonMask) throws ExceptionBase {
        JsonObjectBuilder rMaskResult = null;
        MaskPage mask17x = null;
        // A non-null iJsonMask always yields a page here, so the store lookup below runs only when
        // no JSON was passed in.
        if (iJsonMask != null) mask17x = new MaskPage(MaskPagesImpl.MaskCategory.DS, null, iNameMask, null, iJsonMask);
        if (mask17x == null) mask17x = ENOMaskUtils.getDSMaskPage(iContext, iNameMask, null);
        // If neither source produced a page, the method returns null and serializes nothing.
        if (mask17x != null) {
            MaskContent                                             tMaskContent    = mask17x.getMaskContent();
            MaskDetails                                             tMaskDetails    = MaskUtils.getMaskDetails(tMaskContent);
            // A missing details element is created and registered under the key "details", so the
            // merged attributes become part of the serialized content.
            if (tMaskDetails == null) {
                tMaskDetails = new MaskDetails();
                tMaskContent.addMaskElement("details", tMaskDetails); }
            Map<String, MaskAttribute>                              tMapAttributes  = tMaskDetails.getAttributes();
            // The map is attached to the details before it is filled, so later puts land directly
            // in the details element.
            if (tMapAttributes == null) {
                tMapAttributes = new HashMap<>();
                tMaskDetails.setAttributes(tMapAttributes); }
            // Merge the attributes of every element into the details attributes
            for (MaskElementBase eMaskElement : (Collection<MaskElementBase>) (Collection) tMaskContent.getMaskElements().values()) {
                // Only MaskElement instances expose attributes; other MaskElementBase kinds add
                // nothing to the merge.
                if (eMaskElement instanceof MaskElement) {
                    for (MaskAttribute enomask : (List<MaskAttribute>) (List) ((MaskElement)eMaskElement).getAttributes()) {
                        // The first attribute seen with a given name is stored by reference. Each
                        // later attribute with that name is concatenated into the stored one, with
                        // both flags false. For example, if two elements each declare "weight",
                        // the first instance goes into the map and the second is folded into it.
                        MaskAttribute matchingAttr = tMapAttributes.get(enomask.getName());
                        if (matchingAttr == null) {
                            tMapAttributes.put(enomask.getName(), enomask);
                            matchingAttr = enomask;
                        } else {
                            matchingAttr.concatenateAttribute(enomask, false, false); }
                    }
                }
            }
            // The serialization runs in the DSCompilation state over the content, which now
            // includes the merged details.
            rMaskResult = MaskJsonConverter.getMaskElements(tMaskContent, MaskJsonConverter.CompileState.DSCompilation);
        }
        return rMaskResult;
    }

}
