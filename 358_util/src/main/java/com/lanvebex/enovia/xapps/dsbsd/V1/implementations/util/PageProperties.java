package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.util;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UICache;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import matrix.db.Context;

/**
 * Utility to manage property in 3DSpace page object
 * 
 */
public class PageProperties {

    /**
     * name of the page object
     */
    private String name = null;

    /**
     * constructor for the PageProperties utility
     * 
     * @param name
     *            the page name
     */
    public PageProperties(String name) {
        super();
        this.name = name;
    }

    /**
     * change or set the value of only one property
     * 
     * @param context
     *            request context by MQL
     * @param key
     *            key name of the property to change
     * @param value
     *            value for the key to change
     * @throws FrameworkException
     * @throws IOException
     */
    public void setProperty(Context context, String key, String value) throws FrameworkException, IOException {
        Properties properties = new Properties();
        // Properties rejects a null key or value with a NullPointerException before any database
        // call.
        properties.put(key, value);
        setProperties(context, properties);
    }

    /**
     * private method to get all properties from the page object content field
     * 
     * @param context
     *            request context by MQL
     * @return all properties content store in the page object
     * @throws FrameworkException
     * @throws IOException
     */
    private Properties getProperties(Context context) throws FrameworkException, IOException {
        // The content is read back as Java properties text, so a missing key in the page simply
        // yields no entry rather than an error.
        String content = MqlUtil.mqlCommand(context, "print page $1 select $2 dump $3", true, name, "content", ",");
        Properties properties = new Properties();
        StringReader reader = new StringReader(content);
        try {
            properties.load(reader);
        } finally {
            if (reader != null)
                reader.close();
        }
        return properties;
    }

    /**
     * private method to set/change the content field of the page object
     * 
     * @param context
     *            request context by MQL
     * @param properties
     *            updated content of the content field
     * @throws IOException
     * @throws FrameworkException
     */
    private void setContent(Context context, Properties properties) throws IOException, FrameworkException {
        StringWriter writer = new StringWriter();
        String content;
        try {
            // Properties.store escapes special characters and adds a timestamp comment line, so
            // the stored text differs from what was read even with no key change.
            properties.store(writer, null);
            content = writer.toString();
        } finally {
            if (writer != null)
                writer.close();
        }
        MqlUtil.mqlCommand(context, "modify page $1 content $2", true, name, content);
    }

    /**
     * change or set multiple values for multiple properties
     * 
     * @param context
     *            request context by MQL
     * @param properties
     *            properties to be changed/overwritten
     * @throws FrameworkException
     * @throws IOException
     */
    public void setProperties(Context context, Properties properties) throws FrameworkException, IOException {
        // A null or empty set of properties returns without touching the database, so the page is
        // neither created nor rewritten.
        if (properties != null && properties.size() > 0) {
            // Creates the page on first write, because reading and modifying content below require
            // the page to exist already.
            if (!MqlUtil.mqlCommand(context, "list page $1", name).equals(name)) {
                MqlUtil.mqlCommand(context, "add page $1", true, name);
            }
            Properties existingProp = getProperties(context);
            // Incoming values overwrite existing keys and every other stored key is kept, so a
            // single-key call never drops the rest of the page content.
            existingProp.putAll(properties);
            setContent(context, existingProp);
            // The tenant UI cache is cleared after each write so that readers of the page do not
            // keep serving the old content.
            UICache.clearTenantCache(context);
        }
    }

    /**
     * deletes a property
     * 
     * @param context
     *            request context by MQL
     * @param key
     *            key of property to be deleted
     * @throws FrameworkException
     * @throws IOException
     */
    public void deleteProperty(Context context, String key) throws FrameworkException, IOException {
        List<String> list = new ArrayList<>();
        list.add(key);
        deleteProperties(context, list);
    }

    /**
     * deletes properties for a list of keys
     * 
     * @param context
     *            request context by MQL
     * @param keys
     *            list of keys to be deleted
     * @throws FrameworkException
     * @throws IOException
     */
    public void deleteProperties(Context context, List<String> keys) throws FrameworkException, IOException {
        // A null or empty key list returns early; no page lookup or write happens.
        if (keys != null && keys.size() > 0) {
            Properties existingProp = getProperties(context);
            for (String key : keys) {
                // Keys that are not present are ignored, so deleting an absent key still rewrites
                // the same content.
                existingProp.remove(key);
            }
            // The whole content is rewritten from the read copy, so a concurrent writer between
            // the read and this write loses its change.
            setContent(context, existingProp);
            UICache.clearTenantCache(context);
        }
    }
}
