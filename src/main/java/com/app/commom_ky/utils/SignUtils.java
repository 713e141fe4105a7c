/*
 * Builds a request signature from a parameter map and a key from the manifest; sorting by key
 * makes the same map always yield the same text whatever its iteration order.
 */
package com.app.commom_ky.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    /**
     * Signs the customer-service parameters: "key=value" pairs in key order joined by "&", then
     * "&key=" and the manifest's kf_key, as the lowercase hex MD5 of that text.
     */
    public static String getKFSign(Context context, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts in case-sensitive String order, so "Zone" comes before "amount",
        // and a null key makes the copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Values go in unencoded and a null value becomes "null"; {b=2, a=1} gives "a=1&b=2".
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        text.append("&key=").append(MetaUtils.getSolmeraParam(context, "kf_key"));
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // Each of the 16 digest bytes becomes two hex digits, giving 32 characters.
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
