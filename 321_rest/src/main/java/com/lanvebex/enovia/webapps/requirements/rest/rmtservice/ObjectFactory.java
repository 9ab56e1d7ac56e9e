package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.lanvebex.enovia.webapps.requirements.rest.rmtservice package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.lanvebex.enovia.webapps.requirements.rest.rmtservice
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RMTCheckin }
     * 
     */
    public RMTCheckin createRMTCheckin() {
        // JAXB calls these factory methods through the XmlRegistry annotation, so each bound class
        // in this package needs one here; removing an entry can stop that type from being created
        // during unmarshalling.
        return new RMTCheckin();
    }

    /**
     * Create an instance of {@link RMTGETResponse }
     * 
     */
    public RMTGETResponse createRMTGETResponse() {
        // Returns a fresh empty response each call; the operation list stays null until it is
        // first read.
        return new RMTGETResponse();
    }

    /**
     * Create an instance of {@link RMTReturnObject }
     * 
     */
    public RMTReturnObject createRMTReturnObject() {
        // RMTReturnObject is referenced by RMTGETResponse, so this entry has to stay while that
        // class lists it.
        return new RMTReturnObject();
    }

    /**
     * Create an instance of {@link RMTCheckinResponse }
     * 
     */
    public RMTCheckinResponse createRMTCheckinResponse() {
        return new RMTCheckinResponse();
    }

    /**
     * Create an instance of {@link RMTError }
     * 
     */
    public RMTError createRMTError() {
        // The same RMTError type is shared by RMTCheckinResponse and RMTAuthReturnType, so this
        // one factory method serves both.
        return new RMTError();
    }

    /**
     * Create an instance of {@link RMTAuthResponse }
     * 
     */
    public RMTAuthResponse createRMTAuthResponse() {
        return new RMTAuthResponse();
    }

    /**
     * Create an instance of {@link RMTAuthReturnType }
     * 
     */
    public RMTAuthReturnType createRMTAuthReturnType() {
        return new RMTAuthReturnType();
    }

    /**
     * Create an instance of {@link RMTAuthOperationList }
     * 
     */
    public RMTAuthOperationList createRMTAuthOperationList() {
        // Anonymous root types such as this one are created here even though they have no schema
        // type name.
        return new RMTAuthOperationList();
    }

    /**
     * Create an instance of {@link RMTAuthOperationType }
     * 
     */
    public RMTAuthOperationType createRMTAuthOperationType() {
        return new RMTAuthOperationType();
    }

    /**
     * Create an instance of {@link RMTGETOperationList }
     * 
     */
    public RMTGETOperationList createRMTGETOperationList() {
        return new RMTGETOperationList();
    }

    /**
     * Create an instance of {@link RMTGETOperation }
     * 
     */
    public RMTGETOperation createRMTGETOperation() {
        return new RMTGETOperation();
    }

    /**
     * Create an instance of {@link RMTObjectBasics }
     * 
     */
    public RMTObjectBasics createRMTObjectBasics() {
        return new RMTObjectBasics();
    }

    /**
     * Create an instance of {@link RMTAttributeType }
     * 
     */
    public RMTAttributeType createRMTAttributeType() {
        return new RMTAttributeType();
    }

    /**
     * Create an instance of {@link RMTAuthObjectType }
     * 
     */
    public RMTAuthObjectType createRMTAuthObjectType() {
        return new RMTAuthObjectType();
    }

    /**
     * Create an instance of {@link RMTObjectParent }
     * 
     */
    public RMTObjectParent createRMTObjectParent() {
        return new RMTObjectParent();
    }

    /**
     * Create an instance of {@link RMTRootObject }
     * 
     */
    public RMTRootObject createRMTRootObject() {
        // RMTRootObject fills the object list of RMTGETOperation, so that list depends on this
        // entry.
        return new RMTRootObject();
    }

    /**
     * Create an instance of {@link RMTAuthObjReturned }
     * 
     */
    public RMTAuthObjReturned createRMTAuthObjReturned() {
        // Each factory method only calls the no-argument constructor, so every field starts out
        // null.
        return new RMTAuthObjReturned();
    }

}
