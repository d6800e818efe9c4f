/*
 * Carries a single boolean result flag fixed at construction.
 */
package com.fenrania.pam;

class ThreadDataWriteNewUser {

	boolean returnSuccess;
		
	ThreadDataWriteNewUser(boolean returnSuccess)
	{	
		
		this.returnSuccess = returnSuccess;
	}	
}
