/*
 * Implements IENOCorpusRegistry with no members of its own; the deprecated top-level subclass
 * extends it.
 */
package com.lanvebex.enovia.xapps.dsfct.implementations;

import com.lanvebex.enovia.xapps.registry.admin.IENOCorpusRegistry;

public class dsfctRegistryImpl implements IENOCorpusRegistry {

}
