package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Maps the "eventmonitor" root element. Field access means JAXB reads and writes the fields
 * directly, so the getters and setters below are never consulted during marshalling. The propOrder
 * list fixes the order in which child elements are written, and every entry must name an existing
 * field exactly. Renaming a field without updating this list, or adding a field and leaving it
 * out, makes JAXBContext creation fail with an IllegalAnnotationsException.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "_abstract",
    "enabled",
    "derivedFromEventMonitor",
    "busobjdelevent",
    "reldelevent",
    "busobjbsfevent",
    "busobjcustomevent",
    "relcustomevent",
    "busobjaddevent",
    "busobjmodifyevent",
    "reladdevent",
    "relbsfevent",
    "relmodifyevent",
    "relmodifyfromevent",
    "relmodifytoevent",
    "relmodifytypeevent",
    "adminobjaddevent",
    "adminobjmodifyevent",
    "adminobjdeleteevent",
    "adminobjrenameevent",
    "transactioncommitevent",
    "busobjcheckinevent",
    "busobjsyncevent",
    "flattablerowaddevent",
    "flattablerowmodifyevent",
    "flattablerowdeleteevent",
    "busobjpurgeevent",
    "flattablerowpurgeevent",
    "flattablerowdeletefileevent",
    "flattablerowcheckinevent",
    "busobjobsoleteovevent",
    "relobsoleteovevent",
    "mibadminaddevent",
    "mibadminmodifyevent",
    "mibadmindeleteevent",
    "mibadminrenameevent",
    "mibcontentreserveevent",
    "mibcontentunreserveevent",
    "transitionInitiatedEMEvent",
    "eventfiltervaultinclude",
    "eventfiltervaultexclude",
    "eventfilterbusinesstypeinclude",
    "eventfilterbusinesstypeexclude",
    "eventfilterrelationshiptypeinclude",
    "eventfilterrelationshiptypeexclude"
})
@XmlRootElement(name = "eventmonitor")
public class Eventmonitor {

