/* Stand-in for the client platform's texts of its utility widgets. */
package com.lanvebex.vpm.base.util;

public class VpmUtilsLanguage {
}
