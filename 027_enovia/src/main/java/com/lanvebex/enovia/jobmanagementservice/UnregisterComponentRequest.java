package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UnregisterComponentRequest complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="UnregisterComponentRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{http://adlibsoftware.com/}BaseRequest">
 *       &lt;sequence>
 *         &lt;element name="AdministrativeScopeId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ComponentId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="UserDetails" type="{http://adlibsoftware.com/}UserDetails" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnregisterComponentRequest", propOrder = {"administrativeScopeId", "componentId", "userDetails"})
public class UnregisterComponentRequest extends BaseRequest {
    // Marked required, so the schema expects this element in every request; a null value is not
    // rejected by this class itself.
    @XmlElement(name = "AdministrativeScopeId", required = true)
    protected String administrativeScopeId;

    // Also required by the schema; together with the scope id it selects the component to
    // unregister.
    @XmlElement(name = "ComponentId", required = true)
    protected String componentId;

    // Optional element; when null the element is simply omitted from the serialized request.
    @XmlElement(name = "UserDetails")
    protected UserDetails userDetails;

    /**
     * Gets the AdministrativeScopeId
     */
    public String getAdministrativeScopeId() {
        return administrativeScopeId;
    }

    /**
     * Sets the value of the administrativeScopeId property.
     */
    public void setAdministrativeScopeId(String value) {
        this.administrativeScopeId = value;
    }

    /**
     * Gets the ComponentId
     */
    public String getComponentId() {
        return componentId;
    }

    /**
     * Sets the value of the componentId property.
     */
    public void setComponentId(String value) {
        this.componentId = value;
    }

    /**
     * Gets the UserDetails
     */
    public UserDetails getUserDetails() {
        return userDetails;
    }

    /**
     * Sets the value of the userDetails property.
     */
    public void setUserDetails(UserDetails value) {
        this.userDetails = value;
    }

}
