package com.lanvebex.enovia.webapps.requirements.rest.Util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import java.util.HashMap;

/**
 * Wraps the request so that values added with addParameter are seen through getParameter.
 */
class AdaptableHttpRequest extends HttpServletRequestWrapper 
{
    /**
     * AdaptableHttpRequest Constructor
     * 
     * @param request -- the request to wrap
     */
    public AdaptableHttpRequest(HttpServletRequest request)
    {
        super(request);
    }

    /**
     * Hashmap of parameters that have been added to this request.
     */
    private HashMap params = new HashMap();

    /**
     * Values added through addParameter take precedence over the wrapped request's own parameters;
     * only getParameter sees them.
     */
    @Override
    public String getParameter(String name) 
    {
        // A name mapped to null falls through to the wrapped request, so adding a null value does
        // not hide the original parameter.
        if (params.get(name) != null) 
        {
            return (String) params.get(name);
        }

        // Reads through getRequest, so it follows the wrapped request even if setRequest replaces
        // it.
        HttpServletRequest req = (HttpServletRequest) super.getRequest();
        String value = req.getParameter(name);
        
        return value;
    }

    /**
     * Adds a name-value pair to the parameters map
     */
    public void addParameter(String name, String value) 
    {
        // Adding a name again replaces its value; HashMap is unsynchronized, so add parameters
        // before the request is shared.
        params.put(name, value);
    }
}
