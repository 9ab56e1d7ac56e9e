/*
 * Looks up, in the current transaction's parameter data, an id stored under a fixed prefix plus
 * the caller's key, and if one is found, runs an MQL command that adds ownership from that id to
 * the given business object. Missing transaction parameters, missing data or a missing entry end
 * the call with nothing changed. The MQL runs between a context push and a pop.
 */
package com.lanvebex.enovia.teamengineering.services;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.calnera.apps.domain.util.ContextUtil;

import java.util.Map;

import matrix.db.Context;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class TESecurityServices
{
    private static final XLogger _log  = XLoggerFactory.getXLogger ("TESecurityServices");
    /**
     * The caller's key is appended to this prefix to form the name looked up; for example, key "X"
     * becomes this prefix followed by "X".
     */
    private static final String  _tp   = "3DS_BASELINE_INTERNAL_AddIOVOnIsMandatoryRep_";// Transaction Parameter key prefix

    /*************************************************
     * Add Baseline IOV on IS Mandatory rep
     * 
     * @param context
     * @param key
     *            - Variable prefix
     * @param busId
     *            - Iso mandatory Representation ID (to work upon)
     * @throws MatrixException
     **************************************************/
    public void AddIOVOnIsMandatoryRep (Context context, String key, String busId) throws MatrixException
    {
        try
        {
            TransactionParameters p = context.getTransactionParams ();
            // Without transaction parameters there is no data to read, so the method returns
            // quietly.
            if (null == p)
            {
                _log.debug ("AddIOVOnIsMandatoryRep - No TP");
                return;
            }

            Map values = null;

            values = p.getData ();
            if (null == values)
            {
                _log.debug ("AddIOVOnIsMandatoryRep - No Data");
                return;
            }

            _log.debug ("AddIOVOnIsMandatoryRep - Proceeding with {} = {}", key, busId);

            // key is reassigned so the later debug line shows the full prefixed name rather than
            // the caller's key.
            key = _tp + key;

            String aggregatingRefId  = (String) values.get (key);
            String visibilitySetting = "show";

            _log.debug ("AddIOVOnIsMandatoryRep - VarName          = {}", key);
            _log.debug ("AddIOVOnIsMandatoryRep - AggregatingRefId = {}", aggregatingRefId);

            // With no entry under the prefixed name, no ownership is added and the method ends.
            if (null != aggregatingRefId)
            {
                // The matching pop sits in the finally block, so the context is restored even when
                // the MQL throws.
                ContextUtil.pushContext (context);

                try
                {
                    // The array fills $1 to $6 in order, so busId is the object modified and
                    // aggregatingRefId the object whose ownership is added, with read and checkout
                    // access.
                    ENOVersioningMQL.run (context, "mod bus $1 add ownership bus $2 for $3 as $4, $5, $6", new String[] { busId, aggregatingRefId, "3DS_BASELINE_INTERNAL", "read", "checkout", visibilitySetting });
                }
                finally
                {
                    ContextUtil.popContext (context);
                }

                _log.debug ("AddIOVOnIsMandatoryRep - IOV set on {}", busId);
            }
        }
        catch (Exception e)
        {
            // A MatrixException, or the ENOVersioningCheckException of a failed MQL, is passed on
            // to the caller; any other failure is printed here and never reaches the caller.
            if (e instanceof MatrixException)
            {
                throw (MatrixException) e;
            }
            if (e instanceof ENOVersioningCheckException)
            {
                throw new MatrixException (e.getMessage ());
            }
            e.printStackTrace (System.out);
        }
    }
}
