/*
 * Retries, on a background daemon thread, deletions of files that could not be removed at once.
 * deleteFile tries first and queues a failure in newFiles. Every two minutes run moves newFiles
 * into files, retries each one and keeps any still undeletable for the next pass. getInstance
 * creates and starts the single instance on first use, and stopThread ends the loop.
 */
package com.dv.util.file;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteThread extends Thread {

    private static DeleteThread instance = null;

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private DeleteThread() {
        setName("Delete Thread");
        setDaemon(true);
        start();
    }

    public synchronized static DeleteThread getInstance() {
        if (instance == null) {
            instance = new DeleteThread();
        }
        return instance;
    }

    public void run() {
        log.debug("Starting DeleteThread");
        while (keepRunning) {
            try {
                // Sleeps two minutes (2 × 60000 ms). An interrupt from stopThread wakes it early,
                // so the loop condition is checked again sooner.
                sleep(2*60000);
            }
            catch (InterruptedException ex) {
                // Interrupted
            }
            if (newFiles.size() == 0 && files.size() == 0) {
                //No need to proceed further
                continue;
            }
            System.gc();
            log.debug("There are {} files to delete", files.size());
            // files stays locked for the whole pass, but newFiles only for the transfer, so
            // deleteFile, which locks only newFiles, waits just briefly.
            synchronized(files) {
                synchronized(newFiles) {
                    files.addAll(newFiles);
                    newFiles.clear();
                }
                for (Iterator<File> iter = files.iterator(); iter.hasNext(); ) {
                    File file = iter.next();
                    log.debug("Deleting file {}", file);
                    // A file that no longer exists counts as done and leaves the queue.
                    if (!file.exists() || file.delete()) {
                        iter.remove();
                    }
                    else {
                        log.debug("Could not delete file on queue: " + file.getName());
                    }
                }
            }
        }
    }

    private Vector<File> files = new Vector<File>();
    private Vector<File> newFiles = new Vector<File>();

    public void deleteFile(File file) {
        if (!file.exists()) return;
        if (!file.delete()) {
            synchronized(newFiles) {
                newFiles.add(file);
            }
            log.debug("Could not delete file, added to queue: " + file.getName());
        }
    }

    private boolean keepRunning = true;

    public void stopThread() {
        keepRunning = false;
        this.interrupt();
    }

}
