/*
 * Compile-time switches plus loaders that read canned XML responses from the
 * debug/response/snapshot folder of the app assets. Each loader gets the application context from
 * App.ctx() and reads one asset. Station groups are parsed by StationGroupResponseConverter, and
 * schedules are parsed by SerDes.XML into a SchedulesResponse. The river snapshot is returned
 * unparsed as an InputSource. Every loader needs App.ctx() to be non-null, or its !! throws.
 */
package com.calravel.pma

import android.content.Context
import android.content.res.AssetManager
import android.util.Log
import com.calravel.App
import com.calravel.commons.serialization.SerDes
import com.calravel.pma.common.rbm.entity.Schedule
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.rbm.api.StationGroupResponseConverter
import com.calravel.rbm.impl.SchedulesResponse
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.xml.sax.InputSource

object DebugOptions {

  /**
   * These flags are const vals, so any branch guarded by them is fixed at compile time; all four
   * are false here.
   */
  const val disableRegistration = false
  const val useStationGroupSnapshot = false
  const val useRiverNprSnapshot = false
  const val useSchedulesSnapshot = false

  internal fun loadStationGroupSnapshot(): List<Station> {
    val ctx = App.ctx()!!
    val xml = loadFileFromAssets(ctx, "debug/response/snapshot/station_group_586.staging.221207.xml")
    return StationGroupResponseConverter.deserializeXml(xml)
  }

  private fun loadFileFromAssets(context: Context, filePath: String): String {
    Log.d("Debug", "Load file from assets: $filePath")
    // ACCESS_BUFFER suits reading the whole file at once, and use closes the reader and its stream
    // even if readText throws.
    return context.assets.open(filePath, AssetManager.ACCESS_BUFFER)
      .bufferedReader()
      .use {
        it.readText()
      }
  }

  internal fun loadScheduleSnapshot(date: LocalDate): List<Schedule> {
    val timeZone = TimeZone.of("US/Eastern")
    val now = Clock.System.now()

    // Whole dates are compared, in US/Eastern, as days since the epoch, so the year counts and
    // yesterday and tomorrow hold across a year's end.
    val currentDate = now.toLocalDateTime(timeZone).date.toEpochDays()
    // Only three dates map to a snapshot. With today's Eastern date at epoch day N, day N+1 picks
    // the third id, and any date outside N-1..N+1 throws IllegalStateException.
    val snapId = when {
      isYesterday(date, currentDate) -> 20221206
      isToday(date, currentDate) -> 20221207
      isTomorrow(date, currentDate) -> 20221208
      else -> error("Unsupported range")
    }
    val ctx = App.ctx()!!
    val xml = loadFileFromAssets(ctx, "debug/response/snapshot/schedules_14_$snapId.staging.221207.xml")

    val schedulesResponse = SerDes.XML.get().deserialize(xml, SchedulesResponse::class.java)

    return schedulesResponse.schedules
  }

  private fun isYesterday(date: LocalDate, currentDate: Int) = date.toEpochDays() == currentDate - 1
  private fun isToday(date: LocalDate, currentDate: Int) = date.toEpochDays() == currentDate
  private fun isTomorrow(date: LocalDate, currentDate: Int) = date.toEpochDays() == currentDate + 1

  @Suppress("unused") @JvmStatic
  fun loadRiverNprSnapshot(): InputSource {
    val ctx = App.ctx()!!
    // The stream is not closed here; the parser that consumes the InputSource reads from it.
    return InputSource(ctx.assets.open("debug/response/snapshot/river.npr.221129.xml", AssetManager.ACCESS_STREAMING))
  }

}
