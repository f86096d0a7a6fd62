/*
 * Uploads locally stored alert, close-lock and fingerprint-unlock logs to the server from one
 * background thread, deleting each batch locally only after the server accepts it. The worker runs
 * only while an auth record exists. Each pass reads all three batches, uploads each non-empty one,
 * and deletes it on success. When there is no auth, the read fails, or all batches are empty, the
 * worker waits on syncObject until a start command wakes it. Database access locks on
 * SyncLogDbStorage.class, and onDestroy stops the worker through the stopWorker flag plus an
 * interrupt.
 */
package com.quick.common.service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quick.MyApplication;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.db.SyncLogDbStorage;
import com.quick.model.repository.OtherModule;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class SyncLogUploadService extends Service {
    private static final String TAG = "SyncLogUploadService";

    /**
     * Monitor shared by the worker and onStart. The worker holds it for a whole pass, network
     * calls included, so a notifier can enter it only while the worker is waiting.
     */
    private final Object syncObject = new Object();
    /**
     * Batch from the latest queryLog, null until the first successful read. Upload and delete both
     * read the same list, so the rows deleted are the rows that were sent.
     */
    private List<Map<String, Object>> alertData;
    private List<Map<String, Object>> closeData;
    private List<Map<String, Object>> fingerprintData;

    private Thread worker;
    /**
     * Volatile so the worker sees the value onDestroy sets from the main thread, even though
     * onDestroy never takes syncObject.
     */
    private volatile boolean stopWorker;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Starts the worker once per service instance. It keeps running until onDestroy sets
     * stopWorker and interrupts it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        stopWorker = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while(stopWorker == false){
                    synchronized (syncObject) {
                        // Without an auth record nothing is read or sent; the worker sleeps until
                        // the next start command. The continue re-checks stopWorker and then the
                        // auth record.
                        if(MyApplication.getApplication().getDbStorage().getAuthStorage().getAuth().orElse(null) == null) {
                            try {
                                // wait releases syncObject so onStart's notifier thread can enter.
                                // An interrupt from onDestroy lands in the catch, and the continue
                                // then leaves the loop through the stopWorker test.
                                syncObject.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        if(stopWorker) {
                            break;
                        }

                        // A fresh storage object is made each pass; queryLog and every delete
                        // method close it when they finish.
                        SyncLogDbStorage syncLogDbStorage = new SyncLogDbStorage(SyncLogUploadService.this);

                        // A failed read parks the worker until the next start command, so a broken
                        // database is not re-queried in a tight loop.
                        if(queryLog(syncLogDbStorage) == false) {
                            try {
                                syncObject.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        if(stopWorker) {
                            break;
                        }

                        // There is no continue after this wait. After waking, the pass goes on
                        // with the same empty lists, all three size checks skip, and the next pass
                        // reads the database again.
                        if(alertData.isEmpty() && closeData.isEmpty() && fingerprintData.isEmpty()) {
                            try {
                                syncObject.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        if(stopWorker) {
                            break;
                        }

                        // The three kinds are handled on their own, so one failing does not block
                        // the others. A failure sleeps 5 s and leaves the rows unsent; the next
                        // pass reads them again and retries.
                        if(alertData.size() != 0) {
                            if(uploadAlertLog()) {
                                Log.e(TAG, "上传告警日志成功");
                                // Delete is called only after a confirmed upload, and it receives
                                // the same alertData that was sent.
                                deleteAlertLog(syncLogDbStorage);
                            } else {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if(closeData.size() != 0) {
                            if(uploadCloseLog()) {
                                Log.e(TAG, "上传关锁日志成功");
                                deleteCloseLog(syncLogDbStorage);
                            } else {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if(fingerprintData.size() != 0) {
                            if(uploadFingerprintLog()) {
                                Log.e(TAG, "上传指纹开锁日志成功");
                                deleteFingerprintLog(syncLogDbStorage);
                            } else {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });
        worker.start();
    }

    /**
     * Returns true only if all three queries finish without an SQLiteException. If, say,
     * queryCloseLog throws, alertData already holds the new rows while closeData and
     * fingerprintData keep the previous batch, and the caller waits instead of using them.
     */
    private boolean queryLog(SyncLogDbStorage syncLogDbStorage) {
        synchronized (SyncLogDbStorage.class) {
            boolean result = false;
            SQLiteDatabase db = null;

            try {
                db = syncLogDbStorage.getReadableDatabase();

                alertData = syncLogDbStorage.queryAlertLog(db);
                closeData = syncLogDbStorage.queryCloseLog(db);
                fingerprintData = syncLogDbStorage.queryFingerprintLog(db);

                result = true;
            } catch (SQLiteException e) {
                Log.e(TAG, e.getMessage());
            }
            // Runs on success and failure alike, so the helper never stays open between passes.
            syncLogDbStorage.close();

            return result;
        }
    }

    /**
     * Makes a blocking Retrofit call on the worker thread. It succeeds only if the HTTP status is
     * 2xx, the body is present, and the body code is 200; an HTTP 200 carrying body code 500
     * counts as failure. An IOException also yields false.
     */
    private boolean uploadAlertLog() {
        OtherModule otherModule = new OtherModule();
        boolean result = false;
        try {
            Response<VoidBean> apiRes = otherModule.addAlertHistory(alertData).execute();
            if (apiRes.isSuccessful() && apiRes.body() != null && apiRes.body().getCode() == 200) {
                result = true;
            } else {
                result = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Same success rule as uploadAlertLog, applied to the close-lock batch.
     */
    private boolean uploadCloseLog() {
        OtherModule otherModule = new OtherModule();
        boolean result = false;
        try {
            // Logs the whole batch each time, so large batches make long log lines.
            Log.e(TAG, "close lock record:" + closeData);
            Response<VoidBean> apiRes = otherModule.addCloseLockHistory(closeData).execute();
            if (apiRes.isSuccessful() && apiRes.body() != null && apiRes.body().getCode() == 200) {
                result = true;
            } else {
                result = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Same success rule as uploadAlertLog, applied to the fingerprint-unlock batch.
     */
    private boolean uploadFingerprintLog() {
        OtherModule otherModule = new OtherModule();
        boolean result = false;
        try {
            Response<VoidBean> apiRes = otherModule.addFingerprintUnlockHistory(fingerprintData).execute();
            if (apiRes.isSuccessful() && apiRes.body() != null && apiRes.body().getCode() == 200) {
                result = true;
            } else {
                result = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Opens a writable database under the same class lock used for reading. The boolean result and
     * any SQLiteException are only logged and do not change the worker's flow.
     */
    private void deleteAlertLog(SyncLogDbStorage syncLogDbStorage) {
        synchronized (SyncLogDbStorage.class) {
            SQLiteDatabase db = null;
            try {
                db = syncLogDbStorage.getWritableDatabase();
                if(syncLogDbStorage.deleteAlertLog(db, alertData) == true) {
                    Log.e(TAG, "删除告警日志成功");
                } else {
                    Log.e(TAG, "删除告警日志失败");
                }
            } catch (SQLiteException e) {
                Log.e(TAG, e.getMessage());
            }
            syncLogDbStorage.close();
        }
    }

    /**
     * Same pattern as deleteAlertLog, for the close-lock rows that were uploaded.
     */
    private void deleteCloseLog(SyncLogDbStorage syncLogDbStorage) {
        synchronized (SyncLogDbStorage.class) {
            SQLiteDatabase db = null;
            try {
                db = syncLogDbStorage.getWritableDatabase();
                if(syncLogDbStorage.deleteCloseLog(db, closeData) == true) {
                    Log.e(TAG, "删除关锁日志成功");
                } else {
                    Log.e(TAG, "删除关锁日志失败");
                }
            } catch (SQLiteException e) {
                Log.e(TAG, e.getMessage());
            }
            syncLogDbStorage.close();
        }
    }

    /**
     * Same pattern as deleteAlertLog, for the fingerprint-unlock rows that were uploaded.
     */
    private void deleteFingerprintLog(SyncLogDbStorage syncLogDbStorage) {
        synchronized (SyncLogDbStorage.class) {
            SQLiteDatabase db = null;
            try {
                db = syncLogDbStorage.getWritableDatabase();
                if(syncLogDbStorage.deleteFingerprintLog(db, fingerprintData) == true) {
                    Log.e(TAG, "删除指纹开锁日志成功");
                } else {
                    Log.e(TAG, "删除指纹开锁日志失败");
                }
            } catch (SQLiteException e) {
                Log.e(TAG, e.getMessage());
            }
            syncLogDbStorage.close();
        }
    }

    /**
     * Wakes the worker on a throwaway thread. Entering syncObject can block for as long as the
     * worker is mid-pass, for example during an upload, and that must not stall the caller. A null
     * intent wakes nothing.
     */
    @Override
    public void onStart(final Intent intent, int startId) {
        if(intent != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (syncObject) {
                        syncObject.notifyAll();
                    }
                }
            }).start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // If the process is killed, the system restarts the service with the last intent, so
        // onStart gets a non-null intent and wakes the worker again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // The worker is woken from its wait or sleep and ends at its next check; the main thread
        // does not wait for an upload in progress.
        stopWorker = true;
        worker.interrupt();
        super.onDestroy();
    }

}
