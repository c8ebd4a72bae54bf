/*
 * Builds the greenDAO session for the one message DAO. It copies that DAO's config from the
 * supplied map, attaches an identity scope chosen by the requested scope type and the key kind,
 * and then registers the DAO so the session can serve LMessage entities.
 */
package app.db;

import com.torbelor.leads.dao.LMessageDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeLong;
import org.greenrobot.greendao.identityscope.IdentityScopeObject;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig daoConfig;

    public final LMessageDao lMessageDao;

    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The copy keeps the identity scope set below out of the shared map entry, which other
        // sessions may also use.
        DaoConfig lMessageDaoConfig = new DaoConfig(daoConfigMap.get(LMessageDao.class));

        // With None, each load builds a new entity object instead of reusing a cached one.
        if (identityScopeType == IdentityScopeType.None) {
            lMessageDaoConfig.setIdentityScope(null);
        } else {
            // Only None and Session are accepted; any other type fails construction.
            if (identityScopeType != IdentityScopeType.Session) {
                throw new IllegalArgumentException("Unsupported type: " + identityScopeType);
            }
            // keyIsNumeric chooses between the two scope implementations.
            if (lMessageDaoConfig.keyIsNumeric) {
                lMessageDaoConfig.setIdentityScope(new IdentityScopeLong<LMessage>());
            } else {
                lMessageDaoConfig.setIdentityScope(new IdentityScopeObject<Long, LMessage>());
            }
        }

        // The configured copy is stored so it can be used to construct the DAO.
        daoConfig = lMessageDaoConfig;

        lMessageDao = new LMessageDao(daoConfig, this);

        registerDao(LMessage.class, lMessageDao);
    }
}
