/*
 * Robolectric tests for the messaging service: it must be the one resolving the messaging event, a
 * data message must post a notification whose title, text and tap intent come from the message
 * data, and a new token must be reported to the store over HTTP. Tapping is simulated by passing
 * the notification's saved intent to OCAndroidStoreActivityTest.loadedUrl, so each route check
 * also proves the intent targets the store activity.
 */
package com.pridaro.androidstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OCFirebaseMessagingServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created through setupService so its onCreate has run; JUnit builds a new test instance, and
     * so a new service, for each test method.
     */
    private final OCFirebaseMessagingService service = Robolectric.setupService(OCFirebaseMessagingService.class);

    /**
     * Calls onMessageReceived directly with a data-only message, then fetches the notification
     * posted under the numeric id, so id must parse as an int and the result is null if nothing
     * was posted under it.
     */
    private Notification send(String id, String route, String param) {
        service.onMessageReceived(new RemoteMessage.Builder("store").addData("notification_id", id)
                .addData("redirect_route", route).addData("redirect_param", param)
                .addData("short_title", "Sale").addData("short_description", "Half price").build());
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(Integer.parseInt(id));
    }

    private static String opened(Notification notification) {
        return OCAndroidStoreActivityTest.loadedUrl(shadowOf(notification.contentIntent).getSavedIntent());
    }

    @Test
    public void productMessageNotifiesAndOpensProduct() {
        // Proves the manifest registers this service for the messaging event within this package.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        assertEquals(OCFirebaseMessagingService.class.getName(),
                context.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Notification notification = send("7", "product", "42");
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price", notification.extras.getString(Notification.EXTRA_TEXT));
        // Traced: id 7, route product, param 42 give product&product_id=42&notification_id=7.
        assertEquals(OCAndroidStoreActivityTest.STORE + "product&product_id=42&notification_id=7", opened(notification));
    }

    @Test
    public void routesFollowTheMessage() {
        // The mixed-case route still maps to category, with the param passed as ascpath.
        assertEquals(OCAndroidStoreActivityTest.STORE + "category&ascpath=3_9&notification_id=8", opened(send("8", "CateGory", "3_9")));
        // An unrecognised route falls back to home with a splash value, dropping the param but
        // keeping the id.
        assertTrue(opened(send("9", "news", "1")).matches(".*/home&splash=\\d+&notification_id=9"));
        service.onMessageReceived(new RemoteMessage.Builder("store").build());
        service.onMessageReceived(new RemoteMessage.Builder("store").addData("short_title", "Sale").build());
        // Ids 8 and 9 account for two; the two messages without an id together add exactly one
        // more.
        assertEquals(3, shadowOf(context.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void newTokenRegistersDeviceWithStore() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // The token request is expected at port 80 on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().toString());
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // The server is stopped straight after, so the assertion below needs the request to
            // arrive before onNewToken returns.
            service.onNewToken("tok:123");
        } finally {
            server.stop(0);
        }
        // The token goes into the query unencoded, colon included.
        assertEquals(List.of("/index.php?route=android_store/device_register&device_token=tok:123"), received);
        // With the server gone this call must not throw, and the config tag must have logged at
        // least one entry.
        service.onNewToken("tok:123");
        assertFalse(ShadowLog.getLogsForTag(OCAndroidStoreConfig.TAG).isEmpty());
    }
}
