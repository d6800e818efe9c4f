/*
 * Holds the DrivingDirectionSummary passed to its constructor, with no further logic.
 */
package com.fenrania.pam;

class NavDirectionGoogle {
    DrivingDirectionSummary drivingDirectionSummary;
    NavDirectionGoogle(DrivingDirectionSummary DrivingDirectionSummary){
        this.drivingDirectionSummary = DrivingDirectionSummary;
    }
}
