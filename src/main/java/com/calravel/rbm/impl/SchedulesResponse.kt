/*
 * Wraps the list of schedule entries a schedules request returns.
 */
package com.calravel.rbm.impl

import com.calravel.pma.common.rbm.entity.Schedule

data class SchedulesResponse(val schedules: List<Schedule>)
