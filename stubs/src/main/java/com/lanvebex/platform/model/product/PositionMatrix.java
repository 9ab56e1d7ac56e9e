/* Stand-in for the PLM platform's product position matrix of an instance (see CommonPositionMatrix). */
package com.lanvebex.platform.model.product;

import com.lanvebex.platform.model.itf.CommonPositionMatrix;

public class PositionMatrix extends CommonPositionMatrix {

    public PositionMatrix(double[] values) {
        super(values);
    }
}
