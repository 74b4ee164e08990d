package com.calravel.commons.serialization

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

/** Deserializers by format, each made once on first use. */
enum class SerDes(mapper: () -> ObjectMapper) {
  XML({ XmlMapper().registerKotlinModule() });

  private val deserializer by lazy { Deserializer(mapper()) }

  fun get(): Deserializer = deserializer

  class Deserializer(private val mapper: ObjectMapper) {
    fun <T> deserialize(text: String, type: Class<T>): T = mapper.readValue(text, type)
  }
}
