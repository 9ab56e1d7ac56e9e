/* Stand-in for the PLM platform's position matrix of an instance: nine rotation values by line, then three of translation. */
package com.lanvebex.platform.model.itf;

public class CommonPositionMatrix {

    private final double[] values;

    /** The twelve values: the rotation by line, then the translation. */
    public CommonPositionMatrix(double[] values) {
        this.values = values.clone();
    }

    public double[] getRotationMatrixByLine() {
        return java.util.Arrays.copyOfRange(values, 0, 9);
    }

    public double[] getTranslationVector() {
        return java.util.Arrays.copyOfRange(values, 9, 12);
    }
}
