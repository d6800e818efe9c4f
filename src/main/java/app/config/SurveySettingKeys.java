package app.config;

/**
 * Names of the intent extras and config.json entries that carry the user's settings. Sender and
 * receiver of each hand-off take the name from here, so both use the same string.
 */
public class SurveySettingKeys {

    // User and company
    public final String displayNameKey = "UserCredentialsName";
    public final String accountNameKey = "UserCredentialsEmail";
    public final String companyNameKey = "UserCompanyName";
    public final String companyAddressKey = "UserCompanyAddress";
    public final String provinceKey = "UserProvince";

    // Units
    public final String lengthUnitKey = "UserCredentialsPreferredLengthUnit";
    public final String coordinateKey = "UserCoordinateType";

    // Display settings, also the config.json names
    public final String appNameKey = "AppName";
    public final String strokeWidthKey = "StrokeWidth";
    public final String lineWidthKey = "LineWidth";
    public final String textSizeKey = "TextSize";
    public final String iconSizeKey = "IconSize";
    public final String pointMarkerSizeKey = "PointMarkerSize";
    public final String mapZoomKey = "MapZoom";
    public final String markerOpacityKey = "MarkerOpacity";
    public final String labelOpacityKey = "LabelOpacity";
    public final String syncCountKey = "SyncCount";

    // Survey details
    public final String railroadWidth = "RailroadWidth";
}
