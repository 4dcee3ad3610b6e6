package app.ads3;

import app.ads4.AdController;

public final class BidFactory extends AdController {

 public static final BidFactory INSTANCE = new BidFactory();
 /** The same instance, as the custom banner adapter reads it. */
 public static final BidFactory registry = INSTANCE;
 public static final BidFactory instance = INSTANCE;
 /** The same instance, as the banner loader (AdLogReporter) reads it. */
 public static final BidFactory DEFAULT = INSTANCE;

 public BidFactory() {
  super(1);
 }

 @Override
 public final PlacementType createAd(String str) {
  // Every ad built here gets the same second argument, 2, regardless of placement.
  return new PlacementType(str, 2);
 }
}
