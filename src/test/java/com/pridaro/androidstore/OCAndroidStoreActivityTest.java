/*
 * Robolectric tests that start the store activity with a given intent and read back the URL its
 * WebView last loaded; the launcher test checks that the app's launch intent opens the home route
 * with a numeric splash value.
 */
package com.pridaro.androidstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OCAndroidStoreActivityTest {
    /**
     * Shared prefix of every store URL, also used by OCFirebaseMessagingServiceTest.
     */
    static final String STORE = "http://www.store.example/index.php?route=android_store/";

    /**
     * Fails unless the intent targets the store activity, then runs its full lifecycle through
     * setup() so onCreate loads a URL; the WebView is child 0 of the content view because it is
     * the only view set.
     */
    static String loadedUrl(Intent intent) {
        assertEquals(OCAndroidStoreActivity.class.getName(), intent.getComponent().getClassName());
        OCAndroidStoreActivity activity = Robolectric.buildActivity(OCAndroidStoreActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void launcherOpensStoreHome() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String url = loadedUrl(launch);
        // Pattern.quote escapes the '.' and '?' in STORE, and \d+ accepts any splash digits, such
        // as home&splash=5.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(STORE) + "home&splash=\\d+"));
    }
}
