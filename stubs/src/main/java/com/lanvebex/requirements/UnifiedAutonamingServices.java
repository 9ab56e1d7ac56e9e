/* Stand-in for the PLM platform's unified autonaming services. */
package com.lanvebex.requirements;

public class UnifiedAutonamingServices {
}
