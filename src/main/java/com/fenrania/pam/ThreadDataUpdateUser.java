/*
 * Carries a single boolean result flag fixed at construction.
 */
package com.fenrania.pam;

class ThreadDataUpdateUser {
	
	boolean returnSuccess;
	
	ThreadDataUpdateUser(boolean returnSuccess)
	{
		
		this.returnSuccess = returnSuccess;
	}	
}
