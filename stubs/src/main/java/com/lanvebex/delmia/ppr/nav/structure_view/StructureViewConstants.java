/* Stand-in for the PLM platform's structure-view constants: the error codes of its expand service. */
package com.lanvebex.delmia.ppr.nav.structure_view;

public class StructureViewConstants {

    public enum CVExpandV2ErrorCode {
        INVALID_PAYLOAD, DATA_NOT_INDEXED, OCC_COUNT_EXCEEDED
    }
}
