/*
 * Collects the order fields at construction, taking a snapshot of User's ids at that moment, and
 * builds the signed parameter map when asked. getPrePayUrl reads the server address from manifest
 * meta-data. The map and the address fit Helper.prePayRequestWithJava's map and url arguments.
 */
package com.taltevel.helper.utils;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * The Java pay path's request for an order to the game operator's pre-pay server. A field not
 * known yet is sent empty.
 */
public class PrePayInfoWithJava {

    private final Context context;

    private final HashMap<String, String> fields = new HashMap<>();

    public PrePayInfoWithJava(Context context, String productId, String productName, String productDesc,
            String amount, String goodsNum, String signType, String extension, String remark) {
        this.context = context;
        // User's ids are read now, so a login, logout or server change after construction does not
        // show in this request.
        String[] values = {productId, productName, productDesc, amount, goodsNum, signType, extension, remark,
                User.userId, User.serverId, User.channelUserId};
        String[] names = {"productId", "productName", "productDesc", "amount", "goodsNum", "signType", "extension",
                "remark", "userId", "serverId", "channelUserId"};
        for (int i = 0; i < names.length; i++) {
            // Null becomes an empty string, so all eleven names are always present in the map.
            fields.put(names[i], values[i] == null ? "" : values[i]);
        }
    }

    /** The fields, and sign: the signType digest, in hex, of the others sorted by name as name=value joined with &. */
    public HashMap<String, String> getPrePayInfo() {
        StringBuilder text = new StringBuilder();
        // The TreeMap sorts by name, so the signed text does not depend on HashMap order, as in
        // amount=6&channelUserId=bd1&extension=... The text covers all eleven fields, signType
        // included; sign is not among them yet.
        new TreeMap<>(fields).forEach((name, value) -> text.append(text.length() == 0 ? "" : "&").append(name)
                .append('=').append(value));
        HashMap<String, String> info = new HashMap<>(fields);
        try {
            // signType names the MessageDigest algorithm, for example MD5. An empty or unknown
            // name throws, and the map is returned without sign.
            byte[] digest = MessageDigest.getInstance(fields.get("signType"))
                    .digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // The format pads to two hex digits per byte: a 16-byte MD5 gives %032x, which keeps
            // the leading zeros that BigInteger would drop.
            info.put("sign", String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest)));
        } catch (Exception e) {
            Logger.d("no sign: " + e);
        }
        return info;
    }

    public String getPrePayUrl(String key) {
        return Helper.getMeteDataByKey(context, key);
    }
}
