/*
 * Carries a single boolean success flag fixed at construction.
 */
package com.fenrania.pam;

class UpdateSuccess{
	
	boolean success;

	UpdateSuccess(boolean success)
    {
		this.success = success;

	}
}
