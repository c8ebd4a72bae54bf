package app.db;

import com.torbelor.leads.dao.LMessageDao;

import java.util.Map;

public class DaoSession extends i.b.b.b {

    public final i.b.b.g.a daoConfig;

    public final LMessageDao lMessageDao;

    /**
     * Only the None and Session identity scope types are accepted; any other throws
     * IllegalArgumentException.
     */
    public DaoSession(i.b.b.e.a db, i.b.b.f.d_2 identityScopeType, Map<Class<? extends i.b.b.a<?, ?>>, i.b.b.g.a> daoConfigMap) {
        super(db);

        // A new config built from the LMessageDao map entry holds this session's identity scope.
        i.b.b.g.a lMessageDaoConfig = new i.b.b.g.a(daoConfigMap.get(LMessageDao.class));

        if (identityScopeType == i.b.b.f.d_2.None) {
            lMessageDaoConfig.j = null;
        } else {
            if (identityScopeType != i.b.b.f.d_2.Session) {
                throw new IllegalArgumentException("Unsupported type: " + identityScopeType);
            }
            // The flag h chooses between the two scope implementations.
            if (lMessageDaoConfig.h) {
                lMessageDaoConfig.j = new i.b.b.f.b<>();
            } else {
                lMessageDaoConfig.j = new i.b.b.f.c_2<>();
            }
        }

        daoConfig = lMessageDaoConfig;

        lMessageDao = new LMessageDao(daoConfig, this);

        // Registers the DAO under LMessage.class for this session.
        a.put(LMessage.class, lMessageDao);
    }
}
