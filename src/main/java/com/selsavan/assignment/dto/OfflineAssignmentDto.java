/*
 * Declares no properties, and ignoreUnknown makes Jackson skip every incoming JSON field rather
 * than fail.
 */
package com.selsavan.assignment.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OfflineAssignmentDto implements Serializable {
}
