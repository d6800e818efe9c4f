/*
 * Checks that S3FolderCleaner.clearFolderObjects empties one land object's folder in the bucket
 * and leaves a sibling folder in the same district alone. The test puts two pictures under the
 * object's own folder key and one picture under another guid's folder. It then runs the cleaner
 * and lists keys by prefix to see which objects remain.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** S3FolderCleaner against the S3 stand-in: an object's folder is emptied, its neighbours are kept. */
@RunWith(RobolectricTestRunner.class)
public class S3FolderCleanerTest {

    /**
     * One client is shared by the seeding, the keys() listing and the final delete; its region is
     * set inside the test before any of these calls.
     */
    private final AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials("test-access", "test-secret"));

    private List<String> keys(String prefix) {
        List<String> keys = new ArrayList<>();
        // listObjects with a prefix returns summaries of every key that starts with it, so passing
        // a full key returns just that key; only the first page of results is read.
        for (S3ObjectSummary summary : s3.listObjects("pamgis-dev", prefix).getObjectSummaries()) keys.add(summary.getKey());
        return keys;
    }

    @Test
    public void clearsEveryPictureOfTheObjectAndNoOther() {
        s3.setRegion(Region.getRegion(Regions.EU_WEST_2));
        LocalDataType land = new LocalDataType();
        land.address_3 = "Western Urban";
        land.address_4 = "Sierra Leone";
        land.guid = UUID.randomUUID().toString();
        // The folder key is the lower-cased, hyphenated country and district, then "lands", then
        // the guid; the assertions below pass only if the cleaner derives this same prefix from
        // land and "Lands".
        String folder = "sierra-leone/western-urban/lands/" + land.guid + "/";
        // A key in a different random guid's folder under the same district, so a prefix that
        // stopped at the district would delete it too.
        String neighbour = "sierra-leone/western-urban/lands/" + UUID.randomUUID() + "/20240105_101500.jpg";
        s3.putObject("pamgis-dev", folder + "20240105_101500.jpg", "a");
        s3.putObject("pamgis-dev", folder + "20240105_101600.jpg", "b");
        s3.putObject("pamgis-dev", neighbour, "c");

        new S3FolderCleaner().clearFolderObjects(RuntimeEnvironment.getApplication(), land, "Lands");

        assertTrue(keys(folder).isEmpty());
        // The neighbour must still exist and be the only key under its own prefix.
        assertEquals(Collections.singletonList(neighbour), keys(neighbour));
        // The neighbour is removed by hand because the cleaner must leave it; the object's two
        // pictures are already gone.
        s3.deleteObject("pamgis-dev", neighbour);
    }
}
