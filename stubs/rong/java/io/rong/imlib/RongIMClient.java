package io.rong.imlib;

import io.rong.imlib.model.Message;

/** Stand-in for RongCloud's RongIMClient (the SDK is served by no registry): its callback, listener and status types. */
public class RongIMClient {
    /** Told of each message that arrives for the connected user; left is how many more follow. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public enum ErrorCode {
        NOT_CONNECTED
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }
}
