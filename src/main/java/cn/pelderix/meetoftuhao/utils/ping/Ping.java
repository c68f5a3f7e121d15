/*
 * Runs the system ping for a PingTask and fills in the task: every output line goes into its log,
 * and success is whether ping exited with status 0.
 */
package cn.pelderix.meetoftuhao.utils.ping;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs the system ping command for a PingTask.
 */
public class Ping {

    public static void run(PingTask task) {
        try {
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(task.count),
                    "-W", String.valueOf(task.timeoutSec), task.host).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                task.log.append(line).append('\n');
            }
            task.success = process.waitFor() == 0;
        } catch (Exception e) {
            task.log.append(e.toString());
            task.success = false;
        }
    }
}
