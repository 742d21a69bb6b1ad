package com.g5e.pilotbr1.billing;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class Security {
    /**
     * The RSA public key from its Base64 X.509 encoding; an invalid key throws
     * IllegalArgumentException.
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encodedPublicKey)));
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid public key", e);
        }
    }
}
