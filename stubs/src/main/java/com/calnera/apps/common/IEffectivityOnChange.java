/* Stand-in for the PLM platform's contract of a change object that governs effectivity (a marker here: nothing calls through it). */
package com.calnera.apps.common;

public interface IEffectivityOnChange {
}
