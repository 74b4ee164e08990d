package com.calravel.rbm.api

import com.calravel.commons.serialization.SerDes
import com.calravel.pma.common.rbm.entity.Station

object StationGroupResponseConverter {

  /** Reads a station group response: a root element with one element per station. */
  fun deserializeXml(xml: String): List<Station> =
    SerDes.XML.get().deserialize(xml, Array<Station>::class.java).toList()
}
