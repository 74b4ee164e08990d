/*
 * A schedule entry: its title and start, both kept as strings.
 */
package com.calravel.pma.common.rbm.entity

data class Schedule(val title: String, val start: String)
