/*
 * Gets a BoardPainter instance through reflection and then calls its performAction(int) with 4. It
 * uses the first parameterless static method that returns BoardPainter and gives a non-null
 * result, and ignores any failure.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class F4Cmd{

  /** Finds the class's static instance getter by reflection and calls its int method with 4. */
  public static void run(){
    try{
      Class bp=Class.forName("unnamed.BoardPainter");
      Object b=null;
      Method[] ms=bp.getDeclaredMethods();
      for(int i=0;i<ms.length;i++){
        Method m=ms[i];
        if(m.getParameterTypes().length==0&&m.getReturnType()==bp
            &&Modifier.isStatic(m.getModifiers())){
          m.setAccessible(true);b=m.invoke(null);
          // If every match returns null, nothing is invoked.
          if(b!=null)break;
        }
      }
      if(b==null)return;
      Method cc=bp.getDeclaredMethod("performAction",new Class[]{Integer.TYPE});
      cc.setAccessible(true);
      cc.invoke(b,new Object[]{new Integer(4)});
    }catch(Throwable t){}
  }
}
