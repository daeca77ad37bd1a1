/*
 * Same shape as SearchInfoEntity but stored in its own greenDAO table. id stays null until insert,
 * when the autoincrement key is filled in, and resultTag holds the keyword text.
 */
package com.example.imxchm.api.utils.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 第二张搜索历史表，结构同 SearchInfoEntity
 */
@Entity
public class SearchOrderEntity {
    @Id(autoincrement = true)
    private Long id;
    private String resultTag;

    public SearchOrderEntity(Long id, String resultTag) {
        this.id = id;
        this.resultTag = resultTag;
    }

    public SearchOrderEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResultTag() {
        return this.resultTag;
    }

    public void setResultTag(String resultTag) {
        this.resultTag = resultTag;
    }
}
