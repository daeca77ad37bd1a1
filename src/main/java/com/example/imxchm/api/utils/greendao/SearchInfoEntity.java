/*
 * greenDAO entity for one stored search keyword, whose generated DAO maps both fields to columns.
 * id is a boxed Long so it can stay null before insert, and the database then assigns the next
 * autoincrement value.
 */
package com.example.imxchm.api.utils.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史：id 越大越新，resultTag 为关键词
 */
@Entity
public class SearchInfoEntity {
    @Id(autoincrement = true)
    private Long id;
    private String resultTag;

    public SearchInfoEntity(Long id, String resultTag) {
        this.id = id;
        this.resultTag = resultTag;
    }

    public SearchInfoEntity() {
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
