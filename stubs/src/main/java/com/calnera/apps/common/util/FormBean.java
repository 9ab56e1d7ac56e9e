/* Stand-in for the PLM platform's form bean: the values of a submitted form by element name. */
package com.calnera.apps.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

public class FormBean {

    private final Map<String, String> values = new LinkedHashMap<>();

    /** Takes the request's parameters as the form's values. */
    public void processForm(HttpSession session, HttpServletRequest request) {
        request.getParameterMap().forEach((name, value) -> values.put(name, value.length == 0 ? "" : value[0]));
    }

    public void setElementValue(String name, String value) {
        values.put(name, value);
    }

    public String getElementValue(String name) {
        return values.get(name);
    }
}
