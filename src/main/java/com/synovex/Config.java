/*
 * Interface fields are implicitly public, static and final, so these constants are read as
 * Config.NAME without any instance.
 */
package com.synovex;

/**
 * Settings for GCM registration and the app server that receives
 * the device registration id.
 */
public interface Config {

    // used to share GCM regId with application server - using php app server
    String APP_SERVER_URL = "http://192.168.1.17/gcm/gcm.php?shareRegId=1";

    // Google project id
    String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";

    String MESSAGE_KEY = "message";

}
