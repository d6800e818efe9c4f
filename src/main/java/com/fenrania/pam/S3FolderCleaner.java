/*
 * Deletes every object in an S3 bucket whose key begins with a prefix built from a LocalDataType
 * and a folder name, using credentials assembled from config parts. clearFolderObjects lists that
 * prefix page by page and sends one delete request per key.
 */
package com.fenrania.pam;

import android.content.Context;
import android.os.StrictMode;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;

public class S3FolderCleaner {


    public boolean clearFolderObjects(Context thisContext, LocalDataType searchType, String folderName) {

        boolean res = false;

        // Replaces the calling thread's StrictMode policy with one that permits everything, so the
        // blocking network calls below are not rejected on the main thread. The relaxed policy
        // stays in force after the method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        AppSettings mAppSettings = new AppSettings();

        mAppSettings.userAvatarUrl = getAccessKey(); // ak For AWS S3

        mAppSettings.userRegion = getSecretKey(); //sk For AWS S3


        BasicAWSCredentials credentials = new BasicAWSCredentials(mAppSettings.userAvatarUrl, mAppSettings.userRegion);
        AmazonS3Client s3Client = new AmazonS3Client(credentials);
        s3Client.setRegion(Region.getRegion(Regions.EU_WEST_2));

        // The parts are joined with slashes, spaces become hyphens and the whole key is
        // lowercased. For example, "North Area", "Old Town", "Photos" and "a1" give
        // "north-area/old-town/photos/a1".
        String rootFolder = searchType.address_4 + "/" + searchType.address_3 + "/" + folderName + "/" + searchType.guid;

        rootFolder = rootFolder.replace(" ", "-").toLowerCase();


        ListObjectsRequest listObjectsRequest =
                new ListObjectsRequest().withBucketName(mAppSettings.firebaseTopic).withPrefix(rootFolder);
        ObjectListing objectListing = s3Client.listObjects(listObjectsRequest);

        // Each page's keys are deleted one request at a time before the next page is fetched. An
        // SDK failure propagates, so the method either returns true or throws, and never returns
        // false.
        while (true) {
            for (S3ObjectSummary summary : objectListing.getObjectSummaries()) {

                s3Client.deleteObject(mAppSettings.firebaseTopic, summary.getKey());
            }

            if (objectListing.isTruncated()) {
                objectListing = s3Client.listNextBatchOfObjects(objectListing);
            } else {
                break;
            }
        }

        res = true;

        return res;
    }




    /**
     * Concatenates six config parts in a fixed order. getSecretKey does the same with the next six
     * parts.
     */
    String getAccessKey() {

        String keyVal = AppConfig.ApiKeys.keyPart3 + AppConfig.ApiKeys.keyPart4 + AppConfig.ApiKeys.keyPart5 + AppConfig.ApiKeys.keyPart6 + AppConfig.ApiKeys.keyPart7 + AppConfig.ApiKeys.keyPart8;
        return keyVal;
    }

    String getSecretKey() {

        String keyVal = AppConfig.ApiKeys.keyPart9 + AppConfig.ApiKeys.keyPart10 + AppConfig.ApiKeys.keyPart11 + AppConfig.ApiKeys.keyPart12 + AppConfig.ApiKeys.keyPart13 + AppConfig.ApiKeys.keyPart14;
        return keyVal;
    }



}
