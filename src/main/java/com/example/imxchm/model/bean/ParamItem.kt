package com.example.imxchm.model.bean

/** 推送消息参数（字段未读取） */
class ParamItem
