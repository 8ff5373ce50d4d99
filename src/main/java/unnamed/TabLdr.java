/*
 * Gives each numbered tab its own copy of the game, loaded by a separate class loader, so that
 * each copy has its own static state. On a URLClassLoader host, makeUrl clones the current loader.
 * On a JVM host whose loader is no URLClassLoader (the system loader), it opens a URLClassLoader
 * on the same class path whose parent is a Gate.
 * Otherwise the dex files behind the current loader are located (findDexes, then findDex as a
 * fallback), copied into a private cache by copyAll, and opened with a DexClassLoader whose parent
 * is a Gate. Each new loader gets its tab number written into its own TabId.tab, and start then
 * creates a GameMidlet through it. Loaders are created lazily and cached in the shared loaders
 * array, guarded by the TabLdr.class monitor.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// Nap ban game rieng cho tung tab bang mot ClassLoader doc lap.
public final class TabLdr{
private TabLdr(){}
    /**
     * Creating GameMidlet through the tab's loader gives that tab a game instance whose classes,
     * and so whose static fields, belong to this loader alone.
     */
    static void start(int i) throws Exception{ loader(i).loadClass("unnamed.GameMidlet").newInstance(); }

    // Lay class ten cn tu loader cua tab; tab<=0 dung loader hien tai.
    static Class peek(int tab, String cn){
        // Tab numbers of 50 or more raise an array-index error, which the catch turns into null,
        // as it does for a missing class. The synchronized block uses the same monitor as the
        // static synchronized loader(), so it never sees a half-built entry.
        try{
            if(tab <= 0) return Class.forName(cn);
            synchronized(TabLdr.class){ return loaders[tab]==null?null:loaders[tab].loadClass(cn); }
        }catch(Throwable t){ return null; }
    }

    // Tim class qua nhieu ClassLoader he thong.
    private static Class<?> findClass(String cn) throws ClassNotFoundException{
        // The first Class.forName failure is kept so that it can be rethrown at the end if nothing
        // else finds the class.
        Throwable last=null;
        try{ return Class.forName(cn); }catch(Throwable t){ last=t; }
        ClassLoader[] ls=new ClassLoader[6];
        try{ ls[0]=ClassLoader.getSystemClassLoader(); }catch(Throwable t){}
        try{ ls[1]=Object.class.getClassLoader(); }catch(Throwable t){}
        try{ ls[2]=Thread.currentThread().getContextClassLoader(); }catch(Throwable t){}
        try{ ClassLoader sl=TabLdr.class.getClassLoader(); ls[3]=sl==null?null:sl.getParent(); }catch(Throwable t){}
        try{ ls[4]=String.class.getClassLoader(); }catch(Throwable t){}
        try{ ls[5]=((Class)Class.forName("java.lang.ClassLoader")).getClassLoader(); }catch(Throwable t){}
        for(int i=0;i<ls.length;i++){
            if(ls[i]==null) continue;
            // The class is first looked up without being initialized, then through loadClass, so a
            // loader that refuses one route still gets the other.
            try{ return Class.forName(cn,false,ls[i]); }catch(Throwable t){
                try{ return ls[i].loadClass(cn); }catch(Throwable t2){}
            }
        }
        // As a last resort, the name is matched against the system loader's own class and its
        // superclasses, which are found even when no loader exposes them by name.
        try{
            ClassLoader s=ClassLoader.getSystemClassLoader();
            if(s!=null){
                for(Class<?> c=s.getClass(); c!=null; c=c.getSuperclass())
                    if(c.getName().equals(cn)) return c;
            }
        }catch(Throwable t){}
        if(last instanceof ClassNotFoundException) throw (ClassNotFoundException)last;
        throw new ClassNotFoundException(cn);
    }


    /**
     * One slot per tab number, filled lazily and never cleared, so a tab keeps its loader for the
     * life of the process.
     */
    private static final ClassLoader[] loaders=new ClassLoader[50];
    /**
     * Being synchronized means two threads asking for the same tab create only one loader.
     */
    private static synchronized ClassLoader loader(int tab) throws Exception{
        if(loaders[tab]==null) loaders[tab]=make(tab); return loaders[tab];
    }

