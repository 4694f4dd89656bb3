package unnamed;

import java.util.ArrayList;

/**
 * Plain holder with public mutable fields; nothing here fills or checks them.
 */
public final class RequestBundle {
    public Object first;
    public Object second;
    public StringKeyMap<String, Object> params;
    public ArrayList<BaseFragment> items;
    public StringKeyMap<String, HeaderValue> headers;
}
