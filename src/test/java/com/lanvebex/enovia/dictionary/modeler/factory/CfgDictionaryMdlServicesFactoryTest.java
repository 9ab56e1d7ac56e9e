package com.lanvebex.enovia.dictionary.modeler.factory;

import static org.junit.Assert.assertEquals;

import com.calnera.apps.domain.DomainObject;
import com.lanvebex.enovia.dictionary.modeler.interfaces.ICfgDictionaryMdlUnit;

import java.util.UUID;

import matrix.db.Store;

import org.junit.Test;

/**
 * The Unit services that the build creation of the dspfl xapps service asks this factory for are bound by class
 * name at run time (no compile-time link): both forms must hand back the configuration Unit, the second one on the
 * object whose id it was given.
 */
public class CfgDictionaryMdlServicesFactoryTest {

    @Test
    public void bothFormsHandBackTheConfigurationUnit() throws Exception {
        ICfgDictionaryMdlUnit plain = CfgDictionaryMdlServicesFactory.getCfgDictionaryMdlUnitServices();
        assertEquals("com.lanvebex.enovia.configuration.modeler.Unit", plain.getClass().getName());

        String id = Store.get().create("Hardware Product", "htq-" + UUID.randomUUID(), "A", "", "eService Production", "creator").id;
        ICfgDictionaryMdlUnit onObject = CfgDictionaryMdlServicesFactory.getCfgDictionaryMdlUnitServices(id);
        assertEquals("com.lanvebex.enovia.configuration.modeler.Unit", onObject.getClass().getName());
        assertEquals(id, ((DomainObject) onObject).getObjectId());
    }
}
