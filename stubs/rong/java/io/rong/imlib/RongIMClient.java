package io.rong.imlib;

/** Stand-in for RongCloud's RongIMClient (the SDK is served by no registry): its callback and status types. */
public class RongIMClient {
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
