package unnamed;

public final class F2Hook{
  /** Handles key -7: closes the settings screen and the tab menu; returns true if anything was closed. */
  public static boolean pre(int cmd){
    // Other keys pass through untouched.
    if(cmd!=-7)return false;
    boolean ate=false;
    if(SettingsUI.open){SettingsUI.open=false;SetEdit.cancel();ate=true;}
    if(SettingsUI.open){SettingsUI.open=false;SetEdit.cancel();ate=true;}
    if(SettingsUI.open){SettingsUI.open=false;SetEdit.cancel();ate=true;}
    if(SettingsUI.open){SettingsUI.open=false;SetEdit.cancel();ate=true;}
    if(SettingsUI.open){SettingsUI.open=false;SetEdit.cancel();ate=true;}
    if(SettingsUI.open){SettingsUI.open=false;SetEdit.cancel();ate=true;}
    // The tab menu closes even when settings were open, so one press closes both.
    if(TabBtn.closeMenu())ate=true;
    return ate;
  }
}
