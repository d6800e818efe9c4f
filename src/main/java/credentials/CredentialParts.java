package credentials;

/**
 * The storage access key and secret key in six parts each. Placeholders only: the storage this
 * build talks to takes any key. The secret parts are not empty, since requests are signed with
 * them.
 */
public class CredentialParts {

    public static String accessKeyPart1 = "placeholder-access-1";
    public static String accessKeyPart2 = "placeholder-access-2";
    public static String accessKeyPart3 = "placeholder-access-3";
    public static String accessKeyPart4 = "placeholder-access-4";
    public static String accessKeyPart5 = "placeholder-access-5";
    public static String accessKeyPart6 = "placeholder-access-6";

    public static String secretKeyPart1 = "placeholder-secret-1";
    public static String secretKeyPart2 = "placeholder-secret-2";
    public static String secretKeyPart3 = "placeholder-secret-3";
    public static String secretKeyPart4 = "placeholder-secret-4";
    public static String secretKeyPart5 = "placeholder-secret-5";
    public static String secretKeyPart6 = "placeholder-secret-6";
}
