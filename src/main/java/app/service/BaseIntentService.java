/*
 * Gives IntentService subclasses a no-argument constructor that passes null as the name.
 */
package app.service;

import android.app.IntentService;

public abstract class BaseIntentService extends IntentService {

  protected BaseIntentService() {
    super(null);
  }
}
