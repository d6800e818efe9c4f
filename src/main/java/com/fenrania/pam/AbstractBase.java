/*
 * Declares an empty abstract class, with no fields or methods, for other classes to extend.
 */
package com.fenrania.pam;

public abstract class AbstractBase {
}
