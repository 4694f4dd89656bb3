/*
 * Sends numeric command codes, as decimal strings, to the router manager singleton and turns the
 * replies into strings or a RouterInfo. Each getter checks the reply's enabled flag, then reads
 * records by 1-based index and takes the label stored under a named key. Failure normally shows as
 * null. The channel and firewall getters instead return "0" when a failed reply carries sequence
 * 10004. The three page getters share one helper that returns the reply's top-level label rather
 * than a record field. The two status methods only forward a MAC to the match-collector singleton.
 */
package unnamed;

import android.util.Log;

import com.zensatra.intelligentmatch.entity.RouterInfo;

import java.util.HashMap;

public class CpeUtils
{
    /**
     * Forwards the MAC and result code unchanged to countError; reportStatus in the thread base
     * passes an upper-cased MAC here.
     */
    public static void setStatus(String mac, int result)
    {
        FuzzyMatchCollector collector = FuzzyMatchCollector.getInstance();
        collector.countError(mac, result);
    }

    /**
     * Only calls saveSession on the collector for this MAC; nothing is removed in this method.
     */
    public static void removeStatus(String mac)
    {
        FuzzyMatchCollector collector = FuzzyMatchCollector.getInstance();
        collector.saveSession(mac);
    }

    public static RouterInfo getRouterInfo()
    {
        // Stays null unless the reply is enabled, so on failure callers get null rather than an
        // empty RouterInfo.
        RouterInfo info = null;
        RouterInfo item = new RouterInfo();
        RouterManager2 manager = RouterManager2.getInstance();
        DeviceInfo2 objInfo = manager.sendCommand(Integer.toString(1003), null);
        if (objInfo.enabled)
        {
            int count = objInfo.getRecordCount();

            String outbandIP = null;
            String inbandIP = null;
            String softNo = null;

            // Scans every record using k+1 because record indexes start at 1. A key found in a
            // later record overwrites an earlier value: with count 2 and CPEInbandIP in both
            // records, record 2's label wins.
            for (int k = 0; k < count; k++)
            {
                HashMap<String, TxtRecord> recMap = objInfo.getRecords(k + 1); // 获取每条记录
                TxtRecord txt = null;
                if (recMap != null)
                {
                    txt = recMap.get("CPEOutBandIP");
                    if (txt != null)
                    {
                        outbandIP = txt.getLabel();
                    }

                    txt = recMap.get("CPEInbandIP");
                    if (txt != null)
                    {
                        inbandIP = txt.getLabel();
                    }

                    txt = recMap.get("CPESoftwareNo");
                    if (txt != null)
                    {
                        softNo = txt.getLabel();
                    }
                }
            }

            // A key that never appeared leaves its field null, so even an enabled reply can give a
            // RouterInfo with null addresses or version.
            item.ipInner = inbandIP;
            item.ipOuter = outbandIP;
            item.softVersion = softNo;
            info = item;
        }
        else
        {
            Log.e("CpeUtils", "调用获取基本信息isSuccess=false");
        }

        return info;
    }

    /**
     * 获取SSID值
     * 
     * @return
     */
    public static String getSsid()
    {
        String ssidLabel = null;

        RouterManager2 manager = RouterManager2.getInstance();
        DeviceInfo2 objInfo = manager.sendCommand(Integer.toString(1100), null);
        if (objInfo.enabled)
        {
            int count = objInfo.getRecordCount();
            int k = 0;
            // Reads only the first record; a record count of 0 skips this block and returns null.
            if (k < count)
            {
                HashMap<String, TxtRecord> recMap = objInfo.getRecords(k + 1);
                TxtRecord txt = null;
                if (recMap != null)
                {
                    txt = recMap.get("SSID");
                    if (txt != null)
                    {
                        ssidLabel = txt.getLabel();
                    }
                }
            }
        }

        return ssidLabel;
    }

    /**
     * 获取信道信息
     * 
     * @return
     */
    public static String getChannel()
    {
        String channelNo = null;

        RouterManager2 manager = RouterManager2.getInstance();
        DeviceInfo2 objInfo = manager.sendCommand(Integer.toString(1116), null);
        // A failure with sequence 10004 yields "0", any other failure yields null, and a
        // successful reply without a channel key also yields null.
        if (objInfo.enabled == false)
        {
            Log.e("CpeUtils", "获信道信息失败");
            if (objInfo.sequence == 10004)
            {
                Log.e("CpeUtils", "获取信道命令不存在");
                channelNo = "0";
            }
        }
        else
        {
            int count = objInfo.getRecordCount();
            int k = 0;
            if (k < count)
            {
                HashMap<String, TxtRecord> recMap = objInfo.getRecords(k + 1);
                TxtRecord txt = null;
                if (recMap != null)
                {
                    txt = recMap.get("channel");
                    if (txt != null)
                    {
                        channelNo = txt.getLabel();
                    }
                }
            }
        }

        return channelNo;
    }

    /**
     * 获取防火墙配置
     * 
     * @return 命令不存在时返回"0"，获取失败返回null
     */
    public static String getFirewallConfig()
    {
        // Starts as "0" only so the 10004 branch can return it; all other failure paths return
        // null, not this value.
        String firewalLabel = "0";

        RouterManager2 manager = RouterManager2.getInstance();
        DeviceInfo2 objInfo = manager.sendCommand(Integer.toString(1106), null);
        if (objInfo.enabled == false)
        {
            Log.e("CpeUtils", "获取防火墙，错误码：" + objInfo.sequence);
            if (objInfo.sequence == 10004)
            {
                // [10004:命令不存在]
                Log.e("CpeUtils", "获取防火墙命令不存在");
                return firewalLabel;
            }

            return null;
        }

        // On success only the first record's FirewallConf label is returned; zero records or a
        // missing key fall through to null.
        int count = objInfo.getRecordCount();
        int k = 0;
        if (k < count)
        {
            HashMap<String, TxtRecord> recMap = objInfo.getRecords(k + 1);
            TxtRecord txt = null;
            if (recMap != null)
            {
                txt = recMap.get("FirewallConf");
                if (txt != null)
                {
                    firewalLabel = txt.getLabel();
                    return firewalLabel;
                }
            }
        }

        return null;
    }

    /**
     * 获取网速控制所有状态信息
     * 
     * @return
     */
    public static String getNetSpeedControlState()
    {
        return getPageInfo(1127);
    }

    /**
     * 获取WAN配置所有状态的信息
     * 
     * @return
     */
    public static String getWanConfigState()
    {
        return getPageInfo(1136);
    }

    /**
     * 获取实时速率所有状态的信息
     * 
     * @return
     */
    public static String getRateInTimeState()
    {
        return getPageInfo(1135);
    }

    /**
     * Returns the reply's whole top-level label without reading records. The two debug lines only
     * log the debug flag before and after the command.
     */
    private static String getPageInfo(int headCode)
    {
        String label = null;
        DebugLog.logDebug("isStartNetSpeedControl" + AppDirectory.debugEnabled);
        RouterManager2 manager = RouterManager2.getInstance();
        DeviceInfo2 objInfo = manager.sendCommand(Integer.toString(headCode), null);
        DebugLog.logDebug("isStartNetSpeedControl==" + AppDirectory.debugEnabled);
        if (objInfo.enabled == false)
        {
            Log.e("CpeUtils", "获取真个页面信息失败");
        }
        else
        {
            label = objInfo.label;
        }

        return label;
    }
}
