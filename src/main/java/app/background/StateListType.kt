package app.background

import be.a_2

/**
 * Fixes the type argument of a_2 to ArrayList<StateEntry?>?.
 */
class StateListType : a_2<ArrayList<StateEntry?>?>()
