/*
 * Stand-in for the PLM platform's parameterization infrastructure: the base of a handler of parameters. The
 * parameters a handler stores are its working ones until it deploys them; they are kept in memory for the
 * handler's class, for every handler of that class. The methods taking the handler do the work; they answer 0
 * (no error).
 */
package com.calnera.vplm.ParameterizationInfrastructure;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;

public abstract class XPHandlerBase {

    private static final Map<String, IXPParameter[]> WORKING = new ConcurrentHashMap<>();
    private static final Map<String, IXPParameter[]> DEPLOYED = new ConcurrentHashMap<>();

    private Context context;

    public XPHandlerBase() {
    }

    public XPHandlerBase(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract IXPParameter[] read();

    public abstract int getData();

    public abstract int reset();

    public abstract int store(IXPParameter[] parameters);

    public abstract int deploy();

    /** The deployed parameters. */
    protected IXPParameter[] read(XPHandlerBase handler) {
        return handler.getDeployedParameters();
    }

    /** Loads the handler's parameters: they are at hand already. */
    protected int getData(XPHandlerBase handler) {
        return 0;
    }

    /** Drops the working parameters. */
    protected int reset(XPHandlerBase handler) {
        WORKING.remove(handler.getClass().getName());
        return 0;
    }

    /** Makes the parameters the working ones. */
    protected int store(XPHandlerBase handler, IXPParameter[] parameters) {
        WORKING.put(handler.getClass().getName(), parameters.clone());
        return 0;
    }

    /** Makes the working parameters the deployed ones (none left working). */
    protected int deploy(XPHandlerBase handler) {
        IXPParameter[] working = WORKING.remove(handler.getClass().getName());
        if (working != null) {
            DEPLOYED.put(handler.getClass().getName(), working);
        }
        return 0;
    }

    /** The deployed parameters; null where none was deployed. */
    public IXPParameter[] getDeployedParameters() {
        return DEPLOYED.get(getClass().getName());
    }

    /** The working parameters (stored, not deployed); null where there are none. */
    public IXPParameter[] getNotDeployedParameters() {
        return WORKING.get(getClass().getName());
    }
}
