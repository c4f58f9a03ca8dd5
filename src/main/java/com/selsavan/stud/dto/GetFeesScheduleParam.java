/*
 * Declares a serializable parameter type with no fields or methods yet.
 */
package com.selsavan.stud.dto;

import java.io.Serializable;

public class GetFeesScheduleParam implements Serializable {
}
