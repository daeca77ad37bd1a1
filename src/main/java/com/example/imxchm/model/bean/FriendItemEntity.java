/*
 * Holds one friend record and supplies the text an indexable list sorts and groups it by. That
 * text is the remark name when it is non-empty, otherwise the nickname. The computed pinyin is
 * stored in pinyin.
 */
package com.example.imxchm.model.bean;

import java.io.Serializable;

import me.yokeyword.indexablerv.IndexableEntity;

public class FriendItemEntity  implements IndexableEntity, Serializable {
    public boolean isCheck;
    public boolean isCheckNo;

    public int group_private;
    public String id;
    public String uid;
    public String friend_uid;
    public String updated_at;
    public String created_at;
    public String isdel;
    public String nickname;
    public String remark_name;
    public String head_icon;
    public String pinyin;
    public int sex;
    public String initial;
    @Override
    public String getFieldIndexBy() {
        // remark_name must be non-null here, since isEmpty is called on it. An empty remark falls
        // back to the nickname, so remark "" and nickname "Li" index as "Li".
        if(remark_name.isEmpty()){
           return nickname;
        }else{
            return remark_name;
        }
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Writes to the same field getFieldIndexBy reads, so a read followed by a write
        // round-trips.
        if(remark_name.isEmpty()){
              nickname= indexField;
        }else{
             remark_name=  indexField;
        }
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
