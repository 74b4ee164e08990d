/*
 * Checks the bundled snapshots DebugOptions loads: the station group, the schedules for yesterday,
 * today and tomorrow, and the river feed, which must parse as an RSS document.
 */
package com.calravel.pma

import com.calravel.pma.common.rbm.entity.Station
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.datetime.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugOptionsTest {

  /**
   * Today's date in US Eastern time, from which the supported days are counted.
   */
  private val today = Clock.System.now().toLocalDateTime(TimeZone.of("US/Eastern")).date

  @Test
  fun loadsTheStations() {
    assertEquals(listOf(Station(1, "News"), Station(2, "Classical")), DebugOptions.loadStationGroupSnapshot())
  }

  @Test
  fun loadsTheSchedulesOfYesterdayTodayAndTomorrow() {
    val days = listOf(today.minus(1, DateTimeUnit.DAY), today, today.plus(1, DateTimeUnit.DAY))
    // Each day gives two entries whose titles carry a number that rises by one per day: 6, 7 and
    // 8.
    assertEquals(listOf("News 6, Jazz 6", "News 7, Jazz 7", "News 8, Jazz 8"),
                 days.map { day -> DebugOptions.loadScheduleSnapshot(day).joinToString { it.title } })
  }

  @Test
  fun otherDatesAreUnsupported() {
    // Two days ahead and one year back both fall outside the three supported days, so each must
    // throw.
    for (date in listOf(today.plus(2, DateTimeUnit.DAY), today.minus(1, DateTimeUnit.YEAR))) {
      val error = assertThrows(IllegalStateException::class.java) { DebugOptions.loadScheduleSnapshot(date) }
      assertEquals("Unsupported range", error.message)
    }
  }

  @Test
  fun riverSnapshotParses() {
    // Only checks that the snapshot is well-formed XML with an rss root element, not what its
    // items hold.
    val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(DebugOptions.loadRiverNprSnapshot())
    assertEquals("rss", document.documentElement.tagName)
  }
}
