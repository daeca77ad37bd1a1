/*
 * Handles two greenDAO search-history tables, SearchInfoEntity and SearchOrderEntity, through
 * matching sets of methods. Each set can insert or replace a row, list all rows by descending Id,
 * check whether a ResultTag exists, and delete every row. Every method gets its DAO session from
 * App().getDaoInstant(), so the session must be ready before these methods run.
 */
package com.example.imxchm.api.utils.greendao

import com.example.imxchm.api.App
import com.example.imxchm.db.SearchInfoEntityDao
import com.example.imxchm.db.SearchOrderEntityDao

class GreenDaoManager {

    //  插入一条记录
    fun insertUser(searchInfo: SearchInfoEntity) {
        App().getDaoInstant().insertOrReplace(searchInfo)
    }

    //   查询所有记录
    fun findUser(): List<SearchInfoEntity> {
        // Rows come back with the highest Id first.
        val Searchlist = App().getDaoInstant().searchInfoEntityDao.queryBuilder().orderDesc(SearchInfoEntityDao.Properties.Id).build().list()
        return Searchlist
    }

    //  删除所有记录
    fun delUser() {
        // Runs one bulk DELETE over the whole table. Entities already loaded stay attached to the
        // session, as the method name states.
        App().getDaoInstant()
                .getSearchInfoEntityDao()
                .queryBuilder()
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }

    fun searchByWhere(wherecluse: String?):Boolean {
        // unique() returns null when no row matches and throws when more than one row has this
        // ResultTag. The caller therefore gets true or false only while tags are unique.
        var searchInfoEntit=  App().getDaoInstant().searchInfoEntityDao.queryBuilder().where(
                SearchInfoEntityDao.Properties.ResultTag.eq(wherecluse)).build().unique()
        return searchInfoEntit!=null
    }


    fun searchByWhereTwo(wherecluse: String?):Boolean {
        // Same existence check as searchByWhere, run on the order table.
        var searchOrderEntity=  App().getDaoInstant().searchOrderEntityDao.queryBuilder().where(SearchOrderEntityDao.Properties.ResultTag.eq(wherecluse)).build().unique()
        return searchOrderEntity!=null
    }


    //  插入一条记录
    fun insertUserTwo(searchOrderEntity: SearchOrderEntity) {
        // A row with the same key is overwritten instead of duplicated.
        App().getDaoInstant().insertOrReplace(searchOrderEntity)
    }

    //   查询所有记录
    fun findUserTwo(): List<SearchOrderEntity> {
        val Searchlist = App().getDaoInstant().searchOrderEntityDao.queryBuilder().orderDesc(SearchOrderEntityDao.Properties.Id).build().list()
        return Searchlist
    }

    //  删除所有记录
    fun delUserTwo() {
        App().getDaoInstant()
                .getSearchOrderEntityDao()
                .queryBuilder()
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }
}
