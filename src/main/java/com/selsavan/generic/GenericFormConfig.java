/*
 * An empty Serializable type read from JSON; with ignoreUnknown set and no properties, every key
 * of the input is dropped.
 */
package com.selsavan.generic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericFormConfig implements Serializable {
}
