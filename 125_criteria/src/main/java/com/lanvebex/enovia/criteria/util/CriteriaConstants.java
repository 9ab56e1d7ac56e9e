package com.lanvebex.enovia.criteria.util;

/**
 * The constants of the criteria classes (HTMLElement, CriteriaUI, CriteriaImpl implement it): they read none of
 * their own, so it declares none.
 */
public interface CriteriaConstants {
}
