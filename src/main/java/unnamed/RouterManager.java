/*
 * A process-wide singleton holding router session state. It keeps lists of tasks, speed-limit
 * rules, app-to-description pairs and devices, plus the login credentials, the router's ssid and
 * address, and a subnet prefix cached from the gateway address. The getters hand out the lists by
 * reference, so callers that add or remove through them change the shared state. The lookup
 * methods scan a list in order and use the first match, falling back to -1, an empty string or
 * false. The remaining methods are string helpers: DHCP and verification-code flags, range
 * splitting, subnet prefixing, and conversion between dotted addresses and numbers.
 */
package unnamed;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.util.ArrayList;

public class RouterManager {
    /**
     * These are connection type codes 0 to 3. They are instance fields, so they are read through
     * the singleton.
     */
    public final int typeNone = 0;
    public final int typeWifi = 1;
    public final int typeLan = 2;
    public final int typeGuest = 3;
    /**
     * Holds a cached prefix such as "192.168.1.", including the trailing dot. It stays null until
     * a gateway address is known.
     */
    public String netPrefix = null;

    private static RouterManager instance = null;

    //任务列表
    private ArrayList<DeviceInfo> jobs = new ArrayList<DeviceInfo>();

    //限速管理
    private ArrayList<RuleEntry> rules = new ArrayList<RuleEntry>();

    //绑定管理
    private ArrayList<BindingEntry> pairs = new ArrayList<BindingEntry>();

    //所有设备状态
    private ArrayList<DeviceEntry> devices = new ArrayList<DeviceEntry>();

    //登录凭证
    private LoginCredentials credentials = new LoginCredentials(this);

    //路由器ssid
    private String routerSsid = null;

    //路由器地址
    private String routerAddress = null;

    //路由器是否已经登录
    public boolean connected = false;

    //当前匹配的映射位置
    public int matchIndex = -1;

    public boolean pending = false;

    public int counter = 0;

