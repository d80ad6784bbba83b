/*
 * Sends one blocking JSON POST to the social-login URL and reads a status field from the reply.
 * Network and JSON errors propagate as exceptions, while a non-200 status or any status value
 * other than "success" returns false.
 */
package com.bradevik.lite.helpers;

import com.bradevik.lite.app.ApiUrls;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Login calls made off the main thread. */
public class LoginApi {

    /**
     * Completes a Google/Facebook login with the user's phone and profile. True when the server
     * accepts it ({"status":"success"}).
     */
    public static boolean socialLogin(String authKey, String countryCode, String phoneNumber, String name, String email,
                                      String age, String gender, String deviceToken) throws Exception {
        JSONObject body = new JSONObject();
        body.put("AuthKey", authKey);
        body.put("CountryCode", countryCode);
        // Optional fields are sent as "" when null so their keys are present. With org.json,
        // putting a null value removes the key, so a null AuthKey, CountryCode, Name or Email is
        // left out of the body.
        body.put("PhoneNumber", phoneNumber == null ? "" : phoneNumber);
        body.put("Name", name);
        body.put("Email", email);
        body.put("Age", age == null ? "" : age);
        body.put("Gender", gender == null ? "" : gender);
        body.put("DeviceToken", deviceToken == null ? "" : deviceToken);
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.socialLoginUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // A non-200 status returns false instead of throwing.
            if (connection.getResponseCode() != 200) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                // The match is exact and case-sensitive: {"status":"Success"} gives false, a
                // missing field reads as "" and gives false, and a body that is not JSON throws.
                return "success".equals(new JSONObject(CommonUtils.readStream(in)).optString("status"));
            }
        } finally {
            connection.disconnect();
        }
    }
}
