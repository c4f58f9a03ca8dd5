/*
 * An empty Serializable class with no fields or methods.
 */
package com.selsavan.report;

import java.io.Serializable;

public class SMSSendRequest implements Serializable {
}
