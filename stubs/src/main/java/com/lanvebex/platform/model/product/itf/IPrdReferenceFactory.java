/* Stand-in for the PLM platform's product reference factory: creates product references from creation inputs. */
package com.lanvebex.platform.model.product.itf;

import java.util.List;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;

public interface IPrdReferenceFactory {

    /** One new reference an input (IMdBusinessObjectInputParameters), in their order. */
    List<INavBusObject> bulk_createProductReference(Context context, List<?> inputs) throws CommonWebException;
    /**
     * A reference of the class with the values given by knowledge type (a dictionary attribute: its full name), made as
     * bulk_createProductReference makes one; the other parameters change nothing here.
     */
    default INavBusObject createProductReferenceFromType(Context context, Object unused1,
            com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf type, Object unused2,
            java.util.Hashtable<com.lanvebex.knowledge_itfs.IKweTypeItf, com.lanvebex.knowledge_itfs.IKweValueItf> values,
            Object unused3) throws CommonWebException {
        java.util.Hashtable<Object, Object> attributes = new java.util.Hashtable<>();
        values.forEach((attribute, value) -> attributes.put(attribute instanceof com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf
                ? ((com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf) attribute).getName() : attribute, value));
        return bulk_createProductReference(context, List.of(com.lanvebex.platform.model.services.AuthoringServicesProvider
                .getMdBOInputParametersFactoryFactory().createBusinessObjectsInputParametersFromType(type, null, null, null, attributes, null))).get(0);
    }
}
