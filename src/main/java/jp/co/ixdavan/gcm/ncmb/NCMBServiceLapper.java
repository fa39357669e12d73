/*
 * Wraps the NCMB client for an Android app as a single shared object: onCreate stores the activity
 * and keys and initializes NCMB, RegistGCM gets a GCM registration id and saves the device
 * installation, RegistChannel and UnRegistChannel manage push channel subscriptions, and
 * RequestQuery reads one object from a named class. The stored activity is shared state used by
 * push registration, channel subscription and the result dialog, so onCreate has to run before any
 * of them. Failures reported to the callbacks are logged, not rethrown.
 */
package jp.co.ixdavan.gcm.ncmb;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.nifty.cloud.mb.FindCallback;
import com.nifty.cloud.mb.NCMB;
import com.nifty.cloud.mb.NCMBException;
import com.nifty.cloud.mb.NCMBInstallation;
import com.nifty.cloud.mb.NCMBObject;
import com.nifty.cloud.mb.NCMBPush;
import com.nifty.cloud.mb.NCMBQuery;
import com.nifty.cloud.mb.RegistrationCallback;

import java.util.List;

/**
 * Thin wrapper for NCMB.
 */
public class NCMBServiceLapper {

    /**
     * Activity passed to onCreate; it is the NCMB context, the class that push notifications open
     * and the owner of the result dialog, and it stays null until onCreate runs.
     */
    private Activity _mainActivity;
    private String _ncmbAppKey;
    private String _ncmbClientKey;
    private String _gcmSenderId;
    private static NCMBServiceLapper _instance;
    private static final String TAG = NCMBServiceLapper.class.getSimpleName();

    /**
     * NCMBServiceLapper のインスタンスを返します。
     *
     * @return get singleton instance
     */
    public static NCMBServiceLapper Instance() {
        // Built on the first call; every later call returns the same object.
        if (_instance == null) {
            _instance = new NCMBServiceLapper();
        }
        return _instance;
    }

    /**
     * Do not clone this.
     * @throws CloneNotSupportedException always
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * initializer
     *
     * @param targetActivity register main activity if using push notification.
     * @param ncmbAppKey NCMB アプリキー
     * @param ncmbClientKey NCMB クライアントキー
     */
    public void onCreate(Activity targetActivity, String ncmbAppKey, String ncmbClientKey) {
        _mainActivity = targetActivity;
        _ncmbAppKey = ncmbAppKey;
        _ncmbClientKey = ncmbClientKey;
        // The keys go straight to NCMB; the stored copies are not read again anywhere in this
        // class.
        NCMB.initialize(_mainActivity, _ncmbAppKey, _ncmbClientKey);
    }

    /**
     * GCM へ登録します
     * @param gcmSenderId GCM sender id
     */
    public void RegistGCM(String gcmSenderId) {
        _gcmSenderId = gcmSenderId;

        // The callback below reads and saves this same installation, which is why it is held in a
        // final local.
        final NCMBInstallation installation = NCMBInstallation.getCurrentInstallation();
        // The registration id is fetched in the background, so RegistGCM returns before save runs,
        // and the default push callback set after this call does not wait for it.
        installation.getRegistrationIdInBackground(_gcmSenderId, new RegistrationCallback() {
            @Override
            public void done(NCMBException e) {
                if (e != null) {
                    e.printStackTrace();
                    Log.d(TAG, e.getMessage());

                } else {
                    try {
                        // save runs synchronously inside the callback; a failure is handled by the
                        // catch below.
                        installation.save();
                        Log.d(TAG, "installation.save");
                    } catch (NCMBException ne) {
                        // On error code E409001 the installation is matched to the stored record
                        // with the same deviceToken and saved again under that record's objectId;
                        // any other code is only logged.
                        if ("E409001".equals(ne.getCode())) {
                            NCMBQuery<NCMBInstallation> query = NCMBInstallation.getQuery();
                            query.whereEqualTo("deviceToken", installation.get("deviceToken"));
                            try {
                                NCMBInstallation prevInstallation = query.getFirst();
                                // Reusing the earlier objectId points the next save at the
                                // existing record.
                                installation.setObjectId(prevInstallation.getObjectId());
                                installation.save();
                            } catch (NCMBException qe) {
                                qe.printStackTrace();
                                Log.d(TAG, qe.getMessage());
                            }

                        } else {
                            ne.printStackTrace();
                            Log.d(TAG, ne.getMessage());
                        }
                    }
                }
            }
        });

        /** NCMB 側から Push Notificaition を送った時の
         * デフォルト設定を有効化しています
         */
        NCMBPush.setDefaultPushCallback(_mainActivity, _mainActivity.getClass());
    }

    /**
     * Channel へ Subscribe します
     *
     * @param channel channel name
     */
    public void RegistChannel(String channel) {
        // Notifications on this channel open the activity's own class, like the default callback
        // set in RegistGCM.
        NCMBPush.subscribe(_mainActivity, channel, _mainActivity.getClass());
    }

    /**
     * Channel とのつながり(subscribe)を切ります
     *
     * @param channel channel name
     */
    public void UnRegistChannel(String channel) {
        NCMBPush.unsubscribe(_mainActivity, channel);
    }

    /**
     * Query リクエスト
     *
     * @param className 任意のclass name
     */
    public void RequestQuery(final String className) {
        // The filter is fixed: only objects whose message is exactly "Hello, Tarou!" match.
        NCMBQuery<NCMBObject> query = NCMBQuery.getQuery(className);
        query.whereEqualTo("message", "Hello, Tarou!");
        query.findInBackground(new FindCallback<NCMBObject>() {
            @Override
            public void done(List<NCMBObject> result, NCMBException e) {
                // A failed query is only logged; it has no result list to look at.
                if (e != null) {
                    Log.d(TAG, e.getMessage());
                } else if (!result.isEmpty()) {
                    // Only the first match is shown, as a dialog built from its title and message
                    // fields.
                    dispMessage(result.get(0));
                } else {
                    // With no match, a sample object is written to the same class instead and
                    // nothing is shown.
                    PostData(className, "データ取得", "Hello world");
                }
            }
        });
    }

    /**
     * Save to class.
     *
     * @param className 任意の クラス名
     * @param title     メッセージタイトル
     * @param message   メッセージ本文
     */
    private void PostData(String className, String title, String message) {
        NCMBObject targetClass = new NCMBObject(className);
        targetClass.put("message", message);
        targetClass.put("title", title);
        // Saved without a callback, so a failed save is not reported here.
        targetClass.saveInBackground();
    }

    /**
     * Show Message.
     *
     * @param message NCMBObject
     */
    private void dispMessage(NCMBObject message) {
        // Needs _mainActivity, so onCreate must have been called first.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_mainActivity);
        alertDialogBuilder.setTitle(message.getString("title"));
        alertDialogBuilder.setMessage(message.getString("message"));
        alertDialogBuilder.show();
    }
}
