package com.lanvebex.enovia.platform.tenant;

import java.util.HashSet;
import java.util.Set;

public class StoreDetail {
    
    /**
     * Constructs a store detail object based on information from mxStore
     * 
     * @param name Store name
     * @param oid Store oid
     * @param path Path to root dir
     * @param currentPrefix current prefix for this path. May be null.
     */
    public StoreDetail(final String name, final String oid, final String path, final String currentPrefix) {
        _name = name;
        _path = path;
        // Throws NumberFormatException when oid is null or not a decimal integer, so the object is
        // never built with a bad oid.
        _oid = Integer.parseInt(oid);
        String prefix = currentPrefix;
        // A null or blank prefix becomes the empty string, so getCurrentPrefix never returns null
        // and callers can test its length.
        if (null == prefix || (prefix = prefix.trim()).length()==0)
            prefix = "";
        _currentPrefix = prefix;
    }        
    
    /**
     * Query the store name.
     * @return store name.
     */
    public String getName() {
        return _name;
    }
    
    /**
     * Return the path to the root directory of this file store
     * @return path to root dir.
     */
    public String getPath() {
        return _path;
    }
    
    /**
     * Returns the trimmed current prefix for the store; may be the empty string
     * @return Return the prefix (or the empty string)
     */
    public String getCurrentPrefix() {
        return _currentPrefix;
    }
    
    public int getOid() {
        return _oid;
    }
    /**
     * The converted path information.
     * @return converted path, or the empty string if none was set.
     */
    public String getConvertedPath() {
        return convertedPath;
    }

    public void setConvertedPath(String convertedPath) {
        this.convertedPath = convertedPath;
    }

    /**
     * Returns the set of file alias prefixes collected by convertFileAlias.
     * @return set of prefixes (the first element btw 2 separators)
     */
    public Set<String> getConvertedPrefixes() {
        return convertedPrefixes;
    } 
    
    private String convertedPath = "";
    private Set<String> convertedPrefixes;

    {
        convertedPrefixes = new HashSet<String>();
    }
    
    /**
     * Builds "prefix/tenant/e1/e2/e3" from the last three path elements; null filePath gives null.
     * Each call also records a converted prefix.
     */
    public String convertFileAlias(final TenantInfo tenantInfo, final String filePath) {
        if (filePath == null) {
            return null;
        }
        
        String name = tenantInfo.getName();
        String tenant;
        // The ADMINISTRATION tenant maps to "tenant_global", others to "tenant_" plus the name; a
        // non-empty tenant uid overrides both.
        if (name.equals("ADMINISTRATION"))
            tenant = "tenant_global";
        else
            tenant = "tenant_" + name;
        String tenantUid = tenantInfo.getTenantUid();
        if (!"".equals(tenantUid))
            tenant = tenantUid;
        String prefix = _currentPrefix;
        
        // prepend an element to the prefix
        if (null != prefix && prefix.length()>0) {
            // tag it on outside
            prefix = prefix + '/';
        }
        // With current prefix "p1" and tenant "tenant_x" this gives "p1/tenant_x"; with an empty
        // prefix it is just "tenant_x".
        prefix = prefix + tenant;

        // The new path is the tenant prefix followed by the last three elements of the
        // file path; for paths with five or more elements the first element is recorded
        // as a converted prefix.
        
        String[] pathElements = filePath.split("/");
        String filePrefix = "";
        // The loop ends with filePrefix holding element 0, so "a/b/c/d/e" records "a". Fewer than
        // five elements records the empty string, which is added to the set too.
        for (int counter = pathElements.length-5; counter>=0; counter--) {
            if (filePrefix.length()==0)
                filePrefix = filePrefix + "/";            
            filePrefix = pathElements[counter];
        }
        convertedPrefixes.add(filePrefix);
        
        // append the last three path elements
        for (int index = Math.max(0, pathElements.length-3); index<pathElements.length; index++)
            prefix = prefix +  "/" + pathElements[index];
        
        return prefix;
    }

    private String _name;
    private String _path;
    private String _currentPrefix;
    private int    _oid;
}
