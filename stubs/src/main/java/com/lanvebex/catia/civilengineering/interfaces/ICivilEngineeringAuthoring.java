/* Stand-in for the civil engineering modeler's authoring service: creates and removes civil references and instances. */
package com.lanvebex.catia.civilengineering.interfaces;

import java.util.Hashtable;
import java.util.List;

import com.lanvebex.catia.civilengineering.services.CivilEngineeringException;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;

import matrix.db.Context;

public interface ICivilEngineeringAuthoring {

    String createCivilReference(Context context, IPLMDictionaryPublicClassItf type,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, List<IPLMDictionaryPublicInterfaceItf> extensions)
            throws CivilEngineeringException;

    String createCivilRepReference(Context context, IPLMDictionaryPublicClassItf type,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, List<IPLMDictionaryPublicInterfaceItf> extensions)
            throws CivilEngineeringException;

    String createCivilInstance(Context context, String parentId, String referenceId,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, List<IPLMDictionaryPublicInterfaceItf> extensions)
            throws CivilEngineeringException;

    void deleteCivilItem(Context context, String itemId) throws CivilEngineeringException;

    void deleteCivilInstance(Context context, String instanceId) throws CivilEngineeringException;

    /** The id of the instance that now points to the reference. */
    String replaceCivilInstance(Context context, String instanceId, String referenceId) throws CivilEngineeringException;
}
