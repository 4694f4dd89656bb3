/*
 * A plain holder for two untyped values, string-keyed parameters, a fragment list and string-keyed
 * headers.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class RequestBundle {
    public Object first;
    public Object second;
    public StringKeyMap<String, Object> params;
    public ArrayList<Fragment> items;
    public StringKeyMap<String, HeaderValue> headers;
}