/**
 * Only host loaders that are not URLClassLoaders reach the dex path below. The log buffer l
 * collects per-file results for the error messages.
 */
private static ClassLoader make(int tab) throws Exception{
    ClassLoader parent = TabLdr.class.getClassLoader();
    // A JVM host finds the game's class files as resources (the system loader is no
    // URLClassLoader since Java 9); a dex host does not.
    if(parent instanceof URLClassLoader || parent.getResource("unnamed/GameMidlet.class")!=null) return makeUrl(tab, parent);
    StringBuffer l=new StringBuffer();
    Vector srcs=findDexes(parent,l);
    // The fallback findDex requires a file that defines TabId, whereas findDexes accepts every dex
    // it finds.
    if(srcs.size()==0){
        String src=findDex(parent);
        if(src==null) throw new IllegalStateException("v5 khong co dex | "+l+lastLog+"app="+app(parent));
        srcs.addElement(src);
    }
    String cp=copyAll(srcs);
    // The opt directory is vip6tab/opt. Because copyAll deletes only plain files in vip6tab, this
    // directory survives a cache refresh.
    File x=new File(cacheDir(),"x"); File opt=new File(x.getParentFile(),"opt");
    if(!opt.exists())opt.mkdirs();
    Constructor ctor=findClass("dalvik.system.DexClassLoader")
        .getConstructor(String.class,String.class,String.class,ClassLoader.class);
    ClassLoader TABL;
    try{
        // The library path is null, and the Gate parent rejects the game's unnamed.* classes, so
        // the game classes are defined again from the copied dex files.
        TABL=(ClassLoader)ctor.newInstance(cp,opt.getAbsolutePath(),null,new Gate(parent));
    }catch(java.lang.reflect.InvocationTargetException e){
        Throwable c=e.getCause();
        throw new IllegalStateException("khong nap duoc dex | "+(c!=null?c:e));
    }
    Class<?> cls; try{cls=TABL.loadClass("unnamed.TabId");}catch(Throwable t){
        throw new IllegalStateException("v5 "+l+"app="+app(parent));}
    // TabId is loaded through the new loader, so its static tab field is separate from every other
    // tab's.
    cls.getField("tab").setInt(null, tab);
    return TABL;
}

    private static final byte[] MARK={0x4c,0x75,0x6e,0x6e,0x61,0x6d,0x65,0x64,0x2f,0x54,0x61,0x62,0x49,0x64,0x3b}; // "Lunnamed/TabId;"
    // Doc header dex (string_ids, type_ids, class_defs) va tim class co ten Lunnamed/TabId;
    private static boolean has(byte[] d){
        try{
            // Anything shorter than 112 bytes cannot hold the header fields read below.
            if(d.length<112)return false;
            // The header fields are read as defined by the dex format: string_ids offset, type_ids
            // offset, class_defs count and class_defs offset.
            int so=u32(d,60),cids=u32(d,68),csize=u32(d,96),coff=u32(d,100);
            for(int ci=0;ci<csize;ci++){
                // Each class_def entry is 32 bytes long, and its first word is a type index.
                int ti=u32(d,coff+ci*32);
                // The type index leads to a string index, which leads to the offset of that
                // string's data.
                int p=u32(d,so+u32(d,cids+ti*4)*4);
                while((d[p]&0x80)!=0)p++; p++;
                int j=0;while(j<MARK.length&&d[p+j]==MARK[j])j++;
                // A match needs the whole marker followed by the zero terminator, so longer names
                // that merely start with the marker are rejected. Bad offsets throw and are
                // reported as false.
                if(j==MARK.length&&d[p+j]==0)return true;
            }
            return false;
        }catch(Throwable t){return false;}
    }
    /**
     * Reads a little-endian 32-bit value. For example, bytes 10 01 00 00 give 0x110, which is 272.
     */
    private static int u32(byte[] b,int p){return (b[p]&0xff)|((b[p+1]&0xff)<<8)|((b[p+2]&0xff)<<16)|((b[p+3]&0xff)<<24);}
    /**
     * Reading continues until read returns zero or less. The stream is always closed here,
     * including the ZipFile entry streams the callers pass in.
     */
    private static byte[] readAll(java.io.InputStream in)throws IOException{
        java.io.ByteArrayOutputStream bo=new java.io.ByteArrayOutputStream();
        byte[] b=new byte[16384];int n;while((n=in.read(b))>0)bo.write(b,0,n);
        in.close();return bo.toByteArray();
    }
    private static String verify(File f,StringBuffer l){
        try{
            // Files outside 100 to 100,000,000 bytes are skipped without a log entry.
            if(!f.isFile()||f.length()<100||f.length()>100000000L)return null;
            FileInputStream fi=new FileInputStream(f);
            byte[] m=new byte[4];int n=fi.read(m);fi.close();
            // Files whose first bytes pass this check are parsed whole by has(). They are returned
            // only if they define TabId, and either way a def or nodef entry is logged.
            if(n==4&&m[0]==0x64&&m[1]==0x65&&m[2]==0x78){
                boolean d3=has(readAll(new FileInputStream(f)));
                l.append(f.getParentFile().getName()).append('/').append(f.getName())
                  .append(':').append(f.length()).append(d3?":def | ":":nodef | ");
                return d3?f.getAbsolutePath():null;
            }
            // Files passing this second check are opened as zip archives.
            if(n==4&&m[0]==0x50&&m[1]==0x4b){
                ZipFile zf=new ZipFile(f);try{Enumeration en=zf.entries();while(en.hasMoreElements()){
                    ZipEntry e=(ZipEntry)en.nextElement();String nm=e.getName();
                    // Only top-level .dex entries are considered, so nested paths such as a/b.dex
                    // are ignored.
                    if(!nm.endsWith(".dex")||nm.indexOf('/')>=0)continue;
                    byte[] dd=readAll(zf.getInputStream(e));boolean d3=has(dd);
                    l.append(f.getParentFile().getName()).append('/').append(f.getName())
                      .append('/').append(nm).append(':').append(dd.length).append(d3?":def | ":":nodef | ");
                    if(!d3)continue;
                    // vip6src sits beside vip6tab rather than inside it, so copyAll's cleanup of
                    // vip6tab never removes extracted files.
                    File sc=new File(cacheDir().getParentFile(),"vip6src");sc.mkdirs();
                    File so=new File(sc,"src_"+f.length()+"_"+f.lastModified()+"_"+nm);
                    // The extracted file is named after the archive's size and mtime, so it is
                    // rewritten only when it is missing or its length differs.
                    if(!so.isFile()||so.length()!=dd.length){FileOutputStream fo=new FileOutputStream(so);try{fo.write(dd);}finally{fo.close();}}
                    return so.getAbsolutePath();
                }}finally{zf.close();}
            }
        }catch(Throwable t){l.append(f.getName()).append(":err | ");}
        return null;
    }

    /**
     * Skips null and empty strings and keeps insertion order without duplicates, so the candidate
     * order decides which file is tried first.
     */
    private static void add(Vector l,String s){ if(s!=null&&s.length()!=0&&!l.contains(s)) l.addElement(s); }

    // Lay duong dan dex tu pathList.dexElements cua BaseDexClassLoader.
    private static void listPath(ClassLoader cl, Vector v){
        // Applies only to BaseDexClassLoader instances, and all failures are swallowed so the
        // caller simply gets fewer candidates.
        try{
            Class<?> bd=findClass("dalvik.system.BaseDexClassLoader");
            if(!bd.isInstance(cl)) return;
            Field pf=bd.getDeclaredField("pathList"); pf.setAccessible(true);
            Object pl=pf.get(cl); if(pl==null) return;
            Field ef=pl.getClass().getDeclaredField("dexElements"); ef.setAccessible(true);
            Object[] els=(Object[])ef.get(pl);
            for(int i=0;els!=null&&i<els.length;i++){
                Object el=els[i]; if(el==null) continue;
                try{
                    // Each element's field is read in its own try, so an element without dexFile
                    // can still contribute through path, zip or file.
                    Field df=el.getClass().getDeclaredField("dexFile"); df.setAccessible(true);
                    Object dx=df.get(el);
                    if(dx!=null){ Object nm=dx.getClass().getMethod("getName").invoke(dx); if(nm!=null) add(v,nm.toString()); }
                }catch(Throwable t){}
                // Only values that are File objects are added. Fields with other types or that do
                // not exist are ignored.
                String[] fn={"path","zip","file"};
                for(int fi=0;fi<fn.length;fi++){
                    try{
                        Field f=el.getClass().getDeclaredField(fn[fi]); f.setAccessible(true);
                        Object o=f.get(el);
                        if(o instanceof File) add(v,((File)o).getAbsolutePath());
                    }catch(Throwable t){}
                }
            }
        }catch(Throwable t){}
    }

    // Gom de quy (toi da 5 tang) cac file converted.dex, bo qua thu muc cache rieng.
    private static void collect(File dir, int depth, Vector out){
        // The root directory is depth 0, so directories down to depth 5 are listed. An unreadable
        // directory returns null and stops that branch.
        File[] fs=dir.listFiles();
        if(fs==null||depth>5) return;
        for(int i=0;i<fs.length;i++) if(fs[i].isFile()&&fs[i].getName().equals("converted.dex")) out.addElement(fs[i]);
        // The two private cache directories are skipped so that copies made by this class are
        // never mistaken for sources.
        for(int i=0;i<fs.length;i++) if(fs[i].isDirectory()&&!fs[i].getName().equals("vip6tab")&&!fs[i].getName().equals("vip6src")) collect(fs[i],depth+1,out);
    }

    // Chep cac field khong static (cac lop con cua URLClassLoader) tu loader nay sang loader kia.
    private static void copyState(Object from, Object to){
        // Only fields declared below URLClassLoader are copied, so the new loader keeps its own
        // URL list and parent from ClassLoader and URLClassLoader.
        for(Class<?> c=from.getClass();c!=null && c!=java.net.URLClassLoader.class && c!=ClassLoader.class;c=c.getSuperclass()){
            java.lang.reflect.Field[] fs=c.getDeclaredFields();
            for(int i=0;i<fs.length;i++){
                if(java.lang.reflect.Modifier.isStatic(fs[i].getModifiers())) continue;
                try{ fs[i].setAccessible(true); fs[i].set(to, fs[i].get(from)); }catch(Throwable ig){}
            }
        }
    }

    // Tao loader moi cung lop voi loader goc, cung URL, cha la cha cua loader goc.
    // (Loader he thong khong phai URLClassLoader: loader moi doc cung URL, cha la Gate.)
