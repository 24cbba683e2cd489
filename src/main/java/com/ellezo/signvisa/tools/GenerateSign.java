package com.ellezo.signvisa.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 旷视 FaceID 接口签名：原文 a=apiKey&b=过期时间&c=当前时间&d=随机数，
 * 签名 = Base64(HMAC-SHA1(secret, 原文) + 原文)。
 */
public final class GenerateSign {

    private GenerateSign() {
    }

    public static String appSign(String apiKey, String secretKey, long currentTime, long expireTime) {
        try {
            int rdm = Math.abs(new Random().nextInt());
            String plainText = String.format("a=%s&b=%d&c=%d&d=%d", apiKey, expireTime, currentTime, rdm);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] hmac = mac.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] plain = plainText.getBytes(StandardCharsets.UTF_8);
            byte[] all = new byte[hmac.length + plain.length];
            System.arraycopy(hmac, 0, all, 0, hmac.length);
            System.arraycopy(plain, 0, all, hmac.length, plain.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
