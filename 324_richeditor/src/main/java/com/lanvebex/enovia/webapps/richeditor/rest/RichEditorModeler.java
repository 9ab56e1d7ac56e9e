/*
 * Registers a JAX-RS application at /resources/richeditor whose getServices exposes
 * RichEditorResource as its single service class.
 */
package com.lanvebex.enovia.webapps.richeditor.rest;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/richeditor")
public class RichEditorModeler extends ModelerBase {

    @Override
    public Class<?>[] getServices() {
        return new Class[] { RichEditorResource.class };
    }
}
