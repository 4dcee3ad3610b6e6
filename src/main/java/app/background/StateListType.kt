package app.background

import com.google.gson.reflect.TypeToken

/**
 * Fixes the type argument of TypeToken to ArrayList<StateEntry?>?.
 */
class StateListType : TypeToken<ArrayList<StateEntry?>?>()
