package com.lanvebex.enovia.WorkItems.catlet.util;

/**
 * What a promotion did: whether the affected objects were transited, whether the real object (the
 * part an affected object stands for) was, and whether the real object's transition succeeded.
 */
public class AffObjTransCodes {
    private boolean affObjTrans;
    private boolean realObjTrans;
    private boolean realObjTransResult;
    private String realObjName;

    /**
     * The four values are fixed here; the class has no setters.
     */
    public AffObjTransCodes(boolean affObjTrans, boolean realObjTrans, boolean realObjTransResult, String realObjName) {
        this.affObjTrans = affObjTrans;
        this.realObjTrans = realObjTrans;
        this.realObjTransResult = realObjTransResult;
        this.realObjName = realObjName;
    }

    public boolean isAffObjTrans() {
        return affObjTrans;
    }

    public boolean isRealObjTrans() {
        return realObjTrans;
    }

    public boolean getRealObjTransResult() {
        return realObjTransResult;
    }

    public String getRealObjName() {
        return realObjName;
    }
}
