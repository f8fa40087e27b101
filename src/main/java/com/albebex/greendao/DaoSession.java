/*
 * Builds the one DAO this session holds. The constructor clones the PSDBeanDao config from the
 * shared map and gives the clone an identity scope of the requested type. It then builds
 * PSDBeanDao on that config and registers it for PSDBean, so session calls on PSDBean entities
 * reach that DAO.
 */
package com.albebex.greendao;

import com.albebex.page.mine.safe.hands.PSDBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * A session is a collection of all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig pSDBeanDaoConfig;

    private final PSDBeanDao pSDBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the config stored in the map. A
        // map with no PSDBeanDao entry throws NullPointerException at the clone call.
        pSDBeanDaoConfig = daoConfigMap.get(PSDBeanDao.class).clone();
        pSDBeanDaoConfig.initIdentityScope(type);

        pSDBeanDao = new PSDBeanDao(pSDBeanDaoConfig, this);

        registerDao(PSDBean.class, pSDBeanDao);
    }
    
    /**
     * Empties only the identity scope of this session's cloned config, so later loads no longer
     * get instances cached in it.
     */
    public void clear() {
        pSDBeanDaoConfig.clearIdentityScope();
    }

    public PSDBeanDao getPSDBeanDao() {
        return pSDBeanDao;
    }

}
