/* Stand-in for the desktop client's catalog data event listener (a package no part declares). */
package com.lanvebex.enovia.catalogsearch.event;

import java.util.EventListener;

public interface CatalogDataChangeEventListener extends EventListener {

    void catalogDataChanged(CatalogDataChangeEvent event);
}
