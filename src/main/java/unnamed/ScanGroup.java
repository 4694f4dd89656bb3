/*
 * Runs one scan group on its own thread. It reads the kernel ARP table and claims, through the
 * shared ipGroups list, entries not yet taken by another group. It then reports and drops hosts
 * ScanManager already knows, waits a second and starts one ScanWorker thread per remaining host.
 * Workers report through the owner's handler, which calls onWorkerDone, and isAllDone compares
 * that count with hostCount. finishScan on the owner interrupts this thread and calls stopWorkers.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanGroup implements Runnable {

    private int groupIndex; // 该组的序号
    public Thread thread;
    public NetScanner owner;
    private int hostCount, doneCount; // 主机的总数和完成的主机数

    private ScanWorker workers[] = null; // 各主机的工作对象

    private ArrayList<HostEntry> hosts = new ArrayList<HostEntry>(); // 存放该组要查的主机mac数组

    public ScanGroup(NetScanner owner, int index) {
        this.owner = owner;
        groupIndex = index; // 组的序号
        hostCount = 0;
        // doneCount starts at -1 and hostCount at 0, so isAllDone stays false until startWorkers
        // or noHostsFound sets both.
        doneCount = -1;
    }

    private void readArpTable() {
        try {
            BufferedReader br = new BufferedReader(new FileReader(
                    "/proc/net/arp"));
            String line;

            line = br.readLine();
            while ((line = br.readLine()) != null) {
                String ip = line.substring(0, line.indexOf(" "));

                if (ip.equals(owner.gatewayHost.ip)) // 跳过网关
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

                    if (mac.equals("00:00:00:00:00:00"))
                        continue;

                    HostEntry he = new HostEntry(ip, mac.toUpperCase(Locale.US));

                    // 将未被其他组收录的mac地址和ip加入mac数组中
                    if (ScanManager.getInstance().ipGroups.indexOf(he) == -1) {
                        hosts.add(he);
                        ScanManager.getInstance().ipGroups.add(he);
                    }
                }
            }
            br.close();
        } catch (Exception e) {
            System.out.print(e.toString());
        }
    }

    private synchronized void startWorkers() {
        int i;

        // A group interrupted before this point starts no workers.
        if (Thread.currentThread().isInterrupted())
            return;

        // Both counters are set before any worker thread starts, so no done report can arrive
        // before doneCount is reset to 0.
        hostCount = hosts.size();
        doneCount = 0;
        workers = new ScanWorker[hostCount];

        // 为每个主机开启工作线程
        for (i = 0; i < hostCount; ++i) {
            ScanWorker arpTask = new ScanWorker(this);

            if (workers == null) {
                owner.sendResult(908, null);
                break;
            }

            workers[i] = arpTask;

            HostEntry he = hosts.get(i);

            // 只有组0中已在foundHosts里的主机以false配置
            if (ScanManager.getInstance().isScanFinished()) {
                arpTask.configure(he.ip, he.mac, owner.getHandler(), true);
            } else {
                if (groupIndex != 0) {
                    arpTask.configure(he.ip, he.mac, owner.getHandler(), true);
                } else {
                    if (owner.foundHosts.indexOf(he) == -1)
                        arpTask.configure(he.ip, he.mac, owner.getHandler(),
                                true);
                    else
                        arpTask.configure(he.ip, he.mac, owner.getHandler(),
                                false);
                }
            }

            arpTask.thread = new Thread(arpTask.task);
            arpTask.thread.setPriority(Thread.MAX_PRIORITY);
            arpTask.thread.start();
        }
    }

    public void onWorkerDone() {
        doneCount++;
    }

    public int getHostCount() {
        return hostCount;
    }

    /**
     * Synchronized with startWorkers, so stopping cannot run in the middle of worker creation.
     * Each worker thread is interrupted and dropped, then the array is cleared.
     */
    public void stopWorkers() {

        if (hosts.size() != 0) {
            synchronized (this) {
                if (workers != null) {
                    for (int i = 0; i < workers.length; i++) {
                        if (workers[i] != null && workers[i].thread != null) {
                            workers[i].thread.interrupt();
                            workers[i].thread = null;
                        }
                    }

                    workers = null;
                }
            }
        }
    }

    public boolean isAllDone() {
        return doneCount == hostCount ? true : false;
    }

    /**
     * With an empty list, both counters are set to 0 so isAllDone turns true. The group adds the
     * 20 progress points it would otherwise reach through the second 5 and the per-host 15,
     * reports 903, and lets checkGroups decide whether the scan is over.
     */
    private boolean noHostsFound() {
        if (hosts.size() == 0) {
            doneCount = 0;
            hostCount = 0;

            owner.progress += 5;

            owner.progress += 15;
            owner.sendResult(903, null);
            owner.checkGroups();
            return true;
        }
        return false;
    }

    private void removeKnownHosts() {
        // One ClientInfo probe carries each host's MAC and IP for the lookup in foundDevices.
        ClientInfo deviceInfo = new ClientInfo();
        int position;
        for (int i = 0; i < hosts.size(); i++) {
            deviceInfo.mac = hosts.get(i).mac;deviceInfo.ip = hosts.get(i).ip;
            position = ScanManager.getInstance().foundDevices
                    .indexOf(deviceInfo);
            // 找到历史记录,如果没找到值为-1
            if (position != -1) {
                // 将已知主机加到设备列表中
                owner.sendResult(3, ScanManager
                        .getInstance().foundDevices
                        .get(position));
                // A matched host is reported as message 3 with its stored record and removed. i
                // steps back so the element shifted into slot i is not skipped.
                hosts.remove(i);
                i--;
            }
        }
        
    }

    public void run() {
        
        // 读arp表初始化hosts
        readArpTable();
        System.out.println("YW - Scan Group " + groupIndex + " found "
                + hosts.size() + " MACs.");
        for (int i = 0; i < hosts.size(); i++)
            System.out.println("YW - " + hosts.get(i).toString());

        // Adds 5 after the ARP read; a later 5 and the per-host 15 follow.
        owner.progress += 5;
        owner.sendResult(903, null);

        if (noHostsFound()) return;
        // Each Thread.interrupted() check clears the flag and ends the run once finishScan has
        // interrupted this thread.
        if (Thread.interrupted()) return;

        {
            // save found devices
            ScanManager.getInstance().saveIpGroups(hosts);

            // remove known hosts(将已扫描到的主机从缓存中移除)
            removeKnownHosts();
            // Checked again because removing known hosts can empty the list.
            if (noHostsFound()) return;

            if (Thread.interrupted()) return;

            // 暂停1秒后再开启工作线程
            synchronized (this) {
                try {
                    wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Sets the flag again so the check after the progress report ends the run.
                    Thread.currentThread().interrupt();
                }
            }

            owner.progress += 5;
            owner.sendResult(903, null);

            if (Thread.interrupted()) return;
        }

        // start workers(开启工作线程)
        startWorkers();

        if (Thread.interrupted()) return;
    }
}
