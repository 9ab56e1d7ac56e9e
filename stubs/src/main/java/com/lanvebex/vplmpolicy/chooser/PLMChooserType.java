/* Stand-in for the PLM platform's policy chooser: what is chosen for an object (its vault, policy...). */
package com.lanvebex.vplmpolicy.chooser;

public enum PLMChooserType {
    TYPE_VAULT,
    TYPE_POLICY
}
