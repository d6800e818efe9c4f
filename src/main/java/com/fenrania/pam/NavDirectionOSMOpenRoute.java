/*
 * Wraps a single DrivingDirectionSummary, given at construction, in a package-private field.
 */
package com.fenrania.pam;

class NavDirectionOSMOpenRoute {
    DrivingDirectionSummary drivingDirectionSummary;
    NavDirectionOSMOpenRoute(DrivingDirectionSummary DrivingDirectionSummary){
        this.drivingDirectionSummary = DrivingDirectionSummary;
    }
}