    // Marked required, so a generated schema declares this element mandatory. JAXB still does not
    // enforce it: unmarshalling a document without it leaves the field null, and marshalling a
    // null value simply omits the element.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // The underscore prefix is needed because abstract is a Java keyword. The annotation maps the
    // field back to the "abstract" element, and propOrder refers to it by the field name,
    // "_abstract".
    @XmlElement(name = "abstract")
    protected Abstract _abstract;
    // Like every event and filter field below, this is optional. It stays null when its element is
    // absent from the input, and a null value is left out of the output. Callers must check for
    // null before reading nested data.
    protected Enabled enabled;
    // When present, this element is written in the fourth position, after enabled. The order comes
    // from propOrder, not from where the field is declared.
    protected DerivedFromEventMonitor derivedFromEventMonitor;
    // The event elements from here through transitionInitiatedEMEvent each hold a single object.
    // If the input repeats one of these elements, JAXB keeps only the last occurrence, so earlier
    // duplicates are silently lost.
    protected Busobjdelevent busobjdelevent;
    protected Reldelevent reldelevent;
    protected Busobjbsfevent busobjbsfevent;
    protected Busobjcustomevent busobjcustomevent;
    protected Relcustomevent relcustomevent;
    protected Busobjaddevent busobjaddevent;
    protected Busobjmodifyevent busobjmodifyevent;
    protected Reladdevent reladdevent;
    protected Relbsfevent relbsfevent;
    protected Relmodifyevent relmodifyevent;
    protected Relmodifyfromevent relmodifyfromevent;
    protected Relmodifytoevent relmodifytoevent;
    protected Relmodifytypeevent relmodifytypeevent;
    protected Adminobjaddevent adminobjaddevent;
    protected Adminobjmodifyevent adminobjmodifyevent;
    protected Adminobjdeleteevent adminobjdeleteevent;
    protected Adminobjrenameevent adminobjrenameevent;
    protected Transactioncommitevent transactioncommitevent;
    protected Busobjcheckinevent busobjcheckinevent;
    protected Busobjsyncevent busobjsyncevent;
    protected Flattablerowaddevent flattablerowaddevent;
    protected Flattablerowmodifyevent flattablerowmodifyevent;
    protected Flattablerowdeleteevent flattablerowdeleteevent;
    protected Busobjpurgeevent busobjpurgeevent;
    protected Flattablerowpurgeevent flattablerowpurgeevent;
    protected Flattablerowdeletefileevent flattablerowdeletefileevent;
    protected Flattablerowcheckinevent flattablerowcheckinevent;
    protected Busobjobsoleteovevent busobjobsoleteovevent;
    protected Relobsoleteovevent relobsoleteovevent;
    protected Mibadminaddevent mibadminaddevent;
    protected Mibadminmodifyevent mibadminmodifyevent;
    protected Mibadmindeleteevent mibadmindeleteevent;
    protected Mibadminrenameevent mibadminrenameevent;
    protected Mibcontentreserveevent mibcontentreserveevent;
    protected Mibcontentunreserveevent mibcontentunreserveevent;
    protected TransitionInitiatedEMEvent transitionInitiatedEMEvent;
    // The six event filter fields, arranged as include/exclude pairs, are written last among the
    // child elements. Because they follow every event element, a reader that relies on strict
    // order will reject a filter placed before an event.
    protected Eventfiltervaultinclude eventfiltervaultinclude;
    protected Eventfiltervaultexclude eventfiltervaultexclude;
    protected Eventfilterbusinesstypeinclude eventfilterbusinesstypeinclude;
    protected Eventfilterbusinesstypeexclude eventfilterbusinesstypeexclude;
    protected Eventfilterrelationshiptypeinclude eventfilterrelationshiptypeinclude;
    protected Eventfilterrelationshiptypeexclude eventfilterrelationshiptypeexclude;
    // The id is read from and written as an attribute, not a child element, so it has no place in
    // propOrder. It is null when the attribute is missing and is omitted from the output when it
    // is null.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Obtient la valeur de la propriété adminProperties.
     * 
     * @return
     *     possible object is
     *     {@link AdminProperties }
     *     
     */
    public AdminProperties getAdminProperties() {
        // Returns the field exactly as held, which is null if nothing was unmarshalled or set.
        return adminProperties;
    }

    /**
     * Définit la valeur de la propriété adminProperties.
     * 
     * @param value
     *     allowed object is
     *     {@link AdminProperties }
     *     
     */
    public void setAdminProperties(AdminProperties value) {
        // Whatever value is passed, including null, replaces the current one. Passing null removes
        // the element the next time this object is marshalled.
        this.adminProperties = value;
    }

    /**
     * Obtient la valeur de la propriété abstract.
     * 
     * @return
     *     possible object is
     *     {@link Abstract }
     *     
     */
    public Abstract getAbstract() {
        // The accessor names use "Abstract" even though the field is named _abstract. This works
        // because field access does not derive property names from getters.
        return _abstract;
    }

    /**
     * Définit la valeur de la propriété abstract.
     * 
     * @param value
     *     allowed object is
     *     {@link Abstract }
     *     
     */
    public void setAbstract(Abstract value) {
        // Passing null drops the "abstract" element from the next marshalled output.
        this._abstract = value;
    }

    /**
     * Obtient la valeur de la propriété enabled.
     * 
     * @return
     *     possible object is
     *     {@link Enabled }
     *     
     */
    public Enabled getEnabled() {
        return enabled;
    }

    /**
     * Définit la valeur de la propriété enabled.
     * 
     * @param value
     *     allowed object is
     *     {@link Enabled }
     *     
     */
    public void setEnabled(Enabled value) {
        this.enabled = value;
    }

    /**
     * Obtient la valeur de la propriété derivedFromEventMonitor.
     * 
     * @return
     *     possible object is
     *     {@link DerivedFromEventMonitor }
     *     
     */
    public DerivedFromEventMonitor getDerivedFromEventMonitor() {
        return derivedFromEventMonitor;
    }

