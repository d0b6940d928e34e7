/*
 * Defines the fixed set of singleton feature entries. Each bundles an id, a display name, an
 * animation asset name and three drawable ids for the home, notification and result screens.
 * Display names are read through ResUtil when each object is first initialized. Items keeps a
 * fixed order in list and a mutable order in listPop, which resetListPop restores.
 */
package com.bridazo.clean.master.entity

import com.bridazo.clean.master.R

import strings.LookupStrings

import util.ResUtil

/**
 * 功能模块及通知项，都有id
 */
sealed class ClnoptItem(
    val id: String,
    val name: String,
    val lottieAm: String,
    val icon_home: Int,
    val icon_notify: Int,
    val icon_result: Int
) {

    object Clean : ClnoptItem(
        LookupStrings.decode("", ""),
        ResUtil.getString(R.string.clean),
        "",
        R.mipmap.ic_clnopt_clean,
        R.mipmap.ic_clnopt_noty_clean,
        R.mipmap.icon_clnopt_rst_clean
    )

    object Boost : ClnoptItem(
        LookupStrings.decode("", ""),
        ResUtil.getString(R.string.booster),
        LookupStrings.decode("", ""),
        R.mipmap.ic_clnopt_boost,
        R.mipmap.ic_clnopt_noty_boost,
        R.mipmap.icon_clnopt_rst_boost
    )

    object CPU : ClnoptItem(
        LookupStrings.decode("", ""),
        ResUtil.getString(R.string.cpu),
        LookupStrings.decode("", ""),
        R.mipmap.ic_clnopt_cpu,
        R.mipmap.ic_clnopt_noty_cpu,
        R.mipmap.icon_clnopt_rst_cpu
    )

    object Battery : ClnoptItem(
        LookupStrings.decode("", ""),
        ResUtil.getString(R.string.battery),
        LookupStrings.decode("", ""),
        R.mipmap.ic_clnopt_battery,
        R.mipmap.ic_clnopt_noty_battery,
        R.mipmap.icon_clnopt_rst_battery
    )

    /**
     * Notifys passes 0 for icon_notify and icon_result, so code that displays those icons must not
     * treat 0 as a real drawable.
     */
    object Notifys : ClnoptItem(
        LookupStrings.decode("", ""),
        LookupStrings.decode("", ""),
        LookupStrings.decode("", ""),
        R.mipmap.ic_clnopt_noti,
        0,
        0
    )

    /**
     * 模块顺序
     */
    object Items {

        /**
         * Typed as a read-only List, so callers cannot change this four-entry order, and Notifys
         * is left out.
         */
        val list: List<ClnoptItem> = mutableListOf<ClnoptItem>(Clean, Boost, CPU, Battery)
        /**
         * Shared and mutable, so any reordering or removal persists until resetListPop runs.
         */
        val listPop: MutableList<ClnoptItem> = mutableListOf<ClnoptItem>(Boost, Clean, CPU, Battery)

        /**
         * Clears and refills in place rather than reassigning, so anyone holding this list
         * reference sees the restored order.
         */
        fun resetListPop() {
            listPop.apply {
                clear()
                add(Boost)
                add(Clean)
                add(CPU)
                add(Battery)
            }
        }
    }
}
