// Stand-in for Google Play services sign-in (the old GoogleApiClient / Auth.GoogleSignInApi API): not the real
// library. The person types a name and email into a plain account chooser; the id and token are made from them;
// sign-out always succeeds.
package com.google.android.gms.auth.api.signin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The signed-in account: the name and email typed into the chooser. The id is a 21-digit number
 * made from the email (one email, one id), and the id token a SHA-256 hex digest of the id, email
 * and name.
 */
public final class GoogleSignInAccount {
    private final String displayName;
    private final String email;
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
        BigInteger idDigits = new BigInteger(1, sha256(email.toLowerCase(Locale.ROOT)))
                .mod(BigInteger.TEN.pow(20)).add(BigInteger.TEN.pow(20));
        this.id = idDigits.toString();
        // A plain hex digest; the real token is a JWT signed by Google, and it is null unless the
        // sign-in options requested one.
        this.idToken = String.format("%064x", new BigInteger(1, sha256(id + "\n" + email + "\n" + displayName)));
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
