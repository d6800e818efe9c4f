package com.fenrania.pam;

/**
 * Holds the storage keys in parts. Placeholders only: the services this build talks to take any
 * key.
 */
class AppConfig {

    /**
     * keyPart3 to keyPart8 make the access key, keyPart9 to keyPart14 the secret key (S3). The
     * secret parts are not empty, since requests are signed with them.
     */
    static class ApiKeys {
        static String keyPart3 = "placeholder-key-3";
        static String keyPart4 = "placeholder-key-4";
        static String keyPart5 = "placeholder-key-5";
        static String keyPart6 = "placeholder-key-6";
        static String keyPart7 = "placeholder-key-7";
        static String keyPart8 = "placeholder-key-8";
        static String keyPart9 = "placeholder-key-9";
        static String keyPart10 = "placeholder-key-10";
        static String keyPart11 = "placeholder-key-11";
        static String keyPart12 = "placeholder-key-12";
        static String keyPart13 = "placeholder-key-13";
        static String keyPart14 = "placeholder-key-14";
    }
}