    /**
     * Définit la valeur de la propriété derivedFromEventMonitor.
     * 
     * @param value
     *     allowed object is
     *     {@link DerivedFromEventMonitor }
     *     
     */
    public void setDerivedFromEventMonitor(DerivedFromEventMonitor value) {
        this.derivedFromEventMonitor = value;
    }

    /**
     * Obtient la valeur de la propriété busobjdelevent.
     * 
     * @return
     *     possible object is
     *     {@link Busobjdelevent }
     *     
     */
    public Busobjdelevent getBusobjdelevent() {
        return busobjdelevent;
    }

    /**
     * Définit la valeur de la propriété busobjdelevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Busobjdelevent }
     *     
     */
    public void setBusobjdelevent(Busobjdelevent value) {
        this.busobjdelevent = value;
    }

    /**
     * Obtient la valeur de la propriété reldelevent.
     * 
     * @return
     *     possible object is
     *     {@link Reldelevent }
     *     
     */
    public Reldelevent getReldelevent() {
        return reldelevent;
    }

    /**
     * Définit la valeur de la propriété reldelevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Reldelevent }
     *     
     */
    public void setReldelevent(Reldelevent value) {
        this.reldelevent = value;
    }

    /**
     * Obtient la valeur de la propriété busobjbsfevent.
     * 
     * @return
     *     possible object is
     *     {@link Busobjbsfevent }
     *     
     */
    public Busobjbsfevent getBusobjbsfevent() {
        return busobjbsfevent;
    }

    /**
     * Définit la valeur de la propriété busobjbsfevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Busobjbsfevent }
     *     
     */
    public void setBusobjbsfevent(Busobjbsfevent value) {
        this.busobjbsfevent = value;
    }

    /**
     * Obtient la valeur de la propriété busobjcustomevent.
     * 
     * @return
     *     possible object is
     *     {@link Busobjcustomevent }
     *     
     */
    public Busobjcustomevent getBusobjcustomevent() {
        return busobjcustomevent;
    }

    /**
     * Définit la valeur de la propriété busobjcustomevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Busobjcustomevent }
     *     
     */
    public void setBusobjcustomevent(Busobjcustomevent value) {
        this.busobjcustomevent = value;
    }

    /**
     * Obtient la valeur de la propriété relcustomevent.
     * 
     * @return
     *     possible object is
     *     {@link Relcustomevent }
     *     
     */
    public Relcustomevent getRelcustomevent() {
        return relcustomevent;
    }

    /**
     * Définit la valeur de la propriété relcustomevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Relcustomevent }
     *     
     */
    public void setRelcustomevent(Relcustomevent value) {
        this.relcustomevent = value;
    }

    /**
     * Obtient la valeur de la propriété busobjaddevent.
     * 
     * @return
     *     possible object is
     *     {@link Busobjaddevent }
     *     
     */
    public Busobjaddevent getBusobjaddevent() {
        return busobjaddevent;
    }

    /**
     * Définit la valeur de la propriété busobjaddevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Busobjaddevent }
     *     
     */
    public void setBusobjaddevent(Busobjaddevent value) {
        this.busobjaddevent = value;
    }

    /**
     * Obtient la valeur de la propriété busobjmodifyevent.
     * 
     * @return
     *     possible object is
     *     {@link Busobjmodifyevent }
     *     
     */
    public Busobjmodifyevent getBusobjmodifyevent() {
        return busobjmodifyevent;
    }

    /**
     * Définit la valeur de la propriété busobjmodifyevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Busobjmodifyevent }
     *     
     */
    public void setBusobjmodifyevent(Busobjmodifyevent value) {
        this.busobjmodifyevent = value;
    }

    /**
     * Obtient la valeur de la propriété reladdevent.
     * 
     * @return
     *     possible object is
     *     {@link Reladdevent }
     *     
     */
    public Reladdevent getReladdevent() {
        return reladdevent;
    }

