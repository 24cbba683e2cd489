/*
 * Stores and reads app data in SQLite through greenDAO: cities, car brands, colors, car types,
 * search history and viewed-car history. One shared instance holds an open helper. Each method
 * opens a database from it, wraps that in a new DaoMaster and DaoSession, and works on one DAO.
 * The save methods replace a whole table. Most load methods return null when the query throws,
 * while loadSearch returns an empty list.
 */
package com.elnoria.hschefu.shop.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elnoria.hschefu.shop.bean.CarBrandBean;
import com.elnoria.hschefu.shop.bean.CarBrandBeanDao;
import com.elnoria.hschefu.shop.bean.CarImgBean;
import com.elnoria.hschefu.shop.bean.CarImgBeanDao;
import com.elnoria.hschefu.shop.bean.CarResume;
import com.elnoria.hschefu.shop.bean.CarResumeDao;
import com.elnoria.hschefu.shop.bean.CarTypeBean;
import com.elnoria.hschefu.shop.bean.CarTypeBeanDao;
import com.elnoria.hschefu.shop.bean.CityBean;
import com.elnoria.hschefu.shop.bean.CityBeanDao;
import com.elnoria.hschefu.shop.bean.ColorBean;
import com.elnoria.hschefu.shop.bean.ColorBeanDao;
import com.elnoria.hschefu.shop.bean.DaoMaster;
import com.elnoria.hschefu.shop.bean.DaoSession;
import com.elnoria.hschefu.shop.bean.SearchBean;
import com.elnoria.hschefu.shop.bean.SearchBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager {
    /**
     * File name of the database passed to the open helper.
     */
    private final static String dbName = "hschefu";
    @SuppressLint("StaticFieldLeak")
    private static volatile DBManager mInstance;
    private Context context;
    private DaoMaster.OpenHelper openHelper;

    private DBManager(Context context) {
        this.context = context;
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version goes up,
        // so stored rows do not survive an upgrade.
        openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
    }

    /**
     * Only the context from the first call is kept; the context passed on later calls is ignored.
     */
    public static DBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;

    }


    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
        return openHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
        return openHelper.getWritableDatabase();
    }


    /**
     * 保存城市信息
     */
    public void saveAllCity(List<CityBean> list) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CityBeanDao cityBeanDao = daoSession.getCityBeanDao();
        // deleteAll runs as its own statement, before and outside the insert transaction. The
        // table ends up holding exactly the given list, and if the insert throws, the table is
        // left empty.
        cityBeanDao.deleteAll();
        cityBeanDao.insertOrReplaceInTx(list);
    }


    /**
     * 获取全部城市信息
     */

    public List<CityBean> loadAllCity() {
        // Returns every city with no ordering applied, or null if the query throws.
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CityBeanDao cityBeanDao = daoSession.getCityBeanDao();
        QueryBuilder qb = cityBeanDao.queryBuilder();
        List<CityBean> list = null;
        try {
            list = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }


    /**
     * 获取热点城市
     */
    public List<CityBean> loadHotCity() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CityBeanDao cityBeanDao = daoSession.getCityBeanDao();
        // Hot cities are only rows whose Hot column equals exactly 1.
        QueryBuilder qb = cityBeanDao.queryBuilder().where(CityBeanDao.Properties.Hot.eq(1));
        List<CityBean> list = null;
        try {
            list = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the row count under tag "greendao", printing 0 when the query failed.
        Log.e("greendao", "" + (list == null ? 0 : list.size()));
        return list;

    }

    /**
     * 通过 code查name
     */
    public String getCityName(String cityCode) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CityBeanDao cityBeanDao = daoSession.getCityBeanDao();
        CityBean cityBean = null;
        // Exact match on the code. unique() returns null when nothing matches and throws when
        // several rows do; that exception is caught, so both cases return null.
        QueryBuilder qb = cityBeanDao.queryBuilder().where(CityBeanDao.Properties.Code.eq(cityCode));
        try {
            cityBean = (CityBean) qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityBean == null ? null : cityBean.getName();

    }


    /**
     * 通过车牌号 前一个字符查找cityName eg: 冀
     */
    public String getCityNameByLpn(String lpn) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CityBeanDao cityBeanDao = daoSession.getCityBeanDao();
        CityBean cityBean = null;
        // Substring match on the code, so one character like "冀" matches every code containing it.
        // Only the first match is returned.
        QueryBuilder qb = cityBeanDao.queryBuilder().where(CityBeanDao.Properties.Code.like("%" + lpn + "%")).limit(1);
        try {
            // limit(1) keeps unique() from seeing more than one row, so several matching codes do
            // not make it throw.
            cityBean = (CityBean) qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityBean == null ? null : cityBean.getName();

    }

    /**
     * 存储车辆品牌信息到数据库
     */
    public void saveAllCarBrand(List<CarBrandBean> list) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CarBrandBeanDao carBrandBeanDao = daoSession.getCarBrandBeanDao();
        // Same replace-all order as saveAllCity: the old rows go first, then the list is inserted
        // in one transaction.
        carBrandBeanDao.deleteAll();
        carBrandBeanDao.insertOrReplaceInTx(list);
    }


    /**
     * 获取全部车辆品牌
     */
    public List<CarBrandBean> loadAllCarBrand() {
        // Returns every brand, or null if the query throws.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CarBrandBeanDao carBrandBeanDao = daoSession.getCarBrandBeanDao();

        QueryBuilder qb = carBrandBeanDao.queryBuilder();
        List<CarBrandBean> list = null;
        try {
            list = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 获取热点品牌
     */
    public List<CarBrandBean> loadHotBrand() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CarBrandBeanDao carBrandBeanDao = daoSession.getCarBrandBeanDao();
        // Keeps brands with sort value 1 or more, ascending, at most 10. Example: sort values 0,
        // 3, 1, 2 give the brands with 1, 2, 3; the 0 row is left out.
        QueryBuilder qb = carBrandBeanDao.queryBuilder()
                .where(CarBrandBeanDao.Properties.Car_brand_sort.ge(1))
                .limit(10).orderAsc(CarBrandBeanDao.Properties.Car_brand_sort);
        List<CarBrandBean> list = null;
        try {
            list = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通过car cnName 查找 car id
     */
    public String getCarBrandByName(String cnName) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CarBrandBeanDao carBrandBeanDao = daoSession.getCarBrandBeanDao();
        CarBrandBean carBrandBean = null;
        // Exact match on the Chinese brand name. Returns only the brand id, or null when no row or
        // several rows match.
        QueryBuilder qb = carBrandBeanDao.queryBuilder().where(CarBrandBeanDao.Properties.Car_brand_name_cn.eq(cnName));
        try {
            carBrandBean = (CarBrandBean) qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carBrandBean == null ? null : carBrandBean.getCar_brand_id();

    }


    /**
     * 存储颜色信息
     */
    public void saveColor(List<ColorBean> list) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ColorBeanDao colorBeanDao = daoSession.getColorBeanDao();
        // Replaces all stored colors with the given list, deleting first and then inserting.
        colorBeanDao.deleteAll();
        colorBeanDao.insertOrReplaceInTx(list);
    }


    /**
     * 获取全部颜色 信息
     */

    public List<ColorBean> loadColor() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ColorBeanDao colorBeanDao = daoSession.getColorBeanDao();
        QueryBuilder qb = colorBeanDao.queryBuilder();
        List<ColorBean> list = null;
        try {
            list = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * 保存车辆类型
     */
    public void saveCarType(List<CarTypeBean> list){
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CarTypeBeanDao carTypeBeanDao = daoSession.getCarTypeBeanDao();
        // Replaces all stored car types with the given list, deleting first and then inserting.
        carTypeBeanDao.deleteAll();
        carTypeBeanDao.insertOrReplaceInTx(list);
    }


    public List<CarTypeBean> loadCarType() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CarTypeBeanDao carTypeBeanDao = daoSession.getCarTypeBeanDao();
        QueryBuilder qb = carTypeBeanDao.queryBuilder();
        List<CarTypeBean> list = null;
        try {
            list = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    public CarTypeBean loadCarTypeByName(String name) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CarTypeBeanDao carTypeBeanDao = daoSession.getCarTypeBeanDao();
        CarTypeBean carTypeBean = null;
        // Returns the whole CarTypeBean with this exact name, or null when none or several match.
        QueryBuilder qb = carTypeBeanDao.queryBuilder().where(CarTypeBeanDao.Properties.Name.eq(name));
        try {
            carTypeBean = (CarTypeBean) qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carTypeBean;

    }

    // ================================= 搜索 记录
    public void saveSearch(String search){

        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        SearchBeanDao carSearchBeanDao = daoSession.getSearchBeanDao();

        SearchBean searchBean = new SearchBean();
        searchBean.setSearch(search);
        // The current time in milliseconds is what loadSearch orders by.
        searchBean.setTime(System.currentTimeMillis());

        carSearchBeanDao.insertOrReplace(searchBean);

    }
    public List<SearchBean> loadSearch(){

        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        SearchBeanDao searchBeanDao = daoSession.getSearchBeanDao();
        List<SearchBean> carSearchBean = null;
        // Newest six entries first, ordered by the saved time.
        QueryBuilder qb = searchBeanDao.queryBuilder().orderDesc(SearchBeanDao.Properties.Time).limit(6);
        try {
            carSearchBean = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the other loaders, this never returns null, so callers can iterate the result
        // directly.
        if(carSearchBean==null)carSearchBean = new ArrayList<>();
        return carSearchBean;

    }

    public void clearSearch(){
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        SearchBeanDao searchBeanDao = daoSession.getSearchBeanDao();
        // Removes every stored search entry.
        searchBeanDao.deleteAll();
    }

    /**
     * Returns false only when the delete throws; otherwise true.
     */
    public boolean delectSearchBySearch(SearchBean searchBean){
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        SearchBeanDao searchBeanDao = daoSession.getSearchBeanDao();
        try {
            searchBeanDao.delete(searchBean);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }




// ================================= 车辆浏览记录
public void addCarHistory(CarResume carResume) {
    DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
    DaoSession daoSession = daoMaster.newSession();
    CarResumeDao carResumeDao = daoSession.getCarResumeDao();
    // The flag and time are what loadCarHistroy filters and orders by; without them the entry
    // would not be listed.
    carResume.setHistroy(true);
    carResume.setHistroyTime(System.currentTimeMillis());

    CarImgBeanDao carImgBeanDao = daoSession.getCarImgBeanDao();
    // carResume must carry a car image, since getCar_img() is used directly. The image gets the
    // car's id so loadCarHistroy can find it again by Car_id.
    CarImgBean carImgBean = carResume.getCar_img();
    carImgBean.setCar_id(carResume.getCar_id());
    carImgBeanDao.insertOrReplace(carImgBean);
    carResumeDao.insertOrReplace(carResume);
}

    public List<CarResume> loadCarHistroy() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CarResumeDao carResumeDao = daoSession.getCarResumeDao();
        List<CarResume> carResumes = null;
        // greenDAO stores a true boolean as 1, so this selects flagged entries, newest six by
        // HistroyTime.
        QueryBuilder qb = carResumeDao.queryBuilder()
                .where(CarResumeDao.Properties.Histroy.eq(1))
                .orderDesc(CarResumeDao.Properties.HistroyTime)
                .limit(6);
        try {
            carResumes = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 加载 img 信息
         */
        if (carResumes != null) {

            CarImgBeanDao carImgBeanDao = daoSession.getCarImgBeanDao();
            int num = carResumes.size();
            for (int i = 0; i < num; i++) {
                // For each car, looks up the image with the same Car_id and Type "外观". If none
                // matches, car_img becomes null. If several match, unique() throws, the exception
                // is caught, and car_img keeps whatever the query loaded.
                QueryBuilder qbi = carImgBeanDao.queryBuilder()
                        .where(CarImgBeanDao.Properties.Car_id.eq(carResumes.get(i).getCar_id()))
                        .where(CarImgBeanDao.Properties.Type.eq("外观"));
                try {
                    CarImgBean carImgBean = (CarImgBean) qbi.unique();
                    carResumes.get(i).setCar_img(carImgBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Null when the main query threw; otherwise at most six entries.
        return carResumes;
    }

    public void clearnHistroy(){
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        CarResumeDao carResumeDao = daoSession.getCarResumeDao();
        // Deletes every CarResume row, not only those flagged as history; the CarImgBean rows
        // saved by addCarHistory stay.
        carResumeDao.deleteAll();
    }
}
