/*
 * Stateless float conversions from metric lengths and areas to other units, plus Celsius to
 * Fahrenheit.
 */
package com.fenrania.pam;

public class UnitConverter {

    public float celsiusToFahrenheit(float celsiusDegrees){
        // For example, 100 gives 100·9/5 + 32 = 212.
        return (celsiusDegrees * 9 / 5) + 32;
    }

    public float squareMetersToAcres(float square_meters)
    {
        float square_feet = squareMetersToSquareFeet(square_meters);
        // Converts via square feet: 4046.86 m² is about 43560 ft², and multiplying by 2.29568e-5
        // gives about 1 acre.
        return square_feet * 2.29568f * 1e-05f;
    }

    public float metersToCentimeters (float meters)
    {
        return meters*100;
    }

    public float squareMetersToSquareCentimeters (float square_meters)
    {
        return (square_meters*100)*100;
    }

    public float metersToFeet (float meters)
    {
        return meters * 3.28080f;
    }

    public float squareMetersToSquareFeet (float square_meters)
    {
        return square_meters * 10.7639f;
    }

    public float metersToKilometers (float meters)
    {
        return meters/1000;
    }

    public float squareMetersToSquareKilometers(float square_meters)
    {
        // Two divisions by 1000 amount to one division by 1,000,000.
        float square_km = square_meters / 1000;
        return square_km/1000;
    }

    public float  metersToMiles (float meters)
    {
        return meters/1609.3440f;
    }

    public float squareMetersToSquareMiles (float square_meters)
    {
        // Divides twice by the metres in a mile to convert an area, so about 2,589,988 m² gives 1
        // square mile.
        float square_miles = square_meters / 1609.3440f;
        return square_miles/1609.3440f;
    }

}
