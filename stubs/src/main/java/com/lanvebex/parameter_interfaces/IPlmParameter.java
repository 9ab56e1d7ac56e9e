/* Stand-in for the PLM platform's knowledge parameter: a valued parameter (the base of a characteristic). */
package com.lanvebex.parameter_interfaces;

public interface IPlmParameter {
}
