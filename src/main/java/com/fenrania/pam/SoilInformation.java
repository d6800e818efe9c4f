/*
 * Plain data holder for soil properties: six WRB class values and, for each measured property, an
 * int value paired with a unit string. Integer.MIN_VALUE marks a value that has not been set and
 * an empty string marks a missing unit, so readers must check for these before use. All fields are
 * public and mutable, with no validation or range checks.
 */
package com.fenrania.pam;

public class SoilInformation {
    // WRB soil class
    public int acrisols = Integer.MIN_VALUE;
    public int fluvisols = Integer.MIN_VALUE;
    public int cambisols = Integer.MIN_VALUE;
    public int luvisols = Integer.MIN_VALUE;
    public int arenosols = Integer.MIN_VALUE;
    public int gleysols = Integer.MIN_VALUE;
    // bulk density
    public int bdodValue = Integer.MIN_VALUE;
    public String bdodUnit = "";
    // cation exchange capacity
    public int cecValue = Integer.MIN_VALUE;
    public String cecUnit = "";
    // carbon content
    public int ocdValue = Integer.MIN_VALUE;
    public String ocdUnit = "";
    // volumetric fraction of coarse fragments
    public int cfvoValue = Integer.MIN_VALUE;
    public String cfvoUnit = "";
    public int clayValue = Integer.MIN_VALUE;
    public String clayUnit = "";
    // nitrogen
    public int nitrogenValue = Integer.MIN_VALUE;
    public String nitrogenUnit = "";
    public int ocsValue = Integer.MIN_VALUE;
    public String ocsUnit = "";
    // pH
    public int phh2oValue = Integer.MIN_VALUE;
    public String phh2oUnit = "";
    public int sandValue = Integer.MIN_VALUE;
    public String sandUnit = "";
    public int siltValue = Integer.MIN_VALUE;
    public String siltUnit = "";
    // soil organic carbon
    public int socValue = Integer.MIN_VALUE;
    public String socUnit = "";

}
