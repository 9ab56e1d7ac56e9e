/* Stand-in for the desktop client's catalog view event listener (a package no part declares). */
package com.lanvebex.enovia.catalogsearch.event;

import java.util.EventListener;

public interface CatalogViewChangeEventListener extends EventListener {

    void catalogViewChanged(CatalogViewChangeEvent event);
}
