/*
 * Wraps a string list; the constructor stores the caller's list itself, not a copy.
 */
package com.fenrania.pam;

import java.util.ArrayList;

class ThreadUserData {

	ArrayList<String> outData = new ArrayList<String>();
	
	ThreadUserData(ArrayList<String> outData)
	{ 	
		this.outData = outData;
	}	
}
