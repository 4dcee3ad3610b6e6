package ad.model

/** The ad config a load was asked for, as a loader hands it to its listener in the load extras ("ad_info"). */
typealias AdInfo = kotlin.jvm.internal.Ref.ObjectRef<admodel.AdConfig2?>
