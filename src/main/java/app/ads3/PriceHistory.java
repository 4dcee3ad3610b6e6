/*
 * Gson-persisted rolling price window for one key. addSample updates the window and saves it, and
 * getAverage returns the last stored average.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class PriceHistory {

 @NotNull
 @SerializedName("scnB72AX")
 private final String key;

 @NotNull
 @SerializedName("dv7ydDsP")
 private final ArrayList<Double> samples;

 @SerializedName("RS2q2qop")
 private int count;

 @SerializedName("aWnQluTD")
 private double average;

 public final double getAverage() {
  return average;
 }

 /** Keeps the last 6 samples in a ring, stores the history and returns their average. */
 public final double addSample(double value) {
  int previous = count;
  count = previous + 1;
  // After six samples the oldest slot is overwritten: the seventh sample (count 6) replaces index
  // 0 and the eighth replaces index 1. With fewer than six samples, the average covers only those
  // present.
  int index = previous % 6;
  if (samples.size() < 6) {
   samples.add(value);
  } else {
   samples.set(index, value);
  }
  double sum = 0.0d;
  for (Double sample : samples) {
   sum += sample.doubleValue();
  }
  average = sum / samples.size();
  CachedValueStore.store(key, this);
  return average;
 }

 public PriceHistory(String str) {
  this.key = str;
  this.samples = new ArrayList<>();
 }
}
