/*
 * Checks internet reachability by downloading pages from a fixed host list and looking for
 * expected text in each body. Results reach the listener on the thread that created this object.
 * startCheck stores the listener and starts a ProbeThread, which calls checkHost on a background
 * thread and posts result and timeout messages to handler. probeUrl first requires an active
 * network, then verifyResponse fetches and inspects the page. Once the timeout message has been
 * reported, the timedOut flag stops any later result from reaching the listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class NetworkChecker {
  private Context context = null;

  NetworkCallback listener;

  /**
   * ProbeThread tries these in order; the first page that passes verifyResponse ends the search.
   */
  private String[] hosts = new String[] {
      "HTTP://www.qq.com/", "HTTP://www.taobao.com/", "HTTP://www.sina.com.cn/", "HTTP://www.jd.com/"

  };
  private final int connectedMsg = 2;
  private final int disconnectedMsg = 4;
  /**
   * resultMsg (0) and timeoutMsg (6) must stay equal to the literal codes that ProbeThread sends.
   */
  private final int resultMsg = 0;
  private final int timeoutMsg = 6;
  /**
   * ProbeThread schedules its timeout with its own literal 5000, not with this field.
   */
  private final int timeoutMillis = 5000;

  private Thread probeThread = null;
  private boolean active = false;
  private WifiManager wifiManager;
  /**
   * Set by the timeout message; once true, result messages no longer reach the listener.
   */
  boolean timedOut = false;

  /**
   * The handler is bound to the looper of the constructing thread, so callbacks run there;
   * startCheck must set listener before any message arrives.
   */
  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      // A finished probe is reported as kind 1 only if the timeout has not fired. The pending
      // timeout is then removed so it cannot report a second time.
      case resultMsg:
        if (!timedOut) {
          Boolean connected = (Boolean) msg.obj;
          if (connected) {
            listener.onResult(1, true);
          }
          else {
            listener.onResult(1, false);
          }
          handler.removeMessages(timeoutMsg);
        }
        break;
      case connectedMsg:
        listener.onResult(2, true);
        clearThread();
        break;
      case disconnectedMsg:
        listener.onResult(2, false);
        clearThread();
        break;
      // Fires 5000 ms after probing began, reports kind 1 as disconnected and blocks the later
      // probe result.
      case timeoutMsg:
        listener.onResult(1, false);
        timedOut = true;
        break;
      }
    }
  };

  public NetworkChecker(Context context) {
    this.context = context;
  }

  public boolean isWifiEnabled() {
    // Only reads whether the Wi-Fi radio is on, not whether the internet is reachable; it also
    // caches the manager in the field.
    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    return wifiManager.isWifiEnabled();
  }

  public void startCheck(NetworkCallback lsner) {
    active = true;
    listener = lsner;

    // The new thread is not stored in probeThread, so each call starts an independent probe.
    new ProbeThread(this, hosts).start();
  }

  final void clearThread() {
    probeThread = null;
  }

  /**
   * Returns false without any request when there is no active network, or when the network is not
   * available and not connecting; exceptions here also give false.
   */
  private boolean probeUrl(String url) {
    try {
      ConnectivityManager connManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connManager == null) {
        return false;
      }

      final NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
      if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnectedOrConnecting()) {
        return verifyResponse(url);
      }
      else {
        return false;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  private boolean verifyResponse(String url) {
    try {
      URL targetUrl = new URL(url);
      URLConnection connection = targetUrl.openConnection();
      // Only connecting is limited to 3 seconds; no read timeout is set, so the body download is
      // bounded only by the server.
      connection.setConnectTimeout(3000);
      InputStream is = connection.getInputStream();
      BufferedInputStream bis = new BufferedInputStream(is);
      ByteArrayBuffer baf = new ByteArrayBuffer(50);
      String content;
      try {
        int current = 0;
        // Reads the whole body one byte at a time into a growable buffer, then decodes it as
        // UTF-8.
        while ((current = bis.read()) != -1) {
          baf.append((byte) current);
        }
        content = EncodingUtils.getString(baf.toByteArray(), "UTF-8");
      }
      finally {
        bis.close();
        is.close();
      }
      // While active, a page passes if it contains any one of four domain markers (the last is
      // matched in upper case), so any host's page satisfies the check. Otherwise the required
      // marker depends on the URL.
      if (active) {
        if (content.indexOf("qq.com") <= -1 && content.indexOf("taobao.com") <= -1
            && content.indexOf("sina.com.cn") <= -1 && content.indexOf("JD.COM") <= -1)
        {
          return false;
        }
      }
      else {
        if (url.contains("www.baidu.com")) {
          if (content.indexOf("baidu.com") <= -1)
          {
            return false;
          }
        }
        else {
          if (content.indexOf("wwwen.zte.com.cn/en/") <= -1)
          {
            return false;
          }
        }
      }
    }
    catch (Exception e) {
      // Any failure to connect, read or decode counts as unreachable.
      e.printStackTrace();
      return false;
    }
    return true;
  }

  final boolean checkHost(String hostName) {
    return probeUrl(hostName);
  }
}
