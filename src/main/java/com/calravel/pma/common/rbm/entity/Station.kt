/*
 * A station's numeric id and name, compared by value in lists.
 */
package com.calravel.pma.common.rbm.entity

data class Station(val id: Int, val name: String)
