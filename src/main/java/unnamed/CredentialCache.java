/*
 * Returns a two-element credential pair. Once both entries of the static array are non-empty it is
 * served from there; otherwise it is loaded through CredentialLoader and copied into that array.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class CredentialCache {

    private static String[] cache = new String[2];

    public static String[] getCredentials(Context context) {
        if (!TextUtils.isEmpty(cache[0]) && !TextUtils.isEmpty(cache[1])) {
            return cache;
        }
        else {
            if (context == null) {
                return null;
            }
            CredentialLoader loader = CredentialLoader.create(context);
            String[] credentials = loader.load();
            if (credentials == null) {
                return null;
            }
            else {
                // Only the first two loaded elements are kept. The same static array is returned
                // on every hit, not a copy.
                cache[0] = credentials[0];
                cache[1] = credentials[1];
                return cache;
            }
        }
    }

}
