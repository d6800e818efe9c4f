/*
 * Holds a single sCode string given to its package-private constructor.
 */
package com.fenrania.pam;

class SCodeData
{
    String sCode;

    SCodeData(String sCode)
    {
        this.sCode = sCode;
    }
}
