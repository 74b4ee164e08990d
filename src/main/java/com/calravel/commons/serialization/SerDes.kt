package com.calravel.commons.serialization

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

/** Deserializers by format, each made once, when SerDes is first used. */
enum class SerDes(private val deserializer: Deserializer) {
  XML(Deserializer(XmlMapper().registerKotlinModule()));

  fun get(): Deserializer = deserializer

  class Deserializer(private val mapper: ObjectMapper) {
    fun <T> deserialize(text: String, type: Class<T>): T = mapper.readValue(text, type)
  }
}
