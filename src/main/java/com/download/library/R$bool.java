/*
 * Three int fields filled from NPFog.d calls in the static block, reachable only as statics
 * because the constructor is private.
 */
package com.download.library;

import np.NPFog;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs;

  public static final int abc_config_actionMenuItemAllCaps;

  public static final int mtrl_btn_textappearance_all_caps;

  static {
    abc_action_bar_embed_tabs = NPFog.d(2070027979);
    abc_config_actionMenuItemAllCaps = NPFog.d(2070027978);
    mtrl_btn_textappearance_all_caps = NPFog.d(2070027983);
  }

  private R$bool() {}
}
