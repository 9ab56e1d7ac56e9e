/*
 * Stand-in for the PLM platform's parameterization infrastructure: the base of a handler of parameters. The
 * parameters a handler stores are its working ones until it deploys them; they are kept in memory for the
 * handler's class, for every handler of that class. Working on the parameters (store, delete) starts from the
 * deployed ones; reset clears them. The methods taking the handler do the work; they answer 0 (no error).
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

    /** Clears the working parameters: none until some are stored. */
    protected int reset(XPHandlerBase handler) {
        WORKING.put(handler.getClass().getName(), new IXPParameter[0]);
        return 0;
    }

    /** Adds the parameters to the working ones. */
    protected int store(XPHandlerBase handler, IXPParameter[] parameters) {
        java.util.List<IXPParameter> all = new java.util.ArrayList<>(java.util.Arrays.asList(handler.getParameters()));
        all.addAll(java.util.Arrays.asList(parameters));
        WORKING.put(handler.getClass().getName(), all.toArray(new IXPParameter[0]));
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

    /** The deployed parameters; none (empty) where none was deployed. */
    public IXPParameter[] getDeployedParameters() {
        return DEPLOYED.getOrDefault(getClass().getName(), new IXPParameter[0]);
    }

    /** The working parameters (stored, not deployed); null where there are none. */
    public IXPParameter[] getNotDeployedParameters() {
        return WORKING.get(getClass().getName());
    }

    /** The parameters being worked on: the working ones, else the deployed ones. */
    public IXPParameter[] getParameters() {
        IXPParameter[] working = getNotDeployedParameters();
        return working != null ? working : getDeployedParameters();
    }

    /** Takes the parameter out of the working ones. */
    public int deleteParameter(IXPParameter parameter) {
        java.util.List<IXPParameter> all = new java.util.ArrayList<>(java.util.Arrays.asList(getParameters()));
        all.remove(parameter);
        WORKING.put(getClass().getName(), all.toArray(new IXPParameter[0]));
        return 0;
    }

    /** Takes every parameter out of the working ones. */
    public int deleteAllParameters() {
        WORKING.put(getClass().getName(), new IXPParameter[0]);
        return 0;
    }
}
