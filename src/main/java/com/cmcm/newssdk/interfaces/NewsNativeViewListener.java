/*
 * Declares one callback that receives a news item, its scenario, an entry string and an offline
 * package name.
 */
package com.cmcm.newssdk.interfaces;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

public interface NewsNativeViewListener {
  public void onStartReleatedNews(ONews news, ONewsScenario scenario, String entry, String offlinePkg);
}
