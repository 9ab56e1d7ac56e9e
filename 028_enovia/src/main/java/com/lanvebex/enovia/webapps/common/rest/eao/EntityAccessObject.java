package com.lanvebex.enovia.webapps.common.rest.eao;

import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;

/**
 * Name-keyed store of entities. Implementations decide what happens with a duplicate name.
 */
public interface EntityAccessObject<T> {

    /**
     * count all entities
     * @return number of entities
     */
    int count();
    
    /**
     * remove all entities
     */
    void deleteAll();
    
    /**
     * fetch all the entities
     * @return all the entities
     */
    List<T> getAll();

    /**
     * persist given entities
     * @param entities
     * @throws javax.xml.datatype.DatatypeConfigurationException
     */
    void putAll( List<T> entities ) throws DatatypeConfigurationException;
    

	/**
     * persist given entity and change timestamp
     * @param entities
     * @throws javax.xml.datatype.DatatypeConfigurationException
     */
    T put(T entities) throws DatatypeConfigurationException;

	/**
     * persist a new entity with a timestamp
     * @param entities
     * @throws javax.xml.datatype.DatatypeConfigurationException
     */
    T add(T entities) throws DatatypeConfigurationException;

    /**
     * get the entity by name
     * @param name
     * @return an entity
     */
    T get(String name);

    /**
     * delete the entity by name
     * @param name
     * @return the deleted entity
     */
    T delete(String name);
    
    /**
     * check if an entity is defined by that name
     * @param name
     * @return true if the entity was found
     */
    boolean exists(String name);
    
	
    
}