    /**
     * Définit la valeur de la propriété reladdevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Reladdevent }
     *     
     */
    public void setReladdevent(Reladdevent value) {
        this.reladdevent = value;
    }

    /**
     * Obtient la valeur de la propriété relbsfevent.
     * 
     * @return
     *     possible object is
     *     {@link Relbsfevent }
     *     
     */
    public Relbsfevent getRelbsfevent() {
        return relbsfevent;
    }

    /**
     * Définit la valeur de la propriété relbsfevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Relbsfevent }
     *     
     */
    public void setRelbsfevent(Relbsfevent value) {
        this.relbsfevent = value;
    }

    /**
     * Obtient la valeur de la propriété relmodifyevent.
     * 
     * @return
     *     possible object is
     *     {@link Relmodifyevent }
     *     
     */
    public Relmodifyevent getRelmodifyevent() {
        return relmodifyevent;
    }

    /**
     * Définit la valeur de la propriété relmodifyevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Relmodifyevent }
     *     
     */
    public void setRelmodifyevent(Relmodifyevent value) {
        this.relmodifyevent = value;
    }

    /**
     * Obtient la valeur de la propriété relmodifyfromevent.
     * 
     * @return
     *     possible object is
     *     {@link Relmodifyfromevent }
     *     
     */
    public Relmodifyfromevent getRelmodifyfromevent() {
        return relmodifyfromevent;
    }

    /**
     * Définit la valeur de la propriété relmodifyfromevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Relmodifyfromevent }
     *     
     */
    public void setRelmodifyfromevent(Relmodifyfromevent value) {
        this.relmodifyfromevent = value;
    }

    /**
     * Obtient la valeur de la propriété relmodifytoevent.
     * 
     * @return
     *     possible object is
     *     {@link Relmodifytoevent }
     *     
     */
    public Relmodifytoevent getRelmodifytoevent() {
        return relmodifytoevent;
    }

    /**
     * Définit la valeur de la propriété relmodifytoevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Relmodifytoevent }
     *     
     */
    public void setRelmodifytoevent(Relmodifytoevent value) {
        this.relmodifytoevent = value;
    }

    /**
     * Obtient la valeur de la propriété relmodifytypeevent.
     * 
     * @return
     *     possible object is
     *     {@link Relmodifytypeevent }
     *     
     */
    public Relmodifytypeevent getRelmodifytypeevent() {
        return relmodifytypeevent;
    }

    /**
     * Définit la valeur de la propriété relmodifytypeevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Relmodifytypeevent }
     *     
     */
    public void setRelmodifytypeevent(Relmodifytypeevent value) {
        this.relmodifytypeevent = value;
    }

    /**
     * Obtient la valeur de la propriété adminobjaddevent.
     * 
     * @return
     *     possible object is
     *     {@link Adminobjaddevent }
     *     
     */
    public Adminobjaddevent getAdminobjaddevent() {
        return adminobjaddevent;
    }

    /**
     * Définit la valeur de la propriété adminobjaddevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Adminobjaddevent }
     *     
     */
    public void setAdminobjaddevent(Adminobjaddevent value) {
        this.adminobjaddevent = value;
    }

    /**
     * Obtient la valeur de la propriété adminobjmodifyevent.
     * 
     * @return
     *     possible object is
     *     {@link Adminobjmodifyevent }
     *     
     */
    public Adminobjmodifyevent getAdminobjmodifyevent() {
        return adminobjmodifyevent;
    }

    /**
     * Définit la valeur de la propriété adminobjmodifyevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Adminobjmodifyevent }
     *     
     */
    public void setAdminobjmodifyevent(Adminobjmodifyevent value) {
        this.adminobjmodifyevent = value;
    }

    /**
     * Obtient la valeur de la propriété adminobjdeleteevent.
     * 
     * @return
     *     possible object is
     *     {@link Adminobjdeleteevent }
     *     
     */
    public Adminobjdeleteevent getAdminobjdeleteevent() {
        return adminobjdeleteevent;
    }

