// Stand-in for the RongCloud IM library's client types the app names: the connect callback, the error code and
// the connection-status listener. The chat server can't be had; io.rong.imkit.RongIM is the in-process replacement
// that calls these.
package io.rong.imlib;

public class RongIMClient {

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /** The replacement never fails after a token is accepted, so one code serves. */
    public enum ErrorCode {
        UNKNOWN
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            /**
             * The kit has more statuses than these three.
             */
            CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }
}
