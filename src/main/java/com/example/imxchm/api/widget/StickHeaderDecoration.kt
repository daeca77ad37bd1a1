package com.example.imxchm.api.widget

import androidx.recyclerview.widget.RecyclerView

/** 分组头部的列表装饰（FriendNewActivity 只声明了字段） */
class StickHeaderDecoration : RecyclerView.ItemDecoration()
