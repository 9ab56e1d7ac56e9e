/*
 * Maps a <program> element with seventeen ordered child elements and an id attribute.
 * adminProperties and code are the two children flagged required; all the others are optional and
 * stay null when their elements are absent. accessRuleRef and userRef are plain reference strings,
 * while the remaining optional children are held as their own bound objects. JAXB fills and reads
 * the fields directly, so the getters and setters matter only to Java callers, and any null field
 * has its element left out when the object is written.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Children are written in exactly this order; every element-bound field must be listed once, so a
 * new field needs an entry here or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "accessRuleRef",
    "code",
    "mqlProgram",
    "needsContext",
    "usesInterface",
    "wizard",
    "frameList",
    "deferred",
    "downloadable",
    "mqlPipe",
    "pooled",
    "javaProgram",
    "eklProgram",
    "userRef",
    "backslashUpgraded",
    "trusted"
})
@XmlRootElement(name = "program")
public class Program {

    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // A bare string reference; no lookup or check against other objects happens here.
    protected String accessRuleRef;
    // Required and stored as one string; XML special characters in it are escaped by the
    // marshaller when written, not by this class.
    @XmlElement(required = true)
    protected String code;
    // From here through trusted every child is optional, and each one stays null when its element
    // is missing from the input.
    protected MqlProgram mqlProgram;
    protected NeedsContext needsContext;
    protected UsesInterface usesInterface;
    protected Wizard wizard;
    protected FrameList frameList;
    protected Deferred deferred;
    protected Downloadable downloadable;
    protected MqlPipe mqlPipe;
    protected Pooled pooled;
    protected JavaProgram javaProgram;
    protected EklProgram eklProgram;
    // Another plain reference string, placed after eklProgram in the written order.
    protected String userRef;
    protected BackslashUpgraded backslashUpgraded;
    protected Trusted trusted;
    // Written as an attribute, so it is not listed in propOrder.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    public String getAccessRuleRef() {
        return accessRuleRef;
    }

    public void setAccessRuleRef(String value) {
        this.accessRuleRef = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public MqlProgram getMqlProgram() {
        return mqlProgram;
    }

    public void setMqlProgram(MqlProgram value) {
        this.mqlProgram = value;
    }

    public NeedsContext getNeedsContext() {
        return needsContext;
    }

    public void setNeedsContext(NeedsContext value) {
        this.needsContext = value;
    }

    public UsesInterface getUsesInterface() {
        return usesInterface;
    }

    public void setUsesInterface(UsesInterface value) {
        this.usesInterface = value;
    }

    public Wizard getWizard() {
        return wizard;
    }

    public void setWizard(Wizard value) {
        this.wizard = value;
    }

    public FrameList getFrameList() {
        return frameList;
    }

    public void setFrameList(FrameList value) {
        this.frameList = value;
    }

    public Deferred getDeferred() {
        return deferred;
    }

    public void setDeferred(Deferred value) {
        this.deferred = value;
    }

    public Downloadable getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(Downloadable value) {
        this.downloadable = value;
    }

    public MqlPipe getMqlPipe() {
        return mqlPipe;
    }

    public void setMqlPipe(MqlPipe value) {
        this.mqlPipe = value;
    }

    public Pooled getPooled() {
        return pooled;
    }

    public void setPooled(Pooled value) {
        this.pooled = value;
    }

    public JavaProgram getJavaProgram() {
        return javaProgram;
    }

    public void setJavaProgram(JavaProgram value) {
        this.javaProgram = value;
    }

    public EklProgram getEklProgram() {
        return eklProgram;
    }

    public void setEklProgram(EklProgram value) {
        this.eklProgram = value;
    }

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String value) {
        this.userRef = value;
    }

    public BackslashUpgraded getBackslashUpgraded() {
        return backslashUpgraded;
    }

    public void setBackslashUpgraded(BackslashUpgraded value) {
        this.backslashUpgraded = value;
    }

    public Trusted getTrusted() {
        return trusted;
    }

    public void setTrusted(Trusted value) {
        this.trusted = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