    /**
     * Définit la valeur de la propriété adminobjdeleteevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Adminobjdeleteevent }
     *     
     */
    public void setAdminobjdeleteevent(Adminobjdeleteevent value) {
        this.adminobjdeleteevent = value;
    }

    /**
     * Obtient la valeur de la propriété adminobjrenameevent.
     * 
     * @return
     *     possible object is
     *     {@link Adminobjrenameevent }
     *     
     */
    public Adminobjrenameevent getAdminobjrenameevent() {
        return adminobjrenameevent;
    }

    /**
     * Définit la valeur de la propriété adminobjrenameevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Adminobjrenameevent }
     *     
     */
    public void setAdminobjrenameevent(Adminobjrenameevent value) {
        this.adminobjrenameevent = value;
    }

    /**
     * Obtient la valeur de la propriété transactioncommitevent.
     * 
     * @return
     *     possible object is
     *     {@link Transactioncommitevent }
     *     
     */
    public Transactioncommitevent getTransactioncommitevent() {
        return transactioncommitevent;
    }

    /**
     * Définit la valeur de la propriété transactioncommitevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Transactioncommitevent }
     *     
     */
    public void setTransactioncommitevent(Transactioncommitevent value) {
        this.transactioncommitevent = value;
    }

    /**
     * Obtient la valeur de la propriété busobjcheckinevent.
     * 
     * @return
     *     possible object is
     *     {@link Busobjcheckinevent }
     *     
     */
    public Busobjcheckinevent getBusobjcheckinevent() {
        return busobjcheckinevent;
    }

    /**
     * Définit la valeur de la propriété busobjcheckinevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Busobjcheckinevent }
     *     
     */
    public void setBusobjcheckinevent(Busobjcheckinevent value) {
        this.busobjcheckinevent = value;
    }

    /**
     * Obtient la valeur de la propriété busobjsyncevent.
     * 
     * @return
     *     possible object is
     *     {@link Busobjsyncevent }
     *     
     */
    public Busobjsyncevent getBusobjsyncevent() {
        return busobjsyncevent;
    }

    /**
     * Définit la valeur de la propriété busobjsyncevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Busobjsyncevent }
     *     
     */
    public void setBusobjsyncevent(Busobjsyncevent value) {
        this.busobjsyncevent = value;
    }

    /**
     * Obtient la valeur de la propriété flattablerowaddevent.
     * 
     * @return
     *     possible object is
     *     {@link Flattablerowaddevent }
     *     
     */
    public Flattablerowaddevent getFlattablerowaddevent() {
        return flattablerowaddevent;
    }

    /**
     * Définit la valeur de la propriété flattablerowaddevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Flattablerowaddevent }
     *     
     */
    public void setFlattablerowaddevent(Flattablerowaddevent value) {
        this.flattablerowaddevent = value;
    }

    /**
     * Obtient la valeur de la propriété flattablerowmodifyevent.
     * 
     * @return
     *     possible object is
     *     {@link Flattablerowmodifyevent }
     *     
     */
    public Flattablerowmodifyevent getFlattablerowmodifyevent() {
        return flattablerowmodifyevent;
    }

    /**
     * Définit la valeur de la propriété flattablerowmodifyevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Flattablerowmodifyevent }
     *     
     */
    public void setFlattablerowmodifyevent(Flattablerowmodifyevent value) {
        this.flattablerowmodifyevent = value;
    }

    /**
     * Obtient la valeur de la propriété flattablerowdeleteevent.
     * 
     * @return
     *     possible object is
     *     {@link Flattablerowdeleteevent }
     *     
     */
    public Flattablerowdeleteevent getFlattablerowdeleteevent() {
        return flattablerowdeleteevent;
    }

    /**
     * Définit la valeur de la propriété flattablerowdeleteevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Flattablerowdeleteevent }
     *     
     */
    public void setFlattablerowdeleteevent(Flattablerowdeleteevent value) {
        this.flattablerowdeleteevent = value;
    }

