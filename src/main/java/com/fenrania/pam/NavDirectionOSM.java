/*
 * Holds the DrivingDirectionSummary passed to its constructor, with no further logic.
 */
package com.fenrania.pam;

class NavDirectionOSM {
    DrivingDirectionSummary drivingDirectionSummary;
    NavDirectionOSM(DrivingDirectionSummary DrivingDirectionSummary){
        this.drivingDirectionSummary = DrivingDirectionSummary;
    }
}
