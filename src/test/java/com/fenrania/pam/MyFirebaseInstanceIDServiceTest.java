package com.fenrania.pam;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new token handed to the service that Android resolves for MESSAGING_EVENT in the app's package,
 * as the messaging system hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void storesANewToken() throws Exception {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, "token-for-this-device");
        Context app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String resolved = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        Robolectric.buildService(Class.forName(resolved).asSubclass(Service.class), intent).create().startCommand(0, 1);

        // read back as NewUserTokenHandler and UserLoadAndOpenHandler read it
        assertEquals("token-for-this-device", TokenStore.getInstance(RuntimeEnvironment.getApplication()).getToken());
    }
}
