/*
 * Hands the one command from a text-entry screen back to its owner, then returns the display to
 * the full-screen game canvas.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class CommandHandler implements CommandListener {
   private ControlBlock owner;
   private final TextBox textBox;
   private boolean done;

   CommandHandler(ControlBlock owner, TextBox textBox) {
      this.owner = owner;
      this.textBox = textBox;
   }

   public final synchronized void commandAction(Command command, Displayable displayable) {
      if (!this.done && displayable == this.textBox) {
         // The flag is set before anything else, and the method is synchronized, so a second
         // command is ignored even if it was waiting on the lock.
         this.done = true;
         BackgroundLoader.clearKeyPressed();
         BackgroundLoader.clearKeyReleased();
         TabId.cur(TabId.disp(GameMidlet.instance), GameCanvas.instance);
         GameCanvas.instance.setFullScreenMode(true);
         // Type 4 is Command.OK in MIDP, so the first argument is true only for OK.
         this.owner.confirmInput(command.getCommandType() == 4, this.textBox.getString());
      }
   }
}
