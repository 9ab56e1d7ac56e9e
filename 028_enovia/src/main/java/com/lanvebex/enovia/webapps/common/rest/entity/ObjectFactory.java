package com.lanvebex.enovia.webapps.common.rest.entity;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in this package. 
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
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ChannelDto }
     * 
     */
    public ChannelDto createChannelDto() {
    	// JAXB looks up this registry to build each bound type. A new entity class needs a factory
    	// method here for the context to know it.
    	return new ChannelDto();
    }
    
    /**
     * Create an instance of {@link Selectable }
     * 
     */
    public Selectable createSelectable() {
        return new Selectable();
    }

    /**
     * Create an instance of {@link ProgramSelectable }
     * 
     */
    public ProgramSelectable createProgramSelectable() {
        return new ProgramSelectable();
    }

    /**
     * Create an instance of {@link ImageSelectable }
     * 
     */
    public ImageSelectable createImageSelectable() {
        return new ImageSelectable();
    }

    /**
     * Create an instance of {@link UiComponents }
     * 
     */
    public UiComponents createUiComponents() {
        return new UiComponents();
    }

    /**
     * Create an instance of {@link Channels }
     * 
     */
    public Channels createChannels() {
        return new Channels();
    }

    /**
     * Create an instance of {@link ChannelContentDto }
     * 
     */
    public ChannelContentDto createChannelContentDto() {
        return new ChannelContentDto();
    }

    /**
     * Create an instance of {@link RowSet }
     * 
     */
    public RowSet createRowSet() {
        // Each method returns a new, empty instance. Lists and fields start unset.
        return new RowSet();
    }

    /**
     * Create an instance of {@link NameValue }
     * 
     */
    public NameValue createNameValue() {
        return new NameValue();
    }

    /**
     * Create an instance of {@link Sort }
     * 
     */
    public Sort createSort() {
        return new Sort();
    }

    /**
     * Create an instance of {@link Entity }
     * 
     */
    public Entity createEntity() {
        // Entity is the base of Channel, and the cache reads the name and timestamp through it.
        return new Entity();
    }

    /**
     * Create an instance of {@link NameValues }
     * 
     */
    public NameValues createNameValues() {
        return new NameValues();
    }

    /**
     * Create an instance of {@link RowItem }
     * 
     */
    public RowItem createRowItem() {
        return new RowItem();
    }

    /**
     * Create an instance of {@link Channel }
     * 
     */
    public Channel createChannel() {
        return new Channel();
    }

}
