/* Stand-in for the PLM platform's factory of creation inputs. */
package com.lanvebex.platform.model.itf;

import java.util.Hashtable;
import java.util.List;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;

public interface IMdBusinessObjectInputParametersFactory {

    /** The input to create an object of the class with the attribute values; the other parameters change nothing here. */
    IMdBusinessObjectInputParameters createBusinessObjectsInputParametersFromType(IPLMDictionaryPublicClassItf type, Object unused1,
            Object unused2, Object unused3, Hashtable<?, ?> attributes, List<?> domainParameters);

    /** The product parameters of a creation, to go among the domain parameters; the stand-in creates every reference alike. */
    default com.lanvebex.platform.model.product.itf.IPrdParameters createPrdParameters() {
        return () -> {
        };
    }
}
