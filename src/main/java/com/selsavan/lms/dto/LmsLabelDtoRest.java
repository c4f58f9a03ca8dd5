package com.selsavan.lms.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An LMS label (the selection a download or test list is opened for). The screens of this slice
 * only pass it on as an extra; none reads a member.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LmsLabelDtoRest implements Serializable {
}