    /**
     * The constructor tries to fill netPrefix at once. If no gateway is known yet, the field stays
     * null and later calls try again.
     */
    private RouterManager() {
        getNetPrefix();// 赋值netPrefix
    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static RouterManager getInstance() {
        if (instance == null) {
            instance = new RouterManager();
        }
        return instance;
    }

    // 重置任务列表
    public void resetAllTasks() {
        // Marks each task with extra "1" and an empty remark. The tasks themselves stay in the
        // list.
        for (int i = 0; i < jobs.size(); i++) {
            jobs.get(i).setExtra("1");
            jobs.get(i).setRemark("");
        }
    }

    /**
     * Builds a name pattern from the network type and version, with hyphens turned into
     * underscores and the two joined by a hyphen, so type "A-B" and version "1" give "A_B-1". It
     * lists the app files that the filter accepts for that pattern. For the first name that splits
     * into exactly four hyphen-separated parts, it returns the character at index within the third
     * part; for example, third part "xyz" and index 1 yield "y". It returns null when the type or
     * version is unknown or no name has four parts.
     */
    public String readFileChar(int index) {
        String fileName;
        if (RouterConfig.getNetType() == null || RouterConfig.getNerVersion() == null)
            return null;

        fileName = RouterConfig.getNetType().replace("-", "_") + "-" + RouterConfig.getNerVersion().replace("-", "_");
        File file = new File(NetAPP.getInstance().getFilesDir().getAbsolutePath());
        File[] children = file.listFiles(new NameContainsFilter(fileName));

        for (File childFile : children) {
            String[] splitName = childFile.getName().split("-");
            if (splitName.length == 4)
                return splitName[2].substring(index, index + 1);
        }
        return null;
    }

    /**
     * 增加一条限速规则
     */
    public void addRule(String mac, String ip, String down, String up) {
        RuleEntry rule = new RuleEntry(mac, ip, down, up);
        rules.add(rule);
    }

    /**
     * 返回所有限速规则
     */
    public ArrayList<RuleEntry> getRules() {
        return this.rules;
    }

    /**
     * 移除一条限速规则
     */
    public void removeRule(RuleEntry jc) {
        rules.remove(jc);
    }

    /**
     * 依据编号移除限速规则
     */
    public void removeRuleAt(int index) {
        // An index at or past the end of the list is ignored.
        if (index < rules.size())
            rules.remove(index);
    }

    // 重置指定任务
    public void resetTask(int index) {
        // This indexes directly, so the index must be within the task list or ArrayList throws.
        jobs.get(index).setExtra("1");
        jobs.get(index).setRemark("");
    }

    /**
     * 增加一条映射
     */
    // 应用-描述映射
    public void addPair(String app, String reason) {
        BindingEntry pair = new BindingEntry(app, reason);
        pairs.add(pair);
    }

    /**
     * 返回所有映射列表
     */
    public ArrayList<BindingEntry> getPairs() {
        return pairs;
    }

    /**
     * 移除指定参数中的映射
     */
    public void removePair(BindingEntry children) {
        pairs.remove(children);
    }

    /**
     * 删除指定编号的映射
     */
    public void removePairAt(int index) {
        // There is no range check here; the index must be valid or ArrayList throws.
        pairs.remove(index);
    }

    /**
     * 返回设备列表
     */
    public ArrayList<DeviceEntry> getDevices() {
        return this.devices;
    }

    // 查询对应应用的描述
    public String getPairValue(String app) {
        // Returns the value of the first pair whose key equals app. A null app, no match or a null
        // stored value all give the empty string, never null.
        int pos = -1;
        String reason = null;
        if (app != null) {
            for (int i = 0; i < pairs.size(); i++) {
                if (app.equals(pairs.get(i).key)) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                reason = pairs.get(pos).value;
            }
            if (reason == null) {
                return "";
            } else {
                return reason;
            }
        } else {
            return "";
        }

    }

    // 更新matchIndex:
    public boolean selectPairByValue(String reason) {
        // Stores the index of the first pair whose value equals reason in matchIndex and returns
        // true. On no match or a null reason, matchIndex keeps its earlier value.
        if (reason != null) {
            for (int i = 0; i < pairs.size(); i++) {
                if (reason.equals(pairs.get(i).value)) {
                    matchIndex = i;
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    // 查询描述对应的应用
    public String getPairKey(String reason) {
        // Returns the key of the first pair whose value equals reason, or "" when there is none or
        // reason is null.
        if (reason != null) {
            for (int i = 0; i < pairs.size(); i++) {
                if (reason.equals(pairs.get(i).value)) {
                    return pairs.get(i).key;
                }
            }
            return "";
        } else {
            return "";
        }
    }

    // 返回路由器ssid
    public String getRouterSsid() {
        return this.routerSsid;
    }

    // 设置路由器ssid
    public void setRouterSsid(String ssid) {
        this.routerSsid = ssid;
    }

    // 返回路由器地址
    public String getRouterAddress() {
        return this.routerAddress;
    }

    // 设置路由器地址
    public void setRouterAddress(String address) {
        this.routerAddress = address;
    }

    /**
     * 返回任务列表
     */
    public ArrayList<DeviceInfo> getTasks() {
        return jobs;
    }

    /**
     * 查询限速规则的位置
     */
    public int indexOfRule(String mac) {
        // Finds the first rule whose start and end fields both equal the given value, so only
        // single-address rules match. Null or empty input gives -1.
        int index = -1;
        if (mac != null && !"".equals(mac)) {
            for (int i = 0; i < rules.size(); i++) {
                if (rules.get(i).startIp.equals(mac) && rules.get(i).endIp.equals(mac)) {
                    index = i;
                    break;
                }
            }
            return index;
        } else
            return index;

    }

    /**
     * Matches on the pair key and returns the first index found; null, empty or unmatched input
     * gives -1.
     */
    public int indexOfPair(String app) {
        int index = -1;
        if (app != null && !"".equals(app)) {
            for (int i = 0; i < pairs.size(); i++) {
                if (pairs.get(i).key.equals(app)) {
                    index = i;
                    break;
                }
            }
            return index;
        } else
            return index;

    }

    /**
     * Returns true only when the app is logged in and the saved and current BSSIDs are both known
     * and equal. If both are known but differ, the logged-in flag is cleared and a toast asks the
     * user to log in again. If either is null, the result is false and the login state is left as
     * it is.
     */
    public boolean isRouterSame() {
        boolean flag = false;
        if (NetAPP.getInstance().isLoggedIn() == true) {
            String connectbssid = ScanManager.getBssid();
            if (NetAPP.getInstance().getSavedBssid() != null && connectbssid != null) {
                if (!NetAPP.getInstance().getSavedBssid().equals(connectbssid)) {
                    NetAPP.getInstance().setLoggedIn(false);
                    AppUtil.showShortToast("您切换了路由器，麻烦您重新登录！");
                } else {
                    flag = true;
                }
            }
        }
        return flag;
    }

    // 登录凭证
    public LoginCredentials getCredentials() {

        return credentials;
    }

    /**
     * Overwrites the fields of the existing credentials object, so references obtained earlier
     * from getCredentials see the new values.
     */
    public void setCredentials(String user, String passwd) {
        credentials.user = user;
        credentials.password = passwd;
    }

    /**
     * 处理DHCP开关的状态 参数都不为空且最后一个为"0"时返回0，否则返回1
     */
    public String checkDhcpFlag(String dhcpEnablewan, String dhcpEnablelan,
                                String dhcpEnableguest, String dhcpEnableipphone) {
        // Once all four arguments are non-null, only the last one matters: "0" gives "0" and
        // anything else gives "1". For example, ("1","1","1","0") returns "0", and a null in any
        // position returns "1".
        String flag = "1";
        try {
            if (dhcpEnablewan == null || dhcpEnablelan == null
                    || dhcpEnableguest == null
                    || dhcpEnableipphone == null) {
                return flag;
            } else if ("0".equals(dhcpEnableipphone)) {
                flag = "0";
            } else {
                return flag;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return flag;
        }
        return flag;
    }

    /**
     * 处理100000宽带验证码的开关 参数都不为空且类型为100000时返回0，否则返回1
     */
    public String validateCode100000(String vc, String type) {
        // The vc value is only checked for null; the result depends on type being exactly
        // "100000".
        String flag = "1";
        try {
            if (vc == null || type == null) {
                return flag;
            } else if ("100000".equals(type)) {
                flag = "0";
                return flag;
            } else {
                return flag;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return flag;
        }
    }

    /**
     * 处理12800宽带验证码的开关 参数都不为空且类型为12800时返回0，否则返回1
     */
    public String validateCode12800(String vc, String type) {
        // As above, vc is only checked for null, and only type "12800" yields "0".
        String flag = "1";
        try {
            if (vc == null || type == null) {
                return flag;
            } else if ("12800".equals(type)) {
                flag = "0";
                return flag;
            } else {
                return flag;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return flag;
        }
    }

    /**
     * 解析出用slipt分割后最后的显示字值
     */
    public ArrayList<String> splitSuffixPair(String value) {
        if (value == null)
            return null;

        ArrayList<String> array = new ArrayList<String>();
        try {
            //不包含连字符
            if (!value.contains("-")) {
                array.add(value.substring(value.lastIndexOf(".") + 1));
                array.add(value.substring(value.lastIndexOf(".") + 1));
                return array;
            } else {
                value = value.replaceAll(" ", "");
                String[] subitems = value.split("-");
                if (subitems.length != 2)
                    return null;
                array.add(subitems[0].substring(subitems[0].lastIndexOf(".") + 1));
                array.add(subitems[1].substring(subitems[1].lastIndexOf(".") + 1));
                return array;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return array;
        }
    }

    /**
     * 补齐子网前缀
     */
    public String qualifyName(String bw, String eb) {
        if (bw == null || eb == null)
            return null;

        if (netPrefix == null)
            getNetPrefix();

        String prefix = netPrefix == null ? "" : netPrefix;
        if (!bw.equals(eb))
            return prefix + bw + "-" + prefix + eb;
        else
            return prefix + bw;

    }

    /**
     * 返回子网前缀
     */
    public String getNetPrefix() {
        if (this.netPrefix != null)
            return this.netPrefix;

        String gateway = ScanManager.getGatewayIp();
        if (gateway == null) {
            return "";
        }
        this.netPrefix = gateway.substring(0, gateway.lastIndexOf(".") + 1);
        return this.netPrefix;
    }

    /**
     * 依据指定的数值计算出相应的ip的参数值,默认是32位
     */
    public String numberToIp(String value) {
        int[] ips = new int[4];
        long mvalue = 0;
        try {
            mvalue = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 4; i++) {
            ips[i] = (int) Math.floor(mvalue / Math.pow(256, 3 - i));
            mvalue = (long) (mvalue % Math.pow(256, 3 - i));
        }
        return ips[0] + "." + ips[1] + "." + ips[2] + "." + ips[3];
    }

    /**
     * 依据ip参数计算出对应的数值,再减去2的32次方
     */
    public long ipToNumber(String ip) {
        if (ip == null)
            return -1;

        try {
            // Dots are turned into hyphens before splitting, so hyphen-separated input such as
            // "192-168-1-1" also parses.
            ip = ip.replace(".", "-");
            String[] segs = ip.split("-");
            if (segs == null || segs.length != 4)
                return -1;

            int p1 = Integer.parseInt(segs[0]);
            int p2 = Integer.parseInt(segs[1]);
            int p3 = Integer.parseInt(segs[2]);
            int p4 = Integer.parseInt(segs[3]);

            long tmpValue = (long) (p1 * Math.pow(256, 3) + p2
                    * Math.pow(256, 2) + p3 * Math.pow(256, 1) + p4
                    * Math.pow(256, 0));
            tmpValue = tmpValue - (long) Math.pow(256, 4);
            return tmpValue;

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 依据ip参数计算出对应的数值的字串
     */
    public String ipToNumberString(String ip) {
        if (ip == null)
            return "";

        try {
            ip = ip.replace(".", "-");
            String[] segs = ip.split("-");
            if (segs == null || segs.length != 4)
                return "";
            int p1 = Integer.parseInt(segs[0]);
            int p2 = Integer.parseInt(segs[1]);
            int p3 = Integer.parseInt(segs[2]);
            int p4 = Integer.parseInt(segs[3]);
            long tmpValue = (long) (p1 * Math.pow(256, 3) + p2
                    * Math.pow(256, 2) + p3 * Math.pow(256, 1) + p4
                    * Math.pow(256, 0));
            return new String(Long.toString(tmpValue));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
