/*
 * Runs on an Android Looper as a Handler that turns numbered router commands into reads and writes
 * of named configuration objects on a CPE router, then passes each CommandResult back through the
 * CommandDispatcher singleton. handleMessage picks a method by msg.what, takes its input from the
 * MapRequest in msg.obj, stores the outcome in that request's response field and forwards it with
 * the same what code. Most methods send one Get, Query, Set or Delete request, copy router fields
 * into app-facing keys in a row map, and on failure copy the FailureResult code and message. List
 * methods query an object for its instance ids and then fetch each instance. Device listings
 * combine the wired port table, matched against the access-device table for MAC, IP and interface,
 * with the WLAN1 station table and bandwidth rules keyed by MAC, and record reachability in the
 * shared static RouterInfoStore.connected flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CpeRouterHandler
extends Handler {

    /**
     * Every command that arrives through handleMessage, and so every router request and the
     * one-second sleep in setBandwidthRule, runs on the thread of this looper. Messages are taken
     * one at a time in queue order, so a slow router call delays every command queued behind it.
     */
    public CpeRouterHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        CommandResult resultInfoData;
        new HashMap();
        HashMap<String, String> datas = ((MapRequest)msg.obj).params;
        resultInfoData = new CommandResult();
        // Codes 5000 to 5043 cover login, device information, WLAN, ACL, firewall, parental
        // control, URL filter and bandwidth commands; 5500 to 5525 cover the wizard flag, WAN
        // connections, status, restart and WAN detection. Each case only picks the method and
        // passes datas where that method takes input, so a new command needs both a case here and
        // a method below.
        switch (msg.what) {
            case 5000: {
                System.out.println("--YF--GETWELCOMEINFOMATION!");
                resultInfoData = this.getDeviceModel();
                break;
            }
            case 5001: {
                System.out.println("--YF--GERNALROUTERLOGIN!");
                resultInfoData = this.login(datas);
                break;
            }
            case 5003: {
                resultInfoData = this.getDeviceInfo();
                break;
            }
            case 5004: {
                resultInfoData = this.changeLoginPassword(datas);
                break;
            }
            case 5009: {
                resultInfoData = this.getWifiConfig();
                break;
            }
            case 5010: {
                resultInfoData = this.setWifiName(datas);
                break;
            }
            case 5011: {
                resultInfoData = this.getSsidHide();
                break;
            }
            case 5012: {
                resultInfoData = this.setSsidHide(datas);
                break;
            }
            case 5013: {
                System.out.println("--YF--GETWIFIPASSWORD!");
                resultInfoData = this.getWifiPassword();
                break;
            }
            case 5014: {
                resultInfoData = this.setWifiOpen();
                break;
            }
            case 5015: {
                resultInfoData = this.setWifiWpa2();
                break;
            }
            case 5016: {
                System.out.println("--YF--GetDisterMinalList!");
                resultInfoData = this.getAclList();
                System.out.println("--YF--GetDisterMinalList!");
                break;
            }
            case 5017: {
                resultInfoData = this.getUrlFilter();
                break;
            }
            case 5018: {
                resultInfoData = this.setAclPolicy(datas);
                break;
            }
            case 5019: {
                resultInfoData = this.addAclTerminal(datas);
                break;
            }
            case 5020: {
                resultInfoData = this.deleteAclTerminal(datas);
                break;
            }
            case 5021: {
                resultInfoData = this.getFirewallConf();
                break;
            }
            case 5022: {
                resultInfoData = this.setFirewallConf(datas);
                break;
            }
            case 5025: {
                resultInfoData = this.getChannel();
                break;
            }
            case 5026: {
                resultInfoData = this.setChannel(datas);
                break;
            }
            case 5027: {
                resultInfoData = this.getParentalUsers();
                break;
            }
            case 5028: {
                resultInfoData = this.setParentalEnable(datas);
                break;
            }
            case 5029: {
                resultInfoData = this.updateParentalUser(datas);
                break;
            }
            case 5030: {
                resultInfoData = this.addParentalUser(datas);
                break;
            }
            case 5031: {
                resultInfoData = this.deleteParentalUser(datas);
                break;
            }
            case 5034: {
                resultInfoData = this.setUrlFilter(datas);
                break;
            }
            case 5035: {
                resultInfoData = this.getDevicesWithBandwidth();
                break;
            }
            case 5036: {
                resultInfoData = this.getBandwidthControl();
                break;
            }
            case 5037: {
                resultInfoData = this.setBandwidthControl(datas);
                break;
            }
            case 5038: {
                resultInfoData = this.addBandwidthRule(datas);
                break;
            }
            case 5039: {
                // Passing null instead of datas selects the all-rules mode of getBandwidthRules,
                // which walks every rule to fill extras and total; a MAC would instead narrow the
                // result to one row for that device.
                resultInfoData = this.getBandwidthRules(null);
                break;
            }
            case 5040: {
                resultInfoData = this.deleteBandwidthRule(datas);
                break;
            }
            case 5041: {
                resultInfoData = this.setBandwidthRule(datas);
                break;
            }
            case 5042: {
                // datas must hold Mac and Type, because getRealtimeSpeed calls toString on both
                // before its try block; the same holds for every key the setter methods read, none
                // of which is checked for null before use.
                resultInfoData = this.getRealtimeSpeed(datas);
                break;
            }
            case 5043: {
                resultInfoData = this.getAllDevices();
                break;
            }
            case 5500: {
                resultInfoData = this.getAutoShowWizard();
                break;
            }
            case 5501: {
                resultInfoData = this.setWanConfig(datas);
                break;
            }
            case 5502: {
                resultInfoData = this.getWanConfig();
                break;
            }
            case 5503: {
                resultInfoData = this.addPppoeWan(datas);
                break;
            }
            case 5504: {
                resultInfoData = this.setPppoeWan(datas);
                break;
            }
            case 5505: {
                resultInfoData = this.deletePppoeWan(datas);
                break;
            }
            case 5506: {
                resultInfoData = this.addDhcpWan();
                break;
            }
            case 5507: {
                resultInfoData = this.deleteIpWan(datas);
                break;
            }
            case 5508: {
                resultInfoData = this.addStaticWan(datas);
                break;
            }
            case 5509: {
                resultInfoData = this.setStaticWan(datas);
                break;
            }
            case 5510: {
                resultInfoData = this.deleteStaticWan(datas);
                break;
            }
            case 5511: {
                resultInfoData = this.setWifiPassword(datas);
                break;
            }
            case 5512: {
                resultInfoData = this.getSoftwareVersion();
                break;
            }
            case 5513: {
                resultInfoData = this.refreshDeviceList();
                break;
            }
            case 5514: {
                resultInfoData = this.getWanStatus();
                break;
            }
            case 5515: {
                resultInfoData = this.getNeedInitialize();
                break;
            }
            case 5516: {
                resultInfoData = this.getConnStatus();
                break;
            }
            case 5517: {
                resultInfoData = this.getFirewallSwitch();
                break;
            }
            case 5518: {
                resultInfoData = this.setFirewallSwitch(datas);
                break;
            }
            case 5519: {
                resultInfoData = this.getParentalEnable();
                break;
            }
            case 5520: {
                resultInfoData = this.rebootDevice();
                break;
            }
            case 5521: {
                resultInfoData = this.setWifiNameAndPassword(datas);
                break;
            }
            case 5522: {
                resultInfoData = this.setWifiSecurity(datas);
                break;
            }
            case 5524: {
                resultInfoData = this.startWanDetect();
                break;
            }
            // As the last case it leaves the switch without a break; a case added after it needs a
            // break inserted here first, or 5525 would run into it.
            case 5525: {
                resultInfoData = this.getWanDetectStatus();
            }
        }
        System.out.println("--YF--ZTECMDBACK!");
        ((MapRequest)msg.obj).response = resultInfoData;
        // The reply goes out under the same what code and with the same request object, now
        // carrying its response, so the receiver reads the outcome from the object that carried
        // the command.
        CommandDispatcher.getInstance().sendMessage2(msg.what, msg.obj);
    }

    /**
     * Builds a single row mapping each device MAC, upper-cased, to its current speed by merging
     * the wired map from getEthSpeedMap with the WLAN map from getWlanSpeedMap. Both maps have the
     * same shape: speeds keyed by MAC on success, or only errorNumber and errorString on failure.
     * putAll lets a WLAN entry replace a wired entry under the same key.
     */
    public CommandResult getAllDevices() {
        CommandResult resultInfoData = new CommandResult();
        HashMap<String, String> datalist = new HashMap<String, String>();
        HashMap<String, String> tmp = new HashMap<String, String>();
                try {
            HashMap<String, String> ethDevice = this.getEthSpeedMap();
            HashMap<String, String> wlanDevice = this.getWlanSpeedMap();
            // The error branch is taken only when both maps carry errorNumber. Example: the wired
            // query fails and WLAN returns two stations; the wired map has errorNumber, the WLAN
            // map does not, so the row holds the two WLAN speeds plus the wired errorNumber and
            // errorString keys, and success is true.
            if (ethDevice.get("errorNumber") == null || wlanDevice.get("errorNumber") == null) {
                ethDevice.putAll(wlanDevice);
                resultInfoData.rows.add(ethDevice);
                resultInfoData.success = true;
            } else {
                // Both sources failed; the wired source's code and message are reported and the
                // WLAN error is dropped.
                resultInfoData.resultCode = Integer.parseInt(ethDevice.get("errorNumber").toString());
                resultInfoData.message = ethDevice.get("errorString").toString();
                resultInfoData.success = false;
            }
        }
        catch (Exception ex) {
            // Any runtime exception raised while reading, such as toString on a field the router
            // left out, ends here with resultCode 0 and the fixed message below.
            ex.printStackTrace();
            resultInfoData.resultCode = 0;
            resultInfoData.message = "wrong versons";
            resultInfoData.success = false;
        }
        return resultInfoData;
    }

    /**
     * Returns the bandwidth-rule row for one device with its live speed added.
     * getBandwidthRules(mac) supplies Mac and the two rate limits, empty when the device has no
     * rule, and the wired or WLAN device lookup supplies RealtimeSpeed, which is written into that
     * same row.
     */
    public CommandResult getRealtimeSpeed(HashMap<String, String> datas) {
        String mac = datas.get("Mac").toString();
        String type = datas.get("Type").toString();
        // The rule row is fetched first so the speed can be put into rows.get(0); if that lookup
        // left no row, the get below throws and the catch reports resultCode 0.
        CommandResult result = this.getBandwidthRules(mac);
        new ArrayList<HashMap<String, String>>();
                try {
            ArrayList<HashMap<String,String>> devices;
            // Type "lan" selects the wired table; any other value searches the WLAN table. Both
            // lookups stop at the first entry whose Mac matches without regard to case, so devices
            // holds one matching entry, nothing, or one error map when the table query failed.
            if (type.equals("lan")) {
                devices = this.getEthDevices(mac);
            } else {
                devices = this.getWlanDevices(mac);
            }
            // Three outcomes: a found device adds its speed and sets success; an error map copies
            // the router's code and message; an empty list, meaning no device with that MAC,
            // leaves the result exactly as getBandwidthRules returned it, success flag included.
            if (devices.size() > 0 && devices.get(0).get("RealtimeSpeed") != null) {
                result.rows.get(0).put("RealtimeSpeed", devices.get(0).get("RealtimeSpeed"));
                result.success = true;
            } else if (devices.size() > 0 && devices.get(0).get("errorNumber") != null) {
                result.resultCode = Integer.parseInt(devices.get(0).get("errorNumber").toString());
                result.message = devices.get(0).get("errorString").toString();
                result.success = false;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result.resultCode = 0;
            result.message = "wrong versons";
            result.success = false;
        }
        return result;
    }

    /**
     * Returns the instance id of the first bandwidth rule whose MACDev equals mac without regard
     * to case, or "" when no rule matches or the query fails. A query response holds Count plus
     * keys "1" to Count, each mapped to an instance id, the layout every list method in this class
     * walks; with Count 3 the loop reads "1", "2" and "3", making one GetInstRequest per rule
     * until a match.
     */
    public String findRuleIdByMac(String mac) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        Result rsp = QueryInstRequest.create("OBJ_QOS_BCRULE_ID", "IGD", params).execute();
        if (rsp instanceof QueryMapResponse) {
            HashMap<String, Object> entries = ((QueryMapResponse)rsp).getMap();
            int count = ((Integer)entries.get("Count")).intValue();
            int i = 1;
            while (i <= count) {
                String ruleId = (String)entries.get(String.valueOf(i));
                if (this.isRuleForMac(mac, ruleId)) {
                    return ruleId;
                }
                ++i;
            }
        }
        return "";
    }

    /**
     * True only when the rule instance can be read and its MACDev equals mac ignoring case; a
     * failed read gives false, so an unreadable rule is passed over and the search in
     * findRuleIdByMac goes on.
     */
    public boolean isRuleForMac(String mac, String ruleId) {
        Result rsp = GetInstRequest.create("OBJ_QOS_BCRULE_ID", ruleId).execute();
        if (rsp instanceof InstanceMapResponse && mac.equalsIgnoreCase(((String)((InstanceMapResponse)rsp).getMap().get("MACDev")).toString())) {
            return true;
        }
        return false;
    }

    /**
     * Updates the existing rule for datas MACDev with new MACDev, BandwithRateMax, UserName and
     * BandwithRateMin values. All four keys must be present, since each is read with toString
     * while params is built, before any router call. The rule to change is located by MAC, not by
     * an instance id from the caller.
     */
    public CommandResult setBandwidthRule(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("MACDev", datas.get("MACDev").toString()));
        params.add(new ParamPair("BandwithRateMax", datas.get("BandwithRateMax").toString()));
        params.add(new ParamPair("UserName", datas.get("UserName").toString()));
        params.add(new ParamPair("BandwithRateMin", datas.get("BandwithRateMin").toString()));
        String ruleId = this.findRuleIdByMac(datas.get("MACDev").toString());
        // An empty id means no rule exists for this MAC, which is reported as -131 with a fixed
        // message; addBandwidthRule is the method that sends a new rule.
        if (ruleId != null && !ruleId.equals("")) {
            try {
                // Pauses one second between finding the rule and writing it, blocking the
                // handler's looper thread for that time; an interrupt only prints its trace and
                // the write still goes ahead.
                Thread.sleep(1000L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            Result rsp = SetInstCommand.create("OBJ_QOS_BCRULE_ID", ruleId, params).execute();
            if (rsp instanceof SuccessResult) {
                resultInfoData.success = true;
            } else {
                resultInfoData.success = false;
                resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
                resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
            }
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = -131;
            resultInfoData.message = "Can't find data!";
        }
        return resultInfoData;
    }

    /**
     * Removes the rule whose MACDev matches datas MACDev, located the same way as in
     * setBandwidthRule; when no rule has that MAC, nothing is sent to the router and the result is
     * -131 with the same fixed message.
     */
    public CommandResult deleteBandwidthRule(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        String ruleId = this.findRuleIdByMac(datas.get("MACDev").toString());
        if (ruleId != null && !ruleId.equals("")) {
            Result rsp = DeleteInstanceOperation.create("OBJ_QOS_BCRULE_ID", ruleId).execute();
            if (rsp instanceof SuccessResult) {
                resultInfoData.success = true;
            } else {
                resultInfoData.success = false;
                resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
                resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
            }
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = -131;
            resultInfoData.message = "Can't find data!";
        }
        return resultInfoData;
    }

    /**
     * Reads every bandwidth rule in one of two modes. With mac null it puts each rule into extras
     * and sums the maximum rates into total. With a MAC it adds one row on success: the first
     * matching rule, or a placeholder with that MAC and empty rates when none matches, which lets
     * getRealtimeSpeed write into row 0.
     */
    public CommandResult getBandwidthRules(String mac) {
        CommandResult resultInfoData = new CommandResult();
        Result rsp = null;
        HashMap<String, Object> entries = null;
        HashMap<String, String> one = new HashMap<String, String>();
        boolean isExisted = false;
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        rsp = QueryInstRequest.create("OBJ_QOS_BCRULE_ID", "IGD", params).execute();
        if (rsp instanceof QueryMapResponse) {
            entries = ((QueryMapResponse)rsp).getMap();
            int count = (Integer)entries.get("Count");
            if (mac == null) {
                int i = 1;
                int total = 0;
                while (i <= count) {
                    int tmp;
                    one = this.getBandwidthRule((String)entries.get(String.valueOf(i)));
                    String max = one.get("BandwithRateMax") != null ? one.get("BandwithRateMax") : "";
                    String min = one.get("BandwithRateMin") != null ? one.get("BandwithRateMin") : "";
                    // extras is keyed by the rule's Mac as getBandwidthRule upper-cased it, and
                    // holds an ApEntry built from the max and min rate strings and 0.
                    ApEntry sta = new ApEntry(max, min, 0);
                    resultInfoData.extras.put(one.get("Mac"), sta);
                    try {
                        if (one.get("BandwithRateMax") != null) {
                            // Only numeric maximum rates count toward total; an empty or
                            // non-numeric value throws inside the try and is skipped, and a rule
                            // whose read failed has no BandwithRateMax and is skipped before
                            // parsing. Example: maxima "100", "" and "50" give total 150.
                            total = tmp = total + Integer.parseInt(one.get("BandwithRateMax").toString());
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    ++i;
                }
                resultInfoData.total = total;
            } else {
                int i = 1;
                while (i <= count) {
                    one = this.getBandwidthRule((String)entries.get(String.valueOf(i)));
                    // Match is case-insensitive and stops at the first hit; getBandwidthRule has
                    // already upper-cased Mac, so the caller's mac may come in either case.
                    if (one.get("Mac") != null && one.get("Mac").toString().equalsIgnoreCase(mac)) {
                        resultInfoData.addRow(one);
                        isExisted = true;
                        break;
                    }
                    ++i;
                }
                if (!isExisted) {
                    one.put("Mac", mac);
                    one.put("BandwithRateMax", "");
                    one.put("BandwithRateMin", "");
                    resultInfoData.addRow(one);
                }
            }
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Reads one rule instance into the keys the rest of the class uses: Mac from MACDev,
     * upper-cased with Locale.US so the result does not depend on the device language;
     * BandwithRateMax and BandwithRateMin, empty when the router omits them; and InstID. A failed
     * read returns an empty map, which callers see as a rule with no Mac.
     */
    public HashMap<String, String> getBandwidthRule(String instId) {
        Result rsp;
        HashMap<String, String> info = new HashMap<String, String>();
        rsp = GetInstRequest.create("OBJ_QOS_BCRULE_ID", instId).execute();
        if (rsp instanceof InstanceMapResponse) {
            HashMap<String, Object> entries = ((InstanceMapResponse)rsp).getMap();
            info.put("Mac", entries.get("MACDev").toString().toUpperCase(Locale.US));
            if (entries.get("BandwithRateMax") != null) {
                info.put("BandwithRateMax", entries.get("BandwithRateMax").toString());
            } else {
                info.put("BandwithRateMax", "");
            }
            if (entries.get("BandwithRateMin") != null) {
                info.put("BandwithRateMin", entries.get("BandwithRateMin").toString());
            } else {
                info.put("BandwithRateMin", "");
            }
            info.put("InstID", instId);
        }
        return info;
    }

    /**
     * Sends the four rule fields with an empty instance id, where setBandwidthRule sends the id it
     * found. Nothing here looks for an existing rule with the same MAC, and findRuleIdByMac and
     * getBandwidthRules(mac) only ever return the first match.
     */
    public CommandResult addBandwidthRule(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("MACDev", datas.get("MACDev").toString()));
        params.add(new ParamPair("BandwithRateMax", datas.get("BandwithRateMax").toString()));
        params.add(new ParamPair("UserName", datas.get("UserName").toString()));
        params.add(new ParamPair("BandwithRateMin", datas.get("BandwithRateMin").toString()));
        Result rsp = SetInstCommand.create("OBJ_QOS_BCRULE_ID", "", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Writes the global switch, total downstream bandwidth and mode to the single IGD instance,
     * passing the values through as given; getBandwidthControl reads these three back together
     * with UpBandwithTotal, which this method never writes.
     */
    public CommandResult setBandwidthControl(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("Enable", datas.get("Enable").toString()));
        params.add(new ParamPair("DownBandwithTotal", datas.get("DownBandwithTotal").toString()));
        params.add(new ParamPair("Mode", datas.get("Mode").toString()));
        Result rsp = SetInstCommand.create("OBJ_QOS_BANDWITHCTL_ID", "IGD", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Returns one row with Enable, DownBandwithTotal, Mode and UpBandwithTotal copied unchanged
     * from the router's IGD bandwidth-control instance, or the router's code and message when that
     * read fails.
     */
    public CommandResult getBandwidthControl() {
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        Result rsp = GetInstRequest.create("OBJ_QOS_BANDWITHCTL_ID", "IGD").execute();
        if (rsp instanceof InstanceMapResponse) {
            HashMap<String, Object> entries = ((InstanceMapResponse)rsp).getMap();
            one.put("Enable", ((String)entries.get("Enable")).toString());
            one.put("DownBandwithTotal", ((String)entries.get("DownBandwithTotal")).toString());
            one.put("Mode", ((String)entries.get("Mode")).toString());
            one.put("UpBandwithTotal", ((String)entries.get("UpBandwithTotal")).toString());
            resultInfoData.addRow(one);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Lists connected devices from the wired and WLAN tables and records whether the router
     * answered. w1 and w2 flag which of the two lists was usable, and rows from each usable list
     * are appended, wired first. If at least one worked, RouterInfoStore.connected is set and the
     * call succeeds; if both failed, the result is replaced by getAccessDeviceList, whose rows
     * carry HostName, Ip, Mac and InstID.
     */
    public CommandResult refreshDeviceList() {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> datalist1 = new ArrayList<HashMap<String, String>>();
        try {
            int w1 = 0;
            datalist1 = this.getEthDevices(null);
            // The first element carries errorNumber only when the query itself failed; an empty
            // list is a table that answered with no device on it.
            if (!datalist1.isEmpty() && datalist1.get(0) != null && datalist1.get(0).get("errorNumber") != null) {
                w1 = 0;
            } else {
                w1 = 1;
                resultInfoData.rows.addAll(datalist1);
            }
            int w2 = 0;
            datalist1 = this.getWlanDevices(null);
            if (!datalist1.isEmpty() && datalist1.get(0) != null && datalist1.get(0).get("errorNumber") != null) {
                w2 = 0;
            } else {
                w2 = 1;
                resultInfoData.rows.addAll(datalist1);
            }
            // Example: the wired query fails and WLAN returns two stations; w1 stays 0 and w2
            // becomes 1, so the two WLAN rows are returned with success true and connected set to
            // true.
            if (w1 != 0 || w2 != 0) {
                RouterInfoStore.connected = true;
                resultInfoData.success = true;
            } else {
                // Both tables failed: connected keeps its previous value, and success depends only
                // on whether the access-device table can be read.
                resultInfoData = this.getAccessDeviceList();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // An exception falls back the same way but also marks the router as not connected,
            // whatever getAccessDeviceList then returns.
            resultInfoData = this.getAccessDeviceList();
            RouterInfoStore.connected = false;
        }
        return resultInfoData;
    }

    /**
     * Returns every wired and WLAN device row, each given BandwithRateMax and BandwithRateMin from
     * the bandwidth rule with the same Mac, or empty strings when no rule matches. The two lists
     * are appended without checking for error maps; an error map has no Mac, so its row makes the
     * loop throw and the catch reports a failure.
     */
    public CommandResult getDevicesWithBandwidth() {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
        try {
            int y;
            datalist = this.getEthDevices(null);
            resultInfoData.rows.addAll(datalist);
            datalist = this.getWlanDevices(null);
            resultInfoData.rows.addAll(datalist);
            ArrayList<HashMap<String, String>> rules = this.getBandwidthRules(null).rows;
            int x = 0;
            while (x < resultInfoData.rows.size()) {
                y = 0;
                // Scans the rules for the first whose Mac string is equal to this device's Mac
                // using plain equals, so the comparison is case-sensitive here, unlike the lookups
                // by MAC elsewhere in the class.
                while (y < rules.size()) {
                    if (resultInfoData.rows.get(x).get("Mac").toString().equals(rules.get(y).get("Mac").toString())) {
                        resultInfoData.rows.get(x).put("BandwithRateMax", rules.get(y).get("BandwithRateMax").toString());
                        resultInfoData.rows.get(x).put("BandwithRateMin", rules.get(y).get("BandwithRateMin").toString());
                        break;
                    }
                    ++y;
                }
                // y reaches rules.size() only when the inner loop ran out without a break, that is
                // when no rule matched this device; with no rules at all, every device gets the
                // empty rates.
                if (y == rules.size()) {
                    resultInfoData.rows.get(x).put("BandwithRateMax", "");
                    resultInfoData.rows.get(x).put("BandwithRateMin", "");
                }
                // These prints call toString on Mac, Ip, RealtimeSpeed, Type and InstID, so every
                // row must carry all five; rows built by getEthDevice with a resolved Mac and by a
                // successful getWlanDevice read set each of them, and any row lacking one ends the
                // whole call in the catch.
                System.out.println("--YF--Mac:" + resultInfoData.rows.get(x).get("Mac").toString());
                System.out.println("--YF--Ip:" + resultInfoData.rows.get(x).get("Ip").toString());
                System.out.println("--YF--RealtimeSpeed:" + resultInfoData.rows.get(x).get("RealtimeSpeed").toString());
                System.out.println("--YF--Type:" + resultInfoData.rows.get(x).get("Type").toString());
                System.out.println("--YF--InstID:" + resultInfoData.rows.get(x).get("InstID").toString());
                ++x;
            }
            resultInfoData.success = true;
        }
        catch (Exception ex) {
            resultInfoData.success = false;
            RouterInfoStore.connected = false;
        }
        return resultInfoData;
    }

    /**
     * Reads one WLAN station instance and renames its fields: Throughput becomes RealtimeSpeed,
     * DeviceName HostName, ADMACAddress Mac and ADIPAddress Ip, with Type fixed to wlan. A failed
     * read returns an empty map, which callers treat as a station with no Mac.
     */
    public HashMap<String, String> getWlanDevice(String instId) {
        HashMap<String, String> info = new HashMap<String, String>();
        Result rsp = GetInstRequest.create("OBJ_WLANAD_ID", instId).execute();
        if (rsp instanceof InstanceMapResponse) {
            HashMap<String, Object> entries = ((InstanceMapResponse)rsp).getMap();
            info.put("RealtimeSpeed", ((String)entries.get("Throughput")).toString());
            info.put("InstID", instId);
            info.put("HostName", ((String)entries.get("DeviceName")).toString());
            info.put("Mac", ((String)entries.get("ADMACAddress")).toString());
            info.put("Ip", ((String)entries.get("ADIPAddress")).toString());
            info.put("Type", "wlan");
        }
        return info;
    }

    /**
     * Lists stations under WLAN1. With a MAC it returns at most the first station whose Mac
     * matches ignoring case, or an empty list; with null it returns every station, including empty
     * maps for stations whose read failed. A failed table query returns a one-element list holding
     * errorNumber and errorString, the shape refreshDeviceList and getRealtimeSpeed test for in
     * element 0.
     */
    public ArrayList<HashMap<String, String>> getWlanDevices(String mac) {
        HashMap<String, String> errorMsg = new HashMap<String, String>();
        Result rsp = QueryInstRequest.create("OBJ_WLANAD_ID", "IGD.LD1.WLAN1", new ArrayList<ParamPair>()).execute();
        ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
        if (rsp instanceof QueryMapResponse) {
            HashMap<String, Object> entries = ((QueryMapResponse)rsp).getMap();
            int count = (Integer)entries.get("Count");
            if (mac != null) {
                int i = 1;
                while (i <= count) {
                    HashMap<String, String> obj = this.getWlanDevice((String)entries.get(String.valueOf(i)));
                    if (obj.get("Mac") != null && mac.equalsIgnoreCase(obj.get("Mac").toString())) {
                        datalist.add(obj);
                        return datalist;
                    }
                    ++i;
                }
                return datalist;
            }
            int i = 1;
            while (i <= count) {
                datalist.add(this.getWlanDevice((String)entries.get(String.valueOf(i))));
                ++i;
            }
            return datalist;
        }
        errorMsg.put("errorNumber", Integer.toString(((FailureResult)rsp).getError().getCode()));
        errorMsg.put("errorString", ((FailureResult)rsp).getError().getMessage().toString());
        datalist.add(errorMsg);
        return datalist;
    }

    /**
     * Makes the same WLAN1 query as getWlanDevices but returns a flat map from upper-cased MAC to
     * speed string, skipping stations whose read failed. On query failure the map itself is
     * replaced by the error map, so a caller can tell the two cases apart only by the errorNumber
     * key.
     */
    public HashMap<String, String> getWlanSpeedMap() {
        HashMap<String, String> datalist;
        HashMap<String, Object> entries;
        HashMap<String, String> errorMsg = new HashMap<String, String>();
        Result rsp = QueryInstRequest.create("OBJ_WLANAD_ID", "IGD.LD1.WLAN1", new ArrayList<ParamPair>()).execute();
        int count = 0;
        datalist = new HashMap<String, String>();
        if (rsp instanceof QueryMapResponse) {
            entries = ((QueryMapResponse)rsp).getMap();
            count = (Integer)entries.get("Count");
            int i = 1;
            while (i <= count) {
                HashMap<String, String> obj = this.getWlanDevice((String)entries.get(String.valueOf(i)));
                if (obj.get("Mac") != null && obj.get("RealtimeSpeed") != null) {
                    datalist.put(obj.get("Mac").toString().toUpperCase(Locale.US), obj.get("RealtimeSpeed").toString());
                }
                ++i;
            }
        } else {
            errorMsg.put("errorNumber", Integer.toString(((FailureResult)rsp).getError().getCode()));
            errorMsg.put("errorString", ((FailureResult)rsp).getError().getMessage().toString());
            datalist = errorMsg;
        }
        return datalist;
    }

    /**
     * Reads the access-device table into maps with Interface, MACAddress, HostName, Ip and InstID,
     * the lookup getEthDevice uses to give each wired port a MAC and an IP. A failed instance read
     * is skipped and a failed table query returns an empty list, so a router error here shows up
     * only as wired ports left without a MAC.
     */
    public ArrayList<HashMap<String, String>> getAccessDevices() {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        Result rsp = QueryInstRequest.create("OBJ_ACCESSDEV_ID", "IGD", params).execute();
        if (rsp instanceof QueryMapResponse) {
            String name;
            HashMap<String, String> data;
            HashMap<String, Object> entries = ((QueryMapResponse)rsp).getMap();
            int count = (Integer)entries.get("Count");
            int i = 1;
            while (i <= count) {
                name = (String)entries.get(String.valueOf(i));
                Result datainfo = GetInstRequest.create("OBJ_ACCESSDEV_ID", name).execute();
                if (datainfo instanceof InstanceMapResponse) {
                    data = new HashMap<String, String>();
                    HashMap<String, Object> entries1 = ((InstanceMapResponse)datainfo).getMap();
                    data.put("Interface", entries1.get("Interface").toString());
                    data.put("MACAddress", entries1.get("MACAddress").toString());
                    data.put("HostName", entries1.get("HostName").toString());
                    data.put("Ip", entries1.get("IPAddress").toString());
                    data.put("InstID", name);
                    list.add(data);
                }
                ++i;
            }
        }
        return list;
    }

    /**
     * Describes one wired port instance. RealtimeSpeed and InstID come from the port itself, while
     * Mac, Ip, HostName and Type come either from the WAN port case or from the access-device
     * entry whose interface names this port. On a failed read the map holds only errorNumber and
     * errorString.
     */
    private HashMap<String, String> getEthDevice(String instId, ArrayList<HashMap<String, String>> ethlist) {
        Result rsp;
        HashMap<String, String> info = new HashMap<String, String>();
        rsp = GetInstRequest.create("OBJ_ETH_ID", instId).execute();
        if (rsp instanceof InstanceMapResponse) {
            HashMap<String, Object> entries = ((InstanceMapResponse)rsp).getMap();
            info.put("RealtimeSpeed", ((String)entries.get("RealtimeSpeed")).toString());
            info.put("InstID", instId);
            // Both checks run inside the loop over ethlist, so with an empty access-device list
            // neither runs and the port ends up with an empty Mac.
            int i = 0;
            while (i < ethlist.size()) {
                // The WAN port instance IGD.WD1.ETH1 takes its MAC from the port itself and its IP
                // from ScanManager.getGatewayIp; this branch has no break, so it repeats for each
                // access device with the same values.
                if (instId.equalsIgnoreCase("IGD.WD1.ETH1")) {
                    info.put("Mac", ((String)entries.get("MACAddress")).toString());
                    info.put("Ip", ScanManager.getGatewayIp());
                    info.put("Type", "wan");
                } else if (instId.equalsIgnoreCase("IGD.LD1." + ethlist.get(i).get("Interface").toUpperCase())) {
                    info.put("Mac", ethlist.get(i).get("MACAddress").toString());
                    // HostName is taken from the port instance rather than the access device, and
                    // is empty when the port has none.
                    if (entries.get("HostName") != null) {
                        info.put("HostName", ((String)entries.get("HostName")).toString());
                    } else {
                        info.put("HostName", "");
                    }
                    info.put("Ip", ethlist.get(i).get("Ip"));
                    info.put("Type", ethlist.get(i).get("Interface").toString());
                    break;
                }
                ++i;
            }
            // A port with no matching access device gets an empty Mac instead of null, which
            // getEthDevices(null) and getEthSpeedMap use to drop it.
            if (info.get("Mac") == null) {
                info.put("Mac", "");
            }
            return info;
        }
        info.put("errorNumber", Integer.toString(((FailureResult)rsp).getError().getCode()));
        info.put("errorString", ((FailureResult)rsp).getError().getMessage().toString());
        return info;
    }

    /**
     * Lists wired ports with an attached device. The port query and the access-device table are
     * both read on every call, and each port is described by getEthDevice against that table. With
     * a MAC, the first port whose Mac matches ignoring case is returned alone, otherwise an empty
     * list; with null, every port with a non-empty Mac is returned. A failed port query yields the
     * one-element error list shared with getWlanDevices.
     */
    public ArrayList<HashMap<String, String>> getEthDevices(String mac) {
        HashMap<String, String> errorMsg = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        Result rsp = QueryInstRequest.create("OBJ_ETH_ID", "IGD", params).execute();
        ArrayList<HashMap<String, String>> ethlist = this.getAccessDevices();
        if (rsp instanceof QueryMapResponse) {
            HashMap<String, Object> entries = ((QueryMapResponse)rsp).getMap();
            int count = (Integer)entries.get("Count");
            if (mac != null) {
                int i = 1;
                while (i <= count) {
                    HashMap<String, String> obj = this.getEthDevice((String)entries.get(String.valueOf(i)), ethlist);
                    if (obj.get("Mac") != null && mac.equalsIgnoreCase(obj.get("Mac").toString())) {
                        datalist.add(obj);
                        return datalist;
                    }
                    ++i;
                }
                return datalist;
            }
            int i = 1;
            while (i <= count) {
                HashMap<String, String> obj = this.getEthDevice((String)entries.get(String.valueOf(i)), ethlist);
                // Drops ports that resolved no MAC and ports whose read failed, since an error map
                // from getEthDevice has no Mac key.
                if (obj.get("Mac") != null && !obj.get("Mac").equals("")) {
                    datalist.add(obj);
                }
                ++i;
            }
            return datalist;
        }
        errorMsg.put("errorNumber", Integer.toString(((FailureResult)rsp).getError().getCode()));
        errorMsg.put("errorString", ((FailureResult)rsp).getError().getMessage().toString());
        datalist.add(errorMsg);
        return datalist;
    }

    /**
     * Wired counterpart of getWlanSpeedMap: the same port and access-device reads as
     * getEthDevices, reduced to upper-cased MAC mapped to RealtimeSpeed for ports that resolved a
     * MAC, or replaced by the error map when the port query fails.
     */
    public HashMap<String, String> getEthSpeedMap() {
        HashMap<String, String> datalist;
        HashMap<String, Object> entries;
        HashMap<String, String> errorMsg = new HashMap<String, String>();
        datalist = new HashMap<String, String>();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        Result rsp = QueryInstRequest.create("OBJ_ETH_ID", "IGD", params).execute();
        ArrayList<HashMap<String, String>> ethlist = this.getAccessDevices();
        if (rsp instanceof QueryMapResponse) {
            entries = ((QueryMapResponse)rsp).getMap();
            int count = (Integer)entries.get("Count");
            int i = 1;
            while (i <= count) {
                HashMap<String, String> obj = this.getEthDevice((String)entries.get(String.valueOf(i)), ethlist);
                if (obj.get("Mac") != null && !obj.get("Mac").equals("")) {
                    datalist.put(obj.get("Mac").toString().toUpperCase(Locale.US), obj.get("RealtimeSpeed").toString());
                }
                ++i;
            }
        } else {
            errorMsg.put("errorNumber", Integer.toString(((FailureResult)rsp).getError().getCode()));
            errorMsg.put("errorString", ((FailureResult)rsp).getError().getMessage().toString());
            datalist = errorMsg;
        }
        return datalist;
    }

    /**
     * Returns one row with ModelName from the device-information instance; command 5000 answers
     * with this.
     */
    public CommandResult getDeviceModel() {
        Result rsp;
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        rsp = GetInstRequest.create("OBJ_DEVINFO_ID", "IGD").execute();
        if (rsp instanceof InstanceMapResponse) {
            one.put("ModelName", ((InstanceMapResponse)rsp).getMap().get("ModelName").toString());
            resultInfoData.addRow(one);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Sends CPELoginID and CPELoginPW through a LoginRequest built with a new WebdAdapter. Success
     * carries no row, only the flag; any other result passes the router's code and message back.
     */
    public CommandResult login(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        Result rsp = LoginRequest.create(new WebdAdapter(), "OBJ_LOGIN_ID", datas.get("CPELoginID").toString(), datas.get("CPELoginPW").toString()).execute();
        if (rsp instanceof SuccessResult) {
            System.out.println("--YF--ResultInfoData--true");
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Assembles one row from up to five reads that must succeed in sequence: hardware and software
     * versions from device information, bridge MAC and LAN IP from the LD1 bridge group, the count
     * of WAN connections, and then the WAN IP. The first failing step supplies the code and
     * message, and no row is added.
     */
    public CommandResult getDeviceInfo() {
        Result rsp;
        HashMap<String, Object> entries;
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        rsp = GetInstRequest.create("OBJ_DEVINFO_ID", "IGD").execute();
        if (rsp instanceof InstanceMapResponse) {
            entries = ((InstanceMapResponse)rsp).getMap();
            one.put("CPEHardwareNo", entries.get("HardwareVer").toString());
            one.put("CPESoftwareNo", entries.get("SoftwareVer").toString());
            Result rsp1 = GetInstRequest.create("OBJ_BRGRP_ID", "IGD.LD1").execute();
            if (rsp1 instanceof InstanceMapResponse) {
                HashMap<String, Object> entries1 = ((InstanceMapResponse)rsp1).getMap();
                one.put("CPEMAC", entries1.get("BRMAC").toString());
                one.put("CPEInbandIP", entries1.get("IPAddr").toString());
                ArrayList<ParamPair> params = new ArrayList<ParamPair>();
                Result rsp2 = QueryInstRequest.create("OBJ_ETHWANC_ID", "IGD", params).execute();
                if (rsp2 instanceof QueryMapResponse) {
                    HashMap<String, Object> entries2 = ((QueryMapResponse)rsp2).getMap();
                    int count = (Integer)entries2.get("Count");
                    if (count == 0) {
                        one.put("CPEOutBandIP", "0.0.0.0");
                        resultInfoData.success = true;
                        resultInfoData.addRow(one);
                    } else {
                        // With connections present, the fixed PPP instance WCPPP1 is tried first;
                        // if it cannot be read, the fixed IP instance WCIP1 is used, and only when
                        // both reads fail is the call a failure, carrying WCIP1's error.
                        Result rsp3 = GetInstRequest.create("OBJ_ETHWANCPPP_ID", "IGD.WD1.WCD1.WCPPP1").execute();
                        if (rsp3 instanceof InstanceMapResponse) {
                            HashMap<String, Object> pppIp = ((InstanceMapResponse)rsp3).getMap();
                            one.put("CPEOutBandIP", pppIp.get("IPAddress").toString());
                        } else {
                            Result rsp4 = GetInstRequest.create("OBJ_ETHWANCIP_ID", "IGD.WD1.WCD1.WCIP1").execute();
                            if (rsp4 instanceof InstanceMapResponse) {
                                HashMap<String, Object> defaultPppIp = ((InstanceMapResponse)rsp4).getMap();
                                one.put("CPEOutBandIP", defaultPppIp.get("IPAddress").toString());
                            } else {
                                resultInfoData.success = false;
                                resultInfoData.resultCode = ((FailureResult)rsp4).getError().getCode();
                                resultInfoData.message = ((FailureResult)rsp4).getError().getMessage().toString();
                                return resultInfoData;
                            }
                        }
                        resultInfoData.addRow(one);
                        resultInfoData.success = true;
                    }
                } else {
                    resultInfoData.success = false;
                    resultInfoData.resultCode = ((FailureResult)rsp2).getError().getCode();
                    resultInfoData.message = ((FailureResult)rsp2).getError().getMessage().toString();
                }
            } else {
                resultInfoData.success = false;
                resultInfoData.resultCode = ((FailureResult)rsp1).getError().getCode();
                resultInfoData.message = ((FailureResult)rsp1).getError().getMessage().toString();
            }
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Overwrites the user record IGD.AU1 with the name and password from CPELoginIDNew and
     * CPELoginPWNew, always with Right "1"; the current credentials are not checked here.
     */
    public CommandResult changeLoginPassword(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("Right", "1"));
        params.add(new ParamPair("Username", datas.get("CPELoginIDNew").toString()));
        params.add(new ParamPair("Password", datas.get("CPELoginPWNew").toString()));
        Result rsp = SetInstCommand.create("OBJ_USERINFO_ID", "IGD.AU1", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Combines WLAN1 settings and its passphrase into one row: SSID from ESSID, EncryptionType
     * from BeaconType and PassWord from getWifiPassword. Two reads are made, and the call fails if
     * either fails, taking the code and message of the failing read.
     */
    public CommandResult getWifiConfig() {
        HashMap<String, String> info = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        Result rsp = GetInstRequest.create("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1").execute();
        if (rsp instanceof InstanceMapResponse) {
            HashMap<String, Object> entries = ((InstanceMapResponse)rsp).getMap();
            info.put("SSID", entries.get("ESSID").toString());
            // BeaconType "11i", which setWifiWpa2 writes, is shown as WPA2-PSK-AES, and "None",
            // which setWifiOpen writes, as None; any other value leaves EncryptionType out of the
            // row.
            if (entries.get("BeaconType").equals("11i") && entries.get("BeaconType").equals("11i")) {
                info.put("EncryptionType", "WPA2-PSK-AES");
            } else if (entries.get("BeaconType").equals("None")) {
                info.put("EncryptionType", "None");
            }
            CommandResult result = this.getWifiPassword();
            if (result.success) {
                HashMap<String, String> one = result.rows.get(0);
                if (one.get("pskSecret") == null) {
                    info.put("PassWord", "");
                } else {
                    info.put("PassWord", one.get("pskSecret"));
                }
                resultInfoData.addRow(info);
                resultInfoData.success = true;
            } else {
                resultInfoData.success = false;
                resultInfoData.resultCode = result.resultCode;
                resultInfoData.message = result.message;
            }
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Writes only ESSID, from datas SSID; security mode and passphrase keep their values, unlike
     * setWifiNameAndPassword, which sets all three in one request.
     */
    public CommandResult setWifiName(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("ESSID", datas.get("SSID").toString()));
        Result rsp = SetInstCommand.create("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Returns ESSIDHideEnable unchanged under the key SSIDHide; setSsidHide writes the same field,
     * so the value round-trips in the router's own format.
     */
    public CommandResult getSsidHide() {
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        Result rsp = GetInstRequest.create("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1").execute();
        if (rsp instanceof InstanceMapResponse) {
            one.put("SSIDHide", ((InstanceMapResponse)rsp).getMap().get("ESSIDHideEnable").toString());
            resultInfoData.addRow(one);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Writes datas SSIDHide straight into ESSIDHideEnable on WLAN1 with no conversion, so the
     * caller must use the router's value format as returned by getSsidHide.
     */
    public CommandResult setSsidHide(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("ESSIDHideEnable", datas.get("SSIDHide").toString()));
        Result rsp = SetInstCommand.create("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Reads KeyPassphrase from the PSK1 instance under WLAN1 and returns it as pskSecret, the key
     * getWifiConfig looks for.
     */
    public CommandResult getWifiPassword() {
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        Result rsp = GetInstRequest.create("OBJ_WLANPSK_ID", "IGD.LD1.WLAN1.PSK1").execute();
        if (rsp instanceof InstanceMapResponse) {
            one.put("pskSecret", ((InstanceMapResponse)rsp).getMap().get("KeyPassphrase").toString());
            resultInfoData.addRow(one);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Sets BeaconType to None, which getWifiConfig then reports as encryption None; the stored
     * passphrase is left in place.
     */
    public CommandResult setWifiOpen() {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("BeaconType", "None"));
        Result rsp = SetInstCommand.create("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Writes BeaconType 11i, PSK authentication and AES encryption together in one set;
     * setWifiPassword calls this before writing a passphrase, and setWifiNameAndPassword and
     * setWifiSecurity send the same three values.
     */
    public CommandResult setWifiWpa2() {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("BeaconType", "11i"));
        params.add(new ParamPair("11iAuthMode", "PSKAuthentication"));
        params.add(new ParamPair("11iEncryptType", "AESEncryption"));
        Result rsp = SetInstCommand.create("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Returns one row per ACL terminal plus a policy row holding Enable from getAclPolicy. The
     * policy read happens first and its failure is not fatal: info stays an empty map and the list
     * comes back without the policy row. Only a failed terminal query fails the call.
     */
    public CommandResult getAclList() {
        Result rsp;
        HashMap<String, Object> entries;
        CommandResult one = this.getAclPolicy();
        HashMap<String, String> info = new HashMap<String, String>();
        if (one.success) {
            info = one.rows.get(0);
        }
        HashMap<String, String> tmp = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        rsp = QueryInstRequest.create("OBJ_ACLCFG_ID", "IGD", params).execute();
        if (rsp instanceof QueryMapResponse) {
            entries = ((QueryMapResponse)rsp).getMap();
            int count = (Integer)entries.get("Count");
            int i = 1;
            while (i <= count) {
                resultInfoData.addRow(this.getAclTerminal((String)entries.get(String.valueOf(i))));
                ++i;
            }
            // the ACL policy row goes last, after the terminals
            if (info.get("Enable") != null) {
                resultInfoData.addRow(info);
            }
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Maps one ACL instance to TerminalStatus, TerminalName, TerminalMAC and InstID, the same keys
     * addAclTerminal reads and deleteAclTerminal matches on; a failed read gives an empty row in
     * the list.
     */
    public HashMap<String, String> getAclTerminal(String instId) {
        HashMap<String, String> info = new HashMap<String, String>();
        Result rsp = GetInstRequest.create("OBJ_ACLCFG_ID", instId).execute();
        if (rsp instanceof InstanceMapResponse) {
            HashMap<String, Object> entries = ((InstanceMapResponse)rsp).getMap();
            info.put("TerminalStatus", entries.get("Enable").toString());
            info.put("TerminalName", entries.get("Description").toString());
            info.put("TerminalMAC", entries.get("MACAddress").toString());
            info.put("InstID", instId);
        }
        return info;
    }

    /**
     * Reads UrlFilterEnable from the firewall base instance and may also write UrlFilterTarget, so
     * calling this read can change router state.
     */
    public CommandResult getUrlFilter() {
        Result rsp;
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        rsp = GetInstRequest.create("OBJ_FWBASE_ID", "IGD").execute();
        if (rsp instanceof InstanceMapResponse) {
            HashMap<String, Object> entries = ((InstanceMapResponse)rsp).getMap();
            one.put("UrlFilterEnable", entries.get("UrlFilterEnable").toString());
            // The row is added before the reset, so when the reset write fails the caller gets the
            // row together with success false and the write's error.
            resultInfoData.addRow(one);
            // a filter target of "1" is reset to "0" on the router
            if (entries.get("UrlFilterTarget").equals("1")) {
                ArrayList<ParamPair> params = new ArrayList<ParamPair>();
                params.add(new ParamPair("UrlFilterTarget", "0"));
                Result rsp1 = SetInstCommand.create("OBJ_FWBASE_ID", "IGD", params).execute();
                if (!(rsp1 instanceof SuccessResult)) {
                    resultInfoData.success = false;
                    resultInfoData.resultCode = ((FailureResult)rsp1).getError().getCode();
                    resultInfoData.message = ((FailureResult)rsp1).getError().getMessage().toString();
                    return resultInfoData;
                }
            }
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Translates WLAN1's ACLPolicy into Enable: "Ban" gives "1", while "Disabled" and any other
     * value give "0". setAclPolicy applies the reverse mapping.
     */
    public CommandResult getAclPolicy() {
        Result rsp;
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        rsp = GetInstRequest.create("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1").execute();
        if (rsp instanceof InstanceMapResponse) {
            HashMap<String, Object> entries = ((InstanceMapResponse)rsp).getMap();
            if (entries.get("ACLPolicy").equals("Disabled")) {
                one.put("Enable", "0");
            } else if (entries.get("ACLPolicy").equals("Ban")) {
                one.put("Enable", "1");
            } else {
                one.put("Enable", "0");
            }
            resultInfoData.addRow(one);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Enable "0" writes ACLPolicy Disabled and "1" writes Ban; any other value leaves params empty
     * and the set is sent with no fields. A missing Enable key throws before any router call.
     */
    public CommandResult setAclPolicy(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        if (datas.get("Enable").equals("0")) {
            params.add(new ParamPair("ACLPolicy", "Disabled"));
        } else if (datas.get("Enable").equals("1")) {
            params.add(new ParamPair("ACLPolicy", "Ban"));
        }
        Result rsp = SetInstCommand.create("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Creates an ACL entry from TerminalStatus, TerminalName and TerminalMAC with Interface fixed
     * to "0", sending an empty instance id as the other add methods in this class do.
     */
    public CommandResult addAclTerminal(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("Enable", datas.get("TerminalStatus").toString()));
        params.add(new ParamPair("Description", datas.get("TerminalName").toString()));
        params.add(new ParamPair("MACAddress", datas.get("TerminalMAC").toString()));
        params.add(new ParamPair("Interface", "0"));
        Result rsp = SetInstCommand.create("OBJ_ACLCFG_ID", "", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Deletes the ACL entry for datas TerminalMAC by reading the whole list through getAclList and
     * taking the first row whose TerminalMAC matches ignoring case; the policy row has no
     * TerminalMAC and is never chosen. A failed list read passes on its code and message.
     */
    public CommandResult deleteAclTerminal(HashMap<String, String> datas) {
        String instId = null;
        CommandResult resultInfoData = new CommandResult();
        CommandResult terminalList = this.getAclList();
        if (terminalList.success) {
            int i = 0;
            while (i < terminalList.rows.size()) {
                HashMap<String, String> terminal = terminalList.rows.get(i);
                if (terminal.get("TerminalMAC") != null && datas.get("TerminalMAC") != null && terminal.get("TerminalMAC").equalsIgnoreCase(datas.get("TerminalMAC").toString())) {
                    instId = terminal.get("InstID");
                    break;
                }
                ++i;
            }
            if (instId != null) {
                Result rsp = DeleteInstanceOperation.create("OBJ_ACLCFG_ID", instId).execute();
                if (rsp instanceof SuccessResult) {
                    resultInfoData.success = true;
                } else {
                    resultInfoData.success = false;
                    resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
                    resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
                }
            } else {
                // No entry has that MAC: success is false, and this method sets no code or
                // message, so the result carries whatever CommandResult starts with.
                resultInfoData.success = false;
            }
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = terminalList.resultCode;
            resultInfoData.message = terminalList.message;
        }
        return resultInfoData;
    }

    /**
     * Condenses four firewall flags into one FirewallConf level, checked in this order: all four
     * "0" gives "0"; else IsSPI "1" gives "3"; else IsPsd "1" gives "2"; anything else gives "1".
     * Example: IsSPI "0", IsPsd "1", IsWanPing "1", IsAnti "1" gives "2", exactly the flags
     * setFirewallConf writes for level "2".
     */
    public CommandResult getFirewallConf() {
        Result rsp;
        HashMap<String, Object> entries;
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        rsp = GetInstRequest.create("OBJ_FW_SECURITY_ID", "IGD").execute();
        if (rsp instanceof InstanceMapResponse) {
            entries = ((InstanceMapResponse)rsp).getMap();
            if (entries.get("IsSPI").equals("0") && entries.get("IsPsd").equals("0") && entries.get("IsWanPing").equals("0") && entries.get("IsAnti").equals("0")) {
                one.put("FirewallConf", "0");
            } else if (entries.get("IsSPI").equals("1")) {
                one.put("FirewallConf", "3");
            } else if (entries.get("IsPsd").equals("1")) {
                one.put("FirewallConf", "2");
            } else if (entries.get("IsWanPing").equals("1") || entries.get("IsAnti").equals("1")) {
                one.put("FirewallConf", "1");
            } else {
                one.put("FirewallConf", "1");
            }
            resultInfoData.addRow(one);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Expands a level into the four flags, each level turning on one more: "0" all off, "1"
     * IsWanPing and IsAnti, "2" adds IsPsd, "3" adds IsSPI. Any other level leaves params empty,
     * so the set carries no fields.
     */
    public CommandResult setFirewallConf(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        if (datas.get("FirewallConf").equals("0")) {
            params.add(new ParamPair("IsSPI", "0"));
            params.add(new ParamPair("IsPsd", "0"));
            params.add(new ParamPair("IsWanPing", "0"));
            params.add(new ParamPair("IsAnti", "0"));
        } else if (datas.get("FirewallConf").equals("1")) {
            params.add(new ParamPair("IsSPI", "0"));
            params.add(new ParamPair("IsPsd", "0"));
            params.add(new ParamPair("IsWanPing", "1"));
            params.add(new ParamPair("IsAnti", "1"));
        } else if (datas.get("FirewallConf").equals("2")) {
            params.add(new ParamPair("IsSPI", "0"));
            params.add(new ParamPair("IsPsd", "1"));
            params.add(new ParamPair("IsWanPing", "1"));
            params.add(new ParamPair("IsAnti", "1"));
        } else if (datas.get("FirewallConf").equals("3")) {
            params.add(new ParamPair("IsSPI", "1"));
            params.add(new ParamPair("IsPsd", "1"));
            params.add(new ParamPair("IsWanPing", "1"));
            params.add(new ParamPair("IsAnti", "1"));
        }
        Result rsp = SetInstCommand.create("OBJ_FW_SECURITY_ID", "IGD", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Returns WLAN1's Channel unchanged; whether automatic channel selection is on is not read.
     */
    public CommandResult getChannel() {
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        Result rsp = GetInstRequest.create("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1").execute();
        if (rsp instanceof InstanceMapResponse) {
            one.put("Channel", ((InstanceMapResponse)rsp).getMap().get("Channel").toString());
            resultInfoData.addRow(one);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Writes the chosen channel and AutoChannelEnabled "0" in the same set, so automatic selection
     * is turned off together with the channel change.
     */
    public CommandResult setChannel(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("Channel", datas.get("Channel").toString()));
        params.add(new ParamPair("AutoChannelEnabled", "0"));
        Result rsp = SetInstCommand.create("OBJ_WLANCONFIG_ID", "IGD.LD1.WLAN1", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Lists parental-control users, one row per instance from getParentalUser in query order; an
     * unreadable instance adds an empty row.
     */
    public CommandResult getParentalUsers() {
        Result rsp;
        new HashMap();
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        rsp = QueryInstRequest.create("OBJ_FWPCTRLUSER_ID", "IGD", params).execute();
        if (rsp instanceof QueryMapResponse) {
            HashMap<String, Object> entries = ((QueryMapResponse)rsp).getMap();
            int count = (Integer)entries.get("Count");
            int i = 1;
            while (i <= count) {
                HashMap<String, String> one = this.getParentalUser((String)entries.get(String.valueOf(i)));
                resultInfoData.addRow(one);
                ++i;
            }
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Copies UserName, RelTime1, RelTime2, Day and MAC unchanged and adds InstID, which
     * updateParentalUser and deleteParentalUser need to address this user.
     */
    public HashMap<String, String> getParentalUser(String instId) {
        HashMap<String, String> info = new HashMap<String, String>();
        Result rsp = GetInstRequest.create("OBJ_FWPCTRLUSER_ID", instId).execute();
        if (rsp instanceof InstanceMapResponse) {
            HashMap<String, Object> entries = ((InstanceMapResponse)rsp).getMap();
            info.put("UserName", entries.get("UserName").toString());
            info.put("RelTime1", entries.get("RelTime1").toString());
            info.put("RelTime2", entries.get("RelTime2").toString());
            info.put("Day", entries.get("Day").toString());
            info.put("MAC", entries.get("MAC").toString());
            info.put("InstID", instId);
        }
        return info;
    }

    /**
     * Reads PCtrlEnable from the firewall base instance and returns it under Enable, whereas
     * setParentalEnable takes its input under the key PCtrlEnable.
     */
    public CommandResult getParentalEnable() {
        Result rsp;
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        rsp = GetInstRequest.create("OBJ_FWBASE_ID", "IGD").execute();
        if (rsp instanceof InstanceMapResponse) {
            one.put("Enable", ((InstanceMapResponse)rsp).getMap().get("PCtrlEnable").toString());
            resultInfoData.addRow(one);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Writes datas PCtrlEnable to the firewall base instance as given; the same instance also
     * holds the URL filter fields written by setUrlFilter.
     */
    public CommandResult setParentalEnable(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("PCtrlEnable", datas.get("PCtrlEnable").toString()));
        Result rsp = SetInstCommand.create("OBJ_FWBASE_ID", "IGD", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Rewrites all six user fields on the instance named by datas InstID; every key, UserMode
     * included, must be present, and UserMode is written although getParentalUser does not return
     * it.
     */
    public CommandResult updateParentalUser(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("UserMode", datas.get("UserMode").toString()));
        params.add(new ParamPair("UserName", datas.get("UserName").toString()));
        params.add(new ParamPair("RelTime1", datas.get("RelTime1").toString()));
        params.add(new ParamPair("RelTime2", datas.get("RelTime2").toString()));
        params.add(new ParamPair("Day", datas.get("Day").toString()));
        params.add(new ParamPair("MAC", datas.get("MAC").toString()));
        Result rsp = SetInstCommand.create("OBJ_FWPCTRLUSER_ID", datas.get("InstID").toString(), params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Sends the same six fields as updateParentalUser, but with an empty instance id in place of
     * InstID.
     */
    public CommandResult addParentalUser(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("UserMode", datas.get("UserMode").toString()));
        params.add(new ParamPair("UserName", datas.get("UserName").toString()));
        params.add(new ParamPair("RelTime1", datas.get("RelTime1").toString()));
        params.add(new ParamPair("RelTime2", datas.get("RelTime2").toString()));
        params.add(new ParamPair("Day", datas.get("Day").toString()));
        params.add(new ParamPair("MAC", datas.get("MAC").toString()));
        Result rsp = SetInstCommand.create("OBJ_FWPCTRLUSER_ID", "", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Deletes the user instance named by datas InstID, the id getParentalUsers returns with each
     * row.
     */
    public CommandResult deleteParentalUser(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        Result rsp = DeleteInstanceOperation.create("OBJ_FWPCTRLUSER_ID", datas.get("InstID").toString()).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Writes UrlFilterEnable from datas and always UrlFilterTarget "0", the same target value
     * getUrlFilter resets the router to.
     */
    public CommandResult setUrlFilter(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("UrlFilterEnable", datas.get("UrlFilterEnable").toString()));
        params.add(new ParamPair("UrlFilterTarget", "0"));
        Result rsp = SetInstCommand.create("OBJ_FWBASE_ID", "IGD", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Returns IsAutoShowWizard from the user-interface instance unchanged.
     */
    public CommandResult getAutoShowWizard() {
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        Result rsp = GetInstRequest.create("OBJ_USERIF_ID", "IGD").execute();
        if (rsp instanceof InstanceMapResponse) {
            one.put("IsAutoShowWizard", ((InstanceMapResponse)rsp).getMap().get("IsAutoShowWizard").toString());
            resultInfoData.addRow(one);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Writes one WAN connection chosen by WANType. "PPPoE" sends TransType, UerName and Password
     * to the PPP object; "DHCP" and "Static" send Addressingtype, name WRT and Enable "1" to the
     * IP object, and Static adds address, mask, gateway and two DNS servers. Each goes out with an
     * empty instance id. Any other WANType sends nothing and returns the result as constructed.
     */
    public CommandResult setWanConfig(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        if (datas.get("WANType").equals("PPPoE")) {
            params.add(new ParamPair("TransType", datas.get("WANType").toString()));
            params.add(new ParamPair("UerName", datas.get("UerName").toString()));
            params.add(new ParamPair("Password", datas.get("Password").toString()));
            Result rsp = SetInstCommand.create("OBJ_ETHWANCPPP_ID", "", params).execute();
            if (rsp instanceof SuccessResult) {
                resultInfoData.success = true;
            } else {
                resultInfoData.success = false;
                resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
                resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
            }
        } else if (datas.get("WANType").equals("DHCP")) {
            params.add(new ParamPair("Addressingtype", datas.get("WANType").toString()));
            params.add(new ParamPair("WANCName", "WRT"));
            params.add(new ParamPair("Enable", "1"));
            Result rsp = SetInstCommand.create("OBJ_ETHWANCIP_ID", "", params).execute();
            if (rsp instanceof SuccessResult) {
                resultInfoData.success = true;
            } else {
                resultInfoData.success = false;
                resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
                resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
            }
        } else if (datas.get("WANType").equals("Static")) {
            params.add(new ParamPair("Addressingtype", datas.get("WANType").toString()));
            params.add(new ParamPair("WANCName", "WRT"));
            params.add(new ParamPair("Enable", "1"));
            params.add(new ParamPair("IPAddress", datas.get("IPAddress").toString()));
            params.add(new ParamPair("SubnetMask", datas.get("SubnetMask").toString()));
            params.add(new ParamPair("GateWay", datas.get("GateWay").toString()));
            params.add(new ParamPair("DNS1", datas.get("DNS1").toString()));
            params.add(new ParamPair("DNS2", datas.get("DNS2").toString()));
            Result rsp = SetInstCommand.create("OBJ_ETHWANCIP_ID", "", params).execute();
            if (rsp instanceof SuccessResult) {
                resultInfoData.success = true;
            } else {
                resultInfoData.success = false;
                resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
                resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
            }
        }
        return resultInfoData;
    }

    /**
     * Creates the PPPoE connection named WRT with the fixed settings listed plus UserName and
     * Password from datas; WANC_TYPE "pppoe" is the type getWanConfig and getWanStatus use to pick
     * the PPP object.
     */
    public CommandResult addPppoeWan(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("TransType", "PPPoE"));
        params.add(new ParamPair("WANCName", "WRT"));
        params.add(new ParamPair("ConnTrigger", "AlwaysOn"));
        params.add(new ParamPair("ConfigType", "0"));
        params.add(new ParamPair("Enable", "1"));
        params.add(new ParamPair("EnableDNS_PPPoE", "0"));
        params.add(new ParamPair("TransDNSOverrideAllowed", "0"));
        params.add(new ParamPair("mode", "PPPoE"));
        params.add(new ParamPair("WANC_TYPE", "pppoe"));
        params.add(new ParamPair("UserName", datas.get("UserName").toString()));
        params.add(new ParamPair("Password", datas.get("Password").toString()));
        Result rsp = SetInstCommand.create("OBJ_ETHWANCPPP_ID", "", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Changes only TransType and the credentials on the PPP instance named by datas InstID, the id
     * getWanConfig returns for a pppoe connection.
     */
    public CommandResult setPppoeWan(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("TransType", "PPPoE"));
        params.add(new ParamPair("UserName", datas.get("UserName").toString()));
        params.add(new ParamPair("Password", datas.get("Password").toString()));
        Result rsp = SetInstCommand.create("OBJ_ETHWANCPPP_ID", datas.get("InstID").toString(), params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Deletes the PPP instance named by datas InstID; a wrong or stale id comes back as the
     * router's failure code.
     */
    public CommandResult deletePppoeWan(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        Result rsp = DeleteInstanceOperation.create("OBJ_ETHWANCPPP_ID", datas.get("InstID").toString()).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Creates the WRT connection on the IP object with Addressingtype DHCP and Enable "1"; it
     * takes no input from the caller.
     */
    public CommandResult addDhcpWan() {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("WANCTYPE", "dhcp/static"));
        params.add(new ParamPair("Addressingtype", "DHCP"));
        params.add(new ParamPair("WANCName", "WRT"));
        params.add(new ParamPair("Enable", "1"));
        Result rsp = SetInstCommand.create("OBJ_ETHWANCIP_ID", "", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Deletes the IP-object instance named by datas InstID; deleteStaticWan sends the identical
     * request.
     */
    public CommandResult deleteIpWan(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        Result rsp = DeleteInstanceOperation.create("OBJ_ETHWANCIP_ID", datas.get("InstID").toString()).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Same request shape as addDhcpWan but with Addressingtype Static and the five address fields
     * from datas, all of which must be present.
     */
    public CommandResult addStaticWan(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("WANCTYPE", "dhcp/static"));
        params.add(new ParamPair("Addressingtype", "Static"));
        params.add(new ParamPair("WANCName", "WRT"));
        params.add(new ParamPair("Enable", "1"));
        params.add(new ParamPair("IPAddress", datas.get("IPAddress").toString()));
        params.add(new ParamPair("SubnetMask", datas.get("SubnetMask").toString()));
        params.add(new ParamPair("GateWay", datas.get("GateWay").toString()));
        params.add(new ParamPair("DNS1", datas.get("DNS1").toString()));
        params.add(new ParamPair("DNS2", datas.get("DNS2").toString()));
        Result rsp = SetInstCommand.create("OBJ_ETHWANCIP_ID", "", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Updates the five address fields on the IP instance InstID, leaving Addressingtype, name and
     * Enable as they are on the router.
     */
    public CommandResult setStaticWan(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("IPAddress", datas.get("IPAddress").toString()));
        params.add(new ParamPair("SubnetMask", datas.get("SubnetMask").toString()));
        params.add(new ParamPair("GateWay", datas.get("GateWay").toString()));
        params.add(new ParamPair("DNS1", datas.get("DNS1").toString()));
        params.add(new ParamPair("DNS2", datas.get("DNS2").toString()));
        Result rsp = SetInstCommand.create("OBJ_ETHWANCIP_ID", datas.get("InstID").toString(), params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Sends the same delete as deleteIpWan, on the IP-object instance named by datas InstID.
     */
    public CommandResult deleteStaticWan(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        Result rsp = DeleteInstanceOperation.create("OBJ_ETHWANCIP_ID", datas.get("InstID").toString()).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    // removes the WAN connection named "WRT", by its connection type
    public CommandResult getWanStatus() {
        Result rsp;
        HashMap<String, Object> entries;
        String targetWanName = null;
        String wanMode = null;
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        // Unlike the other queries in this class, each numbered entry of this query is itself a
        // map with WANCName, InstName and WANCType rather than an instance id string.
        rsp = QueryInstRequest.create("OBJ_ETHWANC_ID", "IGD", params).execute();
        if (rsp instanceof QueryMapResponse) {
            entries = ((QueryMapResponse)rsp).getMap();
            int count = (Integer)entries.get("Count");
            // No WAN connections: there is nothing to delete, and the call succeeds.
            if (count == 0) {
                resultInfoData.success = true;
            } else {
                int i = 1;
                while (i <= count) {
                    HashMap<String, Object> one = (HashMap<String, Object>)entries.get(String.valueOf(i));
                    // Only the first connection named WRT is used; the constant is compared with
                    // equals, so an entry without WANCName is skipped rather than throwing.
                    if ("WRT".equals(one.get("WANCName"))) {
                        targetWanName = one.get("InstName").toString();
                        wanMode = one.get("WANCType").toString();
                        break;
                    }
                    ++i;
                }
                // With no entry named WRT, wanMode stays null. That, like a type other than pppoe
                // or dhcp/static, deletes nothing and returns the result as it was constructed.
                // The pppoe and dhcp/static type strings must match what the add methods write as
                // WANC_TYPE and WANCTYPE.
                if ("pppoe".equals(wanMode)) {
                    Result rsp1 = DeleteInstanceOperation.create("OBJ_ETHWANCPPP_ID", targetWanName).execute();
                    if (rsp1 instanceof SuccessResult) {
                        resultInfoData.success = true;
                    } else {
                        resultInfoData.success = false;
                        resultInfoData.resultCode = ((FailureResult)rsp1).getError().getCode();
                        resultInfoData.message = ((FailureResult)rsp1).getError().getMessage().toString();
                    }
                } else if ("dhcp/static".equals(wanMode)) {
                    Result rsp1 = DeleteInstanceOperation.create("OBJ_ETHWANCIP_ID", targetWanName).execute();
                    if (rsp1 instanceof SuccessResult) {
                        resultInfoData.success = true;
                    } else {
                        resultInfoData.success = false;
                        resultInfoData.resultCode = ((FailureResult)rsp1).getError().getCode();
                        resultInfoData.message = ((FailureResult)rsp1).getError().getMessage().toString();
                    }
                }
            }
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Answers Yes when the router has no WAN connection at all and No otherwise; the type and
     * state of existing connections are not read.
     */
    public CommandResult getNeedInitialize() {
        Result rsp;
        HashMap<String, Object> entries;
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        rsp = QueryInstRequest.create("OBJ_ETHWANC_ID", "IGD", params).execute();
        if (rsp instanceof QueryMapResponse) {
            entries = ((QueryMapResponse)rsp).getMap();
            int count = (Integer)entries.get("Count");
            if (count == 0) {
                one.put("NeedInitialize", "Yes");
                resultInfoData.addRow(one);
            } else {
                one.put("NeedInitialize", "No");
                resultInfoData.addRow(one);
            }
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Switches WLAN1 to WPA2 with AES through setWifiWpa2 and then writes KeyPassphrase from datas
     * PassWord as a second request. The returned result reflects only the passphrase write; the
     * outcome of the first request is not passed back.
     */
    public CommandResult setWifiPassword(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        CommandResult result = this.setWifiWpa2();
        result.success = false;
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("KeyPassphrase", datas.get("PassWord").toString()));
        Result rsp = SetInstCommand.create("OBJ_WLANPSK_ID", "IGD.LD1.WLAN1.PSK1", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Returns SoftwareVer under CPESoftwareNo, the same key getDeviceInfo uses for it.
     */
    public CommandResult getSoftwareVersion() {
        Result rsp;
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        rsp = GetInstRequest.create("OBJ_DEVINFO_ID", "IGD").execute();
        if (rsp instanceof InstanceMapResponse) {
            one.put("CPESoftwareNo", ((InstanceMapResponse)rsp).getMap().get("SoftwareVer").toString());
            resultInfoData.addRow(one);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Lists access devices with HostName, Ip, Mac and InstID, the fallback list refreshDeviceList
     * returns; the MAC key here is Mac, whereas getAccessDevices returns MACAddress and Interface
     * for port matching.
     */
    public CommandResult getAccessDeviceList() {
        HashMap<String, String> one;
        HashMap<String, Object> info;
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        Result rsp = QueryInstRequest.create("OBJ_ACCESSDEV_ID", "IGD", params).execute();
        if (rsp instanceof QueryMapResponse) {
            HashMap<String, Object> entries = ((QueryMapResponse)rsp).getMap();
            int count = (Integer)entries.get("Count");
            int i = 1;
            while (i <= count) {
                String instId = (String)entries.get(String.valueOf(i));
                Result rsp1 = GetInstRequest.create("OBJ_ACCESSDEV_ID", instId).execute();
                if (rsp1 instanceof InstanceMapResponse) {
                    one = new HashMap<String, String>();
                    info = ((InstanceMapResponse)rsp1).getMap();
                    one.put("HostName", info.get("HostName").toString());
                    one.put("Ip", info.get("IPAddress").toString());
                    one.put("Mac", info.get("MACAddress").toString());
                    one.put("InstID", instId);
                    resultInfoData.addRow(one);
                } else {
                    // The first unreadable instance ends the call with success false; rows added
                    // before it remain in the result.
                    resultInfoData.success = false;
                    resultInfoData.resultCode = ((FailureResult)rsp1).getError().getCode();
                    resultInfoData.message = ((FailureResult)rsp1).getError().getMessage().toString();
                    return resultInfoData;
                }
                ++i;
            }
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Returns Enable of firewall instance FWSC1 unchanged.
     */
    public CommandResult getFirewallSwitch() {
        Result rsp;
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        rsp = GetInstRequest.create("OBJ_FWSC_ID", "IGD.FWSC1").execute();
        if (rsp instanceof InstanceMapResponse) {
            one.put("Enable", ((InstanceMapResponse)rsp).getMap().get("Enable").toString());
            resultInfoData.addRow(one);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    public CommandResult setFirewallSwitch(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<HashMap<String, String>> multInstRequest = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> firewallInfo = new HashMap<String, String>();
        firewallInfo.put("rpc_obj", "OBJ_FWSC_ID");
        firewallInfo.put("rpc_inst", "IGD.FWSC1");
        firewallInfo.put("Enable", datas.get("Enable").toString());
        firewallInfo.put("MinSrcIp", "0.0.0.0");
        firewallInfo.put("MaxSrcIp", "0.0.0.0");
        multInstRequest.add(firewallInfo);
        HashMap<String, String> firewallPort = new HashMap<String, String>();
        firewallPort.put("rpc_obj", "OBJ_FW_SERVPORT_ID");
        firewallPort.put("rpc_inst", "IGD.PortControl1");
        firewallPort.put("ServPort", "80");
        firewallPort.put("ServName", "WEB");
        multInstRequest.add(firewallPort);
        Result rsp = SetMultInstCommand.create(multInstRequest).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Issues the restart command cmd_devrestart; the result reports only whether the router
     * accepted the command.
     */
    public CommandResult rebootDevice() {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("CmdId", "cmd_devrestart"));
        Result rsp = DeviceRestartCommand.create(params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Sets SSID, WPA2 AES security and passphrase in a single multi-instance set with three maps,
     * two of them on WLAN1's config instance. Values are taken with get and no toString, so a
     * missing SSID or PassWord puts null into the map instead of throwing here.
     */
    public CommandResult setWifiNameAndPassword(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<HashMap<String, String>> multInstRequest = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> wlanBasic = new HashMap<String, String>();
        wlanBasic.put("rpc_obj", "OBJ_WLANCONFIG_ID");
        wlanBasic.put("rpc_inst", "IGD.LD1.WLAN1");
        wlanBasic.put("ESSID", datas.get("SSID"));
        multInstRequest.add(wlanBasic);
        HashMap<String, String> wlanConfig = new HashMap<String, String>();
        wlanConfig.put("rpc_obj", "OBJ_WLANCONFIG_ID");
        wlanConfig.put("rpc_inst", "IGD.LD1.WLAN1");
        wlanConfig.put("BeaconType", "11i");
        wlanConfig.put("11iAuthMode", "PSKAuthentication");
        wlanConfig.put("11iEncryptType", "AESEncryption");
        multInstRequest.add(wlanConfig);
        HashMap<String, String> wlanSecurity = new HashMap<String, String>();
        wlanSecurity.put("rpc_obj", "OBJ_WLANPSK_ID");
        wlanSecurity.put("rpc_inst", "IGD.LD1.WLAN1.PSK1");
        wlanSecurity.put("KeyPassphrase", datas.get("PassWord"));
        multInstRequest.add(wlanSecurity);
        Result rsp = SetMultInstCommand.create(multInstRequest).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Sends the same request as setWifiNameAndPassword without the SSID map: WPA2 AES on WLAN1 and
     * the passphrase from PassWord in one set.
     */
    public CommandResult setWifiSecurity(HashMap<String, String> datas) {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<HashMap<String, String>> multInstRequest = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> wlanConfig = new HashMap<String, String>();
        wlanConfig.put("rpc_obj", "OBJ_WLANCONFIG_ID");
        wlanConfig.put("rpc_inst", "IGD.LD1.WLAN1");
        wlanConfig.put("BeaconType", "11i");
        wlanConfig.put("11iAuthMode", "PSKAuthentication");
        wlanConfig.put("11iEncryptType", "AESEncryption");
        multInstRequest.add(wlanConfig);
        HashMap<String, String> wlanSecurity = new HashMap<String, String>();
        wlanSecurity.put("rpc_obj", "OBJ_WLANPSK_ID");
        wlanSecurity.put("rpc_inst", "IGD.LD1.WLAN1.PSK1");
        wlanSecurity.put("KeyPassphrase", datas.get("PassWord"));
        multInstRequest.add(wlanSecurity);
        Result rsp = SetMultInstCommand.create(multInstRequest).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Describes the WAN connection named WRT. For type pppoe it adds one row with WANCType
     * "pppoe", InstID, UserName and Password; for dhcp/static one row with InstID and WANCType set
     * to the IP instance's Addressingtype, such as DHCP or Static as setWanConfig and the add
     * methods write it. No connections gives success with no row.
     */
    public CommandResult getWanConfig() {
        Result rsp;
        HashMap<String, Object> entries;
        String targetWanName = null;
        String wanMode = null;
        HashMap<String, String> info = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        rsp = QueryInstRequest.create("OBJ_ETHWANC_ID", "IGD", params).execute();
        if (rsp instanceof QueryMapResponse) {
            entries = ((QueryMapResponse)rsp).getMap();
            int count = (Integer)entries.get("Count");
            if (count == 0) {
                resultInfoData.success = true;
            } else {
                int i = 1;
                while (i <= count) {
                    // Entries are maps here, as in getWanStatus; the first one named WRT supplies
                    // the instance name and the connection type.
                    HashMap<String, Object> one = (HashMap<String, Object>)entries.get(String.valueOf(i));
                    if (one.get("WANCName").equals("WRT")) {
                        targetWanName = one.get("InstName").toString();
                        wanMode = one.get("WANCType").toString();
                        break;
                    }
                    ++i;
                }
                if (wanMode.equals("pppoe")) {
                    Result rsp1 = GetInstRequest.create("OBJ_ETHWANCPPP_ID", targetWanName).execute();
                    if (rsp1 instanceof InstanceMapResponse) {
                        HashMap<String, Object> pppoeResult = ((InstanceMapResponse)rsp1).getMap();
                        resultInfoData.success = true;
                        info.put("WANCType", "pppoe");
                        info.put("InstID", targetWanName);
                        info.put("UserName", pppoeResult.get("UserName").toString());
                        info.put("Password", pppoeResult.get("Password").toString());
                        resultInfoData.addRow(info);
                        resultInfoData.success = true;
                    } else {
                        resultInfoData.success = false;
                        resultInfoData.resultCode = ((FailureResult)rsp1).getError().getCode();
                        resultInfoData.message = ((FailureResult)rsp1).getError().getMessage().toString();
                    }
                } else if (wanMode.equals("dhcp/static")) {
                    Result rsp1 = GetInstRequest.create("OBJ_ETHWANCIP_ID", targetWanName).execute();
                    if (rsp1 instanceof InstanceMapResponse) {
                        HashMap<String, Object> staticResult = ((InstanceMapResponse)rsp1).getMap();
                        info.put("InstID", targetWanName);
                        // In this branch WANCType carries the addressing type rather than
                        // "dhcp/static", so a caller tells a static connection from a DHCP one by
                        // this value.
                        info.put("WANCType", staticResult.get("Addressingtype").toString());
                        resultInfoData.addRow(info);
                        resultInfoData.success = true;
                    } else {
                        resultInfoData.success = false;
                        resultInfoData.resultCode = ((FailureResult)rsp1).getError().getCode();
                        resultInfoData.message = ((FailureResult)rsp1).getError().getMessage().toString();
                    }
                }
            }
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Reports Connected only when ConnStatus of the fixed IP instance WCIP1 is exactly
     * "Connected"; every other value becomes UnConnected, and a PPP connection's state is not
     * read.
     */
    public CommandResult getConnStatus() {
        HashMap<String, String> one = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        Result rsp = GetInstRequest.create("OBJ_ETHWANCIP_ID", "IGD.WD1.WCD1.WCIP1").execute();
        if (rsp instanceof InstanceMapResponse) {
            if (((String)((InstanceMapResponse)rsp).getMap().get("ConnStatus")).equals("Connected")) {
                one.put("ConnStatus", "Connected");
            } else {
                one.put("ConnStatus", "UnConnected");
            }
            resultInfoData.addRow(one);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Sends an empty set to the WAN detection object; getWanDetectStatus reads WanStatus and
     * WanType from that same object.
     */
    public CommandResult startWanDetect() {
        CommandResult resultInfoData = new CommandResult();
        ArrayList<ParamPair> params = new ArrayList<ParamPair>();
        Result rsp = SetInstCommand.create("OBJ_WANDETECT_RE_ID", "IGD", params).execute();
        if (rsp instanceof SuccessResult) {
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }

    /**
     * Returns WanStatus and WanType from the WAN detection instance unchanged, or the router's
     * code and message when the read fails.
     */
    public CommandResult getWanDetectStatus() {
        HashMap<String, String> info = new HashMap<String, String>();
        CommandResult resultInfoData = new CommandResult();
        Result rsp = GetInstRequest.create("OBJ_WANDETECT_RE_ID", "IGD").execute();
        if (rsp instanceof InstanceMapResponse) {
            HashMap<String, Object> entries = ((InstanceMapResponse)rsp).getMap();
            info.put("WanStatus", entries.get("WanStatus").toString());
            info.put("WanType", entries.get("WanType").toString());
            resultInfoData.addRow(info);
            resultInfoData.success = true;
        } else {
            resultInfoData.success = false;
            resultInfoData.resultCode = ((FailureResult)rsp).getError().getCode();
            resultInfoData.message = ((FailureResult)rsp).getError().getMessage().toString();
        }
        return resultInfoData;
    }
}
