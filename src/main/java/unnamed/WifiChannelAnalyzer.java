/*
 * Rates 2.4 GHz interference around the connected access point and suggests a quieter channel.
 * startScanning creates and registers a receiver and requests a scan. Each result broadcast is
 * added to apList, and scanning repeats until the AP with the given BSSID appears. Then the list
 * is sorted, updateInterference sets channelCount and the interference fields, and the receiver is
 * unregistered. The listener gets a 1–5 interference grade and the channel chosen by
 * pickBestChannel; all steps share apList, connectedAp and channelCount, so they depend on this
 * order.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class WifiChannelAnalyzer {
  /**
   * Set by collectScanResults when an upper-cased scanned BSSID equals connectedBssid; a
   * lower-case bssid from the caller never matches.
   */
  AccessPointInfo connectedAp = null;

  /**
   * The strongest other AP on the connected channel, found by updateInterference; when set, its
   * level replaces interference.
   */
  AccessPointInfo strongestNeighbor = null;

  int interference = 0;
  int lastInterference = 0;

  List<ScanResult> scanResults = null;
  private List<AccessPointInfo> apList = new ArrayList<AccessPointInfo>();

  private Context context;
  private String connectedBssid;

  WifiManager wifiManager = null;

  private BroadcastReceiver scanReceiver = null;

  /**
   * The highest channel analysed; updateInterference resets it to the connected channel or 9,
   * whichever is larger.
   */
  private int channelCount = 13;

  /**
   * The index in this list is the 2.4 GHz channel number (2412 MHz is channel 1, 2484 MHz is
   * channel 14); the leading 0 keeps channel 1 at index 1.
   */
  private ArrayList<Integer> channelFrequencies = new ArrayList<Integer>(Arrays.asList(0, 2412, 2417, 2422,
      2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484));

  ChannelChangeListener listener;

  public WifiChannelAnalyzer(Context context, String bssid, ChannelChangeListener lsner) {
    this.context = context;
    connectedBssid = bssid;
    this.listener = lsner;
  }

  public void startScanning() {
    // prepareScan must run first so that the receiver exists before it is registered.
    prepareScan();
    context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    if (wifiManager != null) {
      wifiManager.startScan();
    }
  }

  public void stopScanning() {
    // Unregistering a receiver that is not registered throws IllegalArgumentException; that
    // exception is ignored and the fields keep their values.
    Log.e(getClass().getSimpleName(), "销毁监听器");
    if (scanReceiver != null) {
      try {
        context.unregisterReceiver(scanReceiver);
        scanReceiver = null;
        wifiManager = null;
      }
      catch (IllegalArgumentException e) {

      }
    }
  }

  private void prepareScan() {
    if (wifiManager == null) {
      wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    // A disabled radio is reported as (-1, -1), but the receiver is still created and a scan is
    // still requested.
    if (!wifiManager.isWifiEnabled()) {
      listener.onChannelChanged(-1, -1);
    }

    if (scanReceiver == null) {
      scanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

          String action = intent.getAction();
          if (!action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            return;
          }

          if (wifiManager != null) {
            scanResults = wifiManager.getScanResults();
            // An empty scan is retried rather than analysed.
            if (scanResults == null || scanResults.size() == 0) {
              wifiManager.startScan();
              return;
            }

            collectScanResults();

            // The connected AP was missing from this scan, so another scan is requested and the
            // next broadcast tries again.
            if (connectedAp == null) {
              wifiManager.startScan();
            }
            else {
              int channel = 0;
              // Sorting makes the first AP on each channel the strongest, and updateInterference
              // must set channelCount before pickBestChannel reads it.
              sortAps();
              updateInterference();
              // Unregisters now so that later scan broadcasts do not repeat the analysis.
              stopScanning();
              if (strongestNeighbor != null) {
                interference = strongestNeighbor.signalLevel;
              }
              int maxInterference = Math.max(interference, lastInterference);

              // Example: a connected level of 4 and interference of 4 give 0, which rssiToLevel
              // grades as 3.
              channel = rssiToLevel(connectedAp.signalLevel - maxInterference);

              Log.d(getClass().getSimpleName(), " 干扰值：" + channel);
              int best = pickBestChannel();
              Log.e(getClass().getSimpleName(), "最新信道值：" + best);
              listener.onChannelChanged(channel, best);

            }
          }
        }
      };
    }
  }

  public int pickBestChannel() {
    // Needs connectedAp. Because the comparison is strict, ties keep the current channel, or else
    // the lowest channel among equal scores.
    int bestChannel = connectedAp.channel; // start from the current channel
    double minInterference = channelInterference(connectedAp.channel);
    for (int c = 1; c <= channelCount; c++) {
      if (c == connectedAp.channel) {
        continue;
      }
      double candInterference = channelInterference(c);
      if (candInterference < minInterference) {
        minInterference = candInterference;
        bestChannel = c;
      }
    }
    return bestChannel;
  }

  /**
   * Scores a channel as the largest distance-weighted level of the strongest AP on each channel
   * within three of it, clamped to 1..channelCount. Example: for c = 1, an AP of level 3 on
   * channel 1 and one of level 5 on channel 3 give max(3, 0.7 × 5) = 3.5.
   */
  private double channelInterference(int c) {
    double muli = 0.0;
    int leftEnd = c - 3;
    leftEnd = leftEnd > 0 ? leftEnd : 1;
    int rightEnd = c + 3;
    rightEnd = (rightEnd <= channelCount) ? rightEnd : channelCount;
    AccessPointInfo strongestInBand = null;
    double value = 0.0;
    for (int i = leftEnd; i <= rightEnd; i++) {
      if (apsOnChannel(i).size() > 0) {
        strongestInBand = null;

        // On the connected channel, the connected AP itself is skipped and the first other AP (the
        // strongest after sorting) is used.
        if (connectedAp.channel == i) // 连接到本信道AP
        {
          if (apsOnChannel(i).size() == 1) {
            continue; // 同信道只有一个AP，就是本AP，忽略
          }
          for (int ii = 0; ii < apsOnChannel(i).size(); ii++) {
            if (!bssidMatches(connectedBssid, apsOnChannel(i).get(ii).bssid)) {
              strongestInBand = apsOnChannel(i).get(ii);
              break;
            }
          }
        }
        else {
          strongestInBand = apsOnChannel(i).get(0);
        }
      }
      else // no AP on this channel
      {
        strongestInBand = null;
      }

      if (strongestInBand != null) {
        int interf = strongestInBand.signalLevel;
        if (java.lang.Math.abs(c - i) == 3) {
          value = 0.4 * interf;
        }
        else if (java.lang.Math.abs(c - i) == 2) {
          value = 0.7 * interf;
        }
        else if (java.lang.Math.abs(c - i) == 1) {
          value = 0.9 * interf;
        }
        else if (java.lang.Math.abs(c - i) == 0) {
          value = interf;
        }
        if (value > muli) {
          muli = value;
        }
      }
    }
    return muli;
  }

  /**
   * Grades the connected level minus interference: -3 or less gives 5, -2 to -1 gives 4, 0 gives
   * 3, 1 to 2 gives 2, and 3 or more gives 1.
   */
  final int rssiToLevel(int rssi) {

    if (rssi <= -3) {
      return 5;
    }
    if (rssi <= -1) {
      return 4;
    }
    if (rssi <= 0) {
      return 3;
    }
    if (rssi <= 2) {
      return 2;
    }
    return 1;
  }

  final void updateInterference() {
    if (connectedAp != null) {
      final int theChannel = connectedAp.channel;
      // Example: connected channel 6 gives 9 and channel 11 gives 11, so the range never ends
      // below 9.
      channelCount = (theChannel >= 10) ? theChannel : 9;
    }

    if (connectedAp != null) {
      final int theChannel = connectedAp.channel;
      final int theRssi = connectedAp.signalLevel;
      final int band = channelCount;
      int leftEnd = theChannel - 3;
      leftEnd = leftEnd > 0 ? leftEnd : 1;
      int rightEnd = theChannel + 3;
      rightEnd = (rightEnd <= channelCount) ? rightEnd : channelCount;
      double dist = 5;
      int i;
      List<AccessPointInfo> inBand;
      AccessPointInfo strongestInBand = null;
      // This local shadows the field; only a rounded value is copied to the field below.
      double interference = 0;
      for (i = leftEnd; i <= rightEnd; i++) {
        inBand = apsOnChannel(i);
        // The connected channel adds no weighted value here; it only sets strongestNeighbor, or
        // clears it when the connected AP is alone there.
        if (i == theChannel) {
          // on the connected channel, remember the first AP that is not the connected one
          if (inBand.size() > 0) {
            if (inBand.size() != 1) {
              for (int ii = 0; ii < inBand.size(); ii++) {
                if (!bssidMatches(connectedBssid, inBand.get(ii).bssid)) {
                  strongestNeighbor = inBand.get(ii);
                  break;
                }
              }
            }
            else {
              strongestNeighbor = null;
            }
          }
          continue;
        }
        else {
          if (inBand.size() > 0) {
            strongestInBand = inBand.get(0);
          }
          else {
            continue;
          }
        }
        if (strongestInBand != null) {
          int interf = strongestInBand.signalLevel;
          if (java.lang.Math.abs(theChannel - i) == 3) {
            interference = 0.4 * interf;
          }
          else if (java.lang.Math.abs(theChannel - i) == 2) {
            interference = 0.7 * interf;
          }
          else if (java.lang.Math.abs(theChannel - i) == 1) {
            interference = 0.9 * interf;
          }
          else if (java.lang.Math.abs(theChannel - i) == 0) {
            interference = interf;
          }
          // Keeps the neighbour whose weighted level is closest to the connected level, within 5.
          // Example: connected level 4 and a level-5 AP two channels away give 0.7 × 5 = 3.5 and a
          // distance of 0.5, stored as rint(3.5) = 4.
          double d = 0 - theRssi + interference;
          if (java.lang.Math.abs(d) <= dist) {
            dist = java.lang.Math.abs(d);
            // A value that rounds below 1 still narrows dist but leaves the field unchanged.
            if (java.lang.Math.rint(interference) < 1) {
              continue;
            }
            this.interference = (int) java.lang.Math.rint(interference);
          }
        }
      }
    }
  }

  final void collectScanResults() {
    for (ScanResult result : scanResults) {
      int channel = channelIndex(result.frequency);
      // calculateSignalLevel with 5 levels yields 0 to 4, so signalLevel ranges from 1 to 5; the
      // channel is -1 for frequencies outside the table.
      int rawLevel = WifiManager.calculateSignalLevel(result.level, 5);
      int signalLevel = rawLevel + 1;
      AccessPointInfo ap = new AccessPointInfo(result.BSSID.toUpperCase(Locale.US), result.SSID, channel, signalLevel, result.level);
      if (result.BSSID != null) {
        if (result.BSSID.toUpperCase(Locale.US).equals(this.connectedBssid)) {
          this.connectedAp = ap;
        }
      }
      // contains relies on AccessPointInfo.equals, so repeated scans add only the APs it treats as
      // new.
      if (!apList.contains(ap)) {
        apList.add(ap);
      }
    }
  }

  final void sortAps() {
    if (apList.isEmpty()) {
      return;
    }

    // Orders by channel ascending, then by signal level descending, so get(0) from apsOnChannel is
    // the strongest AP on that channel.
    Collections.sort(apList, new Comparator() {
      @Override
      public int compare(Object first, Object second) {
        return compareAps((AccessPointInfo) first, (AccessPointInfo) second);
      }

      public int compareAps(AccessPointInfo first, AccessPointInfo second) {
        int c = first.channel - second.channel;
        if (c == 0) {
          c = second.signalLevel - first.signalLevel;
        }
        return c;
      }
    });

  }

  /**
   * Compares the two BSSIDs character by character over the connected one's length and counts
   * differences across 17 slots; slots beyond that length count as differing. Two or fewer
   * differences count as the same AP, for example BSSIDs that differ only in their last two hex
   * digits.
   */
  private boolean bssidMatches(String bssidOfConnected, String bssidFromScan) {
    boolean matches = false;
    boolean[] bitArray = new boolean[17];

    for (int i = 0; i < bssidOfConnected.length(); i++) {
      if (bssidOfConnected.charAt(i) == bssidFromScan.charAt(i)) {
        bitArray[i] = true;
      }
      else {
        bitArray[i] = false;
      }
    }

    int notMatched = 0;
    for (int i = 0; i < bitArray.length; i++) {
      if (!bitArray[i]) {
        notMatched++;
      }
    }
    if (notMatched <= 2) // 相差2位以内，认为是相同AP
    {
      matches = true;
    }

    return matches;
  }

  /**
   * Keeps apList order, so after sortAps the result is strongest first.
   */
  public List<AccessPointInfo> apsOnChannel(int ch) {
    List<AccessPointInfo> ret = new ArrayList<AccessPointInfo>();
    int aps = apList.size();
    for (int i = 0; i < aps; i++) {
      if (apList.get(i).channel == ch) {
        ret.add(apList.get(i));
      }
    }
    return ret;
  }

  /**
   * Returns -1 for any frequency that is not in the table, such as a 5 GHz one.
   */
  public int channelIndex(int frequency) {
    return channelFrequencies.indexOf(frequency);
  }
}
