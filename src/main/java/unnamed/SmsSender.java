/*
 * Sends a text message on its own thread through the Wireless Messaging API, then runs one of two
 * menu callbacks. send starts the thread. run opens a MessageConnection, sends the payload, and
 * activates onSuccess, or activates onFailure on any exception. It then closes the connection.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {

   private final String address;
   private final String text;
   private final String label;
   private final MenuItem2 onSuccess;
   private final MenuItem2 onFailure;

   public static void send(String text, String address, MenuItem2 onSuccess, MenuItem2 onFailure) {
      (new Thread(new SmsSender(address, text, address, onSuccess, onFailure))).start();
   }

   private SmsSender(String address, String text, String label, MenuItem2 onSuccess, MenuItem2 onFailure) {
      this.address = address;
      this.text = text;
      this.label = label;
      this.onSuccess = onSuccess;
      this.onFailure = onFailure;
   }

   public final void run() {
      MessageConnection connection = null;
      try {
         TextMessage message;
         (message = (TextMessage)(connection = (MessageConnection)Connector.open(this.address)).newMessage("text")).setAddress(this.address);
         message.setPayloadText(this.text);
         connection.send(message);
         this.onSuccess.activate();
      } catch (Exception e) {
         // Any failure in opening, building or sending lands here, including an exception thrown
         // by onSuccess.activate itself.
         this.onFailure.activate();
      } finally {
         if (connection != null) {
            try {
               // Errors while closing are ignored, so they cannot trigger a second callback.
               connection.close();
            } catch (Exception e) {
            }
         }
      }
   }
}
