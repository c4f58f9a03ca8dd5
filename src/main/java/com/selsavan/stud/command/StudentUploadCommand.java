/*
 * Declares a serializable command type that has no fields or methods of its own.
 */
package com.selsavan.stud.command;

import java.io.Serializable;

public class StudentUploadCommand implements Serializable {
}