private static ClassLoader makeUrl(int tab, ClassLoader parent) throws Exception{
    Vector urls=new Vector();
    URL[] u = parent instanceof URLClassLoader ? ((URLClassLoader)parent).getURLs() : null;
    for(int i=0;u!=null && i<u.length;i++) urls.addElement(u[i]);
    // If the loader reports no URLs, the location is taken from where GameMidlet.class was found.
    if(urls.isEmpty()){
        URL self = parent.getResource("unnamed/GameMidlet.class");
        // For example, jar:file:/a/g.jar!/unnamed/GameMidlet.class becomes file:/a/g.jar, and
        // file:/a/b/unnamed/GameMidlet.class becomes file:/a/b/.
        if(self != null){ String s = self.toString(); urls.addElement(new URL(s.startsWith("jar:") ? s.substring(4, s.indexOf("!/")>0?s.indexOf("!/"):s.length()) : s.substring(0, s.lastIndexOf("unnamed/GameMidlet.class")))); }
    }
    if(urls.isEmpty()) throw new IllegalStateException("khong biet duong dan jar | loader="+parent.getClass().getName());
    ClassLoader l;
    if(parent instanceof URLClassLoader){
    // A public constructor taking a ClassLoader must exist. The new loader's parent skips the
    // original loader, so it cannot delegate game classes back to it.
    l = (ClassLoader)parent.getClass().getConstructor(ClassLoader.class).newInstance(parent.getParent());
    // getMethod finds only public methods, so this step throws unless the loader class exposes
    // addURL publicly.
    Method add=parent.getClass().getMethod("addURL",URL.class);
    for(int i=0;i<urls.size();i++) add.invoke(l,urls.elementAt(i));
    // Subclass state is copied after the URLs are added.
    copyState(parent,l);
    }else{
    // The new loader's parent is a Gate: it hands the host's classes (the MIDP runtime, TabHook,
    // TabLdr) to the original loader and refuses the other unnamed.* classes, so the new loader
    // defines its own copy of the game from the same URLs.
    URL[] all=new URL[urls.size()]; urls.copyInto(all);
    l = new URLClassLoader(all, new Gate(parent));
    }
    Class<?> t=l.loadClass("unnamed.TabId");
    // If TabId still came from the original loader, all tabs would share one tab field, so this
    // case fails instead.
    if(t.getClassLoader()==parent) throw new IllegalStateException("khong tach duoc ban game moi | "+parent.getClass().getName());
    t.getField("tab").setInt(null,tab);
    return l;
}

    // Tim file dex (hoac zip chua dex) co class TabId; null neu khong co.
    private static String findDex(ClassLoader l){
        // Candidates in v are tried in insertion order: pathList entries of every loader in the
        // chain first, then paths quoted in toString(), then converted.dex beside directory
        // fields.
        Vector v=new Vector(); Vector cd=new Vector();
        // 1) pathList cua moi tang loader.
        try{ ClassLoader cl=l; while(cl!=null){ listPath(cl,v); cl=cl.getParent(); } }catch(Throwable t){}
        // 2) Duong dan trong loader.toString() ("dex file "..."", "zip file "..."").
        try{
            String l3=String.valueOf(l);
            String[] pre={"dex file \"","zip file \""};
            for(int pi=0;pi<pre.length;pi++){
                int i=0;
                while((i=l3.indexOf(pre[pi],i))>=0){
                    i+=pre[pi].length();
                    int e=l3.indexOf('"',i);
                    // For example, dex file "/d/x.apk" yields /d/x.apk. The search then resumes
                    // after the closing quote.
                    if(e>i){ add(v,l3.substring(i,e)); i=e; }
                    else break;
                }
            }
        }catch(Throwable t){}
        // 3) Field duong dan (oldResDir/appDir/dataDir) cua classloader -> converted.dex canh do.
        try{
            String[] fn={"oldResDir","appDir","dataDir"};
            for(Class<?> ld=l.getClass(); ld!=null; ld=ld.getSuperclass()){
                for(int fi=0;fi<fn.length;fi++){
                    java.lang.reflect.Field fd;
                    try{ fd=ld.getDeclaredField(fn[fi]); }catch(Throwable t){ continue; }
                    fd.setAccessible(true);
                    Object o2=fd.get(Modifier.isStatic(fd.getModifiers())?null:l);
                    java.io.File dd=null;
                    if(o2 instanceof java.io.File) dd=(java.io.File)o2;
                    else if(o2 instanceof String) dd=new java.io.File((String)o2);
                    if(dd!=null){ add(cd,new java.io.File(dd,"converted.dex").getAbsolutePath()); if(dd.getParentFile()!=null) add(cd,new java.io.File(dd.getParentFile(),"converted.dex").getAbsolutePath()); }
                }
            }
        }catch(Throwable t){}
        // The converted.dex guesses are appended last, so paths the loader actually reports take
        // priority.
        for(int ci=0;ci<cd.size();ci++) add(v,(String)cd.elementAt(ci));

        StringBuffer lg=new StringBuffer();
        // Thu tung duong dan, bo qua thu muc he thong.
        for(int ri=0;ri<v.size();ri++){
            String pp=(String)v.elementAt(ri);
            // Platform directories are never tried.
            if(pp.startsWith("/system/")||pp.startsWith("/apex/")||pp.startsWith("/vendor/"))continue;
            File rf=new File(pp);
            String h=verify(rf,lg); if(h!=null){ lastLog=String.valueOf(lg); return h; }
        }
        // Cuoi cung: quet converted.dex quanh thu muc cache, file moi nhat truoc.
        try{
            Vector bb=new Vector();
            // The scan starts at the directory holding vip6tab and climbs two more ancestors,
            // giving three roots.
            File name=cacheDir().getParentFile(); int fl=0;
            while(fl<3&&name!=null){ collect(name,0,bb); name=name.getParentFile(); fl++; }
            while(bb.size()>0){
                // Each pass picks the remaining file with the greatest lastModified and removes
                // it. Newer files are therefore verified first, and the first one defining TabId
                // wins.
                int bi=0; for(int x=1;x<bb.size();x++) if(((File)bb.elementAt(x)).lastModified()>((File)bb.elementAt(bi)).lastModified()) bi=x;
                File bf=(File)bb.elementAt(bi); bb.removeElementAt(bi);
                String h=verify(bf,lg); if(h!=null){ lastLog=String.valueOf(lg); return h; }
            }
        }catch(Throwable t){}
        lastLog=String.valueOf(lg); return null;
    }
    /**
     * Holds the verify log of the most recent findDex call, and make appends it to its failure
     * message.
     */
    private static String lastLog="";
    /**
     * Shortens the loader's description for error text by stripping known path and package
     * prefixes and cutting it to 240 characters.
     */
    private static String app(ClassLoader l){ String s=String.valueOf(l).replace("/storage/emulated/0/J2ME-Loader/converted/","~/").replace("javax.microedition.shell.","").replace("dalvik.system.",""); if(s.length()>240)s=s.substring(0,240); return s;
    }
    /**
     * Produces text such as n=120 Id=true Ld=true Gm=true Hk=false [a,b,], that is, the entry
     * count, whether four class names are present, and the first six names.
     */
    private static String diag(File f){
        // Liet ke class trong dex bang dalvik.system.DexFile de chan doan.
        StringBuffer d=new StringBuffer();
        try{
            Class<?> df=Class.forName("dalvik.system.DexFile");
            Object o=df.getConstructor(String.class).newInstance(f.getAbsolutePath());
            java.lang.reflect.Method m=df.getMethod("entries");
            Enumeration en=(Enumeration)m.invoke(o);
            int c=0; boolean ti=false,tld=false,tgm=false,th=false; StringBuffer s6=new StringBuffer(); while(en.hasMoreElements()){ String nm=(String)en.nextElement(); c++;
                if(nm.equals("TabId"))ti=true; if(nm.equals("TabLdr"))tld=true; if(nm.equals("GameMidlet"))tgm=true; if(nm.equals("TabHook"))th=true;
                if(c<=6){ s6.append(nm).append(','); } }
            d.append("n=").append(c).append(" Id=").append(ti).append(" Ld=").append(tld).append(" Gm=").append(tgm).append(" Hk=").append(th).append(" [").append(s6).append("]");
        }catch(Throwable t){ d.append("dexfile err ").append(t); }
        return d.toString();
    }
    private static void addDex(File f, Vector out, StringBuffer lg){
        try{
            // Has the same size and signature checks as verify but no TabId check, so every dex
            // that is found is kept.
            if(!f.isFile()||f.length()<100||f.length()>100000000L) return;
            FileInputStream fi=new FileInputStream(f); byte[] m=new byte[4]; int n=fi.read(m); fi.close();
            if(n==4&&m[0]==0x64&&m[1]==0x65&&m[2]==0x78){ add(out,f.getAbsolutePath()); lg.append(f.getParentFile().getName()).append('/').append(f.getName()).append(':').append(f.length()).append(" | "); }
            else if(n==4&&m[0]==0x50&&m[1]==0x4b){
                // Every top-level .dex entry of an archive is extracted to vip6src under the same
                // naming as in verify and added in entry order.
                ZipFile zf=new ZipFile(f); try{ Enumeration en=zf.entries(); while(en.hasMoreElements()){ ZipEntry e=(ZipEntry)en.nextElement(); String nm=e.getName(); if(!nm.endsWith(".dex")||nm.indexOf('/')>=0)continue; byte[] dd=readAll(zf.getInputStream(e)); File sc=new File(cacheDir().getParentFile(),"vip6src"); sc.mkdirs(); File so=new File(sc,"src_"+f.length()+"_"+f.lastModified()+"_"+nm); if(!so.isFile()||so.length()!=dd.length){FileOutputStream fo=new FileOutputStream(so);try{fo.write(dd);}finally{fo.close();}} add(out,so.getAbsolutePath()); lg.append(f.getName()).append('/').append(nm).append(':').append(dd.length).append(" | "); } }finally{zf.close();}
            }
        }catch(Throwable t){ lg.append("err ").append(f.getName()).append(" | "); }
    }
    /**
     * Looks only at loader l itself, not its parents, and additionally skips /product/ paths.
     */
    private static Vector findDexes(ClassLoader l, StringBuffer lg){
        Vector v=new Vector(); listPath(l,v);
        try{ String l3=String.valueOf(l); String[] pre={"dex file \"","zip file \""}; for(int pi=0;pi<pre.length;pi++){ int i=0; while((i=l3.indexOf(pre[pi],i))>=0){ i+=pre[pi].length(); int e=l3.indexOf('"',i); if(e>i){ add(v,l3.substring(i,e)); i=e; } else break; } } }catch(Throwable t){}
        Vector out=new Vector();
        for(int i=0;i<v.size();i++){ String pth=(String)v.elementAt(i); if(pth.startsWith("/system/")||pth.startsWith("/apex/")||pth.startsWith("/vendor/")||pth.startsWith("/product/"))continue; addDex(new File(pth),out,lg); }
        return out;
    }
    /**
     * Synchronized so that two tabs starting together do not delete or overwrite each other's
     * copies.
     */
    private static synchronized String copyAll(Vector files)throws Exception{
        File dir=cacheDir();
        // Ten cache = chi so + kich thuoc + mtime; thieu file nao thi xoa cache va chep lai tat ca.
        boolean all=true; Vector dest=new Vector(); for(int i=0;i<files.size();i++){ File f=new File((String)files.elementAt(i)); File d=new File(dir,"game"+i+"_"+f.length()+"_"+f.lastModified()+".dex"); dest.addElement(d); if(!d.isFile()||d.length()!=f.length())all=false; }
        // If any copy is missing or has the wrong length, every plain file in the cache is deleted
        // and all sources are copied again. For example, source 0 of 5000 bytes with mtime 123
        // becomes game0_5000_123.dex.
        if(!all){
            File[] oo=dir.listFiles(); for(int i=0;oo!=null&&i<oo.length;i++){ if(oo[i].isFile()){ oo[i].setWritable(true); oo[i].delete(); } }
            // Each copy is written to copy.tmp and then renamed, so a partly written file never
            // carries a final name. Copies are made read-only.
            for(int i=0;i<files.size();i++){ File d=(File)dest.elementAt(i); File t=new File(dir,"copy.tmp"); FileInputStream fi=new FileInputStream(new File((String)files.elementAt(i))); try{ FileOutputStream fo=new FileOutputStream(t); try{ byte[] b=new byte[16384]; int n; while((n=fi.read(b))>0)fo.write(b,0,n); }finally{ fo.close(); } }finally{ fi.close(); } if(!t.renameTo(d))throw new IOException("khong doi ten duoc"); d.setReadOnly(); }
        }
        // The copies are joined with the platform path separator, giving the dex path string that
        // DexClassLoader expects.
        StringBuffer sb=new StringBuffer(); for(int i=0;i<dest.size();i++){ if(i>0)sb.append(File.pathSeparatorChar); sb.append(((File)dest.elementAt(i)).getAbsolutePath()); }
        return sb.toString();
    }
    /**
     * Always returns the vip6tab subdirectory, creating it if needed.
     */
    private static File cacheDir() throws Exception{
        File dir=null;
        // The application cache directory is obtained reflectively from ActivityThread. Any
        // failure falls through to java.io.tmpdir.
        try{ Object app=((Class<?>)findClass("android.app.ActivityThread")).getMethod("currentApplication").invoke(null); if(app!=null)dir=(File)app.getClass().getMethod("getCacheDir").invoke(app); }catch(Throwable t){}
        if(dir==null){ String tmp=System.getProperty("java.io.tmpdir"); if(tmp!=null&&tmp.length()>0)dir=new File(tmp); }
        if(dir==null)throw new IOException("khong co thu muc cache");
        dir=new File(dir,"vip6tab"); dir.mkdirs();
        return dir;
    }
    /**
     * Single-file variant of copyAll that uses the same cache directory and the same
     * copy-and-rename steps.
     */
    private static synchronized File copyDex(File src)throws Exception{
        File dir=cacheDir(); File f =new File(dir,"game_"+src.length()+"_"+src.lastModified()+".dex");
        // A file with a matching name and length is reused without copying.
        if(f.isFile()&&f.length()==src.length())return f; // cung kich thuoc=dex bat bien
        File[] oo=dir.listFiles(); for(int i=0;oo!=null&&i<oo.length;i++){ if(oo[i].isFile()){ oo[i].setWritable(true); oo[i].delete(); } }
        File t=new File(dir,"copy.tmp"); InputStream in=new FileInputStream(src); FileOutputStream out=new FileOutputStream(t); byte[] b=new byte[16384]; int n; while((n=in.read(b))>0)out.write(b,0,n); in.close(); out.close(); if(!t.renameTo(f))throw new IOException("khong doi ten duoc"); f.setReadOnly(); return f;
    }
    // Gate: class ngoai goi unnamed (thu vien he thong) va TabHook/TabLdr* di qua loader cua app;
    // class game unnamed.* bi tu choi de loader cua tab tu nap ban rieng.
    static final class Gate extends ClassLoader{
        /**
         * The host loader that receives every delegated class and resource request.
         */
        private final ClassLoader app;
        /**
         * The superclass parent is the host's parent. Because loadClass is overridden, that parent
         * is never consulted for classes.
         */
        Gate(ClassLoader p){ super(p.getParent()); app=p; }
        @Override
        protected Class loadClass(String name,boolean res)throws ClassNotFoundException{
            // Names outside unnamed.* and the TabHook and TabLdr classes come from the host, so
            // the loaders array is shared by all tabs. Game names such as unnamed.TabId and
            // unnamed.GameMidlet fail here, so the tab's own loader defines them itself.
            if(!name.startsWith("unnamed.") || name.equals("unnamed.TabHook") || name.startsWith("unnamed.TabLdr")) return app.loadClass(name);
            throw new ClassNotFoundException(name);
        }
        @Override
        public URL getResource(String n){ return app.getResource(n); }
        @Override
        public InputStream getResourceAsStream(String n){ return app.getResourceAsStream(n); }
        @Override
        public java.util.Enumeration getResources(String n)throws IOException{ return app.getResources(n); }
    }
}
