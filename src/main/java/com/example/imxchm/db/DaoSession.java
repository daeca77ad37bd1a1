/*
 * Holds the two DAOs of one session. The constructor takes each DaoConfig from the master's map,
 * clones it, gives the clone this session's identity scope, builds the DAO on it and registers it
 * by entity class, so the base session's generic insert, load and query calls reach the right DAO.
 * Callers can also fetch either DAO directly.
 */
package com.example.imxchm.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.example.imxchm.api.utils.greendao.SearchInfoEntity;
import com.example.imxchm.api.utils.greendao.SearchOrderEntity;

/**
 * Holds the DAOs of one session (hand-written in greenDAO's generated form).
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchInfoEntityDaoConfig;
    private final DaoConfig searchOrderEntityDaoConfig;

    private final SearchInfoEntityDao searchInfoEntityDao;
    private final SearchOrderEntityDao searchOrderEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope is not shared with other sessions built from the
        // same map; if the class was not registered in DaoMaster, get returns null and clone
        // throws a NullPointerException.
        searchInfoEntityDaoConfig = daoConfigMap.get(SearchInfoEntityDao.class).clone();
        searchInfoEntityDaoConfig.initIdentityScope(type);

        searchOrderEntityDaoConfig = daoConfigMap.get(SearchOrderEntityDao.class).clone();
        searchOrderEntityDaoConfig.initIdentityScope(type);

        searchInfoEntityDao = new SearchInfoEntityDao(searchInfoEntityDaoConfig, this);
        searchOrderEntityDao = new SearchOrderEntityDao(searchOrderEntityDaoConfig, this);

        // Maps each entity class to its DAO for the AbstractDaoSession methods that take an entity
        // or class.
        registerDao(SearchInfoEntity.class, searchInfoEntityDao);
        registerDao(SearchOrderEntity.class, searchOrderEntityDao);
    }

    public SearchInfoEntityDao getSearchInfoEntityDao() {
        return searchInfoEntityDao;
    }

    public SearchOrderEntityDao getSearchOrderEntityDao() {
        return searchOrderEntityDao;
    }

}
