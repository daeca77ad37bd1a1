package com.example.imxchm.model.bean

/** 分页信息（字段未读取） */
class PageEntity
