// Stand-in for the platform class com.zalmevel.teams.storage.utils.SSLClient: an Apache HttpClient with the JVM's default connection and trust settings.
package com.zalmevel.teams.storage.utils;

import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("deprecation")
public class SSLClient extends DefaultHttpClient {
    public SSLClient() {
        super();
    }
}
