/*
 * Models one response payload as nested read-only classes: a notice, navigation entries, two
 * BannerItem lists, a BouncedEntity, two HotEntity goods lists and a RushEntity that wraps its own
 * item list. BannerItem plugs into the XBanner library through SimpleBannerInfo, while the other
 * classes only carry values, and several override toString for readable output.
 */
package com.example.imxchm.model.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

class MainInfoEntity(
    val notice: NoticeItem,
    val nav: List<NavItem>,
    val rotate: List<BannerItem>,
    val bounced: BouncedEntity,
    val channel:List<BannerItem>,
    val hot_sale:List<HotEntity>,
    val new_goods:List<HotEntity>,
    val rush_sale:RushEntity
) {

    class NoticeItem(
        val message_num:Int,
        val message_roll_status:Int,
        val message_roll:String
    ){

        /**
         * The printed text leaves out message_roll_status.
         */
        override fun toString(): String {
            return "NoticeItem(message_num=$message_num, message_roll='$message_roll')"
        }
    }


    /**
     * param is nullable here but not in BannerItem, so code reading a NavItem must handle a
     * missing param.
     */
    class NavItem(
        val pic:String,
        val type:Int,
        val url:String,
        val title:String,
        val param:ParamEntity?,
        val way:Int
    ){
        /**
         * param prints through ParamEntity.toString, or as null when it is absent.
         */
        override fun toString(): String {
            return "NavItem(pic='$pic', type=$type, url='$url', title='$title', param=$param, way=$way)"
        }
    }

    class BannerItem(
        val pic:String,
        val type:Int,
        val url:String,
        val title:String,
        val param:ParamEntity,
        val way:Int
    ):SimpleBannerInfo(){

        /**
         * XBanner calls this for each slide to get the image source it loads, so each slide shows
         * pic.
         */
        override fun getXBannerUrl(): Any {
            return pic
        }
    }

    class BouncedEntity(
        val pic:String,//原始大图
        val min_pic:String,
        val type:Int,
        val url:String,
        val title:String,
        val content:String,
        val status:Int,//接口开关
        val min_pic_status:Int
    )

    //不同的导航，param会有不同的数据返回
    class ParamEntity(
        val id:String,
        val level:Int
    ){
        /**
         * Prints id under the label category_id and leaves out level.
         */
        override fun toString(): String {
            return "ParamEntity(category_id='$id')"
        }
    }


    class HotEntity(
        val goods_id:String,
        val name:String,
        val pic:String
    ){

        override fun toString(): String {
            return "HotEntity(goods_id='$goods_id', name='$name', pic='$pic')"
        }
    }

    class RushEntity(
        val status:Boolean,
        val list:List<ListItem>
    ){
        class ListItem(
            val goods_id:String,
            val name:String,
            val pic:String,
            val reduce_price:String,//立即购买的菜品价格
            val surplus_ts:Long,//距离开始的秒数
            val status:String,//status=2表示立即购买
            val surplus_count:String//宫格内剩余的开枪时间
        ){
            /**
             * The printed text leaves out reduce_price.
             */
            override fun toString(): String {
                return "ListItem(goods_id='$goods_id', name='$name', pic='$pic', surplus_ts=$surplus_ts, status='$status', surplus_count='$surplus_count')"
            }
        }
    }
}
