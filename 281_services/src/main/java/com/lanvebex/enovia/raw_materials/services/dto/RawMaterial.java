/*
 * Mutable request body bound from JSON for the create and update endpoints, which read its fields
 * through the getters and pass them unchanged to the raw material command methods. Title and
 * description are public and also have accessors. The destroy hook and finalize only print a line
 * to standard output and delegate to Object.finalize; they hold no state.
 */
package com.lanvebex.enovia.raw_materials.services.dto;

import jakarta.annotation.PreDestroy;

import java.util.Map;
import java.util.Set;

public class RawMaterial
{
    public String title;
    public String description;
    /**
     * Passed to both create and update; the service does not interpret it.
     */
    private String materialPID;

    private Set<String> rmClassification;
    /**
     * Only the update endpoint reads this set; create ignores it.
     */
    private Set<String> rmRemoveExtensions;

    private Set<String> rmDimensions;

    private Set<String> rmAdditionalExtensions;

    /**
     * Handed to create and update as the same map instance, keys and values uninterpreted here.
     */
    private Map<String,Object> rmAttributes;
    private String rmType;


    public Set<String> getRmRemoveExtensions() {
        return rmRemoveExtensions;
    }

    public void setRmRemoveExtensions(Set<String> rmRemoveExtensions) {
        this.rmRemoveExtensions = rmRemoveExtensions;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Set<String> getRmAdditionalExtensions() {
        return rmAdditionalExtensions;
    }

    public void setRmAdditionalExtensions(Set<String> rmAdditionalExtensions) {
        this.rmAdditionalExtensions = rmAdditionalExtensions;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Set<String> getRmClassification() {
        return rmClassification;
    }

    public void setRmClassification(Set<String> rmClassification) {
        this.rmClassification = rmClassification;
    }

    public Map<String,Object> getRmAttributes() {
        return rmAttributes;
    }

    public void setRmAttributes(Map<String,Object> rmAttributes) {
        this.rmAttributes = rmAttributes;
    }

    public Set<String> getRmDimensions() {
        return rmDimensions;
    }

    public void setRmDimensions(Set<String> rmDimensions) {
        this.rmDimensions = rmDimensions;
    }

    public String getMaterialPID()
    {
        return materialPID;
    }

    public void setMaterialPID(String materialPID)
    {
        this.materialPID = materialPID;
    }

    /**
     * Runs the same logging as finalize and then Object.finalize; it has effect only when a
     * container manages the instance.
     */
    @PreDestroy
    void destroy() throws Throwable {
        finalize();
    }

    @Override
    protected void finalize() throws Throwable {

        try {

            System.out.println("RawMaterial is getting GC");
        } catch (Throwable t) {
            // Rethrowing unchanged still lets the finally block call super.finalize on every path.
            throw t;
        } finally {
            super.finalize();
        }
    }

    public String getRmType() {
        return rmType;
    }

    /**
     * Only the create endpoint passes this type on; update does not read it.
     */
    public void setRmType(String rmType) {
        this.rmType = rmType;
    }


}
