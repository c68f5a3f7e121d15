package cn.pelderix.meetoftuhao.utils.ping;

/**
 * One ping of a host: count packets, each waited for at most timeoutSec seconds. The output is
 * appended to log; isSuccess() tells whether the host answered.
 */
public class PingTask {
    final String host;
    final int count;
    final int timeoutSec;
    final StringBuffer log;
    boolean success;

    public PingTask(String host, int count, int timeoutSec, StringBuffer log) {
        this.host = host;
        this.count = count;
        this.timeoutSec = timeoutSec;
        this.log = log;
    }

    public boolean isSuccess() {
        return success;
    }
}
