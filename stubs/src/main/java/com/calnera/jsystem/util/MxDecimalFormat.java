/* Stand-in for the PLM platform's decimal format: a DecimalFormat of the kernel's number form. */
package com.calnera.jsystem.util;

import java.text.DecimalFormat;

public class MxDecimalFormat extends DecimalFormat {

    private static final long serialVersionUID = 1L;
}
