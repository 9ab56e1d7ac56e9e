/* Stand-in for the PLM platform's core access of the modeler: identifiers and properties of modeler entities. */
package com.lanvebex.vplm.interfaces.access;

import com.lanvebex.vplm.data.PLMxJResultSet;

public interface IPLMxCoreAccess {

    /** The PLM identifiers of objects given by their physical ids. */
    String[] convertM1IDinPLMID(String[] physicalIds) throws Exception;

    /** The properties of the entity with this PLM identifier. */
    PLMxJResultSet getProperties(String plmId) throws Exception;
}
