/*
 * Downloads a file from a URL and stores it as a document for the current employee through
 * FileUploadService, returning the stored file id. getFileFromRomote first checks for a current
 * user, then opens the stream through getUrlImputStream, which follows up to five HTTP redirects.
 * The stream is then passed to the upload service. Negative returns mark failure: -1 when there is
 * no current user, and -2 when the upload returns nothing or any step throws.
 */
package com.zalmevel.verupgrade.wps.doccenter.utils;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.teams.domain.EntityType;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.hrm.User;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class HttpUtil {
    private static Logger logger = LoggerFactory.getLogger(HttpUtil.class);

    /**
     * Set only by the one-argument constructor; it stays null when the bean is built with the
     * no-argument one.
     */
    private User user = null;

    @Autowired
    private FileUploadService fileUploadService;

    public HttpUtil(User user){
        this.user = user;
    }

    public HttpUtil(){


    }
    public long getFileFromRomote( String url, String filename, String comefrom){

        SimpleEmployee currentUser = HrmContextUtil.getCurrentUser();
        Long currentEmployeeId = -1L;
        // Without a current user there is no employee id to upload under, so the method stops with
        // -1 before opening the URL.
        if (ObjectUtils.isEmpty(currentUser)) {
            logger.error("getFileFromRomote,error:{}", "currentUser is null");
            return -1;
        } else {
            currentEmployeeId = currentUser.getEmployeeId();
        }
        // The upload is filed under the document module with the caller's file name.
        RemoteUploadParam remoteUploadParam = new RemoteUploadParam(filename, "", EntityType.document.name());


        try {
            InputStream urlImputStream = getUrlImputStream(url);
            FileObj fileObj = fileUploadService.uploadLocalFile(urlImputStream,
                    currentEmployeeId, ContentType.MULTIPART_FORM_DATA.toString(), remoteUploadParam);
            // A null or empty FileObj from the upload is reported as -2, the same code as a thrown
            // exception.
            if (!ObjectUtils.isNotEmpty(fileObj)) {
                return -2;
            } else {
                return fileObj.getFileid();
            }
        } catch (Exception e) {
            logger.error("getFileFromRomote,error:{}",e.getMessage());
            logger.error(e.getMessage(),e);
            return -2;
        }



    }



    public InputStream getUrlImputStream(String url)
            throws Exception {
        // Starts the redirect counter at 0 for the recursive overload.
        return getUrlImputStream(url, 0);
    }

    private InputStream getUrlImputStream(String url, int redirectCount)
            throws Exception {
        InputStream stream = null;
        URL _url = new URL(url);

        URLConnection urlConnection = _url.openConnection();
        // Connecting gives up after 3000 ms.
        urlConnection.setConnectTimeout(3000);
        urlConnection.setRequestProperty("User-Agent",
                "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");


        int responseCode = 0;
        //https的处理
        if (url.startsWith("https://")) {
            setHttpsFix((HttpsURLConnection) urlConnection);
            responseCode = ((HttpsURLConnection) urlConnection).getResponseCode();
        } else {
            HttpURLConnection conn = (HttpURLConnection) urlConnection;
            responseCode = conn.getResponseCode();
        }

        // Covers the redirect codes 301, 302, 303 and 307.
        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                || responseCode == 307) {

            // Each hop adds one to the counter, so the calls at counts 0 to 4 follow their
            // Location header. If the call at count 5 also gets a redirect, that response's own
            // body stream is returned.
            if (redirectCount < 5) {
                // The Location value goes straight into new URL, so a missing or relative location
                // throws MalformedURLException.
                String redirect = urlConnection.getHeaderField("Location");
                stream = getUrlImputStream(redirect, redirectCount + 1);
            } else {

                stream = urlConnection.getInputStream();
            }
        } else {

            stream = urlConnection.getInputStream();
        }
        return stream;
    }

    /**
     * Sets the JVM's default SSL socket factory and default hostname verifier on the connection,
     * and ignores any exception while doing so.
     */
    public void setHttpsFix(HttpsURLConnection connection) {
        try {
            connection.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());

            connection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        } catch (Exception e) {

        }
    }



}
