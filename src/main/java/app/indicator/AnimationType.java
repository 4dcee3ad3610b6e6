/*
 * Names three animation modes: sliding, colour change, or none.
 */
package app.indicator;

public enum AnimationType {
  SLIDE, COLOR, NONE
}
