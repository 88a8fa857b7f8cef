package com.pridaro.androidstore;

import java.util.Random;

public class OCAndroidStoreConfig {

    //Configuration

    //Constants
    public static final String TAG = "OC-AndroidStore";
    //FCM
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    //Where is your site located?
    public static final String OCA_PROTOCOL = "http"; //http or https
    public static final String OCA_HOST = "www.store.example"; //www.anydomain.com
    public static final String OCA_SUBDIR = ""; // / or /subdir - do not forget initial slash

    //Opencart as ... Route
    public static final String OCA_OPENCARTASROUTE = "index.php?route=android_store/home&splash=";
    public static final String OCA_OPENCARTASCATEGORYROUTE = "index.php?route=android_store/category&ascpath=";
    public static final String OCA_OPENCARTASPRODUCTROUTE = "index.php?route=android_store/product&product_id=";
    public static final String OCA_OPENCARTASDEVICEREGISTERROUTE = "index.php?route=android_store/device_register";

    Random random_number = new Random();
}
