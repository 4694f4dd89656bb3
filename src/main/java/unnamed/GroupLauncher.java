/*
 * Builds the next ScanGroup under index groupsStarted, stores it in the scanner's groups array and
 * starts it on its own maximum-priority thread. startGroups posts one shared instance three times.
 */
package unnamed;

class GroupLauncher implements Runnable {
    final NetScanner scanner;
    ScanGroup group;

    GroupLauncher(NetScanner scanner) {
        this.scanner = scanner;
    }

    public void run() {
        synchronized (this) {
            group = new ScanGroup(scanner.self,
                    scanner.groupsStarted);

            // Only indexes inside the array get a stored and started group, and only then does
            // groupsStarted advance.
            if (scanner.groups.length > scanner.groupsStarted) {
                scanner.groups[scanner.groupsStarted] = group;
                group.thread = new Thread(group, "Scan Group "
                        + scanner.groupsStarted);
                group.thread.setPriority(Thread.MAX_PRIORITY);
                group.thread.start();
                scanner.groupsStarted++;
            }
        }
    }
}
