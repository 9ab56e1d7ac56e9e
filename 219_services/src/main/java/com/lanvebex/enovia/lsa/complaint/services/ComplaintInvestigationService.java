/*
 * Declares an empty service contract that only inherits Service.
 */
package com.lanvebex.enovia.lsa.complaint.services;

import com.lanvebex.enovia.lsa.componentframework.Service;

public interface ComplaintInvestigationService extends Service {
}