    /**
     * Obtient la valeur de la propriété busobjpurgeevent.
     * 
     * @return
     *     possible object is
     *     {@link Busobjpurgeevent }
     *     
     */
    public Busobjpurgeevent getBusobjpurgeevent() {
        return busobjpurgeevent;
    }

    /**
     * Définit la valeur de la propriété busobjpurgeevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Busobjpurgeevent }
     *     
     */
    public void setBusobjpurgeevent(Busobjpurgeevent value) {
        this.busobjpurgeevent = value;
    }

    /**
     * Obtient la valeur de la propriété flattablerowpurgeevent.
     * 
     * @return
     *     possible object is
     *     {@link Flattablerowpurgeevent }
     *     
     */
    public Flattablerowpurgeevent getFlattablerowpurgeevent() {
        return flattablerowpurgeevent;
    }

    /**
     * Définit la valeur de la propriété flattablerowpurgeevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Flattablerowpurgeevent }
     *     
     */
    public void setFlattablerowpurgeevent(Flattablerowpurgeevent value) {
        this.flattablerowpurgeevent = value;
    }

    /**
     * Obtient la valeur de la propriété flattablerowdeletefileevent.
     * 
     * @return
     *     possible object is
     *     {@link Flattablerowdeletefileevent }
     *     
     */
    public Flattablerowdeletefileevent getFlattablerowdeletefileevent() {
        return flattablerowdeletefileevent;
    }

    /**
     * Définit la valeur de la propriété flattablerowdeletefileevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Flattablerowdeletefileevent }
     *     
     */
    public void setFlattablerowdeletefileevent(Flattablerowdeletefileevent value) {
        this.flattablerowdeletefileevent = value;
    }

    /**
     * Obtient la valeur de la propriété flattablerowcheckinevent.
     * 
     * @return
     *     possible object is
     *     {@link Flattablerowcheckinevent }
     *     
     */
    public Flattablerowcheckinevent getFlattablerowcheckinevent() {
        return flattablerowcheckinevent;
    }

    /**
     * Définit la valeur de la propriété flattablerowcheckinevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Flattablerowcheckinevent }
     *     
     */
    public void setFlattablerowcheckinevent(Flattablerowcheckinevent value) {
        this.flattablerowcheckinevent = value;
    }

    /**
     * Obtient la valeur de la propriété busobjobsoleteovevent.
     * 
     * @return
     *     possible object is
     *     {@link Busobjobsoleteovevent }
     *     
     */
    public Busobjobsoleteovevent getBusobjobsoleteovevent() {
        return busobjobsoleteovevent;
    }

    /**
     * Définit la valeur de la propriété busobjobsoleteovevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Busobjobsoleteovevent }
     *     
     */
    public void setBusobjobsoleteovevent(Busobjobsoleteovevent value) {
        this.busobjobsoleteovevent = value;
    }

    /**
     * Obtient la valeur de la propriété relobsoleteovevent.
     * 
     * @return
     *     possible object is
     *     {@link Relobsoleteovevent }
     *     
     */
    public Relobsoleteovevent getRelobsoleteovevent() {
        return relobsoleteovevent;
    }

    /**
     * Définit la valeur de la propriété relobsoleteovevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Relobsoleteovevent }
     *     
     */
    public void setRelobsoleteovevent(Relobsoleteovevent value) {
        this.relobsoleteovevent = value;
    }

    /**
     * Obtient la valeur de la propriété mibadminaddevent.
     * 
     * @return
     *     possible object is
     *     {@link Mibadminaddevent }
     *     
     */
    public Mibadminaddevent getMibadminaddevent() {
        return mibadminaddevent;
    }

    /**
     * Définit la valeur de la propriété mibadminaddevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Mibadminaddevent }
     *     
     */
    public void setMibadminaddevent(Mibadminaddevent value) {
        this.mibadminaddevent = value;
    }

