/*
 * Builds and holds one DAO for each of eight entity types over a single Database. The constructor
 * clones each shared DaoConfig from the map, sets up its identity scope with the given type, hands
 * the clone to a new DAO together with this session, and registers that DAO under its entity class
 * so the generic session methods can find it. clear() then empties the cached entities of all
 * eight scopes, and the getters return the same DAO instances for the session's whole life.
 */
package com.elnoria.hschefu.shop.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the map's configs; the identity scopes they carry belong to this
     * session only.
     */
    private final DaoConfig carResumeDaoConfig;
    private final DaoConfig searchBeanDaoConfig;
    private final DaoConfig cityBeanDaoConfig;
    private final DaoConfig colorBeanDaoConfig;
    private final DaoConfig carImgBeanDaoConfig;
    private final DaoConfig carBrandBeanDaoConfig;
    private final DaoConfig carModelBeanDaoConfig;
    private final DaoConfig carTypeBeanDaoConfig;

    private final CarResumeDao carResumeDao;
    private final SearchBeanDao searchBeanDao;
    private final CityBeanDao cityBeanDao;
    private final ColorBeanDao colorBeanDao;
    private final CarImgBeanDao carImgBeanDao;
    private final CarBrandBeanDao carBrandBeanDao;
    private final CarModelBeanDao carModelBeanDao;
    private final CarTypeBeanDao carTypeBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning puts the identity scope on a private copy, so other sessions built from the same
        // map do not share cached entities; a map lacking this DAO class throws
        // NullPointerException here.
        carResumeDaoConfig = daoConfigMap.get(CarResumeDao.class).clone();
        carResumeDaoConfig.initIdentityScope(type);

        searchBeanDaoConfig = daoConfigMap.get(SearchBeanDao.class).clone();
        searchBeanDaoConfig.initIdentityScope(type);

        cityBeanDaoConfig = daoConfigMap.get(CityBeanDao.class).clone();
        cityBeanDaoConfig.initIdentityScope(type);

        colorBeanDaoConfig = daoConfigMap.get(ColorBeanDao.class).clone();
        colorBeanDaoConfig.initIdentityScope(type);

        carImgBeanDaoConfig = daoConfigMap.get(CarImgBeanDao.class).clone();
        carImgBeanDaoConfig.initIdentityScope(type);

        carBrandBeanDaoConfig = daoConfigMap.get(CarBrandBeanDao.class).clone();
        carBrandBeanDaoConfig.initIdentityScope(type);

        carModelBeanDaoConfig = daoConfigMap.get(CarModelBeanDao.class).clone();
        carModelBeanDaoConfig.initIdentityScope(type);

        carTypeBeanDaoConfig = daoConfigMap.get(CarTypeBeanDao.class).clone();
        carTypeBeanDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config's identity scope is set, since the DAO is
        // created from that config.
        carResumeDao = new CarResumeDao(carResumeDaoConfig, this);
        searchBeanDao = new SearchBeanDao(searchBeanDaoConfig, this);
        cityBeanDao = new CityBeanDao(cityBeanDaoConfig, this);
        colorBeanDao = new ColorBeanDao(colorBeanDaoConfig, this);
        carImgBeanDao = new CarImgBeanDao(carImgBeanDaoConfig, this);
        carBrandBeanDao = new CarBrandBeanDao(carBrandBeanDaoConfig, this);
        carModelBeanDao = new CarModelBeanDao(carModelBeanDaoConfig, this);
        carTypeBeanDao = new CarTypeBeanDao(carTypeBeanDaoConfig, this);

        // Registration maps each entity class to its DAO, which is how entity-level calls on the
        // session pick the right DAO.
        registerDao(CarResume.class, carResumeDao);
        registerDao(SearchBean.class, searchBeanDao);
        registerDao(CityBean.class, cityBeanDao);
        registerDao(ColorBean.class, colorBeanDao);
        registerDao(CarImgBean.class, carImgBeanDao);
        registerDao(CarBrandBean.class, carBrandBeanDao);
        registerDao(CarModelBean.class, carModelBeanDao);
        registerDao(CarTypeBean.class, carTypeBeanDao);
    }
    
    /**
     * Drops cached entities from every identity scope without changing the database, so later
     * loads build entities afresh from rows.
     */
    public void clear() {
        carResumeDaoConfig.clearIdentityScope();
        searchBeanDaoConfig.clearIdentityScope();
        cityBeanDaoConfig.clearIdentityScope();
        colorBeanDaoConfig.clearIdentityScope();
        carImgBeanDaoConfig.clearIdentityScope();
        carBrandBeanDaoConfig.clearIdentityScope();
        carModelBeanDaoConfig.clearIdentityScope();
        carTypeBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the single instance built in the constructor, not a new DAO.
     */
    public CarResumeDao getCarResumeDao() {
        return carResumeDao;
    }

    public SearchBeanDao getSearchBeanDao() {
        return searchBeanDao;
    }

    public CityBeanDao getCityBeanDao() {
        return cityBeanDao;
    }

    public ColorBeanDao getColorBeanDao() {
        return colorBeanDao;
    }

    public CarImgBeanDao getCarImgBeanDao() {
        return carImgBeanDao;
    }

    public CarBrandBeanDao getCarBrandBeanDao() {
        return carBrandBeanDao;
    }

    public CarModelBeanDao getCarModelBeanDao() {
        return carModelBeanDao;
    }

    public CarTypeBeanDao getCarTypeBeanDao() {
        return carTypeBeanDao;
    }

}
