/* Stand-in for the PLM platform's manufacturing item extensions: the dimensions of a continuous quantity. */
package com.lanvebex.platform.model.mbom.itf;

public interface IMBOMExtensionMngt {

    enum DELDimensionType {
        AREA, LENGTH, MASS, VOLUME
    }
}
