/*
 * Process-wide holder for one Volley RequestQueue. init must be called with a Context before
 * getRequestQueue, which throws IllegalStateException until then. Each init call replaces the
 * queue with a newly created one.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {

    private static final RequestQueueHolder instance = new RequestQueueHolder();

    private RequestQueue requestQueue;

    private RequestQueueHolder() {
    }

    public static synchronized RequestQueueHolder getInstance() {
        return instance;
    }

    public void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        }
        else {
            throw new IllegalStateException("RequestQueue Not initialized");
        }
    }

}
