/*
 * Builds the store URLs the app opens. One is a page URL derived from push-notification extras,
 * and the other is a device-registration URL carrying a push token. Both start from the configured
 * protocol, host and subdirectory, add a slash when the subdirectory lacks one, then append a
 * route from OCAndroidStoreConfig.
 */
package com.pridaro.androidstore;

import android.content.Intent;

import java.util.Random;

import static com.pridaro.androidstore.OCAndroidStoreConfig.OCA_HOST;
import static com.pridaro.androidstore.OCAndroidStoreConfig.OCA_OPENCARTASCATEGORYROUTE;
import static com.pridaro.androidstore.OCAndroidStoreConfig.OCA_OPENCARTASDEVICEREGISTERROUTE;
import static com.pridaro.androidstore.OCAndroidStoreConfig.OCA_OPENCARTASPRODUCTROUTE;
import static com.pridaro.androidstore.OCAndroidStoreConfig.OCA_OPENCARTASROUTE;
import static com.pridaro.androidstore.OCAndroidStoreConfig.OCA_PROTOCOL;
import static com.pridaro.androidstore.OCAndroidStoreConfig.OCA_SUBDIR;

public class OCHelper {

    public static String getOCARoute(Intent pushNIntent) {

        Random random_number = new Random();
        // Missing extras stay empty strings, so the comparisons and the isEmpty check below never
        // see null.
        String Notification_ID = "";
        String Redirect_Route = "";
        String Redirect_Param = "";

        if (pushNIntent.getStringExtra("notification_id") != null) {
            Notification_ID = pushNIntent.getStringExtra("notification_id");
        }

        if (pushNIntent.getStringExtra("redirect_route") != null) {
            Redirect_Route = pushNIntent.getStringExtra("redirect_route");
        }

        if (pushNIntent.getStringExtra("redirect_param") != null) {
            Redirect_Param = pushNIntent.getStringExtra("redirect_param");
        }


        String OCA_Start_Route = OCA_PROTOCOL + "://" + OCA_HOST + OCA_SUBDIR;

        if (!OCA_SUBDIR.endsWith("/")) {
            OCA_Start_Route = OCA_Start_Route + "/";
        }

        // Route names match case-insensitively, and the parameter is appended as given. Any other
        // or missing route falls back to the home route with a random splash value from 0 to 999,
        // for example "home&splash=527".
        if (Redirect_Route.equalsIgnoreCase("product") || Redirect_Route.equalsIgnoreCase("category")) {
            if (Redirect_Route.equalsIgnoreCase("product")) {
                OCA_Start_Route = OCA_Start_Route + OCA_OPENCARTASPRODUCTROUTE + Redirect_Param;
            }
            if (Redirect_Route.equalsIgnoreCase("category")) {
                OCA_Start_Route = OCA_Start_Route + OCA_OPENCARTASCATEGORYROUTE + Redirect_Param;
            }
        } else {
            OCA_Start_Route = OCA_Start_Route + OCA_OPENCARTASROUTE + random_number.nextInt(1000);
        }

        if (!Notification_ID.isEmpty()) {
            OCA_Start_Route = OCA_Start_Route + "&notification_id=" + Notification_ID;
        }

        return OCA_Start_Route;
    }

    public static String getFCMRegisterURL(String token) {
        String registration_url = OCA_PROTOCOL + "://" + OCA_HOST + OCA_SUBDIR;
        if (!OCA_SUBDIR.endsWith("/")) {
            registration_url = registration_url + "/";
        }
        // The token is appended as given, after the query string the fixed route already starts.
        registration_url = registration_url + OCA_OPENCARTASDEVICEREGISTERROUTE + "&device_token=" + token;
        return registration_url;
    }
}
