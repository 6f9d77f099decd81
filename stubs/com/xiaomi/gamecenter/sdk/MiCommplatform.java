package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Plain stand-in for the Xiaomi game SDK, a sign-in and billing service that no registry serves.
 * Login answers code 0 with a local account (its uid, and a fresh session id each time); pay
 * answers unpaid (-18003); the exit dialog answers 10001 (exit). It has no agreement dialog and
 * no floating touch window.
 */
public final class MiCommplatform {

    public static final String TAG = "MiCommplatform";

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private final String uid = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Context context) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = new MiAccountInfo();
        account.uid = uid;
        account.sessionId = UUID.randomUUID().toString();
        listener.finishLoginProcess(0, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay cpOrderId=" + info.cpOrderId + " cpUserInfo=" + info.cpUserInfo + " amount=" + info.amount);
        listener.finishPayProcess(-18003);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void setTouch(boolean touch) {
    }
}
