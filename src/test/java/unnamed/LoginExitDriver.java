package unnamed;

/** Run in its own JVM by LoginCheckTest: starts the program and presses Continue on the login screen. */
public final class LoginExitDriver {
    public static void main(String[] args) {
        Emu.start();
        // The stored account ("acc"/"pass") that Continue logs in with.
        LoginScreen.username = "tester";
        LoginScreen.password = "12345";
        System.out.println("pressed");
        Emu.display().getDisplay().callSerially(new Runnable() {
            public void run() {
                BackgroundLoader.worker.onResult(1003, null);
            }
        });
    }
}
