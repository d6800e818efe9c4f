/*
 * Maps a category label to a fixed translucent color and returns it as an eight-digit hex string.
 * categoryColorHex picks one of the public color fields by substring match. It then rewrites that
 * color with red and blue exchanged and the alpha forced to FF.
 */
package com.fenrania.pam;

import android.graphics.Color;

public class CategoryColors {

    /**
     * Each field is a packed ARGB int built by Color.argb. Only the RGB part of the chosen field
     * reaches the output of categoryColorHex, so changing an alpha here has no effect there.
     */
    public int restrictedColor = Color.argb(50, 255, 0, 0);
    public int alternateColor = Color.argb(30, 255, 165, 0);
    public int residentialColor = Color.argb(100, 6, 87, 193);
    public int seaGreenColor = Color.argb(30, 143, 188, 143);
    public int hospitalColor = Color.argb(50, 0, 255, 247);
    public int apartmentsColor = Color.argb(75, 0, 130, 0);
    public int nationalColor = Color.argb(20, 0, 255, 102);
    public int greenAltColor = Color.argb(20, 0, 255, 102);
    public int policeColor = Color.argb(50, 141, 15, 145);
    public int restaurantColor = Color.argb(100, 6, 87, 193);
    public int schoolColor = Color.argb(100, 0, 0, 255);
    public int businessColor = Color.argb(100, 6, 87, 193);
    public int bankColor = Color.argb(100, 6, 87, 193);
    public int hotelColor = Color.argb(100, 6, 87, 193);
    public int marketColor = Color.argb(100, 6, 87, 193);
    public int pharmacyColor = Color.argb(100, 6, 87, 193);
    public int libraryColor = Color.argb(100, 6, 87, 193);
    public int churchColor = Color.argb(100, 6, 87, 193);
    public int mosqueColor = Color.argb(100, 6, 87, 193);
    public int petrolColor = Color.argb(100, 6, 87, 193);

    public String categoryColorHex(String category) {

        // A label that matches no keyword, including an empty label, falls back to the residential
        // color. A null label throws at the first contains call.
        int val_color = residentialColor;

        // Checks run top to bottom and the first case-sensitive substring hit wins, so "Hospital
        // Residential" gets the hospital color. Reordering the branches changes the result for
        // labels that contain two keywords.
        if (category.contains("Hospital")) val_color = hospitalColor;

        else if (category.contains("Residential")) val_color =  residentialColor;

        else if (category.contains("Restricted")) val_color = restrictedColor;

        else if (category.contains("Apartments")) val_color = apartmentsColor;

        else if (category.contains("Business")) val_color = businessColor;

        else if (category.contains("Police")) val_color = policeColor;

        else if (category.contains("Restaurant")) val_color = restaurantColor;

        else if (category.contains("School")) val_color = schoolColor;

        else if (category.contains("National")) val_color = nationalColor;

        else if (category.contains("Petrol")) val_color = petrolColor;

        else if (category.contains("Church")) val_color = churchColor;

        else if (category.contains("Mosque")) val_color = mosqueColor;

        else if (category.contains("Bank")) val_color = bankColor;

        else if (category.contains("Hotel")) val_color = hotelColor;

        else if (category.contains("Pharmacy")) val_color = pharmacyColor;

        else if (category.contains("Library")) val_color = libraryColor;

        else if (category.contains("Market")) val_color = marketColor;




        int redValue = Color.red(val_color);
        int greenValue = Color.green(val_color);
        int blueValue = Color.blue(val_color);
        int alphaValue = Color.alpha(val_color);

        // Red and blue change places, giving alpha, blue, green, red order. For example,
        // residentialColor (6, 87, 193) becomes 0xC15706 in the low 24 bits.
        int swappedColor = Color.argb(alphaValue, blueValue, greenValue, redValue);

        // Masking keeps only the low 24 bits, so the alpha is dropped, and %06X pads the value to
        // six uppercase digits. The FF prefix then makes the result fully opaque, for example
        // "FFC15706".
        String back_color_Hex = String.format("%06X", swappedColor & 0xFFFFFF);
        back_color_Hex = "FF" + back_color_Hex;
        return back_color_Hex;
    }
}