    /**
     * Obtient la valeur de la propriété mibadminmodifyevent.
     * 
     * @return
     *     possible object is
     *     {@link Mibadminmodifyevent }
     *     
     */
    public Mibadminmodifyevent getMibadminmodifyevent() {
        return mibadminmodifyevent;
    }

    /**
     * Définit la valeur de la propriété mibadminmodifyevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Mibadminmodifyevent }
     *     
     */
    public void setMibadminmodifyevent(Mibadminmodifyevent value) {
        this.mibadminmodifyevent = value;
    }

    /**
     * Obtient la valeur de la propriété mibadmindeleteevent.
     * 
     * @return
     *     possible object is
     *     {@link Mibadmindeleteevent }
     *     
     */
    public Mibadmindeleteevent getMibadmindeleteevent() {
        return mibadmindeleteevent;
    }

    /**
     * Définit la valeur de la propriété mibadmindeleteevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Mibadmindeleteevent }
     *     
     */
    public void setMibadmindeleteevent(Mibadmindeleteevent value) {
        this.mibadmindeleteevent = value;
    }

    /**
     * Obtient la valeur de la propriété mibadminrenameevent.
     * 
     * @return
     *     possible object is
     *     {@link Mibadminrenameevent }
     *     
     */
    public Mibadminrenameevent getMibadminrenameevent() {
        return mibadminrenameevent;
    }

    /**
     * Définit la valeur de la propriété mibadminrenameevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Mibadminrenameevent }
     *     
     */
    public void setMibadminrenameevent(Mibadminrenameevent value) {
        this.mibadminrenameevent = value;
    }

    /**
     * Obtient la valeur de la propriété mibcontentreserveevent.
     * 
     * @return
     *     possible object is
     *     {@link Mibcontentreserveevent }
     *     
     */
    public Mibcontentreserveevent getMibcontentreserveevent() {
        return mibcontentreserveevent;
    }

    /**
     * Définit la valeur de la propriété mibcontentreserveevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Mibcontentreserveevent }
     *     
     */
    public void setMibcontentreserveevent(Mibcontentreserveevent value) {
        this.mibcontentreserveevent = value;
    }

    /**
     * Obtient la valeur de la propriété mibcontentunreserveevent.
     * 
     * @return
     *     possible object is
     *     {@link Mibcontentunreserveevent }
     *     
     */
    public Mibcontentunreserveevent getMibcontentunreserveevent() {
        return mibcontentunreserveevent;
    }

    /**
     * Définit la valeur de la propriété mibcontentunreserveevent.
     * 
     * @param value
     *     allowed object is
     *     {@link Mibcontentunreserveevent }
     *     
     */
    public void setMibcontentunreserveevent(Mibcontentunreserveevent value) {
        this.mibcontentunreserveevent = value;
    }

    /**
     * Obtient la valeur de la propriété transitionInitiatedEMEvent.
     * 
     * @return
     *     possible object is
     *     {@link TransitionInitiatedEMEvent }
     *     
     */
    public TransitionInitiatedEMEvent getTransitionInitiatedEMEvent() {
        return transitionInitiatedEMEvent;
    }

    /**
     * Définit la valeur de la propriété transitionInitiatedEMEvent.
     * 
     * @param value
     *     allowed object is
     *     {@link TransitionInitiatedEMEvent }
     *     
     */
    public void setTransitionInitiatedEMEvent(TransitionInitiatedEMEvent value) {
        this.transitionInitiatedEMEvent = value;
    }

    /**
     * Obtient la valeur de la propriété eventfiltervaultinclude.
     * 
     * @return
     *     possible object is
     *     {@link Eventfiltervaultinclude }
     *     
     */
    public Eventfiltervaultinclude getEventfiltervaultinclude() {
        return eventfiltervaultinclude;
    }

    /**
     * Définit la valeur de la propriété eventfiltervaultinclude.
     * 
     * @param value
     *     allowed object is
     *     {@link Eventfiltervaultinclude }
     *     
     */
    public void setEventfiltervaultinclude(Eventfiltervaultinclude value) {
        this.eventfiltervaultinclude = value;
    }

