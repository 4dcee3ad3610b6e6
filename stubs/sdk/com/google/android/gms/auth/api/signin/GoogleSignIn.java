// Stand-in for Google Sign-In (play-services-auth): the real one needs the Google Play services app; the account a sign-in yields is the one the setting "stub.google.account" names ("email" or "email|Display Name"); with no setting, or no result intent, the sign-in ends cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.util.Base64;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the account in a static field, so it lasts only while the process runs, unlike the
 * library's stored account; getLastSignedInAccount ignores its context.
 */
public final class GoogleSignIn {
    static volatile GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String setting = System.getProperty("stub.google.account");
        if (data == null || setting == null || setting.trim().isEmpty()) {
            return failed(GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
        }
        String[] parts = setting.split("\\|", 2);
        String email = parts[0].trim();
        String name = parts.length > 1 ? parts[1].trim() : email.substring(0, Math.max(0, email.indexOf('@')));
        String id = Long.toString(email.toLowerCase().hashCode() & 0xffffffffL);
        String idToken = null;
        String audience = data.getStringExtra("serverClientId");
        if (audience != null) {
            try {
                String claims = new JSONObject().put("aud", audience).put("sub", id).put("email", email).put("name", name).toString();
                // The ID token is unsigned base64url JSON claims, not a signed JWT as the library
                // returns.
                idToken = Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
            } catch (JSONException e) {
                return failed(GoogleSignInStatusCodes.SIGN_IN_FAILED);
            }
        }
        signedIn = new GoogleSignInAccount(id, idToken, email, name, null);
        return Tasks.forResult(signedIn);
    }

    static <T> Task<T> failed(int code) {
        return Tasks.forException(new ApiException(new Status(code)));
    }
}
