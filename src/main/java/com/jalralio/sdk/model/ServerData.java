/*
 * Extends UserInfo so that one answer serves as the account, the saved row and the session:
 * PLoginPresenter saves it and makes it nowLoginUser. A null infant means no limit, and startTimer
 * then starts no timer.
 */
package com.jalralio.sdk.model;

/**
 * The login answer: the account, the tourist tip of a temporary account and, for a limited user,
 * the anti-addiction settings.
 */
public class ServerData extends UserInfo {
    private String tip;
    private Infant infant;

    public String getTip() {
        return tip;
    }

    public Infant getInfant() {
        return infant;
    }

    /** Seconds of play allowed today, the tip time in seconds left, and the two messages. */
    public static class Infant {
        /**
         * PSDKHelper.startTimer passes max, tip, tip_msg and total_msg to TimerHelper.create in
         * this order.
         */
        private int max;
        private int tip;
        private String tip_msg;
        private String total_msg;

        public int getMax() {
            return max;
        }

        public int getTip() {
            return tip;
        }

        public String getTip_msg() {
            return tip_msg;
        }

        public String getTotal_msg() {
            return total_msg;
        }
    }
}
