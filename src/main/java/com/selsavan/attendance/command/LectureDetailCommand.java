/*
 * An empty Serializable type; an instance carries no data beyond its class.
 */
package com.selsavan.attendance.command;

import java.io.Serializable;

public class LectureDetailCommand implements Serializable {
}
