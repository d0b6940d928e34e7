/*
 * Groups clean entries by category: app caches in a String-keyed HashMap, four lists of
 * ClnoptCleanChildBean, and a single otherFiles bean named by a looked-up string.
 */
package com.bridazo.clean.master.entity

import strings.LookupStrings
import java.util.ArrayList
import java.util.HashMap

class ClnoptCleanDatas(
    var appCache: HashMap<String, ClnoptCleanChildBean> = HashMap(),
    var apkFiles: List<ClnoptCleanChildBean> = ArrayList(),
    var appResidual: List<ClnoptCleanChildBean> = ArrayList(),
    var logFiles: List<ClnoptCleanChildBean> = ArrayList(),
    var tempFiles: List<ClnoptCleanChildBean> = ArrayList(),
    var otherFiles: ClnoptCleanChildBean = ClnoptCleanChildBean(LookupStrings.lookup("", ""))
)
