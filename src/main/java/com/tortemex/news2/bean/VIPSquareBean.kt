/*
 * Holds a VIP page response as a nested tree of Serializable holders under data: rights entries,
 * membership cards with their member info and products, a login status, and user info. Nearly
 * every field is a nullable String that defaults to null, so callers must null-check it and parse
 * any flags, prices or dates themselves. Only vip_level is an Int, and it defaults to 0.
 */
package com.tortemex.news2.bean

import com.tortemex.news2.channel.entity.Extension

import java.io.Serializable

class VIPSquareBean : BaseBean(), Serializable {

    var data:DataBean? = null

    class DataBean: Serializable {
        var all_rights:List<AllRightsBean>? = null
        var card_list:List<CardListBean>? = null
        var login_status:String? = null
        var userinfo:UserinfoBean? = null

        class AllRightsBean:Serializable {
            var icon:String? = null
            var name:String? = null
            var rights_id:String? = null
            /**
             * Java serialization of this tree succeeds only if each Extension value assigned here
             * is itself serializable.
             */
            var link:Extension? = null
        }

        class CardListBean:Serializable {
            var buy_status:String? = null
            var card_id:String? = null
            var card_rights:List<String>? = null
            var display_intro:String? = null
            var level_type:String? = null
            var member_info:MemberInfoBean? = null
            var name:String? = null
            var payment_type:String? = null
            /**
             * This is a MutableList, unlike the other lists, so callers can change the products in
             * place.
             */
            var product_list:MutableList<ProductListBean>? = null
            var status:String? = null

            class MemberInfoBean:Serializable {
                var expire_date:String? = null
                var joined_days:String? = null
            }

            class ProductListBean:Serializable {
                var is_first_free:String? = null
                var name:String? = null
                var original_price:String? = null
                var price:String? = null
                var product_id:String? = null
                var selected:String? = null
                var tips:String? = null
            }
        }

        class UserinfoBean:Serializable{
            var credit_balance:String? = null
            var nickname:String? = null
            var userimg:String? = null
            var vip_level = 0

        }



    }



}
