/*
 * Binds one granted element: required grantee, grantor and granteeAccess children, then an
 * optional wantsSignature marker and an optional grantKey string, in that order. Values are stored
 * and returned unchanged, with no checks in any getter or setter.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "grantee",
    "grantor",
    "granteeAccess",
    "wantsSignature",
    "grantKey"
})
@XmlRootElement(name = "granted")
public class Granted {

    // grantee and grantor each wrap a single user reference; the setters accept null despite the
    // required flag.
    @XmlElement(required = true)
    protected Grantee grantee;
    @XmlElement(required = true)
    protected Grantor grantor;
    @XmlElement(required = true)
    protected GranteeAccess granteeAccess;
    // Null when the element is absent; an empty present element yields a non-null instance.
    protected WantsSignature wantsSignature;
    // Optional plain text; null when the grantKey element is missing.
    protected String grantKey;

    public Grantee getGrantee() {
        return grantee;
    }

    public void setGrantee(Grantee value) {
        this.grantee = value;
    }

    public Grantor getGrantor() {
        return grantor;
    }

    public void setGrantor(Grantor value) {
        this.grantor = value;
    }

    public GranteeAccess getGranteeAccess() {
        return granteeAccess;
    }

    public void setGranteeAccess(GranteeAccess value) {
        this.granteeAccess = value;
    }

    public WantsSignature getWantsSignature() {
        return wantsSignature;
    }

    public void setWantsSignature(WantsSignature value) {
        this.wantsSignature = value;
    }

    public String getGrantKey() {
        return grantKey;
    }

    public void setGrantKey(String value) {
        this.grantKey = value;
    }

}
