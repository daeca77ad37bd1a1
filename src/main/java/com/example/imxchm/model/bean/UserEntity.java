package com.example.imxchm.model.bean;

import me.yokeyword.indexablerv.IndexableEntity;

/** A user row of ForwardAdapter: shown by nick, indexed by it, checked by the user. */
public class UserEntity implements IndexableEntity {
    public boolean isCheck;
    public String nick;

    @Override
    public String getFieldIndexBy() {
        return nick;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        nick = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
    }
}
