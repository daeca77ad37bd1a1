package com.example.imxchm.model.bean

/** 通讯录头部菜单项 */
class MenuEntity(var menuTitle: String, var menuIconRes: Int, var menuType: Int)
