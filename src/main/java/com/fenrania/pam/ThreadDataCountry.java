/*
 * Wraps one DistrictStructureDefinition reference, set by the constructor and read through the
 * field.
 */
package com.fenrania.pam;

class ThreadDataCountry {

	DistrictStructureDefinition districtStructureDefinition;

    ThreadDataCountry(DistrictStructureDefinition districtStructureDefinition)
	{
		 this.districtStructureDefinition = districtStructureDefinition;
	}	
}
