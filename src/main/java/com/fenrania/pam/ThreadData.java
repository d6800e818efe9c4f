/*
 * Holds a RecordColumnsBuffer and a RecordColumns reference together, both set once in the
 * constructor, so they travel as one object.
 */
package com.fenrania.pam;

import app.config.RecordColumns;
import app.config.RecordColumnsBuffer;

class ThreadData {

    RecordColumnsBuffer propertiesDataType;
    RecordColumns restrictedProperties;
	
    ThreadData(RecordColumnsBuffer propertiesDataType, RecordColumns restrictedProperties)
	{
		
		this.propertiesDataType = propertiesDataType;
        this.restrictedProperties = restrictedProperties;
	}	
}
