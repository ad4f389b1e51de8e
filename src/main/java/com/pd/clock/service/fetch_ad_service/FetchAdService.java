/*
 * Fetches the same ad configuration as the job service, but from a started Service that delivers
 * the result to the main thread and then discards it. Each startService call made through
 * actionStart reaches onStartCommand, which fires a new request; both success and failure call
 * stopSelf. The class also holds table and column names for a local games database, which test
 * reads through a throwaway SQLiteOpenHelper before logging what it found.
 */
package com.pd.clock.service.fetch_ad_service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;
import android.util.Log;

import com.pd.clock.service.fetch_ad_service.bo.FetchADBO;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * 启动服务获取广告配置
 */
@Deprecated
public class FetchAdService extends Service {
    /**
     * Name and version passed to the SQLiteOpenHelper in test; a database file that is still at an
     * older version triggers onUpgrade, which here only logs.
     */
    public static final String DB_NAME = "game_db";
    public static final int DB_VERSION = 2;
    public static final String GAME_TABLE_NAME = "games";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_GAME_INFO = "game_info";
    public static final String COLUMN_PKG = "pkg";
    /**
     * These strings are used directly as SQL column names in the query, so they must match the
     * columns of the games table letter for letter.
     */
    public static final String COLUMN_USER_SET = "u";
    public static final String COLUMN_USER_DELETED = "d";

    private static final String TAG = "FetchAdService";

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FetchAdService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding to this service yields no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command sends its own request, so repeated starts can leave several requests
        // in flight. The first one to finish calls stopSelf() without a start id, which stops the
        // service even while later starts are still waiting for their responses.
        requestApi();

        return super.onStartCommand(intent, flags, startId);
    }

    private void test() {
        SQLiteOpenHelper openHelper = new SQLiteOpenHelper(this, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                Log.d(TAG, "onCreate: ");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Log.d(TAG, "onUpgrade: ");
            }
        };

        List<String> userDeleteGames = new ArrayList<>();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = null;

        try {
            // Selects the package and game info of every row whose deleted column equals the
            // string 0; the value is bound as a selection argument rather than concatenated into
            // the SQL.
            cursor = db.query(GAME_TABLE_NAME, new String[]{COLUMN_PKG, COLUMN_GAME_INFO},
                    COLUMN_USER_DELETED + " = ?", new String[]{"0"},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String pkg = cursor.getString(cursor.getColumnIndex(COLUMN_PKG));
                    String gameInfo = cursor.getString(cursor.getColumnIndex(COLUMN_GAME_INFO));
                    userDeleteGames.add(pkg);
                }
            }
        } finally {
            // The cursor is closed in finally so that an exception inside the loop still releases
            // it, and the collected list is logged either way.
            if (cursor != null) {
                cursor.close();
            }

            Log.d(TAG, "test: " + userDeleteGames);
        }
    }

    private void requestApi() {
        new Retrofit.Builder().baseUrl("http://config.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build().create(FetchADConfigService.class)
                .getADConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FetchADBO>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FetchADBO fetchADBO) {
                        // The parsed configuration is not stored; a successful response only ends
                        // the service.
                        stopSelf();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());

                        stopSelf();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private interface FetchADConfigService {
        @GET("json/conf.json")
        Observable<FetchADBO> getADConfig();
    }

}
