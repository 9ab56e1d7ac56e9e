package com.lanvebex.enovia.raw_materials.factory;

import com.lanvebex.enovia.raw_materials.interfaces.IRawMaterialCommand;
import com.lanvebex.enovia.raw_materials.interfaces.IRawMaterialQuery;

public interface RawMaterials {

    /**
     * Raw Materials Command Interface Implementation Name
     */
    String rawMaterialCommandImpl = "com.lanvebex.enovia.raw_materials.mdl.implementations.RawMaterialCommand";

    /**
     * Get Raw Materials Command Interface Reference
     *
     * @return
     * @throws Exception
     */
    static IRawMaterialCommand getCommandInstance() throws Exception {

        // Builds a new instance on every call by reflection. A missing class, a missing
        // no-argument constructor or a wrong type fails at runtime, not at compile time.
        return (IRawMaterialCommand) Class.forName(rawMaterialCommandImpl).getDeclaredConstructor().newInstance();

    }

    /**
     * Raw Materials Query Interface Implementation Name
     */
    String rawMaterialQueryImpl = "com.lanvebex.enovia.raw_materials.mdl.implementations.RawMaterialQuery";

    /**
     * Get Raw Materials Query Interface Reference
     *
     * @return
     * @throws Exception
     */
    static IRawMaterialQuery getQueryInstance() throws Exception {

        // Works like getCommandInstance: each call returns a fresh instance, and any failure to
        // load or construct the class is thrown to the caller.
        return (IRawMaterialQuery) Class.forName(rawMaterialQueryImpl).getDeclaredConstructor().newInstance();

    }
}
