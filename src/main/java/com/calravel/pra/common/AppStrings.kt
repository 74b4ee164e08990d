package com.calravel.pra.common

import com.calravel.App
import com.calravel.R

object AppStrings {

  /** Fills the app's name into the text's %1$s placeholder. */
  fun format(text: String): String = text.format(App.ctx()!!.getString(R.string.app_name))
}
