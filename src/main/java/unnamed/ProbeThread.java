/*
 * Runs the host probes off the main thread. It schedules the owner's timeout message, checks hosts
 * in order until one succeeds, then posts true or false as message 0 to the owner's handler.
 */
package unnamed;

import android.os.Message;

class ProbeThread extends Thread {
  final NetworkChecker owner;
  private String[] hosts;

  public ProbeThread(NetworkChecker owner, String[] hostNames) {
    this.owner = owner;
    hosts = hostNames;
  }

  public void run() {
    boolean connected = false;

    // Posted before probing starts, so the 5-second limit covers every host tried.
    owner.handler.sendEmptyMessageDelayed(6, 5000L);
    try {
      for (int i = 0; i < hosts.length; i++) {
        if (owner.checkHost(hosts[i])) {
          connected = true;
          break;
        }
      }

      Message msg = new Message();
      msg.what = 0;
      msg.obj = connected;
      owner.handler.sendMessage(msg);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
