/*
 * An empty Serializable type; an instance carries no criteria values beyond its class.
 */
package com.selsavan.attendance.dto;

import java.io.Serializable;

public class AttSummarySearchCriteria implements Serializable {
}
