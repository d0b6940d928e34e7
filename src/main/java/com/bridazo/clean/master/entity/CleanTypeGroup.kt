/*
 * Marks types that report an integer group type.
 */
package com.bridazo.clean.master.entity

interface CleanTypeGroup {
    val groupType: Int
}
