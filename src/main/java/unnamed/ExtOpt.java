/*
 * Extends a settings screen with extra entries, and most public methods first hand the id to
 * ItemUse before handling ids 43, 44, FPS and MOB here. For numeric entries, open() shows a text
 * popup whose command id comes back to cmd(), which parses the typed digits into SetEdit, and
 * commit() then consumes SetEdit for ids 44, 43 and FPS. The FPS cap and the mob-name flag are
 * kept in record store "bsext". load() reads them once, and save() writes them after each change.
 * skip() throttles frames, mob() draws monster labels, and top() repaints the popup over the
 * settings screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class ExtOpt{
  public static final int FPS=41,MOB=42;
  /**
   * Kept within 15..120 by commit() and load(); at 120 skip() never drops a frame.
   */
  public static int fpsCap=120;
  public static boolean showMob;
  /**
   * lastPaint holds the time of the last frame that was not skipped; loaded makes load() run at
   * most once, even when reading fails.
   */
  private static long lastPaint;private static boolean loaded;

  public static String label(int cmd){
    String s=ItemUse.label(cmd);if(s!=null)return s;
    if(cmd==44)return "Next map (ms)";
    if(cmd==43)return "Chuy\u1ec3n khu (ms)";
    if(cmd==FPS)return "FPS";
    if(cmd==MOB)return "Hi\u1ec7n t\u00ean qu\u00e1i";
    return null;
  }
  public static String value(int cmd){
    String v=ItemUse.value(cmd);if(v!=null)return v;
    if(cmd==44)return NextMap.text();
    if(cmd==43)return ZoneGuard.text();
    switch(cmd){
      case FPS:load();return String.valueOf(fpsCap);
      default:return null;
    }
  }
  public static boolean has(int cmd){
    if(ItemUse.has(cmd))return true;
    if(cmd==44)return true;
    if(cmd==43)return true;
    return cmd==FPS||cmd==MOB;
  }
  public static boolean get(int cmd){
    if(ItemUse.has(cmd))return ItemUse.get(cmd);
    load();
    switch(cmd){
      case MOB:return showMob;
      // Any id here other than MOB, such as FPS, reports true.
      default:return true;
    }
  }
  public static void toggle(int cmd){
    // ItemUse.toggle is called for every id; only MOB changes state here, and it is saved at once.
    ItemUse.toggle(cmd);
    load();
    switch(cmd){
      case MOB:
        showMob=!showMob;save();break;
    }
  }
  public static boolean commit(){
    if(SetEdit.id==44){
      NextMap.apply(SetEdit.val,SetEdit.len);
      // SetEdit is cleared in every branch, so the same edit is never applied twice.
      SetEdit.id=-1;SetEdit.val=0;SetEdit.len=0;
      return true;
    }
    if(SetEdit.id==43){
      ZoneGuard.apply(SetEdit.val,SetEdit.len);
      SetEdit.id=-1;SetEdit.val=0;SetEdit.len=0;
      return true;
    }
    if(SetEdit.id!=FPS)return false;
    int v=SetEdit.val,n=SetEdit.len;
    SetEdit.id=-1;SetEdit.val=0;SetEdit.len=0;
    // An empty or rejected entry (len 0) leaves the cap unchanged; otherwise 5 becomes 15 and 300
    // becomes 120.
    if(n>0){
      if(v<15)v=15;
      if(v>120)v=120;
      fpsCap=v;save();
    }
    return true;
  }

  /** Record layout: version byte (1), show-mob flag, FPS cap as big-endian 16-bit value. */
  private static void load(){
    if(loaded)return;
    // The flag is set before the read, so a failed read is not retried and the defaults stay.
    loaded=true;RecordStore rs=null;
    try{
      rs=RecordStore.openRecordStore("bsext",true);
      if(rs.getNumRecords()>0){
        byte[] d=rs.getRecord(1);
        // Needs at least four bytes and version byte 1, or else the defaults are kept.
        if(d!=null&&d.length>=4&&d[0]==1){
          showMob=d[1]!=0;
          // For example, d[2]=0 and d[3]=60 give 60, and values outside 15..120 are ignored.
          int v=((d[2]&0xFF)<<8)|(d[3]&0xFF);
          if(v>=15&&v<=120)fpsCap=v;
        }
      }
    }catch(Throwable t){}
    try{if(rs!=null)rs.closeRecordStore();}catch(Throwable t){}
  }
  private static void save(){
    RecordStore rs=null;
    try{
      // A cap of 120 is stored as bytes 0 and 120, high byte first, as load() expects.
      byte[] d={1,(byte)(showMob?1:0),(byte)(fpsCap>>8),(byte)fpsCap};
      rs=RecordStore.openRecordStore("bsext",true);
      // Overwrites record 1 when any record exists; otherwise it adds the first record.
      if(rs.getNumRecords()>0)rs.setRecord(1,d,0,d.length);
      else rs.addRecord(d,0,d.length);
    }catch(Throwable t){}
    try{if(rs!=null)rs.closeRecordStore();}catch(Throwable t){}
  }

  /** Returns true when this frame should be skipped to hold the FPS cap. */
  public static boolean skip(){
    // ItemUse.tick runs on every call, even for frames that are then skipped.
    ItemUse.tick();load();
    if(fpsCap>=120)return false;
    long now=System.currentTimeMillis();
    // The interval is integer milliseconds: at a cap of 60 it is 16 ms, and lastPaint only moves
    // when a frame is painted.
    if(now-lastPaint<(1000L/fpsCap))return true;
    lastPaint=now;return false;
  }

  /** Draws the monster's name and level above it when enabled. */
  public static void mob(Candidate m,ScaledGraphics g){
    load();if(!showMob)return;try{if(!m.isShown())return;
      Frame t=m.template();String s=t.name+"("+t.tier+")";
      // Shows name(tier) centred one text line plus 15 px above the sprite's top (y minus height).
      Renderers.drawer.drawLabel(g,s,m.x,m.y-m.height-15-Renderers.textRenderer.getLineHeight(),2,Renderers.textTransform);
    }catch(Throwable t){}
  }

  private static void popup(String t,String ok,int cmd,String init){
    BackgroundLoader.musicPlayer.showMenu(t,new MenuItem2(ok,GameActions.instance,cmd,null),0);
    BackgroundLoader.musicPlayer.showMessage(init);
  }
  private static void add(SyncVector l,String[] names,int i,int cmd){
    // Missing or short name arrays just give fewer menu items.
    if(names!=null&&i>=0&&i<names.length)l.addElement(new MenuItem2(names[i],GameActions.instance,cmd,null));
  }
  private static void show(SyncVector items){
    BackgroundLoader.commandQueue.setItems(items);
  }

  public static boolean open(int cmd){
    if(ItemUse.mine(cmd)){
      popup(ItemUse.title(cmd),ItemUse.ok(),ItemUse.cmdId(cmd),ItemUse.text(cmd));return true;}
    if(cmd==44){
      popup("Next map (ms)","\u0110\u1eb7t",1109044,NextMap.text());return true;}
    if(cmd==43){
      popup("Chuy\u1ec3n khu (ms)","\u0110\u1eb7t",1109043,ZoneGuard.text());return true;}
    try{
      PlayerState p=PlayerState.getInstance();
      String[] eq=LocaleStrings.foodLevels,sk=LocaleStrings.stoneLevels;
      switch(cmd){
        case -7:popup("\u0110\u1ed9 tr\u1ec5","\u0110\u1eb7t",1100088,String.valueOf(GameState.spGame));return true;
        case -3:popup("KC t\u00e0n s\u00e1t","\u0110\u1eb7t",1100086,String.valueOf(GameState.kcKill));return true;
        case -2:popup("KC nh\u1eb7t","\u0110\u1eb7t",1100085,String.valueOf(GameState.kcPick));return true;
        case 0:popup(LocaleStrings.enterPercent,LocaleStrings.ok,1511,String.valueOf(PlayerState.hpPercent));return true;
        case 1:popup(LocaleStrings.enterPercent,LocaleStrings.ok,1512,String.valueOf(PlayerState.mpPercent));return true;
        case 2:{SyncVector l=new SyncVector();
          // Item i gets command 15130+i; for example, i=3 gives 15133.
          for(int i=0;i<8;i++)add(l,eq,i,15130+i);
          show(l);return true;}
        case 8:{SyncVector l=new SyncVector();
          add(l,eq,0,15150);add(l,eq,1,15151);
          add(l,eq,3,15153);add(l,eq,5,15155);
          add(l,eq,7,15157);
          show(l);return true;}
        case 9:{SyncVector l=new SyncVector();
          for(int i=0;i<7;i++)add(l,sk,i,15161+i);
          show(l);return true;}
        case 10:{SyncVector l=new SyncVector();
          add(l,sk,3,15174);add(l,sk,4,15175);
          add(l,sk,5,15176);add(l,sk,6,15177);
          add(l,sk,7,15178);add(l,sk,8,15179);
          add(l,sk,9,151710);add(l,sk,10,151711);
          add(l,sk,11,151712);
          show(l);return true;}
        case 11:{SyncVector l=new SyncVector();
          for(int i=0;i<8;i++)add(l,eq,i,15140+i);
          show(l);return true;}
        case 34:case 35:case 36:case 37:
        case 40:case FPS:{
          String t=cmd==FPS?"FPS v\u1ebd":SettingsUI.label(cmd);
          String init=cmd==FPS?String.valueOf(fpsCap):SettingsUI.value(cmd,p);
          // The FPS popup uses its own title and the current cap; the others take theirs from
          // SettingsUI, with null shown as empty text. FPS gives command 1109041.
          popup(t,"\u0110\u1eb7t",1109000+cmd,init==null?"":init);return true;}
        default:return false;
      }
    }catch(Throwable t){return false;}
  }

  /** Handles edit-popup commands: parses up to six digits of the entered text into SetEdit. */
  public static boolean cmd(int cmd){
    if(ItemUse.isCmd(cmd)){
      ItemUse.cmd(cmd,BackgroundLoader.musicPlayer.getText());return true;}
    if(cmd>=1109000&&cmd<1109100){
      // Maps popup ids back to setting ids; for example, 1109041 gives 41 (FPS).
      int id=cmd-1109000;
      try{
        String txt=BackgroundLoader.musicPlayer.getText();
        int v=0,n=0;
        if(txt!=null){
          txt=txt.trim();
          // Reads at most six characters, and any non-digit among them makes the whole entry 0
          // with len 0. So "12a" is rejected, and "1234567" gives 123456.
          for(int i=0;i<txt.length()&&i<6;i++){
            char c=txt.charAt(i);if(c<'0'||c>'9'){v=0;n=0;break;}
            v=v*10+(c-'0');n++;
          }
        }
        SetEdit.id=id;SetEdit.val=v;SetEdit.len=n;SetEdit.commit();
      }catch(Throwable t){
        // On a parse or commit failure the pending edit is cancelled.
        try{SetEdit.cancel();}catch(Throwable t2){}
      }
      return true;
    }
    return false;
  }

  public static boolean suspended(){
    // True while a key target or command menu is active; on error it reports false.
    try{return BackgroundLoader.keyTarget!=null
      ||BackgroundLoader.commandQueue.active;}catch(Throwable t){return false;}
  }

  /** Repaints the active popup or menu on top while the settings screen is open. */
  public static void top(Graphics g){
    try{if(!SettingsUI.open)return;
      // The key target is drawn in preference to the command menu, and only while the settings
      // screen is open.
      if(BackgroundLoader.keyTarget!=null)BackgroundLoader.keyTarget.draw(new ScaledGraphics(g));
      else if(BackgroundLoader.commandQueue.active)
        BackgroundLoader.commandQueue.paint(new ScaledGraphics(g));
    }catch(Throwable t){}
  }
}
