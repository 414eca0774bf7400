/*
 * Orders MemberListBean items by nowMoneyFen through NumberCompare; any other argument type throws
 * ClassCastException.
 */
package com.obvavex.main.presenter

import com.obvavex.base.pay.MemberListBean
import unnamed.NumberCompare

class NowMoneyComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return NumberCompare.compare((o1 as MemberListBean).nowMoneyFen, (o2 as MemberListBean).nowMoneyFen)
    }
}
