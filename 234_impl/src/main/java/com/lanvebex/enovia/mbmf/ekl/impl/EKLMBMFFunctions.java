package com.lanvebex.enovia.mbmf.ekl.impl;

import com.lanvebex.enovia.made_from.factory.MadeFromFactory;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweRichValue;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds the EKL function table and its implementations; the nested class names must match the
 * table entries.
 */
public class EKLMBMFFunctions {
    //logger creation
    private static final XLogger _log = XLoggerFactory.getXLogger(EKLMBMFFunctions.class);
    /**
     * Each row gives the nested class by binary name (with $), the EKL function name, the
     * parameters as name/direction/type, and the return type.
     */
    public static Object[][] EKL_FUNCTIONS = new Object[][] {
            {"com.lanvebex.enovia.mbmf.ekl.impl.EKLMBMFFunctions$EKLMBMFFunctions_getMustBeMadeFromData",
                    "getMustBeMadeFromData",
                    new Object[][] {
                            {"iObject", "In", "PLMCoreReference"},
                    },
                    "List"}
    };
    /**
     * EKL Function to retrieve the "must be made from" data of a PLMCoreReference.
     */
    static public class EKLMBMFFunctions_getMustBeMadeFromData extends KweSignatureMethodAdapter implements IKweSignatureMethod {

        /**
         * Returns the "must be made from" data of the input object as a list of strings.

         * @param iContext EKL Context to get data in DB
         * @param iArgs EKL input arguments according signature
         *
         * @return List of strings, one per "must be made from" entry, or null if no input object
         * @throws KweEvaluationException
         */
        @Override
        public IKweValue executeInternal(Object iContext, IKweValue[] iArgs) throws KweEvaluationException {
            _log.trace("EKLMBMFFunctions_getMustBeMadeFromOfProd::executeInternal");
            // The EKL context passed in is cast to a database Context and fails fast if it is of
            // another type.
            final Context context = (Context) iContext;
            IKweValue returnValue = null;
            // Retrieve objects
            IKweInstance lObject = iArgs[0].instanceValue();
            // A missing input object returns null, but an object without a physicalid throws.
            if (lObject == null) return null;
            String physicalId = lObject.getValue(context, "physicalid").asString();
            _log.trace("EKLMBMFFunctions_getMustBeMadeFromOfProd::executeInternal");
            _log.trace("physicalid: {}" , physicalId);
            //check physical id
            if(physicalId != null && !physicalId.isEmpty()) {
                try {
                    // Fetch relevant data from Made From Relationship
                    List<Map<String, Object>> madeFromData  = MadeFromFactory.getInstance().getMustBeMadeFrom(context, physicalId,false );
                    
                    // Create a list
                    _log.trace("madeFromData: {}" , madeFromData);
                    // The result is an empty EKL List built through the dictionary, so the object
                    // it returns matches the "List" type declared in the signature.
                    IKweType type = KweInterfacesServices.getKweDictionary().findType(iContext, "List");
                    IKweValue kweValue = type.createValue(iContext, null);
                    IKweList<IKweRichValue> outputValues = (IKweList<IKweRichValue>) kweValue.instanceValue();

                    // Add relevant data to list
                    int index = 1; // Starting index in the list
                    for (Map<String, Object> dataMap : madeFromData) {
                        // Each entry becomes the map's toString text, e.g. "{name=A, qty=2}", so
                        // callers get text rather than separate fields.
                        String infoAstext = dataMap.toString();
                        IKweRichValue richValue = KweInterfacesServices.getKweValueFactory().createString(iContext, infoAstext);
                        // The list is filled from position 1 upward, so the first entry goes at
                        // index 1, not 0.
                        outputValues.InsertItem(index, richValue);
                        index++;
                    }

                    returnValue = kweValue;
                }catch (final Exception e) {
                    // Any failure while fetching or building the list, including a null result, is
                    // rethrown as a generic evaluation error and the cause is dropped.
                    throw new KweEvaluationException("Exception while running getMustBeMadeFromData");
                }

                return returnValue;
            }
            else{
                // Reached when the object exists but its physicalid is null or empty.
                throw new KweEvaluationException("Input object cannot be found, identifier not found");
            }

        }

    }
}
