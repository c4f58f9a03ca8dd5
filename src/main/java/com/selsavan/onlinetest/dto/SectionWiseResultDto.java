/*
 * Fieldless serializable Jackson type; ignoreUnknown makes reading skip every JSON property.
 */
package com.selsavan.onlinetest.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionWiseResultDto implements Serializable {
}
