/*
 * Robolectric tests for ConfigeFileHandler, which keeps the app settings in PaM/config.json under
 * the public Downloads directory. loadOrCreateConfig takes a defaults object and returns the
 * settings to use: with no file it writes the defaults out, and with a file it reads the stored
 * keys back. saveConfig writes the current AppSettings as JSON keyed by SurveySettingKeys. The
 * first test checks both the raw file and a later reload. The second test writes an older file by
 * hand and checks which fields take the file's values and which keep their defaults.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config.SurveySettingKeys;

@RunWith(RobolectricTestRunner.class)
public class ConfigeFileHandlerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Both tests build this same path by hand, so they check exactly the file the handler writes
     * and reads.
     */
    private final File configFile = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PaM/config.json");

    @Test
    public void firstRunWritesDefaultsAndSavedSettingsLoadBack() throws Exception {
        // The shadow account manager gets one account of type com.google; the first-run config is
        // expected to copy its name into accountName.
        shadowOf(AccountManager.get(ctx)).addAccount(new Account("surveyor@example.com", "com.google"));
        ConfigeFileHandler handler = new ConfigeFileHandler();

        // first run: no file yet, the defaults are kept and written
        AppSettings settings = handler.loadOrCreateConfig(ctx, new AppSettings());
        assertTrue(configFile.exists());
        assertEquals("surveyor@example.com", settings.accountName);
        assertEquals("PaM", settings.appName);

        // The values set here differ from the defaults, so each assertion after the reload shows
        // that the field was both written and read back.
        settings.appName = "Sierra Leone";
        settings.userDistrict = "Bo";
        settings.userCredentialsPreferredLengthUnit = "ft";
        settings.useGoogleAddress = true;
        settings.pointMarkerSize = 4.5f;
        settings.mapZoom = 30f;
        settings.strokeWidth = 1.5f;
        settings.iconSize = 9f;
        settings.lineWidth = 3f;
        settings.textSize = 5f;
        settings.markerOpacity = 60f;
        settings.labelOpacity = 40f;
        settings.mapDisplay = 2;
        handler.saveConfig(settings);

        SurveySettingKeys keys = new SurveySettingKeys();
        // The file is parsed directly rather than through the handler, which shows that saveConfig
        // really wrote the values to disk under the SurveySettingKeys names.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
        assertEquals("Sierra Leone", json.getString(keys.appNameKey));
        assertEquals(30.0, json.getDouble(keys.mapZoomKey), 1e-6);
        assertEquals(2, json.getInt(keys.syncCountKey));

        // A fresh AppSettings is passed, so any non-default value in the result can only have come
        // from the file.
        AppSettings loaded = handler.loadOrCreateConfig(ctx, new AppSettings());
        assertEquals("Sierra Leone", loaded.appName);
        assertEquals("Bo", loaded.userDistrict);
        assertEquals("ft", loaded.userCredentialsPreferredLengthUnit);
        assertTrue(loaded.useGoogleAddress);
        assertEquals(4.5f, loaded.pointMarkerSize, 1e-6);
        assertEquals(30f, loaded.mapZoom, 1e-6);
        assertEquals(1.5f, loaded.strokeWidth, 1e-6);
        assertEquals(9f, loaded.iconSize, 1e-6);
        assertEquals(3f, loaded.lineWidth, 1e-6);
        assertEquals(5f, loaded.textSize, 1e-6);
        assertEquals(60f, loaded.markerOpacity, 1e-6);
        assertEquals(40f, loaded.labelOpacity, 1e-6);
        assertEquals(2, loaded.mapDisplay);
    }

    @Test
    public void fileWithoutDisplayKeysLoadsTheRestAndKeepsDefaults() throws Exception {
        // a config.json written before the display settings were stored
        configFile.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(configFile)) {
            // Only the older keys are present, with non-default values such as Kenema, km and
            // MapType 2, so the loader's reading of each one can be seen in the result.
            writer.write("{\"UseSharePosition\":true,\"SearchRadius\":5000,\"UserCredentialsGPSAccuracy\":3,"
                    + "\"UserCredentialsAccountType\":\"Ordinary\",\"UserCredentialsPreferredLengthUnit\":\"km\","
                    + "\"UserCredentialsPrefferedTemperatureUnit\":\"Celcius\",\"UserCredentialsPrefferedCoordinate\":\"UTM\","
                    + "\"MapType\":2,\"ShowMapScale\":true,\"UserDistrict\":\"Kenema\",\"UserCountry\":\"Sierra Leone\","
                    + "\"UserCurrency\":\"Le\",\"SearchDatabaseType\":1,\"ShowMeasurementMarkers\":false,"
                    + "\"UseGoogleCode\":true,\"UseGoogleAddress\":false}");
        }

        AppSettings loaded = new ConfigeFileHandler().loadOrCreateConfig(ctx, new AppSettings());

        assertEquals("Kenema", loaded.userDistrict);
        assertEquals("km", loaded.userCredentialsPreferredLengthUnit);
        assertEquals(2, loaded.mapType);
        assertTrue(loaded.useGoogleCode);
        assertFalse(loaded.useGoogleAddress);
        // from the first missing key on, the defaults stay
        assertEquals("PaM", loaded.appName);
        // 50.0 and 0 are the AppSettings defaults that must survive when their keys are absent.
        assertEquals(50.0f, loaded.mapZoom, 1e-6);
        assertEquals(0, loaded.mapDisplay);
    }
}