    /**
     * Obtient la valeur de la propriété eventfiltervaultexclude.
     * 
     * @return
     *     possible object is
     *     {@link Eventfiltervaultexclude }
     *     
     */
    public Eventfiltervaultexclude getEventfiltervaultexclude() {
        return eventfiltervaultexclude;
    }

    /**
     * Définit la valeur de la propriété eventfiltervaultexclude.
     * 
     * @param value
     *     allowed object is
     *     {@link Eventfiltervaultexclude }
     *     
     */
    public void setEventfiltervaultexclude(Eventfiltervaultexclude value) {
        this.eventfiltervaultexclude = value;
    }

    /**
     * Obtient la valeur de la propriété eventfilterbusinesstypeinclude.
     * 
     * @return
     *     possible object is
     *     {@link Eventfilterbusinesstypeinclude }
     *     
     */
    public Eventfilterbusinesstypeinclude getEventfilterbusinesstypeinclude() {
        return eventfilterbusinesstypeinclude;
    }

    /**
     * Définit la valeur de la propriété eventfilterbusinesstypeinclude.
     * 
     * @param value
     *     allowed object is
     *     {@link Eventfilterbusinesstypeinclude }
     *     
     */
    public void setEventfilterbusinesstypeinclude(Eventfilterbusinesstypeinclude value) {
        this.eventfilterbusinesstypeinclude = value;
    }

    /**
     * Obtient la valeur de la propriété eventfilterbusinesstypeexclude.
     * 
     * @return
     *     possible object is
     *     {@link Eventfilterbusinesstypeexclude }
     *     
     */
    public Eventfilterbusinesstypeexclude getEventfilterbusinesstypeexclude() {
        return eventfilterbusinesstypeexclude;
    }

    /**
     * Définit la valeur de la propriété eventfilterbusinesstypeexclude.
     * 
     * @param value
     *     allowed object is
     *     {@link Eventfilterbusinesstypeexclude }
     *     
     */
    public void setEventfilterbusinesstypeexclude(Eventfilterbusinesstypeexclude value) {
        this.eventfilterbusinesstypeexclude = value;
    }

    /**
     * Obtient la valeur de la propriété eventfilterrelationshiptypeinclude.
     * 
     * @return
     *     possible object is
     *     {@link Eventfilterrelationshiptypeinclude }
     *     
     */
    public Eventfilterrelationshiptypeinclude getEventfilterrelationshiptypeinclude() {
        return eventfilterrelationshiptypeinclude;
    }

    /**
     * Définit la valeur de la propriété eventfilterrelationshiptypeinclude.
     * 
     * @param value
     *     allowed object is
     *     {@link Eventfilterrelationshiptypeinclude }
     *     
     */
    public void setEventfilterrelationshiptypeinclude(Eventfilterrelationshiptypeinclude value) {
        this.eventfilterrelationshiptypeinclude = value;
    }

    /**
     * Obtient la valeur de la propriété eventfilterrelationshiptypeexclude.
     * 
     * @return
     *     possible object is
     *     {@link Eventfilterrelationshiptypeexclude }
     *     
     */
    public Eventfilterrelationshiptypeexclude getEventfilterrelationshiptypeexclude() {
        return eventfilterrelationshiptypeexclude;
    }

    /**
     * Définit la valeur de la propriété eventfilterrelationshiptypeexclude.
     * 
     * @param value
     *     allowed object is
     *     {@link Eventfilterrelationshiptypeexclude }
     *     
     */
    public void setEventfilterrelationshiptypeexclude(Eventfilterrelationshiptypeexclude value) {
        this.eventfilterrelationshiptypeexclude = value;
    }

    /**
     * Obtient la valeur de la propriété id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        // Returns null when the source element had no id attribute.
        return id;
    }

    /**
     * Définit la valeur de la propriété id.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        // No check is made on the value, so an empty string is written as id="" and null leaves
        // the attribute out.
        this.id = value;
    }

}
