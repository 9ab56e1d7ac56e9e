/* Stand-in for the PLM platform's attribute access services. */
package com.lanvebex.platform.model.itf;

import java.util.Map;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import matrix.db.Context;

public interface IAttributesAccess {

    /** The object's attributes under their full names, with its "physicalid" and "type". */
    Map<String, Object> getAttributes(Context context, Oxid oxid, Object options) throws CommonWebException;

    /** The object's public attributes (of its type and its interfaces in the dictionary) that it has a value for in the store. */
    default Map<IPLMDictionaryPublicAttributeItf, Object> getAllNavBusPublicAttributes(Context context, INavBusObject object)
            throws Exception {
        Map<IPLMDictionaryPublicAttributeItf, Object> values = new java.util.LinkedHashMap<>();
        matrix.db.Store.Obj obj = storeObject(object);
        if (obj == null)
            return values;
        IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();
        java.util.List<IPLMDictionaryPublicAttributeItf> attributes = new java.util.ArrayList<>(
                dictionary.getClass(context, obj.type).getAttributes(context, true));
        for (IPLMDictionaryPublicInterfaceItf itf : getAssociatedInterfaces(context, object))
            attributes.addAll(itf.getAttributes(context, true));
        return getNavBusPublicAttributes(context, object, attributes);
    }

    /** The interfaces the object carries in the store, as the dictionary knows them. */
    default java.util.List<IPLMDictionaryPublicInterfaceItf> getAssociatedInterfaces(Context context, INavBusObject object)
            throws Exception {
        java.util.List<IPLMDictionaryPublicInterfaceItf> interfaces = new java.util.ArrayList<>();
        matrix.db.Store.Obj obj = storeObject(object);
        if (obj == null)
            return interfaces;
        IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();
        for (String name : obj.interfaces) {
            IPLMDictionaryPublicInterfaceItf itf = dictionary.getInterface(context, name);
            if (itf != null)
                interfaces.add(itf);
        }
        return interfaces;
    }

    /** The values the object has in the store for those attributes (kept under their full names); one without a value is left out. */
    default Map<IPLMDictionaryPublicAttributeItf, Object> getNavBusPublicAttributes(Context context, INavBusObject object,
            java.util.List<IPLMDictionaryPublicAttributeItf> attributes) throws Exception {
        Map<IPLMDictionaryPublicAttributeItf, Object> values = new java.util.LinkedHashMap<>();
        matrix.db.Store.Obj obj = storeObject(object);
        if (obj == null)
            return values;
        for (IPLMDictionaryPublicAttributeItf attribute : attributes) {
            String value = attribute == null ? null : obj.attributes.get(attribute.getFullName(context));
            if (value != null)
                values.put(attribute, value);
        }
        return values;
    }

    /** The store's object behind a navigation handle; null where there is none. */
    private static matrix.db.Store.Obj storeObject(INavBusObject object) {
        if (!(object instanceof IOxIdentifiable))
            return null;
        return matrix.db.Store.get().object(((IOxIdentifiable) object).getOxid().getPhysicalid());
    }
}
