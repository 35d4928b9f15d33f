/*
 * Moves log writing off the calling thread. logAsync puts lines on an unbounded queue, and one
 * named thread started by the constructor appends each line to logs.txt in the plugin data folder.
 * The shutdown method clears the running flag and waits up to two seconds. The thread keeps
 * draining the queue until it is empty, then closes the writer.
 */
package com.example.blocklogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LogManager {

    private final BlockLogger plugin;
    private final File logFile;
    private final BlockingQueue<String> logQueue;
    private Thread loggingThread;
    /**
     * Volatile so the writer thread sees the false value that shutdown sets from another thread.
     */
    private volatile boolean running;

    public LogManager(BlockLogger plugin) {
        this.plugin = plugin;
        this.logQueue = new LinkedBlockingQueue<>();

        // Проверяем и создаем папку плагина
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }

        this.logFile = new File(plugin.getDataFolder(), "logs.txt");

        // Проверяем и создаем файл логов
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create logs.txt file!");
                e.printStackTrace();
            }
        }

        // Started last, after logFile and logQueue are assigned, because the thread reads both.
        startLoggingThread();
    }

    /**
     * Запускаем выделенный поток для работы с диском
     */
    private void startLoggingThread() {
        this.running = true;
        this.loggingThread = new Thread(() -> {
            // Append mode keeps entries from earlier runs instead of truncating the file.
            try (FileWriter fw = new FileWriter(logFile, true);
                 BufferedWriter bw = new BufferedWriter(fw)) {

                // Exits only when running is false and the queue is empty. For example, if three
                // entries are still queued at shutdown, all three are written before the loop
                // ends.
                while (running || !logQueue.isEmpty()) {
                    String logEntry = logQueue.poll();
                    if (logEntry != null) {
                        bw.write(logEntry);
                        bw.newLine();
                        // Flushing every line puts each entry into the file immediately rather
                        // than when the buffer fills.
                        bw.flush();
                    } else {
                        // poll does not block, so an empty queue costs a 50 ms sleep, and a new
                        // entry may wait up to about that long.
                        Thread.sleep(50); // Ждем 50мс, чтобы не нагружать ЦП
                    }
                }
            } catch (IOException | InterruptedException e) {
                plugin.getLogger().severe("Error in logging thread: " + e.getMessage());
                // Restores the interrupt flag that catching InterruptedException cleared.
                if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            }
        });
        this.loggingThread.setName("BlockLogger-Async-Writer");
        this.loggingThread.start();
    }

    /**
     * Метод, который использует BlockBreakListener, чтобы добавить запись в очередь.
     */
    public void logAsync(String message) {
        // The queue has no capacity bound, so add does not block the caller.
        logQueue.add(message);
    }

    /**
     * Вызывается при выключении плагина (onDisable)
     */
    public void shutdown() {
        // If join times out after 2000 ms, this method returns while the writer may still be
        // draining.
        this.running = false;
        try {
            if (loggingThread != null && loggingThread.isAlive()) {
                // Ждем до 2 секунд, чтобы дописать остатки очереди в файл
                loggingThread.join(2000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            plugin.getLogger().warning("Logging thread interrupted during shutdown.");
        }
    }
}
