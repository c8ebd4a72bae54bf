package com.torbelor.leads;

import android.app.Application;
import android.content.Context;

import app.common.PushRegistration;
import app.common.WechatShare;
import app.db.DaoSession;
import app.db.DebugDbOpenHelper;

import com.torbelor.leads.dao.LMessageDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import storage.prefs.LocalStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The manifest's Application. Keeps the context for static helpers, opens the message database and
 * registers the WeChat API. Crash reporting and push start here only once the privacy terms were
 * agreed on an earlier run; on the first run PrivacyAgreeListener starts them.
 */
public class LeadsApp extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        DebugDbOpenHelper helper = new DebugDbOpenHelper(this, "leads.db");
        Database db = helper.getWritableDb();
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
        daoConfigMap.put(LMessageDao.class, new DaoConfig(db, LMessageDao.class));
        LocalStore.daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);

        String wechatAppId = getString(R.string.wechat_app_id);
        WechatShare.createApi(this, wechatAppId);
        WechatShare.registerApp(wechatAppId);

        if (!LocalStore.getBoolean("isFirstOpen", true)) {
            WechatShare.initCrashReport();
            PushRegistration.registerPushChannels();
        }
    }
}
