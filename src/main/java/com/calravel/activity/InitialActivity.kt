package com.calravel.activity

import android.app.Activity

/** The launcher activity; notifications open it with their message's extras. */
class InitialActivity : Activity()
