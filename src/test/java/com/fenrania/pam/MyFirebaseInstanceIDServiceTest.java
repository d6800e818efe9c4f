package com.fenrania.pam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyFirebaseInstanceIDService started as the messaging system starts it with a new token. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void storesANewToken() {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, "token-for-this-device");
        Robolectric.buildService(MyFirebaseInstanceIDService.class, intent).create().startCommand(0, 1);

        // read back as NewUserTokenHandler and UserLoadAndOpenHandler read it
        assertEquals("token-for-this-device", TokenStore.getInstance(RuntimeEnvironment.getApplication()).getToken());
    }
}
