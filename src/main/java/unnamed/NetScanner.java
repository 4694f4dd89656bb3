/*
 * Runs a network scan on its own looper thread. Message 901, handled by ScanHandler, calls three
 * steps in order. collectLocalInfo fills gatewayHost, myHost, subnet and the candidate list,
 * sendPings queries every candidate, and startGroups schedules three ScanGroups. Groups and
 * workers report back through the same handler. After every message, checkGroups checks whether
 * groups 0 to 2 have all finished, and if so finishScan stops them and quits the looper. Results
 * and progress reach ScanManager through sendResult, which carries the shared progress field as
 * arg1.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zensatra.os.NetAPP;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetScanner extends Thread {
    private Looper looper;
    private ScanHandler handler;
    public ArrayList<HostEntry> foundHosts; // 从arp表读取到的主机，组0开启工作线程时与之比较

    public ClientInfo gatewayHost, myHost; // 网关和本机信息
    public int progress; // 进度

    Long startTime; // 开始时间
    Ipv4Address subnet; // 子网掩码
    /**
     * GroupLauncher fills these slots in launch order, and checkGroups treats the first null slot
     * as a group not yet launched.
     */
    ScanGroup[] groups; // 各组的引用
    int groupsStarted; // 已开启的组的数目
    private ArrayList<String> candidateIps; // 候选ip
    NetScanner self;

    /**
     * Set by signalReady only after the handler exists, so a caller that returns from awaitReady
     * gets a non-null getHandler.
     */
    private boolean ready;
    private long threadId = -1;
    private int priority;

    public NetScanner(String name) {
        super(name);
        self = this;
        priority = Thread.MAX_PRIORITY;
        ready = false;
        groups = null;
        candidateIps = new ArrayList<String>();
        foundHosts = new ArrayList<HostEntry>();
    }

    /**
     * 返回该线程与之关联的Looper对象
     * 
     * @return The looper.
     */
    public Looper getLooper() {
        // Before start() or after the loop has ended there is no looper to wait for, so null is
        // returned at once.
        if (!isAlive())
            return null;

        // If the thread has been started, wait until the looper has been
        // created.
        synchronized (this) {
            // Rechecks isAlive so that a thread dying before it creates its looper does not leave
            // the caller waiting forever. An interrupt is swallowed and the wait resumes.
            while (isAlive() && looper == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }
        return looper;
    }

    /**
     * 通知主线程子线程已完成创建
     */
    protected void signalReady() {
        synchronized (this) {
            ready = true; // 标记已就绪（见awaitReady）

            // 通知等待的线程继续运行
            notifyAll();
        }
    }

    /**
     * 此处相当于一把锁，等待NetScanner线程就绪
     */
    public void awaitReady() {
        synchronized (this) {
            while (!ready) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    /**
     * 返回该线程的Handler对象
     * 
     * @return The handler.
     */
    public Handler getHandler() {
        // 注意，此处并没有判断handler对象是否为空。
        return handler;
    }

    // 进入子线程的位置
    @Override
    public void run() {
        threadId = Thread.currentThread().getId(); // 记录当前线程id

        // 为该线程生成loop
        Looper.prepare();

        // 同步父线程，通知父线程Looper已准备好
        synchronized (this) {
            looper = Looper.myLooper(); // 设定looper
            notifyAll(); // Looper已准备好通知主线程.
        }
        Thread.currentThread().setPriority(priority); // 线程的优先级
 
        // Created on this thread after Looper.prepare, so the handler is bound to this thread's
        // looper; signalReady follows only once it exists.
        handler = new ScanHandler(this, looper);

        signalReady();
        // 运行头队列中的消息并将其分配到handleMessage.
        Looper.loop();
    }

    /**
     * 终止looper的循环
     */
    public boolean quitLooper() {
        // Waits through getLooper until the looper exists, and returns false when the thread is
        // not running.
        Looper looperRef = getLooper();
        if (looperRef != null) {
            looperRef.quit();
            return true;
        }
        return false;
    }

    @SuppressLint({
            "DefaultLocale", "SimpleDateFormat"})
    final boolean collectLocalInfo() {
        // Takes gatewayHost from the DHCP gateway plus the connection BSSID, and myHost from the
        // DHCP address plus the Wi-Fi MAC. It returns false as soon as either MAC is missing,
        // before subnet or candidates are built.
        WifiManager wifiManager = (WifiManager) NetAPP.getInstance().getSystemService(
                Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        WifiInfo info = wifiManager.getConnectionInfo();

        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss"); // 获取当前时间
        String date = sDateFormat.format(new Date());
        
        // 获取并设置网关信息
        gatewayHost = new ClientInfo();
        gatewayHost.ip = Ipv4Address.intToIp(dhcp.gateway);
        gatewayHost.time = date;
        gatewayHost.type = 1;
        gatewayHost.name = "Gateway"; 
        gatewayHost.mac = info.getBSSID(); // 以当前连接的BSSID作为网关的mac
        if (gatewayHost.mac != null)
            gatewayHost.mac = gatewayHost.mac.toUpperCase();
        else {// 获取BSSID失败，返回fail
            return false;
        }
        gatewayHost.vendor = ScanManager.getInstance().getVendorByMac(
                gatewayHost.mac);

        // 设置本机信息
        myHost = new ClientInfo();
        myHost.ip = Ipv4Address.intToIp(dhcp.ipAddress);
        myHost.time = date;
        myHost.type = 2;
        myHost.name = "My Phone"; // 别名
        if (info != null && info.getMacAddress() != null) { // 本地网卡的mac地址
            myHost.mac = info.getMacAddress().toUpperCase();
            String vendor = ScanManager.getInstance().getVendorByMac(myHost.mac);
            // When the MAC-to-vendor lookup finds nothing, the device manufacturer is used
            // instead.
            if (vendor == null)// mac到生产商的映射数据库中找不到该mac
                vendor = Build.MANUFACTURER; // 设置生产商
            myHost.vendor = vendor;
            myHost.model = Build.MODEL; // 设置型号
            myHost.osVersion = "Android " + Build.VERSION.RELEASE; // 设置系统版本
        } else {
            return false;
        }

        // subnet must be set before buildCandidateIps, which also reads gatewayHost and myHost.
        subnet = new Ipv4Address(dhcp.netmask); // 设置子网掩码

        // 生成候选ip数组
        buildCandidateIps();

        // Progress starts here at 20, sendPings adds 5, and each group adds more as it advances.
        progress = 20;
        sendResult(1, gatewayHost); // 向ScanManager发送信息
        sendResult(2, myHost); // 向ScanManager发送信息

        return true;
    }

    /*
     * 组成候选ip，以网关的ip为基准，生成(包括本机ip和网关ip，未包括网络地址和广播地址)ip，并将网关和本机ip从里面移除
     */
    private void buildCandidateIps() {
        int bits, ipLastByte;
        String gtwBaseAddr, ipAddress;

        bits = subnet.addressBytes[3] ^ 0xfe;
        candidateIps.clear();
        gtwBaseAddr = gatewayHost.ip.substring(0,
                gatewayHost.ip.lastIndexOf(".") + 1);

        ipLastByte = subnet.addressBytes[3];
        for (int i = 1; i <= bits; i++) {
            ipAddress = gtwBaseAddr + String.valueOf(ipLastByte + i);
            candidateIps.add(ipAddress);
        }

        // Removal is by string value, so gateway and own address are dropped only where they fall
        // inside the generated range.
        candidateIps.remove(gatewayHost.ip);
        candidateIps.remove(myHost.ip);
    }

    // 向ScanManager的Handler发送消息
    public void sendResult(int what, Object obj) {
        // arg1 carries the progress value at send time, so the receiver sees progress together
        // with each result.
        ScanManager.getInstance()
                .getHandler()
                .sendMessage(
                        ScanManager.getInstance().getHandler()
                                .obtainMessage(what, progress, 0, obj));
    }

    /**
     * Fills foundHosts from the kernel ARP table as it stands before the queries go out. Group 0
     * later compares its hosts against this list.
     */
    private void loadArpHosts() {
        // 从arp表读取主机
        try {
            BufferedReader br = new BufferedReader(new FileReader(
                    "/proc/net/arp"));
            String line;

            // Discards the table's header row.
            line = br.readLine();
            while ((line = br.readLine()) != null) {
                // The IP is the text before the first space of each row.
                String ip = line.substring(0, line.indexOf(" "));

                if (ip.equals(gatewayHost.ip)) // 跳过网关
                    continue;

                /*********************************************************
                 * 匹配mac的正则表达式 ((([0-9,A-F,a-f]{1,2}:){1,5})[0-9,A-F,a-f]{1,2}) 中间的
                 * {1,5}限定冒号":"组前面的字符串出现次数是1-5
                 **********************************************************/

                Pattern pattern = Pattern
                        .compile("((([0-9,A-F,a-f]{1,2}:){1,5})[0-9,A-F,a-f]{1,2})");
                Matcher matcher = pattern.matcher(line);

                if (matcher.find()) {
                    String mac = matcher.group(1);

                    // Rows whose MAC is all zeros are skipped.
                    if (mac.equals("00:00:00:00:00:00"))
                        continue;

                    HostEntry he = new HostEntry(ip, mac.toUpperCase(Locale.US));

                    foundHosts.add(he);
                }
            }
            br.close();
        } catch (Exception e) {
            System.out.print(e.toString());
        }
    }

    // 向子网内各ip发送查询
    final void sendPings() {
        // foundHosts is only filled while ScanManager reports the scan as unfinished.
        if (!ScanManager.getInstance().isScanFinished())
            loadArpHosts();
        
        NetbiosBroadcast broadcastMsg = null;
        try {
            broadcastMsg = new NetbiosBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String baseAddr = gatewayHost.ip.substring(0,
                gatewayHost.ip.lastIndexOf(".") + 1);
        try {
            // The two edge addresses are queried first, then each candidate. Every call has its
            // own try, so one failing address does not stop the rest.
            broadcastMsg.sendQuery(baseAddr + "0");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            broadcastMsg.sendQuery(baseAddr + "255");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // 向每个候选ip发送查询

        for (int i = 0; i < candidateIps.size(); i++) {
            String ip = candidateIps.get(i);
            try {
                broadcastMsg.sendQuery(ip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (broadcastMsg != null)
            broadcastMsg.closeSocket();

        // After this pass progress reads 25, reported with message 903.
        progress += 5;
        sendResult(903, null);
    }

    // 开启所有组
    final void startGroups() {

        // Clearing the shared list lets this run's groups claim ARP entries afresh, since each
        // ScanGroup only takes entries not already in it.
        ScanManager.getInstance().ipGroups.clear();
        groupsStarted = 0;
        groups = new ScanGroup[3];
        // One launcher is posted three times, and each run takes the next groupsStarted index, so
        // groups are created as 0, 1, 2 in posting order.
        GroupLauncher launchGroups = new GroupLauncher(this);
        for (int i = 0; i < 3; i++) {
            groups[i] = null;
            // Before the last launch is posted, every candidate is queried again. That launch is
            // delayed 1500*2+1000 = 4000 ms instead of 1000 ms, so group 2 reads the ARP table
            // later than groups 0 and 1.
            if (i == 2) {
                
                NetbiosBroadcast broadcastMsg = null;
                try {
                    broadcastMsg = new NetbiosBroadcast();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for(int j=0;j<candidateIps.size();j++){
                    String ip = candidateIps.get(j);
                    try {
                        broadcastMsg.sendQuery(ip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (broadcastMsg != null)
                    broadcastMsg.closeSocket();

                handler.postDelayed(launchGroups, 1500
                        * i + 1000);
            } else {
                handler.postDelayed(launchGroups, 1000);
            }
        }
    }

    final void finishScan() {
        // Reports 100 with message 902 before anything is stopped.
        progress = 100;
        sendResult(902, null);
        // 停止组
        synchronized (this) {
            if (groups != null) {
                ScanGroup group;
                // Only the first groupsStarted slots are visited, since later ones were never
                // filled.
                for (int i = 0; i < groupsStarted; i++) {
                    group = groups[i];
                    // A null thread marks a group already stopped, so calling finishScan again
                    // skips it.
                    if (group.thread != null) {
                        group.thread.interrupt();
                        group.stopWorkers();
                        group.thread = null;
                    }
                }
            }
        }
        // Quitting ends run()'s Looper.loop, so no further messages, including pending group
        // launches, are handled.
        if (self != null)
            self.quitLooper();
    }

    /**
     * Reports message 908 and quits the looper without touching any group.
     */
    final void failScan() {
        System.out.println("YW - ***Scan Fail***");

        sendResult(908, null);

        self.quitLooper();
    }

    /**
     * Ends the scan only when groups 0, 1 and 2 are all done, checked in order. A null slot means
     * that group is not launched yet, and the first group still working also stops the check.
     * ScanHandler calls this after every message, and ScanGroup calls it when a group has no
     * hosts.
     */
    public void checkGroups() {
        if (groups == null) {
            // groups stays null until startGroups runs, so the scan is ended at once.
            finishScan();
        } else {
            ScanGroup group;

            for (int i = 0; i < groups.length; i++) {
                group = groups[i];
                if (group == null)
                    return;
                if (!group.isAllDone()) { // 当前组(i)仍在扫描，结束检查
                    break;
                } else {
                    System.out.println("YW - Group" + i + " is over!");
                    if (i == 2) {
                        finishScan();
                    }
                }
            }
        }
    }
}
