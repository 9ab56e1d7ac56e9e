/*
 * Exposes four change-order lookups as external methods of the EKL knowledge language. Each nested
 * class reads the physicalid of the EKL instance given as its only argument and opens a
 * ChangeOrder on it through the Context passed as arg0. It then fetches related object ids,
 * selects physicalid, type and interface on each one, and wraps every result as an EKL value in a
 * new EKL List. EKL_EXTERNAL_METHODS ties each class to its EKL method name, its single Change
 * Order input and its List return type. Any failure reaches EKL as a KweEvaluationException.
 */
package com.lanvebex.enovia.changeorder.ekl;

import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.i3dx.kwe.I3DXSpecializationFactory;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeOrderEKLExposition
{

    /**
     * All four nested classes share this logger, and they log only at trace level.
     */
    private static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

    /**
     * Returns an EKL List with at most one element, the object whose id getGoverningChangeOrderId
     * returns, or an empty List when that id is null or empty.
     */
    public static class ChangeOrderEKLExposition_GetGoverningCOs extends KweSignatureMethodAdapter implements IKweSignatureMethod
    {
        /**
         * arg0 is cast to a matrix Context for every database call, and arg1[0] is the instance
         * passed from EKL, the one parameter declared for this method in EKL_EXTERNAL_METHODS.
         */
        public IKweValue executeInternal(Object arg0, IKweValue[] arg1) throws KweEvaluationException
        {
            _log.trace("ChangeOrderEKLExposition_GetGoverningCOs execute internal");
            try
            {
                // A null value means the instance exposes no physicalid attribute, and it is
                // reported as an internal error instead of surfacing later as a
                // NullPointerException.
                IKweValue iKweValue = ((IKweInstance) arg1[0].instanceValue()).getValue(arg0, "physicalid");

                if (iKweValue == null)
                    throw new Exception("Identifier cannot be found, internal error");

                String physicalid = iKweValue.stringValue();
                _log.trace("physicalid: {}", physicalid);

                // The ChangeOrder is built from the physical id read above, so the relation lookup
                // runs against the stored object and not against the EKL wrapper.
                ChangeOrder ThisInstance = new ChangeOrder((Context) arg0, physicalid);

                // Both a null id and an empty id skip the select below, so the method still
                // returns a valid empty List.
                String governingCOId = ThisInstance.getGoverningChangeOrderId((Context) arg0);

                // The same three selectables are read in all four methods for every object before
                // it is wrapped as an EKL instance.
                StringList selectList = new StringList();
                selectList.add("physicalid");
                selectList.add("type");
                selectList.add("interface");

                List<BusinessObjectWithSelect> listBoResult = new ArrayList<>();

                if (governingCOId != null && !governingCOId.isEmpty())
                {
                    BusinessObject governingCOBo = new BusinessObject(governingCOId);
                    // One select call fetches the three values for this object.
                    listBoResult.add(governingCOBo.select((Context) arg0, selectList, false));
                }

                // The dictionary supplies the EKL List type, and a new empty value is created from
                // it; that value is returned even when no objects are found.
                IKweValue iKweList = KweInterfacesServices.getKweDictionary().findType(arg0, "List")
                        .createValue(arg0, null);

                IKweList iKweInternalValue = (IKweList) iKweList.instanceValue();
                if (listBoResult != null && !listBoResult.isEmpty())
                {
                    // EKL list positions start at 1, so position i receives the element at index i
                    // - 1; for two results, positions 1 and 2 take indexes 0 and 1.
                    for (int i = 1; i <= listBoResult.size(); i += 1)
                    {
                        IKweInstance iKweInstance = I3DXSpecializationFactory.wrapFromBusinessObject((Context) arg0,
                                listBoResult.get(i - 1));
                        iKweInternalValue.InsertItem(i,
                                KweInterfacesServices.getKweValueFactory().createValueFromInstance((Context) arg0, iKweInstance));
                    }
                }
                return iKweList;
            }
            catch (Exception e)
            {
                // Every failure, including the missing-identifier case, is rethrown with its
                // original message and with the original exception as the cause.
                throw new KweEvaluationException(e.getMessage(), e);
            }
        }
    }

    /**
     * Follows the same flow as the governing lookup, but covers every id returned by
     * getGovernedChangeActions, so the List holds one element per id in the order returned.
     */
    public static class ChangeOrderEKLExposition_GetGovernedCAs extends KweSignatureMethodAdapter
            implements IKweSignatureMethod
    {
        public IKweValue executeInternal(Object arg0, IKweValue[] arg1) throws KweEvaluationException
        {
            _log.trace("ChangeOrderEKLExposition_GetGovernedCAs execute internal");
            try
            {
                IKweValue iKweValue = ((IKweInstance) arg1[0].instanceValue()).getValue(arg0, "physicalid");

                if (iKweValue == null)
                    throw new Exception("Identifier cannot be found, internal error");

                String physicalid = iKweValue.stringValue();
                _log.trace("physicalid: {}", physicalid);

                ChangeOrder ThisInstance = new ChangeOrder((Context) arg0, physicalid);

                List<String> governedCAs = ThisInstance.getGovernedChangeActions((Context) arg0);

                StringList selectList = new StringList();
                selectList.add("physicalid");
                selectList.add("type");
                selectList.add("interface");

                List<BusinessObjectWithSelect> listBoResult = new ArrayList<>();

                // Each id gets its own select call; an empty id list skips the loop and returns an
                // empty List.
                for (String caid : governedCAs)
                {
                    BusinessObject governedCABo = new BusinessObject(caid);
                    listBoResult.add(governedCABo.select((Context) arg0, selectList, false));
                }

                IKweValue iKweList = KweInterfacesServices.getKweDictionary().findType(arg0, "List")
                        .createValue(arg0, null);

                IKweList iKweInternalValue = (IKweList) iKweList.instanceValue();
                if (listBoResult != null && !listBoResult.isEmpty())
                {
                    // Positions are 1-based here as well, so item i comes from index i - 1.
                    for (int i = 1; i <= listBoResult.size(); i += 1)
                    {
                        IKweInstance iKweInstance = I3DXSpecializationFactory.wrapFromBusinessObject((Context) arg0,
                                listBoResult.get(i - 1));
                        iKweInternalValue.InsertItem(i,
                                KweInterfacesServices.getKweValueFactory().createValueFromInstance((Context) arg0, iKweInstance));
                    }
                }
                return iKweList;
            }
            catch (Exception e)
            {
                // As in every method here, the cause is kept, so the underlying database or lookup
                // error stays available to whoever handles the EKL failure.
                throw new KweEvaluationException(e.getMessage(), e);
            }
        }
    }

    /**
     * Follows the same flow as the governed change action lookup, but over the ids returned by
     * getGovernedChangeOrders.
     */
    public static class ChangeOrderEKLExposition_GetGovernedCOs extends KweSignatureMethodAdapter implements IKweSignatureMethod
    {
        public IKweValue executeInternal(Object arg0, IKweValue[] arg1) throws KweEvaluationException
        {
            _log.trace("ChangeOrderEKLExposition_GetGovernedCOs execute internal");
            try
            {
                IKweValue iKweValue = ((IKweInstance) arg1[0].instanceValue()).getValue(arg0, "physicalid");

                if (iKweValue == null)
                    throw new Exception("Identifier cannot be found, internal error");

                String physicalid = iKweValue.stringValue();
                _log.trace("physicalid: {}", physicalid);

                ChangeOrder ThisInstance = new ChangeOrder((Context) arg0, physicalid);

                List<String> governedCOs = ThisInstance.getGovernedChangeOrders((Context) arg0);

                StringList selectList = new StringList();
                selectList.add("physicalid");
                selectList.add("type");
                selectList.add("interface");

                List<BusinessObjectWithSelect> listBoResult = new ArrayList<>();

                // One select runs per id, so n ids lead to n select calls before any wrapping
                // starts.
                for (String coid : governedCOs)
                {
                    BusinessObject governedCOBo = new BusinessObject(coid);
                    listBoResult.add(governedCOBo.select((Context) arg0, selectList, false));
                }

                IKweValue iKweList = KweInterfacesServices.getKweDictionary().findType(arg0, "List")
                        .createValue(arg0, null);

                IKweList iKweInternalValue = (IKweList) iKweList.instanceValue();
                if (listBoResult != null && !listBoResult.isEmpty())
                {
                    // Wrapping starts only after all selects succeed, so a failed select leaves no
                    // partial List behind and reaches EKL as an exception.
                    for (int i = 1; i <= listBoResult.size(); i += 1)
                    {
                        IKweInstance iKweInstance = I3DXSpecializationFactory.wrapFromBusinessObject((Context) arg0,
                                listBoResult.get(i - 1));
                        iKweInternalValue.InsertItem(i,
                                KweInterfacesServices.getKweValueFactory().createValueFromInstance((Context) arg0, iKweInstance));
                    }
                }
                return iKweList;
            }
            catch (Exception e)
            {
                throw new KweEvaluationException(e.getMessage(), e);
            }
        }
    }

    /**
     * Returns the objects whose ids come from getDirectConnectedChangeRequestIds; EKL calls this
     * method getDirectlyImplementedCRs.
     */
    public static class ChangeOrderEKLExposition_GetImplementedCRs extends KweSignatureMethodAdapter implements IKweSignatureMethod
    {
        public IKweValue executeInternal(Object arg0, IKweValue[] arg1) throws KweEvaluationException
        {
            _log.trace("ChangeOrderEKLExposition_GetImplementedCRs execute internal");
            try
            {
                IKweValue iKweValue = ((IKweInstance) arg1[0].instanceValue()).getValue(arg0, "physicalid");

                if (iKweValue == null)
                    throw new Exception("Identifier cannot be found, internal error");

                String physicalid = iKweValue.stringValue();
                _log.trace("physicalid: {}", physicalid);

                ChangeOrder ThisInstance = new ChangeOrder((Context) arg0, physicalid);

                List<String> implementedCRs = ThisInstance.getDirectConnectedChangeRequestIds((Context) arg0);

                StringList selectList = new StringList();
                selectList.add("physicalid");
                selectList.add("type");
                selectList.add("interface");

                List<BusinessObjectWithSelect> listBoResult = new ArrayList<>();

                // The List keeps the order of the returned ids, and an id that appears twice
                // produces two items.
                for (String caid : implementedCRs)
                {
                    BusinessObject implementedCRBo = new BusinessObject(caid);
                    listBoResult.add(implementedCRBo.select((Context) arg0, selectList, false));
                }

                IKweValue iKweList = KweInterfacesServices.getKweDictionary().findType(arg0, "List")
                        .createValue(arg0, null);

                IKweList iKweInternalValue = (IKweList) iKweList.instanceValue();
                if (listBoResult != null && !listBoResult.isEmpty())
                {
                    for (int i = 1; i <= listBoResult.size(); i += 1)
                    {
                        IKweInstance iKweInstance = I3DXSpecializationFactory.wrapFromBusinessObject((Context) arg0,
                                listBoResult.get(i - 1));
                        // Each wrapped instance becomes an EKL value through the value factory
                        // before it is inserted at its 1-based position.
                        iKweInternalValue.InsertItem(i,
                                KweInterfacesServices.getKweValueFactory().createValueFromInstance((Context) arg0, iKweInstance));
                    }
                }
                return iKweList;
            }
            catch (Exception e)
            {
                // Failures from the change request lookup reach EKL the same way as those of the
                // other three methods.
                throw new KweEvaluationException(e.getMessage(), e);
            }
        }
    }

    /**
     * Each row gives the implementing class name, the EKL method name, the parameters as rows of
     * name, direction and type, and the return type. All four rows declare one input parameter
     * anObject of type Change Order and return a List, which matches the arg1[0] read and the List
     * built in every executeInternal.
     */
    public static Object[][] EKL_EXTERNAL_METHODS = new Object[][]
            {
                    {
                            ChangeOrderEKLExposition_GetGoverningCOs.class.getName(), "getGoverningCOs",
                            new Object[][]
                                    { new Object[]
                                            { "anObject",
                                                    "In",
                                                    "Change Order" } },
                            "List", } ,
                    {
                            ChangeOrderEKLExposition_GetGovernedCAs.class.getName(), "getGovernedCAs",
                            new Object[][]
                                    { new Object[]
                                            { "anObject",
                                                    "In",
                                                    "Change Order" } },
                            "List", } ,
                    {
                            ChangeOrderEKLExposition_GetGovernedCOs.class.getName(), "getGovernedCOs",
                            new Object[][]
                                    { new Object[]
                                            { "anObject",
                                                    "In",
                                                    "Change Order" } },
                            "List", } ,
                    {
                            ChangeOrderEKLExposition_GetImplementedCRs.class.getName(), "getDirectlyImplementedCRs",
                            new Object[][]
                                    { new Object[]
                                            { "anObject",
                                                    "In",
                                                    "Change Order" } },
                            "List", }, };

}
