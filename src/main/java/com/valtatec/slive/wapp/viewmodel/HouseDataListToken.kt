/*
 * Captures List<HouseData> as a runtime type for Gson deserialization.
 */
package com.valtatec.slive.wapp.viewmodel

import com.google.gson.reflect.TypeToken
import com.valtatec.slive.wapp.model.HouseData

class HouseDataListToken internal constructor(): TypeToken<List<HouseData>>() {}
