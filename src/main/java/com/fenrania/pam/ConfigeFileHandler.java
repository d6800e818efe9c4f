/*
 * Persists AppSettings as a JSON object in config.json inside a PaM folder under the public
 * Downloads directory. loadOrCreateConfig is the entry point: if the file is absent it writes the
 * passed-in defaults through saveConfig and returns them unchanged, otherwise it asks the media
 * scanner to index the file and loads it with loadConfig. Both paths first fill accountName from
 * the device's Google account. loadConfig and saveConfig use the same key names, some literal and
 * some from SurveySettingKeys, so a key renamed in one must be renamed in the other.
 */
package com.fenrania.pam;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.SurveySettingKeys;

public class ConfigeFileHandler {

    /**
     * Set by loadOrCreateConfig to the PaM folder; the other methods rebuild that path themselves.
     */
    private File configDir = null;
    String configReadTag = "readConfigFile";
    /**
     * Supplies the key strings for the app name, style sizes, opacities and mapDisplay, shared by
     * load and save.
     */
    SurveySettingKeys configKeys = new SurveySettingKeys();

    /**
     * Mutates and returns the same AppSettings instance; if the file cannot be opened or read,
     * only accountName has changed when it returns.
     */
    public AppSettings loadConfig(Context ctx, AppSettings appSettings) {
        appSettings.accountName = getGoogleAccountName(ctx);
        File Root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File ConfigDirectory = new File(Root + "/PaM");
        File ConfigFile = new File(ConfigDirectory + "/config.json");
        String json;
        try {
            InputStream is = ctx.getContentResolver().openInputStream(Uri.fromFile(ConfigFile));
            // The buffer is sized from available() and filled by a single read before the bytes
            // are decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
            return appSettings;
        }

        try {
            // Each getter throws JSONException when its key is missing or cannot be converted,
            // which ends the block: fields assigned before that key keep the file's values and
            // later ones keep what the caller passed. For example, a file without MapType updates
            // useSharePosition through userCredentialsPrefferedCoordinate and leaves mapType,
            // showMapScale and everything below unchanged.
            JSONObject jObject = new JSONObject(json);

            appSettings.useSharePosition = jObject.getBoolean("UseSharePosition");
            // searchRadius is a double, so it is read with getDouble to keep any fractional part.
            appSettings.searchRadius = jObject.getDouble("SearchRadius");
            appSettings.userCredentialsGPSAccuracy = jObject.getInt("UserCredentialsGPSAccuracy");
            appSettings.userCredentialsAccountType = jObject.getString("UserCredentialsAccountType");
            appSettings.userCredentialsPreferredLengthUnit = jObject.getString("UserCredentialsPreferredLengthUnit");
            appSettings.userCredentialsPrefferedTemperatureUnit = jObject.getString("UserCredentialsPrefferedTemperatureUnit");
            appSettings.userCredentialsPrefferedCoordinate = jObject.getString("UserCredentialsPrefferedCoordinate");
            appSettings.mapType = jObject.getInt("MapType");
            appSettings.showMapScale = jObject.getBoolean("ShowMapScale");

            appSettings.userDistrict = jObject.getString("UserDistrict");
            appSettings.userCountry = jObject.getString("UserCountry");
            appSettings.userCurrency = jObject.getString("UserCurrency");

            appSettings.searchDatabaseType = jObject.getInt("SearchDatabaseType");
            appSettings.showMeasurementMarkers = jObject.getBoolean("ShowMeasurementMarkers");
            appSettings.useGoogleCode = jObject.getBoolean("UseGoogleCode");
            appSettings.useGoogleAddress = jObject.getBoolean("UseGoogleAddress");
            appSettings.appName = jObject.getString(configKeys.appNameKey);

            // JSON holds these as doubles, so they are narrowed to the float fields; a stored 50.0
            // becomes 50.0f for mapZoom.
            appSettings.pointMarkerSize = (float) jObject.getDouble(configKeys.pointMarkerSizeKey);
            appSettings.mapZoom = (float) jObject.getDouble(configKeys.mapZoomKey);

            appSettings.strokeWidth = (float) jObject.getDouble(configKeys.strokeWidthKey);
            appSettings.iconSize = (float) jObject.getDouble(configKeys.iconSizeKey);
            appSettings.lineWidth = (float) jObject.getDouble(configKeys.lineWidthKey);
            appSettings.textSize = (float) jObject.getDouble(configKeys.textSizeKey);

            appSettings.markerOpacity = (float) jObject.getDouble(configKeys.markerOpacityKey);
            appSettings.labelOpacity = (float) jObject.getDouble(configKeys.labelOpacityKey);

            // Reads mapDisplay from the same syncCountKey entry that saveConfig writes it to.
            appSettings.mapDisplay = jObject.getInt(configKeys.syncCountKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appSettings;
    }

    /**
     * The existence check is taken once and kept in createConfig, so the early return below
     * follows the state before saveConfig created the file.
     */
    public AppSettings loadOrCreateConfig(Context ctx, AppSettings appSettings) {
        appSettings.accountName = getGoogleAccountName(ctx);
        File Root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        configDir = new File(Root + "/PaM");
        File ConfigFile = new File(configDir + "/config.json");
        boolean createConfig = !ConfigFile.exists();
        if (createConfig) {
            saveConfig(appSettings);
        }
        // Requests that the media scanner index the file so media-based listings of Downloads
        // include it; the completion callback is empty and the call does not wait for it.
        MediaScannerConnection.scanFile(ctx, new String[]{ConfigFile.getPath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        // A freshly written file holds exactly these values, so it is not read back.
        if (createConfig) {
            // use app defaults
            return appSettings;
        }

        return loadConfig(ctx, appSettings);

    }

    /**
     * Walks the accounts in the order AccountManager returns them and returns the name of the
     * first one whose type is com.google; names held for earlier non-Google accounts are
     * discarded. With no accounts, or none of that type, it returns an empty string.
     */
    public String getGoogleAccountName(Context ctx) {
        AccountManager manager = AccountManager.get(ctx);
        Account[] accounts = manager.getAccounts();
        String accountName = "";
        for (Account account : accounts) {
            accountName = account.name;
            if (account.type.equals("com.google"))
                return accountName;
        }
        // no Google account found
        return "";
    }

    /**
     * Writes the same keys loadConfig reads plus UserAgreement and UserOnboardingComplete; a
     * JSONException while building is printed and the partly filled object is still written.
     */
    public void saveConfig(AppSettings appSettings) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("UseSharePosition", appSettings.useSharePosition);
            jObject.put("SearchRadius", appSettings.searchRadius);
            jObject.put("UserCredentialsGPSAccuracy", appSettings.userCredentialsGPSAccuracy);
            jObject.put("UserCredentialsAccountType", appSettings.userCredentialsAccountType);
            jObject.put("UserCredentialsPreferredLengthUnit", appSettings.userCredentialsPreferredLengthUnit);
            jObject.put("UserCredentialsPrefferedTemperatureUnit", appSettings.userCredentialsPrefferedTemperatureUnit);
            jObject.put("UserCredentialsPrefferedCoordinate", appSettings.userCredentialsPrefferedCoordinate);
            jObject.put("MapType", appSettings.mapType);
            jObject.put("ShowMapScale", appSettings.showMapScale);

            jObject.put("UserDistrict", appSettings.userDistrict);
            jObject.put("UserCountry", appSettings.userCountry);
            jObject.put("UserCurrency", appSettings.userCurrency);

            jObject.put("SearchDatabaseType", appSettings.searchDatabaseType);
            jObject.put("ShowMeasurementMarkers", appSettings.showMeasurementMarkers);
            jObject.put("UseGoogleCode", appSettings.useGoogleCode);
            jObject.put("UseGoogleAddress", appSettings.useGoogleAddress);
            jObject.put("UserAgreement", appSettings.userAgreement);
            jObject.put("UserOnboardingComplete", appSettings.userOnboardingComplete);
            jObject.put(configKeys.appNameKey, appSettings.appName);

            jObject.put(configKeys.mapZoomKey, appSettings.mapZoom);
            jObject.put(configKeys.pointMarkerSizeKey, appSettings.pointMarkerSize);

            jObject.put(configKeys.strokeWidthKey, appSettings.strokeWidth);
            jObject.put(configKeys.iconSizeKey, appSettings.iconSize);
            jObject.put(configKeys.lineWidthKey, appSettings.lineWidth);
            jObject.put(configKeys.textSizeKey, appSettings.textSize);

            jObject.put(configKeys.markerOpacityKey, appSettings.markerOpacity);
            jObject.put(configKeys.labelOpacityKey, appSettings.labelOpacity);

            jObject.put(configKeys.syncCountKey, appSettings.mapDisplay);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        File Root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File ConfigDirectory = new File(Root + "/PaM");
        // mkdirs creates Downloads/PaM and any missing parents before the file is created inside
        // it.
        if (!ConfigDirectory.exists()) {
            ConfigDirectory.mkdirs();
        }

        File ConfigFile = new File(ConfigDirectory, "/config.json");
        if (!ConfigFile.exists()) {
            try {
                ConfigFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // The false append flag truncates the file, so each save replaces the whole JSON
            // object rather than adding to it.
            FileWriter writer = new FileWriter(ConfigFile, false);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            try {
                bufferedWriter.append(jObject.toString());
            } finally {
                // Closing in finally flushes the buffered text and releases the file even if
                // append throws.
                bufferedWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
