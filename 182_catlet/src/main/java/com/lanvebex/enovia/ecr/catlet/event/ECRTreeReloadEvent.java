package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/** The nodes to load the tree again from, with the arguments the reload was asked with. */
public class ECRTreeReloadEvent extends EventObject {
    private XNode[] xnSeq;

    public ECRTreeReloadEvent(Object source, XNode[] xnSeq) {
        super(source);
        this.xnSeq = xnSeq;
    }

    public XNode[] getXnSeq() {
        return xnSeq;
    }

    /**
     * Empty rather than null until setArgs is called. A reload without set arguments reports none.
     */
    private String[] args = new String[0];
    /**
     * False unless set, so a reload counts as a query by default.
     */
    private boolean fromInitialization = false;

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    /** True when the reload is the catlet's first load (start-up or a bookmark), not a query. */
    public boolean isFromInitialization() {
        return fromInitialization;
    }

    public void setIsFromInitialization(boolean fromInitialization) {
        this.fromInitialization = fromInitialization;
    }
}
