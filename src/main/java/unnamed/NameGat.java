/*
 * Decides when the draggable name tag is visible and forwards drawing and touch events to NameTag.
 * It also shortens text for compact layouts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class NameGat {
    static boolean show(){
        // The tag is hidden only on a BoardPainter screen that is not dirty and whose countdown
        // has run out.
        if ((((BackgroundLoader.currentScreen instanceof BoardPainter)) && (!BackgroundLoader.dirty)) && (BackgroundLoader.secondsLeft <= 0)) {
            return false;
        }

        return true;
    }

    static void draw(Graphics g, int w, int h){
        if (show()) {
            NameTag.draw(g,w,h);
        }

    }

    static boolean press(int x, int y){
        if(show()) {
            return NameTag.press(x,y);
        }
        return false;
    }

    /**
     * Drag and release are forwarded even when the tag is hidden, so a drag that has started can
     * always finish.
     */
    static boolean drag(int x, int y){
        return NameTag.drag(x, y);
    }

    static boolean release(int x, int y){
        return NameTag.release(x, y);
    }

    static String srv(String line, String fallback, Renderers renderer, int screenWidth, int compact){
        // In compact mode, a line wider than the screen minus 6 pixels is swapped for the
        // fallback.
        if(compact != 0 && renderer.stringWidth(line) > screenWidth - 6) {
            return fallback;
        }

        return line;
    }

    static String btn(String p, Renderers f, int screenWidth, int size, int compact){
        // Keeps only the first word, and only when a space follows at least one character.
        if (compact != 0 && size < 20 && f.stringWidth(p) > screenWidth - 4 && (p.indexOf(' ')) > 0) {
            return p.substring(0, p.indexOf(' '));
        }

        return p;
    }

    static boolean small(int len){
        if(len < 20) {
            return true;
        }
        return false;
    }
}
