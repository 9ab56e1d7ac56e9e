/* Stand-in for the desktop client's unit converter: the stand-in knows no unit system, so it converts nothing. */
package com.lanvebex.vpm.base.awt;

public class UnitConvertor {
}
